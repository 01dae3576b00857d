/*
 * Shows every chapter of one cartoon in a bottom sheet: initData requests the cartoon detail
 * tagged with TAG plus the cartoon id, and the matching CartoonDetailResult event fills
 * allChapters, which groupList splits into pages of 100 keyed 0, 1, 2 and so on.
 * refreshChapterSections turns each page into a ChapterRange for the horizontal header and copies
 * one page into displayChapters, which reloadChapterList hands to the ListView adapter, reversed
 * when the sort is descending. Tapping a header range swaps the page, tapping a chapter opens the
 * reader, and like taps post add or delete requests whose results arrive as
 * CartoonDetailChapterResult events. Closing unregisters from EventBus and posts a FlagsResult
 * describing the chapter choice.
 */
package com.ellara.app.mainpage.activity.cartoon;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.bytedance.bdtracker.NotchUtils;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 描述:加载所有漫画目录和点赞信息
 *
 */

public class AllShowChapterListActivity extends StepNoSetBarBgActivity implements BaseRecyclerViewAdapter.ItemClickListener {

    /**
     * Intent extra keys read in initData; TO_CHAPTER_ID is read as an int and defaults to 0, which
     * means no chapter is searched for or scrolled to.
     */
    public final static String TO_CARTOON_ID = "to_cartoon_id";
    public final static String TO_CHAPTER_ID = "to_chapter_id";
    public static final String BELONG_VIP = "belong_vip";
    public static final String IS_VIP = "is_vip";
    CartoonShowChapterListHeaderAdapter headerAdapter;
    ComicDetailPage cartoonDetail;
    protected int pendingScrollPosition, pendingSelectionPosition;
    public static final String TAG = "AllShowChapterListActivity";
    ListView gvBookRack;
    ChapterPraiseAdapter chapterAdapter;
    boolean belongVip, isVip;
    int chapterId, readType;
    TextView tvStatus, tvBack, tvShowListUpdateName, tvShowSort, tvShowSortImg, tvLookList, tvClosedShow;
    LinearLayout llShowChapter;
    /**
     * Copy of the one page currently shown in the ListView; reloadChapterList reverses it in place
     * when sorting descending, so it is refilled from groupedChapters before each reload.
     */
    private List<ChapterInfo> displayChapters = new ArrayList<>();
    /**
     * Every chapter from the detail response after ChapterSortUtils has ordered it; the pages in
     * groupedChapters are subList views backed by this list.
     */
    private List<ChapterInfo> allChapters = new ArrayList<>();
    public final static String CARTOONDETAILSTWOACTIVITYLIKEADD = "CartoonDetailsTwoActivityLikeAdd";
    public final static String CARTOONDETAILSTWOACTIVITYLIKEDEL = "CartoonDetailsTwoActivityLikeDel";
    boolean isNightMode = true;
    RecyclerView recyclerViewTop;
    /**
     * chapterClicked, selectedChapterId, isLastRead and readType are filled when a chapter is
     * tapped and sent back in the FlagsResult posted by closeOpration.
     */
    boolean chapterClicked = false;
    String cartoonId, selectedChapterId;
    boolean isLastRead = false;
    boolean hasChanged = false;
    /**
     * Row callbacks from ChapterPraiseAdapter: Click opens the reader for a chapter and closes
     * this screen, Like sends a like or unlike request for it.
     */
    private ChapterPraiseAdapter.ChapterActionListener chapterItemListener = new ChapterPraiseAdapter.ChapterActionListener() {
        @Override
        public void Click(ChapterInfo chapterBean, int position) {
            if (null == chapterBean) {
                return;
            }
            try {
                // Reset first so that a failed or empty history lookup reports the chapter as not
                // last read.
                isLastRead = false;
                ReadHistory readHistory = ReadHistoryDbUtil.queryReadHistoryOneBean("" + cartoonId);
                if (readHistory != null) {
                    // Matching is by sequence, not id: the chapter counts as last read only when
                    // its sequence equals the one saved in this cartoon's history.
                    if (readHistory.getSequence() == chapterBean.getSequence()) {
                        isLastRead = true;
                    }
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            selectedChapterId = chapterBean.getId() + "";
            readType = 1;
            chapterClicked = true;
            // Opens the reader first and then closes this screen, so the FlagsResult posted by
            // closeOpration already carries the chapter id, isLastRead and readType 1.
            CommonUtils.toReadingActivity(getActivity(), chapterBean.getId() + "", cartoonId, isLastRead, readType);
            closeOpration();


        }

        @Override
        public void Like(ChapterInfo bean, int position) {
            if (bean != null) {
                // The row position is kept so the result event can redraw that same row.
                likePosition = position;
                showOprationDialog("");
                // PraiseUtils keeps a local record of liked chapter ids, so an already liked
                // chapter sends a delete and any other sends an add; the name tag tells the result
                // handler which request answered.
                if (PraiseUtils.isPraise(bean.getId() + "", false)) {
                    MainPageManager.getInstance().doPostMainChapterLikeDel(getActivity(), bean, CARTOONDETAILSTWOACTIVITYLIKEDEL);
                } else {
                    MainPageManager.getInstance().doPostMainChapterLikeAdd(getActivity(), bean, CARTOONDETAILSTWOACTIVITYLIKEADD);
                }
            }
        }
    };


    /**
     * False means ascending; toggled by the sort button, it chooses the map comparator, which page
     * is shown first, and whether displayChapters is reversed.
     */
    private boolean isSortDesc = false;


    /**
     * Adapter position of the row whose like request is pending, read by the
     * CartoonDetailChapterResult handler.
     */
    private int likePosition = 0;


    @Override
    public void noShiPei() {
        super.noShiPei();
        if (CommonUtils.savewOrhStatus(false)) {
            setShiPei(false);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBusHelper.register(this); // before super.onCreate, which already sends the detail request
        super.onCreate(savedInstanceState);

        try {
            // Full screen is requested only when neither notch check reports a notch; an exception
            // from the checks is logged and the flag is not set.
            if (!(NotchUtils.hasNotchXMScreen(this) || NotchUtils.hasNotchInScreen(this))) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        fullScreen(getActivity());

        setAddBg(false);

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_all_show_chapter_dialog);

    }

    @Override
    protected void initViews() {
        tvStatus = ((TextView) generateFindViewById(R.id.tv_status));
        CommonUtils.setTextViewSize(tvStatus);
        tvBack = ((TextView) generateFindViewById(R.id.tv_back));
        tvShowListUpdateName = ((TextView) generateFindViewById(R.id.tv_show_list_update_name));
        llShowChapter = ((LinearLayout) generateFindViewById(R.id.ll_show_chapter));
        tvShowSort = ((TextView) generateFindViewById(R.id.tv_show_sort));
        tvShowSortImg = ((TextView) generateFindViewById(R.id.tv_show_sort_img));
        gvBookRack = ((ListView) generateFindViewById(R.id.gv_book_rack));
        tvLookList = ((TextView) generateFindViewById(R.id.tv_look_list));
        CommonUtils.setTextViewSize(tvLookList);
        recyclerViewTop = ((RecyclerView) generateFindViewById(R.id.recycler_view_top));
        recyclerViewTop.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gvBookRack.setOverScrollMode(View.OVER_SCROLL_NEVER);//取消组件滚动到底部或者顶部后的阴影
        gvBookRack.setVerticalScrollBarEnabled(false);
        gvBookRack.setFastScrollEnabled(false);
        tvClosedShow = ((TextView) generateFindViewById(R.id.tv_closed_show));
        initTheme();
    }

    private void initTheme() {
        try {
            // Night mode is read once here and each view below picks its colour or drawable from
            // it; initData passes the same field to the chapter adapter, so if initTheme has not
            // run by then the adapter gets the field's default of true.
            isNightMode = CommonUtils.isNightOrDay(false, null);
            tvLookList.setTextColor(isNightMode ?
                    getActivity().getColors(R.color.bg_333333) : getActivity().getColors(R.color.comm_gray_lower));
            llShowChapter.setBackgroundResource(isNightMode ?
                    R.drawable.btn_background_fffff_10_top : R.drawable.btn_background_363636_10_top);
            tvStatus.setTextColor(isNightMode ?
                    getActivity().getColors(R.color.bg_333333) : getActivity().getColors(R.color.comm_gray_lower));
            tvShowListUpdateName.setTextColor(isNightMode ?
                    getActivity().getColors(R.color.bg_999999) : getActivity().getColors(R.color.main_button_no_checked));
            tvShowSort.setTextColor(isNightMode ?
                    getActivity().getColors(R.color.bg_333333) : getActivity().getColors(R.color.comm_gray_lower));
            tvShowSortImg.setBackgroundResource(isNightMode ?
                    R.drawable.ico_list_paixu : R.drawable.ico_list_paixu_two);
            tvClosedShow.setBackgroundResource(isNightMode ?
                    R.drawable.ico_close_32 : R.drawable.ico_ad_anim_close);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    @Override
    protected void initData() {
        cartoonId = getIntent().getStringExtra(TO_CARTOON_ID);
        chapterId = getIntent().getIntExtra(TO_CHAPTER_ID, 0);
        isVip = getIntent().getBooleanExtra(IS_VIP, false);
        belongVip = getIntent().getBooleanExtra(BELONG_VIP, false);
        chapterAdapter = new ChapterPraiseAdapter(
                getActivity(), chapterId, isNightMode);
        chapterAdapter.setItemListner(chapterItemListener);
        chapterAdapter.setIs_vip(isVip);
        chapterAdapter.setBelong_vip(belongVip);
        gvBookRack.setAdapter(chapterAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewTop.setLayoutManager(linearLayoutManager);
        // The header adapter is given sectionList itself; refreshChapterSections refills that list
        // and calls setDatas before notifying.
        headerAdapter = new CartoonShowChapterListHeaderAdapter(getActivity(), sectionList, R.layout.item_main_cartoon_show_chapter_list_header);
        headerAdapter.setOnItemClickListner(this);
        recyclerViewTop.setAdapter(headerAdapter);
        // The loading dialog stays up until a CartoonDetailResult arrives; the handler hides it
        // before checking the tag, so any detail result closes it.
        showOprationDialog("");
        // The request tag TAG plus cartoonId is matched in the CartoonDetailResult handler, so
        // responses for other cartoons are ignored.
        MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId, TAG + cartoonId);
    }

    @Override
    protected void initListener() {

        tvShowSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (displayChapters != null) {
                        // The flag is flipped before sortMapByKey runs, so the rebuilt map already
                        // uses the new order; with three pages, descending iterates keys 2, 1, 0.
                        isSortDesc = !isSortDesc;
                        tvShowSort.setText(
                                isSortDesc ?
                                        getResources().getString(R.string.fragment_cartoon_detail_up_sort) :
                                        getResources().getString(R.string.fragment_cartoon_detail_sort));
                        // An empty map comes back as null, which refreshChapterSections tolerates
                        // by skipping the rebuild.
                        groupedChapters = sortMapByKey(groupedChapters);
                        refreshChapterSections();

                    }
                } catch (Resources.NotFoundException e) {
                    CommonUtils.getException(e);
                }
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            // Unregisters from EventBus before finishing, so result events that arrive afterwards
            // no longer reach this screen.
            free();
            finish();
            // Replaces the close transition with a slide out to the bottom and no enter animation
            // for the screen below.
            overridePendingTransition(0, R.anim.slide_out_bottom);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            clearGlide();
            // chapterClicked stays false when the screen closes through tvBack or onLowMemory, so
            // the receiver can tell that no chapter was picked.
            EventBus.getDefault().post(FlagsResult
                    .pullSuccess(chapterClicked, selectedChapterId, isLastRead, readType, hasChanged));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Set by the first reloadChapterList call; afterwards neither the page search in
     * refreshChapterSections nor the row search in reloadChapterList runs again, so later sorts
     * show the first page in the current order and every reload scrolls to the top.
     */
    boolean isPositionLocated = false;

    /**
     * One ChapterRange per non-empty page, in the iteration order of groupedChapters; in
     * descending order index 0 holds the highest key, so header positions differ from map keys.
     */
    List<ChapterRange> sectionList = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailResult result) {
        try {
            hideOprationDialog();
            if (result == null) {
                return;
            }
            if (!(TAG + cartoonId).equals(result.getNameStr())) {
                return;
            }

            if (result.isSuccess()) {
                cartoonDetail = result.getMainCartoonDetailBaseBean();
                if (cartoonDetail == null) {
                    return;
                }
                displayChapters.clear();
                allChapters.clear();
                List<ChapterInfo> sourceList = cartoonDetail.getChapters();
                ChapterSortUtils.sortMainCartoonDetailChapterBeanList(sourceList);
                allChapters.addAll(sourceList);
                groupedChapters.clear();
                // Regrouping is required because the old pages are views of allChapters, which was
                // just cleared and refilled.
                groupedChapters = groupList(allChapters);
                refreshChapterSections();

                // The last chapter in the sorted list is taken as the newest for the "updated to"
                // label.
                if (allChapters != null && allChapters.size() > 0) {
                    tvShowListUpdateName.setText("(更新至"
                            + allChapters.get(allChapters.size() - 1).getName() + ")");
                }
                if (cartoonDetail.getComic() != null) {
                    // is_serial 0 shows the finished label; any other value shows the ongoing
                    // label.
                    tvStatus.setText(cartoonDetail.getComic().getIs_serial() == 0 ?
                            "完结" : "连载中");
                }
            } else if (!result.isSuccess()) {
                if (result.getCode() == 401) {
                    return;
                }
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Rebuilds the header ranges from groupedChapters, picks which page to show and copies it into
     * displayChapters for reloadChapterList; it does nothing while no chapters are loaded.
     */
    private void refreshChapterSections() {
        try {
            if (allChapters != null && allChapters.size() > 0) {
                sectionList.clear();
                displayChapters.clear();
                if (groupedChapters != null && groupedChapters.size() > 0) {

                    //遍历分组
                    Iterator<Map.Entry<Integer, ArrayList<ChapterInfo>>> itSectionData =
                            groupedChapters.entrySet().iterator();
                    while (itSectionData.hasNext()) {
                        Map.Entry<Integer, ArrayList<ChapterInfo>> sectionDataEntry = itSectionData.next();

                        List<ChapterInfo> tSectionDatas = sectionDataEntry.getValue();
                        if (tSectionDatas != null && tSectionDatas.size() > 0) {
                            // Each range records the first and last chapter of its page plus its
                            // map key, which onItemClickListner later uses to fetch the page.
                            ChapterRange chapterRange = new ChapterRange();
                            ChapterInfo firstBean = tSectionDatas.get(0);
                            ChapterInfo endBean = tSectionDatas.get(tSectionDatas.size() - 1);
                            chapterRange.setFirstBean(firstBean);
                            chapterRange.setEndBean(endBean);
                            chapterRange.setKey(sectionDataEntry.getKey());
                            sectionList.add(chapterRange);
                        }
                    }

                    headerAdapter.setSortMark(isSortDesc);

                    headerAdapter.setDatas(sectionList);

                    int showPosition = 0;
                    ChapterInfo chapterBean;
                    // Ascending: on the first pass the page holding chapterId is found from its
                    // index in allChapters; for example with 250 chapters and the target at index
                    // 150, showPosition is 150 / 100 = 1, the page holding indexes 100 to 199.
                    if (!isSortDesc) {
                        if (!isPositionLocated) {
                            for (int i = 0; i < allChapters.size(); i++) {
                                chapterBean = allChapters.get(i);
                                if (cartoonDetail != null && chapterId == chapterBean.getId()) {
                                    if (i > 0) {
                                        // Indexes below 99 give page 0, and 99 itself gives 99 /
                                        // 100 = 0 as well, so every index lands on page index /
                                        // 100.
                                        if (i < 99) {
                                            showPosition = 0;
                                        } else {
                                            showPosition = i / 100;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        headerAdapter.setShowPosition(showPosition);
                        headerAdapter.notifyDataSetChanged();
                        recyclerViewTop.scrollToPosition(showPosition);
                        // In ascending order header position and map key are equal, so
                        // showPosition can be used as the key.
                        displayChapters.addAll(groupedChapters.get(showPosition));
                    } else {
                        // Descending: the header's first item is the highest key, so position 0 is
                        // highlighted while the page with key size - 1, holding the last chapters,
                        // is shown.
                        headerAdapter.setShowPosition(0);
                        headerAdapter.notifyDataSetChanged();
                        recyclerViewTop.scrollToPosition(0);
                        displayChapters.addAll(groupedChapters.get(groupedChapters.size() - 1));
                    }

                    reloadChapterList();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hands displayChapters to the adapter and scrolls the ListView; only on the first call does
     * it search the page for chapterId to bring that row into view.
     */
    private void reloadChapterList() {
        try {
            // The reversal works on the copy in displayChapters, so the page views in
            // groupedChapters keep their order.
            if (isSortDesc) {
                Collections.reverse(displayChapters);
            }
            chapterAdapter.reLoad(displayChapters);
            chapterAdapter.notifyDataSetChanged();
            int humanPosition = 0;
            if (!isPositionLocated) {
                for (int j = 0; j < displayChapters.size(); j++) {
                    ChapterInfo chapterBean = displayChapters.get(j);
                    if (chapterId != 0) {
                        if (cartoonDetail != null && chapterId == chapterBean.getId()) {
                            humanPosition = j;
                            break;
                        }
                    }
                }
                isPositionLocated = true;
            }
            // Continuing the earlier example, the target at index 150 is row 50 of page 1 and
            // setSelection(50) scrolls to it; a match at row 0 or no match scrolls to the top.
            if (humanPosition != 0) {
                gvBookRack.setSelection(humanPosition);
            } else {
                gvBookRack.setSelectionFromTop(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Page number to the chapters of that page; keys run 0, 1, 2 in list order and each value is a
     * subList view, so allChapters must not change structurally while these pages are in use.
     */
    Map<Integer, ArrayList<ChapterInfo>> groupedChapters = new TreeMap<>();

    /**
     * 去分组
     */
    public Map<Integer, ArrayList<ChapterInfo>> groupList(List<ChapterInfo> chapterBeans) {
        // Splits the list into consecutive pages of 100 keyed by the current map size, so keys are
        // 0, 1, 2 in order; with 250 chapters the pages cover 0 to 99, 100 to 199 and 200 to 249,
        // and an empty list yields an empty map.
        Map map = new TreeMap<>();
        try {
            int pageSize = 100;
            int size = chapterBeans.size();
            List<ChapterInfo> subList = null;
            int i = 0;                                                            //从第一页开始，即从0开始
            while (i < size) {
                // Only the last page can be short; shrinking pageSize makes the final subList end
                // exactly at size, e.g. 250 - 200 = 50.
                if (i + pageSize > size) {                                        //余下的片段中不足1页
                    pageSize = size - i;
                }
                // subList returns a view backed by chapterBeans rather than a copy.
                subList = chapterBeans.subList(i, i + pageSize);     //开始分割集合
                map.put(map.size(), subList);//添加到map中
                i = i + pageSize;//i为指针,每一页的i值就是该页集合元素的开始位置
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory closes the screen through the same path as tvBack, so a FlagsResult is still
        // posted.
        closeOpration();
    }

    /**
     * Header tap: the position indexes sectionList and the range's key picks the page, because in
     * descending order they differ; with three pages, position 0 maps to key 2. The copied page
     * goes through reloadChapterList, which reverses it when descending.
     */
    @Override
    public void onItemClickListner(View view, int postion) {
        try {
            if (headerAdapter != null) {
                displayChapters.clear();
                ChapterRange chapterRange = sectionList.get(postion);
                displayChapters.addAll(groupedChapters.get(chapterRange.getKey()));
                headerAdapter.setShowPosition(postion);
                headerAdapter.notifyDataSetChanged();
                reloadChapterList();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Returns a new TreeMap holding the same pages ordered by the comparator that matches
     * isSortDesc; keys and page lists are unchanged, so lookups by key still find the same page.
     * Null or empty input returns null.
     */
    public Map<Integer, ArrayList<ChapterInfo>> sortMapByKey(Map<Integer, ArrayList<ChapterInfo>> oriMap) {
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        Map<Integer, ArrayList<ChapterInfo>> sortedMap = new TreeMap<>(!isSortDesc ? new AscIntegerComparator() : new DescIntegerComparator());
        sortedMap.putAll(oriMap);
        return sortedMap;
    }

    /**
     * 降序Comparator
     */
    class DescIntegerComparator implements Comparator {
        /**
         * Raw Comparator: keys are cast to Integer, which holds because groupList only stores int
         * keys.
         */
        public int compare(Object a, Object b) {
            return compareKeys((Integer) a, (Integer) b);
        }

        /**
         * Integer类型key比较方法
         */
        public int compareKeys(Integer key1, Integer key2) {
            // Swapping the operands reverses natural order, so keys 0, 1, 2 iterate as 2, 1, 0.
            return key2.compareTo(key1);
        }

    }


    /**
     * 升序Comparator
     */
    class AscIntegerComparator implements Comparator {
        public int compare(Object a, Object b) {
            return compareKeys((Integer) a, (Integer) b);
        }

        /**
         * Integer类型key比较方法
         */
        public int compareKeys(Integer key1, Integer key2) {
            return key1.compareTo(key2);
        }

    }


    /**
     * Answers to the requests sent by Like: the name tag says whether an add or a delete
     * succeeded, the local praise cache is updated to match, and only the row at likePosition is
     * redrawn instead of reloading the list; other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailChapterResult result) {
        hideOprationDialog();
        if (result == null) {
            return;
        }
        if (result.isSuccess()) {
            ChapterInfo chapterBean = result.getCartoonDetailChapterBean();
            if (chapterBean == null) {
                return;
            }
            if (CARTOONDETAILSTWOACTIVITYLIKEADD.equals(result.getNameStr())) {
                //请求成功
                PraiseUtils.commentAddPriaseCacheAction(chapterBean.getId() + "", false);
                chapterAdapter.updataView(likePosition, gvBookRack, chapterBean, true);
            } else if (CARTOONDETAILSTWOACTIVITYLIKEDEL.equals(result.getNameStr())) {
                PraiseUtils.commentDelPriaseCacheAction(chapterBean.getId() + "", false);
                chapterAdapter.updataView(likePosition, gvBookRack, chapterBean, false);
            }
        } else if (!result.isSuccess()) {
            if (result.getCode() == 401) {
                return;
            }
        }

    }


}
