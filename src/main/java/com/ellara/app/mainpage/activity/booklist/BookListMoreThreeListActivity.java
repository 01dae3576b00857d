/*
 * Shows a grid of book lists fetched by BookListManager.doBookListMoreList using the name and id
 * passed in the intent. Replies arrive as MoreListResult events and are used only when
 * getNameStr() equals listName. A first-page reply replaces items and a load-more reply appends to
 * them, after which the adapter redraws and the empty state follows the row count. The create
 * button opens the create screen, and tapping a list opens its details with the list's id and
 * name.
 */
package com.ellara.app.mainpage.activity.booklist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bytedance.bdtracker.MoreListResult;
import com.bytedance.bdtracker.AddFlagStatusResult;
import com.bytedance.bdtracker.StatusMessageResult;
import com.bytedance.bdtracker.HalfSecondClickListener;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.AlbumResult;
import com.bytedance.bdtracker.AlbumDetailResult;
import com.bytedance.bdtracker.BookListAdapter;
import com.bytedance.bdtracker.BookBanner;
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
 * Grid of book lists for the given name and id. It reloads from setupData() and from successful result
 * events.
 */
public class BookListMoreThreeListActivity extends StepActivity {
    HeaderGridView bookGrid;
    RefreshLayout refreshLayout;

    /**
     * Counts pages received: set to 1 by a successful first-page reply and raised by one for each
     * successful load-more reply. It is not passed to doBookListMoreList.
     */
    private int page = 0;
    private String listName;
    private int listId;
    private List<BookBanner> items = new ArrayList<>();
    private BookListAdapter adapter;
    TextView createButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        EventBusHelper.register(this);//注册EventBus
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onHandlerMessage(Message pMessage) {

    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_book_list_more_three_list);
    }

    @Override
    public void free() {

    }

    @Override
    protected void setupViews() {
        createButton = (TextView) generateFindViewById(R.id.btn_create_book_list);
        bookGrid = (HeaderGridView) generateFindViewById(R.id.gv_book_rack);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        // Refresh and load-more are both turned off, so the listeners set in setupListeners() are not reached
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
    protected void setupData() {
        // listName also filters replies in the MoreListResult handler. If the extra is missing it is null,
        // and that handler's equals call throws into its catch.
        listName = getIntent().getStringExtra("name");
        // Defaults to 1 when the "ids" extra is missing.
        listId = getIntent().getIntExtra("ids",1);
        // The title is fixed whatever name the intent carries.
        setTitleAddSize("我的书单");
        adapter = new BookListAdapter(this.getActivity());
        adapter.setItemListner(itemListener);
        bookGrid.setAdapter(adapter);
        // Hidden at the start of the MoreListResult handler, before any filtering, so a reply for
        // another name or a failed reply also dismisses it.
        showLoadingDialog("");
        BookListManager.getInstance().doBookListMoreList(getActivity(), false, listName, listId);

    }

    private void updateEmptyState() {
        try {
            setEmpty(items.size());
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }
    @Override
    protected void setupListeners() {
        createButton.setOnClickListener(new HalfSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                CommonUtils.toCreateBookListActivity(getActivity(),false);
            }
        });
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh resets the counter and asks for the first page, while load-more below
                // passes true to append instead.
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
    public void onEventMainThread(MoreListResult pEventBusOfMainBookListBaseBean) {
        try {
            // Runs before the name check so the loading dialog never stays up after any reply.
            hideLoadingDialog();
            if (pEventBusOfMainBookListBaseBean != null) {
                if (!listName.equals(pEventBusOfMainBookListBaseBean.getNameStr())) {
                    return;
                }
                if (!pEventBusOfMainBookListBaseBean.isSuccess()) {
                    return;
                }

                // Always true here because failures have already returned, so only the load-more
                // flag picks between replacing and appending.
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
                // Example: a refresh reply with 6 lists leaves 6 rows and page 1, and a load-more
                // reply with 6 more gives 12 rows and page 2. A null list throws into the catch,
                // leaving items already cleared on a refresh.
                items.addAll(pEventBusOfMainBookListBaseBean.getMainBookListItemBeans());
                adapter.reLoad(items);
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }
        } catch (Exception pE) {
            CommonUtils.getException(pE);
        }
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Closes the screen when the system reports low memory.
        closeOpration();
    }
    /**
     * This handler and the vi, AddFlagStatusResult and vg handlers below do not check the name, so a successful
     * result of any of these types from any screen reloads the whole grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusMessageResult pStatusMessageResult) {
        if (pStatusMessageResult == null) return;
        if (pStatusMessageResult.isSuccess()) {
            BookListManager.getInstance().doBookListMoreList(getActivity(), false, listName, listId);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumDetailResult mAlbumDetailResult) {
        if (mAlbumDetailResult == null) {
            return;
        }
        if (!mAlbumDetailResult.isSuccess()) return;
        BookListManager.getInstance().doBookListMoreList(getActivity(), false, listName, listId);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddFlagStatusResult mAddFlagResult) {
        if (mAddFlagResult == null) {
            return;
        }
        if (!mAddFlagResult.isSuccess()) return;
        BookListManager.getInstance().doBookListMoreList(getActivity(), false, listName, listId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumResult result) {
        // Reloads the first page on any successful album result, without a name check.
        if (result == null) return;

        if (!result.isSuccess())
        {
           return;
        }
        BookListManager.getInstance().doBookListMoreList(getActivity(), false, listName, listId);
    }
    private BookListAdapter.BookClickListener itemListener = new BookListAdapter.BookClickListener()
    {


        @Override
        public void Click(BookBanner item) {
            if (item == null) return;
             // Opens the details screen with the tapped list's id and name. A null item is
             // ignored.
             CommonUtils.toBookListDetailsActivity(getActivity(),item.getId(),item.getName());
        }
    };

}
