/*
 * Builds a shelf button for one book series. The button uses a fixed texture pair. It holds a
 * completion badge and an unclaimed-reward label that are created once, plus a name label, series
 * image and owned/total count label that are rebuilt whenever the shown series changes.
 * nodeWithBookSeries goes through nodeButton and sprite to load the untouched texture and set up
 * the touched image, then initWithBookSeries adds the two fixed children and calls
 * refreshBookSeries. When the id is unchanged, refresh only reruns stateVisibleCheck, which reads
 * the user's book data to show or hide the badge and reward label.
 */
package com.milevo.SKHEROCOLLECT.game.book;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.info.BookInfo;

import org.cocos2d.opengl.CCTexture2D;

/**
 * 책정보의 시리즈정보를 표시 하기위한 책장 단위 스프라이트
 *
 */
public class BookSeriesButtonSprite extends CCButtonSprite {
	/**
	 * Z orders for the children: the series image is drawn lowest and the reward label on top.
	 */
	private static final int BSBS_S_Z_SERIES				= 0;
	private static final int BSBS_S_Z_STATE		 			= 1;
	private static final int BSBS_S_Z_NAME 					= 2;
	private static final int BSBS_S_Z_CNT		 			= 3;
	private static final int BSBS_S_Z_REWARD		 		= 4;
	
	private static final int BSBS_FONT_SIZE 				= 18;
	private static final int BSBS_FONT_SIZE_CNT 			= 15;
	private static final int BSBS_FONT_SIZE_REWARD 			= 15;

	
	/**
	 * Compared with the requested id in refreshBookSeries to decide between a full rebuild and a
	 * flag update; 0 means no series is shown.
	 */
	private int							bookSeriesId;				// 시리즈 ID
	private CCLabelEx					nameLabel;					// 시리즈 명
	private CCSpriteEx					seriesSprite;				// 시리즈 색상
	private CCSpriteEx					stateSprite;				// 전체 수집 상태
	private CCLabelEx					cntLabel;					// 시리즈 보유량/전체양
	private CCLabelEx					rewardNoGetLabel;			// 전체 수집 보상 미수령
	
	public BookSeriesButtonSprite(CCTexture2D texture, String _notouchFileName, boolean isParentScene) {
		super(texture, _notouchFileName, isParentScene);
	}
	
	/**
	 * 해당 책 시리즈에 대한 스프라이트 생성
	 * @param _bookSeriesId
	 * @return
	 */
	public static BookSeriesButtonSprite nodeWithBookSeries(int _bookSeriesId, boolean isParentScene) {
		// The first file is the untouched look, loaded as the texture; the second is passed on as
		// the touched image.
		BookSeriesButtonSprite obj = nodeButton("ips_dn_se_pa_17.png", "ips_dn_se_pa_18.png", isParentScene);
		obj.initWithBookSeries(_bookSeriesId);
		return obj;
	}
	
	/**
	 * 버튼 생성 
	 * @param _notouchFileName
	 * @param _touchFileName
	 * @return
	 */
	public static BookSeriesButtonSprite nodeButton(String _notouchFileName, String _touchFileName, boolean isParentScene) {
		BookSeriesButtonSprite bs = sprite(_notouchFileName, _touchFileName, isParentScene);
		return bs;
	}
	
	/**
	 * 스프라이트 생성 
	 * @param _notouchFileName
	 * @return
	 */
	public static BookSeriesButtonSprite sprite(String _notouchFileName, String _touchFileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);
		BookSeriesButtonSprite sprite = new BookSeriesButtonSprite(texture, _notouchFileName, isParentScene);
		sprite.initButton(_touchFileName, null);
		return sprite;
	}
	
	/**
	 * 스프라이트 초기화
	 * @param _bookSeriesId
	 */
	private void initWithBookSeries(int _bookSeriesId) {
		// Starting at 0 makes any nonzero id differ in refreshBookSeries, so the per-series
		// children get built. An id of 0 instead takes the same-id path and only runs
		// stateVisibleCheck for series 0.
		bookSeriesId 				= 0;
		nameLabel 					= null;
		seriesSprite 				= null;
		stateSprite 				= null;
		cntLabel 					= null;
		rewardNoGetLabel 			= null;
		
		// The badge and reward label exist for the button's whole life and only change visibility.
		// refreshBookSeries and stateVisibleCheck use them without null checks, so they must be
		// created before the refresh call.
		stateSprite = CCSpriteEx.sprite("ips_bo_key_complete.png", false);
		stateSprite.setPosition(46, 51, true);
		addChild(stateSprite, BSBS_S_Z_STATE);
		rewardNoGetLabel = CCLabelEx.labelWithStringHiraW6("보상을 받지 않았습니다", BSBS_FONT_SIZE_REWARD, false);
		rewardNoGetLabel.setLabelParam(ColorConst.FONT_COLOR_RED, 228, BSBS_FONT_SIZE_REWARD, 0, 0.5f, true);
		addChild(rewardNoGetLabel, BSBS_S_Z_REWARD);
		
		refreshBookSeries(_bookSeriesId);
	}
	
	/**
	 * 책 시리즈 정보 갱신
	 * @param _bookSeriesId
	 */
	public void refreshBookSeries(int _bookSeriesId) {
		// Same series: the children stay, and only the badge and reward flags are re-read from
		// user data.
		if (bookSeriesId == _bookSeriesId) {
			stateVisibleCheck();
			return;
		}
		
		bookSeriesId = _bookSeriesId;
		
		// Hidden before teardown so they stay hidden when the new id is 0, because that path
		// returns before stateVisibleCheck.
		stateSprite.setVisible(false);
		rewardNoGetLabel.setVisible(false);
		
		if (nameLabel !=  null){
			removeChild(nameLabel, true);
			nameLabel = null;
		}
		if (seriesSprite != null) {
			removeChild(seriesSprite, true);
			seriesSprite = null;
		}
		if (cntLabel != null) {
			removeChild(cntLabel, true);
			cntLabel = null;
		}
		
		// Id 0 leaves a blank button with no name, image or count.
		if (bookSeriesId == 0) {
			return;
		}
		
		nameLabel = CCLabelEx.labelWithStringHiraW6(BookInfo.getBookSeriesName(bookSeriesId), BSBS_FONT_SIZE, false);
		nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 190, 35, 0.5f, 0.5f, true);
		addChild(nameLabel, BSBS_S_Z_NAME);
		
		seriesSprite = CCSpriteEx.sprite(BookInfo.getBookSeriesTexture(_bookSeriesId), false);
		seriesSprite.setPosition(46, 30, true);
		seriesSprite.changeScale(56, 56);
		addChild(seriesSprite, BSBS_S_Z_SERIES);
		
		UserData userData = UserData.getInstance();
		// Count text comes from the user's book data for this series, owned kinds against the
		// total.
		cntLabel = CCLabelEx.labelWithStringHiraW3(userData.getMyBookData().getBookSeriesHaveBookKindCntMaxStr(bookSeriesId), BSBS_FONT_SIZE_CNT, false);
		cntLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 212, BSBS_FONT_SIZE_CNT, 1, 0.5f, true);
		addChild(cntLabel, BSBS_S_Z_CNT);
		
		// Runs after bookSeriesId is stored, so both checks use the new series.
		stateVisibleCheck();
	}
	
	/**
	 * 시리즈에 대한 상태 갱신
	 */
	public void stateVisibleCheck() {
		UserData userData = UserData.getInstance();
		
		// 전체 수집 여부
		if (userData.getMyBookData().checkBookComp(bookSeriesId)) {
			stateSprite.setVisible(true);
		} else {
			stateSprite.setVisible(false);
		}
		
		// 보상미수령
		if (userData.getMyBookData().checkBookCompRewardRecvEnable(bookSeriesId)) {
			rewardNoGetLabel.setVisible(true);
		} else {
			rewardNoGetLabel.setVisible(false);
		}
	}
	
	public int getBookSeriesId() {
		return bookSeriesId;
	}

	/**
	 * Changes only the stored id, without rebuilding children. A later refreshBookSeries with this
	 * same value will skip the rebuild.
	 */
	public void setBookSeriesId(int bookSeriesId) {
		this.bookSeriesId = bookSeriesId;
	}

}
