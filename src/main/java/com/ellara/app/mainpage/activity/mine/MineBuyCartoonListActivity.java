/*
 * Shows the user's purchased comics as a paged list with pull-to-refresh and load-more. Requests
 * go out through MainPageManager.doGetMineBuyCartoon with a load-more flag, the current pageIndex
 * and CANCEL_AUTOMATIC_TAG. Answers come back as MainRankingPageResult events on the main thread,
 * and only results carrying this tag change the list. The handler stops the refresh or load-more
 * animation, replaces or extends cartoons, advances pageIndex on success and pushes the list to
 * the adapter.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.bytedance.bdtracker.BoughtCartoon;
import com.bytedance.bdtracker.MainRankingPageResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.BuyCartoonAdapter;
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

public class MineBuyCartoonListActivity extends StepActivity {

    /**
     * Sent with each request and matched against getNameStr() in the result, so events meant for
     * other screens leave this list alone.
     */
    private static final String CANCEL_AUTOMATIC_TAG = "CancelAutomaticBuyCartoonActivity";
    ListView listView;
    BuyCartoonAdapter adapter;
    RefreshLayout refreshLayout;
    /**
     * Page to ask for next; onEventMainThread advances it after each successful result.
     */
    private int pageIndex = 0;
    /**
     * Holds every page received since the last refresh; the adapter is reloaded from it after each
     * result.
     */
    private List<BoughtCartoon> cartoons = new ArrayList<BoughtCartoon>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBusHelper.unregister in free().
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_cancel_automatic_buy_cartoon);
        setTitle("已购漫画");
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
    }

    private void checkEmpty() {
        try {

            // Passes the current item count, which is 0 when nothing has loaded.
            setEmpty(cartoons.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    @Override
    protected void initData() {
        adapter = new BuyCartoonAdapter(getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
        // The loading view stays up until the first MainRankingPageResult event arrives, whatever
        // its tag.
        showLoading("");
        MainPageManager.getInstance().doGetMineBuyCartoon(getActivity(), false, pageIndex, CANCEL_AUTOMATIC_TAG);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 0, and its result replaces the list.
                pageIndex = 0;
                MainPageManager.getInstance().doGetMineBuyCartoon(getActivity(), false, pageIndex, CANCEL_AUTOMATIC_TAG);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                // Load more reuses pageIndex as the last successful result left it.
                MainPageManager.getInstance().doGetMineBuyCartoon(getActivity(), true, pageIndex, CANCEL_AUTOMATIC_TAG);
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * Tapping an item does nothing; the CancelAutomatic callback instead opens the comic's detail
     * screen with its id turned into a string.
     */
    BuyCartoonAdapter.CartoonClickListener itemListener = new BuyCartoonAdapter.CartoonClickListener() {
        @Override
        public void Click(BoughtCartoon bean) {

        }

        @Override
        public void CancelAutomatic(BoughtCartoon bean) {
            if (null != bean) {
                CommonUtils.toCartoonDetailActivity(getActivity(), bean.getId() + "", false);
            }
        }
    };

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainRankingPageResult result) {
        try {
            // Dismissed before the tag check, so a result meant for another screen also hides this
            // screen's loading view.
            dismissLoading();
            if (null == result) {
                return;
            }
            if (CANCEL_AUTOMATIC_TAG.equals(result.getNameStr())) {
                if (result.isLoadmore()) {
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishRefresh();
                }
                // A refresh result clears the list even when it failed, so a failed refresh leaves
                // the list empty.
                if (!result.isLoadmore()) {
                    cartoons.clear();
                }
                if (result.isSuccess()) {
                    // Only a success moves pageIndex: a refresh sets it to 1 and a load more adds
                    // 1. For example, the first load asks for 0 and succeeds, giving 1; a load
                    // more then asks for 1 and succeeds, giving 2. After a failure the value
                    // stays, so the next load more asks for the same page again.
                    pageIndex = result.isLoadmore() ? (pageIndex + 1) : 1;
                }
                // A null list adds nothing. The adapter is still updated.
                if (null != result.getMainRankingBeanList()) {
                    cartoons.addAll(result.getMainRankingBeanList());
                }
                // Judged on this page alone: an empty or null page marks the list as having no
                // more data.
                updateLoadMoreState(result.getMainRankingBeanList());
                adapter.reLoad(cartoons);
                adapter.notifyDataSetChanged();
                checkEmpty();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void updateLoadMoreState(List<BoughtCartoon> bookRankingBeanList) {
        if (null == bookRankingBeanList || bookRankingBeanList.size() <= 0) {
            noHasMore(refreshLayout, true);
        } else {
            noHasMore(refreshLayout, false);
        }
    }
}
