/*
 * Shows one gem as an icon taken from the gem's texture and scaled to 32x32. The icon is grey when
 * the stored count is zero or less and full colour otherwise. blinkGem adds a copy of the texture
 * as an overlay with additive blending and loops a fade in and out on it. Because isBlink is never
 * reset, the blink can start only once per icon.
 */
package com.milevo.SKHEROCOLLECT.game.gem;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.info.GemInfo;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor3B;

public class GemIconSprite extends CCSpriteEx {
    
    private int gemId;
    private int gemCnt;
    private boolean isBlink;
    private CCSpriteEx blinkSprite;

    public GemIconSprite(CCTexture2D texture, boolean isParentScene) {
        super(texture, isParentScene);
    }
    
    public static GemIconSprite nodeWithGemParam(int _gemId, int _gemCnt, boolean isParentScene) {
        GemIconSprite obj = new GemIconSprite(GemInfo.getGemTexture(_gemId), isParentScene);
        
        // 사이즈 변경
        obj.changeScale(32, 32);
        
        // Initialisation runs after the resize, so the tint set by checkColorChange applies to the
        // scaled sprite.
        obj.initWithGemParam(_gemId, _gemCnt);
        
        return obj;
    }
    
    private void initWithGemParam(int _gemId, int _gemCnt) {
        gemId = _gemId;
        gemCnt = _gemCnt;
        isBlink = false;
        blinkSprite = null;
        
        checkColorChange();
    }
    
    public void checkColorChange() {
        // A count of zero or less gives a mid-grey tint (127) to show the gem is not owned; the
        // else branch restores the untinted colour.
        if (gemCnt <= 0) {
            setColor(ccColor3B.ccc3(127, 127, 127));
            setOpacity(255);
        } else {
            setColor(ccColor3B.ccc3(255, 255, 255));
            setOpacity(255);
        }
    }
    
    public void blinkGem() {
        // Does nothing for unowned gems or when a blink is already running, so repeated calls
        // never stack overlays.
        if (isBlink == false && gemCnt > 0) {
            isBlink = true;
            
            blinkSprite = CCSpriteEx.sprite(GemInfo.getGemTexture(gemId), false);
            // The overlay is a child, so half the icon's width and height puts it at the icon's
            // centre.
            blinkSprite.setPosition(getWidth()/2, getHeight()/2, true);
            addChild(blinkSprite);
            
            blinkSprite.setOpacity(0);
            // GL_SRC_ALPHA, GL_ONE (additive blending)
            blinkSprite.setBlendFunc(new ccBlendFunc(770, 1));
            // Scaling the overlay by 1.1 lets the glow reach a little past the icon's edge.
            blinkSprite.setScale(1.1f);
            CCFadeTo fadeTo = CCFadeTo.action(0.75f, 255);
            CCDelayTime waitTo1 = CCDelayTime.action(0.75f);
            CCFadeTo fadeTo2 = CCFadeTo.action(0.75f, 0);
            // One loop fades in for 0.75 s, holds for 0.75 s, fades out for 0.75 s and waits 0.5
            // s, which is 2.75 s per cycle.
            CCDelayTime waitTo2 = CCDelayTime.action(1.25f-0.75f);
            CCSequence seqTo = CCSequence.actions(fadeTo, waitTo1, fadeTo2, waitTo2);
            CCRepeatForever rep = CCRepeatForever.action(seqTo);
            blinkSprite.runAction(rep);
        }
    }

    public int getGemId() {
        return gemId;
    }

    public int getGemCnt() {
        return gemCnt;
    }
    
    public boolean isBlink() {
        return isBlink;
    }

}
