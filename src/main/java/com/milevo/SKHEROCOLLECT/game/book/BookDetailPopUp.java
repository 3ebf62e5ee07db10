/*
 * Shows one book's detail page as a popup that fades in over a title bar and header menu, and
 * fades out before closing itself. The header is untouchable during the fade-in;
 * openDetailSpriteEnd enables it and sets isOpen, which closeDetailSprite needs before it will
 * start the fade-out. closeDetailSpriteEnd then calls closeSelf, so closing always waits for the
 * fade to finish.
 */
package com.milevo.SKHEROCOLLECT.game.book;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.info.BookInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.json.JSONObject;

public class BookDetailPopUp extends BasePopUp {
	private static final int 		BD_S_Z_BG_TITLE		= 1;
	private static final int 		BD_S_Z_DETAIL		= 2;
	
	/**
	 * Used for both the fade-in and the fade-out.
	 */
	private static final float 		BOOK_OPEN_DURATION	= 0.5f;			// 도감보기 열기 시간
	
	public static BookDetailPopUp nodeWithBookParam(int _bookId) {
		BookDetailPopUp 		ret				= new BookDetailPopUp();
		ret.initWithBookParam(_bookId);
		
		return ret;
	}
	
	private int 					bookId					= 0;
	private boolean					isOpen					= false;
	
	private CommonTitleSprite 		titleSprite				= null;
	private	CCMenu					headMenu				= null;
	private BookDetailSprite 		bookDetailSprite		= null;
	
	// 도감 팝업창 생성
	private void initWithBookParam(int _bookId) {
		this.bookId						= _bookId;
		isOpen							= false;
	}

	// 팝업창 오픈
	public void openInitProcess() {
		// The detail sprite must be created before openDetailSprite runs, since it reads the
		// sprite's visibility.
		GameManager 		gm					= GameManager.getInstance();
		
		isOpen							= false;

		titleSprite						= gm.getTopBgTitleSprite(BookInfo.getBookName(this.bookId));
		addChild(titleSprite, BD_S_Z_BG_TITLE);
		
		// Names closeDetailSprite as the back-button target; the header stays untouchable until
		// the fade-in ends.
		headMenu						= gm.createHeaderBackToPopUp(this, this, "closeDetailSprite");
		headMenu.setIsTouchEnabled(false);
		
		// 책 간략 보기
		bookDetailSprite				= BookDetailSprite.nodeWithBookParam(this.bookId, true);
		bookDetailSprite.setPosition(160.f, 220.f, true);
		addChild(bookDetailSprite, BD_S_Z_DETAIL);
		
		// Starts hidden so openDetailSprite's visibility check lets the fade-in run.
		bookDetailSprite.setVisible(false);
		
		super.openInitProcess();
		
		openDetailSprite();
	}

	// 팝업창 닫기 준비 -
	public void prevRemoveListProcess() {
	}
	
	// 팝업창 업데이트-
	public void updateProcess(float dt) {
	}
	
	// TouchBegan. 받고싶다면 오버라이딩 하면됨
	public boolean ccTouchesBegan(MotionEvent event) {
		// Touches are consumed whether or not buttons are enabled, so nothing beneath this popup
		// receives them.
		if(!isBtnEnable()) {
			return true;
		}
		
		return true;
	}
	
	// TouchMoved. 받고싶다면 오버라이딩 하면됨
	public boolean ccTouchesMoved(MotionEvent event) {
		if(!isBtnEnable()) {
			return true;
		}
		
		return true;
	}
	
	// TouchEnd. 받고싶다면 오버라이딩 하면됨
	public boolean ccTouchesEnded(MotionEvent event) {
		if(!isBtnEnable()) {
			return true;
		}
		
		return true;
	}

	/**
	 * 뒤로가기 버튼을 눌렀을 경우 뒤로 버튼이 보이면 상세 보기를 닫는다.
	 * 버튼이 비활성이면 true, 아니면 false
	 */
	public boolean onClickBackKey() {
		if(!isBtnEnable()) {
			return true;
		}
		
		// Acts only if the back button exists and is visible, the same button that calls
		// closeDetailSprite.
		if(headMenu != null) {
			CCNode 		stop		= headMenu.getChildByTag(GameManager.HEADERBTN_BACK);
			
			if((stop != null) && stop.getVisible()) {
				closeDetailSprite(stop);
			}
		}
		
		return false;
	}
	
	public void popPopupNotice(BasePopUp _popup) {
	}
	
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode,
			JSONObject _recvData, Exception _cause) {
	}
	
	/**
	 * Opacity is set to 0 before the fade so the sprite does not flash at full opacity; the ease
	 * rate 2 slows the end of the fade.
	 */
	public void openDetailSprite() {
		if(!bookDetailSprite.getVisible()) {
			isOpen							= false;
			bookDetailSprite.setVisible(true);
			bookDetailSprite.setOpacity(0);
			
			CCEaseOut 			easeFadeIn		= CCEaseOut.action(CCFadeIn.action(BOOK_OPEN_DURATION), 2.f); 
			// CCCallFunc finds the method by its name string, so renaming openDetailSpriteEnd
			// breaks the callback.
			CCCallFunc 			func			= CCCallFunc.action(this, "openDetailSpriteEnd");
			CCSequence 			seqTo			= CCSequence.actions(easeFadeIn, func);
			bookDetailSprite.runAction(seqTo);
		}
	}
	
	public void openDetailSpriteEnd() {
		isOpen						= true;
		headMenu.setIsTouchEnabled(true);
	}
	
	public void closeDetailSprite(Object sender) {
		// The isOpen guard ignores back presses during either fade, so a second close cannot
		// start.
		if(isOpen) {
			isOpen						= false;
			headMenu.setIsTouchEnabled(false);
			
			CCEaseOut 			easeFadeOut		= CCEaseOut.action(CCFadeOut.action(BOOK_OPEN_DURATION), 2.f); 
			CCCallFunc 			func			= CCCallFunc.action(this, "closeDetailSpriteEnd");
			CCSequence 			seqTo			= CCSequence.actions(easeFadeOut, func);
			bookDetailSprite.runAction(seqTo);
		}
	}
	
	public void closeDetailSpriteEnd() {
		closeSelf();
	}
}
