/*
 * Shows the user's reading history as a list with pull-to-refresh, load-more and an edit mode for
 * checking and deleting entries. For a logged-in user, pages and deletions are requested through
 * MainPageManager with fragmentTag as the name. Without a user, book ids from the local
 * ReadHistoryDbUtil records are sent instead, and the returned entries are merged with the local
 * reading progress. Results arrive as EventBus events handled on the main thread, and most
 * handlers drop events whose name differs from this fragment's. Each entry's checked state is
 * stored on the entry itself as a Boolean under tag 786, and dataList is the list the adapter is
 * reloaded from after every change.
 */
package com.ellara.app.mainpage.fragment.book.rack;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.ComicInfo;
import com.bytedance.bdtracker.ReadHistory;
import com.bytedance.bdtracker.ReadHistoryDbUtil;
import com.bytedance.bdtracker.ShowNameResult;
import com.bytedance.bdtracker.IntListResult;
import com.bytedance.bdtracker.HistoryLoadmoreResult;
import com.bytedance.bdtracker.HistoryPageResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.PullEvent;
import com.bytedance.bdtracker.DiscoverAdapter;
import com.bytedance.bdtracker.ReadHistoryEntry;
import com.bytedance.bdtracker.Chapter;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.manager.MainPageManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现主页
 */
public class DiscoverFragment extends StepOnInvisibleFragment {
    ListView discoverList;
    RefreshLayout refreshLayout;

    //删除条目
    LinearLayout operateLayout;
    TextView checkAllText, deleteText;

    /**
     * Sent as the name on every MainPageManager request and compared with getNameStr() on results;
     * the ShowNameResult handler compares against the same text as a literal.
     */
    private static String fragmentTag = "DiscoverFragment";
    LoginUserBean loginUser;
    /**
     * Offset sent with the next request: reset to 0 on refresh, set to 1 after a non-empty first
     * page, and raised by one after each non-empty load-more page. For example, a refresh with 10
     * entries gives 1, and a following load-more with entries gives 2; an empty page leaves it
     * unchanged.
     */
    private int pageOffset = 0;
    /**
     * True when every entry in dataList is checked; it picks the branch in toggleCheckAll and
     * decides whether updateEditMode locks the pull controls.
     */
    private boolean allChecked = false;
    private DiscoverAdapter adapter;
    View rootView;
    /**
     * Entries shown by the adapter; the selection loops cast tag 786 to Boolean, so an entry whose
     * tag was never set makes that loop throw and land in its catch.
     */
    private List<ReadHistoryEntry> dataList = new ArrayList<>();
    int clickedPosition = 0;

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered only in free(), so events are received even while the
        // view is destroyed.
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and returned again on later view creation; onDestroyView
        // detaches it from its parent so it can be re-added.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_discover, null);
        }
        return rootView;
    }


    /**
     * 更新空布局
     */
    private void updateEmptyView() {
        try {
            setEmptyThree(rootView, dataList.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initView() {
        discoverList = (ListView) rootView.findViewById(R.id.lv_discover_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        operateLayout = (LinearLayout) rootView.findViewById(R.id.ll_main_book_rack_operate);
        checkAllText = (TextView) rootView.findViewById(R.id.tv_book_rack_all);
        deleteText = (TextView) rootView.findViewById(R.id.tv_book_rack_del);


        discoverList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        discoverList.setVerticalScrollBarEnabled(false);
        discoverList.setFastScrollEnabled(false);

    }

    @Override
    protected void initData() {
        adapter = new DiscoverAdapter(getActivity());
        adapter.setItemListner(adapterListener);
        discoverList.setAdapter(adapter);
        // lazyLoad returns early unless loaded and visible are both true, so the flag must be set
        // before the call.
        loaded = true;
        loginUser = UserDao.queryUserOne();
        lazyLoad();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh does nothing without a user; it clears the no-more state and restarts
                // paging from offset 0.
                if (loginUser != null) {
                    noHasMore(DiscoverFragment.this.refreshLayout, false);
                    pageOffset = 0;
                    MainPageManager.getInstance().doGetMainHistory(getActivity(), false, pageOffset, fragmentTag);
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (loginUser != null) {
                    // Load-more asks for the page at the current pageOffset, which the result
                    // handler advances.
                    MainPageManager.getInstance().doGetMainHistory(getActivity(), true, pageOffset, fragmentTag);
                }
            }
        });
        checkAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCheckAll();
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
    }

    /**
     * 删除已经checked的item
     */
    private void deleteSelected() {
        try {
            // selectedIds is refilled with the ids being deleted; the IntListResult handler acts
            // only while this list is non-empty.
            selectedIds.clear();
            List<Integer> ids = new LinkedList<>();
            for (int i = 0; i < dataList.size(); i++) {
                //tag 786 保存选中状态
                final boolean checked = (Boolean) dataList.get(i).getTag(786);
                if (checked) {
                    ids.add(dataList.get(i).getComic().getId());
                    selectedIds.add(dataList.get(i).getComic().getId());
                }
            }
            // With nothing checked, neither the server nor the local list is touched.
            if (ids.size() == 0) {
                return;
            }
            if (loginUser != null) {
                // Logged-in deletes are only requested here; the list is updated when the
                // IntListResult arrives.
                showOprationDialogFragment("");
                MainPageManager.getInstance().doPostMainHistoryDel(getActivity(), ids, fragmentTag);
            } else {
                // Without a user the deletion is applied at once: entries are removed, edit mode
                // is closed, pull controls are disabled, matching local records are deleted and an
                // IntListResult with the removed ids is posted.
                dataList.removeAll(getItemsByIds(ids));//删除这些原始后更新adapter并消除选框
                adapter.reLoad(dataList);
                adapter.notifyDataSetChanged();
                // Posted under the name "DiscoverFragmentBack", which this fragment's own
                // ShowNameResult handler ignores because it only accepts "DiscoverFragment".
                EventBusHelper.post(ShowNameResult.pullSuccess(false, "DiscoverFragmentBack"));
                allChecked = false;
                this.operateLayout.setVisibility(View.GONE);
                adapter.enableEdit(false);
                refreshLayout.setEnableOverScrollDrag(false);
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setEnableRefresh(false);
                //更新本地数据库
                ReadHistoryDbUtil.deleteBatch(ids);
                updateEmptyView();
                EventBusHelper.post(IntListResult.pullSuccess(true, "", ids, ""));
            }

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
        if (rootView != null) {
            // Detaching the cached view is required because Android refuses to add a view that
            // still has a parent when createView returns it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();  //  首先获取  parent rootView
            parent.removeView(rootView);
        }
    }

    @Override
    public void lazyLoad() {
        if (!loaded || !visible) {
            return;
        }
        try {
            // The cached list is redrawn right away so the screen is not empty while the online
            // check and request run.
            if (dataList != null && dataList.size() > 0 && adapter != null) {
                adapter.reLoad(dataList);
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        // An online user restarts paging at 0 behind a progress dialog; otherwise the list is
        // rebuilt from local history.
        UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean user) {
                if (user != null) {
                    pageOffset = 0;
                    loginUser = user;
                    showOprationDialogFragment("");
                    MainPageManager.getInstance().doGetMainHistory(getActivity(), false, pageOffset, fragmentTag);
                }
                return null;
            }

            @Override
            public void onUserOffline() {
                loadNoLoginHistory();
            }
        });
        updateEmptyView();
    }


    /**
     * 加载离线缓存
     */
    private void loadNoLoginHistory() {
        // Local records from queryReadHistoryOneBean(0) supply the book ids, sent as strings; with
        // no records the list is emptied and the empty view shown.
        readHistory = ReadHistoryDbUtil.queryReadHistoryOneBean(0);
        List<String> list = new LinkedList<String>();
        if (readHistory != null && readHistory.size() > 0) {
            for (int h = 0; h < readHistory.size(); h++) {
                list.add(readHistory.get(h).getBookid() + "");
            }
            MainPageManager.getInstance().doGetMainNoLoginHistory(getActivity(), fragmentTag, list);
        } else {
            dataList.clear();
            adapter.reLoad(dataList);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HistoryPageResult msg) {
        if (msg == null) {
            return;
        }
        if (!msg.isSuccess() && msg.getCode() == 401) {
            return;
        }
        if (!fragmentTag.equals(msg.getNameStr())) {
            return;
        }
        try {
            List<ReadHistoryEntry> list = msg.getMainHistoryBaseBeanList();
            if (list == null || list.size() == 0) {
                updateEmptyView();
                return;
            }
            dataList.clear();
            readHistory = ReadHistoryDbUtil.queryReadHistoryOneBean(0);
            for (int i = 0; i < list.size(); i++) {
                ReadHistoryEntry entry = list.get(i);
                if (entry == null) {
                    continue;
                }
                // With no local records every entry is skipped here, so those entries are added
                // without tag 786 set.
                if (readHistory == null || readHistory.size() <= 0) {
                    continue;
                }
                if (dataList == null) {
                    dataList = new LinkedList<>();
                }
                for (int h = 0; h < readHistory.size(); h++) {
                    ReadHistory his = readHistory.get(h);
                    if (his == null) {
                        continue;
                    }
                    //默认没有选定
                    entry.setTag(786, false);
                    // Book ids are compared as strings; only the matching local record copies its
                    // progress onto the entry.
                    if (entry.getComic() == null || !(his.getBookid() + "").equals(entry.getComic().getId() + "")) {
                        continue;
                    }
                    entry.setIndex(his.getRead_page());
                    entry.setRead_time(his.getRead_ime());
                    // The chapter is rebuilt from local data: the read page serves as the sequence
                    // and the read time as publish_at.
                    Chapter chapter = new Chapter();
                    chapter.setSequence(his.getRead_page());
                    chapter.setName(his.getChapter_name());
                    chapter.setId(his.getChapter_id());
                    chapter.setPublish_at(his.getRead_ime());
                    entry.setChapter(chapter);
                }
            }
            // The whole received list replaces the previous contents, which were cleared above.
            dataList.addAll(list);
            adapter.reLoad(dataList);
            adapter.notifyDataSetChanged();
            updateEmptyView();
            updateCheckAllText();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HistoryLoadmoreResult msg) {
        // The progress dialog is closed first, so it closes even for events that are then ignored.
        try {
            cancelOprationDialogFragment();
            if (msg == null) {
                return;
            }
            if (!fragmentTag.equals(msg.getNameStr())) {
                return;
            }
            showMsg(msg.getMessage());
            List<ReadHistoryEntry> list = msg.getMainHistoryBaseBeanList();
            // The no-more state is set from this page's size before the 401 check, so a rejected
            // request still updates it.
            updateNoMoreState(list);
            if (msg.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                // Only a successful refresh clears the list; a failed refresh keeps the old
                // entries and appends to them.
                if (msg.isSuccess()) {
                    dataList.clear();
                }
                refreshLayout.finishRefresh();
            }
            if (!msg.isSuccess() && msg.getCode() == 401) {
                return;
            }
            if (dataList == null) {
                dataList = new LinkedList<>();
            }
            if (null != list && list.size() > 0) {
                // Offset advances only for non-empty pages, so an empty load-more does not skip a
                // page.
                pageOffset = msg.isLoadmore() ? pageOffset + 1 : 1;
            }
            dataList.addAll(list);
            if (dataList != null && dataList.size() > 0) {
                //默认不选中
                for (int i = 0; dataList.size() > i; i++) {
                    dataList.get(i).setTag(786, false);
                }
            }
            adapter.reLoad(dataList);
            adapter.notifyDataSetChanged();
            updateEmptyView();
            updateCheckAllText();

            // Server entries are written back to the local history so offline loading has them
            // later; an entry lacking comic or chapter ends the handler before the batch insert,
            // so none of that page is stored.
            if (list != null && list.size() > 0) {
                List<ReadHistory> histories = new LinkedList<>();
                for (int i = 0; i < list.size(); i++) {
                    ReadHistoryEntry entry = list.get(i);
                    if (entry == null) {
                        return;
                    }
                    if (entry.getComic() == null) {
                        return;
                    }
                    if (entry.getChapter() == null) {
                        return;
                    }
                    ReadHistory readHis = new ReadHistory();
                    readHis.setRead_page(entry.getIndex());
                    readHis.setRead_ime(entry.getRead_time());
                    readHis.setBookid(entry.getComic().getId());
                    readHis.setBook_name(entry.getComic().getName());
                    readHis.setChapter_id(entry.getChapter().getId());
                    readHis.setChapter_name(entry.getChapter().getName());
                    readHis.setSequence(entry.getChapter().getSequence());
                    // Records are stored as online with the user's token, or an empty token when
                    // no user is held.
                    readHis.setToken(null == loginUser ? "" : loginUser.getApi_token());
                    readHis.setOnline(1);
                    histories.add(readHis);
                }
                ReadHistoryDbUtil.insertAllBatch(histories);
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntListResult msg) {
        cancelOprationDialogFragment();
        if (msg == null) {
            return;
        }
        showMsg(msg.getMessage());
        // Runs only for a successful result while a delete from this fragment is pending.
        if (msg.isSuccess() && !selectedIds.isEmpty()) {
            // Entries are removed by the ids in the message, while the local database delete uses
            // selectedIds, which is then cleared.
            dataList.removeAll(getItemsByIds(msg.getList()));//删除这些原始后更新adapter并消除选框
            adapter.reLoad(dataList);
            adapter.notifyDataSetChanged();
            EventBusHelper.post(ShowNameResult.pullSuccess(false, "DiscoverFragmentBack"));
            allChecked = false;
            updateEditMode(false);
            ReadHistoryDbUtil.deleteBatch(selectedIds);
            selectedIds.clear();
            updateEmptyView();
        }
    }

    /**
     * Returns one element per id, with null for ids not present in dataList.
     */
    private List<ReadHistoryEntry> getItemsByIds(List<Integer> ids) {
        List<ReadHistoryEntry> items = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            ReadHistoryEntry item = findItemById(ids.get(i));
            items.add(item);
        }
        return items;
    }

    /**
     * Linear scan returning the first entry whose comic id matches, or null when none match or the
     * list is empty.
     */
    private ReadHistoryEntry findItemById(int id) {
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        ReadHistoryEntry entry = null;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getComic().getId() == id) {
                entry = dataList.get(i);
                break;
            }
        }
        return entry;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowNameResult msg) {
        if (msg == null || !"DiscoverFragment".equals(msg.getName())) {
            return;
        }
        // Entering edit mode clears allChecked, so updateEditMode keeps refresh and load-more
        // enabled.
        final boolean isShow = msg.isShow();
        if (isShow) { //从编辑切换，均不要全选
            allChecked = false;
        }
        updateEditMode(isShow);
    }

    List<ReadHistory> readHistory = new LinkedList<>();
    /**
     * Click opens the comic detail for the comic's id; toReadImgActitivy opens reading at the
     * record's chapter and book; Lock only recomputes the check-all label and allChecked.
     */
    private DiscoverAdapter.DiscoverListener adapterListener = new DiscoverAdapter.DiscoverListener() {
        @Override
        public void Click(final ComicInfo cartoon) {
            if (cartoon == null) {
                return;
            }
            CommonUtils.toCartoonDetailActivity(getContext(), cartoon.getId() + "", false);
        }

        @Override
        public void toReadImgActitivy(final ReadHistory entry, int position) {
            if (entry == null) {
                return;
            }
            clickedPosition = position;

            CommonUtils.toReadingActivity(getActivity(), entry.getChapter_id() + "", entry.getBookid() + "", true);
        }

        @Override
        public void Lock(final ReadHistoryEntry entry) {
            updateCheckAllText();
        }
    };

    private List<Integer> selectedIds = new LinkedList<>();

    /**
     * Pull controls are locked only while editing with everything checked; for example, editing
     * with two of five checked keeps refresh and load-more enabled.
     */
    private void updateEditMode(boolean visible) {
        operateLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        adapter.enableEdit(visible);
        if (!allChecked || !visible) {
            refreshLayout.setEnableOverScrollDrag(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableRefresh(true);
        } else {
            checkAllText.setText(getString(R.string.fragment_main_book_rack_checked_all));
            refreshLayout.setEnableOverScrollDrag(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
        }
    }

    @Override
    public void onInvisible() {

    }

    /**
     * Counts entries whose tag 786 is true; if an entry throws, the count reached so far is
     * returned.
     */
    private int countSelected() {
        int count = 0;
        try {
            if (dataList == null) {
                return count;
            }
            if (dataList.size() <= 0) {
                return count;
            }
            count = 0;
            for (int i = 0; i < dataList.size(); i++) {
                final boolean checked = (Boolean) dataList.get(i).getTag(786);
                if (checked) {
                    count++;
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return count;
    }

    /**
     * 更新全选提示text
     */
    private void updateCheckAllText() {
        // An empty list counts as fully checked, since 0 is not less than 0, so allChecked becomes
        // true.
        if (countSelected() < dataList.size()) { //未全选状态
            allChecked = false;
            checkAllText.setText(getString(R.string.fragment_main_book_rack_checked_all));
        } else {
            allChecked = true;
            checkAllText.setText(getString(R.string.fragment_main_book_rack_checked_other));
        }
    }

    /**
     * 全选或全不选
     */
    private void toggleCheckAll() {
        // Flips every entry's tag between all checked and none, then redraws the list.
        if (!allChecked) {
            setAllChecked(true);
            adapter.notifyDataSetChanged();
            allChecked = true;
        } else {
            setAllChecked(false);
            adapter.notifyDataSetChanged();
            allChecked = false;
        }
    }

    private void setAllChecked(boolean checked) {
        try {
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).setTag(786, checked);
                }
            }
            // The label names the opposite action: the checked_other text after checking all, the
            // checked_all text otherwise.
            checkAllText.setText(checked ? getString(R.string.fragment_main_book_rack_checked_other) : getString(R.string.fragment_main_book_rack_checked_all));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after initView has bound the views and while visible; the user is re-read
        // because it may have changed while away.
        if (refreshLayout != null && visible) {
            loginUser = UserDao.queryUserOne();
            if (loginUser == null) {
                // Without a user, load-more is marked as having no more pages and the list comes
                // from local history.
                noHasMoreTwo(refreshLayout, true);
                loadNoLoginHistory();
                return;
            }
            noHasMoreTwo(refreshLayout, false);
            lazyLoad();
        }
    }

    private void updateNoMoreState(List<ReadHistoryEntry> entryList) {
        // A null or empty page marks no more pages; any entries re-enable load-more.
        if (entryList != null && entryList.size() > 0) {
            noHasMore(refreshLayout, false);
            return;
        }
        noHasMore(refreshLayout, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PullEvent msg) {
        if (msg == null) {
            return;
        }
        // A successful PullEvent drops the held user and rebuilds the list from local history.
        if (msg.isSuccess()) {
            loginUser = null;
            loadNoLoginHistory();
        }
    }
}
