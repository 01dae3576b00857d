/*
 * Shows one universe post and its comments in a pull-to-refresh list, and lets the user comment,
 * follow, like, vote, delete and open profiles from it. initData asks UniverseManager for the
 * post; the RecommendDetailEvent result rebuilds the lookup maps and puts the post at index 0 of
 * items, then requests comment page 0, whose CommentDetailsEvent appends comments, advances
 * commentPage and loads an ad into the post bean. Row actions store position, selectedUniverse and
 * actionView before sending a request, and the matching result handler reads them back to redraw
 * that row. Requests are named TAG or TAG+showId, and each handler uses that name to tell its own
 * results from other screens' results.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.DateTimeUtils;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ComicBean;
import com.bytedance.bdtracker.UniverseCommentBean2;
import com.bytedance.bdtracker.UniverseListBean;
import com.bytedance.bdtracker.UniverseParentComment;
import com.bytedance.bdtracker.VoteOption;

import com.bytedance.bdtracker.AdapterRefreshEvent;
import com.bytedance.bdtracker.CommentDeletedEvent;
import com.bytedance.bdtracker.CommentPostedEvent;
import com.bytedance.bdtracker.CommentDetailsEvent;
import com.bytedance.bdtracker.UniverseConcernEvent;
import com.bytedance.bdtracker.RecommendDetailEvent;
import com.bytedance.bdtracker.UniverseListEvent;
import com.bytedance.bdtracker.UniversePriceEvent;
import com.bytedance.bdtracker.UniverseRemoveEvent;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.AdLoader;
import com.bytedance.bdtracker.AlbumBean;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.publicutils.CommentPopupMenu;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.ellara.app.refreshheader.ClassicssNewFooter;
import com.ellara.app.universepage.adapter.UniverseAdapter;
import com.ellara.app.universepage.manager.UniverseManager;
import com.ellara.app.universepage.views.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.PullEvent;
import com.bytedance.bdtracker.LoginResultEvent;

public class UniverseDetilesActivity extends StepActivity {
    /**
     * Intent extra key that initData reads into showId.
     */
    public static String  SHOW_ID = "show_id";
    /**
     * Used as the request name: bare for posting and deleting comments, and with showId appended
     * for post-level requests, so handlers can tell which request a result belongs to.
     */
    public static String TAG="UniverseDetilesActivity";
    ListView     listView;
    RefreshLayout refreshLayout;
    UniverseAdapter               adapter;
    String                        showId;
    EditText                      commentInput;
    TextView                      postButton;
    /**
     * Post id sent as the comment target. It is set to the post's id after each detail load, after
     * a successful post, and on back while the keyboard is open.
     */
    String                        noteId;
    /**
     * Reply target sent with a new comment; every reset shown sets it to "" so that comments go to
     * the post itself.
     */
    String                        toCommentId;
    String                        replyTargetId = "0";
    /**
     * List index of the row that last started a follow, like or profile action; the concern and
     * price handlers pass it to adapter.updataView to redraw just that row.
     */
    int                           position      = 0;
    /**
     * Index of the comment whose detail screen was last opened. The reply branch of the
     * CommentDeletedEvent handler reads it, and its replyPosition>0 test skips both this -1 and
     * the post row at 0.
     */
    int                           replyPosition = -1;
    /**
     * Next comment page to request. It is reset to 0 on refresh and on each detail load, and
     * raised by one after each successful comment page.
     */
    private int                   commentPage   = 0;
    /**
     * Ad client built in initData and handed to AdLoader.loadAd.
     */
    private TTAdNative adNative;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState); // after register: it sends the first request

    }

    @Override

    protected void initLayout() {
        setContentView(R.layout.activity_universe_detiles);
    }

    @Override
    protected void initViews() {
        listView = (ListView) generateFindViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        commentInput = findViewById(R.id.edit_comment_inputer);
        postButton = findViewById(R.id.tv_post_comment);
        refreshLayout.setRefreshFooter(new ClassicssNewFooter(getActivity())
                .setDrawableSize(20)
                .setProgressResource(R.drawable.anim_get_new_load));

    }

    @Override
    protected void initData() {
        setTitle("宇宙正文");
        // Must exist before the first comment page arrives, because that page triggers loadAd,
        // which uses it.
        adNative = BaseYZKApplication.getInstance().getTtAdManager().createAdNative(getActivity());
        showId = getIntent().getStringExtra(SHOW_ID);
        adapter = new UniverseAdapter(getActivity(),getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
        adapter.refreshLogUserBean();
        // The result comes back as a RecommendDetailEvent, and that handler chains the first
        // comment request.
        UniverseManager.getInstance().doGetRecommentDetilesList(getActivity(), showId, TAG);
    }

    /**
     * Passes the row count (post plus comments) to the base class's empty-state handling; any
     * exception is logged through CommonUtils.
     */
    private void updateEmptyView() {
        try {
            setEmpty(items.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void updateBackground() {
        if (this.items.size() > 1) {
            listView.setBackgroundResource(R.color.white);
        } else {
            listView.setBackgroundResource(R.color.white);
        }
    }

    @Override

    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears the footer's no-more state before reloading, because an earlier empty
                // page may have set it.
                noHasMore(refreshLayout, false);
                commentPage = 0;
                // A refresh reloads the post itself, and that result in turn requests comment page
                // 0 again.
                UniverseManager.getInstance().doGetRecommentDetilesList(getActivity(), showId, TAG);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Before the post has loaded there is no id to page comments by, so no request is
                // made.
                if (universeBean != null) {
                    // Passing true as the last argument makes the CommentDetailsEvent handler
                    // append to the list instead of resetting it.
                    UniverseManager.getInstance()
                            .doGetRecommentCommentDetilesList(getActivity(), universeBean.getId() + "", TAG, commentPage,
                                    true);
                }
            }
        });
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginUserBean userBean = UserDao.queryUserOne();
                // Guest accounts (is_guest "1") are sent to the login dialog and nothing is
                // posted.
                if (userBean != null && "1".equals(userBean.getIs_guest())) {
                    CommonUtils.toLoginDialogActivity(getActivity(),false);
                    return;
                }
                if (universeBean != null) {
                    String commentStr = commentInput.getText().toString().trim();
                    if (TextUtils.isEmpty(commentStr)) {
                        showMsg("请输入内容！");
                        return;
                    }
                    // Paired with setEnabled(postButton, false) in the CommentPostedEvent handler,
                    // which runs when the result arrives.
                    setEnabled(postButton, true);
                    // noteId and toCommentId choose what the comment replies to; the input text is
                    // read again when the result arrives, so it is not cleared here.
                    UniverseManager.getInstance()
                            .doPostUniverseDetilesMessage(getActivity(), TAG, noteId, toCommentId, commentStr);
                    ScreenUtils.hiddenInputMethod(getActivity(), commentInput);
                }
            }
        });

    }

    @Override

    public void free() {
        // Pairs with the register call in onCreate so that this screen stops receiving results.
        EventBusHelper.unregister(this);
        clearGlide();
    }

    /**
     * The loaded post. It is also items[0] and the source of noteId.
     */
    UniverseListBean                    universeBean;
    /**
     * Id-keyed lookups handed to the adapter so that rows can resolve authors, albums, comics and
     * chapters by id.
     */
    private Map<Integer, LoginUserBean> users    = new HashMap<>();
    private Map<Integer, AlbumBean>     albums   = new HashMap<>();
    private Map<Integer, ComicBean>     comics   = new HashMap<>();
    private Map<Integer, ChapterInfo>   chapters = new HashMap<>();
    /**
     * Rows for the adapter: the post bean at index 0, then comments; a newly posted comment is
     * inserted at index 1.
     */
    private List<Object>                items    = new ArrayList<>();




    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMainThread(RecommendDetailEvent event) {
        if (event == null) {
            return;
        }
        // Matches only requests made by this screen for this showId. A failed request carries no
        // name, so it stops the refresh below.
        if (!(TAG + showId).equals(event.getNameStr()) && !"".equals(event.getNameStr())) {
            return;
        }
        // A successful load clears every list and map before merging, so nothing from an earlier
        // load survives.
        if (event.isSuccess()) {
            items.clear();
            users.clear();
            albums.clear();
            comics.clear();
            chapters.clear();
            mergeUsers(event.getUsers());
            mergeAlbums(event.getAlbums());
            mergeChapters(event.getChapters());
            mergeComics(event.getComics());
            universeBean = event.getUnicerseListBean();
            items.add(universeBean);
            adapter.setUsers(users);
            adapter.setAlbums(albums);
            adapter.setChapters(chapters);
            adapter.setComics(comics);
            adapter.reLoads(items);
            adapter.notifyDataSetChanged();
            updateEmptyView();
            // With a post loaded, the refresh is finished by the comment result (loadmore false)
            // rather than here; without one no comment request is sent, so the refresh is ended
            // directly.
            if (universeBean != null) {
                commentPage = 0;
                UniverseManager.getInstance()
                        .doGetRecommentCommentDetilesList(getActivity(), universeBean.getId() + "", TAG, commentPage,
                                false);
            } else {
                refreshLayout.finishRefresh(false);
            }
            if (universeBean != null) {
                // By default the next comment targets the post itself rather than a reply.
                noteId = universeBean.getId() + "";
                toCommentId = "";
            }
        } else {
            refreshLayout.finishRefresh(false);
        }
    }

    /**
     * Adds the incoming entries with putAll, so a key present in both maps ends up with the
     * incoming value and keys found only in users are kept. Null or empty input changes nothing,
     * and exceptions are logged. mergeAlbums, mergeChapters and mergeComics follow the same steps.
     */
    private void mergeUsers(Map<Integer, LoginUserBean> mapuser) {

        try {
            if (mapuser != null && mapuser.size() > 0) {
                if (users != null && users.size() > 0) {
                    for (Integer key : users.keySet()) {
                        if (users.get(key).equals(mapuser.get(key))) {
                            users.remove(users.get(key));
                        }
                    }
                    users.putAll(mapuser);
                } else {
                    users.putAll(mapuser);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void mergeAlbums(Map<Integer, AlbumBean> mapuser) {

        try {
            if (mapuser != null && mapuser.size() > 0) {
                if (albums != null && albums.size() > 0) {
                    for (Integer key : albums.keySet()) {
                        if (albums.get(key) == mapuser.get(key)) {
                            albums.remove(albums.get(key));
                        }
                    }
                    albums.putAll(mapuser);
                } else {
                    albums.putAll(mapuser);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    private void mergeChapters(Map<Integer, ChapterInfo> mapuser) {
        try {
            if (mapuser != null && mapuser.size() > 0) {
                if (chapters != null && chapters.size() > 0) {
                    for (Integer key : chapters.keySet()) {
                        if (chapters.get(key) == mapuser.get(key)) {
                            chapters.remove(chapters.get(key));
                        }
                    }
                    chapters.putAll(mapuser);
                } else {
                    chapters.putAll(mapuser);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    private void mergeComics(Map<Integer, ComicBean> mapuser) {
        try {
            if (mapuser != null && mapuser.size() > 0) {
                if (comics != null && comics.size() > 0) {
                    for (Integer key : comics.keySet()) {
                        if (comics.get(key) == mapuser.get(key)) {
                            comics.remove(comics.get(key));
                        }
                    }
                    comics.putAll(mapuser);
                } else {
                    comics.putAll(mapuser);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMainThread(CommentDetailsEvent event) {
        if (event == null) {
            return;
        }
        // Load-more only stops the footer spinner. A refresh also resets items to just the post on
        // success, so that the first page replaces the old comments instead of adding to them.
        if (event.isLoadmore()) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh(false);
            if (event.isSuccess()) {
                resetItems();
            }
        }
        if (event.isSuccess()) {
            try {
                // A page 0 reply sets commentPage to 1, so the next load-more asks for page 1.
                commentPage++;
                mergeUsers(event.getUsers());
                boolean hasnomore = false;
                // A page shorter than 20 counts as the last one. For example, 12 comments set
                // hasnomore; exactly 20 do not, so another page is requested, and an empty page
                // then sets it.
                if (event.getComics() == null || event.getComics().size() == 0) {
                    hasnomore = true;
                } else if (event.getComics().size() < 20) {
                    hasnomore = true;
                }
                if (event.getComics() != null && event.getComics().size() > 0) {
                    items.addAll(event.getComics());
                }
                adapter.setUsers(users);
                adapter.reLoads(items);
                adapter.setNoHas(hasnomore);
                adapter.notifyDataSetChanged();
                // The ad is requested only with the first page, so paging does not reload it.
                if (!event.isLoadmore()) {
                    loadAd();
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            // The footer is switched to no-more only for an empty page; a short page only sets the
            // adapter flag.
            if (event.getComics() == null || event.getComics().size() == 0) {
                noHasMore(refreshLayout, true);
            }
        }
   updateBackground();
    }





    /**
     * Keeps the post at index 0 so that comment indexes stay one past it.
     */
    private void resetItems() {
        try {
            items.clear();
            items.add(universeBean);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    /**
     * Bean of the row last acted on. The concern and price handlers change its is_focus and
     * is_price in place before redrawing.
     */
    UniverseListBean                    selectedUniverse;
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMainThread(UniverseConcernEvent event) {
        if (event == null) {
            return;
        }
        // An event with another name comes from another screen and carries its own bean, which is
        // used instead of the one picked here; an event for another post is ignored.
        if (!(TAG + showId).equals(event.getNameStr())) {
            if (event.getUnicerseListBean() == null || universeBean == null
                    || event.getUnicerseListBean().getId() != universeBean.getId()) {
                return;
            }
            selectedUniverse = event.getUnicerseListBean();
        }
        // Writes the new follow state into the bean before redrawing, so the row keeps it when it
        // is rebound. The last argument to updataView selects a follow update rather than a like
        // update.
        if (event.isSuccess()) {
            if (adapter != null) {
                selectedUniverse.setIs_focus(event.isAdd());
                adapter.updataView(position, listView, selectedUniverse, false, event.isAdd());
            }
        }
        // Runs even on failure, undoing the setEnabled(actionView, true) made when the request
        // started.
        setEnabled(actionView, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMainThread(UniversePriceEvent event) {
        if (event == null) {
            return;
        }
        // Only like results named TAG+showId apply here, because they rely on selectedUniverse and
        // position having been set by onPraise.
        if (!(TAG + showId).equals(event.getNameStr())) {
            return;
        }
        if (event.isSuccess()) {
            if (adapter != null) {
                selectedUniverse.setIs_price(event.isAdd());
                // Passing true selects the like (price) update for this row.
                adapter.updataView(position, listView, selectedUniverse, true, event.isAdd());
            }
        }
        setEnabled(actionView, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMainThread(PullEvent event) {
        if (event == null) {
            return;
        }
        if (event.isSuccess()) {
            if (adapter != null) {
                // Reloads the logged-in user in the adapter so that rows depending on it are
                // redrawn.
                adapter.refreshLogUserBean();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMainThread(LoginResultEvent event) {
        if (event == null) {
            return;
        }
        if (event.isSuccess()) {
            if (adapter != null) {
                adapter.refreshLogUserBean();
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMainThread(CommentPostedEvent event) {
        if (event == null) {
            return;
        }
        try {
            // Only comment posts named with the bare TAG, as sent by the post button, are handled.
            if (!TAG.equals(event.getNameStr())) {
                return;
            }
            // Runs before the success check, so the button is reset on failure too.
            setEnabled(postButton, false);
            if (event.isSuccess()) {
                // Falls back to uid 0 when no user record exists.
                String uid = "0";
                LoginUserBean userBean = UserDao.queryUserOne();
                if (userBean != null) {
                    uid = "" + userBean.getId();
                }
                UniverseParentComment comment = new UniverseParentComment();
                comment.setContent(commentInput.getText().toString().trim());

                // A parse failure only leaves the remaining ids unset on the local comment.
                try {
                    if (!TextUtils.isEmpty(uid)) {
                        comment.setUid(Integer.parseInt(uid));
                    }
                    if (!TextUtils.isEmpty(noteId)) {
                        comment.setNoteid(Integer.parseInt(noteId));
                    }
                    if (!TextUtils.isEmpty(toCommentId)) {
                        comment.setTocommentid(Integer.parseInt(toCommentId));
                    }
                } catch (Exception e) {
                }
                comment.setTouid(0);
                // The server's new comment id replaces any tocommentid set above and also becomes
                // the comment's own id.
                comment.setTocommentid(event.getCommentid());
                comment.setId(event.getCommentid());
                comment.setCreated_at(DateTimeUtils.formatDate_yyyy_MM_dd_HH_mm_ss(System.currentTimeMillis()));
                // Inserting at index 1 puts the comment directly under the post. With an empty
                // items list this throws, and the outer catch ends the handler.
                items.add(1, comment);
                adapter.reLoads(items);
                LoginUserBean loginUserBean = UserDao.queryUserOne();
                try {
                    // Adds the current user to the lookup map so that the new comment shows its
                    // author without a reload.
                    Map<Integer, LoginUserBean> uses = new HashMap<>();
                    uses.put(Integer.parseInt(loginUserBean.getId()), loginUserBean);
                    mergeUsers(uses);
                    adapter.setUsers(users);
                } catch (Exception e) {
                }
                try {
                    // Raises the comment count on the post row by one, so the header matches the
                    // inserted comment.
                    if (adapter.getDaList().get(0) instanceof UniverseListBean) {
                        UniverseListBean item = (UniverseListBean) adapter.getDaList().get(0);
                        item.setComment_cnt(item.getComment_cnt() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                listView.setSelection(0);
                if (universeBean != null) {
                    // After posting, the next comment targets the post again rather than a reply.
                    noteId = universeBean.getId() + "";
                    toCommentId = "";
                }
                if (commentInput != null) {
                    commentInput.setText("");
                }
                commentInput.setHint("快来说点什么吧…");
                updateBackground();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //标识 由于点击时不能让弹窗消失。需要记录那个视图被点击。
    View actionView;
    /**
     * Messages sent to this screen's handler are ignored.
     */
    @Override
    protected void handleMessage(Message msg) {
    }



    /**
     * Callbacks from the adapter's rows. Most store the row's index, bean and view in fields
     * before sending a request, so that the result handlers can redraw that row.
     */
    UniverseAdapter.ItemListener itemListener=new UniverseAdapter.ItemListener() {


        @Override
        public void onMore() {
            // Does the same as pull-up load-more: it requests commentPage with loadmore true.
            if (universeBean != null) {
                UniverseManager.getInstance()
                        .doGetRecommentCommentDetilesList(getActivity(), universeBean.getId() + "", TAG, commentPage,
                                true);
            }
        }

        @Override
        public void onTP(int position, UniverseListBean universeListBean, VoteOption option) {
            // No vote request is sent when either the option or the post is null.
            if(option!=null&&universeListBean!=null)
            UniverseManager.getInstance().doPostChooseTPUnicerse(getActivity(), TAG, position, universeListBean,option);
        }


        @Override
        public void onConcern(View view, int position, UniverseListBean universeListBean, LoginUserBean item) {
            // Returns without a request when CommonUtils.isYK is true.
            if (CommonUtils.isYK(getActivity())) {
                return;
            }
            // These fields have to be set before the request, because the UniverseConcernEvent
            // handler reads them back.
            UniverseDetilesActivity.this.position = position;
            selectedUniverse = universeListBean;
            actionView = view;
            setEnabled(actionView, true);
            // Naming the request TAG+showId makes the concern handler use the stored
            // selectedUniverse.
            UniverseManager.getInstance()
                    .doGetAddOrDelConcern(getActivity(), TAG + showId, universeListBean, item);
        }


        @Override
        public void onPraise(View view, int position, UniverseListBean universeListBean) {
            if (CommonUtils.isYK(getActivity())) {
                return;
            }
            UniverseDetilesActivity.this.position = position;
            selectedUniverse = universeListBean;
            actionView = view;
            setEnabled(actionView, true);
            // The UniversePriceEvent handler only accepts results named TAG+showId, which this
            // request carries.
            UniverseManager.getInstance().doGetAddOrDelPrice(getActivity(), TAG + showId, universeListBean);
        }


        @Override
        public void postBean(UniverseParentComment item, int position) {
            // A non-null comment opens its detail screen and remembers its row for reply
            // deletions; a null item toggles the keyboard, using the same height test as
            // isSoftShowings.
            try {
                if (item != null) {
                    replyPosition = position;
                    CommonUtils.toUniverseItemDetilesActivity(getActivity(), item.getId() + "");
                }else {
                    if (isSoftShowings()) {
                        AndroidUtils.hiddenInputMethod(getActivity(), commentInput);
                    } else {
                        AndroidUtils.showInput(getActivity(), commentInput);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPhoto(int position, UniverseListBean universeListBean, LoginUserBean loginUserBean) {
            // The post and its position are recorded only when a post bean is given. The profile
            // screen gets TAG+showId, so a follow made there can reach this screen's concern
            // handler under the same name.
            if (loginUserBean != null) {
                if(universeListBean!=null) {
                    UniverseDetilesActivity.this.position = position;
                    selectedUniverse = universeListBean;
                }
                CommonUtils.toMimeOrOtherHomePageActivity(getActivity(), loginUserBean, universeListBean,TAG+showId);
            }
        }

        @Override
        public void onDel(int posititon, UniverseListBean universeListBean) {
            // Deletion waits for the dialog's confirm button. A successful result arrives as a
            // UniverseRemoveEvent, which closes this screen.
            final ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setMessage(getActivity().getString(R.string.more_del_universe))
                    .setOnCinfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UniverseManager.getInstance().doPostNoteDel(getActivity(),TAG,universeListBean);
                            dialog.dismiss();
                        }
                    }).setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            }).show();
        }

        @Override
        public void onDelMine(View v, int position, UniverseParentComment comment) {
            if(comment!=null) {
                // Any open menu is dismissed and replaced, so at most one comment menu is shown at
                // a time.
                if (moreMenuPopup != null) {
                    moreMenuPopup.dismiss();
                    moreMenuPopup = null;
                }
                if (moreMenuPopup == null) {
                    moreMenuPopup = new CommentPopupMenu(getActivity());
                    moreMenuPopup.setOnItemClickListener(new CommentPopupMenu.PopupItemClickListener() {
                        @Override
                        public void setOnItemClick(View view) {
                            // Sends the row position with the bare TAG, so the CommentDeletedEvent
                            // handler removes items[position] directly.
                            UniverseManager.getInstance().doDelComment(getActivity(),TAG,comment.getId(),position);
                            moreMenuPopup.dismiss();
                            moreMenuPopup = null;
                        }
                    });
                    // The offset is 20dp minus the anchor's height. For a 48px row at a density of
                    // 2 (20dp = 40px), that is -8.
                    moreMenuPopup.showAsDropDown(v, Gravity.TOP | Gravity.START, 0 - (v.getHeight() - DensityUtils.dip2px(getActivity(),
                            20)), 0);
                }
            }
        }
    };

    CommentPopupMenu moreMenuPopup;
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // With the keyboard open, back clears the draft and goes back to commenting on the post.
        // Otherwise it calls closeOpration. Both paths consume the key. If universeBean is null,
        // the exception is swallowed and the key falls through to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            try {
                if (isSoftShowings()) {
                    commentInput.setText("");
                    commentInput.setHint("快来说点什么吧…");
                    noteId = universeBean.getId() + "";
                    toCommentId = "";
                    replyTargetId = "";
                } else {
                    closeOpration();
                }

                return true;
            } catch (Exception e) {
            }

        }
        return super.onKeyUp(keyCode, event);
    }
    /**
     * Compares the visible frame's bottom with two thirds of the decor view's height. For example,
     * with a height of 1920 the limit is 1280: a bottom of 1100 returns true, a bottom of 1920
     * returns false. It returns false if anything throws.
     */
    public boolean isSoftShowings() {
        boolean res = false;
        try {
            //获取当前屏幕的大小
            int height = getWindow().getDecorView().getHeight();
            Rect rect = new Rect();
            //获取键盘弹出后的屏幕大小
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            //可见区域底部低于屏幕高度的三分之二则认为键盘弹出了来.
            if (height * 2 / 3 > rect.bottom) {
                res = true;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return res;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMainThread(UniverseRemoveEvent event) {
        if (event == null) {
            return;
        }
        // Any successful removal closes the screen, whatever request it came from.
        if (event.isSuccess()) {
            closeOpration();
        }
    }


    /**
     * Requests an ad for the "yuzhou" slot. Each loaded ad is stored on the post bean at items[0]
     * with setAd for the adapter to draw. A close clears it, and any failure, error or timeout
     * hides the ad area through adapter.setHide(true).
     */
    private void loadAd() {
        try {
            AdLoader.loadAd("yuzhou", null,
                    getActivity(), new AdLoader.AdCallback() {
                        @Override
                        public void success(View mNativeAdContainer, String id, List<NativeExpressADView> datas) {
                        }

                        @Override
                        public void closed(NativeExpressADView mTTAd) {
                            try {
                                if (adapter == null) {
                                    return;
                                }
                                if (adapter == null) {
                                    return;
                                }
                                // Only a post bean at index 0 carries the ad, so its ad is cleared
                                // and the list redrawn.
                                if (items != null && items.size() > 0 && items.get(
                                        0) != null && items.get(0) instanceof UniverseListBean) {
                                    UniverseListBean bean = (UniverseListBean) items.get(0);
                                    bean.setAd(null);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                CommonUtils.getException(e);
                            }
                        }

                        @Override
                        public void onPrestrainGDTFeed(List<NativeExpressADView> list) {
                            try {
                                // Skips entries until it finds a non-null ad while a post bean
                                // sits at index 0, attaches an ad to that bean and stops.
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i)==null||adapter==null||items==null||items.size()==0||items.get(0)==null||!(items.get(0) instanceof UniverseListBean)){
                                        continue;
                                    }
                                    UniverseListBean bean = (UniverseListBean) items.get(0);
                                    bean.setAd( list.get(0));
                                    break;
                                }
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                CommonUtils.getException(e);
                            }

                        }

                        @Override
                        public void onPrestrainBDFeed(List<NativeResponse> list) {

                        }

                        @Override
                        public void onmTTAdNative(TTNativeExpressAd mTTAdNative) {

                        }

                        @Override
                        public void failed() {
                            // Hides the ad area. onFailed, onError and onTimeout do the same, so
                            // every failure path leaves the view consistent.
                            if (adapter != null) {
                                adapter.setHide(true);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailed() {
                            if (adapter != null) {
                                adapter.setHide(true);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError() {
                            if (adapter != null) {
                                adapter.setHide(true);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onTimeout() {
                            if (adapter != null) {
                                adapter.setHide(true);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onPrestrainCSJFeed(List<TTNativeExpressAd> mTTAdNative) {

                            try {
                                // Returns without redrawing when there is no adapter or no ads.
                                if (adapter == null || mTTAdNative == null || mTTAdNative.size()
                                        == 0) {
                                    return;
                                }

                                for (int i = 0; i < mTTAdNative.size(); i++) {
                                    TTNativeExpressAd mTTAd=mTTAdNative.get(i);
                                    if (mTTAd==null){
                                        continue;
                                    }
                                    if (adapter==null||items==null||items.size()==0||items.get(0)==null||!(items.get(0) instanceof UniverseListBean)){
                                        continue;
                                    }
                                    UniverseListBean bean = (UniverseListBean) items.get(0);
                                    bean.setAd( mTTAdNative.get(0));
                                    break;
                                }
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                CommonUtils.getException(e);
                            }
                        }

                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdClicked() {

                        }
                    }, null, null, true, adNative, 0, null, 3);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void onDestroy() {
        // The ad views held by the post bean are released after the base teardown; destroyAds
        // returns when items[0] is not a post or has no ad.
        super.onDestroy();
        destroyAds();
    }

    private void destroyAds() {
        try {
            if (items == null || items.size() == 0 || items.get(0) == null || !(items.get(
                    0) instanceof UniverseListBean)) {
                return;
            }
            UniverseListBean bean = (UniverseListBean) items.get(0);
            if (bean==null){
                return;
            }
            if (bean.getAd()==null){
                return;
            }
            // Only the two expandable ad types shown here are destroyed; any other ad object is
            // left as is, and exceptions are ignored.
            if (bean.getAd() instanceof NativeExpressADView) {
                NativeExpressADView nativeExpressADView = (NativeExpressADView) bean.getAd();
                nativeExpressADView.destroy();
            }else if (bean.getAd() instanceof TTNativeExpressAd) {
                TTNativeExpressAd nativeExpressADView = (TTNativeExpressAd) bean.getAd();
                nativeExpressADView.destroy();
            }
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMainThread(UniverseListEvent event) {
        if (event == null) {
            return;
        }
        if (event.isSuccess()) {
            adapter.updataView(listView, event.getUnicerseListBean(),event.getUniverseVoteOptionsBean());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMainThread(CommentDeletedEvent event) {
        if (event==null){
            return;
        }
        if (!event.isSuccess()){
            return;
        }
        // Results named with the bare TAG come from this screen's own delete menu and carry a list
        // index. Other names come from elsewhere and are matched by id instead.
        if (!TAG.equals(event.getNameStr())) {
            // Position 0 means a top-level comment. The loop meets the post bean at index 0 first,
            // so its count drops by one even if no comment with that id is found.
            if (event.getPosition()==0){
                if (items!=null&&items.size()>0){
                    for (int i = 0; i < items.size(); i++) {
                        Object o=items.get(i);
                        if (o instanceof UniverseListBean){
                            UniverseListBean universeListBean= (UniverseListBean) o;
                            universeListBean.setComment_cnt(universeListBean.getComment_cnt()-1);
                        }else if(o instanceof UniverseParentComment){
                          // Removing by index is safe only because the loop stops right after.
                          if (((UniverseParentComment) o).getId()==event.getId()){
                              items.remove(i);
                              break;
                          }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }else{
                // Any other position means a reply. It is looked up inside the comment at
                // replyPosition, the one whose detail screen was opened last, and that comment's
                // reply_count is lowered by one.
                if (items!=null&&items.size()>0&&replyPosition>0){
                        Object o=items.get(replyPosition);
                        if (o instanceof UniverseParentComment){
                            UniverseParentComment universeParentComment= (UniverseParentComment) o;
                            if (universeParentComment!=null&&universeParentComment.getReplies()!=null&&universeParentComment.getReplies().size()>0){
                                for (int i = 0; i < universeParentComment.getReplies().size(); i++) {
                                    UniverseCommentBean2 reply = universeParentComment.getReplies().get(i);
                                    if (reply!=null&&reply.getId()==event.getId()){
                                        universeParentComment.getReplies().remove(i);
                                        universeParentComment.setReply_count(universeParentComment.getReply_count()-1);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            return;
        }
        if (items!=null&&items.size()>0){
            // The index is the one sent with doDelComment, so a deletion from row 3 removes
            // items[3]. It must run before items[0] is read, because the post's count drops
            // afterwards.
            items.remove(event.getPosition());
            Object first=items.get(0);
            if (first instanceof UniverseListBean){
                UniverseListBean universeListBean= (UniverseListBean) first;
                universeListBean.setComment_cnt(universeListBean.getComment_cnt()-1);
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdapterRefreshEvent event) {
        if (event==null){
            return;
        }
        try {
            // Only redraws the rows; items and the lookup maps are left unchanged.
            adapter.notifyDataSetChanged();
        }catch (Exception e){

        }
    }
}
