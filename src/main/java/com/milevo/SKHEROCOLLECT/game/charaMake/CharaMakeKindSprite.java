/*
 * Builds a kind-selection tile on the ips_op_parts_06.png background using the inherited kind
 * setup. It then adds one more image 20 units below the inherited kindNameSprite.
 */
package com.milevo.SKHEROCOLLECT.game.charaMake;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.monster.MonKindSelSprite;

import org.cocos2d.opengl.CCTexture2D;

//일러스트 영웅을 가지고있는 MonKindSelSprite
public class CharaMakeKindSprite extends MonKindSelSprite
{
	// 종족 이름을 가지고있는 스프라이트.
	private CCSpriteEx egKindNameSprite;
	
	public CharaMakeKindSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}
	
	public static CharaMakeKindSprite sprite(String fileName, boolean isParentScene)
	{
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		
		CharaMakeKindSprite sprite = new CharaMakeKindSprite(texture, fileName, isParentScene);
		
		return sprite;
	}

	public static CharaMakeKindSprite nodeWithKind(byte _kind, boolean isParentScene)
	{
		CharaMakeKindSprite charaMakeKindSprite = CharaMakeKindSprite.sprite("ips_op_parts_06.png", isParentScene);
		
		charaMakeKindSprite.initWithKind(_kind);
		
		return charaMakeKindSprite;
	}

	@Override
	protected void initWithKind(byte _kind) 
	{
		// Runs first because kind and kindNameSprite, both inherited, are read only after it
		// returns.
		super.initWithKind(_kind);
		
		String egKindNameFileName;
		// Kind 1 selects ips_op_parts_10.png and kind 2 selects ips_op_parts_11.png. Every other
		// byte value, including 0 and negatives, falls to ips_op_parts_12.png.
		if(kind == 1)
		{
			egKindNameFileName = "ips_op_parts_10.png";
		}
		else if(kind == 2)
		{
			egKindNameFileName = "ips_op_parts_11.png";
		}
		else
		{
			egKindNameFileName =  "ips_op_parts_12.png";
		}				
		
		egKindNameSprite = CCSpriteEx.sprite(egKindNameFileName, false);
		// Shares the x of kindNameSprite so the two images line up in one column.
		egKindNameSprite.setPosition(kindNameSprite.getOriginalPosition().x, kindNameSprite.getOriginalPosition().y - 20.0f, true);
		addChild(egKindNameSprite);
	}

}
