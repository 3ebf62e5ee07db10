/*
 * Builds a centered error-style dialog with a fixed upgrade title and message. As the dialog is
 * removed, it sends the player to the Android market.
 */
package com.milevo.SKHEROCOLLECT.popup;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;

public class VerUpPopUp extends ErrorDialogPopUp {
    public static VerUpPopUp nodeVerUp() {
        return nodeWithErrorMsg("버전 업그레이드", "새로운 버전이 나왔습니다.\n새로운 버전으로\n업데이트하세요.");
    }

    public static VerUpPopUp nodeWithErrorMsg(String _title, String _msg) {
        VerUpPopUp popup = new VerUpPopUp();
        popup.initWithPos(GameConst.CGPointCenter, GameConst.CGPointCenter);
        // Dialog type 0 with no target or selectors.
        popup.initWithMsg(0, _title, _msg, null, null, null, null);
        return popup;
    }

    @Override
    public void prevRemoveListProcess() {
        super.prevRemoveListProcess();
        // Runs after the superclass cleanup.
        SNGUtil.openAndroidMarket();
    }
}
