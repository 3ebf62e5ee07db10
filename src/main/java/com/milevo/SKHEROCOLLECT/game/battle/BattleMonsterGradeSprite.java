/*
 * Builds the post-battle grade screen for one side's deck: a seat view of the deck's cards with a
 * cursor, a detail panel below it, and grade effects over the cards. Setup rebuilds a deck list
 * from the battle monster sprites, puts the cursor on the MVP and creates the detail panel. The
 * panel picks the MVP the same way, so both start on the same monster. Touches are converted and
 * forwarded to the seat view, and a tapped card refreshes the panel and moves the cursor.
 * createAnimation walks the seat view's cards, so it needs setup done first;
 * rankSAnimationLoopStop removes the star effects it started.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.deck.DeckMonster;
import com.milevo.SKHEROCOLLECT.game.deck.DeckSeatSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonsterSprite;
import com.milevo.SKHEROCOLLECT.info.BattleInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

public class BattleMonsterGradeSprite extends CCSpriteEx {
	/**
	 * Draw orders for child nodes, rising by one from background (0) to the one-shot character
	 * effect (6), so each later layer draws above the earlier ones.
	 */
	public static final int BMGS_Z_BG = 0;
	public static final int BMGS_Z_SEAT = BMGS_Z_BG+1;
	public static final int BMGS_Z_DETAIL = BMGS_Z_SEAT+1;
	public static final int BMGS_Z_MONSTER = BMGS_Z_DETAIL+1;
	public static final int BMGS_Z_RANK_AND_MVP = BMGS_Z_MONSTER+1;
	public static final int BMGS_Z_SELECT = BMGS_Z_RANK_AND_MVP+1;
	public static final int BMGS_Z_ANI = BMGS_Z_SELECT+1;
	/**
	 * Half the base monster sprite height; the star effect is lowered by this much per card row.
	 */
	static final float halfBaseH = MonsterInfo.MONSTER_SPRITE_BASE_SIZE.height * 0.5f;
	
	/**
	 * Data files for the looping effect that follows a grade 1 star effect.
	 */
	private static final String[] EF_SKILLRANK_PERFECT = {
		"ips_battleresult2_ef_skilrank_perfect_07.dat",
		"ips_battleresult2_ef_skilrank_perfect_08.dat",
	};

	/**
	 * Data file for the looping character effect in charSAnimationLoop.
	 */
	private static final String[] EF_RANKCHAR2_S = {
		"ips_battleresult2_ef_rankchr2_s_02.dat",
	};
	
	/**
	 * Own copy of the result's grades, searched by sequence number in createAnimation.
	 */
	private ArrayList<BattleMonsterGrade> battleMonsterGradeList;
	
	private CCSpriteEx monsterGradeDetailSprite;
	private DeckSeatSprite makeDeckSeatSprite;
	private BattleMonsterGradeDetailSprite battleMonsterGradeDetailSprite;
	private CCLabelEx totalDamageLabel;
	
	private int finishTurnNum;
	
	private BattleMonsterSprite mvpBattleMonsterSprite;
	/**
	 * Every star effect created here, one-shot and looping, so rankSAnimationLoopStop can reach
	 * them all.
	 */
	private ArrayList<FlashSpriteVer2> starLoopAniSpriteList;

	public BattleMonsterGradeSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	public static BattleMonsterGradeSprite nodeWithBattleGradeParam(BattleGradeResult _battleGradeResult, int _bViewer, boolean _isViewWin, 
			ArrayList<BattleMonsterSprite> _battleMonsterSpriteList, boolean isParentScene) {
		BattleMonsterGradeSprite obj = new BattleMonsterGradeSprite(isParentScene);
		
		obj.initWithBattleGradeParam(_battleGradeResult, _bViewer, _isViewWin, _battleMonsterSpriteList);
		
		return obj;
	}	
	public void initWithBattleGradeParam(BattleGradeResult _battleGradeResult, int _bViewer, boolean _isViewWin, 
			ArrayList<BattleMonsterSprite> _battleMonsterSpriteList) {
		
        finishTurnNum = _battleGradeResult.getFinishTurnNum();
        
        battleMonsterGradeList = new ArrayList<BattleMonsterGrade>();
        battleMonsterGradeList.addAll(_battleGradeResult.getBattleMonsterGradeList());
        
        starLoopAniSpriteList = new ArrayList<FlashSpriteVer2>();
        
        // MVP is the first flagged grade, else the first grade, so the list must not be empty.
        BattleMonsterGrade mvpBattleMonsterGrade = null;
        for (BattleMonsterGrade battleMonsterGrade : battleMonsterGradeList) {
        	if(battleMonsterGrade.isMvpFlg()) {
        		mvpBattleMonsterGrade = battleMonsterGrade;
        		break;
        	}
        }
        
        if (mvpBattleMonsterGrade == null) {
        	mvpBattleMonsterGrade = battleMonsterGradeList.get(0);
        }
        
        mvpBattleMonsterSprite = null;
        // Deck positions are 1-based: position 1 fills index 0; slots with no battle monster stay
        // as createEmptyDeckMonsterList made them.
        ArrayList<DeckMonster> deckMonsterList = DeckMonster.createEmptyDeckMonsterList();
        for (int i=0; i<_battleMonsterSpriteList.size(); i++) {
        	BattleMonsterSprite battleMonsterSprite = _battleMonsterSpriteList.get(i);
        	int deckPosition = battleMonsterSprite.getbMon().getDeckPosition();
        	long monsterSeqNo = battleMonsterSprite.getbMon().getMonsterSeqNo();
        	int monsterId = battleMonsterSprite.getbMon().getMonsterId();
        	
        	DeckMonster deckMonster = deckMonsterList.get(battleMonsterSprite.getbMon().getDeckPosition() - 1);
        	deckMonster.setDeckPosition((short)deckPosition);
        	deckMonster.setMonsterSeqNo(monsterSeqNo);
        	deckMonster.setMonsterId(monsterId);
        	
        	// The loop does not break, so if several sprites share the MVP's sequence number the
        	// last one is kept.
        	if (mvpBattleMonsterGrade.getMonsterSeqNo() == monsterSeqNo) {
        		mvpBattleMonsterSprite = battleMonsterSprite;
        	}
        }
        
        int deckNo;
        // Viewer 0 maps to deck number 0 and any other value to 3.
        if (_bViewer == 0) {
        	deckNo = 0;
        } else {
        	deckNo = 3;
        }
        
        makeDeckSeatSprite = DeckSeatSprite.nodeWithDeckMonsterList(true, deckNo, deckMonsterList, false);
        // Both parts are centred at x 160 (320/2): the seat view at y 317 and, below, the detail
        // panel at y 160.
        makeDeckSeatSprite.setPosition(320/2, 317, true);
        makeDeckSeatSprite.setTouchShowMonSPopUp(false);
        addChild(makeDeckSeatSprite, BMGS_Z_SEAT);
        
        // Starts the cursor on the MVP's seat; this needs a battle sprite whose sequence number
        // matched the MVP grade.
        makeDeckSeatSprite.addCursorSprite(mvpBattleMonsterSprite.getbMon().getDeckPosition(), mvpBattleMonsterSprite.getbMon().getMonsterSize());
        
        battleMonsterGradeDetailSprite = BattleMonsterGradeDetailSprite.nodeWithBattleGradeParam(_battleGradeResult, _bViewer, _isViewWin, _battleMonsterSpriteList, false);
        battleMonsterGradeDetailSprite.setPosition(320/2, 160, true);
        addChild(battleMonsterGradeDetailSprite, BMGS_Z_DETAIL);
        
	}			
				
	public void touchBegan(CGPoint _parentPoint) {
		if (makeDeckSeatSprite != null) {
			// The point is converted back from the parent's coordinates before the seat view sees
			// it.
			CGPoint parentPoint = ConvertPosition.reConvertParentRect(_parentPoint.x, _parentPoint.y);
			makeDeckSeatSprite.touchBegan(parentPoint);
		}
	}

	public void touchMoved(CGPoint _parentPoint) {
		if (makeDeckSeatSprite != null) {
			CGPoint parentPoint = ConvertPosition.reConvertParentRect(_parentPoint.x, _parentPoint.y);
			if (makeDeckSeatSprite.touchMoved(parentPoint)) {
			}
		}
	}

	public void touchEnded(CGPoint _parentPoint) {
		if (makeDeckSeatSprite != null) {
			CGPoint parentPoint = ConvertPosition.reConvertParentRect(_parentPoint.x, _parentPoint.y);
			// Gives the card under the touch, or null when the touch ends on no card.
			MonCardSprite mcs = makeDeckSeatSprite.touchEndedReturnMonCardSprite(parentPoint);
			if (mcs != null) {
				battleMonsterGradeDetailSprite.refresh(mcs);
				// The cursor needs a deck position, found by matching sequence numbers in the
				// seat's deck list; the first match is used.
				for (DeckMonster deckMonster : makeDeckSeatSprite.getDeckMonsterList()) {
					if(deckMonster.getMonsterSeqNo() == mcs.getMonster().getMonsterSeqNo()) {
						makeDeckSeatSprite.addCursorSprite(deckMonster.getDeckPosition(), mcs.getMonster().getMonsterSize());
						break;
					}
				}
				
			}
		}
	}
	
	public void updateProcess() {

	}
	
	/**
	 * Puts cursor and detail panel back on the MVP; the null checks let this run before setup.
	 */
	public void refreshMvp() {
		if (makeDeckSeatSprite != null && mvpBattleMonsterSprite != null) {
			makeDeckSeatSprite.addCursorSprite(mvpBattleMonsterSprite.getbMon().getDeckPosition(), mvpBattleMonsterSprite.getbMon().getMonsterSize());
		}
		if (battleMonsterGradeDetailSprite != null) {
			battleMonsterGradeDetailSprite.refreshMvp();
		}
	}

	public void createAnimation() {
		
		boolean isSe = false;
        // Each seat card is matched to its grade by sequence number; cards with no grade get no
        // effects and keep their rarity icon.
        for (CCSpriteEx monCardSpriteEx : makeDeckSeatSprite.getMonCardSpriteList()) {
        	MonCardSprite monCardSprite = (MonCardSprite)monCardSpriteEx;
        	long monsterSeqNo = monCardSprite.getMonster().getMonsterSeqNo();
        	boolean isEqual = false;
        	BattleMonsterGrade battleMonsterGrade = null;
        	for (BattleMonsterGrade bmg : battleMonsterGradeList) {
        		if(bmg.getMonsterSeqNo() == monsterSeqNo) {
    				isEqual = true;
    				battleMonsterGrade = bmg;
    				break;
        		}
        	}
        	
        	if(isEqual && battleMonsterGrade != null){
        		createRankAnimation(monCardSprite, battleMonsterGrade);
        		monCardSprite.getRarityIconSprite().setVisible(false);
        		createCharaAnimation(monCardSprite, battleMonsterGrade);
        		// One grade 1 card is enough to trigger the sound pair, and it plays only once.
        		if (battleMonsterGrade.getMonsterGrade() == 1) {
        			isSe = true;
        		}
        	}
        }		
		
		// One sound plays now and the star sound follows about 1 second later via playAnimationSe.
		if (isSe) {
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_SNEAK);
			schedule("playAnimationSe", 1.0f);			
		}
		
	}
	
	public void playAnimationSe() {
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_RESULT_GRADE_STAR);
		// Unschedules itself so the star sound plays only once.
		unschedule("playAnimationSe");
	}
	
	public void createRankAnimation(MonCardSprite _monCardSprite, BattleMonsterGrade _battleMonsterGrade) {
		
		FlashSpriteVer2 starAniSprite;		
		CGPoint monCGPoint = _monCardSprite.getOriginalPosition();
		
		// only grades 1 and 2 get a rank star animation
		if (_battleMonsterGrade.getMonsterGrade() == 1 || 
				_battleMonsterGrade.getMonsterGrade() == 2) {
			// The grade string fills five data file names, parts 01 to 05, that make up one
			// effect.
			String fileKey = BattleInfo.getMonsterGradeString(_battleMonsterGrade.getMonsterGrade());
			String[] fileNames = {
				String.format("ips_battleresult2_ef_skilrank_%s_01.dat", fileKey),
				String.format("ips_battleresult2_ef_skilrank_%s_02.dat", fileKey),
				String.format("ips_battleresult2_ef_skilrank_%s_03.dat", fileKey),
				String.format("ips_battleresult2_ef_skilrank_%s_04.dat", fileKey),
				String.format("ips_battleresult2_ef_skilrank_%s_05.dat", fileKey),
			};
			
			starAniSprite = FlashSpriteVer2.spriteWithDataList(FlashDataCache.sharedDataCache().addDataFiles(fileNames), fileNames, false);
			int cardRow = MonsterInfo.getMonCardRowNum(_monCardSprite.getMonster().getMonsterSize());
	        // y = card y + 237 + 14 - halfBaseH * cardRow, so each extra card row lowers the
	        // effect by half the base height; a one-row card gets card y + 251 - halfBaseH, a
	        // two-row card card y + 251 - base height.
	        starAniSprite.setPosition(monCGPoint.x, monCGPoint.y + 237 - halfBaseH * cardRow + 14, true);
			// Kept after it finishes so rankSAnimationLoop can read its position and
			// rankSAnimationLoopStop can remove it.
			starAniSprite.setRemoveOnFinish(false);
	        starAniSprite.prepDefaultAniSpriteAll();
			addChild(starAniSprite, BMGS_Z_RANK_AND_MVP);
			starAniSprite.playWithLoop(false);		
			starLoopAniSpriteList.add(starAniSprite);			
			
			// grade 1 continues with a looping star animation once the first one finishes
			if (_battleMonsterGrade.getMonsterGrade() == 1) {
				// On finish, rankSAnimationLoop gets this sprite and starts the looping effect at
				// its position.
				starAniSprite.setFinishProcess(this, "rankSAnimationLoop", new Class[]{Object.class}, new Object[]{starAniSprite});
			}
			
		}
		
	}
	
	public void createCharaAnimation(MonCardSprite _monCardSprite, BattleMonsterGrade _battleMonsterGrade) {
		// Grade 3 gets no character effect; other grades pick their data files by
		// getMonsterGradeStarFileKey.
		if (_battleMonsterGrade.getMonsterGrade() == 3) {
			return;
		}
		
		FlashSpriteVer2 charAniSprite;		
		CGPoint monCGPoint = _monCardSprite.getOriginalPosition();
		
		// Two separate monster sprites: effect part 0 takes the first and part 1 the second, since
		// a cocos2d node can have only one parent.
		MonsterSprite tempMonsterSprite = MonsterSprite.nodeWithMonsterId(_battleMonsterGrade.getMonsterId(), false);
		MonsterSprite tempMonsterSprite2 = MonsterSprite.nodeWithMonsterId(_battleMonsterGrade.getMonsterId(), false);
		
		String fileKey = BattleInfo.getMonsterGradeStarFileKey(_battleMonsterGrade.getMonsterGrade());
		String[] fileNames = {
				String.format("ips_battleresult2_ef_rankchr_%s_02.dat", fileKey),
				String.format("ips_battleresult2_ef_rankchr_%s_03.dat", fileKey),
			};		
		charAniSprite = FlashSpriteVer2.spriteWithDataList(FlashDataCache.sharedDataCache().addDataFiles(fileNames), fileNames, false);							
		
		// Placed 252 above the card's original position.
		charAniSprite.setPosition(monCGPoint.x, monCGPoint.y + 237 + 15, true);	

		// Removed when it finishes, so it plays once and is not tracked in any list.
		charAniSprite.setRemoveOnFinish(true);
		charAniSprite.prepAniSpriteSpr(0, tempMonsterSprite.getMonsterSprite());
		charAniSprite.prepAniSpriteSpr(1, tempMonsterSprite2.getMonsterSprite());
		addChild(charAniSprite, BMGS_Z_ANI);
		charAniSprite.playWithLoop(false);		
	}
	
	/**
	 * Finish callback set in createRankAnimation; the argument is the finished star sprite, which
	 * stays in place under the new loop.
	 */
	public void rankSAnimationLoop(Object _starAniSprite) {
		
		FlashSpriteVer2 starAniSprite = (FlashSpriteVer2)_starAniSprite;
		SNGUtil.logD("%s", starAniSprite);
		
		FlashSpriteVer2 starLoopAniSprite;
		String[] fileNames0 = EF_SKILLRANK_PERFECT;
		
		starLoopAniSprite = FlashSpriteVer2.spriteWithDataList(FlashDataCache.sharedDataCache().addDataFiles(fileNames0), fileNames0, false);
		starLoopAniSprite.setPosition(starAniSprite.getOriginalPosition().x, starAniSprite.getOriginalPosition().y, true);
		starLoopAniSprite.setRemoveOnFinish(false);
        starLoopAniSprite.prepDefaultAniSpriteAll();
		addChild(starLoopAniSprite, BMGS_Z_RANK_AND_MVP);
		// Loops until rankSAnimationLoopStop removes it through starLoopAniSpriteList.
		starLoopAniSprite.playWithLoop(true);		
        starLoopAniSpriteList.add(starLoopAniSprite);		
		
	}
	
	/**
	 * Wraps the given effect's texture in a new sprite and loops the single character effect part
	 * on it, at that new sprite's original position.
	 */
	public void charSAnimationLoop(FlashSpriteVer2 _charAniSprite) {
		
		CCSpriteEx tempMonsterSprite = CCSpriteEx.sprite(_charAniSprite.getTexture(), false);
		
		SNGUtil.logD("%s", tempMonsterSprite);
		
		FlashSpriteVer2 charLoopAniSprite;
		String[] fileNames0 = EF_RANKCHAR2_S;
		
		charLoopAniSprite = FlashSpriteVer2.spriteWithDataList(FlashDataCache.sharedDataCache().addDataFiles(fileNames0), fileNames0, false);
		CGPoint orgPos = tempMonsterSprite.getOriginalPosition();
		charLoopAniSprite.setPosition(orgPos.x, orgPos.y, true);
		charLoopAniSprite.setRemoveOnFinish(false);
		charLoopAniSprite.prepAniSpriteSpr(0, tempMonsterSprite);
		// Not added to starLoopAniSpriteList, so rankSAnimationLoopStop does not reach this loop.
		addChild(charLoopAniSprite, BMGS_Z_MONSTER);
		charLoopAniSprite.playWithLoop(true);	
		
	}	
	
	public void rankSAnimationLoopStop() {
		// Returns at once when called before setup created the list.
		if (starLoopAniSpriteList == null) {
			return;
		}
		
		// One-shot and looping star effects alike are stopped and removed.
		for (FlashSpriteVer2 flashSprite : starLoopAniSpriteList) {
			flashSprite.stopAndRemove();
		}

	}	
	
}
