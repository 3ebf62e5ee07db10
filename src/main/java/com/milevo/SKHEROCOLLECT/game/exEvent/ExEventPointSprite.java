/*
 * Builds a horizontally centered row of three child sprites around the node's origin: a title
 * image, a numeric sprite showing the event point and a unit image. The factories construct the
 * node and then run initWithEventPoint, which creates, adds and lays out the children.
 * refreshEventPoint later changes only the number and lays the row out again. numSpace and ptSpace
 * stay 0 unless the spacing factory is used.
 */
package com.milevo.SKHEROCOLLECT.game.exEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;

public class ExEventPointSprite extends CCSpriteEx {
	
	private CCSpriteEx titleSprite;
	private NumSprite pointSprite;
	private CCSpriteEx unitSprite;
	
	private int exEventPoint;
	/**
	 * Gap added after the title and after the number; it counts toward the node width.
	 */
	private float numSpace;
	/**
	 * Extra horizontal shift applied only to the unit sprite.
	 */
	private float ptSpace;
	
	
	public static ExEventPointSprite nodeWithEventPoint(int _exEventPoint, boolean isParentScene) {
		final ExEventPointSprite obj = new ExEventPointSprite(isParentScene);
		obj.initWithEventPoint(_exEventPoint);
		return obj;
	}
	
	public static ExEventPointSprite nodeWithEventPointSpace(int _exEventPoint, float _numSpace, float _ptSpace, boolean isParentScene) {
		final ExEventPointSprite obj = new ExEventPointSprite(isParentScene);
		obj.initWithEventPointSpace(_exEventPoint, _numSpace, _ptSpace);
		return obj;
	}
	
	public void initWithEventPointSpace(int _exEventPoint, float _numSpace, float _ptSpace) {
		// The spacing is stored before initWithEventPoint because that call already lays the row
		// out using these values.
		this.numSpace = _numSpace;
		this.ptSpace = _ptSpace;
		
		this.initWithEventPoint(_exEventPoint);
	}
	
	/**
	 * Must run once after construction and before refreshEventPoint or setSpritePosition, because
	 * both use the child sprites created here.
	 */
	public void initWithEventPoint(int _exEventPoint) {
		this.exEventPoint = _exEventPoint;
		
		this.titleSprite = CCSpriteEx.sprite("ips_ev_num_05.png", false);
		this.addChild(this.titleSprite);
		
		this.pointSprite = NumSprite.nodeWithNumType(17, false);
		this.addChild(this.pointSprite);
		this.pointSprite.setNum(this.exEventPoint);
		
		this.unitSprite = CCSpriteEx.sprite("ips_ev_num_03.png", false);
		this.addChild(this.unitSprite);
		
		this.setSpritePosition();
	}
	
	public void refreshEventPoint(int _exEventPoint) {
		// Skips work when the value is unchanged. Otherwise the row is laid out again, since the
		// number sprite's width may change with the new value and shift the centered positions.
		if (this.exEventPoint != _exEventPoint) {
			this.exEventPoint = _exEventPoint;
			this.pointSprite.setNum(this.exEventPoint);
			
			this.setSpritePosition();
		}
	}
	
	/**
	 * Example: with widths 40, 30 and 20 and numSpace 0, sumW is 90 and the row starts at -45. The title is
	 * centered at -25, the number at 10, and the unit at 35 + ptSpace, 2 lower. ptSpace is not
	 * part of the size.
	 */
	public void setSpritePosition() {
		float sumW = this.titleSprite.getWidth() + this.numSpace;
		sumW += this.pointSprite.getWidth() + this.numSpace;
		sumW += this.unitSprite.getWidth();
		
		float sumX = 0f - (sumW / 2f);		
		this.titleSprite.setPosition(sumX + (this.titleSprite.getWidth() / 2f), 0, true);
		sumX += this.titleSprite.getWidth() + this.numSpace;
		this.pointSprite.setPosition(sumX + (this.pointSprite.getWidth() / 2f), 0, true);
		sumX += this.pointSprite.getWidth() + this.numSpace;
		this.unitSprite.setPosition(sumX + (this.unitSprite.getWidth() / 2f) + this.ptSpace, -2f, true);
		
		this.setSize(sumW, this.titleSprite.getHeight());
	}
	
	
	public CCSpriteEx getTitleSprite() {
		return titleSprite;
	}

	/**
	 * These setters only replace the field: the new sprite is not added as a child, and the row is
	 * not laid out again.
	 */
	public void setTitleSprite(CCSpriteEx titleSprite) {
		this.titleSprite = titleSprite;
	}

	public NumSprite getPointSprite() {
		return pointSprite;
	}

	public void setPointSprite(NumSprite pointSprite) {
		this.pointSprite = pointSprite;
	}

	public CCSpriteEx getUnitSprite() {
		return unitSprite;
	}

	public void setUnitSprite(CCSpriteEx unitSprite) {
		this.unitSprite = unitSprite;
	}

	public ExEventPointSprite(boolean isParentScene) {
		super(isParentScene);
	}
}
