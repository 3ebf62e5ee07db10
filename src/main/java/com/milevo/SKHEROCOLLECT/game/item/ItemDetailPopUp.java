/*
 * Shows a popup with one item's details and lets the user act on it. nodeWithItemParam stores the
 * item, a target id and a callback, and openInitProcess then builds an ItemDetailWindowSprite from
 * them. Touch events go to that sprite. The right button branches on the item's client type: it
 * uses the item, opens the gem scene, or opens the gacha scene. Using an item first runs a
 * client-side check and then posts a RequestUseItem. The reply comes back through receiver, which
 * parses a UseItemRes and shows a dialog. After a successful use, closing the OK dialog calls
 * itemUseResultDialogClose, which passes the refreshed Item to useTarget/useSel.
 */
package com.milevo.SKHEROCOLLECT.game.item;

import android.util.Log;
import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.http.req.RequestUseItem;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.info.ItemInfo;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnWindowSprite;

import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class ItemDetailPopUp extends WindowPopUp {
	/**
	 * Held only until openInitProcess builds the window sprite, and then cleared.
	 */
	private Item			tempItem;
	
	/**
	 * Replaced by each use-item reply. itemUseResultDialogClose reads its item id after a
	 * successful use.
	 */
	private UseItemRes		useItemRes;
	private int				itemTargetId;
	
	/**
	 * Object and method name that receive the updated Item after a successful use. The call is
	 * skipped when either one is null.
	 */
	private Object			useTarget;
	private String			useSel;
	
	/**
	 * Must be followed by openInitProcess, which reads the item and target id stored here.
	 */
	public static ItemDetailPopUp nodeWithItemParam(Item _item, int _itemTargetId, Object _t, String _useSel, CGPoint _initPos) {
		ItemDetailPopUp	popup = nodeWithPos(_initPos);
		popup.initWithItemParam(_item, _itemTargetId, _t, _useSel);
		return popup;
	}
	public static ItemDetailPopUp nodeWithPos(CGPoint _initPos) {
		ItemDetailPopUp	popup = new ItemDetailPopUp();
		popup.initWithPos(_initPos, GameConst.CGPointCenter, false);
		return popup;
	}

	
	public void initWithItemParam(Item _item, int _itemTargetId, Object _t, String _useSel) {
		tempItem = _item;
		useItemRes = new UseItemRes();
		itemTargetId = _itemTargetId;
		
		useTarget = _t;
		useSel = _useSel; 
	}
	
	
	public void openInitProcess() {
		
		// The sprite keeps its own copy of the item, which is why tempItem can be dropped
		// afterwards.
		windowSprite = ItemDetailWindowSprite.nodeWithItemParam(tempItem, itemTargetId, true);
		
		addChild(windowSprite);
		
		super.openInitProcess();
		
		if (tempItem != null) {
			tempItem = null;
		}
	}
	
	/**
	 * Touches are taken only while the buttons are enabled. Otherwise they pass through.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		if (isBtnEnable()) {
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			ItemDetailWindowSprite idws = (ItemDetailWindowSprite) windowSprite;
			idws.touchBegan(glLocation);
			return true;
		}
		
		return false;
	}
	public boolean ccTouchesMoved(MotionEvent event) {
		if (isBtnEnable()) {
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			ItemDetailWindowSprite idws = (ItemDetailWindowSprite) windowSprite;
			idws.touchMoved(glLocation);
			return true;
		}
		
		return false;
	}
	/**
	 * Returns false even after it handles a button.
	 */
	public boolean ccTouchesEnded(MotionEvent event) {
		if (isBtnEnable()) {
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			ItemDetailWindowSprite idws = (ItemDetailWindowSprite) windowSprite;
			int touchResult = idws.touchEnded(glLocation);
			
			// Cancel and the left button both just close the window.
			if ((touchResult == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_CANCEL) || (touchResult == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_LEFT)) {
				closeWindowSprite();
			}
			else if (touchResult == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_RIGHT) {
				
				// Client types that have no case here do nothing when the right button is pressed.
				byte itemClientType = ItemInfo.getItemClientType(idws.getItem().getItemId());
				switch (itemClientType) {
				case ItemInfo.ITEM_CLIENT_TYPE_RECOVERY:
				case ItemInfo.ITEM_CLIENT_TYPE_MON_BAG:
				case ItemInfo.ITEM_CLIENT_TYPE_RECTIME:
				case ItemInfo.ITEM_CLIENT_TYPE_REPOSITORY:
					//사용한다. 
					itemUseProcess(idws.getItem(), idws.getItemTargetId());
					break;
					
				case ItemInfo.ITEM_CLIENT_TYPE_TRAP:
					// A trap with no chosen target opens the gem scene instead of being used.
					if (idws.getItemTargetId() != ItemInfo.ITEM_TARGETID_INVALID) {
						itemUseProcess(idws.getItem(), idws.getItemTargetId());
					}
					else {
						GameManager.getInstance().goToGemScene();
					}
					break;
					
				case ItemInfo.ITEM_CLIENT_TYPE_GACHA:
					GameManager.getInstance().goToGachaScene(ItemInfo.getGachaId(idws.getItem().getItemId()));
					break;
				}
				
				
			}
		}
		
		return false;
	}
	public boolean onClickBackKey() {
		if (isBtnEnable() == false) {
			return false;
		}
		closeWindowSprite();
		
		return true;
	}
	
	
	//override
	public void updateProcess(float dt) {
		
	}
	
	
	/**
	 * Handles only MSGID_REQ_USE_ITEM replies. pushConnecting runs before the result is examined,
	 * whether or not the request succeeded.
	 */
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {

		switch(_msgid) {
			case Protocol.MSGID_REQ_USE_ITEM:
			{
				//connecting 
				GameManager.getInstance().pushConnecting();
				
				if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
					// Parses the reply only when HttpReceiver reports success for both the flag
					// and the response code. Otherwise a connection error dialog is shown.
					useItemRes = UseItemRes.createWithRecvData(_recvData);
					
					if (useItemRes.checkUseItemSuccess()) {
						//아이템 사용에 성공했다구~~
						String	useStr = String.format("%s아이템을 사용했습니다.", ItemInfo.getItemName(useItemRes.getItemId()));
						
						// Shows the item name in a success message. Closing it calls
						// itemUseResultDialogClose on this popup.
						GameManager.getInstance().popMsgDialogOk(null, useStr, this, "itemUseResultDialogClose");
					}
					else {
						if (useItemRes.getUseItemResult() == ItemInfo.USE_ITEM_RESULT_CNTSHORT) {
							//NO_ITEM 인 경우 
							GameObjectInfo.popGOCntShortDialog(2, useItemRes.getItemId(), GameManager.getInstance(), "goToTitleScene");
						}
						else if (useItemRes.getUseItemResult() == ItemInfo.USE_ITEM_RESULT_NOGETGEM) {
							GameManager.getInstance().popMsgDialogOk(null, "그 보물은 존재하지 않습니다.", null, null);
						}
						else {
							Log.w("SKHEROCOLLECT", " USE Item unknown ERROR goToTitle");
							// Any other failure code is logged and leads to the title scene
							// through the connection-error path.
							GameManager.getInstance().popConErrorGoTitle();
						}
					}
				}
				else {
					//dialog 
					GameManager.getInstance().popConError(_cause);
				}
			}
				break;
		}
	}
	
	
	
	
	/**
	 * Looks the item up again in UserData's item data, so the callback gets the current count. If
	 * the item is gone, the callback gets a zero-count Item.
	 */
	public void itemUseResultDialogClose() {
		UserData userData = UserData.getInstance();
		if (useTarget != null && useSel != null) {

			SNGUtil.performSelector(useTarget, useSel, new Class<?>[] { Item.class }, new Object[] {userData.getMyItemData().getItemNoRetNull(useItemRes.getItemId())});
		}
		
		closeWindowSprite();
	}
	
	/**
	 * Posts the request and then calls popConnecting. The result arrives later through receiver.
	 * If constructing or posting throws, an error dialog is shown instead.
	 */
	public void requestUseItem(int _itemId, int _useCnt, int _targetId) {
		
		try {
			RequestUseItem req = new  RequestUseItem(_itemId, _useCnt, _targetId);
			
			req.postRequest();
			
			GameManager.getInstance().popConnecting();
		}
		catch (Exception e) {
			//error dialog 
			
			GameManager.getInstance().popConError(e);
		}
	}
	
	/**
	 * No-argument form used as the Yes callback of the repository-limit dialog. It uses one unit
	 * of the sprite's item and its target id.
	 */
	public void requestUseItem() {
		ItemDetailWindowSprite idws = (ItemDetailWindowSprite)windowSprite;
		requestUseItem(idws.getItem().getItemId(), 1, idws.getItemTargetId());		
	}
	
	
	
	/**
	 * Checks the use on the client with a count of 1 before any request is sent. Most failure
	 * codes show a dialog whose callback closes the window. REPO_EXCEEDED instead asks Yes/No and
	 * posts the request on Yes. Codes with no case, and a null item, do nothing.
	 */
	public void itemUseProcess(Item _item, int _itemTargetId) {
		if (_item != null) {
			int useCnt = 1;
			//아이템을 사용할때, 통신을 보내기 전에  클라에서 이 유즈 데이터가 유효한지 체크하자. 
			int itemCheck = ItemInfo.checkEnableUseItemUserData(_item.getItemId(), useCnt, _itemTargetId);
			
			if (itemCheck != ItemInfo.USE_ITEM_CHECK_SUCCESS) {
				
				switch (itemCheck) {
				case ItemInfo.USE_ITEM_CHECK_CNTSHORT:
					GameObjectInfo.popGOCntShortDialog(2, _item.getItemId(), this, "closeWindowSprite");
					break;
					
				case ItemInfo.USE_ITEM_CHECK_REC_FULL:
				case ItemInfo.USE_ITEM_CHECK_REPO_FULL:
					GameManager.getInstance().popMsgDialogOk(null, "사용해도 효과가 없습니다.", this, "closeWindowSprite");
					break;
					
				case ItemInfo.USE_ITEM_CHECK_MON_FULL:
					GameManager.getInstance().popMonFull(this, "closeWindowSprite");
					break;
					
				case ItemInfo.USE_ITEM_CHECK_MON_BAG_MINUS:
					GameManager.getInstance().popMsgDialogOk(null, "최대 카드 보유 수는\n줄일 수 없습니다.", this, "closeWindowSprite");
					break;
					
				case ItemInfo.USE_ITEM_CHECK_GEM_ERROR:
					GameManager.getInstance().popMsgDialogOk(null, "트랩을 설치할 수 없습니다.", this, "closeWindowSprite");
					break;
					
				case ItemInfo.USE_ITEM_CHECK_REPO_EXCEEDED:
					String msg = String.format("창고의 최대수(%d)를 초과해\n늘리는것은 불가능합니다.\n사용합니까", GameConst.REPOSITORY_CNT_MAX);
					GameManager.getInstance().popMsgDialogYesNo(null, msg, this, "requestUseItem", null);
					break;
				}
			}
			else {
				
				requestUseItem(_item.getItemId(), useCnt, _itemTargetId);
			}
		}

	}
}
