/*
 * Carries the outcome of a read-history request: a success flag, a message, a name string and a
 * load-more flag that are fixed at construction, plus a status code and a list of ReadHistoryEntry
 * that can both be replaced later. Callers normally build it through one of two factories.
 * pullSuccess fixes the code at 200. pullFale forces failure and leaves the list null.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class HistoryLoadmoreResult extends SerializableBean {

    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private final boolean isLoadmore;
    private int code;
    /**
     * Null whenever the instance came from pullFale, so callers should check isSuccess or test for
     * null before iterating.
     */
    private List<ReadHistoryEntry> mainHistoryBaseBeanList;

    public HistoryLoadmoreResult(boolean isLoadmore, boolean isSuccess, String message, List<ReadHistoryEntry> mainHistoryBaseBeanList, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.mainHistoryBaseBeanList = mainHistoryBaseBeanList;
        this.nameStr = nameStr;
        this.code = code;
    }

    /**
     * isSuccess is passed through as given, so a result carrying code 200 can still report failure
     * if the caller passes false.
     */
    public static HistoryLoadmoreResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, List<ReadHistoryEntry> mainHistoryBaseBeanList, String nameStr) {
        return new HistoryLoadmoreResult(isLoadmore, isSuccess, message, mainHistoryBaseBeanList, nameStr, 200);
    }

    public static HistoryLoadmoreResult pullFale(boolean isLoadmore, String message, String nameStr, int code) {
        return new HistoryLoadmoreResult(isLoadmore, false, message, null, nameStr, code);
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

    public List<ReadHistoryEntry> getMainHistoryBaseBeanList() {
        return mainHistoryBaseBeanList;
    }

    public void setMainHistoryBaseBeanList(List<ReadHistoryEntry> mainHistoryBaseBeanList) {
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
}
