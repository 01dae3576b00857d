/*
 * Process-wide download settings, held as a single lazily created instance, plus the string keys
 * that name pieces of download data passed between components. getConfig always returns the same
 * object. maxTasks starts at 1 and is plain mutable state with no synchronization or range check.
 * getAction and getPackage return fixed strings that no field affects.
 */
package com.bytedance.bdtracker;

public class DownloadConfig {
    public static final String KEY_BOOK_ID = "key_book_id";
    public static final String KEY_BOOK_IDS = "key_book_ids";
    public static final String KEY_CHAPTER_NAME = "key_chapter_name";
    public static final String KEY_BOOK_ALL_BEAN = "key_book_all_bean";
    public static final String KEY_OPERATING_ID = "key_operating_id";
    public static final String KEY_OPERATING_STATE = "key_operating_state";
    public static final String KEY_CONTINUE_ID = "key_continue_id";
    public static final String KEY_BOOK_IMG = "key_book_img";
    public static final String KEY_BOOK_NAME = "key_book_name";
    public static final String KEY_DOWNLOAD_URLS = "key_download_urls";
    public static final String KEY_FROM_ACTIVITY = "key_from_activity";
    public static final String KEY_DOWNLOAD_ENTRY = "key_download_entry";
    public static final String KEY_OPERATING_POSITION = "key_operating_position";

    /**
     * Any int is accepted by the setter, including 0 or negative values.
     */
    private int maxTasks = 1;

    private DownloadConfig() {
    }

    /**
     * The JVM initializes ConfigHolder, and so creates INSTANCE, only on the first call here.
     * Class initialization runs once and is thread-safe, so every caller gets the same object.
     */
    public static DownloadConfig getConfig() {
        return ConfigHolder.INSTANCE;
    }

    public int getMaxTasks() {
        return maxTasks;
    }
    public void setMaxTasks(int maxTasks) {
        this.maxTasks = maxTasks;
    }

    public String getAction() {
        return "com.ellara.app.mainpage.add.downloadservice";
    }

    public String getPackage() {
        return "com.ellara.app";
    }

    static final class ConfigHolder {
        static final DownloadConfig INSTANCE = new DownloadConfig();

        private ConfigHolder() {
        }
    }
}
