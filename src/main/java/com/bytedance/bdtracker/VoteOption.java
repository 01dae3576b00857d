package com.bytedance.bdtracker;

/**
 * One option of a vote with its vote count; img is set for PK options. The lists raise count
 * locally after a vote.
 */
public class VoteOption extends SerializableBean {
    private int id;
    private String content;
    private String img;
    private int count;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
