/*
 * Spends one heart on the Kakao leaderboard, then loads the player's own game info, then submits
 * the score, exp and the two data blocks under the given leaderboard key. Each request starts only
 * from the previous request's success callback, so the three run strictly in order. run() gives
 * its thread a Looper and blocks in Looper.loop() until a callback quits it, which keeps the
 * thread alive while replies arrive. The optional target/selector callback fires after a
 * successful update or when the heart request fails, but not when the load or update step fails.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kakao.api.KakaoLeaderboard;
import com.kakao.api.KakaoResponseHandler;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;

import org.json.JSONObject;

public class KakaoArenaRankingUpdateResultThread implements Runnable {
	public static final String KAKAO_RANKING_LEADERBOARD_KEY	= "leaderboard_key";
	public static final String KAKAO_RANKING_SCORE				= "score";
	public static final String KAKAO_RANKING_EXP				= "exp";
	public static final String KAKAO_RANKING_PUBLIC_DATA		= "public_data";
	public static final String KAKAO_RANKING_PRIVATE_DATA		= "private_data";	

	public static final int KAKAO_RANKING_UPDATE_RESULT = 0;
	
	private Context context = null;

	private KakaoResponseHandler kakaoResHandler = null;
	private Handler resultHandler = null;
	
	private String key = "";
	private int score = -1;
	private int exp = -1;
	
	private byte[] publicData;
	private byte[] privateData;

	private KakaoLeaderboard leaderboard = null;
	private Object _target = null;
	private String _selector = null;
	
	
	/**
	 * Same as calling the constructor; nothing else is set up here.
	 */
	public static KakaoArenaRankingUpdateResultThread createInstance(Handler resultReceiveHandler, Context context, String key, int score, int exp, byte[] publicData, byte[] privateData, Object target, String selector){
		return new KakaoArenaRankingUpdateResultThread(resultReceiveHandler, context, key, score, exp, publicData, privateData, target, selector);
	}
	
	public KakaoArenaRankingUpdateResultThread(Handler resultReceiveHandler, Context context, String key, int score, int exp, byte[] publicData, byte[] privateData, Object target, String selector){
		this.context = context;
		this.resultHandler = resultReceiveHandler;
		this.key = key;
		this.score = score;
		this.exp = exp;
		this.publicData = publicData;
		this.privateData = privateData;
		
		// The leaderboard singleton is captured at construction and used for the first request;
		// later steps fetch the singleton again.
		leaderboard = KakaoLeaderboard.getInstance();
		
		_target = target;
		_selector = selector;
	}
	
	/**
	 * Null until run() has built the heart handler, so only meaningful after the thread has
	 * started.
	 */
	public KakaoResponseHandler getKakaoResponseHandler() {
		return kakaoResHandler;
	}

	@Override
	public void run() {
		// Android's Looper.prepare throws if the thread already has a looper, so run() must be the
		// body of a fresh thread and not run on the UI thread.
		Looper.prepare();
		try {
			// Use a heart first, then load the player's game info and update the result
			kakaoResHandler = new KakaoResponseHandler(context) {
				@Override
				public void onComplete(int responseCode, int errorCode, JSONObject responseJson) {
					SNGUtil.logD("onComplete");
					// Heart accepted, so the player's own game data is loaded before the result is
					// sent.
					KakaoLeaderboard.getInstance().loadGameMe(new KakaoResponseHandler(KakaoArenaRankingUpdateResultThread.this.context) {
	
						@Override
						protected void onComplete(int responseCode, int errorCode, JSONObject responseJson) {
	
							KakaoLeaderboard.getInstance().updateResult(new KakaoResponseHandler(KakaoArenaRankingUpdateResultThread.this.context) {
	
								@Override
								protected void onComplete(int responseCode, int errorCode, JSONObject responseJson) {
									// Runs the caller's callback only once the update has
									// succeeded, and only when both target and selector were
									// given.
									if(_target != null && _selector != null){
										SNGUtil.performSelector(_target, _selector);
									}
									
									// Quitting makes Looper.loop() return, which ends run() and
									// the thread.
									Looper.myLooper().quit();
								}
								
								@Override
								protected void onError(int responseCode, int errorCode, JSONObject responseJson) {
									// A failed update ends the thread without running the
									// selector.
									Looper.myLooper().quit();
								}
							}, key, score, exp, publicData, privateData);
						}
										
						@Override
						protected void onError(int responseCode, int errorCode, JSONObject responseJson) {
							Looper.myLooper().quit();
						}
					});
				}
				
				@Override
				public void onError(int responseCode, int errorCode, JSONObject responseJson) {
					SNGUtil.logD("onError");
					// A failed heart request still runs the selector, so the caller continues even
					// though no result was sent.
					if(_target != null && _selector != null){
						SNGUtil.performSelector(_target, _selector);
					}
					Looper.myLooper().quit();
				}
			};

			
			SNGUtil.logD("start to update Result");

			// Asks for exactly one heart; the reply comes later through kakaoResHandler.
			leaderboard.useHeart(kakaoResHandler, 1);

			SNGUtil.logD("end to request kakao game friends");
		} catch (Exception e) {
			e.printStackTrace();
			// Quitting before the loop starts makes Looper.loop() return at once, so a thrown
			// exception does not leave the thread blocked.
			Looper.myLooper().quit();
		}
		// Blocks here until one of the callbacks above calls quit.
		Looper.loop();
	}
}
