/*
 * Builds a dungeon-floor button for a dungeon's gem series. It shows a row of gem icons with the
 * player's count of each, a complete marker, and an enabled or disabled state. The flow is
 * nodeWithDungeonId, then nodeButton, then initWithDungeonId, then refresh. Whenever the dungeon
 * id changes, refresh drops all gem sprites and the marker. It then rebuilds them from
 * DungeonInfo, GemInfo and the player's gem data in UserData.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.gem.GemSprite;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;
import com.milevo.SKHEROCOLLECT.info.GemInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.GemMast;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

public class DGFloorGemSerSelectButtonSprite extends
		DGFloorSelectButtonBaseSprite {

	private int dungeonId;
	private int gemSeriesId;
	
	private ArrayList<GemSprite> gemSpriteList;
	
	private CCSpriteEx stateSprite;


	public DGFloorGemSerSelectButtonSprite(CCTexture2D texture, String _notouchFileName, boolean isParentScene) {
		super(texture, _notouchFileName, isParentScene);
	}

	public static DGFloorGemSerSelectButtonSprite nodeWithDungeonId(int _dungeonId, boolean isParentScene){
		
		DGFloorGemSerSelectButtonSprite obj = DGFloorGemSerSelectButtonSprite.nodeButton("ips_dn_se_pa_13.png", "ips_dn_se_pa_14.png", "ips_dn_se_pa_16.png", isParentScene);
		obj.initWithDungeonId(_dungeonId);
		return obj;
	}
	
	public static DGFloorGemSerSelectButtonSprite nodeButton(String _notouchFileName, String _touchFileName, String _disableFileName, boolean isParentScene)
	{
		CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);
		DGFloorGemSerSelectButtonSprite sprite = new DGFloorGemSerSelectButtonSprite(texture, _notouchFileName, isParentScene);
		sprite.initButton(_touchFileName, _disableFileName);

		return sprite;
	}
	
	private void initWithDungeonId(int _dungeonId){
		
		// A scale X of -1 mirrors the disabled image horizontally; this applies only if the base
		// class created one.
		if (disableSprite != null){
			disableSprite.setScaleX(-1.0f);
		}
		
		dungeonId = 0;
		gemSeriesId = 0;
		gemSpriteList = new ArrayList<GemSprite>();
		stateSprite = null;

		refresh(_dungeonId);
		
	}
	
	public void refresh(int _dungeonId){
		
		// Because dungeonId starts at 0, an initial refresh(0) returns here and shows no gems.
		if (dungeonId == _dungeonId)
			return;
		
		// now 보석 삭제
		for ( GemSprite gemSprite : gemSpriteList) {
			removeChild(gemSprite, true);
		}
		gemSpriteList.clear();
		
		//now complete 삭제
		if (stateSprite != null){
			removeChild(stateSprite, true);
			stateSprite = null;
		}
		
		
		dungeonId = _dungeonId;
		gemSeriesId = 0;
		
		
		if (DungeonInfo.checkDungeonGemSeriesEnable(dungeonId)){
			
			gemSeriesId = DungeonInfo.getDungeonGemSeriesId(dungeonId);
			
			UserData userData = UserData.getInstance();
			ArrayList<GemMast> gemMastList = GemInfo.getGemMastList(gemSeriesId);
			
			int roopCnt = 0;
			for ( GemMast gemMast : gemMastList) {
				// Each icon's count is the player's current count for that gem id.
				GemSprite gemSprite = GemSprite.nodeWithGemParam(gemMast.getGemId(), userData.getMyGemData().getGemCnt(gemMast.getGemId()), false);
				
				// Icons are scaled to 20 by 20 and spaced 20 apart from x 29, so the fourth gem
				// sits at x 89.
				gemSprite.setPosition(29.0f+ (20.0f * roopCnt++), 21.0f, true);
				gemSprite.changeScale(20.0f, 20.0f);
				addChild(gemSprite);
				gemSpriteList.add(gemSprite);
			}
			
			if (userData.getMyGemData().checkGemComp(gemSeriesId)){
				//완성
				stateSprite = CCSpriteEx.sprite("ips_dn_se_pa_05.png", false);
				stateSprite.setPosition(116.0f, 43.0f, true);
				addChild(stateSprite);
			}
			
			// In an enabled series that cannot be viewed, the gems and complete marker are still
			// drawn, but the button is disabled as NO_SELECT.
			if (!userData.getMyGemData().checkViewEnableGemSeries(gemSeriesId)){
				dgfsBtnState = DGFS_BTN_STATE_NO_SELECT;				
				setBtnDisable();
				
			} else {
				dgfsBtnState = DGFS_BTN_STATE_NORMAL;
				setBtnEnable();
				
			}
			
			
		} else {
			// A dungeon with no gem series gets no gem icons and is disabled as CLOSE.
			dgfsBtnState = DGFS_BTN_STATE_CLOSE;
			setBtnDisable();
			
		}
		
	}
	
	public int getGemSeriesId() {
		return gemSeriesId;
	}

}
