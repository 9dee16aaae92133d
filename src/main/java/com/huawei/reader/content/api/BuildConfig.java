package com.huawei.reader.content.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.reader.content.api";
  public static final String BUILD_TYPE = "listen";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 82009300;
  public static final String VERSION_NAME = "8.20.9.300";
}
