/*
 * Lets the user edit a remark name for another user whose id and name arrive as intent extras
 * under ID and NAME. The field is prefilled from CommonUtils.getName, and onAction posts the text
 * through UniverseManager, tagged with TAG. The screen closes when an AdapterRefreshEvent for the
 * same user id arrives on the main thread.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.AdapterRefreshEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.universepage.manager.UniverseManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetRemarksActivity extends StepActivity {
    public static String ID = "id";
    public static String NAME = "name";
    ImageView closeButton;
      RelativeLayout statusLayout;
    public static final String TAG = "SetRemarksActivity";
    EditText nameEditText;
    String userId,userName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in free, so the refresh event is received only while the
        // screen exists.
        EventBusHelper.register(this);

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_set_remarks);

    }

    @Override
    protected void initViews() {
        closeButton = (ImageView) generateFindViewById(R.id.iv_close);
        nameEditText = (EditText) generateFindViewById(R.id.et_name);
        statusLayout = (RelativeLayout) generateFindViewById(R.id.rl_status);
    }

    @Override
    protected void initData() {
        userId=getIntent().getStringExtra(ID);
        userName=getIntent().getStringExtra(NAME);
        nameEditText.setText(CommonUtils.getName(userId,userName));
    }

    @Override
    protected void initListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the field; an empty remark can still be submitted afterwards.
                nameEditText.setText("");
            }
        });
        // The empty listener makes the layout clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);

    }

    @Override
    public void onAction(View view) {
        String remarkName =nameEditText.getText().toString();
        // The screen stays open here and waits for the matching AdapterRefreshEvent before
        // closing.
        UniverseManager.getInstance().doPostRemarkName(getActivity(),TAG,userId,remarkName);

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AdapterRefreshEvent event) {
        if (event != null) {
            // Events for other ids are ignored, so only the refresh for this user closes the
            // screen.
            if(userId.equals(event.getId())){
                closeOpration();
            }
        }
    }
    @Override
    protected void handleMessage(Message msg) {

    }
}
