package com.milevo.SKHEROCOLLECT.game.shop;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;

import org.cocos2d.types.CGPoint;

/**
 * Purchase confirmation popup. The chosen action is only recorded in closeActType and runs after
 * the window's close has finished, in closeSelectorExe.
 */
public class GoodsBuyPopUp extends WindowPopUp {
	
	// 구입할 아이템 ID
	private int goodsId;
	
	// 구입 갯수
	private int buyCnt;
	
	// 구입 타겟
	private Object buyTar;
	
	// 구입 셀렉터
	private String buySel;
	
	// 닫을때 할 일
	// 0 - 아무것도 하지 않음
	// 1 - 구입 타겟에게 구입 요청
	// 2 - 상점화면 출력
	private int closeActType;
	
	// 객체생성
	public static GoodsBuyPopUp nodeWithGoodsBuyParam(
			int _goodsId,
			int _buyCnt,
			Object _t,
			String _buySel,
			CGPoint _initPos) {
		
		GoodsBuyPopUp popup = GoodsBuyPopUp.nodeWithPos(_initPos);
		
		popup.initWithGoodsBuyParam(_goodsId, _buyCnt, _t, _buySel);
		
		return popup;
	}
	
	public static GoodsBuyPopUp nodeWithPos(CGPoint _initPos) {
		GoodsBuyPopUp popup = new GoodsBuyPopUp();
		
		// 화면 어느쪽에서 있더라도 화면 중앙으로 오도록 구성한다.
		popup.initWithPos(_initPos, GameConst.CGPointCenter, false);
		
		return popup;
	}
	
	// 초기화
	private void initWithGoodsBuyParam(int _goodsId, int _buyCnt, Object _t, String _buySel) {
		
		// 변수들 기록해둠
		this.goodsId = _goodsId;
		this.buyCnt = _buyCnt;
		this.buyTar = _t;
		this.buySel = _buySel;
		this.closeActType = 0;
	}
	
	// 열리는 초기처리를 한다. 상속 클래스에서 오버라이드 해서 열릴때 한번만 처리하고 싶은걸 하면된다.
	@Override
	public void openInitProcess() {
		
		// 윈도우 스프라이트 획득
		this.windowSprite = GoodsBuyWindowSprite.nodeWithGoodsBuyParam(goodsId, buyCnt, false);
		
		// 윈도우 스프라이트 메인 스테이지 붙임
		this.addChild(windowSprite);
		
		super.openInitProcess();
	}
	
	// 팝업 스프라이트 윈도우의 닫힘이 종료되었을때 실행할 셀렉터
	@Override
	public void closeSelectorExe() {
		// The parent close handling runs first, so the buy request or coin shop starts only once
		// this popup is closed.
		super.closeSelectorExe();
		
		if(this.closeActType == 1) {
			// 구입 타겟에게 구입하라고 요청
			if(this.buyTar != null && this.buySel != null) {
				// The selector is called by name on the target, and only when both are set;
				// otherwise confirming does nothing.
				SNGUtil.performSelector(this.buyTar, this.buySel);				
			}
		} else if(this.closeActType == 2) {
			// 코인 상점을 표시함
			GameManager.getInstance().popPayCoinShop();
		}
	}
	
	// 터치가 시작됨
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		if(this.isBtnEnable()) {
			// 클릭됐으니 화면비율 위치로 전환
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			
			// The cast relies on openInitProcess having set windowSprite to a
			// GoodsBuyWindowSprite.
			GoodsBuyWindowSprite gbws = (GoodsBuyWindowSprite)this.windowSprite;
			
			gbws.touchBegan(glLocation);
		}
		
		// Always returns false.
		return false;
	}
	
	// 터치가 이동함
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		
		if(this.isBtnEnable()) {
			// 클릭됐으니 화면비율 위치로 전환
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			
			GoodsBuyWindowSprite gbws = (GoodsBuyWindowSprite)this.windowSprite;
			
			gbws.touchMoved(glLocation);
		}
		
		return false;
	}
	
	// 터치 끝남
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		if(this.isBtnEnable()) {
			// 클릭됐으니 화면비율 위치로 전환
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			
			GoodsBuyWindowSprite gbws = (GoodsBuyWindowSprite)this.windowSprite;
			
			int touchResult = gbws.touchEnded(glLocation);
			// Result 1 confirms and 2 or 3 cancel. Any other result leaves the popup open.
			if(touchResult == 1) {
				// 구입할 수 있으면...구입하라고 요청됨
				if(!gbws.isPriceShort()) {
					this.closeActType = 1;
				} else {
					// 가격이 부족하면 상점창 표시
					this.closeActType = 2;
				}
				
				// 팝업스프라이트 닫는 처리
				this.closeWindowSprite();
				
			} else if(touchResult == 2 || touchResult == 3) {
				// 취소함
				this.closeActType = 0;
				this.closeWindowSprite();
			}			
		}		
		
		return false;
	}
	
	// 백키를 처리함
	@Override
	public boolean onClickBackKey() {
		
		boolean result = false;
		
		if(this.isBtnEnable()) {
			
			// The back key counts as a cancel, and only while buttons are enabled.
			this.closeActType = 0;
			this.closeWindowSprite();
			
			result = true;
		}
		
		return result;
	}
}
