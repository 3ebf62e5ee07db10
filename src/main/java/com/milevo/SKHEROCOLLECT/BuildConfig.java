package com.milevo.SKHEROCOLLECT;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
