/*
 * Collects writable storage directories. It first adds the primary external storage if that is
 * mounted and writable, then adds mount points parsed from the output of the shell's mount
 * command. The list may be empty, and the primary path appears in it at most once.
 */
package com.bytedance.bdtracker;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Utils to get path of ExtSdCard.
 */
public class ExtSdCardUtils {

    private ExtSdCardUtils() {

    }

    public static List<String> getExtSDCardPaths() {
        List<String> paths = new ArrayList<>();
        String extFileStatus = Environment.getExternalStorageState();
        File extFile = Environment.getExternalStorageDirectory();

        if (extFileStatus.equals(Environment.MEDIA_MOUNTED) && extFile.exists() && extFile.isDirectory() && extFile.canWrite()) {
            paths.add(extFile.getAbsolutePath());
        }
        try {
            // Read the mount table and keep writable storage mount points
            Process process = Runtime.getRuntime().exec("mount");
            InputStream inputStream = process.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                // The filters are plain substring checks on the whole line, so a line containing
                // "data" anywhere is dropped even if its mount point would qualify.
                if ((line.contains("fat") || line.contains("fuse") || line.contains("storage"))
                        && !line.contains("secure") && !line.contains("asec") && !line.contains("firmware")
                        && !line.contains("shell") && !line.contains("obb") && !line.contains("legacy")
                        && !line.contains("data")) {
                    // Takes the second space-separated field as the mount point. For example,
                    // "/dev/fuse /storage/sdcard1 fuse rw" gives /storage/sdcard1. Lines with one
                    // field are skipped.
                    String[] parts = line.split(" ");
                    if (1 >= parts.length) {
                        continue;
                    }

                    String path = parts[1];
                    if (!path.contains("/") || path.contains("data") || path.contains("Data")) {
                        continue;
                    }
                    File fileTemp = new File(path);
                    // The primary path is excluded because it was already added before the loop.
                    if (fileTemp.exists() && fileTemp.isDirectory() && fileTemp.canWrite() && !path.equals(extFile.getAbsolutePath())) {
                        paths.add(path);
                    }
                }
            }
        } catch (
                IOException e1) {
            // If the command fails to run or read, the paths found so far are still returned.
            CommonUtils.getException(e1);
        }

        return paths;
    }

}
