/*
 * Builds a touchable button that shows one arena's name, a "new" marker and a trophy image.
 * nodeWithArenaData creates the button through nodeButton, then initWithArenaData clears the
 * fields and calls refresh. refresh removes and rebuilds the child sprites only when the arena id
 * changes or null is passed. getArenaId and isEvent report the arena the button currently shows.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaData;
import com.milevo.SKHEROCOLLECT.info.ArenaInfo;

import org.cocos2d.opengl.CCTexture2D;

public class ArenaSelectButtonSprite extends CCButtonSprite {
	
	private int arenaId;
	private boolean isEvent;
	private CCLabelEx nameLabel;
	private CCSpriteEx stateSprite;
	private CCSpriteEx trophySprite;

	public ArenaSelectButtonSprite(CCTexture2D texture,
			String _notouchFileName, boolean isParentScene) {
		super(texture, _notouchFileName, isParentScene);
	}
	
	public static ArenaSelectButtonSprite nodeWithArenaData(ArenaData _arenaData, boolean isParentScene){
		
		// The first file name is the untouched texture and the second is the touched one.
		ArenaSelectButtonSprite obj = ArenaSelectButtonSprite.nodeButton("ips_ba_log_pa_02.png", "ips_ba_log_pa_03.png", isParentScene);
		obj.initWithArenaData(_arenaData);
		return obj;
	}
	
	public static ArenaSelectButtonSprite nodeButton(String _notouchFileName, String _touchFileName, boolean isParentScene)
	{
		CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);
		ArenaSelectButtonSprite sprite = new ArenaSelectButtonSprite(texture, _notouchFileName, isParentScene);
		// No disabled-state image name is passed, unlike the dungeon-floor buttons.
		sprite.initButton(_touchFileName, null);

		return sprite;
	}
	
	/**
	 * Resetting arenaId to 0 makes refresh see a different id for any nonzero arena, so its
	 * children get built.
	 */
	private void initWithArenaData(ArenaData _arenaData){
		arenaId = 0;
		isEvent = false;
		
		nameLabel =null;
		stateSprite = null;
		trophySprite = null;
		
		refresh(_arenaData);
		
	}
	
	private void refresh (ArenaData _arenaData){

		// Passing the same arena id again leaves the display as it is, even if the new, trophy or
		// event values have changed.
		if (_arenaData == null || arenaId != _arenaData.getArenaId())
		{
			if (nameLabel != null){
				removeChild(nameLabel, true);
				nameLabel = null;
			}

			if (stateSprite != null){
				removeChild(stateSprite, true);
				stateSprite = null;
			}

			if (trophySprite != null){
				removeChild(trophySprite, true);
				trophySprite = null;
			}
			
			if (_arenaData != null){
				arenaId = _arenaData.getArenaId();
				isEvent = _arenaData.isEvent();
				
				//이름
				nameLabel = CCLabelEx.labelWithStringHiraW6(ArenaInfo.getArenaName(arenaId), 18.0f, false);
				nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 52.0f, (getHeight()/2.0f)-5.0f,0.0f, 0.5f, true);
				addChild(nameLabel); 

				//new
				if (_arenaData.isNew()){
					stateSprite = CCSpriteEx.sprite("ips_dn_se_pa_04.png", false);
					stateSprite.setPosition(38.0f, 53.0f, true);
					addChild(stateSprite);
				}
					
				
				//트로피
				CCTexture2D texture = ArenaInfo.getTrophyTexture(_arenaData.getTrophy());
				// The trophy sprite is added only when ArenaInfo returns a texture for the trophy
				// value.
				if (texture != null)
				{
					trophySprite = CCSpriteEx.sprite(texture, false);
					trophySprite.setPosition(33.0f, 52.0f, true);
					addChild(trophySprite);
				}
				
				
			} else {
				// The children were already removed above, so null data leaves a bare button with
				// id 0.
				arenaId = 0;
				isEvent = false;
			}
		}
		
	}
	
	public int getArenaId() {
		return arenaId;
	}
	
	public boolean isEvent() {
		return isEvent;
	}
	
	/**
	 * Only the flag changes here; no sprites are rebuilt.
	 */
	public void setEvent(boolean isEvent) {
		this.isEvent = isEvent;
	}

}
