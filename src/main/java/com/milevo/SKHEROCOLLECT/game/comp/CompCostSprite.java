/*
 * Shows the cost panel for combining a base monster with a list of material monsters, built as a
 * fixed set of labels whose visibility refresh switches. nodeWithCompMonster constructs the sprite
 * and calls initWithCompMonster, which creates, positions and adds every label and then runs the
 * first refresh. refresh hides every label, gets the cost from CompInfo.calcCompCosts and shows
 * one of four layouts. These are a prompt to pick a base card, a prompt to pick materials with a
 * warning, the cost with current and remaining money, or the cost with current money and a
 * shortage notice. Its return value is true exactly when the cost is above zero.
 */
package com.milevo.SKHEROCOLLECT.game.comp;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.info.CompInfo;

import java.util.ArrayList;

public class CompCostSprite extends CCSpriteEx {
    /**
     * DESC_NO_CARD is shown when no base monster is chosen, and DESC_MAT_CARD together with
     * DESC_ATTENT when a base exists but the cost is not positive.
     */
    private final static String DESC_NO_CARD            = "강화하고 싶은 카드를 선택하세요.";
    private final static String DESC_MAT_CARD           = "합성 재료로 쓸 카드를 선택하세요.";
    private final static String DESC_ATTENT             = "(재료가 된 카드는 소멸합니다.)";

    private final static String DESC_COST               = "합성 비용";
    
    private CCLabelEx desc1Label;
    private CCLabelEx desc2Label;
    private CCLabelEx costLabel;
    private CCLabelEx userMoneyLabel;
    private CCLabelEx arrowLabel;
    private CCLabelEx afterMoneyLabel;
    private CCLabelEx userMoneyLabel2;
    private CCLabelEx lackCostLabel;
    
    public static CompCostSprite nodeWithCompMonster(Monster _baseMonster, ArrayList<Monster> _matMonsterList, boolean isParentScene) {
        CompCostSprite ccs = new CompCostSprite(isParentScene);
        ccs.initWithCompMonster(_baseMonster, _matMonsterList);
        return ccs;
    }
    
    public CompCostSprite(boolean isParentScene) {
        super(isParentScene);
    }

    /**
     * refresh runs once every label, lackCostLabel included, is created and added, so that first
     * pass sets the visibility of each.
     */
    private void initWithCompMonster(Monster _baseMonster, ArrayList<Monster> _matMonsterList) {
        desc1Label = CCLabelEx.labelWithStringHiraW3(DESC_NO_CARD, 15, false); // 가변
        desc2Label = CCLabelEx.labelWithStringHiraW3(DESC_ATTENT, 15, false);
        costLabel = CCLabelEx.labelWithStringHiraW3(DESC_COST, 15, false); // 가변
        // The two money labels start as a single space and userMoneyLabel2 as an empty string;
        // refresh writes their real text in the same call that makes them visible.
        userMoneyLabel = CCLabelEx.labelWithStringHiraW3(" ", 15, false);
        arrowLabel = CCLabelEx.labelWithStringHiraW3("⇒", 15, false);
        afterMoneyLabel = CCLabelEx.labelWithStringHiraW3(" ", 15, false);
        userMoneyLabel2 = CCLabelEx.labelWithStringHiraW3("", 12, false);
        
        float line1Y = 4.5f;
        float line2Y = -10.5f;
        float desc1PosX = 0.0f;
        // Money-row x positions all derive from costLabelPosX -67: userMoneyLabel at -75,
        // arrowLabel at -67, afterMoneyLabel at -59 and userMoneyLabel2 at -83.
        float costLabelPosX = -67.0f;
        float userMoneyLabelPosX = costLabelPosX - 8.0f;
        float userMoneyLabelPosX2 = costLabelPosX - 16.0f;
        float arrowLabelPosX = costLabelPosX;
        float afterMoneyLabelPosX = arrowLabelPosX + 8.0f;
        // label 위치/사이즈 정리는 이 곳에서 함.
        desc1Label.setLabelParam(ColorConst.FONT_COLOR_WHITE, desc1PosX, line1Y, 0.5f, 0.5f, true);
        desc2Label.setLabelParam(ColorConst.FONT_COLOR_WHITE, desc1PosX, line2Y, 0.5f, 0.5f, true);
        costLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, costLabelPosX, line1Y, 0.5f, 0.5f, true);
        userMoneyLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, userMoneyLabelPosX, line2Y, 1.0f, 0.5f, true);
        arrowLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, arrowLabelPosX, line2Y, 0.5f, 0.5f, true);
        afterMoneyLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, afterMoneyLabelPosX, line2Y, 0.0f, 0.5f, true);
        userMoneyLabel2.setLabelParam(ColorConst.FONT_COLOR_WHITE, userMoneyLabelPosX2, line2Y, 1.0f, 0.5f, true);

        addChild(desc1Label);
        addChild(desc2Label);
        addChild(costLabel);
        addChild(userMoneyLabel);
        addChild(arrowLabel);
        addChild(afterMoneyLabel);
        addChild(userMoneyLabel2);
        
        // The shortage notice shares the second row with userMoneyLabel2, at x -22 in red.
        float lackCostLabelPosX = -22.0f;
        lackCostLabel = CCLabelEx.labelWithStringHiraW3("비용이 부족합니다", 12, false);
        lackCostLabel.setLabelParam(ColorConst.FONT_COLOR_RED, lackCostLabelPosX, line2Y, 0.5f, 0.5f, true); 
        addChild(lackCostLabel);
        
        refresh(_baseMonster, _matMonsterList);
    }
    
    public boolean refresh(Monster _baseMonster, ArrayList<Monster> _matMonsterList) {
        boolean isBtnOn = false;
        // Everything is hidden first so that labels from the previous state never stay visible;
        // only the branch below turns the right ones back on.
        desc1Label.setVisible(false);
        desc2Label.setVisible(false);
        costLabel.setVisible(false);
        userMoneyLabel.setVisible(false);
        arrowLabel.setVisible(false);
        afterMoneyLabel.setVisible(false);
        if(null != lackCostLabel) {
            lackCostLabel.setVisible(false);
        }
        userMoneyLabel2.setVisible(false);
        
        int compCost = CompInfo.calcCompCosts(_baseMonster, _matMonsterList);
        
        // A cost of zero or less means no combination yet: with no base monster only the
        // choose-card prompt shows, otherwise the material prompt and its warning line.
        if(0 >= compCost) {
            desc1Label.setVisible(true);
            if(null == _baseMonster) {
                desc1Label.updateString(DESC_NO_CARD);
            } else {
                desc1Label.updateString(DESC_MAT_CARD);
                desc2Label.setVisible(true);
            }
        } else {
            UserData userData = UserData.getInstance();
            // Set for any positive cost, even when the user's money falls short in the branch
            // below.
            isBtnOn = true;
            costLabel.setVisible(true);
            costLabel.updateString(String.format("%s %s", DESC_COST, GameManager.gameMoneyUnitStr(compCost)));
            // Equal money is enough: money 300 with cost 300 shows 300 ⇒ 0, and money 1000 with
            // cost 300 shows 1000 ⇒ 700, each formatted by gameMoneyUnitStr.
            if(userData.getMoney() >= compCost) {
                arrowLabel.setVisible(true);
                afterMoneyLabel.setVisible(true);
                userMoneyLabel.setVisible(true);
                afterMoneyLabel.updateString(GameManager.gameMoneyUnitStr(userData.getMoney() - compCost));
                userMoneyLabel.updateString(GameManager.gameMoneyUnitStr(userData.getMoney()));
            } else {
                // lackCostLabel은 initWithCompMonster에서 첫 refresh 전에 생성됨
                if(null != lackCostLabel) {
                    lackCostLabel.setVisible(true);
                }
                // When money is short only the current balance is shown, left of the shortage
                // notice, with no arrow or remaining amount.
                userMoneyLabel2.setVisible(true);
                userMoneyLabel2.updateString(GameManager.gameMoneyUnitStr(userData.getMoney()));
            }
        }
        return isBtnOn;
    }
}
