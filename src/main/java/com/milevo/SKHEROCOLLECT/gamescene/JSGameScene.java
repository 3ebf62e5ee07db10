/*
 * An empty scene: it builds the same layer and top touch layer as other scenes, but its update,
 * mode change, server reply and popup notice handlers do nothing.
 */
package com.milevo.SKHEROCOLLECT.gamescene;

import com.milevo.SKHEROCOLLECT.game.common.GameTopTouchLayer;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.json.JSONObject;

public class JSGameScene extends BaseScene {

	/**
	 * The touch layer is added on top, at the maximum z order and tag.
	 */
	static public CCScene scene()
	{
		CCScene scene = CCScene.node();

		CCLayer layer = new JSGameScene();
		scene.addChild(layer, MYSCENE_Z, MYSCENE_TAG);

		CCLayer topLayer = GameTopTouchLayer.node();
		scene.addChild(topLayer, Integer.MAX_VALUE, Integer.MAX_VALUE);

		return scene;
	}
	
	@Override
	public void updateProcess(float dt) {
		
	}

	@Override
	public void changeSceneMode(int _nextMode) {

	}

	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode,
			JSONObject _recvData, Exception _cause) {
		
	}

	@Override
	public void pushPopupNotice(BasePopUp _popup) {

	}

	@Override
	public void popPopupNotice(BasePopUp _popup) {

	}

}
