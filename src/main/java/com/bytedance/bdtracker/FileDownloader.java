/*
 * Downloads one URL into a file on a new thread and reports progress to a DownloadListener2
 * through a Handler. The worker updates totalLength and downloadedLength, then posts a message
 * code. The Handler reads those fields when it handles the message, so a listener sees the values
 * current at delivery. startDownLoad resets all state before starting; cancelDownLoad sets a flag
 * that the worker checks after every chunk.
 */
package com.bytedance.bdtracker;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader {
    private Thread downloadThread;
    private boolean cancelled = false;
    private String downloadUrl = null;
    private String savePath;
    private DownloadListener2 listener;
    private static final int MSG_PREPARE = 0;
    private static final int MSG_WORK = 1;
    private static final int MSG_OK = 2;
    private static final int MSG_ERROR = 3;

    /**
     * Written by the download thread and read in handleMessage.
     */
    int totalLength = 0;
    int downloadedLength = 0;

    public void startDownLoad(String url, String path, DownloadListener2 l) {
        this.downloadUrl = url;
        savePath = path;
        cancelled = false;
        listener = l;
        totalLength = 0;
        downloadedLength = 0;
        downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                runDownload();
            }
        });
        downloadThread.start();
    }

    public void cancelDownLoad() {
        cancelled = true;
    }

    private void runDownload() {
        try {
            URL url = new URL(downloadUrl);
            URLConnection connection = url.openConnection();
            InputStream is = connection.getInputStream();
            // getContentLength returns -1 when the server sends no length, so downloads of unknown
            // or zero size are reported as errors.
            totalLength = connection.getContentLength();
            if (totalLength < 1 || is == null) {
                sendStateMessage(MSG_ERROR);
                return;
            }
            sendStateMessage(MSG_PREPARE);
            FileOutputStream outputStream = new FileOutputStream(savePath);
            // Each read of up to 1024 bytes sends one progress message, so a 2 MB file posts at
            // least 2048 of them.
            byte[] tmp = new byte[1024];

            int len = 0;
            while ((len = is.read(tmp)) != -1) {
                outputStream.write(tmp, 0, len);
                outputStream.flush();
                downloadedLength += len;
                sendStateMessage(MSG_WORK);
                if (cancelled)
                    break;
            }

            // A cancelled download closes both streams and deletes the partial file without
            // calling the listener.
            if (cancelled) {
                is.close();
                outputStream.close();
                deleteDownloadFile();
                return;
            }

            sendStateMessage(MSG_OK);
            is.close();
            outputStream.close();

        } catch (Exception e) {
            sendStateMessage(MSG_ERROR);
            CommonUtils.getException(e);
        }
    }

    //删除临时文件
    private void deleteDownloadFile() {
        File f = new File(savePath);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * new Handler() binds to the Looper of the thread that builds this object, so a FileDownloader
     * made on the main thread delivers its callbacks there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PREPARE:
                    if (listener != null)
                        listener.onDownLoadPrepare(totalLength);
                    break;
                case MSG_WORK:
                    if (listener != null)
                        listener.onDownLoadWork(totalLength, downloadedLength);
                    break;
                case MSG_OK:
                    if (listener != null)
                        listener.onDownLoadOK();
                    break;
                case MSG_ERROR:
                    downloadedLength = 0;
                    if (listener != null)
                        listener.onDownLoadError();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void sendStateMessage(int msgid) {
        Message msg = new Message();
        msg.what = msgid;
        handler.sendMessage(msg);
    }

    public void setDonwLoadListener(DownloadListener2 dl) {
        listener = dl;
    }

    /**
     * Called in order: onDownLoadPrepare once, onDownLoadWork per chunk, then onDownLoadOK or
     * onDownLoadError. onDownLoadError can also come without any earlier call.
     */
    public interface DownloadListener2 {
        void onDownLoadPrepare(int total_length);

        void onDownLoadWork(int total_length, int downloaded_length);

        void onDownLoadOK();

        void onDownLoadError();
    }

}
