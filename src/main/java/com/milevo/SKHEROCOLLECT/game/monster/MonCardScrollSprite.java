/*
 * Shows a row of monster cards that scrolls sideways, and lets the user capture one card by
 * pushing it upward and then take it out of the row. refreshList builds one MonCardSprite per
 * monster, centres the cards around x = 0 and sizes the scroll area to fit them. touchBegan,
 * touchMoved and touchEnded track a single captured card in touchMonCardSprite, and always pass
 * each touch on to the scroll base so the row can still scroll. cardGoOut and
 * cardGoOutAndCreateGOCSprite hand the captured card out and disable its slot until cardComeBack
 * enables it again. Lock-change notices, subscribed in initWithMonsterList and dropped in cleanup,
 * update the lock icons on matching cards.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ccex.CCScrollSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ObservingService;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.deck.DeckMonster;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.cocos2d.types.CGPoint;

public class MonCardScrollSprite extends CCScrollSprite implements Observer
{
	/**
	 * Cards in display order; the card at index i is centred at startX + i * diffX. The list is
	 * rebuilt on every refreshList.
	 */
	private ArrayList<MonCardSprite> monCardSpriteList;
	/**
	 * The card under the current touch. It is captured only when the touch starts while scrolling
	 * has nearly stopped. It is cleared when the finger drifts 50 or more sideways, at touchEnded,
	 * and by cardGoOut.
	 */
	private MonCardSprite touchMonCardSprite;
    /**
     * Where the touch started, in parent coordinates, used as the baseline for the drag offset in
     * touchMoved.
     */
    private CGPoint touchParentPoint;
    
    /**
     * Created on first use in showSelectFrame, then moved from card to card instead of being
     * rebuilt.
     */
    private MonSelectFrame selectFrame;
    
    public MonCardScrollSprite(boolean isParentScene)
    {
        super(isParentScene);
    }
    
    /**
     * Uses sort type 3, which no case in refreshList names, so every card highlights its level.
     */
    public static MonCardScrollSprite nodeWithMonsterList(ArrayList<Monster> _monsterList, boolean isParentScene)
    {
        return nodeWithMonsterList(_monsterList, 3, isParentScene);
    }
    
    public static MonCardScrollSprite nodeWithMonsterList(ArrayList<Monster> _monsterList, int sortType, boolean isParentScene)
    {
    	MonCardScrollSprite obj = new MonCardScrollSprite(isParentScene);
    	obj.initWithMonsterList(_monsterList, sortType);
        return obj;
    }

    /**
     * Must run before any other member is used, because the card list is created here. It also
     * subscribes to lock notices, which cleanup undoes.
     */
    public void initWithMonsterList(ArrayList<Monster> _monsterList, int sortType)
    {
        monCardSpriteList = new ArrayList<MonCardSprite>();
        touchMonCardSprite = null;
        touchParentPoint = CGPoint.ccp(0.0f, 0.0f);
        selectFrame = null;
        refreshList(_monsterList, sortType);
        useTouchCnt();
        ObservingService.getInstance().addObserver(this, "notice_lock_changed");
    }
    
    /**
     * Strips each card's children before detaching the card, then empties the list so refreshList
     * starts from nothing.
     */
    public void removeSprite()
    {
        if (monCardSpriteList.size() > 0)
        {
            for(MonCardSprite mcs : monCardSpriteList)
            {
                mcs.removeAllChildren(true);
                removeChild(mcs, true);
            }
            monCardSpriteList.clear();
        }
    }
    
    /**
     * sortType chooses which stat each card highlights at its bottom edge: 5 or 6 HP, 7 or 8
     * attack, 11 or 12 speed, 13 or 14 size, 17 or 18 sale price, 19 to 21 a skill icon, and any
     * other value the level. A null list leaves the row empty and keeps the previous size.
     */
    public void refreshList(ArrayList<Monster> _monsterList, int sortType)
    {
        removeSprite();
        if (_monsterList != null)
        {
            final int monNum = _monsterList.size(); 
            float totalW = 0.0f, totalH = 0.0f, startX = 0.0f, diffX = 0.0f;
            final float cardSpace = 10.0f;
            final float sideSpace = 8.0f;
        
            // A method name that SNGUtil.performSelector calls on each card. Each string must
            // match a method that MonCardSprite provides.
            String selector;
            switch (sortType) {
            case 7:
            case 8:
            	selector = "setBtmAttackColorWhite";
            	break;
            case 11:
                case 12:
                selector = "setBtmSpeedColorWhite";
                break;
            case 13:
                case 14:
                selector = "setBtmSizeColorWhite";
                break;
            case 5:
            case 6:
                selector = "setBtmHPColorWhite";
                break;
            case 17:
            case 18:
                selector = "setBtmSalePriceColorWhite";
                break;
            case 19:
            case 20:
            case 21:
                selector = "setBtmSkillIcon";
                break;
            default :
            	selector = "setBtmLevelColorWhite";
            }
    
            for (int i = 0; i < monNum; i++)
            {
            	Monster mon = _monsterList.get(i);
                MonCardSprite mcs = MonCardSprite.nodeWithMonsterDelayLoad(1, mon, false);
                SNGUtil.performSelector(mcs, selector);
                mcs.changeScale(48.0f, 64.0f);
                
                // Layout is worked out from the first card only, so all cards are taken to share
                // its scaled size. Example: with 3 cards each 48 wide after scaling, totalW = 144
                // + 20 + 16 = 180, startX = -90 + 8 + 24 = -58 and diffX = 58. The centres are
                // then -58, 0 and 58, symmetric about the middle.
                if (i == 0)
                {
                    final float rw = mcs.getWidth() * mcs.getScaleX();
                    final float rh = mcs.getHeight() * mcs.getScaleY();
                    totalW = rw * monNum + cardSpace * (monNum - 1) + sideSpace * 2.0f;
                    // The height adds 10 units of padding to one scaled card.
                    totalH = rh + 10.0f;
            
                    startX = -1.0f * totalW / 2.0f + sideSpace + rw / 2.0f;
                    diffX = rw + cardSpace;
                }
            
                addChild(mcs);
                mcs.setPosition(startX + i * diffX, 0.0f, true);
                monCardSpriteList.add(mcs);
            }
            // With an empty list, totalW and totalH stay 0, so the scroll area gets zero size.
            setSize(totalW, totalH);
        }
    }
    
    public void refreshList(ArrayList<Monster> _monsterList)
    {
        refreshList(_monsterList, 3);
    }
    
    /**
     * Disables each card whose seq no and id match a monster in the list, and enables every other
     * card. An empty list enables them all. Matching compares every card against every monster.
     */
    public void setMonCardListDisable(ArrayList<Monster> _monsterList)
    {
        boolean isFind;
        if (monCardSpriteList.size() > 0)
        {
            for(MonCardSprite mcs : monCardSpriteList)
            {
                isFind = false;
                if (_monsterList.size() > 0)
                {
                    for(Monster mon : _monsterList)
                    {
                        if (mcs.checkThisCard(mon.getMonsterSeqNo(), mon.getMonsterId()))
                        {
                            isFind = true;
                            break;
                        }
                    }
                }
                if(isFind) mcs.changeDisable();
                else mcs.changeEnable();
            }
        }
    }
    
    /**
     * Uses the same matching as setMonCardListDisable, but against deck entries instead of
     * monsters.
     */
    public void setMonCardListDisableFromDeckMonsterList(ArrayList<DeckMonster> _deckMonsterList)
    {
        boolean isFind;
        if (monCardSpriteList.size() > 0)
        {
            for(MonCardSprite mcs : monCardSpriteList)
            {
                isFind = false;
                if (_deckMonsterList.size() > 0)
                {
                    for(DeckMonster deckMon : _deckMonsterList)
                    {
                        if (mcs.checkThisCard(deckMon.getMonsterSeqNo(), deckMon.getMonsterId())) 
                        {
                            isFind = true;
                            break;
                        }
                    }
                }
                
                if(isFind) mcs.changeDisable();
                else mcs.changeEnable();
            }
        }
    }
    
    /**
     * Asks each card to redraw its deck-membership marker, for example after the deck has changed.
     */
    public void monCardListDeckMonSetStateSync()
    {
        if (monCardSpriteList.size() > 0)
        {
            for(MonCardSprite mcs : monCardSpriteList)
            {
                mcs.refreshDMSetSprite();
            }
        }
    }
    
    /**
     * A card is captured only when the touch is inside the row and scrolling has nearly stopped,
     * so a touch during a fling just scrolls. The scroll base receives the touch in every case.
     */
    public void touchBegan(CGPoint _parentPoint)
    {
        // 터치 체크
        if (isHitRect(_parentPoint) && checkScrollNearStop())
        {
            CGPoint myPoint = convertToMyLocation(_parentPoint);
            MonCardSprite mcs = checkTouchMonCardSprite(myPoint);
            touchMonCardSprite = mcs;
            
            touchParentPoint = _parentPoint;
            
            startTouch();
        }
        scrollTouchBegan(_parentPoint);
    }
    
    /**
     * Returns true once the captured card is pulled up: it has moved less than 50 sideways and at
     * least 15 upward, and the finger is still over the same enabled card. Scrolling then stops.
     * Example: a start at (100, 0) and a current point at (120, 20) gives an offset of (20, 20),
     * which passes both tests.
     */
    public boolean touchMoved(CGPoint _parentPoint)
    {
        boolean isMoveCardUp = false;
        if (checkScrollNearStop() && touchMonCardSprite != null)
        {
            // 일정 거리 이상 움직이면 터치 해제
            CGPoint subPos = CGPoint.ccpSub(_parentPoint, touchParentPoint);
            if(Math.abs(subPos.x) < 50.0f)
            {
                // A positive y offset means the finger has moved upward from where the touch
                // started.
                if(subPos.y >= 15.0f)
                {
                    CGPoint myPoint = convertToMyLocation(_parentPoint);
                    MonCardSprite mcs = checkTouchMonCardSprite(myPoint);
                    if (mcs != null && mcs.checkThisCard(touchMonCardSprite.getMonster().getMonsterSeqNo(),
                            touchMonCardSprite.getMonster().getMonsterId()))
                    {
                        scrollTouchStop();
                        isMoveCardUp = true;
                    }
                }
            }
            else
            {
                touchMonCardSprite = null;
            }
        }
        
        scrollTouchMove(_parentPoint);
        return isMoveCardUp;
    }

    /**
     * Returns the captured card only if checkPushUp holds. The capture is cleared either way
     * before the scroll base ends the gesture.
     */
    public MonCardSprite touchEnded(CGPoint _parentPoint)
    {
        MonCardSprite retMCS = null;
        if (checkPushUp() && touchMonCardSprite != null)
        {
            retMCS = touchMonCardSprite;
        }
        endTouch();
        touchMonCardSprite = null;
        
        scrollTouchEnd(_parentPoint);
        return retMCS;
    }
    
    /**
     * Disabled cards count as a miss, so a card that has already gone out can never be captured.
     */
    public MonCardSprite checkTouchMonCardSprite(CGPoint _myPoint)
    {
        MonCardSprite retMCS = (MonCardSprite)CCSpriteEx.checkTouchNearSprite(_myPoint, monCardSpriteList, 2.0f, 2.0f);
        
        if(retMCS != null && retMCS.isDisable()) retMCS = null;
        
        return retMCS;
    }
    
    /**
     * Hands out the captured card and disables the first slot with the same seq no and id, so it
     * cannot be picked again before cardComeBack. Returns null when no card is captured.
     */
    public MonCardSprite cardGoOut()
    {
        if(touchMonCardSprite != null)
        {
            final MonCardSprite goOutCard = touchMonCardSprite; 
            touchMonCardSprite = null;
            for(MonCardSprite mcs : monCardSpriteList)
            {
                if(mcs.checkThisCard(goOutCard.getMonster().getMonsterSeqNo(), goOutCard.getMonster().getMonsterId()))
                {
                    mcs.changeDisable();
                    break;
                }
            }
            return goOutCard;
        }
        return null;
    }
    
    /**
     * Turns the outgoing card's monster into a game-object card at the card's original position,
     * converted to parent coordinates and scaled to the card's view size. Returns null when no
     * card is captured.
     */
    public GameObjectCardSprite cardGoOutAndCreateGOCSprite()
    {
        MonCardSprite mcs = cardGoOut();
        GameObjectCardSprite outGocs = null;
        if(mcs != null)
        {
            GameObject go = GameObjectInfo.convertMonsterToGameObject(mcs.getMonster());
            outGocs = GameObjectCardSprite.nodeWithGameObject(true, go, true);
            outGocs.setPosition(convertToParentLocation(mcs.getOriginalPosition()), true);
            outGocs.changeScale(mcs.getViewWidth(), mcs.getViewHeight());
        }
        return outGocs;
    }
    
    /**
     * Enables the first card that matches the seq no and id. Does nothing if no card matches.
     */
    public void cardComeBack(long _monsterSeqNo, int _monsterId)
    {
        for(MonCardSprite mcs : monCardSpriteList)
        {
            if(mcs.checkThisCard(_monsterSeqNo, _monsterId))
            {
                mcs.changeEnable();
                break;
            }
        }
    }
    
    /**
     * Gives the base class this row's cards so it can update which ones are visible.
     */
    @Override
    public void updateScrollSpriteVisible()
    {
        updateScrollSpriteVisibleProcess(monCardSpriteList);
    }
    
    /**
     * A null monster, or one with seq no 0, hides the frame. Otherwise the frame goes above the
     * children of each card with that seq no, at z-order 10. If that card is disabled, the frame
     * is hidden instead.
     */
    public void showSelectFrame(Monster monster)
    {
    	if(monster != null && monster.getMonsterSeqNo() != 0){
            if(selectFrame == null){
            	selectFrame = new MonSelectFrame(false);
            	selectFrame.setMonCadeScrollSpriteSize();
            }
            selectFrame.setVisible(true);
            
    		for(MonCardSprite mcs: monCardSpriteList){
        		if(mcs.getMonster().getMonsterSeqNo() == monster.getMonsterSeqNo()){
        			if(mcs.isDisable()){
        				hideSelectFrame();
        			}else{
            			// Detached without cleanup so the same frame object can be attached to
            			// another card.
            			selectFrame.removeFromParentAndCleanup(false);
            			mcs.addChild(selectFrame, 10);	
        			}
        		}
        	}
    	}else{
        	hideSelectFrame();
    	}
    }
    
    
    public void hideSelectFrame(){
   		if(selectFrame != null){
   			selectFrame.setVisible(false);
   		}
    }
    
    /**
     * Shows a skill icon on the cards for which the given monster's hasLevelUpSkill is true. The
     * monster's own card and all other cards lose the icon. A null monster clears every icon.
     */
    public void showSameSkillIcon(Monster monster)
    {
        for (MonCardSprite mcs : monCardSpriteList)
        {
        	long monsterSeqNo = 0;
        	if(monster != null){
        		monsterSeqNo = monster.getMonsterSeqNo();
        	}
            if(monsterSeqNo == mcs.getMonster().getMonsterSeqNo())
            {
                mcs.removeSkillIcon();
            }
            else if(monster != null && monster.hasLevelUpSkill(mcs.getMonster()))
            {
                mcs.addSkillIcon();
            }
            else{
                mcs.removeSkillIcon();
            }
        }
    }
    
    @Override
    public void cleanup()
    {
        // Stop receiving lock notices once this sprite is discarded.
        ObservingService.getInstance().removeObserver(this, "notice_lock_changed");
        super.cleanup();
    }
    
    /**
     * Handles lock notices. obj is cast to Monster, and every card whose monster passes
     * checkSameObject shows or hides its lock icon to match that monster's lock flag.
     */
    @Override
    public void update(Observable observable, Object obj)
    {
        Monster mon = (Monster)obj;
        for(MonCardSprite mcs : monCardSpriteList)
        {
        	if(mcs.getMonster().checkSameObject(mon))
        	{
        		mcs.setLockIconVisible(mon.isLockFlg());
        	}
        }
    }

}
