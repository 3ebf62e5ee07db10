/*
 * Drives one data-update run as a singleton state machine. startVersionup requests the master
 * version list, recvMasterVersionList and recvMasterData wait for all master data, requestResource
 * starts the resource download, and recvResourceFinish ends it. Each run finishes through
 * endVersionup or errorVersionup, which set isVersionUpFinish and schedule a check on the cocos2d
 * scheduler at 0.1 seconds. That check closes the progress popups, clears isVerUpStart and calls
 * the caller's target with the success or error selector name. isVerUpStart blocks a second start
 * and makes late replies return early.
 */
package com.milevo.SKHEROCOLLECT.game;

import android.util.Log;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import org.cocos2d.actions.CCScheduler;
import org.json.JSONObject;

public class VersionupHandle {

    /**
     * Callback object and method names stored by startVersionup and invoked by name through
     * SNGUtil.performSelector when the run ends. The direct-call paths null them afterwards so the
     * callback fires once.
     */
    Object target;
    String selector;
    String errorSelector;

    private boolean isVerUpStart;// バージョンアップ中フラグ
    private boolean isMastWait;
    private boolean isResWait;
    /**
     * Set by endVersionup and errorVersionup and consumed by whichever scheduled check fires
     * first. That check clears it, so the other check finds it false and only unschedules itself.
     */
    private boolean isVersionUpFinish;

    private boolean isMastListWait;// master-list待ちフラグ

    private boolean isTutorialDL;// チュートリアル規定ダウンロードフラグ
    private boolean isPresentResView;// プレゼント画像表示フラグ
    private boolean isSuccessPopUp;

    // singleton
    private static VersionupHandle _instance = null;

    /**
     * インスタンスを返す.
     */
    public static VersionupHandle getInstance() {
        // The second null check under the class lock stops two threads that both passed the first
        // check from each constructing an instance.
        if (_instance == null) {
            synchronized (VersionupHandle.class) {
                if (_instance == null) {
                    _instance = new VersionupHandle();
                }
            }
        }
        return _instance;
    }

    private VersionupHandle() {
        initStateParam();
    }

    /**
     * Clears every flag and the stored callback. Calling it during an active run drops the pending
     * callback and lets startVersionup begin again.
     */
    public void initStateParam() {
        isTutorialDL = false;
        isPresentResView = false;
        isSuccessPopUp = false;
        isVerUpStart = false;
        isMastListWait = false;
        isMastWait = false;
        isResWait = false;
        isVersionUpFinish = false;

        target = null;
        selector = null;
        errorSelector = null;

    }

    /**
     * Versionup開始
     * 
     */
    public boolean startVersionup(boolean _isSuccessPopUp, Object _target, String _selector, String _errorSelector) {
        // Returns true when a run was accepted, including when the master-list request throws and
        // the error path is already scheduled. Returns false when a run is active or a maintenance
        // or version-up notice is open. An open connection-error popup is closed and the start
        // goes ahead.
        boolean result = false;

        if (!isVerUpStart) {

            // 接続エラー表示中なら閉じて続行、メンテナンス・バージョンアップ表示中は開始しない
            GameManager gm = GameManager.getInstance();
            if (gm.checkOpenConError()) {
                gm.pushConError();
            } else if (GameManager.getInstance().checkOpenMaintenance() || gm.checkOpenVerUp()) {
                return result;
            }

            gm.clearConnectingFlag();

            // Resets state before the new callback is stored, so nothing from a previous run
            // carries over.
            initStateParam();

            isTutorialDL = false;
            isPresentResView = false;
            isSuccessPopUp = _isSuccessPopUp;

            isVerUpStart = true;

            target = _target;
            selector = _selector;
            errorSelector = _errorSelector;

            // マスターリスト取得
            try {
                MasterData.getInstance().requestMasterVersionList();

                // Before the first-boot download, when a character still has to be made, this
                // shows the master-download popup; otherwise it shows the connecting popup.
                // recvMasterData and checkErrorVersionup test the same condition to close the
                // matching popup.
                if (UserData.getInstance().checkInitBootDownLoad() == false
                        && UserData.getInstance().checkCharaMakeNeed() == true) {
                    // キャラ作成前はマスターダウンロード表示
                    GameManager.getInstance().popMasterDownload();
                } else {
                    gm.popConnecting(null, null);
                }

                // Set only after both the request and the popup succeed. If an exception is
                // thrown, the flag stays false.
                isMastListWait = true;
            } catch (Exception e) {
                Log.w("SKHEROCOLLECT", " Versionup requestMasterList ERROR ", e);
                errorVersionup();
            }
            result = true;
        }

        return result;
    }

    /**
     * Versionup中止
     * 
     */
    public void stopVersionup() {

        if (isVerUpStart) {
            ResourceManager.getInstance().loadCancel();

            Log.w("SKHEROCOLLECT", " Versionup stopVersionup ERROR ");
            errorVersionup();
        }

    }

    // ////////////////////
    // master-list
    // ////////////////////

    /**
     * master-list受信処理
     * 
     */
    public void recvMasterVersionList(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) {

        // A reply arriving when no run is active only closes the connecting popup.
        if (!isVerUpStart) {
            // バージョンアップ中じゃないときは解除
            GameManager.getInstance().pushConnecting();
            return;
        }

        isMastListWait = false;

        if (!HttpReceiver.checkRecvDataReadOk(_isSuccess, _resCode)) {
            Log.w("SKHEROCOLLECT", " Versionup recvMasterVersionList ERROR ", _cause);
            errorVersionup();
            return;
        }

        // チュートリアル規定ダウンロードフラグ
        UserData userData = UserData.getInstance();
        // Tutorial download mode is decided per run from UserData. isPresentResView is computed
        // only outside tutorial mode and otherwise stays false, as initStateParam left it.
        isTutorialDL = userData.checkTutorialResDownLoad();

        // プレゼント画像表示フラグ
        if (!isTutorialDL) {
            isPresentResView = !userData.checkTutorialEndResdownLoadFinish();
        }

        // If master data is still arriving, resource loading waits for recvMasterData. Otherwise
        // it starts immediately.
        if (!MasterData.getInstance().checkMasterRecvFinish()) {
            isMastWait = true;
        } else {
            requestResource();
        }

    }

    /**
     * master受信処理
     * 
     */
    public void recvMasterData(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) {

        // 全マスター受信後に受信完了処理を行う
        MasterData masterData = MasterData.getInstance();
        // Finish processing runs once all masters have arrived without error, even when no run is
        // active. Master data is therefore applied regardless of isVerUpStart.
        if (masterData.checkMasterRecvFinish()) {
            isMastWait = false;
            if (!masterData.isMastDataReqError()) {
                MasterData.getInstance().masterRecvFinishProcess();
            }
        }

        if (!isVerUpStart || !masterData.checkMasterRecvFinish()) {
            return;
        }

        if (masterData.isMastDataReqError()) {
            Log.w("SKHEROCOLLECT", " Versionup recvMasterData ERROR ", _cause);
            errorVersionup();
            return;
        }

        // On a first boot that still needs a character, the run ends after the masters. It marks
        // the first-boot download as done and calls the target directly, skipping the scheduled
        // check, so target and selector are not cleared.
        if (UserData.getInstance().checkInitBootDownLoad() == false
                && UserData.getInstance().checkCharaMakeNeed() == true) {
            // キャラ作成前はマスターダウンロードのみで終了
            GameManager.getInstance().pushMasterDownload();

            UserData.getInstance().setInitBootDownLoad();

            isVerUpStart = false;
            SNGUtil.performSelector(target, selector);
        } else {
            requestResource();
        }
    }

    // ////////////////////
    // resource
    // ////////////////////

    /**
     * バージョンアップ　resource
     * 
     */
    public void requestResource() {

        // バージョンアップ開始のリソースロード要求
        ResourceManager resManager = ResourceManager.getInstance();
        // If nothing is loading and checkAndLoadStartVersionUp returns false, there is nothing to
        // download and the run ends now. If a load is already running, execution falls through and
        // shows the progress popup for it. recvResourceFinish is registered by name as the load's
        // callback.
        if (!resManager.checkLoading() && !resManager.checkAndLoadStartVersionUp(this, "recvResourceFinish", isTutorialDL)) {
            endVersionup();
            return;
        }

        // The gauge-change flag chooses between the divided download popup (which first closes the
        // connecting popup) and the ordinary one. checkEndVersionup and checkErrorVersionup close
        // the same kind of popup and then clear the flag.
        if (resManager.isGaugeChange()) {
            GameManager.getInstance().pushConnecting();
            // ダウンロード中のポップアップを出す
            GameManager.getInstance().popResDivideDownload(isPresentResView);
            SNGUtil.logD("(void)requestResource resManager.isGaugeChange:TRUE ");
        } else {
            GameManager.getInstance().popResDownload(isPresentResView);
            SNGUtil.logD("(void)requestResource resManager.isGaugeChange:FALSE ");
        }

        isResWait = true;
    }

    /**
     * バージョンアップ　リソース読み込み終了
     * 
     */
    public void recvResourceFinish() {

        if (!isVerUpStart) {
            return;
        }

        isResWait = false;

        ResourceManager resManager = ResourceManager.getInstance();

        // A load that ended with an error goes to the error path instead of endVersionup.
        if (resManager.checkLoadError()) {
            Log.w("SKHEROCOLLECT", " Versionup recvResourceFinish ERROR ");
            errorVersionup();
            return;
        }

        endVersionup();
    }

    /**
     * バージョンアップ終了まわり
     */
    public void endVersionup() {
        isVersionUpFinish = true;

        // 0.1秒後に終了処理を行う
        CCScheduler.sharedScheduler().schedule("checkEndVersionup", this, 0.1f, false);
    }

    /**
     * バージョンアップ終了まわり
     */
    public void checkEndVersionup(float _delta) {

        // The check is scheduled at a 0.1 second interval and stays scheduled until it unschedules
        // itself. A tick that finds the flag already cleared just unschedules.
        if (!isVersionUpFinish) {
            CCScheduler.sharedScheduler().unschedule("checkEndVersionup", this);
            return;
        }
        isVersionUpFinish = false;

        isVerUpStart = false;

        ResourceManager resManager = ResourceManager.getInstance();
        if (resManager.isGaugeChange()) {
            GameManager.getInstance().pushConnecting();

            GameManager.getInstance().pushResDivideDownload();
            resManager.setGaugeChange(false);
        } else {
            // Without gauge change, the download popup closes now. The connecting popup is closed
            // 0.5 seconds later on a separate thread by pushConnect.
            pushConnect();
            GameManager.getInstance().pushResDownload();
        }

        boolean isNpcOpen = false;
        if (isPresentResView) {
            UserData.getInstance().resetPresentResView();
            if (isNpcOpen) {
                return;
            }
        }

        // バージョンアップ終了　ポップアップお知らせ
        if (isSuccessPopUp) {
            GameManager.getInstance().popMsgDialogOk(null, "\ub370\uc774\ud130 \ub2e4\uc6b4\ub85c\ub4dc\uac00\n\uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", target, selector);
        } else {
            // ここでバージョンアップ終了通知を返す
            if (target != null && selector != null) {
                SNGUtil.performSelector(target, selector);
                target = null;
                selector = null;
            }
        }

        CCScheduler.sharedScheduler().unschedule("checkEndVersionup", this);
    }

    /**
     * バージョンアップ　ERROR処理
     */
    public void errorVersionup() {

        // 0.1秒後にエラー処理を行う
        isVersionUpFinish = true;
        CCScheduler.sharedScheduler().schedule("checkErrorVersionup", this, 0.1f, false);
    }

    /**
     * バージョンアップ　ERROR処理
     */
    public void checkErrorVersionup(float _delta) {
        if (!isVersionUpFinish) {
            CCScheduler.sharedScheduler().unschedule("checkErrorVersionup", this);
            return;
        }
        isVersionUpFinish = false;

        SNGUtil.logD("  ==== Versionup ERROR ==== ");

        isVerUpStart = false;

        ResourceManager resManager = ResourceManager.getInstance();

        // Uses the same branch order as the success paths, so the popup that was actually opened
        // is the one closed.
        if (UserData.getInstance().checkInitBootDownLoad() == false
                && UserData.getInstance().checkCharaMakeNeed() == true) {
            GameManager.getInstance().pushConnecting();
            GameManager.getInstance().pushMasterDownload();
            SNGUtil.logD("1  ==== target ==== :%s", target);
        } else if (resManager.isGaugeChange()) {
            GameManager.getInstance().pushConnecting();
            GameManager.getInstance().pushResDivideDownload();
            resManager.setGaugeChange(false);
            SNGUtil.logD("2  ==== target ==== :%s", target);
        } else {
            GameManager.getInstance().pushConnecting();
            GameManager.getInstance().pushResDownload();
            SNGUtil.logD("3  ==== target ==== :%s", target);
        }

        // Shows the connection-error popup through ResourceManager before the error selector is
        // called.
        ResourceManager.getInstance().loadErrorPopConError();

        // ここでエラー通知を返す
        if (target != null && errorSelector != null) {
            SNGUtil.performSelector(target, errorSelector);
            target = null;
            errorSelector = null;
        }

        CCScheduler.sharedScheduler().unschedule("checkErrorVersionup", this);
    }

    /**
     * Sleeps 0.5 seconds on a new thread, then closes the connecting popup. If the sleep is
     * interrupted, the stack trace is printed and the popup closes early.
     */
    public void pushConnect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 0.5秒待ってから接続中表示を閉じる
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                GameManager.getInstance().pushConnecting();
            }
        }).start();
    }

    public boolean isVerUpStart() {
        return isVerUpStart;
    }

    public boolean isMastWait() {
        return isMastWait;
    }

    public boolean isResWait() {
        return isResWait;
    }

    public boolean isMastListWait() {
        return isMastListWait;
    }
}
