/*
 * Holds a page of ConsumptionAllItem spending records with a final success flag, load-more flag,
 * message, request tag and ids, plus a list that can be set and no status code. pullSuccess stores
 * all arguments, mapping its id parameter to ids. pullFale keeps the caller's isLoadmore, forces
 * isSuccess to false, nulls the list and sets ids to 0.
 */
package com.bytedance.bdtracker;

import java.util.List;

//消费记录的实体
public class MineShowMoneyListResult  extends SerializableBean  {

    private final boolean isSuccess;
    private final String message;
    private  final String nameStr;
    private final boolean isLoadmore;
    /**
     * Set from the id argument of pullSuccess and 0 after pullFale.
     */
    private final int ids;
    /**
     * Stores the caller's list reference; null after pullFale, so guard before iterating.
     */
    private List<ConsumptionAllItem> mineShowMoneyListBeans;

    public MineShowMoneyListResult(boolean isLoadmore, boolean isSuccess, String message, List<ConsumptionAllItem> mineShowMoneyListBeans, int ids, String nameStr) {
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
    public static MineShowMoneyListResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, List<ConsumptionAllItem> mineShowMoneyListBeans,int id, String nameStr){

        return new MineShowMoneyListResult(isLoadmore,isSuccess,message,mineShowMoneyListBeans,id,nameStr);
    }

    /**
     * 请求失败
     * @param message 失败信息描述
     * @param nameStr 用来标识位置的
     */
    public static MineShowMoneyListResult pullFale(boolean isLoadmore,String message, String nameStr){

        // isLoadmore is taken from the caller, so a failed load-more can be told apart from a
        // failed first load.
        return new MineShowMoneyListResult(isLoadmore,false,message,null,0,nameStr);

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

    public List<ConsumptionAllItem> getMineShowMoneyListBeans() {
        return mineShowMoneyListBeans;
    }

    public void setMineShowMoneyListBeans(List<ConsumptionAllItem> mineShowMoneyListBeans) {
        this.mineShowMoneyListBeans = mineShowMoneyListBeans;
    }
}
