/*
 * A full-screen popup that shows one monster's status through a MonFullStatusSprite. The factory
 * methods call initWithPos and then initWithMonster, which store the monster's identity, the
 * button mode and an optional copy of a given Monster. When the popup opens, openInitProcess
 * chooses the data source in this order: the copy, master data when the sequence number is 0, the
 * user's owned monsters, and finally a server request whose reply arrives in receiver. openProcess
 * builds the sprite once and plays its opening animation. Touches go to the sprite, and its result
 * codes become actions such as obtaining the card, toggling the description, downloading resources
 * or locking. closeProcess shows the under layer again and either removes the popup or animates
 * the sprite closed.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.ObservingService;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestMon;
import com.milevo.SKHEROCOLLECT.http.req.RequestWithMonsterSeqNo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.MonsterMast;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

/**
* MonStatusPopUp : 
* - 몬스터 정보 보기용 풀스크린 몬스터 정보 팝업
* 
*/
public class MonStatusPopUp extends WindowPopUp {
	/**
	 * Values of "monLockResult" in a lock reply. A missing key counts as LOCK_FAIL.
	 */
	private static final int LOCK_SUCCESS = 0;
	private static final int LOCK_FAIL = 1;
	/**
	 * Passed to MonFullStatusSprite.nodeWithMonster and decides which buttons the sprite offers.
	 */
	private int mfssBtnType;
	private boolean isNew;
	private int monsterId;
	private long monsterSeqNo;
	private String sno;
	private Monster tempMonster;
	/**
	 * True only between posting RequestMon and receiving its reply. receiver ignores MSGID_REQ_MON
	 * replies at any other time.
	 */
	private boolean isMonsterReqWait;
	/**
	 * When set, a touch while buttons are disabled closes the popup, so an error state does not
	 * trap the user.
	 */
	private boolean isMonStatusOpenError;
	private Object menuTarget;
	private String menuSelector;

	/**
	 * With sequence number 0 and an empty sno, openInitProcess shows master data for the id.
	 */
	public static MonStatusPopUp nodeWithMonsterId(int _mfssBtnType, boolean _isNew, int _monsterId, Object _t, String _sel ){
		return MonStatusPopUp.nodeWithMonsterPos(_mfssBtnType, _isNew, _monsterId, 0L, "", GameConst.CGPointCenter, _t, _sel);
	}
	public static MonStatusPopUp nodeWithMonster(int _mfssBtnType, boolean _isNew, int _monsterId, long _monsterSeqNo, String _sno, Object _t, String _sel ){
		return MonStatusPopUp.nodeWithMonsterPos(_mfssBtnType, _isNew, _monsterId, _monsterSeqNo, _sno, GameConst.CGPointCenter, _t, _sel);
	}
	public static MonStatusPopUp nodeWithMonster(int _mfssBtnType, boolean _isNew, Monster _monster, Object _t, String _sel ){
		return MonStatusPopUp.nodeWithMonsterPos(_mfssBtnType, _isNew, _monster, GameConst.CGPointCenter, _t, _sel);
	}
	
	public static MonStatusPopUp nodeWithMonsterPos(int _mfssBtnType, boolean _isNew, int _monsterId, long _monsterSeqNo, String _sno, CGPoint _monInitPos, Object _t, String _sel ){
		MonStatusPopUp ret = new MonStatusPopUp();
		ret.initWithPos( _monInitPos, GameConst.CGPointCenter, false);
		ret.initWithMonster(_mfssBtnType, _isNew, null, _monsterId, _monsterSeqNo, _sno, _monInitPos, _t, _sel);
		return ret;
	}
	
	public static MonStatusPopUp nodeWithMonsterPos(int _mfssBtnType, boolean _isNew, Monster _monster, CGPoint _monInitPos, Object _t, String _sel ){
		MonStatusPopUp ret = new MonStatusPopUp();
		ret.initWithPos( _monInitPos, GameConst.CGPointCenter, false);
		if(_monster != null){
			ret.initWithMonster(_mfssBtnType, _isNew, _monster, _monster.getMonsterId(), _monster.getMonsterSeqNo(), _monster.getSno(), _monInitPos, _t, _sel);
		} else {
			// A null monster leaves id and sequence number at 0, so openInitProcess will look up
			// master data for id 0.
			ret.initWithMonster(_mfssBtnType, _isNew, _monster, 0, 0, "", _monInitPos, _t, _sel);
		}
		return ret;
	}

	public void initWithMonster(int _mfssBtnType, boolean _isNew, Monster _monster, int _monsterId, long _monsterSeqNo, String _sno, CGPoint _monInitPos, Object _t, String _sel){
		
		monsterId = _monsterId;
		monsterSeqNo = _monsterSeqNo;
		sno = _sno;

		isNew = _isNew;

		tempMonster = null;
		if (_monster != null) {//임시로 옮길 몬스터 데이터 작성
			// The copy is kept only until openInitProcess has shown it, and releaseTempMonster
			// then drops it.
			tempMonster = _monster.copy();
		}
		
		mfssBtnType = _mfssBtnType;
		isMonsterReqWait = false;
		isMonStatusOpenError = false;

		menuTarget = _t;
		menuSelector = _sel;

		if (monsterId == 0) {
		}
	}

	

	@Override
	public void openInitProcess() {
		if (tempMonster != null) {//임시 몬스터 데이터가 있으면 open
			openProcess(tempMonster);
		} else {//임시 몬스터 데이터가 없으면 서버에 불러오기
			Monster viewMonster;
			if (monsterSeqNo == 0) {//최초의 초기 몬스터 보기일 경우 MonsterMast에서 가져옴
				// A sequence number of 0 means the monster is not a specific owned instance, so
				// the master definition for monsterId is shown.
				viewMonster = MonsterInfo.getMonster(monsterId);
				openProcess(viewMonster);
			}
			else {
				// 보유중인 몬스터 정보인지 체크 한다.
				viewMonster = UserData.getInstance().getMyMonsterData().getMonster(monsterSeqNo);
				if (viewMonster != null) {
					// 보유 중인 상태에서 다시 보기일 경우 서버에 정보를 불러오지 않고 바로 표시한다.
					openProcess(viewMonster);
				}
				else {//서버에 정보를 불러오는 형태일 경우만 대기로그를 띄운다.
					try {
						RequestMon request = new RequestMon(monsterSeqNo, sno);

						// Once posted, a connecting indicator is shown and the flag is set.
						// receiver later calls pushConnecting to pair with it and opens the
						// sprite.
						request.postRequest();
						GameManager.getInstance().popConnecting();
						isMonsterReqWait = true;
					}
					catch (Exception e) {
						// If building or posting the request throws, an error dialog closes the
						// popup via closeProcess. The flag also lets the next touch close it.
						GameManager.getInstance().popConError(this, "closeProcess");
						isMonStatusOpenError = true;
					}
				}
			}
		}
		// Runs on every branch, so the copy never outlives the first open.
		releaseTempMonster();
	}
	
	@Override
	public void prevRemoveListProcess() {
		// 언더 레이어가 보여지게 함.
		setUnderLayerVisible(true);
	}
	
	/**
	 * Sends a lock-on or lock-off request for this popup's monsterSeqNo and shows the connecting
	 * indicator. The reply is handled in receiver.
	 */
	public void requestLock(boolean lock) {
		boolean result = false;

	    if (lock) {
	    	RequestWithMonsterSeqNo.requestMonLockOn(monsterSeqNo);
	    	result = true;
	    }
	    else {
    		RequestWithMonsterSeqNo.requestMonLockOff(monsterSeqNo);
    		result = true;
	    }

	    if (result) {
			GameManager.getInstance().popConnecting();
		}
		else {
			GameManager.getInstance().popConError(null);
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// 터치한 위치를 버튼에서 체크한다.
		CGPoint glLocation = SNGUtil.getGLLocation(event);
        
		boolean isRet = false;
		// While buttons are enabled, a touch with no sprite closes the popup and is consumed.
		// Otherwise the touch is forwarded and not consumed. While buttons are disabled, only the
		// error state reacts.
		if (isBtnEnable()) {
			MonFullStatusSprite mfss = (MonFullStatusSprite)windowSprite;
	        if (mfss == null) {
	        	isRet = true;
	        	closeProcess();
	        }
	        else {
	        	mfss.touchBegan(glLocation);
	        	isRet = false;
	        }
		}
		else {
			if (isMonStatusOpenError) {
				closeProcess();
				isRet = true;
			}
		}

		return isRet;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint glLocation = SNGUtil.getGLLocation(event);
        
		boolean isRet = false;
		MonFullStatusSprite mfss = (MonFullStatusSprite)windowSprite;

		if (isBtnEnable()) {
	        if (mfss != null) {
	        	mfss.touchMoved(glLocation);
	        	isRet = true;
	        }
		}
		return isRet;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint glLocation = SNGUtil.getGLLocation(event);
        
		// 펑션 버튼 위치를 체크한다.
		MonFullStatusSprite mfss = (MonFullStatusSprite)windowSprite;

		// The touch is passed on only when buttons are enabled and a sprite exists. In every path
		// the event is reported as consumed.
		if (isBtnEnable() && mfss != null) {
			int touchResult = mfss.touchEnded(glLocation);
			// Close and other fall through to closing. Any unhandled result, including a touch
			// that hits nothing, keeps the popup open. The event is always consumed.
			switch ( touchResult ) {
			case MonFullStatusSprite.MFSS_TOUCH_RESULT_BTN_GET:
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				// Yes runs menuGetYesSelect and No runs closeProcess.
				GameManager.getInstance().popMsgDialogYesNo(null, "이 카드를 획득합니다.", this, "menuGetYesSelect", "closeProcess");
				return true;
			case MonFullStatusSprite.MFSS_TOUCH_RESULT_BTN_CHANGE:
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
				mfss.changeViewDesc();
				return true;
			case MonFullStatusSprite.MFSS_TOUCH_RESULT_BTN_CLOSE:
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL);
				break;
			case MonFullStatusSprite.MFSS_TOUCH_RESULT_BTN_FULL_DL:
				{
					// 몬스터 리소스를 다운로드 한다.
					MonsterMast monMast = MonsterInfo.getMonsterMast(monsterId);
					ArrayList<String> resNameList = new ArrayList<>();
					resNameList.add(monMast.getMonsterResName());
					GameManager.getInstance().popConnecting();
					ResourceManager.getInstance().checkAndLoadStartFromResName(this, "fullDLFinish", resNameList);
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					return true;
				}
			case MonFullStatusSprite.MFSS_TOUCH_RESULT_BTN_LOCK:
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				requestLock(true);
				return true;
			case MonFullStatusSprite.MFSS_TOUCH_RESULT_BTN_UNLOCK:
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL);
				requestLock(false);
				return true;
			case MonFullStatusSprite.MFSS_TOUCH_RESULT_OTHER:
				break;
			default:
				return true;
			}
			closeProcess();
		}

        return true;
	}

	@Override
	public boolean onClickBackKey() {
		boolean ret = true;

		if (!isBtnEnable()) {
			return ret;
		}

		ret = false;

		closeProcess();

		return ret;
	}
	
	@Override
	public void updateProcess(float delta)  {
	}
	
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
        // 받은 데이터 처리하는 부분
	    switch (_msgid) {
		case Protocol.MSGID_REQ_MON:
			if (isMonsterReqWait) {
				isMonsterReqWait = false;
				GameManager.getInstance().pushConnecting();
				if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
					Monster recvMonster = Monster.createWithRecvData(_recvData);
					// Guards against a reply for a different monster. A mismatch shows an error
					// dialog that closes the popup.
					if (monsterSeqNo == recvMonster.getMonsterSeqNo()) {
						openProcess(recvMonster);
						break;
					}
					SNGUtil.logD(" requestMon monsterSeqNo ERROR reqSeq=%d != recvSeq=%d", monsterSeqNo, recvMonster.getMonsterSeqNo());
					GameManager.getInstance().popConError(this, "closeProcess");
					break;
				}
				SNGUtil.logD(" requestMon UNKNOWN ERROR ");
				GameManager.getInstance().popConError(this, "closeProcess");
				isMonStatusOpenError = true;
			}
			break;
        case Protocol.MSGID_REQ_MON_LOCK_ON:
		case Protocol.MSGID_REQ_MON_LOCK_OFF:
			{
				GameManager.getInstance().pushConnecting();
				if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
					int result = _recvData.optInt("monLockResult", LOCK_FAIL);
					if ( result == LOCK_SUCCESS ){
						UserData userData = UserData.getInstance();
						// The monster is looked up by the sequence number in the reply. If it is
						// not among the user's monsters, nothing is updated or posted.
						long monSeqNo = _recvData.optLong("monsterSeqNo", 0);
	
						Monster mon = userData.getMyMonsterData().getMonster(monSeqNo);
	
						if (mon != null) {
							// LOCK_ON sets lockFlg true and LOCK_OFF sets it false. The
							// notification carries the updated monster so observers can refresh.
							mon.lockFlg = (_msgid == Protocol.MSGID_REQ_MON_LOCK_ON);
	
		    				ObservingService.getInstance().postNotification("notice_lock_changed", mon);
						}
						
					}else{
						GameManager.getInstance().popConError(_cause);
					}
					
				}
				else {
					GameManager.getInstance().popConError(_cause);
				}
			}
            break;
		default:
            break;
	    }
	}

	@Override
	public boolean openWindowSpriteEnd() {
		boolean isRet = super.openWindowSpriteEnd();

		// The under layer is hidden only after the opening animation reports success.
		// prevRemoveListProcess and closeProcess make it visible again.
		if ( isRet ) {
			//윈도우가 열리는 애니메이션이 끝나면 언더레이어를 숨긴다
			setUnderLayerVisible(false);
		}
		return isRet;
	}
	
	public void openProcess(Monster _mon) {
	    // The sprite is built only on the first call, and later calls replay the opening of the
	    // existing sprite.
	    if (windowSprite == null) {
			windowSprite = MonFullStatusSprite.nodeWithMonster(_mon, mfssBtnType, true);
			addChild(windowSprite);
	    }
	    openWindowSprite();
	}

	public void closeProcess() {
	    setUnderLayerVisible(true);
		// With no sprite yet, for example after a failed load, the popup removes itself directly
		// instead of animating.
		if (windowSprite == null) {
			closeSelf();
		}
		else {
			closeWindowSprite();
		}
	}

	public void releaseTempMonster() {
		if (tempMonster != null) {
			tempMonster = null;
		}
	}
	
	public void menuGetYesSelect() {
		// The caller's callback runs with no arguments only when both target and selector were
		// given. The sprite is then animated closed either way.
		if ( null != menuTarget && null != menuSelector) {
			SNGUtil.performSelector(menuTarget, menuSelector);
		}
		closeWindowSprite();
	}

	public void menuAceSet() {
		// Assumes the sprite exists, since the cast and call fail if the popup never opened.
		MonFullStatusSprite mfss = (MonFullStatusSprite)windowSprite;
		mfss.viewAceIcon();
		if ( null != menuTarget && null != menuSelector) {
			SNGUtil.performSelector(menuTarget, menuSelector);
		}
	}
	
	// 리소스 다운로드가 끝났을 때 결과를 처리한다.
	public void fullDLFinish() {
		// 로딩 성공 확인 메시지 띄운다.
		GameManager.getInstance().pushConnecting();

		// A load error shows the resource manager's error popup. Success shows a confirmation
		// whose OK runs showFullDLSelect.
		if (ResourceManager.getInstance().checkLoadError()) {
			ResourceManager.getInstance().loadErrorPopConError();
		}
		else {
			GameManager.getInstance().popMsgDialogOk(null, "데이터 다운로드가\n완료되었습니다.", this, "showFullDLSelect");
		}
	}
	
	// 카드 이미지를 갱신하고 풀 다운로드 선택 창을 띄운다.
	public void showFullDLSelect(){
		// Redraws the card with the newly loaded resources before offering the full download
		// choice.
		MonFullStatusSprite mfss = (MonFullStatusSprite)windowSprite;
		mfss.refreshMonCardSprite();
		
		GameManager.getInstance().popFullDLSelect();
	}

	public String getSno() {
		return sno;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}	
}
