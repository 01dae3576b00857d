// Stand-in for the QQ open SDK (com.tencent.connect), which no registry serves.
// The request codes under which the QQ app's screens answer.
package com.tencent.connect.common;

public class Constants {

    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private Constants() {
    }
}
