/*
 * Builds a status strip that shows the held count, with its unit, of game object type 8, id 0. The
 * factory picks a large or small background texture, adds a coin icon near the left edge, then
 * draws the count label. Calling refresh after the count changes redraws the label.
 */
package com.milevo.SKHEROCOLLECT.game.shop;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

//  유료 화폐 상태 스프라이트.
public class PayCoinStatusSprite extends CCSpriteEx {

	private CCSpriteEx coinIconSprite;
	private CCLabelEx coinLabel;
	
	public PayCoinStatusSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}

	// MY 보유 코인.
	public static PayCoinStatusSprite nodeWithMyPayCoin(boolean _isBgBig, boolean isParentScene) {
		String fileName = null;
		
		if(_isBgBig) {
			// 상태창 백그라운드가 큰 경우.
			fileName = "ips_co_st_03.png";
		} else {
			// 상태창 백그라운드가 작은 경우.
			fileName = "ips_co_st_04.png";
		}
			
		// The sprite must exist before initWithMyPayCoin runs, because the icon and label
		// positions use the loaded texture's height.
		PayCoinStatusSprite obj = PayCoinStatusSprite.sprite(fileName, isParentScene);
		obj.initWithMyPayCoin();

		return obj;
	}
	
	// 스태틱 팩토리 메소드.
	public static PayCoinStatusSprite sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);		
		PayCoinStatusSprite sprite = new PayCoinStatusSprite(texture, fileName, isParentScene);
	
		return sprite;
	}
	
	// MY 코인 초기화.
	private void initWithMyPayCoin() {
		coinIconSprite = CCSpriteEx.sprite("ips_co_ic_br_01.png", false);
		coinIconSprite.setPosition(17.0f, getHeight() / 2.0f, true);
		
		addChild(coinIconSprite);
		
		// The label starts as null and is then replaced by whatever refreshLabel returns, so every
		// refresh call works from the current label.
		coinLabel = null;
		refresh();
	}
	
	public void refresh() {
		// The label sits at x 32, right of the icon at x 17, and is anchored at its left middle, 3
		// points below center. For a background 40 high, the icon is at y 20 and the label at y
		// 17.
		coinLabel = refreshLabel(coinLabel, 
											  // 보유 유료 코인 수 문자열.
											  GameObjectInfo.getGOHaveCntStrWithUnit(8, 0), 
											  CCLabelEx.getFontNameHiraW3(), 12.0f, 
											  ColorConst.FONT_COLOR_WHITE,
											  CGPoint.ccp(32.0f, getHeight() / 2.0f - 3.0f),
											  CGPoint.ccp(0.0f, 0.5f),
											  false,
											  true);
	}
}
