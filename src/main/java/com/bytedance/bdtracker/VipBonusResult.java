/*
 * Combines a bonus string, a ComicHomeResult and a PayMonthUserBean with a success flag, message,
 * name string, load-more flag and status code. pullSuccess fixes the code at 200 and keeps all
 * three payloads as given. pullFale forces failure, sets bonus to an empty string and sets both
 * objects to null. The load-more flag, success flag, message and name string are final, while the
 * code, bonus and both objects each have a setter.
 */
package com.bytedance.bdtracker;

public class VipBonusResult extends SerializableBean {

    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private final boolean isLoadmore;
    private int code;
    private String bonus;
    private ComicHomeResult vipListAllBean;
    private PayMonthUserBean mainPayMonthUserBean;

    /**
     * Parameters come in the order load-more, success, message, name, code, bonus, then the two
     * objects. The two leading booleans can be swapped at a call site without a compile error.
     */
    public VipBonusResult(boolean isLoadmore, boolean isSuccess, String message, String nameStr, int code, String bonus, ComicHomeResult vipListAllBean, PayMonthUserBean mainPayMonthUserBean) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.vipListAllBean = vipListAllBean;
        this.nameStr = nameStr;
        this.code = code;
        this.bonus = bonus;
        this.mainPayMonthUserBean = mainPayMonthUserBean;
    }

    public static VipBonusResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, String nameStr, String bonus, ComicHomeResult vipListAllBean, PayMonthUserBean mainPayMonthUserBean) {
        return new VipBonusResult(isLoadmore, isSuccess, message, nameStr, 200, bonus, vipListAllBean, mainPayMonthUserBean);
    }

    public static VipBonusResult pullFale(boolean isLoadmore, String message, String nameStr, int code) {
        // bonus becomes an empty string rather than null, so getBonus stays non-null on failure
        // while the two object getters return null.
        return new VipBonusResult(isLoadmore, false, message, nameStr, code, "", null, null);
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

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public ComicHomeResult getVipListAllBean() {
        return vipListAllBean;
    }

    public void setVipListAllBean(ComicHomeResult vipListAllBean) {
        this.vipListAllBean = vipListAllBean;
    }

    public PayMonthUserBean getMainPayMonthUserBean() {
        return mainPayMonthUserBean;
    }

    public void setMainPayMonthUserBean(PayMonthUserBean mainPayMonthUserBean) {
        this.mainPayMonthUserBean = mainPayMonthUserBean;
    }
}
