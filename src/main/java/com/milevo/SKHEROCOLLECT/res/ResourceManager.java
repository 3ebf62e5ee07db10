/*
 * Downloads, stores, loads and relocates the game's resource files for a single shared instance. A
 * load request selects master resource records by group or by name, compares each with the locally
 * recorded version under a lock on that version map, and queues the newer or missing ones. The
 * loader then fetches them one by one: each arriving payload is saved to disk (zips are
 * extracted), recorded, and removed from the queue, and loadFinish fires the caller's callback.
 * Textures and raw bytes are later read back from the same type-specific folders. Resources can be
 * moved between internal and external app storage, tracked by a marker file.
 */
package com.milevo.SKHEROCOLLECT.res;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.LibBase64;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.LocalSaveLoad;
import com.milevo.SKHEROCOLLECT.game.battle.BattleResource;
import com.milevo.SKHEROCOLLECT.game.charaMake.KindMonCircleSprite;
import com.milevo.SKHEROCOLLECT.game.charaMake.OpeningPopUp;
import com.milevo.SKHEROCOLLECT.gamescene.TitleScene;
import com.milevo.SKHEROCOLLECT.info.ArenaInfo;
import com.milevo.SKHEROCOLLECT.info.BookInfo;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;
import com.milevo.SKHEROCOLLECT.info.ExEventInfo;
import com.milevo.SKHEROCOLLECT.info.GachaInfo;
import com.milevo.SKHEROCOLLECT.info.StampInfo;
import com.milevo.SKHEROCOLLECT.info.WorldInfo;
import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.master.mastClass.ResourceMast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

public class ResourceManager {

    /**
     * These markers are matched as substrings in getResourceMastResLoad, so a name counts as a
     * monster image if it contains the prefix anywhere, and as small or battle if it contains the
     * suffix anywhere.
     */
    public static final String MONSTER_RES_PREFIX = "ips_cha_";
    public static final String MONSTER_RES_BATTLE = "_b_ad.png";
    public static final String MONSTER_RES_SMALL = "_s_ad.png";
    /**
     * This fixed folder sits between the storage base directory and each type folder, giving paths
     * of the form base/gameres/typefolder.
     */
    private static final String RES_ROOT_DIR = "gameres";

    public static final int RESLOAD_ALL = 0;               // 리소스를 일괄로 실행하는 옵션

    public static final int RESLOAD_NOTMUST = 2;             // 필수가 아닌 리소스용 옵션
    public static final int RESLOAD_MUST = 1;                // 필수 리소스용 옵션
    public static final int RESLOAD_TUTORIAL = 3;            // 튜토리얼용 리소스 옵션

    public static final int RESLOAD_FILE = 4;               // 리소스 이름 목록을 지정하는 옵션

    private boolean isFullDL;                         // true:Full DL false:RESLOAD_MUST 시 몬스터 화상 일부만

    /**
     * Created lazily by getInstance; every static helper that builds a path goes through it.
     */
    public static ResourceManager _instance = null;
    private boolean isInitialResourceDownloaded = false;

    /**
     * Constructed with this instance and the method name "loadFinish", which is the callback it
     * uses when a batch ends.
     */
    private ResourceLoader resLoader = null;
    private boolean isLoading = false;
    /**
     * Rebuilt by checkAndLoadStart, shrunk one entry at a time by recvRequestResource, and cleared
     * by loadFinish; its head and size are exposed for progress reporting.
     */
    private ArrayList<ResourceMast> resRequestVerList = new ArrayList<ResourceMast>();

    private boolean isNotCancelDialog;                // 部分DL途中キャンセル
    private boolean isSaveError = false;
    private boolean isLoaderError = false;
    private boolean isFileSizeError = false;
    /**
     * The caller's object and method name, invoked through SNGUtil.performSelector when loading
     * finishes; they are reset to null whenever a start attempt does not begin loading.
     */
    private Object target = null;
    private String selector = null;

    private boolean isStopDLBtn;
    private boolean isGaugeChange;

    /**
     * 70 * 1024 * 1024 = 73,400,320 bytes of free space must be available at the destination
     * before checkMoveResourceExternal moves any resources.
     */
    private static long LIMIT_DISC = 70 * 1024 * 1024;
    private static String EXTERNAL_FILE = "external.txt";
    /**
     * installLocExternal is where the app is installed, and resourceExternal is where resources
     * currently live (read from the marker file); the move logic acts only when the two differ.
     */
    private static boolean installLocExternal;
    private static boolean resourceExternal;

    private static final String SHARED_PREF_NAME_COMPLETE_DL = "HERORESOURCEDOWNLOAD";
    private static final String SHARED_PREF_KEY_COMPLETE_DL = "CompleteDownload";

    /**
     * Reads the flag from SharedPreferences on each call and caches it in the field, so a value
     * written by markInitialResourceDownloaded is seen immediately.
     */
    public boolean isInitialResourceDownloaded()
    {
        SharedPreferences pref = CCDirector.sharedDirector().getActivity().getApplicationContext().getSharedPreferences(SHARED_PREF_NAME_COMPLETE_DL, Context.MODE_PRIVATE);
        isInitialResourceDownloaded = pref.getBoolean(SHARED_PREF_KEY_COMPLETE_DL, false);
        return isInitialResourceDownloaded;
    }

    /**
     * commit writes synchronously, so the flag is on disk before this returns.
     */
    public synchronized void markInitialResourceDownloaded(boolean value)
    {
        final SharedPreferences pref = CCDirector.sharedDirector().getActivity().getApplicationContext().getSharedPreferences(SHARED_PREF_NAME_COMPLETE_DL, Context.MODE_PRIVATE);
        pref.edit().putBoolean(SHARED_PREF_KEY_COMPLETE_DL, value).commit();
    }

    /**
     * Only records the install location; the actual move happens later in
     * checkMoveResourceExternal.
     */
    public static void setInstallLocExternal(boolean installLocExternal) {
        ResourceManager.installLocExternal = installLocExternal;
        SNGUtil.logD("installLocation = " + (installLocExternal ? "EXTERNAL" : "INTERNAL"));
    }

    /**
     * The outer null check avoids taking the lock once the instance exists; the inner check stops
     * two threads that both passed the first test from creating two instances.
     */
    public static ResourceManager getInstance() {
        if (_instance == null) {
            synchronized (ResourceManager.class) {
                if (_instance == null)
                    _instance = new ResourceManager();
            }
        }
        return _instance;
    }

    /**
     * The CCDirector activity must already exist, because reading the marker file needs its files
     * directory.
     */
    private ResourceManager() {
        resLoader = ResourceLoader.initWithTarget(this, "loadFinish");
        resourceExternal = checkResourceExternal();
    }

    /**
     * Picks master records for a load mode from the enabled table. For the name-list mode, names
     * that match no master are dropped, and an empty or null list yields an empty result. The
     * monster-image filter at the end applies only to the must mode while full download is off.
     */
    private ArrayList<ResourceMast> getResourceMastResLoad(int _resLoad, ArrayList<String> _resNameArray) {
        ArrayList<ResourceMast> resMastTabel = MasterData.getInstance().getEnableResourceMastTable();
        ArrayList<ResourceMast> retMastTable = new ArrayList<ResourceMast>();

        if (_resLoad == RESLOAD_ALL) {
            retMastTable.addAll(resMastTabel);
        } else if (_resLoad == RESLOAD_MUST) {
            for (ResourceMast res : resMastTabel) {
                int type = res.getMustType();
                // The must mode takes mustType 1 or 2, tutorial takes only 2, and not-must takes
                // only 0; tutorial is therefore a subset of must.
                if ((type == 1) || (type == 2)) {
                    retMastTable.add(res);
                }
            }
        } else if (_resLoad == RESLOAD_NOTMUST) {
            for (ResourceMast res : resMastTabel) {
                int type = res.getMustType();
                if ((type == 0)) {
                    retMastTable.add(res);
                }
            }
        } else if (_resLoad == RESLOAD_TUTORIAL) {
            for (ResourceMast res : resMastTabel) {
                int type = res.getMustType();
                if ((type == 2)) {
                    retMastTable.add(res);
                }
            }
        } else if (_resNameArray != null) {
            boolean findRes;
            ArrayList<String> dlResNameArray = new ArrayList<String>();
            // Removes duplicates while keeping first-seen order; for example, [a, b, a] becomes
            // [a, b], so each master is queued at most once.
            for (String dlResName : _resNameArray) {
                findRes = false;

                // 重複したリソース名を除外
                for (String resName : dlResNameArray) {
                    if (dlResName.equals(resName) == true) {
                        findRes = true;
                        break;
                    }
                }
                if (findRes == false) {
                    dlResNameArray.add(dlResName);
                }

            }

            for (String resName : dlResNameArray) {
                String convResName = convertRetinaFileName(resName);

                for (ResourceMast res : resMastTabel) {
                    String mastResName = res.getName();
                    // The first master whose name equals the converted name is taken, and then the
                    // search for that name stops.
                    if (convResName.equals(mastResName)) {
                        retMastTable.add(res);
                        break;
                    }
                }
            }
        }
        ArrayList<ResourceMast> selectRetMastTable = new ArrayList<ResourceMast>();
        // For example, a name containing "ips_cha_" and "_s_ad.png" is kept, while a monster name
        // with neither the small nor the battle suffix is skipped; names without the prefix are
        // always kept.
        if(isFullDL == false && _resLoad == RESLOAD_MUST)                     {
            for (ResourceMast res : retMastTable)                                     {
                boolean isMonster = res.getName().contains(MONSTER_RES_PREFIX);       // モンスター画像
                boolean isMini    = res.getName().contains(MONSTER_RES_SMALL);        // 小画像
                boolean isBattle  = res.getName().contains(MONSTER_RES_BATTLE);       // バトル画像

                if (isMonster == true)  // モンスターは小画像とバトル画像のみ
                {
                    if (isMini == true || isBattle == true)   { selectRetMastTable.add(res); }
                }
                else    { selectRetMastTable.add(res); }
            }
        }else                   { selectRetMastTable = retMastTable;  }
        return selectRetMastTable;
    }

    /**
     * The literals 0, 1, 3 and 4 in these wrappers are RESLOAD_ALL, RESLOAD_MUST, RESLOAD_TUTORIAL
     * and RESLOAD_FILE.
     */
    public boolean checkAndLoadStart(Object _target, String _selector) {
        return checkAndLoadStart(_target, _selector, 0, null);
    }

    public boolean checkAndLoadStartMust(Object _target, String _selector) {
        return checkAndLoadStart(_target, _selector, 1, null);
    }

    public boolean checkAndLoadStartTutorial(Object _target, String _selector) {
        return checkAndLoadStart(_target, _selector, 3, null);
    }

    public boolean checkAndLoadStartFromResName(Object _target, String _selector, ArrayList<String> _resNameList) {
        return checkAndLoadStart(_target, _selector, 4, _resNameList);
    }

    /**
     * Returns true only if a download actually started. It returns false when a load is already
     * running, when nothing needs updating, or when the loader refuses to start; only the last
     * case sets isLoaderError. In none of these false cases is the callback called.
     */
    private boolean checkAndLoadStart(Object _target, String _selector, int _resLoad, ArrayList<String> _resNameArray) {
        if (isLoading == false) {
            boolean isUpdate;
            boolean isFind;
            ResourceMast resVer;

            ArrayList<ResourceMast> resMastTabel;

            HashMap<String, ResourceMast> resVerLit = MasterData.getInstance().getResVerList();
            // Holding the version map's lock keeps recvRequestResource and deleteResourceData from
            // changing it while the request queue is computed.
            synchronized (resVerLit) {
                resMastTabel = getResourceMastResLoad(_resLoad, _resNameArray);

                resRequestVerList.clear();
                for (ResourceMast res : resMastTabel) {
                    isUpdate = false;
                    isFind = false;
                    resVer = resVerLit.get(res.getName());
                    if (resVer != null) {
                        // A saved version of 3 against a master version of 4 queues the resource;
                        // equal versions skip it; no saved entry at all also queues it.
                        if (resVer.getResVersion() < res.getResVersion())
                            isUpdate = true;
                        isFind = true;
                    }
                    if (isFind == false)
                        isUpdate = true;

                    if (isUpdate == true) {
                        resRequestVerList.add(res);
                    }
                }

                // Cleared first so that a start which queues nothing leaves no stale callback from
                // an earlier request.
                target = null;
                selector = null;

                if (resRequestVerList.size() > 0) {
                    SNGUtil.logD(" ============== resourceLoadStart ============== ");
                    SNGUtil.logD("DL count = " + resRequestVerList.size());

                    isLoading = true;
                    isSaveError = false;
                    isLoaderError = false;
                    isFileSizeError = false;

                    target = _target;
                    selector = _selector;
                    // isLoading is set before start() so that a loader calling back synchronously
                    // sees a consistent state; on failure everything is rolled back and the error
                    // flag is raised.
                    if (resLoader.start() == false) {
                        isLoading = false;
                        isLoaderError = true;
                        target = null;
                        selector = null;
                    }
                }
            }
            return isLoading;
        }
        return false;
    }

    /**
     * Called by ResourceLoader through the "loadFinish" selector. The completion flag is written
     * whether or not the loader reported an error, and callers check checkLoadError inside their
     * callback.
     */
    public void loadFinish() {
        markInitialResourceDownloaded(true);

        isLoading = false;
        resRequestVerList.clear();
        if (resLoader.isError() == true)
            isLoaderError = true;

        // The callback runs after isLoading is cleared, so it can start another load right away.
        if (target != null && selector != null)
            SNGUtil.performSelector(target, selector);

        SNGUtil.logD(" ============== resourceLoadFinish ============== ");

        LocalSaveLoad.getInstance().dataSave(3);
    }

    /**
     * Does nothing when idle; while loading it asks the loader to stop, and the loader is then
     * expected to end through loadFinish.
     */
    public void loadCancel() {
        if (isLoading == true) {
            resLoader.cancel();
        }
    }

    public boolean checkLoading() {
        return isLoading;
    }

    /**
     * Any of the three flags counts as an error; they are reset only when a new download actually
     * starts.
     */
    public boolean checkLoadError() {
        if (isSaveError == true)
            return true;
        if (isLoaderError == true || isFileSizeError == true)
            return true;
        return false;
    }

    public boolean checkLoadFileSizeError() {
        return isFileSizeError;
    }


    /**
     * Chooses a popup by priority: disk-space failure first, then a user cancel (whose flag is
     * cleared once shown), and otherwise the generic connection error.
     */
    public void loadErrorPopConError() {
        if (checkLoadFileSizeError() == true) {
            GameManager.getInstance().popFileSizeError();
        } else if (isNotCancelDialog == true)  
        {
            GameManager.getInstance().popMsgDialogOk(null, "다운로드를 중단했습니다." ,null , null);
            isNotCancelDialog=false;
        }
        else
            GameManager.getInstance().popConError(null);
    }

    /**
     * Returns null once the queue is empty, as happens after every requested item has been
     * received.
     */
    public ResourceMast getResRequestVerListTop() {
        if (resRequestVerList.size() > 0)
            return resRequestVerList.get(0);
        return null;
    }

    public int getResRequestVerListCntMax() {
        return resRequestVerList.size();
    }

    /**
     * The count of items fetched so far comes from the loader, not from this queue, which only
     * shrinks.
     */
    public int getRecvResRequestVerListCnt() {
        return resLoader.getLoadCnt();
    }

    /**
     * Called for each fetched item. A null payload only removes the request, so that item keeps
     * its old version record and will be requested again next time.
     */
    public void recvRequestResource(ResourceMast _reqRes, byte[] _data) {
        int i;
        int countMax;
        boolean isFind;
        ResourceMast res;
        ResourceMast resVer;

        HashMap<String, ResourceMast> resVerLit = MasterData.getInstance().getResVerList();
        synchronized (resVerLit) {
            // A successful save makes the master record the stored version for that name,
            // replacing or adding it; a failed save records nothing and sets isSaveError.
            if (_data != null) {

                if (saveResourceData(_reqRes, _data) == true) {
                    isFind = false;
                    resVer = resVerLit.get(_reqRes.getName());
                    if (resVer != null) {
                        resVerLit.put(_reqRes.getName(), _reqRes);
                        isFind = true;
                    }
                    if (isFind == false) {
                        resVerLit.put(_reqRes.getName(), _reqRes);
                    }
                } else {
                    isSaveError = true;
                }
            }

            // リソース要求値を削除
            countMax = resRequestVerList.size();
            // Only the first queued entry with the same name is removed; dedup in
            // getResourceMastResLoad means there is normally just one.
            for (i = 0; i < countMax; i++) {
                res = resRequestVerList.get(i);
                if (res.getName().equals(_reqRes.getName())) {
                    resRequestVerList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Writes the payload to disk, checking free space first. A zip is extracted beside it and then
     * deleted. Overwriting an existing file evicts its cached texture. Returns false on a null
     * payload, too little space, or any IOException.
     */
    private boolean saveResourceData(ResourceMast _reqRes, byte[] _data) {
        boolean isSuccess = false;

        if (_data == null)
            return isSuccess;

        // Names with subfolders are saved under matching subdirectories; for example,
        // "ips_ui/a.png" is saved under the type folder followed by "ips_ui".
        String dirPath = getLocalSaveFileDir(_reqRes.getType(), _reqRes.getName());
        File dirManager = new File(dirPath);
        if (dirManager.exists() == false)
            dirManager.mkdirs();
        long freeSize = SNGUtil.getDiscFreeSize(dirPath);
        SNGUtil.logD(" ==== saveResourceData freeSize = " + freeSize + " <==== saveData = " + _data.length + " [byte]");
        // The comparison is <=, so with 1,000 bytes free a 1,000-byte payload is refused; the
        // file-size flag then drives the dedicated popup.
        if (freeSize <= _data.length) {
            SNGUtil.logD(" ==== saveResourceData size short ERROR ");
            isFileSizeError = true;
            return isSuccess;
        }

        try {
            boolean isOverwrite = false;
            String filePath = getLocalFilePath(_reqRes.getName(), _reqRes.getType());
            SNGUtil.logD("filePath=" + filePath + ": dirPath=" + dirPath);

            File fileManager = new File(filePath);
            // For a new file, success follows createNewFile; for an existing file, the write
            // replacing its contents marks it as an overwrite.
            if (!fileManager.exists()) {
                isSuccess = fileManager.createNewFile();
                FileOutputStream fos = new FileOutputStream(fileManager);
                try {
                    fos.write(_data);
                } finally {
                    fos.close();
                }
            } else {
                FileOutputStream fos = new FileOutputStream(fileManager);
                try {
                    fos.write(_data);
                } finally {
                    fos.close();
                }
                isSuccess = true;
                isOverwrite = true;
            }

            SNGUtil.logD("==== saveResourceData result = " + isSuccess);

            // zip 리소스는 저장 폴더에 압축 해제 후 zip 파일 삭제
            if (_reqRes.getType() == ResourceMast.RES_TYPE_ZIP) {
                String dirCanonicalPath = new File(dirPath).getCanonicalPath();
                ZipFile zip = new ZipFile(fileManager);
                try {
                    for (Enumeration<?> e = zip.entries(); e.hasMoreElements(); ) {
                        final ZipEntry ze = (ZipEntry) e.nextElement();
                        // The check compares canonical paths and appends the separator to the
                        // base, so a sibling folder whose name merely begins with the same text
                        // fails the test as well.
                        File file = new File(dirPath, ze.getName());
                        // 저장 폴더 밖을 가리키는 항목은 건너뜀
                        if (!file.getCanonicalPath().startsWith(dirCanonicalPath + File.separator))
                            continue;
                        if (ze.isDirectory()) {
                            if (file.exists() == false)
                                file.mkdirs();
                            continue;
                        }
                        InputStream is = zip.getInputStream(ze);
                        try {
                            FileOutputStream fs = new FileOutputStream(file);
                            try {
                                byte[] buf = new byte[1024];
                                int n = -1;
                                while ((n = is.read(buf)) > 0) {
                                    fs.write(buf, 0, n);
                                }
                            } finally {
                                fs.close();
                            }
                        } finally {
                            is.close();
                        }
                    }
                } finally {
                    zip.close();
                }
                // Once extraction finishes the save counts as a success even if the zip itself
                // cannot be deleted; that outcome is only logged.
                isSuccess = true;
                if (fileManager.delete() == true)
                    SNGUtil.logD(" saveResourceData zip remove success " + filePath);
                else
                    SNGUtil.logD(" saveResourceData zip remove ERROR " + filePath);
            }

            // overwrite
            if (isOverwrite == true) {
                // Only on overwrite, because a newly created file cannot have a stale texture
                // already cached.
                removeGameCacheFromResourceMast(_reqRes);
            }
        } catch (IOException e) {
            SNGUtil.logD(" saveResourceData Exception ", e);
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * For each master that is no longer enabled, finds the version entry with the same resid,
     * deletes the local file, and drops the version entry only if the delete succeeded. The
     * texture cache is cleared either way.
     */
    public void deleteResourceData() {
        ArrayList<ResourceMast> delResMastTable;

        HashMap<String, ResourceMast> resVerLit = MasterData.getInstance().getResVerList();
        synchronized (resVerLit) {
            delResMastTable = MasterData.getInstance().getNotEnableResourceMastTable();
            for (ResourceMast delRes : delResMastTable) {
                for (ResourceMast res : resVerLit.values()) {
                    if (delRes.getResid() == res.getResid()) {
                        // If the delete fails the entry stays, so the code still treats the
                        // resource as present on disk.
                        if (deleteResourceFileFromResourceMast(delRes) == true) {
                            resVerLit.remove(res.getName());
                        }
                        removeGameCacheFromResourceMast(delRes);
                        break;
                    }
                }
            }
        }
    }


    public static String convertRetinaFileName(String _fileName) {
        String convStr = _fileName;
        String extension = _fileName.lastIndexOf(".") > 0 ? _fileName.substring(0, _fileName.lastIndexOf(".") - 1) : "";

        // 이 조건은 항상 false이므로 파일명을 그대로 반환
        if (extension.equals("") && extension.equals("png")) {
            convStr = SNGUtil.getRetinaFileName(_fileName);
        }

        return convStr;
    }


    /**
     * Reports only whether the file exists at the path built for the current storage location, not
     * whether its version is current.
     */
    public static boolean checkResourceFile(String _fileName, int _resType) {
        boolean isFind;
        String fileName = convertRetinaFileName(_fileName);
        String filePath = getInstance().getLocalFilePath(fileName, _resType);

        isFind = false;
        File fileManager = new File(filePath);
        if (fileManager.exists() == true)
            isFind = true;


        return isFind;
    }

    /**
     * The built local path is resolved as a child of the given File rather than used directly.
     */
    public static boolean checkResourceFile(File _fileManager, String _fileName, int _resType) {
        boolean isFind;
        String fileName = convertRetinaFileName(_fileName);
        String filePath = getInstance().getLocalFilePath(fileName, _resType);

        isFind = false;
        File file = new File(_fileManager, filePath);
        if (file.exists() == true)
            isFind = true;

        return isFind;
    }

    /**
     * Reads the whole file into memory, returning null if it is missing. An IOException is
     * rethrown unchecked as ApplicationException.
     */
    public static byte[] loadResourceData(String _fileName, int _resType) {
        SNGUtil.logD("loadResourceData start");

        byte[] buf = null;
        if (checkResourceFile(_fileName, _resType) == true) {
            String fileName = convertRetinaFileName(_fileName);
            String filePath = getInstance().getLocalFilePath(fileName, _resType);

            File file = new File(filePath);
            // The buffer is sized from file.length() cast to int and filled with a single read
            // call.
            buf = new byte[(int) file.length()];
            FileInputStream fh = null;
            try {
                fh = new FileInputStream(file);
                fh.read(buf);
            } catch (IOException e) {
                throw new ApplicationException(e);
            } finally {
                if (fh != null) {
                    try {
                        fh.close();
                    } catch (IOException e) {
                    }
                }
            }
            SNGUtil.logD("loadResourceData end");
        } else {
            SNGUtil.logD(" ERROR loadResourceData file not find resType=" + _resType + " , " + _fileName);
        }

        return buf;
    }


    /**
     * Returns an empty string rather than null when the file is missing or empty.
     */
    public static String loadResourceBase64String(String _fileName, int _resType)
    {
        String ret = "";

        byte[] resData = loadResourceData( _fileName, _resType );
        if( resData != null && resData.length > 0 )
            ret = LibBase64.encodeData( resData );

        return ret;
    }

    /**
     * Accepts PNG or ZIP types but always resolves the path under the PNG folder. On any failure
     * it substitutes the blank texture; other types return null.
     */
    private static CCTexture2D loadResourceTexture(String _fileName, int _resType) {
        CCTexture2D texture = null;

        if (_resType == ResourceMast.RES_TYPE_PNG || _resType == ResourceMast.RES_TYPE_ZIP) {
            TextureManager cache = TextureManager.getInstance();

            String fileName = convertRetinaFileName(_fileName);
            String filePath = getInstance().getLocalFilePath(fileName, ResourceMast.RES_TYPE_PNG);
            try {
                texture = cache.createTextureForPath(filePath);
            } catch (Exception e) {
                SNGUtil.logW(e);
            }
            if (texture == null) {
                SNGUtil.logW("[loadResourceTexture] texture is null");
                texture = cache.getBlankTexture();
            }
        }
        return texture;
    }


    /**
     * Same as loadResourceTexture except that a failed load returns null instead of the blank
     * texture, so callers can detect a missing image.
     */
    private static CCTexture2D loadResourceTextureNotBrank(String _fileName, int _resType) {
        CCTexture2D texture = null;

        if (_resType == ResourceMast.RES_TYPE_PNG || _resType == ResourceMast.RES_TYPE_ZIP) {
            TextureManager cache = TextureManager.getInstance();

            String fileName = convertRetinaFileName(_fileName);
            String filePath = getInstance().getLocalFilePath(fileName, ResourceMast.RES_TYPE_PNG);
            try {
                texture = cache.createTextureForPath(filePath);
            } catch (Exception e) {
                SNGUtil.logW(e);
            }
        }
        return texture;
    }


    /**
     * For example, "btn.png" becomes "ips_ui/btn_ad.png"; replace changes every ".png" in the
     * name, not only the last one.
     */
    public static CCTexture2D getUiResourceTexture(String _fileName) {
        String filePath = "ips_ui/" + _fileName;
        filePath = filePath.replace(".png", "_ad.png");

        CCTexture2D ret = ResourceManager.getTextureNotBrank(filePath, true);

        return ret;
    }

    /**
     * Images from the tutorial monster set are loaded through TextureManager.createTexture by a
     * rewritten name, so they can be drawn before they are downloaded. Everything else uses the
     * downloaded file when _isResDownLoad is true.
     */
    public static CCTexture2D getTexture(String _fileName, boolean _isResDownLoad) {
        CCTexture2D texture = null;
        // 튜토리얼 DL전 그리는 용도 모듈
        if (checkTutorialMonster(_fileName) == true) {
            // This drops the first 8 characters, the length of "ips_cha/", and then turns
            // "_ad.png" into ".png".
            String fileName = _fileName.substring(8, _fileName.length());
            if (fileName.contains("_ad.png"))
                fileName = fileName.replace("_ad.png", ".png");

            TextureManager cache = TextureManager.getInstance();
            texture = cache.createTexture(fileName);
        } else {
            if (_isResDownLoad == true)
                texture = loadResourceTexture(_fileName, ResourceMast.RES_TYPE_PNG);
            else {
                TextureManager cache = TextureManager.getInstance();
                texture = cache.createTexture(_fileName);
            }
        }

        return texture;
    }

    /**
     * Assumes the name begins "ips_cha/ips_cha_", since the ID is read at fixed offsets. A name
     * that contains the marker but has no six-digit number there makes parseInt throw
     * NumberFormatException.
     */
    public static boolean checkTutorialMonster(String _fileName) {
        boolean isTutorialMonster = false;
        // 몬스터 체크
        boolean isMonster = _fileName.contains("ips_cha/" + ResourceManager.MONSTER_RES_PREFIX);
        // 몬스터 구역이면
        if (isMonster == true) {
            // "ips_cha/ips_cha_" is 16 characters long, so characters 16 to 21 are the six digits
            // after it.
            String monIdString = _fileName.substring(16, 22);
            int monId = Integer.parseInt(monIdString);
            // 시작 파티
            for (int i = 0; i < 15; i++) {
                if (OpeningPopUp.OPENING_MONSTERID_ARRAY[i] == monId) {
                    return true;
                }
            }
            // 속성 몬스터
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 3; j++) {
                    if (KindMonCircleSprite.CM_KIND_MON_PARAM[i][j] == monId) {
                        return true;
                    }
                }
            }

            for (int i = 0; i < 13; i++) {
                if (GameConst.TUTORIAL_DEFAULT_MONSTERID_ARRAY[i] == monId) {
                    return true;
                }
            }
        }

        return isTutorialMonster;
    }


    /**
     * Unlike getTexture, this skips the tutorial-monster check.
     */
    public static CCTexture2D getTextureNotBrank(String _fileName, boolean _isResDownLoad)
    {
        if (_isResDownLoad == true)
            return loadResourceTextureNotBrank(_fileName, ResourceMast.RES_TYPE_PNG);
        else
        {
            TextureManager cache = TextureManager.getInstance();
            return cache.createTexture(_fileName);
        }
    }

    /**
     * The cache key is the name with its retina suffix removed, which must match the key the
     * texture was stored under.
     */
    private static void removeTextureCache(String _fileName) {
        String fileName = SNGUtil.removeRetinaSuffix(_fileName);
        TextureManager.getInstance().removeTexture(fileName);
    }

    private static void removeGameCacheFromResourceMast(ResourceMast _resMast) {
        if (_resMast.getType() == ResourceMast.RES_TYPE_ZIP) {
            // A zip may hold many images whose names are not listed here, so the whole cocos
            // texture cache is emptied.
            CCTextureCache.sharedTextureCache().removeAllTextures();
        } else if (_resMast.getType() == ResourceMast.RES_TYPE_PNG) {
            removeTextureCache(_resMast.getName());
        } else if (_resMast.getType() == ResourceMast.RES_TYPE_M4A) {
            // 사운드는 캐시 처리 없음
        }
    }

    public static String getResourceSoundFilePath(String _fileName) {
        return getInstance().getLocalFilePath(_fileName, ResourceMast.RES_TYPE_M4A);
    }

    /**
     * For a zip the path drops the extension, which points at the folder its contents were
     * extracted into; other types use the file name as saved.
     */
    private static boolean deleteResourceFileFromResourceMast(ResourceMast _resMast) {
        boolean isSuccess = false;
        String filePath;
        String fileName;

        if (_resMast.getType() == ResourceMast.RES_TYPE_ZIP) {
            fileName = _resMast.getName().substring(0, _resMast.getName().lastIndexOf("."));
        } else {
            fileName = convertRetinaFileName(_resMast.getName());
        }
        filePath = getInstance().getLocalFilePath(fileName, _resMast.getType());

        File fileManager = new File(filePath);
        if (fileManager.delete() == true) {
            isSuccess = true;
            SNGUtil.logD(" delete success !! filePath=" + filePath);
        } else {
            SNGUtil.logD(" delete ERROR !! filePath=" + filePath);
        }

        return isSuccess;
    }


    //=======================================================================================================================================================================
    //	タイミング毎の読み込み
    //=======================================================================================================================================================================


    // 버전업 시 필수 리소스 다운로드
    public boolean checkAndLoadStartVersionUp(Object _target, String _selector, boolean _isTutorialDL) {
        // Uses the same must-mode selection no matter what the tutorial argument is.
        return checkAndLoadStartMust(_target, _selector);
    }

    /**
     * Each helper in this section gathers a name list from the matching info class and goes
     * through the name-list mode, so names without a master are ignored and an empty list starts
     * nothing.
     */
    public boolean checkAndLoadStartMainRes(Object _target, String _selector) {
        ArrayList<String> resNameList;

        resNameList = ExEventInfo.getExEventDownLoadResNameListFromUserData();

        return checkAndLoadStartFromResName(_target, _selector, resNameList);
    }


    public boolean checkAndLoadStartWorldRes(Object _target, String _selector) {
        ArrayList<String> resNameList;

        resNameList = WorldInfo.getWorldDownLoadResNameList();

        return checkAndLoadStartFromResName(_target, _selector, resNameList);
    }

    public boolean checkAndLoadStartWorldDgFloorRes(Object _target, String _selector, int _dungeonId) {
        ArrayList<String> resNameList;

        resNameList = WorldInfo.getWorldDgFloorDownLoadResNameList(_dungeonId);

        return checkAndLoadStartFromResName(_target, _selector, resNameList);
    }


    public boolean checkAndLoadStartDungeonRes(Object _target, String _selector, int _dungeonId) {
        ArrayList<String> resNameList;

        resNameList = DungeonInfo.getDungeonDownLoadResNameList(_dungeonId);

        return checkAndLoadStartFromResName(_target, _selector, resNameList);
    }


    public boolean checkAndLoadStartGachaRes(Object _target, String _selector) {
        ArrayList<String> resNameList;

        resNameList = GachaInfo.getGachaDownLoadResNameList();

        return checkAndLoadStartFromResName(_target, _selector, resNameList);
    }


    /**
     * A null battle resource returns false before any lookup, the same result as having nothing to
     * download.
     */
    public boolean checkAndLoadStartBattleRes(Object _target, String _selector, BattleResource _battleResource) {
        if (_battleResource == null)
            return false;

        ArrayList<String> resNameList;

        resNameList = _battleResource.getBattleDownLoadResNameList();

        return checkAndLoadStartFromResName(_target, _selector, resNameList);
    }


    public boolean checkAndLoadStartArenaRes(Object _target, String _selector, int _arenaId) {
        ArrayList<String> resNameList;

        resNameList = ArenaInfo.getArenaDownLoadResNameList(_arenaId);

        return checkAndLoadStartFromResName(_target, _selector, resNameList);
    }


    public boolean checkAndLoadStartBookRes(Object _target, String _selector) {
        ArrayList<String> resNameList;

        resNameList = BookInfo.getBookDownLoadResNameListFromUserData();

        return checkAndLoadStartFromResName(_target, _selector, resNameList);
    }


    public boolean checkAndLoadStartLoginStampRes(Object _target, String _selector) {
        ArrayList<String> resNameList;

        resNameList = StampInfo.getStampDownLoadResNameListFromUserData();

        return checkAndLoadStartFromResName(_target, _selector, resNameList);
    }

    /**
     * Two fixed UI background images are requested by name.
     */
    public boolean checkAndLoadStartBraveGameRes(Object _target, String _selector) {
        ArrayList<String> resNameList;

        resNameList = new ArrayList<String>();

        resNameList.add("ips_ui/ips_t_bg_01_ad.png");
        resNameList.add("ips_ui/ips_co_bg_05_ad.png");

        return checkAndLoadStartFromResName(_target, _selector, resNameList);
    }

    //=======================================================================================================================================================================
    // リソース移動
    //=======================================================================================================================================================================

    /**
     * リソースを移動する
     */
    public void moveResource(boolean external, TitleScene scene) {
        // `external` is where resources currently are (the source). When that base directory
        // cannot be obtained, the version list is cleared so that every resource is downloaded
        // again at the new location.
        File file;
        if (external == true) {
            file = CCDirector.sharedDirector().getActivity().getExternalFilesDir(null);
        } else {
            file = CCDirector.sharedDirector().getActivity().getFilesDir();
        }
        if (file != null) {
            try {
                scene.showProgressDialog();
                // Each type folder is walked with its index in RES_LOCALFILE_DIR, which moveDir
                // needs to build the matching destination path.
                file = new File(file, RES_ROOT_DIR);
                int type = 0;
                for (String dir : ResourceMast.RES_LOCALFILE_DIR) {
                    File subDir = new File(file, dir);
                    moveDir(subDir, type++);
                }
                // The source folders are removed in the background after copying; the progress
                // dialog is dismissed in finally even if copying throws.
                deleteResource(external);
            } finally {
                scene.dismissProgressDialog();
            }
        } else {
            HashMap<String, ResourceMast> resVerList = MasterData.getInstance().getResVerList();
            resVerList.clear();
        }
    }

    private void deleteResource(final boolean external) {
        // Runs on its own thread so that deleting many files does not block the caller; it
        // resolves the base directory again instead of reusing the caller's File.
        new Thread() {
            @Override
            public void run() {
                SNGUtil.logD("start deleteResource");
                File file;
                if (external == true) {
                    file = CCDirector.sharedDirector().getActivity().getExternalFilesDir(null);
                } else {
                    file = CCDirector.sharedDirector().getActivity().getFilesDir();
                }
                if (file != null) {
                    file = new File(file, RES_ROOT_DIR);
                    for (String dir : ResourceMast.RES_LOCALFILE_DIR) {
                        File subDir = new File(file, dir);
                        SNGUtil.deleteDir(subDir);
                    }
                }
                SNGUtil.logD("end deleteResource");
            }
        }.start();
    }

    // 파일 또는 폴더 이동
    private void moveDir(File file, int type) {
        // Recursively copies one file or folder to the other storage location. This relies on
        // resourceExternal still pointing at the source, because the marker is flipped only after
        // moveResource returns.
        boolean ret = false;
        String filePath = null;

        // Null when the absolute path does not contain the current type folder; in that case
        // nothing is copied and the item counts as failed.
        filePath = changeResoursePath(type, file.getAbsolutePath());
        if (file.exists() == true) {
            if (file.isDirectory()) {
                if (filePath != null) {
                    File dstFile = new File(filePath);
                    if (dstFile.exists() == false) {
                        dstFile.mkdirs();
                    }
                }
                File[] subFiles = file.listFiles();
                if (subFiles != null) {
                    // Children are copied before the directory itself is marked as done, so the
                    // whole tree under a folder is handled depth-first.
                    for (File child : file.listFiles()) {
                        moveDir(child, type);
                    }
                }
            }
            try {
                if (filePath != null) {
                    // 폴더는 성공으로 처리
                    if (file.isDirectory() == true) {
                        ret = true;
                    } else {
                        ret = save(file, type, filePath);// 리소스 파일 이동
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The version key is rebuilt by stripping the type folder from the path, which
            // reverses getLocalFilePath (folder plus name); removing it forces a fresh download of
            // that file.
            if (ret == false) {
                // 실패 시 다운로드 버전에서 지워서 다시 받게 처리
                HashMap<String, ResourceMast> resVerLit = MasterData.getInstance().getResVerList();
                String fullPath = file.getAbsolutePath();

                String dir = getLocalFileDir(type);
                if (fullPath.contains(dir)) {
                    String key = fullPath.replace(dir, "");
                    resVerLit.remove(key);
                }
            }
            SNGUtil.logD("move file [" + filePath + "] result:" + ret);
        }
    }

    /**
     * Makes sure the destination type folder exists and then copies. A missing source file returns
     * false, which leads moveDir to drop the version entry.
     */
    private boolean save(File srcFile, int type
            , String fullPath) {
        boolean isSuccess = false;
        if (srcFile == null)
            return isSuccess;

        String dirPath = getAnotherLocalFileDir(type);
        File dirManager = new File(dirPath);
        if (dirManager.exists() == false)
            dirManager.mkdirs();

        try {
            FileInputStream in = new FileInputStream(srcFile);
            isSuccess = cpTo_sd(new File(fullPath), in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * Copies the whole input in one transferTo call to the destination, creating it if needed. The
     * input stream is always closed here, so callers must not reuse it.
     */
    public boolean cpTo_sd(File dstFile, FileInputStream in) {
        boolean isSuccess = true;
        FileChannel channel_Out = null;
        try {
            if (!dstFile.exists()) {
                dstFile.createNewFile();
            }
            FileChannel channel_In = in.getChannel();
            channel_Out = new FileOutputStream(dstFile).getChannel();

            channel_In.transferTo(0, channel_In.size(), channel_Out);
            channel_In.close();
            channel_Out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("TEST", "->sd : copy error...");
            isSuccess = false;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
            if (channel_Out != null) {
                try {
                    channel_Out.close();
                } catch (IOException e) {
                }
            }
        }
        return isSuccess;
    }

    /**
     * 설치 장소가 변경되었는지 체크하고, 변경되었으면 리소스 이동함
     *
     * @param scene
     */
    public void checkMoveResourceExternal(TitleScene scene) {
        // Re-reads the marker so the comparison uses the on-disk state rather than the value
        // cached at construction.
        resourceExternal = checkResourceExternal();
        if (installLocExternal != resourceExternal) {
            String dirPath = null;
            // The free-space check targets the destination, which is the location opposite to
            // where resources are now.
            if (resourceExternal == false) {
                File dir = CCDirector.sharedDirector().getActivity().getExternalFilesDir(null);
                if (dir != null) {
                    dirPath = dir.getAbsolutePath();
                }
            } else {
                dirPath = CCDirector.sharedDirector().getActivity().getFilesDir().getAbsolutePath();
            }
            long freeSize = SNGUtil.getDiscFreeSize(dirPath);
            // With 73,400,320 bytes or less free, nothing moves and the locations stay different,
            // so isEqualsLocation keeps returning false.
            if (freeSize > LIMIT_DISC) {
                moveResource(resourceExternal, scene);
                // After a successful move the marker is made to match the install location, so the
                // next check sees equal locations.
                if (installLocExternal == true) {
                    markResourceExternal();
                } else {
                    unmarkResourceExternal();
                }
            }
            resourceExternal = checkResourceExternal();
        }
    }

    /**
     * The marker file always lives in internal storage; its existence alone means resources are
     * stored externally.
     */
    private static boolean checkResourceExternal() {
        File dir = CCDirector.sharedDirector().getActivity().getFilesDir();
        File file = new File(dir, EXTERNAL_FILE);
        boolean ret = file.exists();
        SNGUtil.logD("EXTERNAL_RESOURCE:" + ret);
        return ret;
    }

    /**
     * Failure to create the marker is fatal and rethrown as ApplicationException.
     */
    private static void markResourceExternal() {
        File dir = CCDirector.sharedDirector().getActivity().getFilesDir();
        File file = new File(dir, EXTERNAL_FILE);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                SNGUtil.logE("markResourceExternal error", e);
                throw new ApplicationException(e);
            }
        }
    }

    private static void unmarkResourceExternal() {
        File dir = CCDirector.sharedDirector().getActivity().getFilesDir();
        File file = new File(dir, EXTERNAL_FILE);
        if (file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                SNGUtil.logE("unmarkResourceExternal error", e);
                throw new ApplicationException(e);
            }
        }
    }

    /**
     * For example, a path of currentTypeFolder + "x.png" becomes otherTypeFolder + "x.png".
     */
    private String changeResoursePath(int type, String fullPath) {
        String dir = getLocalFileDir(type);
        if (fullPath.contains(dir)) {
            String fileName = fullPath.replace(dir, "");
            return getAnotherLocalFilePath(fileName, type);
        }
        return null;
    }

    //=======================================================================================================================================================================
    // リソースDir取得
    //=======================================================================================================================================================================
    public String getLocalFileDir(int _type) {

        return getLocalFileDir(_type, resourceExternal);
    }
    public String getAnotherLocalFileDir(int _type) {
        return getLocalFileDir(_type, !resourceExternal);
    }
    /**
     * The result looks like base/gameres/typefolder, where base is getExternalFilesDir(null) or
     * getFilesDir depending on the flag.
     */
    public String getLocalFileDir(int _type, boolean _resourceExternal) {
        String resDir;
        // An invalid type falls back to the PNG folder, so the array index is always valid.
        int type = (ResourceMast.checkInvalidType(_type)) ? ResourceMast.RES_TYPE_PNG : _type;
        if (_resourceExternal == true) {
            resDir = CCDirector.sharedDirector().getActivity().getExternalFilesDir(null).getAbsolutePath();
        } else {
            resDir = CCDirector.sharedDirector().getActivity().getFilesDir().getAbsolutePath();
        }
        return String.format("%s/%s/%s", resDir, RES_ROOT_DIR, ResourceMast.RES_LOCALFILE_DIR[type]);
    }

    /**
     * Appends the part of the name before its last '/' to the type folder; a name with no '/'
     * returns just the type folder.
     */
    public String getLocalSaveFileDir(int _type, String _fileName) {
        String dir = getLocalFileDir(_type);
        int index = _fileName.lastIndexOf("/");
        if (index >= 0) {
            dir += _fileName.substring(0, index);
        }
        return dir;
    }

    /**
     * The folder and the name are joined with no separator added, so the name must carry any
     * leading separator it needs.
     */
    public String getLocalFilePath(String _fileName, int _type) {
        String dir = getLocalFileDir(_type);
        return String.format("%s%s", dir, _fileName);
    }
    public String getAnotherLocalFilePath(String _fileName, int _type) {
        String dir = getAnotherLocalFileDir(_type);
        return String.format("%s%s", dir, _fileName);
    }

    /**
     * True when resources already sit where the app is installed, meaning no move is needed.
     */
    public boolean isEqualsLocation() {
        return (installLocExternal == resourceExternal);
    }

    /**
     * When false, must-mode loads fetch only the small and battle monster images.
     */
    public boolean isFullDL() {
        return isFullDL;
    }

    public void setFullDL(boolean isFullDL) {
        this.isFullDL = isFullDL;
    }

    public boolean isNotCancelDialog() {
        return isNotCancelDialog;
    }

    /**
     * Set when the user stops a download; loadErrorPopConError reads it to show the stop message
     * instead of a connection error, then clears it.
     */
    public void setNotCancelDialog(boolean isNotCancelDialog) {
        this.isNotCancelDialog = isNotCancelDialog;
    }

    public boolean isStopDLBtn() {
        return isStopDLBtn;
    }

    public void setStopDLBtn(boolean isStopDLBtn) {
        this.isStopDLBtn = isStopDLBtn;
    }

    public boolean isGaugeChange() {
        return isGaugeChange;
    }

    public void setGaugeChange(boolean isGaugeChange) {
        this.isGaugeChange = isGaugeChange;
    }
}
