/*
 * Builds a monster card node in one of four card types (0 to 3), with layers for background,
 * frame, monster image, rarity, evolution, leader, skill, lock, deck-set and NEW icons.
 * initWithMonster either builds every layer at once or, for delayed loading, shows a placeholder
 * and sets isDelayLoadWait. The wait is served once the card is made visible: setVisible(true)
 * schedules DelayLoadWaitCallback, which calls delayLoadWait each frame with a growing frameCnt.
 * loadCardSprite adds one more group of layers per step until it returns true, and the wait is
 * then unscheduled. The bottom label setters write monster stats into the label held by
 * CardSprite.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CardSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.info.EvolutionInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.MonsterMast;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class MonCardSprite extends CardSprite {

	// 共通コントロール
	private static final int MC_S_Z_BG 				= 0;
	private static final int MC_S_Z_MON 			= 1;
	/**
	 * Z order of children: the card back at 12 sits above every card layer and below only the NEW
	 * effect at 13, so it covers the card while a delayed load is still under way.
	 */
	private static final int MC_S_Z_BACK 			= 12;
	private static final int MC_S_Z_NEW 			= 13;	// NEW表示
	
	// 場所別
	private static final int MC_S_Z_DECK_RARITY 	= 3;	// デッキレアリティ
	private static final int MC_S_Z_FRAME 			= 4;	// フレーム
	private static final int MC_S_Z_EVO_BG  		= 5; 	// evoBg
	private static final int MC_S_Z_EVO 			= 6; 	// evo
	private static final int MC_S_Z_RARITY 			= 7; 	// rarity
	private static final int MC_S_Z_LEADER			= 8; 	// リーダーアイコン
	private static final int MC_S_Z_LOCK			= 9; 	// ロックアイコン
	private static final int MC_S_Z_SKILL 			= 10;	// スキルアイコン
	private static final int MC_S_Z_DECKMON 		= 11;	// デッキモンスターセット
	
	/**
	 * Card type 0 to 3; it chooses the sprite type, which layers exist, where icons go and whether
	 * the card counts as small.
	 */
	private int monCardType		= -1; // モンスターカードタイプ
	private int monSpriteType 	= -1; // モンスタースプライトタイプ
	private Monster monster 	= null; // モンスター情報
	
    private CCSpriteEx monsterSprite 			= null; // モンスタースプライト
    private MonRaritySprite rarityIconSprite 	= null; // レアリティアイコン
    private CCSpriteEx evoIconBgSprite 			= null; // 進化アイコン背景
    private CCSpriteEx evoIconSprite 			= null; // 進化アイコン
    private CCSpriteEx leaderSprite 			= null; // リーダーアイコン
    private CCSpriteEx skillIconSprite 			= null; // スキルアイコン
    private CCSpriteEx lockSprite 				= null; // ロックスプライト
    
    private CCSpriteEx deckMonSetSprite 		= null; // デッキにモンスターがセットされている状態を表すスプライト
    private CommonBgSprite deckColorBgSprite 	= null; // 属性カラーバックスプライト
    
    private boolean isDelayLoadWait = false;	// 遅延読みこみ待ち
    /**
     * Step number passed to loadCardSprite during a delayed load; setVisible(true) resets it to 0
     * and delayLoadWait adds one per frame.
     */
    private int frameCnt = 0;					// フレームカウント
    
    /**
     * Divisor applied to the leader icon's size when placing it; 2 by default and 4 for card type
     * 2, so the icon sits closer to the corner on that type.
     */
    private float iconPosCtrl = 2f;
    
    private boolean isSilhouette = false;			// シルエットか
    private boolean isViewDMSetSprite  = false;	// デッキにモンスターがセットされている状態を表すスプライトを表示するか
    private int deckMonSetState =0;	// セット状態
    
    private DelayLoadWaitCallback delayLoadWaitCallback = null;
    
	/**
	 * Maps card type to sprite type: 0 gives 2, 1 and 2 give 1, 3 gives 0, and any other value
	 * falls back to 2.
	 */
	public static int getMonSpriteType(int _monCardType) {
    	int mst = 2;
    	switch(_monCardType) {    	
		case 0:
			mst = 2;
			break;    	
		case 1:
			mst = 1;
			break;
		case 2:
			mst = 1;
			break;
		case 3:
			mst = 0;
			break;
    	}
    	
		return mst;
    }
    
    /**
     * Lists the texture names that a card of this type needs, so the caller can check them against
     * the cache; the name comes from the monster's master data and the sprite type.
     */
    private static ArrayList<String> getMonCardFileNameList(int _monCardType, Monster _monster) {
		MonsterMast monMast = MonsterInfo.getMonsterMast(_monster.getMonsterId());
    	String monImageFilename = MonsterInfo.getMonsterImageFileNameFromMonsterMast(monMast, getMonSpriteType(_monCardType));
		
		// For tutorial monsters the name is cut to its last eight characters before it is used as
		// a key.
		if(ResourceManager.checkTutorialMonster(monImageFilename)) {
			int len = monImageFilename.length();
			SNGUtil.logD("" + monImageFilename);
			monImageFilename = monImageFilename.substring(len - 8, len);
			SNGUtil.logD("" + monImageFilename);
		}
		
    	ArrayList<String> retList = new ArrayList<String>();
    	// Type 0 lists no file, so the list is empty and checkCardTextureCache reports true for
    	// it.
    	if (_monCardType != 0){
    		String filename = MonsterInfo.getMonsterImageFileNameFromMonsterMast(monMast, getMonSpriteType(_monCardType));
    		ResourceManager.getInstance().getLocalFilePath(ResourceManager.convertRetinaFileName(filename), 0);
    		retList.add(monImageFilename);
    	}
    	return retList;
    }
    
    /**
     * Returns true only when every listed name already has a texture in TextureManager; the first
     * miss ends the loop with false, and an empty list gives true.
     */
    private static boolean checkCardTextureCache(int _monCardType, Monster _monster) {
    	TextureManager cache = TextureManager.getInstance();
    	ArrayList<String> fileNameList = getMonCardFileNameList(_monCardType, _monster);
    	boolean isRet = true;
    	for (String fileName : fileNameList) {
    		if (cache.textureForKey(fileName) == null) {
    			isRet = false;
    			break;
    		}
    	}
    	return isRet;
    }
    
    /**
     * Clears inherited and own sprite references and resets load and display state; nothing is
     * drawn until initWithMonster runs.
     */
    public MonCardSprite(boolean isParentScene) {
    	super(isParentScene);
    	backSprite = null;
    	bgSprite = null;
    	monsterSprite = null;
    	frameSprite = null;
    	rarityIconSprite = null;
	    evoIconBgSprite = null;
	    evoIconSprite = null;
	    leaderSprite = null;
	    skillIconSprite = null;
	    lockSprite = null;
    	deckMonSetSprite = null; // デッキにモンスターがセットされている状態を表すスプライト
    	deckColorBgSprite = null;
    	
    	isDelayLoadWait = false;
    	frameCnt = 0;
    	iconPosCtrl = 2f;
    	isSilhouette = false;
    	isViewDMSetSprite = false;
    	deckMonSetState = 0;
    	
    	delayLoadWaitCallback = null;
    }
    
    
    public static MonCardSprite nodeWithMonsterNoDelayLoad(int _monCardType, Monster _monster, boolean isParentScene) {
    	MonCardSprite mcs = new MonCardSprite(isParentScene);
    	mcs.initWithMonster(_monCardType, _monster, false);
    	
    	return mcs;
    }
    
    /**
     * Same as nodeWithMonsterNoDelayLoad: the card is built in full at once.
     */
    public static MonCardSprite nodeWithMonster(int _monCardType, Monster _monster, boolean isParentScene) {
    	return nodeWithMonsterNoDelayLoad(_monCardType, _monster, isParentScene);
    }
    
    public static MonCardSprite nodeWithMonsterDelayLoad(int _monCardType, Monster _monster, boolean isParentScene) {	
    	MonCardSprite mcs = new MonCardSprite(isParentScene);
    	mcs.initWithMonster(_monCardType, _monster, true);
    	
    	return mcs;
    }
    
    /**
     * Wraps a sequence number and monster id in a temporary Monster so the card can be built
     * without a full Monster object.
     */
    public static MonCardSprite nodeWithMonsterSeq(int _monCardType, long _monsterSeqNo, int _monsterId, boolean isParentScene) {
    	Monster tempMon = Monster.createWithMonsterSeq(_monsterSeqNo, _monsterId);
    	
    	return nodeWithMonster(_monCardType, tempMon, isParentScene);
    }
    
    public static MonCardSprite nodeWithMonsterSeqNoDelayLoad(int _monCardType, long _monsterSeqNo, int _monsterId, boolean isParentScene) {
    	Monster tempMon = Monster.createWithMonsterSeq(_monsterSeqNo, _monsterId);
    	
    	return nodeWithMonsterNoDelayLoad(_monCardType, tempMon, isParentScene);
    }
    
    public void initWithMonster(int _monCardType, Monster _monster, boolean _isDelayLoad) {
		// 各種プロパティをセット
    	monCardType = _monCardType;
    	monSpriteType = getMonSpriteType(monCardType);
    	// The card keeps the object returned by copy(), and later leader and lock flag changes are
    	// made on that object, which getMonster returns.
    	monster = _monster.copy();
    	if(monCardType == 2) {
    		iconPosCtrl = 4f;
    	}
    	
    	// Only type 3 is a large card; isSmall decides the label size used by every bottom-label
    	// setter.
    	if (monCardType == 3) {
			isSmall = false;
		} else {
			isSmall = true;
		}
    	
    	// Only type 1 cards show the deck-set marker by default; setIsViewDMSetSprite can change
    	// this later.
    	if (isSmall && monCardType == 1) {
    		isViewDMSetSprite = true;
    	}
    	
    	// Builds at once when no delay was asked for, or when the character cache is on and every
    	// needed texture is already cached. A type 0 card with the cache on always takes this
    	// path, since its file list is empty. With _isDelay false, loadCardSprite returns true on
    	// its first call.
    	if (!_isDelayLoad ||
    		(TextureManager.CHARACTER_CACHE_ENABLE &&
    		checkCardTextureCache(_monCardType, _monster))) {
    		if (loadCardSprite(false, 0)) {
				setCardSpriteVisibleAll(true);
			}
    		
    	}  else {
	    	// Deferred branch: type 0 gets only its sized background, because addFrameSprite
	    	// leaves type 0 without a frame, and the card size comes from it.
	    	if(monCardType == 0) {
	    		addBgSprite();
	    		addFrameSprite();
	    		setSize(bgSprite.getViewWidth(), bgSprite.getViewHeight());
	    	} else {
	    		if (monCardType == 1 ||
	    			monCardType == 2 ||
	    			monCardType == 3) {
	    			// Other types show the card back at z 12 and take its size until the real
	    			// layers are loaded.
	    			backSprite = MonsterInfo.getCardBackSprite(monCardType);
	    			addChild(backSprite, MC_S_Z_BACK);
	    			setSize(backSprite.getWidth(), backSprite.getHeight());
	    		}
	    	}
	    	// The wait flag alone starts nothing; loading begins when setVisible(true) schedules
	    	// the per-frame callback.
	    	isDelayLoadWait = true;
    	}
    	
    	// 暗転フレームセット
    	if (monCardType != 0){
    		// Every type other than 0 gets setBlackFrame, whether it was built at once or
    		// deferred.
    		setBlackFrame();
    	}
    }
    
	@Override
	public void onExit() {
		// Stops the per-frame loader before leaving the scene so it does not keep running on a
		// detached node.
		unScheduleDelayLoadWait();
		super.onExit();
	}

	/**
	 * Stops delayed loading, drops the monster and removes the deck colour background, which lives
	 * under the parent node and not under this card.
	 */
	public void dealloc() {
    	unScheduleDelayLoadWait();
    	
    	if (monster != null) {
    		monster = null;
    	}
    	
    	removeDeckColorBgSpriteFromParent();
	}
	
	/**
	 * Does nothing when the card is already reversed; otherwise it turns the card over and hides
	 * every front layer.
	 */
	@Override
	public void setCardReverse() {
		if (!isReverse){
			super.setCardReverse();
			setCardSpriteVisibleAll(false);
		}
	}
	
	/**
	 * Called once per frame while a load is pending. Each call rebuilds from the top with the
	 * current frameCnt, and null checks skip layers that already exist. Layers stay hidden until a
	 * call finishes, so a half-built card is never shown.
	 */
	public void delayLoadWait(float dt) {
		if (isDelayLoadWait) {
			if (loadCardSprite(true, frameCnt)) {
				setCardSpriteVisibleAll(true);
				
				// 「表」側の場合にバックカードを削除
				if(monCardType != 0) {
					// The back is removed only when the card faces front; a reversed card keeps it
					// until it is turned.
					if (!isReverse) {
						removeBackSprite();
					}
				}
				
				// Clearing the wait and the schedule here stops loadCardSprite from running again
				// after it has finished, which would rebuild the lock sprite.
				unScheduleDelayLoadWait();
				
			} else {
				setCardSpriteVisibleAll(false);
			}
			
			frameCnt++;
		}
	}
	
	/**
	 * Safe to call more than once: it clears the wait flag and cancels the callback only if one is
	 * registered.
	 */
	public void unScheduleDelayLoadWait() {
		if (isDelayLoadWait) {
			isDelayLoadWait = false;
		}
		
		if (delayLoadWaitCallback != null) {
			unschedule(delayLoadWaitCallback);
			delayLoadWaitCallback = null;
		}
	}
	
	/**
	 * Adds layers in stages and returns false at the first stage that _step has not reached yet;
	 * when not delayed, every stage runs. In delayed loading, steps 0 and 1 add only the
	 * background, step 2 adds the frame, step 4 adds the monster, step 5 adds rarity, and step 6
	 * adds the evolution, leader, deck-set and lock icons and returns true. Seven frames in all.
	 */
	private boolean loadCardSprite(boolean _isDelay, int _step) {
		// BG
		addBgSprite();
		// The size is set again on every pass, so icon positions below always use the background's
		// view size.
		setSize(bgSprite.getViewWidth(), bgSprite.getViewHeight());
    	// 遅延読みこみ
    	if (loadCardStepStopCheck(_isDelay, _step, 2)) {
    		return false;
    	}
    	
    	// FRAME
		addFrameSprite();

    	// 遅延読みこみ
    	if (loadCardStepStopCheck(_isDelay, _step, 3)) {
    		return false;
    	}
    	
    	// 遅延読みこみ
    	if (loadCardStepStopCheck(_isDelay, _step, 4)) {
    		// Steps 3 and 4 stop with nothing added between them, so the monster image always
    		// starts one frame after the frame layer.
    		return false;
    	}
    	
		// MONSTER
		if (monsterSprite == null) {
			// Sprite type 2 uses MonsterSprite and is exempt from the fit-to-background scaling
			// below.
			if (monSpriteType == 2 ) {
				//バトルはMonsterSpriteを使う
				monsterSprite = MonsterSprite.nodeWithMonsterId(monster.getMonsterId(), false);	
			}else{
				monsterSprite = MonsterInfo.getMonsterSprite(monster.getMonsterId(), monSpriteType);
			}
				
			// For sprite type 0, a non-tutorial monster with no resource data gets a fixed larger
			// scale.
			if (monSpriteType==0) {
				//データが無いモンスターの場合はスケールを変更
				MonsterMast monMast = MonsterInfo.getMonsterMast(monster.getMonsterId());
				byte[] retData = ResourceManager.loadResourceData(monMast.getMonsterResName(), 0);
				if (retData == null && !ResourceManager.checkTutorialMonster(monMast.getMonsterResName())){
					monsterSprite.setScale(2.666f);
				}
			}
		    addChild(monsterSprite, MC_S_Z_MON);
		    // バトルの場合はMonsterSpriteを使うのでスケール処理をしない。
			
			if (monSpriteType != 2) {
		    	// Width is checked first and height second; the height check reads the scale after
		    	// any width shrink, so the image fits both ways.
		    	ctrlMonspriteScale(monsterSprite, monsterSprite.getWidth(), monsterSprite.getScaleX(),
						bgSprite.getWidth(), bgSprite.getScaleX());
	    		ctrlMonspriteScale(monsterSprite, monsterSprite.getHeight(), monsterSprite.getScaleY(), 
	    						 bgSprite.getHeight(), bgSprite.getScaleY());
			}
		}
		
    	// 遅延読みこみ
		if (loadCardStepStopCheck(_isDelay, _step, 5)) {
			return false;
		}
		
    	if(monCardType != 0) {
    		
    		if(rarityIconSprite == null) {
    			float baseScale = MonsterInfo.getMonCardBgBaseScale(monCardType);
    			rarityIconSprite = MonsterInfo.getMonsterRaritySprite(getMonster().getMonsterId(), monCardType, false);
        		// Puts the rarity icon in the top-left corner, inset by 8 times the base scale.
        		// With width 200, base scale 1 and icon width 40, x = -100 + 8 + 20 = -72.
        		rarityIconSprite.setPosition(
        								getWidth() / 2f * -1
        								+ (8f * baseScale)
        								+ rarityIconSprite.getViewWidth() / 2f,
        								getHeight() / 2f
        								- 8f * baseScale
        								- rarityIconSprite.getViewHeight() / 2f, 
        								true);
        		addChild(rarityIconSprite, MC_S_Z_RARITY);
    		}
    		
    		// 遅延読みこみ
			if (loadCardStepStopCheck(_isDelay, _step, 6)) {
				return false;
			}
			
    		// The evolution background is created only when an evolution icon exists, and both sit
    		// flush in the bottom-right corner.
    		if(evoIconSprite == null) {
    			evoIconSprite = MonsterInfo.getEvoIconSprite(getMonster().getMonsterId(), monCardType);
    			if(evoIconSprite != null) {
    				if(evoIconBgSprite == null) {
    					evoIconBgSprite = MonsterInfo.getEvoIconBgSprite(monster.getMonsterKind(), monCardType);
    		    		evoIconBgSprite.setPosition(
    		    								getWidth() / 2f
    		    								- evoIconBgSprite.getViewWidth() / 2f,
    		    								getHeight() / 2f * -1f
    		    								+ evoIconBgSprite.getViewHeight() / 2f,
    		    								true);
    		    		addChild(evoIconBgSprite, MC_S_Z_EVO_BG);
    				}
    	    		evoIconSprite.setPosition(
    	    								getWidth() / 2f
    	    								- evoIconSprite.getViewWidth() / 2f,
    	    								getHeight() / 2f * -1f
    	    								+ evoIconSprite.getViewHeight() / 2f,
    	    								true);
        			addChild(evoIconSprite, MC_S_Z_EVO);
    			}
    		}
    		
    		// The leader icon comes from the monster's leader flag, and deck-set markers appear
    		// only while isViewDMSetSprite is set.
    		if(getMonster().isLeaderFlg()) {
    			addLeaderSprite();
    		}
    		
    		if(isViewDMSetSprite) {
    			addDMSetSprite();
    		}
    	}
    	
    	// ロック
    	if (monCardType != 3) {
	    	// The lock icon is a child of the frame, so it shows only where a frame exists. Its
	    	// starting visibility is the monster's lockFlg, and it sits lower when a skill icon is
	    	// already present.
	    	lockSprite = CCSpriteEx.sprite("ips_cd_lock_001.png", false);
			lockSprite.setPosition(64f, 86f - (skillIconSprite == null ? 0 : skillIconSprite.getHeight() + 2f), true);
			lockSprite.setVisible(monster.lockFlg);
			lockSprite.setScale(1.5015014f);
			
			if (frameSprite != null) {
				frameSprite.addChild(lockSprite, MC_S_Z_LOCK);
			}
    	}
		
		// Clears the flag before calling changeDisable, so the disable handling runs with the flag
		// cleared after every layer has been added.
		if (isDisable()) {
			isDisable = false;
			changeDisable();
		}
		
    	return true;
	}
	
	/**
	 * True means stop now: only in a delayed load, and only while the step is still below the
	 * stage's number.
	 */
	private boolean loadCardStepStopCheck(boolean _isDelay, int _step, int _checkStep) {
		return _isDelay && _step < _checkStep;
	}
	
	/**
	 * For type 0 the background, frame and deck colour layers are left alone, so its plain
	 * background stays hidden. Showing the card also reapplies the silhouette tint.
	 */
	public void setCardSpriteVisibleAll(boolean _isVisible) {
		if (monCardType != 0) {
			setCardSpriteVisible(bgSprite, _isVisible);
			setCardSpriteVisible(frameSprite, _isVisible);
			setCardSpriteVisible(deckColorBgSprite, _isVisible);
		}
		setCardSpriteVisible(monsterSprite, _isVisible);
		setCardSpriteVisible(rarityIconSprite, _isVisible);
		setCardSpriteVisible(evoIconBgSprite, _isVisible);
		setCardSpriteVisible(evoIconSprite, _isVisible);
		setCardSpriteVisible(leaderSprite, _isVisible);
		setCardSpriteVisible(skillIconSprite, _isVisible);
		setCardSpriteVisible(deckMonSetSprite, _isVisible);
		
		if (_isVisible) {
			textureToSilhouette();
		}
	}
	
	public void setCardSpriteVisible(CCSpriteEx _sprite, boolean _isVisible) {
		if (_sprite != null) {
			_sprite.setVisible(_isVisible);
		}
	}
	
	/**
	 * For type 0 the background is an empty, hidden node sized from the monster's size. Its only
	 * job is to give the card its width and height.
	 */
	public void addBgSprite() {
		if (bgSprite == null) {
			if (monCardType == 0) {
				// デッキ編成画面用BGスプライトの作成
				bgSprite = new CCSpriteEx(true);
				CGSize cgsize = MonsterInfo.getMonsterCGSize(monster.getMonsterSize());
				bgSprite.setSize(cgsize.width, cgsize.height);
				addChild(bgSprite, MC_S_Z_BG);
				bgSprite.setVisible(false);
				
			} else {
				// 上記以外は BG 背景
		        bgSprite = MonsterInfo.getMonsterCardBgSprite(monster.getMonsterId(), monCardType);
				addChild(bgSprite, MC_S_Z_BG);
			}
		}
	}
	
	/**
	 * Type 0 never gets a frame, so frameSprite stays null and anything attached to the frame is
	 * skipped.
	 */
	public void addFrameSprite() {
		if (frameSprite == null) {
			if(monCardType == 0) {
				frameSprite = null;
			} else {
				frameSprite = MonsterInfo.getMonsterCardFrameSprite(getMonster().getMonsterId(), monCardType);
				addChild(frameSprite, MC_S_Z_FRAME);
			}
		}
	}
	
	/**
	 * Shows the front layers before the base class goes on with its turn step, so they are visible
	 * when the front appears.
	 */
	@Override
	public void turnCardBackToFrontBetween() {
		setCardSpriteVisibleAll(true);
		super.turnCardBackToFrontBetween();
	}
	
	/**
	 * Puts the icon in the bottom-left corner, 2 in from the edge plus the icon size over
	 * iconPosCtrl. With width 200 and icon width 40, x = -88 when iconPosCtrl is 4 and -78 when it
	 * is 2.
	 */
	public void addLeaderSprite() {
		if(leaderSprite == null) {
			leaderSprite = MonsterInfo.getLeaderSprite(monCardType);
			leaderSprite.setPosition(
					getWidth() / 2f * -1
					+ 2f
					+ leaderSprite.getViewWidth() / iconPosCtrl,
					getHeight() / 2f * -1
					+ 2f
					+ leaderSprite.getViewHeight() / iconPosCtrl, 
					true);
			addChild(leaderSprite, MC_S_Z_LEADER);
			
			// Adding the icon also sets the monster's leader flag, so the flag and the icon stay
			// in step.
			if(!getMonster().isLeaderFlg()) {
				getMonster().setLeaderFlg(true);
			}
		}
	}
	
	/**
	 * Removes the icon and clears the monster's leader flag; does nothing if there is no icon.
	 */
	public void removeLeaderSprite() {
		if(leaderSprite != null) {
			removeChild(leaderSprite, true);
			leaderSprite = null;
			
			getMonster().setLeaderFlg(false);
		}
	}
	
	/**
	 * Adding the skill icon moves an existing lock icon down by the skill icon's height plus 2,
	 * measured from its recorded original position.
	 */
	public void addSkillIcon() {
		if(skillIconSprite == null) {
			skillIconSprite = CCSpriteEx.sprite("ips_cd_sy_04.png", false);
			skillIconSprite.setPosition(
										20f,
										47f, 
										true);
			skillIconSprite.setColor(getColor());
			skillIconSprite.setScale(1.5015014f);
			addChild(skillIconSprite, MC_S_Z_SKILL);
			
			if (lockSprite != null) {
				lockSprite.setPosition(lockSprite.getOriginalPosition().x , lockSprite.getOriginalPosition().y - (skillIconSprite.getHeight() + 2f), true);
			}
		}
	}

	public void removeSkillIcon() {
		if(skillIconSprite != null) {
			// The lock is moved back up before the skill icon is dropped, because its height is
			// needed for the offset.
			if (lockSprite != null) {
				lockSprite.setPosition(lockSprite.getOriginalPosition().x , lockSprite.getOriginalPosition().y + (skillIconSprite.getHeight() + 2f), true);
			}
		
			removeChild(skillIconSprite, true);
			skillIconSprite = null;
		}
	}
	
	/**
	 * Reads the deck-set state for this monster, stores it for refreshDMSetSprite and adds the
	 * matching marker. No marker is added when getDeckMonSetSprite returns null.
	 */
	public void addDMSetSprite() {
		if(deckMonSetSprite == null && isViewDMSetSprite) {
			deckMonSetState = MonsterInfo.getDeckMonSetState(monster.getMonsterSeqNo(), monster.getMonsterId());
			deckMonSetSprite = MonsterInfo.getDeckMonSetSprite(deckMonSetState);
			if(deckMonSetSprite != null) {
				deckMonSetSprite.setPosition(0f, -18f, true);
				addChild(deckMonSetSprite, MC_S_Z_DECKMON);
				deckMonSetSprite.setColor(getColor());
				// While a load is pending, the new marker stays hidden until delayLoadWait reveals
				// all layers.
				if (isDelayLoadWait) {
					deckMonSetSprite.setVisible(false);
				}
			}
		}
	}
	
	public void removeDMSetSprite() {
		if(deckMonSetSprite != null) {
			removeChild(deckMonSetSprite, true);
			deckMonSetSprite = null;
		}
	}
	
	/**
	 * Rebuilds the marker only when the stored state differs from the current one.
	 */
	public void refreshDMSetSprite() {
		int nextDeckMonSetState = MonsterInfo.getDeckMonSetState(monster.getMonsterSeqNo(), monster.getMonsterId());
		if(nextDeckMonSetState != deckMonSetState) {
			removeDMSetSprite();
			addDMSetSprite();
		}
	}
	
	public boolean isViewDMSetSprite() {
		return isViewDMSetSprite;
	}
	
	/**
	 * Acts only on a real change, adding or removing the marker to match.
	 */
	public void setIsViewDMSetSprite(boolean _isViewDMSetSprite) {
		if(isViewDMSetSprite != _isViewDMSetSprite) {
			isViewDMSetSprite = _isViewDMSetSprite;
			if(!isViewDMSetSprite) {
				removeDMSetSprite();
			} else {
				addDMSetSprite();
			}
		}
	}
	
	/**
	 * Only type 0 cards that already have a parent use this. It replaces any old colour background
	 * with a new one under the parent, at this card's current position and at the given z.
	 */
	public void addDeckColorBgSpriteToParent(int _z) {
		if (monCardType == 0 && getParent() != null) {
			if (deckColorBgSprite != null) {
				deckColorBgSprite.removeFromParentAndCleanup(true);
			}
			deckColorBgSprite = MonsterInfo.getMonDeckBgSprite((byte)monster.getMonsterKind(), monster.getMonsterSize(), false);
			deckColorBgSprite.setPosition(position_);
			getParent().addChild(deckColorBgSprite, _z);
		}
	}
	
	public void removeDeckColorBgSpriteFromParent() {
		if (deckColorBgSprite != null) {
			deckColorBgSprite.removeFromParentAndCleanup(true);
			deckColorBgSprite = null;
		}
	}
	
	// デッキレアリティ表示
	public void addDeckRarityIconSprite(short _deckPos) {
		// Deck rarity is only for type 0, and only once; the star row sits 9 units above the
		// card's bottom edge in unscaled units.
		if(monCardType == 0 && rarityIconSprite == null) {
			rarityIconSprite = MonsterInfo.getMonsterRaritySprite(monster.getMonsterId(), 0.5f, 13f, false);
			float starPosY = 9f;
			rarityIconSprite.setPosition(0f, -1 * getHeight() / 2f / ConvertPosition.scale + (starPosY), true);
			addChild(rarityIconSprite, MC_S_Z_DECK_RARITY);
			rarityIconSprite.addBgSprite();
			rarityIconSprite.setColor(getColor());
			if (isDelayLoadWait) {
				rarityIconSprite.setVisible(false);
			}
		}
	}
	
	public void removeDeckRarityIconSprite() {
		if(monCardType == 0 && rarityIconSprite != null) {
			removeChild(rarityIconSprite, true);
			rarityIconSprite = null;
		}
	}
	
	 /*@brief: スプライトスケール補正
	 */
	private void ctrlMonspriteScale(CCSpriteEx _monSprite, float _spriteLen, float _spriteScale, float _bgLen, float _bgScale) {
	//モンスタースプライトのサイズが背景からはみ出ないように、スケールを補正
	float bgRealLen = _bgLen * _bgScale;
	// Shrinks the sprite when its shown length is longer than the background's shown length, and
	// never enlarges it. With a sprite width of 300 at scale 1 and a background width of 200 at
	// scale 1, monscale is 1.5 and the scale becomes 1/1.5, about 0.667. A background length of
	// zero leaves the scale as it is.
	float monscale = 0;
	if (bgRealLen != 0) {
		monscale = (_spriteLen * _spriteScale) / bgRealLen;
	}
	if (monscale > 1 && monscale !=0) {
		_monSprite.setScale(_monSprite.getScale() * (1 / monscale));
	} 
	}
	
	private void textureToSilhouette() {
		if (monsterSprite != null) {
			ccColor3B monColor = getColor();
			if (isSilhouette) {
				// The silhouette keeps 48/255 of each colour channel, using integer division: 255
				// becomes 48 and 128 becomes 24.
				monsterSprite.setColor(ccColor3B.ccc3(monColor.r * 48 / 255, 
											   monColor.g * 48 / 255, 
											   monColor.b * 48 / 255));
				
			} else {
				monsterSprite.setColor(monColor);
			}
		}
	}
	
	 /*
	 * @brief: 自身が_monsterSeqNo, _monsterIdを持つかチェック
	 */
	public boolean checkThisCard(long _monsterSeqNo, int _monsterId) {
		// Both the sequence number and the monster id must match.
		return (getMonster().getMonsterSeqNo() == _monsterSeqNo && getMonster().getMonsterId() == _monsterId);
	}
	
	 /*
	 * @NEW SPRITE
	 */
	public void viewNewSprite() {
		// Adds an animated NEW badge above every other layer, scaled for the card type and placed
		// near the top-right.
		NewMonSprite newMonSprite = NewMonSprite.nodeWithNewMon(false);
		addChild(newMonSprite, MC_S_Z_NEW);
		
		MonsterInfo.spriteScaleCtrlFromCardType(newMonSprite, monCardType);
		
		// Type 0 puts the badge right-aligned on the top edge; the other types inset it by five
		// times its own scale.
		if (monCardType == 0){
			newMonSprite.setPosition(getWidth() / 2 - newMonSprite.getWidth() / 2,
									 getHeight() / 2,
									 true);
			
		} else if (monCardType == 1 || monCardType == 2) {
			newMonSprite.setPosition(getWidth() / 2 - newMonSprite.getScaleX() * 5,
					 getHeight() / 2 - newMonSprite.getScaleY() * 5,
					 true);
		} else if (monCardType == 3) {
			newMonSprite.setPosition(getWidth() / 2 - newMonSprite.getScaleX() * 5,
					 getHeight() / 2 - newMonSprite.getScaleY() * 5,
					 true);
		}
		newMonSprite.playNewEffect();
	}
	
	/**
     * ・コレクションの仕様
     *  ・未取得の場合の処理
     */
    public void setSilhouette () {
    	// 未取得の場合表示はシルエット
    	isSilhouette = true;
    	// A hidden monster sprite gets the tint later, when setCardSpriteVisibleAll(true) calls
    	// textureToSilhouette.
    	if (monsterSprite != null && monsterSprite.getVisible()){
    		textureToSilhouette();
    	}
    }
    
    public void checkMyLibraryAndSetSilhouette() {
    	UserData userData = UserData.getInstance();
    	// Monsters not registered in the user's library are drawn as silhouettes.
    	if (!userData.getMyLibraryData().checkRegLibrary(monster.getMonsterId())){
    		setSilhouette();		
    	}
    }
	
    /**
     * 色をBlackに変更
     */
    public void setBtmLevelColorBlack(boolean _isSmall){
		// Uses the size passed in; the versions without a parameter use the card's own isSmall.
		setBtmCmtBlackLabel(_isSmall, monster.getMonLevelStrWithUnit());
    }
    
    /**
     * 色をWhiteに変更
     */
    public void setBtmLevelColorWhite(boolean _isSmall){
    	setBtmCmtWhiteLabel(_isSmall, monster.getMonLevelStrWithUnit());
    }
    
    /*
     * 色をBlackに変更
     * Level/Max
     */
    public void setBtmLevelAndMaxColorBlack(){
		setBtmCmtBlackLabel(isSmall, monster.getMonLevelAndMaxStrWithUnit());
    }
    
    /*
     * 色をWhiteに変更
     * Level/Max
     */
    public void setBtmLevelAndMaxColorWhite(){
    	setBtmCmtWhiteLabel(isSmall, monster.getMonLevelAndMaxStrWithUnit());
    }
    
    /**
     * 色をWhiteに変更
     */
    public void setBtmLevelColorWhite(){
    	setBtmCmtWhiteLabel(isSmall, monster.getMonLevelStrWithUnit());
    }
    
    /**
     * 色をWhiteに変更
     */
    public void setBtmHPColorWhite(){
    	setBtmCmtWhiteLabel(isSmall, monster.getMonHpStr());
    }
    
    /**
     * 色をWhiteに変更
     */
    public void setBtmAttackColorWhite(){
    	setBtmCmtWhiteLabel(isSmall, monster.getMonAttackStr());
    }
    
    /**
     * 色をWhiteに変更
     */
    public void setBtmSpeedColorWhite(){
    	setBtmCmtWhiteLabel(isSmall, monster.getMonSpeedStr());
    }
    
    /**
     * 色をWhiteに変更
     */
    public void setBtmSizeColorWhite(){
    	setBtmCmtWhiteLabel(isSmall, monster.getMonsterSizeStr());
    }
    
    /**
     * 色をWhiteに変更
     */
    public void setBtmSalePriceColorWhite(){
    	// The sale price goes through GameManager's money-unit formatting before it reaches the
    	// label.
    	setBtmCmtWhiteLabel(isSmall, GameManager.gameMoneyUnitStr(monster.getMonsterPrice()));
    }
    
    /**
     * 色をBlackに変更
     */
    public void setBtmLevelColorBlack(){
    	setBtmCmtBlackLabel(isSmall, monster.getMonLevelStrWithUnit());
    }
    
    /**
     * 色をBlackに変更
     */
    public void setBtmHPColorBlack(){
    	setBtmCmtBlackLabel(isSmall, monster.getMonHpStr());
    }
    
    /**
     * 色をBlackに変更
     */
    public void setBtmAttackColorBlack(){
    	setBtmCmtBlackLabel(isSmall, monster.getMonAttackStr());
    }
    
    /**
     * 色をBlackに変更
     */
    public void setBtmSpeedColorBlack(){
    	setBtmCmtBlackLabel(isSmall, monster.getMonSpeedStr());
    }
    
    /**
     * 色をBlackに変更
     */
    public void setBtmSizeColorBlack(){
    	setBtmCmtBlackLabel(isSmall, monster.getMonsterSizeStr());
    }
    
    /**
     * 色をBlackに変更
     */
    public void setBtmSalePriceColorBlack(){
    	setBtmCmtBlackLabel(isSmall, GameManager.gameMoneyUnitStr(monster.getMonsterPrice()));
    }
    

    /**
     * スキルアイコンのセット
     */
    public void setBtmSkillIconWithScale(float iconScale, float offsetY) {
    	// Clears the label text and hangs the skill icons on the label node, centred around x = 0.
    	// With three icons 30 wide: -30, 0 and 30.
    	int skillCnt = monster.haveSkillCnt();
    	setBtmCmtWhiteLabel(isSmall, "");
    	if(skillCnt > 0 && btmCmtLabel != null){
    		int[] idx = new int[]{0,1,2};
    		for(int i = 0; i < skillCnt; i++) {
    			float androidOffset = 11f;
    			CCSpriteEx sp = CCSpriteEx.sprite(monster.getSkillIconTexture(idx[i]), false);
    			btmCmtLabel.addChild(sp);
    			float width = sp.getWidth() * iconScale;
    			sp.setScale(iconScale);
    			// A fixed 11 is added to the caller's Y offset for every icon.
    			sp.setPosition(-width * 0.5f * (skillCnt - 1) + i * (width), offsetY + androidOffset, true);
    		}
    	}
    }

    public void setBtmSkillIcon() {
    	setBtmSkillIconWithScale(1.5f, 2f);
    }
    
    /**
     * 進化のステータス
     */
    public void setBtmEvoState(){
		// 今の進化プロセスに必要なモンスター数を取得
		int evoId = monster.getEvoId();
		// No label is set when the current evolution needs no material monsters.
		ArrayList<Integer> matMonsterList = EvolutionInfo.getMaterialMonsterIdList(evoId);
		int matCnt = matMonsterList.size();
		if(matCnt > 0){
			// 所持している素材モンスター数を取得
			ArrayList<Monster> myMonsterList = EvolutionInfo.getMyMaterialMonsterList(evoId);
			int myMonCnt = myMonsterList.size();
			
			ccColor3B color = ColorConst.FONT_COLOR_WHITE;
			String str;
			// With 3 needed and 3 owned it shows NOW in yellow; with 2 owned it shows 2/3 in
			// white.
			if(myMonCnt >= matCnt){
				// 「NOW」
				color = ColorConst.FONT_COLOR_YELLOW;
				str = "NOW";
			}else{
				// 所持素材数/必要素材数
				str = String.format("%d/%d", myMonCnt, matCnt);
			}
			setBtmCmtLabel(isSmall, str, color);
		}
    }
    
    /*
     * @brief: ロックアイコンのセット
     */
    public void setLockIconVisible(boolean _visible) {
    	if (lockSprite != null) {
    		lockSprite.setVisible(_visible);
    	}
    	// The flag is stored on the monster even when there is no lock icon, so an icon built
    	// later starts with the right visibility.
    	monster.lockFlg = _visible;
    }

	public Monster getMonster() {
		return monster;
	}

	/**
	 * Replaces the monster without rebuilding any layer, so icons already built keep showing the
	 * old data.
	 */
	public void setMonster(Monster monster) {
		this.monster = monster;
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		
		// Each time a card with a pending load is shown, the load restarts at step 0 with a new
		// callback, and any earlier one is unscheduled first.
		if (visible) {
			if (isDelayLoadWait) {
				frameCnt = 0;
				if (delayLoadWaitCallback != null) {
					unschedule(delayLoadWaitCallback);
				}
				delayLoadWaitCallback = new DelayLoadWaitCallback();
				schedule(delayLoadWaitCallback);
			}
		}
	}
	
	/**
	 * Forwards each scheduler tick to delayLoadWait.
	 */
	public class DelayLoadWaitCallback implements UpdateCallback {
		@Override
		public void update(float d) {
			delayLoadWait(d);
		}
	}
	
	@Override
	public void cleanup() {
		// Removes the callback straight from the shared scheduler before the base cleanup runs.
		if (delayLoadWaitCallback != null) {
			CCScheduler.sharedScheduler().unschedule(delayLoadWaitCallback, this);
			delayLoadWaitCallback = null;
		}
		super.cleanup();
	}

	public CCSpriteEx getMonsterSprite() {
		return monsterSprite;
	}

	/**
	 * Sets the reference only; the node is not added as a child and is not scaled.
	 */
	public void setMonsterSprite(CCSpriteEx monsterSprite) {
		this.monsterSprite = monsterSprite;
	}

	public MonRaritySprite getRarityIconSprite() {
		return rarityIconSprite;
	}

	public void setRarityIconSprite(MonRaritySprite rarityIconSprite) {
		this.rarityIconSprite = rarityIconSprite;
	}
}
