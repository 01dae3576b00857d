/*
 * Shows the detail page for one comic: a header with cover, counts, author, description and a
 * horizontal chapter strip, above list rows for comments, a topic footer, similar comics and
 * possibly an ad. initData sends a cached and a network detail request, both tagged with
 * CARTOONDETAILSACTIVITY plus the comic id. Results come back as EventBus events handled on the
 * main thread, and handlers drop results whose tag names another comic. A detail result stores
 * detailBean, rebuilds items in buildItems and rebinds the header in bindDetailData, which then
 * starts ad loading. Later hot-comment, like and collect results patch the same shared fields.
 * Reading history from the local database drives the resume labels, the highlighted chapter and
 * whether a chapter opens as a resumed read.
 */
package com.ellara.app.mainpage.activity.cartoon;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.bdtracker.ReadHistory;
import com.bytedance.bdtracker.CommentListResult;
import com.bytedance.bdtracker.ReadHistoryDbUtil;
import com.bytedance.bdtracker.NameResult;
import com.bytedance.bdtracker.CartoonDetailResult;
import com.bytedance.bdtracker.NameHolder;
import com.bytedance.bdtracker.CartoonDetailChapterResult;
import com.bytedance.bdtracker.IntegerListResult;
import com.bytedance.bdtracker.IdListResult;
import com.bytedance.bdtracker.CartoonPageEvent;
import com.bytedance.bdtracker.StatusCodeResult;
import com.bytedance.bdtracker.TopicCommentsResult;
import com.bytedance.bdtracker.PraiseUtils;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.LayoutScaleUtils;
import com.bytedance.bdtracker.OneSecondClickListener;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.ShareHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.NumberFormatUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.SuccessResult2;
import com.bytedance.bdtracker.AdLoader;
import com.bytedance.bdtracker.AdSdkHelper;
import com.bytedance.bdtracker.CartoonDetailAdapter;
import com.bytedance.bdtracker.CommentBean2;
import com.bytedance.bdtracker.TopicHeadInfo;
import com.bytedance.bdtracker.CommentCount;
import com.bytedance.bdtracker.Post;
import com.bytedance.bdtracker.SimilarResult;
import com.bytedance.bdtracker.AuthorBean;
import com.bytedance.bdtracker.RawComment;
import com.bytedance.bdtracker.UserInfo;
import com.bytedance.bdtracker.ComicDetailPage;
import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ComicInfo;
import com.bytedance.bdtracker.CartoonItemBean;
import com.bytedance.bdtracker.TextCollapser;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.activity.comment.AllTopicActivity;
import com.ellara.app.mainpage.activity.comment.TopicDetailActivity;
import com.ellara.app.mainpage.adapter.MainCartoonDeiailsHeaderAdapter;
import com.ellara.app.mainpage.manager.AllCommentManager;
import com.ellara.app.mainpage.manager.MainPageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartoonDetailsActivity extends StepNoSlidingActivity {

    /**
     * Tag prefix for collect-add requests; the comic id is appended (for id 42 the tag is
     * CartoonDetailsTwoActivityAdd42), and onEventMainThread(IntegerListResult) compares results
     * against that full string.
     */
    public static final String CARTOONDETAILSTWOACTIVITYADD = "CartoonDetailsTwoActivityAdd";

    /**
     * Tag prefix for collect-delete requests; with the comic id appended it is matched in
     * onEventMainThread(IdListResult).
     */
    public static final String CARTOONDETAILSTWOACTIVITYDEL = "CartoonDetailsTwoActivityDel";

    /**
     * Tag for chapter-like requests, sent with no suffix;
     * onEventMainThread(CartoonDetailChapterResult) uses it to record the like in the praise cache
     * and mark the strip item.
     */
    public static final String CARTOONDETAILSTWOACTIVITYLIKEADD = "CartoonDetailsTwoActivityLikeAdd";

    /**
     * Tag for chapter-unlike requests, matched the same way to clear the praise cache entry and
     * unmark the strip item.
     */
    public static final String CARTOONDETAILSTWOACTIVITYLIKEDEL = "CartoonDetailsTwoActivityLikeDel";

    /**
     * Prefix for comment-like requests; toCommentPraise appends the comment author's nickname
     * before sending.
     */
    public static final String CARTOONDETAILSTWOACTIVITYCOMMENTLIKEADD = "CartoonDetailsTwoActivityCommentLikeAdd";

    public static final String CARTOONDETAILSTWOACTIVITYCOMMENTLIKEDEL = "CartoonDetailsTwoActivityCommentLikeDel";


    /**
     * Inflated header row holding the cover, counts, author, description and chapter strip; it is
     * added to listView so it scrolls together with the comment rows.
     */
    private View headerView;
    ImageView barBgImage, addBookButton;
    TextView titleText, speakerView, statusView, updatedCountView;
    TextView lookNameText;
    TextView titleBgText;
    private TextView collectText;
    private ImageView coverImage, collectIcon;
    private LinearLayout stateLayout;
    private TextView bookNameView;
    TextView contentText;
    TextView authorNameText;
    TextView praiseNumberText;
    TextView collectionNumberText;

    TextView hotNumberText;
    LinearLayout charShowLayout;
    LinearLayout authorLayout;
    ImageView authorAvatar;
    private TextView charShowText;
    private CartoonDetailAdapter detailAdapter;
    /**
     * Ads received in onPrestrainGDTFeed, kept so that closeOpration can destroy each of them.
     */
    private List<NativeExpressADView> adViews;
    /**
     * Created once in initData and handed to AdLoader.loadAd.
     */
    private TTAdNative adNative;
    public final static String TO_CARTOON_SHOW_CHOOSE = "to_cartoon_show_choose";
    public static final String TO_CARTOON_ID = "to_cartoon_id";

    ListView listView;
    RecyclerView recyclerView;
    String cartoonId;
    /**
     * Latest local reading record for this comic, or null when none exists; loadReadHistory and
     * refreshReadHint set it, and chapter clicks, the resume button and the strip highlight read
     * it.
     */
    ReadHistory readHistory;
    /**
     * Last successful detail result, null until one arrives; most click handlers and binders
     * return early or skip work while it is null.
     */
    ComicDetailPage detailBean;
    /**
     * Chapter list copied from each successful detail result; the resume button opens its first
     * entry when there is no reading history.
     */
    private List<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
    /**
     * Rows for detailAdapter, rebuilt by buildItems; the ad callbacks in loadAds insert an ad at
     * index 0 of this same list.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Set from the server's is_subscribe flag in bindDetailData and by collect results; a tap on
     * stateLayout sends a delete when true and an add when false.
     */
    boolean collected = false;
    /**
     * Position of the chapter whose like was tapped last; the like result updates the strip at
     * this position, so a result always applies to the most recent tap.
     */
    private int likeIndex = 0;
    private int commentIndex = 0;
    /**
     * Tag prefix for detail and hot-comment requests; with the comic id appended, it lets handlers
     * ignore results meant for other detail pages.
     */
    public static final String CARTOONDETAILSACTIVITY = "CartoonDetailsActivity";
    FrameLayout coverLayout;
    LinearLayout backLayout, shareLayout;
    MainCartoonDeiailsHeaderAdapter headerAdapter;
    /**
     * coverHeight is the cover's pixel height and sets the scroll threshold for the title bar; it
     * stays 0 when sizing fails, which keeps the bar transparent. imageHeight also sets where
     * applyTitleBackground crops.
     */
    int coverHeight = 0, screenWidth = 0, imageHeight = 0;
    String extraInfo = "";

    /**
     * Handles taps coming from rows of the main list adapter: similar comics, comments, comment
     * likes, chapter reads and likes, and author links.
     */
    private CartoonDetailAdapter.ItemActionListener chapterListener = new CartoonDetailAdapter.ItemActionListener() {

        @Override
        public void toOtherCartoon(CartoonItemBean n) {
            if (n != null) {
                CommonUtils.toCartoonDetailActivity(
                        getActivity(),
                        n.getId() + "", false);
            }
        }

        @Override
        public void toCommentDetail(CommentBean2 n) {
            // The comic id goes out as to_comment_id and the tapped comment's id as to_parent_id.
            if (n != null && detailBean != null) {
                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                intent.putExtra("to_comment_id", detailBean.getComic().getId());
                intent.putExtra("to_parent_id", n.getId());
                startActivity(intent);
            }
        }

        @Override
        public void toCommentPraise(CommentBean2 n, int position) {
            if (n != null) {
                commentIndex = position; //更新位置
                // The comment's current liked flag decides the request: a liked comment sends an
                // unlike, otherwise a like, each tagged with the prefix plus the author's
                // nickname.
                if (n.isLiked()) {
                    AllCommentManager.getInstance().doPostMainChapterLikeDel(getActivity(), false, n, (CARTOONDETAILSTWOACTIVITYCOMMENTLIKEDEL + n.getNickname()));
                } else {
                    AllCommentManager.getInstance().doPostMainChapterLikeAdd(getActivity(), false, n, (CARTOONDETAILSTWOACTIVITYCOMMENTLIKEADD + n.getNickname()));
                }
            }
        }

        @Override
        public void toPostComment() {
            // Posting needs a loaded comic id, so the tap does nothing until a detail result with
            // a comic has arrived.
            if (detailBean == null || detailBean.getComic() == null) {
                return;
            }
            CommonUtils.toPostCommentActivity(getActivity(), detailBean.getComic().getId(), 0, false);
        }

        @Override
        public void toToAllCommentList() {
            if (detailBean != null) {
                Intent intent = new Intent(getActivity(), AllTopicActivity.class);
                // Falls back to id 0 and an empty name when the bean has no comic.
                intent.putExtra("to_cartoon_id", detailBean.getComic() != null ? detailBean.getComic().getId() : 0);
                intent.putExtra("to_cartoon_name", detailBean.getComic() != null ? detailBean.getComic().getName() : "");
                startActivity(intent);
            }
        }


        @Override
        public void Click(ChapterInfo n, int p) {
            if (n == null) return;
            // A chapter opens as a resumed read only when its sequence equals the saved history's
            // sequence; with history at sequence 5, a tap on sequence 5 passes true and any other
            // chapter passes false.
            boolean isEchoHistory = false;
            try {
                if (readHistory != null && readHistory.getSequence() == n.getSequence()) {
                    isEchoHistory = true;
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }

            CommonUtils.toReadingActivity(getActivity(), n.getId() + "",
                    cartoonId, isEchoHistory, 1);
        }

        @Override
        public void Like(ChapterInfo n, int p) {
            if (n != null) {
                likeIndex = p; //更新位置
                showLoading("");
                // PraiseUtils keeps a local record of liked chapter ids: a recorded id sends a
                // delete, an unrecorded one an add. The record itself changes only when the result
                // event arrives.
                if (PraiseUtils.isPraise(n.getId() + "", false)) {
                    MainPageManager.getInstance().doPostMainChapterLikeDel(getActivity(), n, CARTOONDETAILSTWOACTIVITYLIKEDEL);
                } else {
                    MainPageManager.getInstance().doPostMainChapterLikeAdd(getActivity(), n, CARTOONDETAILSTWOACTIVITYLIKEADD);
                }
            }
        }

        @Override
        public void toAuthorList(AuthorBean bean) {
            if (bean != null) {
                CommonUtils.toAuthorProductionListActivity(getActivity(), bean.getId() + "");
            }
        }


        @Override
        public void toAddBookList() {
        }
    };

    /**
     * Same read and like handling as chapterListener, for taps on items of the horizontal chapter
     * strip in the header.
     */
    private MainCartoonDeiailsHeaderAdapter.ItemActionListener headerListener = new MainCartoonDeiailsHeaderAdapter.ItemActionListener() {
        @Override
        public void Click(ChapterInfo n, int p) {
            if (n == null) return;
            boolean isEchoHistory = false;
            try {
                if (readHistory != null && readHistory.getSequence() == n.getSequence()) {
                    isEchoHistory = true;
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }

            CommonUtils.toReadingActivity(getActivity(), n.getId() + "",
                    cartoonId, isEchoHistory, 1);
        }

        @Override
        public void Like(ChapterInfo n, int p) {
            if (n != null) {
                likeIndex = p; //更新位置
                showLoading("");
                if (PraiseUtils.isPraise(n.getId() + "", false)) {
                    MainPageManager.getInstance().doPostMainChapterLikeDel(getActivity(), n, CARTOONDETAILSTWOACTIVITYLIKEDEL);
                } else {
                    MainPageManager.getInstance().doPostMainChapterLikeAdd(getActivity(), n, CARTOONDETAILSTWOACTIVITYLIKEADD);
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before super.onCreate, which already sends the detail request; unregistered in free.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
        setBottomActivity(true);
    }


    @Override
    protected void onPrepare() {

    }

    /**
     * Inflates the page and its list header, looks up the views and sizes the cover to the screen
     * width. An Exception is logged, a NoClassDefFoundError is ignored and an OutOfMemoryError
     * runs closeOpration, so views after the failing step can stay unset.
     */
    @Override
    protected void initView() {
        try {
            setContentView(R.layout.fragment_cartoon_detail_all_base);

            addBookButton = (ImageView) generateFindViewById(R.id.iv_add_book_list);

            titleBgText = (TextView) generateFindViewById(R.id.tv_show_title_bg);
            listView = (ListView) generateFindViewById(R.id.lv_content);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            listView.setVerticalScrollBarEnabled(false);
            listView.setFastScrollEnabled(false);

            barBgImage = findViewById(R.id.tv_bar_bg);
            titleText = findViewById(R.id.tv_show_name);
            stateLayout = findViewById(R.id.ll_cartoon_state);
            collectIcon = findViewById(R.id.iv_cartoon_detail_collect);
            collectText = findViewById(R.id.tv_cartoon_detail_collect);

            charShowLayout = findViewById(R.id.ll_cartoon_detail_char_show);
            charShowText = findViewById(R.id.tv_cartoon_detail_char_show);
            lookNameText = findViewById(R.id.tv_show_look_name);
            CommonUtils.setTextViewSize(lookNameText);
            // The header is inflated with no parent and attached later with addHeaderView, so its
            // views are looked up on headerView rather than on the activity.
            headerView = View.inflate(getActivity(), R.layout.fragment_cartoon_detail_head, null);

            authorLayout = headerView.findViewById(R.id.ll_author_item);
            authorAvatar = headerView.findViewById(R.id.iv_author_one);
            statusView = headerView.findViewById(R.id.tv_cartoon_detail_status);
            updatedCountView = headerView.findViewById(R.id.tv_show_go_number);
            speakerView = headerView.findViewById(R.id.tv_show_vip_content);
            recyclerView = headerView.findViewById(R.id.main_recycler_view);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            authorNameText = headerView.findViewById(R.id.tv_cartoon_detail_user_name);
            contentText = headerView.findViewById(R.id.tv_cartoon_detail_content);
            collectionNumberText = headerView.findViewById(R.id.tv_cartoon_detail_show_collection_number);
            praiseNumberText = headerView.findViewById(R.id.tv_cartoon_detail_show_praise_number);
            hotNumberText = headerView.findViewById(R.id.tv_cartoon_detail_show_hot_number);
            coverLayout = headerView.findViewById(R.id.fl_cartoon_detail_bg);
            coverImage = headerView.findViewById(R.id.iv_cartoon_detail_bg);
            collectText = findViewById(R.id.tv_cartoon_detail_collect);
            bookNameView = headerView.findViewById(R.id.tv_cartoon_detail_book_name);
            CommonUtils.setTextViewSize(bookNameView);
            CommonUtils.setTextViewSize(speakerView);
            CommonUtils.setTextViewSize(statusView);
            CommonUtils.setTextViewSize(updatedCountView);
            CommonUtils.setTextViewSize(collectionNumberText);
            CommonUtils.setTextViewSize(praiseNumberText);
            CommonUtils.setTextViewSize(hotNumberText);
            shareLayout = headerView.findViewById(R.id.tv_cartoon_detail_share);
            backLayout = headerView.findViewById(R.id.ll_cartoon_detail_back);

            try {
                // Cover height comes from LayoutScaleUtils using the 720 and 404 pair and the
                // screen width; if either result is 0 the XML sizes are kept and coverHeight stays
                // 0.
                screenWidth = ScreenUtils.getScreenWidth(getActivity());
                imageHeight = LayoutScaleUtils.getAnoHeigh(720, 404, screenWidth);
                if (screenWidth != 0 && imageHeight != 0) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
                    layoutParams.height = imageHeight;
                    layoutParams.width = screenWidth;
                    coverHeight = imageHeight;
                    coverImage.setLayoutParams(layoutParams);

                    // The cover container gets the same size; if its params are not FrameLayout
                    // params the cast fails and only the image itself is resized.
                    try {
                        FrameLayout.LayoutParams bgLayoutParams = (FrameLayout.LayoutParams) coverLayout.getLayoutParams();
                        bgLayoutParams.height = imageHeight;
                        bgLayoutParams.width = screenWidth;
                        coverHeight = imageHeight;
                        coverLayout.setLayoutParams(bgLayoutParams);
                    } catch (ClassCastException e) {
                    }

                }

            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            // Adds the header as the list's first row; on platform versions before KitKat,
            // ListView accepts header views only before setAdapter, which initData calls.
            listView.addHeaderView(headerView);
            CommonUtils.setTextViewSize(collectText);
            CommonUtils.setTextViewSize(charShowText);
        } catch (NoClassDefFoundError e) {

        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {
            closeOpration();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Reads the comic id from the intent, installs the list adapter, loads local history, then
     * sends a cached and a network detail request with the same tag, so
     * onEventMainThread(CartoonDetailResult) can run twice. The chapter strip is set up last with
     * a horizontal layout manager.
     */
    @Override
    protected void initData() {
        adNative = AdSdkHelper.get().createAdNative(getActivity());
        // Marks loading as started so onResume does not send its own fallback detail request.
        initialized = true;
        cartoonId = getIntent().getStringExtra(TO_CARTOON_ID);
        detailAdapter = new CartoonDetailAdapter(getActivity(), getActivity());
        detailAdapter.setItemListner(chapterListener);
        listView.setAdapter(detailAdapter);

        loadReadHistory();
        showLoading("");
        // For id 123 the tag is CartoonDetailsActivity123. A result whose message is cacheMessage
        // does not trigger the hot-comment request in onEventMainThread(CartoonDetailResult).
        MainPageManager.getInstance().doGetCacheMainCartoonDetail(cartoonId, CARTOONDETAILSACTIVITY + cartoonId);
        MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId, CARTOONDETAILSACTIVITY + cartoonId);

        LinearLayoutManager wlinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(wlinearLayoutManager);
        // Built over the chapters field; bindDetailData later replaces its data through
        // updateWithClear.
        headerAdapter = new MainCartoonDeiailsHeaderAdapter(getActivity(), chapters, R.layout.item_cartoon_choose);
        headerAdapter.setItemListner(headerListener);
        recyclerView.setAdapter(headerAdapter);

    }

    /**
     * Queries local history for this comic and sets the resume button text: a record at sequence 7
     * gives the continue-at-chapter-7 text, no record gives the read-chapter-1 text.
     */
    private void loadReadHistory() {
        readHistory = ReadHistoryDbUtil.queryReadHistoryOneBean(cartoonId + "");
        charShowText.setText(readHistory != null ? "续看第" + readHistory.getSequence() + "话" : "阅读第1话");
    }

    //切换 stackFromBottom 让列表回到顶部
    private void resetListPosition(int time) {
        try {
            // ListView relays out only when the stackFromBottom value actually changes, so forcing
            // it to true first makes the later false take effect.
            if (!listView.isStackFromBottom()) {
                listView.setStackFromBottom(true);
            }
            listView.setStackFromBottom(false);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Wires the header buttons and the list scroll listener. Each handler reads detailBean or
     * readHistory at tap time, so taps before the first detail result mostly do nothing.
     */
    @Override
    protected void initListener() {
        updatedCountView.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (detailBean != null) {
                    // The full chapter list opens with the history chapter id (0 without history),
                    // the user's vip flag as the subscription flag and the comic's belong_vip
                    // flag; the comic id falls back to 0 without a comic.
                    int historyChapterId = 0;
                    if (readHistory != null) {
                        historyChapterId = readHistory.getChapter_id();
                    }
                    if (detailBean != null) {
                        int cartoonId = 0;
                        boolean isVip = false;
                        if (detailBean.getComic() != null) {
                            cartoonId = detailBean.getComic().getId();
                            if (detailBean.getComic() != null) {
                                isVip = detailBean.getComic().isBelong_vip();
                            }
                        }
                        boolean isSubscribe = false;
                        if (detailBean.getUser() != null) {
                            isSubscribe = detailBean.getUser().isIs_vip();
                        }
                        CommonUtils.toAllShowChapterListTwoActivity(getActivity(), cartoonId + "",
                                historyChapterId, isSubscribe, isVip, false);
                    }
                }
            }
        });


        addBookButton.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (detailBean != null && detailBean.getComic() != null) {
                    CommonUtils.toCartoonDetailsBookListActivity(getActivity(), detailBean.getComic().getId());
                }
            }
        });

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetListPosition(0);
            }
        });

        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A guest user, whose is_guest is "1", is sent to the login dialog instead of
                    // toggling; a missing user also opens the dialog.
                    LoginUserBean loginUserBean = UserDao.queryUserOne();
                    if (null == loginUserBean) {
                        CommonUtils.toLoginDialogActivity(getActivity(), false);
                    }
                    if (loginUserBean != null && "1".equals(loginUserBean.getIs_guest())) {
                        CommonUtils.toLoginDialogActivity(getActivity(), false);
                    } else if (detailBean != null && detailBean.getComic() != null) {

                        // The toggle sends a one-element id list and a tag suffixed with the comic
                        // id; the icon only changes when the matching result event arrives.
                        List<Integer> wlist = new ArrayList<>();
                        wlist.add(detailBean.getComic().getId());
                        if (collected) {
                            MainPageManager.getInstance().doPostMainCollectDel(getActivity(), wlist, CARTOONDETAILSTWOACTIVITYDEL + cartoonId);
                        } else {
                            MainPageManager.getInstance().doPostMainCollectAdd(getActivity(), wlist, CARTOONDETAILSTWOACTIVITYADD + cartoonId);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }


            }
        });

        charShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Without history, reading starts at the first loaded chapter as a fresh read;
                    // with history it resumes that chapter id with the resume flag true. With no
                    // history and no chapters yet, the tap does nothing.
                    if (readHistory == null) {
                        if (chapters != null && chapters.size() > 0) {
                            ChapterInfo cb = chapters.get(0);
                            CommonUtils.toReadingActivity(getActivity(), cb.getId() + "",
                                    cartoonId, false, 1);
                        }
                    } else {
                        CommonUtils.toReadingActivity(getActivity(), readHistory.getChapter_id()
                                        + "", cartoonId,
                                true, 1);
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    firstVisible = firstVisibleItem;
                    View firstView = view.getChildAt(0);
                    if (null != firstView) {
                        ItemOffset itemOffset = (ItemOffset) itemOffsets.get(firstVisibleItem);
                        if (null == itemOffset) {
                            itemOffset = new ItemOffset();
                        }
                        itemOffset.height = firstView.getHeight();
                        itemOffset.top = firstView.getTop();
                        // append replaces the value of an existing key, so each position keeps the
                        // values from its latest sighting.
                        itemOffsets.append(firstVisibleItem, itemOffset);

                        int scrollY = getScrollYOffset();
                        try {
                            if (coverHeight != 0 && scrollY >= coverHeight - dip2px(50)) {
                                if (detailBean != null && detailBean.getComic() != null) {
                                    titleText.setText(detailBean.getComic().getName());
                                }
                                if (barBgImage != null && barBgImage.getBackground() != null) {
                                    barBgImage.getBackground().setAlpha(255);
                                }
                                titleBgText.setVisibility(View.VISIBLE);
                            } else {
                                titleText.setText("");
                                if (barBgImage != null && barBgImage.getBackground() != null) {
                                    barBgImage.getBackground().setAlpha(0);
                                }
                                titleBgText.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }

            }
        });

    }

    /**
     * Maps list position to ItemOffset; onScroll fills it as rows pass the top of the list.
     */
    private SparseArray itemOffsets = new SparseArray(0);
    /**
     * Position of the first visible row as of the last onScroll call.
     */
    private int firstVisible = 0;

    //根据记录的条目高度计算列表滚动距离
    private int getScrollYOffset() {
        // Sums the recorded heights of every row above the first visible one and subtracts that
        // row's top. Rows 0 and 1 at 600 and 200 px with firstVisible 2 and top -50 give 800 -
        // (-50) = 850. Needs an entry for each position below firstVisible, which onScroll records
        // as the list scrolls down from the top.
        int height = 0;
        for (int i = 0; i < firstVisible; i++) {
            ItemOffset itemOffset = (ItemOffset) itemOffsets.get(i);
            height += itemOffset.height;
        }

        ItemOffset firstItemOffset = (ItemOffset) itemOffsets.get(firstVisible);
        if (null == firstItemOffset) {
            firstItemOffset = new ItemOffset();
        }

        return height - firstItemOffset.top;
    }

    /**
     * Pixel height and top offset of a row as measured when it was first visible.
     */
    class ItemOffset {
        int height = 0;
        int top = 0;
    }

    /**
     * Hands the comic id, the label StepActivity and the comic name to
     * CommonUtils.toChooseCartoonChapterDownActivity, only once a comic is loaded.
     */
    public void onDwom(View view) {
        if (detailBean != null && detailBean.getComic() != null) {
            CommonUtils.toChooseCartoonChapterDownActivity(getActivity(), detailBean.getComic().getId() + "", "StepActivity", detailBean.getComic().getName());
        }
    }

    /**
     * Passes the comic id both as a string and as a number, with name, cover and description, to
     * ShareHelper.share; does nothing before a comic is loaded.
     */
    public void onShare(View view) {
        if (detailBean != null && detailBean.getComic() != null) {
            ShareHelper.share(detailBean.getComic().getId() + "", getActivity(), detailBean.getComic().getName(), detailBean.getComic().getCover(),
                    detailBean.getComic().getId(), detailBean.getComic().getDescription(), true, detailBean.getComic().getName());
        }
    }

    /**
     * True for a non-null, non-empty list; bindDetailData checks it before counting chapters.
     */
    private boolean hasChapters(List<ChapterInfo> sb) {
        if (sb != null && sb.size() > 0) {
            return true;
        }

        return false;
    }

    private boolean hasItems(List<Object> sb) {
        if (sb != null && sb.size() > 0) {
            return true;
        }
        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailChapterResult n) {
        hideLoading();
        if (null == n) return;
        if (n.isSuccess()) {
            ChapterInfo cartoonDetailChapterBean = n.getCartoonDetailChapterBean();
            if (cartoonDetailChapterBean == null) {
                return;
            }
            if (CARTOONDETAILSTWOACTIVITYLIKEADD.equals(n.getNameStr())) {
                PraiseUtils.commentAddPriaseCacheAction(cartoonDetailChapterBean.getId() + "", false);
                headerAdapter.updataView(likeIndex, recyclerView, cartoonDetailChapterBean, true);
            } else if (CARTOONDETAILSTWOACTIVITYLIKEDEL.equals(n.getNameStr())) {
                PraiseUtils.commentDelPriaseCacheAction(cartoonDetailChapterBean.getId() + "", false);
                headerAdapter.updataView(likeIndex, recyclerView, cartoonDetailChapterBean, false);
            }

        } else {
            if (!n.isSuccess() && n.getCode() == 401) {
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntegerListResult n) {
        hideLoading();
        if (null == n) return;
        if (!(CARTOONDETAILSTWOACTIVITYADD + cartoonId).equals(n.getNameStr())) {
            MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId, CARTOONDETAILSACTIVITY + cartoonId);
        } else {
            if (n.isSuccess()) {
                collected = true;
                setCollectState(true);
            } else {
                if (!n.isSuccess() && n.getCode() == 401) {
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdListResult n) {
        hideLoading();
        if (null == n) return;
        if (!(CARTOONDETAILSTWOACTIVITYDEL + cartoonId).equals(n.getNameStr())) {
            MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId, CARTOONDETAILSACTIVITY + cartoonId);
        } else {
            if (n.isSuccess()) {
                collected = false;
                setCollectState(false);
            } else {
                if (!n.isSuccess() && n.getCode() == 401) {
                    return;
                }
            }
        }
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
        if (detailAdapter != null) {
            detailAdapter = null;
        }
        clearGlide();
        EventBus.getDefault().post(SuccessResult2.pullSuccess(true));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailResult n) {
        try {
            hideLoading();
            if (null == n) return;
            if (!(CARTOONDETAILSACTIVITY + cartoonId).equals(n.getNameStr())) {
                return;
            }

            if (n.isSuccess()) {
                detailBean = n.getMainCartoonDetailBaseBean();
                if (detailBean == null) return;
                // The three hot comments are requested only while no comments have been received
                // and only for a result whose message is not cacheMessage.
                if (comments == null && !n.getMessage().equals("cacheMessage")) {
                    AllCommentManager.getInstance().doGetTopicHotList(getActivity(), cartoonId, 3, CARTOONDETAILSACTIVITY + cartoonId);
                }
                chapters.clear();
                List<ChapterInfo> wList = n.getMainCartoonDetailBaseBean().getChapters();
                chapters.addAll(wList);
                // Comments received earlier replace whatever comments the new bean carries.
                if (comments != null && detailBean != null) {
                    detailBean.setComments(comments);
                }
                refreshList();
                if (chapters != null && chapters.size() > 0) {
                    showEmptyState(false);
                }
                if (charShowText != null) {
                    // The resume button text hides when buildItems produced no rows; with a loaded
                    // bean buildItems normally adds the count and topic rows, so it shows after a
                    // successful load.
                    charShowText.setVisibility(items == null || items.size() <= 0 ? View.GONE : View.VISIBLE);
                }
            } else {
                if (!n.isSuccess() && n.getCode() == 401) {
                    if (detailBean == null) {
                        showEmptyState(true);
                    }
                    return;
                }
                if (detailBean == null) {
                    showEmptyState(true);
                }
            }
            // Runs after success and after a non-401 failure; after a failure detailBean can still
            // hold an earlier bean, whose history is saved again.
            saveOnlineHistory();
            refreshReadHint();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Copies the server's reading position from detailBean into a new ReadHistory marked online 1
     * and stores it under this comic id, only when a user is logged in and the bean has history.
     * The readHistory field is not touched here; refreshReadHint, run right after, reads the
     * stored record back.
     */
    private void saveOnlineHistory() {
        try {
            if (detailBean == null) return;
            LoginUserBean userBean = UserDao.queryUserOne();
            if (userBean == null) return;
            if (detailBean.getHistory() != null) {
                ReadHistory readHistory = new ReadHistory();
                readHistory.setRead_page(detailBean.getHistory().getIndex());
                readHistory.setRead_ime(detailBean.getHistory().getRead_time());
                readHistory.setChapter_id(detailBean.getHistory().getChapterid());
                readHistory.setChapter_name(detailBean.getHistory().getChapter_name());
                readHistory.setSequence(detailBean.getHistory().getChapter_sequence());
                readHistory.setToken(userBean.getApi_token());
                if (detailBean.getComic() != null) {
                    readHistory.setBook_name(detailBean.getComic().getName());
                    readHistory.setBookid(detailBean.getComic().getId());
                }

                readHistory.setOnline(1);
                ReadHistoryDbUtil.insertOneBatch(readHistory, cartoonId);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Rebuilds list rows and header from detailBean. The adapter is recreated when free or
     * closeOpration nulled it. buildItems must fill items before reLoads hands them over;
     * bindDetailData runs before the final notify and also starts loadAds, whose callbacks insert
     * into the same items list.
     */
    private void refreshList() {
        try {
            if (detailAdapter == null) {
                detailAdapter = new CartoonDetailAdapter(getActivity(), getActivity());
                detailAdapter.setItemListner(chapterListener);
                listView.setAdapter(detailAdapter);
            }

            buildItems();
            if (detailBean != null && detailBean.getComic() != null)
                detailAdapter.setShow(detailBean.getComic().getIs_chapter_cover() != 0);
            detailAdapter.reLoads(items);
            bindDetailData(detailBean);
            detailAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void buildItems() {
        // Lays rows out in a fixed order: one CommentCount, the comments with a placeholder after
        // the first, one TopicHeadInfo, then a SimilarResult when similars exist. Comments A, B, C
        // and two similars give count, A, placeholder, B, C, topic head, similars. Clearing items
        // drops any ad inserted into it earlier.
        try {
            if (detailBean == null) return;
            int count = 0;
            if (detailBean.getComments() != null && detailBean.getComments().getComments() != null) {
                // The count row shows the server's total_count, not the number of comments listed;
                // it is 0 when the bean has no comment list.
                count = detailBean.getComments().getTotal_count();
            }
            items.clear();
            CommentCount commentCount = new CommentCount();
            commentCount.setAll_number(count);
            items.add(commentCount);
            if (null != detailBean.getComments()) {
                List<RawComment> comments = detailBean.getComments().getComments();
                Map<Integer, UserInfo> uses = detailBean.getComments().getUsers();
                Map<Integer, ChapterInfo> chapterInfoMap = detailBean.getComments().getChapters();
                if (null != comments && comments.size() > 0) {
                    // Copied so inserting the placeholder leaves the list inside detailBean
                    // unchanged.
                    comments = new ArrayList<>(comments);
                    RawComment nullComment = new RawComment();
                    nullComment.setId(-1);
                    // The list holds at least one comment here, so index 1 is a valid insertion
                    // point; the placeholder's id -1 turns into a CommentBean2 with id -1 below.
                    comments.add(1, nullComment);

                    for (int i = 0; i < comments.size(); i++) {
                        RawComment rawComment = comments.get(i);
                        if (rawComment != null) {
                            if (rawComment.getId() == -1) {
                                CommentBean2 commentBean = new CommentBean2();
                                commentBean.setId(-1);
                                items.add(commentBean);
                            } else {
                                CommentBean2 commentBean = new CommentBean2();
                                commentBean.setContent(rawComment.getContent());
                                commentBean.setCreated_at(rawComment.getCreated_at());
                                commentBean.setUid(rawComment.getUid());
                                commentBean.setChapterid(rawComment.getChapterid());
                                commentBean.setLike_count(rawComment.getLike_count());
                                commentBean.setReply_count(rawComment.getReply_count());
                                commentBean.setId(rawComment.getId());
                                commentBean.setLiked(rawComment.isLiked());

                                // Author fields come from the users map keyed by uid, and an
                                // unknown uid leaves them unset; the chapter is looked up by
                                // chapterid and can be null.
                                if (uses != null && uses.size() > 0) {
                                    UserInfo userInfo = uses.get(rawComment.getUid());
                                    if (userInfo != null) {
                                        commentBean.setAvatar(userInfo.getAvatar());
                                        commentBean.setNickname(userInfo.getNickname());
                                        commentBean.setGender(userInfo.getGender());
                                        commentBean.setLvl(userInfo.getLvl());
                                        commentBean.setIs_vip(userInfo.isIs_vip());
                                        commentBean.setVip_widget(userInfo.getVip_widget());
                                        commentBean.setVip_widgeturl(userInfo.getVip_widgeturl());
                                    }
                                }

                                if (chapterInfoMap != null && chapterInfoMap.size() > 0) {
                                    ChapterInfo chapterInfo = chapterInfoMap.get(rawComment.getChapterid());
                                    commentBean.setChapterBean(chapterInfo);
                                }
                                items.add(commentBean);
                            }
                        }

                    }
                }

            }
            // The topic head row always follows the comments, with show set to true.
            TopicHeadInfo topMoreInfo = new TopicHeadInfo();
            topMoreInfo.setShow(true);
            items.add(topMoreInfo);

            List<CartoonItemBean> wList = detailBean.getSimilars();
            if (wList != null && wList.size() > 0) {
                SimilarResult similarResult = new SimilarResult();
                similarResult.setSimilars(wList);
                items.add(similarResult);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void onDetailReady(ComicDetailPage bean) {
    }

    /**
     * Fills the header from a detail bean: collect icon, cover, name, speaker, serial state,
     * counts, author, chapter count, the chapter strip and the description, then starts ad
     * loading. An Exception stops the remaining steps without logging; OutOfMemoryError calls
     * clearGlide.
     */
    private void bindDetailData(ComicDetailPage bean) {
        if (bean == null) return;
        try {
            setCollectState(bean.isIs_subscribe());
            if (bean.getComic() != null) {
                // The cover URL is stored in the view's tag and the image reloads only when it
                // changes, so a cached result followed by a network result with the same cover
                // loads it once.
                if (bean.getComic().getCover_h() != null && !bean.getComic().getCover_h().equals(coverImage.getTag(R.id.show_img))) {
                    // screenWidth goes into the parameter named height and imageHeight into width;
                    // getBitmap passes them to override in that order, so Glide gets width
                    // screenWidth and height imageHeight.
                    getBitmap(coverImage, bean.getComic().getCover_h(), 0, screenWidth, imageHeight);
                    coverImage.setTag(R.id.show_img, bean.getComic().getCover_h());
                }
                bookNameView.setText(bean.getComic().getName());
            }
            collected = bean.isIs_subscribe();

            int chapterCount = 0;
            if (hasChapters(bean.getChapters())) {
                chapterCount = bean.getChapters().size();
            }
            if (TextUtils.isEmpty(bean.getSpeaker())) {
                speakerView.setVisibility(View.GONE);
            } else {
                speakerView.setVisibility(View.VISIBLE);
                speakerView.setText(bean.getSpeaker());
            }

            if (bean.getComic() != null) {
                // is_serial 0 shows the finished label; any other value shows the ongoing label.
                statusView.setText(bean.getComic().getIs_serial() == 0 ? "完结" : "连载中");
            }
            boolean isNull = bean == null || bean.getComic() == null;
            ComicInfo res = bean.getComic();
            // Counts and description are gathered into a Post only for formatting; the comic's
            // like count is shown as the praise number.
            Post post = new Post();
            post.setContent(isNull ? "" : res.getDescription());
            post.setHot_number(isNull ? 0 : res.getHot());
            post.setCollection_number(isNull ? 0 : res.getSubscribe_count());
            post.setMessage_number(isNull ? 0 : res.getLike_count());
            post.setAuthorV2(isNull ? null : bean.getAuthorV2());

            collectionNumberText.setText(NumberFormatUtils.getNumberStr(post.getCollection_number()) + "收藏");
            hotNumberText.setText(NumberFormatUtils.getNumberStr(post.getHot_number()) + "人气");
            praiseNumberText.setText(NumberFormatUtils.getNumberStr(post.getMessage_number()) + "点赞");


            // Only the first author is shown; the avatar reloads only when its URL differs from
            // the stored tag, and is requested with a 60 dp corner value.
            if (post != null && post.getAuthorV2() != null && post.getAuthorV2().size() > 0) {
                AuthorBean authorBean = post.getAuthorV2().get(0);
                authorNameText.setText(authorBean.getName());
                if (!authorBean.getAvatar().equals(authorAvatar.getTag(R.id.show_img_two))) {
                    getBitmap(authorAvatar, authorBean.getAvatar(), 60, 0, 0);
                    authorAvatar.setTag(R.id.show_img_two, authorBean.getAvatar());
                }
                authorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (authorBean != null) {
                            CommonUtils.toAuthorProductionListActivity(getActivity(), authorBean.getId() + "");
                        }
                    }
                });
            }
            // The label uses the full chapter list size: 58 chapters give the updated-58 text with
            // a trailing >.
            String wstrInfo = "已更新" + bean.getChapters().size() + "话>";
            updatedCountView.setText(wstrInfo);
            boolean isSubscribed = bean.getUser() != null && bean.getUser().isIs_vip();
            boolean belong_vip = bean.getComic() != null && bean.getComic().isBelong_vip();
            // Strip flags: the user's vip flag, the comic's belong_vip flag, and the highlighted
            // id, which is the history chapter id or "0".
            headerAdapter.setIs_vip(isSubscribed);
            headerAdapter.setBelong_vip(belong_vip);
            headerAdapter.setShowId(readHistory != null ? readHistory.getChapter_id() + "" : "0");
            headerAdapter.updateWithClear(bean.getChapters());
            int click = 0;
            try {
                // Finds the strip index of the history chapter; with no match it stays 0, and with
                // duplicate ids the last match wins. The strip then scrolls so that index sits at
                // the left edge.
                if (readHistory != null && headerAdapter.getDatas() != null && headerAdapter.getDatas().size() > 0) {
                    for (int i = 0; i < headerAdapter.getDatas().size(); i++) {
                        ChapterInfo chapterInfo = headerAdapter.getDatas().get(i);
                        if (readHistory.getChapter_id() == chapterInfo.getId()) { //当前位置
                            click = i;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            headerAdapter.notifyDataSetChanged();

            if (headerAdapter.getDatas().size() > click) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                mLayoutManager.scrollToPositionWithOffset(click, 0);
            }

            // The description is set and collapsed to two lines by TextCollapser only on the first
            // bind, so later detail results do not reset an expanded description.
            if (!descriptionShown) {
                descriptionShown = true;
                contentText.setText(post.getContent());
                new TextCollapser(contentText, 2).hiddenText();
            }
            loadAds();
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {
            clearGlide();
        } catch (Exception e) {
        }
    }

    private void setCollectState(boolean isCollected) {
        // Swaps only the icon; callers update the collected field themselves.
        collectIcon.setImageResource(isCollected ? R.drawable.icon_is_collect : R.drawable.icon_collect);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            long newBT = DateTimeUtils.getNowSecondNumber();
            if (CartoonReadActivity.backTime != 0) {
                long resultBT = newBT - CartoonReadActivity.backTime; //获取时间差
                if (resultBT < 1)//限制点击一秒
                    return true;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }


        return super.onKeyUp(keyCode, event);
    }

    /**
     * Set after the first bind so the collapsed description is not overwritten later.
     */
    boolean descriptionShown = false;
    /**
     * Set by initData; onResume sends a detail request only while it is still false.
     */
    boolean initialized = false;

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-reads local history on every resume so the resume labels and the adapter's
            // history reflect reading done on another screen.
            refreshReadHint();
            if (detailAdapter != null) {
                detailAdapter.setReadHistory(readHistory);
            }
            if (!initialized) {
                MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId, CARTOONDETAILSACTIVITY + cartoonId);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Refreshes readHistory and both resume labels from the database. When the query returns
     * nothing but readHistory was set before, the field is kept and lookNameText gets an empty
     * string; only with no history ever loaded does it fall back to the first chapter's name or
     * the default first-chapter text.
     */
    private void refreshReadHint() {
        try {
            String temp = "";
            ReadHistory temphis = ReadHistoryDbUtil.queryReadHistoryOneBean(cartoonId + "");
            if (temphis != null) {
                readHistory = temphis;
                charShowText.setText(readHistory != null ? "续看第" + readHistory.getSequence() + "话" : "阅读第1话");
                temp = readHistory != null ? readHistory.getChapter_name() : "";
            }

            if (readHistory == null) {
                temp = "第1话";
                if (detailBean != null && detailBean.getChapters() != null && detailBean.getChapters().size() > 0 && detailBean.getChapters().get(0) != null) {
                    temp = detailBean.getChapters().get(0).getName();
                }
            }

            lookNameText.setText(temp);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusCodeResult n) {
        hideLoading();
        if (null == n) return;
        if (n.isSuccess()) {
            AllCommentManager.getInstance().doGetTopicHotList(getActivity(), cartoonId, 3, CARTOONDETAILSACTIVITY + cartoonId);
        } else {
            if (!n.isSuccess() && n.getCode() == 401) {
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameResult n) {
        if (null == n) return;
        try {
            headerAdapter.setShowId(n.getName());
            int click = 0;
            try {
                if (headerAdapter.getDatas() != null && headerAdapter.getDatas().size() > 0) {
                    for (int i = 0; i < headerAdapter.getDatas().size(); i++) {
                        ChapterInfo chapterInfo = headerAdapter.getDatas().get(i);
                        if (n.getName().equals(chapterInfo.getId() + "")) {
                            click = i;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            headerAdapter.notifyDataSetChanged();

            if (headerAdapter.getDatas().size() > click) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                mLayoutManager.scrollToPositionWithOffset(click, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Latest hot-comment result for this comic, null until one arrives;
     * onEventMainThread(CartoonDetailResult) attaches it to every new bean.
     */
    CommentListResult comments;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicCommentsResult n) {
        if (null == n) return;
        try {
            if (!(CARTOONDETAILSACTIVITY + cartoonId).equals(n.getNameStr())) {
                return;
            }
            if (n.isSuccess()) {
                comments = n.getTopicAllCommentsBean();
                if (detailBean != null && detailBean.getComments() == null) {
                    detailBean.setComments(comments);
                    refreshList();
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Wraps setEmptys so a failure there is logged instead of thrown.
     */
    private void showEmptyState(boolean show) {
        try {
            setEmptys(show);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void setEmptyClick() {
        MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId, CARTOONDETAILSACTIVITY + cartoonId);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only at TRIM_MEMORY_COMPLETE or above; lower levels leave the page intact.
        if (level >= TRIM_MEMORY_COMPLETE) {
            try {
                closeOpration();
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameHolder n) {
        try {
            closeOpration();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Cuts a strip 48 dp high ending at imageHeight from the loaded bitmap and sets it,
     * transparent at first, as the title bar background that onScroll reveals. With imageHeight
     * 404 px and density 2 it copies rows 308 to 403. A bitmap shorter than imageHeight makes
     * createBitmap throw IllegalArgumentException, which is logged and leaves the background
     * unchanged.
     */
    private void applyTitleBackground(Bitmap n) {
        try {
            Bitmap b = Bitmap.createBitmap(n, 0, imageHeight - dip2px(8 + 40), n.getWidth(),
                    dip2px(8 + 40));
            if (b != null) {
                barBgImage.setBackground(new BitmapDrawable(b));
                barBgImage.getBackground().setAlpha(0);
            }
        } catch (OutOfMemoryError e) {
            closeOpration();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    @Override
    public void getBitmap(ImageView instanceImageView, String bitmapUrl, int fllipX, int height, int width) {
        getBitmap(instanceImageView, bitmapUrl, fllipX, R.drawable.ic_launcher, R.drawable.ic_launcher, height, width);
    }


    @Override
    public void getBitmap(ImageView instanceImageView, String bitmapUrl, int fllipX, int imageMiss, int errorimage, int height, int width) {
        try {
            if (fllipX > 0) {
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(
                        getActivity(), fllipX));
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop();
                getBitmap(instanceImageView, bitmapUrl, options.transform(roundedCorners)
                        .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                RequestOptions failedOptions = new RequestOptions()
                        .error(R.drawable.bg_loading)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .override(height, width)
                        .fitCenter()
                        .skipMemoryCache(false);
                getBitmap(instanceImageView, bitmapUrl,
                        failedOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {
            clearGlide();
        }

    }

    @Override
    public void getBitmap(final ImageView instanceImageView, final String bitmapUrl, RequestOptions builder) {
        try {
            Object glideUrl = AndroidUtils.buildGlideUrl(bitmapUrl);
            ImageLoader.with(getActivity())
                    .asBitmap()
                    .load(glideUrl == null ? bitmapUrl : glideUrl)
                    .apply(builder)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap>
                                target, boolean isFirstResource) {
                            CommonUtils.setFabricEvent(bitmapUrl, e, getActivity());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            applyTitleBackground(resource);
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(instanceImageView);
        } catch (OutOfMemoryError e) {
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }


    @Override
    public Resources getResources() {
        return super.getResources();
    }


    //加載贊助
    private void loadAds() {
        // Requests an ad for the bonus_two slot only while the adapter's list holds none. A feed
        // callback inserts its first ad at the top of items; each checks hasAdInList again before
        // inserting.
        try {
            if (!hasAdInList()) {
                AdLoader.loadAd("bonus_two", null, getActivity(), new AdLoader.AdCallback() {
                    @Override
                    public void success(View view, String adKey, List<NativeExpressADView> list) {
                        if (null != detailAdapter) {
                            detailAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void closed(NativeExpressADView ad) {
                        try {
                            if (null != detailAdapter) {
                                // Reads the index recorded for this ad in the adapter's position
                                // map; onPrestrainGDTFeed stores 1 there.
                                int adindex = (Integer) detailAdapter.getmAdViewPositionMap().get(ad);
                                detailAdapter.removeADView(adindex, ad);
                            }
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }

                    @Override
                    public void failed() {

                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onTimeout() {

                    }

                    @Override
                    public void onPrestrainGDTFeed(List<NativeExpressADView> ads) {
                        try {
                            if (!hasAdInList()) {
                                // Keeps the whole list for later destruction, but inserts only the
                                // first non-null ad at index 0 and records position 1 for it.
                                adViews = ads;
                                for (int i = 0; i < adViews.size(); i++) {
                                    NativeExpressADView adn = ads.get(i);
                                    if (null != detailAdapter && adn != null) {
                                        items.add(0, adn);
                                        detailAdapter.reLoads(items);
                                        detailAdapter.getmAdViewPositionMap().put(adn, 1);//加入谁在第一位
                                        break;
                                    }
                                }

                                detailAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPrestrainBDFeed(List<NativeResponse> ads) {

                    }

                    @Override
                    public void onPrestrainCSJFeed(List<TTNativeExpressAd> ads) {
                        try {
                            if (null != detailAdapter && !hasAdInList() && ads != null && ads.size() > 0) {
                                // Inserts the first ad at index 0 of items; this path records no
                                // position in the map.
                                items.add(0, ads.get(0));
                                detailAdapter.reLoads(items);
                                detailAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }

                    @Override
                    public void onmTTAdNative(TTNativeExpressAd adn) {

                    }
                }, null, null, true,
                        adNative, 0, null, 1);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void closeOpration() {
        if (detailAdapter != null) {
            if (detailAdapter.getDaList() != null) {
                for (int i = 0; i < detailAdapter.getDaList().size(); i++) {
                    if (detailAdapter.getDaList().get(i) instanceof TTNativeExpressAd) {
                        TTNativeExpressAd ad = (TTNativeExpressAd) detailAdapter.getDaList().get(i);
                        if (ad != null) {
                            ad.destroy();
                        }
                    }

                }
            }
            if (detailAdapter.getmAdViewPositionMap() != null)
                detailAdapter.getmAdViewPositionMap().clear();
            detailAdapter = null;
        }
        if (adViews != null) {
            for (NativeExpressADView adView : adViews) {
                adView.destroy();
            }
        }
        super.closeOpration();
    }

    /**
     * True if any row in the adapter's list is one of the two ad view types; false when the
     * adapter or its list is null, or when an exception is caught.
     */
    private boolean hasAdInList() {
        boolean isHas = false;
        try {
            if (detailAdapter == null) {
                return isHas;
            }

            if (detailAdapter.getDaList() == null) {
                return isHas;
            }

            for (int i = 0; i < detailAdapter.getDaList().size(); i++) {
                if (detailAdapter.getDaList().get(i) instanceof TTNativeExpressAd
                        || detailAdapter.getDaList().get(i) instanceof NativeExpressADView) {
                    isHas = true;
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return isHas;
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonPageEvent event) {
    }
}
