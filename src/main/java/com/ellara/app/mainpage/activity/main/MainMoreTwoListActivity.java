/*
 * Shows a two-column grid of cartoons and albums for the section named by the "name" and "ids"
 * extras. onCreate registers with EventBusHelper, and initData builds the adapter, shows a loading
 * state and requests the list from MainPageManager with name+ids as its tag. The RankingResult
 * handler accepts only results with that tag; a fresh result replaces items, a load-more appends
 * to it, and the adapter is reloaded from the list. Low memory leads to closeOpration.
 */
package com.ellara.app.mainpage.activity.main;

import android.os.Bundle;
import android.os.Message;

import com.bytedance.bdtracker.BoughtCartoon;
import com.bytedance.bdtracker.RankingResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.TwoColumnAdapter;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.ellara.app.mainpage.view.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMoreTwoListActivity extends StepActivity {

    RefreshLayout refreshLayout;
    HeaderGridView bookRackGridView;
    private TwoColumnAdapter adapter;
    private String name;
    private String ids;
    /**
     * Starts at 0, becomes 1 on each replacing result, rises by one for each appended result and
     * is set back to 0 by refresh; one load and two load-mores leave 3.
     */
    private int page = 0;
    /**
     * The list the adapter is reloaded from; it keeps growing across load-mores and is cleared
     * only by a fresh result.
     */
    private List<BoughtCartoon> items = new ArrayList<BoughtCartoon>();
    private int showNumber = 1;

    public void onCreate(Bundle savedInstanceState) {
        // Registering before the superclass onCreate puts the subscriber in place before anything
        // that call sets off.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_main_more_two_list);
    }

    @Override
    protected void initView() {
        bookRackGridView = (HeaderGridView) generateFindViewById(R.id.gv_book_rack);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        // Over-scroll, load-more and pull-to-refresh are switched off, so the listeners in
        // initListener are not reached by those gestures unless re-enabled.
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void initData() {
        name = getIntent().getStringExtra("name");
        ids = getIntent().getStringExtra("ids");
        showNumber = getIntent().getIntExtra("showNumber", 1);
        this.setTitle(name);
        adapter = new TwoColumnAdapter(getActivity());
        adapter.setItemListner(itemClickListener);
        bookRackGridView.setAdapter(adapter);
        // The loading state lasts until a RankingResult arrives; the handler hides it first, even
        // when the result's tag does not match.
        showLoading("");
        // false asks for a fresh list; the tag joins name and ids, so "Free" and "3" give "Free3",
        // and a missing name gives "null3".
        MainPageManager.getInstance().doGetMainMore(false, getActivity(), ids,name+ids);
    }

    private void showEmptyState() {
        try {
            setEmpty(items.size());
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh zeroes page and asks for a fresh list, which will replace items.
                page = 0;
                MainPageManager.getInstance().doGetMainMore(false, getActivity(), ids, name + ids);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // true marks the request as a load-more, so its result is appended.
                MainPageManager.getInstance().doGetMainMore(true, getActivity(), ids, name + ids);
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {

    }

    private TwoColumnAdapter.TwoColumnClickListener itemClickListener = new TwoColumnAdapter.TwoColumnClickListener() {
        @Override
        public void Click(BoughtCartoon item) {
            if (item == null) {
                return;
            }
            if (item == null) {
                return;
            }
            // "album" items go to the book list screen with their raw id; all other types,
            // including a null type, go to the cartoon detail screen with the id as a string.
            if ("album".equals(item.getType())){
                CommonUtils.toBookListDetailsActivity(getActivity(),item.getId(), "");
            }else {
                CommonUtils.toCartoonDetailActivity(getActivity(), "" + item.getId(), false);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RankingResult results) {
        try {
            hideLoading();
            if (results == null) {
                return;
            }
            // A result tagged with a different name+ids answers another request and is ignored.
            if (!(name + ids).equals(results.getNameStr())) {
                return;
            }
            if (!results.isSuccess()) {
                return;
            }
            if (results.isSuccess()) {
                // With 8 items shown, a load-more result of 4 gives 12, while a fresh result of 6
                // leaves 6.
                if (!results.isMore()) {
                    items.clear();
                }
                if (results.isMore()) {
                    page++;
                } else {
                    page = 1;
                }
            }
            // A null list in the result makes addAll throw; the catch then leaves the adapter and
            // the empty state as they were.
            items.addAll(results.getMainRankingBeanList());
            adapter.reLoad(items);
            adapter.notifyDataSetChanged();
            showEmptyState();
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

}
