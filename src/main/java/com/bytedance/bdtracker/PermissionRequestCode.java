/*
 * Runtime-visible method annotation carrying one int request code, readable through reflection.
 */
package com.bytedance.bdtracker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionRequestCode {
    int value();
}
