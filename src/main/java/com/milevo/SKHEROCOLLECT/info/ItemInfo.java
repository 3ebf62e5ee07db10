/*
 * Looks up item master records from MasterData and applies item use to the singleton UserData.
 * Lookups scan the item master table linearly, matching on item id, item type byte or itemParam1,
 * and most getters return a default when no record matches. Using an item runs in order:
 * checkEnableUseItemUserData validates the held count and type-specific room, then useItemUserData
 * applies useItemUserDataEffect and subtracts the used count from the player's item data. The
 * recovery and time helpers compute how much one use changes a stat, and the check methods treat a
 * zero change as nothing to do. A second effect overload writes absolute values taken from a
 * UseItemRes.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.item.Item;
import com.milevo.SKHEROCOLLECT.game.item.UseItemRes;
import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.master.mastClass.ItemMast;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

public class ItemInfo {
    /**
     * Client categories group item types; CLIENT_ITEM_TYPE_ARRAY maps each item type to one of
     * these.
     */
    public static final int ITEM_CLIENT_TYPE_INVALID = 0;
    public static final int ITEM_CLIENT_TYPE_RECOVERY = 0x01;
    public static final int ITEM_CLIENT_TYPE_TRAP = 0x02;
    public static final int ITEM_CLIENT_TYPE_GACHA = 0x03;
    public static final int ITEM_CLIENT_TYPE_MON_BAG = 0x04;
    public static final int ITEM_CLIENT_TYPE_RECTIME = 0x05;
    public static final int ITEM_CLIENT_TYPE_REPOSITORY = 0x06;

    /**
     * Upper bound on a stored item count, tested by checkUserDataItemCntOver with long arithmetic.
     */
    public static final int ITEM_CNT_MAX = 999999999;

    /**
     * Percentage divisor for the *_PER recovery types: an itemParam1 of 25 means 25 percent of the
     * stat's maximum.
     */
    public static final int ITEMPARAM1_RATE_MAX = 100;

    public static final int ITEM_TYPE_INVALID = 0;
    /**
     * Exclusive bound: valid item types are 1 through 14, matching the 15 entries of the two
     * lookup arrays below, so a new type needs this raised and both arrays extended.
     */
    public static final int ITEM_TYPE_MAX = 15;
    public static final int ITEM_TYPE_REC_ALLP_PER = 3;
    public static final int ITEM_TYPE_REC_ALLP_NUM = 6;
    public static final int ITEM_TYPE_TRAP_SERIES = 7;
    public static final int ITEM_TYPE_TRAP = 8;
    public static final int ITEM_TYPE_GACHA_TICKET = 9;
    public static final int ITEM_TYPE_MON_BAG = 10;

    public static final int ITEM_TYPE_TIME_ACTIONP = 11;
    public static final int ITEM_TYPE_TIME_BATTLEP = 12;
    public static final int ITEM_TYPE_TIME_ALLP = 13;
    public static final int ITEM_TYPE_REPOSITORY = 14;

    public static final int ITEM_TYPE_REC_ACTIONP_PER = 1;
    public static final int ITEM_TYPE_REC_BATTLEP_PER = 2;
    public static final int ITEM_TYPE_REC_ACTIONP_NUM = 4;
    public static final int ITEM_TYPE_REC_BATTLEP_NUM = 5;



    public static final int ITEMID_INVALID = 0;

    public static final int ITEM_TARGETID_INVALID = 0;

    /**
     * Codes returned by checkEnableUseItemUserData; useItemUserData goes ahead only on SUCCESS or
     * REPO_EXCEEDED.
     */
    public static final int USE_ITEM_CHECK_SUCCESS = 0;
    public static final int USE_ITEM_CHECK_CNTSHORT = 1;
    public static final int USE_ITEM_CHECK_REC_FULL = 2;
    public static final int USE_ITEM_CHECK_GEM_ERROR = 3;
    public static final int USE_ITEM_CHECK_MON_FULL = 4;
    public static final int USE_ITEM_CHECK_MON_BAG_MINUS = 5;
    public static final int USE_ITEM_CHECK_REPO_FULL = 6;
    public static final int USE_ITEM_CHECK_REPO_EXCEEDED = 7;

    public static final int USE_ITEM_RESULT_SUCCESS = 0;
    public static final int USE_ITEM_RESULT_CNTSHORT = 1;
    public static final int USE_ITEM_RESULT_NOGETGEM = 2;
    public static final int USE_ITEM_RESULT_ERROR = 3;

    /**
     * Indexed directly by the item type byte, so callers must pass checkEnableItemType first, as
     * getItemClientType does.
     */
    public static final int[] CLIENT_ITEM_TYPE_ARRAY = {
        ITEM_CLIENT_TYPE_INVALID,   //0 INVALID
        ITEM_CLIENT_TYPE_RECOVERY,  //1 ITEM_TYPE_REC_ACTIONP_PER
        ITEM_CLIENT_TYPE_RECOVERY,  //2 ITEM_TYPE_REC_BATTLEP_PER
        ITEM_CLIENT_TYPE_RECOVERY,  //3 ITEM_TYPE_REC_ALLP_PER
        ITEM_CLIENT_TYPE_RECOVERY,  //4 ITEM_TYPE_REC_ACTIONP_NUM
        ITEM_CLIENT_TYPE_RECOVERY,  //5 ITEM_TYPE_REC_BATTLEP_NUM
        ITEM_CLIENT_TYPE_RECOVERY,  //6 ITEM_TYPE_REC_ALLP_NUM
        ITEM_CLIENT_TYPE_TRAP,      //7 ITEM_TYPE_TRAP_SERIES
        ITEM_CLIENT_TYPE_TRAP,      //8 ITEM_TYPE_TRAP
        ITEM_CLIENT_TYPE_GACHA,     //9 ITEM_TYPE_GACHA_TICKET
        ITEM_CLIENT_TYPE_MON_BAG,   //10 ITEM_TYPE_MON_BAG
        ITEM_CLIENT_TYPE_RECTIME,   //11 ITEM_TYPE_TIME_ACTIONP
        ITEM_CLIENT_TYPE_RECTIME,   //12 ITEM_TYPE_TIME_BATTLEP
        ITEM_CLIENT_TYPE_RECTIME,   //13 ITEM_TYPE_TIME_ALLP
        ITEM_CLIENT_TYPE_REPOSITORY, //14 ITEM_TYPE_REPOSITORY
    };

    /**
     * A master record's use type; ITEM_USETYPE_AUTO together with AUTO_USE_ENABLE_ITEM_TYPE makes
     * addUserDataItem apply the item at once.
     */
    public static final int ITEM_USETYPE_INVALID = 0;
    public static final int ITEM_USETYPE_USER = 1;
    public static final int ITEM_USETYPE_AUTO = 2;

    /**
     * Only the recovery types 1 to 6 are true here; checkAutoUseType also requires the record's
     * use type to be ITEM_USETYPE_AUTO.
     */
    public static final boolean[] AUTO_USE_ENABLE_ITEM_TYPE = {
            false,  //0 INVALID
            true,   //1 ITEM_TYPE_REC_ACTIONP_PER
            true,   //2 ITEM_TYPE_REC_BATTLEP_PER
            true,   //3 ITEM_TYPE_REC_ALLP_PER
            true,   //4 ITEM_TYPE_REC_ACTIONP_NUM
            true,   //5 ITEM_TYPE_REC_BATTLEP_NUM
            true,   //6 ITEM_TYPE_REC_ALLP_NUM
            false,  //7 ITEM_TYPE_TRAP_SERIES
            false,  //8 ITEM_TYPE_TRAP
            false,  //9 ITEM_TYPE_GACHA_TICKET
            false,   //10 ITEM_TYPE_MON_BAG
            false,   //11 ITEM_TYPE_TIME_ACTIONP
            false,   //12 ITEM_TYPE_TIME_BATTLEP
            false,   //13 ITEM_TYPE_TIME_ALLP
            false,  //14 ITEM_TYPE_REPOSITORY
    };


    /**
     * Scans the whole master table on each call, keeps table order, and returns an empty list
     * rather than null when nothing matches.
     */
    public static ArrayList<ItemMast> getItemMastListFromItemType(byte _itemType){
        ArrayList<ItemMast> retList = new ArrayList<ItemMast>();
        ArrayList<ItemMast> itemMastTable = MasterData.getInstance().getItemMastTable();
        for(ItemMast itemMast : itemMastTable){
            if(itemMast.getItemType() == _itemType){
                retList.add(itemMast);
            }
        }
        return retList;
    }

    /**
     * Returns the first record with the id, or null; the getters below wrap this and substitute a
     * default for null.
     */
    public static ItemMast getItemMast(int _itemId){
        ArrayList<ItemMast> itemMastTable = MasterData.getInstance().getItemMastTable();
        ItemMast ret = null;
        for(ItemMast itemMast : itemMastTable){
            if(itemMast.getItemId() == _itemId){
                ret = itemMast;
                break;
            }
        }
        return ret;
    }

    /**
     * Gacha ticket records keep their gacha id in itemParam1, so the match is on that field and
     * not on the item id.
     */
    public static ItemMast getGachaTicketItemMast(int _gachaId){
        ArrayList<ItemMast> gachaTicketMastList = getItemMastListFromItemType((byte) ITEM_TYPE_GACHA_TICKET);
        for(ItemMast mast : gachaTicketMastList){
            if(mast.getItemParam1() == _gachaId){
                return mast;
            }
        }
        return null;
    }
    /**
     * When several trap-series records exist, only the first in table order is used.
     */
    public static ItemMast getTrapSeriesItemMast(){
        ArrayList<ItemMast> trapSeriesItemMastList = getItemMastListFromItemType((byte) ITEM_TYPE_TRAP_SERIES);
        return (trapSeriesItemMastList.size() > 0) ? trapSeriesItemMastList.get(0) : null;
    }
    public static ItemMast getTrapItemMast(){
        ArrayList<ItemMast> trapItemMastList = getItemMastListFromItemType((byte) ITEM_TYPE_TRAP);
        return (trapItemMastList.size() > 0) ? trapItemMastList.get(0) : null;
    }
    /**
     * ALLP recovery items restore both stats, so they appear here and in
     * getBattlepRecItemMastList; order is percent single, percent all, fixed single, fixed all.
     */
    public static ArrayList<ItemMast> getActionpRecItemMastList(){
        ArrayList<ItemMast> retList = new ArrayList<ItemMast>();
        retList.addAll(getItemMastListFromItemType((byte) ITEM_TYPE_REC_ACTIONP_PER));
        retList.addAll(getItemMastListFromItemType((byte) ITEM_TYPE_REC_ALLP_PER));
        retList.addAll(getItemMastListFromItemType((byte) ITEM_TYPE_REC_ACTIONP_NUM));
        retList.addAll(getItemMastListFromItemType((byte) ITEM_TYPE_REC_ALLP_NUM));
        return retList;
    }
    public static ArrayList<ItemMast> getBattlepRecItemMastList(){
        ArrayList<ItemMast> retList = new ArrayList<ItemMast>();
        retList.addAll(getItemMastListFromItemType((byte) ITEM_TYPE_REC_BATTLEP_PER));
        retList.addAll(getItemMastListFromItemType((byte) ITEM_TYPE_REC_ALLP_PER));
        retList.addAll(getItemMastListFromItemType((byte) ITEM_TYPE_REC_BATTLEP_NUM));
        retList.addAll(getItemMastListFromItemType((byte) ITEM_TYPE_REC_ALLP_NUM));
        return retList;
    }
    public static String getGachaTicketItemName(int _gachaId){
        ItemMast itemMast = getGachaTicketItemMast(_gachaId);
        return (itemMast == null) ? "" : itemMast.getItemName();
    }
    public static int getGachaTicketItemId(int _gachaId){
        ItemMast itemMast = getGachaTicketItemMast(_gachaId);
        return (itemMast == null) ? ITEMID_INVALID : itemMast.getItemId();
    }


    public static String getItemName(int _itemId){
        ItemMast im = ItemInfo.getItemMast(_itemId);
        return (im == null) ? "" : im.getItemName();
    }
    public static String getItemDescription(int _itemId){
        ItemMast im = ItemInfo.getItemMast(_itemId);
        return (im == null) ? "" : im.getDescription();
    }
    public static String getTrapItemName(){
        ItemMast itemMast = getTrapItemMast();
        return (itemMast == null) ? "" : itemMast.getItemName();
    }
    public static String getTrapSeriesItemName(){
        ItemMast itemMast = getTrapSeriesItemMast();
        return (itemMast == null) ? "" : itemMast.getItemName();
    }
    /**
     * A missing record maps to ITEM_TYPE_INVALID, which checkEnableItemType rejects and
     * checkTrapItem reports as not a trap.
     */
    public static byte getItemType(int _itemId) {
        ItemMast im = ItemInfo.getItemMast(_itemId);
        return (im == null) ? (byte) ITEM_TYPE_INVALID : im.getItemType();
    }
    public static int getItemParam1(int _itemId) {
        ItemMast im = ItemInfo.getItemMast(_itemId);
        return (im == null) ? 0 : im.getItemParam1();
    }
    public static int getSort(int _itemId) {
        ItemMast im = ItemInfo.getItemMast(_itemId);
        return (im == null) ? 0 : im.getSort();
    }
    /**
     * A missing record reports rarity 1, not 0.
     */
    public static byte getRarity(int _itemId){
        ItemMast im = ItemInfo.getItemMast(_itemId);
        return (im == null) ? 1 : im.getRarity();
    }
    public static String getItemImageFileName(int _itemId){
        ItemMast im = ItemInfo.getItemMast(_itemId);
        return (im == null) ? "" : im.getItemResName();
    }
    /**
     * True when there is no record or when the record's image is not a downloaded resource.
     */
    public static boolean checkResFileImage(int _itemId){
        ItemMast im = ItemInfo.getItemMast(_itemId);
        return (im == null) ? true : !im.isResDownLoad();
    }

    /**
     * Tries the record's image first; if no texture results, ids 10002 and 10009 load their own
     * ips_item_ file without download, and every other id falls back to the file for id 10001.
     */
    public static CCTexture2D getItemTexture(int _itemId){
        CCTexture2D retTexture = null;
        ItemMast im = ItemInfo.getItemMast(_itemId);
        if(im != null){
            retTexture = ResourceManager.getTexture(im.getItemResName(), im.isResDownLoad());
        }
        if(retTexture == null){
            String fileName;
            if (_itemId == 10002 || _itemId == 10009) {
                fileName = String.format("ips_item_%d.png", _itemId);
                retTexture = ResourceManager.getTexture(fileName, false);
            }
            else {
                fileName = String.format("ips_item_%d.png", 10001);
                retTexture = ResourceManager.getTexture(fileName, false);
            }
        }
        return retTexture;
    }

    public static byte getItemClientType(int _itemId){
        ItemMast im = ItemInfo.getItemMast(_itemId);
        // The range check must come before the index; a type of 0, of 15 or above, or a negative
        // byte would otherwise read outside CLIENT_ITEM_TYPE_ARRAY or map to a wrong category.
        return (im == null || !checkEnableItemType(im.getItemType())) ? ITEM_CLIENT_TYPE_INVALID : (byte) CLIENT_ITEM_TYPE_ARRAY[im.getItemType()];
    }

    public static int getGachaId(int _itemId){
        ItemMast im = ItemInfo.getItemMast(_itemId);
        // Non-ticket items return 0 even if their itemParam1 is set.
        return (im != null && im.getItemType() == ITEM_TYPE_GACHA_TICKET) ? im.getItemParam1() : 0;
    }

    public static boolean checkEnableItemType(byte _itemType){
        // Compares bytes, so a negative type fails the lower bound.
        return _itemType > ITEM_TYPE_INVALID && ITEM_TYPE_MAX > _itemType;
    }

    public static boolean checkAutoUseType(int _itemId){
        ItemMast im = getItemMast(_itemId);
        // Short-circuit order matters: checkEnableItemType must pass before
        // AUTO_USE_ENABLE_ITEM_TYPE is indexed by the type.
        return (im != null &&
                im.getUseType() == ITEM_USETYPE_AUTO &&
                checkEnableItemType(im.getItemType()) &&
                AUTO_USE_ENABLE_ITEM_TYPE[im.getItemType()]
                );
    }

    public static boolean checkTrapItem(int _itemId){
        byte itemType = getItemType(_itemId);
        return itemType == ITEM_TYPE_TRAP_SERIES ||
                itemType == ITEM_TYPE_TRAP;
    }

    /**
     * Auto-use items are consumed on receipt: the effect runs with _addCnt as the use count and no
     * target, and the item is not added to the inventory. All other items are stored.
     */
    public static void addUserDataItem(int _itemId, int _addCnt){
        UserData userData = UserData.getInstance();
        if(checkAutoUseType(_itemId)){
            useItemUserDataEffect(_itemId, _addCnt, ITEM_TARGETID_INVALID);
        }else {
            userData.getMyItemData().addItem(_itemId, _addCnt);
        }
    }

    /**
     * True means the add would exceed ITEM_CNT_MAX; an invalid id also yields true so callers
     * refuse it. The long sum keeps a large _addCnt from wrapping: 999999990 held plus 20 gives
     * 1000000010, which is over.
     */
    public static boolean checkUserDataItemCntOver(int _itemId, int _addCnt){
        boolean result = true;
        if(_itemId != ITEMID_INVALID){
            UserData userData = UserData.getInstance();
            int nowCnt = userData.getMyItemData().getItemCnt(_itemId);
            result = (nowCnt + (long)_addCnt) > (long)ITEM_CNT_MAX;
        }
        return result;
    }

    /**
     * Returns an empty Item rather than null when no trap-series record exists, so callers can
     * read the result without a null check.
     */
    public static Item getUserDataTrapSeriesItem(){
        ItemMast itemMast = getTrapSeriesItemMast();
        Item item;
        if(itemMast == null){
            item = Item.createEmpty();
        }else{
            UserData userData = UserData.getInstance();
            item = userData.getMyItemData().getItemNoRetNull(itemMast.getItemId());
        }
        return item;
    }

    public static Item getUserDataTrapItem(){
        ItemMast itemMast = getTrapItemMast();
        Item item;
        if(itemMast == null){
            item = Item.createEmpty();
        }else{
            UserData userData = UserData.getInstance();
            item = userData.getMyItemData().getItemNoRetNull(itemMast.getItemId());
        }
        return item;
    }

    /**
     * Invalid id and too few held items give CNTSHORT before the type is looked at. The trap cases
     * call the same gem methods as the effect path but with true as the last argument, where the
     * effect path passes false; unlisted types report CNTSHORT.
     */
    public static int checkEnableUseItemUserData(int _itemId, int _useCnt, int _itemTargetId){
        int itemCheck;
        if(_itemId == ITEMID_INVALID){
            itemCheck = USE_ITEM_CHECK_CNTSHORT;
        }else {
            UserData userData = UserData.getInstance();
            int nowCnt = userData.getMyItemData().getItemCnt(_itemId);
            if (nowCnt < _useCnt) {
                itemCheck = USE_ITEM_CHECK_CNTSHORT;
            } else {
                itemCheck = USE_ITEM_CHECK_SUCCESS;
                ItemMast im = ItemInfo.getItemMast(_itemId);
                switch (im.getItemType()) {
                    case ITEM_TYPE_REC_ACTIONP_PER:
                    case ITEM_TYPE_REC_BATTLEP_PER:
                    case ITEM_TYPE_REC_ALLP_PER:
                    case ITEM_TYPE_REC_ACTIONP_NUM:
                    case ITEM_TYPE_REC_BATTLEP_NUM:
                    case ITEM_TYPE_REC_ALLP_NUM:
                        // Fails when neither stat would gain anything, for example both already at
                        // their maximum.
                        if(!checkRecItemEffectEnable(_itemId, _useCnt)){
                            itemCheck = USE_ITEM_CHECK_REC_FULL;
                        }
                        break;
                    case ITEM_TYPE_TRAP_SERIES:
                    {
                        if(!userData.getMyGemData().addBigTrap(_itemTargetId, _useCnt, true)){
                            itemCheck = USE_ITEM_CHECK_GEM_ERROR;
                        }
                    }
                    break;
                    case ITEM_TYPE_TRAP:
                    {
                        if(!userData.getMyGemData().addTrap(_itemTargetId, _useCnt, true)){
                            itemCheck = USE_ITEM_CHECK_GEM_ERROR;
                        }
                    }
                    break;
                    case ITEM_TYPE_GACHA_TICKET:
                        if(!userData.getMyMonsterData().getCardBag().checkMonsterAddCnt(_useCnt)){
                            itemCheck = USE_ITEM_CHECK_MON_FULL;
                        }
                        break;
                    case ITEM_TYPE_MON_BAG:
                    {
                        // itemParam1 is the amount added to the monster limit, the same value
                        // useItemUserDataEffect passes to addMaxMonsterNum.
                        if(!userData.checkAddMaxMonsterNum(im.getItemParam1())){
                            itemCheck = USE_ITEM_CHECK_MON_BAG_MINUS;
                        }
                    }
                    break;
                    case ITEM_TYPE_TIME_ACTIONP:
                    case ITEM_TYPE_TIME_BATTLEP:
                    case ITEM_TYPE_TIME_ALLP:
                        if(!checkTimeItemEffectEnable(_itemId, _useCnt)){
                            itemCheck = USE_ITEM_CHECK_REC_FULL;
                        }
                        break;
                    // A repository already at the ceiling gives REPO_FULL, which blocks use;
                    // REPO_EXCEEDED still lets useItemUserData proceed, and the effect then passes
                    // the current count plus itemParam1 to updateRepositoryMax.
                    case ITEM_TYPE_REPOSITORY: {
                            int frameCnt = userData.getRepositoryMaxFrameCnt();
                            // 999 is the repository frame count ceiling
                            if(frameCnt == GameConst.REPOSITORY_CNT_MAX){
                                itemCheck = USE_ITEM_CHECK_REPO_FULL;
                            }else if (!userData.checkAddMaxRepositoryNum(im.getItemParam1())) {
                                itemCheck = USE_ITEM_CHECK_REPO_EXCEEDED;
                            }
                        }
                        break;
                    default:
                        itemCheck = USE_ITEM_CHECK_CNTSHORT;
                        break;
                }
            }
        }
        return itemCheck;
    }

    /**
     * Returns true for SUCCESS or REPO_EXCEEDED. The effect is applied before the count is
     * subtracted, and the subtraction happens whatever the effect returns.
     */
    public static boolean useItemUserData(int _itemId, int _useCnt, int _itemTargetId){
        int checkResult = ItemInfo.checkEnableUseItemUserData(_itemId, _useCnt, _itemTargetId);
        boolean result;
        if(checkResult != USE_ITEM_CHECK_SUCCESS && checkResult != USE_ITEM_CHECK_REPO_EXCEEDED){
            result = false;
        }else{
            useItemUserDataEffect(_itemId, _useCnt, _itemTargetId);
            UserData userData = UserData.getInstance();
            userData.getMyItemData().addItem(_itemId, _useCnt * -1);
            result = true;
        }
        return result;
    }

    /**
     * Computes and applies the effect from master data and current stats, returning whether
     * anything was applied. Missing records, gacha tickets and unlisted types return false;
     * recovery types also play the recovery sound.
     */
    public static boolean useItemUserDataEffect(int _itemId, int _useCnt, int _itemTargetId){
        boolean isEffectExe = false;
        int effectResult;
        ItemMast im = ItemInfo.getItemMast(_itemId);
        if(im == null){
            effectResult = isEffectExe ? 1 : 0;
        }else {
            UserData userData = UserData.getInstance();
            switch (im.getItemType()) {
                case ITEM_TYPE_REC_ACTIONP_PER:
                case ITEM_TYPE_REC_ACTIONP_NUM:
                    // In getRecItemRecParam index 0 selects action points and 1 battle points;
                    // ALLP items call it once for each.
                    userData.addActionp(getRecItemRecParam(_itemId, _useCnt, 0));
                    isEffectExe = true;
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_ITEM_REC);
                    break;
                case ITEM_TYPE_REC_BATTLEP_PER:
                case ITEM_TYPE_REC_BATTLEP_NUM:
                    userData.addBattlep(getRecItemRecParam(_itemId, _useCnt, 1));
                    isEffectExe = true;
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_ITEM_REC);
                    break;
                case ITEM_TYPE_REC_ALLP_PER:
                case ITEM_TYPE_REC_ALLP_NUM:
                    userData.addActionp(getRecItemRecParam(_itemId, _useCnt, 0));
                    userData.addBattlep(getRecItemRecParam(_itemId, _useCnt, 1));
                    isEffectExe = true;
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_ITEM_REC);
                    break;
                case ITEM_TYPE_TRAP_SERIES:
                    isEffectExe = userData.getMyGemData().addBigTrap(_itemTargetId, _useCnt, false);
                    break;
                case ITEM_TYPE_TRAP:
                    isEffectExe = userData.getMyGemData().addTrap(_itemTargetId, _useCnt, false);
                    break;
                case ITEM_TYPE_GACHA_TICKET:
                    isEffectExe = false;
                    break;
                case ITEM_TYPE_MON_BAG:
                    isEffectExe = userData.addMaxMonsterNum(im.getItemParam1());
                    break;
                case ITEM_TYPE_TIME_ACTIONP:
                    // getTimeItemShortParam returns the amount, bounded by the current timer
                    // value, that is passed to exceptRecActionpSec or exceptRecBattlepSec.
                    userData.exceptRecActionpSec(getTimeItemShortParam(_itemId, _useCnt, 0));
                    isEffectExe = true;
                    break;
                case ITEM_TYPE_TIME_BATTLEP:
                    userData.exceptRecBattlepSec(getTimeItemShortParam(_itemId, _useCnt, 1));
                    isEffectExe = true;
                    break;
                case ITEM_TYPE_TIME_ALLP:
                    userData.exceptRecActionpSec(getTimeItemShortParam(_itemId, _useCnt, 0));
                    userData.exceptRecBattlepSec(getTimeItemShortParam(_itemId, _useCnt, 1));
                    isEffectExe = true;
                    break;
                case ITEM_TYPE_REPOSITORY:
                    // Adds itemParam1 to the current repository frame count, independent of
                    // _useCnt.
                    userData.updateRepositoryMax(userData.getRepositoryMaxFrameCnt() + im.getItemParam1());
                    isEffectExe = true;
                    break;
            }
            effectResult = isEffectExe ? 1 : 0;
        }
        return effectResult == 0 ? false : true;
    }
    /**
     * Overload that sets stats to absolute values carried in a UseItemRes instead of computing
     * increments: resultVal1 is used for action points and the first value, resultVal2 for battle
     * points and the second.
     */
    public static boolean useItemUserDataEffect(UseItemRes _useItemRes){
        boolean isEffectExe = false;
        int effectResult;
        ItemMast im = ItemInfo.getItemMast(_useItemRes.getItemId());
        if(im == null){
            effectResult = isEffectExe ? 1 : 0;
        }else {
            UserData userData = UserData.getInstance();
            switch (im.getItemType()) {
                case ITEM_TYPE_REC_ACTIONP_PER:
                case ITEM_TYPE_REC_ACTIONP_NUM:
                    userData.updateActionp(_useItemRes.getResultVal1());
                    isEffectExe = true;
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_ITEM_REC);
                    break;
                case ITEM_TYPE_REC_BATTLEP_PER:
                case ITEM_TYPE_REC_BATTLEP_NUM:
                    userData.updateBattlep(_useItemRes.getResultVal2());
                    isEffectExe = true;
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_ITEM_REC);
                    break;
                case ITEM_TYPE_REC_ALLP_PER:
                case ITEM_TYPE_REC_ALLP_NUM:
                    userData.updateActionp(_useItemRes.getResultVal1());
                    userData.updateBattlep(_useItemRes.getResultVal2());
                    isEffectExe = true;
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_ITEM_REC);
                    break;
                case ITEM_TYPE_TRAP_SERIES:
                    // Both result values go to the gem data update, as for the plain trap below.
                    isEffectExe = userData.getMyGemData().updateBigTrap(_useItemRes.getResultVal1(), _useItemRes.getResultVal2());
                    break;
                case ITEM_TYPE_TRAP:
                    isEffectExe = userData.getMyGemData().updateTrap(_useItemRes.getResultVal1(), _useItemRes.getResultVal2());
                    break;
                case ITEM_TYPE_GACHA_TICKET:
                    isEffectExe = false;
                    break;
                case ITEM_TYPE_MON_BAG:
                    isEffectExe = userData.updateMaxMonsterNum(_useItemRes.getResultVal1());
                    break;
                case ITEM_TYPE_TIME_ACTIONP:
                    userData.updateRecActionpSec(_useItemRes.getResultVal1());
                    isEffectExe = true;
                    break;
                case ITEM_TYPE_TIME_BATTLEP:
                    userData.updateRecBattlepSec(_useItemRes.getResultVal2());
                    isEffectExe = true;
                    break;
                case ITEM_TYPE_TIME_ALLP:
                    userData.updateRecActionpSec(_useItemRes.getResultVal1());
                    userData.updateRecBattlepSec(_useItemRes.getResultVal2());
                    isEffectExe = true;
                    break;
                case ITEM_TYPE_REPOSITORY:
                    userData.updateRepositoryMax(_useItemRes.getResultVal1());
                    isEffectExe = true;
                    break;
            }
            effectResult = isEffectExe ? 1 : 0;
        }
        return effectResult == 0 ? false : true;
    }

    /**
     * Computes how much one stat is restored by _useCnt uses. Percent types take ceil(max *
     * itemParam1 / 100), so max 50 and param 33 give ceil(16.5) = 17; fixed types take itemParam1.
     * Single-stat items ignore _paramIdx and always compute their own stat; non-recovery types
     * leave all values 0.
     */
    public static int getRecItemRecParam(int _itemId, int _useCnt, int _paramIdx){
        int recVal = 0;
        ItemMast im = ItemInfo.getItemMast(_itemId);
        if(im != null) {
            UserData userData = UserData.getInstance();
            int maxVal = 0;
            int nowVal = 0;
            switch (im.getItemType()) {
                case ITEM_TYPE_REC_ACTIONP_PER:
                case ITEM_TYPE_REC_BATTLEP_PER:
                case ITEM_TYPE_REC_ALLP_PER:
                    if (im.getItemType() == ITEM_TYPE_REC_ACTIONP_PER ||
                            (im.getItemType() == ITEM_TYPE_REC_ALLP_PER && _paramIdx == 0)) {
                        recVal = (int) Math.ceil((double) userData.getMaxActionp() * im.getItemParam1() / ITEMPARAM1_RATE_MAX);
                        maxVal = userData.getMaxActionp();
                        nowVal = userData.getActionp();
                    } else if (im.getItemType() == ITEM_TYPE_REC_BATTLEP_PER ||
                            (im.getItemType() == ITEM_TYPE_REC_ALLP_PER && _paramIdx == 1)) {
                        recVal = (int) Math.ceil((double) userData.getMaxBattlep() * im.getItemParam1() / ITEMPARAM1_RATE_MAX);
                        maxVal = userData.getMaxBattlep();
                        nowVal = userData.getBattlep();
                    }
                    break;
                case ITEM_TYPE_REC_ACTIONP_NUM:
                case ITEM_TYPE_REC_BATTLEP_NUM:
                case ITEM_TYPE_REC_ALLP_NUM:
                    recVal = im.getItemParam1();
                    if (im.getItemType() == ITEM_TYPE_REC_ACTIONP_NUM ||
                            (im.getItemType() == ITEM_TYPE_REC_ALLP_NUM && _paramIdx == 0)) {
                        maxVal = userData.getMaxActionp();
                        nowVal = userData.getActionp();
                    } else if (im.getItemType() == ITEM_TYPE_REC_BATTLEP_NUM ||
                            (im.getItemType() == ITEM_TYPE_REC_ALLP_NUM && _paramIdx == 1)) {
                        maxVal = userData.getMaxBattlep();
                        nowVal = userData.getBattlep();
                    }
                    break;
            }
            // Multiplied in long and capped at Integer.MAX_VALUE so large counts cannot wrap
            // before the cast; 17 per use times 3 uses gives 51.
            long tempRecVal = recVal * (long) _useCnt;
            if(tempRecVal > Integer.MAX_VALUE){
                tempRecVal = Integer.MAX_VALUE;
            }
            // The bounds handed to SNGUtil.intLimit are 0 and the room left, maxVal - nowVal; with
            // max 50 and current 40 the upper bound is 10.
            recVal = SNGUtil.intLimit((int) tempRecVal, 0, maxVal - nowVal);
        }
        return recVal;
    }

    /**
     * For a single-stat item both calls compute the same stat, so the result depends only on that
     * stat's room.
     */
    public static boolean checkRecItemEffectEnable(int _itemId, int _useCnt){
        int recActionp = getRecItemRecParam(_itemId, _useCnt, 0);
        int recBattlep = getRecItemRecParam(_itemId, _useCnt, 1);

        return recActionp != 0 || recBattlep != 0;
    }

    /**
     * Only RECTIME items can yield a non-zero value; single-stat time items ignore _paramIdx as in
     * getRecItemRecParam. The product is capped like the recovery value, and the upper bound
     * max(0, nowVal - minVal) leaves at least minVal of the current value: nowVal 300 gives a
     * bound of 290, nowVal 8 gives 0.
     */
    public static int getTimeItemShortParam(int _itemId, int _useCnt, int _paramIdx){
        int shortVal = 0;
        ItemMast im = ItemInfo.getItemMast(_itemId);
        if(im != null && getItemClientType(_itemId) == ITEM_CLIENT_TYPE_RECTIME) {
            UserData userData = UserData.getInstance();
            final int minVal = 10;
            int nowVal = 0;
            switch (im.getItemType()) {
                case ITEM_TYPE_TIME_ACTIONP:
                case ITEM_TYPE_TIME_BATTLEP:
                case ITEM_TYPE_TIME_ALLP:
                    if (im.getItemType() == ITEM_TYPE_TIME_ACTIONP ||
                            (im.getItemType() == ITEM_TYPE_TIME_ALLP && _paramIdx == 0)) {
                        shortVal = im.getItemParam1();
                        nowVal = userData.getRecActionpSec();
                    } else if (im.getItemType() == ITEM_TYPE_TIME_BATTLEP ||
                            (im.getItemType() == ITEM_TYPE_TIME_ALLP && _paramIdx == 1)) {
                        shortVal = im.getItemParam1();
                        nowVal = userData.getRecBattlepSec();
                    }
                    break;
            }
            long tempShortVal = shortVal * (long) _useCnt;
            if(tempShortVal > Integer.MAX_VALUE){
                tempShortVal = Integer.MAX_VALUE;
            }
            shortVal = SNGUtil.intLimit((int) tempShortVal, 0, Math.max(0, nowVal - minVal));
        }
        return shortVal;
    }

    /**
     * True when either timer would change by a non-zero amount.
     */
    public static boolean checkTimeItemEffectEnable(int _itemId, int _useCnt){
        int shortActionpSec = getTimeItemShortParam(_itemId, _useCnt, 0);
        int shortBattlepSec = getTimeItemShortParam(_itemId, _useCnt, 1);

        return shortActionpSec != 0 || shortBattlepSec != 0;
    }
}
