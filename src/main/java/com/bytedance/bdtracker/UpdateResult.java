/*
 * Holds one UpdateBaseBean with a success flag, message and name string, and no status code.
 * pullSuccess passes values through, while pullFale sets failure and a null bean. Only the bean
 * can be replaced later.
 */
package com.bytedance.bdtracker;

public class UpdateResult extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private UpdateBaseBean mainUpdateBaseBeans;

    public UpdateResult(boolean isSuccess, String message, UpdateBaseBean mainUpdateBaseBeans, String nameStr) {
        this.isSuccess = isSuccess;
        this.message = message;

        this.mainUpdateBaseBeans = mainUpdateBaseBeans;
        this.nameStr = nameStr;
    }

    public static UpdateResult pullSuccess(boolean isSuccess, String message, UpdateBaseBean mainUpdateBaseBeans, String nameStr) {
        return new UpdateResult(isSuccess, message, mainUpdateBaseBeans, nameStr);
    }

    /**
     * Callers reading getMainUpdateBaseBeans on a failed result get null, so the flag must be
     * checked first.
     */
    public static UpdateResult pullFale(String message, String nameStr) {
        return new UpdateResult(false, message, null, nameStr);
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

    public UpdateBaseBean getMainUpdateBaseBeans() {
        return mainUpdateBaseBeans;
    }

    public void setMainUpdateBaseBeans(UpdateBaseBean mainUpdateBaseBeans) {
        this.mainUpdateBaseBeans = mainUpdateBaseBeans;
    }
}
