/*
 * Shows the full paged list of users matching a keyword received through the CONTENT intent extra.
 * Requests go through UniverseManager tagged with TAG, and each SearchResultEvent reply either
 * replaces users or extends it, depending on whether it answers a refresh or a load-more; page
 * tracks the next page to ask for. Follow and unfollow taps go through doGetAddOrDelConcern and
 * come back as UniverseUserListEvent, which is applied at itemPosition. UniverseConcernEvent
 * updates the row at userPosition, the user whose home page was opened last.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.AdapterRefreshEvent;
import com.bytedance.bdtracker.SearchResultEvent;
import com.bytedance.bdtracker.UniverseUserListEvent;
import com.bytedance.bdtracker.UniverseConcernEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.universepage.adapter.SearchUniverseUserAdapter;
import com.ellara.app.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UniverseSearchUserActivity extends StepNoSlidingActivity {
    TextView titleText;
    RecyclerView recyclerView;
    RefreshLayout refreshLayout;
    SearchUniverseUserAdapter adapter;
    /**
     * Intent extra key holding the search keyword, read once in initData.
     */
    public static String CONTENT = "content";
    String keyword;
    /**
     * clickedView, itemPosition and userPosition are recorded by the item listener so the later
     * events know which view and row to update; a second tap before the reply overwrites them.
     */
    View clickedView;
    int itemPosition;
    int userPosition;
    public static String TAG = "UniverseSearchUserActivity";
    /**
     * Next page to request: 0 before any result, 1 after a successful first page, then incremented
     * by each successful non-empty load-more.
     */
    private int page = 0;
    private List<Object> users = new ArrayList<Object>();
    /**
     * Passed as the last argument of every search request made from this screen.
     */
    int searchType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState); // after register: it sends the first request
    }

    @Override
    protected void setContentLayout() {
        this.setContentView(R.layout.fragment_universe_user_fans_list);
    }

    @Override
    protected void bindViews() {
        titleText = (TextView) generateFindViewById(R.id.title);
        recyclerView = (RecyclerView) generateFindViewById(R.id.gv_book_rack);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected void initData() {
        keyword = getIntent().getStringExtra(CONTENT);
        adapter = new SearchUniverseUserAdapter(getActivity(), users);
        adapter.setItemListner(itemListener);
        recyclerView.setAdapter(adapter);
        titleText.setText("相关用户");
        UniverseManager.getInstance().doGetSearchUniverse(getActivity(), keyword, page, false, TAG, searchType);
    }

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Turns load-more back on before resetting page, since an earlier empty result may
                // have turned it off.
                noHasMore(UniverseSearchUserActivity.this.refreshLayout, false);
                page = 0;
                UniverseManager.getInstance().doGetSearchUniverse(getActivity(), keyword, page, false, TAG, searchType);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Sends the current page unchanged; page advances only in the result handler once
                // the reply arrives.
                UniverseManager.getInstance().doGetSearchUniverse(getActivity(), keyword, page, true, TAG, searchType);
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    /**
     * 关注或取关 成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseUserListEvent event) {
        if (event == null) {
            return;
        }
        // Calls setEnabled on clickedView with false for any arriving event, before the tag check,
        // undoing the true set when the tap was made.
        setEnabled(clickedView, false);
        if (!TAG.equals(event.getNameStr())) {
            return;
        }
        if (event.isSuccess()) {
            // Row itemPosition, recorded at tap time, receives the returned beans.
            adapter.updataView(itemPosition, event.getUnicerseUserBeans());
        }
    }

    /**
     * 获取用户事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchResultEvent event) {
        if (event == null) {
            return;
        }
        try {
            if (!TAG.equals(event.getNameStr())) {
                return;
            }
            // The refresh or load-more indicator is stopped for every reply, success or not. A
            // successful refresh clears users first, so the new page replaces the old list.
            if (event.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                if (event.isSuccess()) {
                    users.clear();
                }
                refreshLayout.finishRefresh(false);
            }
            if (!event.isSuccess()) {
                return;
            }
            // An empty page turns load-more off. On the first page it also empties the list and
            // shows the empty state, while an empty load-more leaves the users already shown in
            // place.
            if (event.getShowUser() == null || event.getShowUser().size() == 0) {
                updateLoadMoreState(event.getShowUser());
                if (page == 0) {
                    if (event.getShowUser() == null || event.getShowUser() == null || event.getShowUser().size() == 0) {
                        users.clear();
                        adapter.setDate(users);
                        adapter.notifyDataSetChanged();
                        updateEmptyState();
                        return;
                    }
                }
                return;
            }
            // For example, a successful first page sets page to 1; a following load-more asks for
            // page 1 and on success sets it to 2; a refresh resets page to 0, and its next success
            // returns it to 1.
            if (event.isSuccess()) {
                if (event.isLoadmore()) {
                    page = page + 1;
                } else {
                    page = 1;
                }
            }
            users.addAll(event.getShowUser());
            adapter.setDate(users);
            adapter.notifyDataSetChanged();
            updateEmptyState();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * 更新是否加载更多
     */
    private void updateLoadMoreState(List<LoginUserBean> event) {
        try {
            if (event != null && event.size() > 0) {
                noHasMore(refreshLayout, false);
            } else {
                noHasMore(refreshLayout, true);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Hands the current item count to setEmpty after each change to the list.
     */
    private void updateEmptyState() {
        try {
            setEmpty(users.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdapterRefreshEvent event) {
        if (event == null) {
            return;
        }
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseConcernEvent event) {
        if (event == null) {
            return;
        }
        if (!event.isSuccess()) {
            return;
        }
        if (event.isSuccess()) {
            // Applies isAdd to the row at userPosition, the one opened last through onUser.
            adapter.updataView(userPosition, event.isAdd());
        }
    }

    SearchUniverseUserAdapter.UserClickListener itemListener = new SearchUniverseUserAdapter.UserClickListener() {
        @Override
        public void onClick(View v, int i, LoginUserBean userBean) {
            // Records the row and view before the request so the UniverseUserListEvent handler can
            // update that row and reset the view.
            itemPosition = i;
            clickedView = v;
            setEnabled(clickedView, true);
            UniverseManager.getInstance().doGetAddOrDelConcern(getActivity(), TAG, userBean, clickedView);
        }

        @Override
        public void onUser(View v, int i, LoginUserBean userBean) {
            if (userBean != null) {
                // Kept so that a later UniverseConcernEvent updates this row.
                userPosition = i;
                CommonUtils.toMimeOrOtherHomePageActivity(getActivity(), "" + userBean.getId(), CommonUtils.getName(userBean.getId(), userBean.getNickname()), "");
            }
        }
    };

    @Override
    protected void handleMessage(Message msg) {
    }
}
