/*
 * Two-button dialog window that holds a single opponent panel drawn in dialog layout.
 * nodeWithBGBattlePlayer passes through the factory chain down to initCBTypeSize with button type
 * 1 and a left/right button pair, then adds the panel at the dialog frame's position. Each update
 * tick runs the base dialog update and then the panel's update.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnDialogWindowSprite;

import org.cocos2d.types.CGSize;

public class BraveGameBattlePlayerSelectSprite extends CommonBtnDialogWindowSprite {

    private static final String ips_pop_01_nbtn = "ips_pop_01_nbtn.png";
    private static final String ips_pop_02_nbtn = "ips_pop_02_nbtn.png";

    private BraveGameBattlePlayerSprite bgbpSprite;

    public BraveGameBattlePlayerSelectSprite(boolean isParentScene) {
        super(isParentScene);
    }

    public static BraveGameBattlePlayerSelectSprite nodeWithBGBattlePlayer(BraveGameBattlePlayer _bgBattlePlayer,
            boolean _isFever, boolean isParentScene) {
        // The left button uses the 02 image and the right button uses the 01 image.
        BraveGameBattlePlayerSelectSprite obj = nodeWithCBTypeLR(ips_pop_02_nbtn, ips_pop_01_nbtn, isParentScene);
        obj.initWithBGBattlePlayer(_bgBattlePlayer, _isFever);
        return obj;
    }

    public static BraveGameBattlePlayerSelectSprite nodeWithCBTypeLR(String _leftBtnName, String _rightBtnName,
            boolean isParentScene) {
        return nodeWithCBTypeSizeLR(CBD_WINDOW_SIZE, _leftBtnName, _rightBtnName, isParentScene);
    }

    public static BraveGameBattlePlayerSelectSprite nodeWithCBTypeSizeLR(CGSize _windowSize, String _leftBtnName,
            String _rightBtnName, boolean isParentScene) {
        // Button type 1 is used with no single-button image.
        return nodeWithCBTypeSize(1, _windowSize, null, _leftBtnName, _rightBtnName, isParentScene);
    }

    public static BraveGameBattlePlayerSelectSprite nodeWithCBTypeSize(int _cbtnType, CGSize _windowSize,
            String _singleBtnName, String _leftBtnName, String _rightBtnName, boolean isParentScene) {
        BraveGameBattlePlayerSelectSprite obj = new BraveGameBattlePlayerSelectSprite(isParentScene);
        obj.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);
        return obj;
    }

    public void initWithBGBattlePlayer(BraveGameBattlePlayer _bgBattlePlayer, boolean _isFever) {
        bgbpSprite = BraveGameBattlePlayerSprite.nodeWithBGBattlePlayer(_bgBattlePlayer,
                BraveGameBattlePlayerSprite.BGBPS_TYPE_DIALOG, _isFever, false);

        // Reads whiteFrame, so this init only runs after initCBTypeSize in the factory.
        bgbpSprite.setPosition(whiteFrame.getOriginalPosition(), true);

        addChild(bgbpSprite);
    }

    public BraveGameBattlePlayer getBraveGameBattlePlayer() {
        // Returns the player object owned by the panel, not the object passed to the factory.
        return bgbpSprite.getBgBattlePlayer();
    }

    @Override
    public void updateProcess() {
        super.updateProcess();

        // The panel tick re-evaluates the short-BP label each frame.
        bgbpSprite.updateProcess();
    }
}
