/*
 * Shows the reward screen at the end of a BraveGame. Once the fade-in finishes it builds a
 * background and a stack of layered flash animations, and picks one of four presentation tiers
 * from the player's rank. It then wires the animations' finish callbacks into a chain.
 * playAniStart starts the first four animations together, and their finish callbacks call
 * playRankAni, playCommentAni and openTreasurePopUpProcess by selector name, so those methods must
 * stay public and keep their names. The chain ends by pushing a DGTreasurePopUp with the copied
 * reward list or, if there are no rewards or the push fails, by setting isTouchCloseOk so a touch
 * closes the screen.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGTreasurePopUp;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.info.BraveGameInfo;
import com.milevo.SKHEROCOLLECT.popup.FadeInPopUp;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

//--------------------------------------------------------------------------------------------------
public class BraveGameRewardPopUp extends FadeInPopUp
{
    //----------------------------------------------------------------------------------------------
    private BraveGame braveGame;        // 브레이브게임
    /**
     * Private copy of the caller's list; the GameObject elements themselves are shared with the
     * caller.
     */
    private ArrayList<GameObject> rewardList;   // 리워드 리스트
    /**
     * Optional callback target and selector name, run once in fadeInTarExe after the sprites are
     * built; both must be non-null for anything to happen.
     */
    private Object fadeInTar;
    private String fadeInSel;
    /**
     * Stays false until openTreasurePopUpProcess allows closing by touch; isBtnEnable requires it,
     * so touches are ignored while the animation chain runs.
     */
    private boolean isTouchCloseOk;
    /**
     * One of the BGR_ANI_TYPE_ values, chosen from the rank in openFadeInEndSpriteInitProcess; it
     * decides which finished animation triggers which step, and when the jingle and rank sound
     * play.
     */
    private int aniType;
    /**
     * Sound effect id passed to playSe with the rank or comment animation; always reassigned
     * together with aniType.
     */
    private int rankAniSeId;
    private CCSpriteEx bgSprite;            // '배경'
    private FlashSpriteVer2 arenaAniSprite;        // '애니메이션'
    private FlashSpriteVer2 stamp1AniSprite;        // '애니메이션'
    private FlashSpriteVer2 stamp2AniSprite;        // '애니메이션'
    private FlashSpriteVer2 windowAniSprite;        // '애니메이션'
    private FlashSpriteVer2 rankAniSprite;        // '애니메이션'
    private FlashSpriteVer2 rankCommentAniSprite;        // '애니메이션'
    /**
     * Looping effect layer; it stays null for the outside tier.
     */
    private FlashSpriteVer2 rankEffAniSprite;        // '애니메이션'
    /**
     * Built in openFadeInEndSpriteInitProcess but pushed as a layer only by
     * openTreasurePopUpProcess, and only when there are rewards.
     */
    private DGTreasurePopUp dGTreasurePopUp;    // 보물 상자 팝업
    //----------------------------------------------------------------------------------------------
    public static final int BGR_ANI_TYPE_OUTSIDE = 0;
    /**
     * Presentation tiers from lowest to highest: outside the ranked range, ranked, high rank
     * (checkHighRank), and first place.
     */
    public static final int BGR_ANI_TYPE_NORMAL = 1;
    public static final int BGR_ANI_TYPE_HIGH = 2;
    public static final int BGR_ANI_TYPE_VICTORY = 3;
    //----------------------------------------------------------------------------------------------
    public static final int BGR_S_Z_BG = 0;
    /**
     * Z orders for addChild: the rank effect sits above the background but under the arena,
     * stamps, window and rank number.
     */
    public static final int BGR_S_Z_RANK_EFF = 1;
    public static final int BGR_S_Z_ARENA = 2;
    public static final int BGR_S_Z_STAMP = 3;
    public static final int BGR_S_Z_WINDOW = 4;
    public static final int BGR_S_Z_RANK = 5;
    public static final int BGR_S_Z_RANK_COMMENT = 6;
    //----------------------------------------------------------------------------------------------
    public BraveGameRewardPopUp()
    {
        super();
    }
    //----------------------------------------------------------------------------------------------
    public static BraveGameRewardPopUp nodeWithBraveGameReward(BraveGame _braveGame,
        ArrayList<GameObject> _rewardList)
    {
        BraveGameRewardPopUp popUp = new BraveGameRewardPopUp();
        popUp.initWithBraveGameReward(_braveGame, _rewardList);
        return popUp;
    }
    //----------------------------------------------------------------------------------------------
    public void initWithBraveGameReward(BraveGame _braveGame, ArrayList<GameObject> _rewardList)
    {
        // Works on a fresh BraveGame filled from the caller's instance rather than on that
        // instance itself.
        this.braveGame = new BraveGame();
        this.braveGame.setParamFromBraveGame(_braveGame);

        rewardList = new ArrayList<GameObject>();
        rewardList.addAll(_rewardList);

        this.fadeInTar = null;
        this.fadeInSel = null;

        isTouchCloseOk = false;
        // The tier starts at the lowest value; the real tier is chosen only once the sprites are
        // built after the fade-in.
        aniType = BGR_ANI_TYPE_OUTSIDE;
        rankAniSeId = 3506;
        bgSprite = null;
        arenaAniSprite = null;
        stamp1AniSprite = null;
        stamp2AniSprite = null;
        windowAniSprite = null;
        rankAniSprite = null;
        rankCommentAniSprite = null;
        rankEffAniSprite = null;
        dGTreasurePopUp = null;
    }
    //----------------------------------------------------------------------------------------------
    public void setFadeInTar(Object _fadeInTar, String _fadeInSel)
    {
        this.fadeInTar = _fadeInTar;
        this.fadeInSel = _fadeInSel;
    }
    //----------------------------------------------------------------------------------------------
    public void openInitProcess()
    {
        super.openInitProcess();
    }
    //----------------------------------------------------------------------------------------------
    public void openFadeInEndSpriteInitProcess()
    {
        super.openFadeInEndSpriteInitProcess();

        // '배경'
        bgSprite = CCSpriteEx.sprite("ips_ba_win_bg.png", true);
        // Falls back to the common background when sprite() returns null for the dedicated image.
        if(bgSprite == null) {
            bgSprite = GameManager.getInstance().createCommonBgSprite();
        }
        bgSprite.setPosition(GameConst.CGPointCenter, true);
        addChild(bgSprite, BGR_S_Z_BG);

        // "arena" 애니메이션
        String[] arenaFileNames = {"ips_ef_reward_arena_01.dat", "ips_ef_reward_arena_02.dat",
            "ips_ef_reward_arena_03.dat"};
        // The three arena files form one animation. setRemoveOnFinish(false) keeps it on screen
        // after it ends, and every layer is added hidden until playFlashSprite shows it.
        ArrayList<byte[]> arenaDataList = FlashDataCache.sharedDataCache().addDataFiles(arenaFileNames);
        arenaAniSprite =
            FlashSpriteVer2.spriteWithDataList(arenaDataList, arenaFileNames, true);
        arenaAniSprite.setRemoveOnFinish(false);
        arenaAniSprite.prepDefaultAniSpriteAll();
        arenaAniSprite.setPosition(GameConst.CGPointCenter, true);
        addChild(arenaAniSprite, BGR_S_Z_ARENA);
        arenaAniSprite.setVisible(false);

        // "stamp1" 애니메이션
        String[] stamp1FileNames = {"ips_ef_reward_stamp_01.dat"};
        ArrayList<byte[]> stamp1DataList = FlashDataCache.sharedDataCache().addDataFiles(stamp1FileNames);
        stamp1AniSprite =
            FlashSpriteVer2.spriteWithDataList(stamp1DataList, stamp1FileNames, true);
        stamp1AniSprite.setRemoveOnFinish(false);
        stamp1AniSprite.prepDefaultAniSpriteAll();
        stamp1AniSprite.setPosition(GameConst.CGPointCenter, true);
        addChild(stamp1AniSprite, BGR_S_Z_STAMP);
        stamp1AniSprite.setVisible(false);

        // "stamp2" 애니메이션
        String[] stamp2FileNames = {"ips_ef_reward_stamp_02.dat"};
        ArrayList<byte[]> stamp2DataList = FlashDataCache.sharedDataCache().addDataFiles(stamp2FileNames);
        stamp2AniSprite =
            FlashSpriteVer2.spriteWithDataList(stamp2DataList, stamp2FileNames, true);
        stamp2AniSprite.setRemoveOnFinish(false);
        stamp2AniSprite.prepDefaultAniSpriteAll();
        stamp2AniSprite.setPosition(GameConst.CGPointCenter, true);
        addChild(stamp2AniSprite, BGR_S_Z_STAMP);
        stamp2AniSprite.setVisible(false);

        // "window" 애니메이션
        String[] windowFileNames = {"ips_ef_reward_window_01.dat"};
        ArrayList<byte[]> windowDataList = FlashDataCache.sharedDataCache().addDataFiles(windowFileNames);
        windowAniSprite =
            FlashSpriteVer2.spriteWithDataList(windowDataList, windowFileNames, true);
        windowAniSprite.setRemoveOnFinish(false);
        windowAniSprite.prepDefaultAniSpriteAll();
        windowAniSprite.setPosition(GameConst.CGPointCenter, true);
        addChild(windowAniSprite, BGR_S_Z_WINDOW);
        windowAniSprite.setVisible(false);

        // Passed to every NumSprite built below; nothing here changes it, so all of them get
        // false.
        boolean isImageValid = false;

        // "rank" 애니메이션
        String[] rankFileNames;
        int bgRank = braveGame.getBraveGameRank();
        // Ranked players get a rank-number animation whose file set has one digit slot per decimal
        // digit of their rank band; everyone else gets a single out-of-ranking animation.
        if(BraveGameInfo.checkBraveGameRankRanker(bgRank) == true) {
            int viewBgRank = bgRank;
            int rankImageIdx, numIdxMax;
            // 1 ~ 9위.
            if(bgRank < 10) {
                rankImageIdx = 1;
                rankFileNames = new String[] {"ips_ef_reward_1_01.dat", "ips_ef_reward_1_rank.dat"};
                numIdxMax = 0;
            // 10 ~ 99위.
            } else if(bgRank < 100) {
                rankImageIdx = 2;
                rankFileNames = new String[] {"ips_ef_reward_2_01.dat", "ips_ef_reward_2_02.dat",
                    "ips_ef_reward_2_rank.dat"};
                numIdxMax = 1;
            // 100 ~ 999위.
            } else if(bgRank < 1000) {
                rankImageIdx = 3;
                rankFileNames = new String[] {"ips_ef_reward_3_01.dat", "ips_ef_reward_3_02.dat",
                    "ips_ef_reward_3_03.dat", "ips_ef_reward_3_rank.dat"};
                numIdxMax = 2;
            // 1000 ~ 9999위.
            } else if(bgRank < 10000) {
                rankImageIdx = 4;
                rankFileNames = new String[] {"ips_ef_reward_4_01.dat", "ips_ef_reward_4_02.dat",
                    "ips_ef_reward_4_03.dat", "ips_ef_reward_4_04.dat", "ips_ef_reward_4_rank.dat"};
                numIdxMax = 3;
            // 10000위 이상 (99999까지 표시).
            } else {
                rankImageIdx = 5;
                rankFileNames = new String[] {"ips_ef_reward_5_01.dat", "ips_ef_reward_5_02.dat",
                    "ips_ef_reward_5_03.dat", "ips_ef_reward_5_04.dat", "ips_ef_reward_5_05.dat",
                    "ips_ef_reward_5_rank.dat"};
                numIdxMax = 4;
                // Clamps the shown value so it fits the five digit slots; for example, rank 123456
                // is shown as 99999.
                if(viewBgRank > 99999) {
                    viewBgRank = 99999;
                }
            }
            // 데이터 읽기.
            ArrayList<byte[]> rankDataList = FlashDataCache.sharedDataCache().addDataFiles(rankFileNames);
            rankAniSprite =
                FlashSpriteVer2.spriteWithDataList(rankDataList, rankFileNames, true);

            // 순위 숫자 표시.
            int digit = 1;
            // Slot i gets the digit at position i+1 from getDigitNum, and slots beyond maxDigit
            // get an empty NumSprite. Example: rank 45 falls in the second band with slots 0 and
            // 1, so the loop runs twice, with digit 1 and then digit 2.
            int maxDigit = SNGUtil.calcDigit(viewBgRank);
            for(int i = 0; i <= numIdxMax; i++) {
                int num = SNGUtil.getDigitNum(viewBgRank, digit);
                NumSprite numSprite;
                if(digit > maxDigit) {
                    numSprite = new NumSprite(isImageValid);
                } else {
                    numSprite = NumSprite.nodeWithNumTypeAndNum(13, num,
                        isImageValid);
                }
                rankAniSprite.prepAniSpriteSpr(i, numSprite);
                digit++;
            }
            // rankImageIdx equals the array position of the band's _rank file (for example, index
            // 2 for ips_ef_reward_2_rank.dat), so that part gets its default sprite after slots 0
            // through numIdxMax were filled with digits.
            rankAniSprite.prepDefaultAniSprite(rankImageIdx);
        } else {
            rankFileNames = new String[] {"ips_ef_reward_out_01.dat"};
            ArrayList<byte[]> rankDataList = FlashDataCache.sharedDataCache().addDataFiles(rankFileNames);
            rankAniSprite =
                FlashSpriteVer2.spriteWithDataList(rankDataList, rankFileNames, true);
            rankAniSprite.prepDefaultAniSpriteAll();
        }
        rankAniSprite.setRemoveOnFinish(false);
        rankAniSprite.setPosition(GameConst.CGPointCenter, true);
        addChild(rankAniSprite, BGR_S_Z_RANK);
        rankAniSprite.setVisible(false);

        // Tier choice: first place takes precedence over checkHighRank, which takes precedence
        // over a plain ranked rank. The sound id changes with the tier.
        if(bgRank == 1) {
            String[] rankCommentFileNames = {"ips_ef_reward_victory.dat"};
            ArrayList<byte[]> rankCommentDataList =
                FlashDataCache.sharedDataCache().addDataFiles(rankCommentFileNames);
            rankCommentAniSprite =
                FlashSpriteVer2.spriteWithDataList(rankCommentDataList, rankCommentFileNames, true);
            String[] rankEffFileNames = {"treasure_ips_ef_light_04.dat", "treasure_ips_ef_light_05.dat"};
            ArrayList<byte[]> rankEffDataList = FlashDataCache.sharedDataCache().addDataFiles(rankEffFileNames);
            rankEffAniSprite =
                FlashSpriteVer2.spriteWithDataList(rankEffDataList, rankEffFileNames, true);
            aniType = BGR_ANI_TYPE_VICTORY;
            rankAniSeId = 3509;
        } else if(braveGame.checkHighRank() == true) {
            String[] rankCommentFileNames = {"ips_ef_reward_winners.dat"};
            ArrayList<byte[]> rankCommentDataList =
                FlashDataCache.sharedDataCache().addDataFiles(rankCommentFileNames);
            rankCommentAniSprite =
                FlashSpriteVer2.spriteWithDataList(rankCommentDataList, rankCommentFileNames, true);
            String[] rankEffFileNames = {"ips_ef_reward_flashline_01.dat", "ips_ef_reward_flashline_02.dat"};
            ArrayList<byte[]> rankEffDataList = FlashDataCache.sharedDataCache().addDataFiles(rankEffFileNames);
            rankEffAniSprite =
                FlashSpriteVer2.spriteWithDataList(rankEffDataList, rankEffFileNames, true);
            aniType = BGR_ANI_TYPE_HIGH;
            rankAniSeId = 3508;
        } else if(BraveGameInfo.checkBraveGameRankRanker(bgRank) == true) {
            // Ranked but not high: there is no comment animation, and this tier's chain never
            // calls playCommentAni.
            rankCommentAniSprite = null;
            String[] rankEffFileNames = {"ips_ef_reward_flashline_03.dat"};
            ArrayList<byte[]> rankEffDataList = FlashDataCache.sharedDataCache().addDataFiles(rankEffFileNames);
            rankEffAniSprite =
                FlashSpriteVer2.spriteWithDataList(rankEffDataList, rankEffFileNames, true);
            aniType = BGR_ANI_TYPE_NORMAL;
            rankAniSeId = 3507;
        } else {
            rankCommentAniSprite = null;
            rankEffAniSprite = null;
            aniType = BGR_ANI_TYPE_OUTSIDE;
            rankAniSeId = 3506;
        }

        // Comment and effect layers exist only for some tiers, so they are set up and added only
        // when they were created.
        if(rankCommentAniSprite != null) {
            rankCommentAniSprite.prepDefaultAniSpriteAll();
            rankCommentAniSprite.setRemoveOnFinish(false);
            rankCommentAniSprite.setPosition(GameConst.CGPointCenter, true);
            addChild(rankCommentAniSprite, BGR_S_Z_RANK_COMMENT);
            rankCommentAniSprite.setVisible(false);
        }

        if(rankEffAniSprite != null) {
            rankEffAniSprite.prepDefaultAniSpriteAll();
            rankEffAniSprite.setPosition(GameConst.CGPointCenter, true);
            addChild(rankEffAniSprite, BGR_S_Z_RANK_EFF);
            rankEffAniSprite.setVisible(false);
        }

        // 보물 상자 팝업
        dGTreasurePopUp = DGTreasurePopUp
            .nodeWithAniDataWithBoxPosCtrl(CGPoint.ccp(-50.0f, -130.0f));
        dGTreasurePopUp.floorSpritePrep(0, 0);

        // Finish callbacks form the chain. Victory: stamp1 leads to rank, arena leads to comment,
        // comment leads to treasure. High: the same, except stamp2 leads to comment. Normal:
        // stamp1 leads to rank, arena leads to treasure. Outside: window leads to rank, arena
        // leads to treasure. Victory and high use rankCommentAniSprite, which only those tiers
        // create.
        if(aniType == BGR_ANI_TYPE_VICTORY) {
            stamp1AniSprite.setFinishProcess(this, "playRankAni");
            arenaAniSprite.setFinishProcess(this, "playCommentAni");
            rankCommentAniSprite.setFinishProcess(this, "openTreasurePopUpProcess");
        } else if(aniType == BGR_ANI_TYPE_HIGH) {
            stamp1AniSprite.setFinishProcess(this, "playRankAni");
            stamp2AniSprite.setFinishProcess(this, "playCommentAni");
            rankCommentAniSprite.setFinishProcess(this, "openTreasurePopUpProcess");
        } else if(aniType == BGR_ANI_TYPE_NORMAL) {
            stamp1AniSprite.setFinishProcess(this, "playRankAni");
            arenaAniSprite.setFinishProcess(this, "openTreasurePopUpProcess");
        } else {
            windowAniSprite.setFinishProcess(this, "playRankAni");
            arenaAniSprite.setFinishProcess(this, "openTreasurePopUpProcess");
        }

        // Runs the optional caller callback only after every layer has been added and hidden.
        fadeInTarExe();
    }
    //----------------------------------------------------------------------------------------------
    public void openFadeOutEndProcess()
    {
        // The animation chain starts only when this hook runs; until then every layer stays
        // hidden.
        playAniStart();
    }
    //----------------------------------------------------------------------------------------------
    public boolean ccTouchesBegan(MotionEvent e) {
        // Returns false while closing is not allowed, so the touch is not claimed; once closing is
        // allowed, any touch closes the popup.
        if(!isBtnEnable()) {
            return false;
        }

        closeFade();
        return true;
    }
    //----------------------------------------------------------------------------------------------
    public boolean ccTouchesMoved(MotionEvent e) {
        return true;
    }
    //----------------------------------------------------------------------------------------------
    public boolean ccTouchesEnded(MotionEvent e) {
        // Reports the touch as handled only when closing is allowed, matching ccTouchesBegan.
        return isBtnEnable();
    }
    //----------------------------------------------------------------------------------------------
    public void updateProcess(float dt) {
    }
    //----------------------------------------------------------------------------------------------
    public boolean isBtnEnable() {
        // Both the base popup's own check and isTouchCloseOk must pass.
        return (super.isBtnEnable() && isTouchCloseOk);
    }
    //----------------------------------------------------------------------------------------------
    public void playAniStart()
    {
        // All four base layers start together and play once; their finish callbacks drive the rest
        // of the chain.
        playFlashSprite(arenaAniSprite, false);
        playFlashSprite (stamp1AniSprite, false);
        playFlashSprite (stamp2AniSprite, false);
        playFlashSprite (windowAniSprite, false);

        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_BG_RESULT_WINDOWOPEN);
        // The result jingle plays for every ranked tier but not for the outside tier.
        if(aniType != BGR_ANI_TYPE_OUTSIDE) {
            GameSoundManager.playJingle(GameSoundManager.SOUNDID_JIN_BRAVEGAME_RESULT);
        }
    }
    //----------------------------------------------------------------------------------------------
    public void playRankAni()
    {
        playFlashSprite(rankAniSprite, false);

        // Normal and outside tiers play the rank sound together with the rank number; victory and
        // high play it in playCommentAni instead.
        if(aniType == BGR_ANI_TYPE_NORMAL || aniType == BGR_ANI_TYPE_OUTSIDE) {
            GameSoundManager.playSe(rankAniSeId);
        }
    }
    //----------------------------------------------------------------------------------------------
    public void playCommentAni()
    {
        playFlashSprite(rankCommentAniSprite, false);
        // The effect layer loops, while the comment plays once and its finish leads to
        // openTreasurePopUpProcess.
        playFlashSprite(rankEffAniSprite, true);

        if(aniType == BGR_ANI_TYPE_VICTORY || aniType == BGR_ANI_TYPE_HIGH) {
            GameSoundManager.playSe(rankAniSeId);
        }

        // With neither layer to play, the popup closes here instead of waiting on a finish
        // callback.
        if(rankCommentAniSprite == null && rankEffAniSprite == null) {
            closeFade();
        }
    }
    //----------------------------------------------------------------------------------------------
    public void playFlashSprite(FlashSpriteVer2 _aniSprite, boolean _isLoop)
    {
        // Shows the sprite before playing, since every layer was added hidden; a null sprite is
        // ignored.
        if(_aniSprite != null) {
            _aniSprite.setVisible(true);
            _aniSprite.playWithLoop(_isLoop);
        }
    }
    //----------------------------------------------------------------------------------------------
    public void openTreasurePopUpProcess()
    {
        // With an empty reward list the chain ends here and the screen waits for a touch.
        if(rewardList.size() <= 0) {
            isTouchCloseOk = true;
            return;
        }

        GameManager gm = GameManager.getInstance();

        dGTreasurePopUp.aniPrepWithRewardList(rewardList);
        dGTreasurePopUp.aniPraramSet(10, true, 102);
        // Pushes the treasure popup only when this popup is the top layer, passing closeFade as
        // the selector along with this popup. If either call returns false, closing by touch is
        // enabled so the player can still leave the screen.
        if(gm.checkTopPopLayer(this) == false ||
            gm.popLayerNoSamePop(dGTreasurePopUp, this, "closeFade") == false) {
            // 실패한 경우.
            isTouchCloseOk = true;
        }
    }
    //----------------------------------------------------------------------------------------------
    public void fadeInTarExe()
    {
        // setFadeInTar must have been called before the fade-in ends, or no callback runs.
        if(fadeInTar == null || fadeInSel == null) {
            return;
        }
        SNGUtil.performSelector(fadeInTar, fadeInSel);
    }
    //----------------------------------------------------------------------------------------------
}
//--------------------------------------------------------------------------------------------------
