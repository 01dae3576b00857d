package com.bytedance.bdtracker;

/**
 * 子类
 */
public class ShareBaseSubclass extends BaseBean {
}
