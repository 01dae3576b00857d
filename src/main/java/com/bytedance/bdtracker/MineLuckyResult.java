/*
 * Carries the outcome of a request for one MineLuckyTypeBean, with a success flag, message,
 * nameStr tag and numeric code. pullSuccess fixes the code at 200 and keeps the caller's flag.
 * pullFale forces the flag false and leaves the payload null.
 */
package com.bytedance.bdtracker;

public class MineLuckyResult extends SerializableBean {

    /**
     * Unlike in the other results, these fields are not final, though only code and the payload
     * have setters.
     */
    private boolean isSuccess;//成功与否
    private String message;//结果返回的消息
    private String nameStr;
    private int code;
    /**
     * Package-private, so code in the same package can read or replace it without the accessors.
     */
    MineLuckyTypeBean mineLuckyTypeBean;

    public MineLuckyResult(boolean isSuccess, String message, String nameStr, int code, MineLuckyTypeBean mineLuckyTypeBean) {
        try {
            this.isSuccess = isSuccess;
            this.message = message;
            this.nameStr = nameStr;
            this.code = code;
            this.mineLuckyTypeBean = mineLuckyTypeBean;
        }catch (Exception e){}
    }

    public static MineLuckyResult pullSuccess(boolean isSuccess, String message, String nameStr, MineLuckyTypeBean mineLuckyTypeBean) {
        return new MineLuckyResult(isSuccess, message, nameStr, 200, mineLuckyTypeBean);
    }

    public static MineLuckyResult pullFale(String message, String nameStr, int code) {
        return new MineLuckyResult(false, message, nameStr, code, null);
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

    public MineLuckyTypeBean getMineLuckyTypeBean() {
        return mineLuckyTypeBean;
    }

    public void setMineLuckyTypeBean(MineLuckyTypeBean mineLuckyTypeBean) {
        this.mineLuckyTypeBean = mineLuckyTypeBean;
    }
}
