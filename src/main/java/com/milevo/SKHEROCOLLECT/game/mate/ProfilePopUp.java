/*
 * Shows another player's profile as a popup, built either from a Mate already held locally or from
 * a profile fetched from the server by sno. openInitProcess checks the parameters and either
 * builds the view at once or posts a request whose reply reaches receiver, which then builds it
 * through initProfileParam. Which buttons are visible is recomputed from the mate's state by
 * viewChangeFromMateState, both at build time and after every favorite change or child popup
 * callback. Input stays disabled until the view is built and the black fade-in overlay has been
 * removed.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonSimpleStatusSprite;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestMateRegFavorite;
import com.milevo.SKHEROCOLLECT.http.req.RequestMateUnRegFavorite;
import com.milevo.SKHEROCOLLECT.http.req.RequestProfile;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import java.util.ArrayList;

import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

public class ProfilePopUp extends BasePopUp
{
	// System(Engine) Z
	static public final int          PROFILEPOPUP_S_Z_BG          				= 0;
	static public final int          PROFILEPOPUP_S_Z_TITLE       				= 1;
	static public final int          PROFILEPOPUP_S_Z_PROFILE     				= 2;
	static public final int          PROFILEPOPUP_S_Z_LEADER_TITLE				= 3;
	static public final int          PROFILEPOPUP_S_Z_MONSTATUS					= 4;
	/**
	 * The menu sits above every other part; only the fade overlay added in startFadeOut uses a
	 * higher z.
	 */
	static public final int          PROFILEPOPUP_S_Z_BTN						= 5;
	
	// Res Type
	static public final int		PROFILE_BTN_GUTS		= 0;
	static public final int		PROFILE_BTN_MSGBOAD		= 1;
	static public final int		PROFILE_BTN_TRADE		= 2;
	static public final int		PROFILE_BTN_PRESENT		= 3;
	static public final int		PROFILE_BTN_FAVREG		= 4;
	static public final int		PROFILE_BTN_FAVUNREG	= 5;
	static public final int		PROFILE_BTN_LOG			= 6;
	static public final int		PROFILE_BTN_PROP		= 7;
	static public final int		PROFILE_BTN_PROPCANCEL	= 8;
	static public final int		PROFILE_BTN_REPLY		= 9;
	static public final int		PROFILE_BTN_DISSOLVE	= 10;
	/**
	 * Count of button types: it sizes the creation loop and hiddenAllProfileBtn, and must match
	 * PROFILE_BTN_RES_LIST and the fixed eleven-argument CCMenu.menu call in initProfileParam.
	 */
	static public final int		PROFILE_BTN_MAX			= 11;
	
	/**
	 * Indexed by button type, so entry order must follow the PROFILE_BTN_ constants above.
	 */
	static public final String[] PROFILE_BTN_RES_LIST = {
			"sample_o_prof01_nbtn.png",	// PROFILE_BTN_GUTS			
			"sample_o_prof02_nbtn.png",	// PROFILE_BTN_MSGBOAD	
			"sample_o_prof03_nbtn.png",	// PROFILE_BTN_TRADE	
			"sample_o_prof04_nbtn.png",	// PROFILE_BTN_PRESENT
			"sample_o_prof05_nbtn.png",	// PROFILE_BTN_FAVREG	
			"sample_o_prof12_nbtn.png",	// PROFILE_BTN_FAVUNREG
			"sample_o_prof06_nbtn.png",	// PROFILE_BTN_LOG 	
			"sample_o_prof09_nbtn.png",	// PROFILE_BTN_PROP		
			"sample_o_prof10_nbtn.png",	// PROFILE_BTN_PROPCANCEL
			"sample_o_prof11_nbtn.png",	// PROFILE_BTN_REPLY	
			"sample_o_prof07_nbtn.png"	// PROFILE_BTN_DISSOLVE 
	}; 

	/**
	 * Indexed by layout slot, not by button type: slot 1 is shared by the two favorite buttons and
	 * slot 7 by PROP, PROPCANCEL and REPLY, of which viewChangeFromMateState shows at most one.
	 */
	static public final float[][] PROFILE_BTN_POS = { 
		{  160.0f, 127.0f },	// PROFILE_BTN_GUTS
		{   58.0f,  75.0f },	// PROFILE_BTN_FAVREG / PROFILE_BTN_FAVUNREG
		{  160.0f,  75.0f },	// PROFILE_BTN_PRESENT
		{  262.0f,  75.0f },	// PROFILE_BTN_DISSOLVE
		{   58.0f,  28.0f },	// PROFILE_BTN_MSGBOAD
		{  160.0f,  28.0f },	// PROFILE_BTN_TRADE
		{  262.0f,  28.0f },	// PROFILE_BTN_LOG 
		{  160.0f,  80.0f }		// PROFILE_BTN_PROP / PROFILE_BTN_PROPCANCEL / PROFILE_BTN_REPLY
	};

	/**
	 * Takes a slot index, e.g. profleBtnPos(4) gives (58, 28) for the message board button; a
	 * button type above 7, such as PROFILE_BTN_DISSOLVE, would run past the eight rows.
	 */
	static public CGPoint profleBtnPos(int _btnType)
	{
		return CGPoint.ccp(PROFILE_BTN_POS[_btnType][0], PROFILE_BTN_POS[_btnType][1]);
	}
	
	
	/********************************************************************************************
	 * 									Variable
	 *******************************************************************************************/ 
	private CommonBgSprite   fadeSprite;
	/**
	 * Identifier of the profiled player; filled from profileMate in openInitProcess when only a
	 * mate was given, then used by the log button.
	 */
	private String           sno;
	/**
	 * Null until known: either passed in, or built from the server reply in receiver.
	 */
	private Mate             profileMate;
	/**
	 * Set once by initProfileParam; gates isBtnEnable and the under-layer restore in
	 * prevRemoveListProcess.
	 */
	private boolean          isInitProfileParam;
	
	/**
	 * Optional callback run through SNGUtil.performSelector after each state or favorite change;
	 * skipped unless both target and selector name are non-null.
	 */
	private Object mateStateChangeTar;
	private String mateStateChangeSel;
	
	private CCSpriteEx         bgSprite;
	private CCSpriteEx         titleSprite;
	private ProfileSprite      profileSprite;
	private CCSpriteEx		   leaderTitleSprite;
	private MonSimpleStatusSprite monStatusSprite;	
	/**
	 * Holds all eleven buttons, each tagged with its button type so getProfileBtn can find it.
	 */
	private CCMenu             profileMenu;
	
	/**
	 * Looks the mate up in the user's own mate data; if that lookup yields null, openInitProcess
	 * fetches the profile from the server instead.
	 */
	static public ProfilePopUp nodeWithSno(String _sno, Object _mscTar, String _mscSel)
	{
		UserData uData = UserData.getInstance();
		Mate	 tempMate = uData.getMyMateData().getMateFromAllState(_sno);
		return ProfilePopUp.nodeWithProfParam(_sno, tempMate, _mscTar, _mscSel);
	}
	
	static public ProfilePopUp nodeWithMate(Mate _mate, Object _mscTar, String _mscSel)
	{
		return ProfilePopUp.nodeWithProfParam(null, _mate, _mscTar, _mscSel);
	}

	static public ProfilePopUp nodeWithProfParam(String _sno, Mate _mate, Object _mscTar, String _mscSel)
	{
		ProfilePopUp retNode = new ProfilePopUp();
		retNode.initWithProfParam(_sno, _mate, _mscTar, _mscSel);
		return retNode;
	}
	
	/**
	 * Only stores parameters and clears view references; no sprite exists until initProfileParam
	 * runs from openInitProcess or receiver.
	 */
	public void initWithProfParam(String _sno, Mate _mate, Object _mscTar, String _mscSel)
	{
		this.sno = _sno;
		this.profileMate = _mate;
		this.mateStateChangeTar = _mscTar;
		this.mateStateChangeSel = _mscSel;
		this.fadeSprite = null;
		this.isInitProfileParam = false;
		
		bgSprite         = null;
		titleSprite      = null;
		profileSprite    = null;
		leaderTitleSprite= null;
		monStatusSprite  = null;
	}

	/********************************************************************************************
	 * 								Other Function
	 *******************************************************************************************/ 
	
	@Override
	public void openInitProcess() {
		// With neither sno nor mate there is nothing to show, so an error dialog is shown and the
		// popup closes.
		if( sno == null && profileMate == null )				// Create Param ERROR sno
		{			
			openCloseConError();
		}
		else
		{
			// A mate alone is enough; its sno is copied so later calls such as the log button have
			// it.
			if( sno == null && profileMate != null )			// Use now data
			{
				sno = profileMate.getSno();
			}
			else if( sno != null && profileMate != null )		// Sno <-> Mate check
			{
				// Both given but naming different players is rejected rather than trusting either
				// one.
				if( sno.equals(profileMate.getSno()) == false)	// Sno != Mate Sno Error Close
				{				
					SNGUtil.logD(" Profile Open ERROR invalid parameter sno=%s != mateSno=%s ", sno, profileMate.getSno());					
					openCloseConError();
					return;
				}
			}
			
			// No local data: post a profile request and wait for receiver to build the view.
			if( profileMate == null )	// Send Packet
			{
				try
				{
					RequestProfile request = new RequestProfile(sno);
					request.postRequest();
					
					// Connecting indicator; receiver's pushConnecting call pairs with it when the
					// reply arrives.
					GameManager.getInstance().popConnecting();
				}
				catch (Exception e) 
				{
					openCloseConError();
				}
			}
			else					// Now Mate Data
			{
				initProfileParam();
			}			
		}		
	}
	
	@Override
	public void updateProcess(float dt) {
		
	}
	
	@Override
	public void prevRemoveListProcess()
	{
		// Only undo the under-layer hiding if initProfileParam actually did it.
		if( isInitProfileParam )
		{
			GameManager.getInstance().setUnderLayerVisible(this, true);
		}
	}
	
	public void initProfileParam()
	{
		// Guard so the sprites and menu are created at most once even if called again.
		if( isInitProfileParam == false )
		{
			isInitProfileParam = true;
			GameManager gm = GameManager.getInstance();
			
			// Hides the layer below and adds a header back button wired to onClickBack.
			gm.setUnderLayerVisible(this, false);
			gm.createHeaderBackToPopUp(this, this, "onClickBack");
			
			// bg Sprite 
			bgSprite = CCSpriteEx.sprite("sample_o_prof_bg.png", true);
			bgSprite.setPosition(GameConst.CGPointCenter, true);
			addChild(bgSprite, PROFILEPOPUP_S_Z_BG);
			
			// ProfileTitle Sprite
			titleSprite = CCSpriteEx.sprite("sample_o_prof_01.png", true);
			titleSprite.setPosition(160.0f, 460.0f, true);
			addChild(titleSprite, PROFILEPOPUP_S_Z_TITLE);
			
			// Profile Data Sprite
			this.profileSprite = ProfileSprite.nodeWithMate(this.profileMate, true);
			this.profileSprite.setPosition(160.0f, 362.0f, true);
			addChild(this.profileSprite, PROFILEPOPUP_S_Z_PROFILE);
			
			// LeaderTitle Sprite
			leaderTitleSprite = CCSpriteEx.sprite("sample_o_prof_04.png", true);
			leaderTitleSprite.setPosition(160.0f, 269.0f, true);
			addChild(leaderTitleSprite, PROFILEPOPUP_S_Z_LEADER_TITLE);
			
			// Simple Mon Status
			monStatusSprite = MonSimpleStatusSprite.nodeWithMonster(this.profileMate.getLeaderMonster(),0,true);
			monStatusSprite.setPosition(160.0f, 206.0f, true);
			addChild(monStatusSprite, PROFILEPOPUP_S_Z_MONSTATUS);
			monStatusSprite.useTouchCnt();			
			
		    // Menu Setting
			ArrayList< CCMenuItem > tempBtnList = new ArrayList< CCMenuItem >();
		    // Creates one button per type, with the pressed image name derived from the normal one
		    // and the tag set to the type index.
		    for( int i=0; i<PROFILE_BTN_MAX; ++i )
			{
		    	String resFileName = String.format("%s", PROFILE_BTN_RES_LIST[i]);
		    	
		    	CCMenuItemImageEx btn = CCMenuItemImageEx.item(resFileName, GameManager.getPushBtnName(resFileName), null, this, "onClickProfile", true);
		    	btn.setTag(i);				    	
		    	tempBtnList.add(btn);
		    }	
		    // Exactly eleven fixed arguments, so adding or removing a button type needs this call
		    // changed too.
		    profileMenu = CCMenu.menu(tempBtnList.get(0), tempBtnList.get(1), tempBtnList.get(2), tempBtnList.get(3),
		    		                  tempBtnList.get(4), tempBtnList.get(5), tempBtnList.get(6), tempBtnList.get(7),
		    		                  tempBtnList.get(8), tempBtnList.get(9), tempBtnList.get(10));
			addCCMenu( profileMenu, "profileMenu", PROFILEPOPUP_S_Z_BTN);
						
			// Buttons must exist before their visibility is set; the fade starts last so input
			// stays blocked until it finishes.
			viewChangeFromMateState();
			startFadeOut();
		}
	}
	
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode,	JSONObject _recvData, Exception _cause) 
	{
		switch( _msgid )
		{
		// A reply that reads correctly but is not a game player still closes the popup with an
		// error.
		case Protocol.MSGID_REQ_PROFILE:					// 프로필 요청						
			{
				// Called before checking the result, on success and failure alike, to pair with
				// the popConnecting made when the request was posted.
				GameManager.getInstance().pushConnecting();
				if( HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) )
				{
					profileMate = Mate.createWithRecvData(_recvData);
					if( profileMate.isGamePlayer() == true )
					{
						initProfileParam();
					}
					else
					{
						openCloseConError();
					}
				}
				else
				{
					openCloseConError();
				}
			}
			break;
		case Protocol.MSGID_REQ_MATE_REG_FAVORITE:				// 즐겨찾기 등록
			{
				GameManager.getInstance().pushConnecting();
				if( HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) )
				{
					// A missing field defaults to 3, which falls into the failure message branch.
					int regFavoriteResult = _recvData.optInt("regFavoriteResult", 3);
					String msg;	
					
					// Codes 0 and 1 both mark the mate as favorite locally; only the message
					// differs.
					if( regFavoriteResult == 0 )	// 성공적으로 요청처리가 되었습니다.
					{
						UserData.getInstance().updateMateFavoriteReg(profileMate, true);
						msg = String.format("%s님을 즐겨찾기에 등록했습니다.", profileMate.getPlayerName());
					}
					else if( regFavoriteResult == 1)	// 이미 등록된 경우
					{
						UserData.getInstance().updateMateFavoriteReg(profileMate, true);
						msg = String.format("%s님은 이미 즐겨찾기에 등록되었습니다.", profileMate.getPlayerName());
					}
					else if( regFavoriteResult == 2)  // 상대방에서 삭제 요청일 경우
					{						
						// Code 2 passes the mate to updateMateStateChangeRes with 0 instead of
						// changing the favorite flag.
						UserData.getInstance().updateMateStateChangeRes(0, profileMate, null );
						msg = "상대의 친구 목록에서 제외되었기 때문에 즐겨찾기에 등록하지 못했습니다.";
					}
					else
					{
						msg = "즐겨찾기 등록에 실패했습니다.";
					}
					
					requestMateChangeFavoriteEnd("즐겨찾기에 등록", msg);
				}
				else
				{
					// Unlike a failed profile request, a failed favorite request shows the error
					// but leaves the popup open.
					GameManager.getInstance().popConError(_cause);
				}
			}
			break;			
		case Protocol.MSGID_REQ_MATE_UNREG_FAVORITE:				// 즐겨찾기 해제
			{
				GameManager.getInstance().pushConnecting();
				if( HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) )
				{
					// Same result codes and default as registration, with the favorite flag
					// cleared instead of set.
					int unRegFavoriteResult = _recvData.optInt("unRegFavoriteResult", 3);
					String msg;	
					if( unRegFavoriteResult == 0 )		// 성공적으로 요청처리가 되었습니다.
					{
						UserData.getInstance().updateMateFavoriteReg(profileMate, false);
						msg = String.format("%s님을 즐겨찾기에서 해제했습니다.", profileMate.getPlayerName());
					}
					else if( unRegFavoriteResult == 1)	// 이미 해제된 경우
					{
						UserData.getInstance().updateMateFavoriteReg(profileMate, false);
						msg = String.format("%s님은 이미 즐겨찾기에서 해제되었습니다.", profileMate.getPlayerName());
					}
					else if( unRegFavoriteResult == 2 )  // 상대방에서 삭제 요청일 경우
					{						
						UserData.getInstance().updateMateStateChangeRes(0, profileMate, null );
						msg = "상대의 친구 목록에서 제외되었기 때문에 즐겨찾기를 해제하지 못했습니다.";
					}
					else
					{
						msg = "즐겨찾기 해제에 실패했습니다.";		// 실패했습니다.
					}
					
					requestMateChangeFavoriteEnd("즐겨찾기 해제", msg);
				}
				else
				{
					GameManager.getInstance().popConError(_cause);
				}
			}
			break;
		}		
	}

	@Override
	public void popPopupNotice(BasePopUp _popup) {}

	/********************************************************************************************
	 * 								Touches Delegate Function
	 *******************************************************************************************/ 
	@Override
	public boolean ccTouchesBegan(MotionEvent _mEvent)
	{		
		// Touches are swallowed only while input is enabled, which also guarantees monStatusSprite
		// has been created.
		if( isBtnEnable() == false )
		{
			return false;
		}
		
		CGPoint touchLocation = SNGUtil.getGLLocation(_mEvent);
		monStatusSprite.touchBegan(touchLocation);
		return true;
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent _mEvent)
	{
		if( isBtnEnable() == false )
		{
			return false;
		}
		
		CGPoint touchLocation = SNGUtil.getGLLocation(_mEvent);
		monStatusSprite.touchMoved(touchLocation);
		return true;
	}
	@Override
	public boolean ccTouchesEnded(MotionEvent _mEvent)
	{
		if( isBtnEnable() == false )
		{
			return false;
		}	
		
		return true;
	}
	
	/********************************************************************************************
	 * 								Button Event Function
	 *******************************************************************************************/ 
	public void onClickBack(Object pSender)
	{
		// isBtnDone is held true while closeSelf runs and reset afterwards, the same pattern
		// onClickProfile uses.
		if( isBtnEnable() )
		{
			isBtnDone = true;
			closeSelf();
			isBtnDone = false;			
		}
	}	
	public void onClickProfile(Object pSender)
	{
		if( isBtnEnable() == false )
		{
			return;
		}
		
		isBtnDone = true;
		
		CCMenuItem curBtn = (CCMenuItem)pSender;
		// The tag is the button type set in initProfileParam.
		switch( curBtn.getTag() )
		{
		case PROFILE_BTN_GUTS:
			{
				// Child popups get this popup and "profileMateStateChange" as callback so buttons
				// are redrawn after they change the mate.
				GutsPopUp gutsPopUp = GutsPopUp.nodeWithMate(profileMate, null, this, "profileMateStateChange");
				GameManager.getInstance().popLayerNoSamePop(gutsPopUp);					
			}
			break;
		case PROFILE_BTN_MSGBOAD:
			SNGUtil.logD("  onClickProfile MSG BOAD !!");
			break;
		case PROFILE_BTN_TRADE:
			SNGUtil.logD("  onClickProfile TRADE !!");
			break;
		case PROFILE_BTN_PRESENT:
			SNGUtil.logD("  onClickProfile PRESESNT !!");
			break;
		case PROFILE_BTN_FAVREG:
			{
				requestMateChangeFavorite(true);
			}
			break;
		case PROFILE_BTN_FAVUNREG:
			{
				requestMateChangeFavorite(false);
			}			
			break;
		case PROFILE_BTN_LOG:
			{
		    	// Relies on sno, which openInitProcess fills even when the popup was created from
		    	// a mate.
		    	GameManager.getInstance().popYourPlayerDataDetail(this.sno);
			}
			break;
		case PROFILE_BTN_REPLY:
		case PROFILE_BTN_DISSOLVE:
		case PROFILE_BTN_PROPCANCEL:
			{
				// Three buttons share one popup class; DISSOLVE is the default type and the tag
				// picks the other two.
				int mscType = MateStateChangePopUp.MSCPOPUP_TYPE_DISSOLVE;
				if( curBtn.getTag() == PROFILE_BTN_PROPCANCEL )
				{
					mscType = MateStateChangePopUp.MSCPOPUP_TYPE_PROP_CANCEL;					
				}
				else if( curBtn.getTag() == PROFILE_BTN_REPLY )
				{
					mscType = MateStateChangePopUp.MSCPOPUP_TYPE_PROP_REPLAY;
				}
				
				MateStateChangePopUp mscPopUp = MateStateChangePopUp.nodeWithMate( mscType, profileMate, this, "profileMateStateChange" );
				GameManager.getInstance().popLayerNoSamePop(mscPopUp);
			}			
			break;		
		case PROFILE_BTN_PROP:
			{
				MatePropPopUp mpPopUp = MatePropPopUp.nodeWithMate(profileMate, this, "profileMateStateChange");
				GameManager.getInstance().popLayerNoSamePop(mpPopUp);					
			}
			break;
		default:
			break;
		}
		isBtnDone = false;
	}
	
	
	
	/********************************************************************************************
	 * 								Common Function
	 *******************************************************************************************/ 	
	@Override
	public boolean isBtnEnable() {
		// Input is enabled only when the base class allows it, the view is built and no fade
		// overlay remains.
		return (super.isBtnEnable() && fadeSprite == null && isInitProfileParam == true );	 
	}
	
	public void openCloseConError()
	{
		// Shows the connection error dialog, which calls closeSelf on this popup afterwards.
		GameManager.getInstance().popConError(this,"closeSelf");
	}
	
	public void startFadeOut()
	{
		// Any earlier overlay is removed first so only one fade runs, then a fully opaque black
		// sprite covers the view.
		removeFadeSprite();
		fadeSprite = CommonBgSprite.nodeWithBlack(false);
		fadeSprite.setOpacity(255);
		// This z is far above the 0 to 5 used by the other children, so the overlay covers them
		// all.
		addChild(fadeSprite, 2130706432);
		
		// Fades out over 0.5 seconds with ease-out rate 2, then calls endFadeOut, which clears
		// fadeSprite and so re-enables input.
		CCEaseOut actionEase = CCEaseOut.action(CCFadeOut.action(0.5f), 2);
		CCCallFunc actionFunc = CCCallFunc.action(this, "endFadeOut");		
		CCSequence seqTo = CCSequence.actions(actionEase, actionFunc);
		
		fadeSprite.runAction(seqTo);
	}
	
	public void endFadeOut()
	{
		removeFadeSprite();
	}
	
	public void removeFadeSprite()
	{
		if( fadeSprite != null )
		{
			// Stopping actions first keeps the pending endFadeOut callback from running after an
			// early removal.
			fadeSprite.stopAllActions();
			removeChild(fadeSprite, true);
			fadeSprite = null;
		}			
	}
	
	public CCMenuItemImageEx getProfileBtn(int _headerBtn)
	{
		// Looks the button up by its type tag; hiddenAllProfileBtn checks the result for null.
		CCMenuItemImageEx btn = (CCMenuItemImageEx)profileMenu.getChildByTag(_headerBtn);
		return btn;
	}
	
	public void hiddenAllProfileBtn()
	{
		for( int i=0; i<PROFILE_BTN_MAX; ++i )
	    {
			CCMenuItemImageEx btn = getProfileBtn(i);
			if( btn != null )
			{
				btn.setVisible(false);
			}			
	    }
	}
	
	public void viewChangeFromMateState()
	{
		// Starts from all hidden, then always shows message board, trade and log in the bottom row
		// (slots 4 to 6).
		hiddenAllProfileBtn();		
		
		CCMenuItemImageEx msgBoadBtn = getProfileBtn(PROFILE_BTN_MSGBOAD);
		CCMenuItemImageEx tradeBtn   = getProfileBtn(PROFILE_BTN_TRADE);
		CCMenuItemImageEx logBtn     = getProfileBtn(PROFILE_BTN_LOG);
		
		msgBoadBtn.setPosition(profleBtnPos(4), true);
		tradeBtn.setPosition(profleBtnPos(5), true);
		logBtn.setPosition(profleBtnPos(6), true);
		
		msgBoadBtn.setVisible(true);
		tradeBtn.setVisible(true);
		logBtn.setVisible(true);
		
		// States 0, 1 and 2 each add one button at slot 7; state 3 adds guts, present, dissolve
		// and a favorite button; any other value leaves only the bottom row.
		int nowMateState = profileMate.getMateState();
		if( nowMateState == 0 )
		{
			CCMenuItemImageEx propBtn    = getProfileBtn(PROFILE_BTN_PROP);
			
			propBtn.setPosition(profleBtnPos(7), true);
			propBtn.setVisible(true);
		}
		else if( nowMateState == 1 )
		{
			CCMenuItemImageEx propCancelBtn = getProfileBtn(PROFILE_BTN_PROPCANCEL);
			
			propCancelBtn.setPosition(profleBtnPos(7), true);
			propCancelBtn.setVisible(true);
		}
		else if( nowMateState == 2 )
		{
			CCMenuItemImageEx replyBtn = getProfileBtn(PROFILE_BTN_REPLY);
			
			replyBtn.setPosition(profleBtnPos(7), true);
			replyBtn.setVisible(true);
		}
		else if( nowMateState == 3 )
		{
			CCMenuItemImageEx gutsBtn      = getProfileBtn(PROFILE_BTN_GUTS);
			CCMenuItemImageEx presentBtn   = getProfileBtn(PROFILE_BTN_PRESENT);
			CCMenuItemImageEx dissolveBtn  = getProfileBtn(PROFILE_BTN_DISSOLVE);
			
			gutsBtn.setPosition(profleBtnPos(0), true);
			presentBtn.setPosition(profleBtnPos(2), true);
			dissolveBtn.setPosition(profleBtnPos(3), true);
			
			gutsBtn.setVisible(true);
			presentBtn.setVisible(true);
			dissolveBtn.setVisible(true);
			
			// For example, a favorite mate in state 3 shows FAVUNREG at (58, 75) in place of
			// FAVREG.
			int btnTag = PROFILE_BTN_FAVREG;
			if( profileMate.isFavorite() )
			{
				btnTag = PROFILE_BTN_FAVUNREG;
			}

			CCMenuItemImageEx favBtn = getProfileBtn(btnTag);
			favBtn.setPosition(profleBtnPos(1), true);
			favBtn.setVisible(true);
		}
	}	
	
	
	public boolean requestMateChangeFavorite(boolean _isReg)
	{
		// Returns false without any dialog when there is no mate or it is not a game player.
		if( profileMate == null || profileMate.isGamePlayer() == false )
		{
			return false;
		}			
		String msg = "";
		
		// A non-mate gets a dialog and falls through to the final false.
		if( profileMate.checkMate() == false )
		{
			msg = "친구가 아니므로 즐겨찾기에 등록하지 못했습니다.";
			GameManager.getInstance().popMsgDialogOk("", msg, null, null);
		}
		else
		{
			if( _isReg )
			{
				// Registering an existing favorite, or unregistering a non-favorite, is refused
				// locally with a dialog and no request.
				if( profileMate.isFavorite() )
				{
					msg = "이미 즐겨찾기에 등록했습니다.";
					GameManager.getInstance().popMsgDialogOk("", msg, null, null);
					
					return false;
				}
			}
			else
			{
				if( profileMate.isFavorite() == false )
				{
					msg = "즐겨찾기에 등록된 친구가 아닙니다.";
					GameManager.getInstance().popMsgDialogOk("", msg, null, null);
					
					return false;
				}
			}
			
			// Returns true only when a request was posted; a posting exception shows an error and
			// returns false.
			if( _isReg )
			{
				try 
				{
					RequestMateRegFavorite request = new RequestMateRegFavorite(profileMate.getSno());
					request.postRequest();
					GameManager.getInstance().popConnecting();
					
					return true;					
				} 
				catch (Exception e)
				{
					GameManager.getInstance().popConError(e);
				}
			}
			else
			{
				try
				{
					RequestMateUnRegFavorite request = new RequestMateUnRegFavorite(profileMate.getSno());
					request.postRequest();
					GameManager.getInstance().popConnecting();
					
					return true;					
				}
				catch (Exception e)
				{
					GameManager.getInstance().popConError(e);
				}
			}			
		}
		return false;
	}
	
	public void requestMateChangeFavoriteEnd(String _title, String _msg)
	{
		// Shows the result, then redraws buttons and the favorite mark from
		// profileMate.isFavorite() as read after receiver's update call.
		GameManager.getInstance().popMsgDialogOk(_title, _msg, null, null);
		
		profileMateStateChange();
		profileSprite.changeViewFavoriteSprite(profileMate.isFavorite());		
	}
	
	public void profileMateStateChange()
	{
		// Redraws buttons first, then notifies the caller-supplied target if one was given.
		viewChangeFromMateState();
		if( mateStateChangeTar != null && mateStateChangeSel != null )
		{
			SNGUtil.performSelector(mateStateChangeTar, mateStateChangeSel);
		}
	}

}
