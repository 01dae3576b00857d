/*
 * Shows the current user's medals in a three-column grid that, as shown, is filled with four
 * placeholder medals once the fragment is both prepared and visible; tapping a medal opens the
 * share screen for it. It subscribes to the event bus in onCreate and unsubscribes in free. The
 * inflated view is cached in rootView and returned on every createView, so onDestroyView detaches
 * it from its old parent for reuse. Refresh and load-more are switched off in initView, while
 * their listeners would request the user's list through UniverseManager tagged with TAG.
 */
package com.ellara.app.mainpage.fragment.mine;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.BookRackBean;

import com.bytedance.bdtracker.MedalRefreshEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.mainpage.adapter.MineMedalOneAdapter;
import com.ellara.app.mainpage.bean.MedalItem;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Package: com.ellara.app.mainpage.fragment.mine
 * FileName: MineMedalOneFragment
 */

public class MineMedalOneFragment extends StepOnInvisibleFragment {
    private MineMedalOneAdapter adapter;
    private String title;
    public static String TAG = "MineMedalOneFragment";
    /**
     * Reset to 0 by a refresh and sent unchanged by load-more; nothing shown here advances it.
     */
    private int page = 0;

    public void setmTitle(String title) {
        this.title = title;
    }

    public String getmTitle() {
        return title;
    }

    RecyclerView recyclerView;
    RefreshLayout refreshLayout;
    View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
             // Inflated once with no parent, so the same view can be detached in onDestroyView and
             // returned again later.
             rootView = inflater.inflate(R.layout.fragment_main_mine_medal_one, null);
        }
        return rootView;
    }
    /**
     * Backing list shared with the adapter; the click handler indexes it directly by adapter
     * position, so the two must stay in step.
     */
    private List<MedalItem> medals = new ArrayList<>();
    //列表是否有数据
    private void showEmptyState() {
        try {
            // Hands the current medal count to the base class to toggle the empty-state view.
            setEmptyTwo(rootView,medals.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    private String userName;
    @Override
    protected void initView() {
        recyclerView = rootView.findViewById(R.id.gv_book_rack);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        // With both gestures disabled, the listeners registered in initListener are not triggered
        // by the user unless these flags are turned on elsewhere.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void initData() {
        // Requires arguments holding "nameStr"; that user name is sent with every list request.
        userName = getArguments().getString("nameStr");
        adapter = new MineMedalOneAdapter(getActivity(), medals, R.layout.item_mine_one_medal_item);
        adapter.setOnItemClickListner(new BaseRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClickListner(View view, int position) {
                try {
                    // A failure to open the share screen, such as an out-of-range position, is
                    // ignored.
                    CommonUtils.toShareMedalActivity(getActivity(),medals.get(position));
                } catch (Exception ignored) { }
            }
        });
        recyclerView.setAdapter(adapter);
        // isPrepared must be set after the adapter exists, because lazyLoad dereferences the
        // adapter once both isPrepared and isVisibleToUser are true.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the no-more-data state and restarts at page 0 before asking for the first
                // page (load-more flag false).
                noHasMore(MineMedalOneFragment.this.refreshLayout,false);
                page = 0;
                UniverseManager.getInstance().doGetMineLookBookList(getActivity(), userName, TAG, page, false);
            }


        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                UniverseManager.getInstance().doGetMineLookBookList(getActivity(), userName, TAG, page, true);
            }
        });

    }


    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached root lets the next createView return it without it still belonging
        // to the old container.
        if (rootView != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void lazyLoad() {
        if (!isPrepared || !isVisibleToUser) {
            return;
        }
        // Appends four placeholder medals with ids 0 to 3 to medals, which is not cleared first,
        // so every call that passes the guard adds four more.
        for (int i =0;i<4;i++){
            MedalItem item = new MedalItem();
            item.setId(i);
            item.setName("连续登录3天");
            item.setUrl("https://avatar.cdn.example/default.png-s60");
            medals.add(item);
        }
        adapter.updateWithClearTwo(medals);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onInvisible() {

    }
    /**
     * A non-empty list keeps load-more available; null or empty marks that no more data exists.
     */
    private void handleLoadResult(List<BookRackBean> list) {
        if  (list != null && list.size() > 0) {
            noHasMore(refreshLayout,false);
        } else {
            noHasMore(refreshLayout,true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MedalRefreshEvent event) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
