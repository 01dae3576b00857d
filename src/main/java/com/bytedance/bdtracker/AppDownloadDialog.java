/*
 * Downloads an APK from a URL into a fixed cache file while a dialog that cannot be cancelled
 * shows the bytes done over the total, then hands the file to the system package installer. The
 * download begins on the first window focus, not in the constructor. Its callbacks arrive through
 * FileDownloader's Handler, where they update the views. The installer gets a file Uri below
 * Android N and a FileProvider content Uri with a read grant from N on.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellara.app.R;

import java.io.File;

public class AppDownloadDialog extends KeyDownDialog {
    private ProgressBar progressBar;
    private TextView downloadCountText;
    /**
     * Read only once, when the download starts, so assigning it after the first focus has no
     * effect.
     */
    public String APP_URL = "";
    private FileDownloader downloader;
    private String apkPath;

    public AppDownloadDialog(final Activity context, String url) {
        super(context, R.style.half_transbac);
        this.APP_URL = url;
        setContentView(R.layout.dialog_appdown);
        // With cancelling off, back presses and outside touches leave the dialog open; it closes
        // only when a download callback calls dismiss.
        setCancelable(false);
        initViews();
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        downloadCountText = (TextView) findViewById(R.id.txt_downcount);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can come and go many times while the dialog is shown; a non-null downloader means
        // a download already started, so only the first gain of focus starts one.
        if (!hasFocus || downloader != null)
            return;
        apkPath = StorageUtils.getCacheDirDowm() + "yzk.apk";
        File apkFile = new File(apkPath);
        // Removes a file left by an earlier run before the new download writes to the same path.
        if (apkFile.exists())
            apkFile.delete();
        downloader = new FileDownloader();
        downloader.startDownLoad(APP_URL, apkPath, new FileDownloader.DownloadListener2() {
            @Override
            public void onDownLoadWork(int total_length, int downloaded_length) {
                downloadCountText.setText(FileSizeUtils.getAppSize(downloaded_length) + "/" + FileSizeUtils.getAppSize(total_length));
                // Progress is in bytes because onDownLoadPrepare set the maximum to the byte
                // total; 512 of 2048 bytes fills a quarter of the bar.
                progressBar.setProgress(downloaded_length);
            }

            @Override
            public void onDownLoadPrepare(int total_length) {
                progressBar.setMax(total_length);
                downloadCountText.setText("0/" + FileSizeUtils.getAppSize(total_length));
            }

            @Override
            public void onDownLoadOK() {
                try {
                    File apkFile1 = new File(apkPath);
                    installApk(apkFile1);
                    // installApk catches its own failures, so the dialog is dismissed even when
                    // the installer could not be started.
                    dismiss();
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }

            @Override
            public void onDownLoadError() {
                dismiss();
                CommonUtils.showToastMessage(getActivity(), "down error");
            }
        });
    }

    /**
     * From Android O, installs at once when the app may request package installs; otherwise it
     * asks with a dialog whose confirm button opens the settings screen for that permission and
     * whose cancel button does nothing. Below O it installs directly.
     */
    private void checkInstallPermission(final Activity context, final String apkPath) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean isHasInstallPermission;
                isHasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                if (isHasInstallPermission || isHasInstallPermission) {
                    installApk(new File(apkPath));
                } else {
                    AlertDialog.Builder showMessageBox = new AlertDialog.Builder(context);
                    showMessageBox.setTitle("安装应用需要打开未知来源权限，请去设置中开启权限");
                    showMessageBox.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            // Keeps the call inside a version check, as the @RequiresApi(O) on
                            // openInstallSettings asks of its callers.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                openInstallSettings();
                            }
                        }
                    });
                    showMessageBox.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                        }
                    });
                    showMessageBox.create().show();
                }
            } else {
                installApk(new File(apkPath));
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openInstallSettings() {
        try {
            // The package: Uri points the settings screen at this app's own entry; the result
            // returns to the activity's onActivityResult under request code 10086.
            Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            getActivity().startActivityForResult(intent, 10086);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void installApk(File apkFile) {
        try {
            Intent installAppIntent = new Intent(Intent.ACTION_VIEW);
            // Below N a plain file Uri is accepted; from N on, an app targeting N or later throws
            // when it passes a file Uri to another app, so a content Uri with a read grant is used
            // instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                installAppIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            } else {
                installAppIntent.setDataAndType(getUriFromFile(getContext(), apkFile), "application/vnd.android.package-archive");
                installAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            installAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getActivity().startActivity(installAppIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    public static Uri getUriFromFile(Context context, File file) {
        try {
            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // FileProvider.getUriForFile throws IllegalArgumentException for a file outside
                // the provider's configured paths; that lands in the catch and the method returns
                // null.
                apkUri = FileProvider.getUriForFile(context, "com.ellara.app.download", file);
            } else {
                apkUri = Uri.fromFile(file);
            }
            return apkUri;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return null;
    }

}
