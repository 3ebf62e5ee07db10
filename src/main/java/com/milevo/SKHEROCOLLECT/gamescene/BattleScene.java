/*
 * BattleScene hosts a battle. scene() wraps a new instance at z 0 together with a
 * GameTopTouchLayer at the top z and tag. On its first onEnter it asks GameManager to pop a battle
 * built from the entry battle data and resource, naming endBattleSceneProcess as the completion
 * callback, which returns to the previous scene. Its update, mode, popup and receiver hooks are
 * empty.
 */
package com.milevo.SKHEROCOLLECT.gamescene;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.common.GameTopTouchLayer;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.json.JSONObject;

public class BattleScene extends BaseScene {
	
	/**
	* CCScene 형 생성시 만들어준다.
	*/
	public static CCScene scene(){
		CCScene scene = CCScene.node();
		CCLayer layer = new BattleScene();
		scene.addChild(layer,MYSCENE_Z,MYSCENE_TAG);
		CCLayer topLayer = GameTopTouchLayer.node();
		scene.addChild(topLayer, TOP_LAYER_Z, TOP_LAYER_TAG);
		return scene;
	}

	/**
	 * Guards initGameParam so popBattle runs only once per instance, even if onEnter is called
	 * again.
	 */
	boolean isGameParamInit = false;
	//화면에 보여지기전에 세팅해야하는것들
		public void initGameParam()
		{
			if(!isGameParamInit)
			{
				//최초 한번만(런타임)	
				isGameParamInit = true;
				//필요한 데이터를 셋팅해준다.
				GameManager instance = GameManager.getInstance();
				// The callback is passed as a method-name string, so renaming
				// endBattleSceneProcess breaks the battle's return without any compile error.
				instance.popBattle(instance.getEntryBattleData(),instance.getEntryBattleResource(),false,this,"endBattleSceneProcess");
			}
			
		}
	
	@Override
	public void onEnter() {
		// Runs before super.onEnter so that the battle is set up before the base enter logic.
		this.initGameParam();
		super.onEnter();
	}

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
	}

	@Override
	public void onExit() {
		super.onExit();
	}

	@Override
	public void updateProcess(float dt) {
	}

	@Override
	public void changeSceneMode(int _nextMode) {
		
	}
	
	/**
	 * 상속받은곳에서 오버라이딩해서 로직처리
	 */
	public boolean ccTouchesBegan(MotionEvent event){
		return true;
	}
	public boolean ccTouchesMoved(MotionEvent event){
		return true;
	}
	public boolean ccTouchesEnded(MotionEvent event){
		return true;
	}
	
	public boolean isBtnEnable(){
		return super.isBtnEnable();
	}
	
	@Override
	public void pushPopupNotice(BasePopUp popupS) {
	}

	@Override
	public void popPopupNotice(BasePopUp popupS) {
	}
	
	
	/**
	 * 끝나는 처리
	 */
	public void endBattleSceneProcess()
	{
		// Called by name when the battle ends; it leaves this scene for the previous one.
		GameManager.getInstance().goToBackScene();
	}

	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _resultCode,
			JSONObject _resultJson, Exception _cause) {
		
	}
}
