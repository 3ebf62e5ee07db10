/*
 * Builds and animates one grade panel for the battle result screen: a title, a white window and a
 * divider line, a gauge animation picked by star count, star animations whose file names derive
 * from the grade, and up to two comment lines. initWithBattleGradeParam creates every child
 * hidden. aniStart then chains the steps through finish callbacks: the gauge plays, gaugeAniEnd
 * plays a sound and starts the stars, and starAniEnd reveals the comments and, at 5 stars, starts
 * a looping star effect. aniStopAndInitView stops and hides everything so the sequence can be
 * replayed. The gauge, star and comment fields are filled by init, so it must run before any
 * animation method.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.info.BattleInfo;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * バトルグレード表示情報クラス<br>
 * ※ 共通ウィンドウ(CommonBgSprite)の上に「3パーツ(ウィンドウタイトル＋罫線＋コメント情報)」、そのうえに「グレード表示アニメーション＋星光＋星アニメーション」
 * から構成されている<br>
 */
public class BattleGradeSprite extends CCSpriteEx
{
	/**
	 * コンストラクタ
	 * @param _gradeType	: バトル表示種別
	 * @param _gradeStar	: バトル表示グレード星
	 * @param _comment		: バトルコメント
	 * @param isParentScene	: 親シーン用のノードの場合はtrueを入れること
	 */
	public static BattleGradeSprite nodeWithBattleGradeParam(int _gradeType, int _gradeStar, String _comment, boolean isParentScene)
	{
		// Construction and setup are split: the private constructor only passes isParentScene to
		// CCSpriteEx, and every child is built by the init call that follows.
		BattleGradeSprite obj = new BattleGradeSprite(isParentScene);
		obj.initWithBattleGradeParam(_gradeType, _gradeStar, _comment);
		return obj;
	}
	
	private BattleGradeSprite(boolean isParentScene)
	{
		super(isParentScene);
	}
	
	/**
	 * バトルグレードパラメータ初期化
	 * @param _gradeType	: バトル表示種別
	 * @param _gradeStar	: バトル表示グレード星
	 * @param _comment		: バトルコメント
	 */
	public void initWithBattleGradeParam(int _gradeType, int _gradeStar, String _comment)
	{
		// Stored so that gaugeAniEnd, which runs later as a callback, can choose the sound.
		this.gradeStar		= _gradeStar;
		
		//** 以下《 ①ウィンドウ＋ウィンドウタイトル、②ディバイス(罫線)の生成 》*************
		// ①ウィンドウ＋ウィンドウタイトルの生成 ----------------------------------
		this.titleLabel = CCLabelEx.labelWithStringHiraW6(BattleInfo.getGradeTitleStr(_gradeType), 16.0f, false);
		this.titleLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, - 65.0f, 12.0f, 1.0f, 0.5f, true);
		this.addChild(this.titleLabel, BGS_S_Z_TITLE);
		
		// 共通ウィンドウの生成
		this.frameBgSprite = CommonBgSprite.nodeWithWhite(false);
		frameBgSprite.setPosition(24.0f, 13.0f, true);
		this.frameBgSprite.changeScale(140.0f, 16.0f);
		this.frameBgSprite.setNoOpacity();
		this.addChild(frameBgSprite, BGS_S_Z_GAUGE_BG);
		
		// ②ディバイス(罫線)の生成
		this.frameSprite = CCSpriteEx.sprite(BGS_S_ips_ef_result_04, false);
		this.frameSprite.setPosition(0.0f, 13.0f, true);
		this.addChild(frameSprite, BGS_S_Z_FRAME);
		//** 以上《 ①ウィンドウ＋ウィンドウタイトル、②ディバイス(罫線)の生成 》*************
		
		// 星ランクのファイルキー
		String fileKey = BattleInfo.getGradeStarFileKey(_gradeStar);
		
		//** 以下《 グレード表示アニメーションの生成 》***************************************************
		if (_gradeStar <= 1)
		{
			// Picks the gauge file set by star count: 1 or less, including 0 and negatives, uses
			// D; 2, 3 and 4 use C, B and A; anything from 5 up uses S. The sets grow from one to
			// five .dat files.
			this.gaugeAniSprite = FlashSpriteVer2.spriteWithDataList
			(
				FlashDataCache.sharedDataCache().addDataFiles(grade_strs[GRADE_STAR_INDEX_D]),
				grade_strs[GRADE_STAR_INDEX_D],
				false
			);
		}
		else if (_gradeStar == 2)
		{
			this.gaugeAniSprite = FlashSpriteVer2.spriteWithDataList
			(
				FlashDataCache.sharedDataCache().addDataFiles(grade_strs[GRADE_STAR_INDEX_C]),
				grade_strs[GRADE_STAR_INDEX_C],
				false
			);
		}
		else if (_gradeStar == 3)
		{
			this.gaugeAniSprite = FlashSpriteVer2.spriteWithDataList
			(
				FlashDataCache.sharedDataCache().addDataFiles(grade_strs[GRADE_STAR_INDEX_B]),
				grade_strs[GRADE_STAR_INDEX_B],
				false
			);
		}
		else if (_gradeStar == 4)
		{
			this.gaugeAniSprite = FlashSpriteVer2.spriteWithDataList
			(
				FlashDataCache.sharedDataCache().addDataFiles(grade_strs[GRADE_STAR_INDEX_A]),
				grade_strs[GRADE_STAR_INDEX_A],
				false
			);
		}
		else
		{
			this.gaugeAniSprite = FlashSpriteVer2.spriteWithDataList
			(
				FlashDataCache.sharedDataCache().addDataFiles(grade_strs[GRADE_STAR_INDEX_S]),
				grade_strs[GRADE_STAR_INDEX_S],
				false
			);
		}
		
		this.gaugeAniSprite.setPosition(0.0f, 0.0f, true);
		// Kept in the tree after it finishes and hidden until aniStart, so the same sprite can be
		// replayed. Its size also becomes the node size at the end of init.
		this.gaugeAniSprite.setRemoveOnFinish(false);
		this.gaugeAniSprite.prepDefaultAniSpriteAll();
		this.addChild(gaugeAniSprite, BGS_S_Z_GAUGE);
		
		this.gaugeAniSprite.setVisible(false);
		//** 以上《 グレード表示アニメーションの生成 》***************************************************
		
		//** 以下《 星光アニメーションの生成 》*********************************************************
		if (_gradeStar == 5)
		{
			// Only exactly 5 gets the light effect. A value above 5 gets the S gauge from the else
			// branch above but neither this light nor the loop stars below, and lightAniSprite
			// stays null, which every later use checks.
			this.lightAniSprite = FlashSpriteVer2.spriteWithDataList
			(
				FlashDataCache.sharedDataCache().addDataFiles(lightning),
				lightning,
				false
			);
			
			this.lightAniSprite.setPosition(0.0f, 0.0f, true);
			this.lightAniSprite.setRemoveOnFinish(false);
			this.lightAniSprite.prepDefaultAniSpriteAll();
			this.addChild(lightAniSprite, BGS_S_Z_LIGHT);
			
			this.lightAniSprite.setVisible(false);
		}
		else
		{
			this.lightAniSprite = null;
		}
		//** 以上《 星光アニメーションの生成 》*********************************************************
		
		//** 以下《 グレードごとの星の表示アニメーションの生成 》*************************************************
		String[] datFiles = new String[stars.length];
		
		for (int i = 0; i < datFiles.length; i ++)
		{
			// Each %s takes the file key from BattleInfo, so the five star files differ only in
			// that key and their numeric suffix.
			datFiles[i] = String.format(stars[i], fileKey);
		}
		
		this.starAniSprite = FlashSpriteVer2.spriteWithDataList
		(
			FlashDataCache.sharedDataCache().addDataFiles(datFiles),
			datFiles,
			false
		);
		
		this.starAniSprite.setPosition(0.0f, 0.0f, true);
		this.starAniSprite.setRemoveOnFinish(false);
		this.starAniSprite.prepDefaultAniSpriteAll();
		this.addChild(starAniSprite, BGS_S_Z_STAR);
		
		this.starAniSprite.setVisible(false);
		//** 以上《 グレードごとの星の表示アニメーションの生成 》*************************************************
		
		//** 以下《 特定のグレード保持者（Ｓ）はループアニメ－ションを行う 》*******************************
		if (_gradeStar == 5)
		{
			// The loop files are fixed names and are not built from the file key.
			datFiles = stars_grade_s;
			
			this.starLoopAniSprite = FlashSpriteVer2.spriteWithDataList
			(
				FlashDataCache.sharedDataCache().addDataFiles(datFiles),
				datFiles,
				false
			);
			
			this.starLoopAniSprite.setPosition(0.0f, 0.0f, true);
			this.starLoopAniSprite.setRemoveOnFinish(false);
			this.starLoopAniSprite.prepDefaultAniSpriteAll();
			// Shares the star z-order. It is added after starAniSprite, so cocos2d draws it on top
			// when the z-values tie.
			this.addChild(starLoopAniSprite, BGS_S_Z_STAR);
			
			this.starLoopAniSprite.setVisible(false);
		}
		else{
			this.starLoopAniSprite = null;
		}
		//** 以上《 特定のグレード保持者（Ｓ）はループアニメ－ションを行う 》*******************************
		
		//** 以下《 ステータスコメントの生成 》**********************************************************
		if (_comment == null)
		{
			// A null comment is treated as empty, so the line splitting below always gets a
			// string.
			_comment = "";
		}
		
		float commentMaxSize	= BGS_S_LINE_MAX_WIDTH;
		float commentFSize		= 12.0f;
		this.commentLabelList = new ArrayList<CCLabelEx>();
		this.commentLabelList.addAll(SNGUtil.makeParseCClabelLFCODE(_comment, CCLabelEx.getFontNameHiraW3(), commentFSize, commentMaxSize, false));
		
		// x = -242 / 2 - 12 = -133, so the lines start left of centre; y starts at -11.
		CGPoint drawPos = CGPoint.ccp
		(
			-1.0f * commentMaxSize / 2.0f - 12.0f,			// x 座標設定。ラベル自体が最適ではないため「12.0」分を微調整
			BGS_S_GRADE_LABEL_TOP_POS						// y 座標設定
		);
		
		int roopCnt = 0;
		for (CCLabelEx commentLabel_ : commentLabelList)
		{
			commentLabel_.setLabelParam(ColorConst.FONT_COLOR_BLACK, drawPos.x, drawPos.y, 0.0f, 0.5f, true);
			this.addChild(commentLabel_, BGS_S_Z_COMMENT);
			commentLabel_.setVisible(false);
			
			// Each line moves down by the font size of 12, giving y = -11, then -23.
			drawPos.y -= commentFSize;
			
			// 2行以上になった場合は2行目までしか表示しない
			if (++roopCnt >= 2)
			{
				// Only the first two labels are added as children. Any further labels stay in
				// commentLabelList without being attached, so changing their visibility has no
				// effect on screen.
				break;
			}
		}
		//** 以上《 ステータスコメントの生成 》**********************************************************
		
		// 情報登録
		CGSize size = this.gaugeAniSprite.getSpriteSize();
		// The node's size is the gauge animation's size alone, not the combined size of the title,
		// frame and comments.
		this.setSize(size.width, size.height);
	}
	
	/**
	 * バトルグレード情報開放
	 */
	public void dealloc()
	{
		// Only empties the comment list; the child nodes themselves stay attached.
		if (this.commentLabelList != null)
		{
			this.commentLabelList.clear();
		}
	}

	
	/**
	 * FlashSpriteVer2インスタンスの解放
	 * @param _flaAni フラッシュアニメーションインスタンス
	 */
	public void flashAniStopAndRemove(FlashSpriteVer2 _flaAni)
	{
		if (_flaAni != null)
		{
			// Hidden after stopping as well, so nothing stays on screen until aniStart shows it
			// again.
			_flaAni.stopAndRemove();
			_flaAni.setVisible(false);
		}
	}
	
	/**
	 * リストオブジェクトの表示フラグ設定
	 * @param _list 設定対象CCNodeリスト<br>
	 *              ※addChild()で登録したリスト
	 * @param _isVisible 有効ビジブルフラグ
	 */
	public void setListVisible(ArrayList<? extends CCNode> _list, boolean _isVisible)
	{
		for (CCNode node : _list)
		{
			node.setVisible(_isVisible);
		}
	}
	
	/**
	 * 全アニメーションの開始
	 */
	public void aniStart()
	{
		// すべて停止してリセットする
		this.aniStopAndInitView();
		
		// メインアニメーションを行う
		this.gaugeAniSprite.setVisible(true);
		// The finish callback is registered by name as a string, which has to keep matching
		// gaugeAniEnd. The chain then continues from gauge to stars to comments and loop.
		this.gaugeAniSprite.setFinishProcess(this, "gaugeAniEnd");			// メインアニメーション後の処理
		this.gaugeAniSprite.playWithLoop(false);
		
		// 星光アニメーションを行う
		if (this.lightAniSprite != null)
		{
			this.lightAniSprite.setVisible(true);
			this.lightAniSprite.setFinishProcess(this, "lightAniEnd");		// 星光アニメーション後の処理
			// The light effect plays alongside the gauge rather than after it, and on completion
			// it only hides itself.
			this.lightAniSprite.playWithLoop(false);
		}
	}
	
	/**
	 * 表示アニメーション終了時の動作<br>
	 * 星の登場演出に移る
	 */
	public void gaugeAniEnd()
	{
		// ＳＥを再生
		if (this.gradeStar < 5)
		{
			// 高ランク以外の場合
			GameSoundManager.playSeNoDup(//
				3125,				// 通常
				3125,				// 重複再生防止ＩＤ
				500L);				// インターバル
		}
		else
		{
			// 高ランク(S)のみの場合
			GameSoundManager.playSeNoDup(//
				// SEを再生(高ランク用)
				3126,
				3126,	
				500L);
		}
		
		// 星アニメーションを再生
		this.starAniSprite.setVisible(true);
		// The sound above uses its own threshold: below 5 plays 3125, and 5 or more plays 3126.
		// Each call passes its own ID as the duplicate key, with 500L as the interval.
		this.starAniSprite.setFinishProcess(this, "starAniEnd");			// 星アニメーション後の処理
		this.starAniSprite.playWithLoop(false);
	}
	
	/**
	 * 星光アニメーションの終了
	 */
	public void lightAniEnd()
	{
		if (lightAniSprite != null)
		{
			this.lightAniSprite.setVisible(false);
		}
	}
	
	/**
	 * 星アニメーションの終了
	 */
	public void starAniEnd()
	{
		// ステータスコメントの有効化
		setListVisible(this.commentLabelList, true);
		
		// Ｓの場合は星のループアニメーションを行う
		if (this.starLoopAniSprite != null)
		{
			this.starLoopAniSprite.setVisible(true);
			// This is the only repeating animation. It runs until aniStopAndInitView, directly or
			// through aniStart, stops it.
			this.starLoopAniSprite.playWithLoop(true);				// エフェクトアニメは通常のループアニメ
		}
	}
	
	/**
	 * 全アニメーションの停止と表示リセット
	 */
	public void aniStopAndInitView()
	{
		// フラッシュアニメーションの解放
		this.flashAniStopAndRemove(this.gaugeAniSprite);
		// flashAniStopAndRemove skips nulls, so the optional light and loop sprites need no check
		// here.
		this.flashAniStopAndRemove(this.lightAniSprite);
		this.flashAniStopAndRemove(this.starAniSprite);
		this.flashAniStopAndRemove(this.starLoopAniSprite);
		
		// コメントのアウトプットを停止
		setListVisible(this.commentLabelList, false);
	}
	
	// 定数
	//** 以下《 距離＆座標定数 》*************************************************************
	private final static float	BGS_S_LINE_MAX_WIDTH			= 242.0f;				// 行の最大幅
	
	// Y 座標
	private final static float	BGS_S_GRADE_LABEL_TOP_POS		= -11.0f;				// ラベル領域の開始位置（Top）
	//** 以上《 距離＆座標定数 》*************************************************************
	
	// Z-Order 定数
	//** 以下《 Z-Order定数 》*****************************************************************
	private final static int BGS_S_Z_GAUGE_BG			= 0;									// ゲージ背景
	/**
	 * Z-orders run from 0 to 6 in drawing order: window, gauge, frame, title, comment, light,
	 * star. The loop stars reuse the star level.
	 */
	private final static int BGS_S_Z_GAUGE				= BGS_S_Z_GAUGE_BG		+ 1;			// ゲージ
	private final static int BGS_S_Z_FRAME				= BGS_S_Z_GAUGE			+ 1;			// フレーム
	private final static int BGS_S_Z_TITLE				= BGS_S_Z_FRAME			+ 1;			// タイトル
	private final static int BGS_S_Z_COMMENT			= BGS_S_Z_TITLE			+ 1;			// コメント
	private final static int BGS_S_Z_LIGHT				= BGS_S_Z_COMMENT		+ 1;			// 光
	private final static int BGS_S_Z_STAR				= BGS_S_Z_LIGHT			+ 1;			// 星
	//** 以上《 Z-Order定数 》*****************************************************************
	
	// ファイルインデックス定数（グレードランク別）
	private final static int	GRADE_STAR_INDEX_D			= 0;							// C 以下の星
	/**
	 * Row indexes into grade_strs, whose rows must stay in D, C, B, A, S order to match.
	 */
	private final static int	GRADE_STAR_INDEX_C			= 1;							// C の星
	private final static int	GRADE_STAR_INDEX_B			= 2;							// B の星
	private final static int	GRADE_STAR_INDEX_A			= 3;							// A の星
	private final static int	GRADE_STAR_INDEX_S			= 4;							// S の星
	
	// ファイル定数
	private final static String		ips_ef_result_04				= "ips_ef_result_04.png";
	private final static String		BGS_S_ips_ef_result_04			= ips_ef_result_04;
	
	// [grade_strs] は「D,C,B,A,S」の順となる
	private final static String[][] grade_strs = {
		{	// D 
			"battleresult_gauge_line_d_01.dat",
		},
		{	// C
			"battleresult_gauge_line_c_01.dat",
			"battleresult_gauge_line_c_02.dat",
		},
		{	// B
			"battleresult_gauge_line_b_01.dat",
			"battleresult_gauge_line_b_02.dat",
			"battleresult_gauge_line_b_03.dat",
		},
		{	// A 
			"battleresult_gauge_line_a_01.dat",
			"battleresult_gauge_line_a_02.dat",
			"battleresult_gauge_line_a_03.dat",
			"battleresult_gauge_line_a_04.dat",
		},
		{	// S
			"battleresult_gauge_line_s_01.dat",
			"battleresult_gauge_line_s_02.dat",
			"battleresult_gauge_line_s_03.dat",
			"battleresult_gauge_line_s_04.dat",
			"battleresult_gauge_line_s_05.dat",
		}
	};
	
	/**
	 * The four frames of the light effect, loaded only for exactly 5 stars.
	 */
	private final static String[] lightning = {
		"battleresult_ef_lightning01.dat",
		"battleresult_ef_lightning02.dat",
		"battleresult_ef_lightning03.dat",
		"battleresult_ef_lightning04.dat"	
	};
	
	private final static String[] stars = {
		"battleresult_gauge_rank_%s_01.dat",			// [%s] は星ランクで置換処理
		"battleresult_gauge_rank_%s_02.dat",			// [%s] は星ランクで置換処理
		"battleresult_gauge_rank_%s_03.dat",			// [%s] は星ランクで置換処理
		"battleresult_gauge_rank_%s_04.dat",			// [%s] は星ランクで置換処理
		"battleresult_gauge_rank_%s_05.dat"				// [%s] は星ランクで置換処理
	};
	
	// Ｓランク用のループアニメーションファイル
	private final static String[] stars_grade_s = {
		"battleresult_gauge_rank_s_07.dat",
		"battleresult_gauge_rank_s_08.dat"		
	};

	
	// 所有オブジェクト
	private CCLabelEx titleLabel;							// ウィンドウタイトルラベル	
	private CCSpriteEx frameSprite;							// フレームスプライト
	private FlashSpriteVer2 gaugeAniSprite;					// グレード表示アニメーションフラッシュスプライト
	/**
	 * null unless the star count is exactly 5.
	 */
	private FlashSpriteVer2 lightAniSprite;					// 星光アニメーションフラッシュスプライト
	private FlashSpriteVer2 starAniSprite;					// ランクごとの星アニメーション
	/**
	 * null unless the star count is exactly 5; once started it plays in a loop.
	 */
	private FlashSpriteVer2 starLoopAniSprite;				// Ｓランクのループエフェクト
	private CommonBgSprite frameBgSprite;					// 共通ウィンドウ
	/**
	 * Holds every label the comment was split into, including those beyond the two that were
	 * attached.
	 */
	private ArrayList<CCLabelEx> commentLabelList; 			// ステータスコメントラベルリスト
	private int gradeStar;									// バトル表示グレード星
}
