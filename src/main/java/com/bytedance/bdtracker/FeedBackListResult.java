/*
 * Holds one page of feedback comments plus its request status. The success flag, more-data flag,
 * message and request tag are final, and the code and CommentPage can be set. pullSuccess stamps
 * code 200 and stores the page and the caller's isMore; pullFale stores the caller's code, sets
 * isMore to false and the page to null.
 */
package com.bytedance.bdtracker;

//保存留言数据和留言数据状态的实体
public class FeedBackListResult  extends SerializableBean {


    private final boolean isSuccess;
    private final String message;
    private  final String nameStr;
    /**
     * Tells the caller whether another page can be requested; false on every pullFale result.
     */
    private final boolean isMore;


    private int code;//状态码

    private CommentPage feedBackAllListBean;


    public FeedBackListResult(boolean isSuccess,boolean isMore, String message,String nameStr, int code,CommentPage feedBackAllListBean) {
        this.isSuccess = isSuccess;
        this.isMore=isMore;
        this.message = message;
        this.nameStr=nameStr;
        this.code = code;

        this.feedBackAllListBean=feedBackAllListBean;
    }


    /**
     * 请求成功
     * @param isSuccess 是否请求成功
     * @param message 返回信息
     * @param nameStr 请求标识
     */
    public static FeedBackListResult pullSuccess(boolean isSuccess,boolean isMore,String message,String nameStr,CommentPage feedBackAllListBean){

        return new FeedBackListResult(isSuccess,isMore,message,nameStr,200,feedBackAllListBean);
    }

    /**
     * 请求失败
     * @param message 失败信息描述
     * @param code 状态码
     */
    public static FeedBackListResult pullFale(boolean isSuccess,String message,String nameStr,int code){

        // pullFale takes isSuccess from its caller instead of forcing false, so that flag alone
        // does not mark a failure here; the page is always null and isMore always false.
        return new FeedBackListResult(isSuccess,false,message,nameStr,code,null);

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

    public CommentPage getFeedBackAllListBean() {
        return feedBackAllListBean;
    }

    public void setFeedBackAllListBean(CommentPage feedBackAllListBean) {
        this.feedBackAllListBean = feedBackAllListBean;
    }

    public boolean isMore() {
        return isMore;
    }
}
