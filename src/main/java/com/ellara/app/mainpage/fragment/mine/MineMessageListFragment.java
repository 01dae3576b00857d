/*
 * Shows the user's conversation list with paging, driven by event-bus results. Requests go out
 * through UniverseManager tagged with TAG, and replies arrive as MessageListEvent,
 * MessageDeleteEvent and other events handled on the main thread. The items list and the userMap
 * of users keyed by integer are the shared state; after each list result both are handed to the
 * adapter. onResume, MessageTypeEvent and MessageReloadEvent restart at page 0, and load-more
 * sends the current page. Row actions open a profile, open the reply screen, or show a popup menu
 * whose click requests deletion.
 */
package com.ellara.app.mainpage.fragment.mine;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.AdapterRefreshEvent;
import com.bytedance.bdtracker.MessageDeleteEvent;
import com.bytedance.bdtracker.MessageListEvent;
import com.bytedance.bdtracker.MessageReloadEvent;
import com.bytedance.bdtracker.MessageTypeEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.adapter.MineMessageListAdapter;
import com.ellara.app.mainpage.bean.ConversationItem;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.publicutils.CommentPopupMenu;
import com.bytedance.bdtracker.DensityUtils;
import com.ellara.app.refreshheader.ClassicssEmptyHeader;
import com.ellara.app.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.LoginResultEvent;

/**
 * Package: com.ellara.app.mainpage.fragment.mine
 * FileName: MineMessageListFragment
 */

public class MineMessageListFragment extends StepOnInvisibleFragment {
    private String title;
    public static String TAG = "MineMessageListFragment";
    /**
     * 0 before any result, set to 1 by a first-page result and raised by one per successful
     * load-more. For example, after resume a first-page result gives 1, and a load-more sent with
     * 1 then gives 2.
     */
    private int page = 0;
    /**
     * Rows appended from each result's list, or replaced by it for a first-page result.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Users returned alongside the rows, merged across pages and cleared on a first-page result.
     */
    private Map<Integer,LoginUserBean> userMap = new HashMap<>();

    public void setmTitle(String title) {
        this.title = title;
    }

    public String getmTitle() {
        return title;
    }

    RecyclerView recyclerView;
    RefreshLayout refreshLayout;
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
             rootView = inflater.inflate(R.layout.fragment_mine_message_list, null);
        }
        return rootView;
    }


    @Override
    protected void initView() {

        recyclerView = rootView.findViewById(R.id.lv_content);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        refreshLayout.setRefreshHeader(new ClassicssEmptyHeader(getActivity()),-1,1);
        refreshLayout.setEnableOverScrollDrag(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }


    @Override
    protected void initData() {
        // lazyLoad is empty here, so the first request is made in onResume rather than on becoming
        // visible.
        isPrepared = true;
        initialized = true;
        adapter = new MineMessageListAdapter(getActivity(),items);
        // Loads the logged-in user into the adapter before the first bind.
        adapter.refreshLogUserBean();
        adapter.setItemListner(listener);
        recyclerView.setAdapter(adapter);
        lazyLoad();
    }

    MineMessageListAdapter.OnItemActionListener listener = new MineMessageListAdapter.OnItemActionListener(){

        @Override
        public void onPhoto(int position,ConversationItem item,LoginUserBean userBean) {
            if (userBean != null) {
                // The numeric user id is turned into a string by concatenation.
                CommonUtils.toMimeOrOtherHomePageActivity(getActivity(),""+userBean.getId(),userBean.getNickname(),"");
            }
        }

        @Override
        public void toList(int position,ConversationItem item,LoginUserBean userBeans) {
            if(userBeans!=null){
                CommonUtils.toMessageReplyActvity(getActivity(),userBeans);
            }
        }

        @Override
        public void toDel(View parent,int position,ConversationItem item,LoginUserBean user) {
            if(item!=null){
                // Any open popup is dismissed and dropped first, so the following null check
                // always passes and a fresh menu is built for this row.
                if(popupMenu!=null){
                    popupMenu.dismiss();
                    popupMenu =null;
                }
                if(popupMenu==null){
                    popupMenu = new CommentPopupMenu(getActivity());
                    popupMenu.setOnItemClickListener(new CommentPopupMenu.PopupItemClickListener() {
                        @Override
                        public void setOnItemClick(View v) {
                            // Deletion is asynchronous; the result comes back as a
                            // MessageDeleteEvent carrying this position.
                            UniverseManager.getInstance().doDelsMessageList(getActivity(),TAG,user,position);
                            popupMenu.dismiss();
                            popupMenu = null;
                        }
                    });
                    // The negative y offset, the row height plus 16 dp in pixels, places the menu
                    // above the row; for a 120-pixel row with 16 dp converting to 48 pixels, the
                    // offset is -168.
                    popupMenu.showAsDropDown(parent, Gravity.TOP | Gravity.START, 0 - (parent.getHeight() + DensityUtils.dip2px(getActivity(), 16)), 0);

                }
            }
        }
    };
    CommentPopupMenu popupMenu;
    @Override
    protected void initListener() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Asks for the current page with the current message type; the reply goes to the
                // MessageListEvent handler.
                UniverseManager.getInstance().doGetMineMessageList(getActivity(),TAG,true,page,type);
            }
        });

    }

    boolean initialized = false;
    @Override
    public void lazyLoad() {
    }
    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (rootView != null) {
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageListEvent event) {
        if(event==null) return;
         // Ends whichever indicator started this load before the result is examined, so the
         // spinner stops even on failure.
         if (event.isLoadmore()) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh(false);
        }
        if (event.isSuccess()) {
            // An empty result marks no more data; when page is above 1 the handler stops here and
            // the list stays unchanged, otherwise it goes on and an empty first page clears the
            // list.
            if (event.getListBeans() == null || event.getListBeans().size() <= 0) {
                handleLoadResult(event.getListBeans());
                if (page > 1) {
                    return;
                }
            }else{
                handleLoadResult(event.getListBeans());
            }
            // A first-page result replaces the rows and users; a load-more result appends to them.
            if (!event.isLoadmore()) {
                items.clear();
                userMap.clear();
            }
            mergeUsers(event.getUsers());
            // The pre-increment raises page before it is assigned back, so a load-more moves it
            // from, say, 2 to 3, and a first-page result sets it to 1.
            page = event.isLoadmore() ? ++page : 1;
            if (event.getListBeans() != null) {
                items.addAll(event.getListBeans());
            }
            // The adapter is given the same map and list instances each time, then fully redrawn.
            adapter.setUsers(userMap);
            adapter.setDate(items);
            adapter.notifyDataSetChanged();
        }else {
            handleLoadResult(null);
        }
    }
    @Override
    protected void handleMessage(Message msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageDeleteEvent event) {
        try {
            if(event!=null){
                if(event.isSuccess()){
                    // Drops the deleted row from items and from the adapter by position; any
                    // exception, such as a position out of range, is ignored.
                    items.remove(event.getPosition());
                    adapter.setDate(items);
                    adapter.removeItem(event.getPosition());
                }
            }
        } catch (Exception e) {
        }
    }

    // 重新加载数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageReloadEvent event) {
        if(event!=null&&event.isSuccess()){
            // Restarts at page 0 and asks for the first page; the reply sets page back to 1.
            page = 0;
            UniverseManager.getInstance().doGetMineMessageList(getActivity(),TAG,false,page,type);
        }
    }
    /**
     * Message category sent with every list request; changed only by MessageTypeEvent.
     */
    private int type = 0;
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Every resume restores load-more and reloads the first page, but only for a stored
            // user whose is_guest is not "1".
            noHasMore(refreshLayout,false);
            page = 0;
            LoginUserBean u =  UserDao.queryUserOne();
            if(u!=null&&!"1".equals(u.getIs_guest())){
                UniverseManager.getInstance().doGetMineMessageList(getActivity(),TAG,false,page,type);

            }
        } catch (Exception e) {
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageTypeEvent event) {
        try {
            if(event!=null){
                // Switching the type restarts paging and reloads the first page under the same
                // non-guest rule as onResume.
                type = event.getType();
                noHasMore(refreshLayout,false);
                page = 0;
                LoginUserBean u =  UserDao.queryUserOne();
                if(u!=null&&!"1".equals(u.getIs_guest())){
                    UniverseManager.getInstance().doGetMineMessageList(getActivity(),TAG,false,page,type);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A non-empty list keeps load-more available; null or empty marks that no more data exists.
     */
    private void handleLoadResult(List<ConversationItem> list) {
        if (list != null && list.size() > 0) {
            noHasMore(refreshLayout,false);
        } else {
            noHasMore(refreshLayout,true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResultEvent event) {
        if(event!=null&&event.isSuccess()){
            if(adapter!=null){
                // After a successful LoginResultEvent, the logged-in user is re-read and every row is
                // redrawn with it.
                adapter.refreshLogUserBean();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onInvisible() {

    }
    /**
     * 合并用户数据时，要将map中已有的key替换
     * @param users
     */
    private void mergeUsers(Map<Integer, LoginUserBean> users) {
        try{
            // A null or empty incoming map leaves userMap unchanged.
            if(users!=null&&users.size()>0){
                if(userMap!=null&&userMap.size()>0){
                    Iterator<Integer> iter = userMap.keySet().iterator();
                    while (iter.hasNext()){
                        Integer key = iter.next();
                        if(userMap.get(key).equals(users.get(key))){
                            userMap.remove(userMap.get(key));
                        }
                    }
                    // putAll overwrites every key present in both maps, so for duplicate keys the
                    // incoming user wins.
                    userMap.putAll(users);
                }else{
                    userMap.putAll(users);
                }

            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdapterRefreshEvent event) {
        try {
            if(event!=null){
               // Redraws every row from the data the adapter already holds.
               adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Created in initData; most event handlers use it without a null check, unlike the
     * LoginResultEvent handler.
     */
    MineMessageListAdapter adapter;

}
