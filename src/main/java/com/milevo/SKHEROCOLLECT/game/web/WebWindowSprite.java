/*
 * Builds a framed window with a close button and an embedded web page, both chosen by a type code.
 * initWithWebWindowType clamps the type, picks a frame style, and posts the web view setup to the
 * activity's handler. That handler builds the URL from UserData and Protocol and queues the web
 * sprite onto the GL thread. Touches arrive from the pop-up in parent coordinates, are converted,
 * and go only to the close button. touchEnded reports WEBW_TOUCH_CLOSE and tears down all children
 * when the button is released.
 */
package com.milevo.SKHEROCOLLECT.game.web;

import com.milevo.SKHEROCOLLECT.StartActivity;
import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class WebWindowSprite extends CCSpriteEx {
	
	private static final int WEBW_S_Z_WINDOW	= 0;
	private static final int WEBW_S_Z_BTN		= 1;
	
	/**
	 * These are result codes for touchEnded, which only ever returns WEBW_TOUCH_NO or
	 * WEBW_TOUCH_CLOSE.
	 */
	public static final int WEBW_TOUCH_NO				= 0;
	public static final int WEBW_TOUCH_CLOSE			= 1;
	
	public static final int WEBW_TOUCH_DAILY			= 10;
	public static final int WEBW_TOUCH_DAILY_CHECK		= 11;
	
	/**
	 * Type codes index the rows of RECT and select the frame style and URL. Valid values run from
	 * 0 to WEBW_TYPE_MAX - 1.
	 */
	public static final int WEBW_TYPE_NEWS				= 0;
	public static final int WEBW_TYPE_BANNER_DETAIL		= 1;
	public static final int WEBW_TYPE_INQUIRY			= 2;
	public static final int WEBW_TYPE_TOS				= 3;
	public static final int WEBW_TYPE_HOWTO				= 4;
	public static final int WEBW_TYPE_GACHACARDLIST		= 5;
	public static final int WEBW_TYPE_AOSC				= 6;

	public static final int WEBW_TYPE_SETTLEMENT		= 7;
	
	public static final int WEBW_TYPE_EXEVENTRULE		= 8;
	public static final int WEBW_TYPE_NEWS_CONTENT		= 9;
	
	public static final int WEBW_TYPE_MAX				= 10;
	
	private CCSpriteEx windowSprite;
	private CCButtonSprite closeBtn;

	/**
	 * Assigned inside the posted Runnable, so it stays null until that Runnable has run.
	 */
	private CommandWebViewSprite webViewSprite;
    
	private int webWindowType = WEBW_TYPE_NEWS;
	
	
	public static WebWindowSprite nodeWithWebWindowType(int _webWindowType, boolean isParentScene) {
		
		WebWindowSprite mw = new WebWindowSprite(isParentScene);
		mw.initWithWebWindowType(_webWindowType);
		return mw;
		
	}
	
	public WebWindowSprite(boolean isParentScene) {
		super(isParentScene);
	}

	private void initWithWebWindowType(int _webWindowType) {
		
		webWindowType = _webWindowType;
		// A type of -1 or 10 falls back to WEBW_TYPE_NEWS. This also keeps RECT[webWindowType]
		// inside the table.
		if (webWindowType<0 || WEBW_TYPE_MAX<=webWindowType) webWindowType = WEBW_TYPE_NEWS;

		// window sprite
		if (webWindowType==WEBW_TYPE_NEWS) {

			// Frame styles: NEWS, HOWTO, GACHACARDLIST and the fallback (which includes
			// NEWS_CONTENT) use the normal window. BANNER_DETAIL uses the black window. INQUIRY,
			// TOS, AOSC, SETTLEMENT and EXEVENTRULE use the second normal style. Every frame is
			// 280 by 400.
			windowSprite = CommonWindowSprite.nodeNormalWindow(280.0f, 400.0f, false);
			
		}
		else if (webWindowType==WEBW_TYPE_BANNER_DETAIL) {
			
			windowSprite = CommonWindowSprite.nodeBlackWindow(280.0f, 400.0f, false);
			
		}
		else if (webWindowType==WEBW_TYPE_INQUIRY) {
			
			windowSprite = CommonWindowSprite.nodeNormalWindow2(280.0f, 400.0f, false);
			
		}
		else if (webWindowType==WEBW_TYPE_TOS) {
			
			windowSprite = CommonWindowSprite.nodeNormalWindow2(280.0f, 400.0f, false);
			
		}
		else if (webWindowType==WEBW_TYPE_HOWTO) {
			
			windowSprite = CommonWindowSprite.nodeNormalWindow(280.0f, 400.0f, false);
			
		}
		else if (webWindowType==WEBW_TYPE_GACHACARDLIST) {
			
			windowSprite = CommonWindowSprite.nodeNormalWindow(280.0f, 400.0f, false);
			
		}
		else if (webWindowType==WEBW_TYPE_AOSC) {
			
			windowSprite = CommonWindowSprite.nodeNormalWindow2(280.0f, 400.0f, false);
			
		}
		else if (webWindowType==WEBW_TYPE_SETTLEMENT) {
			
			windowSprite = CommonWindowSprite.nodeNormalWindow2(280.0f, 400.0f, false);
			
		}
		else if (webWindowType==WEBW_TYPE_EXEVENTRULE) {
			
			windowSprite = CommonWindowSprite.nodeNormalWindow2(280.0f, 400.0f, false);
			
		}
		else {
			
			windowSprite = CommonWindowSprite.nodeNormalWindow(280.0f, 400.0f, false);
			
		}
		addChild(windowSprite, WEBW_S_Z_WINDOW);
		
		// 웹뷰 띄우기
		((StartActivity)CCDirector.sharedDirector().getActivity()).postHandler(new Runnable() {				
			
			@Override
			public void run() {
				
				// Each row is {x, y, width, height} in type order, because the table is indexed by
				// webWindowType. All rows are equal, so every type gets a 260 by 360 area at
				// (30,60).
				float[][] RECT = new float[][] {
					
					{ 30.0f, 60.0f, 260.0f, 360.0f },	// WEBW_TYPE_NEWS
					{ 30.0f, 60.0f, 260.0f, 360.0f },	// WEBW_TYPE_BANNER_DETAIL
					{ 30.0f, 60.0f, 260.0f, 360.0f },	// WEBW_TYPE_INQUIRY
					{ 30.0f, 60.0f, 260.0f, 360.0f },	// WEBW_TYPE_TOS
					{ 30.0f, 60.0f, 260.0f, 360.0f },	// WEBW_TYPE_HOWTO
					{ 30.0f, 60.0f, 260.0f, 360.0f },	// WEBW_TYPE_GACHACARDLIST
					{ 30.0f, 60.0f, 260.0f, 360.0f },	// WEBW_TYPE_AOSC
					{ 30.0f, 60.0f, 260.0f, 360.0f },	// WEBW_TYPE_SETTLEMENT
					{ 30.0f, 60.0f, 260.0f, 360.0f },	// WEBW_TYPE_EXEVENTRULE
					{ 30.0f, 60.0f, 260.0f, 360.0f },	// WEBW_TYPE_NEWS_CONTENT
					
				};
				
				// 리스트에 넣을 파라미터 만들기
				UserData userData = UserData.getInstance();
				// The message is used once: it is read and then cleared, so a later window will
				// not reuse it. It becomes the query string for GACHACARDLIST and EXEVENTRULE and
				// the entire URL for NEWS_CONTENT.
				String freeGetMsg = userData.getFreeGetMsg()==null ? "" : userData.getFreeGetMsg();
				userData.setFreeGetMsg( null );
		        	
		    	// A serial number "abc" and the message "x=1" give "sno=abc&x=1". With neither
		    	// present, param is just "&".
		    	String sno = userData.getSno()==null ? "" : String.format("sno=%s", userData.getSno());
		    	String param = String.format("%s&%s", sno, freeGetMsg);
				
				// webViewSprite를 생성하고 추가한다.
				webViewSprite = CommandWebViewSprite.wrapperForUIWebView(
						CGRect.make(
								RECT[webWindowType][0], RECT[webWindowType][1], RECT[webWindowType][2], RECT[webWindowType][3]
						), false
				);
				// The child list belongs to the game thread, so the node is added there.
				final CommandWebViewSprite web = webViewSprite;
				// requestUrl below is issued straight away and does not wait for this queued
				// addChild.
				CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() {
					@Override
					public void run() {
						addChild(web);
					}
				});

				// NEWS and any type not matched below use Protocol.getUrl(6) with param.
				// BANNER_DETAIL and HOWTO use fixed URLs with no parameters. The Line-based types
				// take their URLs from Protocol.
				if (webWindowType==WebWindowSprite.WEBW_TYPE_NEWS) {
					
					webViewSprite.requestUrl( String.format( "%s?%s", Protocol.getUrl( 6 ), param ));
					
				}
				else if (webWindowType==WebWindowSprite.WEBW_TYPE_BANNER_DETAIL) {
					
					webViewSprite.requestUrl( Protocol.getUrl( 5 ) );
					
				}
				else if (webWindowType==WebWindowSprite.WEBW_TYPE_INQUIRY) {
					
					webViewSprite.requestUrl( Protocol.getLineUrlInquery( "YOUR_GAME_ID", userData.getLoginSno() ) );
					
				}
				else if (webWindowType==WebWindowSprite.WEBW_TYPE_TOS) {
					
					webViewSprite.requestUrl( Protocol.getLineUrlTos());
					
				}
				else if (webWindowType==WebWindowSprite.WEBW_TYPE_HOWTO) {
					
					webViewSprite.requestUrl( String.format( "%s", Protocol.getUrl( 8 ) ));
					
				}
				else if (webWindowType==WebWindowSprite.WEBW_TYPE_GACHACARDLIST) {
					
                    // 가차카드 목록
					webViewSprite.requestUrl( String.format( "%s?%s", Protocol.getUrl( 9 ), freeGetMsg) );
					
				}
				else if (webWindowType==WebWindowSprite.WEBW_TYPE_AOSC) {
					
					webViewSprite.requestUrl( Protocol.getLineUrlAosc());
					
				}
				else if (webWindowType==WebWindowSprite.WEBW_TYPE_SETTLEMENT) {
					
					webViewSprite.requestUrl( Protocol.getLineUrlSettlement());
					
				}
				else if (webWindowType==WebWindowSprite.WEBW_TYPE_EXEVENTRULE) {
					
                    // 교환이벤트 설명
					webViewSprite.requestUrl( String.format( "%s?%s", Protocol.getUrl( 10 ), freeGetMsg) );
					
				}
				else if (webWindowType==WebWindowSprite.WEBW_TYPE_NEWS_CONTENT) {
					
					// 뉴스 전체보기 접속
					webViewSprite.requestUrl(freeGetMsg);
					
				}
				else {
					
					webViewSprite.requestUrl( String.format( "%s?%s", Protocol.getUrl( 6 ), param ));
					
				}
				
			}
		});
		
		// close button
		closeBtn = CCButtonSprite.nodeButton("ips_me_cl_nbtn.png", "ips_me_cl_pbtn.png", false);
		closeBtn.setPosition(windowSprite.getWidth() / 2.0f, windowSprite.getHeight() / 2.0f, true);
		closeBtn.setTouchScale(2.0f, 2.0f);
		// The button goes above the frame by z-order, so it is drawn over the window.
		addChild(closeBtn, WEBW_S_Z_BTN);
		
		setSize(windowSprite.getWidth(), windowSprite.getHeight());
		
	}
	
	
	/**
	 * Only the close button receives touches, and a touch that begins while this sprite is hidden
	 * is ignored.
	 */
	public void touchBegan(CGPoint _parentPoint) {
		
		if (getVisible()==true) {
			
			CGPoint myPoint = convertToMyLocation(_parentPoint);
			closeBtn.touchBegan(myPoint);
			
		}
		
	}
	
	
	public void touchMoved(CGPoint _parentPoint) {
		
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		closeBtn.touchMoved(myPoint);
		
	}
	
	
	public int touchEnded(CGPoint _parentPoint) {
		
		int retTouchResult = WEBW_TOUCH_NO;
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		// When the button is released over itself, the result becomes WEBW_TOUCH_CLOSE. For the
		// NEWS type, the unread notice count is also cleared, as long as the web view is not in an
		// error state.
		if (closeBtn.touchEnded(myPoint)==true) {
			
			retTouchResult = WEBW_TOUCH_CLOSE;

			// 에러가 발생한 상태에서는 체크를 해제하지 않습니다.
			if(
					webWindowType == WebWindowSprite.WEBW_TYPE_NEWS && !webViewSprite.isInitWebViewError()
			){
				UserData.getInstance().unreadNoticeCntClear();
			}
			
			// Every child is removed and the references are cleared. The pop-up then runs its
			// close animation on this now-empty sprite.
			removeAllChildren(true);
			
			windowSprite = null;
			webViewSprite = null;
			closeBtn = null;
			
		}
		
		return retTouchResult;
		
	}
	
	
	public void updateProcess() {
		
		
		
	}


}
