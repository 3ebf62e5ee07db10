/*
 * Requests a player's detail data from the server and then shows it as a popup with footer tabs
 * that switch between detail panels. openInitProcess posts the request, and receiver parses the
 * reply and calls openProcess. openProcess builds the title, backgrounds, header and tabs, creates
 * one panel per tab (five for the logged-in player, two for another player), selects the first tab
 * and starts a black fade-out. Buttons stay disabled until the reply has arrived and the fade has
 * ended. A connection error before any data arrives closes the popup.
 */
package com.milevo.SKHEROCOLLECT.game.playerDataDetail;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.http.req.RequestMyPlayerDataDetail;
import com.milevo.SKHEROCOLLECT.http.req.RequestYourPlayerDataDetail;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.json.JSONObject;

public class PlayerDataDetailPopUp extends BasePopUp {
	/**
	 * Z orders for addChild: background 0, title 2, detail panels 3, tab menu 4, so the tabs draw
	 * over the panels.
	 */
	private static final int PDS_S_Z_BG = 0;
	private static final int PDS_S_Z_BTN = 4;
	private static final int PDS_S_Z_DETAIL = 3;
	private static final int PDS_S_Z_TITLE = 2;

	/**
	 * Tag values for the footer tabs, which getSelBtnTagDetailSprite maps to panels.
	 * PDS_BTN_INVALID means no tab is selected yet.
	 */
	private static final int PDS_BTN_FOOTER1 = 0;
	private static final int PDS_BTN_FOOTER2 = 1;
	private static final int PDS_BTN_FOOTER3 = 2;
	private static final int PDS_BTN_FOOTER4 = 3;
	private static final int PDS_BTN_FOOTER5 = 4;
	private static final int PDS_BTN_INVALID = -1;

	/**
	 * Chooses between the five-tab self view and the two-tab view of another player, fixed for the
	 * popup's lifetime.
	 */
	private boolean isMy;
	private String targetSno;

	/**
	 * Starts as PDS_BTN_INVALID, so the first changeBtnTagView call always applies.
	 */
	private int selectBtnTag;

	/**
	 * False until openProcess has built the views from a received reply. While it is false,
	 * headMenu and the panels may still be null.
	 */
	private boolean isOpen;

	private MyPlayerDataDetailRes myPlayerDataDetailRes;
	private YourPlayerDataDetailRes yourPlayerDataDetailRes;

	/**
	 * Non-null only while the opening fade runs, and isBtnEnable stays false during that time.
	 */
	private CommonBgSprite fadeSprite;

	private CommonTitleSprite titleSprite;
	private CommonBgSprite bgSprite;
	private CommonBgSprite btmBgSprite;

	private CCMenu headMenu;

	private CCMenu playerDataMenu;
	private CCMenuItemImageEx footer1Btn;
	private CCMenuItemImageEx footer2Btn;
	private CCMenuItemImageEx footer3Btn;
	private CCMenuItemImageEx footer4Btn;
	private CCMenuItemImageEx footer5Btn;

	private PlayerBaseDetailSprite playerBaseDetailSprite;
	private PlayerDungeonDetailSprite playerDungeonDetailSprite;
	private PlayerBattleDetailSprite playerBattleDetailSprite;
	private PlayerArenaDetailSprite playerArenaDetailSprite;
	private PlayerCollectDetailSprite playerCollectDetailSprite;

	private YourPlayerBaseDetailSprite yourPlayerBaseDetailSprite;
	private YourPlayerContactDetailSprite yourPlayerContactDetailSprite;

	public static PlayerDataDetailPopUp nodeWithMyPlayer() {
		// For the self view, the target is the logged-in player's sno.
		return nodeWithPlayer(true, UserData.getInstance().getLoginSno());
	}

	public static PlayerDataDetailPopUp nodeWithYourPlayer(String _targetSno) {
		return nodeWithPlayer(false, _targetSno);
	}

	public static PlayerDataDetailPopUp nodeWithPlayer(boolean _isMy, String _targetSno) {
		PlayerDataDetailPopUp obj = new PlayerDataDetailPopUp();
		obj.initWithPlayer(_isMy, _targetSno);
		return obj;
	}

	/**
	 * Only records the mode and target and clears every view reference; nothing is drawn until the
	 * server reply arrives.
	 */
	private void initWithPlayer(boolean _isMy, String _targetSno) {
		this.isMy = _isMy;
		this.targetSno = _targetSno;

		this.selectBtnTag = PDS_BTN_INVALID;

		this.isOpen = false;

		this.myPlayerDataDetailRes = null;
		this.yourPlayerDataDetailRes = null;

		this.fadeSprite = null;

		this.titleSprite = null;
		this.bgSprite = null;
		this.btmBgSprite = null;

		this.headMenu = null;

		this.playerDataMenu = null;
		this.footer1Btn = null;
		this.footer2Btn = null;
		this.footer3Btn = null;
		this.footer4Btn = null;
		this.footer5Btn = null;

		this.playerBaseDetailSprite = null;
		this.playerDungeonDetailSprite = null;
		this.playerBattleDetailSprite = null;
		this.playerArenaDetailSprite = null;
		this.playerCollectDetailSprite = null;

		this.yourPlayerBaseDetailSprite = null;
		this.yourPlayerContactDetailSprite = null;
	}

	@Override
	public void openInitProcess() {
		// Reset before the request so the popup cannot accept input while it waits for the reply.
		this.removeFadeSprite();
		this.isOpen = false;
		if (this.headMenu != null) this.headMenu.setIsTouchEnabled(false);

		super.openInitProcess();

		try {
			if (this.isMy) {
				RequestMyPlayerDataDetail request = new RequestMyPlayerDataDetail();
				request.postRequest();
				// Called right after posting; receiver calls pushConnecting again when the reply
				// arrives.
				GameManager.getInstance().popConnecting();
			} else {
				RequestYourPlayerDataDetail request = new RequestYourPlayerDataDetail(this.targetSno);
				request.postRequest();
				GameManager.getInstance().popConnecting();
			}
		} catch (Exception e) {
			// A failure to post the request goes to the same error path as a failed reply.
			GameManager.getInstance().popConError(e);
		}
	}

	@Override
	public void prevRemoveListProcess() {
		this.removeFadeSprite();
		// headMenu is only guarded by isOpen here, which holds because openProcess creates
		// headMenu in the same step that sets isOpen.
		if (this.isOpen) this.headMenu.setIsTouchEnabled(false);
		this.isOpen = false;
	}

	@Override
	public void popPopupNotice(BasePopUp _popup) {
		GameManager gm = GameManager.getInstance();
		if (!gm.popLayerIsConError(_popup)) return;

		// a connection error before the data arrived closes the popup
		if (!this.isOpen) this.closeProcess();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Returning true in every phase reports each touch as handled by this popup.
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onClickBackKey() {
		boolean retVal = false;
		// While buttons are disabled the key is still reported as handled, so it does nothing
		// during loading or the fade.
		if (!this.isBtnEnable()) {
			return true;
		}

		if (this.headMenu != null) {
			// tag 2 is the header's back button
			CCNode curNode = this.headMenu.getChildByTag(GameManager.HEADERBTN_BACK);
			// The back action runs only when the header button exists and is visible; the method
			// then returns false either way.
			if (curNode != null && curNode.getVisible()) this.onClickBack(curNode);
		}

		return retVal;
	}

	@Override
	public void updateProcess(float dt) {
		// Only the panel of the selected tab gets a per-frame update; before opening nothing runs.
		if (this.isOpen) {
			DetailSprite selBtnDetSprite = this.getSelBtnTagDetailSprite(this.selectBtnTag);
			if (selBtnDetSprite != null) selBtnDetSprite.updateProcess();
		}
	}

	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
		switch (_msgid) {
		case Protocol.MSGID_REQ_MY_PLAYERDATA_DETAIL:
			GameManager.getInstance().pushConnecting();
			// On success the reply is parsed and the popup opened. Otherwise the error goes to
			// GameManager, whose error popup then triggers popPopupNotice.
			if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
				this.myPlayerDataDetailRes = MyPlayerDataDetailRes.createWithRecvData(_recvData);
				this.openProcess();
			} else {
				GameManager.getInstance().popConError(_cause);
			}
			break;
		case Protocol.MSGID_REQ_YOUR_PLAYERDATA_DETAIL:
			GameManager.getInstance().pushConnecting();
			if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
				this.yourPlayerDataDetailRes = YourPlayerDataDetailRes.createWithRecvData(_recvData);
				this.openProcess();
			} else {
				GameManager.getInstance().popConError(_cause);
			}
			break;
		}
	}

	@Override
	public boolean isBtnEnable() {
		// All three must hold: the base check passes, no fade is running and the data has been
		// shown.
		return (super.isBtnEnable() && this.fadeSprite == null && this.isOpen) ? true : false;
	}

	public void onClickBack(Object sender) {
		if (this.isBtnEnable()) {
			// isBtnDone is held true only while the handler runs and is reset before it returns.
			this.isBtnDone = true;
			this.closeProcess();
			this.isBtnDone = false;
		}
	}

	public void onClickPlayerDataDetailPopUp(Object sender) {
		if (this.isBtnEnable()) {
			this.isBtnDone = true;

			CCMenuItem obj = (CCMenuItem) sender;
			// The decide sound plays even when the tapped tab is already selected;
			// changeBtnTagView then ignores the repeat.
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

			this.changeBtnTagView(obj.getTag());

			this.isBtnDone = false;
		}
	}

	private void openProcess() {
		// The guard keeps a second reply from building the views twice.
		if (!this.isOpen) {
			this.isOpen = true;
			GameManager gm = GameManager.getInstance();
			if (this.isMy) {
				this.titleSprite = gm.getTopBgTitleSprite("전적");
			} else {
				this.titleSprite = gm.getTopBgTitleSprite("프로필");
			}
			this.addChild(this.titleSprite, PDS_S_Z_TITLE);

			this.bgSprite = CommonBgSprite.nodeWithBlack(true);
			this.addChild(this.bgSprite, PDS_S_Z_BG);

			this.btmBgSprite = CommonBgSprite.nodeWithBlack(true);
			// The bottom bar is 320 by 38 and its position is half of each size, at (160, 19).
			this.btmBgSprite.changeScale(320.0f, 38.0f);
			this.btmBgSprite.setPosition(160.0f, 19.0f, true);
			// The bar is set fully opaque so it sits solid under the footer buttons.
			this.btmBgSprite.setOpacity(255);
			this.addChild(this.btmBgSprite, PDS_S_Z_BG);

			this.headMenu = gm.createHeaderBackToPopUp(this, this, "onClickBack");
			// Header touches stay off until fadeOutEnd turns them on.
			this.headMenu.setIsTouchEnabled(false);

			if (this.isMy) {
				this.footer1Btn = CCMenuItemImageEx.item("ips_us_info_01_nbtn.png", "ips_us_info_01_pbtn.png", null,
						this, "onClickPlayerDataDetailPopUp", true);
				this.footer2Btn = CCMenuItemImageEx.item("ips_us_info_02_nbtn.png", "ips_us_info_02_pbtn.png", null,
						this, "onClickPlayerDataDetailPopUp", true);
				this.footer3Btn = CCMenuItemImageEx.item("ips_us_info_03_nbtn.png", "ips_us_info_03_pbtn.png", null,
						this, "onClickPlayerDataDetailPopUp", true);
				this.footer4Btn = CCMenuItemImageEx.item("ips_us_info_04_nbtn.png", "ips_us_info_04_pbtn.png", null,
						this, "onClickPlayerDataDetailPopUp", true);
				this.footer5Btn = CCMenuItemImageEx.item("ips_us_info_05_nbtn.png", "ips_us_info_05_pbtn.png", null,
						this, "onClickPlayerDataDetailPopUp", true);

				// The five tabs sit 64 apart at x = 32 + 64 × index, the centres of five equal
				// slots across 320.
				this.footer1Btn.setPosition(32.0f, 20.0f, true);
				this.footer2Btn.setPosition(96.0f, 20.0f, true);
				this.footer3Btn.setPosition(160.0f, 20.0f, true);
				this.footer4Btn.setPosition(224.0f, 20.0f, true);
				this.footer5Btn.setPosition(288.0f, 20.0f, true);

				this.footer1Btn.setTag(PDS_BTN_FOOTER1);
				this.footer2Btn.setTag(PDS_BTN_FOOTER2);
				this.footer3Btn.setTag(PDS_BTN_FOOTER3);
				this.footer4Btn.setTag(PDS_BTN_FOOTER4);
				this.footer5Btn.setTag(PDS_BTN_FOOTER5);

				this.playerDataMenu = CCMenu.menu(this.footer1Btn, this.footer2Btn, this.footer3Btn, this.footer4Btn,
						this.footer5Btn);
			} else {
				this.footer1Btn = CCMenuItemImageEx.item("ips_us_info_01_nbtn.png", "ips_us_info_01_pbtn.png", null,
						this, "onClickPlayerDataDetailPopUp", true);
				this.footer2Btn = CCMenuItemImageEx.item("ips_us_info_06_nbtn.png", "ips_us_info_06_pbtn.png", null,
						this, "onClickPlayerDataDetailPopUp", true);

				// With two tabs, x 80 and 240 are the centres of the two 160-wide halves.
				this.footer1Btn.setPosition(80.0f, 20.0f, true);
				this.footer2Btn.setPosition(240.0f, 20.0f, true);

				this.footer1Btn.setTag(PDS_BTN_FOOTER1);
				this.footer2Btn.setTag(PDS_BTN_FOOTER2);

				this.playerDataMenu = CCMenu.menu(this.footer1Btn, this.footer2Btn);
			}
			this.addCCMenu(this.playerDataMenu, "playerDataMenu", PDS_S_Z_BTN);

			if (this.isMy) {
				// Every panel is built up front, and setDetailSpriteView later only switches their
				// visibility.
				this.playerBaseDetailSprite = PlayerBaseDetailSprite.nodeWithMyPlayerDataDetailRes(
						this.myPlayerDataDetailRes, true);
				this.addChild(this.playerBaseDetailSprite, PDS_S_Z_DETAIL);

				this.playerDungeonDetailSprite = PlayerDungeonDetailSprite.nodeWithMyPlayerDataDetailRes(
						this.myPlayerDataDetailRes, true);
				this.addChild(this.playerDungeonDetailSprite, PDS_S_Z_DETAIL);

				this.playerBattleDetailSprite = PlayerBattleDetailSprite.nodeWithMyPlayerDataDetailRes(
						this.myPlayerDataDetailRes, true);
				this.addChild(this.playerBattleDetailSprite, PDS_S_Z_DETAIL);

				this.playerArenaDetailSprite = PlayerArenaDetailSprite.nodeWithMyPlayerDataDetailRes(
						this.myPlayerDataDetailRes, true);
				this.addChild(this.playerArenaDetailSprite, PDS_S_Z_DETAIL);

				this.playerCollectDetailSprite = PlayerCollectDetailSprite.nodeWithMyPlayerDataDetailRes(
						this.myPlayerDataDetailRes, true);
				this.addChild(this.playerCollectDetailSprite, PDS_S_Z_DETAIL);
			} else {
				this.yourPlayerBaseDetailSprite = YourPlayerBaseDetailSprite.nodeWithYourPlayerDataDetailRes(
						this.yourPlayerDataDetailRes, true);
				this.addChild(this.yourPlayerBaseDetailSprite, PDS_S_Z_DETAIL);

				this.yourPlayerContactDetailSprite = YourPlayerContactDetailSprite.nodeWithYourPlayerDataDetailRes(
						this.yourPlayerDataDetailRes, true);
				this.addChild(this.yourPlayerContactDetailSprite, PDS_S_Z_DETAIL);
			}

			// Selects the first tab, which shows its panel and hides the rest, before the fade
			// starts.
			this.changeBtnTagView(PDS_BTN_FOOTER1);

			this.fadeOutStart();
		}
	}

	private void closeProcess() {
		this.closeSelf();
	}

	public void fadeOutStart() {
		// The fade node starts fully opaque, and its z value is above every PDS_S_Z_ constant so
		// it covers all other views until it is removed.
		this.fadeSprite = CommonBgSprite.nodeWithBlack(true);
		this.fadeSprite.setOpacity(255);
		this.addChild(this.fadeSprite, 2130706432);
		// When the 0.5 second fade ends it calls fadeOutEnd by name, so renaming that method
		// breaks the callback.
		this.fadeSprite.fadeOut(0.5f, this, "fadeOutEnd");
	}

	public void fadeOutEnd() {
		this.isOpen = true;
		// Enabling header touches and clearing fadeSprite here is what finally makes isBtnEnable
		// return true.
		this.headMenu.setIsTouchEnabled(true);
		this.removeFadeSprite();
	}

	public void removeFadeSprite() {
		if (this.fadeSprite != null) {
			// Stopping actions first means the pending fadeOutEnd callback cannot fire after the
			// node is removed.
			this.fadeSprite.stopAllActions();
			this.removeChild(this.fadeSprite, true);
			this.fadeSprite = null;
		}
	}

	public void setSelBtnTagAndBtnView(int _btnTag) {
		for (CCNode curNode : this.playerDataMenu.getChildren()) {
			if (!(curNode instanceof CCMenuItemImageEx)) continue;
			CCMenuItemImageEx curBtn = (CCMenuItemImageEx) curNode;
			// The current tab is shown selected and disabled so it cannot be tapped again, and
			// every other tab is enabled and unselected.
			if (curBtn.getTag() == _btnTag) {
				curBtn.setIsEnabled(false);
				curBtn.selected();
			} else {
				curBtn.setIsEnabled(true);
				curBtn.unselected();
			}
		}
	}

	public void setDetailSpriteView(int _btnTag) {
		// Every panel is hidden first, null checks covering whichever mode was not built, so at
		// most one panel is visible afterwards.
		if (this.playerBaseDetailSprite != null) this.playerBaseDetailSprite.setVisible(false);
		if (this.playerDungeonDetailSprite != null) this.playerDungeonDetailSprite.setVisible(false);
		if (this.playerBattleDetailSprite != null) this.playerBattleDetailSprite.setVisible(false);
		if (this.playerArenaDetailSprite != null) this.playerArenaDetailSprite.setVisible(false);
		if (this.playerCollectDetailSprite != null) this.playerCollectDetailSprite.setVisible(false);
		if (this.yourPlayerBaseDetailSprite != null) this.yourPlayerBaseDetailSprite.setVisible(false);
		if (this.yourPlayerContactDetailSprite != null) this.yourPlayerContactDetailSprite.setVisible(false);
		DetailSprite curSprite = this.getSelBtnTagDetailSprite(_btnTag);
		if (curSprite != null) curSprite.setVisible(true);
	}

	public DetailSprite getSelBtnTagDetailSprite(int _btnTag) {
		DetailSprite retSprite = null;
		if (this.isMy) {
			// Any tag without a case, including PDS_BTN_INVALID, gives null, and callers skip a
			// null panel.
			switch (_btnTag) {
			case PDS_BTN_FOOTER1:
				retSprite = this.playerBaseDetailSprite;
				break;
			case PDS_BTN_FOOTER2:
				retSprite = this.playerDungeonDetailSprite;
				break;
			case PDS_BTN_FOOTER3:
				retSprite = this.playerBattleDetailSprite;
				break;
			case PDS_BTN_FOOTER4:
				retSprite = this.playerArenaDetailSprite;
				break;
			case PDS_BTN_FOOTER5:
				retSprite = this.playerCollectDetailSprite;
				break;
			}
		} else {
			// Another player has only two tabs, so tags 2 to 4 give null in this mode.
			switch (_btnTag) {
			case PDS_BTN_FOOTER1:
				retSprite = this.yourPlayerBaseDetailSprite;
				break;
			case PDS_BTN_FOOTER2:
				retSprite = this.yourPlayerContactDetailSprite;
				break;
			}
		}
		return retSprite;
	}

	public void changeBtnTagView(int _btnTag) {
		// Repeating the current tag changes nothing; otherwise the tab buttons update first and
		// then the panels.
		if (this.selectBtnTag != _btnTag) {
			this.selectBtnTag = _btnTag;
			this.setSelBtnTagAndBtnView(this.selectBtnTag);
			this.setDetailSpriteView(this.selectBtnTag);
		}
	}
}
