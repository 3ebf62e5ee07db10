/*
 * Shows a book series' description on a background image. The text is split into line labels by
 * SNGUtil.makeParseCClabelLFCODE, and at most two lines are drawn. nodeWithBookSeries loads the
 * background, then initWithBookSeries creates the label list and calls refreshBookSeries. Refresh
 * removes the old labels, builds new ones and stacks them downward from a fixed y. The stored id
 * is updated last and used to skip repeat refreshes.
 */
package com.milevo.SKHEROCOLLECT.game.book;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.info.BookInfo;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

/**
 * 책정보의 시리즈 설명 보여주기
 *
 */
public class BookSeriesDescSprite extends CCSpriteEx {
	private static final int BSDS_FONT_SIZE 				= 12;
	
	private int							bookSeriesId;				// 시리즈 ID
	/**
	 * Holds every parsed line, though only the first two are added as children.
	 */
	private ArrayList<CCLabelEx>		descLabelList;				// 설명
	
	public BookSeriesDescSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}
	
	/**
	 * 해당 책 시리즈에 대한 스프라이트 생성
	 * @param _bookSeriesId
	 * @return
	 */
	public static BookSeriesDescSprite nodeWithBookSeries(int _bookSeriesId, boolean isParentScene) {
		BookSeriesDescSprite obj = sprite("ips_bo_ui_01.png", isParentScene);
		obj.initWithBookSeries(_bookSeriesId);
		return obj;
	}
	
	/**
	 * 스프라이트 생성 
	 * @param fileName
	 * @return
	 */
	public static BookSeriesDescSprite sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		BookSeriesDescSprite sprite = new BookSeriesDescSprite(texture, fileName, isParentScene);
		return sprite;
	}
	
	/**
	 * 스프라이트 초기화
	 * @param _bookSeriesId
	 */
	private void initWithBookSeries(int _bookSeriesId) {
		// Starting at 0 lets the first refresh build labels for any nonzero id.
		bookSeriesId 				= 0;
		descLabelList 				= new ArrayList<CCLabelEx>();
		
		refreshBookSeries(_bookSeriesId);
	}
	
	public void dealloc() {
		descLabelList.clear();
	}
	
	/**
	 * 책 시리즈 정보 갱신
	 * @param _bookSeriesId
	 */
	public void refreshBookSeries(int _bookSeriesId) {
		// Same series: the current labels are kept as they are.
		if (bookSeriesId == _bookSeriesId) {
			return;
		}
		
		if (descLabelList.size() > 0) {
			for (CCLabelEx descLabel : descLabelList) {
				removeChild(descLabel, true);
			}
			descLabelList.clear();
		}
		
		// One label per text line, in the HiraW3 font at size 12.
		descLabelList.addAll(SNGUtil.makeParseCClabelLFCODE(BookInfo.getBookSeriesDesc(_bookSeriesId), CCLabelEx.getFontNameHiraW3(), BSDS_FONT_SIZE, 200, false));
		
		// Lines are placed 12 apart, starting at y 18.5. Two or more lines give y 18.5 and 6.5,
		// with extra lines dropped. A single line starts at 18.5 - 6 = 12.5, so it sits in the
		// middle of where two lines would be.
		int i = 0;
		int drawLineCnt = descLabelList.size();
		float labelHeight = BSDS_FONT_SIZE;
		float startPosY = 18.5f;
		if (drawLineCnt > 2) {
			drawLineCnt = 2;
		}
		if (drawLineCnt <= 1) {
			startPosY -= labelHeight / 2;
		}
		
		for (CCLabelEx descLabel : descLabelList) {
			addChild(descLabel);
			descLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 114, (startPosY - (labelHeight * i)), 0, 0.5f, true);
			i++;
			// Stops after drawLineCnt labels, so a third parsed line is never added as a child.
			if (i >= drawLineCnt) {
				break;
			}
		}

		bookSeriesId = _bookSeriesId;
	}
}
