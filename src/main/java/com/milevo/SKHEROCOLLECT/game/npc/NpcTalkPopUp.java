/*
 * Shows a series of NPC dialogue messages, parsed from a message format string, as stacked talk
 * sprites over a half-transparent black background. Each time a sprite reports a finished touch,
 * the next message opens. After the last message, one of two things happens. With buttons, a
 * two-button menu slides down, and a press calls the right or left selector name on the target.
 * Without buttons, the popup closes and calls the no-button selector. nextSpriteIdx points at the
 * message to open next, so the one on screen is nextSpriteIdx - 1. The isOpen and isTalkTouchEnd
 * flags, together with the base class check, gate input so that the final action fires once. A
 * format marked as skip closes the popup as soon as it opens.
 */
package com.milevo.SKHEROCOLLECT.game.npc;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.info.NpcInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import java.util.ArrayList;

import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class NpcTalkPopUp extends BasePopUp {
    private CommonBgSprite bgSprite;
    private CCMenu npcTalkMenu;
    private CCMenuItemImageEx rightBtn;
    private CCMenuItemImageEx leftBtn;
    private CCSpriteEx menuSeatSprite;
    private String rightSel;
    private String leftSel;
    private String noBtnSel;
    /**
     * Object on which the selector names are invoked through SNGUtil.performSelector; when null,
     * no selector ever runs.
     */
    private Object target;
    private ArrayList<NpcMsg> npcMsgList;
    private ArrayList<NpcTalkSprite> talkSpriteList;
    private boolean isOpen;
    /**
     * Starts at 0, so before the first open the current index is -1, which getTalkNpcSprite maps
     * to null.
     */
    private int nextSpriteIdx;
    /**
     * Raised once the final action is taken; it turns isBtnEnable false, so later presses and
     * touch starts are ignored until talkLastRestart clears it.
     */
    private boolean isTalkTouchEnd;
    /**
     * Defaults to true: a final press or last touch also closes the popup. When false the popup
     * stays and talkLastRestart can resume it.
     */
    private boolean isAutoClose;
    private int npcBtnType;
    private boolean isSkip;

    // 좌우 버튼과 아무것도 없는 타입
    private static final int NPCBTNTYPE_NOBTN = 0;
    private static final int NPCBTNTYPE_BATTLE = 1; // 전투로 이동 타입
    private static final int NPCBTNTYPE_OKCANCEL = 2;
    private static final int NPCBTNTYPE_YESNO = 3;
    private static final int NPCBTNTYPE_BGREWARD = 4;

    // 좌우 버튼 태그
    private static final int NPCTALK_BTN_RIGHT = 0;
    private static final int NPCTALK_BTN_LEFT = 1;

    /**
     * Z orders passed to addChild; higher values draw on top, so talk sprites cover the buttons,
     * their frame and the background.
     */
    private static final int NPCTALK_S_Z_BG = 0; // 백그라운드
    private static final int NPCTALK_S_Z_BTNFRAME = 1; // 버튼의 메뉴프레임
    private static final int NPCTALK_S_Z_BTN = 2; // 버튼
    private static final int NPCTALK_S_Z_NPCTALK = 3; // 몹톡

    /**
     * Buttonless variant: only _noBtnSel is kept, to run after the last message or on skip.
     */
    public static NpcTalkPopUp nodeWithNpcBtnTypeNoBtn(String _msgFormat, Object _t, String _noBtnSel) {
        return NpcTalkPopUp.nodeWithNpcMsgFormat(_msgFormat, NPCBTNTYPE_NOBTN, _t, null, null, _noBtnSel);
    }

    /**
     * For the button variants, the right button runs _rightSel and the left runs _leftSel;
     * noBtnSel stays null.
     */
    public static NpcTalkPopUp nodeWithNpcBtnTypeBattle(String _msgFormat, Object _t, String _rightSel, String _leftSel) {
        return NpcTalkPopUp.nodeWithNpcMsgFormat(_msgFormat, NPCBTNTYPE_BATTLE, _t, _rightSel, _leftSel, null);
    }

    public static NpcTalkPopUp nodeWithNpcBtnTypeOkCancel(String _msgFormat, Object _t, String _rightSel, String _leftSel) {
        return NpcTalkPopUp.nodeWithNpcMsgFormat(_msgFormat, NPCBTNTYPE_OKCANCEL, _t, _rightSel, _leftSel, null);
    }

    public static NpcTalkPopUp nodeWithNpcBtnTypeYesNo(String _msgFormat, Object _t, String _rightSel, String _leftSel) {
        return NpcTalkPopUp.nodeWithNpcMsgFormat(_msgFormat, NPCBTNTYPE_YESNO, _t, _rightSel, _leftSel, null);
    }

    public static NpcTalkPopUp nodeWithNpcBtnTypeBraveGameReward(String _msgFormat, Object _t, String _rightSel, String _leftSel) {
        return NpcTalkPopUp.nodeWithNpcMsgFormat(_msgFormat, NPCBTNTYPE_BGREWARD, _t, _rightSel, _leftSel, null);
    }

    /**
     * Every typed factory routes through here; nodes are not built until openInitProcess.
     */
    public static NpcTalkPopUp nodeWithNpcMsgFormat(String _msgFormat, int _npcBtnType, Object _t, String _rightSel, String _leftSel, String _noBtnSel) {
        NpcTalkPopUp popup = new NpcTalkPopUp();
        popup.initWithNpcMsgFormat(_msgFormat, _npcBtnType, _t, _rightSel, _leftSel, _noBtnSel);

        return popup;
    }

    protected void initWithNpcMsgFormat(String _msgFormat, int _npcBtnType, Object _t, String _rightSel, String _leftSel, String _noBtnSel) {
        this.npcBtnType = _npcBtnType;
        this.target = _t;
        this.rightSel = _rightSel;
        this.leftSel = _leftSel;
        this.noBtnSel = _noBtnSel;

        // The skip decision is taken from the format now but acted on only in openInitProcess.
        this.isSkip = NpcInfo.checkNpcTalkMsgFormatSkip(_msgFormat);

        this.npcMsgList = new ArrayList<NpcMsg>();
        this.npcMsgList.addAll(NpcMsg.createNpcMsgListFromMsgFormat(_msgFormat));

        this.isOpen = false;
        this.nextSpriteIdx = 0;
        this.isTalkTouchEnd = false;
        this.isAutoClose = true;

        this.bgSprite = null;
        this.npcTalkMenu = null;
        this.rightBtn = null;
        this.leftBtn = null;
        // Filled in openInitProcess with one sprite per message, in message order.
        this.talkSpriteList = new ArrayList<NpcTalkSprite>();
    }

    @Override
    public void openInitProcess() {
        boolean isParent = true;
        this.bgSprite = CommonBgSprite.nodeWithBlack(isParent);
        // 127 of 255, roughly half transparent.
        this.bgSprite.setOpacity(127);
        this.addChild(this.bgSprite, NPCTALK_S_Z_BG);

        this.menuSeatSprite = CCSpriteEx.sprite("ips_pop_me_frame.png", isParent);
        this.menuSeatSprite.setPosition(160f, 61f, true);
        this.addChild(this.menuSeatSprite, NPCTALK_S_Z_BTNFRAME);
        // Hidden until showBtn reveals it after the last message.
        this.menuSeatSprite.setVisible(false);

        if (this.npcBtnType != NPCBTNTYPE_NOBTN) {
            String rightFileName = null;
            String leftFileName = null;
            // A type value not listed leaves both names null, so no menu is built and the talk
            // ends as in the buttonless type.
            switch (this.npcBtnType) {
                case NPCBTNTYPE_BATTLE:
                    // 전투관련 타입 (오른쪽 : 전투로 이동, 왼쪽 : 취소)
                    rightFileName = "ips_pop_04_nbtn.png";
                    leftFileName = "ips_pop_02_nbtn.png";
                    break;
                case NPCBTNTYPE_OKCANCEL:
                    rightFileName = "ips_pop_01_nbtn.png";
                    leftFileName = "ips_pop_02_nbtn.png";
                    break;
                case NPCBTNTYPE_YESNO:
                    rightFileName = "ips_pop_14_nbtn.png";
                    leftFileName = "ips_pop_15_nbtn.png";
                    break;
                case NPCBTNTYPE_BGREWARD:// 용사의 건물 결과 타입
                    rightFileName = "ips_t_bt_rewardget_nbtn.png";
                    leftFileName = "ips_pop_02_nbtn.png";
                    break;
            }

            if (rightFileName != null) {
                // Both buttons share onClickNpcTalkBtn; the tag set next tells them apart. The
                // pushed image name comes from GameManager.getPushBtnName.
                this.rightBtn = CCMenuItemImageEx.item(rightFileName, GameManager.getPushBtnName(rightFileName), null, this, "onClickNpcTalkBtn", isParent);
                this.rightBtn.setTag(NPCTALK_BTN_RIGHT);
                this.rightBtn.setPosition(224.5f, 60f, true);
            }

            if (leftFileName != null) {
                this.leftBtn = CCMenuItemImageEx.item(leftFileName, GameManager.getPushBtnName(leftFileName), null, this, "onClickNpcTalkBtn", isParent);
                this.leftBtn.setTag(NPCTALK_BTN_LEFT);
                this.leftBtn.setPosition(95.5f, 60f, true);
            }

            // With the listed types both names are set, so the first branch is taken; the others
            // cover a single button.
            if (this.rightBtn != null && this.leftBtn != null) {
                this.npcTalkMenu = CCMenu.menu(this.rightBtn, this.leftBtn);
            } else if (this.rightBtn != null && this.leftBtn == null) {
                this.npcTalkMenu = CCMenu.menu(this.rightBtn);
            } else if (this.rightBtn == null && this.leftBtn != null) {
                this.npcTalkMenu = CCMenu.menu(this.leftBtn);
            }

            if (this.npcTalkMenu != null) {
                this.addCCMenu(this.npcTalkMenu, "npcTalkMenu", NPCTALK_S_Z_BTN);
                // Registered hidden and with touch off, so it can't be pressed while messages are
                // still running; showBtnEnd turns touch on.
                this.ccMenuSetTouchEnabled("npcTalkMenu", false);
                this.npcTalkMenu.setVisible(false);
            }
        }

        NpcTalkSprite talkSprite;
        // All sprites are added at once, but each appears only when nextSpriteOpen opens it.
        for (NpcMsg npcMsg : this.npcMsgList) {
            talkSprite = NpcTalkSprite.nodeWithNpcMsg(npcMsg, isParent);
            this.addChild(talkSprite, NPCTALK_S_Z_NPCTALK);
            this.talkSpriteList.add(talkSprite);
        }

        // isOpen is raised before the base open so isBtnEnable can pass.
        this.isOpen = true;
        this.isTalkTouchEnd = false;
        super.openInitProcess();

        // On skip no message is shown; for the button factories noBtnSel is null, so only the
        // close happens.
        if (this.isSkip) {
            this.closeSelf();
            this.exeNoBtnSel();
        } else {
            // Opens the first message, moving nextSpriteIdx from 0 to 1.
            this.nextSpriteOpen();
        }
    }

    @Override
    public void prevRemoveListProcess() {

    }

    @Override
    public void popPopupNotice(BasePopUp _popup) {

    }

    @Override
    public void topPopupNotice(BasePopUp _popup) {

    }

    @Override
    public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {

    }

    @Override
    public void updateProcess(float dt) {
        // Ticks every talk sprite, including ones not yet opened or already closed.
        for (NpcTalkSprite talkSprite : this.talkSpriteList) {
            talkSprite.updateProcess();
        }
    }

    @SuppressWarnings("unused")
    public void onClickNpcTalkBtn(Object sender) {
        // isTalkTouchEnd is raised before the selector runs, so a second press fails isBtnEnable
        // and no selector fires twice.
        if (this.isBtnEnable()) {
            this.isBtnDone = true;
            CCMenuItem item = (CCMenuItem) sender;

            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
            this.isTalkTouchEnd = true;
            // With auto close, the current message closes, then the popup, and the buttons fade
            // out, all before the selector is called.
            if (this.isAutoClose) {
                this.closeExe();
                this.hiddenBtn();
            }

            // A missing target or selector means only the close and fade happen.
            switch (item.getTag()) {
                case NPCTALK_BTN_RIGHT:
                    if (this.target != null && this.rightSel != null) {
                        SNGUtil.performSelector(this.target, this.rightSel);
                    }
                    break;
                case NPCTALK_BTN_LEFT:
                    if (this.target != null && this.leftSel != null) {
                        SNGUtil.performSelector(this.target, this.leftSel);
                    }
                    break;
            }
            this.isBtnDone = false;
        }
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        boolean result = true;

        // Returns false while input is disabled. With no talk sprites at all, a touch closes the
        // popup and runs noBtnSel. Otherwise every sprite gets the start point.
        if (this.isBtnEnable()) {
            if (this.talkSpriteList.size() <= 0) {
                this.closeSelf();
                this.exeNoBtnSel();
            } else {
                CGPoint gLocation = SNGUtil.getGLLocation(event);

                for (NpcTalkSprite talkSprite : this.talkSpriteList) {
                    talkSprite.touchBegan(gLocation);
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        boolean result = true;

        CGPoint gLocation = SNGUtil.getGLLocation(event);
        // Moves reach every sprite without the isBtnEnable check.
        for (NpcTalkSprite talkSprite : this.talkSpriteList) {
            talkSprite.touchMoved(gLocation);
        }

        return result;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        boolean result = true;

        CGPoint gLocation = SNGUtil.getGLLocation(event);
        for (NpcTalkSprite talkSprite : this.talkSpriteList) {
            // Only the first sprite whose touchEnded reports true counts, and break stops the
            // loop, so one touch advances at most one message. For example, with three messages
            // the first such touch opens sprite 1 (index 1 to 2), the next opens sprite 2 (index
            // to 3), and the third finds no next sprite and ends the talk.
            if (talkSprite.touchEnded(gLocation)) {
                if (!this.nextSpriteOpen()) {
                    // The buttonless end closes (when auto close is on) and runs noBtnSel; with a
                    // menu, the buttons are revealed and wait for a press instead.
                    if (this.npcTalkMenu == null) {
                        this.isTalkTouchEnd = true;
                        if (this.isAutoClose) {
                            this.closeExe();
                        }
                        this.exeNoBtnSel();
                    } else {
                        this.showBtn();
                    }
                }
                break;
            }
        }

        return result;
    }

    @Override
    public boolean isBtnEnable() {
        // True only while the base allows it, the popup is open and no final action has been
        // taken.
        return (super.isBtnEnable() && this.isOpen && !this.isTalkTouchEnd);
    }

    /**
     * Opens the next sprite before closing the current one, then advances the index. When no
     * sprite exists at nextSpriteIdx nothing changes and false is returned, which callers treat as
     * the end of the talk.
     */
    private boolean nextSpriteOpen() {
        boolean result = false;
        NpcTalkSprite nowSprite = this.getNowTalkNpcSprite();
        NpcTalkSprite nextSprite = this.getNextTalkNpcSprite();

        if (nextSprite != null) {
            result = true;
            nextSprite.openNpcTalk();
            if (nowSprite != null) {
                nowSprite.closeNpcTalk(null, null);
            }
            this.nextSpriteIdx++;
        }

        return result;
    }

    private NpcTalkSprite getTalkNpcSprite(int _idx) {
        // Bounds-checked lookup; negative or too-large indexes give null.
        return (0 <= _idx && this.talkSpriteList.size() > _idx) ? this.talkSpriteList.get(_idx) : null;
    }

    private NpcTalkSprite getNowTalkNpcSprite() {
        return this.getTalkNpcSprite(this.nextSpriteIdx - 1);
    }

    private NpcTalkSprite getNextTalkNpcSprite() {
        return this.getTalkNpcSprite(this.nextSpriteIdx);
    }

    public void closeExe() {
        NpcTalkSprite nowSprite = this.getNowTalkNpcSprite();
        // With no message showing the popup closes at once; otherwise the message closes first and
        // then calls closeSelf on this popup.
        if (nowSprite == null) {
            this.closeSelf();
        } else {
            nowSprite.closeNpcTalk(this, "closeSelf");
        }
    }

    /**
     * Called only when npcTalkMenu exists. Each item starts one frame height above its original
     * position and eases to the position it has now. For example, a frame at y 61 with height h
     * starts at 61 + h and moves down to 61.
     */
    public void showBtn() {
        this.menuSeatSprite.setVisible(true);
        this.npcTalkMenu.setVisible(true);
        CCSequence act;
        CGPoint rightPos, leftPos, memuPos;

        if (this.rightBtn != null) {
            rightPos = this.rightBtn.getOriginalPosition();
            // The target is built from getPosition before setPosition raises the button, so the
            // move ends where it started.
            act = showAction(this.rightBtn.getPosition(), null, null);
            this.rightBtn.setPosition(rightPos.x, rightPos.y + this.menuSeatSprite.getHeight(), true);
            this.rightBtn.runAction(act);
        }

        if (this.leftBtn != null) {
            leftPos = this.leftBtn.getOriginalPosition();
            act = showAction(this.leftBtn.getPosition(), null, null);
            this.leftBtn.setPosition(leftPos.x, leftPos.y + this.menuSeatSprite.getHeight(), true);
            this.leftBtn.runAction(act);
        }

        memuPos = this.menuSeatSprite.getOriginalPosition();
        // Only the frame's move carries the callback, so menu touch turns on when the frame lands.
        CCSequence actS = showAction(this.menuSeatSprite.getPosition(), this, "showBtnEnd");
        this.menuSeatSprite.setPosition(memuPos.x, memuPos.y + this.menuSeatSprite.getHeight(), true);
        this.menuSeatSprite.runAction(actS);
    }

    @SuppressWarnings("unused")
    public void showBtnEnd() {
        this.ccMenuSetTouchEnabled("npcTalkMenu", true);
    }

    private CCSequence showAction(CGPoint _tarPos, Object _tar, String _sel) {
        CCSequence seqTo;
        // Moves to _tarPos over 0.2 seconds with ease rate 2. The call is appended only when both
        // target and selector are given.
        CCEaseOut easeMove = CCEaseOut.action(CCMoveTo.action(0.2f, _tarPos), 2f);

        if (_tar != null && _sel != null) {
            CCCallFunc func = CCCallFunc.action(_tar, _sel);
            seqTo = CCSequence.actions(easeMove, func);
        } else {
            seqTo = CCSequence.actions(easeMove);
        }

        return seqTo;
    }

    /**
     * The fades take 0.2 seconds, but menu touch is switched off at once, so buttons can't be
     * pressed while fading.
     */
    private void hiddenBtn() {
        CCEaseOut act;
        if (this.rightBtn != null) {
            act = this.hiddenAction();
            this.rightBtn.runAction(act);
        }

        if (this.leftBtn != null) {
            act = this.hiddenAction();
            this.leftBtn.runAction(act);
        }

        CCEaseOut actS = this.hiddenAction();
        this.menuSeatSprite.runAction(actS);

        this.ccMenuSetTouchEnabled("npcTalkMenu", false);
    }

    private CCEaseOut hiddenAction() {
        CCEaseOut easeFade = CCEaseOut.action(CCFadeOut.action(0.2f), 2f);
        return easeFade;
    }

    private void exeNoBtnSel() {
        // Does nothing unless both target and selector are set.
        if (this.target != null && this.noBtnSel != null) {
            SNGUtil.performSelector(this.target, this.noBtnSel);
        }
    }

    /**
     * 자동 닫기가 꺼져 있을 때 마지막 talk 를 다시 시작한다
     **/
    public void talkLastRestart() {
        // Acts only with auto close off and after the talk ended. Clearing the flag re-enables
        // input. With a menu, the buttons were never hidden and can be pressed again; without one,
        // the last message restarts.
        if (!this.isAutoClose && this.isTalkTouchEnd) {
            this.isTalkTouchEnd = false;
            if (this.npcTalkMenu == null) {
                NpcTalkSprite nowSprite = this.getNowTalkNpcSprite();
                if (nowSprite != null) {
                    nowSprite.npcTalkLastRestart();
                }
            }
        }
    }

    public boolean isAutoClose() {
        return isAutoClose;
    }

    public void setAutoClose(boolean isAutoClose) {
        // Takes effect only if set before the final press or last touch.
        this.isAutoClose = isAutoClose;
    }

    @Override
    public void release() {
        super.release();
    }
}
