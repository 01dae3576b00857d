/*
 * Shows one paged list of coin records, chosen by the "ids" argument stored as moneyType, with a
 * summary item at its head. lazyLoad requests page 0 once the fragment is loaded and visible, and
 * load more asks for the current page. Both replies arrive as a MineShowCoinResult whose name must
 * equal TAG plus moneyType. A successful first-page reply clears dataList and puts a summary
 * CoinItem built from the result's coin and ids first. Every matching reply then appends its
 * entries and reloads the adapter.
 */
package com.ellara.app.mainpage.fragment.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bytedance.bdtracker.CoinItem;
import com.bytedance.bdtracker.MineShowCoinResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.MoneyShowAdapter;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingOnInvisibleFragment;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.refreshheader.ClassicssEmptyHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineShowMoneyFragment extends StepNoSlidingOnInvisibleFragment {
    private static String TAG = "MineShowMoneyFragment";
    View rootView;
    RefreshLayout refreshLayout;
    ListView listView;
    private MoneyShowAdapter moneyAdapter;
    /**
     * Next page to request. lazyLoad resets it to 0, the first page sets it to 1, and each
     * successful load more adds one. Example: after the first page it is 1, load more asks for 1,
     * and on success it becomes 2.
     */
    private int page = 0;
    /**
     * After a successful first page, index 0 holds the summary item and the rest are fetched
     * records.
     */
    private List<CoinItem> dataList = new ArrayList<CoinItem>();
    /**
     * Read from the "ids" argument and made part of every request name; 1 opens gold rule type 1
     * on click, and any other value opens type 2.
     */
    private int moneyType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_show_money_list, null);
        }
        return rootView;
    }

    @Override
    protected void initView() {
        listView = (ListView) rootView.findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // A ClassicssEmptyHeader of height 1 serves as the refresh header.
        refreshLayout.setRefreshHeader(new ClassicssEmptyHeader(getActivity()),
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        refreshLayout.setEnableOverScrollDrag(false);
    }

    private void showEmptyState() {
        try {
            // Passes the number of records after the summary item, so a first page with no entries
            // gives 0.
            setEmpty(rootView, dataList.size() - 1);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initData() {
        // The arguments must carry "ids", and they are read before any request is made.
        moneyType = getArguments().getInt("ids");
        moneyAdapter = new MoneyShowAdapter(getActivity());
        moneyAdapter.setItemListner(itemListener);
        listView.setAdapter(moneyAdapter);
        // loaded is set before lazyLoad so its guard can pass once the fragment is visible.
        loaded = true;
        lazyLoad();
    }

    MoneyShowAdapter.MoneyClickListener itemListener = new MoneyShowAdapter.MoneyClickListener() {
        @Override
        public void Click(int position) {
            if (moneyType == 1) {
                CommonUtils.toGoldRuleActivity(getActivity(), 1);
            } else {
                CommonUtils.toGoldRuleActivity(getActivity(), 2);
            }
        }
    };

    @Override
    protected void initListener() {

        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pull to refresh only closes the indicator and sends no request.
                refreshLayout.finishRefresh();
            }
        });
        this.refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // Asks for the stored page; the reply raises page, so the next load more asks for
                // the following one.
                LoginPageManager.getInstance().doGetMineShowMoneyList(getActivity(), true, moneyType, page, TAG + moneyType);
            }
        });
    }
    @Override
    protected void handleMessage3(Message msg) {

    }
    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    @Override
    public void lazyLoad() {
        if (!loaded || !visible) {
            return;
        }
        page = 0;
        // Shows the base class operation dialog, which onEventMainThread dismisses first.
        showOprationDialogFragment("");
        LoginPageManager.getInstance().doGetMineShowMoneyList(getActivity(), false, moneyType, page, TAG + moneyType);

    }

    @Override
    public void onInvisible() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineShowCoinResult result) {
        try {
            // Dismissed for any result delivered, even one named for another list.
            cancelOprationDialogFragment();
            if (result == null) return;
            if ((TAG + moneyType).equals(result.getNameStr())) {
                // Driven by the new entries alone: a null or empty list marks that there is no
                // more data.
                toggleNoMoreHint(result.getMineShowMoneyListBeans());
                if (result.isLoadmore()) {
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishRefresh();
                }
                if (result.isSuccess()) {
                    // A failed reply leaves page and the summary item as they were, but any
                    // entries it carries are still appended below.
                    page = result.isLoadmore() ? page + 1 : 1;
                    if (!result.isLoadmore()) {
                        dataList.clear();
                        CoinItem item = new CoinItem();
                        item.setCount(result.getCoin());
                        item.setLeft(result.getIds());
                        dataList.add(item);
                    }
                }
                if (result.getMineShowMoneyListBeans() != null) {
                    dataList.addAll(result.getMineShowMoneyListBeans());
                }
                moneyAdapter.reLoad(dataList);
                moneyAdapter.notifyDataSetChanged();
                showEmptyState();
            } else {
                return;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /***
     * 根据返回结果判断是否显示暂无更多
     *
     * @param newlist
     */
    private void toggleNoMoreHint(List<CoinItem> newlist) {
        if (newlist != null && newlist.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }
}
