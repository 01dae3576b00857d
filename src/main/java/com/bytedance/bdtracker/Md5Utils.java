/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes the 16-byte digest as 32 hex digits.
 * MD5Encode is simply the upper-case form of MD5EncodeTwo.
 */
package com.bytedance.bdtracker;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hex digests of text (request signs, cache file names).
 */
public class Md5Utils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Upper-case hex digest of the UTF-8 bytes.
     */
    public static String MD5Encode(String origin) {
        return MD5EncodeTwo(origin).toUpperCase();
    }

    /**
     * Lower-case hex digest of the UTF-8 bytes; "" for null.
     */
    public static String MD5EncodeTwo(String origin) {
        // A null input gives "" instead of a hash, and MD5Encode then upper-cases that to "" as
        // well.
        if (origin == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Masking undoes sign extension: byte -85 becomes 171, whose high nibble 10 gives
                // 'a' and low nibble 11 gives 'b'.
                int b = digest[i] & 0xFF;
                out[i * 2] = HEX[b >> 4];
                out[i * 2 + 1] = HEX[b & 0xF];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            CommonUtils.getException(e);
            return "";
        }
    }
}
