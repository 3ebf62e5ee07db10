/*
 * Shows the player's mate list and lets them search for new mates. It switches among four modes:
 * waiting for user data, the mate list, waiting for a search reply, and the search results.
 * changeSceneMode is the only place the mode changes: it runs the end handler of the current mode,
 * then the init handler of the next. onEnter requests mate data, then either waits for user data
 * or builds the nodes at once through goToMateGameMode. While waiting, updateProcess polls
 * GameManager, which calls goToMateGameMode by name once loading ends, and initMateModeParam must
 * run before any list mode touches the sprites. A search request is answered asynchronously in
 * receiver, which stores the results and switches to the search list, while touches and popup
 * callbacks go to whichever list window the current mode shows.
 */
package com.milevo.SKHEROCOLLECT.gamescene;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.GameTopTouchLayer;
import com.milevo.SKHEROCOLLECT.game.mate.GutsPopUp;
import com.milevo.SKHEROCOLLECT.game.mate.Mate;
import com.milevo.SKHEROCOLLECT.game.mate.MateListWindowSprite;
import com.milevo.SKHEROCOLLECT.game.mate.MatePropPopUp;
import com.milevo.SKHEROCOLLECT.game.mate.MateSortPickerSprite;
import com.milevo.SKHEROCOLLECT.game.mate.MateStateChangePopUp;
import com.milevo.SKHEROCOLLECT.game.mate.ProfilePopUp;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestSearchMateList;
import com.milevo.SKHEROCOLLECT.info.MateInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import java.util.ArrayList;

import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

public class MateScene extends BaseScene {
	
	/**
	 * Tags set on the menu buttons and read back in onClickMateList and onClickMateSearch to pick
	 * the action or search type.
	 */
	public static final int MATE_BTN_SEARCH  = 0;
	public static final int MATE_BTN_LEVEL   = 1;
	public static final int MATE_BTN_LEVEL_ENT= 2;
	public static final int MATE_BTN_LINE    = 3;
	public static final int MATE_BTN_LINE_ENT= 4;
	
	/**
	 * Z-orders for addChild and addCCMenu; higher values draw above lower ones, so the search
	 * window (6) covers the mate window (5) and both button menus sit above both windows.
	 */
	public static final int MATE_S_Z_BG    		= 0;
	public static final int MATE_S_Z_TITLE    	= 1;
	public static final int MATE_S_Z_SYSMSG    	= 2;
	public static final int MATE_S_Z_MATECNT   	= 3;
	public static final int MATE_S_Z_SORT    	= 4;
	public static final int MATE_S_Z_MATELIST_WINDOW    		= 5;
	public static final int MATE_S_Z_SEARCHLIST_WINDOW    		= 6;
	public static final int MATE_S_Z_MATELIST_BTN    			= 7;
	public static final int MATE_S_Z_SEARCHLIST_BTN    			= 8;
	
	/**
	 * Values of sceneMode handled by changeSceneMode, updateProcess and the touch handlers; any
	 * other value matches no case, so nothing is started, stopped or forwarded.
	 */
	public static final int MATE_MODE_USERDATA_WAIT  = 0;
	public static final int MATE_MODE_MATE_LIST      = 1;
	public static final int MATE_MODE_SEARCH_WAIT    = 2;
	public static final int MATE_MODE_SEARCH_LIST    = 3;
	
	/**
	 * Makes initMateModeParam build its nodes only once, however many times goToMateGameMode runs.
	 */
	private boolean isMateModeInit  = false;
	private CCSpriteEx bgSprite     = null;
	private CCSpriteEx titleSprite  = null;
	private CCSpriteEx sysMsgBgSprite= null;
	private CCLabelEx  sysMsgLabel   = null;
	private CCLabelEx  mateNumLabel  = null;
	
	private MateSortPickerSprite sortPickerSprite = null;
	private MateListWindowSprite mateListWindowSprite= null;
	private CCMenu	   mateListMenu   = null;
	private CCMenuItem searchBtn      = null;
	
	/**
	 * Search type for the next request; it also chooses the title, system message and button
	 * layout of the search list. It is loaded from UserData in initMateModeParam and saved back in
	 * initSearchList.
	 */
	private int mateSearchType  = MateInfo.MATE_SEARCHTYPE_INVALID;
	/**
	 * Filled by goToMateSearchMode from the server reply, handed to the search window in
	 * initSearchList, then cleared at the end of that method.
	 */
	private ArrayList<Mate> searchMateList = new ArrayList<Mate>();
	
	private MateListWindowSprite searchListWindowSprite = null;
	private CCMenu	   searchListMenu   = null;
	private CCMenuItemImageEx levelBtn     = null;
	private CCMenuItemImageEx levelEntBtn  = null;
	private CCMenuItemImageEx lineBtn      = null;
	private CCMenuItemImageEx lineEntBtn   = null;
	
    /**
     * The GameTopTouchLayer gets Integer.MAX_VALUE as both z-order and tag, so it sits above the
     * mate layer and every other child of the scene.
     */
    public static CCScene scene() {
    	CCScene scene = CCScene.node();
    	CCLayer child = new MateScene();
    	scene.addChild(child, MYSCENE_Z, MYSCENE_TAG);
    	CCLayer topLayer = GameTopTouchLayer.node();
        scene.addChild(topLayer, Integer.MAX_VALUE, Integer.MAX_VALUE);
        return scene;
    }
	
	@SuppressWarnings("deprecation")
	private void initMateModeParam(){
		if(isMateModeInit == false) {
			isMateModeInit = true;
			UserData userData = UserData.getInstance();
			
			bgSprite = CCSpriteEx.sprite("sample_o_prof_bg.png", true);
			bgSprite.setPosition(GameConst.CGPointCenter, true);
			this.addChild(bgSprite, MATE_S_Z_BG);
			
			// Left null here; createTitleSprite builds the title that matches each mode.
			titleSprite = null;
			
			sysMsgBgSprite = CCSpriteEx.sprite("sample_f_list_03.png", true);
			sysMsgBgSprite.setPosition(160,427-45,true);
			this.addChild(sysMsgBgSprite, MATE_S_Z_SYSMSG);
			
			sysMsgLabel = CCLabelEx.labelWithStringHiraW6(" ", 15, true);
			sysMsgLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 6, sysMsgBgSprite.getHeight()/2 - 3, 0.0F, 0.5F, true);
			sysMsgBgSprite.addChild(sysMsgLabel);
			
			mateNumLabel = CCLabelEx.labelWithStringHiraW6(MateInfo.getMyMateCntStr(), 15, true);
			mateNumLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 6, 417, 0.0F, 0.5F, true);
			mateNumLabel.shadowOn();
			this.addChild(mateNumLabel, MATE_S_Z_MATECNT);
			
			// The string names the method on this scene that the picker calls back when sorting
			// ends, so renaming mateListSortEnd requires changing this string too.
			sortPickerSprite = MateSortPickerSprite.nodeWithMateListSortMenu(CGPoint.ccp(267, 418), this, "mateListSortEnd", true);
			this.addChild(sortPickerSprite, MATE_S_Z_SORT);
			sortPickerSprite.setVisible(false);
			
			mateListWindowSprite = MateListWindowSprite.nodeWithMateParam(sortPickerSprite.getMateSortType(), MateInfo.MATE_SEARCHTYPE_INVALID, getMateList(), true);
			mateListWindowSprite.setPosition(160, 0.0F + mateListWindowSprite.getHeight()/2, true);
			this.addChild(mateListWindowSprite, MATE_S_Z_MATELIST_WINDOW);
			mateListWindowSprite.setVisible(false);
			
			// The search button calls onClickMateList by name; its menu stays hidden until
			// refreshMateListViewParam decides to show it.
			searchBtn = CCMenuItemImageEx.item("sample_f_list04_normal_btn.png", "sample_f_list04_push_btn.png", null, this, "onClickMateList", true);
    		searchBtn.setPosition(271, 382);
    		searchBtn.setTag(MATE_BTN_SEARCH);
    		mateListMenu = CCMenu.menu(searchBtn);
    		this.addCCMenu(mateListMenu, "mateListMenu", MATE_S_Z_MATELIST_BTN);
    		mateListMenu.setVisible(false);
    		
    		// The saved type lets the list's search button repeat the last search type the player
    		// used.
    		mateSearchType = userData.getMateSearchType();
    		
    		searchListWindowSprite = null;
    		// All four search buttons share one callback and are told apart by tag; they start
    		// stacked at one spot, and initSearchList shows two of them and moves them apart.
    		levelBtn    = CCMenuItemImageEx.item("sample_f_list11_normal_btn.png", "sample_f_list11_push_btn.png", null, this, "onClickMateSearch", true);
    		levelEntBtn = CCMenuItemImageEx.item("sample_f_list13_normal_btn.png", "sample_f_list13_push_btn.png", null, this, "onClickMateSearch", true);
    		lineBtn     = CCMenuItemImageEx.item("sample_f_list12_normal_btn.png", "sample_f_list12_push_btn.png", null, this, "onClickMateSearch", true);
    		lineEntBtn  = CCMenuItemImageEx.item("sample_f_list13_normal_btn.png", "sample_f_list13_push_btn.png", null, this, "onClickMateSearch", true);
    		levelBtn.setPosition(240, 418, true);
    		levelEntBtn.setPosition(240, 418, true);
    		lineBtn.setPosition(240, 418, true);
    		lineEntBtn.setPosition(240, 418, true);
    		levelBtn.setTag(MATE_BTN_LEVEL);
    		levelEntBtn.setTag(MATE_BTN_LEVEL_ENT);
    		lineBtn.setTag(MATE_BTN_LINE);
    		lineEntBtn.setTag(MATE_BTN_LINE_ENT);
    		
    		searchListMenu = CCMenu.menu(levelBtn, levelEntBtn, lineBtn, lineEntBtn);
    		this.addCCMenu(searchListMenu, "searchListMenu", MATE_S_Z_SEARCHLIST_BTN);
    		searchListMenu.setVisible(false);
    		
    		// Shows the header again after onEnter hid it with showHeader(false).
    		showHeader(true);
		}
		
	}
	
	@Override
	public void onEnter() {
		createHeaderMenuToMain();
		showHeader(false);
		
		UserData userData = UserData.getInstance();
		if(userData.isMyMateDataReqWait() == false){
			userData.myMateDataReq();
		}
		
		if(userData.checkLoadingUserDatas()){
			changeSceneMode(MATE_MODE_USERDATA_WAIT);
    	}else{
    		goToMateGameMode();
    	}
		
		super.onEnter();
	}
	
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
	}
	
	@Override
	public void onExit() {
		super.onExit();
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		boolean isTouchEvent = true;
		if(isBtnEnable() == false){
			isTouchEvent = false;
        }else{
        	CGPoint tPoint = SNGUtil.getGLLocation(event);
        	if(sceneMode == MATE_MODE_MATE_LIST){
        		sortPickerSprite.touchBegan(tPoint);
        		mateListWindowSprite.touchBegan(tPoint);
        	}else if(sceneMode == MATE_MODE_SEARCH_LIST){
        		searchListWindowSprite.touchBegan(tPoint);
        	}
        }
		return isTouchEvent;
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// Unlike ccTouchesBegan, moves and ends are forwarded without checking isBtnEnable.
		CGPoint tPoint = SNGUtil.getGLLocation(event);
		if(sceneMode == MATE_MODE_MATE_LIST){
			sortPickerSprite.touchMoved(tPoint);
			mateListWindowSprite.touchMoved(tPoint);
		}else if(sceneMode == MATE_MODE_SEARCH_LIST){
			searchListWindowSprite.touchMoved(tPoint);
		}
    	return true;
	}
    @Override
	public boolean ccTouchesEnded(MotionEvent event) {
    	CGPoint tPoint = SNGUtil.getGLLocation(event);
    	if(sceneMode == MATE_MODE_MATE_LIST){
    		sortPickerSprite.touchEnded(tPoint);
    		// The window returns a result code for the touched part of a row, and
    		// mlWindowTouchResultProcess turns it into a popup.
    		int touchResult = mateListWindowSprite.touchEnded(tPoint);
    		mlWindowTouchResultProcess(touchResult, mateListWindowSprite);
    	}else if(sceneMode == MATE_MODE_SEARCH_LIST){
    		int touchResult = searchListWindowSprite.touchEnded(tPoint);
    		mlWindowTouchResultProcess(touchResult, searchListWindowSprite);
    	}
    	return true;
	}
    @Override
	public boolean isBtnEnable(){
		// Adds the sort picker's open state to the base check, so taps on the list or buttons are
		// ignored while the picker is showing.
		return (super.isBtnEnable() && !sortPickerSprite.isPicOpen());
	}
    
    public void onClickMateList(Object sender){
    	if(isBtnEnable()){
    		CCMenuItemImageEx item = (CCMenuItemImageEx)sender;
    		// isBtnDone is true only while the selected action runs, and is reset right after it.
    		isBtnDone = true;
    		switch (item.getTag()) {
			case MATE_BTN_SEARCH:
				// The list's search button starts a search with the stored type instead of
				// choosing a new one.
				goToMateSearchWaitMode(mateSearchType);
				break;
			}
    		isBtnDone = false;
    	}
    }
    
    public void onClickMateSearch(Object sender){
    	if(isBtnEnable()){
    		CCMenuItemImageEx item = (CCMenuItemImageEx)sender;
    		isBtnDone = true;
    		// search types: 0 = level, 1 = level (ent), 2 = line, 3 = line (ent)
    		switch (item.getTag()) {
			case MATE_BTN_LEVEL:
				goToMateSearchWaitMode(MateInfo.MATE_SEARCHTYPE_LEVEL);
				break;
			case MATE_BTN_LEVEL_ENT:
				goToMateSearchWaitMode(MateInfo.MATE_SEARCHTYPE_LEVEL_ENTRUST);
				break;
			case MATE_BTN_LINE:
				goToMateSearchWaitMode(MateInfo.MATE_SEARCHTYPE_LINE);
				break;
			case MATE_BTN_LINE_ENT:
				goToMateSearchWaitMode(MateInfo.MATE_SEARCHTYPE_LINE_ENTRUST);
				break;
			}
    		isBtnDone = false;
    	}
    }
	
	@Override
	public void changeSceneMode(int _nextMode){
		if(sceneMode != _nextMode){
			int oldmode = sceneMode;
			
			switch (sceneMode) {
			case MATE_MODE_USERDATA_WAIT:
				endUserDataWait();
				break;
			case MATE_MODE_MATE_LIST:
				endMateList();
				break;
			case MATE_MODE_SEARCH_WAIT:
				endSearchWait();
				break;
			case MATE_MODE_SEARCH_LIST:
				endSearchList();
				break;
			default:
				break;
			}
			
			sceneMode = _nextMode;
			SNGUtil.logD("changeSceneMode === mode = %d --------> %d === EXE ",oldmode,_nextMode);
			switch (sceneMode) {
			case MATE_MODE_USERDATA_WAIT:
				initUserDataWait();
				break;
			case MATE_MODE_MATE_LIST:
				initMateList();
				break;
			case MATE_MODE_SEARCH_WAIT:
				initSearchWait();
				break;
			case MATE_MODE_SEARCH_LIST:
				initSearchList();
				break;
			default:
				break;
			}
			
			// Marks when the new mode started; updateUserDataWait receives this time when it
			// polls.
			modeInitTime = System.currentTimeMillis();
		}
	}
	@Override
	public void updateProcess(float dt) {
		// Only the user data wait needs a per-frame step: GameManager checks loading and calls
		// goToMateGameMode on this scene by name.
		switch (sceneMode) {
		case MATE_MODE_USERDATA_WAIT:
			GameManager.getInstance().updateUserDataWait(modeInitTime, this, "goToMateGameMode");
			break;
		}
	}
	//////////////////////////////////////////////////////////////////////////
	////////////              MODE CONSTRUCT & DESTRUCT   //////////////
	////////////////////////////////////////////////////////////////////////
	public void initUserDataWait(){
		// Entering the wait calls popConnecting and leaving it calls pushConnecting;
		// initSearchWait and receiver use the same pair.
		GameManager.getInstance().popConnecting();
	}
	public void endUserDataWait(){
		GameManager.getInstance().pushConnecting();
	}
	
	/**
	 * The search button menu is not shown here; refreshMateListViewParam decides that from the
	 * invite count.
	 */
	public void initMateList(){
		showHeaderMainBtn(true);
		mateNumLabel.setVisible(true);
		sortPickerSprite.setVisible(true);
		mateListWindowSprite.setVisible(true);
		
		createTitleSprite();
		refreshMateListViewParam();
	}
	public void endMateList(){
		mateNumLabel.setVisible(false);
		sortPickerSprite.setVisible(false);
		mateListWindowSprite.setVisible(false);
		mateListMenu.setVisible(false);
	}
	
	public void initSearchWait(){
		try {
			// Uses the type set just before by goToMateSearchWaitMode. If posting throws, an error
			// popup opens, and when it closes pushPopupNotice returns the scene to the list mode.
			RequestSearchMateList req = new RequestSearchMateList(mateSearchType);
			req.postRequest();
			GameManager.getInstance().popConnecting();
		} catch (Exception e) {
			GameManager.getInstance().popConError(e);
		}
	}
	/**
	 * Nothing to undo here, because receiver already calls pushConnecting before it changes mode.
	 */
	public void endSearchWait(){
	}
	
	public void initSearchList(){
		UserData userData = UserData.getInstance();
		// Saves the chosen type so the next visit to this scene starts with it.
		userData.setMateSearchType(mateSearchType);
		
		// The search window is created on the first search and refreshed with new data on later
		// ones; a new node is not hidden, so only the reused one needs setVisible.
		if(searchListWindowSprite == null){
			searchListWindowSprite = MateListWindowSprite.nodeWithMateParam(MateInfo.MATE_SORT_TYPE_INVALID, mateSearchType, searchMateList, true);
			searchListWindowSprite.setPosition(160, 0.0F + searchListWindowSprite.getHeight()/2, true);
			this.addChild(searchListWindowSprite, MATE_S_Z_SEARCHLIST_WINDOW);
		}else{
			searchListWindowSprite.refreshMateListSearch(mateSearchType, searchMateList);
			searchListWindowSprite.setVisible(true);
		}
		showHeaderBackBtn(this, "goToMateListMode");
		searchListMenu.setVisible(true);
		levelBtn.setVisible(false);
		levelEntBtn.setVisible(false);
		lineBtn.setVisible(false);
		lineEntBtn.setVisible(false);
		// Shows two of the four buttons, at x=80 and x=240 on one row. After a level search the
		// line and level-entrust buttons are shown; after a line search the level and line-entrust
		// buttons are shown; after either entrust type the level and line buttons are shown.
		CGPoint pos1 = CGPoint.ccp(80, levelBtn.getPosition().y);
		CGPoint pos2 = CGPoint.ccp(240, levelBtn.getPosition().y);
		if(mateSearchType == MateInfo.MATE_SEARCHTYPE_LEVEL){
			lineBtn.setVisible(true);
			levelEntBtn.setVisible(true);
			lineBtn.setPosition(pos1, true);
			levelEntBtn.setPosition(pos2, true);
		}else if(mateSearchType == MateInfo.MATE_SEARCHTYPE_LINE){
			levelBtn.setVisible(true);
			lineEntBtn.setVisible(true);
			levelBtn.setPosition(pos1, true);
			lineEntBtn.setPosition(pos2, true);
		}else{
			levelBtn.setVisible(true);
			lineBtn.setVisible(true);
			levelBtn.setPosition(pos1, true);
			lineBtn.setPosition(pos2, true);
		}
		
		createTitleSprite();
		updateSysMsgLabel();
		
		// Cleared only after the window has been given the list above.
		searchMateList.clear();
	}
	public void endSearchList(){
		searchListMenu.setVisible(false);
		// Hides the back button that initSearchList set to call goToMateListMode.
		searchListWindowSprite.setVisible(false);
		
		hiddenHeaderBackBtn();
	}
	
	// response -----
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode,
			JSONObject _recvData, Exception _cause) {
		// Only the search reply is handled. Either way the connecting indicator is hidden first; a
		// failure opens an error popup, and the scene stays in search wait until that popup
		// closes.
		switch (_msgid) {
		case Protocol.MSGID_REQ_SEARCH_MATE_LIST:
			GameManager.getInstance().pushConnecting();
			if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)){
				// Builds Mate objects from the "playerDataList" entry of the reply.
				ArrayList<Mate> recvList = Mate.createListWithRecvData(_recvData, "playerDataList");
				goToMateSearchMode(recvList);
			}else{
				GameManager.getInstance().popConError(_cause);
			}
			break;
		}
	}
	@Override
	public void popPopupNotice(BasePopUp _popup) {
	}
	@Override
	public void pushPopupNotice(BasePopUp _popup) {
		GameManager gm = GameManager.getInstance();
		// Acts only when a connection error popup closes. In the user data wait the game goes back
		// to the main menu; in the search wait the scene returns to the mate list; other modes do
		// nothing.
		if(gm.popLayerIsConError(_popup)){
			switch (sceneMode) {
			case MATE_MODE_USERDATA_WAIT:
				gm.goToMainMenuScene();
				break;
			case MATE_MODE_SEARCH_WAIT:
				goToMateListMode();
				break;
			}
		}
	}
	
	/**
	 * Called from onEnter when data is ready, or later by GameManager after the user data wait.
	 */
	public void goToMateGameMode(){
		initMateModeParam();
		goToMateListMode();
	}
	
	public void goToMateListMode(){
		changeSceneMode(MATE_MODE_MATE_LIST);
	}
	
	public void goToMateSearchWaitMode(int _mateSearchType){
		mateSearchType = _mateSearchType;
		changeSceneMode(MATE_MODE_SEARCH_WAIT);
	}
	
	/**
	 * Copies the received elements into the scene's own list instead of keeping the caller's list.
	 */
	public void goToMateSearchMode(ArrayList<Mate> _searchMateList){
		searchMateList.clear();
		searchMateList.addAll(_searchMateList);
		changeSceneMode(MATE_MODE_SEARCH_LIST);
	}
	
	/**
	 * Replaces any earlier title. The list mode gets one image; the search list gets a second
	 * image for level or line searches and a third for the two entrust types. Other modes add no
	 * title.
	 */
	public void createTitleSprite(){
		if(titleSprite != null){
    		removeTitleSprite();
    	}
		if(sceneMode == MATE_MODE_MATE_LIST){
			titleSprite = CCSpriteEx.sprite("sample_f_list_01.png", true);
		}else if(sceneMode == MATE_MODE_SEARCH_LIST){
			if(mateSearchType != MateInfo.MATE_SEARCHTYPE_LEVEL_ENTRUST && mateSearchType != MateInfo.MATE_SEARCHTYPE_LINE_ENTRUST){
				titleSprite = CCSpriteEx.sprite("sample_f_list_02.png", true);
			}else{
				titleSprite = CCSpriteEx.sprite("sample_f_list_08.png", true);
			}
		}
		if(titleSprite != null){
			titleSprite.setPosition(160, 460, true);
			this.addChild(titleSprite, MATE_S_Z_TITLE);
		}
	}
	public void removeTitleSprite(){
		if(titleSprite != null){
    		this.removeChild(titleSprite, true);
    		titleSprite = null;
    	}
	}
	/**
	 * Chooses the message from the mode and search type, and a null message hides the label. The
	 * slide only plays when the text changes: the label jumps past the right edge of its
	 * background (width + 6), waits 0.25 s, then eases to x=6 over 0.25 s. Showing the same text
	 * twice leaves the label where it is.
	 */
	public void updateSysMsgLabel(){
		String updateStr = null;
		boolean isAnimation = false;
		if(sceneMode == MATE_MODE_MATE_LIST){
			if(MateInfo.checkMyMatePropCntOk()){
				updateStr = String.format("앞으로 %d명의 친구를 초대할 수 있습니다.",MateInfo.getMyMatePropCntSpace());
			}else{
				updateStr = "친구에게 메세지를 보냅니다♪";
			}
		}else if(sceneMode == MATE_MODE_SEARCH_LIST){
			if(mateSearchType == MateInfo.MATE_SEARCHTYPE_LEVEL){
				updateStr = "레벨이 비슷한 플레이어를 찾았습니다. 친구로  초대하겠습니까?";
			}else if(mateSearchType == MateInfo.MATE_SEARCHTYPE_LINE){
				updateStr = "카카오톡에서 친구를 찾았습니다. 친구로 초대하겠습니까?";
			}else if(mateSearchType == MateInfo.MATE_SEARCHTYPE_LEVEL_ENTRUST || mateSearchType == MateInfo.MATE_SEARCHTYPE_LINE_ENTRUST){
				updateStr = "다음 플레이어에게 친구 신청을 하겠습니까?";
			}
		}
		if(updateStr == null){
			sysMsgLabel.updateString(updateStr);
			sysMsgLabel.setVisible(false);
		}else{
			// A label that has no string yet counts as changed, so the first message also slides
			// in.
			if(sysMsgLabel.getStringSp() == null || updateStr.equals(sysMsgLabel.getStringSp()) == false){
				isAnimation = true;
				sysMsgLabel.stopAllActions();
			}
			sysMsgLabel.updateString(updateStr);
			sysMsgLabel.setVisible(true);
			
			if(isAnimation){
				// slide the new message in from the right edge
				sysMsgLabel.setPosition(sysMsgBgSprite.getWidth()+6, sysMsgLabel.getOriginalPosition().y, true);
				CCDelayTime waitTo = CCDelayTime.action(0.25F);
			    CCEaseOut easeOut = CCEaseOut.action(CCMoveTo.action(0.25F, CGPoint.ccp(6, sysMsgLabel.getPositionRef().y)), 2);
			    CCSequence seqTo = CCSequence.actions(waitTo,easeOut);
			    sysMsgLabel.runAction(seqTo);
			}
		}
	}
	
	/**
	 * Always uses the ALL refine type, sorted by the type currently chosen in the picker.
	 */
	public ArrayList<Mate> getMateList(){
		return MateInfo.getSortMateList(MateInfo.MATE_REFINE_TYPE_ALL, sortPickerSprite.getMateSortType());
	}
	
	public void mateListSortEnd(){
		// The window is rebuilt only when the picker's sort type differs from the one it is
		// already showing.
		if(mateListWindowSprite.getMateSortType() != sortPickerSprite.getMateSortType()){
			ArrayList<Mate> mlist = getMateList();
			mateListWindowSprite.refreshMateListSort(sortPickerSprite.getMateSortType(),mlist);
		}
	}
	
	public void refreshMateListViewParam(){
		// Only acts in list mode. The search button is shown under the same
		// MateInfo.checkMyMatePropCntOk condition that selects the remaining-invites message.
		if(sceneMode == MATE_MODE_MATE_LIST){
			updateSysMsgLabel();
			mateNumLabel.updateString(MateInfo.getMyMateCntStr());
			if(MateInfo.checkMyMatePropCntOk()){
				mateListMenu.setVisible(true);
			}else{
				mateListMenu.setVisible(false);
			}
		}
	}
	/**
	 * Turns a window touch result into a popup for the touched mate. Each popup gets a callback
	 * name from this class to run when it finishes, and popLayerNoSamePop opens it.
	 */
	public void mlWindowTouchResultProcess(int _touchResult, MateListWindowSprite _mlws){
		if(_touchResult != MateListWindowSprite.MLWINDOW_TOUCH_NO && _mlws != null){
			switch (_touchResult) {
			case MateListWindowSprite.MLWINDOW_TOUCH_PROF:
				ProfilePopUp profilePopUp = ProfilePopUp.nodeWithMate(_mlws.touchMate(), 
						this, "profileMataStateChangeProcess");
				GameManager.getInstance().popLayerNoSamePop(profilePopUp);
				break;
			case MateListWindowSprite.MLWINDOW_TOUCH_GUTS:
				GutsPopUp gutsPopUp = GutsPopUp.nodeWithMate(_mlws.touchMate(),null, this, "mateGutsEndProcess");
				GameManager.getInstance().popLayerNoSamePop(gutsPopUp);
				break;
			case MateListWindowSprite.MLWINDOW_TOUCH_CANCEL:
				MateStateChangePopUp msPopUp = MateStateChangePopUp.nodeWithMate(MateStateChangePopUp.MSCPOPUP_TYPE_PROP_CANCEL, 
						_mlws.touchMate(), this, "mateStateChangeEndProcess");
				GameManager.getInstance().popLayerNoSamePop(msPopUp);
				break;
			case MateListWindowSprite.MLWINDOW_TOUCH_REPLY:
				MateStateChangePopUp msPopUp2 = MateStateChangePopUp.nodeWithMate(MateStateChangePopUp.MSCPOPUP_TYPE_PROP_REPLAY, 
						_mlws.touchMate(), this, "mateStateChangeEndProcess");
				GameManager.getInstance().popLayerNoSamePop(msPopUp2);
				break;
			case MateListWindowSprite.MLWINDOW_TOUCH_MATEPROP:
				MatePropPopUp propPopUp = MatePropPopUp.nodeWithMate(_mlws.touchMate(), 
						this, "matePropEndProcess");
				GameManager.getInstance().popLayerNoSamePop(propPopUp);
				break;
			case MateListWindowSprite.MLWINDOW_TOUCH_MATEPROP_BUNDLE:
				// The bundle case passes the window's whole list instead of one touched mate.
				MatePropPopUp propMulPopUp = MatePropPopUp.nodeWithMateList(_mlws.getMateList(), 
						this, "matePropEndProcess");
				GameManager.getInstance().popLayerNoSamePop(propMulPopUp);
				break;
			}
		}
	}
	
	/**
	 * Reloads the mate list and switches to list mode; if the scene is already in list mode,
	 * changeSceneMode ignores the call, so initMateList does not run again.
	 */
	public void matePropEndProcess() {
		mateListWindowSprite.changeMateList(getMateList());
		goToMateListMode();
	}
	
	/**
	 * Reloads the mate window; the labels and menu update only when the scene is in list mode.
	 */
	public void mateStateChangeEndProcess() {
		mateListWindowSprite.changeMateList(getMateList());
		refreshMateListViewParam();
	}
	
	/**
	 * A state change made from the profile refreshes the list in place, or ends the search list
	 * and returns to the mate list.
	 */
	public void profileMataStateChangeProcess() {
		mateListWindowSprite.changeMateList(getMateList());
		if(sceneMode == MATE_MODE_MATE_LIST){
			refreshMateListViewParam();
		}else if(sceneMode == MATE_MODE_SEARCH_LIST){
			goToMateListMode();
		}
	}
	/**
	 * Ending the guts popup runs the same reload as a mate state change.
	 */
	public void mateGutsEndProcess(){
		mateStateChangeEndProcess();
	}
}
