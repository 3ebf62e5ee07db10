/*
 * Shows a splash scene: a centred background and a bouncing toast animated from 27 cached sprite
 * frames, both scaled by the screen scale times 0.75. The constructor builds the sprites, preloads
 * the sound and raises the director to 60 frames per second. When the entry transition finishes,
 * the animation starts and two scheduled callbacks run. One plays the sound after 0.1 s; the
 * other, after 1.7 s, restores 30 frames per second and hands over to the start scene. Cocos2d
 * repeats scheduled callbacks, so flags keep the sound and the scene change to one run each.
 */
package com.milevo.SKHEROCOLLECT.toast;

import android.content.Context;

import com.milevo.SKHEROCOLLECT.R;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;

import java.util.ArrayList;

import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class ToastSplashScene extends CCLayer {
	public static final float SPLASH_IMAGE_SIZE_FACTOR = 0.75f;	
	private boolean toastSoundPlayed = false;
	private boolean sceneChanged = false;
	CCSprite toastSprite;
	CCAnimation animation;

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		ToastSplashScene gr = new ToastSplashScene();
		scene.addChild(gr);

		return scene;
	}

	public ToastSplashScene() {

		CGSize s = CCDirector.sharedDirector().winSize();

		CCSprite backGroundSprite = CCSprite.sprite("toast_bg.png");
		backGroundSprite.setPosition(CGPoint.ccp(s.width / 2.0f, s.height / 2.0f));
		float oriScale = 1.0f; 

		// For example, a screen scale of 2.0 gives 1.0 * 2.0 * 0.75 = 1.5, and the background and
		// toast share this value.
		float scale = oriScale * ConvertPosition.getScale() * SPLASH_IMAGE_SIZE_FACTOR;
		SNGUtil.logD("ConvertPosition.getScale() = " + ConvertPosition.getScale() + ", scale = " + scale);
		backGroundSprite.setScale(scale);

		this.addChild(backGroundSprite);

		Context context = CCDirector.sharedDirector().getActivity();

		SoundEngine.sharedEngine().preloadSound(context, R.raw.toast_original);

		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();

		frameCache.addSpriteFrames("toast_crop.plist");

		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();

		// Indices 1 to 27 give the names toast_crop_00001.png through toast_crop_00027.png,
		// because %05d zero-pads to five digits.
		for (int i = 1; i < 28; ++i) {
			CCSpriteFrame frame = frameCache.spriteFrameByName(String.format("toast_crop_%05d.png", i));
			animFrames.add(frame);
		}

		// Lifts the toast above centre by 1/55 of the screen height, so an 800-pixel-high screen
		// gives about 14.5 pixels.
		float posYWeight = s.height/55.0f;

		// Starting from the first frame lets the sprite show before the animation runs.
		toastSprite = CCSprite.sprite(animFrames.get(0));
		toastSprite.setPosition(CGPoint.ccp(s.width / 2.0f, s.height / 2.0f + posYWeight));
		toastSprite.setScale(scale);
		this.addChild(toastSprite);

		// A per-frame interval; 27 frames at 1/60 s run for 0.45 s.
		final float frameInterval = 1.0f/60.0f;
		// This setting is global on the director and stays at 60 fps until expired() sets it back.
		CCDirector.sharedDirector().setAnimationInterval(frameInterval);

		animation = CCAnimation.animation("toast_bouncing", frameInterval, animFrames);
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
	}
	
	@Override
	public void onEnterTransitionDidFinish() {
		
		final float effectSoundDelaySec = 0.1f;
		final float sceneChangeDelaySec = 1.7f;
		
		// The sound starts shortly after the animation, and the scene change waits until well
		// after the 0.45 s animation ends.
		schedule("playEffect", effectSoundDelaySec);
		schedule("expired", sceneChangeDelaySec);

		CCAnimate animate = CCAnimate.action(animation);
		toastSprite.runAction(animate);

		super.onEnterTransitionDidFinish();
	}

	
	public void expired(float dt) {
		
		SNGUtil.logD("Called expired() for ToastSplash");
		
		// recover frame rate to smooth 30 FPS, for the general game
		final float frameInterval = 1.0f / 30.0f; 
		// This runs on every repeat of the callback, while the block below runs only on the first.
		CCDirector.sharedDirector().setAnimationInterval(frameInterval);
		
		// change to the start scene, only once
		if(!sceneChanged) {
			sceneChanged = true;
			
			GameManager.getInstance().startScene();		
			GameSoundManager.sceneChangePlayBgm(0);
		}
	}
	
	public void playEffect(float dt) {
		
		// Without this flag, each repeat of the schedule would play the sound again.
		if (!this.toastSoundPlayed) {
			this.toastSoundPlayed = true;
			
			SoundEngine.sharedEngine().playSound(CCDirector.sharedDirector().getActivity(), R.raw.toast_original, false);
		}
	}
}
