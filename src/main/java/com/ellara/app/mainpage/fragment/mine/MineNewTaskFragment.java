/*
 * Shows the user's new-user task list under a header with coin and experience progress, and lets
 * completed tasks be claimed. initData binds an empty adapter and requests the list under the name
 * TAG. The EventBus handler tells list replies (named TAG) apart from claim replies (named TAG
 * plus the pending task id). refreshTasks recomputes the totals, the amounts already got and
 * readyCount from the list, then rebuilds the header and the adapter. Clicking a completed,
 * unclaimed task stores it as pending and posts the claim; on success the handler updates that row
 * and the counters in place instead of reloading, and shouldSkipMemoryCache syncs the red mark on
 * MineAllTaskActivity.
 */
package com.ellara.app.mainpage.fragment.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.BenefitsTaskItem;
import com.bytedance.bdtracker.TaskListResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.NumberFormatUtils;
import com.bytedance.bdtracker.TaskAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingOnInvisibleFragment;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.activity.mine.MineAllTaskActivity;
import com.ellara.app.mainpage.view.CompletedTwoView;
import com.ellara.app.mainpage.view.CompletedView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineNewTaskFragment  extends StepNoSlidingOnInvisibleFragment {
    public static final String TAG = "MineNewTaskFragment";
    View rootView;
    RefreshLayout refreshLayout;
    ListView listView;
    CompletedView completedView;
    CompletedTwoView completedTwoView;
    TextView tv_mine_coin, tv_mine_other, tv_head;
    /**
     * Task whose claim was posted last; the claim branch of onEventMainThread reads it back. A
     * later click overwrites it and pendingTaskId, so only the reply for the latest claim is
     * matched.
     */
    BenefitsTaskItem mPendingTask;
    private TaskAdapter adapter;
    boolean passLogin = true;
    private View headView;
    /**
     * Last successful task list, kept so shouldSkipMemoryCache can rescan it after a claim without
     * reloading.
     */
    private List<BenefitsTaskItem> tasklist = new ArrayList<>();
    /**
     * Click handler given to every adapter this fragment builds; items already claimed
     * (isTake_bonus) are ignored.
     */
    private TaskAdapter.OnTaskClickListener itemListener = new TaskAdapter.OnTaskClickListener() {
        @Override
        public void onClick(BenefitsTaskItem item, int position) {
            if (item == null || item.getTask() == null) return;
            if (item.isTake_bonus()) {
                return;
            }
            // Task id 36 goes to CommonUtils.toConcernWXActivity instead of being claimed here.
            if (item.getTask().getId() == 36) {
                CommonUtils.toConcernWXActivity(getActivity());
            } else {
                // Claims only when the task is done: with complete_count 2 and total 3 nothing
                // happens. At 3 of 3 the item, its id and its position are stored, and the claim
                // is posted under TAG plus the id, which is the name the reply must carry.
                if (item.getComplete_count() >= item.getTask().getTotal()) {
                    mPendingTask = item;
                    pendingTaskId = item.getTask().getId();
                    pendingPosition = position;
                    LoginPageManager.getInstance().doPostMineTask(getActivity(), pendingTaskId, TAG + pendingTaskId);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated once and reused when the view is recreated; onDestroyView detaches
        // it from its old parent so it can be returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_all_task, null);
        }
        return rootView;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        // The header holds the coin and experience progress; refreshHeadView attaches it to the
        // list only once data has arrived.
        headView = View.inflate(getActivity(), R.layout.fragment_mine_all_task_head, null);
        tv_head = (TextView) headView.findViewById(R.id.tv_item_head);
        CommonUtils.setTextViewSize(tv_head);
        completedTwoView = (CompletedTwoView) headView.findViewById(R.id.cp_bar_other);
        tv_mine_other = (TextView) headView.findViewById(R.id.tv_mine_other);
        tv_mine_coin = (TextView) headView.findViewById(R.id.tv_mine_coin);
        completedView = (CompletedView) headView.findViewById(R.id.cp_bar_coin);
        listView = (ListView) rootView.findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Pull refresh and load more are both off, because the whole list comes in the single
        // request from initData.
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);

    }

    @Override
    protected void initData() {
        // Starts with an empty adapter; refreshTasks replaces it with one built on the received
        // list.
        adapter = new TaskAdapter(getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
        loaded = true;
        lazyLoad();
        // The reply arrives as a TaskListResult named TAG and is handled by onEventMainThread.
        LoginPageManager.getInstance().doGetMineTask(getActivity(), TAG, 0);
    }
    @Override
    protected void handleMessage3(Message msg) {

    }
    @Override
    public void free() {
        // Pairs with the register call in onCreate, so the bus stops delivering results to this
        // fragment.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    @Override
    public void lazyLoad() {


    }

    @Override
    public void onInvisible() {

    }

    /**
     * Progress counters. refreshTasks recomputes the totals and the got amounts, each successful
     * claim raises the got amounts, and updateProgress caps got at total.
     */
    int gotCoin = 0;
    int totalCoin = 0;
    int gotExp = 0;
    int totalExp = 0;
    /**
     * Set on click; TAG plus this id is the name a claim reply must have to be handled.
     */
    int pendingTaskId = 0;
    int pendingPosition = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaskListResult result) {
        try {
            // The base class operation dialog is dismissed first, whatever result arrives.
            cancelOprationDialogFragment();
            if (result == null) return;

            if (TAG.equals(result.getNameStr())) {
                // A missing or empty list keeps the current rows and also skips the message.
                if (result.getNewTaskList() == null || result.getNewTaskList().size() == 0)
                    return;
                if (result.isSuccess()) {
                    // refreshTasks is given the field, not the result's list, so later claims
                    // update the same item objects that shouldSkipMemoryCache scans.
                    tasklist.clear();
                    tasklist.addAll(result.getNewTaskList());
                    refreshTasks(tasklist);
                }
                showMsg(result.getMessage());
            } else if ((TAG + pendingTaskId).equals(result.getNameStr())) {
                // On a successful claim the pending task's coin and exp are added to the got
                // amounts. It is then counted one step further and marked claimed, and readyCount
                // drops by one. Example: coin 10/30 with a pending coin of 20 becomes 30/30.
                if (result.isSuccess()) {
                    if (mPendingTask != null && mPendingTask.getTask() != null) {
                        gotCoin += mPendingTask.getTask().getCoin();
                        gotExp += mPendingTask.getTask().getExp();
                        updateProgress();
                        mPendingTask.setComplete_count(mPendingTask.getComplete_count() + 1);
                        mPendingTask.setTake_bonus(true);
                        // The row index is shifted by one for the header view that refreshHeadView
                        // adds.
                        adapter.updataView(pendingPosition + 1, listView, mPendingTask);
                        readyCount = readyCount - 1;
                        shouldSkipMemoryCache();
                        CommonUtils.toTaskDialogActivity(getActivity(), mPendingTask.getTask().getCoin(), mPendingTask.getTask().getExp());
                    }
                }
                showMsg(result.getMessage());
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }


    /**
     * Number of tasks completed but not yet claimed; any value above zero shows the mark on
     * MineAllTaskActivity.
     */
    int readyCount = 0;

    private void refreshTasks(List<BenefitsTaskItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // All counters reset before summing, so a reload never adds to the old totals. Example: A
        // (coin 10, exp 5, claimed) and B (coin 20, exp 8, 3 of 3, unclaimed) give totalCoin 30,
        // totalExp 13, gotCoin 10, gotExp 5 and readyCount 1.
        readyCount = 0;
        totalCoin = 0;
        totalExp = 0;
        gotCoin = 0;
        gotExp = 0;
        for (int i = 0; i < list.size(); i++) {
            BenefitsTaskItem item = list.get(i);
            // Items without a task are left out of every total.
            if (item == null || item.getTask() == null) {
                continue;
            }
            totalCoin += item.getTask().getCoin();
            totalExp += item.getTask().getExp();
            if (item.isTake_bonus()) {
                gotCoin += item.getTask().getCoin();
                gotExp += item.getTask().getExp();
            }
            if (!item.isTake_bonus() && item.getComplete_count() >= item.getTask().getTotal()) {
                readyCount++;
            }
        }
        refreshHeadView();
        // The new adapter on the list is set after refreshHeadView, so the header is already
        // attached.
        adapter = new TaskAdapter(getActivity(), list);
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
        shouldSkipMemoryCache();
    }


    /**
     * The mark on MineAllTaskActivity follows readyCount first. If some task is still unfinished
     * and unclaimed, it is forced visible only when CommonUtils.savewNewTaskRedRStatus(false) returns
     * false, and that call is then repeated with true.
     */
    private void shouldSkipMemoryCache() {
        // Static view of MineAllTaskActivity, null-checked before each use.
        if (MineAllTaskActivity.tv_has_task_mark != null)
            MineAllTaskActivity.tv_has_task_mark.setVisibility(readyCount > 0 ? View.VISIBLE : View.GONE);
        if (tasklist != null && tasklist.size() > 0) {
            boolean needShow = false;
            for (int i = 0; i < tasklist.size(); i++) {
                BenefitsTaskItem item = tasklist.get(i);
                if (item != null) {
                    // needShow becomes true when some task is neither claimed nor complete.
                    if (!item.isTake_bonus() && item.getComplete_count() < item.getTask().getTotal()) {
                        needShow = true;
                        break;
                    }
                }
            }
            if (needShow) {
                if (!CommonUtils.savewNewTaskRedRStatus(false)) {
                    if (MineAllTaskActivity.tv_has_task_mark != null) {
                        MineAllTaskActivity.tv_has_task_mark.setVisibility(View.VISIBLE);
                        CommonUtils.savewNewTaskRedRStatus(true);
                    }
                }
            }
        }
    }


    private void refreshHeadView() {
        updateProgress();
        try {
            // The adapter is cleared before the header is added; refreshTasks sets a new one right
            // after.
            listView.setAdapter(null);
            // addHeadOrFootView adds the header only when the list has none, so repeated refreshes
            // keep a single header.
            addHeadOrFootView(listView, "headview", headView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void updateProgress() {
        try {
            // Got values are capped at their totals before drawing, and the field itself keeps the
            // capped value. Example: gotCoin 120 with totalCoin 100 shows 100/100.
            if (gotCoin >= totalCoin) gotCoin = totalCoin;
            if (gotExp >= totalExp) gotExp = totalExp;
            completedView.setProgress(gotCoin, totalCoin);
            completedTwoView.setProgress(gotExp, totalExp);
            // The got amount is coloured and followed by "/total".
            tv_mine_coin.setText(NumberFormatUtils.fromHtml("" + gotCoin, "#ffd611", "/" + totalCoin, ""));
            tv_mine_other.setText(NumberFormatUtils.fromHtml("" + gotExp, "#97c8ff", "/" + totalExp, ""));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 添加header或者footer的方法
     *
     * @param headOrFootTag
     * @param headOrFootView
     */
    private void addHeadOrFootView(ListView listView, String headOrFootTag, View headOrFootView) {
        //防止多次添加header或者footer
        switch (headOrFootTag) {
            case "footview":
                if (listView.getFooterViewsCount() == 0)
                    listView.addFooterView(headOrFootView);
                break;
            case "headview":
                if (listView.getHeaderViewsCount() == 0)
                    listView.addHeaderView(headOrFootView);
                break;
        }
    }
}
