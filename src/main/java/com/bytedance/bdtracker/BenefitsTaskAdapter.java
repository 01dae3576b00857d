/*
 * Binds reward-task rows in a list, where each row shows a task's name, coin and experience text
 * and a status button styled by claim and completion state. Clicking the status button hands the
 * item and position to a TaskClickListener, except while a countdown is active. The countdown
 * state lives in two static fields shared by every instance. setShowTime(true) sets a deadline
 * five minutes ahead, getView runs a CountDownTimer on the first row until that deadline, and the
 * timer's finish clears the flag. Timers are kept per status view, so a recycled row's old timer
 * is cancelled before rebinding, and cancelAllTimers stops them all.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

/**
 * 任务列表
 */
public class BenefitsTaskAdapter extends BaseListAdapter<BenefitsTaskItem> {


    public BenefitsTaskAdapter(Context context) {
        super(context);
    }

    public BenefitsTaskAdapter(Context context, List<BenefitsTaskItem> daList) {
        super(context, daList);
    }

    private TaskClickListener taskListener;
    /**
     * Running countdowns keyed by the hashCode of the status TextView they write to, so each
     * recycled row owns at most one entry.
     */
    private  SparseArray<CountDownTimer> timers = new SparseArray<>();

    /**
     * Cancels every stored timer without removing it; an entry stays until getView puts a new
     * timer under the same view's key.
     */
    public void cancelAllTimers() {
        if (timers == null) {
            return;
        }
        int size = timers.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer cd = timers.get(timers.keyAt(i));
            if (cd != null) {
                cd.cancel();
            }
        }
    }

    public interface TaskClickListener {
        public void onClick(BenefitsTaskItem item, int position);
    }

    public void setItemListner(TaskClickListener taskListener) {
        this.taskListener = taskListener;
    }

    /**
     * Static, so the countdown flag and its deadline in epoch milliseconds are shared by all
     * adapter instances and outlive any one of them.
     */
    public static  boolean isShowTime = false ;
    public static long showTimeStr = 0 ;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            if (view == null) {
                // Inflated with a null parent, so the root layout params from the row XML are not
                // applied.
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_benefits_task, null);
            }
            // Reuses the holder cached in the view tag, so findViewById runs once per inflated
            // view.
            final TaskViewHolder holder = getViewHolder(view);
            if (getDaList() == null) {
                return view;
            }
            final BenefitsTaskItem item = (BenefitsTaskItem) getDaList().get(position);
            if (item == null) {
                return view;
            }
            final Task task = item.getTask();
            if (task == null) {
                return view;
            }
            holder.tvName.setText(task.getName());
            CommonUtils.setTextViewSize(holder.tvName);
            // For coin 10 and exp 5 this reads 金币+10 经验+5.
            holder.tvContent.setText("金币+" + task.getCoin() + " 经验+" + task.getExp());
            holder.tvCoin.setText("+" + task.getCoin() + "金币");

            // Sets the status text, background and color before the countdown code below, which
            // can then overwrite the text on the first row.
            bindTaskState(holder, item);
            holder.tvStatus.setOnClickListener(new OneSecondClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // While the countdown flag is set, clicks are ignored on every row, not only
                    // the first.
                    if(!isShowTime()){
                        taskListener.onClick(item, position);
                    }
                }
            });

            // Only the first row shows the countdown. The old timer on this view is cancelled
            // first at any position, so a recycled row never shows another row's countdown.
            CountDownTimer cd = timers.get(holder.tvStatus.hashCode());
            if (cd != null) {
                cd.cancel();
            }
            if(position==0 && isShowTime){
                // Remaining time from the shared deadline: a deadline set at T and a bind at
                // T+60000 give 240000 ms, so the timer ticks about 240 times.
                long timerStr = showTimeStr - System.currentTimeMillis();
                if (timerStr > 0) {
                     CountDownTimer timer = new CountDownTimer(timerStr, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        holder.tvStatus.setText(TimeFormatter.getCountTimeByLong(millisUntilFinished));
                    }
                    @Override
                    public void onFinish() {
                        holder.tvStatus.setText("去完成");
                        // Clears the shared flag, which also lets clicks through again on every
                        // row.
                        setShowTime(false);
                    }
                }.start();
                    // Stored under the status view's key so that the next bind of this view, or
                    // cancelAllTimers, can cancel it.
                    timers.put(holder.tvStatus.hashCode(), timer);
                } else {
                    // The deadline has already passed, so no timer is started for this row.
                    holder.tvStatus.setText("去完成");
                }

            }
        } catch (Exception e) {
        }
        return view;
    }

    /**
     * Task id 36 never shows progress and is either claimed or claimable; other tasks can also
     * show a count.
     */
    private void bindTaskState(TaskViewHolder holder, BenefitsTaskItem item) {
        if (item.getTask() == null) {
            return;
        }
        if(item.getTask().getId() != 36) {
            if (item.isTake_bonus()) {//已领取奖励
                holder.tvStatus.setBackgroundResource(R.drawable.shape_item_f5f5f5);
                holder.tvStatus.setText("已领取");
                holder.tvStatus.setTextColor(getContext().getResources().getColor(R.color.main_button_no_checked));
            } else {
                // A task becomes claimable once the count reaches the total; with count 2 and
                // total 5 the else branch shows 2/5.
                if (item.getComplete_count() >= item.getTask().getTotal()) {
                    holder.tvStatus.setText("领取");
                    holder.tvStatus.setBackgroundResource(R.drawable.shape_login_button_bg);
                    holder.tvStatus.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
                } else {
                    holder.tvStatus.setBackgroundResource(R.drawable.shape_item_white_aaa);
                    holder.tvStatus.setText(item.getComplete_count() + "/" + item.getTask().getTotal());
                    holder.tvStatus.setTextColor(getContext().getResources().getColor(R.color.bg_666666));
                }
            }
        }else{
            if(item.isTake_bonus()){
                holder.tvStatus.setBackgroundResource(R.drawable.shape_item_f5f5f5);
                holder.tvStatus.setText("已领取");
                holder.tvStatus.setTextColor(getContext().getResources().getColor(R.color.main_button_no_checked));
            }else{
                holder.tvStatus.setText("领取");
                holder.tvStatus.setBackgroundResource(R.drawable.shape_login_button_bg);
                holder.tvStatus.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
            }
        }
    }

    private  TaskViewHolder getViewHolder(View convertView) {
        TaskViewHolder holder = (TaskViewHolder)convertView.getTag();
        if (holder == null) {
          holder = new TaskViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }
    class TaskViewHolder {
        private  ImageView ivImage;
        private  TextView tvCoin;
        private  TextView tvName;
        private  TextView tvContent;
        private  TextView tvStatus;
        TaskViewHolder(View convertView) {
            ivImage = (ImageView) convertView.findViewById(R.id.iv_benefits_item_img);
            tvCoin = (TextView) convertView.findViewById(R.id.tv_iten_task_coin);
            tvName = (TextView) convertView.findViewById(R.id.tv_iten_task_name);
            tvContent = (TextView) convertView.findViewById(R.id.tv_iten_task_content);
            tvStatus = (TextView) convertView.findViewById(R.id.tv_iten_task_status);
        }
    }

    /**
     * 是否显示倒计时
     */
    public   boolean isShowTime() {
        return isShowTime;
    }

    /**
     * Turning the flag on always restarts the deadline at now plus 1000*60*5 = 300000 ms; turning
     * it off leaves showTimeStr unchanged.
     */
    public   void setShowTime(boolean showTime) {
        BenefitsTaskAdapter.isShowTime = showTime;
        if(BenefitsTaskAdapter.isShowTime){
            showTimeStr = System.currentTimeMillis()+1000*60*5;
        }

    }

    /**
     * 更新单条
     * @param item
     */
    public void updataView(int position, ListView listView, BenefitsTaskItem item) {
        if(getContext()==null){
            return;
        }
        // position is a ListView position one ahead of the data index, so the data entry at
        // position-1 is replaced. Off-screen rows only get that data update and are drawn on their
        // next getView.
        int firstPos = listView.getFirstVisiblePosition();
        int lastPos = listView.getLastVisiblePosition();
        if (position < firstPos || position > lastPos) {
            getDaList().set(position-1,item);
            return;
        }
        // Visible children are indexed from the first visible position, so firstPos 3 and position
        // 5 give child 2. Only the status button is rebound here, not the name or coin text.
        View view = listView.getChildAt(position-firstPos);

        TaskViewHolder holder = (TaskViewHolder) view.getTag();
        bindTaskState(holder, item);
        getDaList().set(position-1,item);
    }


}
