/*
 * Lists the books that have downloaded chapter rows in the local database for the current user,
 * one entry per book id, and lets the user open a book's chapter list, start or pause its
 * download, or select and delete books. onResume reads the user and calls reloadData, which
 * gathers the distinct book ids and builds each entry through queryBookBean. queryBookBean derives
 * chapter counts and a state from several per-state database queries. EventBus events drive the
 * rest: a ShowNameResult carrying the down-fragment mark toggles edit mode, a
 * DownloadProgressEvent either rebuilds the whole list or refreshes one row, and a PullEvent
 * re-binds the list. Selection lives on each bean's is_licked flag, and starting or pausing needs
 * selectedBean set before downloadWithPermission runs.
 */
package com.ellara.app.mainpage.fragment.book.rack;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.CartoonDownloadController;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DownCartoonDbHelper;
import com.bytedance.bdtracker.DownloadAdapter;
import com.bytedance.bdtracker.DownloadBookBean;
import com.bytedance.bdtracker.DownloadProgressEvent;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.PermissionRequestCode;
import com.bytedance.bdtracker.PullEvent;
import com.bytedance.bdtracker.ShowNameResult;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.activity.cartoon.down.ShowDownCartoonChapterListActivity;
import com.ellara.app.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.app.mainpage.easypermissions.EasyPermissions;
import com.ellara.app.mainpage.manager.MainPageManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownFragment extends StepOnInvisibleFragment implements EasyPermissions.PermissionCallbacks {

    public static final int WRITE_EXTERNAL_STORAGE = 100;


    /**
     * Passed as the caller tag to MainPageManager and CartoonDownloadController calls.
     */
    private static String TAG = "DownFragment";
    /**
     * Reset to 0 by the refresh listener and passed as-is by the load-more listener; both gestures
     * are disabled in initView.
     */
    private int pageIndex = 0;


    ListView listView;

    RefreshLayout refreshLayout;
    LinearLayout operateLayout;
    TextView allCheckText;
    TextView deleteText;

    /**
     * Tracks whether every entry is currently selected; toggleCheckAll reads it to choose
     * select-all or clear-all, and refreshCheckAllText recomputes it from countChecked.
     */
    private boolean allChecked = false;

    /**
     * Re-read in every onResume; reloadData queries with its id, or with "0" when it is null.
     */
    LoginUserBean user;

    /**
     * Created empty in initData and replaced with a new instance each time reloadData finds rows.
     */
    private DownloadAdapter adapter;



    /**
     * Inflated once and reused when the view is recreated; onDestroyView detaches it from its old
     * parent so createView can hand it back again.
     */
    View rootView;



    /**
     * One aggregated bean per distinct book id, rebuilt by reloadData; adapter rows, selection
     * flags and the empty view all read from it.
     */
    private List<DownloadBookBean> bookList = new ArrayList();

    /**
     * Book whose start/pause control was last tapped; toggleDownload takes no argument and reads
     * the book from here.
     */
    DownloadBookBean selectedBean;
    /**
     * Row callbacks from DownloadAdapter: open the chapter list, report a selection change, and
     * start or pause a download.
     */
    private DownloadAdapter.DownloadListener2 itemListener = new DownloadAdapter.DownloadListener2() {

        @Override
        public void Click(DownloadBookBean downloadBookBean) {
            if (downloadBookBean == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), ShowDownCartoonChapterListActivity.class);
            // The book id is turned into a string by concatenation; the chapter-list activity
            // receives the id and name as extras.
            intent.putExtra("to_cartoon_id", "" + downloadBookBean.getBookid());
            intent.putExtra("to_cartoon_name", downloadBookBean.getBook_name());
            startActivity(intent);
        }

        @Override
        public void Lock(DownloadBookBean downloadBookBean) {
            // A row's selection changed, so the select-all label and allChecked are recomputed
            // against the whole list.
            refreshCheckAllText();
        }

        @Override
        public void toDownStatusActitivy(DownloadBookBean downloadBookBean, int position) {
            if (downloadBookBean == null) {
                return;
            }
            // Set before the permission check so toggleDownload acts on this book.
            selectedBean = downloadBookBean;
            downloadWithPermission();

        }


    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in free().
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates only on the first call; later calls return the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_down, null);
        }
        return rootView;
    }



    @Override
    protected void initView() {
        listView = (ListView)rootView. findViewById(R.id.lv_discover_content);

        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        operateLayout = (LinearLayout) rootView.findViewById(R.id.ll_main_book_rack_operate);
        allCheckText = (TextView) rootView.findViewById(R.id.tv_book_rack_all);
        deleteText = (TextView) rootView.findViewById(R.id.tv_book_rack_del);

        // 禁止刷新
        refreshLayout.setEnableOverScrollDrag(false);
        // With pull gestures off, the refresh and load-more listeners set in initListener are not
        // reached by user gestures.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void initData() {
        // Starts empty; rows arrive when reloadData runs from onResume.
        adapter = new DownloadAdapter(getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);

    }

    /**
     * list去重
     */
    public static List removeDuplicate(List list) {
        // Keeps the first occurrence of each element by equals and preserves order, using contains
        // for each element (quadratic). Example: [a, b, a, c] gives [a, b, c].
        List listTemp = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (!listTemp.contains(list.get(i))) {
                listTemp.add(list.get(i));
            }
        }
        return listTemp;
    }


    /**
     * 从数据库查询已经下载的数据
     */
    private void reloadData() {
        // Cleared before querying, so when the database returns nothing the adapter is reloaded
        // with an empty list and the empty view shows.
        bookList.clear();

        List<DownloadBookBean> list = DownCartoonDbHelper.queryDownCartoonBean((user != null ? user.getId() : "0"));
        if (isSuc(list)) {
            // Distinct book ids in first-seen order: a book with three chapter rows contributes
            // one id. Null rows are skipped.
            List childList = new LinkedList();
            for (int i = 0; i < list.size(); i++) {
                DownloadBookBean bean = list.get(i);
                if (bean == null) {
                    continue;
                }
                if (!childList.contains(bean.getBookid())) {
                    childList.add(bean.getBookid());
                }
            }
            for (int j = 0; j < childList.size(); j++) {
                // Each id is turned into a string and expanded into one aggregated bean for that
                // book.
                bookList.add(queryBookBean(childList.get(j) + ""));
            }

            // A fresh adapter is installed on each reload, so edit mode is carried over by
            // checking whether the operate bar is visible.
            adapter = new DownloadAdapter(getActivity());
            adapter.setItemListner(itemListener);
            listView.setAdapter(adapter);
            adapter.reLoad(bookList);
            if (operateLayout != null && operateLayout.getVisibility() == View.VISIBLE) {
                adapter.enableEdit(true);
            }
            adapter.notifyDataSetChanged();
        } else {
            // No rows: the existing adapter, if any, is refreshed with the now-empty bookList.
            if (adapter != null) {
                adapter.reLoad(bookList);
                adapter.notifyDataSetChanged();
            }
        }
        refreshEmptyView();
    }

    /**
     * Builds the list entry for one book from its chapter rows. The first row is reused as the
     * book bean, all_book_down_number is the total row count and book_down_number the count of
     * rows returned for state 4. When every row is in state 4 the book gets state 4 and book_size
     * is the sum of those rows' sizes. Otherwise it gets state 2 when any rows are in state 1 or
     * 2, else state 3. Example: 5 rows, 2 in state 4 and 1 in state 1 give counts 5 and 2 and
     * state 2. Returns null when the book has no rows.
     */
    private DownloadBookBean queryBookBean(String bookid) {

        List<DownloadBookBean> childList = DownCartoonDbHelper.queryForBookIdDownCartoonBean("" + bookid);
        DownloadBookBean bookBean = null;
        if (childList != null && childList.size() > 0) {
            bookBean = childList.get(0);
            if (bookBean != null) {
                bookBean.setAll_book_down_number(childList.size());
                List<DownloadBookBean> finishList = DownCartoonDbHelper.queryForBookIdDownCartoonBean("" + bookid, 4);
                int finishNumber = 0;
                if (finishList != null && finishList.size() > 0) {
                    finishNumber = finishList.size();
                }
                if (finishNumber == childList.size()) {
                    bookBean.setBook_down_number(finishNumber);
                    bookBean.setDownloadBookState(4);
                    int size = 0;
                    if (finishList != null && finishList.size() > 0) {
                        for (int i = 0; i < finishList.size(); i++) {
                            if (finishList.get(i) == null) {
                                continue;
                            } else {
                                size += finishList.get(i).getSize();
                            }
                        }
                    }
                    bookBean.setBook_size(size);
                } else {
                    bookBean.setBook_down_number(finishNumber);

                    List<DownloadBookBean> downingList = DownCartoonDbHelper.queryForBookIdDownCartoonBean("" + bookid, 1);
                    List<DownloadBookBean> waitjoinList = DownCartoonDbHelper.queryForBookIdDownCartoonBean("" + bookid, 2);
                    int downingListNumber = 0;
                    if (downingList != null && downingList.size() > 0) {
                        downingListNumber = downingList.size();
                    }
                    int waitjoinListNumber = 0;
                    if (waitjoinList != null && waitjoinList.size() > 0) {
                        waitjoinListNumber = waitjoinList.size();
                    }
                    int all = downingListNumber + waitjoinListNumber;
                    if (all == 0) {
                        bookBean.setDownloadBookState(3);
                    } else {
                        bookBean.setDownloadBookState(2);
                    }


                }
            }
        }
        return bookBean;
    }

    /**
     * 列表是否有数据
     */
    private boolean isSuc(List<DownloadBookBean> list) {
        // True only for a non-null, non-empty list.
        if (list != null && list.size() > 0) {
            return true;
        } else {
            return false;
        }


    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    protected void initListener() {
        // Refresh resets pageIndex to 0 and requests history with the flag false; load-more passes
        // true with the current pageIndex. Both calls carry TAG.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 0;
                MainPageManager.getInstance().doGetMainHistory(getActivity(), false, pageIndex, TAG);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                MainPageManager.getInstance().doGetMainHistory(getActivity(), true, pageIndex, TAG);
            }
        });
        // Select-all and delete buttons live in the operate bar shown in edit mode.
        allCheckText.setOnClickListener(new View.OnClickListener() {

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


    private void refreshEmptyView() {
        // Failures from setEmptyTwo are passed to CommonUtils.getException instead of propagating.
        try {
            setEmptyTwo(rootView, bookList.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * 删除数据
     */
    private void deleteSelected() {
        // Collects the ids of entries whose is_licked flag is set. Nothing is sent when no entry
        // is selected, and bookList itself is not changed here.
        try {

            List<String> idsDel = new LinkedList<>();
            for (int i = 0; i < bookList.size(); i++) {
                DownloadBookBean bean = bookList.get(i);
                if (bean == null) {
                    continue;
                }
                if (bean.getIs_licked()) {
                    idsDel.add("" + bean.getBookid());
                }
            }
            if (idsDel.size() == 0) {
                return;
            }
            // The delete request carries the selected ids, null as the second argument, and TAG.
            CartoonDownloadController.getInstance(getActivity()).delete(idsDel, null, TAG);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }


    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void free() {
        // Pairs with the register call in onCreate.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached rootView from its parent so the same view can be attached again on
        // the next createView.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    //*********************************** 以下代码为编辑相关相应 ****************************

    /**
     * 控制删除，编辑（显示隐藏选中删除按钮）状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowNameResult event) {
        if (event == null) {
            return;
        }
        // Only events named MARK_DOWNFRAGMENT are handled. Entering edit mode first resets
        // allChecked so the selection state starts over.
        if (MainBookrRack.MARK_DOWNFRAGMENT.equals(event.getName())) {
            boolean isedit = event.isShow();
            if (isedit) {
                allChecked = false;
            }
            updateEditMode(isedit);
        }


    }

    /**
     * Shows or hides the operate bar and switches the adapter's edit mode together.
     */
    private void updateEditMode(boolean isedit) {
        operateLayout.setVisibility(isedit ? View.VISIBLE : View.GONE);
        adapter.enableEdit(isedit);
        if (allChecked) {
            allCheckText.setText(getString(R.string.fragment_main_book_rack_checked_all));
        }
    }

    /**
     * 返回已经选中了几条数据
     */
    private int countChecked() {
        // Counts entries with is_licked set. On an exception the count reached so far is returned.
        // Example: 3 entries with 2 selected return 2.
        int count = 0;
        try {
            if (bookList == null) {
                return 0;
            }
            if (bookList.size() <= 0) {
                return 0;
            }
            for (int i = 0; i < bookList.size(); i++) {
                if (bookList.get(i).getIs_licked()) {
                    count++;
                }

            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return count;


    }

    /**
     * 设置按钮是全选还是反选
     */
    private void refreshCheckAllText() {
        // Fewer selected than entries means the label offers select-all. When the count equals the
        // size, including an empty list where 0 < 0 is false, allChecked becomes true and the
        // label switches to the other text.
        if (countChecked() < bookList.size()) {
            allChecked = false;
            allCheckText.setText(getString(R.string.fragment_main_book_rack_checked_all));
        } else {
            allChecked = true;
            allCheckText.setText(getString(R.string.fragment_main_book_rack_checked_other));
        }
    }

    /**
     * 点击全选按钮后的响应
     */
    private void toggleCheckAll() {
        // Applies the opposite of allChecked to every entry, redraws the rows, then stores the new
        // value.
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

    /**
     * 设置全部选中状态和按键文字
     */
    private void setAllChecked(boolean allChecked) {
        // The parameter shadows the field of the same name, so the field is not changed here;
        // toggleCheckAll updates it afterwards.
        if (bookList != null && bookList.size() > 0) {
            for (int i = 0; i < bookList.size(); i++) {
                bookList.get(i).setIs_licked(allChecked);
            }

        }
        allCheckText.setText(allChecked ?
                getString(R.string.fragment_main_book_rack_checked_other) :
                getString(R.string.fragment_main_book_rack_checked_all));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshLayout != null) {
            // Runs only once initView has set refreshLayout. The user is re-read on every resume
            // so the query uses the current user id.
            user = UserDao.queryUserOne();
            noHasMoreTwo(refreshLayout, true);
            reloadData();
        }
    }

    //******************************************** 以下代码是下载数据的处理 **************************************

    /**
     * 下载状态改变的  通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadProgressEvent event) {
        if (event == null) {
            return;
        }
        // Status 6 rebuilds the whole list, posts ShowNameResult(false, MARK_DOWNFRAGMENTBACK) so
        // the header leaves edit mode, and closes the operate bar. Any other status recomputes
        // only the event's book through queryBookBean and hands it to adapter.refreshView,
        // skipping events without a book id.
        if (event.getStatus() == 6) {
            reloadData();
            EventBusHelper.post(ShowNameResult.pullSuccess(false, MainBookrRack.MARK_DOWNFRAGMENTBACK));
            allChecked = false;
            updateEditMode(false);
        } else {
            if (!TextUtils.isEmpty(event.getBook_id())) {
                DownloadBookBean bean = queryBookBean(event.getBook_id());
                adapter.refreshView(bean, listView);
            }
        }
    }

    /**
     * 拉取成功后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PullEvent event) {
        if (event != null) {
            if (event.isSuccess()) {
                // Re-binds the current bookList without querying the database again.
                adapter.reLoad(bookList);
                adapter.notifyDataSetChanged();
                isSuc(bookList);
            }

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the result to EasyPermissions, with this fragment as the PermissionCallbacks
        // receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, DownFragment.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        try {
            // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
            // This will display a dialog directing them to enable the permission in app settings.
            if (EasyPermissions.somePermissionPermanentlyDenied(DownFragment.this, perms)) {
                new AppSettingsDialog.Builder(DownFragment.this)
                        .setRationale("\u6ca1\u6709\u8be5\u6743\u9650\uff0c\u6b64\u5e94\u7528\u7a0b\u5e8f\u53ef\u80fd\u65e0\u6cd5\u6b63\u5e38\u5de5\u4f5c\u3002\u6253\u5f00\u5e94\u7528\u8bbe\u7f6e\u5c4f\u5e55\u4ee5\u4fee\u6539\u5e94\u7528\u6743\u9650")
                        .setTitle("\u5fc5\u9700\u6743\u9650")
                        .setPositiveButton("\u597d")
                        .setNegativeButton("\u4e0d\u884c")
                        .build()
                        .show();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * 下载动作,需要存储权限
     */


    @PermissionRequestCode(WRITE_EXTERNAL_STORAGE)
    private void downloadWithPermission() {
        try {
            // When WRITE_EXTERNAL_STORAGE is already held, toggleDownload runs at once; otherwise
            // the permission is requested with code WRITE_EXTERNAL_STORAGE.
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {

                toggleDownload();

            } else {
                EasyPermissions.requestPermissions(getActivity(), "需要获取存储权限", WRITE_EXTERNAL_STORAGE, perms);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 下载 和暂停动作
     */
    private void toggleDownload() {
        try {
            // State 3 resumes the book, only when CommonUtils.isCanMobileNetDown allows it. State
            // 2 pauses it. Any other state, such as 4, does nothing. Each call takes a single-id
            // list, the book name and the id.
            if (selectedBean != null) {
                List<String> idList = new LinkedList<>();
                idList.add(selectedBean.getBookid() + "");
                if (selectedBean.getDownloadBookState() == 3) {
                    if (CommonUtils.isCanMobileNetDown(getActivity())) {
                        CartoonDownloadController.getInstance(getActivity()).onResume(idList, null, TAG, selectedBean.getBook_name(), selectedBean.getBookid() + "");
                    }
                } else if (selectedBean.getDownloadBookState() == 2) {
                    CartoonDownloadController.getInstance(getActivity()).pause(idList, null, TAG, selectedBean.getBook_name(), selectedBean.getBookid() + "");
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


}
