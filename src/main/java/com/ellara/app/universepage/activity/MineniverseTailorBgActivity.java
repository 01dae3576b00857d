/*
 * Lets the user crop a chosen background image to a fixed frame, save the crop as a file and hand
 * that file to UniverseManager.doPostBG. The image Uri comes from the launching intent and is
 * loaded into the CropImageView. The choose button runs crop, then cropCallback saves the bitmap
 * to the Uri built by createNewUri, then saveCallback posts the file. That file is the static
 * savedFile, which createNewUri sets, so it must run before the save completes. The close button
 * posts a ReselectImageEvent before closing, and a successful BgUpdateEvent also closes the
 * screen.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.LayoutScaleUtils;

import com.bytedance.bdtracker.BgUpdateEvent;
import com.bytedance.bdtracker.ReselectImageEvent;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.bdtracker.EventBusHelper;

import com.ellara.app.universepage.views.simplecropview.callback.CropCallback;
import com.ellara.app.universepage.views.simplecropview.callback.LoadCallback;
import com.ellara.app.universepage.views.simplecropview.callback.SaveCallback;

import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingActivity;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.ellara.app.universepage.manager.UniverseManager;
import com.ellara.app.universepage.views.simplecropview.CropImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bytedance.bdtracker.StorageUtils;

public class MineniverseTailorBgActivity extends StepNoSlidingActivity {

    /**
     * Intent extra key under which the caller passes the image Uri that initData reads.
     */
    public static  final String URL = "url";
    public static final String TEMP_IMG = "photo_tmp_bg.jpg";

    LinearLayout closeLayout;
    LinearLayout reductionLayout;
    LinearLayout chooseLayout;

    CropImageView cropImageView;
    /**
     * Sets both the encoding used by the save and the file extension chosen in createNewUri.
     */
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private final static String FRAME_RECT_KEY = "FrameRect";

    int screenWidth = 0;
    int cropHeight = 0;
    /**
     * Crop frame restored from saved state; loadImage and the reduction button pass it to
     * initialFrameRect so an earlier frame position is reused.
     */
    private RectF frameRect = null;

    private Uri imageUri = null;
    /**
     * Static so the static createNewUri can record the target file; saveCallback reads it later to
     * upload the file rather than using the output Uri.
     */
    private static File savedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        if (savedInstanceState != null) {
            frameRect = savedInstanceState.getParcelable(FRAME_RECT_KEY);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current crop rectangle so onCreate can put it back into frameRect after the
        // activity is recreated.
        outState.putParcelable(FRAME_RECT_KEY, cropImageView.getActualCropRect());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_universe_tailor_bg);
    }

    @Override
    protected void initViews() {
        closeLayout = (LinearLayout) generateFindViewById(R.id.ll_close);
        reductionLayout = (LinearLayout) generateFindViewById(R.id.ll_reduction);
        chooseLayout = (LinearLayout) generateFindViewById(R.id.ll_choose);
        cropImageView = (CropImageView) generateFindViewById(R.id.iv_img);
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // The crop height comes from getAnoHeigh with 369, 227 and the screen width.
        cropHeight = LayoutScaleUtils.getAnoHeigh(369,227,screenWidth);
        // Fixes the crop frame's aspect to screenWidth : cropHeight, so every crop has the same
        // shape whatever image is loaded.
        cropImageView.setCustomRatio(screenWidth,cropHeight);
    }

    @Override
    protected void initData() {
        try {
            imageUri = getIntent().getParcelableExtra(URL);
            // With no image Uri the screen is closed, and the load below still runs inside the try
            // block.
            if(imageUri==null){
                closeOpration();
            }
            loadImage();
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    private void loadImage() {
        // The first load uses a thumbnail, while the reduction button reloads without one.
        cropImageView.load(imageUri)
                .initialFrameRect(frameRect)
                .useThumbnail(true)
                .execute(loadCallback);
    }

    private final LoadCallback loadCallback =  new LoadCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(final Throwable e) {

        }
    };

    /**
     * Second step of the choose flow: the cropped bitmap goes straight into a save, which creates
     * a fresh target file on each call.
     */
    private final CropCallback cropCallback =  new CropCallback() {
        @Override
        public void onSuccess(final Bitmap cropped) {
            try {
                cropImageView.save(cropped)
                        .compressFormat(compressFormat)
                        .execute(createSaveUri(), saveCallback);
            }catch (Exception e){

            }
        }

        @Override
        public void onError(final Throwable e) {
            // Crop failures only show a message, and the screen stays open for another attempt.
            showMsg("裁剪失败");
        }
    };

    private final SaveCallback saveCallback = new SaveCallback() {
        @Override
        public void onSuccess(final Uri outputUri) {
            try {
                // The upload takes the static savedFile that createNewUri set for this save.
                UniverseManager.getInstance().doPostBG(getActivity(),savedFile,null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onError(final Throwable e) {
            showMsg("裁剪失败");
        }
    };

    public Uri createSaveUri() {
        return createNewUri(getActivity(), compressFormat);
    }

    /**
     * JPEG maps to "jpeg" and PNG maps to "png"; any other format, such as WEBP, also falls back
     * to "png".
     */
    public static String getMimeType(Bitmap.CompressFormat compressFormat) {
        switch (compressFormat) {
            case JPEG:
                return "jpeg";
            case PNG:
                return "png";
        }
        return "png";
    }

    public static Uri createNewUri(Context context, Bitmap.CompressFormat format) {
        final long currentTimeMillis = System.currentTimeMillis();
        Uri result = null;
        final Date today = new Date(currentTimeMillis);
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        try{
            final String title = dateFormat.format(today);
            final String mimeType = getMimeType(format);
            final String path = StorageUtils.getPicDir();
            // The name is "scv", then the time as yyyyMMdd_HHmmss, then the extension, so saves
            // made within the same second share one name.
            String file = "scv" + title + "." + mimeType;

            // The name is appended directly to getPicDir's result, so that directory string must
            // end with a separator; if any step throws, savedFile keeps its old value and null is
            // returned.
            savedFile = new File(path +file);
            result = Uri.fromFile(savedFile);
        }catch (Exception e){

        }
        return result;
    }

    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            // Throws IllegalArgumentException if the resolver's result has no DATA column; the
            // finally block still closes the cursor.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void initListeners() {

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the listening picker screen to reopen its last source before this screen
                // closes.
                EventBus.getDefault().post(ReselectImageEvent.pullSuccess(true,""));
                closeOpration();
            }
        });

        reductionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reloads the same Uri with the saved frame, replacing any crop adjustments
                    // the user has made.
                    cropImageView.load(imageUri)
                            .initialFrameRect(frameRect)
                            .execute(loadCallback);
                }catch (Exception e){

                }
            }
        });

        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.crop(imageUri).execute(cropCallback);
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }


    @Override
    protected void handleMessage(Message msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BgUpdateEvent event) {
        // Closes this screen once a background update reports success.
        if(event!=null&&event.isSuccess()) {
            closeOpration();
        }
    }

}
