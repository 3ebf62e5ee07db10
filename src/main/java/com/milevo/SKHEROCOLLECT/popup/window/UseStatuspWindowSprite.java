/*
 * A popup window lets the player spread free status points between AP and BP before confirming. It
 * snapshots the stored status points and the maximum AP and BP from UserData as a baseline, and
 * keeps the pending additions in addActionp and addBattlep. Taps (touchEnded) and held presses
 * (updateProcess) both go through one helper that moves points between the free pool and an
 * addition, then refresh the labels. Only nodeWithUserData runs initWithUserData, which creates
 * the buttons and labels that the touch and update methods use. recvUseStatusp re-reads the user
 * data and clears the pending additions.
 */
package com.milevo.SKHEROCOLLECT.popup.window;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class UseStatuspWindowSprite extends CommonBtnDialogWindowSprite
{
	/**
	 * Result codes that touchEnded returns to report which stepper button was released; otherwise
	 * it returns the base window's own result.
	 */
	public static final int USWS_TOUCH_NO     = 0;
	public static final int USWS_TOUCH_AP_DOWN  = 5;
	public static final int USWS_TOUCH_AP_UP    = 10;
	public static final int USWS_TOUCH_BP_DOWN  = 7;
	public static final int USWS_TOUCH_BP_UP    = 6;
	public static final int USWS_TOUCH_BP_CANCEL  = 8;
	public static final int USWS_TOUCH_BP_OK    = 9;
	
	private ArrayList<CCLabelEx> commentLabelList;
	private CCLabelEx statuspCmtLabel, actionpCmtLabel, battlepCmtLabel;
	private CCLabelEx statuspLabel, actionpLabel, battlepLabel;
	private CCButtonSprite upActionpBtn, downActionpBtn;
	private CCButtonSprite upBattlepBtn, downBattlepBtn;
	
	/**
	 * Free points still available; points given to AP or BP are subtracted here and given back
	 * when removed.
	 */
	private int statusp;
	/**
	 * Pending additions on top of the baseline; a decrease is capped at the current amount, so
	 * they never drop below zero.
	 */
	private int addActionp, addBattlep;
	/**
	 * Baseline read from UserData; the labels show baseline plus addition, and colors are chosen
	 * from the difference to it.
	 */
	private int initStatusp, initActionp, initBattlep;
	/**
	 * Last values drawn on the labels; -1 makes the next updateValueLabel redraw every label
	 * unless a real value is also -1.
	 */
	private int viewStatusp, viewActionp, viewBattlep;
	
	public UseStatuspWindowSprite(boolean isParentScene) {
		super(isParentScene);
	}

	/**
	 * Builds the window with the default size and single button, then adds the point-allocation
	 * content.
	 */
	public static UseStatuspWindowSprite nodeWithUserData(boolean isParentScene)
	{
		UseStatuspWindowSprite obj = nodeWithCBTypeSingle(isParentScene);
		obj.initWithUserData();
		return obj;
	}
	
	public static UseStatuspWindowSprite nodeWithCBTypeSingle(boolean isParentScene)
	{
		return nodeWithCBTypeSizeSingle(CBD_WINDOW_SIZE, isParentScene);
	}
	
	public static UseStatuspWindowSprite nodeWithCBTypeSizeSingle(CGSize _windowSize, boolean isParentScene)
	{
		return nodeWithCBTypeSizeSingle(_windowSize, "ips_pop_01_nbtn.png", isParentScene);
	}
	
	public static UseStatuspWindowSprite nodeWithCBTypeSizeSingle(CGSize _windowSize, String _singleBtnName, boolean isParentScene)
	{
		return nodeWithCBTypeSize(0, _windowSize, _singleBtnName, null, null, isParentScene);
	}

	
	public static UseStatuspWindowSprite nodeWithCBTypeSize(int _cbtnType, CGSize _windowSize, 
			String _singleBtnName, String _leftBtnName, String _rightBtnName, boolean isParentScene)
	{
		UseStatuspWindowSprite obj = new UseStatuspWindowSprite(isParentScene);
		obj.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);
		return obj;
	}
	
	/**
	 * The baseline must be loaded first, because the closing updateValueLabel call compares
	 * against it.
	 */
	private void initWithUserData()
	{
		initLocalStausValue();
		
		commentLabelList = new ArrayList<CCLabelEx>();
		commentLabelList.addAll(SNGUtil.makeParseCClabelLFCODE("상태 포인트를 설정하세요.", CCLabelEx.getFontNameHiraW3(), 16.0f, 240.0f, false));
		statuspCmtLabel  = CCLabelEx.labelWithStringHiraW3("보유 상태 포인트:", 16.0f, false);
		actionpCmtLabel  = CCLabelEx.labelWithStringHiraW3("AP", 16.0f, false);
		battlepCmtLabel  = CCLabelEx.labelWithStringHiraW3("BP", 16.0f, false);
		statuspLabel     = CCLabelEx.labelWithStringHiraW3(" ", 16.0f, false);
		actionpLabel     = CCLabelEx.labelWithStringHiraW3(" ", 16.0f, false);
		battlepLabel     = CCLabelEx.labelWithStringHiraW3(" ", 16.0f, false);
		
		// Comment lines stack downward from (-120, 94.5), 17 units apart, so a second line sits at
		// y 77.5.
		CGPoint drawPos = CGPoint.ccp(-120f, 94.5f);
		for (CCLabelEx commentLabel : commentLabelList)
		{
			commentLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, drawPos, 
					CGPoint.ccp(0.0f, 0.5f), true);
			addChild(commentLabel);
			drawPos = CGPoint.ccp(drawPos.x, drawPos.y - 17f);
		}
		
		statuspCmtLabel.setLabelParam  (ColorConst.FONT_COLOR_BLACK, 61f, 58.0f, 1.0f, 0.5f, true);
		actionpCmtLabel.setLabelParam  (ColorConst.FONT_COLOR_BLACK, -47f, 25.0f, 1.0f, 0.5f, true);
		battlepCmtLabel.setLabelParam  (ColorConst.FONT_COLOR_BLACK, -47f, -26.0f, 1.0f, 0.5f, true);
		// Each caption is right-anchored and each value left-anchored 1 unit further right, so the
		// value starts just after the caption's end; for example, the caption ends at x 61 and the
		// value starts at x 62.
		statuspLabel.setLabelParam   (ColorConst.FONT_COLOR_BLACK, statuspCmtLabel.getOriginalPosition().x + 1.0f, statuspCmtLabel.getOriginalPosition().y, 0.0f, 0.5f, true);
		actionpLabel.setLabelParam     (ColorConst.FONT_COLOR_BLACK, actionpCmtLabel.getOriginalPosition().x + 1.0f, actionpCmtLabel.getOriginalPosition().y, 0.0f, 0.5f, true);
		battlepLabel.setLabelParam     (ColorConst.FONT_COLOR_BLACK, battlepCmtLabel.getOriginalPosition().x + 1.0f, battlepCmtLabel.getOriginalPosition().y, 0.0f, 0.5f, true);
		
		addChild(statuspCmtLabel);
		addChild(actionpCmtLabel);
		addChild(battlepCmtLabel);
		addChild(statuspLabel);
		addChild(actionpLabel);
		addChild(battlepLabel);
		
		upActionpBtn    = CCButtonSprite.nodeButton("ips_pop_up_nbtn.png", "ips_pop_up_pbtn.png", false);
		downActionpBtn  = CCButtonSprite.nodeButton("ips_pop_dw_nbtn.png", "ips_pop_dw_pbtn.png", false);
		upBattlepBtn    = CCButtonSprite.nodeButton("ips_pop_up_nbtn.png", "ips_pop_up_pbtn.png", false);
		downBattlepBtn  = CCButtonSprite.nodeButton("ips_pop_dw_nbtn.png", "ips_pop_dw_pbtn.png", false);
		// Down buttons sit at x 34 and up buttons at x 92, 3 units above their row; the AP row's
		// buttons are at y 28.
		upActionpBtn.setPosition(92f, actionpCmtLabel.getOriginalPosition().y + 3.0f, true);
		downActionpBtn.setPosition(34f, actionpCmtLabel.getOriginalPosition().y + 3.0f, true);
		upBattlepBtn.setPosition(92f, battlepCmtLabel.getOriginalPosition().y + 3.0f, true);
		downBattlepBtn.setPosition(34f, battlepCmtLabel.getOriginalPosition().y + 3.0f, true);
		
		upActionpBtn.setTouchScale(1.2f, 1.2f);
		downActionpBtn.setTouchScale(1.2f, 1.2f);
		upBattlepBtn.setTouchScale(1.2f, 1.2f);
		downBattlepBtn.setTouchScale(1.2f, 1.2f);
		
		addChild(upActionpBtn);
		addChild(downActionpBtn);
		addChild(upBattlepBtn);
		addChild(downBattlepBtn);
		
		// The view fields are still -1 here, so this first call fills in all three values.
		updateValueLabel();
	}
	
	private void initLocalStausValue()
	{
		UserData userData = UserData.getInstance();
		initStatusp = userData.getStatusp();
		initActionp = userData.getMaxActionp();
		initBattlep = userData.getMaxBattlep();
		
		// Opening or reloading the window always starts with no pending allocation.
		setStatusp(initStatusp);
		setAddActionp(0);
		setAddBattlep(0);
		
		viewStatusp = -1;
		viewActionp = -1;
		viewBattlep = -1;
	}
	
	@Override
	public void touchBegan(CGPoint _parentPoint)
	{
		super.touchBegan(_parentPoint);
		// The point is converted once into this window's space and passed to all four buttons so
		// each can track its own press.
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		upActionpBtn.touchBegan(myPoint);
		downActionpBtn.touchBegan(myPoint);
		upBattlepBtn.touchBegan(myPoint);
		downBattlepBtn.touchBegan(myPoint);
	}
	
	@Override
	public void touchMoved(CGPoint _parentPoint)
	{
		super.touchMoved(_parentPoint);
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		upActionpBtn.touchMoved(myPoint);
		downActionpBtn.touchMoved(myPoint);
		upBattlepBtn.touchMoved(myPoint);
		downBattlepBtn.touchMoved(myPoint);
	}
	
	@Override
	public int touchEnded(CGPoint _parentPoint)
	{
		// Each released button overwrites the result; if several report a release, the last one
		// checked (BP down) wins.
		int touchResult = super.touchEnded(_parentPoint);
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		
		if (upActionpBtn.touchEnded(myPoint))
		{
			touchResult = USWS_TOUCH_AP_UP;
			// The sound plays only when the amount actually changed, for example not on +1 with an
			// empty pool; the label refresh itself skips unchanged values.
			if (statuspUseActionpBtnPush(+1))
			{
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
			}
			updateValueLabel();
		}
		if (downActionpBtn.touchEnded(myPoint))
		{
			touchResult = USWS_TOUCH_AP_DOWN;
			if (statuspUseActionpBtnPush(-1))
			{
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
			}
			updateValueLabel();
		}
		if (upBattlepBtn.touchEnded(myPoint))
		{
			touchResult = UseStatuspWindowSprite.USWS_TOUCH_BP_UP;
			if (statuspUseBattlepBtnPush(+1))
			{
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
			}
			updateValueLabel();
		}
		if (downBattlepBtn.touchEnded(myPoint))
		{
			touchResult = UseStatuspWindowSprite.USWS_TOUCH_BP_DOWN;
			if (statuspUseBattlepBtnPush(-1))
			{
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
			}
			updateValueLabel();
		}
		return touchResult;
	}
	
	@Override
	public void updateProcess()
	{
		// Each held button moves one point per update call; the flag holds the result of the last
		// button that reported a long touch, and one sound and refresh follow when it is true.
		boolean isStatusChange = false;
		if (upActionpBtn.checkLongTouch())
		{
			isStatusChange = statuspUseActionpBtnPush(+1);
		}
		if (downActionpBtn.checkLongTouch())
		{
			isStatusChange = statuspUseActionpBtnPush(-1);
		}
		if (upBattlepBtn.checkLongTouch())
		{
			isStatusChange = statuspUseBattlepBtnPush(+1);
		}
		if (downBattlepBtn.checkLongTouch())
		{
			isStatusChange = statuspUseBattlepBtnPush(-1);
		}
		
		if (isStatusChange)
		{
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
			updateValueLabel();
		}
	}
	
	// Moves points between the free status points and the given used amount; returns the new used amount
	private int statuspUseBtnPush(int _diffP, int _nowUseP)
	{
		// Worked example with pool 3 and current 2: +5 moves min(5,3)=3, leaving pool 0 and
		// returning 5; -5 returns min(5,2)=2, leaving pool 5 and returning 0; a diff of 0 returns
		// the amount unchanged.
		int retUseP = _nowUseP;
		int diff;
		
		if (_diffP > 0) 
		{
			diff = Math.min(_diffP, getStatusp());
			setStatusp(getStatusp() - diff);
			retUseP += diff;
		}
		else if (_diffP < 0)
		{
			diff = Math.min(Math.abs(_diffP), _nowUseP);
			setStatusp(getStatusp() + diff);
			retUseP -= diff;
		}
		
		return retUseP;
	}
	
	/**
	 * Reports whether the addition changed, so callers can skip the sound when the pool is empty
	 * or the addition is already 0.
	 */
	private boolean statuspUseActionpBtnPush(int _diffActionp)
	{
		int tempPoint = getAddActionp();
		setAddActionp(statuspUseBtnPush(_diffActionp, getAddActionp()));
		return (tempPoint != getAddActionp());
	}
	
	/**
	 * Same as the AP version, but works on the BP addition; both draw on the same shared free
	 * pool.
	 */
	private boolean statuspUseBattlepBtnPush(int _diffBattlep)
	{
		int tempPoint = getAddBattlep();
		setAddBattlep(statuspUseBtnPush(_diffBattlep, getAddBattlep()));
		return (tempPoint != getAddBattlep());
	}
	
	/**
	 * Each label is redrawn only when its value differs from the one drawn last. Its color comes
	 * from the difference to the baseline: for the pool that difference is zero or negative, for
	 * AP and BP zero or positive.
	 */
	private void updateValueLabel()
	{
		if (viewStatusp != getStatusp())
		{
			viewStatusp = getStatusp();
			statuspLabel.updateString("" + viewStatusp);
			statuspLabel.setColor(GameManager.gameAddValueColor(viewStatusp - initStatusp, ColorConst.FONT_COLOR_WHITE));
		}
		if (viewActionp != initActionp + getAddActionp())
		{
			viewActionp = initActionp + getAddActionp();
			actionpLabel.updateString("" + viewActionp);
			actionpLabel.setColor(GameManager.gameAddValueColor(viewActionp - initActionp, ColorConst.FONT_COLOR_WHITE));
		}
		if (viewBattlep != initBattlep + getAddBattlep())
		{
			viewBattlep = initBattlep + getAddBattlep();
			battlepLabel.updateString("" + viewBattlep);
			battlepLabel.setColor(GameManager.gameAddValueColor(viewBattlep - initBattlep, ColorConst.FONT_COLOR_WHITE));
		}
	}
	
	/**
	 * Reloads the baseline from UserData and drops the pending additions; the view fields reset to
	 * -1, so every label is redrawn.
	 */
	public void recvUseStatusp()
	{
		initLocalStausValue();
		updateValueLabel();
	}

	/**
	 * The pending BP addition, which stays between zero and the points taken from the pool.
	 */
	public int getAddBattlep() {
		return addBattlep;
	}

	public void setAddBattlep(int addBattlep) {
		this.addBattlep = addBattlep;
	}

	/**
	 * The pending AP addition, which moves in the same way as the BP one.
	 */
	public int getAddActionp() {
		return addActionp;
	}

	public void setAddActionp(int addActionp) {
		this.addActionp = addActionp;
	}

	/**
	 * The free pool as it stands after the pending additions have been taken out.
	 */
	public int getStatusp() {
		return statusp;
	}

	public void setStatusp(int statusp) {
		this.statusp = statusp;
	}
}
