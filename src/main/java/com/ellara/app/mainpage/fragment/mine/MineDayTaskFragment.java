/*
 * Loads the daily tasks through LoginPageManager and shows them below a header of coin and exp
 * progress. It also lets the user claim a finished task's bonus. lazyLoad runs once initData has
 * set loaded and the fragment is visible, and shows a wait dialog on its first run only. A list
 * reply replaces taskList, recomputes the earned and max totals and rebuilds the adapter behind
 * the header. A claim starts in the adapter listener, which stores the task, its id and its
 * position so that the claim reply can update that row and the totals.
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
import com.ellara.app.mainpage.view.CompletedTwoView;
import com.ellara.app.mainpage.view.CompletedView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Daily task list with a header showing earned/max coin and exp. One event type, TaskListResult, carries two
 * replies: name TAG is the list load, and TAG + task id is a bonus claim.
 */
public class MineDayTaskFragment extends StepNoSlidingOnInvisibleFragment {
    public static final String TAG = "MineDayTaskFragment";
    RefreshLayout refreshLayout;
    ListView listView;
    View rootView;
    private TaskAdapter adapter;
    private View headView;
    /**
     * Makes the wait dialog appear on the first lazyLoad only; later loads run without it.
     */
    boolean firstLoad = true;
    private List<BenefitsTaskItem> taskList = new ArrayList<>();

    TextView headTextOne;
    TextView headTextThree;
    TextView runningServiceText;
    CompletedTwoView completedTwoView;
    TextView expText;
    CompletedView completedView;
    TextView coinText;
    /**
     * Task whose bonus claim is in flight, together with its id (used in the reply name) and its
     * list position. Each new claim click that passes the checks overwrites all three.
     */
    BenefitsTaskItem currentTask;
    /**
     * Header totals. updateTaskList recomputes them from scratch, claim replies add to the earned
     * values, and updateProgress clamps earned to max.
     */
    int earnedCoin = 0;
    int maxCoin = 0;
    int earnedExp = 0;
    int maxExp = 0;

    int currentTaskId = 0;
    int currentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_all_task, null);
        }
        return rootView;
    }

    @Override
    protected void initView() {
        // The header is inflated here and attached later by showHeadView, once the task list has
        // arrived.
        headView = View.inflate(getActivity(), R.layout.fragment_mine_day_task_head, null);
        headTextOne = (TextView) headView.findViewById(R.id.tv_item_head);
        CommonUtils.setTextViewSize(headTextOne);
        runningServiceText = (TextView) headView.findViewById(R.id.tv_item_head_two);
        CommonUtils.setTextViewSize(runningServiceText);
        headTextThree = (TextView) headView.findViewById(R.id.tv_item_head_three);
        CommonUtils.setTextViewSize(headTextThree);

        completedTwoView = (CompletedTwoView) headView.findViewById(R.id.cp_bar_other);
        expText = (TextView) headView.findViewById(R.id.tv_mine_other);

        coinText = (TextView) headView.findViewById(R.id.tv_mine_coin);
        completedView = (CompletedView) headView.findViewById(R.id.cp_bar_coin);

        listView = (ListView) rootView.findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh and load-more are both turned off, so the list reloads only through
        // lazyLoad.
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);//去掉ListView滑动到尽头上下阴影的效果
        listView.setVerticalScrollBarEnabled(false); //隐藏滚动条
        listView.setFastScrollEnabled(false);
    }

    @Override
    protected void initData() {

        // This first adapter starts empty; updateTaskList replaces it when the list reply comes
        // in.
        adapter = new TaskAdapter(getActivity());
        adapter.setItemListner(adapterListener);
        listView.setAdapter(adapter);
        loaded = true;
        lazyLoad();
    }

    @Override
    protected void handleMessage3(Message message) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void free() {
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
    public void onInvisible() {
    }

    @Override
    public void lazyLoad() {
        if (!loaded || !visible) {
            return;
        }
        if (firstLoad) {
            showOprationDialogFragment("");
            firstLoad = false;
        }
        // The reply comes back named TAG, which routes it to the list branch of the handler.
        LoginPageManager.getInstance().doGetMineTask(getActivity(), TAG, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaskListResult result) {
        try {
            // The dialog is dismissed before any check, so every TaskListResult closes it,
            // including a null result or a claim reply.
            cancelOprationDialogFragment();
            if (result == null) return;
            if (TAG.equals(result.getNameStr())) {
                List<BenefitsTaskItem> beans = result.getDayTaskList();
                // A missing or empty list returns early and keeps the current rows and totals.
                if (beans == null || beans.size() == 0) return;
                if (result.isSuccess()) {
                    try {
                        if (beans != null && beans.size() > 0) {
                            for (int i = 0; i < beans.size(); i++) {
                                // Only the first entry with task id 27 is removed, and breaking
                                // right after the removal avoids walking the shifted indexes.
                                // Errors here are swallowed, so the rest of the list is still
                                // shown.
                                if (27 == beans.get(i).getTask().getId()) {
                                    beans.remove(beans.get(i));
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    // taskList is cleared and refilled, so it holds only the latest reply.
                    taskList.clear();
                    taskList.addAll(beans);
                    updateTaskList(taskList);
                }
            } else if ((TAG + currentTaskId).equals(result.getNameStr())) {
                if (currentTask == null || currentTask.getTask() == null || !result.isSuccess()) {
                    return;
                }
                // For example, earned 40 of 100 coin plus a task worth 10 gives 50. updateProgress
                // then caps the value at maxCoin.
                earnedCoin = earnedCoin + currentTask.getTask().getCoin();
                earnedExp = earnedExp + currentTask.getTask().getExp();
                updateProgress();

                // Marking the row as taken makes further clicks on it return early. The row passed
                // to updataView is the clicked position plus one, the one header view that sits
                // above the rows.
                currentTask.setComplete_count(currentTask.getComplete_count() + 1);
                currentTask.setTake_bonus(true);
                adapter.updataView(currentPosition + 1, listView, currentTask);
                CommonUtils.toTaskDialogActivity(getActivity(), currentTask.getTask().getCoin(), currentTask.getTask().getExp());
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Rebuilds every total from the list and skips null items or tasks. For task 34, coin 10,
     * total 3 and complete_count 2 add 30 to maxCoin and 20 to earnedCoin. Each other task adds
     * its coin and exp to the max once, and to the earned values only when its bonus was taken.
     */
    private void updateTaskList(List<BenefitsTaskItem> list) {
        if (list == null || list.size() == 0) return;
        maxCoin = 0;
        maxExp = 0;
        earnedCoin = 0;
        earnedExp = 0;
        for (int i = 0; i < list.size(); i++) {
            BenefitsTaskItem item = list.get(i);
            if (item == null || item.getTask() == null) {
                continue;
            }
            // 34号任务按总次数和完成次数计算
            if (34 == item.getTask().getId()) {
                maxCoin += item.getTask().getCoin() * item.getTask().getTotal();
                maxExp += item.getTask().getExp() * item.getTask().getTotal();
                earnedCoin += item.getTask().getCoin() * item.getComplete_count();
                earnedExp += item.getTask().getExp() * item.getComplete_count();
            } else {
                maxCoin += item.getTask().getCoin();
                maxExp += item.getTask().getExp();
                if (item.isTake_bonus()) {
                    earnedCoin += item.getTask().getCoin();
                    earnedExp += item.getTask().getExp();
                }
            }
        }
        showHeadView();

        // A fresh adapter holding the list is set after showHeadView has attached the header, and
        // the click listener has to be given to it again.
        adapter = new TaskAdapter(getActivity(), list);
        adapter.setItemListner(adapterListener);
        listView.setAdapter(adapter);
    }

    private TaskAdapter.OnTaskClickListener adapterListener = new TaskAdapter.OnTaskClickListener() {
        @Override
        public void onClick(BenefitsTaskItem item, int position) {
            // Tasks whose bonus is already taken are ignored. A claim starts only when
            // complete_count has reached total, and it is named TAG + task id, for example
            // "MineDayTaskFragment12".
            if (item == null || item.getTask() == null || item.isTake_bonus()) {
                return;
            }
            // 完成次数已满时领取奖励
            if (item.getComplete_count() >= item.getTask().getTotal()) {
                currentTask = item;
                currentTaskId = item.getTask().getId();
                currentPosition = position;
                LoginPageManager.getInstance().doPostMineTask(getActivity(), currentTaskId, TAG + currentTaskId);
            }
        }
    };


    /**
     * The totals are drawn first. The adapter is then cleared so the header is added while no
     * adapter is set, and updateTaskList sets the new adapter right after.
     */
    private void showHeadView() {
        updateProgress();
        try {
            listView.setAdapter(null);
            addHeaderOrFooter(listView, "headview", headView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void updateProgress() {
        try {
            // Clamping overwrites the fields, so a header that would read 130/120 shows 120/120,
            // and later claim replies add on top of the clamped value.
            if (earnedCoin >= maxCoin) {
                earnedCoin = maxCoin;
            }
            if (earnedExp >= maxExp) {
                earnedExp = maxExp;
            }
            completedView.setProgress(earnedCoin, maxCoin);
            completedTwoView.setProgress(earnedExp, maxExp);
            coinText.setText(NumberFormatUtils.fromHtml("" + earnedCoin, "#ffd611", "/" + maxCoin, ""));
            expText.setText(NumberFormatUtils.fromHtml("" + earnedExp, "#97c8ff", "/" + maxExp, ""));
            int runService = CommonUtils.runningService(getActivity(), false, null);
            runningServiceText.setText("" + runService);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * The view is added only when the list has no header (or footer) yet, so repeated list loads
     * do not stack headers. Flags other than "headview" and "footview" do nothing.
     */
    private void addHeaderOrFooter(ListView listView, String flag, View view) {
        switch (flag) {
            case "headview":
                if (listView.getHeaderViewsCount() == 0) {
                    listView.addHeaderView(view);
                }
                break;
            case "footview":
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(view);
                }
                break;
        }
    }

}
