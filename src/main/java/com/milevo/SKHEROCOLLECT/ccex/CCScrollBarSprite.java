/*
 * A scroll bar that shows where a larger scrolled sprite sits within a view window.
 * setScrollSpriteParam takes the view and scroll limits on one axis and derives the bar area and
 * the full bar length, hiding the bar when there is nothing to scroll. setScrollSpritePos then
 * sizes and places the inner CCScrollBarImageSprite, which builds the bar from a head, a centre
 * and a bottom slice of one texture. The bar turns fully opaque during scroll moves and fades out
 * on the next update without a move. isVerticalScroll is set true at init and nothing here changes
 * it.
 */
package com.milevo.SKHEROCOLLECT.ccex;

import com.milevo.SKHEROCOLLECT.common.TextureManager;

import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCScrollBarSprite extends CCSpriteEx {
	private CCScrollBarImageSprite  barImageSprite = null;
	
	private boolean isVerticalScroll= true;
	private float   barAreaLen		= 0;
	private float   barLenMax		= 0;	
	
	private float   spriteLen		= 0;
	private float   spriteMoveAreaLen= 0;
	
	private float   viewMax			= 0;
	private float   viewMin			= 0;
	private float   scrollSpriteMax	= 0;
	private float   scrollSpriteMin	= 0;
	
    public CCScrollBarSprite(boolean isParentScene) {
		super(isParentScene);
    }

	public static CCScrollBarSprite nodeWithBarFile(String _barFile, boolean isParentScene) {
		// The default slices come from an 8-pixel-wide image: a 4-pixel head at y 0, an 8-pixel
		// centre at y 4 and a 4-pixel bottom at y 12.
		return nodeWithBarFile(_barFile, CGRect.make(0, 0, 8, 4), CGRect.make(0, 4, 8, 8), CGRect.make(0, 12, 8, 4), isParentScene); 
	}		
	
	public static CCScrollBarSprite nodeWithBarFile(String _barFile, CGRect _headRect, CGRect _centerRect, CGRect _btmRect, boolean isParentScene) {
		CCScrollBarSprite obj = new CCScrollBarSprite(isParentScene);
		obj.initWithBarFile(_barFile, _headRect, _centerRect, _btmRect);
        return (obj);
	}
	
	private void initWithBarFile(String _barFile, CGRect _headRect, CGRect _centerRect, CGRect _btmRect) {
		barImageSprite = CCScrollBarImageSprite.nodeWithBarFile(_barFile, _headRect, _centerRect, _btmRect, false);
		barImageSprite.setPosition(0,0, true);
		addChild(barImageSprite);
		
		isVerticalScroll= true;
	}
	
	public void setScrollSpriteParam(CGPoint _viewMaxPos, CGPoint _viewMinPos, CGPoint _spriteMaxPos, CGPoint _spriteMinPos, CGSize _scrollSpriteSize, CGPoint _spritePos, CGPoint _spriteAnc) {	
		if (isVerticalScroll) {
			spriteLen = _scrollSpriteSize.height;
			viewMax   = _viewMaxPos.y;  
			viewMin   = _viewMinPos.y;
			scrollSpriteMax = _spriteMaxPos.y;
			scrollSpriteMin = _spriteMinPos.y;
		} else {
			spriteLen = _scrollSpriteSize.width;
			viewMax   = _viewMaxPos.x;  
			viewMin   = _viewMinPos.x;			
			scrollSpriteMax = _spriteMaxPos.x;
			scrollSpriteMin = _spriteMinPos.x;
		}
		
		// Bar length follows the visible fraction: a 400 view over 1000 of content gives 400 * 0.4
		// = 160, while 4000 of content gives 40, which is raised to the floor of 100.
		barAreaLen = viewMax - viewMin;
		final float tempMax = 100;
		if (spriteLen > 0) {
			barLenMax  = Math.max(barAreaLen * (barAreaLen / spriteLen), tempMax); 
		} else {
			barLenMax = tempMax;
		}
		
		spriteMoveAreaLen = scrollSpriteMax - scrollSpriteMin;
			
		// The bar hides when there is no content length, no movement range, or the view is longer
		// than the content.
		if ((spriteLen <= 0) || (spriteMoveAreaLen <= 0) || barAreaLen > spriteLen) {
			barImageSprite.setVisible(false);
		} else {
			barImageSprite.setVisible(true);
		}
		
		// This first update passes no scroll move, so a bar that was showing starts to fade.
		setScrollSpritePos(_spritePos, _spriteAnc, false);
	}
	
	public void setScrollSpritePos(CGPoint _pos, CGPoint _anc, boolean _isScrollMove) {
		// While the bar is hidden, the length and position it had are kept.
		if (barImageSprite.getVisible()) {
			float checkPos = _pos.y;
			float checkAnc = _anc.y;
			if (!isVerticalScroll) {
				checkPos = _pos.x;
				checkAnc = _anc.x;
			}
			
			// These are the content's edges from its anchor: position 500, anchor 0.5 and length
			// 1000 give edges at 1000 and 0.
			float checkPosMax = checkPos + spriteLen*(1-checkAnc);
			float checkPosMin = checkPos - spriteLen*checkAnc;
			float barLen = barLenMax;
			
			// If the content edge has pulled inside the view, the bar shrinks to the part still
			// covered: with view 0..400 and barLenMax 160, a lower edge at 100 gives
			// calcBarLen(300) = 160 * 300 / 400 = 120.
			if (viewMin < checkPosMin) {
				barLen = Math.min(calcBarLen(viewMax - checkPosMin), barLenMax);
			} else if (checkPosMax < viewMax) {
				barLen = Math.min(calcBarLen(checkPosMax - viewMin), barLenMax);
			}
			
			barImageSprite.setBarLen(barLen);
			
			// barBtm is the bar's lower edge, measured from the centre of an area centred on this
			// node.
			float barBtm = -1*barAreaLen/2;
			float realBALen = barAreaLen;
				
			if (!isVerticalScroll) {
				// The travel range is the area minus the bar's own size, so the bar's far end
				// stops at the top of the area.
				realBALen = barAreaLen - barImageSprite.getWidth(); 
			} else {
				realBALen = barAreaLen - barImageSprite.getHeight(); 
			}
			// This is the scrolled distance, capped at the move range; a value of zero or less
			// leaves the bar at the bottom of the area.
			float checkLen = Math.min(viewMin - checkPosMin, spriteMoveAreaLen);
			
			if (checkLen > 0 && spriteMoveAreaLen > 0) {
				// With a travel range of 240, checkLen 300 and a move range of 600, barBtm = -200
				// + 240 * 300 / 600 = -80.
				barBtm = barBtm + (realBALen * checkLen)/(spriteMoveAreaLen);
			}			
			
			if (!isVerticalScroll) {
				barImageSprite.setPosition(barImageSprite.getWidth()/2+barBtm, barImageSprite.getPosition().y, true);
			} else {
				// Half the bar height is added because barBtm is the lower edge while the position
				// is the bar's centre.
				barImageSprite.setPosition(barImageSprite.getPosition().x, barImageSprite.getHeight()/2+barBtm, true);
			}
			
			if (_isScrollMove && !barImageSprite.isShowBar) {
				barImageSprite.showBar();
			} else if (!_isScrollMove && barImageSprite.isShowBar) {
				barImageSprite.hiddenBar();
			}
		}
	}
	
	/**
	 * This scales barLenMax by the share of the bar area given, and returns 0 when barAreaLen is
	 * not positive.
	 */
	private float calcBarLen(float _arealen) {
		float retLen = 0;
		if (barAreaLen > 0) {
			retLen = barLenMax * (_arealen/barAreaLen);
		}
		return retLen; 
	}		
	
	public static class CCScrollBarImageSprite extends CCSpriteEx {
		private CCSpriteEx headSprite	= null;
		private CCSpriteEx centerSprite = null;
		private CCSpriteEx btmSprite	= null;		
		
		private boolean isShowBar = false;
		
	    public CCScrollBarImageSprite(boolean isParentScene) {
			super(isParentScene);
	    }
		
		public static CCScrollBarImageSprite nodeWithBarFile(String _barFile, CGRect _headRect, CGRect _centerRect, CGRect _btmRect, boolean isParentScene) {
			CCScrollBarImageSprite obj = new CCScrollBarImageSprite(isParentScene);
			obj.initWithBarFile(_barFile, _headRect, _centerRect, _btmRect);
	        return (obj);
		}
		
		private void initWithBarFile(String _barFile, CGRect _headRect, CGRect _centerRect, CGRect _btmRect) {
			CCTexture2D texture = TextureManager.getInstance().createTexture(_barFile);
			
			if (texture != null) {
				headSprite 	 = CCSpriteEx.sprite(texture, _headRect, false);
				centerSprite = CCSpriteEx.sprite(texture, _centerRect, false);
				btmSprite 	 = CCSpriteEx.sprite(texture, _btmRect, false);
				
				addChild(headSprite);
				addChild(centerSprite);
				addChild(btmSprite);
				
				// The bar starts 8 long, and setBarLen raises that to at least the combined height
				// of the head and bottom slices.
				setBarLen(8);
				
				isShowBar = false;
				// The bar starts fully transparent, and only showBar makes it opaque.
				setOpacity(0);
			}
		}
		
		private void setBarLen(float _len) {
			if (!(headSprite == null || centerSprite == null || btmSprite == null)) {
				float tarLen    = _len;
				float totalLen= headSprite.getHeight() + btmSprite.getHeight();
				// The length is clamped so the centre length computed next is never negative.
				if (tarLen < totalLen) {
					tarLen = totalLen;
				}
				
				float centerLen = tarLen - (headSprite.getHeight() + btmSprite.getHeight());
				
				// The centre slice is resized through changeScale to its own width and centerLen,
				// and getViewHeight then places the head above it and the bottom below it.
				centerSprite.changeScale(centerSprite.getWidth(), centerLen);
				
				centerSprite.setPosition(0, 0, true);	
				headSprite.setPosition(0,  centerSprite.getViewHeight()/2+headSprite.getHeight()/2, true);
				btmSprite.setPosition(0, -1*(centerSprite.getViewHeight()/2)-btmSprite.getHeight()/2, true);
				
				setSize(centerSprite.getWidth(), tarLen);
			}	
		}		
		
		public void showBar() {
			if (!isShowBar) {
				isShowBar = true;
				
				// Stopping actions cancels a fade still running, so it cannot pull the opacity
				// back toward 0 after the bar is shown.
				stopAllActions();

				setOpacity(255);
			}
		}
		
		public void hiddenBar() {
			if (isShowBar) {
				isShowBar = false;
				
				stopAllActions();
				
				// The bar fades to full transparency over 0.15 seconds; showBar cancels the fade
				// if a move comes in first.
				CCFadeTo fadeTo = CCFadeTo.action(0.15f, 0);
				runAction(fadeTo);
			}
		}		
	}
}
