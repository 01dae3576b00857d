/*
 * Receives a clicked push through UmengNotifyClickActivity. onMessage reads the body with Gson
 * into a UMessage and passes it to a Handler. The Handler copies text, title and extra into a
 * MessageItem, starts MessageDetailActivity with it and finishes. The activity also finishes on
 * every resume, so it never stays on screen.
 */
package com.ellara.app.umeng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;
import com.ellara.app.R;

/**
 * 处理消息
 */
public class MineGetAllPushActivity extends UmengNotifyClickActivity {
    private static String TAG = "MineGetAllPushActivity";
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * launch runs there whichever thread calls onMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                UMessage message = (UMessage) msg.obj;

                Intent intent = new Intent();
                intent.setClass(MineGetAllPushActivity.this, MessageDetailActivity.class);
                // NEW_TASK is set on the intent for MessageDetailActivity before it is started.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                MessageItem messageItem = new MessageItem();
                messageItem.setMsmType("PUSH");
                messageItem.setMsmcontent(message.text);
                messageItem.setTitle(message.title);
                messageItem.setExtra(message.extra);
                bundle.putSerializable("messageItem", messageItem);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();


            } catch (IllegalStateException e) {

            } catch (Exception e) {
            }
        }


    };

    @Override
    protected void onResume() {
        // Finishing before super.onResume closes this activity as soon as it comes forward, and
        // the detail screen opens only if onMessage reached the handler.
        finish();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_push);

    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        try {
            String body = intent.getStringExtra("body");
            Log.d(TAG, "body：" + body);
            Gson gson = new Gson();
            // A null body makes Gson return null, and the handler's field access then throws and
            // is swallowed, so nothing opens.
            UMessage message = gson.fromJson(body, UMessage.class);

            Message msg = Message.obtain();
            msg.obj = message;
            handler.sendMessage(msg);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {

        } catch (Exception e) {
        }

    }


}
