/*
 * Draws a name plate for an evolution: a fixed background, an optional evolution icon, the
 * evolution name and, when the resulting monster is registered in the player's library, that
 * monster's name. refresh skips all work when the id is unchanged, while refreshForce rebuilds the
 * labels anyway. The construction path forces one refresh, so the labels exist even for id 0. The
 * evoId field is updated only at the end, which lets the icon branch compare the old and new ids.
 */
package com.milevo.SKHEROCOLLECT.game.evolution;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.info.EvolutionInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class EvoDetailNameSprite extends CCSpriteEx {

    private CCSpriteEx bgSprite;
    private CCSpriteEx kindSprite;
    private CCLabelEx evoNameLabel;
    private CCLabelEx monsterNameLabel;
    private int evoId;

    public EvoDetailNameSprite(boolean isParentScene) {
        super(isParentScene);
    }

    public static EvoDetailNameSprite nodeWithEvoId(int _evoId, boolean isParentScene) {
        EvoDetailNameSprite obj = new EvoDetailNameSprite(isParentScene);
        obj.initWithEvoId(_evoId);
        return obj;
    }

    private void initWithEvoId(int _evoId) {
        evoId = 0;

        // The node takes the background's displayed size, and the later x offsets are based on it.
        bgSprite = CCSpriteEx.sprite("ips_cd_ev_re_pa_01.png", false);
        addChild(bgSprite);
        setSize(bgSprite.getViewWidth(), bgSprite.getViewHeight());

        kindSprite = null;
        evoNameLabel = null;
        monsterNameLabel = null;

        refreshForce(_evoId);
    }

    public void refresh(int _evoId) {
        refresh(_evoId, false);
    }

    public void refreshForce(int _evoId) {
        refresh(_evoId, true);
    }



    public void refresh(int _evoId, boolean _isForce) {
        if (evoId == _evoId && !_isForce) {
            return;
        }

        UserData userData = UserData.getInstance();
        int evoMonsterId = EvolutionInfo.getEvoMonsterId(_evoId);
        String evoNameStr;
        String monNameStr = null;

        // ox is minus half the width, so 19.5 + ox and 130 + ox are distances from the left edge
        // when the node's origin is at its centre.
        float ox = -1.0f * getWidth() / 2.0f;
        float oy = 0.0f;

        // The icon is replaced only when the id changes, so a forced refresh with the same id
        // keeps the existing icon. A null texture or id 0 leaves no icon.
        if (evoId != _evoId) {
            if (kindSprite != null) {
                removeChild(kindSprite, true);
                kindSprite = null;
            }

            if (_evoId != 0) {
                CCTexture2D texture = EvolutionInfo.getEvoIconTexture(_evoId);
                if (texture != null) {
                    kindSprite = CCSpriteEx.sprite(texture, false);
                    kindSprite.changeScale(26.0f, 26.0f);
                    kindSprite.setPosition(19.5f + ox, oy, true);
                    addChild(kindSprite);
                }
            }
        }

        evoNameStr = EvolutionInfo.getEvoName(_evoId);

        // monNameStr stays null for id 0, or when the evolved monster is not registered in the
        // user's library data.
        if (_evoId != 0) {
            if (userData.getMyLibraryData().checkRegLibrary(EvolutionInfo.getEvoMonsterId(_evoId))) {
                monNameStr = MonsterInfo.getMonsterName(evoMonsterId);
            }
        }

        float szEvoName = 16.0f;
        float szMonName = 15.0f;

        CGPoint evoNamePos = CGPoint.ccp(130.0f + ox, 5.0f);
        CGPoint monNamePos = CGPoint.ccp(130.0f + ox, -12.0f);

        // The result of refreshLabel is stored back into each field, and monsterNameLabel is read
        // right after to choose the layout.
        evoNameLabel = refreshLabel(evoNameLabel,
                                    evoNameStr,
                                    CCLabelEx.getFontNameHiraW6(),
                                    szEvoName,
                                    ColorConst.FONT_COLOR_WHITE,
                                    evoNamePos,
                                    CGPoint.ccp(0.5f, 0.5f),
                                    false,
                                    true);

        monsterNameLabel = refreshLabel(monsterNameLabel,
                                        monNameStr,
                                        CCLabelEx.getFontNameHiraW3(),
                                        szMonName,
                                        ColorConst.FONT_COLOR_WHITE,
                                        monNamePos,
                                        CGPoint.ccp(0.5f, 0.5f),
                                        false,
                                        true);

        // With the monster name hidden, the evolution name keeps its x but drops to y -3.5, midway
        // between the row heights 5 and -12. Otherwise it returns to its upper row.
        if (!monsterNameLabel.getVisible()) {
            CGPoint origPos = evoNameLabel.getOriginalPosition();
            evoNameLabel.setPosition(origPos.x, -3.5f, true);
        }
        else {
            evoNameLabel.setPosition(evoNamePos, true);
        }

        evoId = _evoId;
    }
}
