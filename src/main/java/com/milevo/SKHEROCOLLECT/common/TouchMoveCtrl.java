/*
 * Moves an object toward a touch point by a fraction of the remaining distance on each update,
 * giving a smooth follow that can also snap. A touch runs moveStart, then updateTargetPos on each
 * move, updateObjectPos each frame, and delayStop on release. oldPos tracks how far the object has
 * been moved toward targetPos, separately from the object's own position.
 */
package com.milevo.SKHEROCOLLECT.common;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.util.CGPointUtil;

public class TouchMoveCtrl {

    // コントローラーの位置定数
    private static final float DEFAULT_CTRLPOSY = 70f;
    // コントロールスピード定数
    private static final float DEFAULT_SPEED = 0.65f;
    // タッチ解除後、遅延停止のコントロールスピード定数
    private static final float DELAY_STOP_SPEED = 1.0f;

    private CGPoint targetPos;
    private float ctrlPosY;
    private float traceSpeed;
    /**
     * Speed restored at each touch start, because delayStop overwrites traceSpeed.
     */
    private float moveSpeed;

    private CGPoint oldPos;

    public TouchMoveCtrl() {
        this.targetPos = CGPoint.ccp(0, 0);
        this.oldPos = CGPoint.ccp(0, 0);

        // Sets the defaults; the factory methods then override the offset and speed.
        resetParam();
    }

    // コントローラーを作成する
    public static TouchMoveCtrl newTouchMoveCtrl() {
        return newTouchMoveCtrl(DEFAULT_CTRLPOSY, DEFAULT_SPEED);
    }

    // コントローラーを作成する(コントローラー位置を定義)
    public static TouchMoveCtrl newTouchMoveCtrl(float _ctrlPosY) {
        return newTouchMoveCtrl(_ctrlPosY, DEFAULT_SPEED);
    }

    // コントローラーを作成する(コントローラー位置、コントローラースピードを定義)
    public static TouchMoveCtrl newTouchMoveCtrl(float _ctrlPosY, float _speed) {
        TouchMoveCtrl _char = new TouchMoveCtrl();
        _char.initTouchMoveCtrl(_ctrlPosY, _speed);
        return _char;
    }

    private void initTouchMoveCtrl(float _ctrlPosY, float _speed) {
        this.ctrlPosY = _ctrlPosY;
        setTraceSpeed(_speed);
    }

    private void resetParam() {
        this.ctrlPosY = DEFAULT_CTRLPOSY;
        this.traceSpeed = DEFAULT_SPEED;
        this.moveSpeed = DEFAULT_SPEED;
        this.targetPos.set(0, 0);
        this.oldPos.set(0, 0);
    }

    /*
     * タッチを開始するときに呼ばれる.
     */
    public void moveStart(CGPoint _initTouchPos) {
        // Restores the configured speed in case delayStop raised it, and starts with no distance
        // left to cover.
        this.traceSpeed = this.moveSpeed;
        this.targetPos.set(_initTouchPos);
        this.oldPos.set(_initTouchPos);
    }

    /*
     * タッチが移動された場合毎に呼ばれる.
     */
    public void updateTargetPos(CGPoint _moveTouchPos) {
        // Aims above the finger by 1.5 times ctrlPosY; with the default 70 that is 105 units
        // higher.
        this.targetPos.set(_moveTouchPos.x, _moveTouchPos.y + this.ctrlPosY * 1.5f);
    }

    // タッチ位置に合わせて変化値を更新する
    public CGPoint updateObjectPos(CGPoint _objPos) {
        CGPoint retPos;
        // A speed of 1 or more returns a copy of the target, so the object jumps straight there.
        if (this.traceSpeed >= 1.0f) {
            retPos = CGPoint.ccp(targetPos.x, targetPos.y);
        } else {
            // The step is traceSpeed times the gap between target and oldPos: a gap of 100 at 0.65
            // gives 65, then 22.75 on the next frame, because oldPos advances by the same step.
            CGPoint addPos = CGPoint.ccpMult(CGPoint.ccpSub(targetPos, oldPos), this.traceSpeed);
            CGPointUtil.add(oldPos, addPos);
            retPos = CGPoint.ccpAdd(_objPos, addPos);
        }
        return retPos;
    }

    // タッチを解除されたばかりなので、遅延停止させる
    public void delayStop() {
        // With speed 1.0, the next updateObjectPos returns the target itself.
        this.traceSpeed = DELAY_STOP_SPEED;
    }

    public void setTraceSpeed(float _speed) {
        this.traceSpeed = _speed;
        this.moveSpeed = _speed;
    }

}
