/*
 * Holds a list of BoughtCartoon with a success flag, an isMore flag, a message and a name string,
 * and no status code. pullSuccess passes every argument straight to the constructor. pullFale sets
 * both flags false and the list null.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class RankingResult extends SerializableBean {
    private final boolean isSuccess;
    private final boolean isMore;
    private final String message;
    private final String nameStr;
    /**
     * The only field with a setter; pullFale leaves it null.
     */
    private List<BoughtCartoon> mainRankingBeanList;

    /**
     * The two boolean parameters sit side by side, so swapping isSuccess and isMore at a call site
     * compiles without error.
     */
    public RankingResult(boolean isSuccess, boolean isMore, String message, List<BoughtCartoon> mainRankingBeanList, String nameStr) {
        this.isSuccess = isSuccess;
        this.isMore = isMore;
        this.message = message;
        this.nameStr = nameStr;
        this.mainRankingBeanList = mainRankingBeanList;
    }

    public static RankingResult pullSuccess(boolean isSuccess, boolean isMore, String message, List<BoughtCartoon> mainRankingBeanList, String nameStr) {
        return new RankingResult(isSuccess, isMore, message, mainRankingBeanList, nameStr);
    }

    public static RankingResult pullFale(String message, String nameStr) {
        return new RankingResult(false, false, message, null, nameStr);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public boolean isMore() {
        return isMore;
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
