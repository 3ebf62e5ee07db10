/*
 * Builds a status panel on the ips_co_st_01.png background with three rows, each made of an icon,
 * a gauge bar and text labels, for the Actionp, Battlep and exp values read from the UserData
 * singleton. The nodeWithStatusLabel factory loads the texture, constructs the sprite and runs
 * initStatusLabel. That method places the icons before the gauges and labels, because each param
 * step reads its icon's position. updateStatusLabel later re-reads UserData and rewrites the same
 * children, and its null checks skip anything that was never created. drawExp is the only state
 * carried between calls, and recovery-time labels show only while a value is below its maximum.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class ThreeStatusSprite extends CCSpriteEx {
    /**
     * Icon anchor points along one row, 107 apart in x (17, 124, 231); initStatusLabel puts exp at
     * the first, Actionp at the second and Battlep at the third.
     */
    final static public CGPoint THREE_STATUS_ICON_POS_1 = CGPoint.ccp(17, 16);
    final static public CGPoint THREE_STATUS_ICON_POS_2 = CGPoint.ccp(124, 16);
    final static public CGPoint THREE_STATUS_ICON_POS_3 = CGPoint.ccp(231, 16);

    private final static String FILE_NAME           = "ips_co_st_01.png";
    private final static String AP_ICON_FILE_NAME   = "ips_co_ic_sm_01.png";
    private final static String BP_ICON_FILE_NAME   = "ips_co_ic_bt_01.png";
    private final static String LV_ICON_FILE_NAME   = "ips_co_ic_exp_01.png";
    private final static String AP_BAR_GRAY         = "ips_co_gg_gr.png";
    private final static String AP_BAR_YELLOW       = "ips_co_gg_sm.png";
    private final static String BP_BAR_BLUE         = "ips_co_gg_bt.png";
    private final static String LV_BAR_GREEN        = "ips_co_gg_lv.png";
    /**
     * Width handed to every GaugeSprite.nodeWithFile call, so all three bars share one length.
     */
    private final static float BAR_SIZE_WIDTH = 70.0f;

    /**
     * Set in initExpParam and compared in updateExpLabel to decide whether the exp text must be
     * rebuilt.
     */
    long drawExp = 0; // 마지막으로 표시한 exp

    CCSpriteEx apIconSprite = null;
    CCSpriteEx bpIconSprite = null;
    CCSpriteEx expIconSprite = null;
    GaugeSprite apGaugeSprite = null;
    GaugeSprite bpGaugeSprite = null;
    GaugeSprite expGaugeSprite = null;
    CCLabelEx levelLabel = null;
    CCLabelEx expLabel = null;
    CCLabelEx apLabel = null;
    CCLabelEx bpLabel = null;
    CCLabelEx apRecTimeLabel = null;
    CCLabelEx bpRecTimeLabel = null;

    /**
     * Use this to build the panel: the public constructor alone creates no children, which leaves
     * every icon, gauge and label field null, so the update methods would find nothing to change.
     */
    public static ThreeStatusSprite nodeWithStatusLabel(boolean isParentScene) {
        CCTexture2D texture = TextureManager.getInstance().createTexture(FILE_NAME);
        ThreeStatusSprite obj = new ThreeStatusSprite(texture, FILE_NAME, isParentScene);
        obj.initStatusLabel();
        return obj;
    }

    public ThreeStatusSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
        super(texture, fileName, isParentScene);
    }

    /**
     * Icons must be created first, since each init*Param reads its icon's original position and
     * does nothing when that icon is null; recTimeLabelShowOrHidden comes last because it needs
     * the recovery labels made by initApParam and initBpParam.
     */
    protected void initStatusLabel() {
        initApIcon(THREE_STATUS_ICON_POS_2);
        initBpIcon(THREE_STATUS_ICON_POS_3);
        initExpIcon(THREE_STATUS_ICON_POS_1);

        initApParam();
        initBpParam();
        initExpParam();
        recTimeLabelShowOrHidden();
    }

    protected void initApIcon(CGPoint _apIconPos) {
        apIconSprite = CCSpriteEx.sprite(AP_ICON_FILE_NAME, false);
        apIconSprite.setPosition(_apIconPos, true);
        addChild(apIconSprite);
    }

    protected void initBpIcon(CGPoint _bpIconPos) {
        bpIconSprite = CCSpriteEx.sprite(BP_ICON_FILE_NAME, false);
        bpIconSprite.setPosition(_bpIconPos, true);
        addChild(bpIconSprite);
    }

    protected void initExpIcon(CGPoint _expIconPos) {
        expIconSprite = CCSpriteEx.sprite(LV_ICON_FILE_NAME, false);
        expIconSprite.setPosition(_expIconPos, true);
        addChild(expIconSprite);
    }

    protected void initApParam() {
        if(null != apIconSprite) {
            UserData userData = UserData.getInstance();
            // All offsets are relative to the icon's original position; with the Actionp icon at
            // (124, 16) the bar lands at (173, 6), the value label at (210, 11) and the recovery
            // label at (210, 22).
            float barPosXModifier = 49.0f;
            float barPosYModifier = -10.0f;
            float levelLabelPosXModifier = 86.0f;
            float levelLabelPosYModifier = -5.0f;
            float levelLabelScX = 1.0f;
            float levelLabelScY = 0.5f;
            float recTimeLabelPosYModifier = 6.0f;

            apGaugeSprite = GaugeSprite.nodeWithFile(AP_BAR_GRAY, AP_BAR_YELLOW, BAR_SIZE_WIDTH, false);
            CGPoint orgPos = apIconSprite.getOriginalPosition();
            apGaugeSprite.setPosition(orgPos.x + barPosXModifier, orgPos.y + barPosYModifier, true);
            addChild(apGaugeSprite);

            // The gauge is filled from a fixed minimum of 0 up to getMaxActionp, using the current
            // getActionp.
            apGaugeSprite.updateBar(userData.getActionp(), 0, userData.getMaxActionp());

            // Value text uses size 12 and recovery text size 10; both get the same x, and the
            // recovery label sits 11 units above the value label.
            apLabel = CCLabelEx.labelWithStringHiraW3(userData.getActionpStr(), 12, false);
            apRecTimeLabel = CCLabelEx.labelWithStringHiraW3(userData.getActionpAllRecoveryStr(), 10, false);
            apLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, orgPos.x + levelLabelPosXModifier, orgPos.y + levelLabelPosYModifier, 
                    levelLabelScX, levelLabelScY, true);
            apRecTimeLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, orgPos.x + levelLabelPosXModifier, 
                    orgPos.y + recTimeLabelPosYModifier, levelLabelScX, levelLabelScY, true);
            addChild(apLabel);
            addChild(apRecTimeLabel);
        }
        
    }

    protected void initBpParam() {
        if(null != bpIconSprite) {
            UserData userData = UserData.getInstance();
            float barPosXModifier = 49.0f;
            float barPosYModifier = -10.0f;
            float levelLabelPosXModifier = 86.0f;
            float levelLabelPosYModifier = -5.0f;
            float levelLabelScX = 1.0f;
            float levelLabelScY = 0.5f;
            float recTimeLabelPosYModifier = 6.0f;

            // Same gray background as the Actionp bar but with a blue fill; with the Battlep icon
            // at (231, 16) the offsets give a bar at (280, 6) and labels at (317, 11) and (317,
            // 22).
            bpGaugeSprite = GaugeSprite.nodeWithFile(AP_BAR_GRAY, BP_BAR_BLUE, BAR_SIZE_WIDTH, false);
            CGPoint orgPos = bpIconSprite.getOriginalPosition();
            bpGaugeSprite.setPosition(orgPos.x + barPosXModifier, orgPos.y + barPosYModifier, true);
            addChild(bpGaugeSprite);

            bpGaugeSprite.updateBar(userData.getBattlep(), 0, userData.getMaxBattlep());

            bpLabel = CCLabelEx.labelWithStringHiraW3(userData.getBattlepStr(), 12, false);
            bpRecTimeLabel = CCLabelEx.labelWithStringHiraW3(userData.getBattlepAllRecoveryStr(), 10, false);
            bpLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, orgPos.x + levelLabelPosXModifier, orgPos.y + levelLabelPosYModifier, 
                    levelLabelScX, levelLabelScY, true);
            bpRecTimeLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, orgPos.x + levelLabelPosXModifier, 
                    orgPos.y + recTimeLabelPosYModifier, levelLabelScX, levelLabelScY, true);
            addChild(bpLabel);
            addChild(bpRecTimeLabel);
        }
    }

    protected void initExpParam() {
        if(null != expIconSprite) {
            UserData userData = UserData.getInstance();
            float barPosXModifier = 49.0f;
            float barPosYModifier = -10.0f;
            // Unlike the other two rows, the level and exp labels use these numbers as absolute
            // coordinates, not offsets from the icon, so they stay at x 103, y 22 and y 11
            // wherever the exp icon is.
            float levelLabelPosXModifier = 103.0f;
            float levelLabelPosYModifier = 22.0f;
            float levelLabelPosYModifier2 = 11.0f;
            float levelLabelScX = 1.0f;
            float levelLabelScY = 0.5f;
            
            float expFontSize = 12.0f;

            // Seeding drawExp with the current exp means the first updateExpLabel call leaves the
            // exp text alone unless exp has changed since construction.
            drawExp = userData.getExp();

            expGaugeSprite = GaugeSprite.nodeWithFile(AP_BAR_GRAY, LV_BAR_GREEN, BAR_SIZE_WIDTH, false);
            CGPoint orgPos = expIconSprite.getOriginalPosition();
            // With the exp icon at (17, 16) the bar is placed at (66, 6).
            expGaugeSprite.setPosition(orgPos.x + barPosXModifier, orgPos.y + barPosYModifier, true);
            addChild(expGaugeSprite);

            expGaugeSprite.updateBar(userData.getViewExp(), 0, userData.getViewMaxExp());
            // The exp label drops from size 12 to 10 when UserData reports a non-normal font size;
            // this check runs only during initialisation.
            if(false == userData.isViewExpFontSizeNormal()) {
                expFontSize = 10.0f;
            }
            levelLabel = CCLabelEx.labelWithStringHiraW3(userData.getLevelStr(), 10, false);
            expLabel = CCLabelEx.labelWithStringHiraW3(userData.getViewExpStr(), expFontSize, false);
            levelLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, levelLabelPosXModifier, 
                    levelLabelPosYModifier, levelLabelScX, levelLabelScY, true);
            expLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, levelLabelPosXModifier, 
                    levelLabelPosYModifier2, levelLabelScX, levelLabelScY, true);
            addChild(levelLabel);
            addChild(expLabel);
        }
    }

    /**
     * Public refresh entry: rewrites all three rows from UserData, then re-evaluates
     * recovery-label visibility, since a point value may have reached or left its maximum.
     */
    public void updateStatusLabel() {
       updateApLabel();
       updateBpLabel();
       updateExpLabel();
       recTimeLabelShowOrHidden();
    }

    protected void updateApLabel() {
        UserData userData = UserData.getInstance();
        
        if(null != apGaugeSprite) {
            apGaugeSprite.updateBar(userData.getActionp(), 0, userData.getMaxActionp());
        }
        if(null != apLabel) {
            apLabel.updateString(userData.getActionpStr());
        }
        if(null != apRecTimeLabel) {
            apRecTimeLabel.updateString(userData.getActionpAllRecoveryStr());
        }
    }

    protected void updateBpLabel() {
        UserData userData = UserData.getInstance();
        if(null != bpGaugeSprite) {
            bpGaugeSprite.updateBar(userData.getBattlep(), 0, userData.getMaxBattlep());
        }
        if(null != bpLabel) {
            bpLabel.updateString(userData.getBattlepStr());
        }
        if(null != bpRecTimeLabel) {
            bpRecTimeLabel.updateString(userData.getBattlepAllRecoveryStr());
        }
    }

    protected void updateExpLabel() {
        UserData userData = UserData.getInstance();
        if(null != expGaugeSprite) {
            expGaugeSprite.updateBar(userData.getViewExp(), 0, userData.getViewMaxExp()); 
        }
        if(null != levelLabel) {
            levelLabel.updateString(userData.getLevelStr());
        }
        // The gauge and level label are rewritten on every call, but the exp text is rebuilt only
        // when the raw exp differs from drawExp; drawExp is then updated, so later calls skip the
        // rebuild until exp changes again.
        if(null != expLabel && drawExp != userData.getExp()) {
            expLabel.updateString(userData.getViewExpStr());
            drawExp = userData.getExp();
        }
    }
    
    /**
     * Each recovery label is hidden once its value is at or above its maximum, e.g. Actionp 50 of
     * 50 (or 52 of 50) hides it while 49 of 50 shows it; rows whose label was never made are
     * skipped.
     */
    protected void recTimeLabelShowOrHidden() {
        UserData userData = UserData.getInstance();
        if(null != apRecTimeLabel) {
            if(userData.getActionp() >= userData.getMaxActionp()) {
                apRecTimeLabel.setVisible(false);
            } else {
                apRecTimeLabel.setVisible(true);
            }
        }
        if(null != bpRecTimeLabel) {
            if(userData.getBattlep() >= userData.getMaxBattlep()) {
                bpRecTimeLabel.setVisible(false);
            } else {
                bpRecTimeLabel.setVisible(true);
            }
        }
    }
}
