/*
 * Shows a paged grid of game-object cards on a backing sprite. Its layout, textures, label colours
 * and bottom text depend on a seat type fixed at creation. goList holds every object, while
 * gocSpriteList holds card sprites only for the current page; refresh, page changes and removals
 * rebuild or animate that sprite list from goList. Page slides, removal animations and open/close
 * scaling each set a flag that checkListMoving reports, and touchBegan ignores touches until the
 * animation's end callback clears it. Lock notices from ObservingService update monster lock flags
 * until cleanup unregisters the sprite.
 */
package com.milevo.SKHEROCOLLECT.game.gameObject;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCScaleToEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.ObservingService;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Create instances through nodeWithAnyParam. The two constructors only call super and leave every
 * list null until initWithAnyParam runs.
 */
public class GameObjectPageListSprite extends CCSpriteEx implements Observer
{
	/**
	 * Each static helper below maps a seat type to one layout value in its switch. A value outside
	 * 0..13 falls to that helper's default case.
	 */
	public static final int  GOPLS_SEAT_TYPE_NOMAL                = 0;
    public static final int  GOPLS_SEAT_TYPE_EVO                  = 1;
    public static final int  GOPLS_SEAT_TYPE_ITEM                 = 2;
    public static final int  GOPLS_SEAT_TYPE_PRESENT_LIST         = 3;
    public static final int  GOPLS_SEAT_TYPE_SELL                 = 4;
    public static final int  GOPLS_SEAT_TYPE_MATERIAL             = 5;
    public static final int  GOPLS_SEAT_TYPE_PRESENT_BOX          = 6;
    public static final int  GOPLS_SEAT_TYPE_LIBRARY              = 7;
    public static final int  GOPLS_SEAT_TYPE_COMP_BASE            = 8;
    public static final int  GOPLS_SEAT_TYPE_COMP_MAT             = 9;
    public static final int  GOPLS_SEAT_TYPE_REPO_BOX             = 10;
    public static final int  GOPLS_SEAT_TYPE_CBAG_BOX             = 11;
	public static final int  GOPLS_SEAT_TYPE_MON_LIST             = 12;
	public static final int  GOPLS_SEAT_TYPE_REPOSITORY           = 13;

    /**
     * Duration of the vertical scale run by openPageList and closePageList.
     */
    private static final float  GOPLS_LIST_OPENCLOSE_DURATION     = 0.15f;

	/**
	 * Stagger step: in a slide, the n-th card waits n times this value before moving, so cards
	 * start one after another instead of all together.
	 */
	private static final float	GOPLS_MOVE_WAIT_DURATION = 0.05f;
	private static final float	GOPLS_MOVE_DURATION = 0.15f;
	/**
	 * Time the removed card takes to shrink to scale 0 before removeActionEnd runs.
	 */
	private static final float	GOPLS_REMOVE_SCALE_DURATION = 0.1f;
	/**
	 * Z order shared by the empty slot sprites and the cards. The empty slots are added in
	 * initWithAnyParam before any card with the same z, so cards draw over them.
	 */
	private static final int	GOPLS_S_Z_CARD = 0;


    /**
     * Card pressed by the current touch. It is cleared when a drag is reported in touchMoved and
     * at the end of every touchEnded.
     */
    private GameObjectCardSprite touchGocSprite;
	private CGPoint touchPoint;
	/**
	 * Set in touchBegan when the pressed card was already selected. touchEnded turns it into
	 * isDoubleTouch only if the release also counts as a tap.
	 */
	private boolean isDoubleTouchStart;
	private boolean isDoubleTouch;
	
	/**
	 * True from the start of changePage until changePageEnd. While set, a second changePage call
	 * returns false at once.
	 */
	private boolean isPageChanging;
	/**
	 * Page that changePageEnd commits to page once the slide finishes.
	 */
	private int goToNextPage;
	/**
	 * Sprites for the incoming page during a slide. They are already children of this node, and
	 * changePageEnd moves them into gocSpriteList.
	 */
	private ArrayList<GameObjectCardSprite> tempGocSpriteList;
	
	/**
	 * Slot of the card being removed. removeGameObjectEnd reselects this slot, clamped to the
	 * remaining cards, when nothing is selected.
	 */
	private int removeGocsIdx;
	private boolean isRemoving;	
	
	/**
	 * Set by openPageList and closePageList and cleared by their end callbacks. A second open or
	 * close request is ignored while it is set.
	 */
	private boolean isOpenCloseAct;
	
	private int seatType;
	private boolean isMoveEnable;
	/**
	 * Every object in the list, across all pages. Page p shows indices p*viewMax up to
	 * p*viewMax+viewMax-1.
	 */
	private ArrayList<GameObject> goList;
	/**
	 * Objects whose cards are shown disabled. createGocSprite checks this list, so the disabled
	 * state survives refresh and page changes until the object is removed or cleanupEmptyList
	 * runs.
	 */
	private ArrayList<GameObject> goDisableList;
	/**
	 * Card sprites of the current page only, in slot order. List index i sits at
	 * getGocSpritePosition(i), and removeActionEnd relies on that order to slide cards left after
	 * a removal.
	 */
	private ArrayList<CCSpriteEx> gocSpriteList;
	/**
	 * One empty slot sprite per visible slot, created once in initWithAnyParam and re-textured or
	 * hidden by updateEmptySprite.
	 */
	private ArrayList<CCSpriteEx> emptySpriteList;
	/**
	 * Zero-based current page, kept inside 0..pageMax-1 by pageEnableCheck. pageMax is at least 1
	 * even for an empty list.
	 */
	private int page;
	private int pageMax;
	
	/**
	 * When true, building a page leaves every card unselected. When false, the first card is
	 * selected.
	 */
	private boolean isInitCurOff;
	
	/**
	 * Bottom-text modes returned by getCardBtmStr. NO adds no bottom text, and the two DEFAULT
	 * modes pick the white or black variant of each bottom label.
	 */
	private static final int  CARD_BTM_STR_NO = 0;
	private static final int  CARD_BTM_STR_DEFAULT_BLACK = 1;
	private static final int  CARD_BTM_STR_DEFAULT_WHITE = 2;
	private CCLabelEx cntLabel;
	private CCLabelEx pageNumLabel;
	private CCLabelEx pageNumMaxLabel;
	
	/**
	 * Position saved by setClosePosition and restored by setOpenPosition after an open or close
	 * scale.
	 */
	private CGPoint openClosePoint;
	
	private CCMenuItemImageEx leftBtn;
	private CCMenuItemImageEx rightBtn;
	
	/**
	 * Drives the bottom text of type 1 cards in setGocSpriteBtmStr. The start value 3 matches no
	 * case, so those cards show level text by default.
	 */
	private int sortType;
	
	public GameObjectPageListSprite(boolean isParentScene) {
		super(isParentScene);
	}

	public GameObjectPageListSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}	

	/**
	 * Builds the sprite with the seat background texture fetched through TextureManager.
	 */
	public static GameObjectPageListSprite sprite(String fileName, boolean isParentScene)
	{
        CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
        GameObjectPageListSprite sprite = new GameObjectPageListSprite(texture, fileName, isParentScene);
    	return sprite;
	}
	
	/**
	 * The LIBRARY seat and unknown seat types return null. For these, nodeWithAnyParam builds the
	 * node with the textureless constructor.
	 */
	private static String getSeatFile(int _seatType) 
	{
		String fileName;
		
		switch(_seatType)
		{
			case GOPLS_SEAT_TYPE_LIBRARY: 			fileName = null;											break;
			case GOPLS_SEAT_TYPE_COMP_BASE: 		fileName = "ips_cd_sy_ui_05.png";							break;
			case GOPLS_SEAT_TYPE_COMP_MAT:			fileName = "ips_cd_sy_ui_06.png";							break;
			case GOPLS_SEAT_TYPE_EVO:				fileName = "ips_ca_li_card.png";							break;
			case GOPLS_SEAT_TYPE_ITEM:				fileName = "ips_ca_li_card.png";							break;
			case GOPLS_SEAT_TYPE_MATERIAL:			fileName = "ips_ca_li_box.png";								break;
			case GOPLS_SEAT_TYPE_PRESENT_LIST:		
			case GOPLS_SEAT_TYPE_MON_LIST:			fileName = "ips_ca_li_card.png";							break;
			case GOPLS_SEAT_TYPE_PRESENT_BOX:		fileName = "ips_ca_li_box.png";								break;
			case GOPLS_SEAT_TYPE_REPOSITORY:		fileName = "ips_ca_li_card_02.png";							break;			
			case GOPLS_SEAT_TYPE_SELL:				fileName = "ips_ca_li_box_02.png";							break;
			case GOPLS_SEAT_TYPE_NOMAL:				fileName = "ips_ca_li_card.png";							break;			
			case GOPLS_SEAT_TYPE_REPO_BOX:			fileName = "ips_ca_li_box_03.png";							break;
			case GOPLS_SEAT_TYPE_CBAG_BOX:			fileName = "ips_ca_li_box_04.png";							break;
			default:
				fileName = null;
				break;
		}
		
		return fileName;
	}
	
	/**
	 * Local position of slot 0. getGocSpritePosition offsets later slots from here.
	 */
	private static CGPoint getCardStartPoint(int _seatType) 
	{
		CGPoint retPos;

		switch(_seatType)
		{
			case GOPLS_SEAT_TYPE_LIBRARY:			retPos = CGPoint.ccp(-99.0f, 92.0f);					break;
			case GOPLS_SEAT_TYPE_COMP_BASE:			retPos = CGPoint.ccp(57.0f, 74.f);						break;
			case GOPLS_SEAT_TYPE_COMP_MAT:			retPos = CGPoint.ccp(43.0f, 94.f);						break;
			case GOPLS_SEAT_TYPE_EVO:				retPos = CGPoint.ccp(72.0f, 180.f);						break;
			case GOPLS_SEAT_TYPE_ITEM:				retPos = CGPoint.ccp(51.0f, 180.f);						break;
			case GOPLS_SEAT_TYPE_MATERIAL:			retPos = CGPoint.ccp(51.0f, 188.f);						break;
			case GOPLS_SEAT_TYPE_PRESENT_LIST:		retPos = CGPoint.ccp(51.0f, 180.f);						break;
			case GOPLS_SEAT_TYPE_PRESENT_BOX:		retPos = CGPoint.ccp(51.0f, 188.f);						break;
			case GOPLS_SEAT_TYPE_SELL:				retPos = CGPoint.ccp(48.0f, 216.f);						break;
			case GOPLS_SEAT_TYPE_NOMAL:				retPos = CGPoint.ccp(51.0f, 180.f);						break;
			case GOPLS_SEAT_TYPE_MON_LIST:			retPos = CGPoint.ccp(51.0f, 178.f);						break;
			case GOPLS_SEAT_TYPE_REPOSITORY:        retPos = CGPoint.ccp(61.0f, 181.f);                        break;
			case GOPLS_SEAT_TYPE_REPO_BOX:			retPos = CGPoint.ccp(48.0f, 216.f);						break;
			case GOPLS_SEAT_TYPE_CBAG_BOX:          retPos = CGPoint.ccp(48.0f, 216.f);                        break;
			default:
				retPos = CGPoint.ccp(-99.0f, 57.f);
				break;
		}

		return retPos;
	}

	/**
	 * Target width and height passed to changeScale for every card. COMP_MAT cards are half the
	 * COMP_BASE size.
	 */
	private static CGSize getCardSize(int _seatType)
	{
		CGSize retSize;

		switch(_seatType)
		{
			case GOPLS_SEAT_TYPE_COMP_BASE:			retSize = CGSize.make(72.0f, 96f);						break;
			case GOPLS_SEAT_TYPE_COMP_MAT:          retSize = CGSize.make(36.0f, 48f);                         break;

			default:
				retSize = CGSize.make(60.0f, 80f);
				break;
		}

		return retSize;
	}	
	
	/**
	 * Column and row step between slot positions. COMP_BASE has a zero step because it shows a
	 * single slot, and COMP_MAT is not used here since getGocSpritePosition has its own offsets
	 * for it.
	 */
	private static CGSize getCardSpaceSize(int _seatType)
	{
		CGSize retSize;

		switch(_seatType)
		{
			case GOPLS_SEAT_TYPE_LIBRARY:			retSize = CGSize.make(66.0f, 92f);						break;
			case GOPLS_SEAT_TYPE_EVO:				retSize = CGSize.make(78.0f, 108f);						break;
			case GOPLS_SEAT_TYPE_PRESENT_LIST:
			case GOPLS_SEAT_TYPE_MATERIAL:
			case GOPLS_SEAT_TYPE_PRESENT_BOX:
			case GOPLS_SEAT_TYPE_NOMAL:				retSize = CGSize.make(66.0f, 108f);					    break;
			case GOPLS_SEAT_TYPE_COMP_MAT:          retSize = CGSize.make(40.0f, 52f);					    break;
			case GOPLS_SEAT_TYPE_MON_LIST:
			case GOPLS_SEAT_TYPE_SELL:
			case GOPLS_SEAT_TYPE_REPO_BOX:
			case GOPLS_SEAT_TYPE_CBAG_BOX:
			case GOPLS_SEAT_TYPE_REPOSITORY:        retSize = CGSize.make(66.0f, 103f);                        break;
			case GOPLS_SEAT_TYPE_COMP_BASE:			retSize = CGSize.make(0.0f, 0f);						break;
			default:
				retSize = CGSize.make(66.0f, 108f);
				break;
		}

		return retSize;
	}

	/**
	 * Size that initWithAnyParam gives the node through setSize. Seats without their own case,
	 * such as MON_LIST or REPOSITORY, get 308 by 208.
	 */
	private static CGSize getWindowSize(int _seatType)
	{
		CGSize retSize;

		switch(_seatType)
		{
			case GOPLS_SEAT_TYPE_LIBRARY:			retSize = CGSize.make(266.0f, 270f);					break;
			case GOPLS_SEAT_TYPE_COMP_BASE:			retSize = CGSize.make(116.0f, 140f);					break;
			case GOPLS_SEAT_TYPE_COMP_MAT:			retSize = CGSize.make(208.0f, 140f);					break;
			case GOPLS_SEAT_TYPE_EVO:
			case GOPLS_SEAT_TYPE_ITEM:
			case GOPLS_SEAT_TYPE_PRESENT_LIST:
			case GOPLS_SEAT_TYPE_NOMAL:				retSize = CGSize.make(300.0f, 244f);					break;
			case GOPLS_SEAT_TYPE_MATERIAL:
			case GOPLS_SEAT_TYPE_SELL:
			case GOPLS_SEAT_TYPE_PRESENT_BOX:		retSize = CGSize.make(300.0f, 252f);					break;			
			default:
				retSize = CGSize.make(308.0f, 208f);
				break;
		}

		return retSize;
	}
	
	/**
	 * Text colour shared by the count label and both page labels. Most seats get white; SELL,
	 * MATERIAL and PRESENT_BOX get black.
	 */
	private static ccColor3B getCommentLabelColor(int _seatType)
	{
		ccColor3B retColor;
		
		switch(_seatType)
		{
			case GOPLS_SEAT_TYPE_COMP_BASE:
			case GOPLS_SEAT_TYPE_COMP_MAT:
			case GOPLS_SEAT_TYPE_LIBRARY:			retColor = ColorConst.FONT_COLOR_WHITE;						break;
			case GOPLS_SEAT_TYPE_EVO:
			case GOPLS_SEAT_TYPE_NOMAL:
			case GOPLS_SEAT_TYPE_PRESENT_LIST:				
			case GOPLS_SEAT_TYPE_REPO_BOX:
			case GOPLS_SEAT_TYPE_CBAG_BOX:
			case GOPLS_SEAT_TYPE_MON_LIST:retColor = ColorConst.FONT_COLOR_WHITE;						break;			
			case GOPLS_SEAT_TYPE_SELL:
			case GOPLS_SEAT_TYPE_MATERIAL:
			case GOPLS_SEAT_TYPE_PRESENT_BOX:		retColor = ColorConst.FONT_COLOR_BLACK;						break;			
			default:
				retColor = ColorConst.FONT_COLOR_WHITE;
				break;
		}
		return retColor;
	}
		
	/**
	 * Chooses the bottom-text mode that setGocSpriteBtmStr applies to every card of this seat.
	 */
	private static int getCardBtmStr(int _seatType)
	{
		int retCardBtmStr;
		
		switch(_seatType)
		{
			case GOPLS_SEAT_TYPE_EVO:				
			case GOPLS_SEAT_TYPE_NOMAL:		
			case GOPLS_SEAT_TYPE_COMP_BASE:
			case GOPLS_SEAT_TYPE_PRESENT_LIST:
			case GOPLS_SEAT_TYPE_MON_LIST:retCardBtmStr = CARD_BTM_STR_DEFAULT_WHITE;					break;
			case GOPLS_SEAT_TYPE_CBAG_BOX:
			case GOPLS_SEAT_TYPE_REPO_BOX:			
			case GOPLS_SEAT_TYPE_SELL:
			case GOPLS_SEAT_TYPE_MATERIAL:			
			case GOPLS_SEAT_TYPE_PRESENT_BOX:	retCardBtmStr = CARD_BTM_STR_DEFAULT_BLACK;					break;			
			case GOPLS_SEAT_TYPE_COMP_MAT:	
			case GOPLS_SEAT_TYPE_LIBRARY:			retCardBtmStr = CARD_BTM_STR_NO;							break;
			default:
				retCardBtmStr = CARD_BTM_STR_DEFAULT_WHITE;
				break;
		}

		return retCardBtmStr;
	}
		
	/**
	 * Local position of the count label. It is used only when getCntLabelString returns text.
	 */
	private static CGPoint getCntLabelPos(int _seatType)
	{
		CGPoint retPos;
		
		switch(_seatType)
		{
			case GOPLS_SEAT_TYPE_LIBRARY:			retPos = CGPoint.ccp(-130.0f, 142.f);		break;
			case GOPLS_SEAT_TYPE_COMP_BASE:			retPos = CGPoint.ccp(10.0f, 130.f);		break;
			case GOPLS_SEAT_TYPE_COMP_MAT:			retPos = CGPoint.ccp(10.0f, 130.f);		break;
			case GOPLS_SEAT_TYPE_PRESENT_LIST:
			case GOPLS_SEAT_TYPE_EVO:				
			case GOPLS_SEAT_TYPE_NOMAL:				retPos = CGPoint.ccp(10.0f, 229.f);		break;
			case GOPLS_SEAT_TYPE_SELL:
			case GOPLS_SEAT_TYPE_MATERIAL:
			case GOPLS_SEAT_TYPE_PRESENT_BOX:		retPos = CGPoint.ccp(10.0f, 238.f);		break;			
			case GOPLS_SEAT_TYPE_MON_LIST:          retPos = CGPoint.ccp(21.0f, 228.f);      break;
			case GOPLS_SEAT_TYPE_REPOSITORY:        retPos = CGPoint.ccp(31.0f, 231f);                        break;
			default:
				retPos = CGPoint.ccp(10.0f, 229.f);
				break;
		}
		
		return retPos;
	}
	
	/**
	 * EVO and ITEM fall through to the PRESENT_LIST position. SELL, MATERIAL and PRESENT_BOX share
	 * a position 18 units up.
	 */
	private static CGPoint getPageLabelPos(int _seatType)
	{
		CGPoint retPos;
		
		switch(_seatType)
		{
			case GOPLS_SEAT_TYPE_COMP_BASE:		retPos = CGPoint.ccp(58.0f, 10.f);		break;
			case GOPLS_SEAT_TYPE_COMP_MAT:		retPos = CGPoint.ccp(104.0f, 10.f);		break;
			case GOPLS_SEAT_TYPE_EVO:
			case GOPLS_SEAT_TYPE_ITEM:

			case GOPLS_SEAT_TYPE_PRESENT_LIST:	retPos = CGPoint.ccp(150.0f, 8.5f);		break;
			case GOPLS_SEAT_TYPE_SELL:
			case GOPLS_SEAT_TYPE_MATERIAL:		retPos = CGPoint.ccp(150.0f, 18.f);		break;
			case GOPLS_SEAT_TYPE_PRESENT_BOX:	
				retPos = CGPoint.ccp(150.0f, 18.f);
				break;

			case GOPLS_SEAT_TYPE_LIBRARY:		retPos = CGPoint.ccp(0.0f, -149.f);		break;
			case GOPLS_SEAT_TYPE_NOMAL:			retPos = CGPoint.ccp(150.0f, 8.5f);		break;			
			case GOPLS_SEAT_TYPE_MON_LIST:      retPos = CGPoint.ccp(150.0f, 12.0f);       break;
			case GOPLS_SEAT_TYPE_REPOSITORY:    retPos = CGPoint.ccp(160.0f, 15.0f);                        break;
			default:
				retPos = CGPoint.ccp(0.0f, -149.f);
				break;
		}
		
		return retPos;
	}
	
	/**
	 * Cards per page. Together with getCardWidthCntMax this fixes the grid: NOMAL shows 8 cards in
	 * rows of 4, so 2 rows; EVO shows 6 in rows of 3, so 2 rows; LIBRARY shows 12 in rows of 4, so
	 * 3 rows.
	 */
	private static int getCardViewMax(int _seatType)
	{
		int max;

		switch(_seatType)
		{
			case GOPLS_SEAT_TYPE_COMP_BASE:			max = 1;							break;
			case GOPLS_SEAT_TYPE_LIBRARY:			max = 12;							break;
			case GOPLS_SEAT_TYPE_PRESENT_LIST:
			case GOPLS_SEAT_TYPE_MATERIAL:
			case GOPLS_SEAT_TYPE_PRESENT_BOX:
			case GOPLS_SEAT_TYPE_COMP_MAT:			max = 8;							break;
			case GOPLS_SEAT_TYPE_EVO:				max = 6;							break;

			case GOPLS_SEAT_TYPE_NOMAL:				max = 8;							break;
			default:
				max = 8;
				break;
		}
		
		return max;
	}

	/**
	 * Cards per row. getGocSpritePosition divides a slot index by this value to get its row and
	 * column.
	 */
	private static int getCardWidthCntMax(int _seatType)
	{
		int max;

		switch(_seatType)
		{
			case GOPLS_SEAT_TYPE_COMP_BASE:			max = 1;							break;			
			case GOPLS_SEAT_TYPE_PRESENT_LIST:
			case GOPLS_SEAT_TYPE_MATERIAL:
			case GOPLS_SEAT_TYPE_PRESENT_BOX:
			case GOPLS_SEAT_TYPE_LIBRARY:			max = 4;							break;
			case GOPLS_SEAT_TYPE_EVO:				max = 3;							break;
			case GOPLS_SEAT_TYPE_COMP_MAT:			max = 4;							break;
			case GOPLS_SEAT_TYPE_NOMAL:				max = 4;							break;
			default:
				max = 4;
				break;
		}

		return max;
	}
	
	/**
	 * Texture for the empty slot at absolute index _cardIdx, or null to hide it. For REPOSITORY,
	 * an index below the user's repository frame count gets setbox_03, an index below
	 * REPOSITORY_CNT_MAX gets setbox_02, and higher indices get null. Seat types not named here
	 * always get null.
	 */
	public static String getEmptyCardFileName(int _seatType, int _cardIdx)
	{
		String s = null;
		switch(_seatType)
		{
		case GOPLS_SEAT_TYPE_SELL:
		case GOPLS_SEAT_TYPE_REPO_BOX:
		case GOPLS_SEAT_TYPE_CBAG_BOX:
			s = "ips_ca_li_setbox_01.png";
			break;
			case GOPLS_SEAT_TYPE_REPOSITORY:
				if(_cardIdx < UserData.getInstance().getRepositoryMaxFrameCnt()){
					s = "ips_ca_li_setbox_03.png";
				}else if(_cardIdx < GameConst.REPOSITORY_CNT_MAX){
					s = "ips_ca_li_setbox_02.png";	
				}
				break;
			case GOPLS_SEAT_TYPE_MON_LIST:
				if(_cardIdx <  UserData.getInstance().getMaxMonsterNum()){
					s = "ips_ca_li_setbox_03.png";
				}
		}
		
		return s;
	}
	
	/**
	 * Page count is the ceiling of the object count over the cards per page, with a floor of 1.
	 * For example, 17 objects with 8 per page gives (16/8)+1 = 3. Zero objects or a null list
	 * gives 1.
	 */
	private static int calcPageMax(ArrayList<GameObject> _goList, int _seatType)
	{
		int retPageMax = 1;
		int viewMax = getCardViewMax(_seatType);
		int cnt = 0;
		
		if(_goList != null){
			cnt = _goList.size();	
		}
		
		if(cnt > 0 && viewMax > 0){
			retPageMax = ((cnt - 1) / viewMax) + 1;			
		}
		
		return retPageMax;
	}	
	
	/**
	 * Same as the five-argument form, with isInitCurOff false so the first card starts selected.
	 */
	public static GameObjectPageListSprite nodeWithAnyParam(int _seatType, ArrayList<GameObject> _goList, boolean _isMoveEnable, boolean isParentScene)
	{
		return nodeWithAnyParam(_seatType, _goList, _isMoveEnable, false, isParentScene);
	}
	
	/**
	 * Picks the textured or textureless constructor from getSeatFile, then runs initWithAnyParam,
	 * which must run before any other call.
	 */
	public static GameObjectPageListSprite nodeWithAnyParam(int _seatType, ArrayList<GameObject> _goList, boolean _isMoveEnable, boolean _isInitCurOff, boolean isParentScene)
	{
		String fileName = getSeatFile(_seatType);
		GameObjectPageListSprite obj;
		if(fileName != null){
			obj = GameObjectPageListSprite.sprite(fileName, isParentScene);
		}else{
			obj = new GameObjectPageListSprite(isParentScene);
		}
		obj.initWithAnyParam(_seatType, _goList, _isMoveEnable, _isInitCurOff);
		
		return obj;
	}
	
	/**
	 * Builds all state for a new list. It creates the empty slots, copies the objects, builds the
	 * first page's cards and count label, then registers for lock notices.
	 */
	private void initWithAnyParam(int _seatType, ArrayList<GameObject> _goList, boolean _isMoveEnable, boolean _isInitCurOff)
	{
		this.seatType = _seatType;
		this.isMoveEnable = _isMoveEnable;
		this.isInitCurOff = _isInitCurOff;

		// pageMax has to be known before pageEnableCheck can clamp page, so the count comes first;
		// with page 0 this always gives 0.
		this.page = 0;
		this.pageMax = calcPageMax(_goList, _seatType);
		this.page = pageEnableCheck(page);

		goList = new ArrayList<GameObject>();
		gocSpriteList = new ArrayList<CCSpriteEx>(); 
		goDisableList = new ArrayList<GameObject>();
		int cardViewMax = getCardViewMax(seatType);
		emptySpriteList = new ArrayList<CCSpriteEx>(cardViewMax);
		
		// Every empty slot starts with the same texture. setGocSpriteList then calls
		// updateEmptySprite, which sets each slot's real texture or hides it.
		CCTexture2D tex = TextureManager.getInstance().createTexture("ips_ca_li_setbox_03.png");
		for(int i = 0; i < cardViewMax; ++i){
			CCSpriteEx sp = CCSpriteEx.sprite(tex, false);
			sp.setPosition(this.getGocSpritePosition(i), true);
			addChild(sp, GOPLS_S_Z_CARD);
			
			emptySpriteList.add(sp);
		}
		
		pageNumLabel = null;
		pageNumMaxLabel = null;
		cntLabel = null;
		
		// Order matters: setGocSpriteList reads goList, so goList must be filled first, and
		// selection needs the card sprites to exist.
		resetGoList(_goList);
		setGocSpriteList();
		setGocSpriteListInitSelect();
		
		updateCntLabel();
		
		touchGocSprite = null;
		touchPoint = CGPoint.ccp(0.0f, 0.0f);		
		isDoubleTouchStart = false;
		isDoubleTouch = false;
		
		tempGocSpriteList = new ArrayList<GameObjectCardSprite>();
		isPageChanging = false;
		goToNextPage = page;
		
		removeGocsIdx = 0;
		isRemoving = false;
		
		isOpenCloseAct = false;
		openClosePoint = CGPoint.ccp(0.0f, 0.0f);
		
		// No arrow buttons yet, so page labels are not created until setPageChangeBtn supplies
		// them.
		leftBtn = null;
		rightBtn = null;
		sortType = 3;
		
		useTouchCnt();

		CGSize windowSize = getWindowSize(seatType);
		setSize(windowSize.width, windowSize.height);
        
        // Paired with removeObserver in cleanup, so that update stops running for a discarded
        // list.
        ObservingService.getInstance().addObserver(this, "notice_lock_changed");
	}
	
	/**
	 * Stores the arrow buttons and runs updateLRBtn at once. That sets their visibility and,
	 * except for LIBRARY, creates the page labels for the first time.
	 */
	public void setPageChangeBtn(CCMenuItemImageEx _leftBtn, CCMenuItemImageEx _rightBtn)
	{
		this.leftBtn = _leftBtn;
		this.rightBtn = _rightBtn;
		
		updateLRBtn();
	}
	
	public void setInitCurOff(boolean _isInitCurOff)
	{
		this.isInitCurOff = _isInitCurOff;
	}
	
	/**
	 * Returns the pressed object, or null when an animation is running, the point misses this
	 * node, or no card is near it. A hit also selects that card and starts touch tracking from the
	 * pressed point.
	 */
	public GameObject touchBegan(CGPoint _parentPoint)
	{
		GameObject retGo = null;
		isDoubleTouch = false;
		
		if(checkListMoving() || isHitRect(_parentPoint) == false){ return retGo; }

		CGPoint myPoint = convertToMyLocation(_parentPoint);
		touchGocSprite = checkTouchGocSprite(myPoint);
		
		if(touchGocSprite != null){
			GameObjectCardSprite selGocSprite = getSelectGocSprite();
			// Pressing the already selected card arms the double tap. touchEnded completes it only
			// on a valid release.
			if(selGocSprite != null && selGocSprite == touchGocSprite){
				isDoubleTouchStart = true;
			}
			
			retGo = touchGocSprite.getGameObject();
			selectGocSpriteList(retGo);
			
			touchPoint = myPoint;
			startTouch();
		}
		
		return retGo;
	}
	
	/**
	 * Reports a drag at most once per press. Once moveJudg accepts the movement from the pressed
	 * point, touchGocSprite is cleared, so later moves and touchEnded return null. A disabled card
	 * still ends the press but returns null. Drags are reported only when isMoveEnable was set at
	 * creation.
	 */
	public GameObject touchMoved(CGPoint _parentPoint)
	{
		GameObject retGo = null;
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		if(touchGocSprite != null && isMoveEnable){
			if(moveJudg(touchPoint, myPoint)){
				if(touchGocSprite.isDisable() == false){
					retGo = touchGocSprite.getGameObject();	
				}
				touchGocSprite = null;
			}			
		}
		
		return retGo;
	}
	
	/**
	 * Returns the pressed object when checkPushUp accepts the release and no drag was reported,
	 * and selects it again. Every call clears the press and the double-tap start, so the
	 * double-tap state lasts only one press.
	 */
	public GameObject touchEnded(CGPoint _parentPoint)
	{
		final GameObject retGo;
		if(checkPushUp() && touchGocSprite != null){
			retGo = touchGocSprite.getGameObject();
			selectGocSpriteList(retGo);
			
			if(isDoubleTouchStart){
				isDoubleTouch = true;
			}
		}else{
			retGo = null;
		}
		
		touchGocSprite = null;
		isDoubleTouchStart = false;		
		endTouch();
		
		return retGo;
	}
	
	 /**
	  * Hit test over the current page's card sprites only, with both scale factors set to 1.2.
	  */
	 private GameObjectCardSprite checkTouchGocSprite(CGPoint _myPoint)
	 {
		return (GameObjectCardSprite)CCSpriteEx.checkTouchNearSprite(_myPoint, gocSpriteList, 1.2f, 1.2f, false);
	 }
	
	/**
	 * True only after a touchEnded that followed a press on the already selected card. touchBegan
	 * resets it.
	 */
	public boolean checkDoubleTouchEnded()
	{
		return isDoubleTouch;
	}
	
	/**
	 * Copies the contents into goList, so later changes to the caller's list do not reach goList.
	 * A null list leaves goList empty.
	 */
	private void resetGoList(ArrayList<GameObject> _goList)
	{
		if(goList.size() > 0){
			goList.clear();
		}

		if(_goList != null){
			goList.addAll(_goList);	
		}		
	}
	
	/**
	 * Appends through a full refresh of a copied list, so the new object appears only if it lands
	 * on the current page. A null object is ignored.
	 */
	public void addGameObject(GameObject _go)
	{
		if(_go != null){
			ArrayList<GameObject> addGoList = new ArrayList<GameObject>();
			addGoList.addAll(goList);
			addGoList.add(_go);
			refresh(addGoList);
		}
	}
	
	public void refresh(ArrayList<GameObject> _goList)
	{
		this.refresh(_goList, page);
	}
	
	/**
	 * Rebuilds everything from _goList and lands on _nextPage, clamped to the new page range. The
	 * animation flags are cleared first, and the incoming sprites of an unfinished slide are
	 * dropped, so the rebuilt page starts from a known state.
	 */
	public void refresh(ArrayList<GameObject> _goList, int _nextPage)
	{
		isPageChanging = false;
		isRemoving = false;
		isOpenCloseAct = false;
		
		pageMax = calcPageMax(_goList, seatType);
		page = pageEnableCheck(_nextPage);

		resetGoList(_goList);
		removeGocSpriteList();		
		removeTempGocSpriteList();
		setGocSpriteList();
		
		
		setGocSpriteListInitSelect();			
		updateCntLabel();
		updateLRBtn();
	}

	/**
	 * Removes an object with animation. The object leaves goList and the disable list first. If
	 * its card is on the current page, the card shrinks and removeActionEnd re-lays the page;
	 * otherwise removeGameObjectEnd runs at once. Objects not found in goList are ignored.
	 */
	public void removeGameObject(GameObject _go)
	{
		if(_go != null){
			if(removeFromGoList(_go)){
				GameObjectCardSprite gocs = getGocSprite(_go);
				// Only the current page's sprites are searched, so an object on another page has
				// no sprite and skips the animation.
				removeGocsIdx = 0;
				
				if(gocs == null){
					removeGameObjectEnd();
				}else{						
					removeGocsIdx = getGocSpriteIdx(gocs);
					
					// Blocks touches and page changes through checkListMoving until
					// removeGameObjectEnd clears it.
					isRemoving = true;
					
					CCEaseOut easeOut = CCEaseOut.action(CCScaleTo.action(GOPLS_REMOVE_SCALE_DURATION, 0.0f), 2.0f);
					// The removed object travels as the callback data, so removeActionEnd can find
					// the card to drop.
					CCCallFuncND func = CCCallFuncND.action(this, "removeActionEnd", gocs.getGameObject());
					
					CCSequence seqTo = CCSequence.actions(easeOut, func);
					gocs.runAction(seqTo);
				}
			}
		}
	}
	
	// Called after the shrink action: drops the removed card, fills the page from the right and slides the rest into place.
	public void removeActionEnd(Object sender, Object data)
	{
		GameObject _go = (GameObject)data;
		boolean isBung = false;
		
		if(_go != null){
			// After this loop, i is the removed card's list index, and every card from i onward
			// must move one slot left. If no card matched, i equals the old size and only newly
			// created cards move.
			int countMax = gocSpriteList.size();
			int i;
			
			for(i = 0; i < countMax; ++i){
				GameObjectCardSprite gocs = (GameObjectCardSprite)gocSpriteList.get(i);
				if(gocs.getGameObject().checkSameObject(_go)){
					removeChild(gocs, true);
					gocSpriteList.remove(i);
					break;	
				}	
			}			
			
			// goList already lacks the removed object, so the page now includes the next object.
			// Any object without a sprite gets a new card, created 480 units right of its slot so
			// it slides in. For example, with 8 per page and a card removed from page 0, the
			// object that was ninth now fills slot 7.
			int idx = 0;
			ArrayList<GameObject> pageGameObjectList = getGameObjectListFromPage(page);
			for(GameObject go : pageGameObjectList){
				if(getGocSprite(go) == null){
					GameObjectCardSprite gocs = createGocSprite(go, idx);

					CGPoint pos = getGocSpritePosition(idx);
					gocs.setPosition(pos.x + 480.0f, pos.y, true);					
					gocSpriteList.add(gocs);
					
					addChild(gocs, GOPLS_S_Z_CARD);
				}
				++idx;
			}			
			
			int idx1 = 0;	
			countMax = gocSpriteList.size();
			// Each card from the removed slot to the end moves to the slot matching its new list
			// index.
			for(; i < countMax; ++i){
				if(isBung == false){
					isBung = true;
				}
				
				GameObjectCardSprite gocs = (GameObjectCardSprite)gocSpriteList.get(i);
				
				CGPoint targetPos = this.getGocSpritePosition(i);
				targetPos.set(targetPos.x * 1.5f, targetPos.y * 1.5f);
				
				// idx1 counts the moved cards, so the first starts at once and each next one 0.05
				// later. Six moving cards start at 0, 0.05 and so on up to 0.25.
				CCDelayTime waitTo = CCDelayTime.action(GOPLS_MOVE_WAIT_DURATION * idx1);
				CCMoveTo moveTo = CCMoveTo.action(GOPLS_MOVE_DURATION, targetPos);
				CCEaseOut easeTo = CCEaseOut.action(moveTo, 2.0f);
				
				CCSequence seqTo;
				// Only the last moving card calls removeGameObjectEnd, and it also has the longest
				// delay, so the call comes once every card has arrived.
				if(i == (countMax - 1)){
					CCCallFunc func = CCCallFunc.action(this, "removeGameObjectEnd");
					seqTo = CCSequence.actions(waitTo, easeTo, func);
				}else{
					seqTo = CCSequence.actions(waitTo, easeTo);
				}				
				
				gocs.runAction(seqTo);
				
				++idx1;
			}
		}else{
			SNGUtil.logW("removeActionEnd ERROR _go is null");
		}

		// When no card had to move, for instance when the last card of the last page was removed,
		// the removal ends at once.
		if(isBung == false){
			removeGameObjectEnd();
		}
	}

	/**
	 * Finishes a removal. It recomputes pageMax, and if the current page no longer exists it
	 * slides to the last page. Otherwise it keeps the page and selects the card now in the removed
	 * slot, or the last card if fewer remain, when nothing is selected.
	 */
	public void removeGameObjectEnd()
	{
		isRemoving = false;
		
		pageMax = calcPageMax(goList, seatType);
		int nextPage = pageEnableCheck(page);
		
		// For example, removing the only card on page 2 of 3 gives pageMax 2, so nextPage 1
		// differs from page and changePage animates back.
		if(page != nextPage){
			changePage(nextPage);
		}else{
			// A selection made by the user during the removal is kept.
			if(getSelectGocSprite() == null){
				setGocSpriteListSelectFromIdx(removeGocsIdx);
			}
			
			updateLRBtn();
		}
		
		updateCntLabel();
	}	
	
    /**
     * Removes only the first match found by checkSameObject, and also clears that object from the
     * disable list. Returns false when nothing matched.
     */
    private boolean removeFromGoList(GameObject _go)
    {
    	boolean removed;
    	int countMax = goList.size();
    	
    	for(int i = 0; i < countMax; ++i){
    		GameObject go = goList.get(i);
    		if(go.checkSameObject(_go)){
    			goList.remove(i);
    			removeGameObjectDisableList(_go);
    			removed = true;
    			return removed;
    		}
    	}
    	
    	removed = false;
    	return removed;
    }
	
    /**
     * Clamps a page into 0..pageMax-1. Since pageMax is never below 1, the result is never
     * negative. For example, with pageMax 3, a request for page 5 gives 2 and a request for -1
     * gives 0.
     */
    private int pageEnableCheck(int _page)
    {
		int retPage = _page;
		
		if(retPage >= pageMax){
			retPage = pageMax - 1;
		}
		
		if(retPage < 0){
			retPage = 0;
		}
		
		return retPage;
    }
    
	/**
	 * The left button shows only after the first page, and the right only before the last. The
	 * page labels are refreshed here too, which is why any change of page or pageMax calls this
	 * method.
	 */
	public void updateLRBtn()
	{
		if(leftBtn != null){
			leftBtn.setVisible(page > 0);
		}
		
		if(rightBtn != null){
			rightBtn.setVisible(page >= (pageMax-1) ? false : true);
		}
		
		// Page labels exist only once a button is set, and the LIBRARY seat never shows them.
		if(leftBtn != null || rightBtn != null){
			if(seatType != GOPLS_SEAT_TYPE_LIBRARY){
				updatePageLabel();
			}
		}
	}	
	
	/**
	 * New, unattached card sprites for the slots of _page. Callers add them as children
	 * themselves.
	 */
	private ArrayList<GameObjectCardSprite> createGocSpriteList(int _page)
	{
		ArrayList<GameObjectCardSprite> retList = new ArrayList<GameObjectCardSprite>();
		
		ArrayList<GameObject> pageGoList = this.getGameObjectListFromPage(_page);
		int idx = 0;
		
		for(GameObject go : pageGoList){
			GameObjectCardSprite gocs = createGocSprite(go, idx);
			
			retList.add(gocs);
			++idx;
		}
		
		return retList;
	}
	
	/**
	 * Builds one card scaled to the seat's card size and placed at slot _idx. It then sets the
	 * bottom text and applies the disabled state from the disable list. The seat types get one
	 * extra step each: a LIBRARY card is shown reversed and disabled when
	 * checkLibraryGameObjectReverse is true, an EVO card gets checkMyLibraryAndSetSilhouette, and
	 * COMP_BASE or COMP_MAT cards hide their cursor.
	 */
	private GameObjectCardSprite createGocSprite(GameObject _go, int _idx)
	{
		GameObjectCardSprite gocs = GameObjectCardSprite.nodeWithGameObject(true, _go, false);
		CGSize size = getCardSize(seatType);
		
		gocs.changeScale(size.width, size.height);
		gocs.setPosition(getGocSpritePosition(_idx), true);
		
		setGocSpriteBtmStr(gocs, _go);
		
		if(checkGameObjectDisable(_go)){
			gocs.changeDisable();	
		}
		
		if(seatType == GOPLS_SEAT_TYPE_LIBRARY){
			if(checkLibraryGameObjectReverse(gocs.getGameObject())){
				gocs.getCardSprite().setCardReverse();
				gocs.getCardSprite().changeDisable();
			}
		}else if(seatType == GOPLS_SEAT_TYPE_EVO){
            ((MonCardSprite)gocs.getCardSprite()).checkMyLibraryAndSetSilhouette();
        }else if(seatType == GOPLS_SEAT_TYPE_COMP_BASE || seatType == GOPLS_SEAT_TYPE_COMP_MAT){
			gocs.setViewCur(false);
		}
		 
		
		return gocs;
	}
	
	/**
	 * Sets a card's bottom text from the seat's mode and the object type. Type 1, whose card
	 * sprite is cast to MonCardSprite, gets evolution text on EVO, level-and-max text on
	 * COMP_BASE, and otherwise a stat picked by sortType. Types 2, 3, 6, 7, 8 and 10 show the
	 * count text from GameObjectInfo.getGOCntWithUnit. Other types and the NO mode get no bottom
	 * text.
	 */
	public void setGocSpriteBtmStr(GameObjectCardSprite _gocs, GameObject _go)
	{
		int cardBtmStr = getCardBtmStr(seatType);
			
		switch(_go.getGameObjectType())
		{
			case 1:
			{
				
				// These two seats override sortType. COMP_BASE maps to the white mode in
				// getCardBtmStr, so it takes the white branch.
				if(seatType == GOPLS_SEAT_TYPE_EVO){
					((MonCardSprite)_gocs.getCardSprite()).setBtmEvoState();
					break;
				} else if (seatType == GOPLS_SEAT_TYPE_COMP_BASE) {
					if (cardBtmStr == CARD_BTM_STR_DEFAULT_WHITE) {
						((MonCardSprite) _gocs.getCardSprite()).setBtmLevelAndMaxColorWhite();
					} else{
						((MonCardSprite) _gocs.getCardSprite()).setBtmLevelAndMaxColorBlack();							
					}
					break;
				}
				// sortType values are paired: 5 or 6 give the HP text, 7 or 8 attack, 11 or 12
				// speed, 13 or 14 size, 17 or 18 sale price, 19 to 21 the skill icon, and anything
				// else the level.
				if(cardBtmStr == CARD_BTM_STR_DEFAULT_WHITE){
					switch(sortType){
						case 5:
						case 6:
							((MonCardSprite)_gocs.getCardSprite()).setBtmHPColorWhite();
							break;
						case 7:
						case 8:
							((MonCardSprite)_gocs.getCardSprite()).setBtmAttackColorWhite();
							break;
						case 11:
						case 12:
							((MonCardSprite)_gocs.getCardSprite()).setBtmSpeedColorWhite();
							break;
						case 13:
						case 14:
							((MonCardSprite)_gocs.getCardSprite()).setBtmSizeColorWhite();
							break;
						case 17:
						case 18:
							((MonCardSprite)_gocs.getCardSprite()).setBtmSalePriceColorWhite();
							break;
						case 19:
						case 20:
						case 21:
							((MonCardSprite)_gocs.getCardSprite()).setBtmSkillIconWithScale(1.2f, 4.0f);
							break;
						default:
							((MonCardSprite)_gocs.getCardSprite()).setBtmLevelColorWhite();
							break;
					}
				}else if(cardBtmStr == CARD_BTM_STR_DEFAULT_BLACK){
					switch(sortType){
						case 5:
						case 6:
							((MonCardSprite)_gocs.getCardSprite()).setBtmHPColorBlack();
							break;
						case 7:
						case 8:
							((MonCardSprite)_gocs.getCardSprite()).setBtmAttackColorBlack();
							break;
						case 11:
						case 12:
							((MonCardSprite)_gocs.getCardSprite()).setBtmSpeedColorBlack();
							break;
						case 13:
						case 14:
							((MonCardSprite)_gocs.getCardSprite()).setBtmSizeColorBlack();
							break;
						case 17:
						case 18:
							((MonCardSprite)_gocs.getCardSprite()).setBtmSalePriceColorBlack();
							break;
						case 19:
						case 20:
						case 21:
							((MonCardSprite)_gocs.getCardSprite()).setBtmSkillIconWithScale(1.2f, 4.0f);
							break;							
						default:
							((MonCardSprite)_gocs.getCardSprite()).setBtmLevelColorBlack();							
							break;
					}
				}
				
			}
			break;
			// Types 2, 3, 6, 7, 8 and 10 share the same count text; only the label colour follows
			// the mode.
			case 2:
			{
				if(cardBtmStr == CARD_BTM_STR_DEFAULT_WHITE){
					_gocs.getCardSprite().setBtmCmtWhiteLabel(true, GameObjectInfo.getGOCntWithUnit(_go));
				}else if(cardBtmStr == CARD_BTM_STR_DEFAULT_BLACK){
					_gocs.getCardSprite().setBtmCmtBlackLabel(true, GameObjectInfo.getGOCntWithUnit(_go));
				}
			}
			break;
			case 3:
			{
				if(cardBtmStr == CARD_BTM_STR_DEFAULT_WHITE){
					_gocs.getCardSprite().setBtmCmtWhiteLabel(true, GameObjectInfo.getGOCntWithUnit(_go));
				}else if(cardBtmStr == CARD_BTM_STR_DEFAULT_BLACK){
					_gocs.getCardSprite().setBtmCmtBlackLabel(true, GameObjectInfo.getGOCntWithUnit(_go));
				}
			}
			break;
			case 6:
			{
				if(cardBtmStr == CARD_BTM_STR_DEFAULT_WHITE){
					_gocs.getCardSprite().setBtmCmtWhiteLabel(true, GameObjectInfo.getGOCntWithUnit(_go));
				}else if(cardBtmStr == CARD_BTM_STR_DEFAULT_BLACK){
					_gocs.getCardSprite().setBtmCmtBlackLabel(true, GameObjectInfo.getGOCntWithUnit(_go));
				}
			}
			break;
			case 7:
			{
				if(cardBtmStr == CARD_BTM_STR_DEFAULT_WHITE){
					_gocs.getCardSprite().setBtmCmtWhiteLabel(true, GameObjectInfo.getGOCntWithUnit(_go));
				}else if(cardBtmStr == CARD_BTM_STR_DEFAULT_BLACK){
					_gocs.getCardSprite().setBtmCmtBlackLabel(true, GameObjectInfo.getGOCntWithUnit(_go));
				}
			}
			break;
			case 8:
			{
				if(cardBtmStr == CARD_BTM_STR_DEFAULT_WHITE){
					_gocs.getCardSprite().setBtmCmtWhiteLabel(true, GameObjectInfo.getGOCntWithUnit(_go));
				}else if(cardBtmStr == CARD_BTM_STR_DEFAULT_BLACK){
					_gocs.getCardSprite().setBtmCmtBlackLabel(true, GameObjectInfo.getGOCntWithUnit(_go));
				}
			}
			break;
			case 10:
			{
				if(cardBtmStr == CARD_BTM_STR_DEFAULT_WHITE){
					_gocs.getCardSprite().setBtmCmtWhiteLabel(true, GameObjectInfo.getGOCntWithUnit(_go));
				}else if(cardBtmStr == CARD_BTM_STR_DEFAULT_BLACK){
					_gocs.getCardSprite().setBtmCmtBlackLabel(true, GameObjectInfo.getGOCntWithUnit(_go));
				}
			}
			break;
		}
	}
	
	/**
	 * Slices goList for one page. For example, with 8 per page and 19 objects, page 2 starts at
	 * index 16 and returns 3 objects. A page past the end returns an empty list.
	 */
	private ArrayList<GameObject> getGameObjectListFromPage(int _page)
	{
		ArrayList<GameObject> retList = new ArrayList<GameObject>();
		int viewMax = getCardViewMax(seatType);
		
		int idx = _page * viewMax;
		int cnt = 0;
		for(int i = idx; i < goList.size() && cnt < viewMax; ++i, ++cnt){
			GameObject go = goList.get(i);
			retList.add(go);
		}
		
		return retList;
	}
	
	/**
	 * Slot index to local position: the column is idx % perRow, and the row is idx / perRow, which
	 * counts downward. On NOMAL, slot 5 is column 1, row 1, giving (51+66, 180-108) = (117, 72).
	 */
	private CGPoint getGocSpritePosition(int _idx)
	{
		CGPoint point;
		CGPoint startPos = getCardStartPoint(seatType);
		int wCntMax = getCardWidthCntMax(seatType);
		int dtquot = _idx/wCntMax;
		int dtrem = _idx%wCntMax;

		// COMP_MAT uses fixed column offsets 0, 42, 85 and 127 and a row step of 54 rather than
		// its space size.
		if(seatType == GOPLS_SEAT_TYPE_COMP_MAT){
			CGPoint offset = CGPoint.ccp(0.0f, 0.0f);
			switch (dtrem) {
			case 1:
				offset.x = 42.f;
				break;
			case 2:
				offset.x = 85.f;
				break;
			case 3:
				offset.x = 127.f;
				break;

			default:
				offset.x = 0.0f;
				break;
			}
			offset.y = dtquot * -54;
			
			point = CGPoint.ccp(startPos.x + offset.x, startPos.y + offset.y);
		} else {
			CGSize spaceSize = getCardSpaceSize(seatType);
			point = CGPoint.ccp(startPos.x + (spaceSize.width * dtrem), startPos.y-(spaceSize.height * dtquot));
		}

		return point;
	}
	
	/**
	 * Re-textures the empty slots for the absolute indices of the current page. With 8 slots on
	 * page 1, slot 0 asks getEmptyCardFileName for index 8. A null name hides the slot.
	 */
	public void updateEmptySprite(){
		int viewCardCnt = emptySpriteList.size();
		int cardIdx = page * viewCardCnt;
		TextureManager texCache = TextureManager.getInstance();
		
		
		for(int i = 0; i < viewCardCnt; ++i){
			String texName = getEmptyCardFileName(seatType, cardIdx + i);
			CCSpriteEx sp = emptySpriteList.get(i);
			if(texName == null){
				sp.setVisible(false);
			}else{
				sp.setVisible(true);
				sp.setTexture(texCache.createTexture(texName));
			}
		}
	}
	
	
	/**
	 * Detaches and forgets all current-page cards; the incoming sprites of a slide are left alone.
	 */
	private void removeGocSpriteList()
	{
		for(CCSpriteEx sprite : gocSpriteList){
			GameObjectCardSprite gocs = (GameObjectCardSprite)sprite;
			removeChild(gocs, true);	
		}

		gocSpriteList.clear();
	}
	
	/**
	 * Appends the current page's cards and attaches them. Callers clear gocSpriteList first, or
	 * cards would pile up.
	 */
	private void setGocSpriteList()
	{
		gocSpriteList.addAll(createGocSpriteList(page));
		
		for(CCSpriteEx sprite : gocSpriteList){
			GameObjectCardSprite gocs = (GameObjectCardSprite)sprite;
			addChild(gocs, GOPLS_S_Z_CARD);
		}
		updateEmptySprite();
	}
	
	private void setGocSpriteListInitSelect()
	{
		if(isInitCurOff == false){
			setGocSpriteListSelectFromIdx(0);
		}else{
			unSelectGocSpriteList();
		}
	}
	
	/**
	 * Selects exactly one card and deselects the rest. The index is clamped to 0..size-1, and a
	 * negative index or an empty list uses 0, which selects nothing when the list is empty.
	 */
	private void setGocSpriteListSelectFromIdx(int _idx)
	{
		int tarIdx = _idx;

		if(tarIdx < 0 || gocSpriteList.size() <= 0){
			tarIdx = 0;	
		}else{
			if(tarIdx >= gocSpriteList.size()){
				tarIdx = gocSpriteList.size() - 1;					
			}	
		}
		
		int i = 0;
		
		for(CCSpriteEx sprite : gocSpriteList){
			GameObjectCardSprite gocs = (GameObjectCardSprite)sprite;
			
			if(i == tarIdx){
				gocs.selectProsess();
			}else{
				gocs.unSelectProsess();
			}
			
			++i;
		}
	}
	
	/**
	 * Selects the card for _go only if it is on the current page. If it is not found, the current
	 * selection stays as it was.
	 */
	private void selectGocSpriteList(GameObject _go)
	{
		if(_go != null){			
			boolean isFind = false;
			
			Iterator<CCSpriteEx> iter= gocSpriteList.iterator();
			while(iter.hasNext()){
				CCSpriteEx sprite = iter.next();
				GameObjectCardSprite gocs = (GameObjectCardSprite)sprite;
				if(gocs.getGameObject().checkSameObject(_go)){
					isFind = true;
					break;
				}	
			}
	
			if(isFind){
				iter = gocSpriteList.iterator();
				
				while(iter.hasNext()){
					CCSpriteEx sprite = iter.next();
					GameObjectCardSprite gocs = (GameObjectCardSprite)sprite;
					if(gocs.getGameObject().checkSameObject(_go)){
						gocs.selectProsess();
					}else{
						gocs.unSelectProsess();
					}	
				}	
			}	
		}		
	}
	
	private void unSelectGocSpriteList()
	{
		for(CCSpriteEx sprite : gocSpriteList){
			GameObjectCardSprite gocs = (GameObjectCardSprite)sprite;
			gocs.unSelectProsess();
		}
	}
	
	/**
	 * First selected card on the current page, or null when none is selected.
	 */
	public GameObjectCardSprite getSelectGocSprite()
	{
		GameObjectCardSprite ret = null;
		GameObjectCardSprite gocs;
		
		for(CCSpriteEx sprite : gocSpriteList){
			if(sprite == null){
				continue;
			}
			
			gocs = (GameObjectCardSprite)sprite;
			if(gocs.isSelect()){
				ret = gocs;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Matches with checkSameObject and searches only the current page.
	 */
	public GameObjectCardSprite getGocSprite(GameObject _go)
	{
		GameObjectCardSprite ret = null;
		GameObjectCardSprite gocs;
		
		for(CCSpriteEx sprite : gocSpriteList){
			gocs = (GameObjectCardSprite)sprite;
			if(gocs.getGameObject().checkSameObject(_go)){
				ret = gocs;
				break;
			}
		}		
		
		return ret;
	}

	/**
	 * List index, which is also the slot index, of this exact sprite, or -1 when it is absent.
	 */
	private int getGocSpriteIdx(GameObjectCardSprite _gocs)
	{
		int retIdx = -1;
		int i = 0;
		
		for(CCSpriteEx sprite : gocSpriteList){
			GameObjectCardSprite gocs = (GameObjectCardSprite)sprite;
			if(gocs == _gocs){
				retIdx = i;
				break;
			}
			
			++i;
		}
		
		return retIdx;
	}
	
	/**
	 * Position of the selected card in the parent's coordinates, passed through
	 * ConvertPosition.convertParent. When nothing is selected it returns GameConst.CGPointCenter.
	 */
	public CGPoint getSelectGocSpriteParentPos()
	{
        GameObjectCardSprite gocs = this.getSelectGocSprite();
        if(gocs == null)
        {
        	return GameConst.CGPointCenter;
        }
        CGPoint pos0 = gocs.getOriginalPosition();
        CGPoint pos1 = this.convertToParentLocation(pos0);
        ConvertPosition.convertParent(pos1.x, pos1.y, pos1);
        return pos1;
	}
	
	public GameObject getSelectGameObject()
	{
		GameObjectCardSprite gocs = this.getSelectGocSprite();		
		return gocs == null ? null : gocs.getGameObject();
	}
	
	/**
	 * Returns the internal list itself; editing it changes goList without rebuilding the cards or
	 * labels.
	 */
	public ArrayList<GameObject> getGameObjectList()
	{
		return goList;
	}
    
	/**
	 * First object in the whole list, not of the current page; null when the list is empty.
	 */
	public GameObject getGameObjectTop()
	{
		return (goList.size() <= 0 ? null : goList.get(0));
	}
	
	private void removeTempGocSpriteList()
	{
		for(GameObjectCardSprite tgocs : tempGocSpriteList){
			removeChild(tgocs, true);	
		}
		
		tempGocSpriteList.clear();		
	}
	
    public boolean changePrevPage()
    {
    	return changePage(page - 1);
    }
    
    public boolean changeNextPage()
    {
    	return changePage(page + 1);
    }
	


	/**
	 * Slides to another page. It returns false while a slide is running, when the clamped target
	 * is the current page, or when the target page has no objects. Outgoing cards move 480 units
	 * and incoming ones start 480 units off on the other side, both staggered, and changePageEnd
	 * commits the change.
	 */
	private boolean changePage(int _nextPage)
	{
		boolean result = false;
		
		if(isPageChanging){
			result = false;
		}else{
			// Clamping means a request past either end does nothing, so changeNextPage on the last
			// page returns false.
			int nextPage = pageEnableCheck(_nextPage);
			if(page == nextPage){
				result = false;
			}else{
				// Drops sprites left from an earlier slide before the new incoming list is built.
				removeTempGocSpriteList();
				tempGocSpriteList.addAll(createGocSpriteList(nextPage));

				if(tempGocSpriteList.size() <= 0){
					result = false;
				}else{
					goToNextPage = nextPage;
					isPageChanging = true;
					
					// Going forward, the cards move left and the new ones come from the right;
					// going back, the reverse.
					float moveWidth = 480.0f;
					if(page < nextPage){
						moveWidth *= -1.0f;
					}								
	
					// the end callback goes on whichever list has the last card to move
					boolean isTempExeEndFunc = true;					
					// The longer list carries the end callback, since its last card has the
					// longest delay. On equal sizes the incoming list does. For example, 8
					// outgoing and 3 incoming cards put it on the eighth outgoing card.
					if(gocSpriteList.size() > tempGocSpriteList.size()){
						isTempExeEndFunc = false;
					}
					
					int i = 0;
					for(Iterator<CCSpriteEx> iter = gocSpriteList.iterator(); iter.hasNext();){
						CCSpriteEx sprite = iter.next();
						GameObjectCardSprite gocs = (GameObjectCardSprite)sprite;						
						
						// Incremented first, so i is 1-based here: it matches the size check for
						// the last card and gives the first card zero delay in changePageAction.
						++i;
						 
						CGPoint gocsPos = gocs.getPosition();
						CGPoint targetPos = CGPoint.ccp(gocsPos.x + moveWidth, gocsPos.y);
	
						boolean isEnd = false;
						if(isTempExeEndFunc == false && i == gocSpriteList.size()){
							isEnd = true;
						}
						
						CCSequence seqTo = changePageAction(i, targetPos, isEnd);
						gocs.runAction(seqTo);
					}
					
					i = 0;
					
					for(Iterator<GameObjectCardSprite> iter = tempGocSpriteList.iterator(); iter.hasNext();){
						GameObjectCardSprite tgocs = iter.next();						
						
						++i;
						
						// The target must be read before setPosition moves the card off-screen,
						// because it is the card's slot position.
						CGPoint targetPos = tgocs.getPosition();
						CGPoint setPos = tgocs.getOriginalPosition();					
						tgocs.setPosition(setPos.x + (-1.0f * moveWidth), setPos.y, true);
						addChild(tgocs, GOPLS_S_Z_CARD);
						
						boolean isEnd = false;
						if(isTempExeEndFunc && i == tempGocSpriteList.size()){
							isEnd = true;
						}
						
						CCSequence seqTo = changePageAction(i, targetPos, isEnd);
						tgocs.runAction(seqTo);
					}

					result = true;
				}					
			}
		}

		return result;		
	}
	
	/**
	 * Runs from the last card's action. It detaches the outgoing cards, adopts the incoming ones,
	 * which are already children, commits the page and resets the selection, buttons, labels and
	 * empty slots.
	 */
	public void changePageEnd()
	{
		removeGocSpriteList();
		
		gocSpriteList.addAll(tempGocSpriteList);
		tempGocSpriteList.clear();
		
		page = goToNextPage;
		isPageChanging = false;
		
		setGocSpriteListInitSelect();
		
		updateLRBtn();
		updateEmptySprite();
	}
	
	/**
	 * Delay is the step times (_idx-1) for the 1-based _idx, followed by an eased move. Only a
	 * card flagged as the end card also calls changePageEnd.
	 */
	private CCSequence changePageAction(int _idx, CGPoint _tpos, boolean _isCallEndFunc)
	{
		CCSequence seqTo;
		
		CCDelayTime waitTo = CCDelayTime.action(GOPLS_MOVE_WAIT_DURATION * (_idx-1));
		CCEaseOut easeTo = CCEaseOut.action(CCMoveTo.action(GOPLS_MOVE_DURATION, _tpos), 2.0f);
		
		if(_isCallEndFunc == false){
			seqTo = CCSequence.actions(waitTo, easeTo);
		}else{
			CCCallFunc func = CCCallFunc.action(this, "changePageEnd");
			seqTo = CCSequence.actions(waitTo, easeTo, func);
		}
		
		return seqTo;
	}
	
	/**
	 * True while a slide, a removal or an open/close animation runs. touchBegan refuses touches
	 * then.
	 */
	public boolean checkListMoving()
	{
		return (isPageChanging || isRemoving  || isOpenCloseAct);
	}
	
	/**
	 * One-based page for display, never above pageMax.
	 */
	public int getViewPage()
	{
		return Math.min(page + 1, pageMax);
	}
	
	public int getViewPageMax()
	{
		return pageMax;
	}	
	
	public int getGoListCnt()
	{
		return goList.size();
	}
	
	/**
	 * Adds without duplicates, matching with checkSameObject.
	 */
	private void addGameObjectDisableList(GameObject _go)
	{
		if(checkGameObjectDisable(_go) == false){
			goDisableList.add(_go);
		}
	}
	
	private boolean checkGameObjectDisable(GameObject _go)
	{
		boolean isFind = false;
		
		for(GameObject go : goDisableList){
			if(go.checkSameObject(_go)){
				isFind = true;
				break;
			}		
		}

		return isFind;
	}
	
	/**
	 * Removes the first match only. Duplicates cannot occur, because addGameObjectDisableList
	 * rejects them.
	 */
	public void removeGameObjectDisableList(GameObject _go)
	{
		int countMax = goDisableList.size();
    	
    	for(int i = 0; i < countMax; ++i){
    		GameObject go = goDisableList.get(i);
    		if(go.checkSameObject(_go)){
    			goDisableList.remove(i);
    			break;
    		}
    	}
	}	
	
	public void removeAllGameObjectDisableList()
	{
		goDisableList.clear();
	}
	
	/**
	 * Disables the card for _go on the current page, records it as disabled, and returns a new
	 * card for the parent at the same spot and size. It returns null when the object is not on
	 * this page or its card is already disabled, so one object cannot be taken out twice.
	 */
	public GameObjectCardSprite goCardGoOut(GameObject _go)
	{
		GameObjectCardSprite sprite;
		GameObjectCardSprite gocs;
		
		for(CCSpriteEx sprite1 : gocSpriteList){
			gocs = (GameObjectCardSprite)sprite1;
			if(gocs.getGameObject().checkSameObject(_go)){
				if(gocs.isDisable() == false){
					gocs.changeDisable();
					
					addGameObjectDisableList(_go);
					
					sprite = GameObjectCardSprite.nodeWithGameObject(true, _go, true);
					sprite.setPosition(convertToParentLocation(gocs.getOriginalPosition()), true);
					sprite.changeScale(gocs.getViewWidth(), gocs.getViewHeight());
					
					return sprite;
				}				
			}
		}
		
		sprite = null;
		return sprite;
	}

	/**
	 * Re-enables the card if it is on the current page, and always clears the object from the
	 * disable list, so cards built later are enabled too.
	 */
	public void gameObjectCardComeBack(GameObject _go)
	{
		GameObjectCardSprite gocs;
		
		for(CCSpriteEx sprite : gocSpriteList){
			gocs = (GameObjectCardSprite)sprite;
			if(gocs.getGameObject().checkSameObject(_go)){
				gocs.changeEnable();
				break;
			}
		}
		
		removeGameObjectDisableList(_go);
	}
	
	/**
	 * Disables matching cards on the current page only. Listed objects on other pages are not
	 * added to the disable list.
	 */
	public void setGameObjectCardDisable(ArrayList<GameObject> _goList)
	{
		if(_goList != null){			
			for(CCSpriteEx sprite : gocSpriteList){
				GameObjectCardSprite gocs = (GameObjectCardSprite)sprite;
				boolean isFind = false;
				
				for(GameObject go : _goList){
					if(gocs.getGameObject().checkSameObject(go)){
						isFind = true;
						break;
					}					
				}
				
				if(isFind){
					gocs.changeDisable();
					addGameObjectDisableList(gocs.getGameObject());
				}
			}	
		}
	}
	
	/**
	 * Creates the count label on first use and updates it after that. Seats with no count text
	 * hide an existing label; no later call shows it again.
	 */
	private void updateCntLabel()
	{
		String cntStr = getCntLabelString();
		
		if(cntStr != null){
			if(cntLabel == null){
				cntLabel = CCLabelEx.labelWithStringHiraW3(cntStr, 12.0f, false);
				
				CGPoint cntLabelPos = getCntLabelPos(seatType);
				cntLabel.setLabelParam(getCommentLabelColor(seatType), cntLabelPos.x, cntLabelPos.y, 0.0f, 0.5f, true);

				addChild(cntLabel);
			}else{
				cntLabel.updateString(cntStr);
			}	
		}else{
			if(cntLabel != null){
				cntLabel.setVisible(false);
			}
		}
	}
	
	/**
	 * Count text per seat: NOMAL and MON_LIST read the card bag, ITEM formats from goList's size,
	 * and REPOSITORY reads the repository. PRESENT_LIST builds the text locally from goList's size
	 * between two fixed strings. Any other seat returns null.
	 */
	private String getCntLabelString()
	{
		UserData userData = UserData.getInstance();
		String retStr = null;
		
		switch(seatType)
		{
			case GOPLS_SEAT_TYPE_PRESENT_LIST:	
				retStr = String.format("%s %d %s", "\uc120\ubb3c \uc218", goList.size(), "\uac1c");
				break;
			case GOPLS_SEAT_TYPE_NOMAL:	
			case GOPLS_SEAT_TYPE_MON_LIST:
				retStr = userData.getMyMonsterData().getCardBag().getMonsterNumStr();
				break;
			case GOPLS_SEAT_TYPE_ITEM:	
				retStr = userData.getMyItemData().getItemNumStr(goList.size());
				break;
			case GOPLS_SEAT_TYPE_REPOSITORY:
				retStr = userData.getMyMonsterData().getRepository().getMonsterNumStr();
				break;
			default:
				break;
		}
		return retStr;
	}
	
	private void updatePageLabel()
	{
		CGPoint pos = getPageLabelPos(seatType);
		String pageStr, pageMaxStr;
		float fontSize = 13.f;
		
		// Both labels share one point, moved left by a quarter of the font size: 13/4 = 3.25
		// units.
		pos = CGPoint.ccp(pos.x - fontSize / 4.0f, pos.y);
		
		pageStr = String.format("%d", getViewPage());
		pageMaxStr = String.format("/%d", getViewPageMax());
		
		if(pageNumLabel == null){
			pageNumLabel = CCLabelEx.labelWithStringHiraW3(pageStr, fontSize, false);
			pageNumLabel.setLabelParam(getCommentLabelColor(seatType), pos.x, pos.y, 1.0f, 0.5f, true);
			addChild(pageNumLabel);
		}else{
			pageNumLabel.updateString(pageStr);
		}	
		
		if(pageNumMaxLabel == null){
			pageNumMaxLabel = CCLabelEx.labelWithStringHiraW3(pageMaxStr, fontSize, false);
			pageNumMaxLabel.setLabelParam(getCommentLabelColor(seatType), pos.x, pos.y, 0.0f, 0.5f, true);
			addChild(pageNumMaxLabel);
		}else{
			pageNumMaxLabel.updateString(pageMaxStr);
		}		
	}
	
	/**
	 * Saves the open position, then moves down and sets the anchor to the bottom centre. The Y
	 * scale then grows or shrinks from the bottom edge.
	 */
	private void setClosePosition()
	{
		openClosePoint = getPosition();
		setPosition(openClosePoint.x, openClosePoint.y - (getHeight() / 2.0f * 1.5f * ConvertPosition.scale));
		setAnchorPoint(0.5f, 0.0f);
	}
	
	private void setOpenPosition()
	{
		setPosition(openClosePoint);
		setAnchorPoint(0.5f, 0.5f);
	}
	
	/**
	 * Unfolds the list from Y scale 0 to 1. The optional caller callback runs after
	 * openPageListEnd and only when both the target and the selector are given. A request during
	 * another open or close is ignored.
	 */
	public void openPageList(Object _endTar, String _endSel)
	{
		if(isOpenCloseAct == false){
			isOpenCloseAct = true;
			setClosePosition();

			this.setScaleY(0.0f);
			CCEaseOut easeOut = CCEaseOut.action(CCScaleToEx.action(GOPLS_LIST_OPENCLOSE_DURATION, 1.0f, 1f), 2.0f);
			CCCallFunc func = CCCallFunc.action(this, "openPageListEnd");
			
			CCSequence seqTo;
			if(_endTar == null || _endSel == null){
				seqTo = CCSequence.actions(easeOut, func);
			}else{
				CCCallFunc func2 = CCCallFunc.action(_endTar, _endSel);
				seqTo = CCSequence.actions(easeOut, func, func2);
			}
			
			runAction(seqTo);
		}
	}
	
	public void openPageListEnd()
	{
		isOpenCloseAct = false;
		setOpenPosition();
	}
	
	/**
	 * Folds the list to Y scale 0, then calls closePageEnd and the optional callback. The node
	 * stays at scale 0 after that, so it is hidden until opened again.
	 */
	public void closePageList(Object _endTar, String _endSel)
	{
		if(isOpenCloseAct == false){
			isOpenCloseAct = true;
			setClosePosition();
			
			CCEaseOut easeOut = CCEaseOut.action(CCScaleToEx.action(GOPLS_LIST_OPENCLOSE_DURATION, 1.0f, 0.0f), 2.0f);
			CCCallFunc func = CCCallFunc.action(this, "closePageEnd");
			
			CCSequence seqTo;			
			
			if(_endTar == null || _endSel == null){
				seqTo = CCSequence.actions(easeOut, func);
			}else{
				CCCallFunc func2 = CCCallFunc.action(_endTar, _endSel);
				seqTo = CCSequence.actions(easeOut, func, func2);
			}

			runAction(seqTo);
		}
	}
	
	/**
	 * Restores the saved position and centre anchor and ends the animation lock; the Y scale stays
	 * 0.
	 */
	public void closePageEnd()
	{
		isOpenCloseAct = false;
		setOpenPosition();
	}
	
	/**
	 * Empties the list through refresh and forgets every disabled object.
	 */
	public void cleanupEmptyList()
	{
		refresh(null);
		removeAllGameObjectDisableList();		
	}
	
	/**
	 * Copies each visible monster card's leader flag from the card bag by sequence number, then
	 * passes those card sprites to monCardListLeaderCheck. The check is skipped when the page has
	 * no type 1 cards.
	 */
	public void syncLeaderMonsterOfUserData()
	{
		UserData userData = UserData.getInstance();		
		ArrayList<MonCardSprite> mcsList = new ArrayList<MonCardSprite>();
		
		for(CCSpriteEx sprite : gocSpriteList){
			GameObjectCardSprite gocs = (GameObjectCardSprite)sprite;

			if(gocs.getGameObject().getGameObjectType() == 1){
				mcsList.add((MonCardSprite) gocs.getCardSprite());

				gocs.getGameObject().getMonster().setLeaderFlg(userData.getMyMonsterData().getCardBag().getMonsterLeaderFlg(gocs.getGameObject().getMonster().getMonsterSeqNo()));
			}
		}
		
		if(mcsList.size() > 0){
			userData.getMyMonsterData().getCardBag().monCardListLeaderCheck(mcsList);	
		}		
	}
	
	/**
	 * True only for a monster whose id is not registered in the user's library. A null object or a
	 * non-monster gives false.
	 */
	private boolean checkLibraryGameObjectReverse(GameObject _go)
	{
		boolean isReverse = false;
		
		if(_go != null && _go.isMonster()){
			UserData userData = UserData.getInstance();
			if (userData.getMyLibraryData().checkRegLibrary(_go.getGameObjectId()) == false) {
				isReverse = true;
			}
		}

		return isReverse;
	}
	
	/**
	 * Stores the sort type for cards built later and updates the bottom text of visible type 1
	 * cards now, always with the white variants. Sort types 19 to 21 set the skill icon directly
	 * and return.
	 */
	public void setCardSortType(int _sortType) {
		this.sortType = _sortType;
		String selector;

		switch(sortType){
			case 5:
			case 6:
				selector = "setBtmHPColorWhite";
				break;
			case 7:
			case 8:
				selector = "setBtmAttackColorWhite";
				break;
			case 11:
			case 12:
				selector = "setBtmSpeedColorWhite";
				break;
			case 13:
			case 14:
				selector = "setBtmSizeColorWhite";
				break;
			case 17:
			case 18:
				selector = "setBtmSalePriceColorWhite";
				break;
			case 19:
			case 20:
			case 21:
				for (CCSpriteEx spr : gocSpriteList) {
					GameObjectCardSprite gocs = (GameObjectCardSprite) spr;
					if (gocs.getGameObject().getGameObjectType() == 1) {
						((MonCardSprite)gocs.getCardSprite()).setBtmSkillIconWithScale(1.2f, 4.0f);
					}
				}
				return;
			default:
				selector = "setBtmLevelColorWhite";
				break;
		}
		
		for (CCSpriteEx spr : gocSpriteList) {
			GameObjectCardSprite gocs = (GameObjectCardSprite) spr;

			if (gocs.getGameObject().getGameObjectType() == 1) {
				// The method is looked up by name, so renaming those MonCardSprite methods would
				// break this without a compile error.
				SNGUtil.performSelector((MonCardSprite) gocs.getCardSprite(), selector);
			}
		}
	}
	
	@Override
	public void cleanup() {
		// Stop receiving lock notices once this sprite is discarded.
		ObservingService.getInstance().removeObserver(this, "notice_lock_changed");
		super.cleanup();
	}
	
    /**
     * Handles the lock notice registered in initWithAnyParam. obj must be a Monster. Visible
     * matching cards get the new lock flag and icon, and every matching object in goList gets the
     * flag, so cards built later for other pages show it too.
     */
    @Override
    public void update(Observable observable, Object obj)
    {
        Monster mon = (Monster)obj;
        Iterator<CCSpriteEx> iter = gocSpriteList.iterator();
        while(iter.hasNext())
        {
            CCSpriteEx spr = iter.next();
            GameObjectCardSprite gocs = (GameObjectCardSprite)spr;
            
            if(gocs.getGameObject().getGameObjectType() == 1)
            {
                MonCardSprite mcs = (MonCardSprite)gocs.getCardSprite();
                if(mcs.getMonster().checkSameObject(mon))
                {
                    gocs.getGameObject().getMonster().setLockFlg(mon.isLockFlg());
                    mcs.setLockIconVisible(mon.isLockFlg());
                }
            }
        }

        Iterator<GameObject> goIter = goList.iterator();
        while(goIter.hasNext())
        {
            GameObject go = goIter.next();
            if(go.getGameObjectType() == 1)
            {
                if(go.getMonster().checkSameObject(mon))
                {
                    go.getMonster().setLockFlg(mon.isLockFlg());
                }
            }
        }
    }

    /**
     * Returns the internal list of current-page cards itself.
     */
    public ArrayList<CCSpriteEx> getSpriteList()
	{
		return gocSpriteList;
	}
}
