/*
 * Wraps one int fixed at construction; pullSuccess is a plain factory over the constructor.
 */
package com.bytedance.bdtracker;

public class NumberResult  extends SerializableBean {
    private final int number;

    public NumberResult( int number) {
        this.number = number;
    }

    public static NumberResult pullSuccess( int number) {
        return new NumberResult( number);
    }

    public int getNumber() {
        return number;
    }
}
