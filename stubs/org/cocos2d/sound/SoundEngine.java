// Stand-in for the cocos2d-android engine's SoundEngine: plays raw resources through Android's SoundPool / MediaPlayer; failures stay silent.
package org.cocos2d.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

public class SoundEngine {
    private static SoundEngine shared;

    private final SoundPool pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    private final HashMap<Integer, Integer> loaded = new HashMap<Integer, Integer>();

    public static synchronized SoundEngine sharedEngine() {
        if (shared == null) {
            shared = new SoundEngine();
        }
        return shared;
    }

    public void preloadSound(Context ctx, int resId) {
        try {
            if (!loaded.containsKey(resId)) {
                loaded.put(resId, pool.load(ctx, resId, 1));
            }
        } catch (Exception e) {
            Log.w("cocos2d", "sound not loaded: " + resId + " (" + e + ")");
        }
    }

    /** A preloaded sound plays from the pool; otherwise (or looping) through a MediaPlayer. */
    public void playSound(Context ctx, int resId, boolean loop) {
        try {
            Integer id = loaded.get(resId);
            if (id != null && !loop) {
                pool.play(id, 1f, 1f, 0, 0, 1f);
                return;
            }
            // A new player is made on each call and kept nowhere, so it can't be paused or
            // stopped, and a looping one never completes and is never released; cocos2d's engine
            // keeps its players so it can pause and stop them.
            MediaPlayer mp = MediaPlayer.create(ctx, resId);
            if (mp != null) {
                mp.setLooping(loop);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer p) {
                        p.release();
                    }
                });
                mp.start();
            }
        } catch (Exception e) {
            Log.w("cocos2d", "sound not played: " + resId + " (" + e + ")");
        }
    }
}
