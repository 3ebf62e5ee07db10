/*
 * Sends a Kakao leaderboard game message to one user from its own thread and reports the outcome.
 * run prepares a Looper, builds a KakaoResponseHandler whose onComplete and onError forward the
 * result and quit the looper, calls sendGameMessage, then loops until a callback ends it. Results
 * go to an optional Android Handler and to an optional target method named by selector.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.api.KakaoLeaderboard;
import com.kakao.api.KakaoResponseHandler;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KakaoArenaRankingSendGameMessageThread implements Runnable {
	/**
	 * COMPLETE and ERROR are used as the Message what value and as the first selector argument.
	 */
	public static final int KAKAO_RANKING_SEND_GAME_MESSAGE = 0;
	public static final int KAKAO_RANKING_SEND_GAME_MESSAGE_COMPLETE = 1;
	public static final int KAKAO_RANKING_SEND_GAME_MESSAGE_ERROR = 2;
	
	private Context context = null;
	private KakaoResponseHandler kakaoResHandler = null;
	
	private Handler resultHandler = null;
	private Object target = null;
	private String selector = null;
	
	private String userId = "";
	private String message = "";
	private String gameMessage = "";
	/**
	 * The constructor fills it with two entries, one for android and one for ios, both with the
	 * same execute link.
	 */
	private ArrayList<Map<String, String>> metaInfo = null;
	
	public KakaoArenaRankingSendGameMessageThread(Handler resultReceiveHandler, Context context,
			String userId, String message, String gameMessage,
			Object tar, String sel) {
		this.context = context;
		resultHandler = resultReceiveHandler;
		target = tar;
		selector = sel;
		
		this.userId = userId;
		this.message = message;
		this.gameMessage = gameMessage;
		
		metaInfo = new ArrayList<Map<String,String>>();
		Map<String, String> metaInfoAndroid = new HashMap<String, String>();
		metaInfoAndroid.put("os", "android");
		metaInfoAndroid.put("executeurl", "http://app-link.example/a95");
		metaInfo.add(metaInfoAndroid);
		Map<String, String> metaInfoIos = new HashMap<String, String>();
		metaInfoIos.put("os", "ios");
		metaInfoIos.put("executeurl", "http://app-link.example/a95");
		metaInfo.add(metaInfoIos);
	}
	
	public static KakaoArenaRankingSendGameMessageThread createInstance(Handler resultReceiveHandler, Context context,
			String userId, String message, String gameMessage,
			Object tar, String sel) {
		return new KakaoArenaRankingSendGameMessageThread(resultReceiveHandler, context, userId, message, gameMessage, tar, sel);
	}

	/**
	 * Null until run has built the handler.
	 */
	public KakaoResponseHandler getKakaoResponseHandler() {
		return kakaoResHandler;
	}

	public void run() {
		// Looper.prepare throws if the thread already has a looper, so each instance needs a fresh
		// thread.
		Looper.prepare();
		
		try {
			kakaoResHandler = new KakaoResponseHandler(context.getApplicationContext()){

				@Override
				protected void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
					
					SNGUtil.logD("KakaoSendGameMessage - onComplete");
					
					if (resultHandler != null) {
						// The Message carries httpStatus in arg1, kakaoStatus in arg2 and the JSON
						// result as obj.
						Message resultMessage = Message.obtain(resultHandler, KAKAO_RANKING_SEND_GAME_MESSAGE_COMPLETE, httpStatus, kakaoStatus, result);
						resultHandler.sendMessage(resultMessage);
						
					}
					if (target != null && selector != null) {
						// The target method must take (Integer, Integer, Integer, JSONObject): the
						// result code, httpStatus, kakaoStatus and result.
						SNGUtil.performSelector(target, selector, new Class[] {Integer.class, Integer.class, Integer.class, JSONObject.class},
								new Object[] {Integer.valueOf(KAKAO_RANKING_SEND_GAME_MESSAGE_COMPLETE), Integer.valueOf(httpStatus), Integer.valueOf(kakaoStatus), result});
						
					}
					
					// Quitting ends Looper.loop, so run returns and the thread finishes.
					Looper.myLooper().quit();
					
				}

				@Override
				protected void onError(int httpStatus, int kakaoStatus, JSONObject result) {

					SNGUtil.logD("KakaoSendGameMessage - onError");
					
					if (resultHandler != null) {
						Message resultMessage = Message.obtain(resultHandler, KAKAO_RANKING_SEND_GAME_MESSAGE_ERROR, httpStatus, kakaoStatus, result);
						resultHandler.sendMessage(resultMessage);
						
					}
					
					if (target != null && selector != null) {
						SNGUtil.performSelector(target, selector, new Class[] {Integer.class, Integer.class, Integer.class, JSONObject.class},
								new Object[] {Integer.valueOf(KAKAO_RANKING_SEND_GAME_MESSAGE_ERROR), Integer.valueOf(httpStatus), Integer.valueOf(kakaoStatus), result});
						
					}
					
					Looper.myLooper().quit();
					
				}
				
			};
			
			SNGUtil.logD("start to request Send Game Message");
			KakaoLeaderboard.getInstance().sendGameMessage(context.getApplicationContext(), kakaoResHandler, 
					userId, false, message, gameMessage, 0, null, metaInfo);
			SNGUtil.logD("end to request Send Game Message");
			
			
		} catch (Exception e) {
			e.printStackTrace();
			
			// Quitting before the loop starts makes Looper.loop return at once, so a failed send
			// does not leave the thread waiting.
			Looper.myLooper().quit();
			
		}
        // Blocks until onComplete or onError quits the looper.
        Looper.loop();
		
	}
	
}
