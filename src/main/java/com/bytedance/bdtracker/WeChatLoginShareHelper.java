/*
 * Wraps one IWXAPI, which the constructor creates and registers with the app id. Login sends a
 * SendAuth request at once. Sharing first builds the page message and its JPEG thumbnail on the
 * application's thread pool, then moves to the handler's thread to send it. Any request that is
 * refused, and sharing with no WeChat installed, posts a StatusMarkResult with status 1.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * WeChat login and share through the WeChat open SDK. Results come back through
 * WXEntryActivity, which posts a StatusMarkResult (mark 0 login, 1 share); a request WeChat
 * does not take is reported the same way as a failure (status 1).
 */
public class WeChatLoginShareHelper {
    /**
     * Edge length in pixels of the square thumbnail. The download is requested at this size, and
     * the result is then scaled to exactly 120 by 120.
     */
    private static final int THUMB_SIZE = 120;
    // WeChat rejects share thumbnails above 32 KB.
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    private final Activity activity;
    private final Handler handler;
    private final IWXAPI api;

    public WeChatLoginShareHelper(Activity activity, Handler handler) {
        this.activity = activity;
        // Without a handler, the send step runs on the main looper.
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        this.api = WXAPIFactory.createWXAPI(activity, WXEntryActivity.APP_ID, true);
        this.api.registerApp(WXEntryActivity.APP_ID);
    }

    public boolean isWeChatAppInstalled(Context context) {
        // Reuses the registered api when asked about the helper's own activity; any other context
        // gets a fresh instance used only for this check.
        IWXAPI wx = context == activity ? api : WXAPIFactory.createWXAPI(context, WXEntryActivity.APP_ID, true);
        return wx.isWXAppInstalled();
    }

    /**
     * Asks WeChat for an authorization code; WXEntryActivity posts it.
     */
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login_" + System.currentTimeMillis();
        // sendReq returns false when the request could not be handed to WeChat; the failure is
        // then posted with mark 0, the login mark.
        if (!api.sendReq(req)) {
            EventBusHelper.post(StatusMarkResult.pullSuccess(1, "", "", 0));
        }
    }

    /**
     * Shares a web page to Moments (timeline true) or to a chat. The thumbnail is fetched from
     * imgUrl off the main thread (the app icon when that fails); callback is not used, the
     * outcome arrives as a StatusMarkResult.
     */
    public void share2Weixin(final boolean timeline, final Activity activity, final String title, final String imgUrl,
                             final String url, final String text, Object callback) {
        // A null activity falls back to the helper's own activity, which is used for the toast and
        // for loading the thumbnail.
        final Activity host = activity != null ? activity : this.activity;
        if (!api.isWXAppInstalled()) {
            CommonUtils.showToastMessage(host, "请您先安装微信客户端");
            EventBusHelper.post(StatusMarkResult.pullSuccess(1, "", "", 1));
            return;
        }
        // The Glide load inside thumbnail blocks on get(), so the message is built off the main
        // thread.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject page = new WXWebpageObject();
                page.webpageUrl = url;
                final WXMediaMessage message = new WXMediaMessage(page);
                message.title = title;
                message.description = text;
                message.thumbData = thumbnail(host, imgUrl);
                // The finished message is sent from the handler's thread, which is the main thread
                // unless the caller passed another handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "webpage" + System.currentTimeMillis();
                        req.message = message;
                        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                        if (!api.sendReq(req)) {
                            EventBusHelper.post(StatusMarkResult.pullSuccess(1, "", "", 1));
                        }
                    }
                });
            }
        });
    }

    private static byte[] thumbnail(Context context, String imgUrl) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(imgUrl)) {
            try {
                // submit(...).get() waits for the download. Any failure, including an interrupted
                // wait, leaves bitmap null, and the app icon is used instead.
                bitmap = Glide.with(context.getApplicationContext()).asBitmap().load(imgUrl)
                        .submit(THUMB_SIZE, THUMB_SIZE).get();
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
        if (bitmap == null) {
            bitmap = appIcon(context);
        }
        // Glide may return a bitmap of another size, so it is forced to 120 by 120 before
        // compressing.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        int quality = 90;
        byte[] bytes;
        // Tries JPEG quality 90, 80 and so on down to 20 until the result fits in 32 KB. After the
        // try at 20, quality becomes 10 and the loop ends, returning that result whatever its
        // size. Example: 40 KB at 90, then 30 KB at 80, stops after two tries.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length > THUMB_MAX_BYTES && quality > 10);
        return bytes;
    }

    private static Bitmap appIcon(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        Bitmap bitmap = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, THUMB_SIZE, THUMB_SIZE);
        icon.draw(canvas);
        return bitmap;
    }
}
