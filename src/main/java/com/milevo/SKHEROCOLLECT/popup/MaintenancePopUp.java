/*
 * Error dialog variant that shows a fixed maintenance title and message. nodeWithErrorMsg centers
 * it, then fills it through the base initWithPos and initWithMsg.
 */
package com.milevo.SKHEROCOLLECT.popup;

import com.milevo.SKHEROCOLLECT.consts.GameConst;

public class MaintenancePopUp extends ErrorDialogPopUp
{
	public static MaintenancePopUp nodeMaintenance()
	{
		return MaintenancePopUp.nodeWithErrorMsg("정기점검",
			"지금은 정기점검 중 입니다.\n정기점검이 끝날 때까지\n잠시 기다리세요.");
	}
	
	/**
	 * Passes 0 and four nulls through to initWithMsg.
	 */
	public static MaintenancePopUp nodeWithErrorMsg(String _title, String _msg) {
		MaintenancePopUp popup = new MaintenancePopUp();
		popup.initWithPos(GameConst.CGPointCenter, GameConst.CGPointCenter);
		popup.initWithMsg(0, _title, _msg,
			null, null, null, null);
		return popup;
	}
}
