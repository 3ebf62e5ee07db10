/*
 * Draws a name plate for a game object: a fixed background image with one label. refresh looks up
 * the name by type and id, shortens it to fit a width of 228 at font size 16, and passes the
 * previous label to refreshLabel, storing what it returns. The label is centred 3 units below the
 * plate's centre.
 */
package com.milevo.SKHEROCOLLECT.game.gameObject;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class GameObjectNameSprite extends CCSpriteEx {
	private static final float		GONAME_FONTSIZE				= 16;
	private CCLabelEx	nameLabel;

	public GameObjectNameSprite(CCTexture2D texture, String filename, boolean isParentScene) {
		super(texture, filename, isParentScene);
	}

	/**
	 * Loads the texture through TextureManager and wraps it with its file name.
	 */
	public static GameObjectNameSprite sprite (String fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		GameObjectNameSprite sprite = new GameObjectNameSprite(texture, fileName, isParentScene);
		return sprite;
	}

	public static GameObjectNameSprite nodeWithGameObject(GameObject _gameObject, boolean isParentScene) {
		GameObjectNameSprite sprite = sprite("ips_ga_parts_01.png", isParentScene);
		sprite.initWithGameObject(_gameObject);
		return sprite;
	}

	private void initWithGameObject(GameObject _gameObject) {
		// Starting from null lets the first refresh call build a new label.
		nameLabel = null;
		refresh(_gameObject);
	}

	public void refresh(GameObject _gameObject) {
		String goName = GameObjectInfo.getGOName(
				_gameObject.getGameObjectType(), _gameObject.getGameObjectId());
		goName = SNGUtil.cutStringFromWidthEx(goName, 228.0f, CCLabelEx.getFontNameHiraW3(), GONAME_FONTSIZE);
		nameLabel = refreshLabel(nameLabel
				, goName
				, CCLabelEx.getFontNameHiraW3()
				, GONAME_FONTSIZE
				, ColorConst.FONT_COLOR_WHITE
				, CGPoint.ccp(getWidth() / 2, (getHeight() / 2) - 3.0f)
				, CGPoint.ccp(0.5f, 0.5f)
				, false, true);
	}
}
