/*
 * Shows a paged list of consumption entries for one category, split into three tabs whose second
 * and third labels are set in initView. initData reads the category from the "ids" argument,
 * attaches the adapter, marks the fragment loaded and calls lazyLoad, which requests page 0 only
 * while the fragment is both loaded and visible. Tab clicks, pull-to-refresh and load-more each
 * send a request through BookListManager named tag + categoryId + tabIndex. Replies arrive as
 * MineShowMoneyListResult events on the main thread, and the handler acts only on the name of the
 * current selection, then updates pageIndex, dataList, the adapter and the empty view.
 */
package com.ellara.app.mainpage.fragment.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.ConsumptionAllItem;
import com.bytedance.bdtracker.MineShowMoneyListResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ConsumptionAllAdapter;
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
 * The fragment is registered on the event bus from onCreate until free() unregisters it, so
 * replies reach it only within that span.
 */
public class MineConusmptionFragment extends StepNoSlidingOnInvisibleFragment {
    RefreshLayout refreshLayout;
    ListView listView;
    View rootView;
    private ConsumptionAllAdapter adapter;
    private TextView tvChooseOne;
    private TextView tvChooseTwo;
    private TextView tvChooseThree;

    /**
     * Page number sent with the next load-more. After a successful fresh load it is 1, and after
     * one successful load-more it is 2.
     */
    private int pageIndex = 0;
    /**
     * Prefix of every request name: with categoryId 5 on tab 1 the name is
     * "MineConusmptionFragment51".
     */
    private static String tag = "MineConusmptionFragment";
    private List<ConsumptionAllItem> dataList = new ArrayList<>();

    private int categoryId = 0;

    ConsumptionAllAdapter.ConsumptionAllListener itemListener=new ConsumptionAllAdapter.ConsumptionAllListener() {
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
        // The view is inflated once and reused, so a recreated view keeps its rows; onDestroyView
        // detaches it from its old parent so it can be returned here again.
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
        tvChooseTwo.setText("充值");
        tvChooseThree.setText("赠送");
    }

    /**
     * Selected tab, 0 to 2. It is part of every request and reply name, so changing it makes
     * replies still in flight for the old tab be ignored.
     */
    int tabIndex = 0;

    /**
     * Any position other than 0 or 1 selects tab 2. Scrolling back to the top stops the list from
     * keeping the old tab's offset.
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
            // setEmpty is given the current row count, and any exception is handed to
            // CommonUtils.getException instead of propagating.
            setEmpty(rootView, dataList.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initData() {
        // The category must be in the arguments before the first request, because it becomes part
        // of each request name.
        categoryId = getArguments().getInt("ids");
        adapter = new ConsumptionAllAdapter(getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
        // loaded has to be set before lazyLoad, whose guard otherwise returns without sending a
        // request.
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
                updateTabColor(0);
                // The tab is switched before lazyLoad so that the request and its name carry the
                // new tabIndex.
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
                // A refresh clears the no-more state and restarts at page 0 with loadmore false,
                // so a successful reply replaces the rows.
                noHasMore(MineConusmptionFragment.this.refreshLayout, false);
                pageIndex = 0;
                BookListManager.getInstance().doGetMineConusmptionList(getActivity(), false, categoryId, pageIndex, tag + categoryId + tabIndex,tabIndex);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more sends the current pageIndex with loadmore true. pageIndex advances
                // only when a successful reply arrives, so a failed page is requested again on the
                // next load-more.
                BookListManager.getInstance().doGetMineConusmptionList(getActivity(), true, categoryId, pageIndex, tag + categoryId + tabIndex,tabIndex);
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
        // Detaching the cached root from its old parent lets createView return it later without it
        // already having a parent.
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
        // Hidden or not yet initialised fragments send no request, including after tab clicks.
        if (!loaded || !visible) {
            return;
        }
        pageIndex = 0;
        // Any load-more still running is stopped, since this fresh request replaces the list.
        refreshLayout.finishLoadmore();
        BookListManager.getInstance().doGetMineConusmptionList(getActivity(), false, categoryId, pageIndex, tag + categoryId + tabIndex,tabIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineShowMoneyListResult result) {
        if (result == null) return;
        try {
            // A reply for another name, for example one sent before the tab changed, is dropped
            // without touching the refresh layout.
            if (!(tag + categoryId + tabIndex).equals(result.getNameStr()))
                return;
            // The no-more state is taken from this reply's own bean list.
            updateNoMoreState(result.getMineShowMoneyListBeans());
            if (result.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefresh();
            }
            // For example, a successful refresh sets pageIndex to 1 and replaces the rows, and the
            // next successful load-more sets it to 2 and appends. A failed reply leaves pageIndex
            // and the existing rows as they are.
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
            // A null bean list adds no rows, but the adapter and empty view are still updated.
            if (result.getMineShowMoneyListBeans() != null) {
                dataList.addAll(result.getMineShowMoneyListBeans());
            }
            // The adapter gets the whole accumulated list each time, and the empty view then
            // follows its size.
            adapter.reLoad(dataList);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * A null or empty page sets the no-more state and any non-empty page clears it, so the end of
     * the list is reached only when a page comes back empty.
     */
    private void updateNoMoreState(List<ConsumptionAllItem> beans) {
        if (beans != null && beans.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }

}
