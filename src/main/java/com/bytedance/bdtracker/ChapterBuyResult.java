/*
 * Reports the outcome of a chapter purchase, carrying a RechargeInfo payload alongside a success
 * flag, a message, a name string and a numeric code. It is built through pullSuccess (code 200) or
 * pullFale (isSuccess false, null payload); after that only the code and the payload can be
 * replaced.
 */
package com.bytedance.bdtracker;

public class ChapterBuyResult extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private int code;
    private RechargeInfo allNumberBuyChapterBaseBean;

    public ChapterBuyResult(boolean isSuccess, String message, String nameStr, int code, RechargeInfo allNumberBuyChapterBaseBean) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
        this.allNumberBuyChapterBaseBean = allNumberBuyChapterBaseBean;
    }

    /**
     * The String parameter named code is stored as nameStr, not as the numeric code, which is 200
     * here.
     */
    public static ChapterBuyResult pullSuccess(final boolean isSuccess,final String message,final String code,RechargeInfo allNumberBuyChapterBaseBean){
        return new ChapterBuyResult(isSuccess,message,code,200,allNumberBuyChapterBaseBean);
    }

    /**
     * Here the String code again becomes nameStr and the int api becomes the numeric code, e.g.
     * pullFale("msg", "x", 401) gives getNameStr() "x" and getCode() 401.
     */
    public static ChapterBuyResult pullFale(final String message,final String code,final int api){
        return new ChapterBuyResult(false,message,code,api,null);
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

    public int getCode(){
        return code;
    }

    public void setCode(int code){
        this.code = code;
    }

    public RechargeInfo getAllNumberBuyChapterBaseBean() {
        return allNumberBuyChapterBaseBean;
    }

    public void setAllNumberBuyChapterBaseBean(RechargeInfo allNumberBuyChapterBaseBean) {
        this.allNumberBuyChapterBaseBean = allNumberBuyChapterBaseBean;
    }

}
