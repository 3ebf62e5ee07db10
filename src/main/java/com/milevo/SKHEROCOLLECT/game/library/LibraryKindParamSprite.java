/*
 * Draws a panel on a fixed background image showing a kind name, a rarity name and
 * "registered/available" for one kind and rarity pair. The counts come from the LibraryData held
 * by UserData. refresh rebuilds only on the first call or when the pair changes. Unlike
 * LibraryCntSprite, the existing labels are passed to refreshLabel instead of being removed first.
 */
package com.milevo.SKHEROCOLLECT.game.library;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class LibraryKindParamSprite extends CCSpriteEx {
	private byte kind;
	private byte rarity;
	private CCLabelEx kindNameLabel;
	private CCLabelEx rarityNameLabel;
	private CCLabelEx monCntLabel;	

	public LibraryKindParamSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}
	
	public static LibraryKindParamSprite sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		LibraryKindParamSprite sprite = new LibraryKindParamSprite(texture, fileName, isParentScene);
		return sprite;
	}

	public static LibraryKindParamSprite nodeWithKindParam(byte _kind, byte _rarity, boolean isParentScene) {
		LibraryKindParamSprite obj = LibraryKindParamSprite.sprite("ips_pi_book_pa_01.png", isParentScene);
		obj.initWithKindParam(_kind, _rarity);
		return obj;
	}
	
	private void initWithKindParam(byte _kind, byte _rarity) {
		// Nulling kindNameLabel makes refresh build the labels even when asked for 0, 0.
		kind = 0; 
		rarity = 0; 
		kindNameLabel = null;
		rarityNameLabel = null;
		monCntLabel = null;

		refresh(_kind, _rarity);
	}
	
	public void refresh(byte _kind, byte _rarity) {
		// The same pair again leaves the labels and counts as they are.
		if(kindNameLabel == null || kind != _kind || rarity != _rarity) {
			kind = _kind;
			rarity = _rarity;

			UserData userData = UserData.getInstance();
			int monCnt = userData.getMyLibraryData().getMonCnt(kind,rarity);
			int monCntMax = userData.getMyLibraryData().getMonCntMax(kind,rarity);

			kindNameLabel = refreshLabel(kindNameLabel, MonsterInfo.getMonKindStr(kind), CCLabelEx.getFontNameHiraW3(), 14, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(49, 45), CGPoint.ccp(0, 0.5f), false,true);
			rarityNameLabel = refreshLabel(rarityNameLabel, MonsterInfo.getRarityStr(rarity), CCLabelEx.getFontNameHiraW3(), 14, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(135, 45), CGPoint.ccp(0.5f, 0.5f), false,true);
			// For example, 3 registered out of 10 shows "3/10".
			monCntLabel = refreshLabel(monCntLabel, String.format("%d/%d", monCnt, monCntMax), CCLabelEx.getFontNameHiraW3(), 18, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(316, 45), CGPoint.ccp(1, 0.5f), false,true);

			if(rarity == 0) {
				// Rarity 0 is the all-rarities column, so there is no single rarity name to show.
				rarityNameLabel.setVisible(false);
			} else {
				rarityNameLabel.setVisible(true);
			}
		}
	}
}
