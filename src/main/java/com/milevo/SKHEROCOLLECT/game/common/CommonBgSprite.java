/*
 * Draws a full-screen colour overlay from one of several flat textures, scaled to 480 by 720,
 * centred and semi-transparent. Opacity presets and defaults are exposed as constants and static
 * getters. The fade methods run an eased opacity change, optionally followed by a callback on a
 * given target and selector. Fade-in starts from fully transparent and fade-out from fully opaque,
 * whatever the current opacity.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.GameConst;

import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.opengl.CCTexture2D;

public class CommonBgSprite extends CCSpriteEx {

    /**
     * 204 of 255 is 80% opaque; the system preset 102 is 40% and the UI background preset 179 is
     * about 70%.
     */
    public static final int CBG_DEFAULT_OPACITY = 204;
    /**
     * Seconds used by fades when no duration is given.
     */
    public static final float CBG_DEFAULT_DURATION = 0.3f;
    public static final int CBG_SYSTEM_OPACITY = 102;
    public static final int CBG_UIBG_OPACITY = 179;

    public static CommonBgSprite nodeWithBlack(boolean isParentScene) {
        CommonBgSprite obj = CommonBgSprite.sprite("ips_me_bk.png", isParentScene);
        obj.initWithParamSet();
        return obj;
    }

    public static CommonBgSprite nodeWithWhite(boolean isParentScene) {
        CommonBgSprite obj = CommonBgSprite.sprite("ips_me_wh.png", isParentScene);
        obj.initWithParamSet();
        return obj;
    }

    public static CommonBgSprite nodeWithRed(boolean isParentScene) {
        CommonBgSprite obj = CommonBgSprite.sprite("ips_co_p_red.png", isParentScene);
        obj.initWithParamSet();
        return obj;
    }

    public static CommonBgSprite nodeWithGreen(boolean isParentScene) {
        CommonBgSprite obj = CommonBgSprite.sprite("ips_co_p_green.png", isParentScene);
        obj.initWithParamSet();
        return obj;
    }

    public static CommonBgSprite nodeWithBlue(boolean isParentScene) {
        CommonBgSprite obj = CommonBgSprite.sprite("ips_co_p_blue.png", isParentScene);
        obj.initWithParamSet();
        return obj;
    }

    public static CommonBgSprite nodeWithDeepGreen(boolean isParentScene) {
        CommonBgSprite obj = CommonBgSprite.sprite("ips_co_p_green_2.png", isParentScene);
        obj.initWithParamSet();
        return obj;
    }

    /**
     * Loads the texture through TextureManager; the constructor then applies initWithParamSet, so
     * each instance starts 480 by 720, centred, at opacity 204.
     */
    public static CommonBgSprite sprite(String fileName, boolean isParentScene) {
        CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
        CommonBgSprite sprite = new CommonBgSprite(texture, fileName, isParentScene);
        return sprite;
    }

    public CommonBgSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
        super(texture, fileName, isParentScene);
        initWithParamSet();
    }

    /**
     * Aliased filtering keeps the stretched texture unsmoothed; the null check covers a sprite
     * without a texture.
     */
    public void initWithParamSet() {
        changeScale(480.0f, 720.0f);
        setPosition(GameConst.CGPointCenter, true);
        setOpacity(CBG_DEFAULT_OPACITY); // 일반투명도 적용
        if (getTexture() != null) {
            getTexture().setAliasTexParameters();
        }
    }

    public void setDefaultOpacity() {
        setOpacity(getDefaultOpacity());
    }

    /**
     * Static, so callers can read the presets without an instance.
     */
    public static int getDefaultOpacity() {
        return CBG_DEFAULT_OPACITY;
    }

    public static float getDefaultDuration() {
        return CBG_DEFAULT_DURATION;
    }

    public void setSystemOpacity() {
        setOpacity(CBG_SYSTEM_OPACITY);
    }

    public static int getSystemOpacity() {
        return CBG_SYSTEM_OPACITY;
    }

	public static int getUIBGOpacity() {
		return CBG_UIBG_OPACITY;
	}

    public void setUIBGOpacity() {
        setOpacity(CBG_UIBG_OPACITY);
    }

    /**
     * 255 is fully opaque.
     */
    public void setNoOpacity() {
        setOpacity(255);
    }

    /**
     * Uses 0.3 seconds and ends at the default opacity 204.
     */
    public void fadeIn(Object _tar, String _sel) {
        fadeIn(CBG_DEFAULT_DURATION, _tar, _sel);
    }

    public void fadeIn(float _duration, Object _tar, String _sel) {
        fadeIn(_duration, CBG_DEFAULT_OPACITY, _tar, _sel);
    }

    /**
     * Uses the default duration with a caller-chosen end opacity.
     */
    public void fadeInWithOpacity(int _opacity, Object _tar, String _sel) {
        fadeIn(CBG_DEFAULT_DURATION, _opacity, _tar, _sel);
    }

    public void fadeInWithArg(Object _tar, String _sel, Object _arg) {
        fadeInWithArg(CBG_DEFAULT_DURATION, CBG_DEFAULT_OPACITY, _tar, _sel, _arg);
    }

    /**
     * CCCallFuncND hands _arg to the selector after the fade.
     */
    public void fadeInWithArg(float _duration, int _opacity, Object _tar, String _sel, Object _arg) {
        // This fade eases from fully transparent to _opacity. The callback is
        // added only when the target, selector and arg are all non-null.
        setOpacity(0);
        CCEaseOut easeFadeIn = CCEaseOut
                .action(CCFadeTo.action(_duration, _opacity), 2.0f);
        CCSequence seqTo;
        if (_tar != null && _sel != null && _arg != null) {
            CCCallFuncND func = CCCallFuncND.action(_tar, _sel, _arg);
            seqTo = CCSequence.actions(easeFadeIn, func);
        } else {
            seqTo = CCSequence.actions(easeFadeIn);
        }
        runAction(seqTo);
    }

    /**
     * Jumps to opacity 0 before easing up to _opacity at rate 2.0, so the fade restarts from
     * transparent even if the overlay is already visible. The callback runs only when both _tar
     * and _sel are non-null.
     */
    public void fadeIn(float _duration, int _opacity, Object _tar, String _sel) {
        setOpacity(0);
        CCEaseOut easeFadeIn = CCEaseOut
                .action(CCFadeTo.action(_duration, _opacity), 2.0f);
        CCSequence seqTo;
        if (_tar != null && _sel != null) {
            CCCallFunc func = CCCallFunc.action(_tar, _sel);
            seqTo = CCSequence.actions(easeFadeIn, func);
        } else {
            seqTo = CCSequence.actions(easeFadeIn);
        }
        runAction(seqTo);
    }

    public void fadeOut(Object _tar, String _sel) {
        fadeOut(CBG_DEFAULT_DURATION, _tar, _sel);
    }

    /**
     * Sets opacity 255 first, so an overlay at 204 jumps to fully opaque and then eases down to 0,
     * where CCFadeOut ends.
     */
    public void fadeOut(float _duration, Object _tar, String _sel) {
        setOpacity(255);
        CCEaseOut easeFadeOut = CCEaseOut
                .action(CCFadeOut.action(_duration), 2.0f);
        CCSequence seqTo;
        if (_tar != null && _sel != null) {
            CCCallFunc func = CCCallFunc.action(_tar, _sel);
            seqTo = CCSequence.actions(easeFadeOut, func);
        } else {
            seqTo = CCSequence.actions(easeFadeOut);
        }
        runAction(seqTo);
    }

}
