package com.ellara.app.mainpage.activity.mine;

import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.QuestionAdapter;
import com.bytedance.bdtracker.QuestionItem;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * Help and feedback (Mine > feedback): the common questions with their answers, and the way into
 * the feedback screen, to write new feedback or to read the replies to one's own.
 */
public class MineQuestionListActivity extends StepActivity implements View.OnClickListener {

    public static final String TAG = "MineQuestionListActivity";

    /**
     * Question and answer pairs, in the order shown.
     */
    private static final String[][] QUESTIONS = {
            {"如何获得书币？", "在“充值”页面购买书币，或完成福利页的签到、每日任务和新手任务领取书币奖励。"},
            {"购买的章节会过期吗？", "不会。已购买的章节永久有效，登录同一账号即可在任何设备上继续阅读。"},
            {"会员有哪些特权？", "会员可免费阅读会员专区的漫画，并享受去广告、专属挂件等特权，详情见“包月会员”页面。"},
            {"充值后书币没有到账怎么办？", "请先下拉刷新“我的”页面；若仍未到账，请通过意见反馈提交订单信息，我们会尽快处理。"},
            {"如何下载漫画离线阅读？", "在漫画详情页点击“下载”，选择章节即可。已下载的章节在“书架-下载”中查看。"},
            {"游客账号的阅读记录会丢失吗？", "游客的记录保存在本机，卸载后会丢失。绑定手机号或微信后，记录会同步到账号中。"},
            {"如何关闭消息推送？", "在手机系统设置的“通知”中关闭本应用的通知即可。"},
    };

    ListView listView;
    TextView feedbackView;
    TextView myFeedbackView;
    QuestionAdapter adapter;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_mine_question_list);
    }

    @Override
    protected void setupViews() {
        listView = (ListView) generateFindViewById(R.id.lv_content);
        feedbackView = (TextView) generateFindViewById(R.id.tv_question_feedback);
        myFeedbackView = (TextView) generateFindViewById(R.id.tv_question_my_feedback);
    }

    @Override
    protected void setupData() {
        setTitle("帮助与反馈");
        adapter = new QuestionAdapter(getActivity(), buildQuestions());
        listView.setAdapter(adapter);
    }

    /**
     * The first item carries the section title ("show"), the others follow under it.
     */
    private List<QuestionItem> buildQuestions() {
        List<QuestionItem> items = new LinkedList<>();
        for (int i = 0; i < QUESTIONS.length; i++) {
            QuestionItem item = new QuestionItem();
            item.setName(QUESTIONS[i][0]);
            item.setContent(QUESTIONS[i][1]);
            item.setShow(i == 0);
            items.add(item);
        }
        return items;
    }

    @Override
    protected void setupListeners() {
        feedbackView.setOnClickListener(this);
        myFeedbackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == feedbackView) {
            CommonUtils.toFeedbackActivity(getActivity(), 0);
        } else if (v == myFeedbackView) {
            CommonUtils.toFeedbackActivity(getActivity(), 1);
        }
    }

    @Override
    protected void onHandlerMessage(Message msg) {

    }

    @Override
    public void free() {

    }
}
