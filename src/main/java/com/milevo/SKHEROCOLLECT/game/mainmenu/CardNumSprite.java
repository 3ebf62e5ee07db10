/*
 * A row of card icon, current count, slash, maximum count and unit icon, centred on the node's
 * origin. initWithParam creates the five children and calls updateCardNum. updateCardNum sets the
 * digits and then places every child again, because the widths of the numbers change with their
 * values. The node's size is set to the row's total width and the icon's height.
 */
package com.milevo.SKHEROCOLLECT.game.mainmenu;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;

public class CardNumSprite extends CCSpriteEx {

	private CCSpriteEx cardIconSprite;
	private NumSprite numSprite;
	private NumSprite slushSprite;
	private NumSprite maxNumSprite;
	private CCSpriteEx unitSprite;

    public CardNumSprite(boolean isParentScene) {
		super(isParentScene);
	}
    
    public static CardNumSprite nodeWithUserData(boolean isParentScene) {
        UserData userData = UserData.getInstance();
        return CardNumSprite.nodeWithParam(userData.getMyMonsterData().getCardBag().getMonsterNum(),
                                           userData.getMaxMonsterNum(),
                                           isParentScene);
    }

    public static CardNumSprite nodeWithParam(int _num, int _max, boolean isParentScene)
    {
    	CardNumSprite obj;
        obj = new CardNumSprite(isParentScene);
        obj.initWithParam(_num, _max);
        return obj;
    }

    private void initWithParam(int _num, int _max)
    {
        cardIconSprite = CCSpriteEx.sprite("ips_co_ic_cd_01.png", false);
        addChild(cardIconSprite);

        numSprite = NumSprite.nodeWithNumType(4, false);
        addChild(numSprite);

        slushSprite = NumSprite.nodeWithNumType(4, false);
        addChild(slushSprite);

        maxNumSprite = NumSprite.nodeWithNumType(4, false);
        addChild(maxNumSprite);

        unitSprite = CCSpriteEx.sprite("ips_m_ic_cd_02.png", false);
        addChild(unitSprite);

        updateCardNum(_num, _max);
    }

    public void updateCardNumFromUserData()
    {
        UserData userData = UserData.getInstance();
        updateCardNum(userData.getMyMonsterData().getCardBag().getMonsterNum(),
                      userData.getMaxMonsterNum());
    }

    public void updateCardNum(int _num, int _max)
    {
        numSprite.setNum(_num);
        // The slash is drawn by its own NumSprite through setString, so it uses the same glyphs as
        // the digits.
        slushSprite.setString("/");

        maxNumSprite.setNum(_max);

        // 오른쪽 끝(단위 아이콘)부터 왼쪽으로 차례로 배치
        float slushW = slushSprite.getWidth() - 10;
        float widthMax = cardIconSprite.getWidth() + numSprite.getWidth() + slushW + maxNumSprite.getWidth() + unitSprite.getWidth();
        // Positions are centres, so each step moves by half of both neighbours' widths. Example:
        // icon 30, num 20, slash 20 (slushW 10), max 20, unit 30 gives widthMax 110 and centres of
        // 40, 15, 0, -15 and -40, so the icon's left edge falls on -55.
        float drawX = widthMax / 2.0f - unitSprite.getWidth() / 2.0f;
        
        unitSprite.setPosition(drawX, 0, true);
        drawX -= (unitSprite.getWidth() + maxNumSprite.getWidth()) / 2.0f;

        maxNumSprite.setPosition(drawX, 0, true);
        drawX -= (maxNumSprite.getWidth() + slushW) / 2.0f;
 
        slushSprite.setPosition(drawX, 0, true);
        drawX -= (numSprite.getWidth() + slushW) / 2.0f;
        
        numSprite.setPosition(drawX, 0, true);
        drawX -= (numSprite.getWidth() + cardIconSprite.getWidth()) / 2.0f;
        
        cardIconSprite.setPosition(drawX, 0, true);

        // Sets the size to the whole row width and the icon's height, so a parent can place the
        // row by its size.
        setSize(widthMax, cardIconSprite.getHeight());
    }
}
