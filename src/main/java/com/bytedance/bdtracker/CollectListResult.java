/*
 * Carries the outcome of loading a page of ReadState items, along with load-more, success,
 * message, nameStr and code fields. pullSuccess stamps code 200 onto whatever success flag it
 * gets. pullFale keeps the caller's isLoadmore, message, nameStr and code, sets the flag false and
 * leaves the list null.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class CollectListResult extends SerializableBean {

    private final boolean isSuccess;//成功与否
    private final String message;//结果返回的消息
    private final boolean isLoadmore;//是否需要加载更多
    /**
     * The only list field; it is null after pullFale and can be replaced later through
     * setMainCollectBaseBeanList.
     */
    private List<ReadState> mainCollectBaseBeanList;
    private final String nameStr;
    private int code;


    /**
     * Both leading parameters are booleans: isLoadmore first, then isSuccess, an order the
     * factories repeat.
     */
    public CollectListResult(boolean isLoadmore, boolean isSuccess, String message, List<ReadState> mainCollectBaseBeanList, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.mainCollectBaseBeanList = mainCollectBaseBeanList;
        this.nameStr = nameStr;
        this.code = code;
    }

    public static CollectListResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, List<ReadState> mainCollectBaseBeanList, String nameStr) {
        return new CollectListResult(isLoadmore, isSuccess, message, mainCollectBaseBeanList, nameStr, 200);
    }

    /**
     * Takes no list argument, so a failed result carries no partial data.
     */
    public static CollectListResult pullFale(boolean isLoadmore, String message, String nameStr, int code) {
        return new CollectListResult(isLoadmore, false, message, null, nameStr, code);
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

    public List<ReadState> getMainCollectBaseBeanList() {
        return mainCollectBaseBeanList;
    }

    public void setMainCollectBaseBeanList(List<ReadState> mainCollectBaseBeanList) {
        this.mainCollectBaseBeanList = mainCollectBaseBeanList;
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
}
