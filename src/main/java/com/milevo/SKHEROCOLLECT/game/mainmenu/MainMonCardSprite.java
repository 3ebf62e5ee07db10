/*
 * Wraps one MonCardSprite for the main screen: the factory builds the card for the given monster,
 * scales it to the requested width and height, and turns on its black frame with shadow. This node
 * then takes the card's view size. The two getters expose the wrapped card and its monster.
 */
package com.milevo.SKHEROCOLLECT.game.mainmenu;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;

/**
 * メイン画面のモンスターカードクラス<br>
 */
public class MainMonCardSprite extends CCSpriteEx {

	/** variables. */
	private MonCardSprite monCardSprite;
	
	/**
	 * constructor.
	 */
	public MainMonCardSprite(boolean isParentScene) {
		super(isParentScene);
	}
	public static MainMonCardSprite nodeWithMonster(
			Monster _monster, float _width, float _height, boolean isParentScene) {
		MainMonCardSprite obj = new MainMonCardSprite(isParentScene);
		obj.initWithMon(_monster, _width, _height);
		return obj;
	}
	private void initWithMon(Monster _monster, float _width, float _height) {
		monCardSprite = MonCardSprite.nodeWithMonster(
				1, _monster, false);
		addChild(monCardSprite);
		// Scaling comes before setSize, so the view size read below is taken after scaling.
		monCardSprite.changeScale(_width, _height);
		monCardSprite.setBlackFrameWithShadow(true);
		setSize(monCardSprite.getViewWidth(),
				monCardSprite.getViewHeight());
	}
	
	/** getter. */
	public Monster monster() {
		return monCardSprite.getMonster();
	}
	public MonCardSprite monCardSprite() {
		return monCardSprite;
	}
}
