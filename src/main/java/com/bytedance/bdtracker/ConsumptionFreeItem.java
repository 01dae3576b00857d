/*
 * Read-only holder for one expense row. type separates chapter purchases from plain coin spending,
 * and cost_type says which currency cost_value was paid in.
 */
package com.bytedance.bdtracker;

/**
 * One expense row of the treasure bill (v1/my/treasure/expense).
 */
public class ConsumptionFreeItem extends BaseBean2 {
    // 1 = chapter purchase, 2 = coins spent
    private int type;
    private int count;
    private String note;
    private String created_at;
    private String comic_name;
    private String chapter_name;
    // 0 = diamonds, else coins
    private int cost_type;
    private int cost_value;
    /**
     * is_vip is kept as an int, so callers compare it with a number rather than reading it as a
     * boolean.
     */
    private int is_vip;

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public String getNote() {
        return note;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getComic_name() {
        return comic_name;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public int getCost_type() {
        return cost_type;
    }

    public int getCost_value() {
        return cost_value;
    }

    public int getIs_vip() {
        return is_vip;
    }
}
