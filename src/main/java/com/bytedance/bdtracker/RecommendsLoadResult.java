/*
 * Carries the outcome of loading one MainRecommendsListBean, with cache-origin, load-more and
 * success flags, a message and a nameStr tag, but no numeric code. pullSuccess copies every
 * argument into the fields unchanged. pullFale sets isSuccess and isCache to false, nameStr to the
 * empty string and the payload to null, keeping the caller's isLoadmore and message.
 */
package com.bytedance.bdtracker;

public class RecommendsLoadResult extends SerializableBean {

    private final boolean isSuccess;//成功与否
    private final String message;//结果返回的消息
    private final boolean isLoadmore;//是否需要加载更多
    private final String nameStr;
    private final boolean isCache;
    /**
     * The only mutable field; it is null after pullFale.
     */
    private MainRecommendsListBean mainRecommendsBaseBeans;


    /**
     * The parameter order is isLoadmore, isSuccess, message, payload, nameStr, isCache; three of
     * these are booleans, so a misplaced argument still compiles.
     */
    public RecommendsLoadResult(boolean isLoadmore, boolean isSuccess, String message, MainRecommendsListBean mainRecommendsBaseBeans, String nameStr, boolean isCache) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.nameStr = nameStr;
        this.isCache = isCache;
        this.mainRecommendsBaseBeans = mainRecommendsBaseBeans;
    }

    public static RecommendsLoadResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, MainRecommendsListBean mainRecommendsBaseBeans, String nameStr, boolean isCache) {
        return new RecommendsLoadResult(isLoadmore, isSuccess, message, mainRecommendsBaseBeans, nameStr, isCache);
    }

    public static RecommendsLoadResult pullFale(boolean isLoadmore, String message) {
        return new RecommendsLoadResult(isLoadmore, false, message, null, "", false);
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

    public MainRecommendsListBean getMainRecommendsBaseBeans() {
        return mainRecommendsBaseBeans;
    }

    public void setMainRecommendsBaseBeans(MainRecommendsListBean mainRecommendsBaseBeans) {
        this.mainRecommendsBaseBeans = mainRecommendsBaseBeans;
    }

    public String getNameStr() {
        return nameStr;
    }
}
