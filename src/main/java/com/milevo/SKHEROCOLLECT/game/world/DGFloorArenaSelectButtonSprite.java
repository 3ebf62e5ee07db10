/*
 * Builds a dungeon-floor button for the arena tied to a dungeon. It shows six rank icons, a new or
 * clear marker and a trophy, and uses the enabled and disabled states of
 * DGFloorSelectButtonBaseSprite. nodeWithDungeonId creates the button with normal, touched and
 * disabled textures. initWithDungeonId then creates the rank icons once and calls refresh. refresh
 * can be called again later with another dungeon id; it tears down the per-arena sprites, resets
 * the icons and rebuilds everything from DungeonInfo and ArenaInfo, recording the outcome in
 * dgfsBtnState.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaClearIconSprite;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaData;
import com.milevo.SKHEROCOLLECT.info.ArenaInfo;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

public class DGFloorArenaSelectButtonSprite extends
		DGFloorSelectButtonBaseSprite {

	private int dungeonId;
	private int arenaId;
	private boolean isEvent;
	
	private ArrayList<ArenaClearIconSprite> clearIconSpriteList;
	
	private CCSpriteEx newSprite;
	private CCSpriteEx stateSprite;
	private CCSpriteEx trophySprite;
	
	
	public DGFloorArenaSelectButtonSprite(CCTexture2D texture,
			String _notouchFileName, boolean isParentScene) {
		super(texture, _notouchFileName, isParentScene);
	}
	
	public static DGFloorArenaSelectButtonSprite nodeWithDungeonId(int _dungeonId, boolean isParentScene){
		
		DGFloorArenaSelectButtonSprite obj = DGFloorArenaSelectButtonSprite.nodeButton("ips_dn_se_pa_11.png", "ips_dn_se_pa_12.png", "ips_dn_se_pa_16.png", isParentScene);
		obj.initWithDungeonId(_dungeonId);
		return obj;
		
	}
	
	public static DGFloorArenaSelectButtonSprite nodeButton(String _notouchFileName, String _touchFileName, String _disableFileName, boolean isParentScene)
	{
		CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);
		DGFloorArenaSelectButtonSprite sprite = new DGFloorArenaSelectButtonSprite(texture, _notouchFileName, isParentScene);
		sprite.initButton(_touchFileName, _disableFileName);

		return sprite;
	}
	
	private void initWithDungeonId(int _dungeonId){

		dungeonId = 0;
		arenaId = 0;
		isEvent = false;
		// The rank icons are created once here and kept for the button's life; refresh only
		// updates them.
		clearIconSpriteList = new ArrayList<ArenaClearIconSprite>();
		
		int roopCnt = 0;
		for (byte rank = 1; rank <= 6; rank++) {
			ArenaClearIconSprite clearIconSprite = ArenaClearIconSprite.nodeWithArenaRank(rank, (byte)0, false);
			
			// Icons sit 20 apart on one row at y 21. The post-increment puts rank 1 at x 29, rank
			// 2 at 49 and rank 6 at 129.
			clearIconSprite.setPosition(29.0f + 20.f*roopCnt++, 21.0f, true);
			addChild(clearIconSprite);
			clearIconSpriteList.add(clearIconSprite);
		}
		
		newSprite = null;
		stateSprite = null;
		trophySprite = null;
		
		refresh(_dungeonId);
		
	}
	
	public void refresh(int _dungeonId){
		
		// dungeonId starts at 0, so refresh(0) during init returns here. The icons then stay at
		// rank 0 and this class sets no button state. A repeat call with the same id does not pick
		// up changed arena data.
		if (dungeonId == _dungeonId)
			return;
		
		//new/complete
		if (newSprite != null){
			removeChild(newSprite,true);
			newSprite = null;
		}
		if (stateSprite != null){
			removeChild(stateSprite,true);
			stateSprite = null;
		}
		if (trophySprite != null){
			removeChild(trophySprite,true);
			trophySprite = null;
		}
		// The icons are reset to rank 0 first, so a closed or unmatched dungeon shows rank 0 and
		// not the previous arena's rank.
		setArenaRankIconView((byte)0);
		
		dungeonId = _dungeonId;
		arenaId = 0;	
		isEvent = false;
		
		// There are three outcomes. An arena that is not enabled gives CLOSE and the button is
		// disabled. An enabled arena with no ArenaData gives NO_SELECT and the button is disabled.
		// Found data gives NORMAL and the button is enabled.
		if (DungeonInfo.checkDungeonArenaEnable(dungeonId))
		{
		
			ArenaData arenaData = ArenaInfo.getArenaData(DungeonInfo.getDungeonArenaId(dungeonId));
			if (arenaData != null)
			{
				arenaId = arenaData.getArenaId();
				isEvent = arenaData.isEvent();
				
				setArenaRankIconView(arenaData.getArenaRank());
				
				//new
				if (arenaData.isNew()){
					newSprite = CCSpriteEx.sprite("ips_dn_se_pa_04.png", false);
					newSprite.setPosition(121.0f, 43.0f, true);
					addChild(newSprite);
				} else
					if (arenaData.isClear()){
						stateSprite = CCSpriteEx.sprite("ips_dn_se_pa_05.png", false);
						stateSprite.setPosition(121.0f, 43.0f, true);
						addChild(stateSprite);
					}
				
				//트로피
				CCTexture2D texture = ArenaInfo.getTrophyTexture(arenaData.getTrophy());
				if (texture != null)
				{
					trophySprite = CCSpriteEx.sprite(texture, false);
					trophySprite.setPosition(83.0f, 43.0f, true);
					addChild(trophySprite);
				}
				
				dgfsBtnState = DGFS_BTN_STATE_NORMAL;				
				setBtnEnable();
				
			} else
			{
				dgfsBtnState = DGFS_BTN_STATE_NO_SELECT;
				setBtnDisable();
				
			}
			
		} else
		{
			dgfsBtnState = DGFS_BTN_STATE_CLOSE;
			setBtnDisable();
			
		}
		
	}
	
	private void setArenaRankIconView(byte _nowArenaRank){
		
		for (ArenaClearIconSprite clearIconSprite : clearIconSpriteList) {
			// Each icon is made visible again and gets the same current rank.
			clearIconSprite.setVisible(true);
			clearIconSprite.updateArenaRank(_nowArenaRank);
		}
		
	}
	
	public int getDungeonId() {
		return dungeonId;
	}
	
	public int getArenaId() {
		return arenaId;
	}
	
	public boolean isEvent() {
		return isEvent;
	}
	
	public void setEvent(boolean isEvent) {
		this.isEvent = isEvent;
	}

}
