/*
 * Shows one library collection reward as a touchable row: the condition text for a kind and
 * rarity, the card count it needs, the reward's name, a small reward card, and a clear stamp once
 * the user's library data marks the reward cleared. nodeWithLibraryRewardMast builds the button
 * with fixed frame images. initWithLibraryRewardMast creates the background and hidden stamp and
 * zeroes the state, and refresh then rebuilds the labels and card from a LibraryRewardMast.
 * Touches forwarded to touchGocSpriteAndOpenDescPopUp open the reward's description popup.
 */
package com.milevo.SKHEROCOLLECT.game.library;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.info.LibraryInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.LibraryRewardMast;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

// ----------------------------------------------------------------------
public class LibraryRewardButtonSprite extends CCButtonSprite {
	// Defines Z
	public static final int	LRBTN_S_Z_BG		= 0;
	/**
	 * Draw order: labels above the background, the reward card above the labels, and the clear
	 * stamp above everything.
	 */
	public static final int	LRBTN_S_Z_LABEL		= 1;
	public static final int	LRBTN_S_Z_GO		= 2;
	public static final int LRBTN_S_Z_CLEAR		= 3;
	
	// Member Variables
	private CCSpriteEx bgSprite;
	
	/**
	 * Id of the reward currently shown; 0 means none, and refresh compares against it to decide
	 * whether to rebuild.
	 */
	private int collectionRewardId;
	private byte kind;							// 수집 종류
	private byte rarity;						// 수집 등급
	private int collectionCnt;					// 획득 카드 수
	private boolean isClear;					// 클리어 여부
	
	private CCLabelEx cndLabel;					// 획득 조건
	private CCLabelEx cntLabel;					// 획득 개수
	private CCLabelEx goNameLabel;
	private CCSpriteEx clearSprite;				// 클리어 스프라이트
	
	private GameObjectCardSprite gocSprite;

	// Constructor And Create
	private LibraryRewardButtonSprite(CCTexture2D ntTexture, String _notouchFileName, boolean isParentScene)
	{
		super(ntTexture, _notouchFileName, isParentScene);
	}
	
	public static LibraryRewardButtonSprite nodeButton(String _notouchFileName,
			String _touchFileName, String _disableFileName, boolean isParentScene)
	{
		CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);
		LibraryRewardButtonSprite obj = new LibraryRewardButtonSprite(texture, _notouchFileName, isParentScene);
		obj.initButton(_touchFileName, _disableFileName);
		return obj;
	}
	
	public static LibraryRewardButtonSprite nodeWithLibraryRewardMast(LibraryRewardMast _libraryRewardMast, boolean isParentScene)
	{
		LibraryRewardButtonSprite obj = LibraryRewardButtonSprite.nodeButton("ips_friend_ranking_frame_01.png", "ips_friend_ranking_frame_02.png", null, isParentScene);
		obj.initWithLibraryRewardMast(_libraryRewardMast);
		return obj;
	}

	public void initWithLibraryRewardMast(LibraryRewardMast _libraryRewardMast)
	{
		this.bgSprite = CCSpriteEx.sprite("ips_pi_book_status.png", false);
		this.bgSprite.setPosition(160, 29-3, true);
		this.addChild(this.bgSprite, LRBTN_S_Z_BG);
		
		// Zeroing the id here means the first refresh rebuilds for any mast whose id is not 0; a
		// mast with id 0 leaves the row without labels or card.
		this.collectionRewardId = 0;
		this.kind = 0;
		this.rarity = 0;
		this.collectionCnt = 0;
		this.isClear = false;
		
		this.cndLabel = null;
		this.cntLabel = null;
		this.goNameLabel = null;
		
		this.clearSprite = CCSpriteEx.sprite("ips_dn_se_pa_05.png", false);
		this.clearSprite.setPosition(280, 39, true);
		this.addChild(this.clearSprite, LRBTN_S_Z_CLEAR);
		this.clearSprite.setVisible(false);
		
		this.gocSprite = null;
		
		this.refresh(_libraryRewardMast);
	}
	
	// Access Functions
	public GameObject gameObject()
	{
		// Null while no reward card is shown, for example after refresh(null).
		return this.gocSprite == null ? null : this.gocSprite.getGameObject();
	}
	
	// Reset
	public void refresh(LibraryRewardMast _libraryRewardMast)
	{
		// Rebuilds only on null or a new id. A mast with the current id keeps the old labels, card
		// and clear stamp, even if the user's clear state has changed since.
		if (_libraryRewardMast == null || collectionRewardId != _libraryRewardMast.getCollectionRewardId())
		{
			// Remove Label
			if (this.cndLabel != null)
			{
				// Each old label and the card are removed and dropped before new ones are made, so
				// repeated refreshes never stack children.
				this.removeChild(this.cndLabel, true);
				this.cndLabel = null;
			}
			
			if (this.cntLabel != null)
			{
				this.removeChild(this.cntLabel, true);
				this.cntLabel = null;
			}
			
			if (this.goNameLabel != null)
			{
				this.removeChild(this.goNameLabel, true);
				this.goNameLabel = null;
			}
			
			this.clearSprite.setVisible(false);
			
			// Remove Game Object Card
			if (this.gocSprite != null)
			{
				this.removeChild(this.gocSprite, true);
				this.gocSprite = null;
			}
			
			// User Data
			UserData userData = UserData.getInstance();
			
			// A null mast leaves an empty row with zeroed fields, a hidden stamp and no card.
			if (_libraryRewardMast == null)
			{
				this.collectionRewardId = 0;
				this.kind = 0;
				this.rarity = 0;
				this.collectionCnt = 0;
				this.isClear = false;
			}
			else
			{
				this.collectionRewardId = _libraryRewardMast.getCollectionRewardId();
				// The casts keep only the low 8 bits, so kind or rarity values above 127 would
				// wrap to negative.
				this.kind = (byte)_libraryRewardMast.getKind();
				this.rarity = (byte)_libraryRewardMast.getRarity();
				this.collectionCnt = _libraryRewardMast.getCollectionCnt();
				this.isClear = userData.getMyLibraryData().checkClearLibraryReward(this.collectionRewardId);
				
				// Both label rows sit at y = 9. With horizontal value 1.0, the condition label
				// ends at x = 249 and the count label ends at x = 296.
				float labelY = 39.0f - 30.0f;

				// Label
				this.cndLabel = CCLabelEx.labelWithStringHiraW3(SNGUtil.appendTopString(LibraryInfo.getLibraryRewardCondStr(this.kind, this.rarity, "카드 획득 수"), "조건:"), 12.0f, false);
				this.cndLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, CGPoint.ccp(289-40.0f, labelY), CGPoint.ccp(1.0f, 0.5f), true);
				this.addChild(this.cndLabel, LRBTN_S_Z_LABEL);
				
				this.cntLabel = CCLabelEx.labelWithStringHiraW3(GameManager.gameMonNumStr(this.collectionCnt), 12.0f);
				this.cntLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, CGPoint.ccp(336-40.0f, labelY), CGPoint.ccp(1.0f, 0.5f), true);
				this.addChild(this.cntLabel, LRBTN_S_Z_LABEL);
				
				// GOName Label
				float fontSize = 18.0f;
				String goNameStr = SNGUtil.appendTopString(GameObjectInfo.getGOName(_libraryRewardMast.getGameObjectType(), _libraryRewardMast.getGameObjectId()), "보상:");
				// The prefixed name is cut to a 220 width, measured with the same 18-point W6 font
				// the label draws with.
				this.goNameLabel = CCLabelEx.labelWithStringHiraW6(SNGUtil.cutStringFromWidthEx(goNameStr, 220.0f, CCLabelEx.getFontNameHiraW6(), fontSize), fontSize);
				this.goNameLabel.setLabelParam(ColorConst.FONT_COLOR_BROWN2, CGPoint.ccp(43.0f, 39.0f-9.0f), CGPoint.ccp(0.0f, 0.5f), true);
				this.addChild(goNameLabel, LRBTN_S_Z_LABEL);
				
				// Clear Sprite
				this.clearSprite.setVisible(this.isClear);

				// Game Object Card Sprite
				this.gocSprite = GameObjectCardSprite.nodeWithGameObject(true, _libraryRewardMast.getGameObjectType(), _libraryRewardMast.getGameObjectId(), _libraryRewardMast.getGameObjectCnt(), false);
				// Sized to 33 by 44 and layered between the labels and the stamp; a cleared reward
				// also gets its card switched to the disabled look below.
				this.gocSprite.setPosition(20.0f, 26.0f, true);
				this.gocSprite.changeScale(33.0f, 44.0f);
				this.addChild(this.gocSprite, LRBTN_S_Z_GO);
				
				// Set Disable Acter
				if (isClear)
					this.gocSprite.changeDisable();
			}
		}
	}
	
	public boolean touchGocSpriteAndOpenDescPopUp(CGPoint _parentPoint)
	{
		boolean isPopUpOpen = false;
		
		if (gocSprite != null)
		{
			// The point arrives in the parent's space and is converted to local space for the hit
			// test. The popup position uses the same parent point converted to world space.
			CGPoint myPoint = this.convertToMyLocation(_parentPoint);
			if (gocSprite.isHitRect(myPoint))
			{
				// Current Game Object
				GameObject go = gocSprite.getGameObject();
				if (go != null)
				{
					String descStr = GameObjectInfo.getGODesc(go.getGameObjectType(), go.getGameObjectId());
					// Returns what popRewardDesc reports, passing the clear flag along. The method
					// stays false when there is no card, the touch misses, or the card has no game
					// object.
					isPopUpOpen = GameManager.getInstance().popRewardDesc((short)go.getGameObjectType(), go.getGameObjectId(), go.getGameObjectCnt(), descStr, isClear, this.getParent().convertToWorldSpace(_parentPoint.x, _parentPoint.y));
				}
			}
		}
		
		return isPopUpOpen;
	}
	
	// Get And Set
	public int getCollectionRewardId() {
		return collectionRewardId;
	}

	/**
	 * The setters change fields only; no label, card or stamp is rebuilt. Setting the id to a
	 * mast's id makes the next refresh with that mast do nothing.
	 */
	public void setCollectionRewardId(int collectionRewardId) {
		this.collectionRewardId = collectionRewardId;
	}

	public byte getKind() {
		return kind;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public byte getRarity() {
		return rarity;
	}

	public void setRarity(byte rarity) {
		this.rarity = rarity;
	}

	public int getCollectionCnt() {
		return collectionCnt;
	}

	public void setCollectionCnt(int collectionCnt) {
		this.collectionCnt = collectionCnt;
	}

	public boolean isClear() {
		return isClear;
	}

	public void setClear(boolean isClear) {
		this.isClear = isClear;
	}
}
// ----------------------------------------------------------------------
