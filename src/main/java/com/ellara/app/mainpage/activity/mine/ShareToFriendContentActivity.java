/*
 * Invite-friends page: it loads three banner images and an invite button, and if a user is stored
 * it asks MainPageManager for the invite records. Those records arrive as an UpdateBeanListResult
 * on the main thread and fill a ListView through ShareInviteAdapter. isShowOrHide switches between
 * the list and the no-history text: the list is hidden when no user is stored, when the request
 * fails, or when it returns no records. The invite button shares a link carrying the user id, and
 * the action button opens the rules page. EventBus registration happens before super.onCreate and
 * is released in free.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.ShareInviteItem;
import com.bytedance.bdtracker.UpdateBeanListResult;
import com.bytedance.bdtracker.HalfSecondClickListener;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.ShareUtils;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.ShareInviteAdapter;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.ellara.app.mainpage.view.ListScrollView;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareToFriendContentActivity extends StepActivity {

    //listView
    ListScrollView scrollView;
    ListView contentList;
    /**
     * Each successful event appends to this list and the shown code never clears it, so the
     * adapter always receives everything accumulated so far.
     */
    public List<ShareInviteItem> list = new LinkedList<>();
    ShareInviteAdapter adapter;
    //三个界面
    ImageView bannerOne;
    ImageView bannerTwo;
    ImageView bannerThree;

    //分割线
    TextView historyTitle;

    //显示无历史记录
    TextView noHistoryText;
    //邀请好友
    ImageView inviteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //注册eventbus
        EventBusHelper.register(this);
        // Registering before super.onCreate puts the subscriber in place before any of the base
        // class setup runs.
        super.onCreate(savedInstanceState);
        setBottomActivity(true);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_share_to_friend);
    }

    @Override
    protected void initView() {
        //展示没有邀请记录
        noHistoryText = (TextView) generateFindViewById(R.id.tv_show_no_his);
        //滑动控件
        scrollView = (ListScrollView) generateFindViewById(R.id.sl_share_sl);
        //邀请记录列表
        contentList = (ListView) generateFindViewById(R.id.lv_content);
        //头部三个大图片
        bannerOne = (ImageView) generateFindViewById(R.id.iv_share_to_friend_one);
        bannerTwo = (ImageView) generateFindViewById(R.id.iv_share_to_friend_two);
        bannerThree = (ImageView) generateFindViewById(R.id.iv_share_to_friend_three);
        //中间的分割线
        historyTitle = (TextView) generateFindViewById(R.id.tv_share_show_his_title);
        //底部邀请好友按钮
        inviteButton = (ImageView) generateFindViewById(R.id.iv_share__to_friend_btn);

        //分割线的适配，主要是分割线上两行的字
        CommonUtils.setTextViewSize(historyTitle);
        //滑动条的样子
        contentList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contentList.setVerticalScrollBarEnabled(false);
        contentList.setFastScrollEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setVerticalScrollBarEnabled(false);

    }

    @Override
    protected void initData() {
        //头部三个图片初始化
        try {
            ImageLoader.with(this).load(R.drawable.bg_share_all_bg).into(bannerOne);
            ImageLoader.with(this).load(R.drawable.bg_share_friend_banniang).into(bannerTwo);
            ImageLoader.with(this).load(R.drawable.bg_share_friend_hongbao_txt).into(bannerThree);
            //邀请好友
            ImageLoader.with(this).load(R.drawable.btn_share_yaoqing).into(inviteButton);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        //初始化适配器
        adapter = new ShareInviteAdapter(getActivity());
        //操作adapter
        contentList.setAdapter(adapter);
        //判断是否已经登录，如果没有登录就直接不展示控件
        if (null != UserDao.queryUserOne()) {
            // Nothing is shown yet; the list's visibility is decided when the UpdateBeanListResult
            // event arrives.
            MainPageManager.getInstance().doGetShareToFriend(getActivity(), "StepActivity");
        } else {
            isShowOrHide(false);
        }
    }

    @Override
    protected void initListener() {
        //邀请好友按钮设置监听器
        inviteButton.setOnClickListener(new HalfSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Sharing only happens for a non-null user, whose id is appended as the sender_uid
                // parameter of the invite link. The offline callback does nothing on this page.
                UserOnlineChecker.checkIfUserOnLine(ShareToFriendContentActivity.this.getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean userBean) {
                        if (userBean != null) {
                            ShareUtils.share(ShareToFriendContentActivity.this.getActivity(), "Hi，你的好友给你送福利啦!", "", "https://m.xinghe.example/invite/wechat?sender_uid=" + userBean.getId(), "星河书屋超多漫画天天看，注册即送超多福利哦!");
                        }
                        return null;
                    }

                    @Override
                    public void onUserOffline() {

                    }
                });
            }
        });
        //listview触摸事件
        contentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The list sits inside the scroll view. Asking the parent not to intercept lets
                // the list scroll on its own, and returning false leaves normal ListView touch
                // handling in place.
                contentList.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        //释放资源
        clearGlide();
        //释放eventbus
        EventBusHelper.unregister(this);
    }

    //接收处理事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateBeanListResult entity) {
        // A null event is ignored and the current visibility is kept.
        if (entity != null) {
            try {
                // 当前请求是否成功
                if (entity.isSuccess()) {
                    // If the result holds a null collection, addAll throws; the catch below
                    // reports it and visibility is left unchanged.
                    list.addAll(entity.getMainUpdateBaseBeans());
                    // After appending, a first response with zero records leaves the list empty,
                    // so the no-history text is shown instead.
                    if (null == list || 0 == list.size()) {
                        isShowOrHide(false);
                    } else {
                        //listview填充数据
                        adapter.setDaList(list);
                        adapter.notifyDataSetChanged();
                        //显示
                        isShowOrHide(true);
                    }
                } else {
                    // A failed request hides the list even if earlier events had already filled
                    // it.
                    isShowOrHide(false);
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }


    /**
     * Shows exactly one of the list and the no-history text; it does nothing if called before
     * initView has found both views.
     */
    public void isShowOrHide(boolean isShow) {
        if (null != noHistoryText && null != contentList) {
            contentList.setVisibility(isShow ? View.VISIBLE : View.GONE);
            noHistoryText.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }


    }

    @Override
    public void onAction(View v) {
        // Unlike SettingMineName, this override does not call super.onAction; it only delegates to
        // CommonUtils.toShareGZActivity.
        CommonUtils.toShareGZActivity(getActivity());
    }

}
