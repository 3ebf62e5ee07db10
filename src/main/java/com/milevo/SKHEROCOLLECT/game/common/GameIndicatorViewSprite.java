/*
 * Shows an animated loading indicator as an Android view tied to a cocos2d node. The factory
 * creates the node and hands a GameInitIndicatorRunnable to execUI. When it runs, the runnable
 * inflates the indicator image, measures its frame animation, lets initForUIView place the view,
 * and starts the animation.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.milevo.SKHEROCOLLECT.R;
import com.milevo.SKHEROCOLLECT.ccex.CCUIIndicatorViewSprite;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class GameIndicatorViewSprite extends CCUIIndicatorViewSprite {
	
	public static GameIndicatorViewSprite wrapperForUIActivityIndicatorToPos(CGPoint _viewPos) {
		GameIndicatorViewSprite indicatorSprite = new GameIndicatorViewSprite(false);
		indicatorSprite.initUIActivityIndicator(_viewPos);
		return indicatorSprite;
	}
	
	public GameIndicatorViewSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	protected void initUIActivityIndicator(CGPoint _viewPos) {
		// UI작업을 처리하는 runnable 전송.
		execUI(new GameInitIndicatorRunnable(this, _viewPos));
	}
	
	public void initForUIView(View _view, CGPoint _pos, int width, int height) {
		this.view = _view;
		setPosition(0, 0, true);
		// 위치가 전송됬을 경우. 화면 상의 위치 담당
		if(_pos != null) {
			// Centres the view on the given point: the converted point is shifted by half the view
			// size and used as the top and left margins. A converted point (200, 300) with a 40x40
			// animation gives margins of 180 and 280. With a null point the view keeps its own
			// layout params.
			CGPoint pos = ConvertPosition.convertParent(_pos.x, _pos.y);
			pos.x -= (width / 2.0f);
			pos.y -= (height / 2.0f);

			this.params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			this.params.setMargins((int) pos.x, (int) pos.y, 0, 0);
			this.view.setLayoutParams(params);
		}
	}
	
	public static class GameInitIndicatorRunnable implements Runnable {
		private GameIndicatorViewSprite sprite;
		private CGPoint pos;
		public GameInitIndicatorRunnable(GameIndicatorViewSprite sprite, CGPoint _pos) {
			this.sprite = sprite;
			pos = _pos;
		}
		@Override
		public void run() {
			// UI작업 수행
			int width=0;
			int height=0;
			ImageView indicator = (ImageView)CCDirector.sharedDirector().getActivity().getLayoutInflater().inflate(R.layout.progress_dialog, null);
			// The inflated view starts as GONE, so it stays hidden until its visibility is
			// changed.
			indicator.setVisibility(View.GONE);
			indicator.setBackgroundResource(R.drawable.progress_bar);
			AnimationDrawable frameAnimation = (AnimationDrawable)indicator.getBackground();
			// The animation's minimum size serves as the view size when centring, since the
			// freshly inflated view has no measured size yet.
			width = frameAnimation.getMinimumWidth();
			height = frameAnimation.getMinimumHeight();
			
			// 인디케이터 세팅
			sprite.initForUIView(indicator, pos, width, height);
			
			// 애니메이션 처리
			frameAnimation.start();
			
			// 처리 끝난 후 정리
			sprite = null;
		}
	}

}
