package com.zaldemex.beautycloud;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaldemex.beautycloud";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencent";
  public static final int VERSION_CODE = 44;
  public static final String VERSION_NAME = "4.0.4";
}
