package com.milevo.SKHEROCOLLECT.game.gem;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;

import org.cocos2d.opengl.CCTexture2D;

/**
 * Small trap marker shown beside one gem slot.
 */
public class GemTrapSprite extends CCSpriteEx {
	// 트랩젬 id
	private int gemId;
	// 트랩 카운트
	private short trapCnt;
	
	/** 생성자
	 * @param _texture
	 * @param _fileName
	 * @param isParentScene
	 */
	public GemTrapSprite(CCTexture2D _texture, String _fileName, boolean isParentScene) {
		super(_texture, _fileName, isParentScene);
	}
	
	/** 젬트랩 초기화	
	 * @param _gemId
	 * @param _trapCnt
	 * @param isParentScene
	 * @return
	 */
	public static GemTrapSprite nodeWithGemParam(int _gemId, short _trapCnt, boolean isParentScene) {
		// Every trap marker uses the same image. Only the id and count tell them apart.
		GemTrapSprite obj = GemTrapSprite.sprite("ips_tr_bt_s_trap.png", isParentScene);
		obj.initWithGemParam(_gemId, _trapCnt);
		return obj;
	}
	
	/** 스프라이트 생성
	 * @param _fileName
	 * @param isParentScene
	 * @return
	 */
	public static GemTrapSprite sprite(String _fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(_fileName);
		GemTrapSprite sprite = new GemTrapSprite(texture, _fileName, isParentScene);
		return sprite;
	}
	
	
	/** 젬트랩 초기화	
	 * @param _gemId
	 * @param _trapCnt
	 */
	private void initWithGemParam(int _gemId, short _trapCnt) {
		setGemId(_gemId);
		trapCnt = _trapCnt;
		
		// Visibility is set at creation, so a marker with a zero count starts hidden.
		checkVisibleChange();
	}
	
	/** 마무리
	 */
	public void dealloc () {
		
	}
	
	/** 갯수정보 업데이트
	 * @param _gemId - 갱신될 트랩젬 id
	 * @param _trapCnt - 갱신될 트랩 카운트
	 */
	public void updateTrapCnt(int _gemId, short _trapCnt) {
		// Refreshes when either the id or the count differs, so a single sprite can be moved to
		// another gem.
		if ((getGemId() != _gemId) || (trapCnt != _trapCnt)) {
			setGemId(_gemId);
			trapCnt = _trapCnt;
			
			checkVisibleChange();
		}
	}
	
	/** visible 체크
	 */
	private void checkVisibleChange() {		
		// Hidden for zero or negative counts, visible otherwise.
		if (trapCnt <= 0)
			setVisible(false);
		else
			setVisible(true);
	}

	/** gemId 반환 */
	public int getGemId() { return gemId; }
	/** gemId 설정 */
	public void setGemId(int gemId) { this.gemId = gemId; }

}
