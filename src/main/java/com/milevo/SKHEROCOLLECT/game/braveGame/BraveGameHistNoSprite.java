/*
 * Draws one round of a brave game as a button. The upper row holds the round number and open
 * dates; for rounds the player entered, rank, points, match count and win rate sit over a pink
 * strip below. refresh rebuilds those labels only when the game id or round number changes, and
 * caches the key, dates and entry flag from the BraveGame it gets. Touch events go to the button
 * itself and to a small detail button. touchDetailBtn lets the caller test whether a point falls
 * on the detail button, using the same enlarged height the button was set up with.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.info.BraveGameInfo;

import java.util.Date;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

// 브레이브 게임 참가내역 표시용 버튼 스프라이트
public class BraveGameHistNoSprite extends CCButtonSprite {
	// 브레이브 게임 정보 버튼 터치용 히트 사이즈 정의
	public static final float		BGHN_INFO_BTN_TOUCH_SCALE_Y	= 1.75f; 
	// BraveGameHistNoSprite (this) 에 적용하는 Z 값 정의   
	public static final int BGHN_S_Z_BG						= 0;
	public static final int BGHN_S_Z_LABEL					= 1;
	public static final int BGHN_S_Z_BTN					= 2;

	// 브레이브 게임 정보
	private CCLabelEx noNameLabel = null;
	private CCLabelEx openDateLabel = null;
	private CCButtonSprite detailBtn = null;
	private CCLabelEx rankLabel = null;
	private CCLabelEx pointLabel = null;
	private CCLabelEx vsCntLabel = null;
	private CCLabelEx winPerLabel = null;
	private CommonBgSprite scoreBgSprite = null;

	/**
	 * Key of the round now shown. refresh compares against it to decide whether to rebuild the
	 * labels, so it must be set before the first refresh.
	 */
	private BraveGameKey bgk; 
	/**
	 * Dates and entry flag are cached from the last non-null game and feed
	 * getBraveGameOpenDateStr.
	 */
	private Date startDt = null;
	private Date endDt = null;
	private boolean isBraveGameEntry = false;

	
	private BraveGameHistNoSprite(CCTexture2D texture, String _notouchFileName, boolean isParentScene) {
		super(texture, _notouchFileName, isParentScene);
	}

	/**
	 * Loads the normal-state texture for the base constructor, then initButton sets the pressed
	 * and disabled images. nodeWithBraveGame passes null for the disabled image.
	 */
	public static BraveGameHistNoSprite nodeButton(String _notouchFileName, String _touchFileName, String _disableFileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);
		BraveGameHistNoSprite sprite = new BraveGameHistNoSprite(texture, _notouchFileName, isParentScene);
		sprite.initButton(_touchFileName, _disableFileName);
		return sprite;
	}	
	
	public static BraveGameHistNoSprite nodeWithBraveGame(BraveGame _braveGame, boolean isParentScene) {
		BraveGameHistNoSprite obj = BraveGameHistNoSprite.nodeButton("ips_t_list_05.png", "ips_t_list_06.png", null, isParentScene);
		obj.initWithBraveGame(_braveGame);
		return obj;
	}
	
	public void initWithBraveGame(BraveGame _braveGame) {
		
		// Set before refresh, because refresh reads bgk without a null check.
		bgk = BraveGameKey.BGKeyMakeInvalid();
		startDt = null;
		endDt = null;
		isBraveGameEntry = false;
		noNameLabel = null;
		openDateLabel = null;
		detailBtn = CCButtonSprite.nodeButton("ips_t_bt_info_nbtn.png", "ips_t_bt_info_pbtn.png", false);
		detailBtn.setPosition(286.0f, 21.0f, true);
		// The info button's touch area is stretched to 1.75 times its height. touchDetailBtn tests
		// with the same factor, so both agree.
		detailBtn.setTouchScaleY(BGHN_INFO_BTN_TOUCH_SCALE_Y);
		addChild(detailBtn, BGHN_S_Z_BTN);
		scoreBgSprite = CommonBgSprite.nodeWithWhite(false);
		// A white rectangle scaled to 320 by 16 and centred at 160,10, tinted pink at opacity 160
		// of 255. It forms the strip behind the score labels at y 7 and stays hidden until an
		// entered round is shown.
		scoreBgSprite.changeScale(320.0f, 16.0f);
		scoreBgSprite.setPosition(160.0f, 10.0f, true);
		scoreBgSprite.setColor(ColorConst.FONT_COLOR_PINK);
		scoreBgSprite.setOpacity(160);
		addChild(scoreBgSprite, BGHN_S_Z_BG);
		scoreBgSprite.setVisible(false);

		rankLabel = null;
		pointLabel = null;
		vsCntLabel = null;
		winPerLabel = null;
		
		refresh(_braveGame);
	}
	
	public int braveGameId() {
		return bgk.getBraveGameId();
	}
	
	public int braveGameNo() {
		return bgk.getBraveGameNo();
	}
	
	// 화면 새로고침
	public void refresh(BraveGame _braveGame) {
		// Passing the same id and round number again changes nothing, even if fields such as rank
		// differ. A null game or a different key removes all labels first.
		if (
				(_braveGame == null) ||
				(bgk.getBraveGameId() != _braveGame.braveGameId()) ||
				(bgk.getBraveGameNo() != _braveGame.braveGameNo())
			) {
			// 데이터가 다른 경우 삭제 처리
			if (noNameLabel != null) {
				removeChild(noNameLabel, true);
				noNameLabel = null;
			}
			if (openDateLabel != null) {
				removeChild(openDateLabel, true);
				openDateLabel = null;
			}
			if (rankLabel != null) {
				removeChild(rankLabel, true);
				rankLabel = null;
			}
			if (pointLabel != null) {
				removeChild(pointLabel, true);
				pointLabel = null;
			}
			if (vsCntLabel != null) {
				removeChild(vsCntLabel, true);
				vsCntLabel = null;
			}
			if (winPerLabel != null) {
				removeChild(winPerLabel, true);
				winPerLabel = null;
			}
			// The strip is hidden here and shown again below only for entered rounds.
			scoreBgSprite.setVisible(false);

			// For a null game only the key is reset; startDt, endDt and isBraveGameEntry keep
			// their previous values.
			if (_braveGame == null) {
				bgk = BraveGameKey.BGKeyMakeInvalid();
			} else {
				bgk = BraveGameKey.BGKeyMake(_braveGame.braveGameId(), _braveGame.braveGameNo());
				startDt = _braveGame.getStartDt();
				endDt = _braveGame.getEndDt();
				isBraveGameEntry = _braveGame.isBraveGameEntry();
				// 게임아이디와 회차번호가 모두 유효한 경우에만 레이블 생성
				if ((bgk.getBraveGameId() != 0) && (bgk.getBraveGameNo() != 0)) {
					// Reached only when both id and round number are nonzero, so a zero id or
					// round leaves a bare button. Example: id 3, round 2, entered gives six labels
					// plus the strip; not entered gives only the number and date labels.
					float fontSize = 15.0f;
					noNameLabel = CCLabelEx.labelWithStringHiraW6(_braveGame.getBraveGameNoStr(), fontSize, false);
					noNameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 21.0f, 25.0f, 0.0f, 0.5f, true);
					addChild(noNameLabel, BGHN_S_Z_LABEL);
					// The date text comes from the start and end dates cached just above.
					openDateLabel = CCLabelEx.labelWithStringHiraW3(getBraveGameOpenDateStr(), 10.0f, false);
					openDateLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 90.0f, 24.0f, 0.0f, 0.5f, true);
					addChild(openDateLabel, BGHN_S_Z_LABEL);
					if (isBraveGameEntry) {
						scoreBgSprite.setVisible(true);
						rankLabel = CCLabelEx.labelWithStringHiraW3(_braveGame.getBraveGameRankStr(), 10.0f, false);
						rankLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 21.0f, 7.0f, 0.0f, 0.5f, true);
						addChild(rankLabel, BGHN_S_Z_LABEL);
						pointLabel = CCLabelEx.labelWithStringHiraW3(_braveGame.getHaveBraveGamePointStr(), 10.0f, false);
						pointLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 90.0f, 7.0f, 0.0f, 0.5f, true);
						addChild(pointLabel, BGHN_S_Z_LABEL);
						vsCntLabel = CCLabelEx.labelWithStringHiraW3(_braveGame.getBraveGameVSCntStr(), 10.0f, false);
						vsCntLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 150.0f, 7.0f, 0.0f, 0.5f, true);
						addChild(vsCntLabel, BGHN_S_Z_LABEL);
						// The win-rate label is the fixed prefix "승률" followed by the text of
						// getBraveGameWinPerStr.
						winPerLabel = CCLabelEx.labelWithStringHiraW3(String.format("%s%s", "승률", _braveGame.getBraveGameWinPerStr()), 10.0f, false);
						winPerLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 200.0f, 7.0f, 0.0f, 0.5f, true);
						addChild(winPerLabel, BGHN_S_Z_LABEL);
					}
				}
			}
		}
	}
	
	public void updateProcess() {
	}
	
	/**
	 * Before any non-null game has been shown, both dates are null.
	 */
	public String getBraveGameOpenDateStr() {
		return BraveGameInfo.getBraveGameOpenDateStr(startDt, endDt); 
	}
	
	@Override
	public boolean touchBegan(CGPoint _parentPoint) {
		// Only the button's own result is returned and the detail button's result is dropped.
		// Callers use touchDetailBtn to tell the two apart.
		boolean isRet = super.touchBegan(_parentPoint);
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		detailBtn.touchBegan(myPoint);
		
		return isRet;
	}
	
	@Override
	public void touchMoved(CGPoint _parentPoint) {
		super.touchMoved(_parentPoint);
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		detailBtn.touchMoved(myPoint);
	}
	
	@Override
	public boolean touchEnded(CGPoint _parentPoint) {
		// As in touchBegan, only the button's own result is returned.
		boolean isRet = super.touchEnded(_parentPoint);
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		detailBtn.touchEnded(myPoint);
		
		return isRet;
	}

	// 상세정보 버튼이 터치되었는지 체크
	public boolean touchDetailBtn(CGPoint _parentPoint) {
		// A hit test that keeps no touch state: it checks the local point against the detail
		// button's rectangle at width factor 1.0 and height factor 1.75. Returns false when the
		// button is null.
		boolean isDetailBtnHit = false;

		if (detailBtn != null) {
			CGPoint myPoint = convertToMyLocation(_parentPoint);
			if (detailBtn.isHitRect(myPoint, 1.0f, BGHN_INFO_BTN_TOUCH_SCALE_Y)) {
				isDetailBtnHit = true;
			}
		}
		
		return isDetailBtnHit;
	}
	
	public BraveGameKey getBgk() {
		return bgk;
	}

	public void setBgk(BraveGameKey bgk) {
		this.bgk = bgk;
	}

	public Date getStartDt() {
		return startDt;
	}

	public void setStartDt(Date startDt) {
		this.startDt = startDt;
	}

	public Date getEndDt() {
		return endDt;
	}

	public void setEndDt(Date endDt) {
		this.endDt = endDt;
	}

	public boolean isBraveGameEntry() {
		return isBraveGameEntry;
	}

	public void setBraveGameEntry(boolean isBraveGameEntry) {
		this.isBraveGameEntry = isBraveGameEntry;
	}
}
