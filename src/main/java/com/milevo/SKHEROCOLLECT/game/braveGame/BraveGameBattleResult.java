package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.BraveGameInfo;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Parsed battle result for one brave game, identified by braveGameId and braveGameNo through
 * getBraveGameKey.
 */
public class BraveGameBattleResult extends RecvObject {
    // 대결 포인트 증가
    // 대결 게임 ID
    private int braveGameId;
    // 대결 번차
    private int braveGameNo;
    // 추가된 대결 포인트
    private int addBraveGamePoint;
    // 현재 대결 포인트
    private int braveGamePoint;
    // 현재 대결 순위
    private int braveGameRank;
    // 대결 포인트 증가 전 대결 순위
    private int oldBraveGameRank;
    // 받은 대결 포인트 보상
    private int rewardBraveGamePoint;
    // 받은 대결 포인트 보상 리스트
    private ArrayList<GameObject> bgPointRewardList;
    // 다음 대결 포인트 보상
    private int nextRewardBraveGamePoint;
    // 다음 대결 포인트 보상 리스트
    private ArrayList<GameObject> nextBgPointRewardList;
    // 클라이언트에서 초기에 가지고 있던 대결 순위
    private int clOldBraveGameRank;

    public BraveGameBattleResult() {
        this.bgPointRewardList = new ArrayList<>();
        this.nextBgPointRewardList = new ArrayList<>();

        // The lists must exist before resetParam, because it clears them rather than allocating
        // new ones.
        resetParam();
    }

    @Override
    public void initWithRecvData(JSONObject _recvData) {
        setParamFromRecvData(_recvData);
    }

    public void resetParam() {
        // 대결 포인트 증가
        // 대결 게임 ID
        this.braveGameId = 0;
        // 대결 번차
        this.braveGameNo = 0;
        // 추가된 대결 포인트
        this.addBraveGamePoint = 0;
        // 현재 대결 포인트
        this.braveGamePoint = 0;
        // 현재 대결 순위
        this.braveGameRank = 0;
        // 대결 포인트 증가 전 대결 순위
        this.oldBraveGameRank = 0;
        // 받은 대결 포인트 보상
        this.rewardBraveGamePoint = 0;
        // 받은 대결 포인트 보상 리스트
        this.bgPointRewardList.clear();
        // 다음 대결 포인트 보상
        this.nextRewardBraveGamePoint = 0;
        // 다음 대결 포인트 보상 리스트
        this.nextBgPointRewardList.clear();
        // 클라이언트에서 초기에 가지고 있던 대결 순위
        this.clOldBraveGameRank = 0;
    }

    public void setParamFromRecvData(JSONObject _recvData) {
        // Resetting first makes every optInt fall back to 0 for a missing key. It also stops the
        // lists from accumulating entries from an earlier response.
        resetParam();

        // 대결 포인트 증가
        // 대결 게임 ID
        this.braveGameId = _recvData.optInt("braveGameId", this.braveGameId);
        // 대결 번차
        this.braveGameNo = _recvData.optInt("braveGameNo", this.braveGameNo);

        // 추가된 대결 포인트
        this.addBraveGamePoint = _recvData.optInt("addBraveGamePoint", this.addBraveGamePoint);
        // 현재 대결 포인트
        this.braveGamePoint = _recvData.optInt("braveGamePoint", this.braveGamePoint);
        // 현재 대결 순위
        this.braveGameRank = _recvData.optInt("braveGameRank", this.braveGameRank);
        // 대결 포인트 증가 전 대결 순위
        this.oldBraveGameRank = _recvData.optInt("oldBraveGameRank", this.oldBraveGameRank);

        // 받은 대결 포인트 보상
        this.rewardBraveGamePoint = _recvData.optInt("rewardBraveGamePoint", this.rewardBraveGamePoint);
        // 받은 대결 포인트 보상 리스트
        this.bgPointRewardList.addAll(GameObject.createListWithRecvData(_recvData, "bgPointRewardList"));

        // 다음 대결 포인트 보상
        this.nextRewardBraveGamePoint = _recvData.optInt("nextRewardBraveGamePoint", this.nextRewardBraveGamePoint);
        // 다음 대결 포인트 보상 리스트
        this.nextBgPointRewardList.addAll(GameObject.createListWithRecvData(_recvData, "nextBgPointRewardList"));

        // 클라이언트에서 초기에 가지고 있던 대결 순위
        if (BraveGameInfo.checkEnableBraveGameKey(getBraveGameKey()) == true) {
            // The client-side rank is read from UserData when parsing runs, so it holds whatever
            // rank the stored game data has at that moment. A game unknown there also yields 0.
            UserData userData = UserData.getInstance();
            this.clOldBraveGameRank = userData.getMyBraveGameData().getBraveGameRank(this.braveGameId, this.braveGameNo);
        } else {
            // A key that BraveGameInfo rejects leaves the client-side rank at 0, the same as the
            // reset value.
            this.clOldBraveGameRank = 0;
        }
    }

    public void setParamFromBraveGameBattleResult(BraveGameBattleResult _braveGameBattleResult) {
        // The reset happens before the null check, so a null argument leaves this object zeroed
        // instead of keeping old values.
        resetParam();
        // The lists are filled with addAll, so this object keeps its own list containers while the
        // GameObject elements are shared with the source.
        if (_braveGameBattleResult != null) {
            // 대결 포인트 증가
            // 대결 게임 ID
            this.braveGameId = _braveGameBattleResult.braveGameId;
            // 대결 번차
            this.braveGameNo = _braveGameBattleResult.braveGameNo;

            // 추가된 대결 포인트
            this.addBraveGamePoint = _braveGameBattleResult.addBraveGamePoint;
            // 현재 대결 포인트
            this.braveGamePoint = _braveGameBattleResult.braveGamePoint;
            // 현재 대결 순위
            this.braveGameRank = _braveGameBattleResult.braveGameRank;
            // 대결 포인트 증가 전 대결 순위
            this.oldBraveGameRank = _braveGameBattleResult.oldBraveGameRank;

            // 받은 대결 포인트 보상
            this.rewardBraveGamePoint = _braveGameBattleResult.rewardBraveGamePoint;
            // 받은 대결 포인트 보상 리스트
            this.bgPointRewardList.addAll(_braveGameBattleResult.bgPointRewardList);

            // 다음 대결 포인트 보상
            this.nextRewardBraveGamePoint = _braveGameBattleResult.nextRewardBraveGamePoint;
            // 다음 대결 포인트 보상 리스트
            this.nextBgPointRewardList.addAll(_braveGameBattleResult.nextBgPointRewardList);

            // 클라이언트에서 초기에 가지고 있던 대결 순위
            this.clOldBraveGameRank = _braveGameBattleResult.clOldBraveGameRank;
        }
    }

    // 대결 포인트 증가 전 대결 포인트
    public int oldBraveGamePoint() {
        // Worked example: braveGamePoint 1200 and addBraveGamePoint 150 give 1050. Both values
        // come from the same response, so after resetParam this returns 0.
        return this.braveGamePoint - this.addBraveGamePoint;
    }

    public BraveGameKey getBraveGameKey() {
        return BraveGameKey.BGKeyMake(this.braveGameId, this.braveGameNo);
    }

    /**
     * True only when at least one reward object was received; rewardBraveGamePoint is not
     * consulted.
     */
    public boolean checkGetBGPointReward() {
        return (this.bgPointRewardList.size() > 0);
    }

    public String getBGPointRewardNpcMsg() {
        String retStr = "";
        // Without a received reward the message is empty, even when nextBgPointRewardList has
        // entries.
        if (checkGetBGPointReward() == false) {
            return retStr;
        }

        String nowRewardStr = "";
        // This builds the per-item template "’%s’\n", so each received reward is quoted and placed
        // on its own line. Two items A and B give "’A’\n’B’\n".
        String formatStr = String.format("%s\n", "’%s’");
        for (GameObject go : this.bgPointRewardList) {
            // 현재 보상
            String name = String.format(formatStr, GameObjectInfo.getGONameAndCntFromGO(go));
            nowRewardStr = nowRewardStr.concat(name);
        }
        // Only the point count and the quoted reward list vary; the surrounding fixed segments
        // belong to the NPC message format.
        retStr = String.format("49^2^1^1^1^%dpt 달성 축하해!\n이 포인트로는\n다음 보상을 받을 수 있어!^0^2^1^0^0^%s^49^2^1^1^1^보상은 대회 종료 후에 줄게♪",
                this.rewardBraveGamePoint, nowRewardStr);

        // 다음 대결 포인트 보상
        if (this.nextBgPointRewardList.size() > 0) {
            // 다음 대결 포인트 보상 리스트
            String formatStr2 = String.format("%s", "’%s’");
            // The next-reward template above has no newline, so several next rewards are joined
            // back to back, e.g. "’A’’B’".
            String nextRewardStr = "";
            for (GameObject go : this.nextBgPointRewardList) {
                // 다음 보상
                String name = String.format(formatStr2, GameObjectInfo.getGONameAndCntFromGO(go));
                nextRewardStr = nextRewardStr.concat(name);
            }
            String nextNpcStr = String.format("^49^2^1^1^1^다음은 %dpt에서\n%s 아이템을 받을 수 있어!\n다음 대회도\n힘 내자구♪",
                    this.nextRewardBraveGamePoint, nextRewardStr);
            // This part is appended only when a next reward exists; otherwise the message ends
            // after the received-reward part.
            retStr = retStr.concat(nextNpcStr);
        }

        return retStr;
    }

    public int getBraveGameId() {
        return braveGameId;
    }

    public void setBraveGameId(int braveGameId) {
        this.braveGameId = braveGameId;
    }

    public int getBraveGameNo() {
        return braveGameNo;
    }

    public void setBraveGameNo(int braveGameNo) {
        this.braveGameNo = braveGameNo;
    }

    public int getAddBraveGamePoint() {
        return addBraveGamePoint;
    }

    public void setAddBraveGamePoint(int addBraveGamePoint) {
        this.addBraveGamePoint = addBraveGamePoint;
    }

    public int getBraveGamePoint() {
        return braveGamePoint;
    }

    public void setBraveGamePoint(int braveGamePoint) {
        this.braveGamePoint = braveGamePoint;
    }

    public int getBraveGameRank() {
        return braveGameRank;
    }

    public void setBraveGameRank(int braveGameRank) {
        this.braveGameRank = braveGameRank;
    }

    public int getOldBraveGameRank() {
        return oldBraveGameRank;
    }

    public void setOldBraveGameRank(int oldBraveGameRank) {
        this.oldBraveGameRank = oldBraveGameRank;
    }

    public int getRewardBraveGamePoint() {
        return rewardBraveGamePoint;
    }

    public void setRewardBraveGamePoint(int rewardBraveGamePoint) {
        this.rewardBraveGamePoint = rewardBraveGamePoint;
    }

    public ArrayList<GameObject> getBgPointRewardList() {
        return bgPointRewardList;
    }

    public void setBgPointRewardList(ArrayList<GameObject> bgPointRewardList) {
        this.bgPointRewardList = bgPointRewardList;
    }

    public int getNextRewardBraveGamePoint() {
        return nextRewardBraveGamePoint;
    }

    public void setNextRewardBraveGamePoint(int nextRewardBraveGamePoint) {
        this.nextRewardBraveGamePoint = nextRewardBraveGamePoint;
    }

    public ArrayList<GameObject> getNextBgPointRewardList() {
        return nextBgPointRewardList;
    }

    public void setNextBgPointRewardList(ArrayList<GameObject> nextBgPointRewardList) {
        this.nextBgPointRewardList = nextBgPointRewardList;
    }

    public int getClOldBraveGameRank() {
        return clOldBraveGameRank;
    }

    public void setClOldBraveGameRank(int clOldBraveGameRank) {
        this.clOldBraveGameRank = clOldBraveGameRank;
    }
}
