/*
 * Shows the downloaded and queued chapters of one cartoon book and lets the user read, pause,
 * resume or delete them through CartoonDownloadController. The chapters come from
 * DownCartoonDbHelper, queried by the book id passed in the intent. initData loads and sorts the
 * list into ChapterDownloadAdapter. Later reloads happen in onResume and in onEventMainThread,
 * which receives DownloadProgressEvent posts on the main thread between registration in onCreate
 * and unregistration in free. The click handlers share the chapter list, editMode, allChecked and
 * selectedChapter, so edit-mode and select-all changes go through switchEditMode and
 * setAllSelected. Actions that touch storage first check the write-storage permission and ask for
 * it when it is missing.
 */
package com.ellara.app.mainpage.activity.cartoon.down;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.bdtracker.DownloadBookBean;
import com.bytedance.bdtracker.DownloadProgressEvent;
import com.bytedance.bdtracker.DownCartoonDbHelper;
import com.bytedance.bdtracker.CartoonDownloadController;
import com.bytedance.bdtracker.PermissionRequestCode;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.FileSizeUtils;
import com.bytedance.bdtracker.FileDeleteUtils;
import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.ChapterDownloadAdapter;
import com.bytedance.bdtracker.ChapterInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.app.mainpage.easypermissions.EasyPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowDownCartoonChapterListActivity extends StepActivity implements
        EasyPermissions.PermissionCallbacks {
    /**
     * Passed as the source tag to every CartoonDownloadController call here and to the chapter
     * chooser screen.
     */
    public static final String TAG = "ShowDownCartoonChapterListActivity";
    /**
     * Intent extra key for the book name, read in initData and forwarded to the controller and the
     * chooser.
     */
    public static final String TO_CARTOON_NAME="to_cartoon_name";
    /**
     * Request codes named by the PermissionRequestCode annotations on startDownloadAll,
     * toggleDownload and toRead, in that order; of these three methods only toggleDownload passes
     * its code to requestPermissions, while the other two pass 0.
     */
    public static final int WRITE_EXTERNAL_STORAGE = 0x64;
    public static final int WRITE_EXTERNAL_STORAGE_TWO = 0x5A;
    public static final int WRITE_EXTERNAL_STORAGE_THREE = 0x50;
    private ChapterDownloadAdapter adapter;
    /**
     * Intent extra key for the book id, which keys every database query and filters progress
     * events.
     */
    public static final String TO_CARTOON_ID="to_cartoon_id";
    ListView chapterListView;
    LinearLayout chooseChapterLayout;
    TextView selectAllText;
    TextView startText;
    LinearLayout selectAllLayout;
    LinearLayout startLayout;
    TextView storageSizeText;
    RefreshLayout refreshLayout;
    ProgressBar progressBar;
    String cartoonId;
    String cartoonName;
    TextView checkAllText;
    TextView deleteText;
    TextView editButton;
    LinearLayout editLayout;
    LinearLayout statusLayout;
    /**
     * Set by the Like callback just before toggleDownload, which reads it; it keeps pointing at
     * that bean afterwards.
     */
    DownloadBookBean selectedChapter;
    /**
     * Decides what the next select-all tap does: false selects every chapter, true clears them
     * all; switchEditMode and onItemUnchecked reset it.
     */
    private boolean allChecked = false;
    /**
     * Replaced by each database query rather than refilled in place, so every reload must hand the
     * new reference to adapter.reLoad.
     */
    private List<DownloadBookBean> chapterList = new ArrayList<>();
    /**
     * Row callbacks from the adapter; each one hands the tapped bean to a method of this activity.
     */
    private ChapterDownloadAdapter.ChapterItemListener itemListener = new ChapterDownloadAdapter.ChapterItemListener() {
        @Override
        public void Click(DownloadBookBean cartoonBookInfoBean, int position) {
            if (cartoonBookInfoBean == null) {
                return;
            }
            toRead( cartoonBookInfoBean);
        }

        @Override
        public void Like(DownloadBookBean cartoonBookInfoBean, int position) {
            if (isHasNet()) {
                selectedChapter = cartoonBookInfoBean;
                toggleDownload();
            }
        }

        @Override
        public void Lock(DownloadBookBean cartoonBookInfoBean, int position) {
            onItemUnchecked();
        }
    };
    @Override
    protected void initView() {
        setContentView(R.layout.fragment_cartoon_show_chapter_down);
        setTitle("章节下载列表");
        editButton = (TextView) generateFindViewById(R.id.action_all);
        editLayout = (LinearLayout) generateFindViewById(R.id.ll_down_edit);
        statusLayout = (LinearLayout) generateFindViewById(R.id.ll_down_status);
        chapterListView = (ListView) generateFindViewById(R.id.lv_content);
        chooseChapterLayout = (LinearLayout) generateFindViewById(R.id.tv_to_choose_chapter);
        selectAllText = (TextView) generateFindViewById(R.id.tv_all);
        startText = (TextView) generateFindViewById(R.id.tv_start);
        selectAllLayout = (LinearLayout) generateFindViewById(R.id.ll_all);
        startLayout = (LinearLayout) generateFindViewById(R.id.ll_start);
        storageSizeText = (TextView) generateFindViewById(R.id.tv_down_size);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        checkAllText = (TextView) generateFindViewById(R.id.tv_book_rack_all);
        deleteText = (TextView) generateFindViewById(R.id.tv_book_rack_del);
        progressBar =(ProgressBar) generateFindViewById(R.id.pb_progressbar);
    }

    /**
     * Reports the row count to setEmpty, and when the list is empty flips editMode and applies it.
     * For example, deleting the last chapter while editing turns editMode from true to false and
     * hides the edit bar.
     */
    private void refreshEmptyState() {
        try {
            int size = chapterList.size();
            // size() is read before the null check below; any exception here is caught and passed
            // to CommonUtils.getException.
            setEmpty(size);
            if (chapterList == null || chapterList.size() == 0) {
                editMode = !editMode;
                switchEditMode();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }



    @Override
    protected void initData() {
        Intent intent= getIntent();
        cartoonId = intent.getStringExtra(TO_CARTOON_ID);
        cartoonName = intent.getStringExtra(TO_CARTOON_NAME);
        chapterList = DownCartoonDbHelper.queryForBookIdDownCartoonBean(cartoonId);
        clearSelection();
        adapter = new ChapterDownloadAdapter(getActivity());
        adapter.setItemListner(itemListener);
        chapterListView.setAdapter(adapter);
        sortIntMethod(chapterList);
        adapter.reLoad(chapterList);
        adapter.notifyDataSetChanged();
        updateEditUi();

        updateStorageInfo();
    }

    /**
     * Resets every bean's is_licked flag so rows start unselected after a load; a null or empty
     * list is skipped.
     */
    private void clearSelection() {
        if (chapterList != null && chapterList.size() > 0) {
            for (int i = 0; chapterList.size() > i; i++) {
                chapterList.get(i).setIs_licked(false);
            }
        }
    }

    /**
     * Adds the two total-capacity figures and the two available-space figures from FileSizeUtils,
     * shows both as formatted text and draws used space on the progress bar.
     */
    private void updateStorageInfo() {
        try {
            long totalCount = 0;
            totalCount += FileSizeUtils.getAllCardCount();
            totalCount += FileSizeUtils.getSDCardCount();
            long sdcardCount = FileSizeUtils.getCardAvaliCount() + FileSizeUtils.getSDCardAvaliCount();
            storageSizeText.setText("剩余空间" + FileSizeUtils.FormetFileSize(sdcardCount) + "/总空间" + FileSizeUtils.FormetFileSize(totalCount));

            // Byte counts are divided down to MiB so they fit the bar's int range. A 64 GiB total
            // with 16 GiB free gives max 65536 and progress 49152, a three-quarters bar; the
            // secondary progress is set to max, so it always fills the bar.
            int max = (int) (totalCount / (1024 * 1024));
            int now = (int) ((totalCount - sdcardCount) / (1024 * 1024));
            progressBar.setMax(max);
            progressBar.setProgress(now);
            progressBar.setSecondaryProgress(max);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @PermissionRequestCode(WRITE_EXTERNAL_STORAGE_THREE)
    public void toRead( DownloadBookBean cartoonBookInfoBean) {
        try {
            String[] params = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if(EasyPermissions.hasPermissions(getActivity(),params)) {
                if(cartoonBookInfoBean!=null&&cartoonBookInfoBean.getDownloadState()==4) {
                    // Appending "" turns the chapter and book ids into the strings the reader
                    // launcher takes.
                    CommonUtils.toReadingActivity(getActivity(), cartoonBookInfoBean.getChapter_id() + "", cartoonBookInfoBean.getBookid() + "", true);
                }
            }else {
                EasyPermissions.requestPermissions(getActivity(), "需要获取存储权限", 0, params);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Shared by the edit button, the chooser button and refreshEmptyState; each change must be
     * followed by switchEditMode to update views and adapter.
     */
    private boolean editMode = false;

    @Override
    protected void initListener() {
        // Each tap flips between browsing and editing.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = !editMode;
                switchEditMode();
            }
        });

        // Opens the chapter chooser for this book and forces edit mode off before leaving.
        chooseChapterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toChooseCartoonChapterDownActivity(getActivity(),cartoonId,ShowDownCartoonChapterListActivity.TAG,cartoonName);
                editMode = false;
                switchEditMode();
            }
        });

        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every chapter id of this book, whatever its download state, is passed to CartoonDownloadController's
                // pause.
                List<String> items = new LinkedList<>();
                if (chapterList != null && chapterList.size() > 0) {
                    for (int i = 0; i < chapterList.size(); i++) {
                        DownloadBookBean chapterBean = chapterList.get(i);
                        if (chapterBean != null)
                            items.add(chapterBean.getChapter_id()+"");
                    }
                }
                CartoonDownloadController.getInstance(getActivity()).pause(null,
                        items, ShowDownCartoonChapterListActivity.TAG,cartoonName,cartoonId);
            }
        });
        // Starts or resumes the whole book through startDownloadAll.
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownloadAll();
            }
        });

        checkAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });

        // Deletes only the chapters currently marked as selected.
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
    }

    @PermissionRequestCode(WRITE_EXTERNAL_STORAGE)
    private void startDownloadAll() {
        try {
            String [] params =new String []{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            if(EasyPermissions.hasPermissions(getActivity(),params)) {
                List<String> items = new LinkedList<>();
                if (chapterList != null && chapterList.size() > 0) {
                    for (int i = 0; i < chapterList.size(); i++) {
                        DownloadBookBean chapterBean = chapterList.get(i);
                        if (chapterBean != null)
                            items.add(chapterBean.getChapter_id()+"");
                    }
                }
                // When CommonUtils.isCanMobileNetDown returns false, nothing is started and no other
                // action follows.
                if(CommonUtils.isCanMobileNetDown(getActivity())) {
                    CartoonDownloadController.getInstance(getActivity()).onResume(null,
                            items,
                            ShowDownCartoonChapterListActivity.TAG,
                            cartoonName,
                            cartoonId);
                }
            }else{
                EasyPermissions.requestPermissions(getActivity(), "需要获取存储权限", 0, params);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @PermissionRequestCode(WRITE_EXTERNAL_STORAGE_TWO)
    private void toggleDownload() {
        try {
            String[] params = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(getActivity(), params)) {
                if (selectedChapter != null) {
                    List<String> items = new LinkedList<>();
                    items.add(selectedChapter.getChapter_id() + "");
                    // Only state 3 resumes, and only if CommonUtils.isCanMobileNetDown allows it; states 1
                    // and 2 both pause, and any other state, including 4, does nothing.
                    if (3 == selectedChapter.getDownloadState()) {
                        if (CommonUtils.isCanMobileNetDown(getActivity())) {
                            CartoonDownloadController.getInstance(getActivity()).onResume(null,
                                    items,
                                    ShowDownCartoonChapterListActivity.TAG,
                                    cartoonName,
                                    cartoonId);
                        }
                    } else if (2 == selectedChapter.getDownloadState()) {
                        CartoonDownloadController.getInstance(getActivity()).pause(null,
                                items,
                                ShowDownCartoonChapterListActivity.TAG,
                                cartoonName,
                                cartoonId);
                    } else if (1 == selectedChapter.getDownloadState()) {
                        CartoonDownloadController.getInstance(getActivity()).pause(null,
                                items,
                                ShowDownCartoonChapterListActivity.TAG,
                                cartoonName,
                                cartoonId);
                    }
                }
            } else {
                // Unlike toRead and startDownloadAll, this request passes its own annotated code.
                EasyPermissions.requestPermissions(getActivity(), "需要读写本地权限", WRITE_EXTERNAL_STORAGE_TWO, params);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        // Unregisters from EventBus, pairing with the registration in onCreate; after this no
        // progress events reach the list.
        EventBusHelper.unregister(this);
    }

    @Override
    protected void initOther() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onEventMainThread receive download events for as long as the
        // activity lives.
        EventBusHelper.register(this);
    }

    /**
     * True only until the first onResume, which initData has already covered.
     */
    boolean firstResume =true;
    @Override
    public void onResume() {
        super.onResume();
        try {
            // 使用onResume（）方法重新加载下载列表的目的是为了确保在活动重新获得焦点时更新数据。
            // 然而，在第一次运行时，数据已经在initData中加载过了。因此，为了避免重复加载，
            // 使用firstResume标志来跳过第一次运行时在onResume中加载数据的操作。
            if (firstResume) {
                firstResume = false;
                return;
            }else{
                // The old list is emptied before the reference is replaced by the fresh query.
                if (chapterList != null && chapterList.size() > 0) {
                    chapterList.clear();
                }
                chapterList = DownCartoonDbHelper.queryForBookIdDownCartoonBean(cartoonId);
                sortIntMethod(chapterList);
                adapter.reLoad(chapterList);
                adapter.notifyDataSetChanged();
                // Re-checks the empty state, which may leave edit mode if every chapter was
                // removed while away.
                refreshEmptyState();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        try {
            // 首先检测申请的几个权限是否还有未勾选禁止后的
            if (EasyPermissions.somePermissionPermanentlyDenied(
                    this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置屏幕以修改应用权限")
                        .setTitle("必需权限")
                        .setPositiveButton("好")
                        .setNegativeButton("不行")
                        .build()
                        .show();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

    @Override
    public void onAction(View view) {
        super.onAction(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadProgressEvent event) {
        dismissLoading();
        if (event == null) {
            return;
        }
        updateBottomLayout();
        if (event.getStatus() == 6) {
            // The copy is needed because chapterList.clear() empties the very list object before
            // the reference is replaced.
            List<DownloadBookBean> tempList = new LinkedList<>();
            tempList.addAll(chapterList);
            chapterList.clear();
            chapterList = DownCartoonDbHelper.queryForBookIdDownCartoonBean(cartoonId);
            clearSelection();
            sortIntMethod(chapterList);
            adapter.reLoad(chapterList);
            adapter.notifyDataSetChanged();
            refreshEmptyState();
            if (tempList != null && tempList.size() > 0) {
                if (chapterList != null && chapterList.size() > 0) {
                    // Keeps only chapters that were shown before but are absent from the fresh
                    // query, using DownloadBookBean's equals, so only their files under rb.DOWNFILE() are
                    // deleted.
                    tempList.removeAll(chapterList);
                    deleteChapterFiles(tempList);
                } else {
                    deleteChapterFiles(tempList);
                }
            }
        } else if (event.getStatus() == 3) {
            chapterList.clear();
            chapterList = DownCartoonDbHelper.queryForBookIdDownCartoonBean(cartoonId);
            clearSelection();
            sortIntMethod(chapterList);
            adapter.reLoad(chapterList);
            adapter.notifyDataSetChanged();
        } else {
            // Every remaining status is filtered by book id; cartoonId must be non-null here or
            // equals throws.
            if (!cartoonId.equals(event.getBook_id())) {
                return;
            }
            if (chapterList != null && chapterList.size() > 0) {
                if (!TextUtils.isEmpty(event.getChapter_id())) {
                    if (event.getStatus() == 2) {
                        // Status 2 only redraws the row when both sizes are non-zero, so an event
                        // with a zero total leaves the row as it was.
                        if (event.getAllSize() != 0 &&
                                event.getNowDownNumber() != 0) {
                            adapter.refreshView(event.getChapter_id(), chapterListView,
                                    event.getAllSize(),
                                    event.getNowDownNumber());
                        }
                    } else if (event.getStatus() == 4) {
                        adapter.refreshView(event.getChapter_id(), chapterListView,
                                event.getAllSize(),
                                event.getNowDownNumber());
                    } else {
                        // Every other status redraws the row with sizes 0 and 0.
                        adapter.refreshView(event.getChapter_id(), chapterListView, 0, 0);
                    }
                } else {
                    // An event without a chapter id redraws all rows instead of one.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Deletes, for each non-null bean, the path named by its chapter id under
     * AppConfig.DOWNFILE(); chapter 1203 maps to the child "1203". An empty list deletes nothing.
     */
    private void deleteChapterFiles(List<DownloadBookBean> list) {
        for (int i = 0; i < list.size(); i++) {
            DownloadBookBean chapre = list.get(i);
            if (chapre != null) {
                FileDeleteUtils.deleteFile(new File(AppConfig.DOWNFILE(),
                        chapre.getChapter_id() + ""));
            }
        }
    }

    /**
     * Marks every chapter as selected or unselected; the label switches to its alternate text when
     * everything is selected and back otherwise.
     */
    private void setAllSelected(boolean selected) {
        if (chapterList != null && chapterList.size() > 0) {
            for (int i = 0; i < chapterList.size(); i++) {
                chapterList.get(i).setIs_licked(selected);
            }
        }
        checkAllText.setText(getString(selected ? R.string.fragment_main_book_rack_checked_other : R.string.fragment_main_book_rack_checked_all));
    }

    /**
     * Counts beans with is_licked set; a null list gives 0, and an exception is logged and the
     * count reached so far is returned.
     */
    private int countSelected() {
        int count = 0;
        try {
            if (chapterList == null) {
                return 0;
            }
            if (chapterList.size() > 0) {
                for (int i = 0; i < chapterList.size(); i++) {
                    if (chapterList.get(i).getIs_licked()) {
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return count;
    }

    /**
     * If fewer chapters are selected than exist, the next select-all tap must select everything.
     * With 5 chapters and 4 selected, allChecked becomes false and the label reverts.
     */
    private void onItemUnchecked() {
        if(countSelected()<chapterList.size()){
            allChecked=false;
            checkAllText.setText(getString(R.string.fragment_main_book_rack_checked_all));
        }
    }

    /**
     * Alternates between selecting and clearing all chapters, redrawing the adapter after each
     * change.
     */
    private void toggleSelectAll() {
        if (!allChecked) {
            setAllSelected(true);
            adapter.notifyDataSetChanged();
            allChecked = true;
        } else {
            setAllSelected(false);
            adapter.notifyDataSetChanged();
            allChecked = false;
        }
    }

    /**
     * Entering edit mode sets allChecked false, so the first select-all tap selects every chapter
     * and the label starts as select-all; leaving sets it true.
     */
    private void switchEditMode() {
        updateEditUi();
        adapter.enableEdit(editMode);
        adapter.notifyDataSetChanged();
        allChecked = !editMode;
        if (editMode) {
            checkAllText.setText(getString(R.string.fragment_main_book_rack_checked_all));
        }
    }

    /**
     * Collects the ids of selected chapters and returns early when none are selected, so the
     * controller is never called with an empty list.
     */
    private void deleteSelected() {
        try {
            List<String> items = new LinkedList<>();
            for (int i = 0; i < chapterList.size(); i++) {
                DownloadBookBean chapterBean = chapterList.get(i);
                if (chapterBean != null && chapterBean.getIs_licked()) {
                    items.add(chapterBean.getChapter_id()+"");
                }
            }
            if (items.size() == 0) {
                return;
            }
            CartoonDownloadController.getInstance(getActivity()).delete(null, items, ShowDownCartoonChapterListActivity.TAG);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Exactly one of the two bars is visible: the edit bar while editing, the status bar
     * otherwise.
     */
    private void updateEditUi() {
        editButton.setBackgroundResource(editMode ? R.drawable.ico_history_quit : R.drawable.icon_history_edit);
        editLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        statusLayout.setVisibility(!editMode ? View.VISIBLE : View.GONE);
    }

    private boolean hasItems(List<ChapterInfo> list) {
        return list != null && list.size() > 0;
    }


    /**
     * If any chapter of this book is in state 1 or 2, the control that pauses everything is shown;
     * otherwise the start-all control is. An empty book id returns early and leaves visibility
     * unchanged.
     */
    private void updateBottomLayout() {
        if (TextUtils.isEmpty(cartoonId)) {
            return;
        }
        List<DownloadBookBean> downInfos1 = DownCartoonDbHelper.queryForBookIdDownCartoonBean(cartoonId, 1);
        List<DownloadBookBean> downInfos2 = DownCartoonDbHelper.queryForBookIdDownCartoonBean(cartoonId, 2);

        if (downInfos1 != null && downInfos1.size() > 0) {
            selectAllLayout.setVisibility(View.VISIBLE);
            startLayout.setVisibility(View.GONE);
        } else if (downInfos2 != null && downInfos2.size() > 0) {
            selectAllLayout.setVisibility(View.VISIBLE);
            startLayout.setVisibility(View.GONE);
        } else {
            selectAllLayout.setVisibility(View.GONE);
            startLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sorts the given list in place, in the order defined by CommonUtils.sortList; every load path
     * calls it before reLoad.
     */
    public static void sortIntMethod(List<DownloadBookBean> list) {
        CommonUtils.sortList(list);
    }
}
