/*
 * Shows resource download progress in a popup that splits the requested file total into
 * DL_SHOW_RESOURCE_MAX (30) chunks. A counter label shows how many chunks are done out of 30,
 * while the gauge and percent label track progress inside the current chunk and start over when it
 * fills. openInitProcess derives the chunk size and gauge range from ResourceManager, then builds
 * the sprites through initSprite. updateProcess runs per frame to cycle the animated download
 * message and poll the received count through updateResFileCnt. Tapping the stop button clears the
 * full-download flags and asks ResourceManager to cancel loading.
 */
package com.milevo.SKHEROCOLLECT.popup;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.GaugeSprite;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class ResDivideDownloadPopUp extends BasePopUp {
    public static final int DL_SHOW_RESOURCE_MAX = 30;
    public static final int DL_S_Z_BG = 0;
    public static final int DL_S_Z_SPRITE = 1;

    /**
     * Stores the flag before anything else because initSprite reads it to decide whether the
     * tutorial background is added, so it must be set before initSprite runs.
     */
    public static ResDivideDownloadPopUp nodeWithParam(boolean _isPresentResView) {
        ResDivideDownloadPopUp popup = new ResDivideDownloadPopUp();
        popup.initWithParam(_isPresentResView);
        return popup;
    }

    public void initWithParam(boolean _isPresentResView) {
        this.isPresentResView = _isPresentResView;
    }

    private boolean isPresentResView = false;
    /**
     * Upper bound of the gauge and percent label within one chunk: the chunk size minus one, or 1
     * when a chunk holds fewer than two files.
     */
    private int resFileCntMax = 0;
    private int resFileCnt = 0;
    /**
     * Frames since the download message last changed, compared against DLMSG_PROG_CNT in
     * updateProcess.
     */
    private int frameCnt = 0;
    /**
     * Index of the only visible DL_MSG label, cycling through 0 to DLMSGIDX_MAX - 1.
     */
    private int dlMsgIdx = 0;

    public static final int DLMSGIDX_MAX = 4;
    public static final int DLMSG_PROG_CNT = 30;
    /**
     * One entry per message label, read by index up to DLMSGIDX_MAX - 1, so the array needs at
     * least that many entries.
     */
    public static String[] DL_MSG = { "다운로드 중입니다.", "다운로드 중입니다.", "다운로드 중입니다..", "다운로드 중입니다...", };

    private CommonBgSprite cbgSprite = null;

    private ArrayList<CCLabelEx> dlMsgLabelList = null;
    private CCLabelEx percentLabel = null;

    private ArrayList<CCLabelEx> commentLabelList = null;

    private CCSpriteEx logoSprite = null;
    private GaugeSprite gaugeSprite = null;


    private CCButtonSprite stopDLBtnSprite = null;/*다운로드 중지버튼*/
    int dlShowTotalCount = DL_SHOW_RESOURCE_MAX;
    int dlShowNowCount = 0;
    int refreshCount = 0;

    private CCLabelEx fileCountLabel = null;
    private CCLabelEx fileMaxLabel = null;

    private CCSpriteEx bgTutorialSprite = null;
    /**
     * Received files per displayed chunk (total / 30). It is 0 when the total is below 30, which
     * makes updateResFileCnt return without updating anything.
     */
    private int divideNum = 1;
    /**
     * 1-based number of the chunk the gauge is filling. It goes up each time a chunk reaches 100%,
     * and updateResFileCnt subtracts divideNum for each finished chunk before the count reaches
     * the gauge.
     */
    private int gaugeCountUp = 1;

    public void initSprite() {
        final int CSZ_BG = 0;
        final int CSZ_SPRITE = 1;

        this.cbgSprite = CommonBgSprite.nodeWithBlack(true);
        // The black background goes at z -1 so the labels and sprites (z 1) and the optional
        // tutorial background (z 0) all draw above it.
        this.addChild(cbgSprite, CSZ_BG - 1);

        this.dlMsgLabelList = new ArrayList<CCLabelEx>();

        // Builds every message label at the same spot. Only the one matching dlMsgIdx is shown, so
        // cycling the index animates the text.
        for (int i = 0; i < DLMSGIDX_MAX; i++) {
            CCLabelEx dlMsgLabel = CCLabelEx.labelWithStringHiraW6(ResDivideDownloadPopUp.DL_MSG[i], 25.0f, true);

            dlMsgLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 40.0f, 339.0f, 0.0f, 0.5f, true);
            dlMsgLabel.putFrameWithColor(ColorConst.FONT_COLOR_BLACK);

            this.addChild(dlMsgLabel, CSZ_SPRITE);

            this.dlMsgLabelList.add(dlMsgLabel);
        }

        // The initial text comes from resFileCnt and resFileCntMax, so openInitProcess must set
        // them before calling initSprite.
        this.percentLabel =
                CCLabelEx.labelWithStringHiraW3(this.getResDlPercentStr(), 15.0f, true);

        this.percentLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 270.0f, 194.0f, 1.0f, 0.5f, true);

        this.addChild(this.percentLabel, CSZ_SPRITE);

        this.fileCountLabel =
                CCLabelEx.labelWithStringHiraW3("0", 11.0f, true);
        this.fileCountLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 240.0f, 253.0f, 1.0f, 0.5f, true);
        this.addChild(this.fileCountLabel, CSZ_SPRITE);

        ResourceManager resourceManager = ResourceManager.getInstance();

        // The denominator is the fixed chunk count, not the real file total; fileCountLabel shows
        // finished chunks against it.
        this.fileMaxLabel =
                CCLabelEx.labelWithStringHiraW3(String.format("/%d", DL_SHOW_RESOURCE_MAX), 11.0f, true);
        this.fileMaxLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 260.0f, 253.0f, 1.0f, 0.5f, true);
        this.addChild(this.fileMaxLabel, CSZ_SPRITE);

        this.commentLabelList = new ArrayList<CCLabelEx>();

        float commentWidth = 276.0f;
        float commentDiffH = 17.0f;
        float commentY = 139.0f;

        CGPoint drawPos = CGPoint.ccp(160.0f - (commentWidth / 2.0f), commentY);

        for (CCLabelEx commentLabel : this.commentLabelList) {
            commentLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, drawPos.x, drawPos.y, 0.0f, 0.5f, true);

            this.addChild(commentLabel, CSZ_SPRITE);

            drawPos = CGPoint.ccp(drawPos.x, drawPos.y - commentDiffH);
        }

        this.logoSprite = CCSpriteEx.sprite("ips_download_frame.png", true);
        this.logoSprite.setPosition(160.0f, 240.0f, true);
        this.addChild(this.logoSprite, CSZ_SPRITE);

        this.gaugeSprite =
                GaugeSprite.nodeWithFile("ips_download_frame2.png", "ips_download_gauge.png", 200.0f, true);
        this.gaugeSprite.setPosition(159.0f, 226.0f, true);
        this.addChild(this.gaugeSprite, CSZ_SPRITE);

        CCTexture2D texture_n = TextureManager.getInstance().createTexture("ips_download_nbtn.png");
        CCTexture2D texture_p = TextureManager.getInstance().createTexture("ips_download_nbtn.png");


        this.stopDLBtnSprite = CCButtonSprite.nodeButtonTexture(texture_n, texture_p, true);
        this.stopDLBtnSprite.setPosition(157.5f, 61.f, true);

        this.addChild(this.stopDLBtnSprite, CSZ_SPRITE);
        // Hidden by default and shown only when ResourceManager allows stopping and the user has
        // not chosen a full download.
        this.stopDLBtnSprite.setVisible(false);


        UserData userData = UserData.getInstance();

        if (resourceManager.isStopDLBtn() && !userData.isFullDL())
        {
            this.stopDLBtnSprite.setVisible(true);
        }

        // The tutorial background sits at z 0, above the black background and below the progress
        // sprites.
        if (this.isPresentResView) {
            this.bgTutorialSprite = CCSpriteEx.sprite("ips_download_bg_01.png", true);
            this.bgTutorialSprite.setPosition(160.0f, 240.0f, true);
            this.addChild(this.bgTutorialSprite, CSZ_SPRITE - 1);
        }

        // These calls need the gauge and message list created above, so they stay last.
        this.updateBar();

        this.setDlMsgLabelVisible();
    }

    @Override
    public void openInitProcess() {
        ResourceManager resource = ResourceManager.getInstance();

        int nextResFileCntMax = resource.getResRequestVerListCntMax();

        // A zero total falls back to 2000 files, giving a chunk size of 2000 / 30 = 66 and a gauge
        // range of 0 to 65.
        if (nextResFileCntMax == 0) {
            nextResFileCntMax = 2000;
        }
        // Example: 3000 files give divideNum 100, so resFileCntMax becomes 99 and the bar starts
        // at 0.
        divideNum = nextResFileCntMax / DL_SHOW_RESOURCE_MAX;
        nextResFileCntMax = divideNum;
        // A chunk size of 2 or more needs a total of at least 60 files.
        if (nextResFileCntMax >= 2) {
            this.resFileCntMax = nextResFileCntMax - 1;
            this.resFileCnt = 0;
        } else {/*데이터가 적은 경우에는 1/1 을 표시하여 바가 로딩이 끝난 표시를 한다*/
            this.resFileCntMax = 1;
            this.resFileCnt = 1;
        }

        this.frameCnt = 0;
        this.dlMsgIdx = 0;

        // initSprite runs after the counters are set because the percent label and the first
        // updateBar read them.
        this.initSprite();

        super.openInitProcess();
    }

    @Override
    public void prevRemoveListProcess() {

    }


    @Override
    public void updateProcess(float delta) {
        if (null != this.dlMsgLabelList) {
            // The message index advances on every 31st call (frameCnt counts 0 to 30), wrapping
            // from the last label back to 0.
            if (this.frameCnt >= DLMSG_PROG_CNT) {
                if (this.dlMsgIdx < (DLMSGIDX_MAX - 1)) {
                    this.dlMsgIdx++;
                } else {
                    this.dlMsgIdx = 0;
                }

                this.setDlMsgLabelVisible();

                this.frameCnt = 0;
            } else {
                this.frameCnt++;
            }
        }

        // percentLabel is non-null only after initSprite, so polling waits until the sprites
        // exist.
        if (null != this.percentLabel) {

            this.updateResFileCnt();
        }
    }

    public void updateResFileCnt() {
        int nowResCount = ResourceManager.getInstance().getRecvResRequestVerListCnt();
        // Nothing changes until at least one file is received, and never while the chunk size is
        // 0.
        if(nowResCount == 0 || divideNum == 0)
            return;
        // Example with divideNum 100: 250 received files give showDLCount 2. Results above 30
        // chunks are skipped, leaving the labels and gauge as they were.
        int showDLCount = nowResCount / divideNum;
        if(showDLCount > DL_SHOW_RESOURCE_MAX)
            return;
        this.fileCountLabel.setString(String.format("%d", showDLCount));
        // From the second chunk on, the files of finished chunks are removed. With divideNum 100
        // and gaugeCountUp 3, 250 received becomes 250 - 200 = 50, and a negative result is raised
        // to 1.
        if(gaugeCountUp >= 2)
        {
            nowResCount -= divideNum * (gaugeCountUp - 1);
            if(nowResCount < 0) {
                nowResCount = 1;
            }
        }

        // On the last chunk the gauge is forced to its maximum instead of the chunk-relative
        // count.
        if (showDLCount == 30) {
            setNextResFileCnt(resFileCntMax);
        } else {
            setNextResFileCnt(nowResCount);
        }
        updateBar();
        updatePercentLabel();
        // The percentage comes from the unclamped chunk-relative count. When the value from
        // SNGUtil.calcPercent reaches 100, gaugeCountUp moves to the next chunk and the gauge is
        // drawn empty; resFileCnt keeps its value until the next poll.
        float percent = SNGUtil.calcPercent(nowResCount,0,resFileCntMax);
        if(percent >= 100){
            gaugeCountUp++;
            gaugeSprite.updateBar(0.0,0.0,resFileCntMax);
        }
    }

    public String getResDlPercentStr() {
        String percentStr = GameManager.gamePercentStr(this.resFileCnt, this.resFileCntMax);

        return percentStr;
    }

    public void updateBar() {
            // The gauge spans 0 to resFileCntMax and is filled up to resFileCnt.
            gaugeSprite.updateBar(this.resFileCnt, 0.0, this.resFileCntMax);
    }

    public void setDlMsgLabelVisible() {
        // Needs dlMsgLabelList filled by initSprite; only the label at dlMsgIdx stays visible.
        for (int i = 0; i < DLMSGIDX_MAX; i++) {
            CCLabelEx dlMsgLabel = this.dlMsgLabelList.get(i);

            if (i == this.dlMsgIdx) {
                dlMsgLabel.setVisible(true);
            } else {
                dlMsgLabel.setVisible(false);
            }
        }
    }

    public void updatePercentLabel() {
        this.percentLabel.updateString(this.getResDlPercentStr());
    }

    // 다음 리소스 파일 목표 수치를 설정함
    public void setNextResFileCnt(int _nextResFileCnt) {
        int nextResFileCnt = _nextResFileCnt;

        // 최대값을 넘지 않도록 제한함
        if (nextResFileCnt > this.resFileCntMax) {
            nextResFileCnt = this.resFileCntMax;
        }

        // The value is stored even when it is lower than before, so the gauge can drop after a new
        // chunk starts.
        this.resFileCnt = nextResFileCnt;
    }

    @Override
    public void popPopupNotice(BasePopUp _popup) {

    }

    @Override
    public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {

    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // Touches reach the stop button only while isBtnEnable() returns true. Returning true
        // consumes every touch either way.
        if (this.isBtnEnable()) {
            if (null != this.stopDLBtnSprite) {
                CGPoint glLocation = SNGUtil.getGLLocation(event);

                this.stopDLBtnSprite.touchBegan(glLocation);
            }
        }

        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if (this.isBtnEnable()) {
            if (null != this.stopDLBtnSprite) {
                CGPoint glLocation = SNGUtil.getGLLocation(event);

                this.stopDLBtnSprite.touchMoved(glLocation);
            }
        }

        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if (this.isBtnEnable()) {


            if (null != this.stopDLBtnSprite) {
                CGPoint glLocation = SNGUtil.getGLLocation(event);

                // A completed tap clears the full-download flag in UserData and ResourceManager,
                // sets the not-cancel-dialog flag, turns off the stop option, plays the confirm
                // sound and then asks ResourceManager to cancel loading.
                if (this.stopDLBtnSprite.touchEnded(glLocation)) {
                    UserData userData = UserData.getInstance();

                    // 그냥 진행하는 연출 수행
                    userData.setIsFullDL(false);
                    ResourceManager resourceManager = ResourceManager.getInstance();
                    resourceManager.setFullDL(false);
                    resourceManager.setNotCancelDialog(true);
                    resourceManager.setStopDLBtn(false);

                    this.stopDLBtnSprite.setVisible(true);
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                    ResourceManager.getInstance().loadCancel();
                }
            }
        }

        return true;
    }
}
