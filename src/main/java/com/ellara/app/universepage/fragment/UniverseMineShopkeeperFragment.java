/*
 * Shows one user's notes in a paged list with pull-to-refresh and load-more, and keeps that list
 * in step with results posted on the event bus. initData reads the uid from the arguments and
 * builds the adapter over listData. lazyLoad then asks UniverseManager for page pageIndex, but
 * only once the fragment is both prepared and visible. Replies tagged TAG plus uid come back as
 * UserNoteListEvent and either replace or extend listData and the side maps of users, albums,
 * chapters and comics that the adapter reads by integer key. Item clicks store the clicked row so
 * that a later price event can redraw that row.
 */
package com.ellara.app.universepage.fragment;

import com.bytedance.bdtracker.PullEvent;
import com.bytedance.bdtracker.LoginResultEvent;
import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ComicBean;
import com.bytedance.bdtracker.UniverseListBean;
import com.bytedance.bdtracker.VoteOption;

import com.bytedance.bdtracker.UniverseListEvent;
import com.bytedance.bdtracker.UserNoteListEvent;
import com.bytedance.bdtracker.UniversePriceEvent;
import com.bytedance.bdtracker.UniverseRemoveEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.AlbumBean;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.refreshheader.ClassicssNewFooter;
import com.ellara.app.universepage.adapter.UniverserMineShopkeeperAdapter;
import com.ellara.app.universepage.manager.UniverseManager;
import com.ellara.app.universepage.views.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UniverseMineShopkeeperFragment extends StepOnInvisibleFragment {
    ImageView messageIcon;
    RecyclerView recyclerView;
    RefreshLayout refreshLayout;

    View rootView;
    UniverserMineShopkeeperAdapter adapter;
    /**
     * TAG is joined with uid to form the name string that requests carry and that the handlers
     * compare against. Two instances for different uids therefore ignore each other's replies.
     */
    public static String TAG = "UniverseMineShopkeeperFragment";
    private String uid;

    private String title;

    public void setmTitle(String title) {
        this.title = title;
    }

    public String getmTitle() {
        return title;
    }

    /**
     * Holds the next page to request. A refresh sets it to 0, and a successful refresh reply sets
     * it to 1. Each non-empty load-more reply adds 1. For example, refresh asks for page 0 and the
     * reply sets 1; load-more then asks for 1, and its reply sets 2.
     */
    private int pageIndex = 0;
    /**
     * The adapter gets this same list at construction and again through setDate, so clearing or
     * appending here changes what it draws after notifyDataSetChanged.
     */
    private List<Object> listData = new ArrayList<Object>();

    /**
     * These maps are keyed by integer id. A refresh reply clears them, and each page merges into
     * them, so rows from earlier pages still find their users, albums, comics and chapters.
     */
    private Map<Integer, LoginUserBean> users = new HashMap<>();
    private Map<Integer,AlbumBean> albums = new HashMap<>();
    private Map<Integer,ComicBean> comics = new HashMap<>();
    private Map<Integer,ChapterInfo> chapters = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any view or adapter exists. For that reason the remove,
        // price, pull and login handlers check the adapter for null. The matching unregister is in
        // free.
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cached, so a recreated view gets the same instance back. That is
        // why onDestroyView detaches it from its old parent.
        if (rootView==null)
        rootView = inflater.inflate(R.layout.fragment_universe_mine_shopkeeper_list,null);
        return rootView;
    }

    @Override
    protected void initViews() {
        messageIcon = rootView.findViewById(R.id.iv_to_message_list);
        recyclerView = rootView.findViewById(R.id.lv_content);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        refreshLayout.setEnableOverScrollDrag(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        refreshLayout.setRefreshFooter(new ClassicssNewFooter(getActivity()).setDrawableSize(20).setProgressResource(R.drawable.anim_get_new_load));
    }
    boolean pendingLoad = false;
    @Override
    protected void initData() {
        // The uid comes from the "nameStr" argument and becomes part of every request tag and
        // event filter, so the fragment must be created with arguments.
        uid = getArguments().getString("nameStr");
        isPrepared = true;
        // pendingLoad marks that the first page is still owed. lazyLoad clears it before
        // requesting, so repeated visibility changes send at most one initial request.
        pendingLoad = true;
        adapter = new UniverserMineShopkeeperAdapter(getActivity(), listData);
        adapter.refreshLogUserBean();
        adapter.setUid(uid);
        adapter.setItemListner(itemListener);
        recyclerView.setAdapter(adapter);
        // If the fragment is not yet visible, this call returns without requesting, and
        // pendingLoad stays true for a later lazyLoad.
        lazyLoad();
    }

    private void updateEmptyState(){
        try{
            // setEmpty receives the current row count. Any exception from it is caught and logged,
            // so the list update that called this still completes.
            setEmpty(rootView, listData.size());
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }
    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears the no-more state that an earlier empty page set, so load-more works
                // again after the list restarts from page 0.
                noHasMore(refreshLayout, false);
                pageIndex = 0;
                UniverseManager.getInstance().doGetMineUserNoteList(getActivity(), uid, TAG, false, pageIndex);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // pageIndex is not advanced here, only when a non-empty reply arrives. A failed or
                // empty reply therefore leaves it unchanged, and the same page is asked for again.
                UniverseManager.getInstance().doGetMineUserNoteList(getActivity(), uid, TAG, true, pageIndex);
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try{
            if(rootView!=null){
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
           clearGlide();
        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }

    @Override
    public void lazyLoad() {
        // Both flags must be set: isPrepared is set in initData, and isVisibleToUser comes from
        // the base fragment.
        if (!isPrepared || !isVisibleToUser) {
            return;
        }
        if(pendingLoad){
            pendingLoad = false;
            UniverseManager.getInstance().doGetMineUserNoteList(getActivity(), uid, TAG, false, pageIndex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onInvisible() {
    }
    @Override
    protected void handleMessage(Message msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserNoteListEvent event) {
        if (event == null) {
            return;
        }
        // Replies for other instances carry a different name and are dropped before they can touch
        // this list or its spinner.
        if (!(TAG + uid).equals(event.getNameStr())) {
            return;
        }
        // The spinner that matches the request kind is stopped before the success check, so a
        // failed request still ends the animation.
        if(event.isLoadmore()){
            refreshLayout.finishLoadmore();
        }else{
            refreshLayout.finishRefresh(false);
        }
        if (!event.isSuccess()) {
            return;
        }
        // On a null or empty page, updateNoMoreState always reaches the true branch. listData and
        // pageIndex stay as they were, so an empty refresh keeps the old rows on screen.
        if(event.getListBeans() == null || event.getListBeans().size() == 0 ){
            updateNoMoreState(event.getListBeans());
            updateEmptyState();
            return;
        }
        // A refresh reply drops the old rows and all four maps before merging, while a load-more
        // reply keeps them and appends.
        if(!event.isLoadmore()){
            listData.clear();
            users.clear();
            albums.clear();
            comics.clear();
            chapters.clear();
        }

        mergeUsers(event.getUsers());
        mergeAlbums(event.getAlbums());
        mergeChapters(event.getChapters());
        mergeComics(event.getComics());
        // This runs after the merges and only for non-empty pages, so pageIndex always counts
        // pages that actually arrived.
        pageIndex = event.isLoadmore() ? pageIndex +1 : 1;
        listData.addAll(event.getListBeans());
        // Each update hands the adapter the same map instances, followed by the list, and then one
        // full redraw.
        adapter.setUsers(users);
        adapter.setAlbums(albums);
        adapter.setChapters(chapters);
        adapter.setComics(comics);
        adapter.setDate(listData);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    /**
     * The caller passes only null or empty lists, so in this file the result is always the no-more
     * state.
     */
    private void updateNoMoreState(List<UniverseListBean> data){
        if (data != null && data.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseRemoveEvent event) {
        // The name is not checked here. onDel sends the delete with TAG alone, so every instance
        // that holds the removed item drops it.
        if (event == null || !event.isSuccess()) {
            return;
        }
        if(adapter!=null){
            adapter.removeData(event.getUnicerseListBean());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniversePriceEvent event) {
        if (event == null) {
            return;
        }
        // Filtered by TAG plus uid, which matches the tag onPraise sends with.
        if (!(TAG + uid).equals(event.getNameStr())) {
            return;
        }
        if (!event.isSuccess()) {
            return;
        }
        if(adapter!=null){
            // currentUniverse and clickedPosition come from the most recent onPraise or onConcern,
            // so this reply must belong to that click. is_price is set to the reported add state
            // before the row is redrawn.
            currentUniverse.setIs_price(event.isAdd());
            adapter.updataView(clickedPosition,recyclerView,currentUniverse,true,event.isAdd());
        }
    }

    /**
     * Shared between the click callbacks and the price handler. Each new praise or concern click
     * overwrites them.
     */
    int clickedPosition = 0;
    UniverseListBean currentUniverse;
    /**
     * The adapter calls back into this listener. Each action forwards to UniverseManager or opens
     * a screen, passing the row, its item and a tag.
     */
    UniverserMineShopkeeperAdapter.ItemActionListener itemListener = new UniverserMineShopkeeperAdapter.ItemActionListener() {
        @Override
        public void onConcern(int position,UniverseListBean item,LoginUserBean user) {
            // When CommonUtils.isYK is true, the method returns without a request and leaves the
            // stored click state as it was.
            if(CommonUtils.isYK(getActivity())){
                return;
            }
            clickedPosition = position;
            currentUniverse = item;
            UniverseManager.getInstance().doGetAddOrDelConcern(getActivity(), TAG + uid, item,user);
        }

        @Override
        public void onPraise(int position,UniverseListBean item) {
            if(CommonUtils.isYK(getActivity())){
                return;
            }
            clickedPosition = position;
           currentUniverse = item;
            UniverseManager.getInstance().doGetAddOrDelPrice(getActivity(),TAG + uid,item);
        }

        @Override
        public void onPhoto(int position,UniverseListBean item,LoginUserBean user) {
            if(user!=null){
                // Nothing happens when the row has no user.
                CommonUtils.toMimeOrOtherHomePageActivity(getActivity(),user,item,TAG+uid);
            }
        }

        @Override
        public void onDel(int position,UniverseListBean universe) {
            final ConfirmDialog dialog = new ConfirmDialog(getActivity());
            // Deletion waits for the confirm button. The request is posted first and the dialog is
            // dismissed afterwards, while cancel only dismisses.
            dialog.setMessage(getActivity().getString(R.string.more_del_universe)).setOnCinfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UniverseManager.getInstance().doPostNoteDel(getActivity(),TAG,universe);
                    dialog.dismiss();
                }
            }).setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }).show();
        }

        @Override
        public void onTP(int position, UniverseListBean universe, VoteOption option) {
            // A vote is sent only when both the note and the chosen option are present, and it
            // carries the row position.
            if(option!=null&& universe!=null){
                UniverseManager.getInstance().doPostChooseTPUnicerse(getActivity(),TAG,position,universe,option);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PullEvent event) {
        if(event==null){
            return;
        }
        if(!event.isSuccess()){
            return;
        }
        if(adapter!=null){
            // After a successful pull, the logged-in user is reloaded into the adapter and every
            // row is redrawn.
            adapter.refreshLogUserBean();
            adapter.notifyDataSetChanged();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResultEvent event) {
        if(event==null){
            return;
        }
        if(!event.isSuccess()){
            return;
        }
        if(adapter!=null){
            // Same refresh as for a pull event, so rows reflect the newly logged-in user.
            adapter.refreshLogUserBean();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * When the response map is null or empty, the stored users stay as they are. Otherwise putAll
     * copies every response entry, replacing values under keys that already exist and keeping keys
     * the response lacks. Exceptions are logged, so the page is still appended.
     */
    private void mergeUsers(Map<Integer, LoginUserBean> rspUser){
        try{
            if(rspUser!=null && rspUser.size()>0){
                if(users!=null&&users.size()>0){
                    for (Integer key:users.keySet()){
                        if(users.get(key).equals(rspUser.get(key))){
                            users.remove(users.get(key));
                        }
                    }
                    users.putAll(rspUser);
                }else{
                    users.putAll(rspUser);
                }
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }
    /**
     * Merges albums with the same rules as mergeUsers.
     */
    private void mergeAlbums(Map<Integer,AlbumBean> rspAlbums){
        try{
            if(rspAlbums!=null && rspAlbums.size()>0){
                if(albums!=null&& albums.size()>0){
                    for (Integer key:albums.keySet()){
                        if(albums.get(key) == rspAlbums.get(key)){
                            albums.remove(albums.get(key));
                        }
                    }
                    albums.putAll(rspAlbums);
                }else{
                    albums.putAll(rspAlbums);
                }
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }
    /**
     * Merges chapters with the same rules as mergeUsers.
     */
    private void mergeChapters(Map<Integer,ChapterInfo> rspChapter){
        try{
            if(rspChapter!=null && rspChapter.size()>0){
                if(chapters!=null&&chapters.size()>0){
                    for (Integer key:chapters.keySet()){
                        if(chapters.get(key) == rspChapter.get(key)){
                            chapters.remove(chapters.get(key));
                        }
                    }
                    chapters.putAll(rspChapter);
                }else{
                    chapters.putAll(rspChapter);
                }
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }
    /**
     * Merges comics with the same rules as mergeUsers.
     */
    private void mergeComics(Map<Integer,ComicBean> rspComic){
        try{
            if(rspComic!=null && rspComic.size()>0){
                if(comics!=null && comics.size()>0){
                    for (Integer key:comics.keySet()){
                        if(comics.get(key) == rspComic.get(key)){
                            comics.remove(comics.get(key));
                        }
                    }
                    comics.putAll(rspComic);
                }else{
                    comics.putAll(rspComic);
                }
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseListEvent event) {
        if (event == null) {
            return;
        }
        if (!event.isSuccess()) {
            return;
        }
        // No name filter is applied, so a list event from any sender reaches this adapter,
        // together with its vote options.
        adapter.updataView(event.getUnicerseListBean(), event.getUniverseVoteOptionsBean());
    }
}
