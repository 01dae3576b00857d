/*
 * Carries a success flag, a message, a numeric id and an isNextChapter int. pullSuccess copies its
 * arguments; pullFale uses id -1 and isNextChapter 0 with isSuccess false, so -1 is the id a
 * failed result reports.
 */
package com.bytedance.bdtracker;

public class IdChapterResult extends SerializableBean {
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

    /**
     * Only id has a setter, so a caller can overwrite the -1 left by pullFale.
     */
    public void setId(int id) {
        this.id = id;
    }

    public IdChapterResult(final int id, final int nextChapter,boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.id = id;
        this.isNextChapter = nextChapter;
    }

    public static IdChapterResult pullSuccess(final int id, final int nextChapter, final boolean isSuccess,final String message){
        return new IdChapterResult(id,nextChapter,isSuccess,message);
    }

    public static IdChapterResult pullFale(final String message){
        return new IdChapterResult(-1,0,false,message);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

}
