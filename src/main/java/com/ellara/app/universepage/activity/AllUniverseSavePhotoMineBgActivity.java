/*
 * Screen that reads a photo URL from its intent, lays out an image, a title and a post button, and
 * closes itself when a successful BgUpdateEvent arrives on the event bus. It registers on the bus
 * after the base setup in onCreate. free undoes that registration and clears Glide.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.BgUpdateEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingActivity;
import com.bytedance.bdtracker.CommonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllUniverseSavePhotoMineBgActivity extends StepNoSlidingActivity {

    public static final String TAG="AllUniverseMineBgActivity";
    /**
     * Intent extra key for the photo URL; initData reads it as a String extra, so callers must put
     * a String under this key.
     */
    public static final  String URL="url";
    String photoUrl;
    ImageView photoView;
    TextView titleView;
    TextView postView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_universe_get_show_update_bg);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initViews() {
        photoView = (ImageView) generateFindViewById(R.id.iv_show_img);
        titleView = (TextView) generateFindViewById(R.id.title);
        postView = (TextView) generateFindViewById(R.id.tv_post);
        // Both text views get their size adjusted through CommonUtils, as the other background
        // screens do.
        CommonUtils.setTextViewSize(titleView);
        CommonUtils.setTextViewSize(postView);
    }

    @Override
    protected void initListeners() {
        postView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    protected void initData() {
        // photoUrl becomes null when the extra is absent, because getStringExtra returns null for
        // a missing key.
        photoUrl = getIntent().getStringExtra(URL);
    }




    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }




    /**
     * Closes this screen only for a non-null event whose isSuccess is true; anything else leaves
     * it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BgUpdateEvent event) {
        if(event!=null&&event.isSuccess()){
            closeOpration();
        }
    }

}
