/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching Intent, opening at a
 * given index and keeping a "current/total" title. Each page is loaded either through
 * CommonUtils.getGifBitmap or through a two-pass Glide path in getBitmap. The first pass only
 * measures the drawable; the second loads it into the PhotoView and zooms very tall images.
 * Tapping an image opens ImageSaveDialog, which asks for storage permission. The URL is parked in
 * pendingImageUrl until onPermissionsGranted, and saveImage then downloads the file and inserts it
 * into the system gallery.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.AndroidUtils;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.base.StepNoSlidingActivity;
import com.ellara.app.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.app.mainpage.easypermissions.EasyPermissions;
import com.ellara.app.publichttp.OkhttpHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.publicutils.SuffixUtils;
import com.ellara.app.universepage.views.BigImageListView;
import com.ellara.app.universepage.views.ImageSaveDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import uk.co.senab.photoview.PhotoView;

/*------------------------------------------------------------------------------
 *
 *           Description    ：显示宇宙博文大图 activity
 *
------------------------------------------------------------------------------*/
public class ShowUniverseListImgActivity extends StepNoSlidingActivity implements EasyPermissions.PermissionCallbacks {

    BigImageListView imageListView;

    ArrayList<String> imageUrls;

    TextView titleView;
    /**
     * Index of the page shown first, read from INTENT_EXTRA_P (default 0); also the starting value
     * of the "n/total" title.
     */
    int position = 0;
    public static final String INTENT_EXTRA_P = "intent_extra_p";
    public static final String INTENT_EXTRA_URL = "intent_extra_url";
    public static final String INTENT_EXTRA_IS_REFRESH_URL = "intent_extra_is_refresh_url";
    /**
     * When true, every load goes through AndroidUtils.buildGlideUrl(url), falling back to the raw
     * url if that returns null. The default is true if the caller does not pass the extra.
     */
    boolean isRefreshUrl = true;

    /**
     * Kept so saveImage can dismiss the dialog from the most recent image tap once a save
     * succeeds.
     */
    ImageSaveDialog saveDialog;
    /**
     * Carries the tapped URL across the asynchronous permission request; onPermissionsGranted
     * reads it back.
     */
    String pendingImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_show_universe_img);
    }

    @Override
    protected void setupViews() {
        this.imageListView = generateFindViewById(R.id.header_roll);
        this.titleView = generateFindViewById(R.id.tv_title);

    }

    @Override
    protected void setupData() {
        isRefreshUrl = getIntent().getBooleanExtra(INTENT_EXTRA_IS_REFRESH_URL, true);
        position = getIntent().getIntExtra(INTENT_EXTRA_P, 0);
        // Null when the extra is missing, in which case setupImageList builds nothing.
        imageUrls = (ArrayList<String>) getIntent().getSerializableExtra(INTENT_EXTRA_URL);
        setupImageList(imageUrls);

        try {
            // Shows a 1-based index, e.g. position 2 with five URLs gives "3/5"; a null list
            // throws here and the catch leaves the title unchanged.
            titleView.setText((position+1) + "/" + imageUrls.size());
        } catch (Exception e) {
        }
    }



    /**
     * Wires the pager to a displayer that decides how each page's PhotoView is loaded and what a
     * tap does; an empty or null list leaves the pager untouched.
     */
    private void setupImageList(final ArrayList<String> imageUrls) {
        try {
            if (imageUrls != null && imageUrls.size() > 0) {
                BigImageListView.ImageDisplayer imageDisplayer = new BigImageListView.ImageDisplayer() {
                    @Override
                    public void displayImage(String url, PhotoView imageView) {
                        // Urls accepted by SuffixUtils.parseSuffix go to CommonUtils.getGifBitmap
                        // instead of the Glide path below.
                        if(SuffixUtils.parseSuffix(url)){
                            CommonUtils.getGifBitmap(getActivity(),imageView,url);
                        }else {
                            // The view's tag holds the URL it was last asked to load, so rebinding
                            // the same page with the same URL does not restart the request.
                            if (!url.equals(imageView.getTag(R.id.show_img))) {
                                RequestOptions requestOptions = new RequestOptions()
                                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                        .priority(Priority.HIGH)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                                // Starts with the measuring pass (isLoadFinish false, no size
                                // yet); getBitmap calls itself again once the drawable's size is
                                // known.
                                getBitmap(imageView, url, requestOptions,false,0,0);
                                // Set right after the request starts, not on success; onLoadFailed
                                // resets it to "" so the next display call retries.
                                imageView.setTag(R.id.show_img, url);
                            }

                        }

                    }

                    @Override
                    public void onImageClick(final String url) {
                        // Empty URLs get no save dialog, since there is nothing to download.
                        if(TextUtils.isEmpty(url)){
                            return;
                        }
                        try {

                            saveDialog = new ImageSaveDialog(getActivity(),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            pendingImageUrl = url;
                                            // Saving happens only from onPermissionsGranted, after
                                            // the permission result comes back.
                                            requestStoragePermission();
                                        }
                                    });
                            saveDialog.showDialog();
                        }catch (Exception e1){
                            e1.printStackTrace();
                        }

                    }
                };
                // No titles are passed (null); showPage must follow setImageResources so the
                // requested index exists.
                imageListView.setImageResources(imageUrls, null, imageDisplayer);
                imageListView.showPage(position);
                imageListView.setTitle(titleView);

            }
        } catch (Exception e) {

            CommonUtils.getException(e);
        }
    }



    /**
     * Downloads the image with OkhttpHelper, decodes the saved file and copies it into MediaStore.
     * Success and both failure paths report through showMsg.
     */
    private void saveImage(final String url){
        try {
            OkhttpHelper.getInstance().downImg(getActivity(), url, "", new OkhttpHelper.DownloadCallback() {
                @Override
                public void success(Call call, Response response, String pathUrl) throws IOException {
                    try {
                        // If the file cannot be decoded, nothing is inserted, no message is shown
                        // and the dialog stays open.
                        final Bitmap bitmap = BitmapFactory.decodeFile(pathUrl);
                        if (bitmap!=null){
                            final File file = new File(pathUrl);
                            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, file.getName(), null);
                            // Asks the media scanner to rescan the folder holding the downloaded
                            // file.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file.getParent())));
                            showMsg("保存成功");
                            saveDialog.dismissDia();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                @Override
                public void onFailed(Call call, int i) throws IOException {
                     showMsg("保存失败");
                }
                @Override
                public void failed(Call call, IOException e) {
                    showMsg("保存失败");
                }
            });
        }catch (Exception e){

        }
    }



    /**
     * Loads url in one of two modes. With isLoadFinish false, the drawable goes to a SimpleTarget
     * only to read its intrinsic size. That target then calls this method again with isLoadFinish
     * true, which loads into imageView and, if width is positive, applies an extra zoom for tall
     * images.
     */
    public void getBitmap(final PhotoView imageView, final String url, final RequestOptions requestOptions, final boolean isLoadFinish, final int width, final int height) {

        try {
            if (isLoadFinish) {
                Object glideUrl = null;
                if (isRefreshUrl) {
                    glideUrl = AndroidUtils.buildGlideUrl(url);
                }

                ImageLoader.with(getActivity())
                        .asDrawable()
                        .load(glideUrl == null ? url : glideUrl)
                        .apply(requestOptions)
                        .listener(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                CommonUtils.setFabricEvent(url, e, getActivity());
                                // Clearing the tag lets displayImage start this URL again instead
                                // of skipping it as already loaded.
                                imageView.setTag(R.id.show_img, "");
                                // Returning false lets Glide go on with its normal failure
                                // handling on the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).dontAnimate()
                        .into(imageView);

                // Guards the height/width division below; intrinsic width is 0 or negative when
                // the drawable reports no size.
                if (width > 0) {
                    // Run after a delay of 100 so the image set by the load above is in place
                    // before the scale is changed.
                    BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                        @Override
                        public void run() {
                            // Integer ratios and integer halves: a 100x1600 image gives 16, which
                            // passes the >15 test and gets scale 15/2 = 7; ratios of 10 or less
                            // keep the default scale.
                            if (height / width > 20) {
                                imageView.setScale(20 / 2, false);
                            } else if (height / width > 15) {
                                imageView.setScale(15 / 2, false);
                            } else if (height / width > 10) {
                                imageView.setScale(10 / 2, false);
                            }
                        }
                    }, 100);
                }

            } else {
                Object glideUrl = null;
                if (isRefreshUrl) {
                    glideUrl = AndroidUtils.buildGlideUrl(url);
                }

                ImageLoader.with(getActivity())
                        .asDrawable()
                        .load(glideUrl == null ? url : glideUrl)
                        .apply(requestOptions)
                        .listener(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                CommonUtils.setFabricEvent(url, e, getActivity());
                                imageView.setTag(R.id.show_img, "");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).dontAnimate()
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                onDrawableReady((Drawable) resource, transition);
                            }

                            public void onDrawableReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                try {
                                    int drawWidth = drawable.getIntrinsicWidth();
                                    int drawHeight = drawable.getIntrinsicHeight();
                                    // Recurses exactly once, because this call passes isLoadFinish
                                    // true, which never reaches this target again.
                                    getBitmap(imageView, url, requestOptions, true, drawWidth, drawHeight);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        });

            }
        } catch (OutOfMemoryError e) {
            // On running out of memory, Glide's memory is released and the page is left unloaded.
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void onHandlerMessage(Message msg) {

    }

    @Override
    public void closeOpration() {
        super.closeOpration();
        // Releases Glide resources whenever the screen is closed.
        clearGlide();
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    public void free() {


    }




    private void requestStoragePermission() {
        // Request code 0; the callbacks below ignore the code, so this is the only request this
        // screen handles.
        EasyPermissions.requestPermissions(this, "需要获取存储权限",
                0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

        // Uses the URL saved by the most recent tap on "save".
        saveImage(pendingImageUrl);
    }

    /**
     * 请求权限失败
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        try {
            StringBuffer permissionSb = new StringBuffer();
            for (String permission : perms) {
                permissionSb.append(permission);
                permissionSb.append("\n");
            }
            permissionSb.replace(permissionSb.length() - 2, permissionSb.length(), "");
            // Only a permanent denial opens the app-settings dialog; an ordinary denial does
            // nothing more, and the user can tap save again.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.AppSettingsDialogBuilder(this)
                        .setRationale("没有该权限，应用无法将图片保存到相册。打开应用设置屏幕以修改应用权限")
                        .setTitle("必需权限")
                        .setPositiveButton("好")
                        .setNegativeButton("不行")
                        .build()
                        .show();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
}
