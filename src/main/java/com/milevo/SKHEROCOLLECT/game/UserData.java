package com.milevo.SKHEROCOLLECT.game;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaBattleResult;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaClearRewardRes;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaData;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaVs;
import com.milevo.SKHEROCOLLECT.game.battle.BattleData;
import com.milevo.SKHEROCOLLECT.game.battleLog.BattleLogData;
import com.milevo.SKHEROCOLLECT.game.book.BookData;
import com.milevo.SKHEROCOLLECT.game.book.BookRewardRes;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGame;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameBattleResult;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameData;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameKey;
import com.milevo.SKHEROCOLLECT.game.charaMake.CharaLoadRes;
import com.milevo.SKHEROCOLLECT.game.charaMake.CharaMakeRes;
import com.milevo.SKHEROCOLLECT.game.common.ExpCommonRes;
import com.milevo.SKHEROCOLLECT.game.comp.CompRes;
import com.milevo.SKHEROCOLLECT.game.deck.DeckData;
import com.milevo.SKHEROCOLLECT.game.deck.DeckMonster;
import com.milevo.SKHEROCOLLECT.game.deviceChange.DeviceChangeRes;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGClearData;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGResultRes;
import com.milevo.SKHEROCOLLECT.game.dungeon.DungeonFloorDataPack;
import com.milevo.SKHEROCOLLECT.game.evolution.EvoRes;
import com.milevo.SKHEROCOLLECT.game.exEvent.AddExEventRes;
import com.milevo.SKHEROCOLLECT.game.exEvent.ExEvent;
import com.milevo.SKHEROCOLLECT.game.exEvent.ExEventData;
import com.milevo.SKHEROCOLLECT.game.exEvent.ExEventRewardRes;
import com.milevo.SKHEROCOLLECT.game.gacha.GachaDataPack;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gem.GemBattleResult;
import com.milevo.SKHEROCOLLECT.game.gem.GemCompMonsterRes;
import com.milevo.SKHEROCOLLECT.game.gem.GemData;
import com.milevo.SKHEROCOLLECT.game.gem.GemSeriesUpdateRes;
import com.milevo.SKHEROCOLLECT.game.item.ItemData;
import com.milevo.SKHEROCOLLECT.game.item.UseItemRes;
import com.milevo.SKHEROCOLLECT.game.library.LibraryData;
import com.milevo.SKHEROCOLLECT.game.loginStamp.StampData;
import com.milevo.SKHEROCOLLECT.game.mate.GutsRes;
import com.milevo.SKHEROCOLLECT.game.mate.Mate;
import com.milevo.SKHEROCOLLECT.game.mate.MateData;
import com.milevo.SKHEROCOLLECT.game.mate.MatePropReplyOkRes;
import com.milevo.SKHEROCOLLECT.game.mate.MateProposalRes;
import com.milevo.SKHEROCOLLECT.game.mate.PropResult;
import com.milevo.SKHEROCOLLECT.game.mate.SetHelperSlotRes;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.game.monster.MonsterData;
import com.milevo.SKHEROCOLLECT.game.present.RecvPresent;
import com.milevo.SKHEROCOLLECT.game.present.RecvPresentRes;
import com.milevo.SKHEROCOLLECT.game.shop.GoodsBuyRes;
import com.milevo.SKHEROCOLLECT.game.shop.PayCoinShopPopUp;
import com.milevo.SKHEROCOLLECT.game.world.DGStageHintData;
import com.milevo.SKHEROCOLLECT.game.world.WorldData;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.hspkakao.PayCoinBuyResult;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestArenaVsDataList;
import com.milevo.SKHEROCOLLECT.http.req.RequestBookData;
import com.milevo.SKHEROCOLLECT.http.req.RequestBraveGameData;
import com.milevo.SKHEROCOLLECT.http.req.RequestCharaLoad;
import com.milevo.SKHEROCOLLECT.http.req.RequestDGFloorDataList;
import com.milevo.SKHEROCOLLECT.http.req.RequestEntryAbleDGList;
import com.milevo.SKHEROCOLLECT.http.req.RequestExEventData;
import com.milevo.SKHEROCOLLECT.http.req.RequestGemSeriesList;
import com.milevo.SKHEROCOLLECT.http.req.RequestItemList;
import com.milevo.SKHEROCOLLECT.http.req.RequestLogin;
import com.milevo.SKHEROCOLLECT.http.req.RequestLoginStamp;
import com.milevo.SKHEROCOLLECT.http.req.RequestMateList;
import com.milevo.SKHEROCOLLECT.http.req.RequestMonList;
import com.milevo.SKHEROCOLLECT.http.req.RequestMyGachaDataList;
import com.milevo.SKHEROCOLLECT.http.req.RequestMyLibraryList;
import com.milevo.SKHEROCOLLECT.http.req.RequestPlayerData;
import com.milevo.SKHEROCOLLECT.info.ArenaInfo;
import com.milevo.SKHEROCOLLECT.info.BattleInfo;
import com.milevo.SKHEROCOLLECT.info.BookInfo;
import com.milevo.SKHEROCOLLECT.info.BraveGameInfo;
import com.milevo.SKHEROCOLLECT.info.CompInfo;
import com.milevo.SKHEROCOLLECT.info.ExEventInfo;
import com.milevo.SKHEROCOLLECT.info.GachaInfo;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.info.GemInfo;
import com.milevo.SKHEROCOLLECT.info.ItemInfo;
import com.milevo.SKHEROCOLLECT.info.MateInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.info.ShopInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.info.UserDataInfo;
import com.milevo.SKHEROCOLLECT.info.WorldInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.GachaMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.GoodsMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.ItemMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.PayCoinMast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 게임 계정 데이터.
 * 
 */
public class UserData
{

    /** 생성되어 있는 싱글톤 객체. */
    private static UserData instance = null;

    // ================================================================================
    // variable
    // ================================================================================
    // exception param

    /** HSP 캐릭터 데이터 로드 체크 과정을 성공하여 통과한 상태인지. true : 통과함 */
    private boolean isCharaCheckSuccess;

    /** 유저 데이터 새로호출 플래그. */
    private boolean isNeedUserDataReq;

    /** 플레이어 데이터 로딩중 플래그. */
    private boolean isPlayerDataReqWait;

    /** 플레이어 데이터 받은 상태 여부. */
    private boolean isPlayerDataReceived;

    /** 서버 튜토리얼 플래그 */
    private int svTutorialFlg;

    /** 튜토리얼 아이템 박스 오픈 플래그 */
    private boolean isTutorialItemBox;

    // ================================================================================
    // mast const param

    // 로컬에 저장해야할 데이터는 UserSaveData클래스에 선언 할 것

    // ================================================================================
    // param

    /** 플레이어명. */
    private String playerName;

    /** 레벨. */
    private int level;

    /** 경험치. */
    private long exp;

    /** 게임 플레이머니. */
    private int money;

    /** 유료 코인. */
    private int payCoin;

    /** 행동력. */
    private int actionp;

    /** 최대 행동력. */
    private int maxActionp;

    /** 행동력 1회 회복량. */
    private int recActionp;

    /** 행동력 n초 회복. */
    private int recActionpSec;

    /** 마지막 행동력 회복 날짜. */
    private Date lastRecActionpDt;

    /** 전투력. */
    private int battlep;

    /** 최대 전투력. */
    private int maxBattlep;

    /** 전투력 1회 회복량. */
    private int recBattlep;

    /** 전투력 n초 회복. */
    private int recBattlepSec;

    /** 마지막 전투력 회복 날짜. */
    private Date lastRecBattlepDt;

    /** 남은 스테이터스 포인트수. */
    private int statusp;

    /** 캐릭터 종류. */
    private byte playerKind;

    /** 캐릭터 성별. */
    private byte playerSex;

    /** 몬스터 최대 보유 수. */
    private int maxMonsterNum;

    /** 최대 친구 수. */
    private int maxFriendNum;

    /** 친구 포인트. */
    private int friendPoint;

    /** 튜토리얼 단계. */
    private int tutorialStep;

    /** 최대 월드 아이디. */
    private int maxWorldId;

    /** 현재 던전아이디. */
    private int curDungeonId;

    /** 현재 던전 층. */
    private short curFloor;

    /** 최대 던전아이디. */
    private int maxDungeonId;

    /** 최대 던전 층. */
    private short maxFloor;

    /** 최대 던전 패널 위치. */
    private short maxFloorPos;

    /** 현재 이벤트 던전아이디. */
    private int eveDungeonId;

    /** 현재 이벤트 던전 층. */
    private short eveFloor;

    /** 공격 승리 회수. */
    private int atkVsWinCnt;

    /** 공격 패배 회수. */
    private int atkVsLoseCnt;

    /** 아레나 승리 회수. */
    private int arenaVsWinNum;

    /** 전체 공지 메세지. */
    private String announceMsg;

    /** 공지 터치시 콜 메소드명. */
    private String announceTouchCallMethod;

    /** 받지않은 프레젠트 개수. */
    private int presentCnt;

    /** 읽지않은 공지 개수. */
    private int unreadNoticeCnt;

    /** 미개봉 트레이드 제안 개수. */
    private int tradePropRecvCnt;

    /** 미개봉 친구 제안 개수. */
    private int matePropRecvCnt;

    /** 아직보지않은 몬스터북 구성요소 개수. */
    private int newMBElementCnt;

    /** 이벤트 페이지 사용 플래그. */
    private int useEventPageFlg;

    /** 이벤트 페이지 url. */
    private String evenePageUrl;

    /** 아직보지않은 친구 행동 기록 개수. */
    private int newMateActCnt;

    /** 신규 방어 전투 로그 개수. */
    private int newDefBattleLogCnt;

    /** 프로필 메세지. */
    private String myProfileMsg;

    /** 전천후 게임 알림 상태. */
    private byte braveGameNotice;

    /** Line 친구 초대 알림 상태. */
    private byte lineInviteNotice;

    private int repositoryUseFrameCnt;
    private int repositoryMaxFrameCnt;

    // ================================================================================
    // local param

    /** 로컬에 기록해둔 실시간 행동력 회복 날짜. */
    private Date localRecActionpDt;

    /** 로컬에 기록해둔 실시간 전투력 회복 날짜. */
    private Date localRecBattlepDt;

    // ================================================================================
    // get set method param

    /** UserData 기본 데이터를 받아온 날짜. 주기적인 동기화가 필요하다. */
    private Date mainUserDataRecDt;

    // ================================================================================
    // sub data param

    /** 던전 입장 가능 리스트 요청 걸려있는 상태 여부. */
    private boolean isEntryDGListReqWait;

    /** 월드 데이터. */
    private WorldData myWorldData;

    /** 층 데이터 정보 받는 중인 플래그. */
    private boolean isDgFloorDataListReqWait;

    /** 층/패널 데이터. */
    private DungeonFloorDataPack myDgFloorDataPack;

    /** 층 정보 새로고침 상태 플래그. */
    private boolean isDgFloorDataListRefresh;

    /** 캐릭터의 몬스터 리스트 받는중 플래그. */
    private boolean isMonListReqWait;

    /** 캐릭터의 몬스터 데이터. */
    private MonsterData myMonsterData;

    /** 캐릭터의 덱 데이터. */
    private DeckData myDeckData;

    /** 몬스터 리스트 새로 호출해야할 경우인지. */
    private boolean isNeedMonListReq;

    /** 자신의 가챠 리스트 받는중 플래그. */
    private boolean isMyGachaDataListReqWait;

    /** 가챠 데이터 묶음. */
    private GachaDataPack myGachaDataPack;

    /** 자신의 아이템 리스트 받는중 플래그. */
    private boolean isMyItemListReqWait;

    /** 게임 아이템 데이터. */
    private ItemData myItemData;

    /** 자신의 젬 리스트 받는중 플래그. */
    private boolean isMyGemDataReqWait;

    /** 게임 젬 데이터. */
    private GemData myGemData;

    /** 자신의 북 데이터 받는중 플래그. */
    private boolean isMyBookDataReqWait;

    /** 게임 북 데이터. */
    private BookData myBookData;

    /** 몬스터도감 리스트 받는중 플래그. */
    private boolean isMyLibraryDataReqWait;

    /** 자신의 몬스터 도감 데이터. */
    private LibraryData myLibraryData;

    /** 자신의 친구 리스트 받는중 플래그. */
    private boolean isMyMateDataReqWait;

    /** 자신의 친구 리스트 데이터. */
    private MateData myMateData;

    /** 아레나 VS 리스트 받는중 플래그. */
    private boolean isArenaVsReqWait;

    /** 아레나 대전용 데이터 묶음. */
    private ArenaVs arenaVs;

    /** 본인의 전천후 게임 데이터 받는중 플래그. */
    private boolean isMyBraveGameDataReqWait;

    /** 본인의 전천후 게임 데이터 묶음. */
    private BraveGameData myBraveGameData;

    /** 본인의 이벤트 데이터 받는중 플래그. */
    private boolean isMyExEventDataReqWait;

    /** 본인의 이벤트 데이터 묶음. */
    private ExEventData myExEventData;

    /** 무료 획득 메세지. */
    private String freeGetMsg;

    // ================================================================================
    // 생성자

    /**
     * 싱글톤 객체 얻기 메소드.
     * 
     * @return 싱글톤 객체를 반환.
     */
    public static synchronized UserData getInstance()
    {
        if (UserData.instance == null) {
            UserData.instance = new UserData();
        }
        return UserData.instance;
    }

    /**
     * 기본 생성자.
     */
    private UserData()
    {
        this.init();
    }

    /**
     * 초기화 메소드.
     */
    private void init()
    {
        // exception param
        this.isCharaCheckSuccess = false;
        this.isNeedUserDataReq = false;
        this.isPlayerDataReqWait = false;
        this.isPlayerDataReceived = false;
        this.svTutorialFlg = 0;
        this.isTutorialItemBox = false;

        // ================================================================================
        // param

        this.playerName = "";
        this.level = GameConst.PLAYER_INIT_LEVEL;
        this.exp = 0;
        this.money = GameConst.PLAYER_INIT_MONEY;
        this.payCoin = 0;
        this.actionp = GameConst.PLAYER_INIT_ACTIONP;
        this.maxActionp = 10;
        this.recActionp = GameConst.PLAYER_INIT_RECACTIONP;
        this.recActionpSec = GameConst.PLAYER_PARAMETER_HEAL_TIME;
        this.lastRecActionpDt = new Date();
        this.battlep = GameConst.PLAYER_INIT_BATTLEP;
        this.maxBattlep = 10;
        this.recBattlep = GameConst.PLAYER_INIT_RECBATTLEP;
        this.recBattlepSec = GameConst.PLAYER_PARAMETER_HEAL_TIME;
        this.lastRecBattlepDt = new Date();
        this.statusp = 0;
        this.playerKind = 0;
        this.playerSex = 1;
        this.maxMonsterNum = GameConst.PLAYER_INIT_MONSTERMAX;
        this.maxFriendNum = GameConst.PLAYER_INIT_FRIENDMAX;
        this.friendPoint = 0;
        this.tutorialStep = UserSaveData.getInstance().getClTutorialStep();
        this.maxWorldId = 101;
        this.curDungeonId = 10001;
        this.curFloor = 0;
        this.maxDungeonId = 10001;
        this.maxFloor = 0;
        this.maxFloorPos = 0;
        this.eveDungeonId = 0;
        this.eveFloor = 0;
        this.atkVsWinCnt = 0;
        this.atkVsLoseCnt = 0;
        this.arenaVsWinNum = 0;
        this.announceMsg = "";
        this.announceTouchCallMethod = "";
        this.presentCnt = 0;
        this.unreadNoticeCnt = 0;
        this.tradePropRecvCnt = 0;
        this.matePropRecvCnt = 0;
        this.newMBElementCnt = 0;
        this.useEventPageFlg = 0;
        this.evenePageUrl = "";
        this.newMateActCnt = 0;
        this.newDefBattleLogCnt = 0;
        this.myProfileMsg = "";
        this.braveGameNotice = 0;
        this.lineInviteNotice = 0;

        this.repositoryUseFrameCnt = 0;
        this.repositoryMaxFrameCnt = 0;

        // ================================================================================
        // local param

        this.localRecActionpDt = new Date();
        this.localRecBattlepDt = new Date();

        // ================================================================================
        // get set method param

        this.setMainUserDataRecDt(null);

        // ================================================================================
        // sub data param

        // myWorldData
        this.isEntryDGListReqWait = false;
        this.myWorldData = new WorldData();

        // myDgFloorDataPack
        this.isDgFloorDataListReqWait = false;
        this.myDgFloorDataPack = new DungeonFloorDataPack();
        this.isDgFloorDataListRefresh = false;

        // myMonsterData
        this.isMonListReqWait = false;
        this.myMonsterData = new MonsterData();
        this.myDeckData = new DeckData();
        this.isNeedMonListReq = false;

        // myGachaDataPack
        this.isMyGachaDataListReqWait = false;
        this.myGachaDataPack = new GachaDataPack();

        // myItemData
        this.isMyItemListReqWait = false;
        this.myItemData = new ItemData();

        // myGemData
        this.isMyGemDataReqWait = false;
        this.myGemData = new GemData();

        // myBookData
        this.isMyBookDataReqWait = false;
        this.myBookData = new BookData();

        // myLibraryData
        this.isMyLibraryDataReqWait = false;
        this.myLibraryData = new LibraryData();

        // myMateData
        this.isMyMateDataReqWait = false;
        this.myMateData = new MateData();

        // arenaVs
        this.isArenaVsReqWait = false;
        this.arenaVs = new ArenaVs();

        // myBraveGameData
        this.isMyBraveGameDataReqWait = false;
        this.myBraveGameData = new BraveGameData();

        // myExEventData
        this.isMyExEventDataReqWait = false;
        this.myExEventData = new ExEventData();

        this.freeGetMsg = null;

        this.isFullDL = UserSaveData.getInstance().isFullDL();
    }

    /** 초기 다운로드를 마친 상태라면 true. */
    public boolean isInitBootDownLoad()
    {
        return UserSaveData.getInstance().isInitBootDownLoad();
    }

    public void setIsInitBootDownLoad(boolean isInitBootDownLoad)
    {
        UserSaveData.getInstance().setIsInitBootDownLoad(isInitBootDownLoad);
    }

    /** HSP 맴버 번호. */
    public long getMemberNo()
    {
        return UserSaveData.getInstance().getMemberNo();
    }

    public void setMemberNo(long memberNo)
    {
        UserSaveData.getInstance().setMemberNo(memberNo);
    }

    /** 캐릭터 sno. */
    public String getSno()
    {
        return UserSaveData.getInstance().getSno();
    }

    public void setSno(String sno)
    {
        UserSaveData.getInstance().setSno(sno);
    }

    /** 로그인 디바이스 아이디. */
    public String getLoginDeviceId()
    {
        return UserSaveData.getInstance().getLoginDeviceId();
    }

    public void setLoginDeviceId(String loginDeviceId)
    {
        UserSaveData.getInstance().setLoginDeviceId(loginDeviceId);
    }

    /** 프레젠트 보상 화면 확인 플래그. */
    public boolean isPresentResView()
    {
        return UserSaveData.getInstance().isPresentResView();
    }

    public void setIsPresentResView(boolean isPresentResView)
    {
        UserSaveData.getInstance().setPresentResView(isPresentResView);
    }

    /** 로그인한 캐릭터 sno. */
    public String getLoginSno()
    {
        return UserSaveData.getInstance().getLoginSno();
    }

    public void setLoginSno(String loginSno)
    {
        UserSaveData.getInstance().setLoginSno(loginSno);
    }

    /** 마지막 로그인 성공 날짜. */
    public Date getLoginDate()
    {
        return UserSaveData.getInstance().getLoginDate();
    }

    public void setLoginDate(Date loginDate)
    {
        UserSaveData.getInstance().setLoginDate(loginDate);
    }

    /** 로그인 상태 여부. true : 로그인 되어있음. */
    public boolean isLogin()
    {
        return UserSaveData.getInstance().isLogin();
    }

    public void setLogin(boolean isLogin)
    {
        UserSaveData.getInstance().setLogin(isLogin);
    }

    /** 로그인 요청 대기 상태. true : 대기중. */
    public boolean isLoginReqWait()
    {
        return UserSaveData.getInstance().isLoginReqWait();
    }

    public void setLoginReqWait(boolean isLoginReqWait)
    {
        UserSaveData.getInstance().setLoginReqWait(isLoginReqWait);
    }

    /** 출석 데이터 정보. */
    public StampData getStampData()
    {
        return UserSaveData.getInstance().getStampData();
    }

    /** 최근 출석 날짜. */
    public Date stampRecvDate()
    {
        return UserSaveData.getInstance().getStampRecvDate();
    }

    public void setStampRecvDate(Date stampRecvDate)
    {
        UserSaveData.getInstance().setStampRecvDate(stampRecvDate);
    }

    /** 던전 스테이지 힌트 데이터. */
    public DGStageHintData dGStageHintData()
    {
        return UserSaveData.getInstance().getdGStageHintData();
    }

    public int getClTutorialFlg()
    {
        return UserSaveData.getInstance().getClTutorialFlg();
    }

    public void setClTutorialFlg(int clTutorialFlg)
    {
        UserSaveData.getInstance().setClTutorialFlg(clTutorialFlg);
    }

    /** 진화 소재 획득 플래그. */
    public boolean isEvoMatMonComp()
    {
        return UserSaveData.getInstance().isEvoMatMonComp();
    }

    public void setIsEvoMatMonComp(boolean isEvoMatMonComp)
    {
        UserSaveData.getInstance().setEvoMatMonComp(isEvoMatMonComp);
    }

    public int getCurWorldId()
    {
        return UserSaveData.getInstance().getCurWorldId();
    }

    public void setCurWorldId(int curWorldId)
    {
        UserSaveData.getInstance().setCurWorldId(curWorldId);
    }

    public int getCurArenaId()
    {
        return UserSaveData.getInstance().getCurArenaId();
    }

    public void setCurArenaId(int curArenaId)
    {
        UserSaveData.getInstance().setCurArenaId(curArenaId);
    }

    public int getCurArenaRank()
    {
        return UserSaveData.getInstance().getCurArenaRank();
    }

    public void setCurArenaRank(int curArenaRank)
    {
        UserSaveData.getInstance().setCurArenaRank(curArenaRank);
    }

    public int getEveArenaId()
    {
        return UserSaveData.getInstance().getEveArenaId();
    }

    public void setEveArenaId(int eveArenaId)
    {
        UserSaveData.getInstance().setEveArenaId(eveArenaId);
    }

    public int getEveArenaRank()
    {
        return UserSaveData.getInstance().getEveArenaRank();
    }

    public void setEveArenaRank(int eveArenaRank)
    {
        UserSaveData.getInstance().setEveArenaRank(eveArenaRank);
    }

    /** 엔트리 전천후 게임 아이디. */
    public int entryBraveGameId()
    {
        return UserSaveData.getInstance().getEntryBraveGameId();
    }

    public void setEntryBraveGameId(int entryBraveGameId)
    {
        UserSaveData.getInstance().setEntryBraveGameId(entryBraveGameId);
    }

    /** 엔트리 전천후 게임 넘버. */
    public int entryBraveGameNo()
    {
        return UserSaveData.getInstance().getEntryBraveGameNo();
    }

    public void setEntryBraveGameNo(int entryBraveGameNo)
    {
        UserSaveData.getInstance().setEntryBraveGameNo(entryBraveGameNo);
    }

    /** 엔트리 전천후 게임 피버 이펙트 출력 플래그. */
    public boolean isEntryBGFeverEffView()
    {
        return UserSaveData.getInstance().isEntryBGFeverEffView();
    }

    public void setIsEntryBGFeverEffView(boolean isEntryBGFeverEffView)
    {
        UserSaveData.getInstance().setEntryBGFeverEffView(isEntryBGFeverEffView);
    }

    /** 엔트리 전천후 게임 종료 이펙트 출력 플래그. */
    public boolean isEntryBGEndEffView()
    {
        return UserSaveData.getInstance().isEntryBGEndEffView();
    }

    public void setIsEntryBGEndEffView(boolean isEntryBGEndEffView)
    {
        UserSaveData.getInstance().setEntryBGEndEffView(isEntryBGEndEffView);
    }

    /** 현재 엔트리 이벤트 아이디. */
    public int curExEventId()
    {
        return UserSaveData.getInstance().getCurExEventId();
    }

    public void setCurExEventId(int curExEventId)
    {
        UserSaveData.getInstance().setCurExEventId(curExEventId);
    }

    /** 이벤트 시작 이펙트 출력 플래그. */
    public boolean isExEventStartEffView()
    {
        return UserSaveData.getInstance().isExEventStartEffView();
    }

    public void setIsExEventStartEffView(boolean isExEventStartEffView)
    {
        UserSaveData.getInstance().setExEventStartEffView(isExEventStartEffView);
    }

    /** 보상 수령 시작시 NPC 대사를 확인했는지. */
    public boolean isExEventRewardStartView()
    {
        return UserSaveData.getInstance().isExEventRewardStartView();
    }

    public void setIsExEventRewardStartView(boolean isExEventRewardStartView)
    {
        UserSaveData.getInstance().setExEventRewardStartView(isExEventRewardStartView);
    }

    public long getCompBaseMonsterSeqNo()
    {
        return UserSaveData.getInstance().getCompBaseMonsterSeqNo();
    }

    public void setCompBaseMonsterSeqNo(long compBaseMonsterSeqNo)
    {
        UserSaveData.getInstance().setCompBaseMonsterSeqNo(compBaseMonsterSeqNo);
    }

    /** 덱 몬스터 선택 리스트 정렬 타입. */
    public int getDeckMonSortType()
    {
        return UserSaveData.getInstance().getDeckMonSortType();
    }

    public void setDeckMonSortType(int deckMonSortType)
    {
        UserSaveData.getInstance().setDeckMonSortType(deckMonSortType);
    }

    /** 덱 몬스터 선택 리스트 검색 타입. */
    public int getDeckMonRefineType()
    {
        return UserSaveData.getInstance().getDeckMonRefineType();
    }

    public void setDeckMonRefineType(int deckMonRefineType)
    {
        UserSaveData.getInstance().setDeckMonRefineType(deckMonRefineType);
    }

    /** 판매 몬스터 선택 리스트 정렬 타입. */
    public int getSellMonSortType()
    {
        return UserSaveData.getInstance().getSellMonSortType();
    }

    public void setSellMonSortType(int sellMonSortType)
    {
        UserSaveData.getInstance().setSellMonSortType(sellMonSortType);
    }

    /** 판매 몬스터 선택 리스트 검색 타입. */
    public int getSellMonRefineType()
    {
        return UserSaveData.getInstance().getSellMonRefineType();
    }

    public void setSellMonRefineType(int sellMonRefineType)
    {
        UserSaveData.getInstance().setSellMonRefineType(sellMonRefineType);
    }

    /** 합성 몬스터 선택 리스트 정렬 타입. */
    public int getCompMonSortType()
    {
        return UserSaveData.getInstance().getCompMonSortType();
    }

    public void setCompMonSortType(int compMonSortType)
    {
        UserSaveData.getInstance().setCompMonSortType(compMonSortType);
    }

    /** 합성 몬스터 선택 리스트 검색 타입. */
    public int getCompMonRefineType()
    {
        return UserSaveData.getInstance().getCompMonRefineType();
    }

    public void setCompMonRefineType(int compMonRefineType)
    {
        UserSaveData.getInstance().setCompMonRefineType(compMonRefineType);
    }

    /** 진화 몬스터 선택 리스트 검색 타입. */
    public int getEvoMonRefineType()
    {
        return UserSaveData.getInstance().getEvoMonRefineType();
    }

    public void setEvoMonRefineType(int evoMonRefineType)
    {
        UserSaveData.getInstance().setEvoMonRefineType(evoMonRefineType);
    }

    /** 전천후 전용 몬스터 선택 리스트 정렬 타입. */
    public int braveGameMonSortType()
    {
        return UserSaveData.getInstance().getBraveGameMonSortType();
    }

    public void setBraveGameMonSortType(int braveGameMonSortType)
    {
        UserSaveData.getInstance().setBraveGameMonSortType(braveGameMonSortType);
    }

    /** 전천후 전용 몬스터 선택 리스트 검색 타입. */
    public int braveGameMonRefineType()
    {
        return UserSaveData.getInstance().getBraveGameMonRefineType();
    }

    public void setBraveGameMonRefineType(int braveGameMonRefineType)
    {
        UserSaveData.getInstance().setBraveGameMonRefineType(braveGameMonRefineType);
    }

    /** 헬퍼 슬롯 설정 mate 목록 정렬 타입. */
    public int getHelperListSortType()
    {
        return UserSaveData.getInstance().getHelperListSortType();
    }

    public void setHelperListSortType(int helperListSortType)
    {
        UserSaveData.getInstance().setHelperListSortType(helperListSortType);
    }

    /** mate 목록 정렬 타입. */
    public int getMateListSortType()
    {
        return UserSaveData.getInstance().getMateListSortType();
    }

    public void setMateListSortType(int mateListSortType)
    {
        UserSaveData.getInstance().setMateListSortType(mateListSortType);
    }

    /** mate 목록 필터 타입. */
    public int getMateSearchType()
    {
        return UserSaveData.getInstance().getMateSearchType();
    }

    public void setMateSearchType(int mateSearchType)
    {
        UserSaveData.getInstance().setMateSearchType(mateSearchType);
    }

    /** 마지막으로 친구에게 제안한 메세지. */
    public String getMatePropComment()
    {
        return UserSaveData.getInstance().getMatePropComment();
    }

    public void setMatePropComment(String matePropComment)
    {
        UserSaveData.getInstance().setMatePropComment(matePropComment);
    }

    /** 마지막 guts 메세지. */
    public String getGutsComment()
    {
        return UserSaveData.getInstance().getGutsComment();
    }

    public void setGutsComment(String gutsComment)
    {
        UserSaveData.getInstance().setGutsComment(gutsComment);
    }

    /** 이용약관 동의한 상태. */
    public boolean isTocAgree()
    {
        return UserSaveData.getInstance().isTocAgree();
    }

    public void setIsTocAgree(boolean isTocAgree)
    {
        UserSaveData.getInstance().setTocAgree(isTocAgree);
    }

    /** 전체 리소스 다운로드를 끝낸 상태. */
    public boolean isFullDL()
    {
        return UserSaveData.getInstance().isFullDL();
    }

    public void setIsFullDL(boolean isFullDL)
    {
        UserSaveData.getInstance().setFullDL(isFullDL);
    }

    /** userSaveData 의 clTutorialStep 값을 가져와서 리턴해줌. */
    public int getClTutorialStep()
    {
        return UserSaveData.getInstance().getClTutorialStep();
    }

    /**
     * userSaveData 의 clTutorialStep 에 값 지정.
     * 
     * @param _isTutorialStepOk true 면 1, false 면 0 으로 저장.
     */
    public void setClTutorialStep(boolean _isTutorialStepOk)
    {
        int clnTutorialStep = 0;
        if (_isTutorialStepOk) {
            clnTutorialStep = 1;
        }
        UserSaveData.getInstance().setClTutorialStep(clnTutorialStep);
    }

    /** 백그라운드로 돌아갔을때 처리 메소드. */
    public void suspend()
    {
        this.setLoginReqWait(false);
    }

    /** 포그라운드 복귀시 처리 메소드. */
    public void resume()
    {
    }

    // ================================================================================
    // exception 처리 method

    /** HSP 캐릭터 데이터 로드 체크가 필요한 상태 인지. true : 필요함 */
    public boolean checkCharaCheckNeed()
    {
        boolean isCharaCheckNeed = true;
        if (this.checkCharaCheckSuccess() && !HSPManager.getInstance().isChangeLineLinkState()) {
            isCharaCheckNeed = false;
            SNGUtil.logD("checkCharaCheckNeed return false");
        }
        else {
            SNGUtil.logD("checkCharaCheckNeed return true success=%b changeLinkState=%b", this.checkCharaCheckSuccess(),
                    HSPManager.getInstance().isChangeLineLinkState());
        }
        return isCharaCheckNeed;
    }

    /** HSP 캐릭터 데이터 로드 체크 처리를 성공했는지 여부. true : 성공함. */
    public boolean checkCharaCheckSuccess()
    {
        return this.isCharaCheckSuccess();
    }

    /** 이용약관 동의 상태 체크. */
    public boolean checkTosAgree()
    {
        return this.isTocAgree();
    }

    /** 이용약관 동의 처리. */
    public void setTosAgree()
    {
        if (!this.isTocAgree()) {
            this.setIsTocAgree(true);
            LocalSaveLoad.getInstance().dataSave(1); // 한번만 저장해두자.
        }
    }

    /** 풀 다운로드 처리 여부 체크. */
    public boolean checkFullDL()
    {
        return this.isFullDL();
    }

    /** 전체 리소스 다운로드 상태 저장 처리. */
    public void setFullDL()
    {
        LocalSaveLoad.getInstance().dataSave(1);
    }

    /**
     * HSP 로그인 파라미터 갱신.
     * 
     * @param _memberNo hsp 맴버 넘버.
     */
    public void updateHspLoginParam(long _memberNo)
    {
        this.setMemberNo(_memberNo);
    }

    /** 초기 다운로드를 마친 상태 여부 체크. */
    public boolean checkInitBootDownLoad()
    {
        return this.isInitBootDownLoad();
    }

    public void setInitBootDownLoad()
    {
        if (!this.isInitBootDownLoad())
        {
            this.setIsInitBootDownLoad(true);
            LocalSaveLoad.getInstance().dataSave(1); // 한번만 저장해두자.
        }
    }

    /** 튜토리얼 리소스 다운로드를 받아야할 상태에 있는가 체크. */
    public boolean checkTutorialResDownLoad()
    {
        boolean isTutorialResDownloadNeed = false;
        if (this.checkCharaMakeNeed() || !TutorialInfo.checkMyTutorialStepEnd()) {
            isTutorialResDownloadNeed = true;
        }
        return isTutorialResDownloadNeed;
    }

    /** 튜토리얼이 끝나지 않았거나 프레젠트 결과 화면을 아직 보지 않았으면 true. */
    public boolean checkTutorialEndResdownLoadFinish()
    {
        boolean isTutorialResDownloadFinish = false;

        if (!TutorialInfo.checkMyTutorialStepEnd() || !this.isPresentResView()) {
            isTutorialResDownloadFinish = true;
        }

        return isTutorialResDownloadFinish;
    }

    /** 프레젠트 결과 화면을 본 이력 저장. */
    public void setPresentResView()
    {
        this.setIsPresentResView(true);
        LocalSaveLoad.getInstance().dataSave(1);
    }

    /** 프레젠트 결과 화면 확인값 초기화. */
    public void resetPresentResView()
    {
        this.setIsPresentResView(false);
    }

    /** HSP 캐릭터 생성 필요 체크. */
    public boolean checkCharaMakeNeed()
    {
        boolean isCharaMakeNeed = false;
        if (this.checkCharaEmpty()) {
            isCharaMakeNeed = true;
        }
        return isCharaMakeNeed;
    }

    /** 캐릭터 sno 가 비어있는가. true : 비어있음. */
    public boolean checkCharaEmpty()
    {
        return SNGUtil.checkStrEmpty(this.getSno());
    }

    /** HSP 캐릭터 로드 필요 체크. */
    public boolean checkCharaLoadNeed()
    {
        boolean isCharaLoadNeed = false;
        if (SNGUtil.checkStrEmpty(this.getLoginDeviceId())) {
            if (!this.checkCharaEmpty()) {
                isCharaLoadNeed = true;
            }
        }
        return isCharaLoadNeed;
    }

    /** HSP 캐릭터 데이터 로드. */
    public boolean charaLoadReq()
    {
        boolean result = true;
        if (this.checkCharaLoadNeed()) {
            try {
                RequestCharaLoad req = new RequestCharaLoad(this.getSno(), this.getMemberNo());
                req.postRequest();
            } catch (Throwable cause) {
                SNGUtil.logW(cause);
                result = false;
            }
        }
        return result;
    }

    /** HSP 캐릭터 데이터 로드 결과 처리. */
    public boolean recvCharaLoad(boolean _isSuccess, int _responseCode, JSONObject _recvData)
    {
        boolean result = _isSuccess;
        try {
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
                CharaLoadRes res = CharaLoadRes.createWithRecvData(_recvData);
                if (res.isLoadSuccess()) {
                    // 캐릭터 아이디와 디바이스 아이디는 한덩어리로 사용한다. 그래서 동시에 저장함.
                    this.setUserCharaData(res.getSno(), res.getDeviceId());
                    LocalSaveLoad.getInstance().dataSave(1);
                }
                else if (res.isLoadErrorNoSno()) {
                    this.resetLoginDeviceIdAndCharaData();
                }
            }
        } catch (Exception e) {
            SNGUtil.logE("ERROR recvCharaLoad Exception reason ", e);
        }
        return result;
    }

    /**
     * 유저 캐릭터 데이터 설정 처리.
     * 
     * @param _sno
     * @param _deviceId
     */
    public void setUserCharaData(String _sno, String _deviceId)
    {
        if ((this.getSno() != null && _sno != null && !this.getSno().equals(_sno)) || (this.getSno() == null && _sno != null)
                || (this.getSno() != null && _sno == null)) {
            // sno 가 바뀌었으니 프레젠트 결과 화면 확인값 초기화.
            this.setIsPresentResView(false);
        }
        this.setSno(_sno);
        this.setLoginDeviceId(_deviceId);
    }

    /**
     * 캐릭터 체크 결과로 받은 sno, memberNo, deviceId 를 한번에 업데이트 처리.
     * 
     * @param _sno 서버 로그인에서 필요한 sno
     * @param _memberNo 서버 로그인에서 필요한 memberNo
     * @param _deviceId 서버 로그인에서 필요한 deviceId
     */
    public void updateCharaCheckRecv(String _sno, long _memberNo, String _deviceId)
    {
        if (SNGUtil.checkStrEmpty(_sno) || SNGUtil.checkStrEmpty(this.getSno()) || !this.getSno().equals(_sno)) {
            this.resetLoginDeviceIdAndCharaData();
            this.setUserCharaData(_sno, "");
        }
        else if (SNGUtil.checkStrEmpty(this.getLoginDeviceId()) || SNGUtil.checkStrEmpty(_deviceId) || !this.getLoginDeviceId().equals(_deviceId)) {
            this.setUserCharaData(_sno, "");
        }
        else {
            if (this.getMemberNo() != _memberNo) {
                this.setUserCharaData(_sno, "");
            }
            else {
                SNGUtil.logD("updateCharaCheckRecv all param same ");
            }
        }
        this.updateHspLoginParam(_memberNo);
        this.setCharaCheckSuccess(true);
        HSPManager.getInstance().updateLineLinkState();
    }

    /** 캐릭터 정보 초기화 처리. */
    public void resetLoginDeviceIdAndCharaData()
    {
        this.isCharaCheckSuccess = false;
        UserSaveData.getInstance().resetCharaData();
    }

    /** HSP 캐릭터 데이터 생성 처리 결과. */
    public boolean recvCharaMake(boolean _isSuccess, int _responseCode, JSONObject _recvData)
    {
        boolean result = _isSuccess;
        try {
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
                CharaMakeRes res = CharaMakeRes.createWithRecvData(_recvData);
                if (res.isCharaMakeSuccess()) {
                    // 캐릭터 아이디와 디바이스 아이디는 한덩어리로 사용한다. 그래서 동시에 저장함.
                    this.setUserCharaData(res.getSno(), res.getDeviceId());
                    LocalSaveLoad.getInstance().dataSave(1);
                }
            }
        } catch (Exception e) {
            SNGUtil.logE("ERROR recvCharaMake Exception reason ", e);
        }
        return result;
    }

    /**
     * 캐릭터 생성 시 입력한 유저의 이름을 업데이트 한다.
     * 
     * @param _playerName String
     */
    public void updateCharaMakePlayerName(String _playerName)
    {
        this.playerName = _playerName;
    }

    /**
     * 캐릭터 생성시 입력한 유저의 정보를 업데이트 한다.
     * 
     * @param _playerSex byte
     * @param _playerName String
     * @param _playerKind byte
     */
    public void updateCharaMakeParam(byte _playerSex, String _playerName, byte _playerKind)
    {
        this.playerSex = _playerSex;
        this.playerName = _playerName;
        this.playerKind = _playerKind;
    }

    /**
     * 기기 변경 결과 처리.
     * 
     * @param _isSuccess 결과
     * @param _responseCode code
     * @param _recvData data
     */
    public boolean recvDeviceChange(boolean _isSuccess, int _responseCode, JSONObject _recvData)
    {
        boolean result = _isSuccess;
        try {
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
                DeviceChangeRes res = DeviceChangeRes.createWithRecvData(_recvData);
                if (res.isDeviceChangeSuccess()) {
                    this.setUserCharaData(res.getSno(), res.getDeviceId());
                    this.setTosAgree(); // 기기 변경에 성공했으면 이용약관 동의 상태로 설정.
                    LocalSaveLoad.getInstance().dataSave(1);
                }
            }
        } catch (Exception e) {
            SNGUtil.logE("ERROR recvDeviceChange Exception reason ", e);
        }
        return result;
    }

    /** 게임 캐릭터로 로그인 요청시 조사함. true : 로그인 요청 필요함. */
    public boolean checkLoginReq()
    {
        boolean isLoginReq = false;
        if (!this.isLogin() || SNGUtil.checkStrEmpty(this.getLoginSno()) || this.getLoginDate() == null
                || SNGUtil.checkStrEmpty(this.getSno())) {
            isLoginReq = true;
        }
        else {
            if (!this.getLoginSno().equals(this.getSno())) {
                // sno 가 바뀌었으면 로그인 리퀘스트 쳐야함.
                isLoginReq = true;
                this.resetChangeLoginSno();
            }
            else {
                // 마지막 로그인 후 3300초가 지났으면 다시 로그인.
                Calendar nextLoginCtime = Calendar.getInstance();
                nextLoginCtime.setTime(this.getLoginDate());
                nextLoginCtime.add(Calendar.SECOND, 3300);
                if (!this.isLoginReqWait() && nextLoginCtime.compareTo(Calendar.getInstance()) < 0) {
                    isLoginReq = true;
                }
            }
        }
        return isLoginReq;
    }

    /**
     * 조건이되면 로그인 리퀘를 쏜다.
     * 
     * @return 로그인 요청을 보냈는지 여부.
     */
    public boolean loginReq()
    {
        boolean isExcLoginReq = false;
        if (!SNGUtil.checkStrEmpty(this.getSno())) {
            if (this.checkLoginReq()) {
                RequestLogin req = new RequestLogin(this.getSno());
                req.postRequest();
                this.setLoginReqWait(true);
                isExcLoginReq = true;
            }
        }
        return isExcLoginReq;
    }

    /**
     * 강제로 로그인 호출하는 메소드.
     * 
     * @return 요청을 보냈는지 여부. 실제 로그인 성공 여부는 isLogin() 으로 판단한다.
     */
    public boolean forceLoginReq()
    {
        this.resetLogin();
        return loginReq();
    }

    /** 로그인 상태 해제. */
    public void resetLogin()
    {
        this.setLogin(false);
    }

    /**
     * 로그인 결과 처리.
     * 
     * @param _isSuccess 요청 성공 여부.
     * @param _resCode 응답 코드.
     * @param _recvData response from server
     * @param _cause exception
     * @return 로그인 상태 여부.
     */
    public boolean recvLogin(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
    {
        try {
            this.setLoginReqWait(false);
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _resCode)) {
                int loginResult = _recvData.optInt("loginResult", GameConst.LONIN_RESULT_ERROR);
                if (loginResult == GameConst.LONIN_RESULT_SUCCESS) {
                    this.setLoginSno(this.getSno());
                    this.setLoginDate(new Date());
                    this.setLogin(true);
                }
                else {
                    this.setLogin(false);
                }
            }
            else {
                this.setLogin(false);
            }
        } catch (Exception e) {
            this.setLogin(false);
            SNGUtil.logW("ERROR recvLogin Exception reason ", e);
        }
        return this.isLogin();
    }

    /** 로그인 sno 가 바뀌었을때 캐릭터 데이터 초기화. */
    public void resetChangeLoginSno()
    {
        this.resetGameCharaData();
    }

    // ================================================================================
    // util method

    /**
     * 리시브 데이터의 snoKey 값이 로그인한 내 캐릭터의 sno 인지 구분해주는 유틸 메소드.
     * 
     * @param _snoKey sno 키
     * @param _recvData 리시브데이터
     * @return true 면 내 캐릭터의 데이터.
     */
    public boolean checkRecvSnoMe(String _snoKey, JSONObject _recvData)
    {
        boolean retBool = false;
        String recvSno = _recvData.optString(_snoKey, "");
        if (!SNGUtil.checkStrEmpty(recvSno) && recvSno.equals(this.getLoginSno())) {
            retBool = true;
        }
        return retBool;
    }

    public boolean userDataReq()
    {
        boolean retBool = true;
        if (!this.playerDataReq()) {
            retBool = false;
        }
        if (!this.entryAbleDGListReq()) {
            retBool = false;
        }
        if (!this.myMonsterListReq()) {
            retBool = false;
        }
        if (!this.myGachaDataListReq()) {
            retBool = false;
        }
        if (!this.myItemListReq()) {
            retBool = false;
        }
        if (!this.myGemDataReq()) {
            retBool = false;
        }
        if (!this.myBookDataReq()) {
            retBool = false;
        }
        if (!this.myLibraryDataReq()) {
            retBool = false;
        }
        if (!this.myExEventDataReq()) {
            retBool = false;
        }
        return retBool;
    }

    /** 캐릭터 변경과 관련된 데이터 초기화. */
    public void resetUserData()
    {
        this.isCharaCheckSuccess = false;
        this.isNeedUserDataReq = false;
        this.svTutorialFlg = 0;
        this.isTutorialItemBox = false;

        this.resetGameCharaData();
    }

    /** 일반 게임 진행에 관련된 데이터 초기화. */
    public void resetGameCharaData()
    {
        this.presentCnt = 0;
        this.unreadNoticeCnt = 0;
        this.tradePropRecvCnt = 0;
        this.matePropRecvCnt = 0;
        this.newMBElementCnt = 0;
        this.newMateActCnt = 0;
        this.newDefBattleLogCnt = 0;
        this.isPlayerDataReceived = false;
        this.mainUserDataRecDt = null;
        this.arenaVs.resetParam();
        this.resetBraveGameData();
        this.resetExEventData();

        this.myDgFloorDataPack.resetDgFloorDataList();
    }

    /** 전천후 게임 데이터 초기화. */
    public void resetBraveGameData()
    {
        this.myBraveGameData.resetParam();
    }

    /** 이벤트 데이터 초기화. */
    public void resetExEventData()
    {
        this.myExEventData.resetParam();
    }

    /**
     * 데이터 재요청 플래그 셋팅.
     */
    public void setNeedUserDataReqFlag()
    {
        this.isNeedUserDataReq = true;
    }

    /**
     * 캐릭터 데이터 받기.
     * 
     * @return 항상 true.
     */
    public boolean playerDataReq()
    {
        if (!this.isPlayerDataReqWait) {
            RequestPlayerData req = new RequestPlayerData(this.getSno());
            req.postRequest();
            this.isPlayerDataReqWait = true;
        }
        return true;
    }

    /**
     * 캐릭터 데이터 받기 결과 처리.
     * 
     * @param _isSuccess 서버 요청결과 true
     * @param _resCode 응답코드 상태.
     * @param _recvData 응답 바디값.
     * @param _cause exception
     */
    public boolean recvPlayerData(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
    {
        this.isPlayerDataReqWait = false;
        try {
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _resCode)) {
                this.playerName = new String(_recvData.optString("playerName", this.playerName).toCharArray());
                this.level = _recvData.optInt("level", this.level);
                this.exp = _recvData.optLong("exp", this.exp);
                this.money = _recvData.optInt("money", this.money);
                this.payCoin = _recvData.optInt("payCoin", this.payCoin);

                this.actionp = _recvData.optInt("actionp", this.actionp);
                this.maxActionp = _recvData.optInt("maxActionp", this.maxActionp);
                this.recActionp = _recvData.optInt("recActionp", this.recActionp);
                this.recActionpSec = _recvData.optInt("recActionpSec", GameConst.PLAYER_PARAMETER_HEAL_TIME);
                try {
                    this.lastRecActionpDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(_recvData.getString("lastRecActionpDt"));
                } catch (Exception e) {
                    // 값이 없으면 기존 값을 유지한다.
                }
                this.battlep = _recvData.optInt("battlep", this.battlep);
                this.maxBattlep = _recvData.optInt("maxBattlep", this.maxBattlep);
                this.recBattlep = _recvData.optInt("recBattlep", this.recBattlep);
                this.recBattlepSec = _recvData.optInt("recBattlepSec", GameConst.PLAYER_PARAMETER_HEAL_TIME);
                try {
                    this.lastRecBattlepDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(_recvData.getString("lastRecBattlepDt"));
                } catch (Exception e) {
                    // 값이 없으면 기존 값을 유지한다.
                }

                this.statusp = _recvData.optInt("statusp", this.statusp);
                this.playerKind = (byte)_recvData.optInt("playerKind", this.playerKind);
                this.playerSex = (byte)_recvData.optInt("playerSex", this.playerSex);
                this.maxMonsterNum = _recvData.optInt("maxMonsterNum", this.maxMonsterNum);
                this.maxFriendNum = _recvData.optInt("maxFriendNum", this.maxFriendNum);
                this.friendPoint = _recvData.optInt("friendPoint", this.friendPoint);
                this.tutorialStep = _recvData.optInt("tutorialStep", this.tutorialStep);
                this.maxWorldId = _recvData.optInt("maxWorldId", this.maxWorldId);
                this.curDungeonId = _recvData.optInt("curDungeonId", this.curDungeonId);
                this.curFloor = (short)_recvData.optInt("curDungeonFloor", this.curFloor);
                this.maxDungeonId = _recvData.optInt("maxDungeonId", this.maxDungeonId);
                this.maxFloor = (short)_recvData.optInt("maxDungeonFloor", this.maxFloor);
                this.maxFloorPos = (short)_recvData.optInt("maxDungeonPos", this.maxFloorPos);

                this.eveDungeonId = _recvData.optInt("eveDungeonId", this.eveDungeonId);
                this.eveFloor = (short)_recvData.optInt("eveDungeonFloor", this.eveFloor);

                this.atkVsWinCnt = _recvData.optInt("atkVsWinCnt", this.atkVsWinCnt);
                this.atkVsLoseCnt = _recvData.optInt("atkVsLoseCnt", this.atkVsLoseCnt);
                this.arenaVsWinNum = _recvData.optInt("arenaVsWinNum", this.arenaVsWinNum);

                this.announceMsg = new String(_recvData.optString("announceMsg", this.announceMsg).toCharArray());
                this.announceTouchCallMethod = new String(_recvData.optString("announceTouchCallMethod", this.announceTouchCallMethod).toCharArray());
                this.presentCnt = _recvData.optInt("presentCnt", this.presentCnt);
                this.unreadNoticeCnt = _recvData.optInt("unreadNoticeCnt", this.unreadNoticeCnt);

                this.tradePropRecvCnt = _recvData.optInt("tradePropRecvCnt", this.tradePropRecvCnt);
                this.matePropRecvCnt = _recvData.optInt("matePropRecvCnt", this.matePropRecvCnt);

                this.newMBElementCnt = _recvData.optInt("newMBElementCnt", this.newMBElementCnt);
                this.useEventPageFlg = _recvData.optInt("useEventPageFlg", this.useEventPageFlg);
                this.evenePageUrl = new String(_recvData.optString("evenePageUrl", this.evenePageUrl).toCharArray());

                this.newMateActCnt = _recvData.optInt("newMateActCnt", this.newMateActCnt);

                this.newDefBattleLogCnt = _recvData.optInt("newDefBattleLogCnt", this.newDefBattleLogCnt);

                this.myProfileMsg = new String(_recvData.optString("myProfileMsg", this.myProfileMsg).toCharArray());

                this.braveGameNotice = (byte)_recvData.optInt("braveGameNotice", this.braveGameNotice);

                this.lineInviteNotice = (byte)_recvData.optInt("lineInviteNotice", this.lineInviteNotice);

                this.repositoryUseFrameCnt = _recvData.optInt("repositoryUseFrameCnt", this.repositoryUseFrameCnt);
                this.repositoryMaxFrameCnt = _recvData.optInt("repositoryMaxFrameCnt", this.repositoryMaxFrameCnt);

                this.localRecActionpDt = this.lastRecActionpDt;
                this.localRecBattlepDt = this.lastRecBattlepDt;

                this.isPlayerDataReceived = true;
                this.isNeedUserDataReq = false;
            }
            else {
                if (!this.isPlayerDataReceived) {
                    // 아직 데이터를 받은 적이 없으면 타이틀씬으로 보낸다.
                    GameManager.getInstance().popConErrorGoTitle();
                }
                else {
                    // 받아놓은 데이터가 있으면 재시도 할 수 있게.
                    GameManager.getInstance().popConError(_cause);
                }

            }
        } catch (Exception e) {
            SNGUtil.logW("ERROR recvPlayerData Exception reason ", e);
        }
        return _isSuccess;
    }

    /** 유저 캐릭터 데이터 다시 요청 해야 하는 상태인지 여부. true : 다시 요청해야하는 상태. */
    public boolean needMainUserDataReqWait()
    {
        GameManager gm = GameManager.getInstance();
        boolean isNeedMainUserDataReq = false;
        if (!this.isPlayerDataReceived()) {
            isNeedMainUserDataReq = true;
        }
        else if (this.getMainUserDataRecDt() == null) {
            isNeedMainUserDataReq = true;
        }
        else if (gm.getOldScene() == GameConst.SCENE_TITLE) {
            isNeedMainUserDataReq = true;
        }
        else if (this.isNeedUserDataReq) {
            isNeedMainUserDataReq = true;
        }

        return isNeedMainUserDataReq;
    }

    /**
     * 유저 데이터 재요청이 필요한지 여부.
     * 
     * @return 재요청이 필요하거나 마지막 수신 후 15분이 지났으면 true.
     */
    public boolean needMainUserDataReq()
    {
        boolean isNeedMainUserDataReq = this.needMainUserDataReqWait();
        if (isNeedMainUserDataReq) {
            SNGUtil.logD("UserData needMainUserDataReq : needMainUserDataReqWait");
        }
        else if (this.getMainUserDataRecDt() != null && SNGUtil.isTimePast(this.getMainUserDataRecDt(), GameConst.MAIN_USERDATA_REQ_SPAN_SEC)) {
            // 15 minute
            isNeedMainUserDataReq = true;
            SNGUtil.logD("UserData needMainUserDataReq : getMainUserDataRecDt");
        }
        return isNeedMainUserDataReq;
    }

    /** 출석 체크 요청 필요 여부. 같은 시간대에 12시간 이내로 받은 적이 있으면 false. */
    public boolean needMainLoginStampReq()
    {
        boolean isLoginStampReq = true;
        if (this.stampRecvDate() != null) {
            Calendar stampRecvDt = Calendar.getInstance();
            stampRecvDt.setTime(this.stampRecvDate());

            Calendar nowDt = Calendar.getInstance();
            if (stampRecvDt.get(Calendar.YEAR) == nowDt.get(Calendar.YEAR)
                    && stampRecvDt.get(Calendar.MONTH) == nowDt.get(Calendar.MONTH)
                    && stampRecvDt.get(Calendar.DAY_OF_MONTH) == nowDt.get(Calendar.DAY_OF_MONTH)
                    && stampRecvDt.get(Calendar.HOUR_OF_DAY) == nowDt.get(Calendar.HOUR_OF_DAY)
                    && !SNGUtil.isTimePast(this.getStampRecvDate(), GameConst.LOGIN_STAMP_REQ_SPAN_SEC)) {
                isLoginStampReq = false;
            }
        }
        return isLoginStampReq;
    }

    /** 출석 체크 데이터 요청. */
    public boolean loginStampReq()
    {
        boolean retBool = false;
        try {
            RequestLoginStamp req = new RequestLoginStamp(this.getStampData().getStampEventId());
            req.postRequest();
            retBool = true;
        } catch (Exception e) {
            SNGUtil.logW("ERROR loginStampReq Exception reason ", e);
        }
        return retBool;
    }

    public boolean recvLoginStamp(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
    {
        try {
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _resCode)) {
                this.setStampRecvDate(new Date());
                this.getStampData().setParamFromRecvData(_recvData);
                LocalSaveLoad.getInstance().dataSave(1);
            }
        } catch (Exception e) {
            SNGUtil.logW("ERROR recvLoginStamp Exception reason ", e);
        }
        return _isSuccess;
    }

    public boolean checkLoginStampViewAndPopUp()
    {
        boolean retBool = false;
        // 튜토리얼 진행 중에는 출석 팝업을 띄우지 않는다.
        if (!TutorialInfo.checkInThisTutorial() && this.checkTutorialEndResdownLoadFinish()) {
            if (this.getStampData().isViewStamp()) {
                if (GameManager.getInstance().popLoginStampSheet(this.getStampData())) {
                    this.getStampData().viewStampFlgDown();
                    LocalSaveLoad.getInstance().dataSave(1);
                    retBool = true;
                }
            }
        }
        return retBool;
    }

    /** 던전 입장 가능 리스트 요청. */
    public boolean entryAbleDGListReq()
    {
        if (!this.isEntryDGListReqWait) {
            RequestEntryAbleDGList req = new RequestEntryAbleDGList();
            req.postRequest();
            this.isEntryDGListReqWait = true;
        }
        return true;
    }

    public boolean recvEntryAbleDGList(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
    {
        this.isEntryDGListReqWait = false;
        try {
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _resCode)) {
                this.myWorldData.setParamFromRecvData(_recvData);
                // 아레나 아이디를 입장 가능한 값으로 보정.
                this.updateMyArenaId(false, ArenaInfo.arenaIdUserEntryEnable(false, this.getCurArenaId()));
                this.updateMyArenaId(true, ArenaInfo.arenaIdUserEntryEnable(true, this.getEveArenaId()));

                this.dGStageHintData().syncStageHintListFromWorldData(this.myWorldData);
            }
            else {
                GameManager.getInstance().popConError(_cause);
            }
        } catch (Exception e) {
            // 무시한다.
        }
        return _isSuccess;
    }

    /**
     * 월드아이디 갱신.
     * 
     * @param _worldId
     */
    public void updateEntryAbleWorldId(int _worldId)
    {
        // 이벤트 월드는 갱신하지 않는다.
        if (_worldId != 0 && !WorldInfo.checkEventWorld(_worldId) && _worldId > this.maxWorldId) {
            this.maxWorldId = _worldId;
        }
    }

    // ================================================================================
    // param method

    /** 던전 층 데이터 리스트 요청. */
    public boolean dgFloorDataListReq(int _dungeonId)
    {
        if (!this.isDgFloorDataListReqWait) {
            RequestDGFloorDataList req = new RequestDGFloorDataList(_dungeonId, this.myDgFloorDataPack.checkReqStageRewardList(_dungeonId));
            req.postRequest();
            this.isDgFloorDataListReqWait = true;
        }
        return true;
    }

    public boolean recvDgFloorDataList(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
    {
        this.isDgFloorDataListReqWait = false;
        try {
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _resCode)) {
                this.myDgFloorDataPack.setParamFromRecvData(_recvData);

                this.isDgFloorDataListRefresh = false;
            }
            else {
                GameManager.getInstance().popConError(_cause);
            }
        } catch (Exception e) {
            // 무시한다.
        }
        return _isSuccess;
    }

    /** 몬스터 리스트 요청. */
    public boolean myMonsterListReq()
    {
        if (!this.isMonListReqWait) {
            RequestMonList req = new RequestMonList(this.getSno(), 0);
            req.postRequest();
            this.isMonListReqWait = true;
        }
        return true;
    }

    public boolean needMyMonsterListReq()
    {
        boolean retBool = false;
        if (this.checkNeedMyMonsterListReq()) {
            retBool = this.myMonsterListReq();
        }
        return retBool;
    }

    /** 몬스터 리스트 새로 호출해야만 하는 상태인지 여부. */
    public boolean checkNeedMyMonsterListReq()
    {
        return this.isNeedMonListReq;
    }

    public boolean recvMonsterListReq(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
    {
        this.isMonListReqWait = false;
        try {
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _resCode)) {
                int type = _recvData.optInt("monListType", -1);
                if (type == 0) {
                    this.isNeedMonListReq = false;

                    this.myMonsterData.setParamFromRecvData(_recvData);
                    this.myDeckData.setParamFromRecvData(_recvData);
                }
            }
            else {
                GameManager.getInstance().popConError(_cause);
            }
        } catch (Exception e) {
            SNGUtil.logW("ERROR recvMonsterListReq Exception reason ", e);
        }
        return _isSuccess;
    }

    /** 자신의 가챠 데이터 리스트 요청. */
    public boolean myGachaDataListReq()
    {
        if (!this.isMyGachaDataListReqWait) {
            RequestMyGachaDataList req = new RequestMyGachaDataList();
            req.postRequest();
            this.isMyGachaDataListReqWait = true;
        }
        return true;
    }

    public boolean recvMyGachaDataListReq(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
    {
        this.isMyGachaDataListReqWait = false;
        try {
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _resCode)) {
                this.myGachaDataPack.setParamFromRecvData(_recvData);
            }
            else {
                GameManager.getInstance().popConError(_cause);
            }
        } catch (Exception e) {
            SNGUtil.logW("ERROR recvMyGachaDataListReq Exception reason ", e);
        }
        return _isSuccess;
    }

    // 아이템 처리 데이터 관리 ==========================================================================

    public boolean myItemListReq()
    {
        if (!this.isMyItemListReqWait) {
            RequestItemList req = new RequestItemList();
            req.postRequest();
            this.isMyItemListReqWait = true;
        }
        return true;
    }

    public boolean recvMyItemListReq(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
    {
        this.isMyItemListReqWait = false;
        try {
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _resCode)) {
                this.myItemData.setParamFromRecvData(_recvData);
            }
            else {
                GameManager.getInstance().popConError(_cause);
            }
        } catch (Exception e) {
            SNGUtil.logW("ERROR recvMyItemListReq Exception reason ", e);
        }
        return _isSuccess;
    }

    public boolean recvUseItemReq(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
    {
        if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _resCode)) {
            UseItemRes useItemRes = UseItemRes.createWithRecvData(_recvData);
            if (useItemRes.checkUseItemSuccess()) {
                if (!ItemInfo.useItemUserData(useItemRes.getItemId(), useItemRes.getUseCnt(), useItemRes.getResultVal1())) {
                    SNGUtil.logW(String.format(" recvUseItemReq critical ERROR goToTitle itemId = %d , cnt = %d", useItemRes.getItemId(),
                            useItemRes.getUseCnt()));
                    GameManager.getInstance().popConErrorGoTitle();
                }
                this.myItemData.updateItem(useItemRes.getItemId(), useItemRes.getRestCnt());
                // part 2
                if (!ItemInfo.useItemUserDataEffect(useItemRes)) {
                    SNGUtil.logW(String.format(" recvUseItemReq critical ERROR part2 goToTitle itemId = %d , cnt = %d", useItemRes.getItemId(),
                            useItemRes.getUseCnt()));
                    GameManager.getInstance().popConErrorGoTitle();
                }
                else if (ItemInfo.checkTrapItem(useItemRes.getItemId())) {
                    this.updateGemSeriesUpdateRes(GemSeriesUpdateRes.createWithRecvData(_recvData));
                }
            }
            else if (useItemRes.getUseItemResult() == ItemInfo.USE_ITEM_RESULT_NOGETGEM && ItemInfo.checkTrapItem(useItemRes.getItemId())) {
                this.updateGemSeriesUpdateRes(GemSeriesUpdateRes.createWithRecvData(_recvData));
            }
        }
        else {
            GameManager.getInstance().popConError(_cause);
        }

        return _isSuccess;
    }

    // 젬 처리 데이터 관리 ==========================================================================

    public boolean myGemDataReq()
    {
        if (!this.isMyGemDataReqWait) {
            RequestGemSeriesList req = new RequestGemSeriesList(this.getSno());
            req.postRequest();
            this.isMyGemDataReqWait = true;
        }
        return true;
    }

    public boolean recvMyGemDataReq(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
    {
        this.isMyGemDataReqWait = false;
        try {
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _resCode)) {
                if (this.checkRecvSnoMe("sno", _recvData)) {
                    this.myGemData.setParamFromRecvData(_recvData);
                }
                else {
                    GameManager.getInstance().popConError(_cause);
                }
            }
            else {
                GameManager.getInstance().popConError(_cause);
            }
        } catch (Exception e) {
            SNGUtil.logW("ERROR recvMyGemDataReq Exception reason ", e);
        }
        return _isSuccess;
    }

    // 북 처리 데이터 관리 ==========================================================================

    public boolean myBookDataReq()
    {
        if (!this.isMyBookDataReqWait) {
            RequestBookData req = new RequestBookData(this.getSno());
            req.postRequest();
            this.isMyBookDataReqWait = true;
        }
        return true;
    }

    public boolean recvMyBookDataReq(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
    {
        this.isMyBookDataReqWait = false;
        try {
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _resCode)) {
                if (this.checkRecvSnoMe("sno", _recvData)) {
                    this.myBookData.setParamFromRecvData(_recvData);
                }
                else {
                    GameManager.getInstance().popConError(_cause);
                }
            }
            else {
                GameManager.getInstance().popConError(_cause);
            }
        } catch (Exception e) {
            SNGUtil.logW("ERROR recvMyBookDataReq Exception reason ", e);
        }
        return _isSuccess;
    }

    // 라이브러리 처리 데이터 관리 ==========================================================================

    public boolean myLibraryDataReq()
    {
        if (!this.isMyLibraryDataReqWait) {
            RequestMyLibraryList req = new RequestMyLibraryList();
            req.postRequest();
            this.isMyLibraryDataReqWait = true;
        }
        return true;
    }

    public boolean recvMyLibraryDataReq(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
    {
        this.isMyLibraryDataReqWait = false;
        try {
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _resCode)) {
                String recvSno = _recvData.optString("sno", "");
                if (recvSno.equals(this.getLoginSno())) {
                    SNGUtil.logD(" recvMyLibraryDataReq success !!");
                    this.myLibraryData.setParamFromRecvData(_recvData);
                }
            }
            else {
                GameManager.getInstance().popConError(_cause);
            }
        } catch (Exception e) {
            SNGUtil.logW("ERROR recvMyLibraryDataReq Exception reason ", e);
        }
        return _isSuccess;
    }

    // 친구 데이터 처리 ==========================================================================

    public boolean myMateDataReq()
    {
        if (!this.isMyMateDataReqWait) {
            RequestMateList req = new RequestMateList();
            req.postRequest();
            this.isMyMateDataReqWait = true;
        }
        return true;
    }

    public boolean recvMyMateDataReq(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
    {
        this.isMyMateDataReqWait = false;
        try {
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _resCode)) {
                this.myMateData.setParamFromRecvData(_recvData);
            }
            else {
                GameManager.getInstance().popConError(_cause);
            }
        } catch (Exception e) {
            SNGUtil.logW("ERROR recvMyMateDataReq Exception reason ", e);
        }
        return _isSuccess;
    }

    // 아레나 데이터 처리 ==========================================================================

    /** 아레나 대전 리스트 요청. */
    public boolean arenaVsReq(int _arenaId)
    {
        if (!this.isArenaVsReqWait) {
            RequestArenaVsDataList req = new RequestArenaVsDataList(_arenaId);
            req.postRequest();
            this.isArenaVsReqWait = true;
        }
        return true;
    }

    public boolean recvArenaVsReq(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
    {
        this.isArenaVsReqWait = false;
        try {
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _resCode)) {
                this.arenaVs.setParamFromRecvData(_recvData);
            }
            else {
                GameManager.getInstance().popConError(_cause);
            }
        } catch (Exception e) {
            SNGUtil.logW("ERROR recvArenaVsReq Exception reason ", e);
        }
        return _isSuccess;
    }

    // 전천후 게임 데이터 관리.

    /** 전천후 게임 데이터 묶음 요청 및 플래그 세팅 처리. */
    public boolean myBraveGameDataReq()
    {
        if (!this.isMyBraveGameDataReqWait) {
            RequestBraveGameData req = new RequestBraveGameData();
            req.postRequest();
            this.isMyBraveGameDataReqWait = true;
        }
        return true;
    }

    /** 전천후 게임 데이터 수신 처리. */
    public boolean recvMyBraveGameDataReq(boolean _isSuccess, int _responseCode, JSONObject _recvData, Exception _cause)
    {
        this.isMyBraveGameDataReqWait = false;
        try {
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
                this.myBraveGameData.setParamFromRecvData(_recvData);

                // 엔트리 전천후 아이디는 서버 기준으로 재정립한다.
                BraveGameKey ebgk = this.myBraveGameData.getEntryBraveGameKey();
                if (BraveGameInfo.checkEnableBraveGameKey(ebgk)) {
                    BraveGameKey myebgk = BraveGameKey.BGKeyMake(this.entryBraveGameId(), this.entryBraveGameNo());
                    if (!BraveGameInfo.checkSameBraveGameKey(ebgk, myebgk)) {
                        this.updateBraveGameEntryParam(ebgk.getBraveGameId(), ebgk.getBraveGameNo());
                    }
                }

                this.updateBraveGameNoticeFromBraveGameData();
            }
            else {
                GameManager.getInstance().popConError(_cause);
            }
        } catch (Exception e) {
            SNGUtil.logD("ERROR recvMyBraveGameDataReq Exception reason %s", e.toString());
        }
        return _isSuccess;
    }

    // 이벤트 데이터 관리.

    /** 이벤트 데이터 묶음 요청 및 플래그 세팅 처리. */
    public boolean myExEventDataReq()
    {
        if (!this.isMyExEventDataReqWait) {
            RequestExEventData req = new RequestExEventData();
            req.postRequest();
            this.isMyExEventDataReqWait = true;
        }
        return true;
    }

    /** 이벤트 데이터 수신 처리. */
    public boolean recvMyExEventDataReq(boolean _isSuccess, int _responseCode, JSONObject _recvData, Exception _cause)
    {
        this.isMyExEventDataReqWait = false;
        try {
            if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
                this.myExEventData.setParamFromRecvData(_recvData);

                // 현재 이벤트 아이디는 서버 기준으로 맞춘다.
                if (ExEventInfo.checkOpenExEvent()) {
                    int openExEventId = ExEventInfo.getOpenExEventId();
                    if (ExEventInfo.checkEnableExEventId(openExEventId) && openExEventId != this.curExEventId()) {
                        this.updateExEventCurParam(openExEventId);
                    }
                }
            }
            else {
                GameManager.getInstance().popConError(_cause);
            }
        } catch (Exception e) {
            SNGUtil.logD("ERROR recvMyExEventDataReq Exception reason %s", e.toString());
        }
        return _isSuccess;
    }

    public boolean checkLoadingUserDatas()
    {
        boolean isLoadingUserDatas = false;
        if (this.isPlayerDataReqWait || this.isEntryDGListReqWait || this.isDgFloorDataListReqWait || this.isMonListReqWait
                || this.isMyGachaDataListReqWait || this.isMyItemListReqWait || this.isMyGemDataReqWait || this.isMyBookDataReqWait
                || this.isMyLibraryDataReqWait || this.isMyMateDataReqWait || this.isArenaVsReqWait || this.isMyBraveGameDataReqWait
                || this.isMyExEventDataReqWait) {
            isLoadingUserDatas = true;
        }
        return isLoadingUserDatas;
    }

    public void clearLoadingUserDatasFlg()
    {
        this.isPlayerDataReqWait = false;
        this.isDgFloorDataListReqWait = false;
        this.isEntryDGListReqWait = false;
        this.isMonListReqWait = false;
        this.isMyGachaDataListReqWait = false;
        this.isMyItemListReqWait = false;
        this.isMyGemDataReqWait = false;
        this.isMyBookDataReqWait = false;
        this.isMyLibraryDataReqWait = false;
        this.isMyMateDataReqWait = false;
        this.isArenaVsReqWait = false;
        this.isMyBraveGameDataReqWait = false;
        this.isMyExEventDataReqWait = false;
    }

    /**
     * 입장 가능한 월드아이디면 true 반환.
     * 
     * @param _worldId 체크 할 월드 아이디.
     * @return 월드 마스터가 존재하고 이벤트 월드 이거나 최대 월드 아이디 이하라면 true 반환.
     */
    public boolean checkEntryAbleWorld(int _worldId)
    {
        boolean isRet = false;
        if (WorldInfo.getWorldMapMast(_worldId) != null) {
            if (WorldInfo.checkEventWorld(_worldId)) {
                isRet = true;
            }
            else if (_worldId <= this.maxWorldId) {
                isRet = true;
            }
        }
        return isRet;
    }

    /**
     * 입장 가능한 월드 아이디로 보정.
     * 
     * @param _worldId 체크 할 월드 아이디.
     * @return 입장 가능하면 _worldId 그대로 반환, 아니면 월드 101번으로 바꾸어서 반환.
     */
    public int complianceWorldId(int _worldId)
    {
        int retWorldId = _worldId;
        if (!this.checkEntryAbleWorld(retWorldId)) {
            retWorldId = 101;
        }
        return retWorldId;
    }

    /**
     * 진화 소재 획득했는지 여부 체크. 획득 했다면 false 를 설정해서 처리를 한번만 하도록 막음.
     * 
     * @return 최근 진화 소재를 획득 했는가.
     */
    public boolean checkAndDownEvoMatMonComp()
    {
        boolean isRet = this.isEvoMatMonComp();
        if (this.isEvoMatMonComp()) {
            this.setIsEvoMatMonComp(false);
        }
        return isRet;
    }

    // ================================================================================
    // get set method

    public boolean isDgFloorDataListReqWait()
    {
        return isDgFloorDataListReqWait;
    }

    public Date getStampRecvDate()
    {
        return this.stampRecvDate();
    }

    public ArenaVs getArenaVs()
    {
        return arenaVs;
    }

    public boolean isArenaVsReqWait()
    {
        return isArenaVsReqWait;
    }

    public MateData getMyMateData()
    {
        return myMateData;
    }

    public boolean isMyMateDataReqWait()
    {
        return isMyMateDataReqWait;
    }

    public LibraryData getMyLibraryData()
    {
        return myLibraryData;
    }

    public boolean isMyLibraryDataReqWait()
    {
        return isMyLibraryDataReqWait;
    }

    public BookData getMyBookData()
    {
        return myBookData;
    }

    public boolean isMyBookDataReqWait()
    {
        return isMyBookDataReqWait;
    }

    public GemData getMyGemData()
    {
        return myGemData;
    }

    public boolean isMyGemDataReqWait()
    {
        return isMyGemDataReqWait;
    }

    public ItemData getMyItemData()
    {
        return myItemData;
    }

    public boolean isMyItemListReqWait()
    {
        return isMyItemListReqWait;
    }

    public GachaDataPack getMyGachaDataPack()
    {
        return myGachaDataPack;
    }

    public boolean isMyGachaDataListReqWait()
    {
        return isMyGachaDataListReqWait;
    }

    public DeckData getMyDeckData()
    {
        return myDeckData;
    }

    public MonsterData getMyMonsterData()
    {
        return myMonsterData;
    }

    public boolean isMonListReqWait()
    {
        return isMonListReqWait;
    }

    public boolean isDgFloorDataListRefresh()
    {
        return isDgFloorDataListRefresh;
    }

    public DungeonFloorDataPack getMyDgFloorDataPack()
    {
        return myDgFloorDataPack;
    }

    public boolean isEntryDGListReqWait()
    {
        return isEntryDGListReqWait;
    }

    /** 유저 캐릭터 데이터 받아온 시간 반환. */
    public Date getMainUserDataRecDt()
    {
        return this.mainUserDataRecDt;
    }

    public void setLocalRecActionpDt(Date localRecActionpDt)
    {
        this.localRecActionpDt = localRecActionpDt;
    }

    public void setLocalRecBattlepDt(Date localRecBattlepDt)
    {
        this.localRecBattlepDt = localRecBattlepDt;
    }

    public void setMainUserDataRecDt(Date mainUserDataRecDt)
    {
        this.mainUserDataRecDt = mainUserDataRecDt;
    }

    public Date getLocalRecActionpDt()
    {
        return localRecActionpDt;
    }

    public Date getLocalRecBattlepDt()
    {
        return localRecBattlepDt;
    }

    public int getMaxActionp()
    {
        return maxActionp;
    }

    public int getActionp()
    {
        return actionp;
    }

    /** 게임 로직에서는 addActionp, updateActionp 를 사용할 것. */
    public void setActionp(int actionp)
    {
        this.actionp = actionp;
    }

    public int getRecActionp()
    {
        return recActionp;
    }

    public Date getLastRecActionpDt()
    {
        return lastRecActionpDt;
    }

    public int getMaxBattlep()
    {
        return maxBattlep;
    }

    public int getBattlep()
    {
        return battlep;
    }

    /** 게임 로직에서는 addBattlep, updateBattlep 를 사용할 것. */
    public void setBattlep(int battlep)
    {
        this.battlep = battlep;
    }

    public int getRecBattlep()
    {
        return recBattlep;
    }

    public Date getLastRecBattlepDt()
    {
        return lastRecBattlepDt;
    }

    public int getStatusp()
    {
        return statusp;
    }

    public byte getPlayerKind()
    {
        return playerKind;
    }

    public byte getPlayerSex()
    {
        return playerSex;
    }

    public void setPlayerSex(byte playerSex)
    {
        this.playerSex = playerSex;
    }

    public int getMaxMonsterNum()
    {
        return maxMonsterNum;
    }

    public int getMaxFriendNum()
    {
        return maxFriendNum;
    }

    public int getUnreadNoticeCnt()
    {
        return unreadNoticeCnt;
    }

    public String getAnnounceMsg()
    {
        return announceMsg;
    }

    public String getAnnounceTouchCallMethod()
    {
        return announceTouchCallMethod;
    }

    public int getPresentCnt()
    {
        return presentCnt;
    }

    public int getTutorialStep()
    {
        return tutorialStep;
    }

    public void setTutorialStep(int tutorialStep)
    {
        this.tutorialStep = tutorialStep;
    }

    public WorldData getMyWorldData()
    {
        return myWorldData;
    }

    public String getFreeGetMsg()
    {
        return freeGetMsg;
    }

    public void setFreeGetMsg(String freeGetMsg)
    {
        this.freeGetMsg = freeGetMsg;
    }

    public short getEveFloor()
    {
        return eveFloor;
    }

    public int getEveDungeonId()
    {
        return eveDungeonId;
    }

    public short getMaxFloorPos()
    {
        return maxFloorPos;
    }

    public short getMaxFloor()
    {
        return maxFloor;
    }

    public int getMaxDungeonId()
    {
        return maxDungeonId;
    }

    public short getCurFloor()
    {
        return curFloor;
    }

    public int getCurDungeonId()
    {
        return curDungeonId;
    }

    public int getMaxWorldId()
    {
        return maxWorldId;
    }

    public int getFriendPoint()
    {
        return friendPoint;
    }

    public int getMoney()
    {
        return money;
    }

    public int getPayCoin()
    {
        return payCoin;
    }

    public int getLevel()
    {
        return level;
    }

    public long getExp()
    {
        return exp;
    }

    public String getPlayerName()
    {
        return playerName;
    }

    public int getTradePropRecvCnt()
    {
        return tradePropRecvCnt;
    }

    public int getMatePropRecvCnt()
    {
        return matePropRecvCnt;
    }

    public int getNewMBElementCnt()
    {
        return newMBElementCnt;
    }

    public int getUseEventPageFlg()
    {
        return useEventPageFlg;
    }

    public String getEvenePageUrl()
    {
        return evenePageUrl;
    }

    public int getNewMateActCnt()
    {
        return newMateActCnt;
    }

    public int getNewDefBattleLogCnt()
    {
        return newDefBattleLogCnt;
    }

    public String getMyProfileMsg()
    {
        return myProfileMsg;
    }

    // 표기 형식 처리 문자열 메소드 ===============================================================================================

    /** 레벨 표기 문자열. */
    public String getLevelStr()
    {
        return GameManager.gameLevelStr(this.level);
    }

    /** 친구 수/최대 친구 수. */
    public String getMateStr()
    {
        return this.myMateData.getMateCnt() + "/" + this.getMaxFriendNum();
    }

    /** 현재 행동력/최대 행동력 */
    public String getActionpStr()
    {
        return this.getActionp() + "/" + this.getMaxActionp();
    }

    /** 현재/최대 전투력 */
    public String getBattlepStr()
    {
        return this.getBattlep() + "/" + this.getMaxBattlep();
    }

    /** 표기용 경험치/표기용 최대 경험치 */
    public String getViewExpStr()
    {
        return this.getViewExp() + "/" + this.getViewMaxExp();
    }

    public boolean isViewExpFontSizeNormal()
    {
        return this.isViewExpFontSizeNormal(this.getViewMaxExp());
    }

    /** 표기용 최대 경험치가 10000 미만이면 true. */
    public boolean isViewExpFontSizeNormal(int _viewMaxExp)
    {
        boolean isRet = false;
        if (_viewMaxExp < 10000) {
            isRet = true;
        }

        return isRet;
    }

    /** 행동포인트 최대 회복 date */
    public Date getActionpAllRecoveryDate()
    {
        return GameManager.getAllRecoveryDate(localRecActionpDt, actionp, maxActionp, recActionp, recActionpSec);
    }

    /** 행동포인트 최대 회복 date str */
    public String getActionpAllRecoveryStr()
    {
        return SNGUtil.dateToStringhhmm(this.getActionpAllRecoveryDate());
    }

    /** 배틀포인트 최대 회복 date */
    public Date getBattlepAllRecoveryDate()
    {
        return GameManager.getAllRecoveryDate(localRecBattlepDt, battlep, maxBattlep, recBattlep, recBattlepSec);
    }

    /** 배틀포인트 최대 회복 date str */
    public String getBattlepAllRecoveryStr()
    {
        return SNGUtil.dateToStringhhmm(this.getBattlepAllRecoveryDate());
    }

    /** 공격 승리 패배 문자열. */
    public String getAtkVsCntStr()
    {
        return BattleInfo.getWinLoseStr(this.atkVsWinCnt, this.atkVsLoseCnt);
    }

    public String getRecActionpSecStr()
    {
        return String.format("%d%s", this.recActionpSec, "\ucd08");
    }

    public String getRecBattlepSecStr()
    {
        return String.format("%d%s", this.recBattlepSec, "\ucd08");
    }

    // util method

    /**
     * 행동력 업데이트. 회복 기준 날짜도 같이 갱신한다.
     * 
     * @param _newActionp 새로운 행동력.
     */
    public void updateActionp(int _newActionp)
    {
        int[] retp = {0};
        this.localRecActionpDt = GameManager.updatePointAndRecDate(this.localRecActionpDt, this.actionp, 0, this.maxActionp, _newActionp, retp);
        this.actionp = retp[0];
    }

    /**
     * 배틀력 업데이트. 회복 기준 날짜도 같이 갱신한다.
     * 
     * @param _newBattlep 새로운 배틀력.
     */
    public void updateBattlep(int _newBattlep)
    {
        int[] retp = {0};
        this.localRecBattlepDt = GameManager.updatePointAndRecDate(this.localRecBattlepDt, this.battlep, 0, this.maxBattlep, _newBattlep, retp);
        this.battlep = retp[0];
    }

    /**
     * 행동력 추가.
     * 
     * @param _addActionp 추가할 값.
     */
    public void addActionp(int _addActionp)
    {
        this.updateActionp(this.actionp + _addActionp);
    }

    /**
     * 배틀력 추가.
     * 
     * @param _addBattlep 추가할 값.
     */
    public void addBattlep(int _addBattlep)
    {
        this.updateBattlep(this.battlep + _addBattlep);
    }

    /** 행동력 최대치 회복. */
    public void actionpRecMax()
    {
        this.updateActionp(this.maxActionp);
    }

    /** 배틀력 최대치 회복. */
    public void battlepRecMax()
    {
        this.updateBattlep(this.maxBattlep);
    }

    /**
     * 행동력 사용 체크.
     * 
     * @param _useActionp 체크 할 행동력.
     * @return true : 사용 할 수 있는 행동력.
     */
    public boolean checkUseActionp(int _useActionp)
    {
        boolean isCheck = true;

        if (_useActionp > this.actionp) {
            isCheck = false;
        }

        return isCheck;
    }

    /**
     * 배틀력 사용 체크.
     * 
     * @param _useBattlep 체크 할 배틀력.
     * @return true : 사용 할 수 있는 배틀력.
     */
    public boolean checkUseBattlep(int _useBattlep)
    {
        boolean isCheck = true;

        if (_useBattlep > this.battlep) {
            isCheck = false;
        }

        return isCheck;
    }

    /**
     * 스테이터스 포인트 사용 결과 처리.
     * 
     * @param _recvData 받은 데이터 값.
     * @return 받은 데이터의 useStatuspResult 값을 반환함.
     */
    public int recvUseStatusp(JSONObject _recvData)
    {
        int retInt = 0;
        
        try {
            retInt = _recvData.getInt("useStatuspResult");
            if (retInt == 0) {
                this.statusp = _recvData.getInt("statusp");
                this.actionp = _recvData.getInt("actionp");
                this.maxActionp = _recvData.getInt("maxActionp");
                this.battlep = _recvData.getInt("battlep");
                this.maxBattlep = _recvData.getInt("maxBattlep");
            }
        } catch (JSONException e) {
            throw new ApplicationException(e);
        }

        return retInt;
    }

    /**
     * 행동력 회복 sec 값 갱신. 10 ~ 180 으로 제한.
     * 
     * @param _newRecActionpSec 새로운 회복 sec.
     */
    public void updateRecActionpSec(int _newRecActionpSec)
    {
        this.recActionpSec = SNGUtil.intLimit(_newRecActionpSec, GameConst.PLAYER_PARAMETER_HEAL_TIME_MIN, GameConst.PLAYER_PARAMETER_HEAL_TIME);
    }

    /**
     * 배틀력 회복 sec 값 갱신. 10 ~ 180 으로 제한.
     * 
     * @param _newRecBattlepSec 새로운 회복 sec.
     */
    public void updateRecBattlepSec(int _newRecBattlepSec)
    {
        this.recBattlepSec = SNGUtil.intLimit(_newRecBattlepSec, GameConst.PLAYER_PARAMETER_HEAL_TIME_MIN, GameConst.PLAYER_PARAMETER_HEAL_TIME);
    }

    /**
     * 행동력 회복 시간 단축.
     * 
     * @param _exceptVal 단축할 sec.
     */
    public void exceptRecActionpSec(int _exceptVal)
    {
        this.updateRecActionpSec((this.recActionpSec - _exceptVal));
    }

    /**
     * 배틀력 회복 시간 단축.
     * 
     * @param _exceptVal 단축할 sec.
     */
    public void exceptRecBattlepSec(int _exceptVal)
    {
        this.updateRecBattlepSec((this.recBattlepSec - _exceptVal));
    }

    /**
     * 머니 업데이트 메소드. 0 ~ 999999999 로 제한.
     * 
     * @param _nextMoney 새로운 머니 값.
     */
    public void updateMoney(int _nextMoney)
    {
        this.money = SNGUtil.intLimit(_nextMoney, 0, GameConst.MONEY_MAX);
    }

    /**
     * 머니 추가.
     * 
     * @param _addMoney 0 ~ 999999999 로 제한해서 더한다.
     */
    public void addMoney(int _addMoney)
    {
        int addMoney = SNGUtil.intLimit(_addMoney, 0, GameConst.MONEY_MAX);
        this.updateMoney(this.money + addMoney);
    }

    public boolean checkAddMoney(int _addMoney)
    {
        boolean isCheck = false;
        if (this.money + _addMoney <= GameConst.MONEY_MAX) {
            isCheck = true;
        }
        return isCheck;
    }

    /**
     * 유료 코인 업데이트. 0 ~ 999999999 로 제한.
     * 
     * @param _nextPayCoin 새로운 유료 코인 값.
     */
    public void updatePayCoin(int _nextPayCoin)
    {
        this.payCoin = SNGUtil.intLimit(_nextPayCoin, 0, 999999999);
    }

    /**
     * 유료 코인 추가.
     * 
     * @param _addPayCoin 0 ~ 999999999 로 제한해서 더한다.
     */
    public void addPayCoin(int _addPayCoin)
    {
        int addPayCoin = SNGUtil.intLimit(_addPayCoin, 0, 999999999);
        this.updatePayCoin(this.payCoin + addPayCoin);
    }

    /**
     * 유료 코인 추가 가능 여부 체크.
     * 
     * @param _addPayCoin 추가할 값.
     * @return 최대치를 넘지 않으면 true.
     */
    public boolean checkAddPayCoin(int _addPayCoin)
    {
        boolean isCheck = false;
        if (this.payCoin + _addPayCoin <= 999999999) {
            isCheck = true;
        }
        return isCheck;
    }

    /**
     * 최대 몬스터 보유 수 갱신. 현재값보다 작으면 갱신하지 않는다.
     * 
     * @param _nextMaxMonsterNum 새로갱신할 최대 몬스터 보유 값.
     * @return 업데이트 처리 되었으면 true.
     */
    public boolean updateMaxMonsterNum(int _nextMaxMonsterNum)
    {
        boolean isExc = false;
        if (this.maxMonsterNum <= _nextMaxMonsterNum) {
            this.maxMonsterNum = _nextMaxMonsterNum;
            isExc = true;
        }
        return isExc;
    }

    /**
     * 최대 몬스터 보유 수 추가.
     * 
     * @param _addMaxMonsterNum
     * @return 적용되었으면 true.
     */
    public boolean addMaxMonsterNum(int _addMaxMonsterNum)
    {
        boolean isExc = false;
        isExc = this.updateMaxMonsterNum(this.maxMonsterNum + _addMaxMonsterNum);
        return isExc;
    }

    /**
     * 최대 몬스터 보유 수 추가 가능 여부 체크.
     * 
     * @param _addMaxMonsterNum
     * @return 0 이상이면 true.
     */
    public boolean checkAddMaxMonsterNum(int _addMaxMonsterNum)
    {
        boolean isCheck = false;
        if (_addMaxMonsterNum >= 0) {
            isCheck = true;
        }
        return isCheck;
    }

    /**
     * 창고 최대치 갱신. 999 로 제한.
     * 
     * @param _newRepositoryMax
     */
    public void updateRepositoryMax(int _newRepositoryMax)
    {
        this.repositoryMaxFrameCnt = Math.min(_newRepositoryMax, GameConst.REPOSITORY_CNT_MAX);
    }

    /**
     * 창고 최대치 추가 가능 여부 체크.
     * 
     * @param _addMaxRepositoryNum
     * @return 999 를 넘지 않으면 true.
     */
    public boolean checkAddMaxRepositoryNum(int _addMaxRepositoryNum)
    {
        boolean isCheck = false;
        if ((this.repositoryMaxFrameCnt + _addMaxRepositoryNum) <= GameConst.REPOSITORY_CNT_MAX) {
            isCheck = true;
        }
        return isCheck;
    }

    /**
     * 표기용 경험치.
     * 
     * @return 보여줄 경험치값을 반환한다.
     */
    public int getViewExp()
    {
        return UserDataInfo.getViewExp(this.exp);
    }

    /**
     * 표기용 최대 경험치.
     * 
     * @return 다음 레벨까지의 표기용 최대 경험치.
     */
    public int getViewMaxExp()
    {
        return UserDataInfo.getViewMaxExp(this.exp);
    }

    /**
     * 덱 몬스터 정렬 파라미터 갱신.
     * 
     * @param _monRefineType 검색 타입
     * @param _monSortType 정렬 타입
     */
    public void updateDeckSortParam(int _monRefineType, int _monSortType)
    {
        this.setDeckMonSortType(_monSortType);
        this.setDeckMonRefineType(_monRefineType);
    }

    /**
     * 판매 몬스터 정렬 파라미터 갱신.
     * 
     * @param _monRefineType 검색 타입
     * @param _monSortType 정렬 타입
     */
    public void updateSelSortParam(int _monRefineType, int _monSortType)
    {
        this.setSellMonSortType(_monSortType);
        this.setSellMonRefineType(_monRefineType);
    }

    /**
     * 합성 몬스터 정렬 파라미터 갱신.
     * 
     * @param _monRefineType 검색 타입
     * @param _monSortType 정렬 타입
     */
    public void updateCompSortParam(int _monRefineType, int _monSortType)
    {
        this.setCompMonSortType(_monSortType);
        this.setCompMonRefineType(_monRefineType);
    }

    /**
     * 진화 몬스터 검색 타입 갱신.
     * 
     * @param _monRefineType 검색 타입
     */
    public void updateEvoMonRefineType(int _monRefineType)
    {
        this.setEvoMonRefineType(_monRefineType);
    }

    /**
     * 전천후 게임 몬스터 정렬 파라미터 갱신.
     * 
     * @param _monRefineType 검색 타입
     * @param _monSortType 정렬 타입
     */
    public void updateBraveGameSortParam(int _monRefineType, int _monSortType)
    {
        this.setBraveGameMonSortType(_monSortType);
        this.setBraveGameMonRefineType(_monRefineType);
    }

    public void braveGameSortParamApplicabilityCheck(int _braveGameId, int _braveGameNo)
    {
        BraveGame braveGame = this.myBraveGameData.getBraveGame(_braveGameId, _braveGameNo);
        if (braveGame != null) {
            this.setBraveGameMonRefineType(MonsterInfo.checkRefineTypeFromKind((byte)braveGame.getKind(), this.braveGameMonRefineType()));
        }
    }

    // 던전 처리용 데이터 값 및 get set control.

    /**
     * 메인 혹은 이벤트 던전 아이디 얻어오기.
     * 
     * @param _isEvent true = 이벤트 던전아이디, false = 메인 던전아이디.
     * @return 해당 값을 반환해줌.
     */
    public int getMyDungeonId(boolean _isEvent)
    {
        int myDungeonId = (_isEvent == true) ? (this.getEveDungeonId()) : (this.getCurDungeonId());
        return myDungeonId;
    }

    /**
     * 메인 혹은 이벤트 던전 층 얻어오기.
     * 
     * @param _isEvent true = 이벤트 던전 층, false = 메인 던전 층.
     * @return 해당 값을 반환해줌.
     */
    public short getMyFloor(boolean _isEvent)
    {
        short myDungeonId = (_isEvent == true) ? (this.getEveFloor()) : (this.getCurFloor());
        return myDungeonId;
    }

    /**
     * 메인 혹은 이벤트 던전 아이디 업데이트.
     * 
     * @param _isEvent 이벤트 던전인가 아닌가 여부.
     * @param _dungeonId 던전 아이디.
     */
    public void updateMyDungeonId(boolean _isEvent, int _dungeonId)
    {
        if (_isEvent) {
            this.eveDungeonId = _dungeonId;
        }
        else {
            this.curDungeonId = _dungeonId;
        }

    }

    /**
     * 메인 혹은 이벤트 던전 층 업데이트.
     * 
     * @param _isEvent 이벤트 던전인가 아닌가 여부.
     * @param _floor 던전 층.
     */
    public void updateMyFloor(boolean _isEvent, short _floor)
    {
        if (_isEvent) {
            this.eveFloor = _floor;
        }
        else {
            this.curFloor = _floor;
        }
    }

    public void resetEveDungeonParam()
    {
        this.eveDungeonId = 0;
        this.eveFloor = 0;
    }

    // get set 로컬 아레나 처리

    /**
     * 메인 혹은 이벤트 아레나 아이디 얻어오기.
     * 
     * @param _isEvent true = 이벤트 아레나, false = 메인 아레나.
     * @return 해당 값을 반환해줌.
     */
    public int getMyArenaId(boolean _isEvent)
    {
        int myArenaId = (_isEvent == true) ? (this.getEveArenaId()) : (this.getCurArenaId());
        return myArenaId;
    }

    /**
     * 메인 혹은 이벤트 아레나 순위 얻어오기.
     * 
     * @param _isEvent true = 이벤트 아레나, false = 메인 아레나.
     * @return 해당 값을 반환해줌.
     */
    public int getMyArenaRank(boolean _isEvent)
    {
        int myArenaRank = (_isEvent == true) ? (this.getEveArenaRank()) : (this.getCurArenaRank());
        return myArenaRank;
    }

    /**
     * 메인 혹은 이벤트 아레나 아이디 업데이트.
     * 
     * @param _isEvent 이벤트 아레나인가 아닌가 여부.
     * @param _arenaId 아레나 아이디.
     */
    public void updateMyArenaId(boolean _isEvent, int _arenaId)
    {
        if (_isEvent) {
            if (this.getEveArenaId() != _arenaId) {
                this.setEveArenaRank(0); // 아이디가 바뀌었으면 순위도 리셋.
            }
            this.setEveArenaId(_arenaId);
        }
        else {
            if (this.getCurArenaId() != _arenaId) {
                this.setCurArenaRank(0); // 아이디가 바뀌었으면 순위도 리셋.
            }
            this.setCurArenaId(_arenaId);
        }
    }

    /**
     * 메인 혹은 이벤트 아레나 순위 업데이트.
     * 
     * @param _isEvent 이벤트 아레나인가 아닌가 여부.
     * @param _arenaRank 아레나 순위.
     */
    public void updateMyArenaRank(boolean _isEvent, int _arenaRank)
    {
        if (_isEvent) {
            this.setEveArenaRank(_arenaRank);
        }
        else {
            this.setCurArenaRank(_arenaRank);
        }
    }

    public void resetEveArenaParam()
    {
        this.setEveArenaId(0);
        this.setEveArenaRank(0);
    }

    // 받은 데이터를 각 필드에 업데이트 처리 해주는 메소드

    /**
     * 던전 결과 반영.
     * 
     * @param _isEvent
     * @param _dGResultRes
     */
    public void updateDGResultRes(boolean _isEvent, DGResultRes _dGResultRes)
    {
        this.updateMyDungeonId(_isEvent, _dGResultRes.getDungeonId());
        this.updateMyFloor(_isEvent, _dGResultRes.getFloor());

        this.myDgFloorDataPack.updateDgFloorPos(_dGResultRes.getDungeonId(), _dGResultRes.getFloor(), _dGResultRes.getFloorPos());
        this.myDgFloorDataPack.updateDgFloorState(_dGResultRes.getDungeonId(), _dGResultRes.getFloor(), _dGResultRes.getFloorState());

        this.updateMoney(_dGResultRes.getTotalMoney());
        this.updateActionp(_dGResultRes.getActionp());
        this.myWorldData.entryAbleDGNewFlgDown(_dGResultRes.getDungeonId()); // dungeon select 씬 new tag down.

        this.updateExpCommonRes(_dGResultRes.getExpCommonRes());

        // 획득한 것이 몬스터 일시
        if (_dGResultRes.isGetMonster()) {
            this.myMonsterData.addMonster(_dGResultRes.getMonsterSeqNo(), _dGResultRes.getGameObjectId());
        }
        // 몬스터인데 보유상한에 걸렸을시 도감에만 추가
        if (_dGResultRes.isNoGetMonsterFull()) {
            this.myLibraryData.addMonster(_dGResultRes.getGameObjectId());
        }

        // 획득한 것이 아이템일시
        if (_dGResultRes.isGetItem()) {
            ItemInfo.addUserDataItem(_dGResultRes.getGameObjectId(), _dGResultRes.getGameObjectCnt());
        }

        // 획득한 것이 북일시
        if (_dGResultRes.isGetBook()) {
            this.myBookData.addBook(_dGResultRes.getGameObjectId());
        }
        // 북이 완성되었을시
        if (_dGResultRes.isGetBookComp()) {
            this.myBookData.compLastBookGet(_dGResultRes.getGameObjectId());
        }

        // 획득한 것이 젬일시
        if (_dGResultRes.isGetGem()) {
            this.myGemData.addGem(_dGResultRes.getGameObjectId());
        }
        // 젬이 완성되었을시
        if (_dGResultRes.isGetGemComp()) {
            this.myGemData.compLastGemGet(_dGResultRes.getGameObjectId());
        }

        // 이벤트 포인트 획득시
        if (_dGResultRes.isGetExEventPoint()) {
            this.myExEventData.addExEventPoint(_dGResultRes.getGameObjectId(), _dGResultRes.getGameObjectCnt());
        }

        this.updateAddExEventRes(_dGResultRes.getAddExEventRes());
    }

    /**
     * 던전 층 클리어 데이터 반영.
     * 
     * @param _isEvent 이벤트 던전 여부
     * @param _nowDungeonId 클리어 한 현재 던전
     * @param _nowFloor 클리어 한 현재 층
     * @param _panelPosition 클리어 한 현재 패널포지션
     * @param _dGClearData 서버에서 받은 응답데이터
     */
    public void updateDGFloorClearData(boolean _isEvent, int _nowDungeonId, short _nowFloor, short _panelPosition, DGClearData _dGClearData)
    {
        this.myDgFloorDataPack.updateDgFloorState(_nowDungeonId, _nowFloor, _dGClearData.getFloorState());
        this.myDgFloorDataPack.updateDgPanelState(_nowDungeonId, _nowFloor, _panelPosition);
        this.myWorldData.updateDungeonFloorClearCnt(_nowDungeonId, this.myDgFloorDataPack.getDgFloorClearCnt(_nowDungeonId));
        this.myWorldData.updateStageClearCnt(_nowDungeonId, this.myDgFloorDataPack.getDGStageNo(_nowDungeonId));

        // 던전 스테이지 힌트 데이터 리셋.
        this.dGStageHintData().resetLotParam(_nowDungeonId);

        if (!_dGClearData.isDungeonClear()) {
            if (_dGClearData.getNewFloor() != 0) {
                // 던전 다음 층 발생.
                this.myDgFloorDataPack.dgFloorEntryOk(_nowDungeonId, _dGClearData.getNewFloor());
            }
        }
        else {
            this.myWorldData.entryAbleDGClearFlgUp(_nowDungeonId);

            this.updateEntryAbleWorldId(_dGClearData.getNewWorldId());
            this.myWorldData.addEntryAbleDGList(_dGClearData.getNewDungeonId(), _dGClearData.getNewDungeonStageNoMax());
            this.myWorldData.addArinaDataList(_dGClearData.getNewArenaId());
            if (_dGClearData.getDungeonClearFlg() == 2) {
                this.dGStageHintData().removeDGStageHint(_nowDungeonId);
            }
        }
    }

    /** 경험치 획득 처리부. */
    public void updateExpCommonRes(ExpCommonRes _expCommonRes)
    {
        this.exp = _expCommonRes.getExp();

        if (_expCommonRes.isLevelUp()) {
            SNGUtil.logD("==== updateExpCommonRes level UP !! " + _expCommonRes.getLevel());

            this.level = _expCommonRes.getLevel();
            this.statusp = _expCommonRes.getStatusp();
            this.maxActionp = _expCommonRes.getMaxActionp();
            this.maxBattlep = _expCommonRes.getMaxBattlep();
            this.maxFriendNum = _expCommonRes.getMaxFriendNum();

            this.actionpRecMax(); // 액션포인트 풀 회복
            this.battlepRecMax(); // 배틀포인트 풀 회복
        }
    }

    /**
     * 전투 결과 데이터 반영.
     */
    public void updateBattleData(BattleData _battleData)
    {
        if (_battleData != null && !_battleData.isBattleStartError()) {
            this.updateBattlep(_battleData.getBattlep());

            if (_battleData.isBattleStart()) {
                this.updateExpCommonRes(_battleData.getExpCommonRes());
                this.updateMoney(_battleData.getTotalMoney());
            }
            this.distributionReward(_battleData.getRewardList());
        }
    }

    /**
     * 방어 전투 로그를 확인하면 신규 방어 전투 로그 개수 초기화.
     * 
     * @param _battleLogData 받은 전투 로그 데이터.
     */
    public void updateBattleLogData(BattleLogData _battleLogData)
    {
        if (_battleLogData != null) {
            if (_battleLogData.getClBattleType() == BattleInfo.CLBATTLE_TYPE_NORMAL) {
                if (_battleLogData.getBattleLogType() == BattleInfo.BATTLE_LOG_TYPE_DEF) {
                    this.newDefBattleLogCnt = 0;
                }
            }
        }
    }

    /**
     * 내 공격 전투면 결과에 따라서 공격 승패 회수를 업데이트.
     * 
     * @param _battleData 전투 데이터
     */
    public void updateAtkVsCnt(BattleData _battleData)
    {
        if (_battleData != null && _battleData.isBattleStart()) {
            if (_battleData.getAttackSno().equals(this.getLoginSno())) {
                if (_battleData.isBattleWin()) {
                    this.atkVsWinCnt++;
                }
                else {
                    this.atkVsLoseCnt++;
                }
            }
        }
    }

    /**
     * 아레나 전투 결과 반영.
     * 
     * @param _arenaId 아레나 아이디.
     * @param _arenaRank 아레나 순위.
     * @param _battleData 전투 데이터.
     * @param _arenaBattleResult 아레나 배틀 결과.
     */
    public void updateArenaBattleResult(int _arenaId, int _arenaRank, BattleData _battleData, ArenaBattleResult _arenaBattleResult)
    {
        if (this.arenaVs.getArenaId() == _arenaId) {
            this.arenaVs.addVsCnt(_battleData.isBattleWin(), _arenaRank);
        }
        ArenaData ad = ArenaInfo.getArenaData(_arenaId);
        if (ad != null) {
            ad.updateParamFromBattleResult(_battleData.isBattleWin(), _arenaBattleResult);
        }
        if (this.arenaVsWinNum < _arenaBattleResult.getArenaVsWinNum()) {
            this.arenaVsWinNum = _arenaBattleResult.getArenaVsWinNum();
            HSPManager.getInstance().requestRegRankingScore(1, this.arenaVsWinNum);
        }
    }

    /**
     * 아레나 승리 회수가 다르면 랭킹 점수 등록.
     * 
     * @param _arenaVsWinNum
     */
    public void sendArenaRankingScore(int _arenaVsWinNum)
    {
        if (_arenaVsWinNum != this.arenaVsWinNum) {
            HSPManager.getInstance().requestRegRankingScore(1, this.arenaVsWinNum);
        }
    }

    public void updateArenaClearReward(int _arenaId, ArenaClearRewardRes _acrRes)
    {
        if (_acrRes != null) {
            if (_acrRes.getClearRewardResult() == ArenaInfo.ARENA_CLEAR_REWARD_RESULT_SUCCESS) {
                if (!this.myMonsterData.addMonster(_acrRes.getMonsterSeqNo(), _acrRes.getMonsterId())) {
                    SNGUtil.logW("updateArenaClearReward addMonster ERROR ");
                }
                else {
                    ArenaData ad = ArenaInfo.getArenaData(_arenaId);
                    if (ad != null) {
                        ad.updateParamFromClearRewardRes(_acrRes);
                    }
                }
            }
        }
    }

    /** 아레나 첫 진입 처리. */
    public void updateArenaEntry(int _arenaId)
    {
        ArenaData ad = ArenaInfo.getArenaData(_arenaId);
        if (ad != null) {
            ad.entryFlgUp();
        }
    }

    /** 클리어 보상 state 업데이트. */
    public void updateArenaClearRewardState(int _arenaId, int _clearRewardState)
    {
        ArenaData ad = ArenaInfo.getArenaData(_arenaId);
        if (ad != null) {
            ad.setClearRewardState(_clearRewardState);
        }
    }

    // 젬계열 데이터 처리부.

    /**
     * 젬 전투 결과 반영.
     * 
     * @param _targetGemId 대상 젬 아이디
     * @param _gemBattleResult 젬 결과 데이터
     * @param _battleData 전투 데이터
     */
    public void updateGemBattleResult(int _targetGemId, GemBattleResult _gemBattleResult, BattleData _battleData)
    {
        if (_gemBattleResult != null && _battleData != null && _targetGemId != 0) {
            if (_battleData.isBattleStartSuccess() && _gemBattleResult.getGemId() != 0) {
                this.myGemData.addGem(_gemBattleResult.getGemId());
                if (_gemBattleResult.isGemComp()) {
                    this.myGemData.compLastGemGet(_gemBattleResult.getGemId());
                }

                this.updateGemSeriesUpdateRes(_gemBattleResult.getGemSerUpdateRes());
            }
            // 함정이 발동된 전투일때도 젬 시리즈 갱신.
            if (_battleData.isBattleStartTrap()) {
                this.updateGemSeriesUpdateRes(_gemBattleResult.getGemSerUpdateRes());
            }

            if (_battleData.isBattleStartSuccess()) {
                this.updateAddExEventRes(_gemBattleResult.getAddExEventRes());
            }
        }
    }

    public void updateGemSeriesUpdateRes(GemSeriesUpdateRes _gemSerUpdateRes)
    {
        if (_gemSerUpdateRes != null) {
            this.newDefBattleLogCnt = _gemSerUpdateRes.getNewDefBattleLogCnt();
            if (_gemSerUpdateRes.checkEnableGemSeriesList()) {
                this.myGemData.updateGemSeriesList(_gemSerUpdateRes.getGemSeriesList());
            }
        }
    }

    /**
     * 젬 완성 몬스터 획득 처리.
     * 
     * @param _gemSeriesId 완성 처리할 젬 시리즈 아이디.
     * @param _gcmRes 젬 완성 몬스터 결과.
     * @return 완료처리 됬으면 true.
     */
    public boolean updateGemCompMonster(int _gemSeriesId, GemCompMonsterRes _gcmRes)
    {
        boolean retBool = false;
        if (_gcmRes != null) {
            if (_gcmRes.getCompMonsterResult() == GemInfo.GEM_COMP_MONSTER_RESULT_SUCCESS) {
                if (GemInfo.checkCompMonsterId(_gemSeriesId, _gcmRes.getMonsterId())) {
                    if (this.myGemData.getGemCompState(_gemSeriesId) == GemInfo.GEM_COMP_STATE_COMP) {
                        if (!this.myMonsterData.addMonster(_gcmRes.getMonsterSeqNo(), _gcmRes.getMonsterId())) {
                            SNGUtil.logW("updateGemCompMonster addMonster ERROR ");
                        }
                        else {
                            this.myGemData.compMonsterGet(_gemSeriesId, _gcmRes.getMonsterId());
                            retBool = true;
                        }
                    }
                    else {
                        SNGUtil.logW("updateGemCompMonster ERROR compState = " + this.myGemData.getGemCompState(_gemSeriesId)
                                + " not GEM_COMP_STATE_COMP ");
                    }
                }
                else {
                    SNGUtil.logW("updateGemCompMonster ERROR monsterId = " + _gcmRes.getMonsterId() + " not found GemSeriesMaster ");
                }
            }
        }
        return retBool;
    }

    /**
     * 젬 완성 상태 갱신.
     * 
     * @param _gemSeriesId 젬 시리즈 아이디.
     * @param _gemCompState 완성 상태.
     */
    public void updateGemCompState(int _gemSeriesId, byte _gemCompState)
    {
        this.myGemData.updateCompState(_gemSeriesId, _gemCompState);
    }

    /**
     * 북 완성 보상받기 처리.
     * 
     * @param _bookSeriesId
     * @param _brRes
     * @return 처리 되었으면 true.
     */
    public boolean updateBookReward(int _bookSeriesId, BookRewardRes _brRes)
    {
        boolean retBool = false;
        if (_brRes != null) {

            if (_brRes.getBookRewardResult() == BookInfo.BOOK_COMP_REWARD_RESULT_SUCCESS) {
                if (this.myBookData.checkBookCompRewardRecvEnable(_bookSeriesId)) {
                    GameObjectInfo.distributionGO(_brRes.getGameObject());
                    this.myBookData.compRewardGet(_bookSeriesId);
                    retBool = true;
                }
                else {
                    SNGUtil.logW("updateBookReward ERROR compState = " + this.myBookData.getBookCompState(_bookSeriesId)
                            + " not BOOK_COMP_STATE_COMP ");
                }
            }
        }
        return retBool;
    }

    /**
     * 헬퍼 슬롯 변경 업데이트 처리.
     * 
     * @param _shsRes
     * @return _shsRes 가 null 이면 false.
     */
    public boolean updateSetHelperSlotRes(SetHelperSlotRes _shsRes)
    {
        boolean retBool = false;
        if (_shsRes != null) {
            retBool = true;
            if (_shsRes.isSuccess()) {
                this.myMateData.setHelperSlot(_shsRes.getSno(), _shsRes.getHelperSlot());
            }
            else if (_shsRes.isNoMateError()) {
                this.myMateData.removeMate(_shsRes.getSno());
            }
        }
        return retBool;
    }

    /**
     * 친구 제안 결과 반영.
     * 
     * @param _mpRes 받은 제안 결과 데이터.
     * @param _sendMateList 제안 했던 메이트 리스트.
     */
    public boolean updateMateProposalRes(MateProposalRes _mpRes, ArrayList<Mate> _sendMateList)
    {
        boolean retBool = false;
        if (_mpRes != null) {
            ArrayList<PropResult> resultList = _mpRes.getPropResultList();
            for (PropResult propResult : resultList) {
                if (propResult.checkResultSuccess()) {
                    for (Mate sendMate : _sendMateList) {
                        if (sendMate.isGamePlayer()) {
                            if (propResult.getPropSno().equals(sendMate.getSno())) {
                                sendMate.mateStateChange(1);
                                this.myMateData.addMate(sendMate);
                                retBool = true;    // 변경 처리 들어갔으면 참.
                            }
                        }
                    }
                }
            }
        }
        return retBool;
    }

    /**
     * 메이트 상태 변경 결과를 로컬 데이터와 싱크 맞추기.
     * 
     * @param _nextMateState 새로 업데이트 해야하는 state.
     * @param _mate 업데이트 해야하는 메이트.
     * @param _mprOkRes 수락시 결과 데이터.
     */
    public boolean updateMateStateChangeRes(int _nextMateState, Mate _mate, MatePropReplyOkRes _mprOkRes)
    {
    	boolean retBool = false;
        if (_mate == null) {
        }
        else {
            boolean isMprOkResGuts = false;
            if (_nextMateState == MateInfo.MATE_STATE_MATE && _mprOkRes != null) {
                isMprOkResGuts = _mprOkRes.isGuts();
                this.updateStatusp(_mprOkRes.getStatusp());
            }
            this.myMateData.changeMateState(_nextMateState, _mate.getSno(), isMprOkResGuts);
            retBool = true;
        }
        return retBool;
    }

    /**
     * 메이트 즐겨찾기 변경.
     * 
     * @param _mate 대상 메이트.
     * @param _isFavorite 적용 시킬 즐겨찾기 여부 true : 등록, false : 제거.
     */
    public boolean updateMateFavoriteReg(Mate _mate, boolean _isFavorite)
    {
    	boolean retBool = false;
        if (_mate != null && _mate.checkMate()) {
            _mate.setFavorite(_isFavorite);
            this.myMateData.changeMateFavorite(_mate.getSno(), _isFavorite);
            retBool = true;
        }
        return retBool;
    }

    /**
     * guts 결과 데이터를 업데이트 한다.
     * 
     * @param _mate 대상 메이트.
     * @param _gutsRes 받은 서버 결과 데이터.
     */
    public boolean updateMateGutsRes(Mate _mate, GutsRes _gutsRes)
    {
    	boolean retBool = false;
        if (_mate != null && _gutsRes != null) {
            if (_mate.checkMate() && _gutsRes.getGutsResult() == MateInfo.GUTS_RESULT_SUCCESS) {
                this.updateFriendPoint(_gutsRes.getFriendPoint());
                _mate.setGuts(false);
                _mate.setMatePoint(_gutsRes.getMatePoint());
                this.updateMateGutsFlg(_mate.getSno(), false);
                this.myMateData.updateMatePoint(_mate.getSno(), _gutsRes.getMatePoint());
                retBool = true;
            }
        }
        return retBool;
    }

    /**
     * 친구의 guts 상태를 설정한다.
     * 
     * @param _sno 설정 처리할 mate sno
     * @param _isGuts 설정 처리할 guts 여부 true : 활성화, false : 비활성화
     */
    public void updateMateGutsFlg(String _sno, boolean _isGuts)
    {
        this.myMateData.changeMateGuts(_sno, _isGuts);
    }

    /**
     * USERDATA TO DeckData param Update
     * 
     * @param _deckNo
     * @param _deckType
     * @param _deckLeaderMonsterSeqNo
     */
    public void updateMyDeckEquip(int _deckNo, byte _deckType, long _deckLeaderMonsterSeqNo)
    {
        this.myDeckData.updateEquip(_deckNo, _deckType, _deckLeaderMonsterSeqNo);
        this.syncLeaderMonsterFromDeck();
    }

    /** USERDATA TO DeckData param Update */
    public void updateMyDeckDeckMonsterList(int _deckNo, byte _deckType, ArrayList<DeckMonster> _deckMonsterList, long _deckLeaderMonsterSeqNo)
    {
        this.myDeckData.updateDeckMonsterList(_deckNo, _deckType, _deckMonsterList, _deckLeaderMonsterSeqNo);
        this.syncLeaderMonsterFromDeck();
    }

    /** delegate method, DeckData To UserData */
    public void syncLeaderMonsterFromDeck()
    {
        this.updateLeaderMonster(this.myDeckData.getLeaderMonsterSeqNo());
    }

    /**
     * 합성 결과 반영.
     * 
     * @param _compRes 합성 결과 데이터.
     * @param _baseMonster 베이스 몬스터.
     * @param _matMonsterList 소재 몬스터 리스트. 보유 몬스터에서 제거된다.
     */
    public void updateCompMyMonster(CompRes _compRes, Monster _baseMonster, ArrayList<Monster> _matMonsterList)
    {
        if (CompInfo.checkCompResultSuccess(_compRes.getCompResult())) {
            this.myMonsterData.removeMonster(_matMonsterList);

            Monster resultMon = this.myMonsterData.getCardBag().getMonster(_compRes.getMonsterSeqNo());
            if (resultMon == null) {
                SNGUtil.logD("updateCompMyMonster baseMonster not find Error");
            }
            if (resultMon != null) {
                resultMon.setMonLevel(_compRes.getMonLevel());
                resultMon.setMonHp(_compRes.getMonHp());
                resultMon.setMonAttack(_compRes.getMonAttack());
                resultMon.setMonSpeed(_compRes.getMonSpeed());
                resultMon.setMonExp(_compRes.getMonExp());
                resultMon.setSkillId1(_compRes.getSkillId1());
                resultMon.setSkillLevel1(_compRes.getSkillLevel1());
                resultMon.setSkillId2(_compRes.getSkillId2());
                resultMon.setSkillLevel2(_compRes.getSkillLevel2());
                resultMon.setSkillId3(_compRes.getSkillId3());
                resultMon.setSkillLevel3(_compRes.getSkillLevel3());
                resultMon.setSpecialId1(_compRes.getSpecialId1());
                resultMon.setSpecialLevel1(_compRes.getSpecialLevel1());
                resultMon.setSpecialId2(_compRes.getSpecialId2());
                resultMon.setSpecialLevel2(_compRes.getSpecialLevel2());
                resultMon.setSpecialId3(_compRes.getSpecialId3());
                resultMon.setSpecialLevel3(_compRes.getSpecialLevel3());
                resultMon.updateModiDt();

                resultMon.updateSkillParamArray();
            }

            this.setCompBaseMonsterSeqNo(_compRes.getMonsterSeqNo());

            this.updateMoney(_compRes.getRestMoney());
        }
    }

    /**
     * 진화 결과 반영.
     * 
     * @param _evoRes 서버에서 받은 정보.
     * @param _matMonsterList 진화 소재 몬스터 리스트.
     */
    public void updateEvolutionMyMonster(EvoRes _evoRes, ArrayList<Monster> _matMonsterList)
    {
        this.myMonsterData.removeMonster(_matMonsterList);

        // 소재 중에 리더가 있었으면 결과 몬스터가 리더를 이어받는다.
        Monster resultMon = Monster.createWithMonsterSeq(_evoRes.getMonsterSeqNo(), _evoRes.getMonsterId());
        for (Monster matMon : _matMonsterList) {
            if (matMon.isLeaderFlg()) {
                resultMon.setLeaderFlg(matMon.isLeaderFlg());
                break;
            }
        }

        this.myMonsterData.addMonster(resultMon);

        this.updateMoney(_evoRes.getRestMoney());
    }

    public void updateGachaCostPoint(int _gachaId, int _restPoint)
    {
        GachaMast gm = GachaInfo.getGachaMast(_gachaId);
        if (gm != null) {
            if (gm.getCostType() == 1) {
                this.updateFriendPoint(_restPoint);
            }
            else if (gm.getCostType() == 2) {
                this.updatePayCoin(_restPoint);
            }
            else if (gm.getCostType() == 3) {
                ItemMast gachaTicketItemMast = ItemInfo.getGachaTicketItemMast(_gachaId);
                if (gachaTicketItemMast != null) {
                    this.myItemData.updateItem(gachaTicketItemMast.getItemId(), _restPoint);
                }
            }
        }
    }

    /**
     * 리더 몬스터 변경.
     * 
     * @param _monsterSeqNo 리더로 할 monsterSeqNo.
     */
    public void updateLeaderMonster(long _monsterSeqNo)
    {
        this.myMonsterData.getCardBag().changeLeaderMonster(_monsterSeqNo);
    }

    /**
     * 상품 구매 결과 반영.
     * 
     * @param _goodsBuyRes 구매 결과. 성공일때만 처리한다.
     */
    public void updateGoodsBuy(GoodsBuyRes _goodsBuyRes)
    {
        if (_goodsBuyRes != null && ShopInfo.checkBuyResultSuccess(_goodsBuyRes.getBuyResult())) {
            GoodsMast goodsMast = ShopInfo.getGoodsMast(_goodsBuyRes.getGoodsId());
            if (goodsMast != null) {
                ArrayList<GameObject> goList = ShopInfo.getBuyGameObjectList(_goodsBuyRes.getGoodsId(), _goodsBuyRes.getBuyCnt());
                boolean isMonsterBuy = false;
                for (GameObject go : goList) {
                    GameObjectInfo.distributionGO(go);
                    if (go.isMonster()) {
                        isMonsterBuy = true;
                    }
                }
                // 가격 타입에 따라 남은 값 갱신
                if (goodsMast.getPriceType() == 1) {
                    this.updateMoney(_goodsBuyRes.getRestValue());

                }
                else if (goodsMast.getPriceType() == 2) {
                    this.updatePayCoin(_goodsBuyRes.getRestValue());
                }
                else if (goodsMast.getPriceType() == 3) {
                    this.updateFriendPoint(_goodsBuyRes.getRestValue());
                }

                // 이벤트 포인트 유저 데이터에 업데이트 하기
                this.updateAddExEventRes(_goodsBuyRes.getAddExEventRes());

                if (isMonsterBuy) {
                    this.myMonsterListReq();
                }
            }
        }
    }

    /**
     * 유료 코인 상품 선택 처리.
     * 
     * @param _payCoinMast 선택한 상품.
     */
    public void updateSelPayCoinBuy(PayCoinMast _payCoinMast)
    {
    }

    /**
     * 유료 코인 구매 결과 반영.
     * 
     * @param _payCoinBuyResultList 받은 구매 결과 리스트.
     */
    public void updatePayCoinBuy(ArrayList<PayCoinBuyResult> _payCoinBuyResultList)
    {
        GameManager gm = GameManager.getInstance();

        if (gm.isGamePlayStart() == true && this.isPlayerDataReceived == true) {

            boolean isDist = false;
            boolean isDistMon = false;
            for (PayCoinBuyResult pcbr : _payCoinBuyResultList) {
                if (pcbr.isClientDistribution()) {

                    isDist = true;
                    PayCoinMast payCoinMast = ShopInfo.getPayCoinMastFromPayCoinId(pcbr.getPayCoinId());
                    GameObject go = GameObject.createWithGOParam(payCoinMast.getGameObjectType(), payCoinMast
                            .getGameObjectId(), payCoinMast.getGameObjectCnt(), null );
                    GameObjectInfo.distributionGO(go);
                    if (go.isMonster()) {
                        isDistMon = true;
                    }
                }
            }

            if (isDist && gm.checkSamePopLayer(PayCoinShopPopUp.class)) {
                this.playerDataReq();
                SNGUtil.logD("called playerDataReq() method");
                if (isDistMon) {
                    this.myMonsterListReq();
                }
            }
        }
    }

    /** 전천후 게임 데이터로부터 알림 상태 갱신. */
    public void updateBraveGameNoticeFromBraveGameData()
    {
        BraveGame bg = this.myBraveGameData.getRewardNoRecvBraveGame();
        if (bg != null) {
            // 보상을 받지 않은 종료된 전천후 게임이 있다.
            if (bg.checkBraveGameEndRecvEnableReward()) {
                this.braveGameNotice = 2;
            }
            else {
                this.braveGameNotice = 0;
            }
        }
        else if (this.myBraveGameData.checkOpenBraveGame()) {
            // 미수령 보상은 없고 오픈된 전천후 게임은 있음.
            this.braveGameNotice = 1;
        }
        else {
            this.braveGameNotice = 0;
        }
    }

    /**
     * 전천후 게임 전투 결과 반영.
     * 
     * @param _bgBattleResult 받은 결과 값
     * @param _battleData 전투 결과 데이터
     */
    public void updateBraveGameBattleResult(BraveGameBattleResult _bgBattleResult, BattleData _battleData)
    {
        if (_bgBattleResult != null && _battleData != null) {
            if (_battleData.isBattleStartSuccess()) {
                this.myBraveGameData.updateBraveGameScore(_battleData.isBattleWin(), _bgBattleResult.getBraveGameId(), _bgBattleResult
                        .getBraveGameNo(), _bgBattleResult.getBraveGamePoint(), _bgBattleResult.getBraveGameRank(), _bgBattleResult
                        .getOldBraveGameRank());
            }
        }
    }

    /**
     * 전천후 게임 엔트리 처리.
     * 
     * @param _braveGameId 엔트리 전천후 아이디
     * @param _braveGameNo 엔트리 전천후 넘버
     * @param _bgLeaderMonsterId 리더 몬스터 아이디
     * @param _braveGameRank 순위
     */
    public void updateBraveGameEntry(int _braveGameId, int _braveGameNo, int _bgLeaderMonsterId, int _braveGameRank)
    {
        if (this.myBraveGameData.entryBraveGame(_braveGameId, _braveGameNo, _bgLeaderMonsterId, _braveGameRank)) {
            this.updateBraveGameEntryParam(_braveGameId, _braveGameNo);
        }
    }

    /**
     * 엔트리 아이디 갱신 처리부.
     * 
     * @param _braveGameId 저장할 게임아이디
     * @param _braveGameNo 저장할 게임넘버
     */
    public void updateBraveGameEntryParam(int _braveGameId, int _braveGameNo)
    {
        this.setEntryBraveGameId(_braveGameId);
        this.setEntryBraveGameNo(_braveGameNo);

        this.setIsEntryBGFeverEffView(false);
        this.setIsEntryBGEndEffView(false);
    }

    /** 전천후 게임 종료 처리. */
    public void updateBraveGameClose(int _braveGameId, int _braveGameNo, boolean _isCounting)
    {
        this.myBraveGameData.closeBraveGame(_braveGameId, _braveGameNo, _isCounting);

        this.updateBraveGameNoticeFromBraveGameData();
    }

    /**
     * 전천후 게임을 집계중 상태로 종료 처리.
     * 
     * @param _braveGameId 전천후 게임 아이디.
     * @param _braveGameNo 전천후 게임 넘버.
     */
    public void updateBraveGameCloseToCounting(int _braveGameId, int _braveGameNo)
    {
        this.myBraveGameData.closeBraveGameToCounting(_braveGameId, _braveGameNo);

        this.updateBraveGameNoticeFromBraveGameData();
    }

    /**
     * 엔트리 전천후 게임의 피버 이펙트 팝업을 한번만 띄운다.
     * 
     * @param _clsTar 콜백 대상.
     * @param _clsSel 콜백 메소드명.
     * @return 팝업을 띄웠으면 true.
     */
    public boolean checkAndOpenBraveGameFeverPopUp(int _braveGameId, int _braveGameNo, boolean _isFever, Object _clsTar, String _clsSel)
    {
        boolean isOpen = false;
        if (_braveGameId == this.entryBraveGameId() && _braveGameNo == this.entryBraveGameNo()) {
            if (_isFever) {
                if (!this.isEntryBGFeverEffView() && GameManager.getInstance().popBraveGameTEffFever(_clsTar, _clsSel)) {
                    this.setIsEntryBGFeverEffView(true);
                    isOpen = true;
                }
            }
            else {
                this.setIsEntryBGFeverEffView(false);
            }

        }
        return isOpen;
    }

    public boolean checkAndOpenBraveGameEndPopUp(Object _clsTar, String _clsSel)
    {
        boolean isOpen = false;

        if (!this.isEntryBGEndEffView() && GameManager.getInstance().popBraveGameTEffEnd(_clsTar, _clsSel)) {
            this.setIsEntryBGEndEffView(true);
            isOpen = true;
        }
        return isOpen;
    }

    // 이벤트

    /**
     * 이벤트 포인트 추가 결과 반영.
     * 
     * @param _addExEventRes 서버로부터 받아온 결과
     */
    public void updateAddExEventRes(AddExEventRes _addExEventRes)
    {
        if (_addExEventRes != null) {
            if (_addExEventRes.checkAddExEventPointEnable()) {
                this.myExEventData.updateExEventPoint(_addExEventRes.getExEventId(), _addExEventRes.getTotalExEventPoint());
            }
        }
    }

    /**
     * 현재 이벤트 셋팅 처리.
     * 
     * @param _exEventId 셋팅 처리 할 이벤트 아이디.
     */
    public void updateExEventCurParam(int _exEventId)
    {
        this.setCurExEventId(_exEventId);
        this.setIsExEventStartEffView(false);
        this.setIsExEventRewardStartView(false);
    }

    /**
     * 이벤트 보상 받기 결과 반영.
     * 
     * @param _exEventRewardRes 이벤트 보상 받기 결과 정보 객체.
     */
    public void updateExEventRewardRes(ExEventRewardRes _exEventRewardRes)
    {
        if (_exEventRewardRes != null) {
            int recvExEvendId = _exEventRewardRes.getExEventId();
            int recvRewardSeq = _exEventRewardRes.getRewardSeq();
            boolean isDistCntUpdate = false;
            if (_exEventRewardRes.getExEventRewardResult() == ExEventInfo.EXEVENT_REWARD_RESULT_SUCCESS) {
                GameObjectInfo.distributionGO(_exEventRewardRes.getGameObject());
                this.myExEventData.updateExEventPoint(recvExEvendId, _exEventRewardRes.getRestExEventPoint());
                this.myExEventData.updateExEventTakeCnt(recvExEvendId, recvRewardSeq, _exEventRewardRes.getTakeCnt());
                this.myExEventData.updateExEventRestDistCnt(recvExEvendId, recvRewardSeq, _exEventRewardRes.getRestDistributeCnt());
                isDistCntUpdate = true;
                this.myExEventData.setExEventRewardOpen(recvExEvendId);
            }
            else if (_exEventRewardRes.getExEventRewardResult() == ExEventInfo.EXEVENT_REWARD_RESULT_POINT_SHORT) {
                this.myExEventData.updateExEventPoint(recvExEvendId, _exEventRewardRes.getRestExEventPoint());
            }
            else if (_exEventRewardRes.getExEventRewardResult() == ExEventInfo.EXEVENT_REWARD_RESULT_DISTCNT_ZERO) {
                this.myExEventData.updateExEventRestDistCnt(recvExEvendId, recvRewardSeq, _exEventRewardRes.getRestDistributeCnt());
                isDistCntUpdate = true;
            }
            else if (_exEventRewardRes.getExEventRewardResult() == ExEventInfo.EXEVENT_REWARD_RESULT_TAKECNT_OVER) {
                this.myExEventData.updateExEventTakeCnt(recvExEvendId, recvRewardSeq, _exEventRewardRes.getTakeCnt());
            }
            else if (_exEventRewardRes.getExEventRewardResult() == ExEventInfo.EXEVENT_REWARD_RESULT_COND_ERROR) {
                this.myExEventData.updateExEventRewardClose(recvExEvendId, recvRewardSeq);
            }

            if (_exEventRewardRes.getExEventRewardResult() != ExEventInfo.EXEVENT_REWARD_RESULT_ERROR) {
                if (!isDistCntUpdate) {
                    this.myExEventData.updateExEventRestDistCnt(recvExEvendId, recvRewardSeq, _exEventRewardRes.getRestDistributeCnt());
                }
                this.myExEventData.updateExEventState(recvExEvendId, _exEventRewardRes.getExEventState());
            }
        }
    }

    /**
     * 현재 이벤트의 시작 이펙트 팝업을 한번만 띄운다.
     * 
     * @return 팝업을 띄웠으면 true.
     */
    public boolean checkAndOpenExEventStartPopUp(Object _clsTar, String _clsSel)
    {
        boolean isOpen = false;
        if (ExEventInfo.checkOpenExEvent()) {
            ExEvent exEvent = ExEventInfo.getOpenExEvent();
            if (exEvent != null && ExEventInfo.checkExEventActive(exEvent.getExEventState())) {
                if (exEvent.getExEventId() == this.curExEventId() && !this.isExEventStartEffView()) {
                    if (GameManager.getInstance().popExEventStartEff(exEvent, _clsTar, _clsSel)) {
                        this.setIsExEventStartEffView(true);
                        isOpen = true;
                    }
                }
            }
        }
        return isOpen;
    }

    /**
     * 보상 수령 시작 NPC 대사를 아직 안본 경우에만 띄우도록.
     * 
     * @param _exEventId
     * @return 팝업을 띄웠으면 true.
     */
    public boolean checkAndOpenExEventRewadStartNpcPopUp(int _exEventId, Object _clsTar, String _clsSel)
    {
        boolean isOpen = false;
        ExEvent exEvent = ExEventInfo.getExEvent(_exEventId);
        if (exEvent != null) {
            if (exEvent.getExEventId() == this.curExEventId() && !this.isExEventRewardStartView()) {
                if (GameManager.getInstance().popNpcTalkNoBtn(exEvent.getRewardStartNpcMsg(), _clsTar, _clsSel)) {
                    this.setIsExEventRewardStartView(true);
                    isOpen = true;
                }
            }
        }

        return isOpen;
    }

    /**
     * 패널 오픈 처리.
     * 
     * @param _dungeonId
     * @param _panelPosition
     */
    public void updatePanelOpen(int _dungeonId, short _panelPosition)
    {
        this.myDgFloorDataPack.updatePanelOpen(_dungeonId, _panelPosition);
    }

    /**
     * 마스터 버전 리스트의 튜토리얼 단계로 갱신.
     * 
     * @param _recvData response from server
     */
    public void updateTutorialStepFromMasterVersionList(JSONObject _recvData)
    {
        int nextTutorialStep = _recvData.optInt("tutorialStep", -1);
        SNGUtil.logD(" updateTutorialStepFromMasterVersionList step = %d", nextTutorialStep);
        this.tutorialStep = nextTutorialStep;
    }

    /**
     * 받은 데이터에 튜토리얼 단계가 있고 현재와 다르면 갱신.
     * 
     * @param recvData response from server
     */
    public void updateTutorialStep(JSONObject recvData)
    {
        int nextTutorialStep = recvData.optInt("tutorialStep", -1);

        if (nextTutorialStep != -1) {
            if (this.tutorialStep != nextTutorialStep) {
                nextTutorialStep = TutorialInfo.checkNextTutorialStep(nextTutorialStep);
                SNGUtil.logD(" updateTutorialStep step = " + nextTutorialStep);
                this.tutorialStep = nextTutorialStep;
            }
        }

    }

    /**
     * 클라이언트에서 직접 튜토리얼 단계를 갱신하고 로컬에 저장한다.
     * 
     * @param _tutorialStep 갱신할 튜토리얼 단계.
     */
    public void exceptionUpdateTutorialStep(int _tutorialStep)
    {
        if (_tutorialStep != -1) {
            _tutorialStep = TutorialInfo.checkNextTutorialStep(_tutorialStep);
            SNGUtil.logD(" updateTutorialStep step = %d", _tutorialStep);
            this.tutorialStep = _tutorialStep;

            UserSaveData.getInstance().setClTutorialStep(this.tutorialStep);
            LocalSaveLoad.getInstance().dataSave(1);
        }
    }

    // 필터 처리 메소드

    /**
     * 덱 구성용 정렬된 몬스터 리스트.
     * 
     * @return 저장된 정렬 타입으로 정렬해서 반환해줍니다.
     */
    public ArrayList<Monster> getDeckSortMonsterList()
    {
        return MonsterInfo.getSortMonsterList(this.myMonsterData.getCardBag().getMonsterArray(), this.getDeckMonRefineType(), this
                .getDeckMonSortType());
    }

    /**
     * 판매용 정렬된 몬스터 리스트.
     * 
     * @return 저장된 정렬 타입으로 정렬해서 반환해줍니다.
     */
    public ArrayList<Monster> getSellSortMonsterList()
    {
        return MonsterInfo.getSortMonsterList(this.myMonsterData.getCardBag().getMonsterArray(), this.getSellMonRefineType(), this
                .getSellMonSortType());
    }

    /**
     * 창고 몬스터 리스트. 판매와 정렬 타입을 공유한다.
     * 
     * @return 저장된 정렬 타입으로 정렬해서 반환해줍니다.
     */
    public ArrayList<Monster> getRepositoryMonsterList()
    {
        return MonsterInfo.getSortMonsterList(this.myMonsterData.getRepository().getMonsterArray(), this.getSellMonRefineType(),
                this.getSellMonSortType());
    }

    /**
     * 합성용 정렬된 몬스터 리스트.
     * 
     * @param _baseMonster 검색 타입이 10 이면 이 몬스터 기준으로 스킬 검색을 한다.
     */
    public ArrayList<Monster> getCompSortMonsterList(Monster _baseMonster)
    {
        ArrayList<Monster> sortMonsterList = null;
        if (this.getCompMonRefineType() == 10) {
            ArrayList<Monster> sortList = MonsterInfo.getSkillRefineMonsterList(this.myMonsterData.getCardBag().getMonsterArray(), _baseMonster);
            sortMonsterList = MonsterInfo.getSortMonsterList(sortList, 0, this.getCompMonSortType());
        }
        else {
            sortMonsterList = MonsterInfo.getSortMonsterList(this.myMonsterData.getCardBag().getMonsterArray(), this.getCompMonRefineType(),
                    this.getCompMonSortType());
        }

        return sortMonsterList;
    }

    /**
     * 지정한 타입으로 정렬된 몬스터 리스트.
     * 
     * @param _refineType
     * @param _sortType
     * @return 정렬된 몬스터 리스트.
     */
    public ArrayList<Monster> getSortMonsterList(int _refineType, int _sortType)
    {
        return MonsterInfo.getSortMonsterList(this.myMonsterData.getCardBag().getMonsterArray(), _refineType, _sortType);
    }

    /**
     * 합성 베이스 몬스터.
     * 
     * @return 저장된 시퀀스가 0 이면 null.
     */
    public Monster getCompBaseMonster()
    {
        long monsterSeqNo = this.getCompBaseMonsterSeqNo();
        return (monsterSeqNo == 0) ? (null) : (this.myMonsterData.getCardBag().getMonster(monsterSeqNo));
    }

    // get set 스테이터스 처리

    /**
     * 스테이터스 포인트 추가.
     * 
     * @param _addStatusp
     */
    public void addStatusp(int _addStatusp)
    {
        this.updateStatusp(this.statusp + _addStatusp);
    }

    /**
     * 스테이터스 포인트 추가 가능 여부 체크.
     * 
     * @param _addStatusp 추가할 값.
     * @return 최대치를 넘지 않으면 true.
     */
    public boolean checkAddStatusp(int _addStatusp)
    {
        boolean isCheck = false;
        if (this.statusp + _addStatusp <= GameConst.STATUSP_MAX) {
            isCheck = true;
        }
        return isCheck;
    }

    /**
     * 스테이터스 포인트 갱신. 0 ~ 999999999 로 제한.
     * 
     * @param _newStatusp
     */
    public void updateStatusp(int _newStatusp)
    {
        this.statusp = SNGUtil.intLimit(_newStatusp, 0, GameConst.STATUSP_MAX);
    }

    // get set 친구 포인트 처리

    /**
     * 친구 포인트 추가.
     * 
     * @param _addFriendPoint
     */
    public void addFriendPoint(int _addFriendPoint)
    {
        this.updateFriendPoint(this.friendPoint + _addFriendPoint);
    }

    /**
     * 친구 포인트 추가 가능 여부 체크.
     * 
     * @param _addFriendPoint 추가할 값.
     * @return 최대치를 넘지 않으면 true.
     */
    public boolean checkAddFriendPoint(int _addFriendPoint)
    {
        boolean isCheck = false;
        if (this.friendPoint + _addFriendPoint <= GameConst.FRIENDPOINT_MAX) {
            isCheck = true;
        }
        return isCheck;
    }

    /**
     * 친구 포인트 갱신. 0 ~ 999999999 로 제한.
     * 
     * @param _newFriendPoint
     */
    public void updateFriendPoint(int _newFriendPoint)
    {
        this.friendPoint = SNGUtil.intLimit(_newFriendPoint, 0, GameConst.FRIENDPOINT_MAX);
    }

    /**
     * 보상 분배. 바로 분배할 수 없는 보상은 프레젠트 개수에 더한다.
     * 
     * @param _rewardList 보상 리스트.
     */
    public void distributionReward(ArrayList<GameObject> _rewardList)
    {
        if (_rewardList != null && _rewardList.size() > 0) {
            int presentCnt = 0;

            for (GameObject reward : _rewardList) {
                if (!reward.isToPresentBox() && GameObjectInfo.checkDistributionGO(reward.getGameObjectType(), reward.getGameObjectId(), reward.getGameObjectCnt())) {
                    GameObjectInfo.distributionGO(reward);
                }
                else {
                    presentCnt++;

                    // 이벤트 포인트 유저 데이터에 업데이트 하기
                    this.updateAddExEventRes(reward.getAddExEventRes());
                }
            }

            this.addPresentCnt(presentCnt);
        }
    }

    /**
     * 프레젠트 개수 추가. 0 ~ 99 로 제한.
     * 
     * @param _addPresentCnt
     */
    public void addPresentCnt(int _addPresentCnt)
    {
        this.presentCnt = SNGUtil.intLimit((this.presentCnt + _addPresentCnt), 0, GameConst.PRESENTCNT_MAX);
    }

    public void updatePresentCnt(int _newPresentCnt)
    {
        this.presentCnt = SNGUtil.intLimit(_newPresentCnt, 0, GameConst.PRESENTCNT_MAX);
    }

    /**
     * 프레젠트 받기 결과 처리.
     * 
     * @param _recvPresentRes
     */
    public void distributionRecvPresentRes(RecvPresentRes _recvPresentRes)
    {
        if (_recvPresentRes.getRecvPresentResult() == GameConst.RECV_PRESENT_RESULT_SUCCESS) {
            ArrayList<RecvPresent> presentList = _recvPresentRes.getRecvPresentList();

            for (RecvPresent present : presentList) {
                GameObjectInfo.distributionGO(present.getGameObject());
            }
            // 남은 프레젠트 개수로 갱신
            this.updatePresentCnt(_recvPresentRes.getRestPresentCnt());
        }
    }

    // ================================================================================

    public void unreadNoticeCntClear()
    {
        this.unreadNoticeCnt = 0;
    }

    public boolean isPlayerDataReqWait()
    {
        return isPlayerDataReqWait;
    }

    public boolean isPlayerDataReceived()
    {
        return isPlayerDataReceived;
    }

    public int getSvTutorialFlg()
    {
        return svTutorialFlg;
    }

    public void setSvTutorialFlg(int svTutorialFlg)
    {
        this.svTutorialFlg = svTutorialFlg;
    }

    public boolean getIsTutorialItemBox()
    {
        return isTutorialItemBox;
    }

    public void setIsTutorialItemBox(boolean isTutorialItemBox)
    {
        this.isTutorialItemBox = isTutorialItemBox;
    }

    public boolean isCharaCheckSuccess()
    {
        return isCharaCheckSuccess;
    }

    public void setCharaCheckSuccess(boolean isCharaCheckSuccess)
    {
        this.isCharaCheckSuccess = isCharaCheckSuccess;
    }

    public boolean isMyBraveGameDataReqWait()
    {
        return isMyBraveGameDataReqWait;
    }

    public void setMyBraveGameDataReqWait(boolean isMyBraveGameDataReqWait)
    {
        this.isMyBraveGameDataReqWait = isMyBraveGameDataReqWait;
    }

    public BraveGameData getMyBraveGameData()
    {
        return myBraveGameData;
    }

    public void setMyBraveGameData(BraveGameData myBraveGameData)
    {
        this.myBraveGameData = myBraveGameData;
    }

    public int getRecActionpSec()
    {
        return recActionpSec;
    }

    public void setRecActionpSec(int recActionpSec)
    {
        this.recActionpSec = recActionpSec;
    }

    public int getRecBattlepSec()
    {
        return recBattlepSec;
    }

    public void setRecBattlepSec(int recBattlepSec)
    {
        this.recBattlepSec = recBattlepSec;
    }

    public boolean isMyExEventDataReqWait()
    {
        return isMyExEventDataReqWait;
    }

    public void setMyExEventDataReqWait(boolean isMyExEventDataReqWait)
    {
        this.isMyExEventDataReqWait = isMyExEventDataReqWait;
    }

    public ExEventData getMyExEventData()
    {
        return myExEventData;
    }

    public byte getBraveGameNotice()
    {
        return braveGameNotice;
    }

    public byte getLineInviteNotice()
    {
        return this.lineInviteNotice;
    }

    public void setLineInviteNotice(byte _lineInviteNotice)
    {
        this.lineInviteNotice = _lineInviteNotice;
    }

    /** 몬스터 리스트 새로호출 요청 상태 플래그. */
    public boolean isNeedMonListReq()
    {
        return isNeedMonListReq;
    }

    /** 몬스터 리스트 새로호출 요청 상태 플래그 설정. */
    public void setNeedMonListReq(boolean isNeedMonListReq)
    {
        this.isNeedMonListReq = isNeedMonListReq;
    }

    /** 초기화 시점의 전체 리소스 다운로드 상태. */
    private boolean isFullDL;

    public int getRepositoryUseFrameCnt()
    {
        return repositoryUseFrameCnt;
    }

    public void setRepositoryUseFrameCnt(int repositoryUseFrameCnt)
    {
        this.repositoryUseFrameCnt = repositoryUseFrameCnt;
    }

    public int getRepositoryMaxFrameCnt()
    {
        return repositoryMaxFrameCnt;
    }

    public void setRepositoryMaxFrameCnt(int repositoryMaxFrameCnt)
    {
        this.repositoryMaxFrameCnt = repositoryMaxFrameCnt;
    }
}
