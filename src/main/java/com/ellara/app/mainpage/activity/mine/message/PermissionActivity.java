/*
 * Requests one runtime permission, whose name arrives as an intent extra, and closes itself once
 * the outcome is known. The system result is forwarded to EasyPermissions, which calls back
 * onPermissionsGranted or onPermissionsDenied. A grant, or a denial that is not permanent, closes
 * the activity at once. A permanent denial shows a dialog leading to the app settings screen and
 * sets hasPendingSettings, so the next onResume closes the activity.
 */
package com.ellara.app.mainpage.activity.mine.message;

import android.os.Message;

import androidx.annotation.NonNull;

import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.app.mainpage.easypermissions.EasyPermissions;
import com.bytedance.bdtracker.CommonUtils;

import java.util.List;

public class PermissionActivity extends StepNoSetBarBgActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Intent extra key that carries the name of the permission to request.
     */
    public static String PERMISSION="permission";
    /**
     * Set only after a permanent denial has shown the settings dialog; until then onResume leaves
     * the activity open.
     */
    boolean hasPendingSettings = false;
    String permissionName;
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_quanxian);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        permissionName=getIntent().getStringExtra(PERMISSION);
        String[] permissions= new String[]{permissionName};
        // Uses request code 0; neither callback reads the code.
        EasyPermissions.requestPermissions(getActivity(), "需要获取权限", 0, permissions);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding neither permission callback would run, and the activity would
        // stay open.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        closeOpration();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasPendingSettings) {
            closeOpration();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        try {
            StringBuffer permision = new StringBuffer();
            for (String item : perms) {
                permision.append(item + "\n");
            }
            permision.replace(permision.length() - 2, permision.length(), "");
            // A permanent denial leads to the settings dialog, and the activity then waits for the
            // user to come back.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置屏幕以修改应用权限")
                        .setTitle("必需权限")
                        .setPositiveButton("好")
                        .setNegativeButton("不行")
                        .build()
                        .show();
                hasPendingSettings = true;
            } else {
                closeOpration();
            }
        } catch (Exception e) {
            // An exception anywhere in this block is only logged, which leaves the activity open.
            CommonUtils.getException(e);
        }
    }
}
