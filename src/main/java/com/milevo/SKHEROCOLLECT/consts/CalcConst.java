/*
 * Converts angles between degrees and radians in float, scaling by a float pi over 180.
 */
package com.milevo.SKHEROCOLLECT.consts;

public class CalcConst {
	private static final float PI = 3.14159265358979323846f;

	public static final float degToRad(float deg) {
		return deg * PI / (float) 180.0;
	}

	public static final float radToDeg(float rad) {
		return rad * (float) 180.0 / PI;
	}
}
