/*
 * Checks the server for a newer app build and, on the UI thread, offers an optional or forced
 * update dialog whose confirm button opens a download dialog for the APK link. checkVersionInfo
 * guards against a null activity, checkVersionInfos sends the request through the login page
 * manager, and the success callback parses the body as JSON and passes it to a fresh helper's
 * handleVersionInfo, which compares "ver_code" with the installed version code. compareVersion is
 * a separate static comparison of dotted version strings that the update flow here does not call.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.View;

import com.ellara.app.BaseYZKApplication;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.publichttp.OkhttpHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateHelper {

    public static final String TAG = "AppUpDataHelper";

    /**
     * 升级
     */
    public void goUpdate(final Activity context, final String apkUrl) {
        // Both the optional and the forced dialog reach this from their confirm buttons, so each
        // confirm opens a new download dialog for the link.
        new AppDownloadDialog(context, apkUrl).show();
    }

    /**
     * 判断是否需要升级   v1，v2格式1.2.2， .
     */
    public static int compareVersion(String v1, String v2) {
        // Returns 1, -1 or 0 by comparing dot-separated segments as integers; a null argument, or
        // a non-numeric segment within the shared length, gives 0.
        if (v1 == null || v2 == null) {
            return 0;
        }
        if (v1.equals(v2)) {
            return 0;
        }
        String[] version1Array = v1.split("\\.");
        String[] version2Array = v2.split("\\.");
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        // Example: "1.2.10" against "1.2.9" matches on 1 and 2, then 10 - 9 = 1 stops the loop and
        // the result is 1, which plain string order would get wrong.
        while (index < minLen) {
            try {
                diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index]);
                index++;
                if (diff != 0) {
                    break;
                }
            } catch (NumberFormatException e) {
                CommonUtils.getException(e);
                return 0;
            }
        }
        // Only the longer version's extra segments are left here, and only non-zero ones count:
        // "1.2.0" against "1.2" gives 0, while "1.2.1" against "1.2" gives 1.
        if (diff == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    /**
     * 新本版升级处理
     *
     * @param jsonObject 服务端返回的版本信息
     */
    private void handleVersionInfo(final JSONObject jsonObject, final Activity activity) {
        if (activity == null) {
            return;
        }
        // All parsing and dialog creation is posted to the UI thread, since the network callback
        // that calls this need not run there.
        BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                try {
                    String app_ver = jsonObject.optString("ver");
                    int app_ver_code = jsonObject.optInt("ver_code", -1);
                    // 新版本下载链接
                    final String apk_link = jsonObject.optString("url");
                    // 版本描述内容
                    final String desc = jsonObject.optString("desc").replace("\\n", "\n");
                    final boolean isForce = jsonObject.optBoolean("force", false);
                    // A response without "ver_code" gets the default -1 and shows nothing.
                    if (app_ver_code == -1) {
                        return;
                    }
                    int versionCode = AppConfig.APP_VERSIONCODE(activity);
                    // 有新版本
                    if (versionCode < app_ver_code) {
                        // A higher server code shows the dialog chosen by "force"; a server code
                        // below the installed one also opens the forced dialog, and equal codes
                        // show nothing.
                        if (!isForce) {
                            showOptionalUpdateDialog(apk_link, desc, activity);
                        } else {
                            showForceUpdateDialog(apk_link, desc, activity);
                        }
                    } else if (versionCode > app_ver_code) {
                        showForceUpdateDialog(apk_link, desc, activity);
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });

    }

    //可选升级
    private void showOptionalUpdateDialog(final String apk_link, String feature, final Activity activity) {
        // Confirming starts the download dialog first and then dismisses this one.
        final UpdateConfirmDialog optionDialog = new UpdateConfirmDialog(activity);
        optionDialog.setMessage(feature).setOnCinfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goUpdate(activity, apk_link);
                optionDialog.dismiss();
            }
        });
        optionDialog.show();
    }

    //必须升级
    private void showForceUpdateDialog(final String apk_link, String feature, final Activity activity) {
        final ForceUpdateDialog forceDialog = new ForceUpdateDialog(activity);
        forceDialog.setMessage(feature).setOnCinfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goUpdate(activity, apk_link);
                forceDialog.dismiss();
            }
        });
        forceDialog.show();

    }


    public void checkVersionInfos(final Activity activity) {
        // The request and its handling are asynchronous; both failure callbacks are empty, so a
        // failed check shows nothing.
        LoginPageManager.getInstance().checkVersionInfo(activity, new OkhttpHelper.HttpCallback() {

            @Override
            public void failed(Call arg0, IOException arg1) {
            }

            @Override
            public void success(Call arg0, Response response) throws IOException {
                try {
                    // The response body is read into a string once and then parsed; a body that is
                    // not a JSON object ends in the JSONException branch.
                    final String strResult = response.body().string();
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(strResult);
                    // handleVersionInfo reads no instance fields, so a new helper serves as well
                    // as this one.
                    AppUpdateHelper appUpdataHelper = new AppUpdateHelper();
                    appUpdataHelper.handleVersionInfo(jsonObject, activity);
                } catch (IOException e) {
                    CommonUtils.getException(e);
                } catch (JSONException e) {
                    CommonUtils.getException(e);
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }

            @Override
            public void onFailed(Call arg0, int arg1) throws IOException {

            }
        });
    }

    /**
     * 检查版本信息
     */
    public void checkVersionInfo(final Activity activity) {
        if (activity == null) {
            return;
        }
        this.checkVersionInfos(activity);
    }
}
