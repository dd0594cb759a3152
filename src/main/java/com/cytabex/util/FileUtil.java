package com.cytabex.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Makes the directory of the given path.
     *
     * @param path       a directory, or a file when isFile is true (its parent is made then)
     * @param isFile     whether path names a file
     * @param withParent whether missing parent directories are made too
     * @return true when the directory exists afterwards
     */
    public static boolean makeDirs(String path, boolean isFile, boolean withParent) {
        if (path == null) {
            return false;
        }
        File dir = isFile ? new File(path).getParentFile() : new File(path);
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            return true;
        }
        return withParent ? dir.mkdirs() : dir.mkdir();
    }
}
