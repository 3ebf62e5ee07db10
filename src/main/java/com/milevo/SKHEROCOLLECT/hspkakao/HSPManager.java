package com.milevo.SKHEROCOLLECT.hspkakao;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPProfile;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPState;
import com.ixrorio.hsp.itemdelivery.HSPItemDelivery;
import com.ixrorio.hsp.itemdelivery.model.ItemInfo;
import com.ixrorio.hsp.kakao.HSPKakao;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.UserSaveData;
import com.milevo.SKHEROCOLLECT.game.kakao.KakaoArenaRankingLoadGameFriendsThread;
import com.milevo.SKHEROCOLLECT.game.kakao.KakaoArenaRankingSendGameMessageThread;
import com.milevo.SKHEROCOLLECT.game.kakao.KakaoArenaRankingUpdateResultThread;
import com.milevo.SKHEROCOLLECT.game.kakao.KakaoSendMessageThread;
import com.milevo.SKHEROCOLLECT.game.kakao.KakaoWithdrawThread;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.http.req.RequestPayCoinBuy;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2d.nodes.CCDirector;
import org.json.JSONArray;
import org.json.JSONObject;

public class HSPManager {
    public static final int HSP_GRADE_INVALID = 0;

    /**
     * Values stored in the byte field hspLineLinkState; INVALID (0) means the state was never
     * computed or the user is not logged in.
     */
    public static final int HSP_LINE_LINK_STATE_INVALID  = 0;
    public static final int HSP_LINE_LINK_STATE_NOLINK   = 1;
    public static final int HSP_LINE_LINK_STATE_LINKAGE  = 2;

    public static final int MEMBERNO_INVALID = -1;
 
    /**
     * Chooses which list requestKakaoFriendResult hands back: ALL returns the accumulated friends
     * list and APPFRIEND returns the app-friends list.
     */
    public static final int KAKAO_FRIEND_REQ_TYPE_INVALID = -1;
    public static final int KAKAO_FRIEND_REQ_TYPE_ALL = 0;
    public static final int KAKAO_FRIEND_REQ_TYPE_APPFRIEND = 1;
    
    /**
     * JSON keys read from the kakao.friends response in requestKakaoFriendResultExe.
     */
    public static final String KAKAO_FRIENDS_STATUS = "status";
    public static final String KAKAO_FRIENDS_MESSAGE = "message";
    public static final String KAKAO_FRIENDS_FRIENDS_COUNT = "friends_count";
    public static final String KAKAO_FRIENDS_FRIENDS_INFO = "friends_info";
    public static final String KAKAO_FRIENDS_APP_FRIENDS_INFO = "app_friends_info";
    
    /**
     * Values taken by kakaoMessageSendResult; each result handler first resets it to
     * NOT_DETERMINED and then sets it from the HTTP and Kakao status pair.
     */
    public static final int KAKAO_MESSAGE_SEND_RESULT_NOT_DETERMINED = 0;
    public static final int KAKAO_MESSAGE_SEND_RESULT_SUCCESS = 1;
    public static final int KAKAO_MESSAGE_SEND_RESULT_FAILED_BY_DAILY_QUOTA = 2;
    public static final int KAKAO_MESSAGE_SEND_RESULT_FAILED_BY_EXCEED_LIMIT = 3;
    public static final int KAKAO_MESSAGE_SEND_RESULT_FAILED_BY_MESSAGE_BLOCKED = 4;
    public static final int KAKAO_MESSAGE_SEND_RESULT_FAILED = 5;
    
    public static final int RANKING_COUNT_MAX = 500;
    public static final int QUERYKAKAOFRIENDS_MAX = 30;
    
    /**
     * Public and created lazily by getInstance; removeLocalData and HSPLogoutResult reach the
     * manager through getInstance rather than through this.
     */
    public static HSPManager _instance = null;
    /**
     * Captured in HSPInit and null until then; HSPLogin, kakaoGameWithdrawal, requestMessage,
     * requestRegRankingScore and requestRankingScoreProfile all dereference it.
     */
    private Activity activity;
    /**
     * Outcome of the most recent message send, read through getKakaoMessageSendResult after the
     * selector-free result path has run.
     */
    private int kakaoMessageSendResult = KAKAO_MESSAGE_SEND_RESULT_NOT_DETERMINED;
    
    public int getKakaoMessageSendResult() {
		return kakaoMessageSendResult;
	}
	
    /**
     * Receives the result of KakaoArenaRankingLoadGameFriendsThread. The no-argument Handler
     * constructor binds it to the Looper of the thread that constructs this manager, so messages
     * are handled on that thread. what == 1 means the friends list loaded, what == 2 fails the
     * ranking request at once, and any other value falls back on the locally saved friends list.
     */
    Handler loadGameFriendsHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SNGUtil.logD("Kakao Leaderboard - loadFriends");
			Message result = msg;
			if(result.what==1)
			{
				// Replaces scoreProfileList with the parsed list. requestRankingScore only checks
				// it for null, and later steps read the field rather than the argument.
				scoreProfileList = KakaoArenaRankingLoadGameFriendsThread.loadGameFriends(result);
				requestRankingScore(scoreProfileList);
				// The fresh result is saved so that a later load failure can fall back on it in
				// the last branch.
				KakaoArenaRankingLoadGameFriendsThread.localSaveFriendsList((JSONObject)result.obj);
			}
			else if(result.what==2)
			{
				GameManager.getInstance().pushConnecting();
				requestRankingScoreProfileResult (false);
			}
			else
			{
				// 저장된 친구목록으로 대체
				GameManager.getInstance().pushConnecting();
				// Falls back only when a saved list exists and has at least one key; otherwise the
				// ranking request fails.
				JSONObject savedFriends = KakaoArenaRankingLoadGameFriendsThread.localLoadFriendsList();
				if(savedFriends != null && savedFriends.length() > 0)
				{
					scoreProfileList = KakaoArenaRankingLoadGameFriendsThread.loadGameFriends(savedFriends);
					requestRankingScore(scoreProfileList);
				}
				else
				{
					GameManager.getInstance().pushConnecting();
					requestRankingScoreProfileResult (false);
				}
			}
		}
	};

	
    /**
     * Synchronized so that two threads calling at the same time cannot both see null and create
     * two instances.
     */
    public synchronized static HSPManager getInstance() {
    	if(_instance == null)
    		_instance = new HSPManager();

        return _instance;
    }

	/**
	 * Returns true only when HSPCore.createInstance returns true; false is logged as the core
	 * already being initialised. The activity is refreshed in both cases.
	 */
	public boolean HSPInit() {
		boolean res = false;
		activity = CCDirector.sharedDirector().getActivity();
		SNGUtil.logD(String.format(Locale.KOREAN, "GAMENO:%d GAMEID:%s VER:%s", 10235, "SKHEROCOLLECT", SNGUtil.getBundleVersion()));
        // Passes the fixed game number, the game ID and the bundle version read from SNGUtil.
        if( HSPCore.createInstance(activity, 10235, "SKHEROCOLLECT", SNGUtil.getBundleVersion()) == false )
        {
        	SNGUtil.logD("HSPCore가 이미 초기화되어 있습니다.");
        }
        else
        {
        	res = true;
        }
        
        return res;
	}
	
    /**
     * 플랫폼 입장
     */
    public void HSPLogin() {
        // Defaults to allowing a manual login.
        this.HSPLogin( true );
    }
    
    /**
     * isHspLoginWait stays true from here until HSPLoginResult runs from the login callback, so
     * isHspLoginWait() reports whether a login is still in flight.
     */
    public void HSPLogin( boolean tryManualLogin ) {
        SNGUtil.logD(String.format("Login - HSPCore = %s", HSPCore.getInstance()));
        
        this.isHspLoginWait = true;
        HSPCore.getInstance().login(this.activity, tryManualLogin, new HSPCore.HSPLoginCB() {            
            @Override
            public void onLogin(HSPResult result, boolean isPlayable) {
                SNGUtil.logD("login HSPResult=" + (result == null ? "null" : result));
                HSPLoginResult(isPlayable, result);
            }
        });
    }

    /**
     * 플랫폼 입장결과
     */
    public void HSPLoginResult(boolean _playable, HSPResult _error) {
        // Clears the login wait flag. A result counts as a failure when either the HSP result is
        // not a success or the account is not playable, so a successful result with isPlayable
        // false still takes the failure path. On failure, two error codes open the version-update
        // popup and the cancel code sets isUserCanceled. On success, the login time is recorded
        // and the state is logged.
        this.isHspLoginWait = false;
        if ( _error.isSuccess() == false || _playable == false )
        {
            SNGUtil.logD(String.format("HSP login 失敗 - error = %s", _error));
            SNGUtil.logD(String.format("詳細エラー情報 code = %d, message = %s", _error.getCode(), _error.getDetail()));
            switch (_error.getCode()) {
            // 버전 업데이트 필요
            case 8194:
            case 8195:
                GameManager.getInstance().popVerUp();
            	break;
            // 사용자 취소
            case 16389:
            	// Falls through into default, which only breaks, so setting the flag is the only
            	// effect.
            	this.isUserCanceled = true;
            default:
            	break;
            }
        }
        else
        {
        	// Exposed through getHspLoginDt as the time of the last successful login.
        	this.hspLoginDt = new Date();
            SNGUtil.logD(String.format("memberNo : %d", HSPCore.getInstance().getMemberNo()));
            String ticket = HSPCore.getInstance().getTicket();
            // Only whether a ticket exists is logged; the ticket text itself is masked.
            SNGUtil.logD(String.format("HSP auth ticket = %s", ticket == null ? "null" : "****"));
            
            HSPState state = HSPCore.getInstance().getState();
            if (state == HSPState.HSP_STATE_ONLINE) SNGUtil.logD("HSP State is online");
            if (state == HSPState.HSP_STATE_OFFLINE) SNGUtil.logD("HSP State is offline");
            if (state == HSPState.HSP_STATE_UNAVAILABLE) SNGUtil.logD("HSP State is unavailable");
        }
    }
    
    /**
     * 플랫폼 로그아웃
     */
    public void HSPLogout() {
        // Logout completes asynchronously; all follow-up work happens in HSPLogoutResult from the
        // callback.
        HSPCore.getInstance().logout(new HSPCore.HSPLogoutCB() {
            @Override
            public void onLogout(HSPResult result) {
                SNGUtil.logD("HSPLogout.onLogout() callback");
                HSPLogoutResult(result);
            }
        });
        
    }
    
    /**
     * On success, local account data is wiped before the title scene and login popup are shown, so
     * the next login starts from empty save data. On failure, the code is only logged and the
     * current scene stays.
     */
    private void HSPLogoutResult( HSPResult result )
    {
        if (result.isSuccess())
        {
            SNGUtil.logD("HSP Logout 성공");
            HSPManager.getInstance().removeLocalData();
            goLoginPopup();
        } else {
            SNGUtil.logD("HSP Logout 실패");
            SNGUtil.logD("HSPResultCode: " + result.getCode() + ", Detail Result = " + result.getDetail());
            
            result.getCode();
        }

    }
    
    public void goLoginPopup()
    {
    	// Switches to the title scene before opening the login popup, so the popup appears over
    	// the title.
    	GameManager.getInstance().goToTitleScene();
    	GameManager.getInstance().popHspLogin();
    }
    
    /**
     * Only asks for confirmation: the yes and no selectors on tar are passed to popMsgDialogYesNo
     * and this method logs nothing out itself.
     */
    public void popHSPLogoutSuccess(Object tar, String yessel, String nosel) {
        GameManager.getInstance().popMsgDialogYesNo("Kakao Logout"
        		, "로그아웃 하겠습니까?\nYES를 누르면 로그아웃 후 로그인 화면으로 이동합니다."
        		, tar, yessel, nosel);
    }

    public void popHSPLogoutSuccess(Object tar, String yessel) {
    	// A null no-selector gives the dialog no action for the no button.
    	this.popHSPLogoutSuccess(tar, yessel, null);
    }
    
    public void goWithdraw() {
    	// Names kakaoGameWithdrawal on this manager as the yes selector, so withdrawal starts only
    	// after the user confirms the dialog.
    	GameManager.getInstance().popWithdrawMsgDialogYesNo("게임탈퇴", "", this, "kakaoGameWithdrawal", null);
    }
    
 // 게임탈퇴   
    public void kakaoGameWithdrawal() {        
        // Runs the withdrawal on a new background thread with no handler; the result dialogs come
        // from popHSPWithdrawSuccess or popHSPWithdrawFail.
        KakaoWithdrawThread withdrawThread = KakaoWithdrawThread.createInstance(null, this.activity.getApplicationContext());
        new Thread( withdrawThread, "KakaoWithDraw" ).start();
    }

    public void popHSPWithdrawSuccess( Object tar , String oksel )
    {
    	// Returns to the title scene first, because after withdrawal the old game data can no
    	// longer be used.
    	GameManager.getInstance().goToTitleScene();
    	GameManager.getInstance().popMsgDialogOk( "카카오 게임탈퇴 성공", "게임 탈퇴가 완료되었습니다.\n기존 게임정보는 사용할 수 없습니다.", tar, oksel );
    }
    
    public void popHSPWithdrawFail( Object tar , String oksel ){
    	GameManager.getInstance().popMsgDialogOk( "카카오 게임탈퇴 실패", "게임 탈퇴에 실패하였습니다.", tar, oksel );
    }
    
    public void popHSPWithdrawFailWithMessage( Object tar , String oksel,String message ){
    	GameManager.getInstance().popMsgDialogOk( "카카오 게임탈퇴 실패", message, tar, oksel );
    }
    
    public void removeLocalData() {
        // Wipes, in order: the HSP account hook, the key chain data, the save data, the in-memory
        // user data and the saved friends list. Once the saved list is gone, the fallback branch
        // of loadGameFriendsHandle cannot serve the previous account's friends.
        getInstance().resetHspAccount();
        
    	UserSaveData.getInstance().clearKeyChainData();
    	UserSaveData.getInstance().resetUserSaveData();
        UserData.getInstance().resetUserData();
        
        if(KakaoArenaRankingLoadGameFriendsThread.hasLocalFriendsList()) {
        	KakaoArenaRankingLoadGameFriendsThread.localRemoveFriendsList();
        }
    }

    /**
     * Only HSP_STATE_ONLINE counts as logged in; OFFLINE and UNAVAILABLE both return false.
     */
    public boolean isHspLogin() {
        HSPState s = HSPCore.getInstance().getState();
        return s == HSPState.HSP_STATE_ONLINE;
    }
    
    public long getMemberNo()
    {
    	return HSPCore.getInstance().getMemberNo();
    }
    
    /**
     * Never returns null; a missing ticket becomes the empty string.
     */
    public String getAuthTicket()
    {
    	String t = HSPCore.getInstance().getTicket();
        if( t == null ) t = "";
        return t;
    }

    public void HSPForegroundProcess() {
    	// Only logs the login and Kakao token state; any exception from the Kakao instance lookup
    	// is caught and logged so that resuming the app cannot fail here.
    	try {
            SNGUtil.logD(" HSPForegroundProcess isHspLogin %b, kakaoLinkage = %b", isHspLogin(), HSPKakao.getKakaoInstance().hasTokens());
        }
    	catch(Exception e) {
    		SNGUtil.logD("InvocationTargetException : " + e.getMessage() );
    	}
    }
    
    public void HSPBackgroundProcess() {
        // Suspends the HSP session only while online. The callback only logs, and its success
        // branch is empty.
        if( isHspLogin() )
        {
            HSPCore.getInstance().suspend( new HSPCore.HSPSuspendCB() {
                
                @Override
                public void onSuspend( HSPResult result ) {
                    SNGUtil.logD("suspend HSPResult=" + (result == null ? "null" : result));

                    if( result.isSuccess() )
                    {
                    }
                }
            });
        }
    }
    
    /**
     * When not logged in, the target and selector go to the login popup; otherwise the selector
     * runs at once, but only when both are non-null.
     */
    public void hspLoginAndExecuteProcess( Object _tar, String _selector ){
    	if( isHspLogin() == false )
    	{
    		GameManager.getInstance().popHspLogin( _tar, _selector );
    	}
    	else
    	{
    		if( _tar != null && _selector != null )
    		{
    			SNGUtil.performSelector( _tar, _selector );
    		}
    	}
    }
    
    public void hspNoLoginErrorRetryLogin(Message msg)
    {
    	// Shows the login popup with no follow-up action unless arg1 is 200 and arg2 is 0. From
    	// requestMessageResult this runs only after 200/0 has been ruled out, so there it always
    	// shows the popup.
    	if( msg.arg1 != 200 || msg.arg2 != 0)
    	{
    		GameManager.getInstance().popHspLogin( null, null );
    	}
    }
    
    public void hspNoLoginErrorRetryLogin(int httpStatus, int kakaoStatus)
    {
    	// Same rule with plain ints; for example 500/0 or 200/-5 both open the login popup.
    	if( httpStatus != 200 || kakaoStatus != 0)
    	{
    		GameManager.getInstance().popHspLogin( null, null );
    	}
    }

    /**
     * HSPとLineのリンク状態を更新する必要があるか確認
     * @return 更新が必要ならtrue
     */
    public boolean isChangeLineLinkState() {
        // Reports true when the stored state was never computed, or when it no longer matches
        // whether Kakao tokens exist. For example, stored NOLINK with tokens present gives true,
        // and stored LINKAGE with tokens present gives false.
        boolean ret = false;
        if( this.hspLineLinkState == HSP_LINE_LINK_STATE_INVALID ) {
            ret = true;
        }
        else {
            if( HSPKakao.getKakaoInstance().hasTokens() )
            {
                if( hspLineLinkState == HSP_LINE_LINK_STATE_NOLINK ) {
                    ret = true;
                }
            }
            else {
                if( hspLineLinkState == HSP_LINE_LINK_STATE_LINKAGE ) {
                    ret = true;
                }
            }
        }

        return ret;
    }
    
    /**
     * HSPとLineのリンク状態更新
     */
    public void updateLineLinkState() {
        // Recomputes the stored state: INVALID when HSP is not online, otherwise LINKAGE or NOLINK
        // depending on whether the Kakao instance holds tokens.
        if( isHspLogin() == false )
        {
            hspLineLinkState = HSP_LINE_LINK_STATE_INVALID;
        }
        else {
            if( HSPKakao.getKakaoInstance().hasTokens() ) {
                hspLineLinkState = HSP_LINE_LINK_STATE_LINKAGE;
            }
            else {
                hspLineLinkState = HSP_LINE_LINK_STATE_NOLINK;
            }
        }
    }

    public boolean isKakaoLinkage(){
    	return HSPKakao.getKakaoInstance().hasTokens();
    }
    
    /**
     * Same test as isKakaoLinkage with logging added; every Kakao request method uses it as its
     * gate.
     */
    public boolean isKakaoLinkageAndLaunch(){
    	boolean isLinkage = false;
    	if( HSPKakao.getKakaoInstance().hasTokens() ) {
        	SNGUtil.logD("kakao account is linked");
        	isLinkage = true;
        } else {
        	SNGUtil.logD("kakao account is not linked");
        }
    	return isLinkage;
    }
    
    private boolean isHspLoginWait = false;
    private Date hspLoginDt = null;
    /**
     * Holds one of the HSP_LINE_LINK_STATE_* values; 0 is INVALID.
     */
    private byte hspLineLinkState = 0;

    /**
     * Returns false when a lookup is already pending or Kakao is not linked. Otherwise it stores
     * the caller's member number, target and selector and queries the Kakao ID of that single
     * member number.
     */
    public boolean requestMyUserId( Object _tar, String _selector )
    {
        boolean res = false;
        if( this.isMidWait == false ) {
            if( isKakaoLinkageAndLaunch() ) {
                this.isMidWait = true;
                // Cleared before the query so that isMidSuccess() never reports an earlier lookup
                // while this one is running.
                setMidSuccess(false);
                this.reqMemberNo = getMemberNo();
                MidReqTar = _tar;
                MidReqSel = _selector;
                ArrayList<Long> memberNoLis = new ArrayList<Long>();
                memberNoLis.add( this.reqMemberNo );
                HSPKakao.queryKakaoIds(memberNoLis, new HSPKakao.HSPQueryKakaoIDsCB() {
                    
                    @Override
                    public void onKakaoIDsReceive(Map<Long, String> userIdDictionary, HSPResult error) {
                    	requestMyUserIdResult( userIdDictionary, error );
                    }
                });
                // Returns the wait flag as it stands after the query call, which is true unless
                // the callback has already delivered the result.
                res = this.isMidWait;
            }
        }
        return res;
    }
    
    /**
     * True only after the last lookup returned a non-empty Kakao ID for the caller's own member
     * number.
     */
    private boolean isMidSuccess = false;
    public void setMidSuccess(boolean isMidSuccess) {
		this.isMidSuccess = isMidSuccess;
	}
	public boolean isMidSuccess() {
		return isMidSuccess;
	}

	private boolean isMidWait = false;
    /**
     * The member number being looked up. The constructor sets it to MEMBERNO_INVALID and each
     * result sets it to -1.
     */
    private long reqMemberNo = 0;
    private Object MidReqTar = null;
    private String MidReqSel = null;
    /**
     * Ignored unless a lookup is pending. The selector always receives a String: the Kakao ID for
     * reqMemberNo, or "" when the query failed or returned no usable ID. For example, a map {7:
     * "abc"} with reqMemberNo 7 yields "abc" and success, while {8: "abc"} yields "" and failure.
     */
    public void requestMyUserIdResult( Map<Long, String> useridDictionary , HSPResult error )
    {
        if( this.isMidWait == true ) {
            this.isMidWait = false;
            String userId = "";
            if( error.isSuccess() )
            {
            	// Map.get returns null when the member number is absent, and the null check below
            	// handles that case.
            	userId = useridDictionary.get(this.reqMemberNo);
                if( userId != null && userId.length() > 0 ) {
                    setMidSuccess(true);
                }
                else {
                    setMidSuccess(false);
                    userId = "";
                }
            }
            else {
                setMidSuccess(false);
            }

            this.reqMemberNo = -1;
            // The target and selector are copied and cleared before the callback runs, so a new
            // requestMyUserId started from inside the callback keeps its own stored target.
            Object t = this.MidReqTar;
            String s = this.MidReqSel;
            this.MidReqTar = null;
            this.MidReqSel = null;

            if (t != null && s != null) {
                SNGUtil.performSelector(t, s, new Class[]{String.class},
                        new Object[]{userId});
            }
        }
    }

    private boolean isFriendReqWait = false;
    private boolean isFriendReqSuccess = false;
    private int friendReqType = KAKAO_FRIEND_REQ_TYPE_INVALID;
    private Object friendReqTar = null;
    private String friendReqSel = null;
    private int friendReqCnt = 0;
    /**
     * Accumulates the full friends list of the current request; it is cleared when a request
     * starts and after the result has been handed out.
     */
    private ArrayList<HSPKakaoProfile> recvKakaoProfileList = new ArrayList<HSPKakaoProfile>();
    
    public boolean requestKakaoFriend( int _fReqType, Object _tar , String _selector )
    {
    	boolean res = false;
    	if (this.isFriendReqWait == false ) {
    		if( isKakaoLinkageAndLaunch() ) {
                this.isFriendReqWait = true;
                this.isFriendReqSuccess = false;
                this.friendReqType = _fReqType;
                this.friendReqTar = _tar;
                this.friendReqSel = _selector;
                this.friendReqCnt = 0;
                this.recvKakaoProfileList.clear();

                requestKakaoFriendResultExe();
                res = this.isFriendReqWait;
            }
        }
        
        return res;
    }
    
    public void requestKakaoFriendResultExe(){
    	 Kakao kakao = HSPKakao.getKakaoInstance();
         // The context comes from the director's current activity rather than the stored activity
         // field.
         Context context = CCDirector.sharedDirector().getActivity().getApplicationContext();
         kakao.friends(new KakaoResponseHandler(context) {
             
             @Override
             public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
                 SNGUtil.logD("kakao.friends called : httpStatus=" + httpStatus + ", kakaoStatus=" + kakaoStatus
                         + ", result =" + result.toString());

                 // Only a 200/0 response whose status field is also 0 passes friend lists on to
                 // requestKakaoFriendResult. Any other response is passed on as a failure.
                 if( httpStatus == 200 && kakaoStatus == 0 ) 
                 {
                     // optInt returns 0 for a missing or non-numeric field, so a response without
                     // a status is treated as success.
                     int resultStatus = result.optInt(KAKAO_FRIENDS_STATUS);
                     if( resultStatus == 0 ) {
                         JSONArray friendsList = result.optJSONArray(KAKAO_FRIENDS_FRIENDS_INFO);
                         JSONArray appFriendsList = result.optJSONArray(KAKAO_FRIENDS_APP_FRIENDS_INFO);
                         int friendsCount = result.optInt(KAKAO_FRIENDS_FRIENDS_COUNT);
                         
                         List<HSPKakaoProfile> friendsProfiles = HSPKakaoProfile.makeKakaoProfileList(friendsList);
                         List<HSPKakaoProfile> appFriendsProfiles = HSPKakaoProfile.makeKakaoProfileList(appFriendsList);

                         requestKakaoFriendResult( friendsProfiles , appFriendsProfiles , friendsCount , resultStatus );
                     }
                     else {
                         requestKakaoFriendResult( null , null , 0 , resultStatus );
                     }
                 }
                 else {
                     // -1 stands for any HTTP or Kakao-level failure, and so does the onError path
                     // below.
                     requestKakaoFriendResult( null , null , 0 , -1 );
                 }
             }
             
             @Override
             public void onError(int httpStatus, int kakaoStatus, JSONObject result) {
                 requestKakaoFriendResult( null , null , 0 , -1 );
             }
         });
    }

    public void requestKakaoFriendResult( List<HSPKakaoProfile> kakaoProfileList, List<HSPKakaoProfile> appfriendsProfileList, int friendsCount, int friendStatus )
    {
        if( this.isFriendReqWait ){
        	if( kakaoProfileList != null) {
        		// Only the full friends list is accumulated here; the app-friends list is used
        		// directly below.
        		recvKakaoProfileList.addAll(kakaoProfileList);
        	}
        	
            SNGUtil.logD("  KakaoFriendsResult success friends over retry request friends_count = %d friendReqCnt = %d", friendsCount, this.friendReqCnt );
            
            this.isFriendReqWait = false;
            ArrayList<HSPKakaoProfile> retList = new ArrayList<HSPKakaoProfile>();
            
            if( friendStatus == 0 ) {
                this.isFriendReqSuccess = true;
                
                if( this.friendReqType == KAKAO_FRIEND_REQ_TYPE_ALL ) {
                	retList.addAll(recvKakaoProfileList);
                }
                else if( this.friendReqType == KAKAO_FRIEND_REQ_TYPE_APPFRIEND ) {
                	retList.addAll(appfriendsProfileList);
                }
            }
            else {
                this.isFriendReqSuccess = false;
                SNGUtil.logD("  KakaoFriendResult ERROR %d" , friendStatus);
            }

            this.friendReqType = KAKAO_FRIEND_REQ_TYPE_INVALID;
            Object t = this.friendReqTar;
            String s = this.friendReqSel;
            this.friendReqTar = null;
            this.friendReqSel = null;

            // Safe to clear here because retList already holds copies of the references.
            this.recvKakaoProfileList.clear();
            
            if (t != null && s != null) {
                SNGUtil.performSelector(t, s, new Class[]{ArrayList.class},
                        new Object[]{retList});
            }
        }
    }

    private boolean isMessageWait = false;
    private boolean isMessageSuccess = false;

    public boolean requestMessageFromMemberNo(
    		List<? extends Object> _memberNoList, String _text, String _altText, String _linkText ) {
        // Member-number variant: picks the game-message branch of requestMessage.
        return requestMessage( _memberNoList, false, _text, _altText, _linkText);
    }

    public boolean requestMessageFromMid(
    		List<? extends Object> _MidList, String _text, String _altText, String _linkText ) {
        // Kakao-ID variant: picks the link-message branch of requestMessage.
        return requestMessage( _MidList, true, _text, _altText, _linkText);
    }

    public boolean requestMessage(
    		List<? extends Object> _users, boolean _isUsersMid, String _text, String _altText, String _linkText ){
    	boolean res = false;
        if( this.isMessageWait == false ) {
            if (isKakaoLinkageAndLaunch()) {
                this.isMessageWait = true;
                this.isMessageSuccess = false;
                
                if( _isUsersMid == true )
                {
                    List<String> users = new ArrayList<String>();
                    for( Object obj : _users )
                    {
                    	users.add((String) obj);
                    	SNGUtil.logD("user="+obj);
                    }
                    
                    SNGUtil.logD("text=%s, altText=%s, linkText=%s", _text, _altText, _linkText);
                    List<String> messages = new ArrayList<String>();
                    messages.add(_text); 
                    messages.add(_altText); 
                    messages.add(_linkText); 
                    KakaoSendMessageThread sendMsg = new KakaoSendMessageThread(null, activity.getApplicationContext(), users, messages, this, "finishSendLinkMessage");
                    new Thread(sendMsg, "SendKakaoMessage").start();
                }
                else 
                {
                	List<String> users = new ArrayList<String>();
                    for( Object obj : _users )
                    {
                    	users.add((String) obj);
                    	SNGUtil.logD("user="+obj);
                    }
                	
                    SNGUtil.logD("text=%s, altText=%s, linkText=%s", _text, _altText, _linkText);
                    KakaoArenaRankingSendGameMessageThread sendGameMessage = KakaoArenaRankingSendGameMessageThread.createInstance(null, activity.getApplicationContext(), users.get(0), _text, _altText, this, "finishSendGameMessage" );
                    new Thread(sendGameMessage, "SendKakaoGameMessage").start();
                }
            }
            // Read after the linkage check, so it is false when Kakao is not linked and true once
            // a send thread has been started.
            res = this.isMessageWait;
        }
        return res;
    }
    
    /**
     * Selector named by requestMessage for KakaoSendMessageThread; it unboxes the Integer
     * arguments and forwards them.
     */
    public void finishSendLinkMessage(Integer success, Integer httpStatus, Integer kakaoStatus, JSONObject result )
    {
    	requestMessageResult( success.intValue(), httpStatus.intValue() , kakaoStatus.intValue(), result);
    }
    
    /**
     * Selector named by requestMessage for KakaoArenaRankingSendGameMessageThread; it forwards in
     * the same way.
     */
    public void finishSendGameMessage(Integer success, Integer httpStatus, Integer kakaoStatus, JSONObject result )
    {
    	requestMessageResult( success.intValue(), httpStatus.intValue() , kakaoStatus.intValue(), result);
    }
    
    public void requestMessageResult( Message msg )
    {
        if( this.isMessageWait == true ) {
            this.isMessageWait = false;
            // Reset first so that a failure that matches no named case leaves NOT_DETERMINED
            // instead of an earlier outcome.
            this.kakaoMessageSendResult = KAKAO_MESSAGE_SEND_RESULT_NOT_DETERMINED;
            if( msg.what == 0 ) {
                if( (msg.arg1 == 200 && msg.arg2 == 0) // 성공
                	)
                { 
                    this.isMessageSuccess = true;
                    this.kakaoMessageSendResult = KAKAO_MESSAGE_SEND_RESULT_SUCCESS;
                    SNGUtil.logD("Kakao SendMessage is success: " + msg.what + ", " + msg.arg1 + ", " + msg.arg2 + ", " + msg.obj.toString());
                }
                else if( (msg.arg1 == 200 && msg.arg2 == -31))  //INVIATE CHAT LIMIT 하루에 메세지 전송 회수초과
                {
                	 this.isMessageSuccess = true;	// 실패지만 성공으로 처리
                	 this.kakaoMessageSendResult = KAKAO_MESSAGE_SEND_RESULT_FAILED_BY_EXCEED_LIMIT;
                	 SNGUtil.logD("Kakao SendMessage is EXCEED_INVIATE_CHAT_LIMIT");
                }
                else if( (msg.arg1 == 200 && msg.arg2 == -32))  // 하루에 메세지 전송 전체회수초과
                {
                	this.isMessageSuccess = false;
                	this.kakaoMessageSendResult = KAKAO_MESSAGE_SEND_RESULT_FAILED_BY_DAILY_QUOTA;
                }
                else if( (msg.arg1 == 200 && msg.arg2 == -17))  // 메세지 블럭된 상태
                {
                	this.isMessageSuccess = false;
                	this.kakaoMessageSendResult = KAKAO_MESSAGE_SEND_RESULT_FAILED_BY_MESSAGE_BLOCKED;
                }
                else
                {
                	this.isMessageSuccess = false;
                    SNGUtil.logD("Kakao SendMessage is failed: " + msg.arg1 + ", " + msg.arg2);
                    
                    this.hspNoLoginErrorRetryLogin(msg);
                }
            }
        }
    }
    
    public void requestMessageResult( int success, int httpStatus, int kakaoStatus, JSONObject result )
    {
        if( this.isMessageWait == true ) {
            this.isMessageWait = false;
            this.kakaoMessageSendResult = KAKAO_MESSAGE_SEND_RESULT_NOT_DETERMINED;
            if( (httpStatus == 200 && kakaoStatus == 0) // 성공
            	)
            { 
                this.isMessageSuccess = true;
                this.kakaoMessageSendResult = KAKAO_MESSAGE_SEND_RESULT_SUCCESS;
                SNGUtil.logD("Kakao SendMessage is success: " + success + ", " + httpStatus + ", " + kakaoStatus + ", " + result.toString());
            }
            else if( (httpStatus == 200 && kakaoStatus == -31))  //INVIATE CHAT LIMIT 하루에 메세지 전송 회수초과
            {
            	 this.isMessageSuccess = true;	// 실패지만 성공으로 처리
            	 this.kakaoMessageSendResult = KAKAO_MESSAGE_SEND_RESULT_FAILED_BY_EXCEED_LIMIT;
            	 SNGUtil.logD("Kakao SendMessage is EXCEED_INVIATE_CHAT_LIMIT");
            }
            else if( (httpStatus == 200 && kakaoStatus == -32))  // 하루에 메세지 전송 전체회수초과
            {
            	this.isMessageSuccess = false;
            	this.kakaoMessageSendResult = KAKAO_MESSAGE_SEND_RESULT_FAILED_BY_DAILY_QUOTA;
            }
            else if( (httpStatus == 200 && kakaoStatus == -17))  // 메세지 블럭된 상태
            {
            	this.isMessageSuccess = false;
            	this.kakaoMessageSendResult = KAKAO_MESSAGE_SEND_RESULT_FAILED_BY_MESSAGE_BLOCKED;
            }
            else
            {
            	this.isMessageSuccess = false;
                SNGUtil.logD("Kakao SendMessage is failed: " + httpStatus + ", " + kakaoStatus);
                
                this.hspNoLoginErrorRetryLogin(httpStatus, kakaoStatus);
            }
        }
    }

    public void requestRegRankingScore( int _factor, double _score )
    {
        // Submits only when Kakao is linked. The cast truncates the score toward zero, so 1234.9
        // is sent as 1234. There is no wait flag here, so each call starts its own thread.
        if( this.isKakaoLinkage() ) 
        {
        	KakaoArenaRankingUpdateResultThread updateResult = KakaoArenaRankingUpdateResultThread.createInstance(null, activity.getApplicationContext(), null, (int)_score, 0, null, null, this, "processUpdateResult" );
        	new Thread(updateResult, "kakaoUpdateResult").start();
        }
    }

    /**
     * Selector named in requestRegRankingScore; it only logs.
     */
    public void processUpdateResult() {
    	SNGUtil.logD("Kakao Leaderboard - processUpdateResult");
    }
    
    private boolean isRankingWait = false;
    private boolean isRankingSuccess = false;
    /**
     * Shared by every step of the ranking flow and handed to the selector by reference, so later
     * resets also empty the caller's list.
     */
    private ArrayList<HSPScoreProfile> scoreProfileList = new ArrayList<HSPScoreProfile>();
    private int reqIdx = 0;
    private int reqCount = 0;
    private int reqPeriodIdx = 0;
    private Object rankingReqTar = null;
    private String rankingReqSel = null;
    private Thread loadGameFriendsThread;

    /**
     * Returns false when a ranking request is pending or Kakao is not linked. Otherwise it clears
     * the earlier ranking data, stores the target and starts the friend-loading thread, whose
     * result arrives in loadGameFriendsHandle.
     */
    public boolean requestRankingScoreProfile( Object _tar, String _selector ){
    	boolean res = false;
    	if (this.isRankingWait == false) {
    		if( isKakaoLinkageAndLaunch() ) {
    			rankingReqParamReset();
    			
    			this.isRankingWait = true;
    			this.rankingReqTar = _tar;
    			this.rankingReqSel = _selector;
    			
    			KakaoArenaRankingLoadGameFriendsThread loadGameFriends = KakaoArenaRankingLoadGameFriendsThread.createInstance(loadGameFriendsHandle, activity.getApplicationContext(), _tar, _selector);
    			loadGameFriendsThread = new Thread(loadGameFriends, "kakaoLoadGameFriends");
    			loadGameFriendsThread.start();
    			res = this.isRankingWait;
            }
        }
        return res;
    }

	public void requestRankingScore(ArrayList<HSPScoreProfile> _profiles ){
		// A null list ends the request as a failure; otherwise the flow continues from the
		// scoreProfileList field.
		if( _profiles == null ) {
			this.requestRankingScoreProfileResult( false );
        }
        else
        {
        	this.requestRankingProfile();
        }
	}
    
	
	public void requestRankingProfile()
	{
		// Collects the Kakao user ID of each profile, in list order, and asks HSP for the matching
		// member numbers.
		ArrayList<String> kakaoIds = new ArrayList<String>();
		Iterator<HSPScoreProfile> iterProfile = scoreProfileList.iterator();
		while(iterProfile.hasNext())
		{
			HSPScoreProfile sp = iterProfile.next();
			String KakaoId = sp.getUserId();
			kakaoIds.add(KakaoId);
		}
		
		HSPKakao.queryHSPMemberNos(kakaoIds, new HSPKakao.HSPQueryHSPMemberNosCB() {
			
			@Override
			public void onHSPMemberNosReceive(Map<String, Long> memberNOs, HSPResult error) {
				if( error.isSuccess() )
				{
					SNGUtil.logD("HSPKakao.queryHSPMemberNos() is success - "+memberNOs.toString());
					requestRankingProfileByMemberNo(memberNOs);
				}
				else {
                    SNGUtil.logD("HSPKakao.queryHSPMemberNos() is fail - " + error.getDetail());
                    requestRankingScoreProfileResult(false);
                }
			}
		});
		
		kakaoIds.clear();
	}
	
	public HSPScoreProfile getProfile( ArrayList<HSPScoreProfile> profiles, String kakaoId )
	{
		// Linear search by equals that returns the first profile whose user ID matches; it returns
		// null when nothing matches or when either argument is null.
		HSPScoreProfile sel = null;
		if( profiles != null && kakaoId != null){
			Iterator<HSPScoreProfile> iter = profiles.iterator();
			while( iter.hasNext() ) {
				HSPScoreProfile profile = iter.next();
				
				if(profile.getUserId().equals(kakaoId) ) {
					sel = profile;
					break;
				}
			}
		}
		return sel;
	}
	
	public void setProfileMemberNo( ArrayList<HSPScoreProfile> profiles, String kakaoId , long memberno )
	{
		HSPScoreProfile sel = getProfile(profiles, kakaoId);
		sel.setMemberNo(memberno);
	}
	public void setAllProfileMemberNo( ArrayList<HSPScoreProfile> profiles, Map<String, Long> memberNos )
	{
		// Assigns member numbers only when the map holds exactly one entry per profile. For
		// example, three profiles and a map of three set all three, but three profiles whose IDs
		// include a duplicate give a map of two, and then nothing is assigned.
		if(profiles.size()==memberNos.size()){
			Iterator<String> iterkey = memberNos.keySet().iterator();
			while(iterkey.hasNext())
			{
				String key = iterkey.next();
				long value = memberNos.get(key);
				setProfileMemberNo(profiles, key, value);
			}
		}
	}
	
	public void requestRankingProfileByMemberNo(Map<String, Long> memberNos)
	{
		// Copies the returned member numbers onto the profiles before the list below is built.
		setAllProfileMemberNo(this.scoreProfileList, memberNos);
		
		ArrayList<Long> memberNoList = new ArrayList<Long>();
		Iterator<HSPScoreProfile> iterProfile = scoreProfileList.iterator();
		while(iterProfile.hasNext())
		{
			HSPScoreProfile sp = iterProfile.next();
            long mno = sp.memberNo();
            // Profiles whose member number still equals MEMBERNO_INVALID are left out of the
            // profile load.
            if (mno != MEMBERNO_INVALID) {
            	memberNoList.add(mno);
            }
		}
		
		// Only the success flag of the load is used; the selector receives scoreProfileList, not
		// profileList.
		HSPProfile.loadProfiles(memberNoList, new HSPProfile.HSPLoadProfilesCB() {
            @Override
            public void onProfilesLoad(List<HSPProfile> profileList, HSPResult error) {
                if(error.isSuccess()) {
                	requestRankingScoreProfileResult(true);
                }
                else {
                	requestRankingScoreProfileResult(false);
                }
            }
        });
	}
	
    public void requestRankingScoreProfileResult(boolean _success) {
        // Always invokes the selector with scoreProfileList, even on failure, when that list may
        // be empty or only partly filled; callers tell the cases apart through isRankingSuccess().
        this.isRankingWait = false;
        this.isRankingSuccess = _success;
        Object t = this.rankingReqTar;
        String s = this.rankingReqSel;
        this.rankingReqTar = null;
        this.rankingReqSel = null;
        if(t!=null&&s!=null){
            SNGUtil.performSelector(t, s, new Class[] { ArrayList.class }, new Object[] {this.scoreProfileList});
        }
    }

    public void rankingReqParamReset() {
    	// Also clears scoreProfileList, which is the same object handed to earlier ranking
    	// selectors.
    	this.isRankingWait = false;
        this.isRankingSuccess = false;
        this.scoreProfileList.clear();
        this.reqIdx = 0;
        this.reqCount = 0;
        this.reqPeriodIdx = 0;
        this.rankingReqTar = null;
        this.rankingReqSel = null;
    }

    // 아이템 배송
    private boolean isDeliveryWait = false;
    private Object deliveryReqTar = null;
    private String deliveryReqSel = null;
    /**
     * Transaction ID returned by the platform; requestItemDeliveryFinish needs it to close the
     * delivery.
     */
    private long recvTransactionId = 0;
    /**
     * Purchase results parsed from the server reply; the same list object is handed to the success
     * selector and is cleared afterwards.
     */
    private ArrayList<PayCoinBuyResult> payCoinBuyResultList = new ArrayList<PayCoinBuyResult>();

    /**
     * 아이템 배송리퀘 送信
     */
    public boolean requestItemDelivery( Object _tar, String _selector ) {
        // Returns false when a delivery is already pending. Otherwise it resets the delivery
        // state, stores the target and asks the platform for undelivered items, returning the wait
        // flag as it stands after the call.
        if( this.isDeliveryWait == true ) 
        {
            return false;
        }

        this.isDeliveryWait = true;
        this.deliveryReqTar = _tar;
        this.deliveryReqSel = _selector;
        this.recvTransactionId = 0;
        this.payCoinBuyResultList.clear();

        HSPItemDelivery.requestItemDelivery(new HSPItemDelivery.RequestItemDeliveryCallback() {

            @Override
            public void onRequestItemDelivery(HSPResult error, long transactionId,
                    List<ItemInfo> itemInfoList, String receipt) {

                SNGUtil.logD("onRequestItemDelivery HSPResult=" + (error == null ? "null" : error));
                if( error.isSuccess() )
                {
                    SNGUtil.logD(" requestItemDelivery success !! transactionId = %d", transactionId);
                    if( receipt != null ) SNGUtil.logD("                            receipt = %s ",receipt);
                    
                    recvTransactionId = transactionId;
                    
                    // When items exist, they are reported to the game server, and recvPayCoinBuy
                    // continues once given the reply. With no items, the delivery ends at once as
                    // a success with an empty list.
                    if( itemInfoList.size() > 0 ) {
                        for( ItemInfo hspItemInfo : itemInfoList )
                        {
                            SNGUtil.logD(" transactionId = %d  itemInfo ( itemId = %s itemSeq = %d)",
                                    transactionId, hspItemInfo.getItemId(), hspItemInfo.getItemSequence());
                        }

                        RequestPayCoinBuy req = new RequestPayCoinBuy(recvTransactionId, receipt, itemInfoList);
                        req.postRequest();
                    }
                    else{
                        requestItemDeliveryResultSuccess();
                    }
                }
                else{
                    SNGUtil.logD(" requestItemDelivery ERROR %s ",error);
                    requestItemDeliveryResultError();
                }
            }
        });
        
        return this.isDeliveryWait;
    }
    
    /**
     * 충전 리퀘 응답이 돌아왔다.
     */
    public boolean recvPayCoinBuy( boolean _isSuccess, int _responseCode, JSONObject _recvData ) {

        try{
            // Returns the passed success value, forced to false when no delivery is pending.
            // Errors during handling end the delivery with an empty result but leave the returned
            // value unchanged.
            if( this.isDeliveryWait == false ) 
            {
                _isSuccess = false;
            }
            else{
                if( HttpReceiver.checkRecvDataReadOk(_isSuccess , _responseCode ) )
                {
                    // The list is replaced, not appended to, so each reply starts from a clean
                    // set.
                    this.payCoinBuyResultList.clear();
                    this.payCoinBuyResultList.addAll( PayCoinBuyResult.createListWithRecvData(_recvData) );
                    requestItemDeliveryFinish();
                }
                else{
                    requestItemDeliveryResultError();
                }
            }
        }catch(Exception e){
            SNGUtil.logD("ERROR recvPayCoinBuy Exception reason %s",e);
            requestItemDeliveryResultError();
        }
        return _isSuccess;
    }

    /**
     * 플랫폼의 아이템 配送 종료
     */
    public void requestItemDeliveryFinish() {

        // Only results marked as finished are reported back. An empty selection, or a false return
        // from finishItemDelivery, ends the delivery with an empty list. User data is updated only
        // after the platform accepts the finish.
        ArrayList<Long> itemSeqList = new ArrayList<Long>();
        for( PayCoinBuyResult pcbr : this.payCoinBuyResultList )
        {
            if( pcbr.isFinishDelivery() ) {
                itemSeqList.add(pcbr.getHspItemSeq());
            }
        }
        
        if( itemSeqList.size() <= 0 ) {
            SNGUtil.logD(" requestItemDeliveryFinish ERROR itemSeqList zero");
            requestItemDeliveryResultError();
        }
        else {
            boolean result = HSPItemDelivery.finishItemDelivery(this.recvTransactionId, itemSeqList);
            if (result) {
                SNGUtil.logD(" requestItemDeliveryFinish success");
                UserData.getInstance().updatePayCoinBuy(this.payCoinBuyResultList);
                requestItemDeliveryResultSuccess();
            }
            else {
                SNGUtil.logD(String.format(" requestItemDeliveryFinish ERROR %s ", result));
                requestItemDeliveryResultError();
            }
        }
    }
    
    /**
     * 配送 최종결과를 전달한다.
     */
    public void requestItemDeliveryResultSuccess() {
        // Passes the live list, which requestItemDeliveryResult clears after the selector returns,
        // so a selector that needs the entries later must copy them during the call.
        requestItemDeliveryResult( this.payCoinBuyResultList ); // 얘만 성공.
    }
    public void requestItemDeliveryResultError() {
        // A fresh empty list, so the selector sees the same empty list for a failure as for a
        // successful delivery that had no items.
        requestItemDeliveryResult( new ArrayList<PayCoinBuyResult>() );
    }
    public void requestItemDeliveryResult( ArrayList<PayCoinBuyResult> _payCoinIdList ){
        // The flag and target are released before the selector runs, so a new delivery can start
        // from the callback; the transaction data is cleared only after the callback returns.
        this.isDeliveryWait = false;
        
        Object t = this.deliveryReqTar;
        String s = this.deliveryReqSel;
        this.deliveryReqTar = null;
        this.deliveryReqSel = null;
        
        if (t!=null&&s!=null)
        {
            SNGUtil.performSelector(t, s, new Class[]{ArrayList.class}, new Object[]{_payCoinIdList});
        }
        
        this.recvTransactionId = 0;
        this.payCoinBuyResultList.clear();
    }
    
    
    public boolean openHspWebView(String _url) {
        // Builds a webview URI carrying the URL with _gnbShow set to "false", and returns whether
        // the launcher reported success.
        HSPUiUri uri = HSPUiFactory.getUiUri("webview");
        uri.setParameter("weburl", _url);
        uri.setParameter("_gnbShow", "false");
        return HSPUiLauncher.getInstance().launch(uri).isSuccess();
    }

    public boolean openInquiryWebView() {
        // Each helper takes its URL from Protocol and opens it through openHspWebView.
        String url = Protocol.getLineUrlInquery("SKHEROCOLLECT");
        return openHspWebView(url);
    }
    
    public boolean openHelpWebView() {
        String url = Protocol.getLineUrlHelp();
        return openHspWebView(url);
    }
    
    public boolean openAoscWebView() {
        String url = Protocol.getLineUrlAosc();
        return openHspWebView(url);
    }

    public boolean openSettlementWebView() {
        String url = Protocol.getLineUrlSettlement();
        return openHspWebView(url);
    }
    
	public void resetHspAccount() {
    }

    public boolean isHspLoginWait()  {
        return isHspLoginWait;
    }

    public void setHspLoginWait(boolean isHspLoginWait)  {
        this.isHspLoginWait = isHspLoginWait;
    }

    public boolean isFriendReqWait()  {
        return isFriendReqWait;
    }

    public void setFriendReqWait(boolean isFriendReqWait)  {
        this.isFriendReqWait = isFriendReqWait;
    }

    public boolean isFriendReqSuccess()  {
        return isFriendReqSuccess;
    }

    public void setFriendReqSuccess(boolean isFriendReqSuccess)  {
        this.isFriendReqSuccess = isFriendReqSuccess;
    }

    public boolean isMessageWait()  {
        return isMessageWait;
    }

    public void setMessageWait(boolean isMessageWait)  {
        this.isMessageWait = isMessageWait;
    }

    public boolean isMessageSuccess()  {
        return isMessageSuccess;
    }

    public void setMessageSuccess(boolean isMessageSuccess)  {
        this.isMessageSuccess = isMessageSuccess;
    }

    public boolean isRankingWait()  {
        return isRankingWait;
    }

    public void setRankingWait(boolean isRankingWait)  {
        this.isRankingWait = isRankingWait;
    }

    public boolean isRankingSuccess()  {
        return isRankingSuccess;
    }

    public void setRankingSuccess(boolean isRankingSuccess)  {
        this.isRankingSuccess = isRankingSuccess;
    }

    public ArrayList<HSPScoreProfile> getScoreProfileList()  {
        return scoreProfileList;
    }

    public void setScoreProfileList(ArrayList<HSPScoreProfile> scoreProfileList)  {
        this.scoreProfileList = scoreProfileList;
    }

    public boolean isDeliveryWait()  {
        return isDeliveryWait;
    }

    public void setDeliveryWait(boolean isDeliveryWait)  {
        this.isDeliveryWait = isDeliveryWait;
    }

    /**
     * Returns the live list, which is emptied at the end of every delivery.
     */
    public ArrayList<PayCoinBuyResult> getPayCoinBuyResultList() {
        return payCoinBuyResultList;
    }

    public void setPayCoinBuyResultList(
            ArrayList<PayCoinBuyResult> payCoinBuyResultList)  {
        this.payCoinBuyResultList = payCoinBuyResultList;
    }

    public Date getHspLoginDt() {
        return hspLoginDt;
    }

    public void setHspLoginDt(Date hspLoginDt) {
        this.hspLoginDt = hspLoginDt;
    }

    public byte getHspLineLinkState() {
        return hspLineLinkState;
    }

    public void setHspLineLinkState(byte hspLineLinkState) {
        this.hspLineLinkState = hspLineLinkState;
    }

    /**
     * Set when login fails with the cancel code and never cleared by a later login; only
     * setUserCanceled resets it.
     */
    private boolean isUserCanceled = false;
    public boolean isUserCanceled()  {
        return isUserCanceled;
    }   

    public void setUserCanceled(boolean isUserCanceled) {
        this.isUserCanceled = isUserCanceled;
    }
    
	public HSPManager()  {
        // Re-applies the field defaults, except that reqMemberNo starts at MEMBERNO_INVALID (-1)
        // instead of 0. The Handler field is created before this body runs. The constructor is
        // public, so direct construction bypasses _instance.
        isMidSuccess = false;
        reqMemberNo = MEMBERNO_INVALID;
        MidReqTar = null;
        MidReqSel = null;

        isFriendReqWait = false;
        isFriendReqSuccess = false;
        friendReqType = KAKAO_FRIEND_REQ_TYPE_INVALID;
        friendReqTar = null;
        friendReqSel = null;
        friendReqCnt = 0;
        recvKakaoProfileList = new ArrayList<HSPKakaoProfile>();

        isMessageWait = false;
        isMessageSuccess = false;

        isRankingWait = false;
        isRankingSuccess = false;
        scoreProfileList = new ArrayList<HSPScoreProfile>();
        reqIdx = 0;
        reqCount = 0;
        reqPeriodIdx = 0;
        rankingReqTar = null;
        rankingReqSel = null;

        isDeliveryWait = false;
        deliveryReqTar = null;
        deliveryReqSel = null;
        recvTransactionId = 0;
        payCoinBuyResultList = new ArrayList<PayCoinBuyResult>();

        isUserCanceled = false;
        
    }
}
