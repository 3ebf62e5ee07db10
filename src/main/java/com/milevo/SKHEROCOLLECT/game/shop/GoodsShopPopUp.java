/*
 * Lists the shop's goods as a scrollable column of buttons and drives a purchase from tap to
 * server reply. openFadeInEndSpriteInitProcess builds the sprites once the fade-in ends. A tapped
 * goods button goes through goodsSelectProcess, which checks capacity and opens a GoodsBuyPopUp.
 * That popup calls back goodsBuyProcess, which posts the request, and receiver applies the result.
 * selectGoodsId and selectBuyCnt carry the chosen goods and count from selection to request and
 * reply. viewBuyCnt decides the count every list button is refreshed with.
 */
package com.milevo.SKHEROCOLLECT.game.shop;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleAndBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameScrollListSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.item.Item;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestGoodsBuy;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.info.ItemInfo;
import com.milevo.SKHEROCOLLECT.info.ShopInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.GoodsMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.ItemMast;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.FadeInPopUp;

import java.util.ArrayList;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class GoodsShopPopUp extends FadeInPopUp {
    private static final int GSHOP_BTN_COINSHOP = 0;

    private static final int GSHOP_BTN_CNT1     = 1;
    private static final int GSHOP_BTN_CNT5     = 2;
    private static final int GSHOP_BTN_CNT10    = 3;

    /**
     * Z orders for addChild, where a higher value draws above a lower one, so the buttons sit over
     * the list, status and background.
     */
    private static final int GSHOP_S_Z_BG = 0;
    private static final int GSHOP_S_Z_TITLE = 2;
    private static final int GSHOP_S_Z_LINE_TITLE = 3;
    private static final int GSHOP_S_Z_LIST = 4;
    private static final int GSHOP_S_Z_STATUS = 5;
    private static final int GSHOP_S_Z_BTN = 6;

    /**
     * Starts at 0 so the first changeViewBuyCnt(1) at the end of setup is not skipped as a repeat
     * and does refresh the list.
     */
    private int viewBuyCnt = 0;

    // 이쪽 영역은 Goods 구입시 선택한 상품이랑 버튼 수의 정보가 나와야 한다.
    private int selectGoodsId = 0;
    private int selectBuyCnt = 0;

    private CCSpriteEx bgSprite = null;
    private CommonTitleSprite titleSprite = null;
    private CommonLineTitleAndBgSprite lineTitleAndBgSprite = null;
    private PayCoinStatusSprite payCoinSprite = null;
    private GameScrollListSprite goodsScrollSprite = null;

    private CCMenu headMenu = null;
    private CCMenu gShopMenu = null;

    private CCMenuItemImageEx coinShopBtn = null;

    /**
     * Factory: construct, then reset all state; the sprites themselves are only built later, in
     * openFadeInEndSpriteInitProcess.
     */
    public static GoodsShopPopUp nodeWithGoods() {
        GoodsShopPopUp gsp = new GoodsShopPopUp();

        gsp.initWithGoods();

        return gsp;
    }

    private void initWithGoods() {
        viewBuyCnt = 0;
        selectGoodsId = 0;
        selectBuyCnt = 0;

        bgSprite = null;
        titleSprite = null;
        lineTitleAndBgSprite = null;
        payCoinSprite = null;
        goodsScrollSprite = null;

        headMenu = null;
        gShopMenu = null;
        coinShopBtn = null;
    }

    @Override
    public void openInitProcess() {
        super.openInitProcess();
    }

    @Override
    public void prevRemoveListProcess() {
        super.prevRemoveListProcess();
    }

    @Override
    public void openFadeInEndSpriteInitProcess() {
        super.openFadeInEndSpriteInitProcess();

        GameManager gameManager = GameManager.getInstance();

        // GSHOP_BTN_CNT1 has the value 1, so the list is first built for single purchases,
        // matching the count set by changeViewBuyCnt at the end.
        int initBuyCnt = GSHOP_BTN_CNT1;

        bgSprite = gameManager.createCommonBgSprite();
        addChild(bgSprite, GSHOP_S_Z_BG);

        titleSprite = gameManager.getTopBgTitleSprite("\uc544\uc774\ud15c \uc0c1\uc810");
        addChild(titleSprite, GSHOP_S_Z_TITLE);

        lineTitleAndBgSprite = CommonLineTitleAndBgSprite.nodeWithParam("\uc0c1\ud488 \ubaa9\ub85d",
                384.0f, CGPoint.ccp(160.0f, 00.0f), true);
        addChild(lineTitleAndBgSprite, GSHOP_S_Z_LINE_TITLE);

        payCoinSprite = PayCoinStatusSprite.nodeWithMyPayCoin(false, true);
        payCoinSprite.setPosition(106.0f, 421.0f, true);
        addChild(payCoinSprite, GSHOP_S_Z_STATUS);

        CGPoint initPos = CGPoint.ccp(160.0f, 192.0f);
        float scrollAreaH = 358.0f;
        float clipingAreaH = 384.0f;

        // The list is built from every goods master entry at the initial count; its 358 scroll
        // height is smaller than the 384 clipping height set below.
        goodsScrollSprite = GameScrollListSprite.nodeWithParam(createGoodsButtonSpriteList(initBuyCnt),
                true, initPos, 320.0f, scrollAreaH, 5.0f, true);
        addChild(goodsScrollSprite, GSHOP_S_Z_LIST);

        goodsScrollSprite.useCliping(320.0f, clipingAreaH);

        goodsScrollSprite.addScrollBar();

        // The header's back button calls closeFade on this popup; onClickBackKey looks the button
        // up in headMenu by tag.
        headMenu = gameManager.createHeaderBackToPopUp(this, this, "closeFade");
        headMenu.setIsTouchEnabled(true);

        coinShopBtn = CCMenuItemImageEx.item("ips_sh_it_01_nbtn.png", "ips_sh_it_01_pbtn.png",
                null, this, "onClickGoodsShop", true);
        coinShopBtn.setPosition(261.0f, 421.0f, true);
        coinShopBtn.setTag(GSHOP_BTN_COINSHOP);

        // Only the coin-shop button is placed in this menu; its tag picks the case in
        // onClickGoodsShop.
        gShopMenu = CCMenu.menu(coinShopBtn);
        addCCMenu(gShopMenu, "gShopMenu", GSHOP_S_Z_BTN);

        changeViewBuyCnt(initBuyCnt);
    }

    @Override
    public void topPopupNotice(BasePopUp _popup) {
        super.topPopupNotice(_popup);

        // Re-reads the coin balance whenever another popup reports to this one, since purchases
        // made elsewhere can change it.
        payCoinSprite.refresh();
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // While buttons are disabled, touches are not claimed; otherwise every touch is forwarded
        // to the scroll list and claimed.
        if( isBtnEnable() == false ) {
            return false;
        }

        CGPoint glPoint = SNGUtil.getGLLocation(event);

        if( goodsScrollSprite != null ) {
            goodsScrollSprite.touchBegan(glPoint);
        }

        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if( isBtnEnable() == false ) {
            return false;
        }

        CGPoint glPoint = SNGUtil.getGLLocation(event);

        if( goodsScrollSprite != null ) {
            goodsScrollSprite.touchMoved(glPoint);
        }

        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if( isBtnEnable() == false ) {
            return false;
        }

        CGPoint glPoint = SNGUtil.getGLLocation(event);

        if( goodsScrollSprite != null ) {
            // touchEnded returns a non-null sprite only when the touch ended on a list entry;
            // every entry is a GoodsButtonSprite, so the cast holds.
            GoodsButtonSprite selectSprite = (GoodsButtonSprite)goodsScrollSprite.touchEnded(glPoint);

            if( selectSprite != null ) {
                GameSoundManager.playSe(3001);

                goodsSelectProcess(selectSprite.getGoodsId(), selectSprite.getBuyCnt(), glPoint);
            }
        }

        return true;
    }

    @Override
    public boolean onClickBackKey() {
        // When buttons are disabled the key is reported as handled; otherwise it closes only if
        // the header's back button exists and is visible, and returns false either way.
        if( isBtnEnable() == false ) {
            return true;
        }

        if(   headMenu != null ) {
            // tag 2 is the header's back button
            CCNode attendNode = headMenu.getChildByTag(2);

            if( attendNode != null && attendNode.getVisible() == true ) {
                closeFade();
            }
        }

        return false;
    }

    @Override
    public void updateProcess(float _dt) {
        // Runs every frame so list entries scrolled out of the clipped area have their visibility
        // updated.
        if( goodsScrollSprite != null ) {
            goodsScrollSprite.updateScrollSpriteVisible();
        }
    }

    @Override
    public boolean isBtnEnable() {
        return super.isBtnEnable();
    }

    public void onClickGoodsShop(Object _sender) {
        if( isBtnEnable() == false ) {
            return;
        }
        // isBtnDone is held true while the click is handled and cleared at the end.
        isBtnDone = true;

        CCMenuItemImageEx tempItem = (CCMenuItemImageEx)_sender;

        switch( tempItem.getTag() ) {
            case  GSHOP_BTN_COINSHOP:
                GameSoundManager.playSe(3001);

                GameManager.getInstance().popPayCoinShop();
                break;

            // Tags 1 to 3 switch the count shown on every goods button to 1, 5 or 10; a repeat of
            // the current count leaves the list as it is.
            case  GSHOP_BTN_CNT1:
                changeViewBuyCnt(1);
                GameSoundManager.playSe(3003);
                break;

            case  GSHOP_BTN_CNT5:
                changeViewBuyCnt(5);
                GameSoundManager.playSe(3003);
                break;

            case  GSHOP_BTN_CNT10:
                changeViewBuyCnt(10);
                GameSoundManager.playSe(3003);
                break;

            default:
                break;
        }
        isBtnDone = false;
    }

    @Override
    public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
        switch (_msgid) {
            // Replies with id 102 are parsed as goods-buy results; other ids are ignored.
            case 102:
                // Called on every reply, matching the popConnecting made when goodsBuyProcess sent
                // the request.
                GameManager.getInstance().pushConnecting();

                if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) == true) {
                    GoodsBuyRes res = GoodsBuyRes.createWithRecvData(_recvData);

                    if( ShopInfo.checkBuyResultSuccess(res.getBuyResult()) == true ) {
                        // On success the user data is updated from the reply first, so the coin
                        // status and list refreshes below read the new values.
                        UserData.getInstance().updateGoodsBuy(res);

                        payCoinSprite.refresh();
                        refreshGoodsScrollSprite();

                        // The message takes the goods name for %s and the bought count for %d.
                        String buyGoodsStr = String.format("%s\ub97c %d\uac1c \uad6c\uc785\ud588\uc2b5\ub2c8\ub2e4.",
                                ShopInfo.getGoodsName(res.getGoodsId()), res.getBuyCnt());

                        GameManager.getInstance().popMsgDialogOk(null, buyGoodsStr, null, null);
                    } else {
                        // 1: not enough currency
                        if( res.getBuyResult() == 1 ) {
                            // The goods id comes from selectGoodsId, stored when the buy popup
                            // opened, not from the reply; an unknown id falls back to the
                            // connection error.
                            GoodsMast tempGoodsMast = ShopInfo.getGoodsMast(selectGoodsId);
                            if( tempGoodsMast != null ) {
                                int goodsObjectType = ShopInfo.shopPriceTypeToGOType(tempGoodsMast.getPriceType());

                                // The reply's remaining amount is stored under the game-object
                                // type of the goods' price currency, then both displays are
                                // refreshed before the shortage dialog opens.
                                GameObjectInfo.updateGoValue(goodsObjectType, res.getRestValue());

                                payCoinSprite.refresh();
                                refreshGoodsScrollSprite();

                                GameObjectInfo.popGOCntShortDialog(goodsObjectType, 0, null, null);
                            } else {
                                GameManager.getInstance().popConError(null, null);
                            }
                        // 2: no room for the goods
                        } else if( res.getBuyResult() == 2 ) {
                            this.popGoodsFullError(selectGoodsId);
                        } else {
                            GameManager.getInstance().popConError(null, null);
                        }
                    }
                } else {
                    SNGUtil.logD(" requestRecvGoods UNKNOWN ERROR ");
                    GameManager.getInstance().popConError(null, null);
                }
                break;

            default:
                break;
        }
    }

    /// GOODS 상점 리스트 관련 처리
    private boolean changeViewBuyCnt(int _buyCnt) {
        // Returns false and skips the refresh when the count is unchanged; returns true after
        // storing the new count and refreshing every button.
        if( viewBuyCnt == _buyCnt ) {
            return false;
        }
        viewBuyCnt = _buyCnt;

        refreshGoodsScrollSprite();

        return true;
    }

    /**
     * Builds one button per goods master entry, in the order of ShopInfo's sorted list; an empty
     * master list gives an empty list.
     */
    public ArrayList<GoodsButtonSprite> createGoodsButtonSpriteList(int _buyCnt) {
        ArrayList<GoodsButtonSprite> retList = new ArrayList<GoodsButtonSprite>();

        ArrayList<GoodsMast> goodsMastList = ShopInfo.getGoodsMastSortList();

        for( GoodsMast goodsMast : goodsMastList ) {
            GoodsButtonSprite tempSprite = GoodsButtonSprite.nodeWithGoodsMast(goodsMast, _buyCnt, false);

            retList.add(tempSprite);
        }

        return retList;
    }

    /**
     * Every button is refreshed from its current goods master and viewBuyCnt, so changed prices or
     * holdings show after a purchase or a count switch.
     */
    public void refreshGoodsScrollSprite() {
        if( goodsScrollSprite != null ) {
            ArrayList<CCSpriteEx> spriteList = goodsScrollSprite.getSpriteList();

            for( CCSpriteEx tempSprite : spriteList ) {
                GoodsButtonSprite goodsButtonSprite = (GoodsButtonSprite)tempSprite;
                goodsButtonSprite.refresh(ShopInfo.getGoodsMast(goodsButtonSprite.getGoodsId()), viewBuyCnt);
            }
        }
    }

    /**
     * Returns null when the goods id is unknown or the goods' game object is not an item;
     * otherwise returns the item master of that object.
     */
    public ItemMast goodsIdToItemMast(int _goodsId) {
        ItemMast itemMast = null;
        GameObject tempGO = null;

        GoodsMast goodsMast = ShopInfo.getGoodsMast(_goodsId);
        if( goodsMast == null ) {
            tempGO = null;
        } else {
            tempGO = GameObject.createWithGOParam(goodsMast.getGameObjectType(),
                    goodsMast.getGameObjectId(), goodsMast.getGameObjectCnt(), null);
        }

        if( tempGO != null && tempGO.isItem() == true ) {
            itemMast = ItemInfo.getItemMast(tempGO.getGameObjectId());
        }

        return itemMast;
    }

    public void goodsSelectProcess(int _goodsId, int _buyCnt, CGPoint _openPos) {
        ArrayList<GameObject> buyGOList = ShopInfo.getBuyGameObjectList(_goodsId, _buyCnt);

        // Nothing to buy for this goods and count, so no popup opens.
        if( buyGOList.size() <= 0 ) {
            return;
        }

        // 분배만 확인
        if( GameObjectInfo.checkDistributionGOList(buyGOList) == false ) {
            this.popGoodsFullError(_goodsId);
        } else {
            ItemMast itemMast = goodsIdToItemMast(_goodsId);

            // item type 14: repository frame expansion
            if( itemMast != null && itemMast.getItemType() == 14 ) {
                UserData inst = UserData.getInstance();

                // Starts from the current frame maximum plus what this purchase adds. Example:
                // maximum 900, param1 10 and a buy count of 5 give 950.
                int repoCnt = inst.getRepositoryMaxFrameCnt() + itemMast.getItemParam1() * _buyCnt;

                // Adds frames still held as unused items of the same type; itemMast is reused here
                // for each held item. Example: 6 held items with param1 10 raise 950 to 1010,
                // which is over 999 and opens the full error.
                for (Item item : inst.getMyItemData().getItemList()) {
                    itemMast = ItemInfo.getItemMast(item.getItemId());
                    if (itemMast != null && itemMast.getItemType() == 14) {
                        repoCnt += itemMast.getItemParam1() * item.getItemCnt();
                    }
                }

                if (repoCnt > 999) {
                    popGoodsFullError(_goodsId);
                    return;
                }
            }

            // The buy popup calls goodsBuyProcess on this object when the player confirms.
            GoodsBuyPopUp buyNotice = GoodsBuyPopUp.nodeWithGoodsBuyParam(_goodsId, _buyCnt, this, "goodsBuyProcess", _openPos);

            // The selection is stored only if the popup actually opened, so goodsBuyProcess and
            // receiver use the goods that was confirmed.
            if( GameManager.getInstance().popLayerNoSamePop(buyNotice) == true ) {
                selectGoodsId = _goodsId;
                selectBuyCnt = _buyCnt;
            }
        }
    }

    /**
     * Shows the full dialog for the goods' game object, or a connection error when the goods id is
     * unknown.
     */
    public void popGoodsFullError(int _goodsId) {
        GoodsMast goodsMast = ShopInfo.getGoodsMast(_goodsId);
        if( goodsMast != null ) {
            GameObjectInfo.popGOCntFullDialog(goodsMast.getGameObjectType(), goodsMast.getGameObjectId(),
                    null, null);
        } else {
            GameManager.getInstance().popConError(null, null);
        }
    }

    /**
     * Sends the purchase with the stored selection and shows the connecting state until receiver
     * handles the reply.
     */
    public void goodsBuyProcess() {
        RequestGoodsBuy request = new RequestGoodsBuy(selectGoodsId, selectBuyCnt);
        request.postRequest();

        GameManager.getInstance().popConnecting();
    }
}
