/*
 * Checks for an entry named name inside dir. Null arguments or an exception give false instead of
 * throwing.
 */
package com.bytedance.bdtracker;

import java.io.File;

public class FileUtils {

    /**
     * True when dir holds a file or folder with that name (a downloaded chapter is a folder named
     * after its chapter id).
     */
    public static boolean fileIsExists(String name, String dir) {
        try {
            return name != null && dir != null && new File(dir, name).exists();
        } catch (Exception e) {
            return false;
        }
    }
}
