package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;

import org.json.JSONObject;

/**
 * Singleton that holds the LINE message texts received as data. The static getters fall back to
 * built-in texts when a stored text is empty.
 */
public class LineLinkageInfo {
	
	// 전송 메세지 타입.
	public static final int LINE_MSG_W_TYPE_INVITE = 0;	// 초대
	public static final int LINE_MSG_W_TYPE_GUTS = 1;	// 용기 전송
	public static final int LINE_MSG_W_TYPE_BATTLE = 2;	// 배틀 전송
	
	// 랭킹 보기 아레나 버전 숫자.
	public static final int LINE_RANKING_ARENA_VS_NUM = 1; 
	
	// 캠페인 ID
	public static final int LINE_INVAITE_CAMPAIGNID_INVALIT = 0;	//	잘못된 캠페인ID
	
	// 친구의 초대 리워드 결과.
	public static final int LINE_INVITE_REWARD_RESULT_SUCCESS = 0;	//	받기 성공.
	public static final int LINE_INVITE_REWARD_RESULT_INVITED = 1;	//	이미 초대되었음
	public static final int LINE_INVITE_REWARD_RESULT_ERROR = 2;	//	에러.
	
	// 용기 보내기 상태
	public static final int LINE_GUTS_STATE_OK = 0;				//	신청 가능
	public static final int LINE_GUTS_STATE_TODAY_END = 1;		//	오늘 신청 종료
	public static final int LINE_GUTS_STATE_NO_CHARA = 2;		//	캐릭터 없음
	public static final int LINE_GUTS_STATE_MY_SELF = 3;		//	자기 자신
	
	// 용기 보내기 받기 상태.
	public static final int LINE_GUTS_GO_GETSTATE_INVALID = -1;	//	지정값이 아님
	public static final int LINE_GUTS_GO_GETSTATE_OUT_LENGTH = 0;	//	범위 밖
	public static final int LINE_GUTS_GO_GETSTATE_GET = 1;		//	받음
	public static final int LINE_GUTS_GO_GETSTATE_GET_LIMIT = 2;	//	받기 한도
	
	// 용기 메시지 보내기 결과.
	public static final int LINE_GUTS_RESULT_SUCCESS = 0;		//	성공
	public static final int LINE_GUTS_RESULT_CNT_LIMIT = 1;		//	하루 보낼 수 있는 횟수 초과
	public static final int LINE_GUTS_RESULT_NO_CHARA = 2;		//	캐릭터 없음
	public static final int LINE_GUTS_RESULT_ERROR = 3;			//	에러
		
	// 단일톤 인스턴스.
	private static LineLinkageInfo instance = null;
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized LineLinkageInfo getInstance() {
		if(instance==null) {
			instance = new LineLinkageInfo();
		}
		return instance;
	}

	// 친구 초대 메세지.
	private String inviteText = null;
	// altText
	private String inviteAltText = null;
	
	// 용기 보내기 메세지.
	private String lineGutsText = null;
	// altText
	private String lineGutsAltText = null;
	
	
	// 생성자.
	private LineLinkageInfo() {
	}
	
	// 친구 초대 메세지 분석후 설정.
	public void setInviteTextFromRecvData(JSONObject _recvData) {
		// A missing or 0 campaignId clears both invite texts, so getText and getAltText return the
		// built-in invite message.
		int campaignId = _recvData.optInt("campaignId", LineLinkageInfo.LINE_INVAITE_CAMPAIGNID_INVALIT);
		if(campaignId!=LineLinkageInfo.LINE_INVAITE_CAMPAIGNID_INVALIT) {
			// A missing key stores "", not null. new String(char[]) gives an independent String.
			inviteText = new String(_recvData.optString("text","").toCharArray());
			inviteAltText = new String(_recvData.optString("altText","").toCharArray());
		}else {
			inviteText = null;
			inviteAltText = null;
		}
	}
	
	// 친구 초대 메세지 설정.
	public void setInviteText(String _inviteText, String _inviteAltText) {
		inviteText = _inviteText;
		inviteAltText = _inviteAltText;
	}
	
	// 친구 초대 메세지 해제.
	public void releaseInviteText() {
		inviteText = null;
		inviteAltText = null;
	}
	
	// 용기 보내기 메세지 설정.
	public void setLineGutsTextFromRecvData(JSONObject _recvData) {
		// There is no campaign check here, unlike the invite texts. Every call overwrites both
		// fields, with "" for missing keys.
		lineGutsText = new String(_recvData.optString("lineGutsText","").toCharArray());
		lineGutsAltText = new String(_recvData.optString("lineGutsAltText","").toCharArray());
	}
	
	// 용기 보내기 메세지 해제.
	public void releaseLineGutsText() {
		lineGutsText = null;
		lineGutsAltText = null;
	}
	
	// 전송 메세지.
	public static String getText(int _lineMsgWType) 
	{
		// An unknown message type returns "".
		String retStr = "";
		switch(_lineMsgWType) {
		case LINE_MSG_W_TYPE_INVITE:
		{
			LineLinkageInfo llInfo = LineLinkageInfo.getInstance();
			if(SNGUtil.checkStrEmpty(llInfo.inviteText)) {
				retStr = "용자 퀘스트에 당신을 초대합니다.\n친구가 되면 뽑기 포인트를 주고받을 수 있습니다.";
			}else {
				retStr = llInfo.inviteText;
			}
		}break;
			
		case LINE_MSG_W_TYPE_GUTS: // 용기 전송.
		{
			LineLinkageInfo llInfo = LineLinkageInfo.getInstance();
			if(SNGUtil.checkStrEmpty(llInfo.lineGutsText)) {
				retStr = "용자 퀘스트 뽑기 포인트를 보냈습니다!";
			}else {
				retStr = llInfo.lineGutsText;
			}
		}break;
			
		case LINE_MSG_W_TYPE_BATTLE: // 배틀 전송
			// The battle text is fixed and cannot be replaced by received data.
			retStr = " 용자 퀘스트에서 배틀을 했어.\n결과는 비밀이야!";
			break;			
		}
		return retStr;
	}
	
	// alt 전송 메세지.
	public static String getAltText(int _lineMsgWType) 
	{
		String retStr = "";
		switch(_lineMsgWType) {
		case LINE_MSG_W_TYPE_INVITE: // 초대 보내기.
		{
			LineLinkageInfo llInfo = LineLinkageInfo.getInstance();
			if(SNGUtil.checkStrEmpty(llInfo.inviteAltText)) {
				retStr = "용자 퀘스트에 당신을 초대합니다.\n친구가 되면 뽑기 포인트를 주고받을 수 있습니다.\nhttp://link.example/a95";
			}else {
				retStr = llInfo.inviteAltText;
			}
		}break;
		
		case LINE_MSG_W_TYPE_GUTS: // 용기 전송.
		{
			LineLinkageInfo llInfo = LineLinkageInfo.getInstance();
			if(SNGUtil.checkStrEmpty(llInfo.lineGutsAltText)) {
				retStr = "용자 퀘스트 뽑기 포인트를 보냈습니다!";
			}else {
				retStr = llInfo.lineGutsAltText;
			}
		}break;
			
		case LINE_MSG_W_TYPE_BATTLE: // 배틀 전송
			retStr = "용자 퀘스트에서 배틀을 했어.\n결과는 비밀이야!\nhttp://link.example/a95";
			break;
		}
		return retStr;
	}
	
	// 링크용 전송 메세지.
	public static String getLink(int _lineMsgWType) 
	{
		// All three types currently return the same link label. An unknown type returns "".
		String retStr = "";
		switch(_lineMsgWType) {
		case LINE_MSG_W_TYPE_INVITE:
			retStr = "지금 바로 플레이하기";
			break;
		case LINE_MSG_W_TYPE_GUTS: // 용기 전송.
			retStr = "지금 바로 플레이하기";
			break;
		case LINE_MSG_W_TYPE_BATTLE: // 배틀 전송
			retStr = "지금 바로 플레이하기";
			break;
		}
		return retStr;
	}

}
