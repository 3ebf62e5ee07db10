/*
 * Shows a pop-up with four kind-filter buttons and a close button, and reports the tapped filter
 * button to a caller-chosen object. A caller builds it with nodeWithPos, then registers the
 * receiver and method name with setTarget. A filter tap plays the decide sound, invokes that
 * method by name with the tapped button, and closes the window. The close button only plays the
 * cancel sound and closes.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.types.CGPoint;

/**
 * Monster Kind Select Window Class
 */
public class MonKindSelectWindow extends WindowPopUp
{
    /**
     * Receiver of the filter callback; it stays null until setTarget is called, so setTarget must
     * run before any filter tap.
     */
    private Object target;
    /**
     * Name of the method looked up on target; it must accept one CCMenuItemImageEx argument, as
     * the call in onSelectFilter requires.
     */
    private String selector;
    
    /**
     * Close on tapped
     * @param sender
     */
    public void onTappedClose(Object sender)
    {
        CCMenuItemImageEx ccMenuItemImageEx = (CCMenuItemImageEx)sender;
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL);
        closeWindowSprite();
    }
    
    /**
     * Notify target of the selected filter and close
     * @param sender
     */
    public void onSelectFilter(Object sender)
    {
        CCMenuItemImageEx btn = (CCMenuItemImageEx)sender;
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
        // Passes the button itself rather than a kind value, so the receiver tells the filters
        // apart by the button's tag (0 to 3 here, 10 in the subclass).
        SNGUtil.performSelector(target, selector, new Class[] { CCMenuItemImageEx.class }, new Object[] { btn });
        
        // Closing comes after the callback, so the receiver runs while the window is still open.
        closeWindowSprite();
    }
    
    /**
     * Get new node with pos
     * @param _initPos
     * @return
     */
    public static MonKindSelectWindow nodeWithPos(CGPoint _initPos)
    {
        MonKindSelectWindow popup = new MonKindSelectWindow();
        // The constructor has already built the widgets; this call only places the window.
        popup.initWithPos(_initPos, GameConst.CGPointCenter);
        return popup;
    }
    
    /**
     * Create kind select window
     */
    public void createWindow()
    {
        // All four filter buttons share one handler, and their tags set below are what set them
        // apart.
        CCMenuItemImageEx btnAll = CCMenuItemImageEx.item("ips_pop_27_nbtn.png", this, "onSelectFilter", false);
        CCMenuItemImageEx btnHum = CCMenuItemImageEx.item("ips_pop_28_nbtn.png", this, "onSelectFilter", false);
        CCMenuItemImageEx btnMon = CCMenuItemImageEx.item("ips_pop_29_nbtn.png", this, "onSelectFilter", false);
        CCMenuItemImageEx btnRob = CCMenuItemImageEx.item("ips_pop_30_nbtn.png", this, "onSelectFilter", false);
        CCMenuItemImageEx btnClo = CCMenuItemImageEx.item("ips_me_cl_nbtn.png", this, "onTappedClose", false);
        btnAll.setPosition(-56.0f, 24.0f, true);
        btnHum.setPosition(46.0f, 24.0f, true);
        btnMon.setPosition(-56.0f, -53.0f, true);
        btnRob.setPosition(46.0f, -53.0f, true);
        btnClo.setPosition(108.0f, 93.0f, true);
        // Tags 0 to 3 are the values the callback receiver reads to know which filter was chosen.
        btnAll.setTag(0);
        btnHum.setTag(1);
        btnMon.setTag(2);
        btnRob.setTag(3);
        CCMenu menu = CCMenu.menu(btnAll, btnHum, btnMon, btnRob, btnClo);
        // With the menu at the origin of the window sprite, the button coordinates above act as
        // offsets within the window.
        menu.setPosition(CGPoint.zero());
        
        windowSprite = CommonWindowSprite.nodeNormalWindow(245.0f, 212.0f, true);
        addChild(windowSprite);
        windowSprite.addChild(menu);
        
        CCSpriteEx spMsg = CCSpriteEx.sprite("ips_pop_frame_text_02.png", false);
        spMsg.setPosition(-4.0f, 81.0f, true);
        windowSprite.addChild(spMsg);
    }
    
    public MonKindSelectWindow()
    {
        // createWindow can be overridden, so a subclass's layout is built here, before that
        // subclass's own constructor body runs.
        createWindow();
    }
    
    /**
     * Set target, selector
     * @param _target
     * @param _selector
     */
    public void setTarget(Object _target, String _selector)
    {
        target = _target;
        selector = _selector;
    }

}
