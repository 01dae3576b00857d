/*
 * Holds one comment on a comic as a bean extending BaseBean2. It carries the numeric uid, comic
 * and comment ids, a created_at text, two text bodies, a name, and nested UserInfo and ComicBean
 * objects. Its fields are package-private, so code in the same package can bypass the accessors.
 */
package com.bytedance.bdtracker;

public class ComicComment extends BaseBean2 {

    int uid;

    int comicid;

    int commentid;

    /**
     * created_at is a String, so any ordering by date or any time arithmetic must parse it first.
     */
    String created_at;

    String content_main;

    String content;
    
    String mine_name;

    public String getMine_name() {
        return mine_name;
    }

    public void setMine_name(String mine_name) {
        this.mine_name = mine_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getComicid() {
        return comicid;
    }

    public void setComicid(int comicid) {
        this.comicid = comicid;
    }

    public int getCommentid() {
        return commentid;
    }

    public void setCommentid(int commentid) {
        this.commentid = commentid;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getContent_main() {
        return content_main;
    }

    public void setContent_main(String content_main) {
        this.content_main = content_main;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    UserInfo user;

    /**
     * Despite its name, comment is a ComicBean, not a ComicComment, and it stays null until
     * setComment runs.
     */
    ComicBean comment;

    public ComicBean getComment() {
        return comment;
    }

    public void setComment(ComicBean comment) {
        this.comment = comment;
    }
}
