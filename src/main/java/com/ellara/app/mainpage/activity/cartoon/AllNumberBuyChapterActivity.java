/*
 * Shows a bottom-anchored, full-screen window that lists chapter purchase options and starts
 * payment for the one picked. loadData installs the list adapter and asks CartoonReadManager for
 * the options, tagged with TAG. The reply arrives as a ChapterBuyResult event on the main thread,
 * is accepted only when its name matches TAG, and fills the price, rules and list. It also sets
 * selectedItem, which the buy button hands to PayingAllNumberChapterDialogActivity. closeOpration
 * unregisters from the event bus, posts isSuccess under TAG, then finishes with the theme's close
 * animations.
 */
package com.ellara.app.mainpage.activity.cartoon;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.ChapterBuyResult;
import com.bytedance.bdtracker.MessageResult;
import com.bytedance.bdtracker.HalfSecondClickListener;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ChapterSelectAdapter;
import com.bytedance.bdtracker.RechargeInfo;
import com.bytedance.bdtracker.ChapterItem;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.mainpage.activity.mine.PayingAllNumberChapterDialogActivity;
import com.ellara.app.mainpage.manager.CartoonReadManager;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 章节购买
 */
public class AllNumberBuyChapterActivity extends StepNoSetBarBgActivity {



    @Override
    public void noShiPei() {
        super.noShiPei();
        // When CommonUtils.savewOrhStatus(false) returns true, setShiPei(false) overrides whatever
        // the base class set.
        if(CommonUtils.savewOrhStatus(false)) {
            setShiPei(false);
        }
    }

    /**
     * Sent with the data request and compared against each ChapterBuyResult, so replies meant for
     * other screens are ignored.
     */
    public static final String TAG = "AllNumberBuyChapterActivity";
    TextView buyView , rulesText,  rulesTitle,titleView , priceView ;
    ListView contentList;
    ChapterSelectAdapter chapterAdapter;
    /**
     * 结束的动画
     */
    protected int closeEnterAnimation;
    protected int closeExitAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState); // after register: it sends the first request
        // 设置全屏
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        setAddBg(true);
    }


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_all_number_buy_chapter_dialog);
        try {
            int[] attrsId = {
                    android.R.attr.windowAnimationStyle
            };
            // First reads the theme's window animation style, then reads the close enter and exit
            // animations from that style, for use in overridePendingTransition.
            TypedArray typedArray = getTheme().obtainStyledAttributes(attrsId);
            int mWindowAnimationStyleResId = typedArray.getResourceId(0, 0);
            typedArray.recycle();
            typedArray = getTheme().obtainStyledAttributes(mWindowAnimationStyleResId, new int[]{
                    android.R.attr.activityCloseEnterAnimation,
                    android.R.attr.activityCloseExitAnimation
            });
            closeEnterAnimation = typedArray.getResourceId(0, 0);
            closeExitAnimation = typedArray.getResourceId(1, 0);
            typedArray.recycle();

            // Anchors the window to the bottom and stretches it to the full width and height.
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        buyView = (TextView) generateFindViewById(R.id.tv_show_buy);
        rulesText = (TextView) generateFindViewById(R.id.tv_show_gz_content);
        rulesTitle = (TextView) generateFindViewById(R.id.tv_show_gz);
        titleView = (TextView) generateFindViewById(R.id.tv_show_title);
        priceView = (TextView) generateFindViewById(R.id.tv_show_pay_number);
        contentList = (ListView) generateFindViewById(R.id.lv_content);
        CommonUtils.setTextViewSize(titleView);
        CommonUtils.setTextViewSize(buyView);
        CommonUtils.setTextViewSize(rulesTitle);
    }


    @Override
    protected void setupListView() {
        contentList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contentList.setVerticalScrollBarEnabled(false);
        contentList.setFastScrollEnabled(false);
    }

    @Override
    protected void loadData() {
        chapterAdapter = new ChapterSelectAdapter(getActivity());
        chapterAdapter.setItemListner(itemListener);
        contentList.setAdapter(chapterAdapter);
        // The reply comes back asynchronously through onEventMainThread, matched by TAG.
        CartoonReadManager.getInstance().doGetAllNumberBuyChapter(getActivity(), "",TAG);
    }

    /**
     * Accumulates across events: a second matching result appends to this list rather than
     * replacing it.
     */
    List<ChapterItem> items = new LinkedList<>();
    ChapterItem selectedItem = null;
    ChapterSelectAdapter.ChapterClickListener itemListener = new ChapterSelectAdapter.ChapterClickListener() {
        @Override
        public void onClick(ChapterItem itemBean) {

            // A null click is ignored, so the previous selection stays in force.
            if(itemBean!=null){
                selectedItem = itemBean;
            }
        }
    };

    @Override
    protected void setListeners() {
        buyView.setOnClickListener(new HalfSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Without a selection, either clicked or preselected from the reply, the tap does
                // nothing.
                if (selectedItem != null) {
                    Intent intent = new Intent(getActivity(), PayingAllNumberChapterDialogActivity.class);
                    intent.putExtra("pay_money", selectedItem.getTitle());
                    // The price must be a plain integer string, because Integer.parseInt is
                    // applied to it.
                    intent.putExtra("show_money", Integer.parseInt(selectedItem.getPrice()));
                    intent.putExtra("show_id", selectedItem.getId());
                    intent.putExtra("chapter_id", "1");
                    intent.putExtra("CartoonReadBeanStatus", 1);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void closeOpration() {
        try {
            free();
            clearGlide();
            // Posted before finish so listeners learn the outcome under this screen's TAG;
            // isSuccess is sent at its current value.
            EventBusHelper.post(MessageResult.pullSuccess(isSuccess, TAG));
            finish();
            // Must follow finish to replace the default exit transition with the theme's close
            // animations read in initViews.
            overridePendingTransition(closeEnterAnimation, closeExitAnimation);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    boolean isSuccess = false;//是否成功

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChapterBuyResult result) {
        if (result == null) {
            return;
        }
        if (!TAG.equals(result.getNameStr())) {

            return;
        }
        RechargeInfo chapterBuyBean = result.getAllNumberBuyChapterBaseBean();
        if (chapterBuyBean == null) {
            return;
        }
        // The base price is shown as "原价" followed by a space and the value from the reply.
        priceView.setText("原价  "+chapterBuyBean.getPrice());
        String temp = "";
        // Joins the rule lines with newlines and leaves no trailing newline; for rules ["a", "b"]
        // the text is "a\nb". With null or empty rules the text stays "".
        if (chapterBuyBean.getRules() != null && chapterBuyBean.getRules().size() > 0) {
            for (int i = 0; i < chapterBuyBean.getRules().size(); i++) {
                String line = "\n";
                if (i == chapterBuyBean.getRules().size() - 1) {
                    line = "";
                }
                temp += chapterBuyBean.getRules().get(i) + line;

            }
        }
        rulesText.setText(temp);
        items.addAll(chapterBuyBean.getItems());
        chapterAdapter.reLoad(items);
        chapterAdapter.notifyDataSetChanged();
        // Resizes the list to its full content height right after the adapter is reloaded, so the
        // window shows every option without the list scrolling on its own.
        setListViewHeightBasedOnChildren(contentList);
        // Preselects the first item flagged as chosen. If none is flagged, selectedItem keeps its
        // earlier value.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ChapterItem itemBean  =   items.get(i);
                if (itemBean!=null){
                    if (itemBean.isChoose()) {
                        selectedItem = itemBean;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Releasing memory here closes the window through the same path as a user close.
        closeOpration();
    }


    /**
     * Sums the measured height of every row plus one divider between each pair, then sets that as
     * the list's height. For 3 rows of 40 px with 1 px dividers: 120 + 1 × 2 = 122.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        try {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {
                return;
            }
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
            listView.invalidate();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Any view routed to onAction closes the screen.
     */
    @Override
    public void onAction(View view) {
        closeOpration();
    }

}
