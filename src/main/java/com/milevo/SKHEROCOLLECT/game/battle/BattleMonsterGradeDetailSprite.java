/*
 * Shows one monster's battle result details: its card, name, total damage dealt and up to three
 * skill rows, each with an optional special-effect line. Setup copies the grade list and picks the
 * MVP entry, which is the first flagged entry or else the first entry. It then shows that monster
 * through refresh. Each later refresh swaps the shown card for the one passed in and rebuilds the
 * skill rows, and refreshMvp goes back to the MVP. The grade list, the turn count and the two
 * lists of created child nodes are shared between setup and every refresh.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonSkillGradeSprite;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class BattleMonsterGradeDetailSprite extends CCSpriteEx  {

	/**
	 * Skill row sprites and special labels made by the last refresh; kept so the next refresh can
	 * remove them from this node before building new ones.
	 */
	private ArrayList<MonSkillGradeSprite> msGradeSpriteList;
	private ArrayList<CCLabelEx> skillSpecialLabelList;
	private ArrayList<BattleMonsterGrade> battleMonsterGradeList;
	/**
	 * Card now on display, replaced on each refresh; mvpMonCardSprite is only a source for
	 * refreshMvp and is never added as a child itself.
	 */
	private MonCardSprite tapMonCardSprite;
	private MonCardSprite mvpMonCardSprite;
	private CCLabelEx nameLabel; // 84, 89
	private CCLabelEx totalDamageLabel; // 87, 65
	private CCLabelEx skillGradeLabel;
	
	/**
	 * Battle turn count, passed into every special-effect text.
	 */
	private int finishTurnNum;
	
	public BattleMonsterGradeDetailSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}	
	
	public static BattleMonsterGradeDetailSprite sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		BattleMonsterGradeDetailSprite sprite = new BattleMonsterGradeDetailSprite(texture, fileName, isParentScene);
		return sprite;
	}
	
	public static BattleMonsterGradeDetailSprite nodeWithBattleGradeParam(BattleGradeResult _battleGradeResult, int _bViewer, boolean _isViewWin, 
			ArrayList<BattleMonsterSprite> _battleMonsterSpriteList, boolean isParentScene) {
		// The frame image becomes this sprite's background texture.
		BattleMonsterGradeDetailSprite obj = BattleMonsterGradeDetailSprite.sprite("ips_ba_result2_frame_04.png", isParentScene);
		obj.initWithBattleGradeParam(_battleGradeResult, _bViewer, _isViewWin, _battleMonsterSpriteList);
		return obj;
	}	
	public void initWithBattleGradeParam(BattleGradeResult _battleGradeResult, int _bViewer, boolean _isViewWin, 
			ArrayList<BattleMonsterSprite> _battleMonsterSpriteList) {

		nameLabel = CCLabelEx.labelWithStringHiraW6("", 11.0f, false);
		totalDamageLabel = CCLabelEx.labelWithStringHiraW6("", 11.0f, false);
		
		nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 84, 89, 0f, 0.5f, true);
		totalDamageLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 87, 65, 0f, 0.5f, true);
		
		addChild(nameLabel);
		addChild(totalDamageLabel);
		
		msGradeSpriteList = new ArrayList<MonSkillGradeSprite>();
		skillSpecialLabelList = new ArrayList<CCLabelEx>();
		finishTurnNum = _battleGradeResult.getFinishTurnNum();
		
		battleMonsterGradeList = new ArrayList<BattleMonsterGrade>();
		// Copied into a new list so lookups here do not depend on later changes to the result's
		// list.
		battleMonsterGradeList.addAll(_battleGradeResult.getBattleMonsterGradeList());
		
		BattleMonsterGrade mvpBattleMonsterGrade = null;
		for (BattleMonsterGrade battleMonsterGrade : battleMonsterGradeList) {
			if(battleMonsterGrade.isMvpFlg()) {
				mvpBattleMonsterGrade = battleMonsterGrade;
				break;
			}
		}
		// With no MVP flag set, the first grade is used, so the list must hold at least one entry.
		if (mvpBattleMonsterGrade == null) {
			mvpBattleMonsterGrade = battleMonsterGradeList.get(0);
		}
		
		mvpMonCardSprite = MonCardSprite.nodeWithMonsterSeqNoDelayLoad(1, mvpBattleMonsterGrade.getMonsterSeqNo(), mvpBattleMonsterGrade.getMonsterId(),false);
		
		refresh(mvpMonCardSprite);
	}			
				
	public void refresh(MonCardSprite _monCardSprite) {
		
		if (tapMonCardSprite != null) {
			removeChild(tapMonCardSprite, true);
			tapMonCardSprite = null;
		}
		
		// A new card is built from the given card's sequence number and id, so the caller's card
		// is never attached to this node.
		tapMonCardSprite = MonCardSprite.nodeWithMonsterSeqNoDelayLoad(1, _monCardSprite.getMonster().getMonsterSeqNo(), _monCardSprite.getMonster().getMonsterId(), false);
		tapMonCardSprite.setPosition(40, 52, true);
		tapMonCardSprite.setIsViewDMSetSprite(false);
		addChild(tapMonCardSprite);
		
		// Old rows are detached before the lists are cleared; clearing first would leave them
		// drawn with no reference to remove them.
		for (MonSkillGradeSprite msGradeSprite : msGradeSpriteList) {
			removeChild(msGradeSprite, true);
		}
		
		for (CCLabelEx skillSpecialLabel : skillSpecialLabelList) {
			removeChild(skillSpecialLabel, true);
		}
		
		msGradeSpriteList.clear();
		skillSpecialLabelList.clear();
		
		nameLabel.updateString(tapMonCardSprite.getMonster().getMonsterName());
		
		BattleMonsterGrade tapBattleMonsterGrade = null;
		for (BattleMonsterGrade battleMonsterGrade : battleMonsterGradeList) {
			if(battleMonsterGrade.getMonsterSeqNo() == tapMonCardSprite.getMonster().getMonsterSeqNo()) {
				tapBattleMonsterGrade = battleMonsterGrade;
				break;
			}
		}
				
		// A monster with no grade entry still gets a display, using a default-constructed grade.
		if (tapBattleMonsterGrade == null) {
			tapBattleMonsterGrade = new BattleMonsterGrade();
		}
		
		{
			String tempString = String.format("%s%d", "적에게 미친 데미지 총 수：", tapBattleMonsterGrade.getBattleTotalDamage());
				  totalDamageLabel.updateString(tempString);
		}
		
		// On every path roopCnt ends each pass equal to i+1, so each skill slot keeps its own row
		// even when an earlier slot is disabled.
		int roopCnt = 0;
		for (int i=0; i<=2; i++) {
			if (tapMonCardSprite.getMonster().isEnableSkill(i)) {
				MonSkillGradeSprite msGradeSprite = MonSkillGradeSprite.nodeWithSkillParam(
						tapMonCardSprite.getMonster().getSkillId(i), 
						tapMonCardSprite.getMonster().getSkillLevel(i), 
						tapMonCardSprite.getMonster().isSpecial(i), 
						CCLabelEx.getFontNameHiraW6(), 
						11.0f, 
						ColorConst.FONT_COLOR_BLACK, 
						false);
				// Row y drops 16 per slot: slot 0 at 50, slot 1 at 34, slot 2 at 18; x is 84 plus
				// half the sprite width.
				msGradeSprite.setPosition(84 + (msGradeSprite.getWidth()/2.0f), 50 - (roopCnt * 16), true);
				// Skill level is not shown on this screen.
				msGradeSprite.getLevelLabel().setVisible(false);
				addChild(msGradeSprite);
				msGradeSpriteList.add(msGradeSprite);
				
				// An empty special list skips the special label for this row and moves to the next
				// slot. A non-empty list must hold at least i+1 entries for get(i).
				if (tapBattleMonsterGrade.getSkillSpecialList().size() == 0) {					
					roopCnt++;
					continue;
				}				
				BattleSkillSpecial battleSkillSpecial = tapBattleMonsterGrade.getSkillSpecialList().get(i);

				// A null entry leaves this row without a special label.
				if(battleSkillSpecial != null) {
					StringBuilder skillSpecialString = BattleSkillSpecial.getSkillSpecialTypeString(
							battleSkillSpecial.getSkillSpecialDisplayType(), 
							battleSkillSpecial.getSkillSpecialNum(), 
							finishTurnNum, 
							battleSkillSpecial.getSkillSpecialHitNum());
					CCLabelEx skillSpecialLabel = CCLabelEx.labelWithStringHiraW6(skillSpecialString.toString(), 11.0f, false);
					// Label y is 47 - 16 * row (47, 31, 15), 3 below its skill row, at x 218.
					skillSpecialLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 218, 45 - (roopCnt * 16) + 2, 0f, 0.5f, true);
					addChild(skillSpecialLabel);
					skillSpecialLabelList.add(skillSpecialLabel);
				}
				
			}
			
			roopCnt++;
		}
		
	}	
	
	public void touchBegan(CGPoint _parentPoint) {
		
	}

	public void touchMoved(CGPoint _parentPoint) {

	}

	/**
	 * Touches are ignored here and false is returned.
	 */
	public boolean touchEnded(CGPoint _parentPoint) {
		
		return false;
	}
	
	/**
	 * Returns the view to the MVP chosen at setup.
	 */
	public void refreshMvp() {
		refresh(mvpMonCardSprite);
	}
	
}
