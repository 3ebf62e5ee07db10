/*
 * Draws a mate's profile card on a fixed background: a kind icon, name, level, friend count, mate
 * points, up to three lines of profile message and a favorite marker. nodeWithMate builds the
 * sprite and then calls initWithMate, which creates the hidden favorite marker before the first
 * refreshMate. Each refreshMate call replaces the text and message labels. It keeps the kind icon
 * only when the same game player is shown again. A null mate leaves the card without mate data and
 * the favorite marker hidden.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.info.MateInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class ProfileSprite extends CCSpriteEx
{
	/**
	 * The mate currently shown; null means the card shows no mate data, and refreshMate() redraws
	 * from this value.
	 */
	private Mate mate;

	private CCSpriteEx kindIconSprite;
	private CCLabelEx nameLabel;
	private CCLabelEx levelLabel;
	private CCLabelEx friendNumLabel;
	private CCLabelEx matePointLabel;
	/**
	 * Holds every line built from the profile message, including lines beyond the three that are
	 * attached as children.
	 */
	private ArrayList<CCLabelEx> profMsgLabelList;

	private CCSpriteEx favSprite;

	public static ProfileSprite nodeWithMate(Mate _mate, boolean isParentScene)
	{
		ProfileSprite obj = ProfileSprite.sprite("sample_o_prof_03.png", isParentScene);
		obj.initWithMate(_mate);
		return obj;
	}

	/* create static function */
	public static ProfileSprite sprite(String fileName, boolean isParentScene)
	{
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		ProfileSprite sprite = new ProfileSprite(texture, fileName, isParentScene);
		return sprite;
	}

	/* constructor */
	public ProfileSprite(CCTexture2D texture,String fileName,boolean isParentScene)
	{
		super(texture, fileName, isParentScene);
	}

	public void initWithMate(Mate _mate)
	{
		// Resets every mate view so the refreshMate call below builds them from scratch; favSprite
		// must exist before that call because refreshMate ends by setting its visibility.
		mate = null;
		kindIconSprite = null;
		nameLabel = null;
		levelLabel = null;
		friendNumLabel = null;
		matePointLabel = null;
		profMsgLabelList = new ArrayList<CCLabelEx>();

		favSprite = CCSpriteEx.sprite("sample_f_list_05.png", false);
		favSprite.setScale(0.75f);
		favSprite.setPosition(280f, 135f, true);
		this.addChild(favSprite);

		favSprite.setVisible(false);

		this.refreshMate(_mate);
	}

	public void refreshMate()
	{
		this.refreshMate(mate);
	}

	public void refreshMate(Mate _mate)
	{
		// With no mate shown and none given, there is nothing to redraw.
		if (mate == null && _mate == null)
		{
			return;
		}
		boolean isSameMate = false;
		// The icon survives only when the old mate is a game player with the same sno as the new
		// one; any other change drops it below so it is rebuilt for the new mate's kind.
		if (mate != null && _mate != null && mate.isGamePlayer())
		{
			if (mate.getOtherPlayerData().getSno().equals(_mate.getOtherPlayerData().getSno()))
			{
				isSameMate = true;
			}
		}

		mate = _mate;
		if (isSameMate == false)
		{
			this.removeMateSprite();
		}

		// Built only when absent, so a kept icon is not added a second time.
		if (mate != null && kindIconSprite == null)
		{
			kindIconSprite = CCSpriteEx.sprite(MonsterInfo.getKindTexture(mate.getPlayerKind()), false);
			kindIconSprite.changeScale(20, 20);
			kindIconSprite.setPosition(18, 136, true);
			this.addChild(kindIconSprite);
		}

		String nameStr = null;
		String levelStr = null;
		String friendNumStr = null;
		String matePointStr = null;
		if (mate != null)
		{
			nameStr = mate.getPlayerName();
			levelStr = GameManager.gameLevelStr(mate.getLevel());
			friendNumStr = MateInfo.getMateCntStr(mate.friendNum());
			matePointStr = MateInfo.getMatePointStr(mate.getMatePoint());
		}

		// Each field takes refreshLabel's return value, so the old label node is passed in and the
		// result replaces it in the field.
		nameLabel = this.refreshLabel(nameLabel, nameStr, CCLabelEx.getFontNameHiraW6(), 14, ColorConst.FONT_COLOR_YELLOW, CGPoint.ccp(35f, 133f), CGPoint.ccp(0f, 0.5f), false, true);
		levelLabel = this.refreshLabel(levelLabel, levelStr, CCLabelEx.getFontNameHiraW6(), 14, ColorConst.FONT_COLOR_YELLOW, CGPoint.ccp(192f, 105f), CGPoint.ccp(1f, 0.5f), false, true);
		friendNumLabel = this.refreshLabel(friendNumLabel, friendNumStr, CCLabelEx.getFontNameHiraW6(), 14, ColorConst.FONT_COLOR_YELLOW, CGPoint.ccp(308f, 105f), CGPoint.ccp(1f, 0.5f), false, true);
		matePointLabel = this.refreshLabel(matePointLabel, matePointStr, CCLabelEx.getFontNameHiraW6(), 14, ColorConst.FONT_COLOR_YELLOW, CGPoint.ccp(308f, 78f), CGPoint.ccp(1f, 0.5f), false, true);

		// Old message lines are detached before the list is rebuilt, so lines from the previous
		// mate never remain on screen.
		for(CCLabelEx profMsgLabel : profMsgLabelList)
		{
			this.removeChild(profMsgLabel, true);
		}
		profMsgLabelList.clear();
		if (mate != null)
		{
			profMsgLabelList.addAll(SNGUtil.makeParseCClabelLFCODE(mate.getProfileMsg(), CCLabelEx.getFontNameHiraW6(), 14, 224, false));
		}
		SNGUtil.setCClabelListParam(profMsgLabelList, ColorConst.FONT_COLOR_YELLOW, CGPoint.ccp(87, 45), CGPoint.ccp(0f, 0.5f), 15);
		int i = 0;
		for(CCLabelEx profMsgLabel : profMsgLabelList)
		{
			this.addChild(profMsgLabel);
			i++;
			if (i >= 3)
			{
				break;
			}
		}

		// False when mate is null, which hides the marker.
		changeViewFavoriteSprite(mate != null && mate.isFavorite());
	}

	/**
	 * Clearing the field lets the next refreshMate create a fresh icon for the current mate.
	 */
	public void removeMateSprite()
	{
		if (kindIconSprite != null)
		{
			this.removeChild(kindIconSprite, true);
			kindIconSprite = null;
		}
	}

	public void changeViewFavoriteSprite(boolean _isFavorite){

		if(_isFavorite){
			favSprite.setVisible(true);
		}else{
			favSprite.setVisible(false);
		}
	}
}
