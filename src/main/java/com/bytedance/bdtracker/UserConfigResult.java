/*
 * Holds a user configuration response as a bean extending BaseBean2: a PayMonthUserBean, two
 * WidgetItem lists and a list of CoinProduct entries under config. Each field stays null until its
 * setter is called.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class UserConfigResult extends BaseBean2 {

    private PayMonthUserBean user;
    /**
     * widget and privilege use the same WidgetItem type as the lists of the same names in
     * ComicHomeResult.
     */
    private List<WidgetItem> widget;

    private List<WidgetItem> privilege;

    /**
     * config holds CoinProduct beans, so each entry carries the price, bonus coin and channel
     * fields defined there.
     */
    private List<CoinProduct> config;


    public PayMonthUserBean getUser() {
        return user;
    }

    public void setUser(PayMonthUserBean user) {
        this.user = user;
    }

    public List<WidgetItem> getWidget() {
        return widget;
    }

    public void setWidget(List<WidgetItem> widget) {
        this.widget = widget;
    }

    public List<WidgetItem> getPrivilege() {
        return privilege;
    }

    public void setPrivilege(List<WidgetItem> privilege) {
        this.privilege = privilege;
    }

    public List<CoinProduct> getConfig() {
        return config;
    }

    public void setConfig(List<CoinProduct> config) {
        this.config = config;
    }
}
