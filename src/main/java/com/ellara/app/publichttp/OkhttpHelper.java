package com.ellara.app.publichttp;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.ChapterImage;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.Md5Utils;
import com.bytedance.bdtracker.NetworkUtils;
import com.bytedance.bdtracker.StorageUtils;
import com.bytedance.bdtracker.WelcomeGetAdBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's one HTTP client. Every request is asynchronous; callbacks run on OkHttp's dispatcher
 * thread, so callers read the body there and post UI work to the main thread themselves.
 * A 2xx reply goes to success, any other status to onFailed with that status, and a transport
 * error to failed.
 */
public class OkhttpHelper {
    /**
     * onFailed code for "no connectivity"; ApiResponseHandler.showMsg treats it as a network error.
     */
    public static final int NO_NETWORK = -10000;

    private static volatile OkhttpHelper instance;
    private final OkHttpClient client;

    private OkhttpHelper() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static OkhttpHelper getInstance() {
        if (instance == null) {
            synchronized (OkhttpHelper.class) {
                if (instance == null) {
                    instance = new OkhttpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * GET. Without connectivity the call is not started and onFailed(call, NO_NETWORK) is reported.
     */
    public void getDataAsynFromNet(Context ctx, String url, HttpCallback cb) {
        request(ctx, url, null, cb, true);
    }

    /**
     * Quiet GET for background polls (user info, unread counts, version check): without
     * connectivity the caller hears failed(), which shows nothing, instead of the network toast.
     */
    public void getDataAsynFromNetTwo(Context ctx, String url, HttpCallback cb) {
        request(ctx, url, null, cb, false);
    }

    /**
     * GET for callers that only hold a Context (the download service, reader adapters).
     */
    public void getDataAsynFromNetThree(Context ctx, String url, HttpCallback cb) {
        request(ctx, url, null, cb, true);
    }

    /**
     * Form POST of a flat string map; params may be null, which sends an empty form.
     */
    public void postDataAsynToNet(Context ctx, String url, Map<String, String> params, HttpCallback cb) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        request(ctx, url, form.build(), cb, true);
    }

    /**
     * Multipart POST with one file under fileField plus the params as text parts.
     */
    public void uploadFile(String url, File file, String fileField, Map<String, String> params, HttpCallback cb) {
        List<File> files = file == null ? null : Collections.singletonList(file);
        uploadFileList(url, files, fileField, params, cb);
    }

    /**
     * The book-list cover upload; the cover is optional, and without it only the params are sent.
     */
    public void uploadTwoFile(String url, File file, String fileField, Map<String, String> params, HttpCallback cb) {
        uploadFile(url, file, fileField, params, cb);
    }

    /**
     * Multipart POST with every file under the same fileField, plus the params as text parts.
     */
    public void uploadFileList(String url, List<File> files, String fileField, Map<String, String> params, HttpCallback cb) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        int parts = 0;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                    parts++;
                }
            }
        }
        if (files != null) {
            for (File file : files) {
                if (file != null && file.isFile()) {
                    multipart.addFormDataPart(fileField, file.getName(), RequestBody.create(mediaTypeOf(file), file));
                    parts++;
                }
            }
        }
        // OkHttp refuses a multipart body without parts, so an empty upload goes as an empty form.
        RequestBody body = parts > 0 ? multipart.build() : new FormBody.Builder().build();
        request(null, url, body, cb, true);
    }

    /**
     * Saves a picture (the community image viewer's "save"): success(call, response, savedPath).
     */
    public void downImg(Context ctx, String imageUrl, String tag, DownloadCallback cb) {
        File dir = ctx == null ? null : ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String base = dir != null ? dir.getAbsolutePath() : StorageUtils.getCacheDir();
        File target = new File(base, "save" + File.separator + Md5Utils.MD5EncodeTwo(String.valueOf(imageUrl)) + extensionOf(imageUrl));
        download(ctx, imageUrl, tag, target, -1, cb, false);
    }

    /**
     * Offline chapter page: saved as DOWNFILE()/chapterId/index.jpeg (the reader finds pages by that
     * name) and tagged with tag for cancelTags. Reports success(call, response, savedPath, index,
     * imageUrl).
     */
    public void downImg(Context ctx, ChapterImage page, String chapterId, DownloadCallback cb, String tag) {
        String imageUrl = page == null ? null : page.getName();
        int index = page == null ? 0 : page.getIndex();
        File target = new File(AppConfig.DOWNFILE() + File.separator + chapterId, index + ".jpeg");
        download(ctx, imageUrl, tag, target, index, cb, true);
    }

    /**
     * Caches a splash-ad image under the picture dir: success(call, response, savedPath, id,
     * imageUrl), id being the numeric form of the given id (0 when it is not a number).
     */
    public void downImgTwo(Context ctx, WelcomeGetAdBean.InfoBean info, String id, DownloadCallback cb) {
        String imageUrl = info == null ? null : info.getUrl();
        int tag = 0;
        try {
            tag = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            CommonUtils.getException(e);
        }
        File target = new File(StorageUtils.getPicDir(), "welcome" + File.separator + id + extensionOf(imageUrl));
        download(ctx, imageUrl, id, target, tag, cb, true);
    }

    /**
     * Cancels every queued or running call tagged with tag (download pages carry their chapter id).
     */
    public void cancelTags(String tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Whether a request tagged tag is under way.
     */
    public boolean isRunning(String tag) {
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The one place a URL becomes a request, so host handling stays in one spot. A null or
     * malformed URL is reported as an IOException.
     */
    private Request.Builder newRequest(String url, Object tag) throws IOException {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(toBackend(url));
        } catch (RuntimeException e) {
            throw new IOException("bad url: " + url, e);
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }

    /**
     * The setting -Dellara.backend=http://host:port sends every request to that server, path and
     * query kept (the backend stand-in serves every host the app names); unset, urls stay as given.
     */
    public static String toBackend(String url) {
        String backend = System.getProperty("ellara.backend");
        HttpUrl target = backend == null || backend.isEmpty() ? null : HttpUrl.parse(backend);
        HttpUrl given = url == null ? null : HttpUrl.parse(url);
        if (target == null || given == null) {
            return url;
        }
        return given.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    /**
     * GET when body is null, else POST with body.
     */
    private void request(Context ctx, String url, RequestBody body, HttpCallback cb, boolean reportOffline) {
        Request request;
        try {
            Request.Builder builder = newRequest(url, null);
            request = body == null ? builder.get().build() : builder.post(body).build();
        } catch (IOException e) {
            if (cb != null) {
                cb.failed(null, e);
            }
            return;
        }
        enqueue(ctx, request, cb, reportOffline);
    }

    private void enqueue(Context ctx, Request request, final HttpCallback cb, boolean reportOffline) {
        Call call = client.newCall(request);
        if (ctx != null && NetworkUtils.getNetworkState(ctx) == 0) {
            if (cb == null) {
                return;
            }
            try {
                if (reportOffline) {
                    cb.onFailed(call, NO_NETWORK);
                } else {
                    cb.failed(call, new IOException("no network connection"));
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (cb == null) {
                    return;
                }
                try {
                    cb.failed(call, closedIfCanceled(call, e));
                } catch (Exception ex) {
                    CommonUtils.getException(ex);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (cb == null) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        cb.success(call, response);
                    } else {
                        cb.onFailed(call, response.code());
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void download(Context ctx, final String imageUrl, String tag, final File target, final int index,
                          final DownloadCallback cb, final boolean detailed) {
        Call call;
        try {
            call = client.newCall(newRequest(imageUrl, tag).get().build());
        } catch (IOException e) {
            cb.failed(null, e);
            return;
        }
        if (ctx != null && NetworkUtils.getNetworkState(ctx) == 0) {
            try {
                cb.onFailed(call, NO_NETWORK);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    cb.failed(call, closedIfCanceled(call, e));
                } catch (Exception ex) {
                    CommonUtils.getException(ex);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        cb.onFailed(call, response.code());
                        return;
                    }
                    try {
                        writeBody(response, target);
                    } catch (IOException e) {
                        cb.failed(call, closedIfCanceled(call, e));
                        return;
                    }
                    if (detailed) {
                        cb.success(call, response, target.getAbsolutePath(), index, imageUrl);
                    } else {
                        cb.success(call, response, target.getAbsolutePath());
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Streams the body into a temporary file beside target and renames it, so a cut-off download
     * never leaves a partial page under the final name.
     */
    private static void writeBody(Response response, File target) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File temp = new File(target.getAbsolutePath() + ".part");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = response.body().byteStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (out != null) {
                out.close();
            }
        }
        if (target.exists() && !target.delete()) {
            throw new IOException("cannot replace " + target);
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot rename " + temp);
        }
    }

    /**
     * A call stopped by cancelTags is reported with "closed" in its message, which the download
     * service reads as "paused" rather than as a failed page.
     */
    private static IOException closedIfCanceled(Call call, IOException e) {
        if (call != null && call.isCanceled() && (e.getMessage() == null || !e.getMessage().contains("closed"))) {
            return new IOException("call closed: " + e.getMessage(), e);
        }
        return e;
    }

    private static MediaType mediaTypeOf(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }

    private static String extensionOf(String url) {
        if (url != null) {
            String path = Uri.parse(url).getLastPathSegment();
            if (path != null) {
                int dot = path.lastIndexOf('.');
                if (dot >= 0 && path.length() - dot <= 5) {
                    return path.substring(dot);
                }
            }
        }
        return ".jpg";
    }

    public interface HttpCallback {
        /**
         * Any 2xx reply; the body is still unread.
         */
        void success(Call call, Response response) throws IOException;

        /**
         * A non-2xx HTTP status, or NO_NETWORK.
         */
        void onFailed(Call call, int code) throws IOException;

        /**
         * Transport failure (timeout, refused connection, cancelled call).
         */
        void failed(Call call, IOException e);
    }

    /**
     * The community screens' name for HttpCallback.
     */
    public interface ResultCallback extends HttpCallback {
    }

    /**
     * The recharge screen's name for HttpCallback.
     */
    public interface RequestCallback extends HttpCallback {
    }

    /**
     * Download outcome. Subclasses override the success overload their download reports: the
     * three-argument one for downImg(ctx, url, ...), the five-argument one for chapter pages and
     * splash images.
     */
    public abstract static class DownloadCallback {
        public void success(Call call, Response response, String path) throws IOException {
        }

        public void success(Call call, Response response, String path, int index, String url) throws IOException {
        }

        public abstract void onFailed(Call call, int code) throws IOException;

        public abstract void failed(Call call, IOException e);
    }
}
