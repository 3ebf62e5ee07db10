/*
 * A message-only common dialog that stops the HTTP sender thread when it opens and starts it again
 * when its close selector runs. On open it also calls pushConnecting whenever GameManager's
 * checkOpenConnecting returns true.
 */
package com.milevo.SKHEROCOLLECT.popup;

import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.http.HttpSender;

public class ErrorDialogPopUp extends CommonDialogPopUp {

	public static ErrorDialogPopUp nodeWithErrorMsg(String _title, String _msg)
	{
		ErrorDialogPopUp ret = new ErrorDialogPopUp();
		
		ret.initWithPos(GameConst.CGPointCenter, GameConst.CGPointCenter);
		ret.initWithMsg(
			0, 
			_title, 
			_msg, 
			null, 
			null, 
			null, 
			null);
		
		return ret;
	}
	
	public void openInitProcess()
	{
		super.openInitProcess();
		
		HttpSender.getInstance().stopThread();
		
		if(GameManager.getInstance().checkOpenConnecting())
			GameManager.getInstance().pushConnecting();
	}
	
	public void closeSelectorExe()
	{
		super.closeSelectorExe();
		
		HttpSender.getInstance().startThread();
	}
}
