/*
 * Builds a framed strip of gem icons for one gem series, with one GemIconSprite for each master
 * gem, tinted by how many of that gem the user owns. The static factories construct the sheet and
 * call initWithGemSeries, which sizes the frame and then hands off to refreshGemSeries.
 * refreshGemSeries rebuilds the icons only when the series id changes. blinkGem finds an icon by
 * gem id and starts its blink effect.
 */
package com.milevo.SKHEROCOLLECT.game.gem;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.info.GemInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.GemMast;

import java.util.ArrayList;

public class GemIconSheetSprite extends CCSpriteEx {
    
    private static final int GEMI_S_Z_BG = 0;
    private static final int GEMI_S_Z_ICON = 1;
    
    private int gemSeriesId;
    private CCSpriteEx bgSprite;
    private ArrayList<GemIconSprite> gemIconSpriteList;

    public GemIconSheetSprite(boolean isParentScene) {
        super (isParentScene);
    }
    
    public static GemIconSheetSprite nodeWithGemId(int _gemId, boolean isParentScene) {
        return nodeWithGemSeries(GemInfo.getGemSeriesIdFromGemId(_gemId), isParentScene);
    }
    
    public static GemIconSheetSprite nodeWithGemSeries(int _gemSeriesId, boolean isParentScene) {
        GemIconSheetSprite obj = new GemIconSheetSprite(isParentScene);
        obj.initWithGemSeries(_gemSeriesId);
        return obj;
    }
    
    private void initWithGemSeries(int _gemSeriesId) {
        // Starting at 0 lets the first refreshGemSeries call see a change and build the icons; if
        // 0 is passed in, no icons are built.
        gemSeriesId = 0;
        
        bgSprite = CCSpriteEx.sprite("ips_cd_sy_re_frame.png", false);
        bgSprite.setPosition(0, 0, true);
        addChild(bgSprite, GEMI_S_Z_BG);
        
        // Keeps the frame's width but forces its height to 46 (38 + 8).
        bgSprite.changeScale(bgSprite.getWidth(), 38f + 8f);
        
        // The sheet takes its size from the scaled frame, so touch and layout use the frame's
        // displayed size.
        setSize(bgSprite.getViewWidth(), bgSprite.getViewHeight());
        
        // The list must exist before refreshGemSeries iterates it.
        gemIconSpriteList = new ArrayList<GemIconSprite>();
        refreshGemSeries(_gemSeriesId);
    }
    
    public void refreshGemId(int _gemId) {
        refreshGemSeries(GemInfo.getGemSeriesIdFromGemId(_gemId));
    }
    
    public void refreshGemSeries(int _gemSeriesId) {
        // Passing the current id does nothing, so owned counts fetched earlier are not reread and
        // the icon tints stay as they were.
        if (gemSeriesId != _gemSeriesId) {
            gemSeriesId = _gemSeriesId;
            
            for (GemIconSprite gemIconSprite : gemIconSpriteList) {
                removeChild(gemIconSprite, true);
            }
            gemIconSpriteList.clear();
            
            ArrayList<GemMast> gemMastList = GemInfo.getGemMastList(gemSeriesId);
            // Icons are created only when the master list has exactly GEMSERIES_GEM_CNT_MAX
            // entries; otherwise the sheet is left empty after the old icons are removed.
            if (gemMastList.size() == GemInfo.GEMSERIES_GEM_CNT_MAX) {
                int i = 0;
                UserData userData = UserData.getInstance();
                
                float totalw = 0, totalh = 0;
                // 썸네일 이미지 가로 간격
                float diffw = 33;
                for (GemMast gemMast : gemMastList) {
                    int cnt = userData.getMyGemData().getGemCnt(gemMast.getGemId());
                    GemIconSprite gemIconSprite = GemIconSprite.nodeWithGemParam(gemMast.getGemId(), cnt, false);
                    // Icons are spaced 33 apart starting at -81, so i = 0 is at -81, i = 1 at -48
                    // and i = 2 at -15.
                    gemIconSprite.setPosition(-81f + i * diffw, 0, true);
                    addChild(gemIconSprite, GEMI_S_Z_ICON);
                    gemIconSpriteList.add(gemIconSprite);
                    ++i;
                    
                    if (totalh == 0) {
                        totalh = gemIconSprite.getHeight();
                    }
                    
                    if (totalw == 0) {
                        totalw = gemIconSprite.getWidth();
                    } else {
                        totalw += diffw;
                    }
                }
            }
        }
    }
    
    public void blinkGem(int _gemId) {
        for (GemIconSprite gemIconSprite : gemIconSpriteList) {
            // Only the first icon with a matching id blinks; an unknown id does nothing.
            if (gemIconSprite.getGemId() == _gemId) {
                gemIconSprite.blinkGem();
                break;
            }
        }
    }

}
