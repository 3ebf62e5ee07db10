/*
 * Draws one side's status bar with "HP / max HP" and total attack as counter labels, computed from
 * a list of monster sprites. nodeWithParam picks the background image by side, and initWithParam
 * adds the labels, then calls setBMonsterSpriteList. That call takes a snapshot of the starting
 * totals and shows them. Later, setTurnStatus sets the labels straight to the live totals, and the
 * move methods start counts toward them over a set duration. updateProcess passes the update step
 * to all three counters.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.common.CounterLabel;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class BattleStatusSprite extends CCSpriteEx {
    /**
     * When null, every total is 0.
     */
    private ArrayList<BattleMonsterSprite> bMonSList;
    private boolean isAttacker;

    private CCLabelEx slashLabel;
    private CounterLabel hpLabel;
    private CounterLabel hpMaxLabel;
    private CounterLabel atkLabel;

    private static final String ips_ba_sc_ui_01 = "ips_ba_sc_ui_01.png";
    private static final String ips_ba_sc_ui_02 = "ips_ba_sc_ui_02.png";

    /**
     * Private, so instances come from sprite(), which loads the texture through TextureManager
     * first.
     */
    private BattleStatusSprite(CCTexture2D texture, String filename, boolean isParentScene) {
        super(texture, filename, isParentScene);
    }

    public static BattleStatusSprite sprite(String fileName, boolean isParentScene) {
        CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);

        BattleStatusSprite sprite = new BattleStatusSprite(texture, fileName, isParentScene);
        return sprite;
    }

    public static BattleStatusSprite nodeWithParam(boolean _isAttacker, ArrayList<BattleMonsterSprite> _bMonSList, boolean isParentScene) {
        String fileName = null;
        // The attacker side uses the _02 image and the defender side the _01 image.
        if (_isAttacker) {
            fileName = ips_ba_sc_ui_02;
        } else {
            fileName = ips_ba_sc_ui_01;

        }
        BattleStatusSprite obj = BattleStatusSprite.sprite(fileName, isParentScene);
        obj.initWithParam(_isAttacker, _bMonSList);
        return obj;
    }

    public void initWithParam(boolean _isAttacker, ArrayList<BattleMonsterSprite> _bMonSList) {
        isAttacker = _isAttacker;
        // The list stays null until the last step of init, where setBMonsterSpriteList assigns it
        // and computes the totals.
        bMonSList = null;
        // Label rows sit 3 units below the sprite's vertical centre. The defender layout shifts
        // left: the slash moves from x 126 to 118 and attack from 253 to 244.
        CGPoint slashPos = CGPoint.ccp(126, getHeight() / 2 - 3);
        CGPoint atkPos = CGPoint.ccp(253, getHeight() / 2 - 3);
        if (isAttacker == false) {
            slashPos.set(118, slashPos.y);
            atkPos.set(244, atkPos.y);
        }
        
        slashLabel = CCLabelEx.labelWithStringHiraW3("/", 12.0f);
        hpLabel = CounterLabel.labelWithStringHiraW3("0", 12.0f);
        hpMaxLabel = CounterLabel.labelWithStringHiraW3("0", 12.0f);
        atkLabel = CounterLabel.labelWithStringHiraW3("0", 12.0f);

        slashLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, slashPos.x, slashPos.y, 0.5f, 0.5f, true);
        // HP is anchored on its right edge 3 left of the slash and max HP on its left edge 3 right
        // of it. With the slash at 126, HP ends at 123 and max HP starts at 129, so the numbers
        // grow outward from "/".
        hpLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, slashPos.x - 3, slashPos.y, 1.0f, 0.5f, true);
        hpMaxLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, slashPos.x + 3, slashPos.y, 0.0f, 0.5f, true);
        atkLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, atkPos.x, atkPos.y, 0.0f, 0.5f, true);

        this.addChild(slashLabel);
        this.addChild(hpLabel);
        this.addChild(hpMaxLabel);
        this.addChild(atkLabel);

        // Reset before setBMonsterSpriteList recomputes them from the new list.
        initTotalHp = 0;
        initTotalHpMax = 0;
        initTotalMonAttack = 0;

        setBMonsterSpriteList(_bMonSList);
    }

    /**
     * Totals taken when the list was assigned; setInitStatus puts the labels back to these values.
     */
    int initTotalHp;
    int initTotalHpMax;
    int initTotalMonAttack;

    /**
     * Dead monsters are skipped: HP values 120, 80 and a dead monster give 200.
     */
    public int getTotalBattleHp() {
        int tHp;
        if (bMonSList == null) {
            tHp = 0;
        } else {
            tHp = 0;
            for (BattleMonsterSprite bms : bMonSList) {
                if (bms.getbMon().isDead() == false) {
                    tHp += bms.getbMon().getBattleHp();
                }
            }
        }
        return tHp;
    }

    /**
     * Dead monsters still count here, so max HP stays fixed while HP falls as monsters die.
     */
    public int getTotalBattleHpMax() {
        int tHpMax;
        if (bMonSList == null) {
            tHpMax = 0;
        } else {
            tHpMax = 0;
            for (BattleMonsterSprite bms : bMonSList) {
                tHpMax += bms.getbMon().getBattleHpMax();
            }
        }
        return tHpMax;
    }

    /**
     * Like HP, only living monsters add their attack.
     */
    public int getTotalBattleMonAttack() {
        int tAtk;
        if (bMonSList == null) {
            tAtk = 0;
        } else {
            tAtk = 0;
            for (BattleMonsterSprite bms : bMonSList) {
                if (bms.getbMon().isDead() == false) {
                    tAtk += bms.getbMon().getBattleMonAttack();
                }
            }
        }
        return tAtk;
    }

    public void setBMonsterSpriteList(ArrayList<BattleMonsterSprite> _bMonSList) {
        bMonSList = _bMonSList;

        // The list must be assigned before these calls, since each total reads bMonSList.
        initTotalHp = this.getTotalBattleHp();
        initTotalHpMax = this.getTotalBattleHpMax();
        initTotalMonAttack = this.getTotalBattleMonAttack();
        setInitStatus();
    }

    /**
     * The slash label is not toggled, so it stays visible when the numbers are hidden.
     */
    public void setLabelVisible(boolean _isVisible) {
        hpLabel.setVisible(_isVisible);
        hpMaxLabel.setVisible(_isVisible);
        atkLabel.setVisible(_isVisible);
    }

    public void setInitStatus() {
        hpLabel.setCount(initTotalHp);
        hpMaxLabel.setCount(initTotalHpMax);
        atkLabel.setCount(initTotalMonAttack);
    }

    /**
     * Sets the values at once, unlike the move methods, which count toward the same live totals
     * over a duration.
     */
    public void setTurnStatus() {
        hpLabel.setCount(getTotalBattleHp());
        hpMaxLabel.setCount(getTotalBattleHpMax());
        atkLabel.setCount(getTotalBattleMonAttack());
    }

    public void moveHpAndHpMax(float _duration) {
        // Each counter's target is the live total at the moment of the call; later changes need
        // another call.
        hpLabel.moveStartCounterFromDuration(getTotalBattleHp(), _duration, 3);
        hpMaxLabel.moveStartCounterFromDuration(getTotalBattleHpMax(), _duration, 3);
    }

    public void moveMonAttack(float _duration, int _upMonAttack) {
        atkLabel.moveStartCounterFromDuration(getTotalBattleMonAttack(), _duration, 3);
    }

    /**
     * Passes the update step to each counter so that started counts keep going.
     */
    public void updateProcess() {
        hpLabel.updateProcess();
        hpMaxLabel.updateProcess();
        atkLabel.updateProcess();
    }
}
