/*
 * Builds the sprite for one invite-event reward. A factory picks a background frame by reward
 * type, and type 4 also gets an extra effect image. One of two initReward overloads then stores
 * the reward, clears the acquired flag, and places a game-object card and a count label at fixed
 * offsets. addGameObjectSprite and addLabel both read rewardInfo, so they work only after
 * initReward has set it. addRewardGetImage later overlays a check frame once and sets acquired,
 * which isAcquired reports.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.common.CardSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonCardSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class KakaoInviteRewardSprite extends CCSpriteEx
{
	/**
	 * Reward type codes for lineInviteRewardSpriteWithReward: EVERY builds a frameless sprite laid
	 * out around the origin, and 1 to 4 each choose a frame image.
	 */
	public static final int INVITE_REWARD_EVERY = 0;
	public static final int INVITE_REWARD_1 = 1;
	public static final int INVITE_REWARD_2 = 2;
	public static final int INVITE_REWARD_3 = 3;
	public static final int INVITE_REWARD_4 = 4;
	public static final int INVITE_REWARD_5 = 5;
	public static final int INVITE_REWARD_6 = 6;

	private KakaoInviteEventReward rewardInfo;
	/**
	 * Both initReward overloads set this false, and addRewardGetImage sets it true so the check
	 * image is added at most once.
	 */
	private boolean acquired;

	public KakaoInviteRewardSprite(CCTexture2D texture, String filename, boolean isParentScene) {
		super(texture, filename, isParentScene);
	}

	public KakaoInviteRewardSprite(boolean isParentScene) {
		super(isParentScene);

	}



	public static KakaoInviteRewardSprite sprite(String filename, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(filename);

		KakaoInviteRewardSprite sprite = new KakaoInviteRewardSprite(texture, filename, isParentScene);
		return sprite;
	}

	/**
	 * Types 1 to 4 get a textured frame and the offset layout, and only type 4 adds an effect
	 * image; INVITE_REWARD_EVERY skips the texture and lays everything out around the origin.
	 */
	public static KakaoInviteRewardSprite lineInviteRewardSpriteWithReward(KakaoInviteEventReward invite, int type, boolean isParentScene)
	{
		KakaoInviteRewardSprite sprite;

		String bgSpFilename = null;
		String efSpFilename = null;

		switch (type)
		{
			case INVITE_REWARD_1:
				bgSpFilename = "ips_friend_ln_frame_06_1.png";
				break;
			case INVITE_REWARD_2:
				bgSpFilename = "ips_friend_ln_frame_06_2.png";
				break;
			case INVITE_REWARD_3:
				bgSpFilename = "ips_friend_ln_frame_06_3.png";
				break;
			case INVITE_REWARD_4:
				bgSpFilename = "ips_friend_ln_frame_06_4.png";
				efSpFilename = "ips_friend_ln_effect_01.png";
				break;
			default:
				break;
		}

		if (type == INVITE_REWARD_EVERY) {
			sprite = new KakaoInviteRewardSprite(isParentScene);
			sprite.initReward(invite);
		}
		else {
			sprite = sprite(bgSpFilename, isParentScene);
			sprite.initReward(invite, type, efSpFilename);
		}

		return sprite;
	}

	public void initReward(KakaoInviteEventReward invite, int type, String efSpFilename)
	{
		// Offsets below are added to this base and then halved, so the card lands at
		// ((-214+306)/2, (-674.5+724)/2) = (46, 24.75).
		CGPoint initPos = CGPoint.ccp(-214, -674.5f);

		rewardInfo = invite;
		acquired = false;

		// The effect is added before the card, so at equal z-order it is drawn beneath it.
		if (efSpFilename != null) {
			CCSpriteEx spEffect = CCSpriteEx.sprite(efSpFilename, false);
			spEffect.setPosition((initPos.x + 306) / 2, (initPos.y + 724) / 2, true);
			addChild(spEffect);
		}

		addGameObjectSprite(CGPoint.ccp((initPos.x + 306) / 2, (initPos.y + 724) / 2));

		// Type 3 centres the label's top at (31, 15.75); other types right-align it with its
		// top-right corner at (84.75, 15.75).
		if (rewardInfo.getGameObjectType() == 3) {
			addLabel(CGPoint.ccp((initPos.x + 276) / 2, (initPos.y + 695 + 11) / 2), CGPoint.ccp(.5f, 1));
		}
		else {
			addLabel(CGPoint.ccp((initPos.x + 360 + 23.5f) / 2, (initPos.y + 695 + 11) / 2), CGPoint.ccp(1, 1));
		}
	}

	public void initReward(KakaoInviteEventReward invite)
	{
		rewardInfo = invite;
		acquired = false;

		// Without a frame, the card sits at the origin and the label sits just below it, centred
		// for type 3 and otherwise right-aligned at x 29.
		addGameObjectSprite(CGPoint.zero());

		if (rewardInfo.getGameObjectType() == 3) {
			addLabel(CGPoint.ccp(0, -13), CGPoint.ccp(.5f, 1));
		}
		else {
			addLabel(CGPoint.ccp(29, -13), CGPoint.ccp(1, 1));
		}
	}

	/**
	 * Reads type, id and count from rewardInfo, so initReward must have stored it first.
	 */
	public void addGameObjectSprite(CGPoint pt)
	{
		GameObjectCardSprite objSp = GameObjectCardSprite.nodeWithGameObject(true, rewardInfo.getGameObjectType(), rewardInfo.getGameObjectId(), rewardInfo.getGameObjectCnt(), false);
		objSp.setPosition(pt, true);

		// Type 1 scales the whole card node to 28.5 by 38. Other types hide the card background,
		// and a CommonCardSprite also has its count text blanked and its inner object sized 38 by
		// 38, because addLabel shows the count.
		if (rewardInfo.getGameObjectType() == 1)
		{
			objSp.changeScale(28.5f, 38);
		}
		else
		{
			CardSprite spSprite = objSp.getCardSprite();
			spSprite.hideBgSprite();

			if (spSprite instanceof CommonCardSprite) {
				((CommonCardSprite) spSprite).setCntString("");
				((CommonCardSprite) spSprite).getObjSprite().changeScale(38, 38);
			}
		}
		addChild(objSp);
	}

	public void addLabel(CGPoint pt, CGPoint anchor)
	{
		String labelStr;
		if (rewardInfo.getGameObjectType() == 1)
		{
			// Pads the count to two digits: 5 gives "x05", 12 gives "x12", and 123 stays "x123".
			labelStr = String.format("x%02d", rewardInfo.getGameObjectCnt());
		}
		else
		{
			labelStr = GameObjectInfo.getGOCntWithUnit(rewardInfo.getGameObjectType(), rewardInfo.getGameObjectCnt());
		}

		// Size 10 orange text with a white outline, placed at the given point and anchor.
		CCLabelEx goLabel = CCLabelEx.labelWithStringHiraW6(labelStr, 10, false);
		goLabel.setLabelParam(ccColor3B.ccc3(209, 88, 0), pt, anchor, true);
		goLabel.putFrameWithColor(ColorConst.FONT_COLOR_WHITE);
		addChild(goLabel);
	}


	public void addRewardGetImage()
	{
		// The guard keeps repeat calls from stacking check images; the check lands at
		// ((-185+277)/2, (-672+722)/2) = (46, 25).
		if (!acquired)
		{
			CGPoint initPos = CGPoint.ccp(-185, -672);
			CCSpriteEx spCheck = CCSpriteEx.sprite("ips_friend_ln_frame_05.png", false);
			spCheck.setPosition((initPos.x + 277) / 2, (initPos.y + 722) / 2, true);

			addChild(spCheck);

			acquired = true;
		}
	}

	public KakaoInviteEventReward getRewardInfo() {
		return rewardInfo;
	}

	public boolean isAcquired() {
		return acquired;
	}
}
