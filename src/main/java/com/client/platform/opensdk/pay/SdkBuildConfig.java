/*
 * Build-time constants for a release build: debug flag off, package name, version code and version
 * name.
 */
package com.client.platform.opensdk.pay;

public final class SdkBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.client.platform.opensdk.pay";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 30221;
  public static final String VERSION_NAME = "3.2.2";
}
