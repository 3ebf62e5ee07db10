/*
 * Builds a panel that shows one gem from the user's gem data on a fixed background image: the
 * gem's icon, its name and at most two lines of description. nodeWithGemId creates the sprite,
 * resets the fields, then hands off to refreshGemId. refreshGemId rebuilds every child only when
 * the requested id differs from the one already shown.
 */
package com.milevo.SKHEROCOLLECT.game.gem;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.info.GemInfo;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class GemTargetSprite extends CCSpriteEx {
	// 선택된 젬 id
	private int gemId_;
	// 스프라이트
	private GemSprite gemSprite;
	// 젬 이름 레이블
	private CCLabelEx nameLabel;
	// 설명 레이블 리스트
	private ArrayList<CCLabelEx> descLabelList;
	
	/** 생성자
	 * @param _texture
	 * @param _fileName
	 * @param isParentScene
	 */
	public GemTargetSprite(CCTexture2D _texture, String _fileName, boolean isParentScene) {
		super(_texture, _fileName, isParentScene);
	}
	
	/** 스프라이트 생성
	 * @param _fileName
	 * @param isParentScene
	 * @return
	 */
	public static GemTargetSprite sprite(String _fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(_fileName);
		GemTargetSprite obj = new GemTargetSprite(texture, _fileName, isParentScene);
		return obj;
	}
	
	/** 젬 id전용 초기화
	 * @param _gemId
	 * @param isParentScene
	 * @return
	 */
	public static GemTargetSprite nodeWithGemId(int _gemId, boolean isParentScene) {
		GemTargetSprite obj = GemTargetSprite.sprite("ips_bt_op_ui_01.png", isParentScene);
		obj.initWithGemId(_gemId);
		return obj;
	}
	
	/** 젬 id전용 초기화
	 * @param _gemId
	 */
	private void initWithGemId(int _gemId) {
		// Because gemId_ starts at 0, the first refresh with a nonzero id builds everything; an
		// initial id of 0 leaves the panel with no icon and no labels.
		gemId_ = 0;
		gemSprite = null;
		nameLabel = null;
		
		descLabelList = new ArrayList<CCLabelEx>();
		
		refreshGemId(_gemId);
	}
	
	/** 젬 id 갱신
	 * @param _gemId
	 */
	public void refreshGemId(int _gemId) {
		// With the same id nothing happens, so a changed gem count is not shown until a different
		// id is set.
		if (gemId_ != _gemId) {
			gemId_ = _gemId;
			
			UserData userData = UserData.getInstance();
			Gem gem = userData.getMyGemData().getGem(_gemId);
			
			// The old icon is removed before a new one is made. If the gem is not in the user
			// data, the icon slot stays empty while the labels still update.
			if (gemSprite != null) {
				removeChild(gemSprite, true);
				gemSprite = null;
			}
			
			if (gem != null) {
				gemSprite = GemSprite.nodeWithGemParam(gem.getGemId(), gem.getGemCnt(), false);
				gemSprite.setPosition(35, 35, true);
				gemSprite.changeScale(54.0f, 54.0f);
				addChild(gemSprite);
			}
			
			// The current label is passed in and the returned one is stored, so the field always
			// holds the label that is on screen.
			nameLabel = refreshLabel(
					nameLabel, 
					GemInfo.getTargetGemName(_gemId), 
					CCLabelEx.getFontNameHiraW6(), 
					13.0f, 
					ColorConst.FONT_COLOR_WHITE, 
					CGPoint.ccp(69, 38), 
					CGPoint.ccp(0, 0.5f), 
					false, 
					true);
			
			// 기존 설명 레이블 클리어
			if (descLabelList.size() > 0) {
				for (CCLabelEx descLabel : descLabelList) {
					removeChild(descLabel, true);
				}
				descLabelList.clear();
			}
			
			// 새롭게 셋팅될 설명 레이블 생성
			ArrayList<CCLabelEx> labelList = SNGUtil.makeParseCClabelLFCODE(
					GemInfo.getGemDescription(gemId_), 
					CCLabelEx.getFontNameHiraW3(), 
					13.0f, 
					244.0f, 
					false);
			
			descLabelList.addAll(labelList);
			
			int i = 0;
			for (CCLabelEx descLabel : descLabelList) {
				if (i < 2) {
					descLabel.setLabelParam(
							ColorConst.FONT_COLOR_WHITE, 
							69, 
							22 - 14 * i, 
							0, 
							0.5f, 
							true);
					addChild(descLabel);
					i++;
				} else
					break;
			}
		}
	}
}
