/*
 * Read-only parsed record: ids default to 0, and strings to null, when the reply leaves them out.
 */
package com.bytedance.bdtracker;

/**
 * A black-house (moderation) record: the post noteid of user uid was punished for reason; beizhu is
 * the penalty, block_until the end of the ban.
 */
public class BlackHouseItemBean extends SerializableBean {
    private int id;
    private int uid;
    private int noteid;
    private String reason;
    private String beizhu;
    /**
     * Kept as the reply's string; nothing here parses it into a date or time, and the same holds
     * for created_at.
     */
    private String block_until;
    private String created_at;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public int getNoteid() {
        return noteid;
    }

    public String getReason() {
        return reason;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public String getBlock_until() {
        return block_until;
    }

    public String getCreated_at() {
        return created_at;
    }
}
