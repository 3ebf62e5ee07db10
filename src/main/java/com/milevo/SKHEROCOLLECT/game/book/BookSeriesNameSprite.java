/*
 * Shows a book series name as one label on a background image. nodeWithBookSeries loads the
 * background, stores the id and creates the label left-anchored at x 28, vertically at half the
 * height minus 3.5. refreshBookSeries swaps the text through refreshLabel, reusing the old label's
 * position and anchor so the layout stays fixed. Refresh reads nameLabel directly, so the label
 * must already have been created by initWithBookSeries.
 */
package com.milevo.SKHEROCOLLECT.game.book;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.info.BookInfo;

import org.cocos2d.opengl.CCTexture2D;

/**
 * 책정보의 시리즈명 보여주기
 *
 */
public class BookSeriesNameSprite extends CCSpriteEx {
	private static final int BSNS_FONT_SIZE 				= 12;
	/**
	 * The font name is looked up once, when the class is initialised, and shared by create and
	 * refresh.
	 */
	private static final String BSNS_FONT_NAME = CCLabelEx.getFontNameHiraW6();
	
	private int							bookSeriesId;				// 시리즈 ID
	private CCLabelEx					nameLabel;					// 타이틀 라벨
	
	public BookSeriesNameSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}
	
	/**
	 * 스프라이트 생성 
	 * @param fileName
	 * @return
	 */
	public static BookSeriesNameSprite sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		BookSeriesNameSprite sprite = new BookSeriesNameSprite(texture, fileName, isParentScene);
		return sprite;
	}
	
	/**
	 * 해당 책 시리즈에 대한 스프라이트 생성
	 * @param _bookSeriesId
	 * @return
	 */
	public static BookSeriesNameSprite nodeWithBookSeries(int _bookSeriesId, boolean isParentScene) {
		BookSeriesNameSprite obj = sprite("ips_bo_ui_01.png", isParentScene);
		obj.initWithBookSeries(_bookSeriesId);
		return obj;
	}
	
	/**
	 * 초기화
	 * @param _bookSeriesId
	 */
	private void initWithBookSeries(int _bookSeriesId) {
		// The id is stored directly, with no reset to 0, so a later refresh with the same id does
		// nothing.
		bookSeriesId = _bookSeriesId;
		
		nameLabel = CCLabelEx.makeLabel(BookInfo.getBookSeriesName(bookSeriesId), BSNS_FONT_NAME, BSNS_FONT_SIZE, false);
		// Y is half the background's height minus 3.5; anchor (0, 0.5) makes x 28 the label's left
		// edge.
		nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 28, (getHeight() / 2.0f) - 3.5f, 0, 0.5f, true);
		addChild(nameLabel);
	}
	
	/**
	 * 책 시리즈 정보 갱신
	 * @param _bookSeriesId
	 */
	public void refreshBookSeries(int _bookSeriesId) {
		if (bookSeriesId == _bookSeriesId) {
			return;
		}
		
		bookSeriesId = _bookSeriesId;
		
		// refreshLabel receives the old label with its position and anchor, and its return value
		// replaces the field.
		nameLabel = refreshLabel(nameLabel, BookInfo.getBookSeriesName(bookSeriesId), BSNS_FONT_NAME, BSNS_FONT_SIZE, ColorConst.FONT_COLOR_BLACK, nameLabel.getPosition(), nameLabel.getAnchorPoint(), false, true);
	}

}
