/*
 * Checks whether a file exists, returning false for a null path, and creates a directory with its
 * parents; createDir returns false if the directory already exists.
 */
package com.lanmenix.base.util;

import java.io.File;

public final class FileUtils {
    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean createDir(String path) {
        return new File(path).mkdirs();
    }
}
