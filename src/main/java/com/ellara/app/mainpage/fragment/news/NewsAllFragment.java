/*
 * Shows the news list for one tag, chosen by the "nameStr" and "ids" arguments, with
 * pull-to-refresh, load-more and an automatic refresh when the tab is shown again after a long
 * gap. initData requests the cached items first, then lazyLoad either starts an automatic refresh
 * or loads page 0 when the list is empty. Pages arrive as NewListResult events matched by
 * categoryName, and each page gets placeholder items inserted before it is appended to newsItems
 * and pushed into NewListAdapter. A RefreshCountResult event can also scroll the visible tab to
 * the top and refresh it. onDestroyView destroys the native express ads that the adapter holds.
 */
package com.ellara.app.mainpage.fragment.news;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bytedance.bdtracker.NewListBean;
import com.bytedance.bdtracker.NewListResult;
import com.bytedance.bdtracker.RefreshCountResult;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.NewListAdapter;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.mainpage.manager.MainPageManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * tab 列表
 */
public class NewsAllFragment extends StepOnInvisibleFragment {


    ListView listView;
    RefreshLayout refreshLayout;
    View rootView;

    private NewListAdapter adapter;
    /**
     * The tag id and name come from the arguments; categoryName is also the key that incoming
     * results are matched on.
     */
    private int categoryId;
    private String categoryName;

    // 数据集合
    private List<NewListBean> newsItems = new ArrayList<>();

    // 页码
    private int pageIndex = 0;

    private NewListAdapter.NewListClickListener itemClickListener = new NewListAdapter.NewListClickListener() {

        @Override
        public void Click(NewListBean bean) {
            // Null beans are ignored; otherwise the bean id is passed to the detail screen as a
            // string.
            if (bean == null) {
                return;
            }

            CommonUtils.toNewDetailsActivity(getActivity(), bean.getId() + "", true);
        }


    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused; onDestroyView detaches it from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_update_cartoon, null);
        }
        return rootView;
    }


    @Override
    protected void initViews() {


        listView = (ListView) rootView.findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false); //ui控件滚动条显示不出来
        listView.setFastScrollEnabled(false);
    }


    /**
     * 检测 是否 空白数据
     */
    private void updateEmptyState() {
        try {
            setEmpty(rootView, newsItems.size());
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }

    @Override
    protected void initData() {

        // The arguments must be set before this runs; MainNewsFragment.setupTabs supplies both of
        // them.
        categoryName = getArguments().getString("nameStr");
        categoryId = getArguments().getInt("ids", 0);

        adapter = new NewListAdapter(getActivity(), getActivity());
        adapter.setItemListner(itemClickListener);
        listView.setAdapter(adapter);

        loaded = true;
        // The cache is read with the key categoryName + categoryId, for example "A3" for tag A
        // with id 3. Its result is matched by categoryName, like the network results.
        MainPageManager.getInstance().doGetNewistCache(categoryName + categoryId, 0, categoryName);
        // Setting the refresh time to now keeps the first lazyLoad from starting an automatic
        // refresh; for example, at time 1000 lazyLoad sees a gap of 0, which is below 300.
        lastRefreshTime = DateTimeUtils.getNowSecondNumber();
        lazyLoad();
    }

    @Override
    protected void bindListeners() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Recording the time here means a manual refresh also postpones the next automatic
                // one.
                lastRefreshTime = DateTimeUtils.getNowSecondNumber();
                noHasMore(NewsAllFragment.this.refreshLayout, false);
                pageIndex = 0;
                MainPageManager.getInstance().doGetNewist(getActivity(), categoryName, categoryId, false, pageIndex);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {


            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Page 0 is the refresh page; if no successful refresh has moved pageIndex yet,
                // load-more starts at page 1.
                if (pageIndex == 0) {
                    pageIndex = 1;
                }
                MainPageManager.getInstance().doGetNewist(getActivity(), categoryName, categoryId, true, pageIndex);
            }
        });


    }


    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {

            if (rootView != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }

            clearGlide();
            if (adapter != null && adapter.getmData() != null && adapter.getmData().size() > 0) {

                // Each ad held by the adapter is destroyed when the view goes away; null entries
                // are skipped.
                for (TTNativeExpressAd ad : adapter.getmData()) {
                    if (ad != null) {
                        ad.destroy();
                    }
                }
            }
            if (adapter != null) {
                adapter = null;
            }

        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * True from lazyLoad while shown, false after onInvisible. It gates the RefreshCountResult-driven refresh so
     * only the visible tab reacts.
     */
    boolean isVisibleNow = false;

    @Override
    public void onInvisible() {
        // Once the tab is hidden, it stops reacting to RefreshCountResult.
        isVisibleNow = false;
        clearGlide();
    }

    /**
     * 加载数据
     */
    @Override
    public void lazyLoad() {
        if (loaded && visible) {
            isVisibleNow = true;

            // When no automatic refresh ran, page 0 is fetched only if newsItems or the adapter's
            // list is empty, so showing a filled tab again within the interval does not reload it.
            if (!autoRefreshIfStale()) {
                // 并非太久 没进入该模块
                if (newsItems == null || newsItems.size() == 0 || (adapter != null && adapter.getDaList() != null && adapter.getDaList().size() == 0)) {
                    pageIndex = 0;
                    MainPageManager.getInstance().doGetNewist(getActivity(), categoryName, categoryId, false, pageIndex);
                }
            }


        }
    }

    /**
     * 设置 没有更多的状态
     */
    private void setNoMoreState(List<NewListBean> lists) {
        if (lists != null && lists.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewListResult baseResultModel) {

        if (baseResultModel == null) {
            return;
        }

        try {

            // Other tabs receive the same event type, so only results tagged with this tab's name
            // are used.
            if (!categoryName.equals(baseResultModel.getNameStr())) {
                return;
            }

            // 加载完毕数据
            if (baseResultModel.isMore()) {
                refreshLayout.finishLoadmore();
            } else {
                // Any result that is not a load-more, including the cached one requested in
                // initData, ends the refresh animation.
                refreshLayout.finishRefresh(false);
            }
            // An empty page marks that there is no more data and returns before any clear, so an
            // empty refresh keeps the rows already shown.
            if (baseResultModel.getMainNewListBeans() == null || baseResultModel.getMainNewListBeans().size() == 0) {
                setNoMoreState(baseResultModel.getMainNewListBeans());      // 空白
                // 异常显示
                updateEmptyState();
                return;
            }
            // Only a success clears the rows and moves pageIndex; a failed result that has items
            // still appends them without changing the page. Example: a refresh success sets
            // pageIndex to 1, and two load-mores then make it 3.
            if (baseResultModel.isSuccess()) {
                if (!baseResultModel.isMore()) {// 具有刷新功能 则清空集合
                    newsItems.clear();
                }
                if (baseResultModel.isMore()) {
                    pageIndex = pageIndex + 1;
                } else {
                    pageIndex = 1;
                }
            }
            if (baseResultModel.getMainNewListBeans() != null && baseResultModel.getMainNewListBeans().size() > 0) {
                // Placeholders are inserted per page, counting from the start of that page.
                newsItems.addAll(insertAdPlaceholders(baseResultModel.getMainNewListBeans()));
            }
            adapter.reLoad(newsItems);
            adapter.notifyDataSetChanged();
            // 异常显示
            updateEmptyState();
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }

    /**
     * Holds the last refresh moment in DateTimeUtils.getNowSecondNumber() units.
     */
    long lastRefreshTime = 0;
    /**
     * Minimum gap between automatic refreshes, in the units returned by
     * DateTimeUtils.getNowSecondNumber.
     */
    final int REFRESH_INTERVAL = 300;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCountResult refreshCountResult) {
        if (refreshCountResult == null) {
            return;
        }
        // Acts only for the visible tab, on success, when the number equals RefreshCountResult.TWO. It scrolls to
        // the top and then refreshes.
        if (isVisibleNow && (refreshCountResult.isSuccess() && refreshCountResult.getNumber() == RefreshCountResult.TWO)) {
            // The list is scrolled to the first row before the refresh starts, so the refreshed
            // items are shown from the top.
            listView.setSelection(0);
            refreshLayout.autoRefresh(0, 0, 1);
        }


    }

    /**
     * 返回是否要自动刷新 如果是的话已经刷好了
     */
    private boolean autoRefreshIfStale() {
        // Returns true only when it started a refresh; an exception is reported and gives false.
        boolean result = false;
        try {
            long currentTimeSeconds = DateTimeUtils.getNowSecondNumber();
            // 跳到最新 顺手刷新
            if (currentTimeSeconds - lastRefreshTime >= REFRESH_INTERVAL) {
                listView.setSelection(0);
                // The automatic refresh runs the refresh listener, which requests page 0 and
                // records the time again.
                refreshLayout.autoRefresh(0, 200, 1);
                lastRefreshTime = currentTimeSeconds;
                result = true;
            }
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
        return result;
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * 每隔 5 条插入一个 id 为 -1 的占位项
     */
    private List<NewListBean> insertAdPlaceholders(List<NewListBean> list) {
        // Example: 12 items get placeholders before the items at positions 5 and 10, so 14 entries
        // come back; 5 items get none.
        List<NewListBean> lista = new LinkedList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                if (i != 0 && i % 5 == 0) {
                    NewListBean bean = new NewListBean();
                    bean.setId(-1);
                    lista.add(bean);
                }
                lista.add(list.get(i));
            }
        } catch (Exception ex) {

        }
        return lista;
    }
}
