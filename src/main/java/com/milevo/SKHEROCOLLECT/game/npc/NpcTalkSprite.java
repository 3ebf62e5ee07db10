/*
 * Shows an NPC dialogue box as a cocos2d node: a portrait, an optional name plate, a message
 * window whose text lines are paged three at a time, and a bouncing arrow that invites a tap.
 * nodeWithNpcMsg builds the node hidden, openNpcTalk shows it (with or without slide and fade
 * animations), and openNpcTalkEnd marks it open, shows the first page and starts the arrow. Taps
 * go through touchBegan and touchEnded, which step through pages and report when the last page has
 * been tapped past. closeNpcTalk fades the node out and then calls a caller-supplied target and
 * selector by name. The isOpening, isOpen and isCloseing flags decide which of these calls take
 * effect.
 */
package com.milevo.SKHEROCOLLECT.game.npc;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.info.NpcInfo;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.types.CGPoint;

public class NpcTalkSprite extends CCSpriteEx {
	/**
	 * Z orders for addChild, from the portrait at the back to the arrow at the front.
	 */
	private static final int NPCTALK_S_Z_NPC = 0;
	private static final int NPCTALK_S_Z_MSGWINDOW = 1;
	private static final int NPCTALK_S_Z_MSG = 2;
	private static final int NPCTALK_S_Z_NAMEWINDOW = 3;
	private static final int NPCTALK_S_Z_NAME = 4;
	private static final int NPCTALK_S_Z_ARROW = 5;

	/**
	 * Horizontal distance the portrait slides in from and back out to, on its talking side.
	 */
	private static final float NPC_INOUT_MOVE_W = 80;

	public static final float NPC_TALK_FADEOUT_TIME = 0.2f;

	private static final String NPC_TALK_FONT_NAME = CCLabelEx.getFontNameHiraW3();
	private static final int NPC_TALK_FONT_SIZE = 15;
	private static final float NPC_TALK_MSG_DRAW_WIDTH = 260;
	/**
	 * The text block is 260 wide and centred on the node, so its left edge sits at x = -130.
	 */
	private static final CGPoint NPC_TALK_MSG_START_POS = CGPoint.ccp(-(NPC_TALK_MSG_DRAW_WIDTH / 2), -95);
	private static final CGPoint NPC_TALK_ARROW_POS = CGPoint.ccp(123, -139);

	private static final int NPC_TALK_MSG_HEIGHT = 16;
	/**
	 * A page holds 3 lines spaced 16 apart, so its rows sit at y -95, -111 and -127.
	 */
	private static final int NPC_TALK_MSG_LINE_NUM = 3;

	private CCSpriteEx npcSprite;
	private CCLabelEx npcNameLabel;
	private CCSpriteEx nameWindowSprite;
	private CCSpriteEx arrowSprite;
	private CommonWindowSprite msgWindowSprite;

	private ArrayList<CCLabelEx> msgLabelList;

	/**
	 * page is zero-based, and pageMax is at least 1.
	 */
	int page;
	int pageMax;

	boolean isOpenAni;
	boolean isCloseAni;
	boolean isOpening;
	boolean isOpen;
	boolean isTalkFinish;
	boolean isCloseing;

	int npcTalkDir;
	private CGPoint msgWindowPos;

	/**
	 * Callback target and selector name, invoked by closeNpcTalkEnd once closing finishes.
	 */
	private Object endTar;
	private String endSel;

	public NpcTalkSprite(boolean isParentScene) {
		super(isParentScene);
	}

	/**
	 * Use this factory, because the constructor alone leaves every child and the label list unset.
	 */
	public static NpcTalkSprite nodeWithNpcMsg(NpcMsg _npcMsg, boolean isParentScene) {
		NpcTalkSprite nts = new NpcTalkSprite(isParentScene);
		nts.initWithNpcMsg(_npcMsg);
		return nts;
	}

	private void initWithNpcMsg(NpcMsg _npcMsg) {
		setPosition(GameConst.CGPointCenter, true);
		setSize(480, 720);
		setVisible(false);

		// The name plate and label are built only for ids NpcInfo accepts; otherwise both stay
		// null.
		if (NpcInfo.checkEnableNpcId(_npcMsg.getNpcId()) == true) {
			nameWindowSprite = CCSpriteEx.sprite("ips_pop_ne_frame.png", false);
			nameWindowSprite.setPosition(-65, -66, true);
			addChild(nameWindowSprite, NPCTALK_S_Z_NAMEWINDOW);

			npcNameLabel = CCLabelEx.labelWithStringHiraW6(NpcInfo.getNpcName(_npcMsg.getNpcId()), 13.f, false);
			CGPoint nameOrgPos = nameWindowSprite.getOriginalPosition();
			// Centres the name on the plate, 3 units below the plate's centre.
			npcNameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, nameOrgPos.x, (nameOrgPos.y - 3), 0.5f, 0.5f, true);
			addChild(npcNameLabel, NPCTALK_S_Z_NAME);
		} else {
			nameWindowSprite = null;
			npcNameLabel = null;
		}

		// talk direction: 0 = left, 1 = right
		float npcPosX = 0;
		// npcPosX stays 0 when the direction matches neither constant.
		if (_npcMsg.getNpcTalkDir() == NpcInfo.NPC_TALK_DIR_LEFT) {
			npcPosX = -60;
		} else if (_npcMsg.getNpcTalkDir() == NpcInfo.NPC_TALK_DIR_RIGHT) {
			npcPosX = 60;
		}
		npcSprite = NpcInfo.getNpcSprite(_npcMsg.getNpcId(), 0, _npcMsg.getEmotionId());
		npcSprite.setPosition(npcPosX, 66, true);
		addChild(npcSprite, NPCTALK_S_Z_NPC);

		msgWindowSprite = CommonWindowSprite.nodeNormalWindow(300, 92, false);
		msgWindowSprite.setPosition(0, -109, true);
		addChild(msgWindowSprite, NPCTALK_S_Z_MSGWINDOW);
		// Saved before any animation moves the window, so both openNpcTalk and openNpcTalkEnd can
		// return it here.
		msgWindowPos = msgWindowSprite.getPosition();

		msgLabelList = new ArrayList<CCLabelEx>();

		// Splits the message into one label per line, wrapped to the 260 draw width.
		ArrayList<CCLabelEx> labelLit = SNGUtil.makeParseCClabelLFCODE(_npcMsg.getMsg(), NPC_TALK_FONT_NAME, NPC_TALK_FONT_SIZE, NPC_TALK_MSG_DRAW_WIDTH, false);
		msgLabelList.addAll(labelLit);

		arrowSprite = CCSpriteEx.sprite("ips_pop_me_cursor.png", false);
		arrowSprite.setPosition(NPC_TALK_ARROW_POS, true);
		addChild(arrowSprite, NPCTALK_S_Z_ARROW);

		npcTalkDir = _npcMsg.getNpcTalkDir();
		isOpenAni = _npcMsg.isOpenAni();
		isCloseAni = _npcMsg.isCloseAni();

		isOpening = false;
		isOpen = false;
		isTalkFinish = false;
		isCloseing = false;

		if (msgLabelList.size() > 0) {
			// Rounds up to whole pages: 7 lines give (6 / 3) + 1 = 3 pages, 3 lines give 1, and an
			// empty message still counts as 1 page.
			pageMax = ((msgLabelList.size()- 1) / NPC_TALK_MSG_LINE_NUM) + 1;
		} else {
			pageMax = 1;
		}

		page = 0;

		endTar = null;
		endSel = null;

		int i = 0;
		CGPoint startPos = NPC_TALK_MSG_START_POS;
		for (CCLabelEx msgLabel : msgLabelList) {
			// Each page reuses the same three rows, so labels 0, 3, 6 all sit on the top row; all
			// stay hidden until opening ends.
			int lineNum = i % NPC_TALK_MSG_LINE_NUM;

			msgLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, startPos.x, startPos.y - (lineNum * NPC_TALK_MSG_HEIGHT), 0.f, 0.5f, true);
			addChild(msgLabel,NPCTALK_S_Z_MSG);
			msgLabel.setVisible(false);
			i++;
		}

		useTouchCnt();
	}

	/**
	 * Shows only the labels whose index / 3 equals the page, e.g. page 1 shows labels 3 to 5, and
	 * records the page.
	 */
	private void changeMsgLabelView(int _page) {
		int i = 0;
		for (CCLabelEx msgLabel : msgLabelList) {
			int tempPage = i / NPC_TALK_MSG_LINE_NUM;

			if (tempPage == _page) {
				msgLabel.setVisible(true);
			} else {
				msgLabel.setVisible(false);
			}

			i++;
		}

		page = _page;
	}

	/**
	 * Returns false and changes nothing on the last page: with pageMax 3 and page 2, nextPage 3 is
	 * not below 3.
	 */
	public boolean goToNextPageMsg(){
		boolean isNext = false;

		if (pageMax > 1) {
			int nextPage = (page + 1);
			if (nextPage < pageMax) {
				changeMsgLabelView(nextPage);
				isNext = true;
			}

		}

		return isNext;
	}

	/**
	 * Taps are ignored while the open animation runs and once closing has begun.
	 */
	public boolean touchEnable() {
		return (getVisible() == true && isOpen == true && isCloseing == false);
	}

	public void openNpcTalk() {
		SNGUtil.logD("DG NpcTalkSprite openNpcTalk");

		// Repeated calls while opening, open or closing do nothing.
		if (isOpening == false && isOpen == false && isCloseing == false) {
			isOpening = true;

			setVisible(true);

			if (isOpenAni) {
				setOpacity(0);

				float fadeTime = 0.15f;
				float npcMoveTime = 0.15f;
				float windowMoveTime = 0.15f;

				CCFadeIn fadeTo = CCFadeIn.action(fadeTime);
				CCEaseOut easeFade = CCEaseOut.action(fadeTo, 2);
				runAction(easeFade);

				// The portrait's current position is taken as the slide target before it is
				// offset, so it slides back to where init placed it.
				CGPoint tarPos = npcSprite.getPosition();
				CCMoveTo moveTo = CCMoveTo.action(npcMoveTime, tarPos);
				CCFadeTo npcFadeTo = CCFadeTo.action(npcMoveTime, 255);
				CCSpawn npcSpawn = CCSpawn.actions(moveTo, npcFadeTo);

				npcSprite.setOpacity(0);

				CGPoint npcOrgPos = npcSprite.getOriginalPosition();
				// Starts 80 further out on its talking side: +80 for right and -80 for any other
				// direction.
				if (npcTalkDir == NpcInfo.NPC_TALK_DIR_RIGHT) {
					npcSprite.setPosition(npcOrgPos.x + NPC_INOUT_MOVE_W, npcOrgPos.y, true);
				} else {
					npcSprite.setPosition(npcOrgPos.x - NPC_INOUT_MOVE_W, npcOrgPos.y, true);
				}
				npcSprite.runAction(npcSpawn);

				// The window starts half its height higher with a Y scale of 0, so moving back
				// while scaling to 1 makes it unroll into place.
				msgWindowSprite.setPosition(msgWindowPos.x, (msgWindowPos.y + msgWindowSprite.getHeight() / 2), false);
				msgWindowSprite.setScaleY(0);

				// The window waits out the portrait's 0.15 s slide, and only after its own move
				// does openNpcTalkEnd run.
				CCDelayTime waitTo = CCDelayTime.action(npcMoveTime);
				CCScaleTo scaleTo = CCScaleTo.action(windowMoveTime, msgWindowSprite.getScaleX(), 1.0f);
				CCEaseOut easeScale = CCEaseOut.action(scaleTo, 2);

				CCMoveTo move2To = CCMoveTo.action(windowMoveTime, msgWindowPos);
				CCEaseOut easeMove2 = CCEaseOut.action(move2To, 2);

				CCSpawn spawn = CCSpawn.actions(easeMove2, easeScale);
				CCCallFunc func = CCCallFunc.action(this, "openNpcTalkEnd");
				CCSequence seqTo = CCSequence.actions(waitTo, spawn, func);

				msgWindowSprite.runAction(seqTo);
			} else {
				// Without animation the node opens at once.
				openNpcTalkEnd();
			}
		}
	}

	/**
	 * Public because CCCallFunc calls it by name; it resets the window's position and anchor
	 * before showing the current page.
	 */
	public void openNpcTalkEnd() {
		if (isOpening) {
			isOpening = false;
			isOpen = true;

			msgWindowSprite.setPosition(msgWindowPos, false);
			msgWindowSprite.setAnchorPoint(0.5f,0.5f);

			changeMsgLabelView(page);
			allowMoveStart();
		}
	}

	/**
	 * Takes effect only from the fully open state; the callback is stored for closeNpcTalkEnd.
	 */
	public void closeNpcTalk(Object _endTar, String _endSel) {
		if (isOpening == false && isOpen && isCloseing == false) {
			isCloseing = true;

			endTar = _endTar;
			endSel = _endSel;

			if (isCloseAni) {
				float fadeTime = NPC_TALK_FADEOUT_TIME;
				float npcMoveTime = 0.2f;

				CGPoint tarPos;
				CGPoint npcOrgPos = npcSprite.getOriginalPosition();

				// The portrait leaves toward the same side it entered from, fading to 0 over 0.2
				// s.
				if (npcTalkDir == NpcInfo.NPC_TALK_DIR_RIGHT) {
					tarPos = npcSprite.getI2APos(npcOrgPos.x + NPC_INOUT_MOVE_W, npcOrgPos.y);
				} else {
					tarPos = npcSprite.getI2APos(npcOrgPos.x - NPC_INOUT_MOVE_W, npcOrgPos.y);
				}

				CCMoveTo moveTo = CCMoveTo.action(npcMoveTime, tarPos);
				CCFadeTo npcFadeTo = CCFadeTo.action(npcMoveTime, 0);
				CCSpawn npcSpawn = CCSpawn.actions(moveTo, npcFadeTo);
				npcSprite.runAction(npcSpawn);

				// The whole node fades over NPC_TALK_FADEOUT_TIME before closeNpcTalkEnd is called
				// by name.
				CCFadeOut fadeTo = CCFadeOut.action(fadeTime);
				CCEaseOut easeFade = CCEaseOut.action(fadeTo, 2);
				CCCallFunc func = CCCallFunc.action(this, "closeNpcTalkEnd");
				CCSequence seqTo = CCSequence.actions(easeFade, func);

				runAction(seqTo);
			} else {
				closeNpcTalkEnd();
			}
		}
	}

	/**
	 * Public for CCCallFunc. Opacity is left at 0, and the callback runs only when both target and
	 * selector were given.
	 */
	public void closeNpcTalkEnd() {
		if (isCloseing) {
			isOpen = true;
			isCloseing = false;

			setVisible(false);
			setOpacity(0);

			if ((endTar != null) && (endSel != null)) {
				SNGUtil.performSelector(endTar, endSel);
			}
		}
	}

	private void allowMoveStart() {
		// Stopping the old actions first keeps repeated calls from stacking bounces.
		arrowSprite.stopAllActions();
		arrowSprite.setVisible(true);

		float jumpTime = 0.25f;
		float delayTime = 0.35f;

		// A bounce stopped midway leaves the arrow moved and squeezed, so it is put back first.
		arrowSprite.setPosition(NPC_TALK_ARROW_POS, true);
		arrowSprite.setScaleX(1.0f);
		CGPoint arrowPos = arrowSprite.getPosition();
		CCMoveTo moveTo1 = CCMoveTo.action(jumpTime / 2, CGPoint.ccp(arrowPos.x, (arrowPos.y - 3)));
		CCMoveTo moveTo2 = CCMoveTo.action(jumpTime / 2, arrowPos);
		CCSequence seqMoveTo = CCSequence.actions(moveTo1, moveTo2);
		CCScaleTo scaleTo1 = CCScaleTo.action(jumpTime / 2, 0.5f, arrowSprite.getScaleY());
		CCScaleTo scaleTo2 = CCScaleTo.action(jumpTime / 2, 1.0f, arrowSprite.getScaleY());
		CCSequence seqScaleTo = CCSequence.actions(scaleTo1, scaleTo2);
		CCSpawn spawn = CCSpawn.actions(seqMoveTo, seqScaleTo);
		CCDelayTime waitTo = CCDelayTime.action(delayTime);
		// Each loop waits 0.35 s, then over 0.25 s dips 3 units and back while squeezing to half
		// width and back.
		CCSequence seqTo = CCSequence.actions(waitTo, spawn);
		CCRepeatForever rep = CCRepeatForever.action(seqTo);
		arrowSprite.runAction(rep);
	}

	private void allowMoveStop() {
		arrowSprite.setVisible(false);
		arrowSprite.stopAllActions();
	}

	public void touchBegan (CGPoint _parentPoint) {
		// A touch start is recorded only when the node is visible and the point hits it.
		if (getVisible() && isHitRect(_parentPoint)) {
			startTouch();
		}
	}

	public void touchMoved(CGPoint _parentPoint) {
	}

	/**
	 * Returns true once, on the tap past the last page; isTalkFinish then blocks further advancing
	 * and stops the arrow.
	 */
	public boolean touchEnded (CGPoint _parentPoint) {
		boolean isNextNpcTalk = false;
		if (touchEnable()) {
			if (checkPushUp() && isTalkFinish == false) {

				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);

				if (goToNextPageMsg() == false) {
					isNextNpcTalk = true;
					isTalkFinish = true;

					allowMoveStop();
				}
			}

			// endTouch runs for every ended touch while enabled, whether or not the page changed.
			endTouch();
		}

		return isNextNpcTalk;
	}

	public void updateProcess() {
	}

	/**
	 * Clears the finished state and restarts the arrow, so the next tap on the last page returns
	 * true again.
	 */
	public void npcTalkLastRestart() {
		if (isTalkFinish) {
			isTalkFinish = false;
			allowMoveStart();
		}
	}
}
