/*
 * Draws a panel for one gem series showing its completion reward cards and lets the player pick
 * one by tapping. refreshGemSeries rebuilds the background and message label whenever the series
 * or completion state changes, rebuilds the cards only when the series changes, and then sets
 * which cards, backing sprites and lock overlays are visible for that state. The three sprite
 * lists are filled in the same loop, so equal indexes refer to the same card. touchBegan and
 * touchEnded work as a pair: the reward index recorded at press must match the card under the
 * release point for a card to be chosen.
 */
package com.milevo.SKHEROCOLLECT.game.gem;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.info.GemInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.GemSeriesMast;

import java.util.ArrayList;
import java.util.Iterator;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class GemCompMonsterSheetSprite extends CCSpriteEx {
	/**
	 * Draw order from the bottom up: background, card backings, message, cards, and lock overlays
	 * on top, so a lock covers its card.
	 */
	private static final int GCMS_S_Z_BG 			= 0;
	private static final int GCMS_S_Z_COMPMON_BG 	= 1;
	private static final int GCMS_S_Z_CMT 			= 2;
	private static final int GCMS_S_Z_COMPMON 		= 3;
	private static final int GCMS_S_Z_LOCK 			= 4;
	
	
	private int gemSeriesId;
	private int gemCompState;
	
	private CommonBgSprite bgSheetSprite;
	private CCLabelEx cmtLabel;
	private ArrayList<CCSpriteEx> compMCSpriteList;
	private ArrayList<CCSpriteEx> mcBgSpriteList;
	private ArrayList<CCSpriteEx> lockSpriteList;
	/**
	 * True while cards cannot be tapped; touchBegan ignores touches while it is set.
	 */
	private boolean isLock;
	
	
	/**
	 * Reward index of the card pressed in touchBegan, 0 when none; cleared at the end of every
	 * touchEnded.
	 */
	private int touchCMIdx;
	/**
	 * Reward index chosen by the last completed tap, 0 for no choice; reset at each touchBegan and
	 * when the series changes.
	 */
	private int selCMIdx;
	
	
	
	public GemCompMonsterSheetSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	
	public static GemCompMonsterSheetSprite nodeWithGemSeries(int _gemSeriesId, boolean isParentScene) {
		UserData userData = UserData.getInstance();
		return GemCompMonsterSheetSprite.nodeWithGemSeries(_gemSeriesId, userData.getMyGemData().getGemCompState(_gemSeriesId), isParentScene);
	}
	public static GemCompMonsterSheetSprite nodeWithGemSeries(int _gemSeriesId, int _gemCompState, boolean isParentScene) {
		GemCompMonsterSheetSprite newObj = new GemCompMonsterSheetSprite(isParentScene);
		newObj.initWithGemSeries(_gemSeriesId, _gemCompState);
		return newObj;
	}
	
	private void initWithGemSeries(int _gemSeriesId, int _gemCompState) {
		gemSeriesId = 0;
		gemCompState = GemInfo.GEM_COMP_STATE_NOCOMP;
		bgSheetSprite = null;
		cmtLabel = null;
		compMCSpriteList = new ArrayList<CCSpriteEx>();
		mcBgSpriteList = new ArrayList<CCSpriteEx>();
		lockSpriteList = new ArrayList<CCSpriteEx>();
		touchCMIdx = 0;
		
		setSelCMIdx(0);
		isLock = true;
		
		
		super.useTouchCnt();
		refreshGemSeries(_gemSeriesId, _gemCompState);
	}
	
	
	public void dealloc() {
		compMCSpriteList.clear();
		lockSpriteList.clear();
	}
	
	public void refreshGemSeries(int _gemSeriesId) {
		UserData userData = UserData.getInstance();
		refreshGemSeries(_gemSeriesId, userData.getMyGemData().getGemCompState(_gemSeriesId));
	}
	/**
	 * Does nothing when both the series and the state match what is already shown.
	 */
	public void refreshGemSeries(int _gemSeriesId, int _nextGemCompState) {
		
		GemSeriesMast gemSeriesMast = GemInfo.getGemSeriesMast(_gemSeriesId);
		UserData userData = UserData.getInstance();
		
		
		//전체 상태가 변경됨.
		if (! (gemSeriesId == _gemSeriesId && gemCompState == _nextGemCompState) ) {
			// 시리즈나 상태가 바뀌면 시트와 멘트를 새로 만든다.
			
			if (! (gemCompState == _nextGemCompState && gemSeriesId == _gemSeriesId
				 && bgSheetSprite != null && cmtLabel != null) ) {
				// The outer test already means the series or state differs, so this test always
				// passes and the old sheet and label are removed and both made again.
				clearSheetAndCmt();
				
				// White background for the completed and reward-received states, black for the
				// rest; it is scaled to 320 by 140 and its view size becomes this node's size.
				if (bgSheetSprite == null) {
					//바탕 배경
					if ((_nextGemCompState == GemInfo.GEM_COMP_STATE_COMP) || (_nextGemCompState == GemInfo.GEM_COMP_STATE_REWARDGET)) {
						bgSheetSprite = CommonBgSprite.nodeWithWhite(false);
					} else {
						bgSheetSprite = CommonBgSprite.nodeWithBlack(false);
					}
					bgSheetSprite.setSystemOpacity();
					bgSheetSprite.setPosition(CGPoint.getZero(), true);
					bgSheetSprite.changeScale(320, 140);
					addChild(bgSheetSprite, GCMS_S_Z_BG);
					super.setSize(bgSheetSprite.getViewWidth(), bgSheetSprite.getViewHeight());
				}
				
				// Text is black on the white background and white otherwise, at size 15 either
				// way; the label starts as a single space and gets its text further down.
				if (cmtLabel == null) {
					ccColor3B col = ColorConst.FONT_COLOR_WHITE;
					float fontSize = 15;
					
					if ((_nextGemCompState == GemInfo.GEM_COMP_STATE_COMP) || (_nextGemCompState == GemInfo.GEM_COMP_STATE_REWARDGET)) {
						col = ColorConst.FONT_COLOR_BLACK;
						fontSize = 15;
					}
					
					cmtLabel = CCLabelEx.labelWithStringHiraW3(" ", fontSize, false);
					cmtLabel.setLabelParam(col, 0, 43, 0.5f, 0.5f, true);
					this.addChild(cmtLabel, GCMS_S_Z_CMT);
				}
			}
			
			// Centre of the card row, 19 below the sheet's origin; with three cards they sit at x
			// = -98, 0 and 98.
			final float cx = 0;
			final float cy = -19;
			// Cards are rebuilt only for a new series; a change of state alone keeps the existing
			// cards and only changes visibility below.
			if (gemSeriesId != _gemSeriesId) {
				
				//완성보상 단체 몬스터 표시
				clearCompMonAndLockList();
				
				if (gemSeriesMast.getCompType() == GemInfo.GEM_COMPTYPE_3CHOICE) {
					//보상 3종 한꺼번에 표시
					MonCardSprite mcs1 = MonCardSprite.nodeWithMonsterSeq(1, 0, gemSeriesMast.getCompMonsterId1(), false);
					MonCardSprite mcs2 = MonCardSprite.nodeWithMonsterSeq(1, 0, gemSeriesMast.getCompMonsterId2(), false);
					MonCardSprite mcs3 = MonCardSprite.nodeWithMonsterSeq(1, 0, gemSeriesMast.getCompMonsterId3(), false);
					
					mcs1.setPosition(cx-98, cy, true);
					mcs2.setPosition(cx, cy, true);
					mcs3.setPosition(cx+98, cy, true);
					
					compMCSpriteList.add(mcs1);
					compMCSpriteList.add(mcs2);
					compMCSpriteList.add(mcs3);
					
				} else {
					int compMonsterId = GemInfo.get1ChoiceCompMonsterId(_gemSeriesId);
					MonCardSprite mcs = MonCardSprite.nodeWithMonsterSeq(1, 0, compMonsterId, false);
					mcs.setPosition(cx, cy, true);
					compMCSpriteList.add(mcs);
				}
				
				// For each card, a backing and a lock sprite are placed at its position and the
				// card is scaled to the lock sprite's size, keeping the three lists index-aligned.
				Iterator<CCSpriteEx> it = compMCSpriteList.iterator();
				while (it.hasNext()) {
					MonCardSprite compMCSprite = (MonCardSprite)it.next();
					
					super.addChild(compMCSprite, GCMS_S_Z_COMPMON);
					
					
					//몬스터 bg(tie)
					CCSpriteEx mcBgSprite = CCSpriteEx.sprite("ips_tr_bt_02_ca.png", false);
					mcBgSprite.setPosition(compMCSprite.getPosition(), false);
					this.addChild(mcBgSprite, GCMS_S_Z_COMPMON_BG);
					mcBgSpriteList.add(mcBgSprite);
					
					//lock(tie)
					CCSpriteEx lockSprite = CCSpriteEx.sprite("ips_tr_bt_01_ca.png", false);
					lockSprite.setPosition(compMCSprite.getPosition(), false);
					this.addChild(lockSprite, GCMS_S_Z_LOCK);
					lockSpriteList.add(lockSprite);
					
					compMCSprite.changeScale(lockSprite.getWidth(), lockSprite.getHeight());
				}
				
				touchCMIdx = 0;
				setSelCMIdx(0);
			}
			
			
			
			gemSeriesId = _gemSeriesId;
			gemCompState = _nextGemCompState;
			
			
			// Unlocked with the label shown unless one of the locked states below sets these back.
			isLock = false;
			cmtLabel.setVisible(true);
			
			
			
			// 0: 잠김, 1: 보상 카드 선택, 2: 보상 카드 수령 완료
			if (_nextGemCompState == GemInfo.GEM_COMP_STATE_NOCOMP) {
				// Not completed: cards stay locked and shown under their lock overlays.
				isLock = true;
				cmtLabel.updateString("보물 완성 보상 카드를 획득하세요!");
				
				spriteListVisibleSet(compMCSpriteList, true);
				spriteListVisibleSet(mcBgSpriteList, true);
				spriteListVisibleSet(lockSpriteList, true);
				
				
			} else if (_nextGemCompState == GemInfo.GEM_COMP_STATE_COMP) {
				// Completed but not yet claimed: locks are hidden, so the cards become tappable.
				cmtLabel.updateString("마음에 드는 카드를 1장 고르세요");
				
				spriteListVisibleSet(compMCSpriteList, true);
				spriteListVisibleSet(mcBgSpriteList, true);
				spriteListVisibleSet(lockSpriteList, false);
				
				
			} else if (_nextGemCompState == GemInfo.GEM_COMP_STATE_REWARDGET) {
				// Reward already received: locks and backings are hidden, then only the card whose
				// monster id matches the stored reward is shown, moved to the row centre with its
				// own backing.
				cmtLabel.updateString("보물 완성 보상 카드를 이미 받았습니다.");
				
				spriteListVisibleSet(lockSpriteList, false);
				spriteListVisibleSet(mcBgSpriteList, false);
				
				int compMonsterId = userData.getMyGemData().getCompMonsterId(_gemSeriesId);
				int i = 0;
				Iterator<CCSpriteEx> it = compMCSpriteList.iterator();
				while (it.hasNext()) {
					MonCardSprite compMCSprite = (MonCardSprite)it.next();
					
					if (compMCSprite.getMonster().getMonsterId() != compMonsterId) {
						compMCSprite.setVisible(false);
						
					} else {
						compMCSprite.setVisible(true);
						compMCSprite.setPosition(cx, cy, true);
						
						//몬스터 bg(tie)
						if (i < mcBgSpriteList.size()) {
							CCSpriteEx mcBgSprite = mcBgSpriteList.get(i);
							mcBgSprite.setVisible(true);
							mcBgSprite.setPosition(compMCSprite.getPosition(), false);
						}
					}
					
					i++;
				}
				
				
			} else {
				// Any other state: label hidden, cards locked under their overlays, backings
				// hidden.
				isLock = true;
				cmtLabel.setVisible(false);
				
				spriteListVisibleSet(compMCSpriteList, true);
				spriteListVisibleSet(mcBgSpriteList, false);
				spriteListVisibleSet(lockSpriteList, true);
			}
		}
	}
	
	
	/**
	 * Nulling the fields is what makes refreshGemSeries create them again.
	 */
	private void clearSheetAndCmt() {
		if (bgSheetSprite != null) {
			this.removeChild(bgSheetSprite, true);
			bgSheetSprite = null;
		}
		
		if (cmtLabel != null) {
			this.removeChild(cmtLabel, true);
			cmtLabel = null;
		}
	}
	
	/**
	 * Removes every card, backing and lock sprite from this node and empties the lists; the cast
	 * holds because only MonCardSprite instances are added to compMCSpriteList.
	 */
	private void clearCompMonAndLockList() {
		Iterator<CCSpriteEx> it;
		
		
		it = compMCSpriteList.iterator();
		while (it.hasNext()) {
			MonCardSprite compMCSprite = (MonCardSprite)it.next();
			this.removeChild(compMCSprite, true);
		}
		compMCSpriteList.clear();
		
		//mcBgSprite
		it = mcBgSpriteList.iterator();
		while (it.hasNext()) {
			CCSpriteEx mcBgSprite = it.next();
			this.removeChild(mcBgSprite, true);
		}
		mcBgSpriteList.clear();
		
		//lockSprite
		it = lockSpriteList.iterator();
		while (it.hasNext()) {
			CCSpriteEx lockSprite = it.next();
			this.removeChild(lockSprite, true);
		}
		lockSpriteList.clear();
	}
	
	
	private void spriteListVisibleSet(ArrayList<CCSpriteEx> _spriteList, boolean _visible) {
		Iterator<CCSpriteEx> it = _spriteList.iterator();
		while (it.hasNext()) {
			CCSpriteEx sprite = it.next();
			sprite.setVisible(_visible);
		}
	}
	
	
	
	
	
	
	
	public void touchBegan(CGPoint _parentPoint) {
		
		// Only reacts when visible and unlocked, and clears the previous choice at every press.
		if (getVisible() && (! isLock)) {
			
			setSelCMIdx(0);
			
			if (isHitRect(_parentPoint)) {
				
				CGPoint myPoint = convertToMyLocation(_parentPoint);
				
				MonCardSprite touchMCS = (MonCardSprite)CCSpriteEx.checkTouchSprite(myPoint, compMCSpriteList);
				if (touchMCS != null) {
					//완성보상 카드의 텀치 시작이라면,
					
					touchCMIdx = GemInfo.getCompMonsterIdx(gemSeriesId, touchMCS.getMonster().getMonsterId());
					
					// A zero index starts no touch, and touchEnded then selects nothing because it
					// requires a nonzero index.
					if (touchCMIdx != 0) {
						//완성보상만 탭된다.
						startTouch();
					}
				}
			}
		}
	}
	public void touchMoved(CGPoint _parentPoint) {
	}
	public Monster touchEnded(CGPoint _parentPoint) {
		
		Monster retMonster = null;
		
		
		
		// Needs checkPushUp and a nonzero press index; for example, pressing the card with index 2
		// and releasing over the one with index 3 returns null and leaves selCMIdx at 0 from
		// touchBegan.
		if (checkPushUp() && (touchCMIdx != 0)) {
			CGPoint myPoint = convertToMyLocation(_parentPoint);
			
			MonCardSprite touchMCS = (MonCardSprite)CCSpriteEx.checkTouchSprite(myPoint, compMCSpriteList);
			if (touchMCS != null) {
				//완성보상 카드의 텀치 끝이라면,
				int endTouchCMIdx = GemInfo.getCompMonsterIdx(gemSeriesId, touchMCS.getMonster().getMonsterId());
				if (touchCMIdx == endTouchCMIdx) {
					//선택은 가능해졌다.
					retMonster = touchMCS.getMonster();
					
					setSelCMIdx(touchCMIdx);
					
					//터치된 성물 클래스로부터 몬스터를 리턴.
					
				}
			}
		}
		
		touchCMIdx = 0; //처리후 초기화
		endTouch();
		
		
		
		return retMonster;
	}
	public void updateProcess() {
		
	}
	
	
	
	
	
	
	
	
	
	
	public int getSelCMIdx() {
		return selCMIdx;
	}


	public void setSelCMIdx(int selCMIdx) {
		this.selCMIdx = selCMIdx;
	}
	
	
}
