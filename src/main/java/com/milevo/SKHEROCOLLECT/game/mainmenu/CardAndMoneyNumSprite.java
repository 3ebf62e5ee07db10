/*
 * A status bar that shows the card count as "num/max" and the money amount, each next to its icon.
 * The factories load the frame texture and call initWithParam, which builds the icons and labels.
 * updateNum, or updateNumFromUserData, rewrites both labels later. The card label turns red when
 * the card bag's checkMonsterNumAttention reports the stored count and white otherwise, and the
 * text itself is formatted by GameManager.
 */
package com.milevo.SKHEROCOLLECT.game.mainmenu;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.ccColor3B;

public class CardAndMoneyNumSprite extends CCSpriteEx {

    private CCSpriteEx cardIconSprite;
    private CCSpriteEx moneyIconSprite;
    
	/**
	 * The last count shown, kept so updateCardNumColor can check it again without arguments.
	 */
	private int cardNum;

	private CCLabelEx cardNumLabel;
	private CCLabelEx moneyLabel;
	
	public CardAndMoneyNumSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}
	
	public static CardAndMoneyNumSprite sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance()
				.createTexture(fileName);
		CardAndMoneyNumSprite sprite = new CardAndMoneyNumSprite(texture,
				fileName, isParentScene);
		return sprite;
	}
	
	public static CardAndMoneyNumSprite nodeWithUserData(boolean isParentScene)
    {
        UserData userData = UserData.getInstance();
        // The current bag count, the maximum and the money are read from the UserData singleton
        // once, when the node is built.
        return CardAndMoneyNumSprite.nodeWithParam(userData.getMyMonsterData().getCardBag().getMonsterNum(),
                                                    userData.getMaxMonsterNum(),
                                                    userData.getMoney(),
                                                    isParentScene);
    }
	
	public static CardAndMoneyNumSprite nodeWithParam(int _num, int _max, int _money, boolean isParentScene)
    {
        CardAndMoneyNumSprite obj = CardAndMoneyNumSprite.sprite("ips_co_st_02.png", isParentScene);
        obj.initWithParam(_num, _max, _money);

        return obj;
    }

    private void initWithParam(int _num, int _max, int _money)
    {
        cardNum = _num;

        cardIconSprite = CCSpriteEx.sprite("ips_co_ic_cd_01.png", false);
        // The icons sit at x 17 and 173, and each label starts just to its right, at 32 and 190.
        cardIconSprite.setPosition(17, 16, true);
        addChild(cardIconSprite);

        moneyIconSprite = CCSpriteEx.sprite("ips_co_ic_go_01.png", false);
        moneyIconSprite.setPosition(173, 16, true);
        addChild(moneyIconSprite);

        cardNumLabel = CCLabelEx.labelWithStringHiraW6(getCardNumStr(_num, _max), 12, false);

        moneyLabel = CCLabelEx.labelWithStringHiraW6(getMoneyStr(_money), 12, false);

        cardNumLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 32, 13, 0, 0.5f, true);
        moneyLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 190, 13, 0, 0.5f, true);

        addChild(moneyLabel);
        addChild(cardNumLabel);
        // Colors the new label to match the current count instead of leaving it at the white it
        // was made with.
        updateCardNumColor();
    }

    public void updateNumFromUserData()
    {
        UserData userData = UserData.getInstance();
        updateNum(userData.getMyMonsterData().getCardBag().getMonsterNum(),
                    userData.getMaxMonsterNum(),
                    userData.getMoney());
    }

    public void updateNum(int _num, int _max, int _money)
    {
        // Stored before the color check runs, because updateCardNumColor reads this field and not
        // the argument.
        cardNum = _num;

        cardNumLabel.updateString(getCardNumStr(_num, _max));
        moneyLabel.updateString(getMoneyStr(_money));

        updateCardNumColor();
    }

    public void updateCardNumColor()
    {
        UserData userData = UserData.getInstance();
        if (userData.getMyMonsterData().getCardBag().checkMonsterNumAttention(cardNum))
        {
            // setColor is called only when the color really changes, which skips redundant updates
            // on every refresh.
            if (ccColor3B.equalsColor(cardNumLabel.getColorUnmodifiedRef(), ColorConst.FONT_COLOR_RED) == false)
            {
                cardNumLabel.setColor(ColorConst.FONT_COLOR_RED);
            }
        }
        else
        {
            if (ccColor3B.equalsColor(cardNumLabel.getColorUnmodifiedRef(), ColorConst.FONT_COLOR_WHITE) == false)
            {
                cardNumLabel.setColor(ColorConst.FONT_COLOR_WHITE);
            }
        }
    }

    public String getCardNumStr(int _num, int _max)
    {
        return GameManager.gameMonNumStrWithMax(_num, _max);
    }

    public String getMoneyStr(int _money)
    {
        return GameManager.gameMoneyUnitStr(_money);
    }
}
