package com.bytedance.bdtracker;

/**
 * A VIP gift bag (v2/vip/list "vipBag").
 */
public class VipBag extends BaseBean2 {
    private int id;
    private String title;
    private String desc;
    private String icon;
    private String btn;
    private boolean btn_disable;
    // true: the button leads to buying VIP instead of taking the coins
    private boolean gotobuy;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public boolean isBtn_disable() {
        return btn_disable;
    }

    public void setBtn_disable(boolean btn_disable) {
        this.btn_disable = btn_disable;
    }

    public boolean isGotobuy() {
        return gotobuy;
    }
}
