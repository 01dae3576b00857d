/*
 * Shows one chosen background and lets the user post it. initData takes the UniverseBgBean from
 * the BEAN extra and loads its URL into the image view. A tap on the post view sends the bean's id
 * to UniverseManager.doPostBG. A successful BgUpdateEvent from the event bus closes the screen,
 * and free unregisters from the bus and clears Glide.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.UniverseBgBean;

import com.bytedance.bdtracker.BgUpdateEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingActivity;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.universepage.manager.UniverseManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllUniverseShowMineBgActivity extends StepNoSlidingActivity {

    public static final String TAG="AllUniverseMineBgActivity";
    UniverseBgBean bgBean;
    /**
     * Intent extra key for the Serializable UniverseBgBean; initData and the post click both
     * dereference the bean, so the extra is required.
     */
    public static final  String BEAN="bean";
    ImageView imageView;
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
        imageView = (ImageView) generateFindViewById(R.id.iv_show_img);
        titleView = (TextView) generateFindViewById(R.id.title);
        postView = (TextView) generateFindViewById(R.id.tv_post);
        CommonUtils.setTextViewSize(titleView);
        CommonUtils.setTextViewSize(postView);
    }

    @Override
    protected void initListeners() {
        postView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh parameter map is built on each tap. The id is turned into text by
                // concatenation, so an id of 12 is sent as imgid "12".
                Map<String, String> map = new HashMap<>();
                map.put("imgid",""+bgBean.getId());
                // The second argument is null here; the outcome is expected back as a
                // BgUpdateEvent, which the handler below reacts to.
                UniverseManager.getInstance().doPostBG(getActivity(),null,map);

            }
        });
    }

    @Override
    protected void initData() {
        bgBean = (UniverseBgBean) getIntent().getSerializableExtra(BEAN);
        // The three trailing zeros are passed to the base class's getBitmap as they stand.
        getBitmap(imageView, bgBean.getUrl(),0,0,0);
    }




    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }




    /**
     * Closes only on a non-null successful event, so a failed post keeps the user on this screen
     * to try again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BgUpdateEvent event) {
        if(event!=null&&event.isSuccess()){
            closeOpration();
        }
    }

}
