/*
 * Assembles an item card from a background, an object image and a frame, stacked at z 0, 1 and 2,
 * with a count label above them at z 3. The factories fill in the default background and frame
 * files or wrap a texture in a sprite. initWithComPram then picks the small or large file
 * variants, takes the card size from the background and adds the black frame.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;

import org.cocos2d.opengl.CCTexture2D;

public class CommonCardSprite extends CardSprite {
    
    protected CCSpriteEx objSprite = null;
    
    private CCLabelEx cntStrLabel = null;
    
    private static final int CC_S_Z_BG = 0;
    private static final int CC_S_Z_OBJ = 1;
    private static final int CC_S_Z_FRAME = 2;
    private static final int CC_S_Z_CNT = 3;
    
    public CommonCardSprite(boolean isParentScene) {
        super(isParentScene);
    }
    
    public static CommonCardSprite nodeWithComPram(boolean _isSmall,
            CCTexture2D _texture, boolean isParentScene) {
        // Wraps the texture in a sprite built with isParentScene set to false.
        return nodeWithComPram(_isSmall, CCSpriteEx.sprite(_texture, false), isParentScene);
    }
    
    public static CommonCardSprite nodeWithComPram(boolean _isSmall,
            CCSpriteEx _objSprite, boolean isParentScene) {
        // Default background and frame files; small cards get their "_s" variants.
        return nodeWithComPram(_isSmall, "ips_cd_item_bg01.png", "ips_cd_item01.png",
                            _objSprite, isParentScene);
    }
    
    public static CommonCardSprite nodeWithComPram(boolean _isSmall, String _bgFileName,
            String _frameFileName, CCTexture2D _texture, boolean isParentScene) {
        return nodeWithComPram(_isSmall, _bgFileName, _frameFileName,
                            CCSpriteEx.sprite(_texture, false), isParentScene);
    }
    
    public static CommonCardSprite nodeWithComPram(boolean _isSmall, String _bgFileName,
            String _frameFileName, CCSpriteEx _objSprite, boolean isParentScene) {
        CommonCardSprite obj = new CommonCardSprite(isParentScene);
        obj.initWithComPram(_isSmall, _bgFileName, _frameFileName, _objSprite);
        return obj;
    }
    
    protected void initWithComPram(boolean _isSmall, String _bgFileName, String _frameFileName,
            CCSpriteEx _objSprite) {
        
        isSmall = _isSmall;
        
        bgSprite = CCSpriteEx.sprite(getCardBgFileName(_bgFileName, _isSmall), false);
        addChild(bgSprite, CC_S_Z_BG);
        
        frameSprite = CCSpriteEx.sprite(getCardFrameFileName(_frameFileName, _isSmall), false);
        addChild(frameSprite, CC_S_Z_FRAME);
        
        // Must come before setBlackFrame, which does nothing while the width or height is 0.
        this.setSize(bgSprite.getWidth(), bgSprite.getHeight());
        
        this.objSprite = _objSprite;
        // A null object sprite leaves the card with only its background and frame.
        if (objSprite != null) {
            addChild(objSprite, CC_S_Z_OBJ);
            cardObjScaleChange(_isSmall, objSprite);
        }
        
        setBlackFrame();
        
    }
    
    /**
     * Input that SNGUtil.checkStrEmpty treats as empty hides the label without removing it.
     * Otherwise the first call creates the label and later calls only change its text, so its size
     * and position stay as they were set at creation. Font 25 and y offset -100 are scaled by the
     * card rate, e.g. 9.375 and -37.5 on small cards.
     */
    public void setCntString(String _cntStr) {
        float rate = getCardScaleRate(isSmall);
        float fontSize = 25.0f * rate;
        if (SNGUtil.checkStrEmpty(_cntStr)) {
            if (cntStrLabel != null) {
                cntStrLabel.setVisible(false);
            }
        } else {
            if (cntStrLabel == null) {
                cntStrLabel = CCLabelEx.labelWithStringHiraW6(_cntStr, fontSize, false);
                cntStrLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK,
                        0.0f * rate, -100.0f * rate, 0.5f, 0.5f, true);
                addChild(cntStrLabel, CC_S_Z_CNT);
            } else {
                cntStrLabel.updateString(_cntStr);
            }
            cntStrLabel.setVisible(true);
        }
    }
    
    public CCSpriteEx getObjSprite() {
        return objSprite;
    }
    
}
