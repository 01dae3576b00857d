/*
 * Shows one ranking list, chosen by the "nameStr", "time" and "ids" arguments, in a refresh layout
 * whose refresh and load-more are both turned off. initData reads the arguments, attaches the
 * adapter, sets the inherited loaded flag and calls lazyLoad. lazyLoad asks MainPageManager for
 * the ranking only when both the loaded and visible flags are set. The reply arrives as a
 * RankingTimeResult event on the main thread, so the fragment registers with the event bus in
 * onCreate and unregisters in free.
 */
package com.ellara.app.mainpage.fragment.ranking;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bytedance.bdtracker.BoughtCartoon;
import com.bytedance.bdtracker.RankingTimeResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.RankingAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.app.R;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.mainpage.manager.MainPageManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankingAllFragment extends StepOnInvisibleFragment {

    ListView listView;
    RefreshLayout refreshLayout;

    private RankingAdapter adapter;
    private List<BoughtCartoon> rankingBeans = new ArrayList<>();

    View rootView;

    private String rankName;
    private String rankTime;
    private int rankId;

    /**
     * 排行榜条目的点击监听事件
     */
    private RankingAdapter.RankingClickListener itemListener = new RankingAdapter.RankingClickListener() {
        @Override
        public void Click(BoughtCartoon boughtCartoon) {
            if (boughtCartoon == null)
                return;
            if (boughtCartoon == null) {
                return;
            }
            CommonUtils.toCartoonDetailActivity(getContext(), boughtCartoon.getId() + "", false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and cached, so a later createView call returns the same tree;
        // onDestroyView detaches it from its old parent so that this reuse works.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_update_cartoon, null);
        }
        return rootView;

    }

    @Override
    protected void initView() {
        listView = (ListView) rootView.findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
    }

    /**
     * 检测当前数据返回无数据是否显示无数据相关信息
     */
    private void updateEmptyView() {
        try {
            // Passes the current entry count so the base class can decide whether to show the
            // empty state; any exception goes to CommonUtils instead of reaching the caller.
            setEmpty(rootView, rankingBeans.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initData() {
        rankName = getArguments().getString("nameStr");
        rankTime = getArguments().getString("time");
        rankId = getArguments().getInt("ids", 0);
        adapter = new RankingAdapter(getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
        // loaded must be set before lazyLoad, which otherwise returns at once; if the fragment is
        // not yet visible, no request is made here.
        loaded = true;
        lazyLoad();
    }

    @Override
    public void free() {
        // Stops delivery of ranking results, undoing the registration made in onCreate.
        EventBusHelper.unregister(this);
    }

    @Override
    public void lazyLoad() {
        if (!loaded || !visible)
            return;
        // The third argument is the same rankName + rankTime string that onEventMainThread
        // compares against the result's name to pick out its own reply.
        MainPageManager.getInstance().doGetMainRanking(getActivity(), rankTime, rankName + rankTime);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RankingTimeResult result) {
        if (result == null)
            return;
        try {
            // Each registered instance receives every RankingTimeResult, so only a result whose
            // name string equals this fragment's rankName + rankTime is applied.
            if (!(rankName + rankTime).equals(result.getNameStr())) {
                return;
            }
            if (!result.isSuccess())
                return;
            long addTime = result.getTime();
            // The list is replaced, not appended to; the result's time goes to the adapter with
            // the entries before the adapter is told to redraw.
            rankingBeans.clear();
            rankingBeans.addAll(result.getMainRankingBeanList());
            adapter.reLoad(rankingBeans);
            adapter.setTime(addTime);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the cached root from its parent lets createView hand it to a new container
        // later, since Android rejects adding a view that already has a parent.
        if (rootView!=null){
            ((ViewGroup)(rootView.getParent())).removeView(rootView);
        }
    }

    @Override
    public void onInvisible() {

    }
}
