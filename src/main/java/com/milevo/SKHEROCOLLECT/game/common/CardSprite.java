/*
 * Builds a card node whose face is drawn by child sprites. The back is a separate sprite added at
 * the highest z-order, so it covers every other child. Black frame and shadow windows sit behind
 * the face at negative z-orders, and an optional caption label is placed under the card. A flip
 * squeezes the node's x-scale to zero, removes the back sprite at that midpoint, restores the
 * original scale and then fires a target and selector stored beforehand. Static helpers turn a
 * small/large flag into file names, back textures and scale rates that subclasses share.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCScaleToEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;

import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.ccColor3B;

public class CardSprite extends CCSpriteEx {
    
    /**
     * Negative z-orders draw the shadow (-2) behind the black frame (-1), and both behind face
     * children added at z 0 or above.
     */
    protected static final int CARD_S_Z_SHADOW_FRAME = -2;
    protected static final int CARD_S_Z_BLACK_FRAME = -1;
    protected static final int CARD_S_Z_BTM_CMT = -1;
    /**
     * Integer.MAX_VALUE keeps the back sprite above any other child, so the card shows its back
     * while that sprite is attached.
     */
    protected static final int CARD_S_Z_BACK_DEFAULT = Integer.MAX_VALUE;
    
    /**
     * Duration in seconds of each half of a flip, so a full turn takes about 0.28 seconds.
     */
    protected static final float CARD_TURN_DURATION = 0.14f;
    
    /**
     * Back types select the texture in loadBackSprite; any other value falls back to the normal
     * back files.
     */
    public static final int CARD_BACK_TYPE_NORMAL = 0;
    public static final int CARD_BACK_TYPE_SP_1 = 1;
    public static final int CARD_BACK_TYPE_SP_2 = 2;
    
    /**
     * Defaults to true in initCardSprite; the no-argument setBackSprite and setBlackFrame read it.
     */
    protected boolean isSmall;
    protected byte backType;
    protected CCSpriteEx backSprite;
    
    protected CCSpriteEx bgSprite;
    protected CCSpriteEx frameSprite;
    protected CommonWindowSprite blackFrameSprite;
    protected CommonWindowSprite shadowFrameSprite;
    
    protected CCLabelEx btmCmtLabel;
    
    protected boolean isDisable;
    protected boolean isReverse;
    
    /**
     * Target and selector name stored by turnCardBackToFront and fired by turnCardBackToFrontEnd
     * once the flip has finished.
     */
    protected Object turnEndTar;
    protected String turnEndSel;
    
    public CardSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
        super(texture, fileName, isParentScene);
        initCardSprite();
    }
    
    public CardSprite(CCTexture2D texture, boolean isParentScene) {
        super(texture, isParentScene);
        initCardSprite();
    }
    
    public CardSprite(boolean isParentScene) {
        super(isParentScene);
        initCardSprite();
    }
    
    /**
     * Shared by all three constructors, so every card starts small, face-up and enabled, with no
     * tracked child sprites and no pending flip callback.
     */
    private void initCardSprite() {
        isSmall = true;
        backType = 0;
        backSprite = null;
        
        bgSprite = null;
        frameSprite = null;
        blackFrameSprite = null;
        shadowFrameSprite = null;
        
        btmCmtLabel = null;
        
        isDisable = false;
        isReverse = false;
        
        turnEndTar = null;
        turnEndSel = null;
        
        isDisable = false;
    }
    
    public static CardSprite sprite(CCTexture2D texture, boolean isParentScene) {
        CardSprite sprite = new CardSprite(texture, isParentScene);
        return sprite;
    }
    
    /**
     * Loads the texture through TextureManager and passes the file name on to the sprite together
     * with it.
     */
    public static CardSprite sprite(String fileName, boolean isParentScene) {
        CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
        CardSprite sprite = new CardSprite(texture, fileName, isParentScene);
        return sprite;
    }
    
    public static CCSpriteEx loadBackSprite(boolean _isSmall, boolean isParentScene) {
        return loadBackSprite(_isSmall, (byte) CARD_BACK_TYPE_NORMAL, isParentScene);
    }
    
    /**
     * Each known type picks a small or large back file; an unknown type, e.g. 7, uses the same
     * files as CARD_BACK_TYPE_NORMAL.
     */
    public static CCSpriteEx loadBackSprite(boolean _isSmall, byte _backType, boolean isParentScene) {
    	String spriteName;
        if (_backType == CARD_BACK_TYPE_NORMAL) {
            if (_isSmall) {
            	spriteName = "ips_cd_back_s.png";
            } else {
            	spriteName = "ips_cd_back.png";
            }
        } else if (_backType == CARD_BACK_TYPE_SP_1) {
            if (_isSmall) {
            	spriteName = "ips_cd_back_2_s.png";
            } else {
            	spriteName = "ips_cd_back_2.png";
            }
        } else if (_backType == CARD_BACK_TYPE_SP_2) {
            if (_isSmall) {
            	spriteName = "ips_cd_back_3_s.png";
            } else {
            	spriteName = "ips_cd_back_3.png";
            }
        } else {
            if (_isSmall) {
            	spriteName = "ips_cd_back_s.png";
            } else {
            	spriteName = "ips_cd_back.png";
            }
        }        
        return CCSpriteEx.sprite(spriteName, isParentScene);
    }
    
    /**
     * Builds a placeholder back sprite from a separate dummy texture, chosen by the small flag.
     */
    public static CCSpriteEx loadBackDummySprite(boolean _isSmall, boolean isParentScene) {
    	CCSpriteEx retSprite;
        if (_isSmall) {
            retSprite = CCSpriteEx.sprite("ips_cd_back_s_dummy.png", isParentScene);
        } else {
            retSprite = CCSpriteEx.sprite("ips_cd_back_dummy.png", isParentScene);
        }
        return retSprite;
    }
    
    /**
     * A null sprite is ignored; otherwise small cards pass 60 by 60 to changeScale and large cards
     * pass 128 by 128.
     */
    protected static void cardObjScaleChange(boolean _isSmall, CCSpriteEx _objSprite) {
        if (_objSprite != null) {
            if (_isSmall) {
            _objSprite.changeScale(60.0f, 60.0f);
                        } else {
            _objSprite.changeScale(128.0f, 128.0f);
                        }
                }
            }
    
    // _baseFileName = "name.ext" => "name_s.ext"
    protected static String getCardBgFileName(String _baseFileName, boolean _isSmall) {
        String retBan = null;
        if (_isSmall) {
            // The dot is escaped because split takes a regular expression; e.g. a small
            // "ips_cd_item_bg01.png" splits into "ips_cd_item_bg01" and "png" and becomes
            // "ips_cd_item_bg01_s.png".
            String[] name = _baseFileName.split("\\.");
            retBan = String.format("%s_s.%s", name[0], name[1]);
                } else {
            retBan = _baseFileName;
        }
        return retBan;
    }
    
    protected static String getCardFrameFileName(String _baseFileName, boolean _isSmall) {
        return getCardBgFileName(_baseFileName, _isSmall);
    }
    
    public static String getCardPartsFileName(String _baseFileName, boolean _isSmall) {
        return getCardBgFileName(_baseFileName, _isSmall);
    }
    
    /**
     * Small cards use 0.375 of the large size; subclasses multiply font sizes and offsets by this
     * rate.
     */
    protected static float getCardScaleRate(boolean _isSmall) {
        return _isSmall ? 0.375f : 1.0f;
    }
    
    /**
     * Uses the stored size flag and back type, and passes isParentScene as false.
     */
    public void setBackSprite() {
        setBackSprite(isSmall, backType, false);
    }
    
    public void setBackSprite(boolean _isSmall, boolean isParentScene) {
        setBackSprite(_isSmall, backType, isParentScene);
    }
    
    public void setBackSprite(boolean _isSmall, byte _backType, boolean isParentScene) {
        // Removing first keeps at most one back sprite attached, so repeated calls swap the back
        // rather than stacking copies.
        removeBackSprite();
        backSprite = loadBackSprite(_isSmall, _backType, isParentScene);
        addChild(backSprite, CARD_S_Z_BACK_DEFAULT);
    }
    
    /**
     * Only backSprite is detached from the node. bgSprite, frameSprite and btmCmtLabel stay as
     * children and stay tracked, so hideBgSprite and setBtmCmtLabel still reach them afterwards.
     */
    public void removeBackSprite() {
        if (backSprite != null) {
            removeChild(backSprite, true);
            backSprite = null;
        }
    }
    
    /**
     * Builds a two-half flip: ease the x-scale to 0 while keeping the original y-scale, optionally
     * call _sel, ease back to the original x and y scales, then optionally call _endSel. Each
     * callback is built only when _tar and its selector are non-null, and the four branches cover
     * every combination of present callbacks. Both halves ease out at rate 2.0, so motion slows
     * toward the end of each half.
     */
    protected void runCardTurnAction(float _duration, Object _tar, String _sel, String _endSel) {
        CCEaseOut easeScaleTo = CCEaseOut.action(
                CCScaleToEx.action(_duration, 0f, getOriginalScaleY()), 2.0f);
        
        CCCallFunc func = null;
        if (_tar != null && _sel != null) {
        	func = CCCallFunc.action(_tar, _sel);
        }
        
        CCEaseOut easeScaleTo2 = CCEaseOut.action(
                CCScaleToEx.action(_duration, getOriginalScaleX(), getOriginalScaleY()), 2.0f);
        
        CCCallFunc endFunc = null;
        if (_tar != null && _endSel != null) {
        	endFunc = CCCallFunc.action(_tar, _endSel);
        }
        
        CCSequence seq;
        if (func != null && endFunc != null) {
            seq = CCSequence.actions(easeScaleTo, func, easeScaleTo2, endFunc);
        } else if (func != null && endFunc == null) {
            seq = CCSequence.actions(easeScaleTo, func, easeScaleTo2);
        } else if (func == null && endFunc != null) {
            seq = CCSequence.actions(easeScaleTo, easeScaleTo2, endFunc);
        } else {
            seq = CCSequence.actions(easeScaleTo, easeScaleTo2);
        }
        runAction(seq);
    }
    
    public void turnCardBackToFront(Object _endTar, String _endSel) {
        turnCardBackToFront(CARD_TURN_DURATION, _endTar, _endSel);
    }
    
    /**
     * Stores the caller's callback in fields because the flip itself targets this card and its own
     * selector names. CCCallFunc looks those public methods up by name, so renaming
     * turnCardBackToFrontBetween or turnCardBackToFrontEnd breaks the flip.
     */
    private void turnCardBackToFront(float _duration, Object _endTar, String _endSel) {
        turnEndTar = _endTar;
        turnEndSel = _endSel;
        runCardTurnAction(_duration, this,
                "turnCardBackToFrontBetween", "turnCardBackToFrontEnd");
    }
    
    /**
     * Runs when the x-scale reaches zero, so the back disappears while the card is edge-on and the
     * face shows as the card widens again.
     */
    public void turnCardBackToFrontBetween() {
        removeBackSprite();
    }
    
    /**
     * Does nothing if no end target or selector was given to turnCardBackToFront.
     */
    public void turnCardBackToFrontEnd() {
        if (turnEndTar != null && turnEndSel != null) {
            SNGUtil.performSelector(turnEndTar, turnEndSel);
        }
    }
    
    /**
     * Only the first call can attach a back sprite, and only when none is present; after that
     * isReverse stays true and further calls do nothing.
     */
    public void setCardReverse() {
        if (!isReverse) {
            if (backSprite == null) {
                setBackSprite();
            }
            isReverse = true;
        }
    }
    
    public void setBlackFrame() {
        setBlackFrame(isSmall);
    }
    
    public void setBlackFrame(boolean _isSmall) {
        // Runs once per card, and only after the node has a nonzero size, because the window is
        // sized from the card.
        if (blackFrameSprite == null && getWidth() != 0.0f && getHeight() != 0.0f) {
            // Small cards use rate 3 and large cards use rate 1, so the frame grows by 2 and 6
            // units respectively; e.g. a small card 100 wide gets a frame 102 wide.
            float rate = getBlackFrameRate(_isSmall);
            float w = getWidth() + (6.0f / rate);
            float h = getHeight() + (6.0f / rate);
            if (_isSmall) {
                blackFrameSprite = CommonWindowSprite.nodeBlackSmallWindow(w, h, false);
                            } else {
                blackFrameSprite = CommonWindowSprite.nodeBlackWindow(w, h, false);
                            }
            blackFrameSprite.setPosition(0.0f, 0.0f, true);
            addChild(blackFrameSprite, CARD_S_Z_BLACK_FRAME);
                }
            }
    
    public void setBlackFrameWithShadow(boolean _isSmall) {
        setBlackFrame(_isSmall);
        // The shadow is added only when a black frame exists, which setBlackFrame skips on a
        // zero-sized card, and only once.
        if (blackFrameSprite != null && shadowFrameSprite == null) {
            float rate = getBlackFrameRate(_isSmall);
            if (_isSmall) {
                shadowFrameSprite = CommonWindowSprite.nodeBlackSmallWindow(
                                        blackFrameSprite.getWidth(), blackFrameSprite.getHeight(), false);
                        } else {
                shadowFrameSprite = CommonWindowSprite.nodeBlackWindow(
                                        blackFrameSprite.getWidth(), blackFrameSprite.getHeight(), false);
                        }
            // Offset right and down by 4/rate, about 1.33 units on small cards and 4 on large
            // ones; opacity 63 of 255 is about a quarter.
            shadowFrameSprite.setPosition(0.0f + (4.0f / rate),
                                    0.0f - (4.0f / rate), true);
            shadowFrameSprite.setOpacity(63);
            addChild(shadowFrameSprite, CARD_S_Z_SHADOW_FRAME);
            }
        }
    
    private float getBlackFrameRate(boolean _isSmall) {
        float rate = 1.0f;
        if (_isSmall) {
            rate = 3.0f;
            }
        return rate;
        }
    
    // 메인 텍스트류 가운데 정렬로 표시
    public void setBtmCmtWhiteLabel(boolean _isSmall, String _str) {
        setBtmCmtLabel(_isSmall, _str, ColorConst.FONT_COLOR_WHITE);
    }
    
    // 메인 텍스트류 가운데 정렬로 표시
    public void setBtmCmtBlackLabel(boolean _isSmall, String _str) {
        setBtmCmtLabel(_isSmall, _str, ColorConst.FONT_COLOR_BLACK);
    }
    
    // 메인 텍스트류 가운데 정렬로 표시
    protected void setBtmCmtLabel(boolean _isSmall, String _str, ccColor3B _color) {
        if (btmCmtLabel != null) {
            removeChild(btmCmtLabel, true);
            btmCmtLabel = null;
            }
            
        float fontSize;
        if (_isSmall) {
            fontSize = 15.0f;
            } else {
            fontSize = 37.0f;
            }
        btmCmtLabel = CCLabelEx.labelWithStringHiraW3(_str, fontSize);
        // With anchor 0.5, 0.5 and y = -(height/2) - fontSize/2 - 6, the label sits just under the
        // card; e.g. a large card 200 high with font 37 gives -100 - 18.5 - 6 = -124.5.
        btmCmtLabel.setLabelParam(_color, 0.0f,
                ((-1.0f * getHeight() / 2.0f) - (fontSize / 2.0f) - 3.0f - 3.0f), 0.5f, 0.5f, true);
        addChild(btmCmtLabel, CARD_S_Z_BTM_CMT);
        }
    
    /**
     * Changes only the text of a label already created by setBtmCmtLabel; before one exists the
     * call does nothing.
     */
    public void updateBtmCmtLabel(String _str) {
        if (btmCmtLabel != null) {
            btmCmtLabel.updateString(_str);
        }
    }
    
    /**
     * The guard skips re-tinting when the card is already disabled; changeEnable restores the
     * white tint the same way.
     */
    public void changeDisable() {
        if (!isDisable()) {
            isDisable = true;
            setColor(ColorConst.FONT_COLOR_DISABLE);
        }
    }
    
    public void changeEnable() {
        if (isDisable()) {
            isDisable = false;
            setColor(ColorConst.FONT_COLOR_WHITE);
        }
    }
    
    /**
     * Sprites are only hidden and stay attached and tracked, so showing them again needs
     * setVisible on each one. Children not held in these fields, such as subclass sprites, stay
     * visible.
     */
    public void hideBgSprite() {
        if (backSprite != null) {
            backSprite.setVisible(false);
        }
        
        if (bgSprite != null) {
            bgSprite.setVisible(false);
        }
        if (frameSprite != null) {
            frameSprite.setVisible(false);
        }
        if (blackFrameSprite != null) {
            blackFrameSprite.setVisible(false);
        }
        if (shadowFrameSprite != null) {
            shadowFrameSprite.setVisible(false);
        }
    
        if(btmCmtLabel != null) {
            btmCmtLabel.setVisible(false);
        }
        
    }

    public boolean isDisable() {
        return isDisable;
    }

    /**
     * Sets only the flag and leaves the tint alone, so a later changeDisable or changeEnable may
     * then skip recolouring.
     */
    public void setDisable(boolean isDisable) {
        this.isDisable = isDisable;
    }
    
}
