/*
 * Shows one deck as a grid of monster card sprites and lets the player fill and rearrange it by
 * tapping and dragging. Three lists hold the state: deckMonsterList keeps the deck records, and
 * monCardSpriteList with monCardDeckPositionList holds each card sprite and its deck position at
 * the same index. Placement goes through addMonsterCardSprite and removeMonsterCardSprite so these
 * lists stay in step. A drag calls moveMonsterCardSprite for a preview, then dropMonsterCardSprite
 * or swapMonsterCardSprite to commit. Lock-change notices from ObservingService update the lock
 * flag of cards shown here.
 */
package com.milevo.SKHEROCOLLECT.game.deck;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.ObservingService;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonSelectFrame;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.info.DeckInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.info.SpecialInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.SpecialMast;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class DeckSeatSprite extends CCSpriteEx implements Observer {

	/**
	 * Calls playWithLoop(false) each time the node enters the scene, before the base onEnter runs,
	 * so the effect plays once when attached.
	 */
	private class FlashSpriteVer3 extends FlashSpriteVer2 {
		public FlashSpriteVer3(boolean isParentScene) {
			super(isParentScene);
		}
		@Override
		public void onEnter() {
			this.playWithLoop(false);
			super.onEnter();
		}
	}

	/**
	 * Draw order: colour backgrounds at 0, the selection frame at 1, and each card at 2 plus its
	 * deck position, so a card at position 5 draws at z 7 above lower positions. The cursor and
	 * put-position frame use 1000 to sit above every card.
	 */
	private static final int DECKSEAT_S_Z_BG 			= 0;
	private static final int DECKSEAT_S_Z_SELECT_FRAME 	= 1;
	private static final int DECKSEAT_S_Z_MON_BASE 		= 2;
	private static final int DECKSEAT_S_Z_CUR 			= 1000;
	
	/**
	 * Every position lookup in this class passes this point and DECKDIFFSIZE to
	 * DeckInfo.getCGPointFromDeckPosition.
	 */
	private static final CGPoint DECKPOS1_CAD_POS = CGPoint.ccp(46, 118);
	private static final CGSize DECKDIFFSIZE = MonsterInfo.MONSTER_SPRITE_BASE_SIZE;

	private DeckCursorSprite deckCursorSprite;
	private CommonBgSprite putPosFrameSprite;
	private MonSelectFrame selectFrame;
	
	private int deckNo;
	private boolean isTouchShowMonSPopUp;
	private ArrayList<DeckMonster> deckMonsterList;
	/**
	 * Index-aligned with monCardDeckPositionList: entry i here is the sprite placed at the
	 * position in entry i there. Only addMonsterCardSprite and removeMonsterCardSprite add or
	 * remove entries in both lists.
	 */
	private ArrayList<CCSpriteEx> monCardSpriteList;
	private ArrayList<Integer> monCardDeckPositionList;

	/**
	 * Value 3 makes touchEnded open popMonSPopUpWithoutLock; any other value opens
	 * popMonSPopUpNoAct.
	 */
	int monPopUpType;
	
	private boolean isMySeat;
	
	/**
	 * Card under the finger since touchBegan, with the parent-space point where the touch began;
	 * touchMoved compares against that point.
	 */
	private MonCardSprite touchMonCardSprite;
	private CGPoint touchParentPoint;
	
	public DeckSeatSprite(boolean isParentScene) {
		super(isParentScene);
	}
	public DeckSeatSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}

	/**
	 * Resolves deck entries against the monsters in the current user's card bag.
	 */
	public static DeckSeatSprite nodeWithDeckMonsterList(boolean _isMySeat, int _deckNo, ArrayList<DeckMonster> _deckMonsterList, boolean isParentScene) {
		UserData userData = UserData.getInstance();
		return nodeWithDeckMonsterList(_isMySeat, _deckNo, _deckMonsterList, 
				userData.getMyMonsterData().getCardBag().getMonsterArray(), isParentScene);
	}
	
	public static DeckSeatSprite nodeWithDeckMonsterList(boolean _isMySeat, int _deckNo, ArrayList<DeckMonster> _deckMonsterList, 
			ArrayList<Monster> _monsterList, boolean isParentScene) {
		DeckSeatSprite dss = DeckSeatSprite.sprite("ips_bdo_pa.png", isParentScene);
		dss.initWithDeckMonsterList(_isMySeat, _deckNo, _deckMonsterList, _monsterList);
		return dss;
	}

	static public DeckSeatSprite sprite(String fileName, boolean isParentScene) 
	{
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		DeckSeatSprite sprite = new DeckSeatSprite(texture, fileName, isParentScene);
		return sprite;
	}

	/**
	 * Resets all touch and placement state, builds the card sprites, then registers for lock
	 * notices; cleanup unregisters.
	 */
	private void initWithDeckMonsterList(boolean _isMySeat, int _deckNo, ArrayList<DeckMonster> _deckMonsterList, 
			ArrayList<Monster> _monsterList) {

		setMySeat(_isMySeat);
		this.deckNo = _deckNo;
		isTouchShowMonSPopUp = true;
		this.deckMonsterList = new ArrayList<DeckMonster>();
		this.monCardSpriteList = new ArrayList<CCSpriteEx>();
		this.monCardDeckPositionList = new ArrayList<Integer>();
		touchMonCardSprite = null;
		touchParentPoint = CGPoint.ccp(0, 0);
		putPosFrameSprite = null;
		selectFrame = null;
		monPopUpType = 0;
		

		refreshDeckMonster(_deckMonsterList, _monsterList);
		useTouchCnt();

		ObservingService.getInstance().addObserver(this, "notice_lock_changed");
	}
	
	public void refreshDeckMonsterFromDeck(Deck _deck) {
		UserData userData = UserData.getInstance();
		refreshDeckMonsterFromDeck(_deck, userData.getMyMonsterData().getCardBag().getMonsterArray());
	}
	/**
	 * A null deck is ignored and leaves deckNo and the cards as they are.
	 */
	public void refreshDeckMonsterFromDeck(Deck _deck, ArrayList<Monster> _monsterList) {
		if (_deck != null) {
			this.deckNo = _deck.getDeckNo();
			this.refreshDeckMonster(_deck.getDeckMonsterList(), _monsterList);
		}
	}
	
	public void refreshDeckMonster(ArrayList<DeckMonster> _deckMonsterList) {
		UserData userData = UserData.getInstance();
		refreshDeckMonster(_deckMonsterList, userData.getMyMonsterData().getCardBag().getMonsterArray());
	}
	
	//초기는 카드 정보없음 ..갖고 있던 것 지우고 새로운 카드정보셋 으로 리프레쉬
	public void refreshDeckMonster(ArrayList<DeckMonster> _deckMonsterList, ArrayList<Monster> _monsterList) {
		
		// Takes down every card sprite of the old records before the list is cleared; otherwise
		// the sprites would stay as children with no record.
		if (deckMonsterList.size() > 0) {
			for (DeckMonster decMon : deckMonsterList) {
				removeMonsterCardSprite(decMon.getDeckPosition());
			}
			deckMonsterList.clear();
		}
		
		for (DeckMonster decMon : _deckMonsterList) {
			deckMonsterList.add(decMon.copy());
		}
		
		// Empty entries get no sprite. An empty incoming list leaves the seat with no cards.
		for (DeckMonster decMon : deckMonsterList) {
			if (decMon.checkEmpty() == false) {
				Monster mon = MonsterInfo.getMonster(decMon.getMonsterSeqNo(), decMon.getMonsterId(), _monsterList);
				MonCardSprite monCardSprite = MonCardSprite.nodeWithMonster(0, mon, false);
				addMonsterCardSprite(monCardSprite, decMon.getDeckPosition());
			}
		}
	}
	
	/**
	 * Returns the record at the position, creating and appending an empty one if none exists, so
	 * the result is never null and the list can grow.
	 */
	private DeckMonster getDeckMonster(short _deckPosition) {
		DeckMonster retDeckMon = null;
		for (DeckMonster decMon : deckMonsterList) {
			if (decMon.getDeckPosition() == _deckPosition) {
				retDeckMon = decMon;
				break;
			}
		}
		if (retDeckMon == null) {
			retDeckMon = DeckMonster.createEmptyDeckMonster(_deckPosition);
			deckMonsterList.add(retDeckMon);
		}
		return retDeckMon;
	}
	
	/**
	 * Clears the target position first, so one position holds at most one sprite. The screen point
	 * depends on both the position and the monster size, so larger monsters are placed from the
	 * same cell differently.
	 */
	private void addMonsterCardSprite(MonCardSprite _monCardSprite, short _deckPosition) {
		removeMonsterCardSprite(_deckPosition);
		_monCardSprite.setPosition(DeckInfo.getCGPointFromDeckPosition(_deckPosition, 
				(short)_monCardSprite.getMonster().getMonsterSize(), DECKPOS1_CAD_POS, DECKDIFFSIZE, false), true);
		
		
		addChild(_monCardSprite, DECKSEAT_S_Z_MON_BASE + _deckPosition);
		_monCardSprite.addDeckColorBgSpriteToParent(DECKSEAT_S_Z_BG);
		_monCardSprite.addDeckRarityIconSprite(_deckPosition);
		
		monCardDeckPositionList.add((int)_deckPosition);
		monCardSpriteList.add(_monCardSprite);
		
		// Writes the card's monster into the position's record so deckMonsterList matches what is
		// drawn.
		DeckMonster deckMon = getDeckMonster(_deckPosition);
		deckMon.setDeckParam(_monCardSprite.getMonster().getMonsterSeqNo(), _monCardSprite.getMonster().getMonsterId());
	}
	
	/**
	 * Removes only the first sprite recorded at the position and clears its record; returns that
	 * sprite, or null when the position is empty.
	 */
	private MonCardSprite removeMonsterCardSprite(short _deckPosition) {
		MonCardSprite retMonCard = null;
		int countMax = monCardDeckPositionList.size();
		for (int i = 0;i < countMax; i++) {
			Integer decPos = monCardDeckPositionList.get(i);
			if (decPos.intValue() == _deckPosition) {

				// Guards against the sprite list being shorter than the position list; the
				// position entry is removed either way.
				if (i < monCardSpriteList.size()) {
					retMonCard = (MonCardSprite)monCardSpriteList.get(i);
					retMonCard.removeDeckColorBgSpriteFromParent();
					removeChild(retMonCard, true);
					monCardSpriteList.remove(i);
				}
				monCardDeckPositionList.remove(i);
				
				DeckMonster deckMon = getDeckMonster(_deckPosition);
				deckMon.clearDeckMonster();
				
				break;
			}
		}
		return retMonCard;
	}
	
	//덱에 카드 넣었다고 보여줄 위치잡기
	private void addPutPosFrameSprite(short _deckPosition, byte _monSize) {

		if (putPosFrameSprite != null) {
			removePutPosFrameSprite();
		}
		
		CGPoint deckPos = DeckInfo.getCGPointFromDeckPosition(_deckPosition, (short)_monSize, DECKPOS1_CAD_POS, DECKDIFFSIZE, false);
 		putPosFrameSprite = CommonBgSprite.nodeWithWhite(false);
		putPosFrameSprite.setPosition(deckPos, true);
		putPosFrameSprite.setOpacity(112);
		CGSize monCGSize = MonsterInfo.getMonsterCGSize(_monSize);
		putPosFrameSprite.changeScale(monCGSize.width, monCGSize.height);
		
		addChild(putPosFrameSprite, DECKSEAT_S_Z_CUR);
	}
	
	public void removePutPosFrameSprite() {
		if (putPosFrameSprite != null) {
			removeChild(putPosFrameSprite, true);
			putPosFrameSprite = null;
		}
	}
	
	/**
	 * Reuses the existing cursor through refresh; a cursor is created and added at z 1000 only the
	 * first time.
	 */
	public void addCursorSprite(short _deckPosition, byte _monSize) {
		CGPoint deckPos = DeckInfo.getCGPointFromDeckPosition(_deckPosition, (short)_monSize, DECKPOS1_CAD_POS, DECKDIFFSIZE, false);
		
		SNGUtil.logD("deckPos.x:%f,deckPos.y:%f",deckPos.x, deckPos.y);
		
		if (deckCursorSprite != null) {
			deckCursorSprite.refresh(deckPos, _deckPosition, _monSize);
		}
		else {
			deckCursorSprite = DeckCursorSprite.nodeWithCGPoint(deckPos, _deckPosition, _monSize, false);
			addChild(deckCursorSprite, DECKSEAT_S_Z_CUR);
		}
	}
	
	/**
	 * A drop is accepted when the point lies inside this sprite's rectangle.
	 */
	public boolean checkDropAbleApritePos(CGPoint _parentPoint) {
		return isHitRect(_parentPoint);
	}
	
	/**
	 * Returns the enabled position for this monster size whose converted point is closest to the
	 * drop point, or 0 when no position is enabled; callers treat 0 as no position. A tie keeps
	 * the earlier position because only a strictly smaller distance replaces it: distances 40, 25,
	 * 25 pick the second.
	 */
	private int getNearDeckPos(CGPoint _parentPoint, byte _monSize) {
		//낙하 좌표는 항상 드래그 케릭터중 중앙부분이므로 화상면이 낙하좌표어디로 들어와도 낙하좌표로부터 가장 가까이에 배치시켜야 겠다..
		CGPoint myPoint = this.convertToMyLocation(_parentPoint);
		ArrayList<Integer> deckPosList = DeckInfo.getEnableDeckPositionList((short)_monSize);
		
		int nearDeckPos = 0;
		float distance = 0;
		if (deckPosList.size() <= 0) {
			SNGUtil.logD("dropMonsterCardSprite deckPosList ERROR check src or master _monSize = %d !!", _monSize);
		}
		else {
			for(Integer deckPos : deckPosList) {
				CGPoint pos = DeckInfo.getCGPointFromDeckPosition(deckPos.shortValue(), (short)_monSize, DECKPOS1_CAD_POS, DECKDIFFSIZE, false);
				ConvertPosition.convertChild(pos.x, pos.y, pos);
				float tempDistance = SNGUtil.getDistanceNoSQ(myPoint, pos);
				if (nearDeckPos == 0) {
					nearDeckPos = deckPos.intValue();
					distance = tempDistance;
				}
				else if (distance > tempDistance) {
					nearDeckPos = deckPos.intValue();
					distance = tempDistance;
				}
			}
		}
		
		return nearDeckPos;
	}
	
	/**
	 * Shows only the preview frame; no card is placed or removed.
	 */
	public void moveMonsterCardSprite(MonCardSprite _monCardSprite) {
		byte monSize = _monCardSprite.getMonster().getMonsterSize();
		int nearDeckPos = getNearDeckPos(_monCardSprite.getPosition(), monSize);
		
		if (nearDeckPos != 0) {
			
			addPutPosFrameSprite((short)nearDeckPos, monSize);
		}
	}
	
	/**
	 * Commits a drop at the nearest position: every placed card whose cells overlap the new card's
	 * cells is removed, then a new sprite for the dragged monster is added. For example, if a card
	 * at 1 covers cells 1 and 2 and a card is dropped onto 2, the card at 1 is removed.
	 */
	public void dropMonsterCardSprite(MonCardSprite _monCardSprite) {
		byte monSize = _monCardSprite.getMonster().getMonsterSize();
		int nearDeckPos = getNearDeckPos(_monCardSprite.getPosition(), monSize);
		
		if (nearDeckPos != 0) {	
			
			//주변포지션 계산여 낙하좌표로 부터 가장 가까운 위치로 몬스터 배치한다.
			ArrayList<Integer> useDeckPosArea = DeckInfo.getUseDeckPositionArea((short)nearDeckPos, (short)monSize);
			ArrayList<Integer> removeDeckPosList = new ArrayList<Integer>();
			int countMax = monCardDeckPositionList.size();
			for (int i = 0; i < countMax; i++) {
				Integer putMonCardDeckPos = monCardDeckPositionList.get(i);
				MonCardSprite mcs = (MonCardSprite)monCardSpriteList.get(i);
				ArrayList<Integer> putDeckPosArea = DeckInfo.getUseDeckPositionArea((short)putMonCardDeckPos.intValue(), (short)mcs.getMonster().getMonsterSize());
				boolean isRemove = false;
				for(Integer putDeckPos : putDeckPosArea) {
					for(Integer useDeckPos : useDeckPosArea) {
						if (putDeckPos.intValue() == useDeckPos.intValue()) {
							isRemove = true;
							removeDeckPosList.add(putMonCardDeckPos);
							break;
						}
					}
					if (isRemove) {
						break;
					}
				}
			}
			
			// Removal runs after the scan because removeMonsterCardSprite shrinks the lists the
			// indexed loop is walking.
			for(Integer removeDeckPos : removeDeckPosList) {
				
				removeMonsterCardSprite((short)removeDeckPos.intValue());
			}
			
			MonCardSprite dropMonCardSprite = MonCardSprite.nodeWithMonsterNoDelayLoad(0, _monCardSprite.getMonster(), false);
			
			addMonsterCardSprite(dropMonCardSprite, (short)nearDeckPos);
			
		}
	}

	/**
	 * Runs the same overlap test as dropMonsterCardSprite, but only returns the positions of
	 * placed cards that share a cell with the given area and removes nothing.
	 */
	public ArrayList<Number> getRemoveCardPosArrayFromCardArea(ArrayList<? extends Number> useDeckPosArea) {
		ArrayList<Number> removeDeckPosList = new ArrayList<Number>();
		int countMax = monCardDeckPositionList.size();
		for (int i = 0; i < countMax; i++) {
			Number putMonCardDeckPos = monCardDeckPositionList.get(i);
			MonCardSprite mcs = (MonCardSprite)monCardSpriteList.get(i);
			ArrayList<Integer> putDeckPosArea = DeckInfo.getUseDeckPositionArea((short)putMonCardDeckPos.intValue(), (short)mcs.getMonster().getMonsterSize());
			boolean isRemove = false;
			for(Number useDeckPos : putDeckPosArea) {
				for(Number useDeckPos2 : useDeckPosArea) {
					if (useDeckPos.intValue() == useDeckPos2.intValue()) {
						isRemove = true;
						removeDeckPosList.add(putMonCardDeckPos);
						break;
					}
				}
				if (isRemove) {
					break;
				}
			}
		}
		return removeDeckPosList;
	}
	
	/**
	 * Returns the first sprite recorded at the position, or null.
	 */
	public MonCardSprite getMonCardSpriteFromDeckPos(short deckPos) {
		MonCardSprite sprite = null;
		int countMax = monCardDeckPositionList.size();
		for (int i = 0; i < countMax; i++) {
			Number putMonCardDeckPos = monCardDeckPositionList.get(i);
			if (putMonCardDeckPos.intValue() == deckPos) {
				sprite = (MonCardSprite)monCardSpriteList.get(i);
				break;
			}
		}
		
		return sprite;
	}

	/**
	 * Matches by monster sequence number and returns the recorded position, or 0 when no card
	 * matches.
	 */
	public short getMonCardPosFromMonCardSprite(MonCardSprite sprite) {
		short pos = 0;
		int countMax = monCardSpriteList.size();
		for (int i = 0; i < countMax; i++) {
			MonCardSprite mcs = (MonCardSprite)monCardSpriteList.get(i);
			if (sprite.getMonster().getMonsterSeqNo() == mcs.getMonster().getMonsterSeqNo()) {
				pos = (short)monCardDeckPositionList.get(i).intValue();
				break;
			}
		}
		
		return pos;
	}
	
	/**
	 * Moves the dragged card to its nearest position and tries to move each overlapped card into
	 * the cells the dragged card left. Returns false when at least one overlapped card had no room
	 * and was removed from the deck. Returns true when every overlapped card was moved, or when no
	 * position was found and nothing changed.
	 */
	public boolean swapMonsterCardSprite(MonCardSprite _monCardSprite, short _prevPos) {
		boolean retClear = true;
		byte monSize = _monCardSprite.getMonster().getMonsterSize();
		int nearDeckPos = getNearDeckPos(_monCardSprite.getPosition(), monSize);
		if (nearDeckPos != 0) {
			ArrayList<Integer> prevDeckPosArea = DeckInfo.getUseDeckPositionArea(_prevPos, (short)monSize);
			ArrayList<Integer> useDeckPosArea = DeckInfo.getUseDeckPositionArea((short)nearDeckPos, (short)monSize);
			ArrayList<Number> removePosArray = getRemoveCardPosArrayFromCardArea(useDeckPosArea);
			ArrayList<MonCardSprite> swapCardArray = new ArrayList<MonCardSprite>(removePosArray.size());
			
			//드랍 area와 일부 겹치는 녀석과 유지할 녀석이 있다.
			for(Integer integer : useDeckPosArea) {
				int pos = integer.intValue();
				for(Number numPrevPos : prevDeckPosArea) {
					if (pos == numPrevPos.intValue()) {
						prevDeckPosArea.remove(numPrevPos);
						break;
					}
				}
			}
			
			//prevDeckPosArea = 실제 이동할 장소 (교체될 곳)
			for (Number numPos : removePosArray) {
				// Once the free cells are used up, the remaining overlapped cards are left in
				// removePosArray and are removed below.
				if (prevDeckPosArea.size() == 0) {
					break;
				}
				
				short cardPos = (short)numPos.intValue();
				MonCardSprite mcs = getMonCardSpriteFromDeckPos(cardPos);
				// Keeps the card's offset from the dragged card. A drag from 3 to 7 sends a card
				// at 8 toward 4. If that cell is not free, the first free cell is used.
				short reqPos = (short)(cardPos - nearDeckPos + _prevPos);
				//이때 reqPos가 밖으로 나갔는지 않나갔는지 채크를 해야 한다.
				short movePos = 0;
				for(Integer integer : prevDeckPosArea) {
					if (reqPos == integer.intValue()) {
						movePos = reqPos;
						break;
					}
				}
				
				if (movePos == 0) {
					movePos = (short)prevDeckPosArea.get(0).intValue();
				}
				
				// The card fits only if every cell it would cover at movePos is still free; the
				// cells it takes are then removed from the free set.
				ArrayList<Integer> cardPosArea = DeckInfo.getUseDeckPositionArea(movePos, (short)mcs.getMonster().getMonsterSize());
				boolean isInArea = true;
				for(Integer integer : cardPosArea) {
					int cardPos2 = integer.intValue();
					boolean isMatch = false;
					for(Integer integer2 : prevDeckPosArea) {
						if (cardPos2 == integer2.intValue()) {
							isMatch = true;
							break;
						}
					}
					
					if (isMatch == false) {
						isInArea = false;
						break;
					}
				}
				
				if (isInArea) {
					//교체될곳으로 지정할 수 있다.
					for(Integer integer : cardPosArea) {
						int pos = integer.intValue();
						for(Number numPrevPos : prevDeckPosArea) {
							if (pos == numPrevPos.intValue()) {
								prevDeckPosArea.remove(numPrevPos);
								break;
							}
						}
					}
					// The target position is stored in the node tag and read back when the card is
					// re-added.
					mcs.setTag(movePos);
					
					swapCardArray.add(mcs);
				}
			}
			
			// Moved cards are taken out of removePosArray, so that list ends up holding only the
			// cards that are dropped from the deck.
			for(MonCardSprite mcs : swapCardArray) {
				int cardPos = getMonCardPosFromMonCardSprite(mcs);
				
				for(Number numPos : removePosArray) {
					if (cardPos == numPos.intValue()) {
						removePosArray.remove(numPos);
						break;
					}
				}
				removeMonsterCardSprite((short)cardPos);

			}
			
			for(Number numPos : removePosArray) {
				removeMonsterCardSprite((short)numPos.intValue());
			}
			
			// Re-adding comes after all removals, so no re-added card is cleared by a later
			// removal of an overlapping position.
			for(MonCardSprite mcs : swapCardArray) {
				addMonsterCardSprite(mcs, (short)mcs.getTag());
			}
			
			//이동한 카드 유지
			addMonsterCardSprite(MonCardSprite.nodeWithMonsterNoDelayLoad(0, _monCardSprite.getMonster(), false), (short)nearDeckPos);

			if (removePosArray.size() == 0) {
				retClear = true;
			}
			else {
				retClear = false;
			}
		}
		return retClear;
	}

	/**
	 * Hits outside the sprite are ignored and return null. Inside, the start point is recorded
	 * even when no card is hit, and startTouch runs only when a card is under the finger.
	 */
	public MonCardSprite touchBegan(CGPoint _parentPoint) {
		MonCardSprite retMCS = null;
		if (isHitRect(_parentPoint)) {
			CGPoint myPoint = convertToMyLocation(_parentPoint);
			MonCardSprite mcs = checkTouchMonCardSprite(myPoint);
			touchMonCardSprite = mcs;
			touchParentPoint = _parentPoint;
			retMCS = mcs;
			if (touchMonCardSprite != null) {
				startTouch();
			}
		}

		return retMCS;
	}
	
	/**
	 * Reports a drag only while a card is held and moveJudg finds the finger has moved far enough
	 * from the start point.
	 */
	public boolean touchMoved(CGPoint _parentPoint) {
		boolean isSpriteMove = false;
		if (touchMonCardSprite != null) {
			if (moveJudg(touchParentPoint, _parentPoint)) {
				isSpriteMove = true;
			}
		}
		return isSpriteMove;
	}
	
	public void touchEnded(CGPoint _parentPoint) {
		// A popup opens only for a tap: checkPushUp passes, the release lands on the same monster,
		// and isTouchShowMonSPopUp is set. The touch is ended and the held card cleared in every
		// case.
		if (touchMonCardSprite != null && checkPushUp()) {
			CGPoint myPoint = convertToMyLocation(_parentPoint);
			
				MonCardSprite mcs = checkTouchMonCardSprite(myPoint);
				
				if (mcs != null) {
					if (isTouchShowMonSPopUp && mcs.getMonster().checkSameObject(touchMonCardSprite.getMonster())) {
						switch (monPopUpType) {
						case 3:
							GameManager.getInstance().popMonSPopUpWithoutLock(mcs.getMonster(), convertToWorldSpace(myPoint.x, myPoint.y));
							break;
						default:
							GameManager.getInstance().popMonSPopUpNoAct(false, mcs.getMonster(), convertToWorldSpace(myPoint.x, myPoint.y), null, null);
							break;
						}
					}
				}
		}
		
		endTouch();
		touchMonCardSprite = null;
	}
	
	/**
	 * On a tap released over the same card, it returns that card and does not call endTouch, so
	 * touchMonCardSprite stays set. Every other path ends the touch and returns null.
	 */
	public MonCardSprite touchEndedReturnMonCardSprite(CGPoint _parentPoint) {
		if (touchMonCardSprite != null && checkPushUp()) {
			CGPoint myPoint = convertToMyLocation(_parentPoint);
			MonCardSprite mcs = checkTouchMonCardSprite(myPoint);
			if (mcs != null) {
				if (mcs.getMonster().checkSameObject(touchMonCardSprite.getMonster())) {
					return mcs;
				}
			}
		}

		endTouch();
		touchMonCardSprite = null;
		return null;
	}
	
	public MonCardSprite checkTouchMonCardSprite(CGPoint _myPoint) {
		// Hit-tests the card sprites with both scale factors set to 1/ConvertPosition.scale.
		MonCardSprite retMCS = (MonCardSprite)checkTouchSprite(_myPoint, monCardSpriteList, 1.0f/ConvertPosition.scale, 1.0f/ConvertPosition.scale);
		return retMCS;
	}

	/**
	 * Hands the held card out of the seat, removing the placed copy that matches its sequence
	 * number and id. Returns null when nothing is held.
	 */
	public MonCardSprite cardGoOut() {
		if (touchMonCardSprite != null) {
			MonCardSprite goOutCard = touchMonCardSprite;
			touchMonCardSprite = null;

			int countMax = monCardSpriteList.size();

			for (int i = 0; i < countMax; i++) {
				MonCardSprite mcs = (MonCardSprite) monCardSpriteList.get(i);

				if (mcs.checkThisCard(goOutCard.getMonster().getMonsterSeqNo(), goOutCard.getMonster().getMonsterId())) {

					// Uses index i in the position list, which works because that list is
					// index-aligned with the sprite list.
					Integer monCardDeckPos = monCardDeckPositionList.get(i);
					removeMonsterCardSprite((short) monCardDeckPos.intValue());

					break;
				}
			}
			return goOutCard;
		}
		return null;
	}
	
	/**
	 * Also true for an empty list.
	 */
	public boolean isEmpty() {
		for (DeckMonster decMon : deckMonsterList) {
			if (decMon.checkEmpty() == false) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Sequence number 0 is treated as no monster and always gives false.
	 */
	public boolean checkDeckMonsterEnable(long _monsterSeqNo) {
		if (_monsterSeqNo != 0L) {
			for (DeckMonster decMon : deckMonsterList) {
				if (decMon.getMonsterSeqNo() == _monsterSeqNo) {
					return true;
				}
			}
		}
		return false;
	}
	
	public MonCardSprite findMonCardSprite(long _monsterSeqNo) {
		if (_monsterSeqNo != 0L) {
			for (CCSpriteEx spr : monCardSpriteList) {
				MonCardSprite sprite = (MonCardSprite)spr;
				if (sprite.getMonster().getMonsterSeqNo() == _monsterSeqNo) {
					return sprite;
				}
			}
		}
		return null;
	}
	
	/**
	 * The frame is created once and moved between cards. A null monster, or one not shown in this
	 * seat, hides it; otherwise it is reparented onto that card at z 1 and sized to the monster.
	 */
	public void showSelectFrame(Monster monster) {
		if (selectFrame == null) {
			selectFrame = new MonSelectFrame(false);
		}
		
		MonCardSprite mcs = null;
		if (monster == null) {
			mcs = null;
		}
		else {
			mcs = findMonCardSprite(monster.getMonsterSeqNo());
		}
		
		if (mcs == null) {
			selectFrame.setVisible(false);
		}
		else {
			if (selectFrame.getParent() != null) {
				selectFrame.removeFromParentAndCleanup(false);
			}
			mcs.addChild(selectFrame, DECKSEAT_S_Z_SELECT_FRAME);
			selectFrame.setVisible(true);
			selectFrame.setDeckMonsterSize(monster.getMonsterSize());
		}
	}
	
	public void hideSelectFrame() {
		if (selectFrame != null) {
			selectFrame.setVisible(false);
		}
	}
	
	/**
	 * Four flash data files. The animation at index 3 gets an image chosen by special effect id in
	 * showStatusUpEffect.
	 */
	private static final String[] ABILITY_EF 		  = new String[] {"battle_ability_ips_battle_ef_arrow_001_04_3.dat", "battle_ability_ips_battle_ef_arrow_001_04_2.dat", 
        "battle_ability_ips_battle_ef_arrow_001_04_1.dat","battle_ability_ips_battle_ef_hp_001_04.dat"};
	
	/**
	 * Takes (Object, Object) because CCCallFuncND calls it by name with the SpecialMast as data.
	 * The data files are loaded before the switch, so effect ids other than 9, 10 and 43 return
	 * only after loading them. Each card whose monster kind the special targets gets its own
	 * non-looping flash that is removed when it finishes. The jingle plays once per call, however
	 * many cards show the effect.
	 */
	public void showStatusUpEffect(Object dummy, Object _spMast) {
		SpecialMast spMast;
		spMast = (SpecialMast)_spMast;
		boolean isPlayEffect = false;

		String spriteFileName = "";
		String[] str = ABILITY_EF;
		
		ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles(str);
		switch (spMast.getSpecialEffectId()) {
		case 9:
			spriteFileName = "ips_battle_ef_atk_001.png";	
			break;
		case 10:
			spriteFileName = "ips_battle_ef_hp_001.png";	
			break;
		case 43:
			spriteFileName = "ips_battle_ef_spd_001.png";	
			break;
		default:
			return;
		}
		
		for (CCSpriteEx spr : monCardSpriteList) {
			MonCardSprite sp = (MonCardSprite)spr;
			
			if (spMast.isTargetMonsterKind((byte)(sp.getMonster().getMonsterKind()))) {
				FlashSpriteVer2 flash = FlashSpriteVer3.spriteWithDataList(dataList, str, false);
				flash.setRemoveOnFinish(true);
				flash.prepDefaultAniSprite(0);
				flash.prepDefaultAniSprite(1);
				flash.prepDefaultAniSprite(2);
				flash.prepAniSprite(3, spriteFileName);
				flash.playWithLoop(false);
				
				// onSchedule(0) is called 30 times before the flash is attached to the card at z
				// 20.
				for (int i = 0; i< 30;i++) {
					flash.onSchedule(0);
				}
				
				sp.addChild(flash, 20);
				
				isPlayEffect = true;
			}
		}
		
		if (isPlayEffect) {
			GameSoundManager.playJingle(GameSoundManager.SOUNDID_SE_B_SPE_UP, 1.0);
		}

		
	}
	
	/**
	 * Stops the actions already queued on this sprite, which cancels pending effects from an
	 * earlier call. Each special valid for this deck type is then run 1.5 seconds after the one
	 * before: at 0, 1.5 and 3.0 for three specials.
	 */
	public void showDeckStatusUpEffect(Monster monster, boolean isAttackDeck) {
		this.stopAllActions();
		
		ArrayList<SpecialMast> masts = monster.getDeckStatusUpSpecialMasts();
		float interval = 0;
		for (SpecialMast spMast : masts ) {
			
			if (spMast.isValidDeck(isAttackDeck)) {
				CCDelayTime delay = CCDelayTime.action(interval);
				
				CCCallFuncND func = CCCallFuncND.action(this, "showStatusUpEffect", spMast);
			
				CCSequence seq = CCSequence.actions(delay, func);
				runAction(seq);
				interval += 1.5f;
			}
			
		}
	}
	
	/**
	 * Adds only specials whose effect id is 9, 10 or 43, the same ids showStatusUpEffect can
	 * display; id 0 means no special and is skipped.
	 */
	public void addSpecial(ArrayList<SpecialMast> array, int specialId, short specialLevel) {
		
		if (specialId != 0) {
			SpecialMast mast = SpecialInfo.getSpecialMast(specialId, specialLevel);
			switch (mast.getSpecialEffectId()) {
				case 9:
				case 10:
				case 43:
					array.add(mast);
					break;
			}
		}
		
		
	}
	
	/**
	 * Collects the status-up specials of every other card, matched by sequence number, and returns
	 * the first one whose special id equals any of the monster's three ids. Returns null when
	 * there is none.
	 */
	public SpecialMast getOverlapSpecialMast(Monster monster) {
		ArrayList<SpecialMast> spArray = new ArrayList<SpecialMast>();
		
		for (CCSpriteEx spr : monCardSpriteList) {
			
			MonCardSprite monCardSp = (MonCardSprite)spr;
			Monster mon = monCardSp.getMonster();
			
			if (mon.getMonsterSeqNo() != monster.getMonsterSeqNo()) {
				addSpecial(spArray, mon.getSpecialId1(), mon.getSpecialLevel1());
				addSpecial(spArray, mon.getSpecialId2(), mon.getSpecialLevel2());
				addSpecial(spArray, mon.getSpecialId3(), mon.getSpecialLevel3());
			}
		}
		
		for (SpecialMast mast : spArray) {
			if ((mast.getSpecialId() == monster.getSpecialId1()) || (mast.getSpecialId() == monster.getSpecialId2()) || (mast.getSpecialId() == monster.getSpecialId3())) {
				return mast;
			}
		}
		
		return null;
	}
	
	@Override
	public void cleanup() {
		// Stop receiving lock notices once this sprite is discarded.
		ObservingService.getInstance().removeObserver(this, "notice_lock_changed");
		super.cleanup();
	}
	
	@Override
	public void update(Observable observable, Object obj) {
		
		Monster mon = (Monster)obj;
		for (CCSpriteEx spr : monCardSpriteList) {
			MonCardSprite mcs = (MonCardSprite)spr;
			if (mcs.getMonster().checkSameObject(mon)) {
				mcs.getMonster().setLockFlg(mon.isLockFlg());
			}
		}
		
		if (touchMonCardSprite != null && touchMonCardSprite.getMonster().checkSameObject(mon)) {
			touchMonCardSprite.getMonster().setLockFlg(mon.isLockFlg());
		}
	}

	public void setMonsterStatusPopupType(int _type) {
		monPopUpType = _type;
	}

	/**
	 * Returns the live list. The setter replaces the list without rebuilding any card sprites.
	 */
	public ArrayList<DeckMonster> getDeckMonsterList() {
		return deckMonsterList;
	}

	public void setDeckMonsterList(ArrayList<DeckMonster> deckMonsterList) {
		this.deckMonsterList = deckMonsterList;
	}

	public int getDeckNo() {
		return deckNo;
	}

	public void setDeckNo(int deckNo) {
		this.deckNo = deckNo;
	}

	public boolean isTouchShowMonSPopUp() {
		return isTouchShowMonSPopUp;
	}

	public void setTouchShowMonSPopUp(boolean isTouchShowMonSPopUp) {
		this.isTouchShowMonSPopUp = isTouchShowMonSPopUp;
	}

	public boolean isMySeat() {
		return isMySeat;
	}

	public void setMySeat(boolean isMySeat) {
		this.isMySeat = isMySeat;
	}

	public MonCardSprite getTouchMonCardSprite() {
		return touchMonCardSprite;
	}

	public ArrayList<CCSpriteEx> getMonCardSpriteList() {
		return monCardSpriteList;
	}
}
