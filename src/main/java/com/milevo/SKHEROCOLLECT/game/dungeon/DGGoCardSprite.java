/*
 * Draws a dungeon card in one of two forms. The small form shows two arrow sprites that bob inward
 * while the card is the cursor target. The large form shows a background, a frame, a number and a
 * "lucky" flash animation. On the large form, numTurnStart flips the card over and over, writing a
 * random number in [minNum, maxNum] each time the back faces up. numTurnDecideNum reserves the
 * final number, which is written on the next back-facing step. When the front then shows, the card
 * scales, may play the lucky animation, fades out and calls the stored target and selector.
 * touchBegan and touchEnded report a tap or an upward swipe.
 */
package com.milevo.SKHEROCOLLECT.game.dungeon;

import com.milevo.SKHEROCOLLECT.ccex.CCScaleToEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CardSprite;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.types.CGPoint;

public class DGGoCardSprite extends CardSprite {
    /**
     * Z-order from bottom to top: background, number, frame, card back, cursor arrows. The back
     * draws over the number while it is visible.
     */
    private final static int DGGC_S_Z_BG    = 0;
    private final static int DGGC_S_Z_NUM   = 1;
    private final static int DGGC_S_Z_FRAME = 2;
    private final static int DGGC_S_Z_BACK  = 3;
    private final static int DGGC_S_Z_CUR   = 4;
    
    private final static String ips_dn_cu_l                          = "ips_dn_cu_l.png";
    private final static CGPoint leftInitPos = CGPoint.ccp(-56, 0);
    /**
     * The right arrow is the left image mirrored by scaleX -1 in initWithCardNum.
     */
    private final static CGPoint rightInitPos = CGPoint.ccp(56, 0);
    private CCSpriteEx leftSprite;
    private CCSpriteEx rightSprite;
    
    private final static String ips_cd_item_bg01                     = "ips_cd_item_bg01.png";
    private final static String ips_cd_item01                        = "ips_cd_item01.png";
    private NumSprite numSprite;
    
    private boolean  isNumTurn;
    private int maxNum;
    private int minNum;
    private int stopNum;
    private Object    endTar;
    private String     endSel;
    
    private boolean isSmall;
    
    /**
     * Set by numTurnDecideNum. The reserved stopNum is written only on the next step where the
     * back is showing, and isStopNumSet then records that.
     */
    private boolean  isStopReserve;
    private CGPoint touchbBeganPoint;
    
    private boolean  isStopNumSet;
    
    private FlashSpriteVer2 luckyAniSprite;
    private final static String[] datArray = {
        "ips_ef_luxky_01.dat",
        "ips_ef_luxky_02.dat",
        "ips_ef_lucky_star01.dat",
        "ips_ef_lucky_star02.dat",
    };
    
    public DGGoCardSprite(boolean isParentScene) {
        super(isParentScene);
    }

    public static DGGoCardSprite nodeWithCardNum(boolean _isSmall, int _minNum, int _maxNum, boolean isParentScene) {
        DGGoCardSprite retSprite = new DGGoCardSprite(isParentScene);
        retSprite.initWithCardNum(_isSmall, _minNum, _maxNum);
        return retSprite;
    }
    
    /**
     * Card size comes from the back sprite in both forms. The card starts back-facing with a black
     * frame.
     */
    private void initWithCardNum(boolean _isSmall, int _minNum, int _maxNum) {
        minNum = _minNum;
        setMaxNum(_maxNum);
        
        numSprite = null;
        leftSprite = null;
        rightSprite = null;
        luckyAniSprite = null;
        
        isSmall = _isSmall;
        touchbBeganPoint = CGPoint.ccp(0.0f, 0.0f);
        
        numTurnParamReset();
        
        backSprite = CardSprite.loadBackSprite(isSmall, false);
        addChild(backSprite, DGGC_S_Z_BACK);
        setSize(backSprite.getWidth(), backSprite.getHeight());
        
        if (_isSmall) {
            leftSprite = CCSpriteEx.sprite(ips_dn_cu_l, false);
            rightSprite = CCSpriteEx.sprite(ips_dn_cu_l, false);
            rightSprite.setScaleX(-1.0f);
            leftSprite.setPosition(leftInitPos, true);
            rightSprite.setPosition(rightInitPos, true);
            addChild(leftSprite, DGGC_S_Z_CUR);
            addChild(rightSprite, DGGC_S_Z_CUR);
            leftSprite.setVisible(false);
            rightSprite.setVisible(false);
            
            // Only the small form calls useTouchCnt.
            useTouchCnt();
        }
        else {
            bgSprite = CCSpriteEx.sprite(ips_cd_item_bg01, false);
            addChild(bgSprite, DGGC_S_Z_BG);
            
            frameSprite = CCSpriteEx.sprite(ips_cd_item01, false);
            addChild(frameSprite, DGGC_S_Z_FRAME);
            
            numSprite = NumSprite.nodeWithNumType(9, false);
            addChild(numSprite, DGGC_S_Z_NUM);
            
            // The large card starts by showing minNum.
            updateCardNum(minNum);
            
            ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles(datArray);
            luckyAniSprite = FlashSpriteVer2.spriteWithDataList(dataList, datArray, true);
            // The animation is not attached here. luckyAniStart adds it to this card's parent each
            // time it plays.
            luckyAniSprite.setPosition(GameConst.CGPointCenter, true);
            
            luckyAniSprite.prepDefaultAniSpriteAll();
            
        }
        
        //lockAndBlack
        setBlackFrame();
 
        showChange(false);
    }
    
    @Override
    public void finalize() throws Throwable {
        dealloc();
        super.finalize();
    }
    
    public void dealloc() {
        if (luckyAniSprite != null) {
            luckyAniStop();
            luckyAniSprite = null;
        }
    }
    
    public void updateProcess() {
        
    }
    
    /**
     * The lucky animation lives on the parent, not on this node, so super.stopAllActions alone
     * would leave it running.
     */
    @Override
    public void stopAllActions() {
        super.stopAllActions();
        if (luckyAniSprite != null) {
            luckyAniStop();
        }
    }
    
    /**
     * The new range applies to the next random draw and to the lucky threshold in
     * numTurnActionShowChange.
     */
    public void updateCardMinMax(int _minNum, int _maxNum) {
        minNum = _minNum;
        setMaxNum(_maxNum);
    }
    
    private void updateCardNum(int _num) {
        if (!isSmall) {
            numSprite.setVisible(true);
            numSprite.setNum(_num);
        }
    }
    
    public void showChange(boolean _isFront) {
        if (_isFront) {
            backSprite.setVisible(false);
        }
        else {
            backSprite.setVisible(true);
        }
    }
    
    private void showChange() {
        if (backSprite.getVisible()) {
            showChange(true);
        }
        else {
            showChange(false);
        }
    }
    
    public void cursorMoveStart() {
        if (isSmall) {
            leftSprite.setVisible(true);
            rightSprite.setVisible(true);
            // An active cursor card is fully opaque; cursorMoveStop dims it to 112.
            setOpacity(255);
            
            leftSprite.stopAllActions();
            rightSprite.stopAllActions();
            
            CGPoint leftP = leftSprite.getI2APos(leftInitPos.x, leftInitPos.y);
            CGPoint rightP = rightSprite.getI2APos(rightInitPos.x, rightInitPos.y);
            
            // The target points are 5 units toward the card's center: the left arrow moves right
            // and the right arrow moves left.
            CGPoint leftTarP = leftSprite.getI2APos(leftInitPos.x + 5, leftInitPos.y);
            CGPoint rightTarP = rightSprite.getI2APos(rightInitPos.x - 5, rightInitPos.y);
            
            cursorMoveAction(leftSprite, leftP, leftTarP);
            cursorMoveAction(rightSprite, rightP, rightTarP);
            
        }
    }
    
    private void cursorMoveAction(CCSpriteEx _curSprite, CGPoint _initPos, CGPoint _tarPos) {
        _curSprite.setVisible(true);
        _curSprite.stopAllActions();
        _curSprite.setPosition(_initPos);
        
        float moveTime = 0.25f;
        float delayTime = 0.7f;
        
        CCMoveTo moveTo1 = CCMoveTo.action((moveTime / 2.0f), _tarPos);
        CCMoveTo moveTo2 = CCMoveTo.action((moveTime / 2.0f), _initPos);
        CCSequence seqMoveTo = CCSequence.actions(moveTo1, moveTo2);
        
        // Reusing the current scaleX keeps the mirrored right arrow at -1 while only Y squashes.
        CCScaleTo scaleTo1 = CCScaleTo.action((moveTime / 2.0f), _curSprite.getScaleX(), 0.75f);
        CCScaleTo scaleTo2 = CCScaleTo.action((moveTime / 2.0f), _curSprite.getScaleX(), 1.0f);
        CCSequence seqScaleTo = CCSequence.actions(scaleTo1, scaleTo2);
        
        CCSpawn spawn = CCSpawn.actions(seqMoveTo, seqScaleTo);
        
        CCDelayTime waitTo = CCDelayTime.action(delayTime);
        // Each cycle is a 0.7s pause, then 0.125s inward with Y squashed to 0.75, then 0.125s
        // back, for 0.95s in all, repeated until stopped.
        CCSequence seqTo = CCSequence.actions(waitTo, spawn);
        
        CCRepeatForever rep = CCRepeatForever.action(seqTo);
        
        _curSprite.runAction(rep);
    }

    public void cursorMoveStop() {
        if (isSmall) {
            leftSprite.setVisible(false);
            rightSprite.setVisible(false);
            setOpacity(112);
            leftSprite.stopAllActions();
            rightSprite.stopAllActions();
        }
    }
    
    public void luckyAniStart() {
        if (!isSmall) {
            if (luckyAniSprite != null) {
                // Stopping first detaches any earlier run, so the sprite is not added to the
                // parent twice. This method needs a non-null parent.
                luckyAniStop();
                
                getParent().addChild(luckyAniSprite, getZOrder());
                
                
                // When playback finishes, luckyAniStop detaches the sprite, and after that
                // isLuckyAniPlay reports false.
                luckyAniSprite.setFinishProcess(this, "luckyAniStop");
                luckyAniSprite.playWithLoop(false);
                GameSoundManager.playSeNoDup(GameSoundManager.SOUNDID_SE_LUCKY, 101, 1000L);
            }
        }
    }
    
    public void luckyAniStop() {
        if (luckyAniSprite != null) {
            // This method acts only while the sprite is attached, so calling it again is harmless.
            if (luckyAniSprite.getParent() != null) {
                luckyAniSprite.stopAndRemove();
                luckyAniSprite.removeFromParentAndCleanup(true);
            }
        }
    }
    
    public boolean isLuckyAniPlay() {
        if (luckyAniSprite != null) {
            if (luckyAniSprite.getParent() != null) {
                return luckyAniSprite.isPlaying();
            }
        }
        return false;
    }
    
    public void numTurnParamReset() {
        isNumTurn = false;
        isStopReserve = false;
        stopNum = 0;
        isStopNumSet = false;
        endTar = null;
        endSel = null;
    }
    
    public void numTurnStart(Object _endTar, String _endSel) {
        if (!isSmall) {
            // The isNumTurn guard ignores repeat starts until numTurnStopActionEnd or
            // numTurnErrorStop clears it.
            if (!isNumTurn) {
                isNumTurn = true;
                isStopReserve = false;
                stopNum = 0;
                isStopNumSet = false;
                endTar = _endTar;
                endSel = _endSel;
                stopAllActions();
                numTurnAction();
            }
        }
    }

    public void numTurnAction() {
        if (!isSmall) {
            // The number changes only while the back, drawn above it, is visible. With min 1 and
            // max 6 the random call receives 6.
            if (backSprite.getVisible()) {
                if (isStopReserve) {
                    updateCardNum(stopNum);
                    isStopNumSet = true;
                }
                else {
                    int randNum = minNum + SNGUtil.calcRandomNoinit(maxNum - minNum + 1);
                    updateCardNum(randNum);
                }
            }
            // Both methods are passed by name, so renaming either one breaks runCardTurnAction.
            runCardTurnAction(0.07f, this, "numTurnActionShowChange", "numTurnAction");
        }
    }
    
    public void numTurnActionShowChange() {
        showChange();
        // Once the front is showing with the reserved number written, the turning stops.
        // stopAllActions runs before luckyAniStart so that it does not also stop the new
        // animation.
        if (!backSprite.getVisible()) {
            if (isStopNumSet) {
                stopAllActions();
                CCEaseOut easeScaleTo = CCEaseOut.action(CCScaleToEx.action(0.14f, 0.625f), 2.0f);
                CCCallFunc func = CCCallFunc.action(this, "numTurnStopAction");
                CCSequence seq = CCSequence.actions(easeScaleTo, func);
                runAction(seq);
                
                // The lucky effect plays only above the minimum; with min 1, stopping on 3 plays
                // it and stopping on 1 does not.
                if (stopNum > minNum) {
                    luckyAniStart();
                }
            }
        }
    }

    public void numTurnDecideNum(int _num) {
        isStopReserve = true;
        stopNum = _num;
        // Cleared so that the stop waits until the reserved number has actually been written under
        // the back.
        isStopNumSet = false;
    }
    
    public void numTurnStopAction() {
        CCDelayTime waitTo = CCDelayTime.action(0.5f);
        CCScaleTo scaleTo = CCScaleToEx.action(0.07f, 0.525f);
        CCScaleTo scaleTo2 = CCScaleToEx.action(0.1f, 0.75f);
        CCFadeOut fadeOut = CCFadeOut.action(0.1f);
        
        CCSpawn spawn = CCSpawn.actions(scaleTo2, fadeOut);
        
        CCCallFunc func = CCCallFunc.action(this, "numTurnStopActionEnd");
        // The sequence waits 0.5s, dips to 0.525 over 0.07s, then grows to 0.75 while fading out
        // over 0.1s before the end callback.
        CCSequence seq = CCSequence.actions(waitTo, scaleTo, spawn, func);
        runAction(seq);

        // The decide sound is skipped while the lucky animation, which plays its own sound, is
        // running.
        if (!isLuckyAniPlay()) {
            GameSoundManager.playSeNoDup(GameSoundManager.SOUNDID_SE_DG_ACT_DECIDE, 101, 1000L);
        }
        
    }

    public void numTurnStopActionEnd() {
        // Clearing the flag lets numTurnStart run again. endTar and endSel are kept until the next
        // start or reset.
        isNumTurn = false;
        if (endTar != null && endSel != null) {
            SNGUtil.performSelector(endTar, endSel);
        }
    }
    
    public void numTurnErrorStop() {
        if (!isSmall) {
            // This ends the turn without calling the end selector and fades the card out.
            isNumTurn = false;
            stopAllActions();
            CCEaseOut easeFadeOut = CCEaseOut.action(CCFadeOut.action(0.2f), 2.0f);
            runAction(easeFadeOut);
        }
    }
    
    public boolean touchBegan(CGPoint _parentPoint) {
        if (!getVisible()) {
            return false;
        }
        
        // The hit test passes 1.1 times ConvertPosition.scale on both axes. The start point is
        // kept for the swipe check in touchEnded.
        if (isHitRect(_parentPoint, ConvertPosition.scale * 1.1f, ConvertPosition.scale * 1.1f)) {
            startTouch();
            touchbBeganPoint = _parentPoint;
            return true;
        }
        else {
            return false;
        }
    }
    
    public void touchMoved(CGPoint _parentPoint) {
        
    }

    public boolean touchEnded(CGPoint _parentPoint) {
        boolean isRetTouch = false;
        if (checkPushUp()) {
            isRetTouch = true;
        }
        else {
            if (isTouch) {
                // Cocos2d y grows upward, so a touch that begins at y 100 and ends at 125 moves 25
                // units, more than 20, and counts as a touch.
                float distanceY = _parentPoint.y - touchbBeganPoint.y;
                float downYLmit = 20.0f;
                if (distanceY > downYLmit) {
                    isRetTouch = true;
                }
            }
        }
        
        // endTouch runs on every release, whether or not the release counted.
        endTouch();
        return isRetTouch;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }
}
