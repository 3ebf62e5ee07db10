/*
 * Base layer that registers menus under string keys, switches their touch and key input on or off
 * together, and clips drawing to the game window. touchLayerList holds one single-entry map per
 * key. touchLayerUEList holds the keys of menus that were already off when input was disabled, so
 * re-enabling leaves them off. The layer's own touch state is saved while input is off and
 * restored afterwards. Subclasses implement onClickBackKey, which ccKeyUp calls for the back key.
 */
package com.milevo.SKHEROCOLLECT.ccex;

import android.view.KeyEvent;

import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.GameConst;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;

/**
 * Layer that manages touch enabling of its menus and clips drawing to the game area.
 */
public abstract class CCLayerEx extends CCLayer {
	/**
	 * Scissor rectangle in pixels: the screen offset floored, and the game window times the screen
	 * scale rounded up; for example, scale 1.5 and width 640 give clipW 960.
	 */
	public final int clipX;
	public final int clipY;
	public final int clipW;
	public final int clipH;
	
	/**
	 * New menus and ccMenuSetTouchEnabled follow this layer-wide state.
	 */
	private boolean isTouchLayerEnable;
	private ArrayList<HashMap<String, org.cocos2d.layers.CCLayer>> touchLayerList;
	/**
	 * Filled only while touch layers are disabled.
	 */
	private ArrayList<String> touchLayerUEList;
	/**
	 * Saved on disable and restored on enable, so a layer that was already off stays off through a
	 * disable/enable cycle.
	 */
	private boolean isSelfTouchEnable;
	
	public CCLayerEx() {
		super();
		
		setIsTouchEnabled(true);
		setIsKeyEnabled(true);
		isTouchLayerEnable = true;
		touchLayerList = new ArrayList<HashMap<String, CCLayer>>();
		touchLayerUEList = new ArrayList<String>();
		isSelfTouchEnable = isTouchEnabled();
		
		SNGUtil.logD("create layer:%s  / hashcode:%d", getClass().getName(), hashCode());
		
		clipX = (int) Math.floor(ConvertPosition.addW);
		clipY = (int) Math.floor(ConvertPosition.addH);
		clipW = (int) Math.ceil(ConvertPosition.scale * GameConst.GAME_WINDOW_W);
		clipH = (int) Math.ceil(ConvertPosition.scale * GameConst.GAME_WINDOW_H);
	}
	
	public abstract boolean onClickBackKey();
	
	/**
	 * Re-enabling first restores the input of registered menus before the lists are dropped and
	 * this layer stops taking input.
	 */
	public void release(){
		removeAllChildren(true);
		touchLayerEnable(true);
		touchLayerList.clear();
		touchLayerUEList.clear();
		setIsKeyEnabled(false);
		setIsTouchEnabled(false);
	}
	
	protected void addTouchLayerList(org.cocos2d.layers.CCLayer _layer, String _key) {
		HashMap<String, CCLayer> addLayer = new HashMap<String, CCLayer>();
		addLayer.put(_key, _layer);
		
		// a key may only be registered once
		boolean isFind = false;
		for (HashMap<String, CCLayer> touchLayer : touchLayerList) {
			if (touchLayer.get(_key) != null) {
				isFind = true;
				SNGUtil.logD(" addTouchLayerList duplicate key ERROR " + _key);
				break;
			}
		}
		
		// A duplicate is only logged, and the first registration is kept.
		if(!isFind) {
			touchLayerList.add(addLayer);
		}
	}
	
	private void removeTouchLayerList(String _key) {
		int size = touchLayerList.size();
		// Removes the first match only, which suffices because duplicates are rejected on add.
		for (int i=0; i<size; ++i) {
			HashMap<String, CCLayer> touchLayer = touchLayerList.get(i);
			if (touchLayer.get(_key) != null) {
				touchLayerList.remove(i);
				break;
			}
		}
	}
	
	private boolean checkTouchLayerList(String _key) {
		return getTouchLayer(_key) != null;
	}
	
	private CCLayer getTouchLayer(String _key) {
		CCLayer layer = null;
		int size = touchLayerList.size();
		for (int i=0; i<size; ++i) {
			HashMap<String, CCLayer> touchLayer = touchLayerList.get(i);
			layer = touchLayer.get(_key);
			if (layer != null) {
				break;
			}
		}
		return layer;
	}
	
	public void touchLayerEnable(boolean _enable) {
		// An unchanged state returns early, so the record of already-off menus is not rebuilt.
		if (isTouchLayerEnable == _enable) return;
		isTouchLayerEnable = _enable;
		if (!isTouchLayerEnable) {
			touchLayerUEList.clear();
		}
		for (HashMap<String, CCLayer> touchLayer : touchLayerList) {
			ArrayList<String> keys = new ArrayList<String>();
			ArrayList<CCLayer> values = new ArrayList<CCLayer>();
			SNGUtil.getKeyValueAll(touchLayer, keys, values);
			// Each entry was created holding one pair, so index 0 is that pair.
			String key = keys.get(0);
			CCLayer value = values.get(0);
			
			if (isTouchLayerEnable) {
				boolean isFind = false;
				for (String ueKey : touchLayerUEList) {
					if (ueKey.equals(key)) {
						isFind = true;
						break;
					}
				}
				if (!isFind) {
					//이미 ueList에 들어가 있으면 layer의 touchEnabled를 바꾸지 않는다. ueList ueList.clear()
					SNGUtil.logD("setIsTouchEnabled(" + key + ")");
					value.setIsTouchEnabled(true);
					value.setIsKeyEnabled(true);
				} else {
					//ueList에 있으면 나중에 if(isTouchEnabled()) 체크하므로 아래 2줄 세팅 반드시 해야함
					if(!value.isTouchEnabled()) {
						value.setIsTouchEnabled(false);
						value.setIsKeyEnabled(false);
					}
				}
			} else {
				// Menus already off are recorded before everything is switched off, so re-enabling
				// skips them.
				if(!value.isTouchEnabled()) {
					touchLayerUEList.add(key);
				}
				value.setIsTouchEnabled(false);
				value.setIsKeyEnabled(false);
			}
		}
		// The record is needed only while disabled, so it is emptied once re-enabling has used it.
		if(isTouchLayerEnable) {
			touchLayerUEList.clear();
		}
		
		if(isTouchLayerEnable){
			setIsTouchEnabled(isSelfTouchEnable);
			setIsKeyEnabled(isSelfTouchEnable);
		}else{
			isSelfTouchEnable = isTouchEnabled();
			setIsTouchEnabled(false);
			setIsKeyEnabled(false);
		}
	}
	
	protected void addCCMenu(CCMenu _menu, String _key) {
		addCCMenu(_menu, _key, 0);
	}
	
	public void addCCMenu(CCMenu _menu, String _key, int _z) {
		if (_menu == null) return;
		
		// replace any menu already registered under this key
		removeCCMenu(_key);
		
		_menu.setPosition(0, 0);
		addChild(_menu, _z);
		addTouchLayerList(_menu, _key);
		// Key input is not set here; only touch follows the layer-wide state.
		_menu.setIsTouchEnabled(isTouchLayerEnable);
	}
	
	protected void removeCCMenu(String _key) {
		if (checkTouchLayerList(_key)) {
			CCLayer layer = getTouchLayer(_key);
			removeChild(layer, true);
			removeTouchLayerList(_key);
			// Keeps a menu later added under the same key from being treated as previously
			// disabled.
			touchLayerUEList.remove(_key);
			layer.setIsTouchEnabled(false);
			layer.setIsKeyEnabled(false);
		}
	}
	
	public void ccMenuSetTouchEnabled(String _key, boolean _enabled) {
		if (checkTouchLayerList(_key)) {
			CCLayer layer = getTouchLayer(_key);
			// The recorded state is applied by the next touchLayerEnable(true).
			if(!isTouchLayerEnable) {// while touch layers are disabled, only remember the state
				String findUeKey = null;
				for (String ueKey : touchLayerUEList) {
					if(ueKey.equals(_key)) {
						findUeKey = ueKey;
						break;
					}
				}
				if(_enabled) {
					if(findUeKey != null) {
						touchLayerUEList.remove(findUeKey);
					}
				}else {
					if(findUeKey == null) {
						touchLayerUEList.add(_key);
					}
				}
			}else {
				layer.setIsTouchEnabled(_enabled);
			}
		}
	}
	
	@Override
	public void visit(GL10 gl) 	{
		//set　render　clip
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		// Anything drawn by this layer or its children outside the game window is cut off.
		gl.glScissor( clipX, clipY, clipW,clipH);
		super.visit(gl);
		// Switched off after the children draw so that later nodes are not clipped.
		gl.glDisable(GL10.GL_SCISSOR_TEST);
	}
	

	@Override
	public boolean ccKeyDown(int keyCode, KeyEvent event)	{
		// Key-down is always consumed; the back action runs on key-up.
		return true; 
	}

	@Override
	public boolean ccKeyUp(int keyCode, KeyEvent event)	{
		boolean result = false;
		// Invisible layers leave the back key unhandled.
		if (getVisible()) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				TextureManager.getInstance().debugPrint();
				SNGUtil.logD(getDebugViewMemory());
				SNGUtil.logD("backKey handler class = " + getClass().getName());
				result = onClickBackKey();
			}
		}
		return result; 
	}
	
	
	
	public String getDebugViewMemory() {
		long freeMem  = SNGUtil.getFreeMemory();
		long useMem = SNGUtil.getUseMemory();
		// Divided by 1024 to match the kb labels.
		return String.format("free=%d[kb]  use=%d[kb]",
				freeMem / 1024, useMem / 1024);
	}
	
	public String getDebugViewNativeMemory() {
		long freeMem  = SNGUtil.getNativeFreeMemory();
		long useMem = SNGUtil.getNativeUseMemory();
		return String.format("Nfree=%d[kb]  Nuse=%d[kb]",
				freeMem / 1024, useMem / 1024);
	}
	
	
	@Override
	public void finalize() throws Throwable {
		// Pairs with the constructor's log to show when a layer is finalized.
		SNGUtil.logD("remove layer:%s / hashcode:%d", getClass().getName(), hashCode());
		super.finalize();
	}

}
