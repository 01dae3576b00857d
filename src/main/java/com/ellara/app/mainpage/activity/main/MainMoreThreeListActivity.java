/*
 * Shows a three-column grid of cartoons and albums for the section named by the "name" and "ids"
 * extras. onCreate registers with EventBusHelper; initData then builds the adapter, shows a
 * loading state and asks MainPageManager for the list, tagging the request with name+ids. The
 * RankingResult handler keeps only results carrying that tag, replaces items on a fresh result or
 * appends on a load-more, and reloads the adapter from items. On low memory the screen calls
 * closeOpration.
 */
package com.ellara.app.mainpage.activity.main;

import android.os.Bundle;
import android.os.Message;
import android.widget.GridView;

import com.bytedance.bdtracker.BoughtCartoon;
import com.bytedance.bdtracker.RankingResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ThreeColumnAdapter;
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

public class MainMoreThreeListActivity extends StepActivity {

    RefreshLayout refreshLayout;
    HeaderGridView bookRackGridView;
    private ThreeColumnAdapter adapter;
    private String name;
    private String ids;
    /**
     * Starts at 0, becomes 1 on each replacing result, grows by one per appended result and is
     * reset to 0 by refresh; load, load-more, load-more ends at 3.
     */
    private int page = 0;
    /**
     * Shared list the adapter is reloaded from after every accepted result; it is cleared only
     * when a result is not a load-more.
     */
    private List<BoughtCartoon> items = new ArrayList<BoughtCartoon>();
    private int showNumber = 1;

    public void onCreate(Bundle savedInstanceState) {
        // Registration comes before the superclass onCreate, so the subscriber exists before
        // anything that call sets off.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_main_more_three_list);
    }

    @Override
    protected void initView() {
        bookRackGridView = (HeaderGridView) generateFindViewById(R.id.gv_book_rack);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(false);
        // Load-more and pull-to-refresh are both disabled, so the listeners in initListener are
        // not reached through those gestures unless re-enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        // The grid itself also has over-scroll, its scroll bar and fast scroll turned off.
        bookRackGridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        bookRackGridView.setVerticalScrollBarEnabled(false);
        bookRackGridView.setFastScrollEnabled(false);
    }

    @Override
    protected void initData() {
        name = getIntent().getStringExtra("name");
        ids = getIntent().getStringExtra("ids");
        showNumber = getIntent().getIntExtra("showNumber", 1);
        this.setTitle(name);
        adapter = new ThreeColumnAdapter(getActivity());
        adapter.setItemListner(itemClickListener);
        bookRackGridView.setAdapter(adapter);
        // The loading state stays until the first RankingResult; hideLoading runs at the top of
        // the handler for any result, whatever its tag.
        showLoading("");
        // false requests a fresh list; the tag is the plain concatenation, so name "New" and ids
        // "7" give "New7", and a null name gives "null7".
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
                // Refresh resets page and asks for a fresh list, which replaces items when it
                // arrives.
                page = 0;
                MainPageManager.getInstance().doGetMainMore(false, getActivity(), ids, name + ids);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // true marks a load-more, whose result is appended after the current items.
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

    private ThreeColumnAdapter.ThreeColumnClickListener itemClickListener = new ThreeColumnAdapter.ThreeColumnClickListener() {
        @Override
        public void Click(BoughtCartoon item) {
            if (item == null) {
                return;
            }
            if (item == null) {
                return;
            }
            // Type "album" opens the book list screen with the raw id; any other type, a null one
            // included, opens the cartoon detail screen with the id turned into a string.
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
            // Results tagged for a different name+ids come from another request and are ignored.
            if (!(name+ids).equals(results.getNameStr())) {
                return;
            }
            if (!results.isSuccess()) {
                return;
            }
            if (results.isSuccess()) {
                // With 12 items shown, a load-more result of 6 gives 18, while a fresh result of 9
                // leaves 9.
                if (!results.isMore()) {
                    items.clear();
                }
                if (results.isMore()) {
                    page++;
                } else {
                    page = 1;
                }
            }
            // If the result's list is null, addAll throws and the catch skips the adapter reload
            // and the empty-state update.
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
