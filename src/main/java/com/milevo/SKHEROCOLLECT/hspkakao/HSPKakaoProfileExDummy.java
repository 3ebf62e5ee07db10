/*
 * Adds nothing to HSPKakaoProfileEx and inherits every member unchanged.
 */
package com.milevo.SKHEROCOLLECT.hspkakao;

public class HSPKakaoProfileExDummy extends HSPKakaoProfileEx{
	
}
