/*
 * Holds a list of WelcomeGetAdBean entries; the constructor stores the given list reference as is,
 * and the setter can replace it.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class WelcomeAdResult extends SerializableBean{

    private List<WelcomeGetAdBean> welcomeGetAdBeans;

    public WelcomeAdResult(List<WelcomeGetAdBean> welcomeGetAdBeans) {
        this.welcomeGetAdBeans = welcomeGetAdBeans;
    }

    /**
     * There is no null check, so a null list is stored and later returned by the getter.
     */
    public static WelcomeAdResult pullSuccess( List<WelcomeGetAdBean>  welcomeGetAdBeans ) {
        return new WelcomeAdResult( welcomeGetAdBeans);
    }

    public List<WelcomeGetAdBean> getWelcomeGetAdBeans() {
        return welcomeGetAdBeans;
    }

    public void setWelcomeGetAdBeans(List<WelcomeGetAdBean> welcomeGetAdBeans) {
        this.welcomeGetAdBeans = welcomeGetAdBeans;
    }
}
