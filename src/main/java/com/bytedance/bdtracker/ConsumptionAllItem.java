/*
 * Read-only holder for one income row. Its fields have no setters, so they hold whatever the reply
 * parsing put in them, and type tells how to read count.
 */
package com.bytedance.bdtracker;

/**
 * One income row of the treasure bill (v1/my/treasure/income).
 */
public class ConsumptionAllItem extends BaseBean2 {
    // 1 = diamonds, else coins
    private int type;
    private int count;
    private String note;
    private String created_at;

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
}
