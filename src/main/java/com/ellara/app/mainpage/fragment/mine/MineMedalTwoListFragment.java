/*
 * Shows the user's medal groups in a vertical list rendered by MineMedalTwoListAdapter. Once the
 * fragment is both prepared and visible, the list is filled with ten generated groups of seven
 * placeholder medals each. It subscribes to the event bus in onCreate and unsubscribes in free.
 * The inflated view is cached and reused, so onDestroyView detaches it from its old parent and
 * also calls clearGlide.
 */
package com.ellara.app.mainpage.fragment.mine;

import com.bytedance.bdtracker.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.app.R;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.mainpage.adapter.MineMedalTwoListAdapter;
import com.ellara.app.mainpage.bean.MedalBean;
import com.ellara.app.mainpage.bean.MedalGroup;
import com.ellara.app.mainpage.bean.MedalItem;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.LoginResultEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Package: com.ellara.app.mainpage.fragment.mine
 * FileName: MineMedalTwoListFragment
 * Description: 我的勋章列表
 */

public class MineMedalTwoListFragment extends StepOnInvisibleFragment {
    public static final String TAG = "MineMedalTwoListFragment";

    RecyclerView recyclerView;
    RefreshLayout refreshLayout;
    View rootView;
    MineMedalTwoListAdapter adapter;
    /**
     * Backing list shared with the adapter and read by showEmptyState for its count.
     */
    private List<MedalGroup> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
             rootView = inflater.inflate(R.layout.fragment_mine_one_medal_list, null);
        }
        return rootView;
    }

    /**
     * A non-empty list keeps load-more available; null or empty marks that no more data exists.
     */
    private void handleLoadResult(List<MedalBean> list) {
        if  (list != null && list.size() > 0) {
            noHasMore(refreshLayout,false);
        } else {
            noHasMore(refreshLayout,true);
        }
    }

    @Override
    protected void initView() {
        recyclerView = rootView.findViewById(R.id.lv_content);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh and load-more are both off and no listeners are registered, so the list
        // changes only through lazyLoad.
        refreshLayout.setEnableRefresh(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    String userName;
    @Override
    protected void initData() {
        userName = getArguments().getString("nameStr");
        // Setting isPrepared early is harmless because lazyLoad is called only after the adapter
        // is created and attached.
        isPrepared = true;
        // The activity is passed twice, once as the context and once as the separate Activity
        // argument.
        adapter = new MineMedalTwoListAdapter(getActivity(), items, R.layout.item_mine_medal_two_list,getActivity());
        recyclerView.setAdapter(adapter);
        lazyLoad();
    }

    @Override
    protected void initListener() {

    }

    private void showEmptyState() {
        try {
            // Hands the group count to the base class to toggle the empty-state view.
            setEmpty(rootView,items.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The try also covers detaching a root view that has no parent; any exception is logged
        // through CommonUtils.
        try {
            if (rootView != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void lazyLoad() {
        if (!isPrepared || !isVisibleToUser) {
            return;
        }
        // 加载假数据
        loadFakeData();
        // The adapter receives the same items list it was built with, then the whole list is
        // redrawn.
        adapter.updateWithClearTwo(items);
        adapter.notifyDataSetChanged();

    }

    private void loadFakeData() {
        // Builds 10 groups with ids 0 to 9, each holding 7 medals with ids 0 to 6, so one pass
        // adds 70 medals; items is not cleared, so a second pass leaves 20 groups.
        for (int i=0;i<10;i++){
            MedalGroup group = new MedalGroup();
            group.setId(i);
            group.setUrl("https://avatar.cdn.example/default.png-s60");
            List<MedalItem> list = new LinkedList<>();
            for (int j=0;j<7;j++){
                MedalItem item = new MedalItem();
                item.setId(j);
                item.setName("连续登录3天");
                item.setUrl("https://avatar.cdn.example/default.png-s60");
                list.add(item);
            }
            group.setList(list);
            items.add(group);
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onInvisible() {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResultEvent event) {
        if(event!=null){
            event.isSuccess();
        }
    }
}
