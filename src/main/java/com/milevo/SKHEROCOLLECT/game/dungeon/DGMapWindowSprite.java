/*
 * Keeps a 320x480 window onto a wider dungeon map sprite that scrolls only sideways, and places
 * the map so the player's floor piece stays in view. Touches are converted to local coordinates
 * and forwarded to the map's scroll handlers. updateProcess, called once per frame, runs the
 * centring glide, then any pending floor move, then the map's own update, then refits the window.
 * An intro sequence starts at the right edge, slides to the left edge and walks the piece to its
 * starting floor, with boolean flags tracking each stage. Floor moves requested by callers wait
 * until the centring glide has finished and the map has stopped.
 */
package com.milevo.SKHEROCOLLECT.game.dungeon;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;

import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.util.CGPointUtil;

public class DGMapWindowSprite extends CCSpriteEx {
    /**
     * Only the width is shared with the package; both sizes feed setSize, and through getWidth the
     * width feeds every edge and centring calculation below.
     */
    private static final float DGMAP_WINDOW_HEIGHT = 480.0f;
    static final float DGMAP_WINDOW_WIDTH = 320.0f;

    // map 스크롤
    private DGMapSprite dgMapSprite;
    /**
     * Floor position the player starts on; it is where the intro walk ends, where the piece is put
     * back when the intro is cancelled, and refreshMap overwrites it.
     */
    private short initFloorPos;

    // 자동 맵 이동
    private boolean isAutoMapMoveStart;
    private boolean isAutoMapMoveEnd;

    // 플레이어 발판 정중앙 이동
    private boolean isMoveCharaCenter;
    private boolean isMoveCharaCenterFinish;
    /**
     * Map position captured when centring starts; the glide approaches it and snaps to it at the
     * end.
     */
    private CGPoint moveCharaCenterTargetPos;

    // 발판 이동 시작 파라메터들
    private boolean isMoveFloorPosStart;
    private short newFloorPos;
    /**
     * 1 plays the quest ball and 2 the box ball after a successful floor move; any other value
     * plays neither.
     */
    private short moveFloorLotViewType;

    // 이동이 멈춘 뒤 한 번 더 윈도우 위치를 맞추기 위한 프레임 카운트
    private int afterFrame;

    public DGMapWindowSprite(boolean isParentScene) {
        super(isParentScene);
    }

    /**
     * Use this factory rather than the bare constructor: the map child only exists after
     * initWithDungeon, and almost every method dereferences it.
     */
    public static DGMapWindowSprite nodeWithDungeon(int _dungeonId, short _floor,
            short _floorPos, boolean isParentScene) {
        DGMapWindowSprite dgmws = new DGMapWindowSprite(isParentScene);
        dgmws.initWithDungeon(_dungeonId, _floor, _floorPos);
        return dgmws;
    }

    private void initWithDungeon(int _dungeonId, short _floor, short _floorPos) {
        // self 영역 셋팅, 하위 main layer 는 턱하니 롱롱하게 만들어서 제한 영역이 정중앙에 오게 재조정
        setSize(DGMAP_WINDOW_WIDTH, DGMAP_WINDOW_HEIGHT);
        initFloorPos = _floorPos;

        dgMapSprite = DGMapSprite.nodeWithDungeon(_dungeonId, _floor, _floorPos, false);
        addChild(dgMapSprite);

        setDgMapScrollPosition();

        // 좌우만 스크롤
        dgMapSprite.setHorizontalScrollEnable(true);

        // Both resets must come after the map is created because resetMoveFloorPosParam also
        // resets the map's own state; it sets afterFrame to 1, so updateProcess does no extra
        // refit until the map has moved.
        resetAutoMapMoveParam();
        resetMoveFloorPosParam();
    }

    private void setDgMapScrollPosition() {
        // 윈도우 크기 세팅
        dgMapSprite.setPosition(0.0f, 0.0f, true);
        // The map goes back to the origin and gets a scroll area equal to this window before it is
        // fitted to the player piece.
        dgMapSprite
                .setScrollAreaFromWH(getWidth(), this.getHeight());

        // 그러고 나서 플레이어 DGMPT_PLAYER_PIECE 위치로 동적으로 이동
        // 플레이어 발판 맵 안에서 창을 옮겨 주자
        setPPieceWindowIn();
    }

    /**
     * Reloads the map and makes the new floor position the target of later intro walks and
     * cancels, then refits the window.
     */
    public void refreshMap(int _dungeonId, short _floor, short _floorPos) {
        dgMapSprite.refreshMap(_dungeonId, _floor, _floorPos);

        initFloorPos = _floorPos;

        setDgMapScrollPosition();
    }

    /**
     * Map x at which its left edge meets the window's left edge, the position being the map's
     * centre: window 320 and map 960 wide at scale 1 give -160 + 480 = 320. y is kept from the
     * map's current position, so only x changes.
     */
    private CGPoint getDgMapLeftPos() {
        float halfWindowW = getWidth() / 2.0f;
        float halfDgMapW = dgMapSprite.getWidth() * dgMapSprite.getScaleX() / 2.0f;
        CGPoint pos = CGPoint.ccp(-1.0f * halfWindowW + halfDgMapW, 0.0f);
        pos.y = dgMapSprite.getOriginalPosition().y;
        return pos;
    }

    /**
     * Mirror of the left edge: the same sizes give 160 - 480 = -320, lining up the map's right
     * edge with the window's right edge.
     */
    private CGPoint getDgMapRightPos() {
        float halfWindowW = getWidth() / 2.0f;
        float halfDgMapW = dgMapSprite.getWidth() * dgMapSprite.getScaleX() / 2.0f;
        CGPoint pos = CGPoint.ccp(+1.0f * halfWindowW - halfDgMapW, 0.0f);
        pos.y = dgMapSprite.getOriginalPosition().y;
        return pos;
    }

    /**
     * Clamps to the left edge when the piece is within limitPos.x of the map start and to the
     * right edge when it lies in the last window width. Otherwise it scrolls so the piece sits
     * limitPos.x in from the window's left. With map 960, window 320 and limit 100 at scale 1, a
     * piece at 400 gives 480 - (400 + 160 - 100) = 20. At 100 the formula gives 320 and at 740 it
     * gives -320, matching both edges, so the cases meet without a jump.
     */
    private CGPoint getPPieceWindowInDgMapPosition() {
        CGPoint retP = dgMapSprite.getOriginalPosition();
        CGPoint pPiecePos = dgMapSprite.getPlayerPieceMapLBPos();
        CGPoint limitPos = dgMapSprite.getPlayerPieceMapLimitLBPos();

        float halfWindowW = getWidth() / 2.0f;
        float halfDgMapW = dgMapSprite.getWidth() * dgMapSprite.getScaleX() / 2.0f;

        if (pPiecePos.x <= limitPos.x) {
            CGPoint lpos = getDgMapLeftPos();
            retP.x = lpos.x;
        } else if (pPiecePos.x >= dgMapSprite.getWidth() - getWidth() + limitPos.x) {
            CGPoint rpos = getDgMapRightPos();
            retP.x = rpos.x;
        } else {
            retP.x = halfDgMapW
                    - (pPiecePos.x
                            + (halfWindowW - limitPos.x));
        }

        return retP;
    }

    private void setPPieceWindowIn() {
        CGPoint tp = getPPieceWindowInDgMapPosition();
        dgMapSprite.setPosition(tp, true);
    }

    public void touchBegan(CGPoint _parentPoint) {
        // Scrolling only starts for touches inside this window and while the map is not already
        // moving; move and end events below are forwarded without either check.
        if (isHitRect(_parentPoint)) {
            // 하위 layer 가 움직이고 있지 않을 때
            if (!dgMapSprite.isMoving()) {
                CGPoint myPoint = convertToMyLocation(_parentPoint);
                dgMapSprite.scrollTouchBegan(myPoint);
            }
        }
    }

    public void touchMoved(CGPoint _parentPoint) {
        CGPoint myPoint = convertToMyLocation(_parentPoint);
        dgMapSprite.scrollTouchMove(myPoint);
    }

    public void touchEnded(CGPoint _parentPoint) {
        CGPoint myPoint = convertToMyLocation(_parentPoint);
        dgMapSprite.scrollTouchEnd(myPoint);
    }

    /**
     * The centring glide runs before the floor-move check, so a glide that finishes this frame
     * lets a pending floor move start in the same frame.
     */
    public void updateProcess() {
        // 플레이어 캐릭터 발판을 중심에 위치
        if (isMoveCharaCenter) {
            moveCharaCenterPosUpdate();
        }

        // MoveFloor 시작
        if (isMoveFloorPosStart) {
            moveFloorPosUpdate();
        }

        dgMapSprite.updateProcess();

        // 플레이어 발판 인식을 위한 카메라 위치 재조정
        if (dgMapSprite.isMoving()) {
            setPPieceWindowIn();
            afterFrame = 0;
        } else if (afterFrame == 0) {
            setPPieceWindowIn();
            afterFrame++;
        }
    }

    // ---------------------------------------------------
    // 자동 이동 처리
    // ---------------------------------------------------
    // 자동 이동 파라메터 재셋팅
    public void resetAutoMapMoveParam() {
        isAutoMapMoveStart = false;
        isAutoMapMoveEnd = false;
    }

    public void setMapPosRight() {
        CGPoint rpos = getDgMapRightPos();
        dgMapSprite.setPosition(rpos, true);
    }

    public void autoMapMoveStart(float _waitDuration) {
        SNGUtil.logD("autoMapMoveStart getWidth()=" + getWidth() + " dgMapSprite.getWidth()="
                + dgMapSprite.getWidth());

        // Runs only once until resetAutoMapMoveParam clears the start flag; after the delay it
        // eases to the left edge over one second at rate 2, then calls pPieceMapMoveIn.
        if (!isAutoMapMoveStart) {
            isAutoMapMoveStart = true;
            isAutoMapMoveEnd = false;

            CGPoint rpos = getDgMapRightPos();
            CGPoint lpos = getDgMapLeftPos();

            // 시작 위치는 최우측
            dgMapSprite.setPlayerPiecePos((short)-1);
            dgMapSprite.setPosition(rpos, true);

            // 대기 -> 좌측 끝으로 이동 -> 플레이어 발판으로 이동
            CCDelayTime waitTo1 = CCDelayTime.action(_waitDuration);
            CCEaseOut easeOut1 = CCEaseOut.action(
                    CCMoveTo.action(1.0f,
                            dgMapSprite.getI2APos(lpos.x, lpos.y)),
                    2.0f);
            // The callback is looked up by method name, so renaming pPieceMapMoveIn breaks the
            // sequence without a compile error.
            CCCallFunc func = CCCallFunc.action(this, "pPieceMapMoveIn");

            CCSequence seqTo = CCSequence.actions(waitTo1, easeOut1,
                    func);
            dgMapSprite.runAction(seqTo);
        }
    }

    public void pPieceMapMoveIn() {
        SNGUtil.logD("pPieceMapMoveIn");

        // Walks the piece to its starting floor and names autoMapMoveEnd as the callback, so the
        // end flag is only set once that walk completes.
        dgMapSprite.moveFloorPos(initFloorPos, this, "autoMapMoveEnd");
    }

    public void autoMapMoveEnd() {
        SNGUtil.logD("autoMapMoveEnd");

        isAutoMapMoveEnd = true;
    }

    public boolean checkAutoMapMoveFinish() {
        return isAutoMapMoveEnd;
    }

    public boolean checkAutoMapMoving() {
        boolean retV = false;
        // True only between the start of the intro and its end or cancellation.
        if (isAutoMapMoveStart && !isAutoMapMoveEnd) {
            retV = true;
        }
        return retV;
    }

    public void cancelAutoMapMove() {
        SNGUtil.logD("cancelAutoMapMove");

        // Marks the intro ended first, so a second call does nothing. It then halts the slide and
        // any floor walk, puts the piece back on initFloorPos and starts the centring glide toward
        // it.
        if (checkAutoMapMoving()) {
            autoMapMoveEnd();
            dgMapSprite.stopAllActions();
            dgMapSprite.stopMoveFloorPos();
            dgMapSprite.setPlayerPiecePos(initFloorPos);
            moveCharaCenterPos();
        }
    }

    // ---------------------------------------------------
    // 플레이어 발판 정중앙 이동
    // ---------------------------------------------------
    public void moveCharaCenterPos() {
        // The target is computed once here from the piece's current floor; a glide already under
        // way is not retargeted by a second call.
        if (!isMoveCharaCenter) {
            isMoveCharaCenter = true;
            moveCharaCenterTargetPos = getPPieceWindowInDgMapPosition();

            // 이동 정지
            dgMapSprite.scrollStop();
        }
    }

    /**
     * Moves a quarter of the remaining distance each frame: from 100 points away it takes 19
     * steps, leaving 100 × 0.75^19 ≈ 0.42, which is under 0.5, so the next frame snaps to the
     * target.
     */
    private void moveCharaCenterPosUpdate() {
        if (isMoveCharaCenter) {
            CGPoint dgMapPos = dgMapSprite.getOriginalPosition();
            CGPoint sub = CGPoint.ccpSub(moveCharaCenterTargetPos, dgMapPos);
            CGPoint accel = CGPoint.ccpMult(sub, 0.25f);

            if (CGPoint.ccpLength(sub) < 0.5f) {
                moveCharaCenterPosEnd();
            } else {
                // CGPointUtil.add writes the sum into dgMapPos, which is then applied to the map.
                CGPointUtil.add(dgMapPos, accel);
                dgMapSprite.setPosition(dgMapPos, true);
            }
        }
    }

    private void moveCharaCenterPosEnd() {
        isMoveCharaCenter = false;
        // Snaps to the exact target so no sub-0.5 remainder is left. It also sets the finish flag
        // that moveFloorPosUpdate waits for; that flag stays set until resetMoveFloorPosParam.
        dgMapSprite.setPosition(moveCharaCenterTargetPos, true);

        isMoveCharaCenterFinish = true;
    }

    // ---------------------------------------------------
    // 발판 이동 처리
    // ---------------------------------------------------
    public void moveFloorPosStart(short _newFloorPos, short _lotViewType) {
        // Only records the request, and a second one before the first is consumed is ignored. The
        // move happens in moveFloorPosUpdate once centring has finished, so moveCharaCenterPos
        // must also be called or the request keeps waiting.
        if (!isMoveFloorPosStart) {
            isMoveFloorPosStart = true;
            newFloorPos = _newFloorPos;
            moveFloorLotViewType = _lotViewType;
        }
    }

    private void moveFloorPosUpdate() {
        // 플레이어 발판 이동 시작의 조건
        // 1. MoveCharaCenter 끝났을 때 시작 가능
        // 2. 동시에 「DGMapSprite」이 움직이고 없으면서
        // 3. 발판은 아직 움직이지 않았을 때 마지막 한번 실행
        if (isMoveFloorPosStart && isMoveCharaCenterFinish && !dgMapSprite.isMoving()) {
            // A failed move raises a connection error through GameManager; either way the request
            // is cleared below, so it is attempted only once.
            if (!dgMapSprite.moveFloorPos(newFloorPos)) {
                // Move 실패하면 끝냄
                GameManager.getInstance().popConError(null);
            } else {
                // Roting(퀘스트나 보물의 경우는 exclamative나 joy는 설정하지 않는다)
                if (moveFloorLotViewType == 1) {
                    playerBallQuest(null, null);
                } else if (moveFloorLotViewType == 2) {
                    playerBallBox(null, null);
                }
            }

            isMoveFloorPosStart = false;
            moveFloorLotViewType = 0;
        }
    }

    public void resetMoveFloorPosParam() {
        // afterFrame starts at 1 so updateProcess skips the still-map refit until the map has
        // moved once.
        afterFrame = 1;

        isMoveCharaCenter = false;
        isMoveCharaCenterFinish = false;
        moveCharaCenterTargetPos = CGPoint.ccp(0.0f, 0.0f);

        isMoveFloorPosStart = false;
        newFloorPos = 0;
        moveFloorLotViewType = 0;

        // Also clears the map's own floor-move state, which checkMoveFloorPosFinish reports.
        dgMapSprite.resetMoveFloorPosParam();
    }

    // ---------------------------------------------------
    // 게터 세터
    // ---------------------------------------------------
    public float getTotalMoveDuration() {
        return dgMapSprite.getTotalMoveDuration();
    }

    public boolean checkMoveFloorPosFinish() {
        return dgMapSprite.isMoveFloorPosFinish();
    }

    public void playerPieceWait() {
        dgMapSprite.playerPieceWait();
    }

    public void playerPieceExclam(Object _endTar, String _endSel) {
        // The target object and method name are handed to the map unchanged, as in the other
        // forwarding methods below.
        dgMapSprite.playerPieceExclam(_endTar, _endSel);
    }

    public void playerPieceThinking() {
        dgMapSprite.playerPieceThinking();
    }

    public void playerPieceJoy(Object _endTar, String _endSel) {
        dgMapSprite.playerPieceJoy(_endTar, _endSel);
    }

    public void playerPieceLight() {
        dgMapSprite.playerPieceLight();
    }

    public void playerBallBox(Object _endTar, String _endSel) {
        dgMapSprite.playerBallBox(_endTar, _endSel);
    }

    public void playerBallQuest(Object _endTar, String _endSel) {
        dgMapSprite.playerBallQuest(_endTar, _endSel);
    }

    public void playerBallHit(Object _endTar, String _endSel) {
        dgMapSprite.playerBallHit(_endTar, _endSel);
    }

    public void playerBallNoHit(Object _endTar, String _endSel) {
        dgMapSprite.playerBallNoHit(_endTar, _endSel);
    }

    public void bossBackDown(Object _endTar, String _endSel) {
        dgMapSprite.bossBackDown(_endTar, _endSel);
    }

    public void appearGoalPoint(float _waitDuration, Object _endTar, String _endSel) {
        dgMapSprite.appearGoalPoint(_waitDuration, _endTar, _endSel);
    }

    public void moveRewardPoint(Object _endTar, String _endSel) {
        dgMapSprite.moveRewardPoint(_endTar, _endSel);
    }

    public void hiddenRewardSprite() {
        dgMapSprite.hiddenRewardSprite();
    }

    public void moveFloorOutPoint(Object _endTar, String _endSel) {
        dgMapSprite.moveFloorOutPoint(_endTar, _endSel);
    }

    public DGMapSprite getDgMapSprite() {
        // Gives callers direct access to the child map, outside this window's refit and flag
        // logic.
        return dgMapSprite;
    }
}
