/*
 * Drives a sort button that opens a picker of sort types for the friend list (menu 0) or the
 * helper list (menu 1) and saves the choice to UserData. The factories read the saved type for
 * that menu, pass it through MateInfo.checkSortType and show its name on the button. A parent
 * forwards touches here, and a tap that ends on the button opens the picker at the current type's
 * row. didSelectRow changes the type as rows are picked, and closePicker refreshes the label and
 * stores the type before the superclass closes the picker.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.PickerSprite;
import com.milevo.SKHEROCOLLECT.info.MateInfo;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

public class MateSortPickerSprite extends PickerSprite{

	private static final int SORT_MENU_BTN_FONT_SIZE = 15;
	private static final String SORT_MENU_BTN_FONT_NAME = CCLabelEx.getFontNameHiraW3();
	/**
	 * Padding on each side of the label: the text starts 10 in, and its width is cut to the button
	 * width minus 20.
	 */
	private static final float SORT_MENU_BTN_SIDE_SPACE = 10;
	
	/**
	 * Chooses both the list of sort types offered and the UserData setting that receives the
	 * choice.
	 */
	private int mateSortMenu;
	private int mateSortType;
	private CCButtonSprite sortBtn;
	private CCLabelEx sortLabel;
	
	public MateSortPickerSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	public static MateSortPickerSprite nodeWithHelperSortMenu(CGPoint _btnPos, Object _target, String _sel, boolean isParentScene)
	{
		return nodeWithMateSortMenu(1, UserData.getInstance().getHelperListSortType(), _btnPos, _target, _sel, isParentScene);
	}
	public static MateSortPickerSprite nodeWithMateListSortMenu(CGPoint _btnPos, Object _target, String _sel, boolean isParentScene)
	{
		return nodeWithMateSortMenu(0, UserData.getInstance().getMateListSortType(), _btnPos, _target, _sel, isParentScene);
	}
	public static MateSortPickerSprite nodeWithMateSortMenu(int _mateSortMenu, int _sortType, CGPoint _btnPos, Object _target, String _sel, boolean isParentScene)
	{
		MateSortPickerSprite obj = new MateSortPickerSprite(isParentScene);
		obj.initWithMateSortMenu(_mateSortMenu, _sortType, _btnPos, _target, _sel);
		return obj;
	}
	
	private void initWithMateSortMenu(int _mateSortMenu, int _sortType, CGPoint _btnPos, Object _target, String _sel)
	{
		setPosition(CGPoint.getZero(), true);
		
		mateSortMenu = _mateSortMenu;
		// The caller's type is passed through MateInfo.checkSortType with this menu before it is
		// stored.
		setMateSortType(MateInfo.checkSortType(mateSortMenu, _sortType));
		sortBtn = CCButtonSprite.nodeButton("sample_f_list05_normal_btn.png", "sample_f_list05_push_btn.png", true);
		sortBtn.setPosition(_btnPos, true);
		addChild(sortBtn);
		
		// Starts as a single space and gets its real text from updateSortLabel below; it is
		// anchored left and centered 3 below half the button height.
		sortLabel = CCLabelEx.makeLabel(" ", SORT_MENU_BTN_FONT_NAME, SORT_MENU_BTN_FONT_SIZE, true);
		sortLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, SORT_MENU_BTN_SIDE_SPACE, sortBtn.getHeight()/2.0f - 3, 0, 0.5f, true);
		sortBtn.addChild(sortLabel);
		
		updateSortLabel();
		
		// The caller's target and selector are handed to PickerSprite as the close callback.
		setPickerCloseMethod(_target, _sel);
	}
	
	// /////////////////////////////////////////////////////////////////////////////////////
	// start MatePicker Menu Method ////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////
	private void openMatePicker()
	{
		ArrayList<Integer> plist = MateInfo.getSortTypeList(mateSortMenu);
		int pickerNum = getMateSortType();
		int initIdx = 0;
		// Example: list [2, 0, 5] with current type 5 gives initIdx 2; a type not in the list
		// opens the picker at row 0. The Integer is unboxed for the comparison.
		for(int i=0, countMax=plist.size();i<countMax;i++){
			Integer picker = plist.get(i);
			if(picker == pickerNum){
				initIdx = i;
				break;
			}
		}
		openPicker(plist, initIdx);
	}
	@Override
	public boolean closePicker()
	{
		boolean retBool;
		// A call while already closing returns false and leaves the label and UserData untouched.
		if(isPicClosing){
			retBool = false;
		}else{
			// The label and the saved setting are updated before super.closePicker runs.
			updateSortLabel();
			updateUserDataSortParam();
			retBool = super.closePicker();
		}
		return retBool;
	}
	// /////////////////////////////////////////////////////////////////////////////////////
	// end MatePicker Menu Method //////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////

	
	// /////////////////////////////////////////////////////////////////////////////////////
	// start MateSort Menu Touch Method ////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////
	public void touchBegan(CGPoint _parentPoint)
	{
		// Converts the touch from parent coordinates into this node's space before passing it to
		// the button.
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		sortBtn.touchBegan(myPoint);
	}
	public void touchMoved(CGPoint _parentPoint)
	{
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		sortBtn.touchMoved(myPoint);
	}
	public void touchEnded(CGPoint _parentPoint)
	{
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		// The picker opens only when the button reports that the touch ended on it.
		if(sortBtn.touchEnded(myPoint)){
			openMatePicker();
		}
	}	
	// /////////////////////////////////////////////////////////////////////////////////////
	// end MateSort Menu Touch Method //////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////
	
	private void updateSortLabel()
	{
		String str = MateInfo.getSortName(getMateSortType());
		// The name is cut to the button width minus both side spaces, measured in the same font
		// and size as the label.
		String cutStr = SNGUtil.cutStringFromWidthEx(str, sortBtn.getWidth() - SORT_MENU_BTN_SIDE_SPACE*2.0f, SORT_MENU_BTN_FONT_NAME, SORT_MENU_BTN_FONT_SIZE);
		sortLabel.updateString(cutStr);
	}
	private void updateUserDataSortParam()
	{
		UserData userData = UserData.getInstance();
		// 0: 친구 목록 정렬, 1: 도우미 목록 정렬
		if(mateSortMenu == 0){
			userData.setMateListSortType(getMateSortType());
		}else if (mateSortMenu == 1){
			userData.setHelperListSortType(getMateSortType());
		}
	}
	

	public int getMateSortType() {
		return mateSortType;
	}
	public void setMateSortType(int mateSortType) {
		this.mateSortType = mateSortType;
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// start Picker delegate Method ////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected String titleForRow(int row)
    {
   		// A null row object is treated as sort type 0.
   		Integer pickerObj = (Integer)getPickerListObject(row);
   		int pickerNum = 0;
   		if(pickerObj != null){
   			pickerNum = pickerObj;
   		}
        return MateInfo.getSortName(pickerNum);
    }
    @Override
    protected void didSelectRow(int row) 
    {
   		Integer pickerObj = (Integer)getPickerListObject(row);
   		int pickerNum = 0;
   		if(pickerObj != null){
   			pickerNum = pickerObj;
   		}
   		// This changes only mateSortType; the label and UserData wait until closePicker.
   		mateSortType = MateInfo.checkSortType(mateSortMenu, pickerNum);
    }
	// /////////////////////////////////////////////////////////////////////////////////////
	// end Picker delegate Method //////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////
	
}
