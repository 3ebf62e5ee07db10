/*
 * Shows the cost of an evolution against the player's money. nodeWithEvoId builds six labels and
 * then calls refresh, which reads the cost from EvolutionInfo and the money from the UserData
 * singleton. When the player can pay, the lower row shows the current money, an arrow and the
 * money left after paying. Otherwise it shows the current money beside a red shortage notice. The
 * evoId field remembers the last shown id, so repeated refreshes with the same id do nothing.
 */
package com.milevo.SKHEROCOLLECT.game.evolution;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.info.EvolutionInfo;

public class EvoCostSprite extends CCSpriteEx {
    private static final String DESC_COST = "진화 비용";
    private CCLabelEx costLabel;
    private CCLabelEx userMoneyLabel;
    private CCLabelEx afterMoneyLabel;
    /**
     * userMoneyLabel, arrowLabel and afterMoneyLabel form the affordable row. userMoneyLabel2 and
     * lackCostLabel take their place when money is short.
     */
    private CCLabelEx userMoneyLabel2;
    private CCLabelEx arrowLabel;
    private CCLabelEx lackCostLabel;
    private int evoId;

    public EvoCostSprite(boolean isParentScene) {
        super(isParentScene);
    }

    public static EvoCostSprite nodeWithEvoId(int _evoId, boolean isParentScene) {
        EvoCostSprite obj = new EvoCostSprite(isParentScene);
        obj.initWithEvoId(_evoId);
        return obj;
    }

    private void initWithEvoId(int _evoId) {
        // Starting from 0 means any non-zero id passed to refresh below differs from it and fills
        // the labels, while id 0 hides the node.
        evoId = 0;

        float descFSize = 15.0f;
        costLabel = CCLabelEx.labelWithStringHiraW3(DESC_COST, descFSize, false);
        userMoneyLabel = CCLabelEx.labelWithStringHiraW3(" ", descFSize, false);
        arrowLabel = CCLabelEx.labelWithStringHiraW3("⇒", descFSize, false);
        afterMoneyLabel = CCLabelEx.labelWithStringHiraW3(" ", descFSize, false);

        descFSize = 12.0f;
        userMoneyLabel2 = CCLabelEx.labelWithStringHiraW3("", descFSize, false);
        lackCostLabel = CCLabelEx.labelWithStringHiraW3("비용이 부족합니다", descFSize, false);

        float ofsY = 4.5f;
        float ofsY2 = -10.5f;
        costLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE,
                                -67.0f,
                                ofsY,
                                0.5f,
                                0.5f,
                                true);

        // On the lower row, with anchors 1.0 and 0.0, the current money ends 8 left of the arrow
        // at x -67 and the remaining money starts 8 right of it.
        userMoneyLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE,
                                     -75.0f,
                                     ofsY2,
                                     1.0f,
                                     0.5f,
                                     true);

        arrowLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE,
                                 -67.0f,
                                 ofsY2,
                                 0.5f,
                                 0.5f,
                                 true);

        afterMoneyLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE,
                                      -59.0f,
                                      ofsY2,
                                      0.0f,
                                      0.5f,
                                      true);

        // In the shortage layout the money sits further left, ending at x -83, which leaves room
        // for the centred red notice at -22.
        userMoneyLabel2.setLabelParam(ColorConst.FONT_COLOR_WHITE,
                                      -83.0f,
                                      ofsY2,
                                      1.0f,
                                      0.5f,
                                      true);

        lackCostLabel.setLabelParam(ColorConst.FONT_COLOR_RED,
                                    -22.0f,
                                    ofsY2,
                                    0.5f,
                                    0.5f,
                                    true);


        addChild(costLabel);
        addChild(userMoneyLabel);
        addChild(arrowLabel);
        addChild(afterMoneyLabel);

        addChild(userMoneyLabel2);
        addChild(lackCostLabel);

        refresh(_evoId);
    }

    public void refresh(int _evoId) {
        // A repeated id returns at once without re-reading the money, so a changed balance shows
        // only after the id changes. Id 0 still re-hides the node.
        if (evoId == _evoId) {
            if (_evoId == 0) {
                setVisible(false);
            }

            return;
        }

        evoId = _evoId;
        if (evoId == 0) {
            setVisible(false);
            return;
        }

        setVisible(true);

        UserData userData = UserData.getInstance();
        int evoCost = EvolutionInfo.getEvolutionCost(evoId);
        int userMoney = userData.getMoney();

        // Equal money counts as enough, because only a strict shortfall switches layouts. Example:
        // money 1000 and cost 300 show 1000 ⇒ 700, while money 200 and cost 300 show 200 with the
        // shortage notice.
        if (userMoney < evoCost) {
            userMoneyLabel.setVisible(false);
            afterMoneyLabel.setVisible(false);
            arrowLabel.setVisible(false);

            userMoneyLabel2.setVisible(true);
            lackCostLabel.setVisible(true);

            userMoneyLabel2.updateString(GameManager.gameMoneyUnitStr(userMoney));
        }
        else {
            userMoneyLabel.setVisible(true);
            afterMoneyLabel.setVisible(true);
            arrowLabel.setVisible(true);

            userMoneyLabel2.setVisible(false);
            lackCostLabel.setVisible(false);

            userMoneyLabel.updateString(GameManager.gameMoneyUnitStr(userMoney));
            afterMoneyLabel.updateString(GameManager.gameMoneyUnitStr(userMoney - evoCost));
        }

        // The cost line is rewritten in both layouts, joining the fixed caption and the formatted
        // cost.
        costLabel.updateString(String.format("%s %s",
                                             DESC_COST,
                                             GameManager.gameMoneyUnitStr(evoCost)));
    }
}
