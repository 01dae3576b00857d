/*
 * Bundles a show flag, an id string, a continue flag, and an int isFromId with a boolean isFrom
 * into one object that cannot change after construction, since every field is final and there are
 * no setters. The only factory, pullSuccess, passes its arguments straight to the constructor in
 * the same order.
 */
package com.bytedance.bdtracker;

public class FlagsResult extends SerializableBean {
    private final boolean isShow;
    private final String id;
    private final boolean isContinue;
    private final int isFromId;
    private final boolean isFrom;

    public FlagsResult(boolean isShow,String id,boolean isContinue,final int isFromId,final boolean isFrom) {
        this.isShow = isShow;
        this.id = id;
        this.isContinue = isContinue;
        this.isFromId = isFromId;
        this.isFrom = isFrom;
    }

    public static FlagsResult pullSuccess(boolean isShow,String id,boolean isContinue,final int isFromId,final boolean isFrom){
        return new FlagsResult(isShow,id, isContinue, isFromId, isFrom);
    }

    public boolean isShow() {
        return isShow;
    }

    public String getId() {
        return id;
    }

    public boolean isContinue() {
        return isContinue;
    }

    public int getIsFromId() {
        return isFromId;
    }

    public boolean isFrom() {
        return isFrom;
    }

}
