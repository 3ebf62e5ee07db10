/*
 * Shows a three-slot status bar for the dungeon floor screen: slots 1 and 2 always show the AP and
 * BP icons and values, and slot 3 shows either event points or the area clear rate. The choice
 * comes from DungeonInfo.getViewParamType for the current dungeon, where 1 selects event points
 * and any other value selects clear rate. nodeWithDungeonId builds the AP/BP part first, then
 * stores the dungeon id and fills slot 3. refresh later swaps or updates slot 3 when the dungeon
 * id changes, removing the old sprites before creating the new ones.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.common.ThreeStatusSprite;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;
import com.milevo.SKHEROCOLLECT.info.ExEventInfo;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class DGFloorSelStatusSprite extends ThreeStatusSprite {

	/**
	 * Dungeon whose slot 3 is shown; refresh compares against it to skip repeated calls.
	 */
	private int dungeonId;
	/**
	 * Last view type read from DungeonInfo; 1 means slot 3 holds the event-point sprites, anything
	 * else the clear-rate sprites.
	 */
	private byte viewParamType;

	private CCSpriteEx clearPerIconSprite;
	private CCLabelEx clearPerUnitLabel;
	private CCLabelEx clearPerLabel;

	private CCSpriteEx exEvePointIconSprite;
	private CCLabelEx exEvePointNameLabel;
	private CCLabelEx exEvePointLabel;

	public static DGFloorSelStatusSprite nodeWithDungeonId(int _dungeonId, boolean isParentScene) {
		DGFloorSelStatusSprite obj = DGFloorSelStatusSprite.nodeWithStatusLabel(isParentScene);
		obj.initWithDungeonId(_dungeonId);
		return obj;
	}

	public static DGFloorSelStatusSprite nodeWithStatusLabel(boolean isParentScene) {
		String fileName = "ips_co_st_01.png";
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		DGFloorSelStatusSprite obj = new DGFloorSelStatusSprite(texture, fileName, isParentScene);
		obj.initStatusLabel();
		return obj;
	}

	public DGFloorSelStatusSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}

	@Override
	protected void init() {
		// Everything starts at 0 or null, which the null checks in the slot 3 init and remove
		// methods depend on.
		super.init();

		dungeonId = 0;
		viewParamType = 0;

		clearPerIconSprite = null;
		clearPerUnitLabel = null;
		clearPerLabel = null;

		exEvePointIconSprite = null;
		exEvePointNameLabel = null;
		exEvePointLabel = null;
	}

	@Override
	protected void initStatusLabel() {
		initApIcon(THREE_STATUS_ICON_POS_1);
		initBpIcon(THREE_STATUS_ICON_POS_2);

		initApParam();
		initBpParam();

		// Called last so it can show or hide the recovery-time label based on the AP and BP parts
		// just added.
		recTimeLabelShowOrHidden();
	}

	protected void initWithDungeonId(int _dungeonId) {
		dungeonId = _dungeonId;
		viewParamType = DungeonInfo.getViewParamType(dungeonId);
		// The view type must be set before this call, because it decides which slot 3 set is
		// built.
		initThreePosSprite();
	}

	public void initThreePosSprite() {
		if (viewParamType == 1) // 이벤트 포인트 표시 타입
		{
			initExEvePointIcon(THREE_STATUS_ICON_POS_3);
			initExEvePointParam();
		} else {
			initClearPerIcon(THREE_STATUS_ICON_POS_3);
			initClearPerParam(dungeonId);
		}
	}

	public void removeThreePosSprite() {
		// Both sets are removed whatever the view type is; the null checks make removing an absent
		// set a no-op.
		removeClearPerSprite();
		removeExEvePointSprite();
	}

	protected void initClearPerIcon(CGPoint _iconPos) {
		if (clearPerIconSprite == null) {
			clearPerIconSprite = CCSpriteEx.sprite("ips_co_ic_ac_01.png", false);
			clearPerIconSprite.setPosition(_iconPos, true);
			addChild(clearPerIconSprite);
		}
	}

	protected void initClearPerParam(int _dungeonId) {
		// Labels are built only once and only after the icon exists, since their positions are
		// taken from the icon; a second call with labels present does nothing.
		if (clearPerUnitLabel == null && clearPerLabel == null && clearPerIconSprite != null) {
			clearPerUnitLabel = CCLabelEx.labelWithStringHiraW3(String.format("%s", DungeonInfo.getMyDGAreaClearPerUnit()), 12f, false);
			clearPerLabel = CCLabelEx.labelWithStringHiraW6(DungeonInfo.getMyDGAreaClearPerStr(_dungeonId), 15f, false);

			// Offsets from the icon: the unit label at (+15, +4) above, the value label at (+11,
			// -9) below.
			clearPerUnitLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, clearPerIconSprite.getOriginalPosition().x + 15f, clearPerIconSprite.getOriginalPosition().y + 4f, 0f, 0.5f, true);
			clearPerLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, clearPerIconSprite.getOriginalPosition().x + 11f, clearPerIconSprite.getOriginalPosition().y - 9f, 0f, 0.5f, true);

			addChild(clearPerUnitLabel);
			addChild(clearPerLabel);
		}
	}

	public void removeClearPerSprite() {
		if (clearPerIconSprite != null) {
			removeChild(clearPerIconSprite, true);
			// Nulling each field lets initClearPerIcon and initClearPerParam create fresh sprites
			// later.
			clearPerIconSprite = null;
		}

		if (clearPerUnitLabel != null) {
			removeChild(clearPerUnitLabel, true);
			clearPerUnitLabel = null;
		}

		if (clearPerLabel != null) {
			removeChild(clearPerLabel, true);
			clearPerLabel = null;
		}
	}

	public void initExEvePointIcon(CGPoint _iconPos) {
		if (exEvePointIconSprite == null) {
			// The icon and the name label below both use game object type 10.
			exEvePointIconSprite = GameObjectInfo.getGOIconSprite((short) 10, false);
			exEvePointIconSprite.setPosition(_iconPos, true);
			addChild(exEvePointIconSprite);
		}
	}

	public void initExEvePointParam() {
		if (exEvePointNameLabel == null && exEvePointLabel == null && exEvePointIconSprite != null) {
			CGPoint orgPosition = exEvePointIconSprite.getOriginalPosition();
			exEvePointNameLabel = CCLabelEx.labelWithStringHiraW3(GameObjectInfo.getGOName(10, 0), 12f, false);
			exEvePointLabel = CCLabelEx.labelWithStringHiraW6(ExEventInfo.getOpenExEventPointStrWithUnit(), 13f, false);

			exEvePointNameLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, orgPosition.x + 15f, orgPosition.y + 4f, 0f, 0.5f, true);
			// Unlike the clear-rate value, both event labels share the +15 x offset.
			exEvePointLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, orgPosition.x + 15f, orgPosition.y - 9f, 0f, 0.5f, true);
			addChild(exEvePointNameLabel);
			addChild(exEvePointLabel);
		}
	}

	public void removeExEvePointSprite() {
		if (exEvePointIconSprite != null) {
			removeChild(exEvePointIconSprite, true);
			exEvePointIconSprite = null;
		}

		if (exEvePointNameLabel != null) {
			removeChild(exEvePointNameLabel, true);
			exEvePointNameLabel = null;
		}

		if (exEvePointLabel != null) {
			removeChild(exEvePointLabel, true);
			exEvePointLabel = null;
		}
	}

	public void refresh(int _dungeonId) {
		// A repeated call with the same id does nothing, even if the underlying point or clear
		// values have changed since.
		if (dungeonId != _dungeonId) {
			dungeonId = _dungeonId;
			byte nextViewParamType = DungeonInfo.getViewParamType(dungeonId);
			if (viewParamType != nextViewParamType) {
				viewParamType = nextViewParamType;

				// The type changed, so the old slot 3 set is removed before the new one is built;
				// the init guards skip creation while the old fields are still non-null.
				removeThreePosSprite();
				initThreePosSprite();
			} else {
				// 던젼 아이디에 따라 이벤트 포인트 / 클리어율 갱신
				if (viewParamType == 1) {
					if (exEvePointLabel != null) {
						// Only the value label is rewritten; the name or unit label stays as
						// built.
						exEvePointLabel.updateString(ExEventInfo.getOpenExEventPointStrWithUnit());
					}
				} else {
					if (clearPerLabel != null) {
						clearPerLabel.updateString(DungeonInfo.getMyDGAreaClearPerStr(dungeonId)); 
					}
				}
			}
		}
	}
}
