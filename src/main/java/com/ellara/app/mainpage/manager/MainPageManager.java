package com.ellara.app.mainpage.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.bdtracker.aab;
import com.bytedance.bdtracker.aac;
import com.bytedance.bdtracker.aad;
import com.bytedance.bdtracker.aah;
import com.bytedance.bdtracker.aai;
import com.bytedance.bdtracker.aaj;
import com.bytedance.bdtracker.aak;
import com.bytedance.bdtracker.aal;
import com.bytedance.bdtracker.aam;
import com.bytedance.bdtracker.aan;
import com.bytedance.bdtracker.aao;
import com.bytedance.bdtracker.aau;
import com.bytedance.bdtracker.abb;
import com.bytedance.bdtracker.abd;
import com.bytedance.bdtracker.abl;
import com.bytedance.bdtracker.abo;
import com.bytedance.bdtracker.abs;
import com.bytedance.bdtracker.abx;
import com.bytedance.bdtracker.aca;
import com.bytedance.bdtracker.adf;
import com.bytedance.bdtracker.adj;
import com.bytedance.bdtracker.adp;
import com.bytedance.bdtracker.adq;
import com.bytedance.bdtracker.adx;
import com.bytedance.bdtracker.ady;
import com.bytedance.bdtracker.aeb;
import com.bytedance.bdtracker.aec;
import com.bytedance.bdtracker.aed;
import com.bytedance.bdtracker.aee;
import com.bytedance.bdtracker.aef;
import com.bytedance.bdtracker.aeg;
import com.bytedance.bdtracker.aej;
import com.bytedance.bdtracker.aek;
import com.bytedance.bdtracker.ael;
import com.bytedance.bdtracker.aem;
import com.bytedance.bdtracker.aen;
import com.bytedance.bdtracker.aeo;
import com.bytedance.bdtracker.aep;
import com.bytedance.bdtracker.aeq;
import com.bytedance.bdtracker.aer;
import com.bytedance.bdtracker.aes;
import com.bytedance.bdtracker.aet;
import com.bytedance.bdtracker.aeu;
import com.bytedance.bdtracker.aev;
import com.bytedance.bdtracker.aew;
import com.bytedance.bdtracker.aex;
import com.bytedance.bdtracker.aez;
import com.bytedance.bdtracker.afb;
import com.bytedance.bdtracker.afc;
import com.bytedance.bdtracker.afd;
import com.bytedance.bdtracker.afe;
import com.bytedance.bdtracker.aff;
import com.bytedance.bdtracker.afh;
import com.bytedance.bdtracker.afn;
import com.bytedance.bdtracker.afw;
import com.bytedance.bdtracker.afx;
import com.bytedance.bdtracker.agd;
import com.bytedance.bdtracker.agk;
import com.bytedance.bdtracker.ahh;
import com.bytedance.bdtracker.aii;
import com.bytedance.bdtracker.aij;
import com.bytedance.bdtracker.aix;
import com.bytedance.bdtracker.ajd;
import com.bytedance.bdtracker.ajj;
import com.bytedance.bdtracker.akc;
import com.bytedance.bdtracker.akl;
import com.bytedance.bdtracker.akm;
import com.bytedance.bdtracker.rb;
import com.bytedance.bdtracker.rd;
import com.bytedance.bdtracker.uz;
import com.bytedance.bdtracker.vu;
import com.bytedance.bdtracker.yc;
import com.bytedance.bdtracker.ye;
import com.bytedance.bdtracker.yq;
import com.bytedance.bdtracker.yr;
import com.bytedance.bdtracker.zf;
import com.bytedance.bdtracker.zh;
import com.bytedance.bdtracker.zo;
import com.bytedance.bdtracker.zp;
import com.bytedance.bdtracker.zq;
import com.bytedance.bdtracker.zu;
import com.bytedance.bdtracker.zw;
import com.bytedance.bdtracker.zy;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.publichttp.OkhttpHelper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页模块http请求
 */

public class MainPageManager extends ajd {
    /**
     * Every request in this class follows one pattern. A builder puts together a URL that ends in
     * '?', passes it through setTokenUrl, and adds any paging parameters. An overload taking that
     * URL then starts the call from BaseYZKApplication's thread pool and reports the outcome
     * through aix.post. The server's "code" field decides success: 0 is success, and a missing
     * field reads as -1.
     */
    private static final String TAG = "MainPageManager";

    private static MainPageManager instance;

    private static long lastTjTimeMillis;
    private static final int TJ_INTERVAL_MILLIS = 1500;

    /**
     * Each construction replaces the static instance, so getInstance returns the most recently
     * built object.
     */
    public MainPageManager() {
        super();
        instance = this;
    }

    /**
     * This returns null until the first MainPageManager has been constructed.
     */
    public static MainPageManager getInstance() {
        return instance;
    }

    private boolean isRelease() {
        return rb.RELEASE;
    }

    public void doGetCacheMainUpdate(final String cacheKey, final int currentPage, final String activityTag) {
        try {
            // This read runs on the caller's thread, unlike the network calls. The key is cacheKey
            // + currentPage, while doGetMainUpdate writes type + currentPage. A caller must
            // therefore pass the same type string as cacheKey. Only page 0 is ever written, so any
            // other page returns without an event.
            ye cacheEntity = abx.queryCacheBeanOneBean(cacheKey + currentPage);
            if (null == cacheEntity) {
                return;
            }
            String response = cacheEntity.getValue();
            JSONObject jsonObj = new JSONObject(response);
            if (0 == jsonObj.optInt("code", -1)) {
                JSONObject dataObj = jsonObj.getJSONObject("data");
                long day = dataObj.optLong("day");
                List<aao> items = akc.convertList(dataObj.getJSONArray("comics"), aao.class);
                // Cached data is posted with isRefresh false. A cache entry lacking "data" or
                // "comics" throws, is passed to ajj.getException, and posts nothing.
                aix.post(afc.pullSuccess(false, true, "", items, day, activityTag));
            }
        } catch (JSONException e) {
            ajj.getException(e);
        } catch (Exception e) {
            ajj.getException(e);
        }
    }

    public void doGetMainUpdate(final Activity activity, final boolean isRefresh, final String type, final int currentPage, final String activityTag) {
        // A page holds 50 items, and the count parameter must stay equal to that multiplier. Page
        // 2 sends offset 100 with count 50.
        String url = rb.API_MAIN_UPDATE + type + "?";
        url = setTokenUrl(activity, url);

        url = rd.get_equal_url(url, "&offset", currentPage * 50 + "");
        url += "&count=50";
        doGetMainUpdate(activity, isRefresh, url, null, activityTag, currentPage, type);
    }

    public void doGetMainUpdate(
            final Activity activity,
            final boolean isRefresh,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag, final int currentPage, final String type
    ) {

        // URLs, which include the token parameters added by setTokenUrl, are logged only when
        // isRelease() is false.
        if (!isRelease()) {
            Logger.d(url);
        }
        // The request is started from the shared thread pool, so the public methods can be called
        // from the UI thread.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {

                        // onFailed shows a message for errorType and then posts failure. failed,
                        // for an IOException, posts failure without showing anything.
                        showMsg(activity, errorType);
                        aix.post(afc.pullFale(isRefresh, "", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(afc.pullFale(isRefresh, "", tag));
                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            // A missing "code" reads as -1 and is handled as a server failure.
                            int code = jsonObj.optInt("code", -1);
                            // showMsg runs for every parsed response, before the branch, and its
                            // return value is the message carried by both success and failure
                            // events.
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                JSONObject dataObj = jsonObj.getJSONObject("data");
                                long day = dataObj.optLong("day");
                                List<aao> items = akc.convertList(dataObj.getJSONArray("comics"), aao.class);
                                aix.post(afc.pullSuccess(isRefresh, true, message, items, day, tag));

                                // Only the first page is cached, stored as the raw response so the
                                // cache reader parses it exactly like a fresh one. The write
                                // happens after the event, so subscribers get the data first.
                                if (0 == currentPage) {
                                    ye cacheEntry = new ye();
                                    cacheEntry.setKey(type + currentPage);
                                    cacheEntry.setValue(result);
                                    abx.insertCacheBeanBean(cacheEntry);
                                }


                            } else {
                                aix.post(afc.pullFale(isRefresh, message, tag));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }


                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doGetMainCollect(final Activity activity, final boolean isRefresh, int currentPage, final String activityTag, String type) {
        String url = rb.API_MAIN_BOOK_RACK_COLLECT + "?";
        url = setTokenUrl(activity, url);
        // A page holds 15 items, so page 3 sends offset 45 with count 15. The type string is
        // appended as given.
        url = rd.get_equal_url(url, "&offset", currentPage * 15 + "");
        url += "&count=15&type=" + type;
        doGetMainCollect(activity, isRefresh, url, null, activityTag);
    }

    public void doGetMainCollect(
            final Activity activity,
            final boolean isRefresh,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                List<zu> items = akc.convertList(jsonObj.optJSONArray("data"), zu.class);
                                aix.post(aeg.pullSuccess(isRefresh, true, message, items, tag));
                            } else {
                                aix.post(aeg.pullFale(isRefresh, message, tag, code));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(aeg.pullFale(isRefresh, "", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aeg.pullFale(isRefresh, "", tag, -1));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doGetMainHistory(final Activity activity, final boolean isRefresh, int currentPage, final String activityTag) {
        String url = rb.API_MAIN_BOOK_RACK_HISTORY + "?";
        url = setTokenUrl(activity, url);
        // Pages advance by 10 items, and no count parameter is sent.
        url = rd.get_equal_url(url, "&offset", currentPage * 10 + "");
        doGetMainHistory(activity, isRefresh, url, null, activityTag);
    }

    /**
     * This overload always fetches the first page (offset 0) and reports isRefresh as false.
     */
    public void doGetMainHistory(final Activity activity, final String tag) {

        String url = rb.API_MAIN_BOOK_RACK_HISTORY + "?";
        url = setTokenUrl(activity, url);
        url = rd.get_equal_url(url, "&offset", "0");

        doGetMainHistory(activity, false, url, null, tag);

    }

    public void doGetMainHistory(
            final Activity activity,
            final boolean isRefresh,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                List<zy> items = akc.convertList(jsonObj.optJSONArray("data"), zy.class);
                                aix.post(aem.pullSuccess(isRefresh, true, message, items, tag));
                            } else {
                                aix.post(aem.pullFale(isRefresh, message, tag, code));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(aem.pullFale(isRefresh, "", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aem.pullFale(isRefresh, "", tag, -1));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doPostMainCollectAdd(
            final Activity activity,
            final List<Integer> ids,
            final String tag
    ) {

        String url = rb.API_MAIN_BOOK_RACK_ADD + "?";
        url = setTokenUrl(activity, url);

        doPostMainCollectAdd(activity, url, ids, null, tag);


    }

    public void doPostMainCollectAdd(
            final Activity activity,
            final String url,
            final List<Integer> ids,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        // The form parameters use a ConcurrentSkipListMap, so they iterate in key order. The map
        // also rejects null keys and values with NullPointerException. That exception is thrown on
        // the caller's thread, before the runnable is queued, so no request and no event follow.
        final Map<String, String> maps = new ConcurrentSkipListMap<>();

        Gson gson = new Gson();
        // Gson writes the list as a JSON array string: ids [3, 7] become "ids"="[3,7]". A null
        // list serialises as the text "null" and is still sent.
        maps.put("ids", gson.toJson(ids));


        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(aee.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aee.pullFale("", tag, -1));

                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String msg = showMsg(activity, jsonObj);
                            if (0 == code) {
                                // The success event echoes the ids that were sent, not anything
                                // from the response.
                                aix.post(aee.pullSuccess(true, msg, ids, tag));
                            } else {
                                aix.post(aee.pullFale(msg, tag, code));
                            }
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }

    public void doPostMainCollectDel(
            final Activity activity,
            final List<Integer> ids,
            final String tag
    ) {

        String url = rb.API_MAIN_BOOK_RACK_DEL + "?";
        url = setTokenUrl(activity, url);

        doPostMainCollectDel(activity, url, ids, null, tag);


    }

    public void doPostMainCollectDel(
            final Activity activity,
            final String url,
            final List<Integer> ids,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        final Map<String, String> maps = new ConcurrentSkipListMap<>();

        Gson gson = new Gson();
        // The same serialisation as doPostMainCollectAdd applies: [3, 7] becomes "[3,7]".
        maps.put("ids", gson.toJson(ids));


        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(aef.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aef.pullFale("", tag, -1));

                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String msg = showMsg(activity, jsonObj);
                            if (0 == code) {
                                aix.post(aef.pullSuccess(true, msg, ids, tag));
                            } else {
                                aix.post(aef.pullFale(msg, tag, code));
                            }
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doPostMainHistoryDel

            (
                    final Activity activity,
                    final List<Integer> ids,
                    final String tag
            ) {

        String url = rb.API_MAIN_BOOK_RACK_HISTORY_DEL + "?";
        url = setTokenUrl(activity, url);

        doPostMainHistoryDel(activity, url, ids, null, tag);


    }

    public void doPostMainHistoryDel(
            final Activity activity,
            final String url,
            final List<Integer> ids,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        final Map<String, String> maps = new ConcurrentSkipListMap<>();

        Gson gson = new Gson();
        // The ids are serialised the same way as in doPostMainCollectAdd.
        maps.put("ids", gson.toJson(ids));


        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(ael.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(ael.pullFale("", tag, -1));

                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String msg = showMsg(activity, jsonObj);
                            if (0 == code) {
                                aix.post(ael.pullSuccess(true, msg, ids, tag));
                            } else {
                                aix.post(ael.pullFale(msg, tag, code));
                            }
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }

    public void doGetCacheMainCartoonDetail(final String cartoonId, final String tag) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    // The cache key is tag + cartoonId, matching the key written after a
                    // successful detail fetch. The read runs on the pool thread, so callers are
                    // not blocked by it.
                    ye cacheEntity = abx.queryCacheBeanOneBean(tag + cartoonId);
                    if (null == cacheEntity) {
                        return;
                    }
                    String response = cacheEntity.getValue();
                    JSONObject jsonObj = new JSONObject(response);
                    if (0 == jsonObj.optInt("code", -1)) {
                        JSONObject dataObj = jsonObj.optJSONObject("data");

                        zp comicDetailPage = akc.convert(dataObj, zp.class);
                        // A cache hit posts the fixed message "cacheMessage" in place of a server
                        // message. A missing entry or a non-zero code posts nothing.
                        aix.post(adf.pullSuccess(true, "cacheMessage", comicDetailPage, tag));
                    }
                } catch (JSONException e) {
                    ajj.getException(e);
                } catch (Exception e) {
                    ajj.getException(e);
                }
            }
        };
        BaseYZKApplication.getThreadPool().execute(runnable);


    }

    public void doGetMainCartoonDetail(
            final Activity activity,
            final String id,
            final String tag
    ) {
        // Both null and empty ids become "0". The same normalised value becomes part of the cache
        // key, so a cache read for an empty id must ask for "0".
        String cartoonId = TextUtils.isEmpty(id) ? "0" : id;
        String url = rb.API_MAIN_CARTOON_DETAIL + cartoonId + "?";
        url = setTokenUrl(activity, url);

        doGetMainCartoonDetail(activity, url, null, tag, cartoonId);


    }

    public void doGetMainCartoonDetail(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag,
            final String cartoonId
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                zp bookDetail = akc.convert(jsonObj.optJSONObject("data"), zp.class);
                                aix.post(adf.pullSuccess(true, message, bookDetail, tag));
                                if (null != bookDetail) {
                                    ye cacheEntry = new ye();
                                    // Only responses that convert to a non-null bean are stored,
                                    // and the event is posted before the write. A null conversion
                                    // still reaches subscribers but leaves the previous cache
                                    // entry in place.
                                    cacheEntry.setKey(tag + cartoonId);
                                    cacheEntry.setValue(result);
                                    abx.insertCacheBeanBean(cacheEntry);

                                }
                            } else {
                                aix.post(adf.pullFale(message, tag, code));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        } catch (OutOfMemoryError outOfMemoryError) {
                            aix.post(adf.pullFale("", tag, -1));
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(adf.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(adf.pullFale("", tag, -1));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doGetMainCartoonPreviewDetail(
            final Activity activity,
            final String previewId,
            final String tag
    ) {
        String url = rb.API_MAIN_CARTOON_DETAIL_PREVIEW + previewId + "?";
        url = setTokenUrl(activity, url);

        doGetMainCartoonPreviewDetail(activity, url, null, tag, previewId);


    }

    public void doGetMainCartoonPreviewDetail(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag,
            final String previewId
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                zo chapterDetailView = akc.convert(jsonObj.optJSONObject("data"), zo.class);
                                aix.post(adj.pullSuccess(true, message, chapterDetailView, tag));
                            } else {
                                aix.post(adj.pullFale(message, tag, code));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        } catch (OutOfMemoryError outOfMemoryError) {
                            aix.post(adj.pullFale("", tag, -1));
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(adj.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(adj.pullFale("", tag, -1));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doPostMainChapterLikeAdd(
            final Activity activity,
            final zq chapterDetail,
            final String tag
    ) {

        String url = rb.API_MAIN_CARTOON_DETAIL_ADD_LIKE + "?";
        url = setTokenUrl(activity, url);

        // Adding and removing a like share one implementation and one event type, aeb, and differ
        // only in the URL. Subscribers can tell them apart only by tag.
        doPostMainChapterLike(activity, url, chapterDetail, null, tag);


    }

    public void doPostMainChapterLikeDel(
            final Activity activity,
            final zq chapterDetail,
            final String tag
    ) {

        String url = rb.API_MAIN_CARTOON_DETAIL_DEL_LIKE + "?";
        url = setTokenUrl(activity, url);

        doPostMainChapterLike(activity, url, chapterDetail, null, tag);


    }

    public void doPostMainChapterLike(
            final Activity activity,
            final String url,
            final zq chapterDetail,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        final Map<String, String> maps = new ConcurrentSkipListMap<>();


        // A null chapterDetail throws here on the caller's thread. A null id from getId() is sent
        // as the text "null".
        maps.put("chapterid", chapterDetail.getId() + "");


        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(aeb.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aeb.pullFale("", tag, -1));

                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String msg = showMsg(activity, jsonObj);
                            if (0 == code) {
                                aix.post(aeb.pullSuccess(true, msg, chapterDetail, tag));
                            } else {
                                aix.post(aeb.pullFale(msg, tag, code));
                            }
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doGetMainClassify(final Activity activity, final String tag) {


        String url = rb.API_SHOW_CLASSIFY_TAG_LIST + "?";
        url = setTokenUrl(activity, url);
        doGetMainClassify(activity, url, null, tag);
    }


    public void doGetMainClassify(final Activity activity, final String url, final OkhttpHelper.HttpCallback callback, final String tag) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                List<yq> items = akc.convertList(jsonObj.optJSONArray("data"), yq.class);
                                aix.post(aed.pullSuccess(true, message, items, tag));
                            } else {
                                aix.post(aed.pullFale(message, tag, code));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(aed.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aed.pullFale("", tag, -1));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }

    public void doGetMainClassifyList(final Activity activity, final boolean isRefresh, final Map<String, String> selectedTags, final int currentPage, final String activityTag) {


        // Each selected value is followed by '&', so every value must already be a complete
        // "key=value" pair. Values {"a=1","b=2"} on page 2 give "&a=1&b=2&offset=60&count=30". The
        // pairs appear in the map's iteration order.
        String s = "";
        if (selectedTags != null && selectedTags.size() > 0) {
            for (String ss : selectedTags.values()) {
                s += ss + "&";
            }
        } else {
            // A null or empty selection returns at once, with no request and no event posted.
            return;

        }
        String url = rb.API_SHOW_CLASSIFY_LIST + "?";
        url = setTokenUrl(activity, url);

        // A page holds 30 items, so offset is currentPage * 30. For example, page 0 gives offset 0
        // and page 3 gives offset 90.
        url += "&" + s + "offset=" + currentPage * 30 + "&count=30";
        doGetMainClassifyList(activity, isRefresh, url, null, activityTag);


    }

    public void doGetMainClassifyList(
            final Activity activity,
            final boolean isRefresh,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                List<yr> items = akc.convertList(jsonObj.optJSONArray("data"), yr.class);
                                aix.post(aec.pullSuccess(isRefresh, true, message, items, tag));
                            } else {
                                aix.post(aec.pullFale(isRefresh, message, tag, code));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(aec.pullFale(isRefresh, "", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aec.pullFale(isRefresh, "", tag, -1));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doGetMainRanking(final Activity activity, final String type, final String tag) {


        String url = rb.API_MAIN_RANKING + type + "?";
        url = setTokenUrl(activity, url);
        doGetMainRanking(activity, url, null, tag);
    }


    public void doGetMainRanking(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                JSONObject data = jsonObj.optJSONObject("data");
                                // next_time is read as an int and then widened to long. A missing
                                // value gives 0.
                                long next_time = data.optInt("next_time");
                                List<aai> items = akc.convertList(data.getJSONArray("comics"), aai.class);
                                aix.post(aev.pullSuccess(true, message, items, tag, next_time));
                            } else {
                                // Ranking failures carry only a message and tag, with no code. A
                                // server error and a transport failure look the same to
                                // subscribers.
                                aix.post(aev.pullFale(message, tag));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(aev.pullFale("", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aev.pullFale("", tag));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doGetMainMore(final boolean isRefresh, final Activity activity, final String type, final String tag) {


        String url = rb.API_MAIN_MORE_RECOMMEND + type + "?";
        url = setTokenUrl(activity, url);
        doGetMainMore(isRefresh, activity, url, null, tag);
    }


    public void doGetMainMore(final boolean isRefresh, final Activity activity, final String url, final OkhttpHelper.HttpCallback callback, final String tag) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                List<aai> items = akc.convertList(jsonObj.getJSONArray("data"), aai.class);
                                aix.post(aen.pullSuccess(true, isRefresh, message, items, tag));
                            } else {
                                aix.post(aen.pullFale(message, tag));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(aen.pullFale("", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aen.pullFale("", tag));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * This is the one request here that hands the caller's callback straight to OkhttpHelper. No
     * event is posted, and a Context is enough instead of an Activity.
     */
    public void doGetChapterImg(final Context context, final String chapterId, final OkhttpHelper.HttpCallback callback) {
        String url = rb.API_MAIN_CARTOON_CHAPTER_DOWN_IMG + chapterId + "?";
        url = setTokenUrl(context, url);
        url = rd.get_equal_url(url);
        final String finalUrl = url;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNetThree(context, finalUrl, callback);
            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);
    }


    public void doGetAutomaticBuy(Activity activity, boolean isRefresh, int page, String tag) {

        String url = rb.API_AUTOMATIC_BUY + "?";
        url = setTokenUrl(activity, url);
        // The offset is appended directly rather than through rd.get_equal_url. A page holds 15
        // items, so page 2 gives offset 30.
        url += "&offset=" + page * 15 + "&count=15";

        doGetAutomaticBuy(activity, url, null, tag, isRefresh);
    }


    public void doGetAutomaticBuy(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag,
            final boolean isRefresh
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                List<aai> items = akc.convertList(jsonObj.getJSONArray("data"), aai.class);
                                aix.post(afe.pullSuccess(isRefresh, true, message, items, tag));
                            } else {
                                aix.post(afe.pullFale(message, tag));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(afe.pullFale("", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(afe.pullFale("", tag));
                    }
                });
            }
        };
        BaseYZKApplication.getThreadPool().execute(runnable);
    }

    public void doGetMineBuyCartoon(Activity activity, boolean isRefresh, int page, String tag) {

        String url = rb.API_MINE_BUY_LIST + "?";
        url = setTokenUrl(activity, url);
        // A page holds 15 items, so page 2 gives offset 30.
        url += "&offset=" + page * 15 + "&count=15";

        doGetMineBuyCartoon(activity, url, null, tag, isRefresh);
    }


    public void doGetMineBuyCartoon(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag,
            final boolean isRefresh
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                List<aai> items = akc.convertList(jsonObj.getJSONArray("data"), aai.class);
                                aix.post(afh.pullSuccess(isRefresh, true, message, items, tag));
                            } else {
                                aix.post(afh.pullFale(message, tag));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(afh.pullFale("", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(afh.pullFale("", tag));
                    }
                });
            }
        };
        BaseYZKApplication.getThreadPool().execute(runnable);
    }

    public void doPostAutomaticBuyDel(
            final Activity activity,
            final aai boughtCartoon,
            final String tag
    ) {

        String url = rb.API_AUTOMATIC_DEL + "?";
        url = setTokenUrl(activity, url);

        doPostAutomaticBuyDel(activity, url, boughtCartoon, null, tag);


    }

    public void doPostAutomaticBuyDel(
            final Activity activity,
            final String url,
            final aai boughtCartoon,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        final Map<String, String> maps = new ConcurrentSkipListMap<>();

        Gson gson = new Gson();

        maps.put("comicid", boughtCartoon.getId() + "");


        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(afd.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // Transport failures on this request report code 500, not -1.
                        // doGetMainCartoonDownChooseList and doPosttakecoin do the same. Listeners
                        // that branch on the code must allow for this value.
                        aix.post(afd.pullFale("", tag, 500));

                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String msg = showMsg(activity, jsonObj);
                            if (0 == code) {
                                // Code 0 alone is not enough here. "data" must also be the boolean
                                // true, and a missing or non-boolean value counts as false. In
                                // that case a failure event goes out carrying code 0, which is the
                                // same number the server uses for success.
                                boolean data = jsonObj.optBoolean("data", false);

                                if (data) {
                                    aix.post(afd.pullSuccess(true, msg, boughtCartoon, tag));
                                } else {
                                    aix.post(afd.pullFale(msg, tag, code));
                                }

                            } else {
                                aix.post(afd.pullFale(msg, tag, code));
                            }
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                        }
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doGetNewTagList(final Activity activity, final String tag) {


        String url = rb.API_NEW_TAG + "?";
        url = setTokenUrl(activity, url);
        doGetNewTagList(activity, url, tag);
    }

    public void doGetNewTagList
            (
                    final Activity activity,
                    final String url,
                    final String tag
            ) {

        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                List<yq.a> items = akc.convertList(jsonObj.optJSONArray("data"), yq.a.class);
                                aix.post(aeq.pullSuccess(true, message, items, tag));
                                ye cacheEntry = new ye();
                                // The key is the tag alone, which is also what
                                // doGetNewTabListCache reads. Every successful response is written
                                // again.
                                cacheEntry.setKey(tag);
                                cacheEntry.setValue(result);
                                abx.insertCacheBeanBean(cacheEntry);
                            } else {
                                aix.post(aeq.pullFale(message, tag));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(aeq.pullFale("", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aeq.pullFale("", tag));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doGetNewDetail(final Activity activity, final String id, final String tag) {


        // The URL is built and sent in this method, with no overload taking a URL.
        final String url = setTokenUrl(activity, rb.API_NEW_DETAIL + id + "?");


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                aac updateBaseBean = akc.convert(jsonObj.optJSONObject("data"), aac.class);

                                aix.post(aeo.pullSuccess(true, message, updateBaseBean, tag));
                            } else {
                                aix.post(aeo.pullFale(message, tag));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(aeo.pullFale("", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aeo.pullFale("", tag));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doGetNewTabListCache(final String activityTag) {
        try {
            // The key is the tag alone, matching what doGetNewTagList writes. The read runs on the
            // caller's thread, and a missing entry or a non-zero code posts nothing.
            ye cacheEntity = abx.queryCacheBeanOneBean(activityTag);
            if (null == cacheEntity) {
                return;
            }
            String response = cacheEntity.getValue();
            JSONObject jsonObj = new JSONObject(response);
            if (0 == jsonObj.optInt("code", -1)) {
                List<yq.a> items = akc.convertList(jsonObj.optJSONArray("data"), yq.a.class);
                aix.post(aeq.pullSuccess(true, "", items, activityTag));
            }
        } catch (JSONException e) {
            ajj.getException(e);
        } catch (Exception e) {
            ajj.getException(e);
        }

    }


    public void doGetNewistCache(final String cacheKey, final int currentPage, final String activityTag) {
        try {
            // The key is cacheKey + currentPage, while doGetNewist writes tag + type +
            // currentPage. A caller must pass tag + type as cacheKey: tag "T" with type 2 and page
            // 0 reads "T20". Only page 0 is ever written.
            ye cacheEntity = abx.queryCacheBeanOneBean(cacheKey + currentPage);
            if (null == cacheEntity) {
                return;
            }
            String response = cacheEntity.getValue();
            JSONObject jsonObj = new JSONObject(response);
            if (0 == jsonObj.optInt("code", -1)) {
                List<aad> items = akc.convertList(jsonObj.optJSONArray("data"), aad.class);
                // A cache hit is posted with isRefresh false, while the network path passes the
                // caller's flag.
                aix.post(aep.pullSuccess(true, "", items, activityTag, false));
            }
        } catch (JSONException e) {
            ajj.getException(e);
        } catch (Exception e) {
            ajj.getException(e);
        }

    }

    public void doGetNewist(final Activity activity, final String tag, final int type, final boolean isRefresh, final int currentPage) {
        String url = rb.API_NEW_LIST + type + "?";
        url = setTokenUrl(activity, url);
        // A page holds 30 items, so page 1 sends offset 30 with count 30.
        url = rd.get_equal_url(url, "&offset", currentPage * 30 + "");
        url += "&count=30";
        doGetNewist(activity, url, tag, isRefresh, currentPage, type);
    }

    public void doGetNewist
            (
                    final Activity activity,
                    final String url,
                    final String tag,
                    final boolean isRefresh,
                    final int currentPage,
                    final int type
            ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                List<aad> items = akc.convertList(jsonObj.optJSONArray("data"), aad.class);
                                aix.post(aep.pullSuccess(true, message, items, tag, isRefresh));
                                if (0 == currentPage) {
                                    ye cacheEntry = new ye();
                                    // Only page 0 is cached, under tag + type + page.
                                    // doGetNewistCache must be given tag + type as its key prefix
                                    // to find it.
                                    cacheEntry.setKey(tag + type + currentPage);
                                    cacheEntry.setValue(result);
                                    abx.insertCacheBeanBean(cacheEntry);
                                }
                            } else {
                                aix.post(aep.pullFale(message, tag));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(aep.pullFale("", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aep.pullFale("", tag));
                    }
                });
            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doGetMainAD(final Activity activity, final String tag) {


        String url = rb.API_WC_AD + "?";
        url = setTokenUrl(activity, url);
        doGetMainAD(activity, url, null, tag);
    }


    public void doGetMainAD(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            // Only code 0 produces an event. Non-zero codes and transport failures
                            // pass silently, and showMsg is never called.
                            if (0 == code) {
                                List<abs> absList = akc.convertList(jsonObj.getJSONArray("data"), abs.class);
                                aix.post(agk.pullSuccess(absList));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {

                    }

                    @Override
                    public void failed(Call call, IOException e) {

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doGetMainADStatus(final Activity activity, final String tag) {


        String url = "https://static.cdn.example/config/ad.json?";
        url = setTokenUrl(activity, url);
        doGetMainADStatus(activity, url, null, tag);
    }


    public void doGetMainADStatus(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            if (0 == code) {
                                // The raw response is stored under "sp_ad_status" only when code
                                // is 0. An existing record is updated in place, otherwise one is
                                // created. No event is posted in any case.
                                abd bean = aca.queryReadHistoryOneBean("sp_ad_status");
                                if (null != bean) {
                                    bean.setContent(result);
                                    aca.updateBean(bean);
                                } else {
                                    aca.setSettingBean("sp_ad_status", result, false);
                                }
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {

                    }

                    @Override
                    public void failed(Call call, IOException e) {

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }

    public void doGetMainTJ(final Activity activity, final String tag) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // This throttle is shared by every instance and every tag because lastTjTimeMillis is
            // static. A report goes out only when at least TJ_INTERVAL_MILLIS (1500 ms) have
            // passed since the last report that was sent. With calls at 10000, 11000 and 11600 ms,
            // reports go out at 10000 and 11600. The call at 11000 is dropped and posts no event.
            // The very first call always passes because the field starts at 0.
            if ((currentTimeMillis - lastTjTimeMillis) >= TJ_INTERVAL_MILLIS) {
                // The window is claimed before the request is even built. A report that later
                // fails still starts a new 1500 ms window, and any further call inside that window
                // is dropped.
                lastTjTimeMillis = currentTimeMillis;
                String url = rb.API_WC_TJ + "?";
                url = setTokenUrl(activity, url);
                doGetMainTJ(activity, url, null, tag);
            }
        } catch (Exception e) {
            ajj.getException(e);
        }
    }


    /**
     * The response and any failure are ignored, so the only effect is the request itself.
     */
    public void doGetMainTJ(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {

                    }

                    @Override
                    public void failed(Call call, IOException e) {

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }

    public void doGetPayMonthList(Activity activity, boolean isRefresh, int page, String tag) {

        String url = rb.API_PAY_MONTH_LIST_TWO + "?";
        url = setTokenUrl(activity, url);
        url = rd.get_equal_url(url);
        doGetPayMonthList(activity, isRefresh, url, null, tag);
    }

    public void doGetPayMonthList(
            final Activity activity,
            final boolean isRefresh,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                JSONObject dataObject = jsonObj.optJSONObject("data");
                                // "list" and "user" are read from inside "data". A response
                                // without "data" throws here, is passed to ajj.getException, and
                                // posts no event.
                                JSONObject listObject = dataObject.optJSONObject("list");
                                String bonus = dataObject.optString("bonus");
                                abo comicHomeResult = akc.convert(listObject, abo.class);
                                JSONObject userObject = dataObject.optJSONObject("user");
                                aah payMonthUserBean = akc.convert(userObject, aah.class);
                                aix.post(aeu.pullSuccess(isRefresh, true, message, tag, bonus, comicHomeResult, payMonthUserBean));
                            } else {
                                aix.post(aeu.pullFale(isRefresh, message, tag, code));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        // Here the failure event is posted before the message is shown, which is
                        // the reverse of most requests in this class.
                        aix.post(aeu.pullFale(isRefresh, "", tag, errorType));
                        showMsg(activity, errorType);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aeu.pullFale(isRefresh, "", tag, -1));
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }

    public void doGetPayMonthChargeConfig(final Activity activity, final String tag) {


        String url = rb.API_PAY_MONTH_CHARGE_CONFIG + "?";
        url = setTokenUrl(activity, url);
        url = rd.get_equal_url(url);
        doGetPayMonthChargeConfig(activity, url, tag);
    }
    public void doGetPayMonthChargeConfigOne(final Activity activity, final String tag) {
    }

    public void doGetPayMonthChargeConfig(
            final Activity activity,
            final String url,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                JSONObject dataObject = jsonObj.optJSONObject("data");
                                abl userConfigResult = akc.convert(dataObject, abl.class);
                                aix.post(aes.pullSuccess(true, message, userConfigResult, tag));
                            } else {
                                aix.post(aes.pullFale(message, tag, code));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        aix.post(aes.pullFale("", tag, errorType));
                        showMsg(activity, errorType);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aes.pullFale("", tag, -1));
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * This overload does not call setTokenUrl. The URL it receives must already carry the token
     * parameters.
     */
    public void doGetPayMonthChargeConfigOne(
            final Activity activity,
            final String url,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                JSONObject dataObject = jsonObj.optJSONObject("data");
                                abb coinProduct = akc.convert(dataObject, abb.class);
                                aix.post(aet.pullSuccess(true, message, coinProduct, tag));
                            } else {
                                aix.post(aet.pullFale(message, tag, code));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        aix.post(aet.pullFale("", tag, errorType));
                        showMsg(activity, errorType);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aet.pullFale("", tag, -1));
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doGetMainCartoonDownChooseList(final Activity activity, final List<String> idLists, final String tag) {
        String idsStr = "";
        if (null != idLists && idLists.size() > 0) {
            // This joins the ids with commas and no trailing comma. For example, ["11","12","13"]
            // gives "11,12,13". A null element becomes the text "null".
            for (int i = 0; i < idLists.size(); i++) {
                if (i != (idLists.size() - 1)) {
                    idsStr += idLists.get(i) + ",";
                } else {
                    idsStr += idLists.get(i);
                }
            }
        }

        // A null or empty list leaves idsStr empty, and then nothing is sent and no event is
        // posted. A list holding one empty string also ends here.
        if (!TextUtils.isEmpty(idsStr)) {
            String url = rb.API_AUTOMATIC_BUY_BATCH + "?";
            url = setTokenUrl(activity, url);
            doGetMainCartoonDownChooseList(activity, url, null, tag, idsStr);
        }
    }

    public void doGetMainCartoonDownChooseList(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag,
            final String idsStr
    ) {


        final Map<String, String> maps = new ConcurrentSkipListMap<>();

        maps.put("chapterids", idsStr);


        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(adq.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // A transport failure is reported as code 500 here.
                        aix.post(adq.pullFale("", tag, 500));

                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String msg = showMsg(activity, jsonObj);
                            if (0 == code) {
                                JSONObject dataObject = jsonObj.optJSONObject("data");
                                yc buyDownChooseBean = akc.convert(dataObject, yc.class);
                                aix.post(adq.pullSuccess(true, msg, tag, buyDownChooseBean));
                            } else {
                                aix.post(adq.pullFale(msg, tag, code));
                            }
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                        }
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }

    public void doGetDissertation(Activity activity, String activityTag, String id) {
        String url;
        if (!TextUtils.isEmpty(id)) {
            // With an id, the query gets "id=<id>&" first. Either way the URL ends in '?' or '&',
            // like every URL handed to setTokenUrl in this class.
            url = rb.getBaseUrl() + "v1/s2019?" + "id=" + id + "&";
        } else {
            url = rb.getBaseUrl() + "v1/s2019?";
        }
        url = setTokenUrl(activity, url);
        doGetDissertation(activity, url, null, activityTag);
    }

    public void doGetDissertation(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String activityTag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                JSONObject dataObj = jsonObj.optJSONObject("data");
                                // A missing "typeid" reads as 0.
                                int typeId = dataObj.optInt("typeid");
                                aij configBean = akc.convert(dataObj.optJSONObject("config"), aij.class);
                                List<aii> items = akc.convertList(dataObj.optJSONArray("list"), aii.class);
                                aix.post(adp.pullSuccess(typeId, true, message, items, activityTag, configBean));
                            } else {
                                aix.post(adp.pullFale(message, activityTag, code));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }

                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(adp.pullFale("", activityTag, errorType));

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(adp.pullFale("", activityTag, -1));
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doPosttakecoin(
            final Activity activity, final String bagid,
            final String tag
    ) {

        String url = rb.API_PAY_MONTH_LIST_TAKECOIN + "?";
        url = setTokenUrl(activity, url);

        doPosttakecoin(activity, url, bagid, null, tag);


    }

    public void doPosttakecoin(
            final Activity activity,
            final String url,
            final String bagid,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        final Map<String, String> maps = new ConcurrentSkipListMap<>();


        // A null bagid throws NullPointerException from the sorted map on the caller's thread, so
        // nothing is sent.
        maps.put("bagid", bagid);

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(afn.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // A transport failure is reported as code 500 here.
                        aix.post(afn.pullFale("", tag, 500));

                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String msg = showMsg(activity, jsonObj);
                            if (0 == code) {

                                aix.post(afn.pullSuccess(true, msg, bagid, tag));

                            } else {
                                aix.post(afn.pullFale(msg, tag, code));
                            }
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * 获取主页活动图片配置并缓存
     */
    public void doGetMainImg(final Activity activity, final String tag) {


        String url = "https://static.cdn.example/config/my_suipian.json?";
        url = setTokenUrl(activity, url);
        doGetMainImg(activity, url, null, tag);
    }


    public void doGetMainImg(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);
                            // This file has no "code" check; the whole body converts to one bean.
                            // The raw text is stored only when that conversion is non-null, but
                            // the event is posted either way and may carry null.
                            aau luckyTypeBean = akc.convert(jsonObject, aau.class);
                            if (luckyTypeBean != null) {
                                abd bean = aca.queryReadHistoryOneBean("setting_main_img_one");
                                if (null != bean) {
                                    bean.setContent(result);
                                    aca.updateBean(bean);
                                } else {
                                    aca.setSettingBean("setting_main_img_one", result, false);
                                }

                            }
                            aix.post(aej.pullSuccess(true, "", tag, luckyTypeBean));

                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(aej.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aej.pullFale("", tag, -1));
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doPostTongJi(final Activity activity, final String id, final int type) {

        String url = rb.API_HIT + "?";
        url = setTokenUrl(activity, url);

        doPostTongJi(activity, url, id, null, type);


    }

    public void doPostTongJi(
            final Activity activity,
            final String url,
            final String id,
            final OkhttpHelper.HttpCallback callback,
            final int type
    ) {


        final Map<String, String> maps = new ConcurrentSkipListMap<>();


        maps.put("type", type + "");
        // Appending "" turns a null id into the text "null", so this put cannot throw on null. The
        // server then receives "typeid"="null".
        maps.put("typeid", id + "");


        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // This call is fire-and-forget: all three callbacks are empty, and nothing is
                // posted or shown.
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {

                    }

                    @Override
                    public void failed(Call call, IOException e) {

                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    //===================================主页推荐模块====================================
    public void doGetMainAllOtherCacheRecommend(final String cacheKey) {
        try {
            // This runs on the caller's thread. The key is the version string, because
            // doGetMainAllOtherRecommend uses the version as its tag and caches under that tag.
            ye cacheEntity = abx.queryCacheBeanOneBean(cacheKey);
            if (null == cacheEntity) {
                return;
            }
            String response = cacheEntity.getValue();
            JSONObject jsonObj = new JSONObject(response);
            if (0 == jsonObj.optInt("code", -1)) {
                JSONObject dataObj = jsonObj.getJSONObject("data");
                aaj mainRecommendListBean = akc.convert(dataObj, aaj.class);
                // The last argument is true for cached data and false for fresh data, so
                // subscribers can tell the two apart. isRefresh is always false here.
                aix.post(adx.pullSuccess(false, true, "", mainRecommendListBean, cacheKey, true));
            }

        } catch (JSONException e) {
            ajj.getException(e);
        } catch (Exception e) {
            ajj.getException(e);
        }
    }


    /**
     * 获取全部推荐的数据
     */
    public void doGetMainAllOtherRecommend(final Activity activity, final boolean isRefresh, final String version, final int v) {
        String url = rb.API_MAIN_RECOMMEND_V5 + "/" + v + "?";
        url = setTokenUrl(activity, url);
        // The version string serves as both event tag and cache key, while v only selects the
        // endpoint path.
        doGetMainAllOtherRecommend(activity, isRefresh, url, null, version);
    }

    public void doGetMainAllOtherRecommend(
            final Activity activity,
            final boolean isRefresh,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                JSONObject jsonObject = jsonObj.getJSONObject("data");
                                long timestamp = jsonObject.optLong("timestamp");
                                List<aak> recommends = akc.convertList(jsonObject.optJSONArray("recommends"), aak.class);
                                List<zw> heads = akc.convertList(jsonObject.optJSONArray("heads"), zw.class);
                                List<aam> tags = akc.convertList(jsonObject.optJSONArray("tags"), aam.class);
                                // The bean is put together from four named keys, but the cached
                                // copy is later converted from the whole "data" object. The two
                                // paths yield the same bean only while that conversion fills
                                // heads, recommends, tags and timestamp from those same keys.
                                aaj mainRecommendsListBean = new aaj();
                                mainRecommendsListBean.setHeads(heads);
                                mainRecommendsListBean.setRecommends(recommends);
                                mainRecommendsListBean.setTags(tags);
                                mainRecommendsListBean.setTimestamp(timestamp);
                                aix.post(adx.pullSuccess(isRefresh, true, message, mainRecommendsListBean, tag, false));
                                // Every successful response is cached under the version tag,
                                // replacing the home-page state read by
                                // doGetMainAllOtherCacheRecommend.
                                ye cacheEntry = new ye();
                                cacheEntry.setKey(tag);
                                cacheEntry.setValue(result);
                                abx.insertCacheBeanBean(cacheEntry);


                            } else {
                                // Failure events on this request carry no tag, so every subscriber
                                // receives them whatever version it asked for.
                                aix.post(adx.pullFale(isRefresh, message));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        aix.post(adx.pullFale(isRefresh, ""));
                        showMsg(activity, errorType);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(adx.pullFale(isRefresh, ""));
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * 主页推荐获取刷新的模块位置
     */
    public void doGetMainRefreshItem(Activity activity, String version, int id) {
        String url = rb.API_MAIN_RECOMMEND__REFRESH_V1 + "/" + id + "?";
        url = setTokenUrl(activity, url);
        // The id is used in the path and also passed through to the success event, so a subscriber
        // can see which module the items belong to.
        doGetMainRefreshItem(activity, url, null, version, id);
    }


    public void doGetMainRefreshItem(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag,
            final int id
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                List<aal> items = akc.convertList(jsonObj.optJSONArray("data"), aal.class);
                                aix.post(aex.pullSuccess(true, message, items, tag, id));
                            } else {
                                // Failure events carry neither tag nor id.
                                aix.post(aex.pullFale(message));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        aix.post(aex.pullFale(""));
                        showMsg(activity, errorType);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aex.pullFale(""));
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * 主页分享好友返回数组列表
     */
    public void doGetShareToFriend(Activity activity, String tag) {
        String url = rb.API_MAIN_SHARE_TO_FRIEND + "?";
        url = setTokenUrl(activity, url);
        doGetShareToFriend(activity, url, null, tag);
    }

    public void doGetShareToFriend(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                List<aan> items = akc.convertList(jsonObj.getJSONArray("data"), aan.class);
                                aix.post(aez.pullSuccess(true, message, items, tag));
                            } else {
                                aix.post(aez.pullFale(message, tag));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(aez.pullFale("", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aez.pullFale("", tag));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * 主页的未登陆获取阅读历史的地址
     */
    public void doGetMainNoLoginHistory(final Activity activity, final String tag, List<String> ids) {

        try {
            // For a null ids list, toJsonTree yields a JSON null, and getAsJsonArray then throws
            // IllegalStateException. That exception is caught below with only a stack trace
            // printed, so no request and no event follow.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            Gson gson = new Gson();
            JsonArray etArray = gson.toJsonTree(ids, type).getAsJsonArray();

            String url = rb.API_MAIN_NO_LOGIN_HISTORY + "?";
            url = setTokenUrl(activity, url);
            // The array is appended as its JSON text. For example, ids ["12","34"] add
            // &comicids=["12","34"] to the query.
            url += "&comicids=" + etArray.toString();
            doGetMainNoLoginHistory(activity, false, url, null, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void doGetMainNoLoginHistory(
            final Activity activity,
            final boolean isRefresh,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                List<zy> items = akc.convertList(jsonObj.optJSONArray("data"), zy.class);
                                aix.post(aer.pullSuccess(isRefresh, true, message, items, tag));
                            } else {
                                aix.post(aer.pullFale(isRefresh, message, tag, code));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(aer.pullFale(isRefresh, "", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aer.pullFale(isRefresh, "", tag, -1));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }

    public void doGetAuthorWorkList(final Activity activity, String tag, String aid) {
        String url = rb.API_AUTHOR_WORK + aid + "?";
        url = setTokenUrl(activity, url);
        doGetAuthorWorkList(activity, url, null, tag);
    }

    public void doGetAuthorWorkList(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                zf authorComics = akc.convert(jsonObj.optJSONObject("data"), zf.class);
                                aix.post(ady.pullSuccess(true, message, authorComics, tag));
                            } else {
                                aix.post(ady.pullFale(message, tag, code));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(ady.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(ady.pullFale("", tag, -1));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doPostRedeemCode(
            final Activity activity,
            final String code,
            final String tag
    ) {

        String url = rb.API_POST_REDEEM_CODE + "?";
        url = setTokenUrl(activity, url);

        doPostRedeemCode(activity, url, code, null, tag);


    }

    public void doPostRedeemCode(
            final Activity activity,
            final String url,
            final String code,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        final Map<String, String> maps = new ConcurrentSkipListMap<>();
        // A null code throws NullPointerException from the sorted map on the caller's thread, so
        // nothing is sent.
        maps.put("code", code);

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(afx.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // Transport failures here report code 0, unlike the -1 used by most
                        // requests in this class. A listener must not take a 0 in a failure event
                        // as success.
                        aix.post(afx.pullFale("", tag, 0));

                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String msg = showMsg(activity, jsonObj);
                            if (0 == code) {
                                aix.post(afx.pullSuccess(true, msg, tag));
                            } else {
                                aix.post(afx.pullFale(msg, tag, code));
                            }
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doGetAllADStatus(final Activity activity, final String tag) {


        try {
            String channel = "default";
            try {
                // The channel stays "default" when getChannelName throws, and it names the JSON
                // file to fetch.
                channel = akl.getChannelName(activity);
            } catch (Exception e) {
            }

            String url = rb.GET_AD_PZ + channel + ".json?";
            url = setTokenUrl(activity, url);
            doGetAllADStatus(activity, url, null, tag);
        } catch (Exception e) {
        }

    }

    public void doGetAllADStatus(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            if (0 == code) {
                                // The raw response is stored only when code is 0. An existing
                                // record is updated in place, otherwise a new one is created under
                                // the same key. The flag passed here is true, while
                                // doGetMainADStatus passes false for its own key.
                                abd bean = aca.queryReadHistoryOneBean("setting_show_ad_status");
                                if (null != bean) {
                                    bean.setContent(result);
                                    aca.updateBean(bean);
                                } else {
                                    aca.setSettingBean("setting_show_ad_status", result, true);
                                }

                                abd bean2 = aca.queryReadHistoryOneBean("setting_show_ad_numbers");
                                // The cap defaults to 6. It stays 6 whenever "data" or its
                                // "config" object is missing, or the conversion returns null.
                                int maxnum = 6;
                                JSONObject dataObj = jsonObj.optJSONObject("data");
                                if (null != dataObj) {
                                    vu limit = akc.convert(dataObj.optJSONObject("config"), vu.class);
                                    if (null != limit) {
                                        maxnum = limit.getCsj_reward_cnt();
                                        // This is a side effect beyond the settings store: the
                                        // static rb.VERSIONNAME is overwritten with
                                        // limit.getBlock() on every successful read of this
                                        // config.
                                        rb.VERSIONNAME = limit.getBlock();
                                    }
                                }

                                // With no counter record stored yet, a fresh one starts with
                                // number 1, today's day and the cap just read. For example, a cap
                                // of 10 on day D gives {"maxNumber":10,"number":1,"day":D}.
                                if (null == bean2) {
                                    int day = akm.getDay();
                                    Map<String, Object> maps = new HashMap<>();
                                    maps.put("maxNumber", maxnum);
                                    maps.put("number", 1);
                                    maps.put("day", day);
                                    aca.setSettingBean("setting_show_ad_numbers", new Gson().toJson(maps), true);
                                } else {
                                    // With a record already stored, only maxNumber is replaced.
                                    // The stored number and day are carried over unchanged, so
                                    // this request never resets the count. A stored {maxNumber:6,
                                    // number:3, day:D} plus a config count of 10 becomes
                                    // {maxNumber:10, number:3, day:D}. A stored content that is
                                    // not valid JSON throws here, and control moves to the catch
                                    // below.
                                    String content = bean2.getContent();
                                    JSONObject jsonObject = new JSONObject(content);
                                    int number = jsonObject.optInt("number");
                                    int day = jsonObject.optInt("day");
                                    Map<String, Object> maps = new HashMap<>();
                                    maps.put("maxNumber", maxnum);
                                    maps.put("number", number);
                                    maps.put("day", day);
                                    aca.setSettingBean("setting_show_ad_numbers", new Gson().toJson(maps), true);
                                }
                            }
                            // The same agd.pullSuccess(true) is posted on every path: success, a
                            // non-zero code, any exception, onFailed and failed. The event
                            // therefore marks that the request finished, not that it succeeded.
                            // Subscribers that need the outcome must read the stored settings
                            // instead.
                            aix.post(agd.pullSuccess(true));
                        } catch (Exception e) {
                            ajj.getException(e);
                            aix.post(agd.pullSuccess(true));
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        aix.post(agd.pullSuccess(true));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(agd.pullSuccess(true));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doGetMainTabItems(final Activity activity, final String tag) {
        String url = "https://static.cdn.example/config/app/theme/theme.json?";
        url = setTokenUrl(activity, url);
        doGetMainTabItems(activity, url, null, tag);
    }

    public void doGetMainTabItems(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            // A non-zero code posts a failure carrying that code. Transport
                            // failures post nothing, so subscribers can wait indefinitely on an
                            // unreachable server.
                            if (0 == code) {
                                JSONObject dataObj = jsonObj.optJSONObject("data");
                                // A missing "bg_url" reads as an empty string.
                                String background = dataObj.optString("bg_url");
                                List<aab> main = akc.convertList(dataObj.optJSONArray("main_list"), aab.class);
                                List<aab> fragment = akc.convertList(dataObj.optJSONArray("fragment_list"), aab.class);
                                aix.post(afb.pullSuccess(true, "", tag, main, fragment, background));
                            } else {
                                aix.post(afb.pullFale("", tag, code));
                            }
                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }

    public void doPostADStatus(
            final Activity activity, final Map<String, String> maps, OkhttpHelper.HttpCallback callback
    ) {
        try {
            String url = rb.API_AD_STATUS+"?";
            url = setTokenUrl(activity, url);
            final String finalUrl = url;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The caller's map and callback go to OkhttpHelper as they are. No event is
                    // posted, and the outcome reaches only the supplied callback.
                    OkhttpHelper.getInstance().postDataAsynToNet(activity,finalUrl, maps,callback);
                }
            };
            BaseYZKApplication.getThreadPool().execute(runnable);
        }catch (Exception e){
            ajj.getException(e);
        }

    }

    public void doPostGDTJLSP(
            final Activity activity, final Map<String, String> maps, OkhttpHelper.HttpCallback callback
    ) {
        try {
            String url = rb.API_GDT_JLSP+"?";
            url = setTokenUrl(activity, url);
            // This writes "timestamp" into the caller's own map, so the map must be mutable. An
            // unmodifiable map throws on put. That exception is passed to ajj.getException and no
            // request is sent.
            maps.put("timestamp", ahh.getNowSecondNumber()+"");
            final String finalUrl = url;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    OkhttpHelper.getInstance().postDataAsynToNet(activity,finalUrl, maps,callback);
                }
            };
            BaseYZKApplication.getThreadPool().execute(runnable);
        }catch (Exception e){
            ajj.getException(e);
        }

    }
    public void doPostLuckyShareBack(
            final Activity activity,
            final String id,
            final String tag
    ) {
        String url = rb.API_MINE_ACTIVITY_INCREASE + "?";
        url = setTokenUrl(activity, url);

        doPostLuckyShareBack(activity, url, id, null, tag);


    }

    public void doPostLuckyShareBack(
            final Activity activity,
            final String url,
            final String id,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        final Map<String, String> maps = new ConcurrentSkipListMap<>();

        // A null id throws NullPointerException from the sorted map on the caller's thread, so
        // nothing is sent.
        maps.put("lotteryid", id);

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(afw.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // As in doPostRedeemCode, a transport failure reports code 0 rather than
                        // -1.
                        aix.post(afw.pullFale("", tag, 0));

                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String msg = showMsg(activity, jsonObj);
                            if (0 == code) {

                                aix.post(afw.pullSuccess(true, msg, tag));
                            } else {
                                aix.post(afw.pullFale(msg, tag, code));
                            }
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }

    public void doGetMainRecommentADStatus(final Activity activity, final String tag) {
        // The banner config is requested only when uz.queryUserOne() returns non-null. Otherwise
        // nothing is sent and no event is posted.
        if (uz.queryUserOne() != null) {
            String url = "https://static.cdn.example/config/recommend_banner.json?";
            url = setTokenUrl(activity, url);
            doGetMainRecommentADStatus(activity, url, null, tag);
        }
    }


    public void doGetMainRecommentADStatus(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);
                            aau luckyTypeBean = akc.convert(jsonObject, aau.class);
                            // There is no code check and no caching here. The converted bean is
                            // posted even when it is null.
                            aix.post(aew.pullSuccess(true, luckyTypeBean));

                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        aix.post(aew.pullFale(""));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aew.pullFale(""));
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    public void doGetMainBarList(final Activity activity, final String tag) {
        String url = "https://static.cdn.example/my/activity/android.json?";
        url = setTokenUrl(activity, url);
        doGetMainBarList(activity, url, null, tag);
    }


    public void doGetMainBarList(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            // The body must be a top-level JSON array. Anything else throws
                            // JSONException, is passed to ajj.getException, and posts nothing.
                            // Transport failures also post nothing.
                            aix.post(aff.pullSuccess(akc.convertList(new JSONArray(result), zh.class)));

                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                    }

                    @Override
                    public void failed(Call call, IOException e) {

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * 主页查看是查看主页的主题链接
     */
    public void doGetMainThemeImg(final Activity activity, final String tag) {


        String url = "https://static.cdn.example/config/huodong.json?";
        url = setTokenUrl(activity, url);
        doGetMainThemeImg(activity, url, null, tag);
    }


    public void doGetMainThemeImg(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);
                            // This is like doGetMainImg but without writing the response to
                            // settings.
                            aau luckyTypeBean = akc.convert(jsonObject, aau.class);
                            aix.post(aek.pullSuccess(true, "", tag, luckyTypeBean));

                        } catch (IOException e) {
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        aix.post(aek.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(aek.pullFale("", tag, -1));
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }

}
