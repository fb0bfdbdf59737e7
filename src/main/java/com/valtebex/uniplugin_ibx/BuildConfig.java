package com.valtebex.uniplugin_ibx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.valtebex.uniplugin_ibx";
  public static final String BUILD_TYPE = "release";
}
