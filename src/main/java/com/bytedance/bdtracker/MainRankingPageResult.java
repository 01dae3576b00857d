/*
 * Same shape as MainRankingListResult: a page of ranked BoughtCartoon entries with a final success
 * flag, load-more flag, message and request tag, and no status code. pullSuccess forwards all
 * arguments unchanged; pullFale fixes isLoadmore and isSuccess to false and leaves the list null.
 */
package com.bytedance.bdtracker;

import java.util.List;

//排行页面实体，用来保存数据和保存状态的
public class MainRankingPageResult extends SerializableBean  {

    private final boolean isSuccess;
    private final String message;
    private  final String nameStr;
    /**
     * Holds the caller's list reference as passed in; null after pullFale.
     */
    private List<BoughtCartoon> mainRankingBeanList;
    /**
     * Set only at construction; pullFale always passes false.
     */
    private final boolean isLoadmore;

    public MainRankingPageResult(boolean isLoadmore, boolean isSuccess, String message, List<BoughtCartoon> mainRankingBeanList, String nameStr) {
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
    public static MainRankingPageResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, List<BoughtCartoon> mainRankingBeanList, String nameStr){

        return new MainRankingPageResult(isLoadmore,isSuccess,message,mainRankingBeanList,nameStr);
    }

    /**
     * 请求失败
     * @param message 失败信息描述
     * @param nameStr 返回用来标识的字符串
     */
    public static MainRankingPageResult pullFale(String message, String nameStr){

        // A failed load-more cannot be told from a failed first load through isLoadmore, since
        // both become false.
        return new MainRankingPageResult(false,false,message,null,nameStr);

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
