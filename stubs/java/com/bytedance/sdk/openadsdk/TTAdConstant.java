// Stand-in for the ByteDance ad SDK, which no registry serves.
// Holds the one constant the app reads.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    // Interaction type of an ad that downloads an app (the app also compares with the literal 4).
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
