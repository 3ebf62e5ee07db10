/*
 * Sends one Kakao invite link message on a thread that has its own Android looper, and reports the
 * outcome to the caller's Handler. run prepares the looper and builds a response handler. That
 * handler posts the HTTP status, Kakao status and JSON result to resultHandler and then quits the
 * looper. run then sends the first message text to the first user with a fixed template id. It
 * enters the loop only when the send call was made, so run returns at once when nothing was sent.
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

public class KakaoArenaRankRequestMemberNoThread  implements Runnable
{
    private Context                 context             = null;
    private List<String>            users               = null;

    /**
     * Set only inside run, so getKakaoResponseHandler returns null until run has started.
     */
    private KakaoResponseHandler    kakaoResHandler     = null;
    private Handler                 resultHandler       = null;

    private List<String> messages = null;
    //-----------------------------------------------------------------------------------------
    public  static final int	KAKAO_SEND_INVITE_LINK_MESSAGE         			= 0;
    /**
     * Template id passed unchanged to sendInviteLinkMessage.
     */
    public  static final String KAKA_SEND_INVITE_LINK_MESSAGE_TEMPLATEID		= "585";
    //-----------------------------------------------------------------------------------------
    public KakaoArenaRankRequestMemberNoThread( Handler resultReceiveHandler, Context context, List<String> _users, List<String> _messages)
    {
        this.context                = context;
        this.users                  = _users;
        this.resultHandler          = resultReceiveHandler;
        this.messages               = _messages;
    }

    static public KakaoArenaRankRequestMemberNoThread createInstance(Handler resultReceiveHandler, Context context, List<String> _users, List<String> _messages)
    {
        return new KakaoArenaRankRequestMemberNoThread(resultReceiveHandler, context, _users,  _messages);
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
        // Records whether sendInviteLinkMessage was reached. Without that call no callback would
        // ever quit the looper, so Looper.loop would block forever.
        boolean sent = false;
        try
        {
            kakaoResHandler = new KakaoResponseHandler( this.context.getApplicationContext() )
            {
                @Override
                protected void onComplete( int httpStatus , int kakaoStatus , JSONObject result )
                {
                    SNGUtil.logD("onComplete");
                    // The message carries what = KAKAO_SEND_INVITE_LINK_MESSAGE, arg1 = HTTP
                    // status, arg2 = Kakao status and obj = the JSON result. onError posts the
                    // same what, so the receiver must tell success from failure by the status
                    // values.
                    Message resultMessage = Message.obtain( resultHandler, KAKAO_SEND_INVITE_LINK_MESSAGE, httpStatus , kakaoStatus , result );
                    resultHandler.sendMessage( resultMessage );
                    // quitSafely lets messages already queued be handled and then ends
                    // Looper.loop, so run can return and the thread can finish.
                    Looper.myLooper().quitSafely();
                }

                @Override
                protected void onError( int httpStatus , int kakaoStatus , JSONObject result )
                {
                    SNGUtil.logD("onError");
                    Message resultMessage = Message.obtain( resultHandler, KAKAO_SEND_INVITE_LINK_MESSAGE, httpStatus , kakaoStatus , result );
                    resultHandler.sendMessage( resultMessage );
                    Looper.myLooper().quitSafely();
                }
            };

            HashMap<String, Object> linkMessageMetaInfo = new HashMap<String, Object>();
            // Only the first message text is used. It is read before the users check, so an empty
            // messages list throws here, the exception is caught below, and nothing is sent.
            linkMessageMetaInfo.put("message", this.messages.get(0));
            linkMessageMetaInfo.put("executeurl", "http://invite.example/a95");

            Kakao kakao = HSPKakao.getKakaoInstance();
            if( kakao != null )
            {
                // Requires Kakao tokens and at least one user. Otherwise resultHandler never hears
                // back, and run simply returns.
                if ( kakao.hasTokens() && this.users != null && this.users.size() >= 1 )
                {
                    SNGUtil.logD( "Start - Kakao send message." );

                    // Only the first user in the list gets the invite, whatever the list's length.
                    kakao.sendInviteLinkMessage(this.context, kakaoResHandler, this.users.get(0), KAKA_SEND_INVITE_LINK_MESSAGE_TEMPLATEID, linkMessageMetaInfo);
                    sent = true;

                    SNGUtil.logD( "Finish - Kakao send message." );
                }
            }
        }
        catch (Exception e)
        {
            // The exception is only logged. Looper.loop() below runs only if the send was made.
            e.printStackTrace();
        }

        /**
         * Note:
         *  The Do not forget to Call Looper.loop()!
         */
        if ( sent )
        {
            // Blocks this thread until onComplete or onError quits its looper.
            Looper.loop();
        }
    }
}
