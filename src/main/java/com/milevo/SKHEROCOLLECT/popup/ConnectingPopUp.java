/*
 * Shows a connecting indicator while a request is pending. The window sprite is added hidden, and
 * a centered activity indicator spins while the window is open. Touch is disabled from
 * construction.
 */
package com.milevo.SKHEROCOLLECT.popup;

import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.common.GameIndicatorViewSprite;
import com.milevo.SKHEROCOLLECT.popup.window.ConnectingWindowSprite;

public class ConnectingPopUp extends WindowPopUp {
	private GameIndicatorViewSprite indicator = null;
	private boolean isIndicatorView = false;
	
	public static ConnectingPopUp node() {
		ConnectingPopUp ret = new ConnectingPopUp();
		return ret;
	}
	
	public ConnectingPopUp() {
		isTouchEnabled_ = false;
	}
	
	@Override
	public void openInitProcess() {
		windowSprite = ConnectingWindowSprite.nodeWithConnecting(true);
		addChild(windowSprite);
		((ConnectingWindowSprite)windowSprite).setVisible(false);
		
		// Created once and reused if the popup opens again; releaseIndicator removes it.
		if(indicator == null) {
			indicator = GameIndicatorViewSprite.wrapperForUIActivityIndicatorToPos(GameConst.CGPointCenter);
			addChild(indicator);
		}
		this.isIndicatorView = false;
		
		super.openInitProcess();
	}
	
	@Override
	public boolean openWindowSpriteEnd() {
		
		boolean isRet = super.openWindowSpriteEnd();
		//윈도우가 열릴때 인디케이터도 같이 열린다.
		GameManager gameManager = GameManager.getInstance();
		// During a scene change the indicator is not started here; the flag defers the start to
		// updateProcess.
		if(gameManager.isSceneChanging()) {
			//씬전환 중엔 인디케이터 시작을 하고 있지 않다.
			//update에서 이벤트 체크하게 플래그 켜준다.
			this.isIndicatorView = true;
		}
		else {
			if(isRet && indicator != null) {
				// 윈도우가 열렸고, 인디케이터 컨트롤 포인터를 가지고 있으면..
				indicator.startAnimating();
			}	
		}
		return isRet;
	}
	
	@Override
	public boolean closeWindowSprite() {
		boolean isRet = super.closeWindowSprite();
		// Stops the spinner only when the superclass actually began closing.
		if(isRet && indicator != null) {
			indicator.stopAnimating();
		}
		return isRet;
	}
	
	public void releaseIndicator() {
		if(indicator != null) {
			removeChild(indicator, true);
			indicator = null;
		}
	}
	
	@Override
	public void updateProcess(float dt) {
		if(isIndicatorView) {
			//씬전환이 끝났거나, 현재창이 닫히는 중이면 인디케이터 보여줄필요가 없다.
			GameManager gameManager = GameManager.getInstance();
			// Starts the deferred indicator once the scene change has ended and the window is not
			// closing. Clearing the flag keeps it from starting twice.
			if(!gameManager.isSceneChanging() && !isClosing) {
				this.isIndicatorView = false;
				if(indicator != null) {
					indicator.startAnimating();
				}
			}
		}
	}
}
