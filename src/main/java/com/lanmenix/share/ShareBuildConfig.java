/*
 * Fixed constants for this module: release build type, debugging off, and its package identifier.
 */
package com.lanmenix.share;

public final class ShareBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanmenix.share";
  public static final String BUILD_TYPE = "release";
}
