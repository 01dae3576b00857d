/*
 * Shows a paged list of black-house items with pull-to-refresh and load-more. Every request goes
 * through UniverseManager.doGetUniverseXHWHistoryList, tagged with TAG and the current page. The
 * BlackHouseListEvent handler drops events carrying another tag and stops the matching spinner. On
 * success it then clears the list (refresh) or keeps it (load-more) and appends the new items. The
 * page field is shared between the listeners and the handler: refresh resets it to 0, and each
 * successful response with data advances it by one. Tapping a row opens the details screen for
 * that item's id.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.VoteOption;
import com.bytedance.bdtracker.BlackHouseItemBean;
import com.bytedance.bdtracker.UniverseListBean;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.BlackHouseListEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.universepage.adapter.MineXHWHistoryListAdapter;
import com.ellara.app.universepage.adapter.UniverseXHWDetailsListAdapter;
import com.ellara.app.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineSmallBlackHouseListActivity extends StepActivity {
    public static final String TAG = "MineSmallBlackHouseListActivity";

    @Override
    protected void handleMessage(Message msg) {

    }
    RecyclerView recyclerView;

    TextView titleView;



    RefreshLayout refreshLayout;



    MineXHWHistoryListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableSliding(false);
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState); // after register: it sends the first request
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_universe_mine_small_black_house_list);

    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) generateFindViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        titleView= (TextView) generateFindViewById(R.id.tv_title);
        CommonUtils.setTextViewSize(titleView);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(false);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                noHasMore(refreshLayout, false);
                // Resetting page to 0 makes the request fetch the first page. Because it is sent
                // with loadmore false, the handler clears the old items before adding the new
                // ones.
                page = 0;
                UniverseManager.getInstance().doGetUniverseXHWHistoryList(getActivity(), MineSmallBlackHouseListActivity.TAG, false, page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for the page the handler last advanced to. For example, after the
                // first page arrives page is 1, so this request asks for page 1 and its items are
                // appended.
                UniverseManager.getInstance().doGetUniverseXHWHistoryList(getActivity(), MineSmallBlackHouseListActivity.TAG, true, page);
            }
        });
    }

    @Override
    protected void initData() {
        uid = getIntent().getStringExtra(UID);
        adapter = new MineXHWHistoryListAdapter(getActivity(), items, R.layout.item_mine_xhw_history_list);
        adapter.setOnItemClickListner(new BaseRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClickListner(View view, int position) {
                try {
                    if (adapter != null) {
                        BlackHouseItemBean bean = adapter.getItems(position);
                        if (bean == null) {
                            return;
                        }
                        CommonUtils.toSmallBlackHouseDetailsActivity(getActivity(), bean.getId()+"");
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The first request uses page 0 with loadmore false, so its response is handled exactly
        // like a refresh.
        UniverseManager.getInstance().doGetUniverseXHWHistoryList(getActivity(), MineSmallBlackHouseListActivity.TAG, false, page);
    }
    UniverseXHWDetailsListAdapter.OnItemActionListener itemActionListener = new UniverseXHWDetailsListAdapter.OnItemActionListener() {
        @Override
        public void onPraise(View iconView, int position, UniverseListBean bean) {}
        @Override
        public void onPhoto(int position, UniverseListBean bean, LoginUserBean userBean) {}
        @Override
        public void onConcern(View iconView, int position, UniverseListBean bean, LoginUserBean userBean) {}

        @Override
        public void onTP(int position, UniverseListBean bean, VoteOption optionBean) {

        }
    };
    public static final String UID = "uid";
    String uid;
    /**
     * Index of the next page to request. It starts at 0, goes back to 0 on refresh, and grows only
     * when a successful response carries data.
     */
    int page = 0;
    /**
     * The accumulated rows. A refresh clears them and load-more appends to them, and the whole
     * list is handed to the adapter after each non-empty response.
     */
    private List<BlackHouseItemBean> items = new ArrayList<>();
    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }


    /**
     * Runs on the main thread because it updates the refresh layout, adapter and empty state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BlackHouseListEvent event) {
        if(event == null){
            return;
        }

        // The same event type can answer requests made under other tags; only responses to this
        // screen's own requests go past this check.
        if (!TAG.equals(event.getNameStr())) {
            return;
        }

        if(event == null){
            return;
        }
        // The spinner that matches the request type is stopped before the success check, so it
        // stops even when the request failed.
        if (event.isLoadmore()) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh(false);
        }
        // A failed response leaves items and page untouched, so the next refresh or load-more
        // retries from the same state.
        if (!event.isSuccess()) {
            return;
        }

        // A refresh clears the list before the data check, so an empty or null refresh response
        // leaves items empty and the empty state shown. Load-more appends to the list.
        if (!event.isLoadmore()) {
            items.clear();
        }
        if (event.getListBeans() == null || event.getListBeans().size() == 0) {
            setEmptyState();
            return;
        }
        items.addAll(event.getListBeans());
        // page moves forward only when items arrived. An empty load-more returns earlier, so the
        // next load-more asks for the same page again.
        page++;
        adapter.updateWithClearTwo(items);
        adapter.notifyDataSetChanged();

        setEmptyState();
    }



    private void setEmptyState() {
        try {
            // An exception from setEmpty is reported through CommonUtils instead of escaping the
            // event handler.
            setEmpty(items.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }
}
