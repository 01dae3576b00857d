/*
 * Success results come from pullSuccess, which passes the flag, message, list and name string
 * through unchanged. Failures come from pullFale, which forces the flag false and leaves the list
 * null. Readers should therefore check isSuccess and test for null before touching the list.
 */
package com.bytedance.bdtracker;

import java.util.List;

/**
 * Outcome holding a list of TagGroup.TagItem, with no status code. Only the list can be replaced
 * after construction.
 */
public class UpdateListResult extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private List<TagGroup.TagItem> mainUpdateBaseBeans;

    /**
     * No validation is done: a null list with isSuccess true, or a list with isSuccess false, is
     * stored as given.
     */
    public UpdateListResult(boolean isSuccess, String message, List<TagGroup.TagItem> mainUpdateBaseBeans, String nameStr) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.mainUpdateBaseBeans = mainUpdateBaseBeans;
        this.nameStr = nameStr;
    }

    public static UpdateListResult pullSuccess(boolean isSuccess, String message, List<TagGroup.TagItem> mainUpdateBaseBeans, String nameStr) {
        return new UpdateListResult(isSuccess, message, mainUpdateBaseBeans, nameStr);
    }

    public static UpdateListResult pullFale(String message, String nameStr) {
        return new UpdateListResult(false, message, null, nameStr);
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

    public List<TagGroup.TagItem> getMainUpdateBaseBeans() {
        return mainUpdateBaseBeans;
    }

    public void setMainUpdateBaseBeans(List<TagGroup.TagItem> mainUpdateBaseBeans) {
        this.mainUpdateBaseBeans = mainUpdateBaseBeans;
    }

}
