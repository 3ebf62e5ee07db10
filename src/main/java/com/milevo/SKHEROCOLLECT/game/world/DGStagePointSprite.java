/*
 * Draws one stage marker: a tile, a heading, an optional stage number, and the reward card below,
 * with an optional grey "cleared" stamp and a selection flag. refreshPoint rebuilds all children
 * from a reward. A null reward or a stage DungeonInfo rejects yields an empty 0x0 marker with
 * stage number 0. Stages that pass checkEnableStageNoInfinity use a different tile and heading and
 * show no number.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGStageReward;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class DGStagePointSprite extends CCSpriteEx {


    public static final int DGSPS_S_Z_POINT = 0;
    public static final int DGSPS_S_Z_HEAD = 1;
    public static final int DGSPS_S_Z_GO = 2;
    public static final int DGSPS_S_Z_CLEAR = 3;
    public static final int DGSPS_S_Z_FACE = 4;

    private int stageNo;
    private boolean isSelect;

    private CCSpriteEx pointSprite;
    private CCSpriteEx headSprite;
    private NumSprite numSprite;
    private GameObjectCardSprite gocSprite;
    private CCSpriteEx clearSprite;

    public DGStagePointSprite(boolean autoRelease) {
        super(autoRelease);
    }

    public static DGStagePointSprite nodeWithDGStageReward(DGStageReward _dGStageReward, boolean _autoReease) {

        DGStagePointSprite pRet = new DGStagePointSprite(_autoReease);
        pRet.initWithDGStageReward(_dGStageReward);

        return pRet;
    }

    public void initWithDGStageReward(DGStageReward _dGStageReward) {

        // Child references start as null before refreshPoint builds them.
        stageNo = 0;
        isSelect = false;

        pointSprite = null;
        headSprite = null;
        numSprite = null;
        gocSprite = null;
        clearSprite = null;

        refreshPoint(_dGStageReward);
    }

    /**
     * Drops every child and the selection, but keeps stageNo and size until refreshPoint sets them
     * again.
     */
    public void clearAllSprite() {
 
        isSelect = false;
        removeAllChildren(true);

        pointSprite = null;
        headSprite = null;
        numSprite = null;
        gocSprite = null;
        clearSprite = null;
    }

    /**
     * A zero size makes the marker add no height to the map, and stage number 0 keeps it from
     * matching a real selection.
     */
    public void setInvalidParam() {
        stageNo = 0;
        setSize(0.0f, 0.0f);
    }

    public void refreshPoint(DGStageReward _dGStageReward) {

        clearAllSprite();
        if(_dGStageReward == null) {
            setInvalidParam();
            return;
        }

        stageNo = _dGStageReward.getStageNo();

        if(!DungeonInfo.checkEnableStageNo(stageNo)) {
            setInvalidParam();
            return;
        }

        // Two layouts: a numbered tile with a heading, or the alternate tile with its own heading
        // and no number.
        if(!DungeonInfo.checkEnableStageNoInfinity(stageNo)) {
            pointSprite = CCSpriteEx.sprite("ips_pa_map_masu_01.png", false);
            addChild(pointSprite, DGSPS_S_Z_POINT);

            headSprite = CCSpriteEx.sprite("ips_pa_map_txt_01.png", false);
            headSprite.setPosition(0.0f, 34.0f, true);
            addChild(headSprite, DGSPS_S_Z_HEAD);

            // Shows the reward's viewStageNo, which can differ from the stageNo field used for
            // matching.
            numSprite = NumSprite.nodeWithNumTypeAndNum(20, _dGStageReward.viewStageNo(), false);
            numSprite.setPosition(0.0f, 22.0f, true);
            addChild(numSprite, DGSPS_S_Z_HEAD);
        } else {
            pointSprite = CCSpriteEx.sprite("ips_pa_map_masu_02.png", false);
            addChild(pointSprite, DGSPS_S_Z_POINT);

            headSprite = CCSpriteEx.sprite("ips_pa_map_txt_03.png", false);
            headSprite.setPosition(0.0f, 28.0f, true);
            addChild(headSprite, DGSPS_S_Z_HEAD);
        }

        gocSprite = GameObjectCardSprite.nodeWithGameObject(true,
                _dGStageReward.getGameObjectType(),
                _dGStageReward.getGameObjectId(),
                _dGStageReward.getGameObjectCnt(),
                false);
        gocSprite.setPosition(0.0f, -42.0f, true);
        // Shrinks the reward card to fit a 27 x 36 area below the tile.
        gocSprite.changeScale(27.0f, 36.0f);
        addChild(gocSprite, DGSPS_S_Z_GO);

        // Every valid marker has the same 32 x 124 size, and its width equals POINT_WIDTH used by
        // the map's spacing.
        setSize(DGStageMapSprite.POINT_WIDTH, 124.0f);
    }

    /**
     * Returns false for markers without a card. Otherwise it hit-tests the card in this marker's
     * space with a 1.2 factor on each axis.
     */
    public boolean checkTouchGocSprite(CGPoint _parentPoint) {

        if(gocSprite == null) {
            return false;
        }

        CGPoint myPoint = convertToMyLocation(_parentPoint);

        return gocSprite.isHitRect(myPoint, 1.2f, 1.2f);
    }

    public void selectOn() {
        isSelect = true;
    }
    public void selectOff() {
        isSelect = false;
    }
    public boolean checkSelectStage() {
        return isSelect;
    }

    /**
     * Runs only once: if the stamp already exists, nothing is re-tinted. Tile, heading and number
     * are set to mid grey (127,127,127), and the card is switched to its disabled look.
     */
    public void viewClearStage() {

        if(clearSprite == null) {

            ccColor3B col = ccColor3B.ccc3(127, 127, 127);
            if(pointSprite != null) {
                pointSprite.setColor(col);
            }
            if(headSprite != null) {
                headSprite.setColor(col);
            }
            if(numSprite != null) {
                numSprite.setColor(col);
            }
            if(gocSprite != null) {
                gocSprite.changeDisable();
            }

            clearSprite = CCSpriteEx.sprite("ips_dn_se_pa_05.png", false);
            clearSprite.setPosition(0.0f, -24.0f, true);
            clearSprite.setScale(0.75f);
            addChild(clearSprite, DGSPS_S_Z_CLEAR);
        }
    }

    /**
     * Cleared state is read from whether the stamp exists, not from the reward data.
     */
    public boolean checkViewClear() {

        boolean retBool = false;
        if(clearSprite != null) {
            retBool = true;
        }
        return retBool;
    }

    public int getStageNo() {
        return stageNo;
    }
    public void setStageNo(int stageNo) {
        this.stageNo = stageNo;
    }

    /**
     * Reads and writes the same flag as checkSelectStage, selectOn and selectOff.
     */
    public boolean isSelect() {
        return isSelect;
    }
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
