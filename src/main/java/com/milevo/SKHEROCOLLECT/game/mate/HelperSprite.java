/*
 * Draws one helper row: the player's name, the leader monster's card, and that monster's name, HP,
 * attack and speed, plus one button. In change mode the button is made once and kept for the life
 * of the row. In select mode the button is rebuilt for each new mate; it shows release when the
 * mate already holds this row's helper slot and registration otherwise. refreshMate is the single
 * redraw path, and it redraws only when the mate changes, compared by the player's sno.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class HelperSprite extends CCSpriteEx
{
	// ボタンのタイプを決める値.
	private static final int						HS_BTN_TYPE_CHANGE	= 0;
	private static final int						HS_BTN_TYPE_SELECT	= 1;
	// クラス内で保持するパーティNo.
	private short										helperSlot;
	// 設定Mate.
	private Mate										mate;
	// ボタンタイプ.
	private int											btnType;
	// リーダーモンスタースプライト.
	private MonCardSprite							leaderMonCardSprite;
	// 名前ラベル設定まとめ.
	private CCLabelEx								nameLabel;
	private CCLabelEx								monNameLabel;
	private CCLabelEx								monHpLabel;
	private CCLabelEx								monAttackLabel;
	private CCLabelEx								monSpeedLabel;
	// ボタン.
	CCButtonSprite									helperBtn;

	public HelperSprite(CCTexture2D texture, String fileName, boolean isParentScene)
	{
		super(texture, fileName, isParentScene);
	}

	public static HelperSprite nodeWithHelperChange(short _helperSlot, boolean isParentScene)
	{
		UserData userData = UserData.getInstance();
		// The mate comes from the current user's own data for this slot and may be null when the
		// slot is empty.
		Mate mate = userData.getMyMateData().getMateFromHelperSlot((byte)_helperSlot);
		return nodeWithHelperParam(_helperSlot, mate, HS_BTN_TYPE_CHANGE, isParentScene);
	}

	public static HelperSprite nodeWithHelperSelect(short _helperSlot, Mate _mate,
		boolean isParentScene)
	{
		return nodeWithHelperParam(_helperSlot, _mate, HS_BTN_TYPE_SELECT, isParentScene);
	}

	public static HelperSprite nodeWithHelperParam(short _helperSlot, Mate _mate, int _btnType,
		boolean isParentScene)
	{
		HelperSprite obj = sprite("sample_help_list_frame.png", isParentScene);
		obj.initWithHelperParam(_helperSlot, _mate, _btnType);
		return obj;
	}

	public static HelperSprite sprite(String fileName, boolean isParentScene)
	{
		// テクスチャーを設定.
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		// スプライト生成.
		HelperSprite sprite = new HelperSprite(texture, fileName, isParentScene);
		return sprite;
	}

	private void initWithHelperParam(short _helperSlot, Mate _mate, int _btnType)
	{
		setHelperSlot(_helperSlot);
		// Clearing the mate first makes refreshMate treat any non-null mate as new and draw it;
		// with a null mate nothing is drawn and the labels stay null.
		setMate(null);
		btnType = _btnType;
		leaderMonCardSprite = null;
		nameLabel = null;
		monNameLabel = null;
		monHpLabel = null;
		monAttackLabel = null;
		monSpeedLabel = null;
		helperBtn = null;
		// ボタン作成.
		if (btnType == HS_BTN_TYPE_CHANGE)
		{
			// A change-mode button is created before refreshMate, so it exists even when the slot
			// has no mate.
			createHelperBtn();
		}
		// refreshMate処理.
		refreshMate(_mate);
	}

	public void dealloc()
	{
		if (getMate() != null)
		{
			setMate(null);
		}
	}

	public void refreshMateFromHelpSlot(short _helperSlot)
	{
		UserData userData = UserData.getInstance();
		Mate mate = userData.getMyMateData().getMateFromHelperSlot((byte)_helperSlot);
		refreshMate(mate);
	}

	public void refreshMate(Mate _mate)
	{
		// Mateのリフレッシュ.
		if ((getMate() != null || _mate != null)
			&& (getMate() == null || _mate == null || getMate().getOtherPlayerData().getSno().equals(
				_mate.getOtherPlayerData().getSno()) == false))
		{
			// The check above redraws when exactly one of the old and new mates is null, or when
			// both exist with different sno values; the same sno leaves the row untouched.
			// Short-circuiting keeps getSno from being called on a null mate.
			setMate(_mate);
			// モンスター,ラベルを更新する.
			removeMateSprite();
			if (getMate() != null)
			{
				// The leader card is scaled to 45x45 and placed left of the stat labels.
				leaderMonCardSprite = MonCardSprite.nodeWithMonster(1,
					getMate().getLeaderMonster(), false);
				leaderMonCardSprite.changeScale(45.0f, 45.0f);
				leaderMonCardSprite.setPosition(81.5f, 27.5f, true);
				addChild(leaderMonCardSprite);
			}
			// 名前ラベル
			String nameStr = null;
			String monNameStr = null;
			String monHpStr = null;
			String monAttackStr = null;
			String monSpeedStr = null;
			if (getMate() != null)
			{
				nameStr = getMate().getOtherPlayerData().getPlayerName();
				monNameStr = getMate().getLeaderMonster().getMonsterName();
				monHpStr = getMate().getLeaderMonster().getMonHpStr();
				monAttackStr = getMate().getLeaderMonster().getMonAttackStr();
				monSpeedStr = getMate().getLeaderMonster().getMonSpeedStr();
			}
			// Each label is passed in and the returned one is stored, so the field always holds
			// what refreshLabel hands back. The four monster lines sit 11 units apart, from y=43
			// down to y=10.
			nameLabel = refreshLabel(nameLabel, nameStr, CCLabelEx.getFontNameHiraW3(), 10.0f,
				ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(7.0f, 56.0f), CGPoint.ccp(0.0f, 0.5f),
				false, true);
			monNameLabel = refreshLabel(monNameLabel, monNameStr, CCLabelEx.getFontNameHiraW3(),
				10.0f, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(107.0f, 43.0f),
				CGPoint.ccp(0.0f, 0.5f), false, true);
			monHpLabel = refreshLabel(monHpLabel, monHpStr, CCLabelEx.getFontNameHiraW3(), 10.0f,
				ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(107.0f, 32.0f), CGPoint.ccp(0.0f, 0.5f),
				false, true);
			monAttackLabel = refreshLabel(monAttackLabel, monAttackStr,
				CCLabelEx.getFontNameHiraW3(), 10.0f, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(
					107.0f, 21.0f), CGPoint.ccp(0.0f, 0.5f), false, true);
			monSpeedLabel = refreshLabel(monSpeedLabel, monSpeedStr, CCLabelEx.getFontNameHiraW3(),
				10.0f, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(107.0f, 10.0f), CGPoint.ccp(0.0f,
					0.5f), false, true);
			// ボタン作成.
			createHelperBtn();
		}
	}

	private void removeMateSprite()
	{
		// モンスター更新.
		if (leaderMonCardSprite != null)
		{
			removeChild(leaderMonCardSprite, true);
			leaderMonCardSprite = null;
		}
		// Only the select-mode button is removed; the change-mode button survives, and the null
		// check in createHelperBtn keeps it.
		if (btnType == HS_BTN_TYPE_SELECT && helperBtn != null)
		{
			removeChild(helperBtn, true);
			helperBtn = null;
		}
	}

	private void createHelperBtn()
	{
		// The button sits at x=259, centred vertically in the frame; the null checks below mean an
		// existing button is never replaced here.
		CGPoint btnPos = CGPoint.ccp(259.0f, getHeight() / 2.0f);
		if (btnType == HS_BTN_TYPE_CHANGE)
		{
			if (helperBtn == null)
			{
				helperBtn = CCButtonSprite.nodeButton("sample_hekp_change_normal_bth.png",
					"sample_hekp_change_push_bth.png", false);
				helperBtn.setPosition(btnPos, true);
				addChild(helperBtn);
			}
		}
		else
		{
			if (helperBtn == null)
			{
				// Release images are used when the mate is already in this slot, registration
				// images otherwise.
				if (isBtnSelUnReg() == true)
				{
					helperBtn = CCButtonSprite.nodeButton("sample_release_normal_bth.png",
						"sample_release_push_bth.png", false);
				}
				else
				{
					helperBtn = CCButtonSprite.nodeButton("sample_registration_normal_bth.png",
						"sample_registration_push_bth.png", false);
				}
				helperBtn.setPosition(btnPos, true);
				addChild(helperBtn);
			}
		}
	}

	public void touchBegan(CGPoint _parentPoint)
	{
		// The button gets the press only when the row is visible and hit, so hidden rows in the
		// list window cannot start a press.
		if (getVisible() == true && isHitRect(_parentPoint) == true)
		{
			CGPoint myPoint = convertToMyLocation(_parentPoint);
			if (helperBtn != null)
			{
				helperBtn.touchBegan(myPoint);
			}
		}
	}

	public void touchMoved(CGPoint _parentPoint)
	{
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		if (helperBtn != null)
		{
			helperBtn.touchMoved(myPoint);
		}
	}

	public boolean touchEnded(CGPoint _parentPoint)
	{
		boolean isRet = false;
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		if (helperBtn != null)
		{
			// True only when a button exists and reports the release; a select row with no mate
			// has no button and returns false.
			isRet = helperBtn.touchEnded(myPoint);
		}
		return isRet;
	}

	public void updateProcess()
	{

	}

	public boolean isBtnChange()
	{
		return btnType == HS_BTN_TYPE_CHANGE;
	}

	public boolean isBtnSelReg()
	{
		// Registration applies when the mate's helper slot differs from this row's slot; for a
		// select row with a mate, isBtnSelUnReg is the exact complement.
		return btnType == HS_BTN_TYPE_SELECT && getMate() != null
			&& getMate().getHelperSlot() != getHelperSlot();
	}

	private boolean isBtnSelUnReg()
	{
		return btnType == HS_BTN_TYPE_SELECT && getMate() != null
			&& getMate().getHelperSlot() == getHelperSlot();
	}

	public short getHelperSlot()
	{
		return helperSlot;
	}

	public void setHelperSlot(short helperSlot)
	{
		this.helperSlot = helperSlot;
	}

	public Mate getMate()
	{
		return mate;
	}

	public void setMate(Mate mate)
	{
		this.mate = mate;
	}
}
