/*
 * Recursive deletion. deleteFile removes children depth first and then the entry itself, and
 * deleteFilesInDir applies it to each child of a folder while keeping the folder.
 */
package com.bytedance.bdtracker;

import java.io.File;

/**
 * File deletion for cache clearing and removed downloads.
 */
public class FileDeleteUtils {

    /**
     * Deletes a file, or a folder with everything in it. Returns true when nothing is left.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // A child's result is ignored here. If any child remains, the folder is not
                    // empty and the final delete reports false.
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Empties a folder but keeps the folder itself. Returns true when it is empty afterwards.
     */
    public static boolean deleteFilesInDir(String dirPath) {
        if (dirPath == null || dirPath.length() == 0) {
            // A null or empty path returns false rather than being read as the current folder.
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory()) {
            // A plain file at dirPath is left in place and reported as failure, while a missing
            // path counts as already empty.
            return !dir.exists();
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // &= keeps looping after a failure, so every child is still tried.
                ok &= deleteFile(child);
            }
        }
        return ok;
    }
}
