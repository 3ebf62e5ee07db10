/*
 * Builds a dungeon floor selection button that shows the floor name, the action point cost, the
 * experience gain, optional new and boss markers, a reward card and a clear-state badge. The
 * nodeWithDungeonFloorData factory makes the textured button through nodeButton, then
 * initWithDungeonFloorData clears the fields and hands off to refresh, which creates the child
 * sprites and enables or disables the button. The dungeon id and floor kept by refresh are the
 * only link to the data afterwards: a touch on the reward card looks the floor up again by those
 * two values. It then records a world-space point and opens the reward popup, either at once or
 * once ResourceManager has handled the book series resources of the rewards.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.dungeon.DungeonFloorData;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.info.BookInfo;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.BookSeriesMast;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class DGFloorSelectButtonSprite extends DGFloorSelectButtonBaseSprite {

    private int dungeonId;
    private short floor;
    private CCLabelEx nameLabel;
    private CCLabelEx useActpLabel;
    private CCLabelEx getExpLabel;
    private CCSpriteEx newSprite;
    private GameObjectCardSprite gocSprite;
    private CCSpriteEx stateSprite;
    private CCSpriteEx bossSprite;
    CGPoint popupPoint;

    /**
     * Every floor button uses the same fixed untouched, touched and disabled images; only the
     * floor data differs.
     */
    public static DGFloorSelectButtonSprite nodeWithDungeonFloorData(int _dungeonId, DungeonFloorData _dgFloorData, boolean isParentScene) {
        DGFloorSelectButtonSprite obj = nodeButton("ips_dn_se_pa_17.png", "ips_dn_se_pa_18.png", "ips_dn_se_pa_15.png", isParentScene);
        obj.initWithDungeonFloorData(_dungeonId, _dgFloorData);
        return obj;
    }

    public static DGFloorSelectButtonSprite nodeButton(String _notouchFileName, String _touchFileName, String _disableFileName, boolean isParentScene) {
        CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);
        DGFloorSelectButtonSprite sprite = new DGFloorSelectButtonSprite(texture, _notouchFileName, isParentScene);
        sprite.initButton(_touchFileName, _disableFileName);
        return sprite;
    }

    public DGFloorSelectButtonSprite(CCTexture2D texture, String _notouchFileName, boolean isParentScene) {
        super(texture, _notouchFileName, isParentScene);
    }

    public void initWithDungeonFloorData(int _dungeonId, DungeonFloorData _dgFloorData) {
        // With the id and floor at zero, refresh sees any nonzero dungeon id or floor as a change,
        // and with the children null it has nothing stale to remove.
        this.dungeonId = 0;
        this.floor = 0;
        this.nameLabel = null;
        this.useActpLabel = null;
        this.getExpLabel = null;
        this.newSprite = null;
        this.gocSprite = null;
        this.stateSprite = null;
        this.bossSprite = null;

        refresh(_dungeonId, _dgFloorData);
    }

    public void refresh(int _dungeonId, DungeonFloorData _dgFloorData) {
        // Children are rebuilt only when the data is null or the dungeon id or floor differs, so a
        // second refresh(5, data for floor 3) after a first one changes nothing, even if that
        // floor's clear or entry state has changed in between.
        if ((_dgFloorData == null) || (dungeonId != _dungeonId) || (floor != _dgFloorData.getFloor())) {
            if (nameLabel != null) {
                removeChild(nameLabel, true);
                nameLabel = null;
            }

            if (useActpLabel != null) {
                removeChild(useActpLabel, true);
                useActpLabel = null;
            }

            if (getExpLabel != null) {
                removeChild(getExpLabel, true);
                getExpLabel = null;
            }

            if (newSprite != null) {
                removeChild(newSprite, true);
                newSprite = null;
            }

            if (gocSprite != null) {
                removeChild(gocSprite, true);
                gocSprite = null;
            }

            if (stateSprite != null) {
                removeChild(stateSprite, true);
                stateSprite = null;
            }

            if (bossSprite != null) {
                removeChild(bossSprite, true);
                bossSprite = null;
            }

            // Null data or dungeon id 0 leaves an empty, closed and disabled button, with the id
            // and floor reset so that the next valid data counts as a change.
            if (_dgFloorData == null || _dungeonId == 0) {
                this.dungeonId = 0;
                this.floor = 0;
                dgfsBtnState = DGFS_BTN_STATE_CLOSE;
                setBtnDisable();
                return;
            }

            this.dungeonId = _dungeonId;
            this.floor = _dgFloorData.getFloor();

            nameLabel = CCLabelEx.labelWithStringHiraW6(_dgFloorData.getFloorName(), 17, false);
            nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 62, 36, 0, 0.5f, true);
            addChild(nameLabel);

            String parseStr;
            parseStr = GameManager.gameUseActionpStr(_dgFloorData.getUseActionp());
            useActpLabel = CCLabelEx.labelWithStringHiraW3(parseStr, 12, false);
            useActpLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 62, 15, 0, 0.5f, true);
            addChild(useActpLabel);

            parseStr = GameManager.gameGetExpStr(_dgFloorData.getGainExp());
            getExpLabel = CCLabelEx.labelWithStringHiraW3(parseStr, 12, false);
            // The experience label sits at x 180 and reuses the cost label's y, so the two read as
            // one row under the name.
            getExpLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 180, useActpLabel.getOriginalPosition().y, 0, 0.5f, true);
            addChild(getExpLabel);

            if (_dgFloorData.checkNewFloor() == true) {
                newSprite = CCSpriteEx.sprite("ips_dn_se_pa_04.png", false);
                newSprite.setPosition(38, 44, true);
                addChild(newSprite);
            }

            // The reward card is placed at x 290 and shrunk to 36 by 48 to fit the button.
            gocSprite = GameObjectCardSprite.nodeWithGameObject(true, _dgFloorData.getGameObjectType(), _dgFloorData.getGameObjectId(), _dgFloorData.getGameObjectCnt(), false);
            gocSprite.setPosition(290, 28, true);
            gocSprite.changeScale(36, 48);
            addChild(gocSprite);

            // The card is greyed out when a cleared floor gives no repeat reward, or when an
            // uncleared floor cannot be entered yet.
            if (_dgFloorData.isClear() == true) {
                // 클리어 후 반복 보상을 받을 수 없으면 회색으로 표시
                if (_dgFloorData.isRewardLoopGet() == false) {
                    gocSprite.changeDisable();
                }
            } else {
                if (_dgFloorData.isEntryAble() == false) {
                    gocSprite.changeDisable();
                }
            }

            // The badge above the card shows one image for cleared floors and another for all the
            // rest.
            String stateFileName;
            if (_dgFloorData.isClear()) {
                stateFileName = "ips_dn_se_pa_05.png";
            } else {
                stateFileName = "ips_dn_se_pa_27.png";
            }

            stateSprite = CCSpriteEx.sprite(stateFileName, false);
            stateSprite.setPosition(290, 53, true);
            addChild(stateSprite);

            if (_dgFloorData.checkEnableBoss()) {
                bossSprite = CCSpriteEx.sprite("ips_dn_se_pa_26.png", false);
                bossSprite.setPosition(38, 20, true);
                addChild(bossSprite);
            }

            // Only an enterable floor gives a selectable button; the closed state is kept for the
            // no-data case above.
            dgfsBtnState = _dgFloorData.isEntryAble() ? DGFS_BTN_STATE_NORMAL : DGFS_BTN_STATE_NO_SELECT;
            if (dgfsBtnState == DGFS_BTN_STATE_NORMAL) {
                setBtnEnable();
            } else {
                setBtnDisable();
            }
        }
    }

    public void popupReward() {
        // The data is fetched again by the stored id and floor, and the popup is anchored at
        // popupPoint, which the touch handler sets before it gets here.
        DungeonFloorData dgFloorData = DungeonInfo.getDungeonFloorData(dungeonId, floor);
        DGFloorRewardPopUp.popupWithFloorData(dgFloorData, popupPoint);
    }

    public BookSeriesMast gameObjectToBookSeriesMast(GameObject go) {
        // Only book rewards map to a book series; any other reward yields null.
        if (go.isBook()) {
            return BookInfo.getBookSeriesMast(BookInfo.getBookSeriesIdFromBookId(go.getGameObjectId()));
        }
        return null;
    }

    /**
     * Collects one resource name for each book reward in the drop list, skipping other rewards and
     * keeping duplicates, so an empty list means there are no book resources to check.
     */
    public ArrayList<String> makeFloorRewardDownloadArray(DungeonFloorData dgFloorData) {
        ArrayList<String> ary = new ArrayList<String>();
        ArrayList<GameObject> dropRewardAry = dgFloorData.getDropRewardArray();
        for (GameObject go : dropRewardAry) {
            BookSeriesMast mast = gameObjectToBookSeriesMast(go);
            if (mast != null) {
                ary.add(mast.getBookSeriesResName());
            }
        }
        return ary;
    }

    public void popupRewardAfterResourceDownload(DungeonFloorData dgFloorData) {
        // ResourceManager is given this object, the name popupReward and the resource names; when
        // it returns false, the popup is opened here and now.
        boolean isResourceDownload = ResourceManager.getInstance().checkAndLoadStartFromResName(this, "popupReward", makeFloorRewardDownloadArray(dgFloorData));
        if (isResourceDownload == false) {
            popupReward();
        }
    }

    /**
     * @return true if touched
     */
    public boolean touchGocSpriteAndOpenDescPopUp(CGPoint _parentPoint) {
        // The touch point arrives in the parent's space and is converted to this button's space
        // before the card hit test.
        boolean touched = false;

        if (gocSprite != null) {
            CGPoint myPoint = convertToMyLocation(_parentPoint);
            if (gocSprite.isHitRect(myPoint) == true) {
                DungeonFloorData dgFloorData = DungeonInfo.getDungeonFloorData(dungeonId, floor);
                if (dgFloorData != null) {
                    // The popup point is stored in world space so the popup can be placed anywhere
                    // in the scene, independent of this button's parent.
                    popupPoint = this.getParent().convertToWorldSpace(_parentPoint.x, _parentPoint.y);
                    popupRewardAfterResourceDownload(dgFloorData);
                    touched = true;
                }
            }
        }
        return touched;
    }

    public short getFloor() {
        return floor;
    }
}
