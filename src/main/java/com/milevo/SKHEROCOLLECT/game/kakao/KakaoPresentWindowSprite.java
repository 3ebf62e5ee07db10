/*
 * Gift-sending variant of the message window: nodeWithParam builds a 280x274.5 window with the
 * ranking button image and lays it out through setupDefaultLayout, adding a fixed reward notice
 * below the message. The static factories are redeclared so that they create and return this
 * subclass rather than the parent type.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import org.cocos2d.types.CGSize;

public class KakaoPresentWindowSprite extends KakaoMessageWindowSprite {
    // member system
    public KakaoPresentWindowSprite(boolean isAutoRelease_) {
        super(isAutoRelease_);
    }
    // system - create
    public static KakaoPresentWindowSprite nodeWithCBTypeSizeSingle(CGSize _windowSize, String _singleBtnName) {
        return nodeWithCBTypeSize(0, _windowSize, _singleBtnName, null, null);
    }
    public static KakaoPresentWindowSprite nodeWithCBTypeSize(int _cbtnType, CGSize _windowSize, String _singleBtnName, String _leftBtnName, String _rightBtnName) {
        KakaoPresentWindowSprite retSprite = new KakaoPresentWindowSprite(true);
        retSprite.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);
        return retSprite;
    }

    public static KakaoPresentWindowSprite nodeWithParam(int _lmwType, byte[] _data, String _nameStr, String _msgStr) {
        KakaoPresentWindowSprite retSprite = nodeWithCBTypeSizeSingle(CGSize.make(280.0f, 274.5f), "ips_friend_ranking_nbtn_01.png");
        retSprite.setupDefaultLayout(_lmwType, _data, _nameStr, _msgStr, "선물을 보내면\n「프렌드 뽑기 메달」을 받을 수 있습니다.");
        return retSprite;
    }

}
