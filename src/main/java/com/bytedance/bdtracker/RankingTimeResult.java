/*
 * Holds a list of BoughtCartoon with a success flag, message, name string and a long time value.
 * pullSuccess stores the given time. pullFale stores 0L and a null list. The time and the list can
 * be changed later; the rest cannot.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class RankingTimeResult extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    /**
     * Package-private, so same-package code can write it directly. pullFale stores 0 here.
     */
    long time;
    private List<BoughtCartoon> mainRankingBeanList;

    public RankingTimeResult(boolean isSuccess, String message, List<BoughtCartoon> mainRankingBeanList, String nameStr, long time) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.time = time;
        this.mainRankingBeanList = mainRankingBeanList;
    }

    public static RankingTimeResult pullSuccess(boolean isSuccess, String message, List<BoughtCartoon> mainRankingBeanList, String nameStr, long time) {
        return new RankingTimeResult(isSuccess, message, mainRankingBeanList, nameStr, time);
    }

    public static RankingTimeResult pullFale(String message, String nameStr) {
        return new RankingTimeResult(false, message, null, nameStr, 0L);
    }

    public long getTime() {
        return time;
    }

    /**
     * The parameter is an int, widened to long on assignment, so values outside the int range can
     * only be set through the constructor.
     */
    public void setTime(int time) {
        this.time = time;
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
