/*
 * Draws a small hexagonal arrangement of a series' gems from the user's own gem list. Each
 * GemSprite is scaled to 20x20 and placed at one of six fixed offsets chosen by its index.
 * refreshGemSeries rebuilds the sprites when the series id changes; otherwise it only pushes new
 * owned counts into the existing sprites.
 */
package com.milevo.SKHEROCOLLECT.game.gem;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.UserData;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

public class GemMiniSheetSprite extends CCSpriteEx {
    
    /**
     * Six offsets around the centre, going clockwise from the upper right: upper right, right,
     * lower right, lower left, left, upper left.
     */
    private static final float [][] GEM_MINI_SHEET_POS = { { 10.5f, 17 }, { 17.5f, 0 }, { 10.5f, -17 }, { -10.5f, -17 }, { -17.5f, 0 }, { -10.5f, 17 } };
    
    private int gemSeriesId;
    private ArrayList<GemSprite> gemSpriteList;

    public GemMiniSheetSprite(boolean isParentScene) {
        super(isParentScene);
    }
    
    public static GemMiniSheetSprite nodeWithGemSeries (int _gemSeriesId, boolean isParentScene) {
        GemMiniSheetSprite obj = new GemMiniSheetSprite(isParentScene);
        obj.initWithGemSeries(_gemSeriesId);
        return obj;
    }
    
    public void initWithGemSeries (int _gemSeriesId) {
        // data setting
        gemSeriesId = 0;
        // Using 0 as the current id makes the first refresh take the rebuild branch, unless 0
        // itself is requested.
        gemSpriteList = new ArrayList<GemSprite>();
        
        // setting ui
        setSize(60f, 54f); // size default 값 보정
        
        // 해당 시리즈 젬리스트
        refreshGemSeries(_gemSeriesId);
    }
    
    public void refreshGemSeries (int _gemSeriesId) {
        UserData userData = UserData.getInstance();
        ArrayList<Gem> gemList = userData.getMyGemData().getGemList(_gemSeriesId);
        
        if (gemSeriesId != _gemSeriesId) {
            clearGemList();
            
            // 새로운 GemSprite 생성후 gemSeriesId 변경
            for (Gem gem : gemList) {
                // The slot comes from the gem's index in the user's list as returned by
                // GemSheetSprite.getGemIdx, and getGemPos clamps it into 0..5.
                int idx = GemSheetSprite.getGemIdx(gemList, gem.getGemId());
                GemSprite gs = GemSprite.nodeWithGemParam(gem.getGemId(), gem.getGemCnt(), false);
                gs.changeScale(20, 20);
                gs.setPosition(getGemPos(idx), true);
                addChild(gs);
                gemSpriteList.add(gs);
            }
            
            // The id is stored only after the sprites exist, so the else branch always works on
            // sprites built for this id.
            gemSeriesId = _gemSeriesId;
        } else {
            // 기존 GemSpriteList 정보만 변경
            for (GemSprite gs : gemSpriteList) {
                // Sprites and positions are kept as they are; only counts change, so a gem that
                // joins the list under the same id gets no sprite until the id changes.
                gs.updateGemCnt(userData.getMyGemData().getGemCnt(gs.getGemId()));
            }
        }
    }
    
    public void clearGemList() {
        for (GemSprite gs : gemSpriteList) {
            removeChild(gs, true);
        }
        gemSpriteList.clear();
    }
    
    public CGPoint getGemPos (int _idx) {
        // Out-of-range indexes are clamped: -1 maps to slot 0 and 7 maps to slot 5, so any gems
        // past the sixth share the last slot.
        if (_idx < 0) {
            _idx = 0;
        }
        if (_idx >= 6) {
            _idx = 5;
        }
        
        return CGPoint.ccp(GEM_MINI_SHEET_POS[_idx][0], GEM_MINI_SHEET_POS[_idx][1]);
    }

    public int getGemSeriesId() {
        return gemSeriesId;
    }

    /**
     * Changing the id here does not rebuild the sprites; a later refresh with this id will only
     * update counts.
     */
    public void setGemSeriesId(int gemSeriesId) {
        this.gemSeriesId = gemSeriesId;
    }

}
