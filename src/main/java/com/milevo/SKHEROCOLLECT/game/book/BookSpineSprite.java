package com.milevo.SKHEROCOLLECT.game.book;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;
import com.milevo.SKHEROCOLLECT.info.BookInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.ccColor3B;

/**
 * 책정보를 표시 하기위한 책 개별 단위 스프라이트
 *
 */
public class BookSpineSprite extends CCSpriteEx {
	private int							bookId;			// 책 ID
	private int							bookVol;		// 책 권수
	private int							bookCnt;		// 책 보유량
	private NumSprite					numSprite;		// 책 권수 스프라이트
	
	public BookSpineSprite(CCTexture2D texture, boolean isParentScene) {
		super(texture, isParentScene);
	}
	
	/**
	 * 해당 책에 대한 스프라이트 생성
	 * @param _bookId
	 * @param _bookCnt
	 * @return
	 */
	public static BookSpineSprite nodeWithBookParam(int _bookId, int _bookCnt, boolean isParentScene) {
		BookSpineSprite obj = new BookSpineSprite(BookInfo.getBookSpineTexture(_bookId), isParentScene);
		obj.initWithBookParam(_bookId, _bookCnt);
		return obj;
	}
	
	/**
	 * 스프라이트 초기화
	 * @param _bookId
	 * @param _bookCnt
	 */
	private void initWithBookParam(int _bookId, int _bookCnt) {
		bookId 					= _bookId;
		bookCnt 				= _bookCnt;
		bookVol					= BookInfo.getBookVol(bookId);
		
		numSprite = NumSprite.nodeWithNumType(11, false);
		numSprite.setPosition(21, 45, true);
		addChild(numSprite);
		
		// The volume number is set once from BookInfo. Count changes do not touch it.
		numSprite.setNum(bookVol);
		
		checkVisibleChange();
	}
	
	/**
	 * 책 보유량 설정
	 * @param _bookCnt
	 */
	public void updateBookCnt(int _bookCnt) {
		// An unchanged count skips the visibility check.
		if (bookCnt == _bookCnt) {
			return;
		}

		bookCnt = _bookCnt;
		checkVisibleChange();
	}
	
	/**
	 * 보유량에 따른 화면 상 표현 변경 체크
	 */
	public void checkVisibleChange() {
		// A count of zero or less hides the spine, leaving its shelf slot empty.
		if (bookCnt <= 0) {
			setVisible(false);
		} else {
			setVisible(true);
		}
	}
	
	/**
	 * 보유량에 따른 색상 변경 체크
	 */
	public void checkColorChange() {
		if (bookCnt <= 0) {
			setColor(ccColor3B.ccc3(64, 64, 64));
		} else {
			setColor(ccColor3B.ccc3(255, 255, 255));
		}
	}
	
	public int getBookId() {
		return bookId;
	}

	/**
	 * This changes only the id used for lookups. The texture and volume number stay as they were
	 * built.
	 */
	public void setBookId(int bookId) {
		this.bookId = bookId;
	}
}
