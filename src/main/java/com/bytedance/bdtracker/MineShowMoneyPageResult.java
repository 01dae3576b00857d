/*
 * Same structure as MineShowMoneyListResult but holding ConsumptionFreeItem records: a final
 * success flag, load-more flag, message, request tag and ids, a list that can be set, and no
 * status code. pullSuccess forwards every argument, its id becoming ids. pullFale keeps
 * isLoadmore, forces isSuccess to false, leaves the list null and sets ids to 0.
 */
package com.bytedance.bdtracker;

import java.util.List;

//消费记录页面实体
public class MineShowMoneyPageResult extends SerializableBean  {

    private final boolean isSuccess;
    private final String message;
    private  final String nameStr;
    private final boolean isLoadmore;
    /**
     * Copied from the id parameter of pullSuccess; 0 when built by pullFale.
     */
    private final int ids;
    /**
     * Null after pullFale; otherwise the same list object the caller passed.
     */
    private List<ConsumptionFreeItem> mineShowMoneyListBeans;

    public MineShowMoneyPageResult(boolean isLoadmore, boolean isSuccess, String message, List<ConsumptionFreeItem> mineShowMoneyListBeans, int ids, String nameStr) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore=isLoadmore;
        this.mineShowMoneyListBeans=mineShowMoneyListBeans;
        this.ids=ids;
        this.nameStr=nameStr;

    }


    /**
     * 请求成功
     * @param isSuccess 是否请求成功
     * @param message 返回信息
     * @param isLoadmore 是否是加载更多
     * @param nameStr 用来标识位置的
     */
    public static MineShowMoneyPageResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, List<ConsumptionFreeItem> mineShowMoneyListBeans, int id, String nameStr){

        return new MineShowMoneyPageResult(isLoadmore,isSuccess,message,mineShowMoneyListBeans,id,nameStr);
    }

    /**
     * 请求失败
     * @param message 失败信息描述
     * @param nameStr 用来标识位置的
     */
    public static MineShowMoneyPageResult pullFale(boolean isLoadmore, String message, String nameStr){

        // Only isLoadmore comes from the caller here; every other field takes a fixed failure
        // value.
        return new MineShowMoneyPageResult(isLoadmore,false,message,null,0,nameStr);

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

    public String getNameStr() {
        return nameStr;
    }

    public int getIds() {
        return ids;
    }

    public List<ConsumptionFreeItem> getMineShowMoneyListBeans() {
        return mineShowMoneyListBeans;
    }

    public void setMineShowMoneyListBeans(List<ConsumptionFreeItem> mineShowMoneyListBeans) {
        this.mineShowMoneyListBeans = mineShowMoneyListBeans;
    }
}
