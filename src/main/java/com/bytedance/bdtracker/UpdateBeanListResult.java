/*
 * Holds a list of ShareInviteItem with a success flag, message and name string, and no status
 * code. pullSuccess passes all values through, while pullFale sets failure and a null list. The
 * list is the only field with a setter.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class UpdateBeanListResult extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private List<ShareInviteItem> mainUpdateBaseBeans;

    /**
     * The list is stored as the given reference, so later changes the caller makes to it are
     * visible through getMainUpdateBaseBeans.
     */
    public UpdateBeanListResult(boolean isSuccess, String message, List<ShareInviteItem> mainUpdateBaseBeans, String nameStr) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.mainUpdateBaseBeans = mainUpdateBaseBeans;
        this.nameStr = nameStr;
    }

    public static UpdateBeanListResult pullSuccess(boolean isSuccess, String message, List<ShareInviteItem> mainUpdateBaseBeans, String nameStr) {
        return new UpdateBeanListResult(isSuccess, message, mainUpdateBaseBeans, nameStr);
    }

    public static UpdateBeanListResult pullFale(String message, String nameStr) {
        return new UpdateBeanListResult(false, message, null, nameStr);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }


    public List<ShareInviteItem> getMainUpdateBaseBeans() {
        return mainUpdateBaseBeans;
    }

    public void setMainUpdateBaseBeans(List<ShareInviteItem> mainUpdateBaseBeans) {
        this.mainUpdateBaseBeans = mainUpdateBaseBeans;
    }

    public String getNameStr() {
        return nameStr;
    }
}
