/*
 * Lets the user pick chapters of one cartoon and queue them for download. initData reads the
 * cartoon id, name and origin from the intent, shows storage use and requests the cartoon detail.
 * The CartoonDetailResult handler then sorts the chapters, marks those already finished or in
 * progress from the local download database, and hands the list to the adapter. Chapter taps,
 * select-all and the sort toggle all end in updateDownButton, which rebuilds the summary and sets
 * needUnlock. The start button then either goes to downloadChapters, or checks login and asks the
 * server to unlock paid chapters through unlockAndDownload. The BuyDownChooseResult handler
 * answers that request by continuing to downloadChapters or by opening the purchase page.
 */
package com.ellara.app.mainpage.activity.cartoon.down;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.bdtracker.DownloadBookBean;
import com.bytedance.bdtracker.DownloadProgressEvent;
import com.bytedance.bdtracker.DownCartoonDbHelper;
import com.bytedance.bdtracker.CartoonDownloadController;
import com.bytedance.bdtracker.PermissionRequestCode;
import com.bytedance.bdtracker.CartoonDetailResult;
import com.bytedance.bdtracker.BuyDownChooseResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.FileSizeUtils;
import com.bytedance.bdtracker.ChapterSortUtils;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.bytedance.bdtracker.ChooseChapterAdapter;
import com.bytedance.bdtracker.ComicDetailPage;
import com.bytedance.bdtracker.ChapterInfo;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.app.mainpage.easypermissions.EasyPermissions;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.ellara.app.mainpage.view.HeaderGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the EasyPermissions callbacks so that a denied storage request can show the settings
 * dialog in onPermissionsDenied.
 */
public class ChooseCartoonChapterDownActivity extends StepActivity implements EasyPermissions.PermissionCallbacks {
    public static final String TAG = "ChooseCartoonChapterDownActivity";
    /**
     * Shared by the PermissionRequestCode annotation on downloadChapters and by the
     * requestPermissions call inside that method.
     */
    public static final int WRITE_EXTERNAL_STORAGE = 100;
    /**
     * Intent extra keys read in initData. downloadChapters writes the same string values as
     * literals when it opens ShowDownCartoonChapterListActivity.
     */
    public final static String TO_CARTOON_ID = "to_cartoon_id";
    public final static String TO_CARTOON_NAME = "to_cartoon_name";
    /**
     * The value stored under this key is compared with the literal
     * "ShowDownCartoonChapterListActivity" in downloadChapters.
     */
    public final static String TO_CARTOON_FROM = "to_cartoon_from";
    /**
     * Holds the select-all toggle. onChapterSelectChanged resets it to false whenever any chapter
     * is left unselected, so the next tap on the button selects everything again.
     */
    private boolean allSelected = false;
    String fromPage;
    String cartoonId;
    String cartoonName;
    HeaderGridView gridView;
    ChooseChapterAdapter adapter;
    TextView allButton;
    TextView startButton;
    TextView chapterCountView;
    TextView sortButton;
    TextView storageSizeView;
    TextView chosenSizeView;
    ProgressBar progressBar;
    /**
     * Holds the chapters in the order they are shown. toggleSort reverses this list in place, and
     * the adapter receives this same list through reLoad. Each chapter's isLocked flag serves as
     * its selected flag throughout this class.
     */
    private List<ChapterInfo> chapters = new ArrayList<>();
    /**
     * Flips on each toggleSort. A later detail response that reloads chapters does not reset it.
     */
    private boolean sortReversed = false;
    /**
     * Set from a successful, matching detail response. The VIP checks and the jump after download
     * read the user and comic from it, and a null value counts as non-VIP.
     */
    ComicDetailPage cartoonDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in free(); without it none of the @Subscribe handlers below
        // receive events. Registered before super.onCreate, which already sends the detail request.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.fragment_choose_cartoon_chapter_down);
        setTitle("章节下载列表");
        gridView = (HeaderGridView) generateFindViewById(R.id.gv_book_rack);
        allButton = (TextView) generateFindViewById(R.id.tv_all);
        startButton = (TextView) generateFindViewById(R.id.tv_all_start);
        chapterCountView = (TextView) generateFindViewById(R.id.tv_all_list_size);
        sortButton = (TextView) generateFindViewById(R.id.tv_all_list_sort);
        progressBar = (ProgressBar) generateFindViewById(R.id.pb_progressbar);
        storageSizeView = (TextView) generateFindViewById(R.id.tv_down_size);
        chosenSizeView = (TextView) generateFindViewById(R.id.tv_down_choose_size);

        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setFastScrollEnabled(false);
    }

    /**
     * Adds the internal and SD card figures from FileSizeUtils and shows free and total space both
     * as text and as a bar. The secondary progress is set to max, which fills the bar's whole
     * track. Any exception from the size queries goes to CommonUtils.getException instead of
     * crashing the page.
     */
    private void showStorageSpace() {
        try {
            long totalBytes = FileSizeUtils.getAllCardCount() + FileSizeUtils.getSDCardCount();
            long avaliBytes = FileSizeUtils.getCardAvaliCount() + FileSizeUtils.getSDCardAvaliCount();
            storageSizeView.setText("剩余空间" + FileSizeUtils.FormetFileSize(avaliBytes) + "/总空间" + FileSizeUtils.FormetFileSize(totalBytes));

            // The values are divided by 1024*1024 before the int cast so that megabytes fit the
            // ProgressBar. For example, 64 GiB total (68,719,476,736 bytes) gives max 65536. With
            // 16 GiB free, now is 49152, which is the used part.
            int max = (int) (totalBytes / (1024 * 1024));
            int now = (int) ((totalBytes - avaliBytes) / (1024 * 1024));
            progressBar.setMax(max);
            progressBar.setProgress(now);
            progressBar.setSecondaryProgress(max);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initData() {
        // Missing extras come back as null. A null cartoonId still goes into the request and into
        // its tag, as the text "null".
        fromPage = getIntent().getStringExtra(TO_CARTOON_FROM);
        cartoonId = getIntent().getStringExtra(TO_CARTOON_ID);
        cartoonName = getIntent().getStringExtra(TO_CARTOON_NAME);
        // The adapter calls itemClickListener when a chapter is tapped, and that listener
        // refreshes the selection summary.
        adapter = new ChooseChapterAdapter(getActivity());
        adapter.setItemListner(itemClickListener);
        gridView.setAdapter(adapter);
        showStorageSpace();
        // The CartoonDetailResult handler clears this loading view.
        showLoading("");
        // The request tag is TAG + cartoonId, and the CartoonDetailResult handler drops any response whose tag
        // differs. Both places must build it the same way.
        MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId, TAG + cartoonId);
    }

    @Override
    protected void initListener() {
        // Chooses the path from needUnlock, which updateDownButton sets from the current
        // selection. It stays false until the first selection change, so an early tap goes
        // straight to downloadChapters.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ChooseCartoonChapterDownActivity.this.needUnlock) {
                        // Paid chapters need a logged-in user. Offline users are sent to login, an
                        // online user goes on to unlockAndDownload, and a null user leads to
                        // nothing.
                        UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                            @Override
                            public String onUserOnline(LoginUserBean user) {
                                if (user != null) {
                                    unlockAndDownload();
                                }
                                return null;
                            }

                            @Override
                            public void onUserOffline() {
                                CommonUtils.toLoginActivity(getActivity());
                            }
                        });
                    } else {
                        downloadChapters();
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list needs at least one chapter before it can be reversed. reLoad then hands
                // the reversed list back to the adapter so the grid shows the new order.
                if (hasChapters(chapters)) {
                    toggleSort();
                    adapter.reLoad(chapters);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void handleMessage(Message message) {
    }

    @Override
    protected void beforeInitView() {
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    /**
     * Runs on the main thread for every CartoonDetailResult posted on the bus, so the tag check
     * filters out responses for other screens or other cartoons. On success the chapter list is
     * replaced and sorted, and refreshChapterState(true) merges in the local download records. On
     * failure, including code 401, the list is left as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailResult event) {
        try {
            // The loading view is hidden before the null and tag checks, so an unrelated CartoonDetailResult event
            // also clears it.
            hideLoading();
            if (event == null) {
                return;
            }

            // For cartoonId "42", for example, only events named
            // "ChooseCartoonChapterDownActivity42" get past this check.
            if (!(TAG + cartoonId).equals(event.getNameStr())) {
                return;
            }

            if (event.isSuccess()) {
                cartoonDetail = event.getMainCartoonDetailBaseBean();
                if(cartoonDetail == null){
                    return;
                }
                // The list is cleared first so that a repeated response does not duplicate
                // chapters. temp is sorted in place and then copied into chapters.
                chapters.clear();
                List<ChapterInfo> temp = event.getMainCartoonDetailBaseBean().getChapters();
                ChapterSortUtils.sortMainCartoonDetailChapterBeanList(temp);
                chapters.addAll(temp);
                refreshChapterState(true);
            } else if (!event.isSuccess()) {
                if (event.getCode() == 401) {
                    return;
                }
            }
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadProgressEvent event) {
        if (event == null) {
            return;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onAction(View v) {
        super.onAction(v);
    }

    /**
     * Ignores null chapters. For any other chapter it recomputes the select-all state and the
     * download summary from the whole list.
     */
    ChooseChapterAdapter.ChooseChapterListener itemClickListener = new ChooseChapterAdapter.ChooseChapterListener() {
        @Override
        public void Click(ChapterInfo chapter) {
            if (chapter == null) {
                return;
            }
            onChapterSelectChanged();
        }
    };


    /**
     * Matches chapters against this cartoon's local download records by id. Chapters matching a
     * record from the query with 4 get status 4, and chapters matching the remaining records get
     * status 2. updateDownButton, downloadChapters and unlockAndDownload all skip chapters with
     * either status. With isFirst set, and only if at least one non-null finished record exists,
     * every chapter's selected flag is cleared and matched finished chapters get mayDown false. An
     * empty chapter list returns before the count label or the adapter is touched.
     */
    private void refreshChapterState(boolean isFirst) {
        if (chapters == null || chapters.size() == 0) {
            return;
        }
        chapterCountView.setText("共" + chapters.size() + "话 连载中");
        //代表正在缓存的章节，根据cartoonID查找数据中是否存在
        List<DownloadBookBean> downLoadBooks = DownCartoonDbHelper.queryForBookIdDownCartoonBean(cartoonId);
        //代表已经缓存完成的章节，根据cartoonID查找数据中是否存在
        List<DownloadBookBean> downCompleteBooks = DownCartoonDbHelper.queryForBookIdDownCartoonBean(cartoonId, 4);

        if (downCompleteBooks != null && downCompleteBooks.size() > 0) {
            for (int i = 0; i < downCompleteBooks.size(); i++) {
                DownloadBookBean bookBean = downCompleteBooks.get(i);
                if (bookBean == null) {
                    continue;
                }
                for (int j = 0; j < chapters.size(); j++) {
                    ChapterInfo bean = chapters.get(j);
                    if (bean == null) {
                        continue;
                    }
                    if (isFirst) {
                        bean.setLocked(false);
                        if (bean.getId() == bookBean.getChapter_id()) {
                            bean.setMayDown(false);
                        }
                    }
                    if (bean.getId() == bookBean.getChapter_id()) {
                        bean.setStatus(4);
                    }
                }
            }
        }


        if (downLoadBooks != null && downLoadBooks.size() > 0) {
            // Drops the entries that are equal (by equals) to a finished record. This keeps the
            // loop below from overwriting status 4 with 2 for those chapters.
            downLoadBooks.removeAll(downCompleteBooks);
            if (downLoadBooks != null && downLoadBooks.size() > 0) {
                for (int i = 0; i < downLoadBooks.size(); i++) {
                    DownloadBookBean bookBean = downLoadBooks.get(i);
                    if (bookBean == null) {
                        continue;
                    }

                    for (int j = 0; j < chapters.size(); j++) {
                        ChapterInfo bean = chapters.get(j);
                        if (bean == null) {
                            continue;
                        }
                        if (bean.getId() == bookBean.getChapter_id()) {
                            bean.setStatus(2);
                        }
                    }
                }
            }
        }
        // A VIP user reading a VIP comic is the only case in which paid, unpurchased chapters
        // count as downloadable. A missing user or comic leaves its flag false. updateDownButton,
        // unlockAndDownload and the buy result handler recompute these two flags in the same way.
        boolean is_vip = false;
        boolean belong_vip = false;
        try {
            if (cartoonDetail != null) {
                if (cartoonDetail.getUser() != null) {
                    if (cartoonDetail.getUser().isIs_vip()) {
                        is_vip = true;
                    } else {
                        is_vip = false;
                    }
                }
                if (cartoonDetail.getComic() != null) {
                    if (cartoonDetail.getComic().isBelong_vip()) {
                        belong_vip = true;
                    }
                }
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        adapter.setIs_vip(is_vip);
        adapter.setBelong_vip(belong_vip);
        adapter.reLoad(chapters);
        adapter.notifyDataSetChanged();
    }

    private boolean hasChapters(List<ChapterInfo> chapters) {
        return chapters != null && chapters.size() > 0;
    }

    /**
     * Sets the selected flag on every chapter, then swaps the select-all label. After selecting
     * all it shows the other-choice string, and after clearing it shows the select-all string.
     */
    private void setAllLocked(boolean lock) {
        if (chapters != null && chapters.size() > 0) {
            for (int i = 0; i < chapters.size(); i++) {
                chapters.get(i).setLocked(lock);
            }
        }
        allButton.setText(getString(lock ? R.string.fragment_main_book_rack_checked_other : R.string.fragment_main_book_rack_checked_all));

    }

    /**
     * Counts selected chapters, including those already finished or in progress, unlike
     * updateDownButton. Null entries count as unselected when onChapterSelectChanged compares this
     * count with the list size.
     */
    private int countLockedChapters() {
        int lockedNum = 0;
        if (chapters != null && chapters.size() > 0) {
            for (int i = 0; i < chapters.size(); i++) {
                ChapterInfo chapter = chapters.get(i);
                if (chapter == null) {
                    continue;
                }
                if (chapter.isLocked()) {
                    lockedNum++;
                }
            }
        }
        return lockedNum;
    }

    /**
     * Rebuilds the summary from scratch on each call. lockedNum counts the selected chapters not
     * at status 4 or 2, downSize adds up their getSize values, and size counts those among them
     * that are paid, unpurchased and not covered by VIP. For example, three such chapters of sizes
     * 100, 200 and 300, one of them priced and unpurchased for a non-VIP user, give "已选择3话
     * (其中需解锁章节1话)" plus FormetFileSize(600). They also set the label to "解锁下载" and needUnlock to
     * true.
     */
    private void updateDownButton() {
        int lockedNum = 0;
        int size = 0;
        int downSize = 0;
        boolean is_vip = false;
        boolean belong_vip = false;
        try {
            if (cartoonDetail == null) {
                is_vip = false;
                belong_vip = false;
            } else {
                if (cartoonDetail.getUser() != null) {
                    if (cartoonDetail.getUser().isIs_vip()) {
                        is_vip = true;
                    } else {
                        is_vip = false;
                    }
                }
                if (cartoonDetail.getComic() != null) {
                    if (cartoonDetail.getComic().isBelong_vip()) {
                        belong_vip = true;
                    }
                }
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        try {
            if (chapters != null && chapters.size() > 0) {
                for (int i = 0; i < chapters.size(); i++) {
                    ChapterInfo chapter = chapters.get(i);
                    if (chapter == null) {
                        continue;
                    }
                    // 付费且未购买的章节，只有 vip 用户看 vip 漫画时可直接下载
                    boolean canDown = false;
                    if (chapter.getPrice() > 0 && chapter.getPurchased() != 1) {
                        if(!belong_vip || !is_vip){
                            canDown = false;
                        }else{
                            canDown = true;
                        }
                    } else {
                        canDown = true;
                    }
                    // Only selections that are not yet finished or in progress count toward the
                    // totals, the same filter that downloadChapters applies.
                    if (chapter.isLocked() && chapter.getStatus() != 4 && chapter.getStatus() != 2) {
                        lockedNum++;
                        downSize += chapter.getSize();
                        if (!canDown) {
                            size++;
                        }
                    }
                }
            }
            String startString = size > 0 ? "解锁下载" : "立即下载";
            startButton.setText(startString);

            String downNumString = "已选择" + lockedNum + "话";
            String chosenText;
            if (size > 0) {
                // needUnlock keeps this value until the next recompute, and it decides which path
                // the start button takes.
                this.needUnlock = true;
                chosenText = downNumString + " (其中需解锁章节" + size + "话)  共" + FileSizeUtils.FormetFileSize(downSize);
            } else {
                this.needUnlock = false;
                chosenText = downNumString + " 共" + FileSizeUtils.FormetFileSize(downSize);
            }
            chosenSizeView.setText(chosenText);

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Only ever clears the select-all state. Selecting every chapter one by one does not set
     * allSelected back to true, so the label keeps offering select-all.
     */
    private void onChapterSelectChanged() {
        if (countLockedChapters() < chapters.size()) {
            allSelected = false;
            allButton.setText(getString(R.string.fragment_main_book_rack_checked_all));
        }
        updateDownButton();
    }

    /**
     * Written only by updateDownButton and read by the start button listener.
     */
    boolean needUnlock = false;

    /**
     * Alternates between selecting and clearing all chapters based on allSelected and redraws the
     * grid. It then refreshes the summary so that needUnlock matches the new selection.
     */
    private void toggleSelectAll() {
        if (!allSelected) {
            setAllLocked(true);
            adapter.notifyDataSetChanged();
            allSelected = true;
        } else {
            setAllLocked(false);
            adapter.notifyDataSetChanged();
            allSelected = false;
        }
        updateDownButton();
    }

    /**
     * Reverses the shared list in place instead of sorting it again, so two taps bring back the
     * original order. The label is picked from sortReversed after it flips.
     */
    private void toggleSort() {
        if (chapters != null && chapters.size() > 0 && sortButton != null) {
            Collections.reverse(chapters);
            this.sortReversed = sortReversed ? false : true;
            sortButton.setText(sortReversed ? getResources().getString(R.string.fragment_cartoon_detail_sort) : getResources().getString(R.string.fragment_cartoon_detail_up_sort));
        }
    }

    /**
     * Requires storage permission first and network second. Without permission it requests it
     * under WRITE_EXTERNAL_STORAGE and returns, and without network it does nothing. It gathers
     * the selected chapters not at status 4 or 2 and warns if none remain. Only when
     * CommonUtils.isCanMobileNetDown allows, it queues them with CartoonDownloadController under
     * TAG, opens the download list page, and closes this page. The BuyDownChooseResult handler
     * also calls it after a successful unlock.
     */
    @PermissionRequestCode(WRITE_EXTERNAL_STORAGE)
    private void downloadChapters() {
        try {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                if (isHasNet()) {
                    List<ChapterInfo> downChapterList = new LinkedList<>();
                    for (int i = 0; i < chapters.size(); i++) {
                        ChapterInfo bean = chapters.get(i);
                        if (bean.isLocked()) {
                            if (bean.getStatus() == 4 || bean.getStatus() == 2) {
                                continue;
                            }
                            downChapterList.add(chapters.get(i));
                        }
                    }
                    if (downChapterList == null || downChapterList.size() == 0) {
                        showMsg("请选择下载章节");
                        return;
                    }
                    // 进行点击下载
                    if (sortReversed) {
                        // While sortReversed is set, the queued list is reversed, so the
                        // controller gets the chapters in the opposite of their displayed order.
                        Collections.reverse(downChapterList);
                    }

                    // If this check fails, nothing is queued and the page stays open.
                    if(CommonUtils.isCanMobileNetDown(getActivity())){
                        CartoonDownloadController.getInstance(getActivity()).addBean(null, downChapterList, TAG, cartoonName,cartoonId);

                        if (cartoonDetail != null) {
                            if (cartoonDetail.getComic() != null) {
                                // fromPage keeps a second list page from being stacked when this
                                // page was opened from one. The page closes in both cases.
                                if (!"ShowDownCartoonChapterListActivity".equals(fromPage)) {
                                    Intent intent = new Intent(getActivity(), ShowDownCartoonChapterListActivity.class);
                                    intent.putExtra("to_cartoon_id", cartoonDetail.getComic().getId() + "");
                                    intent.putExtra("to_cartoon_name", cartoonDetail.getComic().getName());
                                    startActivity(intent);
                                }
                            }
                        }
                        // 关闭当前页面，进行回退
                        closeOpration();
                    }


                }
            } else {
                // 没有权限，申请权限
                EasyPermissions.requestPermissions(getActivity(), "需要读写本地权限",
                        WRITE_EXTERNAL_STORAGE, perms);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the results to EasyPermissions with this activity as the callback target.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Only a permanent denial opens the settings dialog. An ordinary denial leaves the page as it
     * is, and the user can tap start again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        try {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置屏幕以修改应用权限")
                        .setTitle("必需权限").setPositiveButton("好").setNegativeButton("不行").build().show();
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

    /**
     * Collects the ids of selected chapters that are not at status 4 or 2 and are paid,
     * unpurchased and not covered by VIP, the same rule by which updateDownButton counts size. It
     * returns silently if the list is empty, there is no network, or no such chapter is found.
     * Otherwise it sends the ids tagged with TAG and leaves the next step to the
     * BuyDownChooseResult handler.
     */
    private void unlockAndDownload() {
        if (chapters == null || chapters.size() <= 0) {
            return;
        }
        if (!isHasNet()) {
            return;
        }
        List<String> locked = new LinkedList<>();
        boolean is_vip = false;
        boolean belong_vip = false;
        try {
            if (cartoonDetail == null) {
                is_vip = false;
                belong_vip = false;
            } else {
                if (cartoonDetail.getUser() != null) {
                    if (cartoonDetail.getUser().isIs_vip()) {
                        is_vip = true;
                    } else {
                        is_vip = false;
                    }
                }
                if (cartoonDetail.getComic() != null) {
                    if (cartoonDetail.getComic().isBelong_vip()) {
                        belong_vip = true;
                    }
                }
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }

        for (int i = 0; i < chapters.size(); i++) {
            boolean canDown = false;
            ChapterInfo chapter = chapters.get(i);
            if (chapter.getPrice() > 0 && chapter.getPurchased() != 1) {
                if(belong_vip && is_vip){
                    canDown = true;
                }else{
                    canDown = false;
                }
            } else {
                canDown = true;
            }
            // 收集选中且需要解锁的章节
            if (chapter.isLocked() && chapter.getStatus() != 4 && chapter.getStatus() != 2) {
                if(!canDown){
                    // Ids are sent as strings, so chapter id 42 becomes "42".
                    locked.add(chapters.get(i).getId() + "");
                }
            }
        }
        if (locked == null || locked.size() == 0) {
            return;
        }
        showLoading("");
        // The tag here is TAG alone, without cartoonId, and the BuyDownChooseResult handler checks it the same
        // way.
        MainPageManager.getInstance().doGetMainCartoonDownChooseList(getActivity(), locked, TAG);
    }

    /**
     * Hides the loading view before the null and tag checks. On success the current selection goes
     * through downloadChapters, which checks permission and network again. On failure the full
     * chapter list, both VIP flags and the comic's discount go to the purchase page, and
     * vip_discount stays 10 when there is no comic data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BuyDownChooseResult event) {
        try {
            hideLoading();
            if (event == null) {
                return;
            }
            if (!TAG.equals(event.getNameStr())) {
                return;
            }

            if (event.isSuccess()) {
                downloadChapters();
            } else {
                boolean is_vip = false;
                boolean belong_vip = false;
                int vip_discount = 10;
                try {
                    if (cartoonDetail == null) {
                        is_vip = false;
                        belong_vip = false;
                    } else {
                        if (cartoonDetail.getUser() != null) {
                            if (cartoonDetail.getUser().isIs_vip()) {
                                is_vip = true;
                            } else {
                                is_vip = false;
                            }
                        }
                        if (cartoonDetail.getComic() != null) {
                            if (cartoonDetail.getComic().isBelong_vip()) {
                                belong_vip = true;
                            }
                        }
                        if(cartoonDetail.getComic() != null){
                            vip_discount = cartoonDetail.getComic().getVip_discount();
                        }
                    }

                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
                CommonUtils.toBuyChooseCartoonChapterDownActivity(getActivity(), chapters,belong_vip,is_vip,vip_discount);
            }

        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }

}
