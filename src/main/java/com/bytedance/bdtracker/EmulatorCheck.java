/*
 * Lower-cases the Build identity fields and ORs a list of prefix, substring and equality tests
 * over them. A single matching field is enough to report an emulator.
 */
package com.bytedance.bdtracker;

import android.os.Build;

/**
 * Emulator detection from the build properties.
 */
public class EmulatorCheck {

    /**
     * True when the build properties are those of an emulator image (Android SDK, Genymotion,
     * x86 VirtualBox images and the goldfish/ranchu virtual hardware).
     */
    public static boolean checkIsNotRealPhone() {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String manufacturer = lower(Build.MANUFACTURER);
        String brand = lower(Build.BRAND);
        String device = lower(Build.DEVICE);
        String product = lower(Build.PRODUCT);
        String hardware = lower(Build.HARDWARE);
        return fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator")
                || fingerprint.contains("vbox")
                || model.contains("google_sdk")
                || model.contains("emulator")
                || model.contains("android sdk built for")
                || manufacturer.contains("genymotion")
                || (brand.startsWith("generic") && device.startsWith("generic"))
                || product.equals("google_sdk")
                || product.equals("sdk")
                || product.startsWith("sdk_")
                || product.contains("vbox86p")
                || product.contains("emulator")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu")
                || hardware.contains("vbox86");
    }

    /**
     * Null becomes the empty string, for which every startsWith, contains and equals test here is
     * false. A missing field therefore never matches and never throws.
     */
    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase();
    }
}
