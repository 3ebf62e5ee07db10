/*
 * Base for the tab-dependent part of a detail screen. It keeps a cursor for placing label rows
 * downward from (160, 415). Each getLabPosAndNext call returns the current position and moves the
 * cursor down by the row step, which is 18 unless changed with setLabPosDiffH. setLabPos jumps the
 * cursor to a new point. The base init methods only move the node to the origin and updateProcess
 * does nothing, so the content comes from overrides.
 */
package com.milevo.SKHEROCOLLECT.game.playerDataDetail;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;

import org.cocos2d.types.CGPoint;

/**
 * 詳細データ画面のうち、選択されたタブによって変わる部分を担当するクラス。
 * 各タブで生成される内容が異なるため、DetailSpriteのinit関数を
 * オーバーライドして処理を行う必要がある
 *
 */
public class DetailSprite extends CCSpriteEx {
	
	//定数
	private static final float DEFAULT_LABSPRITEPOSDIFFH = 18.0f;
	
	//配置座標の最初の値
	protected CGPoint labSpritePos = CGPoint.ccp(160.0f, 415.0f);
	//ラベル配置の際のポジション差
	private float labSpritePosDiffH = DetailSprite.DEFAULT_LABSPRITEPOSDIFFH;

	
	//コンストラクタ
	public DetailSprite(boolean isParentScene) {

		//スーパークラス
		super(isParentScene);
	}
	
	
	
	//自データ詳細情報を持つスプライトを生成
	public static DetailSprite nodeWithMyPlayerDataDetailRes( MyPlayerDataDetailRes _myPlayerDataDetailRes, boolean isParentScene) {

		DetailSprite obj = new DetailSprite(isParentScene);
		
		obj.initWithMyPlayerDataDetailRes(_myPlayerDataDetailRes);
		
		return obj;
	}
	
	protected void initWithMyPlayerDataDetailRes( MyPlayerDataDetailRes _myPlayerDataDetailRes) {
		//位置を原点に設定
		this.setPosition(CGPoint.getZero(), true);
	}


	//他プレイヤー詳細情報を持つスプライトを生成
	public static DetailSprite nodeWithYourPlayerDataDetailRes( YourPlayerDataDetailRes _yourPlayerDataDetailRes, boolean isParentScene) {

		DetailSprite obj = new DetailSprite(isParentScene);
		
		obj.initWithYourPlayerDataDetailRes(_yourPlayerDataDetailRes);
		
		return obj;
	}
	
	protected void initWithYourPlayerDataDetailRes( YourPlayerDataDetailRes _yourPlayerDataDetailRes) {
		//位置を原点に設定
		this.setPosition(CGPoint.getZero(), true);
	}


	//getlabPos
	protected CGPoint getLabPosAndNext() {
		// A copy is returned before the cursor moves, so with the default step rows come out at y
		// = 415, 397, 379. Callers also cannot shift the cursor by changing the returned point.
		CGPoint retPos = CGPoint.ccp(this.labSpritePos.x, this.labSpritePos.y);
		
		//次へ
		this.goNextLabPos();
		
		return retPos;
	}
	protected void goNextLabPos() {
		//次へ
		this.labSpritePos = CGPoint.ccp(this.labSpritePos.x, this.labSpritePos.y - this.labSpritePosDiffH);
	}
	protected void setLabPos( CGPoint _pos) {
		this.labSpritePos = CGPoint.ccp(_pos.x, _pos.y);
	}
	protected void setDefaultLabPosDiffH() {
		this.setLabPosDiffH(DetailSprite.DEFAULT_LABSPRITEPOSDIFFH);
	}
	protected void setLabPosDiffH( float _diffH) {
		this.labSpritePosDiffH = _diffH;
	}
	
	
	
	
	/**
	 * 毎フレームの処理。
	 * 各シーンでオーバーライドする必要
	 */
	public void updateProcess() {
	}
	

}
