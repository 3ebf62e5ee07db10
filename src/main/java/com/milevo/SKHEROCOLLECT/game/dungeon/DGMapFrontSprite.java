/*
 * Builds a foreground strip from the floor's fourth resource texture and scrolls it faster than
 * the node itself. The first update records the node's world position and the first copy's local
 * position. Each later update moves that copy by twice the node's world shift and lets
 * DGMapBgSprite.updateLoopSpritePos wrap both copies.
 */
package com.milevo.SKHEROCOLLECT.game.dungeon;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class DGMapFrontSprite extends CCSpriteEx {
	
	private final static int DGMAP_S_Z_FRONT = 0;
	
	private CCSpriteEx[] frontSprite = new CCSpriteEx[DGMapBgSprite.DGMAP_BG_SPRITE_MAX];
	/**
	 * Copy spacing: texture width minus the shared overlap, or 0 when the floor has no front
	 * texture.
	 */
	private float frontDiffX;
	private int updateCnt;
	private CGPoint baseWPos = CGPoint.zero();
	private CGPoint frontBasePos = CGPoint.zero();
	
	public DGMapFrontSprite(boolean isParentScene) {
		super(isParentScene);
	}

	public static DGMapFrontSprite nodeWithDGMap(int _dungeonId, short _floor, short _floorPos, boolean isParentScene) {
		DGMapFrontSprite dgmfs = new DGMapFrontSprite(isParentScene);
		dgmfs.initDGMap(_dungeonId, _floor, _floorPos);
		return dgmfs;
	}
	
	private void initDGMap(int _dungeonId, short _floor, short _floorPos) {
		frontDiffX = 0;
		CGSize s;
		CCTexture2D textureFront = DungeonInfo.getDungeonFloorResTexture(_dungeonId, _floor, 4);

		// With no front texture nothing is added and frontSprite stays all null, which the
		// update's else-if branch guards against.
		if(textureFront == null){
			return;
		}
		
		if(textureFront!=null){
			s = textureFront.getContentSize();
			frontDiffX = s.width - DGMapBgSprite.DGMAP_BG_OVERLAP_W;
		}

		float posX;
		for(int i = 0; i < DGMapBgSprite.DGMAP_BG_SPRITE_MAX; i++) {
			// 배경
			posX = frontDiffX * i/1.5f;
            if(textureFront != null){
                frontSprite[i] = CCSpriteEx.sprite(textureFront, false);
                frontSprite[i].setPosition(posX, -240f + (frontSprite[i].getHeight()/2f), true);
                addChild(frontSprite[i], DGMAP_S_Z_FRONT);
            }else{
                frontSprite[i] = null;
            }

		}
		
		setSize(480f, 720f);
		updateCnt = 0;
		baseWPos = CGPoint.zero();
		frontBasePos = CGPoint.zero();
	}
	
	public void updateLoopSpriteProcess() {
		if(parent_ == null) {
			return;
		}
		
		// The node's own world position, so shifts include the node's own movement, not just the
		// parent's.
		CGPoint nowWSpace = parent_.convertToWorldSpace(position_.x, position_.y);
		
		if(updateCnt == 0) {
			baseWPos.set(nowWSpace);
			if(frontSprite[0] != null) {
				frontBasePos.set(frontSprite[0].getPositionRef());
			}
			updateCnt++;
		}else if(frontSprite[0] != null){
			float diffX = nowWSpace.x - baseWPos.x;
			// Adding twice the shift on top of the node's own motion gives about three times its
			// movement at unit scale: a 10-pixel shift moves the strip 30.
			frontSprite[0].setPosition(frontBasePos.x + ((diffX) * 2.0f), frontBasePos.y, false);
			DGMapBgSprite.updateLoopSpritePos(frontSprite[0], frontSprite[1], null, frontDiffX);
		}
	}
}
