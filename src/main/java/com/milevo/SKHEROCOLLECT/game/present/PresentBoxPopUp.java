/*
 * Shows the user's pending presents from the server as a pageable card list, lets the user drag
 * cards into a box button to collect them, and sends one receive request for everything in the
 * box. openInitProcess posts the list request, and receiver fills presentList, which
 * goListSpriteRefresh turns into GameObject cards. Touches flow from ccTouches* through the open
 * list into a floating drag card, which endedTouchGoCard drops onto boxBtnSprite. isBoxOpen
 * switches touch routing, the visible buttons and getOpenPageList between the main list and the
 * box list. The sprite fields stay null until openFadeInEndSpriteInitProcess builds them, so touch
 * and refresh paths check for null first.
 */
package com.milevo.SKHEROCOLLECT.game.present;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TouchMoveCtrl;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.OneTouchWindowSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectBoxBtnSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectPageListSprite;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.http.req.RequestPresentBox;
import com.milevo.SKHEROCOLLECT.http.req.RequestRecvPresent;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.popup.FadeInPopUp;

import java.util.ArrayList;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class PresentBoxPopUp extends FadeInPopUp {
    /**
     * Z orders passed to addChild: higher values draw on top, so a dragged card (8) stays above
     * the opened box list (7) and the buttons (6).
     */
    private static final int PBOX_S_Z_BG = 0;
    private static final int PBOX_S_Z_BG_TITLE = 1;
    private static final int PBOX_S_Z_BG_BTM = 2;
    private static final int PBOX_S_Z_STATUS = 3;
    private static final int PBOX_S_Z_LIST = 4;
    private static final int PBOX_S_Z_ATTENT = 5;
    private static final int PBOX_S_Z_BTN = 6;
    private static final int PBOX_S_Z_BOX_LIST = 7;
    private static final int PBOX_S_Z_TOUCH_CARD = 8;

    /**
     * Tags that onClickPresentBox switches on, because all five buttons share that one callback.
     */
    private static final int PBOX_BTN_DETAIL    = 0;
    private static final int PBOX_BTN_RECV      = 1;
    private static final int PBOX_BTN_DISPOSE   = 2;
    private static final int PBOX_BTN_LEFT      = 3;
    private static final int PBOX_BTN_RIGHT     = 4;

    private CCSpriteEx bgSprite;
    private CommonTitleSprite titleSprite;
    private CommonBgSprite btmBlackBgSprite;
    private CCMenuItemImageEx detailBtn;
    private CCMenuItemImageEx recvBtn;
    private CCMenuItemImageEx disposeBtn;
    private CCMenuItemImageEx leftBtn;
    private CCMenuItemImageEx rightBtn;
    private PresentStatusSprite presentStatusSprite;
    private GameObjectPageListSprite goListSprite;
    private OneTouchWindowSprite attentWindowSprite;
    private GameObjectBoxBtnSprite boxBtnSprite;
    private GameObjectPageListSprite boxGoListSprite;
    /**
     * When true, touches go to boxGoListSprite, the dispose button replaces the detail button, and
     * the arrows and hint are hidden.
     */
    private boolean isBoxOpen;
    private CCSpriteEx boxCloseSprite;
    private CCMenu headMenu;
    private CCMenu presentBoxMenu;
    /**
     * Set by disposeProcess when the box becomes empty; updateProcess waits until the box list
     * stops moving, then closes it and clears this flag.
     */
    private boolean isBoxAutoClose;
    /**
     * The card currently being dragged, added as a child of this popup; at most one exists because
     * addTouchGoCard removes the previous one first.
     */
    private GameObjectCardSprite touchGoCardSprite;
    private TouchMoveCtrl touchMoveCtrl;
    /**
     * True from a successful post of the list request until its response reaches receiver; it
     * decides whether sprite init refreshes the list and whether the connecting indicator is
     * shown.
     */
    private boolean isInitPresentListReqWait;
    private boolean isInitPresentListError;
    /**
     * The presents from the last list response, in server order; both the card list and the seq
     * lookup in getSelPresent read from it.
     */
    private ArrayList<Present> presentList;

    public static PresentBoxPopUp nodeWithPresent() {
        PresentBoxPopUp node = new PresentBoxPopUp();
        node.initWithPresent();
        return node;
    }

    /**
     * Only resets state; the drag controller is created here so it already exists before any touch
     * can reach movedTouchGoCard.
     */
    private void initWithPresent() {
        bgSprite = null;
        titleSprite = null;
        btmBlackBgSprite = null;
        headMenu = null;
        presentBoxMenu = null;
        detailBtn = null;
        recvBtn = null;
        disposeBtn = null;
        leftBtn = null;
        rightBtn = null;
        presentStatusSprite = null;
        attentWindowSprite = null;
        boxBtnSprite = null;
        goListSprite = null;
        boxGoListSprite = null;
        isBoxOpen = false;
        boxCloseSprite = null;
        isBoxAutoClose = false;
        touchGoCardSprite = null;
        touchMoveCtrl = TouchMoveCtrl.newTouchMoveCtrl(10);
        isInitPresentListReqWait = false;
        isInitPresentListError = false;
        presentList = new ArrayList<Present>();
    }

    @Override
    public void openInitProcess() {
        // The response arrives later through receiver; if posting throws, the error flag makes
        // openFadeOutEndProcess show an error that closes the popup.
        try {
            RequestPresentBox requestPresentBox = new RequestPresentBox();
            requestPresentBox.postRequest();
            isInitPresentListReqWait = true;
        } catch (Exception e) {
            isInitPresentListError = true;
        }

        super.openInitProcess();
    }

    @Override
    public void prevRemoveListProcess() {
        UserData userData = UserData.getInstance();
        userData.needMyMonsterListReq(); // 뒤로갈때 MyMonsterList를 가져오는 REQ 날린다
    }

    @Override
    public void openFadeInEndSpriteInitProcess() {
        super.openFadeInEndSpriteInitProcess();

        GameManager gm = GameManager.getInstance();
        bgSprite = gm.createCommonBgSprite();
        addChild(bgSprite, PBOX_S_Z_BG);

        titleSprite = gm.getTopBgTitleSprite("선물함");
        addChild(titleSprite, PBOX_S_Z_BG_TITLE);

        btmBlackBgSprite = gm.createBtmBlackBgSprite();
        addChild(btmBlackBgSprite, PBOX_S_Z_BG_BTM);

        // The header's back button calls closeFade on this popup, the same path onClickBackKey
        // uses.
        headMenu = gm.createHeaderBackToPopUp(this, this, "closeFade");
        headMenu.setIsTouchEnabled(true);

        // Every button uses the same selector; the tags set below tell them apart.
        detailBtn = CCMenuItemImageEx.item("ips_gi_03_nbtn.png",
                "ips_gi_03_pbtn.png", null,
                this, "onClickPresentBox", true);
        recvBtn = CCMenuItemImageEx.item("ips_gi_02_nbtn.png",
                "ips_gi_02_pbtn.png", null,
                this, "onClickPresentBox", true);
        disposeBtn = CCMenuItemImageEx.item("ips_ca_li_03_nbtn.png",
                "ips_ca_li_03_pbtn.png", null,
                this, "onClickPresentBox", true);
        leftBtn = CCMenuItemImageEx.item("ips_gi_01_nbtn.png",
                "ips_gi_01_pbtn.png", null,
                this, "onClickPresentBox", true);
        rightBtn = CCMenuItemImageEx.item("ips_gi_01_nbtn.png",
                "ips_gi_01_pbtn.png", null,
                this, "onClickPresentBox", true);

        // Detail and dispose share a position; btnVisibleSet never shows both at once (detail
        // while the box is closed, dispose while it is open).
        detailBtn.setPosition(160, 26, true);
        recvBtn.setPosition(55, 26, true);
        disposeBtn.setPosition(160, 26, true);
        leftBtn.setPosition(15, 173, true);
        rightBtn.setPosition(305, 173, true);

        // Flipping horizontally lets the left arrow reuse the right arrow's image.
        leftBtn.setScaleX(-1);

        detailBtn.setTag(PBOX_BTN_DETAIL);
        recvBtn.setTag(PBOX_BTN_RECV);
        disposeBtn.setTag(PBOX_BTN_DISPOSE);
        leftBtn.setTag(PBOX_BTN_LEFT);
        rightBtn.setTag(PBOX_BTN_RIGHT);

        presentBoxMenu = CCMenu.menu(detailBtn, recvBtn, disposeBtn, leftBtn, rightBtn);
        addCCMenu(presentBoxMenu, "presentBoxMenu", PBOX_S_Z_BTN);

        // Created with no present; syncStatusAndCardList refreshes it with the current selection.
        presentStatusSprite = PresentStatusSprite.nodeWithPresent(null, true);
        presentStatusSprite.setPosition(160, 386, true);
        addChild(presentStatusSprite, PBOX_S_Z_STATUS);
        presentStatusSprite.setTouchShowDetailPopUp(false);

        // Placed over the status sprite and hidden for now; btnVisibleSet below shows it while the
        // box is closed.
        attentWindowSprite = OneTouchWindowSprite.nodeWithMsg("아이템을, '받기 상자'로" + "\\n"
    +   "드래그하세요.", true);
        attentWindowSprite.setPosition(presentStatusSprite.getOriginalPosition(), true);
        addChild(attentWindowSprite, PBOX_S_Z_ATTENT);
        attentWindowSprite.setVisible(false);

        boxBtnSprite = GameObjectBoxBtnSprite.nodeWithBoxType(1, true);
        boxBtnSprite.setPosition(265, 8, true);
        boxBtnSprite.setAnchorPoint(0.5f, 0);
        addChild(boxBtnSprite, PBOX_S_Z_BTN);

        goListSprite = GameObjectPageListSprite.nodeWithAnyParam(3, null, true, true);
        goListSprite.setPosition(160, 172, true);
        // The list drives the arrow buttons' visibility itself; btnVisibleSet calls updateLRBtn
        // for this.
        goListSprite.setPageChangeBtn(leftBtn, rightBtn);
        addChild(goListSprite, PBOX_S_Z_LIST);

        boxGoListSprite = GameObjectPageListSprite.nodeWithAnyParam(6, null, true, true);
        boxGoListSprite.setPosition(160, 168, true);
        addChild(boxGoListSprite, PBOX_S_Z_BOX_LIST);
        boxGoListSprite.setVisible(false);

        // An invisible node used only as a touch counter: startTouch on a touch that misses every
        // box card, then checkPushUp on release decides whether the open box should close.
        boxCloseSprite = CCSpriteEx.node();
        boxCloseSprite.useTouchCnt();
        addChild(boxCloseSprite);

        // If the list response came back before these sprites existed, receiver's
        // goListSpriteRefresh found goListSprite null and did nothing, so the cards are built
        // here; while still waiting, receiver builds them later.
        if (!isInitPresentListReqWait) {
            goListSpriteRefresh();
        }
        btnVisibleSet();

        syncStatusAndCardList();
    }

    @Override
    public void openFadeOutEndProcess() {
        // Runs the deferred outcomes of openInitProcess: an error dialog that closes the popup, or
        // a connecting indicator that receiver later dismisses.
        if (isInitPresentListError) {
            GameManager.getInstance().popConError(this, "closeFade");
        }
        else if (isInitPresentListReqWait) {
            GameManager.getInstance().popConnecting();
        }
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // isBtnEnable is also false while the open page list is scrolling, so drags and taps are
        // ignored during page animation.
        if (isBtnEnable()) {
            CGPoint touchLocation = SNGUtil.getGLLocation(event);

            if (presentStatusSprite != null) {
                presentStatusSprite.touchBegan(touchLocation);
            }

            if (checkGoListAndBoxSprite() == true) {
                if (isBoxOpen == false) {
                    // A non-null result means a card was hit and may now be selected, so the
                    // status panel and detail button follow it at once.
                    if (goListSprite.touchBegan(touchLocation) != null) {
                        syncStatusAndCardList();
                    }
                    boxBtnSprite.touchBegan(touchLocation);
                    attentWindowSprite.touchBegan(touchLocation); //OneTouch

                } else {
                    // A touch that hits no card in the open box starts the tap-to-close counter.
                    if (boxGoListSprite.touchBegan(touchLocation) != null) {
                        syncStatusAndCardList();
                    } else {
                        boxCloseSprite.startTouch();
                    }
                }
            }
        }

        // Always false, whatever was handled.
        return false;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if (isBtnEnable()) {
            CGPoint touchLocation = SNGUtil.getGLLocation(event);

            if (presentStatusSprite != null) {
                presentStatusSprite.touchMoved(touchLocation);
            }

            if (checkGoListAndBoxSprite() == true) {
                if (isBoxOpen == false) {
                    // A non-null result means a card has been pulled out of the list; goCardGoOut
                    // supplies the sprite that becomes the floating drag card.
                    GameObject touchedGo = goListSprite.touchMoved(touchLocation);
                    if (touchedGo != null) {
                        addTouchGoCard(goListSprite.goCardGoOut(touchedGo), touchLocation);
                    }
                    boxBtnSprite.touchMoved(touchLocation);
                    // Called on every move, dragging or not; movedTouchGoCard handles a null drag
                    // card itself.
                    movedTouchGoCard(touchLocation);

                } else {
                    GameObject touchedGo = boxGoListSprite.touchMoved(touchLocation);
                    if (touchedGo != null) {
                        addTouchGoCard(boxGoListSprite.goCardGoOut(touchedGo), touchLocation);
                    }
                    movedTouchGoCard(touchLocation);
                }
            }
        }

        return false;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if (isBtnEnable()) {
            CGPoint touchLocation = SNGUtil.getGLLocation(event);

            // Marks a touch used by the status panel or a box card, so the same release cannot
            // also close the box.
            boolean isAnyTouch = false;

            if (presentStatusSprite != null) {
                // A result of 1 opens the detail popup at the touch point.
                if (presentStatusSprite.touchEnded(touchLocation) == 1) {
                    selPresentDetailWindowOpen(touchLocation);
                    isAnyTouch = true;
                }
            }

            if (checkGoListAndBoxSprite() == true) {
                if (isBoxOpen == false) {
                    GameObject tGo = goListSprite.touchEnded(touchLocation);
                    if (tGo != null) {
                        // A double tap on a card opens its detail popup; a single tap only selects
                        // it.
                        if (goListSprite.checkDoubleTouchEnded() == true) {
                            selPresentDetailWindowOpen(touchLocation);
                        }
                    }

                    if (boxBtnSprite.touchEnded(touchLocation) == true) {
                        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

                        // An empty box shows the box's error popup instead of opening.
                        if (boxBtnSprite.getBoxCnt() <= 0)  {
                            boxBtnSprite.openBoxZeroError(null, null);
                        } else {
                            boxOpen();
                        }
                    }

                    // Runs on every release while the box is closed; it decides where a dragged
                    // card ends up, and does nothing more than cleanup if no card was dragged.
                    endedTouchGoCard();

                } else {
                    GameObject tGo = boxGoListSprite.touchEnded(touchLocation);
                    if (tGo != null) {
                        if (boxGoListSprite.checkDoubleTouchEnded() == true) {
                            selPresentDetailWindowOpen(touchLocation);
                        }
                        isAnyTouch = true;
                    }

                    // The box closes only when the release hit nothing else and the close counter
                    // reports a completed tap.
                    if (isAnyTouch == false) {
                        if (boxCloseSprite.checkPushUp() == true) {
                            boxClose();
                        }
                    }
                    // Resets the close counter after each release, whether or not the box closed.
                    boxCloseSprite.endTouch();
                    endedTouchGoCard();
                }
            }
        }

        return false;
    }

    @Override
    public boolean onClickBackKey() {
        // Returns true when buttons are disabled and false otherwise; the popup closes only when
        // the header back button exists and is visible.
        boolean result = true;
        if (!isBtnEnable()) {
            result = true;
        }
        else {
            if(null != headMenu ) {
                CCNode backBtn = headMenu.getChildByTag(GameManager.HEADERBTN_BACK);
                if (null != backBtn && backBtn.getVisible()) {
                    closeFade();
                }
            }
            result = false;
        }
        return result;
    }

    @Override
    public void updateProcess(float dt) {
        // Runs every frame: keeps the status panel on the selection and eases the drag card toward
        // the finger.
        syncStatusAndCardList();
        updateTouchGoCardPos();

        // Auto-close waits for the box list to stop moving, so the box is not closed during a list
        // animation.
        if (isBoxOpen == true && isBoxAutoClose == true) {
            if (boxGoListSprite.checkListMoving() == false) {
                boxClose();
                isBoxAutoClose = false;
            }
        }
    }

    @Override
    public boolean isBtnEnable() {
        // Adds the page-list scroll check to the base condition; every touch handler and button
        // click goes through this.
        return super.isBtnEnable() && !checkPageListMove();
    }

    public void onClickPresentBox(Object sender) {
        if (isBtnEnable()) {
            // isBtnDone is held true for the whole handler and cleared at its end.
            isBtnDone = true;

            CCMenuItemImageEx sendBtn = (CCMenuItemImageEx)sender;

            switch(sendBtn.getTag()) {
                case PBOX_BTN_DETAIL:
                    selPresentDetailWindowOpen();
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                    break;

                case PBOX_BTN_RECV:
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                    recvBtnProcess();
                    break;

                // disposeProcess acts only while the box is open and not scrolling; the dispose
                // button is visible only then.
                case PBOX_BTN_DISPOSE:
                    disposeProcess();
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL);
                    break;

                case PBOX_BTN_LEFT:
                    // The page sound plays only when the page actually changed, for example not on
                    // the first page.
                    if (goListSprite != null && goListSprite.changePrevPage() == true) {
                        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_NEXT);
                    }
                    break;
                case PBOX_BTN_RIGHT:
                    if (goListSprite != null && goListSprite.changeNextPage() == true) {
                        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_NEXT);
                    }
                    break;

                default:
                    break;
            }

            isBtnDone = false;
        }
    }

    @Override
    public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
        SNGUtil.logD("PresentBoxPopUp receiver _msgid " + _msgid);

        switch (_msgid) {
            // Clearing the wait flag first lets openFadeInEndSpriteInitProcess, if it runs after
            // this, know the list must be built there.
            case Protocol.MSGID_REQ_PRESENT_BOX: // 선물함 목록
                isInitPresentListReqWait = false;

                // The connecting indicator is only shown if openFadeOutEndProcess ran while
                // waiting, so it is dismissed only when checkOpenConnecting reports it open.
                if (GameManager.getInstance().checkOpenConnecting()) {
                    GameManager.getInstance().pushConnecting();
                }

                if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) == true) {
                    // The list is replaced whole; if the sprites are not built yet,
                    // goListSpriteRefresh does nothing and sprite init builds them later.
                    presentList.clear();

                    presentList.addAll(Present.createListWithRecvData(_recvData));
                    goListSpriteRefresh();

                    UserData userData = UserData.getInstance();
                    userData.getMyLibraryData().resetNoticeRewardIdList();

                } else {
                    SNGUtil.logD(" requestPresentBox UNKNOWN ERROR ");
                    // A failed list fetch leaves nothing to show, so the error dialog's callback
                    // closes the popup.
                    GameManager.getInstance().popConError(this, "closeFade");
                }
                break;

            case Protocol.MSGID_REQ_RECV_PRESENT: // 선물 받기
                // recvBtnProcess always shows the connecting indicator before this response, so it
                // is dismissed without a check.
                GameManager.getInstance().pushConnecting();

                if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) == true) {
                    RecvPresentRes recvPresentRes = RecvPresentRes.createWithRecvData(_recvData);

                    if (recvPresentRes.getRecvPresentResult() == GameConst.RECV_PRESENT_RESULT_SUCCESS) { // 성공
                        // Runs while presentList still holds the received presents, because
                        // presentListRecvUpdate removes them next.
                        recvPresentRes.setPresntBoxParam(presentList);

                        presentListRecvUpdate(recvPresentRes.getRecvPresentList());

                        UserData.getInstance().distributionRecvPresentRes(recvPresentRes);

                        // Queues one result popup per received object; the OK dialog's callback
                        // presentRecvDialogClose plays the queue.
                        recvPresentPopUpPrep(recvPresentRes.getRecvPresentList());

                        GameManager.getInstance().popMsgDialogOk(null, "선물을 받았습니다.", this, "presentRecvDialogClose");


                    } else if (recvPresentRes.getRecvPresentResult() == GameConst.RECV_PRESENT_RESULT_RECVED) { // 이미 받은 선물
                        // Already-received uses the same close callback as success; the count-full
                        // case passes no callback, so the popup stays open with the box unchanged.
                        GameManager.getInstance().popMsgDialogOk(null, "그 선물은 이미 받았습니다.", this, "presentRecvDialogClose");

                    } else if (recvPresentRes.getRecvPresentResult() == GameConst.RECV_PRESENT_RESULT_CNTFULL) { // 보유한도초과
                        GameManager.getInstance().popMsgDialogOk(null, "보유 한도가 초과되어 선물을 받지 못했습니다.", null, null);

                    } else { // UNKNOWN ERROR
                        SNGUtil.logW(" requestRecvPresent recvPresentResult UNKNOWN ERROR ", _cause);
                        GameManager.getInstance().popConError(null, null);
                    }

                } else {
                    SNGUtil.logW(" requestRecvPresent UNKNOWN ERROR ", _cause);
                    GameManager.getInstance().popConError(null, null);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Linear scan that matches the selected object's getSameCheckSeq against each present's seq,
     * e.g. a selected card with seq 42 returns the present with seq 42. Returns null when nothing
     * is selected or no seq matches.
     */
    private Present getSelPresent() {
        GameObject go = getSelGameObject();

        if (go != null) {
            for(Present present : presentList) {

                if (go.getSameCheckSeq() == present.getPresentSeq()) {
                    return present;
                }
            }
        }

        return null;
    }

    /**
     * One GameObject per present, in presentList order, so card order follows server order.
     */
    private ArrayList<GameObject> getNowGoListFromPresentList() {
        ArrayList<GameObject> retGoList = new ArrayList<GameObject>();

        for(Present present : presentList) {
            retGoList.add(present.getGameObject());
        }

        return retGoList;
    }

    /**
     * After a rebuild, cards whose objects are already in the box are marked disabled again, so
     * the list stays consistent with the box contents.
     */
    private void goListSpriteRefresh() {
        if (goListSprite != null) {
            goListSprite.refresh(getNowGoListFromPresentList());
            goListSprite.setGameObjectCardDisable(boxBtnSprite.getBoxInGoList());
            syncStatusAndCardList();
        }
    }

    /**
     * The receive button stays visible in both states; the arrows are left to updateLRBtn when
     * closed and are forced hidden when open.
     */
    private void btnVisibleSet() {
        if (isBoxOpen == false) {
            detailBtn.setVisible(true);
            recvBtn.setVisible(true);
            disposeBtn.setVisible(false);

            goListSprite.updateLRBtn();

            attentWindowSprite.setVisible(true);
        } else {
            detailBtn.setVisible(false);
            recvBtn.setVisible(true);
            disposeBtn.setVisible(true);

            leftBtn.setVisible(false);
            rightBtn.setVisible(false);

            attentWindowSprite.setVisible(false);
        }
    }

    /**
     * True only once all four sprites used by touch handling have been built.
     */
    private boolean checkGoListAndBoxSprite() {
        if (goListSprite == null || boxBtnSprite == null || boxGoListSprite == null || boxCloseSprite== null) {
            return false;
        }
        return true;
    }

    private GameObject getSelGameObject() {
        GameObjectPageListSprite gopls = getOpenPageList();
        return (gopls == null) ? null : gopls.getSelectGameObject();
    }

    private void syncStatusAndCardList() {
        syncStatusAndCardList(getSelPresent());
    }

    /**
     * The detail button is enabled only when the present is a monster, because
     * selPresentDetailWindowOpen opens nothing for other objects; selected() gives the disabled
     * button its pressed look.
     */
    private void syncStatusAndCardList(Present _present) {
        if (presentStatusSprite != null) {
            presentStatusSprite.refresh(_present);
        }

        if(detailBtn != null && detailBtn.getVisible()) {
            if(null != _present && _present.getGameObject().isMonster()) {
                detailBtn.setIsEnabled(true);
                detailBtn.unselected();

            } else {
                detailBtn.setIsEnabled(false);
                detailBtn.selected();
            }
        }
    }

    private GameObjectPageListSprite getOpenPageList() {
        return ((isBoxOpen == false) ? goListSprite : boxGoListSprite);
    }

    /**
     * Takes the selected box card out of both the box and the box list and returns its card to the
     * main list. Emptying the box requests an auto-close instead of closing at once, because the
     * list may still be animating. Returns true only when it acted.
     */
    private boolean disposeProcess() {
        boolean result = false;

        if (isBoxOpen == true && checkPageListMove() == false) {
            GameObject disposeGo = boxGoListSprite.getSelectGameObject();

            boxBtnSprite.removeBox(disposeGo);
            boxGoListSprite.removeGameObject(disposeGo);

            goListSprite.gameObjectCardComeBack(disposeGo);

            if (boxBtnSprite.getBoxCnt() <= 0) {
                isBoxAutoClose = true;
            }

            result = true;
        }

        return result;
    }

    /**
     * With no list built, this reports not moving, so isBtnEnable is not blocked.
     */
    private boolean checkPageListMove() {
        GameObjectPageListSprite gopls = getOpenPageList();

        return (gopls == null) ? false : gopls.checkListMoving();
    }

    /**
     * The box list is rebuilt from the box contents on each open, so it shows everything added
     * since the last close.
     */
    private void boxOpen() {
        if (isBoxOpen == false) {
            isBoxOpen = true;

            boxGoListSprite.setVisible(true);
            boxGoListSprite.refresh(boxBtnSprite.getBoxInGoList());
            boxGoListSprite.openPageList(null, null);

            btnVisibleSet();
        }
    }

    /**
     * The flag clears at once, so touches go back to the main list during the close animation; the
     * box list stays visible and the buttons unchanged until boxCloseEnd.
     */
    private void boxClose() {
        if (isBoxOpen == true) {
            isBoxOpen = false;
            boxGoListSprite.closePageList(this, "boxCloseEnd");
        }
    }

    /**
     * Callback from closePageList: hides the box list, drops empty pages, then switches the
     * buttons back to closed-box mode.
     */
    public void boxCloseEnd() {
        boxGoListSprite.setVisible(false);
        boxGoListSprite.cleanupEmptyList();

        btnVisibleSet();
    }

    /**
     * Replaces any earlier drag card, draws the new one at 127 of 255 opacity above everything,
     * and starts the easing from the card's current position.
     */
    private void addTouchGoCard(GameObjectCardSprite _gocs, CGPoint _touchPos) {
        if (_gocs != null) {
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_OUT);

            removeTouchGoCard();
            touchGoCardSprite = _gocs;
            touchGoCardSprite.setOpacity(127);
            addChild(touchGoCardSprite, PBOX_S_Z_TOUCH_CARD);
            touchMoveCtrl.moveStart(touchGoCardSprite.getPosition());
        }
    }

    private void removeTouchGoCard() {
        if (touchGoCardSprite != null) {
            removeChild(touchGoCardSprite, true);
            touchGoCardSprite = null;
        }
    }

    /**
     * While the box is closed, the box button is told about the card's position on every move,
     * even when no card is being dragged.
     */
    private void movedTouchGoCard(CGPoint _pos) {
        if (touchGoCardSprite != null) {
            touchMoveCtrl.updateTargetPos(_pos);
        }

        if (isBoxOpen == false) {
            boxBtnSprite.touchMovedCardSprite(touchGoCardSprite);
        }
    }

    /**
     * With the box closed, a card dropped into a box with room stays there: dropResult 0 and
     * checkDistributionGOList true set isComeBackList false. If the box is full or the drop fails
     * without an error dialog, the card returns to the list. A full box also shows the count-full
     * dialog and removes the card from the box. With the box open, a card released inside the box
     * list returns there; a card released outside is disposed back to the main list.
     */
    private void endedTouchGoCard() {
        if (isBoxOpen == false) {
            boolean isComeBackList = true;

            // 1. 드래그한 카드가 선물함에,,,
            int dropResult = boxBtnSprite.touchEndedDropCardSprite(touchGoCardSprite);
            if (boxBtnSprite.dropResultErrorDialog(dropResult) == false) {

                if (dropResult == 0) { // 없다면,,,
                    // 2. 담을 공간이 있는지 체크한다
                    GameObject go = touchGoCardSprite.getGameObject();
                    if (GameObjectInfo.checkDistributionGOList(boxBtnSprite.getBoxInGoList()) == false) {
                        GameObjectInfo.popGOCntFullDialog(go, null, null);

                        boxBtnSprite.removeBox(go);

                    } else { // 공간이 있다면,,,
                        isComeBackList = false;
                    }
                }
            }

            if (isComeBackList == true) { // 드래그한 카드를 분배할 수 없다면,(박스에 없고, 따로 담기는 거 아님)
                if (touchGoCardSprite != null) {
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_BACK);
                    goListSprite.gameObjectCardComeBack(touchGoCardSprite.getGameObject());
                }
            }

        } else {
            if (touchGoCardSprite != null) {
                if (boxGoListSprite.isHitRect(touchGoCardSprite.getPosition()) == true) {
                    boxGoListSprite.gameObjectCardComeBack(touchGoCardSprite.getGameObject());
                } else {
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_BACK);
                    disposeProcess();
                }
            }
        }

        // The floating sprite is always removed; the card itself has already returned to a list or
        // stays in the box.
        removeTouchGoCard();
    }

    /**
     * Each frame the card moves by touchMoveCtrl's eased step toward the last touch position
     * rather than jumping to the finger.
     */
    private void updateTouchGoCardPos() {
        if (touchGoCardSprite != null) {
            touchGoCardSprite.setPosition(touchMoveCtrl.updateObjectPos(touchGoCardSprite.getPosition()));
        }
    }

    /**
     * Sends the seqs of everything in the box; the connecting indicator stays up until receiver
     * handles MSGID_REQ_RECV_PRESENT.
     */
    private void recvBtnProcess() {
        if (boxBtnSprite != null) {
            int cnt = boxBtnSprite.getBoxCnt();

            if (cnt <= 0) {
                boxBtnSprite.openBoxZeroError(null, null);

            } else {
                if (requestRecvPresent(boxBtnSprite.getSameCheckSeqList()) == false) {
                    GameManager.getInstance().popConError(null, null);

                } else {
                    GameManager.getInstance().popConnecting();
                }
            }
        }
    }

    /**
     * Returns true only when the request was built and posted without an exception; the exception
     * is swallowed and the caller shows the error.
     */
    private boolean requestRecvPresent(ArrayList<Long> _sendPresentSeqList) {
        SNGUtil.logD("requestRecvPresent " + _sendPresentSeqList.size());
        SNGUtil.logD("requestRecvPresent " + _sendPresentSeqList.toString());

        boolean isRequested = false;

        try {
            RequestRecvPresent requestRecvPresent = new RequestRecvPresent(_sendPresentSeqList);

            requestRecvPresent.postRequest();

            isRequested = true;
        } catch (Exception e) {

        }

        return isRequested;
    }

    /**
     * Removes every present whose seq appears in the received list, advancing i only when nothing
     * was removed, so no entry is skipped. Example: seqs [5,7,9] and received [7] keep 5, remove 7
     * without moving i, then keep 9. If anything was removed, the whole box is emptied, all cards
     * are re-enabled, both lists are rebuilt and the box closes.
     */
    public void presentListRecvUpdate(ArrayList<RecvPresent> _recvPresentList) {
        boolean isUpdate = false;

        for(int i = 0; i < presentList.size(); ) {
            boolean isFind = false;
            Present present = presentList.get(i);
            for(RecvPresent recvPresent : _recvPresentList) {
                if (present.getPresentSeq() == recvPresent.getPresentSeq()) {
                    isFind = true;
                    break;
                }
            }

            if (isFind) {
                presentList.remove(i);
                isUpdate = true;

            } else {
                i++;
            }
        }

        if (isUpdate) {
            boxBtnSprite.removeAllBox();
            boxGoListSprite.refresh(boxBtnSprite.getBoxInGoList());
            goListSprite.removeAllGameObjectDisableList();
            goListSpriteRefresh();

            boxClose();
        }
    }

    /**
     * Clears any earlier queue first so only this response's popups play.
     */
    public void recvPresentPopUpPrep(ArrayList<RecvPresent> _recvPresentList) {
        GameManager gm = GameManager.getInstance();

        gm.removeSeqPopUpList();
        for(RecvPresent recvPresent : _recvPresentList) {
            gm.addCompPopUpFromGameObject(recvPresent.getGameObject());
        }
    }

    /**
     * If playSeqPopUpList returns false, nothing will call the end callback, so it is called here
     * directly.
     */
    public void presentRecvDialogClose() {
        if (GameManager.getInstance().playSeqPopUpList(this, "presentRecvDialogCloseEnd") == false) {
            presentRecvDialogCloseEnd();
        }
    }

    /**
     * The popup closes itself once every present has been received.
     */
    public void presentRecvDialogCloseEnd() {
        if (presentList.size() <= 0) {
            closeFade();
        }
    }

    /**
     * Used by the detail button, which has no touch point, so the popup starts at screen center.
     */
    public void selPresentDetailWindowOpen() {
        selPresentDetailWindowOpen(GameConst.CGPointCenter);
    }

    /**
     * Only monster presents open a detail popup; for any other selection or none, nothing happens.
     */
    public void selPresentDetailWindowOpen(CGPoint _initPos) {
        Present selPresent = getSelPresent();

        if(null != selPresent && selPresent.getGameObject().isMonster() ) {
            GameManager.getInstance().popMonSPopUpWithoutLock(false, selPresent.getGameObject().getMonster(), _initPos, null,
                    null);
        }
        
    }
}
