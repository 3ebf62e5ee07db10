/*
 * Runs a modal login flow and then checks which character to use. openInitProcess picks the
 * starting step from the current login state and from whether UserData needs a check. changeStep
 * moves between steps by running the old step's end hook and then the new step's init hook, while
 * updateProcess polls the current step once per frame. Login success either finishes at once or
 * posts RequestCheckChara, whose reply comes back through receiver. charaCheckEndProcess compares
 * the server sno with the local one, and on a conflict shows a yes/no dialog whose touches lead to
 * selectCharaProcess. Each finishing path calls pushConnecting and closeSelf.
 */
package com.milevo.SKHEROCOLLECT.hspkakao;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.charaMake.CharaCheckRes;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.http.req.RequestCheckChara;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.window.CommonDialogWindowSprite;

import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class HSPLoginPopUp extends BasePopUp
{
	public static final int HSP_LOGIN_STEP_INVALID =  -1;
	public static final int HSP_LOGIN_STEP_LOGIN =  0; // 유저 동의 후 HSP로그인 콜
	public static final int HSP_LOGIN_STEP_LOGIN_WAIT =  1; // 로그인 콜 후 대기
	public static final int HSP_LOGIN_STEP_CHARA_CHECK =  2; // 게임데이터 통신
	
	/**
	 * The success callback target and method name, run through SNGUtil.performSelector. Both must
	 * be non-null for the call to happen.
	 */
	private Object successTar;
	private String successSel;
	
	private CommonBgSprite cbgSprite;
	
	/**
	 * Starts as INVALID, which matches no case, so the first changeStep runs only the new step's
	 * init hook.
	 */
	private int loginStep;
	private CharaCheckRes charaCheckRes;
	private boolean isLoginWait;
	/**
	 * The member number being checked. It stays -1 until goToCharaCheck or updateLoginWait sets
	 * it, and it is passed to RequestCheckChara and updateCharaCheckRecv.
	 */
	private long recvMemberNo;
	
	private CommonDialogWindowSprite commonDialogWindowSprite;
	
	public static HSPLoginPopUp nodeWithParam(Object _target, String _successSel)
	{
		HSPLoginPopUp popup = new HSPLoginPopUp();
		popup.initWithParam(_target, _successSel);
		return popup;
	}
	
	public void initWithParam(Object _target, String _successSel)
	{
		successTar = _target;
		successSel = _successSel;
		cbgSprite = null;
		loginStep = HSP_LOGIN_STEP_INVALID;
		charaCheckRes = new CharaCheckRes();
		isLoginWait = false;
		recvMemberNo = -1;
		
		commonDialogWindowSprite = null;
	}
	
	public void openInitProcess()
	{
		super.openInitProcess();
		cbgSprite = CommonBgSprite.nodeWithBlack(true);
		addChild(cbgSprite, -1);
		
		GameManager.getInstance().popConnecting();
		
		// The dialog is built hidden on every path and is shown only in the conflicting-sno branch
		// of charaCheckEndProcess.
		commonDialogWindowSprite = CommonDialogWindowSprite.nodeWithMsgDTypeYesNo(null, "이미 생성한 캐릭터 데이터가 있습니다.\n새로운 캐릭터로 시작하는 경우에는 '예'를\n사용 중인 캐릭터로\n시작하는 경우는 '아니오'를\n선택하세요.\n\n'네'를 선택한 경우 기존 캐릭터는 사용할 수 없습니다.", true);
		commonDialogWindowSprite.setPosition(GameConst.CGPointCenter, true);
		addChild(commonDialogWindowSprite);
		commonDialogWindowSprite.setVisible(false);
		
		HSPManager hm = HSPManager.getInstance();
		UserData userData = UserData.getInstance();
		// There are three entry paths: not logged in goes to the login step; logged in but needing
		// a check goes to the check with the current member number; otherwise it succeeds at once
		// without going to the title.
		if (hm.isHspLogin() == false)
		{
			goToLogin();
		}
		else if (userData.checkCharaCheckNeed())
		{
			goToCharaCheck(hm.getMemberNo());
		}
		else
		{
			hspLoginSuccessProcess(false);
		}
	}
	
	public void prevRemoveListProcess() {}
	
	public boolean ccTouchesBegan(MotionEvent event)
	{
		if (isBtnEnable())
		{
			// Touches reach the dialog only while it is visible. Began and ended also require
			// isBtnEnable, but moved does not.
			if (commonDialogWindowSprite != null &&
				commonDialogWindowSprite.getVisible())
			{
				CGPoint glLocation = SNGUtil.getGLLocation(event);
				commonDialogWindowSprite.touchBegan(glLocation);
			}
		}
		return true;
	}
	
	public boolean ccTouchesMoved(MotionEvent event)
	{
		if (commonDialogWindowSprite != null &&
			commonDialogWindowSprite.getVisible())
		{
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			commonDialogWindowSprite.touchMoved(glLocation);
		}
		return true;
	}
	
	public boolean ccTouchesEnded(MotionEvent event)
	{
		if (isBtnEnable() &&
			commonDialogWindowSprite != null &&
			commonDialogWindowSprite.getVisible())
		{
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			int touchResult = commonDialogWindowSprite.touchEnded(glLocation);
			// Result 1 calls selectCharaProcess(true), which takes the server sno and device id,
			// and 2 keeps the local ones. Any other value is ignored and the dialog stays up.
			if (touchResult == 1)
			{
				// 예
				selectCharaProcess(true);
			}
			else if (touchResult == 2)
			{
				// 아니오
				selectCharaProcess(false);
			}
		}
		return true;
	}
	
	public boolean isBtnEnable()
	{
		return super.isBtnEnable();
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : 받는 함수
	 */
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause)
	{
		switch(_msgid)
		{
		case Protocol.MSGID_REQ_CHECK_CHARA:
			if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode))
			{
				charaCheckRes = CharaCheckRes.createWithRecvData((_recvData));
				// Only check results 0 and 1 go on. Any other result, or a reply that fails
				// checkRecvDataReadOk, ends in the error path.
				if (charaCheckRes.getCheckCharaResult() == 0 ||
					charaCheckRes.getCheckCharaResult() == 1)
				{
					charaCheckEndProcess();
				}
				else
				{
					hspLoginErrorProcess();
				}
			}
			else
			{
				hspLoginErrorProcess();
			}
			break;
		}
	}
	
	
	public void updateProcess(float dt)
	{
		try
		{
			switch (loginStep)
			{
			case HSP_LOGIN_STEP_LOGIN:
				updateLogin();
				break;
			case HSP_LOGIN_STEP_LOGIN_WAIT:
				updateLoginWait();
				break;
			case HSP_LOGIN_STEP_CHARA_CHECK:
				updateCharaCheck();
				break;
			}
		}
		catch (Exception e)
		{
			// An exception from any step update is posted rather than rethrown, so the frame loop
			// keeps running.
			SNGUtil.postThrowable(e);
		}
		
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : 에러 팝업 표시
	 */
	@Override
	public void popPopupNotice(BasePopUp _popup)
	{
		
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : 스텝 변경
	 */
	public void changeStep(int _nextLoginStep)
	{
		// Asking for the current step again does nothing. Trace: goToLogin sets the step to LOGIN
		// and runs initLogin, which calls changeStep(LOGIN_WAIT) from inside the init switch; that
		// nested call runs endLogin and then initLoginWait before the outer call returns.
		if (loginStep != _nextLoginStep)
		{
			switch(loginStep)
			{
			case HSP_LOGIN_STEP_LOGIN:
				endLogin();
				break;
				
			case HSP_LOGIN_STEP_LOGIN_WAIT:
				endLoginWait();
				break;
				
			case HSP_LOGIN_STEP_CHARA_CHECK:
				endCharaCheck();
				break;
			}
			loginStep = _nextLoginStep;
			switch(loginStep)
			{
			case HSP_LOGIN_STEP_LOGIN:
				initLogin();
				break;
				
			case HSP_LOGIN_STEP_LOGIN_WAIT:
				initLoginWait();
				break;
				
			case HSP_LOGIN_STEP_CHARA_CHECK:
				initCharaCheck();
				break;
			}
		}
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : 로그인 한다
	 */
	public void goToLogin()
	{
		changeStep(HSP_LOGIN_STEP_LOGIN);
	}
	
	public void goToCharaCheck(long _memberNo)
	{
		recvMemberNo = _memberNo;
		changeStep(HSP_LOGIN_STEP_CHARA_CHECK);
	}
	
	public void releaseIndicator()
	{
		GameManager.getInstance().pushConnecting();
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : 로그인
	 */
	public void initLogin()
	{
		// The step moves on right after triggering HSPLogin. The result is picked up later by
		// polling in updateLoginWait.
		HSPManager.getInstance().HSPLogin();
		changeStep(HSP_LOGIN_STEP_LOGIN_WAIT);
	}
	
	public void endLogin()
	{
		
	}
	
	public void updateLogin()
	{
		
	}
	
	public void initLoginWait()
	{
		// The flag makes the poll act once. It is cleared before the result is handled, so later
		// frames do nothing while the step stays LOGIN_WAIT.
		isLoginWait = true;
	}
	
	public void endLoginWait()
	{
		
	}
	
	public void updateLoginWait()
	{
		if (isLoginWait == true)
		{
			HSPManager hm = HSPManager.getInstance();
			// Once HSPManager stops reporting a wait, isHspLogin decides between the end process
			// and the error process.
			if (hm.isHspLoginWait() == false)
			{
				isLoginWait = false;
				if (hm.isHspLogin())
				{
					recvMemberNo = hm.getMemberNo();
					hspLoginEndProcess();
				}
				else
				{
					hspLoginErrorProcess();
				}
			}
		}
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : checkChara
	 */
	public void initCharaCheck()
	{
		UserData.getInstance().setCharaCheckSuccess(false);
		
		try
		{
			// The reply arrives later in receiver under MSGID_REQ_CHECK_CHARA. If building or
			// posting the request throws, the flow ends in the error path.
			RequestCheckChara request = new RequestCheckChara(recvMemberNo);
			request.postRequest();
		}
		catch (Exception e)
		{
			hspLoginErrorProcess();
		}
	}
	
	public void endCharaCheck()
	{
		
	}
	
	public void updateCharaCheck()
	{
		
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : 최종 처리
	 */
	public void hspLoginEndProcess()
	{
		UserData userData = UserData.getInstance();
		// The fast path needs both a matching member number and no pending check. For example,
		// with a stored 100 and a received 200, the flow goes to the character check.
		if (userData.getMemberNo() == recvMemberNo &&
			userData.checkCharaCheckNeed() == false)
		{
			// 멤버 넘버가 동일하고 userDatas 가져온 상태면 그대로 성공 처리
			userData.updateHspLoginParam(recvMemberNo);
			hspLoginSuccessProcess(false);
		}
		else
		{
			// 멤버 넘버가 틀리거나 userDatas 가져온 상태가 아니면 데이터 체크
			goToCharaCheck(recvMemberNo);
		}
	}
	
	public void charaCheckEndProcess()
	{
		UserData userData = UserData.getInstance();
		// Both sno empty: clear, then go to the title. Both present and different: ask the user.
		// Otherwise the server sno wins when present. Going to the title then happens only if the
		// local sno was empty; for example, server "A" with local "" adopts "A" and goes to the
		// title, while "A" with "A" does not.
		if (SNGUtil.checkStrEmpty(charaCheckRes.getSno()) &&
			SNGUtil.checkStrEmpty(userData.getSno()))
		{
			// 둘 다 sno가 없으면 그대로 처리
			userData.updateCharaCheckRecv(null, recvMemberNo, "");
			hspLoginSuccessProcess(true);
		}
		else if (SNGUtil.checkStrEmpty(charaCheckRes.getSno()) == false &&
				 SNGUtil.checkStrEmpty(userData.getSno()) == false &&
				 charaCheckRes.getSno().equals(userData.getSno()) == false)
		{
			// 둘 다 있는데 다르면 물어본다
			GameManager.getInstance().pushConnecting();
			// The flow now waits for a dialog touch instead of finishing here.
			commonDialogWindowSprite.setVisible(true);
		}
		else
		{
			String nextSno = null;
			String nextDeviceId = null;
			boolean isGoTiele = true;
			if (SNGUtil.checkStrEmpty(charaCheckRes.getSno()) == false)
			{
				// 서버 정보가 있으면 서버에서 설정
				nextSno = charaCheckRes.getSno();
				nextDeviceId = charaCheckRes.getDeviceId();
				if (SNGUtil.checkStrEmpty(userData.getSno()) == false &&
					charaCheckRes.getSno().equals(userData.getSno()))
				{
					isGoTiele = false;
				}
			}
			else
			{
				// 서버 정보가 없으면 private데이터 설정
				nextSno = userData.getSno();
				nextDeviceId = userData.getLoginDeviceId();
				isGoTiele = false;
			}
			userData.updateCharaCheckRecv(nextSno, recvMemberNo, nextDeviceId);
			hspLoginSuccessProcess(isGoTiele);
		}
	}
	
	public void selectCharaProcess(boolean _serverChara)
	{
		UserData userData = UserData.getInstance();
		// Whichever side is picked, the choice is stored with recvMemberNo and the flow always
		// goes to the title.
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
		String nextSno = null;
		String nextDeviceId = null;
		if (_serverChara)
		{
			nextSno = charaCheckRes.getSno();
			nextDeviceId = charaCheckRes.getDeviceId();
		}
		else
		{
			nextSno = userData.getSno();
			nextDeviceId = userData.getLoginDeviceId();
		}
		userData.updateCharaCheckRecv(nextSno, recvMemberNo, nextDeviceId);
		hspLoginSuccessProcess(true);
	}
	
	public void hspLoginSuccessProcess(boolean _isGoTitle)
	{
		SNGUtil.logD("HSP login success. goTitle="+_isGoTitle);
		GameManager gm = GameManager.getInstance();
		// The callback runs when not going to the title, or when getCurrentScene returns 0. It
		// runs before closeSelf and before the title change.
		if ((_isGoTitle == false || gm.getCurrentScene() == 0) &&
			successTar != null &&
			successSel != null)
		{
			SNGUtil.performSelector(successTar, successSel);
		}
		
		GameManager.getInstance().pushConnecting();
		closeSelf();
		if (_isGoTitle)
		{
			gm.goToTitleScene();
		}
	}
	
	public void hspLoginErrorProcess()
	{
		GameManager.getInstance().pushConnecting();
		
		// A user cancel only clears the flag and shows no error popup. The popup closes in both
		// cases.
		if (HSPManager.getInstance().isUserCanceled()) {
			HSPManager.getInstance().setUserCanceled(false);
		}
		else {
			GameManager.getInstance().popConErrorGoTitle();
		}
		closeSelf();
	}
}
