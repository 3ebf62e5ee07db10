/*
 * Draws one list row for a Mate: the leader monster card, a kind icon, labels for name, level,
 * friend count and mate points, and a set of buttons and status icons chosen by the view type.
 * nodeWithMate builds the sprite and calls initWithMate, which clears every child reference,
 * creates btnList and calls refreshMate. refreshMate creates any missing children lazily, then
 * viewBtnAndStatus hides all buttons and status icons and shows only those the mate's state calls
 * for. btnList is shared by creation, removal and touch handling, so initWithMate must run before
 * any refresh or touch call. Touches go in through touchBegan, touchMoved and touchEnded, and
 * touchEnded reports which button was tapped as an MS_TOUCH_ code.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.info.MateInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class MateSprite extends CCSpriteEx
{
	/**
	 * touchEnded returns this when no button in btnList reports a completed touch.
	 */
	public static final int MS_TOUCH_NO 	= 0;

	public static final int MS_TOUCH_PROF 	= 1;	//프로필
	public static final int MS_TOUCH_GUTS 	= 2;	//용기주기
	public static final int MS_TOUCH_CANCEL 	= 3;	//프로포즈 취소
	public static final int MS_TOUCH_REPLY 	= 4;	//프로포즈 수락/거절
	public static final int MS_TOUCH_MATEPROP 	= 5;	//메이트 프로포즈
	public static final int MS_TOUCH_INVITE 	= 6;	//게임 초대
	
	/**
	 * A view type decides which buttons createBtn builds and which status sprites
	 * createStatusSprite builds; NO_BTN builds no buttons.
	 */
	public static final int MS_VIEW_TYPE_NO_BTN = 0;
	public static final int MS_VIEW_TYPE_MATE 	= 1;
	public static final int MS_VIEW_TYPE_SEARCH = 2;
	public static final int MS_VIEW_TYPE_ENTRUST = 3;
	
	/**
	 * Maps a search type to a view type: -1 gives MATE, 0 or 2 gives SEARCH, and any other value,
	 * such as 1 or 3, gives ENTRUST.
	 */
	public static int getViewTypeFromSearchType(int searchType)
	{
		int viewType = MS_VIEW_TYPE_MATE;
		if (searchType == -1)
		{
			viewType = MS_VIEW_TYPE_MATE;
		}
		else if (searchType == 0 || searchType == 2)
		{
			viewType = MS_VIEW_TYPE_SEARCH;
		}
		else
		{
			viewType = MS_VIEW_TYPE_ENTRUST;
		}
		
		return viewType;
	}
	
	/**
	 * Every row uses the same background texture and passes false as the parent-scene flag.
	 */
	public static MateSprite nodeWithMate(int mateViewType, Mate mate)
	{
		MateSprite tMateSprite = MateSprite.sprite("sample_f_list_04.png", false);
		tMateSprite.initWithMate(mateViewType, mate);
		
		return tMateSprite;
	}
	
	/**
	 * Loads the texture through TextureManager and passes it, the file name and the flag to the
	 * CCSpriteEx constructor.
	 */
	public static MateSprite sprite(String file, boolean isParentScene)
	{
		CCTexture2D texture = TextureManager.getInstance().createTexture(file);
		MateSprite monCardSprite = new MateSprite(texture, file, isParentScene);
		
		return monCardSprite;
	}
	
	public MateSprite(CCTexture2D texture, String file, boolean isParentScene)
	{
		super(texture, file, isParentScene);
		
		return;
	}
	
	/**
	 * Nulling every child reference makes refreshMate build each child fresh. Because this.mate is
	 * null here, a null mate argument makes refreshMate return at once and the row stays blank.
	 */
	public void initWithMate(int mateViewType, Mate mate)
	{
		this.mateViewType = mateViewType;
		this.mate = null;
		this.leaderMonCardSprite = null;
		this.kindIconSprite = null;
		this.nameLabel = null;
		this.levelLabel = null;
		this.friendNumLabel = null;
		this.matePointLabel = null;
		this.profBtn = null;
		this.gutsBtn = null;
		this.cancelBtn = null;
		this.replyBtn = null;
		this.matePropBtn = null;
		this.inviteBtn = null;
		this.favSprite = null;
		this.noGutsSprite = null;
		this.propSprite = null;
		this.replySprite = null;
		this.alreadyMateSprite = null;
		
		this.btnList = new ArrayList<CCButtonSprite>();
		
		refreshMate(mateViewType ,mate);
		
		return;
	}
	
	/**
	 * Re-applies the stored view type and mate, for example after the mate's state has changed.
	 */
	public void refreshMate()
	{
		refreshMate(this.mateViewType, this.mate);
		
		return;
	}
	
	public void refreshMate(Mate mate)
	{
		refreshMate(this.mateViewType, mate);
		
		return;
	}
	
	public void refreshMate(int mateViewType, Mate mate)
	{
		// Returns only when there is neither an old nor a new mate. Going from a mate to null
		// still runs, so the card and icon are removed and every button and status icon ends up
		// hidden.
		if (this.mate == null && mate == null)
		{
			return;
		}

		// Counts as the same mate only when the old mate is a game player and its sno equals the
		// new mate's sno. In that case the leader card and kind icon are kept; otherwise they are
		// rebuilt.
		boolean isSameMate = false;
		if (this.mate != null && mate != null)
		{
			if (this.mate.isGamePlayer() == true && this.mate.getOtherPlayerData().getSno().equals(mate.getOtherPlayerData().getSno()) == true)
			{
				isSameMate = true;
			}
		}

		// A new view type needs a different button set, so the old buttons and status sprites are
		// dropped first. Without this, buttons from the old type would stay in btnList and keep
		// receiving touches.
		if (this.mateViewType != mateViewType)
		{
			removeBtn();
			removeStatusSprite();
		}
		
		this.mateViewType = mateViewType;
		this.mate = mate;
		
		if (isSameMate == false)
		{
			removeMateSprite();
		}
		
		// Created only when missing, so a refresh for the same mate keeps the existing card. The
		// card is scaled to 72 by 72 and placed at (94.5, 67).
		if (this.mate != null && this.leaderMonCardSprite == null)
		{
			this.leaderMonCardSprite = MonCardSprite.nodeWithMonster(1, this.mate.getLeaderMonster(), false);
			this.leaderMonCardSprite.changeScale(72.0f, 72.0f);
			this.leaderMonCardSprite.setPosition(94.5f, 67.0f, true);
			
			addChild(this.leaderMonCardSprite);
		}
		
		if (this.mate != null && this.kindIconSprite == null)
		{
			this.kindIconSprite = CCSpriteEx.sprite(MonsterInfo.getKindTexture(this.mate.getPlayerKind()), false);
			this.kindIconSprite.changeScale(20.0f, 20.0f);
			this.kindIconSprite.setPosition(145.5f, 92.0f, true);
			
			addChild(this.kindIconSprite);
		}
		
		String playerName 	= null;
		String levelStr 	= null;
		String friendNumStr = null;
		String matePointStr = null;
		if (this.mate != null)
		{
			playerName 	 = this.mate.getPlayerName();
			levelStr 	 = GameManager.gameLevelStr(this.mate.getLevel());
			friendNumStr = MateInfo.getMateCntStr(this.mate.friendNum());
			matePointStr = MateInfo.getMatePointStr(this.mate.getMatePoint());
		}
		// Each label field stores whatever refreshLabel returns, given the previous label and the
		// new text, which is null when there is no mate. The name is anchored at its left edge at
		// x 160; the other three are anchored at their right edge, at x 215 or 308.
		this.nameLabel = refreshLabel(this.nameLabel, playerName, CCLabelEx.getFontNameHiraW3(), 14.0f, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(160.0f, 89.0f), CGPoint.ccp(0.0f, 0.5f), false, true);
		this.levelLabel 	= refreshLabel(this.levelLabel, levelStr, CCLabelEx.getFontNameHiraW3(), 14.0f, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(215.0f, 65.0f), CGPoint.ccp(1.0f, 0.5f), false, true);
		this.friendNumLabel = refreshLabel(this.friendNumLabel, friendNumStr, CCLabelEx.getFontNameHiraW3(), 14.0f, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(308.0f, 65.0f), CGPoint.ccp(1.0f, 0.5f), false, true);
		this.matePointLabel = refreshLabel(this.matePointLabel, matePointStr, CCLabelEx.getFontNameHiraW3(), 14.0f, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(308.0f, 39.0f), CGPoint.ccp(1.0f, 0.5f), false, true);
		
		// Creation must come before viewBtnAndStatus, because visibility is set through the fields
		// these calls fill in.
		createBtn();
		createStatusSprite();
		viewBtnAndStatus();

		return;
	}
	
	/**
	 * Nulls the fields after removing the children, so the null checks in refreshMate create new
	 * ones.
	 */
	public void removeMateSprite()
	{
		if (this.leaderMonCardSprite != null)
		{
			removeChild(this.leaderMonCardSprite, true);
			this.leaderMonCardSprite = null;
		}
		
		if (this.kindIconSprite != null)
		{
			removeChild(this.kindIconSprite, true);
			this.kindIconSprite = null;
		}
		
		return;
	}
	
	/**
	 * The profile button is built for every view type except NO_BTN, so ENTRUST rows get only that
	 * button. Every button is added both as a child and to btnList, and btnList is the list that
	 * touch handling walks.
	 */
	public void createBtn()
	{
		if (this.mateViewType != MS_VIEW_TYPE_NO_BTN && this.profBtn == null)
		{
			this.profBtn = CCButtonSprite.nodeButton("sample_f_list03_normal_btn.png", "sample_f_list03_push_btn.png", false);
			this.profBtn.setPosition(53.0f, 17.0f, true);
			
			addChild(this.profBtn);
			this.btnList.add(this.profBtn);
		}
		
		// In MATE view the guts, cancel and reply buttons all sit at this point (154, 17); in
		// SEARCH view only its y is reused.
		CGPoint 	position = CGPoint.ccp(154.0f, 17.0f);
		
		if (this.mateViewType == MS_VIEW_TYPE_MATE)
		{
			if (this.gutsBtn == null)
			{
				this.gutsBtn = CCButtonSprite.nodeButton("sample_f_list02_normal_btn.png", "sample_f_list02_push_btn.png", false);
				this.gutsBtn.setPosition(position, true);
				
				addChild(this.gutsBtn);
				this.btnList.add(this.gutsBtn);
			}
			
			if (this.cancelBtn == null)
			{
				this.cancelBtn = CCButtonSprite.nodeButton("sample_f_list07_normal_btn.png", "sample_f_list07_push_btn.png", false);
				this.cancelBtn.setPosition(position, true);
				
				addChild(this.cancelBtn);
				this.btnList.add(this.cancelBtn);
			}
			
			if (this.replyBtn == null)
			{
				this.replyBtn = CCButtonSprite.nodeButton("sample_f_list06_normal_btn.png", "sample_f_list06_push_btn.png", false);
				this.replyBtn.setPosition(position, true);
				
				addChild(this.replyBtn);
				this.btnList.add(this.replyBtn);
			}
		}
		else if (this.mateViewType == MS_VIEW_TYPE_SEARCH)
		{
			if (this.matePropBtn == null)
			{
				this.matePropBtn = CCButtonSprite.nodeButton("sample_f_list15_normal_btn.png", "sample_f_list15_push_btn.png", false);
				this.matePropBtn.setPosition(211.0f, position.y, true);
				
				addChild(this.matePropBtn);
				this.btnList.add(this.matePropBtn);
			}
		
			if (this.inviteBtn == null)
			{
				this.inviteBtn = CCButtonSprite.nodeButton("sample_f_list14_normal_btn.png", "sample_f_list14_push_btn.png", false);
				this.inviteBtn.setPosition(160.0f, position.y, true);
				
				addChild(this.inviteBtn);
				this.btnList.add(this.inviteBtn);
			}
		}
		
		return;
	}
	
	/**
	 * The favourite, proposal and reply sprites share the point (270, 17), and the already-mate
	 * sprite sits where the propose button does. Sprites not built for the current view type stay
	 * null.
	 */
	public void createStatusSprite()
	{
		if ((this.mateViewType == MS_VIEW_TYPE_NO_BTN || this.mateViewType == MS_VIEW_TYPE_MATE) && this.favSprite == null)
		{
			this.favSprite = CCSpriteEx.sprite("sample_f_list_05.png", false);
			this.favSprite.setPosition(270.0f, 17.0f, true);
			
			addChild(this.favSprite);
		}
		
		if (this.mateViewType == MS_VIEW_TYPE_MATE)
		{
			if (this.noGutsSprite == null)
			{
				this.noGutsSprite = CCSpriteEx.sprite("sample_f_list_09.png", false);
				this.noGutsSprite.setPosition(154.0f, 17.0f, true);
				
				addChild(this.noGutsSprite);
			}
			
			if (this.propSprite == null)
			{
				this.propSprite = CCSpriteEx.sprite("sample_f_list_07.png", false);
				this.propSprite.setPosition(270.0f, 17.0f, true);
				
				addChild(this.propSprite);
			}
			
			if (this.replySprite == null)
			{
				this.replySprite = CCSpriteEx.sprite("sample_f_list_06.png", false);
				this.replySprite.setPosition(270.0f, 17.0f, true);
				
				addChild(this.replySprite);
			}
		}
		
		if (this.mateViewType == MS_VIEW_TYPE_SEARCH && this.alreadyMateSprite == null)
		{
			this.alreadyMateSprite = CCSpriteEx.sprite("sample_f_list16_push_btn.png", false);
			this.alreadyMateSprite.setPosition(211.0f, 17.0f, true);
			
			addChild(this.alreadyMateSprite);
		}
		
		return;
	}

	/**
	 * Hiding everything first clears whatever a previous mate or state left visible; only the
	 * checks below turn items back on.
	 */
	public void viewBtnAndStatus()
	{
		for (CCButtonSprite btnSprite : this.btnList) 
		{
			visibleSet(btnSprite, false);
		}
		
		visibleSet(this.favSprite,  false);
		visibleSet(this.noGutsSprite, false);
		visibleSet(this.propSprite,   false);
		visibleSet(this.replySprite,  false);
		visibleSet(this.alreadyMateSprite,  false);
		
		// No mate: leave everything hidden
		if (this.mate == null)
		{
			return;
		}
		
		// Only game players get a profile button, even in views where the button was built.
		if (this.mateViewType != MS_VIEW_TYPE_NO_BTN && this.mate.isGamePlayer() == true)
		{
			visibleSet(this.profBtn,  true);
		}

		if (this.mate.isFavorite() == true)
		{
			visibleSet(this.favSprite,  true);
		}
		
		if (this.mateViewType == MS_VIEW_TYPE_MATE)
		{
			// Guts shows the button when guts can be given, else the no-guts sprite when
			// checkGutsEnd holds, and neither when both checks are false.
			if (this.mate.checkGutsEnable() == true)
			{
				visibleSet(this.gutsBtn, true);
			}
			else if (this.mate.checkGutsEnd() == true)
			{
				visibleSet(this.noGutsSprite, true);
			}

			if (this.mate.checkRecvProp() == true)
			{
				visibleSet(this.replyBtn, true);
				visibleSet(this.replySprite, true);
			}

			if (this.mate.checkProp() == true)
			{
				visibleSet(this.cancelBtn, true);
				visibleSet(this.propSprite, true);
			}
		}

		// Example: in SEARCH view, a mate who is not yet a mate and not a game player shows only
		// the invite button. The favourite sprite is never built in this view, so setting its
		// visibility does nothing.
		if (this.mateViewType == MS_VIEW_TYPE_SEARCH)
		{
			if (this.mate.checkMate() == true)
			{
				visibleSet(this.alreadyMateSprite, true);
			}
			else if (this.mate.isGamePlayer() == true)
			{
				visibleSet(this.matePropBtn, true);
			}
			else
			{
				visibleSet(this.inviteBtn, true);
			}
		}
		
		return;
	}
	
	/**
	 * Removes each listed button from this node, nulls all six button fields so createBtn rebuilds
	 * them, and empties the list.
	 */
	public void removeBtn()
	{
		for (CCButtonSprite btnSprite : this.btnList) 
		{
			removeChild(btnSprite, true);
		}
		
		if (this.profBtn != null)
		{
			this.profBtn = null;
		}
		
		if (this.gutsBtn != null)
		{
			this.gutsBtn = null;
		}
		
		if (this.cancelBtn != null)
		{
			this.cancelBtn = null;
		}
		
		if (this.replyBtn != null)
		{
			this.replyBtn = null;
		}
		
		if (this.matePropBtn != null)
		{
			this.matePropBtn = null;
		}
		
		if (this.inviteBtn != null)
		{
			this.inviteBtn = null;
		}
		
		this.btnList.clear();
		
		return;
	}
	
	public void removeStatusSprite()
	{
		if (this.favSprite != null)
		{
			removeChild(this.favSprite, true);
			this.favSprite = null;
		}
		
		if (this.noGutsSprite != null)
		{
			removeChild(this.noGutsSprite, true);
			this.noGutsSprite = null;
		}
		
		if (this.propSprite != null)
		{
			removeChild(this.propSprite, true);
			this.propSprite = null;
		}
		
		if (this.replySprite != null)
		{
			removeChild(this.replySprite, true);
			this.replySprite = null;
		}
		
		if (this.alreadyMateSprite != null)
		{
			removeChild(this.alreadyMateSprite, true);
			this.alreadyMateSprite = null;
		}
		
		return;
	}
	
	/**
	 * Accepts null, because many sprites exist only for some view types.
	 */
	public void visibleSet(CCSpriteEx sprite, boolean isVisible)
	{
		if (sprite != null)
		{
			sprite.setVisible(isVisible);
		}
		
		return;
	}
	
	/**
	 * Hidden rows and points outside this sprite are ignored. The point is converted to local
	 * coordinates because the buttons are positioned inside this sprite.
	 */
	public void touchBegan(CGPoint parentPoint)
	{
		if (getVisible() == false)
		{
			return;
		}
		
		if (isHitRect(parentPoint) == false)
		{
			return;
		}

		CGPoint myPoint = this.convertToMyLocation(parentPoint);

		for (CCButtonSprite btnSprite : this.btnList) 
		{
			btnSprite.touchBegan(myPoint);
		}
		
		return;
	}
	
	/**
	 * Unlike touchBegan, this does no visibility or hit check; every button receives the moved
	 * point.
	 */
	public void touchMoved(CGPoint parentPoint)
	{
		CGPoint myPoint = this.convertToMyLocation(parentPoint);
		
		for (CCButtonSprite btnSprite : this.btnList) 
		{
			btnSprite.touchMoved(myPoint);
		}
		
		return;
	}
	
	/**
	 * Buttons are checked in btnList order, which is their creation order. The first button whose
	 * touchEnded returns true sets the result, and the break means later buttons get no touchEnded
	 * call. Example: releasing on the profile button returns MS_TOUCH_PROF, 1.
	 */
	public int touchEnded(CGPoint _parentPoint)
	{
		int touchResult = MS_TOUCH_NO;
        CGPoint myPoint = this.convertToMyLocation(_parentPoint);

		for (CCButtonSprite btnSprite : this.btnList) 
		{
            if (btnSprite.touchEnded(myPoint) == false)
            {
	        	// 터치가 일어난 버튼을 판단한다.
	        	continue;
	        }

            if (btnSprite.equals(this.profBtn) == true)
            {
            	touchResult = MS_TOUCH_PROF;	//프로필
            }
            else if (btnSprite.equals(this.gutsBtn) == true)
            {
            	touchResult = MS_TOUCH_GUTS;	//용기주기
            }
            else if (btnSprite.equals(this.cancelBtn) == true)
            {
            	touchResult = MS_TOUCH_CANCEL;	//프로포즈 취소
            }
            else if (btnSprite.equals(this.replyBtn) == true)
            {
            	touchResult = MS_TOUCH_REPLY;	//프로포즈 수락/거절
            }
            else if (btnSprite.equals(this.matePropBtn) == true)
            {		
            	touchResult = MS_TOUCH_MATEPROP;	//메이트 프로포즈
            }
            else if (btnSprite.equals(this.inviteBtn) == true)
            {		
            	touchResult = MS_TOUCH_INVITE;	//게임 초대
            }
            break;
		}

		return touchResult;
	}
	
	/**
	 * A per-frame hook that has no work to do for this sprite.
	 */
	public void updateProcess()
	{
		return;
	}
	
	public Mate getMate() {
		return this.mate;
	}

	/**
	 * Holds one of the MS_VIEW_TYPE_ values; refreshMate compares it with the incoming type to
	 * decide whether to rebuild the buttons and status sprites.
	 */
	private int mateViewType;
	private Mate mate;
	private MonCardSprite leaderMonCardSprite;
	
	private CCSpriteEx 	 kindIconSprite;
	private CCLabelEx 	 nameLabel;
	private CCLabelEx 	 levelLabel;
	private CCLabelEx 	 friendNumLabel;
	private CCLabelEx 	 matePointLabel;
	
	private CCButtonSprite 	profBtn;
	private CCButtonSprite 	gutsBtn;
	private CCButtonSprite 	cancelBtn;
	private CCButtonSprite 	replyBtn;
	private CCButtonSprite	matePropBtn;
	private CCButtonSprite 	inviteBtn;
	
	private CCSpriteEx 		favSprite;
	private CCSpriteEx 		noGutsSprite;
	private CCSpriteEx 		propSprite;
	private CCSpriteEx 		replySprite;
	private CCSpriteEx 		alreadyMateSprite;
	
	/**
	 * Holds every button that currently exists, in creation order; touch dispatch and removeBtn
	 * both use it.
	 */
	private ArrayList<CCButtonSprite> btnList;
}
