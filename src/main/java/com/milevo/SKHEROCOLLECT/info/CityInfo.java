/*
 * Defines 0 as the invalid city id.
 */
package com.milevo.SKHEROCOLLECT.info;

public class CityInfo {

    public static final int CITYID_INVALID = 0;
}
