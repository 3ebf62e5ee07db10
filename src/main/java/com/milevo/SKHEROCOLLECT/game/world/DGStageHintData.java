/*
 * Keeps the list of per-dungeon stage hints that is saved locally, so a drawn hint survives
 * restarts. Callers get or create a dungeon's hint through getStageHintWithLotExe, which draws the
 * hint once and saves. syncStageHintListFromWorldData prunes entries for dungeons that are no
 * longer entry-able, and resetLotParam lets a dungeon draw again.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.game.LocalSaveLoad;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGStage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 스테이지 힌트 내부 관리용
 * 한번 로딩한 피니시 타입과 메시지 타입을 로칼 데이터로 저장해 표기한다
 */
public class DGStageHintData implements Serializable {
	private static final long serialVersionUID = -3453014752335998886L;
	
	public DGStageHintData() {
		
	}
	
	public static DGStageHintData createEmpty() {
		return new DGStageHintData();
	}
	
	public void resetParam() {
		stageHintList.clear();
	}

	/**
	 * Linear search that returns the first entry with this dungeon id, or null.
	 */
	public DGStageHint getDGStageHint(int _dungeonId) {
		DGStageHint retStageHint = null;
		
		for (DGStageHint hint : stageHintList) {
			if (hint.getDungeonId() == _dungeonId) {
				retStageHint = hint;
				break;
			}
		}
		
		return retStageHint;
	}
	
	public void removeDGStageHint(int _dungeonId) {
		final int countMax = stageHintList.size();
		
		// Removes only the first match; the loop stops right after the removal, so the cached size
		// is never overrun.
		for (int i = 0; i < countMax; i++) {
			DGStageHint dgStageHint = stageHintList.get(i);
			
			if (dgStageHint.getDungeonId() == _dungeonId) {
				stageHintList.remove(i);
				break;
			}
		}
	}
	
	public void syncStageHintListFromWorldData(WorldData _worldData) {
		if (_worldData != null) {
			for (int i = 0; i < stageHintList.size(); i++) {
				final DGStageHint stageHint = stageHintList.get(i);
				
				if (_worldData.getEntryAbleDungeon(stageHint.getDungeonId()) == null) {
					// Stepping i back re-checks the entry that shifted into this index; without
					// it, the second of two adjacent stale entries would be skipped.
					stageHintList.remove(i);
					i--;
				}
			}
		}
	}
	
	public void resetLotParam(int _dungeonId) {
		DGStageHint stageHint = getDGStageHint(_dungeonId);
		
		if (stageHint != null) {
			stageHint.resetLotParam();
		}
	}
	
	public DGStageHint getStageHintWithLotExe(int _dungeonId, DGStage _dGStage) {
		// A null stage returns null without creating an entry.
		if (_dGStage == null) {
			return null;
		}
		
		DGStageHint stageHint = getDGStageHint(_dungeonId);
		
		// An entry is created only when the lookup fails, so this path keeps at most one entry per
		// dungeon.
		if (stageHint == null) {
			stageHint = DGStageHint.createWithDungeonId(_dungeonId);
			stageHintList.add(stageHint);
		}
		
		// Draws and saves only the first time; later calls return the stored result without
		// saving.
		if (stageHint.isLoted() == false) {
			stageHint.lotExe(_dGStage);
			// 로트 정보 저장
			LocalSaveLoad.getInstance().dataSave(1);	
		}
		
		return stageHint;
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// get / set
	//------------------------------------------------------------------------------------------------------------------
	private ArrayList<DGStageHint> stageHintList = new ArrayList<DGStageHint>();

	/**
	 * Returns the live list, so changes made by callers alter the saved data.
	 */
	public ArrayList<DGStageHint> getStageHintList() {
		return stageHintList;
	}
}
