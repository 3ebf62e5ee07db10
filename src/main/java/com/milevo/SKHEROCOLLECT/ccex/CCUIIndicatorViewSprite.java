package com.milevo.SKHEROCOLLECT.ccex;

import android.view.View;
import android.widget.ProgressBar;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * 로딩용 액티비티 인디케이터
 * @see CCUIViewSprite
 */
public class CCUIIndicatorViewSprite extends CCUIViewSprite 
{
	/**
	 * Used by wrapperForUIActivityIndicatorToPos as the width and height of the indicator.
	 */
	public final static CGSize INDICATOR_DEFAULT_SIZE = CGSize.make(50, 50); 
	
	/**
	* wrapperForUIActivityIndicator.
 	* 	로딩 인디케이터를 파라미터 중점을 기준으로 만든다.
 	* @param _viewPos	: 위치..
 	*/
 	public static CCUIIndicatorViewSprite wrapperForUIActivityIndicatorToPos(CGPoint _viewPos)
 	{
 		return wrapperForUIActivityIndicator(_viewPos, INDICATOR_DEFAULT_SIZE);
 	}
 	
 	/**
 	* wrapperForUIActivityIndicator.
 	* 	로딩 인디케이터를 파라미터 중점 , 사이즈를 기준으로 만든다.
 	* @param _viewPos	: 위치..
 	* @param _size		: 크기..
 	*/
 	private static CCUIIndicatorViewSprite wrapperForUIActivityIndicator(CGPoint _viewPos, CGSize _size)
 	{
 		// Turns a center point into the rect's origin. Example: center (100, 200) with size 50x50
 		// gives origin (75, 175).
 		CGRect viewRect = CGRect.make(
 								 _viewPos.x - _size.width/2.0f,
 								 _viewPos.y - _size.height/2.0f,
 								 _size.width,
 								 _size.height
 								 );
 		return wrapperForUIActivityIndicator(viewRect);
 	}
 	
 	private static CCUIIndicatorViewSprite wrapperForUIActivityIndicator(CGRect _viewRect)
 	{
 		// Indicators built by these factories never use parent-scene conversion.
 		CCUIIndicatorViewSprite indicatorSprite = new CCUIIndicatorViewSprite(false);
 		indicatorSprite.initUIActivityIndicator(_viewRect);
 		return indicatorSprite;
 	}
 	
 	public CCUIIndicatorViewSprite(boolean isParentScene)
 	{
 		super(isParentScene);
 	}
	
	/**
	* initUIActivityIndicator.
 	* 	뷰를 초기화한다. 추가될 루틴을 UI 스레드에서 처리한다.
 	* @param _rect	: 스프라이트 사각 영역이다.
 	*/
	protected void initUIActivityIndicator(CGRect _rect)
	{		
		// The ProgressBar is created later on the UI thread. Until then view is null, and the
		// runnables below do nothing.
		execUI(new InitIndicatorRunnable(this, _rect));
	}
	
	/**
	* startAnimating.
 	* 	인디케이터를 애니메이션 한다.
 	*/
	public void startAnimating()
	{		
		execUI(new ChangeAnimateRunnable(this, true));
	}
	
	/**
	* stopAnimating.
 	* 	인디케이터 애니메이션 종료
 	*/
	public void stopAnimating()
	{
		execUI(new ChangeAnimateRunnable(this, false));		
	}	
	
	/**
	* 표시 상태가 바뀔 때만 애니메이션 상태를 함께 바꾼다.
	**/
	@Override
	public void setVisible(boolean visible) 
	{
		// Acts only when the state actually changes, so a repeated setVisible(true) does not start
		// another monitor thread.
		if(getVisible() != visible)
		{
			super.setVisible(visible, new ChangeAnimateRunnable(this, visible));
		}
	}

	/**
	* 실제 애니메이션 여부를 결정하는 작업
	*/
	public static class ChangeAnimateRunnable implements Runnable
	{
		private CCUIIndicatorViewSprite sprite;
		boolean animate = false;
		public ChangeAnimateRunnable(CCUIIndicatorViewSprite sprite, boolean _animate)
		{
			this.sprite = sprite;
			animate = _animate;
		}
		
		@Override
		public void run() 
		{
			View indicator = sprite.view;
			if(null != indicator)
			{
				if(animate)
				{
					//!Wait을 실행해야 할때 스프라이트 상태 조사
					if(null != sprite.getParent() && sprite.getVisible())
					{
						indicator.setVisibility(View.VISIBLE);
						// Each show starts its own monitor thread. That thread ends once the
						// sprite is hidden or detached.
						new Thread(new IndicatorMonitorRunnable(sprite)).start();
					}
					else
					{
						indicator.setVisibility(View.GONE);
						SNGUtil.logW("LOADING VISIBLE EXEC. BUT SPRITE IS INVISIBLE");
					}
				}
				else
				{
					indicator.setVisibility(View.GONE);
				}
			}
			sprite = null;
		}
	}
	
	/**
	* Indicator Generate Process Queue
	*/
	public static class InitIndicatorRunnable implements Runnable
	{
		private CCUIIndicatorViewSprite sprite;
		private CGRect rect;
		public InitIndicatorRunnable(CCUIIndicatorViewSprite sprite, CGRect _rect)
		{
			this.sprite = sprite;
			rect = _rect;
		}
		
		@Override
		public void run() 
		{
			ProgressBar indicator = new ProgressBar(CCDirector.sharedDirector().getActivity(), null, android.R.attr.progressBarStyleLarge);			
			sprite.initForUIView(indicator, rect);
			// Starts hidden, and is shown only through ChangeAnimateRunnable.
			indicator.setVisibility(View.GONE);
			sprite = null;
		}
	}
	
	/**
	* 스프라이트가 보이지 않거나 부모에서 빠질 때까지 기다린 뒤 인디케이터를 숨긴다.
	* UI Thread 가 아니므로 기다려도 된다.
	*/
	public static class IndicatorMonitorRunnable implements Runnable
	{
		private CCUIIndicatorViewSprite sprite;
		public IndicatorMonitorRunnable(CCUIIndicatorViewSprite sprite)
		{
			this.sprite = sprite;
		}

		@Override
		public void run() 
		{			
			try 
			{				
				while(true)
				{
					// Polls every 1500 ms. Any exception, including an interrupt during sleep,
					// ends the monitor quietly through the catch below.
					Thread.sleep(1500);
					if(!sprite.getVisible() || null == sprite.getParent())
					{
						break;
					}
					SNGUtil.logD("NOW LOADING...");
				}
				/**
				* 상태를 참조하기위해서는 일단 null 이 아니여야 한다.. 
				*/
				if(null != sprite.view)
				{
					View view = sprite.view;
					if(null != view)
					{
						// If the sprite is already invisible, this is a no-op because of the
						// change check in setVisible. If it was detached while visible, this hides
						// the view.
						sprite.setVisible(false);
						SNGUtil.logW("LOADING EXPIRED.");
					}
				}
				
			} 
			catch (Exception e) 
			{				
			}
			
			this.sprite = null;
		}
		
	}

}
