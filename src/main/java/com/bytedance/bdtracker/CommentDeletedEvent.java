package com.bytedance.bdtracker;

/**
 * Result of deleting a comment: id is the comment, position its row on the screen that asked.
 */
public class CommentDeletedEvent extends SerializableBean {
    private final boolean isSuccess;
    private final String nameStr;
    private final int id;
    private final int position;

    public CommentDeletedEvent(boolean isSuccess, String nameStr, int id, int position) {
        this.isSuccess = isSuccess;
        this.nameStr = nameStr;
        this.id = id;
        this.position = position;
    }

    public static CommentDeletedEvent pullSuccess(boolean isSuccess, String nameStr, int id,
            int position) {
        return new CommentDeletedEvent(isSuccess, nameStr, id, position);
    }

    public static CommentDeletedEvent pullFale() {
        return new CommentDeletedEvent(false, "", 0, 0);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getNameStr() {
        return nameStr;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }
}
