/*
 * Draws one opponent's entry: leader monster card, name, level, card count, BP cost, a red
 * BP-shortage notice and total match count. It has two layouts: BPS_TYPE_NORMAL is a touchable
 * button with background images, and BPS_TYPE_DIALOG has no textures and places items around the
 * centre for the select dialog. The sprite keeps its own BattlePlayer copy. refresh copies new
 * data in and rebuilds the children, while updateProcess re-evaluates only the shortage label, so
 * it follows BP changes without a full refresh.
 */
package com.milevo.SKHEROCOLLECT.game.battlePrep;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class BattlePlayerSprite extends CCButtonSprite {
	public static final int BPS_TYPE_NORMAL = 0;
	public static final int BPS_TYPE_DIALOG = 1;
	
	/**
	 * Own copy, filled by refresh through setParam; callers read it through getBattlePlayer.
	 */
	private BattlePlayer battlePlayer;
	private int useBattlep;
	private int bpsType;
	
	private MonCardSprite monCardSprite;
	private CCLabelEx nameLabel;
	private CCLabelEx levelLabel;
	private CCLabelEx monNumLabel;
	private CCLabelEx useBattlepLabel;
	private CCLabelEx shortBattlepLabel;
	private CCLabelEx totalVsCntLabel;
	
	public static BattlePlayerSprite nodeWithBattlePlayer(BattlePlayer _battlePlayer, int _bpsType, boolean isParentScene) {		
		BattlePlayerSprite bps;
		
		if(_bpsType == BPS_TYPE_DIALOG) {
			// Dialog type passes null file names, so nodeButtonPlayer uses the texture-less
			// constructor.
			bps = BattlePlayerSprite.nodeButtonPlayer(null, null, isParentScene);
		}else {
			bps = BattlePlayerSprite.nodeButtonPlayer("ips_bt_op_ui_03.png", "ips_bt_op_ui_04.png", isParentScene);
		}
		bps.initWithBattlePlayer(_battlePlayer, _bpsType);
		
		return bps;
	}
	
	public static BattlePlayerSprite nodeButtonPlayer(String _notouchFileName, String _touchFileName, boolean isParentScene) {
		BattlePlayerSprite bs;
		
		if(_notouchFileName == null) {
			bs = new BattlePlayerSprite(isParentScene);
		}else {
			CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);		
			bs   = new BattlePlayerSprite(texture, _notouchFileName, isParentScene);
		}
		
		// In dialog type the touch image is null as well.
		bs.initButton(_touchFileName, null);
		
		return bs;
	}
	
	public BattlePlayerSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	public BattlePlayerSprite(CCTexture2D texture, String _fileName, boolean isParentScene) {
		super(texture, _fileName, isParentScene);
	}
	
	public void initWithBattlePlayer(BattlePlayer _battlePlayer, int _bpsType) {
		battlePlayer = new BattlePlayer();		
		bpsType = _bpsType;
		// Children start null so that the first refresh creates each label instead of reusing one.
		monCardSprite = null;
		nameLabel = null;
		levelLabel = null;
		monNumLabel = null;
		useBattlepLabel = null;
		shortBattlepLabel = null;
		totalVsCntLabel = null;
		
		refresh(_battlePlayer);
	}
	
	public void refresh(BattlePlayer _battlePlayer) {
		String nowSno = _battlePlayer.getSno();
		battlePlayer.setParam(_battlePlayer);
		
		// Drawing happens only when the copy's sno equals the sno of the player passed in.
		if(nowSno.equals(battlePlayer.getSno())) {
			// BPS_TYPE_NORMAL 기본값
			CGPoint mcsPos = CGPoint.ccp(49, 40);
			CGSize mcsSize = CGSize.make(50, 66);
			CGPoint vLinePos = CGPoint.ccp(256, 22);
			CGPoint namePos = CGPoint.ccp(77, 60);
			CGPoint levelPos = CGPoint.ccp(77, 41);
			CGPoint monNumPos = CGPoint.ccp(77, 28);
			CGPoint useBattlepPos = CGPoint.ccp(77, 15);
			CGPoint totalVsCntPos = CGPoint.ccp(308, 43);
			CGPoint totalVsAnc = CGPoint.ccp(1, 0.5f);
			CGPoint vLineAnc = CGPoint.ccp(1, 0.5f);
			
			String nameFont = CCLabelEx.getFontNameHiraW3();
			float labelFontSize = 13;
			String totalVsUnit = "";
			
			// BPS_TYPE_DIALOG 일때
			if(bpsType == BPS_TYPE_DIALOG) {
				mcsPos = CGPoint.ccp(-74, -2);
				mcsSize = CGSize.make(72, 96);
				vLinePos = CGPoint.ccp(65.5f, -47);				
				namePos = CGPoint.ccp(-22, 38.5f);
				levelPos = CGPoint.ccp(-22, 14.5f);
				monNumPos = CGPoint.ccp(-22, -2.5f);
				useBattlepPos = CGPoint.ccp(-22, -17.5f);
				totalVsCntPos = CGPoint.ccp(-22, -33.5f);
				totalVsAnc = CGPoint.ccp(0, 0.5f);
				vLineAnc = CGPoint.ccp(0, 0.5f);
				
				nameFont = CCLabelEx.getFontNameHiraW6();
				totalVsUnit = "대전 횟수:";
				
			}
			
			// The leader card is always rebuilt: the old one is removed, and a new one is added
			// only when the leader id is nonzero, so id 0 leaves no card.
			if(this.monCardSprite != null) {
				removeChild(monCardSprite, true);
				monCardSprite = null;
			}
			
			// 리더카드 SD 붙이기
			if(this.monCardSprite == null && battlePlayer.getLeaderMonsterId() != 0) {
				this.monCardSprite = MonCardSprite.nodeWithMonsterSeq(1, 0L, battlePlayer.getLeaderMonsterId(), false);
				this.monCardSprite.setPosition(mcsPos, true);
				this.monCardSprite.changeScale(mcsSize.width, mcsSize.height);
				this.addChild(monCardSprite);
			}
			
			// 플레이어 이름 붙이기
			nameLabel = refreshLabel(nameLabel, battlePlayer.getPlayerName(), nameFont, labelFontSize, ColorConst.FONT_COLOR_BLACK, namePos, CGPoint.ccp(0, 0.5f), false, true);
			
			// 레벨 부분 붙이기
			levelLabel = refreshLabel(levelLabel, GameManager.gameLevelStr(battlePlayer.getLevel()), CCLabelEx.getFontNameHiraW3(), labelFontSize, ColorConst.FONT_COLOR_BLACK, levelPos, CGPoint.ccp(0, 0.5f), false, true);						
			
			// 보유 카드 수 부분 붙이기
			monNumLabel = refreshLabel(monNumLabel, String.format("보유 카드 수:%s", GameManager.gameMonNumStr(battlePlayer.getMonsterNum())), CCLabelEx.getFontNameHiraW3(), labelFontSize, ColorConst.FONT_COLOR_BLACK, monNumPos, CGPoint.ccp(0, 0.5f), false, true);
			
			// BP 사용량 부분 붙이기
			useBattlepLabel = refreshLabel(useBattlepLabel, GameManager.gameUseBattlepStr(battlePlayer.getUseBattlep()), CCLabelEx.getFontNameHiraW3(), labelFontSize, ColorConst.FONT_COLOR_BLACK, useBattlepPos, CGPoint.ccp(0, 0.5f), false, true);
			
			// BP 부족 문구 붙이기(BP 사용량 라벨 바로 뒤에 위치)
			shortBattlepLabel = refreshLabel(shortBattlepLabel, "BP 부족", CCLabelEx.getFontNameHiraW3(), labelFontSize, ColorConst.FONT_COLOR_RED, CGPoint.ccp(useBattlepLabel.getOriginalPosition().x + useBattlepLabel.getWidth(), useBattlepLabel.getOriginalPosition().y), CGPoint.ccp(0, 0.5f), false, true);
			// The shortage label sits at useBattlepLabel's x plus its width, e.g. x 77 with a
			// 60-wide label gives 137, so it follows right after the BP text; its visibility is
			// then set from the current BP check.
			updateViewBPShortLabel();
			
			// Total matches are wins plus losses, e.g. 3 and 2 give 5, shown as "5회" in normal
			// type and with the "대전 횟수:" prefix in dialog type.
			long taotalVsCnt =  battlePlayer.getTotalVsWinCnt() + battlePlayer.getTotalVsLoseCnt();
			totalVsCntLabel = refreshLabel(totalVsCntLabel, String.format("%s%d%s", totalVsUnit, taotalVsCnt, "회"), CCLabelEx.getFontNameHiraW3(), labelFontSize, ColorConst.FONT_COLOR_BLACK, totalVsCntPos, totalVsAnc, false, true);			
		}		
	}
	
	public void updateProcess() {
		updateViewBPShortLabel();
	}
	
	public void updateViewBPShortLabel() {
		// Shown only when checkBattlepEnable is false; this relies on refresh having created
		// shortBattlepLabel.
		if(battlePlayer.checkBattlepEnable()) {
			shortBattlepLabel.setVisible(false);
		}else {
			shortBattlepLabel.setVisible(true);
		}
	}
	
	// getter setter
	public BattlePlayer getBattlePlayer() {
		return battlePlayer;
	}

	public int getUseBattlep() {
		return useBattlep;
	}

	public void setUseBattlep(int useBattlep) {
		this.useBattlep = useBattlep;
	}
}
