/*
 * Shows a status panel for one battle monster: its name, level, HP, attack, bonus deltas against
 * base stats, kind and rarity icons, and up to three skill names. Touch handling finds the nearest
 * live monster in the attacker or defender list and opens the panel at a fixed spot for that side,
 * fading and sliding it in. Three flags work together: isAction blocks open, close and new touches
 * while an animation runs and is cleared by the openEnd or closeEnd callbacks, which are named by
 * string; isOpen and isAttacker record what is showing. initWithSelector must run first because it
 * creates the labels and the skill list, and setBMonSList supplies the lists that touch lookup
 * searches.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.monster.MonRaritySprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonSkillNameSprite;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class BattleMonsterStatusSprite extends CCSpriteEx
{
    /**
     * Panel centre for each side; open animates up from 10 units below this point, and close
     * animates back down to it.
     */
    public static final CGPoint VIEW_ATTACKER_POS = CGPoint.ccp(160.0f, 352.0f);
    public static final CGPoint VIEW_DEFENDER_POS = CGPoint.ccp(160.0f, 176.0f);

    /**
     * True from the start of an open or close animation until its end callback; open, close and
     * touchBegan do nothing while it is set.
     */
    private boolean isAction;
    private boolean isOpen;
    private boolean isAttacker;

    private CCLabelEx nameLabel;
    private CCLabelEx levelLabel;
    private CCLabelEx hpLabel;
    private CCLabelEx attackLabel;

    private CCLabelEx upHpLabel;
    private CCLabelEx upAttackLabel;

    private MonRaritySprite rarityIconSprite;
    private CCSpriteEx kindSprite;
    private ArrayList<MonSkillNameSprite> msNameSpriteList;

    private ArrayList<BattleMonsterSprite> atkBMonSList;
    private ArrayList<BattleMonsterSprite> defBMonSList;

    /**
     * Target and selector names run through SNGUtil.performSelector when an open animation starts
     * and after a close finishes; a null target or selector skips the call.
     */
    private Object tar;
    private String openSel, closeSel;

    public BattleMonsterStatusSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
        super(texture, fileName, isParentScene);
    }

    public static BattleMonsterStatusSprite sprite (String fileName, boolean isParentScene) {
        CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
        BattleMonsterStatusSprite sprite = new BattleMonsterStatusSprite(texture, fileName, isParentScene);
        return sprite;
    }

    /**
     * Builds the panel on a fixed frame image and initialises it; the constructor alone leaves the
     * labels and skill list null.
     */
    public static BattleMonsterStatusSprite nodeWithSelector (Object _target, String _openSel, String _closeSel, boolean isParentScene) {
        BattleMonsterStatusSprite obj = BattleMonsterStatusSprite.sprite("ips_ba_sc_fr.png", isParentScene);
        obj.initWithSelector(_target, _openSel, _closeSel);
        return obj;
    }

    public void initWithSelector (Object _target, String _openSel, String _closeSel) {
        isAction = false;
        isOpen = false;
        isAttacker = false;

        tar = _target;
        openSel = _openSel;
        closeSel = _closeSel;

        atkBMonSList = null;
        defBMonSList = null;

        kindSprite = null;
        rarityIconSprite = null;

        // Labels start empty and refresh fills them.
        nameLabel = CCLabelEx.labelWithStringHiraW3("", 12.0f, false);
        levelLabel = CCLabelEx.labelWithStringHiraW3("", 12.0f, false);
        hpLabel = CCLabelEx.labelWithStringHiraW3("", 12.0f, false);
        attackLabel = CCLabelEx.labelWithStringHiraW3("", 12.0f, false);
        upHpLabel = CCLabelEx.labelWithStringHiraW3("", 12.0f, false);
        upAttackLabel = CCLabelEx.labelWithStringHiraW3("", 12.0f, false);

        nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 6.0f, 92.0f, 0.0f, 0.5f, true);
        // An x anchor of 1.0 right-aligns the level text so its right edge sits 5 units inside the
        // frame's width.
        levelLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, getWidth() - 5.0f, 92.0f, 1.0f, 0.5f, true);
        hpLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 48.0f, 76.0f, 0.0f, 0.5f, true);
        attackLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 48.0f, 60.0f, 0.0f, 0.5f, true);
        // The delta labels start on top of their base labels; upLabelViewSet moves them to the
        // right of the base text on each refresh.
        upHpLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 48.0f, 76.0f, 0.0f, 0.5f, true);
        upAttackLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 48.0f, 60.0f, 0.0f, 0.5f, true);

        addChild(nameLabel);
        addChild(levelLabel);
        addChild(hpLabel);
        addChild(attackLabel);
        addChild(upHpLabel);
        addChild(upAttackLabel);

        msNameSpriteList = new ArrayList<MonSkillNameSprite>();

        // Stays hidden until open is called.
        setVisible(false);

        useTouchCnt();
    }

    public void setBMonSList (ArrayList<BattleMonsterSprite> _atkBMonSList, ArrayList<BattleMonsterSprite> _defBMonSList) {
        atkBMonSList = _atkBMonSList;
        defBMonSList = _defBMonSList;
    }

    public void refresh (BattleMonster _bMon) {
        // Removes the previous monster's icons and skill names first, so repeated refreshes don't
        // stack children.
        if (kindSprite != null) {
            removeChild(kindSprite, true);
            kindSprite = null;
        }
        if (rarityIconSprite != null) {
            removeChild(rarityIconSprite, true);
            rarityIconSprite = null;
        }

        for (MonSkillNameSprite msNameSprite : msNameSpriteList) {
            removeChild(msNameSprite, true);
        }
        msNameSpriteList.clear();

        kindSprite = CCSpriteEx.sprite(MonsterInfo.getKindTexture(_bMon.getMonsterKind()), false);
        kindSprite.changeScale(16.0f, 16.0f);
        kindSprite.setPosition(11.0f, 110.0f, true);
        addChild(kindSprite);

        rarityIconSprite = MonsterInfo.getMonsterRaritySprite(_bMon.getMonsterId(), 0.48f, 15.0f, false);
        rarityIconSprite.setPosition(20.0f + rarityIconSprite.getViewWidth() / 2, 110.0f, true);
        addChild(rarityIconSprite);

        // roopCnt advances for every slot, enabled or not, so slot i always uses row y = 45 - 16*i
        // (45, 29, 13), and a disabled skill leaves a gap.
        int roopCnt = 0;
        for (int i=0; i<=2; i++) {
            if (_bMon.isEnableSkill(i)) {
                MonSkillNameSprite msNameSprite = MonSkillNameSprite.nodeWithSkillParam(
                        _bMon.getSkillId(i), _bMon.getSkillLevel(i), _bMon.isSpecial(i),
                        CCLabelEx.getFontNameHiraW3(), 12.0f, ColorConst.FONT_COLOR_BLACK,
                        false
                );
                // Offsetting by half the sprite's width keeps skill names of different widths
                // lined up at x = 5.
                msNameSprite.setPosition(5.0f + msNameSprite.getWidth() / 2, 45.0f - roopCnt * 16.0f, true);
                addChild(msNameSprite);
                msNameSpriteList.add(msNameSprite);
            }
            roopCnt++;
        }

        nameLabel.updateString(_bMon.getMonsterName());
        levelLabel.updateString(_bMon.getMonLevelAndMaxStr());
        hpLabel.updateString(String.format("%d/%d", _bMon.getBattleHp(), _bMon.getBattleHpMax()));
        attackLabel.updateString(String.format("%d", _bMon.getBattleMonAttack()));

        // The delta is shown only when battle max HP differs from base HP; for example, a battle
        // max of 1200 against a base of 1000 gives "(+200)".
        if (_bMon.getBattleHpMax() != _bMon.getMonHp()) {
            upHpLabel.setVisible(true);
            int upHp = _bMon.getBattleHpMax() - _bMon.getMonHp();
            upLabelViewSet(upHpLabel, upHp, hpLabel);
        }
        else {
            upHpLabel.setVisible(false);
        }

        if (_bMon.getBattleMonAttack() != _bMon.getMonAttack()) {
            upAttackLabel.setVisible(true);
            int upAtk = _bMon.getBattleMonAttack() - _bMon.getMonAttack();
            upLabelViewSet(upAttackLabel, upAtk, attackLabel);
        }
        else {
            upAttackLabel.setVisible(false);
        }
    }

    /**
     * Formats a signed delta, colours it by value through gameAddValueColor2, and places it at the
     * base label's original position shifted right by the base label's width, so it follows the
     * number text.
     */
    public void upLabelViewSet (CCLabelEx _upLabel, int _upValue, CCLabelEx _baseLabel) {
        String upStr;
        if (_upValue > 0) {
            upStr = String.format("(+%d)", _upValue);
        }
        else {
            // Math.abs stops the sign from doubling: -150 becomes "(-150)" rather than "(--150)".
            upStr = String.format("(-%d)", Math.abs(_upValue));
        }
        _upLabel.updateString(upStr);
        _upLabel.setColor(GameManager.gameAddValueColor2(_upValue, ColorConst.FONT_COLOR_BLACK));
        CGPoint orgPos = _baseLabel.getOriginalPosition();
        _upLabel.setPosition(orgPos.x + _baseLabel.getWidth(), orgPos.y, true);
    }

    /**
     * The fade and the move run together over the given duration, each eased out with rate 2, and
     * the target is converted through getI2APos. The end callback is added after them only when
     * both target and selector are non-null; otherwise the spawn is returned with no end call.
     */
    public CCAction createViewAction (float _x, float _y, int _opacity, float _duration, Object _tar, String _endSel) {
        CCEaseOut easeFadeTo = CCEaseOut.action(CCFadeTo.action(_duration, _opacity), 2.0f);
        CCEaseOut easeMove = CCEaseOut.action(CCMoveTo.action(_duration, getI2APos(_x, _y)), 2.0f);
        CCSpawn spawn = CCSpawn.actions(easeFadeTo, easeMove);
        CCAction seqTo;
        if (_tar != null && _endSel != null) {
            CCCallFunc func = CCCallFunc.action(_tar, _endSel);
            seqTo = CCSequence.actions(spawn, func);
        }
        else {
            seqTo = spawn;
        }
        return seqTo;
    }

    public CGPoint getTarPos (boolean _isAttacker) {
        CGPoint tarPos = VIEW_ATTACKER_POS;
        if (!_isAttacker) {
            tarPos = VIEW_DEFENDER_POS;
        }
        return tarPos;
    }

    public void openParamReset() {
        isAction = false;
        isOpen = false;
        isAttacker = false;

        setVisible(false);
    }

    /**
     * Returns true when the panel ends up showing the monster. If it is already open on the same
     * side, only the contents refresh and nothing animates. Otherwise, whether closed or open on
     * the other side, it refreshes, snaps to 10 below the target at opacity 0 and animates in. It
     * returns false without doing anything while an animation runs.
     */
    public boolean open (BattleMonster _bMon, boolean _isAttacker) {
        boolean isOpened = false;
        if (!isAction) {
            if (isOpen && isAttacker == _isAttacker) {
                refresh(_bMon);
                isOpened = true;
            }
            else {
                refresh(_bMon);
                setVisible(true);

                isAttacker = _isAttacker;
                isOpen = true;
                isAction = true;
                CGPoint tarPos = getTarPos(_isAttacker);
                setOpacity(0);
                setPosition(tarPos.x, tarPos.y - 10.0f, true);
                // Stopping running actions keeps a leftover close animation from fighting the new
                // open animation.
                stopAllActions();
                runAction(createViewAction(tarPos.x, tarPos.y, 255, 0.2f, this, "openEnd"));

                // The open selector fires as the animation starts, not when it ends.
                if (tar != null && openSel != null) {
                    SNGUtil.performSelector(tar, openSel);
                }
                isOpened = true;
            }
        }
        return isOpened;
    }

    /**
     * Called by name through CCCallFunc with the string "openEnd", so renaming this method breaks
     * the callback.
     */
    public void openEnd() {
        isAction = false;
    }

    /**
     * Ignored when closed or mid-animation. It fades to 0 while sliding down 10 on the current
     * side, and isOpen stays true until closeEnd runs.
     */
    public void close() {
        if(!isAction && isOpen) {
            isAction = true;
            CGPoint tarPos = getTarPos(isAttacker);
            stopAllActions();
            runAction(createViewAction(tarPos.x, tarPos.y - 10.0f, 0, 0.2f, this, "closeEnd"));
        }
    }

    /**
     * Clears both flags and hides the panel only after the fade, then runs the close selector.
     */
    public void closeEnd() {
        isAction = false;
        isOpen = false;
        setVisible(false);

        if (tar != null && closeSel != null) {
            SNGUtil.performSelector(tar, closeSel);
        }
    }

    /**
     * A touch that begins during an animation is not tracked.
     */
    public void touchBegan(CGPoint _parentPoint) {
        if(!isAction) {
            startTouch();
        }
    }

    public void touchMoved(CGPoint _parentPoint) {
    }

    /**
     * Always returns false. When closed, a tap may open the panel for a nearby monster. When open,
     * a tap inside the panel closes it; a tap outside tries to open another monster and closes the
     * panel if none opened. Tapping a monster on the side already showing only refreshes the
     * panel. endTouch runs in every case.
     */
    public boolean touchEnded(CGPoint _parentPoint) {
        boolean isRetTouch = false;
        if (checkPushUp()) {
            if (!isOpen) {
                touchEndOpenProcess(_parentPoint);
            }
            else {
                boolean isTouchOpen = false;
                if (!isHitRect(_parentPoint)) {
                    isTouchOpen = touchEndOpenProcess(_parentPoint);
                }
                if (!isTouchOpen) {
                    close();
                }
            }
        }
        endTouch();

        return isRetTouch;
    }

    /**
     * Searches the attacker list first and the defender list only when no attacker is hit, which
     * marks the hit as defender. No hit or a dead monster opens nothing, and the sound plays only
     * when open succeeds.
     */
    public boolean touchEndOpenProcess (CGPoint _parentPoint) {
        boolean isTouchOpen = false;
        BattleMonsterSprite touchBMS = null;
        boolean isAtk = true;
        if (atkBMonSList != null) {
            touchBMS = (BattleMonsterSprite) CCSpriteEx.checkTouchNearSprite(_parentPoint, atkBMonSList);
        }
        if (touchBMS == null && defBMonSList != null) {
            touchBMS = (BattleMonsterSprite) CCSpriteEx.checkTouchNearSprite(_parentPoint, defBMonSList);
            isAtk = false;
        }
        if (touchBMS != null && touchBMS.isAlive()) {
            isTouchOpen = open(touchBMS.getbMon(), isAtk);
            if (isTouchOpen) {
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
            }
        }
        return isTouchOpen;
    }
}
