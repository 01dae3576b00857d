/*
 * Holds a page of CoinItem coin records with its status and the total coin count. The success
 * flag, load-more flag, message, request tag, ids and coin are final, and the list can be set;
 * there is no status code. pullSuccess stores every argument, with its id parameter going into
 * ids. pullFale keeps the caller's isLoadmore, fixes isSuccess to false, sets the list to null and
 * sets ids and coin to 0.
 */
package com.bytedance.bdtracker;

import java.util.List;

//充值记录的实体
public class MineShowCoinResult  extends SerializableBean  {

    private final boolean isSuccess;
    private final String message;
    private  final String nameStr;
    private final boolean isLoadmore;
    /**
     * Filled from the id argument of pullSuccess; 0 after pullFale.
     */
    private final int ids;
    /**
     * Zero after pullFale, so read it only when isSuccess is true.
     */
    private final int coin;//总金币
    private List<CoinItem> mineShowMoneyListBeans;

    public MineShowCoinResult(boolean isLoadmore, boolean isSuccess, String message, List<CoinItem> mineShowMoneyListBeans, int ids, String nameStr, int coin) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore=isLoadmore;
        this.mineShowMoneyListBeans=mineShowMoneyListBeans;
        this.ids=ids;
        this.coin=coin;
        this.nameStr=nameStr;

    }


    /**
     * 请求成功
     * @param isSuccess 是否请求成功
     * @param message 返回信息
     * @param isLoadmore 是否是加载更多
     * @param nameStr 用来标识位置的
     * @param coin 总金币
     */
    public static MineShowCoinResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, List<CoinItem> mineShowMoneyListBeans,int id, String nameStr,int coin){

        return new MineShowCoinResult(isLoadmore,isSuccess,message,mineShowMoneyListBeans,id,nameStr,coin);
    }

    /**
     * 请求失败
     * @param message 失败信息描述
     * @param nameStr 用来标识位置的
     */
    public static MineShowCoinResult pullFale(boolean isLoadmore, String message, String nameStr){

        // Because ids and coin are zeroed, a failure shows a total of 0 coins if it is displayed
        // without checking isSuccess.
        return new MineShowCoinResult(isLoadmore,false,message,null,0,nameStr,0);

    }


    public int getCoin() {
        return coin;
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

    public List<CoinItem> getMineShowMoneyListBeans() {
        return mineShowMoneyListBeans;
    }

    public void setMineShowMoneyListBeans(List<CoinItem> mineShowMoneyListBeans) {
        this.mineShowMoneyListBeans = mineShowMoneyListBeans;
    }
}
