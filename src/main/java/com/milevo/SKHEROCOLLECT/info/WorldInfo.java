/*
 * Static helpers and constants for world maps and the dungeon and arena objects placed in them.
 * They read world rows from MasterData and dungeon and arena rows through DungeonInfo and
 * ArenaInfo. They also build the lists of resource names to download for the world screen and a
 * dungeon's floor screen. Two sprite builders fall back from a dungeon's image to a fixed default
 * image and then to an empty node.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.master.mastClass.ArenaMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.DungeonMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.WorldMapMast;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

public class WorldInfo
{
	//====================================================================================
	// ワールド関連
	//====================================================================================
	public static final int	INIT_WORLDID = 101;		// 初期ワールドID

	public static  final int	WORLDID_INVALID	= 0;	// 無効なワールドID
	/**
	 * Holds the same value as INIT_WORLDID.
	 */
	public static  final int	WORLDID_NORMAL = 101;	// 通常のワールドID
	public static  final int	WORLDID_EVENT = 9999;	// イベント用のワールドID(9999)
	public static final int	    WORLDID_DAILY = 9998;	// デイリー用のワールドID(9998)

	public static  final int	WORLDCONDTYPE_NOCOND = 0;		// 条件なし
	public static  final int	WORLDCONDTYPE_DGCLEAR = 1;		// 条件ダンジョンクリア

	//====================================================================================
	// ワールドオブジェクト 関連
	//====================================================================================
	public static final int			WORLDOBJECTID_INVALID = 0;		// 無効なワールドオブジェクトID
	public static  final int	WORLDOBJECTTYPE_INVALID = 0;		// 無効なワールドオブジェクトType
	public static  final int	WORLDOBJECTTYPE_DG = 1;				// ダンジョンのワールドオブジェクトType
	public static  final int	WORLDOBJECTTYPE_ARENA = 2;			// アリーナのワールドオブジェクトType

	public static  final int	WORLD_OBJ_STATE_NORMAL = 0;						// 状態:通常
	public static  final int	WORLD_OBJ_STATE_SELECT = 1;						// 状態:選択
	public static  final int	WORLD_OBJ_STATE_NOW = 2;					// 状態:今いる所

	public static  final int	WORLD_ENTRY_ID_INVALID	= 0;				// ワールド内選択ID 無効値

	public static  final int	WORLD_ENTRY_TYPE_DG	= 0;				// ワールド内選択 ダンジョン
	public static  final int	WORLD_ENTRY_TYPE_ARENA	= 1;				// ワールド内選択 アリーナ
	public static  final int	WORLD_ENTRY_TYPE_DG_FLOOR = 2;				// ワールド内選択 ダンジョンフロア

	//====================================================================================
	//
	// 本クラスは staticのみ
	//

	// ワールドマスタ情報を取得する
	public static WorldMapMast getWorldMapMast(int _worldId)
	{
		// Linear scan that returns the first row with the given world ID, or null.
		ArrayList<WorldMapMast> worldMapMastTable = MasterData.getInstance().getWorldMapMastTable();			// 世界地図マスタ情報

		WorldMapMast ret = null;
		for (WorldMapMast worldMapMast : worldMapMastTable) {
			if (worldMapMast.getWorldId() == _worldId) {
				ret = worldMapMast;
				break;
			}
		}

		return (ret);
	}

	/**
	 * 指定したオブジェクトを含むワールドIDを取得する
	 * 
	 * @param _objectType ワールドオブジェクトType
	 * @param _objectId ワールドオブジェクトID
	 * @return ワールドID
	 */
	public static int getWorldId(int _objectType, int _objectId)
	{
		// Starts from the normal world ID, which is returned for an unknown object type or when no
		// dungeon or arena row exists for the ID.
		int retWorldId = WORLDID_NORMAL;		// とりあえず

		if (_objectType == WorldInfo.WORLDOBJECTTYPE_DG)
		{
			DungeonMast dungeonMast = DungeonInfo.getDungeonMast(_objectId);
			if (dungeonMast != null)
			{
				retWorldId = dungeonMast.getWorldId();
			}
		}
		else if (_objectType == WorldInfo.WORLDOBJECTTYPE_ARENA)
		{
			ArenaMast arenaMast = ArenaInfo.getArenaMast(_objectId);
			if (arenaMast != null)
			{
				retWorldId = arenaMast.getWorldId();
			}
		}
		return (retWorldId);
	}

	// ワールドIDからワールドがイベントワールドかみる
	public static boolean checkEventWorld(int _worldId)
	{
		// Only the event world ID counts here; the daily world ID returns false.
		return (_worldId == WORLDID_EVENT);
	}

	// ダウンロード用リソースの名前リストを返す
	public static ArrayList<String> getWorldDownLoadResNameList()
	{
		// 1階層目
		ArrayList<String> retList = new ArrayList<String>();
		// Adds a background for each world row flagged for download.
		ArrayList<WorldMapMast> worldMapMastTable = MasterData.getInstance().getWorldMapMastTable();			// 世界地図マスタ情報
		for (WorldMapMast worldMapMast : worldMapMastTable)
		{
			if (worldMapMast.isResDownLoad())
			{
				retList.add(worldMapMast.getWorldBgResName());
			}
		}

		UserData userData = UserData.getInstance();

		// 2階層目 今のワールドに進入可能なダンジョンのリソースを集める
		ArrayList<Integer> dungeonIdList = userData.getMyWorldData().getEntryAbleDungeonIdList();
		// Outside the tutorial, the list is extended on a copy, so the list from the user's world
		// data is not appended to.
		if (!TutorialInfo.checkInThisTutorial())
		{
			ArrayList<Integer> newDgIdList = new ArrayList<Integer>();
			newDgIdList.addAll(dungeonIdList);

			// チュートリアル中でなければ、最後に進入可能なダンジョンを+1する
			DungeonMast lastDgMast = null;
			// Picks the entry-able dungeon with the highest ID in the initial world, so the
			// dungeon after it can be prefetched as well.
			for (Integer dgId : dungeonIdList)
			{
				DungeonMast dgMast = DungeonInfo.getDungeonMast(dgId);
				if (dgMast != null && dgMast.getWorldId() == INIT_WORLDID)
				{
					if (lastDgMast == null ||
						lastDgMast.getDungeonId() < dgMast.getDungeonId())
					{
						lastDgMast = dgMast;
					}
				}
			}
			if (lastDgMast != null)
			{
				// 次のマスタを取得する
				DungeonMast nextDgMast = DungeonInfo.nextDungeonMast(lastDgMast.getDungeonId(), INIT_WORLDID);
				if (nextDgMast != null)
				{
					newDgIdList.add(nextDgMast.getDungeonId());
				}
			}

			dungeonIdList = newDgIdList;
		}
		// Each known dungeon adds its selector image without a download-flag check, plus its
		// top-layer image when that name is non-null and non-empty. Unknown IDs are skipped.
		for (Integer dungeonId : dungeonIdList)
		{
			DungeonMast dungeonMast = DungeonInfo.getDungeonMast(dungeonId);
			if (dungeonMast != null)
			{
				String layer = dungeonMast.getDgSelTopLayerResName();
				retList.add(dungeonMast.getDgSelResName());

				if ((layer != null) && (layer.length() > 0))
				{
					retList.add(layer);
				}
			}
		}
		return retList;
	}
	
	/**
	 * 指定した階層を含むダンジョンのダウンロードリソース名リストを取得する
	 * @param _dungeonId ダンジョンID
	 * @return ダウンロードリソース名リスト
	 */
	public static ArrayList<String> getWorldDgFloorDownLoadResNameList(int _dungeonId)
	{
		// 1階層のみ
		ArrayList<String> retList = new ArrayList<String>();
		// Yields at most one name, and an empty list when the dungeon is unknown or its image is
		// not flagged for download.
		DungeonMast dungeonMast = DungeonInfo.getDungeonMast(_dungeonId);
		if (dungeonMast != null)
		{
			if (dungeonMast.isResDownLoad())
			{
				retList.add(dungeonMast.getSelBgResName());
			}
		}

		return (retList);
	}

	// ワールド中のダンジョンセレクタの装飾用スプライトをとってくる
	public static CCSpriteEx getWorldSelDgDecoSprite(int _dungeonId)
	{
		// The dungeon's download flag is passed with its image name so the resource manager knows
		// where to read it from.
		DungeonMast dungeonMast = DungeonInfo.getDungeonMast(_dungeonId);
		CCTexture2D texture = null;

		if (dungeonMast != null)
		{
			texture = ResourceManager.getTexture(dungeonMast.getDgSelResName(), dungeonMast.isResDownLoad());
		}

		// Used both when the dungeon is unknown and when its image could not be loaded.
		if (texture == null)
		{
			// テクスチャがとれなかったのでダミーテクスチャを使う
			texture = ResourceManager.getTexture("ips_d_sel_10001.png", false);
		}

		// ダミーもとれなければ空のノード
		CCSpriteEx spriteDgSelIcon = texture == null
			? CCSpriteEx.node(false)
			: CCSpriteEx.sprite(texture, false);

		// Returns an empty node instead of null when even the default image failed.
		return (spriteDgSelIcon);
	}

	/**
	 * DungeonMastからDG Floor Selectの背景イメージスプライトを取得する
	 * @param _dungeonId ダンジョンID
	 * @return CCSpriteEx
	 */
	public static CCSpriteEx getWorldDgFloorBgSprite(int _dungeonId)
	{
		// Same three-step fallback as the selector sprite, but here an exception from loading the
		// dungeon's image is logged as a warning and treated as a missing texture.
		DungeonMast dungeonMast = DungeonInfo.getDungeonMast(_dungeonId);
		CCTexture2D texture = null;

		if (dungeonMast != null)
		{
			boolean isLoad = dungeonMast.isResDownLoad();
			String file = dungeonMast.getSelBgResName();
			try
			{
				texture = ResourceManager.getTexture(file, isLoad);
			}
			catch (Exception e)
			{
				SNGUtil.logW(e);
			}
		}

		// This default-image load sits outside the try block, so an exception from it reaches the
		// caller.
		if (texture == null)
		{
			// テクスチャがとれなかったのでダミーテクスチャを使う
			texture = ResourceManager.getTexture("ips_d_sel_bg_10001.png", false);
		}

		// ダミーもとれなければ空のノード
		CCSpriteEx sprite = texture == null
			? CCSpriteEx.node(true)
			: CCSpriteEx.sprite(texture, true);

		return (sprite);
	}
}
