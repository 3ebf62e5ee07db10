/*
 * Shows a single-button connection error dialog. Once its window has finished closing, it asks
 * UserData to repeat the login request if the user is logged in.
 */
package com.milevo.SKHEROCOLLECT.popup;

import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.UserData;

public class ConErrorPopUp extends ErrorDialogPopUp {
	
	boolean isReqLogin = false;

	public static ConErrorPopUp nodeConError() {
		ConErrorPopUp ret = ConErrorPopUp.nodeWithErrorMsg("서버 접속 에러", "네트워크에 실패했습니다.\n통신 환경이 좋은 곳에서 다시 실행하세요.");
		return ret;
	}

	public static ConErrorPopUp nodeWithErrorMsg(String _title, String _msg) {
		ConErrorPopUp ret = new ConErrorPopUp();
		ret.initWithPos(GameConst.CGPointCenter, GameConst.CGPointCenter);
		ret.initWithMsg(0, _title, _msg, null, null, null, null);
		return ret;
	}
	
	@Override
	public boolean closeWindowSpriteEnd() {
		// Set only when the window close completes, so closeSelectorExe retries the login only
		// after the window has fully closed.
		this.isReqLogin = true;
		return super.closeWindowSpriteEnd();
	}
	
	@Override
	public void closeSelectorExe() {
		super.closeSelectorExe();
		
		//Login recall code..
		UserData userData = UserData.getInstance();
		if(userData.isLogin() && this.isReqLogin) {
			userData.forceLoginReq();
		}
	}
}
