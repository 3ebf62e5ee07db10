/*
 * Builds a panel that shows a monster's stats after a composition result. It draws a background
 * frame, one row each for level and experience, and extra rows only for HP, attack and up to three
 * skills whose increase is positive. initWithCompRes counts the rows first, stretches the frame to
 * fit them, and then places each row at the y that getPosY derives from the shared startY, lineH
 * and drawLineCnt fields. Because of that, each row must be positioned before drawLineCnt is
 * incremented. Rows that are not built keep null fields, which the null-tolerant setLabelParam and
 * addNode skip, and a failed result or a monster missing from the card bag leaves only the
 * unscaled frame.
 */
package com.milevo.SKHEROCOLLECT.game.comp;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.monster.MonExpGaugeSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonSkillNameSprite;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.info.CompInfo;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

//!< 합성 완료 파라미터 스프라이트
public class CompFinishParamSprite extends CCSpriteEx{

	/**
	 * Frame behind all rows; its scaled view size becomes this sprite's size.
	 */
	private CCSpriteEx		bgSprite;
	
	/**
	 * Vertical layout state read by getPosY: startY is the top row's y before the indent, lineH is
	 * the row pitch, and drawLineCnt counts rows already placed.
	 */
	private float 					startY;
	private float 					lineH;
	private int						drawLineCnt;
	private CCLabelEx				levelDescLabel;
	private CCLabelEx				levelLabel;
	private CCLabelEx				upLevelLabel;
	private CCLabelEx				expDescLabel;
	private MonExpGaugeSprite		monExpGaugeSprite;
	private CCLabelEx				hpDescLabel;
	private CCLabelEx				hpLabel;
	private CCLabelEx				upHpLabel;
	private CCLabelEx				attackDescLabel;
	private CCLabelEx				attackLabel;
	private CCLabelEx				upAttackLabel;
	private MonSkillNameSprite			msNameSpriteNo1;
	private CCLabelEx				upSkillLabelNo1;
	private MonSkillNameSprite			msNameSpriteNo2;
	private CCLabelEx				upSkillLabelNo2;
	private MonSkillNameSprite			msNameSpriteNo3;
	private CCLabelEx				upSkillLabelNo3;
	
	/**
	 * Constructs the sprite, then runs initWithCompRes on it; the flag only reaches the CCSpriteEx
	 * constructor.
	 */
	public static CompFinishParamSprite nodeWithCompRes(CompRes _compRes, boolean isParentScene){
		CompFinishParamSprite object = new CompFinishParamSprite(isParentScene);
		object.initWithCompRes(_compRes);
		return object;
	}
	
	public CompFinishParamSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	private void initWithCompRes(CompRes _compRes){
		
		startY = 0.0f;
		lineH = 0.0f;
		drawLineCnt = 0;
		
		// The frame is added at the origin and sizes this sprite unscaled first, so an empty panel
		// still has the frame's size when no rows are built.
		bgSprite = CCSpriteEx.sprite("ips_cd_sy_re_frame.png", false);
		bgSprite.setPosition(CGPoint.getZero(), true);
		addChild(bgSprite, 0);
		setSize(bgSprite.getWidth(), bgSprite.getHeight());
		
		// Every row field starts null, because later steps treat null as "row not shown" through
		// setLabelParam and addNode.
		levelDescLabel = null;
		levelLabel = null;
		upLevelLabel = null;
		expDescLabel = null;
		monExpGaugeSprite = null;
		hpDescLabel = null;
		hpLabel = null;
		upHpLabel = null;
		attackDescLabel = null;
		attackLabel = null;
		upAttackLabel = null;
		msNameSpriteNo1 = null;
		upSkillLabelNo1 = null;
		msNameSpriteNo2 = null;
		upSkillLabelNo2 = null;
		msNameSpriteNo3 = null;
		upSkillLabelNo3 = null;
		
		//!< 합성 실패일때는 Empty Sprite 로 제공한다
		if( CompInfo.checkCompResultSuccess(_compRes.getCompResult()) == true ){
			//!< 합성 결과 몬스터
			UserData userData = UserData.getInstance();
			Monster resultMon = userData.getMyMonsterData().getCardBag().getMonster(_compRes.getMonsterSeqNo());
			if( resultMon != null ){
				
				// Starts at 2 for the level and experience rows that are always drawn. Each
				// condition below must match the one that builds its row further down, or the
				// frame height and vertical centering will not fit the rows actually drawn.
				int lineCnt = 2;
				if( _compRes.getUpMonHp() > 0 ){
					++lineCnt;
				}
				
				if( _compRes.getUpMonAttack() > 0 ){
					++lineCnt;
				}
				
				//!< 스킬레벨 개수
				if( _compRes.getUpSkillLevel(0) > 0 ){
					++lineCnt;
				}
				
				if( _compRes.getUpSkillLevel(1) > 0 ){
					++lineCnt;
				}
				
				if( _compRes.getUpSkillLevel(2) > 0 ){
					++lineCnt;
				}
				
				lineH = 16.0f;
				
				final float bgEdgeIndent = 14.0f;
				// Frame height is rows times pitch plus a 14 margin at top and bottom; with 4 rows
				// that is 4*16+28 = 92.
				float bgH = lineCnt * lineH + bgEdgeIndent * 2.0f;
				
				bgSprite.changeScale(bgSprite.getWidth(), bgH);
				setSize(bgSprite.getViewWidth(), bgSprite.getViewHeight());
				
				// Centers the rows on the origin: with 4 rows startY = 32-8 = 24, so getPosY gives
				// 21, 5, -11 and -27 for rows 0 to 3.
				startY = lineCnt * lineH / 2.0f - lineH / 2.0f; 
								
				final float scStartX = -96.0f;
				
				drawLineCnt = 0;
				
				float fontSize = 13.0f;
				levelDescLabel = CCLabelEx.labelWithStringHiraW3("레벨", fontSize, false);
				// Shows the value before the increase: with level 12 and upLevel 2 it reads "10",
				// and the up label reads " ⇒ 12(+2)". With upLevel 0 this is just the current
				// level and no up label is made.
				levelLabel = CCLabelEx.labelWithStringHiraW3(getOldStr(_compRes.getMonLevel(), _compRes.getUpLevel()), fontSize, false);
				
				if( _compRes.getUpLevel() > 0 ){
					upLevelLabel = CCLabelEx.labelWithStringHiraW3(getUpStr(_compRes.getMonLevel(), _compRes.getUpLevel()), fontSize, false);
				}
				
				setLabelParam(levelDescLabel, ColorConst.FONT_COLOR_WHITE, scStartX, getPosY(), 0.0f, 0.5f, true);
				setLabelParam(levelLabel, ColorConst.FONT_COLOR_WHITE, scStartX + levelDescLabel.getWidth() + 4.0f, getPosY(), 0.0f, 0.5f, true);
				// upLevelLabel may be null here, and setLabelParam then skips it. Its x starts
				// where levelLabel ends, taken from levelLabel's original position plus its width.
				setLabelParam(upLevelLabel, ColorConst.FONT_COLOR_WHITE, levelLabel.getOriginalPosition().x + levelLabel.getWidth(), getPosY(), 0.0f, 0.5f, true);
				
				++drawLineCnt;
				
				expDescLabel = CCLabelEx.labelWithStringHiraW3("경험치", fontSize, false);
				monExpGaugeSprite = MonExpGaugeSprite.nodeWithMonExp(_compRes.getMonExp(), 1, false);
				
				setLabelParam(expDescLabel, ColorConst.FONT_COLOR_WHITE, scStartX, getPosY(), 0.0f, 0.5f, true);
				// The gauge is placed by its center, hence the half width added after the caption;
				// it sits 3 higher, like the skill name sprites.
				monExpGaugeSprite.setPosition(scStartX + expDescLabel.getWidth() + 4.0f + monExpGaugeSprite.getWidth() / 2.0f, getPosY() + 3.0f, true);
	
				++drawLineCnt;
				
				if( _compRes.getUpMonHp() > 0 ){
					hpDescLabel = CCLabelEx.labelWithStringHiraW3("HP", fontSize, false);
					hpLabel = CCLabelEx.labelWithStringHiraW3(getOldStr(_compRes.getMonHp(), _compRes.getUpMonHp()), fontSize, false);
					upHpLabel = CCLabelEx.labelWithStringHiraW3(getUpStr(_compRes.getMonHp(), _compRes.getUpMonHp()), fontSize, false);
					
					setLabelParam(hpDescLabel, ColorConst.FONT_COLOR_WHITE, scStartX, getPosY(), 0.0f, 0.5f, true);
					setLabelParam(hpLabel, ColorConst.FONT_COLOR_WHITE, scStartX + hpDescLabel.getWidth() + 4.0f, getPosY(), 0.0f, 0.5f, true);
					setLabelParam(upHpLabel, ColorConst.FONT_COLOR_WHITE, hpLabel.getOriginalPosition().x + hpLabel.getWidth(), getPosY(), 0.0f, 0.5f, true);
					
					++drawLineCnt;
				}
				
				if( _compRes.getUpMonAttack() > 0 ){
					
					attackDescLabel = CCLabelEx.labelWithStringHiraW3("공격력", fontSize, false);
					attackLabel = CCLabelEx.labelWithStringHiraW3(getOldStr(_compRes.getMonAttack(), _compRes.getUpMonAttack()), fontSize, false);
					upAttackLabel = CCLabelEx.labelWithStringHiraW3(getUpStr(_compRes.getMonAttack(), _compRes.getUpMonAttack()), fontSize, false);
					
					setLabelParam(attackDescLabel, ColorConst.FONT_COLOR_WHITE, scStartX, getPosY(), 0.0f, 0.5f, true);
					setLabelParam(attackLabel, ColorConst.FONT_COLOR_WHITE, scStartX + attackDescLabel.getWidth() + 4.0f, getPosY(), 0.0f, 0.5f, true);
					setLabelParam(upAttackLabel, ColorConst.FONT_COLOR_WHITE, attackLabel.getOriginalPosition().x + attackLabel.getWidth(), getPosY(), 0.0f, 0.5f, true);
					
					++drawLineCnt;
				}
				
				//!< 스킬 레벨 1
				if( _compRes.getUpSkillLevel(0) > 0 ){
					// The name sprite gets the level before the increase (current minus up,
					// narrowed to short), while the label next to it shows the new level and the
					// gain.
					msNameSpriteNo1 = MonSkillNameSprite.nodeWithSkillParam(_compRes.getSkillId(0),
							(short) (_compRes.getSkillLevel(0) - _compRes.getUpSkillLevel(0)),
							_compRes.isSpecial(0),
							CCLabelEx.getFontNameHiraW3(), fontSize, ColorConst.FONT_COLOR_WHITE, false);
					upSkillLabelNo1 = CCLabelEx.labelWithStringHiraW3(getUpStr(_compRes.getSkillLevel(0), _compRes.getUpSkillLevel(0)), fontSize);
					msNameSpriteNo1.setPosition(msNameSpriteNo1.getWidth() / 2.0f + scStartX, getPosY() + 3.0f, true);
					setLabelParam(upSkillLabelNo1, ColorConst.FONT_COLOR_WHITE, scStartX + msNameSpriteNo1.getWidth(), getPosY(), 0.0f, 0.5f, true);
					
					++drawLineCnt;
				}
				
				//!< 스킬 레벨 2
				if( _compRes.getUpSkillLevel(1) > 0 ){
					msNameSpriteNo2 = MonSkillNameSprite.nodeWithSkillParam(_compRes.getSkillId(1),
							(short) (_compRes.getSkillLevel(1) - _compRes.getUpSkillLevel(1)),
							_compRes.isSpecial(1),
							CCLabelEx.getFontNameHiraW3(), fontSize, ColorConst.FONT_COLOR_WHITE, false);
					upSkillLabelNo2 = CCLabelEx.labelWithStringHiraW3(getUpStr(_compRes.getSkillLevel(1), _compRes.getUpSkillLevel(1)), fontSize);
					msNameSpriteNo2.setPosition(msNameSpriteNo2.getWidth() / 2.0f + scStartX, getPosY() + 3.0f, true);
					setLabelParam(upSkillLabelNo2, ColorConst.FONT_COLOR_WHITE, scStartX + msNameSpriteNo2.getWidth(), getPosY(), 0.0f, 0.5f, true);
					
					++drawLineCnt;
				}
				
				//!< 스킬 레벨 3
				if( _compRes.getUpSkillLevel(2) > 0 ){
					msNameSpriteNo3 = MonSkillNameSprite.nodeWithSkillParam(_compRes.getSkillId(2),
							(short) (_compRes.getSkillLevel(2) - _compRes.getUpSkillLevel(2)),
							_compRes.isSpecial(2),
							CCLabelEx.getFontNameHiraW3(), fontSize, ColorConst.FONT_COLOR_WHITE, false);
					upSkillLabelNo3 = CCLabelEx.labelWithStringHiraW3(getUpStr(_compRes.getSkillLevel(2), _compRes.getUpSkillLevel(2)), fontSize);
					msNameSpriteNo3.setPosition(msNameSpriteNo3.getWidth() / 2.0f + scStartX, getPosY() + 3.0f, true);
					setLabelParam(upSkillLabelNo3, ColorConst.FONT_COLOR_WHITE, scStartX + msNameSpriteNo3.getWidth(), getPosY(), 0.0f, 0.5f, true);
					
					++drawLineCnt;
				}
				
				// Children are attached only after every row is laid out; addNode drops the nulls,
				// so skipped rows add nothing.
				addNode(levelDescLabel);
				addNode(levelLabel);
				addNode(upLevelLabel);
				addNode(expDescLabel);
				addNode(monExpGaugeSprite);
				addNode(hpDescLabel);
				addNode(hpLabel);
				addNode(upHpLabel);
				addNode(attackDescLabel);
				addNode(attackLabel);
				addNode(upAttackLabel);
				addNode(msNameSpriteNo1);
				addNode(upSkillLabelNo1);
				addNode(msNameSpriteNo2);
				addNode(upSkillLabelNo2);
				addNode(msNameSpriteNo3);
				addNode(upSkillLabelNo3);
			}
		}
	}
	
	/**
	 * Level, HP or attack before the increase as a decimal string, for example (50, 8) gives "42".
	 */
	private String getOldStr(int _nowVal, int _upValue){
		String string = String.format("%d", _nowVal - _upValue);
		return string;
	}
	
	/**
	 * Gives an empty string for a zero or negative increase; otherwise it gives a leading space,
	 * an arrow, the new value and the gain, for example (50, 8) gives " ⇒ 50(+8)".
	 */
	private String getUpStr(int _nowVal, int _upValue){
		if( _upValue <= 0 ){
			return "";
		}else{
			String string = String.format(" %s %d(+%d)", "⇒",_nowVal, _upValue);
			return string;
		}
	}
	
	/**
	 * Null-safe forwarder, so optional labels can be passed whether or not their row was built.
	 */
	private void setLabelParam(CCLabelEx _label, ccColor3B _color, float _posX, float _posY, float _ancX, float _ancY, boolean isConvert){
		if( _label != null ){
			_label.setLabelParam(_color, _posX, _posY, _ancX, _ancY, isConvert);
		}
	}
	
	/**
	 * Y of the row numbered drawLineCnt: startY minus one pitch per placed row, minus a fixed 3
	 * indent. It must be read before drawLineCnt is incremented for that row.
	 */
	private float getPosY(){
		final float startYIndent = 3.0f;
		return startY - (lineH * drawLineCnt) -startYIndent;
	}
	
	/**
	 * Attaches only non-null nodes, so fields for rows that were never built can be passed freely.
	 */
	private void addNode(CCNode _obj){
		if( _obj != null ){
			addChild(_obj);
		}
	}
	
}
