/*
 * Holds one world's dungeon and arena availability as parsed from a server JSON reply, plus news
 * sequence numbers and per-category floor totals. setParamFromRecvData fills the stored lists, and
 * getters then filter them by world id through DungeonInfo or ArenaInfo and return sorted copies.
 * Add and remove methods let callers change the stored lists between replies. Lookups by dungeon
 * id all go through getEntryAbleDungeon, so they return defaults for dungeon ids that DungeonInfo
 * does not enable.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaData;
import com.milevo.SKHEROCOLLECT.game.dungeon.EntryAbleDG;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.ArenaInfo;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONObject;

public class WorldData extends RecvObject {
    public static class EntryAbleDGCompare implements Comparator<EntryAbleDG> {
        private boolean ask;

        public EntryAbleDGCompare(boolean ask)
        {
            this.ask = ask;
        }

        @Override
        public int compare(EntryAbleDG o1, EntryAbleDG o2) {
            // With ask true the order is ascending by sort(): for sort values 3 and 5 this returns
            // -2, so the first object comes first; with ask false the order is reversed.
            return ask ? (o1.sort() - o2.sort()) : (o2.sort() - o1.sort());
        }
    }

    private ArrayList<EntryAbleDG> entryAbleDGList = new ArrayList<EntryAbleDG>();
    private ArrayList<ArenaData> arenaDataList = new ArrayList<ArenaData>();
    private ArrayList<Integer> newsSeqArray = new ArrayList<Integer>();
    private int normalFloorTotalCnt = 0;
    private int eventFloorTotalCnt = 0;
    private int weekFloorTotalCnt = 0;
    
    public static WorldData createWithRecvData(JSONObject _recvData)
    {
        WorldData obj = new WorldData();
        obj.initWithRecvData(_recvData);
        return obj;
    }

    @Override
    public void initWithRecvData(JSONObject _recvData) {
        setParamFromRecvData(_recvData);
    }


	public void setParamFromRecvData(JSONObject _recvData) {
        ArrayList<EntryAbleDG> allEntryAbleDGList = EntryAbleDG.createListWithRecvData(_recvData);
        this.normalFloorTotalCnt = _recvData.optInt("normalFloorTotalCnt", 0);
        this.eventFloorTotalCnt = _recvData.optInt("eventFloorTotalCnt", 0);
        this.weekFloorTotalCnt = _recvData.optInt("weekFloorTotalCnt", 0);

        // each total count is at least 1
        if(normalFloorTotalCnt <= 0)
        {
            normalFloorTotalCnt = 1;
        }
        if(eventFloorTotalCnt <= 0)
        {
            eventFloorTotalCnt = 1;
        }
        if(weekFloorTotalCnt <= 0)
        {
            weekFloorTotalCnt = 1;
        }



        // A null or empty parsed list keeps the previously stored dungeons and only logs.
        if(allEntryAbleDGList != null && allEntryAbleDGList.size() > 0)
        {
            entryAbleDGList.clear();
            entryAbleDGList.addAll(allEntryAbleDGList);
        }
        else
        {
            SNGUtil.logD("ERROR recvEntryAbleDGList ");
        }

        ArrayList<ArenaData> tempArenaDataList = ArenaData.createListWithRecvData(_recvData);
        // Unlike dungeons, an empty arena list still replaces the stored arenas; only a null
        // result keeps the old ones.
        if(tempArenaDataList != null)
        {
            arenaDataList.clear();
            arenaDataList.addAll(tempArenaDataList);
        }

        ArrayList<NewsSeqData> tempNewsSeqArray = NewsSeqData.createListWithRecvData(_recvData, "newsSeqList");
        // Cleared in place, so a list handed in through setNewsSeqArray is emptied here too.
        this.newsSeqArray.clear();
        for(NewsSeqData newsSeq : tempNewsSeqArray)
        {
            this.newsSeqArray.add(newsSeq.value);
        }
	}
	
	/**
	 * A dungeon is kept only if its id is enabled, it belongs to _worldId and it can currently be
	 * entered. The result is ascending by sort(), and because Arrays.sort on objects is stable,
	 * equal keys keep their stored order. The returned list is a new one, so changing it leaves
	 * the stored list untouched.
	 */
	public ArrayList<EntryAbleDG> getSortEntryAbleDGList(int _worldId)
	{
        ArrayList<EntryAbleDG> eadgList = new ArrayList<EntryAbleDG>();

        for(EntryAbleDG eadg : entryAbleDGList)
        {
            if(DungeonInfo.checkEnableDungeonId(eadg.getDungeonId()) && DungeonInfo.getWorldId(eadg.getDungeonId()) == _worldId)
            {
                if(eadg.checkEntryAble())
                {
                    eadgList.add(eadg);
                }
            }
        }

        EntryAbleDG[] array = eadgList.toArray(new EntryAbleDG[0]);
        Arrays.sort(array, new EntryAbleDGCompare(true));
        eadgList.clear();
        eadgList.addAll(Arrays.asList(array));

        return eadgList;
    }

    /**
     * Same world filter as for dungeons but with no entry-able check; the order comes from
     * ArenaDataCompare.
     */
    public ArrayList<ArenaData> getSortArenaDataList(int _worldId)
    {
        ArrayList<ArenaData> adList = new ArrayList<ArenaData>();

        for(ArenaData arenaData : arenaDataList)
        {
            if(ArenaInfo.checkEnableArenaId(arenaData.getArenaId()) && ArenaInfo.getWorldId(arenaData.getArenaId()) == _worldId)
            {
                adList.add(arenaData);
            }
        }

        ArenaData[] array = adList.toArray(new ArenaData[0]);
        Arrays.sort(array, new ArenaData.ArenaDataCompare(true));
        adList.clear();
        adList.addAll(Arrays.asList(array));

        return adList;
    }
	
	/**
	 * Counts new dungeons in the world whether or not they can currently be entered.
	 */
	public int getNewDungeonCnt(int _worldId)
	{
        int retCnt = 0;

        for(EntryAbleDG eadg : entryAbleDGList)
        {
            if(DungeonInfo.checkEnableDungeonId(eadg.getDungeonId()) && DungeonInfo.getWorldId(eadg.getDungeonId()) == _worldId)
            {
                if(eadg.isNew())
                {
                    retCnt++;
                }
            }
        }

        return retCnt;
    }

    /**
     * Counts across every world and does not check whether the id is enabled.
     */
    public int getEventDungeonCnt()
    {
        int retCnt = 0;

        for(EntryAbleDG eadg : entryAbleDGList)
        {
            if(DungeonInfo.checkEventDungeon(eadg.getDungeonId()))
            {
                retCnt++;
            }
        }

        return retCnt;
    }

    public boolean appearEventDungeon()
    {
        return (getEventDungeonCnt() > 0) ? true : false;
    }
	
	/**
	 * Ids of all stored dungeons in stored order, with no enable or world filter.
	 */
	public ArrayList<Integer> getEntryAbleDungeonIdList()
	{
        ArrayList<Integer> dungeonIdList = new ArrayList<Integer>();
        for(EntryAbleDG eadg : entryAbleDGList)
        {
            dungeonIdList.add(eadg.getDungeonId());
        }

        return dungeonIdList;
    }

    /**
     * Returns false when the id is not enabled or is already stored. Otherwise it appends an entry
     * whose event flag comes from DungeonInfo.
     */
    public boolean addEntryAbleDGList(int _dungeonId, int _stageNoMax)
    {
        boolean result = false;

        if(DungeonInfo.checkEnableDungeonId(_dungeonId))
        {
            for(EntryAbleDG eadg : entryAbleDGList)
            {
                if(eadg.getDungeonId() == _dungeonId)
                {
                    return result;
                }
            }

            boolean isEvent = DungeonInfo.checkEventDungeon(_dungeonId);
            entryAbleDGList.add(EntryAbleDG.createWithDungeonId(_dungeonId, isEvent, _stageNoMax));
            result = true;
        }

        return result;
    }

    /**
     * Same rules as addEntryAbleDGList: false for a disabled or duplicate arena id, otherwise it
     * appends a new ArenaData with only its id and event flag set.
     */
    public boolean addArinaDataList(int _arenaId)
    {
        boolean result = false;

        if(ArenaInfo.checkEnableArenaId(_arenaId))
        {
            for(ArenaData arenaData : arenaDataList)
            {
                if(arenaData.getArenaId() == _arenaId)
                {
                    return result;
                }
            }

            boolean isEvent = ArenaInfo.checkEventArena(_arenaId);
            ArenaData addArenaData = new ArenaData();
            addArenaData.setArenaId(_arenaId);
            addArenaData.setEvent(isEvent);
            arenaDataList.add(addArenaData);
            result = true;
        }

        return result;
    }

    public boolean removeEntryAbleDGList(int _dungeonId)
    {
        boolean isSuccess = false;
        EntryAbleDG eadg;

        int countMax = entryAbleDGList.size();
        // The break after removal is needed because countMax keeps the original size; continuing
        // would call get past the end of the shrunk list. Only the first match is removed.
        for(int i=0; i<countMax; ++i)
        {
            eadg = entryAbleDGList.get(i);

            if(eadg.getDungeonId() == _dungeonId)
            {
                entryAbleDGList.remove(i);
                isSuccess = true;
                break;
            }
        }

        return isSuccess;
    }

    public boolean removeArinaDataList(int _arenaId)
    {
        boolean isSuccess = false;
        ArenaData arenaData;

        int countMax = arenaDataList.size();
        for(int i=0; i<countMax; ++i)
        {
            arenaData = arenaDataList.get(i);

            if(arenaData.getArenaId() == _arenaId)
            {
                arenaDataList.remove(i);
                isSuccess = true;
                break;
            }
        }

        return isSuccess;
    }

    /**
     * Returns null for an id DungeonInfo does not enable, even if such an entry is stored.
     */
    public EntryAbleDG getEntryAbleDungeon(int _dungeonId)
    {
        if(DungeonInfo.checkEnableDungeonId(_dungeonId))
        {
            for(EntryAbleDG dg : entryAbleDGList)
            {
                if(dg.getDungeonId() == _dungeonId)
                {
                    return dg;
                }
            }
        }

        return null;
    }
	
	public void entryAbleDGNewFlgDown(int _dungeonId)
	{
        EntryAbleDG eadg = getEntryAbleDungeon(_dungeonId);
        if(eadg != null)
        {
            eadg.newFlgDown();
        }
    }
	
	public void entryAbleDGClearFlgUp(int _dungeonId)
	{
        EntryAbleDG eadg = getEntryAbleDungeon(_dungeonId);
        if(eadg != null)
        {
            eadg.clearFlgUp();
        }
    }

    /**
     * These query helpers return false or 0 when the dungeon is not found.
     */
    public boolean checkDungeonClear(int _dungeonId)
    {
        EntryAbleDG eadg = getEntryAbleDungeon(_dungeonId);
        return (eadg == null) ? false : eadg.isClear();
    }
	
	public boolean checkEntryAbleDungeon(int _dungeonId)
	{
        EntryAbleDG eadg = getEntryAbleDungeon(_dungeonId);
        return (eadg == null) ? false : eadg.checkEntryAble();
    }
	
	public int getDungeonFloorClearCnt(int _dungeonId)
	{
        EntryAbleDG eadg = getEntryAbleDungeon(_dungeonId);
        return (eadg == null) ? 0 : (int)eadg.getFloorClearCnt();
    }

    public void updateDungeonFloorClearCnt(int _dungeonId, short _floorClearCnt)
    {
        EntryAbleDG eadg = getEntryAbleDungeon(_dungeonId);
        if(eadg != null)
        {
            eadg.updateFloorClearCnt(_floorClearCnt);
        }
    }

    public int getStageClearCnt(int _dungeonId)
    {
        EntryAbleDG eadg = getEntryAbleDungeon(_dungeonId);
        return (eadg == null) ? 0 : eadg.getStageClearCnt();
    }

    /**
     * Only dungeons that DungeonInfo marks as stage dungeons are updated; others are silently
     * ignored.
     */
    public void updateStageClearCnt(int _dungeonId, int _stageNo)
    {
        if(DungeonInfo.checkStageDungeon(_dungeonId))
        {
            EntryAbleDG eadg = getEntryAbleDungeon(_dungeonId);
            if(eadg != null)
            {
                eadg.updateStageClearCnt(_stageNo);
            }
        }
    }

    public int getStageNoMax(int _dungeonId)
    {
        EntryAbleDG eadg = getEntryAbleDungeon(_dungeonId);
        return (eadg == null) ? 0 : eadg.getStageNoMax();
    }

    /**
     * Returns the live list, so changes made by callers alter this object's state.
     */
    public ArrayList<EntryAbleDG> getEntryAbleDGList() {
        return entryAbleDGList;
    }

    public ArrayList<ArenaData> getArenaDataList() {
        return arenaDataList;
    }

    public ArrayList<Integer> getNewsSeqArray() {
        return newsSeqArray;
    }

    public void setNewsSeqArray(ArrayList<Integer> newsSeqArray) {
        // Replaces the reference without copying, so this object and the caller share the list
        // afterwards.
        this.newsSeqArray = newsSeqArray;
    }

    public int getNormalFloorTotalCnt() {
        return normalFloorTotalCnt;
    }

    public int getEventFloorTotalCnt() {
        return eventFloorTotalCnt;
    }

    public int getWeekFloorTotalCnt() {
        return weekFloorTotalCnt;
    }
}
