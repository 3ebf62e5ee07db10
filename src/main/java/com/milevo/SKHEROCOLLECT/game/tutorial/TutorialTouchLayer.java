/*
 * A tutorial overlay that dims the screen except for holes over the control the player should tap.
 * It blocks touches outside those holes and points an arrow at the target.
 * initWithTurorialTouchType picks ellipse holes by touch type and adds the fixed head-button
 * rectangle. It merges them into one byte mask, which it draws as a half-transparent sprite tinted
 * from an asset image. The layer is a swallowing targeted touch delegate, and ccTouchesBegan
 * claims a touch whenever touchThroughPoint finds it outside a hole. popLayerVisibleCheck and
 * pushLayerVisibleCheck hide or show the layer by comparing topPopUp with the popup GameManager
 * reports on top.
 */
package com.milevo.SKHEROCOLLECT.game.tutorial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCScaleToEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class TutorialTouchLayer extends CCLayer {
    private int tTouchType;
    private BasePopUp topPopUp;
    private CCSpriteEx touchAreaAprite;
    private CCSpriteEx arrowSprite;
    private FlashSpriteVer2 arrowAniSprite;

    /**
     * Stays null when the touch type matches no case; then no overlay or mask test is used, and
     * touchThroughPoint lets every touch through.
     */
    private byte[] maskImage;
    private CGSize size;

    /**
     * Data files for the animated arrow, loaded together through FlashDataCache in
     * createArrowAniSprite.
     */
    private final String[] arrowIn = {"arrow_1.dat", "arrow_2.dat", "arrow_3.dat", "arrow_4.dat" , "arrow_5.dat"};

    public TutorialTouchLayer() {
        // With touch enabled, the layer registers itself with the dispatcher through
        // registerWithTouchDispatcher.
        isTouchEnabled_ = true;

        tTouchType = 0;
        topPopUp = null;
        touchAreaAprite = null;
        arrowSprite = null;
        arrowAniSprite = null;
        maskImage = null;
    }

    @Override
    public void registerWithTouchDispatcher() {
        // Targeted delegate with a negative priority, so it is asked before delegates with higher
        // priority values. Because swallowsTouches is true, a touch it claims in ccTouchesBegan is
        // not passed further down.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -129 , true);
    }

    public static TutorialTouchLayer nodeWithTurorialTouchType(int _tTouchType, BasePopUp _topPopUp) {
        TutorialTouchLayer obj = new TutorialTouchLayer();
        obj.initWithTurorialTouchType(_tTouchType, _topPopUp);
        return obj;
    }

    public void initWithTurorialTouchType(int _tTouchType, BasePopUp _topPopUp) {
        tTouchType = _tTouchType;
        topPopUp = _topPopUp;
        // Logical screen size used both to build the mask and to index it in touchThroughPoint.
        size = CGSize.make(320, 480);

        String maskTextureName = "";

        switch (tTouchType) {
            case TutorialInfo.T_TOUCH_TYPE_MAIN_DG:
                maskImage = SNGUtil.combineMaskedArray(size,
                        SNGUtil.createEllipseMaskedArray(size, CGPoint.ccp(88, 404), 65, 25),
                        createHeadBtnMaskArray(size));
                maskTextureName = "T_TOUCH_TYPE_MAIN_DG";
                break;

            case TutorialInfo.T_TOUCH_TYPE_MAIN_MENU_CARD:
                maskImage = SNGUtil.combineMaskedArray(size,
                        SNGUtil.createEllipseMaskedArray(size, CGPoint.ccp(40, 460), 39, 23),
                        createHeadBtnMaskArray(size));
                maskTextureName = "T_TOUCH_TYPE_MAIN_MENU_CARD";
                break;

            case TutorialInfo.T_TOUCH_TYPE_MAIN_MENU_GACHA:
                maskImage = SNGUtil.combineMaskedArray(size,
                        SNGUtil.createEllipseMaskedArray(size, CGPoint.ccp(80, 419), 82, 22),
                        createHeadBtnMaskArray(size));
                maskTextureName = "T_TOUCH_TYPE_MAIN_MENU_GACHA";
                break;

            case TutorialInfo.T_TOUCH_TYPE_MAIN_MENU_COMP:
                maskImage = SNGUtil.combineMaskedArray(size,
                        SNGUtil.createEllipseMaskedArray(size, CGPoint.ccp(80, 323), 82, 22),
                        createHeadBtnMaskArray(size));
                maskTextureName = "T_TOUCH_TYPE_MAIN_MENU_COMP";
                break;

            case TutorialInfo.T_TOUCH_TYPE_GACHA_SINGLE:
                maskImage = SNGUtil.combineMaskedArray(size,
                        SNGUtil.createEllipseMaskedArray(size, CGPoint.ccp(160, 454), 56, 21),
                        createHeadBtnMaskArray(size));
                maskTextureName = "T_TOUCH_TYPE_GACHA_SINGLE";
                break;

            case TutorialInfo.T_TOUCH_TYPE_GACHA_MULTI:
                maskImage = SNGUtil.combineMaskedArray(size,
                        SNGUtil.createEllipseMaskedArray(size, CGPoint.ccp(232, 454), 56, 21),
                        createHeadBtnMaskArray(size));
                maskTextureName = "T_TOUCH_TYPE_GACHA_MULTI";
                break;

            // The two composition types open two ellipse holes plus the head-button rectangle.
            case TutorialInfo.T_TOUCH_TYPE_COMP_BASE:
                maskImage = SNGUtil.combineMaskedArray(size,
                        SNGUtil.createEllipseMaskedArray(size, CGPoint.ccp(32, 357), 26, 34),
                        SNGUtil.createEllipseMaskedArray(size, CGPoint.ccp(59, 229), 55, 65),
                        createHeadBtnMaskArray(size));
                maskTextureName = "T_TOUCH_TYPE_COMP_BASE";
                break;

            case TutorialInfo.T_TOUCH_TYPE_COMP_MAT:
                maskImage = SNGUtil.combineMaskedArray(size,
                        SNGUtil.createEllipseMaskedArray(size, CGPoint.ccp(90, 357), 26, 34),
                        SNGUtil.createEllipseMaskedArray(size, CGPoint.ccp(215, 229), 94, 65),
                        createHeadBtnMaskArray(size));
                maskTextureName = "T_TOUCH_TYPE_COMP_MAT";
                break;

            case TutorialInfo.T_TOUCH_TYPE_COMP_START:
                maskImage = SNGUtil.combineMaskedArray(size,
                        SNGUtil.createEllipseMaskedArray(size, CGPoint.ccp(261, 459), 56, 21),
                        createHeadBtnMaskArray(size));
                maskTextureName = "T_TOUCH_TYPE_COMP_START";
                break;
        }

        if (maskImage != null) {
            InputStream in = null;
            Bitmap srcImageTemp = null;

            try {
                in = CCDirector.sharedDirector().getActivity().getAssets().open("image/ips_me_bk.png");
                // Only one pixel of this image is used, as the overlay colour. If the read fails,
                // the Color.BLACK default below is kept.
                srcImageTemp = BitmapFactory.decodeStream(in);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }

            int color = Color.BLACK;
            if (srcImageTemp != null) {
                // Reads the pixel at (1,1), then recycles the bitmap because it is not needed
                // again.
                color = srcImageTemp.getPixel(1, 1);
                srcImageTemp.recycle();
            }

            Bitmap masked = SNGUtil.createMaskImage(size, maskImage, color);

            // Each touch type gets its own texture cache key from the "tutolial" prefix plus the
            // type name.
            touchAreaAprite = CCSpriteEx.sprite(CCTextureCache.sharedTextureCache().addImage(masked, "tutolial" + maskTextureName), true);
            touchAreaAprite.setPosition(GameConst.CGPointCenter, true);
            // 127 of 255 makes the overlay about half transparent.
            touchAreaAprite.setOpacity(127);
            addChild(touchAreaAprite);
        }

        switch (tTouchType) {
            case TutorialInfo.T_TOUCH_TYPE_MAIN_DG:
                arrowSprite = CCSpriteEx.sprite("ips_tut_arrow.png", true);
                // The arrow is raised by half its own height on y, so its edge rather than its
                // centre sits at the given y.
                arrowSprite.setPosition(88, 105 + (arrowSprite.getHeight() / 2.0f), true);
                break;

            case TutorialInfo.T_TOUCH_TYPE_MAIN_MENU_CARD:
                arrowSprite = CCSpriteEx.sprite("ips_tut_arrow.png", true);
                arrowSprite.setPosition(40, 47 + (arrowSprite.getHeight() / 2.0f), true);
                break;

            case TutorialInfo.T_TOUCH_TYPE_MAIN_MENU_GACHA:
                arrowSprite = CCSpriteEx.sprite("ips_tut_arrow.png", true);
                arrowSprite.setPosition(80, 87 + (arrowSprite.getHeight() / 2.0f), true);
                break;

            case TutorialInfo.T_TOUCH_TYPE_MAIN_MENU_COMP:
                arrowSprite = CCSpriteEx.sprite("ips_tut_arrow.png", true);
                arrowSprite.setPosition(80, 183 + (arrowSprite.getHeight() / 2.0f), true);
                break;

            case TutorialInfo.T_TOUCH_TYPE_GACHA_SINGLE:
                arrowSprite = CCSpriteEx.sprite("ips_tut_arrow.png", true);
                arrowSprite.setPosition(160, 51 + (arrowSprite.getHeight() / 2.0f), true);
                break;

            case TutorialInfo.T_TOUCH_TYPE_GACHA_MULTI:
                arrowSprite = CCSpriteEx.sprite("ips_tut_arrow.png", true);
                arrowSprite.setPosition(232, 51 + (arrowSprite.getHeight() / 2.0f), true);
                break;

            case TutorialInfo.T_TOUCH_TYPE_COMP_BASE:
                // The composition types use the looping animated arrow, turned to point at the
                // slot, instead of the bouncing static arrow.
                arrowAniSprite = createArrowAniSprite();
                arrowAniSprite.setPosition(45, 182, true);
                arrowAniSprite.setRotation(190);
                break;

            case TutorialInfo.T_TOUCH_TYPE_COMP_MAT:
                arrowAniSprite = createArrowAniSprite();
                arrowAniSprite.setPosition(113, 182, true);
                arrowAniSprite.setRotation(225);
                break;

            case TutorialInfo.T_TOUCH_TYPE_COMP_START:
                arrowSprite = CCSpriteEx.sprite("ips_tut_arrow.png", true);
                arrowSprite.setPosition(261, 51 + (arrowSprite.getHeight() / 2.0f), true);
                break;
        }

        // Only one of the two arrow kinds is set for any type. Unknown types get neither.
        if (arrowSprite != null) {
            addChild(arrowSprite);
            arrowActionStart(arrowSprite);
        }

        if (arrowAniSprite != null) {
            addChild(arrowAniSprite);
            arrowAniSprite.playWithLoop(true);
        }

    }

    /**
     * Every touch type listed in init merges this rectangle into its mask, so that area is a hole
     * on each of them.
     */
    public byte[] createHeadBtnMaskArray(CGSize _size) {
        CGRect maskRect = CGRect.make(4, 2, 52, 36);
        return SNGUtil.createRectMaskedArray(_size, maskRect);
    }

    /**
     * Returns true when the touch should pass through to the screen below, that is, when it falls
     * in a hole marked 1. Returns false when it is covered or off the grid. With no mask, or with
     * the layer hidden, every touch passes.
     */
    public boolean touchThroughPoint(CGPoint _uiPoint) {
        boolean isRet = true;

        if ((touchAreaAprite != null) &&
                maskImage != null &&
                getVisible()) {
            CGPoint point = new CGPoint();
            // The mask is read as a grid 1.5 times size, 480 wide and 720 high. For example, point
            // (10.2, 20) becomes (16, 30), giving index 30*480+16 = 14416.
            point.x = (float) Math.ceil(_uiPoint.x * 1.5f);
            point.y = (float) Math.ceil(_uiPoint.y * 1.5f);
            int touchIdx = (int) ((point.y * (size.width * 1.5f)) + (int) point.x);

            // Indices outside 0..345599 (720*480) are treated as covered, so those touches are
            // blocked.
            if ((int) (size.height * 1.5f) * ((int) (size.width * 1.5f)) > touchIdx && touchIdx >= 0) {
                if (maskImage[touchIdx] == 1) {
                    isRet = true;
                } else {
                    isRet = false;
                }
            } else {
                isRet = false;
            }
        } else {
            isRet = true;
        }

        return isRet;
    }

    /**
     * Loads the five arrow data files through FlashDataCache, builds the animated sprite from them
     * and prepares its default animation.
     */
    public FlashSpriteVer2 createArrowAniSprite() {
        ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles(arrowIn);
        FlashSpriteVer2 retAni = FlashSpriteVer2.spriteWithDataList(dataList, arrowIn, true);
        retAni.prepDefaultAniSpriteAll();
        return retAni;
    }

    /**
     * Repeats forever: a 0.75 s pause, then over 0.25 s the arrow moves 4.5 units down on y and
     * back while its x scale shrinks to 0.9 and returns to 1.0. The start position is read at call
     * time, so the sprite must already be placed.
     */
    public void arrowActionStart(CCSpriteEx _sprite) {
        if (_sprite != null) {
            float moveTime = 0.25f;
            float delayTime = 0.75f;
            CCMoveTo moveTo1 = CCMoveTo.action(moveTime / 2.0f, CGPoint.ccp(_sprite.getPosition().x, _sprite.getPosition().y - 4.5f));
            CCMoveTo moveTo2 = CCMoveTo.action(moveTime / 2.0f, _sprite.getPosition());
            CCSequence seqMoveTo = CCSequence.actions(moveTo1, moveTo2);

            // Y scale stays at the sprite's original value, so only the width pulses.
            CCScaleTo scaleTo1 = CCScaleToEx.action(moveTime / 2.0f, 0.9f, _sprite.getOriginalScaleY());
            CCScaleTo scaleTo2 = CCScaleToEx.action(moveTime / 2.0f, 1.0f, _sprite.getOriginalScaleY());
            CCSequence seqScaleTo = CCSequence.actions(scaleTo1, scaleTo2);

            CCSpawn spawn = CCSpawn.actions(seqMoveTo, seqScaleTo);
            CCDelayTime waitTo = CCDelayTime.action(delayTime);
            CCSequence seqTo = CCSequence.actions(waitTo, spawn);
            CCRepeatForever rep = CCRepeatForever.action(seqTo);

            _sprite.runAction(rep);
        }
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        CGPoint dispLocation = ConvertPosition.reConvertParent(event.getX(), event.getY());
        // Claiming the touch (true) blocks it; returning false lets it go to delegates below.
        return (!touchThroughPoint(dispLocation));
    }

    /**
     * A cancelled touch goes through ccTouchesEnded and is reported as handled.
     */
    public boolean ccTouchesCancelled(MotionEvent event) {
        ccTouchesEnded(event);
        return true;
    }

    /**
     * The layer is hidden when some popup other than its own topPopUp is on top. It is shown again
     * when topPopUp is on top. A null _topPopUp leaves visibility unchanged.
     */
    public void popLayerVisibleCheck(BasePopUp _topPopUp) {
        if ((topPopUp == null) && (_topPopUp != null)) {
            setVisible(false);

        } else if ((topPopUp != null) && (_topPopUp != null) && (topPopUp != _topPopUp)) {
            setVisible(false);

        } else if ((topPopUp != null) && (_topPopUp != null) && (topPopUp == _topPopUp)) {
            setVisible(true);
        }
    }

    /**
     * The layer becomes visible when both topPopUp and the given top popup are null, or when both
     * are the same popup. It also acts when topPopUp matches _pushPopup, including both being
     * null. In that case topPopUp is moved to the popup GameManager reports beneath it, and
     * visibility is re-checked against the current top.
     */
    public void pushLayerVisibleCheck(BasePopUp _topPopUp, BasePopUp _pushPopup) {
        if ((topPopUp == null) && (_topPopUp == null)) {
            setVisible(true);

        } else if ((topPopUp != null) && (_topPopUp != null) && (topPopUp == _topPopUp)) {
            setVisible(true);

        } else if (((topPopUp == null) && (_pushPopup == null) ||
                (topPopUp != null) && (_pushPopup != null) && (topPopUp == _pushPopup))) {
            // Changes the layer's reference popup, so later checks compare against the lower
            // popup.
            topPopUp = GameManager.getInstance().getUnderPopLayer(topPopUp);
            popLayerVisibleCheck(GameManager.getInstance().getTopPopLayer());
        }
    }

}
