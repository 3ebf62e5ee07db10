/*
 * Builds a description panel from a background frame and one white label per line of text, and
 * stretches the frame vertically to fit the number of lines. nodeWithStr creates the node and runs
 * initWithStr, which adds the hidden frame and an empty label list and then hands the text to
 * refreshStr. Later calls to refreshStr rebuild the labels only when the text has changed. After a
 * rebuild that yields labels, the node's own size is taken from the stretched frame, so callers
 * can lay the panel out by its height.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;

import java.util.ArrayList;

/***************************************************************
 * 결과 설명 텍스트를 가지고 있는 공용 클래스
 * (설명 텍스트 개수에 따라 Height가 자동 조정)
 ***************************************************************/
public class CommonDescSprite extends CCSpriteEx {

    /**
     * Last text applied; null means no text and a hidden frame, and refreshStr compares it with
     * new text to skip needless rebuilds.
     */
    private String descStr;
    private CCSpriteEx bgSprite;
    /**
     * Labels currently added as children, one per text line; each rebuild removes and clears them.
     */
    private ArrayList<CCLabelEx> descLabelList;

    /**
     * Package-private constructor; nodeWithStr must be used so the frame and label list exist
     * before refreshStr runs.
     */
    CommonDescSprite(boolean isParentScene) {
        super(isParentScene);
    }

    public static CommonDescSprite nodeWithStr(String _descStr, boolean isParentScene) {
        CommonDescSprite obj = new CommonDescSprite(isParentScene);
        obj.initWithStr(_descStr);
        return (obj);
    }

    private void initWithStr(String _descStr) {
        // Starting from null makes the first non-null text always rebuild, while null text returns
        // early and leaves the frame hidden.
        descStr = null;

        bgSprite = CCSpriteEx.sprite("ips_cd_sy_re_frame.png", false);
        bgSprite.setPosition(0, 0, true);
        this.addChild(bgSprite);
        bgSprite.setVisible(false);

        descLabelList = new ArrayList<CCLabelEx>();

        refreshStr(_descStr);
    }

    // 설명 텍스트 변경
    public void refreshStr(String _descStr) {
        if (descStr == null && _descStr == null) {
            return;
        }
        if (descStr != null && _descStr != null) {
            if (descStr.equals(_descStr)) {
                return;
            }
        }
        descStr = _descStr;

        // Old line labels are detached before new ones are made, so lines from the previous text
        // never remain.
        if (descLabelList.size() > 0) {
            for (CCLabelEx descLabel : descLabelList) {
                this.removeChild(descLabel, true);
            }
            descLabelList.clear();
        }

        if (descStr == null) {
            bgSprite.setVisible(false);
        } else {
            final float fontSize = 13.0f;
            final float strWidth = 280.0f;
            // 줄바꿈 코드 기준으로 텍스트를 여러 줄의 라벨로 나눈다
            descLabelList.addAll(SNGUtil.makeParseCClabelLFCODE(descStr, CCLabelEx.getFontNameHiraW3(), fontSize, strWidth, false));

            int labelCount = descLabelList.size();
            // If splitting yields no labels, the frame is hidden and the node size is left as it
            // was.
            if (labelCount <= 0) {
                bgSprite.setVisible(false);
            } else {
                bgSprite.setVisible(true);
                float drawPosX = 0.0f;
                // 줄 사이 간격은 fontSize+1
                float drawPosY = -3.0f;
                float drawAncX = 0.5f;
                float diffH = fontSize + 1.0f;
                // One line stays centred at x 0 with anchor 0.5 and y -3. With three lines the
                // anchor becomes the left edge at x -140, the first line starts at -3 + 14 * 2 / 2
                // = 11, and the lines fall to 11, -3, -17, centring the block around -3.
                if (labelCount > 1) {
                    drawAncX = 0.0f;
                    drawPosX = -1.0f * strWidth / 2.0f;
                    drawPosY += (diffH * (labelCount - 1)) / 2.0f;
                }

                for (CCLabelEx descLabel : descLabelList) {
                    descLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, drawPosX, drawPosY, drawAncX, 0.5f, true);
                    addChild(descLabel);

                    drawPosY -= diffH;
                }

                // Height is the line spacing for all gaps, plus one font height for the last line,
                // plus 30 of padding; for three lines that is 14 * 2 + 13 + 30 = 71, with the
                // frame's width passed through unchanged.
                final float totalH = (diffH * (labelCount - 1)) + fontSize + 30.0f;
                bgSprite.changeScale(bgSprite.getWidth(), totalH);

                setSize(bgSprite.getViewWidth(), bgSprite.getViewHeight());
            }
        }
    }
}
