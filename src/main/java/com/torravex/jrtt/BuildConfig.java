package com.torravex.jrtt;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fungroo.dj.test";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Yinghe";
  public static final int VERSION_CODE = 110;
  public static final String VERSION_NAME = "1.1.0";
}
