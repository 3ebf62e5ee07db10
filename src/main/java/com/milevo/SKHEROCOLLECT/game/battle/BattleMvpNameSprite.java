/*
 * Builds the result screen's MVP banner: a textured background sprite with the given name drawn
 * centred near its bottom, or just the background when the name is null.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;

import org.cocos2d.opengl.CCTexture2D;

public class BattleMvpNameSprite extends CCSpriteEx {
	
	public BattleMvpNameSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}

	/**
	 * Loads the texture through the shared TextureManager and wraps it in this subclass so the
	 * init method can be called.
	 */
	public static BattleMvpNameSprite sprite(String fileName, boolean isParentScene){
    	
    	CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
    	
    	BattleMvpNameSprite sprite = new BattleMvpNameSprite(texture, fileName, isParentScene);
    	
        return sprite;
    }

	
	private static final String ips_ba_result_mvp_01 = "ips_ba_result_mvp_01.png";
	
	private CCLabelEx nameLabel;
	
    /**
     * The banner sprite is created with false for the parent-scene flag whatever value is passed
     * in.
     */
    public static BattleMvpNameSprite nodeWithMvpName(String _name, boolean isParentScene){
    	BattleMvpNameSprite obj = BattleMvpNameSprite.sprite(ips_ba_result_mvp_01, false);
    	obj.initWithMvpName(_name);
    	return obj;
    }
    
    private void initWithMvpName(String _name){
    	
    	if(_name != null){

        	nameLabel = CCLabelEx.labelWithStringHiraW6(_name, 15);
        	// Centres the label horizontally on the banner at y = 22, anchored at its own centre.
        	nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, this.getWidth() / 2.0f, 22.0f, 0.5f, 0.5f, true);
        	
    		this.addChild(nameLabel);
    		
    	}
    	
    }
    
}
