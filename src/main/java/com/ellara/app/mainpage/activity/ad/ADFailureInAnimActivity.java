/*
 * Shows a fallback screen in place of an ad that failed, and lets the user either open a reward
 * video or close. initLayout locks portrait and inflates the layout, initViews binds and sizes the
 * views, and initData copies the launch extras into fields before recordAdShow updates the stored
 * display counters. The two click listeners use those fields: the watch button passes them to
 * CommonUtils.toRewardVideoActivity and then closes, while the close area only closes. The static
 * isShow flag is true from initData until closeOpration runs.
 */
package com.ellara.app.mainpage.activity.ad;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.AdFailureRecord;
import com.google.gson.Gson;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 编写说明：广告失败的兜底页
 */
public class ADFailureInAnimActivity extends StepNoSetBarBgActivity {


    ImageView topImage;
    /**
     * Defaults to 0 when the intent has no to_id extra, and coin likewise defaults to 0 without
     * to_coin.
     */
    int toId = 0;
    String toFrom;
    boolean isDouble;
    TextView coinText,taskNameText;
    RelativeLayout toLookAdLayout;
    LinearLayout closedLayout;

    int  coin;
    /**
     * Static, so every instance shares one flag. initData sets it true and closeOpration sets it
     * false, and other code can read it to tell whether this screen is up.
     */
    public static boolean   isShow;
    String toUserId,title = "",contentStr = "";
    String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        try {
            // The call can throw. Here the failure is only logged and the layout below is still
            // inflated.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.dialog_ad_failure_zoom);

    }

    @Override
    protected void initViews() {
        try {
            taskNameText=generateFindViewById(R.id.tv_sing_anim_task_name);
            coinText=generateFindViewById(R.id.tv_sing_anim_coin);
            CommonUtils.setTextViewSize(taskNameText);
            CommonUtils.setTextViewSize(coinText);
            toLookAdLayout=generateFindViewById(R.id.rl_to_look_ad);
            topImage=generateFindViewById(R.id.iv_ad_anim_top);
            closedLayout=generateFindViewById(R.id.ll_ad_anim_closed);
            // Always shows the fixed failure drawable in the top image; nothing from the intent
            // changes it.
            ImageLoader.with(getActivity()).load(R.drawable.icon_ad_failure).into(topImage);
           TextView textView= generateFindViewById(R.id.tv_to_look_ad);
            CommonUtils.setTextViewSize(textView);
        } catch (Exception e) {
        }
    }


    @Override
    protected void initData() {
        isShow=true;
        coin =getIntent().getIntExtra("to_coin",0);
        toId =getIntent().getIntExtra("to_id",0);
        // getStringExtra returns null for a missing key, so title and contentStr lose their ""
        // defaults when their extras are absent.
        toUserId =getIntent().getStringExtra("to_user_id");
        toFrom =getIntent().getStringExtra("to_from");
        content=getIntent().getStringExtra("to_content");
        isDouble=getIntent().getBooleanExtra("is_double",false);
        title=getIntent().getStringExtra("to_title");
        contentStr=getIntent().getStringExtra("to_content_str");
        // Runs on every display, so each time this screen opens it adds one to both stored
        // counters.
        recordAdShow();
    }


    @Override
    protected void initListeners() {
        toLookAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the values read in initData to the reward video screen, then closes this
                // one so the fallback does not stay behind the video.
                CommonUtils.toRewardVideoActivity(getActivity(), toId,toFrom, coin,  false,false,title,contentStr);
                closeOpration();
            }
        });
        closedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
    }

    /**
     * Keeps a display record under SETTING_SHOW_AD_ERROR as JSON with day, number and
     * gdtShowNumber. number restarts at 1 when the stored day differs from ScreenUtils.getDay().
     * gdtShowNumber keeps growing across days. Example: stored {day:5, number:2, gdtShowNumber:7}
     * becomes number 3, gdtShowNumber 8 on day 5. On day 6 it becomes number 1, gdtShowNumber 8.
     */
    private void recordAdShow() {
        try {
            Announcement    announcement = SettingDbUtil.queryReadHistoryOneBean("SETTING_SHOW_AD_ERROR");
            int day = ScreenUtils.getDay();
            Map<String, Integer> map = new HashMap<>();
            if (announcement != null) {
                // If the stored content is not valid JSON, the exception goes to the outer catch
                // and the stored record stays as it was.
                AdFailureRecord record = new Gson().fromJson(announcement.getContent(), AdFailureRecord.class);
                map.put("day", day);
                if (record.day != day) {
                    map.put("number", 1);
                } else {
                    map.put("number", record.getNumber() + 1);
                }
                map.put("gdtShowNumber", record.getGdtShowNumber() + 1);
                announcement.setContent(new Gson().toJson(map));
                SettingDbUtil.updateBean(announcement);
            } else {
                // First display ever: no record exists yet, so both counters start at 1 for today.
                map.put("number", 1);
                map.put("day", day);
                map.put("gdtShowNumber", 1);
                SettingDbUtil.setSettingBean("SETTING_SHOW_AD_ERROR", new Gson().toJson(map), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void free() {
        try {
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Under memory pressure the screen closes itself, which also clears isShow.
        closeOpration();
    }


    @Override
    public void closeOpration() {
        super.closeOpration();
        // Cleared after the base close so isShow stays true for as long as the screen is still
        // closing.
        isShow=false;
    }

    @Override
    protected void handleMessage(Message msg) {

    }

}
