/*
 * Runs the gacha screen as a mode state machine. It waits for user data, loads resources, shows a
 * paged list of gacha machines, sends a draw request, then plays the machine and card animations
 * for the results. changeSceneMode runs the outgoing mode's end step and then the incoming mode's
 * init step, and updateProcess polls each frame in the waiting and list modes. The server reply
 * reaches receiver, which fills gachaResultList and updates UserData before entering the result
 * mode. The result animations are chained through callbacks passed by method name, with counters
 * deciding when each stage is finished, and tutorial flags read at construction lock paging and
 * reroute the result buttons.
 */
package com.milevo.SKHEROCOLLECT.gamescene;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCScaleToEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSlidePageSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CardInEffSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameTopTouchLayer;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;
import com.milevo.SKHEROCOLLECT.game.gacha.CardAndGachaCostSprite;
import com.milevo.SKHEROCOLLECT.game.gacha.GachaData;
import com.milevo.SKHEROCOLLECT.game.gacha.GachaDisplaySprite;
import com.milevo.SKHEROCOLLECT.game.gacha.GachaGetParamSprite;
import com.milevo.SKHEROCOLLECT.game.gacha.GachaParamSprite;
import com.milevo.SKHEROCOLLECT.game.gacha.GachaResult;
import com.milevo.SKHEROCOLLECT.game.gacha.GachaSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.game.shop.PayCoinShopPopUp;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestGacha;
import com.milevo.SKHEROCOLLECT.info.GachaInfo;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.GachaMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.MonsterMast;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.actions.ease.CCEaseBounceOut;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

/**
 * Layer placed into a scene by scene(). The fields sceneMode, modeInitTime and isBtnDone, and the
 * header helpers, are not declared here and are inherited from BaseScene.
 */
public class GachaScene  extends BaseScene{
	//SceneMode
	private static final int GACHA_MODE_USERDATA_WAIT = 0;
	/**
	 * On a normal run the modes go USERDATA_WAIT, then RES_LOAD (only when a load is needed), then
	 * GACHA_LIST, GACHA_ACTION and GACHA_GET, and GACHA_GET returns to GACHA_LIST.
	 */
	private static final int GACHA_MODE_RES_LOAD = 1;
	private static final int GACHA_MODE_GACHA_LIST = 2;
	private static final int GACHA_MODE_GACHA_ACTION = 3;
	private static final int GACHA_MODE_GACHA_GET = 4;

	//Button Tag
	private static final int GACHA_BTN_PLAY = 0;
	/**
	 * Tags are how the shared click handlers, showBtn and hideBtn tell the items apart, so every
	 * value must stay distinct.
	 */
	private static final int GACHA_BTN_PLAYMULTI = 1;
	private static final int GACHA_BTN_SPECIAL = 2;
	private static final int GACHA_BTN_LEFT = 3;
	private static final int GACHA_BTN_RIGHT = 4;
	private static final int GACHA_BTN_CARD_LIST_WEB = 5;
	private static final int GACHA_BTN_DETAIL = 6;
	private static final int GACHA_BTN_OK = 7;
	private static final int GACHA_BTN_FULL_DL = 8;
	
	//Z Order
	private static final int GACHA_S_Z_BG = 0;
	/**
	 * Higher values draw on top. Buttons at 13 sit above the result cards (11) and the result
	 * summary (12).
	 */
	private static final int GACHA_S_Z_TITLE = 3;
	private static final int GACHA_S_Z_CARDNUM = 4;
	private static final int GACHA_S_Z_LIST = 6;
	private static final int GACHA_S_Z_ACTGACHA = 7;
	private static final int GACHA_S_Z_PARAM = 8;
	private static final int GACHA_S_Z_CARDIN_EFF = 9;
	private static final int GACHA_S_Z_DROPANI = 10;
	private static final int GACHA_S_Z_GETCARD = 11;
	private static final int GACHA_S_Z_GETPARAM = 12;
	private static final int GACHA_S_Z_BTN = 13;
	
	/**
	 * Makes initGachaModeParam build its sprites once, however many times the start path runs.
	 */
	private boolean isGachaModeInit;
	/**
	 * Starts as the entry gacha id from GameManager, which picks the first page shown. It is
	 * overwritten only when goToGachaAction passes both the bag and the cost check, and it then
	 * feeds the request and the result sprites.
	 */
	private int selectGachaId;
	/**
	 * Number of draws in one request. A value above 1 makes the result mode run as a multi draw.
	 */
	private int continueCnt;
	/**
	 * Service sequence sent with the request, compared with the received one when the gacha data
	 * is updated.
	 */
	private short sendServiceSeq;
	/**
	 * Stored by goToGachaAction and read only through the getter and setter at the end of the
	 * class.
	 */
	private boolean isChargeMax;
	/**
	 * Total cost of the last started draw, per-draw cost times continueCnt, handed to the
	 * multi-draw summary sprite.
	 */
	private int useCost;
	/**
	 * Both tutorial flags are read once at construction and stay fixed for the life of the scene.
	 */
	private boolean isGachaTutorial;
	private boolean isGachaTutorial1;
	
	//SceneSprite
	private CommonTitleSprite titleSprite;
	private CCSpriteEx bgSprite;
	private CardAndGachaCostSprite cardAndGachaCostSprite;
	
	//SceneButton
	private CCMenuItemImageEx playBtn;
	private CCMenuItemImageEx playMultiBtn;
	private CCMenuItemImageEx specialBtn;
	private CCMenuItemImageEx leftBtn;
	private CCMenuItemImageEx rightBtn;
	private CCMenuItemImageEx cardListWebBtn;
	private CCMenu gachaMenu;
	/**
	 * Child of playMultiBtn, so it moves and hides with that button, and it shows the continue
	 * count set in viewGachaListBtn.
	 */
	private NumSprite multiNumSprite;
	
	/**
	 * When true, updateGachaList hides both arrows every frame instead of letting the slide page
	 * decide.
	 */
	private boolean isLRBtnOff;
	
	private CCMenuItemImageEx detailBtn;
	private CCMenuItemImageEx okBtn;
	private CCMenuItemImageEx fullDLBtn;
	
	private CCMenu resultMenu;
	
	/**
	 * Keeps showFullDLSelect to a single run per result. gachaGetEffectEnd resets it to false when
	 * the top card still lacks its full download.
	 */
	private boolean isfullDLFinish;
	
	
	/**
	 * A single button is centred at x=160. Paired buttons sit at 88 and 232, 72 on each side of
	 * the centre.
	 */
	private static final CGPoint GACHA_BTN_PLAY_SINGLE_POS			= CGPoint.ccp( 160, 26 );
	private static final CGPoint GACHA_BTN_PLAY_DOUBLE_L_POS		= CGPoint.ccp( 88, 26 );
	private static final CGPoint GACHA_BTN_PLAY_DOUBLE_R_POS		= CGPoint.ccp( 232, 26 );
	private static final CGPoint GACHA_RESULT_BTN_SINGLE_POS		= CGPoint.ccp( 160, 26 );
	private static final CGPoint GACHA_RESULT_BTN_DOUBLE_L_POS		= CGPoint.ccp( 88, 26 );
	private static final CGPoint GACHA_RESULT_BTN_DOUBLE_R_POS		= CGPoint.ccp( 232, 26 );
	public static final CGPoint GACHA_RESULT_BTN_FULL_DL_POS		= CGPoint.ccp( 110, 339.75f );

	//SceneGameSprite
	private CCSlidePageSprite gachaSlidePageSprite;
	private GachaParamSprite gachaParamSprite;
	/**
	 * Home position of gachaParamSprite, captured right after its first placement. The return
	 * animation moves the sprite back here after moveInGachaActPos slid it down.
	 */
	private CGPoint initGachaParamSpritePos;
	/**
	 * Index i of this list matches page i of gachaSlidePageSprite. The page lookups depend on
	 * this, so the list is rebuilt together with the pages.
	 */
	private ArrayList<GachaMast> gachaMastList;
	/**
	 * Last page whose buttons and parameters were applied. -1 means none, which forces the next
	 * update.
	 */
	private int nowPage;
	
	private boolean isPlayMulti;
	/**
	 * Handle animations still to play: the result count for a multi draw, otherwise 1.
	 */
	int hendleRoopCnt;
	/**
	 * Card-out callbacks still expected. The machine fades and the cards drop only after it
	 * reaches zero.
	 */
	int cardOutCnt;
	/**
	 * False while the result animations run. Card touches in result mode are ignored until it
	 * turns true.
	 */
	private boolean isGachaGetEffectEnd;
	/**
	 * True while the return-to-list animation runs. It blocks all buttons through isBtnEnable and
	 * ignores repeated OK presses.
	 */
	private boolean isGachaGetEndAni;
	
	private GachaSprite actGachaSprite;
	/**
	 * Filled by receiver from the server reply and read by initGachaGet and
	 * refreshGameObjectCardSprite.
	 */
	private ArrayList<GachaResult> gachaResultList;
	/**
	 * One card sprite per entry of gachaResultList, in the same order. Index 0 is the card used by
	 * single-draw logic.
	 */
	private ArrayList<GameObjectCardSprite> gocSpriteList;
	
	private CardInEffSprite cardInEffSprite;
	
	/**
	 * One animation data file. Each multi-draw card gets its own animation built from it.
	 */
	private static final String[] dropCard =		{ "gacha_ips_card_item_s_08_1.dat" };
	/**
	 * One drop animation per card in a multi draw, in the same order as gocSpriteList.
	 */
	private ArrayList<FlashSpriteVer2> cardDropAniList;
	
	private static final CGPoint GACHA_GET_PARAM_SPRITE_IN_POS = CGPoint.ccp( 160, 90 );
	private GachaGetParamSprite gachaGetParamSprite;
	
	
	/**
	 * Card under the finger at touch-down. A card opens its popup only when touch-up lands on this
	 * same card.
	 */
	private GameObjectCardSprite touchGocSprite;
	/**
	 * Helper node that tracks touch presses for the result cards. It is created in initGachaGet
	 * and removed in endGachaGet.
	 */
	private CCSpriteEx touchCheckSprite;
	
	/*******************************
	 * PUBLIC
	 *******************************/
	public static CCScene scene()
	{
		// Adds this layer plus a GameTopTouchLayer at Integer.MAX_VALUE as both z and tag, so that
		// layer sits above everything in the scene.
		CCScene scene = CCScene.node();
		CCLayer layer = new GachaScene();
		scene.addChild(layer, MYSCENE_Z, MYSCENE_TAG);
		
		CCLayer topLayer = GameTopTouchLayer.node();
		scene.addChild(topLayer, Integer.MAX_VALUE, Integer.MAX_VALUE);
		
		return scene;
	}
	
	/**
	 * Builds both menus up front and hides them. The title, background, param and slide sprites
	 * stay null until initGachaModeParam runs on the start path.
	 */
	public GachaScene()
	{
		GameManager gm = GameManager.getInstance();
		
		isGachaModeInit = false;
		
		// An id of 0 or one not in the list makes getGachaListSlidePage fall back to page 0.
		selectGachaId = gm.getEntryGachaId();
		continueCnt=0;
		sendServiceSeq = 0;
		isChargeMax = false;
		useCost = 0;
		isGachaTutorial  = TutorialInfo.checkGachaTutorial();
		isGachaTutorial1 = TutorialInfo.checkGachaTutorial1();

		
		
		
		//SceneSprite
		titleSprite = null;
		bgSprite = null;
		cardAndGachaCostSprite = null;
		
		
		
		//SceneButton
		playBtn = CCMenuItemImageEx.item("ips_ga_02_nbtn.png", "ips_ga_02_pbtn.png", null, this, "onClickGacha", true);
		playBtn.setTag(GACHA_BTN_PLAY);
		playBtn.setPosition(GACHA_BTN_PLAY_DOUBLE_L_POS, true );
		
		playMultiBtn = CCMenuItemImageEx.item("ips_ga_03_nbtn.png", "ips_ga_03_pbtn.png", null, this, "onClickGacha", true);
		playMultiBtn.setTag(GACHA_BTN_PLAYMULTI);
		playMultiBtn.setPosition(GACHA_BTN_PLAY_DOUBLE_R_POS, true );

		specialBtn = CCMenuItemImageEx.item("ips_ga_04_nbtn.png", "ips_ga_04_pbtn.png", null, this, "onClickGacha", true);
		specialBtn.setTag(GACHA_BTN_SPECIAL);
		specialBtn.setPosition(GACHA_BTN_PLAY_SINGLE_POS, true );
		
		leftBtn = CCMenuItemImageEx.item("ips_ga_01_nbtn.png", "ips_ga_01_pbtn.png", null, this, "onClickGacha", true);
		leftBtn.setTag(GACHA_BTN_LEFT);
		// A negative x scale mirrors the shared arrow image so the left button points the other
		// way.
		leftBtn.setScaleX(-1);
		leftBtn.setPosition(31, 263, true );
		
		rightBtn = CCMenuItemImageEx.item("ips_ga_01_nbtn.png", "ips_ga_01_pbtn.png", null, this, "onClickGacha", true);
		rightBtn.setTag(GACHA_BTN_RIGHT);
		rightBtn.setPosition(289, 263, true );
		
		cardListWebBtn = CCMenuItemImageEx.item("ips_ga_07_nbtn.png", "ips_ga_07_pbtn.png", null, this, "onClickGacha", true);
		cardListWebBtn.setTag(GACHA_BTN_CARD_LIST_WEB);
		cardListWebBtn.setPosition(272, 193, true );
		
		gachaMenu = CCMenu.menu(playBtn, playMultiBtn, specialBtn, leftBtn, rightBtn, cardListWebBtn);
		addCCMenu(gachaMenu, "gachaMenu", GACHA_S_Z_BTN);
		// Stays hidden until initGachaList shows it on entering list mode.
		gachaMenu.setVisible(false);
		
		multiNumSprite = NumSprite.nodeWithNumType( NumSprite.NUM_TYPE_GACHA_NUM, false);
		multiNumSprite.setPosition( 19, 18, true );
		playMultiBtn.addChild( multiNumSprite );
		
		isLRBtnOff = false;
		// In the tutorial the arrows are forced off through isLRBtnOff and the menu's touch-move
		// is disabled.
		if( isGachaTutorial ){
			isLRBtnOff = true;
			gachaMenu.setIsTouchMoveDisable( true );
		}
		
		
		// Result buttons call onClickResult, also split by tag.
		detailBtn = CCMenuItemImageEx.item("ips_cd_sy_re_01_nbtn.png", "ips_cd_sy_re_01_pbtn.png", null, this, "onClickResult", true);
		okBtn = CCMenuItemImageEx.item("ips_pop_01_nbtn.png", "ips_pop_01_pbtn.png", null, this, "onClickResult", true);
		// The full download button uses the same image for its normal and pressed states.
		fullDLBtn = CCMenuItemImageEx.item("ips_cds_tx_hd_nbtn.png", "ips_cds_tx_hd_nbtn.png", null, this, "onClickResult", true);
		
		detailBtn.setTag(GACHA_BTN_DETAIL);
		okBtn.setTag(GACHA_BTN_OK);
		fullDLBtn.setTag(GACHA_BTN_FULL_DL);
		
		detailBtn.setPosition(GACHA_RESULT_BTN_DOUBLE_L_POS, true );
		okBtn.setPosition(GACHA_RESULT_BTN_DOUBLE_R_POS, true );
		fullDLBtn.setPosition(GACHA_RESULT_BTN_FULL_DL_POS, true );
		
		resultMenu = CCMenu.menu(detailBtn, okBtn, fullDLBtn);
		addCCMenu(resultMenu, "resultMenu", GACHA_S_Z_BTN);
		// Stays hidden until initGachaGet, which also hides each of its buttons until the
		// animations finish.
		resultMenu.setVisible(false);
		
		isfullDLFinish = false;
		

		//SceneGameSprite
		gachaSlidePageSprite = null;
		gachaParamSprite = null;
		initGachaParamSpritePos = CGPoint.ccp(0, 0);
		gachaMastList = new ArrayList<GachaMast>();
		nowPage = -1;
		
		isPlayMulti = false;
		
		hendleRoopCnt = 0;
		cardOutCnt = 0;
		isGachaGetEffectEnd = false;
		isGachaGetEndAni = false;
				
		actGachaSprite = null;
		gachaResultList = new ArrayList<GachaResult>();
		gocSpriteList = new ArrayList<GameObjectCardSprite>();
	
		cardInEffSprite = null;
		cardDropAniList = new ArrayList<FlashSpriteVer2>();
		
		gachaGetParamSprite = null;
		
		touchGocSprite = null;
		touchCheckSprite = null;

	}
	
	private void initGachaModeParam()
	{
		if( !isGachaModeInit ){
			isGachaModeInit = true;
			
			GameManager gm = GameManager.getInstance();
			
			// Title, background, cost counter and param panel are created here once, then the
			// slide pages are built.
			titleSprite =gm.getTopBgTitleSprite("\ubf51\uae30");
			addChild(titleSprite, GACHA_S_Z_TITLE);
			
			bgSprite = gm.createCommonBg3Sprite();
			addChild(bgSprite, GACHA_S_Z_BG);
		
			// Created with gacha id 0. updateGachaSlidePage switches it to the selected page's
			// gacha on every page change.
			cardAndGachaCostSprite = CardAndGachaCostSprite.nodeWithGachaId(0, true );
			cardAndGachaCostSprite.setPosition(160, 421, true );
			addChild(cardAndGachaCostSprite, GACHA_S_Z_CARDNUM);
			
			gachaParamSprite = GachaParamSprite.nodeWithNoParam( true );
			gachaParamSprite.setPosition(160, gachaParamSprite.getHeight() / 2, true );
			addChild(gachaParamSprite, GACHA_S_Z_PARAM );
			// Must be read after the setPosition above, since goToGachaListWithActGachaAni moves
			// the panel back to this point.
			initGachaParamSpritePos = gachaParamSprite.getPosition();
			
			refreshGachaSlidePageSprite();
			
			// Built here but not added to the layer. dropCardStart adds it for a single draw, and
			// its callback name matches the dropCardEnd overload that takes a CardInEffSprite.
			cardInEffSprite = CardInEffSprite.nodeWithTar(this, "dropCardEnd", true);
			
			// Shows the header that onEnter hid, once the scene's own sprites exist.
			showHeader( true );
			showHeaderMainBtn(true);
			
		}
	}
	
	/**
	 * Compares the current and new gacha lists id by id, in order. When they match and pages
	 * exist, each page only refreshes its display; otherwise every page is rebuilt. Example:
	 * current [3,5,7] with new [3,5,7] refreshes, while new [3,7,5] or an empty current list
	 * rebuilds.
	 */
	private void initGachaSlidePageSprite( ArrayList<GachaMast> _gachaMastList)
	{
		//内容チェック
		boolean isSameList = false;
		if( gachaMastList.size() > 0 && gachaMastList.size() == _gachaMastList.size() ){
			isSameList = true;
			int i=0;
			for( GachaMast nowGachaMast: gachaMastList ){
				if( i >= _gachaMastList.size() ){
					isSameList = false;
					break;
				}
				GachaMast nextGachaMast = _gachaMastList.get(i);
				
				if( nowGachaMast.getGachaId() != nextGachaMast.getGachaId() ){
					isSameList = false;
					break;
				}
			 	i++;
			}
		}
		
		// The pages must also exist; matching lists alone do not allow the refresh path.
		if( isSameList && gachaSlidePageSprite != null ){
			ArrayList<CCSpriteEx> spriteList = gachaSlidePageSprite.getSlideSpriteList();
			for( CCSpriteEx sp: spriteList ){
				// The cast holds because the rebuild branch below creates every slide page as a
				// GachaDisplaySprite.
				GachaDisplaySprite sprite = (GachaDisplaySprite)sp;
				sprite.refreshGachaDisp();
			}
			
		}else{
			//CLEAR
			gachaMastList.clear();
			if( gachaSlidePageSprite != null ){
				removeChild( gachaSlidePageSprite, true );
				gachaSlidePageSprite = null;
			}
			
			//ADD SPRITE
			gachaMastList.addAll(_gachaMastList);
			
			// 260 is used only when the list is empty. Otherwise the page size is taken from the
			// last sprite built.
			float w = 260.0f; float h = 260.0f;
			ArrayList<GachaDisplaySprite> spriteList = new ArrayList<GachaDisplaySprite>();
			for( GachaMast gachaMast: gachaMastList ){
				GachaDisplaySprite gs = GachaDisplaySprite.nodeWithGachaId(gachaMast.getGachaId(), false );
				spriteList.add(gs);
				w = gs.getWidth();
				h = gs.getHeight();
			}
			gachaSlidePageSprite = CCSlidePageSprite.nodeWithSlideSpriteList( spriteList, true );
			gachaSlidePageSprite.setPosition(160, 263, true);
			addChild(gachaSlidePageSprite, GACHA_S_Z_LIST);
			gachaSlidePageSprite.setHorizontalSlideEnable(true);
			// Must come after gachaSlidePageSprite and gachaMastList are both replaced.
			// getGachaListSlidePage returns 0 when the sprite is null and searches gachaMastList
			// for the id.
			gachaSlidePageSprite.goPage( getGachaListSlidePage( selectGachaId ) );
			gachaSlidePageSprite.setPageIcon("ips_ar_pa_01_off.png", 
											 "ips_ar_pa_01_on.png", 
											 CGPoint.ccp(0, -123), 
											 CGSize.make( 12 , 0 ));
			gachaSlidePageSprite.setSize(w, h);
			
			// Swiping is turned off again in the tutorial, so the page stays on the selected
			// gacha.
			if( isGachaTutorial ){
				gachaSlidePageSprite.setHorizontalSlideEnable(false);
			}
		}
	}
	
	@Override
	public void onEnter(){
		
		// The header menu is created and hidden before the mode is chosen. initGachaModeParam
		// shows it later.
		createHeaderMenuToMain();
		showHeader( false );
		
		UserData userData = UserData.getInstance();
		// Skips sending the gacha data request when one is already pending.
		if( !userData.isMyGachaDataListReqWait() ){
			userData.myGachaDataListReq();
		}
		
		// While user data is still loading, the scene waits in USERDATA_WAIT. updateProcess later
		// continues with goToResOrGachaMode.
		if( userData.checkLoadingUserDatas() ){
			changeSceneMode( GACHA_MODE_USERDATA_WAIT );
		}else{
			goToResOrGachaMode();
		}
		super.onEnter();
	}
	
	@Override
	public void onEnterTransitionDidFinish(){
		super.onEnterTransitionDidFinish();
	}
	
	@Override
	public void onExit()
	{
		super.onExit();
	}
	
	public void dealloc()
	{
		// Empties only the two lists. Sprites are left to their parents.
		gachaMastList.clear();
		gachaResultList.clear();
	}
	
	/*******************************
	 * TOUCH
	 *******************************/
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		// In list mode touches drive page sliding. In result mode they only track card presses
		// after the effects have ended.
		CGPoint glLocation =SNGUtil.getGLLocation(event);
		
		if( sceneMode == GACHA_MODE_GACHA_LIST ){
			gachaSlidePageSprite.slideTouchBegan(glLocation);
			
		}else if( sceneMode == GACHA_MODE_GACHA_GET ){
			if( isGachaGetEffectEnd ){
				touchGocSprite = checkTouchGocSpriteList( glLocation );
				if( touchGocSprite != null ){
					// touchCheckSprite is not null here, because initGachaGet creates it before
					// result mode takes touches.
					touchCheckSprite.startTouch();
				}
			}
		}
		
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		
		CGPoint glLocation =SNGUtil.getGLLocation(event);
		
		if( sceneMode == GACHA_MODE_GACHA_LIST ){
			gachaSlidePageSprite.slideTouchMoved(glLocation);
			
		}else if( sceneMode == GACHA_MODE_GACHA_GET ){
			if( isGachaGetEffectEnd ){
			}
		}
		
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		CGPoint glLocation =SNGUtil.getGLLocation(event);
		
		// Each touch is returned as handled, whatever the mode.
		if( sceneMode == GACHA_MODE_GACHA_LIST ){
			gachaSlidePageSprite.slideTouchEnded(glLocation);
			
		}else if( sceneMode == GACHA_MODE_GACHA_GET ){
			
			// The status popup opens only when the effects have ended, the touch-up hits the card
			// hit at touch-down, the press check passes, and the draw was a multi draw. Single
			// draws use the detail button instead.
			if( isGachaGetEffectEnd ){
				GameObjectCardSprite tgocs = checkTouchGocSpriteList( glLocation );
				if( tgocs != null ){
					if( touchGocSprite != null ){
						if( touchCheckSprite.checkPushUp() ){
							if( tgocs == touchGocSprite ){
								if( isPlayMulti ){
									openGachaMonStatusPopUp( tgocs, glLocation );
								}
							}
							
						}
					}
				}
			}

			// Touch state is reset on every touch-up in result mode, whether or not a popup
			// opened.
			touchGocSprite = null;
			if( touchCheckSprite != null ){
				touchCheckSprite.endTouch();
			}
		}
		
		return true;
	}
	
	@Override
	public boolean isBtnEnable()
	{
		// Adds the return-animation lock to the base check, so nothing can be pressed while the
		// scene animates back to the list.
		return ( super.isBtnEnable() && !isGachaGetEndAni );
	}
	
	/*******************************
	 * BUTTON
	 *******************************/
	//GACHA LIST
	public void onClickGacha(Object sender)
	{
		// isBtnDone stays true while the click is handled and is reset afterwards.
		if(isBtnEnable()){
			isBtnDone = true;
			CCMenuItem item = (CCMenuItem)sender;
			
			switch (item.getTag()) {
				case GACHA_BTN_PLAY:{
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					// The play, multi and special buttons differ only in the two flags: continue
					// draw for multi, charge-max for special.
					goToGachaAction( false , false );
				}break;
				
				case GACHA_BTN_PLAYMULTI:{
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					goToGachaAction( true , false );
				}break;
				
				case GACHA_BTN_SPECIAL:{
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					goToGachaAction( false , true );
				}break;
			
				case GACHA_BTN_LEFT:{
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
					if( gachaSlidePageSprite != null ){
						// The arrows step the slide page. The page change is picked up by
						// updateGachaList on the next frame.
						gachaSlidePageSprite.movePrevPage();
					}
				}break;
				
				case GACHA_BTN_RIGHT:{
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
					if( gachaSlidePageSprite != null ){
						gachaSlidePageSprite.moveNextPage();
					}
				}break;
				
				case GACHA_BTN_CARD_LIST_WEB:{
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					// Uses the currently shown page's gacha id, or 0 when no page is selected, not
					// selectGachaId.
					GameManager.getInstance().popGachaCardList( getGachaListSelGachaId() );
				}break;
			}
			
			isBtnDone = false;
		}
	}
	
	//GACHA RESULT
	public void onClickResult(Object sender)
	{
		if(isBtnEnable()){
			isBtnDone = true;
			CCMenuItem item = (CCMenuItem)sender;
			// Every result button plays the decide sound before its action runs.
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
			
			switch (item.getTag()) {
				case GACHA_BTN_DETAIL:{
					GameObjectCardSprite gocs = getTopGOCSprite();
					if( gocs != null ){
						// The popup opens from the top card's own position.
						openGachaMonStatusPopUp( gocs, gocs.getPosition() );
					}
				}break;
				
				case GACHA_BTN_OK:{
					// In the tutorial, OK leaves for the main menu instead of returning to the
					// list.
					if( isGachaTutorial ){
						tutorialGachaGoToMain();
					}else{
						goToGachaListWithActGachaAni();
					}
				}break;
				
				case GACHA_BTN_FULL_DL:{
					GameObjectCardSprite gocs = getTopGOCSprite();
					if( gocs != null ){
						// Full download needs the top card's monster master. Without it nothing
						// happens.
						MonsterMast monMast = MonsterInfo.getMonsterMast( gocs.getGameObject().getMonster().getMonsterId() );
						
						if( monMast != null ){
							ArrayList<String> resNameList = new ArrayList<String>();
							resNameList.add( monMast.getMonsterResName() );
							
							// The connecting popup shown here is closed again by the
							// pushConnecting at the start of fullDLFinish.
							GameManager.getInstance().popConnecting();
							ResourceManager.getInstance().checkAndLoadStartFromResName(this, "fullDLFinish", resNameList);
						}
					}
				}break;
				
			}
			
			isBtnDone = false;
		}
	}
	
	
	/*******************************
	 * UPDATE
	 *******************************/
	@Override
	public void changeSceneMode( int _nextMode )
	{
		// Asking for the current mode does nothing. Otherwise the old mode's end step runs first,
		// then sceneMode is set, then the new mode's init step runs. Example: list to action hides
		// the list menu in endGachaList, then sends the draw request in initGachaAction.
		if( sceneMode != _nextMode ){
			
			int oldmode = sceneMode;
			//END PROC EXE
			{
				switch( oldmode ){
				case GACHA_MODE_USERDATA_WAIT:
					endUserDataWait();
					break;
				case GACHA_MODE_RES_LOAD:
					endResLoad();
					break;
				case GACHA_MODE_GACHA_LIST:
					endGachaList();
					break;
				case GACHA_MODE_GACHA_ACTION:
					endGachaAction();
					break;
				case GACHA_MODE_GACHA_GET:
					endGachaGet();
					break;
				}
			}
			
		
			sceneMode = _nextMode;
			SNGUtil.logD( "changeSceneMode === mode = %d --------> %d === EXE ", oldmode, _nextMode );
			
			//INIT PROC EXE
			{
				switch( sceneMode ){
				case GACHA_MODE_USERDATA_WAIT:
					initUserDataWait();
					break;
				case GACHA_MODE_RES_LOAD:
					initResLoad();
					break;
				case GACHA_MODE_GACHA_LIST:
					initGachaList();
					break;
				case GACHA_MODE_GACHA_ACTION:
					initGachaAction();
					break;
				case GACHA_MODE_GACHA_GET:
					initGachaGet();
					break;
				}
			}
			// The timestamp of the last mode change is read by updateUserDataWait to measure the
			// wait.
			modeInitTime = System.currentTimeMillis();
		}
	}
	
	@Override
	public void updateProcess( float dt )
	{
		// Only the waiting and list modes need per-frame work. The other modes advance through
		// callbacks.
		switch( sceneMode ){
		case GACHA_MODE_USERDATA_WAIT:
			// Passes this scene and the method name goToResOrGachaMode as the continuation to run
			// once the data is ready.
			GameManager.getInstance().updateUserDataWait(modeInitTime, this, "goToResOrGachaMode");
			break;
		case GACHA_MODE_GACHA_LIST:
			updateGachaList();
			break;
		}
	}
	
	private void initUserDataWait()
	{
		// The connecting popup opened on entering the wait mode is closed when leaving it, so it
		// spans exactly that mode. The resource download popup below follows the same pattern.
		GameManager.getInstance().popConnecting();
	}
	
	private void endUserDataWait()
	{
		GameManager.getInstance().pushConnecting();
	}
	
	private void initResLoad()
	{
		GameManager.getInstance().popResDownload();
	}
	
	private void endResLoad()
	{
		GameManager.getInstance().pushResDownload();
	}
	
	private void initGachaList()
	{
		// Re-enables the header, which initGachaAction disabled, and forces a page refresh so the
		// buttons and costs match current data even when the page did not change.
		headerIsTouchEnable(true);
		gachaMenu.setVisible(true);
		updateCardNumSprite();
		forceUpdateGachaSlidePage();
		initTutorialGachaList();
	}
	
	private void endGachaList()
	{
		// The tutorial touch layer is removed on every exit from list mode.
		removeGachaListTutorialTouchLayer();
		gachaMenu.setVisible(false);
	}
	
	private void updateGachaList()
	{
		// Runs every frame: applies any page change, then lets the slide page set the arrows, or
		// keeps them hidden in the tutorial.
		if( gachaSlidePageSprite != null ){
			updateGachaSlidePage();
			
			if( !isLRBtnOff ){
				gachaSlidePageSprite.checkLRBtn( leftBtn, rightBtn );
			}else{
				leftBtn.setVisible(false);
				rightBtn.setVisible(false);
			}
		}
	}
	
	private void initGachaAction()
	{
		// The header stays untouchable until gachaGetEffectEnd enables it again.
		headerIsTouchEnable( false );
		
		
		if( continueCnt > 1 ){
			isPlayMulti = true;
		}else{
			isPlayMulti = false;
		}
		
		GachaData gd = getGachaListSelGachaData();
		// A charged gacha draws once even when a multi draw was asked for. Example: continueCnt 10
		// on a charged gacha sends 1 and plays as a single draw.
		if( gd != null && gd.checkChargeMax() && continueCnt > 1 ){
			continueCnt = 1;
			isPlayMulti = false;
		}
		
		// The reply arrives in receiver under Protocol.MSGID_REQ_GACHA.
		RequestGacha req = new RequestGacha( selectGachaId, continueCnt, sendServiceSeq );
		req.postRequest();
		
		// This connecting popup is closed by the pushConnecting at the top of receiver's gacha
		// case.
		GameManager.getInstance().popConnecting();
	}
	
	private void endGachaAction()
	{

	}
	
	private void initGachaGet()
	{
		// The result menu is visible, but all three buttons are hidden until gachaGetEffectEnd
		// shows the right ones.
		resultMenu.setVisible(true);
		hideBtn( GACHA_BTN_DETAIL );
		hideBtn( GACHA_BTN_OK );
		hideBtn( GACHA_BTN_FULL_DL );
		
		updateCardNumSprite();
		
		// Sets how many handle pulls and card-outs the animation chain expects. Example: a multi
		// draw with 10 results gives 10 of each, and an empty multi result still counts 1.
		if( isPlayMulti ){
			hendleRoopCnt = gachaResultList.size();
			if( hendleRoopCnt <= 0 ){
				hendleRoopCnt = 1;
			}
		}else{
			hendleRoopCnt = 1;
		}
		cardOutCnt = hendleRoopCnt;
		
		isGachaGetEffectEnd = false;
		isGachaGetEndAni = false;
		
		// Swaps in a fresh machine sprite at the world position and scale of the machine on the
		// selected page, so the animated machine starts exactly over the one in the list.
		// getGachaListSelGachaSprite must find a sprite here, since its result is used directly.
		removeActGachaSprite();
		actGachaSprite = GachaSprite.nodeWithGachaId( selectGachaId, true ); 
		addChild( actGachaSprite, GACHA_S_Z_ACTGACHA );
		GachaSprite gs = getGachaListSelGachaSprite();
		CGPoint gsPos = gs.getPosition();
		// The page machine sits inside the slide page, so its position is turned into world space
		// before it is copied.
		CGPoint pos = gs.getParent().convertToWorldSpace( gsPos.x, gsPos.y );
		actGachaSprite.setPosition( pos );
		actGachaSprite.setScaleX( gs.getScaleX() );
		actGachaSprite.setScaleY( gs.getScaleY() );
		
		// state 2: charged
		if( gs.getGachaState() == 2 ){
			actGachaSprite.playChargeAni();
		}else{
			actGachaSprite.playStandAni();
		}
		
		
		boolean isSmallCard = false;
		if( isPlayMulti ){
			isSmallCard = true;
		}
		// One card per result. Multi cards are small, shown from the back and scaled to 60 by 80
		// for the drop animation. A single card is full size at (160, 212) with its name. None is
		// added to the layer here.
		for( GachaResult gachaResult: gachaResultList ){
			GameObject go = GameObjectInfo.createMonsterGameObject(gachaResult.getMonsterSeqNo(), gachaResult.getMonsterId(), gachaResult.isNewMonster() );
			
			GameObjectCardSprite gocs = GameObjectCardSprite.nodeWithGameObject( isSmallCard, false, go, true );
			gocSpriteList.add(gocs);
			
			if( isPlayMulti ){
				gocs.getCardSprite().setBackSprite( isSmallCard, false );
				gocs.getCardSprite().changeScale( 60, 80 );
			}else{
				gocs.setPosition( 160, 212, true );
				gocs.showNameSprite();
			}
		}
		
		// Multi-draw drop animations sit on a 4-column grid: x = 58 + (i%4)*68 and each row 88
		// lower. Example: i = 5 gives column 1, x = 126, on the second row.
		if( isPlayMulti ){
			int i = 0;
			for( GameObjectCardSprite gocs: gocSpriteList ){
				ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles(dropCard);
				
				FlashSpriteVer2 dropAni = FlashSpriteVer2.spriteWithDataList( dataList, dropCard, true );
				cardDropAniList.add(dropAni);
				// Puts the card into the animation, which is why the card is detached again in
				// multiCardTurnAction before the animations are removed.
				dropAni.prepAniSpriteSpr(0, gocs);
				CGSize size = dropAni.getSpriteSize();
				dropAni.setPosition(58 + (i%4) * 68, 310 + size.height / 2 - (i/4) * 88, true );

				i++;
			}
		}
		
		if( isPlayMulti ){
			// The multi-draw summary is built now but kept hidden until showGachaGetParamSprite
			// fades it in.
			gachaGetParamSprite = GachaGetParamSprite.nodeWithGachaResult(selectGachaId, useCost, gachaResultList, true);
			gachaGetParamSprite.setPosition( GACHA_GET_PARAM_SPRITE_IN_POS, true );
			addChild(gachaGetParamSprite, GACHA_S_Z_GETPARAM);
			gachaGetParamSprite.setVisible(false);
		}
		
		
		
		// The entry effect uses the top card's rarity for a single draw and the highest rarity
		// among the cards for a multi draw.
		if( !isPlayMulti ){
			GameObjectCardSprite gocs = getTopGOCSprite();
			cardInEffSprite.setViewRarity(GameObjectInfo.getGOViewRarity( gocs.getGameObject() ));
		}else{
			cardInEffSprite.setViewRarity(getGachaResultViewRarity());
		}
		
		touchGocSprite = null;
		// The touch helper is created only when missing, and endGachaGet removes it again.
		if( touchCheckSprite == null ){
			touchCheckSprite = CCSpriteEx.node();
			addChild(touchCheckSprite);
			
			touchCheckSprite.useTouchCnt();
		}
		
		
		// Starts the animation chain that ends in gachaGetEffectEnd.
		moveInGachaActPos();
	}
	
	private void endGachaGet()
	{
		// Undoes initGachaGet: hides the menu, drops the machine, cards, drop animations, entry
		// effect, summary and touch helper. cardInEffSprite stays referenced for the next draw.
		resultMenu.setVisible(false);
		removeActGachaSprite();
		removeGocSpriteAndCardDropAni();
		removeOtherAni();
		
		if( gachaGetParamSprite != null ){
			gachaGetParamSprite.stopAllActions();
			removeChild( gachaGetParamSprite, true );
			gachaGetParamSprite = null;
		}
		
		touchGocSprite = null;
		if( touchCheckSprite != null ){
			removeChild( touchCheckSprite, true );
			touchCheckSprite = null;
		}
	}
	
	//---------------------------------------------------
	// RECEIVER
	//---------------------------------------------------
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode,
			JSONObject _recvData, Exception _cause) {
		switch (_msgid) {
		case Protocol.MSGID_REQ_GACHA:
			// Closes the connecting popup from initGachaAction on every outcome, before the reply
			// is checked.
			GameManager.getInstance().pushConnecting();

			if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode))
			{
				// A missing gachaResult field reads as 1 and is handled like any other non-zero
				// code.
				int recvGachaResult = _recvData.optInt("gachaResult",1);
				if( recvGachaResult == 0 ){
					UserData userData = UserData.getInstance();
					
					short recvChargePoint=(short)_recvData.optInt("chargePoint",0);
					int recvRestPoint = _recvData.optInt("restPoint", 0);
					short recvServiceSeq = (short)_recvData.optInt("serviceSeq", 0);
					
					gachaResultList.clear();
					gachaResultList.addAll( GachaResult.createListWithRecvData( _recvData ) );
					
					// An empty result list shows a connection error and leaves the mode at
					// GACHA_ACTION. pushPopupNotice then returns to the list when that popup is
					// dealt with.
					if( gachaResultList.size()<=0){
						GameManager.getInstance().popConError(_cause);
						break;
					}
					
					// UserData is updated before the mode change, since initGachaGet refreshes the
					// card and cost counter from it.
					userData.updateGachaCostPoint( selectGachaId, recvRestPoint );
					userData.getMyGachaDataPack().updateGachaData( selectGachaId, 
							continueCnt, 
							recvChargePoint, 
							sendServiceSeq, 
							recvServiceSeq );
					
					int roopCnt=0;
					for( GachaResult gachaResult: gachaResultList ){
						userData.getMyMonsterData().addMonster(gachaResult.getMonsterSeqNo(), gachaResult.getMonsterId());
						
						// In the first tutorial, the first monster drawn becomes the leader.
						if( isGachaTutorial1 && roopCnt == 0 ){
							userData.updateLeaderMonster( gachaResult.getMonsterSeqNo() );
						}
						roopCnt++;
					}
					
					userData.updateTutorialStep( _recvData );
					
					// Entering result mode starts the animations for the list filled above.
					changeSceneMode( GACHA_MODE_GACHA_GET );
					
				}else{
					if( recvGachaResult == 1 ){
						//コスト不足
						GachaInfo.popGachaCostShortDialog( selectGachaId );
						
					}else if( recvGachaResult == 2 ){
						//モンスター所持数オーバー
						GameManager.getInstance().popMonFull();
						
					}else if( recvGachaResult == 4 ){
						//期間外
						GameManager.getInstance().popMsgDialogOk(null,
								"\uae30\uac04\uc774 \uc544\ub2c8\ub77c\uc11c\n\ubf51\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.",
								null, 
								null);
						
					}else{
						GameManager.getInstance().popMsgDialogOk(null,
								"\ube44\uc815\uc0c1\uc801\uc778 \ub370\uc774\ud130\uc785\ub2c8\ub2e4.",
								null, 
								null);
					}
					
					// Every non-zero code shows its dialog and then returns to the list.
					goToGachaList();
				}
				
			}else{
				// A failed or unreadable reply shows a connection error, and pushPopupNotice
				// handles the return.
				GameManager.getInstance().popConError(_cause);
			}
			break;
		}

	}
	
	@Override
	public void popPopupNotice( BasePopUp _popup )
	{

	}
	
	@Override
	public void pushPopupNotice( BasePopUp _popup )
	{
		GameManager gm = GameManager.getInstance();
		
		// After a connection error, the wait and load modes leave for the main menu and the action
		// mode goes back to the list. In other modes the error changes nothing here.
		if( gm.popLayerIsConError( _popup ) ){
			switch( sceneMode ){
			case GACHA_MODE_USERDATA_WAIT:	
			case GACHA_MODE_RES_LOAD:
					gm.goToMainMenuScene();
				break;
			case GACHA_MODE_GACHA_ACTION:
					goToGachaList();
				break;
			}
		}
		
		// When the coin shop popup is notified in list mode, the cost display and page buttons are
		// recomputed from current data.
		if( sceneMode == GACHA_MODE_GACHA_LIST ){
			if( gm.isSamePopLayer(_popup, PayCoinShopPopUp.class ) ){
				updateCardNumSprite();
				forceUpdateGachaSlidePage();
			}
		}
	}
	
	private void showBtn( int _gachaBtnTag, CGPoint _pos )
	{
		// Makes the button visible and moves it to the given point.
		switch (_gachaBtnTag) {
		case GACHA_BTN_PLAY:
			playBtn.setVisible(true);
			playBtn.setPosition( _pos, true );
			break;
			
		case GACHA_BTN_PLAYMULTI:
			playMultiBtn.setVisible(true);
			playMultiBtn.setPosition( _pos, true );
			break;
			
		case GACHA_BTN_SPECIAL:
			specialBtn.setVisible(true);
			specialBtn.setPosition( _pos, true );
			break;	
			
		case GACHA_BTN_LEFT:
			leftBtn.setVisible( true );
			leftBtn.setPosition( _pos, true );
			break;
			
		case GACHA_BTN_RIGHT:
			rightBtn.setVisible( true );
			rightBtn.setPosition( _pos, true );
			break;
			
		case GACHA_BTN_DETAIL:
			detailBtn.setVisible( true );
			detailBtn.setPosition( _pos, true );
			
		case GACHA_BTN_OK:
			okBtn.setVisible( true );
			okBtn.setPosition( _pos, true );
			break;
			
		case GACHA_BTN_FULL_DL:
			fullDLBtn.setVisible(true);
			fullDLBtn.setPosition( _pos, true );
			break;
		}
	}
	
	private void hideBtn( int _gachaBtnTag )
	{
		// Changes visibility only. The last position is kept for the next showBtn.
		switch (_gachaBtnTag) {
		case GACHA_BTN_PLAY:
			playBtn.setVisible(false);
			break;
			
		case GACHA_BTN_PLAYMULTI:
			playMultiBtn.setVisible(false);
			break;
			
		case GACHA_BTN_SPECIAL:
			specialBtn.setVisible(false);
			break;
			
		case GACHA_BTN_LEFT:
			leftBtn.setVisible( false );
			break;
			
		case GACHA_BTN_RIGHT:
			rightBtn.setVisible( false );
			break;
			
		case GACHA_BTN_DETAIL:
			detailBtn.setVisible( false );
			break;
			
		case GACHA_BTN_OK:
			okBtn.setVisible( false );
			break;
			
		case GACHA_BTN_FULL_DL:
			fullDLBtn.setVisible( false );
			break;
		}
	}
	
	//DATALOAD
	public void goToResOrGachaMode()
	{
		// Goes to RES_LOAD when the resource manager starts a load, with resLoadFinish as its
		// callback. Otherwise it starts the list at once. Public because it is also invoked by
		// name from the wait-mode polling.
		if( ResourceManager.getInstance().checkAndLoadStartGachaRes(this, "resLoadFinish") ){
			changeSceneMode( GACHA_MODE_RES_LOAD );
		}else{
			goToStartGachaMode();
		}
	}
	
	public void resLoadFinish(){
		// On a load error the connection error popup is shown and the mode stays RES_LOAD.
		// pushPopupNotice then leaves for the main menu.
		if( ResourceManager.getInstance().checkLoadError() ){
			ResourceManager.getInstance().loadErrorPopConError();
		}else{
			goToStartGachaMode();
		}
	}
	
	public void fullDLFinish(){
		// Closes the connecting popup opened by the full download button, before the result is
		// checked.
		GameManager.getInstance().pushConnecting();
		
		if( ResourceManager.getInstance().checkLoadError() ){
			ResourceManager.getInstance().loadErrorPopConError();
		}else{
			// On success the confirmation dialog continues to showFullDLSelect when closed.
			GameManager.getInstance().popMsgDialogOk(
					null, 
					"\ub370\uc774\ud130 \ub2e4\uc6b4\ub85c\ub4dc\uac00\n\uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", 
					this, 
					"showFullDLSelect"
					);
		}
	}
	
	public void showFullDLSelect(){
	
		// Runs once per result, so the cards are rebuilt and the select popup shown a single time.
		if( !isfullDLFinish ){
			refreshGameObjectCardSprite();
			GameManager.getInstance().popFullDLSelect();
			
			isfullDLFinish = true;
		}
	}
	
	/**
	 * Rebuilds every result card at full size at the single-card position and adds it to the
	 * layer, so freshly loaded resources are used. The full download button is hidden afterwards.
	 */
	public void refreshGameObjectCardSprite()
	{

		for( GameObjectCardSprite gocs: gocSpriteList ){
			removeChild( gocs, true );
		}
		gocSpriteList.clear();
		
		for( GachaResult gachaResult: gachaResultList ){
			GameObject go = GameObjectInfo.createMonsterGameObject(gachaResult.getMonsterSeqNo(), gachaResult.getMonsterId(), gachaResult.isNewMonster() );
			GameObjectCardSprite gocs = GameObjectCardSprite.nodeWithGameObject( false, false, go, true );
			gocs.setPosition( 160, 212, true );
			gocs.showNameSprite();
			gocs.startNewAni();
			
			gocSpriteList.add(gocs);
			addChild( gocs, GACHA_S_Z_GETCARD);
		}
		
		hideBtn( GACHA_BTN_FULL_DL );

	}
	
	
	private void goToStartGachaMode()
	{
		// The one-time sprite setup must run before the first list mode, which uses the cost
		// counter and param panel.
		initGachaModeParam();
		
		goToGachaList();
	}
	
	//GACHA LIST
	private void goToGachaList()
	{
		changeSceneMode( GACHA_MODE_GACHA_LIST );
	}
	
	private void updateCardNumSprite()
	{
		cardAndGachaCostSprite.updateNum();
	}
	
	private void refreshGachaSlidePageSprite()
	{
				
		//Create GachaSlidePageSprite
		initGachaSlidePageSprite( GachaInfo.getCompGachaDataList( GachaInfo.getGachaMastSortListAll() ) );
	}
	
	private GachaMast getGachaListSelGachaMast(){
		// Returns null when there are no pages or the page index is outside gachaMastList.
		GachaMast mast = null;
		
		if( gachaSlidePageSprite != null ){
			int page = gachaSlidePageSprite.getPage();
			if( page >= 0 && page < gachaMastList.size() ){
				mast = gachaMastList.get( page );
			}
		}
		
		return mast;
	}
	
	private int getGachaListSelGachaId(){
		// Falls back to 0 when no page is selected.
		int i = 0;
		
		if( gachaSlidePageSprite != null ){
			GachaMast gm = getGachaListSelGachaMast();
			if( gm != null ){
				i = gm.getGachaId();
			}
		}
		
		return i;
	}
	
	private GachaData getGachaListSelGachaData(){
		// Returns null when no page is selected or UserData has no data for that gacha.
		GachaData data = null;
		
		if( gachaSlidePageSprite != null ){
			GachaMast gm = getGachaListSelGachaMast();
			if( gm != null ){
				UserData userData= UserData.getInstance();
				data = userData.getMyGachaDataPack().getGachaData( gm.getGachaId() );
			}
		}
		
		return data;
	}
	
	private GachaSprite getGachaListSelGachaSprite()
	{
		// Expects gachaSlidePageSprite to exist. Returns null only when the page index is outside
		// the slide list.
		int page = gachaSlidePageSprite.getPage();
		ArrayList<CCSpriteEx> spriteList = gachaSlidePageSprite.getSlideSpriteList();
		GachaSprite gachaSprite;
		
		if( page >= 0 && page < spriteList.size() ){
			GachaDisplaySprite gds = (GachaDisplaySprite)spriteList.get(page);
			gachaSprite = gds.getGachaSprite();
		}else{
			gachaSprite = null;
		}
		
		return gachaSprite;
	}

	private int getGachaListSlidePage( int _gachaId ){
		// Finds the page holding the gacha id, with 0 for id 0, an unknown id or no pages.
		// Example: list [3,5,7] and id 7 give page 2.
		int i = 0;
		
		if( gachaSlidePageSprite != null && _gachaId != 0 ){
			int page = 0;
			for( GachaMast gachaMast: gachaMastList ){
				if( gachaMast.getGachaId() == _gachaId ){
					i = page;
					break;
				}
				
				page ++;
			}
		}
		
		return i;
	}
	
	private void forceUpdateGachaSlidePage()
	{
		// Setting nowPage to -1 makes the next comparison differ for any non-negative page, so the
		// refresh runs.
		nowPage = -1;
		updateGachaSlidePage();
	}
	
	private void updateGachaSlidePage(){
		if( gachaSlidePageSprite != null && gachaParamSprite != null ){
			// Works only on a page change. The selected master is used directly, so the page must
			// lie within gachaMastList.
			if( nowPage != gachaSlidePageSprite.getPage() ){
				
				nowPage = gachaSlidePageSprite.getPage();
				GachaMast gm = getGachaListSelGachaMast();
				GachaData gd = getGachaListSelGachaData();
				if( gd != null ){
					// The service state is updated before the buttons are chosen from it.
					gd.updateServiceGachaClose();
				}
				
				int viewBtnCnt = viewGachaListBtn();
				// The panel gets the number of visible buttons, which later picks the tutorial
				// touch layer.
				gachaParamSprite.refreshParam( gm.getGachaId(), viewBtnCnt );
				
				cardAndGachaCostSprite.updateGachaId( gm.getGachaId() );
			}
		}
	}
	
	private int viewGachaListBtn()
	{
		// Returns the number of play buttons shown, 1 or 2. Without data, when charged, when the
		// service draw is on, or when no continue draw is possible, one button is centred.
		// Otherwise play and multi are paired and 2 is returned.
		int i = 1;
		hideBtn( GACHA_BTN_PLAY );
		hideBtn( GACHA_BTN_PLAYMULTI );
		hideBtn( GACHA_BTN_SPECIAL );
		
		GachaData gd = getGachaListSelGachaData();
		
		if( gd == null ){
			SNGUtil.logD("ERROR GachaData is not find check is responce data");
			showBtn( GACHA_BTN_PLAY , GACHA_BTN_PLAY_SINGLE_POS );
			
		}else{
			if( gd.checkChargeMax() ){
				//チャージマックス
				showBtn( GACHA_BTN_SPECIAL , GACHA_BTN_PLAY_SINGLE_POS );
			}else if( gd.checkServiceEnable() ){
				//通常ガチャ
				showBtn( GACHA_BTN_PLAY , GACHA_BTN_PLAY_SINGLE_POS );
			}else{
				if( !gd.checkContinueEnable() ){
					//通常ガチャ
					showBtn( GACHA_BTN_PLAY , GACHA_BTN_PLAY_SINGLE_POS );
				}else{
					showBtn( GACHA_BTN_PLAY ,GACHA_BTN_PLAY_DOUBLE_L_POS );
					showBtn( GACHA_BTN_PLAYMULTI , GACHA_BTN_PLAY_DOUBLE_R_POS );
					
					// The multi button shows how many draws the continue draw will make.
					multiNumSprite.setNum( gd.getContinueEnableCnt() );
					i = 2;
				}
			}
		}
		
		return i;
	}
	
	//GACHA MAIN
	private boolean goToGachaAction( boolean _isContinue, boolean _isChargeMax  ){
		// Draws once unless a continue draw was asked for and data exists, and sends the top
		// service sequence or 0. The selected master must exist, since its id is read directly.
		GachaMast gm = getGachaListSelGachaMast();
		GachaData gd = getGachaListSelGachaData();
		int cnt = 1;
		
		if( _isContinue && gd != null ){
			cnt = gd.getContinueEnableCnt();
		}
		
		short sSeq = 0;
		if( gd != null ){
			sSeq = gd.getTopServiceSeq();
		}
		
		return goToGachaAction(gm.getGachaId(), cnt, sSeq, _isChargeMax );
	}
	
	private boolean goToGachaAction( int _gachaId, int _continueCnt, short _serviceSeq, boolean _isChargeMax )
	{
		boolean z = false;
		
		UserData userData = UserData.getInstance();
		
		// Checks bag space for the draw count first, then cost. The fields are committed and the
		// mode changes only when both pass, and only then is true returned.
		if( !userData.getMyMonsterData().getCardBag().checkMonsterAddCnt( _continueCnt ) ){
			GameManager.getInstance().popMonFull();
		}else{
			if( !GachaInfo.checkGachaCost( _gachaId, _continueCnt, _serviceSeq ) ){
				GachaInfo.popGachaCostShortDialog(_gachaId);
			}else{
				selectGachaId = _gachaId;
				continueCnt = _continueCnt;
				sendServiceSeq = _serviceSeq;
				isChargeMax = _isChargeMax;
				
				useCost = GachaInfo.getGachaCost( _gachaId, _serviceSeq );
				// Example: cost 100 per draw and 10 draws give useCost 1000.
				useCost = useCost * _continueCnt;
				
				changeSceneMode( GACHA_MODE_GACHA_ACTION );
				
				z = true;
			}
		}
		
		return z;
	}
	
	
	public void removeActGachaSprite()
	{
		if( actGachaSprite != null ){
			removeChild( actGachaSprite, true);
			actGachaSprite = null;
		}
	}
	
	public void removeGocSpriteAndCardDropAni()
	{
		for( GameObjectCardSprite gocs: gocSpriteList ){
			// Actions are stopped first. Cards are detached only when attached, since a multi card
			// may still sit inside its drop animation or not be added yet.
			gocs.stopAllActions();
			if( gocs.getParent() != null ){
				gocs.removeFromParentAndCleanup(true);
			}
		}
		gocSpriteList.clear();
		
		removeCardDropAni();
	}
	
	public void removeCardDropAni()
	{
		for( FlashSpriteVer2 cardDropAni: cardDropAniList ){
			removeChild( cardDropAni, true);
		}
		cardDropAniList.clear();
	}
	
	public void removeOtherAni()
	{
		// The effect is stopped and detached but stays referenced for reuse by the next draw.
		cardInEffSprite.stopEffect();
		removeChild( cardInEffSprite, true );
	}
	
	
	public GameObjectCardSprite getTopGOCSprite()
	{
		
		return getGOCSprite( 0 );
	}
	
	public GameObjectCardSprite getGOCSprite( int _idx )
	{
		GameObjectCardSprite gocs = null;
		
		// Returns null for an index outside the list, so callers can check for no cards.
		if( _idx >= 0 && gocSpriteList.size() > _idx ){
			gocs = gocSpriteList.get( _idx );
		}
		
		return gocs;
	}
	
	public short getGachaResultViewRarity()
	{
		// Highest view rarity among the cards, 0 when there are none. Example: rarities 2, 4 and 3
		// give 4.
		short retViewRarity = 0;
		
		for( GameObjectCardSprite gocs: gocSpriteList ){
			short vr = GameObjectInfo.getGOViewRarity( gocs.getGameObject() );
			if( vr > retViewRarity ){
				retViewRarity = vr;
			}
		}
		
		return retViewRarity;
	}
	
	public void playGachaResultJingle()
	{
		// The return value of the jingle call is not used.
		if( !cardInEffSprite.playCardInJingle() ){
		}
	}
	
	
	public void moveInGachaActPos() {
		
		// The list pages are hidden once the animated machine stands in for them.
		gachaSlidePageSprite.setVisible(false);
		
		//GachaActSprite Action
		{
			// The machine waits 0.2 s, moves and scales to 1 over 0.3 s toward (220, 246), waits
			// 1.0 s, then calls moveInGachaActPosEnd, about 1.5 s in all.
			float dt = 0.2f;
			float moveTime =0.3f;

			CCDelayTime waitTo = CCDelayTime.action(dt);
			CCMoveTo moveTo = CCMoveTo.action(moveTime, ConvertPosition.convertParent(220, 246));
	        CCScaleTo scaleTo = CCScaleToEx.action( moveTime ,1.0f);
	        CCSpawn spawn = CCSpawn.actions( moveTo, scaleTo);
	        CCDelayTime waitStart = CCDelayTime.action(1.0f);
	        CCCallFunc func = CCCallFunc.action(this, "moveInGachaActPosEnd");
			CCSequence seqTo = CCSequence.actions( waitTo, spawn, waitStart, func );
			actGachaSprite.runAction(seqTo);
		}
		
		//GachaParamSprite Action
		{
			float dt = 0.2f;
			float moveTime = 0.3f;

			CCDelayTime waitTo = CCDelayTime.action( dt );
			
			CGPoint gachaParamPos = gachaParamSprite.getOriginalPosition();
			// The three-argument form stores the converted point, one panel height lower, into
			// gachaParamPos, so the panel slides down by its own height.
			ConvertPosition.convertParent( gachaParamPos.x, gachaParamPos.y - gachaParamSprite.getHeight(), gachaParamPos);
			CCMoveTo moveTo = CCMoveTo.action(moveTime, gachaParamPos);
			CCSequence seqTo = CCSequence.actions(waitTo, moveTo);
			gachaParamSprite.runAction(seqTo);
		}
		
		
		
	}
	
	public void moveInGachaActPosEnd() {
		gachaHandleStart();
	}
	
	public void gachaHandleStart() {
		// A multi draw uses the normal handle animation and a single draw the heavy one. Both call
		// gachaHandleEnd.
		if( isPlayMulti ){
			actGachaSprite.playHandleAni( this, "gachaHandleEnd" );
		}else{
			actGachaSprite.playHeavyHandleAni( this, "gachaHandleEnd");
		}
	}
	
	public void gachaHandleEnd() {
		
		if( isPlayMulti ){
			// Each handle pull releases one card and counts down. The handle restarts until the
			// count reaches zero. Example: 3 results give 3 pulls and 3 card-outs.
			actGachaSprite.playCardOut( this, "cardOutEnd" );
		}else{
			actGachaSprite.playCardOutSingle( this, "cardOutEnd" );
		}
		
		hendleRoopCnt--;
		if( hendleRoopCnt > 0 ){
			gachaHandleStart();
		}
	}
	
	public void cardOutEnd() {
		
		// Only the last card-out starts the machine fade-out and the card drop, which then run
		// side by side.
		cardOutCnt--;
		if( cardOutCnt <= 0 ){
			actGachaFadeOut();
			dropCardStart();
		}
	}
	
	public void actGachaFadeOut() {
		
		// Full opacity is set before the fade: 0.33 s wait plus 0.17 s fade, 0.5 s in all.
		actGachaSprite.setOpacity(255);
		float waitTime = 0.33f;
		float fadeTime = 0.17f;
		CCDelayTime waitTo = CCDelayTime.action( waitTime );
		CCFadeOut fadeOut = CCFadeOut.action(fadeTime);
		CCCallFunc func = CCCallFunc.action(this, "actGachaFadeOutEnd");
		CCSequence seqTo = CCSequence.actions(waitTo, fadeOut, func );
		actGachaSprite.runAction(seqTo);
	}
	
	public void actGachaFadeOutEnd() {
		
		// For a single draw, singleCardIn is reached from here or from dropCardEnd, depending on
		// checkCardObjectDropEndIn at each point: this path takes it when the check is false,
		// dropCardEnd when it is true.
		if( !isPlayMulti ){
			if( !cardInEffSprite.checkCardObjectDropEndIn() ){
				singleCardIn();
			}
		}
	}

	public void dropCardStart()
	{
		if( !isPlayMulti ){
			// A single draw plays the entry effect, which reports back through dropCardEnd.
			addChild( cardInEffSprite, GACHA_S_Z_CARDIN_EFF );
			cardInEffSprite.playCardIn();
		}else{
			for( GameObjectCardSprite gocs: gocSpriteList ){
				// Multi cards are marked as not belonging to the scene while they ride inside
				// their drop animations.
				gocs.setParentScene(false);
			}
			
			int i = 0;
			for( FlashSpriteVer2 cardDropAni: cardDropAniList ){
				
				// Drops are staggered 0.02 s apart. Example: the 10th card starts after 0.18 s.
				float dt = 0.02f * i;
				CCDelayTime waitTo = CCDelayTime.action( dt );
				CCCallFuncND func = CCCallFuncND.action(this, "dropMultiCard", cardDropAni);
				CCSequence seqTo = CCSequence.actions(waitTo, func);
				addChild( cardDropAni, GACHA_S_Z_DROPANI );
				cardDropAni.runAction(seqTo);
				
				i++;
			}
		}
	}
	
	public void dropMultiCard( Object dummy, Object _cardDropAni )
	{
		FlashSpriteVer2 cardDropAni = (FlashSpriteVer2)_cardDropAni;
		// The last animation reports dropCardEnd and the first plays the multi-view sound. The
		// others report nothing. With one card, the last-card check wins.
		FlashSpriteVer2 lastCardDropAni = cardDropAniList.get(cardDropAniList.size()-1);
		
		if( cardDropAni == lastCardDropAni ){
			cardDropAni.setFinishProcess( this, "dropCardEnd");
		}else if( cardDropAni == cardDropAniList.get( 0 ) ){
			cardDropAni.setFinishProcess( this, "dropCardFirstEnd");
		}else{
			cardDropAni.setFinishProcess( null , null );
		}
		
		// Finished animations stay in place and are removed later by removeCardDropAni.
		cardDropAni.setRemoveOnFinish(false);
		cardDropAni.playWithLoop(false);
	
	
	}
	
	public void dropCardFirstEnd()
	{
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_GACHA_VIEW_MULTI);
	}
	
	public void dropCardEnd()
	{
		if( !isPlayMulti ){
			if( cardInEffSprite.checkCardObjectDropEndIn() ){
				singleCardIn();
			}
		}else{
			// Cards are moved out of the drop animations before those animations are removed, so
			// removing them does not take the cards along.
			multiCardTurnAction();
			removeCardDropAni();
		}
	}
	
	public void dropCardEnd( CardInEffSprite sprite )
	{
		// Receives the entry effect's callback and forwards it to the shared handler.
		dropCardEnd();
	}
	
	public void singleCardIn()
	{
		GameObjectCardSprite gocs = getTopGOCSprite();
		// The top card is added only now and handed to the entry effect, which calls
		// singleCardInEnd.
		addChild( gocs, GACHA_S_Z_GETCARD );
		cardInEffSprite.cardObjectInProcess(gocs, this, "singleCardInEnd");
		cardInEffSprite.playCardInSe();
	}
	
	public void singleCardInEnd()
	{
		GameObjectCardSprite gocs = getTopGOCSprite();

		gocs.startRefrectAni();
		gocs.startNewAni();
		playGachaResultJingle();
		gachaGetEffectEnd();
	}
	
	public void multiCardTurnAction()
	{
		// Only the last card's turn reports back, to multiCardTurnActionEnd.
		CCSpriteEx lastGocs = gocSpriteList.get(gocSpriteList.size()-1);
		
		int i=0;
		for( GameObjectCardSprite gocs: gocSpriteList ){
			if( gocs.getParent() != null ){
				gocs.removeFromParentAndCleanup( true );
			}
			
			gocs.setParentScene(true);
			// Cards go to a 4-column grid, x = 58 + (i%4)*68 and y = 350 - (i/4)*88, 40 above the
			// drop animation grid's base. Example: i = 4 gives x = 58 and y = 262.
			gocs.setPosition( 58 + (i%4) * 68, 350 - (i/4) * 88, true );
			// The card's original scale moves to the outer sprite and the inner card is reset to
			// 1, replacing the 60 by 80 drop-size scaling.
			gocs.setScaleX( gocs.getCardSprite().getOriginalScaleX() );
			gocs.setScaleY( gocs.getCardSprite().getOriginalScaleY() );

			gocs.getCardSprite().setScaleX(1.0f);
			gocs.getCardSprite().setScaleY(1.0f);
			
			addChild( gocs, GACHA_S_Z_GETCARD );
			
			
			
			if( gocs == lastGocs ){
				gocs.getCardSprite().turnCardBackToFront(this, "multiCardTurnActionEnd");
			}else{
				gocs.getCardSprite().turnCardBackToFront(null, null);
			}
			
			i++;
		}
	}
	
	public void multiCardTurnActionEnd()
	{
		for( GameObjectCardSprite gocs: gocSpriteList ){
			gocs.startTwinkleAni();
			gocs.startNewAni();
		}
		
		playGachaResultJingle();
		gachaGetEffectEnd();
	}
	
	public void gachaGetEffectEnd()
	{
		headerIsTouchEnable( true );
		
		isGachaGetEffectEnd = true;
		
		// A single draw gets detail and OK as a pair, plus full download when the monster is not
		// fully downloaded. A multi draw gets a centred OK and the summary panel.
		if( !isPlayMulti ){
			showBtn( GACHA_BTN_DETAIL , GACHA_RESULT_BTN_DOUBLE_L_POS );
			showBtn( GACHA_BTN_OK , GACHA_RESULT_BTN_DOUBLE_R_POS );
			
			GameObjectCardSprite gocs = getTopGOCSprite();
			if( gocs != null ){
				if( !MonsterInfo.checkMonsterFullDL( gocs.getGameObject().getMonster().getMonsterId() ) ){
					showBtn( GACHA_BTN_FULL_DL, GACHA_RESULT_BTN_FULL_DL_POS );
					isfullDLFinish = false;
				}else{
					isfullDLFinish = true;
				}
			}
			
		}else{
			showBtn( GACHA_BTN_OK , GACHA_RESULT_BTN_SINGLE_POS );
			
			showGachaGetParamSprite();
			
		}
		
		// In the tutorial this may leave for the main menu right away.
		tutorialGachaFinish();
	}
	
	public void showGachaGetParamSprite()
	{
		float moveTime = 0.25f;
		
		gachaGetParamSprite.setVisible( true );
		gachaGetParamSprite.setOpacity( 0 );
		
		CGPoint tarPos = gachaGetParamSprite.getPosition();
		CGPoint orgPos = gachaGetParamSprite.getOriginalPosition();
		// The summary starts 20 below its original position with opacity 0, then moves to its
		// placed position while fading in over 0.25 s.
		gachaGetParamSprite.setPosition( orgPos.x, orgPos.y - 20, true );
		CCMoveTo moveTo = CCMoveTo.action( moveTime, tarPos );
		CCFadeIn fadeIn = CCFadeIn.action( moveTime );
		CCSpawn spawn = CCSpawn.actions( moveTo , fadeIn );
		gachaGetParamSprite.runAction( spawn );
	}
	
	public GameObjectCardSprite checkTouchGocSpriteList( CGPoint _myPoint )
	{
		// Returns the card nearest the touch, or null when none counts as hit.
		return (GameObjectCardSprite)CCSpriteEx.checkTouchNearSprite(_myPoint, gocSpriteList );
	}
	
	public void goToGachaListWithActGachaAni(){
		// Runs once per result thanks to the flag. The pages are refreshed first so they show
		// UserData as updated by receiver. The scene stays in result mode until
		// goToGachaListWithActGachaAniEnd, so endGachaGet clears the faded sprites then.
		if( !isGachaGetEndAni )
		{
			isGachaGetEndAni = true;
			
			resultMenu.setVisible(false);
			
			refreshGachaSlidePageSprite();
			forceUpdateGachaSlidePage();
			
			
			float moveTime=1.0f;
			
		
			// Cards and summary fade out over a quarter of the panel's 1 s bounce back to its home
			// position, while the pages fade in.
			fadeOutGachaEffSprite( moveTime / 4 );
			
			CCMoveTo moveTo = CCMoveTo.action(moveTime, initGachaParamSpritePos );
			CCEaseBounceOut easeBound = CCEaseBounceOut.action(moveTo);
			CCCallFunc func = CCCallFunc.action(this, "goToGachaListWithActGachaAniEnd");
			CCSequence seqTo = CCSequence.actions(easeBound, func);
			gachaParamSprite.runAction(seqTo);

			gachaSlidePageSprite.setVisible(true);
			gachaSlidePageSprite.setOpacity( 0 );
			CCEaseOut easeOut = CCEaseOut.action( CCFadeIn.action(moveTime), 2.0f );
			gachaSlidePageSprite.runAction( easeOut );
		}
	}
	
	public void goToGachaListWithActGachaAniEnd(){
		// The lock is released only after the list mode is entered.
		goToGachaList();
		isGachaGetEndAni = false;
	}
	
	public void fadeOutGachaEffSprite( float _duration ){
		// Only attached, visible cards lose their card animation and fade.
		removeOtherAni();
		
		for( GameObjectCardSprite gocs: gocSpriteList ){
			if( gocs.getParent() != null && gocs.getVisible() ){
				gocs.removeCardAni();
				fadeOutAction(gocs, _duration);
			}
		}
		
		if( gachaGetParamSprite != null ){
			fadeOutAction(gachaGetParamSprite, _duration);
		}
	}
	
	public void fadeOutAction( CCSpriteEx _fadeSprite, float _duration ){
		CGPoint fadePos = _fadeSprite.getPosition();
		// The sprite sinks 20 below its current position while fading over the same duration.
		CCMoveTo moveTo = CCMoveTo.action( _duration, CGPoint.ccp( fadePos.x, fadePos.y - 20 ) );
		CCFadeOut fadeOut = CCFadeOut.action( _duration );
		CCSpawn spawn = CCSpawn.actions( moveTo, fadeOut );
		_fadeSprite.runAction( spawn );
	}
	
	public void openGachaMonStatusPopUp( GameObjectCardSprite _gocs, CGPoint _initPos )
	{
		if( _gocs != null ){
			// The popup opens from the given point and calls monStatusPopUpClose when closed.
			GameManager.getInstance ().popMonSPopUpNoAct(
					_gocs.getGameObject().isNewMonster(), 
					_gocs.getGameObject().getMonster(),
					_initPos, 
					this, 
					"monStatusPopUpClose"
					);
		}
	}
	
	public void monStatusPopUpClose(){
		// For a single draw, the card is rebuilt when its monster became fully downloaded.
		if( !isPlayMulti ){
			GameObjectCardSprite gocs = getTopGOCSprite();
			if( gocs != null ){
				if( MonsterInfo.checkMonsterFullDL( gocs.getGameObject().getMonster().getMonsterId() ) ){
				
					refreshGameObjectCardSprite();
					
				}
			}
		}
	}
	
	
	//チュートリアル
	public void initTutorialGachaList()
	{
		// The flag value passed depends on which tutorial is running. When the check does not open
		// an NPC, the touch layer is set at once; otherwise it is set by the callback.
		if( isGachaTutorial ){
			int svTutorialFlg;
			if( isGachaTutorial1 ){
				svTutorialFlg = 2;
			}else{
				svTutorialFlg = 8192;
			}
			
			if( !TutorialInfo.checkCondSvTutorialFlgAndOpenNpc( svTutorialFlg, this, "setGachaListTutorialTouchLayer") ){
				setGachaListTutorialTouchLayer();
			}
		}
	}
	
	public void setGachaListTutorialTouchLayer()
	{
		GameManager gm = GameManager.getInstance();
		// The layer is picked by the button count the panel got from viewGachaListBtn. Other
		// counts set none.
		if( gachaParamSprite.getBtnCnt() == 1 ){
			gm.setTutorialTouchLayer( 5 );		
		}else if( gachaParamSprite.getBtnCnt() == 2 ){
			gm.setTutorialTouchLayer( 6 );	
		}
	}
	
	public void removeGachaListTutorialTouchLayer()
	{
		if( isGachaTutorial ){
			GameManager.getInstance().removeTutorialTouchLayer();
		}
	}
	
	public void tutorialGachaFinish()
	{
		// When the check opens no NPC, the tutorial leaves for the main menu at once.
		if( isGachaTutorial ){
			GameManager gm = GameManager.getInstance();
		
			int svTutorialFlg;
			if( isGachaTutorial1 ){
				svTutorialFlg = 4;
			}else{
				svTutorialFlg = 16384;
			}
			
			if( !TutorialInfo.checkCondSvTutorialFlgAndOpenNpc( svTutorialFlg, null, null ) ){
				gm.goToMainMenuScene();
			}
		}
	}
	
	public void tutorialGachaGoToMain()
	{
		if( isGachaTutorial ){
			GameManager.getInstance().goToMainMenuScene();
		}
	}
	
	/*******************************
	 * GETTER SETTER
	 *******************************/
	public boolean isChargeMax() {
		return isChargeMax;
	}

	/**
	 * Setter for the charge-max flag that goToGachaAction also writes.
	 */
	public void setChargeMax(boolean isChargeMax) {
		this.isChargeMax = isChargeMax;
	}
}
