/*
 * Runs character creation as a popup driven by a mode machine: opening, sex choice, name entry,
 * kind choice, final confirmation, then a "passing time" scene. Each mode's init queues an NPC
 * talk pattern through setNpcTalk, and updateProcess polls updateNpcTalk every frame until
 * GameManager opens that talk. The talk's selector callbacks, given as method names, either reveal
 * the next input or move to the next mode. Touches go to whichever sprites the current mode shows.
 * The name check and the final creation are HTTP requests answered in receiver, and the stored end
 * callback fires once after the last talk.
 */
package com.milevo.SKHEROCOLLECT.game.charaMake;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.ccex.CCUITextFieldSprite;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.mainmenu.MainBgSprite;
import com.milevo.SKHEROCOLLECT.game.playerChara.PlayerPieceSprite;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.http.req.RequestCharaMake;
import com.milevo.SKHEROCOLLECT.http.req.RequestCheckCharaName;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.FadeInPopUp;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.json.JSONObject;

public class CharaMakePopUp extends FadeInPopUp {
	/**
	 * Mode ids used by changeMode and updateProcess; mode itself starts at -1, which matches none
	 * of them.
	 */
	private final int CM_MODE_OPENING = 0;
	private final int CM_MODE_SEX = 1;
	private final int CM_MODE_NAME = 2;
	private final int CM_MODE_KIND = 3;
	private final int CM_MODE_CONFIRM = 4;
	private final int CM_MODE_PASSING_TIME = 5;

	/**
	 * Z orders passed to addChild, with larger values drawn on top. CM_S_Z_BG is shared by
	 * bgSprite and nowBgSprite, which are never meant to be visible together.
	 */
	private final int CM_S_Z_BG = 0;
	private final int CM_S_Z_BG_UP = 1;
	private final int CM_S_Z_SEX_CMT = 2;
	private final int CM_S_Z_SEX = 3;
	private final int CM_S_Z_NAME_BG = 4;
	private final int CM_S_Z_PIECE = 5;
	private final int CM_S_Z_KIND_MARK = 6;
	private final int CM_S_Z_KIND_CMT = 7;
	private final int CM_S_Z_KIND_DETAIL_CIRCLE = 8;
	private final int CM_S_Z_KIND_DETAIL_DESC = 9;
	private final int CM_S_Z_BTN = 10;
	private final int CM_S_Z_TEXT = 11;

	/**
	 * Tag on the name OK button; onClickName switches on it.
	 */
	private final int CM_BTN_NAME_OK = 0;

	/**
	 * Talk patterns for setNpcTalk; CM_NPC_TALK_INVALID means no talk is waiting to be opened.
	 */
	private final int CM_NPC_TALK_INVALID = 0;
	private final int CM_NPC_TALK_SEX = 1;
	private final int CM_NPC_TALK_SEX_CONFIRM = 2;
	private final int CM_NPC_TALK_NAME = 3;
	private final int CM_NPC_TALK_NAME_NG = 4;
	private final int CM_NPC_TALK_NAME_CONFIRM = 5;
	private final int CM_NPC_TALK_KIND = 6;
	private final int CM_NPC_TALK_KIND_CONFIRM = 7;
	private final int CM_NPC_TALK_FINISH = 8;
	private final int CM_NPC_TALK_PASSING_TIME = 9;

	/**
	 * During kind mode, SEL routes touches to the three kind sprites and DETAIL routes them to the
	 * description window of the chosen kind.
	 */
	private final int VIEW_KIND_TYPE_SEL = 0;
	private final int VIEW_KIND_TYPE_DETAIL = 1;

	/**
	 * Callback target and selector run by charaMakeFinishProcess; the target is cleared after the
	 * call so it runs at most once.
	 */
	private Object charaMakeEndTar;
	private String charaMakeEndSel;

	private int mode;
	/**
	 * Wall-clock millis taken at construction and at every real mode change.
	 */
	private long modeInitTime;

	/**
	 * Guards initGameParam so its sprites are added only once even if goToSex runs again.
	 */
	private boolean isGameParamInit;
	/**
	 * Frames since the last mode change; changeMode resets it and updateProcess increments it.
	 */
	private int frameCnt;

	private CCSpriteEx bgSprite;
	private CommonBgSprite bgUpSprite;

	/**
	 * Set only by setSexSpriteView; touches reach the sex sprites only while it is true.
	 */
	private boolean isViewSex;
	private CharaMakeSexSprite manSexSprite;
	private CharaMakeSexSprite womanSexSprite;
	private CCSpriteEx sexCmtSprite;

	private boolean isViewName;
	private CCSpriteEx pieceBgSprite;
	private CCUITextFieldSprite nameFieldSprite;
	private PlayerPieceSprite selectPieceSprite;
	private CCMenu nameMenu;
	private CCMenuItemImageEx nameOkBtn;

	private int viewKindType;

	private boolean isViewKind;
	private CharaMakeKindSprite hmKindSprite;
	private CharaMakeKindSprite msKindSprite;
	private CharaMakeKindSprite rbKindSprite;
	private CCSpriteEx kindCmtSprite;

	/**
	 * True while a kind view cross-fade runs; isBtnEnable returns false meanwhile, blocking
	 * touches and the name button.
	 */
	private boolean isViewKindChange;

	private boolean isViewKindDetail;
	private KindMonCircleSprite kindMonCircleSprite;
	private KindDescWindowSprite kindDescWindowSprite;

	private MainBgSprite nowBgSprite;
	private CommonBgSprite passingTimeFadeSprite;
	private CCLabelEx passingTimeLabel;

	/**
	 * Current choices, defaulting to sex 1, an empty name and kind 0 until the player picks.
	 */
	private int selPlayerSex;
	private String selPlayerName;
	private int selPlayerKind;

	/**
	 * Name returned by the server when a check is rejected; it is placed into UserData only while
	 * the NG talk is being opened.
	 */
	private String ngPlayerName;

	/**
	 * Talk waiting for updateNpcTalk; it stays set until GameManager accepts it.
	 */
	private int cmNpcTalkPattern;

	public static CharaMakePopUp nodeWithEndProcess(Object _charaMakeEndTar,
			String _charaMakeEndSel) {
		// The constructor alone leaves mode at 0, equal to CM_MODE_OPENING, so the first
		// goToOpening would see no change and do nothing; initWithEndProcess sets it to -1 first.
		CharaMakePopUp charaMakePopUp = new CharaMakePopUp();
		charaMakePopUp.initWithEndProcess(_charaMakeEndTar, _charaMakeEndSel);
		return charaMakePopUp;
	}

	private void initWithEndProcess(Object _charaMakeEndTar,
			String _charaMakeEndSel) {
		charaMakeEndTar = _charaMakeEndTar;
		charaMakeEndSel = _charaMakeEndSel;

		// -1 makes changeMode(CM_MODE_OPENING) pass its inequality test without running any end
		// handler.
		mode = -1;
		setModeInitTime(System.currentTimeMillis());

		selPlayerSex = 1;
		selPlayerName = "";
		selPlayerKind = 0;

		ngPlayerName = "";

		cmNpcTalkPattern = CM_NPC_TALK_INVALID;

		isGameParamInit = false;
		frameCnt = 0;

		bgSprite = null;
		bgUpSprite = null;

		isViewSex = false;
		manSexSprite = null;
		womanSexSprite = null;
		sexCmtSprite = null;

		isViewName = false;
		pieceBgSprite = null;
		nameFieldSprite = null;
		selectPieceSprite = null;
		nameMenu = null;
		nameOkBtn = null;

		viewKindType = VIEW_KIND_TYPE_SEL;

		isViewKind = false;
		hmKindSprite = null;
		msKindSprite = null;
		rbKindSprite = null;
		kindCmtSprite = null;

		isViewKindChange = false;

		isViewKindDetail = false;
		kindMonCircleSprite = null;
		kindDescWindowSprite = null;

		nowBgSprite = null;
		passingTimeFadeSprite = null;
		passingTimeLabel = null;
	}

	@Override
	public void openInitProcess() {
		super.openInitProcess();
	}

	@Override
	public void openFadeInEndSpriteInitProcess() {
		super.openFadeInEndSpriteInitProcess();
		// The flow starts only after the popup's own fade-in has finished.
		goToOpening();
	}

	public void initGameParam() {
		// Every sprite for all modes is built here, hidden, and later modes only toggle visibility
		// and opacity. Because of the guard, the "No" answer on the final dialog, which calls
		// goToSex again, adds no duplicates.
		if (!isGameParamInit) {
			isGameParamInit = true;

			bgSprite = CCSpriteEx
					.sprite("ips_op_bg.png", true);
			bgSprite.setPosition(GameConst.CGPointCenter, true);
			this.addChild(bgSprite, CM_S_Z_BG);

			// Black overlay above the opening background; passingTimeFadeOutStart hides it for the
			// rest of the popup.
			bgUpSprite = CommonBgSprite.nodeWithBlack(true);
			bgUpSprite.setSystemOpacity();
			this.addChild(bgUpSprite, CM_S_Z_BG_UP);

			// Sex values 1 and 2 are what touchEnded later feeds into selectSexProcess via
			// getPlayerSex.
			manSexSprite = CharaMakeSexSprite.nodeWithSex(
					1, true);
			womanSexSprite = CharaMakeSexSprite.nodeWithSex(
					2, true);
			manSexSprite.setPosition(86.0f, 248.0f, true);
			womanSexSprite.setPosition(234.0f, 248.0f, true);
			this.addChild(manSexSprite, CM_S_Z_SEX);
			this.addChild(womanSexSprite, CM_S_Z_SEX);
			manSexSprite.setVisible(false);
			womanSexSprite.setVisible(false);

			sexCmtSprite = CCSpriteEx.sprite(
					"ips_op_parts_08.png", true);
			sexCmtSprite.setPosition(160.0f, 22.0f, true);
			this.addChild(sexCmtSprite, CM_S_Z_SEX_CMT);
			sexCmtSprite.setVisible(false);

			pieceBgSprite = CCSpriteEx.sprite(
					"ips_op_parts_07.png", true);
			pieceBgSprite.setPosition(160.0f, 329.0f, true);
			this.addChild(pieceBgSprite, CM_S_Z_NAME_BG);
			pieceBgSprite.setVisible(false);

			// The text field calls inputName on this popup when its text is entered.
			nameFieldSprite = CCUITextFieldSprite.wrapperForUITextField(
					CGRect.make(70.0f, 202.0f, 180.0f, 20.0f), null, 14.0f,
					10, this, "inputName");
			nameFieldSprite.setAlignmentCenter();
			nameFieldSprite.setPlaceholder("이름을 입력하세요");
			addChild(nameFieldSprite, CM_S_Z_TEXT);
			nameFieldSprite.setVisible(false);

			// Both the normal and pressed images route to onClickName, which dispatches on the tag
			// set below.
			nameOkBtn = CCMenuItemImageEx.item(
					"ips_pop_01_nbtn.png",
					"ips_pop_01_pbtn.png", null,
					this, "onClickName", true);
			nameOkBtn.setPosition(160.0f, 120.0f, true);
			nameOkBtn.setTag(CM_BTN_NAME_OK);
			nameMenu = CCMenu.menu(nameOkBtn);
			addCCMenu(nameMenu, "nameMenu", CM_S_Z_BTN);
			nameOkBtn.setVisible(false);

			// Kinds 1 to 3 are placed one on top and two side by side below; getKind from these
			// feeds selectKindProcess.
			hmKindSprite = CharaMakeKindSprite.nodeWithKind(
					(byte) 1, true);
			msKindSprite = CharaMakeKindSprite.nodeWithKind(
					(byte) 2, true);
			rbKindSprite = CharaMakeKindSprite.nodeWithKind(
					(byte) 3, true);
			hmKindSprite.setPosition(160.0f, 335.0f, true);
			msKindSprite.setPosition(86.0f, 146.0f, true);
			rbKindSprite.setPosition(234.0f, 146.0f, true);
			addChild(hmKindSprite, CM_S_Z_KIND_MARK);
			addChild(msKindSprite, CM_S_Z_KIND_MARK);
			addChild(rbKindSprite, CM_S_Z_KIND_MARK);
			hmKindSprite.setVisible(false);
			msKindSprite.setVisible(false);
			rbKindSprite.setVisible(false);

			kindCmtSprite = CCSpriteEx.sprite(
					"ips_op_parts_09.png", true);
			kindCmtSprite.setPosition(160.0f, 22.0f, true);
			addChild(kindCmtSprite, CM_S_Z_KIND_CMT);
			kindCmtSprite.setVisible(false);

			// Created for kind 0 and refreshed with selPlayerKind each time the detail view is
			// entered.
			kindMonCircleSprite = KindMonCircleSprite.nodeWithPlayerKind(
					0, true);
			kindMonCircleSprite.setPosition(160.0f, 313.0f, true);
			addChild(kindMonCircleSprite, CM_S_Z_KIND_DETAIL_CIRCLE);
			kindMonCircleSprite.setVisible(false);

			kindDescWindowSprite = KindDescWindowSprite.nodeWithPlayerKind(
					0, true);
			kindDescWindowSprite.setPosition(160.0f, 80.0f, true);
			addChild(kindDescWindowSprite, CM_S_Z_KIND_DETAIL_DESC);
			kindDescWindowSprite.setVisible(false);

			// Shares z with bgSprite; passingTimeFadeOutStart swaps them and endPassingTime swaps
			// them back.
			nowBgSprite = MainBgSprite.nodeWithParam(true);
			nowBgSprite.setPosition(GameConst.CGPointCenter, true);
			addChild(nowBgSprite, CM_S_Z_BG);
			nowBgSprite.setVisible(false);

			passingTimeFadeSprite = CommonBgSprite.nodeWithBlack(true);
			// This z value exceeds every CM_S_Z constant, so the fade overlay and its label cover
			// all other children.
			addChild(passingTimeFadeSprite, 2130706432);
			passingTimeFadeSprite.setVisible(false);

			passingTimeLabel = CCLabelEx.labelWithStringHiraW6("시간이 흘러...",
					20.0f, true);
			passingTimeLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE,
					160.0f, 237.0f, 0.5f, 0.5f, true);
			addChild(passingTimeLabel, 2130706432);
			passingTimeLabel.setVisible(false);
		}
	}

	public void initSexSprite() {

	}

	public void initNameSprite() {

	}

	public void initKindSprite() {

	}

	public void initConfirmSprite() {

	}

	@Override
	public void topPopupNotice(BasePopUp _popup) {
		super.topPopupNotice(_popup);

		GameManager gm = GameManager.getInstance();
		if (gm.popLayerIsConError(_popup)) {
			switch (mode) {
			case CM_MODE_CONFIRM:
				openConfirmDialog();
				break;
			}
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Touches are ignored while buttons are disabled, including during kind cross-fades. The
		// method returns true whether or not a sprite took the touch.
		if (isBtnEnable()) {
			CGPoint p = SNGUtil.getGLLocation(event);
			if (mode == CM_MODE_SEX) {
				if (isViewSex) {
					manSexSprite.touchBegan(p);
					womanSexSprite.touchBegan(p);
				}
			} else if (mode == CM_MODE_KIND) {
				if (viewKindType == VIEW_KIND_TYPE_SEL) {
					hmKindSprite.touchBegan(p);
					msKindSprite.touchBegan(p);
					rbKindSprite.touchBegan(p);
				} else if (viewKindType == VIEW_KIND_TYPE_DETAIL) {
					kindDescWindowSprite.touchBegan(p);
				}
			}
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (isBtnEnable()) {
			CGPoint p = SNGUtil.getGLLocation(event);
			if (mode == CM_MODE_SEX) {
				if (isViewSex) {
					manSexSprite.touchMoved(p);
					womanSexSprite.touchMoved(p);
				}
			} else if (mode == CM_MODE_KIND) {
				if (viewKindType == VIEW_KIND_TYPE_SEL) {
					hmKindSprite.touchMoved(p);
					msKindSprite.touchMoved(p);
					rbKindSprite.touchMoved(p);
				} else if (viewKindType == VIEW_KIND_TYPE_DETAIL) {
					kindDescWindowSprite.touchMoved(p);
				}
			}
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// The else-if chains let at most one sprite turn a touch release into a selection, checked
		// in the order shown.
		if (isBtnEnable()) {
			CGPoint p = SNGUtil.getGLLocation(event);
			if (mode == CM_MODE_SEX) {
				if (isViewSex) {
					if (manSexSprite.touchEnded(p)) {
						selectSexProcess(manSexSprite.getPlayerSex());
					} else if (womanSexSprite.touchEnded(p)) {
						selectSexProcess(womanSexSprite.getPlayerSex());
					}
				}
			} else if (mode == CM_MODE_KIND) {
				if (viewKindType == VIEW_KIND_TYPE_SEL) {
					if (hmKindSprite.touchEnded(p)) {
						selectKindProcess(hmKindSprite.getKind());
					} else if (msKindSprite.touchEnded(p)) {
						selectKindProcess(msKindSprite.getKind());
					} else if (rbKindSprite.touchEnded(p)) {
						selectKindProcess(rbKindSprite.getKind());
					}
				} else if (viewKindType == VIEW_KIND_TYPE_DETAIL) {
					// Any other result leaves the detail view unchanged.
					int touchResult = kindDescWindowSprite.touchEnded(p);
					// 1: back to the kind selection, 2: decide the kind
					if (touchResult == 1) {
						changeActionKindView(VIEW_KIND_TYPE_SEL);
					} else if (touchResult == 2) {
						selectKindDecideProcess();
					}
				}
			}
		}
		return true;
	}

	public void changeMode(int _nextMode) {
		// Repeating the current mode is a no-op, so the handlers below never end and restart the
		// same mode.
		if (mode != _nextMode) {
			int oldmode = mode;

			// The old mode's end handler runs before mode is reassigned; from -1 nothing runs.
			switch (oldmode) {
			case CM_MODE_OPENING:
				endOpening();
				break;
			case CM_MODE_SEX:
				endSex();
				break;
			case CM_MODE_NAME:
				endName();
				break;
			case CM_MODE_KIND:
				endKind();
				break;
			case CM_MODE_CONFIRM:
				endConfirm();
				break;
			case CM_MODE_PASSING_TIME:
				endPassingTime();
				break;
			}

			mode = _nextMode;

			SNGUtil.logD("changeSceneMode === mode = %d --------> %d === EXE ",
					oldmode, _nextMode);

			// Init runs after mode is updated, so code reached from it sees the new mode. Example:
			// from NAME to KIND, endName hides the name sprites, then initKind hides the kind
			// sprites and queues the KIND talk.
			switch (_nextMode) {
			case CM_MODE_OPENING:
				initOpening();
				break;
			case CM_MODE_SEX:
				initSex();
				break;
			case CM_MODE_NAME:
				initName();
				break;
			case CM_MODE_KIND:
				initKind();
				break;
			case CM_MODE_CONFIRM:
				initConfirm();
				break;
			case CM_MODE_PASSING_TIME:
				initPassingTime();
				break;
			}

			frameCnt = 0;

			setModeInitTime(System.currentTimeMillis());
		}
	}

	@Override
	public void updateProcess(float dt) {
		// Opening mode does not poll NPC talks, since OpeningPopUp is in control until it calls
		// goToSex. Every other mode also drains the pending talk.
		switch (mode) {
		case CM_MODE_OPENING:
			updateOpening();
			break;
		case CM_MODE_SEX:
			updateSex();
			updateNpcTalk();
			break;
		case CM_MODE_NAME:
			updateName();
			updateNpcTalk();
			break;
		case CM_MODE_KIND:
			updateKind();
			updateNpcTalk();
			break;
		case CM_MODE_CONFIRM:
			updateConfirm();
			updateNpcTalk();
			break;
		case CM_MODE_PASSING_TIME:
			updatePassingTime();
			updateNpcTalk();
			break;
		}

		frameCnt++;
		// Wraps to 0 one short of Integer.MAX_VALUE, so the increment never overflows.
		if (frameCnt >= Integer.MAX_VALUE - 1) {
			frameCnt = 0;
		}
	}

	public void initOpening() {
		OpeningPopUp popUp = OpeningPopUp.nodeWithParam();
		// OpeningPopUp calls goToSex when it closes, and that builds the sprites before sex mode
		// starts.
		GameManager.getInstance().popLayerNoSamePop(popUp, this, "goToSex");
	}

	public void endOpening() {

	}

	public void updateOpening() {

	}

	public void initSex() {
		// The choices stay hidden until the SEX talk's callback, sexSelectStart, reveals them.
		setSexSpriteView(false);
		setNpcTalk(CM_NPC_TALK_SEX);
	}

	public void endSex() {
		setSexSpriteView(false);
	}

	public void updateSex() {

	}

	/**
	 * Besides visibility, this flag gates touch handling and picks between the characters' show
	 * and hide calls.
	 */
	public void setSexSpriteView(boolean _isView) {
		isViewSex = _isView;

		manSexSprite.setVisible(isViewSex);
		womanSexSprite.setVisible(isViewSex);
		sexCmtSprite.setVisible(isViewSex);

		if (_isView) {
			manSexSprite.showChara();
			womanSexSprite.showChara();
		} else {
			manSexSprite.hiddenChara();
			womanSexSprite.hiddenChara();
		}
	}

	public void sexSelectStart() {
		setSexSpriteView(true);
	}

	public void selectSexProcess(int _playerSex) {
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
		// The yes/no talk that follows leads to goToName, or back to sexSelectStart to choose
		// again.
		selPlayerSex = _playerSex;
		setSexSpriteView(false);
		setNpcTalk(CM_NPC_TALK_SEX_CONFIRM);
	}

	public void initName() {
		// The piece sprite is rebuilt only when none exists or the chosen sex changed. Example:
		// sex 1 is picked, the player later returns to sex choice and picks 2, so the sex-1 piece
		// is removed and a sex-2 piece is added.
		if (selectPieceSprite == null
				|| (selectPieceSprite != null && selectPieceSprite
						.getPlayerSex() != selPlayerSex)) {
			if (selectPieceSprite != null) {
				removeChild(selectPieceSprite, true);
				selectPieceSprite = null;
			}
			selectPieceSprite = PlayerPieceSprite.nodeWithPlayerSex(
					selPlayerSex, true);
			// The center is lifted by half the height, which puts the sprite's bottom edge at y
			// 280.
			selectPieceSprite.setPosition(160.0f,
					280.0f + (selectPieceSprite.getHeight() / 2.0f), true);
			this.addChild(selectPieceSprite, CM_S_Z_PIECE);
		}

		// Hidden until the NAME talk's callback, nameInputStart, shows the field.
		setNameSpriteView(false);
		nameOkBtn.setVisible(false);

		setNpcTalk(CM_NPC_TALK_NAME);
	}

	public void endName() {
		setNameSpriteView(false);
		nameOkBtn.setVisible(false);
	}

	public void updateName() {

	}

	/**
	 * Relies on initName having created selectPieceSprite first; the hidden state plays the
	 * no-draw animation rather than just hiding.
	 */
	public void setNameSpriteView(boolean _isView) {
		isViewName = _isView;

		pieceBgSprite.setVisible(isViewName);
		selectPieceSprite.setVisible(isViewName);
		nameFieldSprite.setVisible(isViewName);

		if (_isView) {
			selectPieceSprite.playWaitAni();
		} else {
			selectPieceSprite.playNoDrawAni();
		}
	}

	public void viewNameOkBtn() {
		// The OK button appears only for a name SNGUtil.checkStrEmpty does not call empty, so an
		// empty name cannot be sent.
		if (SNGUtil.checkStrEmpty(selPlayerName)) {
			nameOkBtn.setVisible(false);
		} else {
			nameOkBtn.setVisible(true);
		}
	}

	public void nameInputStart() {
		setNameSpriteView(true);
		viewNameOkBtn();
	}

	public void inputName() {
		// Called back by the text field. A null text only hides the button and leaves
		// selPlayerName null.
		selPlayerName = nameFieldSprite.getText();

		if (selPlayerName == null) {
			nameOkBtn.setVisible(false);
		} else {
			// Newlines are removed before trimming, e.g. "Al\nex" becomes "Alex". The cleaned text
			// is written back so the field shows exactly what will be sent.
			selPlayerName = selPlayerName.replaceAll("\n", "");
			selPlayerName = SNGUtil.trimingSpace(selPlayerName);

			nameFieldSprite.setText(selPlayerName);
			viewNameOkBtn();

			nameFieldSprite.setVisible(true);
		}
	}

	public void sendCharaNameCheck() {
		// Empty names send nothing. Otherwise the request is posted, a connecting popup is shown
		// and the field is hidden; the answer arrives in receiver under
		// MSGID_REQ_CHECK_CHARA_NAME.
		if (!SNGUtil.checkStrEmpty(selPlayerName)) {
			try {
				RequestCheckCharaName request = new RequestCheckCharaName(
						selPlayerName);
				request.postRequest();

				GameManager.getInstance().popConnecting();

				nameFieldSprite.setVisible(false);
			} catch (Exception e) {
				GameManager.getInstance().popConError(e);
			}
		}
	}

	public void initKind() {
		// Kind mode always starts in the selection view with the fade lock cleared. Both groups
		// stay hidden until the KIND talk calls kindSelectStart.
		viewKindType = VIEW_KIND_TYPE_SEL;
		isViewKindChange = false;

		setKindSpriteView(false);
		setKindDetailSpriteView(false);

		setNpcTalk(CM_NPC_TALK_KIND);
	}

	public void endKind() {
		setKindSpriteView(false);
		setKindDetailSpriteView(false);
	}

	public void updateKind() {

	}

	public void setKindSpriteView(boolean _isView) {
		isViewKind = _isView;

		hmKindSprite.setVisible(isViewKind);
		msKindSprite.setVisible(isViewKind);
		rbKindSprite.setVisible(isViewKind);
		kindCmtSprite.setVisible(isViewKind);

		// Opacity is restored to 255 because a cross-fade may have left these sprites at 0.
		hmKindSprite.setOpacity(255);
		msKindSprite.setOpacity(255);
		rbKindSprite.setOpacity(255);
		kindCmtSprite.setOpacity(255);
	}

	public void setKindDetailSpriteView(boolean _isView) {
		isViewKindDetail = _isView;

		kindMonCircleSprite.setVisible(isViewKindDetail);
		kindDescWindowSprite.setVisible(isViewKindDetail);

		kindMonCircleSprite.setOpacity(255);
		kindDescWindowSprite.setOpacity(255);
	}

	public void kindSelectStart() {
		viewKindType = VIEW_KIND_TYPE_SEL;
		isViewKindChange = false;

		setKindSpriteView(true);
		setKindDetailSpriteView(false);
	}

	public void selectKindProcess(int _playerKind) {
		// Stores the kind before the cross-fade so the detail sprites refresh with it.
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
		selPlayerKind = _playerKind;
		changeActionKindView(VIEW_KIND_TYPE_DETAIL);
	}

	public void selectKindDecideProcess() {
		// The confirm talk's yes leads to goToConfirm, and no returns to kindSelectStart.
		setKindSpriteView(false);
		setKindDetailSpriteView(false);
		setNpcTalk(CM_NPC_TALK_KIND_CONFIRM);
	}

	public void changeActionKindView(int _viewKindType) {
		// Ignored when the target view is already shown or a fade is running. Both groups are made
		// visible so one can fade out while the other fades in.
		if (viewKindType != _viewKindType && !isViewKindChange) {
			viewKindType = _viewKindType;

			setKindSpriteView(true);
			setKindDetailSpriteView(true);

			boolean isDetailIn = false;

			if (viewKindType == VIEW_KIND_TYPE_DETAIL) {
				kindMonCircleSprite.refresh(selPlayerKind);
				kindDescWindowSprite.refresh(selPlayerKind);

				isDetailIn = true;
			}

			isViewKindChange = true;
			float duration = 0.5f;
			// Over 0.5 seconds the outgoing group goes from 255 to 0 and the incoming group from 0
			// to 255. Only the description window's sequence calls changeActionKindViewEnd, which
			// releases the lock.
			changeAction(hmKindSprite, duration, !isDetailIn, null, null);
			changeAction(msKindSprite, duration, !isDetailIn, null, null);
			changeAction(rbKindSprite, duration, !isDetailIn, null, null);
			changeAction(kindCmtSprite, duration, !isDetailIn, null, null);

			changeAction(kindMonCircleSprite, duration, isDetailIn, null, null);
			changeAction(kindDescWindowSprite, duration, isDetailIn, this,
					"changeActionKindViewEnd");
		}
	}

	public void changeActionKindViewEnd() {
		// Hides whichever group just faded out and lifts the touch lock.
		isViewKindChange = false;
		if (viewKindType == VIEW_KIND_TYPE_DETAIL) {
			setKindSpriteView(false);
		} else {
			setKindDetailSpriteView(false);
		}
	}

	public void changeAction(CCSpriteEx _sprite, float _duraion,
			boolean _isIn, Object _endTar, String _endSel) {
		// Fading in starts at opacity 0 and ends at 255; fading out is the reverse.
		int initOpacity = 0;
		int tarOpacity = 255;
		if (!_isIn) {
			initOpacity = 255;
			tarOpacity = 0;
		}
		_sprite.setOpacity(initOpacity);

		CCFadeTo fadeTo = CCFadeTo.action(_duraion, tarOpacity);
		CCSequence seqTo;

		// The end callback is appended only when both the target and the selector are given.
		if (_endTar != null && _endSel != null) {
			CCCallFunc func = CCCallFunc.action(_endTar, _endSel);
			seqTo = CCSequence.actions(fadeTo, func);
		} else {
			seqTo = CCSequence.actions(fadeTo);
		}

		_sprite.runAction(seqTo);
	}

	public void initConfirm() {
		openConfirmDialog();
	}

	public void endConfirm() {

	}

	public void updateConfirm() {

	}

	public void openConfirmDialog() {
		// Yes runs sendCharaMakePrep. No restarts at sex choice through goToSex, whose sprite
		// setup is then skipped by its guard.
		String confirmStr = String
				.format("성별:%s\n이름:%s\n속성:%s\n\n으로 하겠습니까?",
						MonsterInfo.getMonSexStr(selPlayerSex), selPlayerName,
						MonsterInfo.getMonKindStr(selPlayerKind));

		GameManager.getInstance().popMsgDialogYesNo("최종 확인", confirmStr, this, "sendCharaMakePrep",
				"goToSex");
	}

	public void sendCharaMakePrep() {
		HSPManager hspManager = HSPManager.getInstance();
		// Character creation is sent only through the HSPManager login step, which calls back
		// sendCharaMake.
		hspManager.hspLoginAndExecuteProcess(this, "sendCharaMake");
	}

	public void sendCharaMake() {
		UserData userData = UserData.getInstance();
		try {
			// Sex and kind are narrowed to byte for the request; the answer arrives in receiver
			// under MSGID_REQ_CHARA_MAKE.
			RequestCharaMake request = new RequestCharaMake(
					userData.getMemberNo(), selPlayerName, (byte) selPlayerKind,
					(byte) selPlayerSex);
			request.postRequest();

			GameManager.getInstance().popConnecting();
		} catch (Exception e) {
			GameManager.getInstance().popConError(e);
		}
	}

	public void initPassingTime() {
		passingTimeFadeSprite.setVisible(true);
		// The black overlay fades in over 1 second, then passingTimeFadeInEnd shows the label.
		passingTimeFadeSprite.fadeIn(1.0f, 255, this, "passingTimeFadeInEnd");
	}

	public void endPassingTime() {
		// Restores the opening background in place of the one swapped in by
		// passingTimeFadeOutStart.
		bgSprite.setVisible(true);
		nowBgSprite.setVisible(false);
		passingTimeFadeSprite.setVisible(false);
		passingTimeLabel.setVisible(false);
	}

	public void updatePassingTime() {

	}

	public void passingTimeFadeInEnd() {
		passingTimeLabel.setVisible(true);
		// The label fades in over 0.25 seconds, holds for 2 seconds, then starts the fade-out
		// step.
		passingTimeLabel.setOpacity(0);

		CCFadeTo fadeIn = CCFadeTo.action(0.25f, 255);
		CCDelayTime waitTo = CCDelayTime.action(2.0f);
		CCCallFunc func = CCCallFunc.action(this, "passingTimeFadeOutStart");

		CCSequence seqTo = CCSequence.actions(fadeIn, waitTo, func);
		passingTimeLabel.runAction(seqTo);
	}

	public void passingTimeFadeOutStart() {
		CCFadeTo fadeOut = CCFadeTo.action(0.25f, 0);
		passingTimeLabel.runAction(fadeOut);

		// The backgrounds are swapped as the 1-second overlay fade-out begins, so the change
		// happens under a black screen. The PASSING_TIME talk then ends with
		// charaMakeFinishProcess.
		passingTimeFadeSprite.fadeOut(1.0f, this, "passingTimeFadeOutEnd");

		bgSprite.setVisible(false);
		nowBgSprite.setVisible(true);
		bgUpSprite.setVisible(false);

		setNpcTalk(CM_NPC_TALK_PASSING_TIME);
	}

	public void passingTimeFadeOutEnd() {
		passingTimeFadeSprite.setVisible(false);
		passingTimeLabel.setVisible(false);
	}

	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode,
			JSONObject _recvData, Exception _cause) {
		GameManager gm = GameManager.getInstance();
		switch (_msgid) {
		case Protocol.MSGID_REQ_CHECK_CHARA_NAME:
			// Each handled reply calls pushConnecting, matching the popConnecting made when its
			// request was sent.
			gm.pushConnecting();
			if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
				// A missing result key defaults to the error value and so lands in the final
				// branch, showing the NG talk with whatever retPlayerName held, or an empty
				// string.
				int checkCharaNameResult = _recvData.optInt(
						"checkCharaNameResult", GameConst.CHECK_CHARA_NAME_RESULT_ERROR);
				String retStr = new String(_recvData.optString("retPlayerName",
						"").toCharArray());

				// A valid name hides the OK button and asks for confirmation; yes goes to goToKind
				// and no to nameInputStart.
				if (checkCharaNameResult == GameConst.CHECK_CHARA_NAME_RESULT_SUCCESS) {
					nameOkBtn.setVisible(false);
					setNpcTalk(CM_NPC_TALK_NAME_CONFIRM);
				} else if (checkCharaNameResult == GameConst.CHECK_CHARA_NAME_RESULT_OVERLAP) {
					gm.popMsgDialogOk("닉네임 오류",
							"이미 사용 중인 이름입니다.\n다시 입력하세요.", this,
							"nameInputStart");
				} else if (checkCharaNameResult == GameConst.CHECK_CHARA_NAME_RESULT_HAS_SPACE) {
					gm.popMsgDialogOk("닉네임 오류",
							"공백은 사용 하실 수 없습니다.\n다시 입력하세요.", this,
							"nameInputStart");
				} else {
					ngPlayerName = retStr;
					setNpcTalk(CM_NPC_TALK_NAME_NG);
				}

			} else {
				// In both failure cases the error popup returns to nameInputStart; a no-login
				// response also calls pushConError first.
				if (_responseCode == Protocol.RECV_RESPONCE_CODE_NOLOGIN) {
					gm.pushConError();
					gm.popConError(this, "nameInputStart");
				} else {
					gm.popConError(this, "nameInputStart");
				}
			}
			break;
		case Protocol.MSGID_REQ_CHARA_MAKE:
			gm.pushConnecting();
			if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
				CharaMakeRes charaMakeRes = CharaMakeRes
						.createWithRecvData(_recvData);

				// On success, UserData takes the tutorial step, the raw response and the chosen
				// sex, name and kind before the FINISH talk, whose callback starts the passing
				// time scene.
				if (charaMakeRes.isCharaMakeSuccess()) {
					UserData userData = UserData.getInstance();

					userData.exceptionUpdateTutorialStep(1);
					userData.recvCharaMake(_isSuccess, _responseCode, _recvData);
					userData.updateCharaMakeParam((byte) selPlayerSex,
							selPlayerName, (byte) selPlayerKind);

					setNpcTalk(CM_NPC_TALK_FINISH);
				} else if (charaMakeRes.getCharaMakeResult() == GameConst.CHECK_MAKE_RESULT_NAME_ERROR) {
					gm.popMsgDialogOk(null, "사용할 수 없는 이름입니다", this,
							"goToName");
				} else {
					gm.popConError(_cause);
				}
			} else {
				gm.popConError(_cause);
			}
			break;
		}
	}

	@Override
	public boolean isBtnEnable() {
		// Adds the kind cross-fade lock to the base popup's button check.
		return super.isBtnEnable() && !isViewKindChange;
	}

	//////////// mode change////////////

	public void goToOpening() {
		changeMode(CM_MODE_OPENING);
	}

	public void goToSex() {
		// The sprites must exist before sex mode starts, because initSex and setSexSpriteView use
		// them.
		initGameParam();
		changeMode(CM_MODE_SEX);
	}

	public void goToName() {
		changeMode(CM_MODE_NAME);
	}

	public void goToKind() {
		changeMode(CM_MODE_KIND);
	}

	public void goToConfirm() {
		changeMode(CM_MODE_CONFIRM);
	}

	public void goToPassingTime() {
		changeMode(CM_MODE_PASSING_TIME);
	}

	public void charaMakeFinishProcess() {
		// The caller's callback runs after pushNpcTalk; clearing the target makes later calls do
		// nothing.
		if (charaMakeEndTar != null && charaMakeEndSel != null) {
			GameManager.getInstance().pushNpcTalk();
			SNGUtil.performSelector(charaMakeEndTar, charaMakeEndSel);
			charaMakeEndTar = null;
		}
	}

	//////////// NPC TALK ////////////

	public void setNpcTalk(int _cmNpcTalkPattern) {
		// Only records the pattern; updateNpcTalk opens it on a later frame, and a second call
		// before then replaces the first.
		cmNpcTalkPattern = _cmNpcTalkPattern;
	}

	private boolean openCMNPCTalk(int _cmNpcTalkPattern) {
		// Each pattern maps to a no-button talk or a yes/no talk with its callbacks. A false
		// result keeps the pattern pending, so updateNpcTalk tries again next frame.
		boolean isOpenSuccess = false;
		GameManager gm = GameManager.getInstance();

		String msgFormat = getCMNPCTalkMsgFormat(_cmNpcTalkPattern);

		switch (_cmNpcTalkPattern) {
		case CM_NPC_TALK_SEX:
			isOpenSuccess = gm.popNpcTalkNoBtn(msgFormat, this,
					"sexSelectStart");
			break;
		case CM_NPC_TALK_SEX_CONFIRM:
			isOpenSuccess = gm.popNpcTalkYesNo(msgFormat, this, "goToName",
					"sexSelectStart");
			break;
		case CM_NPC_TALK_NAME:
			isOpenSuccess = gm.popNpcTalkNoBtn(msgFormat, this,
					"nameInputStart");
			break;
		case CM_NPC_TALK_NAME_NG:
			// The name held in UserData is swapped only around the opening call and reset to empty
			// right after.
			UserData.getInstance().updateCharaMakePlayerName(ngPlayerName);
			isOpenSuccess = gm.popNpcTalkNoBtn(msgFormat, this,
					"nameInputStart");
			UserData.getInstance().updateCharaMakePlayerName("");
			break;
		case CM_NPC_TALK_NAME_CONFIRM:
			UserData.getInstance().updateCharaMakePlayerName(selPlayerName);
			isOpenSuccess = gm.popNpcTalkYesNo(msgFormat, this, "goToKind",
					"nameInputStart");
			UserData.getInstance().updateCharaMakePlayerName("");
			break;
		case CM_NPC_TALK_KIND:
			isOpenSuccess = gm.popNpcTalkNoBtn(msgFormat, this,
					"kindSelectStart");
			break;
		case CM_NPC_TALK_KIND_CONFIRM:
			isOpenSuccess = gm.popNpcTalkYesNo(msgFormat, this, "goToConfirm",
					"kindSelectStart");
			break;
		case CM_NPC_TALK_FINISH:
			isOpenSuccess = gm.popNpcTalkNoBtn(msgFormat, this,
					"goToPassingTime");
			break;
		case CM_NPC_TALK_PASSING_TIME:
			isOpenSuccess = gm.popNpcTalkNoBtn(msgFormat, this,
					"charaMakeFinishProcess");
			break;
		}

		return isOpenSuccess;
	}

	private String getCMNPCTalkMsgFormat(int _cmNpcTalkPattern) {
		// Returns the scripted caret-separated dialogue for a pattern. Sex and kind words are
		// filled in with String.format through MonsterInfo, [pname] tokens are left in the text as
		// written, and an unknown pattern gives an empty string.
		String retStr;
		switch (_cmNpcTalkPattern) {
		case CM_NPC_TALK_SEX:
			retStr = "0^0^1^0^0^타다다다닥. 철컥!"
					+ "^5^1^2^1^0^하아 하아 하아..."
					+ "^5^1^2^0^0^아기는 태어났어?"
					+ "^6^0^1^1^0^네, 지금 막 태어났어요.\n매우 건강한 아기에요."
					+ "^6^0^1^0^0^그런데 당신은\n남자 아이일 것 같아요? 여자 아이일 것 같아요?";
			break;
		case CM_NPC_TALK_SEX_CONFIRM:
			retStr = String
					.format("6^2^1^1^0^그렇군요.\n정말로 %s 아이일 것 같아요?",
							MonsterInfo.getMonSexStr(selPlayerSex));
			break;
		case CM_NPC_TALK_NAME:
			retStr = String
					.format("6^2^1^1^0^호호. 맞아요~!\n대단해요! 그래요. %s 아이에요.^6^2^1^0^0^그런데 당신은\n이 아이에게 딱 맞는 이름 생각해봤어요?",
							MonsterInfo.getMonSexStr(selPlayerSex));
			break;
		case CM_NPC_TALK_NAME_NG:
			retStr = "0^0^1^0^0^[pname]에는 사용할 수 없는 문자가 포함되어 있습니다.\n다시 입력하세요.";
			break;
		case CM_NPC_TALK_NAME_CONFIRM:
			retStr = "6^0^1^1^0^[pname][korea_pp_2]군요.\n멋진 이름이에요.^5^1^2^1^0^그렇지?\n이 이름 맘에 들어?";
			break;
		case CM_NPC_TALK_KIND:
			retStr = "6^0^1^1^0^네, 물론이죠!^6^0^1^0^0^이 아이도 당신을 닮은 '용자 컬렉터'로 성장하겠죠";
			break;
		case CM_NPC_TALK_KIND_CONFIRM:
			retStr = String
					.format("6^0^1^1^0^그렇군요.%s을 선택했네요.\n분명 이 아이와 잘 맞을 거예요.^6^0^1^0^0^%s 맞죠?",
							MonsterInfo.getMonKindStr(selPlayerKind),
							MonsterInfo.getMonKindStr(selPlayerKind));
			break;
		case CM_NPC_TALK_FINISH:
			retStr = "5^1^2^1^0^이 아이의 미래가 기대되는군.\n언젠가 나를 넘어서겠지.^6^0^1^0^0^네, 그럴거에요.\n이 아이라면 분명히 멋진 '용자 컬렉터'가 될거에요^6^0^1^0^0^이 아이의 16살 생일이 기대되요.^5^1^2^0^0^응, 정말 그렇군.\n나는 지금부터 잠시 여행에 나서야만 해.^5^1^2^0^0^이 아이를 잘 부탁해.^6^0^1^0^0^네, 알겠어요.\n조심해서 다녀오세요.\n사랑해요~♥;";
			break;
		case CM_NPC_TALK_PASSING_TIME:
			retStr = "0^0^1^0^0^[pname]. [pname].^0^0^1^0^0^[pname]!^6^2^1^1^0^일어나, [pname]!\n언제까지 자려고 그래! 빨리 일어나! 나탈리가 기다리고 있어.^6^2^1^0^0^이제 일어났구나.\n[pname].\n생일 축하해.^6^2^1^0^0^이제 너도 '용자 컬렉터'가 될 수 있는 16세가 되었구나.^6^2^1^0^0^최고의 용자 컬렉터의 자식이니, 너도 분명 훌륭한 용자가 될거야.^6^2^1^0^0^여기. 생일 선물이야.\n우선, 이 '용자카드'로 힘내보렴.^0^0^1^0^0^☆1를 2매 입수했다.^6^2^1^0^1^그럼, 다녀오렴.\n조심하고.^3^2^1^1^0^안녕![pname]!\n오늘은 너의 16세 생일이구나! 축하해!^3^2^1^0^0^오늘이 너의 '용자 컬렉터'로써의 시작일인거네.^3^2^1^0^0^[pname].\n'용자카드'와 '용자 컬렉터'에 대해 가르쳐줄게.^3^2^1^0^0^'용자카드'는 말야, 오래 전 이 세계에서 활약했던 3가지 종족의 '용자'의 힘이 봉인되어 있는거야.^3^2^1^0^0^'용자 컬렉터'는, 그 카드에 봉인되어 있는 힘을 개방하여 불러낼 수 있어.^3^2^1^0^0^ 용자카드를 사용해 '용자 배틀'을 반복하고, 강해지는거야!\n좋아.^3^2^1^0^0^오랜만에, 너의 아버지가 거리에 돌아와서 거리 입구에 머물러 있어. 만나러가자.^3^2^1^0^0^거리 입구에 가려면 '시계 탑 거리'의 '중심가'를 통과하는거야.^3^2^1^0^0^집에서 나가려면 '모험'버튼을 누르면 되.";
			break;
		default:
			retStr = "";
			break;
		}
		return retStr;
	}

	public void updateNpcTalk() {
		// The pattern is cleared only after the talk actually opens.
		if (cmNpcTalkPattern != CM_NPC_TALK_INVALID) {
			if (openCMNPCTalk(cmNpcTalkPattern)) {
				cmNpcTalkPattern = CM_NPC_TALK_INVALID;
			}
		}
	}

	//////////// onclick event////////////

	/** call by selector. */
	public void onClickName(Object sender) {
		// Only the OK tag is handled; it plays the decide sound and starts the name check, with
		// isBtnDone set only for the duration of the call.
		if (isBtnEnable()) {
			isBtnDone = true;

			CCMenuItemImageEx item = (CCMenuItemImageEx) sender;
			switch (item.getTag()) {
			case CM_BTN_NAME_OK:
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				sendCharaNameCheck();
				break;
			}

			isBtnDone = false;
		}
	}

	//////////// getter / setter ////////////

	public long getModeInitTime() {
		return modeInitTime;
	}

	public void setModeInitTime(long modeInitTime) {
		this.modeInitTime = modeInitTime;
	}

}
