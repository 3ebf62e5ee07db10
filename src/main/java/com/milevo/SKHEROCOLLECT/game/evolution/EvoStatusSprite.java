/*
 * Draws the status panel for one evolution recipe on a fixed background image. The panel holds a
 * fixed description text with one label per line, the recipe's icon, its name, and the resulting
 * monster's name when that monster is registered in the user's library. nodeWithEvoId builds the
 * sprite and runs initWithEvoId, which creates the description labels once and then forces a
 * refresh. Later refresh calls rebuild only when the id differs from the field evoId, unless
 * forced.
 */
package com.milevo.SKHEROCOLLECT.game.evolution;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.info.EvolutionInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class EvoStatusSprite extends CCSpriteEx {

	private int evoId;
	
	private ArrayList<CCLabelEx> commentLabelList;
	private CCSpriteEx kindSprite;
	private CCLabelEx evoNameLabel;
	private CCLabelEx monsterNameLabel;
	
	public EvoStatusSprite(CCTexture2D texture, String fileName,
			boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}
	
	public static EvoStatusSprite nodeWithEvoId(int _evoId, boolean isParentScene) {
		// The background file name is fixed, so every status panel uses the same image.
		EvoStatusSprite obj = EvoStatusSprite.sprite("ips_cd_ev_re_ui_01.png", isParentScene);
		obj.initWithEvoId(_evoId);
		
		return obj;
	}
	public static EvoStatusSprite sprite(String fileName, boolean isParentScene) {
        // Create a texture
        CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
        
        // Create and initialize
        EvoStatusSprite sprite = new EvoStatusSprite(texture, fileName, isParentScene);
        
        return sprite;
	}
	private void initWithEvoId(int _evoId) {
		// evoId is reset to 0 so that the forced refresh below sees a change for any nonzero id
		// and builds the icon. For id 0, no icon is built.
		evoId = 0;
		
		commentLabelList = new ArrayList<CCLabelEx>();
		float commentWidth = 272.f;
		float commentFSize = 14.f;
		commentLabelList.addAll(SNGUtil.makeParseCClabelLFCODE("카드 조합으로 더욱 강력한 카드를 손에 넣을 수 있는 진화 합성.\n강력한 카드를 획득하세요!", CCLabelEx.getFontNameHiraW3(), commentFSize, commentWidth, false));
		// Lines start at the left edge of a 272-wide block centred on the sprite, with the top
		// line at y 89. Each following line moves down by font size plus 1, so at size 14 the
		// lines sit at 89, 74, 59.
		CGPoint drawPos = CGPoint.ccp(this.getWidth()/2.f - commentWidth/2.f, 89.f);
		for(CCLabelEx commentLabel : commentLabelList) {
			commentLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, drawPos, CGPoint.ccp(0.f, 0.5f), true);
			this.addChild(commentLabel);
			
			drawPos = CGPoint.ccp(drawPos.x, drawPos.y - (commentFSize + 1.f));
		}
		
		kindSprite = null;
		evoNameLabel = null;
		monsterNameLabel = null;

		refreshForce(_evoId);
	}
	
	//=========================================================================================================================
	// refresh
	//=========================================================================================================================
	public void refresh(int _evoId) { refresh(_evoId, false); }
	public void refreshForce(int _evoId) { refresh(_evoId, true); }
	/**
	 * The icon is rebuilt only on an actual id change, while the labels are rebuilt whenever this
	 * block runs. A forced refresh with the same id therefore keeps the icon and regenerates the
	 * text.
	 */
	public void refresh(int _evoId, boolean _isForce) {
		if(evoId != _evoId || _isForce) {
			UserData userData = UserData.getInstance();
			int evoMonsterId = EvolutionInfo.getEvoMonsterId(_evoId);
			
			String monNameStr = null;
			
			// KindSprite
			if(evoId != _evoId) {
				if(kindSprite != null) {
					this.removeChild(kindSprite, true);
					kindSprite = null;
				}
				// Id 0 gets no icon, and a missing texture also leaves kindSprite null.
				if(_evoId != 0) {
					CCTexture2D texture = EvolutionInfo.getEvoIconTexture(_evoId);
					if(texture != null) {
						kindSprite = CCSpriteEx.sprite(texture, false);
		    			kindSprite.changeScale(40.f, 40.f);
		    			kindSprite.setPosition(24.f, 26.f, true);
		    			this.addChild(kindSprite);
					}
				}
			}
			
			// Label
			String evoNameStr = EvolutionInfo.getEvoName(_evoId);
			// The monster name stays null for id 0 or for a monster not yet registered in the
			// library, so such results are shown without a monster name.
			if(_evoId != 0 && userData.getMyLibraryData().checkRegLibrary(EvolutionInfo.getEvoMonsterId(_evoId))) {
				monNameStr = MonsterInfo.getMonsterName(evoMonsterId);
			}
			
			CGPoint evoNamePos = CGPoint.ccp(182.f, 31.5f);
			CGPoint monNamePos = CGPoint.ccp(182.f, 13.5f);
			
			// The result of refreshLabel replaces the field, so each call works from the label
			// kept by the previous refresh, which is null the first time.
			evoNameLabel = refreshLabel(evoNameLabel, 
										evoNameStr, 
										CCLabelEx.getFontNameHiraW6(), 
										16.f, 
										ColorConst.FONT_COLOR_WHITE, 
										evoNamePos, 
										CGPoint.ccp(0.5f, 0.5f), 
										false, 
										true);
			
			monsterNameLabel = refreshLabel(monsterNameLabel, 
											monNameStr, 
											CCLabelEx.getFontNameHiraW3(), 
											15.f, 
											ColorConst.FONT_COLOR_WHITE, 
											monNamePos, 
											CGPoint.ccp(0.5f, 0.5f), 
											false, 
											true);
			
			// When the monster-name label is hidden, the evolution name moves from y 31.5 down to
			// y 21.5 at its original x. Otherwise it returns to its upper two-line position.
			if(!monsterNameLabel.getVisible()) {
				evoNameLabel.setPosition(evoNameLabel.getOriginalPosition().x, 21.5f, true);
			} else {
				evoNameLabel.setPosition(evoNamePos, true);
			}
			
			// This is recorded only after the rebuild, so the icon check above compares against
			// the id previously shown.
			evoId = _evoId;
		}
	}
	
}
