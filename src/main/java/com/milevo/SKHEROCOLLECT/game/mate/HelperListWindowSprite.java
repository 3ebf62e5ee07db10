/*
 * Shows a paged window of helper mates, five rows per page, with left and right page arrows, a
 * page counter, a close button and a sort picker. Creation loads the sorted list and builds the
 * five HelperSprite rows once. Paging or re-sorting only refills those rows through
 * updateHelperSpriteList, then refreshes the arrows and the counter. The owner forwards touches
 * through touchBegan, touchMoved and touchEnded. touchEnded reports whether a helper button or the
 * close button was released; after a helper result, getTouchHelperSno and getTouchSendHelperSlot
 * read the chosen row.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.info.MateInfo;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class HelperListWindowSprite extends CCSpriteEx
{
	// ヘルパー一覧、一つのページに表記する最大数.
	private static final int		HELPERLIST_MAX	= 5;
	// タッチ結果の返却値.
	public static final int	HLWINDOW_TOUCH_NO	= 0;
	public static final int	HLWINDOW_TOUCH_HELPER	= 1;
	public static final int	HLWINDOW_TOUCH_CLOSE	= 2;
	// クラス内で保持するパーティNo.
	private byte							helperSlot_;
																											// ソート選択ピッカースプライト.
	private MateSortPickerSprite	sortPickerSprite;
																											// ヘルパーListを保持.
	private ArrayList<Mate>		helperList;
	// ページ判定用変数まとめ.
	private int								page;
	/**
	 * Zero-based index of the last page; with no helpers it is still 0, so the counter reads 1/1.
	 */
	private int								pageMax;
	private CCButtonSprite		leftBtn;
	private CCButtonSprite		rightBtn;
	private CCLabelEx					pageLabel;
	private CCLabelEx					pageMaxLabel;
	// 選択Mateを保持.
	private HelperSprite					touchHelperSprite;
	// ヘルパー要素のリスト.
	private ArrayList<HelperSprite>	helperSpriteList;
	// ×ボタン.
	private CCButtonSprite		closeBtn;

	public HelperListWindowSprite(CCTexture2D texture, String fileName, boolean isParentScene)
	{
		super(texture, fileName, isParentScene);
	}

	public static HelperListWindowSprite nodeWithHelperSlot(byte _helperSlot, boolean isParentScene)
	{
		HelperListWindowSprite obj = sprite("sample_battle_edit_bg2.png", isParentScene);
		obj.initWithHelperSlot(_helperSlot);
		return obj;
	}

	public static HelperListWindowSprite sprite(String fileName, boolean isParentScene)
	{
		// テクスチャーを設定.
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		// スプライト生成.
		HelperListWindowSprite sprite = new HelperListWindowSprite(texture, fileName, isParentScene);
		return sprite;
	}

	private void initWithHelperSlot(byte _helperSlot)
	{
		helperSlot_ = _helperSlot;
		// The picker has to exist before getHelperList runs, because the list is sorted by the
		// picker's current sort type; the picker is given this window and the name
		// refreshHelperList as its callback.
		sortPickerSprite = MateSortPickerSprite.nodeWithHelperSortMenu(
			CGPoint.ccp(160.0f, 56.0f), this,
			"refreshHelperList", false);
		sortPickerSprite.setVisible(false);
		helperList = new ArrayList<Mate>();
		helperList.addAll(getHelperList());
		page = 0;
		pageMax = getHelperPageMax();
		touchHelperSprite = null;
		helperSpriteList = new ArrayList<HelperSprite>();
		// Only five row sprites are ever made; rows past the end of the list stay in place but
		// hidden, so later pages can refill them. Rows stack downward 72 units apart, from y=383
		// to y=95.
		for (int i = 0; i < HELPERLIST_MAX; i++)
		{
			Mate helper = null;
			if (helperList.size() > i)
			{
				helper = helperList.get(i);
			}
			HelperSprite hs = HelperSprite.nodeWithHelperSelect(helperSlot_, helper, false);
			hs.setPosition(
				getWidth() / 2.0f,
				383.0f - (i * 72.0f),
				true);
			addChild(hs);
			helperSpriteList.add(hs);
			if (helper == null)
			{
				hs.setVisible(false);
			}
		}
		leftBtn = CCButtonSprite.nodeButton("sample_gift_list_page_cursor_normal_btn.png",
			"sample_gift_list_page_cursor_push_btn.png", false);
		leftBtn.setScaleX(-1.0f);
		leftBtn.setPosition(24.0f, 25.0f, true);
		addChild(leftBtn);
		rightBtn = CCButtonSprite.nodeButton("sample_gift_list_page_cursor_normal_btn.png",
			"sample_gift_list_page_cursor_push_btn.png", false);
		rightBtn.setPosition(280.0f, 25.0f, true);
		addChild(rightBtn);
		pageLabel = CCLabelEx.labelWithStringHiraW6(" ", 18.0f);
		pageLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 146.0f, 22.0f, 1.0f, 0.5f, true);
		addChild(pageLabel);
		pageMaxLabel = CCLabelEx.labelWithStringHiraW6(" ", 18.0f);
		pageMaxLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 146.0f, 22.0f, 0.0f, 0.5f, true);
		addChild(pageMaxLabel);
		closeBtn = CCButtonSprite.nodeButton("sample_gift_close_normal_btn.png",
			"sample_gift_close_push_btn.png", true);
		closeBtn.setPosition(280.0f, 417.0f, true);
		addChild(closeBtn);
		// LRボタン・PageLabel更新処理.
		updateLRBtn();
		updatePageLabel();
	}

	public void dealloc()
	{
		// ヘルパーList削除.
		helperList.clear();
		if (touchHelperSprite != null)
		{
			touchHelperSprite = null;
		}
		helperSpriteList.clear();
	}

	private ArrayList<Mate> getHelperList()
	{
		return MateInfo.getSortMateList(1,
			sortPickerSprite.getMateSortType());
	}

	private int getHelperPageMax()
	{
		int retPageMax = 0;
		if (helperList.size() > 0)
		{
			// Integer division gives the last page index: 12 helpers give (12-1)/5 = 2, so pages 0
			// to 2; exactly 5 helpers give 0, a single page.
			retPageMax = (helperList.size() - 1) / HELPERLIST_MAX;
		}
		return retPageMax;
	}

	public void refreshHelperList()
	{
		// ヘルパーListを削除してから再設定.
		helperList.clear();
		helperList.addAll(getHelperList());
		pageMax = getHelperPageMax();
		// Keeps the page inside 0..pageMax after the list size changes; on page 2 with the list
		// shrunk to 6 entries, pageMax becomes 1 and the view moves to page 1.
		if (page < 0)
		{
			page = 0;
		}
		else if (pageMax < page)
		{
			page = pageMax;
		}
		// HelperSpriteListの再設定.
		updateHelperSpriteList();
		// 表示を更新.
		updateLRBtn();
		updatePageLabel();
	}

	private void changePage(int _newPage)
	{
		// A redraw happens only when the clamped target differs from the current page, so an arrow
		// press at either end does nothing.
		int newPage = SNGUtil.intLimit(_newPage, 0, pageMax);
		if (page != newPage)
		{
			page = _newPage;
			// HelperSpriteListの再設定.
			updateHelperSpriteList();
			updateLRBtn();
			updatePageLabel();
		}
	}

	private void updateHelperSpriteList()
	{
		// Row i shows list entry page*5+i; on page 2 of a 12-entry list, rows 0 and 1 show entries
		// 10 and 11 and rows 2 to 4 are hidden.
		int helperListIdx = page * HELPERLIST_MAX;
		int i = 0;
		for (HelperSprite hs : helperSpriteList)
		{
			if (helperListIdx + i < helperList.size())
			{
				Mate helper = helperList.get(helperListIdx + i);
				hs.refreshMate(helper);
				hs.setVisible(true);
			}
			else
			{
				hs.setVisible(false);
			}
			i++;
		}
	}

	private void updateLRBtn()
	{
		// Each arrow is hidden when there is no page in its direction, so with a single page both
		// are hidden.
		if (page > 0)
		{
			leftBtn.setVisible(true);
		}
		else
		{
			leftBtn.setVisible(false);
		}
		if (page < pageMax)
		{
			rightBtn.setVisible(true);
		}
		else
		{
			rightBtn.setVisible(false);
		}
	}

	private void updatePageLabel()
	{
		// Pages are stored from zero and shown from one; the two labels share a position with
		// opposite horizontal anchors, so they read as one string such as 2/3.
		pageLabel.updateString("" + (page + 1));
		pageMaxLabel.updateString("/" + (pageMax + 1));
	}

	public void touchBegan(CGPoint _parentPoint)
	{
		// Any earlier selection is dropped at the start of each touch. Children get the touch only
		// when the window is visible, the picker is closed and the point hits the window, and they
		// take coordinates local to this sprite.
		touchHelperSprite = null;
		if (getVisible() == true && sortPickerSprite.isPicOpen() == false)
		{
			if (isHitRect(_parentPoint))
			{
				CGPoint myPoint = convertToMyLocation(_parentPoint);
				leftBtn.touchBegan(myPoint);
				rightBtn.touchBegan(myPoint);
				for (HelperSprite hs : helperSpriteList)
				{
					hs.touchBegan(myPoint);
				}
				closeBtn.touchBegan(myPoint);
			}
			if (sortPickerSprite.getVisible() == true)
			{
				// The picker is attached to the parent (see showSortPicker), so it gets the
				// parent-space point rather than the local one.
				sortPickerSprite.touchBegan(_parentPoint);
			}
		}
	}

	public void touchMoved(CGPoint _parentPoint)
	{
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		leftBtn.touchMoved(myPoint);
		rightBtn.touchMoved(myPoint);
		for (HelperSprite hs : helperSpriteList)
		{
			hs.touchMoved(myPoint);
		}
		closeBtn.touchMoved(myPoint);
		if (sortPickerSprite.getVisible() == true)
		{
			sortPickerSprite.touchMoved(_parentPoint);
		}
	}

	public int touchEnded(CGPoint _parentPoint)
	{
		int retTouchResult = HLWINDOW_TOUCH_NO;
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		// Page arrows change the page but leave the result at HLWINDOW_TOUCH_NO.
		if (leftBtn.touchEnded(myPoint) == true)
		{
			changePage(page - 1);
		}
		if (rightBtn.touchEnded(myPoint) == true)
		{
			changePage(page + 1);
		}
		for (HelperSprite hs : helperSpriteList)
		{
			if (hs.touchEnded(myPoint) == true)
			{
				// If several rows report a release, the first one in row order is kept as the
				// selection.
				if (retTouchResult == HLWINDOW_TOUCH_NO)
				{
					retTouchResult = HLWINDOW_TOUCH_HELPER;
					touchHelperSprite = hs;
				}
			}
		}
		if (closeBtn.touchEnded(myPoint) == true)
		{
			// The close button overrides a helper result, and the check below then clears the
			// selection.
			retTouchResult = HLWINDOW_TOUCH_CLOSE;
		}
		// タッチ判定がヘルパーで無い場合は、選択中のヘルパーをnullにする.
		if (retTouchResult != HLWINDOW_TOUCH_HELPER)
		{
			touchHelperSprite = null;
		}
		if (sortPickerSprite.getVisible() == true)
		{
			sortPickerSprite.touchEnded(_parentPoint);
		}
		return retTouchResult;
	}

	public void updateProcess()
	{

	}

	// ソート選択ボタンを、親のオブジェクトにaddChildで加える.
	public void showSortPicker()
	{
		// Does nothing until this window has a parent. The picker becomes the parent's child, not
		// this sprite's, and its visibility serves as the flag that it is attached, so it is never
		// added twice.
		if (getParent() != null)
		{
			if (sortPickerSprite.getVisible() == false)
			{
				getParent().addChild(sortPickerSprite);
				sortPickerSprite.setVisible(true);
			}
		}
	}

	// ソート選択ボタンを、親のオブジェクトから削除する.
	public void hiddenSortPicker()
	{
		if (getParent() != null)
		{
			if (sortPickerSprite.getVisible() == true)
			{
				getParent().removeChild(sortPickerSprite, true);
				sortPickerSprite.setVisible(false);
			}
		}
	}

	/**
	 * Returns the chosen row's player sno, or an empty string when the last touchEnded selected no
	 * row with a mate.
	 */
	public String getTouchHelperSno()
	{
		if (touchHelperSprite != null)
		{
			if (touchHelperSprite.getMate() != null)
			{
				return touchHelperSprite.getMate().getOtherPlayerData().getSno();
			}
		}
		return "";
	}

	public byte getTouchSendHelperSlot()
	{
		// Returns this window's helper slot only when the chosen row offers registration, meaning
		// its mate is not already in this slot; a release or no selection returns 0.
		if (touchHelperSprite != null)
		{
			if (touchHelperSprite.getMate() != null && touchHelperSprite.isBtnSelReg() == true)
			{
				return helperSlot_;
			}
		}
		return 0;
	}
}
