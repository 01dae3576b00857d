// Stand-in for the Baidu mobile ads SDK, which no registry serves.
// Type only: no native ad is ever delivered, since every load reports a failure.
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {

    void registerViewForInteraction(View view, AdInteractionListener listener);

    void handleClick(View view);

    interface AdInteractionListener {
        void onAdClick();

        void onADExposed();

        void onADStatusChanged();
    }
}
