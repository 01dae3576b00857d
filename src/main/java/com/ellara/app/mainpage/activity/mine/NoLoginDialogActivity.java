/*
 * Shows a login prompt as a full-width popup with a background image, a login button and a close
 * button. onCreate sizes the window to the screen width and to its content's height. setupData
 * loads two images into the image views, and if loading throws, the error is logged and the popup
 * closes. Pressing login opens the login screen and closes the popup; the close button and low
 * memory simply close it.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;

public class NoLoginDialogActivity extends StepNoSetBarBgActivity {
    ImageView loginButton, closeButton, backgroundImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        // Width matches the parent and height wraps the content, so the popup spans the screen
        // width at its natural height.
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setAddBg(false);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.dialog_no_login);
    }

    @Override
    protected void setupViews() {
        backgroundImage = (ImageView) generateFindViewById(R.id.imageView);
        loginButton = (ImageView) generateFindViewById(R.id.iv_to_login);
        closeButton = (ImageView) generateFindViewById(R.id.iv_no_login_close);
    }


    @Override
    protected void setupData() {
        try {
            ImageLoader.with(this).load(R.drawable.icon_no_login_ivs_bg_dialog_two).into(backgroundImage);
            ImageLoader.with(this).load(R.drawable.icon_no_login_new_btn).into(loginButton);
        } catch (Exception ex) {
            CommonUtils.getException(ex);
            closeOpration();
        }

    }

    @Override
    protected void setupListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toLoginActivity(getActivity());
                closeOpration();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
    }

    @Override
    public void free() {
        // Only image loads are released here, since this screen registers no event bus subscriber.
        clearGlide();
    }

    @Override
    protected void onHandlerMessage(Message msg) {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

}
