/*
 * Draws one dungeon stage as a grid of panel cards between two mirrored frame halves, rebuilds
 * that grid when refreshDGStage gets a different stage, and maps touches to the panel under the
 * finger. Three animated sequences run on the panels: opening one panel, fading all panels out,
 * and growing them back in. Each is guarded by isPanelAction and ends by invoking a
 * caller-supplied target and selector name through SNGUtil.performSelector. The open sequence
 * chains by selector name: panelOpenAction, then panelOpenActionTurnEnd, then
 * panelOpenActionStartEff, then panelOpenActionStartEffEnd, then panelOpenActionEnd. touchEnded
 * only returns a panel if touchBegan first recorded the same panel position.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGPanel;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGPanelCardSprite;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGStage;
import com.milevo.SKHEROCOLLECT.game.playerChara.PlayerPieceSprite;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class DGStageSeatSprite extends CCSpriteEx {

	/**
	 * Z orders, lowest first: background frames, then panel cards, then player pieces, then the
	 * open effect animation on top.
	 */
	public static final int DGSS_S_Z_BG = 0;
	public static final int DGSS_S_Z_PANEL = 1;
	public static final int DGSS_S_Z_CHARA = 2;
	public static final int DGSS_S_Z_START = 3;
	
	/**
	 * Scale of the open effect animation; positioning code multiplies the animation's sprite size
	 * by its scale, so changing this also moves the player pieces.
	 */
	public static final float DGSS_START_ANI_SCALE = 1.3f;
	
	/**
	 * dungeonId and dGStage hold the stage currently shown; refreshDGStage compares against them
	 * to decide whether to rebuild.
	 */
	private int dungeonId;
	private DGStage dGStage;
	
	private CCSpriteEx leftBgSprite;
	private CCSpriteEx rightBgSprite;
	
	/**
	 * Panel sprites in the order of the stage's panel list, row by row; the out and in animations
	 * stagger delays by this index and attach the end callback to the last entry.
	 */
	private ArrayList<DGPanelCardSprite> panelSpriteList;
	
	/**
	 * Player pieces are created once, added as children only for the stage-clear open effect, and
	 * removed when that effect finishes.
	 */
	private PlayerPieceSprite manPieceSprite;
	private PlayerPieceSprite womanPieceSprite;
	
	/**
	 * Panel position captured in touchBegan; zero means no panel was pressed.
	 */
	private short touchPanelPosition;
	
	/**
	 * True while an open, out or in sequence runs; panelOutAction and panelInAction refuse to
	 * start while it is set.
	 */
	private boolean isPanelAction;
	private boolean isHiddenPanel;

    /**
     * The open callbacks are invoked by selector name with no arguments, so the panel position and
     * the final target carry across them in these fields.
     */
    private short openPanelPosition;
	private Object openEndTar;
	private String openEndSel;

    private Object outEndTar;
    private String outEndSel;

    private Object inEndTar;
    private String inEndSel;
	
	public DGStageSeatSprite(boolean _isParentScene) {
		super(_isParentScene);
	}
	
	public static DGStageSeatSprite nodeWithDGStage(int _dungeonId, DGStage _dGStage, boolean _isParentScene) {
		DGStageSeatSprite obj = new DGStageSeatSprite(_isParentScene);
		obj.initWithDGStage(_dungeonId, _dGStage);
		return obj;
	}
	
	public void initWithDGStage(int _dungeonId, DGStage _dGStage) {
		// dungeonId starts at 0 and dGStage as a new object; refreshDGStage then fills this object
		// with setParamFromDGStage instead of keeping the caller's reference.
		this.dungeonId = 0;
		this.dGStage = new DGStage();
		
		this.leftBgSprite = CCSpriteEx.sprite("ips_pa_frame_01.png", false);
		this.leftBgSprite.setPosition(-80.0f, 0.0f, true);
		// The left frame reuses the right frame's image, mirrored by the negative X scale.
		this.leftBgSprite.setScaleX(-1.0f);
		this.addChild(this.leftBgSprite, DGSS_S_Z_BG);
		
		this.rightBgSprite = CCSpriteEx.sprite("ips_pa_frame_01.png", false);
		this.rightBgSprite.setPosition(80.0f, 0.0f, true);
		this.addChild(this.rightBgSprite, DGSS_S_Z_BG);
		
		this.panelSpriteList = new ArrayList<DGPanelCardSprite>();
		
		this.manPieceSprite = PlayerPieceSprite.nodeWithPlayerSex(1, false);
		this.manPieceSprite.setScale(0.663f);
		this.womanPieceSprite = PlayerPieceSprite.nodeWithPlayerSex(2, false);
		this.womanPieceSprite.setScale(0.663f);
		// Flips the woman piece horizontally on top of the shared 0.663 scale.
		this.womanPieceSprite.setScaleX(this.womanPieceSprite.getScaleX() * -1.0f);
		
		this.touchPanelPosition = 0;
		
		this.isPanelAction = false;
		this.openPanelPosition = 0;
		this.openEndTar = null;
		this.openEndSel = null;
		this.outEndTar = null;
		this.outEndSel = null;
		this.inEndTar = null;
		this.inEndSel = null;
		this.isHiddenPanel = false;

		// isHitRect in touchBegan relies on this size: both frame widths side by side, with the
		// left frame's height.
		this.setSize(this.rightBgSprite.getWidth() + this.leftBgSprite.getWidth(), this.leftBgSprite.getHeight());
		
		this.useTouchCnt();
		
		this.refreshDGStage(_dungeonId, _dGStage);
	}

	public void refreshDGStage(int _dungeonId, DGStage _dGStage) {
		// Skips rebuilding when dungeon, stage number and view stage number all match; a null
		// stage never takes this return.
		if (this.dungeonId == _dungeonId && _dGStage != null &&
				this.dGStage.getStageNo() == _dGStage.getStageNo() &&
				this.dGStage.getViewStageNo() == _dGStage.getViewStageNo()) {
			return;
		}
		
		// The old cards are removed before the new stage is copied in, and the hidden flag is
		// reset because the new cards start visible.
		if (this.panelSpriteList.size() > 0) {
			for (DGPanelCardSprite panelSprite : this.panelSpriteList) {
				this.removeChild(panelSprite, true);
			}
			this.panelSpriteList.clear();
		}
		this.isHiddenPanel = false;
		
		this.dungeonId = _dungeonId;
		this.dGStage.setParamFromDGStage(_dGStage);
		
		// For an invalid stage number only the frames remain, but the id and stage are already
		// stored, so repeating the same call returns early above.
		if (!DungeonInfo.checkEnableStageNo(this.dGStage.getStageNo())) {
			return;
		}
		
		boolean isSelectFind = false;
		
		float diffW = DungeonInfo.getPanelDiffW(this.dGStage.getStageWidth());
		float diffH = DungeonInfo.getPanelDiffH(this.dGStage.getStageHeight());
		
		// Worked example: with width 3, totalW = 2 * diffW and initX = -diffW, so the columns sit
		// at -diffW, 0 and +diffW. Rows start at +totalH / 2 and go downward.
		float totalW = diffW * (this.dGStage.getStageWidth() - 1);
		float totalH = diffH * (this.dGStage.getStageHeight() - 1);
		
		float initX = 0.0f - totalW / 2.0f;
		float initY = 0.0f + totalH / 2.0f;
		
		// Lay the panels out row by row, centred on this sprite
		int ix = 0;
		int iy = 0;
		for (DGPanel panel : this.dGStage.getPanelList()) {
			DGPanelCardSprite panelSprite = DGPanelCardSprite.nodeWithDGPanel(this.dungeonId, this.dGStage.getStageNo(), panel, false);
			panelSprite.setPosition(initX + (float)ix * diffW, initY - (float)iy * diffH, true);
			this.addChild(panelSprite, DGSS_S_Z_PANEL);
			this.panelSpriteList.add(panelSprite);

			if (panelSprite.isSelect()) {
				isSelectFind = true;
			}

			// Wraps to the next row after stageWidth cards; once stageHeight rows are filled, any
			// further panels in the list get no sprite.
			ix++;
			if (ix >= this.dGStage.getStageWidth()) {
				ix = 0;
				iy++;
				
				if (iy >= this.dGStage.getStageHeight()) {
					break;
				}
			}
		}
		
		// Only when no new card reported itself selected is the cursor placed on the stage's
		// stored selected position.
		if (!isSelectFind && DungeonInfo.checkEnablePanelPos(this.dGStage.getSelPanelPosition())) {
			for (DGPanelCardSprite panelSprite : this.panelSpriteList) {
				if (panelSprite.getPanelPosition() == this.dGStage.getSelPanelPosition()) {
					panelSprite.cursorOn();
					break;
				}
			}
		}
	}
	
	public void touchBegan(CGPoint _parentPoint) {
		this.touchPanelPosition = 0;
		
		// A touch outside the sprite leaves touchPanelPosition at zero, so the matching touchEnded
		// returns null.
		if (!this.isHitRect(_parentPoint)) {
			return;
		}

		CGPoint myPoint = this.convertToMyLocation(_parentPoint);
		
		DGPanelCardSprite pcs = this.checkTouchPanelSprite(myPoint);
		if (pcs != null) {
			this.startTouch();
			
			this.touchPanelPosition = pcs.getPanelPosition();
		}
	}
	
	public void touchMoved(CGPoint _parentPoint) {
	}
	
	public DGPanelCardSprite touchEnded(CGPoint _parentPoint) {
		DGPanelCardSprite retPCS = null;
		
		// Returns a card only if the press started on a panel, checkPushUp passes and the release
		// lands on the same position; endTouch runs in every case.
		if (this.touchPanelPosition != 0 && this.checkPushUp()) {
			CGPoint myPoint = this.convertToMyLocation(_parentPoint);
			
			DGPanelCardSprite pcs = this.checkTouchPanelSprite(myPoint);
			if (pcs != null && pcs.getPanelPosition() == this.touchPanelPosition) {
				retPCS = pcs;
			}
		}
		
		this.endTouch();
		
		this.touchPanelPosition = 0;
		
		return retPCS;
	}
	
	public DGPanelCardSprite checkTouchPanelSprite(CGPoint _myPoint) {
		// Hit testing uses checkTouchNearSprite with factors of 1.1 horizontally and vertically.
		DGPanelCardSprite retPCS = (DGPanelCardSprite)CCSpriteEx.checkTouchNearSprite(_myPoint, this.panelSpriteList, 1.1f, 1.1f);
		
		return retPCS;
	}
	
	public void updateProcess() {
		for (DGPanelCardSprite panelSprite : this.panelSpriteList) {
			panelSprite.updateProcess();
		}
	}
	
	/**
	 * Returns null for an invalid position or when no card has it, otherwise the first card that
	 * matches.
	 */
	public DGPanelCardSprite getPanelSprite(short _panelPosition) {
		if (!DungeonInfo.checkEnablePanelPos(_panelPosition)) {
			return null;
		}
		
		DGPanelCardSprite sprite = null;
		
		for (DGPanelCardSprite panelSprite : this.panelSpriteList) {
			if (panelSprite.getPanelPosition() == _panelPosition) {
				sprite = panelSprite;
				break;
			}
		}
		return sprite;
	}
	
	/**
	 * Does nothing if no card has the position; otherwise the cursor is on that card only.
	 */
	public void panelCursorOn(short _panelPosition) {
		if (this.getPanelSprite(_panelPosition) == null) {
			return;
		}
		
		for (DGPanelCardSprite panelSprite : this.panelSpriteList) {
			if (panelSprite.getPanelPosition() == _panelPosition) {
				panelSprite.cursorOn();
			}
			else {
				panelSprite.cursorOff();
			}
		}
	}
	
	public void hiddenPanel() {
		// The flag makes repeated calls no-ops until showPanel or refreshDGStage resets it.
		if (!this.isHiddenPanel) {
			for (DGPanelCardSprite sprite : this.panelSpriteList) {
				sprite.setVisible(false);
			}
			
			this.isHiddenPanel = true;
		}
	}
	
	public void showPanel() {
		if (this.isHiddenPanel) {
			for (DGPanelCardSprite sprite : this.panelSpriteList) {
				sprite.setVisible(true);
			}
			
			this.isHiddenPanel = false;
		}
	}
	
	public void stopPanelActions() {
		// Stops only the card actions and drops the open callback; the out and in targets stay
		// set, and the delayed sequence that panelOpenActionTurnEnd runs on this sprite is not
		// stopped.
		if (this.isPanelAction) {
			this.isPanelAction = false;
			
			for (DGPanelCardSprite panelSprite : this.panelSpriteList) {
				panelSprite.stopAllActions();
			}
			
			this.openEndTar = null;
			this.openEndSel = null;
		}
	}
	
	public void panelOpenAction(short _panelPosition, Object _endTar, String _endSel) {
		this.openPanelPosition = _panelPosition;
		this.openEndTar = _endTar;
		this.openEndSel = _endSel;
		
		// When a sequence is already running, when the card is missing, or when it is not
		// reversed, the flag is cleared and the new callback fires at once with no animation.
		if (this.isPanelAction) {
			this.panelOpenActionEnd();
		}
		else {
			this.isPanelAction = true;
			
			DGPanelCardSprite actPanel = this.getPanelSprite(_panelPosition);
			if (actPanel == null) {
				this.panelOpenActionEnd();
			}
			else {
				if (!actPanel.isReverse()) {
					this.panelOpenActionEnd();
				}
				else {
					actPanel.panelOpenDoorAction(this, "panelOpenActionTurnEnd");
					
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_STAGE_PANEL_TURN);
				}
			}
		}
	}
	
	public void panelOpenActionTurnEnd() {
		DGPanel panel = this.dGStage.getDGPanel(this.openPanelPosition);
		// A stage-clear panel shows the boss-open popup and hands it this sprite and
		// panelOpenActionStartEff; any other panel plays a sound and calls the same method after
		// 1.25 seconds.
		if (panel != null && panel.isStageClear()) {
			DGStageBossOpenPopUp popUp = DGStageBossOpenPopUp.nodeWithParam();
			GameManager.getInstance().popLayerNoSamePop(popUp, this, "panelOpenActionStartEff");
		}
		else {
			if (panel.isNonePanel()) {
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CHARA_BALLOON_NOHIT);
			}
			else {
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CHARA_BALLOON_BOX);
			}

			CCDelayTime waitTo = CCDelayTime.action(1.25f);
			CCCallFunc func = CCCallFunc.action(this, "panelOpenActionStartEff");
			CCSequence seqTo = CCSequence.actions(waitTo, func);
			this.runAction(seqTo);
		}
	}
	
	public void panelOpenActionStartEff() {
		DGPanelCardSprite panelSprite = this.getPanelSprite(this.openPanelPosition);
		DGPanel panel = this.dGStage.getDGPanel(this.openPanelPosition);
		
		String[] panelDat = new String[1];
		panelDat[0] = "ips_panel_ef_card_open_a.dat";
		
		FlashSpriteVer2 startAni = FlashSpriteVer2.spriteWithDataList(FlashDataCache.sharedDataCache().addDataFiles(panelDat), panelDat, false);
		startAni.prepDefaultAniSpriteAll();
		startAni.setScale(DGSS_START_ANI_SCALE);
		
		CGSize s = startAni.getSpriteSize();
		// Aligns the bottom of the scaled animation with the card's bottom: y = cardY - viewHeight
		// / 2 + height * 1.3 / 2.
		if (panelSprite != null) {
			startAni.setPosition(panelSprite.getOriginalPosition().x, panelSprite.getOriginalPosition().y - panelSprite.getViewHeight() / 2.0f + s.getHeight() * startAni.getScaleY() / 2.0f, true);
		}
		else {
			startAni.setPosition(0.0f, 0.0f, true);
		}
		startAni.setRemoveOnFinish(true);
		startAni.setFinishProcess(this, "panelOpenActionStartEffEnd");
		this.addChild(startAni, DGSS_S_Z_START);
		
		// The scaled bottom edge of the animation; the pieces stand on it, 5 units inside its left
		// and right edges.
		float btmY = startAni.getOriginalPosition().y - s.height * startAni.getScaleY() / 2.0f;
		
		if (panel != null && panel.isStageClear()) {
			this.manPieceSprite.setPosition(startAni.getOriginalPosition().x - s.width * startAni.getScaleX() / 2.0f + 5.0f, this.manPieceSprite.getViewHeight() / 2.0f + btmY, true);
			this.womanPieceSprite.setPosition(startAni.getOriginalPosition().x + s.width * startAni.getScaleX() / 2.0f - 5.0f, this.womanPieceSprite.getViewHeight() / 2.0f + btmY, true);
			
			// The parent checks stop a piece from being added twice when the effect plays again
			// before removal.
			if (this.manPieceSprite.getParent() == null) {
				this.addChild(this.manPieceSprite, DGSS_S_Z_CHARA);
			}
			if (this.womanPieceSprite.getParent() == null) {
				this.addChild(this.womanPieceSprite, DGSS_S_Z_CHARA);
			}
			
			this.manPieceSprite.playJoyAni();
			this.womanPieceSprite.playJoyAni();
		}
		
		startAni.playWithLoop(false);
	}	
	
	public void panelOpenActionStartEffEnd() {
		// Removal runs even when the pieces were never added, as for panels that are not
		// stage-clear.
		this.removeChild(this.manPieceSprite, true);
		this.removeChild(this.womanPieceSprite, true);
		
		this.panelOpenActionEnd();
	}
	
	public void panelOpenActionEnd() {
		this.isPanelAction = false;

		if (this.openEndTar != null && this.openEndSel != null) {
			SNGUtil.performSelector(this.openEndTar, this.openEndSel);
		}
	}
	
	public boolean panelOutAction(Object _endTar, String _endSel) {
		boolean result = false;
		
		// Returns false and never calls back when busy or when there are no cards. Each card
		// starts 0.034 * i seconds later, fading over 0.5 seconds to opacity 0 at 1.75 times its
		// scale. For 9 cards, the last starts at 0.272 seconds and carries panelOutActionEnd.
		if (!this.isPanelAction && this.panelSpriteList.size() > 0) {
			this.isPanelAction = true;
			
			this.outEndTar = _endTar;
			this.outEndSel = _endSel;
			
			int i = 0;
			for (DGPanelCardSprite panelSprite : this.panelSpriteList) {
				DGStageSeatSprite tar = null;
				String sel = null;
				if (i == this.panelSpriteList.size() - 1) {
					tar = this;
					sel = "panelOutActionEnd";
				}
				
				panelSprite.cursorOff();
				panelSprite.panelFadeScaleAction(0.034f * i, 0.5f, 0, panelSprite.getScaleX() * 1.75f, panelSprite.getScaleY() * 1.75f, tar, sel);
				
				i++;
			}
			
			result = true;
		}
		
		return result;
	}
	
	public void panelOutActionEnd() {
		this.isPanelAction = false;
		
		// The cards are hidden with setVisible only, so isHiddenPanel stays false.
		for (DGPanelCardSprite panelSprite : this.panelSpriteList) {
			panelSprite.setVisible(false);
		}
		
		if (this.outEndTar != null && this.outEndSel != null) {
			SNGUtil.performSelector(this.outEndTar, this.outEndSel);
		}
	}
	
	public boolean panelInAction(Object _endTar, String _endSel) {
		boolean result = false;
		
		if (!this.isPanelAction && this.panelSpriteList.size() > 0) {
			this.showPanel();
			
			this.isPanelAction = true;
			
			this.inEndTar = _endTar;
			this.inEndSel = _endSel;
			
			int i = 0;
			for (DGPanelCardSprite panelSprite : this.panelSpriteList) {
				DGStageSeatSprite tar = null;
				String sel = null;
				if (i == this.panelSpriteList.size() - 1) {
					tar = this;
					sel = "panelInActionEnd";
				}
				
				// The card's current opacity and scale become the targets; it restarts from zero
				// opacity and scale and grows back over 0.75 seconds with the same stagger as the
				// out animation.
				int tarOpacity = panelSprite.getOpacity();
				float tarScaleX = panelSprite.getScaleX();
				float tarScaleY = panelSprite.getScaleY();
				
				panelSprite.setOpacity(0);
				panelSprite.setScaleX(0.0f);
				panelSprite.setScaleY(0.0f);
				panelSprite.setVisible(true);
				panelSprite.panelFadeScaleAction(0.034f * i, 0.75f, tarOpacity, tarScaleX, tarScaleY, tar, sel);
				
				i++;
			}
			
			result = true;
		}
		
		return result;
	}
	
	public void panelInActionEnd() {
		this.isPanelAction = false;
		
		if (this.inEndTar != null && this.inEndSel != null) {
			SNGUtil.performSelector(this.inEndTar, this.inEndSel);
		}
	}
	
    public void debugPanelPeep() {
        // Peeks only while no sequence runs and the panels are not hidden, and only on visible
        // cards.
        if (!this.isPanelAction && !this.isHiddenPanel && this.panelSpriteList.size() > 0) {
            for (DGPanelCardSprite panelSprite : this.panelSpriteList) {
                if (panelSprite.getVisible()) {
                    panelSprite.debugPanelPeep();
                }
            }
        }
    }


	public int getDungeonId() {
		return dungeonId;
	}

	public void setDungeonId(int dungeonId) {
		this.dungeonId = dungeonId;
	}

	/**
	 * Returns the internal stage object itself, so changes to it affect the next refreshDGStage
	 * comparison.
	 */
	public DGStage getdGStage() {
		return dGStage;
	}

	public ArrayList<DGPanelCardSprite> getPanelSpriteList() {
		return panelSpriteList;
	}

	public boolean isPanelAction() {
		return isPanelAction;
	}

	public boolean isHiddenPanel() {
		return isHiddenPanel;
	}
}
