/*
 * Turns each incoming push intent into one plain body string and queues it as work for the app's
 * push handler, so both push channels end in the same code path.
 */
package com.ellara.app.getui;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.ellara.app.umeng.GetPushIntentService;
import com.umeng.message.service.UMJobIntentService;

import java.nio.charset.StandardCharsets;

/**
 * Receives the messages of the Getui channel (registered with PushManager.registerPushIntentService)
 * and hands each one to the app's push handling, GetPushIntentService, which shows it like an
 * Umeng push. The message is the same JSON body, as a "body" string or a "payload" byte array.
 */
public class GeTuiService extends IntentService {

    private static final String BODY = "body";
    private static final String PAYLOAD = "payload";

    public GeTuiService() {
        super("GeTuiService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent carries no message, so nothing is queued.
        if (intent == null) {
            return;
        }
        String body = intent.getStringExtra(BODY);
        // The string extra wins; the byte payload is read only when body is missing or empty, and
        // is decoded as UTF-8.
        if (TextUtils.isEmpty(body)) {
            byte[] payload = intent.getByteArrayExtra(PAYLOAD);
            if (payload != null) {
                body = new String(payload, StandardCharsets.UTF_8);
            }
        }
        if (TextUtils.isEmpty(body)) {
            return;
        }
        // A fresh intent that carries only the body, so the handler sees the same single extra
        // whichever form arrived.
        Intent message = new Intent();
        message.putExtra(BODY, body);
        UMJobIntentService.enqueueWork(this, GetPushIntentService.class, message);
    }
}
