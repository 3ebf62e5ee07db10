/*
 * Shows a remaining stage count as a row made of a text image, a number sprite and a second text
 * image, centered on the node's origin. The number is drawn by NumSprite type 19. Its width can
 * change with the count, so the row is laid out again each time the count changes.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;

public class DGRestStageSprite extends CCSpriteEx {

    private int restStageCnt;
    private CCSpriteEx topUnitSprite;
    private NumSprite cntSprite;
    private CCSpriteEx btmUnitSprite;

    public static DGRestStageSprite nodeWithRestStageCnt(int _restStageCnt, boolean isParentScene) {
        DGRestStageSprite obj = new DGRestStageSprite(isParentScene);
        obj.initWithRestStageCnt(_restStageCnt);
        return obj;
    }

    public DGRestStageSprite(boolean isParentScene) {
        super(isParentScene);
    }

    public void initWithRestStageCnt(int _restStageCnt) {
        restStageCnt = _restStageCnt;

        topUnitSprite = CCSpriteEx.sprite("ips_pa_text_01.png", false);
        addChild(topUnitSprite);

        cntSprite = NumSprite.nodeWithNumType(19, false);
        addChild(cntSprite);
        cntSprite.setNum(restStageCnt);

        btmUnitSprite = CCSpriteEx.sprite("ips_pa_text_03.png", false);
        addChild(btmUnitSprite);

        setSpritePosition();
    }

    public void refreshRestStageCnt(int _restStageCnt) {
        // An unchanged count skips both the number update and the layout.
        if (restStageCnt != _restStageCnt) {
            restStageCnt = _restStageCnt;
            cntSprite.setNum(restStageCnt);
            setSpritePosition();
        }
    }

    /**
     * Lays the three parts out left to right from minus half the total width, placing each one by
     * its center. For example, widths 20, 30 and 10 give a total of 60 and a start of -30, so the
     * centers land at -20, 5 and 25. The last image is lowered by 2, and the node's height is
     * taken from the first image.
     */
    public void setSpritePosition() {
        float space1 = 0;
        float space2 = 0;

        float sumOfWidth = topUnitSprite.getWidth() + space1 + cntSprite.getWidth() + space2 + btmUnitSprite.getWidth();
        float drawX;

        drawX = 0 - sumOfWidth / 2;
        topUnitSprite.setPosition(drawX + topUnitSprite.getWidth() / 2, 0, true);
        drawX += topUnitSprite.getWidth() + space1;

        cntSprite.setPosition(drawX + cntSprite.getWidth() / 2, 0, true);
        drawX += cntSprite.getWidth() + space2;

        btmUnitSprite.setPosition(drawX + btmUnitSprite.getWidth() / 2, -2, true);

        setSize(sumOfWidth, topUnitSprite.getHeight());
    }
}
