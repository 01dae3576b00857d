/*
 * Fills the list through BookListManager.doGetMineConusmptionFreeList and labels the second and
 * third tabs in initView. initData reads the category from the "ids" argument, sets the adapter
 * and marks the fragment loaded before calling lazyLoad, which requests page 0 only while the
 * fragment is loaded and visible. Tab clicks, pull-to-refresh and load-more each send a request.
 * Matching replies, delivered on the main thread, set pageIndex, replace or extend dataList, and
 * refresh the adapter and the empty view.
 */
package com.ellara.app.mainpage.fragment.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.ConsumptionFreeItem;
import com.bytedance.bdtracker.MineShowMoneyPageResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ConsumptionFreeAdapter;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingOnInvisibleFragment;
import com.ellara.app.mainpage.manager.BookListManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Three-tab paged list of the free entries. The reply type is MineShowMoneyPageResult, and a reply must carry the name
 * tag + categoryId + tabIndex of the current selection.
 */
public class MineConusmptionFreeFragment extends StepNoSlidingOnInvisibleFragment {
    RefreshLayout refreshLayout;
    ListView listView;
    View rootView;
    private ConsumptionFreeAdapter adapter;
    private TextView tvChooseOne;
    private TextView tvChooseTwo;
    private TextView tvChooseThree;

    /**
     * Page number sent with the next load-more. A successful fresh load sets it to 1, and each
     * successful load-more adds one.
     */
    private int pageIndex = 0;
    /**
     * Prefix of each request name: categoryId 3 on tab 2 gives "MineConusmptionFragment32".
     */
    private static String tag = "MineConusmptionFragment";
    private List<ConsumptionFreeItem> dataList = new ArrayList<>();

    private int categoryId = 0;

    /**
     * Item clicks reach this listener, which does nothing with them.
     */
    ConsumptionFreeAdapter.ConsumptionFreeListener itemListener=new ConsumptionFreeAdapter.ConsumptionFreeListener() {
        @Override
        public void Click(int position) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and then reused, which is why onDestroyView must remove
        // it from its previous parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_show_conusmption_list, null);
        }
        return rootView;
    }
    @Override
    protected void initView() {
        tvChooseOne = (TextView) rootView.findViewById(R.id.tv_choose_one);
        tvChooseTwo = (TextView) rootView.findViewById(R.id.tv_choose_two);
        tvChooseThree = (TextView) rootView.findViewById(R.id.tv_choose_three);
        listView = (ListView) rootView.findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        tvChooseTwo.setText("购买漫画");
        tvChooseThree.setText("过期");
    }

    /**
     * Selected tab, 0 to 2. Because it is part of the expected reply name, switching tabs makes
     * older in-flight replies be ignored.
     */
    int tabIndex = 0;

    /**
     * Any position other than 0 or 1 falls through to tab 2. The list is scrolled back to the top
     * so the new tab's rows start from the beginning.
     */
    private void updateTabColor(int tabPosition) {
        if (tabPosition == 0) {
            tabIndex = 0;
            tvChooseOne.setTextColor(getActivity().getResources().getColor(R.color.bg_e89b00));
            tvChooseTwo.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
            tvChooseThree.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
        } else if (tabPosition == 1) {
            tabIndex = 1;
            tvChooseTwo.setTextColor(getActivity().getResources().getColor(R.color.bg_e89b00));
            tvChooseOne.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
            tvChooseThree.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
        } else {
            tabIndex = 2;
            tvChooseThree.setTextColor(getActivity().getResources().getColor(R.color.bg_e89b00));
            tvChooseOne.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
            tvChooseTwo.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));

        }
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    private void updateEmptyView() {
        try {
            // Errors from setEmpty are passed to CommonUtils.getException rather than thrown.
            setEmpty(rootView, dataList.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }



    @Override
    protected void initData() {
        // The category must be present in the arguments before the first request, since it goes
        // into every request name.
        categoryId = getArguments().getInt("ids");
        adapter = new ConsumptionFreeAdapter(getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
        // Setting loaded first is required; otherwise lazyLoad returns without a request.
        loaded = true;
        lazyLoad();

    }

    @Override
    protected void handleMessage3(Message message) {
    }

    @Override
    protected void initListener() {
        tvChooseOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab is changed before lazyLoad so that the request uses the new tabIndex.
                updateTabColor(0);
                lazyLoad();
            }
        });
        tvChooseTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabColor(1);
                lazyLoad();
            }
        });
        tvChooseThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabColor(2);
                lazyLoad();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh clears the no-more state and restarts at page 0 with loadmore false.
                noHasMore(MineConusmptionFreeFragment.this.refreshLayout, false);
                pageIndex = 0;
                BookListManager.getInstance().doGetMineConusmptionFreeList(getActivity(), false, categoryId, pageIndex, tag + categoryId + tabIndex,tabIndex);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The current pageIndex is sent as-is. It only grows on a successful reply, so
                // after a failure the same page is asked for again.
                BookListManager.getInstance().doGetMineConusmptionFreeList(getActivity(), true, categoryId, pageIndex, tag + categoryId + tabIndex,tabIndex);
            }
        });

    }

    @Override
    public void free() {
        // After this call no replies reach the handler.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the cached root from its old parent allows createView to hand it out again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void lazyLoad() {
        // Nothing is requested until initData has run and the fragment is visible.
        if (!loaded || !visible) {
            return;
        }
        pageIndex = 0;
        // The request uses loadmore false, so a successful reply clears the rows and sets
        // pageIndex to 1.
        BookListManager.getInstance().doGetMineConusmptionFreeList(getActivity(), false, categoryId, pageIndex, tag + categoryId + tabIndex,tabIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineShowMoneyPageResult result) {
        if (result == null) return;
        try {
            // Replies for another selection are dropped. A dropped load-more reply still stops the
            // load-more indicator, so the indicator does not stay running.
            if (!(tag + categoryId + tabIndex).equals(result.getNameStr())) {
                if (result.isLoadmore()) {
                    refreshLayout.finishLoadmore();
                }
                return;
            }
            // The no-more state comes from this reply: an empty or null page sets it.
            updateNoMoreState(result.getMineShowMoneyListBeans());
            if (result.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefresh();
            }
            // For example, a successful fresh load sets pageIndex to 1 and replaces the rows, and
            // a successful load-more after it sets 2 and appends. On failure, pageIndex and the
            // rows already shown stay unchanged.
            if (result.isSuccess()) {
                if (result.isLoadmore()) {
                    pageIndex = pageIndex + 1;
                } else {
                    pageIndex = 1;
                }

                if (!result.isLoadmore()) {
                    dataList.clear();
                }

            }
            // If the beans are null, nothing is appended but the adapter is still refreshed.
            if (result.getMineShowMoneyListBeans() != null) {
                dataList.addAll(result.getMineShowMoneyListBeans());
            }
            // The whole accumulated list is handed to the adapter, and the empty view then
            // reflects its size.
            adapter.reLoad(dataList);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Only a non-empty page clears the no-more state, so paging ends when a page comes back null
     * or empty.
     */
    private void updateNoMoreState(List<ConsumptionFreeItem> beans) {
        if (beans != null && beans.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }

}
