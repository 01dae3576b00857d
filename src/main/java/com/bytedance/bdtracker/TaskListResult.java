/*
 * Carries the outcome of loading two BenefitsTaskItem lists, held as newTaskList and dayTaskList,
 * along with a success flag, message and nameStr tag, but no numeric code. pullSuccess forwards
 * every argument unchanged. pullFale sets the flag false and both lists to null.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class TaskListResult extends SerializableBean {

    private final boolean isSuccess;//成功与否
    private final String message;//结果返回的消息
    private final String nameStr;
    private List<BenefitsTaskItem> newTaskList;
    private List<BenefitsTaskItem> dayTaskList;


    /**
     * Both lists share the same element type, so passing them in swapped order compiles without
     * complaint; newTaskList comes first.
     */
    public TaskListResult(boolean isSuccess, String message, String nameStr, List<BenefitsTaskItem> newTaskList, List<BenefitsTaskItem> dayTaskList) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.newTaskList = newTaskList;
        this.dayTaskList = dayTaskList;
    }

    public static TaskListResult pullSuccess(boolean isSuccess, String message, String nameStr, List<BenefitsTaskItem> newTaskList, List<BenefitsTaskItem> dayTaskList) {
        return new TaskListResult(isSuccess, message, nameStr, newTaskList, dayTaskList);
    }

    /**
     * Both lists are null afterwards, so readers must check isSuccess or test for null before
     * iterating.
     */
    public static TaskListResult pullFale(String message, String nameStr) {
        return new TaskListResult(false, message, nameStr, null, null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public List<BenefitsTaskItem> getNewTaskList() {
        return newTaskList;
    }

    public void setNewTaskList(List<BenefitsTaskItem> newTaskList) {
        this.newTaskList = newTaskList;
    }

    public List<BenefitsTaskItem> getDayTaskList() {
        return dayTaskList;
    }

    public void setDayTaskList(List<BenefitsTaskItem> dayTaskList) {
        this.dayTaskList = dayTaskList;
    }

    public String getNameStr() {
        return nameStr;
    }
}
