/*
 * Builds directory paths on external storage for the app's files and creates the directories when
 * they are missing. getCacheDir, getCacheDirs and getPicDir try the app-specific external files
 * directory first and fall back to the storage root. getCacheDirDowm always uses the root.
 * Exceptions are caught inside each method rather than thrown. getPicDir also places a .nomedia
 * marker through addIgnore, and deleteSingleFile removes one downloaded file from the
 * getCacheDirDowm folder.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.os.Environment;

import com.ellara.app.BaseYZKApplication;

import java.io.File;
import java.io.IOException;

public final class StorageUtils {
    public static final String HOME_DIR = "com.ellara.app/";
    /**
     * Relative paths ending in "/", so file names are appended directly. For example, CACHE_DIR is
     * "com.ellara.app/Cache/" and PIC_DIR is "com.ellara.app/Document/pics/".
     */
    public static final String CACHE_DIR = HOME_DIR + "Cache/";
    public static final String DOCUMENT_DIR = HOME_DIR + "Document/";
    public static final String PIC_DIR =  DOCUMENT_DIR + "pics/";
    public static final String DOWN_PIC_DIR = "/cartoonDownImg";

    /**
     * Returns the storage root joined with a separator and CACHE_DIR, creating the directory if it
     * is absent. If storage is not mounted, it returns an empty string.
     */
    public static String getCacheDirDowm() {
        String path = "";
        try {
            if (ExistSDCard()) {
                path = Environment.getExternalStorageDirectory()
                        .toString() + File.separator
                        + CACHE_DIR;
            }

            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {

        }
        return path;

    }

    //获取cache目录
    public static String getCacheDir() {
        String path = "";
        try {
            if (ExistSDCard()) {
                String home = BaseYZKApplication.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
                if (home != null) {
                    path = home + CACHE_DIR;
                } else {
                    path = Environment.getExternalStorageDirectory()
                            .toString() + File.separator
                            + CACHE_DIR;
                }

            }

            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {

        }
        return path;

    }

    /**
     * Returns a File rather than a path string and creates nothing. The result is null when
     * storage is not mounted, and it falls back to the storage root when the app-specific
     * directory is null.
     */
    public static File getCacheDirs() {
        File data = null;
        try {
            if (!ExistSDCard()) {
                return data;
            }

            data = BaseYZKApplication.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (null == data) {
                data = Environment.getExternalStorageDirectory();
            }

        } catch (Exception e) {

        }
        return data;
    }

    public static String getPicDir() {
        String path = "";
        try {
            if (ExistSDCard()) {

                String home = BaseYZKApplication.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
                if (home != null) {
                    path = home + PIC_DIR;
                } else {
                    path = Environment.getExternalStorageDirectory().toString() + File.separator + PIC_DIR;
                }

            }

        } catch (Exception e) {
            // Any exception, including one thrown when the app-specific directory is null, falls
            // back to the storage-root path instead of leaving the path empty.
            path = Environment.getExternalStorageDirectory().toString() + File.separator + PIC_DIR;

        }
        // Creates the directory and its .nomedia marker before the path is returned, so on success
        // callers receive a directory that already holds the marker.
        addIgnore(path);
        return path;

    }

    // 创建目录并放入 .nomedia 文件
    public static void addIgnore(String path) {


        // Failures are reported through CommonUtils.getException, not thrown.
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            File file1 = new File(path + "/.nomedia");
            if (!file1.exists() || !file1.isFile()) {
                try {
                    // createNewFile returns false without throwing when the name already exists,
                    // so an existing marker is left as it is.
                    file1.createNewFile();
                } catch (IOException e) {
                    CommonUtils.getException(e);

                }

            }
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }


    /**
     * Only MEDIA_MOUNTED counts, so storage mounted read-only makes this return false.
     */
    public static boolean ExistSDCard() {
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * Deletes yzk.apk from the getCacheDirDowm folder if it exists as a regular file. Getting the
     * path through getCacheDirDowm also creates that folder if it is absent.
     */
    public static void deleteSingleFile(Activity activity) {
        try {
            String name = "yzk.apk";
            String apkUrl1 = getCacheDirDowm() + name;
            File file = new File(apkUrl1);
            if (file.exists() && file.isFile()) {
                file.delete();
            }

        } catch (Exception e) {

            CommonUtils.getException(e);

        }
    }
}
