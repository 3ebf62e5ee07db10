/*
 * Builds the on-screen card for one game object. refresh copies the object's parameters, removes
 * every child, picks a card sprite by object type (monster card, item card, or a common card over
 * a texture) and sizes the node to that card. Large cards (isSmall false) can then add a name
 * plate, gem icon sheet, description and event-resource panel, which are placed by offsets from
 * the card centre and layered by fixed z orders. Small rare cards can add a twinkle effect
 * instead. The reflection, twinkle and "new" effects start only when their methods are called, and
 * refresh or removeCardAni discard them. Selection adds a cursor scaled to the card, but only
 * while isViewCur is true.
 */
package com.milevo.SKHEROCOLLECT.game.gameObject;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteSp;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.common.CardSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonCardSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonDescSprite;
import com.milevo.SKHEROCOLLECT.game.evolution.EvoDetailNameSprite;
import com.milevo.SKHEROCOLLECT.game.exEvent.AddExEventResSprite;
import com.milevo.SKHEROCOLLECT.game.gem.GemIconSheetSprite;
import com.milevo.SKHEROCOLLECT.game.item.ItemCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.NewMonSprite;
import com.milevo.SKHEROCOLLECT.info.ArenaInfo;
import com.milevo.SKHEROCOLLECT.info.BookInfo;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.info.GemInfo;
import com.milevo.SKHEROCOLLECT.info.ItemInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class GameObjectCardSprite extends CCSpriteEx {
	/**
	 * Animation data files passed to FlashDataCache and FlashSpriteVer2; the reflection loop is
	 * built only for large cards, and the two twinkle sets only for small rare ones.
	 */
	private static final String	reflectionLoop[]         = { "treasure_ips_ef_prism_dummy.dat" };
	private static final String	twinkle[]                = { "gacha_ips_ef_card_s_10.dat" };
	private static final String	twinkle2[]               = { "gacha_ips_ef_twinkle_10_1.dat" , "gacha_ips_ef_twinkle_10_2.dat" };

	/**
	 * The class owns this copy: refresh writes the caller's parameters into it through
	 * resetGOParam instead of keeping the caller's object.
	 */
	private GameObject gameObject;
	private CardSprite cardSprite;
	private CCSpriteEx curSprite;
	private boolean isSmall;
	private boolean isDelayLoad;
	private boolean isSelect;
	private boolean isViewCur;
	private FlashSpriteVer2 reflectAni;
	private FlashSpriteVer2 twinkleBackAni;
	private FlashSpriteVer2 twinkleFlontAni;
	private GameObjectNameSprite nameSprite;
	private EvoDetailNameSprite	evoDetailNameSprite;
	private CommonDescSprite comDescSprite;
	private GemIconSheetSprite gemIconSheetSprite;
	private AddExEventResSprite	addExEventResSprite;
	private NewMonSprite newSprite;
	
	/**
	 * Z orders for children, where a higher value draws on top. The info panels (1 to 3) sit below
	 * the card (4); the back twinkle, reflection, event panel, cursor, new badge and front twinkle
	 * each draw above the one before.
	 */
	private static final int		GOCS_S_Z_NAME				= 1;
	private static final int		GOCS_S_Z_GEMSHEET			= 2;
	private static final int		GOCS_S_Z_ITEM_DESC			= 3;
	private static final int		GOCS_S_Z_CARD					= 4;	
	private static final int		GOCS_S_Z_TWINKLE_BACK	= 5;	
	private static final int		GOCS_S_Z_REFRECT 			= 6;	
	private static final int		GOCS_S_Z_ADDEXEVENT_RES = 7;
	private static final int		GOCS_S_Z_CUR					= 8;
	private static final int		GOCS_S_Z_NEW          = 9;
	private static final int		GOCS_S_Z_TWINKLE_FRONT= 10;

	/**
	 * Top edge for panels hung below a large card; a panel is centred at this value minus half its
	 * height, e.g. a height of 40 gives a centre of -165.5.
	 */
	private static final float		DESC_SPRITE_POS_Y = -145.5f;

	public boolean isSmall() {
		return isSmall;
	}

	/**
	 * Builds a GameObject from raw type, id and count, then delegates; delay loading defaults to
	 * true.
	 */
	public static GameObjectCardSprite nodeWithGameObject(boolean _isSmall, int _gameObjectType, int _gameObjectId, int _gameObjectCnt, boolean isParentScene) {
		GameObject go = GameObject.createWithGOParam(_gameObjectType, _gameObjectId, _gameObjectCnt, null);
		return nodeWithGameObject(_isSmall, go, isParentScene);
	}

	public static GameObjectCardSprite nodeWithGameObject(boolean _isSmall, GameObject _gameObject, boolean isParentScene) {
		return nodeWithGameObject(_isSmall, true, _gameObject, isParentScene);
	}

	/**
	 * isDelayLoad matters only for monster cards, where it chooses MonCardSprite's delayed or
	 * immediate loader.
	 */
	public static GameObjectCardSprite nodeWithGameObject(boolean _isSmall, boolean _isDelayLoad, GameObject _gameObject, boolean isParentScene) {
		GameObjectCardSprite rcs = new GameObjectCardSprite(isParentScene);
		rcs.initWithGameObject(_isSmall, _isDelayLoad, _gameObject);

		return rcs;
	}

	public GameObjectCardSprite(boolean isParentScene) {
		super(isParentScene);
	}

	/**
	 * Every child reference is nulled before refresh, so its removeSprites call finds nothing to
	 * remove; gameObject starts as an empty instance that refresh fills.
	 */
	private void initWithGameObject(boolean _isSmall, boolean _isDelayLoad, GameObject _gameObject) {
		isSmall = _isSmall;
		isDelayLoad = _isDelayLoad;
		isSelect = false;
		isViewCur = true;
		gameObject = new GameObject();
		cardSprite = null;
		curSprite = null;
		reflectAni = null;
		twinkleBackAni = null;
		twinkleFlontAni = null;
		nameSprite = null;
		evoDetailNameSprite = null;
		gemIconSheetSprite = null;
		addExEventResSprite = null;
		newSprite           = null;
		comDescSprite = null;
		refresh(_gameObject);
	}

	/**
	 * Reports false when no card exists.
	 */
	public boolean isDisable() {
		return cardSprite == null ? false : cardSprite.isDisable();
	}

	/**
	 * Parameters are copied before the switch, so the switch reads the new type; each call
	 * rebuilds the card from scratch.
	 */
	public void refresh(GameObject _gameObject) {
		gameObject.resetGOParam(_gameObject);
		removeSprites();

		switch (gameObject.getGameObjectType()) {
		// Monster card type is 1 when small and 3 when large; the monster is read from the
		// argument, not from the copy.
		case 1:
			int monCardType = 1;
			if (!isSmall)
				monCardType = 3;
			if (isDelayLoad){
				cardSprite = MonCardSprite.nodeWithMonster(monCardType, _gameObject.getMonster(), false);
			} else {
				cardSprite = MonCardSprite.nodeWithMonsterNoDelayLoad(monCardType, _gameObject.getMonster(), false);
			}
			break;
		// Type 2 uses ItemCardSprite, 4 a gem texture, 5 a book series texture, and the rest a
		// texture from GameObjectInfo.
		case 2 : cardSprite = ItemCardSprite.nodeWithItemPram(isSmall, gameObject.getGameObjectId(), gameObject.getGameObjectCnt(), false); break;
		case 3 : cardSprite = CommonCardSprite.nodeWithComPram(isSmall, GameObjectInfo.getGOTexture(gameObject.getGameObjectType(), gameObject.getGameObjectId(), gameObject.getGameObjectCnt(), isSmall), false); break;
		case 4 : cardSprite = CommonCardSprite.nodeWithComPram(isSmall, GemInfo.getGemTexture(gameObject.getGameObjectId()), false); break;
		case 5 : cardSprite = CommonCardSprite.nodeWithComPram(isSmall, BookInfo.getBookSeriesTextureFromBookId(gameObject.getGameObjectId()), false); break;
		case 6 : cardSprite = CommonCardSprite.nodeWithComPram(isSmall, GameObjectInfo.getGOTexture(gameObject.getGameObjectType(), gameObject.getGameObjectId(), gameObject.getGameObjectCnt(), isSmall), false); break;
		case 7 : cardSprite = CommonCardSprite.nodeWithComPram(isSmall, GameObjectInfo.getGOTexture(gameObject.getGameObjectType(), gameObject.getGameObjectId(), gameObject.getGameObjectCnt(), isSmall), false); break;
		case 8 : cardSprite = CommonCardSprite.nodeWithComPram(isSmall, GameObjectInfo.getGOTexture(gameObject.getGameObjectType(), gameObject.getGameObjectId(), gameObject.getGameObjectCnt(), isSmall), false); break;
		case 9 : cardSprite = CommonCardSprite.nodeWithComPram(isSmall, GameObjectInfo.getGOTexture(gameObject.getGameObjectType(), gameObject.getGameObjectId(), gameObject.getGameObjectCnt(), isSmall), false); break;
		case 10 : cardSprite = CommonCardSprite.nodeWithComPram(isSmall, GameObjectInfo.getGOTexture(gameObject.getGameObjectType(), gameObject.getGameObjectId(), gameObject.getGameObjectCnt(), isSmall), false); break;
		// Unknown types leave cardSprite null, which the fallback below handles.
		default: break;
		}

		if (cardSprite != null)
			addChild(cardSprite, GOCS_S_Z_CARD);

		// The node takes the card's size, or 0x0 without a card; cursor scaling and the new-badge
		// position later read this size.
		if (cardSprite != null)
			setSize(cardSprite.getWidth(), cardSprite.getHeight());
		else
			setSize(0, 0);

		// Runs before the fallback below, so a placeholder card never gets a count label.
		setCardGOCntStr();

		// Fallback so cardSprite is never null afterwards: an empty common card is added with no z
		// order, after setSize, so the node stays 0x0.
		if(cardSprite == null) {
			SNGUtil.logW("GameObjectCardSprite cardSprite is null. id = " + _gameObject.getGameObjectId());
			cardSprite = CommonCardSprite.nodeWithComPram(isSmall, CCSpriteEx.node(false), false);
			addChild(cardSprite);
		}
	}

	/**
	 * Only CommonCardSprite instances get a count label; any other card returns early.
	 */
	public void setCardGOCntStr() {
		if (cardSprite == null) {
			return;
		}

		if ( !(cardSprite instanceof CommonCardSprite)) {
			return;
		}

		CommonCardSprite comCardSprite = (CommonCardSprite)cardSprite;

		String cntStr = GameObjectInfo.getGOCntWithUnit(gameObject);

		switch (gameObject.getGameObjectType()) {
		// Type 2 shows the count only above 1, so a count of 1 shows nothing. Types 3, 6, 7, 8 and
		// 10 always show it, and 4, 5 and 9 never do.
		case 2 :
			if (gameObject.getGameObjectCnt() > 1)
				comCardSprite.setCntString(cntStr);
			break;
		case 3 :
		case 6 :
		case 7 :
		case 8 :
		case 10 :
			comCardSprite.setCntString(cntStr);
			break;
		default: break;
		}
	}

	/**
	 * Removes and nulls every child so repeated refreshes do not stack them; each animation is
	 * stopped before it is removed.
	 */
	public void removeSprites() {
		if (cardSprite != null) {
			removeChild(cardSprite, true);
			cardSprite = null;
		}
		if (curSprite != null) {
			removeChild(curSprite, true);
			curSprite = null;
		}

		if (reflectAni != null) {
			reflectAni.stopAndRemove();
			removeChild(reflectAni, true);
			reflectAni = null;
		}
		if (twinkleBackAni != null) {
			twinkleBackAni.stopAndRemove();
			removeChild(twinkleBackAni, true);
			twinkleBackAni = null;
		}
		if (twinkleFlontAni != null) {
			twinkleFlontAni.stopAndRemove();
			removeChild(twinkleFlontAni, true);
			twinkleFlontAni = null;
		}

		if (nameSprite != null) {
			removeChild(nameSprite, true);
			nameSprite = null;
		}
		if (evoDetailNameSprite != null) {
			removeChild(evoDetailNameSprite, true);
			evoDetailNameSprite= null;
		}
		if (gemIconSheetSprite != null) {
			removeChild(gemIconSheetSprite, true);
			gemIconSheetSprite = null;
		}
		if (comDescSprite != null) {
			removeChild(comDescSprite, true);
			comDescSprite = null;
		}
		if (addExEventResSprite != null) {
			removeChild(addExEventResSprite, true);
			addExEventResSprite= null;
		}
		if (newSprite != null) {
			removeChild(newSprite, true);
			newSprite = null;
		}
	}

	/**
	 * Rare objects use the prism sheet and others the plain reflection sheet.
	 */
	public static String getRefrectSpriteFile(boolean _isRarity) {
		String fileName;
		if (_isRarity) {
			fileName = "ips_ef_prism.png";
		} else {
			fileName = "ips_ef_reflect.png";			
		}
		return fileName;
	}

	/**
	 * Creates the texture for the given rarity through TextureManager ahead of startRefrectAni.
	 */
	public static void refrectSpriteFilePrep(boolean _isRarity) {
		TextureManager.getInstance().createTexture(getRefrectSpriteFile(_isRarity));
	}

	/**
	 * Large cards only, and only once until removeSprites or removeCardAni clears reflectAni.
	 */
	public void startRefrectAni() {
		if (isSmall) {
			return;
		}
		if (reflectAni != null) {
			return;
		}

		ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles(reflectionLoop);
		reflectAni = FlashSpriteVer2.spriteWithDataList(dataList, reflectionLoop, false);
		SNGUtil.logD("reflect loaded.");
		// The texture is chosen by the rarity of the current object.
		String fileName = getRefrectSpriteFile(GameObjectInfo.checkGORarity(getGameObject()));

		ArrayList<CCSpriteSp> reflectSpriteList = new ArrayList<CCSpriteSp>();
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);				
		// Frame size within the sheet: frame i sits at column i%4 and row i/4, so i=5 gives x 144,
		// y 192.
		float cw = 144.0f;
		float ch = 192.0f;
		// 4 x 2 frame sheet
		for (int i = 0 ; i < 8 ; i++) {
			CCSpriteSp sprite = new CCSpriteSp(texture, CGRect.make((i % 4) * cw + 0.0f
					, (i / 4) * ch + 0.0f , cw, ch ) , false );
			reflectSpriteList.add(sprite);
		}
		// Frames go into animation slot 0 before the node is added and played.
		reflectAni.prepAniSpriteSpr(0, reflectSpriteList);
		addChild(reflectAni, GOCS_S_Z_REFRECT);
		reflectAni.playWithLoop(true);
	}

	/**
	 * Small rare cards only; it returns if either layer exists, because both layers are built
	 * together.
	 */
	public void startTwinkleAni() {
		if (!isSmall) {
			return;
		}

		if (twinkleBackAni != null) {
			return;
		} else if (twinkleFlontAni != null) {
			return;
		}

		if (!GameObjectInfo.checkGORarity(gameObject)) {
			return;
		}

		ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles(twinkle);
		// The back and front layers are separate nodes so they can take z 5 and 10, on either side
		// of the reflection, cursor and new badge.
		twinkleBackAni = FlashSpriteVer2.spriteWithDataList(dataList, twinkle, false);
		twinkleBackAni.setPosition(0, 0, true);
		dataList = FlashDataCache.sharedDataCache().addDataFiles(twinkle2);
		twinkleFlontAni = FlashSpriteVer2.spriteWithDataList(dataList, twinkle2, false);
		twinkleFlontAni.setPosition(0, 0, true);

		twinkleBackAni.prepDefaultAniSpriteAll();
		twinkleFlontAni.prepDefaultAniSpriteAll();

		addChild(twinkleBackAni, GOCS_S_Z_TWINKLE_BACK);
		addChild(twinkleFlontAni, GOCS_S_Z_TWINKLE_FRONT);

		twinkleBackAni.playWithLoop(true);
		twinkleFlontAni.playWithLoop(true);
	}

	/**
	 * Only for objects flagged as new monsters, and once until removed; the badge is scaled for
	 * card type 1 or 3, like the monster card.
	 */
	public void startNewAni() {
		if (!gameObject.isNewMonster()) {
			return;
		}
		if (newSprite != null) {
			return;
		}
		newSprite = NewMonSprite.nodeWithNewMon(false);
		addChild(newSprite, GOCS_S_Z_NEW);

		int monCardType = 1;
		if (!isSmall)
			monCardType = 3;
		MonsterInfo.spriteScaleCtrlFromCardType(newSprite, monCardType);

		// Placed near the top-right corner, inset by 5 times the scale; e.g. width 100 and scaleX
		// 1 give x 45.
		newSprite.setPosition(((getWidth() / 2) - newSprite.getScaleX() * 5), ((getHeight() / 2) - newSprite.getScaleY() * 5), true);
		newSprite.playNewEffect();
	}
	
	/**
	 * Large cards only. An existing plate is refreshed and made visible again, because
	 * showEvoNameSprite hides it. The event panel is updated last because it positions itself
	 * against the description or gem sprite.
	 */
	public void showNameSprite() {
		if (isSmall) return;

		if (nameSprite == null) {
			nameSprite = GameObjectNameSprite.nodeWithGameObject(gameObject, false);
			nameSprite.setPosition(0, 160.0f, true);
			addChild(nameSprite, GOCS_S_Z_NAME);
		} else {
			nameSprite.refresh(gameObject);
			nameSprite.setVisible(true);
		}

		showGemIconSprite();
		showDescSprite();
		showAddExEventResSprite();
	}

	/**
	 * Hides the regular plate and shows the evolution plate at the same height; the evolution
	 * plate stays until removeSprites.
	 */
	public void showEvoNameSprite(int _evoId) {
		if (isSmall) return;

		if (nameSprite != null) {
			nameSprite.setVisible(false);
		}

		if (evoDetailNameSprite == null) {
			evoDetailNameSprite = EvoDetailNameSprite.nodeWithEvoId(_evoId, false);
			evoDetailNameSprite.setPosition(0, 160.0f, true);
			addChild(evoDetailNameSprite, GOCS_S_Z_NAME);
		}else{
			evoDetailNameSprite.refreshForce(_evoId);
		}
	}

	/**
	 * A non-gem drops any existing sheet, so refreshing to another type clears it.
	 */
	public void showGemIconSprite() {
		if (isSmall) return;

		if(!gameObject.isGem()) {
			if (gemIconSheetSprite != null) {
				removeChild(gemIconSheetSprite, true);
				gemIconSheetSprite = null;
			}
			return;
		}

		if (gemIconSheetSprite == null){
			gemIconSheetSprite = GemIconSheetSprite.nodeWithGemId(gameObject.getGameObjectId(), false);
			gemIconSheetSprite.setPosition(0, -160.0f, true);
			addChild(gemIconSheetSprite, GOCS_S_Z_GEMSHEET);
		} else {
			gemIconSheetSprite.refreshGemId(gameObject.getGameObjectId());
		}
		gemIconSheetSprite.blinkGem(gameObject.getGameObjectId());
	}

	/**
	 * Items get their own description, arena tickets get message 0, and anything else drops the
	 * panel.
	 */
	public void showDescSprite() {
		if (isSmall) return;

		if (gameObject.isItem()) {
			showDescSprite(ItemInfo.getItemDescription(gameObject.getGameObjectId()));
		} else if (gameObject.isArenaTicket()) {
			showDescSprite(ArenaInfo.getArenaTicketGetMsg(0));
		} else if (comDescSprite != null) {
			removeChild(comDescSprite, true);
			comDescSprite = null;
		}
	}

	/**
	 * The position is recomputed on every call because the panel's height depends on the text.
	 */
	public void showDescSprite(String _desc) {
		if (isSmall) return;

		if (comDescSprite == null) {
			comDescSprite = CommonDescSprite.nodeWithStr(_desc, false);
			addChild(comDescSprite, GOCS_S_Z_ITEM_DESC);
		} else {
			comDescSprite.refreshStr(_desc);
		}
		comDescSprite.setPosition(0, DESC_SPRITE_POS_Y - comDescSprite.getHeight() / 2.0f, true);
	}

	public void showAddExEventResSprite() {
		if (isSmall) return;

		if (!gameObject.checkAddExEventPointEnable()) {
			if (addExEventResSprite != null) {
				removeChild(addExEventResSprite, true);
				addExEventResSprite = null;
			}
			return;
		}

		if (addExEventResSprite == null){
			addExEventResSprite = AddExEventResSprite.nodeWithAddExEventRes(gameObject.getAddExEventRes(), false);
			addChild(addExEventResSprite, GOCS_S_Z_ADDEXEVENT_RES);
		} else {
			addExEventResSprite.refreshAddExEventRes(gameObject.getAddExEventRes());
		}

		// Anchor is the description panel first, otherwise the gem sheet.
		CCSpriteEx spr = null;
		if (comDescSprite != null) {
			spr = comDescSprite;
		} else if (gemIconSheetSprite != null) {
			spr = gemIconSheetSprite;
		}

		if (spr == null) {
			addExEventResSprite.setPosition(0, DESC_SPRITE_POS_Y - addExEventResSprite.getHeight() / 2.0f, 
					true);
		} else {
			// Places the panel 5 units above the anchor's top edge: e.g. an anchor at y -165.5
			// with height 40 has its top at -145.5, so a panel of height 20 is centred at -130.5.
			addExEventResSprite.setPosition(0, spr.getOriginalPosition().y + spr.getHeight() / 2.0f + 5
					+ addExEventResSprite.getHeight() / 2.0f, true);
		}
	}

	/**
	 * Removes only the effects and leaves the card, cursor and panels, so the start methods can
	 * build the effects again.
	 */
	public void removeCardAni() {
		if (reflectAni != null) {
			reflectAni.stopAndRemove();
			removeChild(reflectAni, true);
			reflectAni = null;
		}
		if (twinkleBackAni != null) {
			twinkleBackAni.stopAndRemove();
			removeChild(twinkleBackAni, true);
			twinkleBackAni = null;
		}
		if (twinkleFlontAni != null) {
			twinkleFlontAni.stopAndRemove();
			removeChild(twinkleFlontAni, true);
			twinkleFlontAni = null;
		}
		if (newSprite != null) {
			removeChild(newSprite, true);
			newSprite= null;
		}
	}

	public void changeDisable() {
		if (cardSprite != null)
			cardSprite.changeDisable();
	}

	public void changeEnable() {
		if (cardSprite != null)
			cardSprite.changeEnable();
	}

	/**
	 * The cursor is added only when isViewCur is true, but isSelect becomes true either way, so a
	 * later change to isViewCur has no effect until the card is unselected and selected again.
	 */
	public void selectProsess() {
		if (!isSelect()) {
			if (curSprite == null) {			if (isViewCur) {			
					curSprite = CCSpriteEx.sprite("ips_ca_li_cursor.png", false);
					curSprite.setPosition(0, 0, true);
					curSprite.changeScale(getWidth(), getHeight());

					addChild(curSprite, GOCS_S_Z_CUR);
				}
			}
			isSelect = true;
		}
	}

	/**
	 * Clears the cursor and the flag only when selected; setSelect changes the flag without
	 * touching the cursor.
	 */
	public void unSelectProsess() {
		if (isSelect()) {
			if (curSprite != null) {
				removeChild(curSprite, true);
				curSprite = null;
			}
			isSelect = false;
		}
	}

	public GameObject getGameObject() {
		return gameObject;
	}

	/**
	 * Replaces the owned copy, so later refresh calls write into the object passed here.
	 */
	public void setGameObject(GameObject gameObject) {
		this.gameObject = gameObject;
	}

	public CardSprite getCardSprite() {
		return cardSprite;
	}

	/**
	 * Replaces the reference without adding or removing any child.
	 */
	public void setCardSprite(CardSprite cardSprite) {
		this.cardSprite = cardSprite;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isViewCur() {
		return isViewCur;
	}

	public void setViewCur(boolean isViewCur) {
		this.isViewCur = isViewCur;
	}
}
