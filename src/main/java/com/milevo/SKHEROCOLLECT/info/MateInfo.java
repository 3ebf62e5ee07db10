package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.mate.Mate;
import com.milevo.SKHEROCOLLECT.game.mate.OtherPlayerDetailData;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Friend state and result codes, plus static helpers that pick, sort and label the current user's
 * friend lists.
 */
public class MateInfo {
	
	// 친구 상태
	public static final int MATE_STATE_NO = 0;			// 상태 없음.
	public static final int MATE_STATE_PROP = 1;		// 신청함.
	public static final int MATE_STATE_RECV_PROP = 2;	// 신청받음.
	public static final int MATE_STATE_MATE = 3;		// 친구됨.
	
	// 친구 신청 취소 결과.
	public static final int MATE_PROP_CANCEL_RESULT_SUCCESS = 0;			// 신청자 취소 성공.
	public static final int MATE_PROP_CANCEL_RESULT_ALREADY_MATE = 1;		// 이미 신청 수락됨
	public static final int MATE_PROP_CANCEL_RESULT_ERROR = 2;				// 에러
	
	// 친구 신청 리젝트 결과.
	public static final int MATE_PROP_REPLAY_NG_RESULT_SUCCESS = 0;			// 거절자 거절 성공.
	public static final int MATE_PROP_REPLAY_NG_RESULT_ERROR = 1;			// 에러
	
	// 친구 신청 수락 결과.
	public static final int MATE_PROP_REPLAY_OK_RESULT_SUCCESS = 0;			// 수락자 수락 성공.
	public static final int MATE_PROP_REPLAY_OK_RESULT_ALREADY_MATE = 1;	// 이미 관계성 존재
	public static final int MATE_PROP_REPLAY_OK_RESULT_OTHER_LIMIT = 2;		// 친구수 부족(상대)
	public static final int MATE_PROP_REPLAY_OK_RESULT_MY_LIMIT = 3;		// 친구수 부족(자신)
	public static final int MATE_PROP_REPLAY_OK_RESULT_ERROR = 4;			// 에러
	
	// 친구 신청 결과.
	public static final int MATE_PROP_RESULT_SUCCESS = 0;			// 성공
	public static final int MATE_PROP_RESULT_OTHER_LIMIT = 1;		// 친구수 부족(상대)
	public static final int MATE_PROP_RESULT_MY_LIMIT = 2;			// 친구수 부족(자신)	
	public static final int MATE_PROP_RESULT_ERROR = 3;				// 에러
	
	// 즐겨찾기 등록 결과.
	public static final int MATE_REG_FAVORITE_RESULT_SUCCESS = 0;			// 성공
	public static final int MATE_REG_FAVORITE_RESULT_ALREADY_FAV = 1;		// 이미 등록
	public static final int MATE_REG_FAVORITE_RESULT_NO_MATE = 2;			// 해당 친구 없음
	public static final int MATE_REG_FAVORITE_RESULT_ERROR = 3;			// 에러
	
	// 즐겨찾기 해제 결과.
	public static final int MATE_UNREG_FAVORITE_RESULT_SUCCESS = 0;			// 성공
	public static final int MATE_UNREG_FAVORITE_RESULT_ALREADY_NOFAV = 1;	// 이미 해제됨
	public static final int MATE_UNREG_FAVORITE_RESULT_NO_MATE = 2;			// 해당 친구 없음
	public static final int MATE_UNREG_FAVORITE_RESULT_ERROR = 3;			// 에러
	
	// 친구 분류 타입(탭별 차이).
	public static final int MATE_REFINE_TYPE_INVALID = -1;	 // 없음.
	public static final int MATE_REFINE_TYPE_ALL = 0;		 // 관계 있는 전부.(자동)
	public static final int MATE_REFINE_TYPE_MATE = 1;		 // 친구 타입
	public static final int MATE_REFINE_TYPE_PROP = 2;		 // 친구 신청 타입
	public static final int MATE_REFINE_TYPE_RECV_PROP = 3;	 // 친구 신청 받은 타입
	/**
	 * One past the last refine type, not a valid type itself.
	 */
	public static final int MATE_REFINE_TYPE_MAX = 4;
	
	// 친구 정렬 메뉴 표시용 상태
		public static final int MATE_SORT_MENU_DEFAULT = 0;				// 기본 상태
		public static final int MATE_SORT_MENU_HELPER = 1;				// 도우미 상태	
		public static final int MATE_SORT_MENU_MAX = 2;
			
	// 친구 정렬 타입
		public static final int MATE_SORT_TYPE_INVALID = -1;			// 없음.
		public static final int MATE_SORT_TYPE_NOSORT = 0;				// 정제 그대로.(기본기능)
		public static final int MATE_SORT_TYPE_MATEREGDT_ASC = 1;		// 친구등록시간순(자동/오래된 친구 순)
		public static final int MATE_SORT_TYPE_MATEREGDT_DESC = 2;		// 친구등록시간역순(새로운 친구 순)
		public static final int MATE_SORT_TYPE_MATEPOINT_ASC = 3;		// 친밀도순(친밀도 낮음)
		public static final int MATE_SORT_TYPE_MATEPOINT_DESC = 4;		// 친밀도역순(친밀도 높음)
		public static final int MATE_SORT_TYPE_LMON_HP_ASC = 5;			// HP 순
		public static final int MATE_SORT_TYPE_LMON_HP_DESC = 6;		// HP 역순
		public static final int MATE_SORT_TYPE_LMON_ATK_ASC = 7;		// 공격력 순
		public static final int MATE_SORT_TYPE_LMON_ATK_DESC = 8;		// 공격력 역순
		public static final int MATE_SORT_TYPE_LMON_SPEED_ASC = 9;		// 스피드 순
		public static final int MATE_SORT_TYPE_LMON_SPEED_DESC = 10;	// 스피드 역순
		/**
		 * One past the last sort type. It is also the length that MATESORTTYPE_NAME and each
		 * SORTMENU_SORT_LIST row must have.
		 */
		public static final int MATE_SORT_TYPE_MAX = 11;
		
	// 친구 검색 타입.
	public static final int MATE_SEARCHTYPE_INVALID = -1;				// 지정값이 아님.
	public static final int MATE_SEARCHTYPE_LEVEL = 0;					// 레벨 검색
	public static final int MATE_SEARCHTYPE_LEVEL_ENTRUST = 1;			// 레벨 검색(의뢰 중)
	public static final int MATE_SEARCHTYPE_LINE = 2;					// LINE 동기화 검색
	public static final int MATE_SEARCHTYPE_LINE_ENTRUST = 3;			// LINE 동기화 검색(의뢰 중)
	
	// 친구 도우미 지정 결과.
	public static final int SET_HELPERSLOT_RESULT_SUCCESS = 0;
	public static final int SET_HELPERSLOT_RESULT_NO_MATE = 1;
	public static final int SET_HELPERSLOT_RESULT_ERROR = 2;
	
	// 원정 도우미 슬롯 번호.
	public static final int HELPERSLOT_NONE = 0;					// 도우미 없음.
	public static final int HELPERSLOT_ONE = 1;						// 친구 도우미 1
	public static final int HELPERSLOT_TWO = 2;						// 친구 도우미 2
	
	// 용기 보내기 결과.
	public static final int GUTS_RESULT_SUCCESS = 0;				// 성공
	public static final int GUTS_RESULT_CNT_LIMIT = 1;				// 하루 보낼 수 있는 신청 수 넘음
	public static final int GUTS_RESULT_NO_MATE = 2;				// 해당 친구가 없음.
	public static final int GUTS_RESULT_ERROR = 3;					// 에러
	
	// 답글 보내기 결과.
	public static final int COMMENT_RESULT_SUCCESS = 0;				// 성공
	public static final int COMMENT_RESULT_ERROR = 1;				// 에러
	
	// 친구 해체 결과.
	public static final int MATE_DISSOLVE_RESULT_SUCCESS = 0;			// 성공
	public static final int MATE_DISSOLVE_RESULT_CNT_LIMIT = 1;			// 하루 친구해체 할수 있는 횟수 이상임.
	public static final int MATE_DISSOLVE_RESULT_NO_MATE = 2;			// 해당 친구가 없음.
	public static final int MATE_DISSOLVE_RESULT_ERROR = 3;				// 에러
	
	// 정렬 메뉴에 명시.
	public static final String[] MATESORTTYPE_NAME = {
		"정렬 안 함",
		"오래된 친구 순", 
		"새로운 친구 순", 
		"친밀도 낮은 순", 
		"친밀도 높은 순",
		"HP 낮은 순",
		"HP 높은 순",
		"공격력 낮은 순",
		"공격력 높은 순",
		"스피드 낮은 순",
		"스피드 높은 순"
	};

	// 정렬 메뉴에 따른 리스트.(기본 탭 정렬, 도우미 탭 정렬)
	public static final int[][] SORTMENU_SORT_LIST = {
		{MATE_SORT_TYPE_MATEPOINT_DESC, MATE_SORT_TYPE_MATEREGDT_ASC, MATE_SORT_TYPE_MATEREGDT_DESC, -1, -1, -1, -1, -1, -1, -1, -1},
		{MATE_SORT_TYPE_LMON_HP_DESC, MATE_SORT_TYPE_LMON_ATK_DESC, MATE_SORT_TYPE_LMON_SPEED_DESC, -1, -1, -1, -1, -1, -1, -1, -1}
	};
	
	
	// 친구 분류 타입에 따라 리스트 반환.
	public static ArrayList<Mate> getRefineMateList(int _mateRefineType)
	{
		// Any type not listed below leaves the result null. getSortMateList dereferences it, so
		// callers must pass a listed type.
		UserData userData = UserData.getInstance();
		ArrayList<Mate> retList = null;
		
		// 타입에 따라 리스트 지정.
		switch(_mateRefineType) {
		case MateInfo.MATE_REFINE_TYPE_MATE:
			retList = userData.getMyMateData().getMateList();
			break;
		case MateInfo.MATE_REFINE_TYPE_PROP:
			retList = userData.getMyMateData().getPropMateList();
			break;
		case MateInfo.MATE_REFINE_TYPE_RECV_PROP:
			retList = userData.getMyMateData().getRecvPropMateList();
			break;
			
		case MateInfo.MATE_REFINE_TYPE_ALL:
			// ALL returns the same list as MATE. Only the comparators chosen in getSortMateList
			// differ.
			retList = userData.getMyMateData().getMateList(); // 친구 목록만 사용.
			break;
		default:
			break;
		}	
		return retList;
	}
		
	// 친구 정렬 타입에 따라 정렬된 리스트 반환.
	public static ArrayList<Mate> getSortMateList(int _mateRefineType, int _mateSortType)
	{
		ArrayList<Mate> refineList = MateInfo.getRefineMateList(_mateRefineType);
		ArrayList<Mate> sortList = new ArrayList<Mate>();

		// Sorting works on an array copy, so the list held in user data keeps its order. Callers
		// always get a new list.
		Mate[] array = refineList.toArray(new Mate[0]);
		// 타입에 따라 정렬.
		switch(_mateSortType) {
			
		case MateInfo.MATE_SORT_TYPE_LMON_HP_ASC:
			Arrays.sort(array, (new OtherPlayerDetailData()).new MonHpComparator(true));
			break;
		case MateInfo.MATE_SORT_TYPE_LMON_HP_DESC:
			Arrays.sort(array, (new OtherPlayerDetailData()).new MonHpComparator(false));
			break;
		case MateInfo.MATE_SORT_TYPE_LMON_ATK_ASC:
			Arrays.sort(array, (new OtherPlayerDetailData()).new MonAttackComparator(true));
			break;
		case MateInfo.MATE_SORT_TYPE_LMON_ATK_DESC:
			Arrays.sort(array, (new OtherPlayerDetailData()).new MonAttackComparator(false));
			break;
		case MateInfo.MATE_SORT_TYPE_LMON_SPEED_ASC:
			Arrays.sort(array, (new OtherPlayerDetailData()).new MonSpeedComparator(true));
			break;
		case MateInfo.MATE_SORT_TYPE_LMON_SPEED_DESC:
			Arrays.sort(array, (new OtherPlayerDetailData()).new MonSpeedComparator(false));
			break;
		case MateInfo.MATE_SORT_TYPE_MATEPOINT_ASC:
			// The ALL tab uses the Auto comparators. Other tabs use the plain comparator, with
			// true meaning ascending.
			if(_mateRefineType==MateInfo.MATE_REFINE_TYPE_ALL) {
				Arrays.sort(array, (new OtherPlayerDetailData()).new AutoASCMatePointComparator());
			}else {
				Arrays.sort(array, (new OtherPlayerDetailData()).new MatePointComparator(true));
			}
			break;			
		case MateInfo.MATE_SORT_TYPE_MATEPOINT_DESC:
			if(_mateRefineType==MateInfo.MATE_REFINE_TYPE_ALL) {
				Arrays.sort(array, (new OtherPlayerDetailData()).new AutoDESCMatePointComparator());
			}else {
				Arrays.sort(array, (new OtherPlayerDetailData()).new MatePointComparator(false));
			}
			break;
		case MateInfo.MATE_SORT_TYPE_MATEREGDT_ASC:
			if(_mateRefineType==MateInfo.MATE_REFINE_TYPE_ALL) {
				Arrays.sort(array, (new OtherPlayerDetailData()).new AutoASCMateRegDtComparator());
			}else {
				Arrays.sort(array, (new OtherPlayerDetailData()).new MateRegDtComparator(true));
			}
			break;
		case MateInfo.MATE_SORT_TYPE_MATEREGDT_DESC:
			if(_mateRefineType==MateInfo.MATE_REFINE_TYPE_ALL) {
				Arrays.sort(array, (new OtherPlayerDetailData()).new AutoDESCMateRegDtComparator());
			}else {
				Arrays.sort(array, (new OtherPlayerDetailData()).new MateRegDtComparator(false));
			}
			break;
		}
		
		sortList.addAll(Arrays.asList(array));
		return sortList;
	}
		
	// 친구 정렬 타입 이름 반환.
	public static String getSortName(int _mateSortType) 
	{
		// Anything outside 0..MATE_SORT_TYPE_MAX-1 gives "" instead of an out-of-range array
		// index.
		if((_mateSortType<0)||(MATE_SORT_TYPE_MAX<=_mateSortType)) {
			return "";
		}else {
			return MATESORTTYPE_NAME[_mateSortType];
		}
	}
	
	// 정렬 메뉴 타입에 따른 정렬 타입 리스트 가져오기.
	public static ArrayList<Integer> getSortTypeList(int _mateSortMenu)
	{
		// A menu value at or above MATE_SORT_MENU_MAX falls back to the default menu.
		int idx = ((_mateSortMenu<MATE_SORT_MENU_MAX) ? _mateSortMenu : MATE_SORT_MENU_DEFAULT);		
		ArrayList<Integer> retArray = new ArrayList<Integer>();
		for(int i=0; i<MATE_SORT_TYPE_MAX; i++) {
			int sort = SORTMENU_SORT_LIST[idx][i];
			if(sort!=-1) {
				retArray.add(sort);
			}
		}
		return retArray;
	}
	
	// 정렬 타입 유효성 체크.
	public static int checkSortType(int _mateSortMenu, int _mateSortType) 
	{
		ArrayList<Integer> sortList = getSortTypeList(_mateSortMenu);
		
		// 타입 존재 하는지 체크.
		for(Integer sort : sortList) {
			// The Integer is unboxed here, so this compares values, not references.
			if(sort==_mateSortType) {
				return _mateSortType;
			}
		}
		// An unknown type becomes the menu's first entry. For example, menu 1 with type 1 returns
		// 6 (HP descending).
		_mateSortType = sortList.get(0); // 없으면 첫 번째 정렬 타입
		return _mateSortType;
	}
	
	// 사용자 친구 수 표시.
	public static String getMateCntStr(int _cnt) 
	{
		return getMateCntStr(_cnt, 0);
	}
	
	// 사용자 친구 수 표시.
	public static String getMateCntStr(int _cnt, int _cntMax) 
	{
		// A max of 0 or less leaves the max out. For example, (5, 0) gives "5명" and (5, 30) gives
		// "5/30명".
		if(_cntMax<=0) {
			return String.format("%d%s",_cnt,"명");
		}else {
			return String.format("%d/%d%s",_cnt, _cntMax,"명");
		}
	}
	
	// 자신의 친구수 표시
	public static String getMyMateCntStr() 
	{
		UserData userData = UserData.getInstance();
		return getMateCntStr(userData.getMyMateData().getMateCnt(), userData.getMaxFriendNum());
	}
	
	// 친밀도 표시
	public static String getMatePointStr(int _matePoint) 
	{
		return String.format("%d%s",_matePoint, "SNGP");
	}
	
	// 추가 가능한 자신의 친구수 구하기.
	public static int getMyMateCntSpace() {
		UserData userData = UserData.getInstance();
		// Clamped at 0 in case the count is above the max. For example, max 30 and count 32 gives
		// 0, not -2.
		int space = userData.getMaxFriendNum() - userData.getMyMateData().getMateCnt();
		if(space<0) {
			space = 0;
		}
		
		return space;
	}
	
	// 친구수 최대 여부.
	public static boolean checkMyMateCntMax()
	{
		// True both when the list is exactly full and when the count is above the max.
		return (getMyMateCntSpace()<=0);
	}
	
	// 추가 가능한 자신의 친구 신청 가능한 수 구하기.
	public static int getMyMatePropCntSpace() {
		UserData userData = UserData.getInstance();
		// This uses getAllMateCnt, where getMyMateCntSpace uses getMateCnt, so the two spaces can
		// differ. It is also clamped at 0.
		int space = userData.getMaxFriendNum() - userData.getMyMateData().getAllMateCnt();
		if(space<0) {
			space = 0;
		}
		
		return space;
	}
	
	// 친구 신청 보내기 가능 체크.
	public static boolean checkMyMatePropCntOk()
	{
		return (getMyMatePropCntSpace()>0);
	}
	
}
