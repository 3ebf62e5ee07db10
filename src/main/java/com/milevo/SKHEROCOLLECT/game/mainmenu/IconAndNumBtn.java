/*
 * A menu button that can show a count badge and run two repeating attention animations, a shake
 * around its position and an opacity pulse. The item factories load each state image cropped by
 * addPoint on every side. updateCnt creates the badge the first time it is called, sets it, and
 * hides it when the count is zero or less. Opacity and color changes are passed on to the badge.
 * Both stop methods call stopAllActions, so stopping either one ends both loops and resets both
 * flags; basePos records where a shake began, so stopping puts the button back there.
 */
package com.milevo.SKHEROCOLLECT.game.mainmenu;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class IconAndNumBtn extends CCMenuItemImageEx {

    private int cnt;
	/**
	 * Stays null until the first updateCnt, so the overrides below check it before use.
	 */
	private NumSprite numSprite = null;
	private boolean isRunFadeAction;
	private boolean isVibeAction;
	/**
	 * The position saved when a shake starts, used to put the button back when it stops.
	 */
	private CGPoint basePos;

    /**
     * Creates a new menu item from a CCSprite
     *      
     * @param normal background image
     * @param selected background image when item is selected
     * @param disabled background image when item is disabled
     * @param t A optional observer
     * @param sel A optional observer method
     * @param isParentScene whether the item belongs to the parent scene
     */
    protected IconAndNumBtn(CCSprite normal, CCSprite selected, CCSprite disabled, CCNode t, String sel, boolean isParentScene) {
        super(normal, selected, disabled, t, sel, isParentScene);
        this.setCnt(0);
        this.isRunFadeAction = false;
        this.isVibeAction = false;
        this.basePos = CGPoint.ccp(0, 0);
    }

    public static IconAndNumBtn item(String value,String value2,
			org.cocos2d.types.CGPoint addPoint, boolean isParentScene) {
		// Builds the button with no disabled image and no target or selector.
		return item(value, value2, null, null, null, addPoint, isParentScene);
	}
	
	public static IconAndNumBtn item(String value,String value2, CCNode t, String s,
			org.cocos2d.types.CGPoint addPoint, boolean isParentScene) {
		return item(value, value2, null, t, s, addPoint, isParentScene);
	}
	
	public static IconAndNumBtn item(String value,String value2,String value3,
			org.cocos2d.types.CGPoint addPoint, boolean isParentScene) {
		return item(value, value2, value3, null, null, addPoint, isParentScene);
	}
	
    public static IconAndNumBtn item(String normalI, String selectedI, String disabledI, CCNode t, String sel, CGPoint addPoint, boolean isParentScene)
    {
        CCSpriteEx normalSp = null;
        CCSpriteEx selectedSp = null;
        CCSpriteEx disabledSp = null;
        
        CCTexture2D texture;
        CGRect rect;

        // addPoint만큼 텍스처 가장자리를 잘라낸 영역으로 스프라이트 생성
        if (normalI != null) {
        	texture = TextureManager.getInstance().createTexture(normalI);
        	// Example: a 100x60 texture with addPoint (4,2) gives a rect from (4,2) with size
        	// 92x56. A null image name leaves that state's sprite null.
        	rect = CGRect.make(addPoint.x, addPoint.y, texture.getContentSize().width - addPoint.x * 2, texture.getContentSize().height - addPoint.y * 2);
        	normalSp = CCSpriteEx.sprite(texture, rect, false);
        }
        if(selectedI != null){
        	texture = TextureManager.getInstance().createTexture(selectedI);
        	rect = CGRect.make(addPoint.x, addPoint.y, texture.getContentSize().width - addPoint.x * 2, texture.getContentSize().height - addPoint.y * 2);
        	selectedSp = CCSpriteEx.sprite(texture, rect, false);
        }
        if(disabledI != null){
        	texture = TextureManager.getInstance().createTexture(disabledI);
        	rect = CGRect.make(addPoint.x, addPoint.y, texture.getContentSize().width - addPoint.x * 2, texture.getContentSize().height - addPoint.y * 2);
        	disabledSp = CCSpriteEx.sprite(texture, rect, false);
        }
        IconAndNumBtn sprite = new IconAndNumBtn(normalSp, selectedSp, disabledSp, t, sel, isParentScene);
        return sprite;
    }

    private void addNumSprite(int _cnt)
    {
        // The badge is created only once; later calls reuse it.
        if (this.numSprite == null)
        {
            this.numSprite =  NumSprite.nodeWithNumType(5, false);

            this.numSprite.setNum(_cnt);
            
            // The badge sits at x 30, with its y lifted by half its own height above 9.
            this.numSprite.setPosition(30.0f, 9 + this.numSprite.getHeight() / 2, true);
            
            addChild(this.numSprite);
        }
    }
    
    public void updateCnt(int _cnt) {
        // addNumSprite runs first, so numSprite exists for the next two lines even on the very
        // first call.
        addNumSprite(_cnt);
        this.numSprite.setNum(_cnt);
        setCnt(_cnt);
        // Runs after setCnt, because the visibility check reads the stored count.
        checkVisibleChange();
    }

    private void checkVisibleChange() {
        if (this.getCnt() <= 0) {
            this.numSprite.setVisible(false);
        } else {
            this.numSprite.setVisible(true);
        }
    }

    @Override
    public void setOpacity(int opacity) {
        super.setOpacity(opacity);
        // Before the first updateCnt there is no badge, and only the button itself changes.
        if (this.numSprite != null) {
            this.numSprite.setOpacity(opacity);
        }
    }

    @Override
    public void setColor(ccColor3B color) {
        super.setColor(color);
        if (this.numSprite != null) {
            this.numSprite.setColor(color);
        }
    }
    
    public void runVibeActionWithCntCheck() {
        // Only a positive count starts the shake; zero or below leaves the button still.
        if (this.cnt > 0) {
            runVibeAction();
        }
    }

    public void runVibeAction() {
        // The flag stops a second shake loop from stacking on one that is already running.
        if (!this.isVibeAction) {
            this.isVibeAction = true;

            // The position is saved before shaking so it can be restored exactly.
            this.basePos = this.getPosition();

            CCDelayTime waitTo1 = CCDelayTime.action(0.5f);
            // Each loop waits 0.5 s, makes four 3-unit diagonal jumps of 0.05 s each, returns to
            // base and waits 1 s, which is 1.75 s per cycle.
            CCMoveTo moveTo1 = CCMoveTo.action(0.05f, CGPoint.ccp(this.basePos.x - 3.0f, this.basePos.y - 3.0f));
            CCMoveTo moveTo2 = CCMoveTo.action(0.05f, CGPoint.ccp(this.basePos.x + 3.0f, this.basePos.y + 3.0f));
            CCMoveTo moveTo3 = CCMoveTo.action(0.05f, CGPoint.ccp(this.basePos.x + 3.0f, this.basePos.y - 3.0f));
            CCMoveTo moveTo4 = CCMoveTo.action(0.05f, CGPoint.ccp(this.basePos.x - 3.0f, this.basePos.y + 3.0f));
            CCMoveTo moveTo5 = CCMoveTo.action(0.05f, CGPoint.ccp(this.basePos.x, this.basePos.y));
            CCDelayTime waitTo2 = CCDelayTime.action(1.0f);
            
            CCSequence seqTo = CCSequence.actions(waitTo1, moveTo1, moveTo2, moveTo3, moveTo4, moveTo5, waitTo2);
            
            CCRepeatForever rep = CCRepeatForever.action(seqTo);
            this.runAction(rep);
        }
    }

    public void stopVibeAction() {
        if (this.isVibeAction) {
            this.isVibeAction = false;

            // This also ends a running fade loop, so the fade flag is cleared to let runFadeAction
            // start again.
            this.stopAllActions();
            this.isRunFadeAction = false;
            this.setPosition(this.basePos);
        }
    }

    public void runFadeAction() {
        // The flag stops a second fade loop from stacking on a running one.
        if (!this.isRunFadeAction) {
            this.isRunFadeAction = true;

            // Each loop fades to 143 of 255 over 1 s, holds 0.25 s, returns to full over 1 s and
            // holds 0.5 s, which is 2.75 s per cycle.
            CCFadeTo fadeTo = CCFadeTo.action(1.0f, 143 );
            CCDelayTime waitTo = CCDelayTime.action(0.25f);
            CCFadeTo fadeTo2 = CCFadeTo.action(1.0f, 255);
            CCDelayTime waitTo2 = CCDelayTime.action(0.5f);                                  
            CCSequence seqTo = CCSequence.actions(fadeTo, waitTo, fadeTo2, waitTo2);

            CCRepeatForever rep = CCRepeatForever.action(seqTo);
            this.runAction(rep);
        }
    }

    public void stopFadeAction() {
        if (this.isRunFadeAction) {
            this.isRunFadeAction = false;

            // This also ends a running shake, and the button is moved back to basePos.
            this.stopAllActions();
            if (this.isVibeAction) {
                this.isVibeAction = false;
                this.setPosition(this.basePos);
            }
        }
    }

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
}
