/*
 * Sends one game-server call and dispatches its reply. A subclass fills the shared params JSON in
 * its constructor, and postRequest hands the object to HttpSender. doRequest builds a GET or POST
 * from params, attaches headers and cookies, and stores the reply in response. doReceive parses
 * that reply, reads the common responseCode and connectCode, and shows any error popup. It then
 * passes the result to the subclass hook, the calling scene and the popup receiver, in that order.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.Crypt;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.gamescene.BaseScene;
import com.milevo.SKHEROCOLLECT.http.HttpClient;
import com.milevo.SKHEROCOLLECT.http.HttpSender;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.master.MasterData;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http request base
 */
public abstract class AbstractHttpRequest {
	/** デバッグモード */
	public static final boolean debug = true;
	
	/*
		HTTP Request時につけるデフォルトパラメータ
	*/
	public static final String REQ_APP_VER = "appVer";				//アプリバージョン
	public static final String REQ_PROTOCOL_VER = "protocolVer";	//プロトコルバージョン
	public static final String REQ_DATA_VER = "dataVer";			//データバージョン
	public static final String REQ_LANG_TYPE = "langType";			//言語タイプ
	public static final String REQ_LOGIN_DEVICE_ID = "loginDeviceId";//デバイスID
	public static final String REQ_GAME_OSCODE = "osCode";//osCode

	/*
	 * レスポンス共通パラメータ
	 */
	public static final String RES_RESPONSE_CODE = "responseCode";
	/**
	 * A reply must carry both responseCode and connectCode; if either is missing, recvCommonParam
	 * leaves its result at RES_CODE_ILLEGAL_ERROR.
	 */
	public static final String RES_CONNECT_CODE = "connectCode";

	/*
	 * 共通のレスポンスコード
	 */
	public static final int RES_CODE_ILLEGAL_ERROR = -1;
	/**
	 * Codes 0 to 3 each get their own branch in checkError; -1, returned by recvCommonParam for a
	 * reply it cannot accept, falls to the default branch there.
	 */
	public static final int RES_CODE_NORMAL = 0;
	public static final int RES_CODE_APP_VERSION_UP = 1;
	public static final int RES_CODE_MAINTENANCE = 2;
	public static final int RES_CODE_DATA_VERSION_UP = 3;
	
	/**
	 * Null until doRequest runs. After that it is never null, because any failure is wrapped in a
	 * Response whose cause is the exception.
	 */
	protected HttpClient.Response response;				//Response
	/**
	 * While false, the request goes out as a POST; a subclass sets it to true in its constructor
	 * to send params as a GET.
	 */
	protected boolean method = false;					//trueならGET
	
	/** json parameter */
	protected JSONObject params = new JSONObject();
	
	/**
	 * uriを取得
	 */
	public String getUri() {
		// The endpoint comes from getMsgId, so a subclass chooses its URL only through that id.
		return Protocol.getUrl(getMsgId());
	}
	
	/**
	 * Response取得
	 */
	public HttpClient.Response getResponse() {
		return response;
	}

	/**
	 * Requestを実行
	 */
	public void postRequest() {
		
		// Subclass constructors fill params before this call, so the payload is complete when the
		// shared sender receives the object.
		HttpSender.getInstance().start(this);
	}

	/**
	 * デフォルトパラメータを追加
	 */
	protected void addDefaultParameter() {
		try {
			// Every request carries these keys; a subclass setter using the same key name would
			// overwrite them, since JSONObject.put replaces existing values.
			params.put(REQ_APP_VER, SNGUtil.getBundleVersion());		//アプリバージョン
			// The protocol version is fixed at 14 for every request.
			params.put(REQ_PROTOCOL_VER, 14);		//プロトコルバージョン
			params.put(REQ_DATA_VER, MasterData.getInstance().getDataVer());//データバージョン
			params.put(REQ_LANG_TYPE, SNGUtil.getPreferredLang());	//言語タイプ
			String deviceId = UserData.getInstance().getLoginDeviceId();//デバイスID
			// A null or empty device id leaves loginDeviceId out of the payload entirely, rather
			// than sending an empty string.
			if (deviceId == null || deviceId.equals("")) {
				//まだないなら
			} else {
				params.put(REQ_LOGIN_DEVICE_ID, deviceId);
			}
			params.put(REQ_GAME_OSCODE, 2);
		} catch (JSONException jsonex) {
			// JSON errors are rethrown as the unchecked ApplicationException, so the subclass
			// constructors that call this need no throws clause.
			throw new ApplicationException(jsonex);
		}

	}
	
	/**
	 * 追加ヘッダー
	 */
	protected void addRequestHeader(HttpUriRequest request) {
		HttpClient client = HttpClient.getInstance();
		// Delegates to the shared client; a subclass can override this to add per-request headers
		// on top of the defaults.
		client.addDefaultHeader(request);
	}
	/**
	 * Cookie設定
	 */
	protected void setCookieStore() {
		HttpClient client = HttpClient.getInstance();
		client.setCookieStore();
	}


	/**
	 * Request送信
	 */
	public void doRequest() {
		HttpClient client = HttpClient.getInstance();
		// Any exception from building, logging or sending, including an ApplicationException from
		// toString, is caught below and stored as the response's cause instead of being thrown.
		try {
			HttpUriRequest request;
			// The method flag picks GET or POST; both encode params as UTF-8.
			if (method) {
				request = client.get(getUri(), "utf-8", params);
			} else {
				request = client.post(getUri(), "utf-8", params);
			}
			
			// Headers must be added to the built request before execute, and the cookie store is
			// set on the shared client just before sending.
			addRequestHeader(request);
			setCookieStore();
			SNGUtil.logD(toString());
			response = client.execute(request);
			
		} catch (Exception ex) {
			//サーバーとのやりとりで何かしらのエラーがあったら
			response = new HttpClient.Response(null, null, ex);
		}
	}
	
	/**
	 * 受け取った内容から各種分岐
	 */
	public boolean doReceive(BaseScene _scene) {
		// The HTTP status is read before the invalid-id check, so doRequest must already have run;
		// otherwise getResponse is still null.
		int rc = getResponse().getResponseCode();
		// Only 200 counts as success; any other status, including other 2xx codes, marks the
		// exchange as failed.
		boolean isSuccess = checkStatusCode(rc);
		int msgid = getMsgId();
		//空のリクエスト
		if (msgid == Protocol.MSGID_INVALID) {
			// A request with the invalid message id gets no parsing, popups or callbacks.
			return false;
		}
		
		GameManager gm = GameManager.getInstance();
		
		//jsonを取得する
		JSONObject recvData = null;
		try {
			// Malformed or undecryptable content is only logged; recvData stays null and the
			// exchange is treated as failed below.
			recvData = getJSONResponse();
		} catch (JSONException e) {
			//無視。ログだけ
			SNGUtil.logW(e);
		}
		if (recvData == null) {
			isSuccess = false;
		}
		if (! isSuccess) {
			SNGUtil.logW("doReceive statusCode=" + rc + " msgid=" + msgid);
		}

		//共通のレスポンスコードを取得
		int resCode = recvCommonParam(isSuccess, recvData);

		//共通のレスポンスコードをチェックし、ダメならエラー表示をする
		boolean isVerifyRecv = checkError(resCode);
		// False means checkError has already shown a popup.
		if (! isVerifyRecv) {
			SNGUtil.logW("doReceive resCode=" + resCode + " statusCode=" + rc + " msgid=" + msgid);
		}

		//メッセージIDに応じた受信後処理をする
		callRecvProcess(isSuccess, resCode, recvData, getResponse().getCause());

		//イベントからの通知 コールバック経由の受信
		if (_scene != null) {
			// All three receivers get the same success flag, code, data and cause, even when
			// checkError has already raised a popup.
			_scene.receiver(isSuccess, msgid, resCode, recvData, getResponse().getCause());
		}
		//popup側の処理の可能性
		gm.popUpReceiver(isSuccess, msgid, resCode, recvData, getResponse().getCause());
		// Returns the checkError verdict, not isSuccess. A failed exchange can still return true,
		// because recvCommonParam reports it as RES_CODE_NORMAL.
		return isVerifyRecv;
	}

	/** 200 Successful */
	public static boolean checkStatusCode(int _statusCode) {
		// Example: 200 passes; 201 or 304 fail.
		return _statusCode == 200;
	}

	/**
	 * ResponseからJSONObjectを取得するutil
	 * 
	 * @return JSONObject
	 * @throws JSONException
	 */
	public JSONObject getJSONResponse() throws JSONException {
		JSONObject json = null;
		ByteBuffer buf = getResponse().getContent();
		// A response without content yields null, which doReceive treats as a failure.
		if (buf == null) {
			return null;
		}
		
		// Copies limit() bytes starting at index 0; rewind resets the position, so a buffer that
		// was already read is still copied in full.
		byte[] tmpLoad = new byte[buf.limit()];
		((Buffer) buf).rewind();
		buf.get(tmpLoad);
		
		String contentString = null;
		// In cipher mode the body is decrypted first; a null decryption result leaves
		// contentString null, and the method returns null.
		if (HttpClient.isCipher()) {
			//暗号化
			byte[] response = Crypt.decrypt(tmpLoad);
			if (response != null) {
				// Both branches decode the bytes with the platform default charset.
				contentString = new String(response);
			}
			
		} else {
			//暗号化なし
			
			contentString = new String(tmpLoad);
			
		}
		
		if (contentString != null) {
			SNGUtil.logD(contentString);
			
			// Throws JSONException for text that is not a JSON object, including an empty body.
			json = new JSONObject(contentString);
		}
		
		return json;
		
	}

	/**
	 * 共通のレスポンスコードを取得
	 * 
	 * @param _isSuccess
	 *            :ただしくjsonがとれたら
	 * @param _recvData
	 * @return 0-5:レスポンスコード,-1:レスポンスが不正
	 */
	public int recvCommonParam(boolean _isSuccess, JSONObject _recvData) {
		// While _isSuccess is false this stays RES_CODE_NORMAL, so a failed exchange raises no
		// common popup in checkError; the failure shows only through isSuccess.
		int retResCode = RES_CODE_NORMAL;
		int responseCode = RES_CODE_ILLEGAL_ERROR;
		int connectCode = -1;
		boolean isReqUserData = false;
		if (_isSuccess) {
			// From here on, the result stays RES_CODE_ILLEGAL_ERROR unless both codes are present
			// and responseCode is in 0..5.
			retResCode = RES_CODE_ILLEGAL_ERROR;
			try {
				responseCode = _recvData.optInt(RES_RESPONSE_CODE, -1);
				connectCode = _recvData.optInt(RES_CONNECT_CODE, -1);
				isReqUserData = _recvData.optBoolean("reqUserDataFlg", false);

				// Example: responseCode 2 with connectCode 0 returns 2 and clears the beta flag.
				// responseCode 7 with connectCode 0 also clears the flag but returns -1. A reply
				// lacking connectCode returns -1 and leaves both the beta flag and the user-data
				// flag untouched.
				if (responseCode != -1 && connectCode != -1) {

					// Any non-zero connectCode switches the shared client into beta mode, and the
					// flag is rewritten on every reply that passes the presence check.
					if ( connectCode!=0 ) {
						//Betaサーバー
						HttpClient.getInstance().setBetaConnect( true );
					} else {
						//Betaサーバー以外
						HttpClient.getInstance().setBetaConnect( false );
					}
					
					
						
					if (responseCode >= RES_CODE_NORMAL && responseCode < 6) {
						retResCode = responseCode;
					}
					if (isReqUserData) {
						// This method only sets the flag; it never clears it.
						UserData.getInstance().setNeedUserDataReqFlag();
					}
				}
			} catch (Exception e) {
				// The exception is logged and the code set so far is returned, which is -1 if the
				// throw came before the range check.
				SNGUtil.logW("ERROR recvCommonParam Exception reason %s", e);
			}
		}
		return retResCode;
	}

	/**
	 * 共通のレスポンスコードをチェックし、ダメならエラー表示をする
	 * 
	 * @param _resCode
	 *            :recvCommonParamの結果
	 * @return false:現在の画面では処理しない.
	 */
	public boolean checkError(int _resCode) throws ApplicationException {
		// Every code except RES_CODE_NORMAL shows a popup and returns false; unlisted codes,
		// including -1, go to the title-screen error.
		boolean ret = true;
		GameManager gm = GameManager.getInstance();
		switch (_resCode) {
			case RES_CODE_NORMAL:
				break;

			case RES_CODE_APP_VERSION_UP:
				gm.popVerUp();
				ret = false;
				break;

			case RES_CODE_MAINTENANCE:
				gm.popMaintenance();
				ret = false;
				break;

			case RES_CODE_DATA_VERSION_UP:
				gm.popDataVerUp();
				ret = false;
				break;

			// This branch shows its connection error with popConError, whereas the other failure
			// codes use the title-screen variant.
			case Protocol.RECV_RESPONCE_CODE_NOLOGIN:
				//未ログイン
				UserData.getInstance().clearLoadingUserDatasFlg();
				// The login request itself (id 16) does not trigger another login request.
				if (getMsgId() != Protocol.MSGID_REQ_LOGIN) {
					UserData.getInstance().loginReq();
				}
				gm.popConError(new ApplicationException("no login"));
				ret = false;
				break;

			// The stored device id and character data are reset before the title-screen popup is
			// shown.
			case Protocol.RECV_RESPONCE_CODE_OTHERDEVICE:
				//特殊処理デバイスIDの差し替えと キャラIDの差し替え
				UserData.getInstance().resetLoginDeviceIdAndCharaData();
				gm.popConErrorGoTitle();
				ret = false;
				break;
			default:
				gm.popConErrorGoTitle();
				ret = false;
				break;
		}
		return ret;
	}

	/** @see java.lang.Object#toString() */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			// params.toString(2) indents by two spaces; doRequest uses this string for its debug
			// log.
			sb.append(getUri()).append("?").append(params.toString(2));
		} catch (JSONException jsonex) {
			throw new ApplicationException(jsonex);
		}
		return sb.toString();
	}

	//RequestIdを取得
	public abstract int getMsgId();

	/**
	 * メッセージIDに応じた個別の受信処理を実行 overrideしてつかう 処理が必要ないものではしなくていい
	 */
	public abstract void callRecvProcess(boolean _isSuccess,int _resCode,JSONObject _recvData,Exception _cause);
}
