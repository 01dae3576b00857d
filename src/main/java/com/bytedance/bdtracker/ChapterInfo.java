package com.bytedance.bdtracker;

/**
 * A chapter as the comic and list replies give it ("chapters", "chapter"). Serializable: chapter
 * lists go to the download screens and the download service through Intents.
 */
public class ChapterInfo extends SerializableBean {
    private int id;
    private int comicid;
    private String name;
    private String title;
    private String cover;
    private int sequence;
    private String publish_at;
    private int like_count;
    private int pic_count;
    // bytes of all pages, for the download size
    private int size;
    private int price;
    // 1 = bought
    private int purchased;
    private boolean force_diamond;
    // the download screens also use it as the "selected" flag
    private boolean locked;
    // local download state: 2 = downloading, 4 = downloaded
    private int status;
    private boolean mayDown;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getComicid() {
        return comicid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public int getSequence() {
        return sequence;
    }

    public String getPublish_at() {
        return publish_at;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getPic_count() {
        return pic_count;
    }

    public int getSize() {
        return size;
    }

    public int getPrice() {
        return price;
    }

    public int getPurchased() {
        return purchased;
    }

    public void setPurchased(int purchased) {
        this.purchased = purchased;
    }

    public boolean isForce_diamond() {
        return force_diamond;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMayDown(boolean mayDown) {
        this.mayDown = mayDown;
    }
}
