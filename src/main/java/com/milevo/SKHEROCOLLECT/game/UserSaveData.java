/*
 * Holds the player's locally saved state in one process-wide instance. This covers account and
 * login identifiers, login-stamp and stage-hint objects, the current world, arena and event
 * selections, per-list monster sort and filter choices, two comment strings, and several one-shot
 * display and download flags. getInstance creates the instance lazily with the private
 * constructor's defaults. initWithCoder replaces it with the copy read from usersavedata.dat
 * through SaveDataUtil, and encodeWithCoder writes the current instance back. The constructor,
 * resetUserSaveData and resetCharaData all assign the same defaults, so a new field needs its
 * default added in each of them.
 */
package com.milevo.SKHEROCOLLECT.game;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.loginStamp.StampData;
import com.milevo.SKHEROCOLLECT.game.world.DGStageHintData;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import java.io.Serializable;
import java.util.Date;

public class UserSaveData implements Serializable {
    /**
     * File name used by both encodeWithCoder and initWithCoder. If it changes, saves stored under
     * the old name are no longer read.
     */
    private static final String FILE_USER_SAVE_DATA_NAME = "usersavedata.dat";
    /**
     * Fixed stream version for Java serialization. Changing it makes previously written save files
     * fail to deserialize with InvalidClassException, which initWithCoder would surface wrapped in
     * ApplicationException.
     */
    private static final long serialVersionUID = -2395213510834387816L;

    /**
     * Shared instance, visible to the whole package. initWithCoder reassigns it, so a reference
     * obtained earlier from getInstance still points to the old object after a load.
     */
    static UserSaveData _instance;
    
    private long memberNo; // 会員NO
    private String sno; // 認証ID

    /**
     * Neither field initializers like this one nor the constructor run when an object is restored
     * by Java deserialization. A restored object takes the saved values, and a field absent from
     * an older save gets its type default (null, 0 or false).
     */
    private String loginDeviceId = ""; // 機器ID
    private boolean isPresentResView = false; // プレゼント画像表示フラグ
    private String loginSno; // ログイン時の認証ID
    private Date loginDate; // ログイン日
    private boolean isLogin = false; // ログイン中フラグ
    private boolean isLoginReqWait = false; // ログインリクエスト後であるかのフラグ

    /**
     * Created in the constructor, but it can be null after setStampData(null) or after restoring a
     * save without it. That is why resetCharaData checks it before calling resetParam.
     */
    private StampData stampData;
    private Date stampRecvDate; // スタンプデータ受信日

    /**
     * May be null after deserialization or setdGStageHintData(null). getdGStageHintData recreates
     * an empty one on demand, while resetCharaData simply skips the reset when it is null.
     */
    private DGStageHintData dGStageHintData; // ステージヒントデータ

    /**
     * Starts at Integer.MAX_VALUE in both the constructor and resetCharaData. This class only
     * stores and returns it.
     */
    private int clTutorialFlg;

    private boolean isEvoMatMonComp;

    private int curWorldId; // 現在のワールドID
    private int curArenaId; // 現在のアリーナID
    private int curArenaRank; // 現在のアリーナランク
    private int eveArenaId; // イベントアリーナID
    private int eveArenaRank; // イベントアリーナランク
    private int entryBraveGameId; // エントリーしているクエストのID
    private int entryBraveGameNo; // エントリーしているクエストの番号
    private boolean isEntryBGFeverEffView; // フィーバータイム演出表示フラグ
    private boolean isEntryBGEndEffView; // クエスト終了演出表示フラグ
    private int curExEventId; // 現在のイベントID
    private boolean isExEventStartEffView; // イベント開始演出表示フラグ
    private boolean isExEventRewardStartView; // イベント報酬表示開始フラグ
    private long compBaseMonsterSeqNo;

    // モンスターのソート・絞込みタイプ
    private int deckMonSortType;
    private int deckMonRefineType; // デッキ用の絞込みタイプ
    private int sellMonSortType;
    private int sellMonRefineType; // 売却用の絞込みタイプ
    private int compMonSortType;
    private int compMonRefineType;
    private int evoMonRefineType;//進化素材選択用の絞込みタイプ
    
    private int braveGameMonSortType;//クエスト用のソートタイプ
    private int braveGameMonRefineType;//クエスト用の絞込みタイプ

    private int helperListSortType; // ヘルパーリスト表示のソートタイプ

    // マッチングリストのソートタイプ
    private int mateListSortType;
    // マッチングのタイプ
    private int mateSearchType;

    // 仲間用コメント
    private String matePropComment;
    // ガッツコメント
    private String gutsComment;

    // TOC同意フラグ
    private boolean isTocAgree;

    // 初回起動時のダウンロード済みフラグ
    private boolean isInitBootDownLoad;

    private boolean isFullDL; // フルダウンロードフラグ
    
    private boolean isSameObject;
    private int     clTutorialStep;

    /**
     * Synchronized, so concurrent first calls construct only one instance. After initWithCoder
     * loads a save, this returns the loaded object instead.
     */
    public static synchronized UserSaveData getInstance() {
        if (_instance == null) {
            _instance = new UserSaveData();
        }
        return _instance;
    }

    /**
     * Sets every field to its starting value. resetCharaData repeats these values except memberNo
     * and isInitBootDownLoad, and it resets the stamp and hint objects in place instead of
     * creating new ones.
     */
    private UserSaveData() {
        isInitBootDownLoad = false;
        // -1 is also the value resetUserSaveData restores. resetCharaData leaves it alone.
        memberNo = -1;
        sno = null;

        loginDeviceId = "";
        isPresentResView = false;
        loginSno = null;
        loginDate = null;
        isLogin = false;
        isLoginReqWait = false;

        stampData = new StampData(); // スタンプデータ
        stampRecvDate = null;

        dGStageHintData = DGStageHintData.createEmpty();
        
        clTutorialFlg = Integer.MAX_VALUE;
        
        isEvoMatMonComp = false;
        
        curWorldId = 101;
        curArenaId = 0;
        curArenaRank = 0;
        eveArenaId = 0;
        eveArenaRank = 0;
        entryBraveGameId = 0;
        entryBraveGameNo = 0;
        isEntryBGFeverEffView = false;
        isEntryBGEndEffView = false;
        curExEventId = 0;
        isExEventStartEffView = false;
        isExEventRewardStartView = false;
        compBaseMonsterSeqNo = 0L;

        // Each call asks MonsterInfo for the stored value of one list, chosen by the first
        // argument, with 0 as the second. The pairs below map 0 to deck, 1 to sell, 2 to comp, 3
        // to evo (refine only) and 4 to brave game. resetCharaData repeats the same calls, so a
        // change here must be mirrored there.
        deckMonSortType = MonsterInfo.checkSortType(0, 0);
        deckMonRefineType = MonsterInfo.checkRefineType(0, 0);

        sellMonSortType = MonsterInfo.checkSortType(1, 0);
        sellMonRefineType = MonsterInfo.checkRefineType(1, 0);
        
        compMonSortType = MonsterInfo.checkSortType(2, 0);
        compMonRefineType = MonsterInfo.checkRefineType(2, 0);
        
        evoMonRefineType = MonsterInfo.checkRefineType(3, 0);
        
        braveGameMonSortType = MonsterInfo.checkSortType(4, 0);
        braveGameMonRefineType = MonsterInfo.checkRefineType(4, 0);

        // ヘルパーリストソートタイプ
        helperListSortType = 0;

        mateListSortType = 0;
        mateSearchType = 0;

        // 仲間用コメント
        matePropComment = "\ubc18\uac00\uc6cc!";
        // ガッツコメント
        gutsComment = "\uc548\ub155!";

        isTocAgree = false;

        // Starts true here and is set back to true by resetCharaData. Only setFullDL turns it off.
        isFullDL = true;
        
        clTutorialStep = 0;
        isSameObject = false;
    }

    /**
     * Clears the member number as well, then delegates everything else to resetCharaData. Call
     * resetCharaData alone to keep memberNo.
     */
    public void resetUserSaveData() {
        memberNo = -1;
        resetCharaData();
    }

    /**
     * Returns character-level fields to the constructor's defaults but leaves memberNo and
     * isInitBootDownLoad as they are. Stamp and hint objects are reset in place through
     * resetParam, so references handed out earlier stay in use and see the reset. A null stamp or
     * hint object stays null.
     */
    public void resetCharaData() {
        // ユーザーキャラデータ用リセット

        sno = null;

        loginDeviceId = "";
        isPresentResView = false;
        loginSno = null;
        loginDate = null;
        isLogin = false;
        isLoginReqWait = false;
        if (stampData != null) {
            stampData.resetParam();
        }
        stampRecvDate = null;

        if (dGStageHintData != null) {
            dGStageHintData.resetParam();
        }
        
        clTutorialFlg = Integer.MAX_VALUE;
        
        isEvoMatMonComp = false;

        curWorldId = 101;
        curArenaId = 0;
        curArenaRank = 0;
        eveArenaId = 0;
        eveArenaRank = 0;
        entryBraveGameId = 0;
        entryBraveGameNo = 0;
        isEntryBGFeverEffView = false;
        isEntryBGEndEffView = false;
        curExEventId = 0;
        isExEventStartEffView = false;
        isExEventRewardStartView = false;
        compBaseMonsterSeqNo = 0L;

        deckMonSortType = MonsterInfo.checkSortType(0, 0);
        deckMonRefineType = MonsterInfo.checkRefineType(0, 0);

        sellMonSortType = MonsterInfo.checkSortType(1, 0);
        sellMonRefineType = MonsterInfo.checkRefineType(1, 0);

        compMonSortType = MonsterInfo.checkSortType(2, 0);
        compMonRefineType = MonsterInfo.checkRefineType(2, 0);

        evoMonRefineType = MonsterInfo.checkRefineType(3, 0);
        
        braveGameMonSortType = MonsterInfo.checkSortType(4, 0);
        braveGameMonRefineType = MonsterInfo.checkRefineType(4, 0);

        helperListSortType = 0; // ヘルパーリストソートタイプ

        mateListSortType = 0;
        mateSearchType = 0;

        matePropComment = "\ubc18\uac00\uc6cc!";
        gutsComment = "\uc548\ub155!";

        isTocAgree = false;

        isFullDL = true;
        
        clTutorialStep = 0;
        isSameObject = false;
    }

    /*
     * セーブデータの保存と読込
     */
    public static void encodeWithCoder() {
        // Because the method is static, it writes the shared instance rather than any particular
        // object. Any exception from SaveDataUtil is rethrown as an unchecked ApplicationException
        // carrying the cause.
        SNGUtil.logD("UserSaveData encodeWithCoder ");
        try {
            SaveDataUtil.writeObject(_instance, FILE_USER_SAVE_DATA_NAME);
        } catch (Exception e) {
            throw new ApplicationException(e);
        }
    }

    /**
     * Loads the saved object and makes it the shared instance only when one was read. A null
     * result leaves the current instance as it was and is returned unchanged, so the caller
     * receives null when nothing was loaded. Any exception SaveDataUtil throws propagates wrapped
     * in ApplicationException instead of falling back to defaults.
     */
    public static UserSaveData initWithCoder() {
        SNGUtil.logD("UserSaveData initWithCoder ");
        UserSaveData tmp = null;
        try {
            tmp = (UserSaveData) SaveDataUtil.loadObject(FILE_USER_SAVE_DATA_NAME);
        } catch (Exception e) {
            throw new ApplicationException(e);
        }

        if (tmp != null) {
            _instance = tmp;
        }
        return tmp;
    }

    /**
     * Has an empty body, so calling it changes no state.
     */
    public void clearKeyChainData() {
        // 何もしない
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getLoginSno() {
        return loginSno;
    }

    public void setLoginSno(String loginSno) {
        this.loginSno = loginSno;
    }

    public Date getLoginDate() {
        return loginDate;
    }

    public void setLoginDate(Date loginDate) {
        this.loginDate = loginDate;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLoginReqWait() {
        return isLoginReqWait;
    }

    public void setLoginReqWait(boolean isLoginReqWait) {
        this.isLoginReqWait = isLoginReqWait;
    }

    public int getCurWorldId() {
        return curWorldId;
    }

    public void setCurWorldId(int curWorldId) {
        this.curWorldId = curWorldId;
    }

    public int getCurArenaId() {
        return curArenaId;
    }

    public void setCurArenaId(int curArenaId) {
        this.curArenaId = curArenaId;
    }

    public int getDeckMonSortType() {
        return this.deckMonSortType;
    }

    public void setDeckMonSortType(int deckMonSortType) {
        this.deckMonSortType = deckMonSortType;
    }

    public int getDeckMonRefineType() {
        return this.deckMonRefineType;
    }

    public void setDeckMonRefineType(int deckMonRefineType) {
        this.deckMonRefineType = deckMonRefineType;
    }

    public int getSellMonSortType() {
        return this.sellMonSortType;
    }

    public void setSellMonSortType(int sellMonSortType) {
        this.sellMonSortType = sellMonSortType;
    }

    public int getSellMonRefineType() {
        return this.sellMonRefineType;
    }

    public void setSellMonRefineType(int sellMonRefineType) {
        this.sellMonRefineType = sellMonRefineType;
    }

    public int getHelperListSortType() {
        return helperListSortType;
    }

    public void setHelperListSortType(int helperListSortType) {
        this.helperListSortType = helperListSortType;
    }

    public int getMateListSortType() {
        return this.mateListSortType;
    }

    public void setMateListSortType(int mateListSortType) {
        this.mateListSortType = mateListSortType;
    }

    public int getMateSearchType() {
        return mateSearchType;
    }

    public void setMateSearchType(int mateSearchType) {
        this.mateSearchType = mateSearchType;
    }

    public String getMatePropComment() {
        return matePropComment;
    }

    public void setMatePropComment(String matePropComment) {
        this.matePropComment = matePropComment;
    }

    public String getGutsComment() {
        return gutsComment;
    }

    public void setGutsComment(String gutsComment) {
        this.gutsComment = gutsComment;
    }

    /**
     * Returns the live object, which may be null. Unlike getdGStageHintData, there is no lazy
     * creation here.
     */
    public StampData getStampData() {
        return stampData;
    }

    public void setStampData(StampData stampData) {
        this.stampData = stampData;
    }

    public Date getStampRecvDate() {
        return stampRecvDate;
    }

    public void setStampRecvDate(Date stampRecvDate) {
        this.stampRecvDate = stampRecvDate;
    }

    public String getLoginDeviceId() {
        return loginDeviceId;
    }

    public void setLoginDeviceId(String loginDeviceId) {
        this.loginDeviceId = loginDeviceId;
    }

    public int getCurArenaRank() {
        return this.curArenaRank;
    }

    public void setCurArenaRank(int curArenaRank) {
        this.curArenaRank = curArenaRank;
    }

    public int getEveArenaId() {
        return eveArenaId;
    }

    public void setEveArenaId(int eveArenaId) {
        this.eveArenaId = eveArenaId;
    }

    public int getEveArenaRank() {
        return eveArenaRank;
    }

    public void setEveArenaRank(int eveArenaRank) {
        this.eveArenaRank = eveArenaRank;
    }

    public boolean isTocAgree() {
        return isTocAgree;
    }

    public void setTocAgree(boolean isTocAgree) {
        this.isTocAgree = isTocAgree;
    }

    public int getEvoMonRefineType() {
        return evoMonRefineType;
    }

    public void setEvoMonRefineType(int evoMonRefineType) {
        this.evoMonRefineType = evoMonRefineType;
    }

    public boolean isInitBootDownLoad() {
        return isInitBootDownLoad;
    }

    /**
     * Writes the same field as setInitBootDownLoad further below, so the two setters have
     * identical effect.
     */
    public void setIsInitBootDownLoad(boolean isInitBootDownLoad) {
        this.isInitBootDownLoad = isInitBootDownLoad;
    }

    public int getClTutorialFlg() {
        return clTutorialFlg;
    }

    public void setClTutorialFlg(int clTutorialFlg) {
        this.clTutorialFlg = clTutorialFlg;
    }

    public long getCompBaseMonsterSeqNo() {
        return compBaseMonsterSeqNo;
    }

    public void setCompBaseMonsterSeqNo(long compBaseMonsterSeqNo) {
        this.compBaseMonsterSeqNo = compBaseMonsterSeqNo;
    }

    public int getCompMonSortType() {
        return compMonSortType;
    }

    public void setCompMonSortType(int compMonSortType) {
        this.compMonSortType = compMonSortType;
    }

    public int getCompMonRefineType() {
        return compMonRefineType;
    }

    public void setCompMonRefineType(int compMonRefineType) {
        this.compMonRefineType = compMonRefineType;
    }

    public void setInitBootDownLoad(boolean isInitBootDownLoad) {
        this.isInitBootDownLoad = isInitBootDownLoad;
    }

    public long getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(long memberNo) {
        this.memberNo = memberNo;
    }

    public boolean isEvoMatMonComp() {
        return isEvoMatMonComp;
    }

    public void setEvoMatMonComp(boolean isEvoMatMonComp) {
        this.isEvoMatMonComp = isEvoMatMonComp;
    }

    public int getBraveGameMonSortType() {
        return braveGameMonSortType;
    }

    public void setBraveGameMonSortType(int braveGameMonSortType) {
        this.braveGameMonSortType = braveGameMonSortType;
    }

    public int getBraveGameMonRefineType() {
        return braveGameMonRefineType;
    }

    public void setBraveGameMonRefineType(int braveGameMonRefineType) {
        this.braveGameMonRefineType = braveGameMonRefineType;
    }

    public int getEntryBraveGameId() {
        return entryBraveGameId;
    }

    public void setEntryBraveGameId(int entryBraveGameId) {
        this.entryBraveGameId = entryBraveGameId;
    }

    public int getEntryBraveGameNo() {
        return entryBraveGameNo;
    }

    public void setEntryBraveGameNo(int entryBraveGameNo) {
        this.entryBraveGameNo = entryBraveGameNo;
    }

    public boolean isEntryBGFeverEffView() {
        return isEntryBGFeverEffView;
    }

    public void setEntryBGFeverEffView(boolean isEntryBGFeverEffView) {
        this.isEntryBGFeverEffView = isEntryBGFeverEffView;
    }

    public boolean isEntryBGEndEffView() {
        return isEntryBGEndEffView;
    }

    public void setEntryBGEndEffView(boolean isEntryBGEndEffView) {
        this.isEntryBGEndEffView = isEntryBGEndEffView;
    }

    public boolean isPresentResView() {
        return isPresentResView;
    }

    public void setPresentResView(boolean isPresentResView) {
        this.isPresentResView = isPresentResView;
    }

    public int getCurExEventId() {
        return curExEventId;
    }

    public void setCurExEventId(int curExEventId) {
        this.curExEventId = curExEventId;
    }

    public boolean isExEventStartEffView() {
        return isExEventStartEffView;
    }

    public void setExEventStartEffView(boolean isExEventStartEffView) {
        this.isExEventStartEffView = isExEventStartEffView;
    }

    /**
     * Replaces a null field with DGStageHintData.createEmpty() and stores the result. A save
     * restored without hint data therefore still yields an object here, and later calls share that
     * same object.
     */
    public DGStageHintData getdGStageHintData() {
        if (dGStageHintData == null) {
            dGStageHintData = DGStageHintData.createEmpty();
        }
        return dGStageHintData;
    }

    public void setdGStageHintData(DGStageHintData dGStageHintData) {
        this.dGStageHintData = dGStageHintData;
    }

    public boolean isExEventRewardStartView() {
        return isExEventRewardStartView;
    }

    public void setExEventRewardStartView(boolean isExEventRewardStartView) {
        this.isExEventRewardStartView = isExEventRewardStartView;
    }

    public boolean isFullDL() {
        return isFullDL;
    }

    public void setFullDL(boolean isFullDL) {
        this.isFullDL = isFullDL;
    }

    public boolean isSameObject() {
        return isSameObject;
    }

    public void setSameObject(boolean isSameObject) {
        this.isSameObject = isSameObject;
    }

    public int getClTutorialStep() {
        return clTutorialStep;
    }

    public void setClTutorialStep(int clTutorialStep) {
        this.clTutorialStep = clTutorialStep;
    }

}
