/*
 * Dialog window showing the reward for completing one book series: the reward card, its name with
 * count, and up to five description lines. nodeWithBookSeries builds a single-button window
 * through the nodeWithCB* factory chain. It then calls initWithBookSeries, which reads the series
 * master data and stores the reward's type, id and count for the pop-up to read through the
 * getters. When the series has no master data, those three values stay zero and no card or labels
 * are added.
 */
package com.milevo.SKHEROCOLLECT.game.book;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.info.BookInfo;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.BookSeriesMast;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnDialogWindowSprite;

import java.util.ArrayList;

import org.cocos2d.types.CGSize;

public class BookCompRewardWindowSprite extends CommonBtnDialogWindowSprite
{
	
	/** 도감시리즈 ID */
	private int bookSeriesId;
	
	/** 보상할 오브젝트 타입 */
	private short gameObjectType;
	
	/** 보상할 오브젝트 타입별 ID */
	private int gameObjectId;
	
	/** 보상할 오브젝트 카운트 */
	private long gameObjectCnt;
	
	/** GameObjectCardSprite */
	private GameObjectCardSprite gocSprite;
	
	/** 이름 라벨 */
	private CCLabelEx nameLabel;
	
	/** 설명 라벨 리스트 */
	private ArrayList<CCLabelEx> descLabelList;
	
	public BookCompRewardWindowSprite(boolean _isParentScene)
	{
		super(_isParentScene);
	}
	
	public static BookCompRewardWindowSprite nodeWithBookSeries(int _bookSeriesId, boolean _isParentScene)
	{
		// A single-button window built from the given button image.
		BookCompRewardWindowSprite tmpSprite = BookCompRewardWindowSprite.nodeWithCBTypeSingle("ips_pop_12_nbtn.png", _isParentScene);
		tmpSprite.initWithBookSeries(_bookSeriesId);
		return tmpSprite;
	}
	
	public static BookCompRewardWindowSprite nodeWithCBTypeSingle(String _singleBtnName, boolean _isParentScene)
	{
		// The size comes from CBD_WINDOW_SIZE, which this class inherits.
		return BookCompRewardWindowSprite.nodeWithCBTypeSizeSingle(CBD_WINDOW_SIZE, _singleBtnName);
	}
	
	public static BookCompRewardWindowSprite nodeWithCBTypeSizeSingle(CGSize _windowSize, String _singleBtnName)
	{
		// Button type 0, with only the single button name set and the left and right names null.
		return BookCompRewardWindowSprite.nodeWithCBTypeSize(0, _windowSize, _singleBtnName, null, null);
	}
	
	//--기본 타입들을 만들기 위한 기본생성자
	public static BookCompRewardWindowSprite nodeWithCBTypeSize(int _cbtnType, CGSize _windowSize, 
						 										String _singleBtnName, String _leftBtnName, String _rightBtnName)
	{
		// The window is constructed with true for the parent-scene flag.
		BookCompRewardWindowSprite tmpSprite = new BookCompRewardWindowSprite(true);
		tmpSprite.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);
		return tmpSprite;
	}
	
	private void initWithBookSeries(int _bookSeriesId)
	{
		this.bookSeriesId = _bookSeriesId;
		
		// These zeros remain when the series has no master data, and the pop-up passes them on to
		// its count check.
		this.setGameObjectType((short)0);
		this.setGameObjectId(0);
		this.setGameObjectCnt(0);
		
		this.gocSprite 		= null;
		this.nameLabel 		= null;
		this.descLabelList 	= new ArrayList<CCLabelEx>();
		
		BookSeriesMast tmpBookSeriesMast = BookInfo.getBookSeriesMast(_bookSeriesId);
		
		if(tmpBookSeriesMast != null)
		{
			this.setGameObjectType(tmpBookSeriesMast.getGameObjectType());
			this.setGameObjectId(tmpBookSeriesMast.getGameObjectId());
			this.setGameObjectCnt(tmpBookSeriesMast.getGameObjectCnt());
			
			// The long count is narrowed to int for the card and for the name label.
			this.gocSprite = GameObjectCardSprite.nodeWithGameObject(true, this.getGameObjectType(), this.getGameObjectId(), 
																	 (int)this.getGameObjectCnt(), false);
			// The card is scaled to 72 by 96 and placed left of centre at (-74, 26).
			this.gocSprite.changeScale(72, 96);
			this.gocSprite.setPosition(-74, 26, true);
			this.addChild(this.gocSprite);
			
			this.nameLabel = CCLabelEx.labelWithStringHiraW6(GameObjectInfo.getGONameAndCnt(this.getGameObjectType(), this.getGameObjectId(), (int)this.getGameObjectCnt()), 15);
			// The name is centred at y 86.5 (21 + 65.5).
			this.nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 0, 21 + 65.5f, 
										 0.5f, 0.5f, true);
			this.addChild(this.nameLabel);
			
			// The description text is split into separate labels in the HiraW3 font, with 13 and
			// 140 passed as the size and layout arguments.
			ArrayList<CCLabelEx> tempLabel 	= SNGUtil.makeParseCClabelLFCODE(GameObjectInfo.getGODesc(this.getGameObjectType(), this.getGameObjectId()), CCLabelEx.getFontNameHiraW3(), 
																			 13, 140, false);
			// Every parsed label is kept in descLabelList, including lines past the fifth that are
			// never added as children.
			this.descLabelList.addAll(tempLabel);
			
			int i = 0;
			
			// at most 5 description lines are shown
			for(CCLabelEx descLabel : this.descLabelList)
			{
				// Each label is left-anchored at x -22 and sits 16 lower than the one before, so y
				// runs 52.5, 36.5, 20.5, 4.5 and -11.5 for i from 0 to 4.
				descLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, -22, 5 + 23 + 24.5f - 16 * i, 0, 0.5f, true);
				this.addChild(descLabel);
				
				// i is incremented after the label is added, so the loop stops right after the
				// fifth label.
				if(++i >= 5)
					break;
			}
		}
	}

	public int getBookSeriesId()
	{
		return bookSeriesId;
	}

	/**
	 * Changing the id here does not rebuild the card or the labels.
	 */
	public void setBookSeriesId(int bookSeriesId)
	{
		this.bookSeriesId = bookSeriesId;
	}

	public short getGameObjectType()
	{
		return gameObjectType;
	}

	public void setGameObjectType(short gameObjectType)
	{
		this.gameObjectType = gameObjectType;
	}

	public int getGameObjectId()
	{
		return gameObjectId;
	}

	public void setGameObjectId(int gameObjectId)
	{
		this.gameObjectId = gameObjectId;
	}

	/**
	 * Stored as a long; callers narrow it to int.
	 */
	public long getGameObjectCnt()
	{
		return gameObjectCnt;
	}

	public void setGameObjectCnt(long gameObjectCnt)
	{
		this.gameObjectCnt = gameObjectCnt;
	}
}
