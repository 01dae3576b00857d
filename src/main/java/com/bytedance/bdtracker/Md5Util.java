/*
 * Hashes a byte array with MD5 and renders the digest as lowercase hexadecimal. md5 hands the
 * 16-byte digest to toHex, which turns each byte into two characters, giving a 32-character
 * string. Empty input or any exception yields null instead.
 */
package com.bytedance.bdtracker;

import java.security.MessageDigest;

public final class Md5Util {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 转换16进制字符串.
     */
    private static String toHex(byte[] bytes, int length) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }
        if (0 + length > bytes.length) {
            throw new IndexOutOfBoundsException();
        }

        int resultLength = length * 2;
        char[] resultChars = new char[resultLength];
        int index = 0;
        for (int byteIndex = 0; byteIndex < length; byteIndex++) {
            // The mask turns a signed byte into 0..255 so both nibble indexes stay inside the
            // table. For byte 0x3C, b is 60, 60 >> 4 is 3 and 60 & 0xF is 12, giving "3c". A
            // negative byte such as -1 becomes 255, giving "ff".
            final int b = bytes[byteIndex + 0] & 0xFF;
            resultChars[index++] = HEX_DIGITS[b >> 4];
            resultChars[index++] = HEX_DIGITS[b & 0xF];
        }

        return new String(resultChars, 0, resultLength);
    }


    /**
     * 计算md5摘要, 输入为空或出错时返回null.
     */
    public static String md5(byte[] bytes) {
        try {
            if (bytes == null || bytes.length == 0) {
                return null;
            }
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(bytes);
            byte[] md5bytes = algorithm.digest();
            if (md5bytes == null) {
                throw new NullPointerException("bytes is null");
            }
            return toHex(md5bytes, md5bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

}
