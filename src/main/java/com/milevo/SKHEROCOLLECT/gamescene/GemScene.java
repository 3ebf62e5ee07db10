/*
 * Runs the gem screen as a cocos2d layer with five modes: waiting for user data, choosing a gem
 * series from a normal or an event list, viewing one series' gem sheet and completion-monster
 * sheet, handing off to a battle player list, and playing the gem-get animation after a battle.
 * The constructor copies entry parameters from GameManager, and onEnter either waits for user data
 * or calls goToGemGameMode. goToGemGameMode builds the shared sprites and menus once, then picks
 * the first mode. changeSceneMode runs the old mode's end routine and then the new mode's init
 * routine, while updateProcess and the touch handlers dispatch on sceneMode. Server replies for
 * item use and completion-monster requests come back through receiver, which refreshes the sprites
 * on screen.
 */
package com.milevo.SKHEROCOLLECT.gamescene;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.battle.BattleData;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleAndBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameScrollListSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameTopTouchLayer;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gem.GemCompMonsterRes;
import com.milevo.SKHEROCOLLECT.game.gem.GemCompMonsterSheetSprite;
import com.milevo.SKHEROCOLLECT.game.gem.GemCompPopUp;
import com.milevo.SKHEROCOLLECT.game.gem.GemDetailPopUp;
import com.milevo.SKHEROCOLLECT.game.gem.GemSeries;
import com.milevo.SKHEROCOLLECT.game.gem.GemSeriesButtonSprite;
import com.milevo.SKHEROCOLLECT.game.gem.GemSeriesNameSprite;
import com.milevo.SKHEROCOLLECT.game.gem.GemSeriesTrapSprite;
import com.milevo.SKHEROCOLLECT.game.gem.GemSheetSprite;
import com.milevo.SKHEROCOLLECT.game.gem.GemSprite;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestGemCompMonster;
import com.milevo.SKHEROCOLLECT.info.GemInfo;
import com.milevo.SKHEROCOLLECT.info.ItemInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import java.util.ArrayList;

import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

/**
 * Mode state lives in the inherited sceneMode and modeInitTime. Sprites are created lazily and
 * then reused across mode changes, shown or hidden by each mode's init and end routines.
 */
public class GemScene extends BaseScene
{
    /**
     * Z orders for addChild, where a larger value draws above a smaller one. The flying gem of the
     * result animation (13) is drawn above the buttons (12), and the sheets sit between the
     * background and the buttons.
     */
    private static final int GEM_S_Z_BG                     = 0;
    private static final int GEM_S_Z_BG_TITLE               = 3;
    private static final int GEM_S_Z_SERIES_TITLE_LINE      = 5;
    private static final int GEM_S_Z_SERIES_LIST            = 6;
    private static final int GEM_S_Z_GEM_SHEET              = 7;
    private static final int GEM_S_Z_GEM_SER_NAME           = 9;
    private static final int GEM_S_Z_GEM_COMP_MON_SHEET     = 10;
    private static final int GEM_S_Z_GEM_SER_TRAP           = 11;
    private static final int GEM_S_Z_BTN                    = 12;
    private static final int GEM_S_Z_ANI_GEM                = 13;
    
    
	/**
	 * Values for sceneMode, switched on by changeSceneMode, updateProcess, the touch handlers and
	 * pushPopupNotice.
	 */
	private static final int GEM_MODE_USERDATA_WAIT   = 0;
	private static final int GEM_MODE_GEMSERIESLIST   = 1;
	private static final int GEM_MODE_GEM             = 2;
	private static final int GEM_MODE_BATTLE_LIST     = 3;
	private static final int GEM_MODE_BATTLE_RESULT   = 4;
	
	
	// 보물게임모드
    // 보물시리즈 리스트보기
    private static final int GEM_BTN_GEM_SER_NORMAL              = 0;
    /**
     * NORMAL and EVE are tags of the series-list menu items, read in onClickGemSeries. BACK and
     * TRAP are tags of the gem menu items, read in onClickGem.
     */
    private static final int GEM_BTN_GEM_SER_EVE                 = 1;
    // 보물보기
    private static final int GEM_BTN_GEM_SER_BACK                = 2;
    private static final int GEM_BTN_GEM_SER_TRAP                = 3;

	/**
	 * Wraps a new GemScene in a CCScene. GameTopTouchLayer is added at Integer.MAX_VALUE as both z
	 * order and tag, so it sits above this layer and every child.
	 */
	public static CCScene scene() 
	{
        CCScene scene = CCScene.node();
        CCLayer layer = new GemScene();
        scene.addChild(layer, MYSCENE_Z, MYSCENE_TAG);
        
        CCLayer topLayer = GameTopTouchLayer.node();
        scene.addChild(topLayer, Integer.MAX_VALUE, Integer.MAX_VALUE);
        
        return scene;
    }
	
	/**
	 * Only records entry state and nulls references here. Sprites and menus are built later by
	 * initGemGameModeParam and the mode init routines, once the user data is known to be loaded.
	 */
	public GemScene()
	{
		super();

		GameManager gm = GameManager.getInstance();
		
		isGemModeInit       = false;
		
		// Goes through setSelGemSeriesId so selGemSeriesType is derived together with the id.
		setSelGemSeriesId(gm.getEntryGemSeriesId());
		selGemId            = 0;
		isEntryGemBattle    = gm.isEntryGemBattle();
		
		titleSprite                 = null;
		bgSprite                    = null;
		gemSeriesMenu               = null;
		normalBtn                   = null;
		eveBtn                      = null;
		gemMenu                     = null;
		gemSerBtn                   = null;
		gemSerTrapBtn               = null;
		gemSerLineTitleBgSprite     = null;
		gemSerScrollSprite          = null;
		eveGemSerScrollSprite       = null;
		gemSeriesNameSprite         = null;
		gemSeriesTrapSprite         = null;
		gemSheetSprite      		= null;
		gemCompMonSheetSprite       = null;
		
		isComeBackBattle            = false;
		battleData                  = null;
		battleGemId                 = 0;
		oldGemCompState             = GemInfo.GEM_COMP_STATE_NOCOMP;
        
        aniGemSprite					= null;
        aniGemStep						= 0;
                
		// 배틀 씬에서 돌아온 경우
		if (gm.getOldScene() == GameConst.SCENE_BATTLE)
		{
			// When the previous scene was the battle, the battle result, the target gem id and
			// that gem's completion state from before the battle are snapshotted. goToGemGameMode
			// and the result mode use these later.
			isComeBackBattle = true;
			
        	battleData = new BattleData();
        	// Copies the entry battle parameters into a BattleData owned by this scene, so later
        	// GameManager changes do not affect the result animation.
        	battleData.setParamFromBattleData(gm.getEntryBattleData());
            
        	battleGemId = gm.getEntryTargetGemId();
        	oldGemCompState = gm.getEntryTargetGemCompState();
		}
		
		reviewRewardArray = null;
	}
	
	/**
	 * Guarded by isGemModeInit, so the title, background and both menus are added only once, even
	 * if goToGemGameMode is reached more than once. It first resolves the selection. On a normal
	 * entry, an unviewable series becomes GEMSERIESID_INVALID, which later routes to the series
	 * list. A battle entry picks a random gem the user lacks in that series. On a return from
	 * battle, the series is derived from the battle gem id.
	 */
	private void initGemGameModeParam()
	{
		if (!isGemModeInit)
		{
			isGemModeInit = true;
			
    		GameManager gm = GameManager.getInstance();
    		UserData userData = UserData.getInstance();
    		
    		if (!isComeBackBattle)
    		{
    			if (!userData.getMyGemData().checkViewEnableGemSeries(selGemSeriesId))
    			{
    			    setSelGemSeriesId(GemInfo.GEMSERIESID_INVALID);
    			}
    			
    			if (isEntryGemBattle)
    			{
    				selGemId = userData.getMyGemData().getRandNotHaveGemId(selGemSeriesId);
    			}
    		}
    		else
    		{
    			selGemId = battleGemId;
    			setSelGemSeriesId(GemInfo.getGemSeriesIdFromGemId(selGemId));
    		}
    		
    		SNGUtil.logD("gemScene init selGemSeriesId = %d,  selGemId = %d",
    		        selGemSeriesId,
    		        selGemId);
    		
            titleSprite = gm.getTopBgTitleSprite("보물");
            
    		addChild(titleSprite, GEM_S_Z_BG_TITLE);
    
    		bgSprite = gm.createCommonBg2Sprite();
    		addChild(bgSprite, GEM_S_Z_BG);
            
            // 보물시리즈 기본 버튼 --------------------------------------------------------------------------
            normalBtn = CCMenuItemImageEx.item("ips_tr_se_01_nbtn.png", "ips_tr_se_01_pbtn.png", 
                                                null, this, "onClickGemSeries", true);
            // eveBtn is placed at this same point; appearGemSerScrollSprite decides which of the
            // two is visible.
            normalBtn.setPosition(261.0f, 419.0f, true);
            normalBtn.setTag(GEM_BTN_GEM_SER_NORMAL);
            // 보물시리즈 이벤트 버튼 --------------------------------------------------------------------------
            eveBtn = CCMenuItemImageEx.item("ips_tr_se_02_nbtn.png", "ips_tr_se_02_pbtn.png", 
                                            null, this, "onClickGemSeries", true);
            eveBtn.setPosition(261.0f, 419.0f, true);
            eveBtn.setTag(GEM_BTN_GEM_SER_EVE);
            // 보물시리즈 메뉴 --------------------------------------------------------------------------
    		gemSeriesMenu = CCMenu.menu(normalBtn, eveBtn);
    		addCCMenu(gemSeriesMenu, "gemSeriesMenu", GEM_S_Z_BTN);
    		// Both menus start hidden; initGemSeriesList, initGem and initBattleResult show the
    		// one they need.
    		gemSeriesMenu.setVisible(false);	
    		// 보물 뒤로가기, 보물함정 버튼 --------------------------------------------------------------------------
            gemSerBtn = CCMenuItemImageEx.item("ips_tr_bt_01_nbtn.png", "ips_tr_bt_01_pbtn.png", 
                                                null, this, "onClickGem", true);
            gemSerBtn.setPosition(261.0f, 422.0f, true);
            gemSerBtn.setTag(GEM_BTN_GEM_SER_BACK);
            
            gemSerTrapBtn = CCMenuItemImageEx.item("ips_tr_bt_02_nbtn.png", "ips_tr_bt_02_pbtn.png", 
                                                    null, this, "onClickGem", true);
            // The trap button sits low on the screen, above gemSeriesTrapSprite at y 146, while
            // the back button shares the top row with the series name.
            gemSerTrapBtn.setPosition(261.0f, 171.0f, true);
            gemSerTrapBtn.setTag(GEM_BTN_GEM_SER_TRAP);
            // 보물 뒤로가기, 보물함정 메뉴 --------------------------------------------------------------------------
            gemMenu = CCMenu.menu(gemSerBtn, gemSerTrapBtn);
            addCCMenu(gemMenu, "gemMenu", GEM_S_Z_BTN);
            gemMenu.setVisible(false);
            
            // Undoes the showHeader(false) done in onEnter, now that the header has content behind
            // it.
            showHeader(true);
		}
	}
	
	/**
	 * The first call builds both series lists. Later calls only refresh the existing buttons
	 * through refreshGemSeriesButtonSpriteList, so a list's entries are fixed when it is built.
	 * Both lists share one position and z order, so appearGemSerScrollSprite must keep exactly one
	 * visible.
	 */
	private void initGemSerScrollSprite()
	{
		if (gemSerLineTitleBgSprite == null)
		{
			gemSerLineTitleBgSprite = CommonLineTitleAndBgSprite.nodeWithParam("일반 보물", 418.0f, CGPoint.ccp(160.0f, 0.0f), true);
			addChild(gemSerLineTitleBgSprite, GEM_S_Z_SERIES_TITLE_LINE);
		}
		
		// The clipping height (433) is larger than the scroll area (404) by 29. Both lists use the
		// same values so they line up when toggled.
		CGPoint initPos = CGPoint.ccp(160.0f, 202.0f);
		float scrollAreaH = 404.0f;
		float clipingAreaH = 433.0f;
		
		if (gemSerScrollSprite == null)
		{
			// Holds only the series of type GEMSERIESTYPE_NORMAL, in the order given by
			// getSortGemSeriesList.
			gemSerScrollSprite = GameScrollListSprite.
                                    nodeWithParam(createGemSeriesButtonSpriteList((byte) GemInfo.GEMSERIESTYPE_NORMAL),
                                            true,
                                            initPos, 480.0f, scrollAreaH, 7.0f, true);
			addChild(gemSerScrollSprite, GEM_S_Z_SERIES_LIST);
			gemSerScrollSprite.setVisible(false);
			gemSerScrollSprite.useCliping(320.0f, clipingAreaH);
			gemSerScrollSprite.addScrollBar();
			gemSerScrollSprite.setSelfPositionBottom();
		}	
		else
		{
			refreshGemSeriesButtonSpriteList(gemSerScrollSprite);
		}
		
		if (eveGemSerScrollSprite == null)
		{
			// Holds the event series. It can be empty, in which case initGemSeriesList and
			// appearGemSerScrollSprite keep eveBtn hidden.
			eveGemSerScrollSprite = GameScrollListSprite.
                                        nodeWithParam(createGemSeriesButtonSpriteList((byte) GemInfo.GEMSERIESTYPE_EVENT),
                                                true, initPos, 480.0f, scrollAreaH, 7.0f, true);
			addChild(eveGemSerScrollSprite, GEM_S_Z_SERIES_LIST);
			eveGemSerScrollSprite.setVisible(false);
			eveGemSerScrollSprite.useCliping(320.0f, clipingAreaH);
			eveGemSerScrollSprite.addScrollBar();
			eveGemSerScrollSprite.setSelfPositionBottom();
		}	
		else
		{
			refreshGemSeriesButtonSpriteList(eveGemSerScrollSprite);
		}
	}
	
	/**
	 * Builds the four gem-mode sprites once, each hidden. Because of the null checks, whichever
	 * mode creates the completion-monster sheet first fixes how it was built. In result mode it is
	 * built from oldGemCompState, so it first shows the state from before the battle.
	 * gemCompAniEnd refreshes it afterwards.
	 */
	private void initGemModeSprite(boolean _isResultMode)
	{
		if (gemSeriesNameSprite == null)
		{
			gemSeriesNameSprite = GemSeriesNameSprite.nodeWithGemSeries(selGemSeriesId, true);
			gemSeriesNameSprite.setPosition(108.0f, 422.0f, true);
			addChild(gemSeriesNameSprite, GEM_S_Z_GEM_SER_NAME);
			gemSeriesNameSprite.setVisible(false);
		}
		
		if (gemSeriesTrapSprite == null)
		{
			gemSeriesTrapSprite = GemSeriesTrapSprite.nodeWithGemSeries(selGemSeriesId, true);
			gemSeriesTrapSprite.setPosition(160.0f, 146.0f, true);
			addChild(gemSeriesTrapSprite, GEM_S_Z_GEM_SER_TRAP);
			gemSeriesTrapSprite.setVisible(false);
			gemSeriesTrapSprite.setVisible(false);
		}
		
		if (gemSheetSprite == null)
		{
			gemSheetSprite = GemSheetSprite.nodeWithGemSeries(selGemSeriesId, true);
			gemSheetSprite.setPosition(160.0f, 298.0f, true);
			addChild(gemSheetSprite, GEM_S_Z_GEM_SHEET);
			gemSheetSprite.setVisible(false);			
		}
		
		if (gemCompMonSheetSprite == null)
		{
			// The result-mode variant passes oldGemCompState, which is recorded only when the
			// scene was entered from the battle scene.
			if (!_isResultMode)
			{
				gemCompMonSheetSprite = GemCompMonsterSheetSprite.nodeWithGemSeries
				                                                (
				                                                        selGemSeriesId,
				                                                        true
				                                                );
			}
			else
			{
				gemCompMonSheetSprite = GemCompMonsterSheetSprite.nodeWithGemSeries
				                                                (
				                                                        selGemSeriesId,
				                                                        oldGemCompState,
				                                                        true
				                                                );
			}
			gemCompMonSheetSprite.setPosition(160.0f, 70.0f, true);
			addChild(gemCompMonSheetSprite, GEM_S_Z_GEM_COMP_MON_SHEET);
			gemCompMonSheetSprite.setVisible(false);	
		}
	}
	
	@Override
	public void onEnter()
	{
		// The header menu is created and hidden before any mode starts; initGemGameModeParam shows
		// it again.
		createHeaderMenuToMain();
		showHeader(false);
		
		UserData userData = UserData.getInstance();
		// While user data is still loading, the scene enters the wait mode, whose updateProcess
		// calls goToGemGameMode by name once loading completes. Otherwise it goes there directly.
		if (userData.checkLoadingUserDatas())
		{
			changeSceneMode(GEM_MODE_USERDATA_WAIT);
		}
		else
		{
			goToGemGameMode();
		}
		
		super.onEnter();
	}
	
	@Override
	public void onEnterTransitionDidFinish()
	{
		super.onEnterTransitionDidFinish();
	}
	
	@Override
	public void onExit()
	{
		super.onExit();
	}
	
	/**
	 * Clears the snapshotted battle result when the layer is torn down.
	 */
	public void dealloc()
	{
		releaseBattleResultData();
	}
	
	// ----------------------------------------------------------------------
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
	    CGPoint glLocation = SNGUtil.getGLLocation(event);
	    if (!isBtnEnable())
	    {
	        // 종료
	        return true;
	    }
	    
        // Only the list that matches selGemSeriesType receives touches, which is also the list
        // appearGemSerScrollSprite made visible.
        if (sceneMode == GEM_MODE_GEMSERIESLIST)
        {
            if (selGemSeriesType == GemInfo.GEMSERIESTYPE_NORMAL)
            {
                gemSerScrollSprite.touchBegan(glLocation);
            }
            else
            {
                eveGemSerScrollSprite.touchBegan(glLocation);
            }
        }
		else if (sceneMode == GEM_MODE_GEM)
        {
            // Both sheets get every touch, and each one tests whether the point falls on it.
            gemSheetSprite.touchBegan(glLocation);
            gemCompMonSheetSprite.touchBegan(glLocation);
        }
		else if (sceneMode == GEM_MODE_BATTLE_RESULT)
		{	
		}
		
		return true;
	    
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		CGPoint glLocation = SNGUtil.getGLLocation(event);

        if (sceneMode == GEM_MODE_GEMSERIESLIST)
        {
            if (selGemSeriesType == GemInfo.GEMSERIESTYPE_NORMAL)
            {
            	gemSerScrollSprite.touchMoved(glLocation);
            }
            else
            {
            	eveGemSerScrollSprite.touchMoved(glLocation);
            }
        }
		else if (sceneMode == GEM_MODE_GEM)
        {
            gemSheetSprite.touchMoved(glLocation);
            gemCompMonSheetSprite.touchMoved(glLocation);
        }
		else if (sceneMode == GEM_MODE_BATTLE_RESULT)
		{	
		}
		
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		CGPoint glLocation = SNGUtil.getGLLocation(event);

		if (sceneMode == GEM_MODE_GEMSERIESLIST)
		{
		    GemSeriesButtonSprite touchSprite;
		    if (selGemSeriesType == GemInfo.GEMSERIESTYPE_NORMAL)
            {
		    	// touchEnded returns the tapped list entry or null. The cast holds because
		    	// createGemSeriesButtonSpriteList fills the list only with GemSeriesButtonSprite.
		    	touchSprite = (GemSeriesButtonSprite)gemSerScrollSprite.touchEnded(glLocation);
            }
            else
            {
            	touchSprite = (GemSeriesButtonSprite)eveGemSerScrollSprite.touchEnded(glLocation);
            }
		    
		    if (touchSprite != null)
		    {
		        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
		        
		        goToGemMode(touchSprite.getGemSeriesId());
		    }
		    
		}
		else if (sceneMode == GEM_MODE_GEM)
		{
		    // touchEnded returns the tapped gem's id, or GEMID_INVALID when no gem was tapped.
		    int touchGemId = gemSheetSprite.touchEnded(glLocation);
		    if (touchGemId != GemInfo.GEMID_INVALID)
		    {
		        selGemId = touchGemId;
		        		        
		        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE2);
                
                //Gem Detail Pop up을 연다.
		        GemDetailPopUp popUp = GemDetailPopUp.nodeWithGemParam(selGemId, glLocation);
		        GameManager.getInstance().popLayerNoSamePop(popUp, null, null);		        
		    }
		    
		    // Checked independently of the gem tap above, because the two sheets occupy different
		    // areas.
		    Monster touchMon = gemCompMonSheetSprite.touchEnded(glLocation);
		    if (touchMon != null)
		    {
		        UserData userData = UserData.getInstance();
		        // If the series' completion monster can still be received, the select popup calls
		        // requestGemCompMonster by name on confirm. Otherwise only the monster detail is
		        // shown, without an action.
		        if (userData.getMyGemData().checkGemCompMonsterRecvEnable(selGemSeriesId))
		        {
		            //Get Monster Pop up을 연다.
		            GameManager.getInstance().popMonSPopUpGetSelect(touchMon.getMonsterId(),
		                                                            touchMon.getMonsterSeqNo(),
		                                                            glLocation,
		                                                            this,
		                                                            "requestGemCompMonster");
		        }
		        else
		        {
		            //Monster Detail Pop up을 연다.
		            GameManager.getInstance().popMonSPopUpNoAct(false,
		                                                        touchMon.getMonsterId(),
		                                                        touchMon.getMonsterSeqNo(),
		                                                        glLocation,
		                                                        null,
		                                                        null);
		        }
		    }
		    
		}
        else if (sceneMode == GEM_MODE_BATTLE_RESULT)
		{	
		}
		
		return true; 
	}
	
	/**
	 * Adds one rule to the base check. A gem sheet that exists, is visible and is still moving
	 * blocks buttons and new touches. A null or hidden sheet never blocks, so in the series-list
	 * mode only the base rule applies.
	 */
	@Override
	public boolean isBtnEnable()
	{
	    return (super.isBtnEnable() && 
	            ((gemSheetSprite == null) || 
	                    (!gemSheetSprite.getVisible() || !gemSheetSprite.checkSheetMove())));
	}
		
	// ----------------------------------------------------------------------
	
	public void onClickGemSeries(Object sender)
	{
	    if (isBtnEnable())
        {
            CCMenuItem item = (CCMenuItem)sender;
            isBtnDone = true;

            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
    		
    		switch (item.getTag())
    		{
    		case GEM_BTN_GEM_SER_NORMAL:
    		{
    			changeGemSerScrollSprite((byte) GemInfo.GEMSERIESTYPE_NORMAL);
    			break;
    		}
    		case GEM_BTN_GEM_SER_EVE:
            {
                changeGemSerScrollSprite((byte) GemInfo.GEMSERIESTYPE_EVENT);
                break;
            }
    		}
            isBtnDone = false;
        }
	}
	
	/**
	 * The back button returns to the series-list mode. The trap button opens the detail of the
	 * trap item for the selected series, without a callback.
	 */
	public void onClickGem(Object sender)
    {
        if (isBtnEnable())
        {
            CCMenuItem item = (CCMenuItem)sender;
            isBtnDone = true;

            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

            switch (item.getTag())
            {
            case GEM_BTN_GEM_SER_BACK:
            {
                goToGemSeriesMode();
                break;
            }
            case GEM_BTN_GEM_SER_TRAP:
            {
                GameManager.getInstance().popItemDetail(ItemInfo.getUserDataTrapSeriesItem(),
                                                        selGemSeriesId,
                                                        null, null);
                break;
            }
            }
            isBtnDone = false;
        }
    }
	
	// ----------------------------------------------------------------------
	// SceneMode
	
	@Override
	public void changeSceneMode(int _nextMode)
	{
		if( sceneMode != _nextMode )
		{
			int oldmode = sceneMode;

			// Mode End
			switch( sceneMode )
			{
			case GEM_MODE_USERDATA_WAIT:
                endUserDataWait();
				break;
				
			case GEM_MODE_GEMSERIESLIST:
				endGemSeriesList();
				break;
				
			case GEM_MODE_GEM:
				endGem();
				break;
				
			case GEM_MODE_BATTLE_LIST:
				endBattleList();
				break;
				
			case GEM_MODE_BATTLE_RESULT:
				endBattleResult();
				break;
			}
			// set sceneMode
			sceneMode = _nextMode;
			
			SNGUtil.logD("changeSceneMode === mode = %d --------> %d === EXE ", oldmode, _nextMode);

			// Mode Init
			switch( _nextMode )
			{
			case GEM_MODE_USERDATA_WAIT:
                initUserDataWait();
				break;
				
			case GEM_MODE_GEMSERIESLIST:
            	initGemSeriesList();
            	break;
            	
        	case GEM_MODE_GEM:
            	initGem();
            	break;
            	
            case GEM_MODE_BATTLE_LIST:
            	initBattleList();
            	break;
            	
            case GEM_MODE_BATTLE_RESULT:
            	initBattleResult();
            	break;
			}
		
			// Stamped after init; updateUserDataWait reads it to measure how long the wait mode
			// has lasted.
			modeInitTime = System.currentTimeMillis();
		}
	}
	
	@Override
	public void updateProcess(float dt)
	{
		// Mode Update
		switch( sceneMode )
		{
		case GEM_MODE_USERDATA_WAIT:
		    // Passes goToGemGameMode by name as the callback for when the user data is ready.
		    GameManager.getInstance().updateUserDataWait(modeInitTime, this, "goToGemGameMode");
			break;
			
		case GEM_MODE_GEMSERIESLIST:
			updateGemSeriesList();
			break;

		case GEM_MODE_GEM:
			updateGem();
			break;
			
		case GEM_MODE_BATTLE_RESULT:
			updateBattleResult();
			break;
		}
	}
	
	// ----------------------------------------------------------------------
	// UserDataComplete
    
    private void initUserDataWait()
    {
    	GameManager.getInstance().popConnecting();
    }
    
    private void endUserDataWait()
    {
    	GameManager.getInstance().pushConnecting();
    }
	
    // ----------------------------------------------------------------------
    // GemSeriesList
    
    private void initGemSeriesList()
    {
        GameManager gameManager = GameManager.getInstance();
		if (gameManager.getGemSceneMoveType() == GameConst.GEM_SCENE_BACK_HOME)
		{
            showHeaderMainBtn(true);
		}
		else if (gameManager.getGemSceneMoveType() == GameConst.GEM_SCENE_BACK_DUNGEON_FLOOR)
        {
            showHeaderMainBtn(false);
            showHeaderBackBtn(this, "goToDGFloorScene");
        }
        headerIsTouchEnable(true);
        initGemSerScrollSprite();
        gemSeriesMenu.setVisible(true);
        gemSerLineTitleBgSprite.setVisible(true);
        // Hides the event toggle when the event list has no series; appearGemSerScrollSprite
        // applies the same rule again just below.
        if (eveGemSerScrollSprite.getListCnt() <= 0)
        {
        	eveBtn.setVisible(false);
        }
        
        appearGemSerScrollSprite();
    }
    
    private void endGemSeriesList()
    {
        gemSeriesMenu.setVisible(false);
        gemSerLineTitleBgSprite.setVisible(false);
        hiddenGemSerScrollSprite();
    }
    
    /**
     * Both lists are updated each frame, including the hidden one.
     */
    private void updateGemSeriesList()
    {
        gemSerScrollSprite.updateScrollSpriteVisible();
        eveGemSerScrollSprite.updateScrollSpriteVisible();
    }
    
    // ----------------------------------------------------------------------
    // Gem
    
    private void initGem()
    {
    	GameManager gameManager = GameManager.getInstance();
		if (gameManager.getGemSceneMoveType() == GameConst.GEM_SCENE_BACK_HOME)
		{
        	showHeaderMainBtn(true);
		}
		else if (gameManager.getGemSceneMoveType() == GameConst.GEM_SCENE_BACK_DUNGEON_FLOOR)
        {
            showHeaderMainBtn(false);
            showHeaderBackBtn(this, "goToDGFloorScene");
        }
        headerIsTouchEnable(true);
        initGemModeSprite(false);
        gemMenu.setVisible(true);
        titleSprite.refreshTitleMsg("보물");
        gemSeriesNameSprite.refreshGemSeries(selGemSeriesId);
        gemSeriesNameSprite.setVisible(true);
        gemSeriesTrapSprite.setVisible(true);
        gemSeriesTrapSprite.refreshGemSeries(selGemSeriesId);
        gemSheetSprite.setVisible(true);
        gemSheetSprite.refreshGemSeries(selGemSeriesId);
        gemCompMonSheetSprite.setVisible(true);	
        gemCompMonSheetSprite.refreshGemSeries(selGemSeriesId);	
        
        //튜토리얼 Npc
        TutorialInfo.checkCondClTutorialFlgAndOpenNpc(TutorialInfo.CL_TUTORIAL_FLG_GEM_LIST,
                                                      null,
                                                      null);
    }
    
    //GEM 메뉴에서 돌아가는 버튼
	public void goToDGFloorScene()
	{
		GameManager gameManager = GameManager.getInstance();
		gameManager.setGemSceneMoveType(GameConst.GEM_SCENE_BACK_HOME);
		GameManager.getInstance().goToWorldSceneFloor(gameManager.getGemSceneMoveDungeonId());
	}
    
    /**
     * stopAllActions ends any running action on the name sprite before it is hidden. The sprites
     * stay as children for reuse.
     */
    private void endGem()
    {
    	gemMenu.setVisible(false);
    	gemSeriesNameSprite.stopAllActions();
    	gemSeriesNameSprite.setVisible(false);
    	gemSeriesTrapSprite.setVisible(false);
    	gemSheetSprite.setVisible(false);
    	gemCompMonSheetSprite.setVisible(false);
    }
    
    /**
     * The sheet is null until initGemModeSprite first runs, hence the check.
     */
    private void updateGem()
    {
    	if (gemSheetSprite != null)
    	{
    		gemSheetSprite.updateProcess();
    	}
    }
    
    
    // ----------------------------------------------------------------------
    // BattleList
    
    private void initBattleList()
    {
        if (!GameManager.getInstance().popBattlePlayerList(selGemId, this, "comeBackBattlePlayerList"))
        {
            GameManager.getInstance().goToTitleScene();
        }
    }
    
    private void endBattleList()
    {
    }
    
    // ----------------------------------------------------------------------
    // BattleResult
    
    private void initBattleResult()
    {
        showHeaderMainBtn(true);
        headerIsTouchEnable(true);
        initGemModeSprite(true);
        isComeBackBattle = false;
        
        gemMenu.setVisible(true);
        // Disabled by the menu name registered in addCCMenu; endBattleResult re-enables it by the
        // same name.
        ccMenuSetTouchEnabled("gemMenu", false);
        titleSprite.refreshTitleMsg("보물");
        gemSeriesNameSprite.setVisible(true);
        gemSeriesTrapSprite.setVisible(true);
        gemSheetSprite.setVisible(true);
        gemCompMonSheetSprite.setVisible(true);	
            
        // 보물 획득 애니메이션  
        
        // Start Ani Sheet to Gem
        
        gemSheetSprite.gemGetAniPrep(battleData.getGemBattleResult().getGemId());
        
        aniGemSprite = GemSprite.nodeWithGemParam(battleData.getGemBattleResult().getGemId(), 1, true);
        aniGemSprite.setPosition(GameConst.CGPointCenter, true);
        addChild(aniGemSprite, GEM_S_Z_ANI_GEM);
        aniGemSprite.setVisible(false);
        
        aniGemStep = 0;
    }
    
    private void endBattleResult()
    {
        ccMenuSetTouchEnabled("gemMenu", true);
        gemMenu.setVisible(false);
        gemSeriesNameSprite.setVisible(false);
        gemSeriesTrapSprite.setVisible(false);
        gemSheetSprite.setVisible(false);
        gemCompMonSheetSprite.setVisible(false);
        
        // Drops battleData. aniGemScreenInEnd and aniGemScreenIn read battleData, so they must
        // finish before this mode ends. They do, because the mode changes only at the very end of
        // those callbacks.
        releaseBattleResultData();
        
        if (aniGemSprite != null)
        {
            removeChild(aniGemSprite, true);
            aniGemSprite = null;
        }
        aniGemStep = 0;
    }
    
    /**
     * Waits until the scene transition is over. Moving aniGemStep from 0 to 1 makes the animation
     * start only once, although this runs every frame.
     */
    private void updateBattleResult()
    {
    	GameManager gm = GameManager.getInstance();
    	
    	if(!gm.isSceneChanging() && aniGemStep == 0)
    	{
    		// battle result 페이드인 후 바로 자동실행
            aniGemScreenIn();
            aniGemStep = 1;
    	}
    }
    
    // ----------------------------------------------------------------------
    // Receiver
    
    @Override
    public void receiver(boolean _isSuccess,
                            int _msgid,
                            int _responseCode,
                            final JSONObject _recvData,
                            Exception _cause)
    {
        switch (_msgid)
        {
        case Protocol.MSGID_REQ_USE_ITEM:
        {
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode))
            {
                // The sprites exist only once a gem mode has run, so each is null-checked.
                if (gemSeriesTrapSprite != null)
                {
                    gemSeriesTrapSprite.refreshGemSeries(selGemSeriesId);
                }
                if (gemSheetSprite != null)
                {
                    gemSheetSprite.refreshGemSeries(selGemSeriesId);
                }
            }
            break;
        }
        case Protocol.MSGID_REQ_GEM_COMPMONSTER:
        {
            // Closes the connecting layer before the reply is handled, whatever the outcome.
            GameManager.getInstance().pushConnecting();
            
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode))
            {
                GemCompMonsterRes gcmRes = GemCompMonsterRes.createWithRecvData(_recvData);
                
                SNGUtil.logD(" GemCompMonsterRes Responce compMonsterResult = %d ", gcmRes.getCompMonsterResult());
                
                if (gcmRes.getCompMonsterResult() == GemInfo.GEM_COMP_MONSTER_RESULT_SUCCESS)
                {
                    // A missing reviewFlg counts as false. The reward list kept here is shown by
                    // popUpReviewInduction after the monster-get effect ends, and it is cleared
                    // first so that an old list is never shown.
                    boolean reviewFlg = _recvData.optBoolean("reviewFlg", false);
                    
                    if(reviewRewardArray != null)
                    {
                    	reviewRewardArray = null;
                    }
                    
                    if(reviewFlg == true)
                    {
                    	 reviewRewardArray = GameObject.createListWithRecvData(_recvData, "reviewRewardList");
                    }
                    
                    // If the local update of the user data fails, a connection-error popup leads
                    // back to the title instead of the effect.
                    if (UserData.getInstance().updateGemCompMonster(selGemSeriesId, gcmRes))
                    {
                        //몬스터 획득 애니메이션 팝업
                        GameManager.getInstance().popMonGetEff(gcmRes.getMonsterId(),
                                                              gcmRes.getMonsterSeqNo(),
                                                              this,
                                                              "popUpReviewInduction");
                    }
                    else 
                    {
                        GameManager.getInstance().popConErrorGoTitle();
                    }    
                }
                else if (gcmRes.getCompMonsterResult() == GemInfo.GEM_COMP_MONSTER_RESULT_RECVED)
                {
                    // 이미 몬스터 선물을 보상 받은 후임
                    GameManager.getInstance().
                            popMsgDialogOk(null,
                                    "이미 받았습니다.",
                                    GameManager.getInstance(),
                                    "goToTitleScene") ;
                    
                    // Marks the series as having its reward taken, while the dialog's OK sends the
                    // player to the title scene.
                    UserData.getInstance().updateGemCompState(selGemSeriesId, (byte) GemInfo.GEM_COMP_STATE_REWARDGET);
                }
                else if (gcmRes.getCompMonsterResult() == GemInfo.GEM_COMP_MONSTER_RESULT_CNTFULL)
                {
                    // 가방이 가득 찼다
                    GameManager.getInstance().popMonFull();
                }
                else if (gcmRes.getCompMonsterResult() == GemInfo.GEM_COMP_MONSTER_RESULT_COND_ERRROR)
                {
                    GameManager.getInstance().popConErrorGoTitle();
                }
                else
                {
                    GameManager.getInstance().popConError(_cause);
                }
                
                // Runs for every readable reply, whatever the result, so the sheet always matches
                // the updated user data.
                gemCompMonSheetSprite.refreshGemSeries(selGemSeriesId);	
            }
            else
            {
                GameManager.getInstance().popConError(_cause);
            }
            
            break;
        }
        }
    }
	
	@Override
	public void popPopupNotice(BasePopUp _popup)
	{

	}
	
	/**
	 * Reacts when the popup passed in is a connection-error popup. During the user-data wait it
	 * leaves for the main menu, while other modes stay where they are.
	 */
	@Override
	public void pushPopupNotice(BasePopUp _popup)
	{
	    GameManager gm = GameManager.getInstance();
	    if (gm.popLayerIsConError(_popup))
	    {
	        switch (sceneMode)
            { 
	        case GEM_MODE_USERDATA_WAIT:
	            gm.goToMainMenuScene();
	            break;
	        default:
	            break;
            }
	    }
	}
	
	// ----------------------------------------------------------------------
	// SubFunction
	
	public void goToGemGameMode()
	{
		initGemGameModeParam();
				
		if (!isComeBackBattle)
		{
			if (isEntryGemBattle)
			{
				goToBattleList(selGemId);
			}
			else if (selGemSeriesId == GemInfo.GEMSERIESID_INVALID)
			{
				goToGemSeriesMode();
			}
			else
			{
				goToGemMode(selGemSeriesId);
			}
		}
		else
		{
			if (battleData.getGemBattleResult().getGemId() != GemInfo.GEMID_INVALID && selGemSeriesId != GemInfo.GEMSERIESID_INVALID)
            {
				changeSceneMode(GEM_MODE_BATTLE_RESULT);
            }
			else if (selGemSeriesId == GemInfo.GEMSERIESID_INVALID)
            {
            	goToBattleList(selGemId);
            }
            else
            {
            	goToGemMode(selGemSeriesId);
            }
		}
	}
	
    private void goToGemSeriesMode()
    {
        changeSceneMode(GEM_MODE_GEMSERIESLIST);
    }
    
    private void goToGemMode(int _gemSeriesId)
    {
        setSelGemSeriesId(_gemSeriesId);
        changeSceneMode(GEM_MODE_GEM);
    }
    
    /**
     * The series is derived from the gem id, so the battle list and a later
     * comeBackBattlePlayerList agree on the series.
     */
    private void goToBattleList(int _gemId)
    {
        selGemId = _gemId;
        setSelGemSeriesId(GemInfo.getGemSeriesIdFromGemId(selGemId));
        changeSceneMode(GEM_MODE_BATTLE_LIST);
    }
    
    /**
     * Keeps selGemSeriesType derived from the id. The touch handlers and appearGemSerScrollSprite
     * read only the type.
     */
    private void setSelGemSeriesId(int _gemSeriesId)
    {
    	selGemSeriesId = _gemSeriesId;
    	selGemSeriesType = GemInfo.getGemSeriesType(selGemSeriesId);
    }
    
    /**
     * Makes one button per series of the given type, in the order of getSortGemSeriesList. An
     * empty source gives an empty list.
     */
    private ArrayList<GemSeriesButtonSprite> createGemSeriesButtonSpriteList(byte _gemSeriesType)
    {
        ArrayList<GemSeriesButtonSprite> retList = new ArrayList<GemSeriesButtonSprite>();
        
        UserData userData = UserData.getInstance();
        ArrayList<GemSeries> gemSeriesList = userData.getMyGemData().getSortGemSeriesList(_gemSeriesType);
        
        GemSeriesButtonSprite gsSprite;
        for (GemSeries gemSeries : gemSeriesList)
        {
            gsSprite = GemSeriesButtonSprite.nodeWithGemSeries(gemSeries.getGemSeriesId(), false);
            retList.add(gsSprite);
        }
      
        return retList;
    }
    
    /**
     * Refreshes each button in place with its own series id. The cast relies on the list holding
     * only GemSeriesButtonSprite, as built by createGemSeriesButtonSpriteList.
     */
    public void refreshGemSeriesButtonSpriteList(GameScrollListSprite _gemSerScrollSprite)
    {
        if (_gemSerScrollSprite != null)
        {
            GemSeriesButtonSprite gsSprite;
            for (CCSpriteEx temp : _gemSerScrollSprite.getSpriteList())
            {
                gsSprite = (GemSeriesButtonSprite)temp;
                gsSprite.refreshGemSeries(gsSprite.getGemSeriesId());
            }
        }
    }
    
    private void appearGemSerScrollSprite()
    {
        // Any type other than GEMSERIESTYPE_NORMAL shows the event list.
        if (selGemSeriesType == GemInfo.GEMSERIESTYPE_NORMAL)
        {
            gemSerScrollSprite.setVisible(true);
            eveGemSerScrollSprite.setVisible(false);
            
            titleSprite.refreshTitleMsg("일반 보물 선택");
            gemSerLineTitleBgSprite.refreshTitleMsg("일반 보물");
        }
        else
        {
            gemSerScrollSprite.setVisible(false);
            eveGemSerScrollSprite.setVisible(true);
            
            titleSprite.refreshTitleMsg("이벤트 보물 선택");
            gemSerLineTitleBgSprite.refreshTitleMsg("이벤트 보물");
        }
        
        // Both buttons sit at the same spot and only the one for the hidden list shows, so they
        // act as a toggle. With the normal list shown, only eveBtn is visible, and only when the
        // event list has entries.
        normalBtn.setVisible(!gemSerScrollSprite.getVisible());
        eveBtn.setVisible(!eveGemSerScrollSprite.getVisible() && eveGemSerScrollSprite.getListCnt() > 0);
    }
    
    private void hiddenGemSerScrollSprite()
    {
        gemSerScrollSprite.setVisible(false);
        eveGemSerScrollSprite.setVisible(false);
    }
    
    /**
     * Switches only the list type and leaves selGemSeriesId as it is. Asking for the type already
     * shown does nothing.
     */
    private void changeGemSerScrollSprite(byte _nextGemSeriesType)
    {
        if (selGemSeriesType != _nextGemSeriesType)
        {
            selGemSeriesType = _nextGemSeriesType;
            
            appearGemSerScrollSprite();
        }
    }
    
    /**
     * Called by name when the battle player list closes. It opens the series list when no valid
     * series is selected, and the selected series otherwise.
     */
    public void comeBackBattlePlayerList()
    {
        if (selGemSeriesId == GemInfo.GEMSERIESID_INVALID)
        {
            goToGemSeriesMode();
        }
        else
        {
            goToGemMode(selGemSeriesId);
        }
    }
    
    /**
     * Requires room for one more monster in the card bag; otherwise the bag-full popup opens and
     * nothing is sent. The request carries the series id and the index selected on the
     * completion-monster sheet.
     */
    public void requestGemCompMonster()
    {
    	// 가방 체크
        UserData userData = UserData.getInstance();
        if (!userData.getMyMonsterData().getCardBag().checkMonsterAddCnt(1))
        {
            GameManager.getInstance().popMonFull();
        }
        else
        {
        	//서버에 요청
        	RequestGemCompMonster req = new RequestGemCompMonster(selGemSeriesId, gemCompMonSheetSprite.getSelCMIdx());
            req.postRequest();
        }
    }
    
    // BattleResult
    private void releaseBattleResultData()
    {
        isComeBackBattle = false;
        if (battleData != null)
        {
            battleData = null;
        }
        battleGemId = 0;
    }
    
    /**
     * Flies the won gem from the screen centre into its slot. The slot position is converted to
     * parent coordinates, and the gem scales from 15 down to the slot scale while moving, both
     * over 0.5 s with ease-in rate 2. It then pops to the slot scale plus 0.25 in 0.1 s and back
     * in 0.05 s before calling aniGemScreenInEnd. For example, with a slot scale of 1.0 it goes 15
     * → 1.0 → 1.25 → 1.0 over 0.65 s.
     */
    private void aniGemScreenIn()
    {
        // End Ani Sheet to Gem
        CGPoint tarPos = gemSheetSprite.getParentGemPos(battleData.getGemBattleResult().getGemId());
        ConvertPosition.convertParent(tarPos.x, tarPos.y, tarPos);
        float tarScale = gemSheetSprite.getGemSpriteScale(battleData.getGemBattleResult().getGemId());
        
        aniGemSprite.setVisible(true);
        aniGemSprite.setScale(15.0f);
        
        float moveTime = 0.5f;
        
        CCEaseIn easeScale = CCEaseIn.action(CCScaleTo.action(moveTime, tarScale), 2.0f);
        CCEaseIn easeMove = CCEaseIn.action(CCMoveTo.action(moveTime, tarPos), 2.0f);
        CCSpawn spawn = CCSpawn.actions(easeScale, easeMove);
        
        CCScaleTo scaleTo2 = CCScaleTo.action(0.1f, tarScale+0.25f);
        CCScaleTo scaleTo3 = CCScaleTo.action(0.05f, tarScale);
        
        CCCallFunc func = CCCallFunc.action(this, "aniGemScreenInEnd");
        CCSequence seqTo = CCSequence.actions(spawn, scaleTo2, scaleTo3, func);
        
        aniGemSprite.runAction(seqTo);
        
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_GEM_SET);
    }
    
    /**
     * Lets the sheet finish its get animation. If the won gem completed its series and this scene
     * is still current, the completion popup opens and continues in gemCompAniEnd. Otherwise gem
     * mode opens at once, which also ends the result mode.
     */
    public void aniGemScreenInEnd()
    {
        gemSheetSprite.gemGetAniEnd();
        
        if (battleData.getGemBattleResult().isGemComp() && isCurrentScene())
        {
            GemCompPopUp popUp = GemCompPopUp.nodeWithGemId(battleData.getGemBattleResult().getGemId());
            GameManager.getInstance().popLayerNoSamePop(popUp, this, "gemCompAniEnd");
        }
        else 
        {
            goToSelectGemMode();
        }
    }
    
    public void gemCompAniEnd()
    {
        // The result-mode sheet was built from the state before the battle, so it is refreshed
        // here to show the completion.
        gemCompMonSheetSprite.refreshGemSeries(selGemSeriesId);
        goToSelectGemMode();
    }
    
    public void goToSelectGemMode()
    {
        goToGemMode(selGemSeriesId);
    }
    
    // ----------------------------------------------------------------------
    // Review Induction PopUp

	public void popUpReviewInduction()
	{
		if(reviewRewardArray != null && reviewRewardArray.size() > 0)
		{
			GameManager.getInstance().popReviewInductionWithGameObjectArray(reviewRewardArray)	;
		}
	}
	
    // ----------------------------------------------------------------------
    // GemScene Mode
	
	private int     selGemSeriesId;
	/**
	 * Normally derived by setSelGemSeriesId, but changeGemSerScrollSprite sets it alone to switch
	 * the shown list.
	 */
	private int     selGemSeriesType;
	/**
	 * Set once by initGemGameModeParam so its sprites and menus are never added twice.
	 */
	private boolean isGemModeInit;
	/**
	 * Id of the gem tapped, picked for a battle, or won; also the argument for the battle player
	 * list.
	 */
	private int selGemId;
	/**
	 * Read from GameManager in the constructor; when true, goToGemGameMode goes straight to the
	 * battle list instead of showing gems.
	 */
	private boolean isEntryGemBattle;   
	
	private CommonTitleSprite titleSprite;
    private CCSpriteEx bgSprite;                            // common bg
    
    // SERIES_LIST 
    private CCMenu gemSeriesMenu;
    /**
     * normalBtn and eveBtn share one position and act as a toggle between the two series lists.
     */
    private CCMenuItemImageEx normalBtn;
    private CCMenuItemImageEx eveBtn;
    
    // GEM
    private CCMenu gemMenu;
    private CCMenuItemImageEx gemSerBtn;
    private CCMenuItemImageEx gemSerTrapBtn;
    
    private CommonLineTitleAndBgSprite gemSerLineTitleBgSprite;
    /**
     * The normal and event series lists, built once by initGemSerScrollSprite and only refreshed
     * after that.
     */
    private GameScrollListSprite gemSerScrollSprite;
    private GameScrollListSprite eveGemSerScrollSprite;

    private GemSeriesNameSprite gemSeriesNameSprite;
    private GemSeriesTrapSprite gemSeriesTrapSprite;
    private GemSheetSprite gemSheetSprite;
    private GemCompMonsterSheetSprite gemCompMonSheetSprite;
    
    // BattleResult
    private boolean isComeBackBattle;
    /**
     * Snapshot owned by this scene from the constructor until releaseBattleResultData drops it.
     */
    private BattleData battleData;
    private int battleGemId;
    
    /**
     * Completion state of the target gem's series before the battle; used only when building the
     * result-mode completion sheet.
     */
    private int oldGemCompState;
    
    /**
     * The flying gem of the result animation. It is added in initBattleResult and removed in
     * endBattleResult.
     */
    private GemSprite aniGemSprite;
    /**
     * 0 means the result animation has not started, and 1 means it has been started by
     * updateBattleResult.
     */
    private int aniGemStep;
	
	/** 
	 * 리뷰 보상 Array
	 */
	private ArrayList<GameObject> reviewRewardArray;
}
