/*
 * Builds a horizontal, scrollable strip of stage markers, one per stage reward, joined by line
 * sprites, and moves a small player face marker along it. refreshMap rebuilds every marker and
 * line from a DGStage, greys out cleared stages, and selects the marker whose stage number matches
 * the stage's current one. It then puts the face on that marker and refreshes scroll visibility.
 * The selection flag lives on the markers themselves, and the face placement, left-scroll and
 * move-animation methods all find it through getSelectStagePointSprite. initWithDGStage must run
 * first because it creates the lists and the face sprite that refreshMap and
 * releasePointSpriteList use.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCScrollSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGStage;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGStageReward;
import com.milevo.SKHEROCOLLECT.game.playerChara.PlayerMiniFaceSprite;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;

public class DGStageMapSprite extends CCScrollSprite {

    public static final float POINT_POSY = 0.0f;
    public static final float POINT_WIDTH = 32.0f;
    /**
     * Distance between the centres of neighbouring markers; one such distance also sets the face's
     * travel time.
     */
    public static final float POINT_DIFFX = 44.0f;
    public static final float SIDE_SPACE_W = 12.0f;
    /**
     * Seconds the face takes to travel one POINT_DIFFX; longer moves scale linearly.
     */
    public static final float POINT_MOVE_DURATION = 1.0f;

    /**
     * Draw order of children: lines above the background, markers above lines, face on top.
     */
    public static final int DGSMAP_S_Z_BG = 0;
    public static final int DGSMAP_S_Z_LINE = 1;
    public static final int DGSMAP_S_Z_POINT = 2;
    public static final int DGSMAP_S_Z_FACE = 3;

    private ArrayList<CCSpriteEx> lineSpriteList;
    private ArrayList<DGStagePointSprite> pointSpriteList;
    private PlayerMiniFaceSprite miniFaceSprite;
    /**
     * Stage number the face is currently on; setMiniFace updates it together with the face's
     * position.
     */
    private int miniFaceStageNo;

    public DGStageMapSprite(boolean autoRelease) {
        super(autoRelease);
    }

    public static DGStageMapSprite nodeWithDGStage(DGStage _dGStage, boolean _autoReease) {

        DGStageMapSprite pRet = new DGStageMapSprite(_autoReease);
        pRet.initWithDGStage(_dGStage);

        return pRet;
    }

    public void initWithDGStage(DGStage _dGStage) {

        lineSpriteList = new ArrayList<CCSpriteEx>();
        pointSpriteList = new ArrayList<DGStagePointSprite>();
        miniFaceSprite = PlayerMiniFaceSprite.nodeWithMyUserData(false);
        addChild(miniFaceSprite, DGSMAP_S_Z_FACE);
        miniFaceStageNo = 0;

        refreshMap(_dGStage);
    }

    public void refreshMap(DGStage _dGStage) {

        releasePointSpriteList();

        ArrayList<DGStageReward> pRewVec = _dGStage.getStageRewardList();

        int stageRewCnt = pRewVec.size();
        // Width covers the gaps between markers, one full marker width (half at each end) and a
        // side margin on both sides. For 5 rewards: 44*4 + 32 + 24 = 232; with no rewards the loop
        // never runs and the size becomes 12 x 0.
        float totalSizeW = POINT_DIFFX * (stageRewCnt - 1) + POINT_WIDTH + SIDE_SPACE_W * 2.0f;
        float biggestTotalSizeH = 0.0f;

        // Centre of the first marker, chosen so the strip is centred on x = 0. For 5 rewards: -116
        // + 16 + 12 = -88, giving markers at -88, -44, 0, 44, 88.
        float pointStartPosX = -1.0f * totalSizeW / 2.0f + POINT_WIDTH / 2.0f + SIDE_SPACE_W;
        // Each line is centred halfway between two markers, e.g. -66, -22, 22, 66 for 5 rewards.
        float lineStartPosX = pointStartPosX + POINT_DIFFX / 2.0f;

        for (int i = 0; i < stageRewCnt; i++) {
            DGStagePointSprite dgSpriteMap = DGStagePointSprite.nodeWithDGStageReward(pRewVec.get(i), false);
            dgSpriteMap.setPosition(POINT_DIFFX * (float) i + pointStartPosX, POINT_POSY, true);
            addChild(dgSpriteMap, DGSMAP_S_Z_POINT);

            pointSpriteList.add(dgSpriteMap);

            // There is one line fewer than markers, so the last marker gets none.
            if (i < stageRewCnt - 1) {
                CCSpriteEx newLineSprite = CCSpriteEx.sprite("ips_pa_map_line.png", false);
                newLineSprite.setPosition(POINT_DIFFX * (float) i + lineStartPosX, POINT_POSY, true);
                addChild(newLineSprite, DGSMAP_S_Z_LINE);

                lineSpriteList.add(newLineSprite);
            }

            // Height is the tallest marker; markers built from a null or disabled reward have
            // height 0 and add nothing.
            if (dgSpriteMap.getHeight() > biggestTotalSizeH) {
                biggestTotalSizeH = dgSpriteMap.getHeight();
            }
        }

        setSize(totalSizeW, biggestTotalSizeH);

        // Clear and selection state is applied only after all markers exist. More than one marker
        // is selected if several share the stage's current number.
        for(DGStagePointSprite dgStageMap : pointSpriteList) {
            if(_dGStage.checkStageClearFromDGStageReward(_dGStage.getDGStageReward(dgStageMap.getStageNo()))) {
                dgStageMap.viewClearStage();
            }

            if(dgStageMap.getStageNo() == _dGStage.getStageNo()) {
                dgStageMap.selectOn();
            }
        }

        syncMiniFacePosFromPointList();

        updateScrollSpriteVisible();
    }

    /**
     * Removes the old markers and lines from the node and empties both lists, so a rebuild does
     * not stack new sprites on top of old ones.
     */
    public void releasePointSpriteList() {

        for(CCSpriteEx lineSprite : lineSpriteList) {
            removeChild(lineSprite, true);
        }

        for(DGStagePointSprite pointSprite : pointSpriteList) {
            removeChild(pointSprite, true);
        }

        lineSpriteList.clear();
        pointSpriteList.clear();
    }

    public void updateProcess() {

    }

    @Override
    public void updateScrollSpriteVisible() {

        if(getVisible()) {
            updateScrollSpriteVisibleProcess(lineSpriteList);
            updateScrollSpriteVisibleProcess(pointSpriteList);
        }
    }

    /**
     * Returns a marker only when the touch is inside the marker and also on its reward card;
     * otherwise returns null. The incoming point is first converted into this map's space.
     */
    public DGStagePointSprite getGocTouchSprite(CGPoint _parentPoint) {

        CGPoint myPoint = convertToMyLocation(_parentPoint);
        DGStagePointSprite retSprite = null;

        DGStagePointSprite touchSprite = (DGStagePointSprite) CCSpriteEx.checkTouchSprite(myPoint, pointSpriteList);
        if(touchSprite != null) {
            if(touchSprite.checkTouchGocSprite(myPoint)) {
                retSprite = touchSprite;
            }
        }

        return retSprite;
    }

    /**
     * Returns 0 when no marker is selected.
     */
    public int getSelectStageNo() {

        int retStageNo = 0;

        DGStagePointSprite seldgsps = getSelectStagePointSprite();
        if(seldgsps != null) {
            retStageNo = seldgsps.getStageNo();
        }

        return retStageNo;
    }

    /**
     * The face always moves to the given position, but it is shown only when DungeonInfo accepts
     * the stage number.
     */
    public void setMiniFace(int _stageNo, CGPoint _pos) {

        miniFaceSprite.setPosition(_pos, true);
        miniFaceStageNo = _stageNo;

        if(DungeonInfo.checkEnableStageNo(miniFaceStageNo)) {
            miniFaceSprite.setVisible(true);
        } else {
            miniFaceSprite.setVisible(false);
        }
    }

    public boolean checkMiniFaceEnable() {
        return DungeonInfo.checkEnableStageNo(miniFaceStageNo);
    }

    /**
     * Resets the face to stage 0 at the origin, then places it on the selected marker if there is
     * one.
     */
    public void syncMiniFacePosFromPointList() {

        setMiniFace(0, CGPoint.zero());

        DGStagePointSprite seldgsps = getSelectStagePointSprite();
        if(seldgsps != null) {
            setMiniFace(seldgsps.getStageNo(), seldgsps.getOriginalPosition());
        }
    }

    /**
     * Walks the markers in list order, remembering the last unselected one. At the first selected
     * marker it moves the face onto that previous marker. Nothing changes if the selected marker
     * is first in the list or if no marker is selected.
     */
    public void setMiniFaceBackPos() {

        DGStagePointSprite backDgsps = null;
        for(DGStagePointSprite dgsps : pointSpriteList) {
            if(!dgsps.checkSelectStage()) {
                backDgsps = dgsps;
                continue;
            }

            if(backDgsps != null) {
                setMiniFace(backDgsps.getStageNo(), backDgsps.getOriginalPosition());
            }

            break;
        }
    }

    /**
     * Animates the face to the selected marker only if a marker is selected, the face is not
     * already on that stage, and the face is enabled. Otherwise the callback runs at once, so a
     * caller that passes one always gets it. Duration is the distance divided by 44: a one-step
     * move of 44 takes 1.0 s and a two-step move of 88 takes 2.0 s.
     */
    public void miniFaceGoToSelectStage(float _waitDuration, Object _tar, String _sel) {

        DGStagePointSprite seldgsps = getSelectStagePointSprite();
        if(seldgsps != null && seldgsps.getStageNo() != miniFaceStageNo && checkMiniFaceEnable()) {

            CGPoint tarPos = seldgsps.getOriginalPosition();
            // The distance uses the raw original positions, while the move action's target goes
            // through ConvertPosition.convertChild.
            CGPoint andTarPos = ConvertPosition.convertChild(tarPos.x, tarPos.y);
            float dist = Math.abs(CGPoint.ccpDistance(tarPos, miniFaceSprite.getOriginalPosition()));
            float duration = POINT_MOVE_DURATION * dist / POINT_DIFFX;

            CCDelayTime waitTo = CCDelayTime.action(_waitDuration);
            // The action calls playMiniFaceMoveSe by its name string, so renaming that method
            // breaks the move sound.
            CCCallFunc funcSe = CCCallFunc.action(this, "playMiniFaceMoveSe");
            CCMoveTo moveTo = CCMoveTo.action(duration, andTarPos);

            CCAction seqTo = null;
            if(_tar != null && _sel != null) {
                CCCallFunc func = CCCallFunc.action(_tar, _sel);
                seqTo = CCSequence.actions(waitTo, funcSe, moveTo, func);
            } else {
                seqTo = CCSequence.actions(waitTo, funcSe, moveTo);
            }

            miniFaceSprite.runAction(seqTo);
        } else {
            if(_tar != null && _sel != null) {
                SNGUtil.performSelector(_tar, _sel);
            }
        }
    }
    public void playMiniFaceMoveSe() {
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CHARA_DUSH);
    }

    public DGStagePointSprite getSelectStagePointSprite() {

        for(DGStagePointSprite sprite : pointSpriteList) {
            if(sprite.checkSelectStage()) {
                return sprite;
            }
        }

        return null;
    }

    /**
     * Returns the position of the marker with the given stage number. An unmatched number below
     * the lowest stage clamps to the lowest marker, and one above the highest clamps to the
     * highest marker. A number that falls in a gap, or any number when there are no markers, gives
     * (0,0). With markers for stages 3 to 5, asking for 1 gives stage 3's position and asking for
     * 9 gives stage 5's. Zero serves as "not yet set" for the min and max trackers.
     */
    public CGPoint getPointPos(int _stageNo) {

        CGPoint retPoint = CGPoint.zero();
        CGPoint minPoint = CGPoint.zero();
        CGPoint maxPoint = CGPoint.zero();

        boolean isFind = false;
        int stageNoMin = 0;
        int stageNoMax = 0;

        for(DGStagePointSprite dgsps : pointSpriteList) {

            if(stageNoMin == 0) {
                stageNoMin = dgsps.getStageNo();
                minPoint = dgsps.getOriginalPosition();
            } else {
                if(dgsps.getStageNo() < stageNoMin) {
                    stageNoMin = dgsps.getStageNo();
                    minPoint = dgsps.getOriginalPosition();
                }
            }

            if(stageNoMax == 0) {
                stageNoMax = dgsps.getStageNo();
                maxPoint = dgsps.getOriginalPosition();
            } else {
                if(dgsps.getStageNo() > stageNoMax) {
                    stageNoMax = dgsps.getStageNo();
                    maxPoint = dgsps.getOriginalPosition();
                }
            }

            if(!isFind) {
                if (dgsps.getStageNo() == _stageNo) {
                    retPoint = dgsps.getOriginalPosition();
                    isFind = true;
                }
            }
        }

        if(!isFind) {
            if(_stageNo <= stageNoMin) {
                retPoint = minPoint;
            } else if(stageNoMax <= _stageNo) {
                retPoint = maxPoint;
            }
        }

        return retPoint;
    }

    /**
     * With no selected marker, the map is aligned to the right instead.
     */
    public void setSelectStageLeftPos() {

        DGStagePointSprite seldgsps = getSelectStagePointSprite();
        if(seldgsps == null) {
            setSelfPositionRight();
        } else {
            setTargetPointLeft(seldgsps.getOriginalPosition());
        }
    }

    /**
     * Falls back to the selected marker when the face is hidden or not on an enabled stage.
     */
    public void setMiniFaceLeftPos() {

        if(!checkMiniFaceEnable()) {
            setSelectStageLeftPos();
        } else {
            setTargetPointLeft(miniFaceSprite.getOriginalPosition());
        }
    }

    /**
     * Moves the target left by half a marker and the side margin, so the marker's left edge plus
     * margin lines up with the left side. For the first of 5 markers, -88 - 16 - 12 = -116, which
     * is the strip's own left edge.
     */
    public void setTargetPointLeft(CGPoint _tarPos) {
        CGPoint tarPos = CGPoint.ccp(_tarPos.x - POINT_WIDTH / 2.0f - SIDE_SPACE_W,
                                     _tarPos.y);
        setPositionLeftFromChildPos(tarPos);
    }
}
