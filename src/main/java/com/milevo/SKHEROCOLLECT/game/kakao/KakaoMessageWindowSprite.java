/*
 * Builds a popup window that previews a message to a friend: a 40x40 thumbnail, the friend's name,
 * and a white box holding a title line and the message split into lines, all placed above the
 * single button the base window supplies. There are two layout paths. nodeWithParam chooses a
 * button image by message type, creates a 280x232 window through the factory chain, then places
 * every child in initWithParam with fixed offsets. setupDefaultLayout instead calls the add*
 * helpers, each of which creates one child and stores it in a field. Either layout step must run
 * on a window built by the factory methods, which call initCBTypeSize first.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.info.LineLinkageInfo;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnWindowSprite;

import java.util.ArrayList;
import java.util.Locale;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class KakaoMessageWindowSprite extends CommonBtnWindowSprite {
    // member system
    public KakaoMessageWindowSprite(boolean isAutoRelease_) {
        super(isAutoRelease_);
    }
    // system - create
    public static KakaoMessageWindowSprite nodeWithParam(int _lmwType, byte[] _data, String _nameStr, String _msgStr) {
        // Invite and battle share one button image, GUTS gets the ranking button, and any other
        // type value gets the default image.
        String btnName;
        if (_lmwType == LineLinkageInfo.LINE_MSG_W_TYPE_INVITE) {
            btnName = "ips_pop_25_nbtn.png";
        } else
        if (_lmwType == LineLinkageInfo.LINE_MSG_W_TYPE_GUTS) {
            btnName = "ips_friend_ranking_nbtn_01.png";
        } else
        if (_lmwType == LineLinkageInfo.LINE_MSG_W_TYPE_BATTLE) {
            btnName = "ips_pop_25_nbtn.png";
        } else {
            btnName = "ips_pop_01_nbtn.png";
        }
        // The window size is the same for every type, and the base window is built before
        // initWithParam, so the content children are added after the base window's own parts.
        KakaoMessageWindowSprite retSprite = nodeWithCBTypeSizeSingle(CGSize.make(280.0f, 232.0f), btnName);
        retSprite.initWithParam(_lmwType, _data, _nameStr, _msgStr);
        return retSprite;
    }
    public static KakaoMessageWindowSprite nodeWithCBTypeSizeSingle(CGSize _windowSize, String _singleBtnName) {
        // Passes button type 0 with no left or right names, so only the single button image is
        // supplied.
        return nodeWithCBTypeSize(0, _windowSize, _singleBtnName, null, null);
    }
    public static KakaoMessageWindowSprite nodeWithCBTypeSize(int _cbtnType, CGSize _windowSize, String _singleBtnName, String _leftBtnName, String _rightBtnName) {
        KakaoMessageWindowSprite retSprite = new KakaoMessageWindowSprite(true);
        retSprite.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);
        return retSprite;
    }

    public void initWithParam(int _lmwType, byte[] _data, String _nameStr, String _msgStr) {
        lineMsgWType_ = _lmwType;

        CCTexture2D spTexture;
        // Cleared first so that missing data, or a decode that returns null, leaves it null and
        // falls through to the placeholder below.
        thumbnailSprite = null;
        if (_data != null) {
            spTexture = SNGUtil.dataToCCtextureForLineThumbnail(_data, 40.0f, 40.0f);
            if (spTexture != null) {
                thumbnailSprite = CCSpriteEx.sprite(spTexture, false);
            }
        }
        // The placeholder is a black sprite at opacity 0x20 (32 of 255), scaled to 40x40 so the
        // layout matches a real thumbnail.
        if (thumbnailSprite == null) {
            thumbnailSprite = CommonBgSprite.nodeWithBlack(false);
            thumbnailSprite.setOpacity(0x20);
            thumbnailSprite.changeScale(40.0f, 40.0f);
        }
        thumbnailSprite.setPosition(-99.0f, 80.0f, true);
        this.addChild(thumbnailSprite);

        String nameStr = _nameStr;
        // A null name becomes empty so the cut and the title format below still work, and the same
        // string is reused in the comment title.
        if (nameStr == null) nameStr = "";
        nameLabel = CCLabelEx.labelWithStringHiraW3(SNGUtil.cutStringFromWidthEx(nameStr, 200.0f, CCLabelEx.getFontNameHiraW3(), 14.0f), 14.0f, false);
        // Left-anchored at x -75 and vertically centred 3 points below the thumbnail centre, for
        // example thumbnail y 80 gives name y 77.
        nameLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, -75.0f, thumbnailSprite.getOriginalPosition().y-3.0f, 0.0f, 0.5f, true);
        this.addChild(nameLabel);

        // Only the GUTS type shows the gift label at y 47, and every other type leaves the field
        // null.
        if (lineMsgWType_ == LineLinkageInfo.LINE_MSG_W_TYPE_GUTS) {
            gachapLabel = CCLabelEx.labelWithStringHiraW3("뽑기 포인트 선물", 14.0f, false);
            gachapLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 0.0f, 47.0f, 0.5f, 0.5f, true);
            this.addChild(gachapLabel);
        } else {
            gachapLabel = null;
        }
        // addWhiteWindow
        {
            // The default box is 104 high. For GUTS it shrinks to 92, and the title and first
            // message line move down 12 each (38 to 26 and 17 to 5) to make room for the gift
            // label above.
            float commentWH = 104.0f;

            CGPoint commentTitlePos = CGPoint.ccp(-113.0f, 38.0f);
            CGPoint commentPos = CGPoint.ccp(-106.0f, 17.0f);

            if (lineMsgWType_ == LineLinkageInfo.LINE_MSG_W_TYPE_GUTS) {
                commentWH = 92.0f;
                commentTitlePos = CGPoint.ccp(commentTitlePos.x, 26.0f);
                commentPos = CGPoint.ccp(commentPos.x, 5.0f);
            }

            commentWindowSprite = CommonWindowSprite.nodeWhiteWindow(236.0f, commentWH, false);
            // A centre y of -53 plus half the height keeps the bottom edge at -53 for either
            // height: 104 gives centre -1 and 92 gives centre -7.
            commentWindowSprite.setPosition(0.0f, -53.0f + commentWindowSprite.getHeight()/2.0f, true);
            this.addChild(commentWindowSprite);

            // addCommentTitleLabel
            {
                String commentTitleStr = String.format(Locale.getDefault(), "%s님의 카카오톡으로 메시지를 보냅니다.", nameStr);
                commentTitleLabel = CCLabelEx.labelWithStringHiraW3(commentTitleStr, 12.0f, false);
                commentTitleLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, commentTitlePos.x, commentTitlePos.y, 0.0f, 0.5f, true);
                this.addChild(commentTitleLabel);
            }

            // addMessageLabels
            {
                commentLabelList = new ArrayList<>();
                // The message becomes one label per line, wrapped at width 212 for the 14pt font.
                commentLabelList.addAll(SNGUtil.makeParseCClabelLFCODE(_msgStr, CCLabelEx.getFontNameHiraW3(), 14.0f, 212.0f, false));
                for (CCLabelEx cclabel : commentLabelList) {
                    cclabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, commentPos.x, commentPos.y, 0.0f, 0.5f, true);
                    this.addChild(cclabel);
                    // Each following line is placed 15 points lower, so a start y of 17 gives 17,
                    // 2 and -13 for three lines.
                    commentPos = CGPoint.ccp(commentPos.x, commentPos.y-15.0f);
                }
            }
        }
    }
    /**
     * With no data a fixed icon image is scaled to 40x40; otherwise the bytes are decoded straight
     * into a 40x40 texture.
     */
    public void addThumbnailSprite(byte[] _data, CGPoint pos) {
        if (_data == null) {
            thumbnailSprite = CCSpriteEx.sprite("ips_friend_ln_icon_01.png", false);
            thumbnailSprite.changeScale(40.0f, 40.0f);
        }
        else {
            thumbnailSprite = CCSpriteEx.sprite(SNGUtil.dataToCCtextureForLineThumbnail(_data, 40.0f, 40.0f), false);
        }

        thumbnailSprite.setPosition(pos, true);
        this.addChild(thumbnailSprite);
    }

    public void addFriendLabel(CGPoint pos) {
        String friendStr = "카카오톡 친구";
        CCLabelEx friendLabel = CCLabelEx.labelWithStringHiraW3(friendStr, 10.0f, false);
        // Anchor (0, 1) makes pos the label's top-left corner.
        friendLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, pos, CGPoint.ccp(0.0f, 1.0f), true);
        this.addChild(friendLabel);
    }

    public void addNameLabel(String _nameStr, CGPoint pos) {
        // The name is cut to 200 points at 14pt and top-left anchored at pos.
        String nameStr = SNGUtil.cutStringFromWidthEx(_nameStr, 200.0f, CCLabelEx.getFontNameHiraW3(), 14.0f);
        nameLabel = CCLabelEx.labelWithStringHiraW3(nameStr, 14.0f, false);
        nameLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, pos.x, pos.y, 0.0f, 1.0f, true);
        this.addChild(nameLabel);
    }

    public void addWhiteWindow(CGSize size, CGPoint pos) {
        commentWindowSprite = CommonWindowSprite.nodeWhiteWindow(size.width, size.height, false);
        commentWindowSprite.setPosition(pos, true);

        this.addChild(commentWindowSprite);
    }

    public void addCommentTitleLabel(CGPoint pos, String kakaoNickname) {
        // Uses 10pt here, against 12pt in initWithParam.
        String commentTitleStr = String.format(Locale.getDefault(), "%s님의 카카오톡으로 메시지를 보냅니다.", kakaoNickname);
        commentTitleLabel = CCLabelEx.labelWithStringHiraW3(commentTitleStr, 10.0f, false);
        commentTitleLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, pos.x, pos.y, 0.0f, 1.0f, true);
        this.addChild(commentTitleLabel);
    }

    public void addMessageLabels(String _msgStr, CGPoint pos) {
        commentLabelList = new ArrayList<>();
        commentLabelList.addAll(SNGUtil.makeParseCClabelLFCODE(_msgStr, CCLabelEx.getFontNameHiraW3(), 14.0f, 212.0f, false));
        for (CCLabelEx cclabel : commentLabelList) {
            cclabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, pos.x, pos.y, 0.0f, 1.0f, true);
            this.addChild(cclabel);
            // Moves the caller's point itself, 16 points per line, so after the call the passed
            // CGPoint lies below the last line.
            pos.y -= 16.0f;
        }
    }

    public void addRewardLabel(String msg, CGPoint pos) {
        // Calls the splitting overload that takes no width argument, then centres each line
        // horizontally (anchor 0.5) and, like addMessageLabels, shifts the caller's point down 16
        // per line.
        ArrayList<CCLabelEx> labels = SNGUtil.makeParseCClabelLFCODE(msg, CCLabelEx.getFontNameHiraW3(), 14.0f, false);
        for(CCLabelEx lbl : labels)
        {
            lbl.setLabelParam(ColorConst.FONT_COLOR_WHITE,pos.x, pos.y, 0.5f, 1.0f, true);
            this.addChild(lbl);
            pos.y -= 16.0f;
        }
    }

    // default
    public void setupDefaultLayout(int _lmwType, byte[] _data, String _nameStr, String _msgStr, String _rewardMsg) {
        // Each layout position is written as a screen point minus basePos, for example the
        // thumbnail (61, 359) becomes (-99, 97.5) and the message start becomes (64 - 160 - 9, 306
        // - 261.5) = (-105, 44.5).
        CGPoint basePos = CGPoint.ccp(160.0f, 261.5f);
        lineMsgWType_ = _lmwType;

        addThumbnailSprite(_data, CGPoint.ccp(61.0f - basePos.x, 359.0f - basePos.y));
        addFriendLabel(CGPoint.ccp(85.0f - basePos.x, 379.0f - basePos.y));
        addNameLabel(_nameStr, CGPoint.ccp(84.75f - basePos.x, 362.0f - basePos.y));
        // The 236x104 white box is centred at (0, 15.5).
        addWhiteWindow(CGSize.make(236.0f, 104.0f), CGPoint.ccp(160.0f - basePos.x, 277.0f - basePos.y));
        addCommentTitleLabel(CGPoint.ccp(46.25f - basePos.x, 323.5f - basePos.y), _nameStr);
        CGPoint messageLabelBasePos = CGPoint.ccp(64.0f - basePos.x - 9.0f, 306.0f - basePos.y);
        addMessageLabels(_msgStr, messageLabelBasePos);
        addRewardLabel(_rewardMsg, CGPoint.ccp(160.0f - basePos.x, 218.75f - basePos.y));
    }

    /**
     * The message type last applied, which initWithParam reads to choose the GUTS variant of the
     * layout.
     */
    private int lineMsgWType_;
    private CCSpriteEx thumbnailSprite;
    private CCLabelEx nameLabel;
    private CCLabelEx gachapLabel;
    private CommonWindowSprite commentWindowSprite;
    private CCLabelEx commentTitleLabel;
    /**
     * Each message layout call replaces this list with a new one, and labels from an earlier call
     * stay attached as children.
     */
    private ArrayList<CCLabelEx> commentLabelList;
}
