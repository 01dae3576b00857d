/*
 * Event telling screens how a follow or unfollow ended; it never changes once built. pullSuccess
 * passes all five values through as given. pullFale reports a failure with isAdd false, an empty
 * nameStr, no bean and is_both_focus false.
 */
package com.bytedance.bdtracker;

/**
 * Result of following or unfollowing the author of a post: isAdd is the new follow state,
 * is_both_focus whether the two now follow each other. bean is the post whose author it was, null
 * when it came from a profile.
 */
public class UniverseConcernEvent extends SerializableBean {
    private final boolean isSuccess;
    private final boolean isAdd;
    private final String nameStr;
    private final UniverseListBean bean;
    private final boolean is_both_focus;

    public UniverseConcernEvent(boolean isSuccess, boolean isAdd, String nameStr,
            UniverseListBean bean, boolean is_both_focus) {
        this.isSuccess = isSuccess;
        this.isAdd = isAdd;
        this.nameStr = nameStr;
        this.bean = bean;
        this.is_both_focus = is_both_focus;
    }

    public static UniverseConcernEvent pullSuccess(boolean isSuccess, boolean isAdd, String nameStr,
            UniverseListBean bean, boolean is_both_focus) {
        return new UniverseConcernEvent(isSuccess, isAdd, nameStr, bean, is_both_focus);
    }

    /**
     * isAdd is false on failure too, so read isSuccess before treating false as an unfollow.
     */
    public static UniverseConcernEvent pullFale() {
        return new UniverseConcernEvent(false, false, "", null, false);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public String getNameStr() {
        return nameStr;
    }

    /**
     * Returns bean under this name. A null result means the change did not come from a post, so
     * receivers must handle the case where there is no post.
     */
    public UniverseListBean getUnicerseListBean() {
        return bean;
    }

    /**
     * Meaningful only when isSuccess is true, because a failure always sets it to false.
     */
    public boolean isIs_both_focus() {
        return is_both_focus;
    }
}
