/*
 * Shows a deck's totals on a background panel: summed HP and attack, average speed, and how many
 * of its monsters fall into each of three kinds. The factories pick a background, either normal or
 * the compact minimum type, then fill the panel from a slot list. Each filled slot is looked up in
 * a monster list that defaults to the user's card bag. refreshStatus does all the work: the first
 * call creates the six labels and later calls only change their text, so it can be rerun whenever
 * the deck changes. The minimum type uses a smaller font and other label positions, and it hides
 * the three kind counts.
 */
package com.milevo.SKHEROCOLLECT.game.deck;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class DeckStatusSprite extends CCSpriteEx {
	/**
	 * Background selector: NORMAL uses the full panel with kind counts, and MIN uses the compact
	 * one with the counts hidden. Any other value gets the normal image and layout.
	 */
	public static final int DECK_STATUS_BG_TYPE_NORMAL = 0;
	public static final int DECK_STATUS_BG_TYPE_MIN = 1;
	
	/**
	 * Every refresh reads this to choose the font size and label layout, so it must be set before
	 * the first refresh.
	 */
	private int dsBgType;

    private CCLabelEx totalHpLabel;
    private CCLabelEx totalAtkLabel;
    private CCLabelEx aveSpdLabel;

    private CCLabelEx heroNumLabel;
    private CCLabelEx monNumLabel;
    private CCLabelEx roboNumLabel;

    public DeckStatusSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
        super(texture, fileName, isParentScene);
    }

    public static DeckStatusSprite sprite(String fileName, boolean isParentScene) {
        CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
        DeckStatusSprite sprite = new DeckStatusSprite(texture, fileName, isParentScene);
        return sprite;
    }

    /**
     * The overloads without a monster list read the user's card bag at call time.
     */
    public static DeckStatusSprite nodeWithDeckMonsterList(ArrayList<DeckMonster> _deckMonsterList, boolean isParentScene) {
        UserData userData = UserData.getInstance();
        return nodeWithDeckMonsterList(_deckMonsterList, userData.getMyMonsterData().getCardBag().getMonsterArray(), isParentScene);
    }

    public static DeckStatusSprite nodeWithDeckMonsterList(ArrayList<DeckMonster> _deckMonsterList, ArrayList<Monster> _monsterList, boolean isParentScene) {
        return nodeWithDeckMonsterList(DeckStatusSprite.DECK_STATUS_BG_TYPE_NORMAL, _deckMonsterList, _monsterList, isParentScene);
    }

    public static DeckStatusSprite nodeWithDeckMonsterListMinBg(ArrayList<DeckMonster> _deckMonsterList, boolean isParentScene) {
        UserData userData = UserData.getInstance();
        return nodeWithDeckMonsterListMinBg(_deckMonsterList, userData.getMyMonsterData().getCardBag().getMonsterArray(), isParentScene);
    }

    public static DeckStatusSprite nodeWithDeckMonsterListMinBg(ArrayList<DeckMonster> _deckMonsterList, ArrayList<Monster> _monsterList, boolean isParentScene) {
        return nodeWithDeckMonsterList(DeckStatusSprite.DECK_STATUS_BG_TYPE_MIN, _deckMonsterList, _monsterList, isParentScene);
    }

    public static DeckStatusSprite nodeWithDeckMonsterList(int _dsBgType, ArrayList<DeckMonster> _deckMonsterList, ArrayList<Monster> _monsterList, boolean isParentScene) {
    	String bgFileName;
    	
    	// Only the background file is picked here; the matching label layout is chosen later in
    	// refreshStatus from dsBgType.
    	if (_dsBgType == DeckStatusSprite.DECK_STATUS_BG_TYPE_MIN) {
            bgFileName = "ips_bdo_st_02.png";
    	} else {
            bgFileName = "ips_deo_ui_02.png";
    	}
    	
    	DeckStatusSprite obj = DeckStatusSprite.sprite(bgFileName, isParentScene);
        obj.initWithDeckMonsterList(_dsBgType, _deckMonsterList, _monsterList);
        return obj;
    }

    /**
     * Sets the type first and clears the label fields, so the refresh below builds new labels with
     * the matching layout.
     */
    public void initWithDeckMonsterList(int _dsBgType, ArrayList<DeckMonster> _deckMonsterList, ArrayList<Monster> _monsterList) {
    	dsBgType = _dsBgType;
    	
    	totalHpLabel = null;
        totalAtkLabel = null;
        aveSpdLabel = null;
        
        heroNumLabel = null;
        monNumLabel = null;
        roboNumLabel = null;
        
        refreshStatus(_deckMonsterList, _monsterList);
    }

    public void refreshStatusFromDeck(Deck _deck) {
        UserData userData = UserData.getInstance();
        refreshStatusFromDeck(_deck, userData.getMyMonsterData().getCardBag().getMonsterArray());
    }

    /**
     * A null deck produces an all-zero panel, with the average speed printed as 0.0.
     */
    public void refreshStatusFromDeck(Deck _deck, ArrayList<Monster> _monsterList) {
        if (_deck == null) {
            refreshStatus(new ArrayList<DeckMonster>(), _monsterList);
        } else {
            refreshStatus(_deck.getDeckMonsterList(), _monsterList);
        }
    }

    public void refreshStatus(ArrayList<DeckMonster> _deckMonsterList) {
        UserData userData = UserData.getInstance();
        refreshStatus(_deckMonsterList, userData.getMyMonsterData().getCardBag().getMonsterArray());
    }

    /**
     * Empty slots are skipped, so the totals and the average cover only filled slots. Example:
     * filled slots with speeds 10, 20 and 25 give 55 / 3 = 18.33, shown as 18.3. With no filled
     * slot the average stays 0 and shows as 0.0.
     */
    public void refreshStatus(ArrayList<DeckMonster> _deckMonsterList, ArrayList<Monster> _monsterList) {
        int totalHp = 0;
        int totalAtk = 0;
        int totalSpd = 0;
        int monCnt = 0;
        float aveSpd = 0.0f;
        
        int heroNum = 0;
        int monNum = 0;
        int roboNum = 0;

        // HP, ATK, SPD 모으기
        if ((_deckMonsterList != null) && (_deckMonsterList.size() > 0)) {
            for (DeckMonster decMon : _deckMonsterList) {
                if (!decMon.checkEmpty()) {
                	// 해당 Monster 찾기.
                    Monster mon = MonsterInfo.getMonster(decMon.getMonsterSeqNo(), decMon.getMonsterId(), _monsterList);

                    totalHp += mon.getMonHp();
                    totalAtk += mon.getMonAttack();
                    totalSpd += mon.getMonSpeed();
                    
                    // 몬스터 종류별 몬스터 수를 체크
                    int kind = mon.getMonsterKind();
                    // Kinds other than 1, 2 and 3 still add to the totals and to monCnt, but to
                    // none of the count labels.
                    if (kind == 1) {
                    	// 히어로
                    	heroNum++;
                    } else if (kind == 2) {
                    	// 몬스터
                    	monNum++;
                    } else if (kind == 3) {
                    	// 로봇
                    	roboNum++;
                    }

                    monCnt++;
                }
            }
            
            // monCnt is zero when every slot is empty, and this guard keeps that case out of the
            // division.
            if (monCnt > 0) {
                aveSpd = (float) totalSpd / monCnt;
            }
        }

        // 보여줄 스트링 만들기
        float fontSize = 12.0f;
        // These are the normal-layout positions; the MIN branch below overwrites them in place.
        CGPoint thpPos = CGPoint.ccp(69.0f, 45.0f);
        CGPoint tAtkPos = CGPoint.ccp(84.0f, 11.5f);
        CGPoint aveSpdPos = CGPoint.ccp(261.0f, 45.0f);
        
        CGPoint hNumPos = CGPoint.ccp(191.0f, 11.5f);
        CGPoint mNumPos = CGPoint.ccp(248.0f, 11.5f);
        CGPoint rNumPos = CGPoint.ccp(299.0f, 11.5f);
        
    	if (dsBgType == DeckStatusSprite.DECK_STATUS_BG_TYPE_MIN) {
    		fontSize = 11.0f;
    		
            thpPos.set(44.0f, 7.0f);
            tAtkPos.set(142.0f, 7.0f);
            aveSpdPos.set(236.0f, 7.0f);
            
            hNumPos.set(118.0f, 4.0f);
            mNumPos.set(147.0f, 4.0f);
            rNumPos.set(176.0f, 4.0f);
    	}

        String totalHpStr = String.format("%d", totalHp);
        String totalAtkStr = String.format("%d", totalAtk);
        // Prints one decimal place at least three characters wide: 18.333 becomes 18.3 and 5.0
        // becomes 5.0.
        String aveSpdStr = String.format("%3.1f", aveSpd);

        String heroNumStr = String.format("%d", heroNum);
        String monNumStr = String.format("%d", monNum);
        String roboNumStr = String.format("%d", roboNum);
        
        // Node 또는 Label을 업데이트
        if (totalHpLabel == null) {
			// Labels are created on the first refresh with the current layout's font and position,
			// and later refreshes only swap their text. A layout change made after that point
			// therefore does not move them.
			totalHpLabel = CCLabelEx.labelWithStringHiraW3(totalHpStr, fontSize);
			totalHpLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, thpPos.x, thpPos.y, 0.0f, 0.5f, true);
            addChild(totalHpLabel);
        } else {
            totalHpLabel.updateString(totalHpStr);
        }

        if (totalAtkLabel == null) {
        	totalAtkLabel = CCLabelEx.labelWithStringHiraW3(totalAtkStr, fontSize);
        	totalAtkLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, tAtkPos.x, tAtkPos.y, 0.0f, 0.5f, true);
            addChild(totalAtkLabel);
        } else {
            totalAtkLabel.updateString(totalAtkStr);
        }

        if (aveSpdLabel == null) {
        	aveSpdLabel = CCLabelEx.labelWithStringHiraW3(aveSpdStr, fontSize);
        	aveSpdLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, aveSpdPos.x, aveSpdPos.y, 0.0f, 0.5f, true);
            addChild(aveSpdLabel);
        } else {
        	aveSpdLabel.updateString(aveSpdStr);
        }
        
        // 히어로, 몬스터, 로봇 숫자부분
        if (heroNumLabel == null) {
			heroNumLabel = CCLabelEx.labelWithStringHiraW3(heroNumStr, fontSize);
			heroNumLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, hNumPos.x, hNumPos.y, 0.0f, 0.5f, true);
            addChild(heroNumLabel);
        } else {
        	heroNumLabel.updateString(heroNumStr);
        }

        if (monNumLabel == null) {
        	monNumLabel = CCLabelEx.labelWithStringHiraW3(monNumStr, fontSize);
        	monNumLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, mNumPos.x, mNumPos.y, 0.0f, 0.5f, true);
            addChild(monNumLabel);
        } else {
        	monNumLabel.updateString(monNumStr);
        }

        if (roboNumLabel == null) {
        	roboNumLabel = CCLabelEx.labelWithStringHiraW3(roboNumStr, fontSize);
        	roboNumLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, rNumPos.x, rNumPos.y, 0.0f, 0.5f, true);
            addChild(roboNumLabel);
        } else {
        	roboNumLabel.updateString(roboNumStr);
        }
        
        // 미니용일 경우 히어로, 몬스터, 로봇 숫자부분은 안보여야 한다
        if (dsBgType == DeckStatusSprite.DECK_STATUS_BG_TYPE_MIN) {
        	// The MIN layout still creates and updates the count labels, but it hides them again
        	// after each refresh.
        	heroNumLabel.setVisible(false);
        	monNumLabel.setVisible(false);
        	roboNumLabel.setVisible(false);
        }
    }
}
