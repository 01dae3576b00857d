/*
 * Two groups of helpers. Path sizes are summed recursively, then converted by toUnit or formatted
 * as text. Storage totals are read through StatFs for internal data and for a removable card.
 * Failures log and return 0, so callers see empty or missing storage rather than an error.
 */
package com.bytedance.bdtracker;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File, folder and storage sizes, and their display form.
 */
public class FileSizeUtils {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * Size of a file, or of everything under a folder, in the unit sizeType (1 B, 2 KB, 3 MB,
     * 4 GB). A missing path counts as 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = 0;
        try {
            File file = new File(filePath);
            // For a folder, only the lengths of the files under it are summed. For a missing path,
            // File.length also gives 0.
            size = file.isDirectory() ? getFolderSize(file) : file.length();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return toUnit(size, sizeType);
    }

    /**
     * Bytes as "12.34MB" style text, using the largest unit below the value.
     */
    public static String FormetFileSize(long size) {
        // #0.00 always prints two decimals and at least one integer digit: 1536 bytes is 1.5 KB
        // and prints 1.50KB.
        DecimalFormat df = new DecimalFormat("#0.00");
        // Zero and negative sizes both print 0B.
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            // Values below 1024 still get decimals, so 512 prints 512.00B.
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        }
        return df.format((double) size / 1073741824) + "GB";
    }

    /**
     * Download progress of the app installer, in megabytes: 1572864 -> "1.50M".
     */
    public static String getAppSize(long size) {
        return new DecimalFormat("#0.00").format((double) size / 1048576) + "M";
    }

    /**
     * Total bytes of internal storage.
     */
    public static long getAllCardCount() {
        return totalBytes(Environment.getDataDirectory());
    }

    /**
     * Free bytes of internal storage.
     */
    public static long getCardAvaliCount() {
        return availableBytes(Environment.getDataDirectory());
    }

    /**
     * Total bytes of a removable SD card; 0 when there is none, so the sum with internal storage
     * does not count emulated storage twice.
     */
    public static long getSDCardCount() {
        return hasRemovableCard() ? totalBytes(Environment.getExternalStorageDirectory()) : 0;
    }

    public static long getSDCardAvaliCount() {
        // Uses the same removable-card rule as getSDCardCount, applied to free space.
        return hasRemovableCard() ? availableBytes(Environment.getExternalStorageDirectory()) : 0;
    }

    private static boolean hasRemovableCard() {
        try {
            // The card counts only when it is both mounted and removable. Any exception while
            // asking counts as no card.
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && Environment.isExternalStorageRemovable();
        } catch (Exception e) {
            return false;
        }
    }

    private static long totalBytes(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            // The long getters keep the product in 64 bits: 2^24 blocks of 4096 bytes is 64 GiB,
            // more than an int holds.
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            CommonUtils.getException(e);
            return 0;
        }
    }

    private static long availableBytes(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            // Available blocks are those usable by apps, which can be fewer than the blocks the
            // file system reports as free.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            CommonUtils.getException(e);
            return 0;
        }
    }

    private static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles gives null for an unreadable folder, which then adds 0.
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    private static double toUnit(long size, int sizeType) {
        switch (sizeType) {
            case SIZETYPE_KB:
                // Binary units are used: 1572864 bytes is 1536 KB or 1.5 MB.
                return size / 1024d;
            case SIZETYPE_MB:
                return size / 1048576d;
            case SIZETYPE_GB:
                return size / 1073741824d;
            default:
                // SIZETYPE_B and any unknown type both return plain bytes.
                return size;
        }
    }
}
