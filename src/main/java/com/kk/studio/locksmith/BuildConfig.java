package com.kk.studio.locksmith;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.kk.studio.locksmith";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 2000153;
    public static final String VERSION_NAME = "2.25.0";
    public static final boolean LOG_DEBUG = true;
}
