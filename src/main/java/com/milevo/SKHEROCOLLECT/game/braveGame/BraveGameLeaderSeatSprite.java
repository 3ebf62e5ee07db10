/*
 * Provides the drop seat for a leader monster card: a frame sprite, at most one MonCardSprite, and
 * a translucent highlight shown while a card is dragged over it. The parent scene forwards touches
 * in its own coordinates: touchBegan returns the card if it was hit, touchMoved reports when the
 * touch counts as a move, then the parent takes the card via getGoOutCard and calls
 * goOutCardEndProcess. For drops onto the seat, the parent uses checkDropAbleApritePos,
 * moveMonsterCardSprite and dropMonsterCardSprite. initWithMonsterParam must run first, since it
 * creates the frame every card is positioned against, and it subscribes to "notice_lock_changed"
 * so update can mirror lock changes; cleanup unsubscribes.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ObservingService;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import java.util.Observable;
import java.util.Observer;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * ドロップ可能な、リーダー座席のスプライトを実装します。
 * ※リーダー情報の一部も兼ねる。
 *
 */
public class BraveGameLeaderSeatSprite extends CCSpriteEx implements Observer {

    /**
     * デッキフレームの中だけのモンスター配置基準位置
     */
    public static final CGPoint DECKPOS1_CAD_POS = CGPoint.ccp(46f, 118f);
    /**
     * デッキ表示位置とDECKPOS_CAD_POSの差分【モンスター表示サイズ差分】
     */
    public static final CGSize DECKDIFFSIZE = MonsterInfo.MONSTER_SPRITE_BASE_SIZE;

    /**
     * 背景Z値
     */
    public static final int BGLS_S_Z_BG = 0;
    /**
     * モンスター Z値
     */
    public static final int BGLS_S_Z_MON = 1;
    /**
     * 選択モンスター Z値
     */
    public static final int BGLS_S_Z_CUR = 2;


    /**
     * 座席背景 スプライト
     */
    private CCSpriteEx dropFrameSprite;
    /**
     * モンスターカード スプライト
     */
    private MonCardSprite monCardSprite;

    /**
     * モンスターカードを選択しているかどうか
     */
    private boolean isTouchMonCard;

    /**
     * タッチ開始位置の画面比率の座標
     * ※移動判定に使用する。
     */
    private CGPoint touchParentPoint;

    /**
     * ドロップ位置表示用スプライト
     */
    private CommonBgSprite putPosFrameSprite;

    /**
     * モンスタータップ時のステータスポップアップタイプ
     * 3=ブレイブゲームエントリー画面のステータスを表示
     * それ以外=通常のステータスを表示
     */
    int monPopUpType;

    /**
     * モンスターカードタッチ時にステータスポップアップを実行するかどうか
     * falseの時、ステータスポップアップ表示を行わない。
     */
    private boolean isTouchShowMonSPopUp;


    /**
     * コンストラクタ
     *
     * @param texture
     * @param fileName
     * @param isParentScene
     */
    private BraveGameLeaderSeatSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
        // Private, so instances come from sprite or nodeWithMonsterParam.
        super(texture, fileName, isParentScene);
    }

    /**
     * インスタンスを生成
     *
     */
    public static BraveGameLeaderSeatSprite sprite(String fileName, boolean isParentScene) {
        CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
        BraveGameLeaderSeatSprite sprite = new BraveGameLeaderSeatSprite(texture, fileName, isParentScene);

        return sprite;
    }

    /**
     * インスタンスを生成
     *
     */
    public static BraveGameLeaderSeatSprite nodeWithMonsterParam(Monster _monster, boolean isParentScene) {
        // The seat background image is fixed, and initWithMonsterParam runs right after creation.
        BraveGameLeaderSeatSprite obj = BraveGameLeaderSeatSprite.sprite("ips_t_ace.png", isParentScene);
        obj.initWithMonsterParam(_monster);
        return obj;
    }

    /**
     * 初期化
     *
     */
    public void initWithMonsterParam(Monster _monster) {

        // Tapping a card shows its status popup by default.
        this.isTouchShowMonSPopUp = true;

        // The frame is created before refreshMonster, because addMonsterCardSprite positions the
        // card at this frame's position and would fail if the frame were still null.
        this.dropFrameSprite = CCSpriteEx.sprite("ips_t_drop.png", false);
        // 取得したスプライトの位置を変更する
        this.dropFrameSprite.setPosition(this.getWidth() / 2, 44, true);
        addChild(this.dropFrameSprite, BGLS_S_Z_BG);

        this.monCardSprite = null;
        this.isTouchMonCard = false;
        // A non-null start point means touchMoved always has a base to compare against.
        this.touchParentPoint = CGPoint.ccp(0f, 0f);
        this.putPosFrameSprite = null;
        this.monPopUpType = 0;

        // Passing null here gives an empty seat.
        this.refreshMonster(_monster);

        this.useTouchCnt();

        // observerの設定
        ObservingService.getInstance().addObserver(this, "notice_lock_changed");

    }

    /**
     * モンスターシリアルNoを返す。
     *
     * ※モンスターカードがない場合は0。
     */
    public long getMonsterSeqNo() {
        return (monCardSprite == null) ? 0 : monCardSprite.getMonster().getMonsterSeqNo();
    }

    /**
     * モンスターを返す。
     *
     * ※モンスターカードがない場合はnull
     * ※CardSprite内にあるMonsterをそのまま返す。
     */
    public Monster getMonster() {
        return (monCardSprite == null) ? null : monCardSprite.getMonster();
    }

    /**
     * モンスター表示を変更する
     *
     * 引数にnullが指定された場合は、モンスターなしに変更する。
     */
    public void refreshMonster(Monster _monster) {
        // Clearing the card, the highlight and the touch flag first means a drag that began on the
        // old card is abandoned.
        this.removeMonsterCardSprite();
        this.removePutPosFrameSprite();

        this.isTouchMonCard = false;

        if (_monster != null) {
            // A new card sprite is built from the monster, and addMonsterCardSprite fits it to the
            // seat.
            MonCardSprite monCardSprite = MonCardSprite.nodeWithMonster(1, _monster, false);
            this.addMonsterCardSprite(monCardSprite);
        }

    }

	/**
	 * 親Seat(this)にモンスターカードMS子スプライトを設定する
	 *
	 * 　設定されたモンスターカードMSスプライトの座標とScaleを本クラスのイメージにあわせる
	 *
	 * @param _monCardSprite	設定するモンスターカードMSスプライト
	 */
    public void addMonsterCardSprite(MonCardSprite _monCardSprite) {
        // Any previous card is removed, so the seat never holds more than one card child.
        this.removeMonsterCardSprite();

        //ドロップ予定のモンスターについては、同じモンスターがあるかどうかの表示は無し
        _monCardSprite.setIsViewDMSetSprite(false);

        // 座標変更
        _monCardSprite.setPosition(this.dropFrameSprite.getOriginalPosition(), true);
        // The card is shrunk to 60 by 80 so it fits inside the drop frame.
        _monCardSprite.changeScale(60.0f, 80.0f);

        // 子スプライトのZ値
        this.addChild(_monCardSprite, BGLS_S_Z_MON);
        // Keeping the reference lets removeMonsterCardSprite, the getters and the touch checks
        // reach the card.
        this.monCardSprite = _monCardSprite;
    }

    /**
     * モンスターカードMS子スプライトを削除する
     *
     */
    public void removeMonsterCardSprite() {
        // The card is removed with cleanup and the reference is cleared, so isEmpty becomes true.
        if (this.monCardSprite != null) {
            this.removeChild(this.monCardSprite, true);
            this.monCardSprite = null;
        }
    }

    /**
     * ドロップ位置表示スプライトを座席背景の位置・サイズにあわせて設定する
     *
     */
    public void addPutPosFrameSprite() {
        // Removing first avoids stacking highlights when this is called on every move event
        // through moveMonsterCardSprite.
        this.removePutPosFrameSprite();

        this.putPosFrameSprite = CommonBgSprite.nodeWithWhite(false);

        // 座標変更
        this.putPosFrameSprite.setPosition(this.dropFrameSprite.getOriginalPosition(), true);
        // An opacity of 112 out of 255 makes the white overlay about 44% opaque.
        this.putPosFrameSprite.setOpacity(112);
        // The overlay is scaled to the frame's width and height so it covers the frame exactly.
        this.putPosFrameSprite.changeScale(this.dropFrameSprite.getWidth(), this.dropFrameSprite.getHeight());

        this.addChild(this.putPosFrameSprite, BGLS_S_Z_CUR);
    }

    /**
     * 設定されたドロップ位置表示スプライトを削除する
     *
     */
    public void removePutPosFrameSprite() {
        if (this.putPosFrameSprite != null) {
            this.removeChild(this.putPosFrameSprite, true);
            this.putPosFrameSprite = null;
        }
    }

    /**
     * ブレイブリーダー座席にドロップ可能かどうかチェックする。
     *
     * 指定された画面比率の座標が座席の範囲内ならtrue、範囲外ならfalse。
     */
    public boolean checkDropAbleApritePos(CGPoint _parentPoint) {
        // Takes a point in parent coordinates, the same space the touch methods receive.
        return this.isHitRect(_parentPoint);
    }

    /**
     * 移動モンスタースプライトがある場合、ドロップ位置表示スプライトを設定する
     *
     */
    public void moveMonsterCardSprite(MonCardSprite _monCardSprite) {
        // A null card does nothing; the highlight stays until refreshMonster, goOutCardEndProcess
        // or removePutPosFrameSprite removes it.
        if (_monCardSprite != null) {
            this.addPutPosFrameSprite();
        }
    }

    /**
     * 移動モンスタースプライトをブレイブリーダー座席にドロップする
     *
     */
    public void dropMonsterCardSprite(MonCardSprite _monCardSprite) {
        if (_monCardSprite != null) {
            // Builds a new card from the dragged card's monster instead of reparenting the dragged
            // sprite, using the no-delay-load variant.
            MonCardSprite dropMonCardSprite = MonCardSprite.nodeWithMonsterNoDelayLoad(
                            1, _monCardSprite.getMonster(), false);

            // 座席に配置
            this.addMonsterCardSprite(dropMonCardSprite);
        }
    }

    /**
     * タッチ開始通知
     *
     */
    public MonCardSprite touchBegan(CGPoint _parentPoint) {

    	MonCardSprite retMonCardSprite = null;

        // An invisible seat ignores touches and returns null.
        if (!this.getVisible()) {
            return retMonCardSprite;
        }

        if (this.isHitRect(_parentPoint)) {
            // 自分の階層上の座標を算出
            CGPoint myPoint = this.convertToMyLocation(_parentPoint);

            // The point is converted to seat-local coordinates because the card's hit rect is in
            // the seat's space.
            this.isTouchMonCard = this.checkTouchMonCardSprite(myPoint);
            // The start point is stored for touchMoved, which compares against it.
            this.touchParentPoint = _parentPoint;

            if (this.isTouchMonCard) {
            	retMonCardSprite = this.monCardSprite;
                // Touch tracking starts only when the card itself was hit, not just the empty
                // frame.
                this.startTouch();
            }
        }

        return retMonCardSprite;
    }

    /**
     * タッチ移動通知
     *
     * モンスターを移動して良いかどうかを判定する。
     */
    public boolean touchMoved(CGPoint _parentPoint) {
    	boolean isSpriteMove = false;

        if (this.isTouchMonCard) {
            // moveJudg decides, from the stored start point and the current point, whether the
            // touch now counts as a move; touches that did not begin on the card always return
            // false.
            if (this.moveJudg(this.touchParentPoint, _parentPoint)) {
            	isSpriteMove = true;
            }
        }

        return isSpriteMove;
    }

    /**
     * タッチ終了通知
     *
     * タッチがなくなったイベントの処理
     * 引数：画面比率の座標
     * 戻値：なし
     */
    public void touchEnded(CGPoint _parentPoint) {
        boolean isTouchMCS;
        CGPoint myPoint;

        // タッチした時にモンスターカードなら処理を続ける。
        if (this.isTouchMonCard) {
            // The popup is considered only when checkPushUp succeeds for the touch that began on
            // the card.
            if (this.checkPushUp()) {
                // 自分の階層上の座標を算出
                myPoint = this.convertToMyLocation(_parentPoint);

                isTouchMCS = this.checkTouchMonCardSprite(myPoint);

                // The release point must still be on the card, and popups must be enabled.
                if (isTouchMCS && this.isTouchShowMonSPopUp) {
                    switch (this.monPopUpType) {
                        // Type 3 uses popMonSPopUpWithoutLock, and any other type uses
                        // popMonSPopUpNoAct; both pass the release point converted to world space.
                        case 3:
                            // ブレイブゲームエントリー画面
                            GameManager.getInstance().popMonSPopUpWithoutLock(
                                    this.monCardSprite.getMonster(),
                                    this.convertToWorldSpace(myPoint.x, myPoint.y)
                            );

                            break;
                        default:
                            // 上記以外
                            GameManager.getInstance().popMonSPopUpNoAct(
                                    false,
                                    this.monCardSprite.getMonster(),
                                    this.convertToWorldSpace(myPoint.x, myPoint.y),
                                    null,
                                    null
                            );
                    }
                }

            }
        }

        // 選択を解除する
        this.endTouch();
        // endTouch and the flag reset run on every touchEnded, even when no card was touched, so
        // the next touch always starts clean.
        this.isTouchMonCard = false;
    }

    /**
     * モンスターカードが選択されたかどうかを判定する。
     *
     * 引数：SeatポジションSpriteの座標
     * 戻値：判定結果
     * true：モンスターカードが選択された
     * false：モンスターカードが選択されていない
     */
    public boolean checkTouchMonCardSprite(CGPoint _myPoint) {
        // Expects seat-local coordinates and returns false when the seat is empty.
        return this.monCardSprite == null ? false : this.monCardSprite.isHitRect(_myPoint);
    }

    /**
     * モンスター選択を行いながらタッチを解除せず送り出すモンスタースプライトを返す。
     *
     */
    public MonCardSprite getGoOutCard() {
        MonCardSprite goOutCardSprite = null;

        // The card is handed over only during a touch that began on it; this does not change the
        // seat, and the caller finishes with goOutCardEndProcess.
        if ((this.monCardSprite != null) && this.isTouchMonCard) {
            //モンスター画像を選択状態のまま送る。(タッチ解除しない)
            goOutCardSprite = this.monCardSprite;
        }

        return goOutCardSprite;
    }

    /**
     * モンスタースプライトを送り出したあとに呼び出す
     *
     * 引数：なし
     * 戻値：なし
     */
    public void goOutCardEndProcess() {
        // Removing both the card and the highlight leaves the seat empty, so isEmpty returns true.
        this.removeMonsterCardSprite();
        this.removePutPosFrameSprite();
    }

    /**
     * リーダー座席、送り出す事ができるモンスターカードがいない場合のboolean判定メソッド
     *
     */
    public boolean isEmpty() {
        return (this.monCardSprite == null);
    }

    /**
     * モンスタータップ時のステータスポップアップタイプを設定する
     *
     * 3=ブレイブゲームエントリー画面のステータスを表示
     * それ以外=通常のステータスを表示
     *
     */
    public void setMonsterStatusPopupType(int _type) {
        // There is no range check; any value other than 3 gives the default popup.
        this.monPopUpType = _type;
    }

	/**
	 * Must use the same topic string as the addObserver call in initWithMonsterParam.
	 */
	@Override
	public void cleanup() {
		// Stop receiving lock notices once this sprite is discarded.
		ObservingService.getInstance().removeObserver(this, "notice_lock_changed");
		super.cleanup();
	}

    /**
     * 処理通知
     *
     */
	@Override
	public void update(Observable observable, Object data) {
        //引数を特定のオブジェクトにCastする
        Monster mon = (Monster)data;
        // The data is cast to Monster without a type check; only a notice for the seated monster,
        // matched by checkSameObject, updates the lock icon, and other notices are ignored.
        if (this.monCardSprite != null) {
            if (this.monCardSprite.getMonster().checkSameObject(mon)) {
                this.monCardSprite.setLockIconVisible(mon.isLockFlg());
            }
        }
	}

	/**
	 * モンスタータップ時にステータスポップアップを実行するかどうかを返す
	 *
	 * @return モンスタータップ時にステータスポップアップ実行有無
	 */
	public boolean isTouchShowMonSPopUp() {
		// Read-only view of the flag touchEnded checks before showing a popup.
		return isTouchShowMonSPopUp;
	}

	/**
	 * モンスタータップ時にステータスポップアップを実行するかどうかを設定する
	 *
	 * @param _isTouchShowMonSPopUp モンスタータップ時にステータスポップアップ実行有無
	 */
	public void setTouchShowMonSPopUp(boolean _isTouchShowMonSPopUp) {
		// Setting false suppresses the popup in touchEnded, while dragging still works.
		this.isTouchShowMonSPopUp = _isTouchShowMonSPopUp;
	}
}
