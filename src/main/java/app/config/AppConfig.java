/*
 * Fixed build constants: a library package name, debug output switched off, and the release build
 * type.
 */
package app.config;

public final class AppConfig {
    public static final String LIBRARY_PACKAGE = "com.support.scroll";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
