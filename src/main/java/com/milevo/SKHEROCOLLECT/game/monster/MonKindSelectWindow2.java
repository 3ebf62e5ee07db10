/*
 * Builds the same filter pop-up as its parent but with a fifth filter button, on a taller window.
 * Only the layout in createWindow is replaced, and the parent constructor calls that override.
 * Callback routing, sounds and closing all come from the parent, so callers still set the receiver
 * with setTarget after nodeWithPos.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.types.CGPoint;

/**
 * Monster Kind Select Window Class
 * with an additional skill filter button
 */
public class MonKindSelectWindow2 extends MonKindSelectWindow
{
    /**
     * Get new node with pos
     * @param _initPos
     * @return
     */
    public static MonKindSelectWindow2 nodeWithPos(CGPoint _initPos)
    {
        // A separate factory is needed because the constructor is private and the parent's
        // nodeWithPos would create a parent instance.
        MonKindSelectWindow2 popup = new MonKindSelectWindow2();
        popup.initWithPos(_initPos, GameConst.CGPointCenter);
        return popup;
    }

    /**
     * Create kind select window
     */
    @Override
    public void createWindow()
    {
        // These rebuild the parent's buttons rather than adding to them, because this override
        // replaces the parent layout entirely.
        CCMenuItemImageEx btnAll = CCMenuItemImageEx.item("ips_pop_27_nbtn.png", this, "onSelectFilter", false);
        CCMenuItemImageEx btnHum = CCMenuItemImageEx.item("ips_pop_28_nbtn.png", this, "onSelectFilter", false);
        CCMenuItemImageEx btnMon = CCMenuItemImageEx.item("ips_pop_29_nbtn.png", this, "onSelectFilter", false);
        CCMenuItemImageEx btnRob = CCMenuItemImageEx.item("ips_pop_30_nbtn.png", this, "onSelectFilter", false);
        CCMenuItemImageEx btnSkl = CCMenuItemImageEx.item("ips_pop_33_nbtn.png", this, "onSelectFilter", false);
        CCMenuItemImageEx btnClo = CCMenuItemImageEx.item("ips_me_cl_nbtn.png", this, "onTappedClose", false);
        // The first two rows move up 41 units compared with the parent, which leaves room for the
        // third row at y -90.
        btnAll.setPosition(-56.0f, 65.0f, true);
        btnHum.setPosition(46.0f, 65.0f, true);
        btnMon.setPosition(-56.0f, -12.0f, true);
        btnRob.setPosition(46.0f, -12.0f, true);
        btnSkl.setPosition(-56.0f, -90.0f, true);
        btnClo.setPosition(112.0f, 138.0f, true);
        btnAll.setTag(0);
        btnHum.setTag(1);
        btnMon.setTag(2);
        btnRob.setTag(3);
        // Tag 10 stays clear of the kind tags 0 to 3, so the receiver can tell this button apart
        // from the kind filters.
        btnSkl.setTag(10);
        CCMenu menu = CCMenu.menu(btnAll, btnHum, btnMon, btnRob, btnSkl, btnClo);
        menu.setPosition(CGPoint.zero());
        
        // The window is 83 units taller than the parent's 212 to hold the extra row, and the close
        // button and title are raised to match.
        windowSprite = CommonWindowSprite.nodeNormalWindow(245.0f, 295.0f, true);
        addChild(windowSprite);
        windowSprite.addChild(menu);
        
        CCSpriteEx spMsg = CCSpriteEx.sprite("ips_pop_frame_text_02.png", false);
        spMsg.setPosition(-4.0f, 122.0f, true);
        windowSprite.addChild(spMsg);
    }

    /**
     * The window is built by the superclass constructor through createWindow()
     */
    private MonKindSelectWindow2()
    {
    }
}
