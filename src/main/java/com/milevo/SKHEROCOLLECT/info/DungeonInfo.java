/*
 * Static lookups and rules for dungeons, built on two sources: the master table of dungeon
 * definitions from MasterData, scanned linearly by id, and the per-player floor data pack and
 * world progress held by the UserData singleton. Most getters follow one pattern: fetch the master
 * row or floor record, return its field, or return a fixed default (empty string, 0, an INVALID
 * constant) when the record is absent. On top of these sit clear-rate counting, which mixes floor
 * or stage clears with arena and gem-series completion, and floor resource lookup with built-in
 * fallback file names. The stage helpers turn 1-based panel positions into grid cells, size panels
 * by grid dimension, and draw a weighted hint type and a direction message toward a closed target
 * panel.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGPanel;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGStage;
import com.milevo.SKHEROCOLLECT.game.dungeon.DungeonFloorData;
import com.milevo.SKHEROCOLLECT.game.dungeon.EntryAbleDG;
import com.milevo.SKHEROCOLLECT.game.world.WorldData;
import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.master.mastClass.DungeonMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.FloorResSetMast;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class DungeonInfo
{
	public final static int DUNGEONTYPEID_INVALID = 0;
	
	public final static int DUNGEONID_INVALID = 0;
	
	public final static int DUNGEON_FLOOR_INVALID = 0;	
	public final static int DUNGEON_STAGE_NO_INVALID = 0;
	public final static int DUNGEON_STAGE_SIZE_MIN = 1;
	/**
	 * Evaluates to 1,000,000,000, one past the largest nine-digit number. A stage whose number
	 * equals this is treated as endless by checkEnableStageNoInfinity, which changes both the
	 * stage label format and the hint lot row.
	 */
	public final static int DUNGEON_STAGE_NO_INFINITY = 999999999 + 1; 
	public final static int DUNGEON_PANEL_POS_INVALID = 0;		
	public final static int DUNGEON_FLOORPOS_START = 0;	

	public final static int DUNGEON_DICE_INVALID = 0;

	public final static int COMMENTSETID_INVALID = 0;
	public final static int FLOORRESSETID_INVALID = 0;
	public final static int DUNGEONRESSET_INVALID = 0;
	public final static int BOSSID_INVALID = 0;
	public final static int TREASUREPATTERN_INVALID = 0;

	public final static int DUNGEONTYPE_NORMAL = 0;
	public final static int DUNGEONTYPE_STAGE = 1;

	public final static int DUNGEONCONDTYPE_NOCOND = 0;
	public final static int DUNGEONCONDTYPE_DGCLEAR = 1;
	

	public final static int INIT_DUNGEONID = 10001;
	public final static int DUNGEON_PANEL_TYPE_NONE = 0;
	public final static int DUNGEON_PANEL_TYPE_BOX = 1;
	public final static int DUNGEON_PANEL_TYPE_ITEM = 2;
	public final static int DUNGEON_PANEL_TYPE_EXEVENTPOINT = 3;
	
	public final static int DUNGEON_PANEL_STATE_CLOSE = 0;
	public final static int DUNGEON_PANEL_STATE_OPEN = 1;
	public final static int DUNGEON_PANEL_STATE_CLEAR = 2;
	
	public final static int DUNGEON_PANEL_SEL_RESULT_OPENREQ = 0;
	public final static int DUNGEON_PANEL_SEL_RESULT_OPEN = 1;
	public final static int DUNGEON_PANEL_SEL_RESULT_OTHEROPEN = 2;
	public final static int DUNGEON_PANEL_SEL_RESULT_CLEAR = 3;
	public final static int DUNGEON_PANEL_SEL_RESULT_ERROR = 4;
	
	public final static int DUNGEON_PANEL_OPEN_RESULT_SUCCESS = 0;
	public final static int DUNGEON_PANEL_OPEN_RESULT_OPENED = 1;
	public final static int DUNGEON_PANEL_OPEN_RESULT_DISABLE = 2;
	public final static int DUNGEON_PANEL_OPEN_RESULT_OTHEROPEN = 3;
	public final static int DUNGEON_PANEL_OPEN_RESULT_ERROR =4;
	
	public final static int DG_CLEAR_FLG_NOCLEAR = 0;
	public final static int DG_CLEAR_FLG_CLEAR = 1;
	public final static int DG_CLEAR_FLG_CLEAR_CLOSE = 2;
	
	public final static int DG_RESULT_SUCCESS = 0;
	public final static int DG_RESULT_ERROR_ACTIONP = 1;
	public final static int DG_RESULT_ERROR_ENTRY  = 2;	
	
	public final static int DG_RESTART_RESULT_SUCCESS = 0;
	public final static int DG_RESTART_RESULT_ERROR = 1;	
	
	public final static int DG_FLOOR_STATE_SEARCH = 0;
	public final static int DG_FLOOR_STATE_DEEPEST = 1;
	public final static int DG_FLOOR_STATE_BOSS = 2;
	public final static int DG_FLOOR_STATE_REWARD = 3;
	
	/**
	 * Resource slot types for a floor, passed to DungeonFloorData.getFloorResSet and to the
	 * fallback switch in getDungeonFloorResName; every value from 1 to 16 has its own default file
	 * there.
	 */
	public final static int FLOOR_RES_SET_TYPE_INVALID = 0;
	public final static int FLOOR_RES_SET_TYPE_BG_BACK = 1;
	public final static int FLOOR_RES_SET_TYPE_BG_EFFECT = 2;
	public final static int FLOOR_RES_SET_TYPE_BG_MIDDLE = 3;
	public final static int FLOOR_RES_SET_TYPE_BG_FRONT = 4;
	public final static int FLOOR_RES_SET_TYPE_CELL_START = 5;
	public final static int FLOOR_RES_SET_TYPE_CELL_MIDDLE = 6;
	public final static int FLOOR_RES_SET_TYPE_CELL_GOAL = 7;
	public final static int FLOOR_RES_SET_TYPE_CELL_JOINT = 8;
	public final static int FLOOR_RES_SET_TYPE_BOX_1_CLOSE = 9;
	public final static int FLOOR_RES_SET_TYPE_BOX_1_OPEN = 10;
	public final static int FLOOR_RES_SET_TYPE_BOX_2_CLOSE = 11;
	public final static int FLOOR_RES_SET_TYPE_BOX_2_OPEN = 12;
	public final static int FLOOR_RES_SET_TYPE_BOX_2 = 13;	
	
	public final static int FLOOR_RES_SET_TYPE_BATTLE_FIELD = 14;
	public final static int FLOOR_RES_SET_TYPE_BGM = 15;	
	
	public final static int FLOOR_RES_SET_TYPE_CELL_GOAL2 = 16;
	
	/**
	 * Returned by getFloorDiceMin and getFloorDiceMax only when the floor record is missing; when
	 * the record exists the range comes from its four dice values.
	 */
	private final static int FLOOR_DICE_MIN = 1;
	private final static int FLOOR_DICE_MAX = 99;
	

	public final static int LOT_VIEW_TYPE_NONE = 0;
	public final static int LOT_VIEW_TYPE_QUESTION = 1;
	public final static int LOT_VIEW_TYPE_HIT = 2;
	
	public final static int DUNGEON_VIEW_PARAM_TYPE_CLEARPER = 0;
	public final static int DUNGEON_VIEW_PARAM_TYPE_EXEVENTPOINT = 1;
	
	public final static int DUNGEON_VIEW_STAGE_NO_MAX = 999;		 


	public final static int DUNGEON_STAGE_HINT_TYPE_NONE = 0;
	public final static int DUNGEON_STAGE_HINT_TYPE_NORMAL = 1;
	public final static int DUNGEON_STAGE_HINT_TYPE_LIAR = 2;
	public final static int DUNGEON_STAGE_HINT_TYPE_ITEM = 3;
	public final static int DUNGEON_STAGE_HINT_TYPE_MAX = 4;
		
	/**
	 * Row indexes into DUNGEON_STAGE_HINT_TYPE_LOT_TABLE, chosen by lotDungeonStageHintType from
	 * the stage number.
	 */
	public final static int DUNGEON_STAGE_HINT_TYPE_LOT_NORMAL = 0;
	public final static int DUNGEON_STAGE_HINT_TYPE_LOT_NORMAL_FIRST = 1;
	public final static int DUNGEON_STAGE_HINT_TYPE_LOT_INFINITY = 2;
	public final static int DUNGEON_STAGE_HINT_TYPE_LOT_MAX = 3;
	
	public final static int DUNGEON_STAGE_HINT_NORMAL_FIRST_STAGE_NO = 3;
	
	/**
	 * Weight table for the hint draw: each row is a lot kind (normal, first stages, endless) and
	 * each column a hint type in order NONE, NORMAL, LIAR, ITEM. The NONE column is 0 in every
	 * row, and a type whose target list is empty has its weight zeroed before drawing, so the
	 * first-stages row always yields NORMAL when any closed clear panel exists.
	 */
	public final static int[][] DUNGEON_STAGE_HINT_TYPE_LOT_TABLE = {
		{0,90,10,0},
		{0,100,0,0},
		{0,50,25,25},
	};

	public final static int DUNGEON_STAGE_HINT_MSG_TYPE_NONE = 0;
	public final static int DUNGEON_STAGE_HINT_MSG_TYPE_UP = 1;
	public final static int DUNGEON_STAGE_HINT_MSG_TYPE_DOWN = 2;
	public final static int DUNGEON_STAGE_HINT_MSG_TYPE_LEFT = 3;
	public final static int DUNGEON_STAGE_HINT_MSG_TYPE_RIGHT = 4;
	public final static int DUNGEON_STAGE_HINT_MSG_TYPE_MAX = 5;
	
	/**
	 * Hint messages indexed as [hintType - 1][msgType - 1]: one row per hint type NORMAL, LIAR,
	 * ITEM and one column per direction UP, DOWN, LEFT, RIGHT. In the LIAR row each column's text
	 * names the opposite direction of that column.
	 */
	public final static String[][] GMSG_PANEL_HINT = {
		{"정답은 ‘위쪽’에 있을걸? 방금 전 문 카드의 위쪽을 찾아봐." , "정답은 ‘아래쪽’에 있을걸? 방금 전 문 카드의 아래쪽을 찾아봐."
		, "정답은 ‘왼쪽’에 있을걸? 방금 전 문 카드의 왼쪽을 찾아봐.", "정답은 ‘오른쪽’에 있을걸? 방금 전 문 카드의 오른쪽을 찾아봐."},

		{"’아래쪽’이야! 정답은 방금 전 문 카드의 아래쪽이라구! 아직 한 번도 맞춘 적은 없지만 말야!"
		, "’위쪽’이야! 정답은 방금 전 문 카드의 위쪽이라구! 아직 한 번도 맞춘 적은 없지만 말야!"
		, "’오른쪽’이야! 정답은 방금 전 문 카드의 오른쪽이라구! 아직 한 번도 맞춘 적은 없지만 말야!"
		, "’왼쪽’이야! 정답은 방금 전 문 카드의 왼쪽이라구! 아직 한 번도 맞춘 적은 없지만 말야!"},

		{"‘위쪽’에 좋은 것이 있을 것 같아. 방금 전 문 카드의 위쪽을 찾아봐."
		, "‘아래쪽’에 좋은 것이 있을 것 같아. 방금 전 문 카드의 아래쪽을 찾아봐."
		, "‘왼쪽’에 좋은 것이 있을 것 같아. 방금 전 문 카드의 왼쪽을 찾아봐."
		, "‘오른쪽’에 좋은 것이 있을 것 같아. 방금 전 문 카드의 오른쪽을 찾아봐."},
	};
	
							
	/**
	 * Linear scan of the master dungeon table; the first row with a matching id wins and null
	 * means the id is not defined. Nearly every single-dungeon getter below goes through this, so
	 * each call costs one pass over the table.
	 */
	public static DungeonMast getDungeonMast(int _dungeonId)
	{
		ArrayList<DungeonMast> dungeonMastTable = MasterData.getInstance().getDungeonMastTable();		
		DungeonMast ret = null;
		for (DungeonMast dungeonMast : dungeonMastTable)
		{			
			if (dungeonMast.getDungeonId() == _dungeonId)
			{
				ret = dungeonMast;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * True exactly when the id has a master row; nothing about the player's progress is checked.
	 */
	public static boolean checkEnableDungeonId(int _dungeonId)
	{
		DungeonMast dm =  getDungeonMast(_dungeonId);
		return (dm != null);
	}	
	/**
	 * Resource slots are stored on the player's floor record rather than on the dungeon master, so
	 * a floor absent from the pack yields null here and callers apply their own defaults.
	 */
	public static FloorResSetMast getFloorResSetFromResType(int _dungeonId, int _floor, int _floorResSetType)
	{
		DungeonFloorData dgFloorData = getDungeonFloorData(_dungeonId, _floor);
		FloorResSetMast ret = null;
		if (dgFloorData != null)
		{
			ret = dgFloorData.getFloorResSet(_floorResSetType);
		}
		return ret;
	}
	
	/**
	 * Resolves a floor resource to a texture. The configured file is loaded with its download flag
	 * first; if that gives no texture and the slot is not allowed to be empty, a second load uses
	 * the name getDungeonFloorResName gives for the invalid dungeon and floor, loaded as a
	 * non-download resource.
	 */
	public static CCTexture2D getDungeonFloorResTexture(int _dungeonId, int _floor, int _floorResSetType)
	{
		FloorResSetMast floorResSet = getFloorResSetFromResType(_dungeonId, _floor, _floorResSetType);
		CCTexture2D texture = null;
		
		if (floorResSet != null)
		{
			String fileName = floorResSet.getFloorResName();
			texture = ResourceManager.getTexture(fileName, floorResSet.isResDownLoad());
		}

		// Only FLOOR_RES_SET_TYPE_BG_EFFECT may end up null; every other slot gets the fallback
		// attempt, so a missing background or cell image is replaced by the bundled default rather
		// than drawing nothing.
		if ((texture == null) && (!dungeonFloorResTypeNullOk(_floorResSetType)))		 
		{
			// Passing DUNGEONID_INVALID and DUNGEON_FLOOR_INVALID is what routes this lookup to
			// the hard-coded defaults in the switch below, as long as the floor pack holds no
			// record for those ids.
			String defaultFile = getDungeonFloorResName(DUNGEONID_INVALID,DUNGEON_FLOOR_INVALID, _floorResSetType);
			texture = ResourceManager.getTexture(defaultFile, false); 	
		}
		
		return texture;		
	}
	
	/**
	 * Returns the configured resource name when the floor record has one for this slot, else a
	 * built-in default chosen by slot type. An unknown slot type keeps the initial back-background
	 * name, so the result is never null from the switch path.
	 */
	public static String getDungeonFloorResName(int _dungeonId, int _floor, int _floorResSetType)
	{
		FloorResSetMast floorResSet = getFloorResSetFromResType(_dungeonId, _floor, _floorResSetType);
		String ret = "ips_d_bg_back_001.png";
		if (floorResSet == null)
		{
			switch (_floorResSetType)
			{
			case FLOOR_RES_SET_TYPE_BG_BACK : ret = "ips_d_bg_back_001.png";
											  break;
			case FLOOR_RES_SET_TYPE_BG_EFFECT: ret = "ips_d_bg_ef_001.png";
											   break;
			case FLOOR_RES_SET_TYPE_BG_MIDDLE: ret = "ips_d_bg_middle_001.png";
											   break;
			case FLOOR_RES_SET_TYPE_BG_FRONT: ret = "ips_d_bg_front_001.png";
			 								  break;
			case FLOOR_RES_SET_TYPE_CELL_START: ret = "ips_d_cell_start_001.png";
			  									break;
			case FLOOR_RES_SET_TYPE_CELL_MIDDLE: ret = "ips_d_cell_middle_001.png";
			 									break;
			case FLOOR_RES_SET_TYPE_CELL_GOAL: ret = "ips_d_cell_goal_001.png";
		  										break;
			case FLOOR_RES_SET_TYPE_CELL_JOINT: ret = "ips_d_cell_joint_001.png";
	  											break;
			case FLOOR_RES_SET_TYPE_BOX_1_CLOSE: ret = "ips_ef_box1_001.png";
													break;
			case FLOOR_RES_SET_TYPE_BOX_1_OPEN: ret = "ips_ef_box2_001.png";
			 									break;
			case FLOOR_RES_SET_TYPE_BOX_2_CLOSE: ret = "ips_ef_box1_002.png";
 												break;
			case FLOOR_RES_SET_TYPE_BOX_2_OPEN: ret = "ips_ef_box2_002.png";
												break;
			case FLOOR_RES_SET_TYPE_BOX_2: ret = "ips_d_box_001.png";
												break;
			
			// The battle field default is taken from BattleInfo instead of a literal, so it
			// follows whatever name that class sets.
			case FLOOR_RES_SET_TYPE_BATTLE_FIELD: ret = BattleInfo.dgBattleBgFileName;
													break;
			// The music default has no file extension, unlike the image defaults.
			case FLOOR_RES_SET_TYPE_BGM: ret = "ips_bgm_002";		
											break;
											
			case FLOOR_RES_SET_TYPE_CELL_GOAL2: ret = "ips_d_cell_goal2_001.png";
												break;							
			}											
		}
		else
		{
			ret = floorResSet.getFloorResName();
		}
		return ret;	
	}
	
	
	/**
	 * False both when the slot is missing and when it is configured as a bundled resource; callers
	 * cannot tell those cases apart from the result.
	 */
	public static boolean getDungeonFloorResDownLoad(int _dungeonId, short _floor, short _floorResSetType)
	{
		boolean ret = false;		
		FloorResSetMast floorResSet = getFloorResSetFromResType(_dungeonId, _floor, _floorResSetType);	
		if (floorResSet == null) 
		{
			ret = false;			
		}
		else
		{
			ret = floorResSet.isResDownLoad();
		}
		return ret;
	}
	
	/**
	 * Decides whether a slot may stay without a texture in getDungeonFloorResTexture. Only the
	 * background effect layer returns true; every listed type and any unknown type return false.
	 */
	public static boolean dungeonFloorResTypeNullOk(int _floorResSetType)
	{
		boolean ret = false;		
		switch (_floorResSetType)
		{
		case FLOOR_RES_SET_TYPE_BG_BACK : ret = false;
										  break;
		case FLOOR_RES_SET_TYPE_BG_EFFECT: ret = true;
										   break;
		case FLOOR_RES_SET_TYPE_BG_MIDDLE: ret = false;
										   break;
		case FLOOR_RES_SET_TYPE_BG_FRONT: ret = false;
		 								  break;
		case FLOOR_RES_SET_TYPE_CELL_START: ret = false;
		  									break;
		case FLOOR_RES_SET_TYPE_CELL_MIDDLE: ret = false;
		 									break;
		case FLOOR_RES_SET_TYPE_CELL_GOAL: ret = false;
	  										break;
		case FLOOR_RES_SET_TYPE_CELL_JOINT: ret = false;
  											break;
		case FLOOR_RES_SET_TYPE_BOX_1_CLOSE: ret = false;
												break;
		case FLOOR_RES_SET_TYPE_BOX_1_OPEN: ret = false;
		 									break;
		case FLOOR_RES_SET_TYPE_BOX_2_CLOSE: ret = false;
											break;
		case FLOOR_RES_SET_TYPE_BOX_2_OPEN: ret = false;
											break;
		case FLOOR_RES_SET_TYPE_BOX_2: ret = false;
										break;
		case FLOOR_RES_SET_TYPE_BATTLE_FIELD: ret = false;
												break;
		case FLOOR_RES_SET_TYPE_BGM : ret = false;	
										break;
		case FLOOR_RES_SET_TYPE_CELL_GOAL2: ret = false;
											break;										
		}											
		return ret;	
	}
	

	
	/**
	 * Collects every downloadable resource name for all floors of a dungeon, plus the download
	 * list of each floor's boss NPC. Names are appended in floor order without removing
	 * duplicates, so a file shared by two floors appears twice.
	 */
	public static ArrayList<String> getDungeonDownLoadResNameList(int _dungeonId)
	{
		ArrayList<String> retList = new ArrayList<String>();
		ArrayList<DungeonFloorData> dgFloorDataList = getDungeonFloorDataList(_dungeonId);
		for (DungeonFloorData dgFloorData : dgFloorDataList)
		{
			for (FloorResSetMast floorResSetMast : dgFloorData.getFloorResSetList() )
			{
				if (floorResSetMast.isResDownLoad() == true)
				{
					retList.add(floorResSetMast.getFloorResName());
				}
			}
			if (dgFloorData.getBossMast() != null) 
			{
				retList.addAll(NpcInfo.getNpcDownLoadResNameList(dgFloorData.getBossMast().getNpcId()));
			}
		}
		return retList;
	}
	

	/**
	 * Reads the player's current stage state for the dungeon from the UserData floor pack; this
	 * class adds no checks of its own.
	 */
	public static DGStage getDGStage(int _dungeonId)
	{
		UserData userData = UserData.getInstance();
		return userData.getMyDgFloorDataPack().getDGStage(_dungeonId);
	}
	
	
	public static DungeonFloorData getDungeonFloorData(int _dungeonId, int _floor)
	{
		UserData userData = UserData.getInstance();
		return userData.getMyDgFloorDataPack().getDungeonFloorData(_dungeonId,_floor);		
	}
	
	public static ArrayList<DungeonFloorData> getDungeonFloorDataList(int _dungeonId)
	{
		UserData userData = UserData.getInstance();
		return userData.getMyDgFloorDataPack().getDungeonFloorDataList(_dungeonId);		
	}

	
	/**
	 * A dungeon without a master row maps to world 101.
	 */
	public static int getWorldId(int _dungeonId)
	{
		int ret = 101;		
		DungeonMast dungeonMast = getDungeonMast(_dungeonId);
		
		if (dungeonMast == null)
		{
			ret = 101;
		}
		else
		{
			ret = dungeonMast.getWorldId();
		}
		return ret;
	}
	
	public static int getSort(int _dungeonId)
	{
		int ret = 0;		
		DungeonMast dungeonMast = getDungeonMast(_dungeonId);
		
		if (dungeonMast == null)
		{
			ret = 0;
		}
		else
		{
			ret = dungeonMast.getSort();
		}
		return ret;
	}	

	
	public static String getDungeonName(int _dungeonId)
	{
		String ret = "";
		DungeonMast dungeonMast = getDungeonMast(_dungeonId);
		
		if (dungeonMast == null)
		{
			ret = "";
		}
		else
		{
			ret = dungeonMast.getDungeonName();
		}
		return ret;
	}	
	
	public static String getDungeonDescription(int _dungeonId)
	{
		String ret = "";
		DungeonMast dungeonMast = getDungeonMast(_dungeonId);		
		if (dungeonMast == null)
		{
			ret = "";
		}
		else
		{
			ret = dungeonMast.getDescription();
		}
		return ret;
	}
		
	/**
	 * A dungeon counts as an event dungeon when its world is an event world; an unknown dungeon is
	 * never one.
	 */
	public static boolean checkEventDungeon(int _dungeonId)
	{
		boolean ret = false;
		DungeonMast dungeonMast = getDungeonMast(_dungeonId);
		if (dungeonMast == null)
		{
			ret = false;
		}
		else
		{
			ret = WorldInfo.checkEventWorld(dungeonMast.getWorldId());
		}
		return ret;
	}		
	
	/**
	 * Returns DUNGEON_FLOOR_INVALID (0) for an unknown dungeon, which makes getDGAreaClearCntMax
	 * count no floors for it.
	 */
	public static short getDungeonMaxFloor(int _dungeonId)
	{
		short ret = DUNGEON_FLOOR_INVALID;
		DungeonMast dungeonMast = getDungeonMast(_dungeonId);
		if (dungeonMast == null)
		{
			ret = DUNGEON_FLOOR_INVALID;
		}
		else
		{
			ret = dungeonMast.getMaxFloor();
		}
		return ret;
	}
	
	public static int getDungeonArenaId(int _dungeonId)
	{
		int ret = 0;
		DungeonMast dungeonMast = getDungeonMast(_dungeonId);
		if (dungeonMast == null)
		{
			ret = 0;
		}
		else
		{		
			ret = dungeonMast.getArenaId();
		}
		return ret;
	}
	
	/**
	 * An arena id of 0 means the dungeon has no arena, both here and in the clear-rate counts.
	 */
	public static boolean checkDungeonArenaEnable(int _dungeonId)
	{
		int arenaId = getDungeonArenaId(_dungeonId);
		return (arenaId != 0);
	}
	
	public static int getDungeonGemSeriesId(int _dungeonId)
	{
		int ret = 0;
		DungeonMast dungeonMast = getDungeonMast(_dungeonId);
		if (dungeonMast == null)
		{
			ret = 0;
		}
		else
		{		
			ret = dungeonMast.getGemSeriesId();
		}
		return ret;
		
	}
	
	/**
	 * A gem series id of 0 means no gem series, mirroring the arena check.
	 */
	public static boolean checkDungeonGemSeriesEnable(int _dungeonId)
	{
		int gemSeriesId = getDungeonGemSeriesId(_dungeonId);
		return (gemSeriesId != 0);
	}
	
	public static boolean checkDungeonOnlyOnce(int _dungeonId)
	{
		boolean ret = false;
		DungeonMast dungeonMast = getDungeonMast(_dungeonId);
		if (dungeonMast == null)
		{
			ret = false;
		}
		else
		{		
			ret = dungeonMast.isOnlyOnce();
		}
		return ret;		
	}
	
	/**
	 * True only when the dungeon has neither an arena nor a gem series, that is, when clear rate
	 * depends on floors or stages alone.
	 */
	public static boolean checkDungeonArenaGemDisable(int _dungeonId)
	{
		return ((checkDungeonArenaEnable(_dungeonId) == false) && (checkDungeonGemSeriesEnable(_dungeonId) == false));
	}
	
	/**
	 * Unknown dungeons are reported as DUNGEONTYPE_NORMAL, so checkStageDungeon is false for them.
	 */
	public static byte getDungeonType(int _dungeonId)
	{
		byte ret = DUNGEONTYPE_NORMAL;
		DungeonMast dungeonMast = getDungeonMast(_dungeonId);
		if (dungeonMast == null)
		{
			ret = DUNGEONTYPE_NORMAL;
		}
		else
		{		
			ret = dungeonMast.getDungeonType();
		}
		return ret;			
	}
	
	public static byte getViewParamType(int _dungeonId)
	{
		byte ret = DUNGEON_VIEW_PARAM_TYPE_CLEARPER;
		DungeonMast dungeonMast = getDungeonMast(_dungeonId);
		if (dungeonMast == null)
		{
			ret = DUNGEON_VIEW_PARAM_TYPE_CLEARPER;
		}
		else
		{		
			ret = dungeonMast.getViewParamType();
		}
		return ret;					
	}
	
	/**
	 * Reverse lookup by arena id returning the first matching dungeon in table order, or
	 * DUNGEONID_INVALID. Passing 0 matches the first dungeon that has no arena.
	 */
	public static int getDungeonIdFromArenaId(int _arenaId)
	{
		ArrayList<DungeonMast> dungeonMastTable = MasterData.getInstance().getDungeonMastTable();
		int retDungeonId  = DUNGEONID_INVALID;

		for (DungeonMast dungeonMast : dungeonMastTable)
		{
			if (dungeonMast.getArenaId() == _arenaId)
			{
				retDungeonId = dungeonMast.getDungeonId();
				break;
			}			
		}
		return retDungeonId;
	}		
	
	public static String getFloorName(int _dungeonId, short _floor)
	{
		DungeonFloorData dgFloorData = getDungeonFloorData(_dungeonId, _floor);		
		String ret = "";
		
		if (dgFloorData == null)
		{
			ret = "";
		}
		else
		{
			ret = dgFloorData.getFloorName();
		}

		return ret;			
	}
	
	/**
	 * Intro, start and boss start/lose texts switch to their second variant once the floor reports
	 * clear; the goal and boss win texts below switch on isFirst instead.
	 */
	public static String getFloorIntroMsg(int _dungeonId, short _floor)
	{
		DungeonFloorData dgFloorData = getDungeonFloorData(_dungeonId, _floor);
		
		String ret = "";
		
		if (dgFloorData == null)
		{
			ret = "";
		}
		else 
		{
			if (dgFloorData.isClear() == false)
			{ 
				ret = dgFloorData.getIntroMsg();
			}
			else 
			{
				ret = dgFloorData.getIntroMsg2();
			}			
		}
		return ret;		
	}

	public static String getFloorStartMsg(int _dungeonId, short _floor)
	{
		DungeonFloorData dgFloorData = getDungeonFloorData(_dungeonId, _floor);
		
		String ret  = "";
		if (dgFloorData == null)
		{
			ret = "";
		}
		else
		{
			if (dgFloorData.isClear() == false)
			{
				ret = dgFloorData.getStartMsg();
			}
			else 
			{
				ret = dgFloorData.getStartMsg2();
			}
		}
		return ret;
	}
	
	public static String getFloorGoalMsg(int _dungeonId, short _floor)
	{
		DungeonFloorData dgFloorData = getDungeonFloorData(_dungeonId, _floor);		
		String ret  = "";
		if (dgFloorData == null) ret = "";
		else
		{
			if (dgFloorData.isFirst() == true)
			{
				ret = dgFloorData.getGoalMsg();
			}
			else
			{
				ret = dgFloorData.getGoalMsg2();
			}			
		}
		return ret;
	}
	
	/**
	 * Returns the floor record's own comment list when present, not a copy, and an empty list when
	 * the floor is missing.
	 */
	public static ArrayList<String> getFloorCommentList(int _dungeonId, short _floor) 
	{
		DungeonFloorData dgFloorData = getDungeonFloorData(_dungeonId, _floor);
		ArrayList<String> ret = new ArrayList<String>();		
		if (dgFloorData == null) ret = new ArrayList<String>();
		else
		{
			ret = dgFloorData.getCommentList();		
		}
		return ret;
	}
	
	/**
	 * Picks one comment with SNGUtil.calcRandomNoinit over the list size; an empty list returns ""
	 * without drawing a random number.
	 */
	public static String getRandFloorComment(int _dungeonId, short _floor)
	{
		ArrayList<String> commentList = getFloorCommentList(_dungeonId, _floor);
		int cmtNum = commentList.size();
		String ret = "";
		if (cmtNum > 0)
		{			
			int rndVal = SNGUtil.calcRandomNoinit(cmtNum);
			ret = commentList.get(rndVal);
		}
		
		return ret;
	}

	/**
	 * BOSSID_INVALID (0) when the floor record is missing; otherwise whatever boss id the record
	 * holds.
	 */
	public static int getDungeonBossId(int _dungeonId, short _floor)
	{
		DungeonFloorData dgFloorData = getDungeonFloorData(_dungeonId, _floor);
		int ret = DungeonInfo.BOSSID_INVALID;
		
		if (dgFloorData == null) ret = DungeonInfo.BOSSID_INVALID;
		else
		{
			ret = dgFloorData.getBossId();
		}
		return ret;
	}
		
	public static String getDungeonBossStartMsg(int _dungeonId, short _floor)
	{
		DungeonFloorData dgFloorData = getDungeonFloorData(_dungeonId, _floor);
		
		String ret  = "";
		// Both the floor record and its boss master must exist; a floor without a boss returns ""
		// rather than failing on the boss lookup.
		if ((dgFloorData == null) || (dgFloorData.getBossMast() == null)) ret = "";
		else
		{
			if (dgFloorData.isClear() == false)
			{
				ret = dgFloorData.getBossMast().getStartMsg();
			}
			else 
			{
				ret = dgFloorData.getBossMast().getStartMsg2();
			}
		}
		return ret;
	}
	
	/**
	 * Always returns the second start message, regardless of clear state, unlike
	 * getDungeonBossStartMsg.
	 */
	public static String getDungeonBossStartMsg2(int _dungeonId, short _floor)
	{
		DungeonFloorData dgFloorData = getDungeonFloorData(_dungeonId, _floor);
		
		String ret  = "";
		if ((dgFloorData == null) || (dgFloorData.getBossMast() == null)) ret = "";
		else
		{
			ret = dgFloorData.getBossMast().getStartMsg2();
		}
		return ret;
	}

	public static String getDungeonBossWinMsg(int _dungeonId, short _floor)
	{
		DungeonFloorData dgFloorData = getDungeonFloorData(_dungeonId, _floor);
		
		String ret  = "";
		if ((dgFloorData == null) || (dgFloorData.getBossMast() == null)) ret = "";
		else
		{
			if (dgFloorData.isFirst() == true)
			{
				ret = dgFloorData.getBossMast().getWinMsg();
			}
			else 
			{
				ret = dgFloorData.getBossMast().getWinMsg2();
			}
		}
		return ret;
	}

	public static String getDungeonBossLoseMsg(int _dungeonId, short _floor)
	{
		DungeonFloorData dgFloorData = getDungeonFloorData(_dungeonId, _floor);
		
		String ret  = "";
		if ((dgFloorData == null) || (dgFloorData.getBossMast() == null)) ret = "";
		else
		{
			if (dgFloorData.isClear() == false)
			{
				ret = dgFloorData.getBossMast().getLoseMsg();
			}
			else 
			{
				ret = dgFloorData.getBossMast().getLoseMsg2();
			}
		}
		return ret;
	}
	
	

	public static String getDungeonFloorRewardDesc(int _dungeonId, short _floor)
	{
		DungeonFloorData dgFloorData = getDungeonFloorData(_dungeonId, _floor);
		
		String ret = "";
		
		if (dgFloorData == null)
		{
			ret = "";
		}
		else
		{
			ret = dgFloorData.getRewardDescription();
		}		
		return ret;
	}
	
	
	/**
	 * False for a missing floor; otherwise the decision is left to the floor record's own
	 * checkEnableBoss.
	 */
	public static boolean checkEnableDungeonBoss(int _dungeonId, short _floor)
	{
		DungeonFloorData dgFloorData = getDungeonFloorData(_dungeonId, _floor);
		
		boolean ret = false;		
		if (dgFloorData == null)
		{
			ret = false;
		}
		else
		{
			ret = dgFloorData.checkEnableBoss();
		}
		return ret;
	}	
	
	public static short getFloorLen(int _dungeonId, short _floor)	
	{
		DungeonFloorData dgFloorData = getDungeonFloorData(_dungeonId, _floor);
		short ret = 0;
		if (dgFloorData == null)
		{
			ret = 0;
		}
		else
		{
			ret = dgFloorData.getFloorLen();
		}
		return ret;
	}
	
	public static short getDeepestFloorPos(int _dungeonId, short _floor)
	{
		DungeonFloorData dgFloorData = getDungeonFloorData(_dungeonId, _floor);
		short ret = 0;
		if (dgFloorData == null)
		{
			ret = 0;
		}
		else
		{
			ret = dgFloorData.getDeepestFloorPos();
		}
		return ret;
	}
	
	
	/**
	 * Distance from the given position to the deepest position reached on the floor, clamped so
	 * positions past it give 0. Example: deepest 12, position 9 gives 3; position 15 gives 0.
	 */
	public static short getRestFloorPos(int _dungeonId, short _floor, short _floorPos)
	{	
		short deepFloorPos = getDeepestFloorPos(_dungeonId, _floor);
		short rest = (short) (deepFloorPos - _floorPos);
		if (rest < 0) rest = 0;
		return rest;
	}
	
	public static short getFloorUseActionp(int _dungeonId, short _floor)
	{
		short ret = 0;
		DungeonFloorData dgFloorData = getDungeonFloorData(_dungeonId, _floor);
		if (dgFloorData == null)
		{
			ret = 0;
		}
		else
		{
			ret = dgFloorData.getUseActionp();
		}
		return ret;
	}
	
	/**
	 * True when the player's current action points cover the floor's cost; a missing floor always
	 * gives false, so the player cannot enter an unknown floor.
	 */
	public static boolean checkActionp(int _dungeonId,short _floor)
	{
		boolean ret = false;

		DungeonFloorData dgFloorData = getDungeonFloorData(_dungeonId, _floor);
		if (dgFloorData != null)
		{
			UserData userData = UserData.getInstance();
			if (dgFloorData.getUseActionp() <= userData.getActionp())
			{
				ret = true;
			}
		}		
		return ret;
	}
	
	/**
	 * Smallest positive value among the four dice. Non-positive dice are skipped by diceMinCheck,
	 * so dice 3, 0, 6, 2 give 2; if none is positive the result stays Integer.MAX_VALUE.
	 */
	public static int getFloorDiceMin(int _dungeonId, short _floor)
	{
		DungeonFloorData dgFloorData = getDungeonFloorData(_dungeonId, _floor);	
		int ret = 1;
		if (dgFloorData == null)
		{
			ret = FLOOR_DICE_MIN;
		}
		else
		{
			ret = Integer.MAX_VALUE;
			ret = diceMinCheck(ret, dgFloorData.getDice1());
			ret = diceMinCheck(ret, dgFloorData.getDice2());
			ret = diceMinCheck(ret, dgFloorData.getDice3());
			ret = diceMinCheck(ret, dgFloorData.getDice4());
		}
		
		return ret;
	}
	
	/**
	 * Values of 0 or below are treated as unused dice and never lower the minimum.
	 */
	public static int diceMinCheck(int _nowValue, int _checkValue)
	{
		int retMin = _nowValue;
		if ((_checkValue > 0) && (_checkValue < retMin))
		{
			retMin = _checkValue;
		}
		return retMin;
	}
	
	/**
	 * Largest positive value among the four dice, starting from 1, so dice 3, 0, 6, 2 give 6 and
	 * four non-positive dice give 1.
	 */
	public static int getFloorDiceMax(int _dungeonId, short _floor)
	{
		DungeonFloorData dgFloorData = getDungeonFloorData(_dungeonId, _floor);	
		int ret = 1;
		if (dgFloorData == null)
		{
			ret = FLOOR_DICE_MAX;
		}
		else
		{
			ret = 1;
			ret = diceMaxCheck(ret, dgFloorData.getDice1());
			ret = diceMaxCheck(ret, dgFloorData.getDice2());
			ret = diceMaxCheck(ret, dgFloorData.getDice3());
			ret = diceMaxCheck(ret, dgFloorData.getDice4());
		}
		return ret;
	}	
	
	public static int diceMaxCheck(int _nowValue, int _checkValue)
	{
		int retMax = _nowValue;
		if ((_checkValue > 0) && (_checkValue > retMax))
		{
			retMax = _checkValue;
		}
		return retMax;
	}
	
	/**
	 * Total number of clearable units: the stage count for stage dungeons or the max floor
	 * otherwise, plus one for an arena and one for a gem series. Example: a normal dungeon with 5
	 * floors and an arena gives 6.
	 */
	public static int getDGAreaClearCntMax(int _dungeonId)
	{
		int areaClearCntMax = 0;		
		if (checkStageDungeon(_dungeonId) == true)
		{
			areaClearCntMax = getStageNoMax(_dungeonId);			
		}
		else 
		{
			areaClearCntMax = getDungeonMaxFloor(_dungeonId);
		} 		
		if (checkDungeonArenaEnable(_dungeonId) == true)
		{
			areaClearCntMax++;			
		}
		
		if (checkDungeonGemSeriesEnable(_dungeonId) == true)
		{			
			areaClearCntMax++;
		}	
		
		return areaClearCntMax;		
	}
	
	/**
	 * Counts the player's progress in the same units as getDGAreaClearCntMax so the two can be
	 * compared: stage or floor clears from world data, plus one if the arena is cleared and one if
	 * the gem series is complete.
	 */
	public static int getMyDGAreaClearCnt(int _dungeonId)
	{		
		UserData userData = UserData.getInstance();
		int areaClearCnt = 0;
		
		if (checkStageDungeon(_dungeonId) == true)
		{
			areaClearCnt = userData.getMyWorldData().getStageClearCnt(_dungeonId);			
		}
		else 
		{
			areaClearCnt = userData.getMyWorldData().getDungeonFloorClearCnt(_dungeonId);						
		} 		
		
		if (checkDungeonArenaEnable(_dungeonId) == true)
		{
			if (ArenaInfo.checkClear(getDungeonArenaId(_dungeonId)) == true)
			{
				areaClearCnt++;
			}
		}		
		
		if (checkDungeonGemSeriesEnable(_dungeonId) == true)
		{
			if (userData.getMyGemData().checkGemComp(getDungeonGemSeriesId(_dungeonId)) )
			{
				areaClearCnt++;
			}
		}		
		
		return areaClearCnt;
	}
	
	
	/**
	 * The percent text comes from GameManager.gamePercentStr using the cleared count and the
	 * maximum; both counts are recomputed on each call.
	 */
	public static String getMyDGAreaClearPerStr(int _dungeonId)
	{
		int areaClearCntMax = getDGAreaClearCntMax(_dungeonId);
		int areaClearCnt = getMyDGAreaClearCnt(_dungeonId);
		
		
		String perStr = GameManager.gamePercentStr(areaClearCnt, areaClearCntMax);
		
		
		return perStr;		
	}
	
	/**
	 * Sums the clear counts of every dungeon in the given world that is also in the player's
	 * entry-able list, then scales the ratio to the total by 1000. A dungeon listed twice in the
	 * entry list is counted twice.
	 */
	public static int getMyDGTotalClearPercent(int _floorTotalCnt, int _dungeonWorldId){		
		int userFloorNowCnt = 0;
		UserData userData = UserData.getInstance();
		WorldData worldData = userData.getMyWorldData();
		ArrayList<DungeonMast> dungeonMastTableList = MasterData.getInstance().getDungeonMastTable();
		
		for(DungeonMast dungeonMast : dungeonMastTableList)
		{
			if(dungeonMast.getWorldId() == _dungeonWorldId){
				for (EntryAbleDG entryAbleDG : worldData.getEntryAbleDGList()){
				
					if(dungeonMast.getDungeonId() == entryAbleDG.getDungeonId()){
						userFloorNowCnt += getMyDGAreaClearCnt(entryAbleDG.getDungeonId());
					}
				}
				
			}
		}
		// The float division keeps the fraction before scaling: 45 of 120 gives 0.375 and then
		// 375. A total of 0 gives infinity or NaN, which the int cast turns into Integer.MAX_VALUE
		// or 0.
		return (int)(((userFloorNowCnt / (float)_floorTotalCnt) *1000f));
	}
	
	
	public static String getMyDGAreaClearPerStrWithUnit(int _dungeonId)
	{
		return String.format("%s:%s", getMyDGAreaClearPerUnit(), getMyDGAreaClearPerStr(_dungeonId));					
	}
	
	public static String getMyDGAreaClearPerUnit()
	{
		return "달성률";
	}
	
	/**
	 * Uses >= so that a count above the maximum still counts as fully cleared.
	 */
	public static boolean checkMyDGAreaClear(int _dungeonId)
	{
		int areaClearCntMax = getDGAreaClearCntMax(_dungeonId);
		int areaClearCnt = getMyDGAreaClearCnt(_dungeonId);		
		return (areaClearCnt >= areaClearCntMax);
		
	}
	
	
	public static boolean checkStageDungeon(int _dungeonId)
	{
		return (getDungeonType(_dungeonId) == DungeonInfo.DUNGEONTYPE_STAGE);
	}
	
	
	/**
	 * For stage dungeons the maximum comes from the player's world data, not from the dungeon
	 * master.
	 */
	public static int getStageNoMax(int _dungeonId)
	{
		UserData userData = UserData.getInstance();		
		return userData.getMyWorldData().getStageNoMax(_dungeonId);
	}
	
	/**
	 * Finds a floor record by a panel position inside the stage grid; the lookup itself is done by
	 * the UserData floor pack.
	 */
	public static DungeonFloorData getDungeonFloorDataFromPanelPosition(int _dungeonId, short _panelPosition)
	{
		UserData userData = UserData.getInstance();
		return userData.getMyDgFloorDataPack().getDungeonFloorDataFromPanelPosition(_dungeonId, _panelPosition);
	}

	public static boolean checkEnableStageNo(int _stageNo)
	{
		return (_stageNo != DungeonInfo.DUNGEON_STAGE_NO_INVALID);		
	}
	
	/**
	 * The first check is implied by the second, since the endless value is not the invalid value;
	 * the result is true only for DUNGEON_STAGE_NO_INFINITY.
	 */
	public static boolean checkEnableStageNoInfinity(int _stageNo)
	{
		return (checkEnableStageNo(_stageNo) && _stageNo == DUNGEON_STAGE_NO_INFINITY); 
	}
	

	
	public static boolean checkEnablePanelPos(short _panelPosition)
	{
		return (_panelPosition != DungeonInfo.DUNGEON_PANEL_POS_INVALID);
	}

	/**
	 * Builds the stage label: "current/max" for finite stages, just the current number for endless
	 * ones, and the stage name in front when it is not empty. A null stage or an invalid stage
	 * number gives "".
	 */
	public static String getStageNameWithNo(DGStage _dGStage)
	{
		String retStr = "";
		
		if (_dGStage == null)
		{
			retStr = "";
		}		
		else if (checkEnableStageNo(_dGStage.getStageNo()) == false)
		{
			retStr = "";
		}
		else
		{
			if (checkEnableStageNoInfinity(_dGStage.getStageNo()) == false)
			{
				retStr = String.format("스테이지 %d/%d", _dGStage.getViewStageNo(), _dGStage.getStageNoMax());
			}
			else
			{
				retStr  = String.format("스테이지 %d", _dGStage.getViewStageNo()); 
			} 
			
			if (SNGUtil.checkStrEmpty(_dGStage.getStageName()) == false)
			{
				retStr = String.format("%s %s", _dGStage.getStageName(), retStr); 
			}			
		}
		
		return retStr;		
	}
	
	
	public static CCTexture2D getPanelTypeTexture(byte _panelType)
	{
		String fileName = null;
		switch (_panelType)
		{
		case DUNGEON_PANEL_TYPE_BOX : 
									  break;
		case DUNGEON_PANEL_TYPE_ITEM: 
				
						   			break;
		case DUNGEON_PANEL_TYPE_EXEVENTPOINT: 
							   			break;
		 								  
		}
		CCTexture2D texture = null;
		if (fileName != null)
		{
			texture = TextureManager.getInstance().createTexture(fileName);
		}
		return texture;				
	}	
	
	
	/**
	 * Panels count as small for any grid whose larger side is above 2, matching the point where
	 * getPanelSize drops to its second size step.
	 */
	public static boolean getPanelIsSmall(byte _stageWidth, byte _stageHeight)
	{
		boolean isSmall = true;
	    if (Math.max(_stageWidth,_stageHeight) <= 2)
	    {
	    	isSmall = false;
	    }
	    return isSmall;
	}
	
	
	
	/**
	 * Panel size shrinks with the larger grid dimension, so square panels fit either way. Example:
	 * a 3-wide, 4-high stage has max 4 and gets 57 by 76.
	 */
	public static CGSize getPanelSize(byte _stageWidth, byte _stageHeight)
	{
	    int maxSize = Math.max(_stageWidth,_stageHeight);
	    CGSize retSize;
	    if (maxSize <= 2)
	    {
	    	retSize = CGSize.make(117f, 156f);
	    }
	    else if (maxSize <= 3)
	    {
	    	retSize = CGSize.make(78f, 104f);
	    }
	    else if (maxSize <= 4)
	    {
	    	retSize = CGSize.make(57.0f,76.0f);
	    }
	    else
	    {
	    	retSize = CGSize.make(45.0f, 60.0f);
	    }
	    return retSize;
	}
	
	/**
	 * Horizontal step by column count: 166 for 2 or fewer columns, 103 for 3, 75 for 4, and 60 for
	 * anything wider.
	 */
	public static float getPanelDiffW(byte _stageWidth)
	{
	    float retW;
	    
	    if (_stageWidth <= 2)
	    {
	    	retW = 166.0f;
	    }
	    else if (_stageWidth == 3)
	    {
	    	retW = 103.0f;
	    }
	    else if (_stageWidth == 4)
	    {
	    	retW = 75.0f;
	    }
	    else
	    {
	    	retW = 60.0f;
	    }
	    return retW;
	}
	
	/**
	 * Vertical counterpart to getPanelDiffW, keyed on row count: 170, 112, 84, then 66.
	 */
	public static float getPanelDiffH(byte _stageHeight)
	{
	    float retH;
	    
	    if (( _stageHeight) <= 2)
	    {
	    	retH = 170.0f;
	    }
	    else if (_stageHeight == 3)
	    {
	    	retH = 112.0f;
	    }
	    else if (_stageHeight == 4)
	    {
	    	retH = 84.0f;
	    }
	    else
	    {
	    	retH = 66.0f;
	    }
	    
	    return retH;
	}
	
	
	/**
	 * Draws a hint type for the stage. The stage number selects the lot row (endless, stage 3 or
	 * lower, or normal), and a type's weight is zeroed when it has no target panels. A draw below
	 * the weight total is then walked against running sums. Example: weights 0, 50, 25, 0 total
	 * 75; a draw of 60 is not below 0 or 50 but is below 75, so LIAR is chosen. All weights zero,
	 * or a null stage, gives NONE.
	 */
	public static byte lotDungeonStageHintType(DGStage _dGStage)
	{
		byte retStageHintType = DUNGEON_STAGE_HINT_TYPE_NONE;
		if (_dGStage != null)
		{
			int lot = 0;
			if (checkEnableStageNoInfinity(_dGStage.getStageNo()))
			{
				lot = DUNGEON_STAGE_HINT_TYPE_LOT_INFINITY;				
			}
			else if (_dGStage.getStageNo() <= (DUNGEON_STAGE_HINT_NORMAL_FIRST_STAGE_NO))
			{
				lot = DUNGEON_STAGE_HINT_TYPE_LOT_NORMAL_FIRST;
			}
			else 
			{
				lot = DUNGEON_STAGE_HINT_TYPE_LOT_NORMAL;
			}

			int[] rateArray = new int[DUNGEON_STAGE_HINT_TYPE_MAX];
			
			for (int i = 0; i < DUNGEON_STAGE_HINT_TYPE_MAX;i++)
			{
				int rate = DUNGEON_STAGE_HINT_TYPE_LOT_TABLE[lot][i];
				ArrayList<DGPanel> panelList = getTargetPanelListFromHintType((byte) i, _dGStage.getPanelList());
				if (panelList.size() <= 0) 
				{
					rate = 0;
				}
				rateArray[i] = rate;
			}
		    
			int totalRate = 0;
			int i;
			for (i = 0; i < DUNGEON_STAGE_HINT_TYPE_MAX; i++)
			{
				totalRate += rateArray[i];
			}
			
		    if (totalRate > 0)
		    {
		    	int rate = SNGUtil.calcRandomNoinit(totalRate);		    	
		    	
		    	int sumRate = 0;
		    	for (i = 0; i < DUNGEON_STAGE_HINT_TYPE_MAX; i++)
		    	{
		    		sumRate += rateArray[i];
		    		
		    		if (rate < (sumRate))
		    		{
		    			retStageHintType = (byte) i;
		    			break;
		    		}		    		
		    	}		    	
		    	
		    	// Keeps the result inside the hint type range in case the loop's index were ever
		    	// out of range.
		    	if (retStageHintType >= DungeonInfo.DUNGEON_STAGE_HINT_TYPE_MAX)
		    	{
		    		retStageHintType = DungeonInfo.DUNGEON_STAGE_HINT_TYPE_NONE;
		    	}		    	
		    }
		}
		return retStageHintType;		
	}	
	
	
	/**
	 * NORMAL and LIAR share one target set: panels still closed whose stage-clear flag is set.
	 * ITEM targets closed item panels. NONE or any other type returns an empty list, which is what
	 * zeroes its weight in the lot.
	 */
	public static ArrayList<DGPanel> getTargetPanelListFromHintType(byte _stageHintType, ArrayList<DGPanel> _panelList)
	{
		ArrayList<DGPanel> retList = new ArrayList<DGPanel>();
		switch (_stageHintType)
		{
		case DUNGEON_STAGE_HINT_TYPE_LIAR:
		case DUNGEON_STAGE_HINT_TYPE_NORMAL:   for (DGPanel panel : _panelList)
												{
													if ((panel.checkPanelClose() == true) &&
														(panel.isStageClear()))
													{
														retList.add(panel);
													}												
												}
											   break;
		case DUNGEON_STAGE_HINT_TYPE_ITEM: for (DGPanel panel : _panelList)
										   {
											if ((panel.checkPanelClose() == true) &&
												(panel.isItemPanel()))
												{
													retList.add(panel);
												}												
											}
											break;		
		}
		
		return retList;
	}
	
	
	/**
	 * Character portrait for each hint type; NONE or an unknown type returns an empty node instead
	 * of null, so callers can add the result without checking.
	 */
	public static CCSpriteEx getStageHintTypeSprite(byte _stageHintType, boolean isParentScene)
	{
		String fileName = null;
		switch (_stageHintType)
		{
		case DUNGEON_STAGE_HINT_TYPE_NORMAL: 
											fileName = "ips_pa_chara_nathalie.png";
											break;
		case DUNGEON_STAGE_HINT_TYPE_LIAR: 
											fileName = "ips_pa_chara_rivar.png"; break;
		case DUNGEON_STAGE_HINT_TYPE_ITEM: 
											fileName = "ips_pa_chara_mother.png"; break;							
		}										
		
		return ((fileName == null) ? CCSpriteEx.node(isParentScene) : CCSpriteEx.sprite(fileName, isParentScene));
	}
		
	
	/**
	 * Positions are 1-based and row-major: column = (position - 1) % width. For width 3, position
	 * 5 gives column 1. An invalid position 0 gives 0, and a width of 0 or less is treated as 1 so
	 * the modulo cannot divide by zero.
	 */
	public static int getPanelIdxX(short _panelPosition, byte _stageWidth)
	{
		int i ;
		
		if (checkEnablePanelPos(_panelPosition) == false)
		{
			i = 0;
		}
		else
		{
			byte w = _stageWidth;
			if (w <= 0) w = 1;
			i = (_panelPosition - 1) % w;
		}
		return i;
	}
	
	/**
	 * Row = (position - 1) / width, so for width 3 position 5 is row 1; rows grow downward, which
	 * is why a smaller row means UP in lotHintMsgType.
	 */
	public static int getPanelIdxY(short _panelPosition, byte _stageWidth)
	{
		int i ;
		
		if (checkEnablePanelPos(_panelPosition) == false)
		{
			i = 0;
		}
		else
		{
			byte w = _stageWidth;
			if (w <= 0) w = 1;
			i = (_panelPosition - 1) / w;
		}
		return i;		
	}
	
	
	/**
	 * Picks the direction message from the player's selected panel toward a target. It returns
	 * NONE for hint type NONE, a null stage, or no valid selection.
	 */
	public static byte lotHintMsgType(byte _stageHintType, DGStage _dGStage)
	{
		byte retMsgType = DUNGEON_STAGE_HINT_MSG_TYPE_NONE;
		
	    if (_stageHintType == DUNGEON_STAGE_HINT_TYPE_NONE)
	    {
	    	retMsgType = DUNGEON_STAGE_HINT_MSG_TYPE_NONE;
	    }
	    else if (_dGStage  == null)
	    {
	    	retMsgType = DUNGEON_STAGE_HINT_MSG_TYPE_NONE;
	    }	    
	    else if (checkEnablePanelPos(_dGStage.getSelPanelPosition()) == false)
	    {
	    	retMsgType = DUNGEON_STAGE_HINT_MSG_TYPE_NONE;
	    }
	    else
	    {	    	
	    	ArrayList<DGPanel> panelList = getTargetPanelListFromHintType(_stageHintType, _dGStage.getPanelList());	
	    	
	    	if (panelList.size() > 0)
	    	{
		    	boolean isCloseFind = false;
		    	DGPanel targetPanel =  null;
		    	
		    	
		    	// Keeps the first target panel that reports closed; a random one from the list is
		    	// used only when none does.
		    	for  (DGPanel panel : panelList)
		    	{
		    		targetPanel = panel;
		    		if (targetPanel.checkPanelClose() == true)
		    		{
		    			isCloseFind = true;
		    			break;
		    		}
		    	}
		    	
				if (isCloseFind == false)
		    	{
					int randIdx = SNGUtil.calcRandomNoinit(panelList.size());
					if (randIdx >= panelList.size()) randIdx = 0;
					targetPanel = panelList.get(randIdx);
					
		    	}
		    	
				// Both positions are converted with the same stage width so their columns and rows
				// can be compared directly.
				int selIdxX = getPanelIdxX(_dGStage.getSelPanelPosition(), _dGStage.getStageWidth());
		    	int selIdxY = getPanelIdxY(_dGStage.getSelPanelPosition(), _dGStage.getStageWidth());
		    	int tarIdxX = getPanelIdxX(targetPanel.getPanelPosition(), _dGStage.getStageWidth());
		    	int tarIdxY = getPanelIdxY(targetPanel.getPanelPosition(), _dGStage.getStageWidth());
		    	int lenX = tarIdxX - selIdxX;
		    	int lenY = tarIdxY - selIdxY;
		    	if (lenX < 0) lenX *= -1;
		    	if (lenY < 0) lenY *= -1;
		    				    	
		    	// Straight lines give a fixed direction and diagonals pick one of the two axes at
		    	// random. Example: width 3, selected position 5 at (1,1), target position 7 at
		    	// (0,2): the target is left and below, so LEFT or DOWN. A target on the selected
		    	// cell gives NONE.
		    	if (tarIdxX < selIdxX)
		    	{
		    		// 좌
		    		
		    		if (tarIdxY < selIdxY)
		    		{
		    			retMsgType = randHintMsgType(lenX, lenY, (byte) DUNGEON_STAGE_HINT_MSG_TYPE_LEFT, (byte) DUNGEON_STAGE_HINT_MSG_TYPE_UP);		    	
		    		}
		    		else if (tarIdxY == selIdxY)
		    		{
		    			retMsgType = DungeonInfo.DUNGEON_STAGE_HINT_MSG_TYPE_LEFT;
		    			
		    		}
		    		else
		    		{
		    			// 하		    			
		    			retMsgType = randHintMsgType(lenX, lenY, (byte) DUNGEON_STAGE_HINT_MSG_TYPE_LEFT, (byte) DUNGEON_STAGE_HINT_MSG_TYPE_DOWN);		    	
		    		}
		    	}
		    	else if (tarIdxX == selIdxX)
				{
		    		// 중
		    		
					if (tarIdxY < selIdxY)
					{
						retMsgType = DUNGEON_STAGE_HINT_MSG_TYPE_UP;		    			
					}
					else if (tarIdxY == selIdxY)
					{
						// 타겟칸
						retMsgType = DUNGEON_STAGE_HINT_MSG_TYPE_NONE;
					}
					else
					{
						// 하
						retMsgType = DUNGEON_STAGE_HINT_MSG_TYPE_DOWN;
						
					}
				}
		    	else 
		    	{
		    		// 우
		    		if (tarIdxY < selIdxY)
					{
						retMsgType = randHintMsgType(lenX, lenY, (byte) DUNGEON_STAGE_HINT_MSG_TYPE_RIGHT, (byte) DUNGEON_STAGE_HINT_MSG_TYPE_UP);					
						
					}
					else if (tarIdxY == selIdxY)
					{
						retMsgType = DUNGEON_STAGE_HINT_MSG_TYPE_RIGHT;		    			
					}
					else
					{
						// 하
						retMsgType = randHintMsgType(lenX, lenY, (byte) DUNGEON_STAGE_HINT_MSG_TYPE_RIGHT, (byte) DUNGEON_STAGE_HINT_MSG_TYPE_DOWN);		    			
						
					}					
					
				}		    			    	
		    }
	    	else
	    	{
	    		SNGUtil.logD(" lotHintMsgType panelList coutn zero hintType = %d", _stageHintType);
	    	}
	    } 	    
	    return retMsgType;		
	}
	
	/**
	 * Chooses between the horizontal and vertical message with SNGUtil.checkRandomRate(50, 100);
	 * the result is always one of the two given types.
	 */
	public static byte randHintMsgType(int _lenX, int _lenY, byte _msgTypeX, byte _msgTypeY)
	{		
		return (SNGUtil.checkRandomRate(50,100) ? _msgTypeX : _msgTypeY);
	}
				
	/**
	 * Bounds checks reject NONE and out-of-range values for either argument with "". Otherwise
	 * both values are shifted down by one for the table, so ITEM (3) with RIGHT (4) reads
	 * GMSG_PANEL_HINT[2][3].
	 */
	public static String getHintMsgStr(byte _stageHintType, byte _hintMsgType)
	{
		if ((_stageHintType <= 0) || (DungeonInfo.DUNGEON_STAGE_HINT_TYPE_MAX <= _stageHintType)) return "";
		if ((_hintMsgType <=0) || (DungeonInfo.DUNGEON_STAGE_HINT_MSG_TYPE_MAX <= _hintMsgType)) return "";
		
		return DungeonInfo.GMSG_PANEL_HINT[_stageHintType-1][_hintMsgType - DungeonInfo.DUNGEON_STAGE_HINT_MSG_TYPE_UP];
	}
	
	/**
	 * Finds the dungeon in the same world with the smallest id greater than the given one,
	 * whatever the table order; null when none follows. Example: world dungeons 10001, 10003 and
	 * 10002 with input 10001 give 10002.
	 */
	public static DungeonMast nextDungeonMast(int _dungeonId, int _worldId)
	{
		ArrayList<DungeonMast> dungeonMastTable = MasterData.getInstance().getDungeonMastTable();
		
		DungeonMast ret = null;
		
		for (DungeonMast dungeonMast : dungeonMastTable) 
		{
			int tmpDgId = dungeonMast.getDungeonId();			
			// Ids at or below the current one are skipped first, so the gap compared below is
			// always positive.
			if (tmpDgId <= _dungeonId) continue;
			if ((dungeonMast.getWorldId() == _worldId))
			{
				if ((ret == null) || (((tmpDgId-_dungeonId) < (ret.getDungeonId() - _dungeonId))))
				{
					ret = dungeonMast;
					
				}
			}
		}
		return ret;		
	}	
	
}
