/*
 * Holds the outcome of one page of read-history entries, with the same fields as the load-more
 * result: final success, message, name and load-more values, plus a replaceable code and list.
 * pullSuccess stores the caller's values with code 200. pullFale stores false, a null list and the
 * caller's code.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class HistoryPageResult extends SerializableBean {

    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private final boolean isLoadmore;
    private int code;
    /**
     * Left null by pullFale. setMainHistoryBaseBeanList can attach or swap a list afterwards
     * without touching the final fields.
     */
    private List<ReadHistoryEntry> mainHistoryBaseBeanList;

    public HistoryPageResult(boolean isLoadmore, boolean isSuccess, String message, List<ReadHistoryEntry> mainHistoryBaseBeanList, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.mainHistoryBaseBeanList = mainHistoryBaseBeanList;
        this.nameStr = nameStr;
        this.code = code;
    }

    public static HistoryPageResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, List<ReadHistoryEntry> mainHistoryBaseBeanList, String nameStr) {
        return new HistoryPageResult(isLoadmore, isSuccess, message, mainHistoryBaseBeanList, nameStr, 200);
    }

    /**
     * Always stores isSuccess false and a null list, and keeps the caller's code rather than 200.
     */
    public static HistoryPageResult pullFale(boolean isLoadmore, String message, String nameStr, int code) {
        return new HistoryPageResult(isLoadmore, false, message, null, nameStr, code);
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
