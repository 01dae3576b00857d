/*
 * Shows a dialog-sized activity telling the user how many VIP days remain, taken from the NUMBER
 * extra, above a fixed background image. The pay button opens the monthly pay list and closes this
 * screen; the close icon, a failed image load and low memory close it as well.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.NumberFormatUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;

public class SurplusVipDialogActivity extends StepNoSetBarBgActivity {

    ImageView surplusView;
    ImageView closeView;
    TextView payButton;
    TextView payTitleText;
    TextView payContentText;
    /**
     * Intent extra key for the remaining-days count read in initData.
     */
    public static final String NUMBER = "number";
    int vipNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes the window to full width and content height after super.onCreate, so the activity
        // shows as a strip rather than filling the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT ,
                WindowManager.LayoutParams.WRAP_CONTENT);
        setAddBg(false);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.dialog_surplus_vip);
    }

    @Override
    protected void findViews() {
        surplusView = (ImageView) generateFindViewById(R.id.iv_surplus);
        closeView = (ImageView) generateFindViewById(R.id.iv_close);
        payButton = (TextView) generateFindViewById(R.id.tv_pay);
        payContentText = (TextView) generateFindViewById(R.id.tv_pay_content);
        payTitleText = (TextView) generateFindViewById(R.id.tv_pay_title);
        CommonUtils.setTextViewSize(payButton);
        CommonUtils.setTextViewSize(payContentText);
        CommonUtils.setTextViewSize(payTitleText);


    }

    @Override
    protected void initData() {
        // A missing extra reads as 0. Zero gets a fixed title, and any value up to 3, negatives
        // included, goes through NumberFormatUtils.fromHtmlTwo. Above 3 the layout title stays.
        vipNumber = getIntent().getIntExtra(NUMBER,0);
          if(vipNumber == 0){
              payTitleText.setText("VIP今日即将过期");
          }else if(vipNumber <=3){
              payTitleText.setText(NumberFormatUtils.fromHtmlTwo(vipNumber+""));
          }
        try {
            // If loading the background image throws, the error is reported and the dialog closes
            // instead of showing without it.
            ImageLoader.with(this).load(R.drawable.icon_surplus_vip_bg_dialog).into(surplusView);


        } catch (Exception e) {
            CommonUtils.getException(e);
            closeOpration();
        }
    }

    @Override
    protected void setListeners() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pay list with an empty argument, then closes this dialog so it is not
                // left behind the pay screen.
                CommonUtils.toToPayMonthListActivity(getActivity(), "");
                closeOpration();

            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
    }

    @Override
    public void free() {

        // Releases image loader resources when the activity is freed.
        clearGlide();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Under memory pressure the dialog closes itself rather than waiting for the user.
        closeOpration();
    }

    /**
     * Empty because nothing in this class posts messages.
     */
    @Override
    protected void handleMessage(Message msg) {

    }

}
