package com.milevo.SKHEROCOLLECT.game.gem;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.info.GemInfo;

import org.cocos2d.opengl.CCTexture2D;

public class GemSprite extends CCSpriteEx {
	// 젬 id
	private int gemId = 0;
	// 젬 카운트
	private int gemCnt = 0;
	
	/** 젬스프라이트 초기화
	 * @param _gemId - 젬 id
	 * @param _gemCnt - 젬 카운트
	 * @param isParentScene - 부모 씬에 추가될 것인가 여부
	 * @return - 젬스프라이트 오브젝트
	 */
	public static GemSprite nodeWithGemParam(int _gemId, int _gemCnt, boolean isParentScene) {
		// The texture is picked from the id before the count is stored.
		GemSprite obj = new GemSprite(GemInfo.getGemTexture(_gemId), isParentScene);
		obj.initWithGemParam(_gemId, _gemCnt);
		return obj;
	}
	
	/** 생성자
	 * @param texture
	 * @param isParentScene
	 */
	public GemSprite(CCTexture2D texture, boolean isParentScene) {
		super(texture, isParentScene);
	}

	/** 생성자
	 * @param isParentScene
	 */
	public GemSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	/** 젬스프라이트 초기화
	 * @param _gemId - 젬 id
	 * @param _gemCnt - 젬 카운트
	 */
	public void initWithGemParam(int _gemId, int _gemCnt) {
		gemId = _gemId;
		gemCnt = _gemCnt;
		
		// Color is applied once at creation, so a zero-count gem is tinted from the start.
		checkColorChange();
	}
	
	/** 갯수정보 업데이트
	 * @param _gemCnt - 갱신될 젬 카운트
	 */
	public void updateGemCnt(int _gemCnt) {
		// The color is recomputed only when the count actually changes.
		if (gemCnt != _gemCnt) {
			gemCnt = _gemCnt;
			
			// 색상변화 체크
			checkColorChange();
		}
	}
	
	/** visible 체크
	 */
	public void checkVisibleChange() {
		// Never called from updateGemCnt, so a count change alone does not change visibility.
		if (gemCnt <= 0)
			setVisible(false);
		else
			setVisible(true);
	}
	
	/** 젬갯수 0개일 경우 색상처리
	 */
	public void checkColorChange() {
		GemInfo.setGemSpriteColorWithCnt(this, gemCnt);
	}

	/** gemId 반환 */
	public int getGemId() { return gemId; }
	/** gemId 설정 */
	public void setGemId(int gemId) { this.gemId = gemId; }
	
	/** gemCnt 반환 */
	public int getGemCnt() { return gemCnt; }
}
