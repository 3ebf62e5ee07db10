/*
 * Keeps one user's collection state: an ascending list of Library entries and two 4x6 tables
 * indexed [kind][rarity]. monCntArray holds registered counts and monCntMaxArray holds counts
 * available from master data. Row 0 holds totals over kinds 1 to 3, and column 0 holds totals over
 * all rarities. Full loads reset everything and rebuild the tables with calcMonCntParam.
 * addMonster instead inserts one entry and raises counts through incMonCntArray, which queues
 * reward ids in noticeRewardIdList when a new count matches a reward.
 */
package com.milevo.SKHEROCOLLECT.game.library;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.LibraryInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.LibraryRewardMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.MonsterMast;

import java.util.ArrayList;

import org.json.JSONObject;

public class LibraryData extends RecvObject {
	/**
	 * Only indexes kind 0..3 and rarity 0..5 are valid; the getters return 0 outside that range.
	 */
	int[][] monCntArray;
	int[][] monCntMaxArray;
	
	private String sno;
	private ArrayList<Library> libraryList;
	/**
	 * Survives resetParam unless the sno changes, so pending reward notices outlive a reload of
	 * the same sno.
	 */
	private ArrayList<Number> noticeRewardIdList;
	
	public LibraryData() {
		monCntArray = new int[4][6];
		monCntMaxArray = new int[4][6];
		
		sno = "";
		libraryList = new ArrayList<Library>();
		noticeRewardIdList = new ArrayList<Number>();
		
		for(int i = 0; i < 4; i++) {
			for(int j = 0; j < 6; j++) {
				monCntArray[i][j] = 0;
				monCntMaxArray[i][j] = 0;
			}
		}
	}
	
	public static LibraryData createWithRecvData(JSONObject _recvData) {
		LibraryData self = new LibraryData();
		self.initWithRecvData(_recvData);
		return self;
	}
	
	public void resetParam(String _nextSno) {
		// Clears notices only when exactly one of the two values is null, or both are set and
		// differ; for example "" to "" keeps them.
		if( (sno != null && _nextSno != null && sno.equals(_nextSno) == false) ||
			(sno == null && _nextSno != null) ||
			(sno != null && _nextSno == null) ) {
			
			noticeRewardIdList.clear();
		}

		// Blanks sno, so callers assign the new value after calling this.
		sno = "";
		libraryList.clear();

		for(int i = 0; i < 4; i++) {
			for(int j = 0; j < 6; j++) {
				monCntArray[i][j] = 0;
				monCntMaxArray[i][j] = 0;
			}
		}
	}
	
	@Override
	public void initWithRecvData(JSONObject _recvData) {
		setParamFromRecvData(_recvData);
	}
	
	public void setParamFromRecvData(JSONObject _recvData) {
		String nextSno = _recvData.optString("sno", "");
		resetParam(nextSno);
		sno = nextSno;

		// getLibrary and addMonster rely on this list being ascending by monsterId, so the server
		// order is kept as received.
		ArrayList<Library> recvlist = Library.createListWithRecvData(_recvData);
		
		libraryList.addAll(recvlist);

		calcMonCntParam();
	}

	public void setParamFromLibraryData(LibraryData _libraryData) {
		resetParam(_libraryData.sno);
		sno = _libraryData.sno;

		// Copies the references, so both objects then share the same Library entries.
		libraryList.addAll(_libraryData.libraryList);

		calcMonCntParam();
	}
	
	public void resetNoticeRewardIdList() {
		noticeRewardIdList.clear();
	}

	/**
	 * Rebuilds both tables from the list and master data; unlike addMonster, it never queues
	 * rewards.
	 */
	public void calcMonCntParam() {
		int i = 0;

		for(i = 0; i < 4; i++) {
			if(i == 0) {
				// Row 0 is filled afterwards from the other rows.
				continue;
			}
			ArrayList<MonsterMast> monMastList = MonsterInfo.getMonsterMastList((byte) i);
			int j = 0;			
			for(j = 0; j < 6; j++) {
				monCntArray[i][j] = 0;
				monCntMaxArray[i][j] = 0;
			}
			int totalMonCnt = 0;

			for (MonsterMast monMast : monMastList) {
				boolean isRegLib = checkRegLibrary(monMast.getMonsterId());
				if (isRegLib) {
					totalMonCnt++;
				}

				int rarity = monMast.getRarity();
				// A monster whose rarity is outside 1..5 still counts in column 0, through
				// monCntArray[i][0] and the list size, but in no rarity column.
				if(rarity > 0 && rarity < 6) {
					monCntMaxArray[i][rarity]++;

					if(isRegLib) {
						monCntArray[i][rarity]++;
					}
				}
			}
			// For example, kind 1 with 10 master monsters, 3 of them registered, gives [1][0]=3
			// and max [1][0]=10.
			monCntArray[i][0] = totalMonCnt;
			monCntMaxArray[i][0] = monMastList.size();
		}

		// row 0 holds the totals over all kinds
		for(int j = 0; j < 6; j++) {
			int totalCnt = 0;
			int totalCntMax = 0;
			for(i = 0; i < 4; i++) {
				if(i == 0) {
					continue;
				}
				totalCnt += monCntArray[i][j];
				totalCntMax += monCntMaxArray[i][j];
			}
			monCntArray[0][j] = totalCnt;
			monCntMaxArray[0][j] = totalCntMax;
		}
	}

	// search in the list sorted by monster id
	public Library getLibrary(int _monsterId) {		
		// Starts at the middle and halves the step on each probe, never below 1, moving left or
		// right toward the id. It stops on a match, when the index leaves the list, or when at
		// step 1 the index repeats the one from two probes earlier. For ids [2,5,9] and target 4,
		// it probes 1, 0, 1 and then returns null at index 0. An empty list returns null.
		Library ret = null;

		int countMax = libraryList.size();
		int moveIdx = Math.max(countMax / 2, 1);

		int searchIdx = 0;
		searchIdx += countMax / 2;
		int sid = _monsterId;

		int[] searchIdxOld = { -1, -1 };

		if (libraryList.size() > 0) {
			while (true) {
				if (searchIdx < countMax && searchIdx >= 0) {
					Library library = libraryList.get(searchIdx);
					int tempSid = library.getMonsterId();

					if (tempSid == sid) {
						ret = library;
						break;
					}

					moveIdx = moveIdx >> 1;
					if (moveIdx == 0) {
						moveIdx = 1;
					}

					if (tempSid > sid) {
						searchIdx -= moveIdx;
					} else if (tempSid < sid) {
						searchIdx += moveIdx;
					}

					// stop when the search starts to swing between two indexes
					if (moveIdx == 1) {
						if (searchIdxOld[1] != -1 && searchIdxOld[1] == searchIdx) {
							break;
						}
						searchIdxOld[1] = searchIdxOld[0];
						searchIdxOld[0] = searchIdx;
					}
				} else
					break;
			}
		}

		return ret;
	}

	public boolean addMonster(int _monsterId) {
		
				// Id 0 and ids already present are rejected without changing anything.
				if(_monsterId == 0 || checkRegLibrary(_monsterId)) {
					return false;
				}

				Library addLibrary = new Library();
				addLibrary.setMonsterId(_monsterId);
				int i = 0;
				boolean isFind = false;
				
				for (Library library : libraryList) {
					if(library.getMonsterId() > _monsterId) {
						// The list is changed inside the for-each, so the break right after is
						// needed; carrying on would make the iterator throw
						// ConcurrentModificationException.
						libraryList.add(i, addLibrary);
						isFind = true;
						break;
					} else if(library.getMonsterId() == _monsterId){
						return false;
					}
					i++;
				}

				if(!isFind) {
					// No larger id was found, so the new id goes at the end, which keeps the list
					// ascending.
					libraryList.add(addLibrary);
				}
				
				// Counts change only when master data exists, but the entry stays added and true
				// is returned either way.
				MonsterMast monMast = MonsterInfo.getMonsterMast(_monsterId);
				
				if(monMast != null) {
					// The overall total goes up once for every known monster.
					incMonCntArray((byte)0, (byte)0);
					
					byte kind = monMast.getKind();
					if(kind >= 0 && kind < 4) {
						incMonCntArray(kind, (byte)0);
						byte rarity = monMast.getRarity();
						if(rarity > 0 && rarity < 6) {
							incMonCntArray(kind, rarity);
							incMonCntArray((byte)0, rarity);
						}
					}
				}

		return true;
	}
	
	public void incMonCntArray(byte _kind, byte _rarity) {
		if(_kind >= 0 && _kind < 4 && _rarity >= 0 && _rarity < 6) {
			 // The reward check uses the count after this increment, so a reward fires when the
			 // count reaches its threshold exactly.
			 monCntArray[_kind][_rarity]++;
			 
			 LibraryRewardMast lrMast = LibraryInfo.getLibraryReward(monCntArray[_kind][_rarity], _kind, _rarity);
			 if(lrMast != null) {
				 // Each reward reached raises the user's present count by one and queues the
				 // reward id for a notice.
				 UserData.getInstance().addPresentCnt(1);
				 noticeRewardIdList.add(lrMast.getCollectionRewardId());
			 }
		}
	}
	
	public boolean checkRegLibrary(int _monsterId) {
		return (getLibrary(_monsterId) == null) ? false : true;
	}

	public boolean checkClearLibraryReward(int _collectionRewardId) {
		boolean ret = false;
		LibraryRewardMast lrMast = LibraryInfo.getLibraryRewardMast(_collectionRewardId);
		if(lrMast != null) {
			// Compares the current count for the reward's kind and rarity with its required count;
			// an unknown reward id gives false.
			int monCnt = this.getMonCnt(lrMast.getKind(), lrMast.getRarity());
			if(monCnt >= lrMast.getCollectionCnt()) {
				ret = true;
			}
		}
		return ret;
	}
	
	public int getMonCnt(int _kind) {
		return this.getMonCnt(_kind, 0);
	}
	
	public int getMonCnt(int _kind, int _rarity) {
		int ret = 0;
		if(_kind >= 0 && _kind < 4 && _rarity >= 0 && _rarity < 6) {
			ret = monCntArray[_kind][_rarity];
		}
		return ret;
	}
	
	public int getMonCntMax(int _kind) {
		return getMonCntMax(_kind, 0);
	}
	
	public int getMonCntMax(int _kind, int _rarity) {
		int ret = 0;
		if(_kind >= 0 && _kind < 4 && _rarity >= 0 && _rarity < 6) {
			ret = monCntMaxArray[_kind][_rarity];
		}
		return ret;
	}

	public boolean checkNoticeReward() {
		if(noticeRewardIdList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public String getSno() {
		return sno;
	}

	public ArrayList<Library> getLibraryList() {
		return libraryList;
	}

	public ArrayList<Number> getNoticeRewardIdList() {
		return noticeRewardIdList;
	}

	public void setNoticeRewardIdList(ArrayList<Number> noticeRewardIdList) {
		// Replaces the list object; later rewards are queued into the list passed here.
		this.noticeRewardIdList = noticeRewardIdList;
	}
}
