package com.ellara.app.mainpage.activity.booklist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bytedance.bdtracker.acz;
import com.bytedance.bdtracker.afq;
import com.bytedance.bdtracker.aft;
import com.bytedance.bdtracker.aia;
import com.bytedance.bdtracker.aix;
import com.bytedance.bdtracker.ajj;
import com.bytedance.bdtracker.vg;
import com.bytedance.bdtracker.vi;
import com.bytedance.bdtracker.wd;
import com.bytedance.bdtracker.zn;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.mainpage.manager.BookListManager;
import com.ellara.app.mainpage.view.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Grid of book lists for the given name and id. It reloads from d() and from successful result
 * events.
 */
public class BookListMoreThreeListActivity extends StepActivity {
    HeaderGridView bookGrid;
    RefreshLayout refreshLayout;

    /**
     * Set to 1 by a successful plain reply and raised by load-more replies. It is never sent with
     * requests.
     */
    private int page = 0;
    private String listName;
    private int listId;
    private List<zn> items = new ArrayList<>();
    private wd adapter;
    TextView createButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        aix.register(this);//注册EventBus
    }

    @Override
    protected void a(Message pMessage) {

    }

    @Override
    protected void b() {
        setContentView(R.layout.activity_book_list_more_three_list);
    }

    @Override
    public void free() {

    }

    @Override
    protected void c() {
        createButton = (TextView) generateFindViewById(R.id.btn_create_book_list);
        bookGrid = (HeaderGridView) generateFindViewById(R.id.gv_book_rack);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        // Refresh and load-more are both turned off, so the listeners set in e() are not reached
        // by gestures.
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        bookGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //设置控件不具备竖直滚动条
        bookGrid.setVerticalScrollBarEnabled (false);
        bookGrid.setFastScrollEnabled (false);
    }

    @Override
    protected void d() {
        // listName also filters replies in the acz handler. If the extra is missing it is null,
        // and that handler's equals call throws into its catch.
        listName = getIntent().getStringExtra("name");
        // A missing "ids" extra defaults to 1.
        listId = getIntent().getIntExtra("ids",1);
        setTitleAddSize("我的书单");
        adapter = new wd(this.getActivity());
        adapter.setItemListner(itemListener);
        bookGrid.setAdapter(adapter);
        a("");
        BookListManager.getInstance().doBookListMoreList(getActivity(), false, listName, listId);

    }

    private void updateEmptyState() {
        try {
            setEmpty(items.size());
        } catch (Exception e) {
            ajj.getException(e);

        }
    }
    @Override
    protected void e() {
        createButton.setOnClickListener(new aia() {
            @Override
            public void onMultiClick(View v) {
                ajj.toCreateBookListActivity(getActivity(),false);
            }
        });
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                BookListManager.getInstance().doBookListMoreList(getActivity(), false, listName, listId);
            }
        });
        this.refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                BookListManager.getInstance().doBookListMoreList(getActivity(), true, listName, listId);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(acz pEventBusOfMainBookListBaseBean) {
        try {
            f();
            if (pEventBusOfMainBookListBaseBean != null) {
                if (!listName.equals(pEventBusOfMainBookListBaseBean.getNameStr())) {
                    return;
                }
                if (!pEventBusOfMainBookListBaseBean.isSuccess()) {
                    return;
                }

                // Always true at this point, because failed replies have already returned.
                if (pEventBusOfMainBookListBaseBean.isSuccess()) {
                    if (!pEventBusOfMainBookListBaseBean.isLoadmore()) {
                        items.clear();
                    }
                    if (pEventBusOfMainBookListBaseBean.isLoadmore()) {
                        page++;
                    } else {
                        page = 1;
                    }
                }
                // A null item list throws here and is caught, leaving the adapter unchanged.
                items.addAll(pEventBusOfMainBookListBaseBean.getMainBookListItemBeans());
                adapter.reLoad(items);
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }
        } catch (Exception pE) {
            ajj.getException(pE);
        }
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }
    /**
     * This handler and the vi, afq and vg handlers below do not check the name, so a successful
     * result of any of these types from any screen reloads the whole grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(aft pStatusMessageResult) {
        if (pStatusMessageResult == null) return;
        if (pStatusMessageResult.isSuccess()) {
            BookListManager.getInstance().doBookListMoreList(getActivity(), false, listName, listId);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(vi mAlbumDetailResult) {
        if (mAlbumDetailResult == null) {
            return;
        }
        if (!mAlbumDetailResult.isSuccess()) return;
        BookListManager.getInstance().doBookListMoreList(getActivity(), false, listName, listId);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(afq mAddFlagResult) {
        if (mAddFlagResult == null) {
            return;
        }
        if (!mAddFlagResult.isSuccess()) return;
        BookListManager.getInstance().doBookListMoreList(getActivity(), false, listName, listId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(vg result) {
        if (result == null) return;

        if (!result.isSuccess())
        {
           return;
        }
        BookListManager.getInstance().doBookListMoreList(getActivity(), false, listName, listId);
    }
    private wd.a itemListener = new wd.a()
    {


        @Override
        public void Click(zn item) {
            if (item == null) return;
             ajj.toBookListDetailsActivity(getActivity(),item.getId(),item.getName());
        }
    };

}
