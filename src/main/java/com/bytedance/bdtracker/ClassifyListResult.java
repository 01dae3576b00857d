/*
 * Carries the outcome of loading a page of ClassifyListBean items. It holds a flag for whether the
 * page came from a load-more request, plus a success flag, message, nameStr tag and numeric code.
 * pullSuccess stamps code 200. pullFale keeps the caller's isLoadmore and code but sets the flag
 * false and the list null.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class ClassifyListResult extends SerializableBean {

    private final boolean isSuccess;//成功与否
    private final String message;//结果返回的消息
    private final boolean isLoadmore;//是否需要加载更多
    private List<ClassifyListBean> classifyListBeanList;
    private final String nameStr;
    private int code;

    /**
     * isLoadmore is the first argument here and in both factories, ahead of isSuccess; swapping
     * the two booleans still compiles.
     */
    public ClassifyListResult(boolean isLoadmore, boolean isSuccess, String message, List<ClassifyListBean> classifyListBeanList, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.classifyListBeanList = classifyListBeanList;
        this.nameStr = nameStr;
        this.code = code;
    }

    public static ClassifyListResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, List<ClassifyListBean> classifyListBeanList, String nameStr) {
        return new ClassifyListResult(isLoadmore, isSuccess, message, classifyListBeanList, nameStr, 200);
    }

    /**
     * Keeps isLoadmore on failure, so a consumer can still tell which kind of request failed.
     */
    public static ClassifyListResult pullFale(boolean isLoadmore, String message, String nameStr, int code) {
        return new ClassifyListResult(isLoadmore, false, message, null, nameStr, code);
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

    public String getNameStr() {
        return nameStr;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ClassifyListBean> getClassifyListBeanList() {
        return classifyListBeanList;
    }

    public void setClassifyListBeanList(List<ClassifyListBean> classifyListBeanList) {
        this.classifyListBeanList = classifyListBeanList;
    }
}
