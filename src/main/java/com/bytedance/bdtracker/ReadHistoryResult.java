/*
 * Reports the outcome of fetching a ReadHistory, with a success flag, a message, a name string and
 * a numeric code. pullSuccess records code 200 and the history; pullFale marks failure, leaves the
 * history null and keeps the caller's code.
 */
package com.bytedance.bdtracker;

public class ReadHistoryResult extends SerializableBean {
    private boolean isSuccess;
    private String message;
    private String nameStr;
    private int code;

    /**
     * Package-private, so code in com.bytedance.bdtracker can read or replace it directly without
     * the accessors.
     */
    ReadHistory readHistory;

    public ReadHistoryResult(boolean isSuccess, String message, String nameStr,int code, ReadHistory readHistory) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
        this.readHistory = readHistory;
    }

    /**
     * Code 200 is stored whatever isSuccess is.
     */
    public static ReadHistoryResult pullSuccess(final boolean isSuccess,final String message,String nameStr, ReadHistory readHistory){
        return new ReadHistoryResult(isSuccess,message,nameStr,200,readHistory);
    }

    public static ReadHistoryResult pullFale(final String message,final String nameStr,final int code){
        return new ReadHistoryResult(false,message,nameStr,code,null);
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

    public ReadHistory getReadHistory() {
        return readHistory;
    }

    public void setReadHistory(ReadHistory readHistory) {
        this.readHistory = readHistory;
    }

}
