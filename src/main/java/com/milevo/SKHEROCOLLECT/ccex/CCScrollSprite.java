/*
 * Lets a sprite act as scrollable content inside a fixed window, given by minPos and maxPos in
 * parent space, by moving its own position. The owner feeds touch began, move and end calls: moves
 * drag the sprite directly by each step, and the last ten touch points are kept in touchPoses. On
 * release, the span of those points becomes a target clamped to
 * selfPositionMinPos..selfPositionMaxPos. A MoveScrollCallback, scheduled by scrollStart at 1/60
 * s, then eases the position toward that target. Nothing scrolls until an axis is enabled, and
 * position changes reach an optional scroll bar only while vertical scrolling is on.
 */
package com.milevo.SKHEROCOLLECT.ccex;

import com.milevo.SKHEROCOLLECT.common.ConvertPosition;

import java.util.ArrayList;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.util.CGPointUtil;

public class CCScrollSprite extends CCSpriteEx {

	/**
	 * Scheduler interval for moveScroll. Each easing step is taken per call and is not scaled by
	 * elapsed time, so speed follows the call rate.
	 */
	protected static final float		SCROLL_MOVE_INTERVAL	= 1.0f / 60.0f;
	// 惰性時の急速収束の割合
	protected static final float		SCROLL_BRAKE_COE		= 0.3f;
	/**
	 * Upper bound of 192 on the length of one offset passed to addScrollTargetPos; longer drags or
	 * flicks are scaled down along the same direction.
	 */
	protected static final float		TOUCH_LEN_LIMIT			= 64.0f * 3.0f;
	// 直近何フレームのタッチ位置を保管するか
	protected static final int			TOUCH_POS_CNT			= 10;

	// ともにグローバル座標
	private CGPoint						minPos;
	/**
	 * Window bounds, inclusive. isHitScrollArea accepts a touch only inside this rectangle, and
	 * setSelfPositionMinMax derives the allowed own-position range from it.
	 */
	private CGPoint						maxPos;

	// スクロール移動速度
	private CGPoint						accel;
	private CGPoint						currentTouchPos;
	// スクロールのタッチ位置を直近何フレーム分か保管しておく（フリック速度チェックに使う）
	protected CGPoint[]					touchPoses;
	/**
	 * Point that moveScroll eases toward. addScrollTargetPos replaces it with a new clamped point,
	 * and a touch start resets it to the current position.
	 */
	protected CGPoint					targetPos;

	// スクロール自身のポジションの最小値・最大値
	private CGPoint						selfPositionMinPos;
	/**
	 * Range the sprite's own anchor position may take, ordered so that min never exceeds max on
	 * either axis.
	 */
	private CGPoint						selfPositionMaxPos;

	protected boolean					isScrollTouch;
	protected boolean					isScrollMove;
	/**
	 * False from release until the remaining distance to targetPos drops below 20, true otherwise;
	 * read through checkScrollNearStop.
	 */
	protected boolean					isScrollNearStop;
	protected boolean					isVerticalScroll;
	protected boolean					isHorizontalScroll;

	/**
	 * Set when the first axis is enabled and never cleared here. It stops a second callback from
	 * being scheduled and tells cleanup there is one to remove.
	 */
	protected boolean					isScrollStart;

	protected CCScrollBarSprite			scrollBarSprite;

	protected MoveScrollCallback		moveScrollCallback;


	public CCScrollSprite(boolean _isParentScene) {
		super(_isParentScene);
	}

	/**
	 * Every point is created before setScrollAreaFromPoint runs, because that call reads minPos,
	 * maxPos and the self-position points. The window starts as the single point (0,0).
	 */
	protected void init() {
		super.init();

		minPos = CGPoint.ccp(0, 0);
		maxPos = CGPoint.ccp(0, 0);
		accel = CGPoint.ccp(0, 0);
		selfPositionMinPos = CGPoint.ccp(0, 0);
		selfPositionMaxPos = CGPoint.ccp(0, 0);
		currentTouchPos = CGPoint.ccp(0, 0);
		targetPos = CGPoint.ccp(0, 0);

		setScrollAreaFromPoint(minPos, maxPos);

		isScrollTouch = false;
		isScrollMove = false;
		isScrollNearStop = true;
		touchPoses = new CGPoint[TOUCH_POS_CNT];
		initTouchPoses(currentTouchPos);
		isVerticalScroll = false;
		isHorizontalScroll = false;

		isScrollStart = false;

		scrollBarSprite = null;
		moveScrollCallback = null;
	}

	@Override
	public void onExit() {
		super.onExit();
	}

	/**
	 * Removes the callback from the shared scheduler only when scrollStart created one, then drops
	 * the reference.
	 */
	@Override
	public void cleanup() {
		if (isScrollStart && moveScrollCallback != null) {
			CCScheduler.sharedScheduler().unschedule(moveScrollCallback, this);
			moveScrollCallback = null;
		}
		super.cleanup();
	}

	/**
	 * A new size changes how far the content can travel, so the own-position range is recomputed.
	 */
	public void setSize(float width, float height) {
		super.setSize(width, height);
		setSelfPositionMinMax();
	}

	/**
	 * スクロール範囲を設定（最小位置、最大位置の座標で指定）
	 * @param _min
	 * @param _max
	 */
	private void setScrollAreaFromPoint(CGPoint _min, CGPoint _max) {
		minPos.set(_min);
		maxPos.set(_max);
		setSelfPositionMinMax();
	}

	/**
	 * スクロール範囲を設定（ポジションからの幅、高さ指定）
	 * @param _width
	 * @param _height
	 */
	public void setScrollAreaFromWH(float _width, float _height) {
		// Builds the window around the current position using the anchor. With position (100,200),
		// anchor (0.5,1), width 300 and height 400, minPos becomes (-50,-200) and maxPos
		// (250,200).
		CGPoint orgPos = getOriginalPosition();
		minPos.set(orgPos.x - anchorPoint_.x * _width, orgPos.y - anchorPoint_.y * _height);
		maxPos.set(orgPos.x + (1.0f - anchorPoint_.x) * _width, orgPos.y + (1.0f - anchorPoint_.y) * _height);

		setSelfPositionMinMax();
	}
	
	@Override
	public void setAnchorPoint(CGPoint point) {
		// Routes through the float overload, so the range is recomputed there once.
		setAnchorPoint(point.x, point.y);
	}
	@Override
	public void setAnchorPoint(float x, float y) {
		super.setAnchorPoint(x, y);
		setSelfPositionMinMax();
	}
	
	protected void setSelfPositionMinMax() {
		setSelfPositionMinMax(getWidth(), getHeight());
	}
	
	/**
	 * Finds where the anchor may sit so the content edges line up with the window. With window x
	 * 0..100, anchor x 0 and width 300, minX 0 and maxX -200 are swapped to -200..0, so the
	 * content keeps covering the window. With width 50 the range is 0..50, so the content stays
	 * inside it. The new values are then pushed to the scroll bar.
	 */
	protected void setSelfPositionMinMax(float w, float h) {
		float minX = minPos.x + anchorPoint_.x * w;
		float maxX = maxPos.x - (1.0f - anchorPoint_.x) * w;
		float minY = minPos.y + anchorPoint_.y * h;
		float maxY = maxPos.y - (1.0f - anchorPoint_.y) * h;
		float temp;

		if (minX > maxX) {
			temp = minX;
			minX = maxX;
			maxX = temp;
		}
		if (minY > maxY) {
			temp = minY;
			minY = maxY;
			maxY = temp;
		}

		selfPositionMinPos.set(minX, minY);
		selfPositionMaxPos.set(maxX, maxY);

		setScrollBarSpriteParam();
	}

	private boolean isHitScrollArea(CGPoint _parentPoint) {
		return (minPos.x <= _parentPoint.x) && (minPos.y <= _parentPoint.y) && (maxPos.x >= _parentPoint.x)
				&& (maxPos.y >= _parentPoint.y);
	}

	public void setVerticalScrollEnable(boolean _isEnable) {
		isVerticalScroll = _isEnable;
		if (_isEnable) {
			scrollStart();
		}
	}
	public void setHorizontalScrollEnable(boolean _isEnable) {
		isHorizontalScroll = _isEnable;
		if (_isEnable) {
			scrollStart();
		}
	}
	private void scrollStart() {
		if (isScrollStart == false) {
			moveScrollCallback = new MoveScrollCallback();
			schedule(moveScrollCallback, SCROLL_MOVE_INTERVAL);
		}
		isScrollStart = true;
	}
	
	
	/**
	 * Only enabled axes take the requested value; a disabled axis keeps its current coordinate.
	 * There is no clamping here, which is what lets a drag pass the range.
	 */
	private void setScrollPos(float _x, float _y) {
		CGPoint orgPos = getOriginalPosition();
		float setPosX = orgPos.x;
		float setPosY = orgPos.y;
		if (isVerticalScroll) {
			setPosY = _y;
		}
		if (isHorizontalScroll) {
			setPosX = _x;
		}
		setPosition(setPosX, setPosY, isConvert());
	}
	
	/**
	 * Clamps each coordinate into selfPositionMinPos..selfPositionMaxPos before applying it.
	 */
	public void setScrollPosWithLimit(float _x, float _y) {
		setScrollPos(Math.max(Math.min(_x, selfPositionMaxPos.x), selfPositionMinPos.x), Math.max(
				Math.min(_y, selfPositionMaxPos.y), selfPositionMinPos.y));
	}

	// タッチイベント
	public void scrollTouchBegan(CGPoint _parentPoint) {
		// Starts a drag only once scrolling is enabled and the point converted by getA2IPos lies
		// in the window. It halts easing, aims the target at the current position and fills the
		// whole history with this point, so the first deltas are zero.
		if (isScrollStart) {
			CGPoint iosPos = getA2IPos(_parentPoint.x, _parentPoint.y);
			if (isHitScrollArea(iosPos)) {
				isScrollTouch = true;
				isScrollMove = false;
				isScrollNearStop = true;
				targetPos.set(getOriginalPosition());
				currentTouchPos = iosPos;
				initTouchPoses(currentTouchPos);
			}
		}
	}
	public void scrollTouchMove(CGPoint _parentPoint) {
		if (isScrollStart && isScrollTouch) {
			CGPoint iosPos = getA2IPos(_parentPoint.x, _parentPoint.y);
			currentTouchPos = iosPos;
			addTouchPoses(currentTouchPos);
			// Applies the delta between the two newest touches immediately, as a drag.
			addScrollTargetPos(getNewestSubOfTouchPosesDuring(1), true);
		}
	}
	public void scrollTouchEnd(CGPoint _parentPoint) {
		if (isScrollStart && isScrollTouch) {
			CGPoint iosPos = getA2IPos(_parentPoint.x, _parentPoint.y);
			isScrollTouch = false;
			isScrollMove = true;
			isScrollNearStop = false;

			currentTouchPos = iosPos;
			addTouchPoses(currentTouchPos);
			// The flick is the span from the oldest to the newest of the ten stored points, so a
			// swipe over several events travels further than its last step alone.
			addScrollTargetPos(getNewestAccelOfTouchPoses(), false);
		}
	}
	protected void scrollTouchStop() {
		if (isScrollTouch) {
			isScrollTouch = false;
		}
	}
	public void scrollStop() {
		// Halts both dragging and easing. The sprite stays where it is, because moveScroll acts
		// only while isScrollMove is set.
		scrollTouchStop();
		if (isScrollMove) {
			isScrollMove = false;
		}
	}
	
	
	public boolean checkScrollStop() {
		return ! isScrollMove;
	}
	public boolean checkScrollNearStop() {
		return isScrollNearStop;
	}


	//======================================
	//＜スクロール制御＞
	//======================================
	public void setSelfPositionRight() {
		// In both branches the chosen bound puts the content's right edge on maxPos.x, since
		// setSelfPositionMinMax swapped the bounds when the content is wider than the window.
		float windowW = maxPos.x - minPos.x;
		if (getWidth() > windowW) {
			setPosition(selfPositionMinPos.x, getOriginalPosition().y, isConvert());
		} else {
			setPosition(selfPositionMaxPos.x, getOriginalPosition().y, isConvert());
		}
	}
	public void setSelfPositionLeft() {
		float windowW = maxPos.x - minPos.x;
		if (getWidth() > windowW) {
			setPosition(selfPositionMaxPos.x, getOriginalPosition().y, isConvert());
		} else {
			setPosition(selfPositionMinPos.x, getOriginalPosition().y, isConvert());
		}
	}
	public void setSelfPositionUp() {
		// Same idea vertically: either branch puts the content's larger-y edge on maxPos.y; the
		// Left and Bottom methods mirror this onto minPos.
		float windowH = maxPos.y - minPos.y;
		if (getHeight() > windowH) {
			setPosition(getOriginalPosition().x, selfPositionMinPos.y, isConvert());
		} else {
			setPosition(getOriginalPosition().x, selfPositionMaxPos.y, isConvert());
		}
	}
	public void setSelfPositionBottom() {
		float windowH = maxPos.y - minPos.y;
		if (getHeight() > windowH) {
			setPosition(getOriginalPosition().x, selfPositionMaxPos.y, isConvert());
		} else {
			setPosition(getOriginalPosition().x, selfPositionMinPos.y, isConvert());
		}
	}
	
	/**
	 * Shifts the sprite by the gap between the child point, converted to parent space, and maxPos,
	 * so that point lands on the window's max x, then clamps. For example, position x 0 with the
	 * child at parent x 150 and maxPos.x 100 gives x -50.
	 */
	public void setPositionRightFromChildPos(CGPoint _childPos) {
		CGPoint org1 = getOriginalPosition();
		CGPoint pos = convertToParentLocation(_childPos);
		CGPointUtil.sub(pos, maxPos);
		CGPointUtil.sub(org1, pos, pos);
		setScrollPosWithLimit(pos.x, org1.y);
	}
	/**
	 * The left and vertical variants repeat this with minPos or with y, passing the current value
	 * for the other axis before clamping.
	 */
	public void setPositionLeftFromChildPos(CGPoint _childPos) {
		CGPoint org1 = getOriginalPosition();
		CGPoint pos = convertToParentLocation(_childPos);
		CGPointUtil.sub(pos, minPos);
		CGPointUtil.sub(org1, pos, pos);
		setScrollPosWithLimit(pos.x, org1.y);
	}
	public void setPositionUpFromChildPos(CGPoint _childPos) {
		CGPoint org1 = getOriginalPosition();
		CGPoint pos = convertToParentLocation(_childPos);
		CGPointUtil.sub(pos, maxPos);
		CGPointUtil.sub(org1, pos, pos);
		setScrollPosWithLimit(org1.x, pos.y);
	}
	public void setPositionBottomFromChildPos(CGPoint _childPos) {
		CGPoint org1 = getOriginalPosition();
		CGPoint pos = convertToParentLocation(_childPos);
		CGPointUtil.sub(pos, minPos);
		CGPointUtil.sub(org1, pos, pos);
		setScrollPosWithLimit(org1.x, pos.y);
	}
	

	// ポジション設定
	public void setPosition(CGPoint pos, boolean isConvert) {
		// Every position setter refreshes child visibility through the hook. With vertical
		// scrolling on, it also tells the scroll bar the new position and whether a touch or
		// easing is in progress.
		super.setPosition(pos, isConvert);
		updateScrollSpriteVisible();
		if (scrollBarSprite != null && isVerticalScroll) {
			scrollBarSprite.setScrollSpritePos(getOriginalPosition(), anchorPoint_, isScrollTouch || isScrollMove);
		}
	}
	public void setPosition(float x, float y, boolean isConvert) {
		super.setPosition(x, y, isConvert);
		updateScrollSpriteVisible();
		if (scrollBarSprite != null && isVerticalScroll) {
			scrollBarSprite.setScrollSpritePos(getOriginalPosition(), anchorPoint_, isScrollTouch || isScrollMove);
		}
	}
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		updateScrollSpriteVisible();
		if (scrollBarSprite != null && isVerticalScroll) {
			scrollBarSprite.setScrollSpritePos(getOriginalPosition(), anchorPoint_, isScrollTouch || isScrollMove);
		}
	}
	public void setPosition(CGPoint _pos) {
		super.setPosition(_pos);
		updateScrollSpriteVisible();
		if (scrollBarSprite != null && isVerticalScroll) {
			scrollBarSprite.setScrollSpritePos(getOriginalPosition(), anchorPoint_, isScrollTouch || isScrollMove);
		}
	}

	//sprite表示更新
	public void updateScrollSpriteVisible() { }

	/**
	 * Builds each listed sprite's rectangle in world space from this node's world position, the
	 * sprite's position offset by 1.5 times its anchored view size, and the ConvertPosition
	 * scales. The sprite is shown only if that rectangle meets the world rectangle. Does nothing
	 * while this node has no parent.
	 */
	public void updateScrollSpriteVisibleProcess( ArrayList<? extends CCSpriteEx> _spriteList ){
		if( parent_ != null ){
			CGPoint parentPos = parent_.convertToWorldSpace( position_.x, position_.y );
			CGRect spriteRect = CGRect.zero();

			for (CCSpriteEx sprite : _spriteList) {
				spriteRect.set(
						parentPos.x + ( ( sprite.getPositionRef().x - sprite.getViewWidth() * sprite.getAnchorPointRef().x * 1.5f) * ConvertPosition.scale),
						parentPos.y + ( ( sprite.getPositionRef().y - sprite.getViewHeight() * sprite.getAnchorPointRef().y * 1.5f ) * ConvertPosition.scale),
						sprite.getViewWidth() * ConvertPosition.spriteScale,
						sprite.getViewHeight() * ConvertPosition.spriteScale );
				if( CGRect.intersects(ConvertPosition.getWorldRectRef(), spriteRect ) ){
					sprite.setVisible( true );
				}else{
					sprite.setVisible( false );
				}
			}
		}
	}
	

	// スクロール移動のアクション
	public class MoveScrollCallback implements UpdateCallback {
		public void update(float d) {
			moveScroll(d);
		}
	}
	/**
	 * On each tick after release, moves 30 percent of the remaining distance to targetPos,
	 * snapping and stopping once under 0.5. From 100 away the steps are 30, 21, 14.7 and so on;
	 * near-stop is set on the sixth tick and the snap happens on the sixteenth. Skipped while
	 * invisible or while checkPushUp is true.
	 */
	public void moveScroll(float _dt) {
		if (getVisible() && !checkPushUp()) {
			if (isScrollStart && isScrollTouch == false && isScrollMove) {
				CGPoint org1 = getOriginalPosition();

				CGPoint sub = CGPoint.ccpSub(targetPos, org1);
				CGPointUtil.mult(sub, SCROLL_BRAKE_COE, accel);
				float length = CGPoint.ccpLength(sub);
				
				if (isScrollNearStop == false && length < 20.0f) {
					isScrollNearStop = true;
				}

				if (length < 0.5f) {
					isScrollMove = false;
					accel.set(0, 0);
					setScrollPos(targetPos.x, targetPos.y);
				} else {
					setScrollPos(org1.x + accel.x, org1.y + accel.y);
				}
			}
		}
	}

	/**
	 * フリックで表示を移動させる（慣性）処理を追加
	 * 
	 * @param add
	 */
	protected void addScrollTargetPos(CGPoint add, boolean _isDrag) {
		// Copies the offset, caps it at 192, zeroes disabled axes and adds the current position. A
		// drag applies that unclamped point at once, while the stored target is clamped to the
		// self-position range. For example, an offset (0,300) with only vertical scrolling becomes
		// (0,192).
		CGPoint temp = CGPoint.ccp(add.x, add.y);
		if (CGPoint.ccpLength(add) > TOUCH_LEN_LIMIT) {
			CGPointUtil.normalize(add, temp);
			CGPointUtil.mult(temp, TOUCH_LEN_LIMIT);
		}
		
		if (isVerticalScroll == false) {
			temp.y = 0;
		}
		if (isHorizontalScroll == false) {
			temp.x = 0;
		}

		CGPointUtil.add(temp, getOriginalPosition());
		if (_isDrag) {
			setScrollPos(temp.x, temp.y);
		}
		temp.x = Math.min(temp.x, selfPositionMaxPos.x);
		temp.x = Math.max(temp.x, selfPositionMinPos.x);
		temp.y = Math.min(temp.y, selfPositionMaxPos.y);
		temp.y = Math.max(temp.y, selfPositionMinPos.y);
		targetPos = temp;
	}

	private void initTouchPoses(CGPoint _pos) {
		for (int i = 0; i < TOUCH_POS_CNT; i++) {
			touchPoses[i] = _pos;
		}
	}
	/**
	 * Compares the last stored step with the new one on each axis. If the sign flips, that axis of
	 * every stored point is set to the newest value, so the flick counts only movement since the
	 * turn. The history then shifts left, dropping the oldest entry, and the new point goes last.
	 */
	private void addTouchPoses(CGPoint _pos) {
		CGPoint oldSub = getNewestSubOfTouchPosesDuring(1); 
		CGPoint nowSub = CGPoint.ccpSub(_pos, touchPoses[TOUCH_POS_CNT - 1]);
		
		//方向が変わった時には、配列をリセット
		if ((oldSub.x < 0 && nowSub.x > 0) || (oldSub.x > 0 && nowSub.x < 0)) {
			for (int i = 0; i < TOUCH_POS_CNT; i++) {
				touchPoses[i].x = touchPoses[TOUCH_POS_CNT - 1].x;
			}
		}
		if ((oldSub.y < 0 && nowSub.y > 0) || (oldSub.y > 0 && nowSub.y < 0)) {
			for (int i = 0; i < TOUCH_POS_CNT; i++) {
				touchPoses[i].y = touchPoses[TOUCH_POS_CNT - 1].y;
			}
		}

		/// 配列の古いデータを捨てる
		for (int i = 0; i < (TOUCH_POS_CNT - 1); i++) {
			touchPoses[i] = touchPoses[i + 1];
		}
		touchPoses[TOUCH_POS_CNT - 1] = _pos;
	}
	private CGPoint getNewestAccelOfTouchPoses() {
		return CGPoint.ccpSub(touchPoses[TOUCH_POS_CNT - 1], touchPoses[0]);
	}
	private CGPoint getNewestSubOfTouchPosesDuring(int _count) {
		// Newest minus the entry _count steps earlier, floored at index 0; with 1 this is the last
		// step.
		int minIdx = TOUCH_POS_CNT - 1 - _count;
		if (minIdx < 0) {
			minIdx = 0;
		}
		return CGPoint.ccpSub(touchPoses[TOUCH_POS_CNT - 1], touchPoses[minIdx]);
	}
	


	//======================================
	//＜別モジュール連携＞
	//======================================
	
	//スクロールバー連携
	public void setScrollBarSprite(CCScrollBarSprite _scrollBarSprite) {
		// Stores the bar and immediately sends it the current window and range.
		scrollBarSprite = _scrollBarSprite;
		setScrollBarSpriteParam();
	}
	public void setScrollBarSpriteParam() {
		if (scrollBarSprite != null && isVerticalScroll) {
			scrollBarSprite.setScrollSpriteParam(maxPos, minPos, selfPositionMaxPos, selfPositionMinPos, CGSize.make(getWidth(),
					getHeight()), getOriginalPosition(), getAnchorPoint());
		}
	}


	//======================================
	//＜その他＞
	//======================================

	public CGPoint getTargetPos() {
		// Returns the live field, not a copy; addScrollTargetPos later replaces it with a new
		// point.
		return targetPos;
	}
	
	public float getSelfPositionMinPosX() {
		return selfPositionMinPos.x;
	}

	public float getSelfPositionMaxPosX() {
		return selfPositionMaxPos.x;
	}

}
