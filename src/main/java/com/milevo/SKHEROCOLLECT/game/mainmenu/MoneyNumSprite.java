/*
 * Lays out money in one row, centred on this node's origin: an icon, the comma-grouped number,
 * then a unit image. The node is resized to the row's width. updateMoneyNum redoes both the text
 * and the layout, so the positions always match the current number's width.
 */
package com.milevo.SKHEROCOLLECT.game.mainmenu;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;

/**
 * Moneyの数を表示するSprite
 */
public class MoneyNumSprite extends CCSpriteEx {

	/** variables. */
	private CCSpriteEx iconSprite;
	private NumSprite numSprite;
	private CCSpriteEx unitSprite;
	
	/**
	 * constructor.
	 */
	public MoneyNumSprite(boolean isParentScene) {
		super(isParentScene);
	}
	public static MoneyNumSprite nodeWithUserData(boolean isParentScene) {
		UserData userData = UserData.getInstance();
		return nodeWithParam(userData.getMoney(), isParentScene);
	}
	public static MoneyNumSprite nodeWithParam(int _money, boolean isParentScene) {
		MoneyNumSprite obj = new MoneyNumSprite(isParentScene);
		obj.initWithParam(_money);
		return obj;
	}
	
	/** イニシャライズ. */
	private void initWithParam(int _money) {
		// Sprite設定.
		iconSprite = CCSpriteEx.sprite("ips_co_ic_go_01.png", false);
		addChild(iconSprite);
		numSprite = NumSprite.nodeWithNumType(4, false);
		addChild(numSprite);
		unitSprite = CCSpriteEx.sprite("ips_m_ic_go_02.png", false);
		addChild(unitSprite);
		// ステータス数字更新.
		updateMoneyNum(_money);
	}

	/** 所持金を更新.(UserDataから) */
	public void updateMoneyNumFromUserData() {
		UserData userData = UserData.getInstance();
		updateMoneyNum(userData.getMoney());
	}

	/** 所持金を更新. */
	public void updateMoneyNum(int _money) {
		// 所持金の数を更新.
		numSprite.setString(SNGUtil.numToCommaString(_money));
		
		// 座標更新.
		float widthMax = iconSprite.getWidth() + numSprite.getWidth() + unitSprite.getWidth();
		float drawX;
		drawX = widthMax / 2 - unitSprite.getWidth() / 2;
		unitSprite.setPosition(drawX, 0, true);
		drawX -= (unitSprite.getWidth() + numSprite.getWidth()) / 2;
		numSprite.setPosition(drawX, 0, true);
		drawX -= (numSprite.getWidth() + iconSprite.getWidth()) / 2;
		iconSprite.setPosition(drawX, 0, true);

		// The height is taken from the icon alone.
		setSize(widthMax, iconSprite.getHeight());
	}
}
