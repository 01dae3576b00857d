package com.bytedance.bdtracker;

/**
 * A splash ad (v2/ad): its type and the image to show.
 */
public class WelcomeGetAdBean extends BaseBean2 {
    private String type;
    private InfoBean info;

    public String getType() {
        return type;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * The splash image ("info"); MainActivity downloads url and keeps id with it.
     */
    public static class InfoBean extends BaseBean2 {
        private int id;
        private String url;

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
