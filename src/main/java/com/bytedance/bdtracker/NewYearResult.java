/*
 * Reports the outcome of loading a list of CartoonBean items together with a CellConfigBean, a
 * type id, a success flag, a message, a name string and a numeric code. pullSuccess stores code
 * 200 with the given list and config; pullFale sets isSuccess false, the type id to 0 and both the
 * list and the config to null, keeping the caller's code. The flag, message and name are final,
 * while the list, config, type id and code have setters.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class NewYearResult extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    private List<CartoonBean> newYearBeans;
    private final String nameStr;
    private int code;
    private int typeid;
    private CellConfigBean configBean;

    /**
     * The type id comes first and is stored in typeid.
     */
    public NewYearResult(int typeId,boolean isSuccess, String message, List<CartoonBean> newYearBeans, String nameStr,int code, CellConfigBean configBean) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.newYearBeans = newYearBeans;
        this.nameStr = nameStr;
        this.code = code;
        this.typeid = typeId;
        this.configBean = configBean;
    }

    public static NewYearResult pullSuccess(final int typeId, final boolean isSuccess, final String message, final List<CartoonBean> newYearBeanList, final String nameStr, CellConfigBean configBean){
        return new NewYearResult(typeId,isSuccess,message,newYearBeanList,nameStr,200,configBean);
    }

    public static NewYearResult pullFale(final String message, final String nameStr, final int code){
        return new NewYearResult(0,false,message,null,nameStr,code,null);
    }

    public CellConfigBean getConfigBean() {
        return configBean;
    }

    public void setConfigBean(CellConfigBean configBean) {
        this.configBean = configBean;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored list itself, or null after pullFale, so callers must check for null
     * before iterating.
     */
    public List<CartoonBean> getNewYearBeans() {
        return newYearBeans;
    }

    public void setNewYearBeans(List<CartoonBean> newYearBeans) {
        this.newYearBeans = newYearBeans;
    }

    public String getNameStr() {
        return nameStr;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
