/*
 * Holds keystore-type and password-mask constants and a socket-factory getter that always returns
 * null, so every caller must handle a null factory.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import javax.net.ssl.SSLSocketFactory;

public class SslConfig {

    private static final String KEYSTORE_PKCS12 = "PKCS12";
    private static final String KEYSTORE_BKS = "bks";

    private static final String PASSWORD_MASK = "****";
    private static final String PASSWORD_PLACEHOLDER = "***";

    public static SSLSocketFactory getSocketFactory(Context context) {
        return null;
    }
}
