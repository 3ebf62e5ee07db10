/*
 * Shows a fade-in popup that offers two download choices, full and light, each with an
 * illustration, description lines, a red attention label and a frame panel. The inherited fade
 * calls openFadeInEndSpriteInitProcess at full black, and all content is built there, so every
 * view field is null until that runs. Pressing either button plays a sound, hides all built nodes,
 * records the choice in ResourceManager (and also in UserData for the light choice), sets the
 * gauge change, and then invokes the selector name given at creation on the stored target. The
 * touch handlers take every touch without acting on it.
 */
package com.milevo.SKHEROCOLLECT.popup;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class DownLoadSelectPopUp extends FadeInPopUp {
	 private Object selectorTarget;
	 private String versionUpStartSel;

	 /**
	  * Target and selector may be null; the button handlers then skip the callback and only record
	  * the choice.
	  */
	 public static DownLoadSelectPopUp nodeWithSelector(Object _target, String _versionUpStartSel)
	 {
	  DownLoadSelectPopUp downLoadSelectPopUp = new DownLoadSelectPopUp();
	  downLoadSelectPopUp.initWithSelector(_target, _versionUpStartSel);
	  return downLoadSelectPopUp;
	 }

	 /**
	  * Clears every view reference; they are filled only by openFadeInEndSpriteInitProcess, which
	  * rightFullDLVisibleFlase depends on having run first.
	  */
	 public void initWithSelector(Object _target, String _versionUpStartSel)
	 {
	  selectorTarget = _target;
	  versionUpStartSel = _versionUpStartSel;
	  dLMenu = null;
	  fullDLBtn = null;
	  rightDLBtn = null;
	  descriptionFullSprite = null;
	  descriptionRightSprite = null;
	  descriptionFullLabelList = null;
	  attentionFullLabel = null;
	  panelFullSprite = null;
	  descriptionRightLabelList = null;
	  attentionRightLabel = null;
	  panelRightSprite = null;
	 }

	 public void openInitProcess()
	 {
	  super.openInitProcess();
	 }

	 public void openFadeInEndSpriteInitProcess()
	 {
		 super.openFadeInEndSpriteInitProcess();
		//_ FULL DL
		 fullDLBtn = CCMenuItemImageEx.item("ips_download_sel_01_nbtn.png", this, "startFullVersionupHandle", true);
		 fullDLBtn.setPosition(205.0F, 277.0F, true);
		 fullDLBtn.setAnchorPoint(0.5F, 0.5F);

		 rightDLBtn = CCMenuItemImageEx.item("ips_download_sel_02_nbtn.png", this, "startLightVersionupHandle", true);
		 rightDLBtn.setPosition(205.0F, 65.0F, true);
		 rightDLBtn.setAnchorPoint(0.5F, 0.5F);
		 
		 // The menu sits at the origin, so the item positions act directly as popup coordinates;
		 // it uses z 3, above the text (2) and panels (1).
		 dLMenu = CCMenu.menu(fullDLBtn, rightDLBtn);
		 dLMenu.setPosition(0.0F, 0.0F);
		 dLMenu.setAnchorPoint(0.5F, 0.5F);
		 addChild(dLMenu, TUTORIAL_S_Z_BTN);
		//============_ FULL DL 설명 글
		 descriptionFullSprite = CCSpriteEx.sprite("ips_download_sel_illust_01.png", true);
		 descriptionFullSprite.setPosition(238.0F, 358.0F, true);
		 addChild(descriptionFullSprite, TUTORIAL_S_Z_DISPLAY_SPRITE);

		 descriptionRightSprite = CCSpriteEx.sprite("ips_download_sel_illust_02.png", true);
		 descriptionRightSprite.setPosition(238.0F, 144.0F, true);
		 addChild(descriptionRightSprite, TUTORIAL_S_Z_DISPLAY_SPRITE);

		 //_ 풀 버전

		 descriptionFullLabelList = new ArrayList<CCLabelEx>();

		 float fullCommentFullWidth = 146.5F;
		 float fullCommentFSize = 11.0F;

		 float fullCommentY = 363.5F;
		 float fullCommentDiffH = 13.0F;

		 // The start Y is raised by one line step, so the three full-version lines land at 376.5,
		 // 363.5 and 350.5.
		 fullCommentY += fullCommentDiffH;

		 // The returned labels are kept in a list so rightFullDLVisibleFlase can later hide each
		 // one.
		 descriptionFullLabelList.addAll(SNGUtil.makeParseCClabelLFCODE("모든 데이터를 다운로드 합니다.\n고화질 카드 이미지로\n플레이할 수 있습니다.", CCLabelEx.getFontNameHiraW6(), fullCommentFSize, fullCommentFullWidth, true));

		 // x = 91 - 0.5 * 146.5 = 17.75, so the 146.5-wide text block starts half its width left
		 // of x 91.
		 CGPoint fullDrawPos = CGPoint.ccp(91.0F - 0.5F * fullCommentFullWidth, fullCommentY);

		 CCLabelEx commentLabel;
		 for (Iterator<CCLabelEx> iterator = descriptionFullLabelList.iterator(); iterator.hasNext(); addChild(commentLabel, TUTORIAL_S_Z_DISPLAY_SPRITE))
		 {
			 commentLabel = iterator.next();
			 commentLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, fullDrawPos.x, fullDrawPos.y, 0.0F, 0.5F, true);
			 fullDrawPos = CGPoint.ccp(fullDrawPos.x, fullDrawPos.y - fullCommentDiffH);
		 }

		 attentionFullLabel = CCLabelEx.labelWithStringHiraW6("※튜토리얼 카드 화질과 동일함", 9F, true);
		 attentionFullLabel.setLabelParam(ccColor3B.ccc3(255, 71, 46), 90.5F, 331.5F, 0.5F, 0.5F, true);
		 addChild(attentionFullLabel, TUTORIAL_S_Z_DISPLAY_SPRITE);

		 panelFullSprite = CCSpriteEx.sprite("ips_download_sel_frame_01.png", true);
		 panelFullSprite.setPosition(160.0F, 341.5F, true);
		 addChild(panelFullSprite, TUTORIAL_S_Z_BG_SPRITE);

		//_ 라이트 버전
		 descriptionRightLabelList = new ArrayList<CCLabelEx>();

		 float rightCommentFullWidth = 146.5F;
		 float rightCommentFSize = 11.0F;

		 float rightCommentY = 150.0F;
		 float rightCommentDiffH = 13.0F;

		 // Same offset as the full block: the two light-version lines land at 163 and 150.
		 rightCommentY += rightCommentDiffH;

		 descriptionRightLabelList.addAll(SNGUtil.makeParseCClabelLFCODE("빠른 다운로드를 위해서는 라이트\n버전 다운로드를 추천합니다.", CCLabelEx.getFontNameHiraW6(), rightCommentFSize, rightCommentFullWidth, true));

		 CGPoint rightDrawPos = CGPoint.ccp(91.0F - 0.5F * rightCommentFullWidth, rightCommentY);

		 CCLabelEx commentLabel1;
		 // Same place-then-add loop as the full-version labels.
		 for (Iterator<CCLabelEx> iterator1 = descriptionRightLabelList.iterator(); iterator1.hasNext(); addChild(commentLabel1, TUTORIAL_S_Z_DISPLAY_SPRITE))
		 {
			 commentLabel1 = iterator1.next();
			 commentLabel1.setLabelParam(ColorConst.FONT_COLOR_BLACK, rightDrawPos.x, rightDrawPos.y, 0.0F, 0.5F, true);
			 rightDrawPos = CGPoint.ccp(rightDrawPos.x, rightDrawPos.y - rightCommentDiffH);
		 }

		 attentionRightLabel = CCLabelEx.labelWithStringHiraW6("※차후 고화질 버전으로 변경가능합니다.", 9F, true);
		 attentionRightLabel.setLabelParam(ccColor3B.ccc3(255, 71, 46), 86F, 126.5F, 0.5F, 0.5F, true);
		 addChild(attentionRightLabel, TUTORIAL_S_Z_DISPLAY_SPRITE);

		 panelRightSprite = CCSpriteEx.sprite("ips_download_sel_frame_02.png", true);
		 panelRightSprite.setPosition(160.0F, 128F, true);
		 addChild(panelRightSprite, TUTORIAL_S_Z_BG_SPRITE);
	 }
	 
	 public boolean ccTouchesBegan(MotionEvent _event)
	 {
	  if(!isBtnEnable())
	  {
	   
	  }

	  return true;
	 }

	 public boolean ccTouchesMoved(MotionEvent _event)
	 {
	  if(!isBtnEnable())
	  {
	   
	  }

	  return true;
	 }

	 public boolean ccTouchesEnded(MotionEvent _event)
	 {
	  if(!isBtnEnable())
	  {
	   
	  }

	  return true;
	 }

	 /**
	  * Overrides the inherited update with no per-frame work.
	  */
	 public void updateProcess(float _delta)
	 {
	  
	 }

	 public boolean isBtnEnable()
	 {
		 return super.isBtnEnable();
	 }

	 /**
	  * Full choice: only ResourceManager is told, with full download set to true; the callback
	  * runs last, after the popup is hidden.
	  */
	 public void startFullVersionupHandle(Object _sender)
	 {
		 GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

		 rightFullDLVisibleFlase();

		 ResourceManager rm = ResourceManager.getInstance();
		 rm.setFullDL(true);

		 rm.setGaugeChange(true);

		 if (selectorTarget != null && versionUpStartSel != null) {
			 SNGUtil.performSelector(selectorTarget, versionUpStartSel);
		 }
	 }

	 /**
	  * Light choice: unlike the full path, this also writes to UserData, calling
	  * setIsFullDL(false) before setFullDL(), and then sets ResourceManager to false.
	  */
	 public void startLightVersionupHandle(Object _sender)
	 {
		 GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

		 rightFullDLVisibleFlase();

		 UserData userData = UserData.getInstance();
		 userData.setIsFullDL(false);
		 userData.setFullDL();

		 ResourceManager rm = ResourceManager.getInstance();

		 rm.setFullDL(false);

		 rm.setGaugeChange(true);

		 if (selectorTarget != null && versionUpStartSel != null) {
			 SNGUtil.performSelector(selectorTarget, versionUpStartSel);
		 }
	 }
 
	 /**
	  * Hides every node built in openFadeInEndSpriteInitProcess, including each label in both
	  * lists. The for-update clause hides each label after the body fetches it.
	  */
	 public void rightFullDLVisibleFlase()
	 {
		 CCLabelEx label;

		 dLMenu.setVisible(false);

		 descriptionFullSprite.setVisible(false);
		 descriptionRightSprite.setVisible(false);

		 for (Iterator<CCLabelEx> iterator = descriptionFullLabelList.iterator(); iterator.hasNext(); label.setVisible(false))
			 label = iterator.next();

		 attentionFullLabel.setVisible(false);
		 panelFullSprite.setVisible(false);

		 for (Iterator<CCLabelEx> iterator1 = descriptionRightLabelList.iterator(); iterator1.hasNext(); label.setVisible(false))
			 label = iterator1.next();

		 attentionRightLabel.setVisible(false);
		 panelRightSprite.setVisible(false);
	 }

	 /**
	  * Child z-orders, where a higher value draws on top: panels (1) under illustrations and text
	  * (2), which sit under the button menu (3). FadeInPopUp's fade sprite uses a far larger z.
	  */
	 public static final int TUTORIAL_S_Z = 0;
	 public static final int TUTORIAL_S_Z_BG_SPRITE = 1;
	 public static final int TUTORIAL_S_Z_DISPLAY_SPRITE = 2;
	 public static final int TUTORIAL_S_Z_BTN = 3;

	 private ArrayList<CCLabelEx> descriptionFullLabelList;
	 private CCLabelEx attentionFullLabel;

	 private ArrayList<CCLabelEx> descriptionRightLabelList;
	 private CCLabelEx attentionRightLabel;

	 private CCMenuItemImageEx fullDLBtn;
	 private CCMenuItemImageEx rightDLBtn;
	 private CCMenu dLMenu;

	 private CCSpriteEx descriptionFullSprite;
	 private CCSpriteEx panelFullSprite;
	 private CCSpriteEx descriptionRightSprite;
	 private CCSpriteEx panelRightSprite;

}
