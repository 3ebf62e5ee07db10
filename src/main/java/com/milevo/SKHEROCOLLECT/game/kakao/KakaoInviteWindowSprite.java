/*
 * Invite-message popup built on KakaoMessageWindowSprite. Its factories only choose the window
 * size, button images and message text, and pass them to the inherited setup methods.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import org.cocos2d.types.CGSize;

public class KakaoInviteWindowSprite extends KakaoMessageWindowSprite
{
	public static KakaoInviteWindowSprite nodeWithCBTypeSizeSingle(CGSize _windowSize, String _singleBtnName)
	{
		// Single-button form: button type 0, with both side-button names null.
		return nodeWithCBTypeSize(0, _windowSize, _singleBtnName, null, null);
	}

	public static KakaoInviteWindowSprite nodeWithCBTypeSize(int _cbtnType, CGSize _windowSize, String _singleBtnName, String _leftBtnName, String _rightBtnName)
	{
		KakaoInviteWindowSprite obj = new KakaoInviteWindowSprite(true);

		obj.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);

		return obj;
	}

	public static KakaoInviteWindowSprite nodeWithParam(int _lmwType, byte[] _data, String _nameStr, String _msgStr, String _rewardName)
	{
		// Fixed 280 by 274.5 window with one button image; the last text argument is a Korean
		// notice that embeds the reward name in quotes.
		KakaoInviteWindowSprite obj = KakaoInviteWindowSprite.nodeWithCBTypeSizeSingle(CGSize.make(280, 274.5f), "ips_pop_25_nbtn.png");

		obj.setupDefaultLayout(_lmwType, _data, _nameStr,
				_msgStr,
				String.format("메시지를 보내면\n’%s’아이템을 받을 수 있습니다!", _rewardName));

		return obj;
	}

	public KakaoInviteWindowSprite(boolean autoParentScene) {
		super(autoParentScene);	}
}
