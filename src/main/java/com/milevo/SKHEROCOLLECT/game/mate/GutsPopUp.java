/*
 * Shows the result of a training round with a mate. With no GutsRes it first checks the mate
 * locally and posts a guts request, then builds the result screen when receiver gets a successful
 * reply. The screen holds win or lose art, the formatted result lines, the mate, an editable
 * comment field and three buttons. The button tags route onClickGuts to a battle log request, a
 * comment request or closing. Replies to all three requests arrive through receiver, which updates
 * UserData and either builds the view or opens a dialog. Receiver runs the caller's callback,
 * named by gutsEndSel on gutsEndTar, only after a guts reply with result 0, 1 or 2.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.ccex.CCUITextViewSprite;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestBattleLog;
import com.milevo.SKHEROCOLLECT.http.req.RequestGuts;
import com.milevo.SKHEROCOLLECT.http.req.RequestGutsComment;
import com.milevo.SKHEROCOLLECT.info.BattleInfo;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

public class GutsPopUp
    extends BasePopUp
{
    /**
     * Button tags read back in onClickGuts to pick the action; initGutsPopUpParam gives each of
     * the three buttons one.
     */
    public static final int GUTS_BTN_BATTLELOG = 0;
    public static final int GUTS_BTN_COMSEND   = 1;
    public static final int GUTS_BTN_END       = 2;

    /**
     * Z orders for addChild, where higher values draw above lower ones, so the buttons sit over
     * the message art and the comment view, which share GUTS_S_Z_MSG.
     */
    private static final int GUTS_S_Z_BG            = 0;
    private static final int GUTS_S_Z_WINLOSE       = 1;
    private static final int GUTS_S_Z_GUTSLABEL     = 2;
    private static final int GUTS_S_Z_MATE          = 3;
    private static final int GUTS_S_Z_MSG           = 4;
    private static final int GUTS_S_Z_BTN           = 5;

    /**
     * Guards initGutsPopUpParam so the sprites and menu are created at most once per popup.
     */
    private boolean isInitGutsPopUpParam;
    private Mate gutsMate;
    private GutsRes gutsRes;
    /**
     * Target and public no-argument method name invoked by reflection in gutsEndProcess; if either
     * is null the callback is skipped.
     */
    private Object gutsEndTar;
    private String gutsEndSel;
    private CommonBgSprite cbgSprite;
    private CCSpriteEx winLoseBgSprite;
    private CCSpriteEx winLoseSprite;
    /**
     * Holds the labels built from getGutsResultStr in one list so they can be colored and
     * positioned together.
     */
    private ArrayList<CCLabelEx> gutsLabelList;
    private MateSprite mateSprite;
    private CCSpriteEx msgSprite;
    private CCUITextViewSprite commentTextView;
    private CCSpriteEx careSprite;
    private CCMenu gutsMenu;
    private CCMenuItemImageEx battleLogBtn;
    private CCMenuItemImageEx comSendBtn;
    private CCMenuItemImageEx endBtn;

    public static GutsPopUp nodeWithMate(Mate _mate, GutsRes _gutsRes, Object _gutsEndTar, String _gutsEndSel) {
        GutsPopUp p = new GutsPopUp();
        p.initWithMate(_mate, _gutsRes, _gutsEndTar, _gutsEndSel);
        return p;
    }

    /**
     * Only stores the arguments and clears the view references; nothing is drawn until
     * openInitProcess decides whether a server request is needed first.
     */
    public void initWithMate(Mate _mate, GutsRes _gutsRes, Object _gutsEndTar, String _gutsEndSel) {
        gutsMate = _mate;
        gutsRes = _gutsRes;
        gutsEndTar = _gutsEndTar;
        gutsEndSel = _gutsEndSel;

        isInitGutsPopUpParam = false;

        cbgSprite = null;
        winLoseBgSprite = null;
        winLoseSprite = null;
        gutsLabelList = new ArrayList<CCLabelEx>();
        mateSprite = null;
        msgSprite = null;
        commentTextView = null;
        careSprite = null;
        gutsMenu = null;
        battleLogBtn = null;
        comSendBtn = null;
        endBtn = null;
    }

    /**
     * A null mate opens error pattern 0. With no GutsRes, a mate failing checkMate opens pattern
     * 2, one with checkGutsEnd true opens pattern 1, and otherwise a guts request is posted and
     * the screen waits for receiver. With a GutsRes the screen is built at once.
     */
    @Override
    public void openInitProcess() {
        if( gutsMate == null ) {
            openGutsError(0);
        } else {
            if( gutsRes == null ) {
                if( gutsMate.checkMate() == false ) {
                    openGutsError(2);
                } else if( gutsMate.checkGutsEnd() == true ) {
                    openGutsError(1);
                } else {
                    try {
                        RequestGuts request = new RequestGuts(gutsMate.getSno());
                        request.postRequest();

                        // The connecting indicator is popped only after postRequest returns
                        // without throwing; every case in receiver calls pushConnecting first when
                        // the reply arrives.
                        GameManager mgr = GameManager.getInstance();
                        mgr.popConnecting();
                    } catch( ApplicationException ae ) {
                        // Pattern 3 is outside 0..2, so openGutsError shows the generic connection
                        // error and still closes the popup afterwards.
                        openGutsError(3);
                    }
                }
            } else {
                initGutsPopUpParam();
            }
        }
    }

    /**
     * Requires gutsRes to be set, since isBattleWin is called on it without a null check; receiver
     * assigns it before calling here.
     */
    public void initGutsPopUpParam() {
        if( isInitGutsPopUpParam == false ) {
            isInitGutsPopUpParam = true;

            UserData userData = UserData.getInstance();

            cbgSprite = CommonBgSprite.nodeWithBlack(true);
            addChild(cbgSprite, GUTS_S_Z_BG);

            winLoseBgSprite = CCSpriteEx.sprite("sample_res_t_04.png", true);
            winLoseBgSprite.setPosition(160.0f, 420.0f, true);
            addChild(winLoseBgSprite, GUTS_S_Z_WINLOSE);

            String fileName = null;
            // battleResult 0 picks the win art; any other value, including the constructor default
            // of -1, picks the lose art.
            if( gutsRes.isBattleWin() == true ) {
                fileName = "sample_res_t_02.png";
            } else {
                fileName = "sample_res_t_03.png";
            }

            winLoseSprite = CCSpriteEx.sprite(fileName, true);
            // Added as a child of the background sprite, so this position is half its width and
            // height in the parent's local coordinates, which centres it.
            winLoseSprite.setPosition(winLoseBgSprite.getWidth() / 2.0f, winLoseBgSprite.getHeight() / 2.0f, true);
            winLoseBgSprite.addChild(winLoseSprite, 1);

            // The result string contains two line breaks and is turned into a list of labels,
            // which setCClabelListParam then colors white and lays out with anchor (0.5, 0.5)
            // around (160, 384).
            gutsLabelList.addAll(SNGUtil.makeParseCClabelLFCODE(getGutsResultStr(), CCLabelEx.getFontNameHiraW6(),
                        14.0f, 320.0f, true));
            SNGUtil.setCClabelListParam(gutsLabelList, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(160.0f, 384.0f), CGPoint.ccp(0.5f, 0.5f),
                    19.0f);

            for( CCLabelEx l : gutsLabelList ) {
                addChild(l, GUTS_S_Z_GUTSLABEL);
            }

            mateSprite = MateSprite.nodeWithMate(MateSprite.MS_VIEW_TYPE_NO_BTN, gutsMate);
            mateSprite.setPosition(160.0f, 284.0f, true);
            addChild(mateSprite, GUTS_S_Z_MATE);

            msgSprite = CCSpriteEx.sprite("sample_res_t_07.png", true);
            msgSprite.setPosition(160.0f, 230.0f, true);
            addChild(msgSprite, GUTS_S_Z_MSG);

            CGRect commentRect = CGRect.make(15.0f, 276.0f, 290.0f, 100.0f);

            // Text edits are stored back into UserData through updateCommentLabel
            commentTextView = CCUITextViewSprite
                .wrapperForUITextView(commentRect, userData.getGutsComment(), 15.0f, 200, this, "updateCommentLabel");
            addChild(commentTextView, GUTS_S_Z_MSG);

            careSprite = CCSpriteEx.sprite("sample_res_t_09.png", true);
            careSprite.setPosition(160.0f, 68.0f, true);
            addChild(careSprite, GUTS_S_Z_MSG);

            // All three buttons share onClickGuts as their handler; the tags set below tell them
            // apart.
            battleLogBtn = CCMenuItemImageEx.item("sample_res_t01_normal_btn.png", "sample_res_t01_push_btn.png", null, this,
                    "onClickGuts", true);
            comSendBtn = CCMenuItemImageEx.item("sample_res_t03_normal_btn.png", "sample_res_t03_push_btn.png", null, this, "onClickGuts",
                    true);
            endBtn = CCMenuItemImageEx.item("sample_res_t04_normal_btn.png", "sample_res_t04_push_btn.png", null, this, "onClickGuts", true);

            battleLogBtn.setTag(GUTS_BTN_BATTLELOG);
            comSendBtn.setTag(GUTS_BTN_COMSEND);
            endBtn.setTag(GUTS_BTN_END);

            battleLogBtn.setPosition(271.0f, 420.0f, true);
            comSendBtn.setPosition(80.0f, 22.0f, true);
            endBtn.setPosition(240.0f, 22.0f, true);

            gutsMenu = CCMenu.menu(battleLogBtn, comSendBtn, endBtn);
            addCCMenu(gutsMenu, "gutsMenu", GUTS_S_Z_BTN);
        }
    }

    @Override
    public void prevRemoveListProcess() {

    }

    /**
     * The comment text view is hidden on this notice and shown again by topPopupNotice. Both check
     * for null because the view exists only after initGutsPopUpParam has run.
     */
    @Override
    public void popPopupNotice(BasePopUp _popup) {
        if( commentTextView != null ) {
            commentTextView.setVisible(false);
        }
    }

    @Override
    public void topPopupNotice(BasePopUp _popup) {
        if( commentTextView != null ) {
            commentTextView.setVisible(true);
        }
    }

    /**
     * isBtnDone is set to true while the tagged action runs and back to false afterwards; a tag
     * other than the three constants does nothing.
     */
    public void onClickGuts(Object sender) {
        if( isBtnEnable() == true ) {
            isBtnDone = true;

            CCMenuItem item = (CCMenuItem)sender;

            switch( item.getTag() ) {
                case GUTS_BTN_BATTLELOG: {
                    requestBattleLog();
                }
                break;

                case GUTS_BTN_COMSEND: {
                    requestGutsComment();
                }
                break;

                // The end button closes through closeSelf alone, so it never triggers
                // gutsEndProcess.
                case GUTS_BTN_END: {
                    closeSelf();
                }
                break;
            }

            isBtnDone = false;
        }
    }

    @Override
    public void updateProcess(float _dt) {

    }

    /**
     * Handles the replies to the three requests this popup posts; each case first calls
     * pushConnecting to pair with the popConnecting done when its request was sent.
     */
    @Override
    public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
        switch( _msgid ) {
            // guts comment response
            case Protocol.MSGID_REQ_GUTS_COMMENT: {
                GameManager mgr = GameManager.getInstance();
                mgr.pushConnecting();

                if( HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) == true ) {
                    // optInt returns 1 when the key is missing or not a number, so an incomplete
                    // reply counts as a failure; only 0 shows the success dialog, whose OK calls
                    // closeSelf.
                    int commentResult = _recvData.optInt("commentResult", 1);

                    if( commentResult == 0 ) {
                        GameManager.getInstance().popMsgDialogOk(null, "코멘트를 입력했습니다..", this, "closeSelf");
                    } else {
                        GameManager.getInstance().popMsgDialogOk(null, "코멘트 입력에 실패했습니다..", null, null);
                    }
                } else {
                    GameManager.getInstance().popConError(_cause);
                }
            }
            break;

            // guts response
            case Protocol.MSGID_REQ_GUTS: {
                GameManager mgr = GameManager.getInstance();
                mgr.pushConnecting();

                if( HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) == true ) {
                    // createWithRecvData throws ApplicationException if any expected key is
                    // missing, so a malformed reply leaves this handler without reaching
                    // openGutsError.
                    GutsRes recvGutsRes = GutsRes.createWithRecvData(_recvData);

                    // For result 0 the mate is updated and the caller notified first. gutsRes is
                    // then assigned, which must come before initGutsPopUpParam because that method
                    // reads it.
                    if( recvGutsRes.getGutsResult() == 0 ) {
                        UserData.getInstance().updateMateGutsRes(gutsMate, recvGutsRes);

                        gutsEndProcess();

                        gutsRes = recvGutsRes;
                        initGutsPopUpParam();
                    } else if( recvGutsRes.getGutsResult() == 1 ) {
                        // Result 1 matches the already-trained case: false is stored as the mate's
                        // guts flag and pattern 1 is shown. Result 2, the not-a-friend case,
                        // updates the mate state and shows pattern 2.
                        UserData.getInstance().updateMateGutsFlg(gutsMate.getSno(), false);

                        gutsEndProcess();

                        openGutsError(1);
                    } else if( recvGutsRes.getGutsResult() == 2 ) {
                        UserData.getInstance().updateMateStateChangeRes(0, gutsMate, null);

                        gutsEndProcess();

                        openGutsError(2);
                    } else {
                        openGutsError(3);
                    }
                } else {
                    openGutsError(3);
                }
            }
            break;

            // battle log response
            case Protocol.MSGID_REQ_BATTLELOG: {
                GameManager mgr = GameManager.getInstance();
                mgr.pushConnecting();

                if( HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) == true ) {
                    // The battle log data is handed to BattleInfo and this popup stays open.
                    BattleInfo.battleLogRecvProcess(_recvData);
                } else {
                    GameManager.getInstance().popConError(_cause);
                }
            }
            break;
        }
    }

    @Override
    public boolean isBtnEnable() {
        return super.isBtnEnable();
    }

    /**
     * Patterns 0 to 2 show a titled OK dialog with a fixed message; any other value, such as 3,
     * falls to popConError. Both paths pass this popup and closeSelf as the dismiss callback.
     */
    public void openGutsError(int _errorPattern) {
        String endSel = "closeSelf";

        if( _errorPattern < 0 || _errorPattern > 2 ) {
            GameManager.getInstance().popConError(this, endSel);
        } else {
            String title = "훈련 상대";
            String msg;

            if( _errorPattern == 0 ) {
                msg = "훈련에 실패했습니다.";
            } else if( _errorPattern == 1 ) {
                msg = "오늘은 이미 훈련이 끝났습니다.";
            } else {
                msg = "친구가 아니라서 훈련이 불가능합니다.";
            }

            GameManager.getInstance().popMsgDialogOk(title, msg, this, endSel);
        }
    }

    // Invokes the caller's no-argument callback by name
    public void gutsEndProcess() {
        // getMethod finds only public methods, inherited ones included. Any lookup or invocation
        // failure, including an exception thrown by the callback itself, is rethrown as
        // ApplicationException.
        if( (gutsEndTar != null) && (gutsEndSel != null) ) {
            try {
                Method endMethod = gutsEndTar.getClass().getMethod(gutsEndSel);
                endMethod.invoke(gutsEndTar);
            } catch( Exception e ) {
                throw new ApplicationException(e);
            }
        }
    }

    /**
     * Called by the text view with no arguments, matching the selector given in
     * initGutsPopUpParam; the saved text becomes the starting text of the next comment view.
     */
    public void updateCommentLabel() {
        UserData userData = UserData.getInstance();

        userData.setGutsComment(commentTextView.getText());
    }

    /**
     * Returns an empty string when there is no GutsRes. Otherwise it fills the mate's player name,
     * the added friend point text and the bonus amount into a three-line message.
     */
    public String getGutsResultStr() {
        if( gutsRes == null ) {
            return "";
        }

        return String.format("%s님과 훈련을 마쳤습니다.\n%s획득(보너스+%s)\n※1일 1회 훈련 포인트를 받을 수 있습니다.", gutsMate.getPlayerName(),
                GameObjectInfo.getGONameAndCnt(6, 0, gutsRes.getAddFriendPoint()),
                GameObjectInfo.getGOCntWithUnit(6, gutsRes.getBonusFriendPoint()));
    }

    public void requestGutsComment() {
        String cmtStr = commentTextView.getText();

        // An empty comment only shows a prompt and sends nothing; when posting fails the exception
        // goes to popConError and no connecting indicator is shown.
        if( SNGUtil.checkStrEmpty(cmtStr) == true ) {
            GameManager.getInstance().popMsgDialogOk(null, "코멘트를 입력하세요.", null, null);
        } else {
            try {
                RequestGutsComment request = new RequestGutsComment(gutsMate.getSno(), cmtStr);
                request.postRequest();

                GameManager mgr = GameManager.getInstance();
                mgr.popConnecting();
            } catch( ApplicationException ae ) {
                GameManager.getInstance().popConError(ae);
            }
        }
    }

    public void requestBattleLog() {
        try {
            // gutsRes is used without a null check; the battle log button exists only after
            // initGutsPopUpParam, which already requires gutsRes.
            RequestBattleLog request = new RequestBattleLog(gutsRes.getBattleLogSeq(), gutsMate.getSno());
            request.postRequest();

            GameManager mgr = GameManager.getInstance();
            mgr.popConnecting();
        } catch( ApplicationException ae ) {
            GameManager.getInstance().popConError(ae);
        }
    }
}
