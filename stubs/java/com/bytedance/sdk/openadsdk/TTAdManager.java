// Stand-in for the ByteDance ad SDK, which no registry serves.
// The manager only creates loaders, and every loader reports no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);
}
