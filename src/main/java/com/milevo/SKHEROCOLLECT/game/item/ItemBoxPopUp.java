/*
 * Shows a fade-in popup listing the user's items as pageable game-object cards, with a status
 * panel for the selected card. Fields are only nulled at creation; every sprite is built once the
 * fade-in ends, and the touch and sync code null-checks them until then. Touches, the per-frame
 * update and the buttons keep the status panel matched to the list selection. Opening a selected
 * item shows the item detail popup, which calls back useEndItemProcess so the card can be
 * refreshed or removed. If the item list request is still pending at open, a connecting indicator
 * is shown and the tutorial check waits until receiver gets the list.
 */
package com.milevo.SKHEROCOLLECT.game.item;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectPageListSprite;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.popup.FadeInPopUp;

import java.util.ArrayList;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class ItemBoxPopUp extends FadeInPopUp {
	/**
	 * Z orders for the children; higher values are drawn above lower ones.
	 */
	private static final int ITEMBOX_S_Z_BG = 0;
	private static final int ITEMBOX_S_Z_BG_TITLE = 1;
	private static final int ITEMBOX_S_Z_FOOTER_BG = 2;
	private static final int ITEMBOX_S_Z_STATUS = 3;
	private static final int ITEMBOX_S_Z_LIST = 4;
	private static final int ITEMBOX_S_Z_BTN = 5;

	/**
	 * Tags set on the three buttons and matched by the switch in onClickItemBox.
	 */
	public static final int ITEMBOX_BTN_USE = 0;
	public static final int ITEMBOX_BTN_LEFT = 1;
	public static final int ITEMBOX_BTN_RIGHT = 2;

	/**
	 * Creation only resets fields; the visible components are made in
	 * openFadeInEndSpriteInitProcess.
	 */
	public static ItemBoxPopUp nodeWithMyItemList() {
		ItemBoxPopUp res = new ItemBoxPopUp();
		res.initWithMyItemList();
		return res;
	}

	private CCSpriteEx bgSprite;
	private CommonTitleSprite titleSprite;
	private CommonBgSprite btmBlackBgSprite;

	private ItemStatusSprite itemStatusSprite; // 아이템 상태 스프라이트.
	private GameObjectPageListSprite goPageListSprite; // 게임 오브젝트 페이지리스트.

	private CCMenu headMenu;
	private CCMenu itemBoxMenu; // 버튼 메뉴 (사용, 좌우 페이지)

	private CCMenuItemImageEx useBtn;
	private CCMenuItemImageEx leftBtn;
	private CCMenuItemImageEx rightBtn;

	public void initWithMyItemList() {
		isItemListWait = false;
		isItemBoxTutorial = false;

		// component
		bgSprite = null;
		titleSprite = null;
		btmBlackBgSprite = null;
		itemStatusSprite = null;
		goPageListSprite = null;

		headMenu = null;
		itemBoxMenu = null;

		useBtn = null;
		leftBtn = null;
		rightBtn = null;
	}

	@Override
	public void openInitProcess() {
		super.openInitProcess();
	}

	@Override
	public void prevRemoveListProcess() {
		super.prevRemoveListProcess();
		TutorialInfo.closeTutorialItemBox();
	}

	@Override
	public void openFadeInEndSpriteInitProcess() {
		super.openFadeInEndSpriteInitProcess();

		GameManager gm = GameManager.getInstance();
		UserData userData = UserData.getInstance();

		// The tutorial flag is read once per opening and can later be cleared by
		// itemBoxOpenEndProcess.
		isItemBoxTutorial = userData.getIsTutorialItemBox();

		// 1. BG Sprite
		bgSprite = gm.createCommonBgSprite();
		this.addChild(bgSprite, ITEMBOX_S_Z_BG);

		// 2. Title Sprite
		titleSprite = gm.getTopBgTitleSprite(
				"아이템함");
		this.addChild(titleSprite, ITEMBOX_S_Z_BG_TITLE);

		// 3. ControlBtmBg
		btmBlackBgSprite = gm.createBtmBlackBgSprite();
		this.addChild(btmBlackBgSprite, ITEMBOX_S_Z_FOOTER_BG);

		// 4. Item Status Sprite
		itemStatusSprite = ItemStatusSprite.nodeWithItem(
				0, 0, true);
		itemStatusSprite.setPosition(160,
				386, true);
		this.addChild(itemStatusSprite, ITEMBOX_S_Z_STATUS);
		// Detail opening for this panel is handled in ccTouchesEnded, which reacts when touchEnded
		// returns 1.
		itemStatusSprite.setTouchShowDetailPopUp(false);

		// 5. itembox Sprite
		goPageListSprite = GameObjectPageListSprite.nodeWithAnyParam(
				2, getNowItemGoList(),
				false, true);

		goPageListSprite.setPosition(160,
				172, true);
		this.addChild(goPageListSprite, ITEMBOX_S_Z_LIST);

		// 6. header
		headMenu = gm.createHeaderBackToPopUp(this, this, "closeFade");
		headMenu.setIsTouchEnabled(true);

		// 7. btn
		useBtn = CCMenuItemImageEx.item("ips_it_01_nbtn.png",
				"ips_it_01_pbtn.png", null, this, "onClickItemBox", true);
		leftBtn = CCMenuItemImageEx.item("ips_gi_01_nbtn.png",
				"ips_gi_01_pbtn.png", null, this, "onClickItemBox", true);
		rightBtn = CCMenuItemImageEx.item("ips_gi_01_nbtn.png",
				"ips_gi_01_pbtn.png", null, this, "onClickItemBox", true);

		useBtn.setPosition(160, 26, true);
		leftBtn.setPosition(15, 173, true);
		rightBtn.setPosition(305, 173, true);
		// The left arrow reuses the right arrow's images, so it is mirrored horizontally.
		leftBtn.setScaleX(-1f);

		useBtn.setTag(ITEMBOX_BTN_USE);
		leftBtn.setTag(ITEMBOX_BTN_LEFT);
		rightBtn.setTag(ITEMBOX_BTN_RIGHT);

		itemBoxMenu = CCMenu.menu(useBtn, leftBtn, rightBtn);
		addCCMenu(itemBoxMenu, "itemBoxMenu", ITEMBOX_S_Z_BTN);

		goPageListSprite.setPageChangeBtn(leftBtn, rightBtn);
		goPageListSprite.updateLRBtn();

		syncStatusAndCardList();
		
		// When the item list request is still pending and no connecting indicator is open, one is
		// opened and the end process is deferred. receiver closes the indicator with
		// pushConnecting and then runs it.
		if (userData.isMyItemListReqWait() && !GameManager.getInstance().checkOpenConnecting()) {
			isItemListWait = true;
			GameManager.getInstance().popConnecting();
		}
		
		if (!isItemListWait) {
			// 바로 해야 할 일이들.
			itemBoxOpenEndProcess();
		}
	}

	/**
	 * While isBtnEnable is false, each touch handler returns true at once without forwarding the
	 * touch.
	 */
	public boolean ccTouchesBegan(MotionEvent event) {
		if (!isBtnEnable())
			return true;

		CGPoint location = SNGUtil.getGLLocation(event);

		if (itemStatusSprite != null)
			itemStatusSprite.touchBegan(location);

		// Resynchronises the status panel only when the list reports a touched object.
		if (goPageListSprite != null)
			if (goPageListSprite.touchBegan(location) != null)
				syncStatusAndCardList();
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		if (!isBtnEnable())
			return true;

		CGPoint location = SNGUtil.getGLLocation(event);

		if (itemStatusSprite != null)
			itemStatusSprite.touchMoved(location);

		if (goPageListSprite != null)
			if (goPageListSprite.touchMoved(location) != null)
				syncStatusAndCardList();
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		if (!isBtnEnable())
			return true;

		CGPoint location = SNGUtil.getGLLocation(event);

		if (itemStatusSprite != null) {
			int touchedBtn = itemStatusSprite.touchEnded(location);
			// A result of 1 from the status panel opens the detail popup for the list's current
			// selection.
			if (touchedBtn == 1) {
				detailPopupOpen(getGoPageListSelectItem(), location);
			}
		}

		if (goPageListSprite != null) {
			GameObject tGo = goPageListSprite.touchEnded(location);
			if (tGo != null) {
				// A single tap only selects a card; a double tap on it opens the detail popup.
				if (goPageListSprite.checkDoubleTouchEnded()) // 더블 터치 체크.
					detailPopupOpen(getGoPageListSelectItem(), location);

			}
		}
		return false;
	}

	/**
	 * Closes only if the header exists and its back button is present and visible.
	 */
	public boolean onClickBackKey() {
		if (!isBtnEnable())
			return true;

		if (headMenu != null) {
			CCNode childNode = headMenu
					.getChildByTag(GameManager.HEADERBTN_BACK);
			if (childNode != null && childNode.getVisible())
				closeFade();
		}
		return false;
	}

	/**
	 * Runs a non-forced sync every update so the status panel follows the selection.
	 */
	public void updateProcess(float dt) {
		syncStatusAndCardList();
	}

	/*
	 * btn 활성화 여부 가져오기
	 */
	public boolean isBtnEnable() {
		// Buttons are also disabled while the page list is moving.
		return super.isBtnEnable() && !(goPageListSprite != null && goPageListSprite.checkListMoving());
	}

	public void onClickItemBox(Object sender) {
		if (!isBtnEnable())
			return;
		// isBtnDone stays true for the whole handler and is cleared after the switch.
		isBtnDone = true;
		CCMenuItemImageEx item = (CCMenuItemImageEx) sender;
		switch (item.getTag()) {
		case ITEMBOX_BTN_USE: {
			detailPopupOpen(getGoPageListSelectItem(),
					ConvertPosition.convertParent(
								GameConst.CGPointCenter.x, GameConst.CGPointCenter.y));
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
			break;
		}

		case ITEMBOX_BTN_LEFT: {
			// The page sound plays only when the list reports that the page actually changed.
			if (goPageListSprite != null && goPageListSprite.changePrevPage())
				GameSoundManager
						.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_NEXT);
			break;
		}

		case ITEMBOX_BTN_RIGHT: {
			if (goPageListSprite != null && goPageListSprite.changeNextPage())
				GameSoundManager
						.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_NEXT);
			break;
		}
		}
		isBtnDone = false;
	}

	/**
	 * Set when the popup opened during a pending item list request and cleared when that response
	 * arrives.
	 */
	boolean isItemListWait;
	private boolean isItemBoxTutorial;

	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode,
			JSONObject _recvData, Exception _cause) {
		// On an item list response, a deferred open first closes the connecting indicator and runs
		// the end process, whether or not the response succeeded. The list is rebuilt only when
		// the data is readable.
		switch (_msgid) {
		case Protocol.MSGID_REQ_ITEM_LIST: {
			if (isItemListWait) {
				GameManager.getInstance().pushConnecting();
				isItemListWait = false;
				
				itemBoxOpenEndProcess();
			}
			
			if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode))
				refreshGoPageListSprite();
			break;
		}
		}
	}

	/**
	 * If the tutorial condition check fails, tutorial mode is switched off for the rest of this
	 * opening.
	 */
	public void itemBoxOpenEndProcess() {
		if (isItemBoxTutorial) {
			// 튜토리얼 체크.
			if (!TutorialInfo.checkCondClTutorialFlgAndOpenNpc(
					1024, null, null))
				isItemBoxTutorial = false;
		}
		
	}

	public void detailPopupOpen(Item _item, CGPoint _initPos) {
		// item detail popup
		if (_item != null) {
			// In tutorial mode, choosing a non-AP item shows an NPC line instead of the detail
			// popup. A null item does nothing.
			if (isItemBoxTutorial
					&& !TutorialInfo.checkTutorialApItem(_item.getItemId())) {
				String npcStr = "3^2^1^1^0^AP약이 아니야.\nAP를 회복시킬 때에는 AP약을 선택해야 해.";
				GameManager.getInstance().popNpcTalkNoBtn(npcStr, null, null);
			} else {
				// The detail popup is given this popup and the method name "useEndItemProcess" as
				// its callback after use.
				GameManager.getInstance().popItemDetail(
						_item,
						0, this, "useEndItemProcess",
						_initPos);
			}
		}
	}

	// 현재 아이템 목록 가져오기.
	private ArrayList<Item> getNowItemList() {
		UserData userData = UserData.getInstance();
		return userData.getMyItemData().getDescSortEnableItemList();
	}

	private ArrayList<GameObject> getNowItemGoList() {
		return GameObjectInfo.convertItemListToGoList(getNowItemList());
	}

	/**
	 * Returns null before the list sprite exists; otherwise returns the selected game object
	 * converted back to an Item.
	 */
	private Item getGoPageListSelectItem() {
		return goPageListSprite == null ? null : GameObjectInfo
				.convertGameObjectToItem(goPageListSprite.getSelectGameObject());
	}

	/**
	 * A non-forced sync for the current selection.
	 */
	private void syncStatusAndCardList() {
		syncStatusAndCardList(false);
	}

	private void syncStatusAndCardList(boolean _isForce) {
		syncStatusAndCardList(getGoPageListSelectItem(), _isForce);
	}

	private void syncStatusAndCardList(Item _item, boolean _isForce) {
		if (itemStatusSprite != null)
			itemStatusSprite.refresh(_item, _isForce);
	}

	private void refreshGoPageListSprite() {
		if (goPageListSprite != null)
			goPageListSprite.refresh(getNowItemGoList());
	}

	/**
	 * Called after an item is used. It looks up that item's card; a count of zero or less removes
	 * the card, otherwise the card is refreshed with the new count. The status panel is then
	 * force-synced. In tutorial mode, using an AP item advances the tutorial and closes the popup
	 * through closeFade.
	 */
	public void useEndItemProcess(Item _useMyItem) {
		if (goPageListSprite != null) {
			GameObject go = GameObjectInfo.convertItemToGameObject(_useMyItem);
			GameObjectCardSprite gocSprite = goPageListSprite
					.getGocSprite(go);

			if (gocSprite != null) {
				if (go.getGameObjectCnt() <= 0) {
					goPageListSprite.removeGameObject(go);
				} else {
					// Deselects the card, refreshes it with the new count, then selects it again,
					// keeping it as the list selection.
					gocSprite.unSelectProsess();
					gocSprite.refresh(go);
					gocSprite.selectProsess();
					goPageListSprite.setGocSpriteBtmStr(gocSprite, go);
				}
				syncStatusAndCardList(true);
				if (isItemBoxTutorial && TutorialInfo.checkTutorialApItem(_useMyItem.getItemId())) {
					TutorialInfo.checkCondClTutorialFlgAndOpenNpc(
							2048, this, "closeFade");
				}
					
			}
		}
	}

}
