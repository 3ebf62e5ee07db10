/*
 * Sprite for an arena clear icon that draws one fixed texture and tints itself by comparing the
 * rank it stands for with the player's current rank. nodeWithArenaRank is the entry point, and
 * updateArenaRank re-tints the icon when the current rank changes.
 */
package com.milevo.SKHEROCOLLECT.game.arena;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.ccColor3B;

public class ArenaClearIconSprite extends CCSpriteEx {
	byte	arenaRank	=0;
	byte	nowArenaRank=0;
	
	public static ArenaClearIconSprite nodeWithArenaRank(byte _arenaRank, byte _nowArenaRank, boolean isParentScene) {
		String						fileName	= "ips_dn_se_pa_10.png";
		final CCTexture2D			texture		= TextureManager.getInstance().createTexture(fileName);
		
		final ArenaClearIconSprite	ret			= new ArenaClearIconSprite(texture, fileName, isParentScene);
		ret.initWithArenaRank(_arenaRank, _nowArenaRank);
		return ret;
	}
	
	public ArenaClearIconSprite(CCTexture2D texture, String filename, boolean isParentScene) {
		super(texture, filename, isParentScene);
	}

	private void initWithArenaRank(byte _arenaRank, byte _nowArenaRank) {
		arenaRank		= _arenaRank;
		nowArenaRank	= _nowArenaRank;
		
		checkColorChange();
	}
	
	public void updateArenaRank(byte _nowArenaRank) {
		// Skips the recolour when the rank is unchanged, so repeated calls with the same value do
		// no work.
		if(nowArenaRank != _nowArenaRank) {
			nowArenaRank = _nowArenaRank;
			checkColorChange();
		}
	}
	// Darkens the icon while the current rank has not reached this icon's rank
	private void checkColorChange() {
		// The comparison is strict, so an equal rank counts as reached: with arenaRank 3, a
		// current rank of 3 shows full white at opacity 255, while 2 shows black at opacity 79 of
		// 255.
		if(arenaRank > nowArenaRank) {
			setColor(ccColor3B.ccc3(0, 0, 0));
			setOpacity(79);
		} else {
			setColor(ccColor3B.ccc3(255, 255, 255));
			setOpacity(255);
		}
	}
}
