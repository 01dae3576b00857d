/*
 * Lets the user choose a new background from the album, from the camera, or from a full list of
 * backgrounds, and sends a picked image on to the crop screen. A button click asks for permission
 * through EasyPermissions. onPermissionsGranted opens the album, or for the camera asks for a
 * second permission first. The picked Uri, or the captured temp file, reaches the crop screen
 * through onActivityResult. The takingPhoto flag remembers which source was used last, so a
 * ReselectImageEvent from the crop screen reopens the same one, and a successful BgUpdateEvent
 * closes this screen.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.LayoutScaleUtils;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.BgUpdateEvent;
import com.bytedance.bdtracker.ReselectImageEvent;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingActivity;
import com.ellara.app.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.app.mainpage.easypermissions.EasyPermissions;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ScreenUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bytedance.bdtracker.StorageUtils;

public class MineniverseUpdateBgActivity extends StepNoSlidingActivity implements EasyPermissions.PermissionCallbacks  {

    /**
     * Only RCODE_FROM_CAMERA and RCODE_FROM_ALBUME are handled in onActivityResult; the PHONE_
     * codes are used only when sourceType equals "phone".
     */
    public static  final int RCODE_FROM_CAMERA = 100;
    public static  final int RCODE_FROM_ALBUME = 101;
    public static  final int PHONE_RCODE_FROM_CAMERA = 104;
    public static  final int PHONE_RCODE_FROM_ALBUME = 105;
    public static  final int CROP_RETURN = 30;
    private static  final int CROP_RETURN_ALT = 31;

    public static final String TEMP_IMG = "tmp_bg.jpg";

    LinearLayout albumLayout;
    LinearLayout cameraLayout;
    LinearLayout allBgLayout;

    private File tempFile;
    private String PHONE_SOURCE = "phone";
    /**
     * When this is null or not "phone", the pickers start with the RCODE_ request codes.
     */
    private String sourceType;
    int screenWidth = 0;
    int cropHeight = 0;
    int frameWidth = 615;
    int frameHeight = 385;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_universe_update_bg);
    }

    /**
     * Set true by openCamera and false by openAlbum, so the ReselectImageEvent handler reopens the
     * source the user last used.
     */
    boolean takingPhoto = false;
    @Override
    protected void initViews() {
        albumLayout = (LinearLayout) generateFindViewById(R.id.ll_one);
        cameraLayout = (LinearLayout) generateFindViewById(R.id.ll_two);
        allBgLayout = (LinearLayout) generateFindViewById(R.id.ll_three);
    }

    @Override
    protected void initData() {
        // The camera writes its photo here, and onActivityResult rebuilds this same path,
        // getPicDir plus TEMP_IMG, to find it.
        this.tempFile = new File(StorageUtils.getPicDir() + TEMP_IMG);
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        cropHeight = LayoutScaleUtils.getAnoHeigh(369,227,screenWidth);
    }

    @Override
    protected void initListeners() {
        albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] pers = {Manifest.permission.READ_EXTERNAL_STORAGE};
                // Request code 1 makes onPermissionsGranted open the album directly.
                EasyPermissions.requestPermissions(getActivity(),"需要获取读取权限", 1, pers);
            }
        });

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] pers = {Manifest.permission.CAMERA};
                // Request code 0 is only the first step of the camera flow: once it is granted,
                // storage read access is requested with code 2.
                EasyPermissions.requestPermissions(getActivity(),"需要获取拍照权限", 0, pers);
            }
        });

        allBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toAllUniverseMineBgActivity(getActivity());
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Camera flow: CAMERA granted (0), then READ_EXTERNAL_STORAGE requested as 2; when 2 is
        // granted, openCamera runs, and album grants (1) go to openAlbum.
        if(requestCode ==0){
            String[] pers = {Manifest.permission.READ_EXTERNAL_STORAGE};
            EasyPermissions.requestPermissions(getActivity(),"需要获取读取权限", 2, pers);
        }else if(requestCode ==1){
            openAlbum();
        }else if(requestCode ==2){
            openCamera();
        }
    }

    /**
     * 从相册获取
     */
    private void openAlbum() {
        // Clears any earlier photo so an old capture is not left in the shared temp path.
        deleteTempFile();
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            if(PHONE_SOURCE.equals(sourceType)){
                getActivity().startActivityForResult(intent, PHONE_RCODE_FROM_ALBUME);
            }else{
                getActivity().startActivityForResult(intent, RCODE_FROM_ALBUME);
            }
            takingPhoto = false;
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    private void openCamera() {
        try {
            // If no Uri can be built, no intent is started and takingPhoto keeps its old value.
            Uri uri = getUriForFile(getActivity(), tempFile);
            if (uri != null) {
                // 照相之前删除掉旧的
                deleteTempFile();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // After the delete the file never exists, so the parent directory is created
                // before the camera is asked to write there.
                if (!tempFile.exists()) {
                    File dir = new File(tempFile.getParent());
                    dir.mkdirs();
                }
                // From Android N on the Uri is a FileProvider content Uri, which the camera app
                // needs a granted permission to use.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Tells the camera app to write the full image to tempFile, which is why
                // onActivityResult reads the file instead of the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                if(PHONE_SOURCE.equals(sourceType)){
                    getActivity().startActivityForResult(intent, PHONE_RCODE_FROM_CAMERA);
                }else{
                    getActivity().startActivityForResult(intent, RCODE_FROM_CAMERA);
                }

                // Set only after the intent starts, so a failed start leaves the previous source
                // recorded.
                takingPhoto = true;

            }
        }catch (ActivityNotFoundException ex){
            CommonUtils.getException(ex);
        }catch (Exception ex){
            CommonUtils.getException(ex);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        try {
            StringBuffer str = new StringBuffer();
            for (String s : perms) {
                str.append(s);
                str.append("\n");
            }
            str.replace(str.length() - 2, str.length(), "");
            // The settings dialog appears only when a permission is permanently denied; a plain
            // denial does nothing further.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置屏幕以修改应用权限")
                        .setTitle("必需权限")
                        .setPositiveButton("好")
                        .setNegativeButton("不行")
                        .build()
                        .show();
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    /**
     * Returns null for a null context or file and when building the Uri throws.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            return null;
        }
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws and null is returned.
                uri = FileProvider.getUriForFile(context, "com.ellara.app.download", file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (NullPointerException e) {
            CommonUtils.getException(e);
        } catch (Exception e) {

        }
        return uri;
    }


    /**
     * 删除临时文件
     */
    private void deleteTempFile() {
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed picks are ignored, and no crop screen is opened.
        if (resultCode == Activity.RESULT_OK) {
            try {
                Uri cropUri = null;
                if (requestCode == RCODE_FROM_CAMERA) {
                    // Rebuilt from the same directory and name as tempFile, so it points to the
                    // photo that openCamera asked for.
                    File tempBg = new File(
                            StorageUtils.getPicDir() + MineniverseUpdateBgActivity.TEMP_IMG);
                    cropUri = getUriForFile(getActivity(), tempBg);
                }else  if (requestCode == RCODE_FROM_ALBUME) {
                    cropUri = data.getData();
                }
                // For any other request code cropUri is still null when it is forwarded.
                CommonUtils.toMineniverseTailorBgActivity(getActivity(),cropUri);
            }catch (Exception e){
                CommonUtils.getException(e);
            }

        }
        // Runs for every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BgUpdateEvent event) {
        if(event!=null&&event.isSuccess()) {
            closeOpration();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReselectImageEvent event) {
        if(event!=null&&event.isSuccess()){
            // Reopens the same source the user last used, so cancelling the crop returns them to
            // that picker.
            if(takingPhoto){
                openCamera();
            }else{
                openAlbum();
            }
        }
    }
}
