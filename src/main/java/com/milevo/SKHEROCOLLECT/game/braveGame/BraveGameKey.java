/*
 * Holds a serializable pair made of a brave game ID and a round number, created through BGKeyMake,
 * or through BGKeyMakeInvalid, where 0 for both fields marks an invalid key.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import java.io.Serializable;

/**
 * ブレイブゲーム キー
 * ブレイブゲームID、ブレイブゲーム回戦No
 */
public class BraveGameKey implements Serializable {
	
	/**
	 * The fixed serialVersionUID keeps stored or transferred instances readable as long as it
	 * stays unchanged.
	 */
	private static final long serialVersionUID = -3304767858226255931L;
	
	// ブレイブゲームID
	private int braveGameId;
	
	// ブレイブゲーム回戦No
	private int braveGameNo;

    /**
     * インスタンスを返す。
     * 
     * @param _braveGameId ブレイブゲームID
     * @param _braveGameNo ブレイブゲーム回戦No
     * @return 生成したインスタンス
     */
    public static BraveGameKey BGKeyMake(int _braveGameId, int _braveGameNo) {
        BraveGameKey bgk = new BraveGameKey();

        bgk.setBraveGameId(_braveGameId);
        bgk.setBraveGameNo(_braveGameNo);

        return  bgk;
    }

	/**
	 * インスタンスを返す　無効
	 * 
	 * @return 生成したインスタンス
	 */
    public static BraveGameKey BGKeyMakeInvalid() {
        BraveGameKey bgk = new BraveGameKey();

        // Zero in both fields is the marker this class uses for an invalid key.
        bgk.setBraveGameId(0);
        bgk.setBraveGameNo(0);

        return  bgk;
    }

	public int getBraveGameId() {
		return braveGameId;
	}

	public void setBraveGameId(int braveGameId) {
		this.braveGameId = braveGameId;
	}

	public int getBraveGameNo() {
		return braveGameNo;
	}

	public void setBraveGameNo(int braveGameNo) {
		this.braveGameNo = braveGameNo;
	}
}
