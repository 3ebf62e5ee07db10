/*
 * Builds one 240x160 arena tile in one of two modes, chosen once at creation by the reward flag.
 * In opponent mode it shows the boss piece, a rank label, a "new" badge and a small ace monster
 * card. In reward mode it shows the reward cards, each on its own background. nodeWithArenaParam
 * builds and initializes the tile, refresh syncs the opponent view with whether that rank can be
 * fought, and the touch checks turn a point into a clear-reward index, giving 0 for opponent tiles
 * or a miss.
 */
package com.milevo.SKHEROCOLLECT.game.arena;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.game.npc.NpcPieceSprite;
import com.milevo.SKHEROCOLLECT.info.ArenaInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.ArenaMast;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

public class ArenaOpponentSprite extends CCSpriteEx {
	
	/**
	 * Draw order: the ace card is lowest so the boss piece overlaps it; the reward values are used
	 * only in reward mode.
	 */
	private static final int AOS_S_Z_ACE = 0; 
	private static final int AOS_S_Z_NPC_PIECE = 1;
	private static final int AOS_S_Z_RANK = 2;
	private static final int AOS_S_Z_NEW = 3;
	
	private static final int AOS_S_Z_REWARD = 4;
	private static final int AOS_S_Z_REWARD_RANK = 5;
	private static final int AOS_S_Z_REWARD_CARD = 6;
	
	private int arenaId;
	private byte arenaRank;
	private boolean isReward;
	private int touchRewardIdx;
	
	private NpcPieceSprite npcPieceSprite;
	private CCSpriteEx newSprite;
	private MonCardSprite aceCardSprite;
	
	private CCSpriteEx rewardSprite;
	private CCSpriteEx rankSprite;
	private ArrayList<CCSpriteEx> rewardMCBgSpriteList;
	private ArrayList<MonCardSprite> rewardMCSpriteList;
	
	public ArenaOpponentSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	public static ArenaOpponentSprite
	nodeWithArenaParam(int _arenaId, byte _arenaRank, boolean _isReward,
					   boolean isParentScene) {
		ArenaOpponentSprite obj = new ArenaOpponentSprite(isParentScene);
		
		obj.initWithArenaParam(_arenaId, _arenaRank, _isReward);
		
		return obj;
	}
	
	/**
	 * Fields left null here show which mode filled them; refresh reads the opponent fields only
	 * when isReward is false.
	 */
	private void initWithArenaParam(int _arenaId, byte _arenaRank, boolean _isReward) {
		arenaId= _arenaId;
		arenaRank= _arenaRank;
		isReward= _isReward;
		touchRewardIdx= 0;
		
		npcPieceSprite= null;
		newSprite= null;
		aceCardSprite= null;
		
		rewardSprite= null;
		rankSprite= null;
		rewardMCBgSpriteList= null;
		rewardMCSpriteList= null;
		
		if(_isReward == false) {
			npcPieceSprite= ArenaInfo.getArenaBossPieceSprite(_arenaId, _arenaRank, false);
			// Sets the centre to -80 plus half the height, so the piece's bottom edge sits at
			// y=-80; a piece 120 high is centred at y=-20.
			npcPieceSprite.setPosition(0, -80+npcPieceSprite.getHeight()/2, true);
			addChild(npcPieceSprite, AOS_S_Z_NPC_PIECE);
			
			rankSprite= ArenaInfo.getRankSprite(_arenaRank, false);
			if(rankSprite != null) {
				rankSprite.setPosition(0, 102, true);
				addChild(rankSprite, AOS_S_Z_RANK);
			}
			
			// Higher ranks have wider rank labels, so the "new" badge moves further left
			float newX= -70;
			// Ranks other than 6, 7 and 8 keep x=-70.
			if(_arenaRank == 6) newX= -115;
			else if(_arenaRank == 7) newX= -87;
			else if(_arenaRank == 8) newX= -98;
			newSprite= CCSpriteEx.sprite("ips_ar_ne.png", false);
			newSprite.setPosition(newX, 106, true);
			addChild(newSprite, AOS_S_Z_NEW);
			
			ArenaVsData avd= ArenaInfo.getArenaVsData(_arenaId, _arenaRank);
			if(avd != null) {
				// The ace card is built only when versus data exists, so aceCardSprite can stay
				// null, which refresh checks before using it.
				Monster aceMon= Monster.createWithMonsterSeq(0, avd.getLeaderMonsterId());
				aceMon.setLeaderFlg(true);
				
				aceCardSprite= MonCardSprite.nodeWithMonster(1, aceMon, false);
				aceCardSprite.setPosition(68, -13, true);
				aceCardSprite.changeScale(48, 64);
				addChild(aceCardSprite, AOS_S_Z_ACE);
			}
		}
		else {
			rewardSprite= CCSpriteEx.sprite("ips_re_cd_pa.png", false);
			rewardSprite.setPosition(0, 3, true);
			addChild(rewardSprite, AOS_S_Z_REWARD);
			
			rankSprite= CCSpriteEx.sprite("ips_re_cd_ch.png", false);
			rankSprite.setPosition(0, 102, true);
			addChild(rankSprite, AOS_S_Z_REWARD_RANK);
			
			rewardMCBgSpriteList= new ArrayList<CCSpriteEx>();
			rewardMCSpriteList= new ArrayList<MonCardSprite>();
			createRewardSprite(_arenaId);
			useTouchCnt();
		}
		
		this.setSize(240, 160);
		
		// Runs at the end so an opponent tile starts with the right animation, card state and
		// badge; in reward mode refresh does nothing.
		refresh();
	}
	
	/**
	 * Needs the two lists set up by the reward branch of initWithArenaParam, or the adds fail.
	 * With three choices, the cards sit at x=-70.5, 0 and 70.5 with y=12. Otherwise one card sits
	 * at (0, 12). If there is no master data, nothing is added.
	 */
	public void createRewardSprite(int _arenaId) {
		ArenaMast am= ArenaInfo.getArenaMast(_arenaId);
		if(am != null) {
			float cx= 0f, cy= 12f;
			if(am.getClearRewardType() == ArenaInfo.ARENA_CLEARTYPE_3CHOICE) {
				MonCardSprite mcSprite1= MonCardSprite.nodeWithMonsterSeq(1, 0, am.getArenaMonsterId1(), false);
				MonCardSprite mcSprite2= MonCardSprite.nodeWithMonsterSeq(1, 0, am.getArenaMonsterId2(), false);
				MonCardSprite mcSprite3= MonCardSprite.nodeWithMonsterSeq(1, 0, am.getArenaMonsterId3(), false);
				mcSprite1.setPosition(cx-70.5f, cy, true);
				mcSprite2.setPosition(cx, cy, true);
				mcSprite3.setPosition(cx+70.5f, cy, true); 
				rewardMCSpriteList.add(mcSprite1);
				rewardMCSpriteList.add(mcSprite2);
				rewardMCSpriteList.add(mcSprite3);
			}
			else {
				int arenaMonsterId= ArenaInfo.get1ChoiceArenaMonsterId(_arenaId);
				MonCardSprite mcSprite= MonCardSprite.nodeWithMonsterSeq(1, 0, arenaMonsterId, false);
				mcSprite.setPosition(cx, cy, true); 
				rewardMCSpriteList.add(mcSprite);
			}
		
			for(MonCardSprite mcSprite : rewardMCSpriteList) {
				// The background uses the card's position and the same z. It is added before the
				// card so the card draws on top.
				CCSpriteEx mcBgSprite= CCSpriteEx.sprite("ips_tr_bt_02_ca.png", false);
				mcBgSprite.setPosition(mcSprite.getPosition());
				addChild(mcBgSprite, AOS_S_Z_REWARD_CARD);
				rewardMCBgSpriteList.add(mcBgSprite);
				
				mcSprite.changeScale(60, 80);
				addChild(mcSprite, AOS_S_Z_REWARD_CARD);
			}
		}
	}
	
	public void refresh() {
		if(isReward == false) {
			ArenaVsData avd= ArenaInfo.getArenaVsData(arenaId, arenaRank);
			// Fightable ranks play the wait animation, enable the ace card and show the badge only
			// when the versus data is marked new; other ranks play the hidden animation, disable
			// the card and hide the badge.
			if(ArenaInfo.checkVsEnableArenaRank(arenaId, arenaRank) == true) {
				npcPieceSprite.playWaitAni();
				if(aceCardSprite != null) aceCardSprite.changeEnable();
				
				if( avd != null
					&& avd.isNew() == true ) {
					newSprite.setVisible(true);
				}
				else {
					newSprite.setVisible(false);
				}
			}
			else {
				npcPieceSprite.playWaitHiddenAni();
				if(aceCardSprite != null) aceCardSprite.changeDisable();
				newSprite.setVisible(false);
			}
			
			// The name and kind are set on every refresh, whether or not the rank can be fought.
			npcPieceSprite.showName( ArenaInfo.getArenaBossNameWithUnKnown(arenaId, arenaRank),
									 ArenaInfo.getArenaBossKind(arenaId, arenaRank) );
		}
	}
	
	public int checkTouchRewardIdxFromParentPoint(CGPoint _parentPoint) {
		int retIdx= 0;
		if(isReward == false) return retIdx;
		
		// Parent coordinates are changed into this node's space before the hit test.
		CGPoint myPoint= convertToMyLocation(_parentPoint);
		retIdx= checkTouchRewardIdx(myPoint);
		
		return retIdx;
	}
	
	public int checkTouchRewardIdx(CGPoint _myPoint) {
		int retIdx= 0;
		if(isReward == false) return retIdx;
		
		// Only the reward cards are hit-tested, not their backgrounds; the hit card's monster id
		// is then mapped to this arena's clear-reward index.
		MonCardSprite touchMCS= (MonCardSprite) CCSpriteEx.checkTouchSprite(_myPoint, rewardMCSpriteList);
		if(touchMCS != null)
			retIdx= ArenaInfo.getClearRewardIdx(arenaId, touchMCS.getMonster().getMonsterId());
		
		return retIdx; 
	}
	
	public int getArenaId() {
		return arenaId;
	}
	public int getArenaRank() {
		return arenaRank;
	}
	public boolean isReward() {
		return isReward;
	}
}
