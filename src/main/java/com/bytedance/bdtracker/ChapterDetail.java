/*
 * Carries one chapter's data in mutable fields with matching getters and setters, plus nested
 * objects for its comic, assets, images, similar items and user. Each accessor reads or writes its
 * field directly with no checks, so list and object references are shared with callers. Fields
 * without a modifier are package-private, so other classes in this package can read or change them
 * without going through the accessors. The three private fields can be reached only through their
 * methods.
 */
package com.bytedance.bdtracker;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance throws unless every non-transient field type, such as ChapterAssets,
 * ChapterImage, ComicInfo and UserInfo, is serializable too.
 */
public class ChapterDetail extends BaseBean2 implements Serializable {

    /**
     * Unset int fields stay 0 and unset booleans stay false, so a chapter that was never filled in
     * reports id 0, price 0 and can_read false.
     */
    int id;
    String created_at;
    String updated_at;
    String name;
    String cover;
    int comicid;
    /**
     * prev_chapterid and next_chapterid are plain ints and nothing here marks a first or last
     * chapter, so a neighbour that was never set reads as 0.
     */
    int prev_chapterid;
    int next_chapterid;
    String publish_at;
    int like_count;
    /**
     * similars is kept exactly as given, and getSimilars returns that same list, so changes made
     * through it show up in this object.
     */
    List<CartoonItemBean> similars;
    ChapterAssets assets;
    int sequence;
    int comment_count;
    String comic_cover;
    boolean autobuy;
    boolean can_read;
    boolean need_charge;
    int price;
    boolean is_long;
    String book_name;
    boolean is_subscribe;
    /**
     * images holds the ChapterImage entries in list order. getImages hands back this exact list,
     * so adding or removing items changes the chapter itself.
     */
    List<ChapterImage> images;
    boolean force_diamond;
    String vip_pic;
    /**
     * user, speaker and jilishipin_coin are the only private fields, so code elsewhere in this
     * package has to use their getters and setters.
     */
    private UserInfo user;
    private String speaker;
    private int jilishipin_coin;

    /**
     * video_remain_cnt is declared among the methods rather than with the other fields. It is
     * still an ordinary package-private int that starts at 0.
     */
    int video_remain_cnt;

    public int getVideo_remain_cnt() {
        return video_remain_cnt;
    }

    public void setVideo_remain_cnt(int video_remain_cnt) {
        this.video_remain_cnt = video_remain_cnt;
    }

    public boolean isForce_diamond() {
        return force_diamond;
    }

    public void setForce_diamond(boolean force_diamond) {
        this.force_diamond = force_diamond;
    }

    /**
     * vip_pic_tip sits beside vip_pic but is a separate string, and setting one leaves the other
     * unchanged.
     */
    String vip_pic_tip;

    public String getVip_pic_tip() {
        return vip_pic_tip;
    }

    public void setVip_pic_tip(String vip_pic_tip) {
        this.vip_pic_tip = vip_pic_tip;
    }

    public int getJilishipin_coin() {
        return jilishipin_coin;
    }

    public void setJilishipin_coin(int jilishipin_coin) {
        this.jilishipin_coin = jilishipin_coin;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getVip_pic() {
        return vip_pic;
    }

    public void setVip_pic(String vip_pic) {
        this.vip_pic = vip_pic;
    }

    /**
     * getAssets and setAssets are separated by the comic field and its accessors, but both act
     * only on the assets field.
     */
    public ChapterAssets getAssets() {
        return assets;
    }


    /**
     * comic holds a ComicInfo reference kept apart from comicid. Setting one does not update the
     * other, so the two can disagree.
     */
    ComicInfo comic;

    public ComicInfo getComic() {
        return comic;
    }

    public void setComic(ComicInfo comic) {
        this.comic = comic;
    }

    public void setAssets(ChapterAssets assets) {
        this.assets = assets;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public String getComic_cover() {
        return comic_cover;
    }

    public void setComic_cover(String comic_cover) {
        this.comic_cover = comic_cover;
    }

    public boolean isAutobuy() {
        return autobuy;
    }

    public void setAutobuy(boolean autobuy) {
        this.autobuy = autobuy;
    }

    public boolean isCan_read() {
        return can_read;
    }

    public void setCan_read(boolean can_read) {
        this.can_read = can_read;
    }

    public boolean isNeed_charge() {
        return need_charge;
    }

    public void setNeed_charge(boolean need_charge) {
        this.need_charge = need_charge;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isIs_long() {
        return is_long;
    }

    public void setIs_long(boolean is_long) {
        this.is_long = is_long;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public boolean isIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<ChapterImage> getImages() {
        return images;
    }

    public void setImages(List<ChapterImage> images) {
        this.images = images;
    }

    public int getComicid() {
        return comicid;
    }

    public void setComicid(int comicid) {
        this.comicid = comicid;
    }

    public int getPrev_chapterid() {
        return prev_chapterid;
    }

    public void setPrev_chapterid(int prev_chapterid) {
        this.prev_chapterid = prev_chapterid;
    }

    public int getNext_chapterid() {
        return next_chapterid;
    }

    public void setNext_chapterid(int next_chapterid) {
        this.next_chapterid = next_chapterid;
    }

    public String getPublish_at() {
        return publish_at;
    }

    public void setPublish_at(String publish_at) {
        this.publish_at = publish_at;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public List<CartoonItemBean> getSimilars() {
        return similars;
    }

    public void setSimilars(List<CartoonItemBean> similars) {
        this.similars = similars;
    }
}
