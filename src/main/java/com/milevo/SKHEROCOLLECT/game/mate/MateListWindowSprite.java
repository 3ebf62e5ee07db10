/*
 * Shows a paged window of up to three mates at a time from a list handed in by the caller, with
 * left/right page buttons, a page counter and a separate button shown only in some search types.
 * refreshMateList copies the list and clamps the page, then redraws sprites, buttons and labels in
 * turn; changePage repeats the same redraw. Touch events arrive in the parent's coordinates, are
 * converted and forwarded to every child. touchEnded reports one MLWINDOW_TOUCH_ result and
 * remembers which mate sprite was hit, for touchMate and touchMateList.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

public class MateListWindowSprite extends CCSpriteEx {
	
	/**
	 * Vertical gap between the stacked mate sprites; slot i sits i * 109 below slot 0.
	 */
	static final int OFFSET_MATE_SPRITE_Y	= 109;
	static final int OFFSET_PAGE_BTN_Y		= 163;
	/**
	 * Mates per page; it is also the number of sprites created and the divisor in all page math.
	 */
	public static final int MATELIST_MAX	= 3;

	private int							mateSortType;
	private int							mateSearchType;
	private ArrayList<Mate>				mateList;
	private int							page;
	private int							pageMax;
	/**
	 * Sprite whose touch produced the kept non-zero result in touchEnded; it is reset at the start
	 * of every touchBegan and touchEnded.
	 */
	private MateSprite					touchMateSprite;

	// spriteList
	private ArrayList<MateSprite>		mateSpriteList;		// mate 표시용
	private CCButtonSprite				leftBtn;			// page left 버튼
	private CCButtonSprite				rightBtn;			// page right 버튼
	private CCLabelEx					pageLabel;			// page 현재  값
	private CCLabelEx					pageMaxLabel;		// page 최대 값
	private CCButtonSprite				matePropBtn;		// matePropList 보여주기 버튼

	// public section
	public static final int MLWINDOW_TOUCH_NO				= 0;
	public static final int MLWINDOW_TOUCH_PROF				= 1;
	public static final int MLWINDOW_TOUCH_GUTS				= 2;
	public static final int MLWINDOW_TOUCH_CANCEL			= 3;
	public static final int MLWINDOW_TOUCH_REPLY			= 4;
	public static final int MLWINDOW_TOUCH_MATEPROP			= 5;
	public static final int MLWINDOW_TOUCH_INVITE			= 6;
	public static final int MLWINDOW_TOUCH_MATEPROP_BUNDLE	= 7;

	static public MateListWindowSprite nodeWithMateParam(int _mateSortType, int _mateSearchType, ArrayList<Mate> _mateList, boolean isParentScene)
	{
		MateListWindowSprite obj = new MateListWindowSprite(isParentScene);

		obj.initWithMateParam(_mateSortType, _mateSearchType, _mateList);
		
		return obj;
	}

    public MateListWindowSprite(boolean isParentScene)
    {
        super(isParentScene);
    }

	public void initWithMateParam(int _mateSortType, int _mateSearchType, ArrayList<Mate> _mateList)
	{
		// Sort and search start at -1 so the unchanged-check in refreshMateList fails on the call
		// at the end of this method, unless the caller also passes -1 for both.
		mateSortType				= -1;
		mateSearchType				= -1;
		mateList					= new ArrayList<Mate>();
		page						= 0;
		pageMax						= 0;
		touchMateSprite				= null;
		mateSpriteList				= new ArrayList<MateSprite>();
		
		setSize(320.0f, 366);
		
		// 메이트 리스트 표시용 스프라이트 생성
		int viewType = MateSprite.getViewTypeFromSearchType(mateSearchType);
		
		for(int i = 0; i < MATELIST_MAX; ++i) {
			MateSprite ms = MateSprite.nodeWithMate(viewType, null);

            // Slot 0 is offset by half the window height less half the sprite height; each later
            // slot moves down another OFFSET_MATE_SPRITE_Y.
            ms.setPosition(0.0f, (getHeight() / 2.0f - ms.getHeight() / 2.0f) - i * OFFSET_MATE_SPRITE_Y, true);
			addChild(ms);

			mateSpriteList.add(ms);
		}
		
		// 페이지 이동 (<, >) 버튼 생성
		leftBtn = CCButtonSprite.nodeButton("sample_f_list18_normal_btn.png", "sample_f_list18_push_btn.png", false);
		// Mirrors the same images horizontally so one asset serves as the left arrow.
		leftBtn.setScaleX(-1.0f);
        leftBtn.setPosition(-50, -OFFSET_PAGE_BTN_Y, true);
		addChild(leftBtn);

		rightBtn = CCButtonSprite.nodeButton("sample_f_list18_normal_btn.png", "sample_f_list18_push_btn.png", false);
        rightBtn.setPosition(50, -OFFSET_PAGE_BTN_Y, true);
		addChild(rightBtn);
		
		// 현재 페이지 라벨 초기화
		pageLabel = CCLabelEx.labelWithStringHiraW6(" ", 18.0f);
		// Placed 3 units below the page buttons' y, at the same point as pageMaxLabel;
		// updatePageLabel fills in the text.
		pageLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, -14.0f, rightBtn.getOriginalPosition().y - 3.0f, 1.0f, 0.5f, true);
		addChild(pageLabel);
		
		// 최대 페이지 라벨 초기화
		pageMaxLabel = CCLabelEx.labelWithStringHiraW6(" ", 18.0f);
		pageMaxLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, -14.0f, rightBtn.getOriginalPosition().y - 3.0f, 0.0f, 0.5f, true);
		addChild(pageMaxLabel);
		
		// MatePropList 표시 버튼 초기화
		matePropBtn = CCButtonSprite.nodeButton("sample_f_list19_normal_btn.png", "sample_f_list19_push_btn.png", false);
		matePropBtn.setPosition(0, -OFFSET_PAGE_BTN_Y, true);
		addChild(matePropBtn);

        refreshMateList(_mateSortType, _mateSearchType, _mateList);
	}
	public void refreshMateListSort(int _mateSortType, ArrayList<Mate> _mateList)
	{
		refreshMateList(_mateSortType, mateSearchType, _mateList);
	}
	public void refreshMateListSearch(int _mateSearchType, ArrayList<Mate> _mateList)
	{
		refreshMateList(mateSortType, _mateSearchType, _mateList);
	}
	public void refreshMateList(int _mateSortType, int _mateSearchType, ArrayList<Mate> _mateList)
	{
		refreshMateList(_mateSortType, _mateSearchType, _mateList, false);
	}
	public void refreshMateList(int _mateSortType, int _mateSearchType, ArrayList<Mate> _mateList, boolean _isForceRefresh)
	{
		if(_mateList == null)
			return;
		// Skips all work when neither type changed unless forced; changeMateList forces the
		// refresh so a new list with the same types still redraws.
		if((mateSortType == _mateSortType) && (mateSearchType == _mateSearchType) && !_isForceRefresh)
			return;
		
		mateSortType			= _mateSortType;
		mateSearchType			= _mateSearchType;

		// 리스트 갱신
		mateList.clear();
		mateList.addAll(_mateList);
		
		// pageMax is the last zero-based page index: 7 mates give (7-1)/3 = 2, 6 give 1, 3 give 0,
		// and an empty list also gives 0.
		if(mateList.size() > 0)
			pageMax = (mateList.size() - 1) / MATELIST_MAX;
		else
			pageMax = 0;
		
		// Keeps the current page where possible and clamps it when the list shrank; for example,
		// page 2 with a list now holding 4 mates becomes page 1.
		if(page < 0)
			page = 0;
		else if(pageMax < page)
			page = pageMax;

		// 메이트 스프라이트 갱신
		updateMateListSprite(mateList);

		// 좌우 페이지 변경 버튼 갱신
		updateLRBtn();

		// 페이지 라벨 갱신
		updatePageLabel();

		// 메이트 프로퍼티 버튼 갱신
		updatePropBtn();
	}
	public void changeMateList(ArrayList<Mate> _mateList)
	{
		refreshMateList(mateSortType, mateSearchType, _mateList, true);
	}
	/**
	 * Refreshes only visible sprites; hidden slots keep whatever mate they last held and are
	 * skipped.
	 */
	public void refreshMateSpriteListParam()
	{
		for(MateSprite ms: mateSpriteList) {
			if(ms.getVisible())
				ms.refreshMate();
		}
	}
	/**
	 * Search types 1 and 3 switch to a mode with no paging controls and with matePropBtn shown;
	 * the three update methods below all branch on this.
	 */
	public boolean viewMateProp()
	{
		if((mateSearchType == 1) || (mateSearchType == 3))
			return true;

		return false;
	}
	public void changePage(int _newPage)
	{
		// The request goes through SNGUtil.intLimit with 0 and pageMax, and nothing is redrawn
		// when the resulting page equals the current one.
		int newPage = SNGUtil.intLimit(_newPage, 0, pageMax);
		
		if(page != newPage) {
			page = newPage;

			updateMateListSprite(mateList);	// 메이트 스프라이트 갱신
			updateLRBtn();					// 좌우 페이지 변경 버튼 갱신
			updatePageLabel();				// 페이지 라벨 갱신
			updatePropBtn();				// 메이트 프로퍼티 버튼 갱신
		}
	}
	public void updateMateListSprite(ArrayList<Mate> _mateList)
	{
		int mateListIdx		= page * MATELIST_MAX;
		int i				= 0;
		int viewType		= MateSprite.getViewTypeFromSearchType(mateSearchType);

		for(MateSprite ms: mateSpriteList) {
			// Slots past the list end are hidden. For example, with 7 mates on page 2, the start
			// index is 6, slot 0 shows mate 6, and slots 1 and 2 are hidden.
			if(mateListIdx + i < _mateList.size()) {
				Mate mate = _mateList.get(mateListIdx + i);

				ms.refreshMate(viewType, mate);
				ms.setVisible(true);
			} else
				ms.setVisible(false);

			++i;
		}
	}
	public void updateLRBtn()
	{
		// In prop mode the arrows are hidden even when more pages exist; otherwise each arrow
		// appears only when a page lies in its direction.
		if(viewMateProp()) {
			leftBtn.setVisible(false);
			rightBtn.setVisible(false);
		} else {
			if(page > 0)
				leftBtn.setVisible(true);
			else
				leftBtn.setVisible(false);
			
			if(page < pageMax)
				rightBtn.setVisible(true);
			else
				rightBtn.setVisible(false);
		}
	}
	public void updatePageLabel()
	{
		if(viewMateProp()) {
			pageLabel.setVisible(false);
			pageMaxLabel.setVisible(false);
		} else {
			pageLabel.setVisible(true);
			pageMaxLabel.setVisible(true);
			// Labels are one-based: page 0 with pageMax 2 reads "1" and "/3".
			pageLabel.updateString(String.format("%d", (page + 1)));
			pageMaxLabel.updateString(String.format("/%d", (pageMax + 1)));
		}
	}
	public void updatePropBtn()
	{
		if(viewMateProp())
			matePropBtn.setVisible(true);
		else
			matePropBtn.setVisible(false);
	}

	public void updateProcess()
	{
		return;
	}

	public void touchBegan(CGPoint _parentPoint)
	{
		// Cleared before the visibility and hit checks, so an early return still leaves no mate
		// selected. touchMoved and touchEnded do not repeat these checks and forward to every
		// child.
		touchMateSprite = null;

		if(!getVisible())
			return;
		if(!isHitRect(_parentPoint))
			return;

		// 부모 좌표계를 내 좌표계로 변환
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		
		// 터치 체크
		leftBtn.touchBegan(myPoint);
		rightBtn.touchBegan(myPoint);

		for(MateSprite ms: mateSpriteList) {
			ms.touchBegan(myPoint);
		}

		matePropBtn.touchBegan(myPoint);
	}
	public void touchMoved(CGPoint _parentPoint)
	{
		// 부모 좌표계를 내 좌표계로 변환
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		
		// 터치 체크
		leftBtn.touchMoved(myPoint);
		rightBtn.touchMoved(myPoint);

		for(MateSprite ms: mateSpriteList) {
			ms.touchMoved(myPoint);
		}

		matePropBtn.touchMoved(myPoint);
	}
	public int touchEnded(CGPoint _parentPoint)
	{
		int retTouchResult	= MLWINDOW_TOUCH_NO;

		// 부모 좌표계를 내 좌표계로 변환
		CGPoint myPoint = convertToMyLocation(_parentPoint);

		touchMateSprite = null;
		
		// 터치 체크
      	if(leftBtn.touchEnded(myPoint))
	    	changePage(page - 1);

      	if(rightBtn.touchEnded(myPoint))
	    	changePage(page + 1);

      	for(MateSprite ms: mateSpriteList) {
			int msTouchResult = ms.touchEnded(myPoint);

			// Only the first sprite in slot order that reports a non-zero result is kept, and its
			// value is returned as is.
			if(msTouchResult != 0 && retTouchResult == MLWINDOW_TOUCH_NO) {
				touchMateSprite = ms;

				retTouchResult	= msTouchResult;
			}
		}

		// The prop button result overrides any mate result, while touchMateSprite stays set.
		if(matePropBtn.touchEnded(myPoint))
			retTouchResult = MLWINDOW_TOUCH_MATEPROP_BUNDLE;

		return retTouchResult;
	}
	
	/**
	 * Returns a one-element list with the touched mate, or an empty list when no mate sprite was
	 * hit.
	 */
	public ArrayList<Mate> touchMateList()
	{
		ArrayList<Mate> retList = new ArrayList<Mate>();

		if(touchMateSprite != null)
			retList.add(touchMateSprite.getMate());

		return retList;
	}
	public Mate touchMate()
	{
		return (touchMateSprite == null ? null : touchMateSprite.getMate());
	}

	public int getMateSortType() {
		return mateSortType;
	}

	/**
	 * Changes only the stored type and redraws nothing; a later refreshMateList with this same
	 * sort type and the current search type is skipped unless forced.
	 */
	public void setMateSortType(int mateSortType) {
		this.mateSortType = mateSortType;
	}

	/**
	 * Returns the owned list itself, so a caller's edits change the window's data without
	 * redrawing it.
	 */
	public ArrayList<Mate> getMateList() {
		return mateList;
	}
}
