/*
 * Shows a status panel with a battle-point gauge, the battle-point count and its recovery-time
 * text, and optionally an experience gauge with level and experience text, all read from the
 * UserData singleton. nodeWithStatusLabel picks the background image and then calls
 * initStatusLabel, which creates and adds every child. updateStatusLabel and updateStatusBar
 * refresh those children later, so initStatusLabel must run first. When experience is hidden, the
 * experience fields stay null and every use of them is guarded by isShowExp.
 */
package com.milevo.SKHEROCOLLECT.game.battlePrep;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.GaugeSprite;
import com.milevo.SKHEROCOLLECT.info.UserDataInfo;

import org.cocos2d.opengl.CCTexture2D;

public class BattlePlayerStatusSprite extends CCSpriteEx
{
	private CCSpriteEx bpIconSprite;
	private CCSpriteEx expIconSprite;
	
	private GaugeSprite bpGaugeSprite;
	private GaugeSprite expGaugeSprite;
	
	private CCLabelEx levelLabel;
	private CCLabelEx expLabel;
	private CCLabelEx bpLabel;
	private CCLabelEx bpRecTimeLabel;
	
	/**
	 * Experience value last drawn into the exp gauge, so updateStatusBar can skip redrawing when
	 * it has not changed.
	 */
	private long nowExp;
	private boolean isShowExp;
	
	public BattlePlayerStatusSprite(CCTexture2D t, String filename, boolean isParentScene)
	{
		super(t, filename, isParentScene);
	}
	
	/**
	 * Loads the texture through TextureManager and wraps it; no child nodes are created here.
	 */
	public static BattlePlayerStatusSprite sprite(String filename, boolean isParentScene)
	{
		CCTexture2D texture = TextureManager.getInstance().createTexture(filename);
		
		BattlePlayerStatusSprite sprite = new BattlePlayerStatusSprite(texture, filename, isParentScene);
		
		return sprite;
	}
	
	public static BattlePlayerStatusSprite nodeWithStatusLabel(boolean isParentScene)
	{
		return nodeWithStatusLabel(true, isParentScene);
	}
	
	/**
	 * Uses a different background image depending on whether the experience section is shown; the
	 * one-argument overload always shows it.
	 */
	public static BattlePlayerStatusSprite nodeWithStatusLabel(boolean _isShowExp, boolean isParentScene)
	{
		BattlePlayerStatusSprite obj;
		if(_isShowExp) 		obj = BattlePlayerStatusSprite.sprite("ips_co_st_02.png", isParentScene);
		else					obj = BattlePlayerStatusSprite.sprite("ips_co_st_06.png", isParentScene);
		
		obj.initStatusLabel(_isShowExp);
		return obj;
	}
	
	/**
	 * Each call creates and adds new children without removing ones added earlier.
	 */
	public void initStatusLabel(boolean _isShowExp)
	{
    	UserData userData = UserData.getInstance();

		// Set to -1 so the first updateStatusBar comparison redraws the exp gauge, unless the
		// experience value is itself -1.
		nowExp = -1;
		
		isShowExp = _isShowExp;
		
    	// battlePoint
		bpIconSprite = CCSpriteEx.sprite("ips_co_ic_bt_01.png", false);
		bpIconSprite.setPosition(173.00f, 16.00f, true);
		addChild(bpIconSprite);
		
		if(isShowExp)
		{
	    	// exp
			expIconSprite = CCSpriteEx.sprite("ips_co_ic_exp_01.png", false);
			expIconSprite.setPosition(17f, 16.00f, true);
			addChild(expIconSprite);
		}
		else
		{
			expIconSprite = null;
		}
		
		// battlePoint
    	bpGaugeSprite = GaugeSprite.nodeWithFile("ips_co_gg_gr.png", "ips_co_gg_bt.png", 70f, false);

    	bpGaugeSprite.changeScale(120.0f, 8.0f);
    	bpGaugeSprite.setPosition(251f, 10.00f, true);
    	
    	addChild(bpGaugeSprite);
    	
    	if(isShowExp)
		{
	    	// exp
	    	expGaugeSprite = GaugeSprite.nodeWithFile("ips_co_gg_gr.png", "ips_co_gg_lv.png", 70f, false);

	    	expGaugeSprite.changeScale(120.0f, 8.0f);
	    	expGaugeSprite.setPosition(92f, 10.00f, true);
	    	
	        addChild(expGaugeSprite);
		}
		else
		{
			expGaugeSprite = null;
		}
        
        // Runs before the labels exist, which works because updateStatusBar touches only the
        // gauges, and they are already built.
        updateStatusBar();

        bpLabel = CCLabelEx.labelWithStringHiraW3(userData.getBattlepStr(), 12.0f);
        bpRecTimeLabel = CCLabelEx.labelWithStringHiraW3(userData.getBattlepAllRecoveryStr(), 10.0f);
        
        bpLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 312f, 19f, 1.0f, 0.5f, true);
        bpRecTimeLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 189f, 19f, 0.0f, 0.5f, true);
    	
        addChild(bpLabel);
        addChild(bpRecTimeLabel);
        
        if(isShowExp)
		{
            float fSize = 12.0f;
            // A false value from isViewExpFontSizeNormal shrinks both level and experience text
            // from 12 to 11.
            if(userData.isViewExpFontSizeNormal() == false) fSize = 11.0f;
            
	        expLabel = CCLabelEx.labelWithStringHiraW6(userData.getViewExpStr(), fSize, false);
	        levelLabel = CCLabelEx.labelWithStringHiraW3(userData.getLevelStr(), fSize, false);
	        
	        // Anchor x 1.0 right-aligns the experience text at x=153, while level text is
	        // left-aligned from x=31.
	        expLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 153f, 19f, 1.0f, 0.5f, true);
	        levelLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 31f, 19f, 0.0f, 0.5f, true);
	        
	        addChild(expLabel);
	        addChild(levelLabel);
		}
		else
        {
			expLabel = null;
			levelLabel = null;
        }
        
		// Sets the recovery-time label's first visibility from the current battle points.
		recTimeLabelShowOrHidden();
	}
	
	/**
	 * Refreshes the gauges and both battle-point texts; the level and experience labels are not
	 * rewritten here.
	 */
	public void updateStatusLabel()
	{
    	UserData userData = UserData.getInstance();
    	
		updateStatusBar();
		
		bpLabel.updateString(userData.getBattlepStr());
		bpRecTimeLabel.updateString(userData.getBattlepAllRecoveryStr());
		
		recTimeLabelShowOrHidden();
	}
	
	public void updateStatusBar()
	{
    	UserData userData = UserData.getInstance();
    	
    	// The gauge range runs from 0 to the maximum battle points.
    	bpGaugeSprite.updateBar(userData.getBattlep(), 0.0, userData.getMaxBattlep());
        
    	// The isShowExp check comes first, so a null exp gauge is never reached.
    	if(isShowExp && nowExp != userData.getExp()) 
    	{
    		nowExp = userData.getExp();
            
    		// The range runs from the previous level's threshold to the next one, both derived
    		// from current experience via UserDataInfo.
    		expGaugeSprite.updateBar(userData.getExp(), UserDataInfo.getPrevUserNextExpFromExp(userData.getExp()),
        			UserDataInfo.getUserNextExpFromExp(userData.getExp()));
    	}
	}
	
	public void recTimeLabelShowOrHidden()
	{
		UserData userData = UserData.getInstance();

    	// At or above the maximum the recovery text is hidden; for example, 10 of 10 hides it and
    	// 9 of 10 shows it.
    	if(userData.getBattlep() >= userData.getMaxBattlep()) {
    		bpRecTimeLabel.setVisible(false);
    	} else {
    		bpRecTimeLabel.setVisible(true);
    	}
	}
}
