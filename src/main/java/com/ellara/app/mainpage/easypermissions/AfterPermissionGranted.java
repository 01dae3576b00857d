/*
 * Runtime-retained marker for methods carrying one int value, so the tagged methods can be found
 * by reflection at runtime.
 */
package com.ellara.app.mainpage.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  Package: com.ellara.app.mainpage.easypermissions
 *  FileName: AfterPermissionGranted
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
