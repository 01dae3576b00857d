package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bytedance.bdtracker.ChannelUtils;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.UserInfoBean;
import com.bytedance.bdtracker.UserResult;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.manager.LoginPageManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The message centre of the Mine page: one entry each for replies to me, likes, system messages
 * and feedback replies, each with its unread count (v1/my/unreadcount). The counts are fetched
 * again whenever the screen comes back, as reading a list changes them.
 */
public class MineGetAllMessageListActivity extends StepActivity implements View.OnClickListener {

    public static final String TAG = "MineGetAllMessageListActivity";

    View toMeLayout;
    View praiseLayout;
    View systemLayout;
    View feedbackLayout;
    TextView toMeCountView;
    TextView praiseCountView;
    TextView systemCountView;
    TextView feedbackCountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_mine_get_all_message_list);
    }

    @Override
    protected void setupViews() {
        toMeLayout = generateFindViewById(R.id.layout_message_to_me);
        praiseLayout = generateFindViewById(R.id.layout_message_praise);
        systemLayout = generateFindViewById(R.id.layout_message_system);
        feedbackLayout = generateFindViewById(R.id.layout_message_feedback);
        toMeCountView = (TextView) generateFindViewById(R.id.tv_message_to_me_count);
        praiseCountView = (TextView) generateFindViewById(R.id.tv_message_praise_count);
        systemCountView = (TextView) generateFindViewById(R.id.tv_message_system_count);
        feedbackCountView = (TextView) generateFindViewById(R.id.tv_message_feedback_count);
    }

    @Override
    protected void setupData() {
        setTitle("我的消息");
    }

    @Override
    protected void setupListeners() {
        toMeLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        systemLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginPageManager.getInstance().doUnreadCount(getActivity());
    }

    @Override
    public void onClick(View v) {
        if (v == toMeLayout) {
            CommonUtils.toMineToMeMessageListActivity(getActivity());
        } else if (v == praiseLayout) {
            CommonUtils.toMinePraiseMessageListActivity(getActivity());
        } else if (v == systemLayout) {
            CommonUtils.toMineSystemMessageListActivity(getActivity());
        } else if (v == feedbackLayout) {
            // Type 1 opens the feedback screen on the list of the user's own feedback.
            CommonUtils.toFeedbackActivity(getActivity(), 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserResult result) {
        if (result == null || !result.isSuccess()) {
            return;
        }
        UserInfoBean counts = result.getLoginUserBean();
        if (counts == null) {
            return;
        }
        try {
            showCount(toMeCountView, counts.getReply());
            showCount(praiseCountView, counts.getLike());
            showCount(systemCountView, ChannelUtils.system(counts, false));
            showCount(feedbackCountView, counts.getFeedback());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void showCount(TextView view, int count) {
        if (view == null) {
            return;
        }
        if (count > 0) {
            view.setText(count > 99 ? "99+" : String.valueOf(count));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onHandlerMessage(Message msg) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }
}
