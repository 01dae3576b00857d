/*
 * Settings screen for a single chat: it shows the other user's name, avatar, VIP badge and
 * pin/block switches, and offers pin, block, clear-history, remark and TS actions. Each request
 * goes through UniverseManager with TAG and the user id from the launching intent. Results come
 * back as EventBus events handled on the main thread. messageUser is the shared state: a
 * MessageUserInfoEvent fills it, the switch clicks read it to choose the requested value, and the
 * pin and block result events flip its flags locally instead of reloading.
 */
package com.ellara.app.mainpage.activity.mine.message;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.AdapterRefreshEvent;
import com.bytedance.bdtracker.ClearReplyListEvent;
import com.bytedance.bdtracker.MessageUserInfoEvent;
import com.bytedance.bdtracker.MessageReloadEvent;
import com.bytedance.bdtracker.ListTypeChangedEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.bean.MessageUserBean;
import com.ellara.app.publicutils.ToastUtils;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.universepage.manager.UniverseManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageListSettingActivity extends StepNoSetBarBgActivity {
    public static final String TAG = "MessageListSettingActivity";

    RelativeLayout topicListLayout;
    RelativeLayout historyLayout;
    RelativeLayout tsLayout;
    ImageView avatarBgView;
    ImageView avatarView;
    ImageView vipIcon;
    TextView nameText;
    TextView clearText;
    ImageView topSwitch;
    ImageView blockSwitch;
    RelativeLayout progressLayout;

    LoginUserBean user;
    MessageUserBean messageUser;
    // Set once the first load has been requested, so onResume does not reload
    boolean loaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Registration comes before super.onCreate so the subscriber is in place before any setup
        // the base class runs; it is undone in onDestroy.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_mine_message_list_setting);
    }

    @Override
    protected void initViews() {
        progressLayout = (RelativeLayout) this.generateFindViewById(R.id.rl_pb);
        topicListLayout = (RelativeLayout) this.generateFindViewById(R.id.ll_item_topic_list);
        avatarBgView = (ImageView) this.generateFindViewById(R.id.iv_cartoon_detail_comment_photo_bg);
        avatarView = (ImageView) this.generateFindViewById(R.id.iv_cartoon_detail_comment_photo);
        vipIcon = (ImageView) this.generateFindViewById(R.id.iv_head_is_vip);
        nameText = (TextView) this.generateFindViewById(R.id.tv_name);
        historyLayout = (RelativeLayout) this.generateFindViewById(R.id.rl_to_message_history);
        topSwitch = (ImageView) this.generateFindViewById(R.id.iv_setting_get_message_top);
        blockSwitch = (ImageView) this.generateFindViewById(R.id.iv_settings_no_get);
        tsLayout = (RelativeLayout) this.generateFindViewById(R.id.rl_to_ts);
        clearText = (TextView) this.generateFindViewById(R.id.tv_clear);
    }

    @Override
    protected void initData() {
        setTitle("聊天信息");
        // The user is passed as a Serializable extra keyed by TAG; when it is absent, every
        // request below falls back to an empty id.
        user = (LoginUserBean) getIntent().getSerializableExtra(TAG);
        // loaded is set before the request goes out, so the onResume that follows creation does
        // not send a second load.
        loaded = true;
        // The loaded profile arrives later as a MessageUserInfoEvent, which fills messageUser and
        // the views.
        UniverseManager.getInstance().doMessageUse(getActivity(), TAG, user != null ? user.getId() : "");
    }

    @Override
    protected void initListeners() {
        topicListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the profile has loaded, messageUser is null and an empty id is passed;
                // otherwise the numeric id is turned into a string by concatenation.
                CommonUtils.toShowRemarksActivity(getActivity(), messageUser != null ?  messageUser.getId() + "" : "");
            }
        });
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole user object goes to the request, and its outcome comes back as a
                // ClearReplyListEvent carrying TAG.
                UniverseManager.getInstance().doDelMessageList(MessageListSettingActivity.this, TAG, user);
            }
        });
        topSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The requested value is the opposite of the current pin flag: is_top 0
                    // requests 1, is_top 1 requests 0, and with no profile loaded it requests 0.
                    // Any exception from the request is swallowed.
                    UniverseManager.getInstance().doMessageTop(MessageListSettingActivity.this,TAG, user != null ? user.getId() : "", messageUser != null && messageUser.getIs_top() != 1 ?  1 : 0);
                }catch (Exception e){

                }
            }
        });
        blockSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same toggle rule as the pin switch, applied to is_block: 1 is requested
                    // unless the user is currently blocked or no profile is loaded.
                    UniverseManager.getInstance().doMessageNoGet(MessageListSettingActivity.this,TAG, user != null ? user.getId() : "", messageUser != null && messageUser.getIs_block() != 1 ?  1 : 0);
                }catch (Exception e){

                }
            }
        });
        tsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toMessageTSActivity(MessageListSettingActivity.this,user !=null ? user.getId() : "");
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // loaded only ever becomes true in initData and is never reset, so this branch runs only
        // if onResume comes before initData.
        if (!loaded ){
            UniverseManager.getInstance().doMessageUse(getActivity(), TAG, user != null ? user.getId() : "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching views after the activity is gone.
        EventBusHelper.unregister(this);
    }

    /**
     * Switches are plain images; the state is shown only by swapping the on/off drawable.
     */
    private void setSwitchState( ImageView imageView, boolean state){
        if (state){
            imageView.setImageResource(R.drawable.switch_on);
        }else {
            imageView.setImageResource(R.drawable.switch_off);
        }
    }

    /**
     * Any nonzero flag shows the switch as on. Because all steps share one try block, an exception
     * in one step leaves the later views unrefreshed.
     */
    public void setUserBG() {
        try {
            if (messageUser != null) {
                setSwitchState(topSwitch, messageUser.getIs_top() != 0 );
                setSwitchState(blockSwitch, messageUser.getIs_block() != 0);
                nameText.setText(CommonUtils.getName("" + messageUser.getId(), messageUser.getNickname()));
                getBitmap(avatarView, messageUser.getAvatar(), 30);
                vipIcon.setVisibility(messageUser.isIs_vip() ? View.VISIBLE : View.GONE);
            }
        }catch (Exception e){

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearReplyListEvent event) {
        if (event!=null){
            // Only results tagged with this screen's TAG count, so the same clear request made
            // from another screen shows no toast here.
            if (!TAG.equals(event.getNameStr())){
                return;
            }
            if (event.isSuccess()) {
                ToastUtils.showToast(this,"清空聊天记录成功",0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageUserInfoEvent event) {
        if (event!=null){
            if (event.isSuccess()) {
                // Unlike the clear handler, this one does not check a tag, so any successful
                // profile event replaces messageUser.
                messageUser = event.getMessageUserBean();
                setUserBG();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageReloadEvent event) {
        try {
            if (event != null ) {
                if ( event.isSuccess() ) {

                    // The tip follows the event type, but the flag itself is toggled locally, not
                    // read from the event. For example, is_top 0 becomes 1 and the switch turns
                    // on.
                    String tips = event.getType() == 1 ? "消息置顶成功" : "取消消息置顶成功";
                    if (messageUser != null) {
                        messageUser.setIs_top(messageUser.getIs_top() == 1 ? 0 : 1);
                    }
                    // If messageUser is null, this line throws, the catch below ends the handler,
                    // and no toast appears.
                    setSwitchState(topSwitch, messageUser.getIs_top() == 0 ? false : true);
                    ToastUtils.showToast(this, tips, 0);
                }
            }
        }catch (Exception e){

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListTypeChangedEvent event) {
        try {
            if (event != null ) {
                if ( event.isSuccess()) {
                    // Type 1 reports that blocking was switched on; any other type reports that it
                    // was switched off.
                    String tips = event.getType() == 1 ? "打开屏蔽消息成功" : "关闭屏蔽消息成功";
                    if(messageUser!=null) {
                        // The local toggle works like the pin handler: a value of 1 becomes 0, and
                        // any other value becomes 1.
                        messageUser.setIs_block(messageUser.getIs_block() == 1 ? 0 : 1);
                    }
                    // With no profile loaded this throws, and the catch skips both the switch
                    // update and the toast.
                    setSwitchState(blockSwitch, messageUser.getIs_block() == 0 ? false : true);
                    ToastUtils.showToast(this, tips,    0);
                }

            }
        }catch (Exception e){

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdapterRefreshEvent adapterRefreshEvent) {
        if (adapterRefreshEvent!=null){
            if (adapterRefreshEvent.isSuccess()){
                if (messageUser != null) {
                    // Only the name is refreshed. It is rebuilt from the cached id and nickname
                    // through CommonUtils.getName, and nothing is fetched again.
                    nameText.setText(CommonUtils.getName("" + messageUser.getId(), messageUser.getNickname()));
                }
            }
        }
    }


    /**
     * This screen handles no Handler messages; results arrive through the EventBus subscribers
     * above.
     */
    @Override
    protected void handleMessage(Message msg) {

    }


    /**
     * Nothing needs releasing here beyond the EventBus registration, which onDestroy removes.
     */
    @Override
    public void free() {

    }
}
