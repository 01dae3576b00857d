/*
 * Carries the messages sent to the user as one MineToMeMessageBaseBean with its status. The
 * success flag, load-more flag, message and request tag are final, the payload can be set, and
 * there is no status code. pullSuccess forwards every argument; pullFale keeps the caller's
 * isLoadmore, forces isSuccess to false and leaves the payload null.
 */
package com.bytedance.bdtracker;

//发给我的消息实体
public class MineToMeMessageResult  extends SerializableBean  {

    private final boolean isSuccess;
    private final String message;
    private  final String nameStr;
    private final boolean isLoadmore;
    /**
     * Null after pullFale, so check isSuccess before reading it.
     */
    private MineToMeMessageBaseBean mineToMeMessageBaseBean;

    public MineToMeMessageResult(boolean isLoadmore, boolean isSuccess, String message, MineToMeMessageBaseBean mineToMeMessageBaseBean, String nameStr) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore=isLoadmore;
        this.mineToMeMessageBaseBean=mineToMeMessageBaseBean;
        this.nameStr=nameStr;

    }


    /**
     * 请求成功
     * @param isSuccess 是否请求成功
     * @param message 返回信息
     * @param isLoadmore 是否是加载更多
     * @param nameStr 用来标识位置的
     */
    public static MineToMeMessageResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, MineToMeMessageBaseBean mineToMeMessageBaseBean, String nameStr){

        // isSuccess is taken from the caller, so this factory can also produce a result whose flag
        // is false.
        return new MineToMeMessageResult(isLoadmore,isSuccess,message,mineToMeMessageBaseBean,nameStr);
    }

    /**
     * 请求失败
     * @param message 失败信息描述
     * @param nameStr 用来标识位置的
     */
    public static MineToMeMessageResult pullFale(boolean isLoadmore, String message, String nameStr){

        // Keeping isLoadmore lets the caller tell whether the failed request was a first load or a
        // load-more.
        return new MineToMeMessageResult(isLoadmore,false,message,null,nameStr);

    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public boolean isLoadmore() {
        return isLoadmore;
    }

    public MineToMeMessageBaseBean getMineToMeMessageBaseBean() {
        return mineToMeMessageBaseBean;
    }

    public void setMineToMeMessageBaseBean(MineToMeMessageBaseBean mineToMeMessageBaseBean) {
        this.mineToMeMessageBaseBean = mineToMeMessageBaseBean;
    }

    public String getNameStr() {
        return nameStr;
    }
}
