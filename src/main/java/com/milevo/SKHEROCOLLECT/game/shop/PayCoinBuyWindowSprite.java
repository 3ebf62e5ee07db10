/*
 * Builds a two-button dialog that asks the player to confirm buying a paid-coin product.
 * nodeWithPayCoinGoods runs the factory chain, which builds the base dialog through
 * initCBTypeSize, and then calls initWithPayCoinGoods to fill in the content. The left side shows
 * a card sprite of the product's game object. The right side shows the wrapped question text above
 * three name/value rows: the amount held now, the amount to be bought, and the total after buying.
 * After building, only the product's sequence number is kept for callers.
 */
package com.milevo.SKHEROCOLLECT.game.shop;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.PayCoinMast;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnDialogWindowSprite;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class PayCoinBuyWindowSprite extends CommonBtnDialogWindowSprite {

    /**
     * Sequence number of the product shown, copied from the goods before the master lookup and
     * returned by getPayCoinSeq.
     */
    private int                     payCoinSeq;
    // OTHER INFO VIEW
    private GameObjectCardSprite    gocSprite;
    /**
     * Line labels produced by wrapping the question text, one entry per displayed line, each added
     * as a child of this window.
     */
    private ArrayList<CCLabelEx>    buyLabelList;

    private CCLabelEx               haveNameLabel;
    private CCLabelEx               haveValueLabel;

    private CCLabelEx               priceNameLabel;
    private CCLabelEx               priceValueLabel;

    private CCLabelEx               restNameLabel;
    private CCLabelEx               restValueLabel;

    public PayCoinBuyWindowSprite(boolean isParentScene)
    {
        super(isParentScene);
    }

    /**
     * The left button uses ips_pop_02_nbtn.png and the right uses ips_pop_20_nbtn.png. Content is
     * added only after the base dialog and its buttons exist.
     */
    public static PayCoinBuyWindowSprite nodeWithPayCoinGoods(PayCoinGoods _payCoinGoods, boolean isParentScene)
    {
        final String    _leftBtnName    = "ips_pop_02_nbtn.png";
        final String    _rightBtnName   = "ips_pop_20_nbtn.png";

        PayCoinBuyWindowSprite obj      = PayCoinBuyWindowSprite.nodeWithCBTypeLR(_leftBtnName, _rightBtnName, isParentScene);
        obj.initWithPayCoinGoods(_payCoinGoods);
        return obj;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////
	// CommonBtnDialogWindowSprite factory methods
	/////////////////////////////////////////////////////////////////////////////////////////////////////

    public static PayCoinBuyWindowSprite nodeWithCBTypeLR(String _leftBtnName, String _rightBtnName, boolean isParentScene)
    {
		// Uses the default CBD_WINDOW_SIZE. The constructor call further down passes true whatever
		// isParentScene is given here.
		return PayCoinBuyWindowSprite.nodeWithCBTypeSizeLR(CBD_WINDOW_SIZE, _leftBtnName, _rightBtnName);
    }


    public static PayCoinBuyWindowSprite nodeWithCBTypeSizeLR(CGSize _windowSize, String _leftBtnName, String _rightBtnName)
    {
        // Passes type 1 with a null single-button image, so only the left and right images are
        // supplied.
        return nodeWithCBTypeSize(1, _windowSize, null, _leftBtnName, _rightBtnName);
	}

	static public PayCoinBuyWindowSprite nodeWithCBTypeSize(int _cbtnType,
                                                    CGSize      _windowSize,
                                                    String      _singleBtnName,
                                                    String      _leftBtnName,
                                                    String      _rightBtnName)
    {
        PayCoinBuyWindowSprite obj = new PayCoinBuyWindowSprite(true);
        obj.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);
		return obj;
	}

    /////////////////////////////////////////////////////////////////////////////////////////////////////
	// PayCoinBuyWindowSprite Interface Method
	/////////////////////////////////////////////////////////////////////////////////////////////////////

    private void initWithPayCoinGoods(PayCoinGoods _payCoinGoods)
    {
        // Stored first so getPayCoinSeq returns the right value even when no master is found
        // below.
        this.payCoinSeq = _payCoinGoods.getPayCoinSeq();

        // OTHER INFO VIEW
        this.gocSprite  = null;
        buyLabelList    = new ArrayList<CCLabelEx>();

        this.haveNameLabel  = null;
        this.haveValueLabel = null;

        this.priceNameLabel  = null;
        this.priceValueLabel  = null;

        this.restNameLabel  = null;
        this.restValueLabel  = null;

        PayCoinMast payCoinMast = _payCoinGoods.getPayCoinMast();
        // When the lookup returns null, the window keeps only its buttons, gocSprite and all six
        // row labels stay null, and buyLabelList stays empty.
        if (payCoinMast != null)
        {
            // Left 본문
            this.gocSprite = GameObjectCardSprite.nodeWithGameObject(
                                                        true,
                                                        payCoinMast.getGameObjectType(),
                                                        payCoinMast.getGameObjectId(),
                                                        payCoinMast.getGameObjectCnt(),
                                                        false);
			// The card sits left of centre and is scaled to 72 by 96 so it fits beside the text
			// column.
			this.gocSprite.setPosition(-74.0f, 26.0f, true);
            this.gocSprite.changeScale(72.0f, 96.0f);
            addChild(this.gocSprite);

            // Right 본문
            {
                // String
                String buyGoodsStr = String.format("%s을 구입하겠습니까?", payCoinMast.getName());
                String fontName    = CCLabelEx.getFontNameHiraW3();

                float       strWidth    = 230.0f;
                float       fontSize    = 14.0f;
                float       diffH       = fontSize;
                // Each line is anchored at its left edge, so starting at minus half the wrap width
                // makes a 230-wide line span from -115 to 115.
                CGPoint     drawPos     = CGPoint.ccp(-strWidth / 2.0f, 92.0f); // 중앙 정렬
                {
                    // Splits the formatted question into labels, wrapping at 230 units of width in
                    // a 14-point font.
                    ArrayList<CCLabelEx> parseLabelList = SNGUtil.makeParseCClabelLFCODE(buyGoodsStr, fontName, fontSize, strWidth, false);
                    buyLabelList.addAll(parseLabelList); // 복사 값을 넣어준다.
                }

                // PlusY
                if (buyLabelList.size() > 1)
                {
                    // This shifts a multi-line block up by 14 divided by the line count. For
                    // example, two lines give plusY 7, so the lines sit at y 99 and 85. A single
                    // line stays at 92.
                    float plusY = (diffH / buyLabelList.size());
                    drawPos = CGPoint.ccp(drawPos.x, drawPos.y + plusY);
                }

                for (CCLabelEx buyGoodsLabel : buyLabelList)
                {
                    buyGoodsLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, drawPos, CGPoint.ccp(0.0f, 0.5f), true);
                    addChild(buyGoodsLabel);
                    // Each following line is placed one font size (14) lower.
                    drawPos = CGPoint.ccp(drawPos.x, drawPos.y - diffH);
                }
            }

            // 보유, 구입예정, 구입후 표시
            {
                int     goType      = payCoinMast.getGameObjectType();
                int     goId        = payCoinMast.getGameObjectId();
                long    goCnt       = payCoinMast.getGameObjectCnt();

                float   fontSize    = 13.0f;

                String          _goName             = GameObjectInfo.getGOName(goType, goId);
                int             haveCnt             = GameObjectInfo.getGOHaveCnt(goType, goId);
                // haveCnt feeds the after-purchase total, and haveCntStr is the already
                // unit-formatted text for the held row.
                String          haveCntStr          = GameObjectInfo.getGOHaveCntStrWithUnit(goType, goId);


                haveNameLabel = CCLabelEx.labelWithStringHiraW3(String.format("%s %s","보유", _goName), fontSize, false);
                haveValueLabel = CCLabelEx.labelWithStringHiraW3(haveCntStr, fontSize, false);

                priceNameLabel = CCLabelEx.labelWithStringHiraW3(String.format("구입 예정 %s", _goName), fontSize, false);
                priceValueLabel = CCLabelEx.labelWithStringHiraW3(GameObjectInfo.getGOCntWithUnit(goType, (int)goCnt), fontSize, false);

                restNameLabel = CCLabelEx.labelWithStringHiraW3(String.format("구입후 %s", _goName), fontSize, false);
                // The int holding plus the long purchase count gives a long, which is narrowed to
                // int before formatting, so totals beyond the int range wrap.
                restValueLabel = CCLabelEx.labelWithStringHiraW3(GameObjectInfo.getGOCntWithUnit(goType, (int)(haveCnt + goCnt) ), fontSize, false);

                // set Position
                final float  rightX     = 118.0f;
                // Name labels use anchor x 0 and start at -22. Value labels use anchor x 1 and end
                // at 118, so all values line up on their right edge.
                final float  leftX      = -22.0f;

                haveNameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, leftX, 60.0f, 0.0f, 0.5f, true);
                // Each value sits one font size below its name, read back from the name's stored
                // position. The rows at 60, 33 and 0 therefore put their values near 47, 20 and
                // -13.
                haveValueLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, rightX, haveNameLabel.getOriginalPosition().y - fontSize, 1.0f, 0.5f, true);

                priceNameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, leftX, 33.0f, 0.0f, 0.5f, true);
                priceValueLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, rightX, priceNameLabel.getOriginalPosition().y - fontSize, 1.0f, 0.5f, true);

                restNameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, leftX, 0.0f, 0.0f, 0.5f, true);
                restValueLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, rightX, restNameLabel.getOriginalPosition().y - fontSize, 1.0f, 0.5f, true);

                addChild(haveNameLabel);
                addChild(haveValueLabel);

                addChild(priceNameLabel);
                addChild(priceValueLabel);

                addChild(restNameLabel);
                addChild(restValueLabel);
            }

        }
    }

    /**
     * Lets the purchase handler identify which product this dialog confirms without holding the
     * goods object.
     */
    public int getPayCoinSeq() {
        return this.payCoinSeq;
    }
}
