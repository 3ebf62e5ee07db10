/*
 * Shows one exchange-event reward as a tappable list cell with a name, a point cost, a "points
 * short" warning, distribution and take counts, an exchange button, a lock overlay and a reward
 * card. initWithExEventReward builds every child once, and refresh then fills them from the reward
 * and the user's event data, or hides them through setInvalidVisible. The pair exEventId and
 * rewardSeq is the shared key, and getExEventReward uses it to look the reward up again in
 * UserData on each call. Touches are also forwarded to the inner exchange button in local
 * coordinates. The lock overlay's visibility doubles as the locked state that gates both tap
 * checks.
 */
package com.milevo.SKHEROCOLLECT.game.exEvent;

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
import com.milevo.SKHEROCOLLECT.info.ExEventInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class ExEventRewardButtonSprite extends CCButtonSprite {
	/**
	 * Child z-orders passed to addChild. Higher values draw on top, so the lock overlay at 4
	 * covers the button, card and labels.
	 */
	public static final int EERB_S_Z_BG = 0;

	public static final int EERB_S_Z_LABEL = 1;
	public static final int EERB_S_Z_CARD = 2;
	public static final int EERB_S_Z_BTN = 3;
	public static final int EERB_S_Z_LOCK = 4;
	
	/**
	 * Key for getExEventReward. rewardSeq is 0 whenever no reward is shown.
	 */
	private int         exEventId;
	private int			rewardSeq;
	
	private CCLabelEx	nameLabel;
	private CCLabelEx	pointNameLabel;
	private CCLabelEx	pointLabel;
	private CCLabelEx	pointShortLabel;
	private CCLabelEx	destCntLabel;
	private CCLabelEx	takeCntLabel;
	private CCSpriteEx	lockSprite;
	private GameObjectCardSprite	gocSprite;
	private CCButtonSprite	rewardBtn;
	
	public static final float EER_NAME_FONT_SIZE = 12;
	public static final String EER_NAME_FONT      = CCLabelEx.getFontNameHiraW6();
	
	/**
	 * Builds the button from the normal-state image, then registers the touch and disabled images.
	 * nodeWithExEventReward passes null for both.
	 */
	public static ExEventRewardButtonSprite nodeButton(String _notouchFileName, String _touchFileName, String _disableFileName, boolean isParentScene)
	{
		CCTexture2D	texture = TextureManager.getInstance().createTexture(_notouchFileName);
		ExEventRewardButtonSprite sprite = new ExEventRewardButtonSprite(texture, _notouchFileName, isParentScene);
		sprite.initButton(_touchFileName, _disableFileName);
		return sprite;
	}
	
	public ExEventRewardButtonSprite(CCTexture2D texture, String fileName, boolean isParentScene)
	{
		super(texture, fileName, isParentScene);
	}

	public static ExEventRewardButtonSprite nodeWithExEventReward(int _exEventId, ExEventReward _exEventReward, boolean isParentScene)
	{
		// The frame image comes from the reward's frame type, so _exEventReward must be non-null
		// here even though refresh has a null branch.
		ExEventRewardButtonSprite obj = nodeButton(ExEventInfo.getExEventRewardFrameFileName(_exEventReward.getRewardFrameType()), null, null, isParentScene);
		obj.initWithExEventReward(_exEventId, _exEventReward);
		return obj;
	}
	
	/**
	 * Creates each child with addChild, so call it once per instance, before refresh or any touch
	 * method, since those dereference the children. A second call would stack a second set of
	 * children.
	 */
	public void initWithExEventReward(int _exEventId, ExEventReward _exEventReward)
    {
		exEventId            = 0;
		rewardSeq  = 0;
		nameLabel            = CCLabelEx.makeLabel("", EER_NAME_FONT, EER_NAME_FONT_SIZE, false);
		nameLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 57, 53, 0, 0.5f, true);
		addChild(nameLabel, EERB_S_Z_LABEL);
		pointNameLabel      = CCLabelEx.labelWithStringHiraW3("용자 포스", 10, false);
		pointNameLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 57, 35, 0, 0.5f, true);
		addChild(pointNameLabel, EERB_S_Z_LABEL);
		pointLabel          = CCLabelEx.labelWithStringHiraW3("", EER_NAME_FONT_SIZE, false);
		// The x is pointNameLabel's original x plus its rendered width plus 6, so the point value
		// sits just after the caption and moves with the caption's width.
		pointLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, pointNameLabel.getOriginalPosition().x + pointNameLabel.getWidth() + 6, 36, 0, 0.5f, true);
		addChild(pointLabel, EERB_S_Z_LABEL);
		pointShortLabel     = CCLabelEx.labelWithStringHiraW3("pt 부족", 10, false);
		// Placed 15 right of and 12 below pointLabel's origin. It stays hidden until refresh finds
		// the user's points short.
		pointShortLabel.setLabelParam(ColorConst.FONT_COLOR_RED, pointLabel.getOriginalPosition().x + 15, pointLabel.getOriginalPosition().y - 12, 0, 0.5f, true);
		addChild(pointShortLabel, EERB_S_Z_LABEL);
		pointShortLabel.setVisible(false);
		destCntLabel        = CCLabelEx.labelWithStringHiraW3("", 10, false);
		destCntLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 57, 19, 0, 0.5f, true);
		addChild(destCntLabel, EERB_S_Z_LABEL);
		takeCntLabel        = CCLabelEx.labelWithStringHiraW3("", 10, false);
		takeCntLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 265, 53, 1, 0.5f, true);
		addChild(takeCntLabel, EERB_S_Z_LABEL);
		rewardBtn           = CCButtonSprite.nodeButton("ips_ev_bt_exchange_02_nbtn.png", "ips_ev_bt_exchange_02_pbtn.png", false);
		rewardBtn.setPosition(225.0f, 28.0f, true);
		addChild(rewardBtn, EERB_S_Z_BTN);
		lockSprite	    = CCSpriteEx.sprite("ips_ev_keyrock_01.png", false);
		// Centered on this button and visible from the start, so isLocked reports true until
		// refresh decides otherwise.
		lockSprite.setPosition(getWidth()/2.0f, getHeight()/2.0f, true);
		addChild(lockSprite, EERB_S_Z_LOCK);
		// Starts with an empty GameObject. refresh swaps in the real reward object.
		gocSprite	        = GameObjectCardSprite.nodeWithGameObject(true, new GameObject(), false);
		gocSprite.setPosition(33, 38, true);
		addChild(gocSprite, EERB_S_Z_CARD);
		
		refresh(_exEventId, _exEventReward);
	}
	
	public void updateProcess()
    {
	// nothing...
	}
	
	/**
	 * Re-reads the reward by the stored key, so changed counts or open state show up. A null
	 * lookup takes refresh's hidden path.
	 */
	public void refreshFromUserData()
	{
		refresh(exEventId, getExEventReward());
	}
	
	/**
	 * Two cases end in setInvalidVisible: a null reward, which also resets rewardSeq to 0, or no
	 * event data for the id in UserData.
	 */
	public void refresh(int _exEventId, ExEventReward _exEventReward)
	{
		if (_exEventReward == null) {
			exEventId            = _exEventId;
			rewardSeq  = 0;
			setInvalidVisible();
		} else {
			exEventId            = _exEventId;
			rewardSeq  = _exEventReward.getRewardSeq();
			
			UserData userData = UserData.getInstance();
			
			ExEvent exEvent = userData.getMyExEventData().getExEvent(exEventId);
			if (exEvent == null) {
				setInvalidVisible();
			} else {
				// 이름 표시.
				String goName = _exEventReward.getRewardGOName();
				// The name is cut to fit a width of 133 at the name font and size.
				nameLabel.updateString(SNGUtil.cutStringFromWidthEx(goName, 133, EER_NAME_FONT, EER_NAME_FONT_SIZE));
				nameLabel.setVisible(true);
				
				// 포인트 표시.
				pointLabel.updateString(ExEventInfo.getExEventPointStrWithUnit(_exEventReward.getUseExEventPoint()));
				pointLabel.setVisible(true);
				
				// 표시 체크.
				if (ExEventInfo.checkExEventRewardPointShort(_exEventReward, exEvent.getExEventPoint())) {
					pointShortLabel.setVisible(true);
				} else {
					pointShortLabel.setVisible(false);
				}

				// 지급제한 표시.
				if (ExEventInfo.checkExEventRewardDistCntStrView(_exEventReward)) {
					destCntLabel.updateString(ExEventInfo.getExEventRewardDistCntStr(_exEventReward));
					// The color comes from ExEventInfo, with white as the fallback passed in.
					destCntLabel.setColor(ExEventInfo.getExEventRewardDistCntStrColor(_exEventReward, ColorConst.FONT_COLOR_WHITE));
					destCntLabel.setVisible(true);
				} else {
					destCntLabel.setVisible(false);
				}
				if (ExEventInfo.checkExEventRewardTakeCntStrView(_exEventReward)) {
					takeCntLabel.setVisible(true);
					takeCntLabel.updateString(ExEventInfo.getExEventRewardTakeCntStr(_exEventReward));
				} else {
					takeCntLabel.setVisible(false);
				}				
				rewardBtn.setVisible(true);
				// 잠기는 표시 설정.
				if (_exEventReward.isOpenReward()) {
					lockSprite.setVisible(false);
				} else {
					lockSprite.setVisible(true);
				}
				
				// 카드 표시.
				GameObject nextGO = GameObject.createWithGOParam(_exEventReward.getGameObjectType(), _exEventReward.getGameObjectId(), _exEventReward.getGameObjectCnt(), null);
				// The card is rebuilt and rescaled to 42 by 56 only when the object differs from
				// the one shown, so repeated refreshes of the same reward skip reloading it.
				if (nextGO.checkSameObject(gocSprite.getGameObject()) == false) {
					gocSprite.refresh(nextGO);
					gocSprite.changeScale(42, 56);
				}
				gocSprite.setVisible(true);
			}
		}
	}
	
	/**
	 * Everything except the lock is hidden, so an invalid cell reads as locked and both tap checks
	 * return false. pointNameLabel is left as it was.
	 */
	public void setInvalidVisible()
	{
		nameLabel.setVisible(false);
		pointLabel.setVisible(false);
		pointShortLabel.setVisible(false);
		destCntLabel.setVisible(false);
		takeCntLabel.setVisible(false);
		rewardBtn.setVisible(false);
		lockSprite.setVisible(true);
		gocSprite.setVisible(false);
	}
	
	@Override
	public boolean touchBegan(CGPoint _parentPoint) {
		// super handles this sprite's own press state. The same point, converted to local
		// coordinates, is sent to rewardBtn so its pressed image follows the finger. Only super's
		// result is returned.
		boolean isRet = super.touchBegan(_parentPoint);
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		rewardBtn.touchBegan(myPoint);
		return isRet;
	}
	
	@Override
	public void touchMoved(CGPoint _parentPoint) {
		super.touchMoved(_parentPoint);
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		rewardBtn.touchMoved(myPoint);
	}
	
	@Override
	public boolean touchEnded(CGPoint _parentPoint) {
		boolean isRet = super.touchEnded(_parentPoint);
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		rewardBtn.touchEnded(myPoint);
		return isRet;
	}
	
	/**
	 * Looks the reward up again on every call instead of caching it, and the result may be null.
	 */
	public ExEventReward getExEventReward()
	{
		UserData userData = UserData.getInstance();
		return userData.getMyExEventData().getExEventReward(exEventId, rewardSeq);
	}
	
	public boolean isLocked()
	{
		return lockSprite.getVisible();
	}
	
	/**
	 * Returns true only when the cell is unlocked, the point hits the card, the reward still
	 * exists and popRewardDesc returns true. The popup anchor is the touch point converted to
	 * world space through the parent, so the cell must be attached to a parent.
	 */
	public boolean touchGocSpriteAndOpenDescPopUp(CGPoint _parentPoint)
	{
		if (gocSprite != null && isLocked() == false) {
			CGPoint myPoint = convertToMyLocation(_parentPoint);
			if (gocSprite.isHitRect(myPoint) == true) {
				ExEventReward exEventReward = getExEventReward();
				if (exEventReward != null) {
					GameManager gameMg;
					gameMg=GameManager.getInstance();
					return gameMg.popRewardDesc((short)exEventReward.getGameObjectType(), exEventReward.getGameObjectId(), exEventReward.getGameObjectCnt(), exEventReward.getRewardDescription(), exEventReward.isClear(), getParent().convertToWorldSpace(_parentPoint.x, _parentPoint.y));				
				}
			}
		}
		return false;
	}
	
	/**
	 * Only reports a hit on a visible, unlocked button and performs no exchange itself. The caller
	 * acts on true.
	 */
	public boolean touchRewardBtn(CGPoint _parentPoint) {
		if (rewardBtn != null && rewardBtn.getVisible()) {
			if(isLocked() == false) {
				CGPoint myPoint = convertToMyLocation(_parentPoint);
				if(rewardBtn.isHitRect(myPoint) == true) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	public int getExEventId() {
		return exEventId;
	}

	/**
	 * Changes the key without redrawing. The display follows only after refreshFromUserData.
	 */
	public void setExEventId(int exEventId) {
		this.exEventId = exEventId;
	}

	public int getRewardSeq() {
		return rewardSeq;
	}

	public void setRewardSeq(int rewardSeq) {
		this.rewardSeq = rewardSeq;
	}
}
