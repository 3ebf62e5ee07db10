/*
 * Draws one marker on a dungeon floor map, choosing the texture by point type. The factory stores
 * dungeon, floor, position and type, then refreshPoint rebuilds the single child sprite from
 * scratch.
 */
package com.milevo.SKHEROCOLLECT.game.dungeon;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class DGMapPointSprite extends CCSpriteEx {
	
	public final static int DGMAP_POINT_TYPE_START = 0;
	public final static int DGMAP_POINT_TYPE_MIDDLE = 1;
	public final static int DGMAP_POINT_TYPE_GOAL = 2;
	public final static int DGMAP_POINT_TYPE_GOAL2 = 3;
	public final static int DGMAP_POINT_TYPE_JOIN = 4;
	public final static int DGMAP_POINT_TYPE_NONE = 5;
	
	private int dungeonId;
	private short floor;
	private short floorPos;
	
	private CCSpriteEx pointSprite;
	
	/**
	 * Holds one of the DGMAP_POINT_TYPE_ values; NONE or any unlisted value shows nothing.
	 */
	private byte pointType;
	
	public DGMapPointSprite(boolean isParentScene) {
		super(isParentScene);
	}

	public static DGMapPointSprite nodeWithDGMapPoint(int _dungeonId, short _floor, short _floorPos, byte _pointType, boolean isParentScene) {
		DGMapPointSprite dgmps = new DGMapPointSprite(isParentScene);
		dgmps.initWorldDGMapPoint(_dungeonId, _floor, _floorPos, _pointType);
		return dgmps;
	}
	
	
	private void initWorldDGMapPoint(int _dungeonId, short _floor, short _floorPos, byte _pointType) {
		dungeonId = _dungeonId;
		floor = _floor;
		setFloorPos(_floorPos);
		pointType = _pointType;
		pointSprite = null;
		refreshPoint();
	}

	private void clearAllSprite() {
		removeAllChildren(true);
		pointSprite = null;
	}
	
	private void refreshPoint() {
		// Clearing first means a rebuild replaces the old marker instead of stacking a second
		// child.
		clearAllSprite();
		CCTexture2D texture;
		if(pointType == DGMAP_POINT_TYPE_START) {
			texture = DungeonInfo.getDungeonFloorResTexture(dungeonId, floor, 5);
		}else if(pointType == DGMAP_POINT_TYPE_MIDDLE) {
			texture = DungeonInfo.getDungeonFloorResTexture(dungeonId, floor, 6);
		}
		else if(pointType == DGMAP_POINT_TYPE_GOAL) {
			texture = DungeonInfo.getDungeonFloorResTexture(dungeonId, floor, 7);
		}
		else if(pointType == DGMAP_POINT_TYPE_GOAL2) {
			texture = DungeonInfo.getDungeonFloorResTexture(dungeonId, floor, 16);
		}
		else if(pointType == DGMAP_POINT_TYPE_JOIN) {
			texture = DungeonInfo.getDungeonFloorResTexture(dungeonId, floor, 8);
		}else{
			// Unknown or NONE types return here with no children and no size change.
			return;
		}
		pointSprite = CCSpriteEx.sprite(texture, false);
		setSize(64, 24);
		addChild(pointSprite);
		
		// Goal markers are moved left until their left edge meets the node's 64-wide left edge,
		// and only then is the node widened to 320. getWidth() must be read before that resize, or
		// the offset would be 160 instead of 32.
		if(pointType == DGMAP_POINT_TYPE_GOAL || pointType == DGMAP_POINT_TYPE_GOAL2) {
			CGPoint orgPos = pointSprite.getOriginalPosition();
			pointSprite.setPosition(orgPos.x - (getWidth()/2) + pointSprite.getWidth()/2, orgPos.y, true);
			setSize(320, 24);
		}
	}
	
	public short getFloorPos() {
		return floorPos;
	}

	/**
	 * Only the stored value changes; the marker is not rebuilt.
	 */
	public void setFloorPos(short floorPos_) {
		this.floorPos = floorPos_;
	}
	
	public byte getPointType() {
		return pointType;
	}
}
