/*
 * Lays out the contents of the item detail dialog: a card image, the name with its count, wrapped
 * description lines, use-effect lines, and, for trap items with a target, a line naming where the
 * trap goes. It is built on a single-button dialog base. The layout runs top-down: drawPos drops
 * by diffH for each label, and each section starts where the previous one ended. It keeps its own
 * Item, which ItemDetailPopUp reads through getItem when the item is used.
 */
package com.milevo.SKHEROCOLLECT.game.item;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.info.GemInfo;
import com.milevo.SKHEROCOLLECT.info.ItemInfo;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnDialogWindowSprite;

import java.util.ArrayList;
import java.util.Iterator;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class ItemDetailWindowSprite extends CommonBtnDialogWindowSprite {
	private Item					item;
	private int						itemTargetId;
	
	private ItemCardSprite			itemCardSprite;
	private CCLabelEx				nameLabel;
	private CCLabelEx				cntLabel;
	private ArrayList<CCLabelEx>	detailLabelList;
	private ArrayList<CCLabelEx>	effectLabelList;
	private ArrayList<CCLabelEx>    targetLabelList;
	
	

	/**
	 * Goes through nodeWithCBTypeSingle, nodeWithCBTypeSizeSingle and nodeWithCBTypeSize, which
	 * create the window at CBD_WINDOW_SIZE with one button image, and then fills in the item
	 * content.
	 */
	public static ItemDetailWindowSprite nodeWithItemParam(Item _item, int _itemTargetId, boolean isParentScene) {
		ItemDetailWindowSprite	pdws = nodeWithCBTypeSingle("ips_pop_10_nbtn.png", isParentScene);
		pdws.initWithItemParam(_item, _itemTargetId);
		return pdws;
	}
	public static ItemDetailWindowSprite nodeWithCBTypeSingle(String _singleBtnName, boolean isParentScene) {
		return nodeWithCBTypeSizeSingle(CBD_WINDOW_SIZE, _singleBtnName);
	}

	public static ItemDetailWindowSprite nodeWithCBTypeSizeSingle(CGSize _windowSize, String _singleBtnName) {
		return nodeWithCBTypeSize(0, _windowSize, _singleBtnName, null, null);
	}
	
	/**
	 * Constructs the sprite with isParentScene true and passes the button type and names on to
	 * initCBTypeSize.
	 */
	public static ItemDetailWindowSprite nodeWithCBTypeSize(int _cbtnType, CGSize _windowSize, String _singleBtnName, String _leftBtnName, String _rightBtnName) {
		ItemDetailWindowSprite obj = new ItemDetailWindowSprite(true);
		obj.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);
		
		return obj;
	}
	

	public ItemDetailWindowSprite(boolean isParentScene) {
		super(isParentScene);
	}

	
	public void initWithItemParam(Item _item, int _itemTargetId) {
		// Fills a new Item from the argument through setParam instead of keeping the caller's
		// reference.
		item = new Item();
		item.setParam(_item);
		itemTargetId = _itemTargetId;
		itemCardSprite = ItemCardSprite.nodeWithItemPram(true, item.getItemId(), item.getItemCnt(), false);
		itemCardSprite.setPosition(-74, 26, true);
		itemCardSprite.changeScale(72, 96);
		addChild(itemCardSprite);
		
		
		nameLabel = CCLabelEx.labelWithStringHiraW6(item.getItemName(), 15, false);
		nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 0, 86.5f, 0.5f, 0.5f, true);
		addChild(nameLabel);
		
		cntLabel = CCLabelEx.labelWithStringHiraW6(item.getItemCntStr(), 15, false);
		// Starts the count just right of the name, whose anchor is centred: x equals name x plus
		// half the name width plus 5. With the name at x 0 and 60 wide, the count starts at 35,
		// with anchor x 0.
		cntLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, nameLabel.getOriginalPosition().x + (nameLabel.getWidth() / 2) + 5, nameLabel.getOriginalPosition().y, 0, 0.5f, true);
		addChild(cntLabel);
		
		
		
		// Layout settings: wrap width 140, font size 13, and a line step of 15 starting at (-22,
		// 52.5).
		float						strWidth = 140;
		float						fontSize = 13;
		float						diffH = 15;
		CGPoint					drawPos = CGPoint.ccp(-22, 52.5f);
		
		String			fontName = CCLabelEx.getFontNameHiraW3();
		
		
		//설명 
		detailLabelList = new ArrayList<CCLabelEx>();
		// Each wrapped description line goes at drawPos, and drawPos then drops by 15. Three lines
		// sit at y 52.5, 37.5 and 22.5, and the next section starts at 7.5.
		detailLabelList.addAll(SNGUtil.makeParseCClabelLFCODE(item.getItemDescription(), fontName, fontSize, strWidth, false));
		
		Iterator<CCLabelEx> iterator = detailLabelList.iterator();
		while(iterator.hasNext()) {
			CCLabelEx detailLabel = iterator.next();
			detailLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, drawPos, CGPoint.ccp(0, 0.5f), true);
			addChild(detailLabel);
			
			drawPos = CGPoint.ccp(drawPos.x, drawPos.y - diffH);
		}
		
		//리스트 
		effectLabelList = new ArrayList<CCLabelEx>();
		// Item positions the effect labels from drawPos. After that, drawPos is set one step below
		// the last label so the target text continues underneath.
		effectLabelList.addAll(item.getUseEffectLabelList(fontName, fontSize, ColorConst.FONT_COLOR_BLACK, drawPos, CGPoint.ccp(0, 0.5f), diffH));
		if (effectLabelList.size() > 0) {
			iterator = effectLabelList.iterator();
			while(iterator.hasNext()) {
				CCLabelEx effectLabel = iterator.next();
				addChild(effectLabel);
				
				drawPos = CGPoint.ccp(effectLabel.getOriginalPosition().x, effectLabel.getOriginalPosition().y - diffH);
			}
		}
		
		
		//사용 결과 
		targetLabelList = null;
		// The target section appears only for a nonzero target id. targetLabelList stays null when
		// it is skipped.
		if (itemTargetId != 0) {
			int		itemType = item.getItemType();
			String	tarStr = null;
			
			
			// A series trap names the gem series and a single trap names one gem. Other item types
			// leave tarStr null, so no target labels are made.
			if (itemType == ItemInfo.ITEM_TYPE_TRAP_SERIES) {
				tarStr = String.format("\n%s전체에 설치합니다.", GemInfo.getGemSeriesName(itemTargetId));
			}
			else if (itemType == ItemInfo.ITEM_TYPE_TRAP) {
				tarStr = String.format("\n%s에 설치합니다.", GemInfo.getGemName(itemTargetId));
			}
			
			if (tarStr != null) {
				
				targetLabelList = new ArrayList<CCLabelEx>();
				targetLabelList.addAll(SNGUtil.makeParseCClabelLFCODE(tarStr, fontName, fontSize, strWidth, false));
				
				iterator = targetLabelList.iterator();
				while(iterator.hasNext()) {
					CCLabelEx targetLabel = iterator.next();
					targetLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, drawPos, CGPoint.ccp(0, 0.5f), true);
					addChild(targetLabel);
					
					drawPos = CGPoint.ccp(drawPos.x, drawPos.y - diffH);
				}
				
			}
		}
		
	}

	/**
	 * Returns the sprite's own copy, whose id and the target id ItemDetailPopUp uses when it posts
	 * the use request.
	 */
	public Item getItem() {
		return item;
	}
	public void setItem(Item item) {
		this.item = item;
	}

	public int getItemTargetId() {
		return itemTargetId;
	}

	public void setItemTargetId(int itemTargetId) {
		this.itemTargetId = itemTargetId;
	}

}
