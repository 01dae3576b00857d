/*
 * Holds a page of SystemMessageBean system messages with a final success flag, load-more flag,
 * message and request tag, plus a list that can be set and no status code. pullSuccess forwards
 * all arguments; pullFale keeps the caller's isLoadmore, forces isSuccess to false and leaves the
 * list null.
 */
package com.bytedance.bdtracker;

import java.util.List;

//系统消息实体

public class SystemMessageListResult extends SerializableBean {

    private final boolean isSuccess;
    private final String message;
    private  final String nameStr;
    private final boolean isLoadmore;
    /**
     * Any List implementation is accepted despite the LinkedList in the name; null after pullFale.
     */
    private List<SystemMessageBean> systemMessageBeanLinkedList;

    public SystemMessageListResult(boolean isLoadmore, boolean isSuccess, String message, List<SystemMessageBean> systemMessageBeanLinkedList, String nameStr) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore=isLoadmore;
        this.systemMessageBeanLinkedList=systemMessageBeanLinkedList;
        this.nameStr=nameStr;

    }


    /**
     * 请求成功
     * @param isSuccess 是否请求成功
     * @param message 返回信息
     * @param isLoadmore 是否是加载更多
     * @param nameStr 请求标识
     */
    public static SystemMessageListResult pullSuccess(boolean isLoadmore,boolean isSuccess,String message,List<SystemMessageBean> systemMessageBeanLinkedList,String nameStr){

        // isSuccess comes from the caller, so this factory does not by itself mark success.
        return new SystemMessageListResult(isLoadmore,isSuccess,message,systemMessageBeanLinkedList,nameStr);
    }

    /**
     * 请求失败
     * @param message 失败信息描述
     * @param nameStr 请求标识
     */
    public static SystemMessageListResult pullFale(boolean isLoadmore,String message,String nameStr){

        // Passing isLoadmore through lets the caller tell a failed load-more from a failed first
        // load.
        return new SystemMessageListResult(isLoadmore,false,message,null,nameStr);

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

    public List<SystemMessageBean> getSystemMessageBeanLinkedList() {
        return systemMessageBeanLinkedList;
    }

    public void setSystemMessageBeanLinkedList(List<SystemMessageBean> systemMessageBeanLinkedList) {
        this.systemMessageBeanLinkedList = systemMessageBeanLinkedList;
    }

    public String getNameStr() {
        return nameStr;
    }
}
