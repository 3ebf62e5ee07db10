/*
 * Builds the result panel shown after an evolution. The background always appears. Only when
 * EvolutionInfo reports the result as a success is the background stretched to three text lines
 * and given a congratulation line, the number of material cards and the evolved monster's name.
 * Lines are placed top-down by getPosY, which reads startY, lineH and drawLineCnt, so each label
 * must take its y before the counter is incremented.
 */
package com.milevo.SKHEROCOLLECT.game.evolution;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.info.EvolutionInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

public class EvoFinishParamSprite extends CCSpriteEx {

    private CCSpriteEx bgSprite;
    private CCLabelEx congratsLabel;
    private CCLabelEx matNumLabel;
    private CCLabelEx evoMonLabel;

    private float startY;
    private float lineH;
    private int drawLineCnt;

    public EvoFinishParamSprite(boolean isParentScene) {
        super(isParentScene);
    }

    public static EvoFinishParamSprite nodeWithEvoRes(int _evoId, EvoRes _evoRes, boolean isParentScene) {
        EvoFinishParamSprite obj = new EvoFinishParamSprite(isParentScene);
        obj.initWithEvoRes(_evoId, _evoRes);
        return obj;
    }

    private void initWithEvoRes(int _evoId, EvoRes _evoRes) {
        startY = 0.0f;
        lineH = 0.0f;
        drawLineCnt = 0;

        // The node first takes the unscaled background size, which stays in effect when the result
        // is not a success.
        bgSprite = CCSpriteEx.sprite("ips_cd_sy_re_frame.png", false);
        bgSprite.setPosition(CGPoint.getZero(), true);
        addChild(bgSprite, 0);
        setSize(bgSprite.getWidth(), bgSprite.getHeight());

        congratsLabel = null;
        matNumLabel = null;
        evoMonLabel = null;

        if (EvolutionInfo.checkEvoResultSuccess(_evoRes.getEvoResult())) {
            // 성공했을때만

            // 1. 줄 수
            int lineCnt = 3;

            // 2. 배경 늘이기.
            lineH = 16.0f;
            // Worked numbers: 16 × 3 = 48 for the text plus a 28 margin gives a background height
            // of 76, and startY then becomes 48 / 2 − 16 / 2 = 16.
            float drawAreaH = lineH * lineCnt;
            float h = drawAreaH + 28.0f;

            bgSprite.changeScale(bgSprite.getWidth(), h);
            setSize(bgSprite.getViewWidth(), bgSprite.getViewHeight());

            // 3. 시작 Y 측정.
            startY = drawAreaH / 2.0f - lineH / 2.0f;

            // 4. 라벨 붙이기
            float fontSize = 13.0f;
            congratsLabel = CCLabelEx.labelWithStringHiraW3("축하합니다! 카드가 진화했습니다.", fontSize, false);
            congratsLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE,
                                        0.0f,
                                        getPosY(),
                                        0.5f,
                                        0.5f,
                                        true);
            drawLineCnt++;

            ArrayList<Integer> matMonIdList = EvolutionInfo.getMaterialMonsterIdList(_evoId);
            // The count is the size of EvolutionInfo's material id list for this evolution, not a
            // count of the player's owned cards.
            matNumLabel = CCLabelEx.labelWithStringHiraW3(String.format("카드 %d장의 힘이 합쳐져", matMonIdList.size()), fontSize, false);
            matNumLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE,
                                      0.0f,
                                      getPosY(),
                                      0.5f,
                                      0.5f,
                                      true);
            drawLineCnt++;

            // No increment follows this third label, since no label comes after it.
            evoMonLabel = CCLabelEx.labelWithStringHiraW3(String.format("%s", MonsterInfo.getMonsterName(_evoRes.getMonsterId())), fontSize, false);
            evoMonLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE,
                                      0.0f,
                                      getPosY(),
                                      0.5f,
                                      0.5f,
                                      true);

            addChild(congratsLabel);
            addChild(matNumLabel);
            addChild(evoMonLabel);
        }
    }

    public float getPosY() {
        return startY - lineH * drawLineCnt - 3.0f;
    }
}
