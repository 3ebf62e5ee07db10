/*
 * Base layer for popups that claims touches by default and runs a per-frame updateProcess hook
 * while on screen. It routes closing, button gating and under-layer visibility through the
 * GameManager singleton. Subclasses supply network response handling, update logic and popup-stack
 * notices.
 */
package com.milevo.SKHEROCOLLECT.popup;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCLayerEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public abstract class BasePopUp extends CCLayerEx {
	/**
	 * Bridges the cocos2d scheduler to the abstract updateProcess, so subclasses get one call per
	 * scheduled tick with the elapsed time.
	 */
	public class UpdateProcessCallback implements UpdateCallback {
		@Override
		public void update(float d) {
			updateProcess(d);
		}
	}
	protected UpdateProcessCallback updateProcessCallback;
	protected Object closeTarget = null;
	protected String closeSelector = null;
	
	protected boolean isBtnDone = false;
	protected boolean isUnderVisibleSet = true;
	
	@Override
	public void onEnter() {
		updateProcessCallback = new UpdateProcessCallback();
		// onExit unschedules this same instance and nulls it, so each enter must be paired with an
		// exit.
		schedule(updateProcessCallback);
		
		super.onEnter();
	}

	@Override
	public void onExit() {
		if(updateProcessCallback != null) {
			unschedule(updateProcessCallback);
			updateProcessCallback = null;
		}
		release();
		
		super.onExit();
	}
	
	public void openInitProcess() {
		
	}
	public abstract void prevRemoveListProcess();

	public void setCloseSelector(Object _t, String _selector) {
		closeTarget = _t;
		closeSelector = _selector;
	}
	
	public void closeSelectorExe() {
		// The callback runs only when setCloseSelector supplied both a target and a selector name.
		if(closeTarget != null) {
			if(closeSelector != null) {
				SNGUtil.performSelector(closeTarget, closeSelector);
			}
		}
	}
	
	public abstract void popPopupNotice(BasePopUp _popupLayer);
	public void topPopupNotice(BasePopUp _popupLayer) {
		
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Reports every touch as handled, so layers under the popup don't react to it.
		return true;
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return true;
	}
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return true;
	}
	
	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		CGPoint loc = SNGUtil.getGLLocation(event);
		SNGUtil.logD("cancell test " + loc.x + ", " + loc.y);
		// A cancelled touch goes through ccTouchesEnded, so a subclass overriding that method also
		// covers cancellation.
		return ccTouchesEnded(event);
	}
	
	@Override
	public boolean onClickBackKey() {
		return false;//default는 아무역할하지 않는다.
	}
	
	public void closeSelf() {
		GameManager.getInstance().pushLayerFromObject(this);
	}
	
	public boolean isBtnEnable() {
		// Buttons are disabled while a click is being processed (isBtnDone) or while GameManager
		// reports a scene change.
		if(!isBtnDone && !GameManager.getInstance().isSceneChanging()) {
			return true;
		}
		return false;
	}
	
	public void setUnderLayerVisible(boolean _isVisible) {
		if(_isVisible) {
			// GameManager is called only when the requested state differs from the last one sent.
			// Because the flag starts true, a first setUnderLayerVisible(true) does nothing.
			if(isUnderVisibleSet == false) {
				isUnderVisibleSet = true;
				GameManager.getInstance().setUnderLayerVisible(this, true);
			}
		}
		else {
			if(isUnderVisibleSet) {
				isUnderVisibleSet = false;
				GameManager.getInstance().setUnderLayerVisible(this, false);
			}
		}
	}
	
	abstract public void receiver(boolean _isReceiver, int _msgID, int _responseCode, JSONObject _recvData, Exception _expc);
	
	public abstract void updateProcess(float dt);
}
