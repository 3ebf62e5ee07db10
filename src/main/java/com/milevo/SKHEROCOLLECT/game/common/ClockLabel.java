/*
 * Shows the current time as HH:mm in a number sprite. It refreshes through the shared cocos2d
 * scheduler every 2 seconds and unschedules itself when the node exits.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;

public class ClockLabel extends NumSprite {
    
    /**
     * 24-hour pattern, e.g. 21:05; one formatter is shared by every clock.
     */
    private static final SimpleDateFormat clockFormatter = new SimpleDateFormat("HH:mm");
    
    protected UpdateClockCallback updateClockCallback;
    
    public ClockLabel(boolean isParentScene) {
        super(isParentScene);
    }
    
    public static ClockLabel nodeWithNumType(int _type, boolean isParentScene) {
        ClockLabel obj = new ClockLabel(isParentScene);
        obj.initWithNumType(_type);
        return obj;
    }
    
    public static ClockLabel nodeWithNowTime(boolean isParentScene) {
        ClockLabel obj = ClockLabel.nodeWithNumType(3, true);
        obj.initWithNowTime();
        return obj;
    }
    
    public void initWithNowTime() {
        updateClockCallback = new UpdateClockCallback();
        // Fires every 2.0 seconds with pause set to false; onExit must unschedule it.
        CCScheduler.sharedScheduler().schedule(updateClockCallback, ClockLabel.this,
                2.0f, false);
        setPosition(290.0f, 460.0f, true);
        setAnchorPoint(0.5f, 0.5f);
        // 즉시 시간 세팅 
        updateClock(0);
    }
    
    public void updateClock(float dt) {
        String clockStr = clockFormatter.format(new Date());
        SNGUtil.logD("updateClock %s", clockStr);
        // The text changes at most once a minute, so most ticks skip setString.
        if(!clockStr.equals(string())) {
            setString(clockStr);
        }
    }

    /**
     * Adapts the scheduler's UpdateCallback interface to updateClock.
     */
    public class UpdateClockCallback implements UpdateCallback {
        @Override
        public void update(float d) {
            updateClock(d);
        }
    }
    
    @Override
    public void onExit() {
        // Unscheduling stops ticks on a node that has left the scene, and clearing the field makes
        // a second onExit harmless.
        if(updateClockCallback != null) {
            CCScheduler.sharedScheduler().unschedule(updateClockCallback, ClockLabel.this);
            updateClockCallback = null;
        }
        super.onExit();
    }
    
}
