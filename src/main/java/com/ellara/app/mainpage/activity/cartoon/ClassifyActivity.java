/*
 * Shows a browsable catalogue screen: a grid of items below up to six rows of filter tags, where
 * every tag choice becomes an entry in queryParams and triggers a fresh request for the first
 * page. Startup asks MainPageManager for the filter groups. The ClassifyFilterResult event
 * rebuilds the tag rows through applyFilters and then requests the list, and ClassifyListResult
 * events fill or extend cartoonList for the grid adapter. Each tag row exists twice, in the
 * scrolling header view and in a second set of grids from the activity layout, and head-grid
 * clicks keep both adapters of a row on the same index. Pull-to-refresh restarts at page 0,
 * load-more continues from pageIndex, and a scroll listener fades in a summary title of the
 * current selections once the header has scrolled far enough.
 */
package com.ellara.app.mainpage.activity.cartoon;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.ClassifyListResult;
import com.bytedance.bdtracker.ClassifyFilterResult;
import com.bytedance.bdtracker.HalfSecondClickListener;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ClassifyTagAdapter;
import com.bytedance.bdtracker.ClassifyTagListAdapter;
import com.bytedance.bdtracker.ClassifyAdapter;
import com.bytedance.bdtracker.TagGroup;
import com.bytedance.bdtracker.ClassifyListBean;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.mainpage.activity.search.SearchActivity;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.ellara.app.mainpage.view.CustomGridView;
import com.ellara.app.mainpage.view.HeaderGridView;
import com.ellara.app.publicviews.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lifecycle hooks initLayout, bindViews, initData and setListeners are StepActivity overrides.
 * The fields below hold the views, the per-row adapters and the request state shared by every
 * click handler.
 */
public class ClassifyActivity extends StepActivity
{
    /**
     * This name is sent with every list request and compared with ClassifyListResult.getNameStr(),
     * so list results produced for other requesters are ignored here.
     */
    private static String TAG="ClassifyActivity";

    TextView showTitleView;
    LinearLayout showTitleLayout;


    /**
     * Body tag adapters, one per filter row. A row's adapter stays null until applyFilters binds a
     * non-empty group at that position, which is why getTitleStr and the head listeners check each
     * one for null.
     */
    ClassifyTagAdapter firstTagAdapter,secondTagAdapter,thirdTagAdapter,fourthTagAdapter,fifthTagAdapter,sixthTagAdapter;
    /**
     * Adapters for the second set of grids (the headGrid fields), kept in step with the body
     * adapter of the same row by the head click listeners.
     */
    ClassifyTagListAdapter headFirstAdapter,headSecondAdapter,headThirdAdapter,headFourthAdapter,headFifthAdapter,headSixthAdapter;
    /**
     * Inflated once in bindViews, it holds tagLayout and the six body grids; applyFilters attaches
     * it to bookRackGrid as a header.
     */
    private View headView;
    private FlowLayout tagLayout;

    RefreshLayout refreshLayout;
    HeaderGridView bookRackGrid;
    ClassifyAdapter listAdapter;
    CustomGridView classifyGridOne, classifyGridTwo, classifyGridThree, classifyGridFour, classifyGridFive, classifyGridSix;
    /**
     * Next page to request on load-more. Refresh and tag changes set it to 0; a successful refresh
     * result sets it to 1, and each successful load-more result adds 1.
     */
    private int pageIndex = 0;
    /**
     * Intent extra keys. END, FREE and FREE_TWO default to 0 and, when non-zero, preselect a tag
     * once in the second or third row. NEW defaults to 1 and is both the index preselected in the
     * fourth row and the id seeded for group title "4".
     */
    public static String FREE = "freeActivity";
    public static String FREE_TWO = "freeActivityTwo";

    public static String END = "endActivity";
    int endFlag = 0;
    int freeFlag = 0;
    int freeTwoFlag = 0;
    public static String NEW = "newActivity";
    int newFlag = 1;
    /**
     * Accumulated items shown by listAdapter. It is cleared on a refresh result and appended on
     * every result that carries a non-null list.
     */
    private List<ClassifyListBean> cartoonList = new ArrayList<>();
    /**
     * Filter groups from the last successful ClassifyFilterResult; only the first six are bound to
     * rows.
     */
    List<TagGroup> filterList = new LinkedList<>();
    /**
     * Request parameters keyed by group title, with each value formatted by putTagParam. A row
     * holds one entry, so picking a tag replaces that row's previous choice.
     */
    Map<String, String> queryParams = new HashMap<>();
    /**
     * Per-row copies of each group's items. applyFilters clears and refills them in place, so each
     * field keeps the same list object across rebinds.
     */
    List<TagGroup.TagItem> tagItemsOne = new LinkedList<>();
    List<TagGroup.TagItem> tagItemsTwo = new LinkedList<>();
    List<TagGroup.TagItem> tagItemsThree = new LinkedList<>();
    List<TagGroup.TagItem> tagItemsFour = new LinkedList<>();
    List<TagGroup.TagItem> tagItemsFive = new LinkedList<>();
    List<TagGroup.TagItem> tagItemsSix = new LinkedList<>();
    /**
     * Distance in pixels (85dp) that the header's top must move up before the summary title
     * appears. It is set in initData and recomputed in onScroll if it is still 0.
     */
    int titleScrollOffset=0;
    RelativeLayout headTitleLayout;
    /**
     * Registers for EventBus delivery before super.onCreate, so the subscriber is already in place
     * for anything that call starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the content layout and screen title, and enables the action that onAction answers.
     */
    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_classify);
        setTitle("分类");
        showActionButtonToSearch();

    }

    /**
     * The body grids are looked up in the inflated headView, while the headGrid fields come from
     * the activity's own layout. Rows five and six start hidden in both sets until applyFilters
     * knows how many groups arrived.
     */
    @Override
    protected void bindViews() {
        headTitleLayout=(RelativeLayout) generateFindViewById(R.id.rl_head_title);
        showTitleLayout=(LinearLayout) generateFindViewById(R.id.ll_show_title);
        showTitleView=(TextView) generateFindViewById(R.id.tv_show_title);
        bookRackGrid = (HeaderGridView) generateFindViewById(R.id.gv_book_rack);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        // Inflated with a null parent; it is not displayed until applyFilters adds it as a grid
        // header.
        headView = View.inflate(getActivity(), R.layout.activity_classify_head, null);
        tagLayout = headView.findViewById(R.id.layout_autowrap);
        classifyGridOne = headView.findViewById(R.id.gv_classify_one);
        classifyGridTwo = headView.findViewById(R.id.gv_classify_two);
        classifyGridThree = headView.findViewById(R.id.gv_classify_three);
        classifyGridFour = headView.findViewById(R.id.gv_classify_four);
        classifyGridFive = headView.findViewById(R.id.gv_classify_five);
        classifyGridSix = headView.findViewById(R.id.gv_classify_six);
        classifyGridFive.setVisibility(View.GONE);
        classifyGridSix.setVisibility(View.GONE);

        headGridOne = findViewById(R.id.gv_head_classify_one);
        headGridTwo = findViewById(R.id.gv_head_classify_two);
        headGridThree = findViewById(R.id.gv_head_classify_three);
        headGridFour = findViewById(R.id.gv_head_classify_four);
        headGridFive = findViewById(R.id.gv_head_classify_five);
        headGridSix = findViewById(R.id.gv_head_classify_six);
        headGridFive.setVisibility(View.GONE);
        headGridSix.setVisibility(View.GONE);
        bookRackGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bookRackGrid.setVerticalScrollBarEnabled(false);
        bookRackGrid.setFastScrollEnabled(false);

    }


    /**
     * Reads the launch flags, wires the item adapter and asks for the filter groups with an empty
     * argument. The list itself is first requested from the ClassifyFilterResult handler, after
     * the tag rows exist, so that first request carries the seeded queryParams.
     */
    @Override
    protected void initData() {
        titleScrollOffset= DensityUtils.dip2px(getActivity(),85.0F);
        endFlag = getIntent().getIntExtra(END, 0);
        freeFlag = getIntent().getIntExtra(FREE, 0);
        freeTwoFlag=getIntent().getIntExtra(FREE_TWO, 0);
        newFlag = getIntent().getIntExtra(NEW, 1);
        listAdapter = new ClassifyAdapter(getActivity());
        listAdapter.setItemListner(itemClickListener);
        bookRackGrid.setAdapter(listAdapter);
        // The loading indicator is dismissed by hideLoading at the start of either event handler.
        showLoading("");
        MainPageManager.getInstance().doGetMainClassify(getActivity(),"");
    }
    /**
     * Marks load-more as exhausted when the page just received is null or empty, and re-enables it
     * otherwise. Only the latest page is judged, not the running total in cartoonList.
     */
    private void updateNoMoreState(List<ClassifyListBean> order){
        if(null!=order&&order.size()>0){
            noHasMore(refreshLayout,false);
        }else{
            noHasMore(refreshLayout,true);

        }
    }

    @Override
    protected void setListeners() {
        // Pull-to-refresh restarts at page 0 with the current queryParams; the result handler then
        // replaces cartoonList and sets pageIndex to 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 0;
                MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,queryParams, pageIndex,TAG);
            }
        });
        // Load-more requests pageIndex as it stands. The index advances only when a successful
        // load-more result arrives, so a page that failed is requested again on the next attempt.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                MainPageManager.getInstance().doGetMainClassifyList(getActivity(),true,queryParams, pageIndex,TAG);
            }
        });
        bookRackGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            // Drives the floating summary title. While row 0 (the header) is first visible, its
            // top offset measures how far the page has scrolled: below titleScrollOffset the title
            // is hidden, and beyond it the title shows with an alpha that rises in tenths. Once
            // the header has scrolled out, the title stays fully opaque. Every call ends by hiding
            // headTitleLayout, so any scroll closes what a title tap opened.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    if(view.getFirstVisiblePosition() == 0){
                        View child = view.getChildAt(0);
                        int scrollY=0;
                        if(null!=child){
                            // getTop() is 0 or negative as the header moves up, so its absolute
                            // value is the distance scrolled.
                            scrollY= child.getTop();
                        }
                        if(titleScrollOffset==0){
                            titleScrollOffset=DensityUtils.dip2px(getActivity(),85.0F);
                        }
                        int height= child.getHeight();
                        // Example: with an offset of 255 px, a top of -200 keeps the title hidden,
                        // while a top of -300 shows it.
                        if(Math.abs(scrollY)<titleScrollOffset){
                            // setVisibility runs only on the change from shown to hidden;
                            // titleShown records the last state for the next event.
                            if(titleShown) {
                                showTitleLayout.setVisibility(View.GONE);
                            }
                            titleShown=false;
                        }else{
                            // The text is rebuilt only when the title was hidden or has no text
                            // yet, so while the title stays visible its text is not recomputed on
                            // each scroll event.
                            if(!titleShown||TextUtils.isEmpty(titleStr)){
                                getTitleStr();
                                showTitleLayout.setVisibility(View.VISIBLE);
                                showTitleView.setText(titleStr);
                            }
                            // Splits the header height beyond the offset into sixteenths and maps
                            // the overshoot to alpha in 0.1 steps. Example: a height of 800 and an
                            // offset of 255 give 545/16 ≈ 34.06 px per step. A top of -300
                            // overshoots by 45, which falls within two steps, so alpha is 0.2.
                            // Full opacity comes beyond nine steps, about 306.6 px of overshoot.
                            float pageMatin=(height-titleScrollOffset)/16f;
                            float alpha;
                            if(Math.abs(scrollY)-titleScrollOffset<=pageMatin){
                                alpha=0.1f;
                                showTitleLayout.setAlpha(alpha);
                            }else if(Math.abs(scrollY)-titleScrollOffset<=2*pageMatin){
                                alpha=0.2f;
                                showTitleLayout.setAlpha(alpha);
                            }else if(Math.abs(scrollY)-titleScrollOffset<=3*pageMatin){
                                alpha=0.3f;
                                showTitleLayout.setAlpha(alpha);
                            }else if(Math.abs(scrollY)-titleScrollOffset<=4* pageMatin){
                                alpha=0.4f;
                                showTitleLayout.setAlpha(alpha);
                            }else if(Math.abs(scrollY)-titleScrollOffset<=5* pageMatin){
                                alpha=0.5f;
                                showTitleLayout.setAlpha(alpha);
                            }else if(Math.abs(scrollY)-titleScrollOffset<=6* pageMatin){
                                alpha=0.6f;
                                showTitleLayout.setAlpha(alpha);
                            }else if(Math.abs(scrollY)-titleScrollOffset<=7* pageMatin){
                                alpha=0.7f;
                                showTitleLayout.setAlpha(alpha);
                            }else if(Math.abs(scrollY)-titleScrollOffset<=8* pageMatin){
                                alpha=0.8f;
                                showTitleLayout.setAlpha(alpha);
                            }else if(Math.abs(scrollY)-titleScrollOffset<=9 * pageMatin){
                                alpha=0.9f;
                                showTitleLayout.setAlpha(alpha);
                            }else{
                                alpha=1;
                                showTitleLayout.setAlpha(alpha);
                            }
                            titleShown=true;
                        }

                    }else{
                        // Past the header the title always shows at full opacity, and its text is
                        // computed when it first appears.
                        if(!titleShown||TextUtils.isEmpty(titleStr)) {
                            getTitleStr();
                            showTitleLayout.setVisibility(View.VISIBLE);
                            showTitleView.setText(titleStr);
                        }
                        showTitleLayout.setAlpha(1f);
                        titleShown=true;
                    }
                    headTitleLayout.setVisibility(View.GONE);
                }catch (Exception e){
                    CommonUtils.getException(e);
                }

            }
        });

        // Tapping the floating title reveals headTitleLayout; the next onScroll call hides it
        // again.
        showTitleLayout.setOnClickListener(new HalfSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                headTitleLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Whether the floating title is currently visible; onScroll uses it to skip repeated
     * visibility and text updates.
     */
    boolean titleShown=false;
    String titleStr="";
    /**
     * Joins the current selection labels of the six body adapters in row order with "·". Rows that
     * are unbound, have no label, or show "全部" are skipped. Example: labels A, 全部, B give "A·B",
     * and if no row qualifies titleStr ends up empty. An exception in any row leaves the text
     * built up to that point.
     */
    public void getTitleStr(){
        try {
            // Reset first so that text from an earlier selection never carries over.
            titleStr="";
            String childStr="";
            if(null!=firstTagAdapter){
                childStr=firstTagAdapter.getShowTitleStr();
                if(!TextUtils.isEmpty(childStr)&&!"全部".equals(childStr)){
                    titleStr=titleStr+childStr;
                }
            }
            if(null!=secondTagAdapter){
                childStr=secondTagAdapter.getShowTitleStr();
                if(!TextUtils.isEmpty(childStr)&&!"全部".equals(childStr)){
                    // The separator goes only between kept labels, never before the first one.
                    if(TextUtils.isEmpty(titleStr)){
                        titleStr=titleStr+childStr;
                    }else{
                        titleStr=titleStr +"·"+childStr;

                    }
                }
            }
            if(null!=thirdTagAdapter){
                childStr=thirdTagAdapter.getShowTitleStr();
                if(!TextUtils.isEmpty(childStr)&&!"全部".equals(childStr)){
                    if(TextUtils.isEmpty(titleStr)){
                        titleStr=titleStr+childStr;
                    }else{
                        titleStr=titleStr +"·"+childStr;

                    }
                }
            }
            if(null!=fourthTagAdapter){
                childStr=fourthTagAdapter.getShowTitleStr();
                if(!TextUtils.isEmpty(childStr)&&!"全部".equals(childStr)){
                    if(TextUtils.isEmpty(titleStr)){
                        titleStr=titleStr+childStr;
                    }else{
                        titleStr=titleStr +"·"+childStr;

                    }
                }
            }
            if(null!=fifthTagAdapter){
                childStr=fifthTagAdapter.getShowTitleStr();
                if(!TextUtils.isEmpty(childStr)&&!"全部".equals(childStr)){
                    if(TextUtils.isEmpty(titleStr)){
                        titleStr=titleStr+childStr;
                    }else{
                        titleStr=titleStr +"·"+childStr;

                    }
                }
            }
            if(null!=sixthTagAdapter){
                childStr=sixthTagAdapter.getShowTitleStr();
                if(!TextUtils.isEmpty(childStr)&&!"全部".equals(childStr)){
                    if(TextUtils.isEmpty(titleStr)){
                        titleStr=titleStr+childStr;
                    }else{
                        titleStr=titleStr +"·"+childStr;

                    }
                }
            }

        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }


    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * Teardown hook: it stops event delivery so later results are not handled, drops the item
     * adapter reference, and then calls clearGlide.
     */
    @Override
    public void free() {
        EventBusHelper.unregister(this);
        if (null != listAdapter) {
            listAdapter = null;
        }
        clearGlide();
    }


    /**
     * Opens the detail screen for a tapped grid item, passing its id as a string; a null item is
     * ignored.
     */
    ClassifyAdapter.ClassifyListener itemClickListener = new ClassifyAdapter.ClassifyListener() {
        @Override
        public void Click(ClassifyListBean classifyListBean) {
            if (null == classifyListBean) {
                return;
            }
            CommonUtils.toCartoonDetailActivity(getActivity(), classifyListBean.getId() + "", false);
        }

    };

    /**
     * Handles list pages. After the spinner for the refresh or load-more is stopped, the method
     * returns on a 401 failure or a null list. Otherwise a refresh result replaces cartoonList, a
     * load-more result appends to it, and the grid and the empty view are updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassifyListResult classifyListResult) {
        try {
            // hideLoading runs first, even for results that the name check below discards.
            hideLoading();
            if (null == classifyListResult) {
                return;
            }
            if(!TAG.equals(classifyListResult.getNameStr())){
                return;
            }
            // The spinner is finished before the success checks, so it does not keep spinning
            // after a failure.
            if (classifyListResult.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefresh();
            }
            // Failures other than 401 fall through. If such a result still carries a list, that
            // list is shown, but pageIndex is not moved.
            if (!classifyListResult.isSuccess()) {
                if (classifyListResult.getCode() == 401) {
                    return;
                }
            }
            if (null == classifyListResult.getClassifyListBeanList()) {
                return;
            }
            if (!classifyListResult.isLoadmore()) {
                cartoonList.clear();

            }
            // Example: a refresh loads page 0 and sets pageIndex to 1. The next load-more requests
            // page 1 and, on success, moves pageIndex to 2.
            if (classifyListResult.isSuccess()) {
                if (classifyListResult.isLoadmore()) {
                    pageIndex++;

                } else {
                    pageIndex = 1;

                }
            }
            cartoonList.addAll(classifyListResult.getClassifyListBeanList());
            // Only the page just received decides whether more pages are offered.
            updateNoMoreState(classifyListResult.getClassifyListBeanList());
            listAdapter.reLoad(cartoonList);
            listAdapter.notifyDataSetChanged();
            updateEmptyView();
        } catch (Exception e){
            CommonUtils.getException(e);
        }
    }


    /**
     * On a successful filter response, replaces filterList, rebuilds both sets of tag rows, and
     * requests the list at the current pageIndex (0 on first load) with the freshly seeded
     * queryParams. A failed response changes nothing beyond hiding the loading indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassifyFilterResult classifyFilterResult) {
        try {
            hideLoading();
            if (null == classifyFilterResult) {
                return;
            }
            if(classifyFilterResult.isSuccess()){
                filterList.clear();
                filterList.addAll(classifyFilterResult.getClassifyFilterBeansList());
                applyFilters();
                MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,queryParams, pageIndex,TAG);

            }

        } catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    /**
     * Passes the current size of cartoonList to setEmpty after every list update.
     */
    private void updateEmptyView() {
        try {
            setEmpty(cartoonList.size());
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    /**
     * Creates row one's body adapter with the group title and attaches it to the first grid. An
     * empty or null group returns early and leaves the row's previous adapter and grid unchanged.
     */
    private void bindFirstTags(List<TagGroup.TagItem> tagItems, String title) {
        if (null == tagItems || tagItems.size() == 0) {
            return;
        }
        firstTagAdapter = new ClassifyTagAdapter(getActivity(), tagItems, title);
        firstTagAdapter.setItemListner(firstTagListener);
        classifyGridOne.setAdapter(firstTagAdapter);
    }

    /**
     * Body click for row one: it stores the tag's id under the row key, restarts at page 0, moves
     * the selection in both the body and head adapters of the row, and requests the list.
     */
    ClassifyTagAdapter.TagClickListener firstTagListener =new ClassifyTagAdapter.TagClickListener(){
        @Override
        public void Click(TagGroup.TagItem classifyFilter, int index, String tag) {
            if (null == classifyFilter) {
                return;
            }
            try {
                putTagParam(tag, classifyFilter.getTag_id());
                pageIndex = 0;
                if(null!=firstTagAdapter){
                    firstTagAdapter.changeState(index);
                }
                if(null!=headFirstAdapter){
                    headFirstAdapter.changeState(index);
                }
                MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,queryParams, pageIndex,TAG);

            }catch (Exception e){
                CommonUtils.getException(e);
            }

        }
    };

    /**
     * Stores one parameter per row: the key is the group title and the value is "typeid" + title +
     * "=" + id. Example: title "3" and id 7 give key "3" with value "typeid3=7", replacing any
     * earlier choice for that row. A null map is recreated first.
     */
    private void putTagParam(String title, int id) {
        try {
            if (null == queryParams) {
                queryParams = new HashMap<>();
            }
            String result = "typeid" + title + "=" + id;
            queryParams.remove(title);
            queryParams.put(title, result);
        } catch (Exception e){
            CommonUtils.getException(e);
        }

    }

    /**
     * Binds row two. When the screen was launched with a non-zero END extra and the group has at
     * least two items, it selects index 1, stores id 1 under key "2", clears endFlag so this
     * happens only once, and requests page 0 right away.
     */
    private void bindSecondTags(List<TagGroup.TagItem> tagItems, String title) {
        if (null == tagItems || tagItems.size() == 0) {
            return;
        }
        secondTagAdapter = new ClassifyTagAdapter(getActivity(), tagItems, title);
        secondTagAdapter.setItemListner(secondTagListener);
        classifyGridTwo.setAdapter(secondTagAdapter);
        if (endFlag != 0) {
            if (null != tagItems && tagItems.size() >= 2) {
                putTagParam("2", 1);
                secondTagAdapter.changeState(1);
                pageIndex = 0;
                endFlag = 0;
                MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,queryParams, pageIndex,TAG);
            }

        }
    }
    /**
     * Body click for row two: the same steps as row one, except that only the body adapter's
     * selection moves; the head adapter of the row keeps its earlier selection.
     */
    ClassifyTagAdapter.TagClickListener secondTagListener =new ClassifyTagAdapter.TagClickListener(){
        @Override
        public void Click(TagGroup.TagItem classifyFilter, int index, String tag) {
            if (null == classifyFilter) {
                return;
            }
            putTagParam(tag, classifyFilter.getTag_id());
            pageIndex = 0;
           secondTagAdapter.changeState(index);
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,queryParams, pageIndex,TAG);

        }
    };


    /**
     * Binds row three and applies at most one launch preselection. A non-zero FREE extra selects
     * index 1 and stores id 1 under key "3"; otherwise a non-zero FREE_TWO extra selects index 2
     * and stores id 2. The flag that was used is cleared and page 0 is requested immediately.
     */
    private void bindThirdTags(List<TagGroup.TagItem> tagItems, String title) {
        if (null == tagItems || tagItems.size() == 0) {
            return;
        }
        thirdTagAdapter = new ClassifyTagAdapter(getActivity(), tagItems, title);
        thirdTagAdapter.setItemListner(thirdTagListener);
        classifyGridThree.setAdapter(thirdTagAdapter);
        if (freeFlag != 0) {

            if (null != tagItems && tagItems.size() >= 1) {
                putTagParam("3", 1);
                thirdTagAdapter.changeState(1);
                pageIndex = 0;
                freeFlag = 0;
                MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,queryParams, pageIndex,TAG);
            }

        }else if (freeTwoFlag != 0) {
            if (null != tagItems && tagItems.size() >= 1) {
                putTagParam("3", 2);
                thirdTagAdapter.changeState(2);
                pageIndex = 0;
                freeTwoFlag = 0;
                MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,queryParams, pageIndex,TAG);
            }

        }
    }

    /**
     * Body click for row three: the same steps as row two, moving only the body adapter's
     * selection.
     */
    ClassifyTagAdapter.TagClickListener thirdTagListener =new ClassifyTagAdapter.TagClickListener(){

        @Override
        public void Click(TagGroup.TagItem classifyFilter, int index, String tag) {
            if (null == classifyFilter) {
                return;
            }
            putTagParam(tag, classifyFilter.getTag_id());
            pageIndex = 0;
            thirdTagAdapter.changeState(index);
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,queryParams, pageIndex,TAG);

        }
    };

    /**
     * Preselects index newFlag (1 unless NEW says otherwise) before attaching the adapter. This is
     * the same number that applyFilters seeded as the id for group title "4".
     */
    private void bindFourthTags(List<TagGroup.TagItem> tagItems, String title) {
        if (null == tagItems || tagItems.size() == 0) {
            return;
        }
        fourthTagAdapter = new ClassifyTagAdapter(getActivity(), tagItems, title);
        fourthTagAdapter.setItemListner(fourthTagListener);
        fourthTagAdapter.changeState(newFlag);
        classifyGridFour.setAdapter(fourthTagAdapter);
    }

    /**
     * Body click for row four: the same steps as row two.
     */
    ClassifyTagAdapter.TagClickListener fourthTagListener =new ClassifyTagAdapter.TagClickListener(){

        @Override
        public void Click(TagGroup.TagItem classifyFilter, int index, String tag) {
            if (null == classifyFilter) {
                return;
            }
            putTagParam(tag, classifyFilter.getTag_id());
            pageIndex = 0;
            fourthTagAdapter.changeState(index);
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,queryParams, pageIndex,TAG);

        }
    };

    /**
     * Row five is bound only when at least five groups arrive, and no launch flag applies to it.
     */
    private void bindFifthTags(List<TagGroup.TagItem> tagItems, String title) {
        if (null == tagItems || tagItems.size() == 0) {
            return;
        }
        fifthTagAdapter = new ClassifyTagAdapter(getActivity(), tagItems, title);
        fifthTagAdapter.setItemListner(fifthTagListener);
        classifyGridFive.setAdapter(fifthTagAdapter);
    }

    /**
     * Body click for row five: the same steps as row two.
     */
    ClassifyTagAdapter.TagClickListener fifthTagListener =new ClassifyTagAdapter.TagClickListener(){
        @Override
        public void Click(TagGroup.TagItem classifyFilter, int index, String tag) {
            if (null == classifyFilter) {
                return;
            }
            putTagParam(tag, classifyFilter.getTag_id());
            pageIndex = 0;
            fifthTagAdapter.changeState(index);
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,queryParams, pageIndex,TAG);

        }
    };

    /**
     * Row six is bound only when six or more groups arrive.
     */
    private void bindSixthTags(List<TagGroup.TagItem> tagItems, String title) {
        if (null == tagItems || tagItems.size() == 0) {
            return;
        }
        sixthTagAdapter = new ClassifyTagAdapter(getActivity(), tagItems, title);
        sixthTagAdapter.setItemListner(sixthTagListener);
        classifyGridSix.setAdapter(sixthTagAdapter);
    }

    /**
     * Body click for row six: the same steps as row two.
     */
    ClassifyTagAdapter.TagClickListener sixthTagListener =new ClassifyTagAdapter.TagClickListener(){

        @Override
        public void Click(TagGroup.TagItem classifyFilter, int index, String tag) {
            if (null == classifyFilter) {
                return;
            }
            putTagParam(tag, classifyFilter.getTag_id());
            pageIndex = 0;
            sixthTagAdapter.changeState(index);
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,queryParams, pageIndex,TAG);

        }
    };
    /**
     * Opens SearchActivity when the action enabled in initLayout is triggered.
     */
    @Override
    public void onAction(View action) {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    /**
     * Group count of the last non-empty filter set that was applied.
     */
    int filterCount = 0;

    /**
     * Rebuilds every tag row from filterList. It clears queryParams, shows rows five and six only
     * when that many groups exist, and mirrors that on the head grids. Then, for each of the first
     * six groups, it seeds a default parameter and binds both the body row and the head row.
     * Finally the header view is attached to the item grid.
     */
    private void applyFilters() {
        try {
            if (null != filterList && filterList.size() > 0) {
                filterCount = filterList.size();
                queryParams.clear();
                // Example: four groups hide rows five and six, five groups show row five, and six
                // show both. More than six leaves the visibility unchanged, and groups after the
                // sixth are not bound.
                if (filterList.size() <= 4) {
                    classifyGridFive.setVisibility(View.GONE);
                    classifyGridSix.setVisibility(View.GONE);
                } else if (filterList.size() <= 5) {
                    classifyGridFive.setVisibility(View.VISIBLE);
                    classifyGridSix.setVisibility(View.GONE);
                } else if (filterList.size() <= 6) {
                    classifyGridFive.setVisibility(View.VISIBLE);
                    classifyGridSix.setVisibility(View.VISIBLE);
                }
                // The head set copies the body rows' visibility so both sets show the same rows.
                headGridFive.setVisibility(classifyGridFive.getVisibility());
                headGridSix.setVisibility(classifyGridSix.getVisibility());

                for (int i = 0; i < filterList.size(); i++) {
                    // Default parameters: group title "4" starts at newFlag, and every other group
                    // starts at 0. Example with titles "1" to "4" and newFlag 1: typeid1=0,
                    // typeid2=0, typeid3=0, typeid4=1. The bind calls that follow may overwrite a
                    // row's entry when a launch flag applies.
                    if ("4".equals(filterList.get(i).getTitle())) {
                        putTagParam(filterList.get(i).getTitle(), newFlag);
                    } else {
                        putTagParam(filterList.get(i).getTitle(), 0);
                    }

                    // Each position refills its item copy and binds the body row before the head
                    // row, so the body binders handle the launch flags first.
                    if (i == 0) {
                        tagItemsOne.clear();
                        tagItemsOne.addAll(filterList.get(i).getItems());
                        bindFirstTags(tagItemsOne, filterList.get(i).getTitle());
                        bindFirstHeadTags(tagItemsOne, filterList.get(i).getTitle());

                    } else if (i == 1) {
                        tagItemsTwo.clear();
                        tagItemsTwo.addAll(filterList.get(i).getItems());
                        bindSecondTags(tagItemsTwo, filterList.get(i).getTitle());
                        bindSecondHeadTags(tagItemsTwo, filterList.get(i).getTitle());

                    } else if (i == 2) {
                        tagItemsThree.clear();
                        tagItemsThree.addAll(filterList.get(i).getItems());
                        bindThirdTags(tagItemsThree, filterList.get(i).getTitle());
                        bindThirdHeadTags(tagItemsThree, filterList.get(i).getTitle());
                    } else if (i == 3) {
                        tagItemsFour.clear();
                        tagItemsFour.addAll(filterList.get(i).getItems());
                        bindFourthTags(tagItemsFour, filterList.get(i).getTitle());
                        bindFourthHeadTags(tagItemsFour, filterList.get(i).getTitle());
                    } else if (i == 4) {
                        tagItemsFive.clear();
                        tagItemsFive.addAll(filterList.get(i).getItems());
                        bindFifthTags(tagItemsFive, filterList.get(i).getTitle());
                        bindFifthHeadTags(tagItemsFive, filterList.get(i).getTitle());
                    } else if (i == 5) {
                        tagItemsSix.clear();
                        tagItemsSix.addAll(filterList.get(i).getItems());
                        bindSixthTags(tagItemsSix, filterList.get(i).getTitle());
                        bindSixthHeadTags(tagItemsSix, filterList.get(i).getTitle());
                    }
                }
            }
            // The item adapter is detached while headView is added as a header, then reattached.
            bookRackGrid.setAdapter(null);
            addHeaderView(bookRackGrid, headView);
            bookRackGrid.setAdapter(listAdapter);

        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    /**
     * Rebuilds tagLayout as a wrapping set of chips for one group, highlighting the chip at
     * position. A chip tap re-renders the chips with that index highlighted, stores the tag's id
     * under the group title, and requests page 0. Only a missing resource is caught here.
     */
    private void bindTagChips(final List<TagGroup.TagItem> tagItems, final String title, final int position) {
        try {
            if (null == tagItems || tagItems.size() == 0) {
                return;
            }
            tagLayout.removeAllViews();
            tagLayout.setVerticalSpacing(dip2px((float) 6.0));//设置上下行间距
            tagLayout.setHorizontalSpacing(dip2px((float) 1.0));//设置左右间距

            for (int i = 0; i < tagItems.size(); i++) {
                // index and item are final copies, so each click listener keeps the values of its
                // own chip.
                final int index = i;
                LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.item_classify_tag_two, null);
                TextView textView = view.findViewById(R.id.tv_classify_tag_item);
                LinearLayout ll = view.findViewById(R.id.ll_classify_tag_item_two);
                final TagGroup.TagItem item = tagItems.get(index);
                textView.setText(item.getTag_name());
                // The selected chip gets the shape_item_classify_bg background and the bg_333333
                // text color; the other chips get no background and bg_666666.
                if (i == position) {
                    ll.setBackgroundResource(R.drawable.shape_item_classify_bg);
                    textView.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
                } else {
                    textView.setTextColor(getActivity().getResources().getColor(R.color.bg_666666));
                    ll.setBackgroundResource(0);
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindTagChips(tagItems, title, index);
                        putTagParam(title, item.getTag_id());
                        pageIndex = 0;
                        MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,queryParams, pageIndex,TAG);

                    }
                });
                tagLayout.addView(view);
            }
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }
    }


    private void addHeaderView(HeaderGridView headerGridView, View view) {
        headerGridView.addHeaderView(view);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

    /**
     * Second set of tag grids, found in the activity layout rather than in headView; bindViews
     * hides rows five and six until applyFilters decides.
     */
    CustomGridView headGridOne, headGridTwo, headGridThree, headGridFour, headGridFive, headGridSix;

    /**
     * Binds row one of the head set with a ClassifyTagListAdapter over the same item list as the
     * body row.
     */
    private void bindFirstHeadTags(List<TagGroup.TagItem> tagItems, String title) {
        if (null == tagItems || tagItems.size() == 0) {
            return;
        }
        headFirstAdapter = new ClassifyTagListAdapter(getActivity(), tagItems, title);
        headFirstAdapter.setItemListner(headFirstListener);
        headGridOne.setAdapter(headFirstAdapter);
    }
    /**
     * Head click for row one: it stores the tag's id under the row key, moves the selection in
     * both the head and the body adapter, scrolls the item grid back to its first position, and
     * requests page 0. The head listeners for rows two to six follow the same steps.
     */
    ClassifyTagListAdapter.TagItemClickListener headFirstListener =new ClassifyTagListAdapter.TagItemClickListener() {
        @Override
        public void Click(TagGroup.TagItem classifyFilter, int index, String tag) {
            if (null == classifyFilter) {
                return;
            }
            try {
                putTagParam(tag, classifyFilter.getTag_id());
                pageIndex = 0;
                if (null != headFirstAdapter) {
                    headFirstAdapter.changeState(index);
                }
                if (null != firstTagAdapter) {
                    firstTagAdapter.changeState(index);
                }
                if(null!=bookRackGrid){
                    bookRackGrid.setSelection(0);
                }
                MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,queryParams, pageIndex,TAG);

            }catch (Exception e){
                CommonUtils.getException(e);
            }
        }
    };

    /**
     * Binds row two of the head set, and selects index 1 when endFlag is non-zero at that moment
     * and the group has at least two items.
     */
    private void bindSecondHeadTags(List<TagGroup.TagItem> tagItems, String title) {
        if (null == tagItems || tagItems.size() == 0) {
            return;
        }
        headSecondAdapter = new ClassifyTagListAdapter(getActivity(), tagItems, title);
        headSecondAdapter.setItemListner(headSecondListener);
        headGridTwo.setAdapter(headSecondAdapter);
        if (endFlag != 0) {
            if (null != tagItems && tagItems.size() >= 2) {
                headSecondAdapter.changeState(1);

            }

        }
    }
    /**
     * Head click for row two: the same steps as row one's head click.
     */
    ClassifyTagListAdapter.TagItemClickListener headSecondListener =new ClassifyTagListAdapter.TagItemClickListener() {
        @Override
        public void Click(TagGroup.TagItem classifyFilter, int index, String tag) {
            if (null == classifyFilter) {
                return;
            }
            putTagParam(tag, classifyFilter.getTag_id());
            pageIndex = 0;
            if(null!=headSecondAdapter){
                headSecondAdapter.changeState(index);
            }
            if(null!=secondTagAdapter){
                secondTagAdapter.changeState(index);
            }
            if(null!=bookRackGrid){
                bookRackGrid.setSelection(0);
            }
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,queryParams, pageIndex,TAG);

        }
    };


    /**
     * Binds row three of the head set. It selects index 1 when freeFlag is non-zero, or index 2
     * when only freeTwoFlag is, each requiring a non-empty group. Both flags are read as they
     * stand when the method runs.
     */
    private void bindThirdHeadTags(List<TagGroup.TagItem> tagItems, String title) {
        if (null == tagItems || tagItems.size() == 0) {
            return;
        }
        headThirdAdapter = new ClassifyTagListAdapter(getActivity(), tagItems, title);
        headThirdAdapter.setItemListner(headThirdListener);
        headGridThree.setAdapter(headThirdAdapter);
        if(freeFlag != 0) {
            if (null != tagItems && tagItems.size() >= 1) {
                headThirdAdapter.changeState(1);
            }
        } else if(freeTwoFlag!=0){
            if (null != tagItems && tagItems.size() >= 1) {
                headThirdAdapter.changeState(2);
            }
        }
    }
    /**
     * Head click for row three: the same steps as row one's head click.
     */
    ClassifyTagListAdapter.TagItemClickListener headThirdListener =new ClassifyTagListAdapter.TagItemClickListener() {
        @Override
        public void Click(TagGroup.TagItem classifyFilter, int index, String tag) {
            if (null == classifyFilter) {
                return;
            }
            putTagParam(tag, classifyFilter.getTag_id());
            pageIndex = 0;
            if(null!=headThirdAdapter){
                headThirdAdapter.changeState(index);
            }
            if(null!=thirdTagAdapter){
                thirdTagAdapter.changeState(index);
            }
            if(null!=bookRackGrid){
                bookRackGrid.setSelection(0);
            }
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,queryParams, pageIndex,TAG);

        }
    };

    /**
     * Preselects newFlag, as bindFourthTags does, so both sets of row four start on the same
     * index.
     */
    private void bindFourthHeadTags(List<TagGroup.TagItem> tagItems, String title) {
        if (null == tagItems || tagItems.size() == 0) {
            return;
        }
        headFourthAdapter = new ClassifyTagListAdapter(getActivity(), tagItems, title);
        headFourthAdapter.setItemListner(headFourthListener);
        headFourthAdapter.changeState(newFlag);
        headGridFour.setAdapter(headFourthAdapter);
    }

    /**
     * Head click for row four: the same steps as row one's head click.
     */
    ClassifyTagListAdapter.TagItemClickListener headFourthListener =new ClassifyTagListAdapter.TagItemClickListener() {
        @Override
        public void Click(TagGroup.TagItem classifyFilter, int index, String tag) {
            if (null == classifyFilter) {
                return;
            }
            putTagParam(tag, classifyFilter.getTag_id());
            pageIndex = 0;
            if(null!=headFourthAdapter){
                headFourthAdapter.changeState(index);
            }
            if(null!=fourthTagAdapter){
                fourthTagAdapter.changeState(index);
            }
            if(null!=bookRackGrid){
                bookRackGrid.setSelection(0);
            }
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,queryParams, pageIndex,TAG);

        }
    };

    /**
     * Binds row five of the head set; no launch flag applies to it.
     */
    private void bindFifthHeadTags(List<TagGroup.TagItem> tagItems, String title) {
        if (null == tagItems || tagItems.size() == 0) {
            return;
        }
        headFifthAdapter = new ClassifyTagListAdapter(getActivity(), tagItems, title);
        headFifthAdapter.setItemListner(headFifthListener);
        headGridFive.setAdapter(headFifthAdapter);
    }
    /**
     * Head click for row five: the same steps as row one's head click.
     */
    ClassifyTagListAdapter.TagItemClickListener headFifthListener =new ClassifyTagListAdapter.TagItemClickListener() {
        @Override
        public void Click(TagGroup.TagItem classifyFilter, int index, String tag) {
            if (null == classifyFilter) {
                return;
            }
            putTagParam(tag, classifyFilter.getTag_id());
            pageIndex = 0;
            if(null!=headFifthAdapter){
                headFifthAdapter.changeState(index);
            }
            if(null!=fifthTagAdapter){
                fifthTagAdapter.changeState(index);
            }
            if(null!=bookRackGrid){
                bookRackGrid.setSelection(0);
            }
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,queryParams, pageIndex,TAG);

        }
    };

    /**
     * Binds row six of the head set; no launch flag applies to it.
     */
    private void bindSixthHeadTags(List<TagGroup.TagItem> tagItems, String title) {
        if (null == tagItems || tagItems.size() == 0) {
            return;
        }
        headSixthAdapter = new ClassifyTagListAdapter(getActivity(), tagItems, title);
        headSixthAdapter.setItemListner(headSixthListener);
        headGridSix.setAdapter(headSixthAdapter);
    }
    /**
     * Head click for row six: the same steps as row one's head click.
     */
    ClassifyTagListAdapter.TagItemClickListener headSixthListener =new ClassifyTagListAdapter.TagItemClickListener() {
        @Override
        public void Click(TagGroup.TagItem classifyFilter, int index, String tag) {
            if (null == classifyFilter) {
                return;
            }
            putTagParam(tag, classifyFilter.getTag_id());
            pageIndex = 0;
            if(null!=headSixthAdapter){
                headSixthAdapter.changeState(index);
            }
            if(null!=sixthTagAdapter){
                sixthTagAdapter.changeState(index);
            }
            if(null!=bookRackGrid){
                bookRackGrid.setSelection(0);
            }
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,queryParams, pageIndex,TAG);

        }
    };


}
