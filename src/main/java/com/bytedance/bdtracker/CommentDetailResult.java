/*
 * Holds the detail view of one comment: the RawComment, its ReplyInfo replies, and ChapterInfo and
 * UserInfo maps keyed by Integer.
 */
package com.bytedance.bdtracker;

import java.util.List;
import java.util.Map;

public class CommentDetailResult extends BaseBean2 {


    /**
     * Keys are Integer, so a lookup with an int autoboxes and matches, while a Long such as 5L
     * finds nothing because Integer.equals(Long) is false.
     */
    private Map<Integer,ChapterInfo> chapters;

    private RawComment comment;


    private Map<Integer, UserInfo> users;

    private List<ReplyInfo> replies;

    public Map<Integer, ChapterInfo> getChapters() {
        return chapters;
    }

    public void setChapters(Map<Integer, ChapterInfo> chapters) {
        this.chapters = chapters;
    }

    public RawComment getComment() {
        return comment;
    }

    public void setComment(RawComment comment) {
        this.comment = comment;
    }

    public Map<Integer, UserInfo> getUsers() {
        return users;
    }

    public void setUsers(Map<Integer, UserInfo> users) {
        this.users = users;
    }

    public List<ReplyInfo> getReplies() {
        return replies;
    }

    public void setReplies(List<ReplyInfo> replies) {
        this.replies = replies;
    }
}
