/*
 * Runs a full-screen comic chapter reader that shows a chapter's images either in a zooming
 * vertical list or in a page-by-page pager. Most view and reading logic goes to two helpers:
 * ReadModelHelper handles buttons, history and loading, and ReadModelHelper2 keeps the reading
 * state and the menu toggles. Server replies arrive as EventBus events on the main thread, and
 * most handlers drop replies whose name tag differs from the one their request carried. Fields
 * such as currentModel, pendingPosition, tvZan, tvCommentCollect and loadingFlag carry state from
 * the tap or scroll that sent a request to the handler that gets the reply. onCreate and onResume
 * register the bus, receivers and service binding, and onPause, free() and onDestroy release them.
 */
package com.ellara.app.mainpage.activity.cartoon;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.bdtracker.ReadHistory;
import com.bytedance.bdtracker.NameResult;
import com.bytedance.bdtracker.IdChapterResult;
import com.bytedance.bdtracker.ClickChapterResult;
import com.bytedance.bdtracker.StatsRecord;
import com.bytedance.bdtracker.StatRecord;
import com.bytedance.bdtracker.FlagsResult;
import com.bytedance.bdtracker.NameHolder;
import com.bytedance.bdtracker.CartoonBulletShowResult;
import com.bytedance.bdtracker.StatusResult;
import com.bytedance.bdtracker.CartoonDetailChapterResult;
import com.bytedance.bdtracker.IntegerListResult;
import com.bytedance.bdtracker.IdListResult;
import com.bytedance.bdtracker.CartoonCommentResult;
import com.bytedance.bdtracker.ShowModelResult;
import com.bytedance.bdtracker.StatusCodeResult;
import com.bytedance.bdtracker.PraiseUtils;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.ImageCacheManager;
import com.bytedance.bdtracker.ReadLoadingDialog;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.ShareHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.DanmakuView;
import com.bytedance.bdtracker.BaseDanmaku;
import com.bytedance.bdtracker.DanmakuTimer;
import com.bytedance.bdtracker.BaseDanmakuParser;
import com.bytedance.bdtracker.DanmakuContext;
import com.bytedance.bdtracker.DefaultDanmakuParser;
import com.bytedance.bdtracker.DanmakuParser;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.LoginUserEvent;
import com.bytedance.bdtracker.AdLoader;
import com.bytedance.bdtracker.AdSdkHelper;
import com.bytedance.bdtracker.ReadModelHelper;
import com.bytedance.bdtracker.ReadModelBtnListenerHelper;
import com.bytedance.bdtracker.ReadModelHelper2;
import com.bytedance.bdtracker.ChapterImageAdapter;
import com.bytedance.bdtracker.CommentBean;
import com.bytedance.bdtracker.CommentBean2;
import com.bytedance.bdtracker.ReadColorBean;
import com.bytedance.bdtracker.ChapterDetail;
import com.bytedance.bdtracker.ChapterImage;
import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.activity.comment.TopicDetailActivity;
import com.ellara.app.mainpage.adapter.CartoonViewPageReadImgAdapter;
import com.ellara.app.mainpage.adapter.MainCartoonReadColorListAdapter;
import com.ellara.app.mainpage.manager.AllCommentManager;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.ellara.app.mainpage.seekbar.IndicatorSeekBar;
import com.ellara.app.mainpage.view.DanmakuViewTwo;
import com.ellara.app.mainpage.view.ZoomListView;
import com.ellara.app.publicutils.netutil.NetWorkStateReceiver;
import com.ellara.app.publicviews.HackyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The adapter item-click callback is implemented here so that a tap on a palette entry changes the
 * comment input colour (see onItemClickListner).
 */
public class CartoonReadActivity extends StepNoSetBarBgActivity implements BaseRecyclerViewAdapter.ItemClickListener {

    /**
     * Keys for the extras this screen is opened with.
     */
    public static final String IS_FROM = "is_from";
    public static final String IS_CONTINUE = "is_continue";
    public static final String TO_CARTOON_ID = "to_cartoon_id";
    public static final String TO_CHAPTER_ID = "to_chapter_id";
    public static final String TO_PAY_MONTH_COMICID = "to_pay_month_comicid";
    public static final String IS_FROM_UPDATE = "is_from_update";
    /**
     * Name tag sent with this screen's requests. The ClickChapterResult, ShowModelResult and
     * CartoonBulletShowResult handlers ignore replies carrying any other name. Collect requests
     * append "add" or "del" to it.
     */
    public static final String CARTOONREADACTIVITY = "CartoonReadActivity";
    /**
     * Result code that onActivityResult treats as a purchase reply. Its RESULT extra (0, 1 or 2)
     * decides whether the screen pauses or reloads the chapter.
     */
    public static final int BUY_PAGE = 30;
    public static boolean isBackDetails;

    /**
     * Passed to the helper's history lookup in getHis. A FlagsResult event replaces it with the
     * value it carries.
     */
    public boolean isContinue = false;

    ReadHistory historyBean;
    public LoginUserBean loginUser;
    public TextView tvCommentCount, tvPageIndicator, tvChapterTitle;
    public EditText etComment;
    public TextView tvStatName;
    public TextView tvNetState, tvClock, tvBattery, tvPagesLeft;

    public TextView tvNumber, tvPrevChapter, tvNextChapter;

    public LinearLayout llBottomBar;
    public DanmakuViewTwo danmakuView;
    public DanmakuViewTwo danmakuViewPost;
    public HackyViewPager viewPager;

    public FrameLayout flContainer;
    NetWorkStateReceiver netStateReceiver;

    public ProgressBar batteryProgress;
    public TextView tvPageCounter;

    public RelativeLayout rlTopBar;
    public RelativeLayout rlBottomMenu, rlSettingMenu, rlBrightness;

    public TextView tvGuideLeft, tvGuideRight;
    public LinearLayout llLeftMenu, llRightMenu, llSeekMenu;
    public LinearLayout llFollowBar, llReadMode, llFooter;

    public ImageView ivLoading, ivCollectIcon, ivShareIcon;

    public TextView tvSpeedLabel, tvSpeedValue, tvAutoPlay;
    public TextView tvPageMode, tvReadMode;

    public TextView tvFollow, tvDownload;
    public TextView tvCommentEntry, tvZanTop;
    public RecyclerView rvComments;

    public ZoomListView zoomListView;
    public int lastIndex = 0;
    /**
     * Passed to setCurrentItem when the pager is rebuilt. False makes the pager jump to the saved
     * page without animating.
     */
    private boolean smoothScroll = false;
    public int fromId = 0;

    /**
     * One-shot request to read history. The next successful chapter reply takes bookId and
     * chapterId from the loaded chapter, calls getHis, and clears the flag. FlagsResult clears it
     * without a lookup.
     */
    public boolean needLoadHistory = false;


    /**
     * Page list shared by both adapters and the helpers. Adapter setup checks currentModel's
     * offset against this list's size before jumping to it.
     */
    public List<ChapterImage> cartoonReadImgBeanList = new ArrayList<>();

    public ChapterDetail cartoonReadBean;

    public boolean isShowGuidance;
    /**
     * Chooses the reading mode: true for the list (zoomListView), false for the pager. Most reply
     * handlers branch on it to decide which adapter or saved view to update.
     */
    public boolean isShowListview = true;
    /**
     * When true, refreshScroll always tells the helper that list mode is on, whatever
     * isShowListview holds.
     */
    public boolean is_long = false;

    public TextView tvPageProgress;

    /**
     * Per-line limits and overlap settings handed to the two danmaku contexts. setDMAddPost uses
     * the Post maps and setDM uses the other two.
     */
    public HashMap<Integer, Integer> maxLinesPost = new HashMap<>();
    public HashMap<Integer, Integer> maxLines = new HashMap<>();
    public HashMap<Integer, Boolean> preventOverlap = new HashMap<>();

    public HashMap<Integer, Boolean> preventOverlapPost = new HashMap<>();
    public boolean isHigh = true;
    public CartoonViewPageReadImgAdapter pagerAdapter;
    public ChapterImageAdapter listAdapter;

    public boolean isFirst = true;
    public boolean is_pause = false;
    public String is_pause_id = "";
    public int vpPosition = 0;

    /**
     * Set by the StatusCodeResult handler when the pager's current page is an ad and the pager was
     * refreshed. isChange() exposes it.
     */
    public boolean adChanged = false;
    public boolean isVip = false;
    public List<Object> mAdGetList = new LinkedList<>();
    public List<Object> mAdShowList = new LinkedList<>();
    /**
     * Refreshed from CommonUtils.savewOrhStatus(false) in initLayout and in refreshScroll, then
     * passed to the helper's scroll refresh.
     */
    public boolean savedStatus = false;

    public TextView txtleft_main;
    public TextView txtright_main;
    private CartoonReadActivity.BatteryReceiver batteryReceiver;
    private IntentFilter intentFilter;
    private TimeTickReceiver timeReceiver;
    public String bookId;
    public String chapterId;
    ReadLoadingDialog loadingDialog;
    protected ReadModelHelper readBtnHelper;
    protected ReadModelBtnListenerHelper listenerHelper;


    public ReadModelHelper2 readHelper;
    public ChapterImage currentModel; // 用于记录当前页
    /**
     * Holds the current page when that page is an ad. refreshProgressInfo stores ad pages here and
     * clears it whenever a normal page becomes current. The collect handlers refresh the pager
     * only while it is set.
     */
    public ChapterImage currentModelTwo;

    public View vTopMask;
    public TextView tv_read_img_collect, tv_read_img_collect_img;
    public TextView tv_read_img_left_or_right_mark, tv_read_img_left_or_right_mark_img;
    public ImageView tv_read_img_old_chapter, tv_read_img_next_chapter;
    public TextView tv_read_img_set;
    public TextView tv_read_img_roll_mark, tv_tv_read_img_roll_mark_img;
    public TextView tvTitle;
    public RelativeLayout rlCenterPanel, rlLeftPanel, rlRightPanel;
    public RelativeLayout rlMidPanel;
    public LinearLayout llMidPanel, llBackPanel, llSidePanel;
    public SeekBar seekBar;
    public IndicatorSeekBar indicatorSeekBar, indicatorSeekBarTwo;
    public LinearLayout llTopPanel;

    public MainCartoonReadColorListAdapter colorAdapter;
    public ReadColorBean colorItem;
    TextView tvCommentZan;
    TextView tvCommentCollect;
    public TextView tvZan;
    public TextView tv_read_img_share;
    public TextView txtcenter_menu;

    public float touchX;
    public float touchY;
    public float touchSpacing;
    // Where the current touch went down and where it moved last, read by ReadModelBtnListenerHelper.
    public float downX;
    public float downY;
    public float lastY;
    public TextView tvToPage;
    public ChapterImage lastModel;
    public ChapterImage lastReadModel;

    /**
     * Makes sure readHelper exists. A chapterFlag of 0 also resets it, and any other value keeps
     * its current state.
     */
    public void setHelper(int chapterFlag) {
        setHelper();
        if (chapterFlag == 0) {
            readHelper.reset();
        }
    }

    /**
     * Looks up the tapped palette entry and keeps it in colorItem. It then resolves the entry's
     * colour resource id and applies it to the comment input. A null entry leaves both unchanged.
     */
    @Override
    public void onItemClickListner(View view, int position) {
        try {
            if (colorAdapter != null) {
                ReadColorBean items = colorAdapter.getItems(position);
                if (items == null) {
                    return;
                }
                colorItem = items;
                etComment.setTextColor(this.getActivity().getResources().getColor(items.getColor()));
            }
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }

    /**
     * Must run after bookId and chapterId hold the loaded chapter, as the ClickChapterResult
     * handler arranges. The helper's result is stored as historyOffset.
     */
    public void getHis() {
        historyOffset = getReadModelBtnHelper().getHis(isContinue, historyBean
                , bookId, chapterId);
    }

    public void setPageNumber() {
        getReadModelBtnHelper().setPageNumber(currentModel, indicatorSeekBar,
                indicatorSeekBarTwo);
    }

    /**
     * Returns readBtnHelper once initReadHelper has set it in onCreate. Before that, each call
     * builds a new ReadModelHelper that is not stored, so state set on it is not kept between
     * calls.
     */
    public ReadModelHelper getReadModelBtnHelper() {
        if (readBtnHelper != null) {
            return readBtnHelper;
        }
        return new ReadModelHelper(this);
    }


    /**
     * Returns listenerHelper when it is set, otherwise a new ReadModelBtnListenerHelper that is
     * not stored.
     */
    public ReadModelBtnListenerHelper getreadModelBtnListenerHelper() {
        if (listenerHelper != null) {
            return listenerHelper;
        }
        return new ReadModelBtnListenerHelper(this);
    }


    public void setLight() {
        getReadModelBtnHelper().setLight(this);
    }

    @Override
    protected void initListener() {
        // The listener helper wires this activity's views to their touch and click handlers.
        getreadModelBtnListenerHelper().setListener(this);
    }

    public int getVpP() {
        return vpIndex;
    }

    /**
     * List-mode row index of the last chapter-like or collect tap, read by the reply handlers to
     * redraw just that row. Zero means no row is pending. The collect handlers then refresh the
     * whole list, so a tap on row 0 takes that path.
     */
    int pendingPosition = 0;

    /**
     * Row actions from the list-mode adapter. Each network action shows the operation dialog, and
     * the matching reply handler dismisses it.
     */
    ChapterImageAdapter.ItemActionListener listListener = new ChapterImageAdapter.ItemActionListener() {
        @Override
        public void Click(View view, int position, int itemPostion, long id, ChapterImage imgModel) {
            // Records the tapped view and its positions in mTapPacker for ReadModelHelper2. The
            // progress display changes only when the row has a page model.
            mTapPacker.bind(view, position, itemPostion, id);
            if (imgModel != null) {
                refreshProgressInfo(imgModel);
            }
        }

        @Override
        public void Zan(View v, int position, ChapterDetail chapter) {
            if (chapter != null) {
                // The position is saved so the CartoonDetailChapterResult handler can update only this row.
                pendingPosition = position;
                showOprationDialog("");
                ChapterInfo chapterInfo = new ChapterInfo();
                chapterInfo.setId(chapter.getId());
                // The cached praise state decides the request. An already praised chapter gets the
                // delete call. The tag passed here is matched again in the CartoonDetailChapterResult handler.
                if (PraiseUtils.isPraise("" + chapterInfo.getId(), false)) {
                    MainPageManager.getInstance().doPostMainChapterLikeDel(getActivity(), chapterInfo, CARTOONDETAILSTWOACTIVITYLIKEDEL);
                } else {
                    MainPageManager.getInstance().doPostMainChapterLikeAdd(getActivity(), chapterInfo, CARTOONDETAILSTWOACTIVITYLIKEADD);
                }
            }
        }

        @Override
        public void CommentZan(TextView tvCommentZan, int position, CommentBean2 commentBean) {
            if (commentBean != null) {
                try {
                    // The tapped view is kept so the CartoonCommentResult handler can update it once the server
                    // answers.
                    CartoonReadActivity.this.tvCommentZan = tvCommentZan;
                    showOprationDialog("");
                    if (commentBean.isLiked()) {
                        AllCommentManager.getInstance().doPostMainChapterLikeDel(getActivity(),
                                false,
                                commentBean, "CartoonDetailsTwoActivityCommentLikeDel" + commentBean.getNickname());
                    } else {
                        AllCommentManager.getInstance().doPostMainChapterLikeAdd(getActivity(),
                                false,
                                commentBean, "CartoonDetailsTwoActivityCommentLikeAdd" + commentBean.getNickname());
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        }

        @Override
        public void Share(View view, int position, ChapterDetail imgModel) {
            if (imgModel != null) {
                ShareHelper.share(imgModel.getComicid() + "", getActivity(),
                        imgModel.getName(), imgModel.getCover(), imgModel.getId(), imgModel.getName(), false, imgModel.getBook_name());
            }
        }

        @Override
        public void Content(View view, int position, ChapterDetail imgModel) {
            try {
                if (UserDao.queryUserOne() == null) {
                    // Logged-out users go to the login screen instead. restoreOrientation turns a
                    // landscape reader to portrait first and marks onResume to switch back.
                    restoreOrientation();
                    CommonUtils.toLoginActivity(getActivity());
                } else {
                    if (imgModel == null) {
                        return;
                    }
                    showOprationDialog("");
                    pendingPosition = position;
                    List<Integer> items = new ArrayList<>();
                    items.add(imgModel.getComicid());
                    // isCollect picks between add and delete. The "add" and "del" suffixes are
                    // what the IntegerListResult and IdListResult handlers filter on.
                    if (isCollect) {
                        MainPageManager.getInstance().doPostMainCollectDel(getActivity(),
                                items, CARTOONREADACTIVITY + "del");
                    } else {
                        MainPageManager.getInstance().doPostMainCollectAdd(getActivity(),
                                items, CARTOONREADACTIVITY + "add");
                    }

                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }

        @Override
        public void PostComment(ChapterDetail imgModel) {
            if (imgModel != null) {
                restoreOrientation();
                CommonUtils.toPostCommentActivity(getActivity(),
                        imgModel.getComicid(), imgModel.getId(), false);
            }
        }

        @Override
        public void ShowAllComment(ChapterDetail imgModel) {
            if (imgModel != null) {
                restoreOrientation();
                CommonUtils.toChapterCommentActivity(getActivity(), imgModel.getComicid() + "", imgModel.getId() + "", imgModel.getName());
            }
        }

        // Opens the comment thread, passing the chapter id as "to_comment_id" and the tapped
        // comment's id as "to_parent_id".
        @Override
        public void toToAllCommentList(ChapterDetail imgModel, CommentBean2 commentBean) {
            if (imgModel != null && commentBean != null) {
                restoreOrientation();
                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                intent.putExtra("to_comment_id", imgModel.getId());
                intent.putExtra("to_parent_id", commentBean.getId());
                startActivity(intent);
            }
        }
    };


    /**
     * Page actions from the pager adapter. Unlike list mode, it keeps the tapped views in tvZan
     * and tvCommentCollect so the reply handlers can change their icons directly.
     */
    CartoonViewPageReadImgAdapter.ItemActionListener pagerListener = new CartoonViewPageReadImgAdapter.ItemActionListener() {
        @Override
        public void Click(View view, int position, int itemPostion) {
            // Menu toggling goes through verOnImageTaped. When no ad page is current, the helper's
            // ad model is cleared as well.
            verOnImageTaped(view, position, itemPostion, null);
            if (currentModelTwo == null) {
                readHelper.setCurrentModelTwo(null);
            }
        }

        @Override
        public void CommentZan(TextView tvCommentZan, int position, CommentBean2 commentBean) {
            if (commentBean != null) {
                try {
                    CartoonReadActivity.this.tvCommentZan = tvCommentZan;
                    showOprationDialog("");
                    if (commentBean.isLiked()) {
                        AllCommentManager.getInstance().doPostMainChapterLikeDel(getActivity(),
                                false,
                                commentBean, "CartoonDetailsTwoActivityCommentLikeDel" + commentBean.getNickname());
                    } else {
                        AllCommentManager.getInstance().doPostMainChapterLikeAdd(getActivity(),
                                false,
                                commentBean, "CartoonDetailsTwoActivityCommentLikeAdd" + commentBean.getNickname());
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        }

        @Override
        public void Zan(TextView tvCommentZan, int position, ChapterDetail chapter) {
            if (chapter != null) {
                showOprationDialog("");
                ChapterInfo chapterInfo = new ChapterInfo();
                chapterInfo.setId(chapter.getId());
                // In page mode the tapped view is kept in tvZan, and the CartoonDetailChapterResult handler redraws it.
                // pendingPosition is not used in this mode.
                tvZan = tvCommentZan;
                if (PraiseUtils.isPraise("" + chapterInfo.getId(), false)) {
                    MainPageManager.getInstance().doPostMainChapterLikeDel(getActivity(), chapterInfo, CARTOONDETAILSTWOACTIVITYLIKEDEL);
                } else {
                    MainPageManager.getInstance().doPostMainChapterLikeAdd(getActivity(), chapterInfo, CARTOONDETAILSTWOACTIVITYLIKEADD);
                }

            }
        }

        @Override
        public void Share(View view, int position, ChapterDetail imgModel) {
            if (imgModel != null) {
                ShareHelper.share(imgModel.getComicid() + "", getActivity(),
                        imgModel.getName(), imgModel.getCover(), imgModel.getId(), imgModel.getName(), false, imgModel.getBook_name());

            }

        }

        @Override
        public void Content(TextView tvCollect, int position, ChapterDetail imgModel) {
            try {
                if (UserDao.queryUserOne() == null) {
                    restoreOrientation();
                    CommonUtils.toLoginActivity(getActivity());
                } else {
                    if (imgModel == null) {
                        return;
                    }
                    showOprationDialog("");
                    List<Integer> items = new ArrayList<>();
                    items.add(imgModel.getComicid());
                    // Kept so the IntegerListResult and IdListResult handlers can change this page's collect icon.
                    tvCommentCollect = tvCollect;
                    if (isCollect) {
                        MainPageManager.getInstance().doPostMainCollectDel(getActivity(),
                                items, CARTOONREADACTIVITY + "del");
                    } else {
                        MainPageManager.getInstance().doPostMainCollectAdd(getActivity(),
                                items, CARTOONREADACTIVITY + "add");
                    }

                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }

        @Override
        public void PostComment(ChapterDetail imgModel) {
            if (imgModel != null) {
                CommonUtils.toPostCommentActivity(getActivity(),
                        imgModel.getComicid(), imgModel.getId(), false);
            }
        }

        @Override
        public void ShowAllComment(ChapterDetail imgModel) {
            if (imgModel != null) {
                CommonUtils.toChapterCommentActivity(getActivity(), imgModel.getComicid() + "", imgModel.getId() + "", imgModel.getName());
            }
        }

        @Override
        public void toToAllCommentList(ChapterDetail imgModel, CommentBean2 commentBean) {
            if (imgModel != null && commentBean != null) {
                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                intent.putExtra("to_comment_id", imgModel.getId());
                intent.putExtra("to_parent_id", commentBean.getId());
                startActivity(intent);
            }
        }

    };
    /**
     * Gate for loading a chapter. The StatRecord handler clears it before a request. It is set to true
     * again by the ClickChapterResult reply, the IdChapterResult event and the purchase result, so only one previous/next
     * load runs at a time.
     */
    public boolean loadingFlag = true;
    /**
     * Set to 2 when an IdChapterResult asks for the next chapter. Other values from that event
     * leave it unchanged.
     */
    public int nextChapterFlag = 0;

    public int historyOffset = 0;
    /**
     * verOnImageTaped ignores a tap that comes less than 300 ms after this time. A value of 0 lets
     * every tap through, and verOnImageTaped stores 0 after each tap it accepts.
     */
    public long lastTapTime = 0L;
    /**
     * Pager index of the shown page. The StatusCodeResult handler reads the page at this index
     * from readHelper, and it treats index 0 as the list-mode case.
     */
    public int vpIndex = 0;

    public boolean isCollect = false;
    public ReadModelHelper2.ViewPosition mTapPacker = new ReadModelHelper2.ViewPosition();

    /**
     * Registers two broadcast receivers, one for the clock and one for the battery, and onDestroy
     * unregisters both. It then creates readBtnHelper and binds the helper's service. onResume
     * binds again, and onPause and free() unbind.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBusHelper.unregister in free() pairs with this call; it comes first, as super.onCreate already sends the chapter request.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
        // Empties the image memory cache before this screen loads its pages.
        ImageCacheManager.getInstance().clearImageMemoryCache(this);
        //禁用左滑关闭
        this.setEnableSliding(false);

        // The system sends ACTION_TIME_TICK once a minute, and the clock text is refreshed on it.
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeReceiver = new TimeTickReceiver();
        registerReceiver(timeReceiver, intentFilter);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level as
        // soon as it is registered and the battery display fills in at once.
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver();
        registerReceiver(batteryReceiver, iFilter);

        setETBgTwo();
        initReadHelper();

        getReadModelBtnHelper().bindService();
    }


    /**
     * If inflating the page layout runs out of memory, the screen leaves through closeOpration
     * instead of crashing.
     */
    @Override
    protected void initLayout() {
        try {
            savedStatus = CommonUtils.savewOrhStatus(false);
            setContentView(R.layout.cartoon_read_image_pager);
        } catch (OutOfMemoryError e) {
            closeOpration();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initViews() {
        getReadModelBtnHelper().findViews(this);
    }


    public TTAdNative mTTAdNative;

    /**
     * Also called from onNewIntent, so a new intent to this screen starts the whole load again. A
     * failure in the ad list request is caught so the helper's data load still runs.
     */
    @Override
    protected void initData2() {
        mTTAdNative = AdSdkHelper.get().createAdNative(getActivity());
        try {
            setHelper();
            readHelper.getADList();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        getReadModelBtnHelper().initData(this);
    }

    /**
     * Builds the context for the main comment layer: style 1 with 3 dp padding, duplicate merging,
     * bold text, scroll speed factor 2, and line limits and overlap rules from maxLines and
     * preventOverlap. setupDanmaku and setupListAdapter read the context this creates.
     */
    public void setDM() {
        try {
            final int padding = DensityUtils.dip2px(getActivity(), 3.0F);
            danmakuContext = DanmakuContext.create();
            danmakuContext.setDanmakuStyle(1, padding);
            danmakuContext.setDuplicateMergingEnabled(true);
            danmakuContext.setDanmakuBold(true);
            danmakuContext.setScrollSpeedFactor(2.0F);//速度
            danmakuContext.setMaximumLines(maxLines);
            danmakuContext.preventOverlapping(preventOverlap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the context used for the layer that shows the user's own posted comments, using the
     * Post maps for its line limits and overlap rules.
     */
    public void setDMAddPost() {
        try {
            final int padding = DensityUtils.dip2px(getActivity(), 3.0F);
            danmakuContextPost = DanmakuContext.create();
            danmakuContextPost.setDanmakuStyle(1, padding);
            danmakuContextPost.setDuplicateMergingEnabled(true);
            danmakuContextPost.setDanmakuBold(true);
            danmakuContextPost.setScrollSpeedFactor(2.0F);//速度
            danmakuContextPost.setMaximumLines(maxLinesPost);
            danmakuContextPost.preventOverlapping(preventOverlapPost);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each comment layer has its own parser, and both use the default parser.
     */
    private DanmakuParser danmakuParser = new DanmakuParser() {
        @Override
        protected BaseDanmakuParser createParser() {
            return new DefaultDanmakuParser();
        }
    };

    private DanmakuParser danmakuParserPost = new DanmakuParser() {
        @Override
        protected BaseDanmakuParser createParser() {
            return new DefaultDanmakuParser();
        }
    };
    private DanmakuContext danmakuContext;
    private DanmakuContext danmakuContextPost;


    /**
     * The posted-comment layer starts as soon as it is prepared. It pauses after a drawing pass
     * finishes, so it shows the current comment and then stops instead of scrolling on.
     */
    private void setupPostDanmaku() {
        danmakuViewPost.setCallback(new DanmakuView.DanmakuCallback() {
            @Override
            public void prepared() {
                danmakuViewPost.start();
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {
                if (danmakuViewPost != null && danmakuViewPost.isPrepared()) {
                    danmakuViewPost.pause();
                }
            }

            @Override
            public void updateTimer(DanmakuTimer danmakuTimer) {

            }
        });
        danmakuViewPost.enableDanmakuDrawingCache(false);
        danmakuViewPost.prepare(danmakuParserPost, danmakuContextPost);
    }

    /**
     * The main layer starts when prepared and is never paused by its callbacks. onPause pauses it,
     * and onResume resumes it.
     */
    private void setupDanmaku() {
        danmakuView.setCallback(new DanmakuView.DanmakuCallback() {
            @Override
            public void prepared() {
                danmakuView.start();
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void updateTimer(DanmakuTimer danmakuTimer) {
            }
        });
        danmakuView.enableDanmakuDrawingCache(false);
        danmakuView.prepare(danmakuParser, danmakuContext);
    }

    /**
     * Cleared when a chapter is loaded and when a purchase result returns.
     */
    public boolean loadingAd = false;
    public boolean adLoaded = false;

    /**
     * _______________________________________________
     * /
     * / 请求服务器数据
     * ________________________________
     */
    public void getAllContent(int isNextChapter, String id) {
        // Values of isNextChapter used in this class: 0 to open a given chapter (FlagsResult), 1
        // for the previous chapter and 2 for the next (StatRecord). The purchase result and
        // IdChapterResult pass on the flag they carry.
        getReadModelBtnHelper().getAllContent(isNextChapter, id, this);
    }

    public void showOrHideGetLoad(boolean isShow) {
        getReadModelBtnHelper().showOrHideGetLoad(isShow, ivLoading);
    }

    public void refreshCollect(boolean isCollect) {
        getReadModelBtnHelper().refreshCollect(isCollect, tv_read_img_collect_img);
    }

    /**
     * A long-strip chapter (is_long) is always reported to the helper as list mode. Exceptions
     * here are only printed.
     */
    public void refreshScroll(boolean isShowListview) {
        try {
            boolean isShowLi = isShowListview;
            if (is_long) {
                isShowLi = is_long;
            }
            savedStatus = CommonUtils.savewOrhStatus(false);
            getReadModelBtnHelper().refreshScroll(this, isShowLi, is_long,
                    savedStatus, tv_tv_read_img_roll_mark_img,
                    tv_read_img_left_or_right_mark_img,
                    tvPageMode, tvReadMode, tv_read_img_roll_mark,
                    tv_read_img_left_or_right_mark, tvSpeedLabel, tvSpeedValue, danmakuView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The helper toggles the menus and panels for the tap, and setDMContent then redraws the
     * comment layer. The helper is given the activity's viewPager field.
     */
    public void verOnImageTaped(View v, int position, int itemPostion, ViewPager viewPager) {
        try {
            if ((System.currentTimeMillis() - lastTapTime) < 300) {
                return;
            }
            lastTapTime = 0L;
            setHelper();
            readHelper.verOnImageTaped(v, position, itemPostion, this.viewPager, etComment,
                    rlCenterPanel, txtcenter_menu, txtleft_main, txtright_main,
                    cartoonReadImgBeanList, zoomListView,
                    rlMidPanel, llTopPanel, llBottomBar, rlSettingMenu,
                    rlBottomMenu, llLeftMenu, rlBrightness, tvPrevChapter
                    , tvNextChapter, tvPageIndicator, llReadMode);
            setDMContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the screen's links in this order: unbind the service, leave the event bus, clear
     * the container background, drop the saved tapped views and the list adapter, then clear image
     * loading. Running out of memory here ends the screen with finish().
     */
    @Override
    public void free() {
        try {
            if (getReadModelBtnHelper() != null) {
                getReadModelBtnHelper().unBindService();
            }
            EventBusHelper.unregister(this);
            if (flContainer != null) {
                flContainer.setBackgroundResource(R.color.transparent);
            }
            if (tvCommentZan != null) {
                tvCommentZan = null;
            }
            if (tvCommentCollect != null) {
                tvCommentCollect = null;
            }
            if (tvZan != null) {
                tvZan = null;
            }
            if (listAdapter != null) {
                listAdapter = null;
            }
            clearGlide();

        } catch (OutOfMemoryError e) {
            finish();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * 章节内容回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClickChapterResult result) {
        // Loading is dismissed and the load gate is opened before the name check. Any ClickChapterResult reply,
        // even one meant for another screen, therefore ends a pending load.
        dismissLoading();
        showOrHideGetLoad(false);
        loadingFlag = true;
        if (result == null) {
            return;
        }
        if (!CARTOONREADACTIVITY.equals(result.getNameStr())) {
            return;
        }

        // On success the chapter becomes cartoonReadBean. The helper then redraws everything, told
        // whether this load came from a chapter click, and the follow bar is re-evaluated. A 401
        // failure only dismisses loading.
        if (result.isSuccess()) {
            cartoonReadBean = result.getCartoonReadBean();
            if (needLoadHistory) {
                needLoadHistory = false;
                if (cartoonReadBean != null) {
                    bookId = cartoonReadBean.getComicid() + "";
                    chapterId = cartoonReadBean.getId() + "";
                    getHis();
                }
            }
            getReadModelBtnHelper().refreshAll(result.isClickChapter(), this);
            refreshFollowState();
        } else if (!result.isSuccess() && result.getCode() == 401) {
            dismissLoading();
            return;
        }
    }

    public void setNumber() {
        getReadModelBtnHelper().setNumber(tvNumber, currentModel);
    }

    /**
     * Shows one view and hides the other, builds only the active mode's adapter, and sets the
     * other adapter to null. The reply handlers rely on those nulls to see which mode is active.
     */
    public void verReadModel(boolean ischange) {
        refreshScroll(isShowListview);
        if (isShowListview) {
            viewPager.setVisibility(View.GONE);
            zoomListView.setVisibility(View.VISIBLE);
            setupListAdapter(zoomListView, ischange);
            pagerAdapter = null;
        } else {
            viewPager.setVisibility(View.VISIBLE);
            zoomListView.setVisibility(View.GONE);
            setupPagerAdapter(viewPager, ischange);
            listAdapter = null;
        }
    }

    public boolean nextChapterLoaded = false;

    /**
     * 加载图片
     */
    private void setupPagerAdapter(HackyViewPager viewPager,
                                   boolean ischange) {
        // Pager mode prepares both comment layers again each time the pager adapter is rebuilt.
        setupDanmaku();
        setupPostDanmaku();
        setHelper();
        pagerAdapter = new CartoonViewPageReadImgAdapter(getActivity(), isHigh,
                getActivity(),
                readHelper);
        pagerAdapter.setData(cartoonReadImgBeanList);
        pagerAdapter.setItemListner(pagerListener);
        viewPager.setAdapter(pagerAdapter);
        // The pager jumps to the saved page only when ischange is set and the offset is inside the
        // list. For example, with 10 images an offset of 10 or more leaves the pager on its
        // default item.
        if (ischange && currentModel != null && cartoonReadImgBeanList != null && cartoonReadImgBeanList.size() > currentModel
                .getOffset()) {
            viewPager.setCurrentItem(currentModel
                    .getOffset(), smoothScroll);
        }
    }


    private void setupListAdapter(ListView listView,
                                  boolean ischange) {
        setHelper();

        // The list adapter gets the main danmaku context so each row can draw its chapter's
        // comments.
        listAdapter = new ChapterImageAdapter(getActivity(), isHigh,
                danmakuContext, zoomListView,
                getActivity(),
                readHelper);
        listAdapter.reLoad(cartoonReadImgBeanList);
        listAdapter.setItemListner(listListener);
        listView.setAdapter(listAdapter);
        // Same bounds check as pager mode, applied to the list selection.
        if (ischange && currentModel != null && cartoonReadImgBeanList != null && cartoonReadImgBeanList.size() > currentModel
                .getOffset()) {
            listView.setSelection(currentModel
                    .getOffset());
        }
    }


    /**
     * Needs a loaded chapter. bookId is filled from the chapter's comic id when it is still empty.
     */
    @Override
    public void onAction(View view) {
        if (cartoonReadBean == null) {
            return;
        }
        if (TextUtils.isEmpty(bookId)) {
            bookId = cartoonReadBean.getComicid() + "";
        }
        getReadModelBtnHelper().onAction(cartoonReadBean, currentModel, bookId);
    }


    /**
     * 下载
     */
    public void Ondown(View view) {
        // Opens the download chapter picker with the tag "StepActivity" only when a chapter and
        // its comic are loaded. The reader turns to portrait first.
        try {
            if (cartoonReadBean == null) {
                return;
            }
            if (cartoonReadBean.getComic() == null) {
                return;
            }
            restoreOrientation();
            CommonUtils.toChooseCartoonChapterDownActivity(getActivity(), "StepActivity", cartoonReadBean);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 分享
     */
    public void Onshare(View view) {
        getReadModelBtnHelper().Onshare(cartoonReadBean);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData2();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return getReadModelBtnHelper().onKeyDown(this, keyCode, event, llReadMode, llLeftMenu, rlBrightness,
                llTopPanel, rlMidPanel, rlSettingMenu,
                tvPrevChapter, tvNextChapter);
    }

    /**
     * Moves one page left or right in whichever mode is active, using the shared page list.
     */
    public void toPage(boolean isToLeft) {
        getReadModelBtnHelper().toPage(isToLeft, isShowListview, this, zoomListView, readHelper, viewPager, cartoonReadImgBeanList);
    }

    /**
     * 保存历史记录
     */
    private void saveHistory2() {
        setHelper();
        getReadModelBtnHelper().saveHistory(loginUser, currentModel, historyBean);
    }

    /**
     * readHelper is created once here and reused. Every method that touches readHelper calls this
     * first.
     */
    public void setHelper() {
        if (readHelper == null) {
            readHelper = new ReadModelHelper2(this);
        }
    }

    private void initReadHelper() {
        if (readBtnHelper == null) {
            readBtnHelper = new ReadModelHelper(this);
        }
    }

    /**
     * Unregisters the network receiver that onResume registers. unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, and that case is caught
     * here. The method then saves history, pauses the main comment layer and unbinds the service.
     */
    @Override
    public void onPause() {
        try {
            super.onPause();
            unregisterReceiver(netStateReceiver);
            saveHistory2();
            if (danmakuView != null && danmakuView.isPrepared()) {
                danmakuView.pause();
            }
            if (getReadModelBtnHelper() != null) {
                getReadModelBtnHelper().unBindService();
            }
        } catch (IllegalArgumentException e) {
            CommonUtils.getException(e);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public int pageCount = 0;

    public boolean isChange() {
        return adChanged;
    }

    /**
     * Set to true by the collect handlers when the pager was refreshed for an ad page, and by
     * FlagsResult when the edit state shows. isChangeBack() exposes it.
     */
    public boolean needRefresh = false;

    public boolean isChangeBack() {
        return needRefresh;
    }


    /**
     * 收藏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntegerListResult result) {
        dismissLoading();
        if (result == null) {
            return;
        }
        if (!(CARTOONREADACTIVITY + "add").equals(result.getNameStr())) {
            return;
        }
        if (result.isSuccess()) {
            isCollect = true;
            refreshCollect(isCollect);
            // A pending row redraws just that row. Without one (0), list mode sets the flag on the
            // adapter and refreshes all rows.
            if (pendingPosition != 0 && isShowListview && zoomListView != null && listAdapter != null) {
                listAdapter.updataView(pendingPosition, zoomListView, true);
                pendingPosition = 0;
            } else if (isShowListview && zoomListView != null && listAdapter != null) {
                listAdapter.setCollent(isCollect);
                listAdapter.getNotifyDataSetChanged();
            }
            // In pager mode the page's own collect view, kept by pagerListener.Content, gets the
            // filled icon.
            if (!isShowListview && tvCommentCollect != null) {
                tvCommentCollect.setBackgroundResource(R.drawable.ico_collect_pre);//收藏
            }
            // When waitingCollect is set, a successful collect also dismisses the loading dialog
            // and leaves the screen through closeOpration.
            if (waitingCollect) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                closeOpration();
                waitingCollect = false;
            }
            if (currentModelTwo != null && !isShowListview) {
                needRefresh = true;
                pagerAdapter.setCollent(isCollect);
                pagerAdapter.notifyDataSetChanged();

            } else {
                needRefresh = false;
            }
            showMsg("收藏成功");

        } else if (!result.isSuccess() && result.getCode() == 401) {
            return;
        }
    }

    boolean waitingCollect = false;

    /**
     * Handles a successful uncollect tagged "CartoonReadActivitydel". It mirrors the add handler
     * with the empty icon, but shows no toast and ignores waitingCollect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdListResult result) {
        dismissLoading();
        if (result == null) {
            return;
        }
        if (!(CARTOONREADACTIVITY + "del").equals(result.getNameStr())) {
            return;
        }

        if (result.isSuccess()) {
            isCollect = false;
            refreshCollect(isCollect);

            if (pendingPosition != 0 && isShowListview && zoomListView != null && listAdapter != null) {
                listAdapter.updataView(pendingPosition, zoomListView, false);
                pendingPosition = 0;
            } else if (isShowListview && zoomListView != null && listAdapter != null) {
                listAdapter.setCollent(isCollect);
                listAdapter.getNotifyDataSetChanged();
            }

            if (!isShowListview && tvCommentCollect != null) {
                tvCommentCollect.setBackgroundResource(R.drawable.ico_collect);//收藏
            }

            if (currentModelTwo != null && !isShowListview) {
                needRefresh = true;
                pagerAdapter.setCollent(isCollect);
                pagerAdapter.notifyDataSetChanged();
            } else {
                needRefresh = false;
            }

        } else if (!result.isSuccess() && result.getCode() == 401) {
            return;
        }
    }

    /**
     * 发送弹幕评论回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowModelResult result) {
        dismissLoading();
        if (result == null) {
            return;
        }
        // The message is shown before the name check, so any ShowModelResult reply shows its
        // message here.
        showMsg(result.getMessage());
        if (!CARTOONREADACTIVITY.equals(result.getNameStr())) {
            return;
        }
        if (result.isSuccess()) {
            // The typed text is read before postMineComment runs and is reused below for the local
            // comment entry.
            String content = etComment.getText().toString();
            if (result.getShowModel() == null) {
                return;
            }
            setHelper();
            readHelper.postMineComment(danmakuContextPost, danmakuViewPost, etComment, listAdapter, isShowListview,
                    zoomListView, result.getColor());
            // In list mode the new comment is added to the per-chapter map (only when a current
            // page is known) and pushed to the adapter as its newest comment, so the row shows it
            // without a reload.
            if (isShowListview && listAdapter != null && zoomListView != null) {
                if (currentModel != null) {
                    addShowDmData(result, content);
                }
                if (listAdapter != null) {
                    CommentBean dmBean = new CommentBean();
                    dmBean.setContent(content);
                    dmBean.setColor(result.getColor());
                    listAdapter.setShowDm(dmBean);
                    listAdapter.setShowModel(result.getShowModel());
                    listAdapter.setShowDmData(dmMapByChapter);
                    listAdapter.setRefresh(true);
                    listAdapter.updataItem();
                }
            }
            setHelper();
            // Runs the tap handler with no view and position 0, the same menu toggle a tap on the
            // page would cause.
            readHelper.verOnImageTaped(null, 0, 0, viewPager, etComment,
                    rlCenterPanel, txtcenter_menu, txtleft_main, txtright_main,
                    cartoonReadImgBeanList, zoomListView,
                    rlMidPanel, this.llTopPanel, llBottomBar, rlSettingMenu,
                    rlBottomMenu, llLeftMenu, rlBrightness, tvPrevChapter
                    , tvNextChapter, tvPageIndicator, llReadMode);
        }
    }

    private void addShowDmData(ShowModelResult result, String content) {
        // The helper returns the updated per-chapter map, and that map replaces dmMapByChapter.
        dmMapByChapter = readBtnHelper.getShowDmData(result, content, dmMapByChapter);
    }

    /**
     * 刷新当前页信息
     */
    public void horInvalidValues(ChapterImage model) {
        // Only head, book-head and book-item pages update the progress display. Other page types
        // leave it unchanged.
        if (model.getnType() == ChapterImage.BookType.HEAD || model
                .getnType() == ChapterImage.BookType.BOOK_HEAD || model
                .getnType() == ChapterImage.BookType.BOOK_ITEM) {
            refreshProgressInfo(model);
        }
    }

    public void refreshProgressInfo(ChapterImage model) {
        if (model == null) {
            return;
        }
        // A normal page becomes currentModel and updates the helper, the title, the chapter number
        // and the counter. An ad page goes to currentModelTwo and updates only the counter.
        if (!model.isAd()) {
            currentModel = model;
            currentModelTwo = null;
            readHelper.setCurrentModel(currentModel);
            setMark("");
            setTitle((currentModel != null && currentModel.getReadBean() != null ? currentModel.getReadBean().getName() : ""));
            setNumber();
            updatePageCounter(currentModel);
        } else {
            currentModelTwo = model;
            readHelper.setCurrentModelTwo(currentModelTwo);
            updatePageCounter(currentModelTwo);
        }

    }

    private void updatePageCounter(ChapterImage model) {
        try {
            // Shows offset_local + 1 over the chapter's image count. For example, offset_local 4
            // in a 20-image chapter shows "5/20". Long-strip chapters hide the counter. Any
            // exception, such as no chapter loaded yet, leaves the counter as it was.
            if (tvPageProgress != null && !cartoonReadBean.isIs_long()) {
                if (tvPageProgress.getVisibility() == View.GONE) {
                    tvPageProgress.setVisibility(View.VISIBLE);
                }
                tvPageProgress.setText(model != null ? (model.getOffset_local() + 1) + "/" + model.getReadBean().getImages().size() : "");
            } else {
                tvPageProgress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取小标题名称（第几话）
     */
    public String getStatName(ChapterImage currentModel) {
        // Builds the chapter label from the page's chapter sequence, so sequence 7 gives "第7话". It
        // falls back to the loaded chapter and returns "" when neither is available.
        String str = "";
        if (currentModel != null && currentModel.getReadBean() != null) {
            str = "第" + currentModel.getReadBean().getSequence() + "话";
        } else if (cartoonReadBean != null) {
            str = "第" + cartoonReadBean.getSequence() + "话";
        }
        return str;
    }


    public boolean pauseFlag = false;

    /**
     * noTitle is used only when there is no current page, and the chapter label then comes from
     * the loaded chapter.
     */
    public void setMark(String noTitle) {
        String title;
        if (currentModel != null) {
            title = (currentModel != null && currentModel.getReadBean() != null ? currentModel.getReadBean().getName() : "");
            tvStatName.setText(getStatName(currentModel));
            setTitle(title);
        } else {
            tvStatName.setText(getStatName(null));
            setTitle(noTitle);
        }
    }

    /**
     * dmMap holds the current chapter's comments for the main layer. dmMapByChapter keys each
     * chapter's comments by chapter id for the list rows.
     */
    Map<String, List<CommentBean>> dmMap = new HashMap<>();
    public Map<Integer, Map<String, List<CommentBean>>> dmMapByChapter = new HashMap<>();

    public void setDMContent() {
        setHelper();
        readHelper.setDMContent(danmakuContext, danmakuView, dmMap, isShowListview);

    }

    /**
     * 弹幕数据返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonBulletShowResult result) {
        // The message is shown before the name and chapter checks. Data is stored only when the
        // reply's chapter id string equals the loaded chapter's id.
        if (result == null) {
            return;
        }
        try {
            showMsg(result.getMessage());
            if (!CARTOONREADACTIVITY.equals(result.getNameStr())) {
                return;
            }
            if (result.getCartoonBulletShowBean() == null) {
                return;
            }
            if (result.isSuccess() && cartoonReadBean != null && result.getChapterId().equals(cartoonReadBean.getId() + "")) {
                if (dmMapByChapter != null) {
                    dmMapByChapter.remove(Integer.valueOf(cartoonReadBean.getId()));
                }
                // The loaded chapter's entry is replaced and the list rows are refreshed. dmMap is
                // replaced too, but an empty or missing map stops before setDMContent, so the main
                // layer is not redrawn for it.
                dmMapByChapter.put(cartoonReadBean.getId(), result.getCartoonBulletShowBean().getData());
                if (isShowListview && listAdapter != null) {
                    listAdapter.setShowDmData(dmMapByChapter);
                    listAdapter.getNotifyDataSetChanged();
                }
                dmMap = result.getCartoonBulletShowBean().getData();
                if (dmMap == null || dmMap.size() == 0) {
                    return;
                }
                setDMContent();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Binds the service, creates the network receiver once, and registers it for connectivity
     * changes. onPause unregisters it, so each resume registers it again.
     */
    @Override
    public void onResume() {
        try {
            if (getReadModelBtnHelper() != null) {
                getReadModelBtnHelper().bindService();
            }
            if (netStateReceiver == null) {
                netStateReceiver = new NetWorkStateReceiver();
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(netStateReceiver, filter);

            super.onResume();
            // A paused main comment layer resumes only once isFirst is false.
            if (!isFirst) {
                if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
                    danmakuView.resume();
                }
            }

            // Set by restoreOrientation before opening another screen. Coming back in portrait
            // turns the reader back to landscape and list mode, and the flag is cleared so this
            // happens once.
            if (restorePortrait) {
                restorePortrait = false;
                if (getActivity().getResources().getConfiguration().orientation == Configuration
                        .ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isShowListview = true;
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Releases both comment layers and sets them to null, then unregisters the clock and battery
     * receivers registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (danmakuView != null) {
                danmakuView.release();
                danmakuView = null;
            }
            if (danmakuViewPost != null) {
                danmakuViewPost.release();
                danmakuViewPost = null;
            }
            unregisterReceiver(timeReceiver);
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * 切换章节后重新加载内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdChapterResult result) {
        // A successful switch reopens the load gate, clears loadingAd, marks the next chapter
        // loaded and loads the id from the event with its direction flag.
        if (result != null && result.isSuccess()) {
            loadingAd = false;
            nextChapterLoaded = true;
            loadingFlag = true;
            if (result.getIsNextChapter() == 2) {
                nextChapterFlag = 2;
            }
            getAllContent(result.getIsNextChapter(), result.getId() + "");
        }
    }


    /**
     * These tags go with chapter like requests and are matched in the CartoonDetailChapterResult handler.
     */
    public static final String CARTOONDETAILSTWOACTIVITYLIKEADD = "CartoonReadActivityLikeAdd";
    public static final String CARTOONDETAILSTWOACTIVITYLIKEDEL = "CartoonReadActivityLikeDel";

    /**
     * 购买返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only purchase replies (result code 30) with data are handled. A missing RESULT extra
        // reads as 0.
        if (BUY_PAGE == resultCode) {
            if (data != null) {
                try {
                    int r = data.getIntExtra("RESULT", 0);
                    // RESULT 0 pauses reading, and if the screen is still on its first load it
                    // also leaves. RESULTs 1 and 2 reopen the load gate and reload the loaded
                    // chapter with the ISNEXTCHAPTER flag, which defaults to 0.
                    if (r == 0) {
                        loadingAd = false;
                        if (isFirst) {
                            closeOpration();
                        }
                        is_pause = true;
                    } else if (r == 1) {
                        int nextFlag = data.getIntExtra("ISNEXTCHAPTER", 0);
                        loadingFlag = true;
                        loadingAd = false;
                        if (cartoonReadBean != null) {
                            getAllContent(nextFlag, cartoonReadBean.getId() + "");
                        }
                    } else if (r == 2) {
                        int nextFlag = data.getIntExtra("ISNEXTCHAPTER", 0);
                        loadingFlag = true;
                        loadingAd = false;
                        if (cartoonReadBean != null) {
                            getAllContent(nextFlag, cartoonReadBean.getId() + "");
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }

        }
    }

    /**
     * Set by onTrimMemory for moderate or higher trim levels. While it is true, checkMemoryAndExit
     * skips its own check.
     */
    boolean lowMemory = false;
    public boolean freeFlag = false;


    @Override
    public void closeOpration() {
        try {
            // A logged-out user leaves at once and skips the ad cleanup below.
            if (UserDao.queryUserOne() == null) {
                exitActivity();
                return;
            }
            if (freeFlag || isCollect || cartoonReadBean != null && !cartoonReadBean.isCan_read()) {
                exitActivity();
            } else {
                exitActivity();
            }
            // finish() does not stop this method, so the shared native ad view is destroyed and
            // the ad list is removed after exitActivity returns.
            if (null != AdLoader.nativeExpressADView) {
                AdLoader.nativeExpressADView.destroy();
                AdLoader.nativeExpressADView = null;
            }
            if (readHelper != null) {
                readHelper.rmADList(this);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Set once a NameHolder event has made the screen leave. Later NameHolder events then do
     * nothing.
     */
    public boolean exitRequested = false;


    /**
     * 退出阅读
     */
    private void exitActivity() {
        // Order: free() first, then post the last read chapter id, then finish. This may run more
        // than once, for example from memory callbacks and from the NameHolder event.
        try {
            free();
            if (currentModel != null && currentModel.getReadBean() != null) {
                EventBus.getDefault().post(NameResult.pullSuccess(currentModel.getReadBean().getId() + ""));
            }
            getActivity().finish();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 章节点赞回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailChapterResult result) {
        // Replies whose tag is neither the like-add nor the like-delete tag only dismiss loading.
        // The praise cache is updated first, so the next tap on the same chapter sends the
        // opposite request.
        try {
            dismissLoading();
            if (result == null) {
                return;
            }
            if (result.isSuccess()) {
                ChapterInfo cartoonDetailChapterBean = result.getCartoonDetailChapterBean();
                if (cartoonDetailChapterBean == null) {
                    return;
                }
                if (CARTOONDETAILSTWOACTIVITYLIKEADD.equals(result.getNameStr())) {
                    PraiseUtils.commentAddPriaseCacheAction("" + cartoonDetailChapterBean.getId(), false);
                    if (isShowListview && zoomListView != null && listAdapter != null) {
                        // List mode redraws the pending row and clears the pending position. Pager
                        // mode swaps the icon on the view kept in tvZan.
                        listAdapter.updataViewTwo(pendingPosition, zoomListView, false, cartoonDetailChapterBean.getId());
                        pendingPosition = 0;
                    } else if (!isShowListview && viewPager != null && pagerAdapter != null && tvZan != null) {
                        tvZan.setBackgroundResource(R.drawable.ico_zan_cliked);//点赞
                    }
                } else if (CARTOONDETAILSTWOACTIVITYLIKEDEL.equals(result.getNameStr())) {
                    PraiseUtils.commentDelPriaseCacheAction("" + cartoonDetailChapterBean.getId(), false);
                    if (isShowListview && zoomListView != null && listAdapter != null) {
                        listAdapter.updataViewTwo(pendingPosition, zoomListView, false, cartoonDetailChapterBean.getId());
                        pendingPosition = 0;
                    } else if (!isShowListview && viewPager != null && pagerAdapter != null && tvZan != null) {
                        tvZan.setBackgroundResource(R.drawable.ico_zan);//未点赞
                    }
                }
            } else if (!result.isSuccess() && result.getCode() == 401) {
                return;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 评论点赞回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonCommentResult result) {
        try {
            // There is no name check here. Any successful comment-like reply updates the view last
            // saved in tvCommentZan. Only missing-resource exceptions are caught.
            dismissLoading();
            if (result == null) {
                return;
            }
            if (result.isSuccess()) {
                readBtnHelper.refreshZan(result, tvCommentZan, getActivity());
            }
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 是否 刷新 某一条评论
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusCodeResult result) {
        if (result == null) {
            return;
        }
        try {
            // In pager mode with a page other than index 0, an ad page at vpIndex refreshes the
            // pager. Otherwise the list adapter, if it exists, refreshes its comments. In pager
            // mode the list adapter is null after verReadModel, so nothing is refreshed.
            if (result.isSuccess()) {
                if (!isShowListview && vpIndex != 0) {
                    ChapterImage mItems = (ChapterImage) readHelper.getReadModels().get(vpIndex);
                    if (mItems != null) {
                        if (mItems.isAd()) {
                            adChanged = true;
                            if (pagerAdapter != null) {
                                pagerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else if (listAdapter != null) {
                    listAdapter.setRefreshComment(true);
                    listAdapter.getNotifyDataSetChanged();
                }
            } else if (!result.isSuccess() && result.getCode() == 401) {
                return;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 网络状态反馈
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatsRecord result) {
        if (result == null) {
            return;
        }
        try {
            // An empty network label leaves the shown one unchanged.
            if (!TextUtils.isEmpty(result.getNet())) {
                tvNetState.setText(result.getNet());
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 自动加载上 一章节 / 下一章节
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatRecord result) {
        if (result == null) {
            return;
        }
        try {
            // Stat 0 loads the previous chapter with flag 1, and any other value loads the next
            // with flag 2. Each runs only when the gate is open, and the gate stays closed until a
            // reply reopens it.
            if (result.getStat() == 0) {
                if (loadingFlag) {
                    loadingFlag = false;
                    getAllContent(1, currentModel.getReadBean().getPrev_chapterid() + "");

                }
            } else {
                if (loadingFlag) {
                    loadingFlag = false;
                    getAllContent(2, currentModel.getReadBean().getNext_chapterid() + "");

                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }


    /**
     * 退出阅读
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameHolder result) {
        try {
            // After one exit, later NameHolder events are ignored.
            if (exitRequested) {
                return;
            }
            // The name "-100" only triggers the memory check and does not set exitRequested. Any
            // other name leaves the screen and marks the exit.
            if ("-100".equals(result.getName())) {
                checkMemoryAndExit();
                return;
            }
            exitActivity();
            exitRequested = true;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 切换显示状态，章节不同时重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagsResult result) {
        if (result == null) {
            return;
        }
        try {
            // Showing marks needRefresh and editShowing. If no page is current or the event's
            // chapter differs from the current one, that chapter is loaded directly with flag 0
            // and without a history lookup. Both branches make the top bar visible.
            if (result.isShow()) {
                needRefresh = true;
                if (rlTopBar != null) {
                    rlTopBar.setVisibility(View.VISIBLE);
                }
                editShowing = true;

                if (currentModel == null || !result.getId().equals(currentModel.getChapterid())) {
                    needLoadHistory = false;
                    fromId = result.getIsFromId();
                    isContinue = result.isContinue();
                    chapterId = result.getId();
                    getAllContent(0, chapterId);
                }
            } else {
                if (rlTopBar != null) {
                    rlTopBar.setVisibility(View.VISIBLE);
                }
                editShowing = false;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    boolean editShowing = false;
    /**
     * Set to the current time in seconds on every key release.
     */
    public static long backTime;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            backTime = DateTimeUtils.getNowSecondNumber();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Shows or hides the settings, bottom menus, chapter buttons and left menu together through
     * the helper.
     */
    public void isShowOrHide(boolean isShow) {
        getReadModelBtnHelper().isShowOrHide(isShow, rlSettingMenu, rlBottomMenu,
                tvPrevChapter, tvNextChapter, llBottomBar, llLeftMenu);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        exitActivity();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            // A trim level of TRIM_MEMORY_MODERATE or above leaves the screen. Lower levels clear
            // lowMemory, and the system memory check below then decides.
            if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
                lowMemory = true;
                exitActivity();
            } else {
                lowMemory = false;
            }
            checkMemoryAndExit();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Leaves only when the system reports low memory and free memory is under 50 MiB. availMem >>
     * 10 turns bytes into KiB, and 50 * 1024 KiB is 50 MiB. For example, 40 MiB free is 41,943,040
     * bytes, which is 40,960 KiB, below 51,200, so the screen exits.
     */
    private void checkMemoryAndExit() {
        if (!lowMemory) {
            try {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mInfo);
                if (mInfo.lowMemory) {
                    if ((mInfo.availMem >> 10) < 50 * 1024) {
                        exitActivity();
                    }
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }


    /**
     * 显示阅读引导
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusResult result) {
        try {
            // The reading guide is shown only in list mode, and only once the list adapter exists.
            if (isShowListview && listAdapter != null) {
                listAdapter.setShowGuidance(true);
                listAdapter.getNotifyDataSetChanged();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Called before opening another screen. A landscape reader is turned to portrait, and
     * restorePortrait makes onResume turn it back.
     */
    public void restoreOrientation() {
        try {
            if (getActivity().getResources().getConfiguration().orientation == Configuration
                    .ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                restorePortrait = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean restorePortrait = false;
    boolean gzVisible = false;

    private void refreshFollowState() {
        // The helper decides whether to show the follow bar and returns the new visibility. That
        // value is stored and passed back on the next call.
        gzVisible = readBtnHelper.setGZisShowOrHide(cartoonReadBean, gzVisible, loginUser, isCollect, tvFollow, tvDownload, llFollowBar);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserEvent result) {
        // A failed event falls back to the user stored on the device, and a successful one uses
        // the event's user. Either way the night background is applied again.
        if (result != null) {
            try {
                if (result == null || !result.isSuccess()) {
                    loginUser = UserDao.queryUserOne();
                } else {
                    loginUser = result.getLoginUserBean();
                }
                if (readBtnHelper != null) {
                    readBtnHelper.setNightBG(this);
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }

        }
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    /**
     * Shows the raw "level" extra with a percent sign and uses it as the progress value. A missing
     * extra reads as 0.
     */
    class BatteryReceiver extends BroadcastReceiver {

        private BatteryReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    int level = intent.getIntExtra("level", 0);
                    tvBattery.setText(level + "%");
                    batteryProgress.setProgress(level);
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    class TimeTickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only the minute tick updates the clock text. Time and timezone changes do
                // nothing here, so the clock catches up at the next tick.
                switch (intent.getAction()) {
                    case Intent.ACTION_TIME_TICK:
                        tvClock.setText(DateTimeUtils.prettyTime());
                        break;
                    case Intent.ACTION_TIME_CHANGED:
                        break;
                    case Intent.ACTION_TIMEZONE_CHANGED:
                        break;
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }
}
