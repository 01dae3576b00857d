/*
 * Shows a vertical list of medal groups, each filled with seven sample medal items built in this
 * class rather than loaded from a request. createView inflates the layout once and keeps it.
 * initViews binds the RecyclerView and turns off over-scroll, pull-to-refresh and load-more.
 * initData creates the adapter over medalList and then calls lazyLoad, the one place where data
 * reaches the adapter; it does so only once both isPrepared and isVisibleToUser are true. The
 * fragment joins the event bus in onCreate and leaves it in free().
 */
package com.ellara.app.mainpage.fragment.mine;

import com.bytedance.bdtracker.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.app.R;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.mainpage.adapter.OtherMedalListAdapter;
import com.ellara.app.mainpage.bean.MedalBean;
import com.ellara.app.mainpage.bean.MedalGroup;
import com.ellara.app.mainpage.bean.MedalItem;
import com.bytedance.bdtracker.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bytedance.bdtracker.LoginResultEvent;

public class OtherMedalListFragment extends StepOnInvisibleFragment {
    public static final String TAG = "OtherMedalListFragment";
    RecyclerView recyclerView;
    RefreshLayout refreshLayout;
    View rootView;
    OtherMedalListAdapter adapter;
    String chapterName;
    /**
     * Backing list for the adapter. fillTestData appends to it, and lazyLoad hands the whole list
     * to the adapter.
     */
    private List<MedalGroup> medalList = new ArrayList<>();

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onEventMainThread(LoginResultEvent) receives events only while this registration holds;
        // free() undoes it.
        EventBusHelper.register(this);
    }

    /**
     * 布局resource
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and returned again whenever the fragment's view is
        // recreated. onDestroyView detaches it from its parent so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_other_medal_list, null);
        }
        return rootView;
    }

    /**
     * Marks the refresh layout as having no more data when the list is null or empty, and as
     * having more otherwise.
     */
    private void updateNoMoreState(List<MedalBean> mainRankBeans) {
        if (mainRankBeans != null && mainRankBeans.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }


    /**
     * 控件id
     */
    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * 数据
     */
    @Override
    protected void initData() {
        // getArguments() must be non-null here, or this line throws before the adapter is created.
        chapterName = getArguments().getString("nameStr");
        // isPrepared is set before lazyLoad runs, so the call below can fill the list if the
        // fragment is already visible.
        isPrepared = true;
        adapter = new OtherMedalListAdapter(getActivity(), medalList, R.layout.item_other_medal_list, getActivity());
        recyclerView.setAdapter(adapter);
        lazyLoad();
    }


    @Override
    protected void initListener() {


    }


    /**
     * 更新暂无数据
     */
    private void updateEmptyState() {
        try {
            setEmpty(rootView, medalList.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // A View can have only one parent, so the kept rootView is removed from its container
            // here. Returning it from createView later then does not hit an already-attached view.
            // If it has no parent, the cast call throws and the catch below absorbs it.
            if (rootView != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void lazyLoad() {
        if (isPrepared && isVisibleToUser) { // 填充各控件的数据
            // Each pass appends 10 groups (ids 0 to 9), each holding 7 items (ids 0 to 6), to
            // medalList before the adapter is updated with it.
            fillTestData();
            adapter.updateWithClearTwo(medalList);
            adapter.notifyDataSetChanged();

        }

    }

    private void fillTestData() {
        for (int i = 0; i < 10; i++) {
            MedalGroup medalGroup = new MedalGroup();
            medalGroup.setId(i);
            medalGroup.setUrl("https://avatar.cdn.example/default.png-s60");
            List<MedalItem> list = new LinkedList<>();
            for (int j = 0; j < 7; j++) {
                MedalItem medalItem = new MedalItem();
                medalItem.setId(j);
                medalItem.setName("连续登录3天");
                medalItem.setUrl("https://avatar.cdn.example/default.png-s60");
                list.add(medalItem);
            }
            medalGroup.setList(list);
            medalList.add(medalGroup);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResultEvent event) {
        if (event == null)
            return;
        if (event.isSuccess()) {

        }
    }

}
