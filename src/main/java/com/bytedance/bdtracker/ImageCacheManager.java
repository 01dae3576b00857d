/*
 * Clears and measures the image cache that Glide keeps on disk and in memory, and formats byte
 * counts for display. Clearing runs each Glide call on the thread it requires, then deletes the
 * external disk cache folder file by file. Measuring walks a cache folder recursively, sums file
 * lengths, and returns either a string with a unit suffix or a double in megabytes. Shared use
 * goes through the lazily created instance from getInstance.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class ImageCacheManager {
    public final static int SIZETYPE_B = 1;//获取文件大小单位为B的double值
    public final static int SIZETYPE_KB = 2;//获取文件大小单位为KB的double值
    public final static int SIZETYPE_MB = 3;//获取文件大小单位为MB的double值
    public final static int SIZETYPE_GB = 4;//获取文件大小单位为GB的double值
    private static ImageCacheManager instance;

    public static ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    //清理硬盘缓存：如果是主线程就new一个线程在后台运行，否则就直接运行
    public void clearImageDiskCache(final Context context) {
        try {
            // Glide allows clearDiskCache only off the main thread, so on the main thread the work
            // moves to a new thread and this returns before it finishes.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                //在子线程运行
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {//在当前线程运行
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    //清理内存缓存
    public void clearImageMemoryCache(Context context) {
        try {
            // Glide's clearMemory must run on the main thread; called from any other thread, this
            // method does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    //清理所有缓存
    public void clearImageAllCache(Context context) {
        if (context == null) {
            return;
        }
        clearImageDiskCache(context);
        clearImageMemoryCache(context);
        // Builds the path of Glide's default folder name under the external cache directory and
        // deletes it together with everything inside.
        String ImageExternalCatchDir = context.getExternalCacheDir() + "/" + ExternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR;//外部磁盘缓存路径
        deleteFileOrDir(ImageExternalCatchDir, true);
    }

    //获取缓存大小
    public String getCacheSize(Context context) {
        try {
            // Measures the same folder name under the internal cache directory and returns text
            // such as 1.50MB, or an empty string on error.
            return formatByteSize(getTotalSize(new File(context.getCacheDir() + "/" + ExternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR)));
        } catch (Exception e) {
            CommonUtils.getException(e);
            return "";
        }

    }

    //获取缓存大小
    public double getCacheSizeNumber(Context context) {
        try {
            return getFileOrFilesSize(new File(context.getCacheDir() + "/" + ExternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR), SIZETYPE_MB);
        } catch (Exception e) {
            CommonUtils.getException(e);
            return 0d;
        }


    }


    //计算总大小
    private long getTotalSize(File file) throws Exception {
        long totalSize = 0;
        try {
            // listFiles returns null for a missing or unreadable folder; the resulting exception
            // is caught here, so that folder counts as 0 and the sum gathered so far is returned.
            File fileList[] = file.listFiles();
            for (File childFile : fileList) {
                if (childFile.isDirectory())
                    totalSize += getTotalSize(childFile);
                else
                    totalSize += childFile.length();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return totalSize;
    }

    private void deleteFileOrDir(String filePath, boolean isDeleteDir) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        try {
            File file = new File(filePath);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // Children are removed first because File.delete only removes empty folders.
                for (File file1 : files) {
                    deleteFileOrDir(file1.getAbsolutePath(), true);
                }
            }
            if (isDeleteDir) {
                if (!file.isDirectory()) {
                    file.delete();
                } else {
                    // A folder is deleted only if it ended up empty, so one undeletable child
                    // keeps the whole chain of parent folders.
                    if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }


    //格式化数字
    private static String formatByteSize(double paramDouble) {
        // Divides by 1024 until the value drops below 1 of the next unit, then prints two decimals
        // rounded half up (mode 4); 1536 gives 1.50KB, while under 1024 bytes the raw double is
        // printed, such as 500.0Byte.
        double f1 = paramDouble / 1024.0D;
        if (f1 < 1.0D)
            return paramDouble + "Byte";
        double f2 = f1 / 1024.0D;
        if (f2 < 1.0D)
            return new BigDecimal(Double.toString(f1)).setScale(2, 4).toPlainString() + "KB";
        double f3 = f2 / 1024.0D;
        if (f3 < 1.0D)
            return new BigDecimal(Double.toString(f2)).setScale(2, 4).toPlainString() + "MB";
        double f4 = f3 / 1024.0D;
        if (f4 < 1.0D)
            return new BigDecimal(Double.toString(f3)).setScale(2, 4).toPlainString() + "GB";
        return new BigDecimal(f4).setScale(2, 4).toPlainString() + "TB";

    }


    /**
     * 获取指定文件大小
     *
     * @param f
     * @return
     * @throws Exception
     */
    public double getFileOrFilesSize(File f, int sizeType) {
        long size = 0;
        try {
            // Any failure along the way, such as a null file list, gives a size of 0 before unit
            // conversion.
            if (f.isDirectory()) {
                size = getDirSize(f);
            } else {
                size = getFileSize(f);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
            Log.e("获取文件大小", "获取失败!");
            size = 0;
        }

        return FormetFileSize(size, sizeType);
    }


    /**
     * 获取指定文件大小
     *
     * @param f
     * @return
     * @throws Exception
     */
    private long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            // available() on a freshly opened regular file reports its byte length; a missing file
            // gives 0.
            size = fis.available();
            if (fis != null) {
                fis.close();
            }
        } else {
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }


    /**
     * 获取指定文件夹大小
     *
     * @param f
     * @return
     * @throws Exception
     */
    private long getDirSize(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirSize(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }


    /**
     * 转换文件大小
     *
     * @param fileS
     * @return
     */
    public double FormetFileSize(long fileS, int sizeType) {
        try {
            double fileSizeLong = 0;
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
            // Forcing "." as the separator lets Double.valueOf parse the formatted text in locales
            // that write decimals with a comma.
            symbols.setDecimalSeparator('.');
            // 保留两位小数点
            DecimalFormat df = new DecimalFormat("#.00", symbols);
            switch (sizeType) {
                case SIZETYPE_B:
                    fileSizeLong = Double.valueOf(df.format((double) fileS));
                    break;
                case SIZETYPE_KB:
                    fileSizeLong = Double.valueOf(df.format((double) fileS / 1024));
                    break;
                case SIZETYPE_MB:
                    // 1048576 is 1024*1024, so 1572864 bytes gives 1.5.
                    fileSizeLong = Double.valueOf(df.format((double) fileS / 1048576));
                    break;
                case SIZETYPE_GB:
                    fileSizeLong = Double.valueOf(df.format((double) fileS / 1073741824));
                    break;
                // An unknown sizeType leaves the result at 0.
                default:
                    break;
            }
            return fileSizeLong;
        } catch (NumberFormatException e) {
            return 0d;
        } catch (Exception e) {
            return 0d;
        }
    }


}
