/*
 * Builds the confirmation dialog for exchanging event points for one event reward.
 * nodeWithExEventRewardParam looks up the reward and the user's point balance. When points suffice
 * it builds a two-button dialog, and when they are short it builds a one-button dialog. Every
 * factory ends in nodeWithCBTypeSize, which runs the inherited initCBTypeSize before anything
 * else. initWithExEventRewardParam must run after that; it adds the reward card, the wrapped
 * question text, three name/value rows (held, price, remaining) and, when points are short, a red
 * notice. The event id, reward sequence and shortage flag are kept with getters and setters for
 * code that handles the dialog's buttons.
 */
package com.milevo.SKHEROCOLLECT.game.exEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.info.ExEventInfo;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnDialogWindowSprite;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class ExEventRewardBuyWindowSprite extends CommonBtnDialogWindowSprite
{

    /**
     * <pre>
     * 이벤트 ID
     * </pre>
     */
    @Getter
    @Setter
    private int exEventId;

    /**
     * <pre>
     * 보상 순번
     * </pre>
     */
    @Getter
    @Setter
    private int rewardSeq;

    /**
     * <pre>
     * 가격이 부족한가?
     * </pre>
     */
    @Getter
    @Setter
    private boolean isPriceShort;

    /**
     * <pre>
     * 게임 오브젝트 스프라이트
     * </pre>
     */
    private GameObjectCardSprite gocSprite;

    /**
     * <pre>
     * 교환할 아이템 목록 라벨 목록
     * </pre>
     */
    private ArrayList<CCLabelEx> buyGOLabelList;

    /**
     * <pre>
     * 보유 명칭 라벨
     * </pre>
     */
    private CCLabelEx haveNameLabel;

    /**
     * <pre>
     * 보유 개수 라벨
     * </pre>
     */
    private CCLabelEx haveValueLabel;

    /**
     * <pre>
     * 교환 금액 명칭 라벨
     * </pre>
     */
    private CCLabelEx priceNameLabel;

    /**
     * <pre>
     * 교환 금액 개수
     * </pre>
     */
    private CCLabelEx priceValueLabel;

    /**
     * <pre>
     * 잔여 명칭 라벨
     * </pre>
     */
    private CCLabelEx restNameLabel;

    /**
     * <pre>
     * 잔여 개수 라벨
     * </pre>
     */
    private CCLabelEx restValueLabel;

    /**
     * <pre>
     * 가격 부족 라벨
     * </pre>
     */
    private CCLabelEx priceShortLabel;

    /**
     * <pre>
     * 생성자
     * </pre>
     *
     * @param isParentScene
     */
    public ExEventRewardBuyWindowSprite(boolean isParentScene)
    {
        // Only the parent dialog is set up here; the reward fields and labels stay unset until
        // initWithExEventRewardParam runs.
        super(isParentScene);
    }

    /**
     * <pre>
     * 노드 생성 (cbtnType, windowSize, singleBtnName, leftBtnName, rightBtnName)
     * </pre>
     *
     * @param _cbtnType
     * @param _windowSize
     * @param _singleBtnName
     * @param _leftBtnName
     * @param _rightBtnName
     * @param isParentScene
     */
    public static ExEventRewardBuyWindowSprite nodeWithCBTypeSize(int _cbtnType, CGSize _windowSize,
                                                                  String _singleBtnName, String _leftBtnName,
                                                                  String _rightBtnName, boolean isParentScene)
    {
        // The inherited initCBTypeSize is applied right after construction, so the base window and
        // its buttons exist before any reward content is added as children.
        ExEventRewardBuyWindowSprite obj = new ExEventRewardBuyWindowSprite(isParentScene);
        obj.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);
        return obj;
    }

    /**
     * <pre>
     * 노드 생성 (leftBtnName, rightBtnName)
     * </pre>
     *
     * @param _leftBtnName
     * @param _rightBtnName
     * @param isParentScene
     */
    public static ExEventRewardBuyWindowSprite nodeWithCBTypeLR(String _leftBtnName, String _rightBtnName,
                                                                boolean isParentScene)
    {
        // Button type 1 means left and right buttons, so the single-button name is null; the size
        // is the parent's default CBD_WINDOW_SIZE.
        return (ExEventRewardBuyWindowSprite.nodeWithCBTypeSize(1, CBD_WINDOW_SIZE, null, _leftBtnName,
                _rightBtnName, isParentScene));
    }

    /**
     * <pre>
     * 노드 생성 (singleBtnName)
     * </pre>
     *
     * @param _singleBtnName
     * @param isParentScene
     */
    public static ExEventRewardBuyWindowSprite nodeWithCBTypeSingle(String _singleBtnName, boolean isParentScene)
    {
        // Same as nodeWithCBTypeSizeSingle, with the parent's default window size filled in.
        return (ExEventRewardBuyWindowSprite.nodeWithCBTypeSizeSingle(CBD_WINDOW_SIZE, _singleBtnName, isParentScene));
    }

    /**
     * <pre>
     * 노드 생성 (windowSize, singleBtnName)
     * </pre>
     *
     * @param _windowSize
     * @param _singleBtnName
     * @param isParentScene
     */
    public static ExEventRewardBuyWindowSprite nodeWithCBTypeSizeSingle(CGSize _windowSize, String _singleBtnName,
                                                                         boolean isParentScene)
    {
        ExEventRewardBuyWindowSprite obj;

        // Button type 0 takes only the single-button name, so the left and right names are passed
        // as null.
        obj = ExEventRewardBuyWindowSprite.nodeWithCBTypeSize(0, _windowSize, _singleBtnName, null, null,
                isParentScene);

        return (obj);
    }

    /**
     * <pre>
     * 노드 생성 (_exEventId, _rewardSeq)
     * </pre>
     *
     * @param _exEventId
     * @param _rewardSeq
     * @param isParentScene
     */
    public static ExEventRewardBuyWindowSprite nodeWithExEventRewardParam(int _exEventId, int _rewardSeq,
                                                                          boolean isParentScene)
    {
        ExEventRewardBuyWindowSprite obj = null;

        boolean isPriceShort = false;
        UserData userData = UserData.getInstance();
        ExEventReward exEventReward = userData.getMyExEventData().getExEventReward(_exEventId, _rewardSeq);

        // The shortage check is made against the reward's current entry and the point balance of
        // this event only. The result decides which button layout is built.
        boolean isPointShort = ExEventInfo.checkExEventRewardPointShort(exEventReward,
                userData.getMyExEventData().getExEventPoint(_exEventId));
        if (isPointShort == false)
        {
            // Enough points: the dialog gets two buttons, built from the two image names.
            obj = ExEventRewardBuyWindowSprite.nodeWithCBTypeLR("ips_pop_02_nbtn.png", "ips_pop_01_nbtn.png",
                    isParentScene);
        }
        else
        {
            // Short of points: the dialog gets only one button. The shortage flag passed on to
            // init makes it add the red notice.
            obj = ExEventRewardBuyWindowSprite.nodeWithCBTypeSingle("ips_pop_02_nbtn.png", isParentScene);
            isPriceShort = true;
        }
        // This must come after the factory call, because it adds children to the window that the
        // base init created.
        obj.initWithExEventRewardParam(_exEventId, _rewardSeq, isPriceShort);

        return (obj);
    }

    /**
     * <pre>
     * 초기화 (_exEventId, _rewardSeq, _isPriceShort)
     * </pre>
     *
     * @param _exEventId
     * @param _rewardSeq
     * @param _isPriceShort
     */
    public void initWithExEventRewardParam(int _exEventId, int _rewardSeq, boolean _isPriceShort)
    {
        UserData userData = UserData.getInstance();
        // The reward is looked up again here rather than passed in, so this init can also be
        // called directly with only the ids.
        ExEventReward exEventReward = userData.getMyExEventData().getExEventReward(_exEventId, _rewardSeq);

        this.exEventId = _exEventId;
        this.rewardSeq = _rewardSeq;
        this.isPriceShort = _isPriceShort;

        // Every child reference is cleared first, so a missing reward leaves the card and labels
        // null and the line list empty instead of keeping stale nodes.
        this.gocSprite = null;
        this.buyGOLabelList = new ArrayList<CCLabelEx>();

        this.haveNameLabel = null;
        this.haveValueLabel = null;
        this.priceNameLabel = null;
        this.priceValueLabel = null;
        this.restNameLabel = null;
        this.restValueLabel = null;

        this.priceShortLabel = null;

        // When there is no reward entry, the dialog shows only its base window and buttons.
        if (exEventReward != null)
        {
            ArrayList<CCLabelEx> createLabelList;
            int buyPrice = exEventReward.getUseExEventPoint();

            this.gocSprite = GameObjectCardSprite.nodeWithGameObject(true, exEventReward.getGameObjectType(),
                    exEventReward.getGameObjectId(), exEventReward.getGameObjectCnt(), false);
            // The card sits left of the centre, beside the price rows that start at x = -22, and
            // is scaled to 72 x 96.
            this.gocSprite.setPosition(-74.0f, 26.0f, true);
            this.gocSprite.changeScale(72.0f, 96.0f);
            this.addChild(this.gocSprite);

            String buyGoName = exEventReward.getRewardGOName();
            String buyGOStr = String.format("%s 아이템과 교환하겠습니까?", buyGoName);
            String fontName = CCLabelEx.getFontNameHiraW3();
            float strWidth = 230.0f;
            float fontSize = 14.0f;
            float diffH = fontSize;
            // The x value -115 is half of the 230 text width, so left-aligned lines form a block
            // centred on the dialog; 92 is the starting y.
            CGPoint drawPos = CGPoint.ccp(-1.0f * strWidth / 2.0f, 92.0f);

            // The helper returns the question as a list of labels for a 230 width. Each label is
            // drawn below the previous one, 14 apart.
            createLabelList = SNGUtil.makeParseCClabelLFCODE(buyGOStr, fontName, fontSize, strWidth, false);
            this.buyGOLabelList.addAll(createLabelList);
            // Multi-line text is nudged upward by 14 divided by the line count. For two lines the
            // first sits at 92 + 7 = 99 and the second at 85. For three lines they sit at about
            // 96.7, 82.7 and 68.7. A single line stays at 92.
            if (this.buyGOLabelList.size() > 1)
            {
                drawPos.y += (diffH / this.buyGOLabelList.size());
            }
            for (CCLabelEx buyGOLabel : this.buyGOLabelList)
            {
                // An anchor of (0, 0.5) makes each line left-aligned at the block's left edge and
                // vertically centred on its y.
                buyGOLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, drawPos.x, drawPos.y, 0.0f, 0.5f, true);
                this.addChild(buyGOLabel);
                drawPos.y -= diffH;
            }

            // 보유 / 교환 금액 / 잔여 포인트 라벨
            fontSize = 13.0f;
            // Type 10 with the event id as the object id is how the price currency is identified
            // to GameObjectInfo. The same pair is used for its name, held count and formatted held
            // string.
            short priceGoType = 10;
            String goName = GameObjectInfo.getGOName(priceGoType, _exEventId);
            int priceHaveCnt = GameObjectInfo.getGOHaveCnt(priceGoType, _exEventId);
            String haveCntStr = GameObjectInfo.getGOHaveCntStrWithUnit(priceGoType, _exEventId);

            this.haveNameLabel = CCLabelEx.labelWithStringHiraW3(String.format("%s %s", "보유", goName), fontSize, false);
            this.haveValueLabel = CCLabelEx.labelWithStringHiraW3(haveCntStr, fontSize, false);
            this.priceNameLabel = CCLabelEx.labelWithStringHiraW3("교환 금액", fontSize, false);
            this.priceValueLabel = CCLabelEx.labelWithStringHiraW3(GameObjectInfo.getGOCntWithUnit(priceGoType,
                    buyPrice), fontSize, false);
            this.restNameLabel = CCLabelEx.labelWithStringHiraW3(String.format("%s %s", "잔여", goName), fontSize,
                    false);
            // Remaining is held minus price and is not clamped. With 50 held and a price of 80,
            // the row shows -30; this is the case where the shortage notice also appears.
            this.restValueLabel = CCLabelEx.labelWithStringHiraW3(GameObjectInfo.getGOCntWithUnit(priceGoType,
                    priceHaveCnt - buyPrice), fontSize, false);

            // Name labels are left-anchored at x = -22 on rows at y 60, 33 and 0. Value labels are
            // right-anchored at x = 118 and drawn one font size (13) below their name label, so
            // the first value sits at 60 - 13 = 47.
            this.haveNameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, -22.0f, 60.0f, 0.0f, 0.5f, true);
            this.haveValueLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 118.0f,
                    this.haveNameLabel.getOriginalPosition().y - fontSize, 1.0f, 0.5f, true);
            this.priceNameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, -22.0f, 33.0f, 0.0f, 0.5f, true);
            this.priceValueLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 118.0f,
                    this.priceNameLabel.getOriginalPosition().y - fontSize, 1.0f, 0.5f, true);
            this.restNameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, -22.0f, 0.0f, 0.0f, 0.5f, true);
            this.restValueLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 118.0f,
                    this.restNameLabel.getOriginalPosition().y - fontSize, 1.0f, 0.5f, true);

            this.addChild(this.haveNameLabel);
            this.addChild(this.haveValueLabel);
            this.addChild(this.priceNameLabel);
            this.addChild(this.priceValueLabel);
            this.addChild(this.restNameLabel);
            this.addChild(this.restValueLabel);

            // The notice is added only in the shortage case; otherwise priceShortLabel stays null.
            // It is centred at (0, -43) in red, below the three rows.
            if (this.isPriceShort)
            {
                this.priceShortLabel = CCLabelEx.labelWithStringHiraW6(String.format("%s가 부족합니다.", goName), 14.0f,
                        false);
                this.priceShortLabel.setLabelParam(ColorConst.FONT_COLOR_RED, 0.0f, -43.0f, 0.5f, 0.5f, true);
                this.addChild(this.priceShortLabel);
            }
        }
    }
}
