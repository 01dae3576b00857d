/*
 * Carries the outcome of loading a page of ReadHistory2 items, which may also bring an AlbumBean
 * and an AuthorBean2 alongside the list. Besides these payloads it holds load-more and success
 * flags, a message, a nameStr tag and a numeric code. pullSuccess passes all three payloads
 * through and stamps code 200. pullFale sets the flag false and all three payloads to null,
 * keeping the caller's isLoadmore, message, nameStr and code.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class HistoryListResult extends SerializableBean {

    private final boolean isSuccess;//成功与否
    private final String message;//结果返回的消息
    private final boolean isLoadmore;//是否需要加载更多
    private List<ReadHistory2> mainHistoryBaseBeanList;
    private final String nameStr;
    private int code;
    /**
     * These are optional companion payloads; either can be null even on success, since pullSuccess
     * passes on whatever the caller gives.
     */
    private AlbumBean album;
    private AuthorBean2 authorBean;

    /**
     * Takes eight parameters, with the code sixth and album and authorBean last; the factories are
     * the usual way to build one.
     */
    public HistoryListResult(boolean isLoadmore, boolean isSuccess, String message, List<ReadHistory2> mainHistoryBaseBeanList,
                             String nameStr, int code, AlbumBean album, AuthorBean2 authorBean) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.mainHistoryBaseBeanList = mainHistoryBaseBeanList;
        this.nameStr = nameStr;
        this.code = code;
        this.album = album;
        this.authorBean = authorBean;
    }

    public static HistoryListResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, List<ReadHistory2>
            mainHistoryBaseBeanList, String nameStr, AlbumBean album, AuthorBean2 authorBean) {
        return new HistoryListResult(isLoadmore, isSuccess, message, mainHistoryBaseBeanList, nameStr, 200, album, authorBean);
    }

    /**
     * Nulls the list and both companion payloads, so every payload getter must be null-checked
     * after a failure.
     */
    public static HistoryListResult pullFale(boolean isLoadmore, String message, String nameStr, int code) {
        return new HistoryListResult(isLoadmore, false, message, null, nameStr, code, null, null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public boolean isLoadmore() {
        return isLoadmore;
    }

    public List<ReadHistory2> getMainHistoryBaseBeanList() {
        return mainHistoryBaseBeanList;
    }

    public void setMainHistoryBaseBeanList(List<ReadHistory2> mainHistoryBaseBeanList) {
        this.mainHistoryBaseBeanList = mainHistoryBaseBeanList;
    }

    public String getNameStr() {
        return nameStr;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public AlbumBean getAlbum() {
        return album;
    }

    public void setAlbum(AlbumBean album) {
        this.album = album;
    }

    public AuthorBean2 getAuthorBean() {
        return authorBean;
    }

    public void setAuthorBean(AuthorBean2 authorBean) {
        this.authorBean = authorBean;
    }
}
