/*
 * Serves as a Serializable base type that adds no fields or behaviour.
 */
package com.bytedance.bdtracker;

import java.io.Serializable;

/**
 * 序列化基类
 */
public class SerializableBean implements Serializable {
    /**
     * The no-argument constructor only calls Object's constructor.
     */
    public SerializableBean() {
        super();
    }
}
