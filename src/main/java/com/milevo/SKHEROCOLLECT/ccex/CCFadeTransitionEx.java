/*
 * Scene transition that fades a color layer in over the old scene, asks GameSoundManager to load
 * sounds for the target scene, and then checks isLoadedSe at half-duration steps until it reports
 * loaded. It then fades the layer out while showing the new scene and calls finish. Each step is
 * chained through CCCallFunc by method name, so checkSoundLoadFinish, checkSoundLoad and
 * pushConnecting must keep their names. The color layer is looked up by the tag IN.
 */
package com.milevo.SKHEROCOLLECT.ccex;

import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CCFadeTransitionEx extends CCTransitionScene {
	/**
	 * Tag used to add and later find the color layer.
	 */
	public static final int IN = -86050082;

	ccColor4B color;
	
	/**
	 * Scene id passed to sceneChangeSoundLoad; the rgb-only constructor leaves it at 0.
	 */
	int currentScene;
	
	public static CCFadeTransitionEx transition( float time, CCScene scene, ccColor3B rgb ) {
		return new CCFadeTransitionEx( time, scene, rgb );
	}

	public static CCFadeTransitionEx transition( float time, CCScene scene, int currentScene ) {
		return new CCFadeTransitionEx( time, scene, currentScene );
	}
	
	public CCFadeTransitionEx( float seconds, CCScene scene, ccColor3B rgb ) {
		super( seconds, scene );
		// Alpha starts at 0, so the layer is invisible until CCFadeIn raises it.
		color = new ccColor4B(rgb.r, rgb.g, rgb.b, 0);
		
	}
	
	public CCFadeTransitionEx( float seconds, CCScene scene, int _currentScene ) {
		this( seconds, scene, new ccColor3B( 0, 0, 0 ) );
		currentScene = _currentScene;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		
		CCColorLayer l = CCColorLayer.node(color);
		
		// The incoming scene stays hidden until hideOutShowIn runs at the start of the fade-out.
		inScene.setVisible(false);
		
		// z order 2 keeps the layer above both scenes.
		addChild( l, 2, IN );
		
		CCNode fadeNode = getChildByTag( IN );
		
		CCIntervalAction action = CCSequence.actions(
				CCFadeIn.action(duration/2), 
				CCCallFunc.action(this, "checkSoundLoadFinish"));
			
		fadeNode.runAction(action);
	}
	
	public void checkSoundLoadFinish() {
		GameSoundManager.sceneChangeSoundLoad(currentScene);
		
		CCNode fadeNode = getChildByTag( IN );
		// The first load check comes after a further half-duration wait; with a 1 s transition it
		// runs 1 s after onEnter (0.5 s fade-in plus 0.5 s wait).
		CCIntervalAction action = CCSequence.actions(
				CCIntervalAction.action(duration/2), 
				CCCallFunc.action(this, "checkSoundLoad"));
			
		fadeNode.runAction(action);
		
	}
	

	
	/**
	 * Rechecks every duration/2 with no limit on retries, and the layer stays at full color until
	 * the load is done.
	 */
	public void checkSoundLoad() {
		
		
		if ( GameSoundManager.isLoadedSe() ) {
			fadeOutActionStart();
		} else {
			
			CCNode fadeNode = getChildByTag( IN );
			
			CCIntervalAction action = CCSequence.actions(
				CCIntervalAction.action(duration/2), 
				CCCallFunc.action(this, "checkSoundLoad"));
			
			fadeNode.runAction(action);
		}
		
		
	}
	
	public void fadeOutActionStart() {
		CCNode fadeNode = getChildByTag( IN );
		
		// The fade-out lasts duration/2, pushConnecting fires a quarter duration in, and finish
		// runs after both end.
		CCIntervalAction action = CCSequence.actions(
				CCCallFunc.action( this, "hideOutShowIn" ),
				CCSpawn.actions(CCFadeOut.action( duration/2 ),
				CCSequence.actions(CCIntervalAction.action(duration/4), 
				CCCallFunc.action( this, "pushConnecting" ))),	
				CCCallFunc.action( this, "finish" ));

		fadeNode.runAction(action);
	}
	
	public void popConnecting() {
		// 4: 스플래시 씬
		if ( currentScene != 4 ) { 
			GameManager.getInstance().popConnectingFromCCFade();
		}
	}
	
	public void pushConnecting() {
		// 4: 스플래시 씬
		if ( currentScene != 4 ) { 
			GameManager.getInstance().pushConnectingFromCCFade();
		}
	}

	@Override
	public void onExit() {
		super.onExit();
		removeChildByTag( IN, false );
	}
}
