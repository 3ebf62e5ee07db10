/*
 * Builds the main-menu background layer: an outer frame image, a background image, the player's
 * leader monster card when one exists, and occasionally an animated NPC piece chosen by a random
 * check. The owning scene must pass touches to touchBegan and touchEnded in that order, with
 * points in the parent's coordinates. A touch that starts and ends on the card plays a sound and
 * opens that monster's popup.
 */
package com.milevo.SKHEROCOLLECT.game.mainmenu;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.game.npc.NpcPieceSprite;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;

public class MainBgSprite extends CCSpriteEx {

	/** static const. */
	private static final int MBG_S_Z_BG_OUT = 0;
	/**
	 * Z orders for addChild: the frame is lowest at 0, then the leader card at 1, then the NPC at
	 * 2, and the background image at 3 draws over the other three.
	 */
	private static final int MBG_S_Z_LMON = 1;
	private static final int MBG_S_Z_NPC = 2;
	private static final int MBG_S_Z_BG = 3;
	
	/** variables. */
	private CCSpriteEx bgSprite;
	private CCSpriteEx outSprite;
	/**
	 * Null when the card bag has no leader monster; both touch methods check for this before using
	 * it.
	 */
	private MonCardSprite leaderMonCardSprite;
	/**
	 * Assigned only when the random check in initWithParam passes outside the tutorial; otherwise
	 * it stays null.
	 */
	private NpcPieceSprite npcPieceSprite;
	
	/**
	 * constructor.
	 */
	public MainBgSprite(boolean isParentScene) {
		super(isParentScene);
	}
	public static MainBgSprite nodeWithParam(boolean isParentScene) {
		MainBgSprite obj = new MainBgSprite(isParentScene);
		// Children are built only here; a MainBgSprite made with the public constructor alone has
		// no children and no size.
		obj.initWithParam();
		return obj;
	}
	private void initWithParam() {
		UserData userData = UserData.getInstance();
		
		// bgSprite.
		bgSprite = CCSpriteEx.sprite("ips_m_ui_bg.png", false);
		bgSprite.getTexture().setAliasTexParameters();
		addChild(bgSprite, MBG_S_Z_BG);
		// The node's size comes from the background image, not from the offset frame.
		setSize(bgSprite.getWidth(), bgSprite.getHeight());
		
		// 枠.
		outSprite = CCSpriteEx.sprite("ips_m_ui_bg_01.png", false);
		outSprite.setPosition(-90, 30, true);
		outSprite.getTexture().setAliasTexParameters();
		addChild(outSprite, MBG_S_Z_BG_OUT);
		
		// モンスターカード.
		Monster leaderMon = userData.getMyMonsterData().getCardBag().getLeaderMonster();
		if (leaderMon != null) {
			leaderMonCardSprite = MonCardSprite.nodeWithMonsterNoDelayLoad(
					1, leaderMon, false);
			leaderMonCardSprite.setIsViewDMSetSprite(false);
			leaderMonCardSprite.changeScale(60.0f, 80.0f);
			leaderMonCardSprite.setPosition(78.5f, 36.5f, true);
			addChild(leaderMonCardSprite, MBG_S_Z_LMON);
			
			// Set up here so the touch methods below can use the card's startTouch, checkPushUp
			// and endTouch.
			leaderMonCardSprite.useTouchCnt();
		} else {
			leaderMonCardSprite = null;
		}
		
		// ムック画像.
		int rate = 3;
		int rateMax = 10000;
		// Skipped during the tutorial; otherwise shown only when SNGUtil.checkRandomRate passes
		// with rate 3 against a maximum of 10000.
		if (!TutorialInfo.checkInThisTutorial() && SNGUtil.checkRandomRate(rate, rateMax) == true) {
			npcPieceSprite = NpcPieceSprite.nodeWithNpcId(5, false);
			// Adding half the piece's height to -161 lifts it by half its size; the scaleX of -1
			// then mirrors it horizontally.
			npcPieceSprite.setPosition(-78.5f, -161 + npcPieceSprite.getHeight() / 2, true);
			npcPieceSprite.setScaleX(-1);
			npcPieceSprite.playWaitAni();
			addChild(npcPieceSprite, MBG_S_Z_NPC);
			
		    // アクション.
			CGPoint initPos = npcPieceSprite.getOriginalPosition();
		    CCDelayTime waitTo1 = CCDelayTime.action(5.0f);
		    float distZ = 65;
			CCMoveTo moveTo1 = CCMoveTo.action(1.5f, npcPieceSprite.getI2APos(initPos.x, initPos.y + distZ));
		    CCDelayTime waitTo2 = CCDelayTime.action(5.0f);
		    CCMoveTo moveTo2 = CCMoveTo.action(0.2f, npcPieceSprite.getI2APos(initPos.x, initPos.y));
		    CCDelayTime waitTo3 = CCDelayTime.action(30.0f);
		    CCSequence seqTo = CCSequence.actions(waitTo1, moveTo1, waitTo2, moveTo2, waitTo3);
		    CCRepeatForever rep = CCRepeatForever.action(seqTo);
			npcPieceSprite.runAction(rep);
		}
	}
	
	/** touchBegan in scene. */
	public void touchBegan(CGPoint _parentPoint) {
		// Card hit tests use this node's local coordinates, so the parent point is converted
		// first.
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		if (leaderMonCardSprite != null && leaderMonCardSprite.isHitRect(myPoint)) {
			leaderMonCardSprite.startTouch();
		}
	}
	/** touchMoved in scene. */
	public void touchMoved(CGPoint _parentPoint) {
	}
	/** touchEnded in scene. */
	public boolean touchEnded(CGPoint _parentPoint) {
		// Stays false unless checkPushUp reports a press and the release point is also on the
		// card.
		boolean isTouchEnded = false;
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		if (leaderMonCardSprite != null) {
			if (leaderMonCardSprite.checkPushUp() && leaderMonCardSprite.isHitRect(myPoint)) {
				// The popup is placed at the touch point in world space, converted by the parent
				// because the incoming point is in the parent's coordinates.
				CGPoint pos = getParent().convertToWorldSpace(_parentPoint.x, _parentPoint.y);
	    		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE2);
				GameManager.getInstance().popMonSPopUpNoAct(
						false, leaderMonCardSprite.getMonster(), pos, null, null);
				isTouchEnded = true;
			}
			// endTouch runs whether or not the release hit the card, so the card's touch state is
			// reset before the next touch.
			leaderMonCardSprite.endTouch();
		}
		return isTouchEnded;
	}
}
