package com.bytedance.bdtracker;

/**
 * The chapter of a reading-history entry.
 */
public class Chapter extends BaseBean2 {
    private int id;
    private String name;
    private int sequence;
    private String publish_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setPublish_at(String publish_at) {
        this.publish_at = publish_at;
    }
}
