/*
 * Shows a paged list of either a user's fans or the users they follow, chosen by the status extra,
 * inside a pull-to-refresh layout. Requests go out through UniverseManager under a tag built from
 * TAG, the user id and the status. Results come back as EventBus events, and each handler that
 * checks the tag drops events whose name does not match it. FansListEvent fills dataList and
 * userMap and advances the page counter, UniverseUserListEvent updates the row whose follow button
 * was last clicked, and AdapterRefreshEvent only redraws. The subscription made in onCreate is
 * removed in free.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.FanItemBean;
import com.bytedance.bdtracker.FanPageBean;

import com.bytedance.bdtracker.AdapterRefreshEvent;
import com.bytedance.bdtracker.FansListEvent;
import com.bytedance.bdtracker.UniverseUserListEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.universepage.adapter.MainUniverseFansAdapter;
import com.ellara.app.universepage.manager.UniverseManager;
import com.bytedance.bdtracker.UserDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UniverseUserFansActivity extends StepNoSlidingActivity {
    public static String TAG="UniverseUserFansActivity";
    public static String USER="user";
    public static String STATUS="status";
    String userId;
    int status;
    /**
     * Next page number to request; it stays 0 until the first non-empty successful load and then
     * counts the pages loaded, so load-more sends its current value.
     */
    private int page=0;
    /**
     * The same list object is handed to the adapter and is afterwards cleared or appended in
     * place.
     */
    private List<Object> dataList=new ArrayList<>();
    MainUniverseFansAdapter adapter;
    TextView titleView;
    RefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Row of the most recent follow click; a second click overwrites it even if the first reply
     * has not yet arrived.
     */
    int position;
    View clickedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState); // after register: it sends the first request
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.fragment_universe_user_fans_list);
    }

    @Override
    protected void initView() {
        titleView= (TextView) generateFindViewById(R.id.title);
        recyclerView= (RecyclerView) generateFindViewById(R.id.gv_book_rack);
        refreshLayout= (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(false);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initData() {
        userId=getIntent().getStringExtra(USER);
        // A missing status extra defaults to 0, which selects the fans list and its label.
        status=getIntent().getIntExtra(STATUS,0);
        adapter=new MainUniverseFansAdapter(getActivity(),dataList);
        adapter.setItemListner(userClickListener);
        recyclerView.setAdapter(adapter);
        LoginUserBean userBean= UserDao.queryUserOne();
        String where="";
        // The prefix stays empty when no logged-in user is stored; otherwise it tells the viewer's
        // own list from another user's by comparing the stored id with userId.
        if(userBean != null) {
              if(userBean.getId().equals(userId)){
                  where="我的";
              }else{
                  where="Ta的";
              }
        }
        String nameWhere="";
        if(status == 0){
            nameWhere="粉丝";
        }else{
            nameWhere="关注";
        }
        titleView.setText(where+nameWhere);
        // First request: page 0, not load-more. The tag is what the event handlers compare
        // against, e.g. TAG, user "42" and status 0 give "UniverseUserFansActivity420".
        UniverseManager.getInstance().doGetFansList(getActivity(),userId,
                TAG+userId+status,page,
                false,status);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Re-enables load-more and restarts from page 0, so the reply is handled as a
                // first page and replaces the rows instead of appending.
                noHasMore(UniverseUserFansActivity.this.refreshLayout,false);
                page=0;
                UniverseManager.getInstance().doGetFansList(getActivity(),userId,
                        TAG+userId+status,page,
                        false,status);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Sends the current page value, which already points past the last page loaded,
                // with the load-more flag so the reply is appended.
                UniverseManager.getInstance().doGetFansList(getActivity(),userId,
                        TAG+userId+status,page,
                        true,status);
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    MainUniverseFansAdapter.UserActionListener userClickListener=new MainUniverseFansAdapter.UserActionListener() {
        @Override
        public void onClick(View v, int position, LoginUserBean userBean) {
            // Remembers the row and view so the UniverseUserListEvent handler can update that row
            // once the follow request returns.
            UniverseUserFansActivity.this.position  = position;
            clickedView = v;
            setEnabled(clickedView, true);
            UniverseManager.getInstance()
                    .doGetAddOrDelConcern(getActivity(), TAG + userId + status, userBean, clickedView);
        }

        @Override
        public void onUser(View v, int position, LoginUserBean userBean) {
            // Opens the tapped user's home page, passing the id as a string and the name chosen by
            // CommonUtils.getName; a null user does nothing.
            if (userBean != null)
                CommonUtils.toMimeOrOtherHomePageActivity(getActivity(),userBean.getId()+"",
                        CommonUtils.getName(userBean.getId(),userBean.getNickname()),"");
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseUserListEvent universeDetailEvent) {
        if (universeDetailEvent == null) return;
        // This runs before the tag check, so every UniverseUserListEvent sets the clicked view's
        // flag back to false, including events meant for another list.
        setEnabled(clickedView,false);
        if (!(TAG + userId + status).equals(universeDetailEvent.getNameStr()))
            return;
        if(universeDetailEvent.isSuccess()){
            // Only a successful reply changes the row at the remembered position.
            adapter.updataView(position,universeDetailEvent.getUnicerseUserBeans());
        }
    }
    /**
     * User details keyed by integer id, given to the adapter along with the rows and cleared with
     * dataList whenever a first page succeeds.
     */
    private Map<Integer, LoginUserBean> userMap=new HashMap<>();
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FansListEvent universeDetailEvent) {
        if (universeDetailEvent == null) return;
        try {
            if (!(TAG + userId + status).equals(universeDetailEvent.getNameStr()))
                return;
            // A load-more reply only stops the footer spinner. A successful first-page reply first
            // empties the old rows so the new page replaces them, while a failed one leaves them
            // on screen.
            if(universeDetailEvent.isLoadmore()){
                refreshLayout.finishLoadmore();
            }else{
                if(universeDetailEvent.isSuccess()){
                    dataList.clear();
                    userMap.clear();
                }
                refreshLayout.finishRefresh(false);
            }
            if(universeDetailEvent.isSuccess()){
                // A missing or empty page turns load-more off; the rows are cleared only when no
                // page has loaded since the last refresh.
                if(universeDetailEvent.getUnicerseUserBeans() == null || universeDetailEvent.getUnicerseUserBeans().getList() == null || universeDetailEvent.getUnicerseUserBeans().getList().size()== 0){
                    checkHasMore(universeDetailEvent.getUnicerseUserBeans());
                    // page is still 0 here only if no non-empty page has arrived since the last
                    // refresh, so an empty load-more reply keeps the existing rows.
                    if(page == 0){
                        if(universeDetailEvent.getUnicerseUserBeans() == null || universeDetailEvent.getUnicerseUserBeans().getList() == null || universeDetailEvent.getUnicerseUserBeans().getList().size()== 0) {
                            dataList.clear();
                            userMap.clear();
                            adapter.setDate(dataList);
                            adapter.notifyDataSetChanged();
                            updateEmptyState();
                        }
                    }
                    return;
                }
                // Example: the first page sets page to 1, the next load-more asks for page 1 and
                // on success makes it 2, and a refresh reply sets it back to 1.
                if(universeDetailEvent.isSuccess()){
                    if(universeDetailEvent.isLoadmore()){
                        page++;
                    }else{
                        page=1;
                    }
                }
                // The map and the rows are both handed to the adapter before notifyDataSetChanged,
                // so one redraw covers the new page.
                mergeUsers(universeDetailEvent.getUnicerseUserBeans().getUsers());
                dataList.addAll(universeDetailEvent.getUnicerseUserBeans().getList());
                adapter.setUsers(userMap);
                adapter.setDate(dataList);
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }
        }catch (Exception e){
            // Exceptions are reported here and not rethrown, so a bad reply leaves the list as it
            // was at the point of failure.
            CommonUtils.getException(e);
        }
    }
    /**
     * Turns load-more off for a null page or an empty list and back on otherwise; any exception is
     * swallowed without a report.
     */
    private void checkHasMore(FanPageBean unicerseUserBeans){
        try {
            if(unicerseUserBeans == null){
                noHasMore(refreshLayout,true);
            }else{
                List<FanItemBean> fanItemBeans = unicerseUserBeans.getList();
                if(fanItemBeans != null && fanItemBeans.size() > 0){
                    noHasMore(refreshLayout,false);
                }else{
                    noHasMore(refreshLayout,true);
                }
            }
        }catch (Exception e){

        }

    }
    /**
     * 更新提示
     */
    private void updateEmptyState() {
        try {
            // Passes the row count to setEmpty, which receives 0 after an empty first page.
            setEmpty(dataList.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdapterRefreshEvent adapterRefreshEvent) {
        if (adapterRefreshEvent == null) {
            return;
        }
        // Redraws with the current rows without touching dataList or page; exceptions are ignored.
        try {  adapter.notifyDataSetChanged();
        }catch (Exception e){
        }
    }

    /**
     * Adds the users of one page to userMap. Because putAll is used, incoming entries replace any
     * already stored under the same key. Null or empty input changes nothing, and exceptions are
     * reported through CommonUtils.getException.
     */
    private void mergeUsers(Map<Integer, LoginUserBean> users) {
        try {
            if(users != null && users.size() > 0){
                if(userMap != null && userMap.size() > 0	){
                    // 去清除重复的关系
                    Iterator<Integer> key = userMap.keySet().iterator();
                    while(key.hasNext()){//先行判断是否还有下一个元素
                        Integer next = key.next();
                        LoginUserBean userMap1 = userMap.get(next);
                        LoginUserBean userMap2 = users.get(next);
                        if(userMap1 .equals( userMap2)){
                            userMap.remove(userMap.get(next));
                        }
                    }
                    userMap.putAll(users);
                }else{
                    // When the map is still empty, the page's users are copied straight in.
                    userMap.putAll(users);
                }
            }
        }catch (Exception e ){
            CommonUtils.getException(e);
        }
    }
}
