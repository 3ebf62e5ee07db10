/*
 * Lays out one dungeon floor as a horizontally scrolling strip and animates the player's piece
 * along it. refreshMap builds a row of numbered floor points and a hidden tail of goal points. It
 * adds background and foreground layers, an optional boss, a reward sprite and the player piece,
 * all positioned from the map width. moveFloorPos advances the piece one point per chained move
 * action until it reaches the target, then snaps it there and fires an optional callback chosen by
 * target object and method name. Other scenes drive the piece's and boss's animations through thin
 * wrappers that pass such callbacks along.
 */
package com.milevo.SKHEROCOLLECT.game.dungeon;

import com.milevo.SKHEROCOLLECT.ccex.CCScrollSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.npc.NpcPieceSprite;
import com.milevo.SKHEROCOLLECT.game.playerChara.PlayerPieceSprite;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class DGMapSprite extends CCScrollSprite
{
    /**
     * Z orders for addChild: background lowest, then points, goal points, reward, boss, player
     * piece, and the foreground layer on top.
     */
    private static final int DGMAP_S_Z_BG = 0;
    private static final int DGMAP_S_Z_POINT = 1;
    private static final int DGMAP_S_Z_POINT_GOAL = 2;
    private static final int DGMAP_S_Z_REWARD = 3;
    private static final int DGMAP_S_Z_BOSS = 4;
    private static final int DGMAP_S_Z_PLAYERPIECE = 5;
    private static final int DGMAP_S_Z_FRONT = 6;

    /**
     * Index into dgGoalPointSpriteList where the boss and reward stand; refreshMap lowers it by
     * one when the floor has no boss.
     */
    private static final int REWARDPOS_IDX = 2;
    private static final float POINT_DIFFX = 64.0f;
    private static final float POINT_POSY = -81.0f;
    private static final float PIECE_POSY_BTM = -86.0f;

    /**
     * Seconds per one-point step; longer moves use shorter steps, from 0.30 for a single step down
     * to 0.20 for five or more.
     */
    private static final float MOVE_FP_BASE_DURATION = 0.30f;
    private static final float MOVE_FP_DURATION_1 = 0.275f;
    private static final float MOVE_FP_DURATION_2 = 0.25f;
    private static final float MOVE_FP_DURATION_3 = 0.225f;
    private static final float MOVE_FP_DURATION_4 = 0.20f;

    private int dungeonId;
    private short floor;
    private short floorPos;

    /**
     * Point the piece is currently shown at; during a move it advances per step while floorPos
     * stays at the start until the move stops.
     */
    private short viewFloorPos;

    private DGMapBgSprite dGMapBgSprite;
    private DGMapFrontSprite dGMapFrontSprite;

    private ArrayList<DGMapPointSprite> dgPointSpriteList;
    private ArrayList<DGMapPointSprite> dgGoalPointSpriteList;
    private NpcPieceSprite bossSprite;
    private CCSpriteEx rewardSprite;
    private PlayerPieceSprite playerPieceSprite;

    private int rewardPosIdx;

    /**
     * Move state: isMoving is true while steps run, and isMoveEndFloorPos is set once
     * stopMoveFloorPos ends the move. moveCnt counts the steps done out of moveCntMax toward
     * moveTFloorPos.
     */
    private boolean isMoveFloorPos;
    private boolean isMoving;
    private boolean isMoveEndFloorPos;
    private short moveTFloorPos;
    private float moveDuration;
    private int moveCntMax;
    private short moveCnt;

    /**
     * Callback target and method name invoked through SNGUtil.performSelector when a move reaches
     * its target.
     */
    private Object endTar;
    private String endSel;

    public DGMapSprite(boolean mainGameScene)
    {
        super(mainGameScene);
    }

    /**
     * Factory for building the map, since initWithDungeon is private.
     */
    public static DGMapSprite nodeWithDungeon(int _dungeonId, short _floor, short _floorPos, boolean mainGameScene)
    {
        DGMapSprite dgms = new DGMapSprite(mainGameScene);
        dgms.initWithDungeon(_dungeonId, _floor, _floorPos);
        return dgms;
    }

    private void initWithDungeon(int _dungeonId, short _floor, short _floorPos)
    {
        // Nulling the sprite fields lets refreshMap's remove-if-present checks skip removal on the
        // first build; the lists must exist before releasePointSpriteList iterates them.
        dGMapBgSprite = null;
        dGMapFrontSprite = null;

        dgPointSpriteList = new ArrayList<DGMapPointSprite>();
        dgGoalPointSpriteList = new ArrayList<DGMapPointSprite>();

        bossSprite = null;
        rewardSprite = null;

        playerPieceSprite = null;

        refreshMap(_dungeonId, _floor, _floorPos);

        resetMoveFloorPosParam();
    }

    /**
     * Rebuilds every child for the given dungeon, floor and position, replacing any previous
     * sprites, but leaves the move state untouched. The floor must have at least one point,
     * because the last regular point is read right after the first loop.
     */
    public void refreshMap(int _dungeonId, short _floor, short _floorPos)
    {
        dungeonId = _dungeonId;
        floor = _floor;
        floorPos = _floorPos;

        viewFloorPos = floorPos;

        rewardPosIdx = REWARDPOS_IDX;

        boolean isBossEnable = true;
        if (!DungeonInfo.checkEnableDungeonBoss(dungeonId, floor)) {
            rewardPosIdx--;
            isBossEnable = false;
        }

        // Clears both point lists so that a rebuild never leaves old points on the node.
        releasePointSpriteList();

        DungeonFloorData dgFloorData = DungeonInfo.getDungeonFloorData(dungeonId, floor);

        // Width example: 5 points with a boss gives rewardSpaceCnt 3 and totalW = 64 * 8 + 16 =
        // 528. pointStartX = -264 + 32 + 8 = -224, so the points sit at x -224, -160, -96, -32 and
        // 32, centred on the node.
        int pointCnt = dgFloorData.getGoalFloorPos();
        int rewardSpaceCnt = rewardPosIdx + 1;
        float spaceW = 8.0f;
        float totalW = POINT_DIFFX * (pointCnt + rewardSpaceCnt) + spaceW * 2.0f;
        float pointStartX = (-1.0f * totalW / 2.0f) + (POINT_DIFFX / 2.0f) + spaceW;

        for (int i = 0; i < pointCnt; i++)
        {
            byte pointType;
            if (i == 0) {
                pointType = DGMapPointSprite.DGMAP_POINT_TYPE_START;
            }else if ( i == pointCnt - 1) {
                pointType = DGMapPointSprite.DGMAP_POINT_TYPE_GOAL;
            }else {
                pointType = DGMapPointSprite.DGMAP_POINT_TYPE_MIDDLE;
            }

            DGMapPointSprite dgmps = DGMapPointSprite.nodeWithDGMapPoint(dungeonId, floor, (short)i, pointType, false);
            dgmps.setPosition(pointStartX + POINT_DIFFX * i, POINT_POSY, true);
            addChild(dgmps, DGMAP_S_Z_POINT);
            dgPointSpriteList.add(dgmps);
        }

        DGMapPointSprite lastDgmps = dgPointSpriteList.get(dgPointSpriteList.size() - 1);

        // The inclusive bound creates rewardSpaceCnt + 6 goal points. These are 9 with a boss,
        // starting at the last regular point's x and floorPos and stepping by 64 and by 1. Entry 0
        // shares its floorPos with the last regular point, and getPointPos finds the regular point
        // first.
        for (int i = 0; i <= rewardSpaceCnt + 5; i++)
        {
            byte pointType;
            if (i == 0) {
                pointType = DGMapPointSprite.DGMAP_POINT_TYPE_GOAL2;
            }else if (i <= 2) {
                pointType = DGMapPointSprite.DGMAP_POINT_TYPE_NONE;
            }else {
                pointType = DGMapPointSprite.DGMAP_POINT_TYPE_JOIN;
            }

            DGMapPointSprite dgmps = DGMapPointSprite.nodeWithDGMapPoint(dungeonId, floor, (short)(lastDgmps.getFloorPos() + i), pointType, false);
            CGPoint lastDgmpsPos = lastDgmps.getOriginalPosition();
            dgmps.setPosition(lastDgmpsPos.x + POINT_DIFFX * i, lastDgmpsPos.y, true);
            addChild(dgmps, DGMAP_S_Z_POINT_GOAL);
            dgGoalPointSpriteList.add(dgmps);
            // Goal points stay hidden until appearGoalPoint fades them in.
            dgmps.setVisible(false);
        }

        SNGUtil.logD("totalW=" + totalW);
        setSize(totalW, 480.0f);

        if (dGMapBgSprite != null) {
            removeChild(dGMapBgSprite, true);
            dGMapBgSprite = null;
        }
        dGMapBgSprite = DGMapBgSprite.nodeWithDGMap(dungeonId, floor, floorPos, false);
        // Left-aligns the layer with the map: its left edge sits at -width/2 whatever its own
        // width.
        dGMapBgSprite.setPosition((-1.0f * getWidth() / 2.0f) + (dGMapBgSprite.getWidth() / 2.0f), 0.0f, false);
        addChild(dGMapBgSprite, DGMAP_S_Z_BG);

        if (dGMapFrontSprite != null) {
            removeChild(dGMapFrontSprite, true);
            dGMapFrontSprite = null;
        }
        dGMapFrontSprite = DGMapFrontSprite.nodeWithDGMap(dungeonId, floor, floorPos, false);
        dGMapFrontSprite.setPosition((-1.0f * getWidth() / 2.0f) + (dGMapFrontSprite.getWidth() / 2.0f), 0.0f, false);
        addChild(dGMapFrontSprite, DGMAP_S_Z_FRONT);

        if (bossSprite != null) {
            removeChild(bossSprite, true);
            bossSprite = null;
        }

        // In the 5-point example this is goal entry 2 at x 160, or entry 1 at x 96 without a boss.
        // The reward sprite uses the same anchor either way, shifted right by half its width.
        DGMapPointSprite bossPosSprite = dgGoalPointSpriteList.get(rewardPosIdx);
        if (isBossEnable)
        {
            bossSprite = NpcPieceSprite.nodeWithNpcId(dgFloorData.getBossMast().getNpcId(), false);
            bossSprite.setPosition(bossPosSprite.getOriginalPosition().x, PIECE_POSY_BTM + bossSprite.getHeight()/2.0f, true);
            addChild(bossSprite, DGMAP_S_Z_BOSS);
            bossSprite.playWaitAni();
        }

        if (rewardSprite != null) {
            removeChild(rewardSprite, true);
            rewardSprite = null;
        }
        CCTexture2D texture = DungeonInfo.getDungeonFloorResTexture(dungeonId, floor, 13);
        rewardSprite = CCSpriteEx.sprite(texture, false);
        rewardSprite.setPosition(bossPosSprite.getOriginalPosition().x + rewardSprite.getWidth()/2.0f, POINT_POSY + rewardSprite.getHeight()/2.0f - 5.0f, true);
        addChild(rewardSprite, DGMAP_S_Z_REWARD);


        if (playerPieceSprite != null) {
            removeChild(playerPieceSprite, true);
            playerPieceSprite = null;
        }
        // Needs the point lists built above; getPointPos places the piece on the point matching
        // floorPos.
        CGPoint playerInitPot = getPointPos(floorPos);
        playerPieceSprite = PlayerPieceSprite.nodeWithMyUserData(false);
        playerPieceSprite.setPosition(playerInitPot.x, PIECE_POSY_BTM + playerPieceSprite.getHeight()/2.0f, true);
        addChild(playerPieceSprite, DGMAP_S_Z_PLAYERPIECE);

        playerPieceSprite.playWaitAni();


        updateScrollSpriteVisible();
    }

    /**
     * Bounds scrolling by the map's full size as set by setSize in refreshMap.
     */
    @Override
    protected void setSelfPositionMinMax()
    {
        setSelfPositionMinMax(getWidth(), getHeight());
    }

    private void releasePointSpriteList()
    {
        for (DGMapPointSprite pointSprite : dgPointSpriteList)
        {
            removeChild(pointSprite, true);
        }
        for (DGMapPointSprite pointSprite : dgGoalPointSpriteList)
        {
            removeChild(pointSprite, true);
        }
        dgPointSpriteList.clear();
        dgGoalPointSpriteList.clear();
    }

    public void updateProcess()
    {

    }

    @Override
    public void updateScrollSpriteVisible()
    {
        // The last regular point gets back whatever visibility it had before
        // updateScrollSpriteVisibleProcess ran over the list.
        if (getVisible()) {
            DGMapPointSprite lastDgmps = dgPointSpriteList.get(dgPointSpriteList.size() - 1);
            boolean lastVisible = lastDgmps.getVisible();
            updateScrollSpriteVisibleProcess(dgPointSpriteList);
            lastDgmps.setVisible(lastVisible);
        }
    }

    /**
     * Refreshes the looping background and foreground each frame before drawing, so refreshMap
     * must have run first.
     */
    @Override
    public void visit(GL10 gl)
    {
        dGMapBgSprite.updateLoopSpriteProcess();
        dGMapFrontSprite.updateLoopSpriteProcess();

        super.visit(gl);
    }

    /**
     * Resolves a floor position to map coordinates. A negative position gives a spot one spacing
     * left of the map's left edge: x = -264 - 64 = -328 when the width is 528. Otherwise it
     * searches the regular points, then the goal points. Any position beyond them falls back to
     * the last goal point.
     */
    private CGPoint getPointPos(short _floorPos)
    {
        CGPoint retPoint = CGPoint.ccp((-1.0f * getWidth() / 2.0f) - POINT_DIFFX, POINT_POSY);

        if (_floorPos < 0)
            return retPoint;

        boolean isFind = false;
        for (DGMapPointSprite pointSprite : dgPointSpriteList)
        {
            if (pointSprite.getFloorPos() == _floorPos) {
                retPoint = pointSprite.getOriginalPosition();
                isFind = true;
                break;
            }
        }
        if (isFind) return retPoint;

        for (DGMapPointSprite pointSprite : dgGoalPointSpriteList)
        {
            if (pointSprite.getFloorPos() == _floorPos) {
                retPoint = pointSprite.getOriginalPosition();
                isFind = true;
                break;
            }
        }
        if (isFind) return retPoint;

        DGMapPointSprite pointSprite = dgGoalPointSpriteList.get(dgGoalPointSpriteList.size() - 1);
        retPoint = pointSprite.getOriginalPosition();
        return retPoint;
    }

    /**
     * Jumps the piece horizontally without animation and makes the position current for both the
     * view and the logic. It does not stop running actions.
     */
    public void setPlayerPiecePos(short _floorPos)
    {

        CGPoint pointPos = getPointPos(_floorPos);

        playerPieceSprite.setPosition(pointPos.x, playerPieceSprite.getOriginalPosition().y, true);

        viewFloorPos = _floorPos;
        floorPos = _floorPos;
    }

    public boolean moveFloorPos(short _newFloorPos)
    {
        return moveFloorPos(_newFloorPos, null, null);
    }
    /**
     * Returns false and starts nothing when the target is not ahead of floorPos. moveTFloorPos,
     * moveCntMax and moveCnt are still overwritten in that case. Example: from 2 to 6 gives
     * moveCntMax 4, each step lasting 0.225 s.
     */
    public boolean moveFloorPos(short _newFloorPos, Object _endTar, String _endSel)
    {
        boolean moved = false;


        moveTFloorPos = _newFloorPos;

        moveCntMax = moveTFloorPos - floorPos;
        moveCnt = 0;

        if (moveCntMax <= 0) {
            SNGUtil.logD("moveFloorPos ERROR moveCntMax = " + moveCntMax);
        }
        else {
            if (moveCntMax <= 1)
                moveDuration = MOVE_FP_BASE_DURATION;
            else if (moveCntMax <= 2)
                moveDuration = MOVE_FP_DURATION_1;
            else if (moveCntMax <= 3)
                moveDuration = MOVE_FP_DURATION_2;
            else if (moveCntMax <= 4)
                moveDuration = MOVE_FP_DURATION_3;
            else
                moveDuration = MOVE_FP_DURATION_4;

            isMoveFloorPos = true;
            isMoving = true;
            isMoveEndFloorPos = false;

            endTar = _endTar;
            endSel = _endSel;

            moveFloorExe();
            moved = true;
        }
        return moved;
    }

    /**
     * Runs one step: it moves to the point at floorPos + moveCnt, then calls moveFloorExeEnd by
     * name, which must stay public and keep that name for CCCallFunc to reach it.
     */
    private void moveFloorExe()
    {
        moveCnt++;
        short tfp = (short)(floorPos + moveCnt);

        CGPoint tarPos = getPointPos(tfp);
        // Rewrites tarPos from the point's x and the piece's own y, so the piece moves only
        // horizontally.
        ConvertPosition.convertChild(tarPos.x, playerPieceSprite.getOriginalPosition().y, tarPos);

        CCMoveTo moveTo = CCMoveTo.action(moveDuration, tarPos);
        CCCallFunc func = CCCallFunc.action(this, "moveFloorExeEnd");
        CCSequence seqTo = CCSequence.actions(moveTo, func);

        playerPieceSprite.runAction(seqTo);
        playerPieceSprite.playRunAni();
    }
    /**
     * Chains the next step until moveCnt reaches moveCntMax. Then it stops the move, which commits
     * floorPos, before the callback runs, so the callback sees the final position.
     */
    public void moveFloorExeEnd()
    {
        viewFloorPos = (short)(floorPos + moveCnt);

        if (moveCnt >= moveCntMax)
        {
            stopMoveFloorPos();

            if (endTar != null && endSel != null) {
                SNGUtil.performSelector(endTar, endSel);
            }
        }
        else
        {
            moveFloorExe();
        }
    }

    /**
     * Also usable to cut a move short: it snaps the piece to the target and cancels the pending
     * step. Called this way, it does not invoke the end callback. It does nothing unless isMoving
     * is true.
     */
    public void stopMoveFloorPos()
    {
        if (isMoving) {
            isMoveEndFloorPos = true;
            isMoving = false;
            setPlayerPiecePos(moveTFloorPos);
            playerPieceSprite.stopAllActions();

            playerPieceSprite.playWaitAni();
        }
    }

    /**
     * Clears the move state and callback; isMoveFloorPosFinish returns false afterwards until
     * another move completes.
     */
    public void resetMoveFloorPosParam()
    {
        isMoveFloorPos = false;
        isMoving = false;
        isMoveEndFloorPos = false;
        moveTFloorPos = floorPos;
        moveDuration = MOVE_FP_BASE_DURATION;
        moveCntMax = 0;
        moveCnt = 0;

        endTar = null;
        endSel = null;
    }
    public boolean isMoveFloorPosFinish()
    {
        return (isMoveFloorPos && isMoveEndFloorPos);
    }

    /**
     * Uses viewFloorPos, so during a move the value follows the piece step by step.
     */
    public short getViewRestFloorPos()
    {
        return DungeonInfo.getRestFloorPos(dungeonId, floor, viewFloorPos);
    }

    /**
     * Planned length of the current move, for example 3 steps × 0.25 = 0.75 s.
     */
    public float getTotalMoveDuration()
    {
        return (moveDuration * (float)moveCntMax);
    }

    /**
     * Converts the piece's centre-origin position to one measured from the map's bottom-left. With
     * width 528 and height 480, x -224 becomes 40 and y rises by 240.
     */
    public CGPoint getPlayerPieceMapLBPos()
    {
        CGPoint pos = playerPieceSprite.getOriginalPosition();
        pos.x += getWidth()/2.0f;
        pos.y += getHeight()/2.0f;
        return pos;
    }

    /**
     * Fixed bottom-left reference: x 96 and y = -81 + 240 = 159 for a height of 480.
     */
    public CGPoint getPlayerPieceMapLimitLBPos()
    {
        return CGPoint.ccp(48.0f * 2.0f, POINT_POSY + getHeight()/2.0f);
    }

    public void playerPieceWait()
    {
        playerPieceSprite.playWaitAni();
    }
    public void playerPieceExclam(Object _endTar, String _endSel)
    {
        playerPieceSprite.playExclamAni(_endTar, _endSel);
    }
    public void playerPieceThinking()
    {
        playerPieceSprite.playThinkMsg(DungeonInfo.getRandFloorComment(dungeonId, floor));
    }
    public void playerPieceJoy(Object _endTar, String _endSel)
    {
        playerPieceSprite.playJoyAni(_endTar, _endSel);
    }
    public void playerPieceLight()
    {
        playerPieceSprite.playLightAni();
    }

    public void playerBallBox(Object _endTar, String _endSel)
    {
        playerPieceSprite.playBallBoxAni(_endTar, _endSel);
    }
    public void playerBallQuest(Object _endTar, String _endSel)
    {
        playerPieceSprite.playBallQuestAni(_endTar, _endSel);
    }
    public void playerBallHit(Object _endTar, String _endSel)
    {
        playerPieceSprite.playBallHitAni(_endTar, _endSel);
    }
    public void playerBallNoHit(Object _endTar, String _endSel)
    {
        playerPieceSprite.playBallNoHitAni(_endTar, _endSel);
    }

    /**
     * Without a boss, the callback runs at once so that the caller's sequence still continues.
     */
    public void bossBackDown(Object _endTar, String _endSel)
    {
        if (bossSprite != null) {
            bossSprite.playRestartAni(_endTar, _endSel);
        }
        else {
            if (_endTar != null && _endSel != null) {
                SNGUtil.performSelector(_endTar, _endSel);
            }
        }
    }

    /**
     * Each goal point fades in over 0.25 s after _waitDuration plus 0.1 s per preceding non-NONE
     * point. Entries 0..3 therefore start at 0, 0.1, 0.1 and 0.1, so NONE points appear together
     * with the next JOIN point. Only the last entry's sequence carries the callback, which fires
     * after its fade.
     */
    public void appearGoalPoint(float _waitDuration, Object _endTar, String _endSel)
    {
        int i = 0;
        int timeIdx = 0;
        for (DGMapPointSprite pointSprite : dgGoalPointSpriteList)
        {
            pointSprite.setVisible(true);
            pointSprite.setOpacity(0);

            CCDelayTime waitTo = CCDelayTime.action(timeIdx * 0.1f + _waitDuration);
            CCFadeIn fadeIn = CCFadeIn.action(0.25f);

            CCSequence seqTo = null;
            {
                Object t = null;
                String s = null;

                if (i == dgGoalPointSpriteList.size() - 1) {
                    t = _endTar;
                    s = _endSel;
                }

                if (t != null && s != null) {
                    CCCallFunc func = CCCallFunc.action(t, s);
                    seqTo = CCSequence.actions(waitTo, fadeIn, func);
                }
                else {
                    seqTo = CCSequence.actions(waitTo, fadeIn);
                }
                pointSprite.runAction(seqTo);
            }

            // Only non-NONE points advance the stagger.
            if (pointSprite.getPointType() != DGMapPointSprite.DGMAP_POINT_TYPE_NONE) {
                timeIdx++;
            }

            i++;
        }
    }

    /**
     * Walks to the boss and reward spot. If no move starts because the piece is already at or past
     * it, the callback runs directly.
     */
    public void moveRewardPoint(Object _endTar, String _endSel)
    {
        DGMapPointSprite rewardPosSprite = dgGoalPointSpriteList.get(rewardPosIdx);
        if (!moveFloorPos(rewardPosSprite.getFloorPos(), _endTar, _endSel)) {
            if (_endTar != null && _endSel != null) {
                SNGUtil.performSelector(_endTar, _endSel);
            }
        }
    }

    public void hiddenRewardSprite()
    {

        rewardSprite.setVisible(false);
    }

    /**
     * Walks to the last goal point, the map's exit, with the same direct-callback fallback when no
     * move starts.
     */
    public void moveFloorOutPoint(Object _endTar, String _endSel)
    {
        DGMapPointSprite floorOutSprite = dgGoalPointSpriteList.get(dgGoalPointSpriteList.size() - 1);
        if (!moveFloorPos(floorOutSprite.getFloorPos(), _endTar, _endSel)) {
            if (_endTar != null && _endSel != null) {
                SNGUtil.performSelector(_endTar, _endSel);
            }
        }
    }

    public boolean isMoving()
    {
        return isMoving;
    }
    /**
     * Changes the flag that stopMoveFloorPos checks; setting it false turns that method into a
     * no-op.
     */
    public void setMoving(boolean isMoving)
    {
        this.isMoving = isMoving;
    }
}
