/*
 * Shows a player's speech balloon that fades in, holds, and fades out a message of at most two
 * lines. showNewMsg cancels any running animation, removes the previous labels, and splits the
 * text into line labels with SNGUtil. It then trims the second line when there are more, lays out
 * the lines and starts a fade sequence. The sequence ends by calling showNewMsgActionEnd, which
 * hides the sprite. msgLabelList keeps the current message's labels between calls so the next call
 * can remove them.
 */
package com.milevo.SKHEROCOLLECT.game.playerChara;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

/**
 * プレイヤーの発言吹き出しを表すクラス
 * 画像ファイル名はips_dn_ba.png
 */
public class PlayerThinkSprite extends CCSpriteEx {
	
	//フォント設定
	private static final String PLAYER_THINK_FONT_NAME = CCLabelEx.getFontNameHiraW3();
	private static final int PLAYER_THINK_FONT_SIZE = 12;
	//ラベル幅
	private static final float PLAYER_THINK_MSG_DRAW_WIDTH = 110.0f;
	//表示メッセージ行数
	private static final int PLAYER_THINK_MSG_LINE_NUM = 2;
	//1行の高さ
	private static final int PLAYER_THINK_MSG_HEIGHT = 14;
	
	//表示するラベルを記憶しておくリスト(ラベリング後)
	private ArrayList<CCLabelEx> msgLabelList;
	
	public PlayerThinkSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		//スーパークラス
		super(texture, fileName, isParentScene);
	}
	
	
	
	public static PlayerThinkSprite nodeWithParam(boolean isParentScene) {
		PlayerThinkSprite obj = PlayerThinkSprite.sprite("ips_dn_ba.png", isParentScene);
		obj.initWithParam();
		return obj;
	}
	
	public static PlayerThinkSprite sprite( String fromResourcePng, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fromResourcePng);
		PlayerThinkSprite obj = new PlayerThinkSprite(texture, fromResourcePng, isParentScene);
		return obj;
	}
	
	
	//init
	private void initWithParam() {
		//リストのインスタンス作成
		this.msgLabelList = new ArrayList<CCLabelEx>();
		
		//not visible
		this.setOpacity(0);
		// The balloon stays hidden and fully transparent until the first message arrives.
		this.setVisible(false);
	}
	
	
	/**
	 * 新しいメッセージを表示する
	 * メッセージ長さは2行分まで表示される、それ以上の文字数は表示されない
	 * @param _msgStr 表示するメッセージ
	 */
	public void showNewMsg( String _msgStr) {
		
		// Stopping actions first keeps a pending fade sequence from later hiding the new message
		// through showNewMsgActionEnd.
		this.stopAllActions();
		this.removeMsgLabel();
		this.setOpacity(0);
		
		if (_msgStr == null || _msgStr.equals("")) {
			// On null or empty text the old labels are already gone and opacity is 0, so nothing
			// shows.
			return;
		}
		
		//改行を考慮してメッセージをラベルに分割
		ArrayList<CCLabelEx> labelLit = SNGUtil.makeParseCClabelLFCODE(_msgStr, PlayerThinkSprite.PLAYER_THINK_FONT_NAME, 
				(float)PlayerThinkSprite.PLAYER_THINK_FONT_SIZE, PlayerThinkSprite.PLAYER_THINK_MSG_DRAW_WIDTH, false);
		
		//表示ラベルリストを更新しておく
		this.msgLabelList.addAll(labelLit);
		
		// The list holds every parsed line, even beyond two; only the first viewLine of them are
		// added as children below.
		int viewLine = this.msgLabelList.size();
		
		//ラベルが一枚も生成されてなければreturn
		if (viewLine == 0) {
			return;
		}
		//2行以内なら、何もしなくて良い
		else if (viewLine <= PlayerThinkSprite.PLAYER_THINK_MSG_LINE_NUM) {
		}
		//3行以上なら、2行目を表示幅に合わせて切り詰める
		else {
			//表示行数は最大PlayerThinkSprite.PLAYER_THINK_MSG_LINE_NUM行
			viewLine = PlayerThinkSprite.PLAYER_THINK_MSG_LINE_NUM;
			
			{
				//2行目のラベルを取得
				CCLabelEx msgLabel = this.msgLabelList.get(1);
				
				String str_temp = msgLabel.toString();
				
				//指定されたサイズで、指定された幅だけ文字列を切り出す
				String str_temp_c = String.format("%s  ", str_temp);
				// The second label's text, read through its toString, gets two trailing spaces and
				// is then cut to the 110-wide label width, so the extra lines are simply dropped.
				String labelStr = SNGUtil.cutStringFromWidthEx(str_temp_c, PLAYER_THINK_MSG_DRAW_WIDTH, PLAYER_THINK_FONT_NAME, (float)PLAYER_THINK_FONT_SIZE);
				
				//ラベルの文字列を更新
				msgLabel.updateString(labelStr);
			}
		}
		
		//各行の左端の開始座標を取得
		CGPoint startPos = CGPoint.ccp((this.getWidth() - PLAYER_THINK_MSG_DRAW_WIDTH) / 2, (this.getHeight() / 2) - 3 + (((float)(viewLine - 1) * (float)PLAYER_THINK_MSG_HEIGHT) / 2));
		//表示した行数
		int i = 0;
		// The start x centres the 110-wide column, so a 130-wide balloon gives x = 10. The start y
		// puts the block's middle at height/2 - 3: with height 40 and two lines it is 20 - 3 + 7 =
		// 24, and the second line lands 14 lower at 10.
		for (CCLabelEx msgLabel : this.msgLabelList) {
			//配置
			//左寄せ
			msgLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, startPos.x, startPos.y - (i * PlayerThinkSprite.PLAYER_THINK_MSG_HEIGHT), 0.0f, 0.5f, true);
			//addChild
			this.addChild(msgLabel);
			
			i++;
			// Stops after viewLine labels, so at most two lines are attached as children.
			if (i >= viewLine) {
				break;
			}
		}

		
		//表示するアクションを行う
		this.showNewMsgAction();
	}
	
	
	/**
	 * メッセージラベルを削除する
	 */
	private void removeMsgLabel() {
		
		for (CCLabelEx msgLabel : this.msgLabelList) {
			//メッセージラベルを削除
			this.removeChild(msgLabel, true);
		}
		
		//クリア
		this.msgLabelList.clear();
	}
	
	
	/**
	 * メッセージを表示するアクションを発生させる
	 */
	private void showNewMsgAction() {

		this.setOpacity(0);
		this.setVisible(true);
		
		//フェードイン0.75秒、待機1.5秒、フェードアウト0.75秒
		CCFadeIn fadeInTo = CCFadeIn.action(0.75f);		//フェードイン
		CCDelayTime waitTo = CCDelayTime.action(1.5f);		//待機
		CCFadeOut fadeOutTo = CCFadeOut.action(0.75f);	//フェードアウト
		// CCCallFunc finds the target method by this name string, so showNewMsgActionEnd must keep
		// exactly this name.
		CCCallFunc func = CCCallFunc.action(this, "showNewMsgActionEnd");
		
		// The sequence runs 0.75 + 1.5 + 0.75 = 3 seconds before the callback hides the sprite.
		CCSequence seqTo = CCSequence.actions(fadeInTo, waitTo, fadeOutTo, func);
		
		//アクションを実行
		this.runAction(seqTo);
	}
	
	public void showNewMsgActionEnd() {
		//非表示にしておく
		this.setVisible(false);
	}
	
}
