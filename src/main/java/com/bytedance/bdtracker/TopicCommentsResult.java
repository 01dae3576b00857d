/*
 * Carries a topic comments response made of a load-more flag, a success flag, a message, a
 * CommentListResult and a name string. pullSuccess forwards all five. pullFale fixes success to
 * false and the comment data to null but keeps the caller's load-more flag. Only the comment data
 * can be replaced after construction.
 */
package com.bytedance.bdtracker;

public class TopicCommentsResult extends SerializableBean{
    private final boolean isSuccess;
    private final boolean isLoadmore;
    private final String message;
    private CommentListResult topicAllCommentsBean;
    private  final String nameStr;


    /**
     * The load-more flag comes before the success flag in the argument list.
     */
    public TopicCommentsResult(boolean isLoadmore, boolean isSuccess, String message, CommentListResult topicAllCommentsBean, String nameStr) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.topicAllCommentsBean = topicAllCommentsBean;
        this.nameStr = nameStr;
    }

    public static TopicCommentsResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, CommentListResult commentData, String nameStr) {
        return new TopicCommentsResult(isLoadmore, isSuccess, message, commentData, nameStr);
    }

    /**
     * Unlike SearchResult.pullFale, which forces isMore to false, this keeps isLoadmore, so a
     * failed load-more request still reads as a load-more.
     */
    public static TopicCommentsResult pullFale(boolean isLoadmore, String message, String nameStr) {
        return new TopicCommentsResult(isLoadmore, false, message, null, nameStr);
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

    public CommentListResult getTopicAllCommentsBean() {
        return topicAllCommentsBean;
    }

    public void setTopicAllCommentsBean(CommentListResult topicAllCommentsBean) {
        this.topicAllCommentsBean = topicAllCommentsBean;
    }

    public String getNameStr() {
        return nameStr;
    }
}
