/*
 * Read-only parsed style set: every value stays a string, and each is null when the reply omits
 * it. Callers therefore parse the colours and test the bold flag themselves, with a fallback for
 * null.
 */
package com.bytedance.bdtracker;

/**
 * Colours and images of a special-topic page (v1/s2019 "config"). Colours are "#rrggbb" strings.
 */
public class CellConfigBean extends BaseBean2 {
    private String topImg;
    private String backImg;
    private String bgColor;
    private String cellBgColor;
    private String titleColor;
    private String authorTitleColor;
    private String descColor;
    private String tagBgColor;
    private String tagTitleColor;
    // "1" = bold titles
    private String titleIsBlod;
    // corner images of each cell: top left, bottom left, top right, bottom right
    private String t1;
    private String t2;
    private String t3;
    private String t4;

    public String getTopImg() {
        return topImg;
    }

    public String getBackImg() {
        return backImg;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getCellBgColor() {
        return cellBgColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getAuthorTitleColor() {
        return authorTitleColor;
    }

    public String getDescColor() {
        return descColor;
    }

    public String getTagBgColor() {
        return tagBgColor;
    }

    public String getTagTitleColor() {
        return tagTitleColor;
    }

    /**
     * Only the string "1" means bold; the value is not converted here, so compare it as a string,
     * which also covers null.
     */
    public String getTitleIsBlod() {
        return titleIsBlod;
    }

    public String getT1() {
        return t1;
    }

    public String getT2() {
        return t2;
    }

    public String getT3() {
        return t3;
    }

    public String getT4() {
        return t4;
    }
}
