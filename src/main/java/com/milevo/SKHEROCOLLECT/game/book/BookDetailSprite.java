/*
 * Builds the page graphic for one book: a page background, an optional artwork image and the book
 * description split into label lines. Placement is computed from the page height, and the text's
 * start depends on whether artwork exists.
 */
package com.milevo.SKHEROCOLLECT.game.book;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.info.BookInfo;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

public class BookDetailSprite extends CCSpriteEx {
	private static final int		BD_S_Z_DESC		= 1;
	private static final int 		BD_S_Z_ARTWORK	= 2;
	
	private int 							bookId				= 0;				// 도감구분Id
	
	private CCSpriteEx 						artWorkSprite		= null;
	private ArrayList<CCLabelEx> 			descLabelList		= null;
	
	public static BookDetailSprite nodeWithBookParam(int _bookId, boolean isParentScene) {
		// Uses a fixed page texture, then lays out contents that depend on its height.
		BookDetailSprite ret = BookDetailSprite.sprite("ips_bo_page.png", isParentScene);
		ret.initWithBookParam(_bookId);
		
		return ret;
	}
	
	public static BookDetailSprite sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture		= TextureManager.getInstance().createTexture(fileName);
		BookDetailSprite sprite = new BookDetailSprite(texture, fileName, isParentScene);

		return sprite;
	}
	
	public BookDetailSprite(CCTexture2D texture, String fileName,
			boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}
	
	public void initWithBookParam(int _bookId) {
		this.bookId						= _bookId;
		
		// Text start when there is no artwork: 71 below the top edge; with a height of 400 the
		// first line sits at 329 and the next at 309.
		float 				descLabelPosY		= this.getHeight() - 71.f;
		float 				pCX				= 150.5f;
		
		CCTexture2D 		artTexture			= BookInfo.getBookArtWorkTexture(_bookId);
		if(artTexture == null) {
			artWorkSprite					= null;
		} else {
			artWorkSprite					= CCSpriteEx.sprite(artTexture, false);
			// The artwork's centre sits 61 plus half its height below the top, so its top edge is
			// 61 below the page top.
			artWorkSprite.setPosition(pCX, this.getHeight() - 61.f - artWorkSprite.getHeight()/2, true);
			addChild(artWorkSprite, BD_S_Z_ARTWORK);
			
			// With artwork, text begins 20 below its bottom edge; for a 400-high page and 100-high
			// art centred at 289, the first line is at 219.
			descLabelPosY					= artWorkSprite.getOriginalPosition().y - artWorkSprite.getHeight()/2 - 20.f;
		}
		
		float 				strWidth			= 240.f;
		descLabelList						= new ArrayList<CCLabelEx>();
		ArrayList<CCLabelEx> tempLabel				= 
				SNGUtil.makeParseCClabelLFCODE(BookInfo.getBookDesc(_bookId), CCLabelEx.getFontNameHiraW3(), 16.f, strWidth, false);
		
		descLabelList.addAll(tempLabel);
		
		int 				i					= 0;
		for(CCLabelEx descLabel : descLabelList) {
			// x is 150.5 - 120 = 30.5, so the 240-wide block is centred on the artwork's x; each
			// next line is 20 lower.
			descLabel.setLabelParam(ColorConst.FONT_COLOR_BROWN, pCX - (strWidth/2), descLabelPosY - (i * 20.f), 0.f, 0.5f, true);
			addChild(descLabel, BD_S_Z_DESC);
			
			i++;
		}
	}
	
	public int getBookId() {
		return bookId;
	}
}
