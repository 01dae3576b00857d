package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

import java.util.List;
import java.util.Map;

/**
 * A page of a post's top-level comments. getComics() is the name the detail screen reads the
 * comment list by; both it and users are null when the page is empty.
 */
public class CommentDetailsEvent extends SerializableBean {
    private final boolean isSuccess;
    private final CommentsBean commentsBean;
    private final Map<Integer, LoginUserBean> users;
    private final List<UniverseParentComment> comments;
    private final String nameStr;
    private final boolean isLoadmore;

    public CommentDetailsEvent(boolean isSuccess, CommentsBean commentsBean,
            Map<Integer, LoginUserBean> users, List<UniverseParentComment> comments, String nameStr,
            boolean isLoadmore) {
        this.isSuccess = isSuccess;
        this.commentsBean = commentsBean;
        this.users = users;
        this.comments = comments;
        this.nameStr = nameStr;
        this.isLoadmore = isLoadmore;
    }

    public static CommentDetailsEvent pullSuccess(boolean isSuccess, CommentsBean commentsBean,
            Map<Integer, LoginUserBean> users, List<UniverseParentComment> comments, String nameStr,
            boolean isLoadmore) {
        return new CommentDetailsEvent(isSuccess, commentsBean, users, comments, nameStr,
                isLoadmore);
    }

    public static CommentDetailsEvent pullFale() {
        return new CommentDetailsEvent(false, null, null, null, "", false);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public CommentsBean getCommentsBean() {
        return commentsBean;
    }

    public Map<Integer, LoginUserBean> getUsers() {
        return users;
    }

    public List<UniverseParentComment> getComics() {
        return comments;
    }

    public String getNameStr() {
        return nameStr;
    }

    public boolean isLoadmore() {
        return isLoadmore;
    }
}
