/*
 * Shows a small dialog-style window with a title and a message taken from the launching intent
 * under the TITLE and CONTENT keys. onCreate sizes the window to full width and content height,
 * initViews binds and sizes the text views, and initData fills them. Both the pay text and the
 * close icon only close the window.
 */
package com.ellara.app.mainpage.activity.ad;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;

public class ADH5InAnimActivity extends StepNoSetBarBgActivity {


    ImageView surplusImage,closeImage;
    TextView payText,payContentText,payTitleText;
    String title="",content="";

    /**
     * Intent extra keys that callers must use for the dialog's title and body text.
     */
    public  static  final  String TITLE="title";
    public  static  final  String CONTENT="content";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full width but only as tall as the content, so the window shows as a strip rather than
        // filling the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setAddBg(false);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_ad_zoom_h5);
    }

    @Override
    protected void initViews() {
        try {
            surplusImage=generateFindViewById(R.id.iv_surplus);
            closeImage=generateFindViewById(R.id.iv_close);
            payText=generateFindViewById(R.id.tv_pay);
            payContentText=generateFindViewById(R.id.tv_pay_content);
            payTitleText=generateFindViewById(R.id.tv_pay_title);
            CommonUtils.setTextViewSize(payText);
            CommonUtils.setTextViewSize(payContentText);
            CommonUtils.setTextViewSize(payTitleText);
            // Loads a fixed drawable for the top image; the intent does not affect it.
            ImageLoader.with(this).load(R.drawable.icon_surplus_vip_bg_dialog).into(surplusImage);
        } catch (Exception e) {

        }
    }



    @Override
    protected void initData() {
       try {
           title=getIntent().getStringExtra(TITLE);
           content=getIntent().getStringExtra(CONTENT);
           // Missing extras give null here. Any exception, including from views that failed to
           // bind in initViews, is passed to CommonUtils.getException and the dialog stays open.
           payTitleText.setText(title);
           payContentText.setText(content);
       }catch (Exception e){
           CommonUtils.getException(e);
       }
    }


    @Override
    protected void initListeners() {
        payText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay text does the same as the close icon: it only closes the window.
                closeOpration();
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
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
        // Under memory pressure the dialog closes itself.
        closeOpration();
    }

    @Override
    public void closeOpration() {
        super.closeOpration();
    }

    @Override
    protected void handleMessage(Message msg) {
    }

}
