/*
 * Groups three strings, net, time and quantity, kept as text rather than numbers and set only at
 * construction. pullSuccess forwards them to the constructor unchanged and in the same order.
 */
package com.bytedance.bdtracker;

public class StatsRecord extends SerializableBean {
    private String net;
    private String time;
    private String quantity;

    public StatsRecord(String net, String time, String quantity) {
        this.net = net;
        this.time = time;
        this.quantity = quantity;
    }

    public static StatsRecord pullSuccess(String net, String time, String quantity){
        return new StatsRecord(net,time,quantity);
    }

    public String getNet() {
        return net;
    }

    public String getTime() {
        return time;
    }

    public String getQuantity() {
        return quantity;
    }

}
