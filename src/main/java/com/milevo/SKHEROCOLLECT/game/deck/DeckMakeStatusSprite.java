/*
 * Draws a deck's six status numbers on a cocos2d sprite and animates each change. These are total
 * HP, total attack and average speed, plus the bonus each gains from special skills. refreshStatus
 * computes the stats from the deck monsters and passes each one to updateLabelWithIndex. That
 * method compares the new value with the previous one to decide whether to animate, and with the
 * first value to decide between a rising or falling arrow and its colour. The first call, made
 * from initWithDeckMonsterList with learnStatus true, records the baseline values and must come
 * before any other refresh.
 */
package com.milevo.SKHEROCOLLECT.game.deck;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.info.SpecialInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.SpecialMast;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCTintTo;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class DeckMakeStatusSprite extends CCSpriteEx
{
	/**
	 * Flash data files for the rising arrow and the falling arrow. They are loaded through
	 * FlashDataCache in initWithDeckMonsterList and reused for every arrow sprite.
	 */
	public final static String[] LIST_UP = {"ips_battle_deck_ef_arrow_001.dat"};
	public final static String[] LIST_DW = {"ips_battle_deck_ef_arrow_003.dat"};

	/**
	 * Values shown by the last refresh; a label is animated only when its new value differs from
	 * these.
	 */
	private int prevTotalHP, prevTotalAtk, prevAddHP, prevAddAtk;
	private float prevAveSpd, prevAddAveSpd;
	/**
	 * Baseline values from the learnStatus refresh; arrows and colours show direction relative to
	 * these, not to the previous refresh.
	 */
	private int firstTotalHP, firstTotalAtk, firstAddHP, firstAddAtk;
	private float firstAveSpd, firstAddAveSpd;
	/**
	 * One label per stat index 0 to 5: total HP, total attack, average speed, then the HP, attack
	 * and speed bonuses.
	 */
	private CCLabelEx[] labels = new CCLabelEx[6];
	private ArrayList<byte[]> flashDataListUp;
	private ArrayList<byte[]> flashDataListDw;
	/**
	 * For each stat index, slot 0 holds the rising arrow and slot 1 the falling arrow, created
	 * lazily on first need.
	 */
	private FlashSpriteVer2[][] flashs = new FlashSpriteVer2[6][2];
	
	public DeckMakeStatusSprite(CCTexture2D texture, String fileName, boolean isParentScene)
	{
		super(texture, fileName, isParentScene);
	}
	
	public static DeckMakeStatusSprite sprite(String fileName, boolean isParentScene)
	{
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		
		DeckMakeStatusSprite sprite = new DeckMakeStatusSprite(texture, fileName, isParentScene);
		
		return sprite;
	}
	
	public static DeckMakeStatusSprite nodeWithDeckMonsterList(ArrayList<DeckMonster> _deckMonsterList, boolean _isAttackDeck, boolean isParentScene)
	{
		UserData userData = UserData.getInstance();
		return nodeWithDeckMonsterList(_deckMonsterList, userData.getMyMonsterData().getCardBag().getMonsterArray(), _isAttackDeck, isParentScene);
	}
	
	public static DeckMakeStatusSprite nodeWithDeckMonsterList(ArrayList<DeckMonster> _deckMonsterList, ArrayList<Monster> _monsterList, boolean _isAttackDeck, boolean isParentScene)
	{
		// The background texture is loaded first; labels and arrows are then added as children of
		// it.
		DeckMakeStatusSprite obj = DeckMakeStatusSprite.sprite("ips_bdo_st_06.png", isParentScene);
		obj.initWithDeckMonsterList(_deckMonsterList, _monsterList, _isAttackDeck);
		
		return obj;
	}
	
	public void initWithDeckMonsterList(ArrayList<DeckMonster> _deckMonsterList, ArrayList<Monster> _monsterList, boolean _isAttackDeck)
	{
		flashDataListUp = FlashDataCache.sharedDataCache().addDataFiles(LIST_UP);
		flashDataListDw = FlashDataCache.sharedDataCache().addDataFiles(LIST_DW);
		
		refreshStatus(_deckMonsterList, _monsterList, _isAttackDeck, true);
	}
	
	public void addSpecialMast(HashMap<Integer, SpecialMast> _dic, int _spId, short _spLevel, boolean _isAttackDeck)
	{
		// A special id of 0 means the slot is empty and is skipped.
		if(_spId != 0)
		{
			SpecialMast spMast = SpecialInfo.getSpecialMast(_spId, _spLevel);
			switch(spMast.getSpecialEffectId())
			{
				// Only effects 9, 10 and 43 are kept, which refreshStatus applies as attack, HP
				// and speed boosts, and only if valid for the deck side.
				case 9:
				case 10:
				case 43:
					if(spMast.isValidDeck(_isAttackDeck) == true)
					{
						// Keyed by special id, so the same special carried by several monsters
						// counts once, keeping the version with the highest param3.
						Integer key = _spId;
						SpecialMast prevMast = _dic.get(key);
						if(prevMast == null)
						{
							_dic.put(key, spMast);
						}
						else if(prevMast.getParam3() < spMast.getParam3())
							_dic.put(key, spMast);
					}
					break;
			}
		}
	}
	
	// dummy - for cocos2d-android
	public void updateLabel(Object dummy, Object _args)
	{
		// Called by the CCCallFuncND built in updateLabelWithIndex, which finds it by the name
		// string "updateLabel", so renaming it breaks that call. The args list holds the label,
		// the new text and the colour packed as an int.
		@SuppressWarnings("unchecked")
		ArrayList<Object> arg = (ArrayList<Object>)_args;
		CCLabelEx lbl = (CCLabelEx)arg.get(0);
		int rgb = (Integer)arg.get(2);
		lbl.updateString((String)arg.get(1));
		// Unpacks the colour packed in updateLabelWithIndex; for example 0xFC7E00 gives red 252,
		// green 126 and blue 0.
		lbl.setColor(ccColor3B.ccc3(rgb >> 16, (rgb >> 8) & 0xFF, rgb & 0xFF));
	}
	
	public void flashSpriteFadeOut(FlashSpriteVer2 fl)
	{
		// Only a visible arrow is faded; one never created, or already hidden, is left alone.
		if(fl != null && fl.getVisible())
		{
			CCFadeOut fadeOut = CCFadeOut.action(0.3f);
			CCHide hide = CCHide.action();
			CCSequence seq = CCSequence.actions(fadeOut, hide);
			fl.runAction(seq);
		}
	}
	
	public void updateLabelWithIndex(int idx, String text, float fontSize, ccColor3B defaultColor, CGPoint pos, int nowVal, int prevVal, int firstVal, CGPoint flashPos, float flashScl)
	{
		CCLabelEx lbl = labels[idx];
		if(lbl == null)
		{
			// The first call for an index only creates the label with its text, so the baseline
			// refresh shows values without any animation.
			lbl = CCLabelEx.labelWithStringHiraW6(text, fontSize, false);
			lbl.setLabelParam(defaultColor, pos, CGPoint.ccp(1.0f, 0.65f), true);
			addChild(lbl);
			labels[idx] = lbl;
		}
		else
		{
			if(nowVal != prevVal)
			{
				FlashSpriteVer2[] fls = flashs[idx];
				
				ccColor3B color = defaultColor;
				FlashSpriteVer2 flShow, flHide;
				// A value back at its baseline gets no arrow; both arrows fade out and the text
				// returns to the default colour.
				if(nowVal == firstVal)
				{
					// stop rising arrow
					flashSpriteFadeOut(fls[0]);
					// stop falling arrow
					flashSpriteFadeOut(fls[1]);
				}
				else
				{
					if(nowVal > firstVal)
					{
						// Above baseline shows the rising arrow in orange; below it shows the
						// falling arrow in blue.
						flShow = fls[0];
						flHide = fls[1];
						color = ccColor3B.ccc3(252, 126, 0);
					}
					else
					{
						flShow = fls[1];
						flHide = fls[0];
						color = ccColor3B.ccc3(79, 176, 254);
					}
					
					if(flShow == null)
					{
						if(nowVal > firstVal)
						{
							flShow = FlashSpriteVer2.spriteWithDataList(flashDataListUp, LIST_UP, false);
							fls[0] = flShow;
						}
						else
						{
							flShow = FlashSpriteVer2.spriteWithDataList(flashDataListDw, LIST_DW, false);
							fls[1] = flShow;
						}
						flShow.setScale(flashScl);
						flShow.setPosition(flashPos, true);
						flShow.prepDefaultAniSpriteAll();
						addChild(flShow);
					}
					
					// The arrow for the other direction is hidden at once, so only one arrow shows
					// at a time.
					if(flHide != null)
						flHide.setVisible(false);
					
					flShow.setVisible(true);
					flShow.setOpacity(255);
					// The arrow is stopped and restarted so each change replays it from the start
					// as a single play.
					flShow.stopAllActions();
					flShow.stop();
					flShow.playWithLoop(false);
				}
				// The colour is packed into an int to pass through the callback's argument list.
				int rgb = color.r << 16 | color.g << 8 | color.b;
				
				ArrayList<Object> args = new ArrayList<Object>();
				args.add(lbl);
				args.add(text);
				args.add(rgb);
				CCScaleTo sclRed = CCScaleTo.action(0.15f, 1.0f, 0.0f);
				CCScaleTo sclExp = CCScaleTo.action(0.15f, 1.0f, 1.0f);
				CCCallFuncND func = CCCallFuncND.action(this, "updateLabel", args);
				CCDelayTime itv = CCDelayTime.action(1.0f);
				CCTintTo tint = CCTintTo.action(0.3f, defaultColor);
				// The label squashes to zero height over 0.15s. The text and colour change while
				// it is flat, then it grows back over 0.15s. After 1s it tints back to the default
				// colour over 0.3s.
				CCSequence seq = CCSequence.actions(sclRed, func, sclExp, itv, tint);
				lbl.runAction(seq);
			}
		}
	}
	
	public void refreshStatus(ArrayList<DeckMonster> _deckMonsterList, boolean _isAttackDeck)
	{
		UserData userData = UserData.getInstance();
		refreshStatus(_deckMonsterList, userData.getMyMonsterData().getCardBag().getMonsterArray(), _isAttackDeck, false);
	}
	
	public void refreshStatus(ArrayList<DeckMonster> _deckMonsterList, ArrayList<Monster> _monsterList, boolean _isAttackDeck)
	{
		refreshStatus(_deckMonsterList, _monsterList, _isAttackDeck, false);
	}
	
	public void refreshStatus(ArrayList<DeckMonster> _deckMonsterList, ArrayList<Monster> _monsterList, boolean _isAttackDeck, boolean learnStatus)
	{
		int totalHP = 0;
		int totalAtk = 0;
		int totalSpd = 0;
		
		int addHP = 0;
		int addAtk = 0;
		int monCnt = 0;
		float aveSpd = 0.0f,addAveSpd = 0.0f;
		
		// An empty list leaves every stat at 0, and the labels then show 0, 0.0, +0 and +0.0.
		if(_deckMonsterList.size() > 0)
		{
			int maxHP = 0;
			int maxAtk = 0;
			int maxSpd = 0;
			
			// prepass for calc special
			HashMap<Integer, SpecialMast> dicSpecial = new HashMap<Integer, SpecialMast>();
			// The first pass gathers the applicable specials from every non-empty slot, so a bonus
			// found on one monster also boosts any other monster of a matching kind.
			for(DeckMonster decMon : _deckMonsterList)
			{
				if(decMon.checkEmpty() == false)
				{
					Monster mon = MonsterInfo.getMonster( decMon.getMonsterSeqNo(), decMon.getMonsterId(), _monsterList);
					this.addSpecialMast(dicSpecial, mon.getSpecialId1(), mon.getSpecialLevel1(), _isAttackDeck);
					this.addSpecialMast(dicSpecial, mon.getSpecialId2(), mon.getSpecialLevel2(), _isAttackDeck);
					this.addSpecialMast(dicSpecial, mon.getSpecialId3(), mon.getSpecialLevel3(), _isAttackDeck);
				}
			}
			
			for(DeckMonster decMon : _deckMonsterList)
			{
				if(decMon.checkEmpty() == false)
				{
					Monster mon = MonsterInfo.getMonster( decMon.getMonsterSeqNo(), decMon.getMonsterId(), _monsterList);

					int monHP = mon.getMonHp();
					int monAtk = mon.getMonAttack();
					int monSpd = mon.getMonSpeed();
					// The max values start from the base stats and collect each matching special's
					// boost; the bonus shown is the max total minus the base total.
					int maxMonHP = monHP;
					int maxMonAtk = monAtk;
					int maxMonSpd = monSpd;
					
					totalHP += monHP;
					totalAtk += monAtk;
					totalSpd += monSpd;
					
					for(SpecialMast spMast : dicSpecial.values())
					{
						if(spMast.isTargetMonsterKind((byte)mon.getMonsterKind()) == true)
						{
							switch(spMast.getSpecialEffectId())
							{
								case 9: // atk
									// Boost is param3 percent of the base, truncated when added to
									// the int; for example attack 250 with param3 20 adds 20 * 250
									// * 0.01 = 50, giving 300.
									maxMonAtk += spMast.getParam3() * monAtk * 0.01f;
									break;
								case 10: // hp
									maxMonHP += spMast.getParam3() * monHP * 0.01f;
									break;
								case 43: // spd
									// The speed boost adds param3 as a flat amount, not as a
									// percentage.
									maxMonSpd += spMast.getParam3();
									break;
							}
						}
					}
	
					maxHP += maxMonHP;
					maxAtk += maxMonAtk;
					maxSpd += maxMonSpd;
					
					++monCnt;
				}
			}
			
			addHP = maxHP - totalHP;
			addAtk = maxAtk - totalAtk;
			
			if(monCnt > 0)
			{
				// Integer division to tenths then scaling truncates to one decimal; for example
				// total speed 25 over 3 monsters gives 250 / 3 = 83, then 8.3.
				aveSpd = (totalSpd * 10 / monCnt) * 0.1f;
				addAveSpd = ((maxSpd - totalSpd) * 10 / monCnt) * 0.1f;
			}
		}
		
	// only show one decimal place
		String totalHPStr = String.format("%d", totalHP);
		String totalAtkStr = String.format("%d", totalAtk);
		String aveSpdStr = String.format("%.1f", aveSpd);
		String addHPStr = String.format("+%d", addHP);
		String addAtkStr = String.format("+%d", addAtk);
		String addAveSpdStr = String.format("+%.1f", addAveSpd);
		
		ccColor3B colorYellow = ccColor3B.ccc3(253, 227, 9);
	
		this.updateLabelWithIndex(0, totalHPStr, 13.0f, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(136.25f, 55f), totalHP, prevTotalHP, firstTotalHP, CGPoint.ccp(144.0f, 54.5f), 1.0f);
		this.updateLabelWithIndex(1, totalAtkStr, 13.0f, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(230.5f, 55f), totalAtk, prevTotalAtk, firstTotalAtk, CGPoint.ccp(238.0f, 54.5f), 1.0f);
		// Speeds are compared as int hundredths, so a change of 0.1 (10 hundredths) still counts
		// as a change.
		this.updateLabelWithIndex(2, aveSpdStr, 13.0f, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(289.75f, 55f), (int)(aveSpd * 100), (int)(prevAveSpd * 100), (int)(firstAveSpd * 100), CGPoint.ccp(298.0f, 54.5f), 1.0f);
		this.updateLabelWithIndex(3, addHPStr, 11.5f, colorYellow, CGPoint.ccp(136.5f, 41f), addHP, prevAddHP, firstAddHP, CGPoint.ccp(144.0f, 41.5f), 0.7f);
		this.updateLabelWithIndex(4, addAtkStr, 11.5f, colorYellow, CGPoint.ccp(230.25f, 41f), addAtk, prevAddAtk, firstAddAtk, CGPoint.ccp(238.0f, 41.5f), 0.7f);
		this.updateLabelWithIndex(5, addAveSpdStr, 11.5f, colorYellow, CGPoint.ccp(288.25f, 41f), (int)(addAveSpd * 100), (int)(prevAddAveSpd * 100), (int)(firstAddAveSpd * 100), CGPoint.ccp(298.0f, 41.5f), 0.7f);
	
		// These are saved after every label update so the next refresh animates only what changed.
		prevTotalHP = totalHP;
		prevTotalAtk = totalAtk;
		prevAveSpd = aveSpd;
		prevAddHP = addHP;
		prevAddAtk = addAtk;
		prevAddAveSpd = addAveSpd;
		
		if(learnStatus)
		{
			// Only the learnStatus refresh sets the baseline that decides arrow direction and
			// colour for later refreshes.
			firstTotalHP = totalHP;
			firstTotalAtk = totalAtk;
			firstAveSpd = aveSpd;
			firstAddHP = addHP;
			firstAddAtk = addAtk;
			firstAddAveSpd = addAveSpd;
			
			// labels for the initial values
			CCLabelEx lbl = CCLabelEx.labelWithStringHiraW6(totalHPStr, 13.0f, false);
			lbl.setLabelParam(ColorConst.FONT_COLOR_WHITE, 136.25f, 69f, 1.0f, 0.65f, true);
			addChild(lbl);
			
			lbl = CCLabelEx.labelWithStringHiraW6(totalAtkStr, 13.0f, false);
			lbl.setLabelParam(ColorConst.FONT_COLOR_WHITE, 230.5f, 69f, 1.0f, 0.65f, true);
			addChild(lbl);
		
			lbl = CCLabelEx.labelWithStringHiraW6(aveSpdStr, 13.0f, false);
			lbl.setLabelParam(ColorConst.FONT_COLOR_WHITE, 289.75f, 69f, 1.0f, 0.65f, true);
			addChild(lbl);
		}
	}
}
