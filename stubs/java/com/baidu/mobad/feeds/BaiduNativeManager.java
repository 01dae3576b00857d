// Stand-in for the Baidu mobile ads SDK, which no registry serves.
// Every feed load reports onNativeFail on the main thread; no ad is ever delivered.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNativeManager {

    /**
     * Both arguments are ignored here; the Baidu SDK requests ads for this place ID.
     */
    public BaiduNativeManager(Context context, String adPlaceId) {
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED));
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode errorCode);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}
