/*
 * Builds a monster-list control strip: a sort button labelled with the current sort name, and four
 * push-on refine tabs (a fifth "now" tab can be added later), all at the same y. Each factory
 * picks a menu index, 0 deck, 1 sell, 2 comp, 3 evo or 4 brave game, and seeds refine and sort
 * types from UserData. Parent touches are forwarded to every button. A tab tap changes refineType
 * at once, saves it and fires the stored callback. A sort-button tap opens the inherited picker:
 * didSelectRow records the chosen row, and closePicker refreshes the label and saves.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCPushOnButtonSprite;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.PickerSprite;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

public class MonSortMenuSprite extends PickerSprite {

    private static final float SORT_MENU_BTN_SIDE_SPACE            = 6.f;
    private static final int   SORT_MENU_BTN_FONT_SIZE             = 11;
    /**
     * Shared by label creation and by cutStringFromWidthEx, so truncation is measured in the same
     * font the label draws with.
     */
    private static final String SORT_MENU_BTN_FONT_NAME            = CCLabelEx.getFontNameHiraW3();

    /**
     * Common y for every button, including the now tab created later in setRefineEvoNoeBtn.
     */
    private float  posY;
    /**
     * Menu index 0..4 from the factories; it selects which UserData slot
     * updateUserDataRefineSortParam writes and which MonsterInfo type lists are offered.
     */
    private int sortMenu;
    /**
     * 0..3 map to the all, hero, mon and robo tabs in touchEnded; 9 maps to the now tab.
     */
    private int  refineType;
    private int  sortType;
    
    private CCButtonSprite         sortBtn;
    private CCLabelEx              sortLabel;
    private CCPushOnButtonSprite  refineAllBtn;
    private CCPushOnButtonSprite  refineHeroBtn;
    private CCPushOnButtonSprite  refineRoboBtn;
    private CCPushOnButtonSprite  refineMonBtn;
    /**
     * Null until setRefineEvoNoeBtn runs, which is why every use is null-checked.
     */
    private CCPushOnButtonSprite  refineEvoNowBtn;
    
    /**
     * Tells titleForRow and didSelectRow whether picker rows hold sort types (true) or refine
     * types (false).
     */
    private boolean                isPickerSort;
    
    public MonSortMenuSprite(boolean isParentScene) {
        super(isParentScene);
    }
    
    /**
     * Construction and init are split: the buttons only exist after initWithSortParam, so a bare
     * constructor yields a node whose touch handlers would hit null fields.
     */
    public static MonSortMenuSprite nodeWithSortParam(int _sortMenu, float _posY, Object _target, String _sel, int _refineType, int _sortType, boolean isParentScene) {
        MonSortMenuSprite msms = new MonSortMenuSprite(isParentScene);
        msms.initWithSortParam(_sortMenu, _posY, _target, _sel, _refineType, _sortType);
        
        return msms;
    }

    public static MonSortMenuSprite nodeWithDefault(float _posY, Object _target, String _sel, boolean isParentScene) {
        
        UserData userData = UserData.getInstance();
        // Menu 0 uses the deck refine/sort pair stored in UserData.
        return nodeWithSortParam(0, _posY, _target, _sel, userData.getDeckMonRefineType(), userData.getDeckMonSortType(), isParentScene);
    }
    public static MonSortMenuSprite nodeWithSell(float _posY, Object _target, String _sel, boolean isParentScene) {
        UserData userData = UserData.getInstance();
        return nodeWithSortParam(1, _posY, _target, _sel, userData.getSellMonRefineType(), userData.getSellMonSortType(), isParentScene);
    }
    public static MonSortMenuSprite nodeWithComp(float _posY, Object _target, String _sel, boolean isParentScene) {
        UserData userData = UserData.getInstance();
        return nodeWithSortParam(2, _posY, _target, _sel, userData.getCompMonRefineType(), userData.getCompMonSortType(), isParentScene);
    }
    public static MonSortMenuSprite nodeWithEvo(float _posY, Object _target, String _sel, boolean isParentScene) {
        // The evo menu has no stored sort type, so -1 is handed to MonsterInfo.checkSortType to
        // resolve.
        return nodeWithSortParam(3, _posY, _target, _sel, UserData.getInstance().getEvoMonRefineType(), -1, isParentScene);
    }
    public static MonSortMenuSprite nodeWithBraveGame(float _posY, Object _target, String _sel, boolean isParentScene) {
    	UserData userData = UserData.getInstance();
    	return nodeWithSortParam(4, _posY, _target, _sel, userData.braveGameMonRefineType(), userData.braveGameMonSortType(), isParentScene);
    }

    
    private void initWithSortParam(int _sortMenu, float _posY, Object _target, String _sel, int _refineType, int _sortType) {
        
        // Anchors the node at the origin; children are then placed by absolute x values and posY.
        this.setPosition(0, 0, true);
        posY = _posY;
        // Stores the inherited target/selector pair, fired by pushMonRefineTabBtn and passed to
        // the picker machinery.
        setPickerCloseMethod(_target, _sel);
        
        // 초기값 세팅 
        sortMenu = _sortMenu;
        // Incoming values pass through MonsterInfo checks with the menu index; the plain setters
        // below assign without any check.
        setRefineType(MonsterInfo.checkRefineType(sortMenu, _refineType));
        setSortType(MonsterInfo.checkSortType(sortMenu, _sortType));
        
        // 정렬 버튼 생성
        sortBtn = CCButtonSprite.nodeButton("ips_bdo_06_nbtn.png", "ips_bdo_06_pbtn.png", false);
        sortBtn.setPosition(260.f, posY, true);
        this.addChild(sortBtn);
        
        sortLabel = CCLabelEx.makeLabel(" ", SORT_MENU_BTN_FONT_NAME, SORT_MENU_BTN_FONT_SIZE, false);
        // Centres the label on the button, 3 units below its middle.
        sortLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, sortBtn.getWidth() / 2, sortBtn.getHeight() / 2 - 3, 0.5f, 0.5f, true);
        sortBtn.addChild(sortLabel);
        
        // Must follow label creation, because it writes to sortLabel and measures sortBtn.
        updateSortLabel();
        
        // 정련 탭 버튼 생성 
        refineAllBtn = CCPushOnButtonSprite.nodeButton("ips_bdo_02_nbtn.png", "ips_bdo_02_pbtn.png", false);
        refineHeroBtn = CCPushOnButtonSprite.nodeButton("ips_bdo_03_nbtn.png", "ips_bdo_03_pbtn.png", false);
        refineMonBtn = CCPushOnButtonSprite.nodeButton("ips_bdo_05_nbtn.png", "ips_bdo_05_pbtn.png", false);
        refineRoboBtn = CCPushOnButtonSprite.nodeButton("ips_bdo_04_nbtn.png", "ips_bdo_04_pbtn.png", false);
        // The now tab is created only on demand by setRefineEvoNoeBtn.
        refineEvoNowBtn = null;
        
        // Tabs sit 49 units apart (28, 77, 126, 175); the sort button is at 260 and a now tab at
        // 280.
        refineAllBtn.setPosition(28.f, posY, true);
        refineHeroBtn.setPosition(77.f, posY, true);
        refineMonBtn.setPosition(126.f, posY, true);
        refineRoboBtn.setPosition(175.f, posY, true);
        
        this.addChild(refineAllBtn);
        this.addChild(refineHeroBtn);
        this.addChild(refineMonBtn);
        this.addChild(refineRoboBtn);
        
        // Pushes on the tab matching the initial refineType.
        this.updateRefineTabBtn();
        
        isPickerSort = false;
    }
    
    public void touchBegan(CGPoint _parentPoint) {
        // A hidden strip ignores touches; the point is converted once and shared by every button.
        if (this.getVisible() == false) { return; }
        CGPoint myPoint = convertToMyLocation(_parentPoint);
        sortBtn.touchBegan(myPoint);
        refineAllBtn.touchBegan(myPoint);
        refineHeroBtn.touchBegan(myPoint);
        refineMonBtn.touchBegan(myPoint);
        refineRoboBtn.touchBegan(myPoint);
        
        if (refineEvoNowBtn != null) {
            refineEvoNowBtn.touchBegan(myPoint);
        }
    }
    public void touchMoved(CGPoint _parentPoint) {
        if (this.getVisible() == false) { return; }
        CGPoint myPoint = convertToMyLocation(_parentPoint);
        sortBtn.touchMoved(myPoint);
        refineAllBtn.touchMoved(myPoint);
        refineHeroBtn.touchMoved(myPoint);
        refineMonBtn.touchMoved(myPoint);
        refineRoboBtn.touchMoved(myPoint);
        if (refineEvoNowBtn != null) {
            refineEvoNowBtn.touchMoved(myPoint);
        }
    }
    /**
     * Each button's touchEnded is checked in turn. The sort button opens the sort picker, and the
     * tabs pass refine values 0, 1, 2, 3 and 9 to pushMonRefineTabBtn.
     */
    public void touchEnded(CGPoint _parentPoint) {
        if (this.getVisible() == false) { return; }
        CGPoint myPoint = convertToMyLocation(_parentPoint);
        if (sortBtn.touchEnded(myPoint) == true) {
            openMonSortPicker(true);
        }
        if (refineAllBtn.touchEnded(myPoint) == true) {
            this.pushMonRefineTabBtn(0);
        }
        if (refineHeroBtn.touchEnded(myPoint) == true) {
            this.pushMonRefineTabBtn(1);
        }
        if (refineMonBtn.touchEnded(myPoint) == true) {
            this.pushMonRefineTabBtn(2);
        }
        if (refineRoboBtn.touchEnded(myPoint) == true) {
            this.pushMonRefineTabBtn(3);
        }
        if (refineEvoNowBtn != null) {
            if (refineEvoNowBtn.touchEnded(myPoint) == true) {
                this.pushMonRefineTabBtn(9);
            }
        }
    }

    private void updateSortLabel() {
        String str = MonsterInfo.getSortName(sortType);
        // Leaves 6 units on each side; for a 100-wide button the name is cut to fit 88 units.
        str = SNGUtil.cutStringFromWidthEx(str, sortBtn.getWidth() - 12.f, SORT_MENU_BTN_FONT_NAME, SORT_MENU_BTN_FONT_SIZE);
        sortLabel.updateString(str);
    }
    /**
     * With refineType 0..3, or 9 once the now tab exists, exactly one tab is pushed on; any other
     * value leaves all off.
     */
    private void updateRefineTabBtn() {
        
        if (refineType == 0) {
            refineAllBtn.changePushOn(true);
        } else {
            refineAllBtn.changePushOn(false);
        }
        if (refineType == 1) {
            refineHeroBtn.changePushOn(true);
        } else {
            refineHeroBtn.changePushOn(false);
        }
        if (refineType == 2) {
            refineMonBtn.changePushOn(true);
        } else {
            refineMonBtn.changePushOn(false);
        }
        if (refineType == 3) {
            refineRoboBtn.changePushOn(true);
        } else {
            refineRoboBtn.changePushOn(false);
        }
        if (refineEvoNowBtn != null) {
            if (refineType == 9) {
                refineEvoNowBtn.changePushOn(true);
            } else {
                refineEvoNowBtn.changePushOn(false);
            }
        }
        
    }
    /**
     * Writes the current pair into the UserData slot of this menu. Menu 3 saves only the refine
     * type; a sortMenu outside 0..4 saves nothing.
     */
    private void updateUserDataRefineSortParam() {
        
        UserData userData = UserData.getInstance();
        
        if (sortMenu == 0) {
            userData.updateDeckSortParam(refineType, sortType);
        }
        else if (sortMenu == 1) {
            userData.updateSelSortParam(refineType, sortType);
        }
        else if (sortMenu == 2) {
            userData.updateCompSortParam(refineType, sortType);
        }
        else if (sortMenu == 3) {
            userData.updateEvoMonRefineType(refineType);
        }
        else if (sortMenu == 4) {
        	userData.updateBraveGameSortParam(refineType, sortType);
        }
    }
    /**
     * Picks the list for the mode and starts the picker on the row holding the current value. For
     * the list [5, 2, 7] and sortType 7, initIdx becomes 2; if the value is absent, row 0 is used.
     */
    private void openMonSortPicker(boolean _isPickerSort) {
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
        
        isPickerSort = _isPickerSort;
        
        ArrayList<Integer> plist;
        
        if (isPickerSort == true) {
            plist = MonsterInfo.getSortTypeList(sortMenu);
        } else {
            plist = MonsterInfo.getRefineTypeList(sortMenu);
        }
        
        int pickerNum = refineType;
        if (isPickerSort == true) {
            pickerNum = sortType;
        }
        int initIdx = 0;
        
        int countMax = plist.size();
        for (int i = 0; i < countMax; i += 1) {
            Integer picker = plist.get(i);
            if (picker.intValue() == pickerNum) { initIdx = i; break; }
        }
        openPicker(plist, initIdx);
    }    
    
    /**
     * Returns true only when the value changes. Re-tapping the current tab plays no sound, saves
     * nothing and skips the callback.
     */
    private boolean pushMonRefineTabBtn(int _refineType) {
        boolean isPushBtn = false;
        if (refineType != _refineType) {
            setRefineType(_refineType);
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
            // Saving before the callback means UserData and getRefineType already hold the new
            // value when the callback runs.
            this.updateUserDataRefineSortParam();
            
            if (target != null && selector != null) {
                SNGUtil.performSelector(target, selector);
            }
            isPushBtn = true;
        }
        // Runs even when nothing changed, resyncing every tab's pushed state with refineType after
        // the touch.
        this.updateRefineTabBtn();
        return isPushBtn;
    }
    
    
    public void hiddenSortBtn() {
        sortBtn.setVisible(false);
    }    
    /**
     * Creates the now tab once; later calls only show it again. The highlight refresh shows it
     * pushed if refineType is already 9.
     */
    public void setRefineEvoNoeBtn() {
        if (refineEvoNowBtn == null) {
            refineEvoNowBtn = CCPushOnButtonSprite.nodeButton("ips_bdo_now_nbtn.png", "ips_bdo_now_pbtn.png", false);
            refineEvoNowBtn.setPosition(280.f, posY, true);
            this.addChild(refineEvoNowBtn);
            refineEvoNowBtn.setVisible(true);
        } else {
            refineEvoNowBtn.setVisible(true);
        }
        
        
        updateRefineTabBtn();
    }
    public void hiddenRefineEvoNoeBtn() {
        if (refineEvoNowBtn != null) {
            refineEvoNowBtn.setVisible(false);
        }
    }
    
    // super override
    @Override
    public boolean closePicker() {
        // The inherited closing flag stops a second close. The label refresh and save happen
        // before the superclass closes the picker.
        if (isPicClosing == true) { return false; }
        this.updateSortLabel();
        this.updateUserDataRefineSortParam();
        return super.closePicker();
    }

    /******************************************************
     * GETTER / SETTER
     *******************************************************/
    public int getSortType() {
        return sortType;
    }
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
    public int getRefineType() {
        return refineType;
    }
    /**
     * Assigns without refreshing the tabs; pushMonRefineTabBtn calls updateRefineTabBtn itself
     * afterwards.
     */
    public void setRefineType(int refineType) {
        this.refineType = refineType;
    }    
    
    
    /////////////////////////////////////////////////////////////////////////////////
    // PICKER 상속

    /*****************************************************
     * titleForRow
     * 
     * pickerRow에 해당하는 값에 대해 타이틀 문자열 생성
     *
     * @return      String 
     *******************************************************/
    @Override
    protected String titleForRow(int row) {
        
        // A null row object is treated as 0.
        Integer pickerObj = (Integer) getPickerListObject(row);
        int pickerNum = 0;
        if (pickerObj != null) { pickerNum = pickerObj.intValue(); }
        
        // The same row value is named as a sort type or as a refine type, depending on the picker
        // mode.
        return (isPickerSort == true) ? MonsterInfo.getSortName(pickerNum) : MonsterInfo.getRefineName(pickerNum);
    }

    /*****************************************************
     * didSelectRow
     * 
     * 픽커에서 데이터가 선택되었을 때 호출됨.
     *
     * @return      void 
     *******************************************************/
    @Override
    protected void didSelectRow(int row) {
        
        Integer pickerObj = (Integer) getPickerListObject(row);
        int pickerNum = 0;
        // The value is only stored here; the label and UserData are updated later in closePicker.
        if (pickerObj != null) { pickerNum = pickerObj.intValue(); }
        
        if (isPickerSort == true) {
            sortType = MonsterInfo.checkSortType(sortMenu, pickerNum);
        } else {
            refineType = MonsterInfo.checkRefineType(sortMenu, pickerNum);
        }
    }
}
