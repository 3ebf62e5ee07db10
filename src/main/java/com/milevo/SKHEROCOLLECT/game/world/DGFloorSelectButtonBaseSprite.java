/*
 * Base class for dungeon floor selection buttons that changes how the disabled look is drawn
 * according to a three-value state. When the button is disabled, NORMAL and NO_SELECT show the
 * disable sprite at half opacity over the still-visible content, and CLOSE shows it fully opaque
 * and hides the other children. Subclasses set dgfsBtnState before disabling so the right look is
 * applied.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;

public abstract class DGFloorSelectButtonBaseSprite extends CCButtonSprite {

	protected int dgfsBtnState = DGFS_BTN_STATE_NORMAL;
	protected static final int DGFS_BTN_STATE_NORMAL = 0;
	protected static final int DGFS_BTN_STATE_NO_SELECT = 1; 
	protected static final int DGFS_BTN_STATE_CLOSE = 2;
	
	// Constructor
	public DGFloorSelectButtonBaseSprite(boolean isParentScene) {
		super(isParentScene);
	}

	public DGFloorSelectButtonBaseSprite(CCTexture2D texture, boolean isParentScene) {
		super(texture, isParentScene);
	}

	public DGFloorSelectButtonBaseSprite(CCTexture2D texture, String _notouchFileName, boolean isParentScene) {
		super(texture, _notouchFileName, isParentScene);
	}

    public void disabelSpriteParamSet() {
        // Does nothing when there is no disable sprite or it is hidden; a state value outside the
        // three constants also changes nothing.
        if(disableSprite != null && disableSprite.getVisible() == true) {
            switch (dgfsBtnState) {
            case DGFS_BTN_STATE_NORMAL:
                // An opacity of 127 out of 255 lets the button's content show through.
                disableSprite.setOpacity(127);
                setNoBtnVisible(true);
                break;
            case DGFS_BTN_STATE_NO_SELECT:
                disableSprite.setOpacity(127);
                setNoBtnVisible(true);
                break;
            case DGFS_BTN_STATE_CLOSE:
                disableSprite.setOpacity(255);
                setNoBtnVisible(false);
                break;
            }
        }
    }
	
	@Override
	public void setBtnDisable() {
		// Runs after the parent's disable logic so the visibility check above sees the state that
		// call leaves.
		super.setBtnDisable();
		disabelSpriteParamSet();
	}
	
    public void setNoBtnVisible(boolean _isVisible) {
        for(int idx = 0; idx < getChildren().size(); idx++) {
            CCNode node = getChildren().get(idx);
            // Every child except the touch and disable sprites is toggled, so those two keep their
            // own visibility.
            if((touchSprite == null || touchSprite.equals(node) == false) && (disableSprite == null || disableSprite.equals(node) == false)) {
                node.setVisible(_isVisible);
            }            
        } 
    }
	
	public boolean isClose() {
		return (dgfsBtnState == DGFS_BTN_STATE_CLOSE);
	}
}
