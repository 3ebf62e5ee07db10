/*
 * Plays the end-of-battle win or lose banner: a one-shot intro animation, then a looping
 * animation, then after one second a callback supplied by the caller. The factory loads both flash
 * animations from the shared FlashDataCache, taking the win or lose file sets by the view flag.
 * openEffect attaches and starts the intro and plays the sounds. The intro's finish callback
 * loopInEnd swaps in the loop and schedules openEffectFinish, which calls the stored target and
 * selector. stopAllEffects (also reached through cancelEffect) does anything only while isPlay is
 * set: it halts actions, detaches both animations and drops the callback.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;

public class BattleWinLoseSprite extends CCSpriteEx {
    /**
     * Data files for the win intro; the same array goes to the cache, which returns the loaded
     * data, and to the sprite factory together with that data.
     */
    private static final String[] winIn = {"battle_font_ips_ef_light_01_01.dat",
                                            "battle_font_ips_ef_star_01.dat",
                                            "battle_font_ips_win_y_01.dat",
                                            "battle_font_ips_win_o_01.dat",
                                            "battle_font_ips_win_u_01.dat",
                                            "battle_font_ips_win_w_01.dat",
                                            "battle_font_ips_win_i_01.dat",
                                            "battle_font_ips_win_n_01.dat"};
    /**
     * Lose intro files, used in place of winIn when isViewWin is false.
     */
    private static final String[] loseIn = {"battle_font_ips_lose_y_01_2.dat",
                                            "battle_font_ips_lose_y_01_1.dat",
                                            "battle_font_ips_lose_o_01_4.dat",
                                            "battle_font_ips_lose_o_01_3.dat",
                                            "battle_font_ips_lose_u_01_2.dat",
                                            "battle_font_ips_lose_u_01_1.dat",
                                            "battle_font_ips_lose_l_01_2.dat",
                                            "battle_font_ips_lose_l_01_1.dat",
                                            "battle_font_ips_lose_o_01_2.dat",
                                            "battle_font_ips_lose_o_01_1.dat",
                                            "battle_font_ips_lose_s_01_2.dat",
                                            "battle_font_ips_lose_s_01_1.dat",
                                            "battle_font_ips_lose_e_01_2.dat",
                                            "battle_font_ips_lose_e_01_1.dat"};
    /**
     * Win loop files, played with looping on once the intro has finished.
     */
    private static final String[] winLoop = {"battle_font_ips_ef_light_02_02_1.dat",
                                                "battle_font_ips_ef_light_01_02_1.dat",
                                                "battle_font_ips_ef_star_02_1.dat",
                                                "battle_font_ips_win_y_02_2.dat",
                                                "battle_font_ips_win_o_02_2.dat",
                                                "battle_font_ips_win_u_02_2.dat",
                                                "battle_font_ips_win_w_02_2.dat",
                                                "battle_font_ips_win_i_02_2.dat",
                                                "battle_font_ips_win_n_02_2.dat",
                                                "battle_font_ips_win_y_02_1.dat",
                                                "battle_font_ips_win_o_02_1.dat",
                                                "battle_font_ips_win_u_02_1.dat",
                                                "battle_font_ips_win_w_02_1.dat",
                                                "battle_font_ips_win_i_02_1.dat",
                                                "battle_font_ips_win_n_02_1.dat"};
    /**
     * Lose loop files, used in place of winLoop when isViewWin is false.
     */
    private static final String[] loseLoop = {"battle_font_ips_lose_y_02_2.dat",
                                                "battle_font_ips_lose_y_02_1.dat",
                                                "battle_font_ips_lose_o_02_4.dat",
                                                "battle_font_ips_lose_o_02_3.dat",
                                                "battle_font_ips_lose_u_02_2.dat",
                                                "battle_font_ips_lose_u_02_1.dat",
                                                "battle_font_ips_lose_l_02_2.dat",
                                                "battle_font_ips_lose_l_02_1.dat",
                                                "battle_font_ips_lose_o_02_2.dat",
                                                "battle_font_ips_lose_o_02_1.dat",
                                                "battle_font_ips_lose_s_02_2.dat",
                                                "battle_font_ips_lose_s_02_1.dat",
                                                "battle_font_ips_lose_e_02_2.dat",
                                                "battle_font_ips_lose_e_02_1.dat"};

    /**
     * Set by init through the setter and returned by the getter; the animations and sounds are
     * chosen by isViewWin, not by this value.
     */
    private int battleResult;
    /**
     * One-shot intro animation; added as a child in openEffect and detached again in loopInEnd.
     */
    private FlashSpriteVer2 winLoseInAniSprite;
    /**
     * Looping animation; added as a child only in loopInEnd.
     */
    private FlashSpriteVer2 winLoseLoopAniSprite;
    private boolean isViewWin;
    /**
     * True from openEffect until stopAllEffects; stopAllEffects does nothing while it is false.
     */
    private boolean isPlay;
    /**
     * Callback target and selector name called by openEffectFinish; openEffect sets them and
     * stopAllEffects clears them.
     */
    private Object endTar;
    private String endSel;


    // 스태틱 함수.
    public static BattleWinLoseSprite nodeWithBattleResult(
        int                 _battleResult,
        boolean             _isViewWin,
        boolean             isParentScene) {

        // init must run before openEffect, because it creates both animation sprites that
        // openEffect and loopInEnd use.
        BattleWinLoseSprite obj = new BattleWinLoseSprite(isParentScene);
        obj.initWithBattleResult(_battleResult, _isViewWin);
        return obj;
    }

    public BattleWinLoseSprite(boolean isParentScene) {
        super(isParentScene);
    }

    public void initWithBattleResult(
        int                 _battleResult,
        boolean             _isViewWin) {

        // The child animations are always built with false here, whatever value was given to the
        // constructor.
        boolean isParentScene = false;
        FlashSpriteVer2 flashSprite;
        FlashDataCache cache;
        ArrayList<byte[]> dataList;

        setBattleResult(_battleResult);
        this.isViewWin = _isViewWin;

        // 승리 or 패배 연출.
        if (isViewWin) {
            // addDataFiles returns the data list that the sprite factory builds the animation
            // from.
            cache = FlashDataCache.sharedDataCache();
            dataList = cache.addDataFiles(winIn);
            flashSprite = FlashSpriteVer2.spriteWithDataList(dataList, winIn, isParentScene);
            winLoseInAniSprite = flashSprite;
        } else {
            cache = FlashDataCache.sharedDataCache();
            dataList = cache.addDataFiles(loseIn);
            flashSprite = FlashSpriteVer2.spriteWithDataList(dataList, loseIn, isParentScene);
            winLoseInAniSprite = flashSprite;
        }

        // Both animations are centred on GameConst.CGPointCenter, so the loop appears where the
        // intro ended.
        winLoseInAniSprite.setPosition(GameConst.CGPointCenter, true);
        winLoseInAniSprite.prepDefaultAniSpriteAll();


        // 승리 or 패배 loop.
        if (isViewWin) {
            cache = FlashDataCache.sharedDataCache();
            dataList = cache.addDataFiles(winLoop);
            flashSprite = FlashSpriteVer2.spriteWithDataList(dataList, winLoop, isParentScene);
            winLoseLoopAniSprite = flashSprite;
        } else {
            cache = FlashDataCache.sharedDataCache();
            dataList = cache.addDataFiles(loseLoop);
            flashSprite = FlashSpriteVer2.spriteWithDataList(dataList, loseLoop, isParentScene);
            winLoseLoopAniSprite = flashSprite;
        }

        winLoseLoopAniSprite.setPosition(GameConst.CGPointCenter, true);
        winLoseLoopAniSprite.prepDefaultAniSpriteAll();

        // Starting with false keeps the first openEffect from calling stopAllEffects on sprites
        // that were never attached.
        isPlay = false;

        endTar = null;
        endSel = null;
    }

    public void openEffect(
        float               _delayTime,
        Object              _endTar,
        String              _endSel) {

        // Restarting while an effect is running first detaches both animations and cancels the
        // pending callback, so the intro can be added again below.
        if (isPlay) {
            stopAllEffects();
        }

        this.isPlay = true;

        this.endTar = _endTar;
        this.endSel = _endSel;

        addChild(winLoseInAniSprite);

        // The finish handler is named by string; renaming loopInEnd breaks the intro-to-loop
        // handoff without any compile error.
        winLoseInAniSprite.setFinishProcess(this, "loopInEnd");
        // Played once with looping off, so the animation finishes and the loopInEnd handler set
        // above can run.
        winLoseInAniSprite.playWithLoop(false);

        // Sound effect and jingle follow the same win or lose choice as the animations.
        if(isViewWin) {
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_WIN);
            GameSoundManager.playJingle(GameSoundManager.SOUNDID_JIN_BATTLE_WIN);
        } else {
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_LOSE);
            GameSoundManager.playJingle(GameSoundManager.SOUNDID_JIN_BATTLE_LOSE);
        }
    }

    /**
     * Runs when the intro finishes: replaces the intro with the loop and arms the delayed end
     * callback.
     */
    public void loopInEnd() {

        // The intro is stopped and detached with cleanup before the loop is added.
        winLoseInAniSprite.stopAndRemove();
        removeChild(winLoseInAniSprite, true);

        addChild(winLoseLoopAniSprite);

        winLoseLoopAniSprite.playWithLoop(true);

        // One second after the loop starts, openEffectFinish runs; the loop keeps playing after
        // that.
        CCDelayTime waitTo = CCDelayTime.action(1.0f);
        // Also bound by name, so openEffectFinish must keep this exact name.
        CCCallFunc func = CCCallFunc.action(this, "openEffectFinish");
        CCSequence seqTo = CCSequence.actions(waitTo, func);
        runAction(seqTo);
    }

    public void openEffectFinish() {
        // Both parts must be present; openEffect called with a null target or selector plays the
        // effect without any callback.
        if (this.endTar != null && this.endSel != null) {
            SNGUtil.performSelector(this.endTar, this.endSel);
        }
    }

    public void stopAllEffects() {

        if (isPlay) {
            // Cancels the pending delay sequence, so openEffectFinish will not run after a stop.
            stopAllActions();

            // Both animations are stopped and detached, because the stop may come during the intro
            // or during the loop.
            winLoseInAniSprite.stopAndRemove();
            removeChild(winLoseInAniSprite, true);

            winLoseLoopAniSprite.stopAndRemove();
            removeChild(winLoseLoopAniSprite, true);

            isPlay = false;

            // Clearing the callback means a later openEffectFinish call does nothing until
            // openEffect sets a new one.
            this.endTar = null;
            this.endSel = null;
        }
    }

    /**
     * Same as stopAllEffects; it has no effect when nothing is playing.
     */
    public void cancelEffect() {

        stopAllEffects();
    }

    // get/set
    public int getBattleResult() {
        return battleResult;
    }

    public void setBattleResult(int battleResult) {
        this.battleResult = battleResult;
    }

}
