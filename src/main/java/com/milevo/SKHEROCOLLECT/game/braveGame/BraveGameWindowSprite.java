/*
 * Builds a 296-wide nine-slice popup frame from 8 by 8 tiles of one texture, stretching the edge
 * and centre tiles to fill the requested height. Right and bottom pieces reuse the left and top
 * tiles, mirrored by negative scale. Either the top row or the bottom row can be replaced by a
 * separate decorative strip. In that case the two corners of that row stay null and are never
 * added, and the side and centre strips fill the space between whichever top and bottom pieces are
 * in use.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;

import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class BraveGameWindowSprite extends CCSpriteEx
{
	private CCSpriteEx luSprite;
	private CCSpriteEx uSprite;
	private CCSpriteEx ruSprite;
	
	private CCSpriteEx lSprite;
	private CCSpriteEx centerSprite;
	private CCSpriteEx rSprite;
	
	private CCSpriteEx lbSprite;
	private CCSpriteEx bSprite;
	private CCSpriteEx rbSprite;
	
    private BraveGameWindowSprite(boolean isParentScene) {
		super(isParentScene);
	}

	public static BraveGameWindowSprite nodeWithSizeParam(float _height, boolean _isTopExFrame, boolean _isBtmExFrame ,boolean isParentScene)
	{
		BraveGameWindowSprite braveGameWindowSprite = new BraveGameWindowSprite(isParentScene);
		braveGameWindowSprite.initWithSizeParam(_height, _isTopExFrame, _isBtmExFrame);
		return braveGameWindowSprite;
	}

	public void initWithSizeParam(float _height, boolean _isTopExFrame, boolean _isBtmExFrame)
	{
		float realWidth = 296.0f;
		float realHeight = _height;
		
		// 높이를 짝수로 맞춘다.
		if(((int)realHeight) % 2 != 0)
		{
			realHeight = ((int)realHeight) + 1;
		}
		
		String fileName = "ips_pop_frame3.png";
        float divs = 8.0f;
        CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("image/" + fileName);
        // Nearest-pixel filtering keeps the stretched tiles sharp at their edges.
        texture.setAliasTexParameters();
        // Texture regions: the corner is at the origin, the top edge tile is to its right, the
        // side edge tile is below it, and the centre tile is diagonal to it.
        CGRect corRect = CGRect.make(0, 0, divs, divs);
        CGRect ublienRect = CGRect.make(divs, 0, divs, divs);
        CGRect lrlienRect = CGRect.make(0, divs, divs, divs);
        CGRect centerRect = CGRect.make(divs, divs, divs, divs);
        
        if(!_isTopExFrame)
        {
        	luSprite = CCSpriteEx.sprite(texture, corRect, false);
        	uSprite = CCSpriteEx.sprite(texture, ublienRect, false);
        	ruSprite = CCSpriteEx.sprite(texture, corRect, false);
        	ruSprite.setScaleX(-1.0f);
        }
        else
        {
        	luSprite = null;
        	uSprite = CCSpriteEx.sprite("ips_pop_frame3_1.png", false);
        	uSprite.setScaleY(-1.0f);
        	ruSprite = null;
        }
        
        lSprite = CCSpriteEx.sprite(texture, lrlienRect, false);
        centerSprite = CCSpriteEx.sprite(texture, centerRect, false);
        rSprite = CCSpriteEx.sprite(texture, lrlienRect, false);
        rSprite.setScaleX(-1.0f);
        
        if(!_isBtmExFrame)
        {
        	lbSprite = CCSpriteEx.sprite(texture, corRect, false);
        	lbSprite.setScaleY(-1.0f);
        	bSprite = CCSpriteEx.sprite(texture, ublienRect, false);
        	bSprite.setScaleY(-1.0f);
        	rbSprite = CCSpriteEx.sprite(texture, corRect, false);
        	rbSprite.setScaleX(-1.0f);
        	rbSprite.setScaleY(-1.0f);
        }
        else
        {
        	lbSprite = null;
        	bSprite = CCSpriteEx.sprite("ips_pop_frame3_1.png", false);
        	rbSprite = null;
        }
        
        float exPartsH = 7;
        
        float hw = realWidth / 2.0f;
        float hh = realHeight / 2.0f;
        // Half the tile size, read before the centre tile is stretched further down.
        float partsHW = centerSprite.getWidth() / 2.0f;
        float partsHH = centerSprite.getHeight() / 2.0f;
        
        // For a height of 100 and 8-unit tiles, hw is 148, hh is 50, and partsHW and partsHH are
        // 4, so luPos is (-144, 46) and rbPos is (144, -46).
        CGPoint luPos = CGPoint.ccp(0.0f - hw + partsHW, 0.0f + hh - partsHH);
        CGPoint rbPos = CGPoint.ccp(0.0f + hw - partsHW, 0.0f - hh + partsHH);
        
        if(!_isTopExFrame)
        {
        	luSprite.setPosition(luPos, true);
        	uSprite.setPosition(0.0f, luPos.y, true);
        	ruSprite.setPosition(rbPos.x, luPos.y, true);
        }
        else
        {
        	// The strip's lower edge sits exPartsH (7) units below the frame top, and the rest of
        	// the strip rises above it.
        	uSprite.setPosition(0.0f, 0.0f + hh - exPartsH + (uSprite.getHeight() / 2.0f), true);
        }
        
        if(!_isBtmExFrame)
        {
        	lbSprite.setPosition(luPos.x, rbPos.y, true);
        	bSprite.setPosition(0.0f, rbPos.y, true);
        	rbSprite.setPosition(rbPos, true);
        }
        else
        {
        	// Mirror of the top case: the strip's upper edge sits 7 units above the frame bottom.
        	bSprite.setPosition(0.0f, 0.0f - hh + exPartsH - (bSprite.getHeight() / 2.0f), true);
        }
        
        // Inner edges of the top and bottom pieces. In the height-100 example these are 42 and
        // -42, which gives a centre height of 84 and a centre width of 296 - 16 = 280.
        float topPosY = uSprite.getOriginalPosition().y - (uSprite.getHeight() / 2f);
        float btmPosY = bSprite.getOriginalPosition().y + (bSprite.getHeight() / 2f);
        float centerPosY = (topPosY + btmPosY) / 2f;
        
        lSprite.setPosition(luPos.x, centerPosY, true);
        centerSprite.setPosition(0.0f, centerPosY, true);
        rSprite.setPosition(rbPos.x, centerPosY, true);
        
        float centerWidth = realWidth - (centerSprite.getWidth() * 2f);
        float centerHeight = topPosY - btmPosY;
        
        // Clamped so a very small frame never gets a negative stretch.
        if(centerWidth < 0.0f)
        	centerWidth = 0.0f;
        
        if(centerHeight < 0.0f)
        	centerHeight = 0.0f;
        
        // A decorative strip keeps its own width; only tile edges are stretched.
        if(!_isTopExFrame)
        	uSprite.changeScaleX(centerWidth);
        
        lSprite.changeScaleY(centerHeight);
        rSprite.changeScaleY(centerHeight);
        
        if(!_isBtmExFrame)
        	bSprite.changeScaleX(centerWidth);
        
        centerSprite.changeScale(centerWidth, centerHeight);
        
        // The centre is added first so the edges and corners added later draw over it.
        addChild(centerSprite);
        addChild(uSprite);
        addChild(lSprite);
        addChild(rSprite);
        addChild(bSprite);
        
        //안보이는것이 있으면 안넣는다.
        if(luSprite != null)
        	addChild(luSprite);
        if(ruSprite != null)
        	addChild(ruSprite);
        if(lbSprite != null)
        	addChild(lbSprite);
        if(rbSprite != null)
        	addChild(rbSprite);
		
        
        // The node size uses the evened height, so it can be one more than _height.
        setSize(realWidth, realHeight);
	}
}
