// Stand-in for the ByteDance ad SDK, which no registry serves.
// Holds the dislike callback type; it is never called, since no ad is ever shown.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        // Not every caller overrides this one, so it has an empty default.
        default void onRefuse() {
        }
    }
}
