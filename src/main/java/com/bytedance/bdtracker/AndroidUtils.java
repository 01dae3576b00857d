/*
 * Static Android helpers for showing and hiding the soft keyboard, reading and overriding screen
 * brightness, building and downloading image requests through Glide, copying files, reading the
 * status bar height and hashing the app's signing certificate as MD5 hex. Nothing is kept between
 * calls. Many of the methods catch their own exceptions, hand them to CommonUtils.getException and
 * return a default value instead of throwing.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutionException;

public final class AndroidUtils {

    public static boolean MD5_RELEASE = true;
    public final static String MD5 = "5B6DB08B6FB1083DC8E0A535D3140177";


    public static void hiddenInputMethod(final Context mContext, View view) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of view, so view must be attached to a window for the request to
        // apply.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showInputMethod(final Context mContext, View view) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the input method may decline, and the null receiver means the
        // caller is not told whether the keyboard appeared.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT, null);
    }
    public static void showInputMethodForce(final Context mContext,View view) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
    public static boolean isTextEmpty(final CharSequence text) {
        // Null and zero-length text both count as empty; text made only of spaces does not.
        return (text == null) || (text.length() <= 0);
    }

    public static int getSystemBrightnessTwo(Activity activity,int type ){
        int nValue=0;
        try{
            // A stored setting under the key setting_hight takes precedence over the system value;
            // its content is parsed as an integer and scaled by type/100, so a stored 80 with type
            // 255 gives 80*255/100 = 204.
            Announcement mDbAnnouncement=SettingDbUtil.queryReadHistoryOneBean("setting_hight");
            if(mDbAnnouncement!=null){
                try {
                     nValue = (Integer.parseInt(mDbAnnouncement.getContent()) * type) / 100;
                } catch (NumberFormatException e) {
                    CommonUtils.getException(e);
                    // Unparsable stored content yields 0 rather than falling back to the system
                    // brightness.
                    nValue=0;
                }
            }else{
                // The system value is returned as read, without the type scaling.
                nValue=getSystemBrightness(activity);
            }

        }catch (Exception e){
            CommonUtils.getException(e);
        }
        return nValue;
    }

    public static int getSystemBrightness(Activity activity) {
        int systemBrightness = 0;
        if(activity!=null) {
            try {
                if (!isAutoBrightness(activity)) {//当前不为自动调节亮度模式
                    systemBrightness = android.provider.Settings.System.getInt(activity.getContentResolver(),
                            android.provider.Settings.System.SCREEN_BRIGHTNESS);
                } else {//当前为自动调节亮度模式
                    // In automatic mode the value is read only after switching the mode to manual,
                    // then the mode is switched back; writing this setting needs the app to be
                    // allowed to modify system settings.
                    if (autoBrightness(activity, false)) {//将自动模式设置为false
                        systemBrightness = android.provider.Settings.System.getInt(activity.getContentResolver(),
                                android.provider.Settings.System.SCREEN_BRIGHTNESS);
                        autoBrightness(activity, true);//将自动模式设置回true
                    }
                }
            }catch (Exception e){
                CommonUtils.getException(e);
            }
        }
        return systemBrightness;
    }

    public static boolean isAutoBrightness(Context context) {
        // Returns false both when the mode setting is missing and when it is manual.
        boolean automicBrightness = false;
        ContentResolver aContentResolver = context.getContentResolver();
        try {
            automicBrightness = Settings.System.getInt(aContentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            CommonUtils.getException(e);
        }
        return automicBrightness;
    }

    public static boolean autoBrightness(Context context, boolean isAuto) {
        try{
            return Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    isAuto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                            : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }catch (Exception e){
            CommonUtils.getException(e);
            // A failed write still returns true, so getSystemBrightness goes on to read the
            // brightness and then tries to restore automatic mode.
            return true;
        }


    }

    /**
     * 改变App当前Activity的亮度
     *
     * @param activity
     * @param brightness
     */
    public static void changeAppBrightness(Activity activity, int brightness,int light) {
        if(activity==null){
            return;
        }
        try{
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // A negative screenBrightness makes this window follow the system brightness again.
            if (brightness == -1) {
                layoutParams.screenBrightness = -1.0F;
            } else {
                // Any other value is read as a 0-255 level, and values of 0 or below become 1 so
                // the result is never 0; for example 128 gives 128/255 ≈ 0.50.
                if (brightness <= 0) {
                    brightness = 1;
                }
                layoutParams.screenBrightness = brightness / 255.0F;
            }
            window.setAttributes(layoutParams);
        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }

    public static GlideUrl buildGlideUrl(String loadUrl) {
        GlideUrl glideUrl = null;
        try {
            // A null or empty URL returns null without building a request.
            if (TextUtils.isEmpty(loadUrl)) { return glideUrl;}
            // 以图片链接本身作为Referer
            String referer = loadUrl;
            glideUrl = new GlideUrl(loadUrl, new LazyHeaders.Builder()
                    .addHeader("Referer", referer)
                    .build()
            );
        } catch (Exception e) {
           CommonUtils.getException(e);
        }
        return glideUrl;
    }

    public static String getImagePath(String url, Context mContext) {
        String path = null;
        try {
            FutureTarget<File> future = ImageLoader.with(mContext)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            // get() blocks the calling thread until the original-size file is in the cache, so
            // call this off the main thread; it returns null when the wait is interrupted or the
            // download fails.
            File cacheFile = future.get();
            path = cacheFile.getAbsolutePath();
        } catch (InterruptedException e) {
            CommonUtils.getException(e);
        } catch (ExecutionException e) {
            CommonUtils.getException(e);
        }
        return path;
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            // A missing source file makes this a no-op, and an existing target file is overwritten
            // from the start.
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                // Copies in 1444-byte chunks and writes only the byteread bytes actually filled,
                // so the last partial chunk is not padded.
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            if (context != null) {
                // Looks up the platform's own status_bar_height dimension by name; an id of 0
                // means it was not found, and the method then returns 0, as it does for a null
                // context.
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    result = context.getResources().getDimensionPixelSize(resourceId);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

        return result;
    }
    /**
     * 获取签名MD5值
     *
     * @return String
     */
    public static String getSignMd5Str(Context context) {
        try {

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            // Only the first signing certificate is hashed. The result is 32 lowercase hex
            // characters, or an empty string if the package cannot be found.
            Signature sign = signs[0];
            return encryptionMD5(sign.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * 将签名字符串转换成需要的32位签名 （小写）
     *
     * @param bytes
     * @return
     */
    public static String encryptionMD5(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");// MD5
            digest.reset();
            digest.update(bytes);
            byte[] digestBytes = digest.digest();
            for (int i = 0; ; i++) {
                if (i >= digestBytes.length)
                    break;
                // 0xFF & turns a signed byte into 0-255 (byte -1 becomes 255, "ff"). A
                // single-digit result gets a leading zero so each of the 16 digest bytes takes
                // exactly two characters; for example 10 becomes "0a".
                if (Integer.toHexString(0xFF & digestBytes[i]).length() == 1) {
                    buffer.append("0").append(
                            Integer.toHexString(0xFF & digestBytes[i]));
                } else {
                    buffer.append(Integer
                            .toHexString(0xFF & digestBytes[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the empty buffer is returned as an empty string.
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * Focuses editText and brings up the keyboard for it.
     */
    public static void showInput(Activity activity, final android.widget.EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        // Both focusable flags are set first because requestFocus does nothing on a view that
        // cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Posted so the request comes after the focus change has reached the window.
        editText.post(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Hides the keyboard of whatever view has the focus in activity.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view's token is used, which still identifies the
            // activity's window.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
