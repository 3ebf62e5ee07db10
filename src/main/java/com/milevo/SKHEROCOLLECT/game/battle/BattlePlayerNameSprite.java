/*
 * Builds the name plate for one side of a battle: a background, a title badge and the player's
 * name. The attacker's plate is the defender's mirrored on both axes, with the title badge and
 * name moved to the opposite side. The viewer value swaps which of two title images each side
 * gets.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;

import org.cocos2d.types.CGPoint;

public class BattlePlayerNameSprite extends CCSpriteEx {
	
	
	
	private static final String ips_ba_sc_ui = "ips_ba_sc_ui.png";
	private static final String ips_ba_sc_pa_01 = "ips_ba_sc_pa_01.png";
	private static final String ips_ba_sc_pa_02 = "ips_ba_sc_pa_02.png";
	
	/**
	 * Title badge positions mirror each other through the origin, matching the attacker
	 * background's flip on both axes.
	 */
	private static final CGPoint title_pos_atk = CGPoint.ccp(-126, 5);
	private static final CGPoint title_pos_def = CGPoint.ccp(126, -5);
	
	boolean isAttacker;
	private CCSpriteEx bgSprite;
	private CCSpriteEx bgTitleSprite;
	
	private CCLabelEx nameLabel;

    public BattlePlayerNameSprite(boolean isParentScene) {
		super(isParentScene);
	}
    public static BattlePlayerNameSprite nodeWithName(String _name, boolean _isAttacker, int _bViewer, boolean isParentScene){
    	BattlePlayerNameSprite obj = new BattlePlayerNameSprite(isParentScene);
    	obj.initWithName(_name, _isAttacker, _bViewer);
    	return obj;
    }
    private void initWithName(String _name, boolean _isAttacker, int _bViewer){
    	
    	isAttacker = _isAttacker;
    	
    	bgSprite = CCSpriteEx.sprite(ips_ba_sc_ui, false);
    	if(_isAttacker){
    		// Flipping both axes turns the background 180 degrees for the attacker.
    		bgSprite.setScaleX(-1.0f);
    		bgSprite.setScaleY(-1.0f);
    	}
    	this.addChild(bgSprite);
    	
    	this.setSize(bgSprite.getWidth(), bgSprite.getHeight());

    	String titleFileName = null;
    	
    	// 타이틀 위치
    	CGPoint titlePos;
    	if(_isAttacker){
    		titlePos = title_pos_atk;
    	}else{
    		titlePos = title_pos_def;
    	}
    	
    	// 타이틀 파일명
    	if(_bViewer == 2 || _bViewer == 0){
    		if(_isAttacker){
    			titleFileName = ips_ba_sc_pa_01;
    		}else{
    			titleFileName = ips_ba_sc_pa_02;
    		}
    	}else if(_bViewer == 1){
    		if(_isAttacker){
    			titleFileName = ips_ba_sc_pa_02;
    		}else{
    			titleFileName = ips_ba_sc_pa_01;
    		}
    	}
    	
    	bgTitleSprite = CCSpriteEx.sprite(titleFileName, false);
    	bgTitleSprite.setPosition(titlePos, true);
    	this.addChild(bgTitleSprite);

    	nameLabel = CCLabelEx.labelWithStringHiraW6(_name, 15, false);
    	
    	// The attacker's name is left-anchored at x = -64 and grows rightward; the defender's is
    	// right-anchored at x = 64 and grows leftward, so each stays on its own half.
    	if(_isAttacker){
    		nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, -64, -3, 0.0f, 0.5f, true);
    	}else{
    		nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 64, -3, 1.0f, 0.5f, true);
    	}
    	this.addChild(nameLabel);
    	
    }
    
}
