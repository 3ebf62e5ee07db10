/*
 * An error dialog preset with a storage-shortage title and message; its own nodeWithErrorMsg hides
 * the parent's, so the factory returns this subclass with the same centred setup.
 */
package com.milevo.SKHEROCOLLECT.popup;

import com.milevo.SKHEROCOLLECT.consts.GameConst;

public class FileSizeErrorPopUp extends ErrorDialogPopUp {

	public static FileSizeErrorPopUp nodeFileSizeError()
	{
		return nodeWithErrorMsg(
				"빈 용량 부족", 
				"게임 데이터를 저장하기 위한 용량이 부족합니다.\n불필요한 데이터를 삭제하세요.");
	}
	
	public static FileSizeErrorPopUp nodeWithErrorMsg(String _title, String _msg)
	{
		FileSizeErrorPopUp ret = new FileSizeErrorPopUp();
		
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
}
