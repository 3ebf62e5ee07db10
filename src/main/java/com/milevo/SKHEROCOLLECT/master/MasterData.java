/*
 * Keeps the game's master tables in memory as one serializable singleton, which is read from and
 * written to a local file and refreshed from the server table by table, by version.
 * requestMasterVersionList posts a list request. recvMasterVersionList, the list-reply callback,
 * compares each listed version with mastVerList. Through checkMasterVersionList it posts one table
 * request per changed table and counts them in requestMastVerCnt. recvMasterData, the table-reply
 * callback, parses each reply with the matching mast class, swaps the result into that table's
 * list in place, records the version only on success and always lowers the counter. Before the
 * first boot download, when a character must still be made, list entries are instead walked one at
 * a time by recvMasterOneExe, and each table reply starts the next.
 */
package com.milevo.SKHEROCOLLECT.master;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.LocalSaveLoad;
import com.milevo.SKHEROCOLLECT.game.SaveDataUtil;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestMaster;
import com.milevo.SKHEROCOLLECT.http.req.RequestMasterList;
import com.milevo.SKHEROCOLLECT.info.EvolutionInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.ArenaMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.BookMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.BookSeriesMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.DungeonMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.EvolutionMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.GachaMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.GemMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.GemSeriesMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.GoodsMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.ItemMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.LibraryRewardMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.MonsterLevelMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.MonsterMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.NpcMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.PayCoinMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.ResourceMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.SkillMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.SpecialMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.UserLevelMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.WorldMapMast;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 마스터 데이터를 받아 관리
 *
 *
 */

public class MasterData implements Serializable{

    /**
     * Kept fixed so that instances already written to FILE_MASTER_DATA_NAME still match this class
     * under Java deserialization.
     */
    private static final long serialVersionUID = -3287015277306901394L;

    /**
     * Starting value of dataVer, and the value resetMastVerList puts back.
     */
    public static final int INIT_DATAVER = 1;
    /**
     * Upper bound on how many list entries recvMasterOneExe walks through nowGetMastCnt.
     */
    public static final int DL_MASTER_TABLE_COUNT_MAX = 20;
    /**
     * Stored version used when mastVerList has no entry for a table, so any real server version
     * differs from it and that table gets requested.
     */
    public static final int MAST_VERSION_INVALID = -1;

    /**
     * Written as a regular expression, so it matches a literal pipe when passed to String.split.
     */
    public static final String MAST_DATA_SEPARATE_STRING = "\\|";
    public static final String MAST_VER_LIST_KEY_TABLENAME = "tableName";
    public static final String MAST_VER_LIST_KEY_VERSION = "version";

    /**
     * File used both by encodeWithCoder to write the singleton and by initWithCoder to read it
     * back.
     */
    public static final String FILE_MASTER_DATA_NAME = "master.dat";

    /**
     * recvMasterData compares these names with the "tableName" of each table reply to pick the
     * target list; a name outside this set is logged and counted as a failure.
     */
    public static final String TABLENAME_RESOURCE_MAST = "scoresng_resource_master";
    public static final String TABLENAME_USER_LEVEL_MAST = "scoresng_user_level_master";
    public static final String TABLENAME_MON_LEVEL_MAST = "scoresng_monster_level_master";
    public static final String TABLENAME_MON_MAST = "scoresng_monster_master";
    public static final String TABLENAME_MON_SKILL_MAST = "scoresng_monster_skill_master";
    public static final String TABLENAME_MON_SPECIAL_MAST = "scoresng_monster_special_master";
    public static final String TABLENAME_MON_EVOLUTION_MAST = "scoresng_monster_evolution_master";
    public static final String TABLENAME_WORLD_MAP_MAST = "scoresng_world_map_master";
    public static final String TABLENAME_DG_MAST = "scoresng_dungeon_master";
    public static final String TABLENAME_GACHA_MAST = "scoresng_gacha_master";
    public static final String TABLENAME_ITEM_MAST = "scoresng_item_master";
    public static final String TABLENAME_GEM_MAST = "scoresng_gem_master";
    public static final String TABLENAME_GEM_SERIES_MAST = "scoresng_gem_series_master";
    public static final String TABLENAME_BOOK_MAST = "scoresng_book_master";
    public static final String TABLENAME_BOOK_SERIES_MAST = "scoresng_book_series_master";
    public static final String TABLENAME_ARENA_MAST = "scoresng_arena_master";
    public static final String TABLENAME_GOODS_MAST = "scoresng_goods_master";
    public static final String TABLENAME_PAYCOIN_MAST = "scoresng_paycoin_item_master";
    public static final String TABLENAME_NPC_MAST = "scoresng_npc_master";
    public static final String TABLENAME_LIBRARY_REWARD_MAST = "scoresng_collection_reward_master";

    /**
     * Filled lazily by getInstance, either from the saved file or with a fresh object.
     */
    public static MasterData instance = null;

    /**
     * Maps a table name to the version last stored successfully; it also serves as the lock for
     * version checks and updates.
     */
    private HashMap<String, Integer> mastVerList = new HashMap<String, Integer>();
    /**
     * Resource entries keyed by string; resVerListSyncToResFile and resetDebugResVerList remove
     * keys from it.
     */
    private HashMap<String, ResourceMast> resVerList = new HashMap<String,  ResourceMast>();

    /**
     * Each table list keeps its identity, because setNewMasterTable clears and refills it rather
     * than replacing it.
     */
    private ArrayList<ResourceMast> resourceMastTable = new ArrayList<ResourceMast>();
    private ArrayList<UserLevelMast> userLevelMastTable = new ArrayList<UserLevelMast>();
    private ArrayList<MonsterLevelMast> monsterLevelMastTable = new ArrayList<MonsterLevelMast>();
    private ArrayList<MonsterMast> monsterMastTable = new ArrayList<MonsterMast>();;
    private ArrayList<SkillMast> skillMastTable = new ArrayList<SkillMast>();;
    private ArrayList<SpecialMast> specialMastTable = new ArrayList<SpecialMast>();;
    private ArrayList<EvolutionMast> evolutionMastTable = new ArrayList<EvolutionMast>();;
    private ArrayList<WorldMapMast> worldMapMastTable = new ArrayList<WorldMapMast>();;
    private ArrayList<DungeonMast> dungeonMastTable = new ArrayList<DungeonMast>();;
    private ArrayList<GachaMast> gachaMastTable = new ArrayList<GachaMast>();;
    private ArrayList<ItemMast> itemMastTable = new ArrayList<ItemMast>();;
    private ArrayList<GemMast> gemMastTable = new ArrayList<GemMast>();;
    private ArrayList<GemSeriesMast> gemSeriesMastTable = new ArrayList<GemSeriesMast>();;
    private ArrayList<BookMast> bookMastTable = new ArrayList<BookMast>();;
    private ArrayList<BookSeriesMast> bookSeriesMastTable = new ArrayList<BookSeriesMast>();;
    private ArrayList<ArenaMast> arenaMastTable = new ArrayList<ArenaMast>();;
    private ArrayList<GoodsMast> goodsMastTable = new ArrayList<GoodsMast>();;
    private ArrayList<PayCoinMast> payCoinMastTable = new ArrayList<PayCoinMast>();;
    private ArrayList<NpcMast> npcMastTable = new ArrayList<NpcMast>();
    private ArrayList<LibraryRewardMast> libraryRwardMastTable = new ArrayList<LibraryRewardMast>();

    /**
     * Number of table requests posted but not yet answered; checkMasterVersionList raises it and
     * recvMasterData lowers it in its finally block.
     */
    private int requestMastVerCnt = 0;
    /**
     * Set when any table reply fails; cleared when a new version list is requested or received.
     */
    private boolean isMastDataReqError = false;

    /**
     * Index into recvMasterOneExeList of the next entry to check; it only moves forward unless
     * setNowGetMastCnt rewinds it.
     */
    private int nowGetMastCnt; // 取得した回数
    /**
     * List entries are kept as JSON text and parsed again one at a time in recvMasterOneExe.
     */
    private ArrayList<String> recvMasterOneExeList = new ArrayList<String>(); // 1つのマスターの処理が終わったら次のマスターの処理をさせたい

    private int dataVer = INIT_DATAVER;
    private String dataLangType = "";

    /**
     * Synchronized, so only one caller can take the null path and load or create the instance.
     */
    public static synchronized MasterData getInstance(){
        if (instance == null) {
            // On success initWithCoder has already assigned instance, so this branch needs nothing
            // more; otherwise a fresh object with empty tables is created.
            if (MasterData.initWithCoder()) {
            } else {
                instance = new MasterData();
            }
        }
        return instance;
    }

    /**
     * Private, so the only ways in are getInstance and deserialization, and deserialization skips
     * this constructor.
     */
    private MasterData(){
        requestMastVerCnt = 0;
        setMastDataReqError(false);
        nowGetMastCnt = 0;
    }


    /**
     * Writes whatever instance currently holds and turns any failure into an ApplicationException.
     */
    public static synchronized void encodeWithCoder(){
        try {
            SaveDataUtil.writeObject(instance, FILE_MASTER_DATA_NAME);
        } catch (Exception e) {
            throw new ApplicationException("writeObject error.", e);
        }

    }

    /**
     * Returns false only when the loader yields null; a load exception is rethrown as
     * ApplicationException rather than answered with false.
     */
    public static synchronized boolean initWithCoder(){
        try {
            MasterData tmp = (MasterData)SaveDataUtil.loadObject(FILE_MASTER_DATA_NAME);
            if (tmp == null) {
                return false;
            } else {
                instance = tmp;
                return true;
            }
        } catch (Exception e) {
            throw new ApplicationException("loadObject error.", e);
        }
    }

    /**
     * Replaces the contents only when the parsed list is non-empty. A null or empty parse keeps
     * the old rows and returns false, so recvMasterData records no version and the table is
     * requested again on the next version check. The cast is unchecked because the parsed list is
     * raw.
     */
    @SuppressWarnings("unchecked")
    private boolean setNewMasterTable(ArrayList<? extends BaseMast> masterList, ArrayList tmpList){
        boolean isSuccess = false;

        if (tmpList != null && tmpList.size() > 0) {
            masterList.clear();
            masterList.addAll(tmpList);
            isSuccess = true;
        }

        return	isSuccess;
    }

    /**
     * Requests a table only when the server version differs from the stored one. For example,
     * stored 3 and server 4 posts a request and raises the counter by one. A table with no stored
     * version and a missing "ver" gives -1 on both sides, so nothing is posted.
     */
    private void checkMasterVersionList(String _tableName, int _version){
        synchronized (mastVerList) {
            int nowVersion = MAST_VERSION_INVALID;
            if (mastVerList.get(_tableName) != null) {
                nowVersion = mastVerList.get(_tableName).intValue();
            }
            SNGUtil.logD(" checkMasterVersionList _tableName=" + _tableName + " _version=" + _version + " nowVersion=" + nowVersion);

            // バージョンが違う場合、マスターデータを取得する
            if (nowVersion != _version) {
                RequestMaster req = new RequestMaster(_tableName);
                requestMastVerCnt++;
                req.postRequest();
                // A new resource table request also cancels loading in ResourceManager.
                if (_tableName.equals(MasterData.TABLENAME_RESOURCE_MAST)) {
                    ResourceManager.getInstance().loadCancel();
                }
            }
        }
    }

    /**
     * Writes to mastVerList without taking its lock; recvMasterVersionTableData is the locked path
     * that recvMasterData uses.
     */
    public void createMasterVersion(String _tableName, int _version){
        mastVerList.put(_tableName, new Integer(_version));
    }

    public void recvMasterVersionTableData(String _tableName, int _version){
        synchronized (mastVerList) {
            createMasterVersion(_tableName, _version);
        }
    }

    /**
     * マスターデータの取得が終わったか。
     * @return true:取得完了 false:取得中
     */
    public boolean checkMasterRecvFinish(){
        // The counter also falls for failed replies, so true means only that nothing is pending;
        // isMastDataReqError tells whether every reply succeeded.
        return	!(requestMastVerCnt > 0);
    }

    /**
     * マスターテーブルの受信が完了した
     */
    public void masterRecvFinishProcess(){
        // Derived parameters are rebuilt from the new tables before the master save is triggered,
        // so both reflect the same data.
        createMasterInstanceParam();

        // MasterDataの更新を保存しておく。
        LocalSaveLoad.getInstance().dataSave(LocalSaveLoad.SAVE_KIND_MASTER);
    }

    /**
     * マスターテーブルから生成されるパラメータを作る
     */
    public void createMasterInstanceParam(){
        EvolutionInfo.syncMonsterMast();
    }

    /**
     * With versions cleared, every listed table compares against MAST_VERSION_INVALID and is
     * requested again on the next version list.
     */
    public void resetMastVerList(){
        dataVer = INIT_DATAVER;
        mastVerList.clear();
    }

    public void resetResVerList(){
        resVerList.clear();
    }

    /**
     * Works on a copy of the key set, so entries can be removed from resVerList while the keys are
     * walked.
     */
    public void resetDebugResVerList(){
        ArrayList<String> fileList =  new ArrayList<String>();
        fileList.addAll(resVerList.keySet());
        for (String res: fileList) {
            if (res.contains("ips_ui/")) {
                resVerList.remove(res);
            }
        }
        fileList.clear();
    }

    /**
     * When the stored language is null or differs from the preferred one, stores the new language
     * and clears all table versions, so the tables are fetched again. Returns true only in that
     * case.
     */
    public boolean checkAndResetDataLangType(){
        boolean isReset = false;
        String nowLang = SNGUtil.getPreferredLang();

        if (dataLangType == null || (!nowLang.equals(dataLangType))) {
            if (dataLangType != null) {
            }
            dataLangType = nowLang;
            resetMastVerList();
            isReset = true;
        }
        return isReset;
    }

    /**
     * resVerListとリソースファイルが同期をとれているかをチェックする。
     * @return true:同期取れてない false:同期取れている
     */
    public boolean resVerListSyncToResFile(){
        SNGUtil.logD(" resVerListCount = %d ", resVerList.size());

        // Missing files are collected first and removed after the walk, because removing from the
        // map while its key iterator is in use would break the iteration.
        boolean ret = false;
        ArrayList<String> removeList =  new ArrayList<String>();
        Iterator<String> iterator = resVerList.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            ResourceMast resVer = resVerList.get(key);
            if (!ResourceManager.checkResourceFile(resVer.getName(), resVer.getType())) {
                SNGUtil.logD(" resVerList not find = %s ", resVer.getName());
                removeList.add(key);
                ret = true;
            }
        }

        if (ret) {
            iterator = removeList.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                resVerList.remove(key);
            }
        }
        return ret;
    }


    public int getDataVer(){
        return	dataVer;
    }

    public String getDataLangType(){
        return	dataLangType;
    }

    /**
     * Returns the map itself, so callers' changes act on this instance and on what encodeWithCoder
     * writes.
     */
    public HashMap<String, ResourceMast> getResVerList(){
        return	resVerList;
    }

    public ArrayList<ResourceMast> getResourceMastTable(){
        return	resourceMastTable;
    }

    /** 有効のリソースマスタテーブル取得 */
    public ArrayList<ResourceMast> getEnableResourceMastTable(){
        ArrayList<ResourceMast> retResourceMastTable =  new ArrayList<ResourceMast>();

        for (ResourceMast resMast : resourceMastTable) {
            if (resMast.isDelete() == false) {
                retResourceMastTable.add(resMast);
            }
        }

        return	retResourceMastTable;
    }

    /** 無効のリソースマスタテーブル取得 */
    public ArrayList<ResourceMast> getNotEnableResourceMastTable(){
        ArrayList<ResourceMast> retResourceMastTable =  new ArrayList<ResourceMast>();

        for (ResourceMast resMast : resourceMastTable) {
            if (resMast.isDelete() == true) {
                retResourceMastTable.add(resMast);
            }
        }

        return	retResourceMastTable;
    }

    public ArrayList<UserLevelMast> getUserLevelMastTable(){
        return	userLevelMastTable;
    }

    public ArrayList<MonsterLevelMast> getMonsterLevelMastTable(){
        return	monsterLevelMastTable;
    }

    /**
     * Like the other table getters, returns the live list; a reference taken earlier still sees
     * rows that recvMasterData swaps in later.
     */
    public ArrayList<MonsterMast> getMonsterMastTable(){
        return	monsterMastTable;
    }

    public ArrayList<SkillMast> getSkillMastTable(){
        return	skillMastTable;
    }

    public ArrayList<SpecialMast> getSpecialMastTable(){
        return	specialMastTable;
    }

    public ArrayList<EvolutionMast> getEvolutionMastTable(){
        return	evolutionMastTable;
    }

    public ArrayList<WorldMapMast> getWorldMapMastTable(){
        return	worldMapMastTable;
    }

    public ArrayList<DungeonMast> getDungeonMastTable(){
        return	dungeonMastTable;
    }

    public ArrayList<GachaMast> getGachaMastTable(){
        return	gachaMastTable;
    }

    public ArrayList<ItemMast> getItemMastTable(){
        return	itemMastTable;
    }

    public ArrayList<GemMast> getGemMastTable(){
        return	gemMastTable;
    }

    public ArrayList<GemSeriesMast> getGemSeriesMastTable(){
        return	gemSeriesMastTable;
    }

    public ArrayList<BookMast> getBookMastTable(){
        return	bookMastTable;
    }

    public ArrayList<BookSeriesMast> getBookSeriesMastTable(){
        return	bookSeriesMastTable;
    }

    public ArrayList<ArenaMast> getArenaMastTable(){
        return	arenaMastTable;
    }

    public ArrayList<GoodsMast> getGoodsMastTable(){
        return	goodsMastTable;
    }

    public ArrayList<NpcMast> getNpcMastTable(){
        return	npcMastTable;
    }


    public ArrayList<PayCoinMast> getPayCoinMastTable(){
        return	payCoinMastTable;
    }

    public ArrayList<LibraryRewardMast> getLibraryRwardMastTable(){
        return	libraryRwardMastTable;
    }

    /** マスターデータのバージョンリスト取得リクエスト */
    public void requestMasterVersionList(){
        // Clears the error flag before posting, so a failure left from an earlier round does not
        // count against this one.
        setMastDataReqError(false);
        RequestMasterList req = new RequestMasterList();
        req.postRequest();
    }

    // リストから次のマスターを取り出してバージョンを確認する
    public void recvMasterOneExe(){
        // Entries stay in the list after use, so rewinding nowGetMastCnt to 0 would walk them
        // again.
        if (nowGetMastCnt < DL_MASTER_TABLE_COUNT_MAX && recvMasterOneExeList != null && recvMasterOneExeList.size() > nowGetMastCnt) {
            // Reads the entry at nowGetMastCnt, if the list holds one. The count advances only
            // after the entry parses, so a malformed entry stays at the same index. At most
            // DL_MASTER_TABLE_COUNT_MAX (20) entries are handled this way.
            String jsonStr = recvMasterOneExeList.get(nowGetMastCnt);
            try {
                JSONObject recv = new JSONObject(jsonStr);
                String tableName = recv.optString("tableName", "");
                int version = recv.optInt("ver", -1);
                // Taken before the check so a change in the counter shows whether a table request
                // was posted. For example, with entry A current and B changed, A posts nothing and
                // recurses at once. B posts and stops the walk until its reply comes back.
                int reqCnt = requestMastVerCnt;
                checkMasterVersionList(tableName, version);

                nowGetMastCnt++;
                // A table already at this version posts no request, so no response would start the
                // next entry: it is checked at once.
                if (requestMastVerCnt == reqCnt) {
                    recvMasterOneExe();
                }
            } catch (JSONException e) {
                // A parse failure neither advances the index nor recurses, so the walk pauses
                // until something calls recvMasterOneExe again.
                e.printStackTrace();
            }
        }

    }

    /** マスターデータのバージョンリスト取得リクエスト完了のコールバック */
    public void recvMasterVersionList(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause){
        SNGUtil.logD(" recvMasterVersionList start");
        boolean isSuccess = false;

        // Cleared before processing; only recvMasterData sets it again.
        this.isMastDataReqError = false;
        try {

            // Neither a failed read nor a reply without "masterList" sets isSuccess, so both end
            // in the finally block's return to the title.
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _resCode)) {


                // Keeps the current dataVer when the reply has no "dataVer".
                dataVer = _recvData.optInt("dataVer", dataVer);

                JSONArray recvlist = _recvData.optJSONArray("masterList");
                if (recvlist != null) {
                    SNGUtil.logD(" recvMasterVersionList recvlist " + recvlist.length());

                    // 初回起動ダウンロード前でキャラ作成が必要な場合は、マスターを1件ずつ処理する
                    if (!(UserData.getInstance().checkInitBootDownLoad()) && UserData.getInstance().checkCharaMakeNeed()){
                        if (recvMasterOneExeList == null) {
                            recvMasterOneExeList = new ArrayList<String>();
                        }
                        for (int idx=0; idx < recvlist.length(); idx++) {
                            JSONObject data = recvlist.optJSONObject(idx);
                            recvMasterOneExeList.add(data.toString());
                        }
                        // Entries are checked here up to the first one whose table is requested.
                        // Each later one is started from recvMasterData after a table response
                        // arrives.
                        recvMasterOneExe();
                    } else {
                        for(int idx=0; idx < recvlist.length(); idx++) {
                            JSONObject recv = recvlist.optJSONObject(idx);
                            // Null entries in the array are skipped in this path.
                            if (recv != null) {
                                String tableName = new String(recv.optString("tableName", "").toCharArray());
                                int version = recv.optInt("ver", -1);
                                checkMasterVersionList(tableName, version);
                            }
                        }
                    }
                    isSuccess = true;
                }

                // Runs whenever the read succeeded, even if the master list was missing and the
                // title return follows.
                UserData.getInstance().updateTutorialStepFromMasterVersionList(_recvData);
            }

        } catch (Exception e) {
            // An exception can leave requests already posted for earlier entries in the loop.
            isSuccess = false;
            SNGUtil.logW("ERROR recvMasterVersionList Exception reason ", e);
        } finally {
            if (!isSuccess) {
                SNGUtil.logW("ERROR recvMasterVersionList ERROR goToTitle");
                // The error dialog and title return come from GameManager whenever the list could
                // not be used.
                GameManager.getInstance().popConErrorGoTitle();
            }
        }
        SNGUtil.logD(" recvMasterVersionList end");
    }

    /** マスターデータ受信完了のコールバック */
    public void recvMasterData(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause){

        boolean isSuccess = false;

        try {
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _resCode)) {
                // A reply with no "tableName" or "data" throws here, and the catch below records
                // the failure.
                String tableName   = new String(_recvData.optString("tableName", null).toCharArray());
                int version = _recvData.optInt("ver", -1);

                String data = new String(_recvData.optString("data", null).toCharArray());

                SNGUtil.logD(" recvMasterData tableName = " + tableName);

                if (tableName != null &&
                        version != -1 &&
                        data != null) {

                    // 1件ずつ処理している場合は次のマスターを処理させる
                    if (!(UserData.getInstance().checkInitBootDownLoad()) && UserData.getInstance().checkCharaMakeNeed()){
                        // Runs before the table is parsed, so the next entry is checked even when
                        // this table fails.
                        SNGUtil.performSelector(this, "recvMasterOneExe");
                    }

                    if (tableName.equals(MasterData.TABLENAME_RESOURCE_MAST)) {
                        ArrayList<? extends BaseMast> retMast = new ResourceMast().createMasterTable(data);
                        isSuccess = setNewMasterTable(resourceMastTable, retMast);

                        // 古いリソースデータを削除しておく。
                        ResourceManager.getInstance().deleteResourceData();

                    } else if (tableName.equals(MasterData.TABLENAME_USER_LEVEL_MAST)) {
                        ArrayList<? extends BaseMast> retMast = new UserLevelMast().createMasterTable(data);
                        isSuccess = setNewMasterTable(userLevelMastTable, retMast);

                    } else if (tableName.equals(MasterData.TABLENAME_MON_LEVEL_MAST)) {
                        ArrayList<? extends BaseMast> retMast = new MonsterLevelMast().createMasterTable(data);
                        isSuccess = setNewMasterTable(monsterLevelMastTable, retMast);

                    } else if (tableName.equals(MasterData.TABLENAME_MON_MAST)) {
                        ArrayList<? extends BaseMast> retMast = new MonsterMast().createMasterTable(data);
                        isSuccess = setNewMasterTable(monsterMastTable, retMast);

                        UserData userData = UserData.getInstance();
                        // Monster counts in the library data are recalculated from the table as it
                        // now stands, which is the old one if the parse was empty.
                        userData.getMyLibraryData().calcMonCntParam();

                    } else if (tableName.equals(MasterData.TABLENAME_MON_SKILL_MAST)) {
                        ArrayList<? extends BaseMast> retMastTable = new SkillMast().createMasterTable(data);
                        isSuccess = setNewMasterTable(skillMastTable, retMastTable);

                    } else if (tableName.equals(MasterData.TABLENAME_MON_SPECIAL_MAST)) {
                        ArrayList<? extends BaseMast> retMastTable = new SpecialMast().createMasterTable(data);
                        isSuccess = setNewMasterTable(specialMastTable, retMastTable);

                    } else if (tableName.equals(MasterData.TABLENAME_MON_EVOLUTION_MAST)) {
                        ArrayList<? extends BaseMast> retMastTable = new EvolutionMast().createMasterTable(data);
                        isSuccess = setNewMasterTable(evolutionMastTable, retMastTable);

                    } else if (tableName.equals(MasterData.TABLENAME_WORLD_MAP_MAST)) {
                        ArrayList<? extends BaseMast> retMastTable = new WorldMapMast().createMasterTable(data);
                        isSuccess = setNewMasterTable(worldMapMastTable, retMastTable);

                    } else if (tableName.equals(MasterData.TABLENAME_DG_MAST)) {
                        ArrayList<? extends BaseMast> retMastTable = new DungeonMast().createMasterTable(data);
                        isSuccess = setNewMasterTable(dungeonMastTable, retMastTable);

                    } else if (tableName.equals(MasterData.TABLENAME_GACHA_MAST)) {
                        ArrayList<? extends BaseMast> retMastTable = new GachaMast().createMasterTable(data);
                        isSuccess = setNewMasterTable(gachaMastTable, retMastTable);

                    } else if (tableName.equals(MasterData.TABLENAME_ITEM_MAST)) {
                        ArrayList<? extends BaseMast> retMastTable = new ItemMast().createMasterTable(data);
                        isSuccess = setNewMasterTable(itemMastTable, retMastTable);

                    } else if (tableName.equals(MasterData.TABLENAME_GEM_MAST)) {
                        ArrayList<? extends BaseMast> retMastTable = new GemMast().createMasterTable(data);
                        isSuccess = setNewMasterTable(gemMastTable, retMastTable);

                    } else if (tableName.equals(MasterData.TABLENAME_GEM_SERIES_MAST)) {
                        ArrayList<? extends BaseMast> retMastTable = new GemSeriesMast().createMasterTable(data);
                        isSuccess = setNewMasterTable(gemSeriesMastTable, retMastTable);

                    } else if (tableName.equals(MasterData.TABLENAME_BOOK_MAST)) {
                        ArrayList<? extends BaseMast> retMastTable = new BookMast().createMasterTable(data);
                        isSuccess = setNewMasterTable(bookMastTable, retMastTable);

                    } else if (tableName.equals(MasterData.TABLENAME_BOOK_SERIES_MAST)) {
                        ArrayList<? extends BaseMast> retMastTable = new BookSeriesMast().createMasterTable(data);
                        isSuccess = setNewMasterTable(bookSeriesMastTable, retMastTable);

                    } else if (tableName.equals(MasterData.TABLENAME_ARENA_MAST)) {
                        ArrayList<? extends BaseMast> retMastTable = new ArenaMast().createMasterTable(data);
                        isSuccess = setNewMasterTable(arenaMastTable, retMastTable);

                    } else if (tableName.equals(MasterData.TABLENAME_GOODS_MAST)){
                        ArrayList<? extends BaseMast> retMastTable = new GoodsMast().createMasterTable(data);
                        isSuccess = setNewMasterTable(goodsMastTable, retMastTable);

                    } else if (tableName.equals(MasterData.TABLENAME_PAYCOIN_MAST)){
                        ArrayList<? extends BaseMast> retMastTable = new PayCoinMast().createMasterTable(data);
                        isSuccess = setNewMasterTable(payCoinMastTable, retMastTable);

                    } else if (tableName.equals(MasterData.TABLENAME_NPC_MAST)){
                        ArrayList<? extends BaseMast> retMastTable = new NpcMast().createMasterTable(data);
                        isSuccess = setNewMasterTable(npcMastTable, retMastTable);

                    } else if (tableName.equals(MasterData.TABLENAME_LIBRARY_REWARD_MAST)){
                        ArrayList<? extends BaseMast> retMastTable = new LibraryRewardMast().createMasterTable(data);
                        // A deserialized instance can hold null here, since field initializers do
                        // not run when an object is read back.
                        if (libraryRwardMastTable == null) {
                            libraryRwardMastTable = new ArrayList<LibraryRewardMast>();
                        }
                        isSuccess = setNewMasterTable(libraryRwardMastTable, retMastTable);

                    } else {
                        // An unknown table leaves isSuccess false, so it also sets the error flag.
                        SNGUtil.logW("ERROR NO DEFINITION TABLE " + tableName);
                    }

                    if (isSuccess) {
                        // The version is stored only after a successful swap, so a failed table
                        // keeps its old version and is requested again on the next version check.
                        recvMasterVersionTableData(tableName, version);
                    }
                }

            }

        } catch (Exception e) {
            isSuccess = false;
            SNGUtil.logW("ERROR recvMasterData Exception reason ", e);
        } finally {

            // Lowered for every reply, including failed reads and exceptions, matching the single
            // increment made when the request was posted.
            requestMastVerCnt--;

            if (!isSuccess) {
                SNGUtil.logW("ERROR recvMasterData ");
                // Stays set until a new version list is requested or received, so a single bad
                // table marks the whole round as failed.
                this.isMastDataReqError = true;
            }
        }
    }


    public boolean isMastDataReqError() {
        return isMastDataReqError;
    }


    public void setMastDataReqError(boolean isMastDataReqError) {
        this.isMastDataReqError = isMastDataReqError;
    }

    public int getNowGetMastCnt() {
        return nowGetMastCnt;
    }

    /**
     * Lets callers move the index for the one-at-a-time walk, for example back to 0.
     */
    public void setNowGetMastCnt(int nowGetMastCnt) {
        this.nowGetMastCnt = nowGetMastCnt;
    }

}
