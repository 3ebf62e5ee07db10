/*
 * Plays a chained, full-screen animation when a book series is completed, then offers an NPC
 * yes/no prompt that leads to that series' book scene. openInitProcess builds a background, a
 * black dimming layer, six copies of the series cover sprite and seven flash animations, then
 * starts the chain. Each non-looping animation calls noLoopAniPlayEnd when it finishes, and that
 * method picks the next stage by comparing references. Before a stage plays, prepAniSprite moves
 * the shared cover sprites into its cover slots. After the final light stage, updateProcess waits
 * for some frames and opens the NPC prompt; either answer fades the popup out and closes it.
 */
package com.milevo.SKHEROCOLLECT.game.book;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2Ex;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.info.BookInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.opengl.CCTexture2D;
import org.json.JSONObject;

public class BookCompPopUp extends BasePopUp {
	// 시리즈 id
	private int bookSeriesId;
	// npc 오픈 성공 여부
	private boolean isNpcOpenOk;
	// npc 오픈 대기 카운트
	private int frameCnt;
	// 공통 사용 배경
	private CCSpriteEx bgSprite;
	// 공통 블랙 레이어
	private CommonBgSprite fadeSprite;
	// 연출용 북커버 스프라이트 리스트
	private ArrayList<CCSpriteEx> bookCoverSpriteList;
	
	// 페이드 인 애니
	private String fadeIn[]				= {
			"book_comp_c_01_ips_bo_10001_cover.dat"
	};
	private FlashSpriteVer2Ex fadeInAni;
	// '서적을 모았다!' 컷인 애니
	private String completeIn[]			= {
			"book_comp_c_02_ips_bo_10001_cover_6.dat", "book_comp_c_02_ips_b_comp_ef_book_6.dat",
			"book_comp_c_02_ips_bo_10001_cover_5.dat", "book_comp_c_02_ips_b_comp_ef_book_5.dat",
			"book_comp_c_02_ips_bo_10001_cover_4.dat", "book_comp_c_02_ips_b_comp_ef_book_4.dat",
			"book_comp_c_02_ips_bo_10001_cover_3.dat", "book_comp_c_02_ips_b_comp_ef_book_3.dat",
			"book_comp_c_02_ips_bo_10001_cover_2.dat", "book_comp_c_02_ips_b_comp_ef_book_2.dat",
			"book_comp_c_02_ips_bo_10001_cover_1.dat", "book_comp_c_02_ips_b_comp_ef_book_1.dat",
			"book_comp_c_02_ips_comp_c.dat", "book_comp_c_02_ips_comp_o.dat", "book_comp_c_02_ips_comp_m.dat",
			"book_comp_c_02_ips_comp_p.dat", "book_comp_c_02_ips_comp_l.dat", "book_comp_c_02_ips_comp_e_2.dat",
			"book_comp_c_02_ips_comp_t.dat", "book_comp_c_02_ips_comp_e_1.dat"
	};
	private FlashSpriteVer2Ex completeInAni;
	// 문양 인식 애니
	private String keyIn[]				= {
			"book_comp_c_03_ips_bo_10001_cover_6.dat", "book_comp_c_03_ips_b_comp_ef_book_6.dat",
			"book_comp_c_03_ips_bo_10001_cover_5.dat", "book_comp_c_03_ips_b_comp_ef_book_5.dat",
			"book_comp_c_03_ips_bo_10001_cover_4.dat", "book_comp_c_03_ips_b_comp_ef_book_4.dat",
			"book_comp_c_03_ips_bo_10001_cover_3.dat", "book_comp_c_03_ips_b_comp_ef_book_3.dat",
			"book_comp_c_03_ips_bo_10001_cover_2.dat", "book_comp_c_03_ips_b_comp_ef_book_2.dat",
			"book_comp_c_03_ips_bo_10001_cover_1.dat", "book_comp_c_03_ips_b_comp_ef_book_1.dat", "book_comp_c_03_ips_t_comp_ef_lock_001.dat",
			"book_comp_c_03_ips_comp_c.dat", "book_comp_c_03_ips_comp_o.dat", "book_comp_c_03_ips_comp_m.dat",
			"book_comp_c_03_ips_comp_p.dat", "book_comp_c_03_ips_comp_l.dat", "book_comp_c_03_ips_comp_e_2.dat",
			"book_comp_c_03_ips_comp_t.dat", "book_comp_c_03_ips_comp_e_1.dat"
	};
	private FlashSpriteVer2Ex keyInAni;
	// 책 흡입 애니
	private String bookVacuum[]			= {
			"book_comp_c_04_ips_t_comp_ef_lock_001.dat", "book_comp_c_04_ips_t_comp_ef_lock_002_2.dat", "book_comp_c_04_ips_t_comp_ef_lock_002_1.dat",
			"book_comp_c_04_ips_bo_10001_cover_6.dat", "book_comp_c_04_ips_b_comp_ef_book_6.dat", "book_comp_c_04_ips_bo_10001_cover_5.dat", 
			"book_comp_c_04_ips_b_comp_ef_book_5.dat", "book_comp_c_04_ips_bo_10001_cover_4.dat", "book_comp_c_04_ips_b_comp_ef_book_4.dat",
			"book_comp_c_04_ips_bo_10001_cover_3.dat", "book_comp_c_04_ips_b_comp_ef_book_3.dat", "book_comp_c_04_ips_bo_10001_cover_2.dat",
			"book_comp_c_04_ips_b_comp_ef_book_2.dat", "book_comp_c_04_ips_bo_10001_cover_1.dat", "book_comp_c_04_ips_b_comp_ef_book_1.dat"
	};
	private FlashSpriteVer2Ex bookVacuumAni;
	// 열쇠 다운/파괴 애니
	private String keyBreak[]			= {
			"book_comp_c_05_1_ips_t_comp_ef_lock_001.dat", "book_comp_c_05_1_ips_t_comp_ef_lock_p_001.dat", "book_comp_c_05_1_ips_t_comp_ef_lock_p_002.dat", "book_comp_c_05_1_ips_t_comp_ef_lock_p_003.dat",
			"book_comp_c_05_1_ips_t_comp_ef_lock_p_004.dat", "book_comp_c_05_1_ips_t_comp_ef_lock_p_005.dat", "book_comp_c_05_1_ips_t_comp_ef_lock_p_006.dat", "book_comp_c_05_1_ips_t_comp_ef_lock_p_007.dat",
			"book_comp_c_05_1_ips_t_comp_ef_lock_p_008.dat", "book_comp_c_05_1_ips_t_comp_ef_lock_p_009.dat", "book_comp_c_05_1_ips_t_comp_ef_lock_p_010.dat"
	};
	private FlashSpriteVer2Ex keyBreakAni;
	// 빛 인 애니
	private String lightIn[]			= {
			"book_comp_c_05_2_ips_ef_light_01.dat", "book_comp_c_05_2_ips_ef_star.dat"
	};
	private FlashSpriteVer2Ex lightInAni;
	// 무한 루프 빛 애니
	private String lightLoop[]			= {
			"book_comp_c_05_3_ips_ef_light_02.dat", "book_comp_c_05_3_ips_ef_light_01.dat", "book_comp_c_05_3_ips_ef_star_5.dat",
			"book_comp_c_05_3_ips_ef_star_4.dat", "book_comp_c_05_3_ips_ef_star_3.dat", "book_comp_c_05_3_ips_ef_star_2.dat", "book_comp_c_05_3_ips_ef_star_1.dat"
	};
	/**
	 * Played with looping on and with no finish callback, so it keeps running until compPopUpClose
	 * stops it.
	 */
	private FlashSpriteVer2Ex lightLoopAni;

	// 레이어 z-order
	private static final int BC_S_Z_BG      = 0;
	/**
	 * The background is at 0 and the black dimming layer is at 1 above it. Every animation is at
	 * 2, so it draws over both.
	 */
	private static final int BC_S_Z_BLACK   = BC_S_Z_BG + 1;
	private static final int BC_S_Z_ANIMATION = BC_S_Z_BLACK + 1;
	
	
	/**
	 * Resets state only. Sprites and animations stay null until openInitProcess, which must run
	 * before any animation, update or close method uses them.
	 */
	private void initWithBookSeriesId(int _bookSeriesId) {
		bookSeriesId = _bookSeriesId;
		
		isNpcOpenOk = false;
		frameCnt = 0;
		
		bgSprite = null;
		fadeSprite = null;
		bookCoverSpriteList = new ArrayList<CCSpriteEx>();
		
		fadeInAni = null;
		completeInAni = null;
		keyInAni = null;
		bookVacuumAni = null;
		keyBreakAni = null;
		lightInAni = null;
		lightLoopAni = null;
	}

	/**
	 * Maps a book id to its series id, so every book of one series shows the same completion
	 * popup.
	 */
	public static BookCompPopUp nodeWithBookId(int _bookId) {
		return nodeWithBookSeriesId(BookInfo.getBookSeriesIdFromBookId(_bookId));
	}
	
	public static BookCompPopUp nodeWithBookSeriesId(int _bookSeriesId) {
		BookCompPopUp popup = new BookCompPopUp();
		
		popup.initWithBookSeriesId(_bookSeriesId);
		
		return popup;
	}

	public void openInitProcess() {
		super.openInitProcess();
		
		CCTexture2D uitexture;
		// Falls back to the common background when this UI texture is not available.
		uitexture = ResourceManager.getUiResourceTexture("ips_bo_bg.png");
		if(uitexture != null) {
			bgSprite = CCSpriteEx.sprite(uitexture, true);
		} else {
			bgSprite = GameManager.getInstance().createCommonBgSprite(true);
		}
		bgSprite.setPosition(GameConst.CGPointCenter, true);
		// Starts transparent; compAniFadeIn raises it to full opacity.
		bgSprite.setOpacity(0);
		addChild(bgSprite, BC_S_Z_BG);

		
		fadeSprite = CommonBgSprite.nodeWithBlack(true);
		addChild(fadeSprite, BC_S_Z_BLACK);
		fadeSprite.setOpacity(0);
		
		// 책 커버 스프라이트 6개를 미리 만들어 둠.
		for (int i = 0; i < 6; i++) {
			// Six separate sprites share one series texture because a node can sit in only one
			// animation slot at a time. A missing texture gives an empty node, so list indices 0
			// to 5 always exist.
			CCTexture2D texture;
			texture = BookInfo.getBookSeriesTexture(bookSeriesId);
			
			CCSpriteEx bookCoverSprite;
			if ( texture == null ) {
				bookCoverSprite = CCSpriteEx.node(false);
			} else {
				bookCoverSprite = CCSpriteEx.sprite(texture, false);
			}
			
			bookCoverSpriteList.add(bookCoverSprite);
		}
		
		boolean isParentScene = true;
		ArrayList<byte[]> dataList;
		// 페이드 인 애니 생성
		dataList = FlashDataCache.sharedDataCache().addDataFiles(fadeIn);
		fadeInAni = FlashSpriteVer2Ex.spriteWithDataList(dataList, fadeIn, isParentScene);
		fadeInAni.setPosition(GameConst.CGPointCenter, true);
		// '서적을 모았다!' 컷인 애니
		dataList = FlashDataCache.sharedDataCache().addDataFiles(completeIn);
		completeInAni = FlashSpriteVer2Ex.spriteWithDataList(dataList, completeIn, isParentScene);
		completeInAni.setPosition(GameConst.CGPointCenter, true);
		// Only odd slots 1 to 11 and slots 12 to 19 get default sprites here. The even slots 0 to
		// 10 are left empty for prepAniSprite to fill with cover sprites when this stage plays.
		for (int i = 0; i < 6; i++) {
			completeInAni.prepDefaultAniSprite(1+(i*2));
		}
		for (int i = 0; i < 8; i++) {
			completeInAni.prepDefaultAniSprite(12+i);
		}
		// 문양 인식 애니
		dataList = FlashDataCache.sharedDataCache().addDataFiles(keyIn);
		keyInAni = FlashSpriteVer2Ex.spriteWithDataList(dataList, keyIn, isParentScene);
		keyInAni.setPosition(GameConst.CGPointCenter, true);
		// Same layout as completeIn with one extra entry at slot 12, so the default-prepped tail
		// runs from 13 to 20.
		for (int i = 0; i < 6; i++) {
			keyInAni.prepDefaultAniSprite(1+(i*2));
		}
		keyInAni.prepDefaultAniSprite(12);
		for (int i = 0; i < 8; i++) {
			keyInAni.prepDefaultAniSprite(13+i);
		}
		// 책 흡입 애니
		dataList = FlashDataCache.sharedDataCache().addDataFiles(bookVacuum);
		bookVacuumAni = FlashSpriteVer2Ex.spriteWithDataList(dataList, bookVacuum, isParentScene);
		bookVacuumAni.setPosition(GameConst.CGPointCenter, true);
		// Slots 0 to 2 and even slots 4 to 14 get default sprites; odd slots 3 to 13 are kept for
		// the covers.
		for (int i = 0; i < 3; i++) {
			bookVacuumAni.prepDefaultAniSprite(0+i);
		}
		for (int i = 0; i < 6; i++) {
			bookVacuumAni.prepDefaultAniSprite(4+(i*2));
		}
		// 열쇠 파괴 애니
		dataList = FlashDataCache.sharedDataCache().addDataFiles(keyBreak);
		keyBreakAni = FlashSpriteVer2Ex.spriteWithDataList(dataList, keyBreak, isParentScene);
		keyBreakAni.setPosition(GameConst.CGPointCenter, true);
		// keyBreak, lightIn and lightLoop have no cover slots, so every slot gets its default
		// sprite.
		keyBreakAni.prepDefaultAniSpriteAll();
		// 빛 인 애니
		dataList = FlashDataCache.sharedDataCache().addDataFiles(lightIn);
		lightInAni = FlashSpriteVer2Ex.spriteWithDataList(dataList, lightIn, isParentScene);
		lightInAni.setPosition(GameConst.CGPointCenter, true);
		lightInAni.prepDefaultAniSpriteAll();
		// 무한루프 빛 애니
		dataList = FlashDataCache.sharedDataCache().addDataFiles(lightLoop);
		lightLoopAni = FlashSpriteVer2Ex.spriteWithDataList(dataList, lightLoop, isParentScene);
		lightLoopAni.setPosition(GameConst.CGPointCenter, true);
		lightLoopAni.prepDefaultAniSpriteAll();
		
		// 애니 레이아웃 생성 후 페이드 인 애니 시작
		compAniStart();
	}
	
	public void prevRemoveListProcess() {
	}

	public void popPopupNotice(BasePopUp _popup) {
		
	}
	
	/**
	 * For completeInAni and keyInAni the cover slots are 0, 2, … 10, and for bookVacuumAni they
	 * are 3, 5, … 13. fadeInAni takes only sprite 0 in slot 0. Any other animation, or null, is
	 * left unchanged.
	 */
	private void prepAniSprite(FlashSpriteVer2Ex _ani) {
		if (_ani == null) {
			return;
		}
		
		int idx = 0;
		boolean isBookSpritePrep = false;
		
		if (_ani == fadeInAni) {
			// Detaches every cover sprite from whichever stage held it before, so sprite 0 can be
			// added again here.
			removeParentFromList(bookCoverSpriteList);
			_ani.prepAniSpriteSpr(0, bookCoverSpriteList.get(0));
		} else if (_ani == completeInAni) {
			isBookSpritePrep = true;
			idx = 0;
		} else if (_ani == keyInAni) {
			isBookSpritePrep = true;
			idx = 0;
		} else if (_ani == bookVacuumAni) {
			isBookSpritePrep = true;
			idx = 3;
		}
		
		if (isBookSpritePrep == true) {
			removeParentFromList(bookCoverSpriteList);
			// Walks the list backward. With idx starting at 3, sprite 5 goes to slot 3, sprite 4
			// to slot 5, and so on until sprite 0 goes to slot 13.
			for (int i = 5; i >= 0; i--) {
				_ani.prepAniSpriteSpr(idx, bookCoverSpriteList.get(i));
				idx += 2;
			}
		}
	}

	private void removeParentFromList(ArrayList<? extends CCSpriteEx> _spriteList) {
		for (CCSpriteEx spr : _spriteList) {
			// Cleanup set to true also stops any actions running on the sprite before it moves to
			// the next stage.
			spr.removeFromParentAndCleanup(true);
		}
	}
	
	/**
	 * Every touch phase returns true and does nothing, so taps cannot skip or close the sequence.
	 */
	public boolean ccTouchesBegan(MotionEvent event) {
		return true;
	}
	
	public boolean ccTouchesMoved(MotionEvent event) {
		return true;
	}
	
	public boolean ccTouchesEnded(MotionEvent event) {
		return true;
	}

	/**
	 * Stays idle until compAniEndProcess sets isNpcOpenOk. frameCnt is an int compared with 30.0f,
	 * so the first prompt attempt happens on the 31st call. If an NPC talk is already open or
	 * popNpcTalkYesNo returns false, the flag stays set and the attempt repeats on every later
	 * call.
	 */
	public void updateProcess(float dt) {
		if (isNpcOpenOk == false) {
			return;
		}
		++frameCnt;
		
		GameManager gm;
		gm = GameManager.getInstance();
		if (frameCnt > 30.0f && !gm.checkOpenNpcTalk()) {
			if (gm.popNpcTalkYesNo(getCompNpcTalkMsg(),
					this, "npcTalkYesProcess", "npcTalkNoProcess")) {
				// Clearing the flag stops further prompts once one has opened.
				isNpcOpenOk = false;
			}
		}
	}

	// 루프 애니 재생
	public void loopAniPlay(FlashSpriteVer2Ex _ani) {
		// No finish callback is set, so a looping animation never advances the chain; here it is
		// used only for lightLoopAni.
		prepAniSprite(_ani);
		addChild(_ani, BC_S_Z_ANIMATION);
		_ani.playWithLoop(true);
	}
	
	// 넌 루프 애니 재생 = 애니 종료 프로세스를 설정한 구조의 애니
	public void noLoopAniPlay(FlashSpriteVer2Ex _ani) {
		prepAniSprite(_ani);
		// The callback receives the animation itself, so noLoopAniPlayEnd can tell by reference
		// which stage ended.
		_ani.setFinishProcess(this, "noLoopAniPlayEnd", new Class[]{FlashSpriteVer2Ex.class}, new Object[]{_ani});
		// Finished stages leave the screen while the next stage plays.
		_ani.setRemoveOnFinish(true);
		addChild(_ani, BC_S_Z_ANIMATION);
		_ani.playWithLoop(false);
	}
	
	// 넌 루프 애니 종료 후 다음 동작
	public void noLoopAniPlayEnd(FlashSpriteVer2Ex _ani) {
		// Chain order is fade-in, completion cut-in, key recognition and book vacuum, followed by
		// key break and light-in together.
		if (_ani == fadeInAni) {
			noLoopAniPlay(completeInAni);
		} else if (_ani == completeInAni) {
			noLoopAniPlay(keyInAni);
		} else if (_ani == keyInAni) {
			noLoopAniPlay(bookVacuumAni);
		} else if (_ani == bookVacuumAni) {
			// Both start at once. Only lightInAni's end moves the chain on, because the
			// keyBreakAni branch does nothing.
			noLoopAniPlay(keyBreakAni);
			noLoopAniPlay(lightInAni);
		} else if (_ani == keyBreakAni) {
			// do nothing
		} else if (_ani == lightInAni) {
			loopAniPlay(lightLoopAni);
			// Arms the NPC prompt in updateProcess while the light loop keeps playing.
			compAniEndProcess();
			// Resumes the background music paused in compAniStart, then plays the completion
			// jingle.
			GameSoundManager.rePlayBgm();
			GameSoundManager.playJingle(GameSoundManager.SOUNDID_JIN_GEM_COMP);
		}
	}
	
	/**
	 * Runs at the end of openInitProcess, after every animation has been built.
	 */
	public void compAniStart() {
		compAniFadeIn();
		GameSoundManager.pauseBgm();
		GameSoundManager.playJingle(GameSoundManager.SOUNDID_SE_BOOK_COMP);
	}

	/**
	 * The background goes from 0 to 255 over one second, then calls compAniFadeInBgEnd. The black
	 * layer reaches 178 of 255, about 70 percent, in the same second. fadeInAni starts at once.
	 */
	public void compAniFadeIn() {
		float fadeInTime = 1.0f;

		CCFadeTo fadeInBg;
		fadeInBg = CCFadeTo.action(fadeInTime, 255);
		
		CCCallFunc func;
		func = CCCallFunc.action(this, "compAniFadeInBgEnd");
		
		CCSequence seqTo;
		seqTo = CCSequence.actions(fadeInBg, func);
		
		bgSprite.runAction(seqTo);
		
		CCFadeTo fadeIn;
		fadeIn = CCFadeTo.action(fadeInTime, 178);
		fadeSprite.runAction(fadeIn);
		
		noLoopAniPlay(fadeInAni);
	}
	
	public void compAniFadeInBgEnd() {
		// Hides the layers under the popup only after the background is fully opaque, so nothing
		// visibly disappears.
		GameManager.getInstance().setUnderLayerVisible(this, false);
	}
	
	// 서적 획득 및 연출 모드 최종 종료 직전에 호출되는 부분
	public void compAniEndProcess() {
		// Resetting frameCnt makes updateProcess count its 30 frames from this point.
		isNpcOpenOk = true;
		frameCnt = 0;
	}
	
	public String getCompNpcTalkMsg() {
		return "3^2^1^0^0^서적을 모두 모아서 보상을 받을 수 있습니다!^3^2^2^0^0^잊어버리기 전에 받으러 가요!";
	}
	
	/**
	 * Closes first, then asks GameManager to open the book scene for this popup's series.
	 */
	public void npcTalkYesProcess() {
		compPopUpClose();
		GameManager.getInstance().goToBookScene(bookSeriesId);
	}
	
	public void npcTalkNoProcess() {
		compPopUpClose();
	}
	
	// 루프 빛 애니 제거 후 페이드 아웃,
	// 페이드 아웃 이후 팝업 삭제 순으로...
	public void compPopUpClose() {
		// Under layers are shown again before the fades so they appear as the background becomes
		// transparent.
		GameManager.getInstance().setUnderLayerVisible(this, true);
		
		// The light loop is stopped and detached at once rather than faded.
		lightLoopAni.stopAndRemove();
		lightLoopAni.removeFromParentAndCleanup(true);
		
		float fadeOutTime;
		CCFadeOut fadeOut;
		
		fadeOutTime = 0.5f;
		fadeOut = CCFadeOut.action(fadeOutTime);
		bgSprite.runAction(fadeOut);
		
		// A new action is created because one action object cannot run on two nodes. Both fades
		// last 0.5 s, so chaining the close only on the black layer ends the popup when both are
		// done.
		fadeOut = CCFadeOut.action(fadeOutTime);
		CCCallFunc func = CCCallFunc.action(this, "compPopUpCloseEnd");
		CCSequence seqTo = CCSequence.actions(fadeOut, func);
		fadeSprite.runAction(seqTo);
	}
	
	/**
	 * Reached from the black layer's fade-out sequence, so the popup closes only after the fade
	 * finishes.
	 */
	public void compPopUpCloseEnd() {
		closeSelf();
	}

	public void receiver(boolean _isSuccess, int _msgid, int _responseCode,
			JSONObject _recvData, Exception _cause) {
		
	}
}
