/*
 * Holds a success flag, a message and an int isNextChapter. It is built with pullSuccess, which
 * copies its arguments, or with pullFale, which sets isSuccess false and isNextChapter 0. Because
 * the failure path also yields 0, a 0 value alone does not show whether the call succeeded.
 */
package com.bytedance.bdtracker;

public class ChapterFlagResult extends SerializableBean {
    private boolean isSuccess;
    private String message;
    private int isNextChapter;

    /**
     * The int comes first in the argument list, unlike the field order.
     */
    public ChapterFlagResult(int nextChapter,boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isNextChapter = nextChapter;
    }

    public static ChapterFlagResult pullSuccess(final int nextChapter,final boolean isSuccess,final String message){
        return new ChapterFlagResult(nextChapter,isSuccess,message);
    }

    public static ChapterFlagResult pullFale(final String message){
        return new ChapterFlagResult(0,false,message);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getIsNextChapter() {
        return isNextChapter;
    }

    public void setIsNextChapter(int isNextChapter) {
        this.isNextChapter = isNextChapter;
    }

}
