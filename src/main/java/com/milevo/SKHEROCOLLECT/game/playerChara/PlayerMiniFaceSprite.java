/*
 * Builds small player face sprites. The sex value is turned into a numeric suffix by
 * PlayerPieceSprite.getSexSuffix and formatted into an image file name. That image is loaded as a
 * texture through TextureManager, and the sex is then stored on the new sprite so getPlayerSex can
 * report it. nodeWithMyUserData feeds this same path from the UserData singleton.
 */
package com.milevo.SKHEROCOLLECT.game.playerChara;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.UserData;

import org.cocos2d.opengl.CCTexture2D;

public class PlayerMiniFaceSprite extends CCSpriteEx {
	
	private byte playerSex;
	
	public PlayerMiniFaceSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}

	
	/**
	 * ミニフェイス画像からスプライトのインスタンスを作成する
	 * @param fromResourcePng リソース画像名
	 * @param isParentScene
	 * @return PlayerMiniFaceSprite my class instance
	 */
	public static PlayerMiniFaceSprite sprite( String fromResourcePng, boolean isParentScene) {
		// The shared TextureManager supplies the texture, and the file name goes to the
		// constructor alongside it.
		CCTexture2D texture = TextureManager.getInstance().createTexture(fromResourcePng);
		PlayerMiniFaceSprite obj = new PlayerMiniFaceSprite(texture, fromResourcePng, isParentScene);
		return obj;
	}

	
	/**
	 * 自分の使うミニフェイスを作成する
	 * @param isParentScene
	 * @return PlayerMiniFaceSprite my class instance
	 */
	public static PlayerMiniFaceSprite nodeWithMyUserData( boolean isParentScene) {
		// Takes the sex of the current user from the UserData singleton.
		UserData userData = UserData.getInstance();
		return nodeWithPlayerSex(userData.getPlayerSex(), isParentScene);
	}
	
	
	/**
	 * 指定した性別のミニフェイス画像を表すクラスのインスタンスを作成する
	 * @param _playerSex 性別
	 * @param isParentScene
	 * @return PlayerMiniFaceSprite my class instance
	 */
	public static PlayerMiniFaceSprite nodeWithPlayerSex( byte _playerSex, boolean isParentScene) {
		
		//性別から適切な番号を取得
		int temp_sexSuffix = PlayerPieceSprite.getSexSuffix(_playerSex);
		
		//画像ファイル名を作る
		String str = String.format("ips_npc_miniface1_%03d.png", temp_sexSuffix);
		
		//新たなミニフェイスを作る
		PlayerMiniFaceSprite obj = PlayerMiniFaceSprite.sprite(str, isParentScene);
		
		// The suffix is zero-padded to three digits, so a suffix of 2 loads
		// ips_npc_miniface1_002.png. The raw sex value, not the suffix, is what gets stored here.
		obj.initWithPlayerSex(_playerSex);
		
		return obj;
	}
	
	//init。性別
	public void initWithPlayerSex( byte _playerSex) {
		playerSex = _playerSex;
	}

	//getter
	public byte getPlayerSex() {
		return playerSex;
	}

}
