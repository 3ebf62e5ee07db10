/*
 * Builds the popup that shows a dungeon floor's rewards: a clear reward card with its name and up
 * to two description lines, and a horizontally scrolling strip of drop rewards, all placed from
 * one DungeonFloorData. nodeWithFloorData creates the single-button window and then calls
 * setupWithFloorData, which must run before any touch arrives because it is the only place the
 * scroll strip is stored. The touch overrides pass each touch, converted to this node's
 * coordinates, to the scroll strip first and then hand the unconverted point to the inherited
 * window handling.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.dungeon.DungeonFloorData;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnWindowSprite;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class DGFloorRewardSprite extends CommonBtnWindowSprite {

    /**
     * Set only at the end of setupWithFloorData; the touch methods dereference it, so a touch
     * before setup throws NullPointerException.
     */
    private RewardScrollSprite rewardScrollSprite; 
    
    public static DGFloorRewardSprite nodeWithFloorData(DungeonFloorData _floorData) {
        // Fixed 296 by 388 window; setup must follow creation because it positions the inherited
        // rightBtn that initCBTypeSize creates.
        DGFloorRewardSprite obj = DGFloorRewardSprite.nodeWithCBTypeSizeSingle(CGSize.make(296, 388));
        obj.setupWithFloorData(_floorData);
        return obj;        
    }

    // 싱글 버튼용
    public static DGFloorRewardSprite nodeWithCBTypeSizeSingle(CGSize _windowSize) {
        return DGFloorRewardSprite.nodeWithCBTypeSize(0, _windowSize, "ips_pop_01_nbtn.png", null, null);
    }
    
    public static DGFloorRewardSprite nodeWithCBTypeSize(int _cbtnType, CGSize _windowSize, String _singleBtnName, String _leftBtnName, String _rightBtnName) {
        // Passing true gives the isParentScene flag to the parent window constructor.
        DGFloorRewardSprite obj = new DGFloorRewardSprite(true);
        obj.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);
        return obj;
    }    

    public DGFloorRewardSprite(boolean isParentScene) {
        super(isParentScene);
    }

    public void setupWithFloorData(DungeonFloorData _floorData) {
        // Layout numbers below are written as screen positions and turned into offsets from this
        // point; for example the top panel at (160, 311) becomes (0, 71).
        CGPoint basePos = CGPoint.ccp(160, 240);
        int _gameObjectType         = _floorData.getGameObjectType();
        int _gameObjectId           = _floorData.getGameObjectId();
        int _gameObjectCnt          = _floorData.getGameObjectCnt();
        String rewardName = GameObjectInfo.getGONameAndCnt(_gameObjectType, _gameObjectId, _gameObjectCnt);
        
        SNGUtil.addSpriteToParent(this, "ips_dn_bo_pa_02.png", CGPoint.ccp(160 - basePos.x, 311 - basePos.y), false);
        SNGUtil.addSpriteToParent(this, "ips_dn_bo_shadow_01.png", CGPoint.ccp(157 - basePos.x, 279 - basePos.y), false);        
        SNGUtil.addSpriteToParent(this, "ips_ar_02_ui.png", CGPoint.ccp(160 - basePos.x, 383 - basePos.y), false);

        SNGUtil.addSpriteToParent(this, "ips_dn_bo_pa_01.png", CGPoint.ccp(157 - basePos.x, 413 - basePos.y), false);
        // The "+ 6" raises the top-anchored label slightly above its panel; here 411 - 240 + 6
        // gives y = 177.
        SNGUtil.addLabelW6ToParent(this, "클리어 보상", 11f, CGPoint.ccp(157 - basePos.x, 411 - basePos.y + 6), CGPoint.ccp(0.5f, 1f), ColorConst.FONT_COLOR_WHITE, false);
        SNGUtil.addLabelW6ToParent(this, rewardName, 13f, CGPoint.ccp(159 - basePos.x, 382 - basePos.y + 6), CGPoint.ccp(0.5f, 1f), ColorConst.FONT_COLOR_BLACK, false);
        
        // The description is split into wrapped labels at width 212; only the first two are shown
        // and the rest are dropped.
        ArrayList<CCLabelEx> tempDescMsgLabelList = SNGUtil.makeParseCClabelLFCODE(_floorData.getRewardDescription(), CCLabelEx.getFontNameHiraW3(), 14f, 212f, false);
        int i = 0;
        for(CCLabelEx descMsgLabel: tempDescMsgLabelList) {            
            descMsgLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, (157 - basePos.x), (247 - basePos.y) + 14f - (15f * i), 0.5f, 1f, true);
            addChild(descMsgLabel);
            i++;
            // Stops after two labels so extra description lines never overlap the card below.
            if(i >= 2) {
                break;
            }
        }
        
        GameObjectCardSprite gocsp = GameObjectCardSprite.nodeWithGameObject(true, _gameObjectType, _gameObjectId, _gameObjectCnt, false);
        gocsp.setPosition(157 - basePos.x, 318.5f - basePos.y, true);
        addChild(gocsp);
        
        // A cleared floor greys out the reward card and lays the "get" stamp over it, at y = 80
        // just above the card's 78.5.
        if(_floorData.isClear() == true) {
            gocsp.changeDisable();
            SNGUtil.addSpriteToParent(this, "ips_dn_bo_get_01.png", CGPoint.ccp(157 - basePos.x, 320 - basePos.y), false);      
        }
        
        SNGUtil.addSpriteToParent(this, "ips_dn_bo_pa_01.png", CGPoint.ccp(157 - basePos.x, 200 - basePos.y), false);
        SNGUtil.addLabelW6ToParent(this, "드롭 보상", 11f, CGPoint.ccp(157 - basePos.x, 198 - basePos.y + 6), CGPoint.ccp(0.5f, 1f), ColorConst.FONT_COLOR_WHITE, false);
        
        // The drop-reward background is 284 by 84 centered at offset (0, -91); the scroll strip
        // below uses the same center and size.
        CCSpriteEx spBg = GameManager.getInstance().createBtmAreaSprite(284, 84, false);
        spBg.setPosition(160 - basePos.x, 149 - basePos.y, true);
        addChild(spBg);
        
        CCSpriteEx spLineB = CommonBgSprite.nodeWithBlack(false);
        spLineB.changeScale(284f, 2f);
        // The lines at 106 and 192 sit just outside the 84-high area centered on 149 (149 - 42 =
        // 107, 149 + 42 = 191), framing it from below and above.
        spLineB.setPosition(160 - basePos.x, 106 - basePos.y, true);
        addChild(spLineB);
        
        CCSpriteEx spLineT = CommonBgSprite.nodeWithBlack(false);
        spLineT.changeScale(284f, 2f);
        spLineT.setPosition(160 - basePos.x, 192 - basePos.y, true);
        addChild(spLineT);
        
        // Moves the inherited button under the drop-reward frame, to offset (0, -162).
        rightBtn.setPosition(160 - basePos.x, 78 - basePos.y, true);
        
        RewardScrollSprite rss = new RewardScrollSprite(false);
        rss.initWithRewardList(_floorData.getDropRewardArray());
        rss.setPosition(160 - basePos.x, 149 - basePos.y, true);
        rss.setScrollAreaFromWH(284f, 84f);
        rss.setHorizontalScrollEnable(true);
        rss.setSelfPositionLeft();
        // Read after setSelfPositionLeft, so the target is the position that call leaves, not the
        // earlier centered one.
        rss.setTargetPos(rss.getOriginalPosition());
        
        CGPoint pos = ConvertPosition.convertParent(160, 149);
        // The clip rectangle is given in ConvertPosition's parent space around the same (160, 149)
        // center and scaled by ConvertPosition.scale, unlike the local offsets used above.
        rss.setCliping(pos.x, pos.y, 426 * ConvertPosition.scale, 126 * ConvertPosition.scale);
        addChild(rss);
        rewardScrollSprite = rss;
    }
    
    @Override    
    public void touchBegan(CGPoint _parentPoint) {
        CGPoint myPoint = convertToMyLocation(_parentPoint);
        // The scroll strip gets the local point while super gets the parent point, since the
        // window does its own conversion.
        rewardScrollSprite.touchBegan(myPoint);
        super.touchBegan(_parentPoint);
    }
    
    @Override
    public void touchMoved(CGPoint _parentPoint) {
        CGPoint myPoint = convertToMyLocation(_parentPoint);
        rewardScrollSprite.touchMoved(myPoint);
        super.touchMoved(_parentPoint);
    }
    
    @Override
    public int touchEnded(CGPoint _parentPoint) {
        CGPoint myPoint = convertToMyLocation(_parentPoint);
        rewardScrollSprite.touchEnded(myPoint);
        
        // Only the window's result is returned; the scroll strip's handling does not change what
        // the caller sees.
        int touchEndResult = super.touchEnded(_parentPoint);
        return touchEndResult;
    }
}
