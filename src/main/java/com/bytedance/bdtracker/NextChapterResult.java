/*
 * Carries a success flag, a message and an int isNextChapter that stays mutable through its
 * setter. pullSuccess forwards all three values; pullFale fixes isSuccess at false and
 * isNextChapter at 0.
 */
package com.bytedance.bdtracker;

public class NextChapterResult extends SerializableBean {
    private boolean isSuccess;
    private String message;
    private int isNextChapter;

    public NextChapterResult(int nextChapter,boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isNextChapter = nextChapter;
    }

    public static NextChapterResult pullSuccess(final int nextChapter,final boolean isSuccess,final String message){
        return new NextChapterResult(nextChapter,isSuccess,message);
    }

    /**
     * A failed result therefore reads 0 from getIsNextChapter, the same as a success built with 0.
     */
    public static NextChapterResult pullFale(final String message){
        return new NextChapterResult(0,false,message);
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
