/*
 * Shows a sell-confirmation dialog that lays out a card for each monster about to be sold. The
 * static factories all end in nodeWithPos, which builds the popup and sets its positions, followed
 * by initWithMsg, which sets the dialog type, text, target and selectors. popUp builds a yes/no
 * dialog, stores the filtered monster list with setGameObjArray, and hands the dialog to
 * GameManager.popLayer. createWindowSprite reads that list, so the list must be set before the
 * window sprite is built.
 */
package com.milevo.SKHEROCOLLECT.popup;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.popup.window.CommonDialogWindowSprite;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

public class SellConfirmPopUp extends CommonDialogPopUp {
    /**
     * Fixed upward shift added to every card's base Y position.
     */
    private static final float ANDROID_OFFSET = 4.5f;
    /**
     * Holds only objects that are monsters with a non-null monster; setGameObjArray fills it once.
     */
    private ArrayList<GameObject> monArray;

    /**
     * Full factory: position setup runs before message setup, so the message is applied to a popup
     * whose positions are already set.
     */
    public static SellConfirmPopUp nodeWithMsg(int _dialogType, String _title, String _msg,
                                        Object _t, String _okSel, String _noSel, String _cancelSel, CGPoint _initPos, CGPoint _openPos) {
        SellConfirmPopUp popup = nodeWithPos(_initPos, _openPos);
        popup.initWithMsg(_dialogType, _title, _msg, _t, _okSel, _noSel, _cancelSel);
        return popup;
    }

    public static SellConfirmPopUp nodeWithPos(CGPoint _initPos,
                                        CGPoint _openPos) {
        SellConfirmPopUp popup = new SellConfirmPopUp();
        popup.initWithPos(_initPos, _openPos);
        return popup;
    }

    public static SellConfirmPopUp nodeWithMsg(int _dialogType, String _title, String _msg, Object _t,
                                        String _okSel, String _noSel, String _cancelSel) {
        return nodeWithMsg(_dialogType, _title, _msg, _t, _okSel, _noSel, _cancelSel,
                GameConst.CGPointCenter, GameConst.CGPointCenter);
    }

    public static SellConfirmPopUp nodeWithMsgOk(String _title, String _msg, Object _t, String _okSel, CGPoint _initPos, CGPoint _openPos) {
        // Dialog type 0 with only an OK selector; the no and cancel selectors are null.
        return nodeWithMsg(0, _title, _msg, _t, _okSel, null, null,  _initPos, _openPos);
    }

    public static SellConfirmPopUp nodeWithMsgOk(String _title, String _msg, Object _t, String _okSel) {
        return nodeWithMsgOk(_title, _msg, _t, _okSel, GameConst.CGPointCenter, GameConst.CGPointCenter);
    }

    public static SellConfirmPopUp nodeWithMsgYesNo(String _title, String _msg, Object _t, String _okSel, String _noSel, CGPoint _initPos, CGPoint _openPos) {
        // Dialog type 1 passes both OK and no selectors and leaves cancel null.
        return nodeWithMsg(1, _title, _msg, _t, _okSel, _noSel, null, _initPos, _openPos);
    }

    public static SellConfirmPopUp nodeWithMsgYesNo(String _title, String _msg, Object _t, String _okSel, String _noSel) {
        return nodeWithMsgYesNo(_title, _msg, _t, _okSel, _noSel, GameConst.CGPointCenter, GameConst.CGPointCenter);
    }

    public static SellConfirmPopUp nodeWithMsgYesNoCancel(String _title, String _msg, Object _t, String _okSel, String _noSel, String _cancelSel, CGPoint _initPos, CGPoint _openPos) {
        // Dialog type 2 passes all three selectors.
        return nodeWithMsg(2, _title, _msg, _t, _okSel, _noSel, _cancelSel, _initPos, _openPos);
    }

    public static SellConfirmPopUp nodeWithMsgYesNoCancel(String _title, String _msg, Object _t, String _okSel, String _noSel, String _cancelSel) {
        return nodeWithMsgYesNoCancel(_title, _msg, _t, _okSel, _noSel, _cancelSel, GameConst.CGPointCenter, GameConst.CGPointCenter);
    }

    public static SellConfirmPopUp nodeWithMsgBtnNothing(String _title, String _msg, CGPoint _initPos, CGPoint _openPos) {
        // Dialog type 3 passes no target and no selectors, so the dialog has nothing to call back.
        return nodeWithMsg(3, _title, _msg, null, null, null, null, _initPos, _openPos);
    }

    public static SellConfirmPopUp nodeWithMsgBtnNothing(String _title, String _msg) {
        return nodeWithMsgBtnNothing(_title, _msg, GameConst.CGPointCenter, GameConst.CGPointCenter);
    }

    public void setGameObjArray(ArrayList<GameObject> _gameObjArray) {
        // The assert allows only one call per popup, when assertions are enabled.
        assert(this.monArray == null) : "";
        ArrayList<GameObject> monAry = new ArrayList<GameObject>();
        for(GameObject go : _gameObjArray) {
            // Skips non-monsters and monsters whose getMonster is null, so each kept entry can be
            // drawn as a card. An empty input leaves an empty list.
            if(go.isMonster() && go.getMonster() != null) {
                monAry.add(go);
            }
        }
        this.monArray = monAry;
    }

    @Override
    public CCSpriteEx createWindowSprite(boolean isParentScene) {
        CCSpriteEx sp = CommonDialogWindowSprite.nodeWithMsg(dialogType, tempTitle, tempMsg, isParentScene);
        // Row n gives the column X offsets used when n+1 or more cards are shown, up to four per
        // row; for example, two cards sit at -33 and 33.
        float[][] cardPosX = {
                {0, 0, 0, 0},
                {-33f, 33f, 0, 0},
                {-66f, 0, 66f, 0},
                {-99f, -33f, 33f, 99f}
        };
        int aryCnt = monArray.size();
        // The row index is capped at 3, so any five or more cards use the four-column layout. With
        // an empty list this is -1, but the loop below never runs, so the table is never read.
        int xIdx = Math.min(aryCnt-1, 3);
        int cnt = 0;
        // For example, a sprite height of 300 gives 150 - 115 + 4.5 = 39.5.
        float basePosY = sp.getHeight()/2 -115 + ANDROID_OFFSET;
        for(GameObject object : monArray) {
            MonCardSprite mcs = MonCardSprite.nodeWithMonster(1, object.getMonster(), false);
            // Cards fill rows of four. For example, card index 5 gives row 1 and column 1, so with
            // the four-column layout it is placed at X -33 and Y base - 86.
            int dtquot = cnt/4;
            int dtrem = cnt%4;
            mcs.setPosition(cardPosX[xIdx][dtrem], dtquot * -86f + basePosY, true);
            mcs.changeScale(60, 80);
            sp.addChild(mcs);
            ++cnt;
        }
        return sp;
    }

    public static boolean popUp(ArrayList<GameObject> _gameObjArray, String _title, String _msg, Object _t, String _yesSel) {
        // The no selector is null, so only the yes answer calls back into the target.
        SellConfirmPopUp dialog = SellConfirmPopUp.nodeWithMsgYesNo(_title, _msg, _t, _yesSel, null);
        dialog.setGameObjArray(_gameObjArray);
        // Returns whatever popLayer reports for this dialog.
        return GameManager.getInstance().popLayer(dialog);
    }
}
