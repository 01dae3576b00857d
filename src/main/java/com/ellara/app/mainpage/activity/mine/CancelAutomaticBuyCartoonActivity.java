/*
 * Lists comics set to buy chapters automatically and lets the user cancel each one, with
 * pull-to-refresh and load-more paging. Requests go through MainPageManager tagged with TAG.
 * Replies arrive as EventBus events on the main thread, and the handlers drop any event whose name
 * does not equal TAG, because other screens use the same result types. cartoonList holds every
 * item loaded so far and is pushed to the adapter after each change. page counts the pages loaded
 * successfully.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.bytedance.bdtracker.BoughtCartoon;
import com.bytedance.bdtracker.ComicIdResult;
import com.bytedance.bdtracker.MainRankingListResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.CancelAutomaticAdapter;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.mainpage.manager.MainPageManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CancelAutomaticBuyCartoonActivity extends StepActivity {
    private static final String TAG = "CancelAutomaticBuyCartoonActivity";
    RefreshLayout refreshLayout;
    ListView listView;
    CancelAutomaticAdapter automaticBuyAdapter;
    /**
     * The initial request and every refresh send 0. Load-more sends the current count, which the
     * reply handler advances.
     */
    private int page = 0;
    private List<BoughtCartoon> cartoonList = new ArrayList<BoughtCartoon>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registered first: super.onCreate sends the list request, whose reply may come back at once
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_cancel_automatic_buy_cartoon);
        setTitle("取消自动购买章节");
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
    }

    private void updateEmptyState() {
        try {
            // setEmpty receives the list size, so a list that ends up at 0 after any change shows
            // the empty state.
            setEmpty(cartoonList.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initData() {
        automaticBuyAdapter = new CancelAutomaticAdapter(getActivity());
        automaticBuyAdapter.setItemListner(itemListener);
        listView.setAdapter(automaticBuyAdapter);
        // The spinner stays up until the next MainRankingListResult or ComicIdResult arrives,
        // because both handlers dismiss it before their tag check.
        showLoading("");
        MainPageManager.getInstance().doGetAutomaticBuy(getActivity(), false, page, TAG);

    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 0 makes the request fetch the first page again. The reply then
                // clears the list and sets page to 1.
                page = 0;
                MainPageManager.getInstance().doGetAutomaticBuy(getActivity(), false, page, TAG);

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                MainPageManager.getInstance().doGetAutomaticBuy(getActivity(), true, page, TAG);

            }
        });


    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainRankingListResult result) {
        try {
            dismissLoading();
            if (result == null) {
                return;
            }
            if (!TAG.equals(result.getNameStr())) {
                return;
            }
            // Whichever animation the request started, refresh or load-more, is stopped before the
            // success check, so a failed reply still stops it.
            if (result.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefresh();
            }
            // A refresh reply replaces the list, while a load-more reply appends to it.
            if (!result.isLoadmore()) {
                cartoonList.clear();
            }
            // page advances only on success: a refresh sets it to 1 and each load-more adds 1. For
            // example, a refresh followed by two load-mores leaves page at 3, and the next
            // load-more sends 3. A failed reply leaves page unchanged, so the same page is asked
            // for again.
            if (result.isSuccess()) {
                if (result.isLoadmore()) {
                    page += 1;
                } else {
                    page = 1;
                }
            }
            cartoonList.addAll(result.getMainRankingBeanList());
            // A null or empty page of results turns load-more off. A non-empty page turns it back
            // on.
            updateLoadMoreState(result.getMainRankingBeanList());
            automaticBuyAdapter.reLoad(cartoonList);
            automaticBuyAdapter.notifyDataSetChanged();
            updateEmptyState();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ComicIdResult result) {
        try {
            dismissLoading();
            if (result == null) {
                return;
            }
            if (!TAG.equals(result.getNameStr())) {
                return;
            }
            // A failed cancel leaves the list and adapter unchanged.
            if (!result.isSuccess()) {
                return;
            }
            cartoonList.remove(result.getComicid());
            automaticBuyAdapter.reLoad(cartoonList);
            automaticBuyAdapter.notifyDataSetChanged();
            updateEmptyState();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    CancelAutomaticAdapter.CancelClickListener itemListener = new CancelAutomaticAdapter.CancelClickListener() {
        // Tapping an item's body does nothing on this screen; only the cancel action below sends a
        // request.
        @Override
        public void Click(BoughtCartoon comics) {

        }

        @Override
        public void CancelAutomatic(BoughtCartoon comics) {
            // A null item is ignored. Otherwise the loading indicator stays up until a
            // ComicIdResult reply arrives.
            if (comics != null) {
                showLoading("");
                MainPageManager.getInstance().doPostAutomaticBuyDel(getActivity(),
                        comics, TAG);
            }
        }
    };

    /**
     * 更新加载更多状态
     */
    private void updateLoadMoreState(List<BoughtCartoon> list) {
        if (list != null && list.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory closes the page through the normal close path, so free() can unregister from
        // the bus.
        closeOpration();
    }

}
