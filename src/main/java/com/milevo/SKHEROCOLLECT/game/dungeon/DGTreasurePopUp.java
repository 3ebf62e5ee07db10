/*
 * Plays a dungeon treasure-box popup that reveals one or more reward objects as cards, one at a
 * time. A caller creates it with a factory, loads the floor's box sprites with floorSpritePrep,
 * fills the reward list with one of the aniPrepWith methods, and then opens it, which runs
 * openInitProcess. From there, each animation step names the next by a method-name string when it
 * finishes: the box appears, vibrates, is tapped or finishes shaking, opens, and a card comes out
 * and is revealed. Touches move through that chain using the isBoxTouchWait and isBoxOpen flags.
 * goToNextGO then shows the next object, opens a tutorial, or closes the popup and plays the
 * queued completion popups.
 */
package com.milevo.SKHEROCOLLECT.game.dungeon;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CardInEffSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.info.GemInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class DGTreasurePopUp extends BasePopUp {
	private static final String[] treasure_ips_ef_box1_002_01 = new String[]{"treasure_ips_ef_box1_002_01.dat"};
    private static final String[] treasure_ips_ef_box1_002_02 = new String[]{"treasure_ips_ef_box1_002_02.dat"};
    private static final String[] treasure_ips_ef_box1_002_03 = new String[]{"treasure_ips_ef_box1_002_03.dat"};
    private static final String[] treasure_ips_ef_box2_002_01 = new String[]{"treasure_ips_ef_box2_002_01.dat"};
    private static final String[] treasure_ips_ef_box2_002_03 = new String[]{"treasure_ips_ef_box2_002_03.dat"};
    private static final String[] treasure_ips_ef_box2_002_02 = new String[]{"treasure_ips_ef_box2_002_02.dat"};
    private static final String[] treasure_ips_ef_card_04 = new String[]{"treasure_ips_ef_card_04.dat"};
    /**
     * Uses three data files, and playTreasureIn fills slots 0 to 2 of the resulting animation with
     * the object-type string sprite.
     */
    private static final String[] ips_ef_gettreasure_01 = new String[]{"ips_ef_gettreasure_01_3.dat", "ips_ef_gettreasure_01_2.dat", "ips_ef_gettreasure_01_1.dat"};
    
    /**
     * Indices into spriteArray.
     */
    private static final int DGT_S_BOX1CLOSE = 0;
	private static final int DGT_S_BOX1OPEN = 1;
	private static final int DGT_S_BOX2CLOSE = 2;
	private static final int DGT_S_BOX2OPEN = 3;
	/**
	 * Size of spriteArray; the z-order constants below are independent of these indices.
	 */
	private static final int DGT_S_MAX = 4;
	/**
	 * Z-orders for addChild: background at the bottom, then the box, then the card light effects,
	 * then the card, with the type string on top.
	 */
	private static final int DGT_S_Z_BG = 0;
	private static final int DGT_S_Z_BOX = 1;
	private static final int DGT_S_Z_CARD_LIGHT = 2;
	private static final int DGT_S_Z_CARD = 3;
	private static final int DGT_S_Z_GEMSHEET = 4;
	private static final int DGT_S_Z_CARD_STR = 5;
    
    /**
     * Per-floor box sprites built by floorSpritePrep. They are detached by remove* but kept, and
     * are only nulled by release*.
     */
    private CCSpriteEx[] spriteArray;
    /**
     * The closed/open pair picked from spriteArray in openInitProcess, using the box2 pair for
     * reward lists and the box1 pair otherwise.
     */
    private CCSpriteEx boxCloseSprite;
    private CCSpriteEx boxOpenSprite;
    private FlashSpriteVer2 boxInAni;
    private FlashSpriteVer2 boxVibeLoopAni;
    private FlashSpriteVer2 boxBackAni;
    private FlashSpriteVer2 boxOpenAni;
    private FlashSpriteVer2 box1WaitAni;
    private FlashSpriteVer2 box2WaitAni;
    /**
     * Points at box1WaitAni or box2WaitAni once playTreasureIn has run, and is null before that.
     */
    private FlashSpriteVer2 boxWaitAni;
    private FlashSpriteVer2 cardOutAni;
    private CardInEffSprite cardInEffSprite;
    private FlashSpriteVer2 goStrAni;
    private GameObjectCardSprite gocSprite;
    private CommonBgSprite cbgSprite;
    
    private int dungeonId;
    private int floor;
    private boolean isDGReward;
    private int boxVibeLoopCntMax;
    private boolean isCbgFadeInDelay;
    private int cbgOpacity;
    
    private DGResultRes dGResultRes;
    private ArrayList<GameObject> goList;
    /**
     * Index of the next object in goList to reveal; playTreasureIn advances it by one per card.
     */
    private int goListIdx;
    /**
     * These two flags gate touches: isBoxTouchWait lets a tap cut the vibration short, and
     * isBoxOpen lets a tap move on after a card is fully shown.
     */
    private boolean isBoxTouchWait;
    private boolean isBoxOpen;
    /**
     * Countdown of vibration plays still to go, seeded from boxVibeLoopCntMax.
     */
    private int boxVibeLoopCnt;
    int tutorialGemId;
    private int tutorialExEventId;
	
	public static DGTreasurePopUp nodeWithAniData() {
		DGTreasurePopUp dgtPopUp = new DGTreasurePopUp();
		dgtPopUp.initWithAniData();
		return dgtPopUp;
	}
	
	/**
	 * _ctrlPos offsets the box and card animations from the screen centre; the type string
	 * animation stays centred.
	 */
	public static DGTreasurePopUp nodeWithAniDataWithBoxPosCtrl(CGPoint _ctrlPos) {
		DGTreasurePopUp dgtPopUp = new DGTreasurePopUp();
		dgtPopUp.initWithAniDataWithBoxPosCtrl(_ctrlPos);
		return dgtPopUp;
	}

	public DGTreasurePopUp() {
		spriteArray = new CCSpriteEx[DGT_S_MAX];
	}

	/**
	 * Same as the offset variant with a zero offset, so every animation sits at the screen centre.
	 */
	public void initWithAniData() {
		this.initWithAniDataWithBoxPosCtrl(CGPoint.make(0.0f, 0.0f));
	}
	
	public void initWithAniDataWithBoxPosCtrl(CGPoint _ctrlPos) {
		// Black backdrop, scaled to 480 by 720 and centred. It is only added as a child by
		// playCbgFadeIn.
		this.cbgSprite = CommonBgSprite.nodeWithBlack(true);
        this.cbgSprite.changeScale(480.0f, 720.0f);
        this.cbgSprite.setPosition(GameConst.CGPointCenter, true);
		for (int i = 0; i < DGT_S_MAX; ++i) {
			this.spriteArray[i] = null;
		}
		this.boxCloseSprite = null;
		this.boxOpenSprite = null;
		
		boolean isParent = true;
		
		String[] datArray = DGTreasurePopUp.treasure_ips_ef_box1_002_01;
        this.boxInAni = FlashSpriteVer2.spriteWithDataList(FlashDataCache.sharedDataCache().addDataFiles(datArray), datArray, isParent);
        this.boxInAni.setPosition(CGPoint.ccpAdd(GameConst.CGPointCenter, _ctrlPos), true);
        
        datArray = DGTreasurePopUp.treasure_ips_ef_box1_002_02;
        this.boxVibeLoopAni = FlashSpriteVer2.spriteWithDataList(FlashDataCache.sharedDataCache().addDataFiles(datArray), datArray, isParent);
        this.boxVibeLoopAni.setPosition(CGPoint.ccpAdd(GameConst.CGPointCenter, _ctrlPos), true);
        
        datArray = DGTreasurePopUp.treasure_ips_ef_box1_002_03;
        this.boxBackAni = FlashSpriteVer2.spriteWithDataList(FlashDataCache.sharedDataCache().addDataFiles(datArray), datArray, isParent);
        this.boxBackAni.setPosition(CGPoint.ccpAdd(GameConst.CGPointCenter, _ctrlPos), true);
        
        datArray = DGTreasurePopUp.treasure_ips_ef_box2_002_01;
        this.boxOpenAni = FlashSpriteVer2.spriteWithDataList(FlashDataCache.sharedDataCache().addDataFiles(datArray), datArray, isParent);
        this.boxOpenAni.setPosition(CGPoint.ccpAdd(GameConst.CGPointCenter, _ctrlPos), true);
        
        datArray = DGTreasurePopUp.treasure_ips_ef_box2_002_03;
        this.box1WaitAni = FlashSpriteVer2.spriteWithDataList(FlashDataCache.sharedDataCache().addDataFiles(datArray), datArray, isParent);
        this.box1WaitAni.setPosition(CGPoint.ccpAdd(GameConst.CGPointCenter, _ctrlPos), true);
        
        datArray = DGTreasurePopUp.treasure_ips_ef_box2_002_02;
        this.box2WaitAni = FlashSpriteVer2.spriteWithDataList(FlashDataCache.sharedDataCache().addDataFiles(datArray), datArray, isParent);
        this.box2WaitAni.setPosition(CGPoint.ccpAdd(GameConst.CGPointCenter, _ctrlPos), true);
        
        this.boxWaitAni = null;
        
        datArray = DGTreasurePopUp.treasure_ips_ef_card_04;
        this.cardOutAni = FlashSpriteVer2.spriteWithDataList(FlashDataCache.sharedDataCache().addDataFiles(datArray), datArray, isParent);
        this.cardOutAni.prepDefaultAniSpriteAll();
        this.cardOutAni.setPosition(CGPoint.ccpAdd(GameConst.CGPointCenter, _ctrlPos), true);
        
        // The effect calls back playCardDropEnd by name, as do all the setFinishProcess selectors
        // here, so renaming those methods silently breaks the chain.
        this.cardInEffSprite = CardInEffSprite.nodeWithTar(this, "playCardDropEnd", true);
        
        datArray = DGTreasurePopUp.ips_ef_gettreasure_01;
        this.goStrAni = FlashSpriteVer2.spriteWithDataList(FlashDataCache.sharedDataCache().addDataFiles(datArray), datArray, isParent);
        this.goStrAni.setPosition(GameConst.CGPointCenter, true);
        this.gocSprite = null;
        
        this.dungeonId = 0;
        this.floor = 0;
        this.isDGReward = false;
        // Defaults: one vibration and an immediate backdrop fade. The aniPrepWith methods
        // overwrite the vibration count later.
        this.boxVibeLoopCntMax = 1;
        this.isCbgFadeInDelay = false;
        this.cbgOpacity = CommonBgSprite.getDefaultOpacity();
        
        this.dGResultRes = null;
        this.goList = new ArrayList<GameObject>();
        this.goListIdx = 0;
        this.isBoxTouchWait = false;
        this.isBoxOpen = false;
        this.boxVibeLoopCnt = 0;
        this.tutorialGemId = 0;
        this.tutorialExEventId = 0;
	}
	
	/**
	 * Detaches the sprite and drops the reference; indices outside 0 to 3 are ignored.
	 */
	public void releaseSpriteArray(int _dgtsIdx) {
		if (_dgtsIdx >= 0 && DGT_S_MAX > _dgtsIdx) {
			this.removeSpriteArray(_dgtsIdx);
			this.spriteArray[_dgtsIdx] = null;
		}
	}
	
	public void releaseAllSpriteArray() {
		for (int i = 0; i < DGT_S_MAX; ++i) {
			this.releaseSpriteArray(i);
		}
	}
	
	/**
	 * Only detaches from whatever parent currently holds the sprite (the box or an animation). The
	 * array keeps it, so it can be shown again on a later open.
	 */
	public void removeSpriteArray(int _dgtsIdx) {
		if (_dgtsIdx >= 0 && DGT_S_MAX > _dgtsIdx && this.spriteArray[_dgtsIdx] != null && this.spriteArray[_dgtsIdx].getParent() != null) {
			this.spriteArray[_dgtsIdx].getParent().removeChild(this.spriteArray[_dgtsIdx], true);
		}
	}
	
	public void removeAllSpriteArray() {
		for (int i = 0; i < DGT_S_MAX; ++i) {
			this.removeSpriteArray(i);
		}
	}
	
	/**
	 * Must run before opening, otherwise openInitProcess picks null box sprites. The textures are
	 * read from the floor's resources at indices 9 to 12 in array order, and any previous set is
	 * released first.
	 */
	public void floorSpritePrep(int _dungeonId, int _floor) {
		this.dungeonId = _dungeonId;
		this.floor = _floor;
        this.releaseSpriteArray(DGT_S_BOX1CLOSE);
        this.releaseSpriteArray(DGT_S_BOX1OPEN);
        this.releaseSpriteArray(DGT_S_BOX2CLOSE);
        this.releaseSpriteArray(DGT_S_BOX2OPEN);
        
        CCTexture2D texture1 = DungeonInfo.getDungeonFloorResTexture(dungeonId, floor, 9);
		CCTexture2D texture2 = DungeonInfo.getDungeonFloorResTexture(dungeonId, floor, 10);
		CCTexture2D texture3 = DungeonInfo.getDungeonFloorResTexture(dungeonId, floor, 11);
		CCTexture2D texture4 = DungeonInfo.getDungeonFloorResTexture(dungeonId, floor, 12);
		
		CCSpriteEx box1cs = CCSpriteEx.sprite(texture1, false);
		CCSpriteEx box1os = CCSpriteEx.sprite(texture2, false);
		CCSpriteEx box2cs = CCSpriteEx.sprite(texture3, false);
		CCSpriteEx box2os = CCSpriteEx.sprite(texture4, false);
		
		this.spriteArray[DGT_S_BOX1CLOSE] = box1cs;
		this.spriteArray[DGT_S_BOX1OPEN] = box1os;
		this.spriteArray[DGT_S_BOX2CLOSE] = box2cs;
		this.spriteArray[DGT_S_BOX2OPEN] = box2os;
	}
	
	/**
	 * Clears only per-run state. isDGReward, boxVibeLoopCntMax, isCbgFadeInDelay and cbgOpacity
	 * survive, so callers set those after calling this.
	 */
	public void aniPrepReset() {
		this.dGResultRes = null;
		this.goList.clear();
		this.goListIdx = 0;
		this.isBoxTouchWait = false;
		this.isBoxOpen = false;
		this.boxVibeLoopCnt = 0;
		this.tutorialGemId = 0;
		this.tutorialExEventId = 0;
	}
	
	/**
	 * Single-result mode uses the box1 sprites and one vibration, and keeps the result so
	 * getTreasureError can check whether the monster was sold.
	 */
	public void aniPrepWithDGResultRes(DGResultRes _dGResultRes) {
		this.aniPrepReset();
		this.isDGReward = false;
		this.boxVibeLoopCntMax = 1;
		this.dGResultRes = _dGResultRes;
		this.goList.add(_dGResultRes.getGameObject());
		this.aniEndPopUpPrep();
	}
	
	/**
	 * Reward-list mode uses the box2 sprites and two vibrations, and has no dGResultRes, so
	 * getTreasureError never fires.
	 */
	public void aniPrepWithRewardList(ArrayList<GameObject> _rewardList) {
		this.aniPrepReset();
		this.isDGReward = true;
		this.boxVibeLoopCntMax = 2;
		this.goList.addAll(_rewardList);
		this.aniEndPopUpPrep();
	}
	
	/**
	 * Must be called after an aniPrepWith method, because those reset boxVibeLoopCntMax. The fade
	 * settings are not reset by them.
	 */
	public void aniPraramSet(int _boxVibeLoopCntMax, boolean _isCbgFadeInDelay, int _cbgOpacity) {
		this.boxVibeLoopCntMax = _boxVibeLoopCntMax;
		this.isCbgFadeInDelay = _isCbgFadeInDelay;
		this.cbgOpacity = _cbgOpacity;
	}
	
	/**
	 * Queues one completion popup per object up front in GameManager; aniEndPopUpPlay plays the
	 * queue when the popup closes.
	 */
	private void aniEndPopUpPrep() {
		GameManager gameManager = GameManager.getInstance();
		for (GameObject go : this.goList) {
			gameManager.addCompPopUpFromGameObject(go);
		}
	}
	
	@Override
	public void openInitProcess() {
		// Prepares the sprite files for both flag values before any card sprite is built.
		GameObjectCardSprite.refrectSpriteFilePrep(false);
		GameObjectCardSprite.refrectSpriteFilePrep(true);
		
		// The pair has to be chosen before playShowBox, which puts boxCloseSprite into the first
		// animation.
		if (this.isDGReward) {
			this.boxCloseSprite = this.spriteArray[DGT_S_BOX2CLOSE];
			this.boxOpenSprite = this.spriteArray[DGT_S_BOX2OPEN];
		}
		else {
			this.boxCloseSprite = this.spriteArray[DGT_S_BOX1CLOSE];
			this.boxOpenSprite = this.spriteArray[DGT_S_BOX1OPEN];
		}
		
		super.openInitProcess();
		
		this.playShowBox();
	}
	
	@Override
	public void prevRemoveListProcess() {
		this.boxCloseSprite = null;
		this.boxOpenSprite = null;
		this.boxWaitAni = null;
		this.removeAllSpriteArray();
		this.removeAllChildren(true);
		this.aniPrepReset();
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (this.isBtnEnable()) {
			if (this.isBoxTouchWait) {
				this.playTouchBackBox();
			}
			else if (this.isBoxOpen) {
				this.isBoxOpen = false;
				this.goToNextGO();
			}
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!this.isBtnEnable()) {
		}
		return true;
	}
	
	@Override
	public void updateProcess(float dt) {
	}
	
	@Override
	public boolean isBtnEnable() {
		return super.isBtnEnable();
	}
	
	private void playShowBox() {
		this.isBoxTouchWait = false;
		this.isBoxOpen = false;

		// With a delayed fade, the backdrop appears only when the box opens, in playTouchOpenBox.
		if (!this.isCbgFadeInDelay) {
			this.playCbgFadeIn();
		}
		
		// Slot 0 of each box animation carries the box sprite, so the sprite must be handed from
		// one animation to the next at each step.
		this.boxInAni.prepAniSpriteSpr(0, this.boxCloseSprite);
        this.addChild(this.boxInAni, DGT_S_Z_BOX);
        this.boxInAni.setFinishProcess(this, "playVibeBoxStart");
        this.boxInAni.playWithLoop(false);
        this.boxInAni.setRemoveOnFinish(true);
	}
	
	public void playCbgFadeIn() {
		// The parent check makes the fade run once, even though it can be reached from playShowBox
		// or playTouchOpenBox.
		if (this.cbgSprite.getParent() == null) {
	        this.addChild(this.cbgSprite, DGT_S_Z_BG);
	        this.cbgSprite.fadeIn(0.2f, this.cbgOpacity, null, null);
		}
	}
	
	/**
	 * Both branches do the same thing. The tap-skip is enabled from here on, and the close sprite
	 * is pulled out of the finished in-animation before it is put into the vibration animation.
	 */
	public void playVibeBoxStart() {
		if (this.isDGReward) {
			this.boxVibeLoopCnt = this.boxVibeLoopCntMax;
			this.isBoxTouchWait = true;
		}
		else {
			this.boxVibeLoopCnt = this.boxVibeLoopCntMax;
			this.isBoxTouchWait = true;
		}
		
		this.boxCloseSprite.getParent().removeChild(this.boxCloseSprite, true);
        this.boxVibeLoopAni.prepAniSpriteSpr(0, this.boxCloseSprite);
        this.addChild(this.boxVibeLoopAni, DGT_S_Z_BOX);
		this.playVibeBoxLoop();
	}
	
	/**
	 * The animation is replayed from the first frame until the count runs out. For example, with a
	 * max of 2 the start sets the count to 2, the first call makes it 1 and chains back here, and
	 * the second makes it 0 and chains to playTouchBackBox, so the box shakes twice. A max of 0 or
	 * less still shakes once.
	 */
	public void playVibeBoxLoop() {
		--this.boxVibeLoopCnt;
		
		if (this.boxVibeLoopCnt <= 0) {
			this.boxVibeLoopAni.setFinishProcess(this, "playTouchBackBox");
		}
		else {
			this.boxVibeLoopAni.setFinishProcess(this, "playVibeBoxLoop");
		}
		
		this.boxVibeLoopAni.setRemoveOnFinish(false);
		this.boxVibeLoopAni.stopAtFirstFrame();
		this.boxVibeLoopAni.playWithLoop(false);
		
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_BOX_VIBE);
	}
	
	/**
	 * This is reached either from the last vibration finishing or from a tap. Clearing
	 * isBoxTouchWait first stops a later tap from running it a second time.
	 */
	public void playTouchBackBox() {
		this.isBoxTouchWait = false;
		
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_BOX_OPEN);
		
		this.boxVibeLoopAni.stopAndRemove();
		this.removeChild(this.boxVibeLoopAni, true);
		
		if (this.boxCloseSprite.getParent() != null) {
			this.boxCloseSprite.getParent().removeChild(this.boxCloseSprite, true);
		}
		this.boxBackAni.prepAniSpriteSpr(0, this.boxCloseSprite);
		this.addChild(this.boxBackAni, DGT_S_Z_BOX);
		this.boxBackAni.setFinishProcess(this, "playTouchOpenBox");
		this.boxBackAni.setRemoveOnFinish(true);
		this.boxBackAni.playWithLoop(false);
	}
	
	/**
	 * Swaps the closed sprite for the open one inside the opening animation, which chains to
	 * playTreasureIn.
	 */
	public void playTouchOpenBox() {
		this.boxCloseSprite.getParent().removeChild(this.boxCloseSprite, true);
		this.boxOpenAni.prepAniSpriteSpr(0, this.boxOpenSprite);
		this.addChild(this.boxOpenAni, DGT_S_Z_BOX);
		this.boxOpenAni.setFinishProcess(this, "playTreasureIn");
		this.boxOpenAni.setRemoveOnFinish(true);
		this.boxOpenAni.playWithLoop(false);
		
		if (this.isCbgFadeInDelay) {
			this.playCbgFadeIn();
		}
	}
	
	/**
	 * Builds the next card hidden, so playTreasureShow can reveal it. It sets up the type string
	 * and rarity, then starts the box wait loop and the card-out light together.
	 */
	public void playTreasureIn() {
		this.isBoxOpen = false;
		
		if (this.boxOpenSprite.getParent() != null) {
			this.boxOpenSprite.getParent().removeChild(this.boxOpenSprite, true);
		}
		
		GameObject go = null;
		// Past the end of the list, go stays null while the index still advances.
		if (this.goListIdx < this.goList.size()) {
			go = this.goList.get(this.goListIdx);
		}
		++this.goListIdx;
		this.gocSprite = GameObjectCardSprite.nodeWithGameObject(false, false, go, true);
		this.addChild(this.gocSprite, DGT_S_Z_CARD);
		this.gocSprite.setPosition(160.0f, 212.0f, true);
		this.gocSprite.setVisible(false);
		this.gocSprite.showNameSprite();

		this.goStrAni.stopAndRemove();
		this.removeChild(this.goStrAni, true);
		
		this.goStrAni.prepAniSpriteSpr(0, GameObjectInfo.getGOStrSprite(go.getGameObjectType(), false));
		this.goStrAni.prepAniSpriteSpr(1, GameObjectInfo.getGOStrSprite(go.getGameObjectType(), false));
		this.goStrAni.prepAniSpriteSpr(2, GameObjectInfo.getGOStrSprite(go.getGameObjectType(), false));
		this.addChild(this.goStrAni, DGT_S_Z_CARD_STR);
		
		this.cardInEffSprite.setViewRarity(GameObjectInfo.getGOViewRarity(this.gocSprite.getGameObject()));
		
		if (this.isDGReward) {
			this.box2WaitAni.prepAniSpriteSpr(0, this.boxOpenSprite);
			this.boxWaitAni = this.box2WaitAni;
		}
		else {
			this.box1WaitAni.prepAniSpriteSpr(0, this.boxOpenSprite);
			this.boxWaitAni = this.box1WaitAni;
		}
		
		this.boxWaitAni.stopAndRemove();
		this.removeChild(this.boxWaitAni, true);
		// If the card effect already reports its drop as ended, the wait animation does not
		// trigger the reveal. Otherwise its end triggers playTreasureShow, alongside
		// playCardDropEnd.
		if (this.cardInEffSprite.checkCardObjectDropEndIn()) {
			this.boxWaitAni.setFinishProcess(null, null);
		}
		else {
			this.boxWaitAni.setFinishProcess(this, "playTreasureShow");
		}
		this.addChild(this.boxWaitAni, DGT_S_Z_BOX);
		this.boxWaitAni.setRemoveOnFinish(false);
		this.boxWaitAni.playWithLoop(false);
		
		this.cardOutAni.stopAndRemove();
		this.removeChild(this.cardOutAni, true);
		this.cardOutAni.setFinishProcess(this, "playCardOutEnd");
		this.cardOutAni.setRemoveOnFinish(true);
		this.addChild(this.cardOutAni, DGT_S_Z_CARD_LIGHT);
		this.cardOutAni.playWithLoop(false);
		
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_BOX_OUTPUT);
	}
	
	/**
	 * Removes and re-adds the effect so it sits above the box for each new card before its
	 * in-animation plays.
	 */
	public void playCardOutEnd() {
		this.removeChild(this.cardInEffSprite, true);
		this.addChild(this.cardInEffSprite, DGT_S_Z_CARD_LIGHT);
		this.cardInEffSprite.playCardIn();
	}
	
	public void playCardDropEnd() {
		this.playTreasureShow();
	}
	
	/**
	 * Can be reached both from the end of the wait animation and from playCardDropEnd. It only
	 * acts while the card exists and is still hidden.
	 */
	public void playTreasureShow() {
		if (this.gocSprite != null && !this.gocSprite.getVisible()) {
			this.cardInEffSprite.cardObjectInProcess(this.gocSprite, this, "playTreasureShowEnd");
			this.goStrAni.playWithLoop(false);
			this.cardInEffSprite.playCardInSe();
		}
	}
	
	/**
	 * Setting isBoxOpen here is what lets the next tap reach goToNextGO.
	 */
	public void playTreasureShowEnd() {
		this.isBoxOpen = true;
		this.gocSprite.startRefrectAni();
		this.gocSprite.startNewAni();
		this.cardInEffSprite.playCardInJingle();
	}
	
	/**
	 * For the second and later objects, this clears the previous card's sprites and goes straight
	 * to the card reveal, without replaying the box appear or vibration steps.
	 */
	private void playOpenBoxSeq() {
		this.removeOpenBoxAniSprites();
		this.playTreasureIn();
	}
	
	/**
	 * Detaching the spriteArray sprites here frees boxOpenSprite from the old wait animation
	 * before playTreasureIn puts it into a wait animation again.
	 */
	private void removeOpenBoxAniSprites() {
		if (this.gocSprite != null) {
			this.removeChild(this.gocSprite, true);
			this.gocSprite = null;
		}
		this.cardInEffSprite.stopEffect();
		this.removeChild(this.cardInEffSprite, true);
		this.cardOutAni.stopAndRemove();
		this.removeChild(this.cardOutAni, true);
		this.goStrAni.stopAndRemove();
		this.removeChild(this.goStrAni, true);
		if (this.boxWaitAni != null) {
			this.boxWaitAni.stopAndRemove();
			this.removeChild(this.boxWaitAni, true);
		}
		this.removeAllSpriteArray();
	}
	
	/**
	 * For the card just shown, this may open a tutorial chosen by object kind, passing itself as
	 * the selector to resume with, and then returns early. If no tutorial opened and no gem
	 * tutorial is pending, objects tied to an extra event with unclaimed rewards offer a yes/no
	 * tutorial. Otherwise it shows the next object, or ends once the list is used up.
	 */
	public void goToNextGO() {
		if (this.gocSprite != null) {
			boolean isTutorialOpen = false;
			
			if (this.gocSprite.getGameObject().isGem()) {
				// The gem tutorial is only offered when no tutorial is already running, and its
				// gem id is kept so closing jumps to that gem's scene.
				if (!TutorialInfo.checkInThisTutorial()) {
					isTutorialOpen = TutorialInfo.checkCondClTutorialFlgAndOpenNpc(4, this, "goToNextGO");
					if (isTutorialOpen) {
						this.tutorialGemId = this.gocSprite.getGameObject().getGameObjectId();
					}
				}
			}
			else if (this.gocSprite.getGameObject().isBook()) {
				isTutorialOpen = TutorialInfo.checkCondClTutorialFlgAndOpenNpc(8, this, "goToNextGO");
			}
			else if (this.gocSprite.getGameObject().isStatusp()) {
				isTutorialOpen = TutorialInfo.checkCondClTutorialFlgAndOpenNpc(8192, this, "goToNextGO");
			}
			else if (this.gocSprite.getGameObject().isArenaTicket()) {
				isTutorialOpen = TutorialInfo.checkCondClTutorialFlgAndOpenNpc(16, this, "goToNextGO");
			}
			else if (this.gocSprite.getGameObject().isMaterialEvoMonster()) {
				isTutorialOpen = TutorialInfo.checkCondClTutorialFlgAndOpenNpc(16384, this, "goToNextGO");
			}
			
			if (!isTutorialOpen && this.tutorialGemId == 0) {
				int gocExEventId = 0;
				if (this.gocSprite.getGameObject().isExEventPoint()) {
					gocExEventId = this.gocSprite.getGameObject().getGameObjectId();
				}
				else if (this.gocSprite.getGameObject().checkAddExEventPointEnable()) {
					gocExEventId = this.gocSprite.getGameObject().getAddExEventRes().getExEventId();
				}
				
				UserData userData = UserData.getInstance();
				
				// The event id comes from the object itself, or from its added event result, and
				// is kept only when the yes/no tutorial actually opens.
				if (gocExEventId != 0 && userData.getMyExEventData().getExEventRewardNewRecvAbleCnt(gocExEventId) > 0) {
					isTutorialOpen = TutorialInfo.checkCondClTutorialFlgAndOpenNpcYesNo(134217728, this, "goToNextGOExEventPointYes", "goToNextGOExEventPointNo");
					if (isTutorialOpen) {
						this.tutorialExEventId = gocExEventId;
					}
				}
			}
			
			if (isTutorialOpen) {
				return;
			}
		}
		if (this.goListIdx >= this.goList.size()) {
			if (!this.getTreasureError()) {
				this.aniEndPopUpPlay();
			}
		}
		else {
			this.playOpenBoxSeq();
		}
	}
	
	/**
	 * Yes keeps tutorialExEventId, so aniEndPopUpPlay jumps to that event's reward scene.
	 */
	public void goToNextGOExEventPointYes() {
		this.goToNextGO();
	}
	
	/**
	 * No clears the id before resuming, so closing does not jump to the event scene.
	 */
	public void goToNextGOExEventPointNo() {
		this.tutorialExEventId = 0;
		this.goToNextGO();
	}
	
	/**
	 * Only the single-result mode can report this. The OK dialog names the sold object and its
	 * sell price, and calls aniEndPopUpPlay when dismissed. Returning true stops goToNextGO from
	 * also closing right away.
	 */
	public boolean getTreasureError() {
		boolean isError = false;
		
		if (this.dGResultRes != null && this.dGResultRes.isNoGetMonsterFull()) {
			String selStr = String.format("카드 보유 수가 모두 차서 \n「%s」 카드를 \n%s 에 팔았습니다.", GameObjectInfo.getGONameFromGO(this.dGResultRes.getGameObject()), GameManager.gameMoneyUnitStr(this.dGResultRes.getSellMonsterMoney()));
			GameManager.getInstance().popMsgDialogOk(null, selStr, this, "aniEndPopUpPlay");
			isError = true;
		}
		
		return isError;
	}
	
	/**
	 * Hands this popup's close target and selector to the queued completion popups. When that call
	 * returns true, the popup's own selector is cleared.
	 */
	public void aniEndPopUpPlay() {
		GameManager gameManager = GameManager.getInstance();
		
		if (gameManager.playSeqPopUpList(this.closeTarget, this.closeSelector)) {
			this.setCloseSelector(null, null);
		}
		
		// Copied before closeSelf because prevRemoveListProcess calls aniPrepReset, which zeroes
		// both ids. A gem jump takes priority over an event jump.
		int goToGemId = this.tutorialGemId;
		int goToExEventId = this.tutorialExEventId;
		
		this.closeSelf();
	
		if (goToGemId != 0) {
			gameManager.goToGemScene(GemInfo.getGemSeriesIdFromGemId(goToGemId), false);
		}
		else if (goToExEventId != 0) {
			gameManager.goToExEventRewardScene(goToExEventId);
		}
	}
    
    /**
     * No network replies or popup-stack notices are handled; the next two overrides are also
     * empty.
     */
    @Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
	}
    
    @Override
	public void topPopupNotice(BasePopUp _popup) {
	}
	
    @Override
	public void popPopupNotice(BasePopUp _popup) {
	}
	
}
