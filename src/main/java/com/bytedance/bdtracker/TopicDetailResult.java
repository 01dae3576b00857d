/*
 * Carries a topic detail response with a load-more flag, a success flag, a message, a
 * CommentDetailResult and a name string, mirroring TopicCommentsResult. pullSuccess forwards
 * everything. pullFale keeps the load-more flag but sets success to false and the detail data to
 * null. The detail data is the only field that can change afterwards.
 */
package com.bytedance.bdtracker;

public class TopicDetailResult extends SerializableBean{
    private final boolean isSuccess;
    private final boolean isLoadmore;
    private final  String message;
    private CommentDetailResult topicDetailAllBean;
    private  final String nameStr;
    /**
     * Argument order is load-more, success, message, data, name, so swapping the two booleans
     * still compiles.
     */
    public TopicDetailResult(boolean isLoadmore , boolean isSuccess, String message, CommentDetailResult topicDetailAllBean, String nameStr) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore ;
        this.topicDetailAllBean = topicDetailAllBean;
        this.nameStr = nameStr;
    }

    public static TopicDetailResult pullSuccess(boolean isLoadmore , boolean isSuccess, String message, CommentDetailResult commentData, String nameStr) {
        return new TopicDetailResult( isLoadmore  ,isSuccess, message, commentData, nameStr);
    }

    /**
     * After this factory, getTopicDetailAllBean returns null until setTopicDetailAllBean is
     * called.
     */
    public static TopicDetailResult pullFale(boolean isLoadmore , String message, String nameStr) {
        return new TopicDetailResult(isLoadmore ,false, message, null, nameStr);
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

    public CommentDetailResult getTopicDetailAllBean() {
        return topicDetailAllBean;
    }

    public void setTopicDetailAllBean(CommentDetailResult topicDetailAllBean) {
        this.topicDetailAllBean = topicDetailAllBean;
    }

    public String getNameStr() {
        return nameStr;
    }
}
