/*
 * A centered error dialog tells the player that game data was updated and sends them back to the
 * first screen; nodeDataVerUp passes the fixed title and text to nodeWithErrorMsg.
 */
package com.milevo.SKHEROCOLLECT.popup;

import com.milevo.SKHEROCOLLECT.consts.GameConst;

// 데이터 버전업 발생하는 경우 팝업
public class DataVerUpPopUp extends ErrorDialogPopUp {
	public static DataVerUpPopUp nodeDataVerUp() {
		return DataVerUpPopUp
				.nodeWithErrorMsg(
						"게임 데이터 업데이트",
						"게임 데이터가 업데이트되었습니다.\n" +
								"첫 화면으로 돌아갑니다.\n" +
								"첫 화면에서 다시 게임을\n" +
								"시작하세요."
						);
	}

	public static DataVerUpPopUp nodeWithErrorMsg(String _title, String _msg) {
		DataVerUpPopUp retVal = new DataVerUpPopUp();
		retVal.initWithPos(GameConst.CGPointCenter, GameConst.CGPointCenter);
		retVal.initWithMsg(0, _title, _msg, null, null, null, null);
		return retVal;
	}
}
