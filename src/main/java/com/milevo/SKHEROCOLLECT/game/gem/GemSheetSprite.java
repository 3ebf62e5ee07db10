package com.milevo.SKHEROCOLLECT.game.gem;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;

import java.util.ArrayList;

import org.cocos2d.actions.ease.CCEaseBounceOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;

public class GemSheetSprite extends CCSpriteEx {
	// 젬 시트
	private static final int GEM_SHEET_CNT_MAX = 6;
	/**
	 * Six slot offsets from the sheet center, one per gem. Each lies about 84 units from the
	 * center, 60 degrees apart, starting top-right and going clockwise.
	 */
	private static final float GEM_SHEET_POS[][] = {
		{ 42.0f, 73.0f }, { 84.0f, 0.0f }, { 42.0f, -73.0f },
		{ -42.0f, -73.0f }, { -84.0f, 0.0f }, { -42.0f, 73.0f }
	};
	
	// 젬 순환 관련
	private static final CGPoint LEFT_BIGTRAP_INIT_POS = CGPoint.ccp(-210, -9);
	private static final CGPoint RIGHT_BIGTRAP_INIT_POS = CGPoint.ccp(210, -9);
	private static final CGPoint LEFT_BIGTRAP_IN_POS = CGPoint.ccp(-70, -9);
	private static final CGPoint RIGHT_BIGTRAP_IN_POS = CGPoint.ccp(70, -9);
	/**
	 * Out positions sit 50 units beyond the start positions: (-260, -9) on the left and (260, -9)
	 * on the right.
	 */
	private static final CGPoint LEFT_BIGTRAP_OUT_POS = CGPoint.ccpAdd(LEFT_BIGTRAP_INIT_POS, CGPoint.ccp(-50, 0));
	private static final CGPoint RIGHT_BIGTRAP_OUT_POS = CGPoint.ccpAdd(RIGHT_BIGTRAP_INIT_POS, CGPoint.ccp(50, 0));
	
	/**
	 * Draw order from bottom to top: slot background, gem, small trap, then the two big trap
	 * panels over everything.
	 */
	private static final int GEM_S_Z_GEM_BG 	= 0;
	private static final int GEM_S_Z_GEM 		= 1;
	private static final int GEM_S_Z_TRAP 		= 2;
	private static final int GEM_S_Z_BIG_TRAP	= 3;
	
	// 현재 시트에 셋팅된 젬시리즈
	private int gemSeriesId;
	
	// 젬 시트 젬 배경 스프라이트
	private ArrayList<CCSpriteEx> gemBgSpriteList;
	// 젬 스프라이트
	private ArrayList<CCSpriteEx> gemSpriteList;
	// 젬 트랩 스프라이트
	private ArrayList<GemTrapSprite> gemTrapSpriteList;
	
	// 젬 순환 스프라이트
	private CCSpriteEx leftBigTrapSprite;
	private CCSpriteEx rightBigTrapSprite;
	private short bigTrapCnt;
	
	// 젬 터치 관련
	private int selectGemId;
	private GemSprite touchGemSprite;
	
	// 동작 대기 시작
	private int bigTrapMoveReserve;
	// 젬 시트 이동 상태
	private boolean isBigTrapMove;
	
	// 젬 획득 애니 처리 관련
	private int getAniGemCnt;
	private int getAniGemId;
	
	/** 생성자
	 * @param isParentScene 부모 씬에 추가될 것인가 여부
	 */
	public GemSheetSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	/** 젬시트 초기화	
	 * @param _gemSeriesId
	 * @param isParentScene
	 * @return
	 */
	public static GemSheetSprite nodeWithGemSeries(int _gemSeriesId, boolean isParentScene) {
		GemSheetSprite obj = new GemSheetSprite(isParentScene);
		obj.initWithGemSeries(_gemSeriesId);
		return obj;
	}
	
	/** 젬시트 초기화	
	 * @param _gemSeriesId
	 */
	private void initWithGemSeries(int _gemSeriesId) {
		// Starts at 0 so that refreshGemSeries takes its rebuild branch for any nonzero series id.
		gemSeriesId = 0;
		
		// 젬 배경 스프라이트 생성
		gemBgSpriteList = new ArrayList<CCSpriteEx>();
		for (int gemIdx = 0; gemIdx < GEM_SHEET_CNT_MAX; gemIdx++) {
			CCSpriteEx gemBgSprite = CCSpriteEx.sprite("ips_tr_bt_ui_06.png", false);
			CGPoint pos = getGemPos(gemIdx);
			gemBgSprite.setPosition(pos, true);
			addChild(gemBgSprite, GEM_S_Z_GEM_BG);
			
			gemBgSpriteList.add(gemBgSprite);
		}
		
		// Both lists must exist before refreshGemSeries runs below, because both of its branches
		// walk them.
		gemSpriteList = new ArrayList<CCSpriteEx>();
		gemTrapSpriteList = new ArrayList<GemTrapSprite>();
		
		leftBigTrapSprite = CCSpriteEx.sprite("ips_tr_bt_b01_trap.png", false);
		leftBigTrapSprite.setPosition(LEFT_BIGTRAP_INIT_POS, true);
		addChild(leftBigTrapSprite, GEM_S_Z_BIG_TRAP);
		leftBigTrapSprite.setVisible(false);
		
		rightBigTrapSprite = CCSpriteEx.sprite("ips_tr_bt_b02_trap.png", false);
		rightBigTrapSprite.setPosition(RIGHT_BIGTRAP_INIT_POS, true);
		addChild(rightBigTrapSprite, GEM_S_Z_BIG_TRAP);
		rightBigTrapSprite.setVisible(false);
		bigTrapCnt = 0;
		
		selectGemId = 0;
		touchGemSprite = null;
		
		// 대기 이동 값 초기화
		bigTrapMoveReserve = 0;
		// 젬 시트 이동 상태
		isBigTrapMove = false;
		
		getAniGemCnt = 0;
		getAniGemId = 0;
		
		useTouchCnt();
		
		setSize(320, 220);
		
		// GemSeries에 셋팅된 젬들 생성
		refreshGemSeries(_gemSeriesId);
	}
	
	/**
	 * Only the Java lists are emptied here. Child nodes that were added are not removed.
	 */
	public void dealloc () {
		gemSpriteList.clear();
		gemTrapSpriteList.clear();
		
		if (touchGemSprite != null)
			touchGemSprite = null;
	}
	
	/** 젬 리프레쉬
	 * @param _gemSeriesId
	 */
	public void refreshGemSeries(int _gemSeriesId) {
		UserData userData = UserData.getInstance();
		ArrayList<Gem> gemList = userData.getMyGemData().getGemList(_gemSeriesId);
		
		// A new series tears down and rebuilds every gem and trap sprite. The same series only
		// updates counts on the existing sprites.
		if (gemSeriesId != _gemSeriesId) {
			clearGemAndTrapList();
			
			for (Gem gem : gemList) {
				// The slot index is the gem's position in gemList, clamped to 0..5. A seventh gem
				// and any later ones share the last slot.
				int idx = getGemIdx(gemList, gem.getGemId());
				
				// 젬 스프라이트
				GemSprite gs = GemSprite.nodeWithGemParam(gem.getGemId(), gem.getGemCnt(), false);
				gs.changeScale(72.0f, 72.0f);
				gs.setPosition(getGemPos(idx), true);
				addChild(gs, GEM_S_Z_GEM);
				gemSpriteList.add(gs);
				
				// 젬 트랩 스프라이트
				GemTrapSprite gts = GemTrapSprite.nodeWithGemParam(gem.getGemId(), gem.getTrapCnt(), false);
				gts.setPosition(getTrapPos(idx), true);
				addChild(gts, GEM_S_Z_TRAP);
				gemTrapSpriteList.add(gts);
			}
			
			gemSeriesId = _gemSeriesId;
			
			bigTrapCnt = userData.getMyGemData().getBigTrapCnt(_gemSeriesId);
			// Called after bigTrapCnt is set, because visibility depends on the new count. It also
			// cancels any pending or running panel move, so a rebuild never animates.
			setBigTrapInitPos();
			
			selectGemId = 0;
			touchGemSprite = null;
			
		} else {
			for (Gem gem : gemList) {
				GemSprite gs = getGemSprite(gem.getGemId());
				GemTrapSprite gts = getGemTrapSprite(gem.getGemId());
				
				if (gs != null)
					gs.updateGemCnt(gem.getGemCnt());
				
				if (gts != null)
					gts.updateTrapCnt(gem.getGemId(), gem.getTrapCnt());
			}
			
			// Unlike a rebuild, a count change may queue a slide animation.
			changeBigTrapCnt(userData.getMyGemData().getBigTrapCnt(_gemSeriesId));
		}
	}
	
	/** 젬 리스트 클리어 */
	private void clearGemAndTrapList() {
		for (CCSpriteEx sprite : gemSpriteList) {
			// The cast holds because only GemSprite instances are ever added to gemSpriteList.
			GemSprite gs = (GemSprite)sprite;
			removeChild(gs, true);
		}
		gemSpriteList.clear();
		
		for (GemTrapSprite gts : gemTrapSpriteList) {
			removeChild(gts, true);
		}
		gemTrapSpriteList.clear();
	}
	
	/** 젬 Pos 구하기
	 * @param _idx
	 * @return
	 */
	private CGPoint getGemPos(int _idx) {
		// Out-of-range indexes are clamped, never rejected. For example, -1 maps to slot 0 and 9
		// maps to slot 5.
		int idx = _idx;
		if (idx < 0)
			idx = 0;
		
		if (idx >= GEM_SHEET_CNT_MAX)
			idx = GEM_SHEET_CNT_MAX - 1;
		
		return CGPoint.ccp(GEM_SHEET_POS[idx][0], GEM_SHEET_POS[idx][1]);
	}
	
	/** 젬 트랩 Pos 구하기
	 * @param _idx
	 * @return
	 */
	private CGPoint getTrapPos(int _idx) {
		CGPoint gemPos = getGemPos(_idx);
		// The trap marker sits right of and below its gem. For example, slot 0 at (42, 73) gives
		// (55, 59).
		return CGPoint.ccp(gemPos.x + 13.0f, gemPos.y - 14.0f);
	}
	
	/** 슬롯 인덱스 구하기
	 * @param _gemSeriesId
	 * @param _gemId
	 * @return
	 */
	public static int getGemIdxFromId(int _gemId, int _gemSeriesId) {
		UserData userData = UserData.getInstance();
		ArrayList<Gem> gemList = userData.getMyGemData().getGemList(_gemSeriesId);
		
		int idx = getGemIdx(gemList, _gemId);
		
		return idx;
	}
	
	/** 젬 인덱스 구하기
	 * @param _gemList
	 * @param _gemId
	 * @return
	 */
	public static int getGemIdx(ArrayList<Gem> _gemList, int _gemId) {
		// The first matching gem wins. An id that is not in the list also yields 0, the same as
		// the first slot.
		int retIdx = 0;
		
		int i = 0;
		for (Gem gem : _gemList) {
			if (gem.getGemId() == _gemId) {
				retIdx = i;
				break;
			}
			
			i++;
		}
		
		if (retIdx >= GEM_SHEET_CNT_MAX)
			retIdx = GEM_SHEET_CNT_MAX - 1;
		
		return retIdx;
	}
	
	/** 젬 스프라이트 찾기
	 * @param _gemId
	 * @return
	 */
	private GemSprite getGemSprite(int _gemId) {
		for (CCSpriteEx spriteEx : gemSpriteList) {
			GemSprite sprite = (GemSprite)spriteEx;
			if (sprite.getGemId() == _gemId)
				return sprite;
		}
		
		return null;
	}
	
	/** 젬 트랩 스프라이트 찾기
	 * @param _gemId
	 * @return
	 */
	private GemTrapSprite getGemTrapSprite(int _gemId) {
		for (GemTrapSprite sprite : gemTrapSpriteList) {
			if (sprite.getGemId() == _gemId)
				return sprite;
		}
		
		return null;
	}
	
	
	/** 터치 시작
	 * @param _parentPoint
	 */
	public void touchBegan(CGPoint _parentPoint) {
		// A hidden sheet ignores touches, so touchGemSprite stays as it was.
		if (this.getVisible() == false)
			return;
		
		if (isHitRect(_parentPoint) == true) {
			CGPoint myPoint = convertToMyLocation(_parentPoint);
			
			touchGemSprite = (GemSprite)CCSpriteEx.checkTouchSprite(myPoint, gemSpriteList);
			if (touchGemSprite != null) {
				startTouch();
			}
		}
	}
	
	/** 터치 진행
	 * @param _parentPoint
	 */
	public void touchMoved(CGPoint _parentPoint) {
		
	}
	
	/** 터치 끝
	 * @param _parentPoint
	 * @return - 터치된 젬 id를 넘긴다.
	 */
	public int touchEnded(CGPoint _parentPoint) {
		// 0 means no gem was chosen. A gem id is returned only when the press and release land on
		// the same gem.
		int touchGemId = 0;
		
		if (checkPushUp() == true) {
			if (touchGemSprite != null) {
				CGPoint myPoint = convertToMyLocation(_parentPoint);
				GemSprite endTouchGemSprite = (GemSprite)CCSpriteEx.checkTouchSprite(myPoint, gemSpriteList);
				
				if (endTouchGemSprite != null) {
					if (touchGemSprite.getGemId() == endTouchGemSprite.getGemId()) {
						touchGemId = endTouchGemSprite.getGemId();
						selectGemId = touchGemId;
					}
				}
			}
		}
		
		// 눌렸던 젬 스프라이트 레퍼런스 클리어
		touchGemSprite = null;
		endTouch();
		
		return touchGemId;
	}
	
	/** 업데이트 프로세스
	 */
	public void updateProcess() {
		updateBigTrapMoveReserve();
	}
	/** 젬시트의 판떼기가 이동 중인지 여부 반환
	 * @return - true 이동 중
	 */
	public boolean checkSheetMove() {
		return isBigTrapMove;
	}
	
	/** 판떼기 기본 위치 셋팅
	 */
	private void setBigTrapInitPos() {
		// Running moves are stopped first, or they would keep moving the panels away from the
		// reset positions below.
		leftBigTrapSprite.stopAllActions();
		rightBigTrapSprite.stopAllActions();
		
		isBigTrapMove = false;
		
		bigTrapMoveReserve = 0;
		
		leftBigTrapSprite.setPosition(LEFT_BIGTRAP_INIT_POS, true);
		rightBigTrapSprite.setPosition(RIGHT_BIGTRAP_INIT_POS, true);
		
		if (bigTrapCnt <= 0) {
			leftBigTrapSprite.setVisible(false);
			rightBigTrapSprite.setVisible(false);
		} else {
			leftBigTrapSprite.setVisible(true);
			rightBigTrapSprite.setVisible(true);
		}			
	}
	
	/** 판떼기 카운트 셋팅
	 * @param _nextBigTrapCnt
	 */
	private void changeBigTrapCnt(short _nextBigTrapCnt) {
		// A rising count queues a slide-in (1). A drop to 0 or below queues a slide-out (2). A
		// drop that stays positive only resets the panels. The reset runs before bigTrapCnt
		// changes, so visibility follows the old count. For example, 0→1 keeps the panels hidden
		// until bigTrapInAni shows them, and 2→0 keeps them visible so the slide-out can be seen.
		if (bigTrapCnt != _nextBigTrapCnt) {
			setBigTrapInitPos();

			if (_nextBigTrapCnt > bigTrapCnt)
				bigTrapMoveReserve = 1;
			else if (_nextBigTrapCnt <= 0)
				bigTrapMoveReserve = 2;
			
			bigTrapCnt = _nextBigTrapCnt;
		}
	}
	
	/** 판떼기 움직임 체크
	 */
	private void updateBigTrapMoveReserve() {
		// While a popup is open, the reserved move stays queued and is retried on a later update.
		if (bigTrapMoveReserve != 0) {
			GameManager gm = GameManager.getInstance();
			if (gm.getPopUpLayerCnt() <= 0) { //팝업이 떠있을때는 수행하지 않음.
				if (bigTrapMoveReserve == 1) {
					isBigTrapMove = true;
					
					// The panel bounces in to the IN position, waits, then returns to its start
					// position: 0.25 + 0.2 + 0.4 = 0.85 s.
					bigTrapInAni(leftBigTrapSprite, 
							ConvertPosition.convertChild(LEFT_BIGTRAP_IN_POS.x, LEFT_BIGTRAP_IN_POS.y), 
							ConvertPosition.convertChild(LEFT_BIGTRAP_INIT_POS.x, LEFT_BIGTRAP_INIT_POS.y), false);
					// Only the right panel's sequence ends with the callback. Both sequences have
					// the same length, so both have finished when isBigTrapMove clears.
					bigTrapInAni(rightBigTrapSprite, 
							ConvertPosition.convertChild(RIGHT_BIGTRAP_IN_POS.x, RIGHT_BIGTRAP_IN_POS.y), 
							ConvertPosition.convertChild(RIGHT_BIGTRAP_INIT_POS.x, RIGHT_BIGTRAP_INIT_POS.y), true);
				} else {
					isBigTrapMove = true;
					
					bigTrapOutAni(leftBigTrapSprite, 
							ConvertPosition.convertChild(LEFT_BIGTRAP_OUT_POS.x, LEFT_BIGTRAP_OUT_POS.y), false);
					bigTrapOutAni(rightBigTrapSprite, 
							ConvertPosition.convertChild(RIGHT_BIGTRAP_OUT_POS.x, RIGHT_BIGTRAP_OUT_POS.y), true);
				}
				
				bigTrapMoveReserve = 0;
			}
		}
	}
	
	/** 판때기 등장 액션
	 * @param _bigTrapSprite
	 * @param _inPos
	 * @param _backPos
	 * @param _isEndExe - 마무리 함수까지 부를 것인가?
	 */
	private void bigTrapInAni(CCSpriteEx _bigTrapSprite, CGPoint _inPos, CGPoint _backPos, boolean _isEndExe) {
		_bigTrapSprite.setVisible(true);
		
		CCMoveTo moveInTo = CCMoveTo.action(0.25f, _inPos);
		CCEaseBounceOut easeBound = CCEaseBounceOut.action(moveInTo);
		CCDelayTime waitTo = CCDelayTime.action(0.2f);
		CCMoveTo moveOutTo = CCMoveTo.action(0.4f, _backPos);
		
		CCSequence seqTo;
		if (_isEndExe == true) {
			// CCCallFunc finds the target method by its name, so renaming bigTrapInAniEnd silently
			// breaks the callback.
			CCCallFunc func = CCCallFunc.action(this, "bigTrapInAniEnd");
			seqTo = CCSequence.actions(easeBound, waitTo, moveOutTo, func);
		} else
			seqTo = CCSequence.actions(easeBound, waitTo, moveOutTo);
		
		_bigTrapSprite.runAction(seqTo);
	}
	
	/** 판떼기 등장 완료 처리
	 */
	public void bigTrapInAniEnd() {
		isBigTrapMove = false;
	}
	
	/** 판떼기 퇴장 액션
	 * @param _bigTrapSprite
	 * @param _outPos
	 * @param _isEndExe - 마무리 함수까지 부를 것인가?
	 */
	private void bigTrapOutAni(CCSpriteEx _bigTrapSprite, CGPoint _outPos, boolean _isEndExe) {
		CCMoveTo moveOutTo = CCMoveTo.action(0.25f, _outPos);
		
		CCSequence seqTo;
		if (_isEndExe == true) {
			CCCallFunc func = CCCallFunc.action(this, "bigTrapOutAniEnd");
			seqTo = CCSequence.actions(moveOutTo, func);
		} else
			seqTo = CCSequence.actions(moveOutTo);
		
		_bigTrapSprite.runAction(seqTo);
	}
	
	/** 판떼기 퇴장 완료 처리
	 */
	public void bigTrapOutAniEnd() {
		// Both panels are hidden but stay at the out positions until the next setBigTrapInitPos.
		isBigTrapMove = false;
		
		leftBigTrapSprite.setVisible(false);
		rightBigTrapSprite.setVisible(false);
	}
	
	/** 젬 획득 전에 등록해야하는 데이터
	 * @param _gemId
	 */
	public void gemGetAniPrep(int _gemId) {
		// The shown count drops by one while the get animation plays, and the real count is saved
		// for gemGetAniEnd. An unknown id saves 0.
		GemSprite gs = getGemSprite(_gemId);
		
		getAniGemCnt = 0;
		getAniGemId = _gemId;
		
		if (gs != null) {
			getAniGemCnt = gs.getGemCnt();
			gs.updateGemCnt(getAniGemCnt - 1);
		}
	}
	
	/** 젬 획득 애니 완료 처리
	 */
	public void gemGetAniEnd() {
		// This restores the count saved by gemGetAniPrep, not a fresh value from UserData.
		GemSprite gs = getGemSprite(getAniGemId);
		
		if (gs != null) {
			gs.updateGemCnt(getAniGemCnt);
		}
	}
	
	/** 해당 id 젬스프라이트의 스크린 pos 반환
	 * @param _gemId
	 * @return
	 */
	public CGPoint getParentGemPos(int _gemId) {
		GemSprite gs = getGemSprite(_gemId);
		if (gs == null) {
			// An unknown id falls back to the screen center.
			return GameConst.CGPointCenter;
		} else {
			return convertToParentLocation(gs.getOriginalPosition());
		}
	}
	
	/** 해당 id 젬스프라이트의 크기 배율 반환
	 * @param _gemId
	 * @return
	 */
	public float getGemSpriteScale(int _gemId) {
		GemSprite gs = getGemSprite(_gemId);
		if (gs == null) {
			return 1.0f;
		} else {
			return gs.getScale();
		}
	}
	
	/** 선택된 젬 id 반환
	 * @return
	 */
	public int getSelectGemId() {
		return selectGemId;
	}
}
