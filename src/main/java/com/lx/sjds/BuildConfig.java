package com.lx.sjds;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.lx.sjds.vivo";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 13826;
  public static final String VERSION_NAME = "1.9.13826";
}
