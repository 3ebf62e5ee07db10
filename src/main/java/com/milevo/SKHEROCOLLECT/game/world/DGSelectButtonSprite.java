/*
 * Builds and maintains a dungeon-selection button. A factory picks the background image from the
 * dungeon's world id, and refresh then fills the button with a decoration, the name, a wrapped
 * description, and either the clear percentage or a state badge; world 9999 also gets a
 * remaining-time label. The child fields are the state that refresh tears down and rebuilds.
 * changeTouch recolors the name and remaining-time frames when the pressed state flips.
 * updateEventTerm can be called repeatedly to keep the remaining-time text current, and it does
 * nothing when that label does not exist.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.dungeon.EntryAbleDG;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;
import com.milevo.SKHEROCOLLECT.info.WorldInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.DungeonMast;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;
import java.util.Calendar;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class DGSelectButtonSprite extends CCButtonSprite {
	//------------------------------------------------------------------------------------------------------------------
	// member
	//------------------------------------------------------------------------------------------------------------------
	private int dungeonId			= 0;							// 지역번호
	private boolean isEvent			= false;						// 이벤트 던전여부
	private ccColor3B labelFrameColor;
	
	// sprite
	private CCSpriteEx decoSprite	= null;							// 장식
	private CCLabelEx nameLabel		= null;							// 이름
	private ArrayList<CCLabelEx> commentLabelList = new ArrayList<CCLabelEx>();			// 설명
	private CCLabelEx eventTerm;
	private CCLabelEx clearPerLabel	= null;							// 클리어 퍼센트 라벨
	private CCSpriteEx stateSprite	= null;							// 상태
	
	//------------------------------------------------------------------------------------------------------------------
	// func - create
	//------------------------------------------------------------------------------------------------------------------
	public static DGSelectButtonSprite nodeWithEntryAbleDG(EntryAbleDG _entryAbleDG, boolean isParentScene) {
		// A null entry yields world id 0, which falls to the default background; refresh then only
		// zeroes the id and the event flag.
		int worldId = ((_entryAbleDG != null) ? DungeonInfo.getWorldId(_entryAbleDG.getDungeonId()) : 0);
		
		String bgFilename = null;
		// Worlds 9999 and 9998 get their own background images and every other world id uses the
		// default one; the same ids choose the label frame color in refresh.
		switch (worldId) {
		case 9999:
			bgFilename = "ips_dn_se_pa_22_nbtn.png";
			break;
		case 9998:
			bgFilename = "ips_dn_se_pa_21_nbtn.png";
			break;
		default:
			bgFilename = "ips_dn_se_pa_20_nbtn.png";
			break;
		}
		// The same file is used for the normal and disabled images, and GameManager derives the
		// pressed image name from it.
		DGSelectButtonSprite obj = nodeButton(bgFilename, GameManager.getPushBtnName(bgFilename), bgFilename, false);
		// Content is filled only after the button and its images exist, because refresh reads
		// getWidth and getHeight to place the decoration.
		obj.refresh(_entryAbleDG);
		
		return obj;
	}

	/**
	 * Creates the button from the normal-state texture, then passes the pressed and disabled image
	 * names to initButton.
	 */
	public static DGSelectButtonSprite nodeButton(String _notouchFileName, String _touchFileName, String _disableFileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);
		DGSelectButtonSprite sprite = new DGSelectButtonSprite(texture, _notouchFileName, isParentScene);
		sprite.initButton(_touchFileName, _disableFileName);
		return sprite;
	}
	
	/**
	 * Same as the overload above, but initButton receives null for the disabled image.
	 */
	public static DGSelectButtonSprite nodeButton(String _notouchFileName, String _touchFileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);
		DGSelectButtonSprite sprite = new DGSelectButtonSprite(texture, _notouchFileName, isParentScene);
		sprite.initButton(_touchFileName, null);
		return sprite;
	}
	
	/**
	 * Formats the time left until the dungeon's close date after a fixed prefix: hours:minutes
	 * when under one day, otherwise whole days. It needs a master record for dungeonId. Example:
	 * 5400 s left gives hour 1 and minute (5400 - 3600) / 60 = 30, so "1:30"; 200000 s gives
	 * 200000 / 86400 = 2 days.
	 */
	public String eventTermString() {
		DungeonMast dgMast = DungeonInfo.getDungeonMast(dungeonId);
		
		Calendar cal = Calendar.getInstance();
		// Milliseconds between now and the close date, truncated to whole seconds.
		long interval = (dgMast.getCloseDt().getTime() - cal.getTimeInMillis()) / 1000;
		float minuteItv = 60;
		float hourItv = minuteItv * 60;
		float dayItv = hourItv * 24;
		
		// A close date that has already passed is clamped to zero, which prints as "0:00".
		if (interval < 0) {
			interval = 0;
		}
		
		// string of rest event time until the end of it
		String strTerm = null;
		if (interval < dayItv) {
			// 시간
			int hour = (int)((float)interval / hourItv);
			int minute = (int)((interval - hour * hourItv) / minuteItv);
			strTerm = String.format("%d:%02d", hour, minute);
		} else {
			int day = (int)((float)interval / dayItv);
			strTerm = String.format("%d일", day);
		}
		
		return String.format("%s%s", "이벤트 종료까지 앞으로", strTerm);
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// lifecycle
	//------------------------------------------------------------------------------------------------------------------
	public DGSelectButtonSprite(CCTexture2D texture, String _notouchFileName, boolean isParentScene) {
		super(texture, _notouchFileName, isParentScene);
		
		// This overlay is drawn one z step above the pressed-state image so it stays visible in
		// both states; with no pressed image the base is 0, giving z order 1.
		CCSpriteEx sp = CCSpriteEx.sprite("ips_dn_se_pa_19.png", false);
		sp.setPosition(158, 44, true);
		int zorder = 0;
		if (touchSprite != null) {
			zorder = touchSprite.getZOrder();
		}
		addChild(sp, zorder + 1);
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// method - 
	//------------------------------------------------------------------------------------------------------------------
	private void refresh(EntryAbleDG _entryAbleDG) {
		// Calling again with the dungeon already shown returns early, so the children are not torn
		// down and rebuilt.
		if (_entryAbleDG != null && dungeonId == _entryAbleDG.getDungeonId()) {
			return ;
		}
		// Every child from a previous refresh is removed and its field nulled first, so a later
		// refresh never stacks duplicate labels or sprites.
		if (decoSprite != null) {
			removeChild(decoSprite, true);
			decoSprite = null;
		}
		if (nameLabel != null) {
			removeChild(nameLabel, true);
			nameLabel = null;
		}
		for (CCLabelEx commentLabel : commentLabelList) {
			removeChild(commentLabel, true);
		}
		commentLabelList.clear();
		if (clearPerLabel != null) {
			removeChild(clearPerLabel, true);
			clearPerLabel = null;
		}
		if (stateSprite != null) {
			removeChild(stateSprite, true);
			stateSprite = null;
		}
		if (eventTerm != null) {
			removeChild(eventTerm, true);
			eventTerm = null;
		}
		
		if (_entryAbleDG != null) {
			dungeonId = _entryAbleDG.getDungeonId();
			isEvent = _entryAbleDG.isEvent();
			DungeonMast dgMast = DungeonInfo.getDungeonMast(dungeonId);
			
			// Frame color for the name and remaining-time labels; changeTouch restores this color
			// when a press ends.
			switch (dgMast.getWorldId()) {
			case 9999:
				labelFrameColor = ccColor3B.ccc3(242, 231, 153);
				break;
			case 9998:
				labelFrameColor = ccColor3B.ccc3(243, 184, 107);
				break;
			default:
				labelFrameColor = ccColor3B.ccc3(246, 246, 246);
			}
			
			// 장식
			decoSprite = WorldInfo.getWorldSelDgDecoSprite(dungeonId);
			// Right-aligns the decoration: its center sits half its width in from the button's
			// right edge and is vertically centered.
			decoSprite.setPosition(getWidth() - (decoSprite.getWidth() / 2), getHeight() / 2, true);
			addChild(decoSprite);
			
			// Optional overlay anchored at its bottom-right and placed at the decoration's
			// bottom-right corner; a null or empty resource name, or a texture that fails to load,
			// just skips it.
			if (dgMast.getDgSelTopLayerResName() != null && dgMast.getDgSelTopLayerResName().length() > 0) {
				CCTexture2D tex = ResourceManager.getTexture(dgMast.getDgSelTopLayerResName(), true);
				if (tex != null) {
					CCSpriteEx sp = CCSpriteEx.sprite(tex, false);
					sp.setAnchorPoint(1, 0);
					sp.setPosition(decoSprite.getWidth(), 0, true);
					decoSprite.addChild(sp);
				}
			}
			
			// 이름
			nameLabel = CCLabelEx.labelWithStringHiraW6(dgMast.getDungeonName(), 17, false);
			nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 17, 59, 0.f, 1, true);
			nameLabel.putFrameWithColor(labelFrameColor);
			this.addChild(nameLabel);
			
			// 설명
			commentLabelList.addAll(SNGUtil.makeParseCClabelLFCODE(dgMast.getDescription(), CCLabelEx.getFontNameHiraW3(), 12, 168, 28, false));
			CGPoint drawPos = CGPoint.ccp(17, 36);
			for (CCLabelEx commentLabel : commentLabelList) {
				commentLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, drawPos.x, drawPos.y, 0.f, 1, true);
				this.addChild(commentLabel);
				
				drawPos = CGPoint.ccp(drawPos.x, drawPos.y - 13);
			}
			
			// Only world 9999 shows the remaining-time label, which updateEventTerm refreshes
			// later.
			if (dgMast.getWorldId() == 9999) {
				// 남은 시간
				eventTerm = CCLabelEx.labelWithStringHiraW6(eventTermString(), 10, false);
				eventTerm.setLabelParam(ColorConst.FONT_COLOR_BLACK, 305, 82, 1, 1, true);
				eventTerm.putFrameWithColor(labelFrameColor);
				this.addChild(eventTerm);
			}
			
			// Playable dungeons show the clear percentage. A state badge replaces it when the
			// dungeon is cleared, or else when it is new, and cleared takes priority.
			if (_entryAbleDG.isCanPlay() == true) {
				clearPerLabel = CCLabelEx.labelWithStringHiraW6(DungeonInfo.getMyDGAreaClearPerStrWithUnit(dungeonId), 14, false);
				clearPerLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 19, 78, 0.f, 1, true);
				this.addChild(clearPerLabel);
				
				// 상태
				String stateFileName = null;
				CGPoint statePos = CGPoint.zero();
				if (DungeonInfo.checkMyDGAreaClear(dungeonId)) {
					stateFileName = "ips_dn_se_pa_05.png";
					statePos = CGPoint.ccp(38, 71.5f);
				} else if (_entryAbleDG.isNew()) {
					stateFileName = "ips_dn_se_pa_04.png";
					statePos = CGPoint.ccp(44, 71.5f);
				}
				
				if (stateFileName != null) {
					stateSprite = CCSpriteEx.sprite(stateFileName, false);
					stateSprite.setPosition(statePos, true);
					this.addChild(stateSprite);
					
					// The badge occupies the same spot, so the percentage is hidden rather than
					// removed.
					clearPerLabel.setVisible(false);
				}
			} else {
				// Unplayable dungeons are disabled and tinted grey, including the name frame.
				ccColor3B col = ccColor3B.ccc3(128, 128, 128);
				this.setBtnDisable();
				this.setColor(col);
				nameLabel.changeFrameColor(col);
			}
		} else {
			// With no entry, only the id and the event flag are reset and no children are built.
			dungeonId = 0;
			isEvent = false;
		}
	}

	//------------------------------------------------------------------------------------------------------------------
	// override - 
	//------------------------------------------------------------------------------------------------------------------
	@Override
    public void changeTouch(boolean _isBtnTouch) {
		// Captures the pressed state before the superclass updates it, so colors change only on an
		// actual transition.
		boolean prevBtnTouch = isBtnTouch;
		
		super.changeTouch(_isBtnTouch);

		// nameLabel is null until a dungeon has been set, so an empty button skips recoloring.
		if (prevBtnTouch != isBtnTouch && nameLabel != null) {
			if (isBtnTouch == true) {
				// Fixed highlight color for both frames while pressed; release restores
				// labelFrameColor.
				ccColor3B col = ccColor3B.ccc3(73, 252, 252);
				nameLabel.changeFrameColor(col);
				if (eventTerm != null) {
					eventTerm.changeFrameColor(col);
				}
			} else {
				nameLabel.changeFrameColor(labelFrameColor);
				if (eventTerm != null) {
					eventTerm.changeFrameColor(labelFrameColor);
				}
			}
		}
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// get / set
	//------------------------------------------------------------------------------------------------------------------
	public int getDungeonId() {
		return dungeonId;
	}

	public boolean isEvent() {
		return isEvent;
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// util method
	//------------------------------------------------------------------------------------------------------------------
	public void updateEventTerm() {
		// Only buttons for world 9999 have this label, so all others ignore the call.
		if (eventTerm != null) {
			eventTerm.updateString(eventTermString());
		}
	}
}
