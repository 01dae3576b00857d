package com.bytedance.bdtracker;

/**
 * One row of the coin / diamond bill (v1/my/bill "list").
 */
public class CoinItem extends BaseBean2 {
    private int count;
    // 1 = coins, 0 = reading tickets
    private int left;
    private int total;
    private String note;
    private String created_at;
    private boolean expired;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTotal() {
        return total;
    }

    public String getNote() {
        return note;
    }

    public String getCreated_at() {
        return created_at;
    }

    public boolean isExpired() {
        return expired;
    }
}
