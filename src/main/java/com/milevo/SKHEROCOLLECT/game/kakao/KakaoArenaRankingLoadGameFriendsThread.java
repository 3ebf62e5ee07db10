/*
 * Loads the player's Kakao game friends with their leaderboard scores on a thread with its own
 * looper, and turns the results into HSPScoreProfile lists. run chains three requests:
 * loadGameInfo, then loadGameMe when that succeeds, then loadGamefriends. Each outcome is posted
 * to resultHandler as what, HTTP status, Kakao status and JSON. Every path ends by quitting the
 * looper so run can return. The static loadGameFriends overloads parse either a posted message or
 * a locally saved copy. The save, load, remove and check helpers keep that copy as one JSON string
 * in SharedPreferences, reached through the CCDirector activity.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.api.KakaoLeaderboard;
import com.kakao.api.KakaoResponseHandler;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPScoreProfile;

import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KakaoArenaRankingLoadGameFriendsThread implements Runnable
{
    private Context                 context             = null;
    /**
     * Taken once in the constructor and used for all three chained requests.
     */
    private KakaoLeaderboard		kakaoLeaderboard	= null;
    private KakaoResponseHandler    kakaoResHandler     = null;
    private Handler                 resultHandler       = null;

    private Object                  target              = null;
    private String                  selector            = null;

    /**
     * COMPLETE is sent for the friend-list result whether it succeeded or failed. ERROR is sent
     * when loadGameInfo or loadGameMe fails, and EXCEPTION when setting up the request throws.
     * The value 0 is not sent by this class.
     */
    public  static final int	KAKAO_RANKING_LOAD_GAME_FRIENDS                 = 0;
    public  static final int	KAKAO_RANKING_LOAD_GAME_FRIENDS_COMPLETE        = 1;
    public  static final int	KAKAO_RANKING_LOAD_GAME_FRIENDS_ERROR           = 2;
    public  static final int	KAKAO_RANKING_LOAD_GAME_FRIENDS_EXCEPTION           = 3;

    /**
     * app_friends names the array of friend entries. The other keys name the fields read from each
     * entry, though only user id, nickname, best score, image URL and message_blocked are used
     * here.
     */
    public  static final String	KAKAO_RANKING_APP_FRIENDS         				= "app_friends";
    public  static final String	KAKAO_RANKING_USER_ID         			        = "user_id";
    public  static final String	KAKAO_RANKING_NICKNAME         			        = "nickname";
    public  static final String	KAKAO_RANKING_PROFILE_IMAGE_URL         	    = "profile_image_url";
    public  static final String	KAKAO_RANKING_BEST_SCORE         			    = "best_score";
    public  static final String	KAKAO_RANKING_MESSAGE_BLOCKED         			= "message_blocked";
    public  static final String	KAKAO_RANKING_EXP         			            = "exp";
    public  static final String	KAKAO_RANKING_LAST_SEASON_SCORE         	    = "last_season_score";
    public  static final String	KAKAO_RANKING_PUBLIC_DATA         			    = "public_data";

    public KakaoArenaRankingLoadGameFriendsThread( Handler resultReceiveHandler, Context context, Object tar, String sel )
    {
        this.kakaoLeaderboard       = KakaoLeaderboard.getInstance();
        this.context                = context;
        this.resultHandler          = resultReceiveHandler;
        target                      = tar;
        selector                    = sel;
    }

    /**
     * SharedPreferences file name and the key under which the whole friends JSON is stored as a
     * single string.
     */
    public static final String              SHARED_PREF_KEY_LOCAL_FRIENDS_LIST      = "localFriendsList";
    public static final String				SHARED_PREF_KEY_LOCAL_FRIENDS_LIST_KEY	= "friendsList";
    /**
     * Replaces any earlier saved copy with json.toString(). commit writes synchronously, so the
     * value is on disk when this returns. It requires CCDirector to have an activity.
     */
    public  static void localSaveFriendsList(JSONObject json)
    {
        final SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getApplicationContext().getSharedPreferences(SHARED_PREF_KEY_LOCAL_FRIENDS_LIST, Context.MODE_PRIVATE);

        prefs.edit().putString(SHARED_PREF_KEY_LOCAL_FRIENDS_LIST_KEY, json.toString()).commit();
    }

    public  static JSONObject localLoadFriendsList()
    {
        final SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getApplicationContext().getSharedPreferences(SHARED_PREF_KEY_LOCAL_FRIENDS_LIST, Context.MODE_PRIVATE);

        JSONObject objParam = null;
        try
        {
            // If no copy is saved, or the saved text is not a JSON object, the JSONException is
            // logged and null is returned. Callers must handle null.
            objParam = new JSONObject( prefs.getString( SHARED_PREF_KEY_LOCAL_FRIENDS_LIST_KEY, "") );
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return objParam;
    }

    public  static void localRemoveFriendsList( )
    {
        final SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getApplicationContext().getSharedPreferences(SHARED_PREF_KEY_LOCAL_FRIENDS_LIST, Context.MODE_PRIVATE);

        // Removes only the friends key; the preference file itself stays.
        prefs.edit().remove(SHARED_PREF_KEY_LOCAL_FRIENDS_LIST_KEY).commit();
    }

    public  static boolean hasLocalFriendsList( )
    {
        final SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getApplicationContext().getSharedPreferences(SHARED_PREF_KEY_LOCAL_FRIENDS_LIST, Context.MODE_PRIVATE);

        // Checks only that the key exists, not that its text parses, so localLoadFriendsList can
        // still return null after this returns true.
        return prefs.contains(SHARED_PREF_KEY_LOCAL_FRIENDS_LIST_KEY);
    }

    /**
     * Parses a message posted by run. A list comes back only for a COMPLETE message with a
     * non-empty app_friends array. ERROR, EXCEPTION and any other what are logged and give null.
     */
    public static ArrayList<HSPScoreProfile> loadGameFriends(Message msg)
    {
        if(msg != null)
        {
            SNGUtil.logD("KakaoArenaRankingLoadGameFriendsThread.loadGameFriends() - " + msg.obj.toString());

            switch (msg.what)
            {
                case KAKAO_RANKING_LOAD_GAME_FRIENDS_COMPLETE:
                {
                    // Success needs HTTP 200 and Kakao status 0. For example, HTTP 200 with Kakao
                    // status -500 falls through to break and returns null, because the friends
                    // request posts COMPLETE on failure too.
                    if(msg.arg1 == 200 && msg.arg2 == 0)
                    {
                        JSONObject ret = (JSONObject)msg.obj;

                        JSONArray appFriends = ret.optJSONArray(KAKAO_RANKING_APP_FRIENDS);

                        if(appFriends != null)
                        {
                            if(appFriends.length() > 0)
                            {
                                ArrayList<HSPScoreProfile> list = new ArrayList<>();

                                for(int i = 0; i < appFriends.length(); i++)
                                {
                                    JSONObject friend = appFriends.optJSONObject(i);
                                    // Create HSPScoreProfile from json object.
                                    String userid		= friend.optString(KAKAO_RANKING_USER_ID);
                                    String nickname     = friend.optString(KAKAO_RANKING_NICKNAME);
                                    // The score is read as text and parsed with Integer.valueOf.
                                    // For example, "1520" becomes 1520, while text that is not a
                                    // decimal integer throws NumberFormatException out of this
                                    // method.
                                    String score        = friend.optString(KAKAO_RANKING_BEST_SCORE);
                                    String profileurl   = friend.optString(KAKAO_RANKING_PROFILE_IMAGE_URL);
                                    // message_blocked is read from the server data. optBoolean
                                    // gives false when the field is missing.
                                    boolean blocked     = friend.optBoolean(KAKAO_RANKING_MESSAGE_BLOCKED);

                                    list.add(HSPScoreProfile.createWithScoreProfile(userid, nickname, Integer.valueOf(score), profileurl, blocked));
                                }
                                return list;
                            }
                        }
                    }
                    break;
                }
                case KAKAO_RANKING_LOAD_GAME_FRIENDS_ERROR:
                default:
                {
                    SNGUtil.logD("KAKAO_RANKING_LOAD_GAME_FRIENDS_ERROR");

                    break;
                }
            }
        }

        return null;
    }

    /**
     * Parses the copy saved by localSaveFriendsList using the same fields as the message overload.
     * It returns null for a null object, a missing array or an empty array.
     */
    public static ArrayList<HSPScoreProfile> loadGameFriends(JSONObject loadedObj)
    {
        if(loadedObj != null)
        {
            JSONArray appFriends = loadedObj.optJSONArray(KAKAO_RANKING_APP_FRIENDS);

            if(appFriends != null)
            {
                if(appFriends.length() > 0)
                {
                    ArrayList<HSPScoreProfile> list = new ArrayList<>();

                    for(int i = 0; i < appFriends.length(); i++)
                    {
                        JSONObject friend = appFriends.optJSONObject(i);
                        // Create HSPScoreProfile from json object.
                        String userid		= friend.optString(KAKAO_RANKING_USER_ID);
                        String nickname     = friend.optString(KAKAO_RANKING_NICKNAME);
                        String score        = friend.optString(KAKAO_RANKING_BEST_SCORE);
                        String profileurl   = friend.optString(KAKAO_RANKING_PROFILE_IMAGE_URL);
                        friend.optString(KAKAO_RANKING_MESSAGE_BLOCKED);
                        // Locally stored friends are always treated as not blocked.
                        boolean blocked     = false;

                        list.add(HSPScoreProfile.createWithScoreProfile(userid, nickname, Integer.valueOf(score), profileurl, blocked));
                    }
                    return list;
                }
            }
        }
        else
        {
            SNGUtil.logD("KAKAO_RANKING_LOAD_GAME_FRIENDS_ERROR - Local Load");
        }

        return null;
    }

    /**
     * Plain factory. target and sel are stored together with the handler and context.
     */
    static public KakaoArenaRankingLoadGameFriendsThread createInstance(Handler resultReceiveHandler, Context context, Object tar, String sel)
    {
        return new KakaoArenaRankingLoadGameFriendsThread(resultReceiveHandler, context, tar, sel);
    }

    /**
     * Null until run builds the handler.
     */
    public KakaoResponseHandler getKakaoResponseHandler()
    {
        return kakaoResHandler;
    }

    @Override
    @SuppressLint("NewApi")
    public void run()
    {
        /**
         * Note:
         *  The Do not forget to Call Looper.prepare()!
         */
        try
        {
            // prepare sits inside the try, so a failure here is also reported as EXCEPTION.
            Looper.prepare();
            kakaoResHandler = new KakaoResponseHandler( this.context.getApplicationContext() )
            {
                @Override
                protected void onComplete(int httpStatus, int kakaoStatus, JSONObject result)
                {
                    SNGUtil.logD("onComplete");
                    // loadGameInfo succeeded; its result is not forwarded. loadGameMe is requested
                    // next, with a handler built from the stored context rather than the
                    // application context.
                    kakaoLeaderboard.loadGameMe( new KakaoResponseHandler( KakaoArenaRankingLoadGameFriendsThread.this.context ) {
                        @Override
                        protected void onComplete(int httpStatus, int kakaoStatus, JSONObject result)
                        {
                            // loadGameMe succeeded; its result is also dropped, and only the
                            // friends response will reach resultHandler.
                            kakaoLeaderboard.loadGamefriends( new KakaoResponseHandler( KakaoArenaRankingLoadGameFriendsThread.this.context ) {
                                @Override
                                protected void onComplete(int httpStatus, int kakaoStatus, JSONObject result)
                                {
                                    // The friends success and failure callbacks both post
                                    // COMPLETE, so loadGameFriends(Message) must check arg1 and
                                    // arg2. quitSafely then ends the loop in run.
                                    Message.obtain( resultHandler, KAKAO_RANKING_LOAD_GAME_FRIENDS_COMPLETE, httpStatus , kakaoStatus , result ).sendToTarget();
                                    Looper.myLooper().quitSafely();
                                }

                                @Override
                                protected void onError(int httpStatus, int kakaoStatus, JSONObject result)
                                {
                                    Message.obtain( resultHandler, KAKAO_RANKING_LOAD_GAME_FRIENDS_COMPLETE, httpStatus , kakaoStatus , result ).sendToTarget();
                                    Looper.myLooper().quitSafely();
                                }
                            });
                        }

                        @Override
                        protected void onError(int httpStatus, int kakaoStatus, JSONObject result)
                        {
                            // A loadGameMe failure posts ERROR, and the friends request is never
                            // made.
                            Message.obtain( resultHandler, KAKAO_RANKING_LOAD_GAME_FRIENDS_ERROR, httpStatus , kakaoStatus , result ).sendToTarget();
                            Looper.myLooper().quitSafely();
                        }
                    });
                }

                @Override
                protected void onError(int httpStatus, int kakaoStatus, JSONObject result)
                {
                    SNGUtil.logD("onError");
                    // A loadGameInfo failure posts ERROR before any further request is made.
                    Message resultMessage = Message.obtain( resultHandler, KAKAO_RANKING_LOAD_GAME_FRIENDS_ERROR, httpStatus , kakaoStatus , result );
                    resultHandler.sendMessage( resultMessage );
                    Looper.myLooper().quitSafely();
                }
            };

            SNGUtil.logD("start to request kakao game friends");
            // This call only starts the chain. The results arrive through the callbacks above
            // while Looper.loop runs below.
            kakaoLeaderboard.loadGameInfo(kakaoResHandler);
            SNGUtil.logD("end to request kakao game friends");

            /**
             * Note:
             *  The Do not forget to Call Looper.loop()!
             */
            Looper.loop();
        }
        catch(Exception e)
        {
            e.printStackTrace();

            // EXCEPTION carries -1 for both statuses and a null obj, so receivers must not read
            // obj for this code.
            Message resultMessage = Message.obtain( resultHandler, KAKAO_RANKING_LOAD_GAME_FRIENDS_EXCEPTION, -1 , -1 , null );
            resultHandler.sendMessage( resultMessage );

            // quit, unlike quitSafely, discards any pending messages; run then returns.
            Looper.myLooper().quit();
        }
    }
}
