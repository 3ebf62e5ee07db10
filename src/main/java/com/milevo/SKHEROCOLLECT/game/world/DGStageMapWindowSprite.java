/*
 * Frames the stage map inside a background window, keeps its own DGStage filled from the caller's
 * data, and turns touches into map scrolling and reward popups. A tap records a stage number on
 * touch-down only when a reward card is hit. Dragging past moveJudg's limit cancels the tap, and
 * touch-up opens the reward description only if the same card is under the finger and checkPushUp
 * agrees. refresh copies new stage data, rebuilds the map and re-applies the scroll position.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGStage;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGStageReward;

import org.cocos2d.types.CGPoint;

public class DGStageMapWindowSprite extends CCSpriteEx {

    public static final int DGSMWS_S_Z_BG = 0;
    public static final int DGSMWS_S_Z_MAP = 1;

    private CCSpriteEx bgSprite;
    private DGStageMapSprite dgSMapSprite;
    private DGStage dGStage;
    /**
     * Stage number of a pending tap; 0 means none is pending.
     */
    private int touchStageNo;
    /**
     * Parent-space point where the pending tap began, used to detect dragging.
     */
    private CGPoint mapTouchPos;

    public DGStageMapWindowSprite(boolean autoRelease) {
        super(autoRelease);
    }

    public static DGStageMapWindowSprite nodeWithStage(DGStage _dGStage, boolean _autoReease) {

        DGStageMapWindowSprite pRet = new DGStageMapWindowSprite(_autoReease);
        pRet.initWithStage(_dGStage);

        return pRet;
    }

    public void initWithStage(DGStage _dGStage) {

        // Keeps a separate DGStage instance filled through setParamFromDGStage. With a null
        // argument it stays a fresh DGStage.
        dGStage = new DGStage();
        if(_dGStage != null) {
            dGStage.setParamFromDGStage(_dGStage);
        }

        bgSprite = CCSpriteEx.sprite("ips_pa_map_bg.png", false);
        addChild(bgSprite, DGSMWS_S_Z_BG);

        setSize(bgSprite.getWidth(), bgSprite.getHeight());

        dgSMapSprite = DGStageMapSprite.nodeWithDGStage(dGStage, false);
        addChild(dgSMapSprite, DGSMWS_S_Z_MAP);

        dgSMapSprite.setHorizontalScrollEnable(true);

        setMapScrollPosition();

        touchStageNo = 0;
        mapTouchPos = CGPoint.zero();

        useTouchCnt();
    }

    /**
     * Places the map 5 units up, limits its scroll area to the window's size, then scrolls so the
     * face (or the selected marker) sits at the left.
     */
    public void setMapScrollPosition() {

        dgSMapSprite.setPosition(0.0f, 5.0f, true);
        dgSMapSprite.setScrollAreaFromWH(getWidth(), getHeight());
        dgSMapSprite.setMiniFaceLeftPos();
    }

    public void refresh(DGStage _dGStage) {
        dGStage.setParamFromDGStage(_dGStage);
        dgSMapSprite.refreshMap(dGStage);

        setMapScrollPosition();
    }

    /**
     * Steps the face back one marker only when every panel is closed and the selected stage is not
     * yet cleared. The scroll is re-applied afterwards because it reads the face's new position.
     */
    public void setMiniFaceBackPos() {

        if(dGStage.checkAllPanelClose()
                && !dGStage.checkStageClearFromDGStageReward(dGStage.getDGStageReward(dgSMapSprite.getSelectStageNo()))) {
            dgSMapSprite.setMiniFaceBackPos();
            setMapScrollPosition();
        }
    }

    public void miniFaceGoToSelectStage(float _waitDuration, Object _tar, String _sel) {
        dgSMapSprite.miniFaceGoToSelectStage(_waitDuration, _tar, _sel);
    }

    /**
     * x where the map's visible left edge meets the window's left edge; a 300-wide window with a
     * 200-wide view gives -150 + 100 = -50. y is kept as is.
     */
    public CGPoint getMapLeftPos() {

        float halfWindowW = getWidth() / 2.0f;
        float halfDgMapW = dgSMapSprite.getViewWidth() / 2.0f;
        return CGPoint.ccp(-1.0f * halfWindowW + halfDgMapW, dgSMapSprite.getOriginalPosition().y);
    }
    public CGPoint getDgMapRightPos() {

        float halfWindowW = getWidth() / 2.0f;
        float halfDgMapW = dgSMapSprite.getViewWidth() / 2.0f;
        return CGPoint.ccp(halfWindowW - halfDgMapW, dgSMapSprite.getOriginalPosition().y);
    }

    public void touchBegan(CGPoint _parentPoint) {

        // The hit test applies only on touch-down; move and end events are always forwarded to the
        // map so scrolling can finish.
        if (isHitRect(_parentPoint)) {

            CGPoint myPoint = convertToMyLocation(_parentPoint);

            dgSMapSprite.scrollTouchBegan(myPoint);

            DGStagePointSprite touchSprite = dgSMapSprite.getGocTouchSprite(myPoint);
            if(touchSprite != null) {
                touchStageNo = touchSprite.getStageNo();
                mapTouchPos = CGPoint.ccp(_parentPoint.x, _parentPoint.y);

                startTouch();
            }
        }
    }

    public void touchMoved(CGPoint _parentPoint) {

        CGPoint myPoint = convertToMyLocation(_parentPoint);

        dgSMapSprite.scrollTouchMove(myPoint);

        // Once the finger has moved far enough from the start point, the tap is cancelled and
        // touch-up will not open a popup.
        if(touchStageNo != 0 && moveJudg(mapTouchPos, _parentPoint)) {
            touchStageNo = 0;
        }
    }

    public void touchEnded(CGPoint _parentPoint) {

        CGPoint myPoint = convertToMyLocation(_parentPoint);

        dgSMapSprite.scrollTouchEnd(myPoint);

        if(checkPushUp()) {

            DGStagePointSprite touchSprite = dgSMapSprite.getGocTouchSprite(myPoint);
            if(touchSprite != null) {
                // The card under the finger at touch-up must belong to the stage recorded at
                // touch-down.
                if(touchStageNo == touchSprite.getStageNo()) {

                    DGStageReward stageReward = dGStage.getDGStageReward(touchStageNo);
                    if(stageReward != null) {
                        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                        GameManager.getInstance().popRewardDesc(
                                stageReward.getGameObjectType(),
                                stageReward.getGameObjectId(),
                                stageReward.getGameObjectCnt(),
                                stageReward.getRewardDescription(),
                                touchSprite.checkViewClear(),
                                getParent().convertToWorldSpace(_parentPoint.x, _parentPoint.y));
                    }
                }
            }
        }

        // The pending tap is always cleared, whether or not a popup opened.
        touchStageNo = 0;

        endTouch();
    }

    public DGStageMapSprite getDgSMapSprite() {
        return dgSMapSprite;
    }

    public DGStage getdGStage() {
        return dGStage;
    }

    public void updateProcess() {
        dgSMapSprite.updateProcess();
    }
}
