/*
 * Draws a row on a fixed background image with two labels for one kind and rarity pair. One is a
 * collection condition text, the other is how many monsters of that pair the user has registered.
 * The count comes from the LibraryData held by UserData, and the text from LibraryInfo. refresh
 * rebuilds both labels only on the first call or when the pair changes.
 */
package com.milevo.SKHEROCOLLECT.game.library;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.info.LibraryInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class LibraryCntSprite extends CCSpriteEx {
	private byte kind;
	private byte rarity;
	private CCLabelEx nameLabel;
	private CCLabelEx monCntLabel;

	/**
	 * Private, so instances come only from sprite or nodeWithKindParam.
	 */
	private LibraryCntSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}

	public static LibraryCntSprite sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		LibraryCntSprite sprite = new LibraryCntSprite(texture, fileName, isParentScene);
		return sprite;
	}

	public static LibraryCntSprite nodeWithKindParam(byte _kind, byte _rarity, boolean isParentScene) {
		LibraryCntSprite obj = LibraryCntSprite.sprite("ips_ar_02_ui.png", isParentScene);
		obj.initWithKindParam(_kind, _rarity);
		return obj;
	}

	public void initWithKindParam(byte _kind, byte _rarity) {
		// Clearing the labels makes refresh treat the call as a first build, even when the
		// requested pair is 0, 0.
		kind = 0;
		rarity = 0;
		nameLabel = null;
		monCntLabel = null;

		refresh(_kind, _rarity);
	}

	public void refresh(byte _kind, byte _rarity) {
		// A repeated call with the same pair keeps the existing labels, including the count text
		// shown earlier.
		if(nameLabel == null || kind != _kind || rarity != _rarity) {
			kind = _kind;
			rarity = _rarity;

			if(nameLabel != null) {
				// Old labels are removed and nulled so refreshLabel below starts from null.
				removeChild(nameLabel, true);
				nameLabel = null;
			}

			if(monCntLabel != null) {
				removeChild(monCntLabel, true);
				monCntLabel = null;
			}

			int monCnt = 0;

			UserData userData = UserData.getInstance();
			monCnt = userData.getMyLibraryData().getMonCnt(kind, rarity);

			String condStr = LibraryInfo.getLibraryRewardCondStr(kind, rarity, "카드 획득 수");
			float fontSize = 15;
			String nameStr = null;
			// Pair 0, 0 uses the condition text as is at 15pt; every other pair adds " 획득 수"
			// through appendTopString and drops to 12pt.
			if (rarity == 0 && kind == 0) {
				nameStr = condStr;
			} else {
				fontSize = 12;
				nameStr = SNGUtil.appendTopString(" 획득 수", condStr);
			}

			// The name is anchored on its left edge at x=32 and the count on its right edge at
			// x=227, both centred vertically at y=14.
			nameLabel = refreshLabel(nameLabel, nameStr, CCLabelEx.getFontNameHiraW3(), fontSize, ColorConst.FONT_COLOR_BLACK, CGPoint.ccp(32, 14), CGPoint.ccp(0, 0.5f), false, true);
			monCntLabel = refreshLabel(monCntLabel, GameManager.gameMonNumStr(monCnt), CCLabelEx.getFontNameHiraW3(), fontSize, ColorConst.FONT_COLOR_BLACK, CGPoint.ccp(227, 14),
					CGPoint.ccp(1, 0.5f), false, true);
		}
	}
}
