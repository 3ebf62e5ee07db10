/*
 * Pop-up that shows a book series' reward window and claims the reward from the server.
 * openInitProcess builds the window sprite from the stored series id. Touches are forwarded to
 * that sprite in GL coordinates, and the sprite's result either closes the pop-up or, after a
 * client-side count check, posts a RequestBookReward. receiver handles the reply: on success it
 * updates UserData, runs the optional target/selector callback, queues a completion pop-up and
 * shows the reward dialog. That dialog's close handler plays the queued pop-ups before this window
 * closes, and other results show a message or error dialog.
 */
package com.milevo.SKHEROCOLLECT.game.book;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.http.req.RequestBookReward;
import com.milevo.SKHEROCOLLECT.info.BookInfo;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnWindowSprite;

import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class BookCompRewardWindowPopUp extends WindowPopUp
{
	/** 도감시리즈 ID */
	private int bookSeriesId;
	
	/** 보상을 받았을때 호출할 타겟 */
	private Object rewardRecvTar;
	
	/** 보상을 받았을때 호출할 셀렉터 */
	private String rewardRecvSel;
	
	public BookCompRewardWindowPopUp()
	{
		super();
		
		this.bookSeriesId	= 0;
		
		this.rewardRecvTar 	= null;
		this.rewardRecvSel 	= null;
	}
	
	/**
	 * The target and selector are optional; rewardRecvProcess calls them only when both are
	 * non-null.
	 */
	public static BookCompRewardWindowPopUp nodeWithBookSeries(int _bookSeriesId, Object _rewardRecvTar, String _rewardRecvSel)
	{
		BookCompRewardWindowPopUp tmpPopUp = new BookCompRewardWindowPopUp();
		tmpPopUp.initWithBookSeries(_bookSeriesId, _rewardRecvTar, _rewardRecvSel);
		return tmpPopUp;
	}
	
	private void initWithBookSeries(int _bookSeriesId, Object _rewardRecvTar, String _rewardRecvSel)
	{
		this.bookSeriesId	= _bookSeriesId;
		
		this.rewardRecvTar 	= _rewardRecvTar;
		this.rewardRecvSel 	= _rewardRecvSel;
	}
	
	@Override
	public void openInitProcess()
	{
		// The window sprite is created and added before the base open step runs.
		this.windowSprite = BookCompRewardWindowSprite.nodeWithBookSeries(this.bookSeriesId, true);
		this.addChild(this.windowSprite);
		
		super.openInitProcess();
		
		GameManager tmpGameManager = GameManager.getInstance();
		// Clears GameManager's sequential pop-up list once this pop-up has opened.
		tmpGameManager.removeSeqPopUpList();
	}
	
	/**
	 * Returns true in all cases, so the event is consumed even when buttons are disabled or no
	 * sprite exists.
	 */
	public boolean ccTouchesBegan(MotionEvent event)
	{
		if(this.isBtnEnable() == true &&
		   this.windowSprite != null)
		{
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			((BookCompRewardWindowSprite)this.windowSprite).touchBegan(glLocation);
		}
		
		return true;
	}

	public boolean ccTouchesMoved(MotionEvent event)
	{
		if(this.isBtnEnable() == true &&
		   this.windowSprite != null)
		{
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			((BookCompRewardWindowSprite)this.windowSprite).touchMoved(glLocation);
		}
		
		return true;
	}

	public boolean ccTouchesEnded(MotionEvent event)
	{
		if(this.isBtnEnable() == true &&
		   this.windowSprite != null)
		{
			CGPoint glLocation 			= SNGUtil.getGLLocation(event);
			BookCompRewardWindowSprite 	bcrwSprite = (BookCompRewardWindowSprite)this.windowSprite;
			// The sprite reports which button was released, using the CommonBtnWindowSprite
			// constants.
			int 						touchResult = bcrwSprite.touchEnded(glLocation);
			
			if(touchResult == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_CANCEL)
				this.closeWindowSprite();
			else if(touchResult == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_RIGHT)
			{
				// Checks on the client whether the reward can be given before contacting the
				// server; the long count is narrowed to int. A false result shows the count-full
				// dialog instead of sending the request.
				if(GameObjectInfo.checkDistributionGO(bcrwSprite.getGameObjectType(), bcrwSprite.getGameObjectId(), (int)bcrwSprite.getGameObjectCnt()) == false)
				{
					GameObjectInfo.popGOCntFullDialog(bcrwSprite.getGameObjectType(), bcrwSprite.getGameObjectId(), null, null);
				}
				else
				{
					//--보상 받기
					RequestBookReward tmpRequest = new RequestBookReward(this.bookSeriesId);
					// The connecting indicator is shown after posting. receiver calls
					// pushConnecting when the reply for this message id arrives.
					tmpRequest.postRequest();
					
					GameManager.getInstance().popConnecting();
				}
			}
		}
		
		return true;
	}
	
	public boolean onClickBackKey()
	{
		boolean isResult;
		
		// The back key is reported as unhandled while buttons are disabled; otherwise it closes
		// the window.
		if(this.isBtnEnable() == false)
			isResult = false;
		else
		{
			this.closeWindowSprite();
			isResult = true;
		}
		
		return isResult;
	}
	
	public void updateProcess(float dt)
	{}

	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause)
	{
		switch(_msgid)
		{
		case Protocol.MSGID_REQ_BOOK_REWARD:
			// Runs first for every reply to this message id, pairing with the popConnecting made
			// when the request was posted.
			GameManager.getInstance().pushConnecting();
			
			if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) == true)
			{
				BookRewardRes tmpBRRes = BookRewardRes.createWithRecvData(_recvData);
				
				SNGUtil.logD(" BookRewardRes Responce bookRewardResult = " + tmpBRRes.getBookRewardResult());
				
				if(tmpBRRes.getBookRewardResult() == BookInfo.BOOK_COMP_REWARD_RESULT_SUCCESS)
				{
					UserData tmpUserData = UserData.getInstance();
					
					// A false return from updateBookReward is treated as an error and leads to the
					// title through popConErrorGoTitle.
					if(tmpUserData.updateBookReward(this.bookSeriesId, tmpBRRes) == true)
					{
						// rewardRecvProcess runs before the reward dialog opens, and that dialog's
						// close calls rewardRecvDialogClose.
						this.rewardRecvProcess(tmpBRRes);
						
						GameObjectInfo.popGOGetDialog(tmpBRRes.getGameObject().getGameObjectType(), tmpBRRes.getGameObject().getGameObjectId(),
													  this, "rewardRecvDialogClose");
					}
					else
						//--에러 처리 및 종료처리
						GameManager.getInstance().popConErrorGoTitle();
				}
				else if(tmpBRRes.getBookRewardResult() == BookInfo.BOOK_COMP_REWARD_RESULT_RECVED)
					GameManager.getInstance().popMsgDialogOk(null, "\uc774\ubbf8 \ubc1b\uc558\uc2b5\ub2c8\ub2e4.", 
															 GameManager.getInstance(), "goToTitleScene");
				else if(tmpBRRes.getBookRewardResult() == BookInfo.BOOK_COMP_REWARD_RESULT_CNTFULL)
					GameObjectInfo.popGOCntFullDialog(tmpBRRes.getGameObject(), null, null);
				else if(tmpBRRes.getBookRewardResult() == BookInfo.BOOK_COMP_REWARD_RESULT_COND_ERRROR)
					//--에러 처리 및 종료처리
					GameManager.getInstance().popConErrorGoTitle();
				else
					GameManager.getInstance().popConError(_cause);
			}
			else
				GameManager.getInstance().popConError(_cause);
			
			break;
		}
	}
	
	/**
	 * The caller's callback runs first, then the pop-up queue is cleared and a completion pop-up
	 * for the reward object is added to it.
	 */
	private void rewardRecvProcess(BookRewardRes _brRes)
	{
		//--보상을 받았을때 후속처리하는 부분
		if(this.rewardRecvTar != null &&
		   this.rewardRecvSel != null)
			SNGUtil.performSelector(this.rewardRecvTar, this.rewardRecvSel); 
		
		//--팝업큐 삭제후, 새로 보상에 대한 팝업 추가한다.
		GameManager tmpGameManager = GameManager.getInstance();
		tmpGameManager.removeSeqPopUpList();
		tmpGameManager.addCompPopUpFromGameObject(_brRes.getGameObject());
	}
	
	public void rewardRecvDialogClose()
	{
		//--팝업 큐에 남은 팝업이 없다면,
		GameManager tmpGameManager = GameManager.getInstance();
		// If playSeqPopUpList returns false, the window closes at once. Otherwise
		// closeWindowSprite is passed as its callback.
		if(tmpGameManager.playSeqPopUpList(this, "closeWindowSprite") == false)
			this.closeWindowSprite();
	}

}
