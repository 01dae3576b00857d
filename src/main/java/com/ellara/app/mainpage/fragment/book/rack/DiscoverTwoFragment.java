/*
 * Shows the reader's history in a pull-to-refresh list. A logged-in user's history is fetched page
 * by page from the server; for a guest, the book ids stored in the local history database are sent
 * to a no-login history request. Requests go through MainPageManager tagged with historyTag, and
 * the replies arrive as EventBus events handled on the main thread, where they are merged into
 * historyList and handed to DiscoverAdapter. A ShowNameResult event switches an edit mode with
 * select-all and delete controls. Local database rows are kept in step with insertAllBatch after
 * server pages and deleteBatch after deletions.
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
import com.bytedance.bdtracker.DateTimeUtils;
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

//发现 fragment
public class DiscoverTwoFragment extends StepOnInvisibleFragment{

    ListView contentListView;

    /**
     * Name sent with every history request; HistoryPageResult and HistoryLoadmoreResult events
     * carrying any other name are ignored.
     */
    private static String historyTag="DiscoverFragment";

    RefreshLayout refreshLayout;

    /**
     * Inflated once and reused across view recreations; onDestroyView detaches it from its parent
     * so createView can hand the same view back.
     */
    View rootView;
    LinearLayout operateLayout;
    TextView selectAllText,deleteText;

    private DiscoverAdapter adapter;
    /**
     * Page asked for by the next load-more. It is reset to 0 on refresh and on login, and set from
     * replies: refresh with items gives 1, then each non-empty load-more adds one (1 becomes 2).
     */
    private int pageIndex=0;
    /**
     * True when every entry is selected; it decides which way toggleSelectAll flips and whether
     * setEditMode locks pulling.
     */
    private boolean allSelected=false;

    /**
     * Backing list of the adapter; every handler edits it and then calls adapter.reLoad followed
     * by notifyDataSetChanged.
     */
    private List<ReadHistoryEntry> historyList=new ArrayList<ReadHistoryEntry>();

    int clickedIndex=0;

    /**
     * Null means guest mode. It is reloaded from UserDao in initData and onResume, set by the
     * online callback and cleared by a successful PullEvent.
     */
    LoginUserBean user ;
    /**
     * Set by initData and cleared at the end of every onResume, so the resume that follows
     * initData does not start a second load.
     */
    boolean initialized=false;
    /**
     * Row callbacks from the adapter: open the reading screen, open the detail screen, or report a
     * selection change.
     */
    private DiscoverAdapter.DiscoverListener itemListener = new DiscoverAdapter.DiscoverListener() {

        @Override
        public void toReadImgActitivy(ReadHistory history, int index) {
            if (history==null){
                return;
            }
            clickedIndex=index;
            // Chapter and book ids are handed over as strings by concatenating them with an empty
            // string.
            CommonUtils.toReadingActivity(getActivity(),""+history.getChapter_id(), ""+history.getBookid(),true);
        }

        @Override
        public void Click(ComicInfo entity) {
            if (entity==null){
                return;
            }
            CommonUtils.toCartoonDetailActivity(getContext(),""+entity.getId(),false);
        }


        @Override
        public void Lock(ReadHistoryEntry historyEntry) {
            // Recomputes allSelected and the select-all label after the adapter reports a change
            // on an entry.
            updateSelectAllText();
        }
    };


    @Override
    public void onInvisible() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribing here lets replies to requests made later in initData and lazyLoad reach the
        // handlers below; free removes the registration.
        EventBusHelper.register(this);
    }
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView==null)
            rootView =inflater.inflate(R.layout.fragment_main_discover,null);
        return rootView;
    }

    /**
     * Passes the current entry count to the inherited setEmptyThree; any exception is reported
     * through CommonUtils.getException rather than thrown.
     */
    private void updateEmptyState() {
            try {
                setEmptyThree(rootView,historyList.size());
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
    }
    @Override
    protected void initView() {
        contentListView = (ListView) rootView.findViewById(R.id.lv_discover_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        operateLayout = (LinearLayout) rootView.findViewById(R.id.ll_main_book_rack_operate);
        selectAllText = (TextView) rootView.findViewById(R.id.tv_book_rack_all);
        deleteText = (TextView) rootView.findViewById(R.id.tv_book_rack_del);

        contentListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contentListView.setVerticalScrollBarEnabled(false);
        contentListView.setFastScrollEnabled(false);
    }

    @Override
    protected void initData() {
        // initialized keeps the following onResume from loading again, and loaded lets lazyLoad
        // pass its guard.
        initialized = true;
        adapter=new DiscoverAdapter(getActivity() );
        adapter.setItemListner(itemListener);
        contentListView.setAdapter(adapter);
        loaded=true;
        user = UserDao.queryUserOne();
        lazyLoad();
    }

    @Override
    protected void initListener() {
        // Logged-in refresh clears the no-more-data state and restarts at page 0. A guest's
        // history comes only from the local database, so a guest pull just ends the refresh
        // animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (user != null) {
                    noHasMore(refreshLayout, false);
                    pageIndex = 0;
                    MainPageManager.getInstance().doGetMainHistory(getActivity(), false, pageIndex, historyTag);
                } else {
                    refreshlayout.finishRefresh();
                }
            }
        });
        // Requests page pageIndex only for a logged-in user; loadNoLoginHistory switches load-more
        // off for guests.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (user != null) {
                    MainPageManager.getInstance().doGetMainHistory(getActivity(),true,pageIndex,historyTag);
                }
            }
        });

        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进行全选
                toggleSelectAll();
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteSelected();
            }
        });

    }



    /**
     * The boolean under tag 786 marks an entry as selected. The comic id of each selected entry
     * goes into temp and into selectedIds. A logged-in delete only sends the request, and the list
     * changes when the IntListResult arrives. A guest delete is applied at once, here.
     */
    private void deleteSelected() {
        try {
            selectedIds.clear(); List<Integer> temp=new LinkedList<Integer>();
            for (int i = 0; i < historyList.size(); i++) {
                // Entries are given a false flag under tag 786 when they are loaded, so this cast
                // finds a boolean for each loaded entry.
                if ((boolean) historyList.get(i).getTag(786)) {
                    temp.add(historyList.get(i).getComic().getId());
                    selectedIds.add(historyList.get(i).getComic().getId());
                }
            }
            // With nothing selected, no request is sent and the edit state stays as it is.
            if (temp.size() == 0) return;
            if (user != null) {
                MainPageManager.getInstance().doPostMainHistoryDel(getActivity(), temp, historyTag);
            } else {
                List<ReadHistoryEntry> rberemovelist = findHistoryItems(temp);
                historyList.removeAll(rberemovelist);
                adapter.reLoad(historyList);
                adapter.notifyDataSetChanged();
                // Posted with the name "DiscoverActivityBack" and show false; this fragment reacts
                // only to "DiscoverActivity", so the event serves other listeners.
                EventBusHelper.post(ShowNameResult.pullSuccess(false, "DiscoverActivityBack"));
                allSelected = false;
                operateLayout.setVisibility(View.GONE);
                adapter.enableEdit(false);
                // After a guest delete, drag, load-more and refresh all stay off, whereas
                // setEditMode(false) turns them back on.
                refreshLayout.setEnableOverScrollDrag(false);
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setEnableRefresh(false);
                ReadHistoryDbUtil.deleteBatch(temp);
                updateEmptyState();
                // Broadcasts the deleted ids on the bus as a successful IntListResult.
                EventBusHelper.post(IntListResult.pullSuccess(true, "", temp, ""));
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
        // Detaching the cached root lets the next createView attach it to a new container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    @Override
    public void lazyLoad() {
        // Runs only after initData has set loaded and while the fragment is visible.
        if (!loaded || !visible) {
            return;
        }
        try {
            // Repaints the adapter at once from entries already held, before the fresh request
            // answers.
            if (historyList != null && historyList.size() > 0) {
                if (adapter != null) {
                    adapter.reLoad(historyList);
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean user) {
                // An online user is stored in the field and the first page is requested from the
                // server.
                if (user != null) {
                    pageIndex = 0;
                    DiscoverTwoFragment.this.user = user;
                    MainPageManager.getInstance().doGetMainHistory(getActivity(), false, pageIndex, historyTag);
                }
                return null;
            }

            @Override
            public void onUserOffline() {
                loadNoLoginHistory();
            }
        });
        // Shows the empty state for the current list right away; the reply handlers update it
        // again.
        updateEmptyState();
    }
    /**
     * Load-more is off for guests. Each local row's book id is turned into a string and the list
     * is sent as a no-login history request. With no local rows, the list is cleared and the empty
     * state is shown without a request.
     */
    private void loadNoLoginHistory() {
        refreshLayout.setEnableLoadMore(false);
        readHistory = ReadHistoryDbUtil.queryReadHistoryOneBean(0);
        List<String> list=new LinkedList<>();
        if (readHistory != null && readHistory.size() > 0) {
            for (int i = 0; i < readHistory.size(); i++) {
                list.add(readHistory.get(i).getBookid()+"");
            }
            MainPageManager.getInstance().doGetMainNoLoginHistory(getActivity(),historyTag,list);
        } else {
            historyList.clear();
            adapter.reLoad(historyList);
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }


    /**
     * Local history rows last read from the database, used to enrich entries in the
     * HistoryPageResult handler.
     */
    List<ReadHistory> readHistory =new LinkedList<ReadHistory>();
    /**
     * Null results, 401 failures and results for other names are dropped. A null or empty page
     * only refreshes the empty state and keeps the current list. Otherwise the list is rebuilt
     * from the page, each entry unselected and enriched from the local row with the same book id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HistoryPageResult resultnobase) {
        if (resultnobase == null) {
            return;
        }
        if (!resultnobase.isSuccess() && resultnobase.getCode() == 401) {
            return;
        }
        if (!historyTag.equals(resultnobase.getNameStr())) {
            return;
        }
        try {
            List<ReadHistoryEntry> historyEntries = resultnobase.getMainHistoryBaseBeanList();
            if (historyEntries == null || historyEntries.size() == 0) {
                updateEmptyState();
                return;
            }
            historyList.clear();
            readHistory = ReadHistoryDbUtil.queryReadHistoryOneBean(0);
            for (int i = 0; i < historyEntries.size(); i++) {
                ReadHistoryEntry item = historyEntries.get(i);
                if (item != null) {
                    item.setTag(786,false);
                    if (readHistory != null && readHistory.size() > 0) {
                        if (historyList==null){
                            historyList = new LinkedList<ReadHistoryEntry>();
                        }
                        for (int j = 0; j < readHistory.size(); j++) {
                            ReadHistory rh = readHistory.get(j);
                            if (rh != null) {
                                // Both ids are compared as strings, so bookid 42 and comic id 42
                                // both become "42" and match. The break keeps the first matching
                                // local row. Read page, read time and a Chapter built from that
                                // row's chapter fields are copied onto the entry.
                                if (("" + rh.getBookid()).equals("" + item.getComic().getId())) {
                                    item.setTag(786,false);
                                    item.setIndex(rh.getRead_page());
                                    item.setRead_time(rh.getRead_ime());

                                    Chapter chapter=new Chapter();
                                    chapter.setSequence(rh.getRead_page());
                                    chapter.setName(rh.getChapter_name());
                                    chapter.setId(rh.getChapter_id());
                                    chapter.setPublish_at(rh.getRead_ime());
                                    item.setChapter(chapter);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Appended after the enrichment loop, so every entry of the page is shown, matched or
            // not.
            historyList.addAll(historyEntries);
            adapter.reLoad(historyList);
            adapter.notifyDataSetChanged();
            updateEmptyState();
            updateSelectAllText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The dialog is closed before any filtering. A null or empty page sets no-more-data, a
     * non-empty one clears it. A load-more reply ends the load-more animation; any other reply
     * ends the refresh, and a successful refresh first clears the list so the page replaces it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HistoryLoadmoreResult historyLoadmoreResult) {
        try {
            cancelOprationDialogFragment();
            if (historyLoadmoreResult == null) {
                return;
            }
            if (!historyTag.equals(historyLoadmoreResult.getNameStr())) {
                return;
            }
            showMsg(historyLoadmoreResult.getMessage());
            List<ReadHistoryEntry> historyEntries = historyLoadmoreResult.getMainHistoryBaseBeanList();
            setAllChecked(historyEntries);
            if (historyLoadmoreResult.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                if (historyLoadmoreResult.isSuccess()) {
                    historyList.clear();
                }
                refreshLayout.finishRefresh();
            }
            // A 401 failure stops here, after the animations have been ended.
            if (!historyLoadmoreResult.isSuccess() && historyLoadmoreResult.getCode() == 401) {
                return;
            }
            if (historyList == null) historyList = new LinkedList<ReadHistoryEntry>();
            if (historyEntries != null && historyEntries.size() > 0) {
                // Example: a refresh page with items sets 1; a load-more page with items then
                // raises it to 2. An empty page leaves it unchanged.
                pageIndex = historyLoadmoreResult.isLoadmore() ? ++pageIndex : 1;
            }
            if (historyEntries != null && historyEntries.size() > 0) {
                for (int i = 0; historyEntries.size() > i; i++) {
                    ReadHistoryEntry item = historyEntries.get(i);
                    if (item != null) {
                        item.setTag(786,false);
                        // Read time is passed through DateTimeUtils.getSecondNumber and stored
                        // back as a string.
                        item.setRead_time("" + DateTimeUtils.getSecondNumber(item.getRead_time()));
                    }
                }
            }
            historyList.addAll(historyEntries);
            adapter.reLoad(historyList);
            adapter.notifyDataSetChanged();
            updateEmptyState();
            updateSelectAllText();
            // Each received entry is written to the local database as an online row (online 1)
            // carrying the user's API token, or an empty string when no user is set.
            if(historyEntries!=null&&historyEntries.size()>0){
                List<ReadHistory> dataList = new LinkedList<ReadHistory>();
                for (int i = 0; i < historyEntries.size(); i++) {
                    ReadHistoryEntry item = historyEntries.get(i);
                    if (item == null || item.getComic() == null || item.getChapter() == null) {
                        return;
                    }
                    ReadHistory rh = new ReadHistory();
                    rh.setRead_page(item.getIndex());
                    rh.setRead_ime(item.getRead_time());
                    rh.setBookid(item.getComic().getId());
                    rh.setBook_name(item.getComic().getName());
                    rh.setChapter_id(item.getChapter().getId());
                    rh.setChapter_name(item.getChapter().getName());
                    rh.setSequence(item.getChapter().getSequence());
                    rh.setToken(user != null ? user.getApi_token() : "");
                    rh.setOnline(1);
                    dataList.add(rh);
                }
                ReadHistoryDbUtil.insertAllBatch(dataList);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    /**
     * Ids of a delete sent from this fragment and not yet confirmed; filled by deleteSelected and
     * emptied after a successful IntListResult.
     */
    private List<Integer> selectedIds=new LinkedList<Integer>();
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntListResult resultEntity) {
        cancelOprationDialogFragment();
        if (resultEntity == null) {
            return;
        }
        showMsg(resultEntity.getMessage());
        // Runs only for a successful result while a delete from this fragment is pending.
        if (resultEntity.isSuccess() && !selectedIds.isEmpty()) {
            List<ReadHistoryEntry> rberemovelist = findHistoryItems(resultEntity.getList());
            historyList.removeAll(rberemovelist);
            adapter.reLoad(historyList);
            adapter.notifyDataSetChanged();
            EventBusHelper.post(ShowNameResult.pullSuccess(false, "DiscoverActivityBack"));
            allSelected = false;
            setEditMode(false);
            ReadHistoryDbUtil.deleteBatch(selectedIds);
            selectedIds.clear();
            updateEmptyState();
        }
    }
    /**
     * Maps each id to its entry through findHistoryItem, so an id without an entry adds null to
     * the list passed to removeAll.
     */
    private List<ReadHistoryEntry> findHistoryItems(List<Integer> removeIds) {
        List<ReadHistoryEntry> rberemovelist = new ArrayList<ReadHistoryEntry>();
        for (int i=0;i<removeIds.size();i++){
            ReadHistoryEntry item = findHistoryItem(removeIds.get(i));
            rberemovelist.add(item);
        }
        return rberemovelist;
    }

    /**
     * Linear search returning the first entry whose comic id equals id, or null when none does or
     * the list is empty.
     */
    private ReadHistoryEntry findHistoryItem(int id) {
        if (historyList == null || historyList.size() == 0) return null;
        for (int i = 0; i < historyList.size(); i++) {
            if (historyList.get(i).getComic().getId()==  id) {
                return historyList.get(i);
            }
        }
        return null;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowNameResult resultEntity) {
        if (resultEntity == null) {
            return;
        }
        // Only the "DiscoverActivity" name is handled. Entering edit mode clears allSelected, so
        // setEditMode leaves pulling enabled, but the entries' selection flags are not cleared.
        if ("DiscoverActivity".equals(resultEntity.getName())) {
            boolean show = resultEntity.isShow();
            if (show) {
                allSelected = false;
            }
            setEditMode(show);
        }
    }
    private void setEditMode(boolean b) {
        // Pulling is locked only while editing with everything selected; every other combination
        // enables drag, load-more and refresh, for guests as well.
        operateLayout.setVisibility(b ? View.VISIBLE : View.GONE);
        adapter.enableEdit(b);
        if (allSelected && b) {
            selectAllText.setText(getString(R.string.fragment_main_book_rack_checked_all));
            refreshLayout.setEnableOverScrollDrag(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
        } else {
            refreshLayout.setEnableOverScrollDrag(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableRefresh(true);
        }
    }
    private int countSelected() {
        // Counts entries whose tag 786 flag is true. If reading a flag throws, the error is
        // reported and the count reached so far is returned.
        int seleted = 0;
        try {
            if (historyList == null) {
                return seleted;
            }
            if (historyList.size() <= 0) {
                return seleted;
            }
            for (int i = 0; i < historyList.size(); i++) {
                if ((boolean)historyList.get(i).getTag(786)) {
                    seleted++;
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return seleted;
    }
    //更新全选
    private void updateSelectAllText() {
        // Example: 2 of 3 selected gives 2 < 3, so allSelected is false and the label is
        // checked_all; 3 of 3 gives true and checked_other. An empty list gives 0 < 0, so it
        // counts as all selected.
        if(countSelected()<historyList.size()){
            allSelected =false;
            selectAllText.setText(getString(R.string.fragment_main_book_rack_checked_all));
        }else{
            allSelected =true;
            selectAllText.setText(getString(R.string.fragment_main_book_rack_checked_other));
        }
    }
    //切换全选状态
    private void toggleSelectAll() {
        // Flips every entry's flag and allSelected together. The label is set by setAllChecked,
        // and the refresh layout's enabled state is left as it is.
        if (!allSelected) {
            setAllChecked(true);
            adapter.notifyDataSetChanged();
            allSelected=true;
        } else {
            setAllChecked(false);
            adapter.notifyDataSetChanged();
            allSelected=false;
        }
    }
    //设置是否已经全选
    private void setAllChecked(boolean b) {
        // Sets the flag on every entry; the label is updated even when the list is empty.
        try {
            if (historyList != null && historyList.size() > 0) {
                for (int i = 0; i < historyList.size(); i++) {
                    ReadHistoryEntry item = historyList.get(i);
                    item.setTag(786, b);
                }
            }
            selectAllText.setText(b?getString(R.string.fragment_main_book_rack_checked_other):getString(R.string.fragment_main_book_rack_checked_all));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    @Override
    protected void handleMessage(Message msg) {
    }
    @Override
    public void onResume() {
        super.onResume();
        //        true: 没有数据，不出现加载更多
        if (refreshLayout != null) {
            // user is reloaded on every resume. When initialized is still true, initData's
            // lazyLoad has already started, so only load-more is enabled. Otherwise a guest gets
            // load-more off and local history, and a logged-in user gets lazyLoad.
            user = UserDao.queryUserOne();
            if (!initialized && user == null) {
                refreshLayout.setEnableLoadMore(false);
                noHasMoreTwo(refreshLayout, true);
                loadNoLoginHistory();
            } else {
                refreshLayout.setEnableLoadMore(true);
                if (!initialized) {
                    noHasMoreTwo(refreshLayout, false);
                    lazyLoad();
                }
            }
        }
        // Cleared on every resume, so later resumes reload.
        initialized=false;
    }
    private void setAllChecked(List<ReadHistoryEntry> historyEntries) {
        // Only sets the no-more-data state: a non-empty page keeps loading open, and a null or
        // empty page marks the end.
        if (historyEntries != null && historyEntries.size() > 0) {
            noHasMore(refreshLayout,false);
        } else {
            noHasMore(refreshLayout,true);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PullEvent resultEntity) {
        if (resultEntity == null) {
            return;
        }
        // Only a successful event drops the user and switches the list to guest history from the
        // local database.
        if (!resultEntity.isSuccess()) {
            return;
        }
        user = null;
        loadNoLoginHistory();
    }
}
