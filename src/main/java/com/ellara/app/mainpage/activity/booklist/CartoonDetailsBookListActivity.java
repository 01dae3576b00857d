/*
 * Shows a full-size window anchored to the bottom that lists the user's book lists, so the comic
 * whose id arrives in the intent can be filed into one of them. initData reads that id, installs
 * the header view, attaches the adapter and asks BookListManager for the lists. The replies arrive
 * as EventBus events tagged TAG_MAIN, which fill bookListItems, refresh the adapter, dim the
 * backgrounds and switch the header's empty block on or off. Tapping a list posts an add-or-delete
 * request for the comic. A successful tagged AddFlagResult, a tap on the blank header area, a pull
 * gesture or low memory each close the window through closeOpration. Registration in onCreate is
 * paired with unregistering in free.
 */
package com.ellara.app.mainpage.activity.booklist;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.BookListResult;
import com.bytedance.bdtracker.AddFlagResult;
import com.bytedance.bdtracker.HalfSecondClickListener;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.AlbumResult;
import com.bytedance.bdtracker.BookDetailAdapter;
import com.bytedance.bdtracker.BookBanner;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.mainpage.manager.BookListManager;
import com.ellara.app.refreshheader.ClassicssNotHeader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartoonDetailsBookListActivity extends StepNoSetBarBgActivity {
    LinearLayout mainLayout;
    ListView contentListView;
    private View headView;
    private TextView headEmptyText;
    private TextView headBgText;
    LinearLayout addBookListLayout;
    RefreshLayout refreshLayout;
    /**
     * Sent with every request and compared with getNameStr on AddFlagResult and BookListResult, so
     * replies meant for other screens are ignored.
     */
    public  static String TAG_MAIN = "CartoonDetailsBookListActivity";
    BookDetailAdapter adapter;
    /**
     * Intent extra key for the comic id; a missing extra reads as 0, which turns item taps into
     * no-ops.
     */
    public final static String ID = "to_comic_id";
    private int comicId;
    private TextView createBookListNameText;
    /**
     * Backs the adapter: cleared and refilled for a first page, grown for a load-more page.
     */
    private List<BookBanner> bookListItems = new ArrayList<>();

    private BookDetailAdapter.BookClickListener itemClickListener = new BookDetailAdapter.BookClickListener(){
        @Override
        public void Click(BookBanner bean) {
            // comicId is 0 when no extra was passed, and then nothing is sent.
            if(bean!=null&&comicId!=0){
                List<Integer> idIntegerList = new LinkedList<>();
                idIntegerList.add(comicId);
                // The chosen list's id goes as a string along with a one-element list holding the
                // comic; TAG_MAIN lets onEventMainThread(AddFlagResult) pick out the reply.
                BookListManager.getInstance().doPostAlbumAddOrDelComic(getActivity(),bean.getId()+"",idIntegerList,TAG_MAIN,false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky BookListResult and AddFlagResult events already posted are delivered as soon as
        // registration happens.
        EventBusHelper.register(this);
    }

    @Override
    protected void setupWindow() {
        try {
            setContentView(R.layout.activity_cartoon_details_book_list);
            // Bottom gravity with MATCH_PARENT width and height makes the window fill the screen;
            // any exception is printed and the default window size stays.
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void bindViews() {
        refreshLayout = generateFindViewById(R.id.refreshLayout);
        mainLayout =  generateFindViewById(R.id.rl_main);
        headBgText =  generateFindViewById(R.id.tv_view_head_bg);
        contentListView =  generateFindViewById(R.id.lv_content);
        // Inflated with no parent so it can be added as a ListView header; it holds the blank tap
        // area, the create-list row and the empty-state block.
        headView = View.inflate(getActivity(), R.layout.activity_comment_details_book_list_head, null);
        headEmptyText =   headView.findViewById(R.id.tv_head_empty);
        createBookListNameText =   headView.findViewById(R.id.tv_create_book_list_name);
        CommonUtils.setTextViewSize(createBookListNameText);
        addBookListLayout =   headView.findViewById(R.id.ll_add_book_list);
        contentListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contentListView.setVerticalScrollBarEnabled(false);
        contentListView.setFastScrollEnabled(false);
        // Loading more is switched off, so the refresh layout is used only for its pull gesture,
        // which closes the window.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        comicId = getIntent().getIntExtra(ID,0);
        // The header goes in before setAdapter because older platform versions reject
        // addHeaderView once an adapter is set.
        resetListHeader();
        adapter = new BookDetailAdapter(getActivity());
        adapter.setItemListner(itemClickListener);
        contentListView.setAdapter(adapter);
        BookListManager.getInstance().doMyDetailsBookList(getActivity(), false, TAG_MAIN);
        int height = dip2px(getActivity(), 60);
        // If dip2px gives 0, a 100 px header height is used instead.
        refreshLayout.setRefreshHeader(new ClassicssNotHeader(getActivity()), ViewGroup.LayoutParams.MATCH_PARENT, height==0?100:height);
        //不滚动 皮筋效果禁用刷新
        refreshLayout.setReboundDuration(0);
        // A trigger rate of 0.2 fires onRefresh after a short pull, and the zero rebound duration
        // and interpolator stop the header from easing back.
        refreshLayout.setHeaderTriggerRate(0.2f);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setReboundInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return 0;
            }
        });
    }


    private void resetListHeader() {
        try {
            // Removing the adapter first lets the header be added even when this runs again after
            // an adapter was set.
            contentListView.setAdapter(null);
            addHeaderOnce(contentListView,"headview",headView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    private void addHeaderOnce(ListView listView, String viewName, View headerView) {
        switch (viewName) {
            case "headview":
                // The count check keeps headView from being added twice; any name other than
                // "headview" does nothing.
                if (listView.getHeaderViewsCount() == 0) {
                    listView.addHeaderView(headerView);
                }
                break;
            default:
                break;
        }
    }




    @Override
    protected void initListeners() {
        addBookListLayout.setOnClickListener(new HalfSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                CommonUtils.toCreateBookListActivity(getActivity(),true);
            }
        });
        headEmptyText.setOnClickListener(new HalfSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                closeOpration();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                closeOpration();
            }
        });

    }

    @Override
    public void closeOpration() {
        try {
            // The null checks let closing work even if it runs before bindViews; clearing the
            // bg_35 colour from setBgTwo comes before the finish and slide-out animation.
            if(headEmptyText != null)
                headEmptyText.setBackgroundResource(R.color.transparent);
            if(headBgText != null)
                headBgText.setBackgroundResource(R.color.transparent);
            if(mainLayout != null)
                mainLayout.setBackgroundResource(R.color.transparent);
            super.closeOpration();
            // No enter animation; the window exits by sliding down.
            overridePendingTransition (0, R.anim.slide_out_bottom);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumResult result) {
        // Nothing checks the tag here, so a successful AlbumResult from any screen reloads the
        // lists.
        if(result!=null&&result.isSuccess()){
            BookListManager.getInstance().doMyDetailsBookList(getActivity(), false, TAG_MAIN);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddFlagResult flagResult) {
        // A success carrying this screen's tag closes the window; failures and other tags are
        // ignored.
        if (flagResult == null) {
            return;
        }
        if (!TAG_MAIN.equals(flagResult.getNameStr())) {
            return;
        }
        if(flagResult.isSuccess()){
            closeOpration();
        }
    }


    @Override
    protected void handleMessage(Message message) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BookListResult result) {
        if (result == null) {
            return;
        }
        try {
            if (TAG_MAIN.equals(result.getNameStr())) {
                // On a null or empty payload bookListItems keeps what it had, so the empty block
                // shows only if nothing was loaded before.
                if (result.getMainBookListItemBeans() == null || result.getMainBookListItemBeans().size() == 0) {
                    scheduleBgReset();
                    updateEmptyState();
                    return;
                }

                //接数据
                if(result.isLoadmore()){
                    bookListItems.addAll(result.getMainBookListItemBeans());
                    adapter.append(bookListItems);
                    adapter.notifyDataSetChanged();
                }else{
                    bookListItems.clear();
                    bookListItems.addAll(result.getMainBookListItemBeans());
                    if(bookListItems!=null&&bookListItems.size()>0){
                        adapter.reLoads(bookListItems);
                        adapter.notifyDataSetChanged();
                    }
                    // Dimming is scheduled only for first-page and empty replies, not for
                    // load-more pages.
                    scheduleBgReset();
                }
                updateEmptyState();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void updateEmptyState() {
        try {
            // A null or empty list counts as 0, which makes setEmpty show the empty block.
            int listSize = 0;
            if(bookListItems != null && bookListItems.size() >0)
                listSize = bookListItems.size();
            setEmpty(listSize);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void setEmpty(int size) {
        try {

            // The empty-state views live in the header, not in the activity layout, so they are
            // looked up through headView.
            View layoutEmpty = headView.findViewById(R.id.layout_empty);
            TextView emptyTitle = (TextView) headView.findViewById(R.id.tv_empty_title);
            ImageView emptyView = (ImageView) headView.findViewById(R.id.iv_empty);

            // With no layout_empty view nothing changes. Otherwise, for example, size 0 with a
            // network shows the create-a-list prompt with icon_show_empty, size 0 offline shows
            // the network-error text with icon_no_has_net, and size 3 hides the block.
            if (layoutEmpty != null) {
                if (size > 0) {
                    layoutEmpty.setVisibility(View.GONE);
                } else {
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
                if (emptyTitle != null) {
                    if (isHasNet(getActivity())) {
                        //显示暂无内容
                        emptyTitle.setText("暂无书单，请先创建书单标题及封面哦～");
                        if (emptyView != null) {
                            emptyView.setImageResource(R.drawable.icon_show_empty);
                        }
                    } else {
                        emptyTitle.setText("网络出错啦！");
                        if (emptyView != null) {
                            emptyView.setImageResource(R.drawable.icon_no_has_net);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory closes the window rather than keeping it open.
        closeOpration();
    }


    /**
     * Applies the bg_35 colour to the header strip and the main layout; closeOpration sets both
     * back to transparent.
     */
    public void setBgTwo(){
        if(headBgText != null)
            headBgText.setBackgroundResource(R.color.bg_35);
        if(mainLayout != null)
            mainLayout.setBackgroundResource(R.color.bg_35);
    }

    private void scheduleBgReset() {
        // A one-shot 60 ms timer whose interval equals its length, so onFinish applies setBgTwo
        // about 60 ms after the list is updated; each call starts a new timer.
        CountDownTimer countDownTimer = new CountDownTimer(60, 60) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                setBgTwo();
            }
        };
        countDownTimer.start();
    }

}
