package com.bytedance.bdtracker;

/**
 * A comment row as the comment lists show it: the comment merged with its author (from the "users"
 * map) and its chapter (from the "chapters" map). id -1 marks the local "more comments" row.
 */
public class CommentBean2 extends BaseBean2 {
    private int id;
    private int uid;
    private int comicid;
    private int chapterid;
    private int commentid;
    private int parentid;
    private int parentuid;
    // nickname of the user replied to
    private String parentName;
    private String content;
    private String created_at;
    private int like_count;
    private int reply_count;
    private boolean liked;
    private String nickname;
    private String avatar;
    private int gender;
    private int lvl;
    private boolean is_vip;
    private int vip_widget;
    private String vip_widgeturl;
    private ChapterInfo chapterBean;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getChapterid() {
        return chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

    public int getCommentid() {
        return commentid;
    }

    public void setCommentid(int commentid) {
        this.commentid = commentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public void setParentuid(int parentuid) {
        this.parentuid = parentuid;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getLvl() {
        return lvl;
    }

    public void setLvl(int lvl) {
        this.lvl = lvl;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public void setVip_widget(int vip_widget) {
        this.vip_widget = vip_widget;
    }

    public String getVip_widgeturl() {
        return vip_widgeturl;
    }

    public void setVip_widgeturl(String vip_widgeturl) {
        this.vip_widgeturl = vip_widgeturl;
    }

    public ChapterInfo getChapterBean() {
        return chapterBean;
    }

    public void setChapterBean(ChapterInfo chapterBean) {
        this.chapterBean = chapterBean;
    }
}
