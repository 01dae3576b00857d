/*
 * Carries the outcome of a request whose payload is a BuyDownChooseBean, together with a success
 * flag, a message, a name string and a numeric code. Callers build it through pullSuccess, which
 * fixes the code at 200, or through pullFale, which sets isSuccess to false and the bean to null.
 */
package com.bytedance.bdtracker;

public class BuyDownChooseResult extends SerializableBean {
    private final boolean isSuccess;

    private final String message;

    private final String nameStr;

    /**
     * Only code and buyDownChooseBean can change after construction; the flag, message and name
     * are final.
     */
    private int code;

    private BuyDownChooseBean buyDownChooseBean;

    public BuyDownChooseResult(boolean isSuccess, String message, String nameStr, int code, BuyDownChooseBean buyDownChooseBean) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
        this.buyDownChooseBean = buyDownChooseBean;
    }

    /**
     * The code is 200 here even when isSuccess is passed as false, so a 200 code alone does not
     * mean isSuccess is true.
     */
    public static BuyDownChooseResult pullSuccess(boolean isSuccess, String message, String nameStr, BuyDownChooseBean buyDownChooseBean){
        return new BuyDownChooseResult(isSuccess,message,nameStr,200,buyDownChooseBean);
    }

    public static BuyDownChooseResult pullFale(final String message,final String nameStr,final int code){
        return new BuyDownChooseResult(false,message,nameStr,code,null);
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

    public BuyDownChooseBean getBuyDownChooseBean() {
        return buyDownChooseBean;
    }

    public void setBuyDownChooseBean(BuyDownChooseBean buyDownChooseBean) {
        this.buyDownChooseBean = buyDownChooseBean;
    }

}
