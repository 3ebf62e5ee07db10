/*
 * A fade-in popup where the player picks the attack deck to take into battle. openInitProcess
 * checks whether the player's monster list must be fetched first. If so, the popup stays in wait
 * mode and receiver resumes it once MSGID_REQ_MON_LIST succeeds; otherwise it starts at once.
 * deckSelectModeStart leaves wait mode and starts the fade-in, and openFadeInEndSpriteInitProcess
 * then builds the backgrounds, the deck seat and status sprites, the header and the button menu.
 * Deck buttons change selectDeckNo and refresh the sprites. The battle button passes selectDeckNo
 * to the caller's selector. While waiting, isBtnEnable is false, so touches, back key and buttons
 * are ignored.
 */
package com.milevo.SKHEROCOLLECT.game.deck;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleAndBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.info.DeckInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.FadeInPopUp;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class BattleDeckSelectPopUp extends FadeInPopUp {

    // 전투덱 선택 팝업
    private static final int BDS_S_Z_BG = 0;
    /**
     * Z orders rise from background to buttons, so the button menu is drawn above every other
     * layer added here.
     */
    private static final int BDS_S_Z_TITLE = 1;
    private static final int BDS_S_Z_LINE_TITLE = 2;
    private static final int BDS_S_Z_POLE = 3;
    private static final int BDS_S_Z_STATUS = 4;
    private static final int BDS_S_Z_SEAT = 5;
    private static final int BDS_S_Z_CMT = 6;
    private static final int BDS_S_Z_BTN = 7;
    /**
     * Tags tell the two kinds of menu item apart in the shared click handler. All six deck buttons
     * share tag 0, so the deck number is read from the button itself.
     */
    private static final int BDS_BTN_SEL_DECK = 0;
    private static final int BDS_BTN_BATTLE = 1;

    /**
     * Callback target and method name invoked with the chosen deck number when the battle button
     * is pressed on a non-empty deck.
     */
    private Object       deckSelTar;
    private String       deckSelSel;
    /**
     * Callback invoked by headBackBtnProcess after the popup starts closing; both are null when
     * built through nodeWithMenuBtn.
     */
    private Object       backBtnTar;
    private String       backBtnSel;
    /**
     * Header style: 0 from nodeWithMenuBtn and 2 from nodeWithBackBtn; only 2 builds the
     * back-button header.
     */
    private int          headerBtn;
    /**
     * Deck currently shown and sent to battle; it starts as the equipped deck and changes only
     * through changeSelectDeckNo.
     */
    private int          selectDeckNo;
    /**
     * True from construction until deckSelectModeStart runs. While true, input is blocked and a
     * connection error closes the popup.
     */
    private boolean      isMonListWaitMode;
    private boolean isHelperSelect;

    private CCSpriteEx          bgSprite;
    private CommonTitleSprite         titleSprite;
    private CommonLineTitleAndBgSprite   deckSelLineTitleBgSprite;
    private CommonBgSprite        leftPoleSprite;
    private CommonBgSprite        rightPoleSprite;
    private CommonBgSprite        btmBgSprite;
    private CCLabelEx           commentLabel;
    private DeckSeatSprite      deckSeatSprite;
    private DeckStatusSprite      deckStatusSprite;
    private CCMenu              headMenu;
    private CCMenu              bDSelectMenu;
    private DeckSelectBtn       autoDeckBtn;
    private DeckSelectBtn       deck1Btn;
    private DeckSelectBtn       deck2Btn;
    private DeckSelectBtn       deck3Btn;
    private DeckSelectBtn       deck4Btn;
    private DeckSelectBtn       deck5Btn;
    private CCMenuItemImageEx          battleBtn;

    /**
     * Builds the popup with the main-menu header and no back callback.
     */
    public static BattleDeckSelectPopUp nodeWithMenuBtn(boolean _isHelperSelect, Object _deckSelTar, String _deckSelSel)
    {
        BattleDeckSelectPopUp obj = new BattleDeckSelectPopUp();
        obj.initWithParam(_isHelperSelect, 0, _deckSelTar, _deckSelSel, null, null);
        return obj;
    }

    /**
     * Builds the popup with a back-button header whose press runs the given back callback.
     */
    public static BattleDeckSelectPopUp nodeWithBackBtn(boolean _isHelperSelect,Object _deckSelTar, String _deckSelSel, Object _backBtnTar, String _backBtnSel)
    {
        BattleDeckSelectPopUp obj = new BattleDeckSelectPopUp();
        obj.initWithParam(_isHelperSelect, 2, _deckSelTar, _deckSelSel, _backBtnTar, _backBtnSel);
        return obj;
    }

    private void initWithParam(boolean _isHelperSelect, int _headerBtn, Object _deckSelTar, String _deckSelSel, Object _backBtnTar, String _backBtnSel)
    {
        isHelperSelect = _isHelperSelect;
        headerBtn = _headerBtn;
        deckSelTar = _deckSelTar;
        deckSelSel = _deckSelSel;
        backBtnTar = _backBtnTar;
        backBtnSel = _backBtnSel;
        // Starting in wait mode lets the guard in deckSelectModeStart pass exactly once, whichever
        // path triggers it.
        isMonListWaitMode = true;

        // Views start null so the null checks in openFadeInEndSpriteInitProcess create them on
        // first build.
        bgSprite = null;
        titleSprite = null;
        deckSelLineTitleBgSprite = null;
        leftPoleSprite = null;
        rightPoleSprite = null;
        btmBgSprite = null;
        commentLabel = null;
        deckSeatSprite = null;
        deckStatusSprite = null;
        headMenu = null;
        bDSelectMenu = null;
        autoDeckBtn = null;
        deck1Btn = null;
        deck2Btn = null;
        deck3Btn = null;
        deck4Btn = null;
        deck5Btn = null;
        battleBtn = null;
        selectDeckNo = 0;
    }

    public BattleDeckSelectPopUp()
    {
        super();
    }

    @Override
    public void openInitProcess()
    {
        super.openInitProcess();
        // The fade-in does not run here; it starts only when deckSelectModeStart calls
        // openFadeInStart.
        fadeSprite.stopAllActions();
        UserData userData = UserData.getInstance();
        // When the list must be requested, a failed request shows a connection error at once.
        // While wait mode is on, topPopupNotice then closes this popup. Otherwise a connecting
        // indicator is shown and receiver handles the response.
        if (userData.checkNeedMyMonsterListReq())
        {
            isMonListWaitMode = true;
            if (userData.needMyMonsterListReq() == false)
            {
                GameManager.getInstance().popConError(null);
            }
            else
            {
                GameManager.getInstance().popConnecting();
            }
        }
        else
        { //있는경우
            // The list is already loaded, so deck selection begins immediately.
            deckSelectModeStart();
        }
    }

    @Override
    public void openFadeInEndSpriteInitProcess()
    {
        super.openFadeInEndSpriteInitProcess();

        GameManager gm = GameManager.getInstance();
        UserData userData = UserData.getInstance();
        // Passing true asks the deck data for the equipped deck, which becomes the initial
        // selection.
        selectDeckNo = userData.getMyDeckData().getEquipDeckNo(true);
        Deck deck = userData.getMyDeckData().getDeck(selectDeckNo);
        //공통 배경 스프라이트
        bgSprite = gm.createCommonBgSprite();
        addChild(bgSprite, BDS_S_Z_BG);
        //공통 타이틀 스프라이트
        titleSprite = gm.getTopBgTitleSprite("공격 덱 선택");
        addChild(titleSprite, BDS_S_Z_TITLE);
        //덱이름 스프라이트
        deckSelLineTitleBgSprite = CommonLineTitleAndBgSprite.nodeWithParam(DeckInfo.getDeckName(selectDeckNo), 418.0f, CGPoint.ccp(160.0f, 0.0f), true);
        addChild(deckSelLineTitleBgSprite, BDS_S_Z_LINE_TITLE);

        //기둥
        leftPoleSprite = CommonBgSprite.nodeWithBlack(true);
        leftPoleSprite.setNoOpacity();
        leftPoleSprite.changeScale(8.0f, 412.0f);
        // The 8-wide pole centred at x 4 spans 0 to 8, and the right pole at 316 spans 312 to 320,
        // framing a 320-wide screen. The bottom bar at y 4 likewise spans 0 to 8.
        leftPoleSprite.setPosition(4.0f, 212.0f, true);
        addChild(leftPoleSprite, BDS_S_Z_POLE);

        rightPoleSprite = CommonBgSprite.nodeWithBlack(true);
        rightPoleSprite.setNoOpacity();
        rightPoleSprite.changeScale(8.0f, 412.0f);
        rightPoleSprite.setPosition(320 - 4.0f, 214.0f, true);
        addChild(rightPoleSprite, BDS_S_Z_POLE);

        btmBgSprite = CommonBgSprite.nodeWithBlack(true);
        btmBgSprite.setNoOpacity();
        btmBgSprite.changeScale(320.0f, 8.0f);
        btmBgSprite.setPosition(160.f, 4.0f, true);
        addChild(btmBgSprite, BDS_S_Z_POLE);

        //코멘트
        commentLabel = CCLabelEx.labelWithStringHiraW3("배틀에서 사용할 덱을 선택하세요", 12.0f, true);
        commentLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 160.f, 200.0f, 0.5f, 0.5f, true);
        addChild(commentLabel, BDS_S_Z_CMT);
        //DeckSeatSprite
        if(deckSeatSprite == null){
            deckSeatSprite = DeckSeatSprite.nodeWithDeckMonsterList(true, selectDeckNo, deck.getDeckMonsterList(), true);
            deckSeatSprite.setPosition(160.0f, 312.0f, true);
            addChild(deckSeatSprite, BDS_S_Z_SEAT);
        }else{
            deckSeatSprite.refreshDeckMonster(deck.getDeckMonsterList());
        }

        if(deckStatusSprite==null){
            deckStatusSprite = DeckStatusSprite.nodeWithDeckMonsterList(deck.getDeckMonsterList(), true);
            deckStatusSprite.setPosition(160.0f, 154.0f, true);
            addChild(deckStatusSprite, BDS_S_Z_STATUS);

        }else{
            deckStatusSprite.refreshStatus(deck.getDeckMonsterList());
        }

        //헤더 메뉴
        if (headerBtn == 2)
        {
            headMenu = gm.createHeaderBackToPopUp(this, this, "headBackBtnProcess");
        }
        else
        {
            headMenu = gm.createHeaderMenuToPopUp(this);
        }
        headMenu.setIsTouchEnabled(true);

        //덱 버튼
        autoDeckBtn = DeckSelectBtn.itemFromDeckNo(0, this, "onClickBattleDeckSelect", true);
        deck1Btn = DeckSelectBtn.itemFromDeckNo(1, this, "onClickBattleDeckSelect", true);
        deck2Btn = DeckSelectBtn.itemFromDeckNo(2, this, "onClickBattleDeckSelect", true);
        deck3Btn = DeckSelectBtn.itemFromDeckNo(6, this, "onClickBattleDeckSelect", true);
        deck4Btn = DeckSelectBtn.itemFromDeckNo(7, this, "onClickBattleDeckSelect", true);
        deck5Btn = DeckSelectBtn.itemFromDeckNo(8, this, "onClickBattleDeckSelect", true);
        battleBtn = CCMenuItemImageEx.item("ips_bd_04_nbtn.png", "ips_bd_04_pbtn.png", null, this, "onClickBattleDeckSelect", true);

        // Home x positions step by 54 from 25 to 295 (25 + 5 × 54), centred on x 160 since 25 +
        // 295 = 320.
        autoDeckBtn.regHomePosition(CGPoint.ccp(25.0f, 16.0f), true);
        deck1Btn.regHomePosition(CGPoint.ccp(79.0f, 16.0f), true);
        deck2Btn.regHomePosition(CGPoint.ccp(133.0f, 16.0f), true);
        deck3Btn.regHomePosition(CGPoint.ccp(187.0f, 16.0f), true);
        deck4Btn.regHomePosition(CGPoint.ccp(241.0f, 16.0f), true);
        deck5Btn.regHomePosition(CGPoint.ccp(295.0f, 16.0f), true);
        battleBtn.setPosition(160, 87, true);

        autoDeckBtn.setTag(BDS_BTN_SEL_DECK);
        deck1Btn.setTag(BDS_BTN_SEL_DECK);
        deck2Btn.setTag(BDS_BTN_SEL_DECK);
        deck3Btn.setTag(BDS_BTN_SEL_DECK);
        deck4Btn.setTag(BDS_BTN_SEL_DECK);
        deck5Btn.setTag(BDS_BTN_SEL_DECK);
        battleBtn.setTag(BDS_BTN_BATTLE);

        // All seven items go into one menu registered as "bDSelectMenu", the name cleanup and
        // finalize use to remove it.
        bDSelectMenu = CCMenu.menu(autoDeckBtn, deck1Btn, deck2Btn, deck3Btn, deck4Btn, deck5Btn, battleBtn);
        addCCMenu(bDSelectMenu, "bDSelectMenu", BDS_S_Z_BTN);
        // False is passed through for the initial placement. The title is also refreshed to the
        // equipped deck's name.
        setBtnEnableFromSelectDeckNo(false);
    }

    @Override
    public void popPopupNotice(BasePopUp _popup)
    {
    }

    @Override
    public void topPopupNotice(BasePopUp _popup)
    {
        GameManager gm = GameManager.getInstance();

        // A connection error closes the popup only while still waiting for the monster list. After
        // deck selection has started, errors leave it open.
        if (gm.popLayerIsConError(_popup))
        {
            //내 몬스터 리스트 읽기 에러인 경우 자신을 닫음.
            if (isMonListWaitMode == true)
            {
                closeSelf();
            }
        }
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
        // Touches go to the seat sprite only once input is enabled and the sprite exists.
        // Returning true claims every touch, enabled or not.
        if (isBtnEnable() == true)
        {
            if(deckSeatSprite != null){
                CGPoint glLocation = SNGUtil.getGLLocation(event);
                deckSeatSprite.touchBegan(glLocation);
            }
        }
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event)
    {
        if (isBtnEnable() == true)
        {

        }
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {
        if (isBtnEnable() == true)
        {
            if(deckSeatSprite != null){
                CGPoint glLocation = SNGUtil.getGLLocation(event);
                deckSeatSprite.touchEnded(glLocation);
            }
        }
        return true;
    }

    @Override
    public boolean onClickBackKey()
    {
        // Returning true while input is disabled reports the back key as consumed. When enabled,
        // the result is false even after delegating to a header button.
        boolean isKey = false;

        if (isBtnEnable() == false)
        {
            isKey = true;
        }
        else
        {
            if (headMenu != null)
            {
                CCNode backBtn = headMenu.getChildByTag(GameManager.HEADERBTN_BACK);
                CCNode ropeBtn = headMenu.getChildByTag(GameManager.HEADERBTN_MAIN);

                // A visible back button takes priority over the main header button when both are
                // present.
                if (backBtn != null && backBtn.getVisible() == true)
                { //백버튼 이동
                    headBackBtnProcess(backBtn);
                }
                else if (ropeBtn != null && ropeBtn.getVisible() == true)
                { //헤더 메뉴 버튼
                    GameManager.getInstance().getCurrentLayer().onClickHeader(ropeBtn);
                }
            }
        }
        return isKey;
    }

    @Override
    public void updateProcess(float dt)
    {

    }

    @Override
    public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause)
    {
        switch (_msgid)
        {
            case Protocol.MSGID_REQ_MON_LIST:
                // Responses arriving after wait mode ends are ignored, so a late or repeated reply
                // cannot restart the fade-in.
                if (isMonListWaitMode == true)
                {
                    GameManager.getInstance().pushConnecting();

                    if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) == true)
                    {
                        deckSelectModeStart();
                    }
                    else
                    {
                        GameManager.getInstance().popConError(_cause);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isBtnEnable()
    {
        // Buttons stay disabled until the base popup allows input and the monster list has
        // arrived.
        return (super.isBtnEnable() == true && isMonListWaitMode == false);
    }

    public void onClickBattleDeckSelect(Object sender)
    {
        if (isBtnEnable() == true)
        {
            // isBtnDone is held true only for the duration of this click and reset before
            // returning.
            isBtnDone = true;
            CCMenuItem item = (CCMenuItem) sender;
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

            switch (item.getTag())
            {
                case BDS_BTN_SEL_DECK:
                {
                    DeckSelectBtn deckSelBtn = (DeckSelectBtn) item;
                    changeSelectDeckNo(deckSelBtn.getDeckNo());
                }
                break;
                case BDS_BTN_BATTLE:
                {
                    UserData userData = UserData.getInstance();
                    // An empty deck shows a dialog instead of calling back. In both branches the
                    // popup stays open.
                    if (userData.getMyDeckData().checkEmptyDeck(selectDeckNo) == false)
                    {
                        if (deckSelTar != null && deckSelSel != null)
                        {
                            // The parameter type is declared as Integer.class, so the target
                            // method must take an Integer rather than an int.
                            SNGUtil.performSelector(deckSelTar, deckSelSel, new Class[]{Integer.class}, new Object[]{(Integer) selectDeckNo});
                        }
                    }
                    else
                    {
                        GameManager.getInstance().popMsgDialogOk(null, "덱이 비어서 배틀을 할 수 없습니다.\n다른 덱을 선택하세요.", null, null);
                    }
                }
                break;
            }
            isBtnDone = false;
        }
    }

    //덱 선택 모드 시작
    private void deckSelectModeStart()
    {
        // The guard makes repeated calls harmless: only the first turns off wait mode and starts
        // the fade-in.
        if (isMonListWaitMode == true)
        {
            isMonListWaitMode = false;
            openFadeInStart();
        }
    }

    private void refreshTitleSprite()
    {
        if (deckSelLineTitleBgSprite != null)
        {
            deckSelLineTitleBgSprite.refreshTitleMsg(DeckInfo.getDeckName(selectDeckNo));
        }
    }

    /**
     * Refreshes the title and hands the selected deck number and the move flag to each of the six
     * deck buttons.
     */
    public void setBtnEnableFromSelectDeckNo(boolean _isBtnMove)
    {
        refreshTitleSprite();

        autoDeckBtn.setPosFromSelDeckNo(selectDeckNo, _isBtnMove);
        deck1Btn.setPosFromSelDeckNo(selectDeckNo, _isBtnMove);
        deck2Btn.setPosFromSelDeckNo(selectDeckNo, _isBtnMove);
        deck3Btn.setPosFromSelDeckNo(selectDeckNo, _isBtnMove);
        deck4Btn.setPosFromSelDeckNo(selectDeckNo, _isBtnMove);
        deck5Btn.setPosFromSelDeckNo(selectDeckNo, _isBtnMove);
    }

    public void changeSelectDeckNo(int _nextDeckNo)
    { //같은 덱이 아니며, 덱 타입이 1인 경우
        // Clicking the deck already selected, or a deck whose type is not 1, changes nothing; only
        // the click sound plays. For example, pressing deck 1 while deck 1 is shown leaves
        // selectDeckNo at 1.
        if (selectDeckNo != _nextDeckNo && DeckInfo.getDeckTypeFromDeckNo(_nextDeckNo) == 1)
        {
            UserData userData = UserData.getInstance();
            selectDeckNo = _nextDeckNo;
            setBtnEnableFromSelectDeckNo(true);
            
            Deck deck = userData.getMyDeckData().getDeck(selectDeckNo);
            // The seat and status sprites are built in the same pass as the buttons, so they exist
            // whenever a deck button can be clicked.
            deckSeatSprite.refreshDeckMonster(deck.getDeckMonsterList());
            deckStatusSprite.refreshStatus(deck.getDeckMonsterList());
        }
    }

    public void headBackBtnProcess(Object sender)
    {
        // Closing starts before the callback runs, so the callback sees a popup already fading
        // out.
        closeFade();

        if (backBtnTar != null && backBtnSel != null)
        {
            SNGUtil.performSelector(backBtnTar, backBtnSel);
        }
    }

    @Override
    public void cleanup(){
        // Removing the named menu and dropping the callback targets releases references to the
        // callers. The selector strings are kept.
        super.cleanup();
        removeCCMenu("bDSelectMenu");
        deckSelTar = null;
        backBtnTar = null;
    }
    
    @Override
    public void finalize() throws Throwable {
        // Repeats the cleanup teardown in case the object is collected without cleanup having run.
        removeCCMenu("bDSelectMenu");
        deckSelTar = null;
        backBtnTar = null;
        super.finalize();
    }

	/**
	 * The helper-select flag is only stored and exposed here; no logic in this class reads it.
	 */
	public boolean isHelperSelect() {
		return isHelperSelect;
	}

	public void setHelperSelect(boolean isHelperSelect) {
		this.isHelperSelect = isHelperSelect;
	}
}
