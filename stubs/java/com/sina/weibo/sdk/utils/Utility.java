// Stand-in for the Sina Weibo SDK, which no registry serves.
// Only the GUID helper, which returns a random UUID string.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
