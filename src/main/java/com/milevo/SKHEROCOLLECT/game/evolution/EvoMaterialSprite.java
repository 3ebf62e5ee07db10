/*
 * Shows the material cards an evolution needs, with a fixed two-sentence note above them.
 * initWithEvoId places the node, lays out the note lines and calls refresh. refresh removes every
 * previous card sprite and, for a non-zero id, builds one card per material id from EvolutionInfo.
 * Owned monsters are matched to slots one to one, and a slot without an owned match shows a
 * disabled placeholder card. Cards fill rows of up to four, spaced 66 apart.
 */
package com.milevo.SKHEROCOLLECT.game.evolution;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.info.EvolutionInfo;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

public class EvoMaterialSprite extends CCSpriteEx {
    /**
     * Cards per row; the card index modulo this value gives its column.
     */
    private static final int EVOMATERIAL_LINE_CARD_MAX = 4;
    private static final float EVOMATERIAL_CARD_DIFF_W = 66.0f;
    
    private ArrayList<CCLabelEx> commentLabelList;
    private ArrayList<GameObjectCardSprite> matGoCardSpriteList;
    private int evoId;

    public EvoMaterialSprite(boolean isParentScene) {
        super(isParentScene);
    }

    public static EvoMaterialSprite nodeWithEvoId(int _evoId, boolean isParentScene) {
        EvoMaterialSprite obj = new EvoMaterialSprite(isParentScene);
        obj.initWithEvoId(_evoId);
        return obj;
    }

    private void initWithEvoId(int _evoId) {
        setPosition(160.0f, 0.0f, true);

        evoId = 0;

        commentLabelList = new ArrayList<CCLabelEx>();
        float commentWidth = 314.0f;
        float commentFSize = 12.0f;
        // SNGUtil.makeParseCClabelLFCODE returns the note as a list of labels, built with a width
        // of 314 and font size 12.
        commentLabelList.addAll(SNGUtil.makeParseCClabelLFCODE("진화 합성하면 재료로 쓰인 카드는 소멸합니다.\n재료 카드를 여러장 가지고 있는 경우, 레벨이 낮은 카드부터 선택할 수 있습니다.",
                                                               CCLabelEx.getFontNameHiraW3(),
                                                               commentFSize,
                                                               commentWidth,
                                                               false));
        // Each label is left-anchored at half the width minus 157, starting at y 67. Each
        // following label is placed 12 lower, the font size serving as the line height.
        CGPoint drawPos = CGPoint.ccp(getWidth() / 2.0f - commentWidth / 2.0f,
                                      67.0f);

        for (CCLabelEx commentLabel : commentLabelList) {
            commentLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE,
                                       drawPos,
                                       CGPoint.ccp(0.0f, 0.5f),
                                       true);
            addChild(commentLabel);
            drawPos = CGPoint.ccp(drawPos.x, drawPos.y - commentFSize);
        }

        matGoCardSpriteList = new ArrayList<GameObjectCardSprite>();

        refresh(_evoId);
    }

    public void refresh(int _evoId) {
        // There is no same-id check, so every call rebuilds all cards and picks up any change in
        // the owned monsters.
        evoId = _evoId;

        if (matGoCardSpriteList.size() > 0) {
            for (GameObjectCardSprite gocs : matGoCardSpriteList) {
                removeChild(gocs, true);
            }
            matGoCardSpriteList.clear();
        }

        if (evoId == 0) {
            return;
        }

        ArrayList<Integer> matMonIdList = EvolutionInfo.getMaterialMonsterIdList(evoId);
        ArrayList<Monster> myMonsterList = EvolutionInfo.getMyMaterialMonsterList(evoId);

        if (matMonIdList.size() > 0) {
            CGPoint basePos1, basePos2;
            // Up to four cards are centred on one row. With three cards x starts at −66, giving
            // −66, 0 and 66 at y 132.
            basePos1 = CGPoint.ccp(-1.0f * (EVOMATERIAL_CARD_DIFF_W * (matMonIdList.size() - 1) / 2.0f), 132.0f);
            basePos2 = CGPoint.ccp(basePos1.x, basePos1.y - 25.0f);
            // With more than four cards, the first row starts at x −119, y 144, and the second row
            // is shifted 40 right and 25 down. With six cards, the first row is at −119, −53, 13
            // and 79, and the last two sit at −79 and −13, y 119.
            if (matMonIdList.size() > EVOMATERIAL_LINE_CARD_MAX) {
                basePos1 = CGPoint.ccp(-119.0f, 144.0f);
                basePos2 = CGPoint.ccp(basePos1.x + 40.0f, basePos1.y - 25.0f);
            }

            int i = 0;
            ArrayList<Monster> usedMonsterList = new ArrayList<Monster>();
            for (int matMonsterId : matMonIdList) {
                Monster mon = null;
                // The first owned monster with a matching id is taken. A material id listed twice
                // needs a different owned monster for each slot.
                for (Monster monster : myMonsterList) {
                    if (monster.getMonsterId() == matMonsterId && !usedMonsterList.contains(monster)) {
                        mon = monster;
                        usedMonsterList.add(monster);
                        break;
                    }
                }

                GameObject go;
                if (mon != null) {
                    go = GameObjectInfo.convertMonsterToGameObject(mon);
                }
                else {
                    // An unowned material gets a placeholder game object with id 0L and the
                    // material monster id, and it is disabled below.
                    go = GameObjectInfo.createMonsterGameObject(0L, matMonsterId, false);
                }

                GameObjectCardSprite gocs = GameObjectCardSprite.nodeWithGameObject(true,
                                                                                    go,
                                                                                    false);
                // Each card is scaled to 60 by 80 before it is positioned.
                gocs.changeScale(60.0f, 80.0f);

                if (mon == null) {
                    gocs.changeDisable();
                }

                addChild(gocs);
                matGoCardSpriteList.add(gocs);

                if (i < EVOMATERIAL_LINE_CARD_MAX) {
                    gocs.setPosition(basePos1.x + EVOMATERIAL_CARD_DIFF_W * (i % EVOMATERIAL_LINE_CARD_MAX), basePos1.y, true);
                }
                else {
                    gocs.setPosition(basePos2.x + EVOMATERIAL_CARD_DIFF_W * (i % EVOMATERIAL_LINE_CARD_MAX), basePos2.y, true);
                }

                i++;
            }
        }
    }



}
