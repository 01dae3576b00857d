/*
 * Shows the signed-in user's collected comics in a grid, with three filter tabs whose choice is
 * saved in SettingDbUtil under "main_book_rack_status". Pages are requested through
 * MainPageManager.doGetMainCollect, and the results come back as EventBus CollectListResult events
 * that rebuild bookList and the adapter. ShowNameResult events switch an edit mode with a
 * check-all and delete bar. A delete goes out through doPostMainCollectDel, and the matching
 * IdListResult event removes the deleted items. The fragment registers with EventBusHelper in
 * onCreate and unregisters in free. Reloads on resume or on a RefreshCountResult go through
 * reloadIfStale, which allows at most one reload per 1000 ms.
 */
package com.ellara.app.mainpage.fragment.book.rack;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.ShowNameResult;
import com.bytedance.bdtracker.IdListResult;
import com.bytedance.bdtracker.CollectListResult;
import com.bytedance.bdtracker.RefreshCountResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.PullEvent;
import com.bytedance.bdtracker.SuccessResult2;
import com.bytedance.bdtracker.BookRackAdapter;
import com.bytedance.bdtracker.ReadState;
import com.bytedance.bdtracker.ComicSummary;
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
 * 书架
 */
public class BookRackFragment extends StepOnInvisibleFragment {

    /**
     * Also used as the delete-request tag checked in the IdListResult handler.
     */
    private static String pageName = "BookRackFragment";
    /**
     * UPDATE_TAB and HISTORY_TAB are the filterType values for the second and third tabs; the
     * empty string selects the first tab. The value is both persisted and sent with each collect
     * request.
     */
    private static String UPDATE_TAB = "update";
    private static String HISTORY_TAB = "history";
    RefreshLayout refreshLayout;
    GridView gridView;
    LinearLayout operateLayout;
    TextView checkAllView;
    TextView deleteView;
    LoginUserBean loginUser;
    TextView topOneView;
    TextView topTwoView;
    TextView topThreeView;
    View rootView;
    private BookRackAdapter adapter;
    /**
     * Page index sent with the next request. Refreshes and tab switches send 0. A successful
     * non-empty refresh sets it to 1, and each successful non-empty load-more adds one, e.g.
     * refresh gives 1, load-more sends 1 and then makes it 2.
     */
    private int pageNo = 0;
    /**
     * True when every item in bookList is checked. It picks the check-all label, and it makes
     * setEditMode turn pulling off.
     */
    private boolean allChecked = false;
    /**
     * Loaded items in display order; each item's tag 786 holds its checked flag, and every tag is
     * set to false again whenever a page is appended.
     */
    private List<ReadState> bookList = new ArrayList<ReadState>();
    String filterType = "";
    /**
     * Starts true so the first onResume skips reloading, because lazyLoad already fetches at
     * startup. onResume then clears it, and an RefreshCountResult THREE event sets it again.
     */
    boolean needRefresh = true;
    /**
     * Time of the last reload; reloadIfStale skips any call made less than minRefreshInterval
     * (1000 ms) later, e.g. a call at 5500 after one at 5000 does nothing.
     */
    private long lastRefreshTime;
    private final int minRefreshInterval = 1000;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before any view exists, lets result events that arrive early still
        // reach the handlers; free() undoes it.
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and handed back on later calls, which is why onDestroyView
        // detaches it from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_book_rack, null);
        }
        return rootView;
    }

    private void refreshEmptyState() {
        try {
            // Passes the current item count to the base class; it runs after the changes to
            // bookList below so the empty display follows the list.
            setEmptyTwo( rootView,bookList.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initViews() {
        topOneView = (TextView) rootView.findViewById(R.id.tv_book_rack_top_one);
        topTwoView = (TextView) rootView.findViewById(R.id.tv_book_rack_top_two);
        topThreeView = (TextView) rootView.findViewById(R.id.tv_book_rack_top_three);
        gridView = (GridView) rootView.findViewById(R.id.gv_book_rack);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        operateLayout = (LinearLayout) rootView.findViewById(R.id.ll_main_book_rack_operate);
        checkAllView = (TextView) rootView.findViewById(R.id.tv_book_rack_all);
        deleteView = (TextView) rootView.findViewById(R.id.tv_book_rack_del);
        gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        gridView.setVerticalScrollBarEnabled(false);
        //取消滚动条
        gridView.setFastScrollEnabled(false);
    }

    private void loadFilterState() {
        // On first run no row exists yet, so the default empty filter is written now and later
        // reads find it.
        Announcement announcement = SettingDbUtil.queryReadHistoryOneBean("main_book_rack_status");
        if (announcement != null) {
            filterType = announcement.getContent();
        } else {
            SettingDbUtil.setSettingBean("main_book_rack_status", filterType, false);
        }
    }

    private void saveFilterState() {
        // Updates the stored row when one exists, or else creates it, so the choice survives a
        // restart.
        Announcement announcement = SettingDbUtil.queryReadHistoryOneBean("main_book_rack_status");
        if (announcement != null) {
            announcement.setContent(filterType);
            SettingDbUtil.updateBean(announcement);
        } else {
            SettingDbUtil.setSettingBean("main_book_rack_status", filterType, false);
        }
    }

    private void updateFilterTabs() {
        if (getActivity() != null) {
            resetTabStyle(topOneView);
            resetTabStyle(topTwoView);
            resetTabStyle(topThreeView);
            // Any value other than "" and UPDATE_TAB highlights the third tab, so an unexpected
            // stored value appears as the history tab.
            if ("".equals(filterType)) {
                topOneView.setBackgroundResource(R.drawable.shape_bg_fff7d1_15);
                topOneView.setTextColor(getActivity().getResources().getColor(R.color.his_text));
            } else if (UPDATE_TAB.equals(filterType)) {
                topTwoView.setBackgroundResource(R.drawable.shape_bg_fff7d1_15);
                topTwoView.setTextColor(getActivity().getResources().getColor(R.color.his_text));
            } else {
                topThreeView.setBackgroundResource(R.drawable.shape_bg_fff7d1_15);
                topThreeView.setTextColor(getActivity().getResources().getColor(R.color.his_text));
            }
        }
    }

    private void resetTabStyle(TextView view) {
        // Does nothing when the fragment is detached, because the colours come from the activity's
        // resources.
        if (getActivity() != null) {
            view.setTextColor(getActivity().getResources().getColor(R.color.bg_666666));
            view.setBackgroundResource(R.drawable.shape_bg_f5f5f5_15);
        }
    }

    @Override
    protected void initData() {
        // The filter must be loaded before lazyLoad, because the first request sends filterType.
        loadFilterState();
        updateFilterTabs();
        adapter = new BookRackAdapter(getActivity());
        adapter.setItemListner(itemListener);
        gridView.setAdapter(adapter);
        // lazyLoad returns early unless loaded and visible are both true, so this flag must be set
        // before calling it.
        loaded = true;
        lazyLoad();
    }

    @Override
    protected void initListeners() {
        topOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a change of tab does anything. It saves the new filter, starts again from
                // page 0 with a non-load-more request, and scrolls to the top; the list itself is
                // replaced when the CollectListResult arrives.
                if (!"".equals(filterType)) {
                    filterType = "";
                    updateFilterTabs();
                    saveFilterState();
                    pageNo = 0;
                    MainPageManager.getInstance().doGetMainCollect(getActivity(), false, pageNo, "", filterType);
                    gridView.setSelection(0);
                }
            }
        });

        topTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UPDATE_TAB.equals(filterType)) {
                    filterType = UPDATE_TAB;
                    updateFilterTabs();
                    saveFilterState();
                    pageNo = 0;
                    MainPageManager.getInstance().doGetMainCollect(getActivity(), false, pageNo, "", filterType);
                    gridView.setSelection(0);
                }
            }
        });

        topThreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HISTORY_TAB.equals(filterType)) {
                    filterType = HISTORY_TAB;
                    updateFilterTabs();
                    saveFilterState();
                    pageNo = 0;
                    MainPageManager.getInstance().doGetMainCollect(getActivity(), false, pageNo, "", filterType);
                    gridView.setSelection(0);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the no-more-data state left by an earlier empty page, then asks for page
                // 0 again.
                noHasMore(BookRackFragment.this.refreshLayout, false);
                pageNo = 0;
                MainPageManager.getInstance().doGetMainCollect(getActivity(), false, pageNo, "", filterType);
            }

        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Sends pageNo unchanged; the counter only moves forward when a successful,
                // non-empty result comes back.
                MainPageManager.getInstance().doGetMainCollect(getActivity(), true, pageNo, "", filterType);
            }
        });
        checkAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCheckAll();
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
    }

    /**
     * 删除
     */
    private void deleteSelected() {
        try {
            // Deleting needs a stored user; without one the login screen opens and nothing is
            // sent.
            if (UserDao.queryUserOne() == null) {
                CommonUtils.toLoginActivity(getActivity());
                return;
            }
            List<Integer> ids = new LinkedList<>();
            for (int i = 0; i < bookList.size(); i++) {
                // Collects the comic ids of items whose tag 786 is true.
                if ((boolean) bookList.get(i).getTag(786)) {
                    ids.add(bookList.get(i).getComic().getId());
                }
            }
            // Nothing is sent when no item is checked. The dialog opened next is closed by the IdListResult
            // handler.
            if (ids.size() == 0) {
                return;
            }
            showOprationDialogFragment("");
            MainPageManager.getInstance().doPostMainCollectDel(getActivity(), ids, pageName);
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
        // Detaches the kept root view from its container so a later createView can attach it
        // again.
        if (rootView != null) {
            ViewGroup p = (ViewGroup) rootView.getParent();
            p.removeView(rootView);
        }
    }

    @Override
    public void lazyLoad() {
        if (!loaded || !visible) {
            return;
        }

        try {
            // Shows the cached list at once, before the online check decides whether to fetch
            // again.
            if (bookList != null && bookList.size() > 0) {

                if (adapter != null) {
                    adapter.reLoad(bookList);
                    adapter.notifyDataSetChanged();
                    refreshEmptyState();
                }
            }
        } catch (Exception e) {

            CommonUtils.getException(e);
        }
        UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
            @Override
            public void onUserOffline() {
                // 您目前并未登录，请先登录
            }

            @Override
            public String onUserOnline(LoginUserBean user) {
                // 您已经登录，在线
                if (user != null && (pageNo == 0 || pageNo == 1)) {
                    pageNo = 0;
                    loginUser = user;
                    showOprationDialogFragment("");
                    // Stamping the time here means a reloadIfStale within the next 1000 ms does
                    // nothing.
                    lastRefreshTime = System.currentTimeMillis();
                    MainPageManager.getInstance().doGetMainCollect(getActivity(), false, pageNo, "", filterType);
                }
                return null;
            }
        });
        refreshEmptyState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectListResult result) {
        try {
            // The progress dialog is closed first, for every result including null.
            cancelOprationDialogFragment();
            if (result == null) {
                return;
            }
            // Ends whichever indicator matches the request type. A successful refresh empties
            // bookList before the new page is appended; a failed refresh keeps the old items.
            if (result.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                if (result.isSuccess()) {
                    bookList.clear();
                }
                refreshLayout.finishRefresh(false);
            }
            // A failed 401 result stops here, after the indicators have ended and with the list
            // untouched.
            if (!result.isSuccess() && result.getCode() == 401) {
                return;
            }
            // For an empty page, a failure returns at once. A success marks that there is no more
            // data, and also empties the grid when pageNo is 0. In this branch pageNo is not
            // advanced.
            if (result.getMainCollectBaseBeanList() == null || result.getMainCollectBaseBeanList().size() == 0) {
                if (!result.isSuccess()) {
                    return;
                }
                updateNoMoreState(result.getMainCollectBaseBeanList());

                if (pageNo == 0 && (result.getMainCollectBaseBeanList() == null || result.getMainCollectBaseBeanList().size() == 0)) {
                    bookList.clear();
                    adapter.reLoad(bookList);
                    adapter.notifyDataSetChanged();
                    refreshEmptyState();
                }
                return;
            }
            // A failed result that still carries items gets appended below without moving pageNo.
            if (result.isSuccess()) {
                if (result.isLoadmore()) {
                    pageNo++;
                } else {
                    pageNo = 0 + 1;
                }
            }
            bookList.addAll(result.getMainCollectBaseBeanList());
            if (bookList != null && bookList.size() > 0) {
                // Resets the checked tag on every item, earlier pages included, so any checks made
                // before a load-more are lost.
                for (int j = 0; bookList.size() > j; j++) {
                    bookList.get(j).setTag(786, false);
                }
            }
            adapter.reLoad(bookList);
            adapter.notifyDataSetChanged();
            refreshEmptyState();
            // Recomputes allChecked and the check-all label from the tags that were just reset.
            refreshAllCheckedState();
        } catch (Exception e) {

            CommonUtils.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdListResult idListResult) {
        cancelOprationDialogFragment();
        if (idListResult == null) {
            return;
        }
        // Only responses tagged with pageName by deleteSelected are handled; other screens' delete
        // results are ignored.
        if (!pageName.equals(idListResult.getNameStr())) {
            return;
        }
        if (!idListResult.isSuccess()) {
            return;
        }
        // Removes the items whose ids the server returned; an id that matches no item adds a null
        // to the list being removed.
        bookList.removeAll(getComicsByIds(idListResult.getList()));
        adapter.reLoad(bookList);
        adapter.notifyDataSetChanged();
        // Other listeners get "BookRackFragmentBack"; this fragment's own ShowNameResult handler
        // ignores it because it only accepts the name "BookRackFragment".
        EventBusHelper.post(ShowNameResult.pullSuccess(false,"BookRackFragmentBack"));
        // allChecked is cleared before leaving edit mode, so the check-all state starts fresh the
        // next time edit mode opens.
        allChecked = false;
        setEditMode(false);
        refreshEmptyState();
    }

    /**
     * Returns one entry per id, in order, with null wherever findComicById finds no match.
     */
    private List<ReadState> getComicsByIds(List<Integer> lists) {
        List<ReadState> result = new ArrayList<ReadState>();
        for (int i = 0; i < lists.size(); i++) {
            result.add(findComicById(lists.get(i)));
        }
        return result;
    }

    /**
     * Linear scan of bookList that returns the first item with that comic id, or null.
     */
    private ReadState findComicById(int id) {
        ReadState result = null;
        if (bookList == null || bookList.size() == 0) {
            return result;
        }
        for (int i = 0; i < bookList.size(); i++) {
            if (bookList.get(i).getComic().getId() == id) {
                result = bookList.get(i);
                break;
            }
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowNameResult result) {
        if (result == null) {
            return;
        }
        /*判断是否是本类发送过来的事件*/
        if (!"BookRackFragment".equals(result.getName())) {
            return;
        }
        boolean show = result.isShow();
        if (show) {
            allChecked = false;
        }
        setEditMode(show);
    }

    private void setEditMode(boolean show) {
        // Shows or hides the operate bar and tells the adapter whether to show check controls.
        operateLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        adapter.enableEdit(show);
        // While editing with allChecked true, refresh, load-more and overscroll are disabled, since
        // a reload would reset every check tag. Otherwise all three are enabled.
        if (show && allChecked) {
            checkAllView.setText(getString(R.string.fragment_main_book_rack_checked_other));
            refreshLayout.setEnableOverScrollDrag(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
        } else {
            refreshLayout.setEnableOverScrollDrag(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableRefresh(true);
        }
    }

    /**
     * Counts items whose tag is true. It returns 0 for a null or empty list, and on an exception
     * it returns the count reached so far.
     */
    private int countChecked() {
        int cnt = 0;
        try {
            if (bookList == null) {
                return cnt;
            }
            if (bookList.size() <= 0) {
                return cnt;
            }
            for (int i = 0; i < bookList.size(); i++) {
                if ((boolean) bookList.get(i).getTag(786)) {
                    cnt++;
                }
            }
            return cnt;
        } catch (Exception e) {

            CommonUtils.getException(e);
        }
        return cnt;
    }

    private void refreshAllCheckedState() {
        // allChecked becomes true only when every item is checked, e.g. 5 of 5; 4 of 5 gives
        // false. An empty list gives 0 < 0, which is false, so it counts as all checked.
        if (countChecked() < bookList.size()) {
            allChecked = false;
            checkAllView.setText(getString(R.string.fragment_main_book_rack_checked_all));
        } else {
            allChecked = true;
            checkAllView.setText(getString(R.string.fragment_main_book_rack_checked_other));
        }
    }

    /**
     * 全选
     */
    private void toggleCheckAll() {
        // Flips every item's tag and the label. Refresh and load-more are left as they are; only
        // setEditMode changes them.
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
            if (bookList != null && bookList.size() > 0) {
                for (int i = 0; i < bookList.size(); i++) {
                    bookList.get(i).setTag(786, checked);
                }
            }
            checkAllView.setText(checked ? getString(R.string.fragment_main_book_rack_checked_other) : getString(R.string.fragment_main_book_rack_checked_all));
        } catch (Exception e) {

            CommonUtils.getException(e);
        }
    }

    private void updateNoMoreState(List<ReadState> resultList) {
        // Its only caller passes an empty or null list, so in practice it always marks that there
        // is no more data.
        if (resultList == null || resultList.size() <= 0) {
            noHasMore(refreshLayout, true);
        } else {
            noHasMore(refreshLayout, false);
        }
    }

    /**
     * Lock runs after the adapter changes an item's check, so allChecked and the label follow it.
     * Click opens the comic detail screen with the id passed as a string.
     */
    private BookRackAdapter.BookRackListener itemListener = new BookRackAdapter.BookRackListener() {
        @Override
        public void Lock(ReadState comic) {
            refreshAllCheckedState();
        }

        @Override
        public void Click(ComicSummary comic) {
            if (comic == null) {
                return;
            }
            CommonUtils.toCartoonDetailActivity(getContext(), comic.getId() + "", false);
        }
    };
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCountResult result) {
        if (result != null && result.isSuccess()) {
            // Marks a reload as pending and tries one at once through the throttle; the flag also
            // makes the next onResume skip its own reload.
            if (result.getNumber() == RefreshCountResult.THREE) {
                needRefresh = true;
                reloadIfStale();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PullEvent event) {
        if (event == null) {
            return;
        }
        if (!event.isSuccess()) {
            return;
        }
        // A successful PullEvent empties the grid but leaves pageNo unchanged.
        bookList.clear();
        adapter.reLoad(bookList);
        adapter.notifyDataSetChanged();
        refreshEmptyState();
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SuccessResult2 result) {
        if (result == null) {
            return;
        }
        if (!result.isSuccess()) {
            return;
        }
        if (adapter!=null){
            // Tells the adapter to redraw without changing bookList.
            adapter.refreshView();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Reloads on resume only when no reload is pending and the fragment is visible, then
        // clears the pending flag so later resumes do reload.
        if (!needRefresh && refreshLayout != null && visible) {
            reloadIfStale();
        }

        needRefresh = false;
    }
    /**
     * Throttled reload. With no stored user it only sets the no-more-data state. With a user it
     * clears that state and calls lazyLoad, which fetches only when pageNo is 0 or 1.
     */
    private void reloadIfStale() {
        if (refreshLayout != null) {
            long now = System.currentTimeMillis();
            if (now - lastRefreshTime >= minRefreshInterval) {
                lastRefreshTime = now;
                if (UserDao.queryUserOne() == null) {
                    noHasMoreTwo(refreshLayout, true);
                } else {
                    noHasMoreTwo(refreshLayout, false);
                    lazyLoad();
                }
            }

        }
    }
    @Override
    public void onInvisible() {

    }
}
