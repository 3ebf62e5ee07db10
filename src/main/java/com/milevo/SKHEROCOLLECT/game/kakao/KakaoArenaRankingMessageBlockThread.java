/*
 * Asks Kakao to set whether the player receives game messages, on a thread with its own looper.
 * run prepares the looper and builds a response handler. It then calls popConnecting, sends
 * blockMessage with the requested state, and loops until a callback quits. On completion the
 * result is posted to resultHandler when one is set. The target's selector is called with the
 * blocked state the server returned, and a confirmation dialog is shown. Both callbacks call
 * pushConnecting before quitting the looper.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.api.KakaoLeaderboard;
import com.kakao.api.KakaoResponseHandler;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;

import org.json.JSONObject;

public class KakaoArenaRankingMessageBlockThread implements Runnable
{
    private Context 					context             = null;
    private KakaoResponseHandler    	kakaoResHandler     = null;
    private Handler                 	resultHandler       = null;

    private Object                  	target              = null;
    private String                  	selector            = null;
    /**
     * Requested state, passed unchanged to blockMessage.
     */
    private boolean						isBlock				= false;

    /**
     * what codes for resultHandler. Only COMPLETE and ERROR are posted in this class.
     */
    public  static final int			KAKAO_RANKING_MESSAGE_BLOCK                 = 0;
    public  static final int			KAKAO_RANKING_MESSAGE_BLOCK_COMPLETE        = 1;
    public  static final int			KAKAO_RANKING_MESSAGE_BLOCK_ERROR           = 2;

    /**
     * Response field holding the blocked state the server applied.
     */
    public static final String 			KAKAO_RANKING_RESPONSE_PARAM 				= "message_blocked";

    public KakaoArenaRankingMessageBlockThread(Handler resultReceiveHandler, Context context, boolean block, Object tar, String sel)
    {
        this.context                = context;
        this.resultHandler          = resultReceiveHandler;
        target                      = tar;
        selector                    = sel;
        this.isBlock				= block;
    }

    static public KakaoArenaRankingMessageBlockThread createInstance(Handler resultReceiveHandler, Context context, boolean block, Object tar, String sel)
    {
        return new KakaoArenaRankingMessageBlockThread(resultReceiveHandler, context, block, tar, sel);
    }

    public KakaoResponseHandler getKakaoResponseHandler()
    {
        return kakaoResHandler;
    }

    public void run()
    {
        /**
         * Note:
         *  The Do not forget to Call Looper.prepare()!
         */
        Looper.prepare();
        try
        {
            kakaoResHandler = new KakaoResponseHandler( this.context.getApplicationContext() )
            {
                @Override
                protected void onComplete( int httpStatus , int kakaoStatus , JSONObject result )
                {
                    SNGUtil.logD( "Kakao MessageBlock onComplete : " + result.toString());

                    // resultHandler may be null. The selector callback and dialog below still run
                    // without it.
                    if (resultHandler != null)
                    {
                        Message.obtain( resultHandler, KAKAO_RANKING_MESSAGE_BLOCK_COMPLETE, httpStatus , kakaoStatus , result ).sendToTarget();
                    }

                    if (selector != null && target != null) {
                        // The server's reported value decides the callback argument and the
                        // dialog, not the requested isBlock. A missing field counts as false.
                        boolean blockResult = result.optBoolean(KAKAO_RANKING_RESPONSE_PARAM);

                        if (blockResult)
                        {
                            // The selector is called with one Boolean argument, so the target's
                            // method must take a Boolean parameter.
                            SNGUtil.performSelector(target,selector,new Class[]{Boolean.class},new Object[]{Boolean.TRUE});

                            GameManager.getInstance().popMsgDialogOk("카카오 선물보내기", "카카오 선물메시지를 \\n받지 않도록 설정되었습니다.", null, null);
                        }
                        else
                        {
                            SNGUtil.performSelector(target,selector,new Class[]{Boolean.class},new Object[]{Boolean.FALSE});

                            GameManager.getInstance().popMsgDialogOk("카카오 선물보내기", "카카오 선물메시지를 \\n받도록 설정되었습니다.", null, null);
                        }
                    }

                    // Paired with the popConnecting call made before the request; the error
                    // callback makes the same call.
                    GameManager.getInstance().pushConnecting();

                    // quit discards any messages still queued and ends Looper.loop in run.
                    Looper.myLooper().quit();
                }

                @Override
                protected void onError( int httpStatus , int kakaoStatus , JSONObject result )
                {
                    SNGUtil.logD( "Kakao MessageBlock onError : " + result.toString());

                    if (resultHandler != null)
                    {
                        Message.obtain( resultHandler, KAKAO_RANKING_MESSAGE_BLOCK_ERROR, httpStatus , kakaoStatus , result ).sendToTarget();
                    }

                    GameManager.getInstance().pushConnecting();

                    Looper.myLooper().quit();
                }
            };

            // Called before the request is sent; each callback then calls pushConnecting.
            GameManager.getInstance().popConnecting();

            SNGUtil.logD("start to request messageBlock");

            KakaoLeaderboard.getInstance().blockMessage(kakaoResHandler, isBlock);

            SNGUtil.logD("end to request messageBlock");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Quitting before the loop makes Looper.loop below return at once instead of blocking
            // forever.
            Looper.myLooper().quit();
        }

        /**
         * Note:
         *  The Do not forget to Call Looper.loop()!
         */
        Looper.loop();
    }
}
