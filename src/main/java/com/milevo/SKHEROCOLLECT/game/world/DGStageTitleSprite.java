/*
 * A title plate drawn from ips_m_ui_01.png that shows a dungeon name and, for stage dungeons with
 * an enabled stage number, a stage name underneath. Names and the stage come from DungeonInfo for
 * a dungeon id. Every refresh path ends in setLabelPosition, which centres the dungeon name alone
 * or stacks both labels, depending on whether the stage label is visible.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGStage;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;

import org.cocos2d.opengl.CCTexture2D;

public class DGStageTitleSprite  extends CCSpriteEx {
	//--------------------------------------
	private CCLabelEx dgNameLabel;
	private CCLabelEx stageNameLabel;

	public DGStageTitleSprite(CCTexture2D texture, String fileName , boolean isParentScene ) {
		super(texture , fileName , isParentScene);
	}
	
	/**
	 * Loads the texture through TextureManager; the labels are not created here.
	 */
	public static DGStageTitleSprite sprite(String fileName , boolean isParentScene ) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
 
		DGStageTitleSprite sprite = new DGStageTitleSprite(texture , fileName , isParentScene);

		return sprite;
	}
	
	public static DGStageTitleSprite nodeWithDungeon( int _dungeonId , boolean isParentScene ){
		// The labels must exist before any refresh, because refresh dereferences them, so this
		// factory runs initWithDungeon right after creation.
		DGStageTitleSprite obj = DGStageTitleSprite.sprite("ips_m_ui_01.png", isParentScene);
		obj.initWithDungeon(_dungeonId);
		return obj;
	}

	public void initWithDungeon( int _dungeonId ){
		//--------------------------------------------------------------------------
		this.dgNameLabel = CCLabelEx.labelWithStringHiraW3("", 15.0f, false);
		this.stageNameLabel = CCLabelEx.labelWithStringHiraW3("", 11.0f, false);
		
		this.dgNameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 0.0f, 0.0f, 0.5f, 0.5f, true);
		this.stageNameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 0.0f, 0.0f, 0.5f, 0.5f, true);
		
		this.addChild(this.dgNameLabel);
		this.addChild(this.stageNameLabel);
		
		// The stage label starts hidden, so the first layout centres the dungeon name until
		// refreshStageName decides otherwise.
		this.stageNameLabel.setVisible(false);
		//--------------------------------------------------------------------------
		this.refresh( _dungeonId );
	}

	public void refresh( int _dungeonId ){
		this.dgNameLabel.updateString(DungeonInfo.getDungeonName(_dungeonId));

		// The stage may be null, and refreshStageName handles that case by hiding the stage label.
		DGStage dgStage = DungeonInfo.getDGStage(_dungeonId);

		this.refreshStageName(_dungeonId, dgStage);

		this.setLabelPosition();
	}

	public void refreshDGName( int _dungeonId ){
		this.dgNameLabel.updateString(DungeonInfo.getDungeonName(_dungeonId));

		this.setLabelPosition();
	}

	public void refreshStageName( int _dungeonId, DGStage _dgStage ){
		// With no stage there is no stage name to show, so the dungeon name is laid out alone.
		if( _dgStage == null ){
			this.stageNameLabel.setVisible(false);

			this.setLabelPosition();
		}else{
			// The stage name shows only when the dungeon is a stage dungeon and the stage number
			// is enabled.
			if( DungeonInfo.checkStageDungeon(_dungeonId) == true
					&& DungeonInfo.checkEnableStageNo(_dgStage.getStageNo()) == true ) {
				this.stageNameLabel.setVisible(true);

				this.stageNameLabel.updateString(_dgStage.getStageNameWithNo());
			}else{
				this.stageNameLabel.setVisible(false);
			}

			this.setLabelPosition();
		}
	}

	public void setLabelPosition(){
		// A lone dungeon name is centred and lowered by 3; for example, a height of 40 puts it at
		// y 17. When both labels show, the dungeon name sits at y 25 and the stage name at y 11.5.
		if( this.stageNameLabel.getVisible() == false ){
			this.dgNameLabel.setPosition(this.getWidth()/2.0f, this.getHeight()/2.0f - 3.0f, true);
		}else{
			this.dgNameLabel.setPosition(this.getWidth()/2.0f, 25.0f, true);
			this.stageNameLabel.setPosition(this.getWidth()/2.0f, 11.5f, true);
		}
	}
}
