/*
 * Lets the user edit a book list: the name, a public/private switch and a cover picture. The list
 * arrives as an AlbumBean in the intent, is shown on screen, and is sent back through
 * BookListManager.doPostUpdateBookList when the user submits. Picking a new cover asks for camera
 * permission, then storage permission, then opens SelectPhotoAltDialog; the results come back in
 * onActivityResult. There the picture is cropped into the shared file StorageUtils.getPicDir() +
 * "tmp1.jpg", decoded, kept in coverFile and shown with rounded corners. The screen closes when an
 * AlbumDetailResult event reports success.
 */
package com.ellara.app.mainpage.activity.booklist;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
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
import com.bytedance.bdtracker.AlbumDetailResult;
import com.bytedance.bdtracker.StorageUtils;
import com.bytedance.bdtracker.SelectPhotoAltDialog;
import com.bytedance.bdtracker.AlbumBean;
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

/**
 * Screen for editing an existing book list, wired to EasyPermissions callbacks for the
 * cover-picking permission chain.
 */
public class UpdateBookListActivity extends StepActivity  implements EasyPermissions.PermissionCallbacks {
    TextView titleView, subtitleView;
    TextView coverHintView;
    ImageView coverImage;
    EditText nameEdit;
    Button submitButton;
    /**
     * 公开/隐私
     */
    TextView publicToggleIcon;
    LinearLayout publicToggle;
    /**
     * The list being edited, read from the BEAN extra in initData; submit reads its id, so it must
     * be set before the button is pressed.
     */
    AlbumBean bookList;
    public static final String BEAN = "bean";
    /**
     * Request code for crops started by startCrop; a result with this code is decoded from
     * tmp1.jpg like one with CROP_REQUEST_CODE.
     */
    public static final int CROP_RETURN = 30;
    /**
     * Crop output size in pixels; these start values are replaced in initData by 138 x 190 dp in
     * pixels, the same 138:190 ratio the crop intents ask for.
     */
    public int DEFALUT_WIDTH = 110;
    public int DEFALUT_HEIGHT = 151;
    /**
     * Null until a crop result decodes to a bitmap, then points at tmp1.jpg; submit passes it as
     * is, so it is null when no new cover was picked.
     */
    File coverFile=null;
    /**
     * Shared by the toggle listener, refreshBtnBg and submit; true maps to "1" and false to "0" in
     * the request.
     */
    boolean isPublic = true;
    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBusHelper.unregister in free(). Without that call the activity would keep
        // receiving events after it has gone.
        EventBusHelper.register(this);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_create_book_list);
    }

    @Override
    protected void initViews() {
        publicToggleIcon = (TextView) generateFindViewById(R.id.tv_status_bg);
        publicToggle = (LinearLayout) generateFindViewById(R.id.ll_status_bg);
        coverHintView = (TextView) generateFindViewById(R.id.tv_create_book_list_six);
        coverImage = (ImageView) generateFindViewById(R.id.iv_create_book_list_six);
        submitButton = (Button) generateFindViewById(R.id.btn_create_book_list_five);
        nameEdit = (EditText) generateFindViewById(R.id.et_create_book_list_two);
        titleView = (TextView) generateFindViewById(R.id.title);
        subtitleView = (TextView) generateFindViewById(R.id.tv_create_book_list_one);
        titleView.setText("创建书单");

        CommonUtils.setTextViewSize(titleView);
        CommonUtils.setTextViewSize(subtitleView);
        TextView tv_create_book_list_four = (TextView) generateFindViewById(R.id.tv_create_book_list_four);
        CommonUtils.setTextViewSize(tv_create_book_list_four);
    }

    @Override
    protected void initData() {
        // Done here and not in the field initializers because converting dp to pixels needs the
        // activity's context.
        DEFALUT_WIDTH = DensityUtils.dip2px(getActivity(), 138);
        DEFALUT_HEIGHT = DensityUtils.dip2px(getActivity(), 190);
        bookList = (AlbumBean) getIntent().getSerializableExtra(BEAN);
        try {
            if(bookList!=null){
                // Only 0 means private; any other value counts as public, which matches submit
                // sending "0" for private.
                if(bookList.isIs_public()==0){
                    isPublic = false;
                }else{
                    isPublic = true;
                }
                nameEdit.setText(bookList.getName());
                // The view tag holds the cover URL already loaded, so the image is only fetched
                // again when the URL differs; a null cover throws here, and the catch skips
                // refreshBtnBg.
                if(bookList.getCover().equals(coverImage.getTag(R.id.show_img))) {

                }else{
                    getBitmap(coverImage, bookList.getCover(), 6, 0, 0);
                    coverImage.setTag(R.id.show_img, bookList.getCover());
                }
                refreshBtnBg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {
        publicToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the local flag only; nothing is sent until submit is pressed.
                isPublic = !isPublic;
                refreshBtnBg();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bookListName = nameEdit.getText().toString();

                // An empty name stops the submit with a message; a name made only of spaces still
                // gets through because nothing trims it.
                if (TextUtils.isEmpty(bookListName)) {
                    showMsg("请输入正确的书单名字");
                    return;
                }
                Map<String, String> parameters = new HashMap<>();
                // The "" + prefix turns the id into a string for the map.
                parameters.put("albumid", "" + bookList.getId());
                parameters.put("name", bookListName);
                parameters.put("is_public", isPublic ? "1" : "0");
                BookListManager.getInstance().doPostUpdateBookList(getActivity() ,coverFile,parameters);
            }
        });

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover image and the hint text start the same chain: camera permission first,
                // then storage, then the photo dialog.
                requestCameraPermission();
            }
        });

        coverHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermission();
            }
        });
    }

    /**
     * Redraws the switch icon from isPublic; the null check covers calls made before initViews has
     * found the view.
     */
    public void refreshBtnBg() {
        if (publicToggleIcon != null) {
            publicToggleIcon.setBackgroundResource(isPublic ? R.drawable.ico_open_pre : R.drawable.ico_close_pre);
        }
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Code 0 is the camera request from requestCameraPermission; once it is granted, storage
        // read is asked for under code 1, so the dialog only opens after both are granted.
        if (requestCode == 0) {
            //获取读取权限
            String[] perms2 = {Manifest.permission.READ_EXTERNAL_STORAGE};
            EasyPermissions.requestPermissions(getActivity(), "需要获取读取权限", 1, perms2);

        } else if (requestCode == 1) {
            //显示选择图片对话框
            photoDialog = new SelectPhotoAltDialog(getActivity(), false,null);
            // Opens the picker; the picture comes back through onActivityResult.
            photoDialog.showDialog();

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        try {
            StringBuffer permission = new StringBuffer();
            for (String per : perms
                    ) {
                permission.append(per).append("\n");
            }
            permission.replace(permission.length() - 2, permission.length(), "");
            // Only a permanent denial shows the settings dialog, since the system will no longer
            // show its own prompt; an ordinary denial does nothing.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置屏幕以修改应用权限")
                        .setTitle("必需权限").setPositiveButton("好").setNegativeButton("不行").build().show();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        // Request code 0 is what onPermissionsGranted checks to move on to the storage request.
        EasyPermissions.requestPermissions(getActivity(), "需要获取拍照权限", 0, perms);
    }

    ///////////// 裁剪图片    开始   ///////////////////////////////
    private Bitmap pickedBitmap;
    private SelectPhotoAltDialog photoDialog;

    /**
     * Sends tmp1.jpg to the system crop action and writes the result back over the same file, so
     * the result handler can decode a fixed path; it returns with CROP_RETURN.
     */
    private void startCrop() {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                File sdcard = new File(StorageUtils.getPicDir() + "tmp1.jpg");
                // 转换为内容URI
                Uri mImageUri = SelectPhotoAltDialog.getUriForFile(getActivity(), sdcard);
                if (mImageUri != null) {
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.setDataAndType(mImageUri, "image/*");
                    intent.putExtra("output", Uri.fromFile(new File(StorageUtils.getPicDir() + "tmp1.jpg")));

                    if (Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("LON-AL00")) {
                        intent.putExtra("aspectX", 138);
                        intent.putExtra("aspectY", 190);
                    } else {
                        intent.putExtra("aspectX", 138);
                        intent.putExtra("aspectY", 190);
                    }
                    // With a 138:190 aspect and an output of 138 x 190 dp in pixels, the cropped
                    // picture matches the cover's shape on screen.
                    intent.putExtra("outputX", DEFALUT_WIDTH);
                    intent.putExtra("outputY", DEFALUT_HEIGHT);
                    intent.putExtra("scale", true);
                    intent.putExtra("scaleUpIfNeeded", true);
                    intent.putExtra("noFaceDetection", true);
                    intent.putExtra("outputFormat",
                            Bitmap.CompressFormat.JPEG.toString());

                    startActivityForResult(intent, CROP_RETURN);
                }
            } else {
                // Before API 24 the file URI is passed straight in, the aspect is 1:1, and no
                // output format is given.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(Uri.fromFile(new File(StorageUtils.getPicDir() + "tmp1.jpg")), "image/*");
                intent.putExtra("output", Uri.fromFile(new File(StorageUtils.getPicDir() + "tmp1.jpg")));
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
                intent.putExtra("noFaceDetection", true);
                startActivityForResult(intent, CROP_RETURN);
            }
        } catch (ActivityNotFoundException e) {
            // Raised when no app on the device handles the crop action; it is only logged, so the
            // user simply gets no crop.
            CommonUtils.getException(e);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Request code for the crop of a picked gallery image, started in onActivityResult for code
     * 101.
     */
    private static final int CROP_REQUEST_CODE = 31;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Cancelled or failed results skip all handling and only reach the super call.
            if (resultCode == RESULT_OK) {
                // A 100 result crops tmp1.jpg through startCrop, and a 101 result crops the URI
                // returned in data; both return before the super call.
                if (requestCode == 100) {
                    startCrop();
                    return;
                } else if (requestCode == 101) {
                    // The picked image's URI is the crop input, and the crop writes a PNG into
                    // tmp1.jpg.
                    Uri uri = data.getData();
                    Intent picture = new Intent("com.android.camera.action.CROP");
                    picture.setDataAndType(uri, "image/*");
                    if (Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("LON-AL00")) {
                        picture.putExtra("aspectX", 138);
                        picture.putExtra("aspectY", 190);
                    } else {
                        picture.putExtra("aspectX", 138);
                        picture.putExtra("aspectY", 190);
                    }
                    picture.putExtra("outputX", DEFALUT_WIDTH);
                    picture.putExtra("outputY", DEFALUT_HEIGHT);
                    picture.putExtra("scale", true);
                    picture.putExtra("scaleUpIfNeeded", true);
                    picture.putExtra("noFaceDetection", true);
                    picture.putExtra("circleCrop", false);
                    picture.putExtra("return-data", false);
                    picture.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                    picture.putExtra("output", Uri.fromFile(new File(StorageUtils.getPicDir() + "tmp1.jpg")));
                    startActivityForResult(picture, CROP_REQUEST_CODE);
                    return;
                }
                // Any OK result other than 100 and 101 reaches this decode, so only a finished
                // crop is decoded. Every branch reads the same file, vk.getPicDir() +
                // "tmp1.jpg".
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // The two branches do the same work, so CROP_RETURN and CROP_REQUEST_CODE results
                // are handled the same way.
                if (requestCode == CROP_RETURN) {
                    pickedBitmap = BitmapFactory
                            .decodeFile(StorageUtils.getPicDir() + "tmp1.jpg", opt);
                } else {
                    pickedBitmap = BitmapFactory
                            .decodeFile(StorageUtils.getPicDir() + "tmp1.jpg", opt);
                }
                // A null bitmap means the crop wrote nothing readable; coverFile and the preview
                // are then left as they were.
                if (null != pickedBitmap ) {
                    if (null == pickedBitmap) {
                        coverFile = null;
                    } else {
                        coverFile = new File(StorageUtils.getPicDir() + "tmp1.jpg");
                    }
                    // Shows the new cover with a 6 dp corner radius; the same path is reused on
                    // every crop, so the load must skip caches.
                    getBitmapFile(coverImage, coverFile.toString(), 6, 0, 0);
                }

            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

        // Reached for every result except 100 and 101, including ones whose handling threw.
        super.onActivityResult(requestCode, resultCode, data);
    }


    ///////////// 裁剪图片   结束  ///////////////////////////////


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumDetailResult bean) {
        // Delivered on the main thread, so closing the screen here runs on the UI thread; a failed
        // result leaves the screen open for another try.
        if (bean != null && bean.isSuccess()) {
            clearGlide();
            closeOpration();
        }
    }

    /**
     * Does nothing when rad is 0 or negative. The radius is in dp and converted through DensityUtils.dip2px
     * before it is given to RoundedCorners.
     */
    public void getBitmapFile(ImageView bitmapView, String imgurl, int rad, int transX, int transY) {
        // Glide cache is turned off because every new cover is written to the same tmp1.jpg path,
        // and a cached load of that path would show the previous picture.
        if (rad > 0) {
            try {
                RoundedCorners transformation = new RoundedCorners(DensityUtils.dip2px(getActivity(), rad));
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop();

                getBitmapFile(bitmapView, imgurl, RequestOptions.bitmapTransform(transformation).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE));
            } catch (Exception e) {
                CommonUtils.getException(e);
            } catch (OutOfMemoryError e) {
                // A decode that runs out of memory clears Glide rather than crashing; the image
                // view keeps what it showed before.
                clearGlide();
            }
        }
    }

    public void getBitmapFile(ImageView bitmapView, final String imgurl, RequestOptions transformation) {

        try {
            // Loads the path or URL into the view as a drawable with the given options and a
            // fade-in animation.
            ImageLoader.with(getActivity())
                    .asDrawable()
                    .load(imgurl)
                    .apply(transformation)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            CommonUtils.setFabricEvent(imgurl,e,getActivity());
                            // Returning false lets Glide go on to show the error drawable; the
                            // failure is only reported with the URL and exception.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // Casts the resource to Drawable before handing it on, which holds
                            // because the request was built with asDrawable.
                            return onImgLoadCompleted((Drawable) resource, model, target, dataSource, isFirstResource);
                        }


                        // Returning false lets Glide put the drawable into the view and run the
                        // transition.
                        public boolean onImgLoadCompleted(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(bitmapView);
        } catch (OutOfMemoryError e) {
            // Out of memory during load setup clears Glide; any other exception is only logged.
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }



}
