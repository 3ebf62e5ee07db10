/*
 * Plays the "monster obtained" effect as a popup, driven as a chain of callbacks that cocos2d and
 * helper classes invoke by method-name string, so renaming any callback breaks the chain. The
 * steps run in this order: a black background fades in, then a one-shot card animation plays with
 * the monster's card in slot 6, then a light animation loops while the battle monster sprite plays
 * its appear effect. After that a name dialog slides in, followed by an evolution-material dialog
 * if there is one, and confirming the last dialog closes the popup. The isDialogOpen and
 * isEvoDialogOpen flags route touches to the dialogs and only become true once a dialog's slide-in
 * has finished.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2Ex;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.battle.BattleMonsterSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.window.CommonDialogWindowSprite;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class MonGetEffPopUp extends BasePopUp {
	/**
	 * Draw order: the background sits lowest, then the animations, the monster sprite, and the
	 * dialogs on top.
	 */
	private static final int MGE_S_Z_BG = 0;
	private static final int MGE_S_Z_ANIMATION = 1;
	private static final int MGE_S_Z_BMON = 2;
	private static final int MGE_S_Z_DIALOG = 3;
	
	/**
	 * Seconds used both for the dialog's upward slide and for its fade-in, which run together.
	 */
	public static final float MGEFF_DIALOG_MOVE_TIME = 0.25f;
	
	/**
	 * The order matters: openInitProcess preps every index as a default sprite except index 6,
	 * which it replaces with the monster card, so reordering this list moves or loses the card.
	 */
	private static final String[] getData = {
		"complete_ips_ef_light_02_03.dat",
		"complete_ips_ef_light_02_02.dat", "complete_ips_ef_light_02_01.dat", 
		"complete_ips_ef_light_01_01.dat", "complete_ips_ef_Pattern_01.dat",
		"complete_ips_ef_Pattern_02.dat","ips_card_item.dat",
		"complete_ips_ef_card_01.dat", "complete_ips_ef_light_01_03.dat",  
		"complete_ips_ef_light_03_01.dat",	"complete_ips_ef_light_04_01.dat",
		"complete_ips_battle_ef1_card03.dat",
		"complete_ips_ef_lightning02.dat", "complete_ips_ef_lightning01.dat", 
		"complete_ips_ef_lightning07.dat", "complete_ips_ef_lightning08.dat"
	};
	
	/**
	 * Played on a loop once getAni's one-shot run ends.
	 */
	private static final String[] lightData = { 
		"complete_ips_ef_light_01_02.dat", "complete_ips_ef_light_05_01.dat"
	};
	
	int monsterId;
	long monsterSeqNo;
	
	boolean isDialogOpen;
	boolean isEvoDialogOpen;
	
	CommonDialogWindowSprite dialogWindowSprite;
	CommonDialogWindowSprite evoDialogWindowSprite;
	
	FlashSpriteVer2Ex getAni;
	FlashSpriteVer2Ex lightAni;
	BattleMonsterSprite battleMonsterSprite;
	CommonBgSprite fadeSprite;
	
	/**
	 * Only stores the ids; every node is built later in openInitProcess.
	 */
	public static MonGetEffPopUp nodeWithMonsterId(int _monsterId, long _monsterSeqNo) {
		MonGetEffPopUp popup = new MonGetEffPopUp();
		popup.initWithMonsterId(_monsterId, _monsterSeqNo);
		return popup;
	}
	
	private void initWithMonsterId(int _monsterId, long _monsterSeqNo) {
		monsterId = _monsterId;
		monsterSeqNo = _monsterSeqNo;
		
		isDialogOpen = false;
		isEvoDialogOpen = false;
		
		fadeSprite = null;
		getAni = null;
		lightAni = null;
		
		battleMonsterSprite = null;
		
		dialogWindowSprite = null;
		evoDialogWindowSprite = null;
	}
	
	@Override
	public void openInitProcess() {
		super.openInitProcess();
		
		// fadesprite
		fadeSprite = CommonBgSprite.nodeWithBlack(true);
		addChild(fadeSprite, MGE_S_Z_BG);
		// Starts fully transparent so that the later fadeIn darkens the screen gradually.
		fadeSprite.setOpacity(0);
		
		// getAni
		ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles(getData);
		getAni = FlashSpriteVer2Ex.spriteWithDataList(dataList, getData, true);
		getAni.setPosition(GameConst.CGPointCenter, true);
		// Slots 0 to 5 use their default sprites; slot 6 is filled with the card below.
		for(int i = 0; i < 6; i++) {
			getAni.prepDefaultAniSprite(i);
		}
		
		MonCardSprite monCardSprite = MonCardSprite.nodeWithMonsterSeqNoDelayLoad(3, monsterSeqNo, monsterId, false);
		// The monster's card takes the place of the default sprite at slot 6 of the card
		// animation.
		getAni.prepAniSpriteSpr(6, monCardSprite);
		
		for(int i = 7; i < 16; i++) {
			getAni.prepDefaultAniSprite(i);
		}
		
		// lightAni
		dataList = FlashDataCache.sharedDataCache().addDataFiles(lightData);
		lightAni = FlashSpriteVer2Ex.spriteWithDataList(dataList, lightData, true);
		lightAni.setPosition(GameConst.CGPointCenter, true);
		lightAni.prepDefaultAniSpriteAll();
		
		ArrayList<Integer> effList = new ArrayList<Integer>();
		effList.add(24);
		effList.add(29);
		// The list holds effect ids 24 and 29 and is passed as given; the sprite is attached only
		// when getAni ends.
		battleMonsterSprite = BattleMonsterSprite.nodeWithBattleMonsterId(monsterId, monsterSeqNo, true, effList, true);
		battleMonsterSprite.setPosition(160, 270, true);
		
		dialogWindowSprite = CommonDialogWindowSprite.nodeWithMsgDTypeOk(
				null, 
				String.format("%s\n 획득!", MonsterInfo.getMonsterName(monsterId)), true);
		// The name dialog sits below the monster sprite, which is placed at y 270.
		dialogWindowSprite.setPosition(160, 130, true);
		
		// Only evolution-material monsters get the second dialog; a null here makes
		// dialogWindowSpriteShowCloseProcess close the popup directly.
		if(MonsterInfo.checkMaterialEvoMonster(monsterId) == true) {
			evoDialogWindowSprite = CommonDialogWindowSprite.nodeWithMsgDTypeOk(
					null, 
					"진화 재료 카드인 듯하다.\n진화시키면 더 강해진다!", 
					true);
			// The second dialog shares the first one's resting spot; it appears only after the
			// first is hidden, so the two never overlap.
			evoDialogWindowSprite.setPosition(dialogWindowSprite.getOriginalPosition(), true);
		} else {
			evoDialogWindowSprite = null;
		}
		
		// Opening happens only after all nodes exist, because the callbacks in the chain use them
		// without null checks.
		getAniStart();
	}
	
	@Override
	public void prevRemoveListProcess() {
		// Restores the layer underneath, which getAniFadeInEnd hid once the screen went dark.
		setUnderLayerVisible(true);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)  {
		boolean ret = false;
		
		// Only the open dialog gets the touch, and the name dialog wins if both flags are set. The
		// method returns true only when the name dialog takes the touch.
		if(isDialogOpen == true) {
			CGPoint touchLocation = SNGUtil.getGLLocation(event);
			dialogWindowSprite.touchBegan(touchLocation);
			ret = true;
		} else if(isEvoDialogOpen == true) {
			CGPoint touchLocation = SNGUtil.getGLLocation(event);
			evoDialogWindowSprite.touchBegan(touchLocation);
		}
		
		return ret;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event)  {
		boolean ret = false;
		
		if(isDialogOpen == true) {
			CGPoint touchLocation = SNGUtil.getGLLocation(event);
			dialogWindowSprite.touchMoved(touchLocation);
			ret = true;
		} else if(isEvoDialogOpen == true) {
			CGPoint touchLocation = SNGUtil.getGLLocation(event);
			evoDialogWindowSprite.touchMoved(touchLocation);
		}
		
		return ret;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event)  {
		boolean ret = true;
		
		if(isDialogOpen == true) {
			CGPoint touchLocation = SNGUtil.getGLLocation(event);
			int retCode = dialogWindowSprite.touchEnded(touchLocation);
			// A result of 1 hides the name dialog. If that starts the evolution dialog,
			// isEvoDialogOpen stays false until its slide-in ends, so the block below cannot fire
			// on this same touch.
			if(retCode == 1) {
				dialogWindowSpriteShowCloseProcess();
			}
		}
		
		if(isEvoDialogOpen == true) {
			CGPoint touchLocation = SNGUtil.getGLLocation(event);
			int retCode = evoDialogWindowSprite.touchEnded(touchLocation);
			if(retCode == 1) {
				closeSelf();
			}
		} else {
			ret = false;
		}
		
		return ret;
	}
	
	public void loopAniPlay(FlashSpriteVer2Ex _ani) {
		// Detaching first lets the same node be added again even if it already has a parent.
		_ani.removeFromParentAndCleanup(true);
		addChild(_ani, MGE_S_Z_ANIMATION);
		_ani.playWithLoop(true);
	}
	
	public void noLoopAniPlay(FlashSpriteVer2Ex _ani) {
		_ani.removeFromParentAndCleanup(true);
		// Passes the animation itself to noLoopAniPlayEnd so the callback can tell which animation
		// ended; remove-on-finish detaches it afterwards.
		_ani.setFinishProcess(
				this, 
				"noLoopAniPlayEnd", 
				new Class[] { _ani.getClass() }, 
				new Object[] { _ani });
		_ani.setRemoveOnFinish(true);
		addChild(_ani, MGE_S_Z_ANIMATION);
		_ani.playWithLoop(false);
	}
	
	public void noLoopAniPlayEnd(FlashSpriteVer2Ex _ani) {
		SNGUtil.logD("test--------------in MonGetEffPopUp");
		// Only the end of getAni moves the sequence on. The monster sprite is attached once, and
		// if its appear effect does not start (returns false), the popup closes at once instead of
		// waiting for getAniEndProcess.
		if(_ani.equals(getAni) == true) {
			loopAniPlay(lightAni);
			if(battleMonsterSprite.getParent() == null) {
				addChild(battleMonsterSprite, MGE_S_Z_BMON);
			}
			
			if(battleMonsterSprite.playEffectDefaultAppear(this, "getAniEndProcess") == false) {
				closeSelf();
			}
		}
	}
	
	public void getAniStart() {
		getAniFadeIn();
	}
	
	public void getAniFadeIn() {
		// Fades the black background in over 0.75 s, then getAniFadeInEnd runs.
		fadeSprite.fadeIn(0.75f, this, "getAniFadeInEnd");
	}
	
	public void getAniFadeInEnd() {
		// The layer underneath is hidden only once it is covered, and prevRemoveListProcess shows
		// it again.
		setUnderLayerVisible(false);
		noLoopAniPlay(getAni);
		GameSoundManager.playJingle(GameSoundManager.SOUNDID_SE_MON_GET_EFF);
	}
	
	public void getAniEndProcess(Object _obj) {
		dialogWindowSpriteShow();
	}
	
	/**
	 * Places the dialog 20 units below its original position at zero opacity. After waiting
	 * _waitDuration it moves back while fading in over MGEFF_DIALOG_MOVE_TIME, then calls _endSel
	 * on _endTar. For example, a dialog resting at (160,130) starts at (160,110).
	 */
	public void dialogWindowShowAction(CommonDialogWindowSprite _dialogWindow, float _waitDuration, Object _endTar, String _endSel) {
		if(_dialogWindow.getParent() == null) {
			addChild(_dialogWindow, MGE_S_Z_DIALOG);
		}
		_dialogWindow.setVisible(true);
		_dialogWindow.setOpacity(0);
		CGPoint tarPos = _dialogWindow.getOriginalPosition();
		_dialogWindow.setPosition(tarPos.x, tarPos.y - 20.0f, true);
		
		CCDelayTime waitTo = CCDelayTime.action(_waitDuration);
		CCMoveTo moveTo = CCMoveTo.action(MGEFF_DIALOG_MOVE_TIME, _dialogWindow.getI2APos(tarPos.x, tarPos.y));
		CCFadeIn fadeIn = CCFadeIn.action(MGEFF_DIALOG_MOVE_TIME);
		CCSpawn spawn = CCSpawn.actions(moveTo, fadeIn);
		CCCallFunc func = CCCallFunc.action(_endTar, _endSel);
		CCSequence seqTo = CCSequence.actions(waitTo, spawn, func);
		_dialogWindow.runAction(seqTo);
	}
	
	public void dialogWindowSpriteShow() {
		// The flag stays false through the 1 s wait and the slide, so touches are not routed to
		// the dialog until dialogWindowSpriteShowEnd.
		isDialogOpen = false;
		dialogWindowShowAction(dialogWindowSprite, 1.0f, this, "dialogWindowSpriteShowEnd");
	}
	
	public void dialogWindowSpriteShowEnd() {
		isDialogOpen = true;
	}
	
	public void dialogWindowSpriteShowCloseProcess() {
		isDialogOpen = false;
		dialogWindowSprite.setVisible(false);
		if(evoDialogWindowSprite == null) {
			closeSelf();
		}else {
			evoDialogWindowSpriteShow();
		}
	}
	
	public void evoDialogWindowSpriteShow() {
		isEvoDialogOpen = false;
		// No wait is needed here: the evolution dialog slides in right after the name dialog is
		// hidden.
		dialogWindowShowAction(evoDialogWindowSprite, 0.0f, this, "evoDialogWindowSpriteShowEnd");
	}
	
	public void evoDialogWindowSpriteShowEnd() {
		isEvoDialogOpen = true;
	}

	/**
	 * This popup handles no network responses, per-frame updates or child popup notices.
	 */
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
	}

	@Override
	public void updateProcess(float dt) {
	}

	@Override
	public void popPopupNotice(BasePopUp _popup) {
	}
}
