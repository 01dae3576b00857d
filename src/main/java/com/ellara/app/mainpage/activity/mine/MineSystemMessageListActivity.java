/*
 * Shows the signed-in user's system messages as a paged list with pull-to-refresh and load-more.
 * setupData and the two refresh listeners ask LoginPageManager for a page and pass TAG with each
 * request. The answer arrives as a SystemMessageListResult event on the main thread, and only
 * results carrying this TAG are used. pageIndex and the messages list are shared between requests
 * and replies, and the adapter is reloaded with the whole accumulated list. Tapping a message
 * opens a web page built from the message id.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.bytedance.bdtracker.SystemMessageBean;
import com.bytedance.bdtracker.SystemMessageListResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ChannelUtils;
import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.SystemMessageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.manager.LoginPageManager;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineSystemMessageListActivity extends StepActivity {

    public static final String TAG = "MineSystemMessageListActivity";
    SmartRefreshLayout refreshLayout;
    ListView listView;
    SystemMessageAdapter adapter;
    /**
     * Next page to request: 0 before any successful reply, 1 after a successful refresh, then one
     * higher for each successful load-more, e.g. 0, then 1, then 2.
     */
    private int pageIndex = 0;
    /**
     * Every page received since the last successful refresh, in arrival order; both the adapter
     * and the empty view read from it.
     */
    List<SystemMessageBean> messages = new LinkedList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in free(); it is registered before super.onCreate runs.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_mine_show_message_list);
    }

    @Override
    protected void onHandlerMessage(Message msg) {

    }

    private void refreshEmptyView() {
        try {
            // setEmpty receives the current count, so zero messages gives the empty state; any
            // error here is only logged.
            setEmpty(messages.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void setupViews() {
        refreshLayout = (SmartRefreshLayout) generateFindViewById(R.id.refreshLayout);
        listView = (ListView) generateFindViewById(R.id.lv_content);
    }

    @Override
    protected void setupData() {
        setTitle(R.string.mine_system_message);
        // The first request always asks for page 0 as a fresh load, with the load-more flag false.
        pageIndex = 0;
        adapter = new SystemMessageAdapter(getActivity());
        adapter.setItemListner(itemClickListener);
        listView.setAdapter(adapter);
        showLoadingDialog("");
        LoginPageManager.getInstance().doGetMineSystemMessage(getActivity(),
                false, pageIndex, TAG);
        ChannelUtils.system(null, true);
    }

    @Override
    protected void setupListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Load-more is switched back on before a refresh, since an earlier short page may
                // have switched it off.
                noHasMore(refreshLayout, false);
                pageIndex = 0;
                LoginPageManager.getInstance().doGetMineSystemMessage(getActivity(),
                        false, pageIndex, TAG);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more sends the current pageIndex unchanged; the index moves only when a
                // successful reply comes back, so a failed load-more asks for the same page again.
                LoginPageManager.getInstance().doGetMineSystemMessage(getActivity(),
                        true, pageIndex, TAG);
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SystemMessageListResult result) {
        try {
            // Hidden first, so the loading dialog closes even for null results or results meant
            // for another screen.
            hideLoadingDialog();
            if (result == null) return;
            // Results travel over the shared event bus; the name string carries the tag passed
            // with the request, so answers to other screens are dropped.
            if (!TAG.equals(result.getNameStr())) {
                return;
            }
            // Finishes the spinner that matches the request kind; a successful refresh also drops
            // the old list here, so an empty successful refresh leaves an empty screen.
            if (result.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                if (result != null && result.isSuccess()) {
                    messages.clear();
                }
                refreshLayout.finishRefresh();
            }
            // An empty or missing page only updates the empty view and returns, leaving the
            // load-more state as it was.
            if (result != null && result.getSystemMessageBeanLinkedList() != null && result.getSystemMessageBeanLinkedList().size() > 0) {
                if (result != null && result.isSuccess()) {
                    if (!result.isLoadmore()) {
                        messages.clear();
                    }
                    // Example: after a successful refresh pageIndex is 1; a successful load-more
                    // of page 1 makes it 2. A failed reply with items still appends them but keeps
                    // the index.
                    pageIndex = result.isLoadmore() ? pageIndex + 1 : 1;
                }
                messages.addAll(result.getSystemMessageBeanLinkedList());
                adapter.reLoad(messages);
                adapter.notifyDataSetChanged();
                refreshEmptyView();
            } else {
                refreshEmptyView();
                return;
            }
            updateHasMore(result.getSystemMessageBeanLinkedList());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void updateHasMore(List<SystemMessageBean> messages) {
        // Load-more stays on only when the page held two or more items; a page of exactly one item
        // is treated as the last.
        if (messages != null && messages.size() > 1) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }

    SystemMessageAdapter.SystemMessageListener itemClickListener = new SystemMessageAdapter.SystemMessageListener() {
        @Override
        public void onClick(SystemMessageBean item) {
            if (item != null) {
                // The address is the fixed system-message URL with the message id appended, and
                // the message name is passed along with it.
                CommonUtils.toUserH5Activity(getActivity(), item.getName(), AppConfig.API_WEB_SYSMESSAGE_URL + item.getId(), true);
            }
        }

    };

}
