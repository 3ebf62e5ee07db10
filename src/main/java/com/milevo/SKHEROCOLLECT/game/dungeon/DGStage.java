package com.milevo.SKHEROCOLLECT.game.dungeon;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 스테이지 정보
 */
public class DGStage extends RecvObject {
	//////////////////////////////////////////////////////////////////////////////////////////////
	/// 멤버변수
	//////////////////////////////////////////////////////////////////////////////////////////////
	/// 스테이지 번호
	private int stageNo = 0;
	/// 표시상의 번호
	private int viewStageNo = 0;
	/// 현재 진행할 수 있는 스테이지 번호 (캐시용 변수)
	private int stageNoMax = 0;

	/// 선택된 패널 위치
	private short selPanelPosition = 0;
	/// 스테이지명
	private String stageName = "";
	/// 너비
	private byte stageWidth = 1;
	/// 높이
	private byte stageHeight = 1;

	/// 현재 플레이중인 던전에서 최종적으로 보스를 쓰러트렸는가
	private boolean isDgClear = false;
	
	/// 패널 리스트
	private ArrayList<DGPanel> panelList = new ArrayList<DGPanel>();
	/// 스테이지 보상 리스트
	private ArrayList<DGStageReward> stageRewardList = new ArrayList<DGStageReward>();


	//////////////////////////////////////////////////////////////////////////////////////////////
	/// 내부 오버라이드 함수
	//////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void initWithRecvData(JSONObject _recvData) {
		setParamFromRecvData(_recvData);
	}


	//////////////////////////////////////////////////////////////////////////////////////////////
	/// 함수 정의
	//////////////////////////////////////////////////////////////////////////////////////////////
	public int getViewStageNo() {
		return this.viewStageNo;
	}

	public void setViewStageNo(int viewStageNo) {
		this.viewStageNo = SNGUtil.intLimit(viewStageNo, 0, 999);
	}

	/**
	 * 초기화
	 */
	public void resetParam() {
		this.stageNo = 0;
		this.viewStageNo = 0;
		this.stageNoMax = 0;

		this.selPanelPosition = 0;
		this.stageName = "";
		this.stageWidth = 1;
		this.stageHeight = 1;
		this.isDgClear = false;

		this.panelList.clear();
		this.stageRewardList.clear();
	}

	/**
	 * 초기화
	 * @param _recvData 서버에서 받은 스테이지 정보
	 */
	public void setParamFromRecvData(JSONObject _recvData) {
		// The current rewards are copied before resetParam empties the list, so they can be put
		// back below when the server sends no new reward list. The double-brace block makes an
		// anonymous ArrayList subclass, hence the serial warning suppression.
		@SuppressWarnings("serial")
		ArrayList<DGStageReward> tempStageRewardList = new ArrayList<DGStageReward>(){{
			addAll(stageRewardList);
		}};

		this.resetParam();

		// The optInt defaults read the fields just reset, so a missing key gives the reset value
		// (0, "", 1, false), never the value held before this call.
		this.stageNo = _recvData.optInt  ("stageNo"		, this.stageNo);
		this.viewStageNo	= _recvData.optInt  ("viewStageNo", this.viewStageNo);
		this.stageNoMax	 	= _recvData.optInt  ("stageNoMax", this.stageNoMax);

		// The narrowing casts keep only the low bits. A width of 300 becomes 44 as a byte, and a
		// position of 70000 becomes 4464 as a short.
		this.selPanelPosition	= (short)_recvData.optInt  ("selPanelPosition" , this.selPanelPosition);
		// new String over the char array gives this field its own String instance.
		this.stageName			= new String(_recvData.optString("stageName", this.stageName).toCharArray());
		this.stageWidth			= (byte)_recvData.optInt  ("stageWidth", this.stageWidth);
		this.stageHeight		= (byte)_recvData.optInt  ("stageHeight", this.stageHeight);
		this.isDgClear			= _recvData.optBoolean("dgClearFlg", this.isDgClear);

		/// 패널 정보 리스트
		this.panelList.addAll(DGPanel.createListWithRecvData(_recvData));

		/// 보상정보 리스트
		boolean isReqStageRewardList = _recvData.optBoolean("reqStageRewardListFlg", false);
		// The rewards are rebuilt only when the server sets reqStageRewardListFlg. Otherwise the
		// copy taken above is restored if DungeonInfo accepts the stage number; if not, the list
		// stays empty.
		if (isReqStageRewardList) {
			this.stageRewardList.addAll(DGStageReward.createListWithRecvData(_recvData));
		} else {
			if (DungeonInfo.checkEnableStageNo(this.getStageNo())) {
				this.stageRewardList.addAll(tempStageRewardList);
			} else {
				this.stageRewardList.clear();
			}
		}
	}

	/**
	 * This is a shallow copy: both stages hold the same DGPanel and DGStageReward instances, so
	 * setPanelOpen on one shows up in the other. A null argument leaves this stage in its reset
	 * state.
	 */
	public void setParamFromDGStage(DGStage _dGStage) {
		this.resetParam();

		if (_dGStage != null) {
			this.stageNo = _dGStage.stageNo;
			this.viewStageNo = _dGStage.viewStageNo;
			this.stageNoMax = _dGStage.stageNoMax;
			this.selPanelPosition = _dGStage.selPanelPosition;
			this.stageName = _dGStage.stageName;
			this.stageWidth = _dGStage.stageWidth;
			this.stageHeight = _dGStage.stageHeight;
			this.isDgClear = _dGStage.isDgClear;

			this.panelList.addAll(_dGStage.panelList);
			this.stageRewardList.addAll(_dGStage.stageRewardList);
		}
	}

	/**
	 * 패널 정보 취득
	 * @param _panelPosition 패널 위치
	 * @return 패널 정보
	 */
	public DGPanel getDGPanel(short _panelPosition) {
		// Returns null when the position fails the range check or no panel has it; with duplicate
		// positions the first panel in the list wins.
		DGPanel retObj = null;

		/// 패널 위치 범위 체크
		if (DungeonInfo.checkEnablePanelPos(_panelPosition)) {
			/// 보유 패널에서 전달된 패널 위치에 있는 정보 취득
			for (DGPanel _dgPanel : this.panelList) {
				if (_dgPanel.getPanelPosition() == _panelPosition) {
					retObj = _dgPanel;
					break;
				}
			}
		}

		/// 반환값 있음/없음
		return retObj;
	}

	/**
	 * 패널 층수 취득
	 * @param _panelPosition 패널 위치
	 * @return 패널 층 수
	 */
	public short getDGPanelFloor(short _panelPosition) {
		// Returns 0 when there is no panel at the position.
		short retVal = 0;

		DGPanel dgPanel = this.getDGPanel(_panelPosition);
		if (dgPanel != null) {
			retVal = dgPanel.getFloor();
		}

		return retVal;
	}

	/**
	 * 해당 스테이지를 깰 수 있는 패널 리스트 취득
	 * @return 해당 스테이지를 깰 수 있는 패널 리스트
	 */
	public ArrayList<DGPanel> getStageClearDGPanelList() {
		ArrayList<DGPanel> retList = new ArrayList<DGPanel>();

		for (DGPanel _dgPanel : this.panelList) {
			if (_dgPanel.isStageClear()) {
				retList.add(_dgPanel);
			}
		}

		return retList;
	}

	/**
	 * 패널 타입 값으로 정보 취득
	 * @param _panelType 패널 타입
	 * @return 패널 정보
	 */
	public ArrayList<DGPanel> getDGPanelListFromPanelType(byte _panelType) {
		ArrayList<DGPanel> retList = new ArrayList<DGPanel>();

		for (DGPanel _dgPanel : this.panelList) {
			if (_dgPanel.getPanelType() == _panelType) {
				retList.add(_dgPanel);
			}
		}

		return retList;
	}

	/**
	 * 스테이지명 No와 함께 Str로 취득
	 * @return No와 함께 Str로 취득
	 */
	public String getStageNameWithNo() {
		return DungeonInfo.getStageNameWithNo(this);
	}


	/**
	 * 남은 스테이지 카운트 반환
	 * @return 남은 스테이지 카운트
	 */
	public int getRestStageCnt() {
		int retCnt = 0;

		/// 현재 스테이지 정보 갱신
		this.checkStageClear();

		// Counts the rewards whose stage is not yet cleared, as decided by
		// checkStageClearFromDGStageReward.
		for (DGStageReward dGSReward: this.stageRewardList) {
			/// 이전 스테이지는 통과
			if (!this.checkStageClearFromDGStageReward(dGSReward)) {
				retCnt++;
			}
		}

		return retCnt;
	}

	/**
	 * 스테이지 정보 취득
	 * @param _stageNo 스테이지 번호
	 * @return 스테이지 정보
	 */
	public DGStageReward getDGStageReward(int _stageNo) {
		DGStageReward ret = null;

		// There is no break, so with duplicate stage numbers the last match wins; returns null
		// when nothing matches.
		for (DGStageReward dGSReward: this.stageRewardList) {
			if (dGSReward.getStageNo() == _stageNo) {
				ret = dGSReward;
			}
		}

		return ret;
	}

	/**
	 * 스테이지 클리어되어 있는지 여부 체크
	 * @param _dGStageReward 체크하고 싶은 스테이지 정보
	 * @return 스테이지 클리어 여부
	 */
	public boolean checkStageClearFromDGStageReward(DGStageReward _dGStageReward) {
		boolean ret = false;
		if (_dGStageReward != null) {
			// For a normal stage, a reward counts as cleared when its stage number is below the
			// current one: with current stage 5, reward 4 is cleared and reward 5 is not. For an
			// infinity stage, the reward's own number is not compared; only this stage's infinity
			// clear counts.
			if (!DungeonInfo.checkEnableStageNoInfinity(_dGStageReward.getStageNo())) {
				if (_dGStageReward.getStageNo() < this.stageNo) {
					ret =  true;
				} else {
					ret = false;
				}
			} else {
				if (this.checkStageInfinityClear()) {
					ret = true;
				} else {
					ret = false;
				}
			}
		}

		return ret;
	}

	/**
	 * 보스 스테이지 패널 클리어 여부
	 * @param _panelPosition 패널 위치
	 * @return 해당 패널로 보스 스테이지를 클리어 가능한 것이냐
	 */
	public boolean checkStageClearPanel(short _panelPosition) {
		boolean retVal = false;

		DGPanel dgPanel = this.getDGPanel(_panelPosition);
		if (dgPanel != null) {
			retVal = dgPanel.isStageClear();
		}

		return retVal;
	}

	/**
	 * 현재 스테이지 클리어 여부
	 * @return 현재 스테이지 클리어 여부
	 */
	public boolean checkStageClear() {
		// True as soon as any panel that can clear the stage is itself in the cleared state; false
		// for an empty list.
		boolean retVal = false;

		ArrayList<DGPanel> scPanelList = this.getStageClearDGPanelList();

		/// 패널 중에서 가지고 있는 보스 스테이지 클리어 정보를 통해서 현재 스테이지가 클리어 했는가 판정
		for (DGPanel dgPanel: scPanelList) {
			if (dgPanel.checkPanelClear()) {
				retVal = true;
				break;
			}
		}

		return retVal;
	}

	/**
	 * 전패널이 Close 상태인가 체크
	 * @return 전패널이 Close 상태인가
	 */
	public boolean checkAllPanelClose() {
		// An empty panel list yields true.
		boolean retVal = true;

		for (DGPanel dgPanel: this.panelList) {
			if (!dgPanel.checkPanelClose()) {
				retVal = false;
				break;
			}
		}

		return retVal;
	}

	/**
	 * 패널을 이미 Open했는가 여부
	 * @return 이미 열었으면 true 아니면 false
	 */
	public boolean checkPanelOpened() {
		boolean retVal = false;

		for (DGPanel dgPanel: this.panelList) {
			if (dgPanel.checkPanelOpen()) {
				retVal = true;
				break;
			}
		}

		return retVal;
	}

	/**
	 * 버튼을 사용할 수 있는가
	 * @return 버튼을 사용할 수 있는가
	 */
	public boolean checkHintEnable() {
		// True only when the stage number is valid, the stage is not cleared, no panel is open,
		// and some panel is already in the cleared state.
		boolean retVal = false;

		if (DungeonInfo.checkEnableStageNo(this.stageNo)) {
			retVal = false;

			/// 해당 플로어 보스 스테이지 클리어 해있나?
			if (!this.checkStageClear()) {
				/// 패널열기 하나라도 눌렸는가 안 눌렸는가?
				if (!this.checkPanelOpened()) {
					/// 보스 스테이지 클리어 가능한 패널이 뒤집혀 있으면?
					for (DGPanel _dgPanel : this.panelList) {
						if (_dgPanel.checkPanelClear()) {
							retVal = true;
							break;
						}
					}
				}
			}
		}

		return retVal;
	}

	/**
	 * 스테이지 무한모드가 클리어 되었는가
	 * @return 스테이지 무한모드가 클리어 되었는가
	 */
	public boolean checkStageInfinityClear() {
		boolean retVal = false;

		if (DungeonInfo.checkEnableStageNoInfinity(this.stageNo)) {
			// Applies only to infinity stage numbers: a view number of 2 or more counts as
			// cleared, while 1 does not.
			if (this.viewStageNo > 1) {
				retVal = true;
			}
		}

		return retVal;
	}

	/**
	 * 패널 정보 변경 - Close
	 * @param _panelPosition 패널 위치
	 */
	public void setPanelClose(short _panelPosition) {
		DGPanel dgPanel = this.getDGPanel(_panelPosition);
		if (dgPanel != null) {
			dgPanel.setPanelClose();
		}
	}

	/**
	 * 패널 정보 변경 - Open
	 * @param _panelPosition 패널 위치
	 */
	public void setPanelOpen(short _panelPosition) {
		DGPanel dgPanel = this.getDGPanel(_panelPosition);
		if (dgPanel != null) {
			dgPanel.setPanelOpen();
		}
	}

	/**
	 * 패널 정보 변경 - Clear
	 * @param _panelPosition 패널 위치
	 */
	public void setPanelClear(short _panelPosition) {
		DGPanel dgPanel = this.getDGPanel(_panelPosition);
		if (dgPanel != null) {
			dgPanel.setPanelClear();
		}
	}

	/**
	 * 선택한 패널 처리 결과 확인
	 * @param _panelPosition 패널 위치
	 * @return 선택한 패널 처리 결과 (0: OK, 1: 이미 열림, 2: 다른 패널이 열림, 3: 이미 클리어, 4: NG)
	 */
	public int checkDGPanelSelectResult(short _panelPosition) {
		// 4 (NG) is the result for an invalid position, a missing panel, or a panel in none of the
		// clear, open or close states. The checks run clear, then open, then close, so a panel
		// reporting several states gets the first that matches.
		int   retResult = 4;

		do {
			/// 패널위치 설정 유효 범위외
			if (!DungeonInfo.checkEnablePanelPos(_panelPosition)) {
				break;
			}

			/// 정보가 없음
			DGPanel selPanel = this.getDGPanel(_panelPosition);
			if (selPanel == null) {
				break;
			}

			/// 스테이지 클리어
			if (selPanel.checkPanelClear()) {
				retResult = 3;
				break;
			}

			/// 이미 열려있음
			if (selPanel.checkPanelOpen()) {
				retResult = 1;
				break;
			}

			/// 닫혀있는 패널인 경우
			if (selPanel.checkPanelClose()) {
				boolean isOtherOpen = false;

				/// 패널 목록 확인
				for (DGPanel _dgPanel: this.panelList) {
					/// 이미 열린것이 있음
					/// 단, 자기 자신은 제외
					if (_dgPanel.checkPanelOpen() && _dgPanel.getPanelPosition() != _panelPosition) {
						isOtherOpen = true;
						break;
					}
				}

				// Another panel already open gives 2, which blocks opening a second panel.
				retResult = isOtherOpen ? 2 : 0;
				break;
			}
		} while (false);

		return retResult;
	}

	/**
	 * 스테이지 패널을 선택했을 경우 상태 갱신
	 * @param _panelPosition 선택된 패널 위치
	 * @return 갱신결과
	 */
	public boolean updatePanelOpen(short _panelPosition) {
		boolean retVal = false;

		DGPanel dgPanel = this.getDGPanel(_panelPosition);
		// selPanelPosition is updated whenever the panel exists, even when opening is refused. The
		// result is true only when this panel was closed and no other panel was open.
		do {
			if (dgPanel == null) {
				break;
			}
			if (!dgPanel.checkPanelOpen()) {
				// 이미 선택된것과 다른 패널이 선택된경우 무시
				if (!this.checkPanelOpened()) {
					dgPanel.setPanelOpen();
					retVal = true;
				}
			}
			this.selPanelPosition = _panelPosition;
		} while (false);

		return retVal;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	///  GETTER AND SETTERS
    //////////////////////////////////////////////////////////////////////////////////////////////
    public ArrayList<DGPanel> getPanelList() {
        // Returns the live list, so changes by callers alter this stage's panels.
        return this.panelList;
    }
    
    public int getStageNo() {
        return this.stageNo;
    }
    
    public void setStageNo(int stageNo) {
        this.stageNo = stageNo;
    }
    
    public int getStageNoMax() {
        return this.stageNoMax;
    }
    
    public void setStageNoMax(int stageNoMax) {
        this.stageNoMax = stageNoMax;
    }
    
    public short getSelPanelPosition() {
        return this.selPanelPosition;
    }
    
    public void setSelPanelPosition(short selPanelPosition) {
        this.selPanelPosition = selPanelPosition;
    }
    
    public String getStageName() {
        return this.stageName;
    }
    
    public void setStageName(String stageName) {
        this.stageName = stageName;
    }
    
    public byte getStageWidth() {
        return this.stageWidth;
    }
    
    public void setStageWidth(byte stageWidth) {
        this.stageWidth = stageWidth;
    }
    
    public byte getStageHeight() {
        return this.stageHeight;
    }
    
    public void setStageHeight(byte stageHeight) {
        this.stageHeight = stageHeight;
    }
    
    public boolean isDgClear() {
        return this.isDgClear;
    }
    
    public void setDgClear(boolean isDgClear) {
        this.isDgClear = isDgClear;
    }
    
	public ArrayList<DGStageReward> getStageRewardList() {
		// Returns the live list; clearing or adding here changes what getRestStageCnt counts.
		return this.stageRewardList;
	}
}
