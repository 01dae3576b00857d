/*
 * Sends the search screen's two requests, keyword search and the hot-search list, on the
 * application thread pool through OkhttpHelper. Outcomes are reported as SearchResult and
 * SearchHotResult events tagged with modelTag. Each short overload builds the token URL and
 * forwards to a long one that sends the GET and converts the data array into SearchBean items. The
 * constructor sets the static instance, so getInstance returns null until one has been created.
 * Failure events here carry no code, so subscribers cannot tell server, HTTP and transport
 * failures apart.
 */
package com.ellara.app.mainpage.manager;

import android.app.Activity;

import com.bytedance.bdtracker.SearchResult;
import com.bytedance.bdtracker.SearchHotResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.ApiResponseHandler;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.JsonUtils;
import com.bytedance.bdtracker.AppConfig;
import com.orhanobut.logger.Logger;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.mainpage.bean.SearchBean;
import com.ellara.app.publichttp.OkhttpHelper;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe 搜索管理类
 */

public class SearchManager extends ApiResponseHandler {
    private static final String TAG = "SearchManager";
    /**
     * Written only by the constructor, so the most recently created manager is the one getInstance
     * returns.
     */
    private static SearchManager instance;

    public SearchManager() {
        instance = this;
    }

    public static SearchManager getInstance() {
        return instance;
    }

    private boolean isRelease() {
        return AppConfig.RELEASE;
    }

    public void doGetSearchList(Activity activity, boolean isPulldown, String keyword, int recommend_id, int currentPage, String modelTag) {
        // Paging uses an offset of ten items per page: page 0 sends offset=0 and page 2 sends
        // offset=20. The keyword is appended exactly as given.
        String url = setTokenUrl(activity, AppConfig.API_GET_MINE_SEARCH + "?") + "&word=" + keyword + "&offset=" + (currentPage * 10);
        doGetSearchList(activity, isPulldown, url, null, modelTag);
    }

    public void doGetSearchList(final Activity activity, final boolean isPulldown, final String url,
                                final OkhttpHelper.HttpCallback httpCallback, final String modelTag) {
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {

                            String result = response.body().string();
                            JSONObject json = new JSONObject(result);
                            int code = json.optInt("code", -1);
                            String showMsg = showMsg(activity, json);
                            if (code == 0) {
                                // getJSONArray throws when data is missing or is not an array. The
                                // catch below only logs the error, so no SearchResult is posted in
                                // that case.
                                ArrayList groupBeanList = JsonUtils.convertList(json.getJSONArray("data"), SearchBean.class);
                                // isPulldown passes through unchanged into the success event next
                                // to the parsed list.
                                EventBusHelper.post(SearchResult.pullSuccess(isPulldown, true, showMsg, groupBeanList, modelTag));
                            } else {
                                EventBusHelper.post(SearchResult.pullFale(showMsg, modelTag));
                            }
                        } catch (IOException e) {
                            CommonUtils.getException(e);
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }

                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        // HTTP failures show a message and then post the same empty-message
                        // failure event as transport failures.
                        showMsg(activity, code);
                        EventBusHelper.post(SearchResult.pullFale("", modelTag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(SearchResult.pullFale("", modelTag));

                    }

                });
            }
        });
    }

    public void doGetHotSearchList(Activity activity, String modelTag) {
        // The hot list needs only the token URL, with no keyword or paging parameters.
        String url = setTokenUrl(activity, AppConfig.API_GET_MINE_HOT_SEARCH + "?");
        doGetHotSearchList(activity, url, null, modelTag);
    }

    public void doGetHotSearchList(final Activity activity, final String url,
                                final OkhttpHelper.HttpCallback httpCallback, final String modelTag) {
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {

                            String result = response.body().string();
                            JSONObject json = new JSONObject(result);
                            int code = json.optInt("code", -1);
                            String showMsg = showMsg(activity, json);
                            if (code == 0) {
                                // Parsed the same way as the keyword search. A data field that is
                                // missing or not an array is logged and posts no event.
                                ArrayList groupBeanList = JsonUtils.convertList(json.getJSONArray("data"), SearchBean.class);
                                EventBusHelper.post(SearchHotResult.pullSuccess(true, showMsg, groupBeanList, modelTag));
                            } else {
                                EventBusHelper.post(SearchHotResult.pullFale(showMsg, modelTag));
                            }
                        } catch (IOException e) {
                            CommonUtils.getException(e);
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }

                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        // Both failure paths post the same empty-message SearchHotResult, and only
                        // the HTTP failure path also shows a message.
                        showMsg(activity, code);
                        EventBusHelper.post(SearchHotResult.pullFale("", modelTag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(SearchHotResult.pullFale("", modelTag));

                    }

                });
            }
        });
    }

}
