/*
 * Shows a grid of cartoons and albums for one section named by the "name" and "ids" extras.
 * onCreate registers with EventBusHelper, and initData sets up the adapter, shows a loading state
 * and asks MainPageManager for the list. The answer arrives as a RankingResult event tagged with
 * name+ids; results with any other tag are dropped. A result without isMore replaces the shared
 * items list, one with it appends, and the adapter is then reloaded from that list.
 */
package com.ellara.app.mainpage.activity.main;

import android.os.Bundle;
import android.os.Message;

import com.bytedance.bdtracker.BoughtCartoon;
import com.bytedance.bdtracker.RankingResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.MoreListAdapter;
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

public class MainMoreOneListActivity extends StepActivity {

    RefreshLayout refreshLayout;
    HeaderGridView bookRackGridView;
    private MoreListAdapter adapter;
    private String name;
    private String ids;
    /**
     * Starts at 0, is set to 1 by each replacing result, rises by one per appended result and is
     * reset to 0 by refresh; a first load followed by two load-mores leaves 3.
     */
    private int page=0;
    /**
     * The single list the adapter is reloaded from; it is cleared only when a result is not a
     * load-more.
     */
    private List<BoughtCartoon> items = new ArrayList<BoughtCartoon>();
    private int showNumber=1;
    public void onCreate(Bundle savedInstanceState){
        // Registration happens before the superclass onCreate runs, so the subscriber is in place
        // before anything that call sets off.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_main_more_one_list);
    }

    @Override
    protected void initView() {
        bookRackGridView = (HeaderGridView) generateFindViewById(R.id.gv_book_rack);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        // Over-scroll, load-more and pull-to-refresh are all switched off, so the listeners set in
        // initListener are not reached by those gestures unless they are re-enabled.
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

    }

    @Override
    protected void initData() {
        name = getIntent().getStringExtra("name");
        ids = getIntent().getStringExtra("ids");
        showNumber = getIntent().getIntExtra("showNumber",1);
        this.setTitle(name);
        adapter = new MoreListAdapter(getActivity());
        adapter.setItemListner(itemClickListener);
        bookRackGridView.setAdapter(adapter);
        // The loading state lasts until a RankingResult arrives; hideLoading runs at the top of
        // the handler, even for a result tagged for another screen.
        showLoading("");
        // false asks for a fresh list; the last argument is the tag, so name "Top" and ids "12"
        // give "Top12", and a missing name gives "null12".
        MainPageManager.getInstance().doGetMainMore(false,getActivity(),ids,name+ids);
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
                // Refresh resets page and asks for a fresh list, which the handler then uses to
                // replace items.
                page = 0;
                MainPageManager.getInstance().doGetMainMore(false,getActivity(),ids,name+ids);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // true marks the request as a load-more, so its result is appended to items.
                MainPageManager.getInstance().doGetMainMore(true,getActivity(),ids,name+ids);
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {

    }

    private MoreListAdapter.MoreListListener itemClickListener = new MoreListAdapter.MoreListListener() {
        @Override
        public void Click(BoughtCartoon item) {
            if (item == null) {
                return;
            }
            if (item == null) {
                return;
            }
            // Items typed "album" open the book list screen with their raw id; every other type, a
            // null type included, opens the cartoon detail screen with the id as a string.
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
            // A result whose tag differs from this screen's name+ids belongs to another request
            // and is ignored.
            if (!(name+ids).equals(results.getNameStr())) {
                return;
            }
            if (!results.isSuccess()) {
                return;
            }
            if (results.isSuccess()) {
                // With 10 items, a load-more result of 5 gives 15, while a fresh result of 8
                // leaves 8.
                if (!results.isMore()) {
                    items.clear();
                }
                if (results.isMore()) {
                    page++;
                } else {
                    page = 1;
                }
            }
            // A null list in the result makes addAll throw; the catch then skips the adapter
            // reload and the empty-state update.
            items.addAll(results.getMainRankingBeanList());
            adapter.reLoad(items);
            adapter.notifyDataSetChanged();
            showEmptyState();
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }
}
