/*
 * Empty abstract type that other classes can extend; it declares no fields or methods.
 */
package com.bytedance.bdtracker;

public abstract class BaseBean {
}
