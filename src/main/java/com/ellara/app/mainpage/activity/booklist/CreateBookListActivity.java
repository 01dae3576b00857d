/*
 * Lets the user create a book list by entering a name, toggling public or private, and choosing a
 * cover image, then posts all three through BookListManager. Tapping the cover asks for camera
 * permission (request 0), whose grant chains into a storage-read request (1), whose grant opens
 * the photo picker dialog. Results 100 and 101 in onActivityResult start the system crop action
 * writing to tmp1.jpg in the picture directory; the cropped file becomes coverFile and is shown
 * rounded through Glide. A successful AlbumResult event, received while registered between
 * onCreate and free, closes the screen.
 */
package com.ellara.app.mainpage.activity.booklist;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.AlbumResult;
import com.bytedance.bdtracker.StorageUtils;
import com.bytedance.bdtracker.SelectPhotoAltDialog;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.app.mainpage.easypermissions.EasyPermissions;
import com.ellara.app.mainpage.manager.BookListManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateBookListActivity extends StepActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Views bound in initView; the submit handler reads nameEditText and refreshBtnBg repaints
     * statusBgTextView.
     */
    EditText nameEditText;
    TextView titleTextView;
    TextView tipOneTextView;
    Button submitButton;
    LinearLayout statusBgLayout;
    TextView statusBgTextView;
    TextView tipSixTextView;
    ImageView coverImageView;
    /**
     * Replaced by a new dialog each time the storage permission is granted.
     */
    private SelectPhotoAltDialog photoPickerDialog;
    /**
     * Read from the FROM intent extra in initData; when true, a successful creation only closes
     * this screen instead of also opening the new list's details.
     */
    boolean fromExtra = false;
    public static final String FROM = "from";
    /**
     * Request code for crops started by startCropCameraPhoto; CROP_REQUEST_CODE marks crops of a
     * picked image, and both results end in the same decode of tmp1.jpg.
     */
    public static final int CROP_RETURN = 30;
    private static final int CROP_REQUEST_CODE = 31;
    /**
     * Crop output size in pixels; initData overwrites these with the same numbers converted from
     * dp, so crops follow screen density.
     */
    public int DEFALUT_WIDTH = 138;
    public int DEFALUT_HEIGHT = 190;
    /**
     * Only checked for a successful decode before coverFile is set; the upload uses the file, not
     * this bitmap.
     */
    private Bitmap coverBitmap;
    /**
     * Stays null until a crop result decodes, and submit refuses to post while it is null.
     */
    File coverFile = null;
    //默认是公开
    boolean isPublic = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in free, so AlbumResult events reach onEventMainThread
        // only while the screen is alive.
        EventBusHelper.register(this);
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_create_book_list);
    }

    @Override
    protected void initView() {
        TextView tipFour = generateFindViewById(R.id.tv_create_book_list_four);
        statusBgTextView = generateFindViewById(R.id.tv_status_bg);
        statusBgLayout = generateFindViewById(R.id.ll_status_bg);
        tipSixTextView = generateFindViewById(R.id.tv_create_book_list_six);
        coverImageView = generateFindViewById(R.id.iv_create_book_list_six);
        submitButton = generateFindViewById(R.id.btn_create_book_list_five);
        nameEditText = generateFindViewById(R.id.et_create_book_list_two);
        titleTextView = generateFindViewById(R.id.title);
        tipOneTextView = generateFindViewById(R.id.tv_create_book_list_one);
        titleTextView.setText("创建书单");
        CommonUtils.setTextViewSize(titleTextView);
        CommonUtils.setTextViewSize(tipFour);
        CommonUtils.setTextViewSize(tipOneTextView);
    }

    @Override
    protected void initData() {
        // dip2px needs the activity's display metrics, so the sizes are computed here rather than
        // in the field initializers.
        DEFALUT_WIDTH = DensityUtils.dip2px(getActivity(), 138.0F);
        DEFALUT_HEIGHT = DensityUtils.dip2px(getActivity(), 190.0F);
        fromExtra = getIntent().getBooleanExtra(FROM, false);
    }

    @Override
    protected void initListener() {
        statusBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between public and private; the new state is only shown on screen by
                // refreshBtnBg and sent later as is_public.
                isPublic = !isPublic;
                refreshBtnBg();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEditText.getText().toString();
                // An empty name stops the submit with a message and no request; whitespace-only
                // names are not rejected here.
                if (TextUtils.isEmpty(name)) {
                    showMsg("请输入正确的书单名字");
                    return;
                }
                if (coverFile == null) {
                    showMsg("请选择图片");
                    return;
                }
                Map<String,String> maps=new HashMap<>();
                maps.put("name",name);
                // The server flag is a string, "1" for public and "0" for private.
                maps.put("is_public",isPublic?"1":"0");
                // The screen stays open after posting; it closes only when the matching
                // AlbumResult event arrives.
                BookListManager.getInstance().doPostCreateBookList(getActivity(),coverFile,maps);
            }
        });
        coverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the cover image and its tip start the same permission chain that ends in
                // the picker dialog.
                requestCameraPermission();
            }
        });
        tipSixTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCameraPermission();
            }
        });
    }

    public void refreshBtnBg() {
        // Guards against a call made before initView has bound the view.
        if (statusBgTextView != null) {
            statusBgTextView.setBackgroundResource(isPublic ? R.drawable.ico_open_pre : R.drawable.ico_close_pre);
        }
    }

    @Override
    public void free() {
        // Pairs with the register call in onCreate.
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onMessageReceived(Message msg) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Permissions are asked one after another: camera (0) first, then on its grant storage
        // read (1), and only the grant of 1 opens the picker, so both must be granted.
        if (requestCode == 0) {
            final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            EasyPermissions.requestPermissions(getActivity(), "需要获取读取权限", 1, permissions);
        } else if (requestCode == 1) {
            photoPickerDialog = new SelectPhotoAltDialog(getActivity(), false, null);
            photoPickerDialog.showDialog();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        try {
            StringBuffer sb = new StringBuffer();
            for (String str : perms) {
                sb.append(str);
                sb.append("\n");
            }
            sb.replace(sb.length() - 2, sb.length(), "");
            // 当用户拒绝并且不再提示时,弹出对话框引导用户去打开应用程序设置页面
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                // Shown only when a permission was denied with "don't ask again"; an ordinary
                // denial shows nothing and the user can tap the cover again.
                new AppSettingsDialog.Builder(this)
                        .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置屏幕以修改应用权限")
                        .setTitle("必需权限")
                        .setPositiveButton("好")
                        .setNegativeButton("不行")
                        .build()
                        .show();
            }
        } catch (Exception e) {
            // Any exception here is passed to CommonUtils.getException instead of crashing the
            // permission callback.
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    private void requestCameraPermission() {
        final String[] permissions = new String[]{Manifest.permission.CAMERA};
        // Request code 0 is what onPermissionsGranted uses to chain into the storage request.
        EasyPermissions.requestPermissions(getActivity(), "需要获取拍照权限", 0, permissions);
    }

    /**
     * 裁切照相图片
     */
    private void startCropCameraPhoto() {
        // Runs for result 100 and crops tmp1.jpg in place: the same path is both input and
        // EXTRA_OUTPUT, so the cropped image replaces the photo.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N a file Uri cannot be handed to another app, so the input goes
                // through getUriForFile and the crop app gets temporary read access; if no Uri
                // comes back, no crop starts.
                Uri uri = SelectPhotoAltDialog.getUriForFile(getActivity(), new File(StorageUtils.getPicDir() + "tmp1.jpg"));
                if (uri != null) {
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    if (Build.VERSION.SDK_INT >= 24) {
                        //对目标应用临时授权该Uri所代表的文件
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.setDataAndType(uri, "image/*");

                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(StorageUtils.getPicDir() + "tmp1.jpg")));

                    if (Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("LON-AL00")) {

                        intent.putExtra("aspectX", 138);
                        intent.putExtra("aspectY", 190);
                    } else {
                        intent.putExtra("aspectX", 138);
                        intent.putExtra("aspectY", 190);
                    }

                    // The cropped image is scaled to the density-adjusted cover size computed in
                    // initData.
                    intent.putExtra("outputX", DEFALUT_WIDTH);
                    intent.putExtra("outputY", DEFALUT_HEIGHT);

                    intent.putExtra("scale", true);
                    intent.putExtra("scaleUpIfNeeded", true);
                    intent.putExtra("noFaceDetection", true);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

                    // The result comes back to onActivityResult under CROP_RETURN, where tmp1.jpg
                    // is decoded.
                    startActivityForResult(intent, CROP_RETURN);
                }
            } else {
                // Before Android N a plain file Uri is passed as input, and the requested aspect
                // is 1:1 instead of 138:190.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(Uri.fromFile(new File(StorageUtils.getPicDir() + "tmp1.jpg")), "image/*");

                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(StorageUtils.getPicDir() + "tmp1.jpg")));

                if (Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("LON-AL00")) {
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                } else {
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                }

                intent.putExtra("outputX", DEFALUT_WIDTH);
                intent.putExtra("outputY", DEFALUT_HEIGHT);

                intent.putExtra("scale", true);

                intent.putExtra("scaleUpIfNeeded", true);
                intent.putExtra("noFaceDetection", true);// no face detection

                startActivityForResult(intent, CROP_RETURN);
            }
        } catch (ActivityNotFoundException anfe) {
            // A device without a crop activity lands here; the failure is only logged and the
            // cover stays as it was.
            CommonUtils.getException(anfe);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // Cancelled or failed results skip all handling, so a cancelled crop leaves the
            // previous coverFile in place.
            if (Activity.RESULT_OK == resultCode) {
                if (requestCode == 100) {
                    // Result 100 starts the crop of the image already at tmp1.jpg.
                    startCropCameraPhoto();
                    return;
                } else if (requestCode == 101) {
                    // Result 101 carries the picked image's Uri; a null intent throws and is
                    // caught below.
                    Uri uri = intent.getData();
                    Intent intent1 = new Intent("com.android.camera.action.CROP");
                    intent1.setDataAndType(uri, "image/*");
                    if (Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("LON-AL00")) {
                        intent1.putExtra("aspectX", 138);
                        intent1.putExtra("aspectY", 190);
                    } else {
                        intent1.putExtra("aspectX", 138);
                        intent1.putExtra("aspectY", 190);
                    }
                    intent1.putExtra("outputX", DEFALUT_WIDTH);
                    intent1.putExtra("outputY", DEFALUT_HEIGHT);
                    intent1.putExtra("scale", true);
                    intent1.putExtra("scaleUpIfNeeded", true);
                    // no face detection
                    intent1.putExtra("noFaceDetection", true);
                    intent1.putExtra("circleCrop", false);
                    // With return-data off the crop result is read from tmp1.jpg rather than from
                    // intent extras.
                    intent1.putExtra("return-data", false);
                    intent1.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(StorageUtils.getPicDir() + "tmp1.jpg")));
                    startActivityForResult(intent1, CROP_REQUEST_CODE);
                    return;
                }
                // Every other successful request code, including both crop codes, reaches this
                // decode of tmp1.jpg.
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (requestCode == CROP_RETURN) {
                    coverBitmap = BitmapFactory.decodeFile(StorageUtils.getPicDir() + "tmp1.jpg", options);
                } else {
                    coverBitmap = BitmapFactory.decodeFile(StorageUtils.getPicDir() + "tmp1.jpg", options);
                }
                // A null bitmap means the file is missing or unreadable, and coverFile then keeps
                // its earlier value.
                if (coverBitmap != null) {
                    coverFile = coverBitmap == null ? null : new File(StorageUtils.getPicDir() + "tmp1.jpg");
                    File file = coverFile;
                    // Shows the new cover with corners of 6 dp.
                    getBitmapFile(coverImageView, file.toString(), 6, 0, 0);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

        // Runs after the handling above, even when it threw. Results 100 and 101 return before
        // it, as their crop is still to come.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumResult action) {
        // Only successful creations act; a failed or null event leaves the screen open so the user
        // can retry.
        if (action != null && action.isSuccess()) {
            // Glide's cache is cleared before leaving so the reused tmp1.jpg picture is not kept.
            clearGlide();
            if (!fromExtra && action.getAlbum() != null)
                CommonUtils.toBookListDetailsActivity(getActivity(), action.getAlbum().getId(), action.getAlbum().getName());
            // Runs for every successful event, whether or not the details page was opened.
            closeOpration();
        }
    }

    /**
     * Loads a local image path with rounded corners; nothing is loaded when round is zero or
     * negative.
     */
    public void getBitmapFile(ImageView imageView, String url, int round, int defalut, int error) {
        try {


            if (round > 0) {
                // round is in dp and converted to pixels, e.g. 6 from onActivityResult becomes 6
                // dp of corner radius.
                final RoundedCorners cjtRoundedCorners = new RoundedCorners(DensityUtils.dip2px(getActivity(), round));
                RequestOptions requestOptions =
                        new RequestOptions()
                                .placeholder(R.drawable.img_def_head)
                                .error(R.drawable.img_def_head)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .centerCrop()
                                .circleCrop();
                // Memory and disk caches are skipped because every crop reuses the path tmp1.jpg,
                // and a cached copy under that key would show the old picture.
                getBitmapFile(imageView, url, RequestOptions.bitmapTransform(cjtRoundedCorners).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE));
            }


        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {
            // An out-of-memory error during setup clears Glide's cache instead of crashing.
            clearGlide();
        }
    }

    /**
     * Loads url into imageView with the given options, a fade-in animation and a listener that
     * reports failures.
     */
    public void getBitmapFile(ImageView imageView, String url, RequestOptions requestOptions) {
        try {
            ImageLoader.with(getActivity()).asDrawable()
                    .load(url)
                    .apply(requestOptions)
                    .listener(new RequestListener() {
                        public boolean handleResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // handleResourceReady returns false, so Glide itself sets the drawable
                            // and runs the transition.
                            return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // Failed loads are reported with their url and exception; returning
                            // false lets Glide show the error drawable.
                            CommonUtils.setFabricEvent(url, e, getActivity());
                            return false;
                        }

                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(imageView);
        } catch (OutOfMemoryError e) {
            // Out-of-memory during the load clears Glide's cache; other exceptions are logged.
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

}
