/*
 * Builds and animates one dungeon panel card. initWithDGPanel copies the position, type and clear
 * flag from a DGPanel and picks the background, frame and result-badge images by that clear flag.
 * It layers them with the floor's game-object image at fixed z-orders, scales the card to the
 * stage's panel size, then applies the panel state. Opening runs as a chain: panelOpenDoorAction
 * splits the back texture into two shrinking halves, and panelOpenDoorActionEnd removes them and
 * may play the badge flash through lotEffStart. panelOpenDoorActionEndSelExe then fires the stored
 * callback once.
 */
package com.milevo.SKHEROCOLLECT.game.dungeon;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCScaleToEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.common.CardSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccBlendFunc;

public class DGPanelCardSprite extends CardSprite {
	/**
	 * Additive blending (source weighted by its alpha, destination kept at full weight), so
	 * overlays using it brighten what lies under them; the cursor and the lot flash both use it.
	 */
	public static final ccBlendFunc	BLEND_FUNC = new ccBlendFunc(GL10.GL_SRC_ALPHA, GL11.GL_ONE);
	
	/**
	 * Child z-orders, where a higher value draws on top; the door halves use Integer.MAX_VALUE
	 * instead, so they sit above all of these.
	 */
	public static final int			DGPC_S_Z_BG = 0;
	public static final int			DGPC_S_Z_OBJ = 1;
	public static final int			DGPC_S_Z_FRAME = 2;
	public static final int			DGPC_S_Z_LOT = 3;
	public static final int			DGPC_S_Z_LOT_EFF = 4;
	public static final int			DGPC_S_Z_BACK = 5;
	public static final int			DGPC_S_Z_CUR = 6;
	public static final int			DGPC_S_Z_CLEAR = 7;
	
	private int				dungeonId;
	private int				stageNo;
	
	private short 			panelPosition;
	private byte			panelType;
	
	private boolean			isStageClear;
	
	private CCSpriteEx 		lotSprite;
	private CCSpriteEx 		objSprite;
	
	private CCSpriteEx		clearSprite;
	
	private CCSpriteEx		backRSprite;
	private CCSpriteEx		backLSprite;
	
	private CommonWindowSprite 	curSprite;
	
	/**
	 * Completion target and selector for the door animation; they are held across the animation
	 * and cleared just before being invoked.
	 */
	private Object			doorOpenEndTar;
	private String			doorOpenEndSel;
	
	private CCSpriteEx		lotEffSprite;
	
	
	public DGPanelCardSprite(boolean _isParentScene)
	{
		super(_isParentScene);
	}
	

	public static DGPanelCardSprite nodeWithDGPanel(int _dungeonId, int _stageNo, DGPanel _dGPanel, boolean _isParentScene)
	{
		DGPanelCardSprite pRet = new DGPanelCardSprite(_isParentScene);
		pRet.initWithDGPanel(_dungeonId, _stageNo, _dGPanel);
		return pRet;
	}
	

	public void initWithDGPanel(int _dungeonId, int _stageNo, DGPanel _dGPanel)
	{
		dungeonId = _dungeonId;
		stageNo = _stageNo;
		
		// With a null panel the fields are zeroed and the method returns at the stage check below
		// before any child sprite is made, leaving an empty card.
		if(_dGPanel == null) {
			panelPosition = 0;
			panelType = 0;
			
			isStageClear = false;
		} else {
			panelPosition = _dGPanel.getPanelPosition();
			panelType = _dGPanel.getPanelType();
			
			isStageClear = _dGPanel.isStageClear();
		}
		
		
		// All child references start null, because cursorOn, showClear, lotEffStart and
		// panelOpenDoorAction decide whether to build a sprite from these null checks.
		lotSprite = null;
		objSprite = null;
		
		curSprite = null;
		clearSprite = null;
		
		backRSprite = null;
		backLSprite = null;
		
		doorOpenEndTar = null;
		doorOpenEndSel = null;
		
		lotEffSprite = null;
		
		DGStage dGStage = DungeonInfo.getDGStage(dungeonId);
		if(_dGPanel == null || dGStage == null) return;
		
		// isSmall is derived from the stage dimensions and is passed to every file-name,
		// scale-rate and object-scale helper below.
		this.isSmall = DungeonInfo.getPanelIsSmall(dGStage.getStageWidth(), dGStage.getStageHeight());
		
		// backType becomes 2 when checkEnableStageNoInfinity accepts the stage number, otherwise
		// 1.
		if(DungeonInfo.checkEnableStageNoInfinity(stageNo)) {
			backType = 2;
		} else {
			backType = 1;
		}
		
		
		String bgFileName;
		String frameFileName;
		String lotFileName;
		
		if(isStageClear) {
			bgFileName = "ips_cd_item_bg03.png";
			frameFileName = "ips_cd_item03.png";
			lotFileName = "ips_cd_atari.png";
		} else {
			bgFileName = "ips_cd_item_bg02.png";
			frameFileName = "ips_cd_item02.png";
			lotFileName = "ips_cd_hazure.png";
		}
		
		
		bgSprite = CCSpriteEx.sprite(CardSprite.getCardBgFileName(bgFileName, isSmall), false);
		addChild(bgSprite, DGPC_S_Z_BG);
		
		frameSprite = CCSpriteEx.sprite(CardSprite.getCardFrameFileName(frameFileName, isSmall), false);
		addChild(frameSprite, DGPC_S_Z_FRAME);
		
		// The card size is taken from the background before changeScale runs, so the lot and
		// object offsets below are laid out in these unscaled units.
		setSize(bgSprite.getWidth(), bgSprite.getHeight());
		
		
		lotSprite = CCSpriteEx.sprite(CardSprite.getCardPartsFileName(lotFileName, isSmall), false);
		// The lot badge sits 44 scaled units above the bottom edge; for example, with height 200
		// and scale rate 1, y = -100 + 44 = -56.
		lotSprite.setPosition(0, -1f * (getHeight() / 2) + 44f * CardSprite.getCardScaleRate(isSmall), true);
		addChild(lotSprite, DGPC_S_Z_LOT);
		
		
		DungeonFloorData dgFloorData = DungeonInfo.getDungeonFloorDataFromPanelPosition(dungeonId, panelPosition);
		if(dgFloorData != null) {
			CCTexture2D tex = null;
			
			// Object type 1 always shows the fixed card texture; any other type asks
			// GameObjectInfo for a texture by type, id and count.
			if(dgFloorData.getGameObjectType() == 1) {
				tex = TextureManager.getInstance().createTexture("ips_card.png");
			} else {
				tex = GameObjectInfo.getGOTexture(dgFloorData.getGameObjectType(), dgFloorData.getGameObjectId(), dgFloorData.getGameObjectCnt(), isSmall);
			}
			
			objSprite = CCSpriteEx.sprite(tex, false);
			
			objSprite.setPosition(0, 14f * CardSprite.getCardScaleRate(isSmall), true);
			addChild(objSprite, DGPC_S_Z_OBJ);
			
			CardSprite.cardObjScaleChange(isSmall, objSprite);
		}
		
		
		setBlackFrame();
		
		
		CGSize size = DungeonInfo.getPanelSize(dGStage.getStageWidth(), dGStage.getStageHeight());
		changeScale(size.getWidth(), size.getHeight());
		
		
		// The state is applied last, after every child exists and the scale is set, because the
		// state handlers read getWidth and getHeight and may add more children.
		setPanelStateView(_dGPanel.getPanelState());
	}
	
	
	@Override
	public void changeDisable()
	{
		// After the base disable step, the cursor and clear overlays are set back to white if they
		// exist.
		super.changeDisable();
		
		if(curSprite != null) curSprite.setColor(ColorConst.FONT_COLOR_WHITE);
		if(clearSprite != null) clearSprite.setColor(ColorConst.FONT_COLOR_WHITE);
	}
	
	
	public void setPanelStateView(byte _panelState)
	{
		// State 0 shows the card face down, 1 adds the pulsing cursor, and 2 disables the card and
		// shows the clear mark; any other value falls back to face down.
		if(_panelState == 0)
		{
			setCardReverse();
		}
		else if(_panelState == 1)
		{
			cursorOn();
		}
		else if(_panelState == 2)
		{
			changeDisable();
			showClear();
		}
		else
		{
			setCardReverse();
		}
	}
	
	public void cursorOn()
	{
		// isSelect only tests curSprite, so a repeat call adds no second cursor. The window is
		// built 8 units larger than the card and then scaled to 2 units larger.
		if(!isSelect()) {
			curSprite = CommonWindowSprite.nodePanelCurWindow(getWidth()+8f, getHeight()+8f, false);
			curSprite.changeScale(getWidth()+2f, getHeight()+2f);
			curSprite.setBlendFunc(BLEND_FUNC);
			addChild(curSprite, DGPC_S_Z_CUR);
			
			cursorActionStart();
		}
	}
	
	public void cursorOff()
	{
		// Removing and nulling curSprite makes isSelect return false, so cursorOn can build a
		// fresh cursor later.
		if(isSelect()) {
			removeChild(curSprite, true);
			curSprite = null;
		}
	}
	
	public boolean isSelect()
	{
		return (curSprite != null);
	}
	
	
	public void showClear()
	{
		// The clear mark is created once and reused; later calls only show it again and reset its
		// colour. It is lifted to the top edge less a quarter of its own height and scaled 1.3
		// when small or 2.2 otherwise.
		if(clearSprite == null) {
			clearSprite = CCSpriteEx.sprite("ips_dn_se_pa_05.png", false);
			clearSprite.setPosition(0, getHeight()/2 - clearSprite.getHeight()/4, true);
			
			if(isSmall) clearSprite.setScale(1.3f);
			else clearSprite.setScale(2.2f);
			
			addChild(clearSprite, DGPC_S_Z_CLEAR);
		}
		
		clearSprite.setVisible(true);
		clearSprite.setColor(ColorConst.FONT_COLOR_WHITE);
	}
	
	public void hiddenClear()
	{
		if(clearSprite != null) clearSprite.setVisible(false);
	}
	
	
	public void cursorActionStart()
	{
		if(curSprite != null) {
			// Stopping first keeps a restart from stacking a second pulse. Each cycle fades in
			// with ease-out for 1 s, holds 0.1 s, fades out with ease-in for 1 s and holds 0.1 s,
			// a loop of 2.2 s starting from opacity 0.
			curSprite.stopAllActions();
			
			curSprite.setOpacity(0);
			
			CCFadeTo pFadeTo1 = CCFadeTo.action(1.0f, 255);
			CCEaseOut pEaseOut1 = CCEaseOut.action(pFadeTo1, 2);
			CCDelayTime pDelay1 = CCDelayTime.action(0.1f);
			
			CCFadeTo pFadeTo2 = CCFadeTo.action(1.0f, 0);
			CCEaseIn pEaseIn2 = CCEaseIn.action(pFadeTo2, 2);
			CCDelayTime pDelay2 = CCDelayTime.action(0.1f);
			
			CCSequence pSeq = CCSequence.actions(pEaseOut1, pDelay1, pEaseIn2, pDelay2);
			CCRepeatForever pRep = CCRepeatForever.action(pSeq);
			curSprite.runAction(pRep);
		}
	}

		
	public void updateProcess()
	{
		
	}
	
	
	public void panelOpenDoorAction(Object _endTar, String _endSel)
	{
		// Only a face-down card that still has its back sprite and no door already running can
		// open; anything else returns without touching the callback fields.
		if(!isReverse || backSprite == null || backRSprite != null || backLSprite != null) return;
		
		CCTexture2D tex = backSprite.getTexture();
		CGSize s = tex.getContentSize();
		
		// hw is half the back sprite's width and hh the full texture height; the two rects cut the
		// texture into a left part from 0 to hw and a right part from hw to 2hw.
		float hw = backSprite.getWidth() / 2;
		float hh = s.getHeight();
		
		// Each half is anchored at its outer edge so it shrinks outward like a door.
		backRSprite = CCSpriteEx.sprite(tex, CGRect.make(hw, 0, hw, hh), false);
		backRSprite.setPosition(0 + hw, 0, true);
		backRSprite.setAnchorPoint(1, 0.5F);
		this.addChild(backRSprite, Integer.MAX_VALUE);
		
		backLSprite = CCSpriteEx.sprite(tex, CGRect.make(0, 0, hw, hh), false);
		backLSprite.setPosition(0 - hw, 0, true);
		backLSprite.setAnchorPoint(0, 0.5F);
		this.addChild(backLSprite, Integer.MAX_VALUE);
		
		doorOpenEndTar = _endTar;
		doorOpenEndSel = _endSel;
		
		// The intact back is removed only after both halves are added, so the halves take its
		// place.
		removeBackSprite();
		
		float openDuration = 0.4F;
		openDoorAction(backRSprite, openDuration, null, null);
		// Both halves use the same duration, but only the left half carries the end callback, so
		// panelOpenDoorActionEnd runs once.
		openDoorAction(backLSprite, openDuration, this, "panelOpenDoorActionEnd");
	}
	
	public void panelOpenDoorActionEnd()
	{
		if(backRSprite != null) {
			removeChild(backRSprite, true);
			backRSprite = null;
		}
		if(backLSprite != null) {
			removeChild(backLSprite, true);
			backLSprite = null;
		}
		
		boolean isLotEffExe = false;
		// The lot flash runs only on a cleared stage. If lotEffStart declines, because there is no
		// lot sprite or a flash is already running, the callback runs at once so the caller is
		// still notified.
		if(isStageClear && lotEffStart(this, "panelOpenDoorActionEndSelExe")) {
			isLotEffExe = true;
		}
		
		if(!isLotEffExe) {
			panelOpenDoorActionEndSelExe();
		}
	}
	
	public void panelOpenDoorActionEndSelExe()
	{
		// The fields are cleared before the call, so the callback cannot fire twice even if the
		// invoked code reaches this method again.
		Object t = doorOpenEndTar;
		String s = doorOpenEndSel;
		
		doorOpenEndTar = null;
		doorOpenEndSel = null;
		
		if(t != null && s != null) SNGUtil.performSelector(t, s);
	}
	
	public void openDoorAction(CCSpriteEx _sprite, float _duration, Object _tar, String _sel)
	{
		if(_sprite == null) return;
		
		CCAction pAct = null;
		// Scales x to 0 while keeping the sprite's current y scale, which gives the closing-door
		// squeeze; the callback, when both target and selector are given, is appended after it.
		CCScaleTo pScaleTo = CCScaleToEx.action(_duration, 0, _sprite.getScaleY());
		
		if(_tar != null && _sel != null) {
			CCCallFunc pEndFunc = CCCallFunc.action(_tar, _sel);
			pAct = CCSequence.actions(pScaleTo, pEndFunc);
		}
		else {
			pAct = pScaleTo;
		}
		
		_sprite.runAction(pAct);
	}
	
	
	public boolean lotEffStart(Object _tar, String _sel)
	{
		// On false nothing is scheduled, so the caller must run its own follow-up.
		if(lotSprite == null || lotEffSprite != null) return false;
		
		CCTexture2D tex = lotSprite.getTexture();
		lotEffSprite = CCSpriteEx.sprite(tex, false);
		lotEffSprite.setPosition(lotSprite.getOriginalPosition(), true);
		lotEffSprite.setBlendFunc(BLEND_FUNC);
		addChild(lotEffSprite, DGPC_S_Z_LOT_EFF);
		
		// The additive copy starts at 1.2 and, over 0.5 s, shrinks to 1.0 while fading out. The
		// caller's callback runs before lotEffEnd, so the copy is removed after it.
		lotEffSprite.setScale(1.2f);
		
		float duration = 0.5f;
		
		CCSequence pAct = null;
		CCScaleTo pScaleTo = CCScaleTo.action(duration, 1.0F);
		CCFadeOut pFadeOut = CCFadeOut.action(duration);
		CCSpawn pSpawn = CCSpawn.actions(pScaleTo, pFadeOut);
		
		CCCallFunc pEndFunc1 = null;
		if(_tar != null && _sel != null) pEndFunc1 = CCCallFunc.action(_tar, _sel);
		
		CCCallFunc pEndFunc2 = CCCallFunc.action(this, "lotEffEnd");
		
		if(pEndFunc1 == null) pAct = CCSequence.actions(pSpawn, pEndFunc2);
		else pAct = CCSequence.actions(pSpawn, pEndFunc1, pEndFunc2);
		
		lotEffSprite.runAction(pAct);
		
		return true;
	}
	
	public void lotEffEnd()
	{
		if(lotEffSprite != null) {
			removeChild(lotEffSprite, true);
			lotEffSprite = null;
		}
	}
	
	
	public void panelFadeScaleAction(float _waitDuration, float _duration, int _opacity, float _scaleX, float _scaleY, Object _tar, String _endSel)
	{
		// Cancels any action running on the card node itself. The delay then runs, followed by the
		// eased fade and the scale together, and finally the callback if both target and selector
		// are given.
		stopAllActions();
		
		CCDelayTime pDelay = CCDelayTime.action(_waitDuration);
		CCEaseOut pEaseOut = CCEaseOut.action(CCFadeTo.action(_duration, _opacity), 2);
		CCScaleTo pScaleTo = CCScaleTo.action(_duration, _scaleX, _scaleY);
		CCSpawn pSpawn = CCSpawn.actions(pEaseOut, pScaleTo);
		
		CCAction pAct;
		
		if(_tar != null && _endSel != null) {
			CCCallFunc pEndFunc = CCCallFunc.action(_tar, _endSel);
			
			pAct = CCSequence.actions(pDelay, pSpawn, pEndFunc);
		}
		else {
			pAct = CCSequence.actions(pDelay, pSpawn);
		}
		
		runAction(pAct);
	}
	
	
	public void debugPanelPeep()
	{
		// Debug aid: adds the floor-number label above everything else and makes a face-down back
		// half transparent; every call adds another label.
		DungeonFloorData dgFloorData = DungeonInfo.getDungeonFloorDataFromPanelPosition(dungeonId, panelPosition);
		if(dgFloorData != null) {
			Short floor = dgFloorData.getFloor();
			CCLabelEx pFloorLabel = CCLabelEx.labelWithStringHiraW3(floor.toString(), 14, true);
			addChild(pFloorLabel, Integer.MAX_VALUE);
		}
		
		if(isReverse() && backSprite != null) {
			backSprite.setOpacity(127);
		}
	}
	
	
	public boolean isReverse()
	{
		return isReverse;
	}
	
	
	public int getDungeonId() {
		return dungeonId;
	}

	/**
	 * The setters change only the stored values; the sprites built at init are not rebuilt.
	 */
	public void setDungeonId(int dungeonId) {
		this.dungeonId = dungeonId;
	}

	public int getStageNo() {
		return stageNo;
	}

	public void setStageNo(int stageNo) {
		this.stageNo = stageNo;
	}

	public short getPanelPosition() {
		return panelPosition;
	}

	public void setPanelPosition(short panelPosition) {
		this.panelPosition = panelPosition;
	}

	public byte getPanelType() {
		return panelType;
	}

	public void setPanelType(byte panelType) {
		this.panelType = panelType;
	}

	public boolean isStageClear() {
		return isStageClear;
	}

	public void setStageClear(boolean isStageClear) {
		this.isStageClear = isStageClear;
	}
	
}
