/*
 * Full-screen layer that claims touches ahead of the usual handlers, so that content under a
 * top-level popup receives no input. It registers as a targeted delegate at priority -129 and
 * answers true to every touch callback. It also stores a clip rectangle derived from
 * ConvertPosition's offsets and scale applied to a 480 by 720 area.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.ConvertPosition;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;

/**
 * 각종 최상위 팝업 등에 전체 터치를 막기 위한 바인딩 클래스;
 */
public class GameTopTouchLayer extends CCLayer
{
    //===============================================
    // STATIC
    //===============================================
	public static GameTopTouchLayer node()
	{
		return new GameTopTouchLayer();
	}
    
	//===============================================
	// CONST
	//===============================================
	public final int clipX,clipY;
	public final int clipW,clipH;
	
    //===============================================
    // INITIALIZE
    //===============================================
	public GameTopTouchLayer()
	{
		super();
		setIsTouchEnabled( true );
		// The offset is floored and the size ceiled so the integer rectangle fully covers the
		// scaled area. For example, scale 1.5 gives 720 by 1080.
		clipX = (int) Math.floor(ConvertPosition.addW);
		clipY = (int) Math.floor(ConvertPosition.addH);
		clipW = (int) Math.ceil(480 * ConvertPosition.scale );
		clipH = (int) Math.ceil(720 * ConvertPosition.scale );
	}
	public void release()
	{
		
	}

    //===============================================
    // OVERRIDE
    //===============================================
	@Override
    protected void registerWithTouchDispatcher()
    {
		CCTouchDispatcher dispatcher = CCTouchDispatcher.sharedDispatcher();
        // In cocos2d's dispatcher a lower priority value receives touches earlier; the false
        // argument is the swallow flag passed to addTargetedDelegate.
        dispatcher.addTargetedDelegate(this, -129, false);
    }
    
    //===============================================
    // TOUCH
    //===============================================
    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
    	// Returning true claims each touch, so this layer keeps receiving its later phases.
    	return true;
    }
    
    @Override
    public boolean ccTouchesMoved(MotionEvent event)
    {
    	return true;
    }
    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {
    	return true;
    }
    @Override
    public boolean ccTouchesCancelled(MotionEvent event)
    {
    	// A cancelled touch is treated exactly like an ended one.
    	return ccTouchesEnded(event);
    }
    
	//===============================================
	// PROTECTED
	//===============================================
	@Override
    public void visit(GL10 gl)
    {
        super.visit(gl);
    }
	
}
