/*
 * Builds a monster detail panel from child sprites: background art, name, kind icon, level, HP,
 * attack, speed, size, a card view, up to three skills and a wrapped description. It also adds
 * close, change, get, full-download, lock and unlock buttons, chosen by a button type.
 * nodeWithMonster creates the panel and runs initWithMonster; the other methods read the fields
 * that step set and null-check those it creates only for some inputs. The owning scene forwards
 * touches through touchBegan, touchMoved and touchEnded and acts on the returned result code,
 * while lock changes arrive through the observing service and are applied in update.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.ObservingService;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleAndBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.cocos2d.types.CGPoint;

/**
 * Implements Observer so the observing service can call update with a Monster; initWithMonster
 * registers for the lock notice only when a monster is given, and cleanup removes the
 * registration.
 */
public class MonFullStatusSprite extends CCSpriteEx implements Observer {
    /**
     * Z-orders for the child layers.
     */
    private static final int MFSS_S_Z_BG = 0;
    private static final int MFSS_S_Z_BG_PARTS = 1;
    private static final int MFSS_S_Z_BTN = 8;
    private static final int MFSS_S_Z_CARD = 5;
    private static final int MFSS_S_Z_DESC = 7;
    private static final int MFSS_S_Z_KIND = 4;
    private static final int MFSS_S_Z_LOCK = 6;
    private static final int MFSS_S_Z_NAME = 3;
    private static final int MFSS_S_Z_STATUS = 2;
    /**
     * Result codes returned by touchEnded. When more than one button reports a release, the one
     * tested last in touchEnded wins, so these numbers set no priority of their own.
     */
    public static final int MFSS_TOUCH_RESULT_BTN_ACE = 1;
    public static final int MFSS_TOUCH_RESULT_BTN_CHANGE = 3;
    public static final int MFSS_TOUCH_RESULT_BTN_CLOSE = 4;
    public static final int MFSS_TOUCH_RESULT_BTN_FULL_DL = 5;
    public static final int MFSS_TOUCH_RESULT_BTN_GET = 2;
    public static final int MFSS_TOUCH_RESULT_BTN_LOCK = 6;
    public static final int MFSS_TOUCH_RESULT_BTN_UNLOCK = 7;
    public static final int MFSS_TOUCH_RESULT_NO = 0;
    public static final int MFSS_TOUCH_RESULT_OTHER = 8;
    /**
     * closeBtn and changeBtn are created on every initWithMonster path, which is why the touch
     * handlers never null-check them; the other buttons and lockAni can stay null.
     */
    private CCButtonSprite changeBtn;
    private CCButtonSprite closeBtn;
    private CCSpriteEx descNode;
    private CCButtonSprite fullDLBtn;
    private CCButtonSprite getBtn;
    /**
     * True while the skill list is shown and false while the description is shown; setDescVisible
     * keeps the two nodes and the title in step with it.
     */
    private boolean isViewSkill;
    private CommonLineTitleAndBgSprite lineTitleBgSprite;
    private FlashSpriteVer2 lockAni;
    private CCButtonSprite lockBtn;
    /**
     * A one-element array so addSkillSpriteWithMonster can raise a shared running maximum;
     * initWithMonster resets it to zero before the three skill rows are added.
     */
    private float[] msDescMaxWidth = new float[1];
    private MonCardSprite monCardSprite;
    private CCSpriteEx skillNode;
    private CCButtonSprite unlockBtn;

    public MonFullStatusSprite(boolean isParentScene) {
        super(isParentScene);
    }

    /**
     * Adds a number display of type 2 at the status layer and returns it, so callers can chain
     * setNum or setString.
     */
    public NumSprite addNumSpriteWithPosition(CGPoint pos, CGPoint anchor) {
        NumSprite numSp = NumSprite.nodeWithNumType(2, false);
        numSp.setPosition(pos, true);
        numSp.setAnchorPoint(anchor);
        addChild(numSp, MFSS_S_Z_STATUS);
        return numSp;
    }

    /**
     * Adds one skill row to skillNode: the name sprite plus a description label 18 below it. It
     * returns null and adds nothing when the skill is not enabled. skillNode must already exist,
     * so this is only valid after initWithMonster has created it.
     */
    public MonSkillNameSprite addSkillSpriteWithMonster(Monster _monster, int _skillNo, float _PosY, float[] _pMaxWidth) {
        MonSkillNameSprite sprite;
        if (_monster.isEnableSkill(_skillNo)) {
            CCLabelEx msDescLabelNo1;
            float descX = -124.0f;
            float descX2 = -105.0f;
            float diffY = 18.0f;
            float msDescFontSize = 11.0f;
            sprite = MonSkillNameSprite.nodeWithSkillParam(_monster.getSkillId(_skillNo), _monster.getSkillLevel(_skillNo), _monster.isSpecial(_skillNo), CCLabelEx.getFontNameHiraW6(), 13.0f, ColorConst.FONT_COLOR_WHITE, false);
            // Centres the sprite at half its width plus -124, which puts its left edge at x = -124
            // whatever its width; for a width of 100 the centre is -74.
            sprite.setPosition((sprite.getWidth() / 2.0f) + descX, _PosY, true);
            this.skillNode.addChild(sprite);
            // With anchor (0, 0.5) the description starts at x = -105, indented 19 from the skill
            // name's left edge.
            msDescLabelNo1 = SNGUtil.addLabelW3ToParent(this.skillNode, _monster.getSkillDesc(_skillNo), msDescFontSize, CGPoint.ccp(descX2, sprite.getOriginalPosition().y - diffY), CGPoint.ccp(0.0f, 0.5f), ColorConst.FONT_COLOR_WHITE, false);
            // Rounds the label width up to a whole point before comparing, so a width of 253.2
            // counts as 254 toward the maximum.
            float descStrW = (float) Math.ceil((double) msDescLabelNo1.getWidth());
            if (descStrW > _pMaxWidth[0]) {
                _pMaxWidth[0] = descStrW;
            }
        } else {
            sprite = null;
        }
        return sprite;
    }

    /**
     * Factory that creates the panel and runs initWithMonster on it.
     */
    public static MonFullStatusSprite nodeWithMonster(Monster _monster, int _mfssBtnType, boolean isParentScene) {
        MonFullStatusSprite obj = new MonFullStatusSprite(isParentScene);
        obj.initWithMonster(_monster, _mfssBtnType);
        return obj;
    }

    public void initWithMonster(Monster _monster, int _mfssBtnType) {
        GameManager gm = GameManager.getInstance();
        // Any button type outside 0 to 3 falls back to 0, so a type of 7 or -1 builds the same
        // buttons as type 0.
        if (_mfssBtnType < 0 || 4 <= _mfssBtnType) {
            _mfssBtnType = 0;
        }
        CCSpriteEx bgSprite = SNGUtil.addSpriteExToParent(this, "ips_cds_st_bg.png", CGPoint.zero(), MFSS_S_Z_BG, false);
        // The panel's own size is taken from the background image, so isHitRect in touchBegan
        // tests against that image's bounds.
        setSize(bgSprite.getWidth(), bgSprite.getHeight());
        CommonBgSprite topBgSprite = CommonBgSprite.nodeWithBlack(false);
        topBgSprite.changeScale(320.0f, 48.0f);
        topBgSprite.setNoOpacity();
        topBgSprite.setPosition(0.0f, 217.0f, true);
        addChild(topBgSprite, MFSS_S_Z_BG_PARTS);
        topBgSprite = CommonBgSprite.nodeWithBlack(false);
        topBgSprite.changeScale(320.0f, 3.0f);
        topBgSprite.setSystemOpacity();
        topBgSprite.setPosition(0.0f, 193.5f, true);
        addChild(topBgSprite, MFSS_S_Z_BG_PARTS);
        CCSpriteEx titleBgSprite = SNGUtil.addSpriteExToParent(this, "ips_cds_ui_01.png", CGPoint.ccp(24.0f, 217.0f), MFSS_S_Z_BG_PARTS, false);
        SNGUtil.addSpriteExToParent(this, "ips_cds_ui_12.png", CGPoint.ccp(0.0f, -177.0f), MFSS_S_Z_BG_PARTS, false);
        SNGUtil.addSpriteExToParent(this, "ips_cds_ui_11.png", CGPoint.ccp(142.0f, -178.0f), MFSS_S_Z_BG_PARTS, false);
        // Second copy of the same corner piece, flipped with a negative X scale to mirror it on
        // the left side.
        SNGUtil.addSpriteExToParent(this, "ips_cds_ui_11.png", CGPoint.ccp(-142.0f, -178.0f), MFSS_S_Z_BG_PARTS, false).setScaleX(-1.0f);
        CCSpriteEx btmBlackSprite = gm.createBtmBlackBgSprite(false);
        btmBlackSprite.setPosition(0.0f, -221.0f, true);
        addChild(btmBlackSprite, MFSS_S_Z_BG_PARTS);
        this.lineTitleBgSprite = CommonLineTitleAndBgSprite.nodeWithParam(null, 146.0f, CGPoint.ccp(0.0f, -240.0f), false);
        addChild(this.lineTitleBgSprite, MFSS_S_Z_BG_PARTS);
        SNGUtil.addSpriteExToParent(this, "ips_cds_ui_07.png", CGPoint.ccp(-106.0f, 157.0f), MFSS_S_Z_BG_PARTS, false);
        SNGUtil.addSpriteExToParent(this, "ips_cds_ui_02.png", CGPoint.ccp(-129.0f, 180.0f), MFSS_S_Z_BG_PARTS, false);
        SNGUtil.addSpriteExToParent(this, "ips_cds_ui_07.png", CGPoint.ccp(-106.0f, 105.0f), MFSS_S_Z_BG_PARTS, false);
        SNGUtil.addSpriteExToParent(this, "ips_cds_ui_03.png", CGPoint.ccp(-129.0f, 128.0f), MFSS_S_Z_BG_PARTS, false);
        SNGUtil.addSpriteExToParent(this, "ips_cds_ui_07.png", CGPoint.ccp(-106.0f, 53.0f), MFSS_S_Z_BG_PARTS, false);
        SNGUtil.addSpriteExToParent(this, "ips_cds_ui_04.png", CGPoint.ccp(-129.0f, 76.0f), MFSS_S_Z_BG_PARTS, false);
        SNGUtil.addSpriteExToParent(this, "ips_cds_ui_07.png", CGPoint.ccp(-106.0f, 1.0f), MFSS_S_Z_BG_PARTS, false);
        SNGUtil.addSpriteExToParent(this, "ips_cds_ui_05.png", CGPoint.ccp(-129.0f, 24.0f), MFSS_S_Z_BG_PARTS, false);
        SNGUtil.addSpriteExToParent(this, "ips_cds_ui_08.png", CGPoint.ccp(-106.0f, -55.0f), MFSS_S_Z_BG_PARTS, false);
        SNGUtil.addSpriteExToParent(this, "ips_cds_ui_06.png", CGPoint.ccp(-129.0f, -28.0f), MFSS_S_Z_BG_PARTS, false);
        this.closeBtn = SNGUtil.addButtonSpriteToParent(this, "ips_cds_tx_cls_nbtn.png", CGPoint.ccp(-105.0f, -215.0f), MFSS_S_Z_BTN, false);
        this.changeBtn = SNGUtil.addButtonSpriteToParent(this, "ips_cds_tx_chg_nbtn.png", CGPoint.ccp(105.0f, -215.0f), MFSS_S_Z_BTN, false);
        // The get button sits at the same spot as the lock buttons; type 2 also skips the lock
        // buttons below, so the two never overlap.
        if (_mfssBtnType == 2) {
            this.getBtn = SNGUtil.addButtonSpriteToParent(this, "ips_cds_tx_get_nbtn.png", CGPoint.ccp(0.0f, -215.0f), MFSS_S_Z_BTN, false);
        }
        if (_monster != null) {
            // Types 2 and 3 build no lock controls, so lockBtn, unlockBtn and lockAni stay null
            // for them.
            if (!(_mfssBtnType == 2 || _mfssBtnType == 3)) {
                this.lockBtn = SNGUtil.addButtonSpriteToParent(this, "ips_cds_tx_lock_nbtn.png", CGPoint.ccp(0.0f, -215.0f), MFSS_S_Z_BTN, false);
                this.unlockBtn = SNGUtil.addButtonSpriteToParent(this, "ips_cds_tx_unlock_nbtn.png", CGPoint.ccp(0.0f, -215.0f), MFSS_S_Z_BTN, false);
                String[] strArr = new String[2];
                strArr[0] = "cds_ef_lock_002.dat";
                strArr[1] = "cds_ef_lock_001.dat";
                ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles(strArr);
                this.lockAni = FlashSpriteVer2.spriteWithDataList(dataList, strArr, false);
                this.lockAni.setPosition(138.0f, 173.0f, true);
                this.lockAni.prepDefaultAniSpriteAll();
                addChild(this.lockAni, MFSS_S_Z_LOCK);
                // A locked monster shows the animation's last frame at once instead of playing it.
                // The three setVisible calls after this branch then settle visibility: lockBtn
                // shows only when unlocked, and unlockBtn and lockAni only when locked.
                if (_monster.lockFlg) {
                    this.lockAni.stopAtLastFrame();
                } else {
                    this.lockAni.setVisible(false);
                }
                this.lockBtn.setVisible(!_monster.isLockFlg());
                this.unlockBtn.setVisible(!this.lockBtn.getVisible());
                this.lockAni.setVisible(this.unlockBtn.getVisible());
            }
            // Everything from here down needs a monster. With a null monster the panel keeps only
            // the background, fixed art and buttons, and the skill and description nodes stay
            // null.
            bgSprite.setColor(MonsterInfo.getMonKindColor(_monster.getMonsterKind()));
            this.monCardSprite = MonCardSprite.nodeWithMonster(3, _monster, false);
            this.monCardSprite.setPosition(49.0f, 49.0f, true);
            addChild(this.monCardSprite, MFSS_S_Z_CARD);
            // The full-download button appears only when checkMonsterFullDL is false for this
            // monster id. It is placed 50 left of the card and 127.75 above it, e.g. at (-1,
            // 176.75) for the card at (49, 49).
            if (!MonsterInfo.checkMonsterFullDL(_monster.getMonsterId())) {
                this.fullDLBtn = SNGUtil.addButtonSpriteToParent(this, "ips_cds_tx_hd_nbtn.png", CGPoint.ccp(this.monCardSprite.getOriginalPosition().x - 50.0f, this.monCardSprite.getOriginalPosition().y + 127.75f), MFSS_S_Z_BTN, false);
            }
            SNGUtil.addLabelW6ToParent(this, _monster.getMonsterName(), 18.0f, CGPoint.ccp(titleBgSprite.getOriginalPosition().x, titleBgSprite.getOriginalPosition().y - 5.0f), CGPoint.ccp(0.5f, 0.5f), ColorConst.FONT_COLOR_BLACK, MFSS_S_Z_NAME, false);
            CCSpriteEx kindIconSprite = CCSpriteEx.sprite(MonsterInfo.getCardStatusKindTexture(_monster.getMonsterKind()), false);
            kindIconSprite.setPosition(-131.5f, 216.5f, true);
            addChild(kindIconSprite, MFSS_S_Z_KIND);
            // Level is drawn as three pieces around x = -109: the current level right-anchored at
            // -115, the slash centred at -109 and the max level left-anchored at -103.
            addNumSpriteWithPosition(CGPoint.ccp(-115.0f, 157.0f), CGPoint.ccp(1.0f, 0.5f)).setNum(_monster.getMonLevel());
            addNumSpriteWithPosition(CGPoint.ccp(-109.0f, 157.0f), CGPoint.ccp(0.5f, 0.5f)).setString("/");
            addNumSpriteWithPosition(CGPoint.ccp(-103.0f, 157.0f), CGPoint.ccp(0.0f, 0.5f)).setNum(_monster.getMonsterMaxLevel());
            addNumSpriteWithPosition(CGPoint.ccp(-67.0f, 105.0f), CGPoint.ccp(1.0f, 0.5f)).setNum(_monster.getMonHp());
            addNumSpriteWithPosition(CGPoint.ccp(-67.0f, 53.0f), CGPoint.ccp(1.0f, 0.5f)).setNum(_monster.monAttack);
            addNumSpriteWithPosition(CGPoint.ccp(-67.0f, 1.0f), CGPoint.ccp(1.0f, 0.5f)).setNum(_monster.monSpeed);
            CCSpriteEx sizeSprite = MonSizeSprite.nodeWithMonSize(_monster.getMonsterSize(), false);
            // Offsets by half the sprite width so its right edge lands at x = -74 whatever its
            // width.
            sizeSprite.setPosition(-74.0f - (sizeSprite.getWidth() / 2.0f), -55.0f, true);
            addChild(sizeSprite, MFSS_S_Z_STATUS);
            // Resets the shared maximum so widths from an earlier call cannot carry over.
            this.msDescMaxWidth[0] = 0.0f;
            this.skillNode = CCSpriteEx.node(false);
            addChild(this.skillNode, MFSS_S_Z_DESC);
            // The three skill rows sit at y = -108, -141 and -173. Disabled skills leave their row
            // empty instead of moving later rows up.
            addSkillSpriteWithMonster(_monster, 0, -108.0f, this.msDescMaxWidth);
            addSkillSpriteWithMonster(_monster, 1, -141.0f, this.msDescMaxWidth);
            addSkillSpriteWithMonster(_monster, 2, -173.0f, this.msDescMaxWidth);
            float defaultDescWidth = 252.0f;
            // Shift the skill descriptions left (at most 32) when they are wider than the default area
            if (this.msDescMaxWidth[0] > defaultDescWidth) {
                // Moves the whole skill node left by the overflow, capped at 32. A widest
                // description of 270 shifts it 18; one of 300 shifts it only 32.
                float diffPosX = Math.min(this.msDescMaxWidth[0] - defaultDescWidth, 32.0f);
                this.skillNode.setPosition(this.skillNode.getOriginalPosition().x - diffPosX, this.skillNode.getOriginalPosition().y, true);
            }
            this.descNode = CCSpriteEx.node(false);
            addChild(this.descNode, MFSS_S_Z_DESC);
            // Splits the monster description into separate labels, passing 250 as the width
            // argument; each label becomes one line.
            ArrayList<CCLabelEx> monDescLabelList = SNGUtil.makeParseCClabelLFCODE(_monster.getMonsterDesc(), CCLabelEx.getFontNameHiraW3(), 12.0f, 250.0f, false);
            int i = 0;
            for (CCLabelEx monDescLabel : monDescLabelList) {
                monDescLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, -125.0f, -121.0f - (((float) i) * 15.0f), 0.0f, 0.5f, true);
                this.descNode.addChild(monDescLabel);
                i++;
            }
            // With no skills the panel shows the description and disables the change button,
            // leaving nothing to switch to.
            int haveSkillCnt = _monster.haveSkillCnt();
            if (haveSkillCnt > 0) {
                setDescVisible(true);
            } else {
                setDescVisible(false);
                this.changeBtn.setBtnDisable();
            }
            // Registered only in this branch, so panels built without a monster never receive lock
            // notices.
            ObservingService.getInstance().addObserver(this, "notice_lock_changed");
        }
    }

    public void setDescVisible(boolean _visible) {
        this.isViewSkill = _visible;
        // The title switches between two fixed strings, one for the skill view and one for the
        // description view. lineTitleBgSprite is created before any null check, so this call works
        // even without a monster.
        this.lineTitleBgSprite.refreshTitleMsg(this.isViewSkill ? "스킬" : "프로필");
        if (this.skillNode != null) {
            this.skillNode.setVisible(this.isViewSkill);
        }
        if (this.descNode != null) {
            this.descNode.setVisible(!this.isViewSkill);
        }
    }

    public void changeViewDesc() {
        // Toggles between the skill list and the description, as used when the change button is
        // released.
        setDescVisible(!this.isViewSkill);
    }

    public void viewNewSprite() {
        if (this.monCardSprite != null) {
            this.monCardSprite.viewNewSprite();
        }
    }

    public void viewAceIcon() {
        if (this.monCardSprite != null) {
            this.monCardSprite.addLeaderSprite();
        }
    }

    /**
     * Forwards the press only when it falls inside the panel's bounds. The point is converted to
     * local coordinates first because the buttons are positioned relative to this panel.
     */
    public void touchBegan(CGPoint _parentPoint) {
        if (isHitRect(_parentPoint)) {
            CGPoint myPoint = convertToMyLocation(_parentPoint);
            this.closeBtn.touchBegan(myPoint);
            this.changeBtn.touchBegan(myPoint);
            if (this.getBtn != null) {
                this.getBtn.touchBegan(myPoint);
            }
            if (this.fullDLBtn != null) {
                this.fullDLBtn.touchBegan(myPoint);
            }
            if (this.lockBtn != null) {
                this.lockBtn.touchBegan(myPoint);
            }
            if (this.unlockBtn != null) {
                this.unlockBtn.touchBegan(myPoint);
            }
        }
    }

    /**
     * Unlike touchBegan there is no bounds check, so every button still sees the move after the
     * finger leaves the panel and can update its pressed state.
     */
    public void touchMoved(CGPoint _parentPoint) {
        CGPoint myPoint = convertToMyLocation(_parentPoint);
        this.closeBtn.touchMoved(myPoint);
        this.changeBtn.touchMoved(myPoint);
        if (this.getBtn != null) {
            this.getBtn.touchMoved(myPoint);
        }
        if (this.fullDLBtn != null) {
            this.fullDLBtn.touchMoved(myPoint);
        }
        if (this.lockBtn != null) {
            this.lockBtn.touchMoved(myPoint);
        }
        if (this.unlockBtn != null) {
            this.unlockBtn.touchMoved(myPoint);
        }
    }

    /**
     * Calls touchEnded on every existing button, even after one has matched, so each button ends
     * its touch state. The later check overwrites the result, giving the order close, change, get,
     * full download, lock, unlock.
     */
    public int touchEnded(CGPoint _parentPoint) {
        CGPoint myPoint = convertToMyLocation(_parentPoint);
        int touchResult = MFSS_TOUCH_RESULT_NO;
        if (this.closeBtn.touchEnded(myPoint)) {
            touchResult = MFSS_TOUCH_RESULT_BTN_CLOSE;
        }
        if (this.changeBtn.touchEnded(myPoint)) {
            touchResult = MFSS_TOUCH_RESULT_BTN_CHANGE;
        }
        if (this.getBtn != null && this.getBtn.touchEnded(myPoint)) {
            touchResult = MFSS_TOUCH_RESULT_BTN_GET;
        }
        if (this.fullDLBtn != null && this.fullDLBtn.touchEnded(myPoint)) {
            touchResult = MFSS_TOUCH_RESULT_BTN_FULL_DL;
        }
        if (this.lockBtn != null && this.lockBtn.touchEnded(myPoint)) {
            touchResult = MFSS_TOUCH_RESULT_BTN_LOCK;
        }
        // Unlock is checked last: its release returns the unlock code directly, otherwise whatever
        // earlier check matched is returned, or NO when none did.
        if (this.unlockBtn == null || !this.unlockBtn.touchEnded(myPoint)) {
            return touchResult;
        }
        return MFSS_TOUCH_RESULT_BTN_UNLOCK;
    }

    /**
     * Rebuilds the card from the same monster at the same position, replacing the old node at the
     * card layer. It also hides the full-download button whenever that button exists.
     */
    public void refreshMonCardSprite() {
        if (this.monCardSprite != null) {
            Monster mon = this.monCardSprite.getMonster();
            CGPoint pos = this.monCardSprite.getOriginalPosition();
            removeChild(this.monCardSprite, true);
            this.monCardSprite = MonCardSprite.nodeWithMonster(3, mon, false);
            this.monCardSprite.setPosition(pos, true);
            addChild(this.monCardSprite, MFSS_S_Z_CARD);
            if (this.fullDLBtn != null) {
                this.fullDLBtn.setVisible(false);
            }
        }
    }

    @Override
    public void cleanup() {
        // Stop receiving lock notices once this sprite is discarded.
        ObservingService.getInstance().removeObserver(this, "notice_lock_changed");
        super.cleanup();
    }

    @Override
    public void update(Observable observable, Object obj) {
        // The notice object is cast to Monster, so the lock-change notice must carry one. The
        // animation replays once from the start when the monster becomes locked and is hidden when
        // it becomes unlocked.
        Monster mon = (Monster) obj;
        if (mon.lockFlg) {
            if (this.lockAni != null) {
                this.lockAni.setVisible(true);
                this.lockAni.stop();
                this.lockAni.playWithLoop(false);
            }
        } else if (this.lockAni != null) {
            this.lockAni.setVisible(false);
        }
        if (this.lockBtn != null) {
            this.lockBtn.setVisible(!mon.lockFlg);
        }
        if (this.unlockBtn != null) {
            // Reads lockBtn without a null check; initWithMonster creates lockBtn and unlockBtn
            // together, so when unlockBtn exists lockBtn does too.
            this.unlockBtn.setVisible(!this.lockBtn.getVisible());
        }
        if (this.monCardSprite != null) {
            // Copies the notified lock flag onto the card's monster so a later
            // refreshMonCardSprite rebuilds the card in the new lock state.
            this.monCardSprite.getMonster().setLockFlg(mon.lockFlg);
        }
    }
}
