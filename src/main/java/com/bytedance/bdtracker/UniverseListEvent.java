/*
 * Immutable event value built once per vote request and read back through the getters, so a
 * subscriber gets the post, its position in the list and the chosen option in one object and can
 * redraw just that row.
 */
package com.bytedance.bdtracker;

/**
 * Result of voting: the post and the chosen option, so the lists can redraw that post.
 */
public class UniverseListEvent extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    private final int position;
    private final UniverseListBean bean;
    private final VoteOption option;

    public UniverseListEvent(boolean isSuccess, String message, int position, UniverseListBean bean,
            VoteOption option) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.position = position;
        this.bean = bean;
        this.option = option;
    }

    /**
     * Passes isSuccess through unchanged, so this factory can also build a failed event that still
     * names the post and option.
     */
    public static UniverseListEvent pullSuccess(boolean isSuccess, String message, int position,
            UniverseListBean bean, VoteOption option) {
        return new UniverseListEvent(isSuccess, message, position, bean, option);
    }

    /**
     * Failure form: position 0 and a null post and option, so subscribers must check isSuccess
     * before using any of them.
     */
    public static UniverseListEvent pullFale(String message) {
        return new UniverseListEvent(false, message, 0, null, null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getPosition() {
        return position;
    }

    public UniverseListBean getUnicerseListBean() {
        return bean;
    }

    public VoteOption getUniverseVoteOptionsBean() {
        return option;
    }
}
