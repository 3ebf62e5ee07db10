/*
 * Draws one battle log entry as a touchable list row: a win or lose badge, an optional arena icon
 * or moved-gem icon with a caption, a date label and a comment line with the opponent's name.
 * nodeWithBattleLog builds the button from two images through nodeButton, then initWithBattleLog
 * creates an empty internal BattleLog and calls refreshBattleLog. refreshBattleLog rebuilds all
 * children only when the incoming sequence number differs from the stored copy. The row keeps its
 * own copy of the entry, exposed through getBattleLog.
 */
package com.milevo.SKHEROCOLLECT.game.battleLog;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.gem.GemSprite;
import com.milevo.SKHEROCOLLECT.info.BattleInfo;

import org.cocos2d.opengl.CCTexture2D;

public class BattleLogButtonSprite extends CCButtonSprite {

    /**
     * Z orders for the children: the date label is drawn lowest and the icon caption highest.
     */
    public static final int BLB_S_Z_DT = 0;
    public static final int BLB_S_Z_CMT = 1;
    public static final int BLB_S_Z_WIN_LOSE = 2;
    public static final int BLB_S_Z_ICON = 3;
    public static final int BLB_S_Z_ICONSTR = 4;

    private BattleLog battleLog;
    private CCSpriteEx winLoseSprite;
    private GemSprite robGemSprite;
    private CCSpriteEx iconSprite;
    private CCSpriteEx iconStrSprite;
    private CCLabelEx dtLabel;
    private CCLabelEx cmtLabel;


    public BattleLogButtonSprite(
        CCTexture2D         texture,
        String              _notouchFileName,
        String              _touchFileName,
        boolean             isParentScene) {

        // The button is built from the texture of the untouched image; nodeButton passes the
        // touched image to initButton separately.
        super(texture, _notouchFileName, isParentScene);
    }

    // 스태틱 함수.
    public static BattleLogButtonSprite nodeWithBattleLog(
        BattleLog           _battleLog,
        byte                _battleLogType,
        boolean             isParentScene) {

        // Row images for the normal and the touched state.
        BattleLogButtonSprite obj = nodeButton(
            "ips_ba_log_pa_02.png",
            "ips_ba_log_pa_03.png",
            isParentScene);

        obj.initWithBattleLog(_battleLog, _battleLogType);
        return obj;
    }

    public static BattleLogButtonSprite nodeButton(
        String              _notouchFileName,
        String              _touchFileName,
        boolean             isParentScene) {

        // The texture comes from the untouched image and is handed to the constructor.
        CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);
        BattleLogButtonSprite obj = new BattleLogButtonSprite(texture, _notouchFileName, _touchFileName, isParentScene);
        obj.initButton(_touchFileName, null);
        return obj;
    }

    private void initWithBattleLog(
        BattleLog           _battleLog,
        byte                _battleLogType) {

        // 객체 만들기.
        this.battleLog = new BattleLog();
        this.winLoseSprite = null;
        this.robGemSprite = null;
        this.iconSprite = null;
        this.iconStrSprite = null;
        this.dtLabel = null;
        this.cmtLabel = null;

        // 설정.
        refreshBattleLog(_battleLog, _battleLogType);
    }

    // 버튼.
    private void refreshBattleLog(
        BattleLog           _battleLog,
        byte                _battleLogType) {

        // Only the sequence number is compared; an entry with the same sequence but other changed
        // fields is not redrawn.
        if (this.battleLog.getBattleLogSeq() != _battleLog.getBattleLogSeq()) {
            // Every existing child is detached with cleanup before rebuilding, so no stale badge
            // or icon stays behind.
            if (winLoseSprite != null) {
                removeChild(winLoseSprite, true);
                winLoseSprite = null;
            }
            if (robGemSprite != null) {
                removeChild(robGemSprite, true);
                robGemSprite = null;
            }
            if (iconStrSprite != null) {
                removeChild(iconStrSprite, true);
                iconStrSprite = null;
            }
            if (iconSprite != null) {
                removeChild(iconSprite, true);
                iconSprite = null;
            }

            if (dtLabel != null) {
                removeChild(dtLabel, true);
                dtLabel = null;
            }
            if (cmtLabel != null) {
                removeChild(cmtLabel, true);
                cmtLabel = null;
            }

            // The copy carries the entry's own battleLogType, which isWin uses; the _battleLogType
            // argument separately decides the icons and the message.
            this.battleLog.setParamFromBattleLog(_battleLog);

            float posX;
            String wlFileName;
            if (this.battleLog.isWin()) {
                wlFileName = "ips_ba_log_win.png";
            } else {
                wlFileName = "ips_ba_log_lose.png";
            }

            winLoseSprite = CCSpriteEx.sprite(wlFileName, false);
            // The badge sits at (45, 48.5); the date label below takes its y from this position.
            winLoseSprite.setPosition(45.0f, 48.5f, true);
            addChild(winLoseSprite, BLB_S_Z_WIN_LOSE);

            // Shared x for the icon column, whether it shows the arena icon or the gem.
            posX = 291.0f;

            // Arena entries always show the arena icon and caption, and the moved-gem icon is not
            // considered for them.
            if (this.battleLog.isArenaBattle()) {
                iconSprite = CCSpriteEx.sprite("ips_ba_log_icon_01.png", false);
                iconSprite.setPosition(posX, 39.0f, true);
                addChild(iconSprite, BLB_S_Z_ICON);

                iconStrSprite = CCSpriteEx.sprite("ips_ba_log_name_01.png", false);
                iconStrSprite.setPosition(posX, 39.0f - 23.0f, true);
                addChild(iconStrSprite, BLB_S_Z_ICONSTR);
            } else if ((_battleLogType == BattleInfo.BATTLE_LOG_TYPE_DEF || _battleLogType == BattleInfo.BATTLE_LOG_TYPE_ATK)
                && this.battleLog.isMoveGem()) {
                // The gem is drawn from robGemId and scaled to 48 by 48, with its caption 23
                // points below it.
                robGemSprite = GemSprite.nodeWithGemParam(this.battleLog.getRobGemId(), 1, false);
                robGemSprite.changeScale(48.0f, 48.0f);
                robGemSprite.setPosition(posX, 41.0f, true);
                addChild(robGemSprite, BLB_S_Z_ICON);
                String robFileName;
                // A defence log shows the robbed caption and an attack log shows the gained
                // caption.
                if (_battleLogType == BattleInfo.BATTLE_LOG_TYPE_DEF) {
                    robFileName = "ips_ba_ic_robbed.png";
                } else {
                    robFileName = "ips_ba_ic_get.png";
                }
                iconStrSprite = CCSpriteEx.sprite(robFileName, false);
                iconStrSprite.setPosition(posX, 41.0f - 23.0f, true);
                addChild(iconStrSprite, BLB_S_Z_ICONSTR);
            }

            // The date is formatted from the argument rather than the stored copy; after the copy
            // above both hold the same Date.
            dtLabel = CCLabelEx.labelWithStringHiraW3(SNGUtil.dateToStringMDhmm(
                _battleLog.getBattleDt()), 15.0f, false);

            dtLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 73.0f,
                winLoseSprite.getOriginalPosition().y - 3.0f, 0.0f, 0.5f, true);
            addChild(dtLabel, BLB_S_Z_DT);

            float fontSize;
            fontSize = 15.0f;
            String bMsg;
            // Any log type other than attack or defence gives an empty comment.
            if (_battleLogType == BattleInfo.BATTLE_LOG_TYPE_ATK) {
                bMsg = String.format("%s에게 공격", _battleLog.getPlayerName());
            } else if (_battleLogType == BattleInfo.BATTLE_LOG_TYPE_DEF) {
                bMsg = String.format("%s으로부터의 공격", _battleLog.getPlayerName());
            } else {
                bMsg = "";
            }
            // The message is cut to fit 228 + 68 = 296 points in the HiraW3 font at size 15.
            bMsg = SNGUtil.cutStringFromWidthEx(bMsg, 228 + 68.0f,
                CCLabelEx.getFontNameHiraW3(), fontSize);
            cmtLabel = CCLabelEx.labelWithStringHiraW3(bMsg, 15.0f, false);
            // The comment sits at x 27 and y 26 - 4.5 = 21.5, below the date.
            cmtLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 27.0f, 26.0f - 4.5f,
                0.0f, 0.5f, true);
            addChild(cmtLabel, BLB_S_Z_CMT);
        }
    }

    // get/set
    public BattleLog getBattleLog() {
        return battleLog;
    }

}
