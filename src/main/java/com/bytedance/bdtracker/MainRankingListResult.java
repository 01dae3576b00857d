/*
 * Carries a page of ranked BoughtCartoon entries with its status. The success flag, load-more
 * flag, message and request tag are final, the list can be set, and there is no status code.
 * pullSuccess passes every value through; pullFale sets isLoadmore and isSuccess to false and the
 * list to null.
 */
package com.bytedance.bdtracker;

import java.util.List;

//排行页面实体，用来保存数据和保存状态的
public class MainRankingListResult extends SerializableBean  {

    private final boolean isSuccess;
    private final String message;
    private  final String nameStr;
    /**
     * Null after pullFale; otherwise the caller's list reference.
     */
    private List<BoughtCartoon> mainRankingBeanList;
    /**
     * Whether this result answers a load-more request; pullFale always sets it false.
     */
    private final boolean isLoadmore;

    public MainRankingListResult(boolean isLoadmore,boolean isSuccess, String message, List<BoughtCartoon> mainRankingBeanList, String nameStr) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr=nameStr;
        this.mainRankingBeanList=mainRankingBeanList;
        this.isLoadmore=isLoadmore;

    }


    /**
     * 请求成功
     * @param isSuccess 是否请求成功
     * @param message 返回信息
     * @param isLoadmore 是否是加载更多
     * @param nameStr 返回用来标识的字符串
     */
    public static MainRankingListResult pullSuccess(boolean isLoadmore,boolean isSuccess,String message,List<BoughtCartoon> mainRankingBeanList,String nameStr){

        return new MainRankingListResult(isLoadmore,isSuccess,message,mainRankingBeanList,nameStr);
    }

    /**
     * 请求失败
     * @param message 失败信息描述
     * @param nameStr 返回用来标识的字符串
     */
    public static MainRankingListResult pullFale(String message, String nameStr){

        // Because isLoadmore is forced to false, this flag cannot tell a failed load-more from a
        // failed first load.
        return new MainRankingListResult(false,false,message,null,nameStr);

    }

    public boolean isLoadmore() {
        return isLoadmore;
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

    public List<BoughtCartoon> getMainRankingBeanList() {
        return mainRankingBeanList;
    }

    public void setMainRankingBeanList(List<BoughtCartoon> mainRankingBeanList) {
        this.mainRankingBeanList = mainRankingBeanList;
    }
}
