/*
 * Lists complaint options for a user as a three-column grid of selectable labels, with a submit
 * button. initData reads the target user id from the intent and asks UniverseManager for the
 * option list. The reply arrives as a TsListEvent on the main thread, which appends the options to
 * messageList, marks the first as chosen and fills the header with the user's name, avatar and VIP
 * badge. Tapping a grid item makes it the only chosen option, submit posts the chosen id with the
 * user id, and a successful TsPostEvent closes the screen. The adapter is built over this same
 * messageList instance, so marking items in place changes what it draws.
 */
package com.ellara.app.mainpage.activity.mine.message;

import com.bytedance.bdtracker.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.adapter.MessageTsListAdapter;
import com.ellara.app.mainpage.bean.ReportOptionBean;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.publicviews.AlwaysMarqueeTextView;
import com.ellara.app.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bytedance.bdtracker.TsPostEvent;
import com.bytedance.bdtracker.TsListEvent;

public class MessageTSActivity extends StepActivity {
    public static final String TAG = "MessageTSActivity";
    /**
     * Intent extra key under which callers pass the id of the user being reported; it is read once
     * in initData.
     */
    public static final  String UID="uid";
    String userId;
    TextView submitView;
    ImageView vipIconView;
    TextView nameView, nameTwoView;
    ImageView avatarView;
    RecyclerView recyclerView;
    MessageTsListAdapter adapter;
    /**
     * Owned here and shared by reference with the adapter; every selection change edits its items
     * in place.
     */
    private List<ReportOptionBean> messageList = new ArrayList<>();
    AlwaysMarqueeTextView titleView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, so the subscriber exists before anything the
        // base class runs there; the list request sent from initData replies only through
        // TsListEvent.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_message_ts_list);
    }

    @Override
    protected void initView() {
        nameView = (TextView) generateFindViewById(R.id.tv_name);
        nameTwoView = (TextView) generateFindViewById(R.id.tv_name_two);
        submitView = (TextView) generateFindViewById(R.id.tv_post);
        vipIconView = (ImageView) generateFindViewById(R.id.iv_head_is_vip);
        avatarView = (ImageView) generateFindViewById(R.id.iv_cartoon_detail_comment_photo);
        recyclerView = (RecyclerView) generateFindViewById(R.id.rv_list);
        titleView = (AlwaysMarqueeTextView) generateFindViewById(R.id.title);
        CommonUtils.setTextViewSize(titleView);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(false);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }

    @Override
    protected void initData() {
        titleView.setText("投诉");
        userId=getIntent().getStringExtra(UID);
        adapter = new MessageTsListAdapter(getActivity(), messageList);
        adapter.setItemListner(itemClickListener);
        recyclerView.setAdapter(adapter);
        // Fires the asynchronous request; nothing is shown in the grid until
        // onEventMainThread(TsListEvent) runs.
        UniverseManager.getInstance().doMessageTsStatusList(getActivity(),TAG,userId);
    }

    /**
     * Handles grid item taps from the adapter; null items are ignored, and any failure while
     * redrawing is swallowed.
     */
    MessageTsListAdapter.OnItemClickListener itemClickListener = new MessageTsListAdapter.OnItemClickListener() {
        @Override
        public void onClick(int thisposition, ReportOptionBean any) {
            if (any == null) {
                return;
            }
            try {
                setChosenItem(any);
                adapter.setDate(messageList);
                adapter.notifyDataSetChanged();
            }catch (Exception e){

            }
        }
    };

    /**
     * Keeps the single-choice rule: it walks the list, sets choose to true only where the id
     * equals the tapped item's id and false everywhere else, and skips null entries. With ids 3, 7
     * and 9 and a tap on 7, only the middle item ends up chosen.
     */
    private void setChosenItem(ReportOptionBean any) {
        if (messageList != null && messageList.size() > 0) {
            for (int i = 0; i < messageList.size(); i++) {
                if (messageList.get(i)==null){
                    continue;
                }
                if (messageList.get(i).getId() == any.getId()) {
                    messageList.get(i).setChoose(true);
                } else {
                    messageList.get(i).setChoose(false);
                }
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initListener() {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is an empty string when no item is chosen, and it is still posted.
                String showId = getSelectedId();
                UniverseManager.getInstance().doPostMessageTsStatusList(getActivity(),TAG,userId,showId);
            }
        });
    }

    /**
     * Returns the id of the first chosen item as text, e.g. "7", or "" if the list is null, empty
     * or holds no chosen item.
     */
    private String getSelectedId() {
        String showId = "";
        if (messageList != null && messageList.size() > 0) {
            for (int i = 0; i < messageList.size(); i++) {
                if (messageList.get(i)==null){
                    continue;
                }
                if (messageList.get(i).isChoose()) {
                    showId = "" + messageList.get(i).getId();
                    return showId;
                }
            }
        }
        return showId;
    }

    @Override
    public void free() {
        // Drops the EventBus subscription made in onCreate.
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TsListEvent tsListEvent) {
        if (tsListEvent != null) {
            // Appends rather than replaces, so a second list event adds its options after the ones
            // already shown.
            messageList.addAll(tsListEvent.getList());
            // Marks item 0 as chosen without clearing the others, so the first option is what gets
            // submitted until the user taps another.
            selectFirstItem();
            adapter.setDate(messageList);
            adapter.notifyDataSetChanged();
            showUserInfo(tsListEvent.getLoginUserBean());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TsPostEvent postResultEvent) {
        // Only a successful post closes the screen; a failed one leaves it open and shows no
        // message.
        if (postResultEvent != null) {
            if (postResultEvent.isSuccess()) {
                closeOpration();
                showMsg("投诉成功");
            }
        }
    }

    /**
     * The catch covers a null first element, whose setChoose call would throw.
     */
    private void selectFirstItem() {
        try {
            if (messageList != null && messageList.size() > 0) {
                messageList.get(0).setChoose(true);
            }
        } catch (Exception e) {

        }
    }
    /**
     * Pixel side of the avatar, recomputed on each showUserInfo call; 0 means no size was
     * obtained, and the layout is then left as it is.
     */
    int avatarSize=0;
    /**
     * Sizes the avatar as a square and fills the names, picture, VIP badge and avatar click from
     * the bean. Everything sits in one try, so an exception at any step skips all the steps after
     * it without a sound. Examples are layout params that are not RelativeLayout ones, or a null
     * avatar URL.
     */
    private void showUserInfo(final LoginUserBean loginUserBean) {
        try {
            avatarSize=CommonUtils.getSmallSize(getActivity(),44f,true);
            if (avatarSize!=0){
                RelativeLayout.LayoutParams  itemLayoutParams=(RelativeLayout.LayoutParams) avatarView.getLayoutParams();
                if (itemLayoutParams!=null){
                    itemLayoutParams.height=avatarSize;
                    itemLayoutParams.width=avatarSize;
                    avatarView.setLayoutParams(itemLayoutParams);
                }
            }
            if (loginUserBean != null) {
                nameView.setText(CommonUtils.getName(loginUserBean.getId(), loginUserBean.getNickname()));
                nameTwoView.setText(CommonUtils.getName(loginUserBean.getId(), loginUserBean.getNickname()));
                // The URL stored in the view tag avoids reloading the same picture when the user
                // info is shown again.
                if (!loginUserBean.getAvatar().equals(avatarView.getTag(R.id.show_img))) {
                    getBitmap(avatarView, loginUserBean.getAvatar(), 30, 0, 0);
                    avatarView.setTag(R.id.show_img, loginUserBean.getAvatar());
                }
                // Only the exact text "false" hides the badge; any other value, null included,
                // shows it.
                if ("false".equals(loginUserBean.getIs_vip())) {
                    vipIconView.setVisibility(View.GONE);
                } else {
                    vipIconView.setVisibility(View.VISIBLE);
                }
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the home page of the user shown, with the id turned into text.
                        CommonUtils.toMimeOrOtherHomePageActivity(getActivity(), loginUserBean.getId() + "", CommonUtils.getName(loginUserBean.getId(), loginUserBean.getNickname()), "");

                    }
                });
            }
        }catch (Exception e){

        }

    }


}
