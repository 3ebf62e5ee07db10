package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.info.SkillInfo;
import com.milevo.SKHEROCOLLECT.info.SpecialInfo;

import java.util.ArrayList;

import org.cocos2d.menus.CCMenu;

/**
 * 전투 중 turn 진행 관련 매니져 
 */
public class BattleTurnManager {
	
	/** 타이머 중지 상태 */
	private static final int TURN_PROCESS_STOP = 0;
	/** 동작시작 상태 */
	private static final int TURN_PROCESS_START = 1;
	/** 행동이니셜라이즈 상태 */
	private static final int TURN_PROCESS_ACTION_INIT = 2;
	/** 행동처리 상태 */
	private static final int TURN_PROCESS_ACTION = 3;
	/** 동작끝 상태 */
	private static final int TURN_PROCESS_END = 4;
	/** 숏무비시작 상태 */
	private static final int TURN_PROCESS_SHORTMOVIE = 5;
	
	// skip 전투 플레그
	private boolean isShortMovie = false;
	// 다음턴 수동진행 플레그
	private boolean isOnClickGoToBtn_ = false;
	// 동작 멈춤 order 플레이 사용유무
	private boolean isPauseOrder = false;
	// 동작 멈춤
	private boolean isPause_ = false;
	// 전투종료시 콜백셀렉터
	private Object processEndTar = null;
	private String processEndSel = null;
	// 전투데이터
	private BattleData battleData = null;
	// 공격측 몬스터 디스플레이용 스프라이트
	private ArrayList<BattleMonsterSprite> atkBMonSList = null;
	// 수비측 몬스터 디스플레이용 스프라이트
	private ArrayList<BattleMonsterSprite> defBMonSList = null;
	// 지원공격측 몬스터 디스플레이용 스프라이트
	private ArrayList<BattleMonsterSprite> atkHelpBMonSList = null;
	// 지원수비측 몬스터 디스플레이용 스프라이트
	private ArrayList<BattleMonsterSprite> defHelpBMonSList = null;
	// 전투 공격측 leader status sprite
	private BattleStatusSprite atkBStatusSprite = null;
	// 전투 수비측 leader status sprite
	private BattleStatusSprite defBStatusSprite = null;
	// 전투 메세지 윈도우 sprite
	private BattleMsgWindowSprite bMsgWinSprite = null;
	// 선턴 턴 표시
	private BattleTurnSprite bTurnSprite = null;
	// 몬스터상태창 표시
	private BattleMonsterStatusSprite bMonStatusSprite = null;
	// 승패 표시 sprite
	private BattleWinLoseSprite bWLSprite = null;
	// 턴표시 및 턴액션 처리진행용 메뉴 
	private CCMenu turnMenu = null;
	// 전투 플레이어1 sno
	private String atkSno = null;
	// 전투 플레이어2 sno
	private String defSno = null;
	// 전투 히스토리 리스트
	private ArrayList<BattleHistory> battleHistoryList = null;
	// 현재 턴
	private int nowTurn = 0;
	// 현재 턴 행동단계 번호
	private int nowTurnActNo = 0;
	// 전투시작 턴
	private int turnMin = 0;
	// 전투마지막 턴
	private int turnMax = 0;
	// 최대 턴행동 고정사이즈
	private int turnActNoMostMax = 0;
	// 이번턴의 최대 턴행동번호
	private int turnActNoMax = 0;
	// 현재 턴 리스트 
	private ArrayList<BattleHistory> nowTurnBHList = new ArrayList<BattleHistory>();
	// 프레임카운트
	private int frameCnt = 0;
	// 턴전개 프로세스 타입
	private int turnProcess = TURN_PROCESS_STOP;
	// 데미지리스트 플레이용 인덱스
	private int actDmgListPlayIdx = 0;
	
	
	/**
	 * 전투끝 후 프로세스 세팅
	 */
	public void setProsessEnd(Object _processEndTar, String _processEndSel) {
		processEndTar = _processEndTar;
		processEndSel = _processEndSel;
	}
	
	/**
	 * 전투데이터 및 스트라이트 관련 파라메타 리셋
	 */
	public void resetParam(BattleData _battleData, 
			ArrayList<BattleMonsterSprite> _atkBMonSList, 
			ArrayList<BattleMonsterSprite> _defBMonSList, 
			ArrayList<BattleMonsterSprite> _atkHelpBMonSList,
			ArrayList<BattleMonsterSprite> _defHelpBMonSList,
			BattleStatusSprite _atkBStatusSprite, 
			BattleStatusSprite _defBStatusSprite,
			BattleMsgWindowSprite _bMsgWinSprite,
			BattleTurnSprite _bTurnSprite,
			BattleMonsterStatusSprite _bMonStatusSprite,
			BattleWinLoseSprite _bWLSprite,
			CCMenu _turnMenu) {
		
		battleData = _battleData;
		atkBMonSList = _atkBMonSList;
		defBMonSList = _defBMonSList;
		atkHelpBMonSList = _atkHelpBMonSList;
		defHelpBMonSList = _defHelpBMonSList;
		atkBStatusSprite = _atkBStatusSprite;
		defBStatusSprite = _defBStatusSprite;
		bMsgWinSprite = _bMsgWinSprite;
		bTurnSprite = _bTurnSprite;
		bMonStatusSprite = _bMonStatusSprite;
		bWLSprite = _bWLSprite;
		turnMenu = _turnMenu;
		
		atkSno = battleData.getAttackSno();
		defSno = battleData.getDefenseSno();
		battleHistoryList = battleData.getBattleHistoryList();
		nowTurn = 0;
		nowTurnActNo = 0;
		turnMin = 0;
		turnMax = 0;
		turnActNoMostMax = 0;
		turnActNoMax = 0;
		// With an empty history, turnMin, turnMax and turnActNoMostMax all stay 0.
		boolean isSetTurnMin = false;
		
		for (BattleHistory bh : battleHistoryList) {
			// 마지막턴 갱신
			if (bh.getTurn() > turnMax) {
				turnMax = bh.getTurn();
			}
			// 처음턴 갱신
			if (isSetTurnMin == false || turnMin > bh.getTurn()) {
				turnMin = bh.getTurn();
				isSetTurnMin = true;
			}
			
			if (bh.getTurnActNo() > turnActNoMostMax) {
				turnActNoMostMax = bh.getTurnActNo();
			}
		}
		nowTurnBHList.clear();
		
		frameCnt = 0;
		turnProcess = TURN_PROCESS_STOP;
		actDmgListPlayIdx = 0;
		
		// 턴별 파라메타 계산
		prepBmonTurnParam(turnMax, turnActNoMostMax, atkBMonSList);
		// All four lists get their per-turn arrays before simulationBMonParam writes into them,
		// and the sprite lists must already be assigned because simulationBMonParam looks monsters
		// up in them.
		prepBmonTurnParam(turnMax, turnActNoMostMax, defBMonSList);
		prepBmonTurnParam(turnMax, turnActNoMostMax, atkHelpBMonSList);
		prepBmonTurnParam(turnMax, turnActNoMostMax, defHelpBMonSList);
		// 전투시뮬레이션 계산
		simulationBMonParam();
		
		printDebugHpLog(atkBMonSList);
		printDebugHpLog(defBMonSList);
	}
	
	/**
	 * 턴별 상태표시용 데이터 계산
	 */
	public void prepBmonTurnParam(int _turnMax, int _turnActNoMostMax, ArrayList<BattleMonsterSprite> _bmsList) {
		// 턴별 데이터 init 
		for (BattleMonsterSprite bms : _bmsList) {
			bms.getbMon().prepTurnParamArray(_turnMax, _turnActNoMostMax); 
		}
	}
	
	public void printDebugHpLog(ArrayList<BattleMonsterSprite> _bmsList) {
		for (BattleMonsterSprite bms : _bmsList) {
			SNGUtil.logD("  player %s, monSeqNo = %d , monId = %d ", bms.getbMon().getSno(), bms.getbMon().getMonsterSeqNo(), bms.getbMon().getMonsterId());
			// The loop reads one slot past turnMax and past turnActNoMostMax. Those are the
			// after-action slots written by simulationBMonParam and the turn used by
			// turnProcessEndInit.
			for (int i = 0; i <= turnMax + 1; i++) {
				for (int j = 0; j <= turnActNoMostMax + 1; j++) {
					int hp = bms.getbMon().getTurnBattleHp(i, j);
					int hpMax = bms.getbMon().getTurnBattleHpMax(i, j);
					int atk = bms.getbMon().getTurnBattleMonAttack(i, j);
					boolean isDead = bms.getbMon().getIsDead(i, j);
					SNGUtil.logD("   ==> %dturn %dturnActNo Hp %d/%d  atk = %d  isDead = %b", i, j, hp, hpMax, atk, isDead);
				}
			}
		}
	}
	
	/**
	 * 턴별 상태표시용 데이터 계산
	 */
	public void simulationBMonParam() {
		for (int t = 0; t <= turnMax; t++) {
			// 턴의 전체행동을 추출
			ArrayList<BattleHistory> turnBHList = getTurnBHList(t);
			for (BattleHistory bh : turnBHList) {
				// 행동 플레이어를 알아낸다
				String actSno = bh.getSno();
				long actMonsterSeqNo = bh.getMonsterSeqNo();
				BattleMonsterSprite actBms = getBMonSprite(actSno, actMonsterSeqNo);
				
				if (actBms == null) {
					SNGUtil.logD(" actSno = %s , actMonsterSeqNo = %d  is notFind turn is %d", actSno, actMonsterSeqNo, t);
					continue;
				}
				int nowTANo = bh.getTurnActNo();
				// The state after action N is recorded at action slot N + 1, so the slot numbered
				// turnActNo shows the state before that action. As a result, slots reach
				// turnActNoMostMax + 1.
				int nextTANo = nowTANo + 1;
				int counterDamageTotal = 0;
				// This start value is never written back, because the actor's HP is only set when
				// some counter damage was dealt, and then at least one real counter HP has
				// replaced it.
				int counterMonsterHp = Integer.MAX_VALUE;
				boolean isCounterDead = false;
				
				actBms.getbMon().setOnwardTurnBattleMonAttack(t, nextTANo, bh.getNextMonAttack());
				// 다음 단계의 마지막값을 설정
				for (BattleDamage bd : bh.getDamageList()) {
					BattleMonsterSprite dmgBms = getBMonSprite(bd.getTargetSno(), bd.getMonsterSeqNo());
					
					if (dmgBms == null) {
						SNGUtil.logD("   dmgSno = %s , dmgMonsterSeqNo = %d  is notFind turn is %d", bd.getTargetSno(), bd.getMonsterSeqNo(), t);
						continue;
					}

					// 최대체력, 체력, 공격력, 사망
					dmgBms.getbMon().setOnwardTurnBattleHpMax(t, nextTANo, bd.getNextMonsterHpMax());
					dmgBms.getbMon().setOnwardTurnBattleHp(t, nextTANo, bd.getNextMonsterHp());
					dmgBms.getbMon().setOnwardTurnBattleMonAttack(t, nextTANo, bd.getNextMonAttack());
					dmgBms.getbMon().setOnwardIsDead(t, nextTANo, bd.isDeadFlg());
					
					// 공격측 히트데미지
					if (bd.getDamage() > 0) {
						actBms.getbMon().addTotalAtkVal(bd.getDamage());
					}
					// 방어측 히트데미지
					if (bd.getCounterDamage() > 0) {
						dmgBms.getbMon().addTotalAtkVal(bd.getCounterDamage());
					}
					
					// 카운터 데미지 합계
					counterDamageTotal += bd.getCounterDamage();
					
					// 수비측 데미지후 최소체력
					if (bd.getCounterMonsterHp() < counterMonsterHp) {
						counterMonsterHp = bd.getCounterMonsterHp();
					}
					
					// 수비측 죽음 유무 갱신
					if (isCounterDead == false && bd.isCounterDeadFlg()) {
						isCounterDead = bd.isCounterDeadFlg();
					}
				}
				// 수비측 히트처리
				if (counterDamageTotal > 0) {
					
					// The actor takes the lowest counter HP among all targets. For counter HPs of
					// 120 and 80, HP 80 is stored.
					actBms.getbMon().setOnwardTurnBattleHp(t, nextTANo, counterMonsterHp);
					actBms.getbMon().setOnwardIsDead(t, nextTANo, isCounterDead);
				}
			}
		}
	}
	
	/**
	 * 배틀 스타트
	 */
	public void battleStart() {
		if (isShortMovie) {
			turnMenu.setVisible(false);
			changeTurnProcess(TURN_PROCESS_SHORTMOVIE);
		} else {
			turnMenu.setVisible(true);
			turnStart(turnMin);
		}
	}
	/**
	 * 수동프로세스 < 모드진입
	 */
	public void onClickBtnProcess() {
		isOnClickGoToBtn_ = true;
	}
	
	/**
	 * 수동프로세스모드 < 종료
	 */
	public void onClickBtnProcessEnd() {
		isOnClickGoToBtn_ = false;
	}
	
	/**
	 * 다음턴으로 진행
	 */
	public boolean goToNextTurn() {
		
		if (turnProcess == TURN_PROCESS_END) {
			// 끝냈다.
			return false;
		}
		nextTurnStart();
		return true;
	}
	
	/**
	 * ◀턴수 진행
	 */
	public boolean goToPrevTurn() {
		
		if (turnProcess == TURN_PROCESS_ACTION_INIT
				|| turnProcess == TURN_PROCESS_ACTION ) {
			// During an action, stepping back restarts the current turn instead of going to the
			// previous one.
			turnStart(nowTurn);
			return true;
		}
		// 이미 처음턴이라면
		if (nowTurn <= turnMin) {
			return false;
		}
		turnStart(nowTurn - 1);
		return true;
	}
	
	/**
	 * 첫턴 진행
	 */
	public boolean goToFirstTurn() {
		// 이미 처음턴이라면
		if (nowTurn <= turnMin) {
			if (turnProcess == TURN_PROCESS_ACTION_INIT
					|| turnProcess == TURN_PROCESS_ACTION ) {
				turnStart(turnMin);
				return true;
			}
			// 이미 처음턴이라면
			return false;
		}
		turnStart(turnMin);
		return true;
	}
	
	/**
	 * 마지막턴 진행
	 */
	public boolean goToLastTurn() {
		if (turnProcess == TURN_PROCESS_END) {
			// 끝냈다.
			return false;
		}
		
		changeTurnProcess(TURN_PROCESS_END);
		return true;
	}
	
	/**
	 * 턴액션 수동 전개 > 재생
	 */
	public boolean goToNextTurnAct() {
		if (turnProcess == TURN_PROCESS_START
				|| turnProcess == TURN_PROCESS_ACTION_INIT
				|| turnProcess == TURN_PROCESS_ACTION ) {
			// Stepping past turnActNoMax moves on to the next turn, which switches to END after
			// turnMax.
			nowTurnActNo++;
			if (turnActNoMax >= nowTurnActNo) {
				changeTurnProcess(TURN_PROCESS_ACTION_INIT);
			} else {
				nextTurnStart();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * 턴액션 수동 전개 > 역재생
	 */
	public boolean goToPrevTurnAct() {
		if (turnProcess == TURN_PROCESS_START
				|| turnProcess == TURN_PROCESS_ACTION_INIT
				|| turnProcess == TURN_PROCESS_ACTION ) {
			
			if (turnProcess == TURN_PROCESS_ACTION ) {
				// 이번턴 처음으로 안내
				changeTurnProcess(TURN_PROCESS_ACTION_INIT);
			} else {
				if (nowTurnActNo <= 0) {
					// 이미 첫 턴액션이라면 
					// 이미 처음턴이라면
					if (nowTurn <= turnMin) {
						return false;
					}
					// 마지막턴 액션째부터 시작
					turnStart(nowTurn - 1);
					hiddenTurnSprite();
					nowTurnActNo = turnActNoMax;
					changeTurnProcess(TURN_PROCESS_ACTION_INIT);
				} else {
					nowTurnActNo--;
					changeTurnProcess(TURN_PROCESS_ACTION_INIT);
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * 턴별 행동 리스트를 추출하는용
	 */
	public ArrayList<BattleHistory> getTurnBHList(int _turn) {
		ArrayList<BattleHistory> turnBHList = new ArrayList<BattleHistory>();
		for (BattleHistory bh : battleHistoryList) {
			if (bh.getTurn() == _turn) {
				turnBHList.add(bh);
			}
		}
		return turnBHList;
	}
	
	/**
	 * 몬스터 시퀀스번호로 배틀에서 사용중인 몬스터 스트라이트를 추출
	 */
	public BattleMonsterSprite getBMonSprite(String _sno, long _monsterSeqNo) {
		BattleMonsterSprite retBMS = null;
		// Sprites are matched by sno first. The main list is searched before the helper list, and
		// the first match wins. An sno that is neither the attacker's nor the defender's gives
		// null.
		if (_sno.equals(atkSno)) {
			retBMS = getBMonSprite(_sno, _monsterSeqNo, atkBMonSList);
			if (retBMS == null) {
				retBMS = getBMonSprite(_sno, _monsterSeqNo, atkHelpBMonSList);
			}
		} else if (_sno.equals(defSno)) {
			retBMS = getBMonSprite(_sno, _monsterSeqNo, defBMonSList);
			if (retBMS == null) {
				retBMS = getBMonSprite(_sno, _monsterSeqNo, defHelpBMonSList);
			}
		}
		return retBMS;
	}
	
	public BattleMonsterSprite getBMonSprite(String _sno, long _monsterSeqNo, ArrayList<BattleMonsterSprite> _bmsList) {
		BattleMonsterSprite retBMS = null;
		for (BattleMonsterSprite bms : _bmsList) {
			if (bms.getbMon().isSelf(_sno, _monsterSeqNo)) {
				retBMS = bms;
				break;
			}
		}
		return retBMS;
	}
	
	/**
	 * 다음턴전개 시작
	 */
	public void nextTurnStart() {
		SNGUtil.logD("  ====== nextTurnStart start nowTurn=%d  nextTurn=%d turnMax=%d", nowTurn, (nowTurn + 1), turnMax);
		nowTurn++;
		// 마지막턴이 아니면 다음턴으로
		if (turnMax >= nowTurn) {
			turnStart(nowTurn);
		} else {
			changeTurnProcess(TURN_PROCESS_END);
		}
	}	
	
	/**
	 * 턴전개 시작
	 */
	public void turnStart(int _turn) {
		SNGUtil.logD("  ====== turnStart start nowTurn=%d  playTurn=%d", nowTurn, _turn);
		nowTurn = _turn;
		changeTurnProcess(TURN_PROCESS_START);
	}

	/**
	 * 턴스타트 이니셜라이즈
	 */
	public void turnStartInit(int _turn) {
		SNGUtil.logD("  ====== turnStartInit start turn=" + _turn);
		nowTurn = _turn;
		nowTurnActNo = 0;
		turnStartInitBMonSList(_turn, nowTurnActNo, atkBMonSList);
		turnStartInitBMonSList(_turn, nowTurnActNo, defBMonSList);
		turnStartInitBMonSList(_turn, nowTurnActNo, atkHelpBMonSList);
		turnStartInitBMonSList(_turn, nowTurnActNo, defHelpBMonSList);
		
		// 플레이어 leader 몬스터의 턴초기 상태표시 세팅
		setTurnInitAndTurnActInitStatus();
		// 턴표시 오픈
		showTurnSprite();
		
		// 승패표시창 닫기
		hiddenWLSprite();
		// 전투메세지 윈도우가 열리고있는중이라면 닫음
		bMsgWinSprite.cancelOpenWindow();
		
		// 현재 턴 History 추출
		nowTurnBHList.clear();
		nowTurnBHList.addAll(getTurnBHList(_turn));
		// 현재 턴 TurnActNo 최대값 계산
		turnActNoMax = 0;
		for (BattleHistory bh : nowTurnBHList) {
			if (bh.getTurnActNo() > turnActNoMax) {
				turnActNoMax = bh.getTurnActNo();
			}
		}
	}
	
	public void turnStartInitBMonSList(int _turn, int _turnActNo, ArrayList<BattleMonsterSprite> _bmsList) {
		// 턴별 커멘드용 데이터 재설정
		for (BattleMonsterSprite bms : _bmsList) {
			bms.resetTurnParam(_turn, _turnActNo);
			
			// Only main-team monsters that are alive get an HP bar. This is why the hide routine
			// only needs the two main lists.
			if (bms.isHelper() == false
					&& bms.isAlive()) {
				
				bms.showHpBar();
			}
		}
	}
	
	/**
	 * 턴스타트 update
	 */
	public void updateTurnStart() {
		// frameCnt restarts at 0 on each state change and goes up once per updateProcess, so this
		// moves on about 31 ticks after the state was entered.
		if (frameCnt > 30) {
			// 프로세스 tick이 30넘은 순간부터 다음프로세스로 돌입
			turnStartNextProcess();
		}
	}
	
	/**
	 * 턴스타트 다음프로세스
	 */
	public void turnStartNextProcess() {

		// HpBar 끔
		hiddenBMonSListHpBarAll();
		
		// 턴표시 숨김
		hiddenTurnSpriteAction();
		
		// 다음상태는 행동프로세스로
		changeTurnProcess(TURN_PROCESS_ACTION);
	}
	
	/**
	 * 캐릭터 HpBar표시 끔
	 */
	public void hiddenBMonSListHpBar(ArrayList<BattleMonsterSprite> _bmsList) {
		for (BattleMonsterSprite bms : _bmsList) {
			bms.hiddenHpBar();
		}
	}
	
	/**
	 * 양진영 전체 캐릭터 Hp표시끔
	 */
	public void hiddenBMonSListHpBarAll() {
		hiddenBMonSListHpBar(atkBMonSList);
		hiddenBMonSListHpBar(defBMonSList);
	}
	
	/**
	 * 턴표시창 설정과 표시
	 */
	public void showTurnSprite() {
		bTurnSprite.updateTurn(nowTurn);
		bTurnSprite.showActionStart();
	}
	
	/**
	 * 턴표시창 숨김 액션
	 */
	public void hiddenTurnSpriteAction() {
		bTurnSprite.hiddenActionStart();
	}
	
	/**
	 * 턴표시창 숨김
	 */
	public void hiddenTurnSprite() {
		bTurnSprite.stopAllActions();
		bTurnSprite.setVisible(false);
	}
	
	/**
	 * 승패표시창 표시
	 */
	public void showWLSprite(Object _endTar, String _endSel) {
		bWLSprite.setVisible(true);
		bWLSprite.openEffect(0.25f, _endTar, _endSel);
	}
	
	/**
	 * 승패표시창 숨김
	 */
	public void hiddenWLSprite() {
		bWLSprite.cancelEffect();
		bWLSprite.setVisible(false);
	}
	
	/**
	 * 이번턴용 leader statusSprite 표시
	 */
	public void setTurnInitAndTurnActInitStatus() {
		// The leader status is reset to the turn's values only in manual step mode.
		if (isOnClickGoToBtn_) {
			atkBStatusSprite.setTurnStatus();
			defBStatusSprite.setTurnStatus();
		} 
	}
	
	/**
	 * 리더 스테이터스 표시 update
	 */
	public void moveStatus(float _duration) {
		atkBStatusSprite.moveHpAndHpMax(_duration);
		atkBStatusSprite.moveMonAttack(_duration, 0);
		defBStatusSprite.moveHpAndHpMax(_duration);
		defBStatusSprite.moveMonAttack(_duration, 0);
	}
	/**
	 * ui 포즈 관련 파라메터 초기화
	 */
	public void resetTurnPauseParam() {
		// pause order 초기화
		isPauseOrder = false;
		// pause 초기화
		isPause_ = false;
		bMonStatusSprite.close();
	}
	
	/** 
	 * 포즈오더
	 */
	public void turnPauseOrder() {
		// pause 아닐때만 동작
		if (isPause_ == false
			&& isPauseOrder == false) {
			
			isPauseOrder = true;
		}
	}
	
	/**
	 * 턴액션전개 Pause
	 */
	public boolean turnPause() {
		if (isPauseOrder) {
			isPauseOrder = false;
			isPause_ = true;
		}
		return isPause_;
	}
	
	/**
	 * 턴액션전개 재시작
	 */
	public void turnRestart() {
		if (isPauseOrder) {
			// A pending order is dropped even when not paused. Playback resumes, with the next
			// action, only if a pause had actually been taken.
			isPauseOrder = false;
		}
		if (isPause_) {
			isPause_ = false;
			nextTurnBHActionPlay();
		}
	}
	
	/**
	 * 턴전개의 턴액션이니셜라이즈
	 */
	public void turnActionInit(int _turnActNo) {
		SNGUtil.logD("  ====== turnActionInit start _turnActNo=%d ", _turnActNo);
		nowTurnActNo = _turnActNo;
		turnStartInitBMonSList(nowTurn, _turnActNo, atkBMonSList);
		turnStartInitBMonSList(nowTurn, _turnActNo, defBMonSList);
		turnStartInitBMonSList(nowTurn, _turnActNo, atkHelpBMonSList);
		turnStartInitBMonSList(nowTurn, _turnActNo, defHelpBMonSList);
		
		// 플레이어 leader 몬스터의 턴초기 상태표시 세팅
		setTurnInitAndTurnActInitStatus();
		
		// Action초기에만 턴표시
		if (nowTurnActNo == 0) {
			// 턴표시 오픈
			showTurnSprite();
		} else {
			hiddenTurnSpriteAction();
		}
		// 승패표시창 닫기
		hiddenWLSprite();
		// 전투메세지 윈도우가 열리고있는중이라면 닫음
		bMsgWinSprite.cancelOpenWindow();
	}
	
	/**
	 * 턴액션초기  update
	 */
	public void updateActionInit() {
		if (frameCnt > 30) {
			// 프로세스 tick이 30넘은 순간부터 다음프로세스로 돌입
			// HpBar 끔
			hiddenBMonSListHpBarAll();
			// 턴표시 숨김
			hiddenTurnSpriteAction();
			// 다음프로세스
			changeTurnProcess(TURN_PROCESS_ACTION);
		}
	}
	
	/**
	 * 현재 턴액션 번호의 전투 히스토리 데이터를 추출한다
	 */
	public BattleHistory getNowTurnBH(int _turnActNo) {
		
		// If several entries share an action number, the first one in history order is used.
		for (BattleHistory bh : nowTurnBHList) {
			if (bh.getTurnActNo() == _turnActNo) {
				return bh;
			}
		}
		
		return null;
	}
	
	public void nextTurnBHActionPlay() {
		// turnPause consumes a pending pause order, so a pause takes effect only at the boundary
		// between actions. While paused, the chain stops here until turnRestart calls back in.
		if (turnPause() == false) {
			nowTurnActNo++;
			if (turnActNoMax >= nowTurnActNo) {
				turnBHActionPlay(nowTurnActNo);
			} else {
				nextTurnStart();
			}
		} else {
			SNGUtil.logD(" nextTurnBHActionPlay pause !!");
		}
	}
	
	/**
	 * 현재 턴액션 번호의 전투 히스토리 액션을 운용
	 */
	public void turnBHActionPlay(int _turnActNo) {
		SNGUtil.logD("  ====== turnBHActionPlay start turn=%d turnActNo=%d turnActNoMax=%d", nowTurn, _turnActNo, turnActNoMax);
		
		actDmgListPlayIdx = 0;
		
		BattleHistory bh = getNowTurnBH(_turnActNo);
		
		if (bh == null) {
			// 행동이 존재 안함
			SNGUtil.logD(" turnBHActionPlay not find battleHistory ERROR turn=%d turnActNo=%d", nowTurn, _turnActNo);
			// Action numbers with no history entry, or with an actor that cannot be found, are
			// skipped by moving straight on. A gap in the numbering therefore advances
			// recursively.
			nextTurnBHActionPlay();
			return;
		}
		BattleMonsterSprite actBms = getBMonSprite(bh.getSno(), bh.getMonsterSeqNo());
		
		if (actBms == null) {
			// 행동 몬스터를 찾을 수 없음
			SNGUtil.logD(" turnBHActionPlay not find action monster ERROR sno=%s monsterSeqNo=%d", bh.getSno(), bh.getMonsterSeqNo());
			nextTurnBHActionPlay();
			return;
		}
		
		// 캐릭터 플레이어 액션타입 플레이
		actBms.setActionType(bh.getActionType());
		
		if (actBms.isHelper()) {
			
			// 지원일때는 지원메세지 오픈 후 지정포지션 이동
			bMsgWinSprite.openHelperMsg(
					actBms.isAttacker(), 
					actBms.getbMon().getMonsterId(), 
					battleData.getName(actBms.isAttacker()), 
					this, 
					"goHelperActPosition");
			
		} else {
			// 공격 가능 position으로 이동 > 완료되면 이펙트 등 동작 개시
			actBms.goAtkPosition(this, "goActPositionEnd");
		}
	}
	
	/**
	 * The helper message calls back here, so the history entry is looked up again by the current
	 * action number.
	 */
	public void goHelperActPosition() {
		BattleHistory bh = getNowTurnBH(nowTurnActNo);
		BattleMonsterSprite actBms = getBMonSprite(bh.getSno(), bh.getMonsterSeqNo());
		// 공격 가능 position으로 이동 > 완료되면 이펙트 등 동작 개시
		actBms.goAtkPosition(this, "goActPositionEnd");
	}
	
	/**
	 * These callbacks are invoked by name through selector strings ("goActPositionEnd",
	 * "actionDamageListPlay", "actionDamageListPlayEnd", "goHomePositionEnd" and the others passed
	 * as strings). Renaming them or changing their parameter lists silently breaks the chain.
	 */
	public void goActPositionEnd(Object dummy, Object sender) {
		
		// Delay를 위한 것이므로 dummy 값은 날린다
		goActPositionEnd(sender);
	}

	public void goActPositionEnd(Object sender) {
		BattleMonsterSprite _bms = (BattleMonsterSprite)sender;
		SNGUtil.logD(" goActPositionEnd sno = %s  monsterSeqNo=%d    deckPosition=%d", _bms.getbMon().getSno(), _bms.getbMon().getMonsterSeqNo(), _bms.getbMon().getDeckPosition());
		BattleHistory bh = getNowTurnBH(nowTurnActNo);
		// 스킬 모션 재생
		int playActionType = bh.getActionType();
		// Skill and special attacks reach actionDamageListPlay through the delayed effect
		// callback, 15 frames later. A normal attack plays its damage at once.
		String nextSel = "actionDamageListPlay";
		if (playActionType == 1) {
			// 일반공격의 경우
			actionDamageListPlay(_bms);
		} else if (playActionType == 2) {
			// 스킬 액션의 경우
			bMsgWinSprite.openSkillEffectMsg(0.25f, _bms.isAttacker(), _bms.getbMon().getMonsterId(), bh.getActionId(),
					bh.getActionLevel(), null,null);

			_bms.playEffectDelay(SkillInfo.getScreenEffectIdUser(bh.getActionId(), bh.getActionLevel()), 
					15, this, nextSel);

			// 스킬 아이콘 표시
			_bms.showSkillIcon(bh.getActionId(), bh.getActionLevel(), false, 15);
		} else if (playActionType == 3) {
			// 필살기 액션의 경우
			bMsgWinSprite.openSpecialEffectMsg(0.25f, _bms.isAttacker(), _bms.getbMon().getMonsterId(), bh.getActionId(),
					bh.getActionLevel(), null,null);

			_bms.playEffectDelay(SpecialInfo.getScreenEffectIdUser(bh.getActionId(), bh.getActionLevel()), 
					15, this, nextSel);

			// 스킬 아이콘 표시
			_bms.showSkillIcon(bh.getActionId(), bh.getActionLevel(), true, 15);
		} else {
			// Action types other than 1, 2 and 3 play no damage and return straight home.
			goHomePosition(_bms);
		}
	}
	
	/** 
	 * position으로 복귀 
	 */
	public void goHomePosition(BattleMonsterSprite _bms) {
		// 원래 위치로 이동
		_bms.goHomePosition(this, "goHomePositionEnd");
	}
	
	public void goHomePositionEnd(Object dummy, Object sender) {
		BattleMonsterSprite _bms = (BattleMonsterSprite)sender;
		if (_bms.isAlive()) {
			_bms.setActionTypeWait();
		}
		nextTurnBHActionPlay();
	}
	
	public void actionDamageListPlay(Object dummy, Object sender) {
		// Delay를 위한 것이므로 dummy 값은 날린다
		actionDamageListPlay(sender);
	}
	
	/**
	 * 데미지 플레이 (데미지가 없는경우는 nextAction)
	 */
	public void actionDamageListPlay(Object sender) {
		
		BattleMonsterSprite _bms = (BattleMonsterSprite)sender;
		SNGUtil.logD("   actionDamageListPlay sno = %s  monsterSeqNo=%d  deckPosition=%d", _bms.getbMon().getSno(), _bms.getbMon().getMonsterSeqNo(), _bms.getbMon().getDeckPosition());
		// 데미지리스트 플레이타입이 맞노 check
		BattleHistory bh = getNowTurnBH(nowTurnActNo);
		// 플레이 하는놈들
		BattleMonsterSprite actBms = _bms;
		if (bh != null) {
			int playActionType = bh.getActionType();
			int sEffId = 17;
			if (playActionType == 1) {
				// 일반 공격액션 번호
				sEffId = 17;
			} else if (playActionType == 2) {
				// 스킬 액션 번호
				sEffId = SkillInfo.getScreenEffectIdTarget(bh.getActionId(), bh.getActionLevel());
			} else if (playActionType == 3) {
				// 필살기 액션 번호
				sEffId = SpecialInfo.getScreenEffectIdTarget(bh.getActionId(), bh.getActionLevel());
			}
			// 데미지리스트 시퀀스재생 유무에 따라서 시작index와 종료index를 정정
			int dListStartIdx = 0;
			int dListCountMax = bh.getDamageList().size();
			if (bh.isSeqDamageList()) {
				// In sequential mode, each call plays exactly one damage entry, the one at
				// actDmgListPlayIdx, and the index moves forward before the effect starts. For a
				// list of 3 entries the calls play indexes 0, 1 and 2, then the index is 3, which
				// actionDamageListPlayEnd reads as finished.
				dListStartIdx = actDmgListPlayIdx;
				actDmgListPlayIdx++;
			}
			
			// When a sequential list is already exhausted, or the list is empty, the actor simply
			// returns home.
			if (dListCountMax > dListStartIdx) {
				// 카운터 관련 값
				int counterDamageTotal = 0;
				int counterMonsterHp = Integer.MAX_VALUE;
				boolean isCounterDead = false;
				boolean isCounterAntiGiant = false;
				// 데미지리스트 돌면서 피해 스트라이트에 설정
				for (int i = dListStartIdx; i < dListCountMax; i++) {
					BattleDamage bd = bh.getDamageList().get(i);
					BattleMonsterSprite dmgBms = getBMonSprite(bd.getTargetSno(), bd.getMonsterSeqNo());
					
					if (dmgBms == null) {
						SNGUtil.logW(String.format("INVALID TARGET MONSTER SNO is %s  seqId = %d", bd.getTargetSno(), bd.getMonsterSeqNo())); 
						actionDamageListPlayEnd();
						break;
					}
					
					dmgBms.updateBattleDamage(bd);
					// 카운터 피해 적용
					counterDamageTotal += bd.getCounterDamage();
					
					// 수비측 데미지후 최소체력
					if (bd.getCounterMonsterHp() < counterMonsterHp) {
						counterMonsterHp = bd.getCounterMonsterHp();
					}
					
					if (isCounterAntiGiant == false && bd.isCounterAntiGiantFlg()) {
						isCounterAntiGiant = bd.isCounterAntiGiantFlg();
					}
					
					// 수비측 죽음 유무 갱신
					if (isCounterDead == false && bd.isCounterDeadFlg()) {
						isCounterDead = bd.isCounterDeadFlg();
					}
					
					SNGUtil.logD("   actionDamageListPlay deckPosition=%d ====> %s, %d, %d  damage=%d", 
							_bms.getbMon().getDeckPosition(),
							bd.getTargetSno(), 
							bd.getMonsterSeqNo(), 
							dmgBms.getbMon().getDeckPosition(),
							bd.getDamage());
					
					// States 1 and 2 never reserve a death. State 3 and every other value reserve
					// one when the dead flag is set, so the death effect follows the hit effect.
					if (bd.getSuccessState() == 1) {
						// 회피시 Dodge이펙트 운용
						actionDamagePlay(dmgBms, 25);
					} else if (bd.getSuccessState() == 2) {
						// 방어시 Guard이펙트
						actionDamagePlay(dmgBms, 26);
					} else if (bd.getSuccessState() == 3) {
						// 방어성공 이펙트 동작
						if (bd.isDeadFlg()) {
							// 현재 사망처리로
							dmgBms.setReservDead(true);
						}
						actionDamagePlay(dmgBms, 27);
					} else {
						// 성공 일반 타입 > 크리티컬 가능성 동작
						// 사망처리 예약
						if (bd.isDeadFlg()) {
							// 현재 사망처리로
							dmgBms.setReservDead(true);
						}
						// 안티자이언트 effect가 운용가능할거같으면
						actionDamagePlayWithAntiGiant(dmgBms, sEffId, bd.isAntiGiantFlg());
					}

					if (bh.isSeqDamageList()) {
						// 시퀀스재생인 경우는 여기서 멈춤
						break;
					}
				}
				// Counter results from all played entries go to the actor together: the summed
				// damage, the lowest counter HP, and dead if any entry says so. The effect is 17,
				// switched to 18 for anti-giant.
				if (counterDamageTotal > 0) {
					SNGUtil.logD("   actionDamageListPlay counterDamage !! %s, %d damage = %d", 
						actBms.getbMon().getSno(), 
						actBms.getbMon().getMonsterSeqNo(), 
						counterDamageTotal);
					
					// 카운터액션 설정
					actBms.updateCounterDamage(counterDamageTotal, counterMonsterHp, isCounterDead);
					// 사망처리 예약
					if (isCounterDead) {
						actBms.setReservDead(true);
					}
					actionDamagePlayWithAntiGiant(actBms, 17, isCounterAntiGiant);
				}
			} else {
				// 재생할게 없을때는 위치 리턴
				goHomePosition(actBms);
			}
		}
	}
	
	public void actionDamagePlayWithAntiGiant(BattleMonsterSprite _bms, int _screenEffectId, boolean _isAntiGiant) {
		int screenEffectId = _screenEffectId;
		if (_isAntiGiant) {
			// Only the base effect 17 is swapped. Skill and special effect ids pass through
			// unchanged even when the anti-giant flag is set.
			if (screenEffectId == 17) {
				screenEffectId = 18;
			}
		}
		this.actionDamagePlay(_bms, screenEffectId);
	}
	
	public void actionDamagePlay(BattleMonsterSprite _bms, int _screenEffectId) {
		actionDamagePlay(_bms, _screenEffectId, 0);
	}
	
	/**
	 * 데미지 플레이
	 */
	public void actionDamagePlay(BattleMonsterSprite _bms, int _screenEffectId, int _delayFrame) {
		// 이펙트 재생 후 종료시 actionDamageListPlayEnd 호출
		if (_bms.playEffectDelay(_screenEffectId, _delayFrame, this, "actionDamageListPlayEnd")) {
			SNGUtil.logD("     ===> actionDamagePlay dmgListIdxCnt = %d  playEffectId %d  sno = %s  monsterSeqNo=%d  delayFrame = %d", 
					actDmgListPlayIdx, _screenEffectId, _bms.getbMon().getSno(), _bms.getbMon().getMonsterSeqNo(), _delayFrame);
		}
	}
	
	public void actionDamageListPlayEnd(Object dummy, Object sender) {
		// Delay를 위한 것이므로 dummy 값은 날린다
		actionDamageListPlayEnd(sender);
	}
	
	/**
	 *  데미지 플레이 완료시 처리
	 */
	public void actionDamageListPlayEnd(Object sender) {	
		
		BattleMonsterSprite _bms = (BattleMonsterSprite)sender;
		
		SNGUtil.logD("     <=== actionDamageListPlayEnd dmgListIdxCnt = %d sno = %s  monsterSeqNo=%d deadReserve=%b", 
				actDmgListPlayIdx, _bms.getbMon().getSno(), _bms.getbMon().getMonsterSeqNo(), _bms.isReservDead());
		
		// 데미지 플레이 종료시 실행 > 사망예약이 들어와있다면 사망이펙트 재생
		if (_bms.isReservDead()) {
			// The reservation is cleared before the death effect (23) starts. The death effect
			// returns to this method when it ends, and without the clear it would play again.
			_bms.setReservDead(false);
			actionDamagePlay(_bms, 23);
		}
		actionDamageListPlayEnd();
	}
	
	/**
	 * Every hit, counter and death effect ends here. Only the call that finds no sprite still
	 * playing moves on, so the step after a multi-target attack runs once, after its last effect.
	 */
	private void actionDamageListPlayEnd() {
		// 풀이펙트 재생유무에 따라서 다음단계or처음복귀
		if (checkAllEffectEnd()) {
			
			BattleHistory bh = getNowTurnBH(nowTurnActNo);
			BattleMonsterSprite actBms = getBMonSprite(bh.getSno(), bh.getMonsterSeqNo());
			
			// Only the non-sequential path applies updateBattleHistoryEnd to the actor. The
			// sequential path goes home once the index has passed the end of the damage list and
			// otherwise plays the next entry.
			if (bh.isSeqDamageList()) {
				// 아직 리스트가 남았다면 다음단계로
				if (actDmgListPlayIdx >= bh.getDamageList().size()) {
					goHomePosition(actBms);
				} else {
					actionDamageListPlay(null, actBms);
				}
			} else {
				// 전투 이력의 다음 상태를 적용시킨다
				actBms.updateBattleHistoryEnd(bh);
				// 전부 재생했다면 원래대로
				goHomePosition(actBms);
			}
		}
	}
	
	/**
	 * 전체가 재생중인지 체크
	 */
	public boolean checkAllEffectEnd() {
		return checkEffectEnd(atkBMonSList) 
				&& checkEffectEnd(defBMonSList) 
				&& checkEffectEnd(atkHelpBMonSList)
				&& checkEffectEnd(defHelpBMonSList);
	}
	
	/**
	 * 리스트 단위 재생 체크
	 */
	public boolean checkEffectEnd(ArrayList<BattleMonsterSprite> _bmsList) {
		for (BattleMonsterSprite bms : _bmsList) {
			if (bms.checkNoPlaying() == false) {
				// 한놈이라도 재생 중이면 false
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 종료 프로세스 초기화 
	 */
	public void turnProcessEndInit() {
		
		// 마지막턴 스타트 이니셜라이즈 동작시켜주고
		turnStartInit(turnMax + 1);
		
		// HpBar 끔
		hiddenBMonSListHpBarAll();
		
		// 턴표시 숨김
		hiddenTurnSprite();
		// 턴메뉴 숨김
		turnMenu.setVisible(false);
		// 승패플레이어
		showWLSprite(this, "turnProcessEndEffectFinish");
	}
	
	/**
	 * 승패표시 종료 후 콜백 호출
	 */
	public void turnProcessEndEffectFinish() {
		// The end callback runs only when both a target and a selector were set through
		// setProsessEnd.
		if (processEndTar != null
				&& processEndSel != null) {
			SNGUtil.performSelector(processEndTar, processEndSel);
		}
	}
	
	/**
	 * Short Movie turn 이니셜라이즈
	 */
	public void turnShortMovieInit() {
		
		// 캐릭터 보여줌
		turnStartInit(turnMin);
		
		// HpBar 끔
		hiddenBMonSListHpBarAll();
		
		// 턴표시 숨김
		hiddenTurnSprite();

		// 공격 및 수비진 동일한 데미지량 처리
		turnShortMovieDamage(atkBMonSList);
		turnShortMovieDamage(defBMonSList);
	}
	
	/**
	 * shortMovie 데미지액션 플레이
	 */
	public void turnShortMovieDamage(ArrayList<BattleMonsterSprite> _bmsList) {

		// 캐릭터 보여줌
		for (BattleMonsterSprite sprite : _bmsList) {
			// 동일한 데미지액션 운용
			sprite.playEffectBigDamageNoGauge(0, this, "turnShortMovieDamageEnd");
		}
	}
	
	/**
	 * Each sprite's effect calls this method, but only the call that finds all effects finished
	 * starts the death phase.
	 */
	public void turnShortMovieDamageEnd(Object dummy) {
		if (checkAllEffectEnd()) {
			turnShortMovieDeadStart();
		}
	}
	
	/**
	 * shortMovie 턴별 사망액션 플레이
	 */
	public void turnShortMovieDeadStart() {
		
		// 캐릭터 복귀
		ArrayList<BattleMonsterSprite> bmsList = new ArrayList<BattleMonsterSprite>();
		// Helpers are left out of the short movie and do not take part in its damage or death
		// effects.
		bmsList.addAll(atkBMonSList);
		bmsList.addAll(defBMonSList);
		for (BattleMonsterSprite bms : bmsList) {
			// 마지막턴 파라메타 적용
			bms.resetTurnParam(turnMax, turnActNoMostMax);
			
			// Sprites hidden during the short-movie damage effect are shown again standing before
			// the death effects play.
			if (bms.getVisible() == false) {
				bms.setVisible(true);
				bms.standingMonster();
			}
		}
		
		// 턴 계산 데드애니메이션 운용
		boolean isNoDead = true;
		int deadTurnCnt = 0;
		int maxDelayFrame = 0;
		for (int i = 0; i <= turnMax; i++) {
			// A monster that is alive at action 0 of turn i and dead at action 0 of turn i + 1
			// died during turn i.
			int checkTurn = i + 1;
			boolean isDeadFind = false;
			for (BattleMonsterSprite bms : bmsList) {
				if (!bms.getbMon().getIsDead(i, 0) && bms.getbMon().getIsDead(checkTurn, 0)) {
					// 이번턴에 죽는 몬스터
					isNoDead = false;
					isDeadFind = true;
					// deadTurnCnt counts only turns in which someone died, so turns without a
					// death add no gap. Deaths in turns 0 and 3 get delays of 0 and 10 frames.
					int delayFrame = deadTurnCnt * 10;	// 사망턴마다 10프레임 딜레이
					bms.playPrepNoSe();
					bms.playEffectDelay(23, delayFrame, this, "turnShortMovieDeadEnd");
					if (delayFrame > maxDelayFrame) {
						maxDelayFrame = delayFrame;
					}
				}
			}
			if (isDeadFind) {
				deadTurnCnt++;
			}
		}
		// 스테이터스창 div
		moveStatus(maxDelayFrame / 30.0f);
		
		// Without any death no effect callback arrives, so the end has to be triggered here.
		// Otherwise it comes from turnShortMovieDeadEnd once every death effect has finished.
		if (isNoDead) {
			turnShortMovieEnd();
		} else {
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_SHORTCUT_DEAD);
		}
	}
	
	public void turnShortMovieDeadEnd(Object dummy) {
		if (checkAllEffectEnd()) {
			turnShortMovieEnd();
		}
	}
	
	public void turnShortMovieEnd() {
		if (turnProcess != TURN_PROCESS_END) {
			// 끝내는 프로세스가 아니라면
			changeTurnProcess(TURN_PROCESS_END);
		}
	}
	
	/**
	 * 전투 프로세스 변경
	 */
	public void changeTurnProcess(int _nextTurnProcess) {
		// The frame counter restarts even when the guard below rejects the change, so a repeated
		// END or SHORTMOVIE request still resets the timing of the current state.
		frameCnt = 0;
		SNGUtil.logD(" changeTurnProcess  %d ====> %d", turnProcess, _nextTurnProcess);
		// 전투종료와 숏무비동작 경우는 재호출 방지용 조건 달안에
		if ((_nextTurnProcess != TURN_PROCESS_END && _nextTurnProcess != TURN_PROCESS_SHORTMOVIE)
				|| turnProcess != _nextTurnProcess) {
			
			// Only END and SHORTMOVIE are guarded against repeats. Re-entering START, ACTION_INIT
			// or ACTION always re-runs that state's init, which lets the manual controls replay a
			// turn or action. A second END request, from goToLastTurn or turnShortMovieEnd for
			// example, does not replay the win/lose display. The new state is stored before its
			// init runs, so an init that itself calls changeTurnProcess (for example,
			// turnBHActionPlay reaching nextTurnStart and then END) leaves that later state in
			// place.
			turnProcess = _nextTurnProcess;
			
			switch (_nextTurnProcess) {
			case TURN_PROCESS_START:
				
				turnStartInit(nowTurn);
				break;
				
			case TURN_PROCESS_ACTION_INIT:
				
				turnActionInit(nowTurnActNo);
				break;
				
			case TURN_PROCESS_ACTION:
				
				turnBHActionPlay(nowTurnActNo);
				break;
				
			case TURN_PROCESS_END:
				
				turnProcessEndInit();
				break;
				
			case TURN_PROCESS_SHORTMOVIE:
				
				turnShortMovieInit();
				break;
			}
		}
	}
	
	/**
	 * 매프레임 업데이트 ticker
	 */
	public void updateProcess() {
		
		switch (turnProcess) {
		case TURN_PROCESS_START:
			
			updateTurnStart();
			break;
			
		case TURN_PROCESS_ACTION_INIT:
			
			updateActionInit();
			break;
		}

		// 팀진영 멤버의 updateProcess 운용
		if (TURN_PROCESS_START < turnProcess) {
			// Monster sprites are updated only in ACTION_INIT, ACTION, END and SHORTMOVIE. The
			// leader status sprites below are updated in every state except STOP.
			updateProcessBMonSList(atkBMonSList);
			updateProcessBMonSList(defBMonSList);
			updateProcessBMonSList(atkHelpBMonSList);
			updateProcessBMonSList(defHelpBMonSList);
		}
		
		// 리더 스테이터스 표시용 update
		if (turnProcess > TURN_PROCESS_STOP) {
			atkBStatusSprite.updateProcess();
			defBStatusSprite.updateProcess();
		}
		frameCnt++;
	}
	
	public void updateProcessBMonSList(ArrayList<BattleMonsterSprite> _bmsList) {
		if (_bmsList != null) {
			for (BattleMonsterSprite bms : _bmsList) {
				bms.updateProcess();
			}
		}
	}
	
	public boolean isShortMovie() {
		return isShortMovie;
	}
	
	public void setShortMovie(boolean isShortMovie) {
		this.isShortMovie = isShortMovie;
	}
}
