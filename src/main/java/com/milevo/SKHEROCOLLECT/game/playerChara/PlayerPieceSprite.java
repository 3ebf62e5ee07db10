package com.milevo.SKHEROCOLLECT.game.playerChara;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A player piece made of a body animation (wait, run or joy) built from shared part sprites, plus
 * two effect slots. The body and each slot can call a target and selector when a one-shot
 * animation finishes.
 */
public class PlayerPieceSprite extends CCSpriteEx {
	
	private static final int	PLAYERP_S_SHADOW		= 0;		// 그림자 인덱스 남성 / 여성 같음
	
	private static final int	PLAYERP_S_SMILE			= 1;		// 웃는 표정 (여성/남성 다름)
	
	private static final int	PLAYERP_S_STAND1		= 2;		// 스탠드 스프라이트
	private static final int	PLAYERP_S_STAND2		= 3;
	private static final int	PLAYERP_S_STAND3		= 4;
	private static final int	PLAYERP_S_STAND4		= 5;		
	private static final int	PLAYERP_S_STAND5		= 6;		
	private static final int	PLAYERP_S_STAND6		= 7;		
	private static final int	PLAYERP_S_STAND7		= 8;		
	private static final int	PLAYERP_S_STAND8		= 9;			// 여성만 사용
	
	private static final int	PLAYERP_S_MAX			= 10;		// 스프라이트 종류 개수
	
	/**
	 * Indexed by the PLAYERP_S_ constants. Entry 9 is filled only for women.
	 */
	private CCSpriteEx	spriteArray[] = new CCSpriteEx[PLAYERP_S_MAX];		// 여러 스프라이트
	
	/**
	 * Children are drawn in this order, back to front: back effects, body, front effects, think
	 * bubble, name.
	 */
	private static final int	PLAYERP_S_Z_BACK		= 0;		// 뒷 쪽 스프라이트가 사용하는 z
	private static final int	PLAYERP_S_Z_PIECE		= 1;		// 플레이어 모양 스프라이트가 사용하는 z
	private static final int	PLAYERP_S_Z_FRONT		= 2;		// 앞 쪽 스프라이트가 사용하는 z
	private static final int	PLAYERP_S_Z_THINK		= 3;		// 생각 말풍선 스프라이트가 사용하는 z
	private static final int	PLAYERP_S_Z_NAME		= 4;		// 플레이어 이름 스프라이트가 사용하는 z
	
	private static final int	PLAYERP_ANISTATE_NODRAW		 = 0;	// 아무 것도 그리지 않습니다.
	private static final int	PLAYERP_ANISTATE_WAIT		 = 1;	// 대기
	private static final int	PLAYERP_ANISTATE_RUN		 = 2;	// 달리기
	private static final int	PLAYERP_ANISTATE_JOY		 = 3;	// 좋아
	private static final int	PLAYERP_ANISTATE_EXCLAM		 = 4;	// 깜딱 깜짝
	
	private FlashSpriteVer2 	waitAni;		// 대기 애니메이션 스프라이트
	private FlashSpriteVer2 	runAni;			// 달리기 애니메이션 스프라이트
	private FlashSpriteVer2 	joyAni;			// 기뻐 애니메이션 스프라이트
	
	/**
	 * Slot 0 carries smoke and light, slot 1 the exclamation and balloons. Valid indexes are 0 and
	 * 1.
	 */
	private static final int	EFF_IDX_NORMAL		= 0;		// 일반 이펙 인덱스
	private static final int	EFF_IDX_EXECLAM		= 1;		// 어? 이펙트
	private static final int	EFF_IDX_MAX			= 2;		// 이펙 인덱스 최대
	private static final int	PLAYERP_EFFSTATE_NODRAW			      = 0;	// 아무 것도 그리지 않습니다.
	private static final int	PLAYERP_EFFSTATE_EXCLAM		          = 1;	// 어?
	private static final int	PLAYERP_EFFSTATE_SMOKE		          = 2;	// 연기 달리면서 나오는...
	private static final int	PLAYERP_EFFSTATE_LIGHT_START		  = 3;	// 백광 시작
	private static final int	PLAYERP_EFFSTATE_LIGHT_LOOP		      = 4;	// 백광 반작반작
	private static final int	PLAYERP_EFFSTATE_BALLOON_BOX		  = 5;	// 상자부터 풍선
	private static final int	PLAYERP_EFFSTATE_BALLOON_QUESTION	  = 6;	// 물음표 풍선
	private static final int	PLAYERP_EFFSTATE_BALLOON_HIT		  = 7;	// 당첨
	private static final int	PLAYERP_EFFSTATE_BALLOON_NOHIT		  = 8;	// 꽝
	private static final int	PLAYERP_EFFSTATE_MAX		          = 9;	// 최대
	
	private int	aniState;		// 애니 상태

	private static final String	runSmoke[] =							// 달리기 연기
	{
			"run_ips_ef_smoke_01.dat",
			"run_ips_ef_smoke_02.dat",
			"run_ips_ef_smoke_03.dat",
	};
	
	private static final String	exclamation[] =							// 어랑
	{
			"treasure_ips_ef_exclamation.dat",
	};
	
	private static final String	lightStart[] =							// 라이트!!!
	{
			"levelup_d_ips_ef_light_01_01.dat",
	};
	
	private static final String	lightLoop[] =							// 반작반작
	{
			"levelup_d_ips_ef_light_01_02.dat",
			"levelup_d_ips_ef_twinkle.dat",
	};
	
	/**
	 * Order must match prepPlayerAniSprite. Women have nine entries with stand8 after stand4; men
	 * have eight.
	 */
	private static final String	waitWoman[] =
	{																	// 대기 女
			String.format("wait_ips_npc_shadow_%03d.dat", 2),
			String.format("wait_ips_npc_stand7_%03d.dat", 2),
			String.format("wait_ips_npc_stand6_%03d.dat", 2),
			String.format("wait_ips_npc_stand5_%03d.dat", 2),
			String.format("wait_ips_npc_stand4_%03d.dat", 2),
			String.format("wait_ips_npc_stand8_%03d.dat", 2),
			String.format("wait_ips_npc_stand3_%03d.dat", 2),
			String.format("wait_ips_npc_stand2_%03d.dat", 2),
			String.format("wait_ips_npc_stand1_%03d.dat", 2),
	};
	private static final String	waitMan[] =
	{																	// 대기 男
			String.format("wait_ips_npc_shadow_%03d.dat", 1),
			String.format("wait_ips_npc_stand7_%03d.dat", 1),
			String.format("wait_ips_npc_stand6_%03d.dat", 1),
			String.format("wait_ips_npc_stand5_%03d.dat", 1),
			String.format("wait_ips_npc_stand4_%03d.dat", 1),
			String.format("wait_ips_npc_stand3_%03d.dat", 1),
			String.format("wait_ips_npc_stand2_%03d.dat", 1),
			String.format("wait_ips_npc_stand1_%03d.dat", 1),
	};
	
	private static final String	runWoman[] =
	{																	// 달리기 女
			String.format("run_ips_npc_shadow_%03d.dat", 2),
			String.format("run_ips_npc_stand7_%03d.dat", 2),
			String.format("run_ips_npc_stand6_%03d.dat", 2),
			String.format("run_ips_npc_stand5_%03d.dat", 2),
			String.format("run_ips_npc_stand4_%03d.dat", 2),
			String.format("run_ips_npc_stand8_%03d.dat", 2),
			String.format("run_ips_npc_stand3_%03d.dat", 2),
			String.format("run_ips_npc_stand2_%03d.dat", 2),
			String.format("run_ips_npc_stand1_%03d.dat", 2),
	};
	private static final String	runMan[] =
	{																	// 달리기 男
			String.format("run_ips_npc_shadow_%03d.dat", 1),
			String.format("run_ips_npc_stand7_%03d.dat", 1),
			String.format("run_ips_npc_stand6_%03d.dat", 1),
			String.format("run_ips_npc_stand5_%03d.dat", 1),
			String.format("run_ips_npc_stand4_%03d.dat", 1),
			String.format("run_ips_npc_stand3_%03d.dat", 1),
			String.format("run_ips_npc_stand2_%03d.dat", 1),
			String.format("run_ips_npc_stand1_%03d.dat", 1),
	};
	
	/**
	 * The smile file takes the position stand3 has in the wait and run lists.
	 */
	private static final String	joyWoman[] =
	{																	// 기뻐 女
			String.format("joy_ips_npc_shadow_%03d.dat", 2),
			String.format("joy_ips_npc_stand7_%03d.dat", 2),
			String.format("joy_ips_npc_stand6_%03d.dat", 2),
			String.format("joy_ips_npc_stand5_%03d.dat", 2),
			String.format("joy_ips_npc_stand4_%03d.dat", 2),
			String.format("joy_ips_npc_stand8_%03d.dat", 2),
			String.format("joy_ips_npc_smile_%03d.dat", 2),
			String.format("joy_ips_npc_stand2_%03d.dat", 2),
			String.format("joy_ips_npc_stand1_%03d.dat", 2),
	};
	private static final String	joyMan[] =
	{																	// 기뻐 男
			String.format("joy_ips_npc_shadow_%03d.dat", 1),
			String.format("joy_ips_npc_stand7_%03d.dat", 1),
			String.format("joy_ips_npc_stand6_%03d.dat", 1),
			String.format("joy_ips_npc_stand5_%03d.dat", 1),
			String.format("joy_ips_npc_stand4_%03d.dat", 1),
			String.format("joy_ips_npc_smile_%03d.dat", 1),
			String.format("joy_ips_npc_stand2_%03d.dat", 1),
			String.format("joy_ips_npc_stand1_%03d.dat", 1),
	};
	
	private static final String	hit[] =									// 상자부터 풍선 애니
	{
			"ips_ef_gettreasure_balloon_hit_01.dat",
			"ips_ef_gettreasure_balloon_hit_02.dat",
			"ips_ef_gettreasure_balloon_hit_03.dat",
	};
	
	private static final String	balloon_q[] =							// 물음표 풍선 애니
	{
			"ips_ef_gettreasure_balloon_q_01.dat",
			"ips_ef_gettreasure_balloon_q_02.dat",
	};
	
	private static final String	balloon_re[] =							// 보물 얻었을 때 풍선 애니
	{
			"ips_ef_gettreasure_balloon_tre_01.dat",
			"ips_ef_gettreasure_balloon_tre_02.dat",
			"ips_ef_gettreasure_balloon_tre_03.dat",
			"ips_ef_gettreasure_balloon_tre_04.dat",
			"ips_ef_gettreasure_balloon_tre_05.dat",
	};
	
	private static final String	balloon_fail[] =						// 꽝 풍선 애니
	{
			"ips_ef_gettreasure_balloon_fail_01.dat",
			"ips_ef_gettreasure_balloon_fail_02.dat",
			"ips_ef_gettreasure_balloon_fail_03.dat",
	};
	
	private boolean	isAniLoop;								// 애니 루프
	private Object	endTar;									// 애니 종료시 실행될 타겟
	private String	endSel;									// 애니 종료시 실행될 셀렉터

	private int		effStata[] = new int[EFF_IDX_MAX];		// 이펙 스테이트
	private Object	endEffTar[] = new Object[EFF_IDX_MAX];	// 이펙 종료시 실행될 타겟
	private String	endEffSel[] = new String[EFF_IDX_MAX];	// 이펙 종료시 실행될 셀렉터
	
	private FlashSpriteVer2	smokeAni;						// 연기
	private FlashSpriteVer2	exclamAni;						// 어?

	private FlashSpriteVer2	lightStartAni;					// 빛 이펙트 시작
	private FlashSpriteVer2	lightLoopAni;					// 빛 이펙트 루프

	private FlashSpriteVer2	ballBoxAni;						// 상자부터 풍선 애니
	private FlashSpriteVer2	ballQuestAni;					// 물음표 풍선 애니
	private FlashSpriteVer2	ballHitAni;						// 당첨 풍선
	private FlashSpriteVer2	ballNoHitAni;					// 꽝 풍선

	private PlayerThinkSprite	thinkSprite;				// 생각 말풍선
	private PlayerNameSprite	nameSprite;					// 플레이어 이름

	private int		playerSex;								// 성별
	
	// 성별에서 접미사를 얻습니다.
	public static int	getSexSuffix(byte _playerSex) {
		// Only 2 maps to 2; every other value, including 0 and negatives, gives 1.
		int	suffix = 1;
		if (_playerSex == 2) {
			suffix = 2;
		}
		return suffix;
	}
	
	// 내 유저 데이터의 성별로 만듭니다.
	public static PlayerPieceSprite	nodeWithMyUserData(boolean isParentScene) {
		UserData	data = UserData.getInstance();
		return nodeWithPlayerSex(data.getPlayerSex(), isParentScene);
	}
	
	// 성별을 지정해 만듭니다.
	public static PlayerPieceSprite	nodeWithPlayerSex(int _playerSex, boolean isParentScene) {
		PlayerPieceSprite	sprite = new PlayerPieceSprite(isParentScene);
		sprite.initWithPlayerSex(_playerSex);
		return sprite;
	}

	public PlayerPieceSprite(boolean isParentScene)
	{
		super(isParentScene);
	}
	
	// 성별로 초기화
	private void	initWithPlayerSex(int _playerSex) {
		playerSex = _playerSex;
		// Any value other than 1 or 2 falls back to 1. From here on, 2 selects the female assets
		// and 1 the male ones.
		if ((playerSex != 1) && (playerSex != 2)) {
			playerSex = 1;
		}
		
		int			i;
		for (i=0; i<PLAYERP_S_MAX; i++) {
			spriteArray[i] = null;
		}
		int			sexSuf = getSexSuffix(((byte)playerSex));
		CCSpriteEx	sprite;
		
		// 애니
		waitAni = null;
		runAni = null;
		joyAni = null;
		
		// 이펙트 애니
		smokeAni = null;	// 연기
		exclamAni = null;	// 어?
		
		aniState = PLAYERP_ANISTATE_NODRAW;		// 애니 종료
		isAniLoop = false;						// 애니 루프
		endTar = null;							// 애니 완료 대상
		endSel = null;							// 애니 완료 셀렉터
		for (i=0; i<EFF_IDX_MAX; i++) {
			effStata[i] = PLAYERP_EFFSTATE_NODRAW;	// 이펙 스테이트
			endEffTar[i] = null;					// 이펙 완료 대상
			endEffSel[i] = null;					// 이펙 완료 셀렉터
		}
		
		// 스프라이트 만들기
		sprite = CCSpriteEx.sprite("ips_npc_shadow.png", false);		// 그림자
		spriteArray[PLAYERP_S_SHADOW] = sprite;
		
		// 표정 (남성/여성 다름)
		sprite = CCSpriteEx.sprite(String.format("ips_npc_smile_%03d.png", sexSuf), false);		// 표정
		spriteArray[PLAYERP_S_SMILE] = sprite;
		
		// 스탠드 스프라이트 (여성은 하나 더)
		int roopCnt = 0;
		int roopMax = PLAYERP_S_STAND7;
		if(playerSex == 2)
		{
			// 여성일 경우에만 스탠드 1개 추가 됨
			roopMax = PLAYERP_S_STAND8;
		}
		else
		{
			roopMax = PLAYERP_S_STAND7;
		}
		
		// Men get stand1 to stand7 in indexes 2 to 8, and women also get stand8 in index 9.
		// roopCnt+1 is the file number, so index 2 loads stand1 and index 9 loads stand8. For men
		// index 9 stays null and is only read when playerSex is 2.
		for (i=PLAYERP_S_STAND1; i<=roopMax; i++)
		{
			sprite = CCSpriteEx.sprite(String.format("ips_npc_stand%d_%03d.png", (roopCnt+1), sexSuf), false);		// 스탠드
			spriteArray[roopCnt + PLAYERP_S_STAND1] = sprite;
			roopCnt++;
		}

		// 애니 설정
		String	waitArray[] = waitMan;		// 대기
		if (playerSex == 2) {
			waitArray = waitWoman;
		}
		ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles(waitArray);		// 캐시 추가 데이터
		waitAni = FlashSpriteVer2.spriteWithDataList(dataList, waitArray, false);

		String	runArray[] = runMan;		// 달리는 남
		if (playerSex == 2) {
			runArray = runWoman;
		}
		dataList = FlashDataCache.sharedDataCache().addDataFiles(runArray);		// 캐시 추가 데이터
		runAni = FlashSpriteVer2.spriteWithDataList(dataList, runArray, false);

		String	joyArray[] = joyMan;		// 기뻐 남
		if (playerSex == 2) {
			joyArray = joyWoman;
		}
		dataList = FlashDataCache.sharedDataCache().addDataFiles(joyArray);		// 캐시 추가 데이터
		joyAni = FlashSpriteVer2.spriteWithDataList(dataList, joyArray, false);
		
		// 이펙트 애니 설정
		dataList = FlashDataCache.sharedDataCache().addDataFiles(runSmoke);		// 연기
		smokeAni = FlashSpriteVer2.spriteWithDataList(dataList, runSmoke, false);
		
		dataList = FlashDataCache.sharedDataCache().addDataFiles(exclamation);	// 어?
		exclamAni = FlashSpriteVer2.spriteWithDataList(dataList, exclamation, false);

		dataList = FlashDataCache.sharedDataCache().addDataFiles(lightStart);	// 백광 첫 번째 시작
		lightStartAni = FlashSpriteVer2.spriteWithDataList(dataList, lightStart, false);

		dataList = FlashDataCache.sharedDataCache().addDataFiles(lightLoop);	// 반작반작
		lightLoopAni = FlashSpriteVer2.spriteWithDataList(dataList, lightLoop, false);

		dataList = FlashDataCache.sharedDataCache().addDataFiles(hit);	// 상자부터 풍선
		ballBoxAni = FlashSpriteVer2.spriteWithDataList(dataList, hit, false);
		
		dataList = FlashDataCache.sharedDataCache().addDataFiles(balloon_q);	// 물음표 풍선
		ballQuestAni = FlashSpriteVer2.spriteWithDataList(dataList, balloon_q, false);
		
		dataList = FlashDataCache.sharedDataCache().addDataFiles(balloon_re);	// 당첨 풍선
		ballHitAni = FlashSpriteVer2.spriteWithDataList(dataList, balloon_re, false);
		
		dataList = FlashDataCache.sharedDataCache().addDataFiles(balloon_fail);	// 꽝 풍선
		ballNoHitAni = FlashSpriteVer2.spriteWithDataList(dataList, balloon_fail, false);
		
		// 스프라이트 교체
		smokeAni.prepAniSprite(0, "ips_ef_smoke.png");
		smokeAni.prepAniSprite(1, "ips_ef_smoke.png");
		smokeAni.prepAniSprite(2, "ips_ef_smoke.png");
		exclamAni.prepAniSprite(0, "ips_ef_exclamation.png");
		lightStartAni.prepAniSprite(0, "ips_ef_light_01.png");
		lightLoopAni.prepAniSprite(0, "ips_ef_light_01.png");
		lightLoopAni.prepAniSprite(1, "ips_ef_twinkle.png");
		ballBoxAni.prepDefaultAniSpriteAll();
		ballQuestAni.prepDefaultAniSpriteAll();
		ballHitAni.prepDefaultAniSpriteAll();
		ballNoHitAni.prepDefaultAniSpriteAll();

		// 스프라이트 위치 조정
		smokeAni.setPosition(-28.0f, -60.0f, true);
		exclamAni.setPosition(4.0f, 59.0f, true);
		lightStartAni.setPosition(-1.5f, -12.0f, true);
		lightLoopAni.setPosition(-1.5f, -12.0f, true);
		ballBoxAni.setPosition(4.0f, 59.0f, true);
		ballQuestAni.setPosition(4.0f, 59.0f, true);
		ballHitAni.setPosition(4.0f, 59.0f, true);
		ballNoHitAni.setPosition(4.0f, 59.0f, true);
		
		
		thinkSprite = PlayerThinkSprite.nodeWithParam(false);
		thinkSprite.setPosition(0.0f, 70.0f, true);
		addChild(thinkSprite, PLAYERP_S_Z_THINK);
		
		// 플레이어 이름
		nameSprite = null;
		
		// 스프라이트 크기는 대기 애니 크기
		CGSize		s = waitAni.getSpriteSize();
		setSize(s.width, s.height);
	}
	
	// 해제
	public void	dealloc()
	{
		// Only drops the part references; the animation and effect sprites are not released here.
		releaseSpriteArray();
	}
	
	// 스프라이트 어레이 해제
	private void	releaseSpriteArray() {
		int			i;
		for (i=0; i<PLAYERP_S_MAX; i++) {
			spriteArray[i] = null;
		}
	}
	
	// = 플레이어 조각 애니 애니메이션 스프라이트 얻기 =
	private FlashSpriteVer2	getPlayerAniSprite(int _aniState) {
		FlashSpriteVer2	ret = null;
		
		// EXCLAM shares the wait sprite. NODRAW and unknown states give null, which callers treat
		// as nothing to show.
		if ((_aniState == PLAYERP_ANISTATE_WAIT) || (_aniState == PLAYERP_ANISTATE_EXCLAM)) {
			ret = waitAni;
		} else if (_aniState == PLAYERP_ANISTATE_RUN) {
			ret = runAni;
		} else if (_aniState == PLAYERP_ANISTATE_JOY) {
			ret = joyAni;
		}
		
		return ret;
	}
	
	// 이펙트 애니메이션 스프라이트
	public FlashSpriteVer2	getEffectAniSprite(int _effState) {
		FlashSpriteVer2	ret = null;
		
		if (_effState == PLAYERP_EFFSTATE_EXCLAM) {
			ret = exclamAni;
		} else if (_effState == PLAYERP_EFFSTATE_SMOKE) {
			ret = smokeAni;
		} else if (_effState == PLAYERP_EFFSTATE_LIGHT_START) {
			ret = lightStartAni;
		} else if (_effState == PLAYERP_EFFSTATE_LIGHT_LOOP) {
			ret = lightLoopAni;
		} else if (_effState == PLAYERP_EFFSTATE_BALLOON_BOX) {
			ret = ballBoxAni;
		} else if (_effState == PLAYERP_EFFSTATE_BALLOON_QUESTION) {
			ret = ballQuestAni;
		} else if (_effState == PLAYERP_EFFSTATE_BALLOON_HIT) {
			ret = ballHitAni;
		} else if (_effState == PLAYERP_EFFSTATE_BALLOON_NOHIT) {
			ret = ballNoHitAni;
		}
		
		return ret;
	}
	
	// 애니 스프라이트에서 이펙트 스테이트를 역으로 찾습니다.
	public int	getEffecStateFromAniSprite(FlashSpriteVer2 _aniSprite) {
		// Returns NODRAW for a null sprite or one that belongs to no effect state. Each state owns
		// a distinct sprite, so the first match is the only one.
		int				retEffState = PLAYERP_EFFSTATE_NODRAW;
		FlashSpriteVer2	aniSprite;
		int				effState;
		
		if (_aniSprite != null) {
			for (effState=PLAYERP_EFFSTATE_EXCLAM; effState<PLAYERP_EFFSTATE_MAX; effState++) {
				aniSprite = getEffectAniSprite(effState);
				if (aniSprite != null) {
					if (aniSprite.equals(_aniSprite) == true) {
						retEffState = effState;
						break;
					}
				}
			}
		}
		
		return retEffState;
	}
	
	// 이펙 상태에서 재생 인덱스를 가져옵니다. 이 배열 인덱스를 반환
	public int	getPlayEffecIdx(int _effState) {
		// There is no break, so the last matching slot wins: if both slots hold the state, 1 is
		// returned. -1 means no slot holds it. Passing NODRAW finds an idle slot.
		int				retEffEdx = -1;
		int		i;
		
		for (i=0; i<EFF_IDX_MAX; i++) {
			if ( effStata[i] == _effState) {
				retEffEdx = i;
			}
		}
		
		return retEffEdx;
	}
	
	// 애니스프라이트재생인덱스 가져오기 이펙트 스테이트.
	public int	getPlayEffecIdxFromAniSprite(FlashSpriteVer2 _aniSprite) {
		int		effState = getEffecStateFromAniSprite(_aniSprite);
		
		return getPlayEffecIdx(effState);
	}
	
	// 플레이 이펙트 상태를 선택하여 가져옵니다.
	public int	getEffecState(int _effIdx) {
		int		ret = PLAYERP_EFFSTATE_NODRAW;
		
		if (checkEffIdx(_effIdx) == false) {
			ret = PLAYERP_EFFSTATE_NODRAW;
		} else {
			ret = effStata[_effIdx];
		}
		
		return ret;
	}
	
	// 이펙트 최종 대상을 얻습니다.
	public Object	getEndEffTar(int _effIdx) {
		Object	ret = null;
		
		if (checkEffIdx(_effIdx) == false) {
			ret = null;
		} else {
			ret = endEffTar[_effIdx];
		}
		
		return ret;
	}
	
	// 이펙트의 마지막 셀렉터를 가져옵니다.
	public String	getEndEffSel(int _effIdx) {
		String	ret = null;
		
		if (checkEffIdx(_effIdx) == false) {
			ret = null;
		} else {
			ret = endEffSel[_effIdx];
		}
		
		return ret;
	}
	
	// 이펙 인덱스가 유효한지 확인
	public boolean	checkEffIdx(int _effIdx) {
		boolean		ret = false;
		
		if ((_effIdx >= 0) && (EFF_IDX_MAX > _effIdx)) {
			ret = true;
		} else {
			ret = false;
		}
		
		return ret;
	}
	
	// 이펙트 설정
	public void		setEffecParam(int _effIdx, int _effState, Object _endEffTar, String _endEffSel) {
		// Out-of-range indexes are ignored.
		if (checkEffIdx(_effIdx) == true) {
			effStata[_effIdx]= _effState;
			endEffTar[_effIdx] = _endEffTar;
			endEffSel[_effIdx] = _endEffSel;
		}
	}
	
	// 이펙 스테이트 = 해당 이펙 배열 이외의 것을 확인합니다. =
	public boolean	checkEffStatePlayOtherEffIdx(int _effIdx, int _effState) {
		boolean		isRet = false;
		int			effArray, effStat;
		
		for (effArray=0; effArray<EFF_IDX_MAX; effArray++) {
			// Idle slots are skipped, so asking about NODRAW always returns false.
			if ((effArray != _effIdx) && (effStata[effArray] != PLAYERP_EFFSTATE_NODRAW)) {
				effStat = effStata[effArray];
				if (effStat == _effState) {
					isRet = true;
					break;
				}
			}
		}
		
		return isRet;
	}
	
	// 플레이어 애니스프라이트 애니메이션 준비
	private void	prepPlayerAniSprite(int _aniState) {
		FlashSpriteVer2	aniSprite = getPlayerAniSprite(_aniState);
		int		n = 0;
		
		if (aniSprite != null) {
			// 상태에 따라 교환
			if (aniSprite == waitAni) {			// 대기 애니
				// Slot order must match the data file order in waitMan and waitWoman: shadow,
				// stand7, stand6, stand5, stand4, then stand8 for women only, then stand3, stand2,
				// stand1. Men fill slots 0 to 7 and women 0 to 8. Adding or dropping a call moves
				// every later part into the wrong slot.
				aniSprite.prepAniSpriteSpr(n++, spriteArray[PLAYERP_S_SHADOW]);

				aniSprite.prepAniSpriteSpr(n++, spriteArray[PLAYERP_S_STAND7]);
				aniSprite.prepAniSpriteSpr(n++, spriteArray[PLAYERP_S_STAND6]);
				aniSprite.prepAniSpriteSpr(n++, spriteArray[PLAYERP_S_STAND5]);
				aniSprite.prepAniSpriteSpr(n++, spriteArray[PLAYERP_S_STAND4]);
				
				// 여성은 스탠드 하나 추가
				if(playerSex == 2) {
					aniSprite.prepAniSpriteSpr(n++, spriteArray[PLAYERP_S_STAND8]);
				}
				
				aniSprite.prepAniSpriteSpr(n++, spriteArray[PLAYERP_S_STAND3]);
				aniSprite.prepAniSpriteSpr(n++, spriteArray[PLAYERP_S_STAND2]);
				aniSprite.prepAniSpriteSpr(n++, spriteArray[PLAYERP_S_STAND1]);
			} else if (aniSprite == runAni) {	// 달리기 애니
				aniSprite.prepAniSpriteSpr(n++, spriteArray[PLAYERP_S_SHADOW]);

				aniSprite.prepAniSpriteSpr(n++, spriteArray[PLAYERP_S_STAND7]);
				aniSprite.prepAniSpriteSpr(n++, spriteArray[PLAYERP_S_STAND6]);
				aniSprite.prepAniSpriteSpr(n++, spriteArray[PLAYERP_S_STAND5]);
				aniSprite.prepAniSpriteSpr(n++,  spriteArray[PLAYERP_S_STAND4]);
				
				// 여성은 스탠드 하나 추가
				if(playerSex == 2) {
					aniSprite.prepAniSpriteSpr(n++,  spriteArray[PLAYERP_S_STAND8]);
				}
				
				aniSprite.prepAniSpriteSpr(n++,  spriteArray[PLAYERP_S_STAND3]);
				aniSprite.prepAniSpriteSpr(n++,  spriteArray[PLAYERP_S_STAND2]);
				aniSprite.prepAniSpriteSpr(n++,  spriteArray[PLAYERP_S_STAND1]);
			} else if (aniSprite == joyAni) {	// 기뻐 애니
				aniSprite.prepAniSpriteSpr(n++, spriteArray[PLAYERP_S_SHADOW]);

				aniSprite.prepAniSpriteSpr(n++,  spriteArray[PLAYERP_S_STAND7]);
				aniSprite.prepAniSpriteSpr(n++,  spriteArray[PLAYERP_S_STAND6]);
				aniSprite.prepAniSpriteSpr(n++, spriteArray[PLAYERP_S_STAND5]);
				aniSprite.prepAniSpriteSpr(n++, spriteArray[PLAYERP_S_STAND4]);
				
				// 여성은 스탠드 하나 추가
				if(playerSex == 2) {
					aniSprite.prepAniSpriteSpr(n++, spriteArray[PLAYERP_S_STAND8]);
				}
				
				// The joy data files put the smile file where wait and run have stand3, so the
				// smile part takes that slot here.
				aniSprite.prepAniSpriteSpr(n++,  spriteArray[PLAYERP_S_SMILE]);
				aniSprite.prepAniSpriteSpr(n++,  spriteArray[PLAYERP_S_STAND2]);
				aniSprite.prepAniSpriteSpr(n++,  spriteArray[PLAYERP_S_STAND1]);
			}
		}
	}
	
	// = 애니메이션을 시작합니다. =
	private void	startAni(int _aniState, boolean _isLoop, Object _endTar, String _endSel) {
		FlashSpriteVer2	aniSprite;
		// Asking again for the current state with the same loop flag does nothing. The running
		// animation keeps playing and the new end target and selector are dropped.
		if ((aniState != _aniState) || (isAniLoop != _isLoop)) {
			stopAniAndRemove();
			
			aniState = _aniState;
			isAniLoop = _isLoop;
			endTar = _endTar;
			endSel = _endSel;
			
			if (aniState != PLAYERP_ANISTATE_NODRAW) {
				prepPlayerAniSprite(aniState);
				aniSprite = getPlayerAniSprite(aniState);
				if (aniSprite != null) {
					addChild(aniSprite, PLAYERP_S_Z_PIECE);
					aniSprite.setFinishProcess(this, "startAniEnd");
					// Body animation sprites are reused across states, so stopAniAndRemove does
					// the removal, not the finish step.
					aniSprite.setRemoveOnFinish(false);
					aniSprite.playWithLoop(_isLoop);
				}
			}
		}
	}
	
	// = [애니메이션이 끝나면 실행할 처리] =
	public void 	startAniEnd() {
		// Copy the callback before the reset below clears endTar and endSel. Running it after the
		// reset means a callback that starts a new animation is not removed straight away.
		Object	tar = endTar;
		String	sel = endSel;
		
		// 일단 애니메이션을 제거합니다.
		startAni(PLAYERP_ANISTATE_NODRAW, false, null, null);
		
		// 대상이 있으면 실행
		if ((tar != null) && (sel != null)) {
			SNGUtil.performSelector(tar, sel);
		}
	}
	
	// 애니를 멈추고 애니 스프라이트를 제거한다.
	private void	stopAniAndRemove() {
		FlashSpriteVer2	aniSprite = getPlayerAniSprite(aniState);
		if (aniSprite != null) {
			aniSprite.stopAndRemove();
			removeChild(aniSprite, true);
			
			// 파츠 스프라이트를 부모에서 제거한다.
			int		i;
			// The part sprites are shared by the wait, run and joy animations. Detaching them here
			// lets prepPlayerAniSprite hand them to whichever animation starts next.
			for (i=0; i<PLAYERP_S_MAX; i++) {
				if ((spriteArray[i] != null) && (spriteArray[i].getParent() != null)) {
					spriteArray[i].removeFromParentAndCleanup(true);
				}
			}
		}
	}
	
	// = 이펙트 애니메이션을 시작합니다. = / _isEffLoop <루프 여부>, _isFront <앞에 표시>
	public void 	startEffAni(int _effIdx, int _effState, boolean _isEffLoop, Object _endEffTar, String _endEffSel, boolean _isFront) {
		FlashSpriteVer2	aniSprite;
		
		if (checkEffIdx(_effIdx) == true) {
			int	effs = getEffecState(_effIdx);
			
			// Asking for the state this slot already holds does nothing, so its end target and
			// selector are not replaced.
			if (effs != _effState) {
				// Stop the sprite of the slot's previous state before the new state is recorded.
				stopEffAniAniAndRemove(effs);
				
				setEffecParam(_effIdx, _effState, _endEffTar, _endEffSel);
				
				// Each state has one shared sprite. When the other slot already plays this state,
				// only the parameters are recorded and the sprite is not added a second time.
				if ((_effState != PLAYERP_EFFSTATE_NODRAW) && (checkEffStatePlayOtherEffIdx(_effIdx, _effState) == false)) {
					// 이펙트가 있고 다른 인덱스에서 같은 상태를 재생하지 않을 때
					aniSprite = getEffectAniSprite(_effState);
					if (aniSprite != null) {
						int		z;
						if (_isFront == true) {
							z = PLAYERP_S_Z_FRONT;
						} else {
							z = PLAYERP_S_Z_BACK;
						}
						
						addChild(aniSprite, z);
						// Pass the sprite itself so startEffAniEnd can tell which slot finished.
						aniSprite.setFinishProcess(this, "startEffAniEnd", new Class[]{FlashSpriteVer2.class}, new Object[]{aniSprite});
						// Effect sprites are created once in init and reused, so they are not
						// removed on finish. stopEffAniAniAndRemove removes them instead.
						aniSprite.setRemoveOnFinish(false);
						aniSprite.playWithLoop(_isEffLoop);
					}
				}
			}
		}
	}
	
	// = 이펙트 애니메이션 끝 실행 처리 = / _sender<이펙트 애니메이션>
	public void		startEffAniEnd(FlashSpriteVer2 _sender) {
		// The finish callback passes its own sprite, which is mapped back to a state and then to
		// the slot holding it. An unknown sprite maps to NODRAW, which matches an idle slot if
		// there is one. A result of -1 gives a null target and selector, and startEffAni ignores
		// that index.
		int		effIdx = getPlayEffecIdxFromAniSprite(_sender);
		Object	tar = getEndEffTar(effIdx);
		String	sel = getEndEffSel(effIdx);
		
		// 일단 이펙트를 제거
		startEffAni(effIdx, PLAYERP_EFFSTATE_NODRAW, false, null, null, false);
		
		// 대상 및 셀렉터가 있으면 실행하는 곳
		if ((tar != null) && (sel != null)) {
			SNGUtil.performSelector(tar, sel);
		}
	}
	
	// = 이펙트 애니메이션을 멈추고 제거합니다. = / _effState<플레이하는 이펙트 구분>
	public void 	stopEffAniAniAndRemove(int _effState) {
		FlashSpriteVer2	aniSprite;
		aniSprite = getEffectAniSprite(_effState);
		if (aniSprite != null) {
			aniSprite.stopAndRemove();
			removeChild(aniSprite, true);
		}
	}
	
	// ===================================== 외부용 애니메이션 재생 ===================================//
	
	// 애니메이션이 없습니다. 애니메이션 & 이펙 애니메이션
	public void	playNoDrawAni() {
		int		i;
		
		startAni(PLAYERP_ANISTATE_NODRAW, false, null, null);			// 애니
		for (i=0; i<EFF_IDX_MAX; i++) {			// 이펙트
			startEffAni(i, PLAYERP_EFFSTATE_NODRAW, false, null, null, false);
		}
	}
	
	// 대기 애니 & 모든 이펙트 애니메이션 OFF
	public void 	playWaitAni() {
		startAni(PLAYERP_ANISTATE_WAIT, true, null, null);				// 애니	
		// Both effect slots are cleared here. The joy methods clear only slot 0.
		startEffAni(EFF_IDX_NORMAL, PLAYERP_EFFSTATE_NODRAW, false, null, null, false);	// 이펙트 0
		startEffAni(EFF_IDX_EXECLAM, PLAYERP_EFFSTATE_NODRAW, false, null, null, false);	// 이펙트 1
	}
	
	// 실행 및 연기 애니메이션
	public void		playRunAni() {
		startAni(PLAYERP_ANISTATE_RUN, true, null, null);					// 애니
		startEffAni(EFF_IDX_NORMAL, PLAYERP_EFFSTATE_SMOKE, true, null, null, true);// 이펙트 0
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CHARA_DUSH);
	}
	
	// 실행시 효과 사운드 없음
	public void		playRunAniNoSe() {
		startAni(PLAYERP_ANISTATE_RUN, true, null, null);						// 애니
		startEffAni(EFF_IDX_NORMAL, PLAYERP_EFFSTATE_SMOKE, true, null, null, true);	// 이펙트 0
	}
	
	// 기뻐 애니메이션 & 이펙트 애니메이션 OFF
	public void 	playJoyAni() {
		startAni(PLAYERP_ANISTATE_JOY, true, null, null);					// 애니
		// Only slot 0 is cleared, so an effect in slot 1 keeps playing.
		startEffAni(EFF_IDX_NORMAL, PLAYERP_EFFSTATE_NODRAW, false, null, null, false);		// 이펙트 0
	}
	
	// 기뻐 애니메이션 1회 재생 후(타겟, 셀렉터) 실행 및 이펙트 애니메이션 OFF
	public void 	playJoyAni(Object _endTar, String _endSel) {
		startAni(PLAYERP_ANISTATE_JOY, false, _endTar, _endSel);				// 애니
		startEffAni(EFF_IDX_NORMAL, PLAYERP_EFFSTATE_NODRAW, false, null, null, false);		// 이펙트 0
	}
	// 깜딱깜짝
	public void playExclamAni(Object _endTar, String _endSel) {
		// Exclamation and balloon effects use slot 1, so they can show alongside smoke or light in
		// slot 0.
		startAni(PLAYERP_ANISTATE_WAIT, true, null, null); // 애니
		startEffAni(EFF_IDX_EXECLAM, PLAYERP_EFFSTATE_EXCLAM, false, _endTar,
				_endSel, true); // 이펙트 1
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CHARA_EXCLAM);
	}

	// 플레이어 백광 시작 후 루프로 전환
	public void playLightAni() {
		startAni(PLAYERP_ANISTATE_WAIT, true, null, null); // 애니
		// When the start effect ends, its handler calls playLightLoopAni on this sprite. That
		// switches the body to looping joy and the effect to the looping light.
		startEffAni(EFF_IDX_NORMAL, PLAYERP_EFFSTATE_LIGHT_START, false, this,
				"playLightLoopAni", false); // 이펙트 0
	}

	// 플레이어 백광 루프 애니메이션
	public void playLightLoopAni() {
		startAni(PLAYERP_ANISTATE_JOY, true, null, null); // 애니
		startEffAni(EFF_IDX_NORMAL, PLAYERP_EFFSTATE_LIGHT_LOOP, true, null,
				null, false); // 이펙트 0
	}
	
	// 상자부터 풍선 애니메이션 (애니메이션 없음)
	public void playBallBoxAni(Object _endTar, String _endSel) {
		// The body animation is left as it is; only effect slot 1 changes.
		startEffAni(EFF_IDX_EXECLAM, PLAYERP_EFFSTATE_BALLOON_BOX, false,
				_endTar, _endSel, true); // 이펙트 1
		
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CHARA_BALLOON_BOX);
	}

	// 물음표 풍선 애니메이션
	public void playBallQuestAni(Object _endTar, String _endSel) {
		// Like playBallBoxAni, this leaves the body animation unchanged.
		startEffAni(EFF_IDX_EXECLAM, PLAYERP_EFFSTATE_BALLOON_QUESTION, false,
				_endTar, _endSel, true); // 이펙트 1
		
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CHARA_BALLOON_QUESTION);
	}

	// 당첨 풍선 애니메이션
	public void playBallHitAni(Object _endTar, String _endSel) {
		startAni(PLAYERP_ANISTATE_WAIT, true, null, null); // 애니
		startEffAni(EFF_IDX_EXECLAM, PLAYERP_EFFSTATE_BALLOON_HIT, false,
				_endTar, _endSel, true); // 이펙트 1
		
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CHARA_BALLOON_BOX);
	}

	// 꽝 풍선 애니메이션
	public void playBallNoHitAni(Object _endTar, String _endSel) {
		startAni(PLAYERP_ANISTATE_WAIT, true, null, null); // 애니
		startEffAni(EFF_IDX_EXECLAM, PLAYERP_EFFSTATE_BALLOON_NOHIT, false,
				_endTar, _endSel, true); // 이펙트 1
		
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CHARA_BALLOON_NOHIT);
	}
	// 플레이어 대사 애니메이션
	public void playThinkMsg(String _msg)
	{
		// 멘트
		if(SNGUtil.checkStrEmpty(_msg) == false)
		{
			thinkSprite.showNewMsg(_msg);
		}
	}
	
	// = 타겟의 위치로 달려 가서 이동 완료 후 대기 애니를 재생 = / _endTar/_endSel<달리기 처리가 완료되면 실행되는 프로세스(NULL 가능)>
	public void 	playRunAniAndMove(CGPoint _tarPos, float _speed, Object _endTar, String _endSel) {
		CGPoint			orgPos;
		float			dist;
		CCMoveTo		moveTo;
		float			minuteMove, t;
		CCCallFunc		myFunc;
		CCSequence	seqTo;	// 액션 시퀀스(이동 후 -> 멈추다 -> 대상 액션)
		CCCallFunc		tmpTarget;
		
		orgPos = position_;	// 현재 위치
		
		// Cancel any earlier move sequence so its trailing playWaitAni and callback do not fire
		// during this run.
		stopAllActions();		// 모든 액션 중지
		playRunAni();

		if (_speed > 0.0f) {
			// Speed multiplies a base of 219.99998 units per second, and zero or negative speed
			// counts as 1. For example, 440 units at speed 2 gives 440 / 439.99996, about 1.0
			// second. A target at the current position gives a zero-length move.
			minuteMove = (219.99998f * _speed);		// 단위 시간당 이동 거리
		} else {
			minuteMove = (219.99998f * 1.0f);		// 단위 시간당 이동 거리
		}
		dist = CGPoint.ccpDistance(orgPos, _tarPos);	// 이동 거리
		t = dist / minuteMove;							// 도달까지 걸리는 시간
		
		moveTo = CCMoveTo.action(t, _tarPos);			// 이동 액션 (이동 시간 , 이동 대상 위치 )
		myFunc = CCCallFunc.action(this, "playWaitAni");
		// The follow-up runs only when both target and selector are given, and only after
		// playWaitAni has switched back to idle.
		if ((_endTar != null) && (_endSel != null)) {
			tmpTarget = CCCallFunc.action(_endTar, _endSel);	// 이동 후 후속 타깃 액션
			seqTo = CCSequence.actions(moveTo, myFunc, tmpTarget);
		} else {
			seqTo = CCSequence.actions(moveTo, myFunc);
		}
		
		runAction(seqTo);
	}
	
	public int	getPlayerSex() {
		return playerSex;
	}
	
	
	// = 플레이어 이름을 보여주세요. =
	public void		showPlayerName() {
		// The name sprite is created and added on first use only; later calls just show it again.
		if (nameSprite == null) {
			nameSprite = PlayerNameSprite.nodeWithUserData(false);
			nameSprite.setPosition(0.0f, -90.0f, true);
			addChild(nameSprite, PLAYERP_S_Z_NAME);
		}
		nameSprite.showName();
	}
	
	// 플레이어 이름을 숨깁니다.
	public void		hiddenPlayerName() {
		if (nameSprite != null) {
			nameSprite.hiddenName();
		}
	}

}
