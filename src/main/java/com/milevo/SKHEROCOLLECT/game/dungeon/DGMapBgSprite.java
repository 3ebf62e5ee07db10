/*
 * Builds and scrolls a three-layer parallax background for one dungeon floor: back, effect and
 * middle strips, each made of repeated copies of one texture. The factory creates the node, and
 * initDGMap loads the floor's textures, places the copies and sets the base points. Each later
 * call to updateLoopSpriteProcess measures how far the parent has moved since the first call. It
 * then offsets each layer by its own fraction of that shift and hands the copies to
 * updateLoopSpritePos, which wraps them so they keep covering the view.
 */
package com.milevo.SKHEROCOLLECT.game.dungeon;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class DGMapBgSprite extends CCSpriteEx {
	
	public final static int DGMAP_BG_SPRITE_MAX = 2;
	public final static int DGMAP_BG_DIFF_X = 480;
	public final static float DGMAP_BG_DIFF_XH = 240f;
	/**
	 * Width trimmed from each back or middle copy's spacing, so neighbouring copies overlap by
	 * this many pixels and no seam shows.
	 */
	public final static int DGMAP_BG_OVERLAP_W = 4;
	
	public final static int DGMAP_EFF_SPRITE_MAX = 3;
	/**
	 * Spacing used for effect copies when the floor has no effect texture.
	 */
	public final static float DGMAP_EFF_DIFF_X = 384;
	
	private final static int DGMAP_S_Z_EFF = 1;
	private final static int DGMAP_S_Z_BACK = 0;
	private final static int DGMAP_S_Z_MIDDLE = 2;
	
	private CCSpriteEx[] backSprite = new CCSpriteEx[DGMAP_BG_SPRITE_MAX];
	private CCSpriteEx[] middleSprite = new CCSpriteEx[DGMAP_BG_SPRITE_MAX];
	private CCSpriteEx[] effSprite = new CCSpriteEx[DGMAP_EFF_SPRITE_MAX];
	
	/**
	 * Zero until the first update has recorded the base positions; afterwards it marks that later
	 * calls should scroll.
	 */
	private int updateCnt;
	private CGPoint baseWPos;
	private CGPoint effBasePos;
	private CGPoint backBasePos;
	/**
	 * Distances between copies of one layer, derived from texture widths in initDGMap.
	 */
	private float effDiffX;
	private float bgDiffX;
	private float middleDiffX;
	
	public DGMapBgSprite(boolean isParentScene) {
		super(isParentScene);
	}

	public static DGMapBgSprite nodeWithDGMap(int _dungeonId, short _floor, short _floorPos, boolean isParentScene) {
		DGMapBgSprite dgmbs = new DGMapBgSprite(isParentScene);
		dgmbs.initDGMap(_dungeonId, _floor, _floorPos);
		return dgmbs;
	}
	
	private void initDGMap(int _dungeonId, short _floor, short _floorPos) {
		bgDiffX = 0;
		
		middleDiffX = 0;
		CGSize s;
		CCTexture2D textureBack = DungeonInfo.getDungeonFloorResTexture(_dungeonId, _floor, 1);
		CCTexture2D textureEffect = DungeonInfo.getDungeonFloorResTexture(_dungeonId, _floor, 2);
		CCTexture2D textureMiddle = DungeonInfo.getDungeonFloorResTexture(_dungeonId, _floor, 3);
		// Without a back or middle texture no sprites are made and baseWPos stays null, which
		// makes every updateLoopSpriteProcess call return at once.
		if(textureBack == null || textureMiddle == null){
			SNGUtil.logD("DGMap texture not find please check FloorMast _dungeonId = %d, _floor =%d", _dungeonId, _floor);
			return;
		}
		
		if(textureBack!=null){
			s = textureBack.getContentSize();
			bgDiffX = s.width - DGMAP_BG_OVERLAP_W;
		}
		
		if(textureMiddle!=null){
			s = textureMiddle.getContentSize();
			middleDiffX = s.width - DGMAP_BG_OVERLAP_W;
		}
		if(textureEffect!=null){
			s = textureEffect.getContentSize();
			effDiffX = s.width;
		}else{
			effDiffX = DGMAP_EFF_DIFF_X;
		}
		
		float posX;
		for(int i = 0; i < DGMAP_BG_SPRITE_MAX; i++) {
			// 배경
			posX = bgDiffX * i/1.5f;
            if(textureBack != null){
                backSprite[i] = CCSpriteEx.sprite(textureBack, false);
                backSprite[i].setPosition(posX, 240f - (backSprite[i].getHeight()/2f), true);
                addChild(backSprite[i], DGMAP_S_Z_BACK);
            }else{
                backSprite[i] = null;
            }
            
			// 미들
			posX = middleDiffX * i;
            if(textureMiddle != null){
                middleSprite[i] = CCSpriteEx.sprite(textureMiddle, false);
                middleSprite[i].setPosition(posX, -240f + (middleSprite[i].getHeight()/2f), true);
                addChild(middleSprite[i], DGMAP_S_Z_MIDDLE);
            }else{
                middleSprite[i] = null;
            }
		}
		
		for(int i = 0; i < DGMAP_EFF_SPRITE_MAX; i++) {
			// 이펙트
			posX = effDiffX * i/1.5f;
			if(textureEffect != null){
				effSprite[i] = CCSpriteEx.sprite(textureEffect, false);
				effSprite[i].setPosition(posX, 2, true);
				addChild(effSprite[i], DGMAP_S_Z_EFF);
			}else{
				effSprite[i] = null;
			}
		}
		
		// Back and middle copies sit on z-order 0 and 2 and effects on 1, so effects draw between
		// them.
		CGPoint buf = ConvertPosition.convertChild2(320f, 480f);
		setSize(buf.x, buf.y);
		baseWPos = CGPoint.zero();
		backBasePos = CGPoint.zero();
		effBasePos = CGPoint.zero();
	}
	
	public void updateLoopSpriteProcess() {
		if(parent_ == null || baseWPos == null) {
			return;
		}
		
		// The first call stores reference points instead of moving anything, so all later shifts
		// are measured from where the parent stood then.
		if(updateCnt == 0) {
			baseWPos.set(parent_.getPositionRef());
			if(backSprite[0] != null) {
				backBasePos.set(backSprite[0].getPositionRef());
			}
			if(effSprite[0] != null) {
				effBasePos.set(effSprite[0].getPositionRef());
			}
			updateCnt++;
		}else{
			// Because backBasePos is set whenever baseWPos exists, backSprite[0] is never null in
			// this branch.
			float diffX = parent_.getPositionRef().x - baseWPos.x;
			// Cancelling the parent's shift and adding back a fifth makes the back layer scroll at
			// 1/5 speed, e.g. parent +100 gives local -80, a net on-screen move of +20; the int
			// cast drops fractions of diffX.
			backSprite[0].setPosition(backBasePos.x  - diffX + ((int)diffX/(5f)), backBasePos.y);
			updateLoopSpritePos(backSprite[0], backSprite[1], null, bgDiffX);
			
			// effect
			if(effSprite[0] != null) {
				// Same scheme at half speed: parent +100 moves the effect layer a net +50.
				effSprite[0].setPosition(effBasePos.x + - diffX + ((int)diffX/(2f)), effBasePos.y);
				updateLoopSpritePos(effSprite[0], effSprite[1], effSprite[2], effDiffX);
			}
			// The middle layer gets no offset, so it moves fully with the parent and only wraps.
			updateLoopSpritePos(middleSprite[0], middleSprite[1], null, middleDiffX);
		}
	}

	/**
	 * Keeps a strip of copies covering the view by moving the left copy a whole number of spacings
	 * whenever its world x drifts more than half a scaled spacing from zero. The other copies are
	 * then laid out one and two spacings to its right.
	 */
	public static void updateLoopSpritePos(CCSpriteEx _leftSprite, CCSpriteEx _cenetrSprite, CCSpriteEx _rightSprite, 
		 														 float _diffX) {
		float ctrlX = 0;
		CGPoint leftPos = _leftSprite.getPositionRef();
		CGPoint leftWPos = _leftSprite.getParent().convertToWorldSpace(leftPos.x, leftPos.y);
		float lx = leftWPos.x;
		float diffXh = (_diffX/2f)*ConvertPosition.scale;
		int intDiffX = (int)_diffX;
		
		if(lx < -diffXh) {
			// Example at scale 1 with spacing 476: half-spacing is 238, and lx of -500 gives
			// 262/476 = 0, plus 1, which is one spacing. The copy moves right by 476 to a world x
			// of -24.
			ctrlX = ((int)(-diffXh-lx)/(int)(intDiffX*ConvertPosition.scale) + 1) * intDiffX;
		}else if (diffXh < lx) {
			// The mirror case moves the copy left by enough whole spacings to bring it back within
			// the half-spacing bound.
			ctrlX = (((int)(lx-diffXh)/ (int)(intDiffX*ConvertPosition.scale) + 1)* intDiffX) * (-1);
		}
		_leftSprite.setPosition(leftPos.x + ctrlX, leftPos.y, false);
		// Re-read after moving so the other copies line up with the corrected left position.
		leftPos = _leftSprite.getPositionRef();
		_cenetrSprite.setPosition(leftPos.x + intDiffX, _cenetrSprite.getPositionRef().y);
		
		if(_rightSprite != null) {
			_rightSprite.setPosition(leftPos.x + (intDiffX*2), _rightSprite.getPositionRef().y);
		}
	}
}
