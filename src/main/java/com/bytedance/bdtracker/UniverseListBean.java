package com.bytedance.bdtracker;

import com.ellara.app.universepage.bean.CommentBean;

import java.util.List;

/**
 * A community post ("note") as the feed, detail, search and black-house replies give it: its text,
 * counters, the comic, chapter or book list it points at, an optional vote and its first comments.
 * Serializable: MimeOrOtherHomePageActivity gets it through the Intent.
 */
public class UniverseListBean extends SerializableBean {
    private int id;
    private int uid;
    private String content;
    private String created_at;
    // client the post was sent from; CommonUtils.getFromStr names it
    private String from;
    // 4 = visible to the author only (PostUniverseActivity sends 0 or 4)
    private int status;
    private boolean istop;
    private int like_cnt;
    private int comment_cnt;
    // true when the signed-in user has liked the post
    private boolean is_price;
    // true when the signed-in user follows the author
    private boolean is_focus;
    // the comic, chapter or book list the post points at; 0 = none
    private int comicid;
    private int chapterid;
    private int albumid;
    // image urls of a picture post
    private List<String> images;
    // null unless the post is a vote
    private Vote vote;
    // first comments shown under the post; comment_cnt counts all
    private List<CommentBean> comment;
    // expanded state of the text, kept by the list; not in the reply
    private boolean open;
    // GDT or Pangle ad view shown under the post on the detail screen; never serialized
    private transient Object ad;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getFrom() {
        return from;
    }

    public int getStatus() {
        return status;
    }

    public boolean isIstop() {
        return istop;
    }

    public int getLike_cnt() {
        return like_cnt;
    }

    public void setLike_cnt(int like_cnt) {
        this.like_cnt = like_cnt;
    }

    public int getComment_cnt() {
        return comment_cnt;
    }

    public void setComment_cnt(int comment_cnt) {
        this.comment_cnt = comment_cnt;
    }

    public boolean isIs_price() {
        return is_price;
    }

    public void setIs_price(boolean is_price) {
        this.is_price = is_price;
    }

    public boolean isIs_focus() {
        return is_focus;
    }

    public void setIs_focus(boolean is_focus) {
        this.is_focus = is_focus;
    }

    public int getComicid() {
        return comicid;
    }

    public int getChapterid() {
        return chapterid;
    }

    public int getAlbumid() {
        return albumid;
    }

    public List<String> getImages() {
        return images;
    }

    public Vote getVote() {
        return vote;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public Object getAd() {
        return ad;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }
}
