/*
 * Hosts the game. onCreate sets up networking, the cocos2d GL view, an overlay of layouts above
 * it, saved data, sound and HSPManager, shows a LineSplash, and two seconds later switches to
 * ToastSplashScene on the GL thread. The lifecycle methods pause and resume the director, sound,
 * the HTTP sender thread and UserData, and save config and user data on pause and on destroy.
 * initFlg is true while onCreate runs and again after onDestroy, and onResume calls
 * TextureManager.onAppResume only when it is false. The focused flag, set through onFocusChanged
 * from CCGLSurfaceViewEx, decides whether onResume restarts sound.
 */
package com.milevo.SKHEROCOLLECT;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.milevo.SKHEROCOLLECT.ccex.CCGLSurfaceViewEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.LocalSaveLoad;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.VersionupHandle;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.http.HttpClient;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.HttpSender;
import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.notification.LocalNotificationManager;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;
import com.milevo.SKHEROCOLLECT.toast.ToastSplashScene;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import jp.quatenex.lib.splash.LineSplash;

import org.cocos2d.events.CCKeyDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class StartActivity extends Activity {
	/**
	 * Read in onCreate when HttpClient is initialized, so any change has to be made before the
	 * activity is created.
	 */
	public static GameConst.ConnectType connectType = GameConst.ConnectType.REAL;
	/**
	 * Set in onCreate to the absolute path of the app's internal files directory; it holds the
	 * empty string until then.
	 */
	public static String cacheDir = "";

	/**
	 * Created in onCreate and set to null by the timer task once the splash scene is running.
	 */
	private LineSplash lineSplash;
	/**
	 * The FrameLayout inside the ScrollView of the inflated scroll layout; CCGLSurfaceViewEx adds
	 * its touch effect layout to it.
	 */
	private FrameLayout textFrameLayout;
	private FrameLayout webFrameLayout;
	private CCGLSurfaceView view;

	/**
	 * Built on the UI thread with the activity, so runnables passed to postHandler run on the UI
	 * thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Holds the last focus state from onFocusChanged; onResume restarts sound and foreground
	 * processing only when this is already true.
	 */
	private boolean focused = false;

	private boolean initFlg = true;
	public Context appContext = null;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
		// 생성 시 초기화 상태임을 보관한다.
		// 이것은 onResume()에서 쓰인다.
		initFlg = true;

        super.onCreate( savedInstanceState );
		
		// 네트워크 관련 기능 초기화
		HttpClient.initialize(connectType, this.getApplicationContext());
		// The HttpSender and HttpReceiver singletons are created here, so they exist before
		// onResume starts the sender thread.
		HttpSender.getInstance();
		HttpReceiver.getInstance();

        // 앱별 캐시 저장 경로 저장
        cacheDir = getFilesDir().getAbsolutePath();
        
        // 효과음을 Music Volume으로 변경.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The GL view becomes the content view first, so the layout added later with
		// addContentView is drawn above it.
		view = new CCGLSurfaceViewEx(this);
		// Requests red 5, green 6, blue 5, alpha 0, depth 0 and stencil 1 bits.
		view.setEGLConfigChooser( 5, 6, 5, 0, 0, 1 );
		setContentView( view );

		LocalNotificationManager.clearApAndBpNotifications();
		
		// 화면 터치 이펙트 등을 올릴 레이아웃을 추가한다.
		LayoutInflater inflater = (LayoutInflater) this
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		AbsoluteLayout absolute = (AbsoluteLayout) inflater.inflate(
				R.layout.scroll, null);
		this.addContentView(absolute, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.FILL_PARENT,
				AbsoluteLayout.LayoutParams.FILL_PARENT, 0, 0));
		// These indexes follow the scroll layout. Child 0 of the AbsoluteLayout is a LinearLayout
		// holding a ScrollView whose first child is the text frame, and child 1 is the web frame.
		// If that layout changes its order, these casts fail.
		LinearLayout linearLayout = (LinearLayout) absolute.getChildAt(0);
		ScrollView scrollView;
		scrollView = (ScrollView) linearLayout.getChildAt(0);
		textFrameLayout = (FrameLayout) scrollView.getChildAt(0);
		webFrameLayout = (FrameLayout) absolute.getChildAt(1);
		
		// The splash is shown while the rest of onCreate runs, and it stays until the timer task
		// removes it.
		lineSplash = new LineSplash(this, handler);
		lineSplash.showSplash();		
		
		appContext = this.getApplicationContext();
		
		CCDirector director = CCDirector.sharedDirector();
		// The director is attached to the view before its orientation and animation interval are
		// set.
		director.attachInView(view);
		// 세로 방향
		director.setDeviceOrientation( 1 );
		
		director.setAnimationInterval( GameConst.DIFF_TIME );
		
		// Device(화면) 좌표계산  
		ConvertPosition.init();
		
		// Local data is loaded before the first onResume resumes UserData and before the splash
		// scene starts.
		LocalSaveLoad.getInstance().dataLoad();
		
		// SD카드 설치 여부를 설정한다.
		ResourceManager.setInstallLocExternal( isInstallLocationExternal() );

		// 게임 효과음을 초기화해준다.
		GameSoundManager.init(this);
		
		HSPManager.getInstance().HSPInit();
		
		// 2초 후 스플래시 씬으로 전환한다.
		final Timer timer = new Timer();
		// The Timer fires on its own thread, so queueEvent moves the scene switch onto the GL
		// thread. The task is one-shot and cancels its own Timer once the scene switch is queued.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				view.queueEvent( new Runnable() {

					@Override
					public void run() {
						// Runs on the GL thread, just before the splash scene replaces the
						// LineSplash.
						MasterData.getInstance().resVerListSyncToResFile();
						
						// 스플래시 씬을 시작하고 LINE 스플래시 화면을 삭제한다.
						CCScene scene = ToastSplashScene.scene();
						CCDirector.sharedDirector().runWithScene( scene );
						
						lineSplash.remove();
						lineSplash = null;
						
						timer.cancel();
						timer.purge();
					}
				} );
				timer.cancel();
			}
		}, 2000L);
		
        // 여기서 부터 초기화가 끝났음을 기록한다.
        initFlg = false;		
    }
	
	@Override
	protected void onPause() {
		SNGUtil.logD("onPause called.");

		super.onPause();
		
		// The director is paused first; the sender thread stopped here is started again in
		// onResume, so the two calls stay paired.
		CCDirector.sharedDirector().onPause();
		GameSoundManager.onAppPause();
		// Pairs with UserData.resume in onResume.
		UserData.getInstance().suspend();
		// Saves the config, then the user data, the same order used in onDestroy.
		LocalSaveLoad.getInstance().dataSave(LocalSaveLoad.SAVE_KIND_CONFIG);
		LocalSaveLoad.getInstance().dataSave(LocalSaveLoad.SAVE_KIND_USER);
		HttpSender.getInstance().stopThread();
		VersionupHandle.getInstance().stopVersionup();
		// Notifications scheduled here are cleared again by clearApAndBpNotifications in onResume
		// and in onCreate.
		LocalNotificationManager.scheduleNotifications();
		
		TextureManager.getInstance();
		
		HSPManager.getInstance().HSPBackgroundProcess();
	}
    
    @Override
    protected void onResume() {
		SNGUtil.logD("onResume called.");
		
		// 시작하고 처음에 해당 구문을 실행할 필요가 없음
		if ( !initFlg ) {
			TextureManager.getInstance().onAppResume();
		}

    	super.onResume();

    	LocalNotificationManager.clearApAndBpNotifications();
    	HttpSender.getInstance().startThread();
    	UserData.getInstance().resume();
    	CCDirector.sharedDirector().onResume();
    	
    	// When the window has no focus yet, sound and foreground processing wait for
    	// onFocusChanged(true) instead.
    	if (focused) {
    		GameSoundManager.onAppResume();    
    		HSPManager.getInstance().HSPForegroundProcess();
    	}

	}

	/**
	 * Called from CCGLSurfaceViewEx.onWindowFocusChanged. On gaining focus it restarts sound and
	 * foreground processing, and onResume does the same when focus is already held, so both paths
	 * can run for a single return to the app.
	 */
	public void onFocusChanged(boolean hasFocus) {
		focused = hasFocus;
		if (focused) {
			GameSoundManager.onAppResume();
    		HSPManager.getInstance().HSPForegroundProcess();
		}
	}
	
	@Override
	public void onStop() {
		SNGUtil.logD("onStop called.");
		super.onStop();
	}

    @Override
    protected void onDestroy() {
    	SNGUtil.logD("onDestroy called.");

    	// Sound, the shared flash data cache and the director are shut down before
    	// super.onDestroy; the HTTP objects are torn down and data saved after it.
    	HSPManager.getInstance().HSPBackgroundProcess();
    	
    	GameSoundManager.onDestroy();
        FlashDataCache.purgeSharedDataCache();
        CCDirector.sharedDirector().end();
    	
        super.onDestroy();

    	HttpSender.getInstance().onDestroy();
		HttpReceiver.getInstance().onDestroy();

    	// Saves in the same order as onPause: config first, then user data.
    	LocalSaveLoad.getInstance().dataSave(LocalSaveLoad.SAVE_KIND_CONFIG);
    	LocalSaveLoad.getInstance().dataSave(LocalSaveLoad.SAVE_KIND_USER);

        // 초기화 상태로 되돌린다.
        initFlg = true;
    }

    @Override
	public void onLowMemory() {
		SNGUtil.logW("onLowMemory called.");
		
		TextureManager.getInstance();
	
		super.onLowMemory();
	}
    
    public FrameLayout getTextFrameLayout() {
        return textFrameLayout;
    }
    
    public FrameLayout getWebFrameLayout() {
    	return webFrameLayout;
    }
    
    public Handler getHandler() {
    	return handler;
    }
    
    /**
     * Runs r on the UI thread through the activity's handler.
     */
    public void postHandler(Runnable r) {
    	handler.post(r);
    }
    
    public void postHandler(Runnable r, long delayMillis) {
    	handler.postDelayed(r, delayMillis);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each key event is queued to the cocos2d key dispatcher, and returning false reports it
		// as not consumed.
		CCKeyDispatcher.sharedDispatcher().queueMotionEvent(event);
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		CCKeyDispatcher.sharedDispatcher().queueMotionEvent(event);
		return false;
	}
    
	/**
	 * Check the installation of the application and the status of SD card.
	 * @return true if installed in SD card and the state of SD card have mounted.
	 */
	private boolean isInstallLocationExternal() {
        
        // true only when the FLAG_EXTERNAL_STORAGE bit is set in the application flags.
        boolean isInstall = ( getApplicationInfo().flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE ) == ApplicationInfo.FLAG_EXTERNAL_STORAGE;
                
        if ( isInstall ) {
        	// SD Card 가 정상적으로 마운트되었는지 확인해야 함
        	String extStorageDirectory = Environment.getExternalStorageState();
        	
        	// Installed on external storage but with the card not mounted counts as not external,
        	// and so does a null external files directory.
        	if ( !extStorageDirectory.equals( Environment.MEDIA_MOUNTED ) ) {
        		return false;
        	}
        	else {
        		File xDirectory = getApplicationContext().getExternalFilesDir( null );
        		if ( xDirectory == null ) {
        			return false;
        		}
        	}
        	
        } else {
        	return false;
        }
        
        return true;
    }
}
