/*
 * Shows a title image followed by a number image for a deck total, side by side and centred on the
 * node's origin. Speed mode uses a different NumSprite type, configured through setAvg and an avg
 * target of 2, and adds an extra dot image. setSpritePosition recomputes the layout and the node
 * size from the current widths, so it must run after the number changes. The factory is the
 * intended entry point, because refreshPoint and setSpritePosition need the children it creates.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;

public class BattleHpAtSpPointSprite extends CCSpriteEx {
	private CCSpriteEx titleSprite;
	private CCSpriteEx dotSprite;
	private NumSprite pointSprite;

	private int deckTotalPoint;
	private boolean isSpeed;
	private float numSpace;

	private String titleString;

	/**
	 * Only forwards the flag to CCSpriteEx; the child sprites stay null until
	 * initWithDeckHpAtSpPoint runs.
	 */
	public BattleHpAtSpPointSprite(boolean isParentScene) {
		super(isParentScene);
	}

	public static BattleHpAtSpPointSprite nodeWithDeckHpAtSpPoint(int _deckTotalPoint, float _numSpace, boolean _isSpeed,
			String _titleString, boolean isParentScene) {
		BattleHpAtSpPointSprite obj = new BattleHpAtSpPointSprite(isParentScene);
		obj.initWithDeckHpAtSpPoint(_deckTotalPoint, _numSpace, _isSpeed, _titleString);
		return obj;
	}

	public void initWithDeckHpAtSpPoint(int _deckTotalPoint, float _numSpace, boolean _isSpeed, String _titleString) {
		deckTotalPoint = _deckTotalPoint;

		numSpace = _numSpace;
		isSpeed = _isSpeed;

		titleString = _titleString;

		titleSprite = CCSpriteEx.sprite(titleString, false);
		addChild(titleSprite);

		if (isSpeed) {
			pointSprite = NumSprite.nodeWithNumType(22, false);
			pointSprite.setAvg(true);
			pointSprite.setAvgTarget(2);

			dotSprite = CCSpriteEx.sprite("ips_ba_result2_num_03.png", false);
			addChild(dotSprite);
		} else {
			pointSprite = NumSprite.nodeWithNumType(21, false);
		}

		addChild(pointSprite);

		// The number is set before positioning so that the layout uses the width of the real
		// digits.
		pointSprite.setNum(deckTotalPoint);

		setSpritePosition();
	}

	public void refreshPoint(int _deckTotalPoint) {
		// Layout is redone only when the value actually changes.
		if (deckTotalPoint != _deckTotalPoint) {
			deckTotalPoint = _deckTotalPoint;

			pointSprite.setNum(deckTotalPoint);

			setSpritePosition();
		}
	}

	public void setSpritePosition() {
		float spriteX = 0.0f;
		float spriteY = 0.0f;

		float space1 = 0.0f;
		float space2 = 0.0f;

		float maxWidth = 0.0f;
		float maxHeight = 0.0f;

		// Both spacings are zero, so the width is just title plus number. Example: title 80 and
		// number 40 give 120, and the left edge sits at -60.
		maxWidth = titleSprite.getWidth() + space1 + pointSprite.getWidth() + space2;

		spriteX = 0.0f;
		spriteX = spriteX - (maxWidth / 2.0f);
		// The title is drawn 4 units lower than the number. With the example widths its centre
		// lands at -60 + 40 = -20.
		titleSprite.setPosition(spriteX + (titleSprite.getWidth() / 2.0f), spriteY - 4f, true);

		spriteX = spriteX + titleSprite.getWidth() + space1;
		// Continuing the example, the number's centre is -60 + 80 + 20 = 40.
		pointSprite.setPosition(spriteX + (pointSprite.getWidth() / 2.0f), spriteY, true);
		spriteX = spriteX + pointSprite.getWidth() + space2;

		if (isSpeed) {
			// The dot is offset 28 units in from the right edge and 6.5 units down, e.g. x = 60 -
			// 28 = 32 for width 120.
			dotSprite.setPosition((maxWidth / 2) - 28f, spriteY - 6.5f, true);
		}

		// Height comes from the title alone, even though the number sprite may be taller.
		maxHeight = titleSprite.getHeight();

		setSize(maxWidth, maxHeight);
	}

	public CCSpriteEx getDotSprite() {
		return dotSprite;
	}

	public void setDotSprite(CCSpriteEx dotSprite) {
		this.dotSprite = dotSprite;
	}

	public CCSpriteEx getTitleSprite() {
		return titleSprite;
	}

	public void setTitleSprite(CCSpriteEx titleSprite) {
		this.titleSprite = titleSprite;
	}

	public NumSprite getPointSprite() {
		return pointSprite;
	}

	public void setPointSprite(NumSprite pointSprite) {
		this.pointSprite = pointSprite;
	}
}
