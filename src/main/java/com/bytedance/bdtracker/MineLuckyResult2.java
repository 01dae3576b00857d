/*
 * Holds a single MineLuckyTypeBean with a success flag, message, name string and status code.
 * pullSuccess fixes the code at 200. pullFale stores failure with a null bean and the given code.
 * Unlike most results here its fields are not final, though only the code and the bean have
 * setters.
 */
package com.bytedance.bdtracker;

public class MineLuckyResult2 extends SerializableBean {

    private boolean isSuccess;
    private String message;
    private String nameStr;
    private int code;
    /**
     * Package-private, so it can also be assigned directly from the same package. It is null for
     * any result made by pullFale.
     */
    MineLuckyTypeBean mineLuckyTypeBean;

    public MineLuckyResult2(boolean isSuccess, String message, String nameStr, int code, MineLuckyTypeBean mineLuckyTypeBean) {
        try {
            this.isSuccess = isSuccess;
            this.message = message;
            this.nameStr = nameStr;
            this.code = code;
            this.mineLuckyTypeBean = mineLuckyTypeBean;
        }catch (Exception ex){

        }

    }

    public static MineLuckyResult2 pullSuccess(boolean isSuccess, String message, String nameStr, MineLuckyTypeBean mineLuckyTypeBean) {
        return new MineLuckyResult2(isSuccess, message, nameStr, 200, mineLuckyTypeBean);
    }

    public static MineLuckyResult2 pullFale(String message, String nameStr, int code) {
        return new MineLuckyResult2(false, message, nameStr, code, null);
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
