/*
 * Builds the review-prompt window: a fixed-size panel with left and right image buttons, a close
 * button, a thank-you message, the reward's card and name, and a line stating the reward.
 * windowWithGameObjectType is the entry point; it creates the panel and buttons through
 * nodeWithCBTypeSize and initCBTypeSize, then fills the content with
 * setupLayoutWithGameObjectType.
 */
package com.milevo.SKHEROCOLLECT.game.review;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnWindowSprite;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ReviewInductionWindowSprite extends CommonBtnWindowSprite {
	public ReviewInductionWindowSprite(boolean isAttachedStaticMemory) {
		super(isAttachedStaticMemory);
	}
	
	public static ReviewInductionWindowSprite nodeWithCBTypeSize(final int _cbtnType, final CGSize _windowSize, final String _singleBtnName, final String _leftBtnName, final String _rightBtnName) {
		ReviewInductionWindowSprite obj = new ReviewInductionWindowSprite(true);
		obj.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);
		return obj;
	}
	
	public static ReviewInductionWindowSprite nodeWithCBTypeSizeLR(final CGSize _windowSize, final String _leftBtnName, final String _rightBtnName) {
		// Passes the fixed type code 1 and no single-button image, so only the left and right
		// image names reach initCBTypeSize.
		return nodeWithCBTypeSize(1, _windowSize, null, _leftBtnName, _rightBtnName);
	}
	
	public static ReviewInductionWindowSprite windowWithGameObjectType(final int _gameObjectType, final int _gameObjectId, final int _gameObjectCnt) {
		// The 286 by 323 size also fixes the button row, which initCBTypeSize puts at -323/2 + 38
		// = -123.5 from the center.
		ReviewInductionWindowSprite wnd = nodeWithCBTypeSizeLR(CGSize.make(286f, 323f), "ips_pop_35_nbtn.png", "ips_pop_34_nbtn.png");
		wnd.setupLayoutWithGameObjectType(_gameObjectType, _gameObjectId, _gameObjectCnt);
		return wnd;
	}
	
	public void setupLayoutWithGameObjectType(final int _gameObjectType, final int _gameObjectId, final int _gameObjectCnt) {
		// Coordinates are written as screen points and shifted by this base so children sit
		// relative to the window center; for example the message top at (159, 384.5) becomes (-1,
		// 146.5).
		CGPoint basePos = CGPoint.ccp(160f, 238f);
		
		// 카드
		GameObjectCardSprite gocs = GameObjectCardSprite.nodeWithGameObject(true, _gameObjectType, _gameObjectId, _gameObjectCnt, false);
		
		// 정보
		CGPoint pos = CGPoint.ccp(159f - basePos.x, 384.5f - basePos.y);
		// The text is split at line breaks into one label per line, and each following line is
		// drawn 16 points lower.
		ArrayList<CCLabelEx> labels = SNGUtil.makeParseCClabelLFCODE("용자 퀘스트를 \n이용해 주셔서 고맙습니다!\n리뷰 작성을 부탁드립니다.\n보다 질 높은 게임을 제공할 수 있도록\n참고해 나가겠습니다.", CCLabelEx.getFontNameHiraW6(), 12f, false);
		for (CCLabelEx lbl : labels) {
			// Anchor (0.5, 1) centers each line horizontally and hangs it from its top edge.
			lbl.setLabelParam(ColorConst.FONT_COLOR_WHITE, pos, CGPoint.ccp(0.5f, 1f), true);
			lbl.putFrameWithColor(ccColor3B.ccc3(0, 23, 57));
			addChild(lbl);
			
			pos.y -= 16f;
		}
		
		// The card is scaled to 60 by 80 and centered at (-0.5, 20) after the base shift.
		gocs.changeScale(60f, 80f);
		gocs.setPosition(159.5f - basePos.x, 258f - basePos.y, true);
		addChild(gocs);

		CCLabelEx nameLabel = CCLabelEx.labelWithStringHiraW3(GameObjectInfo.getGOName(_gameObjectType, _gameObjectId), 16f, false);
		nameLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 159f - basePos.x, 211.75f - basePos.y, 0.5f, 1f, true);
		addChild(nameLabel);
		
		String presentStr = GameObjectInfo.getGONameAndCnt(_gameObjectType, _gameObjectId, _gameObjectCnt);
		
		pos = CGPoint.ccp(159.5f - basePos.x, 178.75f - basePos.y);
		// The reward text starts at (-0.5, -59.25) and uses the same 16-point line step as the
		// message above.
		labels = SNGUtil.makeParseCClabelLFCODE(String.format("리뷰를 작성해주신 분께는\n%s 선물", presentStr), CCLabelEx.getFontNameHiraW6(), 12f, false);
		for (CCLabelEx lbl : labels) {
			lbl.setLabelParam(ColorConst.FONT_COLOR_WHITE, pos.x, pos.y, 0.5f, 1f, true);
			lbl.putFrameWithColor(ccColor3B.ccc3(0, 23, 57));
			addChild(lbl);
			
			pos.y -= 16f;
		}
	}
	
	@Override
	public void initCBTypeSize(final int _cbtnType, final CGSize _windowSize, final String _singleBtnName, final String _leftBtnName, final String _rightBtnName) {
		// Size is set first because the button positions below read getHeight and getWidth.
		initWithSize(_windowSize.getWidth(), _windowSize.getHeight(), COM_S_Z_WINDOW);
		cbtnType = _cbtnType;
		
		if (cbtnType == CommonBtnWindowSprite.CBTN_TYPE_SINGLE) {
			rightBtn = CCButtonSprite.nodeButton(_singleBtnName, _singleBtnName, false);
			leftBtn = null;
			// Only the close button has distinct normal and pressed images; the others pass one
			// image twice and get the selected touch color instead.
			cancelBtn = CCButtonSprite.nodeButton("ips_me_cl_nbtn.png", "ips_me_cl_pbtn.png", false);
			cancelBtn.setTouchScale(2f, 2f);
		} else if (cbtnType == CommonBtnWindowSprite.CBTN_TYPE_LR) {
			rightBtn = CCButtonSprite.nodeButton(_rightBtnName, _rightBtnName, false);
			leftBtn = CCButtonSprite.nodeButton(_leftBtnName, _leftBtnName, false);
			cancelBtn = CCButtonSprite.nodeButton("ips_me_cl_nbtn.png", "ips_me_cl_pbtn.png", false);
			cancelBtn.setTouchScale(2f, 2f);
		} else {
			rightBtn = null;
			leftBtn = null;
			cancelBtn = null;
		}
		
		float btnPosY = -1f * getHeight() / 2f + 38f;
		// 버튼 생성
		if (cbtnType == CommonBtnWindowSprite.CBTN_TYPE_SINGLE) {
			rightBtn.setTouchSpriteColor(CCMenuItemImageEx.selectedColor());
			rightBtn.setPosition(0f, btnPosY, true);
			// The close button's center sits a quarter of its size inside the top-right corner, so
			// a quarter of its width and height extends past the panel's edges.
			cancelBtn.setPosition(getWidth() / 2f - cancelBtn.getWidth() / 4f, getHeight() / 2f - cancelBtn.getHeight() / 4f, true);
			
			this.addChild(rightBtn, COM_S_Z_BTN);
			this.addChild(cancelBtn, COM_S_Z_BTN);
		} else if (cbtnType == CommonBtnWindowSprite.CBTN_TYPE_LR) {
			rightBtn.setTouchSpriteColor(CCMenuItemImageEx.selectedColor());
			leftBtn.setTouchSpriteColor(CCMenuItemImageEx.selectedColor());
			rightBtn.setPosition(61f, btnPosY, true);
			leftBtn.setPosition(-61f, btnPosY, true);
			cancelBtn.setPosition(getWidth() / 2f - cancelBtn.getWidth() / 4f, getHeight() / 2f - cancelBtn.getHeight() / 4f, true);
			
			this.addChild(rightBtn, COM_S_Z_BTN);
			this.addChild(leftBtn, COM_S_Z_BTN);
			this.addChild(cancelBtn, COM_S_Z_BTN);
		}
	}
}
