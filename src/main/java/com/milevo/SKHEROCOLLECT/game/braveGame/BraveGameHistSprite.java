/*
 * Builds one tappable row in the brave party game history list, showing a shortened party name, up
 * to two lines of comment text and an entry-count string. nodeWithBGHistParam creates the button
 * with fixed row images through nodeButton, then calls initWithBGHistParam, which resets the
 * fields and hands off to refresh. refresh removes the previous child labels and builds new ones,
 * but only when the game ID changes. initWithBGHistParam must run before refresh, because refresh
 * walks commentLabelList, which is created there. A game ID of 0 leaves the row with no labels.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.info.BraveGameInfo;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

/**
 * ブレイブパーティゲーム 履歴項目
 *
 */
public class BraveGameHistSprite extends CCButtonSprite {
    /**
     * ゲームID
     */
    private int braveGameId;
    /**
     * 名称
     */
    private CCLabelEx nameLabel;
    /**
     * コメント
     */
    private ArrayList<CCLabelEx> commentLabelList;
    /**
     * 参加人数
     */
    private CCLabelEx entryCntLabel;

    
    /**
     * コンストラクタ
     * 
     * @param _texture テクスチャ
     * @param _notouchFileName タッチ外ファイル名
     * @param _isParentScene 親シーンに所属するか
     */
    private BraveGameHistSprite(CCTexture2D _texture, String _notouchFileName, boolean _isParentScene) {
        // Private, so instances come only from the static factories, which finish setting up the
        // button afterwards.
        super(_texture, _notouchFileName, _isParentScene);
    }

    /**
     * インスタンスを生成する
     * 
     * @param _notouchFileName タッチ外ファイル名
     * @param _touchFileName タッチファイル名
     * @param _disableFileName 無効ファイル名
     * @param _isParentScene 親シーンに所属するか
     * @return 生成したインスタンス
     */
    public static BraveGameHistSprite nodeButton(String _notouchFileName, String _touchFileName, String _disableFileName, boolean _isParentScene) {
        // Only the untouched-state image becomes the base texture; the touched and disabled images
        // are attached afterwards by initButton.
        CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);
        BraveGameHistSprite sprite = new BraveGameHistSprite(texture, _notouchFileName, _isParentScene);
        // initButton runs on the freshly built sprite, so the touched and disabled images exist
        // before the row is returned.
        sprite.initButton(_touchFileName, _disableFileName);
        return  sprite;
    }

    /**
     * インスタンスを生成する(パラメータ指定)
     * 
     * @param _braveGameId ブレイブパーティゲームID
     * @param _name ブレイブパーティ名
     * @param _commentStr コメント文字列
     * @param _braveGameEntryCnt 参加人数
     * @param _isParentScene 親シーンに所属するか
     * @return 生成したインスタンス
     */
    public static BraveGameHistSprite nodeWithBGHistParam(int _braveGameId, String _name, String _commentStr, int _braveGameEntryCnt, boolean _isParentScene) {
        // Every history row uses the same two list images and passes null for the disabled image.
        BraveGameHistSprite obj = BraveGameHistSprite.nodeButton(
                        "ips_t_list_03.png", "ips_t_list_04.png", null, _isParentScene);

        // The labels are attached only after nodeButton has fully built the button they are added
        // to.
        obj.initWithBGHistParam(_braveGameId, _name, _commentStr, _braveGameEntryCnt);

        return obj;
    }

    /**
     * 初期化(パラメータ指定)
     * 
     * @param _braveGameId ブレイブパーティゲームID
     * @param _name ブレイブパーティ名
     * @param _commentStr コメント文字列
     * @param _braveGameEntryCnt 参加人数
     */
    public void initWithBGHistParam(int _braveGameId, String _name, String _commentStr, int _braveGameEntryCnt) {
        // The ID is reset to 0 so that the following refresh sees a change and builds the labels;
        // for example, init with ID 5 compares 0 with 5 and goes on to build.
        braveGameId = 0;
        nameLabel = null;
        // A fresh list is needed because refresh iterates and clears it; calling refresh before
        // this would iterate a null list.
        commentLabelList = new ArrayList<CCLabelEx>();
        entryCntLabel = null;

        this.refresh(_braveGameId, _name, _commentStr, _braveGameEntryCnt);
    }
    
    /**
     * ラベルを引数値に更新する
     * 
     * @param _braveGameId ブレイブパーティゲームID
     * @param _name ブレイブパーティ名
     * @param _commentStr コメント文字列
     * @param _braveGameEntryCnt 参加人数
     */
    public void refresh(int _braveGameId, String _name, String _commentStr, int _braveGameEntryCnt) {
        float dispFontSize;

        // Same ID means nothing is redrawn, even if the name, comment or count differ; for
        // example, refresh(7, "New", ...) on a row already showing 7 leaves the old text in place.
        if (this.braveGameId == _braveGameId) {
            return;
        }

        // Old labels are removed first so repeated refreshes never stack labels on the row.
        if (nameLabel != null) {
            removeChild(nameLabel, true);
            nameLabel = null;
        }
        for (CCLabelEx commentLabel : commentLabelList) {
        	removeChild(commentLabel, true);
        }
        commentLabelList.clear();
        if (entryCntLabel != null) {
            removeChild(entryCntLabel, true);
            entryCntLabel = null;
        }
        
        // The ID is stored before the zero check, so refresh(0, ...) empties the row and a later
        // refresh(0, ...) returns early.
        braveGameId = _braveGameId;
        if (_braveGameId != 0) {

            //名称表示
            dispFontSize = 18.0f;
            // The name is first shortened by SNGUtil.cutStringFromWidthEx to fit a width of 280 at
            // 18pt, then drawn with the W6 font.
            nameLabel = CCLabelEx.labelWithStringHiraW6(SNGUtil.cutStringFromWidthEx(_name, 280.0f, CCLabelEx.getFontNameHiraW3(), dispFontSize), dispFontSize, false);
            // The name is placed at x 21, y 34 in black.
            nameLabel.setLabelParam(
                    ColorConst.FONT_COLOR_BLACK,
                    21.0f,
                    34.0f,
                    0.0f,
                    0.5f,
                    true
            );
            addChild(nameLabel);

            //コメント表示
            commentLabelList.addAll(SNGUtil.makeParseCClabelLFCODE(_commentStr, CCLabelEx.getFontNameHiraW3(), 10.0f,  227.0f, false));

            // idx counts the comment labels actually placed on the row.
            int idx = 0;
            // The first comment line sits at x 23, y 18, and each following line is 10 lower.
            CGPoint commentPos = CGPoint.ccp(
                    23.0f,
                    18.0f
            );
            // The parser may return more lines, but only the first two are shown; with three
            // lines, they land at y 18 and y 8 and the third is never added.
            for (CCLabelEx commentLabel : commentLabelList) {
            	//最大2行まで表示する
            	commentLabel.setLabelParam(
                    ColorConst.FONT_COLOR_BLACK,
                    commentPos.x,
                    commentPos.y,
                    0.0f,
                    0.5f,
                    true
            	);
            	addChild(commentLabel);
            	
            	commentPos.y -= 10;
            	// The pre-increment makes idx 1 after the first label, so the loop continues, and
            	// 2 after the second, so it stops.
            	if (++idx >= 2) {
            		break;
            	}
            }
            
            //参加人数表示
            entryCntLabel = CCLabelEx.labelWithStringHiraW3(BraveGameInfo.getBraveGameEntryCntStrWithName(_braveGameEntryCnt), 10.0f, false);
            // The entry count text comes from BraveGameInfo and is drawn at x 256, y 8 in 10pt
            // black.
            entryCntLabel.setLabelParam(
                    ColorConst.FONT_COLOR_BLACK,
                    256.0f,
                    8.0f,

                    0.0f,
                    0.5f,
                    true
            );
            addChild(entryCntLabel);

        }

        return;
    }

	/**
	 * ブレイブパーティゲームIDを取得する
	 * 
	 * @return ブレイブパーティゲームID
	 */
	public int getBraveGameId() {
		// Because refresh compares against this value, it decides whether the next refresh
		// rebuilds the labels.
		return braveGameId;
	}
	
	/**
	 * ブレイブパーティゲームIDを設定する
	 * 
	 * @param _braveGameId ブレイブパーティゲームID
	 */
	public void setBraveGameId(int _braveGameId) {
		// Changes only the stored ID, not the labels; setting it to the ID about to be refreshed
		// suppresses the rebuild, and setting it to anything else forces one.
		this.braveGameId = _braveGameId;
	}
}
