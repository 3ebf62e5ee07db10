/*
 * Declares one permission name as a string constant inside the nested permission class.
 */
package com.milevo.SKHEROCOLLECT;

public final class Manifest {
    public static final class permission {
        public static final String NNI_MESSAGE="com.milevo.SKHEROCOLLECT.permission.NNI_MESSAGE";
    }
}
