/*
 * Pops up three numbers after a dungeon floor: the action-point cost, the experience gained and
 * the money gained. useParamActStart fills the action-point number from the floor data and starts
 * its animation. getParamActStart does the same for experience and money from the result object.
 * runNumAction gives each number a fade-in, a jump that bounces three times, a hold and a
 * fade-out, then hides it through a callback. The sprites stay hidden until one of the two start
 * methods shows them.
 */
package com.milevo.SKHEROCOLLECT.game.dungeon;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;

import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.types.CGPoint;

public class DGAddParamSprite extends CCSpriteEx {
    /**
     * Base time for the first jump; the later bounces use 1/2, 1/4 and 1/8 of it, and jumpH is
     * scaled by the same fractions.
     */
    private final static float jumpDuration = 0.5f;
    private final static float jumpH = 15.0f;
    private NumSprite addApSprite;
    private int addActionp;
    private NumSprite addExpSprite;
    private int addExp;
    private NumSprite addMoneySprite;
    private int addMoney;
    public DGAddParamSprite(boolean isParentScene) {
        super(isParentScene);
    }
    
    public static DGAddParamSprite nodeWithParam(boolean isParentScene) {
        DGAddParamSprite retSprite = new DGAddParamSprite(isParentScene);
        retSprite.initWithParam();
        return retSprite;
    }
    
    private void initWithParam() {
        addActionp = 0;
        addExp = 0;
        addMoney = 0;
        
        // The action-point number uses a different number type from the experience and money
        // numbers, which share one type.
        addApSprite = NumSprite.nodeWithNumType(7, false);
        addExpSprite = NumSprite.nodeWithNumType(8, false);
        addMoneySprite = NumSprite.nodeWithNumType(8, false);
        addChild(addApSprite);
        addChild(addExpSprite);
        addChild(addMoneySprite);
        
        hiddenAddParam();
    }
    
    public void updateProcess() {
    }
    
    /**
     * The floor's cost is negated, so a cost of 5 shows as "-5"; with no floor data the number
     * still animates as "+0".
     */
    public void useParamActStart(DGResultRes _dGResultRes) {
        DungeonFloorData dgFloorData = DungeonInfo.getDungeonFloorData(_dGResultRes.getDungeonId(), _dGResultRes.getFloor());
        if (dgFloorData != null) {
            addActionp = dgFloorData.getUseActionp() * -1;
        }
        else {
            addActionp = 0;
        }
        
        addApSprite.setString(createAddString(addActionp));
        // The x position grows by half the rendered width, so a 40-wide string is placed at 213.
        // Money uses the same x one row lower (y 402 against 427).
        runNumAction(addApSprite, 0.0f, 193 + addApSprite.getWidth() / 2.0f, 427.0f);
    }
    
    public void getParamActStart(DGResultRes _dGResultRes) {
        DungeonFloorData dgFloorData = DungeonInfo.getDungeonFloorData(_dGResultRes.getDungeonId(), _dGResultRes.getFloor());
        if (dgFloorData != null) {
            // Experience is set only when floor data exists. The cast to int drops any fractional
            // part.
            addExp = (int)_dGResultRes.getExpCommonRes().getAddExp();
        }
        else {
            addExp = 0;
        }
        
        // 획득 금액
        addMoney = _dGResultRes.getGetMoney();
        
        addExpSprite.setString(createAddString(addExp));
        addMoneySprite.setString(createAddString(addMoney));
        
        runNumAction(addExpSprite, 0.0f, 34 + addExpSprite.getWidth() / 2.0f, 427.0f);
        
        // Experience always animates, but zero or negative money stays hidden.
        if (addMoney > 0) {
            runNumAction(addMoneySprite, 0.0f, 193 + addMoneySprite.getWidth() / 2.0f, 402.0f);
        }
    }
    
    public void hiddenAddParam() {
        numSpritVislble(false);
    }
    
    private void numSpritVislble(boolean _isVisible) {
        addApSprite.setVisible(_isVisible);
        addExpSprite.setVisible(_isVisible);
        addMoneySprite.setVisible(_isVisible);
    }
    
    /**
     * Zero and positive values get a "+" (0 gives "+0", 12 gives "+12"); negative values already
     * carry their "-".
     */
    private String createAddString(int _addNum) {
        if (_addNum >= 0) {
            return "+" + _addNum;
        }
        else {
            return "" + _addNum;
        }
    }
    
    private void runNumAction(NumSprite _numSprite, float _waitDuration, float _initX, float _initY) {
        // The sprite's state is reset first so that a run still in progress cannot overlap this
        // one.
        _numSprite.stopAllActions();
        _numSprite.setVisible(true);
        _numSprite.setPosition(_initX, _initY, true);
        _numSprite.setOpacity(0);
        _numSprite.setScale(1.0f);
        
        // The position is read back after setPosition so that every jump lands on the point where
        // the sprite was placed.
        CGPoint initPos =_numSprite.getPosition();
        
        // 생성된후 잠시 기다리는 시간
        CCDelayTime waitTo = CCDelayTime.action(_waitDuration);
        
        // 스프라이트 페이드인 액션
        CCFadeTo fadeTo = CCFadeTo.action(0.0f, 255);
        
        // 스프라이트 실제 이동액션 0.5f
        CCJumpTo jumpTo1 = CCJumpTo.action(jumpDuration, initPos, jumpH, 1);
        // The sprite grows to 1.75 over the same 0.5s as the first jump, with easing.
        CCScaleTo scaleTo1 = CCScaleTo.action(jumpDuration, 1.75f);
        CCEaseOut easeScaleTo1 = CCEaseOut.action(scaleTo1, 2.0f);
        CCSpawn spawn1 = CCSpawn.actions(jumpTo1, easeScaleTo1);
        
        // 다시 튕기는 모션
        CCJumpTo jumpTo2 = CCJumpTo.action(jumpDuration / 2.0f, initPos, jumpH / 2.0f, 1);// 0.25
        CCJumpTo jumpTo3 = CCJumpTo.action(jumpDuration / 4.0f, initPos, jumpH / 4.0f, 1);// 0.125
        // It shrinks to 1.25 over 0.375s, the combined length of jumpTo2 (0.25s) and jumpTo3
        // (0.125s).
        CCScaleTo scaleTo2 = CCScaleTo.action(jumpDuration * 3.0f / 4.0f, 1.25f);
        CCSequence seqJumpTo = CCSequence.actions(jumpTo2, jumpTo3);
        CCSpawn spawn2 = CCSpawn.actions(seqJumpTo, scaleTo2);

        // 한번더 튕기는 모션
        CCJumpTo jumpTo4 = CCJumpTo.action(jumpDuration / 8.0f, initPos, jumpH / 8.0f, 1);// 0.0625
        
        // 완전히 멈추기전 대기화면 표시
        CCDelayTime waitTo2 = CCDelayTime.action(jumpDuration * 4);//2.0f
        
        // 사라져 버린다.
        CCFadeTo fadeTo2 = CCFadeTo.action(0.2f, 0);
        
        // 액션 종료시 call-back
        CCCallFuncND func = CCCallFuncND.action(this, "runNumActionEnd", _numSprite);
        
        // Total length is the wait plus 0.5 + 0.375 + 0.0625 + 2.0 + 0.2 = 3.1375s. The scale
        // stays at 1.25 until the next run resets it to 1.0.
        CCSequence seqTo = CCSequence.actions(waitTo, fadeTo, spawn1, spawn2, jumpTo4, waitTo2, fadeTo2, func);
        
        _numSprite.runAction(seqTo);
    }
    
    /**
     * Called by name through CCCallFuncND, so renaming this method breaks the callback. data is
     * the sprite passed to runNumAction, and the first argument is ignored.
     */
    public void runNumActionEnd(Object dummy, Object data) {
        ((NumSprite)data).setVisible(false);
    }
  
}
