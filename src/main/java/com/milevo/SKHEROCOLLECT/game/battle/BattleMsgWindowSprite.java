/*
 * Shows a short battle message window for a monster's skill, special or helper event, then fires a
 * caller-supplied callback when the window closes. Three backgrounds are built once and toggled,
 * and monster sprites and their black shadows are cached per monster id by
 * addMonSpriteFromBMonSpriteList, which must run before a message for that monster can show its
 * portrait. Each open call funnels into the private openMsg. openMsg clears the previous contents,
 * lays out the background, portrait, title and up to three text lines, and runs one slide-and-fade
 * action sequence. That sequence ends in openMsgFinish, which resets isOpen and calls back through
 * endTar/endSel; cancelOpenWindow stops it without calling back.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.info.SkillInfo;
import com.milevo.SKHEROCOLLECT.info.SpecialInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.types.CGPoint;

public class BattleMsgWindowSprite extends CCSpriteEx {
	
	/**
	 * Z orders for children: the background is lowest and the monster is drawn above its shadow,
	 * which sits above the text.
	 */
	private static final int BMW_S_Z_BG = 0;
	private static final int BMW_S_Z_TITLE = 1;
	private static final int BMW_S_Z_MSG = 2;
	private static final int BMW_S_Z_SHADOW = 3;
	private static final int BMW_S_Z_MON = 4;
	
	/**
	 * Background kinds chosen by getBgTypeFromIconId and shown by setBGSprite.
	 */
	private static final int BMWS_BG_TYPE_ATK = 0;
	private static final int BMWS_BG_TYPE_DEF = 1;
	private static final int BMWS_BG_TYPE_SPE = 2;

	// Bg Texture File
	private static final String ips_ba_sc_pa_04 = "ips_ba_sc_pa_04.png";
	private static final String ips_ba_sc_pa_06 = "ips_ba_sc_pa_06.png";
	private static final String ips_ba_sc_pa_03 = "ips_ba_sc_pa_03.png";
	
	/**
	 * All three backgrounds are created once in initWithBGSprite and only their visibility changes
	 * afterwards.
	 */
	private CCSpriteEx bgAtkSprite = null;
	private CCSpriteEx bgDefSprite = null;
	private CCSpriteEx bgSpeSprite = null;
	
	// Monster Sprite List
	private HashMap<Integer, CCSpriteEx> monSpriteMap = new HashMap<Integer, CCSpriteEx>();
	// Monster Sprite Shadow List
	private HashMap<Integer, CCSpriteEx> shadowSpriteMap = new HashMap<Integer, CCSpriteEx>();
	
	/**
	 * Shadow alpha on the 0-255 scale; setOpacity scales it by the window's own opacity.
	 */
	private int shadowOpacity = 51;
	
	/**
	 * Sprites currently attached for the open message; they point into the caches above and are
	 * detached, not destroyed, by removeElementSprite.
	 */
	private CCSpriteEx monSprite = null;
	private CCSpriteEx shadowSprite = null;
	private CCLabelEx titleLabel = null;
	private ArrayList<CCLabelEx> msgLabelList = new ArrayList<CCLabelEx>();
	
	/**
	 * True from openMsg until openMsgFinish or cancelOpenWindow; a second openMsg while true
	 * cancels the running one first.
	 */
	private boolean isOpen = false;
	/**
	 * Callback target and method name invoked by openMsgFinish; a new openMsg overwrites them, so
	 * a cancelled message's callback is never run.
	 */
	private Object endTar = null;
	private String endSel = null;

    public BattleMsgWindowSprite(boolean isParentScene) {
		super(isParentScene);
	}
    public static BattleMsgWindowSprite nodeWithBGSprite(boolean isParentScene){
    	BattleMsgWindowSprite obj = new BattleMsgWindowSprite(isParentScene);
    	obj.initWithBGSprite();
    	return obj;
    }
    
    private void initWithBGSprite(){
    	
    	bgAtkSprite = CCSpriteEx.sprite(ips_ba_sc_pa_04, false);
    	this.addChild(bgAtkSprite, BMW_S_Z_BG);
    	bgAtkSprite.setVisible(false);
    	
    	bgDefSprite = CCSpriteEx.sprite(ips_ba_sc_pa_06, false);
    	this.addChild(bgDefSprite, BMW_S_Z_BG);
    	bgDefSprite.setVisible(false);
    	
    	bgSpeSprite = CCSpriteEx.sprite(ips_ba_sc_pa_03, false);
    	this.addChild(bgSpeSprite, BMW_S_Z_BG);
    	bgSpeSprite.setVisible(false);
    	
    	// The window takes its size from the attack background.
    	this.setSize(bgAtkSprite.getWidth(), bgAtkSprite.getHeight());
    	
    }
    
    /**
     * Fills the per-monster caches; call before openMsg, otherwise openMsg finds no sprite and
     * shows the message without a portrait. Monster ids already cached are skipped, so a repeated
     * or duplicate id keeps its first sprites.
     */
    public void addMonSpriteFromBMonSpriteList(ArrayList<BattleMonsterSprite> _bMonSpriteList){
    	
    	for (BattleMonsterSprite bMonSprite : _bMonSpriteList) {
    		
    		int monId = bMonSprite.getbMon().getMonsterId();
    		
    		// 존재유무 체크하여 추가
    		Integer mid = monId;
    		if(getMonSprite(monId) == null){
    	    	CCSpriteEx sprite = MonsterInfo.getMonsterSprite(monId, 3);
    	    	monSpriteMap.put(mid, sprite);
    		}
    		
    		// 존재유무 체크하여 추가
    		if(getShadowSprite(monId) == null){
    	    	// A second, separate sprite instance is made for the shadow so both can be
    	    	// children at once; it is tinted black and made translucent.
    	    	CCSpriteEx sprite = MonsterInfo.getMonsterSprite(monId, 3);
    	    	sprite.setColor(ColorConst.FONT_COLOR_BLACK);
    	    	sprite.setOpacity(shadowOpacity);
    	    	shadowSpriteMap.put(mid, sprite);
    		}
    		
		}
    	
    }
    
    private CCSpriteEx getMonSprite(int _monsterId){
    	CCSpriteEx retSprite = null;
		retSprite = monSpriteMap.get(_monsterId);
		return retSprite;
    }
    
    private CCSpriteEx getShadowSprite(int _monsterId){
    	CCSpriteEx retSprite = null;
		retSprite = shadowSpriteMap.get(_monsterId);
		return retSprite;
    }

    /**
     * Icon ids up to 3 give the attack background, 4 to 6 defence, 7 to 11 special, and anything
     * above 11 falls back to attack; for example icon 5 yields the defence type.
     */
    private int getBgTypeFromIconId(int _iconId){
    	int retBgType = BMWS_BG_TYPE_ATK;
    	if(_iconId <= 3){
    		retBgType = BMWS_BG_TYPE_ATK;
    	}else if(_iconId <= 6){
    		retBgType = BMWS_BG_TYPE_DEF;
    	}else if(_iconId <= 11){
    		retBgType = BMWS_BG_TYPE_SPE;
    	}
    	return retBgType;
    }
    
    /**
     * Hides all three backgrounds and shows only the requested one, mirrored horizontally for the
     * defending side; an unknown type falls back to the attack background.
     */
    private void setBGSprite(boolean _isAttacker, int _bgType){
    	
    	bgAtkSprite.setVisible(false);
    	bgDefSprite.setVisible(false);
    	bgSpeSprite.setVisible(false);
    	
    	CCSpriteEx viewBg = null;
    	
    	if(_bgType == BMWS_BG_TYPE_ATK){
    		viewBg = bgAtkSprite;
    	}else if(_bgType == BMWS_BG_TYPE_DEF){
    		viewBg = bgDefSprite;
    	}else if(_bgType == BMWS_BG_TYPE_SPE){
    		viewBg = bgSpeSprite;
    	}else{
    		viewBg = bgAtkSprite;
    	}
    	
    	viewBg.setVisible(true);
    	
    	if(_isAttacker){
    		viewBg.setScaleX(1.0f);
    	}else{
    		viewBg.setScaleX(-1.0f);
    	}
    	
    }
    
    /**
     * Adds the offset to y, so callers pass a negative value to move the draw point down the
     * screen.
     */
    private CGPoint drawPointDown(CGPoint _stcPoint, float _downH){
    	return CGPoint.ccp(_stcPoint.x, _stcPoint.y + _downH);
    }
    
    /**
     * Detaches the current portrait, shadow, title and message labels and clears the references;
     * the cached sprites stay in the maps for reuse.
     */
    private void removeElementSprite(){
    	
    	if(monSprite != null){
    		this.removeChild(monSprite, true);
    		monSprite = null;
    	}
    	
    	if(shadowSprite != null){
    		this.removeChild(shadowSprite, true);
    		shadowSprite = null;
    	}
    	
    	if(titleLabel != null){
    		this.removeChild(titleLabel, true);
    		titleLabel = null;
    	}
    	
    	for (CCLabelEx msgLabel : msgLabelList) {
    		this.removeChild(msgLabel, true);
		}
    	msgLabelList.clear();
    	
    }
    
    public void openSkillEffectMsg(boolean _isAttacker, int _monsterId, int _skillId, int _skillLevel, Object _endTar, String _endSel){
    	openSkillEffectMsg(0.0f, _isAttacker, _monsterId, _skillId, _skillLevel, _endTar, _endSel);
    }
    public void openSkillEffectMsg(float _delayTime, boolean _isAttacker, int _monsterId, int _skillId, int _skillLevel, Object _endTar, String _endSel){

    	// The skill's icon id decides the background; name and detailed description become title
    	// and body.
    	int bgType = getBgTypeFromIconId(SkillInfo.getSkillIconId(_skillId, _skillLevel));
    	String skillName = SkillInfo.getSkillName(_skillId, _skillLevel);
    	String skillDesc = SkillInfo.getSkillDescDetail(_skillId, _skillLevel);
    	
    	openMsg(_delayTime, _isAttacker, _monsterId, bgType, skillName, skillDesc, _endTar, _endSel);
    
    }
    
    public void openSpecialEffectMsg(boolean _isAttacker, int _monsterId, int _specialId, int _specialLevel, Object _endTar, String _endSel){
    	openSpecialEffectMsg(0.0f, _isAttacker, _monsterId, _specialId, _specialLevel, _endTar, _endSel);
    }
    public void openSpecialEffectMsg(float _delayTime, boolean _isAttacker, int _monsterId, int _specialId, int _specialLevel, Object _endTar, String _endSel){
    
    	int bgType = getBgTypeFromIconId(SpecialInfo.getSpecialIconId(_specialId, _specialLevel));
    	String specialName = SpecialInfo.getSpecialName(_specialId, _specialLevel);
    	String specialDesc = SpecialInfo.getSpecialDescDetail(_specialId, _specialLevel);
    	
    	openMsg(_delayTime, _isAttacker, _monsterId, bgType, specialName, specialDesc, _endTar, _endSel);
    	
    }
    
    public void openHelperMsg(boolean _isAttacker, int _monsterId, String _name, Object _endTar, String _endSel){
    	openHelperMsg(0.0f, _isAttacker, _monsterId, _name, _endTar, _endSel);
    }
    private void openHelperMsg(float _delayTime, boolean _isAttacker, int _monsterId, String _name, Object _endTar, String _endSel){
    	
    	// Helper messages have no title, so openMsg gives them up to three body lines and the
    	// attack background.
    	String helperString = String.format("%s의 친구가\n지원하러 등장!!", _name);
    	
    	openMsg(_delayTime, _isAttacker, _monsterId, BMWS_BG_TYPE_ATK, null, helperString, _endTar, _endSel);
    	
    }

    public void openMsg(boolean _isAttacker, int _monsterId, int _bgType, String _title, String _msg, Object _endTar, String _endSel){
    	openMsg(0.0f, _isAttacker, _monsterId, _bgType, _title, _msg, _endTar, _endSel);
    }
    /**
     * Builds and animates one message. Resetting state, clearing old children and choosing the
     * background must come before the new children are added.
     */
    private void openMsg(float _delayTime, boolean _isAttacker, int _monsterId, int _bgType, String _title, String _msg, Object _endTar, String _endSel){
    
    	if(isOpen){
    		cancelOpenWindow();
    	}
    	isOpen = true;
    	
    	endTar = _endTar;
    	endSel = _endSel;
    	
    	removeElementSprite();
    	
    	// BG
    	setBGSprite(_isAttacker, _bgType);
    	
    	// Mirrors x positions for the defender: the portrait goes to x = -79 and the text column
    	// starts at x = 85 instead of 79 and -85.
    	float xctrl = 1.0f;
    	if(_isAttacker == false){
    		xctrl = -1.0f;
    	}
    	
    	// Monster Sprite
    	monSprite = getMonSprite(_monsterId);
    	shadowSprite = getShadowSprite(_monsterId);
    	// Both cached sprites are needed; if either is missing the portrait is skipped entirely.
    	if(monSprite != null && shadowSprite != null){
    		
    		// Places the portrait so its bottom edge sits at y = -25; the shadow is offset 6 to
    		// the right of it on both sides.
    		monSprite.setPosition(79.0f * xctrl, -25 + (monSprite.getHeight() / 2.0f), true);
    		shadowSprite.setPosition(monSprite.getOriginalPosition().x + 6.0f, monSprite.getOriginalPosition().y, true);
    		
    		// Detaches the cached sprites from any previous parent before adding them here.
    		monSprite.removeFromParentAndCleanup(true);
    		shadowSprite.removeFromParentAndCleanup(true);
    		this.addChild(monSprite, BMW_S_Z_MON);
    		this.addChild(shadowSprite, BMW_S_Z_SHADOW);
    		
    	}else{
    		monSprite = null;
    		shadowSprite = null;
    	}
    	
    	// With a title the body gets two lines; without one it starts 2 lower and gets three
    	// lines. With a title, the title is at y = 16 and the lines at y = -1 and -16; without
    	// one, the lines are at y = 14, -1 and -16.
    	int msgDrawCnt = 2;
    	
    	// 메시지 출력 시작 위치
    	CGPoint labelDrawPoint = CGPoint.ccp(-85 * xctrl, 16);
    	
    	if(_title == null){
    		labelDrawPoint = drawPointDown(labelDrawPoint, -2);
    		msgDrawCnt = 3;
    	}
    	
    	// 타이틀 출력
    	if(_title != null){
        	titleLabel = CCLabelEx.labelWithStringHiraW6(_title, 15, false);
        	titleLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, labelDrawPoint.x, labelDrawPoint.y, 0.5f, 0.5f, true);
        	this.addChild(titleLabel, BMW_S_Z_TITLE);
        	
        	labelDrawPoint = drawPointDown(labelDrawPoint, -17);
    	}
    	
    	// 메시지 출력
    	float fontSize = 13;
    	// All parsed lines are kept in msgLabelList so removeElementSprite handles them all, but
    	// only the first msgDrawCnt are added to the window.
    	msgLabelList.addAll(SNGUtil.makeParseCClabelLFCODE(_msg, CCLabelEx.getFontNameHiraW3(), fontSize, 140.0f, false));
    	int i = 0;
    	for (CCLabelEx msgLabel : msgLabelList) {
    		
    		if(i >= msgDrawCnt){
    			break;
    		}
    		msgLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, labelDrawPoint.x, labelDrawPoint.y, 0.5f, 0.5f, true);
    		this.addChild(msgLabel, BMW_S_Z_MSG);
    		
    		labelDrawPoint = drawPointDown(labelDrawPoint, -15);

    		i++;
		}
    	
    	CGPoint orgPos = getOriginalPosition();
    	
    	CGPoint initPos;
    	CGPoint targetPos;
    	CGPoint endPos;

    	// The window starts at x = 80 (attacker) or 240 (defender), slides to 160 and returns to
    	// its start.
    	if(_isAttacker){
        	initPos = CGPoint.ccp(80, orgPos.y);
        	targetPos = ConvertPosition.convertParent(160, orgPos.y);
        	endPos = ConvertPosition.convertParent(80, orgPos.y);
    	}else{
        	initPos = CGPoint.ccp(240, orgPos.y);
        	targetPos = ConvertPosition.convertParent(160, orgPos.y);
        	endPos = ConvertPosition.convertParent(240, orgPos.y);
    	}
    	
    	this.setVisible(true);
    	this.setPosition(initPos, true);
    	// Starts fully transparent; the fade-in raises opacity, and the override below keeps the
    	// shadow in proportion.
    	this.setOpacity(0);
    	
    	float inTime = 0.25f;
    	float outTime = 0.25f;
    	
    	// The sequence runs for the optional delay, 0.25 s of slide-in with fade-in, a 1.0 s hold,
    	// then 0.25 s of slide-out with fade-out; for example, with no delay, openMsgFinish runs
    	// after 1.5 s.
    	CCDelayTime waitTo = CCDelayTime.action(_delayTime);
    	CCMoveTo moveInTo = CCMoveTo.action(inTime, targetPos);
    	CCEaseOut easeMoveInTo = CCEaseOut.action(moveInTo, 2);
    	CCEaseOut easeFadeIn = CCEaseOut.action(CCFadeIn.action(inTime), 2);
    	CCSpawn spawnIn = CCSpawn.actions(easeMoveInTo, easeFadeIn);

    	CCDelayTime waitTo2 = CCDelayTime.action(1.0f);
    	
    	CCMoveTo moveOutTo = CCMoveTo.action(outTime, endPos);
    	CCEaseOut easeMoveOutTo = CCEaseOut.action(moveOutTo, 2);
    	CCFadeOut fadeOut = CCFadeOut.action(outTime);
    	CCEaseOut easeFadeOut = CCEaseOut.action(fadeOut, 2);
    	CCSpawn spawnOut = CCSpawn.actions(easeMoveOutTo, easeFadeOut);
    	
    	// The callback is looked up by method name, so openMsgFinish must stay public and keep
    	// this name.
    	CCCallFunc func = CCCallFunc.action(this, "openMsgFinish");
    	
    	CCSequence seqTo = CCSequence.actions(waitTo, spawnIn, waitTo2, spawnOut, func);
    	
    	this.runAction(seqTo);
    	
    }
    
    /**
     * End of the action sequence: clears contents, hides the window, then runs the stored callback
     * only if both target and selector are set.
     */
    public void openMsgFinish(){
    	isOpen = false;
    	removeElementSprite();
    	this.setVisible(false);
    	if(endTar != null && endSel != null){
    		SNGUtil.performSelector(endTar, endSel);
    	}
    }
    
    /**
     * Stops the running sequence so openMsgFinish and the stored callback do not run; does nothing
     * when no message is open.
     */
    public void cancelOpenWindow(){
    	if(isOpen){
    		isOpen = false;
    		this.stopAllActions();
        	removeElementSprite();
        	this.setVisible(false);
    	}
    }
    
	@Override
	public void setOpacity(int anOpacity) {
		super.setOpacity(anOpacity);
		
		if(shadowSprite != null){
			// Scales the shadow's alpha by the window's alpha: at 255 the shadow is 51, at 128 it
			// is 51 × 128 / 255 = 25.6, truncated to 25.
			shadowSprite.setOpacity((int)((float)shadowOpacity * anOpacity / 255.0f));
		}
		
	}
    
    
	
}
