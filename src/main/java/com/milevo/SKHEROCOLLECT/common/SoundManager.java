/*
 * Plays two kinds of game audio from the app's assets: one MediaPlayer-backed BgmPlayer per
 * caller-chosen id for music, and SoundPool-backed SePlayer entries for short effects. Effect sets
 * are loaded into a separate swap pool by a SoundPoolLoader that loads one sample per completion
 * callback and, when the list runs out, moves the swap players and pool in as the current ones.
 * App pause and resume are forwarded to every music player, which fades its volume in 0.1 steps
 * every 80 ms through the shared handler. Instances are single-threaded except where BgmPlayer
 * synchronizes for its posted fade runnables.
 */
package com.milevo.SKHEROCOLLECT.common;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;

import com.milevo.SKHEROCOLLECT.StartActivity;
import com.milevo.SKHEROCOLLECT.game.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Sound Volume : point, note
 * <p/>
 * Vol = {0 ~ 100}
 * Result = PlayerSoundVol * NoteSoundVol / 100 / 100
 * <p/>
 * 2.3 미만 API 레벨에서는 SoundPool의 로드 완료 listener를 쓸 수 없다.
 */
public class SoundManager {
    /**
     * Static, so nested static players can open assets and post fades; every new SoundManager
     * overwrites both with its own activity's handler and assets.
     */
    protected static Handler handler;
    protected static AssetManager assetManager;

    /**
     * Picks which Config volume volumeCtrl reads: BGM selects the music volume, any other type the
     * effect volume.
     */
    protected static final int SOUND_PLAY_TYPE_BGM = 0;    //배경음
    protected static final int SOUND_PLAY_TYPE_SE = 1;    //일반효과음
    protected static final int SOUND_PLAY_TYPE_JINGLE = 2;    //단발성 효과음

    // SoundPool 로드 완료 listener 사용 가능 - Android 2.3 이상에서만
    protected static final boolean listenerValid = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    /**
     * soundPool holds the effects currently playable through sePlayers; swapPool receives the next
     * set while it loads and replaces soundPool when loading finishes.
     */
    protected SoundPool soundPool;
    protected SoundPool swapPool;

    /**
     * Each fade step moves the effective volume by 0.1 every 80 ms, so a full fade from 1.0 to 0
     * takes about ten steps, roughly 0.8 s.
     */
    protected static final float FADE_IN_OUT_UNIT = 0.1f;
    protected static final int FADE_IN_OUT_DELAY = 80;

    /**
     * Keyed by the caller's sound id; a key here is checked before the effect maps by setVolume.
     */
    protected final HashMap<Integer, BgmPlayer> bgmPlayers = new HashMap<Integer, BgmPlayer>();
    protected final HashMap<Integer, SePlayer> sePlayers = new HashMap<Integer, SePlayer>();
    /**
     * Players whose samples are still loading into swapPool; they move into sePlayers in one step
     * when loading completes.
     */
    protected final HashMap<Integer, SePlayer> swapPlayers = new HashMap<Integer, SePlayer>();


    protected static final boolean DEBUG_LOGGING = false;

    /**
     * Starts true, so players made before the first onAppResume begin paused: their volume changes
     * are stored but not applied.
     */
    protected boolean appPause = true;
    /**
     * Null when no effect load was started or after reset; otherwise the most recent loader,
     * finished or not.
     */
    protected SoundPoolLoader loader = null;


    /**
     * Must run before any player loads, since players read the static assetManager when they open
     * their files.
     */
    public SoundManager(StartActivity context) {
        handler = context.getHandler();
        assetManager = context.getAssets();
    }


    /**
     * Blocks the calling thread while music fades out, then stops all effects and releases
     * everything through reset.
     */
    public void onDestroy() {
        while (true) {
            // BGM 모든 볼륨 0 되려면 루프 번 수만큼 돌아야 함
            Iterator<BgmPlayer> iter = bgmPlayers.values().iterator();
            while (iter.hasNext()) {
                BgmPlayer bgm = iter.next();
                // volumeDown returns true once a player's fade reaches zero or it is not playing,
                // so stopped tracks leave on the first pass and a playing track at full volume
                // needs about ten passes.
                if (bgm.volumeDown()) {
                    bgm.release();
                    iter.remove();
                }
            }

            if (bgmPlayers.isEmpty()) {
                break;
            }

            try {
                Thread.sleep(FADE_IN_OUT_DELAY);
            } catch (InterruptedException e) {
            }
        }

        // Every effect is stopped and removed in the first pass, so the map is empty at the check
        // below and this loop ends without sleeping.
        while (true) {
            Iterator<SePlayer> iter = sePlayers.values().iterator();
            while (iter.hasNext()) {
                SePlayer se = iter.next();
                se.stop();
                iter.remove();
            }

            if (sePlayers.isEmpty()) {
                break;
            }

            try {
                Thread.sleep(FADE_IN_OUT_DELAY);
            } catch (InterruptedException e) {
            }
        }

        // Releases both pools and stops any loader; the player maps are already empty here.
        reset();
    }


    /**
     * Each music player restarts and fades back in only if it was paused by onAppPause.
     */
    public void onAppResume() {
        appPause = false;

        for (BgmPlayer bgm : bgmPlayers.values()) {
            bgm.onAppResume(handler);
        }
    }


    /**
     * Each playing music player fades out; looping tracks are paused when the fade reaches zero.
     */
    public void onAppPause() {
        appPause = true;

        for (BgmPlayer bgm : bgmPlayers.values()) {
            bgm.onAppPause(handler);
        }
    }


    /**
     * Releases every player, the current SoundPool and the swap pool, and stops a running loader.
     * The maps are cleared after the loops so iteration is not disturbed.
     */
    public void reset() {
        Iterator iterator;

        iterator = bgmPlayers.values().iterator();
        while (iterator.hasNext()) {
            BgmPlayer bgm = (BgmPlayer) iterator.next();
            bgm.release();
        }
        iterator = sePlayers.values().iterator();
        while (iterator.hasNext()) {
            SePlayer se = (SePlayer) iterator.next();
            se.release();
        }

        bgmPlayers.clear();
        sePlayers.clear();

        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        // Setting stop makes the loader's next completion callback neither load further samples
        // nor swap its pool in.
        if (loader != null) {
            loader.stop = true;
            loader = null;
        }
        if (swapPool != null) {
            swapPool.release();
            swapPool = null;
        }
        swapPlayers.clear();
    }


    public boolean loadBgm(int soundId, String path) {
        return loadBgm(soundId, path, false, true);
    }


    /**
     * An id that already has a player is kept as is, even if path or looping differ, and true is
     * returned; false only when constructing the new player throws, since the player swallows its
     * own load errors.
     */
    public boolean loadBgm(int soundId, String path, final boolean looping, final boolean autoMute) {
        BgmPlayer bgm = bgmPlayers.get(soundId);

        if (bgm == null) {
            try {
                BgmPlayer newBgm = new BgmPlayer(path, looping, autoMute, appPause);
                bgmPlayers.put(soundId, newBgm);
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }

    public void unloadBgm(final int soundId) {
        BgmPlayer bgm = bgmPlayers.remove(soundId);
        if (bgm != null) {
            bgm.release();
        }
    }

    public void unloadSe(final int soundId) {
        SePlayer se = sePlayers.remove(soundId);
        if (se != null) {
            se.release();
        }
    }


    public void startBgm(int soundId) {
        startBgm(soundId, null);
    }


    /**
     * The runnable replaces any earlier completion callback and runs once, on a new thread, when
     * the track ends without looping.
     */
    public void startBgm(final int soundId, final Runnable runnable) {
        BgmPlayer bgm = bgmPlayers.get(soundId);

        if (bgm != null) {
            try {
                bgm.setCompleteListener(runnable);
                bgm.start();
            } catch (Exception e) {
                // If starting throws, the entry is replaced by a fresh player built from the same
                // path and settings, with the callback set again, and started; a second failure is
                // ignored. The copy starts at volume 1, not the old volume.
                try {
                    bgm = bgm.dup();
                    bgm.setCompleteListener(runnable);
                    bgmPlayers.put(soundId, bgm);
                    bgm.start();
                } catch (Exception e1) {
                }
            }
        }
    }

    /**
     * Looks only in sePlayers, so effects still loading in the swap pool cannot be started here.
     */
    public void startSe(final int soundId)	{
        SePlayer se = sePlayers.get(soundId);

        if(se != null)
        {
            try {
                se.start();
            } catch (Exception e) {
            }
        }
    }


    /**
     * On failure the player is swapped for a fresh, unstarted copy, so the id stays usable for the
     * next start.
     */
    public void pauseBgm(int soundId) {
        BgmPlayer bgm = bgmPlayers.get(soundId);

        if (bgm != null) {
            try {
                bgm.pause();
            } catch (Exception e) {
                try {
                    bgm = bgm.dup();
                    bgmPlayers.put(soundId, bgm);
                } catch (Exception e1) {
                }
            }
        }
    }


    public void stopBgm(int soundId) {
        BgmPlayer bgm = bgmPlayers.get(soundId);

        if (bgm != null) {
            try {
                bgm.stop();
            } catch (Exception e) {
                try {
                    bgm = bgm.dup();
                    bgmPlayers.put(soundId, bgm);
                } catch (Exception e1) {
                }
            }
        }
    }

    /**
     * Falls back to the swap map so an effect whose sample is still loading can also be stopped,
     * which clears any cached start request.
     */
    public void stopSe(int soundId) {
        SePlayer se = sePlayers.get(soundId);

        if (se == null && swapPlayers != null)
            se = swapPlayers.get(soundId);

        if (se != null) {
            se.stop();
        }
    }


    public void setLooping(int soundId, boolean looping) {
        BgmPlayer bgm = bgmPlayers.get(soundId);

        if (bgm != null) {
            bgm.setLooping(looping);
        }
    }


    public boolean isLooping(int soundId)
    {
        BgmPlayer bgm = bgmPlayers.get(soundId);

        return bgm != null ? bgm.isLooping() : false;
    }

    public boolean isPlaying(int soundId)
    {
        BgmPlayer bgm = bgmPlayers.get(soundId);

        return bgm != null ? bgm.isPlaying() : false;
    }


    public void seekTo(int soundId, int msec) {
        BgmPlayer bgm = bgmPlayers.get(soundId);

        if (bgm != null) {
            bgm.seekTo(msec);
        }
    }


    public int getCurrentPosition(int soundId) {
        BgmPlayer bgm = bgmPlayers.get(soundId);

        return bgm != null ? bgm.getCurrentPosition() : 0;
    }


    public int getDuration(int soundId) {
        BgmPlayer bgm = bgmPlayers.get(soundId);

        return bgm != null ? bgm.getDuration() : 0;
    }

    public void setVolume(int soundId, float volume) { setVolume(soundId, volume, volume); }
    /**
     * When an id exists as music and as an effect, only the music player changes; effects are
     * looked up first among current players, then among loading ones.
     */
    public void setVolume(int soundId, float volumeLeft, float volumeRight) {
        BgmPlayer bgm = bgmPlayers.get(soundId);
        SePlayer se = sePlayers.get(soundId);

        if (se == null && swapPlayers != null)
            se = swapPlayers.get(soundId);

        if (bgm != null) {
            bgm.setVolume(volumeLeft, volumeRight);
        } else if (se != null) {
            se.setVolume(volumeLeft, volumeRight);
        }
    }


    /**
     * Reads the stored target volume, not the current fade level, so a paused track faded to
     * silence still reports false; an unknown id reports true.
     */
    public boolean isBgmVolumeNone(int soundId) {
        BgmPlayer bgm = bgmPlayers.get(soundId);
        float rVolume = 0;
        float lVolume = 0;

        if (bgm != null) {
            rVolume = getBgmVolume(soundId, true);
            lVolume = getBgmVolume(soundId, false);
        }

        if (rVolume != 0 || lVolume != 0) {
            return false;
        }

        return true;
    }


    /**
     * Returns the target volume last set, 0 for an unknown id.
     */
    public float getBgmVolume(int soundId, boolean isRight) {
        BgmPlayer bgm = bgmPlayers.get(soundId);
        float volume = 0.f;

        if (bgm != null) {
            if (isRight)
                volume = bgm.volumeRight;
            else
                volume = bgm.volumeLeft;
        }

        return volume;
    }


    public void playBgmVolumeChange(int soundId) {
        volumeCtrl(soundId, SoundManager.SOUND_PLAY_TYPE_BGM);
    }


    /**
     * The configured value is treated as a percentage: 70 gives 70 × 100 / 100 / 100 = 0.7, and
     * values outside 0 to 100 are clamped, so 150 gives 1.0 and −5 gives 0.
     */
    private void volumeCtrl(int soundId, int soundPlayType) {
        int vol;
        if (soundPlayType == SoundManager.SOUND_PLAY_TYPE_BGM)
            vol = Config.getInstance().getBgmVol();
        else
            vol = Config.getInstance().getSeVol();

        float volume = ((float)vol * 100 / 100.f / 100f);

        if (volume > 1)
            volume = 1.0f;
        else if (volume < 0)
            volume = 0.0f;

        setVolume(soundId, volume, volume);
    }



    /**
     * The pool allows num simultaneous streams; when a swap pool already exists it is kept with
     * its original size.
     */
    public void createSwapResource(int num) {
        if (swapPool == null) {
            swapPool = new SoundPool(num, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * Leaves the swap pool and its players untouched, so a load in progress is not affected.
     */
    public void resetSE() {
        for (SePlayer se : sePlayers.values()) {
            se.release();
        }
        sePlayers.clear();

        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Swap players overwrite current players with the same id; nothing happens when there is no
     * swap pool.
     */
    public void swapSoundPool() {
        if (swapPool != null) {
            sePlayers.putAll(swapPlayers);
            soundPool = swapPool;
            swapPlayers.clear();
            swapPool = null;
        }
    }

    /**
     * Calls before loading finishes see isLoadedSe() as false, and the previous effects are gone
     * immediately because resetSE runs before the new load begins.
     */
    public void loadSeToSwap(ArrayList<Integer> soundIdList, ArrayList<String> pathList) {
        // A finished loader needs no stop flag; an unfinished one is told not to swap its pool in.
        if (loader != null && !loader.completed) {
            loader.stop = true;
        }

        resetSE();
        // If an interrupted load left a swap pool, it is reused with its players, since
        // createSwapResource creates one only when none exists.
        createSwapResource(soundIdList.size());

        loader = new SoundPoolLoader(soundIdList, pathList);
        loader.start();
    }


    /**
     * True when no load was ever started or the latest one swapped in; false while loading or when
     * the latest load was stopped.
     */
    public boolean isLoadedSe() { return loader == null ||  loader.completed; }
    /**
     * During a load, true only for an id whose sample already reported completion; after loading,
     * true for every id, even one that was never loaded.
     */
    public boolean isLoadedSe(int soundId) {
        if (!isLoadedSe()) {
            SePlayer se = swapPlayers.get(soundId);
            return se != null && se.loaded;
        } else
            return true;
    }


    /**
     * Loads one sample at a time: start loads the first pair and each completion callback loads
     * the next, consuming both lists from the front, so ids and paths pair by index and loading
     * ends when either list runs out.
     */
    private class SoundPoolLoader implements SoundPool.OnLoadCompleteListener {
        private ArrayList<Integer> soundIdList;
        private ArrayList<String> pathList;
        private boolean stop = false;
        private boolean completed = false;

        /**
         * The lists are copied because the loader consumes them with remove(0) and the caller's
         * lists must stay intact.
         */
        public SoundPoolLoader(ArrayList<Integer> soundIdList, ArrayList<String> pathList) {
            this.soundIdList = new ArrayList<Integer>(soundIdList);
            this.pathList = new ArrayList<String>(pathList);
        }

        /**
         * Empty input completes at once, which swaps the empty swap pool in as the current pool.
         */
        public void start() {
            if (soundIdList == null || soundIdList.size() <= 0 ||
                    pathList == null || pathList.size() <= 0) {
                allComplete();
                return;
            }

            // Below 2.3 no listener is set, and load posts the completion itself.
            if (SoundManager.listenerValid) {
                swapPool.setOnLoadCompleteListener(this);
            }

            load(soundIdList.remove(0), pathList.remove(0));
        }

        /**
         * The status is not read, so a sample that failed still marks its player loaded; that
         * player never plays because its sound id stays −1.
         */
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            //TODO HashMap의 value 순환을 기대하고 만들어서 불필요한 루프가 된다. HashMap의 용도를 제대로 사용하도록 해야한다.
            for (SePlayer se : swapPlayers.values()) {
                // Players are matched by SoundPool sample id, not by the caller's key, so the
                // whole map is scanned.
                if (se.getSoundId() == sampleId) {
                    se.onLoadComplete();
                    break;
                }
            }

            // Checked after the current sample is marked loaded, so the last sample is ready
            // before the pool is swapped in.
            if (soundIdList == null || soundIdList.size() <= 0 ||
                    pathList == null || pathList.size() <= 0) {
                allComplete();
                return;
            }

            // A stopped loader simply stops chaining; its remaining entries are never loaded.
            if (!stop) {
                load(soundIdList.remove(0), pathList.remove(0));
            }
        }

        /**
         * The player is stored under the caller's id only after load() returns, so its sample id
         * is already set when the completion lookup runs.
         */
        private void load(int soundId, String path) {
            final SePlayer se = new SePlayer(path, swapPool);
            se.load();
            swapPlayers.put(soundId, se);

            // Before 2.3 no load callback exists, and a sample that failed to load gets none, so
            // completion is simulated right after load() returns, posted to the activity's handler
            // so that it runs on the thread the load callback comes on. The status passed is -1
            // and is never read.
            if (!SoundManager.listenerValid || se.getSoundId() == -1) {
                // 2.3 미만이거나 로드에 실패하면 로드 완료 listener가 불리지 않으므로 핸들러에 포스트해서 status -1로 직접 호출한다.
                handler.post(new Runnable() {
                    public void run() {
                        onLoadComplete(soundPool, se.getSoundId(), -1);
                    }
                });
            }
        }

        /**
         * A stopped loader never completes and never swaps, leaving completed false.
         */
        private void allComplete() {
            if (!stop) {
                completed = true;
                soundPool = null;

                swapSoundPool();
            }
        }
    }


    /**
     * Wraps one effect sample in a shared SoundPool: remembers the sample id, the last stream it
     * started and whether a start was requested before loading finished.
     */
    public static class SePlayer {
        private SoundPool refSoundPool;
        private String path;
        /**
         * −1 means the sample was never loaded or failed to load; most calls then skip the pool.
         */
        private int soundId = -1;
        private float volumeLeft = 1;
        private float volumeRight = 1;

        private boolean released = false;
        private boolean loaded = false;
        /**
         * Set when start is called before the load callback, so onLoadComplete can play the sound
         * then.
         */
        private boolean playCache = false;
        /**
         * Stream id of the most recent play, −1 when none; used to stop or change the volume of
         * that stream.
         */
        private int lastStreamId = -1;

        public SePlayer(String path, SoundPool pool) {
            this.path = path;
            this.refSoundPool = pool;
        }

        /**
         * asset의 사운드를 SoundPool에 로드하고 soundId를 저장한다. 실패하면 -1이 된다.
         */
        private void load() {
            AssetFileDescriptor afd = null;
            String sndFilePath = null;

            int tmpSoundId = -1;
            try {
                // The path names an asset under sound/ without extension: "click" opens
                // "sound/click.ogg".
                sndFilePath = String.format("sound/%s.ogg", path);  //load from asset
                afd = assetManager.openFd(sndFilePath);
                tmpSoundId = refSoundPool.load(afd, 1);
            } catch (Exception e) {
            } finally {
                // Stored in finally, so a failure leaves the id at −1 rather than an older value.
                soundId = tmpSoundId;
                if (afd != null) {
                    try {
                        afd.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        /**
         * Runs only once and only for a loaded sample: stops its current stream, unloads the
         * sample from the pool and drops the pool reference.
         */
        private void release() {
            if (released == false && soundId != -1) {
                released = true;
                if (lastStreamId != -1) {
                    refSoundPool.stop(lastStreamId);
                }
                refSoundPool.unload(soundId);
                refSoundPool = null;
            }
        }

        /**
         * Each start restarts the sound, stopping the previous stream first, so one player has at
         * most one stream at a time; priority 1, no repeat, normal rate.
         */
        private void start() {
            if (released == false) {
                if (soundId != -1 && loaded == true) {
                    if (lastStreamId != -1) {
                        refSoundPool.stop(lastStreamId);
                        lastStreamId = -1;
                    }
                    lastStreamId = refSoundPool.play(soundId, volumeLeft, volumeRight, 1, 0, 1);

                    playCache = false;
                } else {
                    playCache = true;
                }
            }
        }

        /**
         * Also cancels a start cached while the sample was loading.
         */
        private void stop() {
            if (released == false) {
                playCache = false;

                if (soundId != -1 && lastStreamId != -1) {
                    refSoundPool.stop(lastStreamId);
                    lastStreamId = -1;
                }
            }
        }

        /**
         * Stored for later plays and applied at once to the stream that is currently playing, if
         * any.
         */
        private void setVolume(float volumeLeft, float volumeRight) {
            if (released == false) {
                this.volumeLeft = volumeLeft;
                this.volumeRight = volumeRight;
                if (soundId != -1 && lastStreamId != -1) {
                    refSoundPool.setVolume(lastStreamId, this.volumeLeft, this.volumeRight);
                }
            }
        }

        private int getSoundId() {
            return soundId;
        }


        /**
         * Plays a start requested before loading finished.
         */
        private void onLoadComplete() {
            if (released == false) {
                loaded = true;

                if (playCache) {
                    start();
                }
            }
        }
    }


    /**
     * Wraps one MediaPlayer for a music track, separating what the caller asked for (playing,
     * target volume) from what the player is doing, so app pause and resume can fade without
     * losing the requested state.
     */
    private static class BgmPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
        private MediaPlayer mediaPlayer;
        private String path;
        private Runnable runnable;

        private boolean	looping;
        private boolean autoMute;

        /**
         * Target volume set by the caller; evl and evr below are the volume actually applied,
         * which fades toward 0 on pause and back toward the target on resume.
         */
        private float volumeLeft = 1;
        private float volumeRight = 1;
        private float evl = 1;
        private float evr = 1;
        /**
         * Mirrors the manager's pause flag; while true, setVolume only stores values.
         */
        private boolean appPause = true;
        /**
         * True while the caller wants the track playing, even if it is not yet prepared or is
         * paused for the app.
         */
        private boolean playing = false;
        private boolean prepared = false;

        private boolean released = false;


        /**
         * The file is prepared synchronously in load; looping is applied after loading.
         */
        public BgmPlayer(String path, boolean looping, boolean autoMute, boolean appPause) {
            this.path = path;
            this.looping = looping;
            this.autoMute = autoMute;
            this.appPause = appPause;

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);

            load();
            setLooping(looping);
        }

        public void setCompleteListener(Runnable runnable) {
            this.runnable = runnable;
        }


        /**
         * Starts the track if start was called before preparation finished.
         */
        public void onPrepared(MediaPlayer mp)    {
            if (released == false) {
                prepared = true;

                if (playing == true) {
                    startWithoutException();
                }
            }
        }


        // 볼륨이 0에 도달했거나 재생 중이 아니면 true를 반환한다.
        public synchronized boolean volumeDown() {
            // Each call lowers the applied volume by 0.1: from 1.0, five calls leave about 0.5;
            // reaching zero returns true without applying the last level.
            if (released == false) {
                if (playing == true) {
                    evl -= SoundManager.FADE_IN_OUT_UNIT;
                    evr -= SoundManager.FADE_IN_OUT_UNIT;

                    if (0 >= evl && 0 >= evr) {
                        return true;
                    }

                    setVolumeWithoutException(evl, evr);
                    return false;
                }
            }

            return true;
        }


        /**
         * Builds a new MediaPlayer from the same path and flags; volume, completion callback and
         * playing state are not carried over.
         */
        public BgmPlayer dup() throws Exception {
            return new BgmPlayer(path, looping, autoMute, appPause);
        }


        /**
         * Marks released first so pending fade runnables and callbacks see it and do nothing.
         */
        public synchronized void release() {
            released = true;
            playing = false;

            stopWithoutException();

            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }

            mediaPlayer = null;
            path = null;
        }


        /**
         * Returns early unless the player is paused for the app, so repeated resumes are ignored.
         */
        public synchronized void onAppResume(Handler handler) {
            if (released == true || appPause == false) {
                return;
            }

            appPause = false;

            // A paused, prepared track restarts at its current, faded volume.
            if (playing == true) {
                if (!mediaPlayer.isPlaying() && prepared == true) {
                    startWithoutException();
                }

                // Fades up 0.1 every 80 ms: from 0 toward a target of 0.7 it climbs through 0.1,
                // 0.2 and so on, clamped at 0.7 after about seven steps.
                if (evl < volumeLeft || evr < volumeRight) {
                    // FadeIn
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            synchronized (BgmPlayer.this) {
                                if (released == true || appPause == true) {
                                    return;
                                }

                                // If playback stopped during the fade, the target volume is
                                // applied at once and the fade ends.
                                if (playing == false) {
                                    evl = volumeLeft;
                                    evr = volumeRight;
                                    setVolumeWithoutException(evl, evr);
                                } else {
                                    evl += SoundManager.FADE_IN_OUT_UNIT;

                                    if (volumeLeft <= evl) {
                                        evl = volumeLeft;
                                    }

                                    evr += SoundManager.FADE_IN_OUT_UNIT;

                                    if (volumeRight <= evr) {
                                        evr = volumeRight;
                                    }

                                    setVolumeWithoutException(evl, evr);

                                    if (evl < volumeLeft || evr < volumeRight) {
                                        handler.postDelayed(this, SoundManager.FADE_IN_OUT_DELAY);
                                    }
                                }
                            }
                        }
                    }, FADE_IN_OUT_DELAY);
                }
            } else {
                evl = volumeLeft;
                evr = volumeRight;
                setVolumeWithoutException(evl, evr);
            }
        }


        /**
         * Returns early if already paused, so only the first pause starts a fade.
         */
        public synchronized void onAppPause(Handler handler)    {
            if (released == true || appPause == true) {
                return;
            }

            appPause = true;

            if (playing == true)	{
                evl = volumeLeft;
                evr = volumeRight;

                // The first step is applied at once from the target volume; the rest follow every
                // 80 ms.
                evl -= SoundManager.FADE_IN_OUT_UNIT;

                if (0 > evl) {
                    evl = 0;
                }

                evr -= SoundManager.FADE_IN_OUT_UNIT;

                if (0 > evr) {
                    evr = 0;
                }

                setVolumeWithoutException(evl, evr);

                if (0 < evl || 0 < evr) {
                    // FadeOut
                    handler.postDelayed(
                            new Runnable() {
                                public void run() {
                                    synchronized (BgmPlayer.this) {
                                        if (released == true || appPause == false) {
                                            return;
                                        }

                                        if (playing == false) {
                                            evl = 0;
                                            evr = 0;
                                            setVolumeWithoutException(evl, evr);
                                        } else	{
                                            evl -= SoundManager.FADE_IN_OUT_UNIT;

                                            if (0 > evl) {
                                                evl = 0;
                                            }

                                            evr -= SoundManager.FADE_IN_OUT_UNIT;

                                            if (0 > evr)
                                                evr = 0;

                                            setVolumeWithoutException(evl, evr);

                                            // A looping track is paused once it reaches silence; a
                                            // non-looping one keeps playing silently until it
                                            // ends.
                                            if (0 < evl || 0 < evr) {
                                                handler.postDelayed(this, SoundManager.FADE_IN_OUT_DELAY);
                                            } else if (looping == true) {
                                                pauseWithoutException();
                                            }
                                        }
                                    }
                                }
                            },
                            SoundManager.FADE_IN_OUT_DELAY);
                } else {
                    if (looping == true) {
                        pauseWithoutException();
                    }
                }
            } else {
                // A track that is not playing is set silent at once, so a later start begins muted
                // until resume fades it in.
                evl = 0;
                evr = 0;
                setVolumeWithoutException(evl, evr);
            }
        }


        /**
         * Does nothing once prepared; every exception, including a missing file, is swallowed and
         * leaves the track unprepared.
         */
        public synchronized void load() {
            if (released == false) {
                if (prepared == false) {
                    try {
                        // A path containing "/" is a file path with ".ogg" appended; otherwise it
                        // names an asset, so "theme" opens "sound/theme.ogg".
                        if (path.indexOf("/") >= 0) {
                            File file = new File(path + ".ogg");
                            if (file.exists() == true) {
                                FileInputStream fileInputStream =
                                        new FileInputStream(file.getAbsoluteFile());
                                try {
                                    mediaPlayer.setDataSource(fileInputStream.getFD());
                                    mediaPlayer.prepare();
                                } finally {
                                    fileInputStream.close();
                                }
                            }
                        } else {
                            AssetFileDescriptor afd;
                            afd = SoundManager.assetManager.openFd(String.format("sound/%s.ogg", path));
                            try {
                                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                mediaPlayer.prepare();
                            } finally {
                                afd.close();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }


        /**
         * Before preparation this only records the request; onPrepared starts playback later.
         */
        public synchronized void start() {
            if (released == false) {
                playing = true;

                if (prepared == true) {
                    startWithoutException();
                }
            }
        }


        public synchronized void pause() {
            if (released == false) {
                playing = false;
                pauseWithoutException();
            }
        }


        public synchronized void stop() throws IOException {
            if (released == false) {
                playing = false;
                stopWithoutException();
            }
        }


        /**
         * A track set to loop does not finish this way; the callback runs once on a new thread and
         * is then cleared.
         */
        public synchronized void onCompletion(MediaPlayer mp) {
            if (released == false) {
                playing = false;
                if (runnable != null) {
                    new Thread(runnable).start();
                    runnable = null;
                }
            }
        }


        public synchronized void setLooping(boolean looping) {
            if (released == false) {
                this.looping = looping;
                mediaPlayer.setLooping(this.looping);
            }
        }

        public synchronized boolean isLooping()    {
            return looping;
        }

        public synchronized boolean isPlaying() {
            return playing || mediaPlayer.isPlaying();
        }


        public synchronized void seekTo(int msec) {
            if (released == false)    {
                mediaPlayer.seekTo(msec);
            }
        }


        public synchronized int getCurrentPosition() {
            return released ? 0 : mediaPlayer.getCurrentPosition();
        }


        public synchronized int getDuration() {
            return released ? 0 : mediaPlayer.getDuration();
        }


        /**
         * Setting a volume ends any fade by making the applied level equal the target; while the
         * app is paused it is stored without being applied.
         */
        public synchronized void setVolume(float volumeLeft, float volumeRight) {
            if (released == false) {
                this.volumeLeft = volumeLeft;
                this.volumeRight = volumeRight;
                evl = volumeLeft;
                evr = volumeRight;

                if (appPause == false) {
                    setVolumeWithoutException(volumeLeft, volumeRight);
                }
            }
        }


        /**
         * The applied volume is set before starting so a track resumes at its fade level, not the
         * MediaPlayer's last volume.
         */
        private void startWithoutException() {
            try {
                setVolumeWithoutException(evl, evr);
                mediaPlayer.start();
            } catch (Exception e) {
            }
        }


        private void stopWithoutException() {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
            }
        }


        /**
         * Pauses only a player that is actually playing; any exception is ignored.
         */
        private void pauseWithoutException() {
            try {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.pause();
            } catch (Exception e) {
            }
        }


        private void setVolumeWithoutException(float volumeLeft, float volumeRight) {
            try {
                mediaPlayer.setVolume(volumeLeft, volumeRight);
            } catch (Exception e) {
            }
        }


        /**
         * Returns the source path, which is null after release.
         */
        @Override
        public String toString() {
            return path;
        }
    }
}
