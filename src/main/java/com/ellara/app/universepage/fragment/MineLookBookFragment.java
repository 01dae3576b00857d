/*
 * Shows a look-book list in a three-column grid with pull-to-refresh and load-more paging.
 * Requests go through UniverseManager.doGetMineLookBookList with the user key from the nameStr
 * argument, TAG and a page index. Results arrive as MedalRefreshEvent on the main thread, where
 * onEventMainThread stops the refresh or load-more animation, replaces or extends dataList and
 * redraws the adapter. pageIndex is shared by the request paths and the event handler: it is reset
 * to 0 before a fresh load and advanced only by a successful, non-empty reply. The fragment
 * registers for bus events in onCreate and unregisters in free.
 */
package com.ellara.app.universepage.fragment;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.BookRackBean;

import com.bytedance.bdtracker.MedalRefreshEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.universepage.adapter.MainLookBookAdapter;
import com.ellara.app.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineLookBookFragment extends StepOnInvisibleFragment {

    RecyclerView bookRecyclerView;
    RefreshLayout refreshLayout;


    private String title;
    /**
     * Passed to UniverseManager with every list request.
     */
    public static String TAG = "MineLookBookFragment";

    public void setmTitle(String title) {
        this.title = title;
    }

    public String getmTitle() {
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册订阅者
        EventBusHelper.register(this);
    }

    View rootView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused. onDestroyView detaches it from its parent so this cached view
        // can be returned again.
        if ((rootView == null)) {
            rootView = inflater.inflate(R.layout.fragment_main_look_book, null);
        }

        return rootView;
    }

    private void showEmptyState() {

        try {
            // setEmptyTwo receives the current item count, which is zero after an empty first
            // page.
            setEmptyTwo(rootView, dataList.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initViews() {
        bookRecyclerView = (RecyclerView) rootView.findViewById(R.id.gv_book_rack);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        bookRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bookRecyclerView.setVerticalScrollBarEnabled(false);
        // Three items per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        bookRecyclerView.setLayoutManager(layoutManager);
    }

    private MainLookBookAdapter bookAdapter;

    @Override
    protected void initData() {
        // Requires arguments to be set; without them getArguments returns null and this line
        // throws.
        userKey = (String) this.getArguments().getString("nameStr");
        // The adapter is built on dataList itself, and later updates hand it the same list again
        // through setDate.
        bookAdapter = new MainLookBookAdapter(getActivity(), dataList);
        bookAdapter.setItemListner(itemClickListener);
        bookRecyclerView.setAdapter(bookAdapter);
        isPrepared = true;
        lazyLoad();

    }

    @Override
    protected void bindListeners() {

        refreshLayout.setOnRefreshListener((new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Load-more is re-enabled before page 0 is requested, because an earlier empty
                // page may have marked the end.
                noHasMore(MineLookBookFragment.this.refreshLayout, false);
                pageIndex = 0;
                UniverseManager.getInstance().doGetMineLookBookList(getActivity(), userKey, TAG, pageIndex, false);

            }
        }));

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                // pageIndex already points at the next page: after one successful refresh it is 1,
                // so this requests page 1.
                UniverseManager.getInstance().doGetMineLookBookList(getActivity(), userKey, TAG, pageIndex, true);

            }
        });

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);


    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view so that the next createView can attach it to a new container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    @Override
    public void lazyLoad() {

        // 如果层级没有加载也不需要加载
        if (!isPrepared || !isVisibleToUser)
            return;

        pageIndex = 0;
        UniverseManager.getInstance().doGetMineLookBookList(getActivity(), userKey, TAG, pageIndex, false);

    }

    private int pageIndex = 0;
    private List<Object> dataList = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MedalRefreshEvent event) {
        try {

            // The dialog is closed before the null check, so it is dismissed even for null or
            // failed events.
            cancelOprationDialogFragment();
            if (event == null) {
                return;
            }
            // A load-more reply only stops the footer animation here; dataList keeps its items and
            // the new page is appended below.
            if (event.isLoadmore()) {
                refreshLayout.finishLoadmore();

            } else {

                // Only a successful refresh clears the list, so a failed refresh leaves the old
                // items on screen.
                if (event.isSuccess()) {
                    dataList.clear();
                }
                refreshLayout.finishRefresh(false);

            }

            if (!event.isSuccess()) {
                return;
            }

            // An empty or missing page marks the end of the data. If it was the first page
            // (pageIndex still 0), the grid is cleared and the empty view is shown.
            if (event.getUnicerseUserLookBookBeans() == null || event.getUnicerseUserLookBookBeans().size() == 0) {
                updateLoadMoreState(event.getUnicerseUserLookBookBeans());
                if (pageIndex == 0 && (event.getUnicerseUserLookBookBeans() == null || event.getUnicerseUserLookBookBeans().size() == 0)) {
                    dataList.clear();
                    bookAdapter.setDate(dataList);
                    bookAdapter.notifyDataSetChanged();
                    showEmptyState();
                }

                return;
            }

            if (event.isSuccess()) {
                // For example, a refresh sets pageIndex to 0 and a non-empty reply sets it to 1; a
                // load-more reply then raises it to 2, so the next load-more requests page 2.
                pageIndex = event.isLoadmore() ? ++pageIndex : 1;
            }
            dataList.addAll(event.getUnicerseUserLookBookBeans());
            bookAdapter.setDate(dataList);
            bookAdapter.notifyDataSetChanged();
            showEmptyState();

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void updateLoadMoreState(List<BookRackBean> bEntitys) {
        // A non-empty list keeps load-more enabled; a null or empty list marks that there is no
        // more data.
        if (bEntitys != null && bEntitys.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }

    @Override
    public void onInvisible() {


    }

    private MainLookBookAdapter.OnItemClickListener itemClickListener = new MainLookBookAdapter.OnItemClickListener() {
        @Override
        public void onClick(int position, BookRackBean bookBean) {
            // Taps on null entries are ignored; otherwise the comic id is converted to a string
            // for the detail screen.
            if (bookBean == null) {
                return;
            }

            CommonUtils.toCartoonDetailActivity(MineLookBookFragment.this.getContext(), bookBean.getComicid() + "", false);
        }
    };

    private String userKey;

    @Override
    public void onResume() {
        super.onResume();
    }
}
