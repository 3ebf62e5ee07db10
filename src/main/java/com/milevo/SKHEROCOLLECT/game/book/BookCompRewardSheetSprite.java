/*
 * Builds and refreshes the reward panel for one book series. The panel has a tinted background
 * sheet, a comment label, and the series' reward card with a backing sprite and a lock overlay.
 * The factory methods construct the node and call initWithBookSeries. That method resets every
 * field, so refreshBookSeries sees a change and builds the children. refreshBookSeries rebuilds
 * the sheet and comment whenever the series or completion state differs, rebuilds the card trio
 * only when the series differs, and then sets label text, visibility and isLock from the state.
 * The touch handlers read isLock and the card's bounds, so a touch counts only on a visible,
 * unlocked panel.
 */
package com.milevo.SKHEROCOLLECT.game.book;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.info.BookInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.BookSeriesMast;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class BookCompRewardSheetSprite extends CCSpriteEx
{
	/** zOrder - 배경 */
	private static final int BCRS_S_Z_BG 			= 0;
	
	/** zOrder - 보상 배경 */
	private static final int BCRS_S_Z_REWARD_BG 	= BCRS_S_Z_BG + 1;
	
	/** zOrder - 코멘트 */
	private static final int BCRS_S_Z_CMT 			= BCRS_S_Z_BG + 2;
	
	/** zOrder - 보상 */
	private static final int BCRS_S_Z_REWARD 		= BCRS_S_Z_BG + 3;
	
	/** zOrder - 잠김 체크 */
	private static final int BCRS_S_Z_LOCK 			= BCRS_S_Z_BG + 4;
	
	/** 도감시리즈 ID */
	private int bookSeriesId;
	
	/** 도감 완성 상태 */
	private int bookCompState;
	
	/** 배경 시트 */
	private CommonBgSprite bgSheetSprite;
	
	/** 코멘트 라벨 */
	private CCLabelEx cmtLabel;
	
	/** GameObjectCardSprite */
	private GameObjectCardSprite gocSprite;
	
	/** GameObjectCardSprite 배경 */
	private CCSpriteEx gocBgSprite;
	
	/** Lock Sprite */
	private CCSpriteEx lockSprite;
	
	/** 잠금 상태 */
	private boolean isLock;
	
	/**
	 * 도감 시리즈 한개의 보상 시트를 생성한다.
	 */
	public BookCompRewardSheetSprite(boolean _isParentScene) 
	{
		super(_isParentScene);
	}
	
	/**
	 * Reads the current completion state for the series from UserData's book data, then delegates
	 * to the three-argument factory.
	 */
	public static BookCompRewardSheetSprite nodeWithBookSeries(int _bookSeriesId, boolean _isParentScene)
	{
		UserData tmpUserData = UserData.getInstance();
		return BookCompRewardSheetSprite.nodeWithBookSeries(_bookSeriesId, tmpUserData.getMyBookData().getBookCompState(_bookSeriesId), _isParentScene);
	}
	
	public static BookCompRewardSheetSprite nodeWithBookSeries(int _bookSeriesId, int _bookCompState, boolean _isParentScene)
	{
		BookCompRewardSheetSprite tmpSprite = new BookCompRewardSheetSprite(_isParentScene);
		tmpSprite.initWithBookSeries(_bookSeriesId, _bookCompState);
		return tmpSprite;
	}
	
	/**
	 * Fields are reset to id 0 and the NOCOMP state rather than to the arguments, so the
	 * refreshBookSeries call at the end finds a difference and builds the children.
	 */
	private void initWithBookSeries(int _bookSeriesId, int _bookCompState)
	{
		this.bookSeriesId 	= 0;
		this.bookCompState	= BookInfo.BOOK_COMP_STATE_NOCOMP;
		
		this.bgSheetSprite 	= null;
		this.cmtLabel		= null;
		
		this.gocSprite 		= null;
		this.gocBgSprite 	= null;
		this.lockSprite 	= null;
		
		this.isLock			= true;
		
		this.useTouchCnt();
		
		this.refreshBookSeries(_bookSeriesId, _bookCompState);
	}
	
	public void dealloc(){}
	
	/**
	 * Looks up the stored completion state for the series and refreshes with it.
	 */
	public void refreshBookSeries(int _bookSeriesId)
	{
		UserData tmpUserData = UserData.getInstance();
		this.refreshBookSeries(_bookSeriesId, tmpUserData.getMyBookData().getBookCompState(_bookSeriesId));
	}
	
	public void refreshBookSeries(int _bookSeriesId, int _nextBookCompState)
	{
		BookSeriesMast tmpBookSeriesMast = BookInfo.getBookSeriesMast(_bookSeriesId);
		
		// When both the series id and the state equal the current ones, nothing is touched, so
		// repeated refreshes with unchanged data keep the existing children.
		if(this.bookSeriesId != _bookSeriesId ||
		   this.bookCompState != _nextBookCompState)
		{
			// The outer test already guarantees that the id or the state differs, so this block
			// runs on every refresh that gets this far. The sheet and comment are therefore always
			// rebuilt for the new state.
			if((this.bookCompState != _nextBookCompState) ||
			   (this.bookSeriesId != _bookSeriesId) ||
			   (this.bgSheetSprite == null) ||
			   (this.cmtLabel == null))
			{
				// After this call bgSheetSprite and cmtLabel are null, so both creation branches
				// below run.
				this.clearSheetAndCmt();
				
				if(this.bgSheetSprite == null)
				{
					// The completed and reward-received states get a white sheet and any other
					// state gets a black one; the label colour below is inverted to match.
					if(_nextBookCompState == BookInfo.BOOK_COMP_STATE_COMP ||
					   _nextBookCompState == BookInfo.BOOK_COMP_STATE_REWARDGET)
						this.bgSheetSprite = CommonBgSprite.nodeWithWhite(false);
					else
						this.bgSheetSprite = CommonBgSprite.nodeWithBlack(false);
					
					this.bgSheetSprite.setSystemOpacity();
					this.bgSheetSprite.setPosition(CGPoint.getZero(), true);
					// 0x99 is 153 of 255, about 60% opacity.
					this.bgSheetSprite.setOpacity(0x99);
					// The sheet is scaled to 320 by 140, and the panel then takes its own size
					// from the sheet's view size.
					this.bgSheetSprite.changeScale(320, 140);
					this.addChild(this.bgSheetSprite, BCRS_S_Z_BG);
					this.setSize(this.bgSheetSprite.getViewWidth(), this.bgSheetSprite.getViewHeight());
				}
				
				if(this.cmtLabel == null)
				{
					// White text is the default and black is used on the white sheet; the size is
					// 15 in both cases.
					ccColor3B tmpLabelColor = ColorConst.FONT_COLOR_WHITE;
					float tmpLabelSize 		= 15;
					
					if(_nextBookCompState == BookInfo.BOOK_COMP_STATE_COMP ||
					   _nextBookCompState == BookInfo.BOOK_COMP_STATE_REWARDGET)
					{
						tmpLabelColor 	= ColorConst.FONT_COLOR_BLACK;
						tmpLabelSize 	= 15;
					}
					
					this.cmtLabel = CCLabelEx.labelWithStringHiraW6("", tmpLabelSize);
					// The label is placed at x 0 and y 43 (65 - 22), above the card.
					this.cmtLabel.setLabelParam(tmpLabelColor, 0, 65 - 22, 
												0.5f, 0.5f, true);
					this.addChild(this.cmtLabel, BCRS_S_Z_CMT);
				}
			}
			
			float tmpGOCardPicX = 0;
			// The card centre is at (0, -19), computed as 45 - 64.
			float tmpGOCardPicY = 45 - 64;
			
			// The card, its backing and the lock overlay depend only on the series. A state-only
			// change keeps them and only toggles their visibility below.
			if(this.bookSeriesId != _bookSeriesId)
			{
				this.clearRcAndLockSprite();
				
				// With no master row for the series, the card trio stays null. That is why every
				// visibility call below and both touch handlers check for null.
				if(tmpBookSeriesMast != null)
				{
					short tmpGOType = tmpBookSeriesMast.getGameObjectType();
					int tmpGOId 	= tmpBookSeriesMast.getGameObjectId();
					int tmpGOCnt 	= tmpBookSeriesMast.getGameObjectCnt();
					
					this.gocSprite = GameObjectCardSprite.nodeWithGameObject(true, tmpGOType, tmpGOId, tmpGOCnt, false);
					this.gocSprite.setPosition(tmpGOCardPicX, tmpGOCardPicY, true);
					this.addChild(this.gocSprite, BCRS_S_Z_REWARD);
					
					this.gocBgSprite = CCSpriteEx.sprite("ips_tr_bt_02_ca.png", false);
					// The backing and the lock share the card's position. Their z-orders put the
					// backing under the card and the lock over it.
					this.gocBgSprite.setPosition(this.gocSprite.getPosition(), false);
					this.addChild(this.gocBgSprite, BCRS_S_Z_REWARD_BG);
					
					this.lockSprite = CCSpriteEx.sprite("ips_tr_bt_01_ca.png", false);
					this.lockSprite.setPosition(this.gocSprite.getPosition(), false);
					this.addChild(this.lockSprite, BCRS_S_Z_LOCK);
					
					// The card is resized to the lock sprite's width and height so the two match.
					this.gocSprite.changeScale(lockSprite.getWidth(), lockSprite.getHeight());
				}
			}
			
			// These are stored only after the comparisons above, which need the previous values.
			this.bookSeriesId 	= _bookSeriesId;
			this.bookCompState 	= _nextBookCompState;
			
			// isLock is set true again only for the not-completed and unknown states, so touches
			// reach the card only in the completed and reward-received states.
			this.isLock = false;
			this.cmtLabel.setVisible(true);
			
			// Not completed: the comment is shown and the lock overlay is drawn over the visible
			// card.
			if(_nextBookCompState == BookInfo.BOOK_COMP_STATE_NOCOMP)
			{
				this.cmtLabel.updateString("\ubaa8\ub450 \ubaa8\uc73c\uba74 \ubcf4\uc0c1\uc744 \ubc1b\uc744 \uc218 \uc788\uc2b5\ub2c8\ub2e4");
				
				this.isLock = true;
				if(this.gocSprite != null) this.gocSprite.setVisible(true);
				if(this.gocBgSprite != null) this.gocBgSprite.setVisible(true);
				if(this.lockSprite != null) this.lockSprite.setVisible(true);
			}
			else if(_nextBookCompState == BookInfo.BOOK_COMP_STATE_COMP)
			{
				// Completed but not yet claimed: the card is shown without the lock.
				this.cmtLabel.updateString("\ubcf4\uc0c1\uc744 \ubc1b\uc744 \uc218 \uc788\uc2b5\ub2c8\ub2e4");
				
				if(this.gocSprite != null) this.gocSprite.setVisible(true);
				if(this.gocBgSprite != null) this.gocBgSprite.setVisible(true);
				if(this.lockSprite != null) this.lockSprite.setVisible(false);
			}
			else if(_nextBookCompState == BookInfo.BOOK_COMP_STATE_REWARDGET)
			{
				this.cmtLabel.updateString("\uc774\ubbf8 \ubcf4\uc0c1\uc744 \ubc1b\uc558\uc2b5\ub2c8\ub2e4");
				
				if(this.gocSprite != null) this.gocSprite.setVisible(true);
				if(this.gocBgSprite != null) this.gocBgSprite.setVisible(true);
				if(this.lockSprite != null) this.lockSprite.setVisible(false);
			}
			else
			{
				// Any state other than the three known ones hides the comment and all card
				// sprites, and it locks touches.
				this.isLock			= true;
				
				this.cmtLabel.setVisible(false);
				if(this.gocSprite != null) this.gocSprite.setVisible(false);
				if(this.gocBgSprite != null) this.gocBgSprite.setVisible(false);
				if(this.lockSprite != null) this.lockSprite.setVisible(false);
			}
		}
	}

	/**
	 * Removes the sheet and comment from the node and nulls the fields so the next rebuild creates
	 * them. Fields that are already null are skipped, so a second call does nothing.
	 */
	public void clearSheetAndCmt()
	{
		if(this.bgSheetSprite != null)
		{
			this.removeChild(this.bgSheetSprite, true);
			this.bgSheetSprite = null;
		}
		
		if(this.cmtLabel != null)
		{
			this.removeChild(this.cmtLabel, true);
			this.cmtLabel = null;
		}
	}
	
	/**
	 * Removes the card, its backing and the lock, and nulls each field. Null fields are skipped.
	 */
	public void clearRcAndLockSprite()
	{
		if(this.gocSprite != null)
		{
			this.removeChild(this.gocSprite, true);
			this.gocSprite = null;
		}
		
		if(this.gocBgSprite != null)
		{
			this.removeChild(this.gocBgSprite, true);
			this.gocBgSprite = null;
		}
		
		if(this.lockSprite != null)
		{
			this.removeChild(this.lockSprite, true);
			this.lockSprite = null;
		}
	}
	
	/**
	 * Starts a touch only when the panel is visible and unlocked, the point is inside the panel,
	 * and the point, converted to local coordinates, is inside the reward card. Otherwise the
	 * touch is ignored.
	 */
	public void touchBegan(CGPoint _parentPoint)
	{
		if(this.getVisible() == true &&
		   this.isLock == false)
		{
			if(this.isHitRect(_parentPoint) == true)
			{
				CGPoint myPoint = this.convertToMyLocation(_parentPoint);
				
				if(this.gocSprite != null &&
				   this.gocSprite.isHitRect(myPoint) == true)
					this.startTouch();
			}
		}
	}

	public void touchMoved(CGPoint _parentPoint)
	{}

	/**
	 * Returns true only when checkPushUp reports a press and release and the release point lies on
	 * the card. endTouch runs whether or not the touch counted.
	 */
	public boolean touchEnded(CGPoint _parentPoint)
	{
		boolean isRet = false;
		
		if(this.checkPushUp() == true)
		{
			CGPoint myPoint = this.convertToMyLocation(_parentPoint);
			
			if(this.gocSprite != null &&
			   this.gocSprite.isHitRect(myPoint) == true)
				isRet = true;
		}
		
		this.endTouch();
		
		return isRet;
	}

	public void updateProcess(float dt)
	{}

}
