/*
 * Pairs a success flag and a message with an int isNextChapter value. pullSuccess passes all three
 * through; pullFale fixes isNextChapter at 0 and isSuccess at false, so callers see 0 for the
 * chapter value after any failure.
 */
package com.bytedance.bdtracker;

public class ChapterFlagOutcomeResult extends SerializableBean {
    private boolean isSuccess;
    private String message;
    private int isNextChapter;

    public ChapterFlagOutcomeResult(int nextChapter,boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isNextChapter = nextChapter;
    }

    public static ChapterFlagOutcomeResult pullSuccess(final int nextChapter,final boolean isSuccess,final String message){
        return new ChapterFlagOutcomeResult(nextChapter,isSuccess,message);
    }

    public static ChapterFlagOutcomeResult pullFale(final String message){
        return new ChapterFlagOutcomeResult(0,false,message);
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

    /**
     * The int is the only field that can change after construction.
     */
    public void setIsNextChapter(int isNextChapter) {
        this.isNextChapter = isNextChapter;
    }

}
