/*
 * Builds a panel that shows one arena opponent's victory reward (card, name, description, battle
 * point cost and battle button) or, when isReward is true, a message about the arena's clear
 * reward. refresh compares its arguments with the four fields that hold the last values shown. It
 * rebuilds only the parts whose inputs changed, then hides every child and shows again the ones
 * the current mode needs. touchBegan, touchMoved and touchEnded pass touches to the battle button
 * and the card in opponent mode only. updateProcess and refresh both call updateViewBPShortLabel
 * to decide whether the "BP 부족" warning shows.
 */
package com.milevo.SKHEROCOLLECT.game.arena;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.info.ArenaInfo;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.ArenaMast;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class ArenaOpponentStatusSprite extends CCSpriteEx {
	/**
	 * Values returned by touchEnded; BTN_BATTLE means the battle button was released on.
	 */
	public static final int AOSS_TOUCH_RESULT_NO = 0;
	public static final int AOSS_TOUCH_RESULT_BTN_BATTLE = 1;
	
	private static final String AOS_NAME_FONT = CCLabelEx.getFontNameHiraW6();
	private static final String AOS_BP_FONT = CCLabelEx.getFontNameHiraW3();
	
	private static final float AOS_NAME_FONT_SIZE = 13.0f;
	private static final float AOS_BP_FONT_SIZE = 16.0f;
	
	/**
	 * Each z value is one above the previous, so later layers draw above earlier ones; clearSprite
	 * and bonusSprite share AOSS_S_Z_R_STATUS, and battleBgSprite shares AOSS_S_Z_BG with
	 * bgSprite.
	 */
	public static final int AOSS_S_Z_BG = 0;
	public static final int AOSS_S_Z_LINE_TITLE = AOSS_S_Z_BG + 1;
	public static final int AOSS_S_Z_NAME = AOSS_S_Z_LINE_TITLE + 1;
	public static final int AOSS_S_Z_BP_BG = AOSS_S_Z_NAME + 1;
	public static final int AOSS_S_Z_BP_ICON = AOSS_S_Z_BP_BG + 1;
	public static final int AOSS_S_Z_BP = AOSS_S_Z_BP_ICON + 1;
	public static final int AOSS_S_Z_B_BTN = AOSS_S_Z_BP + 1;
	public static final int AOSS_S_Z_BP_SHORT = AOSS_S_Z_B_BTN + 1;
	public static final int AOSS_S_Z_R_DESC = AOSS_S_Z_BP_SHORT + 1;
	public static final int AOSS_S_Z_R_CARD = AOSS_S_Z_R_DESC + 1; 
	public static final int AOSS_S_Z_R_STATUS = AOSS_S_Z_R_CARD + 1; 
	public static final int AOSS_S_Z_CLEAR_REWARD_DESC = AOSS_S_Z_R_STATUS + 1;
	public static final int AOSS_S_Z_CLEAR_REWARD_BTN = AOSS_S_Z_CLEAR_REWARD_DESC + 1;

	private CommonBgSprite bgSprite;														// 0
	private CommonLineTitleSprite lineTitleSprite;											// 1

	private CCSpriteEx nameBgSprite;														// 2
	private CCLabelEx nameLabel;
	private GameObjectCardSprite gocSprite;

	private CCSpriteEx useBattlepBgSprite;														// 3
	private CCLabelEx useBattlepLabel;														// 5
	private CCSpriteEx clearSprite;
	private CCSpriteEx bonusSprite;

	private ArrayList<CCLabelEx> descMsgLabelList;

	private CommonBgSprite battleBgSprite;												// 0
	private CCButtonSprite battleBtnSprite;
	private CCLabelEx shortBattlepLabel;													// 7
	
	/**
	 * Last arguments refresh applied; refresh compares new arguments with these to skip unchanged
	 * work.
	 */
	private int arenaId;
	private int arenaRank;
	private boolean isReward;
	private int clearRewardState;

	public ArenaOpponentStatusSprite(boolean _isAutoRelease) {
		super(_isAutoRelease);
	}

	public static ArenaOpponentStatusSprite nodeWithArenaParam(int _arenaId, int _arenaRank, boolean _isReward, boolean _isAutoRelease) {
		ArenaOpponentStatusSprite obj = new ArenaOpponentStatusSprite(_isAutoRelease);
		obj.initWithArenaParam(_arenaId, _arenaRank, _isReward);

		return obj;
	}

	private void initWithArenaParam(int _arenaId, int _arenaRank, boolean _isReward) {
		// Starting values for the refresh call at the end of this method; it builds content only
		// when an argument differs from them.
		arenaId = 0;
		arenaRank = 0;
		isReward = false;
		clearRewardState = 0;

		// 배경
		bgSprite = CommonBgSprite.nodeWithBlack(false);
		bgSprite.setSystemOpacity();
		addChild(bgSprite, AOSS_S_Z_BG);

		// 타이틀
		lineTitleSprite = CommonLineTitleSprite.nodeWithTitleMsg("승리 보상", false);
		lineTitleSprite.setPosition(0.0f, 130.0f, true);
		addChild(lineTitleSprite, AOSS_S_Z_LINE_TITLE);

		// 이름 배경
		nameBgSprite = CCSpriteEx.sprite("ips_ar_02_ui.png", false);
		nameBgSprite.setPosition(28.0f, 106.0f, true);
		addChild(nameBgSprite, AOSS_S_Z_NAME);

		// 이름 레이블
		nameLabel = null;
		// Card, name label and reward labels are created later by refreshOpponentSprite or
		// refreshRewardDescSprite, so they stay null or empty until then.
		gocSprite = null;
		descMsgLabelList = new ArrayList<CCLabelEx>();

		// 클리어
		clearSprite = CCSpriteEx.sprite("ips_dn_se_pa_05.png", false);
		// The clear and bonus badges sit at the same spot; refresh shows at most one of them,
		// chosen by whether the opponent was beaten.
		clearSprite.setPosition(-126.0f, 53.0f, true);
		addChild(clearSprite, AOSS_S_Z_R_STATUS);

		// 보너스
		bonusSprite = CCSpriteEx.sprite("ips_dn_se_pa_09.png", false);
		bonusSprite.setPosition(-126.0f, 53.0f, true);
		addChild(bonusSprite, AOSS_S_Z_R_STATUS);

		battleBgSprite = GameManager.getInstance().createBtmBlackBgSprite(false);
		// Keeps the y of the bottom background's original position and centres it horizontally.
		battleBgSprite.setPosition(0.0f, battleBgSprite.getOriginalPosition().y, true);
		addChild(battleBgSprite, AOSS_S_Z_BG);

		useBattlepBgSprite = CCSpriteEx.sprite("ips_bo_ui_01.png", false);
		useBattlepBgSprite.setPosition(-52.0f, 22.0f, true);
		addChild(useBattlepBgSprite, AOSS_S_Z_BP_BG);

		useBattlepLabel = null;

		// 짧은배틀포인트
		shortBattlepLabel = CCLabelEx.makeLabel("BP 부족", AOS_BP_FONT, AOS_BP_FONT_SIZE, false);
		// Right-aligned at x 46 (xDiv 1.0), with y 3 below the original y of useBattlepBgSprite,
		// the same offset the cost label uses.
		shortBattlepLabel.setLabelParam(ColorConst.FONT_COLOR_RED, 46.0f,	// x
				useBattlepBgSprite.getOriginalPosition().y + 1.0f - 4.0f,	// y
				1.0f,	// xDiv
				0.5f,	// yDiv
				true);
		addChild(shortBattlepLabel, AOSS_S_Z_BP_SHORT);
		// Starts hidden; updateViewBPShortLabel decides its visibility.
		shortBattlepLabel.setVisible(false);

		// 배틀버튼
		battleBtnSprite = CCButtonSprite.nodeButton("ips_pop_04_nbtn.png", "ips_pop_04_pbtn.png", false);
		battleBtnSprite.setPosition(101.0f, 25.0f, true);
		addChild(battleBtnSprite, AOSS_S_Z_B_BTN);

		// The first layout goes through the same path as later updates.
		refresh(_arenaId, _arenaRank, _isReward);
	}

	public void refresh(int _arenaId, int _arenaRank, boolean _isReward) {
		// Read on every call, so in reward mode a change in clear state alone is enough to rebuild
		// the message.
		int nextCreaRewardState = ArenaInfo.getClearRewardState(_arenaId);
		
		// 변경사항이 있으면
		if((this.arenaId != _arenaId) ||
				(this.arenaRank != _arenaRank) ||
				(this.isReward != _isReward) ||
				(this.clearRewardState != nextCreaRewardState)) {

			// ID 변경
			if(this.arenaId != _arenaId) {
			}

			// Opponent mode rebuilds the card and labels only when the id, rank or mode changed;
			// reward mode rebuilds the message when the mode or clear state changed. A clear-state
			// change in opponent mode only reruns the visibility steps below.
			if(_isReward == false) {
				if((this.arenaId != _arenaId) || (this.arenaRank != _arenaRank) || (this.isReward != _isReward)) {
					// 스프라이트
					refreshOpponentSprite(_arenaId, _arenaRank);
				}
			}
			else if((this.isReward != _isReward) || (this.clearRewardState != nextCreaRewardState)) {
				refreshRewardDescSprite(_arenaId, nextCreaRewardState);
			}
			
			// Hides every child, including the BP warning and the labels of the other mode; the
			// branches below show only what the current mode needs.
			setChildrenVisible(false);
			
			if(_isReward == false) {
				ArenaVsData avd = ArenaInfo.getArenaVsData(_arenaId, _arenaRank);

				setSpriteVisible(nameBgSprite, true);
				setSpriteVisible(nameLabel, true);
				setSpriteVisible(gocSprite, true);
				setListVisible(descMsgLabelList, true);

				if(avd != null) {
					// A beaten opponent gets the clear badge and a disabled card; otherwise the
					// bonus badge and an enabled card.
					if(avd.isWined() == true) {
						setSpriteVisible(clearSprite, true);
						gocSprite.changeDisable();
					}
					else {
						setSpriteVisible(bonusSprite, true);
						gocSprite.changeEnable();
					}
				}

				setSpriteVisible(battleBgSprite, true);
				setSpriteVisible(useBattlepBgSprite, true);
				setSpriteVisible(useBattlepLabel, true);
				setSpriteVisible(battleBtnSprite, true);

				// 버튼 활성 / 비활성
				if((ArenaInfo.checkVsEnableArenaRank(_arenaId, _arenaRank) == true) && (avd != null)) {
					battleBtnSprite.setBtnEnable();
				}
				else {
					battleBtnSprite.setBtnDisable();
				}

				bgSprite.changeScale(320.0f, 130.0f);

				lineTitleSprite.refreshTitleMsg("승리 보상");
			}
			else {
				setListVisible(descMsgLabelList, true);

				setSpriteVisible(battleBgSprite, true);

				bgSprite.changeScale(320.0f, 130.0f);

				lineTitleSprite.refreshTitleMsg("보상 조건");
			}

			// Places the background's centre at half its view height and sizes the node to 320 by
			// twice that height; with a view height of 130 that gives centre y 65 and size
			// 320×260.
			bgSprite.setPosition(0.0f, 0.0f + bgSprite.getViewHeight() / 2.0f, true);
			setSize(320.0f, bgSprite.getViewHeight() * 2.0f);

			setSpriteVisible(bgSprite, true);
			setSpriteVisible(lineTitleSprite, true);
			// Puts the title just above the background's top: view height plus half the title
			// height, minus 1.
			lineTitleSprite.setPosition(0.0f, bgSprite.getViewHeight() + lineTitleSprite.getHeight() / 2.0f - 1.0f, true);

			// Stored only after a rebuild, so the next call compares against what is shown.
			this.arenaId = _arenaId;
			this.arenaRank = _arenaRank;
			this.isReward = _isReward;
			this.clearRewardState = nextCreaRewardState;

			// Runs after setChildrenVisible(false) because that call also hid the warning.
			updateViewBPShortLabel();
		}
	}

    /**
     * Forwards a touch only when it lands inside this node and the panel is not in reward mode;
     * the return value is false in every case.
     */
    public boolean touchBegan(CGPoint _parentPoint) {
    	boolean isRetTouch = false;
    	
    	if(isHitRect(_parentPoint) == true) {
    		// Children are hit-tested in this node's own coordinates.
    		CGPoint myPoint = convertToMyLocation(_parentPoint);
    		
        	if(isReward == false) {	// 보상창 제외
            	if(battleBtnSprite != null) {
            		battleBtnSprite.touchBegan(myPoint);
            	}
            	
            	if((gocSprite != null) && (gocSprite.isHitRect(myPoint) == true)) {
            		gocSprite.startTouch();
            	}
    		}
    	}
    	
    	return isRetTouch;
    }
 
    /**
     * Unlike touchBegan there is no hit-rect check, so every move goes to the button in opponent
     * mode.
     */
    public void touchMoved(CGPoint _parentPoint) {
		CGPoint myPoint = convertToMyLocation(_parentPoint);

		if(isReward == false) {	// 보상창 제외
			if(battleBtnSprite != null) {
				battleBtnSprite.touchMoved(myPoint);
			}
		}
	}
    
    public int touchEnded(CGPoint _parentPoint) {
    	int touchResult = AOSS_TOUCH_RESULT_NO;

		CGPoint myPoint = convertToMyLocation(_parentPoint);

		if(isReward == false) { // 보상창 제외
			if(battleBtnSprite != null) {
				if(battleBtnSprite.touchEnded(myPoint) == true) {
					touchResult = AOSS_TOUCH_RESULT_BTN_BATTLE;

					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				}
    		}
			
	    	if(gocSprite != null) {
	    		// A card tap counts only when the card reports it was pushed up and the release
	    		// point is still on the card; it then opens the reward description popup at the
	    		// parent-space point.
	    		if((gocSprite.checkPushUp() == true) && (gocSprite.isHitRect(myPoint) == true)) {
		    		ArenaVsData avd = ArenaInfo.getArenaVsData(arenaId, arenaRank);
		    		
		    		if(avd != null) {
		    			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
		    			GameManager.getInstance().popRewardDesc(avd.getGameObjectType(), avd.getGameObjectId(), avd.getGameObjectCnt(), avd.getRewardDescription(), avd.isWined(), _parentPoint);
		    		}
				}
	    		
	    		// Resets the card's touch state whether or not the tap counted.
	    		gocSprite.endTouch();
	    	}
		}

    	return touchResult;
    }
    
    public void updateProcess() {
    	updateViewBPShortLabel();
    }

    /**
     * Affects direct children only.
     */
    public void setChildrenVisible(boolean _isVisible) {
    	for(CCNode node: getChildren()) {
    		node.setVisible(_isVisible);
    	}
    }
    
    public void setListVisible(ArrayList<? extends CCNode> _list, boolean _isVisible) {
    	for(CCNode node: _list) {
    		node.setVisible(_isVisible);
    	}
    }

    /**
     * Null-tolerant because nameLabel, gocSprite and useBattlepLabel are null until
     * refreshOpponentSprite has built them from existing data.
     */
    public void setSpriteVisible(CCSprite _sprite, boolean _isVisible) {
    	if(_sprite != null) {
    		_sprite.setVisible(_isVisible);
    	}
    }
    
    /**
     * Removes the previous reward labels and card, then, if opponent data exists, builds the cost
     * label, name label, up to two description lines and a new card.
     */
    public void refreshOpponentSprite(int _arenaId, int _arenaRank) {
    	clearDescLabelList();
    	
    	if(gocSprite != null) {
    		removeChild(gocSprite, true);
    	}

		ArenaVsData avd = ArenaInfo.getArenaVsData(_arenaId, _arenaRank);
		if(avd != null) {
			// 배틀포인트
			useBattlepLabel = refreshLabel(
					useBattlepLabel,
					GameManager.gameUseBattlepStr(avd.getUseBattlep()),
					AOS_BP_FONT,
					AOS_BP_FONT_SIZE,
					ColorConst.FONT_COLOR_BLACK,
					CGPoint.ccp(
							-133.0f,
							useBattlepBgSprite.getOriginalPosition().y + 1.0f - 4.0f
							),
					CGPoint.ccp(0.0f, 0.5f),
					AOSS_S_Z_BP,
					true);

			// 이름
			int temp;
			// Centred on the name background's original position, 4 lower.
			nameLabel = refreshLabel(
					nameLabel,
					GameObjectInfo.getGONameAndCnt(avd.getGameObjectType(), avd.getGameObjectId(), avd.getGameObjectCnt()),
					AOS_NAME_FONT,
					AOS_NAME_FONT_SIZE,
					ColorConst.FONT_COLOR_BLACK,
					CGPoint.ccp(
							nameBgSprite.getOriginalPosition().x,
							nameBgSprite.getOriginalPosition().y - 4.0f
							),
					CGPoint.ccp(0.5f, 0.5f),
					AOSS_S_Z_NAME,
					true);
			
			// 보상 설명
			ArrayList<CCLabelEx> tempDescMsgLabelList =
					SNGUtil.makeParseCClabelLFCODE(avd.getArenaRewardDesc(), CCLabelEx.getFontNameHiraW3(), 12.0f, 212.0f, false);
			// At most two description lines are added, left-aligned at x −84; each line steps down
			// 13 (font 12 plus 1), giving y 76 and 63.
			temp = 0;
			for(CCLabelEx descMsgLabel: tempDescMsgLabelList) {
				descMsgLabel.setLabelParam(
						ColorConst.FONT_COLOR_WHITE,
						-84.0f,	// x
						76.0f - (float)temp * (12.0f + 1.0f),	// y
						0.0f,	// xDiv
						0.5f,	// yDiv
						true);	// isPosDivLeft

				// 레이블 레이어에 추가
				addChild(descMsgLabel, AOSS_S_Z_R_DESC);

				// 리스트에 추가
				descMsgLabelList.add(descMsgLabel);
				
				temp++;
				if(temp >= 2) {
					break;
				}
			}

			// The card is scaled to 48×64 at (−126, 88), above the badge spot at (−126, 53).
			gocSprite = GameObjectCardSprite.nodeWithGameObject(true, avd.getGameObjectType(), avd.getGameObjectId(), avd.getGameObjectCnt(), false);
			gocSprite.setPosition(-126.0f, 88.0f, true);
			gocSprite.changeScale(48.0f, 64.0f);
			addChild(gocSprite, AOSS_S_Z_R_CARD);
			gocSprite.useTouchCnt();
		}
    }
    
    /**
     * Chooses the message from the clear state and whether the reward type is a three-card choice,
     * then lays it out as at most two labels.
     */
    private void refreshRewardDescSprite(int _arenaId, int _clearRewardState) {
    	clearDescLabelList();
    	
    	ArenaMast am = ArenaInfo.getArenaMast(_arenaId);
    	String viewMsg = null;
    	
    	if(_clearRewardState == ArenaInfo.ARENA_CLEAR_REWARD_STATE_NONE) {
    		if(am.getClearRewardType() == ArenaInfo.ARENA_CLEARTYPE_3CHOICE) {
    			viewMsg = "격투장에서 승리해 챔피온을 쓰러뜨리면\n"
    					+ "이 중에서 1장의 카드를 획득할 수 있습니다.";
    		}
    		else {
    			viewMsg = "격투장에서 승리해 챔피온을 쓰러뜨리면\n"
    					+ "이 카드를 획득할 수 있습니다.";
    		}
    	}
    	else if(_clearRewardState == ArenaInfo.ARENA_CLEAR_REWARD_STATE_RECVENABLE) {
    		if(am.getClearRewardType() == ArenaInfo.ARENA_CLEARTYPE_3CHOICE) {
    			viewMsg = "챔피온 달성을 축하합니다!\n카드를 1장 선택하세요.";
    		}
    		else {
    			viewMsg = "챔피온 달성을 축하합니다!\n카드를 받으세요.";
    		}
    	}
    	else if(_clearRewardState == ArenaInfo.ARENA_CLEAR_REWARD_STATE_RECVED) {
    		viewMsg = "이미 보상을 받았습니다.";
    	}

		ArrayList<CCLabelEx> tempDescMsgLabelList =
				SNGUtil.makeParseCClabelLFCODE(viewMsg, CCLabelEx.getFontNameHiraW6(), 15.0f, 300.0f, false);
		// Lines are centred at x 0 and step down 28 (font 15 plus 13): y 94 and then 66.
		int temp = 0;
		for(CCLabelEx descMsgLabel: tempDescMsgLabelList) {
			descMsgLabel.setLabelParam(
					ColorConst.FONT_COLOR_WHITE,
					0.0f,	// x
					94.0f - (float)temp * (15.0f + 13.0f),	// y
					0.5f,	// xDiv
					0.5f,	// yDiv
					true);	// isPosDivLeft

			// 레이블 레이어에 추가
			addChild(descMsgLabel, AOSS_S_Z_CLEAR_REWARD_DESC);

			// 리스트에 추가
			descMsgLabelList.add(descMsgLabel);
			
			temp++;
			if(temp >= 2) {
				break;
			}
		}
    }

    /**
     * Shows the warning only in opponent mode when the rank can be challenged but the battle point
     * check fails.
     */
    public void updateViewBPShortLabel() {
    	if(isReward == false) {	// 보상창 제외
    		// 대전 가능하지만 BP가 부족하면
    		if((ArenaInfo.checkVsEnableArenaRank(arenaId, arenaRank) == true) &&
    				(ArenaInfo.checkBattlep(arenaId, arenaRank) == false)) {
    			shortBattlepLabel.setVisible(true);
    		}
    		else {
    			shortBattlepLabel.setVisible(false);
    		}
    	}
    	else {
    		shortBattlepLabel.setVisible(false);
    	}
    }
    
    /**
     * Removes the labels from this node and empties the list, so a rebuild never keeps old lines.
     */
    private void clearDescLabelList() {
    	for(CCLabelEx descMsgLabel: descMsgLabelList) {
    		removeChild(descMsgLabel, true);
    	}
    	descMsgLabelList.clear();
    }

}
