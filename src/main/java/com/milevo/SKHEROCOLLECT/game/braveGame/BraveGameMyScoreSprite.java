package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.info.BraveGameInfo;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

/*
 * 대회 포인트, 등수, 랭킹 표시용 스프라이트
 */
public class BraveGameMyScoreSprite extends CCSpriteEx {

	// 이팩트 종류
	public static final int BGMS_EFF_POINT = 0;		// 대회 포인트
	public static final int BGMS_EFF_RANK = 1;		// 대회 순위
	/**
	 * This sizes all per-effect arrays. The index order also sets playback order, with points
	 * before rank.
	 */
	public static final int BGMS_EFF_MAX = 2;		
	
	// z간격
	public static final int BGMS_S_Z_BG = 0;
	public static final int BGMS_S_Z_FRAME = 1;
	public static final int BGMS_S_Z_LABEL = 2;
	public static final int BGMS_S_Z_MON = 3;
	public static final int BGMS_S_Z_NUM = 4;
	/**
	 * The effect layer is drawn above numbers, cards and labels.
	 */
	public static final int BGMS_S_Z_EFF = 5;
	
	// 텍스트 이팩트 파일
	private static final String[] texteff1 = {
		"ips_ef_t_txteff_black02.dat",	// 어두운 배경, 상태바, 중앙(0) 위치
		"ips_ef_t_txteff_05_1.dat",	// 이팩트
		"ips_ef_t_txteff_05_2.dat",	// 텍스트
		"ips_ef_t_txteff_04_1.dat",	// +
		"ips_ef_t_txteff_04_2.dat",	// 숫자증가분
	};	
	/**
	 * Entries 1 and 2 differ from texteff1. Entries 0, 3 and 4 are shared.
	 */
	private static final String[] texteff2 = {
		"ips_ef_t_txteff_black02.dat",	// 어두운 배경, 상태바, 중앙(0) 위치
		"ips_ef_t_txteff_06_1.dat",	// 이팩트
		"ips_ef_t_txteff_06_2.dat",	// 텍스트
		"ips_ef_t_txteff_04_1.dat",	// +
		"ips_ef_t_txteff_04_2.dat",	// 숫자증가분
	};
	
	// 최종 랭크
	private int braveGameRank;
	// 대회 포인트
	private int braveGamePoint;	
	// 피버 표시 여부
	private boolean isFeverView;
	
	// 타이틀 스프라이트
    private CommonLineTitleSprite lineTitleSprite;  
    // 선택된 몬스터 스프라이트
    private MonCardSprite monCardSprite;
    // 대회 순위 표시 스프라이트
    private NumSprite rankSprite;
    // 대회 x위 글자
    private CCLabelEx rankLabel;
    // 대회 포인트 표시 스프라이트
    private NumSprite pointSprite;
    // 대회 vs 횟수
    private CCLabelEx vsCntLabel;
    // 대회 승률
    private CCLabelEx winPerLabel;

    // 최하단 라인 스프라이트
    private CommonBgSprite btmLineSprite;	
	
	// 종료후 호출할 객체
	private Object endTar;
	private String endSel;
	
	// 이팩트 관련
	private boolean isEffPlay;
	private boolean isSePlayWait;
	private boolean isSePlaying;
	private int seCnt;
	// 이팩트 가능 여부
	private boolean[] isEffPlayEnableArray = new boolean[BGMS_EFF_MAX];
	// 숫자 카운트 재생 체크
	private boolean[] isEffPlayCntArray = new boolean[BGMS_EFF_MAX];	
	// 표시용 숫자
	private float[] nowNumArray = new float[BGMS_EFF_MAX];
	private float[] diffNumArray = new float[BGMS_EFF_MAX];
	private int[] targetNumArray = new int[BGMS_EFF_MAX];
	// FrameCnt
	private int[] frameCntArray = new int[BGMS_EFF_MAX];
	private int[] delayFrameArray = new int[BGMS_EFF_MAX];
	// AddNum
	private NumSprite[] addNumSpriteArray = new NumSprite[BGMS_EFF_MAX];
	// 이팩트 스프라이트
	private FlashSpriteVer2[] effAniArray = new FlashSpriteVer2[BGMS_EFF_MAX];
	
	
	/*
	 * 데이터로부터 스프라이트 생성
	 */
	public static BraveGameMyScoreSprite nodeWithBraveGameBattlePlayer(BraveGameBattlePlayer _braveGameBattlePlayer, boolean isParentScene) {
		BraveGameMyScoreSprite obj;		
		// A missing player shows all zeros. Fever is always off for battle players.
		if (_braveGameBattlePlayer == null)
			obj = BraveGameMyScoreSprite.nodeWithBGParam(0, 0, 0, 0, 0, false, isParentScene);
		else
			obj = BraveGameMyScoreSprite.nodeWithBGParam(_braveGameBattlePlayer.getBraveGameRank(),
					_braveGameBattlePlayer.getBraveGamePoint(), _braveGameBattlePlayer.braveGameVSCnt(),
					_braveGameBattlePlayer.getBgLeaderMonsterId(), _braveGameBattlePlayer.getAtkBGWinCnt(), false, isParentScene);
	       
         return obj;
	}
	
	/*
	 * 유저데이터로부터 스프라이트 생성
	 */
	public static BraveGameMyScoreSprite nodeWithUserData(BraveGameKey _bgk, boolean isParentScene) {
		UserData userData = UserData.getInstance();
		BraveGame braveGame = userData.getMyBraveGameData().getBraveGame(_bgk);
		
		BraveGameMyScoreSprite obj;
		if (braveGame == null)
			obj = BraveGameMyScoreSprite.nodeWithBGParam(0, 0, 0, 0, 0, false, isParentScene);
		else
			obj = BraveGameMyScoreSprite.nodeWithBGParam(braveGame.getBraveGameRank(),
					braveGame.getBraveGamePoint(), braveGame.braveGameVSCnt(),
					braveGame.getBgLeaderMonsterId(), braveGame.getAtkBGWinCnt(), braveGame.isFever(), isParentScene);
	       
         return obj;
	}
	
	public static BraveGameMyScoreSprite nodeWithBGParam(int _braveGameRank, int _braveGamePoint, int _braveGameVSCnt, int _bgLeaderMonsterId, int _atkBGWinCnt,  boolean _isFever, boolean isParentScene) {
		BraveGameMyScoreSprite obj = BraveGameMyScoreSprite.sprite("ips_t_states_01.png", isParentScene);
		obj.initWithBGParam(_braveGameRank, _braveGamePoint, _braveGameVSCnt, _bgLeaderMonsterId, _atkBGWinCnt, _isFever);
	    	     
	    return obj;
	}
	
	public static BraveGameMyScoreSprite sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		BraveGameMyScoreSprite sprite = new BraveGameMyScoreSprite(texture, fileName, isParentScene);
		return sprite;
	}	
	
	private BraveGameMyScoreSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}
	
	public void initWithBGParam(int _braveGameRank, int _braveGamePoint, int _braveGameVSCnt, int _bgLeaderMonsterId, int _atkBGWinCnt,  boolean _isFever) {
		// These are zeroed before the loop below, so getViewNum starts every effect at 0.
		isFeverView = false;
        braveGamePoint = 0;		// 대회 포인트
        braveGameRank = 0;		// 최종 등수
		
		// 타이틀 설정
        lineTitleSprite = CommonLineTitleSprite.nodeWithTitleMsg("대회 전적", false);
        lineTitleSprite.setPosition(160.0f, 59.0f, true);
		addChild(lineTitleSprite, BGMS_S_Z_FRAME);			
        
		// 대표 몬스터 카드 스프라이트
		monCardSprite = null;
		
		// 대회 순위 표시 스프라이트
		rankSprite = NumSprite.nodeWithNumType(16, false);
		rankSprite.setPosition(CGPoint.ccp(184.0f, 16.0f), true);
		rankSprite.setAnchorPoint(CGPoint.ccp(1.0f, 0.5f));
		addChild(rankSprite, BGMS_S_Z_LABEL);
		
		// 대회 ~위 글자
		rankLabel = CCLabelEx.labelWithStringHiraW3("", 18.0f);
		rankLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 204.0f, 11.0f, 1.0f, 0.5f, true);
		addChild(rankLabel, BGMS_S_Z_LABEL);		
		
		// 포인트 표시 스프라이트
		pointSprite = null;
		
		// 대회 vs 횟수
		vsCntLabel = null;
		
		// 대회 승률
		winPerLabel = null;
		
		// 이팩트 종료후 호출할 객채
		endTar = null;
		endSel = null;
		
		// 이팩트 관련
		isEffPlay = false;
		isSePlayWait = false;
		isSePlaying = false;
		seCnt = 0;
		
		for (int i = 0; i < BGMS_EFF_MAX; ++i) {
			isEffPlayEnableArray[i] = false;
			isEffPlayCntArray[i] = false;
			nowNumArray[i] = getViewNum(i);
			diffNumArray[i] = 0;
			targetNumArray[i] = (int)nowNumArray[i];
			frameCntArray[i] = 0;
			delayFrameArray[i] = 0;
			addNumSpriteArray[i] = null;
			effAniArray[i] = null;
		}
		
		// 갱신처리
        refresh(_braveGameRank, _braveGamePoint, _braveGameVSCnt, _bgLeaderMonsterId, _atkBGWinCnt, _isFever);
	}
	

	/*
	 * 갱신처리
	 */
	public void refreshBraveGameBattlePlayer(BraveGameBattlePlayer _braveGameBattlePlayer) {
		if (_braveGameBattlePlayer == null)
			refresh(0, 0, 0, 0, 0, false);
		else
			refresh(_braveGameBattlePlayer.getBraveGameRank(),
					_braveGameBattlePlayer.getBraveGamePoint(),
					_braveGameBattlePlayer.braveGameVSCnt(),
					_braveGameBattlePlayer.getBgLeaderMonsterId(),
					_braveGameBattlePlayer.getAtkBGWinCnt(), false);	
	}
	
	/*
	 * 갱신처리
	 */
	public void refreshUserData(BraveGameKey _bgk) {
		UserData userData = UserData.getInstance();
		BraveGame braveGame = userData.getMyBraveGameData().getBraveGame(_bgk);
		
		if (braveGame == null)
			refresh(0, 0, 0, 0, 0, false);
		else
			refresh(braveGame.getBraveGameRank(), 
					braveGame.getBraveGamePoint(), braveGame.braveGameVSCnt(), 
					braveGame.getBgLeaderMonsterId(), braveGame.getAtkBGWinCnt(), braveGame.isFever());	
	}	
	
	/*
	 * 갱신처리
	 */
	public void refresh(int _braveGameRank, int _braveGamePoint, int _braveGameVSCnt, int _bgLeaderMonsterId, int _atkBGWinCnt, boolean _isFever) {
		// 선택된 몬스터 스프라이트 갱신
        if ( monCardSprite != null ) {
        	removeChild(monCardSprite, true);
        	monCardSprite = null;
        }
        if ( monCardSprite == null && _bgLeaderMonsterId != 0 ) {
        	monCardSprite = MonCardSprite.nodeWithMonsterSeq(1, 0L, _bgLeaderMonsterId, false);
    		// The card is shown only for a nonzero leader monster id. Any previous card is always
    		// removed first.
    		monCardSprite.setPosition(298.0f, (getHeight() / 2.0f), true); // Wrap-Content 처리에 의해 좌표를 Center 기준으로 잡는다
    		monCardSprite.changeScale(38.0f, 50.0f);
    		addChild(monCardSprite, BGMS_S_Z_MON);            	
        }
        
        // 등수 스프라이트 설정
        setViewRank(_braveGameRank);
        // This stops any running rank count so it cannot overwrite the refreshed value on a later
        // tick.
        stopCnt(BGMS_EFF_RANK);
        
        // 대회 vs 횟수
        vsCntLabel = refreshLabel(vsCntLabel, BraveGameInfo.getBraveGameVSCntStr(_braveGameVSCnt), CCLabelEx.getFontNameHiraW3(), 12.0f, ColorConst.FONT_COLOR_BLACK,
				CGPoint.ccp(276.0f, 29.0f), CGPoint.ccp(1.0f, 0.5f), false, true);        
        
        // 승률 설정
 		winPerLabel = refreshLabel(winPerLabel, GameManager.gamePercentStr(_atkBGWinCnt, _braveGameVSCnt), CCLabelEx.getFontNameHiraW3(), 12.0f, ColorConst.FONT_COLOR_BLACK,
				CGPoint.ccp(276.0f, 8.0f), CGPoint.ccp(1.0f, 0.5f), false, true);               
        
        // 포인트 스프라이트 설정
        refreshFever(_isFever, _braveGamePoint);
	}
	
	/*
	 * 피버 갱신
	 */
	public void refreshFeverUserData(BraveGameKey _bgk) {
		UserData userData = UserData.getInstance();
		BraveGame braveGame = userData.getMyBraveGameData().getBraveGame(_bgk);
		
		if (braveGame == null)
			refreshFever(false);
		else
			refreshFever(braveGame.isFever());	
	}
	
	/*
	 * 피버 갱신
	 */
	public void refreshFever(boolean _isFever) {
		refreshFever(_isFever, braveGamePoint);
	}
	
	/*
	 * 피버 갱신
	 */
	public void refreshFever(boolean _isFever, int _braveGamePoint) {
		// 포인트 스프라이트 설정
		if (pointSprite == null || isFeverView != _isFever) {
			if (pointSprite != null) {
				removeChild(pointSprite, true);
				pointSprite = null;
			}
			
	        // 포인트 스프라이트 설정
	        int numType = 14;
	        if (_isFever)
	        	numType = 15;
			pointSprite = NumSprite.nodeWithNumType(numType, false);
			pointSprite.setPosition(102.0f, 22.0f, true);
			pointSprite.setAnchorPoint(1.0f, 0.5f);
			addChild(pointSprite, BGMS_S_Z_LABEL);	 			
		}
		
		// setViewPoint stores the value only when pointSprite exists, so this must follow its
		// creation.
		setViewPoint(_braveGamePoint);
		stopCnt(BGMS_EFF_POINT);
		// This is recorded last so the next call compares against the style now shown.
		isFeverView = _isFever;
	}
	
	/*
	 * 업데이트 처리
	 */
	public void updateProcess() {
		if (isEffPlay) {
			boolean isAllPlayEnd = true;
			for (int i = 0; i < BGMS_EFF_MAX; ++i) {
				// 상태 업데이트 처리
				updateEffCnt(i);
				// 이팩트 재생중 상태 체크
				if (checkPlayEff(i))
					isAllPlayEnd = false;
			}
			
			// 카운팅 효과음 처리
			if (isSePlaying) {
				// This throttles the count sound. After a play, one more tick must pass. Label
				// changes in that window are merged into a single queued play.
				if (seCnt >= 1) {
					isSePlaying = false;
					seCnt = 0;
					// 대기중이 있으면 재생
					if (isSePlayWait) {
						isSePlaying = true;
						isSePlayWait = false;
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_BG_NUM_COUNT);						
					}					
				}
				else
					seCnt++;
			}
			
			// 재생 끝
			if (isAllPlayEnd) {
				isEffPlay = false;
				// 이팩트 상태 초기화
				resetEffSEParam();				
				// 배열 초기화
				resetEffArrayParam();
			}
		}
	}
	
	
	
	
	/*
	 * 포인트 설정
	 */
	public void setViewPoint(int _braveGamePoint) {		
		if (pointSprite != null) {
			pointSprite.setNum(_braveGamePoint);
			braveGamePoint = _braveGamePoint;
		}
	}
	
	/*
	 * 순위 스프라이트에 수를 설정
	 */
	public void setViewRank(int _braveGameRank) {		
		// A ranked value shows the number followed by "위". Any other value hides the number and
		// shows the text from BraveGameInfo instead.
		if (BraveGameInfo.checkBraveGameRankRanker(_braveGameRank)) {
			rankSprite.setVisible(true);
			rankSprite.setNum(_braveGameRank);
			rankLabel.updateString("위");
		}
		else {
			rankSprite.setVisible(false);
			rankLabel.updateString(BraveGameInfo.getBraveGameRankStr(_braveGameRank));
		}
		braveGameRank = _braveGameRank;
	}
	
	/*
	 * 이전 순위를 세팅
	 */
	public void setOldViewRank(int _braveGameRank) {		
		// 현재 순위와 다시 계산된 순위를 나누어 아래수치만 업데이트
		if (checkRankEffEnabel(_braveGameRank)) {
			// The shown rank only moves to a larger number here, and only when both ranks are
			// ranked.
			if (braveGameRank < _braveGameRank)
				setViewRank(_braveGameRank);
		}
	}
	
	/*
	 * 이팩트 가능여부 체크
	 */
	public boolean checkRankEffEnabel(int _braveGameRank) {		
		// 현재 순위와 새 순위가 모두 순위권인 경우에만 가능
		if (BraveGameInfo.checkBraveGameRankRanker(braveGameRank)) {
			if (BraveGameInfo.checkBraveGameRankRanker(_braveGameRank)) {
				return true;
			}
		}
		return false;
	}
	
	/*
	 * 현재 테이블에서 숫자 얻기
	 */
	public int getViewNum(int _effIdx) {
		// Indices other than point and rank read as 0.
		if (_effIdx == BGMS_EFF_POINT)
			return braveGamePoint;
		else if (_effIdx == BGMS_EFF_RANK)
			return braveGameRank;
		return 0;
	}
	
	/*
	 * 현재 테이블에서 숫자 설정
	 */
	public void setViewNum(int _effIdx, int _num) {
		if (_effIdx == BGMS_EFF_POINT)
			setViewPoint(_num);
		else if (_effIdx == BGMS_EFF_RANK)
			setViewRank(_num);
	}
	
	/*
	 * 이팩트 시작
	 */
	public void scoreUdateStartFromUserData(BraveGameKey _bgk, Object _endTar, String _endSel) {
		// 종료후 호출할 객체 기록
		endTar = _endTar;
		endSel = _endSel;

		// 배열 초기화
		resetEffArrayParam();

		// 사용자 데이터 처리
		UserData userData = UserData.getInstance();
		BraveGame nextBG = userData.getMyBraveGameData().getBraveGame(_bgk);
		
		// 사용자 데이터를 못얻은 경우
		if (nextBG == null) {
			// 종료 처리
			scoreUdateEndProcess();
		}
		else {
			// 이팩트 연출 셋팅 - 포인트
			if (nextBG.getBraveGamePoint() > braveGamePoint)
				effStartPrep(BGMS_EFF_POINT, braveGamePoint, nextBG.getBraveGamePoint(), 0.5f);
			
			// 이팩트 연출 셋팅 - 랭크
			boolean isRankEffSet = false;
			// The rank effect needs both the shown and the new rank to be ranked, and it runs only
			// when the rank number gets smaller.
			if (checkRankEffEnabel(nextBG.getBraveGameRank())) {
				if (braveGameRank > nextBG.getBraveGameRank()) {
					// Each full 50 places gained adds 0.2 s of counting, capped at 10 steps. For
					// example, rank 620 to 100 gives 520 / 50 = 10, so 0.5 + 2.0 = 2.5 s. Rank 300
					// to 250 gives 1, so 0.7 s.
					int upRankCnt = (braveGameRank - nextBG.getBraveGameRank()) / 50;
					if (upRankCnt > 10)
						upRankCnt = 10;
					effStartPrep(BGMS_EFF_RANK, braveGameRank, nextBG.getBraveGameRank(), 0.5f+(0.2f)*upRankCnt);
					isRankEffSet = true;
				}
			}
			// Any rank change not animated is applied at once, including a move into or out of the
			// ranked range.
			if (!isRankEffSet) {
				// 연출 없이 순위만 바로 반영
				setViewRank(nextBG.getBraveGameRank());
			}
			
			// 종료 처리할 객체를 설정
			int endIdx = -1;
			// endIdx is the last enabled effect index. Only that effect's animation gets the
			// finish callback, so the end process is requested once per run.
			for (int i = 0; i < BGMS_EFF_MAX; ++i) {
				if (checkPlayEnable(i))
					endIdx = i;
			}
			
			// 재생할 연출 값이 없다면
			if (endIdx < 0) {
				// 종료 처리
				scoreUdateEndProcess();
			}
			else {
				// 이팩트 재생 플래그 설정
				isEffPlay = true;
				// SE 재생 관련 변수 초기화
				resetEffSEParam();
				// 연출 재생
				float baseDelayDuration = 1.5f;
				boolean isEndError = false;
				for (int i = 0; i < BGMS_EFF_MAX; ++i) {
					BraveGameMyScoreSprite sprite = null;
					String sel = null;
					// 종료 처리 객체 지정
					if (i == endIdx) {
						sprite = this;
						sel = "scoreUdateEndProcess";
					}
					
					// 카운트 재생
					playCnt(i, (i*baseDelayDuration) + 0.06f + 1.1f);
					// 추가점수 재생
					playNumSprite(i, (i*baseDelayDuration) + 0.06f + 0.75f);
					// 이팩트 재생
					boolean isEff = playEffAni(i, (i*baseDelayDuration) + 0.06f + 0.0f, sprite, sel);
					// sel is non-null only for endIdx. If that animation cannot start, its finish
					// callback never fires, so the end process is called directly below.
					if (sel != null) {
						// 출력 가능한 이팩트가 없다면
						if (isEff == false)
							isEndError = true;
					}
				}
				if (isEndError)
					scoreUdateEndProcess();
			}
		}
	}
	
	/*
	 * 이팩트 종료 처리
	 */
	public void scoreUdateEndProcess() {
		// The target and selector are not cleared here, so later calls fire the same callback
		// again.
		if (endTar != null && endSel != null)
			SNGUtil.performSelector(endTar, endSel);
	}	
	
	
	// ===================================================== 이팩트 관련 처리 =====================================================
	

	/*
	 * 이팩트 관련 셋팅 SE 관련 처리용 변수 초기화
	 */ 
	public void resetEffSEParam() {
		isSePlayWait = false;
		isSePlaying = false;
		seCnt = 0;		
	}
	
	/*
	 * 이팩트 관련 셋팅 배열 초기화
	 */
	public void resetEffArrayParam() {
		for (int i = 0; i < BGMS_EFF_MAX; ++i) {
			isEffPlayEnableArray[i] = false;
			isEffPlayCntArray[i] = false;
			nowNumArray[i] = getViewNum(i);
			diffNumArray[i] = 0;
			targetNumArray[i] = (int)nowNumArray[i];
			frameCntArray[i] = 0;
			delayFrameArray[i] = 0;
			
			// Ani 정지 및 제거
			if (effAniArray[i] != null) {
				effAniArray[i].stopAllActions();
				effAniArray[i].stopAndRemove();
				effAniArray[i].removeFromParentAndCleanup(true);
				effAniArray[i] = null;
			}
			
			// 추가점수 스프라이트 제거
			if (addNumSpriteArray[i] != null) {
				addNumSpriteArray[i].stopAllActions();
				removeChild(addNumSpriteArray[i], true);
				addNumSpriteArray[i] = null;
			}
		}
	}
	
	/*
	 * 업데이트 - 카운트 업데이트
	 */
	public void updateEffCnt(int _effIdx) {
		if (_effIdx < 0 || BGMS_EFF_MAX <= _effIdx)
			return;
		// 해당 기능 범위 체크
		if (!isEffPlayEnableArray[_effIdx] || !isEffPlayCntArray[_effIdx])
			return;
		
		// 프레임 업데이트
		if (delayFrameArray[_effIdx] <= frameCntArray[_effIdx]) {
			// 숫자 증/감 상태 처리
			boolean isNumUp = true;
			// The direction comes from the sign of the step, which effStartPrep sets from the sign
			// of the change.
			if (diffNumArray[_effIdx] < 0.0f)
				isNumUp = false;
			
			// 카운트 갱신
			if (isNumUp)
				nowNumArray[_effIdx] = Math.min(nowNumArray[_effIdx] + diffNumArray[_effIdx], targetNumArray[_effIdx]);
			else
				nowNumArray[_effIdx] = Math.max(nowNumArray[_effIdx] + diffNumArray[_effIdx], targetNumArray[_effIdx]);
			
			// 라벨 변경할 때만 체크
			boolean isCount = false;
			
			// 최종 숫자 체크
			if ((isNumUp && nowNumArray[_effIdx] >= targetNumArray[_effIdx])
			|| (!isNumUp && nowNumArray[_effIdx] <= targetNumArray[_effIdx])) {
				// 카운트 종료
				stopCnt(_effIdx);
				// 값을 변경하면서 카운트
				if (targetNumArray[_effIdx] != getViewNum(_effIdx))
					isCount = true;
				// Float steps may not land on the target, so the exact target is written at the
				// end. A sound plays only if that changes the shown value.
				setViewNum(_effIdx, targetNumArray[_effIdx]);
			}
			else {
				// 라벨숫자 변경
				int viewNextNum = (int)nowNumArray[_effIdx];
				// The label and count sound change only when the integer part moves. With a step
				// of 0.3 this happens about every 3 to 4 frames.
				if (viewNextNum != getViewNum(_effIdx)) {
					// 필요한 경우 값 변경
					setViewNum(_effIdx, viewNextNum);
					// 라벨이 변경된 경우
					isCount = true;
				}
			}
			
			// 라벨이 변경되는 경우
			if (isCount) {
				// 카운팅 중인 경우
				if (isSePlaying) {
					// 대기 플래그 설정
					isSePlayWait = true;
				}
				// 카운팅 중이 아닌경우
				else {
					isSePlaying = true;
					seCnt = 0;
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_BG_NUM_COUNT);
				}
			}
		}
		
		// 프레임 추가
		frameCntArray[_effIdx]++;
	}
	
	/*
	 * 이팩트 관련 셋팅 시작
	 */
	public void effStartPrep(int _effIdx, int _viewNum, int _nextNum, float _cntDuration) {
		if (_effIdx < 0 || BGMS_EFF_MAX <= _effIdx)
			return;
		
		// 이팩트 관련 처리용 변수 초기화
		isEffPlayEnableArray[_effIdx] = false;
		isEffPlayCntArray[_effIdx] = false;
		
		// 실질 수치가 변경된 경우에만 표시
		if (_nextNum != _viewNum)
			isEffPlayEnableArray[_effIdx] = true;
		
		// 표시할 것이 있다면
		if (isEffPlayEnableArray[_effIdx]) {
			// 프레임 초기화
			int frameCntMax = (int)(30.0f * (_cntDuration <= 0 ? 1.0f : _cntDuration));
			if (frameCntMax <= 0)
				frameCntMax = 1;
			
			// 값 업데이트
			int addNum = _nextNum - _viewNum;
			nowNumArray[_effIdx] = _viewNum;
			
			float limit = 0.01f;
			// 감소
			if (addNum < 0) {
				limit = -0.01f;
				// Each frame's step is the whole change split over the frames, with a magnitude of
				// at least 0.01 so the count always moves. For example, points 100 to 250 over 15
				// frames gives +10 per frame.
				diffNumArray[_effIdx] = Math.min((float)addNum/frameCntMax, limit);
			}
			// 증가
			else
				diffNumArray[_effIdx] = Math.max((float)addNum/frameCntMax, limit);
			
			// 현재 이팩트의 최종 값 기록
			targetNumArray[_effIdx] = _nextNum;
			
			// 추가점수 생성
			if (addNumSpriteArray[_effIdx] == null) {
				// Sprite 생성
				addNumSpriteArray[_effIdx] = NumSprite.nodeWithNumType(8, false);
				
				// 추가점수 설정
				addChild(addNumSpriteArray[_effIdx], BGMS_S_Z_NUM);
			}
			// The sign is dropped, so a rank change from 300 to 250 shows "+50".
			addNumSpriteArray[_effIdx].setString(String.format("+%d", addNum >= 0 ? addNum : -addNum));
			addNumSpriteArray[_effIdx].setOpacity(255);
			addNumSpriteArray[_effIdx].setVisible(false);
			addNumSpriteArray[_effIdx].setScale(1.5f);
			
			// 이팩트 에니메이션 생성
			if (effAniArray[_effIdx] == null)
				effAniArray[_effIdx] = getEffAniSprite(_effIdx);
			
			// Visible을 Action에서 관리하도록 하기위해 초기화
			effAniArray[_effIdx].removeFromParentAndCleanup(true);
			// The animation is detached and stopped so that the delayed action alone makes it
			// visible. playEffAni attaches it again.
			effAniArray[_effIdx].stopAndRemove();
			effAniArray[_effIdx].setVisible(false);
			effAniArray[_effIdx].setRemoveOnFinish(true);
		}
	}
	
	/*
	 * 이팩트 에니메이션 생성
	 */
	public FlashSpriteVer2 getEffAniSprite(int _effIdx) {
		FlashSpriteVer2 retAni = null;
		ArrayList<byte[]> dataList;	
		
		if (_effIdx == BGMS_EFF_POINT) {
			dataList = FlashDataCache.sharedDataCache().addDataFiles(texteff1);
			retAni = FlashSpriteVer2.spriteWithDataList(dataList, texteff1, false);
		}
		else if (_effIdx == BGMS_EFF_RANK) {
			dataList = FlashDataCache.sharedDataCache().addDataFiles(texteff2);
			retAni = FlashSpriteVer2.spriteWithDataList(dataList, texteff2, false);
		}
		else
			return null;
		
		// 빠진 0, 0 부분 bg보정 및 중앙 보정
		retAni.setPosition(160.0f, 68.0f, true);
		// Slot 0 gets a 320 x 32 black bar under the effect.
		CCSpriteEx blackBgSprite = CCSpriteEx.node(false);
		CommonBgSprite cbgSprite = CommonBgSprite.nodeWithBlack(false);
		cbgSprite.changeScale(320.0f, 32.0f);
		cbgSprite.setPosition(0.0f, 0.0f, true);
		blackBgSprite.addChild(cbgSprite);
		retAni.prepAniSpriteSpr(0, blackBgSprite);		
		
		// 이팩트 - 이펙트, 텍스트
		// index 0 : 이미 처리함
		// index 1 ~ 4 : 기본 스프라이트로 출력
		retAni.prepDefaultAniSprite(1);
		// Slots 1 to 4 match entries 1 to 4 of texteff1 and texteff2.
		retAni.prepDefaultAniSprite(2);
		retAni.prepDefaultAniSprite(3);
		retAni.prepDefaultAniSprite(4);
		
		return retAni;
	}
	
	/*
	 * 해당 ido의 연출 재생 가능여부 확인
	 */
	public boolean checkPlayEnable(int _effIdx) {
		if (_effIdx < 0 || BGMS_EFF_MAX <= _effIdx)
			return false;
		// 해당 기능 범위 체크
		if (!isEffPlayEnableArray[_effIdx])
			return false;
		
		return true;
	}
	
	/*
	 * 숫자 카운트 재생
	 */
	public boolean playCnt(int _effIdx, float _delayDuraion) {
		// 해당 ido의 연출 재생 가능여부 확인
		if (!checkPlayEnable(_effIdx))
			return false;
		
		// 초기화
		frameCntArray[_effIdx] = 0;
		// For example, a delay of 1.16 s gives about 34 frames before counting starts.
		// updateEffCnt advances the frame count on every call.
		delayFrameArray[_effIdx] = (int)(30.0f * _delayDuraion);
		isEffPlayCntArray[_effIdx] = true;
		
		return true;
	}
	
	/*
	 * 숫자 카운트 정지
	 */
	public void stopCnt(int _effIdx) {
		if (_effIdx < 0 || BGMS_EFF_MAX <= _effIdx)
			return;
		
		// 카운트 정지
		isEffPlayCntArray[_effIdx] = false;
	}	
	
	/*
	 * 수치 추가 재생
	 */
	public boolean playNumSprite(int _effIdx, float _delayDuraion) {
		// 해당 ido의 연출 재생 가능여부 확인
		if (!checkPlayEnable(_effIdx))
			return false;
		// 추가점수 스프라이트 연출 재생
		if (addNumSpriteArray[_effIdx] == null)
			return false;

		// 초기화 - 표시 위치
		CGPoint startPos;
		if (_effIdx == BGMS_EFF_POINT)
			startPos = CGPoint.ccp(75.0f, 12.0f);
		else if (_effIdx == BGMS_EFF_RANK)
			startPos = CGPoint.ccp(178.0f, 12.0f);
		else
			startPos = CGPoint.zero();
		addNumSpriteArray[_effIdx].setPosition(startPos, true);
		addNumSpriteArray[_effIdx].setVisible(true);
		// The sprite is visible but fully transparent while it waits. checkPlayEff therefore
		// treats this effect as still playing until playNumSpriteEnd hides it.
		addNumSpriteArray[_effIdx].setOpacity(0);
		
		// 재생 처리
		CCDelayTime waitTo = CCDelayTime.action(_delayDuraion);
		// The selector names the two-argument playNumSprite overload. Renaming that method breaks
		// the delayed call.
		CCCallFuncND func = CCCallFuncND.action(this, "playNumSprite", addNumSpriteArray[_effIdx]);
		CCSequence seqTo = CCSequence.actions(waitTo, func);
		addNumSpriteArray[_effIdx].runAction(seqTo);
		
		return true;
	}
	
	/*
	 * 수치 추가 재생
	 */
	public void playNumSprite(Object sender, Object _numSprite) {
		NumSprite numSprite = (NumSprite)_numSprite;
		numSprite.setVisible(true);
		numSprite.setOpacity(255);
		CGPoint initPos = numSprite.getOriginalPosition();

		// 타겟 위치
		CGPoint tarPos = CGPoint.ccp(initPos.x + 30.0f, initPos.y);
				
		// 점프 액션
		float jumpH = 15.0f;
		float jumpDuration = 0.5f;
		float moveW = tarPos.x - initPos.x;
		// The +N moves 30 units right in four hops. They reach 8/16, 12/16, 14/16 and 16/16 of the
		// distance. Each hop halves the time and height: 0.5, 0.25, 0.125 and 0.0625 s, at heights
		// 15, 7.5, 3.75 and 1.875. Target coordinates are scaled by 1.5.
		CCJumpTo jumpTo1 = CCJumpTo.action(jumpDuration, CGPoint.ccp((initPos.x + (8.0f*moveW/16.0f))*1.5f, tarPos.y*1.5f), jumpH, 1);
		CCJumpTo jumpTo2 = CCJumpTo.action(jumpDuration/2.0f, CGPoint.ccp((initPos.x + (12.0f*moveW/16.0f))*1.5f, tarPos.y*1.5f), jumpH/2.0f, 1);
		CCJumpTo jumpTo3 = CCJumpTo.action(jumpDuration/4.0f, CGPoint.ccp((initPos.x + (14.0f*moveW/16.0f))*1.5f, tarPos.y*1.5f), jumpH/4.0f, 1);
		CCJumpTo jumpTo4 = CCJumpTo.action(jumpDuration/8.0f, CGPoint.ccp((initPos.x + (16.0f*moveW/16.0f))*1.5f, tarPos.y*1.5f), jumpH/8.0f, 1);
		CCSequence seqJumpTo = CCSequence.actions(jumpTo1, jumpTo2, jumpTo3, jumpTo4);
		
		// Action - 대기-페이드아웃-종료처리
		CCDelayTime waitTo = CCDelayTime.action(4.5f);
		// The sprite stays up about 0.94 s of jumps plus 4.5 s, then fades out over 0.2 s.
		CCFadeTo fadeTo = CCFadeTo.action(0.2f, 0);
		// playNumSpriteEnd hides the sprite, and that is what lets checkPlayEff report this effect
		// as finished.
		CCCallFuncND func = CCCallFuncND.action(this, "playNumSpriteEnd", numSprite);
		CCSequence seqTo = CCSequence.actions(seqJumpTo, waitTo, fadeTo, func);
		numSprite.runAction(seqTo);
		
		// 사운드
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_BG_NUM_GO_OUT);
	}
	
	/*
	 * 수치 추가 재생 종료
	 */
	public void playNumSpriteEnd(Object sender, Object _numSprite) {
		NumSprite numSprite = (NumSprite)_numSprite;
		numSprite.setVisible(false);
	}	
	
	/*
	 * 이팩트 재생
	 */
	public boolean playEffAni(int _effIdx, float _delayDuraion, Object _tar, String _sel) {
		// 해당 ido의 연출 재생 가능여부 확인
		if (!checkPlayEnable(_effIdx))
			return false;
		// 이팩트 스프라이트 연출 재생
		if (effAniArray[_effIdx] == null)
			return false;
		
		// 종료 이벤트 등록
		effAniArray[_effIdx].setFinishProcess(_tar, _sel);
		
		// 자식에 연결
		if (effAniArray[_effIdx].getParent() == null)
			addChild(effAniArray[_effIdx], BGMS_S_Z_EFF);
		
		// 재생 처리
		CCDelayTime waitTo = CCDelayTime.action(_delayDuraion);
		// The selector names the two-argument playEffAni overload, which makes the animation
		// visible and starts it.
		CCCallFuncND func = CCCallFuncND.action(this, "playEffAni", effAniArray[_effIdx]);
		CCSequence seqTo = CCSequence.actions(waitTo, func);
		effAniArray[_effIdx].runAction(seqTo);
		
		return true;
	}		
	
	/*
	 * 이팩트 재생
	 */
	public void playEffAni(Object sender, Object _aniSprite) {
		FlashSpriteVer2 aniSprite = (FlashSpriteVer2)_aniSprite;
		aniSprite.setVisible(true);
		aniSprite.playWithLoop(false);
		
		// 사운드
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_BG_EFF_STRING);
	}	
	
	/*
	 * 이팩트 재생중 체크
	 */
	public boolean checkPlayEff(int _effIdx) {
		boolean result = false;
		if (checkPlayEnable(_effIdx)) {
			// An effect counts as playing while it is counting, animating, or its +N sprite is
			// visible.
			if (isEffPlayCntArray[_effIdx])
				result = true;
			// Ani의 경우
			else if (effAniArray[_effIdx] != null
			&& effAniArray[_effIdx].isPlaying())
				result = true;
			// 추가점수 확인
			else if (addNumSpriteArray[_effIdx] != null
			&& addNumSpriteArray[_effIdx].getVisible())
				result = true;
		}
		return result;
	}
}
