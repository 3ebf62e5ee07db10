/*
 * A lazily created, process-wide singleton that forwards two commands to GameManager: opening a
 * URL in the browser and switching to the arena scene. Creation happens under a class-level lock.
 */
package com.milevo.SKHEROCOLLECT.game.web;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;

public class WebCommandManager {

	private static WebCommandManager _instance = null;
	
	public static WebCommandManager getInstance() {
		
		synchronized ( WebCommandManager.class ) {
			
			if (_instance==null) {
				
				_instance = new WebCommandManager();
				
			}
			
		}
		
		return _instance;
		
	}
	
	
	public void goToBrowser(String _url) {
		GameManager.getInstance().goToBrowser(_url);
	}
	
	public void goToArenaScene() {
		SNGUtil.logD("callGotoArenaScene in WebCommandManager");
		GameManager.getInstance().goToArenaScene();
	}

}
