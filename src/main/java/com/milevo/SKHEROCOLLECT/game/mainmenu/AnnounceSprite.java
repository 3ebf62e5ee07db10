/*
 * A notice window that slides into a given position and then scrolls one line of text from right
 * to left, pass after pass. nodeWithMarquee builds the frame sprite, and initMarquee hides it at
 * its start position and attaches the label. startMarquee runs the open move. Its callback,
 * marqueeWindowOpenEnd, stores the text and starts marqueeStringMove. Each finished pass calls
 * marqueeStringMoveEnd, which starts the next one. Once the window is open, new text is only
 * queued in nextString for the next pass, and text sent while the window is still opening is
 * dropped.
 */
package com.milevo.SKHEROCOLLECT.game.mainmenu;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.UserData;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class AnnounceSprite extends CCSpriteEx {
	/**
	 * Time in seconds for a scroll distance of one base width, before it is divided by speed.
	 */
	public static final float MARQUEE_STR_BASE_DURATION = 5.0f;
	/**
	 * Serves both as the label's starting x for every pass and as the reference distance for the
	 * duration formula.
	 */
	public static final float MARQUEE_STR_BASE_WIDTH	= 480.0f;
	public static final float MARQUEE_WINDOW_OPEN_DURATION = 0.5f;
	
	/******************************************************************************
     기능 : AnnounceSprite 생성
     입력 : _inPos		= 윈도우 위치
     _speed		= 문구이동속도
     _fontName	= 폰트 이름
     _fontSize	= 폰트 사이즈
     리턴 : AnnounceSprite
     주의 : 없음
	 ******************************************************************************/
    public static AnnounceSprite nodeWithMarquee(CGPoint _inPos, float _speed, String _fontName, float _fontSize)
    {
        AnnounceSprite as = AnnounceSprite.sprite("gsp_pop_notice_frame.png", true);
        as.initMarquee(_inPos, _speed, _fontName, _fontSize);
        return as;
    }
	
	/******************************************************************************
     기능 : 스프라이트 생성
     입력 : fileName		= 스프라이트 이미지명
     리턴 : AnnounceSprite
     주의 : 없음
	 ******************************************************************************/
    public static AnnounceSprite sprite(String fileName, boolean isParentScene) {
        CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
        AnnounceSprite sprite = new AnnounceSprite(texture, fileName, isParentScene);
        return sprite;
    }

	/******************************************************************************
     기능 : 텍스처로 AnnounceSprite 생성
     입력 : texture		= 텍스처
     		fileName		= 스프라이트 이미지명
     주의 : 없음
	 ******************************************************************************/
    public AnnounceSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
        super(texture, fileName, isParentScene);
    }

	/******************************************************************************
     기능 : AnnounceSprite 초기화
     입력 : _inPos		= 윈도우 위치
     		_speed		= 문구이동속도
     		_fontName	= 폰트 이름
     		_fontSize	= 폰트 사이즈
     리턴 : 없음
     주의 : 없음
	 ******************************************************************************/
    public void initMarquee(CGPoint _inPos, float _speed, String _fontName, float _fontSize)
    {
        // Start point of the open move: x 160, and a full frame height above y 720; the window
        // stays hidden until startMarquee.
        setPosition(160, 720 + getHeight(), true);
        setVisible(false);
        isOpen = false;
        isOpening = false;
        inPos = _inPos;
        speed = _speed;
        nextString = null;
        
        marqueeLabel = CCLabelEx.makeLabel(" ", _fontName, _fontSize, false);
        // The label starts at the base width in x, two units below the frame's vertical middle.
        marqueeLabel.setLabelParam(ccColor3B.ccWHITE, MARQUEE_STR_BASE_WIDTH, getHeight()/2.0f - 2, 0, 0.5f, true);
        
        addChild(marqueeLabel);
    }
	/******************************************************************************
     기능 : AnnounceSprite 해제
     입력 : 없음
     리턴 : 없음
     주의 : 없음
	 ******************************************************************************/
	@Override
	public void finalize() {
        releaseNextString();
		stopAllActions();
		marqueeLabel.stopAllActions();
		try {
			super.finalize();
		} catch (Throwable e) { }
	}
	
	public void setNextString(String _marqueeStr)
    {
        releaseNextString();
        // The text is copied into a new String, so the queued value is its own object; a null
        // argument throws here, which is why startMarquee checks for null first.
        nextString = new String(_marqueeStr.toCharArray());
    }

	public void releaseNextString()
    {
        if (nextString != null)
        {
        	nextString = null;
        }
    }

	/******************************************************************************
     기능 : 문구 이동 AnnounceSprite 시작
     입력 : _marqueeStr	= 문구
     리턴 : 없음
     주의 : 없음
	 ******************************************************************************/
    public void startMarquee(String _marqueeStr)
    {
        // Null text is ignored, and so is any call made while the open move is still running.
        if (_marqueeStr != null && isOpening == false)
        {
            if (isOpen == false)
            {
            	setVisible(true);
        		isOpening = true;


        		// 윈도우 오픈
                CCMoveTo moveTo = CCMoveTo.action(MARQUEE_WINDOW_OPEN_DURATION, inPos);
                // The callback is named by a string and receives the text as its data argument, so
                // renaming marqueeWindowOpenEnd means changing this string too.
                CCCallFuncND func = CCCallFuncND.action(

                		this, "marqueeWindowOpenEnd", _marqueeStr
                        );
                CCSequence seqTo = CCSequence.actions(moveTo, func);
                this.runAction(seqTo);
            }
            else
            {
                setNextString(_marqueeStr);
            }
        }
    }

	/******************************************************************************
     기능 : UserData에 Set 되어있는 AnnounceMsg로 문구 이동 시작
     입력 : 없음
     리턴 : 없음
     주의 : 없음
	 ******************************************************************************/
	public void updateUserDataAnnounceMsg()
    {
        UserData userData = UserData.getInstance();

        startMarquee(userData.getAnnounceMsg());
    }

	public void marqueeWindowOpenEnd(Object _dummy, Object _marqueeStr)
    {
        isOpen = true;
        isOpening = false;

        // The text goes through the queue, so the first pass picks it up just as later updates are
        // picked up.
        setNextString((String)_marqueeStr);
        
        
        marqueeStringMove();
    }

	
	public void marqueeStringMove()
    {
		// When nothing is queued, the label keeps its current text and the same message scrolls
		// again.
		if (nextString != null)
        {
			marqueeLabel.setString(nextString);
        }
		releaseNextString();

		// Each pass resets the label to the right side and keeps its y.
		marqueeLabel.setPosition(MARQUEE_STR_BASE_WIDTH, marqueeLabel.getPosition().y, true);
		// 속도 조절을 위한 이동 시간계산
		float moveWidth = MARQUEE_STR_BASE_WIDTH + marqueeLabel.getWidth();
		// Example: a label 320 wide gives a moveWidth of 800 and 5 * 800 / 480 ≈ 8.33 s, or about
		// 4.17 s at speed 2, so the rate is always 96 units per second times speed.
		float duration = MARQUEE_STR_BASE_DURATION * moveWidth / MARQUEE_STR_BASE_WIDTH;
		
		// A speed of zero or below leaves the base duration as it is, so the division can never be
		// by zero.
		if (speed > 0.0f)
		{
			duration /= speed;
		}
		// 긴편은 duration이 증가해서 속도가 일정하게 유지된다.
		
		CCMoveTo moveTo = CCMoveTo.action(duration,
		CGPoint.ccp(0 - marqueeLabel.getWidth(), marqueeLabel.getPosition().y));
		// The finishing callback is also looked up by its string name; it starts the next pass, so
		// scrolling loops for as long as the action runs.
		CCCallFunc func = CCCallFunc.action(
		this, "marqueeStringMoveEnd");
		CCSequence seqTo = CCSequence.actions(moveTo, func);
		marqueeLabel.runAction(seqTo);
    }

	public void marqueeStringMoveEnd()
    {
        marqueeStringMove();
    }

	/**
	 * The position the open move slides the window to.
	 */
	CGPoint inPos;
	
	/**
	 * Text waiting for the next pass, or null when nothing is queued.
	 */
	String nextString;
	
	/**
	 * Divides the pass duration, so larger values scroll faster.
	 */
	float speed;
	
   /**
    * Set once the open move has finished; after that, startMarquee only queues text.
    */
   boolean isOpen;
   /**
    * True only while the open move runs, so repeated calls cannot start a second open move.
    */
   boolean isOpening;
   
   CCLabelEx marqueeLabel;
}
