package com.milevo.SKHEROCOLLECT.ccex;

import android.graphics.Matrix;

/**
 * A view carried by CCUIViewSprite/CCUIViewSprite2 that takes the node's accumulated transform.
 */
public interface CCUIView {
	void setMatrix(Matrix matrix);
}
