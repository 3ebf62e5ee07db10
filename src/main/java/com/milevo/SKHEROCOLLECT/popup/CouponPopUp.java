/*
 * A fade-in popup takes a coupon code from the player, normalizes and length-checks it, posts it
 * to the server and shows a success or failure dialog built from the reply. Both buttons call
 * onClickCode, and their tags tell them apart. The text field calls inputCode on return, and the
 * use button calls it again before sending, so the code sent always matches the normalized field
 * text. The reply reaches receiver, which picks the dialog; that dialog later calls
 * initForSuccessPopup, which closes the popup, or initForFailPopup, which clears the field and
 * shows it again for a retry.
 */
package com.milevo.SKHEROCOLLECT.popup;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.ccex.CCUITextFieldSprite;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.http.req.RequestUseCoupon;

import java.util.Locale;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.types.CGRect;
import org.json.JSONObject;

public class CouponPopUp extends FadeInPopUp {
	public static final int Z_BG = 0;
	public static final int Z_COUPON_FRAME = Z_BG + 1;
	public static final int Z_LABEL_DESC = Z_COUPON_FRAME + 1;
	public static final int Z_TEXTFIELD_CODE = Z_LABEL_DESC + 1;
	/**
	 * With Z_BG at 0 the layers are frame 1, label 2, text field 3, then 9 for the button menu, so
	 * the menu always sits above the field.
	 */
	public static final int Z_BTN_USE = Z_TEXTFIELD_CODE + 6;
	public static final int Z_BTN_CLOSE = Z_BTN_USE + 1;

	public static final float COUPON_FONT_SIZE_TEXTFIELD = 14f;
	public static final float COUPON_FONT_SIZE_LABEL = 25f;
	/**
	 * The field caps input at 14 characters, but getCouponCode accepts only exactly 14 (online) or
	 * 12 (offline).
	 */
	public static final int COUPON_MAX_CODE_LENGTH = 14;
	public static final int COUPON_ONLINE_CODE_LENGTH = 14;
	public static final int COUPON_OFFLINE_CODE_LENGTH = 12;
	public static final String COUPON_TEXTFIELD_PLACEHOLDER = "쿠폰코드를 입력하세요";

	public static final String COUPON_RES_RESULT_STR_SUCCESS = "쿠폰 사용 성공";
	public static final String COUPON_RES_RESULT_STR_FAIL = "쿠폰 사용 실패";

	/**
	 * These are the server's resultCode values, mapped to messages in getCouponErrorMessage; -1 is
	 * also the default read when resultCode is absent.
	 */
	public static final int COUPON_RES_RESULT_CODE_COUPON_SERVER_ERROR = -1;
	public static final int COUPON_RES_RESULT_CODE_SUCCESS = 0;
	public static final int COUPON_RES_RESULT_CODE_EXPIRED = 82;
	public static final int COUPON_RES_RESULT_CODE_ALREADY_USED = 72;
	public static final int COUPON_RES_RESULT_CODE_INVALID = 84;
	public static final int COUPON_RES_RESULT_CODE_ALREADY_USED_ACCOUNT = 81;

	public static final String COUPON_RES_RESULT_MSG_COUPON_SERVER_ERROR = "쿠폰 서버에서 오류가 발생했습니다.";
	public static final String COUPON_RES_RESULT_MSG_SUCCESS = "쿠폰이 정상적으로 사용되었습니다.";
	public static final String COUPON_RES_RESULT_MSG_ALREADY_USED = "쿠폰이 이미 사용되었습니다.";
	public static final String COUPON_RES_RESULT_MSG_EXPIRED = "쿠폰 유효기간이 만료되었습니다.";
	public static final String COUPON_RES_RESULT_MSG_INVALID = "쿠폰 코드가 유효하지 않습니다.";
	public static final String COUPON_RES_RESULT_MSG_ALREADY_USED_ACCOUNT = "이 계정에는 이미 쿠폰이 사용되었습니다.\n(계정당 같은 종류의 쿠폰 1회 사용가능)";

	/**
	 * These are the button tags that onClickCode switches on.
	 */
	public static final int COUPON_BTN_USE = 1;
	public static final int COUPON_BTN_CLOSE = 10;

	/**
	 * This flag guards initWithParams so the child nodes are built only once per instance.
	 */
	private boolean isInitCouponPopup = false;

	private CCUITextFieldSprite codeFieldSprite;

	private CCSpriteEx bgSprite;
	private CCSpriteEx bgCouponFrame;
	private CCMenuItemImageEx codeOKBtn;
	private CCMenuItemImageEx closeBtn;

	private CCMenu codeMenu;

	private String couponCode;

	private Object endTarget;
	private String endSelector;

	public static CouponPopUp nodeWithEndProcess(Object endTar, String endSel) {
		CouponPopUp obj = new CouponPopUp();

		obj.initWithEndProcess(endTar, endSel);

		return obj;
	}

	/**
	 * Resets the fields before building; since the flag is set false here, initWithParams always
	 * builds the children on this path.
	 */
	private void initWithEndProcess(Object endTar, String endSel) {
		endTarget = endTar;
		endSelector = endSel;

		// 팝업 객체의 값을 클린
		isInitCouponPopup = false;
		bgSprite = null;
		codeOKBtn = null;
		closeBtn = null;
		codeFieldSprite = null;
		couponCode = "";

		// 객체 생성자에서 처리할 작업
		initWithParams();
	}

	private void initWithParams() {
		if (!isInitCouponPopup) {
			isInitCouponPopup = true;

			bgSprite = CCSpriteEx.sprite("ips_op_bg.png", true);
			bgSprite.setPosition(GameConst.CGPointCenter, true);

			this.addChild(bgSprite, Z_BG);

			// Both buttons use the same callback, and the tag set below decides what a click does.
			codeOKBtn = CCMenuItemImageEx.item("ips_pop_10_nbtn.png", "ips_pop_10_pbtn.png", null, this, "onClickCode", true);
			codeOKBtn.setPosition(220, 180, true);
			codeOKBtn.setTag(COUPON_BTN_USE);

			closeBtn = CCMenuItemImageEx.item("ips_coupon_back_nbtn.png", "ips_coupon_back_pbtn.png", null, this, "onClickCode", true);
			closeBtn.setPosition(100, 180, true);
			closeBtn.setTag(COUPON_BTN_CLOSE);

			codeMenu = CCMenu.menu(codeOKBtn, closeBtn);

			this.addCCMenu(codeMenu, "codeMenu", Z_BTN_USE);

			codeOKBtn.setVisible(true);
			closeBtn.setVisible(true);

			bgCouponFrame = CCSpriteEx.sprite("ips_coupon_popup_frame.png", true);
			bgCouponFrame.setPosition(GameConst.CGPointCenter, true);

			// Opacity 200 out of cocos2d's 0–255 range leaves the frame slightly see-through over
			// the background.
			bgCouponFrame.setOpacity(200);
			this.addChild(bgCouponFrame);

			// The field rect is x 40, y 160, 240 wide and 24 high; inputCode runs when the player
			// submits.
			codeFieldSprite = CCUITextFieldSprite.wrapperForUITextField(CGRect.make(40, 160, 240, 24), null,
					COUPON_FONT_SIZE_TEXTFIELD, COUPON_MAX_CODE_LENGTH, this, "inputCode");

			codeFieldSprite.setAlignmentCenter();
			codeFieldSprite.setPlaceholder(COUPON_TEXTFIELD_PLACEHOLDER);

			this.addChild(codeFieldSprite, Z_TEXTFIELD_CODE);

			codeFieldSprite.setVisible(true);
		}
	}

	/*
	 * 쿠폰 코드 입력후 Return, Done, Go 등의 버튼을 누르면 발생하는 이벤트 핸들러.
	 * 노트 : Trim과 Upper Case 적용
	 */
	public void inputCode() {
		// Trims the text with trimingSpace, then upper-cases it with the default locale, so "
		// ab12cd34ef56 " becomes "AB12CD34EF56" (12 characters, offline length).
		couponCode = codeFieldSprite.getText();
		couponCode = SNGUtil.trimingSpace(couponCode);

		// 대문자로 변환
		couponCode = couponCode.toUpperCase(Locale.getDefault());

		// The normalized text is written back so the player sees exactly what will be sent.
		codeFieldSprite.setText(couponCode);
		codeFieldSprite.setVisible(true);
	}

	/**
	 * 쿠폰 서버에 전달할 쿠폰 코드를 반환
	 * 
	 * @return null 조건에 부합되지 않는 경우
	 */
	public String getCouponCode() {
		// Any other length returns null, for example 13 characters or an empty string;
		// sendCheckCouponCode treats null as an invalid code.
		if (!(couponCode.length() == COUPON_ONLINE_CODE_LENGTH || couponCode.length() == COUPON_OFFLINE_CODE_LENGTH)) {
			return null;
		}

		return couponCode;
	}

	public void openInitProcess() {
		super.openInitProcess();

	}

	public void openFadeInEndSpriteInitProcess() {
		super.openFadeInEndSpriteInitProcess();

		goToInputCode();
	}

	/**
	 * Hides the field before closing, then returns whatever the parent's back-key handling
	 * returns.
	 */
	public boolean onClickBackKey() {
		codeFieldSprite.setVisible(false);
		closeSelf();

		return super.onClickBackKey();
	}

	public void goToInputCode() {
	}

	public void onClickCode(Object sender) {
		CCMenuItemImageEx btn = (CCMenuItemImageEx) sender;

		// isBtnDone stays true only while this click is being handled and is cleared on every path
		// below.
		this.isBtnDone = true;

		switch (btn.getTag()) {
		case COUPON_BTN_USE:
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
			sendCheckCouponCode();
			break;

		case COUPON_BTN_CLOSE:
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE2);
			closeSelf();
			break;

		default:
			break;
		}

		this.isBtnDone = false;
	}

	private void sendCheckCouponCode() {
		// Normalizes first so a code typed without pressing return still gets trimmed and
		// upper-cased. The field is hidden while the dialog or request is pending, and
		// initForFailPopup shows it again.
		inputCode();
		codeFieldSprite.setVisible(false);

		String code = getCouponCode();
		if (code == null) {
			// A bad length fails locally with the invalid-code message and no request is sent.
			popFailUseCoupon(COUPON_RES_RESULT_MSG_INVALID, this, "initForFailPopup");
			return;
		}

		RequestUseCoupon req = new RequestUseCoupon(code);
		// receiver handles the reply under Protocol.MSGID_REQ_USE_COUPON.
		req.postRequest();

		SNGUtil.logD("Send RequestCheckFlag - Coupon");

	}

	private void popSuccessUseCoupon(Object tar, String sel) {
		GameManager.getInstance().popMsgDialogOk("쿠폰 사용 성공", "쿠폰 사용에 성공했습니다\n선물함에서 보상 아이템을 확인하세요.\n(타이틀 화면에서 돌아와야 확인 가능)",
				tar, sel);
	}

	private void popFailUseCoupon(Object tar, String sel) {
		popFailUseCoupon("쿠폰 사용에 실패했습니다.", tar, sel);
	}

	private void popFailUseCoupon(String errorMsg, Object tar, String sel) {
		GameManager.getInstance().popMsgDialogOk("쿠폰 사용 실패", errorMsg, tar, sel);
	}

	private boolean isSuccessUseCoupon(JSONObject obj) {
		// A missing resultCode reads as -1, so the reply counts as a failure.
		int responseCode = obj.optInt("resultCode", -1);

		if (responseCode == COUPON_RES_RESULT_CODE_SUCCESS) {
			return true;
		}

		return false;
	}

	/**
	 * Returns "" for a null reply; otherwise it maps resultCode through getCouponErrorMessage.
	 */
	private String getMessage(JSONObject obj) {
		String message = "";

		if (obj != null) {
			int responseCode = obj.optInt("resultCode", -1);

			message = getCouponErrorMessage(responseCode);
		}

		return message;
	}

	/**
	 * Maps a server code to its message, for example 72 to "already used" and 81 to the
	 * once-per-account message; any unlisted code, such as 99, gets the generic error text.
	 */
	public static String getCouponErrorMessage(int error) {
		String errorMsg = "";

		switch (error) {
		case COUPON_RES_RESULT_CODE_COUPON_SERVER_ERROR:
			errorMsg = COUPON_RES_RESULT_MSG_COUPON_SERVER_ERROR;
			break;

		case COUPON_RES_RESULT_CODE_ALREADY_USED:
			errorMsg = COUPON_RES_RESULT_MSG_ALREADY_USED;
			break;

		case COUPON_RES_RESULT_CODE_ALREADY_USED_ACCOUNT:
			errorMsg = COUPON_RES_RESULT_MSG_ALREADY_USED_ACCOUNT;
			break;

		case COUPON_RES_RESULT_CODE_INVALID:
			errorMsg = COUPON_RES_RESULT_MSG_INVALID;
			break;

		case COUPON_RES_RESULT_CODE_EXPIRED:
			errorMsg = COUPON_RES_RESULT_MSG_EXPIRED;
			break;

		case COUPON_RES_RESULT_CODE_SUCCESS:
			errorMsg = COUPON_RES_RESULT_MSG_SUCCESS;
			break;

		default:
			errorMsg = "오류가 발생했습니다.";
			break;
		}

		return errorMsg;
	}

	public void initForSuccessPopup() {
		closeSelf();
	}

	/**
	 * Empties the field and makes it visible again so the player can enter another code.
	 */
	public void initForFailPopup() {
		codeFieldSprite.setText("");
		codeFieldSprite.setVisible(true);
	}

	// http
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode,
			JSONObject _recvData, Exception _cause) {
		GameManager.getInstance().pushConnecting();

		// 수신 내용별 처리
		switch (_msgid) {
		case Protocol.MSGID_REQ_USE_COUPON:
			// Only when the transport check passes is resultCode read. Otherwise the generic
			// failure dialog is shown.
			if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
				String log = "CouponPopUp.receiver: " + _isSuccess + ", " + _msgid + ", " + _responseCode + ", " + (_recvData != null ? _recvData.toString() : "") + ", " + (_cause != null ? _cause.getMessage() : "");
				SNGUtil.logD(log);

				// 성공하거나, 쿠폰 값이 틀린 경우이니까 아래와 같이 처리
				// - 실패한 경우가 이미 사용하였거나 기간 만료등의 경우가 되어버린다.
				if (isSuccessUseCoupon(_recvData)) {
					popSuccessUseCoupon(this, "initForSuccessPopup");
				} else {
					popFailUseCoupon(getMessage(_recvData), this, "initForFailPopup");
				}
			} else {
				popFailUseCoupon(this, "initForFailPopup");
			}
			break;
		default:
			break;
		}
	}

	public void onExit() {
		// Hides the field and calls cleanup on it before the parent's exit handling runs.
		codeFieldSprite.setVisible(false);

		if (codeFieldSprite != null) {
			codeFieldSprite.cleanup();
		}

		super.onExit();

	}
}
