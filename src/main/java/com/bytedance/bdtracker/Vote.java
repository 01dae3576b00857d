package com.bytedance.bdtracker;

import java.util.List;

/**
 * The vote of a vote post: a choice vote (type 0) with text options or a PK vote (type 1) with two
 * picture options. voteid is the option the signed-in user chose, 0 before voting; the lists set it
 * after a vote.
 */
public class Vote extends SerializableBean {
    private int type;
    private String title;
    private List<VoteOption> options;
    private int voteid;
    private boolean is_end;
    private String expired_at;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<VoteOption> getOptions() {
        return options;
    }

    public int getVoteid() {
        return voteid;
    }

    public void setVoteid(int voteid) {
        this.voteid = voteid;
    }

    public boolean isIs_end() {
        return is_end;
    }

    public String getExpired_at() {
        return expired_at;
    }
}
