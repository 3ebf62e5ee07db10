/*
 * Builds the dialog shown after a battle from a BattleData and a viewer flag. nodeWithBattleData
 * makes up to three message lines (experience, gold gained or lost, gem) and joins them with
 * newlines. It passes the text down a chain of factory overloads that ends in nodeWithPos and
 * initWithMsg. The node is created and positioned first, and only then filled with title and
 * message, with no target or OK selector given.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.info.GemInfo;
import com.milevo.SKHEROCOLLECT.popup.CommonDialogPopUp;

import org.cocos2d.types.CGPoint;

public class BattleResultPopUp extends CommonDialogPopUp {

	public static BattleResultPopUp nodeWithBattleData(BattleData _battleData, int _bViewer, boolean _isViewWin) {
		String addExpStr = null;

		// The experience line is built only for viewer 0; any other _bViewer value leaves it null,
		// so it is left out of the message.
		if (_bViewer == 0) {
			// 획득경험치:+(증가 경험치)
			addExpStr = String.format("%s%s:+%s", "\ud68d\ub4dd", "\uacbd\ud5d8\uce58",
					SNGUtil.numToCommaString(_battleData.getExpCommonRes().getAddExp()));
		}

		String getMoneyStr = null;
		final int getMoney = _battleData.getGetMoney();
		// The sign of getMoney counts from viewer 0's side and is flipped for viewer 1: getMoney
		// -500 with viewer 1 gives a "+" line for 500. A value of 0 gives a "+" line for both
		// viewers, and any other _bViewer value gives no gold line.
		if ((_bViewer == 0 && getMoney >= 0)
				|| (_bViewer == 1 && getMoney <= 0)) {
			// 획득골드:+(골드)
			getMoneyStr = String.format("%s%s:+%s", "\ud68d\ub4dd", "\uace8\ub4dc", GameManager.gameMoneyUnitStr(Math.abs(getMoney)));
		} else if ((_bViewer == 0 && getMoney < 0)
				|| (_bViewer == 1 && getMoney > 0)) {
			// 뺏앗김골드:-(골드)
			getMoneyStr = String.format("%s%s:-%s", "\ube7c\uc557\uae40", "\uace8\ub4dc", GameManager.gameMoneyUnitStr(Math.abs(getMoney)));
		}

		String gemStr = null;
		// 보물에서 획득,놓치면 안내
		if (_battleData.getGemBattleResult().getGemId() != 0) {
			if (_bViewer == 0) {
				gemStr = String.format("\ubcf4\ubb3c %s", GemInfo.getGemName(_battleData.getGemBattleResult().getGemId()));
			} else if (_bViewer == 1) {
				gemStr = String.format("\ubcf4\ubb3c %s", GemInfo.getGemName(_battleData.getGemBattleResult().getGemId()));
			}
		}

		// If all three lines are null, msgStr stays empty and the dialog gets an empty body.
		String msgStr = "";
		// lfCodeStr is the separator placed before the next line: empty for the first line present
		// and a newline after that, so the message never starts with a newline, even when the
		// experience line is missing.
		String lfCodeStr = "";
		if (addExpStr != null) {
			msgStr += String.format("%s%s", lfCodeStr, addExpStr);
			lfCodeStr = "\n";
		}
		if (getMoneyStr != null) {
			msgStr += String.format("%s%s", lfCodeStr, getMoneyStr);
			lfCodeStr = "\n";
		}
		if (gemStr != null) {
			msgStr += String.format("%s%s", lfCodeStr, gemStr);
		}

		// msgOK형으로 만들기
		return BattleResultPopUp.nodeWithMsgOk("\ubc30\ud2c0 \uacb0\uacfc", msgStr, null, null);
	}

	public static BattleResultPopUp nodeWithMsgOk(String _title, String _msg, Object _t, String _okSel) {
		// Both the starting and the open position default to GameConst.CGPointCenter.
		return nodeWithMsgOk(_title, _msg, _t, _okSel, GameConst.CGPointCenter, GameConst.CGPointCenter);
	}

	public static BattleResultPopUp nodeWithMsgOk(String _title, String _msg, Object _t, String _okSel,
			CGPoint _initPos, CGPoint _openPos) {
		// Dialog type 0 is passed with null "no" and "cancel" selectors, so only the OK selector
		// is set.
		return BattleResultPopUp.nodeWithMsg(0, _title, _msg, _t, _okSel, null, null, _initPos,
				_openPos);
	}

	public static BattleResultPopUp nodeWithMsg(int _dialogType, String _title, String _msg, Object _t, String _okSel,
			String _noSel, String _cancelSel, CGPoint _initPos, CGPoint _openPos) {
		// The node must exist and be positioned before initWithMsg fills in its contents.
		BattleResultPopUp node = nodeWithPos(_initPos, _openPos);
		node.initWithMsg(_dialogType, _title, _msg, _t, _okSel, _noSel, _cancelSel);
		return node;
	}

	public static BattleResultPopUp nodeWithPos(CGPoint _initPos, CGPoint _openPos) {
		BattleResultPopUp node = new BattleResultPopUp();
		node.initWithPos(_initPos, _openPos);
		return node;
	}

}
