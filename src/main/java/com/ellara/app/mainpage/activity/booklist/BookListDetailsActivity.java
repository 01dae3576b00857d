/*
 * Shows the comics of one book list and lets the owner edit it or other users subscribe to it.
 * Requests go through BookListManager, and replies come back as EventBus events on the main
 * thread; most handlers act only when getNameStr() equals TAG. The HistoryListResult handler
 * rebuilds items, page, album, author and subscribed, then redraws the adapter, the count text and
 * the empty state. Ownership means the logged-in user's id equals the album uid turned into a
 * string. It decides whether the bottom button adds comics or toggles the subscription, and
 * whether the action layout and the edit/delete dialog are offered. Successful AddFlagResult and
 * AlbumDetailResult events trigger a fresh first-page request.
 */
package com.ellara.app.mainpage.activity.booklist;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.ComicInfo;
import com.bytedance.bdtracker.HistoryListResult;
import com.bytedance.bdtracker.AddFlagResult;
import com.bytedance.bdtracker.AddFlagStatusResult;
import com.bytedance.bdtracker.StatusMessageResult;
import com.bytedance.bdtracker.CommonDialog;
import com.bytedance.bdtracker.HalfSecondClickListener;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.ShareHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.AlbumDetailResult;
import com.bytedance.bdtracker.ChooseBookListDialog;
import com.bytedance.bdtracker.CollectAdapter;
import com.bytedance.bdtracker.AlbumBean;
import com.bytedance.bdtracker.AuthorBean2;
import com.bytedance.bdtracker.ReadHistory2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.manager.BookListManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookListDetailsActivity extends StepActivity {

    ListView listView;

    /**
     * Page counter: 0 until the first reply, set to 1 by a refresh reply with items, and raised by
     * one for each load-more reply with items. An empty reply leaves it unchanged.
     */
    private int page = 0;
    RefreshLayout refreshLayout;
    LinearLayout actionLayout;
    /**
     * Comes from the ID intent extra, which defaults to 0. It is sent with every detail request
     * and with comic removal.
     */
    private int bookListId;
    /**
     * Used both as the request name and as the filter that accepts only this screen's replies.
     */
    private static String TAG = "BookListDetailsActivity";


    /**
     * Backing list for the adapter. Refresh replies replace it and load-more replies append to it.
     */
    private List<ReadHistory2> items = new ArrayList<>();
    private CollectAdapter adapter;
    TextView countView;


    TextView titleView;

    /**
     * Intent extra keys read in setupData for the list id and the initial title.
     */
    public static String ID = "id";

    private String titleStr;
    public static String TITLESTR = "titleStr";
    TextView createBookButton;
    LoginUserBean user;
    /**
     * Replaced on each reply that passes the 401 check, even when the reply carries no album.
     * Ownership, subscribing, sharing and onAction all read it.
     */
    AlbumBean album;
    AuthorBean2 author;

    /**
     * Taken from album.isIs_subscribe() on each detail reply that carries a named album. Between
     * replies it is flipped locally by the AddFlagStatusResult handler.
     */
    boolean subscribed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Registered before super.onCreate, which already sends the detail request; unregistered in free.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
//      设置侧滑
        setEnableSliding(false);
    }


    /**
     * Accepts replies named TAG or CartoonDetailsBookListActivity.TAG_MAIN. On success it reloads
     * with page 0 passed directly, and the page field is reset only when the reply arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddFlagResult mAddFlagResult) {
        if (mAddFlagResult == null) {
            return;
        }
        if (TAG.equals(mAddFlagResult.getNameStr()) || CartoonDetailsBookListActivity.TAG_MAIN.equals(mAddFlagResult.getNameStr()))
        {
            if (!mAddFlagResult.isSuccess()) return;
            BookListManager.getInstance().doGetBookListDetatils(getActivity(), false, 0, bookListId, TAG);
        }
    }
    /**
     * Handles the reply to the subscribe button's request. The local flag is flipped and the
     * button text redrawn without fetching the list again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddFlagStatusResult mAddFlagResult) {
        if (mAddFlagResult == null) {
            return;
        }
        if (!TAG.equals(mAddFlagResult.getNameStr()))
        {
            return;
        }
        if (!mAddFlagResult.isSuccess()) return;
        subscribed = !subscribed;
        refreshBtn();
    }



    /**
     * Has no name check, so any successful album detail result from any screen reloads this list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumDetailResult mAlbumDetailResult) {
        if (mAlbumDetailResult == null) {
            return;
        }
        if (!mAlbumDetailResult.isSuccess()) return;
        BookListManager.getInstance().doGetBookListDetatils(getActivity(), false, 0, bookListId, TAG);

    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_mine_book_list_details);
    }

    @Override
    protected void onHandlerMessage(Message pMessage) {

    }

    @Override
    protected void setupViews() {
        actionLayout = (LinearLayout) generateFindViewById(R.id.ll_action_all);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        countView = (TextView) generateFindViewById(R.id.tv_show_number);

        titleView = (TextView) generateFindViewById(R.id.title);
        listView = (ListView) generateFindViewById(R.id.lv_content);
        createBookButton = (TextView) generateFindViewById(R.id.btn_create_book);
        CommonUtils.setTextViewSize(createBookButton);
        CommonUtils.setTextViewSize(titleView);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //设置控件不具备竖直滚动条
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        // Load-more is off and every detail request here passes false for load-more, so only
        // refresh replies reach the handler through this screen.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void setupData() {
        bookListId = getIntent().getIntExtra(ID, 0);
        titleStr = getIntent().getStringExtra(TITLESTR);
        // The intent title stays until a reply carries an album with a non-empty name.
        titleView.setText(titleStr);
        adapter = new CollectAdapter(this.getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
        // Refresh, the button, updateOwnerState and onAction all query the user again each time.
        user = UserDao.queryUserOne();
        // First request, sent with page still 0.
        BookListManager.getInstance().doGetBookListDetatils(getActivity(), false, page, bookListId, TAG);

    }

    @Override
    protected void setupListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh only reloads when a user is logged in.
                user = UserDao.queryUserOne();
                if (user != null) {
                    // Clears any earlier no-more state before reloading the first page.
                    noHasMore(refreshLayout, false);
                    page = 0;
                    BookListManager.getInstance().doGetBookListDetatils(getActivity(), false, page, bookListId, TAG);
                }
            }
        });
        createBookButton.setOnClickListener(new HalfSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                try {
                    user = UserDao.queryUserOne();
                    if (user != null) {
                        // Compares the user's string id with the album uid converted through
                        // string concatenation. The owner is sent to the classify screen, and
                        // anyone else sends a subscribe request carrying the current flag.
                        if (user.getId().equals("" + album.getUid()))
                        {
                           CommonUtils.toClassifyActivity(getActivity(),0,0);
                        }else
                        {
                            //否则就是订阅关注
                            BookListManager.getInstance().doPostAlbumSubscribe(getActivity(), "" + album.getId(), TAG,subscribed);
                        }
                    } else {
                        CommonUtils.toLoginActivity(getActivity());
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });
    }



    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    /**
     * Each step runs in a fixed order. The message is shown, the no-more state is set, and the
     * refresh or load-more spinner is finished, all before the 401 check, so the spinner stops
     * even on failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HistoryListResult pMainBookListBaseBean) {
        if (pMainBookListBaseBean == null) return;
        try {
            if (!TAG.equals(pMainBookListBaseBean.getNameStr())) {
                return;
            }
            showMsg(pMainBookListBaseBean.getMessage());
            List<ReadHistory2> pReadHistory = pMainBookListBaseBean.getMainHistoryBaseBeanList();
            updateNoMoreState(pReadHistory);
            if (pMainBookListBaseBean.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else
            {
                if (pMainBookListBaseBean.isSuccess()) {
                    // Clearing happens only on success, so a failed refresh keeps the old rows on
                    // screen.
                    items.clear();
                }
                refreshLayout.finishRefresh();
            }
            // A 401 failure stops here, leaving album, author and items as they were. Only the
            // empty view is updated from the current items.
            if (!pMainBookListBaseBean.isSuccess() && pMainBookListBaseBean.getCode() == 401) {
                updateEmptyState();
                return;
            }
            album = pMainBookListBaseBean.getAlbum();
            author = pMainBookListBaseBean.getAuthorBean();
            // An album with an empty name skips the title, the subscribed flag and the owner
            // update, though album itself has already been replaced.
            if (album != null && !TextUtils.isEmpty(album.getName()))
            {
                titleView.setText(album.getName());
                subscribed = album.isIs_subscribe();
                updateOwnerState(album);
            }
            if (items == null) items = new LinkedList<>();
            // Example: a refresh reply with 10 rows sets page to 1, and a later load-more reply
            // with 10 rows raises it to 2.
            if (pReadHistory != null && pReadHistory.size() > 0) {

                if (pMainBookListBaseBean.isLoadmore()) {
                    page++;
                } else {
                    page = 1;
                }
            }
            // A null list adds nothing.
            if (pReadHistory != null) items.addAll(pReadHistory);
            if (items != null && items.size() > 0) {
                // Resets tag 786 to false on every row, including rows kept from earlier pages.
                for (int i = 0; items.size() > i; i++) {
                    ReadHistory2 pCollectBean = items.get(i);
                    pCollectBean.setTag(786, false);
                }
            }
            adapter.reLoad(items);
            adapter.notifyDataSetChanged();

            int count = 0;
            if (items != null
                    && items.size() > 0) {
                count = items.size();
            }
            // With 12 rows this shows "共12部". With no rows the text keeps whatever it showed
            // before.
            if (count > 0) {
                countView.setText("共" + count + "部");
            }
            updateEmptyState();
        } catch (Exception pE) {
            CommonUtils.getException(pE);
        }
    }

    /**
     * A null or empty page turns on the no-more state, and any row turns it off.
     */
    private void updateNoMoreState(List<ReadHistory2> pMainHistoryBaseBeans) {
        if (pMainHistoryBaseBeans != null && pMainHistoryBaseBeans.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }

    /**
     * Owners get the add-comic text, the action layout and edit mode in the adapter. Other users
     * get the subscribe text and a hidden action layout. With no user logged in, neither branch
     * runs, and the button is only made visible.
     */
    private void updateOwnerState(AlbumBean albumBean) {
        LoginUserBean pQueryUserOne = UserDao.queryUserOne();
        if (createBookButton != null) {
            if (pQueryUserOne != null)
            {
                if (pQueryUserOne.getId().equals("" + albumBean.getUid())) {
                    createBookButton.setText("添加漫画");
                    actionLayout.setVisibility(View.VISIBLE);
                    adapter.enableEdit(true);
                } else
                {
                    refreshBtn();
                    actionLayout.setVisibility(View.GONE);
                }
            }
            createBookButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Shows "已收藏该书单" when subscribed and "收藏该书单" otherwise. It does nothing before setupViews has
     * found the button.
     */
    public void refreshBtn()
    {
        if (createBookButton != null)
            createBookButton.setText(subscribed?"已收藏该书单":"收藏该书单");
    }

    private void updateEmptyState() {
        try {
            // setEmpty receives the row count, and any exception is only logged.
            setEmpty(items.size());
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }


    /**
     * A successful reply named TAG closes the screen through closeOpration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusMessageResult statusMessageResult) {
        if (statusMessageResult == null) return;
        if (!TAG.equals(statusMessageResult.getNameStr())) {
            return;
        }
        if (!statusMessageResult.isSuccess()) {
            return;
        }
            closeOpration();
    }

    /**
     * Does nothing until an album has arrived. Albums with a non-empty status text or with
     * is_public equal to 0 get a message and are not shared. Otherwise the id, name, cover and the
     * author's nickname are shared, with an empty nickname when there is no author.
     */
    public void onShareBookList(View v)
    {
        if (album != null) {
            if (!TextUtils.isEmpty(album.getStatus_txt()))
            {
                showMsg("书单审核通过后可以分享");
                return;
            }
            //私有数据不在分享
            if(album.isIs_public() == 0)
            {
                showMsg("隐私书单不能分享");
                return;
            }

            ShareHelper.bookListShare("" + album.getId(), getActivity(), album.getName(), album.getCover(),
                    (author == null) ? "" : author.getNickname(),"book_list");
        }
    }

    private CollectAdapter.CollectListener itemListener = new CollectAdapter.CollectListener()
    {

        @Override
        public void Click(ComicInfo item)
        {
            if (item == null) return;
            // Opens the comic's detail screen with the id converted to a string.
            CommonUtils.toCartoonDetailActivity(BookListDetailsActivity.this.getActivity(),""+item.getId(),false);
        }

        @Override
        public void toCollect(ReadHistory2 item) {

        }

        // Sends a one-id list with the list id and true. A null comic throws inside the try, and
        // the stack trace is printed.
        @Override
        public void toDel(ReadHistory2 item)
        {
            if (item!= null)
            {
                try{
                    List<Integer> mId = new LinkedList<>();
                    mId.add(item.getComic().getId());
                    BookListManager.getInstance().doPostAlbumAddOrDelComic(BookListDetailsActivity.this.getActivity(),""+bookListId, mId,TAG,true);

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    };




    /**
     * Kept as a field so the two chooser listeners can dismiss it.
     */
    private ChooseBookListDialog dialog;
    @Override
    public void onAction(View v)
    {
        super.onAction(v);
        // Does nothing before the first album arrives, and it offers the chooser only to the
        // album's owner.
        if (album == null) return;
        LoginUserBean pQueryUserOne = UserDao.queryUserOne();
        if (pQueryUserOne != null && pQueryUserOne.getId().equals("" + album.getUid()))
        {
            dialog = new ChooseBookListDialog(getActivity(), new HalfSecondClickListener() {
                @Override
                public void onMultiClick(View v)
                {
                    // The edit choice opens the update screen with the current album, then
                    // dismisses the chooser.
                    CommonUtils.toUpdateBookListActivity(getActivity(), album);
                    if (dialog != null)
                    {
                        dialog.dismissDia();
                    }
                }
            }, new HalfSecondClickListener() {
                @Override
                public void onMultiClick(View v)
                {
                    // The delete choice dismisses the chooser first and then asks for
                    // confirmation. Only confirming sends the delete request for the album id.
                    if (dialog != null)
                    {
                        dialog.dismissDia();
                    }
                    final CommonDialog commonDialog = new CommonDialog(BookListDetailsActivity.this.getActivity());
                    commonDialog.setTitle(BookListDetailsActivity.this.getActivity().getString(R.string.txt_warning))
                            .setMessage(getActivity().getString(R.string.more_del_book_list))
                            .setOnCinfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    commonDialog.dismiss();
                                    BookListManager.getInstance().doPostAlbumDelBookList(BookListDetailsActivity.this.getActivity(),""+album.getId(),TAG);
                                }
                            }).setOnCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                        }
                    }).show();

                }
            });
            dialog.showDialog();
        }
    }
}
