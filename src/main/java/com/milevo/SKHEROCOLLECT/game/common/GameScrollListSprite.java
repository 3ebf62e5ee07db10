/*
 * Lays out a vertical column of sprites inside a scrollable, optionally clipped area and turns
 * touches on them into taps. resetListSprite stacks the sprites top to bottom with fixed spacing,
 * sizes the content to at least the visible area, and rebuilds the scroll range. Touch handling
 * runs in one of two modes. In button mode each touch phase is forwarded to the CCButtonSprite
 * entries. In the other mode the nearest sprite is picked at touch start and confirmed at touch
 * end. touchEnded returns the tapped sprite, or null, so callers must feed it the matching
 * touchBegan, touchMoved and touchEnded calls.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCScrollBarSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCScrollSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

public class GameScrollListSprite extends CCScrollSprite {

	/**
	 * Builds the sprite and runs initWithParam at once; the super constructor only receives the
	 * scene flag, so the list is unusable until initWithParam has run.
	 */
	public static GameScrollListSprite nodeWithParam(ArrayList<? extends CCSpriteEx> _spriteList, boolean _isListButton, CGPoint _centerPoint, float _scrollAreaW, float _scrollAreaH, float _diffSpaceY, boolean isParentScene)
	{
		GameScrollListSprite obj = new GameScrollListSprite(isParentScene);
		obj.initWithParam(_spriteList, _isListButton, _centerPoint, _scrollAreaW, _scrollAreaH, _diffSpaceY);
		return obj;
	}

	public GameScrollListSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	//===============================================
	// VARIABLE
	//===============================================
	private ArrayList<CCSpriteEx> spriteList;

	private boolean isListButton;
	private boolean isTouchClassCheck;
	private float diffSpaceY;
	private CGPoint centerPoint;
	private float scrollAreaW;
	private float scrollAreaH;
	
	// 터치 노드 
	private CCSpriteEx touchSprite;
	private CGPoint touchPos;
	
	//===============================================
	// INITIALIZE
	//===============================================	
	public void initWithParam(ArrayList<? extends CCSpriteEx> _spriteList, boolean _isListButton, CGPoint _centerPoint, float _scrollAreaW, float _scrollAreaH, float _diffSpaceY)
	{
		isListButton = _isListButton;
		
		centerPoint = _centerPoint;
		scrollAreaW = _scrollAreaW;
		scrollAreaH = _scrollAreaH;
		diffSpaceY = _diffSpaceY;
		
		spriteList = new ArrayList<CCSpriteEx>();
		
		// The position is set before the list is built and set again inside resetListSprite, after
		// the content size has changed.
		setPosition(centerPoint, true);
		
		// 터치 스프라이트 초기화 
		touchSprite = null;
		touchPos = CGPoint.zero();
		isTouchClassCheck = false;
		
		// 새로운 리스트 세팅 
		resetListSprite(_spriteList);
		
		// Collide용 터치 시작 
		if( !isListButton )
			useTouchCnt();
	}
	
	
	public void useCliping()
	{
		useCliping(scrollAreaW, scrollAreaH);
	}
	public void useCliping(float _width, float _height)
	{
		CGPoint apos;
		if( isParentScene() )
			apos = getI2APos(centerPoint.x, centerPoint.y);
		else
			apos = getParent().convertToWorldSpace(centerPoint.x, centerPoint.y);
		
		// The visible rectangle is enlarged by 1.5 and, outside a parent scene, by
		// ConvertPosition.scale. For example, scrollAreaW 300 with scale 2 gives a clip width of
		// 900, and MarqueeSprite divides by the same factors to recover the width.
		setCliping(apos.x, apos.y, _width*(isParentScene() ? 1f : ConvertPosition.scale)*1.5f, _height*(!isParentScene() ? ConvertPosition.scale:1f)*1.5f);
		
	}
	public void useCliping(float x, float y, float _width, float _height)
	{
		CGPoint apos;
		if( isParentScene() )
			apos = getI2APos(x, y);
		else
			apos = getParent().convertToWorldSpace(x, y);
		
		setCliping(apos.x, apos.y, _width*(isParentScene() ? 1f : ConvertPosition.scale)*1.5f, _height*(!isParentScene() ? ConvertPosition.scale:1f)*1.5f);
		
	}
	// 스크롤 바 추가 
	public void addScrollBar()
	{
		if( getParent() != null )
		{
			// Acts as a toggle: an existing bar is removed and nulled, and a new one is created
			// only when none exists. Nothing happens if this sprite has no parent yet.
			if( scrollBarSprite != null )
			{
				if( scrollBarSprite.getParent() != null )
					scrollBarSprite.removeFromParentAndCleanup(true);
	
				scrollBarSprite = null;
			}
			else
			{
				CCScrollBarSprite sbarSprite = CCScrollBarSprite.nodeWithBarFile("ips_bt_op_ui_08.png", isParentScene());
				// The bar sits 6 units inside the right edge of the scroll area, vertically
				// centred on the list, as a sibling of the list rather than a child.
				sbarSprite.setPosition(centerPoint.x+(scrollAreaW/2.f)-6.f, centerPoint.y, true);
				getParent().addChild(sbarSprite, getZOrder());
				sbarSprite.setVisible(getVisible());
				
				// 세팅 
				setScrollBarSprite(sbarSprite);
			}
		}
	}
	
	public void removeList()
	{
		for(CCSpriteEx sprite : spriteList)
			removeChild(sprite, true);
		
		// Only this list's own references are dropped; the caller's list passed to resetListSprite
		// is left untouched.
		spriteList.clear();
	}
	
	public void resetListSprite(ArrayList<? extends CCSpriteEx> _spriteList)
	{
		removeList();
		
		// 스크롤 영역 세팅 
		setVerticalScrollEnable(false);
		
		// 새로운 리스트 세팅 
		int listNum = _spriteList.size();
		
		float seth = 0f;
		float setw = 0f;
		float sety = 0f;
		float dify = 0f;
		if( listNum > 0 )
		{
			CCSpriteEx sprite = _spriteList.get(0);
			
			setw = sprite.getWidth();
			// Content height is n sprite heights plus n-1 gaps, raised to scrollAreaH if smaller.
			// For example, 3 sprites of height 50 with gap 10 give 170, which becomes 200 for a
			// 200 area. Then sety = 100-25 = 75 and dify = 60, placing the sprites at y 75, 15 and
			// -45. Only the first sprite's size is measured, so every entry is assumed to match
			// it.
			seth = (sprite.getHeight() * listNum)+(diffSpaceY*(listNum-1));
			if( seth < scrollAreaH )
				seth = scrollAreaH;
			
			sety = (seth/2.f)-(sprite.getHeight()/2.f);
			dify = sprite.getHeight()+diffSpaceY;
		}
		
		for( int i = 0; i < listNum; i++ )
		{
			CCSpriteEx sprite = _spriteList.get(i);
			
			addChild(sprite);
			
			sprite.setPosition(0, sety-((dify)*i), true);
			
			spriteList.add(sprite);
		}
		
		// 새로운 사이즈 세팅 
		setSize(setw, seth);
		
		// 없어졌던 스크롤 세팅 
		setVerticalScrollEnable(true);
		
		// 위치 다시 세팅 
		setPosition(centerPoint, true);
		
		// 스크롤 영역 재세팅 
		setScrollAreaFromWH(scrollAreaW, scrollAreaH);
		
		// isVerticalScroll is read after setScrollAreaFromWH, so the content only snaps to its top
		// once the new size has been applied and a scroll is possible.
		if( listNum > 0 && isVerticalScroll )
			setSelfPositionUp();
	}
	
	public boolean checkSelfHitRect( CGPoint _parentPoint )
	{
		// With clipping on, only the clipped window counts as a hit, so sprites scrolled out of
		// view cannot be touched.
		return isClipingOn ? isHitClipingRect( _parentPoint ) : isHitRect( _parentPoint );
	}
	
	//===============================================
	// TOUCH
	//===============================================	
	public void touchBegan(CGPoint _parentPoint)
	{
		// 스크롤 
		scrollTouchBegan(_parentPoint);
		
		if( !getVisible() )
			return;
		
		// A touch that lands while the list is still coasting only stops or steers the scroll and
		// never starts a tap.
		if( !checkScrollNearStop() )
			return;
		
		if( !checkSelfHitRect( _parentPoint ) )
			return;
		
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		
		if( isListButton )
		{
			for( CCSpriteEx sprite : spriteList )
			{
				// The flag is set the first time a CCButtonSprite is met and is never cleared, so
				// later touches skip this check and cast every entry.
				if( !isTouchClassCheck && sprite instanceof CCButtonSprite )
					isTouchClassCheck = true;
				
				if( isTouchClassCheck && ((CCButtonSprite)sprite).touchBegan(myPoint) )
					break;
			}
		}
		else
		{
			touchSprite = CCSpriteEx.checkTouchNearSprite(myPoint, spriteList);
			if( touchSprite != null )
				startTouch();
		}
		
		// The start point is recorded only for touches that passed every check; touchEnded
		// compares against it to tell taps from drags.
		touchPos = _parentPoint;
	}
	
	public void touchMoved(CGPoint _parentPoint)
	{
		// 스크롤 
		scrollTouchMove(_parentPoint);
		
		if( isListButton )
		{
			CGPoint myPoint = convertToMyLocation(_parentPoint);
			if( isTouchClassCheck )
			{
				for( CCSpriteEx sprite : spriteList )
					((CCButtonSprite)sprite).touchMoved(myPoint);
			}
		}
	}
	
	public CCSpriteEx touchEnded(CGPoint _parentPoint)
	{
		CCSpriteEx retTouchSprite = null;
		
		// 스크롤 
		scrollTouchEnd( _parentPoint );
		
		if( isListButton )
		{
			if( isTouchClassCheck )
			{
				CGPoint myPoint = convertToMyLocation(_parentPoint);
				for( CCSpriteEx sprite : spriteList )
				{
					// A release counts as a tap only if the finger moved less than 20 units from
					// where touchBegan recorded it.
					if( ((CCButtonSprite)sprite).touchEnded(myPoint) && CGPoint.ccpDistance(touchPos, _parentPoint) < 20 )
					{
						retTouchSprite = sprite;
						break;
					}
				}
			}
		}
		else
		{
			// checkPushUp gates the tap check; the release must also hit the same sprite that
			// touchBegan picked.
			if( checkPushUp() && touchSprite != null)
			{
				CGPoint myPoint = convertToMyLocation(_parentPoint);
				CCSpriteEx touchEndSprite = CCSpriteEx.checkTouchNearSprite(myPoint, spriteList);
				
				if( touchSprite != null && touchEndSprite != null )
				{
					if( touchSprite.equals(touchEndSprite) )
						if( CGPoint.ccpDistance(touchPos, _parentPoint) < 20 )
							retTouchSprite = touchEndSprite;
				}
			}
			
			// Cleared and endTouch called whether or not a tap was found, so every startTouch from
			// touchBegan is balanced here.
			touchSprite = null;
			endTouch();
		}
		
		return retTouchSprite;
	}
	
	@Override
	public void updateScrollSpriteVisible()
	{
		if( getVisible() )
			updateScrollSpriteVisibleProcess(spriteList);
	}
	
	//===============================================
	// GETTER & SETTER
	//===============================================
	public int getSpriteIdx(CCSpriteEx _sprite)
	{
		// Matches with equals and returns the position in the list, or -1 if the sprite is not in
		// it.
		int i=0;
		for( CCSpriteEx sprite : spriteList )
		{
			if( sprite.equals(_sprite) )
				return i;
			
			i++;
		}
		
		return -1;
	}
	
	public CCSpriteEx getSpriteFromIdx(int _idx)
	{
		// Out-of-range or negative indexes return null instead of throwing, which
		// setSpriteBottomFromIdx and setSpriteTopFromIdx rely on.
		if( _idx >= 0 && spriteList.size() > _idx )
		{
			return spriteList.get(_idx);
		}
		
		return null;
	}
	
	public int getListCnt(){
		return spriteList.size();
	}
	
	@Override
	public void setVisible(boolean visible){
		// The scroll bar is a sibling rather than a child, so its visibility has to follow this
		// sprite by hand.
		super.setVisible(visible);
		
		if( scrollBarSprite != null )
			scrollBarSprite.setVisible(visible);
	}
	
	
	public void setSpriteBottomFromIdx(int _idx)
	{
		CCSpriteEx sprite = getSpriteFromIdx(_idx);
		if( sprite != null )
		{
			// Bottom edge is y minus viewHeight times anchor y. For example, y 75, view height 50
			// and anchor 0.5 give 50.
			CGPoint pos = CGPoint.ccp(sprite.getOriginalPosition().x, sprite.getOriginalPosition().y-(sprite.getViewHeight()*sprite.getAnchorPoint().y));
			setPositionBottomFromChildPos(pos);
		}
	}
	
	public void setSpriteTopFromIdx(int _idx)
	{
		CCSpriteEx sprite = getSpriteFromIdx(_idx);
		if( sprite != null )
		{
			// Top edge is y plus viewHeight times anchor y. For example, y 75, view height 50 and
			// anchor 0.5 give 100.
			CGPoint pos = CGPoint.ccp(sprite.getOriginalPosition().x, sprite.getOriginalPosition().y+(sprite.getViewHeight()*sprite.getAnchorPoint().y));
			setPositionUpFromChildPos(pos);
		}
	}
	
	public ArrayList<CCSpriteEx> getSpriteList() {
		// Returns the live internal list, so changes made through it bypass resetListSprite's
		// layout.
		return spriteList;
	}
	
}
