/*
 * Wraps one CoinProduct with a success flag, message, name string and status code. pullSuccess
 * stores code 200 and the given product. pullFale stores failure, a null product and the caller's
 * code. Afterwards only the code and the product can be replaced.
 */
package com.bytedance.bdtracker;

public class PayMonthResult extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private int code;
    /**
     * Null for failed results. setPayMonthPostBean can replace it on any instance, including a
     * failed one, without changing isSuccess.
     */
    private CoinProduct payMonthPostBean;

    public PayMonthResult(boolean isSuccess, String message, CoinProduct payMonthPostBean, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
        this.payMonthPostBean = payMonthPostBean;
    }

    public static PayMonthResult pullSuccess(boolean isSuccess, String message, CoinProduct payMonthPostBean, String nameStr) {
        return new PayMonthResult(isSuccess, message, payMonthPostBean, nameStr, 200);
    }

    public static PayMonthResult pullFale(String message, String nameStr, int code) {
        return new PayMonthResult(false, message, null, nameStr, code);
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

    public CoinProduct getPayMonthPostBean() {
        return payMonthPostBean;
    }

    public void setPayMonthPostBean(CoinProduct payMonthPostBean) {
        this.payMonthPostBean = payMonthPostBean;
    }
}
