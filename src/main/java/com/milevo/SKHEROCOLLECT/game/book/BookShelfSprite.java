/*
 * Lays out a series' book spine sprites in a row on a 274x168 node and lets the user pick one by
 * touch. refreshBookSeries rebuilds the spines from the user's book list when the series changes,
 * and only updates held counts when it does not. Touch handling shares touchBSSprite, selectBookId
 * and bookBasePosY. Each touch call hit-tests the spines, raises the touched spine 15 above its
 * rest height and lowers the one raised before. touchEnded returns the selected book id, or 0 for
 * none, and then clears the selection.
 */
package com.milevo.SKHEROCOLLECT.game.book;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.UserData;

import java.util.ArrayList;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.types.CGPoint;

/**
 * 책정보를 표시 하기위한 책장 단위 스프라이트
 *
 */
public class BookShelfSprite extends CCSpriteEx {
	/**
	 * Used only to centre the row. With six slots 41 apart, startX = -41 * 5 / 2 = -102.5, so slot
	 * i sits at -102.5 + 41i, from -102.5 to 102.5.
	 */
	private static final int BOOK_SHELF_CNT_MAX = 6;
	
	private static final int BS_S_Z_BOOK					= 0;
	
	private int								bookSeriesId;			// 시리즈 ID
	private ArrayList<BookSpineSprite>		bookSpineSpriteList;	// 책 등 스프라이트 리스트
	
	/**
	 * 0 means no book is selected.
	 */
	private int								selectBookId;			// 선택된 책 ID
	
	private BookSpineSprite touchBSSprite;
	/**
	 * Rest height of the spines; the raised target is this value plus 15.
	 */
	private float						bookBasePosY;
	
	public BookShelfSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	/**
	 * 해당 책 시리즈에 대한 스프라이트 생성
	 * @param _bookSeriesId
	 * @return
	 */
	public static BookShelfSprite nodeWithBookSeries(int _bookSeriesId, boolean isParentScene){
		BookShelfSprite obj = new BookShelfSprite(isParentScene);
		obj.initWithBookSeries(_bookSeriesId);
		return obj;
	}
	
	/**
	 * 스프라이트 초기화
	 * @param _bookSeriesId
	 */
	private void initWithBookSeries(int _bookSeriesId) {
		// Starting at 0 makes the first refresh take the rebuild path.
		bookSeriesId 				= 0;
		bookSpineSpriteList 		= new ArrayList<BookSpineSprite>();
		
		selectBookId 				= 0;
		touchBSSprite 				= null;
		
		setSize(274, 168);
		refreshBookSeries(_bookSeriesId);
	}
	
	public void dealloc() {
		bookSpineSpriteList.clear();
		
		if (touchBSSprite != null) {
			touchBSSprite = null;
		}
	}
	
	/**
	 * 책 시리즈 정보 갱신
	 * @param _bookSeriesId
	 */
	public void refreshBookSeries(int _bookSeriesId) {
		UserData userData = UserData.getInstance();
		ArrayList<Book> bookList = userData.getMyBookData().getBookList(_bookSeriesId);
		
		if (bookSeriesId != _bookSeriesId) {
			clearBookSpineList();
			
			BookSpineSprite spineSprite;
			float diffX = 41.0f;
			float startX = -1 * (diffX * (BOOK_SHELF_CNT_MAX - 1) / 2);
			// Iterates backwards, so list index 0 holds the last book while each spine's x still
			// follows its book index.
			for(int i=bookList.size()-1; i>=0; i--) {
				Book book = bookList.get(i);
				spineSprite = BookSpineSprite.nodeWithBookParam(book.getBookId(), book.getBookCnt(), false);
				spineSprite.setPosition(startX + (i * diffX), 0, true);
				bookSpineSpriteList.add(spineSprite);
				
				// All spines are placed at y 0, so reading the rest height from book 0 gives the
				// shared value.
				if (i == 0) {
					bookBasePosY = spineSprite.getPosition().y;
				}
			}
			
			// Adds children in book order, so at equal z later books are drawn over earlier ones.
			for(int i=bookSpineSpriteList.size()-1; i>=0; i--) {
				spineSprite = bookSpineSpriteList.get(i);
				addChild(spineSprite, BS_S_Z_BOOK);
			}

			bookSeriesId = _bookSeriesId;
			// The old spines are gone, so any earlier selection is cleared.
			selectBookId = 0;
			touchBSSprite = null;
		} else {
			BookSpineSprite bss;
			// Same series: only counts change. Books without a spine are skipped, and spines whose
			// book is missing from the list keep their count.
			for (Book book : bookList) {
				bss = getBookSpineSprite(book.getBookId());
				if (bss != null) {
					bss.updateBookCnt(book.getBookCnt());
				}
			}
		}
	}
	
	private void clearBookSpineList() {
		for (CCSpriteEx spineSprite : bookSpineSpriteList) {
			removeChild(spineSprite, true);
		}
		bookSpineSpriteList.clear();
	}
	
	private BookSpineSprite getBookSpineSprite(int _bookId) {
		for (BookSpineSprite spineSprite : bookSpineSpriteList) {
			if (spineSprite.getBookId() == _bookId) {
				return spineSprite;
			}
		}
		
		return null;
	}
		
	public void touchBegan(CGPoint _parentPoint) {
		// Only touchBegan checks visibility and bounds; moved and ended always hit-test the
		// spines.
		if (getVisible() == false || !isHitRect(_parentPoint)) {
			return;
		}
		
		// 내부 터치 좌표 계산
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		touchBookSpine(myPoint);
	}
	
	public void touchMoved(CGPoint _parentPoint) {
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		touchBookSpine(myPoint);
	}
	
	public int touchEnded(CGPoint _parentPoint) {
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		// Re-tests at the release point, so the returned id is the spine under the finger when it
		// lifts; it is read before the reset clears it.
		touchBookSpine(myPoint);
		
		int retBookId = selectBookId;
		resetTouchBSSprite();
		
		return retBookId;
	}
	
	private void touchBookSpine(CGPoint _myPoint) {
		BookSpineSprite localTouchBCS = (BookSpineSprite) CCSpriteEx.checkTouchSprite(_myPoint, bookSpineSpriteList);
		if (touchBSSprite != null) {
			// The same spine is still touched, so it stays raised with no new action.
			if (localTouchBCS != null && touchBSSprite.getBookId() == localTouchBCS.getBookId()) {
				return;
			}
			
			resetTouchBSSprite();
		}
		
		touchBSSprite = localTouchBCS;
		
		if (touchBSSprite != null) {
			bsSpriteMoveAction(touchBSSprite, CGPoint.ccp(touchBSSprite.getPosition().x, bookBasePosY + 15));
			selectBookId = touchBSSprite.getBookId();
		} else {
			selectBookId = 0;
		}
	}
	
	/**
	 * Looks the spine up by id to lower it back to bookBasePosY. selectBookId is cleared even when
	 * nothing was raised.
	 */
	private void resetTouchBSSprite() {
		if (touchBSSprite != null) {
			int resetTouchBookId = touchBSSprite.getBookId();
			touchBSSprite = null;
			
			BookSpineSprite bss = getBookSpineSprite(resetTouchBookId);
			if (bss != null) {
				bsSpriteMoveAction(bss, CGPoint.ccp(bss.getPosition().x, bookBasePosY));
			}
		}
		
		selectBookId = 0;
	}
	
	public void updateProcess() {

	}
	
	private void bsSpriteMoveAction(BookSpineSprite _bss, CGPoint _tarPos) {
		if (_bss != null) {
			// Stopping running actions first keeps a raise and a lower from running at once on the
			// same spine; each move lasts 0.1 seconds.
			_bss.stopAllActions();
			CCMoveTo moveTo = CCMoveTo.action(0.1f, _tarPos);
			_bss.runAction(moveTo);
		}
	}
}
