/*
 * Shows one push message, passed in the intent as a serialized MessageItem, and lets the user
 * follow it. StepActivity's setup methods supply the layout, find the three text views, fill them
 * through showMessage and wire the open button. onNewIntent runs showMessage again for the newer
 * intent. openTarget turns the stored item into a PushMessage by a Gson round trip, passes it to
 * CommonUtils.toGetMessagePage and then calls closeOpration.
 */
package com.ellara.app.umeng;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.PushMessage;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.google.gson.Gson;

import java.util.Map;

/**
 * A tapped push message (from GetPushIntentService's notification or MineGetAllPushActivity):
 * shows its title and text; when its extras name a target (comic, chapter, vip, task ...), the
 * open button hands it to the app's push router.
 */
public class MessageDetailActivity extends StepActivity {

    public static final String TAG = "MessageDetailActivity";
    public static final String INTENT_EXTRA_MESSAGE_ITEM = "messageItem";

    TextView titleView;
    TextView contentView;
    TextView openView;
    /**
     * Set by showMessage and read by openTarget, so the button acts on the last message shown.
     */
    MessageItem messageItem;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    protected void setupViews() {
        titleView = (TextView) generateFindViewById(R.id.tv_message_title);
        contentView = (TextView) generateFindViewById(R.id.tv_message_content);
        openView = (TextView) generateFindViewById(R.id.tv_message_open);
    }

    @Override
    protected void setupData() {
        setTitle("消息详情");
        showMessage();
    }

    @Override
    protected void setupListeners() {
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTarget();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A newer push tapped while this screen is open replaces the one shown.
        setIntent(intent);
        showMessage();
    }

    private void showMessage() {
        try {
            messageItem = (MessageItem) getIntent().getSerializableExtra(INTENT_EXTRA_MESSAGE_ITEM);
            // Without the extra there is nothing to show, so the screen closes.
            if (messageItem == null) {
                closeOpration();
                return;
            }
            // An empty title falls back to the app name.
            titleView.setText(TextUtils.isEmpty(messageItem.getTitle()) ? getString(R.string.app_name) : messageItem.getTitle());
            contentView.setText(messageItem.getMsmcontent());
            Map<String, String> extra = messageItem.getExtra();
            // The open button appears only when there are extras to route on; an empty map hides
            // it just as null does.
            openView.setVisibility(extra != null && extra.size() > 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void openTarget() {
        if (messageItem == null) {
            return;
        }
        try {
            // PushMessage is the router's read-only bean; it shares the title and extra fields.
            Gson gson = new Gson();
            // Fields are matched by their JSON names, and fields that PushMessage lacks are
            // dropped on the way back.
            PushMessage pushMessage = gson.fromJson(gson.toJson(messageItem), PushMessage.class);
            CommonUtils.toGetMessagePage(getActivity(), pushMessage);
            // The screen closes only when the router call returned without throwing; after an
            // exception it stays open.
            closeOpration();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void onHandlerMessage(Message msg) {

    }

    @Override
    public void free() {

    }
}
