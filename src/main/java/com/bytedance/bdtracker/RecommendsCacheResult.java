/*
 * Carries the outcome of loading one ComicRecommendations value, with cache-origin and load-more
 * flags, a success flag, a message and a nameStr tag, but no numeric code. pullSuccess passes
 * every field through from the caller. pullFale fixes isSuccess and isCache to false, nameStr to
 * the empty string and the payload to null, keeping only isLoadmore and the message.
 */
package com.bytedance.bdtracker;

public class RecommendsCacheResult extends SerializableBean {

    private final boolean isSuccess;//成功与否
    private final String message;//结果返回的消息
    private final boolean isLoadmore;//是否需要加载更多
    private final String nameStr;
    /**
     * Final and set only at construction; only the payload can change afterwards, through its
     * setter.
     */
    private final boolean isCache;
    private ComicRecommendations mainRecommendsBaseBeans;


    public RecommendsCacheResult(boolean isLoadmore, boolean isSuccess, String message, ComicRecommendations mainRecommendsBaseBeans, String nameStr, boolean isCache) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.nameStr = nameStr;
        this.isCache = isCache;
        this.mainRecommendsBaseBeans = mainRecommendsBaseBeans;
    }

    public static RecommendsCacheResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, ComicRecommendations mainRecommendsBaseBeans, String nameStr, boolean isCache) {
        return new RecommendsCacheResult(isLoadmore, isSuccess, message, mainRecommendsBaseBeans, nameStr, isCache);
    }

    /**
     * nameStr becomes the empty string rather than null, so getNameStr can be compared without a
     * null check on failures.
     */
    public static RecommendsCacheResult pullFale(boolean isLoadmore, String message) {
        return new RecommendsCacheResult(isLoadmore, false, message, null, "", false);
    }

    public boolean isCache() {
        return isCache;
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

    public ComicRecommendations getMainRecommendsBaseBeans() {
        return mainRecommendsBaseBeans;
    }

    public void setMainRecommendsBaseBeans(ComicRecommendations mainRecommendsBaseBeans) {
        this.mainRecommendsBaseBeans = mainRecommendsBaseBeans;
    }

    public String getNameStr() {
        return nameStr;
    }
}
