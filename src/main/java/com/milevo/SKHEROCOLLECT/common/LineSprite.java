/*
 * A sprite node that draws one straight line in its own draw pass. The line uses the color, alpha
 * and width set beforehand, and setLine chooses how its endpoints are converted.
 */
package com.milevo.SKHEROCOLLECT.common;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteSp;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.types.CGPoint;

public class LineSprite extends CCSpriteSp {
	private boolean isParentScene;

	/**
	 * These floats go straight to glColor4f, so they are on OpenGL's 0 to 1 scale.
	 */
	private float r, g, b;
	private float alpha;
	private float heavy;

	private CGPoint sp;
	private CGPoint ep;

	private boolean isConvert;

	/**
	 * The base class always gets false. The flag is kept here only to choose the coordinate
	 * conversion in setLine.
	 */
	public LineSprite(boolean isParentScene) {
		super(false);

		this.isParentScene = isParentScene;
	}

	public static LineSprite node(boolean isParentScene) {
		return new LineSprite(isParentScene);
	}

	public void setColor(float _r, float _g, float _b, float _alpha) {
		this.r = _r;
		this.g = _g;
		this.b = _b;
		this.alpha = _alpha;

		this.isConvert = false;
	}

	/**
	 * Parent scene with conversion uses convertParent, and without it uses convertSize. Otherwise,
	 * conversion uses convertChild, and without it the raw coordinates are stored. Call this
	 * before draw, because sp and ep start null.
	 */
	public void setLine(float _sx, float _sy, float _ex, float _ey, boolean isConvert) {
		this.isConvert = isConvert;
		if (this.isParentScene) {
			if (isConvert) {
				this.sp = ConvertPosition.convertParent(_sx, _sy);
				this.ep = ConvertPosition.convertParent(_ex, _ey);
			} else {
				this.sp = ConvertPosition.convertSize(_sx, _sy);
				this.ep = ConvertPosition.convertSize(_ex, _ey);
			}
		} else {
			if (isConvert) {
				this.sp = ConvertPosition.convertChild(_sx, _sy);
				this.ep = ConvertPosition.convertChild(_ex, _ey);

			} else {
				this.sp = CGPoint.ccp(_sx, _sy);
				this.ep = CGPoint.ccp(_ex, _ey);
			}
		}
	}

	public void setHeavy(float heavy) {
		this.heavy = heavy;
	}

	public void draw(GL10 gl) {
		// The line width and color are set on the shared GL state and stay set after the line is
		// drawn.
		gl.glLineWidth(this.heavy);
		gl.glColor4f(this.r, this.g, this.b, this.alpha);
		
		CCDrawingPrimitives.ccDrawLine(gl, CGPoint.ccp(this.sp.x, this.sp.y), CGPoint.ccp(this.ep.x, this.ep.y));
	}

	public float getR() {
		return r;
	}

	public float getG() {
		return g;
	}

	public float getB() {
		return b;
	}

	public float getAlpha() {
		return alpha;
	}
}
