/*
 * Sends one Kakao invite link message on its own thread and reports the outcome. run prepares a
 * looper and builds a response handler whose completion and error callbacks forward the statuses
 * and JSON result both to an Android Handler and, by reflection, to a named method on a target
 * object, then quit the looper. Only the first message text and the first user are used. When the
 * Kakao instance is missing, holds no tokens or no user is given, the looper is quit with no
 * callback, so callers hear nothing in that case.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrorio.hsp.kakao.HSPKakao;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

// --------------------------------------------------------------------------------
// @breif KakaoSendMessageThread
// Thread로 돌며, KakaoResponseHandler의 상태에 따라, target의 selector를 호출한다.
// --------------------------------------------------------------------------------
public class KakaoSendMessageThread implements Runnable {
	
	/**
	 * Template id passed unchanged to sendInviteLinkMessage.
	 */
	static public final String KAKA_SEND_INVITE_LINK_MESSAGE_TEMPLATEID = "585";
	
	/**
	 * First argument given to the target's selector; onComplete passes 1 and onError passes 2.
	 */
	static public final int KAKAO_SEND_INVITE_LINK_MESSAGE = 0;
	static public final int KAKAO_SEND_INVITE_LINK_MESSAGE_COMPLETE = 1;
	static public final int KAKAO_SEND_INVITE_LINK_MESSAGE_ERROR = 2;
	
	private Context context = null;
	private List<String> users = null;
	private KakaoResponseHandler kakaoResHandler = null;
	private Handler resultHandler = null;
	private List<String> messages = null;
	private Object target = null;
	private String selector= null;
	
	/**
	 * Arguments are stored as given; a null result handler, target or selector turns off that kind
	 * of report.
	 */
	public KakaoSendMessageThread(Handler resultReceiveHandler, Context context, List<String> users, List<String> messages, Object target, String selector) {
		this.context = context;
		this.users = users;
		this.resultHandler = resultReceiveHandler;
		this.messages = messages;
		this.target = target;
		this.selector = selector;
	}
	
	public static KakaoSendMessageThread createInstance(Handler resultReceiveHandler, Context context, List<String> users, List<String> messages, Object target, String selector) {
		return new KakaoSendMessageThread(resultReceiveHandler, context, users, messages, target, selector);
	}
	
	/**
	 * Null until run has built the handler on the worker thread.
	 */
	public KakaoResponseHandler getKakaoResponseHandler() {
		return this.kakaoResHandler;
	}
	
	@Override
	public void run() {
		// The looper is prepared before the response handler is built. The loop started at the end
		// keeps the thread alive until a callback, the catch block or an unsent message quits it.
		Looper.prepare();
		try {
			this.kakaoResHandler = new KakaoResponseHandler(this.context.getApplicationContext()) {
				@Override
				protected void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
					SNGUtil.logD("onComplete");

					// Handler 처리
					if (KakaoSendMessageThread.this.resultHandler != null) {
						// what 0, arg1 httpStatus, arg2 kakaoStatus, obj the JSON result; onError
						// sends the same shape, so a receiver tells the two apart only by the
						// statuses.
						Message resultMessage = Message.obtain(KakaoSendMessageThread.this.resultHandler, 0, httpStatus, kakaoStatus, result);
						KakaoSendMessageThread.this.resultHandler.sendMessage(resultMessage);
					}

					// 기존콜백 그대로!!
					if (KakaoSendMessageThread.this.target != null && KakaoSendMessageThread.this.selector != null) {
						//현재 받은 객채 타입이 무조건 JSONObject 임으로 Class를 강제 설정한다.
						SNGUtil.performSelector(KakaoSendMessageThread.this.target, KakaoSendMessageThread.this.selector,
								new Class[] {(Class<?>)Integer.class, (Class<?>)Integer.class, (Class<?>)Integer.class, (Class<?>)JSONObject.class},
								new Object[] {KakaoSendMessageThread.KAKAO_SEND_INVITE_LINK_MESSAGE_COMPLETE, httpStatus, kakaoStatus, result});
					}

					// Quitting lets Looper.loop at the end of run return, so the thread ends after
					// this single response.
					Looper.myLooper().quit();
				}

				@Override
				protected void onError(int httpStatus, int kakaoStatus, JSONObject result) {
					SNGUtil.logD("onError");

					// Handler 처리
					if (KakaoSendMessageThread.this.resultHandler != null) {
						Message resultMessage = Message.obtain(KakaoSendMessageThread.this.resultHandler, 0, httpStatus, kakaoStatus, result);
						KakaoSendMessageThread.this.resultHandler.sendMessage(resultMessage);
					}

					// 기존콜백 그대로!!
					if (KakaoSendMessageThread.this.target != null && KakaoSendMessageThread.this.selector != null) {
						//현재 받은 객채 타입이 무조건 JSONObject 임으로 Class를 강제 설정한다.
						SNGUtil.performSelector(KakaoSendMessageThread.this.target, KakaoSendMessageThread.this.selector, 
								new Class[] {(Class<?>)Integer.class, (Class<?>)Integer.class , (Class<?>)Integer.class, (Class<?>)JSONObject.class},
								new Object[] {KakaoSendMessageThread.KAKAO_SEND_INVITE_LINK_MESSAGE_ERROR, httpStatus, kakaoStatus, result});
					}

					Looper.myLooper().quit();
				}
			};
		
			HashMap<String, Object> linkMessageMetaInfo = new HashMap<String, Object>();
			// messages must hold at least one entry; a null or empty list throws here, and the
			// catch quits the looper without any report.
			linkMessageMetaInfo.put("message", this.messages.get(0));
			linkMessageMetaInfo.put("executeurl", "http://invite.example/a95");
		
			Kakao kakaoInstance = HSPKakao.getKakaoInstance();
			// Sends only with a token-holding Kakao instance and at least one user.
			if ((kakaoInstance != null) && (kakaoInstance.hasTokens() == true) && (this.users != null) && (this.users.size() >= 1)) {
				SNGUtil.logD("Start - Kakao send message.");
				kakaoInstance.sendInviteLinkMessage(this.context, kakaoResHandler, this.users.get(0), KakaoSendMessageThread.KAKA_SEND_INVITE_LINK_MESSAGE_TEMPLATEID, linkMessageMetaInfo);
				SNGUtil.logD("Finish - Kakao send message.");
			} else {
				// Nothing was sent, so the loop is ended at once with no callback to either
				// receiver.
				Looper.myLooper().quit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Looper.myLooper().quit();
		}
		
		Looper.loop();
	}
}
