/*
 * Shows a yes/no/cancel dialog that summarises one battle log, and after the dialog closes it
 * hands that log to one of two callbacks on a target object. The factory positions the popup, then
 * stores its own BattleLog, filled from the given one, along with two method names.
 * openInitProcess builds the message text and the dialog sprite. The touch handlers and the back
 * key record which button ended the dialog and then close it. closeSelectorExe runs after closing
 * and uses that recorded button: OK calls the method named by battleLogSel, NO calls the one named
 * by profileSel, and cancel calls neither.
 */
package com.milevo.SKHEROCOLLECT.game.battleLog;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.info.BattleInfo;
import com.milevo.SKHEROCOLLECT.info.GemInfo;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;
import com.milevo.SKHEROCOLLECT.popup.window.CommonDialogWindowSprite;

import org.cocos2d.types.CGPoint;

public class BattleLogSelectPopUp extends WindowPopUp
{
    /**
     * Created in initWithBattleLog; this instance is the argument passed to whichever callback
     * fires.
     */
    private BattleLog battleLog = null;
    /**
     * Object whose methods named by battleLogSel and profileSel are invoked; when null, neither
     * callback runs.
     */
    private Object tar = null;
    private String battleLogSel = null;
    private String profileSel = null;

    /**
     * Button that ended the dialog, read by closeSelectorExe; only the OK and NO values lead to a
     * callback.
     */
    private int selectBtn;

    /**
     * Positions the popup through nodeWithPos first, then stores the log and callbacks on it.
     */
    public static BattleLogSelectPopUp nodeWithBattleLog(CGPoint _initPos, BattleLog _battleLog, Object _tar, String _battleLogSel, String _profileSel)
    {
        BattleLogSelectPopUp popUp = BattleLogSelectPopUp.nodeWithPos(_initPos);
        popUp.initWithBattleLog(_battleLog, _tar, _battleLogSel, _profileSel);
        return popUp;
    }

    public static BattleLogSelectPopUp nodeWithPos(CGPoint _initPos)
    {
        BattleLogSelectPopUp popup = new BattleLogSelectPopUp();
        popup.initWithPos(_initPos, GameConst.CGPointCenter, false);
        return popup;
    }

    private void initWithBattleLog(BattleLog _battleLog, Object _tar, String _battleLogSel, String _profileSel)
    {
        // A fresh BattleLog is filled from the argument via setParamFromBattleLog, so the
        // callbacks later receive this instance, not the caller's object.
        this.battleLog = new BattleLog();
        this.battleLog.setParamFromBattleLog(_battleLog);
        this.tar = _tar;
        this.battleLogSel = _battleLogSel;
        this.profileSel = _profileSel;
        // Starts at TOUCH_NO, so a close that records no button fires no callback.
        this.selectBtn = CommonDialogWindowSprite.COM_DIALOG_WINDOW_TOUCH_NO;
    }

    @Override
    public void openInitProcess()
    {
        String resultMsg = null;
        String tarMsg = null;
        String robMsg = null;
        String descMsg = "배틀 내용을 보겠습니까?";
        // The message has up to three parts: the outcome line, an optional target-gem block and an
        // optional robbed block. The target gem is shown only for a lost attack or a successful
        // defence, and only when its id is non-zero.
        if (this.battleLog.getBattleLogType() == BattleInfo.BATTLE_LOG_TYPE_ATK)
        {
            if (this.battleLog.isWin() == true)
            {
                resultMsg = String.format("%s님을 공격해서 승리했습니다.", this.battleLog.getPlayerName());
            }
            else
            {
                // On a lost attack, the trap name is added to the outcome line when isTrap is set.
                if(this.battleLog.isTrap()==true)
                {
                    resultMsg = String.format("%s님을 공격했지만 %s이 발동해 졌습니다.", this.battleLog.getPlayerName() ,this.battleLog.getTrapName());
                }
                else
                {
                    resultMsg = String.format("%s님을 공격해서 졌습니다.", this.battleLog.getPlayerName());
                }

                if(this.battleLog.getTargetGemId() != 0)
                {
                    tarMsg = String.format("[%s]\n%s", "목표 보물", GemInfo.getGemName(this.battleLog.getTargetGemId()));
                }
            }
        }
        else
        {
            if(this.battleLog.isWin()==true)
            {
                if(this.battleLog.isTrap()==true)
                    resultMsg = String.format("%s님의 공격을 %s로 방어했습니다.", this.battleLog.getPlayerName() ,this.battleLog.getTrapName());
                else
                    resultMsg = String.format("%s님의 공격을 받아 방어에 성공했습니다.", this.battleLog.getPlayerName());

                if(this.battleLog.getTargetGemId() != 0)
                {
                    tarMsg = String.format("[%s]\n%s", "공격받은 보물", GemInfo.getGemName(this.battleLog.getTargetGemId()));
                }
            }
            else
            {
                resultMsg = String.format("%s님의 공격을 받아 방어에 실패했습니다.", this.battleLog.getPlayerName());
            }
        }

        // The robbed block appears when either a gem id or a money amount is non-zero. Its heading
        // depends only on isWin, so a win reads as taken and a loss as lost, for attacks and
        // defences alike.
        if(this.battleLog.getRobGemId() != 0 || this.battleLog.getRobMoney() != 0)
        {
            String tempRobMsg = null;
            if(this.battleLog.isWin()==true)
                tempRobMsg = String.format("[%s]", "빼앗은 보물");
            else
                tempRobMsg = String.format("[%s]", "빼앗긴 보물");

            String formatRobMsg = "\n%s";
            if(this.battleLog.getRobGemId() != 0)
            {
                tempRobMsg = tempRobMsg + String.format(formatRobMsg, GemInfo.getGemName(this.battleLog.getRobGemId()));
            }

            if(this.battleLog.getRobMoney() != 0)
            {
                // Money is shown as its absolute value, so an amount of -500 is displayed the same
                // as 500.
                tempRobMsg = tempRobMsg + String.format(formatRobMsg, GameManager.gameMoneyUnitStr(Math.abs(this.battleLog.getRobMoney())));
            }
            robMsg = tempRobMsg;
        }

        // The result line ends with a newline, so the target block follows a blank line. The
        // robbed block sits directly under the target block, and a blank line comes before the
        // closing question. For a lost attack with both blocks: outcome, blank, target heading,
        // gem, robbed heading, gem, blank, question.
        String viewMsg = String.format("%s\n", resultMsg);

        if(tarMsg!=null)
        {
            viewMsg = viewMsg + String.format("\n%s", tarMsg);
        }

        if(robMsg!=null)
        {
            viewMsg = viewMsg + String.format("\n%s", robMsg);
        }

        if(descMsg!=null)
        {
            viewMsg = viewMsg + String.format("\n\n%s", descMsg);
        }

        // The touch handlers and the back key cast windowSprite to CommonDialogWindowSprite, so it
        // must be that type and be set before input arrives.
        this.windowSprite = CommonDialogWindowSprite.nodeWithMsgDTypeYesNoCancelEx("배틀 로그", viewMsg, "ips_pop_18_nbtn.png", "ips_pop_15_nbtn.png", true);
        addChild(this.windowSprite);

        super.openInitProcess();
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
        // While buttons are disabled, the touch is not forwarded and false is returned.
        if (isBtnEnable() == false)
        {
            return false;
        }

        if (this.windowSprite != null)
        {
            // Touches are converted to GL coordinates before the dialog hit-tests them.
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            ((CommonDialogWindowSprite)this.windowSprite).touchBegan(glLocation);
        }

        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event)
    {
        if (isBtnEnable() == false)
        {
            return false;
        }

        if (this.windowSprite != null)
        {
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            ((CommonDialogWindowSprite)this.windowSprite).touchMoved(glLocation);
        }

        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {
        if (isBtnEnable() == false)
        {
            return false;
        }

        if (this.windowSprite != null)
        {
            CGPoint	glLocation = SNGUtil.getGLLocation(event);
            int touchResult = ((CommonDialogWindowSprite)this.windowSprite).touchEnded(glLocation);

            // OK, NO and CANCEL each record the button and close; any other result leaves the
            // dialog open.
            if(touchResult == CommonDialogWindowSprite.COM_DIALOG_WINDOW_TOUCH_BTN_OK)
            {
                this.selectBtn = touchResult;
                closeWindowSprite();
            }
            else if(touchResult == CommonDialogWindowSprite.COM_DIALOG_WINDOW_TOUCH_BTN_NO)
            {
                this.selectBtn = touchResult;
                closeWindowSprite();
            }
            else if(touchResult == CommonDialogWindowSprite.COM_DIALOG_WINDOW_TOUCH_BTN_CANCEL)
            {
                this.selectBtn = touchResult;
                closeWindowSprite();
            }
        }

        return true;
    }

    @Override
    public boolean onClickBackKey()
    {
        if (this.isBtnEnable() == false)
        {
            return false;
        }

        // The back key acts only when the dialog reports itself cancelable. It records CANCEL,
        // which closeSelectorExe ignores, so no callback fires.
        boolean isCanCancel = ((CommonDialogWindowSprite)this.windowSprite).isCancelable();
        if (isCanCancel == false)
            return false;

        this.selectBtn = CommonDialogWindowSprite.COM_DIALOG_WINDOW_TOUCH_BTN_CANCEL;
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL);
        closeWindowSprite();
        return true;
    }

    @Override
    public void closeSelectorExe()
    {
        // The base close runs first; the callback then dispatches on the button recorded before
        // closing.
        super.closeSelectorExe();

        if(this.selectBtn == CommonDialogWindowSprite.COM_DIALOG_WINDOW_TOUCH_BTN_OK)
        {
            // The Class array declares a single BattleLog parameter, so the method named by
            // battleLogSel is expected to take one BattleLog.
            if(this.tar!=null && this.battleLogSel!=null)
                SNGUtil.performSelector(this.tar, this.battleLogSel, new Class[]{BattleLog.class}, new BattleLog[]{this.battleLog});
        }
        else if(this.selectBtn == CommonDialogWindowSprite.COM_DIALOG_WINDOW_TOUCH_BTN_NO)
        {
            if(this.tar!=null && this.profileSel!=null)
                SNGUtil.performSelector(this.tar, this.profileSel, new Class[]{BattleLog.class}, new BattleLog[]{this.battleLog});
        }
    }
}
