/*
 * Fixed build constants for a release library build with debug off: its name and its version as a
 * number and a string.
 */
package webcontainer.buildinfo;

public final class LibraryInfo {
    public static final boolean DEBUG = false;

    public static final String LIBRARY_NAME = "com.oplus.webcontainer.lib_biz_comunication";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 10017;

    public static final String VERSION_NAME = "1.0.17";
}
