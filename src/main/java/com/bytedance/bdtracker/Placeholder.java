/*
 * Empty class with no fields or methods; it only declares the type.
 */
package com.bytedance.bdtracker;

public class Placeholder {
}
