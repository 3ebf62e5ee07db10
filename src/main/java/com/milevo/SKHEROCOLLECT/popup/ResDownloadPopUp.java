/*
 * Shows resource download progress in a popup: a gauge and percent label track how many requested
 * resource files have been received, and one of four message labels is shown at a time to animate
 * the text. openInitProcess reads the total from ResourceManager, sets the gauge range, builds the
 * sprites in initSprite and calls GameManager.pushConnecting. updateProcess then runs per frame to
 * cycle the message and poll the received count. The shown count only moves forward and is capped
 * at the range. Tapping the stop button clears the full-download flags and cancels loading through
 * ResourceManager.
 */
package com.milevo.SKHEROCOLLECT.popup;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.consts.GameString;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.GaugeSprite;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class ResDownloadPopUp extends BasePopUp {
    public static ResDownloadPopUp node() {
        return new ResDownloadPopUp();
    }

    /**
     * Stores the flag that picks the longer comment text and its higher start position; it must be
     * set before initSprite runs.
     */
    public static ResDownloadPopUp nodeWithParam(boolean _isPresentResView) {
        ResDownloadPopUp popup = ResDownloadPopUp.node();

        popup.initWithParam(_isPresentResView);

        return popup;
    }

    public void initWithParam(boolean _isPresentResView) {
        this.isPresentResView = _isPresentResView;
    }

    private boolean isPresentResView = false;
    /**
     * Gauge maximum: the requested total minus one, or 1 when fewer than two files are requested.
     */
    private int resFileCntMax = 0;
    /**
     * Files shown as received. It only grows and is capped at resFileCntMax.
     */
    private int resFileCnt = 0;
    private int frameCnt = 0;
    private int dlMsgIdx = 0;

    public static final int DLMSGIDX_MAX = 4;
    public static final int DLMSG_PROG_CNT = 30;

    private CommonBgSprite cbgSprite = null;

    private ArrayList<CCLabelEx> dlMsgLabelList = null;
    private CCLabelEx percentLabel = null;

    private ArrayList<CCLabelEx> commentLabelList = null;

    private CCSpriteEx logoSprite = null;
    private GaugeSprite gaugeSprite = null;


    private CCButtonSprite stopDLBtnSprite = null;/*다운로드 중지버튼*/

    private void initSprite() {
        final int CSZ_BG = 0;
        final int CSZ_SPRITE = 1;

        this.cbgSprite = CommonBgSprite.nodeWithBlack(true);
        // The background goes at z -1; the labels and sprites below are added without an explicit
        // z, so they draw above it.
        this.addChild(this.cbgSprite, CSZ_BG - 1);


        this.dlMsgLabelList = new ArrayList<CCLabelEx>();

        for (int i = 0; i < ResDownloadPopUp.DLMSGIDX_MAX; i++) {
            // Message text is read by reflection from static GameString fields GMSG_RES_DL_PROG_0
            // to GMSG_RES_DL_PROG_3. If a field is missing or cannot be read, the exception is
            // swallowed and the fixed fallback text stays.
            String dlMsg = String.format("GMSG_RES_DL_PROG_%d", i);
            String msgStr = "다운로드 중입니다.";

            try {
                Field gmsgField = GameString.class.getDeclaredField(dlMsg);
                msgStr = (String) gmsgField.get(null);
            } catch (Exception ex) {
                // 그냥 안함
            }

            CCLabelEx dlMsgLabel = CCLabelEx.labelWithStringHiraW3(msgStr, 25.0f, true);

            dlMsgLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 40.0f, 339.0f, 0.0f, 0.5f, true);

            this.addChild(dlMsgLabel);

            this.dlMsgLabelList.add(dlMsgLabel);
        }

        this.percentLabel =
                CCLabelEx.labelWithStringHiraW3(this.getResDlPercentStr(), 15.0f, true);

        this.percentLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 270.0f, 194.0f, 1.0f, 0.5f, true);

        this.addChild(this.percentLabel);

        this.commentLabelList = new ArrayList<CCLabelEx>();

        float commentWidth = 276.0f;
        float commentFSize = 15.0f;
        float commentDiffH = 17.0f;
        float commentY = 139.0f;

        String commentStr;

        // The longer text has more lines, so its first line starts 20 units higher (159 instead of
        // 139).
        if (this.isPresentResView) {
            commentStr = "필요한 데이터를 다운로드하고 있습니다.\n"
                    + "잠시 기다려주세요.\n"
                    + "다운로드가 종료되면 아이템이 지급됩니다!\n"
                    + "　　■뽑기 메달 x 1개\n"
                    + "　　■우정 뽑기 메달 x 3개\n"
                    + "　　■큰 회복약 x 1개\n"
                    + "　　■큰 AP약 x 1개\n"
                    + "　　■큰 BP약 x 1개";

            commentY = 159.0f;
        } else {
            commentStr = "필요한 데이터를 다운로드하고 있습니다.\n"
                    + "잠시 기다려주세요.";
        }

        // SNGUtil.makeParseCClabelLFCODE turns the text into a list of labels at commentFSize
        // within commentWidth, which the loop below stacks.
        this.commentLabelList.addAll(
                SNGUtil.makeParseCClabelLFCODE(commentStr, CCLabelEx.getFontNameHiraW3(),
                        commentFSize, commentWidth, true));

        // Labels are left-anchored at x = 160 - 276 / 2 = 22, and each next one is placed 17 units
        // lower.
        CGPoint drawPos = CGPoint.ccp(160.0f - (commentWidth / 2.0f), commentY);

        for (CCLabelEx commentLabel : this.commentLabelList) {
            commentLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, drawPos, CGPoint.ccp(0.0f, 0.5f), true);

            this.addChild(commentLabel);

            drawPos = CGPoint.ccp(drawPos.x, drawPos.y - commentDiffH);
        }

        this.logoSprite = CCSpriteEx.sprite("ips_download_frame.png", true);
        this.logoSprite.setPosition(160.0f, 240.0f, true);
        this.addChild(this.logoSprite);

        this.gaugeSprite =
                GaugeSprite.nodeWithFile("ips_download_frame2.png", "ips_download_gauge.png", 200.0f, true);
        this.gaugeSprite.setPosition(159.0f, 226.0f, true);
        this.addChild(this.gaugeSprite);

        CCTexture2D texture_n = TextureManager.getInstance().createTexture("ips_download_nbtn.png");
        CCTexture2D texture_p = TextureManager.getInstance().createTexture("ips_download_nbtn.png");


        this.stopDLBtnSprite = CCButtonSprite.nodeButtonTexture(texture_n, texture_p, true);
        this.stopDLBtnSprite.setPosition(157.5f, 61.f, true);

        this.addChild(this.stopDLBtnSprite);
        this.stopDLBtnSprite.setVisible(false);

        UserData userData = UserData.getInstance();
        ResourceManager resourceManager = ResourceManager.getInstance();

        // The stop button appears only when ResourceManager allows stopping and the user has not
        // chosen a full download.
        if (resourceManager.isStopDLBtn() && !userData.isFullDL())
        {
            this.stopDLBtnSprite.setVisible(true);
        }

        // These calls need the gauge and message list created above, so they stay last.
        this.updateBar();

        this.setDlMsgLabelVisible();
    }

    @Override
    public void openInitProcess() {
        ResourceManager resource = ResourceManager.getInstance();

        int nextResFileCntMax = resource.getResRequestVerListCntMax();

        // Example: 500 requested files give a gauge of 0 to 499 starting at 0. Totals of 0 or 1
        // take the else branch.
        if (nextResFileCntMax >= 2) {
            this.resFileCntMax = nextResFileCntMax - 1;
            this.resFileCnt = 0;
        } else {/*데이터가 없는 경우에는 1/1 을 표시하여 바가 로딩이 끝난 표시를 한다*/
            this.resFileCntMax = 1;
            this.resFileCnt = 1;
        }

        this.frameCnt = 0;
        this.dlMsgIdx = 0;

        // initSprite runs after the counters are set because the percent label and the first
        // updateBar read them.
        this.initSprite();

        GameManager.getInstance().pushConnecting();

        super.openInitProcess();
    }

    @Override
    public void prevRemoveListProcess() {

    }

    /**
     * Only empties the two Java lists; the labels stay attached to this node as children.
     */
    public void dealloc() {
        if (null != this.dlMsgLabelList) {
            this.dlMsgLabelList.clear();
        }

        if (null != this.commentLabelList) {
            this.commentLabelList.clear();
        }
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
        int tempFileCnt = ResourceManager.getInstance().getRecvResRequestVerListCnt();

        // Only a changed received count triggers a redraw; setNextResFileCnt then decides whether
        // resFileCnt actually moves.
        if (tempFileCnt != this.resFileCnt) {
            this.setNextResFileCnt(tempFileCnt);

            this.updateBar();
            this.updatePercentLabel();
        }
    }

    public String getResDlPercentStr() {
        String percentStr = GameManager.gamePercentStr(this.resFileCnt, this.resFileCntMax);

        return percentStr;
    }

    public void updateBar() {
        this.gaugeSprite.updateBar(this.resFileCnt, 0.0, this.resFileCntMax);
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

        // Smaller counts are ignored so the bar never moves back. Example: with a maximum of 499,
        // a count of 500 sets 499, and a later 300 is ignored.
        if (nextResFileCnt > this.resFileCnt) {
            // 최대값을 넘지 않도록 제한함
            if (nextResFileCnt > this.resFileCntMax) {
                nextResFileCnt = this.resFileCntMax;
            }

            this.resFileCnt = nextResFileCnt;
        }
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

                    // 그냥 진행하는 연출 수행
                    UserData userData = UserData.getInstance();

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
