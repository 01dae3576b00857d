/*
 * Shows a comic's chapters as a bottom-anchored full-screen sheet, split into header tabs of up to
 * 100 chapters each, and reports the user's choice back over EventBus when it closes. initData
 * requests the comic detail tagged with TAG plus the comic id; the matching CartoonDetailResult
 * event sorts the chapters, groups them with groupList and hands them to refreshGroups, which
 * fills the header tabs and the list shown below them. The sort button, header clicks and like
 * results all work on the shared allChapters, groupedChapters, groupBeans and displayChapters
 * state, while isSortDesc and isPositionSet decide which group and row are shown. Closing always
 * goes through closeOpration, which unregisters from EventBus before posting the result.
 */
package com.ellara.app.mainpage.activity.cartoon;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.ReadHistory;
import com.bytedance.bdtracker.ReadHistoryDbUtil;
import com.bytedance.bdtracker.CartoonDetailResult;
import com.bytedance.bdtracker.FlagsResult;
import com.bytedance.bdtracker.CartoonDetailChapterResult;
import com.bytedance.bdtracker.PraiseUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ChapterSortUtils;
import com.bytedance.bdtracker.ChapterPraiseAdapter;
import com.bytedance.bdtracker.ChapterRange;
import com.bytedance.bdtracker.ComicDetailPage;
import com.bytedance.bdtracker.ChapterInfo;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.mainpage.adapter.CartoonShowChapterListHeaderAdapter;
import com.ellara.app.mainpage.manager.MainPageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllShowChapterListTwoActivity extends StepNoSetBarBgActivity implements BaseRecyclerViewAdapter.ItemClickListener {
    public static final String TAG = "AllShowChapterListActivity";
    ComicDetailPage cartoonDetail;
    LinearLayout chapterLayout;
    TextView statusText, backText, updateNameText, lookListText, sortText, sortImgText, closedShowText;
    ListView chapterListView;
    int clickType;
    ChapterPraiseAdapter chapterAdapter;

    /**
     * Chapters of the one group currently shown in the ListView; reversed in place when the order
     * is descending.
     */
    private List<ChapterInfo> displayChapters = new ArrayList<>();
    /**
     * Every chapter of the comic in sorted ascending order; groupList slices its groups out of
     * this list.
     */
    private List<ChapterInfo> allChapters = new ArrayList<>();
    /**
     * One range per non-empty group, in the same order as groupedChapters iterates, so a header
     * position indexes straight into it.
     */
    private List<ChapterRange> groupBeans = new ArrayList<>();

    CartoonShowChapterListHeaderAdapter headerAdapter;

    /**
     * Intent extra keys read in initData; the chapter id defaults to 0, which means no chapter is
     * preselected.
     */
    public static final String TO_CARTOON_ID = "to_cartoon_id";
    public static final String TO_CHAPTER_ID = "to_chapter_id";
    public static final String IS_VIP = "is_vip";
    public static final String BELONG_VIP = "belong_vip";

    String cartoonId;

    int chapterId;
    boolean isVip;
    boolean belongVip;
    RecyclerView headerRecyclerView;
    String selectedChapterId;

    boolean isNightMode = true;
    /**
     * Request tags passed with like and unlike calls; the CartoonDetailChapterResult handler
     * compares against them to tell which of the two calls answered.
     */
    public static final String CARTOONDETAILSTWOACTIVITYLIKEADD = "CartoonDetailsTwoActivityLikeAdd";
    public static final String CARTOONDETAILSTWOACTIVITYLIKEDEL = "CartoonDetailsTwoActivityLikeDel";
    /**
     * These flags, selectedChapterId and clickType are what closeOpration posts in FlagsResult, so
     * they must be set before it runs.
     */
    boolean chapterClicked = false;

    boolean isReadHistory = false;
    boolean extraFlag = false;


    @Override
    public void noShiPei() {
        super.noShiPei();
        // Only when CommonUtils.savewOrhStatus(false) returns true is setShiPei switched off.
        boolean wh = CommonUtils.savewOrhStatus(false);
        if (wh) {
            setShiPei(false);
        }
    }


    @Override
    protected void handleMessage(Message msg) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failure to set the fullscreen flag is only logged, so the screen still opens.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }


        // Registration is needed for the two onEventMainThread handlers; free() is the matching
        // unregister.
        EventBusHelper.register(this);
        setAddBg(false);
    }


    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_all_show_chapter_dialog);
        try {
            // Reads the theme's window animation style first, then the close enter and exit
            // animations from that style, so closeOpration can replay them. A missing attribute
            // yields 0.
            int[] tb = new int[]{android.R.attr.windowAnimationStyle};
            TypedArray ta = getTheme().obtainStyledAttributes(tb);
            int windowStyleResId = ta.getResourceId(0, 0);
            ta.recycle();

            tb = new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation};
            ta = getTheme().obtainStyledAttributes(windowStyleResId, tb);
            closeEnterAnim = ta.getResourceId(0, 0);
            closeExitAnim = ta.getResourceId(1, 0);
            ta.recycle();
            // Anchors the window to the bottom and stretches it to the full screen, so the
            // layout's own rounded top panel looks like a sheet.
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(wl);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    protected int closeEnterAnim;
    protected int closeExitAnim;


    @Override
    protected void initView() {
        statusText = (TextView) generateFindViewById(R.id.tv_status);
        lookListText = (TextView) generateFindViewById(R.id.tv_look_list);
        // Only these two labels go through CommonUtils.setTextViewSize.
        CommonUtils.setTextViewSize(statusText);
        CommonUtils.setTextViewSize(lookListText);
        backText = (TextView) generateFindViewById(R.id.tv_back);
        updateNameText = (TextView) generateFindViewById(R.id.tv_show_list_update_name);
        chapterLayout = (LinearLayout) generateFindViewById(R.id.ll_show_chapter);
        sortText = (TextView) generateFindViewById(R.id.tv_show_sort);
        sortImgText = (TextView) generateFindViewById(R.id.tv_show_sort_img);
        chapterListView = (ListView) generateFindViewById(R.id.gv_book_rack);
        headerRecyclerView = (RecyclerView) generateFindViewById(R.id.recycler_view_top);
        headerRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        chapterListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        chapterListView.setVerticalScrollBarEnabled(false);
        chapterListView.setFastScrollEnabled(false);
        closedShowText = (TextView) generateFindViewById(R.id.tv_closed_show);
        updateNightMode();

    }

    private void updateNightMode() {
        try {
            // Every colour and drawable below is picked from this one flag; any new themed view
            // must be added here too.
            isNightMode = CommonUtils.isNightOrDay(false, null);
            chapterLayout.setBackgroundResource(isNightMode ? R.drawable.btn_background_fffff_10_top : R.drawable.btn_background_363636_10_top);
            statusText.setTextColor(isNightMode ? getActivity().getColors(R.color.bg_333333) : getActivity().getColors(R.color.comm_gray_lower));
            lookListText.setTextColor(isNightMode ? getActivity().getColors(R.color.bg_333333) : getActivity().getColors(R.color.comm_gray_lower));

            updateNameText.setTextColor(isNightMode ? getActivity().getColors(R.color.bg_999999) : getActivity().getColors(R.color.main_button_no_checked));
            sortText.setTextColor(isNightMode ? getActivity().getColors(R.color.bg_333333) : getActivity().getColors(R.color.comm_gray_lower));
            sortImgText.setBackgroundResource(isNightMode ? R.drawable.ico_list_paixu : R.drawable.ico_list_paixu_two);
            closedShowText.setBackgroundResource(isNightMode ? R.drawable.ico_close_32 : R.drawable.ico_ad_anim_close);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }


    }

    @Override
    protected void initData() {
        cartoonId = getIntent().getStringExtra(TO_CARTOON_ID);
        // A chapter id of 0 never matches a chapter, so neither the header group nor the list row
        // is preselected.
        chapterId = getIntent().getIntExtra(TO_CHAPTER_ID, 0);
        isVip = getIntent().getBooleanExtra(IS_VIP, false);
        belongVip = getIntent().getBooleanExtra(BELONG_VIP, false);
        chapterAdapter = new ChapterPraiseAdapter(getActivity(), chapterId, isNightMode);
        chapterAdapter.setItemListner(chapterActionListener);
        chapterAdapter.setIs_vip(isVip);
        chapterAdapter.setBelong_vip(belongVip);
        chapterListView.setAdapter(chapterAdapter);
        // The header tabs scroll horizontally and share the groupBeans list with headerAdapter,
        // which is refilled in place by refreshGroups.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        headerRecyclerView.setLayoutManager(manager);
        headerAdapter = new CartoonShowChapterListHeaderAdapter(getActivity(), groupBeans, R.layout.item_main_cartoon_show_chapter_list_header);
        headerAdapter.setOnItemClickListner(this);
        headerRecyclerView.setAdapter(headerAdapter);
        // The progress dialog stays up until a CartoonDetailResult arrives. The tag TAG plus
        // cartoonId lets that handler ignore results meant for other screens.
        showOprationDialog("");
        MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId, TAG + cartoonId);
    }


    @Override
    protected void initListener() {
        sortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (displayChapters != null) {
                        // The flag is flipped before sortMapByKey runs, because that method picks
                        // its comparator from the new value. For example, going from ascending to
                        // descending rebuilds groupedChapters with keys 2, 1, 0.
                        isSortDesc = !isSortDesc;
                        sortText.setText(isSortDesc ? getResources().getString(R.string.fragment_cartoon_detail_up_sort) : getResources().getString(R.string.fragment_cartoon_detail_sort));
                        groupedChapters = sortMapByKey(groupedChapters);
                        refreshGroups();
                    }
                } catch (Resources.NotFoundException e) {
                    CommonUtils.getException(e);
                }
            }
        });
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back is handled like a close without a choice, so chapterClicked stays false
                // unless a chapter was tapped.
                closeOpration();
            }
        });

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);


    }

    @Override
    public void closeOpration() {
        try {
            // Unregisters first, then finishes with the theme's close animation, and only then
            // posts the result. This activity therefore no longer receives events of its own kind
            // after closing.
            free();

            finish();
            overridePendingTransition(closeEnterAnim, closeExitAnim);
            clearGlide();
            EventBus.getDefault().post(FlagsResult.pullSuccess(chapterClicked, selectedChapterId, isReadHistory, clickType, extraFlag));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailResult requestMineResult) {

        try {
            dismissOprationDialog();
            // The dialog is dismissed for every result, even one that is null or tagged for
            // another comic.
            if (requestMineResult == null) {
                return;
            }
            if (!(TAG + cartoonId).equals(requestMineResult.getNameStr())) {
                return;
            }
            if (requestMineResult.isSuccess()) {
                cartoonDetail = requestMineResult.getMainCartoonDetailBaseBean();
                if (cartoonDetail == null) {
                    return;
                }
                displayChapters.clear();
                allChapters.clear();
                List<ChapterInfo> allChaptres = cartoonDetail.getChapters();
                // Sorting happens before grouping, so group 0 holds the first 100 chapters in
                // sorted order and the last chapter is at the end of allChapters.
                ChapterSortUtils.sortMainCartoonDetailChapterBeanList(allChaptres);
                allChapters.addAll(allChaptres);
                groupedChapters.clear();
                // groupList slices allChapters into views instead of copies, so allChapters must
                // not be restructured while these groups are in use.
                groupedChapters = groupList(allChapters);
                refreshGroups();
                if (allChapters != null && allChapters.size() > 0) {
                    // The header shows the name of the last chapter in sorted order as the latest
                    // update.
                    updateNameText.setText("(更新至" + allChapters.get(allChapters.size() - 1).getName() + ")");
                }
                if (cartoonDetail.getComic() != null)
                    statusText.setText(cartoonDetail.getComic().getIs_serial() == 0 ? "完结" : "连载中");

            } else {
                // A 401 failure returns early; other failures also end here without changing the
                // views.
                if (!requestMineResult.isSuccess() && requestMineResult.getCode() == 401) {//未登录
                    return;
                }
            }


        } catch (Exception e) {
            CommonUtils.getException(e);

        }

    }

    private boolean isSortDesc = false;

    /**
     * Rebuilds the header ranges from groupedChapters, then picks which group fills the list. When
     * the order is ascending, that is the group holding the preselected chapter on the first pass,
     * or group 0 afterwards. When it is descending, header position 0 is used and the list is
     * filled from the group whose key is size - 1, the highest key.
     */
    private void refreshGroups() {
        try {
            if (allChapters != null && allChapters.size() > 0) {
                groupBeans.clear();
                displayChapters.clear();
                ChapterRange groupBean = null;
                ChapterInfo firstBean = null;
                ChapterInfo endBean = null;
                if (groupedChapters != null && groupedChapters.size() > 0) {
                    for (Map.Entry<Integer, ArrayList<ChapterInfo>> entry : groupedChapters.entrySet()) {
                        List<ChapterInfo> value = entry.getValue();
                        if (value != null && value.size() > 0) {
                            // Each range keeps the first and last chapter of its group and the
                            // group key, so the header can label it and a click can look the group
                            // back up.
                            groupBean = new ChapterRange();
                            firstBean = value.get(0);
                            endBean = value.get(value.size() - 1);
                            groupBean.setFirstBean(firstBean);
                            groupBean.setEndBean(endBean);
                            groupBean.setKey(entry.getKey());
                            groupBeans.add(groupBean);
                        }
                    }
                    headerAdapter.setSortMark(isSortDesc);
                    headerAdapter.setDatas(groupBeans);
                    int selectLayout = 0;
                    if (!isSortDesc) {
                        // The preselected chapter's group is searched only until
                        // refreshChapterSelection sets isPositionSet. Later refreshes, such as
                        // after a sort toggle, fall back to group 0.
                        if (!isPositionSet) {
                            int chapterIndex = 0;
                            for (int i = 0; i < allChapters.size(); i++) {
                                ChapterInfo bean = allChapters.get(i);
                                if (cartoonDetail != null && chapterId == bean.getId()) {
                                    chapterIndex = i;
                                    break;
                                }
                            }
                            // each header group holds 100 chapters
                            if (chapterIndex > 0 && chapterIndex > 99) {
                                // For example, with 250 chapters and the preselected chapter at
                                // index 230, 230 / 100 gives group 2, which holds indexes 200 to
                                // 249. Indexes 0 to 99 keep group 0.
                                selectLayout = chapterIndex / 100;
                            }

                        }
                        headerAdapter.setShowPosition(selectLayout);
                        headerAdapter.notifyDataSetChanged();
                        headerRecyclerView.scrollToPosition(selectLayout);
                        // In ascending order the keys run 0 upward, so the key and the header
                        // position match.
                        displayChapters.addAll(groupedChapters.get(selectLayout));
                    } else {
                        selectLayout = 0;
                        headerAdapter.setShowPosition(0);
                        headerAdapter.notifyDataSetChanged();
                        headerRecyclerView.scrollToPosition(0);
                        // In descending order the highest key is the first header tab, so it
                        // matches show position 0. For example, with 3 groups the lookup uses key
                        // 2.
                        displayChapters.addAll(groupedChapters.get(groupedChapters.size() - 1));
                    }
                    refreshChapterSelection();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    boolean isPositionSet = false;

    /**
     * Reverses the shown group when the order is descending, reloads the adapter, and scrolls to a
     * row. On the first call only, that row is the preselected chapter's index within the shown
     * group; every later call scrolls to the top.
     */
    private void refreshChapterSelection() {
        try {
            if (isSortDesc) {
                Collections.reverse(displayChapters);
            }
            chapterAdapter.reLoad(displayChapters);
            chapterAdapter.notifyDataSetChanged();
            int selectLocation = 0;
            if (!isPositionSet) {
                if (chapterId != 0 && displayChapters != null && displayChapters.size() > 0)
                    for (int i = 0; i < displayChapters.size(); i++) {
                        ChapterInfo bean = displayChapters.get(i);
                        if (cartoonDetail != null && chapterId == bean.getId()) {
                            selectLocation = i;
                            break;
                        }
                    }
                // Set even when no match is found, so the preselected chapter is searched for only
                // once per screen.
                isPositionSet = true;
            }
            // A match at index 0 and no match both scroll to the top.
            if (selectLocation != 0) {
                chapterListView.setSelection(selectLocation);
            } else {
                chapterListView.setSelectionFromTop(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cuts the list into consecutive slices of 100 keyed 0, 1, 2 and so on, with a shorter last
     * slice. For example, 250 chapters give key 0 for 0 to 99, key 1 for 100 to 199 and key 2 for
     * 200 to 249. An empty list gives an empty map.
     */
    public Map<Integer, ArrayList<ChapterInfo>> groupList(List<ChapterInfo> list) {
        Map groupedList = new TreeMap<Integer, ArrayList<ChapterInfo>>();
        try {
            int number = 0;
            int size = list.size();
            int div_size = 100;
            for (int i = 0; i < list.size(); ) {
                if (i + div_size > size) {
                    // Shrinks the final slice so subList never reaches past the end of the list.
                    div_size = size - i;

                }
                List<ChapterInfo> newList = list.subList(i, i + div_size);
                i += div_size;
                groupedList.put(number, newList);
                number++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return groupedList;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory is handled as an ordinary close, so a FlagsResult is still posted.
        closeOpration();
    }


    /**
     * Row position of the last like or unlike request; the result handler redraws this row, so a
     * second tap before the reply changes which row is updated.
     */
    private int likeItemPosition = 0;
    private ChapterPraiseAdapter.ChapterActionListener chapterActionListener = new ChapterPraiseAdapter.ChapterActionListener() {
        @Override
        public void Click(ChapterInfo bookRackChapterBean, int position) {
            if (bookRackChapterBean == null) {
                return;
            }
            try {
                isReadHistory = false;
                // The tapped chapter counts as read history only when its sequence equals the one
                // saved for this comic. A lookup failure is logged and leaves the flag false.
                ReadHistory readHistory = ReadHistoryDbUtil.queryReadHistoryOneBean(cartoonId + "");
                if (readHistory != null) {
                    if (readHistory.getSequence() == bookRackChapterBean.getSequence()) {
                        isReadHistory = true;
                    }
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            selectedChapterId = bookRackChapterBean.getId() + "";
            // clickType 1 and chapterClicked tell the receiver of FlagsResult that a chapter was
            // chosen, with its id in selectedChapterId.
            clickType = 1;
            chapterClicked = true;
            closeOpration();
        }

        @Override
        public void Like(ChapterInfo bookRackChapterBean, int position) {
            if (bookRackChapterBean != null) {
                likeItemPosition = position;
                showOprationDialog("");
                // The cached praise state picks the call: a chapter already praised is unliked,
                // otherwise it is liked. Each call carries its own tag for the reply.
                if (PraiseUtils.isPraise(bookRackChapterBean.getId() + "", false)) {//当前为点赞状态
                    MainPageManager.getInstance().doPostMainChapterLikeDel(getActivity(), bookRackChapterBean, CARTOONDETAILSTWOACTIVITYLIKEDEL);
                } else {//当前为未点赞
                    MainPageManager.getInstance().doPostMainChapterLikeAdd(getActivity(), bookRackChapterBean, CARTOONDETAILSTWOACTIVITYLIKEADD);
                }


            }
        }
    };


    /**
     * Group key to chapters. It starts with ascending key order and is replaced by a TreeMap with
     * the chosen comparator on each sort toggle.
     */
    Map<Integer, ArrayList<ChapterInfo>> groupedChapters = new TreeMap<Integer, ArrayList<ChapterInfo>>();


    /**
     * A header tab click shows the group at that position. groupBeans follows the map's iteration
     * order, so a position maps to the right key in either sort order.
     */
    @Override
    public void onItemClickListner(View view, int position) {
        try {
            if (headerAdapter != null) {
                displayChapters.clear();
                ChapterRange groupBean = groupBeans.get(position);
                displayChapters.addAll(groupedChapters.get(groupBean.getKey()));
                headerAdapter.setShowPosition(position);
                headerAdapter.notifyDataSetChanged();
                refreshChapterSelection();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Raw comparator that casts both keys to Integer; it gives the natural order 0, 1, 2.
     */
    class AscendingKeyComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareAscending((Integer) o1, (Integer) o2);
        }

        public int compareAscending(Integer key1, Integer key2) {
            return key1.compareTo(key2);
        }
    }

    /**
     * Copies the groups into a new TreeMap ordered by isSortDesc; the chapter lists are shared,
     * not copied. It returns null for a null or empty map, which refreshGroups checks before use.
     */
    public Map<Integer, ArrayList<ChapterInfo>> sortMapByKey(Map<Integer, ArrayList<ChapterInfo>> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        Comparator<Integer> comparator;

        if (!isSortDesc) {
            comparator = new AscendingKeyComparator();
        } else {
            comparator = new DescendingKeyComparator();
        }

        Map<Integer, ArrayList<ChapterInfo>> sortedMap = new TreeMap<Integer, ArrayList<ChapterInfo>>(comparator);
        sortedMap.putAll(map);

        return sortedMap;
    }

    /**
     * Reverses the key comparison so the highest group key iterates first.
     */
    class DescendingKeyComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareDescending((Integer) o1, (Integer) o2);
        }

        public int compareDescending(Integer key1, Integer key2) {
            return key2.compareTo(key1);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailChapterResult contantChapterResult) {
        // Like and unlike replies clear the dialog shown by Like before any check, including null
        // or failed results.
        dismissOprationDialog();
        if (contantChapterResult == null) {
            return;
        }
        if (contantChapterResult.isSuccess()) {
            ChapterInfo cartoonDetailChapterBean = contantChapterResult.getCartoonDetailChapterBean();
            if (cartoonDetailChapterBean == null) {
                return;
            }
            // The tag tells the two replies apart. The praise cache is updated first, and then
            // only the row at likeItemPosition is redrawn with the returned chapter and the new
            // liked state.
            if (CARTOONDETAILSTWOACTIVITYLIKEADD.equals(contantChapterResult.getNameStr())) {
                PraiseUtils.commentAddPriaseCacheAction(cartoonDetailChapterBean.getId() + "", false);
                chapterAdapter.updataView(likeItemPosition, chapterListView, cartoonDetailChapterBean, true);
            } else if (CARTOONDETAILSTWOACTIVITYLIKEDEL.equals(contantChapterResult.getNameStr())) {
                PraiseUtils.commentDelPriaseCacheAction(cartoonDetailChapterBean.getId() + "", false);
                chapterAdapter.updataView(likeItemPosition, chapterListView, cartoonDetailChapterBean, false);
            }
        } else {
            // A 401 failure returns early; other failures also leave the row and the cache
            // unchanged.
            if (!contantChapterResult.isSuccess() && contantChapterResult.getCode() == 401) {//未登录
                return;
            }
        }


    }
}
