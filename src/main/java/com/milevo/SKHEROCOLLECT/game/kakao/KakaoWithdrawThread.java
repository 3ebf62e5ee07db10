/*
 * Withdraws the player's account as a chain of asynchronous calls on its own looper thread. It
 * first loads the player through the Kakao leaderboard, then deletes the player there, then
 * withdraws the HSP account, and finally posts a RequestWithdraw to the game server. Each step
 * starts only from the success callback of the one before it. Every branch, success or failure,
 * ends by quitting the looper, and that lets run() return. Failures call
 * GameManager.pushConnecting, and the later steps and the exception path also show a
 * withdraw-failure popup through HSPManager.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.kakao.api.KakaoLeaderboard;
import com.kakao.api.KakaoResponseHandler;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.http.req.RequestWithdraw;

import org.json.JSONObject;

public class KakaoWithdrawThread implements Runnable {
    public final static int KAKAO_WITHDRAW = 0;

    private Context context = null;
    private KakaoResponseHandler kakaoResHandler = null;
    private KakaoLeaderboard leaderboard = null;

    public KakaoWithdrawThread(Handler resultReceiveHandler, Context context)
    {
        this.context = context;
        this.leaderboard = KakaoLeaderboard.getInstance();
    }

    public static KakaoWithdrawThread createInstance(Handler resultReceiveHandler, Context context){
        return new KakaoWithdrawThread(resultReceiveHandler, context);
    }

    /**
     * Null until run() has built the handler chain.
     */
    public KakaoResponseHandler getKakaoResponseHandler(){
        return this.kakaoResHandler;
    }

    @Override
    public void run() {

        // Gives this thread a message queue; the loop() at the end then waits for the callbacks,
        // and each outcome quits it.
        Looper.prepare();

        try {

            kakaoResHandler = new KakaoResponseHandler(context) {
                @Override
                public void onError(int httpStatus, int kakaoStatus, JSONObject result) {
                    SNGUtil.logD("[kakao withdraw] loadGameMe - onError");
                    GameManager.getInstance().pushConnecting();
                    // A failure at this first step only calls pushConnecting; no failure popup is
                    // shown.
                    Looper.myLooper().quit();
                }
                @Override
                public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
                    SNGUtil.logD("[kakao withdraw] loadGameMe - onComplete");
                    // Deletion is requested only after the player load succeeds.
                    leaderboard.deleteMe(new KakaoResponseHandler(context) {
                        @Override
                        public void onError(int httpStatus, int kakaoStatus, JSONObject result) {
                            SNGUtil.logD("[kakao withdraw] deleteMe - onError");
                            GameManager.getInstance().pushConnecting();
                            HSPManager.getInstance().popHSPWithdrawFail(null, null);
                            Looper.myLooper().quit();
                        }

                        @Override
                        public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
                            SNGUtil.logD("[kakao withdraw] deleteMe - onComplete");

                            // The HSP account is withdrawn only after the Kakao leaderboard entry
                            // is gone.
                            HSPCore.getInstance().withdrawAccount(new HSPCore.HSPWithdrawAccountCB() {
                                @Override
                                public void onAccountWithdraw(HSPResult result) {
                                    if (result.isSuccess()) {
                                        SNGUtil.logD("[kakao withdraw] withdrawAccount - isSuccess");
                                        // On success the server is told of the withdrawal and the
                                        // thread ends without showing a popup.
                                        RequestWithdraw reqWithdraw = new RequestWithdraw(null, null);
                                        reqWithdraw.postRequest();
                                        Looper.myLooper().quit();
                                    } else {
                                        SNGUtil.logD("[kakao withdraw] withdrawAccount - isFailed");
                                        GameManager.getInstance().pushConnecting();
                                        // The HSP result detail is passed to the popup so the
                                        // failure reason can be shown.
                                        HSPManager.getInstance().popHSPWithdrawFailWithMessage(null, null, result.getDetail());
                                        Looper.myLooper().quit();
                                    }

                                }
                            });
                        }
                    });
                }
            };

            SNGUtil.logD("start to update Result");
            leaderboard.loadGameMe(kakaoResHandler);
            // Runs as soon as the first request is issued, before any of its callbacks arrive.
            GameManager.getInstance().popConnecting();

            SNGUtil.logD("end to request kakao game friends");
        } catch (Exception e) {
            // Any exception while building or sending the first request gets the same failure
            // handling as a failed delete.
            e.printStackTrace();
            GameManager.getInstance().pushConnecting();
            HSPManager.getInstance().popHSPWithdrawFail(null, null);
            Looper.myLooper().quit();
        }

        // Blocks here until one of the branches above quits the looper.
        Looper.loop();
    }
}
