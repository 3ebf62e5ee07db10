package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONObject;

public class BraveGameData extends RecvObject {
    // 유저 대항전 데이터
    // 대항전 참가 기록 여부
    private boolean isBraveGameEntryHist;
    // 받지 않은 대항전 상금 기록 개수
    private int braveGameRewardCnt;
    // 대항전 게임 리스트
    private ArrayList<BraveGame> braveGameList;

    /**
     * Sets the same defaults as resetParam, which cannot run before the list exists.
     */
    public BraveGameData() {
        this.isBraveGameEntryHist = false;
        this.braveGameRewardCnt = 0;
        this.braveGameList = new ArrayList<>();
    }

    @Override
    public void initWithRecvData(JSONObject _recvData) {
        setParamFromRecvData(_recvData);
    }

    public void resetParam() {
        // 대항전 참가 기록 여부
        this.isBraveGameEntryHist = false;
        // 받지 않은 대항전 상금 기록 개수
        this.braveGameRewardCnt = 0;
        // 대항전 게임 리스트
        this.braveGameList.clear();
    }

    public void setParamFromRecvData(JSONObject _recvData) {
        // Resetting first stops braveGameList from accumulating entries across responses, and
        // makes missing keys fall back to false and 0. The JSON key for the entry history is
        // "braveGameEntryHistFlg", not the field name.
        resetParam();

        // 대항전 참가 기록 여부
        this.isBraveGameEntryHist = _recvData.optBoolean("braveGameEntryHistFlg", this.isBraveGameEntryHist);
        // 받지 않은 대항전 상금 기록 개수
        this.braveGameRewardCnt = _recvData.optInt("braveGameRewardCnt", this.braveGameRewardCnt);
        // 대항전 게임 리스트
        this.braveGameList.addAll(BraveGame.createListWithRecvData(_recvData));
    }

    // 대결 게임 구조체 얻기
    public BraveGame getBraveGame(BraveGameKey _bgk) {
        // Linear search by key. It returns null when no game matches, and every update method
        // below treats that as a silent no-op.
        for (BraveGame bg : this.braveGameList) {
            if (bg.checkSameBraveGame(_bgk) == true) {
                return bg;
            }
        }

        return null;
    }

    public BraveGame getBraveGame(int _braveGameId, int _braveGameNo) {
        return getBraveGame(BraveGameKey.BGKeyMake(_braveGameId, _braveGameNo));
    }

    // 보상을 받지 않은 해당 되는 대회 정보
    public BraveGame getRewardNoRecvBraveGame() {
        BraveGame retBg = null;

        // Games are scanned in list order, and the first entered game that is either counting or
        // has a receivable reward is returned. An earlier game with a receivable reward therefore
        // wins over a later game that is still counting; the counting check only takes priority
        // within a single game.
        for (BraveGame braveGame : this.braveGameList) {
            // 대회 보상 카운팅 우선 수령
            if (braveGame.isBraveGameEntry() == true) {
                if (braveGame.checkBraveGameEndCounting() == true) {
                    retBg = braveGame;
                    break;
                } else if (braveGame.checkBraveGameEndRecvEnableReward() == true) {
                    retBg = braveGame;
                    break;
                }
            }
        }

        return retBg;
    }

    // 대회 열림 상태가 하나라도 있는지 조사
    public boolean checkOpenBraveGame() {
        boolean isOpen = false;
        for (BraveGame braveGame : this.braveGameList) {
            if (braveGame.checkBraveGameOpen() == true) {
                isOpen = true;
                break;
            }
        }

        return isOpen;
    }

    // 정산 보상 체크
    public boolean checkRecvEnableRewardCounting() {
        boolean isRet = false;
        for (BraveGame braveGame : this.braveGameList) {
            // Only entered games are considered, and the loop stops at the first game still
            // counting.
            if (braveGame.isBraveGameEntry() == true) {
                if (braveGame.checkBraveGameEndCounting() == true) {
                    isRet = true;
                    break;
                }
            }
        }

        return isRet;
    }

    // 보상 수령 체크
    public boolean checkRecvEnableReward() {
        boolean isRet = false;
        for (BraveGame braveGame : this.braveGameList) {
            if (braveGame.isBraveGameEntry() == true) {
                if (braveGame.checkBraveGameEndRecvEnableReward() == true) {
                    isRet = true;
                    break;
                }
            }
        }

        return isRet;
    }

    // 대회 상태가 준비 또는 열림 상태인 게임 리스트
    public ArrayList<BraveGame> getPrepOrOpenBraveGameList() {
        ArrayList<BraveGame> retList = new ArrayList<>();

        for (BraveGame braveGame : this.braveGameList) {
            if ((braveGame.checkBraveGamePrep() == true) ||
                    (braveGame.checkBraveGameOpen() == true)) {
                retList.add(braveGame);
            }
        }

        return retList;
    }

    // 대회 상태가 준비 또는 열림 상태인 게임 카운트 정보
    public int getPrepOrOpenBraveGameCnt() {
        // Builds the filtered list on every call; the count is just its size.
        ArrayList<BraveGame> bgList = getPrepOrOpenBraveGameList();

        return bgList.size();
    }

    // 현재 참가한 대회 진입 키 정보
    public BraveGameKey getEntryBraveGameKey() {
        // Starts from the invalid key, so callers get a key object rather than null when no game
        // is entered.
        BraveGameKey retKey = BraveGameKey.BGKeyMakeInvalid();
        BraveGame braveGame = getEntryBraveGame();
        if (braveGame != null) {
            retKey = BraveGameKey.BGKeyMake(braveGame.getBgk().getBraveGameId(), braveGame.getBgk().getBraveGameNo());
        }

        return retKey;
    }

    // 현재 참가한 대회 정보
    public BraveGame getEntryBraveGame() {
        // Returns the first entered game in list order. If more than one game is marked entered,
        // getEntryBraveGameList returns all of them.
        for (BraveGame bg : this.braveGameList) {
            if (bg.checkBraveGameEntry() == true) {
                return bg;
            }
        }

        return null;
    }

    // 현재 참가한 대회 정보 리스트
    public ArrayList<BraveGame> getEntryBraveGameList() {
        ArrayList<BraveGame> retList = new ArrayList<>();

        for (BraveGame braveGame : this.braveGameList) {
            if (braveGame.checkBraveGameEntry() == true) {
                retList.add(braveGame);
            }
        }

        return retList;
    }

    // 대결 참가 여부
    public boolean checkBraveGameEntry() {
        BraveGame braveGame = getEntryBraveGame();
        return (braveGame != null) ? true : false;
    }

    // 대결 참가해 있는지 여부 확인
    public boolean checkBraveGameEntry(BraveGameKey _bgk) {
        BraveGame bg = getBraveGame(_bgk);
        return (bg == null) ? false : bg.checkBraveGameEntry();
    }

    // 대결 기록 버튼 표시 여부: 참가 기록이 있거나 받지 않은 상금 기록이 있을 때
    public boolean checkEntryHistBtnView() {
        // Example: with no entry history but braveGameRewardCnt 2, the button shows; with false
        // and 0 it is hidden.
        return (this.isBraveGameEntryHist || this.braveGameRewardCnt > 0) ? true : false;
    }

    // 승률 숨김 여부: 대회가 준비 또는 열림 상태일 때
    public boolean checkWinPerHidden(BraveGameKey _bgk) {
        BraveGame bg = getBraveGame(_bgk);
        // An unknown key gives false, so the win rate stays visible.
        return ((bg != null) && ((bg.checkBraveGamePrep() == true) ||
                (bg.checkBraveGameOpen() == true)));
    }

    // 대결 게임 순위 받아오기
    public int getBraveGameRank(int _braveGameId, int _braveGameNo) {
        BraveGame bg = getBraveGame(_braveGameId, _braveGameNo);
        // An unknown game gives 0, which cannot be told apart from a stored rank of 0.
        return (bg == null) ? 0 : bg.getBraveGameRank();
    }

    // 대결 마감
    public void closeBraveGame(int _braveGameId, int _braveGameNo, boolean _isCounting) {
        BraveGame bg = getBraveGame(_braveGameId, _braveGameNo);
        if (bg != null) {
            bg.closeBraveGame(_isCounting);
        }
    }

    // 카운팅 마감
    public void closeBraveGameToCounting(int _braveGameId, int _braveGameNo) {
        // Same as closeBraveGame with _isCounting set to true.
        closeBraveGame(_braveGameId, _braveGameNo, true);
    }

    // 대결 등록
    public boolean entryBraveGame(int _braveGameId, int _braveGameNo, int _bgLeaderMonsterId, int _braveGameRank) {
        boolean isEntered = false;
        // 현재 참가중인 대회가 등록되어 있지 않을 경우에만 등록
        if (checkBraveGameEntry() == true) {
            return isEntered;
        }

        BraveGame bg = getBraveGame(_braveGameId, _braveGameNo);
        // Also false when the key is not in braveGameList.
        if (bg != null) {
            bg.entryBraveGame(_bgLeaderMonsterId, _braveGameRank);
            isEntered = true;
        }

        return isEntered;
    }

    // 대결 점수 및 순위 정보 업데이트
    public void updateBraveGameScore(boolean _isBattleWin, int _braveGameId, int _braveGameNo, int _braveGamePoint, int _braveGameRank, int _oldBraveGameRank) {
        BraveGame bg = getBraveGame(_braveGameId, _braveGameNo);
        if (bg != null) {
            bg.updateBraveGameScore(_isBattleWin, _braveGamePoint, _braveGameRank, _oldBraveGameRank);
        }
    }

    // 대결 순위 업데이트
    public void updateBraveGameRank(int _braveGameId, int _braveGameNo, int _braveGameRank) {
        BraveGame bg = getBraveGame(_braveGameId, _braveGameNo);
        if (bg != null) {
            bg.updateBraveGameRank(_braveGameRank);
        }
    }

    public void updateBraveGameFever(int _braveGameId, int _braveGameNo, boolean _isFever) {
        BraveGame bg = getBraveGame(_braveGameId, _braveGameNo);
        if (bg != null) {
            bg.updateBraveGameFever(_isFever);
        }
    }

    // 보상 수령 지급된 보상 업데이트
    public void updateBraveGameRewardGet(int _braveGameId, int _braveGameNo, boolean _isRecvNone, int _braveGameRank) {
        BraveGame bg = getBraveGame(_braveGameId, _braveGameNo);
        if (bg != null) {
            bg.updateBraveGameRewardGet(_isRecvNone, _braveGameRank);
        }
    }

    // 받지 않은 대항전 상금 기록 업데이트
    public void updateBraveGameRewardCnt(int _braveGameRewardCnt) {
        // Overwrites the count rather than adding to it; checkEntryHistBtnView reads this value.
        this.braveGameRewardCnt = _braveGameRewardCnt;
    }

    // 대회 참가 기록 여부 설정
    public void updateBraveGameEntryHistFlgUp() {
        // The flag is only ever raised here. It goes back to false only through resetParam, a new
        // response or the setter.
        this.isBraveGameEntryHist = true;
    }

    public int getBraveGameRewardCnt() {
        return braveGameRewardCnt;
    }

    public void setBraveGameRewardCnt(int braveGameRewardCnt) {
        this.braveGameRewardCnt = braveGameRewardCnt;
    }

    public ArrayList<BraveGame> getBraveGameList() {
        return braveGameList;
    }

    public void setBraveGameList(ArrayList<BraveGame> braveGameList) {
        this.braveGameList = braveGameList;
    }

    public boolean isBraveGameEntryHist() {
        return isBraveGameEntryHist;
    }

    public void setBraveGameEntryHist(boolean braveGameEntryHist) {
        isBraveGameEntryHist = braveGameEntryHist;
    }
}
