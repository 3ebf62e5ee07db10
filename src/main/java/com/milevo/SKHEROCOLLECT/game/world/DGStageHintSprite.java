/*
 * Shows a 480×72 touchable hint banner in which a character sprite slides in from the left, then a
 * message bubble stretches open and shakes on a loop until a tap fades both out. refresh rebuilds
 * the two children only when the (stage hint type, message type) pair changes, and a zero in
 * either leaves the banner empty. isOpen and isMove gate the chains openHintMsg → charaMoveEnd →
 * msgMoveEnd and closeHintMsg → closeHintMsgEnd. isMove blocks touches and re-entry while an
 * animation runs. The callbacks are looked up by name string, so renaming them breaks the chain.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;

public class DGStageHintSprite extends CCSpriteEx {
	public static final int DGSHINT_S_Z_CHARA = 0;
	public static final int DGSHINT_S_Z_MSG = 1;
	public static final CGPoint DGSHINT_CHARA_SPRITE_POS = CGPoint.ccp (-128.0f, 0.0f);
	/**
	 * The message's left edge (anchor x 0) sits 35 units right of the character's position (−93
	 * against −128), so the bubble grows rightward from beside the character.
	 */
	public static final CGPoint DGSHINT_MSG_SPRITE_POS = CGPoint.ccp (-93.0f, 0.0f);

	private byte stageHintType;
	private byte hintMsgType;
	private CCSpriteEx charaSprite;
	private DGStageHintMsgSprite msgSprite;

	private boolean isMove;
	private boolean isOpen;
	private boolean isVibrate;

	private CGPoint basePos;

	/*
	 * 생성자
	 */
	public DGStageHintSprite(boolean isParentScene) {
		super(isParentScene);
	}

	/*
	 * 클래스 생성후 값 초기화와 그리기까지
	 */
	public static DGStageHintSprite nodeWithHintParam(byte _stageHintType, byte _hintMsgType, boolean isParentScene) {
		DGStageHintSprite layer = new DGStageHintSprite (isParentScene);
		layer.initWithHintParam (_stageHintType, _hintMsgType);
		return layer;
	}

	/*
	 * 데이터 초기화
	 */
	public void initWithHintParam(byte _stageHintType, byte _hintMsgType) {
		// Zeroing the types makes refresh treat any nonzero pair as a change and build the
		// children; a 0/0 request only resets the view state.
		stageHintType = 0;
		hintMsgType = 0;
		charaSprite = null;
		msgSprite = null;

		isMove = false;
		isOpen = false;
		isVibrate = false;

		basePos = CGPoint.zero();

		setSize (480.0f, 72.0f);
		useTouchCnt ();

		refresh (_stageHintType, _hintMsgType);
	}


	public void refresh(byte _stageHintType, byte _hintMsgType) {
		// With the same pair, the existing children are kept and only hidden and reset.
		if (stageHintType == _stageHintType && hintMsgType == _hintMsgType) {
			setInitRefreshViewParam();			
			return;
		}

		removeAllChildren(true);
		charaSprite = null;
		msgSprite = null;

		stageHintType = _stageHintType;
		hintMsgType = _hintMsgType;

		// A zero type means no hint: with both sprites null, openHintMsg and closeHintMsg return
		// at once.
		if (0 == stageHintType || 0 == hintMsgType) {
			setInitRefreshViewParam();
			return;
		}
		
		
		charaSprite = DungeonInfo.getStageHintTypeSprite (stageHintType, false);
		charaSprite.setPosition (DGSHINT_CHARA_SPRITE_POS, true);
		addChild (charaSprite, DGSHINT_S_Z_CHARA);

		msgSprite = DGStageHintMsgSprite.nodeWithHintMsgStr (DungeonInfo.getHintMsgStr (stageHintType, hintMsgType), false);
		msgSprite.setPosition (DGSHINT_MSG_SPRITE_POS, true);
		msgSprite.setAnchorPoint (0, 0.5f);
		addChild (msgSprite, DGSHINT_S_Z_MSG);

		setInitRefreshViewParam ();
	}

	/*
	* 새로고침시 초기 그릴때의 기본 세팅값으로 초기화 한다
	*/
	public void setInitRefreshViewParam() {
		isMove = false;
		isOpen = false;
		// This must run before the sprites are hidden, because msgVibeStop returns early for an
		// invisible message and would otherwise leave the repeat action running and isVibrate
		// stuck true.
		msgVibeStop();
		if (null != charaSprite) charaSprite.setVisible(false);
		if (null != msgSprite) msgSprite.setVisible(false);
	}

	public boolean touchEnable() {
		if (!getVisible() || !isOpen || isMove) return false;
		return true;
	}

	public boolean checkOpenHint() {
		return isOpen;
	}

	/*
	 * 힌트메세지 오픈
	 */
	public void openHintMsg() {
		if (null == charaSprite || null == msgSprite || isOpen || isMove) return;

		isOpen = true;
		isMove = true;

		// The slide target is the resting position passed through convertChild, the same
		// conversion msgVibeStart uses for its move targets.
		CGPoint targetPos = ConvertPosition.convertChild (DGSHINT_CHARA_SPRITE_POS.x, DGSHINT_CHARA_SPRITE_POS.y);

		CCEaseOut easeMove = CCEaseOut.action(CCMoveTo.action(0.25f, targetPos), 2.0f);
		CCCallFunc func = CCCallFunc.action(this, "charaMoveEnd");
		CCSequence seqTo = CCSequence.actions(easeMove, func);

		// The character starts 240 units left of rest, e.g. x = −128 − 240 = −368.
		charaSprite.setPosition (DGSHINT_CHARA_SPRITE_POS.x - 240.0f, DGSHINT_CHARA_SPRITE_POS.y, true);
		charaSprite.setVisible (true);
		// Opacity is restored because a previous closeHintMsg faded the character to 0.
		charaSprite.setOpacity (255);

		msgSprite.setVisible (false);
		charaSprite.runAction (seqTo);
	}

	public void charaMoveEnd() {
		msgSprite.setVisible (true);
		// The message starts at zero width and, anchored on its left edge, grows rightward;
		// opacity is reset after an earlier fade-out.
		msgSprite.setScaleX (0);
		msgSprite.setOpacity (255);

		// The bubble pauses 0.2 s, eases to full scale over 0.25 s, then calls msgMoveEnd.
		CCDelayTime waitTo = CCDelayTime.action(0.2f);

		CCEaseOut easeScale = CCEaseOut.action(CCScaleTo.action(0.25f, 1.0f, 1.0f), 2.0f);
		CCCallFunc func = CCCallFunc.action(this, "msgMoveEnd");
		CCSequence seqTo = CCSequence.actions(waitTo, easeScale, func);

		msgSprite.runAction (seqTo);
	}

	public void msgMoveEnd() {
		// isMove must be cleared first, since msgVibeStart refuses to start while it is set.
		isMove = false;
		msgVibeStart();
	}


	/*
	 * 힌트메세지 클로즈
	 */
	public void closeHintMsg() {
		if (!isOpen || isMove || null == charaSprite || null == msgSprite) return;

		// Stopping the loop also puts the message back at basePos so the fade starts from rest.
		msgVibeStop ();

		isOpen = false;
		isMove = true;


		final float duration = 0.25f;
		CCFadeOut fadeOut = CCFadeOut.action(duration);

		charaSprite.runAction (fadeOut);

		// cocos2d actions bind to the node that runs them, so the message needs its own fade
		// instance.
		fadeOut = CCFadeOut.action(duration);	
		// Only the message's sequence carries the callback; both fades last 0.25 s, so
		// closeHintMsgEnd fires once both are done.
		CCCallFunc func = CCCallFunc.action(this, "closeHintMsgEnd");
		CCSequence seqTo = CCSequence.actions(fadeOut, func);
		
		msgSprite.runAction (seqTo);
	}

	public void closeHintMsgEnd() {
		isMove = false;
		charaSprite.setVisible (false);
		msgSprite.setVisible (false);
	}


	/*
	 * 힌트메세지 진동
	 */
	public void msgVibeStart() {
		if (isMove || isVibrate || null == msgSprite || !msgSprite.getVisible()) return;

		// The resting position is saved so msgVibeStop can put the bubble back after any shake
		// offset.
		basePos = msgSprite.getOriginalPosition ();
		CGPoint andPos = ConvertPosition.convertChild (basePos.x, basePos.y) ;
		// One cycle is a 0.5 s wait, four 0.05 s diagonal jumps of ±3, a 0.05 s return to rest and
		// a 1.0 s wait, 1.75 s in all, repeated forever.
		final float diff = 3.0f;

		CCDelayTime waitTo = CCDelayTime.action(0.5f);

		CCMoveTo moveTo1 = CCMoveTo.action(0.05f, CGPoint.ccp(andPos.x - diff, andPos.y - diff));
		CCMoveTo moveTo2 = CCMoveTo.action(0.05f, CGPoint.ccp(andPos.x + diff, andPos.y + diff));
		CCMoveTo moveTo3 = CCMoveTo.action(0.05f, CGPoint.ccp(andPos.x + diff, andPos.y - diff));
		CCMoveTo moveTo4 = CCMoveTo.action(0.05f, CGPoint.ccp(andPos.x - diff, andPos.y + diff));
		CCMoveTo moveTo5 = CCMoveTo.action(0.05f, CGPoint.ccp(andPos.x, andPos.y));
		
		CCDelayTime waitTo2 = CCDelayTime.action(1.0f);

		CCSequence seqTo = CCSequence.actions(waitTo, moveTo1, moveTo2, moveTo3, moveTo4, moveTo5, waitTo2);
		CCRepeatForever rep = CCRepeatForever.action (seqTo);
		
		msgSprite.runAction (rep);

		isVibrate = true;
	}

	public void msgVibeStop() {
		// The invisible-message guard means callers must stop the shake before hiding the bubble.
		if (!isVibrate || null == msgSprite || !msgSprite.getVisible()) return;
		isVibrate = false;
		msgSprite.stopAllActions();
		msgSprite.setPosition (basePos, true);
	}


	/*
	 * override 터치이벤트 관련
	 */
	public void touchBegan(CGPoint _parentPoint) {
		if (!touchEnable()) return;
		if (!isHitRect (_parentPoint)) return;

		startTouch ();
	}

	public void touchMoved(CGPoint _parentPoint) {
	}

	public boolean touchEnded(CGPoint _parentPoint) {
		if (!touchEnable()) return false;

		boolean returnValue = false;
		// Only a release that checkPushUp accepts closes the hint and reports true; endTouch runs
		// either way.
		if (checkPushUp()) {
			closeHintMsg ();
			returnValue = true;
		}
		
		endTouch();
		return returnValue;
	}

}
