package com.zenterix.wms.rf;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG_DEBUG=false;
  public static final String APPLICATION_ID = "com.zenterix.wms.rf";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tttt";
  public static final boolean IS_LIBRARY = true;
  public static final int VERSION_CODE = 58;
  public static final String VERSION_NAME = "2.27";
}
