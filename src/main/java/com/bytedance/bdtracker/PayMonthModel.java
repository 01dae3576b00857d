/*
 * Read-only section bean. data holds the section's comics, and color wraps the background string
 * in the nested SectionColor bean.
 */
package com.bytedance.bdtracker;

import java.util.List;

/**
 * A section of the VIP page: its comics, column count (1 or 3) and background colour.
 */
public class PayMonthModel extends BaseBean2 {
    private int id;
    /**
     * Nothing here checks this against 1 or 3; whatever number the reply gives is returned.
     */
    private int col_count;
    private SectionColor color;
    private List<PayMonthComic> data;

    public int getId() {
        return id;
    }

    public int getCol_count() {
        return col_count;
    }

    public SectionColor getColor() {
        return color;
    }

    public List<PayMonthComic> getData() {
        return data;
    }

    /**
     * Colours of a section ("color"); background is a "#rrggbb" string.
     */
    public static class SectionColor extends BaseBean2 {
        private String background;

        /**
         * The getter carries a trailing underscore while the field does not, so callers must use
         * getBackground_.
         */
        public String getBackground_() {
            return background;
        }
    }
}
