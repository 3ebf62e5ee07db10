/*
 * Builds a shop button for one purchasable coin goods entry, showing a game-object card, a name, a
 * price and up to two description lines. nodeWithPayCoinGoods creates the sprite from fixed
 * untouched and touched textures through sprite(), then initWithPayCoinGoods resets the fields and
 * hands the goods to refresh. refresh owns every child node: it removes the old ones and rebuilds
 * them from the goods' PayCoinMast, but only when the goods' seq changes or either side is null.
 * The button keeps its own copy of the goods, which getPayCoinGoods returns.
 */
package com.milevo.SKHEROCOLLECT.game.shop;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.master.mastClass.PayCoinMast;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

public class SelPayCoinButtonSprite extends CCButtonSprite
{
	/**
	 * Copy of the goods currently shown, or null for an empty button; its seq decides whether
	 * refresh rebuilds.
	 */
	private PayCoinGoods payCoinGoods;
	
	private GameObjectCardSprite gocSprite;
	private CCLabelEx nameLabel;
	private CCLabelEx priceLabel;
	/**
	 * Description labels built by refresh; the list can hold more labels than the two that are
	 * attached as children.
	 */
	private ArrayList<CCLabelEx> descLabelList;

	public SelPayCoinButtonSprite(CCTexture2D texture, String _notouchFileName, boolean isParentScene)
	{
		super(texture, _notouchFileName, isParentScene);
	}
	/**
	 * A null goods is accepted and yields a button with no content.
	 */
	public static SelPayCoinButtonSprite nodeWithPayCoinGoods(PayCoinGoods _payCoinGoods, boolean isParentScene)
	{
		SelPayCoinButtonSprite obj = SelPayCoinButtonSprite.nodeButton("ips_sh_co_pa_02.png", "ips_sh_co_pa_07.png", isParentScene);
		obj.initWithPayCoinGoods(_payCoinGoods);
		return obj;
	}
	
	public static SelPayCoinButtonSprite nodeButton(String _notouchFileName, String _touchFileName, boolean isParentScene)
	{
		SelPayCoinButtonSprite bs = SelPayCoinButtonSprite.sprite(_notouchFileName, _touchFileName, isParentScene);
		return bs;
	}
	
	/**
	 * The untouched image becomes the base texture, while the touched image name goes to
	 * initButton.
	 */
	public static SelPayCoinButtonSprite sprite(String _notouchFileName, String _touchFileName, boolean isParentScene)
	{
		CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);
		
		SelPayCoinButtonSprite sprite = new SelPayCoinButtonSprite(texture, _notouchFileName, isParentScene);
		
		sprite.initButton(_touchFileName, null);
		return sprite;
	}
	
	/**
	 * descLabelList must exist before refresh, which iterates it, and a null payCoinGoods makes
	 * that first refresh always rebuild.
	 */
	private void initWithPayCoinGoods(PayCoinGoods _payCoinGoods)
	{
		this.payCoinGoods = null;
		this.gocSprite = null;
		this.nameLabel = null;
		this.priceLabel = null;
		this.descLabelList = new ArrayList<CCLabelEx>();
		refresh(_payCoinGoods);
	}
	
	/**
	 * Skips work only when both the old and new goods are non-null with equal seq; a null argument
	 * always clears the button, e.g. seq 5 then seq 5 does nothing, seq 5 then seq 7 rebuilds.
	 */
	public void refresh(PayCoinGoods _payCoinGoods)
	{
		// 기존 정보랑 같으면 안해도됨
		if(this.payCoinGoods == null || _payCoinGoods == null || this.payCoinGoods.getPayCoinSeq() != _payCoinGoods.getPayCoinSeq())
		{
			// 빈거 일때
			if(_payCoinGoods == null)
				this.payCoinGoods = null;
			else
				this.payCoinGoods = _payCoinGoods.copy();
			
			// Old children are removed first so repeated refreshes do not stack labels or cards.
			if(this.gocSprite != null)
			{
				removeChild(gocSprite,true);
				gocSprite = null;
			}
			if(this.nameLabel != null)
			{
				removeChild(nameLabel,true);
				nameLabel = null;
			}
			if(this.priceLabel != null)
			{
				removeChild(priceLabel,true);
				priceLabel = null;
			}
			for(CCLabelEx descLabel : this.descLabelList)
			{
				removeChild(descLabel, true);
			}
			this.descLabelList.clear();
			if(this.payCoinGoods != null)
			{
				PayCoinMast payCoinMast = payCoinGoods.getPayCoinMast();
				// Without master data the button stays blank, although the goods copy is still
				// stored.
				if(payCoinMast != null)
				{
					// 재화 정보
					this.gocSprite = GameObjectCardSprite.nodeWithGameObject(true, payCoinMast.getGameObjectType(), payCoinMast.getGameObjectId(), payCoinMast.getGameObjectCnt(), false);
					gocSprite.setPosition(48, 38, true);
					gocSprite.changeScale(40, 60);
					addChild(gocSprite);
					
					// 제목
					nameLabel = CCLabelEx.labelWithStringHiraW6(payCoinMast.getName(), 15, false);
					nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 78, 51, 0, 0.5f, true);
					addChild(nameLabel);

					// 가격
					priceLabel = CCLabelEx.labelWithStringHiraW6(payCoinGoods.getPriceStr(), 15, false);
					// The price is right-anchored at x 310 and shares the name's y, so both sit on
					// one row.
					priceLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 310, nameLabel.getOriginalPosition().y, 1, 0.5f, true);
					addChild(priceLabel);

					// 설명
					this.descLabelList.addAll(SNGUtil.makeParseCClabelLFCODE(payCoinMast.getDescription(), CCLabelEx.getFontNameHiraW3(), 12, 232, false));
					int i = 0;
					for(CCLabelEx descLabel : this.descLabelList)
					{
						// Lines step down 12 units from y 26, so the first line is at 26 and the
						// second at 14.
						descLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 78, 26-(12*i), 0, 0.5f, true);
						addChild(descLabel);
						i++;
						// At most two description lines are attached, however many the parser
						// produced.
						if(i>=2)
							break;
					}
				}
			}
		}
	}
	public PayCoinGoods getPayCoinGoods() {
		return payCoinGoods;
	}
}
