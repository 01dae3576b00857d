/*
 * Each check loads a vendor class or a hidden system class by reflection and returns false on any
 * exception. On devices without that class the answer is simply false, and nothing is thrown.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Notch ("刘海屏") checks for the vendors that exposed them before Android P.
 */
public class NotchUtils {

    /**
     * Huawei: HwNotchSizeUtil.hasNotchInScreen(); false on other devices.
     */
    public static boolean hasNotchInScreen(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = util.getMethod("hasNotchInScreen");
            // invoke is given the Class object as its target, and for a static method that
            // argument is ignored.
            return (Boolean) method.invoke(util);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Xiaomi: system property ro.miui.notch is 1 on notched models.
     */
    public static boolean hasNotchXMScreen(Context context) {
        try {
            Class<?> properties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method getInt = properties.getMethod("getInt", String.class, int.class);
            // getInt returns the default 0 when the property is unset, which gives false; the
            // boxed Integer is unboxed before the comparison.
            return (Integer) getInt.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }
}
