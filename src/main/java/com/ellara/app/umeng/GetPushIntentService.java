/*
 * Handles a push message by parsing its JSON body into a UMessage and copying its text, title and
 * extra into a serialized MessageItem. That MessageItem goes in an intent for
 * MessageDetailActivity, which showNotification wraps in a pending intent and posts through
 * NotificationHelper before the message click is tracked. Nothing happens when
 * MessagePushConfig.isCanGetMessage() is false. Exceptions in onMessage are swallowed silently.
 */
package com.ellara.app.umeng;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.bdtracker.MessagePushConfig;
import com.bytedance.bdtracker.NotificationHelper;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class GetPushIntentService extends UmengMessageService {

    private static final String TAG = "GetPushIntentService";

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            if (!MessagePushConfig.isCanGetMessage()) {
                return;
            }
            String message = intent.getStringExtra("body");
            // A missing or malformed body throws here, and the catch below drops the message with
            // no notification.
            UMessage msg = new UMessage(new JSONObject(message));


            Intent in = new Intent();
            in.setClass(context, MessageDetailActivity.class);
            Bundle bundle = new Bundle();
            MessageItem messageItem = new MessageItem();
            messageItem.setMsmType("PUSH");
            messageItem.setMsmcontent(msg.text);
            messageItem.setTitle(msg.title);
            messageItem.setExtra(msg.extra);

            bundle.putSerializable("messageItem", messageItem);
            in.putExtras(bundle);

            showNotification(context, msg, in);
            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
        } catch (Exception e) {

        }

    }

    public void showNotification(final Context context, final UMessage msg, Intent in) {
        if (msg == null) {
            return;
        }
        try {
            // 根据应用是否存活选择不同的启动方式
            int isLive = NotificationHelper.isAppAlive(context,
                    getPackageName());
            // When isAppAlive returns 0, the pending intent starts two activities, the package's
            // launch activity first and the detail screen on top of it, so leaving the detail
            // screen lands in the app; otherwise only the detail screen is started.
            if (isLive == 0) {
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Intent[] intentArray = new Intent[2];
                intentArray[0] = context.getPackageManager().getLaunchIntentForPackage(getPackageName());
                intentArray[1] = in;
                // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching existing pending
                // intent and replaces its extras with this message's.
                PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, intentArray, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationHelper util = new NotificationHelper(this);
                util.sendNotification(context, msg.title, msg.text, pendingIntent);

            } else {
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationHelper util = new NotificationHelper(this);
                util.sendNotification(context, msg.title, msg.text, pendingIntent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
