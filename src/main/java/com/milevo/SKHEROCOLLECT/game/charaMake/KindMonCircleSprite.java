/*
 * Shows a ring of eight monster sprites for the selected player kind around a large kind emblem on
 * a fixed background. Every monster sprite for the three kinds and the emblems are created once at
 * init. refresh then detaches all of them and attaches only the emblem and monster list for the
 * new kind, so switching kinds reuses the same nodes.
 */
package com.milevo.SKHEROCOLLECT.game.charaMake;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.monster.MonsterSprite;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import java.util.ArrayList;

public class KindMonCircleSprite extends CCSpriteEx {
	private final int KDWS_S_Z_BG	 				= 0;
	private final int KDWS_S_Z_KIND 				= 1;
	private final int KDWS_S_Z_MON 					= 2;
	/**
	 * Must not exceed the number of rows in CM_KIND_MON_PARAM, which init indexes up to this
	 * count.
	 */
	public static final int CM_KIND_MON_MAX = 8;
	// per slot: monster ids for kinds 1, 2 and 3, then x and y of the slot
	public static final float CM_KIND_MON_PARAM[][] = {
		{ 110228, 210228, 310228,   0.0f,  76.0f},
		{ 110192, 210192, 310144,  85.0f,  49.0f},
		{ 110200, 210174, 310149, -85.0f,  49.0f},
		{ 110176, 210168, 310136, 110.0f, -35.0f},
		{ 110169, 210169, 310169,-110.0f, -35.0f},
		{ 110188, 210100, 310170,  85.0f,-115.0f},
		{ 110190, 210191, 310188, -85.0f,-115.0f},
		{ 110217, 210170, 310097,   0.0f,-145.0f},
	};
	

	private int playerKind;
	/**
	 * Monster sprites for kinds 1, 2 and 3 respectively, one per slot in table order.
	 */
	private ArrayList<MonsterSprite> hmMonSpriteList;
	private ArrayList<MonsterSprite> msMonSpriteList;
	private ArrayList<MonsterSprite> rbMonSpriteList;
	private CCSpriteEx kindMonBgSprite;
	private ArrayList<CCSpriteEx> kindMonSpriteList;
	
	public static KindMonCircleSprite nodeWithPlayerKind(int _playerKind, boolean isParentScene) {
		KindMonCircleSprite obj = new KindMonCircleSprite( isParentScene);
		obj.initWithPlayerKind(_playerKind);
		return obj;
	}
	
	public KindMonCircleSprite(boolean isParentScene) {
		super( isParentScene);
	}

	private void initWithPlayerKind(int _playerKind) {
		// Forces refresh below to act for any non-zero kind; kind 0 shows only the background.
		playerKind = 0;
		hmMonSpriteList = new ArrayList<MonsterSprite>();
		msMonSpriteList = new ArrayList<MonsterSprite>();
		rbMonSpriteList = new ArrayList<MonsterSprite>();
		
		kindMonBgSprite = CCSpriteEx.sprite("ips_op_parts_07.png", false);
		kindMonBgSprite.setPosition(0.0f, 0.0f, true);
		addChild(kindMonBgSprite, KDWS_S_Z_BG);
		
		kindMonSpriteList = new ArrayList<CCSpriteEx>();
		
		for(int i = 0; i < CM_KIND_MON_MAX; ++i) {
			MonsterSprite hmMonSprite = MonsterSprite.nodeWithMonsterId((int)CM_KIND_MON_PARAM[i][0], false);
			MonsterSprite msMonSprite = MonsterSprite.nodeWithMonsterId((int)CM_KIND_MON_PARAM[i][1], false);
			MonsterSprite rbMonSprite = MonsterSprite.nodeWithMonsterId((int)CM_KIND_MON_PARAM[i][2], false);
			
			// Each sprite is raised by half its own height above the slot's y.
			hmMonSprite.setPosition(CM_KIND_MON_PARAM[i][3], CM_KIND_MON_PARAM[i][4] + (hmMonSprite.getHeight() / 2.0f), true);
			msMonSprite.setPosition(CM_KIND_MON_PARAM[i][3], CM_KIND_MON_PARAM[i][4] + (msMonSprite.getHeight() / 2.0f), true);
			rbMonSprite.setPosition(CM_KIND_MON_PARAM[i][3], CM_KIND_MON_PARAM[i][4] + (rbMonSprite.getHeight() / 2.0f), true);

			hmMonSpriteList.add(hmMonSprite);
			msMonSpriteList.add(msMonSprite);
			rbMonSpriteList.add(rbMonSprite);
		}
		
		// index 0 (no kind) gets an empty node so the list is indexed by kind
		for(int i = 0; i < 4; ++i) {
			CCSpriteEx kindMonSprite;
			
			if(i != 0) {
				kindMonSprite = CCSpriteEx.sprite(MonsterInfo.getLargePaleKindTexture(i), false);
			} else {
				kindMonSprite = CCSpriteEx.node(false);
			}
			
			kindMonSprite.setPosition(0.0f, 9.0f, true);
			kindMonSpriteList.add(kindMonSprite);
		}
		
		refresh(_playerKind);
	}
	
	/**
	 * The kind must be 0 to 3, since kindMonSpriteList is read at that index; kind 1 uses the hm
	 * list, 2 the ms list, and any other non-zero kind the rb list.
	 */
	public void refresh(int _playerKind) {
		if(playerKind != _playerKind) {
			playerKind = _playerKind;
			
			removeParent(hmMonSpriteList);
			removeParent(msMonSpriteList);
			removeParent(rbMonSpriteList);
			removeParent(kindMonSpriteList);
			
			if(playerKind != 0) {
				CCSpriteEx kindMonSprite = kindMonSpriteList.get(playerKind);
				addChild(kindMonSprite, KDWS_S_Z_KIND);
				
				ArrayList<MonsterSprite> monSpriteList;
				if(playerKind == 1) {
					monSpriteList = hmMonSpriteList;
				} else if(playerKind == 2) {
					monSpriteList = msMonSpriteList;
				} else {
					monSpriteList = rbMonSpriteList;
				}
				
				for(MonsterSprite monSprite : monSpriteList) {
					addChild(monSprite, KDWS_S_Z_MON);
				}
			}
		}
	}
	
	/**
	 * Only sprites that currently have a parent are removed; unattached ones are skipped, so all
	 * four lists can be cleared on every refresh.
	 */
	private void removeParent(ArrayList<? extends CCSpriteEx> _spriteList) {
		for(CCSpriteEx sprite : _spriteList) {
			if(sprite.getParent() != null) {
				sprite.removeFromParentAndCleanup(true);
			}
		}
	}
}
