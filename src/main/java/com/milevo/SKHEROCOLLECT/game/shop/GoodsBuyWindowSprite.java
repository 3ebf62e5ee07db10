/*
 * A purchase confirmation dialog for one goods and buy count. It shows the goods card, a wrapped
 * question line, and rows for the held amount of the price currency, the total price and the
 * amount that would remain. nodeWithGoodsBuyParam checks affordability with ShopInfo and chooses
 * the right-hand button image from the result. It then builds the window through the nodeWithCB
 * factory chain, and initWithGoodsBuyParam fills in the content. When no goods mast exists for the
 * ID, nothing beyond the window itself is drawn.
 */
package com.milevo.SKHEROCOLLECT.game.shop;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.info.ShopInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.GoodsMast;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnDialogWindowSprite;

import java.util.ArrayList;
import java.util.Iterator;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * buyPrice and isPriceShort are computed once at creation, so later changes to the player's
 * holdings are not reflected until a new window is built.
 */
public class GoodsBuyWindowSprite extends CommonBtnDialogWindowSprite {
	
	// 이 팝업이 선택한 아이템 ID
	private int goodsId;
	
	// 이 팝업이 선택한 구입 갯수
	private int buyCnt;
	
	// 구입 가격
	private int buyPrice;
	
	// 가격 부족여부
	private boolean isPriceShort;
	
	///////////////////////////////////////////////
	// CC 객체들
	// 오브젝트카드
	private GameObjectCardSprite gocSprite;
	
	// 구입할 아이템 이름
	private ArrayList<CCLabelEx> buyGoodsLabelList;
	
	// 보유 갯수 이름
	private CCLabelEx haveNameLabel;
	
	// 보유 갯수 값
	private CCLabelEx haveValueLabel;
	
	// 가격 이름
	private CCLabelEx priceNameLabel;
	
	// 가격 값
	private CCLabelEx priceValueLabel;
	
	// 잔여 이름
	private CCLabelEx restNameLabel;
	
	// 잔여 값
	private CCLabelEx restValueLabel;
	
	// 가격부족 표시
	private CCLabelEx priceShortLabel;
	
	// 생성자 슈퍼를 따라가서 기본 윈도우 스타일로 한다.
	public GoodsBuyWindowSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	// CBDialog 윈도우 생성함(좌측버튼, 우측버튼)
	public static GoodsBuyWindowSprite nodeWithGoodsBuyParam(int _goodsId, int _buyCnt, boolean isParentScene) {
		
		// 가격체크
		boolean isPriceShort = false;
		GoodsBuyWindowSprite obj;
		// Affordable goods get ips_pop_21 as the right button and a false shortfall flag;
		// otherwise the window gets ips_pop_19 and true. GoodsBuyPopUp reads this flag to choose
		// between requesting the purchase and opening the coin shop.
		if(ShopInfo.checkShopBuyPrice(_goodsId, _buyCnt)) {
			obj = GoodsBuyWindowSprite.nodeWithCBTypeLR("ips_pop_02_nbtn.png", "ips_pop_21_nbtn.png", isParentScene);
		} else {
			obj = GoodsBuyWindowSprite.nodeWithCBTypeLR("ips_pop_02_nbtn.png", "ips_pop_19_nbtn.png", isParentScene);
			isPriceShort = true;
		}
		
		// The check result is passed in rather than recomputed, so the flag always matches the
		// button chosen above.
		obj.initWithGoodsBuyParam(_goodsId, _buyCnt, isPriceShort);
			
		return obj;
	}
	
	// CBDialog 윈도우 생성함(좌측버튼, 우측버튼)
	public static GoodsBuyWindowSprite nodeWithCBTypeLR(String _leftBtnName, String _rightBtnName, boolean isParentScene) {
		// The window uses the parent's default CBD_WINDOW_SIZE.
		return GoodsBuyWindowSprite.nodeWithCBTypeSizeLR(CBD_WINDOW_SIZE, _leftBtnName, _rightBtnName);
	}
	
	// CBDialog 윈도우 생성함
	public static GoodsBuyWindowSprite nodeWithCBTypeSizeLR(CGSize _windowSize, String _leftBtnName, String _rightBtnName) {
		// This passes button type 1 and no single-button image, together with both side images.
		return GoodsBuyWindowSprite.nodeWithCBTypeSize(1, _windowSize, null, _leftBtnName, _rightBtnName);
	}
	
	// CBDialog 윈도우 생성함
	public static GoodsBuyWindowSprite nodeWithCBTypeSize(int _cbtnType, CGSize _windowSize, String _singleBtnName, String _leftBtnName, String _rightBtnName) {
		
		GoodsBuyWindowSprite obj = new GoodsBuyWindowSprite(true);

		obj.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);
		
		return obj;
	}
	
	// 초기화 함수
	private void initWithGoodsBuyParam(int _goodsId, int _buyCnt, boolean _isPriceShort) {
		
		// 구입 정보 복사
		this.goodsId = _goodsId;
		this.buyCnt = _buyCnt;
		this.isPriceShort = _isPriceShort;
		// The total for the requested count feeds both the price row and the remaining row.
		this.buyPrice = ShopInfo.getBuyPrice(this.goodsId, this.buyCnt);
		
		// 멤버 생성
		this.gocSprite = null;
		
		this.buyGoodsLabelList = new ArrayList<CCLabelEx>();
		
		this.haveNameLabel = null;
		this.haveValueLabel = null;
		
		this.priceNameLabel = null;
		this.priceValueLabel = null;
		
		this.restNameLabel = null;
		this.restValueLabel = null;
		
		this.priceShortLabel = null;
		
		// 범용 오브젝트 스프라이트 획득
		GoodsMast goodsMast = ShopInfo.getGoodsMast(this.goodsId);
		// Without a mast, only the copied values and the empty label list are set, and every
		// display node stays null.
		if(goodsMast != null) {
			this.gocSprite = GameObjectCardSprite.nodeWithGameObject(
						true,
						goodsMast.getGameObjectType(),
						goodsMast.getGameObjectId(),
						goodsMast.getGameObjectCnt(),
						false);
			this.gocSprite.setPosition(-74.0f, 26.0f, true);
			this.gocSprite.changeScale(72.0f, 96.0f);
			this.addChild(this.gocSprite);
			
			// 아이템 이름
			String goodsName = ShopInfo.getGoodsName(goodsId);
			String buyGoodsStr = String.format("%s를 %d개 구입하겠습니까?", goodsName, buyCnt);

			// 길이 제한되어 있는 라벨 만든다.
			String fontName = CCLabelEx.getFontNameHiraW3();
			float strWidth = 230.0f;
			float fontSize = 14.0f;
			float diffH = fontSize;
			
			// Lines start at x -115, which is half the 230 wrap width to the left of the window
			// origin, at y 92.
			CGPoint drawPos = CGPoint.ccp(-1.0f * strWidth / 2.0f, 92.0f);
			this.buyGoodsLabelList.addAll(
					SNGUtil.makeParseCClabelLFCODE(
							buyGoodsStr,
							fontName,
							fontSize,
							strWidth,
							false));
			// With several lines, the first is raised by 14 divided by the line count. Two lines
			// sit at 99 and 85, and three at about 96.7, 82.7 and 68.7.
			if(this.buyGoodsLabelList.size() > 1) {
				drawPos = CGPoint.ccp(drawPos.x, drawPos.y + diffH / (float)(this.buyGoodsLabelList.size()));
			}
			Iterator<CCLabelEx> buyGoodslabelIter = this.buyGoodsLabelList.iterator();
			while(buyGoodslabelIter.hasNext()) {
				CCLabelEx buyGoodsLabel = buyGoodslabelIter.next();
				
				buyGoodsLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, drawPos, CGPoint.ccp(0.0f, 0.5f), true);
				this.addChild(buyGoodsLabel);
				
				// Each following line is placed one font size (14) lower.
				drawPos = CGPoint.ccp(drawPos.x, drawPos.y - diffH);
			}
			
			// 정보 표시
			fontSize = 13.0f;
			
			// 가격아이템
			int priceGoType = ShopInfo.shopPriceTypeToGOType(goodsMast.getPriceType());
			// Every currency lookup passes the type mapped from the goods' price type with object
			// ID 0, for the currency's name, held count and formatted held string.
			String goName = GameObjectInfo.getGOName(priceGoType, 0);
			int priceHaveCnt = GameObjectInfo.getGOHaveCnt(priceGoType, 0);
			String haveCntStr = GameObjectInfo.getGOHaveCntStrWithUnit(priceGoType, 0);
			this.haveNameLabel = CCLabelEx.labelWithStringHiraW3(String.format("%s %s", "보유", goName), fontSize, false);
			this.haveValueLabel = CCLabelEx.labelWithStringHiraW3(haveCntStr, fontSize, false);
			this.priceNameLabel = CCLabelEx.labelWithStringHiraW3("구입 금액", fontSize, false);
			this.priceValueLabel = CCLabelEx.labelWithStringHiraW3(
					GameObjectInfo.getGOCntWithUnit(priceGoType, this.buyPrice),
					fontSize, false);
			this.restNameLabel = CCLabelEx.labelWithStringHiraW3(String.format("%s %s", "잔여", goName), fontSize, false);
			// Remaining is held count minus buyPrice with no clamp, so holding 100 against a price
			// of 150 passes -50 to the formatter.
			this.restValueLabel = CCLabelEx.labelWithStringHiraW3(
					GameObjectInfo.getGOCntWithUnit(priceGoType, priceHaveCnt - this.buyPrice),
					fontSize, false);
			
			this.haveNameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, -22, 60, 0, 0.5f, true);
			// Each value sits at x 118, one font size (13) below its name label at x -22, giving
			// row pairs at y 60/47, 33/20 and 0/-13.
			this.haveValueLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 118, this.haveNameLabel.getOriginalPosition().y - fontSize, 1.0f, 0.5f, true);
			this.priceNameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, -22, 33, 0, 0.5f, true);
			this.priceValueLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 118, this.priceNameLabel.getOriginalPosition().y - fontSize, 1.0f, 0.5f, true);
			this.restNameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, -22, 0, 0, 0.5f, true);
			this.restValueLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 118, this.restNameLabel.getOriginalPosition().y - fontSize, 1.0f, 0.5f, true);
			
			this.addChild(this.haveNameLabel);
			this.addChild(this.haveValueLabel);
			this.addChild(this.priceNameLabel);
			this.addChild(this.priceValueLabel);
			this.addChild(this.restNameLabel);
			this.addChild(this.restValueLabel);
			
			// 가격 부족상품이면...
			if(isPriceShort) {
				// The red shortage notice names the price currency and is placed at (0, -43) only
				// when the flag is set.
				this.priceShortLabel = CCLabelEx.labelWithStringHiraW6(String.format("%s이 부족합니다.", goName), 14, false);
				this.priceShortLabel.setLabelParam(ColorConst.FONT_COLOR_RED, 0, -43, 0.5f, 0.5f, true);
				this.addChild(this.priceShortLabel);
			}
		}
	}
	
	// 가격 부족여부
	public boolean isPriceShort() {
		// GoodsBuyPopUp reads this when the confirm button is released.
		return this.isPriceShort;
	}
}
