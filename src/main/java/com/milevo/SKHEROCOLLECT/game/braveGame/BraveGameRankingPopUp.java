/*
 * Shows a paged brave game ranking in a fade-in popup, with 100 ranks fetched per server request
 * and 10 shown per page. After the fade-in, initGameParam builds the sprites and buttons once,
 * then goTopOrMyRank sends the first request while isInitDataWaitMode blocks input. receiver
 * passes a successful reply to recvBraveGaemRankingSuccess. That method trims the received list to
 * whole pages, picks the page to show, copies the send* request parameters into the current state
 * and redraws. Page buttons go through changePage, which redraws from the cached list when it
 * holds the target page and otherwise requests the block that contains it.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleAndBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameScrollListSprite;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestBraveGameRanking;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.FadeInPopUp;

import java.util.ArrayList;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

/**
 * bg ranking popup
 */
public class BraveGameRankingPopUp extends FadeInPopUp {
    /**
     * Number of ranking entries asked for in each request; at ten rows per page this covers ten
     * pages.
     */
    public static final int BGR_BGBPLIST_NUM_MAX = 100;
    /**
     * Page step that changePage uses when it moves the request window backward or forward.
     */
    public static final int BGR_ONE_REQ_PAGE_MAX = 10;

    public static final int BGR_MODE_INIT_DATA_WAIT = -1;
    public static final int BGR_MODE_BG_LIST = 0;
    public static final int BGR_MODE_BG_NO_LIST = 1;
    public static final int BGR_MODE_BG_RANK = 2;

    /**
     * Rows per page. It is also the number of reusable row sprites and the modulus used to align
     * ranks to page starts.
     */
    public static final int BGR_PAGE_ELEMENT_MAX = 10;
    /**
     * Number of pages the double-arrow buttons jump.
     */
    public static final int BGR_BIGLR_MOVEPAGE = 10;

    /**
     * Start index sent to ask for the block around the player's own rank.
     * recvBraveGaemRankingSuccess then opens the page holding the player, found by login sno.
     */
    public static final int STARTRANKINGIDX_MYRANK = 0;
    /**
     * Ranks are 1-based, so the top block starts at rank 1; getPageTopRankingIdx also falls back
     * to it for negative pages.
     */
    public static final int STARTRANKINGIDX_TOP = 1;

    private BraveGameKey bgk;
    private String name;
    private String openDateStr;
    private boolean isBraveGameEntry;

    /**
     * Guards initGameParam so the sprites and menus are built only once.
     */
    private boolean isGameParamInit;
    /**
     * True from the end of the fade-in until the first successful reply. It blocks input through
     * isBtnEnable and lets a connection error close the popup.
     */
    private boolean isInitDataWaitMode;
    private boolean isTopRank;
    /**
     * isSendTopRank, isSendFriend, sendStartRankingIdx and sendNextPage record the parameters of
     * the last posted request. Only a successful reply copies them into isTopRank, isFriend and
     * startRankingIdx, so a failed request leaves the shown state as it was.
     */
    private boolean isSendTopRank;
    private boolean isFriend;
    private boolean isSendFriend;
    private int sendStartRankingIdx;
    /**
     * First rank (1-based) held in bgbpList. After a reply with entries it is the first rank of a
     * page, e.g. 31 for page 3.
     */
    private int startRankingIdx;
    private int rankingIdxMax;
    private BraveGameBattlePlayer myBGPlayer;
    /**
     * Cached entries with contiguous ranks, starting at startRankingIdx.
     */
    private ArrayList<BraveGameBattlePlayer> bgbpList;
    private int sendNextPage;
    /**
     * page is the 0-based page shown and pageMax is the page of the highest rank the server
     * reported; both are -1 until the first reply.
     */
    private int page;
    private int pageMax;

    private CCSpriteEx bgSprite;
    private BraveGameRankingTitleSprite titleSprite;
    private CommonLineTitleAndBgSprite lineTitleBgSprite;

    private CommonBgSprite btmBgSprite;
    private GameScrollListSprite scrollListSprite;
    /**
     * The ten row sprites are reused for every page and refreshed rather than recreated.
     */
    private ArrayList<BraveGameRankingSprite> bgrSpriteList;

    private NumSprite pageNumSprite;

    private CCMenu headMenu;
    private CCMenu rankingMenu;
    private CCMenuItemImageEx topBtn;
    private CCMenuItemImageEx myBtn;
    private CCMenuItemImageEx leftBtn;
    private CCMenuItemImageEx rightBtn;
    private CCMenuItemImageEx bigLeftBtn;
    private CCMenuItemImageEx bigRightBtn;

    /**
     * Z orders passed to addChild; higher values draw above lower ones.
     */
    public static final int BGR_S_Z_BG = 0;
    public static final int BGR_S_Z_TITLE = 1;
    public static final int BGR_S_Z_MYSCORE = 2;
    public static final int BGR_S_Z_LINE_TITLE = 3;
    public static final int BGR_S_Z_LIST = 4;
    public static final int BGR_S_Z_PAGENUM = 5;
    public static final int BGR_S_Z_BTN = 6;

    /**
     * Tags set on the menu items; onClickBraveGameRanking switches on them to tell the buttons
     * apart.
     */
    public static final int BGR_BTN_TOP = 0;
    public static final int BGR_BTN_MY = 1;
    public static final int BGR_BTN_FRIEND = 2;
    public static final int BGR_BTN_ALL = 3;
    public static final int BGR_BTN_LEFT = 4;
    public static final int BGR_BTN_RIGHT = 5;
    public static final int BGR_BTN_BIGLEFT = 6;
    public static final int BGR_BTN_BIGRIGHT = 7;

    // brave game ranking pop up
    public static BraveGameRankingPopUp nodeWithBraveGameKey(BraveGameKey _bgk, String _name, String _openDateStr,
            boolean _isBraveGameEntry) {
        BraveGameRankingPopUp obj = new BraveGameRankingPopUp();
        // Passes the key's id and number, and initWithBraveGameParam builds a fresh key from them.
        obj.initWithBraveGameParam(_bgk.getBraveGameId(), _bgk.getBraveGameNo(), _name, _openDateStr, _isBraveGameEntry);

        return obj;
    }

    public void initWithBraveGameParam(int _braveGameId, int _braveGameNo, String _name, String _openDateStr,
            boolean _isBraveGameEntry) {
        // Only stores the parameters and resets state. The sprite fields stay null until
        // initGameParam runs after the fade-in.
        this.bgk = BraveGameKey.BGKeyMake(_braveGameId, _braveGameNo);
        this.name = _name;
        this.openDateStr = _openDateStr;
        this.isBraveGameEntry = _isBraveGameEntry;

        this.isGameParamInit = false;
        this.isInitDataWaitMode = false;
        this.isTopRank = false;
        this.isSendTopRank = false;
        this.isFriend = false;
        this.isSendFriend = false;
        this.sendStartRankingIdx = STARTRANKINGIDX_MYRANK;
        this.startRankingIdx = STARTRANKINGIDX_MYRANK;
        this.rankingIdxMax = 0;
        this.myBGPlayer = new BraveGameBattlePlayer();
        this.bgbpList = new ArrayList<BraveGameBattlePlayer>();
        this.sendNextPage = -1;
        this.page = -1;
        this.pageMax = -1;

        this.bgSprite = null;
        this.titleSprite = null;
        this.lineTitleBgSprite = null;
        this.btmBgSprite = null;
        this.scrollListSprite = null;
        this.bgrSpriteList = new ArrayList<BraveGameRankingSprite>();
        this.pageNumSprite = null;
        this.headMenu = null;
        this.rankingMenu = null;
        this.topBtn = null;
        this.myBtn = null;
        this.leftBtn = null;
        this.rightBtn = null;
        this.bigLeftBtn = null;
        this.bigRightBtn = null;
    }

    @Override
    public void openInitProcess() {
        super.openInitProcess();
    }

    @Override
    public void openFadeInEndSpriteInitProcess() {
        super.openFadeInEndSpriteInitProcess();
        // The UI is built first so the reply handler has sprites to fill. isInitDataWaitMode is
        // raised before the request so input stays blocked until data arrives. The first request
        // asks for the player's own rank, and goTopOrMyRank turns it into a top request for a
        // player without an entry.
        initGameParam();
        this.isFriend = false;
        this.isInitDataWaitMode = true;
        this.goTopOrMyRank(false);
    }

    public void initGameParam() {
        if (false == this.isGameParamInit) {
            this.isGameParamInit = true;
            GameManager gm = GameManager.getInstance();

            // bg
            this.bgSprite = gm.createCommonBg5Sprite();
            addChild(bgSprite, BGR_S_Z_BG);

            // title
            this.titleSprite = BraveGameRankingTitleSprite.nodeWithStr(this.name, this.openDateStr, true);
            this.titleSprite.setPosition(gm.getTopBgTitlePos(), true);
            addChild(this.titleSprite, BGR_S_Z_TITLE);

            // line title bg
            this.lineTitleBgSprite = CommonLineTitleAndBgSprite
                    .nodeWithParam("순위", 354, CGPoint.ccp(160, 46), true);
            addChild(this.lineTitleBgSprite, BGR_S_Z_LINE_TITLE);

            // bottom line bg
            this.btmBgSprite = CommonBgSprite.nodeWithBlack(true);
            this.btmBgSprite.setNoOpacity();
            this.btmBgSprite.changeScale(320, 2);
            this.btmBgSprite.setPosition(160, 47, true);
            addChild(this.btmBgSprite, BGR_S_Z_LINE_TITLE);

            // scroll list sprite
            CGPoint initPos = CGPoint.ccp(160, 225);
            float scrollAreaH = 354;
            // The scroll list starts empty and receives the filled rows on each
            // updateBgrSpriteList. Vertical scrolling is turned off here and again after each list
            // reset.
            this.scrollListSprite = GameScrollListSprite.nodeWithParam(new ArrayList<CCSpriteEx>(), true, initPos, 480,
                    scrollAreaH, 4, true);
            addChild(this.scrollListSprite, BGR_S_Z_LIST);
            this.scrollListSprite.setVerticalScrollEnable(false);

            // Row sprites are created with no player and are not added as children here; only rows
            // holding data are handed to the scroll list.
            for (int i = 0; i < BGR_PAGE_ELEMENT_MAX; i++) {
                BraveGameRankingSprite bgrs = BraveGameRankingSprite.nodeWithBGBattlePlayer(null, false);
                this.bgrSpriteList.add(bgrs);
            }

            // page num sprite
            this.pageNumSprite = NumSprite.nodeWithNumType(12, true);
            this.pageNumSprite.setPosition(160, 23, true);
            this.pageNumSprite.setAnchorPoint(0.5f, 0.5f);
            addChild(this.pageNumSprite, BGR_S_Z_PAGENUM);
            // The page number stays hidden until a page with entries is shown.
            this.pageNumSprite.setVisible(false);

            // menu
            this.headMenu = gm.createHeaderBackToPopUp(this, this, "onClickBack");
            // The header back button calls onClickBack by name.
            ccMenuSetTouchEnabled(GameManager.getHeaderBackToPopUpKey(), true);

            // menu btn
            this.topBtn = CCMenuItemImageEx.item("ips_t_bt_toprank_nbtn.png", "ips_t_bt_toprank_pbtn.png", null, this,
                    "onClickBraveGameRanking", true);
            this.myBtn = CCMenuItemImageEx.item("ips_t_bt_myrank_nbtn.png", "ips_t_bt_myrank_pbtn.png", null, this,
                    "onClickBraveGameRanking", true);
            this.leftBtn = CCMenuItemImageEx.item("ips_t_bt_r1_nbtn.png", "ips_t_bt_r1_pbtn.png", null, this,
                    "onClickBraveGameRanking", true);
            this.rightBtn = CCMenuItemImageEx.item("ips_t_bt_r1_nbtn.png", "ips_t_bt_r1_pbtn.png", null, this,
                    "onClickBraveGameRanking", true);
            this.bigLeftBtn = CCMenuItemImageEx.item("ips_t_bt_r2_nbtn.png", "ips_t_bt_r2_pbtn.png", null, this,
                    "onClickBraveGameRanking", true);
            this.bigRightBtn = CCMenuItemImageEx.item("ips_t_bt_r2_nbtn.png", "ips_t_bt_r2_pbtn.png", null, this,
                    "onClickBraveGameRanking", true);

            // The top and my buttons share one position, and updateRankTypeBtnView shows exactly
            // one of them.
            this.topBtn.setPosition(154, 421, true);
            this.myBtn.setPosition(154, 421, true);
            this.leftBtn.setPosition(85, 23, true);
            this.rightBtn.setPosition(235, 23, true);
            this.bigLeftBtn.setPosition(29, 23, true);
            this.bigRightBtn.setPosition(291, 23, true);

            this.topBtn.setTag(BGR_BTN_TOP);
            this.myBtn.setTag(BGR_BTN_MY);
            this.leftBtn.setTag(BGR_BTN_LEFT);
            this.rightBtn.setTag(BGR_BTN_RIGHT);
            this.bigLeftBtn.setTag(BGR_BTN_BIGLEFT);
            this.bigRightBtn.setTag(BGR_BTN_BIGRIGHT);

            // The left arrows reuse the right-arrow images, flipped horizontally.
            this.leftBtn.setScaleX(-1);
            this.bigLeftBtn.setScaleX(-1);

            this.rankingMenu = CCMenu.menu(this.topBtn, this.myBtn,
                    this.leftBtn, this.rightBtn, this.bigLeftBtn, this.bigRightBtn);
            addCCMenu(rankingMenu, "rankingMenu", BGR_S_Z_BTN);

            // The arrows stay hidden until updateLRBtnView runs after the first reply.
            this.leftBtn.setVisible(false);
            this.rightBtn.setVisible(false);
            this.bigLeftBtn.setVisible(false);
            this.bigRightBtn.setVisible(false);

            updateRankTypeBtnView();
        }
    }

    @Override
    public void topPopupNotice(BasePopUp _popup) {
        GameManager gm = GameManager.getInstance();
        // If a connection error pops up while the first data is still pending, this popup closes
        // because it has nothing to show.
        if (gm.popLayerIsConError(_popup)) {
            if (this.isInitDataWaitMode) {
                closeFade();
            }
        }
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        boolean result = true;

        // While input is blocked the touch is refused; otherwise it is forwarded to the scroll
        // list in GL coordinates.
        if (false == isBtnEnable()) {
            result = false;
        }
        else {
            // scroll list sprite
            if (null != this.scrollListSprite) {
                CGPoint touchPoint = SNGUtil.getGLLocation(event);
                this.scrollListSprite.touchBegan(touchPoint);
            }
        }

        return result;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        boolean result = true;

        if (false == isBtnEnable()) {
            result = false;
        }
        else {
            // scroll list sprite
            if (null != this.scrollListSprite) {
                CGPoint touchPoint = SNGUtil.getGLLocation(event);
                this.scrollListSprite.touchMoved(touchPoint);
            }
        }

        return result;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        boolean result = true;

        if (false == isBtnEnable()) {
            result = false;
        }
        else {
            // scroll list sprite
            if (null != this.scrollListSprite) {
                CGPoint touchPoint = SNGUtil.getGLLocation(event);
                // touchEnded yields the row that was tapped, and null means no row was chosen. The
                // cast relies on updateBgrSpriteList putting only BraveGameRankingSprite rows into
                // the list.
                BraveGameRankingSprite touchBgrSprite = (BraveGameRankingSprite) this.scrollListSprite
                        .touchEnded(touchPoint);

                if (null != touchBgrSprite) {
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

                    // Opens a detail popup for the tapped player, placed at the touch point.
                    BraveGameRankingWindowPopUp popUp = BraveGameRankingWindowPopUp
                            .nodeWithRankingBGBPParam(this.bgk, touchBgrSprite.getBgBattlePlayer(), touchPoint);

                    GameManager gm = GameManager.getInstance();
                    gm.popLayerNoSamePop(popUp, null, null);
                }
            }
        }

        return result;
    }

    @Override
    public boolean onClickBackKey() {
        boolean isContinue = false;

        // While input is blocked, this reports true and does nothing else. Otherwise it closes
        // only when the header back button is visible.
        if (!isBtnEnable()) {
            isContinue = true;
        }
        else {
            if (null != this.headMenu) {
                CCNode menuBackBtn = this.headMenu.getChildByTag(GameManager.HEADERBTN_BACK);
                if (null != menuBackBtn) {
                    if (menuBackBtn.getVisible()) {
                        this.closeSelf();
                        isContinue = false;
                    }
                }
            }
        }
        return isContinue;
    }

    @Override
    public boolean isBtnEnable() {
        // Adds the initial data wait to the inherited check, so every button and touch is ignored
        // until the first ranking reply.
        return super.isBtnEnable() && !this.isInitDataWaitMode;
    }

    public void onClickBack(Object sender) {
        if (!isBtnEnable()) {
            // nop
        }
        else {
            // isBtnDone is held true while the handler runs and cleared afterward.
            isBtnDone = true;

            this.closeFade();

            isBtnDone = false;
        }
    }
    public void onClickBraveGameRanking(Object sender) {
        if (!isBtnEnable()) {
            // nop
        }
        else {
            isBtnDone = true;

            CCMenuItemImageEx tempBtn = (CCMenuItemImageEx) sender;
            // The friend case logs in first and then calls goLineFriendRank by name. Arrow cases
            // pass raw targets that changePage clamps; e.g. a big left from page 3 asks for -7,
            // which becomes page 0.
            switch (tempBtn.getTag()) {
                case BGR_BTN_TOP:
                {
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                    this.goTopOrMyRank(true);
                }
                    break;
                case BGR_BTN_MY:
                {
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                    this.goTopOrMyRank(false);
                }
                    break;
                case BGR_BTN_FRIEND:
                {
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                    HSPManager.getInstance().hspLoginAndExecuteProcess(this, "goLineFriendRank");
                }
                    break;
                case BGR_BTN_ALL:
                {
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                    this.goFriendOrAllRank(false);
                }
                    break;

                case BGR_BTN_LEFT:
                {
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
                    this.changePage(this.page - 1);
                }
                    break;

                case BGR_BTN_BIGLEFT:
                {
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
                    this.changePage(this.page - BGR_BIGLR_MOVEPAGE);
                }
                    break;
                case BGR_BTN_RIGHT:
                {
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
                    this.changePage(this.page + 1);
                }
                    break;
                case BGR_BTN_BIGRIGHT:
                {
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
                    this.changePage(this.page + BGR_BIGLR_MOVEPAGE);
                }
                    break;
                default:
                    break;
            }

            isBtnDone = false;
        }
    }

    @Override
    public void updateProcess(float dt) {
    }

    @Override
    public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
        switch (_msgid) {
            case Protocol.MSGID_REQ_BRAVEGAME_RANKING:
            {
                GameManager gm = GameManager.getInstance();
                // pushConnecting pairs with the popConnecting in requestBraveGaemRanking and runs
                // for both success and failure.
                gm.pushConnecting();
                if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
                    recvBraveGaemRankingSuccess(_recvData);
                }
                else {
                    // A failure shows a connection error; topPopupNotice then closes this popup if
                    // the first data never arrived.
                    gm.popConError(_cause);
                }

            }
                break;
            default:
                break;
        }
    }

    // views
    public void updateRankTypeBtnView() {
        // Exactly one of the two buttons is shown. The my button appears only while the top
        // ranking is shown and the player has an entry; otherwise the top button appears.
        this.topBtn.setVisible(false);
        this.myBtn.setVisible(false);
        if (this.isTopRank) {
            if (this.isBraveGameEntry) {
                this.myBtn.setVisible(true);
            }
            else {
                this.topBtn.setVisible(true);
            }
        }
        else {
            this.topBtn.setVisible(true);
        }

        if (this.isFriend) {
        }
    }

    public void updatePageElementView() {
        if (this.bgbpList.size() <= 0) {
            this.pageNumSprite.setVisible(false);
        } else {
            this.pageNumSprite.setVisible(true);
            // Pages are 0-based internally, so page 0 is shown as 1.
            this.pageNumSprite.setNum(this.page + 1);
        }

        updateLRBtnView();
    }

    public void updateLRBtnView() {
        this.leftBtn.setVisible(true);
        this.rightBtn.setVisible(true);
        this.bigLeftBtn.setVisible(true);
        this.bigRightBtn.setVisible(true);
        // The left pair is hidden on the first page and the right pair on the last page, so when
        // pageMax is 0 all four stay hidden.
        if (this.page <= 0) {
            this.leftBtn.setVisible(false);
            this.bigLeftBtn.setVisible(false);
        }
        if (this.page >= this.pageMax) {
            this.rightBtn.setVisible(false);
            this.bigRightBtn.setVisible(false);
        }
    }

    public void updateBgrSpriteList() {
        // Finds the offset of the current page within bgbpList; e.g. startRankingIdx 31 gives
        // startPage 3, and page 5 gives offset 20, the rows for ranks 51 to 60.
        int startPage = getPageFromRankingIdx(this.startRankingIdx);
        int idx = (this.page - startPage) * BGR_PAGE_ELEMENT_MAX;

        ArrayList<CCSpriteEx> viewSpriteList = new ArrayList<CCSpriteEx>();
        // Rows past the end of the list are refreshed with null and left out of the view, so a
        // short final page shows fewer rows.
        for (int roopCnt = 0; roopCnt < this.bgrSpriteList.size(); roopCnt++, idx++) {
            BraveGameRankingSprite bgrs = this.bgrSpriteList.get(roopCnt);
            if (idx < this.bgbpList.size()) {
                BraveGameBattlePlayer bgbp = this.bgbpList.get(idx);
                bgrs.refresh(bgbp);
                viewSpriteList.add(bgrs);
            } else {
                bgrs.refresh(null);
            }
        }
        this.scrollListSprite.resetListSprite(viewSpriteList);
        this.scrollListSprite.setVerticalScrollEnable(false);

        updatePageElementView();
        updateLRBtnView();
    }

    public void changePage(int _nextPage) {
        {
            int nextPage = _nextPage;

            // The target is clamped to 0..pageMax, and nothing happens if it equals the current
            // page.
            if (nextPage < 0) {
                nextPage = 0;
            } else if (this.pageMax < nextPage) {
                nextPage = this.pageMax;
            }

            if (this.page != nextPage) {
                // next page is in?
                int startPage = getPageFromRankingIdx(this.startRankingIdx);
                // startPage..lastPage is the range of pages the cached list covers.
                int lastPage = getLastPageFromRankingIdx(this.startRankingIdx, this.bgbpList);

                // If the target page is cached, the page is redrawn with no request.
                if ((startPage <= nextPage) && (nextPage <= lastPage)) {
                    // req pass
                    this.page = nextPage;
                    updateBgrSpriteList();
                } else {
                    int nextReqPage = 0;
                    // next page is old
                    if (nextPage < startPage) {
                        nextReqPage = startPage - BGR_ONE_REQ_PAGE_MAX;
                        while (true) {
                            if (nextPage < nextReqPage) {
                                nextReqPage -= BGR_ONE_REQ_PAGE_MAX;
                            } else {
                                break;
                            }
                        }
                    }
                    // next page is new
                    else {
                        nextReqPage = startPage + BGR_ONE_REQ_PAGE_MAX;
                        while (true) {
                            if (nextPage > (nextReqPage + BGR_ONE_REQ_PAGE_MAX)) {
                                nextReqPage += BGR_ONE_REQ_PAGE_MAX;
                            } else {
                                break;
                            }
                        }
                    }

                    int nextStartRankingIdx = getPageTopRankingIdx(nextReqPage);
                    // The current top and friend modes are kept. The target page goes along as
                    // sendNextPage, and the reply handler clamps it into the pages actually
                    // received.
                    requestBraveGaemRanking(nextPage, this.isTopRank, this.isFriend, nextStartRankingIdx);
                }
            }
        }
    }

    public void goTopOrMyRank(boolean _isTopRank) {
        // When top is asked for and the cache already starts at rank 1, page 0 is shown locally.
        // changePage(0) finds it cached because startRankingIdx 1 gives startPage 0.
        if (_isTopRank && (this.startRankingIdx == STARTRANKINGIDX_TOP) && (this.bgbpList.size() > 0)) {
            // no need req
            this.isTopRank = _isTopRank;
            changePage(0);
            updateRankTypeBtnView();
        } else {
            boolean isLocalSendTopRank = _isTopRank;
            // A player without an entry always gets the top ranking, even when my rank was asked
            // for.
            if (!this.isBraveGameEntry) {
                // no profile
                isLocalSendTopRank = true;
            }

            int sridx = STARTRANKINGIDX_MYRANK;
            if (isLocalSendTopRank) {
                sridx = STARTRANKINGIDX_TOP;
            }

            // Page 0 is requested here, but for a my-rank request the reply handler picks the page
            // from the player's position instead.
            requestBraveGaemRanking(0, isLocalSendTopRank, this.isFriend, sridx);
        }
    }

    public void goFriendOrAllRank(boolean _isFriend) {
        // Acts only on a real switch. It sends the current top or my mode with the new friend
        // flag, starting at the player's rank or at the top for a player without an entry.
        if (this.isFriend != _isFriend) {
            int sridx = STARTRANKINGIDX_MYRANK;
            if (!this.isBraveGameEntry) {
                // no profile
                sridx = STARTRANKINGIDX_TOP;
            }

            requestBraveGaemRanking(0, this.isTopRank, _isFriend, sridx);
        }
    }

    public void goLineFriendRank() {
        HSPManager hspManager = HSPManager.getInstance();

        // The friend ranking is requested only when isKakaoLinkageAndLaunch returns true.
        if (hspManager.isKakaoLinkageAndLaunch()) {
            goFriendOrAllRank(true);
        }
    }

    // req, recv
    public void requestBraveGaemRanking(int _sendNextPage, boolean _isTopRank, boolean _isLineFriend, int _startRankingIdx) {
        try {
            RequestBraveGameRanking req = new RequestBraveGameRanking(
                    this.bgk.getBraveGameId(),
                    this.bgk.getBraveGameNo(),
                    _isLineFriend,
                    _startRankingIdx,
                    BGR_BGBPLIST_NUM_MAX);

            req.postRequest();

            // The send* fields are set only after postRequest returns. If building or posting the
            // request throws, the catch shows an error and they keep their old values.
            this.sendNextPage = _sendNextPage;
            this.isSendTopRank = _isTopRank;
            this.isSendFriend = _isLineFriend;
            this.sendStartRankingIdx = _startRankingIdx;

            GameManager.getInstance().popConnecting();
        }
        catch (Exception ex) {
            GameManager.getInstance().popConError(ex);
        }
    }

    public void recvBraveGaemRankingSuccess(JSONObject _recvData) {
        // If the keys are missing, rankingIdxMax defaults to 0, which gives pageMax 0, and
        // startRankingIdx defaults to 1.
        int recvRankingIdxMax = _recvData.optInt("rankingIdxMax", 0);
        ArrayList<BraveGameBattlePlayer> myBGBPList = BraveGameBattlePlayer
                .createListWithRecvData(_recvData, "myBGBPList");

        int recvStartRankingIdx = _recvData.optInt("startRankingIdx", 1);
        ArrayList<BraveGameBattlePlayer> rankingBGBPList = BraveGameBattlePlayer.createListWithRecvData(_recvData, "rankingBGBPList");

        {
            this.pageMax = getPageFromRankingIdx(recvRankingIdxMax);
            int nextRecvStartRankingIdx = recvStartRankingIdx;

            // Drops leading entries until the start is the first rank of a page (1 modulo 10).
            // E.g. start 25 drops ranks 25 to 30 and leaves start 31. The loop also stops if the
            // list empties.
            while (true) {
                if (((nextRecvStartRankingIdx % BGR_PAGE_ELEMENT_MAX) != 1)
                        && (rankingBGBPList.size() > 0)) {
                    rankingBGBPList.remove(0);
                    nextRecvStartRankingIdx += 1;
                } else {
                    break;
                }
            }

            int listLastRankingIdx = getListLastRankingIdx(nextRecvStartRankingIdx, rankingBGBPList);

            // If the list ends before the final page, a trailing partial page is dropped; e.g. 94
            // entries lose 4 and keep 90. A list that reaches the final page keeps its partial
            // page.
            if (this.pageMax > getPageFromRankingIdx(listLastRankingIdx)) {
                for (int i = rankingBGBPList.size(); (i % BGR_PAGE_ELEMENT_MAX) != 0
                        && (rankingBGBPList.size() > 0); i--) {
                    rankingBGBPList.remove(rankingBGBPList.size() - 1);
                }
            }

            // For a my-rank request, the page shown is the one holding the row whose sno matches
            // the login sno, otherwise the first received page. E.g. start 31 with the player at
            // position 14 gives rank 45, which is page 4.
            if (this.sendStartRankingIdx == STARTRANKINGIDX_MYRANK) {
                UserData uData = UserData.getInstance();
                int idx = 0;
                int userRankingIdx = -1;

                for (BraveGameBattlePlayer bgbp : rankingBGBPList) {
                    if (uData.getLoginSno().equals(bgbp.sno())) {
                        userRankingIdx = (nextRecvStartRankingIdx + idx);
                        break;
                    }
                    ++idx;
                }

                if (userRankingIdx == -1) {
                    this.page = getPageFromRankingIdx(nextRecvStartRankingIdx);
                } else {
                    this.page = getPageFromRankingIdx(userRankingIdx);
                }
            } else {
                // For other requests the wanted page is clamped into the received range; e.g.
                // pages 10 to 19 received and page 25 wanted gives 19.
                int recvStartPage = getPageFromRankingIdx(nextRecvStartRankingIdx);
                int recvLastPage = getLastPageFromRankingIdx(nextRecvStartRankingIdx, rankingBGBPList);

                if (this.sendNextPage < recvStartPage) {
                    this.page = recvStartPage;
                }
                else if (recvLastPage < this.sendNextPage) {
                    this.page = recvLastPage;
                }
                else {
                    this.page = this.sendNextPage;
                }
            }

            // The request parameters become the current state only here, after a successful reply.
            this.isTopRank = this.isSendTopRank;
            this.isFriend = this.isSendFriend;
            this.startRankingIdx = nextRecvStartRankingIdx;
            this.rankingIdxMax = recvRankingIdxMax;
            this.isInitDataWaitMode = false;
        } /* 데이터 설정 */

        {
            {
                // An empty myBGBPList resets the player's own data; otherwise the first entry is
                // copied.
                if (myBGBPList.size() <= 0) {
                    this.myBGPlayer.resetParam();
                }
                else {
                    this.myBGPlayer.setParam(myBGBPList.get(0));
                }
            }
            {
                // The cache is replaced, not merged, so it matches the startRankingIdx set above.
                this.bgbpList.clear();
                this.bgbpList.addAll(rankingBGBPList);
            }

            updateBgrSpriteList();
            updateRankTypeBtnView();
        } /* ui 설정 */
    }

    public int getListLastRankingIdx(int _startRankingIdx, ArrayList<BraveGameBattlePlayer> _bgbpList) {
        // The last rank is start + size - 1, and an empty list yields the start itself; e.g. start
        // 31 with 90 entries gives 120.
        return (_bgbpList.size() > 0) ? (_startRankingIdx + (_bgbpList.size() - 1)) : _startRankingIdx;
    }

    public int getPageFromRankingIdx(int _rankingIdx) {
        // Ranks 1 to 10 map to page 0, 11 to page 1 and 120 to page 11. Any value at or below 0,
        // including the my-rank index 0, maps to page 0.
        return (_rankingIdx <= 0) ? 0 : ((_rankingIdx - 1) / BGR_PAGE_ELEMENT_MAX);
    }

    public int getLastPageFromRankingIdx(int _startRankingIdx, ArrayList<BraveGameBattlePlayer> _bgbpList) {
        // Page of the last rank in the list; e.g. start 31 with 90 entries gives rank 120, which
        // is page 11.
        int result = getPageFromRankingIdx(getListLastRankingIdx(_startRankingIdx, _bgbpList));

        return result;
    }

    public int getPageTopRankingIdx(int _page) {
        // Inverse of getPageFromRankingIdx for page starts; e.g. page 2 gives rank 21.
        return (_page < 0) ? STARTRANKINGIDX_TOP : ((_page * BGR_PAGE_ELEMENT_MAX) + 1);
    }

    // get, set..
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpenDateStr() {
        return openDateStr;
    }

    public void setOpenDateStr(String openDateStr) {
        this.openDateStr = openDateStr;
    }
}
