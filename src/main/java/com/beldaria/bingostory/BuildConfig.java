package com.beldaria.bingostory;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.beldaria.bingostory";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 300887;
  public static final String VERSION_NAME = "1.67.2";
}
