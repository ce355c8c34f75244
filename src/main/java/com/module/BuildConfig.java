package com.module;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String ACCOUNT_NAME = "sampleAccount"; // 账号
    public static final String LIBRARY_PACKAGE_NAME = "com.module";
}
