/*
 * A label that shows an integer and can count up or down towards a target over several frames.
 * setCount jumps straight to a value and cancels any movement. moveStartCounter and
 * moveStartCounterFromDuration set a target and a step. The owner must call updateProcess once per
 * frame to advance the number until it reaches the target.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGSize;

/**
 * 글자 카운터처리 편의를 위한 라벨 작업
 *
 */
public class CounterLabel extends CCLabelEx {
	/*
	 * Constructors
	 */
	protected CounterLabel(CharSequence string, CGSize dimensions, CCLabel.TextAlignment alignment, String name, float size,boolean isParentScene) {
		super(string, dimensions, alignment, name, size, isParentScene);
	}
	
	/**
	 * 크레이트 HiraW3
	 * @param string : 글자문자열
	 * @param size : 폰트사이즈
	 * @return
	 */
	public static CounterLabel labelWithStringHiraW3(String string, float size) {
		return CounterLabel.makeLabel(string, CounterLabel.getFontNameHiraW3(), size,false);
	}
	
	public static CounterLabel makeLabel(String string, String fontname, float fontsize, boolean isParentScene) {
		CounterLabel label = new CounterLabel(string, CGSize.make(0, 0), CCLabel.TextAlignment.CENTER, fontname, fontsize,isParentScene);
		return label;
	}
	
	private boolean isInitNum;
	private int nowCount;
	private int diffCount;
	private int tarCount;
	private boolean isMoveCounter;
	
	@Override
	public void init() {
		super.init();
		
		isInitNum = false;
		nowCount = 0;
		diffCount = 0;
		tarCount = 0;
		isMoveCounter = false;
	}
	
	public void setCount(int _count) {
		updateCount(_count);
		
		moveStopCounter();
		
		if(isInitNum) {
			isInitNum = false;
		}
	}
	
	public void updateCount(int _count) {
		if(!isInitNum ||
				nowCount != _count) {
			nowCount = _count;
			
			// 라벨 변경
			this.setString(String.format("%d", nowCount));
		}
	}
	
	public void moveStartCounterFromDuration(int _tarCount, float _duration, int _minDiffCount) {
		// The duration is treated as 30 frames per second and the distance is spread over those
		// frames. Going from 0 to 300 in 2 seconds gives 60 frames and a step of 5, unless
		// _minDiffCount is larger. A duration under 1/30 s gives 0 frames and jumps at once.
		int framCntMax = (int) (_duration * 30.0f);
		if(framCntMax <= 0) {
			setCount(_tarCount);
		}
		else {
			int dc = Math.abs(_tarCount - nowCount);
			dc = (int) Math.max(((float)dc) / ((float) framCntMax), Math.abs(_minDiffCount));
			moveStartCounter(_tarCount, dc);
		}
	}
	
	public void moveStartCounter(int _tarCount, int _diffCount) {
		if(_tarCount == nowCount) {
			// 동일할 경우 바로 끝내기
			setCount(_tarCount);
		}
		else if(!isMoveCounter ||
				tarCount != _tarCount) {
			// This is reached only when idle or when the target changed; repeating the same target
			// while moving keeps the current step.
			isMoveCounter = true;
			
			int dc = Math.abs(_diffCount);
			// The step is forced to at least 1 and then signed toward the target.
			if(dc < 1)
				dc = 1;
			
			tarCount = _tarCount;
			if(tarCount > nowCount)
				diffCount = dc;
			else
				diffCount = (dc * -1);
		}
	}
	
	public void moveStopCounter() {
		if(isMoveCounter) {
			diffCount = 0;
			tarCount = nowCount;
			isMoveCounter = false;
		}
	}
	
	public void updateProcess() {
		if(isMoveCounter) {
			int nextCount;
			
			if(diffCount > 0) {
				// The min/max clamp keeps the last step from overshooting: 0 to 10 in steps of 3
				// shows 3, 6, 9, 10 and then stops.
				nextCount = Math.min(nowCount + diffCount, tarCount);
				updateCount(nextCount);
				
				if(nowCount >= tarCount) {
					moveStopCounter();
				}
			}
			else {
				nextCount = Math.max(nowCount + diffCount, tarCount);
				updateCount(nextCount);
				
				if(nowCount <= tarCount) {
					moveStopCounter();
				}
			}
		}
	}
}
