/*
 * Hosts the login screen as a ViewPager with a single page, a LoginFragment built by the inner
 * adapter. initView inflates the layout and finds the pager, and initAdapter then attaches the
 * adapter to it, so initAdapter depends on initView having run first. The activity registers with
 * EventBus in onCreate and unregisters in free(). LoginPageEvent posts are received in between but
 * not acted on.
 */
package com.ellara.app.loginpage.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.bytedance.bdtracker.LoginPageEvent;
import com.bytedance.bdtracker.EventBusHelper;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.base.StepFragment;
import com.ellara.app.loginpage.fragment.LoginFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录相关的Activity
 */
public class LoginActivity extends StepActivity {
    private static final String TAG = "LoginActivity";
    private ViewPager viewPager;
    private LoginPagerAdapter adapter;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        viewPager = (ViewPager) generateFindViewById(R.id.vp_login);
    }

    @Override
    protected void initAdapter() {
        // FragmentPagerAdapter keeps the fragments it creates in the support FragmentManager
        // passed here.
        adapter = new LoginPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }


    class LoginPagerAdapter extends FragmentPagerAdapter {

        public LoginPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 returns null. Because getCount is 1, position 0 is the
            // only one the pager asks for.
            StepFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new LoginFragment();
                    // Before the fragment is shown, it receives this activity's getActivity()
                    // value as its step activity.
                    fragment.setStepActivity(getActivity());
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBusHelper.unregister in free().
        EventBusHelper.register(this);
    }

    @Override
    public void free() {
        // After this call, LoginPageEvent posts no longer reach this activity.
        EventBusHelper.unregister(this);
        clearGlide();

    }


    /**
     * Empty handler: LoginPageEvent events are received on the main thread and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginPageEvent loginPageEvent) {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Adds no key handling of its own and returns whatever the superclass decides.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * This hook and the two below are required by StepActivity but have empty bodies, so messages,
     * refresh requests and data-loaded callbacks change nothing here.
     */
    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onDataLoaded() {

    }
}
