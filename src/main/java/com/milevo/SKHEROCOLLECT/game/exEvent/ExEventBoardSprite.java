/*
 * Draws one event's status plate: the event point total, a title and remaining-time label pair, an
 * exchange button, and a badge with the number of rewards that can newly be received. All shown
 * values are read from UserData's event data by the stored event id, so the sprite holds no
 * ExEvent of its own. The owner passes touches through touchBegan/touchMoved/touchEnded, calls
 * updateProcess each frame to refresh the time text, calls updatePoint after points change and
 * checkVisible to show or hide the plate. Hidden plates ignore every touch.
 */
package com.milevo.SKHEROCOLLECT.game.exEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.mainmenu.OpenCloseMenuNumSprite;
import com.milevo.SKHEROCOLLECT.info.ExEventInfo;

import java.util.Calendar;
import java.util.Date;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class ExEventBoardSprite extends CCSpriteEx
{
	/**
	 * Z orders for the children; the title label is added at EEBS_S_Z_TIME along with the
	 * remaining-time label.
	 */
	public static final int EEBS_S_Z_BG = 0;
	public static final int EEBS_S_Z_POINT = 1;
	public static final int EEBS_S_Z_TIME = 2;
	public static final int EEBS_S_Z_BTN = 3;
	public static final int EEBS_S_Z_BTN_NUM = 4;
	
	/**
	 * Return codes of touchEnded.
	 */
	public static final int EEBS_TOUCH_RESULT_NO = 0;
	public static final int EEBS_TOUCH_RESULT_BTN_REWARD = 1;
	
	private int exEventId;									// 이벤트 아이디
	/**
	 * Frames counted since the last time refresh, reset to 0 by updateProcess.
	 */
	private int frameCnt;
	private ExEventPointSprite exEventPointSprite;			// 이벤트 포인트 스프라이트
	private CCLabelEx titleLabel;							// 이벤트 타이틀 라벨
	private CCLabelEx restTimeLabel;						// 남은 시간
	private CCButtonSprite rewardBtn;						// 이벤트 보상 보기 버튼
	private OpenCloseMenuNumSprite rewardNumSprite;			// 이벤트 보상 가능한 보상 수
	
	// 생성 //
	public static ExEventBoardSprite sprite(String fileName, boolean isParentScene)
	{
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		ExEventBoardSprite sprite = new ExEventBoardSprite(texture, fileName, isParentScene);
		return sprite;
	}
	
	// 생성자 //
	public ExEventBoardSprite(CCTexture2D texture, String fileName, boolean isParentScene)
	{
		super(texture, fileName, isParentScene);
	}
	
	// 이벤트 아이디로 생성 //
	public static ExEventBoardSprite nodeWithExEventId(int _exEventId, boolean isParentScene)
	{
		ExEventBoardSprite obj =
				ExEventBoardSprite.sprite("ips_ev_plate_01.png", isParentScene);
		obj.initWithExEventId(_exEventId);
		return obj;
	}
	
	// 이벤트 아이디로 초기화 //
	public void initWithExEventId(int _exEventId)
	{
		this.exEventId = _exEventId;
		this.frameCnt = 0;
		UserData userData = UserData.getInstance();										// 유저데이터 가져오기
		// May be null; getTitleStr and getRestTimeStr then return "", while the point and count
		// are still read by id.
		ExEvent exEvent = userData.getMyExEventData().getExEvent(this.exEventId);		// 이벤트 가져오기
		
		// 이벤트 포인트 //
		this.exEventPointSprite = ExEventPointSprite.nodeWithEventPoint(
				userData.getMyExEventData().getExEventPoint(this.exEventId), false);				// 이벤트 포인트 스프라이트
		this.setExEventPointPos();
		this.addChild(this.exEventPointSprite, EEBS_S_Z_POINT);		// 이벤트 포인트 스프라이트 추가
		
		// The title must exist before the time label, which takes its y from the title and its x
		// from the title's width.
		this.titleLabel = CCLabelEx.labelWithStringHiraW3(getTitleStr(exEvent), 12, false);	// 이벤트 타이틀 라벨
		this.titleLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 15, 7, 0, 0.5f, true);
		this.addChild(this.titleLabel, EEBS_S_Z_TIME);															// 이벤트 타이틀 라벨 추가
		
		// 남는 시간 //
		this.restTimeLabel = CCLabelEx.labelWithStringHiraW3(getRestTimeStr(exEvent), 12, false);
		this.restTimeLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 0, this.titleLabel.getOriginalPosition().y, 0, 0.5f, true);
		this.setRestTimePos();
		this.addChild(this.restTimeLabel, EEBS_S_Z_TIME);
		
		this.rewardBtn = CCButtonSprite.nodeButton("ips_ev_bt_exchange_01_nbtn.png",
				"ips_ev_bt_exchange_01_pbtn.png", false);														// 이벤트 보상 버튼
		this.rewardBtn.setPosition(259, 22, true);														// 이벤트 보상 버튼 위치 설정
		this.addChild(this.rewardBtn, EEBS_S_Z_BTN);													// 이벤트 보상 버튼 추가
		
		// 보상 가능 수 //
		this.rewardNumSprite = OpenCloseMenuNumSprite.nodeWithNum(
				userData.getMyExEventData().getExEventRewardNewRecvAbleCnt(this.exEventId), false);
		this.rewardNumSprite.setPosition(296, 36, true);
		this.addChild(this.rewardNumSprite, EEBS_S_Z_BTN_NUM);
		
		// Refreshes both labels and places the time label right after the title before the first
		// frame.
		this.updateRestTime();
	}
	
	// 터치 처리 루틴 //
	public void touchBegan(CGPoint _parentPoint)
	{
		// Only the press has to land inside the plate; move and release below are passed to the
		// button whenever the plate is visible, so a press that drifts outside is still tracked.
		if((this.getVisible() == true) && (this.isHitRect(_parentPoint) == true))
		{
			CGPoint myPoint = this.convertToMyLocation(_parentPoint);
			this.rewardBtn.touchBegan(myPoint);
		}
	}
	
	public void touchMoved(CGPoint _parentPoint)
	{
		if(this.getVisible() == true)
		{
			CGPoint myPoint = this.convertToMyLocation(_parentPoint);
			this.rewardBtn.touchMoved(myPoint);
		}
	}
	
	public int touchEnded(CGPoint _parentPoint)
	{
		int ret = EEBS_TOUCH_RESULT_NO;
		if(this.getVisible() == true)
		{
			CGPoint myPoint = this.convertToMyLocation(_parentPoint);
			if(this.rewardBtn.touchEnded(myPoint) == true)
			{
				ret = EEBS_TOUCH_RESULT_BTN_REWARD;
				// The decide sound plays here, so the caller only has to act on the return code.
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
			}
		}
		return ret;
	}
	
	// 프로세스 업데이트 //
	public void updateProcess()
	{
		// The counter runs 0 to 30, so the text is refreshed on every 31st call: the first refresh
		// comes after 30 increments.
		if(this.frameCnt >= 30)
		{
			// 남는 시간 업데이트 //
			this.updateRestTime();
			this.frameCnt = 0;
		}
		else
		{
			this.frameCnt++;
		}
	}
	
	// 남는 시간 업데이트 //
	public void updateRestTime()
	{
		UserData userData = UserData.getInstance();										// 유저데이터 가져오기
		ExEvent exEvent = userData.getMyExEventData().getExEvent(this.exEventId);		// 이벤트 가져오기
		
		// 내용 업데이트 //
		this.titleLabel.updateString(this.getTitleStr(exEvent));
		this.restTimeLabel.updateString(this.getRestTimeStr(exEvent));
		// The title text can change with the state and so can its width, so the time label is
		// moved after every refresh.
		this.setRestTimePos();
	}
	
	// 포인트 업데이트 //
	public void updatePoint()
	{
		UserData userData = UserData.getInstance();										// 유저데이터 가져오기
		this.exEventPointSprite.refreshEventPoint(
				userData.getMyExEventData().getExEventPoint(this.exEventId));
		this.setExEventPointPos();
		
		// 숫자 갱신 //
		this.rewardNumSprite.updateNum(
				userData.getMyExEventData().getExEventRewardNewRecvAbleCnt(this.exEventId));
	}
	
	// 보이는지 여부 체크 //
	public void checkVisible()
	{
		UserData userData = UserData.getInstance();										// 유저데이터 가져오기
		ExEvent exEvent = userData.getMyExEventData().getExEvent(this.exEventId);		// 이벤트 가져오기
		
		// 이벤트 보기 여부 판별 //
		this.setVisible(ExEventInfo.checkExEventViewEnabel(exEvent));
	}
	
	// 이벤트 포인트 위치 세팅 //
	public void setExEventPointPos()
	{
		// The x offset includes half the sprite's width, so it is set again after each point
		// refresh, when the width can change.
		this.exEventPointSprite.setPosition(
				10.0f + (this.exEventPointSprite.getWidth() / 2.0f),
				28, true);
	}
	
	// 남는 시간 위치 세팅 //
	public void setRestTimePos()
	{
		// Places the time label at the title's x plus its current width, on the title's y.
		this.restTimeLabel.setPosition(
				(this.titleLabel.getOriginalPosition().x + this.titleLabel.getWidth()),
				this.titleLabel.getOriginalPosition().y, true);
	}
	
	// 타이틀 스트링 가져오기 //
	public String getTitleStr(ExEvent _exEvent)
	{
		String retStr;
		if(_exEvent == null)
		{
			retStr = "";
		}
		else if(_exEvent.getExEventState() == ExEventInfo.EXEVENT_STATE_NOOPEN)
		{
			retStr = "";
		}
		else if(_exEvent.getExEventState() == ExEventInfo.EXEVENT_STATE_OPEN)
		{
			retStr = "이벤트 종료까지 앞으로";
		}
		else if(_exEvent.getExEventState() == ExEventInfo.EXEVENT_STATE_REWARD_RECV)
		{
			retStr = "포인트 교환 종료까지 앞으로";
		}
		else if(_exEvent.getExEventState() == ExEventInfo.EXEVENT_STATE_CLOSE)
		{
			retStr = "이벤트가 종료되었습니다.";
		}
		else
		{
			retStr = "";
		}
		return retStr;
	}
	
	// 남은 시간 스트링 가져오기 //
	public String getRestTimeStr(ExEvent _exEvent)
	{
		String retStr;
		if(_exEvent == null)
		{
			retStr = "";
		}
		else if(ExEventInfo.checkExEventOpen(_exEvent.getExEventState()) == false)
		{
			retStr = "";
		}
		else
		{
			Date limitDt = _exEvent.getStateLimitDate();
			Calendar cal = Calendar.getInstance();
			// The millisecond difference is divided as a long, so it is truncated to whole seconds
			// before becoming a float.
			float distSec = (limitDt.getTime() - cal.getTimeInMillis()) / 1000L;
			
			// 남은 시간이 없으면 //
			if(distSec <= 0)
			{
				// A passed or current deadline shows "0:00".
				retStr = String.format("%d:%02d", 0, 0);
			}
			else if(distSec >= 86400.0f)
			{
				// A full day or more shows whole days only; for example 90061 seconds gives 1 day.
				int day = (int)Math.floor(distSec / 86400.0f);
				retStr = String.format("%d일", day);
			}
			else
			{
				// Under a day shows hours and minutes; for example 3700 seconds gives h=1, m=1 and
				// "1:01".
				int h = (int)Math.floor(distSec / 3600.0f);
				int m = (int)Math.floor((distSec - (h * 3600.0f)) / 60.0f);
				if((h == 0) && (m == 0))
				{
					// Under a minute left would show "0:00", the same as an expired deadline, so
					// it is raised to "0:01"; for example 30 seconds gives "0:01".
					m = 1;
				}
				retStr = String.format("%d:%02d", h, m);
			}
		}
		return retStr;
	}
	
	// 겟,셋 //
	public int getExEventId()
	{
		return exEventId;
	}

	public void setExEventId(int exEventId)
	{
		this.exEventId = exEventId;
	}
}
