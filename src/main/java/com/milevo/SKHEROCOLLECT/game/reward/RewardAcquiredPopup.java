/*
 * Shows a reward-received popup: a background frame holding a looping lightning animation, a
 * title, the item's name and count, the item card, and the message split into lines. setTitle must
 * be called before the popup opens, because openInitProcess reads the stored strings and object
 * fields to build the window. Once it is open, any touch release while buttons are enabled closes
 * it.
 */
package com.milevo.SKHEROCOLLECT.game.reward;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class RewardAcquiredPopup extends WindowPopUp {
	private String title = null;
	private String message = null;

	private int gameObjectType = 0;
	private int gameObjectId = 0;
	private int gameObjectCnt = 0;

	/**
	 * Factory that creates the popup and hands both positions to the base class's initWithPos; the
	 * content is not built until openInitProcess runs.
	 */
	public static RewardAcquiredPopup nodeWithPos(CGPoint _initPos, CGPoint _openPos){
		RewardAcquiredPopup popupObj = new RewardAcquiredPopup();
		
		popupObj.initWithPos(_initPos, _openPos);
		
		return popupObj;
	}


	
	
	/**
	 * Strings are compared by reference, so a copy is made whenever a different String object is
	 * passed, even if the text is equal; passing the same reference keeps the stored copy. The
	 * object type, id and count are stored as given and later drive both the card and the name
	 * label.
	 */
	public void setTitle(String _title, String _message, int _gameObjectType, int _gameObjectId, int _gameObjectCnt){
		if( title != _title ){
			if( title != null ){
				;
				;
			}
			title = new String(_title);
		}
		if( message != _message ){
			if( message != null ){
				;
				;
			}
			message = new String(_message);
		}
		gameObjectType = _gameObjectType;
		gameObjectId = _gameObjectId;
		gameObjectCnt = _gameObjectCnt;
	}
	
	

	@Override
	public void openInitProcess(){
		// Layout coordinates below are written as absolute points minus basePos, which places each
		// child relative to the background sprite; for example, the lightning goes to (160-20,
		// 274-97) = (140, 177).
		CGPoint basePos = CGPoint.ccp(20, 97);
		// The anchor is at top centre, so each label hangs down from its y.
		CGPoint labelCenter = CGPoint.ccp(0.5f, 1.0f);
		ccColor3B charFrameColor = ccColor3B.ccc3(198, 142, 17);
		
		CCSpriteEx spBg = CCSpriteEx.sprite("ips_friend_ln_frame_13.png", true);
		CCSpriteEx spCh = CCSpriteEx.sprite("ips_friend_ln_frame_12.png", false);
		
		CCLabelEx lbMs = CCLabelEx.labelWithStringHiraW6(title, 20.0f, false);
		CCLabelEx lbIt = CCLabelEx.labelWithStringHiraW3(GameObjectInfo.getGONameAndCnt(gameObjectType, gameObjectId, gameObjectCnt), 15.0f, false);
		
		ArrayList<CCLabelEx> lbls = SNGUtil.makeParseCClabelLFCODE(message, CCLabelEx.getFontNameHiraW6(), 12.0f, false);
		GameObjectCardSprite card = GameObjectCardSprite.nodeWithGameObject(true, gameObjectType, gameObjectId, gameObjectCnt, false);
		
		final String[] fileNames = {
				"friend_present_lightning_01.dat", "friend_present_lightning_02.dat"
			};
		
		// Both animation data files are loaded through the shared cache, and the data is passed
		// with the file names to build the looping lightning effect.
		ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles(fileNames);
		FlashSpriteVer2 fla = FlashSpriteVer2.spriteWithDataList(dataList, fileNames, false);
		
		fla.setPosition(160-basePos.x, 274-basePos.y, true);
		fla.prepDefaultAniSpriteAll();
		fla.playWithLoop(true);
		spBg.addChild(fla);
		
		spCh.setPosition(161-basePos.x, 215-basePos.y, true);
		spBg.addChild(spCh);
		
		lbMs.setLabelParam(ColorConst.FONT_COLOR_WHITE, 160-basePos.x, 340-basePos.y, labelCenter.x, labelCenter.y, true);
		lbMs.putFrameWithColor(charFrameColor);
		lbIt.setLabelParam(ColorConst.FONT_COLOR_WHITE, 161-basePos.x, 199-basePos.y, labelCenter.x, labelCenter.y, true);
		
		spBg.addChild(lbMs);
		spBg.addChild(lbIt);
		
		// Message lines start at y 165-97 = 68 and each following line is 16 lower, so a third
		// line sits at 36; the loop changes pos in place.
		CGPoint pos = CGPoint.ccp(160-basePos.x, 165-basePos.y);
		for(CCLabelEx lbl : lbls){
			lbl.setLabelParam(ColorConst.FONT_COLOR_WHITE, pos, labelCenter, true);
			lbl.putFrameWithColor(charFrameColor);
			spBg.addChild(lbl);
			pos.y-=16;
		}
		
		card.setPosition(160-basePos.x, 250-basePos.y, true);
		card.changeScale(60, 80);
		spBg.addChild(card);
		
		// The frame is added to this node and stored as windowSprite before the base class's
		// openInitProcess runs, which happens last.
		addChild(spBg);
		super.windowSprite = spBg;
		super.openInitProcess();
	}
	
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		// While buttons are enabled, a release anywhere plays the decide sound and closes the
		// popup; the touch is reported as handled either way.
		if(super.isBtnEnable()){
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
			closeWindowSprite();
		}
		return true;
	}


}
