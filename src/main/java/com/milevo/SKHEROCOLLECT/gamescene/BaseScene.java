/*
 * BaseScene is the abstract cocos2d layer that the game scenes extend. The constructor records the
 * scene index from GameManager, adds a hidden black curtain, and schedules a per-frame callback
 * that drives updateBase. Each frame, unless updates are stopped, updateBase runs the subclass's
 * updateProcess and then modeProcess. It then drains pending HTTP responses, but only once the
 * enter transition has finished and this scene is current, and finally refreshes the debug memory
 * labels. The class also builds header buttons through GameManager, maps the back key onto them,
 * and tracks named delayed selectors in timerMap so that onExit can cancel them together.
 */
package com.milevo.SKHEROCOLLECT.gamescene;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.StartActivity;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCLayerEx;
import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.ClockLabel;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

/**
 * 모든 게임씬의 기본이되는 씬
 * 	게임에서 필요한 상태들을 콜벡으로 쏴주는 작업과,
 * 	액티비티 이벤트를 각씬에 쏴주는 작업을 한다.
 */
public abstract class BaseScene extends CCLayerEx {
	/**
	 * Z values and tags come in pairs: the scene layer sits at 0, the tutorial layer one below the
	 * top, and the top layer at Integer.MAX_VALUE so that it draws above everything else.
	 */
	public static final int MYSCENE_Z = 0;
	public static final int TUTORIAL_LAYER_Z = 2147483646;
	public static final int TOP_LAYER_Z = 2147483647;
	public static final int MYSCENE_TAG = 0;
	public static final int TUTORIAL_LAYER_TAG = 2147483646;
	public static final int TOP_LAYER_TAG = 2147483647;
	public static final int SCENEMODE_INVALID = -1;
	
	/**
	 * Maps a selector name to its target for delayed calls. A second schedule under the same name
	 * replaces the stored target, so cancelling by that key unschedules only the latest target.
	 */
	public HashMap<String,Object> timerMap = new HashMap<String,Object>();
	protected int sceneMode = SCENEMODE_INVALID;
	protected long modeInitTime = System.currentTimeMillis();

	private CommonBgSprite blackCurtainSprite;
	
	protected int myScene;															//내씬의 인덱스
	protected boolean isSceneTransEnd;												//씬 체인지가 끝난여부 , 씬체인지가 끝나야 각종 업데이트가 시작된다.
	protected boolean isUpdateStop;												//업데이트중지여부
	protected boolean isBtnDone;													//클릭후 끝나지 않으면 못누르게
	
	protected ClockLabel clockLabel;
	protected CCMenu headerMenu;
	protected Object backTarget;
	protected String backSel;
	
	public BaseScene()
	{
		GameManager instance = GameManager.getInstance();
		
		// Captured once at construction; it is later compared with GameManager's current scene to
		// decide whether this instance is the active one.
		this.myScene = instance.getCurrentScene();
		
		this.isSceneTransEnd = false;
		this.isUpdateStop = false;
		this.isBtnDone = false;
		
		this.clockLabel = null;
		this.headerMenu = null;
		
		backTarget = null;
		backSel = null;
		
		//블랙 한번 큰다.
		blackCurtainSprite = CommonBgSprite.nodeWithBlack(true);
		// The curtain stays hidden until sceneChangeWithFade makes it visible and fades it in.
		this.addChild(blackCurtainSprite, GameManager.UPHEADER_S_Z);
		blackCurtainSprite.setVisible(false);
		
		//UpateBase 엔진에 등록한다.
		updateBaseCallback = new UpdateBaseCallback();
		// Registers the per-frame callback; cleanup unschedules it.
		schedule(updateBaseCallback);
	}
	
	/**
	 * 씬 바를때 블랙놓고 기다리게 한다.
	 * @param _scene
	 */
	public void sceneChangeWithFade(int _scene){
		//블랙을 차아악~
		blackCurtainSprite.setVisible(true);
		//블랙이 차아악~ 얼어나면 씬 전환
		blackCurtainSprite.fadeInWithArg(GameManager.getInstance(), "sceneChangefadeInEnd", _scene);
	}
	
	@Override
	public void onEnter() {
		SNGUtil.logD(" %s onEnter execute ", this.getClass().getName());
		super.onEnter();
		
	}

	@Override
	public void onEnterTransitionDidFinish() {
		SNGUtil.logD(" %s onEnterTransitionDidFinish execute ", this.getClass().getName());
		// Setting this flag lets receiverBase start polling HTTP responses on the next update.
		this.isSceneTransEnd = true;
		GameManager.getInstance().sceneChangFinish();
		super.onEnterTransitionDidFinish();
	}

	@Override
	public void onExit() {
		SNGUtil.logD(" %s onExit execute ", this.getClass().getName());
		// Cancels every selector scheduled through performSelectorAfterDelay so that none fires
		// after the scene has left the stage.
		this.cancelAll();
		super.onExit();
	}
	
	public void endSceneProcess(int nextScene){};
	
	/**
	 * 업데이트 로직
	 */
	public abstract void updateProcess(float dt);								//상속할때 정의한다.
	/**
	 * The order is fixed: subclass logic, then the mode state machine, then network responses,
	 * then debug labels. stopUpdate skips all four at once.
	 */
	public void updateBase(float dt) {
		try {
			if (!isUpdateStop) {
				updateProcess(dt);
				modeProcess();
				receiverBase();
				debugViewMemory();
			}
		} catch (final Exception e) {
			// An exception is not swallowed here; a new thread posts a Runnable through
			// StartActivity.postHandler that throws it as an ApplicationException, outside the
			// cocos2d update loop.
			new Thread(new Runnable() {
				@Override
				public void run() {
					((StartActivity)CCDirector.sharedDirector().getActivity()).postHandler(new Runnable(){
						@Override
						public void run() {
							throw new ApplicationException(e);
						}
					});
				}
			}).start();
		}
	}
	
	
	/**
	 * 	씬별 각각 가지고있는 스테이트 머신에 따라서 움직임을 달리해야 할때
	 * 	여기서 각씬에 맞춰서 오버라이딩해서 사용하고,
	 * 	사용하지 않는 씬은 그대로 둔다.
	 */
	public  void modeProcess(){ 									//필요안할땐 그냥 내버려둔당
	};
	
	/**
	 * 각 씬별 상태변경
	 * @param _nextMode
	 */
	public abstract void changeSceneMode(int _nextMode);
	
	
	/* 인풋 관리 */
	public boolean ccTouchesBegan(MotionEvent event){
		return true;
	}
	
	public boolean ccTouchesMoved(MotionEvent event){
		return true;
	}
	
	public boolean ccTouchesEnded(MotionEvent event){
		return true;
	}
	
	//터치 취소
	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		//좌표 변환 Display->Gl
		CGPoint glCGPoint = CGPoint.make(event.getX(), event.getY());
		// The conversion to GL coordinates feeds only the log line; a cancelled touch is then
		// handled exactly like a touch end.
		glCGPoint = CCDirector.sharedDirector().convertToGL(glCGPoint);
		SNGUtil.logD("cancell test "+glCGPoint.x+", "+glCGPoint.y);
		return this.ccTouchesEnded(event);
	}
	
	/* receiver 관리 */
	/**
	 * 전역실행 receiver로 사용해야할때 사용하면된다.
	 * 자신의 씬이아니면은 팝업부터 모두 씹어 버린다.
	 * @param _isSuccess
	 * @param _msgid
	 * @param _resultCode
	 * @param _resultJson
	 * @param _cause
	 */
	public abstract void receiver(boolean _isSuccess, int _msgid, int _resultCode, JSONObject _resultJson,Exception _cause);
	public void receiverBase(){
		// Both conditions must hold: the enter transition is finished, and GameManager reports
		// this scene as current.
		if(this.isSceneTransEnd && GameManager.getInstance().checkCurrentScene(myScene)){	//자신의 차례일때만 체크함
			HttpReceiver.getInstance().receiveProcess(this);
		}
	}
	
	/* update 관리 */
	public void stopUpdate(){this.isUpdateStop = true;}
	public void startUpdate(){this.isUpdateStop = false;}
	
	
	/**
	 * 버튼이 눌러저있는지 확인하고, 게임매니져에서 씬체크를 한번더 한다.
	 * @return
	 */
	public boolean isBtnEnable(){
		// True only when no header action is in progress on this scene, this scene is current, and
		// GameManager is not in the middle of a scene change.
		return ((!this.isBtnDone)&&(GameManager.getInstance().checkCurrentScene(myScene)&&(!GameManager.getInstance().isSceneChanging())));
	}
	public void setBtnDone(boolean isBtnDone){
		this.isBtnDone = isBtnDone;
	}
	
	public boolean isCurrentScene(){
		return GameManager.getInstance().checkCurrentScene(myScene);
	}
	
	/* header 관리 */
	/**
	 * 헤더공통 관리
	 */
	protected void createHeaderMenuToMain(){
		// The menu is added under the name "headerMenu" with all of its buttons hidden, so callers
		// must show the buttons they want; the clock is created afterwards.
		headerMenu = createHeaderMenuToMainObj();
		addCCMenu(headerMenu, "headerMenu", GameManager.HEADER_S_Z);
		this.hiddenAllHeaderBtn();
		createHeaderClock();
	}
	protected void createHeaderMenuToTitle(){
		headerMenu = createHeaderMenuToTitleObj();
		addCCMenu(headerMenu, "headerMenu", GameManager.HEADER_S_Z);
		this.hiddenAllHeaderBtn();
		createHeaderClock();
	}
	
	protected void createHeaderClock(){
		// The null check means a second header creation reuses the existing clock instead of
		// adding another.
		if (clockLabel == null) {
			clockLabel = ClockLabel.nodeWithNowTime(true);
			addChild(clockLabel,GameManager.HEADER_S_Z);
		}
	}
	
	protected CCMenu createHeaderMenuToMainObj(){
		return CCMenu.menu(
				GameManager.getInstance().createHeaderBtn(GameManager.HEADERBTN_MAIN, this, "onClickHeader"),
				GameManager.getInstance().createHeaderBtn(GameManager.HEADERBTN_BACK, this, "onClickHeader"));
	}
	
	protected CCMenu createHeaderMenuToTitleObj(){
		return CCMenu.menu(
				GameManager.getInstance().createHeaderBtn(GameManager.HEADERBTN_TITLE, this, "onClickHeader"));
	}
	
	public void onClickHeader(Object sender)
	{
		if ( isBtnEnable() ) {
			// Holding isBtnDone true while the switch runs makes isBtnEnable reject any further
			// header click until the action returns.
			isBtnDone = true;
			
			CCMenuItemImageEx headerBtn = (CCMenuItemImageEx) sender;
			SNGUtil.logD("onClickHeader push headerBtn = "+headerBtn.getTag());
			switch (headerBtn.getTag()) {
			case GameManager.HEADERBTN_MAIN:
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				GameManager.getInstance().goToMainMenuScene();
				break;
			case GameManager.HEADERBTN_TITLE:
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				GameManager.getInstance().goToTitleScene();
				break;
			case GameManager.HEADERBTN_BACK:
				// Back does nothing unless a target and a selector name were set through
				// showHeaderBackBtn.
				if(backTarget!=null&&backSel!=null){
					SNGUtil.performSelector(backTarget, backSel);
				}
				break;
			}
			isBtnDone = false;
		}
	}
	
	@Override
	public boolean onClickBackKey() {
		// Returns the isBtnEnable result whether or not a button acted, except that it returns
		// false when the header menu has touch disabled.
		boolean isOkToPress = isBtnEnable();
		if (isOkToPress) {
			if(headerMenu!=null){
				if (!headerMenu.isTouchEnabled()) {
					return false;
				}
				
				CCNode mainBtn = headerMenu.getChildByTag(GameManager.HEADERBTN_MAIN);
				CCNode backBtn = headerMenu.getChildByTag(GameManager.HEADERBTN_BACK);
				CCNode titleBtn = headerMenu.getChildByTag(GameManager.HEADERBTN_TITLE);
				
				// Only the first visible button is pressed, checked in the order main, back,
				// title; for example, with both main and back visible, the back key goes to the
				// main menu.
				if ((mainBtn != null) && mainBtn.getVisible()) {
					onClickHeader(mainBtn);
				}else if ((backBtn != null) && backBtn.getVisible()) {
					onClickHeader(backBtn);
				}else if ((titleBtn != null) && titleBtn.getVisible()) {
					onClickHeader(titleBtn);
				}
			}
		}
		return isOkToPress;
	}
	
	protected CCMenuItemImageEx getHeaderBtn(int _headerBtn){
		return GameManager.getInstance().getHeaderBtn(headerMenu, _headerBtn);
	}
	
	protected void hiddenAllHeaderBtn(){
		GameManager.getInstance().hiddenAllHeaderBtn(headerMenu);
	}
	
	protected void headerIsTouchEnable(boolean _isTouchEnabel){
		GameManager.getInstance().headerIsTouchEnable(headerMenu, _isTouchEnabel);
	}
	
	protected void showHeader(boolean _isShow){
		GameManager.getInstance().showHeader(headerMenu, clockLabel, _isShow);
	}
	
	protected void showHeaderBtn(boolean _isShow,int _headerBtn){
		GameManager.getInstance().showHeaderBtn(headerMenu, _isShow, _headerBtn);
	}
	
	protected void showHeaderMainBtn(boolean _isShow){
		showHeaderBtn(_isShow, GameManager.HEADERBTN_MAIN);
	}
	
	protected void showHeaderTitleBtn(boolean _isShow){
		showHeaderBtn(_isShow, GameManager.HEADERBTN_TITLE);
	}
	
	protected void showHeaderBackBtn(boolean _isShow,Object _target,String _sel){
		// The target and selector are stored even when hiding, so hiddenHeaderBackBtn clears both
		// by passing nulls.
		backTarget = _target;
		backSel = _sel;
		showHeaderBtn(_isShow, GameManager.HEADERBTN_BACK);
	}
	
	protected void showHeaderBackBtn(Object _target,String _sel){
		showHeaderBackBtn(true, _target, _sel);
	}
	
	protected void hiddenHeaderBackBtn(){
		this.showHeaderBackBtn(false, null, null);
	}
	
	/* Timer 관리 */
	/**
	 * perform 이라는 이름으로 스케쥴 명령은 자동 취소가 가능하게 한다.
	 * @param _tar
	 * @param _sel
	 * @param afterDelay
	 */
	public void performSelectorAfterDelay(Object _tar,String _sel,float afterDelay){
		// Scheduled on the shared scheduler with interval afterDelay and paused set to false.
		// Timers are keyed only by selector name, so a later call with the same name overwrites
		// the map entry.
		CCScheduler.sharedScheduler().schedule(_sel, _tar, afterDelay , false);
		timerMap.put(_sel, _tar);
	}
	
	public void cancelPreviousPerformRequestsWithTarget(String key){
		// remove returns null for an unknown key, so cancelling a name that was never scheduled
		// does nothing.
		Object tar = timerMap.remove(key);
		if(tar!=null) CCScheduler.sharedScheduler().unschedule(key, tar);
	}
	
	public void cancelAll(){
		//취소하면서 맵에서 제거되므로 복사본으로 돈다.
		for (String key : new ArrayList<String>(timerMap.keySet())) {
			this.cancelPreviousPerformRequestsWithTarget(key);
		}
		timerMap.clear();
	}
	
	/* 클래스 */
	/**
	 * 업데이트 베이스 콜백
	 */
	public class UpdateBaseCallback implements UpdateCallback{
		@Override
		public void update(float d) {
			// Forwards the frame delta so that all per-frame work goes through updateBase.
			updateBase(d);
		}
		
	}
	
	/**
	 * 팝업을 띄우게 될때 자동으로 처리를 요청 
	 */
	public abstract void pushPopupNotice(BasePopUp popupS);
	
	/**
	 * 팝업이 제거될때 자동으로 실행되는 불림
	 */
	public abstract void popPopupNotice(BasePopUp popupS);
	
	private UpdateBaseCallback updateBaseCallback;
	CCLabelEx memoyLabel,nativeMemoryLabel;
	/**
	 * Each label is updated only if it is non-null.
	 */
	public void debugViewMemory()
	{
		if(memoyLabel!=null)
			memoyLabel.setString(getDebugViewMemory());
		if(nativeMemoryLabel!=null)
			nativeMemoryLabel.setString(getDebugViewNativeMemory());
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		// The null check together with nulling the field means a repeated cleanup does not
		// unschedule twice.
		if(updateBaseCallback!=null)
		{
			unschedule(updateBaseCallback);
			updateBaseCallback = null;
		}
		
		// Removes every child, including the curtain, clock and header, with cleanup set to true.
		this.removeAllChildren(true);
	}
}
