/*
 * Carries the outcome of fetching a list of TagGroup entries, together with a success flag,
 * message, nameStr tag and numeric code. pullSuccess sets the code to 200 and keeps the caller's
 * flag and list. pullFale sets the flag false and the list null, so an empty list and a failure
 * stay distinguishable.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class ClassifyFilterResult extends SerializableBean {

    private final boolean isSuccess;
    private final String message;
    /**
     * Null after pullFale. It may be an empty list on success, depending on what the caller
     * passed.
     */
    private List<TagGroup> classifyFilterBeansList;
    private final String nameStr;
    private int code;

    public ClassifyFilterResult(boolean isSuccess, String message, List<TagGroup> classifyFilterBeansList, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.classifyFilterBeansList = classifyFilterBeansList;
        this.nameStr = nameStr;
        this.code = code;
    }

    /**
     * The code is 200 regardless of the isSuccess value given.
     */
    public static ClassifyFilterResult pullSuccess(boolean isSuccess, String message, List<TagGroup> classifyFilterBeansList, String nameStr) {
        return new ClassifyFilterResult(isSuccess, message, classifyFilterBeansList, nameStr, 200);
    }

    public static ClassifyFilterResult pullFale(String message, String nameStr, int code) {
        return new ClassifyFilterResult(false, message, null, nameStr, code);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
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

    public List<TagGroup> getClassifyFilterBeansList() {
        return classifyFilterBeansList;
    }

    public void setClassifyFilterBeansList(List<TagGroup> classifyFilterBeansList) {
        this.classifyFilterBeansList = classifyFilterBeansList;
    }
}
