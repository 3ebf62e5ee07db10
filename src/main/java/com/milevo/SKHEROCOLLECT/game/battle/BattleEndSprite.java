/*
 * Builds and drives a battle result screen as a layered cocos2d node with three steps. The RESULT
 * step shows exp, money, gem and event point rows. The DECK_GRADE step reveals each skill's HP,
 * attack and speed increase and rolls the deck totals up to their final values. The
 * SKILL_SPECIAL_GRADE step is handled by BattleMonsterGradeSprite. nodeWithBattleParam creates
 * every child once from BattleData and the monster sprites, initViewStep picks the first step from
 * bViewer, isTrap, isNoResult and the brave-game flag, and nextViewStep or backViewStep then move
 * between steps. changeViewStep hides all children and shows only the new step's nodes, and
 * battleEndViewStep gates the timers, the roll-up advanced by updateProcess, and the touch
 * handlers.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;
import com.milevo.SKHEROCOLLECT.game.exEvent.ExEventPointSprite;
import com.milevo.SKHEROCOLLECT.info.ExEventInfo;
import com.milevo.SKHEROCOLLECT.info.GemInfo;
import com.milevo.SKHEROCOLLECT.info.SpecialInfo;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * All children are created once in initWithBattleParam and afterwards are only shown, hidden or
 * animated, with battleEndViewStep selecting which group is visible and which timed or touch work
 * is allowed.
 */
public class BattleEndSprite extends CCSpriteEx {
    /**
     * Step value meaning no step is shown; battleEndViewStep starts here, and changeViewStep with
     * this value leaves only the shared background layers visible.
     */
    public static final int BE_VIEW_STEP_INVALID = -1;

    /**
     * Step order is numeric: nextViewStep adds one and backViewStep subtracts one, so RESULT,
     * DECK_GRADE and SKILL_SPECIAL_GRADE must stay consecutive.
     */
    public static final int BE_VIEW_STEP_BRAVEGAME = 0;
    public static final int BE_VIEW_STEP_RESULT = 1;
    public static final int BE_VIEW_STEP_DECK_GRADE = 2;
    public static final int BE_VIEW_STEP_SKILL_SPECIAL_GRADE = 3;
    /**
     * Any computed next step at or above this value makes nextViewStep report the end instead of
     * changing the step.
     */
    public static final int BE_VIEW_STEP_MAX = 4;




    public static final int DECK_STATUS_INVALID = -1;

    public static final int DECK_STATUS_HP = 0;
    public static final int DECK_STATUS_ATTACK = 1;
    public static final int DECK_STATUS_SPEED = 2;

    /**
     * First step per viewer kind. bViewer 2 always uses the audience value, bViewer 0 or 1 outside
     * brave games use the normal value, and getBraveGameFirstBEViewStep falls back to
     * BRAVEGAME_FIRST_BE_VIEW_STEP for other bViewer values in brave games.
     */
    public static final int NORMAL_FIRST_BE_VIEW_STEP = BE_VIEW_STEP_RESULT;
    public static final int BRAVEGAME_FIRST_BE_VIEW_STEP = BE_VIEW_STEP_SKILL_SPECIAL_GRADE;
    public static final int AUDIENCE_FIRST_BE_VIEW_STEP = BE_VIEW_STEP_SKILL_SPECIAL_GRADE;

    /**
     * Z orders passed to addChild; a higher value draws above a lower one, so the background at 0
     * sits under the light loop, the win/lose animation and the blur, and the rank layer at 11 is
     * topmost.
     */
    private static final int BE_S_Z_END_BG = 0;
    private static final int BE_S_Z_END_LIGHT = 1;
    private static final int BE_S_Z_END_WIN_LOSE = 2;
    private static final int BE_S_Z_END_BGMON = 3;
    private static final int BE_S_Z_END_BG_WHITE = 4;
    private static final int BE_S_Z_END_GRADE_FRAME = 5;
    private static final int BE_S_Z_END_EX_FRAME = 6;
    private static final int BE_S_Z_END_LINE = 7;
    private static final int BE_S_Z_END_OBJ = 8;
    private static final int BE_S_Z_END_MON = 9;
    private static final int BE_S_Z_END_BG_FRAME = 10;
    private static final int BE_S_Z_END_RANK = 11;



    /**
     * Eighteen data files loaded through FlashDataCache and combined into the single
     * winLoseAniSprite when the battle is shown as a win.
     */
    private static final String[] win_str = {"battleresult_win_y_01.dat", "battleresult_win_o_01.dat", "battleresult_win_u_01.dat", "battleresult_win_w_01.dat", "battleresult_win_i_01.dat", "battleresult_win_n_01.dat",
                                            "battleresult_win_y_02.dat", "battleresult_win_o_02.dat", "battleresult_win_u_02.dat", "battleresult_win_w_02.dat", "battleresult_win_i_02.dat", "battleresult_win_n_02.dat",
                                            "battleresult_win_y_03.dat", "battleresult_win_o_03.dat", "battleresult_win_u_03.dat", "battleresult_win_w_03.dat", "battleresult_win_i_03.dat", "battleresult_win_n_03.dat"};
    /**
     * Twenty-one data files used the same way as win_str when the battle is shown as a loss.
     */
    private static final String[] lose_str = {"battleresult_lose_y_01.dat", "battleresult_lose_o_01.dat", "battleresult_lose_u_01.dat", "battleresult_lose_l_01l.dat", "battleresult_lose_o_04.dat", "battleresult_lose_s_01.dat", "battleresult_lose_e_01.dat",
                                             "battleresult_lose_y_02.dat", "battleresult_lose_o_02.dat", "battleresult_lose_u_02.dat", "battleresult_lose_l_02.dat", "battleresult_lose_o_05.dat", "battleresult_lose_s_02.dat", "battleresult_lose_e_02.dat",
                                             "battleresult_lose_y_03.dat", "battleresult_lose_o_03.dat", "battleresult_lose_u_03.dat", "battleresult_lose_l_03.dat", "battleresult_lose_o_06.dat", "battleresult_lose_s_03.dat", "battleresult_lose_e_03.dat"};
    /**
     * Data files for lightAniSprite, which only exists on the win screen and draws below the win
     * animation because of its lower z order.
     */
    private static final String[] win_loop_str = {"battleresult_ef_light_01_loop.dat", "battleresult_ef_light_02_loop.dat", "battleresult_ef_light_03_loop.dat"};

    /**
     * Data files for the arrow animations that createArrowAnimation builds beside each deck status
     * row that has skill increases.
     */
    private static final String[] EF_ARROW = {"ips_battleresult2_ef_arrow_01.dat", "ips_battleresult2_ef_arrow_02.dat", "ips_battleresult2_ef_arrow_03.dat"};
    //----------------------------------------------------------------------------------------------------------
    // 기본 설정값
    //----------------------------------------------------------------------------------------------------------
    private boolean isBraveGame;
    /**
     * isViewWin selects the win or lose art, colors and gem wording; isTrap makes nextViewStep
     * finish on its first call.
     */
    private boolean isViewWin;
    private boolean isTrap;
    /**
     * Set when the battle produced no exp, money, gem or event point text; nextViewStep then skips
     * RESULT, and initViewStep fails for a non-brave trap battle.
     */
    private boolean isNoResult;
    /**
     * Copied from the grade result; when false, DECK_GRADE is skipped both by nextViewStep and by
     * backViewStep.
     */
    private boolean deckStatusDisplayFlg;
    /**
     * Cleared when any speed special reports zero for both added speed and deck average speed;
     * then no speed arrow, speed label fade-in or speed roll-up runs.
     */
    private boolean isViewSpeedAni;
    /**
     * Viewer kind compared against 0, 1 and 2 throughout: 0 and 1 pick the reward, money sign and
     * gem wording, and 2 uses the audience first step and ends after it.
     */
    private int bViewer;
    /**
     * Current step; after construction only changeViewStep sets it, and scheduled callbacks and
     * touch handlers check it before acting.
     */
    private int battleEndViewStep;

    //----------------------------------------------------------------------------------------------------------
    // 스프라이트
    //----------------------------------------------------------------------------------------------------------
    private CCSpriteEx endBgSprite;
    private CCSpriteEx topFrameSprite;
    private CCSpriteEx bottomFrameSprite;

    private FlashSpriteVer2 winLoseAniSprite; // win, lose
    private FlashSpriteVer2 lightAniSprite; // winLose loop

    private CCSpriteEx blurSprite;
    private CCSpriteEx resultStringSprite;
    private CCSpriteEx deckStatusStringSprite;
    private CCSpriteEx cardStatusStringSprite;
    private CCSpriteEx expLineSprite;
    private CCSpriteEx moneyLineSprite;
    private CCSpriteEx exPointFrameSprite;

    private CCSpriteEx topBarSprite;
    private CCSpriteEx btmBarSprite;

    /**
     * Frames behind the three deck status rows, centered at y 350, 240 and 130.
     */
    private CCSpriteEx hpStatusFrame;
    private CCSpriteEx attackStatusFrame;
    private CCSpriteEx speedStatusFrame;

    private CCSpriteEx bgGetSprite;
    private CCSpriteEx bgPointUnitSprite;
    private CCSpriteEx manStampSprite;
    private CCSpriteEx womanStampSprite;

    private CCSpriteEx bgOldPointUnitSprite;

    private NumSprite bgGetNumSprite;

    private NumSprite bgPointNumSprite;
    private NumSprite bgOldPointNumSprite;

    // 등급 관련 스프라이트
    private CCSpriteEx arrowSprite;


    private CCSpriteEx rankUnitSprite;
    private CCSpriteEx rankHeadSprite;
    private FlashSpriteVer2 rankAniSprite;
    /**
     * Sound effect id played by exePlayBraveGameRankAni together with the rank animation.
     */
    private int rankAniSeId;

    //----------------------------------------------------------------------------------------------------------
    // 컨테이너 스프라이트
    //----------------------------------------------------------------------------------------------------------
    private ExEventPointSprite exEventPointSprite;
    /**
     * Grade sprites in HP, attack, speed order; RESULT shows them and starts them by method name,
     * and leaving SKILL_SPECIAL_GRADE stops them the same way.
     */
    private ArrayList<BattleGradeSprite> battleGradeSpriteList;
    private BattleMonsterGradeSprite battleMonsterGradeSprite;

    /**
     * Snapshots of the grade result's skill lists; their last entries give the end values of the
     * point roll-up and their sizes decide which arrows are built.
     */
    private ArrayList<BattleHpUpSpecial> battleHpUpSpecialList;
    private ArrayList<BattleAttackUpSpecial> battleAttackUpSpecialList;
    private ArrayList<BattleSpeedUpSpecial> battleSpeedUpSpecialList;

    /**
     * Name and amount labels are added in pairs with matching indexes, one pair per special;
     * animationSpecialLabel reveals the pair at its counter index.
     */
    private ArrayList<CCLabelEx> hpUpSpecialNameLabelList;
    private ArrayList<CCLabelEx> hpUpAddLabelList;

    private ArrayList<CCLabelEx> attackUpSpecialNameLabelList;
    private ArrayList<CCLabelEx> attackUpAddLabelList;

    private ArrayList<CCLabelEx> speedUpSpecialNameLabelList;
    private ArrayList<CCLabelEx> speedUpAddLabelList;

    private ArrayList<FlashSpriteVer2> moveFlashSpritelList;
    private ArrayList<FlashSpriteVer2> fadeOutFlashSpritelList;

    //----------------------------------------------------------------------------------------------------------
    // 값 설정
    //----------------------------------------------------------------------------------------------------------
    private CCLabelEx addExpNameLabel;
    private CCLabelEx addExpLabel;

    private CCLabelEx getMoneyNameLabel;
    private CCLabelEx getMoneyLabel;

    private CCLabelEx getGemLabel;
    private CCLabelEx getGemRobLabel;

    /**
     * Reference x for the reward rows: name labels are placed at it and value labels 20 units to
     * its right, 187 with the value set in initialization.
     */
    private float expBaseX;
    private float moneyBaseX;
    private float gemBaseX;
    private float exEPBaseX;

    /**
     * Event point amount from the gem battle result, pushed into exEventPointSprite when RESULT
     * starts.
     */
    private int addExPoint;

    private int updatePointSpriteCnt;

    private BattleHpAtSpPointSprite battleDeckHpPointSprite;
    private BattleHpAtSpPointSprite battleDeckAttackPointSprite;
    private BattleHpAtSpPointSprite battleDeckSpeedPointSprite;

    /**
     * Sums of the starting HP, attack and speed of every monster sprite passed in; they seed the
     * deck point sprites and the first per-special increase.
     */
    private float initTotalHp;
    private float initTotalAttack;
    private float initTotalSpeed;
    /**
     * Average speed times ten, so one unit is a tenth of a point; this matches the speed end
     * values the roll-up compares against and getDeckAvgSpeedStr, which multiplies by 0.1.
     */
    private float initAvgSpeed;


    private FlashSpriteVer2 hpUpArrowFlashSprite;
    private FlashSpriteVer2 attackUpArrowFlashSprite;
    private FlashSpriteVer2 speedUpArrowFlashSprite;

    private int nowExEventId;

    /**
     * Roll-up state for DECK_GRADE: the start flag is set 0.9 seconds after entry, each end flag
     * stops its row, and the counters grow on every tick of updatePointSpriteRollVer.
     */
    private boolean isUpdateAddPointStart;
    private boolean isHpUpdateAddPointEnd;
    private boolean isAttackUpdateAddPointEnd;
    private boolean isSpeedUpdateAddPointEnd;
    private int updateAddPoint;
    /**
     * Index of the label pair revealed on the next animationSpecialLabel call; it also picks the
     * placement slot, capped at SPECIAL_SKILL_ANI_MAX.
     */
    private int animationSpecialLabelCnt;
    private int updateAddPointDigitTen;
    private int updateAddPointDigitHun;
    private int updateAddPointDigitTho;


    /**
     * Placeholder labels created only when a row has no specials, centered on that row's top line.
     */
    private CCLabelEx notHpSkillLabel;
    private CCLabelEx notAttackSkillLabel;
    private CCLabelEx notSpeedSkillLabel;

    /**
     * Y of the topmost special label slot in each frame. Slots step down by 15, and
     * fadeInAnimationSpecialLabel starts a label 24 below its slot and moves it up into place.
     */
    public static final float SPECIAL_POSITION_TOP_HP = 349.0f;
    public static final float SPECIAL_POSITION_TOP_ATTACK = 239.0f;
    public static final float SPECIAL_POSITION_TOP_SPEED = 129.0f;

    /**
     * Highest slot index, so slots 0 to 2 hold three label pairs. From the fourth pair on, new
     * labels reuse slot 2 while older ones move up or fade out.
     */
    public static final int SPECIAL_SKILL_ANI_MAX = 2;




    public static final int DECK_GRADE_LOSE_INVALID = 0;
    public static final int DECK_GRADE_LOSE_LONG_BATTLE = 1;
    public static final int DECK_GRADE_LOSE = 2;
    public static final int DECK_GRADE_HP_LOSE = 3;
    public static final int DECK_GRADE_MORE_HP_LOSE = 4;
    public static final int DECK_GRADE_ATTACK_LOSE = 5;
    public static final int DECK_GRADE_MORE_ATTACK_LOSE = 6;
    public static final int DECK_GRADE_SPEED_LOSE = 7;
    public static final int DECK_GRADE_MORE_SPEED_LOSE = 8;
    public static final int DECK_GRADE_ALL_LOSE = 9;
    public static final int DECK_GRADE_BAD_LUCK_LOSE = 10;

    public static final int DECK_GRADE_WIN_INVALID = 0;
    public static final int DECK_GRADE_WIN_LONG_BATTLE = 1;
    public static final int DECK_GRADE_WIN = 2;
    public static final int DECK_GRADE_HP_WIN = 3;
    public static final int DECK_GRADE_MORE_HP_WIN = 4;
    public static final int DECK_GRADE_ATTACK_WIN = 5;
    public static final int DECK_GRADE_MORE_ATTACK_WIN = 6;
    public static final int DECK_GRADE_SPEED_WIN = 7;
    public static final int DECK_GRADE_MORE_SPEED_WIN = 8;
    public static final int DECK_GRADE_ALL_WIN = 9;
    public static final int DECK_GRADE_MORE_ALL_WIN = 10;



    //----------------------------------------------------------------------------------------------------------
    // 생성자
    //----------------------------------------------------------------------------------------------------------

    private BattleEndSprite(boolean isParentScene) {
        // isParentScene is handed straight to CCSpriteEx; the constructor is private, so instances
        // come from nodeWithBattleParam, which always runs initWithBattleParam.
        super(isParentScene);
    }

    /**
     * Creates the node and builds all its children immediately; the step stays INVALID until
     * initViewStep chooses the first one.
     */
    public static BattleEndSprite nodeWithBattleParam(BattleData _battleData, int _bViewer, boolean _isViewWin, boolean _isTrap, BattleMonster _mvpBMon, ArrayList<BattleMonsterSprite> _battleMonsterSpriteList, boolean isParentScene) {
        BattleEndSprite obj = new BattleEndSprite(isParentScene);
        obj.initWithBattleParam(_battleData, _bViewer, _isViewWin, _isTrap, _mvpBMon, _battleMonsterSpriteList);
        return obj;
    }


    /**
     * Builds every child node up front: the background, frames, blur and animations shared by all
     * steps, then the reward labels, grade sprites, per-special labels, deck point sprites and the
     * monster grade sprite. Later steps only toggle visibility, so any node a step shows must be
     * created here or be null-checked there.
     */
    public void initWithBattleParam(BattleData _battleData, int _bViewer, boolean _isViewWin, boolean _isTrap, BattleMonster _mvpBMon, ArrayList<BattleMonsterSprite> _battleMonsterSpriteList) {
        // No step is active yet; changeViewStep and nextViewStep compute from this value.
        battleEndViewStep = -1;

        this.isBraveGame = _battleData.isBraveGameBattle();

        this.bViewer = _bViewer;
        this.isViewWin = _isViewWin;
        this.isTrap = _isTrap;
        this.isNoResult = false;

        String bgFileName = null;
        String frameFileName = null;
        String[] resultDatNames = null;
        String[] datFiles = null;
        ArrayList<byte[]> dataList = null;

        // Win and lose pick a different background, frame image and animation data set.
        if(isViewWin){
            bgFileName = "ips_ba_win_bg.png";
            frameFileName = "ips_ba_result2_rula_01.png";
            resultDatNames = win_str;
            datFiles = resultDatNames;
            dataList = FlashDataCache.sharedDataCache().addDataFiles(resultDatNames);
        }
        else{
            bgFileName = "ips_ba_lose_bg.png";
            frameFileName = "ips_ba_result2_rula_02.png";
            resultDatNames = lose_str;
            datFiles = resultDatNames;
            dataList = FlashDataCache.sharedDataCache().addDataFiles(resultDatNames);
        }

        // 앤드 BG
        this.endBgSprite = CCSpriteEx.sprite(bgFileName, false);
        // If the file sprite cannot be made, a texture from ResourceManager is tried, and failing
        // that the common background from GameManager is used.
        if( this.endBgSprite == null){
            CCTexture2D texture = ResourceManager.getUiResourceTexture(bgFileName);
            if(texture != null){
                this.endBgSprite = CCSpriteEx.sprite(texture, false);
            }
            else{
                this.endBgSprite = GameManager.getInstance().createCommonBgSprite(false);
            }
        }

        // 프레임
        this.topFrameSprite = CCSpriteEx.sprite(frameFileName, false);
        // One frame image serves both the top and bottom edges; the bottom copy is rotated 180
        // degrees.
        this.bottomFrameSprite = CCSpriteEx.sprite(frameFileName, false);
        this.topFrameSprite.setPosition(160.0f   , 436.0f, true);
        this.bottomFrameSprite.setPosition(160.0f   , 54.0f, true);
        this.bottomFrameSprite.setRotation(180.0f);
        this.addChild(this.topFrameSprite, BE_S_Z_END_OBJ);
        this.addChild(this.bottomFrameSprite, BE_S_Z_END_OBJ);

        // 문구
        this.resultStringSprite = CCSpriteEx.sprite("ips_ba_result2_txt_01.png", false);
        this.deckStatusStringSprite = CCSpriteEx.sprite("ips_ba_result2_txt_02.png", false);
        this.cardStatusStringSprite = CCSpriteEx.sprite("ips_ba_result2_txt_03.png", false);
        this.resultStringSprite.setPosition(160.0f   , 423.0f, true);
        this.deckStatusStringSprite.setPosition(160.0f   , 423.0f, true);
        this.cardStatusStringSprite.setPosition(160.0f   , 423.0f, true);
        this.addChild(this.resultStringSprite, BE_S_Z_END_OBJ);
        this.addChild(this.deckStatusStringSprite, BE_S_Z_END_OBJ);
        this.addChild(this.cardStatusStringSprite, BE_S_Z_END_OBJ);


        // 블러
        this.blurSprite = CCSpriteEx.sprite("ips_ba_result_blur_01.png", false);
        this.blurSprite.setPosition(160.0f   , 240.0f, true);
        // Stretches the blur horizontally to 320 units whatever its texture width, so a 160-wide
        // texture gets scale 2.
        this.blurSprite.setScaleX(320.0f/this.blurSprite.getWidth());
        this.addChild(this.blurSprite, BE_S_Z_END_BG_WHITE);

        // 승,패
        this.winLoseAniSprite = FlashSpriteVer2.spriteWithDataList(dataList, datFiles, false);
        // The animation node stays attached after finishing, so initViewStep and viewStepStop can
        // still play and stop it.
        this.winLoseAniSprite.setRemoveOnFinish(false);
        this.winLoseAniSprite.prepDefaultAniSpriteAll();

        // 빛(승리)
        if(isViewWin){
            resultDatNames = win_loop_str;
            datFiles = resultDatNames;
            dataList = FlashDataCache.sharedDataCache().addDataFiles(resultDatNames);
            this.lightAniSprite = FlashSpriteVer2.spriteWithDataList(dataList, datFiles, false);
            this.lightAniSprite.setRemoveOnFinish(false);
            this.lightAniSprite.prepDefaultAniSpriteAll();
            this.lightAniSprite.setPosition(GameConst.CGPointCenter, true);

            this.addChild(this.lightAniSprite, BE_S_Z_END_LIGHT);
        }
        else{
            this.lightAniSprite = null;
        }

        this.endBgSprite.setPosition(GameConst.CGPointCenter, true);
        this.winLoseAniSprite.setPosition(GameConst.CGPointCenter, true);
        this.addChild(this.endBgSprite, BE_S_Z_END_BG);
        this.addChild(this.winLoseAniSprite, BE_S_Z_END_WIN_LOSE);

        this.topBarSprite = CCSpriteEx.sprite("ips_ba_result_rule_01.png", false);
        this.btmBarSprite = CCSpriteEx.sprite("ips_ba_result_rule_01.png", false);
        // A negative x scale mirrors the shared rule image for the bottom bar.
        this.btmBarSprite.setScaleX(-1.0f);
        this.addChild(this.topBarSprite, BE_S_Z_END_OBJ);
        this.addChild(this.btmBarSprite, BE_S_Z_END_OBJ);

        this.addExpNameLabel = null;
        this.addExpLabel = null;

        this.getMoneyNameLabel = null;
        this.getMoneyLabel = null;


        this.getGemLabel = null;
        this.getGemRobLabel = null;

        this.expBaseX = 167.0f;
        this.moneyBaseX = 167.0f;
        this.gemBaseX = 0.0f;
        this.exEPBaseX = 167.0f;

        float resultY = 197.0f;
        float resultDiffH = 26.0f;

        // Each string is null when its row does not apply to this viewer and result; the null
        // pattern decides which labels exist and whether isNoResult is set.
        String addExpStr = getAddExpStr(_battleData, this.bViewer);
        String getMoneyStr = getGetMoneyStr(_battleData, this.bViewer);
        String gemStr = getGemStr(_battleData, this.bViewer);
        String exEPStr = getExEventPointStr(_battleData, this.bViewer);

        addExPoint = _battleData.getGemBattleResult().getAddExEventRes().getAddExEventPoint();

        // isNoResult is set only when all four strings are null; a "+0" exp string still counts as
        // a result even though no exp row is built below.
        if(addExpStr == null && getMoneyStr == null && gemStr == null && exEPStr == null){
            this.isNoResult = true;
        }
        else{
            int lineCnt = 0;
            if(addExpStr != null){
                lineCnt = lineCnt + 1;
            }

            if(getMoneyStr != null){
                lineCnt = lineCnt + 1;
            }

            if(gemStr != null){
                lineCnt = lineCnt + 1;
            }

            if(exEPStr != null && gemStr == null){
                lineCnt = lineCnt + 1;
            }
        }

        if(this.isBraveGame){
        }

        // addExp
        if(addExpStr != null){
            // An exp gain of exactly zero builds no exp row, leaving addExpNameLabel null so the
            // RESULT step skips it.
            if(!addExpStr.equals("+0")){
                this.addExpNameLabel = CCLabelEx.labelWithStringHiraW6(String.format("%s%s :", "획득", "경험치"), 15, false);
                this.addExpLabel = CCLabelEx.labelWithStringHiraW6(addExpStr, 15, false);

                this.addExpNameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, this.expBaseX, resultY, 1.0f, 0.5f , true);
                this.addExpLabel.setLabelParam(ccColor3B.ccc3(255, 96, 0), this.expBaseX + 20.0f, resultY, 0.0f, 0.5f , true);

                this.addChild(this.addExpNameLabel, BE_S_Z_END_OBJ);
                this.addChild(this.addExpLabel, BE_S_Z_END_OBJ);

                this.expLineSprite = CCSpriteEx.sprite("ips_ba_result2_line_01.png", false);
                this.expLineSprite.setPosition(160.0f   , 190.0f, true);
                this.addChild(this.expLineSprite, BE_S_Z_END_OBJ);

                resultY = resultY - resultDiffH;
            }
        }

        // getMoney
        if(getMoneyStr != null){
            // Name text and sign come from getMoneyPattern; this block only runs for patterns 1
            // and 2, since getGetMoneyStr returns null for pattern 0.
            this.getMoneyNameLabel = CCLabelEx.labelWithStringHiraW6(getGetMoneyNameStr(_battleData, this.bViewer), 15);
            this.getMoneyLabel = CCLabelEx.labelWithStringHiraW6(getMoneyStr, 15);

            this.getMoneyNameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, this.moneyBaseX, 176.0f, 1.0f, 0.5f , true);

            getMoney(_battleData, this.bViewer);

            // Money value color is orange on a win and red on a loss.
            ccColor3B maneyColor = ccColor3B.ccc3(255, 0, 0);
            if(isViewWin){
                maneyColor = ccColor3B.ccc3(255, 96, 0);
            }
            this.getMoneyLabel.setLabelParam(maneyColor, this.expBaseX + 20.0f, 176.0f, 0.0f, 0.5f , true);

            this.addChild(this.getMoneyNameLabel, BE_S_Z_END_OBJ);
            this.addChild(this.getMoneyLabel, BE_S_Z_END_OBJ);

            this.moneyLineSprite = CCSpriteEx.sprite("ips_ba_result2_line_01.png", false);
            this.moneyLineSprite.setPosition(160.0f   , 169.0f, true);
            this.addChild(this.moneyLineSprite, BE_S_Z_END_OBJ);

            resultY = resultY - resultDiffH;
        }

        // getGem
        if(gemStr != null) {
            // Gem label color comes from the last decimal digit of the gem id: digits 1 to 6 map
            // to the colors below, and any other digit keeps white.
            ccColor3B gemColor = ccColor3B.ccc3(255, 255, 255);

            // 젬 ID의 마지막 자리로 색상 결정
            String gemIdString = String.format("%d", _battleData.getGemBattleResult().getGemId());
            String colorIdString = gemIdString.substring(gemIdString.length() - 1);

            // Example: gem id 2013 ends in 3 and gets (255,120,0); id 2010 ends in 0 and stays
            // white.
            switch(Integer.parseInt(colorIdString)){
                case 1:
                    gemColor = ccColor3B.ccc3(255, 0, 0);
                    break;

                case 2:
                    gemColor = ccColor3B.ccc3(255, 60, 0);
                    break;

                case 3:
                    gemColor = ccColor3B.ccc3(255, 120, 0);
                    break;

                case 4:
                    gemColor = ccColor3B.ccc3(50, 200, 0);
                    break;

                case 5:
                    gemColor = ccColor3B.ccc3(0, 100, 255);
                    break;

                case 6:
                    gemColor = ccColor3B.ccc3(120, 0, 255);
                    break;

                default:
                    break;
            }


            // Wording depends on both the win state and bViewer; for bViewer values other than 0
            // and 1 it stays empty, leaving the second gem label blank.
            String gemRobString = "";

            if( this.isViewWin == true && this.bViewer == 0 ) {
                gemRobString = " 뺏기에 성공함";

            } else if( this.isViewWin == false && this.bViewer == 0 ) {
                gemRobString = " 뺏기에 실패함";

            } else if( this.isViewWin == true && this.bViewer == 1 ) {
                gemRobString = " 방어에 성공함";

            } else if( this.isViewWin == false && this.bViewer == 1 ) {
                gemRobString = " 방어에 실패함";
            }

            this.getGemLabel = CCLabelEx.labelWithStringHiraW6(GemInfo.getGemName(_battleData.getGemBattleResult().getGemId()), 15, false);
            this.getGemRobLabel = CCLabelEx.labelWithStringHiraW6(String.format("%s", gemRobString), 15, false);

            // Both gem labels are centered 6 units left of moneyBaseX, at y 152 and 135.
            this.getGemLabel.setLabelParam(gemColor, this.moneyBaseX - 6.0f, 152.0f, 0.5f, 0.5f , true);
            this.getGemRobLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, this.moneyBaseX - 6.0f, 135.0f, 0.5f, 0.5f , true);


            this.addChild(this.getGemLabel, BE_S_Z_END_OBJ);
            this.addChild(this.getGemRobLabel, BE_S_Z_END_OBJ);
        }

        // exEP
        if(exEPStr != null) {
            // Event points get their own frame and ExEventPointSprite; the sprite's value is
            // filled in only when RESULT starts, through updateExEventPointSprite.
            this.exPointFrameSprite = CCSpriteEx.sprite("ips_ba_result2_frame_03.png", false);
            this.exPointFrameSprite.setPosition(160.0f   , 95.0f, true);
            this.addChild(this.exPointFrameSprite, BE_S_Z_END_EX_FRAME);

            exEventPointSprite = ExEventPointSprite.nodeWithEventPointSpace(0, 0.0f, 5.0f, false);

            // Position depends on the sprite's width, so it is set again after every refresh.
            this.setExEventPointPos();

            // 타이틀 감춤
            this.exEventPointSprite.getTitleSprite().setVisible(false);

            this.addChild(this.exEventPointSprite, BE_S_Z_END_OBJ);
        }

        //----------------------------------------------------------------------------------------------------------
        // 배틀 그레이드
        //----------------------------------------------------------------------------------------------------------
        battleGradeSpriteList = new ArrayList<BattleGradeSprite>();

        // The first argument is 1 for attack, 2 for HP and 3 for speed, while the list order below
        // is HP, attack, speed.
        BattleGradeSprite atkGrade = BattleGradeSprite.nodeWithBattleGradeParam(1, _battleData.getBattleGradeResult().getAttackGrade(), _battleData.getBattleGradeResult().getAttackComment(), false);
        BattleGradeSprite hpGrade = BattleGradeSprite.nodeWithBattleGradeParam(2, _battleData.getBattleGradeResult().getHpGrade(), _battleData.getBattleGradeResult().getHpComment(), false);
        BattleGradeSprite speedGrade = BattleGradeSprite.nodeWithBattleGradeParam(3, _battleData.getBattleGradeResult().getSpeedGrade(), _battleData.getBattleGradeResult().getSpeedComment(), false);

        battleGradeSpriteList.add(hpGrade);
        battleGradeSpriteList.add(atkGrade);
        battleGradeSpriteList.add(speedGrade);

        // 추가
        int i = 0;
        // Sprites stack downward 58 units apart in list order: HP at y 370, attack at 312, speed
        // at 254.
        for(BattleGradeSprite bgSprite : battleGradeSpriteList){
            bgSprite.setPosition(160.0f + (0/2)   , 370.0f - (i*58), true);
            this.addChild(bgSprite, BE_S_Z_END_OBJ);
            i = i + 1;
        }

        this.deckStatusDisplayFlg = _battleData.getBattleGradeResult().isDeckStatusDisplayFlg();

        //----------------------------------------------------------------------------------------
        hpUpSpecialNameLabelList = new ArrayList<CCLabelEx>();
        hpUpAddLabelList = new ArrayList<CCLabelEx>();

        attackUpSpecialNameLabelList = new ArrayList<CCLabelEx>();
        attackUpAddLabelList = new ArrayList<CCLabelEx>();

        speedUpSpecialNameLabelList = new ArrayList<CCLabelEx>();
        speedUpAddLabelList = new ArrayList<CCLabelEx>();

        battleHpUpSpecialList = new ArrayList<BattleHpUpSpecial>();
        battleAttackUpSpecialList = new ArrayList<BattleAttackUpSpecial>();
        battleSpeedUpSpecialList = new ArrayList<BattleSpeedUpSpecial>();

        // The roll-up and arrow checks read these snapshot lists, while the label loops below read
        // the grade result directly.
        battleHpUpSpecialList.addAll(_battleData.getBattleGradeResult().getBattleHpUpSpecialList());
        battleAttackUpSpecialList.addAll(_battleData.getBattleGradeResult().getBattleAttackUpSpecialList());
        battleSpeedUpSpecialList.addAll(_battleData.getBattleGradeResult().getBattleSpeedUpSpecialList());


        //-------------------------------------------------------------------------------------------
        // 계산
        //-------------------------------------------------------------------------------------------
        this.initTotalHp = 0.0f;
        this.initTotalAttack = 0.0f;
        this.initTotalSpeed = 0.0f;

        // Every monster sprite contributes its starting HP, attack and speed; for speeds 12, 15
        // and 18 the speed total is 45.
        for(int idx=0;idx<_battleMonsterSpriteList.size();idx++){
            BattleMonsterSprite battleMonsterSprite = _battleMonsterSpriteList.get(idx);

            int initHp = battleMonsterSprite.getbMon().getMonHp();
            SNGUtil.logD("initHp | %d |", initHp);
            this.initTotalHp = this.initTotalHp + initHp;

            int initAttack = battleMonsterSprite.getbMon().getMonAttack();
            SNGUtil.logD("initAttack | %d |", initAttack);
            this.initTotalAttack = this.initTotalAttack + initAttack;

            int initSpeed = battleMonsterSprite.getbMon().getMonSpeed();
            SNGUtil.logD("initSpeed | %d |", initSpeed);
            this.initTotalSpeed = this.initTotalSpeed + initSpeed;
        }

        SNGUtil.logD("initTotalHp | %f |", this.initTotalHp);
        SNGUtil.logD("initTotalAttack | %f |", this.initTotalAttack);
        SNGUtil.logD("initTotalSpeed | %f |", this.initTotalSpeed);

        // Divides by the monster count and scales by ten: 45 over 3 monsters gives 15, stored as
        // 150.
        this.initAvgSpeed = (this.initTotalSpeed / _battleMonsterSpriteList.size()) * 10.0f;

        SNGUtil.logD("initAvgSpeed | %f |", this.initAvgSpeed / 10.0f);


        //-------------------------------------------------------------------------------------------
        // HP
        //-------------------------------------------------------------------------------------------
        this.hpStatusFrame = CCSpriteEx.sprite("ips_ba_result2_frame_01.png", false);
        this.hpStatusFrame.setPosition(160.0f   , 350.0f, true);
        this.addChild(this.hpStatusFrame, BE_S_Z_END_GRADE_FRAME);

        // Running total that turns each special's cumulative deck HP into its own increase. With a
        // start of 1000 and specials ending at 1200 and then 1350, the labels read +200 and +150.
        int tempHpTotal = (int)this.initTotalHp;

        for( BattleHpUpSpecial battleHpUpSpecial : _battleData.getBattleGradeResult().getBattleHpUpSpecialList() ){
            // Label color follows the first digit of the special id, through getKindColortParam.
            ccColor3B kindColor = getKindColortParam(battleHpUpSpecial.getHpUpSpecialId());

            // 이름
            String specialNameString = SpecialInfo.getSpecialName(battleHpUpSpecial.getHpUpSpecialId(), 1);
            CCLabelEx hpUpSpecialNameLabel = CCLabelEx.labelWithStringHiraW6(specialNameString, 12, false);
            // Labels start at the origin; fadeInAnimationSpecialLabel gives them their real
            // position when they are revealed.
            hpUpSpecialNameLabel.setLabelParam(kindColor, 0, 0, 1.0f, 0.5f, true);
            this.hpUpSpecialNameLabelList.add(hpUpSpecialNameLabel);
            this.addChild(hpUpSpecialNameLabel, BE_S_Z_END_OBJ);

            // 숫자
            int addHp = battleHpUpSpecial.getAfterDeckTotalHp() - tempHpTotal;

            SNGUtil.logD("battleHpUpSpecial.afterDeckTotalHp | %d |", battleHpUpSpecial.getAfterDeckTotalHp());

            CCLabelEx hpUpAddLabel = CCLabelEx.labelWithStringHiraW3(String.format("+%d", addHp), 15, false);
            hpUpAddLabel.setLabelParam(kindColor, 0, 0, 0.0f, 0.5f, true);
            this.hpUpAddLabelList.add(hpUpAddLabel);
            this.addChild(hpUpAddLabel, BE_S_Z_END_OBJ);

            tempHpTotal = battleHpUpSpecial.getAfterDeckTotalHp();
        }

        this.notHpSkillLabel = null;
        // With no HP specials, a single placeholder line is shown in the frame instead.
        if(hpUpSpecialNameLabelList.size() == 0){
            String hplabelString = "발동 스킬이 없습니다.";
            this.notHpSkillLabel = CCLabelEx.labelWithStringHiraW3(String.format("%s", hplabelString), 12, false);
            this.notHpSkillLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 160.0f   , 349.0f, 0.5f, 0.5f, true);
            this.addChild(this.notHpSkillLabel, BE_S_Z_END_OBJ);
        }

        //-------------------------------------------------------------------------------------------
        // Attack
        //-------------------------------------------------------------------------------------------
        this.attackStatusFrame = CCSpriteEx.sprite("ips_ba_result2_frame_01.png", false);
        this.attackStatusFrame.setPosition(160.0f   , 240.0f, true);
        this.addChild(this.attackStatusFrame, BE_S_Z_END_GRADE_FRAME);



        // Attack increases are derived the same way as HP, from cumulative deck attack totals.
        int tempAttackTotal = (int)this.initTotalAttack;

        for( BattleAttackUpSpecial battleAttackUpSpecial : _battleData.getBattleGradeResult().getBattleAttackUpSpecialList() ){
            ccColor3B kindColor = getKindColortParam(battleAttackUpSpecial.getAttackUpSpecialId());

            // 이름
            String specialNameString = SpecialInfo.getSpecialName(battleAttackUpSpecial.getAttackUpSpecialId(), 1);
            CCLabelEx attackUpSpecialNameLabel = CCLabelEx.labelWithStringHiraW6(specialNameString, 12, false);
            attackUpSpecialNameLabel.setLabelParam(kindColor, 0, 0, 1.0f, 0.5f, true);
            this.attackUpSpecialNameLabelList.add(attackUpSpecialNameLabel);
            this.addChild(attackUpSpecialNameLabel, BE_S_Z_END_OBJ);

            // 숫자
            int addAttack = battleAttackUpSpecial.getAfterDeckTotalAttack() - tempAttackTotal;

            SNGUtil.logD("battleAttackUpSpecial.afterDeckTotalAttack | %d |", battleAttackUpSpecial.getAfterDeckTotalAttack());

            CCLabelEx attackUpAddLabel = CCLabelEx.labelWithStringHiraW3(String.format("+%d", addAttack), 15, false);
            attackUpAddLabel.setLabelParam(kindColor, 0, 0, 0.0f, 0.5f, true);
            this.attackUpAddLabelList.add(attackUpAddLabel);
            this.addChild(attackUpAddLabel, BE_S_Z_END_OBJ);

            tempAttackTotal = battleAttackUpSpecial.getAfterDeckTotalAttack();
        }

        this.notAttackSkillLabel = null;
        if(attackUpSpecialNameLabelList.size() == 0){
            String attacklabelString = "발동 스킬이 없습니다.";
            this.notAttackSkillLabel = CCLabelEx.labelWithStringHiraW3(String.format("%s", attacklabelString), 12, false);
            this.notAttackSkillLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 160.0f   , 239.0f, 0.5f, 0.5f, true);
            this.addChild(this.notAttackSkillLabel, BE_S_Z_END_OBJ);
        }

        //-------------------------------------------------------------------------------------------
        // Speed
        //-------------------------------------------------------------------------------------------
        this.speedStatusFrame = CCSpriteEx.sprite("ips_ba_result2_frame_01.png", false);
        this.speedStatusFrame.setPosition(160.0f   , 130.0f, true);
        this.addChild(this.speedStatusFrame, BE_S_Z_END_GRADE_FRAME);

        // Starts true and is cleared by the loop below under its zero condition.
        this.isViewSpeedAni = true;

        for( BattleSpeedUpSpecial battleSpeedUpSpecial : _battleData.getBattleGradeResult().getBattleSpeedUpSpecialList() ){
            ccColor3B kindColor = getKindColortParam(battleSpeedUpSpecial.getSpeedUpSpecialId());

            // 이름
            String specialNameString = SpecialInfo.getSpecialName(battleSpeedUpSpecial.getSpeedUpSpecialId(), 1);
            CCLabelEx speedUpSpecialNameLabel = CCLabelEx.labelWithStringHiraW6(specialNameString, 12, false);
            speedUpSpecialNameLabel.setLabelParam(kindColor, 0, 0, 1.0f, 0.5f, true);
            this.speedUpSpecialNameLabelList.add(speedUpSpecialNameLabel);
            this.addChild(speedUpSpecialNameLabel, BE_S_Z_END_OBJ);

            // 숫자
            CCLabelEx speedUpAddLabel = CCLabelEx.labelWithStringHiraW3(String.format("+%d", battleSpeedUpSpecial.getAfterAddSpeed()), 15, false);
            speedUpAddLabel.setLabelParam(kindColor, 0, 0, 0.0f, 0.5f, true);
            this.speedUpAddLabelList.add(speedUpAddLabel);
            this.addChild(speedUpAddLabel, BE_S_Z_END_OBJ);

            // A special with both added speed and deck average speed at zero turns off every speed
            // animation for this screen, not just its own label.
            if(battleSpeedUpSpecial.getAfterAddSpeed() == 0 && battleSpeedUpSpecial.getAfterDeckAvgSpeed() == 0 ){
                this.isViewSpeedAni = false;
            }
        }

        this.notSpeedSkillLabel = null;
        if(speedUpSpecialNameLabelList.size() == 0){
            String speedlabelString = "발동 스킬이 없습니다.";
            this.notSpeedSkillLabel = CCLabelEx.labelWithStringHiraW3(String.format("%s", speedlabelString), 12, false);
            this.notSpeedSkillLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 160.0f   , 129.0f, 0.5f, 0.5f, true);
            this.addChild(this.notSpeedSkillLabel, BE_S_Z_END_OBJ);
        }


        //-------------------------------------------------------------------------------------------
        // 합계
        //-------------------------------------------------------------------------------------------
        this.battleDeckHpPointSprite = BattleHpAtSpPointSprite.nodeWithDeckHpAtSpPoint((int)this.initTotalHp, 0, false, "ips_ba_result2_txt_04.png", false);
        this.battleDeckHpPointSprite.setPosition(160.0f   , 380.0f, true);

        this.addChild(this.battleDeckHpPointSprite, BE_S_Z_END_OBJ);


        this.battleDeckAttackPointSprite = BattleHpAtSpPointSprite.nodeWithDeckHpAtSpPoint((int)this.initTotalAttack, 0, false, "ips_ba_result2_txt_05.png", false);
        this.battleDeckAttackPointSprite.setPosition(160.0f   , 270.0f, true);

        this.addChild(this.battleDeckAttackPointSprite, BE_S_Z_END_OBJ);


        this.battleDeckSpeedPointSprite = BattleHpAtSpPointSprite.nodeWithDeckHpAtSpPoint((int)this.initAvgSpeed, 0, true, "ips_ba_result2_txt_06.png", false);
        this.battleDeckSpeedPointSprite.setPosition(160.0f   , 160.0f, true);

        this.addChild(this.battleDeckSpeedPointSprite, BE_S_Z_END_OBJ);

        //----------------------------------------------------------------------------------------------------------
        // 몬스터 등급
        //----------------------------------------------------------------------------------------------------------
        this.battleMonsterGradeSprite = BattleMonsterGradeSprite.nodeWithBattleGradeParam(_battleData.getBattleGradeResult(), this.bViewer, this.isViewWin, _battleMonsterSpriteList, false);
        this.battleMonsterGradeSprite.setPosition(0.0f   , 0.0f, true);
        this.addChild(this.battleMonsterGradeSprite, BE_S_Z_END_OBJ);


        this.rankAniSeId = 3501;



        //----------------------------------------------------------------------------------------------------------
        // 브레이브
        //----------------------------------------------------------------------------------------------------------
        if(this.isBraveGame){
            this.bgGetSprite = null;
            this.bgGetNumSprite = null;
            this.bgOldPointNumSprite = null;
            this.bgOldPointUnitSprite = null;
            this.arrowSprite = null;
            this.bgPointNumSprite = null;
            this.bgPointUnitSprite = null;
            this.rankHeadSprite = null;
            this.rankUnitSprite = null;
            this.rankAniSprite = null;
            this.manStampSprite = null;
            this.womanStampSprite = null;

        }
        else{
            this.bgGetSprite = null;
            this.bgGetNumSprite = null;
            this.bgOldPointNumSprite = null;
            this.bgOldPointUnitSprite = null;
            this.arrowSprite = null;
            this.bgPointNumSprite = null;
            this.bgPointUnitSprite = null;
            this.rankHeadSprite = null;
            this.rankUnitSprite = null;
            this.rankAniSprite = null;
            this.manStampSprite = null;
            this.womanStampSprite = null;
        }


    }

    /**
     * Only bViewer 0 gets an exp string, built with a plus sign and comma grouping; other viewers
     * get null and no exp row.
     */
    public String getAddExpStr(BattleData _battleData, int _bViewer){
        String addExpStr = null;
        if(_bViewer == 0){
            addExpStr = String.format("+%s", SNGUtil.numToCommaString(_battleData.getExpCommonRes().getAddExp()));
        }

        return addExpStr;
    }

    /**
     * Classifies the money change for the viewer: 1 is a gain, 2 is a loss, 0 is none. bViewer 0
     * gains on a positive amount and bViewer 1 on a negative one, so 500 is pattern 1 for viewer 0
     * and pattern 2 for viewer 1. An amount of zero, or any other viewer, gives 0.
     */
    public int getMoneyPattern(BattleData _battleData, int _bViewer){
        int getMoney = _battleData.getGetMoney();

        // 1: 획득, 2: 빼앗김, 0: 없음
        int patType = 0;
        if( (_bViewer == 0 && getMoney > 0 ) ||
                (_bViewer == 1 && getMoney < 0) ){
            patType = 1;
        }
        else if( (_bViewer == 0 && getMoney < 0 ) ||
                (_bViewer == 1 && getMoney > 0) ) {
            patType = 2;
        }

        return patType;
    }

    /**
     * Signed amount from the viewer's side: the magnitude of the battle amount, negated for
     * pattern 2. Viewer 1 with 500 and viewer 0 with -500 both get -500, while pattern 0 returns
     * the plain magnitude.
     */
    public int getMoney(BattleData _battleData, int _bViewer){
        int pat = this.getMoneyPattern(_battleData, _bViewer);
        int retMoney = Math.abs(_battleData.getGetMoney());

        if(pat == 1){
        }
        else if(pat == 2) {
            retMoney = retMoney * -1;

        }

        return retMoney;
    }

    /**
     * Row label for money, chosen by the same pattern; null for pattern 0.
     */
    public String getGetMoneyNameStr(BattleData _battleData, int _bViewer){
        int pat = this.getMoneyPattern(_battleData, _bViewer);
        String getMoneyNameStr = null;

        if(pat == 1){
            getMoneyNameStr = String.format("%s%s :", "획득", "골드");
        }
        else if(pat == 2) {
            getMoneyNameStr = String.format("%s%s :", "빼앗김", "골드");
        }

        return getMoneyNameStr;
    }


    /**
     * Value text takes its sign from the pattern and its magnitude from
     * GameManager.gameMoneyUnitStr; null when the pattern is 0.
     */
    public String getGetMoneyStr(BattleData _battleData, int _bViewer){
        int pat = this.getMoneyPattern(_battleData, _bViewer);
        int getMoney = _battleData.getGetMoney();

        String getMoneyStr = null;

        if(pat == 1){
            getMoneyStr = String.format("+%s", GameManager.gameMoneyUnitStr(Math.abs(getMoney)));
        }
        else if(pat == 2) {
            getMoneyStr = String.format("-%s", GameManager.gameMoneyUnitStr(Math.abs(getMoney)));
        }

        return getMoneyStr;
    }

    /**
     * Non-null only for a nonzero gem id and bViewer 0 or 1; initWithBattleParam only tests it for
     * null and builds the gem labels from GemInfo itself.
     */
    public String getGemStr(BattleData _battleData, int _bViewer){
        String gemStr = null;

        if(_battleData.getGemBattleResult().getGemId() != 0){
            if(_bViewer == 0){
                gemStr = String.format("보물 ", GemInfo.getGemName(_battleData.getGemBattleResult().getGemId()));
            }
            else if(_bViewer == 1){
                gemStr = String.format("보물 ", GemInfo.getGemName(_battleData.getGemBattleResult().getGemId()));
            }
        }

        return gemStr;
    }


    /**
     * Only bViewer 0 can get event point text, and only when the event result reports points as
     * enabled.
     */
    public String getExEventPointStr(BattleData _battleData, int _bViewer){
        String addExEPStr = null;

        if(_bViewer == 0){

            if(_battleData.getGemBattleResult().getAddExEventRes().checkAddExEventPointEnable()){
                addExEPStr = String.format("+%s", ExEventInfo.getExEventPointStrWithUnitAndComma(_battleData.getGemBattleResult().getAddExEventRes().getAddExEventPoint()));
            }
        }

        return addExEPStr;
    }

    /**
     * Plain decimal text of a deck total from the grade result.
     */
    public String getDeckTotalHpStr(BattleData _battleData){
        String deckTotalHpStr = String.format("%d", _battleData.getBattleGradeResult().getDeckTotalHp());
        return deckTotalHpStr;
    }

    public String getDeckTotalMaxHpStr(BattleData _battleData){
        String deckTotalMaxHpStr = String.format("%d", _battleData.getBattleGradeResult().getDeckTotalMaxHp());
        return deckTotalMaxHpStr;
    }

    public String getDeckTotalAttackStr(BattleData _battleData){
        String deckTotalAttackStr = String.format("%d", _battleData.getBattleGradeResult().getDeckTotalAttack());
        return deckTotalAttackStr;
    }

    public String getDeckTotalMaxAttackStr(BattleData _battleData){
        String deckTotalMaxAttackStr = String.format("%d", _battleData.getBattleGradeResult().getDeckTotalMaxAttack());
        return deckTotalMaxAttackStr;
    }

    /**
     * Speed values are stored in tenths, so 153 formats as 15.3.
     */
    public String getDeckAvgSpeedStr(BattleData _battleData){
        String deckAvgSpeedStr = String.format("%.1f", (0.1f * _battleData.getBattleGradeResult().getDeckAvgSpeed()));
        return deckAvgSpeedStr;
    }

    public String getDeckAvgMaxSpeedStr(BattleData _battleData){
        String deckAvgMaxSpeedStr = String.format("%.1f", (0.1f * _battleData.getBattleGradeResult().getDeckAvgMaxSpeed()));
        return deckAvgMaxSpeedStr;
    }

    /**
     * Null-tolerant visibility setter, so steps can toggle optional nodes such as the light loop
     * or skipped reward labels without their own checks.
     */
    public void setNodeVisible(CCNode _node, boolean _isVisible){
        if(_node != null){
            _node.setVisible(_isVisible);
        }
    }

    /**
     * A null list is ignored, but every element of a given list must be non-null.
     */
    public void setArrayNodeVisible(ArrayList<? extends CCNode> _nodeList, boolean _isVisible){
        if(_nodeList != null){
            for(CCNode node : _nodeList){
                node.setVisible(_isVisible);
            }
        }
    }

    /**
     * Calls the no-argument method named by _sel on each element through SNGUtil.performSelector;
     * used to start and stop the grade sprites' animations by name.
     */
    public void exeArrayNodeSelector(ArrayList<?> _nodeList, String _sel){
        if(_nodeList != null && _sel != null){
            for(Object node : _nodeList){
                SNGUtil.performSelector(node, _sel);
            }
        }
    }

    /**
     * Variant without a completion callback.
     */
    public void runFadeInAction(CCSprite _sprite, float _waitTime, float _moveTime, CGPoint _pos){
        this.runFadeInAction(_sprite, _waitTime, _moveTime, _pos, null, null);
    }

    /**
     * Slide-in: the sprite starts at opacity 0, 20 units right of _pos, waits _waitTime, then
     * moves to _pos while fading in over _moveTime, and finally calls _sel on _tar if both are
     * given. The start offset is applied only to CCSpriteEx and CCLabelEx; other sprites begin
     * from their current position.
     */
    public void runFadeInAction(CCSprite _sprite, float _waitTime, float _moveTime, CGPoint _pos, Object _tar, String _sel){
        if(_sprite != null){
            _sprite.setOpacity(0);
            if(_sprite instanceof CCSpriteEx){
                ((CCSpriteEx)_sprite).setPosition(_pos.x + 20, _pos.y, true);
            }
            else if(_sprite instanceof CCLabelEx) {
                ((CCLabelEx)_sprite).setPosition(_pos.x + 20, _pos.y, true);
            }

            CCDelayTime waitTo = CCDelayTime.action(_waitTime);
            // The target goes through ConvertPosition.convertChild, matching the converted start
            // position set with the true flag above.
            CCMoveTo moveTo = CCMoveTo.action(_moveTime, ConvertPosition.convertChild(_pos.x, _pos.y));

            CCFadeIn fadeIn = CCFadeIn.action(_moveTime);

            CCSpawn spawn = CCSpawn.actions(moveTo, fadeIn);

            if(_tar != null && _sel != null){
                CCCallFunc func = CCCallFunc.action(_tar, _sel);
                CCSequence seqTo = CCSequence.actions(waitTo, spawn, func);
                _sprite.runAction(seqTo);
            }
            else {
                CCSequence seqTo = CCSequence.actions(waitTo, spawn);
                _sprite.runAction(seqTo);
            }

        }
    }

    //----------------------------------------------------------------------------------------------------------
    // 스텝관련
    //----------------------------------------------------------------------------------------------------------

    public void changeViewStep(int _nextViewStep){
        // Re-entering the current step does nothing, so repeated calls do not restart animations
        // or schedules.
        if(this.battleEndViewStep != _nextViewStep){

            // Ends the outgoing step before the value changes, since viewStepEnd switches on
            // battleEndViewStep.
            this.viewStepEnd();

            this.battleEndViewStep = _nextViewStep;

            // Hides every child, then re-shows only the shared layers and the new step's nodes;
            // nodes added later, such as arrows, are hidden the same way on the next change.
            for(Object node : this.children_){
                if(node instanceof CCNode){
                    ((CCNode)node).setVisible(false);
                }
            }

            // These layers stay visible in every step, including INVALID.
            this.setNodeVisible(this.endBgSprite, true);
            this.setNodeVisible(this.blurSprite, true);
            this.setNodeVisible(this.winLoseAniSprite, true);
            this.setNodeVisible(this.lightAniSprite, true);

            this.setNodeVisible(this.topFrameSprite, true);
            this.setNodeVisible(this.bottomFrameSprite, true);

            switch(this.battleEndViewStep){
                case BE_VIEW_STEP_BRAVEGAME:
                    break;

                case BE_VIEW_STEP_RESULT:
                    this.setArrayNodeVisible(this.battleGradeSpriteList, true);

                    this.exeArrayNodeSelector(this.battleGradeSpriteList, "aniStart");

                    this.setNodeVisible(this.resultStringSprite, true);

                    // Exp and money rows stay hidden in brave games, while the gem rows are shown
                    // in either mode.
                    if(this.isBraveGame == false){
                        this.setNodeVisible(this.addExpNameLabel, true);
                        this.setNodeVisible(this.addExpLabel, true);

                        this.setNodeVisible(this.getMoneyNameLabel, true);
                        this.setNodeVisible(this.getMoneyLabel, true);
                    }


                    this.setNodeVisible(this.getGemLabel, true);
                    this.setNodeVisible(this.getGemRobLabel, true);


                    // lineIdx staggers the rows by 0.13 seconds each, starting at 1: with exp,
                    // money and both gem labels present, their slides start at 0.13, 0.26, 0.39
                    // and 0.52 seconds.
                    int lineIdx = 0;

                    lineIdx = lineIdx + 1;

                    if( this.addExpNameLabel != null ){
                        // Target x is the base x and target y is the label's original y, so only
                        // the 20-unit horizontal offset is animated.
                        this.runFadeInAction( this.addExpNameLabel, (float)(lineIdx)*0.13f, 0.3f, CGPoint.ccp( this.expBaseX, this.addExpNameLabel.getOriginalPosition().y ));
                        this.runFadeInAction( this.addExpLabel, (float)(lineIdx)*0.13f, 0.3f, CGPoint.ccp( this.expBaseX + 20.0f, this.addExpLabel.getOriginalPosition().y ));

                        lineIdx = lineIdx + 1;

                        this.setNodeVisible(this.expLineSprite, true);

                    }


                    if( this.getMoneyNameLabel != null ){
                        this.runFadeInAction( this.getMoneyNameLabel, (float)(lineIdx)*0.13f, 0.3f, CGPoint.ccp( moneyBaseX, this.getMoneyNameLabel.getOriginalPosition().y));
                        this.runFadeInAction( this.getMoneyLabel, (float)(lineIdx)*0.13f, 0.3f, CGPoint.ccp( this.expBaseX + 20.0f, this.getMoneyLabel.getOriginalPosition().y) );

                        lineIdx = lineIdx + 1;

                        this.setNodeVisible(this.moneyLineSprite, true);
                    }

                    if( this.getGemLabel != null ){
                        // Gem labels slide back to their own original position rather than to a
                        // base x.
                        this.runFadeInAction( this.getGemLabel, (float)(lineIdx)*0.13f, 0.3f, CGPoint.ccp( this.getGemLabel.getOriginalPosition().x, this.getGemLabel.getOriginalPosition().y) );

                        lineIdx = lineIdx + 1;
                    }


                    if( this.getGemRobLabel != null ){
                        this.runFadeInAction( this.getGemRobLabel, (float)(lineIdx)*0.13f, 0.3f, CGPoint.ccp( this.getGemRobLabel.getOriginalPosition().x, this.getGemRobLabel.getOriginalPosition().y) );

                        lineIdx = lineIdx + 1;
                    }


                    // The frame exists only when event point text exists, so it also gates the
                    // point sprite here.
                    if( this.exPointFrameSprite != null ){
                        this.setNodeVisible(this.exPointFrameSprite, true);
                        this.setNodeVisible(this.exEventPointSprite, true);

                        this.updateExEventPointSprite();
                    }
                    break;

                case BE_VIEW_STEP_DECK_GRADE:
                    // Resets the label counter and shows the starting totals again, so re-entering
                    // this step replays the reveal from the beginning.
                    this.animationSpecialLabelCnt = 0;
                    this.updatePointSpriteCnt = 0;
                    this.battleDeckHpPointSprite.refreshPoint( (int)this.initTotalHp );
                    this.battleDeckAttackPointSprite.refreshPoint( (int)this.initTotalAttack );
                    this.battleDeckSpeedPointSprite.refreshPoint( (int)this.initAvgSpeed );

                    this.setNodeVisible( this.hpStatusFrame, true );
                    this.setNodeVisible( this.attackStatusFrame, true );
                    this.setNodeVisible( this.speedStatusFrame, true );

                    // Builds new looping arrow sprites on each entry; they are added after the
                    // hide loop above and shown directly.
                    createArrowAnimation();

                    this.setNodeVisible(this.deckStatusStringSprite, true);

                    // Reveals one special label pair per row every 0.4 seconds until
                    // animationSpecialLabel unschedules itself.
                    this.schedule("animationSpecialLabel",0.4f);

                    if(  this.notHpSkillLabel != null ){
                        this.setNodeVisible(this.notHpSkillLabel, true);
                    }

                    if(  this.notAttackSkillLabel != null ){
                        this.setNodeVisible(this.notAttackSkillLabel, true);
                    }

                    if(  this.notSpeedSkillLabel != null ){
                        this.setNodeVisible(this.notSpeedSkillLabel, true);
                    }

                    // One-shot delay: after 0.9 seconds the callback sets isUpdateAddPointStart,
                    // so the number roll-up begins later than the label reveal.
                    this.schedule("checkStartTimingPointSpriteRollVer", 0.9f);

                    // Roll-up counters and end flags are reset here; the scheduled callbacks only
                    // run on later ticks, so they see these values.
                    this.updateAddPoint = 0;
                    this.updateAddPointDigitTen  = 0;
                    this.updateAddPointDigitHun = 0;
                    this.updateAddPointDigitTho = 0;
                    this.isUpdateAddPointStart = false;
                    this.isHpUpdateAddPointEnd = false;
                    this.isAttackUpdateAddPointEnd = false;
                    this.isSpeedUpdateAddPointEnd = false;


                    this.setNodeVisible( this.battleDeckHpPointSprite, true );
                    this.setNodeVisible( this.battleDeckAttackPointSprite, true );
                    this.setNodeVisible( this.battleDeckSpeedPointSprite, true );
                    break;

                case BE_VIEW_STEP_SKILL_SPECIAL_GRADE:
                    this.setNodeVisible(this.cardStatusStringSprite, true);

                    this.setNodeVisible( this.battleMonsterGradeSprite, true );

                    // The monster grade sprite is refreshed and its animation is created on every
                    // entry to this step.
                    this.battleMonsterGradeSprite.refreshMvp();

                    this.battleMonsterGradeSprite.createAnimation();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Chooses and shows the first step, then starts the win/lose and light loops. Returns false,
     * without starting the loops, for a trap battle seen by bViewer 2 (whose first step is still
     * shown) or a non-brave trap battle with no result (no step chosen); otherwise returns true.
     */
    public boolean initViewStep(){
        // On the first call the step is already INVALID, so this does nothing; on a repeat call it
        // ends the current step and hides its nodes.
        this.changeViewStep(BE_VIEW_STEP_INVALID);

        boolean isInitSuccess = true;

        if(this.bViewer == 2){
            this.changeViewStep(AUDIENCE_FIRST_BE_VIEW_STEP);
            if(this.isTrap == true){
                isInitSuccess = false;
            }
        }

        else if(this.isBraveGame == false){
            if(this.isTrap == true){
                if( this.isNoResult == true ){
                    isInitSuccess = false;
                }
                else{
                    this.changeViewStep(NORMAL_FIRST_BE_VIEW_STEP);
                }
            }
            else{
                this.changeViewStep(NORMAL_FIRST_BE_VIEW_STEP);
            }
        }
        else{
            // Brave games pick the first step by viewer whether or not isTrap is set.
            if(this.isTrap == true){
                this.changeViewStep(getBraveGameFirstBEViewStep(this.bViewer));
            }
            else{
                this.changeViewStep(getBraveGameFirstBEViewStep(this.bViewer));
            }
        }

        // The loops only start when the first step was accepted.
        if(isInitSuccess == true){
            // 승패 에니메이션 시작
            winLoseAniSprite.playWithLoop(true);

            // 루프 에니메이션
            if(this.lightAniSprite != null){
                this.lightAniSprite.playWithLoop(true);
            }
        }

        return isInitSuccess;
    }

    /**
     * Moves one step back; from RESULT nothing happens. DECK_GRADE returns to RESULT, and
     * SKILL_SPECIAL_GRADE returns to DECK_GRADE, or to RESULT when the deck status is hidden.
     * Returns true only when the landing step is not RESULT, so landing on RESULT changes the view
     * but reports false.
     */
    public boolean backViewStep(){
        boolean isStepChange = false;

        if(this.battleEndViewStep != NORMAL_FIRST_BE_VIEW_STEP){
            int backViewStep = (this.battleEndViewStep - 1);
            if(backViewStep == BE_VIEW_STEP_RESULT){
                this.changeViewStep(backViewStep);
            }
            else if(backViewStep == BE_VIEW_STEP_DECK_GRADE){
                if(this.deckStatusDisplayFlg == false){
                    this.changeViewStep(backViewStep - 1);
                }
                else{
                    this.changeViewStep(backViewStep);
                    isStepChange = true;
                }
            }
            else{
                this.changeViewStep(backViewStep);
                isStepChange = true;
            }
        }

        return isStepChange;
    }

    /**
     * Advances one step and returns true if a step was shown, false when the sequence is over.
     * Trap battles always end here, and for bViewer 2 any next step from RESULT through
     * SKILL_SPECIAL_GRADE becomes the end. A missing result skips RESULT and a hidden deck status
     * skips DECK_GRADE. Example: from RESULT with the deck status hidden, 2 becomes 3 and
     * SKILL_SPECIAL_GRADE is shown; from there 4 reaches MAX and false is returned.
     */
    public boolean nextViewStep(){
        boolean isEndStep = false;
        int nextViewStep = this.battleEndViewStep + 1;

        // A computed step at or below INVALID is replaced with the first step for this viewer and
        // game mode.
        if(nextViewStep <= BE_VIEW_STEP_INVALID){
            if(this.bViewer == 2){
                nextViewStep = AUDIENCE_FIRST_BE_VIEW_STEP;
            }
            else if(this.isBraveGame == false){
                nextViewStep = NORMAL_FIRST_BE_VIEW_STEP;
            }
            else{
                nextViewStep = getBraveGameFirstBEViewStep(this.bViewer);
            }
        }

        // 포획
        if(this.isTrap == true){
            // A trap battle never moves past the step it was started on.
            nextViewStep = BE_VIEW_STEP_MAX;
        }
        else{
            if( nextViewStep == BE_VIEW_STEP_RESULT ){
                if( this.isNoResult == true ){
                    nextViewStep = nextViewStep + 1;
                }
            }

            if(this.bViewer == 2){
                if(nextViewStep == BE_VIEW_STEP_RESULT || nextViewStep == BE_VIEW_STEP_DECK_GRADE || nextViewStep == BE_VIEW_STEP_SKILL_SPECIAL_GRADE){
                    if(nextViewStep < BE_VIEW_STEP_RESULT){
                        nextViewStep = BE_VIEW_STEP_SKILL_SPECIAL_GRADE;
                    }
                    else {
                        nextViewStep = BE_VIEW_STEP_MAX;
                    }
                }
            }
        }

        // Applied after the other rules, so a skipped RESULT that lands on DECK_GRADE can skip on
        // to SKILL_SPECIAL_GRADE.
        if(nextViewStep == BE_VIEW_STEP_DECK_GRADE){
            if(this.deckStatusDisplayFlg == false){
                nextViewStep =  nextViewStep + 1;
            }
        }

        if(nextViewStep >= BE_VIEW_STEP_MAX){
            isEndStep = true;
        }
        else{
            this.changeViewStep(nextViewStep);
        }

        // The step changes only when the end was not reached, so the last step stays visible after
        // false is returned.
        return !isEndStep;
    }

    /**
     * Stops both looping animations and ends the current step without changing battleEndViewStep.
     */
    public void viewStepStop(){
        this.winLoseAniSprite.stop();

        // 루프 에니메이션
        if(this.lightAniSprite != null){
            this.lightAniSprite.stop();
        }

        this.viewStepEnd();
    }

    /**
     * Cleanup for the step being left. Only SKILL_SPECIAL_GRADE needs any: it stops the grade
     * sprites by method name and stops the monster grade sprite's rank S loop.
     */
    public void viewStepEnd(){
        switch(this.battleEndViewStep){
            case BE_VIEW_STEP_BRAVEGAME:
                break;

            case BE_VIEW_STEP_RESULT:
                break;

            case BE_VIEW_STEP_DECK_GRADE:
                break;

            case BE_VIEW_STEP_SKILL_SPECIAL_GRADE:
                this.exeArrayNodeSelector(this.battleGradeSpriteList, "aniStopAndInitView");
                this.battleMonsterGradeSprite.rankSAnimationLoopStop();
                break;

            default:
                break;

        }
    }

    //----------------------------------------------------------------------------------------------------------
    // 브레이브
    //----------------------------------------------------------------------------------------------------------
    public int getBraveGameFirstBEViewStep(int _bViewer){
        // bViewer 0 or 1 start brave games at RESULT; any other value, including 2, starts at
        // SKILL_SPECIAL_GRADE.
        int nextViewStep = BE_VIEW_STEP_INVALID;

        if(_bViewer == 0 || _bViewer == 1){
            nextViewStep = BE_VIEW_STEP_RESULT;
        }
        else{
            nextViewStep = BRAVEGAME_FIRST_BE_VIEW_STEP;
        }

        return nextViewStep;
    }

    /**
     * Queues the rank animation 0.5 seconds later as an action on rankAniSprite itself; nothing
     * happens outside the BRAVEGAME step or without that sprite.
     */
    public void playBraveGameRankAni(){
        if(this.battleEndViewStep == BE_VIEW_STEP_BRAVEGAME){
            if(this.rankAniSprite != null){
                CCDelayTime waitTo = CCDelayTime.action(0.5f);
                CCCallFunc func = CCCallFunc.action(this, "exePlayBraveGameRankAni");

                CCSequence seqTo = CCSequence.actions(waitTo, func);
                this.rankAniSprite.runAction(seqTo);
            }
        }
    }

    /**
     * Checks the step again because it may have changed during the delay. It then shows the
     * sprite, calls stopAndRemove, plays it once without looping and plays the rank sound.
     */
    public void exePlayBraveGameRankAni(){
        if(this.battleEndViewStep == BE_VIEW_STEP_BRAVEGAME){
            if(this.rankAniSprite != null){
                this.setNodeVisible(this.rankAniSprite, true);
                this.rankAniSprite.stopAndRemove();
                this.rankAniSprite.playWithLoop(false);

                GameSoundManager.playSe(this.rankAniSeId);
            }
        }
    }



    /**
     * X is 269 minus half the sprite's width, so a 60-wide sprite sits at 239; y is 85, 10 below
     * the frame center at 95.
     */
    public void setExEventPointPos(){
        if(this.exEventPointSprite != null){
            this.exEventPointSprite.setPosition( (269.0f-(this.exEventPointSprite.getWidth()/2)), 95-10.0f, true );
        }
    }

    /**
     * Shows the stored event point amount, then repositions the sprite for its current width.
     */
    public void updateExEventPointSprite(){
        if(this.exEventPointSprite != null){
            this.exEventPointSprite.refreshEventPoint(this.addExPoint);
            this.setExEventPointPos();
        }
    }

    //----------------------------------------------------------------------------------------------------------
    // 변경
    //----------------------------------------------------------------------------------------------------------
    public void updateProcess(){
        // Each call advances the DECK_GRADE roll-up by one tick; outside that step it hides the
        // point sprites.
        this.updatePointSpriteRollVer();
    }
    //----------------------------------------------------------------------------------------------------------
    // 터치 핸들링
    //----------------------------------------------------------------------------------------------------------

    public void touchBegan(CGPoint _parentPoint){
        // Touches reach the monster grade sprite only while its step is shown.
        if(BattleEndSprite.BE_VIEW_STEP_SKILL_SPECIAL_GRADE == this.battleEndViewStep ){
            this.battleMonsterGradeSprite.touchBegan(_parentPoint);
        }
    }

    public void touchMoved(CGPoint _parentPoint){
        if(BattleEndSprite.BE_VIEW_STEP_SKILL_SPECIAL_GRADE == this.battleEndViewStep ){
            this.battleMonsterGradeSprite.touchMoved(_parentPoint);
        }
    }

    public void touchEnded(CGPoint _parentPoint){
        if( BattleEndSprite.BE_VIEW_STEP_DECK_GRADE == this.battleEndViewStep ){
            // A tap during DECK_GRADE makes the next roll-up tick snap every row to its final
            // total and mark it ended. The added 999999 pushes the computed values past every end
            // point. A tap before the 0.9-second start is kept and takes effect on the first tick.
            this.updateAddPoint = this.updateAddPoint + 999999;
        }
        else if(BattleEndSprite.BE_VIEW_STEP_SKILL_SPECIAL_GRADE == this.battleEndViewStep ){
            this.battleMonsterGradeSprite.touchEnded(_parentPoint);
        }
    }




    /**
     * Color by the first character of the decimal id: '1' red, '2' green, '3' blue, anything else
     * black. For example, 1024 is red, 305 is blue, and a negative id starts with '-' and is
     * black.
     */
    public ccColor3B getKindColortParam(int _specialId){
        ccColor3B kindColor = ccColor3B.ccc3(255,255,255);
        String specialIdString = String.format("%d",_specialId);
        char firstChar = specialIdString.charAt(0);

        if( firstChar == '1'){ // 빨강
            kindColor = ccColor3B.ccc3(255,0,0);
        }
        else if(firstChar == '2'){ // 초록
            kindColor = ccColor3B.ccc3(50,200,0);
        }
        else if(firstChar == '3'){ // 파랑
            kindColor = ccColor3B.ccc3(0,100,255);
        }
        else{ // 검정
            kindColor = ccColor3B.ccc3(0,0,0);
        }

        return kindColor;
    }

    /**
     * Adds a looping arrow at x 284 beside each row that has specials, at y 382, 272 and 162, just
     * above the point sprites at 380, 270 and 160. The speed arrow also requires isViewSpeedAni,
     * and all arrows share one loaded data list.
     */
    public void createArrowAnimation(){

        String[] arrowDatNames = null;

        arrowDatNames = EF_ARROW;

        ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles(arrowDatNames);

        // 선 긋기 애니메이션
        if(this.battleHpUpSpecialList.size() > 0){

            hpUpArrowFlashSprite = FlashSpriteVer2.spriteWithDataList(dataList, arrowDatNames, false);
            hpUpArrowFlashSprite.setRemoveOnFinish(false);
            hpUpArrowFlashSprite.prepDefaultAniSpriteAll();
            hpUpArrowFlashSprite.setPosition(284.0f   , 382.0f, true);

            this.addChild(hpUpArrowFlashSprite, BattleEndSprite.BE_S_Z_END_OBJ);

            hpUpArrowFlashSprite.playWithLoop(true);

            this.setNodeVisible(hpUpArrowFlashSprite, true);
        }

        if(this.battleAttackUpSpecialList.size() > 0){

            attackUpArrowFlashSprite = FlashSpriteVer2.spriteWithDataList(dataList, arrowDatNames, false);
            attackUpArrowFlashSprite.setRemoveOnFinish(false);
            attackUpArrowFlashSprite.prepDefaultAniSpriteAll();
            attackUpArrowFlashSprite.setPosition(284.0f   , 272.0f, true);

            this.addChild(attackUpArrowFlashSprite, BattleEndSprite.BE_S_Z_END_OBJ);

            attackUpArrowFlashSprite.playWithLoop(true);

            this.setNodeVisible(attackUpArrowFlashSprite, true);
        }



        if(this.battleSpeedUpSpecialList.size() > 0 && this.isViewSpeedAni == true){
            speedUpArrowFlashSprite = FlashSpriteVer2.spriteWithDataList(dataList, arrowDatNames, false);
            speedUpArrowFlashSprite.setRemoveOnFinish(false);
            speedUpArrowFlashSprite.prepDefaultAniSpriteAll();
            speedUpArrowFlashSprite.setPosition(284.0f   , 162.0f, true);

            this.addChild(speedUpArrowFlashSprite, BattleEndSprite.BE_S_Z_END_OBJ);

            speedUpArrowFlashSprite.playWithLoop(true);

            this.setNodeVisible(speedUpArrowFlashSprite, true);
        }



    }

    /**
     * Runs every 0.4 seconds once DECK_GRADE schedules it. Each call reveals the pair at index
     * animationSpecialLabelCnt in every row that still has one, and from the fourth pair on also
     * shifts that row's earlier pairs. It unschedules itself once the counter reaches every list
     * size or the step has changed, then always increments the counter.
     */
    public void animationSpecialLabel(float delta){
        if(this.animationSpecialLabelCnt < this.hpUpSpecialNameLabelList.size() && this.animationSpecialLabelCnt < this.hpUpAddLabelList.size()){

            CCLabelEx hpLabel = hpUpSpecialNameLabelList.get(this.animationSpecialLabelCnt);

            this.fadeInAnimationSpecialLabel(hpLabel, 0, false);

            CCLabelEx hpAddLabel = hpUpAddLabelList.get(this.animationSpecialLabelCnt);

            this.fadeInAnimationSpecialLabel(hpAddLabel, 0, true);

            // Only three slots fit. Once the counter passes SPECIAL_SKILL_ANI_MAX, earlier pairs
            // whose original y is below the row's top line move up 15, and those at or above it
            // fade out upward, making room for the new pair in slot 2.
            if(this.animationSpecialLabelCnt > SPECIAL_SKILL_ANI_MAX){

                for(int i = 0;i<this.animationSpecialLabelCnt;i++){
                    CCLabelEx hpLabel_t = hpUpSpecialNameLabelList.get(i);
                    CCLabelEx hpAddLabel_t = hpUpAddLabelList.get(i);

                    if( hpLabel_t.getOriginalPosition().y < SPECIAL_POSITION_TOP_HP
                            || hpAddLabel_t.getOriginalPosition().y < SPECIAL_POSITION_TOP_HP){
                        this.moveAnimationSpecialLabel(hpLabel_t, 0, false);
                        this.moveAnimationSpecialLabel(hpAddLabel_t, 0, true);
                    }
                    else {
                        this.fadeOutAnimationSpecialLabel(hpLabel_t, 0, false);
                        this.fadeOutAnimationSpecialLabel(hpAddLabel_t, 0, true);
                    }
                }

            }
        }

        if( this.animationSpecialLabelCnt < this.attackUpSpecialNameLabelList.size() && this.animationSpecialLabelCnt < this.attackUpAddLabelList.size()){

            CCLabelEx attackLabel = attackUpSpecialNameLabelList.get(this.animationSpecialLabelCnt);

            this.fadeInAnimationSpecialLabel(attackLabel, 1, false);

            CCLabelEx attackAddLabel = attackUpAddLabelList.get(this.animationSpecialLabelCnt);

            this.fadeInAnimationSpecialLabel(attackAddLabel, 1, true);

            if(this.animationSpecialLabelCnt > SPECIAL_SKILL_ANI_MAX){

                for(int i = 0;i<this.animationSpecialLabelCnt;i++){
                    CCLabelEx attackLabel_t = attackUpSpecialNameLabelList.get(i);
                    CCLabelEx attackAddLabel_t = attackUpAddLabelList.get(i);


                    if( attackLabel_t.getOriginalPosition().y < SPECIAL_POSITION_TOP_ATTACK
                            || attackAddLabel_t.getOriginalPosition().y < SPECIAL_POSITION_TOP_ATTACK){
                        this.moveAnimationSpecialLabel(attackLabel_t, 1, false);
                        this.moveAnimationSpecialLabel(attackAddLabel_t, 1,true);
                    }
                    else {
                        this.fadeOutAnimationSpecialLabel(attackLabel_t, 1, false);
                        this.fadeOutAnimationSpecialLabel(attackAddLabel_t, 1, true);
                    }


                }

            }
        }

        // Speed labels are skipped entirely when isViewSpeedAni is false, though their lists still
        // count toward the stop condition below.
        if( this.animationSpecialLabelCnt < this.speedUpSpecialNameLabelList.size() && this.isViewSpeedAni == true && this.animationSpecialLabelCnt < this.speedUpAddLabelList.size()){

            CCLabelEx speedLabel = speedUpSpecialNameLabelList.get(this.animationSpecialLabelCnt);

            this.fadeInAnimationSpecialLabel(speedLabel, 2, false);

            CCLabelEx speedAddLabel = speedUpAddLabelList.get(this.animationSpecialLabelCnt);

            this.fadeInAnimationSpecialLabel(speedAddLabel, 2, true);

            if(this.animationSpecialLabelCnt > SPECIAL_SKILL_ANI_MAX){

                for(int i = 0;i<this.animationSpecialLabelCnt;i++){
                    CCLabelEx speedLabel_t = speedUpSpecialNameLabelList.get(i);
                    CCLabelEx speedAddLabel_t = speedUpAddLabelList.get(i);

                    if( speedLabel_t.getOriginalPosition().y < SPECIAL_POSITION_TOP_SPEED
                            || speedAddLabel_t.getOriginalPosition().y < SPECIAL_POSITION_TOP_SPEED){
                        this.moveAnimationSpecialLabel(speedLabel_t, 2, false);
                        this.moveAnimationSpecialLabel(speedAddLabel_t, 2,true);
                    }
                    else {
                        this.fadeOutAnimationSpecialLabel(speedLabel_t, 2, false);
                        this.fadeOutAnimationSpecialLabel(speedAddLabel_t, 2, true);
                    }
                }

            }
        }

        // Example with 2 HP pairs, no attack pairs and 1 speed pair: the first call reveals HP 0
        // and speed 0, the second reveals HP 1, and the third finds the counter at 2, at or past
        // every list size, and unschedules.
        if( this.animationSpecialLabelCnt >= this.hpUpSpecialNameLabelList.size() && this.animationSpecialLabelCnt >= this.hpUpAddLabelList.size()
                && this.animationSpecialLabelCnt >= this.attackUpSpecialNameLabelList.size() && this.animationSpecialLabelCnt >= this.attackUpAddLabelList.size()
                && this.animationSpecialLabelCnt >= this.speedUpSpecialNameLabelList.size() && this.animationSpecialLabelCnt >= this.speedUpAddLabelList.size()){
            this.unschedule("animationSpecialLabel");
        }
        else if(this.battleEndViewStep != BattleEndSprite.BE_VIEW_STEP_DECK_GRADE){
            this.unschedule("animationSpecialLabel");
        }

        this.animationSpecialLabelCnt = this.animationSpecialLabelCnt + 1;
    }

    /**
     * Places the label 24 below its slot, then moves it up 24 while fading it in over 0.3 seconds.
     * The slot y is the row's top minus 15 per slot, with the slot capped at 2, so HP counters 0,
     * 1 and 2 or more end at y 349, 334 and 319. Name labels use x 177 and number labels use x
     * 194.
     */
    public void fadeInAnimationSpecialLabel(CCLabelEx _label, int _type, boolean _isNum){
        _label.setOpacity(0);

        float baseX = 160.0f + 17;
        if(_isNum == true){
            baseX = baseX + 17;
        }

        int aniPositionCnt = this.animationSpecialLabelCnt;

        if(this.animationSpecialLabelCnt > SPECIAL_SKILL_ANI_MAX){
            aniPositionCnt = SPECIAL_SKILL_ANI_MAX;
        }

        if(_type == 0){
            _label.setPosition(baseX, SPECIAL_POSITION_TOP_HP - (aniPositionCnt*15.0f) - 24.0f , true);
        }
        else if(_type == 1){
            _label.setPosition(baseX, SPECIAL_POSITION_TOP_ATTACK - (aniPositionCnt*15.0f) - 24.0f , true);
        }
        else if(_type == 2){
            _label.setPosition(baseX, SPECIAL_POSITION_TOP_SPEED - (aniPositionCnt*15.0f) - 24.0f , true);
        }

        CGPoint andPos = ConvertPosition.convertChild(0.0f, 24.0f);

        CCMoveBy moveTo = CCMoveBy.action(0.3f, andPos);
        CCFadeIn fadeIn = CCFadeIn.action(0.3f);
        CCSpawn spawn = CCSpawn.actions(moveTo, fadeIn);

        CCSequence seqTo = CCSequence.actions(spawn);
        _label.runAction(seqTo);

        // If the step changed before this scheduled call, the label is hidden instead of shown.
        if(BattleEndSprite.BE_VIEW_STEP_DECK_GRADE == this.battleEndViewStep ){
            this.setNodeVisible(_label, true);
        }
        else {
            this.setNodeVisible(_label, false);
        }
    }

    /**
     * Moves a label up one 15-unit slot; labels at opacity 0 are skipped, so ones that already
     * faded out are not moved again.
     */
    public void moveAnimationSpecialLabel(CCLabelEx _label, int _type, boolean _isNum){

        if(_label.getOpacity() != 0){
            CGPoint andPos = ConvertPosition.convertChild(0.0f, 15.0f);

            CCMoveBy moveTo = CCMoveBy.action(0.3f, andPos);
            _label.runAction(moveTo);
        }
    }

    /**
     * Drifts a label up 24 while fading it out over 0.3 seconds; labels already at opacity 0 are
     * skipped.
     */
    public void fadeOutAnimationSpecialLabel(CCLabelEx _label, int _type, boolean _isNum){

        if(_label.getOpacity() != 0) {
            CGPoint andPos = ConvertPosition.convertChild(0.0f, 24.0f);

            CCMoveBy moveTo = CCMoveBy.action(0.3f, andPos);

            CCFadeOut fadeOut = CCFadeOut.action(0.3f);

            CCSpawn spawn = CCSpawn.actions(moveTo, fadeOut);
            CCSequence seqTo = CCSequence.actions(spawn);
            _label.runAction(seqTo);
        }
    }


    /**
     * One roll-up tick. Once started, HP and attack advance by 111 per tick (the sum of the ones,
     * tens and hundreds counters) and speed by one tenth. Each row stops at its last special's end
     * value. Example: HP from 1000 to 1350 shows 1111, 1222, 1333, then 1350 and ends; speed from
     * 150 to 153 shows 151, 152, then 153 and ends.
     */
    public void updatePointSpriteRollVer(){
        if( BattleEndSprite.BE_VIEW_STEP_DECK_GRADE == this.battleEndViewStep ){
            this.setNodeVisible( this.battleDeckHpPointSprite, true );
            this.setNodeVisible( this.battleDeckAttackPointSprite, true );
            this.setNodeVisible( this.battleDeckSpeedPointSprite, true );

            // Runs only after the start delay and until all three rows report ended; rows without
            // specials are marked ended on the first tick.
            if( (this.isHpUpdateAddPointEnd == false || this.isAttackUpdateAddPointEnd == false || this.isSpeedUpdateAddPointEnd == false) && this.isUpdateAddPointStart == true){
                this.updateAddPoint = this.updateAddPoint + 1;
                this.updateAddPointDigitTen = this.updateAddPointDigitTen + 10;
                this.updateAddPointDigitHun = this.updateAddPointDigitHun + 100;
                int endPoint = -1;

                if(this.battleHpUpSpecialList.size() > 0){
                    BattleHpUpSpecial endBattleHpUpSpecial = this.battleHpUpSpecialList.get(this.battleHpUpSpecialList.size() - 1);
                    endPoint = endBattleHpUpSpecial.getAfterDeckTotalHp();

                    if(endPoint > this.initTotalHp + this.updateAddPoint + this.updateAddPointDigitTen + this.updateAddPointDigitHun){
                        this.battleDeckHpPointSprite.refreshPoint((int)(this.initTotalHp + this.updateAddPoint + this.updateAddPointDigitTen + this.updateAddPointDigitHun));
                    }
                    else {
                        this.battleDeckHpPointSprite.refreshPoint(endPoint);
                        this.isHpUpdateAddPointEnd = true;
                    }

                }
                else{
                    this.isHpUpdateAddPointEnd = true;
                }

                if(this.battleAttackUpSpecialList.size() > 0){
                    BattleAttackUpSpecial endBattleAttackUpSpecial = this.battleAttackUpSpecialList.get(this.battleAttackUpSpecialList.size() - 1);
                    endPoint = endBattleAttackUpSpecial.getAfterDeckTotalAttack();

                    if(endPoint > this.initTotalAttack + this.updateAddPoint + this.updateAddPointDigitTen + this.updateAddPointDigitHun){
                        this.battleDeckAttackPointSprite.refreshPoint((int)(this.initTotalAttack + this.updateAddPoint + this.updateAddPointDigitTen + this.updateAddPointDigitHun));
                    }
                    else {
                        this.battleDeckAttackPointSprite.refreshPoint(endPoint);
                        this.isAttackUpdateAddPointEnd = true;
                    }

                }
                else {
                    this.isAttackUpdateAddPointEnd = true;
                }

                if(this.battleSpeedUpSpecialList.size() > 0 && this.isViewSpeedAni == true){

                    BattleSpeedUpSpecial endBattleSpeedUpSpecial = this.battleSpeedUpSpecialList.get(this.battleSpeedUpSpecialList.size() - 1);
                    endPoint = endBattleSpeedUpSpecial.getAfterDeckAvgSpeed();

                    // Speed adds only the ones counter, since its values are in tenths.
                    if(endPoint > this.initAvgSpeed + this.updateAddPoint){
                        this.battleDeckSpeedPointSprite.refreshPoint((int)(this.initAvgSpeed + this.updateAddPoint));
                    }
                    else {
                        this.battleDeckSpeedPointSprite.refreshPoint(endPoint);
                        this.isSpeedUpdateAddPointEnd = true;
                    }

                }
                else {
                    this.isSpeedUpdateAddPointEnd = true;
                }
            }

        }
        else{
            // Outside DECK_GRADE, the point sprites are kept hidden on every tick.
            this.setNodeVisible( this.battleDeckHpPointSprite, false );
            this.setNodeVisible( this.battleDeckAttackPointSprite, false );
            this.setNodeVisible( this.battleDeckSpeedPointSprite, false );
        }
    }

    /**
     * Single-shot timer body: it unschedules itself, so the flag is set once per entry into
     * DECK_GRADE.
     */
    public void checkStartTimingPointSpriteRollVer( float delta ){

        this.isUpdateAddPointStart = true;

        this.unschedule("checkStartTimingPointSpriteRollVer");

    }

    /**
     * Exposes the current step as one of the BE_VIEW_STEP values, or INVALID before the first
     * step.
     */
    public int getBattleEndViewStep(){
        return this.battleEndViewStep;
    }

}
