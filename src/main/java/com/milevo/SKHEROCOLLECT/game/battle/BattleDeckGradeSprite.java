/*
 * Builds a battle-result grade panel and plays its reveal animation. Init stacks a title label, a
 * white bar, a frame image, a gauge animation whose file count rises with the star count, a
 * rank-star animation, up to two comment lines and, at exactly five stars, a lightning overlay and
 * a looping star effect. Every animated piece and every comment starts hidden. aniStart first
 * resets everything, then plays the gauge and lightning. The gauge's finish callback plays a sound
 * and starts the star animation, and the star's finish callback shows the comments and starts the
 * loop. The node's size comes from the gauge animation.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.info.BattleInfo;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class BattleDeckGradeSprite extends CCSpriteEx {
    /**
     * Z orders passed to addChild. Higher values draw above lower ones, so both star sprites (each
     * at 6) sit over the lightning, comments, title, frame and gauge.
     */
    public static final int BGS_S_Z_GAUGE_BG = 0;
    public static final int BGS_S_Z_GAUGE = 1;
    public static final int BGS_S_Z_FRAME = 2;
    public static final int BGS_S_Z_TITLE = 3;
    public static final int BGS_S_Z_COMMENT = 4;
    public static final int BGS_S_Z_LIGHT = 5;
    public static final int BGS_S_Z_STAR = 6;

    private CCLabelEx titleLabel;
    private CCSpriteEx frameSprite;
    private FlashSpriteVer2 gaugeAniSprite;
    private FlashSpriteVer2 lightAniSprite;
    private FlashSpriteVer2 starAniSprite;
    private FlashSpriteVer2 starLoopAniSprite;
    private CommonBgSprite frameBgSprite;

    /**
     * Star count kept from init so gaugeAniEnd can pick the S sound effect for 5 or more and the
     * normal one below that.
     */
    private int gradeStar;

    /**
     * Holds every label parsed from the comment, even those past the second that never become
     * children. setListVisible still walks all of them.
     */
    private ArrayList<CCLabelEx> commentLabelList;

    public BattleDeckGradeSprite(boolean isParentScene_) {
        super(isParentScene_);
    }

    /**
     * Factory that creates the node and runs initWithBattleGradeParam. Use it so the child sprites
     * exist before aniStart is called.
     */
    public static BattleDeckGradeSprite nodeWithBattleGradeParam(int _gradeType, int _gradeStar, String _comment, boolean isParentScene_) {
        BattleDeckGradeSprite ret = new BattleDeckGradeSprite(isParentScene_);
        ret.initWithBattleGradeParam(_gradeType, _gradeStar, _comment);

        return ret;
    }

    /**
     * Must run once before any animation method, because aniStart and the callbacks dereference
     * gaugeAniSprite, starAniSprite and commentLabelList without null checks.
     */
    public void initWithBattleGradeParam(int _gradeType, int _gradeStar, String _comment) {
        gradeStar = _gradeStar;

        titleLabel = CCLabelEx.labelWithStringHiraW6(BattleInfo.getGradeTitleStr(_gradeType), 16f, false);
        titleLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, -65f, 12f, 1f, 0.5f, true);
        addChild(titleLabel, BGS_S_Z_TITLE);

        frameBgSprite = CommonBgSprite.nodeWithWhite(false);
        frameBgSprite.setPosition(24f, 13f, true);
        frameBgSprite.changeScale(140f, 16f);
        frameBgSprite.setNoOpacity();
        addChild(frameBgSprite, BGS_S_Z_GAUGE_BG);

        frameSprite = CCSpriteEx.sprite("ips_ef_result_04.png", false);
        frameSprite.setPosition(0f, 13f, true);
        addChild(frameSprite, BGS_S_Z_FRAME);

        String fileKey = BattleInfo.getGradeStarFileKey(_gradeStar);
        String gaugeFlaFile[] = null;
        ArrayList<byte[]> gaugeFlaDataList = null;
        // The gauge file count matches the star count: 0 or 1 loads one d file, 2 loads two c
        // files, 3 loads three b files, 4 loads four a files.
        if(_gradeStar <= 1) {
            gaugeFlaFile = new String[] {
                    "battleresult_gauge_line_d_01.dat"
            };
            gaugeFlaDataList = FlashDataCache.sharedDataCache().addDataFiles(gaugeFlaFile);
        } else if(_gradeStar == 2) {
            gaugeFlaFile = new String[] {
                    "battleresult_gauge_line_c_01.dat",
                    "battleresult_gauge_line_c_02.dat"
            };
            gaugeFlaDataList = FlashDataCache.sharedDataCache().addDataFiles(gaugeFlaFile);
        } else if(_gradeStar == 3) {
            gaugeFlaFile = new String[] {
                    "battleresult_gauge_line_b_01.dat",
                    "battleresult_gauge_line_b_02.dat",
                    "battleresult_gauge_line_b_03.dat",
            };
            gaugeFlaDataList = FlashDataCache.sharedDataCache().addDataFiles(gaugeFlaFile);
        } else if(_gradeStar == 4) {
            gaugeFlaFile = new String[] {
                    "battleresult_gauge_line_a_01.dat",
                    "battleresult_gauge_line_a_02.dat",
                    "battleresult_gauge_line_a_03.dat",
                    "battleresult_gauge_line_a_04.dat"
            };
            gaugeFlaDataList = FlashDataCache.sharedDataCache().addDataFiles(gaugeFlaFile);
        } else {
            gaugeFlaFile = new String[] {
                    "battleresult_gauge_line_s_01.dat",
                    "battleresult_gauge_line_s_02.dat",
                    "battleresult_gauge_line_s_03.dat",
                    "battleresult_gauge_line_s_04.dat",
                    "battleresult_gauge_line_s_05.dat"
            };
            gaugeFlaDataList = FlashDataCache.sharedDataCache().addDataFiles(gaugeFlaFile);
        }
        gaugeAniSprite = FlashSpriteVer2.spriteWithDataList(gaugeFlaDataList, gaugeFlaFile, false);
        gaugeAniSprite.setPosition(0f, 0f, true);
        gaugeAniSprite.setRemoveOnFinish(false);
        gaugeAniSprite.prepDefaultAniSpriteAll();
        addChild(gaugeAniSprite, BGS_S_Z_GAUGE);
        // Hidden until aniStart makes it visible and plays it.
        gaugeAniSprite.setVisible(false);

        // Lightning exists only at exactly five stars. Otherwise the field is null, which
        // aniStart, lightAniEnd and flashAniStopAndRemove all check.
        if(_gradeStar == 5) {
            String lightFlaFile[] = new String[] {
                    "battleresult_ef_lightning01.dat",
                    "battleresult_ef_lightning02.dat",
                    "battleresult_ef_lightning03.dat",
                    "battleresult_ef_lightning04.dat"
            };
            ArrayList<byte[]> lightFlaDataList = FlashDataCache.sharedDataCache().addDataFiles(lightFlaFile);
            lightAniSprite = FlashSpriteVer2.spriteWithDataList(lightFlaDataList, lightFlaFile, false);
            lightAniSprite.setPosition(0f, 0f, true);
            lightAniSprite.setRemoveOnFinish(false);
            lightAniSprite.prepDefaultAniSpriteAll();
            addChild(lightAniSprite, BGS_S_Z_LIGHT);
            lightAniSprite.setVisible(false);
        } else {
            lightAniSprite = null;
        }


        // fileKey comes from BattleInfo for this star count and picks the rank-star art. Five
        // frames are loaded for every grade.
        String starFlaFile[] = new String[] {
                String.format("battleresult_gauge_rank_%s_01.dat", fileKey),
                String.format("battleresult_gauge_rank_%s_02.dat", fileKey),
                String.format("battleresult_gauge_rank_%s_03.dat", fileKey),
                String.format("battleresult_gauge_rank_%s_04.dat", fileKey),
                String.format("battleresult_gauge_rank_%s_05.dat", fileKey)
        };
        ArrayList<byte[]> starFlaDataList = FlashDataCache.sharedDataCache().addDataFiles(starFlaFile);
        starAniSprite = FlashSpriteVer2.spriteWithDataList(starFlaDataList, starFlaFile, false);
        starAniSprite.setPosition(0f, 0f, true);
        starAniSprite.setRemoveOnFinish(false);
        starAniSprite.prepDefaultAniSpriteAll();
        addChild(starAniSprite, BGS_S_Z_STAR);
        starAniSprite.setVisible(false);

        // The looping star effect is also five-star only. starAniEnd starts it with looping on
        // once the rank-star animation finishes.
        if(_gradeStar == 5) {
            String starLoopFlaFile[] = new String[] {
                    "battleresult_gauge_rank_s_07.dat",
                    "battleresult_gauge_rank_s_08.dat"
            };
            ArrayList<byte[]> starLoopFlaDataList = FlashDataCache.sharedDataCache().addDataFiles(starLoopFlaFile);
            starLoopAniSprite = FlashSpriteVer2.spriteWithDataList(starLoopFlaDataList, starLoopFlaFile, false);
            starLoopAniSprite.setPosition(0f, 0f, true);
            starLoopAniSprite.setRemoveOnFinish(false);
            starLoopAniSprite.prepDefaultAniSpriteAll();
            addChild(starLoopAniSprite, BGS_S_Z_STAR);
            starLoopAniSprite.setVisible(false);
        } else {
            starLoopAniSprite = null;
        }

        String gradeComment = _comment;
        // A null comment becomes an empty string, so the line parser always receives a non-null
        // string.
        if(gradeComment == null) {
            gradeComment = "";
        }

        float commentLabelW = 242f;
        float commentLabelFSize = 12f;
        commentLabelList = new ArrayList<CCLabelEx>();
        commentLabelList.addAll(SNGUtil.makeParseCClabelLFCODE(gradeComment, CCLabelEx.getFontNameHiraW3(), commentLabelFSize, commentLabelW, false));
        // The first line starts at x = -242/2 - 12 = -133 and y = -11. Lines wrap at the 242
        // width.
        CGPoint drawPos = CGPoint.ccp(-1 * commentLabelW / 2f - 12f, -11f);
        int roopCnt = 0;
        // Only the first two comment lines are added to the sprite.
        for(CCLabelEx temp : commentLabelList) {
            temp.setLabelParam(ColorConst.FONT_COLOR_BLACK, drawPos.x, drawPos.y, 0f, 0.5f, true);
            addChild(temp, BGS_S_Z_COMMENT);
            temp.setVisible(false);
            // Each next line moves down by the font size, so a second line sits at y = -23.
            drawPos = CGPoint.ccp(drawPos.x, drawPos.y - commentLabelFSize);
            roopCnt = roopCnt + 1;
            if(roopCnt >= 2) {
                break;
            }
        }

        CGSize gaugeSize = gaugeAniSprite.getSpriteSize();
        // The node takes the gauge animation's size, not the frame image's size, so layout code
        // that reads this sprite's size depends on the gauge data.
        setSize(gaugeSize.getWidth(), gaugeSize.getHeight());
    }

    /**
     * Null-tolerant so it can be passed the optional lightning and loop sprites. After stopping,
     * it also hides the sprite.
     */
    public void flashAniStopAndRemove(FlashSpriteVer2 _flaAni) {
        if(_flaAni != null) {
            _flaAni.stopAndRemove();
            _flaAni.setVisible(false);
        }
    }

    public void setListVisible(ArrayList<? extends CCNode> _list, boolean _isVisible) {
        for(CCNode temp : _list) {
            temp.setVisible(_isVisible);
        }
    }

    /**
     * Resets first so a replay starts from a hidden state. The gauge and lightning then start
     * together, and the rest of the sequence follows from finish callbacks.
     */
    public void aniStart() {
        aniStopAndInitView();

        gaugeAniSprite.setVisible(true);
        // The callback is named by a string matching gaugeAniEnd, so renaming that method requires
        // changing this string too. The same holds for lightAniEnd and starAniEnd.
        gaugeAniSprite.setFinishProcess(this, "gaugeAniEnd");
        gaugeAniSprite.playWithLoop(false);

        if(lightAniSprite != null) {
            lightAniSprite.setVisible(true);
            lightAniSprite.setFinishProcess(this, "lightAniEnd");
            lightAniSprite.playWithLoop(false);
        }
    }

    /**
     * Runs when the gauge finishes. It plays the grade sound, then reveals and plays the rank-star
     * animation once, which chains to starAniEnd.
     */
    public void gaugeAniEnd() {
        if(gradeStar < 5) {
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_RESULT_GRADE_STAR);
        } else {
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_RESULT_GRADE_STAR_S);
        }

        starAniSprite.setVisible(true);
        starAniSprite.setFinishProcess(this, "starAniEnd");
        starAniSprite.playWithLoop(false);
    }

    /**
     * Hides the lightning once its single play ends. It does not affect the gauge or star chain.
     */
    public void lightAniEnd() {
        if(lightAniSprite != null) {
            lightAniSprite.setVisible(false);
        }
    }

    /**
     * This is the last step of the chain. Comments appear only after the stars finish, and the
     * five-star loop plays with looping on until aniStopAndInitView stops it.
     */
    public void starAniEnd() {
        setListVisible(commentLabelList, true);

        if(starLoopAniSprite != null) {
            starLoopAniSprite.setVisible(true);
            starLoopAniSprite.playWithLoop(true);
        }
    }

    /**
     * Stops and hides all four animations, skipping the null optional ones, and hides every
     * comment label. This returns the panel to its post-init look.
     */
    public void aniStopAndInitView() {
        flashAniStopAndRemove(gaugeAniSprite);
        flashAniStopAndRemove(lightAniSprite);
        flashAniStopAndRemove(starAniSprite);
        flashAniStopAndRemove(starLoopAniSprite);

        setListVisible(commentLabelList, false);
    }

}
