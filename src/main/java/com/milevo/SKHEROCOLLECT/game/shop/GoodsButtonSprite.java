/*
 * A shop list button for one goods entry. It shows a game object card, the goods name, up to two
 * description lines, a new-item icon, the owned count and the price for the selected buy count.
 * The static factories load the untouched image as the texture and pass the touched image to
 * initButton. initWithGoodsMast then clears the cached state and hands off to refresh, which is
 * also the public entry for later updates. refresh compares the goods ID, buy count and owned
 * count with what is shown. A new goods ID tears down and rebuilds the card, name, description and
 * icon, while the owned-count and price labels are created once and then updated in place.
 */
package com.milevo.SKHEROCOLLECT.game.shop;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.info.ShopInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.GoodsMast;

import java.util.ArrayList;
import java.util.Iterator;

import org.cocos2d.opengl.CCTexture2D;

/**
 * goodsId, buyCnt and haveCnt are written only by initWithGoodsMast and refresh, and refresh
 * compares them with its arguments to decide which nodes to rebuild.
 */
public class GoodsButtonSprite extends CCButtonSprite {
	
	// 이 버튼이 표시중인 상품 ID
	private int goodsId;
	
	// 이 버튼이 선택할 구입 갯수
	private int buyCnt;
	
	// 소유 갯수
	private int haveCnt;
	
	///////////////////////////////////////////////
	// CC 객체들
	
	// 최신 표시
	private CCSpriteEx newIconSprite;
	
	// 게임 오브젝트 카드
	private GameObjectCardSprite gocSprite;
	
	// 상품 이름
	private CCLabelEx nameLabel;
	
	// 가격
	private CCLabelEx priceLabel;
	
	// 보유 갯수
	private CCLabelEx haveCntLabel;
	
	// 설명(2줄분으로 했다.)
	private ArrayList<CCLabelEx> descLabelList;
	
	// 생성자
	public GoodsButtonSprite(CCTexture2D texture, String _notouchFileName, boolean isParentScene) {
		super(texture, _notouchFileName, isParentScene);
	}
	
	// 버튼 상속 스프라이트를 생성함
	public static GoodsButtonSprite nodeWithGoodsMast(GoodsMast _goodsMast, int _buyCnt, boolean isParentScene) {
		GoodsButtonSprite obj = GoodsButtonSprite.nodeButton("ips_sh_it_pa_02.png", "ips_sh_it_pa_03.png", isParentScene);
		
		obj.initWithGoodsMast(_goodsMast, _buyCnt);
		
		return obj;
	}
	
	// 버튼 상속 스프라이트를 생성함
	public static GoodsButtonSprite nodeButton(String _notouchFileName, String _touchFileName, boolean isParentScene) {
		GoodsButtonSprite bs = GoodsButtonSprite.sprite(_notouchFileName, _touchFileName, isParentScene);
		return bs;
	}
	
	// CCButtonSprite 생성함수
	public static GoodsButtonSprite sprite(String _notouchFileName, String _touchFileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);
		GoodsButtonSprite sprite = new GoodsButtonSprite(texture, _notouchFileName, isParentScene);
		sprite.initButton(_touchFileName, null);
		
		return sprite;
	}
	
	// 초기화 함수
	private void initWithGoodsMast(GoodsMast _goodsMast, int _buyCnt) {
		
		// Starting from goods ID 0 means the first refresh with a mast whose ID is nonzero sees a
		// changed ID and builds every part.
		this.goodsId = 0;
		this.buyCnt = 0;
		this.haveCnt = 0;
		
		this.newIconSprite = null;
		this.gocSprite = null;
		this.nameLabel = null;
		this.priceLabel = null;
		this.haveCntLabel = null;
		// The list must exist before refresh, which iterates and clears it whenever the goods ID
		// changes.
		this.descLabelList = new ArrayList<CCLabelEx>();
		
		this.refresh(_goodsMast, _buyCnt);
	}
	
	// 정보 변경함
	public void refresh(GoodsMast _goodsMast, int _buyCnt) {
		// 마스트 획득
		int nextGoodsId = 0;
		// A null mast maps to goods ID 0 and owned count 0, which refresh treats as an empty slot.
		int nextHaveCnt = 0;
		
		boolean isHCRefresh = false;
		if(_goodsMast != null) {
			nextGoodsId = _goodsMast.getGoodsId();
			
			nextHaveCnt = GameObjectInfo.getGOHaveCnt(
					_goodsMast.getGameObjectType(),
					_goodsMast.getGameObjectId());
		}
		
		// A goods change forces the owned-count string to be rebuilt even when the new count
		// equals the old one, because the string is looked up for the new goods' game object type
		// and ID.
		if(this.goodsId != nextGoodsId) {
			this.haveCnt = 0;
			isHCRefresh = true;
		}
		
		// 값이 같다면 갱신할 필요가 없다.
		if(this.goodsId == nextGoodsId &&
				this.buyCnt == _buyCnt &&
				this.haveCnt == nextHaveCnt &&
				!isHCRefresh) {
			// Passing goods 5, buy count 1 and owned count 3 again returns here without touching
			// any node; on creation with a null mast and buy count 0 this also returns, so the
			// price and owned-count labels are not created yet.
			return;
		}
		
		// 구입갯수 변경
		this.buyCnt = _buyCnt;
		
		// 상품 ID가 다르다면 다시 생성
		if(this.goodsId != nextGoodsId) {
			
			this.goodsId = nextGoodsId;
			
			// Only the goods-specific nodes are removed; the owned-count and price labels stay and
			// are updated further down.
			if(this.newIconSprite != null) {
				this.newIconSprite.removeFromParentAndCleanup(true);
				this.newIconSprite = null;
			}
			if(this.gocSprite != null) {
				this.gocSprite.removeFromParentAndCleanup(true);
				this.gocSprite = null;
			}
			if(this.nameLabel != null) {
				this.nameLabel.removeFromParentAndCleanup(true);
				this.nameLabel = null;
			}
			
			// 기존 LabelList 삭제
			Iterator<CCLabelEx> descIterator = this.descLabelList.iterator();
			while(descIterator.hasNext()) {
				CCLabelEx descLabel = descIterator.next();
				descLabel.removeFromParentAndCleanup(true);
			}
			this.descLabelList.clear();
			
			// Goods ID 0 or a null mast leaves only the background and the right-hand labels.
			if(this.goodsId != 0 && _goodsMast != null) {
				// 범용 오브젝트 스프라이트 획득
				this.gocSprite = GameObjectCardSprite.nodeWithGameObject(
						true,
						_goodsMast.getGameObjectType(),
						_goodsMast.getGameObjectId(),
						_goodsMast.getGameObjectCnt(),
						false);
				this.gocSprite.setPosition(52, 44, true);
				this.gocSprite.changeScale(50, 75);
				this.addChild(this.gocSprite);
				
				this.nameLabel = CCLabelEx.labelWithStringHiraW6(ShopInfo.getGoodsName(goodsId), 15, false);
				this.nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 91, 68, 0, 0.5f, true);
				
				this.addChild(this.nameLabel);
				
				// 아이템 설명(GOMast설명 사용)
				String descStr = GameObjectInfo.getGODesc(_goodsMast.getGameObjectType(), _goodsMast.getGameObjectId());
				float descFontSize = 12.0f;
				// The description is split into lines that fit a width of 222 at 12pt, and the
				// whole result is kept in the list.
				descLabelList.addAll(
						SNGUtil.makeParseCClabelLFCODE(
								descStr,
								CCLabelEx.getFontNameHiraW3(),
								descFontSize,
								222,
								false));
				
				int i = 0;
				descIterator = this.descLabelList.iterator();
				while(descIterator.hasNext()) {
					CCLabelEx descLabel = descIterator.next();
					
					descLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 89, 23.0f - i * descFontSize, 0, 0.5f, true);
					this.addChild(descLabel);
					
					// Only the first two lines are added as children, at y 23 and 11 (23 - i *
					// 12); any further lines stay in the list without a parent.
					if(++i>=2) {
						break;
					}
				}
				
				if(_goodsMast.isNewFlg()) {
					this.newIconSprite = CCSpriteEx.sprite("ips_dn_se_pa_04.png", false);
					this.newIconSprite.setPosition(44, 74, true);
					this.addChild(this.newIconSprite);
				}
			}
		}
		
		// 오른쪽에 표시 정보(갯수는 따로 갱신처리한다.)
		// 보유 정보(텍스트 갯수가 바뀌면 갱신이 필요하니까...)
		if(this.haveCnt != nextHaveCnt ||
				this.haveCntLabel == null ||
				isHCRefresh) {
			
			// Updating here keeps haveCnt equal to the count whose string is displayed.
			this.haveCnt = nextHaveCnt;
			
			String cntStr;
			if(_goodsMast != null) {
				// 개수+단위 정보표시
				cntStr = GameObjectInfo.getGOHaveCntStrWithUnit(
							_goodsMast.getGameObjectType(),
							_goodsMast.getGameObjectId());
			} else {
				cntStr = "";
			}
			
			// The label is built and positioned at x 242 only once; later calls only swap its
			// text.
			if(this.haveCntLabel == null) {
				this.haveCntLabel = CCLabelEx.labelWithStringHiraW3(cntStr, 12, false);
				this.haveCntLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 242, 45, 0, 0.5f, true);
				this.addChild(this.haveCntLabel);
			} else {
				this.haveCntLabel.updateString(cntStr);
			}
		}
		
		// 가격정보
		int price = ShopInfo.getBuyPrice(this.goodsId, this.buyCnt);
		// The price is shown with the unit of the game object type mapped from the goods' price
		// type, and it is rewritten on every refresh that gets past the early return, including
		// one where only the buy count changed.
		String priceStr;
		if(_goodsMast != null) {
			SNGUtil.logD("_goodsMast.getPriceType()=" + (int)_goodsMast.getPriceType());
			priceStr = GameObjectInfo.getGOCntWithUnit(
					ShopInfo.shopPriceTypeToGOType(_goodsMast.getPriceType()),
					price);
		} else {
			priceStr = "";
		}
		
		// Same create-once-then-update pattern as the owned-count label, at x 125.
		if(this.priceLabel == null) {
			this.priceLabel = CCLabelEx.labelWithStringHiraW3(priceStr, 12, false);
			this.priceLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 125, 45, 0, 0.5f, true);
			this.addChild(this.priceLabel);
		} else {
			this.priceLabel.updateString(priceStr);
		}
	}
	
	/**
	 * Returns the goods ID that refresh last applied, which is 0 for an empty slot.
	 */
	public int getGoodsId() {
		return this.goodsId;
	}
	
	public int getBuyCnt() {
		return this.buyCnt;
	}
}
