/*
 * Shows one brave game entry record as a window panel with text labels and three buttons (deck
 * check, ranking, reward), and turns a touch into one of the BGEHS_TOUCH_RESULT codes.
 * nodeWithBraveGame builds the panel and calls refresh. refresh copies the given game into a
 * private BraveGame, updates six labels through refreshLabel, then decides which labels and
 * buttons show. The parent feeds touchBegan, touchMoved and touchEnded in parent coordinates, and
 * only touchEnded reports which button fired. After a reward is collected, rewardGetEndProcess
 * updates the private copy and redraws from it.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

// 브레이브게임 참가내역 표시용 스프라이트
public class BraveGameEntryHistSprite extends CCSpriteEx {
	// BraveGameEntryHistSprite 에서 발생하는 터치 결과값
	public static final int BGEHS_TOUCH_RESULT_NO			= 0;
	/**
	 * touchEnded returns only NO, DECK, RANK or REWARD.
	 */
	public static final int BGEHS_TOUCH_RESULT_DECK			= 1;
	public static final int BGEHS_TOUCH_RESULT_RANK			= 2;
	public static final int BGEHS_TOUCH_RESULT_REWARD		= 3;
	public static final int BGEHS_TOUCH_RESULT_OTHER		= 4;
	// BraveGameEntryHistSprite (this) 에 적용하는 Z 값 정의   
	public static final int BGEH_S_Z_WINDOW					= 0;
	public static final int BGEH_S_Z_LABEL					= 1;
	/**
	 * Buttons get the highest Z so they draw over the labels that share the window area.
	 */
	public static final int BGEH_S_Z_BTN					= 2;

	// 브레이브 게임 정보
	private CommonWindowSprite windowSprite = null;
	/**
	 * Label fields are reset to null in initWithBraveGame and then hold whatever refreshLabel
	 * returns on each refresh.
	 */
	private CCLabelEx nameLabel = null;
	private CCLabelEx dtLabel = null;
	private CCLabelEx rankLabel = null;
	private CCLabelEx pointLabel = null;
	private CCLabelEx vsCntLabel = null;
	/**
	 * Buttons are created once in initWithBraveGame and never replaced. The touch methods call
	 * them without a null check, so they rely on init having run.
	 */
	private CCButtonSprite deckBtn = null;
	private CCButtonSprite rankingBtn = null;
	private CCButtonSprite rewardBtn = null;
	private CCLabelEx commentLabel = null;
	// 브레이브 게임 객체
	private BraveGame braveGame = null;

	/**
	 * Private so that instances come from nodeWithBraveGame, which always runs initWithBraveGame
	 * before returning the sprite.
	 */
	private BraveGameEntryHistSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	public static BraveGameEntryHistSprite nodeWithBraveGame(BraveGame _braveGame, boolean isParentScene) {
		BraveGameEntryHistSprite obj = new BraveGameEntryHistSprite(isParentScene);
		obj.initWithBraveGame(_braveGame);
		return obj;
	}
	
	public void initWithBraveGame(BraveGame _braveGame) {
		// The sprite keeps its own BraveGame instance and refresh copies fields into it, so
		// getBraveGame returns this instance rather than the object passed in.
		braveGame = new BraveGame();

		// 윈도우 스프라이트 생성 및 셋팅
		windowSprite = CommonWindowSprite.nodeBraveGameWindow(296.0f, 132.0f, false);
		windowSprite.setPosition(0.0f, 0.0f, true);
		addChild(windowSprite, BGEH_S_Z_WINDOW);
		
		setSize(windowSprite.getWidth(), windowSprite.getHeight());

		nameLabel = null;
		dtLabel = null;
		rankLabel = null;
		pointLabel = null;
		vsCntLabel = null;
		commentLabel = null;
		
		deckBtn = CCButtonSprite.nodeButton("ips_t_bt_deckcheck_nbtn.png", "ips_t_bt_deckcheck_pbtn.png", false);
		rankingBtn = CCButtonSprite.nodeButton("ips_t_bt_ranking_nbtn.png", "ips_t_bt_ranking_pbtn.png", false);
		rewardBtn = CCButtonSprite.nodeButton("ips_t_bt_rewardget_nbtn.png", "ips_t_bt_rewardget_pbtn.png", false);
		// Deck and ranking buttons sit 106 to either side of centre, with reward in the middle,
		// all 38 below centre. setLabelAndBtnVisible decides which of the three show.
		deckBtn.setPosition(-106.0f, -38.0f, true);
		rankingBtn.setPosition(106.0f, -38.0f, true);
		rewardBtn.setPosition(0.0f, -38.0f, true);
		addChild(deckBtn, BGEH_S_Z_BTN);
		addChild(rankingBtn, BGEH_S_Z_BTN);
		addChild(rewardBtn, BGEH_S_Z_BTN);
		
		// Runs after the buttons exist so the visibility pass at the end of refresh reaches them.
		refresh(_braveGame);
	}
	
	// 화면 새로고침
	public void refresh() {
		// Redraws from the sprite's own copy. equals on the same object is true, so no parameters
		// are copied and only labels and visibility are updated.
		refresh(braveGame);
	}
	
	// 화면 새로고침
	public void refresh(BraveGame _braveGame) {

		// Copies only when the given game differs by equals from the stored copy. On the first
		// call the stored copy is a fresh BraveGame, so the caller's data is normally copied in.
		if (!braveGame.equals(_braveGame)) {
			// 브레이브 게임이 다른 경우 파라미터 다시 셋팅
			braveGame.setParamFromBraveGame(_braveGame);
		}
		// Each label goes to refreshLabel with its text, font, size, colour, position, anchor and
		// Z, and the result is stored back. Anchor x 0 left-aligns the rank and match-count
		// labels; 0.5 centres the others.
		nameLabel = refreshLabel(nameLabel, braveGame.getBraveGameNameAndNo(), CCLabelEx.getFontNameHiraW6(), 14.0f, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(0.0f, 49.0f), CGPoint.ccp(0.5f, 0.5f), BGEH_S_Z_LABEL, true);
		dtLabel = refreshLabel(dtLabel, braveGame.getBraveGameOpenDateStr(), CCLabelEx.getFontNameHiraW3(), 12.0f, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(0.0f, 32.0f), CGPoint.ccp(0.5f, 0.5f), BGEH_S_Z_LABEL, true);
		rankLabel = refreshLabel(rankLabel, braveGame.getBraveGameLastRankStr(), CCLabelEx.getFontNameHiraW3(), 14.0f, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(-123.0f, 16.0f), CGPoint.ccp(0.0f, 0.5f), BGEH_S_Z_LABEL, true);
		pointLabel = refreshLabel(pointLabel, braveGame.getHaveBraveGamePointStrWithName(), CCLabelEx.getFontNameHiraW3(), 14.0f, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(0.0f, 1.0f), CGPoint.ccp(0.5f, 0.5f), BGEH_S_Z_LABEL, true);
		vsCntLabel = refreshLabel(vsCntLabel, braveGame.getBraveGameVSCntStrWithName(), CCLabelEx.getFontNameHiraW3(), 14.0f, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(25.0f, 16.0f), CGPoint.ccp(0.0f, 0.5f), BGEH_S_Z_LABEL, true);
		// The comment label (y 8.5) overlaps the rank and score row (y 1 to 16).
		// setLabelAndBtnVisible shows either the comment or that row, never both.
		commentLabel = refreshLabel(commentLabel, braveGame.getBraveGameEHCommentStr(), CCLabelEx.getFontNameHiraW6(), 20.0f, ColorConst.FONT_COLOR_RED, CGPoint.ccp(0.0f, 8.5f), CGPoint.ccp(0.5f, 0.5f), BGEH_S_Z_LABEL, true);
		
		// 레이블 및 버튼 Visible 셋팅
		setLabelAndBtnVisible();	
	}
	
	// 레이블 및 버튼 Visible 셋팅
	public void setLabelAndBtnVisible() {
		// The two flags pick one of three states. Counting: comment label and deck button. Reward
		// receivable: comment label and all three buttons. Otherwise: rank, point and match-count
		// labels with deck and ranking buttons. When both flags are true, counting wins for the
		// buttons because it is tested first.
		boolean isCounting = braveGame.checkBraveGameEndCounting();
		boolean isReward = braveGame.checkBraveGameEndRecvEnableReward();
		// Everything is hidden first and only the needed nodes are turned on, so nodes shown in an
		// earlier state don't stay visible.
		setNodeVisible(rankLabel, false);
		setNodeVisible(pointLabel, false);
		setNodeVisible(vsCntLabel, false);
		setNodeVisible(commentLabel, false);
		if (isCounting || isReward) {
			// 집계중이거나 보상수령가능 상태인 경우 코멘트 표시
			setNodeVisible(commentLabel, true);
		} else {
			// 집계 종료된 경우 등급, 점수 등을 표시
			setNodeVisible(rankLabel, true);
			setNodeVisible(pointLabel, true);
			setNodeVisible(vsCntLabel, true);
		}
		
		setNodeVisible(deckBtn, false);
		setNodeVisible(rankingBtn, false);
		setNodeVisible(rewardBtn, false);
		if (isCounting) {
			// 집계 중 덱확인버튼만 표시
			setNodeVisible(deckBtn, true);
		} else if (isReward) {
			// 보상수령가능 상태인 경우 모든 버튼 표시
			setNodeVisible(deckBtn, true);
			setNodeVisible(rankingBtn, true);
			setNodeVisible(rewardBtn, true);
		} else {
			// 그 외의 경우 덱확인, 순위 버튼 표시
			setNodeVisible(deckBtn, true);
			setNodeVisible(rankingBtn, true);
		}
	}	
	
	/**
	 * Does nothing for a null node.
	 */
	public void setNodeVisible(CCNode _node, boolean _isVisible) {
		if (_node != null) {
			_node.setVisible(_isVisible);			
		}
	}
	
	public void touchBegan(CGPoint _parentPoint) {
		// A hidden panel, or a touch outside its bounds, passes nothing on to the buttons.
		if (!getVisible()) {
			return;
		}
		
		if (!isHitRect(_parentPoint)) {
			return;
		}
		
		// Buttons are children, so the point is converted to this node's local space before being
		// passed on.
		CGPoint myPoint = convertToMyLocation(_parentPoint);

		deckBtn.touchBegan(myPoint);
		rankingBtn.touchBegan(myPoint);
		rewardBtn.touchBegan(myPoint);
	}

	public void touchMoved(CGPoint _parentPoint) {
		CGPoint myPoint = convertToMyLocation(_parentPoint);

		deckBtn.touchMoved(myPoint);
		rankingBtn.touchMoved(myPoint);
		rewardBtn.touchMoved(myPoint);
	}

	public int touchEnded(CGPoint _parentPoint) {
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		// Each button's touchEnded is called whatever the earlier results were. If more than one
		// returns true, the last one checked wins, so REWARD overrides RANK, which overrides DECK.
		int touchResult = BGEHS_TOUCH_RESULT_NO;
		
		if (deckBtn.touchEnded(myPoint)) {
			touchResult = BGEHS_TOUCH_RESULT_DECK;
		}
		if (rankingBtn.touchEnded(myPoint)) {
			touchResult = BGEHS_TOUCH_RESULT_RANK;
		}
		if (rewardBtn.touchEnded(myPoint)) {
			touchResult = BGEHS_TOUCH_RESULT_REWARD;
		}
		
		return touchResult;
	}

	public void updateProcess() {
	}
	
	/**
	 * Returns the sprite's own copy, which rewardGetEndProcess changes in place.
	 */
	public BraveGame getBraveGame() {
		return braveGame;
	}
	
	public BraveGameKey getBraveGameKey() {
		return braveGame.getBgk();
	}
	
	// 보상을 수령한 경우 재정보 셋팅 처리
	public void rewardGetEndProcess() {
		// this 가 표시하고 있는 브레이브 게임의 정보 중 보상수령 상태 변경 처리
		braveGame.updateBraveGameRewardGet();
		// 화면 새로고침
		refresh();
	}
}
