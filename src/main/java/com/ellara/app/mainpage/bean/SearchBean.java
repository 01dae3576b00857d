/*
 * Describes one comic in search and hot-search results and carries it between screens as a
 * Parcelable. The server fields are plain strings, except author and the two tag lists, which go
 * through the parcel as serialized objects. Since a reply fills either tags or tag, both are kept,
 * and the unused one stays null.
 */
package com.ellara.app.mainpage.bean;

import com.bytedance.bdtracker.Author;
import com.bytedance.bdtracker.TagBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A comic in search results and the hot-search list. Replies name the tag list "tags" or "tag".
 */
public class SearchBean implements Parcelable {
    private String id;
    private String name;
    private String cover;
    private Author author;
    private List<TagBean> tags;
    private List<TagBean> tag;
    private String hot;
    private String like_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    public void setTag(List<TagBean> tag) {
        this.tag = tag;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }


    /**
     * Empty constructor for code that builds or parses an instance field by field.
     */
    public SearchBean() {
    }

    // Search results travel to SearchActivity as a parcelable list extra.
    @SuppressWarnings("unchecked")
    protected SearchBean(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them: id, name, cover, author,
        // tags, tag, hot, like_count. Changing one order without the other shifts every later
        // field.
        id = in.readString();
        name = in.readString();
        cover = in.readString();
        author = (Author) in.readSerializable();
        tags = (List<TagBean>) in.readSerializable();
        tag = (List<TagBean>) in.readSerializable();
        hot = in.readString();
        like_count = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeSerializable(author);
        // Each list is copied into an ArrayList, which is Serializable whatever List type was set.
        // A null list is written as null and read back as null.
        dest.writeSerializable(tags == null ? null : new ArrayList<>(tags));
        dest.writeSerializable(tag == null ? null : new ArrayList<>(tag));
        dest.writeString(hot);
        dest.writeString(like_count);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    /**
     * The Parcelable contract needs this static CREATOR to rebuild instances and arrays from a
     * parcel.
     */
    public static final Creator<SearchBean> CREATOR = new Creator<SearchBean>() {
        @Override
        public SearchBean createFromParcel(Parcel in) {
            return new SearchBean(in);
        }

        @Override
        public SearchBean[] newArray(int size) {
            return new SearchBean[size];
        }
    };
}
