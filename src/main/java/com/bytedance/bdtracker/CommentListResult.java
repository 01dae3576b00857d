/*
 * Holds one page of comments: a total count, a RawComment list, and ChapterInfo and UserInfo maps
 * keyed by Integer.
 */
package com.bytedance.bdtracker;

import java.util.List;
import java.util.Map;

public class CommentListResult extends BaseBean2 {

    /**
     * total_count is stored apart from comments, so its value need not equal comments.size().
     */
    private int total_count;

    /**
     * As in CommentDetailResult, lookups must use an int or an Integer key; a Long key never
     * matches.
     */
    private Map<Integer,ChapterInfo> chapters;

    private List<RawComment> comments;

    private Map<Integer, UserInfo> users;

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public Map<Integer, ChapterInfo> getChapters() {
        return chapters;
    }

    public void setChapters(Map<Integer, ChapterInfo> chapters) {
        this.chapters = chapters;
    }

    public List<RawComment> getComments() {
        return comments;
    }

    public void setComments(List<RawComment> comments) {
        this.comments = comments;
    }

    public Map<Integer, UserInfo> getUsers() {
        return users;
    }

    public void setUsers(Map<Integer, UserInfo> users) {
        this.users = users;
    }
}
