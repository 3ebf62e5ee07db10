package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.GameManager;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.opengl.CCTexture2D;

/**
 * @brief Bar Sprite class of cocos2d-android... Base CCSpriteEx
 * 정해진 방향으로 Max 길이가 정해져 있으며 설정한 Val에 따라 Scale이 변동됨
 */
public class BarSprite extends CCSpriteEx {
    /**
     * The anchor is put on the fixed edge by initBarParam, so changing the scale stretches the bar
     * away from that edge toward barDir.
     */
    public static final int BARDIR_UP = 0;                                  // 위쪽으로 성장시키는 게이지 위치를 중심으로 할때 정해집니다. 여기의 경우 아래쪽에서 위쪽으로 성장(Up)시키려면 위치를 가운데 하단에 두어야 합니다.
    public static final int BARDIR_DOWN = 1;                                // 아래 쪽으로 성장시키는 게이지 위치를 중심으로 할때 정해집니다. 여기의 경우 위쪽에서 아래(Down)쪽으로 성장시키려면 위치를 가운데 상단에 두어야 합니다.
    public static final int BARDIR_LEFT = 2;                                // 왼쪽으로 성장시키는 게이지 위치를 중심으로 할때 정해집니다. 여기의 경우 오른쪽에서 왼쪽(Left)으로 성장시키려면 위치를 오른쪽 가운데에 두어야 합니다.
    public static final int BARDIR_RIGHT = 3;                               // 오른쪽으로 성장시키는 게이지 위치를 중심으로 할때 정해집니다. 여기의 경우 왼쪽에서 옆쪽(Right)으로 성장시키려면 위치를 왼쪽 가운데에 두어야 합니다.

    private double      val = 0;                                            // Bar에서 Getter에 Return될 값. 게이지 Per을 만들때 사용됨 Default value 0으로
    private double      minVal = 0;                                         // Bar에서 게이지가 최소일때를 의미. 이값이 게이지 0%의 값을 의미하는 값이됨
    private double      maxVal = 0;                                         // Bar에서 게이지가 최대일때를 의미. 이값이 게이지 100%의 값을 의미하는 값이됨
    private float       barLenMax;                                          // 게이지 최대 길이

    int                 barDir = BARDIR_RIGHT;                              // Bar의 방향. Default는 오른쪽.

    /**
     * State of one running move. moveStop clears only isMove and the schedule. The finish target
     * and selector stay set until the next moveStart, initBarParam or cancelFinishSelector.
     */
    protected Object        moveEndTarget = null;
    protected String        moveEndSelector = null;
    protected boolean       isMove = false;
    protected double        tarVal = 0;
    protected double        diffVal = 0;
    protected float         duration = 0;
    protected OnScheduleCallback  onScheduleCallback;


    public static BarSprite nodeWithBarFile( String _barFileName, float _barLenMax, int _barDir, boolean isParentScene ) {
        return nodeWithBarFile( _barFileName, _barLenMax, _barDir, 0.0, 0.0, 0.0, isParentScene );
    }

    public static BarSprite nodeWithBarFile( String _barFileName, float _barLenMax, int _barDir, double _val, double _minVal, double _maxVal, boolean isParentScene ) {
        CCTexture2D _barTexture = TextureManager.getInstance().createTexture( _barFileName );
        return nodeWithBarTexture( _barTexture, _barFileName, _barLenMax, _barDir, _val, _minVal, _maxVal, isParentScene );
    }

    public static BarSprite nodeWithBarTexture( CCTexture2D _barTexture, String _barFileName, float _barLenMax, int _barDir, boolean isParentScene ) {
        return nodeWithBarTexture( _barTexture, _barFileName, _barLenMax, _barDir, 0.0, 0.0, 0.0, isParentScene );
    }

    public static BarSprite nodeWithBarTexture( CCTexture2D _barTexture, String _barFileName, float _barLenMax, int _barDir, double _val, double _minVal, double _maxVal, boolean isParentScene ) {
        BarSprite obj = new BarSprite( _barTexture, _barFileName, isParentScene );
        obj.initBarParam( _barLenMax, _barDir, _val, _minVal, _maxVal );
        return obj;
    }

    public BarSprite( CCTexture2D texture, String fileName, boolean isParentScene) {
        super( texture, fileName, isParentScene );
    }

    /**
     * Stores the range, length and direction, then draws the bar at _val. A value outside the four
     * BARDIR constants keeps the current anchor and scales along X.
     */
    public void initBarParam( float _barLenMax, int _barDir, double _val, double _minVal, double _maxVal ) {
        val = _val;
        minVal = _minVal;
        maxVal = _maxVal;
        setBarLenMax( _barLenMax );
        barDir = _barDir;

        if ( barDir == BARDIR_UP ) {
            setAnchorPoint( 0.5f, 0.0f );
        } else if ( barDir == BARDIR_DOWN ) {
            setAnchorPoint( 0.5f, 1.0f );
        } else if ( barDir == BARDIR_LEFT ) {
            setAnchorPoint( 1.0f, 0.5f );
        } else if ( barDir == BARDIR_RIGHT ) {
            setAnchorPoint( 0.0f, 0.5f );
        }

        moveEndTarget = null;
        moveEndSelector = null;
        moveStop( );
        tarVal = 0;
        diffVal = 0;
        duration = 0;

        // This has to come after barDir is assigned, because updateBarLen picks the scale axis
        // from barDir.
        updateBarLen( _val );
    }

    @Override
    public void onExit( ) {
        // Stops a running move so the schedule no longer fires after the node leaves. The finish
        // selector is not called here.
        moveStop( );
        super.onExit( );
    }

    // 게이지에서 _val일때의 스케일값 산출
    public float getBarFitScale( double _val ) {
        // Uses the stored range and barLenMax, and changes neither the bar nor val.
        float per = SNGUtil.calcPercentD( _val, minVal, maxVal );
        return GameManager.getBarScale( per, getWidth( ), barLenMax );
    }

    public void updateBarLen( double _val ) {
        updateBarLen( _val, minVal, maxVal );
    }

    // _val 값에 따른 게이지 길이 변경 적용
    public void updateBarLen( double _val, double _minVal, double _maxVal ) {
        // The given range is stored as well, so later one-argument calls and getVal use it.
        float per = SNGUtil.calcPercentD( _val, _minVal, _maxVal );
        float scale = GameManager.getBarScale( per, getWidth( ), getBarLenMax( ) );

        // 위/아래 방향이면 scaleY, 왼쪽/오른쪽 방향이면 scaleX
        if ( barDir == BARDIR_UP || barDir == BARDIR_DOWN ) {
            setScaleY( scale );
        } else {
            setScaleX( scale );
        }

        val = _val;
        minVal = _minVal;
        maxVal = _maxVal;
    }

    // 이동 시작.. 이동을 시작하고 이동을 다 한게 끝난시점에 다른 객체의 함수를 실행시킴.
    public boolean moveStart( double _tarVal, float _duration, Object _target, String _selector ) {
        boolean ret = false;

        // Only one move runs at a time. While moving, a new target is ignored and false is
        // returned.
        if ( isMove == false ) {
            ret = true;
            moveEndTarget = _target;
            moveEndSelector = _selector;
            isMove = true;
            tarVal = _tarVal;
            // The distance is fixed from the current val at start. For example, 50 over 0.5 s at
            // dt 0.016 adds 1.6 per frame.
            diffVal = tarVal - val;
            duration = _duration;

            onScheduleCallback = new OnScheduleCallback();
            schedule( onScheduleCallback );
        }

        return ret;
    }

    // onSchedule 콜백 구조체버젼.
    public class OnScheduleCallback implements UpdateCallback {
        @Override
        public void update( float d ) {
            onSchedule( d );
        }
    }

    public void onSchedule( float dt ) {
        // With duration 0 the step is the whole diffVal, so the clamp below ends the
        // move on the first frame.
        double addVal = ( duration != 0 ) ? diffVal * dt / duration : diffVal;

        // 프레임마다 최소한 0.1 이상은 게이지가 변하도록 설정. 감소하는 경우에는 음수 방향.
        if ( diffVal < 0 && addVal > -0.1f ) addVal = -0.1f;
        else if ( diffVal >= 0 && addVal < 0.1f ) addVal = 0.1f;

        // Because of the 0.1 floor, a diffVal of 0.2 over 1 s (0.0032 per frame at dt 0.016) ends
        // in two frames.
        double nextVal = val + addVal;
        boolean isEnd = false;

        // Clamps to tarVal so the bar never overshoots. The direction is the sign of diffVal taken
        // at moveStart.
        if ( diffVal < 0 && nextVal <= tarVal ) {
            isEnd = true;
            nextVal = tarVal;
        } else if ( diffVal >= 0 && nextVal >= tarVal ) {
            isEnd = true;
            nextVal = tarVal;
        }

        // The bar shows the final value before the finish selector runs.
        updateBarLen( nextVal );

        if ( isEnd ) {
            moveFinish( );
        }
    }

    // 게이지가 차는 애니가 끝난경우...
    public void moveFinish( ) {
        if ( isMove ) {
            // The move is stopped before the selector is called, so the callback can start a new
            // move.
            moveStop( );

            if ( moveEndTarget != null && moveEndSelector != null ) {
                SNGUtil.performSelector( moveEndTarget, moveEndSelector );
            }
        }
    }

    // 이동 종료 시 호출할 함수 취소.
    public void cancelFinishSelector( ) {
        // A running move still goes on to its target; only the end call is dropped.
        moveEndTarget = null;
        moveEndSelector = null;
    }

    // 애니 중단. 목표값으로 게이지 길이를 변경한 후 종료 처리한다.
    public void moveForceFinish( ) {
        if ( isMove ) {
            // Only acts during a move. The bar jumps to the target and the finish selector still
            // runs.
            updateBarLen( tarVal );
            moveFinish( );
        }
    }

    // 이동 중단 및 스케줄 콜백 해제.
    public void moveStop( ) {
        if ( isMove ) {
            isMove = false;

            if ( onScheduleCallback != null ) {
                unschedule( onScheduleCallback );
                onScheduleCallback = null;
            }
        }
    }

    public double getVal( ) {
        return val;
    }

    public float getBarLenMax( ) {
        return barLenMax;
    }

    public void setBarLenMax( float barLenMax ) {
        this.barLenMax = barLenMax;
    }
}
