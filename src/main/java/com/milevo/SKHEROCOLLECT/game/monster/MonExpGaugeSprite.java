/*
 * Draws a monster's experience gauge. Each update passes the raw exp, along with a value from
 * getPrevMonsterNextExpFromExp and a maximum from getMonsterBarMaxExpFromExp, to the base
 * updateBar, so the range of the bar follows the exp. Two visual styles are chosen by gauge type.
 * An update can also compare the level before and after, and call a method registered through
 * setLevelUpProsess when the level rises.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.common.GaugeSprite;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import org.cocos2d.opengl.CCTexture2D;

public class MonExpGaugeSprite extends GaugeSprite
{
    public final static int MON_EXP_GAUGE_TYPE_NORMAL = 0;
    public final static int MON_EXP_GAUGE_TYPE_COMP = 1;
    
    /**
     * The optional level-up callback: a target and a method name. Both must be set for it to fire.
     */
    private Object lvUpTar;
    private String lvUpSel;
    
    public static MonExpGaugeSprite nodeWithMonExp(int _monExp, boolean isParentScene)
    {
        return nodeWithMonExp(_monExp, 0, isParentScene);
    }
    /**
     * Type NORMAL uses a small bar, 70 long, and scales it to 82 by 4. Any other value, including
     * COMP, uses a larger pair, 152 long, at its natural size.
     */
    public static MonExpGaugeSprite nodeWithMonExp(int _monExp, int _monExpGuageType, boolean isParentScene)
    {
        MonExpGaugeSprite obj;
        if(_monExpGuageType == MON_EXP_GAUGE_TYPE_NORMAL)
        {
            obj = nodeWithFile("ips_co_gg_gr.png", "ips_co_gg_lv.png", 70.0f, isParentScene);
            obj.changeScale(82.0f, 4.0f);
        }
        else
        {
            obj = nodeWithFile("ips_cd_sy_re_ga02.png", "ips_cd_sy_re_ga01.png", 152.0f, isParentScene);
        }
        
        obj.initWithMonExp(_monExp);
        return obj;
    }
    public static MonExpGaugeSprite nodeWithFile(String _gaugeFile, String _barFile, float _barLenMax, boolean isParentScene)
    {
        return nodeWithFile(_gaugeFile, _barFile, _barLenMax, 0.0, 0.0, 0.0, isParentScene);
    }
    public static MonExpGaugeSprite nodeWithFile(String _gaugeFile, String _barFile, float _barLenMax,
                                    double _val, double _minVal, double _maxVal, boolean isParentScene)
    {
        MonExpGaugeSprite obj = sprite(_gaugeFile, isParentScene);
        obj.initGaugeParam(_barFile, _barLenMax, 3, _val, _minVal, _maxVal);
        return obj;
    }
    
	/**
	 * The gauge texture is loaded through TextureManager by file name and then passed to the
	 * constructor.
	 */
	public static MonExpGaugeSprite sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		MonExpGaugeSprite sprite = new MonExpGaugeSprite(texture, fileName, isParentScene);
		return sprite;
	}
    
    public MonExpGaugeSprite(CCTexture2D texture, String fileName, boolean isParentScene)
	{
		super(texture, fileName, isParentScene);
	}
    
    private void initWithMonExp(int _monExp)
    {
        lvUpTar = null;
        lvUpSel = null;
        updateMonExpBar(_monExp);
    }
    
    public void updateMonExpBar(int _monExp)
    {
        updateMonExpBar(_monExp, false);
    }
    
    public void updateMonExpBar(int _monExp, boolean _isLevelUpCheck)
    {
        updateMonExpBarDouble(_monExp, _isLevelUpCheck);
    }
    /**
     * The level check reads the bar's old value, so it must run before updateBar replaces that
     * value. Exp is cut to int for each lookup. The callback fires at most once per update, after
     * the redraw, however many levels were gained.
     */
    public void updateMonExpBarDouble(double _monExp, boolean _isLevelUpCheck)
    {
        boolean isLvUpExe = false;
        if (_isLevelUpCheck && 
            MonsterInfo.getMonsterLevelFromExp((int)barSprite.getVal()) < MonsterInfo.getMonsterLevelFromExp((int)_monExp))
        {
            isLvUpExe = true;
        }
        
        int prevNextExp = MonsterInfo.getPrevMonsterNextExpFromExp((int)_monExp);
        int maxExp = MonsterInfo.getMonsterBarMaxExpFromExp((int)_monExp);
        
        updateBar(_monExp, prevNextExp, maxExp);
        
        if (isLvUpExe && lvUpTar != null && lvUpSel != null)
        {
            SNGUtil.performSelector(lvUpTar, lvUpSel);
        }
    }
    
    /**
     * Passing null for either argument stops the level-up callback from firing.
     */
    public void setLevelUpProsess(Object _tar, String _sel)
    {
        lvUpTar = _tar;
        lvUpSel = _sel;
    }
}
