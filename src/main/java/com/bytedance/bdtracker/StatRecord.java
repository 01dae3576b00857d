/*
 * Wraps one int stat in an object whose value is fixed at construction, since no setter exists.
 */
package com.bytedance.bdtracker;

public class StatRecord extends SerializableBean {
    private int stat;

    public StatRecord(int stat) {
        this.stat = stat;
    }

    public static StatRecord pullSuccess(int stat){
        return new StatRecord(stat);
    }

    public int getStat() {
        return stat;
    }

}
