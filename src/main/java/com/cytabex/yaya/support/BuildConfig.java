package com.cytabex.yaya.support;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cytabex.yaya.support";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "QQXM0012001";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.2.0.13";
}
