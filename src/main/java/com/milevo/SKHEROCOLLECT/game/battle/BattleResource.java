/*
 * Holds the names of a battle's background and background-music resources, whether each must be
 * downloaded, and a guide value. Create it through createBattleResource, then ask
 * getBattleDownLoadResNameList for the names that need downloading. The guide value starts at 0
 * and only setBattleGuide changes it.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import java.util.ArrayList;

public class BattleResource {

    private String battleBgResName;
    private boolean isResDownLoad;
    private String battleBgmResName;
    private boolean isResDownLoadBgm;
    private int battleGuide;

    public BattleResource(){
    	
    	battleBgResName = "";
    	isResDownLoad = false;
    	battleBgmResName = "";
    	isResDownLoadBgm = false;
    	battleGuide = 0;
    	
    }
    public static BattleResource createBattleResource(String _battleBgResName, boolean _isResDownLoad, String _battleBgmResName, boolean _isResDownLoadBgm){

    	BattleResource obj = new BattleResource();
    	obj.initBattleResource(_battleBgResName, _isResDownLoad, _battleBgmResName, _isResDownLoadBgm);
    	
    	return obj;
    	
    }
    private void initBattleResource(String _battleBgResName, boolean _isResDownLoad, String _battleBgmResName, boolean _isResDownLoadBgm){
    	
    	battleBgResName = _battleBgResName;
    	isResDownLoad = _isResDownLoad;
    	
    	battleBgmResName = _battleBgmResName;
    	isResDownLoadBgm = _isResDownLoadBgm;
    	
    	battleGuide = 0;
    	
    }
    /**
     * Returns a new list, background first then music, holding each name that is non-null and
     * flagged for download. For example, flags true and false give a one-element list with the
     * background name; a null name is skipped even when its flag is set.
     */
    public ArrayList<String> getBattleDownLoadResNameList(){
    	
    	ArrayList<String> retList = new ArrayList<String>();
    	
    	if(battleBgResName != null && isResDownLoad == true){
    		retList.add(battleBgResName);
    	}
    	
    	if(battleBgmResName != null && isResDownLoadBgm == true){
    		retList.add(battleBgmResName);
    	}
    	
    	return retList;
    	
    }
	public String getBattleBgResName() {
		return battleBgResName;
	}
	public boolean isResDownLoad() {
		return isResDownLoad;
	}
	public String getBattleBgmResName() {
		return battleBgmResName;
	}
	public boolean isResDownLoadBgm() {
		return isResDownLoadBgm;
	}
	public int getBattleGuide() {
		return battleGuide;
	}
	public void setBattleGuide(int battleGuide) {
		this.battleGuide = battleGuide;
	}

}
