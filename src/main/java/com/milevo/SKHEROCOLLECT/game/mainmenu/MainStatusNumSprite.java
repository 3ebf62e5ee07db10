/*
 * Shows three counters on the ips_co_st_01.png panel: cards held against the maximum, money, and
 * friend points, each as an icon with a label beside it. Values come from UserData through
 * nodeWithUserData or from explicit numbers through nodeWithParam. Later, updateNumFromUserData or
 * updateNum rewrite all three label strings. The card label turns red or white from the card bag's
 * attention check, which always reads UserData rather than the numbers passed in.
 */
package com.milevo.SKHEROCOLLECT.game.mainmenu;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.ThreeStatusSprite;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;

import org.cocos2d.opengl.CCTexture2D;

public class MainStatusNumSprite extends CCSpriteEx {

	/** variables. */
	private CCSpriteEx cardIconSprite;
	private CCSpriteEx moneyIconSprite;
	private CCSpriteEx friendPointIconSprite;
	
	private CCLabelEx cardNumLabel;
	private CCLabelEx moneyLabel;
	private CCLabelEx friendPointLabel;
	
	/**
	 * constructor.
	 */
	public static MainStatusNumSprite nodeWithUserData(boolean isParentScene) {
		UserData userData = UserData.getInstance();
		return nodeWithParam(
				userData.getMyMonsterData().getCardBag().getMonsterNum(),
				userData.getMaxMonsterNum(),
				userData.getMoney(),
				userData.getFriendPoint(),
				isParentScene);
	}
	/**
	 * Builds the node on a texture from TextureManager without any children, so nodeWithParam
	 * follows it with initWithParam.
	 */
	public static MainStatusNumSprite sprite(String fileName, boolean isParentScene) {
		final CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		final MainStatusNumSprite sprite = new MainStatusNumSprite(texture, fileName, isParentScene);
		return sprite;
	}
	/**
	 * constructor.
	 * @param texture - テクスチャ
	 * @param fileName - ファイル名
	 */
	private MainStatusNumSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}
	public static MainStatusNumSprite nodeWithParam(
			int _num, int _max, int _money, int _friendPoint, boolean isParentScene) {
		MainStatusNumSprite obj = MainStatusNumSprite.sprite("ips_co_st_01.png", isParentScene);
		obj.initWithParam(_num, _max, _money, _friendPoint);
		return obj;
	}
	/**
	 * Each call adds a new set of three icons and three labels. It must run before updateNum or
	 * updateCardNumColor, which use the labels.
	 */
	public void initWithParam(int _num, int _max, int _money, int _friendPoint) {
		// アイコンSprite.
		cardIconSprite = GameObjectInfo.getGOIconSprite((short) 1, false);
		cardIconSprite.setPosition(ThreeStatusSprite.THREE_STATUS_ICON_POS_1, true);
		addChild(cardIconSprite);
		moneyIconSprite = GameObjectInfo.getGOIconSprite((short) 3, false);
		moneyIconSprite.setPosition(ThreeStatusSprite.THREE_STATUS_ICON_POS_2, true);
		addChild(moneyIconSprite);
		friendPointIconSprite = GameObjectInfo.getGOIconSprite((short) 6, false);
		friendPointIconSprite.setPosition(ThreeStatusSprite.THREE_STATUS_ICON_POS_3, true);
		addChild(friendPointIconSprite);
		
		// Label.
		cardNumLabel = CCLabelEx.labelWithStringHiraW6(
				getCardNumStr(_num, _max), 12, false);
		moneyLabel = CCLabelEx.labelWithStringHiraW6(
				getMoneyStr(_money), 12, false);
		friendPointLabel = CCLabelEx.labelWithStringHiraW6(
				getFriendPointStr(_friendPoint), 12, false);
		// Each label is placed 14 to the right of its icon's original position and 3 below it.
		cardNumLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, cardIconSprite.getOriginalPosition().x + 14,
				cardIconSprite.getOriginalPosition().y - 3, 0, 0.5f, true);
		moneyLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, moneyIconSprite.getOriginalPosition().x + 14,
				moneyIconSprite.getOriginalPosition().y - 3, 0, 0.5f, true);
		friendPointLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, friendPointIconSprite.getOriginalPosition().x + 14,
				friendPointIconSprite.getOriginalPosition().y - 3, 0, 0.5f, true);
		addChild(moneyLabel);
		addChild(cardNumLabel);
		addChild(friendPointLabel);
		
		updateCardNumColor();
	}
	
	/** 枚数を更新.(UserDataから)  */
	public void updateNumFromUserData() {
		UserData userData = UserData.getInstance();
		updateNum(userData.getMyMonsterData().getCardBag().getMonsterNum(),
				userData.getMaxMonsterNum(),
				userData.getMoney(),
				userData.getFriendPoint());
	}	
	/** 枚数を更新. */
	public void updateNum(int _num, int _max, int _money, int _friendPoint) {
		cardNumLabel.updateString(getCardNumStr(_num, _max));
		moneyLabel.updateString(getMoneyStr(_money));
		friendPointLabel.updateString(getFriendPointStr(_friendPoint));
		updateCardNumColor();
	}
	/** カード枚数の色を更新. */
	public void updateCardNumColor() {
		UserData userData = UserData.getInstance();
		// Called from both initWithParam and updateNum, so the colour is refreshed whenever the
		// card text is.
		if (userData.getMyMonsterData().getCardBag().checkMonsterNumAttention()) {
			cardNumLabel.setColor(ColorConst.FONT_COLOR_RED);
		} else {
			cardNumLabel.setColor(ColorConst.FONT_COLOR_WHITE);
		}
	}
	/** 枚数の文字列取得. */
	public String getCardNumStr(int _num, int _max) {
		// These three formatters build both the first labels and every update, so a change to one
		// affects both.
		return GameManager.gameMonNumStrWithMax(_num, _max);
	}
	/** 金額の文字列取得. */
	public String getMoneyStr(int _money) {
		return GameManager.gameMoneyUnitStr(_money);
	}
	/** 友情ポイントの文字列取得. */
	public String getFriendPointStr(int _friendPoint) {
		return GameObjectInfo.getGOCntWithUnit(6, _friendPoint);
	}
}
