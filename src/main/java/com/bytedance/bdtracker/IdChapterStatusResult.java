/*
 * Holds a success flag, a message, a numeric id and an isNextChapter int. It is built through
 * pullSuccess, which copies every argument, or through pullFale, which fixes id at -1,
 * isNextChapter at 0 and isSuccess at false.
 */
package com.bytedance.bdtracker;

public class IdChapterStatusResult extends SerializableBean {
    private boolean isSuccess;
    private String message;
    private int id;
    private int isNextChapter;

    public int getIsNextChapter() {
        return isNextChapter;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Arguments are taken id first, then the chapter int, then the flag and message; swapping the
     * two ints still compiles because both are int.
     */
    public IdChapterStatusResult(final int id, final int nextChapter, boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.id = id;
        this.isNextChapter = nextChapter;
    }

    public static IdChapterStatusResult pullSuccess(final int id, final int nextChapter, final boolean isSuccess,final String message){
        return new IdChapterStatusResult(id,nextChapter,isSuccess,message);
    }

    public static IdChapterStatusResult pullFale(final String message){
        return new IdChapterStatusResult(-1,0,false,message);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

}
