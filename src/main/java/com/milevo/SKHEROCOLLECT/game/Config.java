package com.milevo.SKHEROCOLLECT.game;

import com.milevo.SKHEROCOLLECT.consts.GameConst;

import java.io.Serializable;

/**
 * User settings: BGM/SE volume (0..100) and the local-notification switch. Saved by
 * LocalSaveLoad.dataSave(2), loaded by LocalSaveLoad.dataLoad().
 */
public class Config implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Replaced by LocalSaveLoad.dataLoad() when a saved one exists. */
	static Config _instance;

	private int bgmVol = (int) GameConst.VOL_BGM_INIT;
	private int seVol = (int) GameConst.VOL_SE_INIT;
	private boolean localNotice = true;

	public static synchronized Config getInstance() {
		if (_instance == null) {
			_instance = new Config();
		}
		return _instance;
	}

	public int getBgmVol() {
		return bgmVol;
	}

	public void setBgmVol(int bgmVol) {
		this.bgmVol = bgmVol;
	}

	public int getSeVol() {
		return seVol;
	}

	public void setSeVol(int seVol) {
		this.seVol = seVol;
	}

	public boolean isLocalNotice() {
		return localNotice;
	}

	public void setLocalNotice(boolean localNotice) {
		this.localNotice = localNotice;
	}
}
