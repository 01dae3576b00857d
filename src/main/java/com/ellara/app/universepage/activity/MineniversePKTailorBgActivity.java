/*
 * Crops a source image into a square background and hands the result back through the event bus.
 * The source Uri comes from the URL extra and is loaded into a CropImageView whose ratio is full
 * screen width by an equal height. Choose crops the image, and cropCallback saves the bitmap as
 * JPEG to a timestamped file. saveCallback then posts a successful PullResultEvent with that
 * file's path and closes the screen. Close posts an unsuccessful PullResultEvent with an empty
 * path and closes, while reset reloads the source. The crop frame is kept across recreation
 * through onSaveInstanceState and onCreate and passed to each load as initialFrameRect.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.LayoutScaleUtils;

import com.bytedance.bdtracker.BgUpdateEvent;
import com.bytedance.bdtracker.PullResultEvent;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.bytedance.bdtracker.EventBusHelper;

import com.ellara.app.universepage.views.simplecropview.callback.CropCallback;
import com.ellara.app.universepage.views.simplecropview.callback.LoadCallback;
import com.ellara.app.universepage.views.simplecropview.callback.SaveCallback;

import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingActivity;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.ellara.app.universepage.views.simplecropview.CropImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bytedance.bdtracker.StorageUtils;

public class MineniversePKTailorBgActivity extends StepNoSlidingActivity {

    /**
     * Intent extra key under which the caller puts the source image as a Parcelable Uri, not a
     * String.
     */
    public static final  String URL="url";
    public static final  String STATUS="status";
    LinearLayout closeView;
    LinearLayout reductionView;
    LinearLayout chooseView;
    CropImageView cropImageView;
    public static final   String TEMP_IMG = "photo_tmp_bg.jpg";
    /**
     * This format decides both how the bitmap is compressed and, through getMimeType, the saved
     * file's extension, so JPEG gives ".jpeg".
     */
    private Bitmap.CompressFormat saveFormat = Bitmap.CompressFormat.JPEG;
    int screenWidth=0;
    int cropHeight=0;
    int cropMode=1;
    private static final String FRAME_RECT_KEY = "FrameRect";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        if (savedInstanceState != null) {
            // Restores the crop frame saved before the activity was recreated. It stays null on a
            // first start, and the loads then use their default frame.
            frameRect = savedInstanceState.getParcelable(FRAME_RECT_KEY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the frame the user has currently set, so a recreated screen can pass it back as
        // initialFrameRect.
        savedInstanceState.putParcelable(FRAME_RECT_KEY, cropImageView.getActualCropRect());
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_universe_tailor_bg);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initViews() {
        closeView=(LinearLayout) generateFindViewById(R.id.ll_close);
        reductionView=(LinearLayout) generateFindViewById(R.id.ll_reduction);
        chooseView=(LinearLayout) generateFindViewById(R.id.ll_choose);
        cropImageView=(CropImageView) generateFindViewById(R.id.iv_img);
        screenWidth= ScreenUtils.getScreenWidth(getActivity());
        // crop frame keeps a 369:369 ratio at full screen width
        cropHeight= LayoutScaleUtils.getAnoHeigh(369, 369, screenWidth);
        // Width and height are equal here, so the crop frame is square.
        cropImageView.setCustomRatio(screenWidth,cropHeight);
    }

    @Override
    protected void initListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The false flag and empty path tell whoever listens for PullResultEvent that the
                // user left without cropping.
                EventBus.getDefault().post(PullResultEvent.pullSuccess(false, ""));
                closeOpration();
            }
        });

        reductionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               try {
                   // Reset reloads the untouched source using the saved frameRect, without the
                   // thumbnail option used for the first load.
                   cropImageView.load(sourceUri)
                           .initialFrameRect(frameRect)
                           .execute(loadCallback);
               }catch (Exception e){

               }
            }
        });


        chooseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Crops the current frame from the source; the bitmap arrives in cropCallback, and
                // a failure shows the crop-failed message.
                cropImageView.crop(sourceUri)
                        .execute(cropCallback);
            }
        });
    }

    @Override
    protected void initData() {
        try {
            // The Uri is read as a Parcelable extra, and exceptions while reading or loading are
            // reported through CommonUtils.
            sourceUri = (Uri) getIntent().getParcelableExtra(URL);
            if(sourceUri==null){
                closeOpration();
            }
            loadCropImage();
        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }


    private void loadCropImage() {
        cropImageView.load(sourceUri)
                .initialFrameRect(frameRect)
                .useThumbnail(true)
                .execute(loadCallback);
    }

    /**
     * Static and written by createNewUri on every save, so it always holds the path of the most
     * recently created output file, which saveCallback then reports.
     */
    private static File tempFile;
    private Uri sourceUri = null;
    private final LoadCallback loadCallback = new LoadCallback() {
        @Override public void onSuccess() {

        }

        @Override public void onError(Throwable e) {

        }
    };


    private RectF frameRect = null;
    private final CropCallback cropCallback = new CropCallback() {
        @Override public void onSuccess(Bitmap cropped) {
            try {
                // Compresses the cropped bitmap in saveFormat and writes it to a newly named file;
                // the result goes to saveCallback.
                cropImageView.save(cropped)
                        .compressFormat(saveFormat)
                        .execute(createSaveUri(), saveCallback);
            }catch (Exception e){

            }

        }

        @Override public void onError(Throwable e) {
            showMsg("裁剪失败");
        }
    };


    private final SaveCallback saveCallback = new SaveCallback() {
        @Override public void onSuccess(Uri outputUri) {
            try {
                // The path sent is tempFile's path string, not outputUri; listeners receive a
                // plain file path.
                EventBus.getDefault().post(PullResultEvent.pullSuccess(true, tempFile.toString()));
                closeOpration();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override public void onError(Throwable e) {
            showMsg("裁剪失败");
        }
    };



    public Uri createSaveUri() {
        return createNewUri(getActivity(), saveFormat);
    }



    /**
     * Maps the compress format to a file extension; any format other than JPEG or PNG, for example
     * WEBP, falls back to "png".
     */
    public String getMimeType(Bitmap.CompressFormat format) {
        switch (format) {
            case JPEG:
                return "jpeg";
            case PNG:
                return "png";
        }
        return "png";
    }




    /**
     * Builds a file Uri named "scv" plus a yyyyMMdd_HHmmss timestamp plus the extension, such as
     * scv<timestamp>.jpeg. Two saves within the same second get the same name. The name is
     * appended directly to getPicDir, so that path must end with a separator. Any exception leaves
     * the result null.
     */
    public Uri createNewUri(Context context, Bitmap.CompressFormat format) {
        Uri imgUri = null;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            Date date = new Date(currentTimeMillis);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timeStamp = dateFormat.format(date);
            String imageFileName = "scv" + timeStamp + "." + getMimeType(format);
            tempFile = new File(StorageUtils.getPicDir() + imageFileName);
             imgUri = Uri.fromFile(tempFile);
        }catch (Exception e){

        }
        return imgUri;
    }
    /**
     * Returns null for a null context or file. From API 24 it builds a content Uri through
     * FileProvider with this app's authority, and before that a file Uri. Any exception also ends
     * in null.
     */
    public Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            return null;
        }
        try {
            Uri imgUri;
            if (Build.VERSION.SDK_INT >= 24) {
                imgUri = FileProvider.getUriForFile(context, "com.ellara.app.download", file);
            } else {
                imgUri = Uri.fromFile(file);
            }
            return imgUri;
        } catch(NullPointerException e) {
            CommonUtils.getException(e);
        }catch (Exception e){

        }
        return null;
    }




    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }




    /**
     * Closes only on a non-null successful update; null or failed events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BgUpdateEvent event) {
        if(event!=null&&event.isSuccess()){
            closeOpration();
        }
    }

    /**
     * Queries the MediaStore DATA column for the Uri and returns that column from the first row.
     * The cursor is closed in finally, and exceptions from the query or cursor reach the caller.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try  {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
