/*
 * Builds request URLs for the home, bookshelf, comic detail, ranking, listing, purchase and
 * configuration endpoints, sends them through OkhttpHelper on the application thread pool, and
 * turns each JSON reply into a result object posted with EventBusHelper.post. Most public calls
 * come in pairs. A short overload assembles the URL and paging, and a long overload logs the URL
 * in non-release builds, wraps the network call in a Runnable and decodes the reply. Several
 * listings are also replayed from a local cache: a successful fetch stores the raw body through
 * CacheBeanManager, and a matching cache method later re-parses it and posts the same event type.
 * Configuration fetches store raw bodies through SettingDbUtil or write static AppConfig fields,
 * instead of or as well as posting events. Two pieces of static state are shared: the most
 * recently constructed instance, returned by getInstance, and a timestamp that limits how often
 * doGetMainTJ may send.
 */
package com.ellara.app.mainpage.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.bdtracker.ItemsListBean;
import com.bytedance.bdtracker.UpdateBaseBean;
import com.bytedance.bdtracker.NewListBean;
import com.bytedance.bdtracker.PayMonthUserBean;
import com.bytedance.bdtracker.BoughtCartoon;
import com.bytedance.bdtracker.MainRecommendsListBean;
import com.bytedance.bdtracker.RecommendItem;
import com.bytedance.bdtracker.ListItemBean;
import com.bytedance.bdtracker.RecommendTag;
import com.bytedance.bdtracker.ShareInviteItem;
import com.bytedance.bdtracker.MainUpdateBaseBean;
import com.bytedance.bdtracker.MineLuckyTypeBean;
import com.bytedance.bdtracker.CoinProduct;
import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.UserConfigResult;
import com.bytedance.bdtracker.ComicHomeResult;
import com.bytedance.bdtracker.WelcomeGetAdBean;
import com.bytedance.bdtracker.CacheBeanManager;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.CartoonDetailResult;
import com.bytedance.bdtracker.CartoonReadResult;
import com.bytedance.bdtracker.NewYearResult;
import com.bytedance.bdtracker.BuyDownChooseResult;
import com.bytedance.bdtracker.RecommendsLoadResult;
import com.bytedance.bdtracker.AuthorListResult;
import com.bytedance.bdtracker.CartoonDetailChapterResult;
import com.bytedance.bdtracker.ClassifyListResult;
import com.bytedance.bdtracker.ClassifyFilterResult;
import com.bytedance.bdtracker.IntegerListResult;
import com.bytedance.bdtracker.IdListResult;
import com.bytedance.bdtracker.CollectListResult;
import com.bytedance.bdtracker.MineLuckyResult;
import com.bytedance.bdtracker.MineLuckyResult2;
import com.bytedance.bdtracker.IntListResult;
import com.bytedance.bdtracker.HistoryLoadmoreResult;
import com.bytedance.bdtracker.RankingResult;
import com.bytedance.bdtracker.UpdateResult;
import com.bytedance.bdtracker.NewListResult;
import com.bytedance.bdtracker.UpdateListResult;
import com.bytedance.bdtracker.HistoryPageResult;
import com.bytedance.bdtracker.VipListResult;
import com.bytedance.bdtracker.PayMonthResult;
import com.bytedance.bdtracker.VipBonusResult;
import com.bytedance.bdtracker.RankingTimeResult;
import com.bytedance.bdtracker.MineLuckyTypeResult;
import com.bytedance.bdtracker.ItemListResult;
import com.bytedance.bdtracker.UpdateBeanListResult;
import com.bytedance.bdtracker.ItemsBgResult;
import com.bytedance.bdtracker.MainUpdateResult;
import com.bytedance.bdtracker.ComicIdResult;
import com.bytedance.bdtracker.MainRankingListResult;
import com.bytedance.bdtracker.MainBarListResult;
import com.bytedance.bdtracker.MainRankingPageResult;
import com.bytedance.bdtracker.ResultWithId;
import com.bytedance.bdtracker.SimpleCodeResult;
import com.bytedance.bdtracker.ActionResult;
import com.bytedance.bdtracker.SuccessResult;
import com.bytedance.bdtracker.WelcomeAdResult;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.CartoonBean;
import com.bytedance.bdtracker.CellConfigBean;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.ApiResponseHandler;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.JsonUtils;
import com.bytedance.bdtracker.ChannelUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.UrlBuilder;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.AdShowLimit;
import com.bytedance.bdtracker.BuyDownChooseBean;
import com.bytedance.bdtracker.CacheEntry;
import com.bytedance.bdtracker.TagGroup;
import com.bytedance.bdtracker.ClassifyListBean;
import com.bytedance.bdtracker.AuthorComics;
import com.bytedance.bdtracker.MainBarBaseBean;
import com.bytedance.bdtracker.ChapterDetailView;
import com.bytedance.bdtracker.ComicDetailPage;
import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ReadState;
import com.bytedance.bdtracker.HeadItem;
import com.bytedance.bdtracker.ReadHistoryEntry;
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

public class MainPageManager extends ApiResponseHandler {
    /**
     * Every request in this class follows one pattern. A builder puts together a URL that ends in
     * '?', passes it through setTokenUrl, and adds any paging parameters. An overload taking that
     * URL then starts the call from BaseYZKApplication's thread pool and reports the outcome
     * through EventBusHelper.post. The server's "code" field decides success: 0 is success, and a missing
     * field reads as -1.
     */
    private static final String TAG = "MainPageManager";

    /**
     * Set by every constructor call, so it always holds the most recently constructed object. It
     * stays null until the first construction.
     */
    private static MainPageManager instance;

    /**
     * Time in milliseconds of the last doGetMainTJ request that was let through. It is static, so
     * every instance shares it. It starts at 0, so the first call always passes the interval
     * check.
     */
    private static long lastTjTimeMillis;
    /**
     * Minimum gap between two doGetMainTJ requests. Calls that arrive sooner are dropped, not
     * queued or delayed.
     */
    private static final int TJ_INTERVAL_MILLIS = 1500;

    /**
     * Runs the ApiResponseHandler constructor, then publishes this object as the shared instance,
     * replacing any earlier one.
     */
    public MainPageManager() {
        super();
        instance = this;
    }

    /**
     * Returns whatever the last constructor stored. Nothing here creates an instance on demand, so
     * a caller that runs before the first construction receives null.
     */
    public static MainPageManager getInstance() {
        return instance;
    }

    /**
     * Read on every call rather than cached. Each request method uses it to log the full URL only
     * when the build is not a release build.
     */
    private boolean isRelease() {
        return AppConfig.RELEASE;
    }

    /**
     * Replays the first-page update list saved by doGetMainUpdate. The key is cacheKey followed by
     * currentPage, and doGetMainUpdate saves only page 0 under type + 0. So for type "week", a
     * call with cacheKey "week" and currentPage 0 reads key "week0", and any other page finds
     * nothing. This runs on the caller's thread, not the pool.
     */
    public void doGetCacheMainUpdate(final String cacheKey, final int currentPage, final String activityTag) {
        try {
            // queryCacheBeanOneBean gives null when nothing was saved under that key. The method
            // then ends without posting any event, so a screen must not wait for a cache event
            // before it fetches.
            CacheEntry cacheEntity = CacheBeanManager.queryCacheBeanOneBean(cacheKey + currentPage);
            if (null == cacheEntity) {
                return;
            }
            String response = cacheEntity.getValue();
            // The stored value is the whole response body as the server sent it, so it is parsed
            // exactly like a live reply, including the code check.
            JSONObject jsonObj = new JSONObject(response);
            if (0 == jsonObj.optInt("code", -1)) {
                JSONObject dataObj = jsonObj.getJSONObject("data");
                // optLong gives 0 when "day" is missing. The value is passed to the event
                // unchanged.
                long day = dataObj.optLong("day");
                List<MainUpdateBaseBean> items = JsonUtils.convertList(dataObj.getJSONArray("comics"), MainUpdateBaseBean.class);
                // Cached data is posted with isRefresh false. A cache entry lacking "data" or
                // "comics" throws, is passed to CommonUtils.getException, and posts nothing.
                EventBusHelper.post(MainUpdateResult.pullSuccess(false, true, "", items, day, activityTag));
            }
        } catch (JSONException e) {
            CommonUtils.getException(e);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Requests one page of 50 updates for the given type, which is appended to the path.
     * currentPage is zero-based: page 0 gives offset 0 and page 2 gives offset 100, always with
     * count=50.
     */
    public void doGetMainUpdate(final Activity activity, final boolean isRefresh, final String type, final int currentPage, final String activityTag) {
        String url = AppConfig.API_MAIN_UPDATE + type + "?";
        // The paging parameters are added after setTokenUrl, onto the URL it returns.
        url = setTokenUrl(activity, url);

        url = UrlBuilder.get_equal_url(url, "&offset", currentPage * 50 + "");
        // count must stay equal to the multiplier used for offset above. If the two differ, pages
        // overlap or leave gaps.
        url += "&count=50";
        doGetMainUpdate(activity, isRefresh, url, null, activityTag, currentPage, type);
    }

    /**
     * Sends the prepared update URL and posts a MainUpdateResult that carries isRefresh and tag
     * back to the subscriber. currentPage and type are used only after a successful parse, to
     * decide whether the body is cached and under which key.
     */
    public void doGetMainUpdate(
            final Activity activity,
            final boolean isRefresh,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag, final int currentPage, final String type
    ) {

        if (!isRelease()) {
            Logger.d(url);
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {

                        // Transport failure that comes with an error type. showMsg is given that
                        // type, and the failure event carries an empty message.
                        showMsg(activity, errorType);
                        EventBusHelper.post(MainUpdateResult.pullFale(isRefresh, "", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // An IOException shows no message and only posts the failure event, with
                        // the same isRefresh and tag so the right list can stop its loading state.
                        EventBusHelper.post(MainUpdateResult.pullFale(isRefresh, "", tag));
                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            // ResponseBody.string() reads the entire body into memory and can be
                            // consumed only once. The text is therefore kept in result and used
                            // both for parsing and for the cache write below.
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            // showMsg runs before the code check, so it sees success and failure
                            // replies alike. The string it returns becomes the event message on
                            // both branches.
                            String message = showMsg(activity, jsonObj);
                            if (0 == code) {
                                // getJSONObject and getJSONArray throw when "data" or "comics" is
                                // missing. The catch clauses below only log, so no event is posted
                                // and a subscriber waiting on this tag hears nothing.
                                JSONObject dataObj = jsonObj.getJSONObject("data");
                                // optLong yields 0 when the reply has no "day" field.
                                long day = dataObj.optLong("day");
                                List<MainUpdateBaseBean> items = JsonUtils.convertList(dataObj.getJSONArray("comics"), MainUpdateBaseBean.class);
                                EventBusHelper.post(MainUpdateResult.pullSuccess(isRefresh, true, message, items, day, tag));

                                // Only page 0 is cached, under type followed by the page number,
                                // such as "week0". That is exactly the key doGetCacheMainUpdate
                                // builds from the same type and page 0. The write happens after
                                // the event has been posted.
                                if (0 == currentPage) {
                                    CacheEntry cacheEntry = new CacheEntry();
                                    cacheEntry.setKey(type + currentPage);
                                    cacheEntry.setValue(result);
                                    CacheBeanManager.insertCacheBeanBean(cacheEntry);
                                }


                            } else {
                                // Non-zero code: the failure event carries the server text
                                // returned by showMsg, but not the code itself.
                                EventBusHelper.post(MainUpdateResult.pullFale(isRefresh, message, tag));
                            }
                        } catch (IOException e) {
                            CommonUtils.getException(e);
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }


                });


            }
        };

        // The request is handed to the application thread pool. Results reach the caller only
        // through the posted events.
        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Requests one bookshelf page of 15 entries. Example: currentPage 3 gives offset 45 and
     * count=15. type is appended exactly as given, as the last parameter.
     */
    public void doGetMainCollect(final Activity activity, final boolean isRefresh, int currentPage, final String activityTag, String type) {
        String url = AppConfig.API_MAIN_BOOK_RACK_COLLECT + "?";
        url = setTokenUrl(activity, url);
        url = UrlBuilder.get_equal_url(url, "&offset", currentPage * 15 + "");
        // The 15 in count has to match the 15 in the offset step, or pages will overlap or skip
        // entries.
        url += "&count=15&type=" + type;
        doGetMainCollect(activity, isRefresh, url, null, activityTag);
    }

    /**
     * Decodes the "data" array into ReadState items and posts a CollectListResult. Unlike the
     * update list, nothing is written to the cache here.
     */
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
                                // optJSONArray returns null rather than throwing when "data" is
                                // absent or not an array. That null goes straight to
                                // JsonUtils.convertList.
                                List<ReadState> items = JsonUtils.convertList(jsonObj.optJSONArray("data"), ReadState.class);
                                EventBusHelper.post(CollectListResult.pullSuccess(isRefresh, true, message, items, tag));
                            } else {
                                // The server code is passed through, so subscribers can react to
                                // particular non-zero codes.
                                EventBusHelper.post(CollectListResult.pullFale(isRefresh, message, tag, code));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(CollectListResult.pullFale(isRefresh, "", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // An IOException is reported with code -1, the same value a reply missing
                        // "code" would carry.
                        EventBusHelper.post(CollectListResult.pullFale(isRefresh, "", tag, -1));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Requests one reading-history page with a step of 10: currentPage 4 gives offset 40. No count
     * parameter is sent, so the page length is left to the server.
     */
    public void doGetMainHistory(final Activity activity, final boolean isRefresh, int currentPage, final String activityTag) {
        String url = AppConfig.API_MAIN_BOOK_RACK_HISTORY + "?";
        url = setTokenUrl(activity, url);
        url = UrlBuilder.get_equal_url(url, "&offset", currentPage * 10 + "");
        doGetMainHistory(activity, isRefresh, url, null, activityTag);
    }

    /**
     * Shortcut for the first history page: offset 0, isRefresh false, and no page argument.
     */
    public void doGetMainHistory(final Activity activity, final String tag) {

        String url = AppConfig.API_MAIN_BOOK_RACK_HISTORY + "?";
        url = setTokenUrl(activity, url);
        // Always the first page, whatever the caller last loaded.
        url = UrlBuilder.get_equal_url(url, "&offset", "0");

        doGetMainHistory(activity, false, url, null, tag);

    }

    /**
     * Decodes the "data" array into ReadHistoryEntry items and posts a HistoryLoadmoreResult
     * carrying isRefresh, the message and the tag.
     */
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
                                // A missing "data" gives a null array here rather than an
                                // exception, so the outcome depends on how JsonUtils.convertList
                                // treats null.
                                List<ReadHistoryEntry> items = JsonUtils.convertList(jsonObj.optJSONArray("data"), ReadHistoryEntry.class);
                                EventBusHelper.post(HistoryLoadmoreResult.pullSuccess(isRefresh, true, message, items, tag));
                            } else {
                                // The server code travels in the failure event, so a subscriber
                                // can treat specific codes differently from transport failures.
                                EventBusHelper.post(HistoryLoadmoreResult.pullFale(isRefresh, message, tag, code));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(HistoryLoadmoreResult.pullFale(isRefresh, "", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // IOException is reported with -1 in the code slot, as in the other
                        // listing calls.
                        EventBusHelper.post(HistoryLoadmoreResult.pullFale(isRefresh, "", tag, -1));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Adds the given comic ids to the bookshelf. The ids travel in the POST body, not in the URL.
     */
    public void doPostMainCollectAdd(
            final Activity activity,
            final List<Integer> ids,
            final String tag
    ) {

        String url = AppConfig.API_MAIN_BOOK_RACK_ADD + "?";
        url = setTokenUrl(activity, url);

        doPostMainCollectAdd(activity, url, ids, null, tag);


    }

    /**
     * Serialises ids with Gson into one form field. For example, [5, 9] becomes "[5,9]", and a
     * null list becomes the text "null". On success the event carries the caller's own list
     * object, not data from the reply.
     */
    public void doPostMainCollectAdd(
            final Activity activity,
            final String url,
            final List<Integer> ids,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        // ConcurrentSkipListMap keeps the form fields in ascending key order and rejects null keys
        // and values. The value put here is never null, because Gson.toJson always returns a
        // string.
        final Map<String, String> maps = new ConcurrentSkipListMap<>();

        Gson gson = new Gson();
        maps.put("ids", gson.toJson(ids));


        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        // Failure events carry no ids, only a message, the tag and a code. A
                        // subscriber cannot learn from the event which ids were affected.
                        EventBusHelper.post(IntegerListResult.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // An IOException is reported with code -1.
                        EventBusHelper.post(IntegerListResult.pullFale("", tag, -1));

                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String msg = showMsg(activity, jsonObj);
                            if (0 == code) {
                                // The success event carries the ids list exactly as passed in. The
                                // reply body is used only for its code and message.
                                EventBusHelper.post(IntegerListResult.pullSuccess(true, msg, ids, tag));
                            } else {
                                // The server's non-zero code is passed on together with the text
                                // from showMsg.
                                EventBusHelper.post(IntegerListResult.pullFale(msg, tag, code));
                            }
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }

    /**
     * Removes comic ids from the bookshelf. The request has the same shape as
     * doPostMainCollectAdd, but results arrive as IdListResult. Subscribers therefore tell add
     * from remove by event type, not by tag.
     */
    public void doPostMainCollectDel(
            final Activity activity,
            final List<Integer> ids,
            final String tag
    ) {

        String url = AppConfig.API_MAIN_BOOK_RACK_DEL + "?";
        url = setTokenUrl(activity, url);

        doPostMainCollectDel(activity, url, ids, null, tag);


    }

    /**
     * Sends the ids as one Gson array string under "ids". On code 0 it echoes the caller's list,
     * and on any failure it echoes none.
     */
    public void doPostMainCollectDel(
            final Activity activity,
            final String url,
            final List<Integer> ids,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        final Map<String, String> maps = new ConcurrentSkipListMap<>();

        Gson gson = new Gson();
        // A null list is sent as the text "null", and an empty list as "[]".
        maps.put("ids", gson.toJson(ids));


        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(IdListResult.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(IdListResult.pullFale("", tag, -1));

                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String msg = showMsg(activity, jsonObj);
                            if (0 == code) {
                                // The caller's own list object is returned to subscribers, so a
                                // change to that list after the call is visible in the event.
                                EventBusHelper.post(IdListResult.pullSuccess(true, msg, ids, tag));
                            } else {
                                EventBusHelper.post(IdListResult.pullFale(msg, tag, code));
                            }
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Deletes reading-history entries by id. It posts IntListResult, the third of three separate
     * id-list event types used by the add, remove and history-delete calls.
     */
    public void doPostMainHistoryDel

            (
                    final Activity activity,
                    final List<Integer> ids,
                    final String tag
            ) {

        String url = AppConfig.API_MAIN_BOOK_RACK_HISTORY_DEL + "?";
        url = setTokenUrl(activity, url);

        doPostMainHistoryDel(activity, url, ids, null, tag);


    }

    /**
     * Same body format as the two bookshelf calls: one "ids" field holding the Gson array text,
     * and transport failures reported as the error type or -1.
     */
    public void doPostMainHistoryDel(
            final Activity activity,
            final String url,
            final List<Integer> ids,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        final Map<String, String> maps = new ConcurrentSkipListMap<>();

        Gson gson = new Gson();
        maps.put("ids", gson.toJson(ids));


        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(IntListResult.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(IntListResult.pullFale("", tag, -1));

                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String msg = showMsg(activity, jsonObj);
                            if (0 == code) {
                                // On code 0 the passed ids are echoed, and nothing from the
                                // reply's "data" is read.
                                EventBusHelper.post(IntListResult.pullSuccess(true, msg, ids, tag));
                            } else {
                                EventBusHelper.post(IntListResult.pullFale(msg, tag, code));
                            }
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }

    /**
     * Replays a saved comic detail. Unlike the other cache readers, it runs on the thread pool
     * instead of the caller's thread. The key is tag + cartoonId, matching what
     * doGetMainCartoonDetail writes. That writer stores an empty id as "0", so a caller that had
     * an empty id must pass "0" here to hit the same entry.
     */
    public void doGetCacheMainCartoonDetail(final String cartoonId, final String tag) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    CacheEntry cacheEntity = CacheBeanManager.queryCacheBeanOneBean(tag + cartoonId);
                    // No stored detail for this key: the task ends without posting, and the live
                    // request alone has to supply the screen.
                    if (null == cacheEntity) {
                        return;
                    }
                    String response = cacheEntity.getValue();
                    JSONObject jsonObj = new JSONObject(response);
                    if (0 == jsonObj.optInt("code", -1)) {
                        // optJSONObject gives null when "data" is absent, and that null goes to
                        // JsonUtils.convert.
                        JSONObject dataObj = jsonObj.optJSONObject("data");

                        ComicDetailPage comicDetailPage = JsonUtils.convert(dataObj, ComicDetailPage.class);
                        // The message is the literal "cacheMessage". That is how a subscriber can
                        // tell this replay from a live reply, whose message comes from showMsg.
                        EventBusHelper.post(CartoonDetailResult.pullSuccess(true, "cacheMessage", comicDetailPage, tag));
                    }
                } catch (JSONException e) {
                    CommonUtils.getException(e);
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        };
        BaseYZKApplication.getThreadPool().execute(runnable);


    }

    /**
     * An empty or null id is replaced with "0" before the URL is built. For example, id ""
     * requests API_MAIN_CARTOON_DETAIL + "0?". The same "0" is used in the cache key, so cache
     * reads and writes stay in step.
     */
    public void doGetMainCartoonDetail(
            final Activity activity,
            final String id,
            final String tag
    ) {
        String cartoonId = TextUtils.isEmpty(id) ? "0" : id;
        String url = AppConfig.API_MAIN_CARTOON_DETAIL + cartoonId + "?";
        url = setTokenUrl(activity, url);

        doGetMainCartoonDetail(activity, url, null, tag, cartoonId);


    }

    /**
     * Posts a CartoonDetailResult and caches the raw body under tag + cartoonId when the decoded
     * detail is not null. The success event is sent before that check, so it goes out even when
     * conversion yields null.
     */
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
                                // Whatever JsonUtils.convert returns for a missing or malformed
                                // "data" decides whether the cache write below runs.
                                ComicDetailPage bookDetail = JsonUtils.convert(jsonObj.optJSONObject("data"), ComicDetailPage.class);
                                EventBusHelper.post(CartoonDetailResult.pullSuccess(true, message, bookDetail, tag));
                                if (null != bookDetail) {
                                    CacheEntry cacheEntry = new CacheEntry();
                                    // The key joins tag and id without a separator. For example,
                                    // tag "detail" and id "42" give "detail42", which
                                    // doGetCacheMainCartoonDetail builds the same way.
                                    cacheEntry.setKey(tag + cartoonId);
                                    cacheEntry.setValue(result);
                                    CacheBeanManager.insertCacheBeanBean(cacheEntry);

                                }
                            } else {
                                EventBusHelper.post(CartoonDetailResult.pullFale(message, tag, code));
                            }
                        } catch (IOException e) {
                            CommonUtils.getException(e);
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        } catch (OutOfMemoryError outOfMemoryError) {
                            EventBusHelper.post(CartoonDetailResult.pullFale("", tag, -1));
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        // Transport failures post the error type as the code, after showMsg has
                        // seen it.
                        EventBusHelper.post(CartoonDetailResult.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(CartoonDetailResult.pullFale("", tag, -1));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Requests a chapter preview by previewId. Unlike the detail call, there is no empty check, so
     * the id goes into the path exactly as given.
     */
    public void doGetMainCartoonPreviewDetail(
            final Activity activity,
            final String previewId,
            final String tag
    ) {
        String url = AppConfig.API_MAIN_CARTOON_DETAIL_PREVIEW + previewId + "?";
        url = setTokenUrl(activity, url);

        doGetMainCartoonPreviewDetail(activity, url, null, tag, previewId);


    }

    /**
     * Decodes "data" into a ChapterDetailView and posts CartoonReadResult. Nothing is cached, so
     * there is no offline replay for previews.
     */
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
                                ChapterDetailView chapterDetailView = JsonUtils.convert(jsonObj.optJSONObject("data"), ChapterDetailView.class);
                                EventBusHelper.post(CartoonReadResult.pullSuccess(true, message, chapterDetailView, tag));
                            } else {
                                EventBusHelper.post(CartoonReadResult.pullFale(message, tag, code));
                            }
                        } catch (IOException e) {
                            CommonUtils.getException(e);
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        } catch (OutOfMemoryError outOfMemoryError) {
                            EventBusHelper.post(CartoonReadResult.pullFale("", tag, -1));
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(CartoonReadResult.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(CartoonReadResult.pullFale("", tag, -1));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Adds a like to the given chapter through the shared request below.
     */
    public void doPostMainChapterLikeAdd(
            final Activity activity,
            final ChapterInfo chapterDetail,
            final String tag
    ) {

        String url = AppConfig.API_MAIN_CARTOON_DETAIL_ADD_LIKE + "?";
        url = setTokenUrl(activity, url);

        // Adding and removing a like share one implementation and one event type, CartoonDetailChapterResult, and differ
        // only in the URL. Subscribers can tell them apart only by tag.
        doPostMainChapterLike(activity, url, chapterDetail, null, tag);


    }

    /**
     * Removes a like from the given chapter through the same shared request, using the removal
     * URL.
     */
    public void doPostMainChapterLikeDel(
            final Activity activity,
            final ChapterInfo chapterDetail,
            final String tag
    ) {

        String url = AppConfig.API_MAIN_CARTOON_DETAIL_DEL_LIKE + "?";
        url = setTokenUrl(activity, url);

        doPostMainChapterLike(activity, url, chapterDetail, null, tag);


    }

    /**
     * Sends the chapter id as form field "chapterid". On code 0 it posts the same ChapterInfo
     * object back. The id is read on the caller's thread, so a null chapterDetail throws
     * NullPointerException here and no request is sent.
     */
    public void doPostMainChapterLike(
            final Activity activity,
            final String url,
            final ChapterInfo chapterDetail,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        final Map<String, String> maps = new ConcurrentSkipListMap<>();


        // getId() + "" turns the id into text, for example 1024 becomes "1024". The value is
        // therefore never null when it reaches the map.
        maps.put("chapterid", chapterDetail.getId() + "");


        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        // Failures carry the error type, or -1 for an IOException, but not the
                        // chapter, so a subscriber must keep its own record of which chapter was
                        // pending.
                        EventBusHelper.post(CartoonDetailChapterResult.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(CartoonDetailChapterResult.pullFale("", tag, -1));

                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String msg = showMsg(activity, jsonObj);
                            if (0 == code) {
                                // The success event returns the caller's ChapterInfo, not data
                                // from the reply. Any change to the like state has to be made by
                                // the subscriber.
                                EventBusHelper.post(CartoonDetailChapterResult.pullSuccess(true, msg, chapterDetail, tag));
                            } else {
                                EventBusHelper.post(CartoonDetailChapterResult.pullFale(msg, tag, code));
                            }
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Fetches the classification tag groups and posts them as a list of TagGroup in a
     * ClassifyFilterResult.
     */
    public void doGetMainClassify(final Activity activity, final String tag) {


        String url = AppConfig.API_SHOW_CLASSIFY_TAG_LIST + "?";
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
                                // Each element of "data" becomes one TagGroup. A missing "data"
                                // gives null here rather than an exception.
                                List<TagGroup> items = JsonUtils.convertList(jsonObj.optJSONArray("data"), TagGroup.class);
                                EventBusHelper.post(ClassifyFilterResult.pullSuccess(true, message, items, tag));
                            } else {
                                EventBusHelper.post(ClassifyFilterResult.pullFale(message, tag, code));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(ClassifyFilterResult.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(ClassifyFilterResult.pullFale("", tag, -1));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }

    /**
     * Builds the filter query from the values of selectedTags, not its keys, so each value must
     * already be a complete name=value pair. Example: values "tag=3" and "state=1" with
     * currentPage 2 give "&tag=3&state=1&offset=60&count=30". Pairs follow the map's iteration
     * order. A null or empty map returns with no request and no event.
     */
    public void doGetMainClassifyList(final Activity activity, final boolean isRefresh, final Map<String, String> selectedTags, final int currentPage, final String activityTag) {


        String s = "";
        if (selectedTags != null && selectedTags.size() > 0) {
            for (String ss : selectedTags.values()) {
                // Each value is followed by "&", so the last pair joins straight onto "offset="
                // without an extra separator.
                s += ss + "&";
            }
        } else {
            return;

        }
        String url = AppConfig.API_SHOW_CLASSIFY_LIST + "?";
        url = setTokenUrl(activity, url);

        // Pages are 30 long: the offset step and count must stay equal.
        url += "&" + s + "offset=" + currentPage * 30 + "&count=30";
        doGetMainClassifyList(activity, isRefresh, url, null, activityTag);


    }

    /**
     * Decodes "data" into ClassifyListBean items and posts ClassifyListResult with isRefresh
     * carried through, so the list knows whether to replace or append.
     */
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
                                List<ClassifyListBean> items = JsonUtils.convertList(jsonObj.optJSONArray("data"), ClassifyListBean.class);
                                EventBusHelper.post(ClassifyListResult.pullSuccess(isRefresh, true, message, items, tag));
                            } else {
                                // The server code is passed on with the message, unlike the
                                // ranking calls, whose failure events carry no code.
                                EventBusHelper.post(ClassifyListResult.pullFale(isRefresh, message, tag, code));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(ClassifyListResult.pullFale(isRefresh, "", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(ClassifyListResult.pullFale(isRefresh, "", tag, -1));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Requests one ranking list, with the ranking type appended to the path.
     */
    public void doGetMainRanking(final Activity activity, final String type, final String tag) {


        String url = AppConfig.API_MAIN_RANKING + type + "?";
        url = setTokenUrl(activity, url);
        doGetMainRanking(activity, url, null, tag);
    }


    /**
     * Reads "next_time" and the "comics" array from "data" and posts RankingTimeResult. Failure
     * events carry no code, so transport and server failures look the same to subscribers.
     */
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
                                // optJSONObject returns null when "data" is absent. The next line
                                // then throws NullPointerException, which the last catch clause
                                // logs, and no event is posted.
                                JSONObject data = jsonObj.optJSONObject("data");
                                // The value is read as an int and widened to long. A missing field
                                // gives 0.
                                long next_time = data.optInt("next_time");
                                // getJSONArray throws when "comics" is missing, which also ends
                                // without an event.
                                List<BoughtCartoon> items = JsonUtils.convertList(data.getJSONArray("comics"), BoughtCartoon.class);
                                EventBusHelper.post(RankingTimeResult.pullSuccess(true, message, items, tag, next_time));
                            } else {
                                EventBusHelper.post(RankingTimeResult.pullFale(message, tag));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(RankingTimeResult.pullFale("", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(RankingTimeResult.pullFale("", tag));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Requests the list for one recommendation type. isRefresh is only carried through to the
     * event.
     */
    public void doGetMainMore(final boolean isRefresh, final Activity activity, final String type, final String tag) {


        String url = AppConfig.API_MAIN_MORE_RECOMMEND + type + "?";
        url = setTokenUrl(activity, url);
        doGetMainMore(isRefresh, activity, url, null, tag);
    }


    /**
     * Posts RankingResult. Here isRefresh is the second boolean, after the success flag, which is
     * the reverse of the listing results elsewhere in this class.
     */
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
                                // getJSONArray throws when "data" is missing or not an array, so
                                // such a reply posts nothing.
                                List<BoughtCartoon> items = JsonUtils.convertList(jsonObj.getJSONArray("data"), BoughtCartoon.class);
                                EventBusHelper.post(RankingResult.pullSuccess(true, isRefresh, message, items, tag));
                            } else {
                                EventBusHelper.post(RankingResult.pullFale(message, tag));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(RankingResult.pullFale("", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(RankingResult.pullFale("", tag));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Fetches chapter image data. Unlike the other calls, it accepts any Context, uses
     * getDataAsynFromNetThree, and passes the caller's callback straight to OkhttpHelper. No event
     * is posted, and the caller parses the reply itself.
     */
    public void doGetChapterImg(final Context context, final String chapterId, final OkhttpHelper.HttpCallback callback) {
        String url = AppConfig.API_MAIN_CARTOON_CHAPTER_DOWN_IMG + chapterId + "?";
        url = setTokenUrl(context, url);
        // get_equal_url is called with the URL alone here, with no parameter name or value to add.
        url = UrlBuilder.get_equal_url(url);
        final String finalUrl = url;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNetThree(context, finalUrl, callback);
            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);
    }


    /**
     * Lists the entries at API_AUTOMATIC_BUY, 15 per page: page 2 gives offset=30&count=15. The
     * parameters are appended as plain text rather than through UrlBuilder.
     */
    public void doGetAutomaticBuy(Activity activity, boolean isRefresh, int page, String tag) {

        String url = AppConfig.API_AUTOMATIC_BUY + "?";
        url = setTokenUrl(activity, url);
        url += "&offset=" + page * 15 + "&count=15";

        doGetAutomaticBuy(activity, url, null, tag, isRefresh);
    }


    /**
     * Decodes "data" into BoughtCartoon items and posts MainRankingListResult. Failure events
     * carry neither isRefresh nor a code.
     */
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
                                // getJSONArray throws when "data" is absent, which logs the
                                // exception and posts nothing.
                                List<BoughtCartoon> items = JsonUtils.convertList(jsonObj.getJSONArray("data"), BoughtCartoon.class);
                                EventBusHelper.post(MainRankingListResult.pullSuccess(isRefresh, true, message, items, tag));
                            } else {
                                EventBusHelper.post(MainRankingListResult.pullFale(message, tag));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(MainRankingListResult.pullFale("", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(MainRankingListResult.pullFale("", tag));
                    }
                });
            }
        };
        BaseYZKApplication.getThreadPool().execute(runnable);
    }

    /**
     * Same paging as doGetAutomaticBuy, 15 per page, against API_MINE_BUY_LIST. Results use a
     * different event type, MainRankingPageResult, so subscribers of one list do not receive the
     * other.
     */
    public void doGetMineBuyCartoon(Activity activity, boolean isRefresh, int page, String tag) {

        String url = AppConfig.API_MINE_BUY_LIST + "?";
        url = setTokenUrl(activity, url);
        url += "&offset=" + page * 15 + "&count=15";

        doGetMineBuyCartoon(activity, url, null, tag, isRefresh);
    }


    /**
     * Decodes "data" into BoughtCartoon items. As with the automatic list, a failure event carries
     * only the message and tag.
     */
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
                                List<BoughtCartoon> items = JsonUtils.convertList(jsonObj.getJSONArray("data"), BoughtCartoon.class);
                                EventBusHelper.post(MainRankingPageResult.pullSuccess(isRefresh, true, message, items, tag));
                            } else {
                                EventBusHelper.post(MainRankingPageResult.pullFale(message, tag));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(MainRankingPageResult.pullFale("", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(MainRankingPageResult.pullFale("", tag));
                    }
                });
            }
        };
        BaseYZKApplication.getThreadPool().execute(runnable);
    }

    /**
     * Removes one entry from the list at API_AUTOMATIC_DEL. Only the entry's id is sent.
     */
    public void doPostAutomaticBuyDel(
            final Activity activity,
            final BoughtCartoon boughtCartoon,
            final String tag
    ) {

        String url = AppConfig.API_AUTOMATIC_DEL + "?";
        url = setTokenUrl(activity, url);

        doPostAutomaticBuyDel(activity, url, boughtCartoon, null, tag);


    }

    /**
     * Success requires both code 0 and a true "data" field. Example: {"code":0,"data":false} posts
     * ComicIdResult.pullFale with code 0. A reply with no "data" is treated the same way, because
     * optBoolean defaults to false.
     */
    public void doPostAutomaticBuyDel(
            final Activity activity,
            final String url,
            final BoughtCartoon boughtCartoon,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        final Map<String, String> maps = new ConcurrentSkipListMap<>();

        Gson gson = new Gson();

        // The id is read on the caller's thread, so a null boughtCartoon throws
        // NullPointerException before anything is scheduled.
        maps.put("comicid", boughtCartoon.getId() + "");


        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(ComicIdResult.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // An IOException is reported with code 500 here, not the -1 used by most
                        // other calls in this class.
                        EventBusHelper.post(ComicIdResult.pullFale("", tag, 500));

                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String msg = showMsg(activity, jsonObj);
                            if (0 == code) {
                                boolean data = jsonObj.optBoolean("data", false);

                                if (data) {
                                    // The success event carries the caller's BoughtCartoon object
                                    // rather than anything decoded from the reply.
                                    EventBusHelper.post(ComicIdResult.pullSuccess(true, msg, boughtCartoon, tag));
                                } else {
                                    // This failure can carry code 0, because the server code was 0
                                    // and only "data" said no. Subscribers must go by the failure
                                    // event itself.
                                    EventBusHelper.post(ComicIdResult.pullFale(msg, tag, code));
                                }

                            } else {
                                EventBusHelper.post(ComicIdResult.pullFale(msg, tag, code));
                            }
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                        }
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Fetches the tag list at API_NEW_TAG. Every successful body is cached under the tag itself,
     * and doGetNewTabListCache reads it back from there.
     */
    public void doGetNewTagList(final Activity activity, final String tag) {


        String url = AppConfig.API_NEW_TAG + "?";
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
                                // Each item of "data" becomes a TagGroup.TagItem, the inner type,
                                // not a whole group as in doGetMainClassify.
                                List<TagGroup.TagItem> items = JsonUtils.convertList(jsonObj.optJSONArray("data"), TagGroup.TagItem.class);
                                EventBusHelper.post(UpdateListResult.pullSuccess(true, message, items, tag));
                                // The cache is overwritten on every successful fetch, with no page
                                // number in the key, so the stored copy is always the most recent
                                // list.
                                CacheEntry cacheEntry = new CacheEntry();
                                cacheEntry.setKey(tag);
                                cacheEntry.setValue(result);
                                CacheBeanManager.insertCacheBeanBean(cacheEntry);
                            } else {
                                EventBusHelper.post(UpdateListResult.pullFale(message, tag));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(UpdateListResult.pullFale("", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(UpdateListResult.pullFale("", tag));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Builds, logs and sends in one method, with no URL-taking overload. On code 0 it posts
     * UpdateResult with the decoded UpdateBaseBean.
     */
    public void doGetNewDetail(final Activity activity, final String id, final String tag) {


        // id is inserted into the path as given before setTokenUrl runs.
        final String url = setTokenUrl(activity, AppConfig.API_NEW_DETAIL + id + "?");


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
                                // A missing "data" reaches JsonUtils.convert as null, and the
                                // event is posted with whatever that returns.
                                UpdateBaseBean updateBaseBean = JsonUtils.convert(jsonObj.optJSONObject("data"), UpdateBaseBean.class);

                                EventBusHelper.post(UpdateResult.pullSuccess(true, message, updateBaseBean, tag));
                            } else {
                                EventBusHelper.post(UpdateResult.pullFale(message, tag));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(UpdateResult.pullFale("", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(UpdateResult.pullFale("", tag));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Replays the tag list saved by doGetNewTagList. The key is activityTag alone. It runs on the
     * caller's thread and posts nothing when the entry is missing or its code is not 0.
     */
    public void doGetNewTabListCache(final String activityTag) {
        try {
            CacheEntry cacheEntity = CacheBeanManager.queryCacheBeanOneBean(activityTag);
            if (null == cacheEntity) {
                return;
            }
            String response = cacheEntity.getValue();
            JSONObject jsonObj = new JSONObject(response);
            if (0 == jsonObj.optInt("code", -1)) {
                List<TagGroup.TagItem> items = JsonUtils.convertList(jsonObj.optJSONArray("data"), TagGroup.TagItem.class);
                // The message is empty here, whereas a live reply carries the text from showMsg.
                EventBusHelper.post(UpdateListResult.pullSuccess(true, "", items, activityTag));
            }
        } catch (JSONException e) {
            CommonUtils.getException(e);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }


    /**
     * Replays page 0 of the list saved by doGetNewist, which writes under tag + type + page. To
     * hit that entry, cacheKey must be the tag followed by the type. For example, tag "new" and
     * type 2 are saved as "new20", so call with cacheKey "new2" and currentPage 0.
     */
    public void doGetNewistCache(final String cacheKey, final int currentPage, final String activityTag) {
        try {
            CacheEntry cacheEntity = CacheBeanManager.queryCacheBeanOneBean(cacheKey + currentPage);
            if (null == cacheEntity) {
                return;
            }
            String response = cacheEntity.getValue();
            JSONObject jsonObj = new JSONObject(response);
            if (0 == jsonObj.optInt("code", -1)) {
                List<NewListBean> items = JsonUtils.convertList(jsonObj.optJSONArray("data"), NewListBean.class);
                // Cached replays always post with the last flag false, while live replies pass
                // isRefresh in that position.
                EventBusHelper.post(NewListResult.pullSuccess(true, "", items, activityTag, false));
            }
        } catch (JSONException e) {
            CommonUtils.getException(e);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Requests one page of 30 for a numeric type that goes into the path. Page 1 gives offset 30
     * and page 3 gives offset 90.
     */
    public void doGetNewist(final Activity activity, final String tag, final int type, final boolean isRefresh, final int currentPage) {
        String url = AppConfig.API_NEW_LIST + type + "?";
        url = setTokenUrl(activity, url);
        url = UrlBuilder.get_equal_url(url, "&offset", currentPage * 30 + "");
        url += "&count=30";
        doGetNewist(activity, url, tag, isRefresh, currentPage, type);
    }

    /**
     * Posts NewListResult with isRefresh as its last argument and caches page 0. currentPage and
     * type are used only to build the cache key.
     */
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
                                // optJSONArray gives null for a missing "data", so such a reply
                                // still posts a success event.
                                List<NewListBean> items = JsonUtils.convertList(jsonObj.optJSONArray("data"), NewListBean.class);
                                EventBusHelper.post(NewListResult.pullSuccess(true, message, items, tag, isRefresh));
                                // Only page 0 is cached. The key joins tag, type and page without
                                // separators, for example tag "new", type 2 and page 0 give
                                // "new20".
                                if (0 == currentPage) {
                                    CacheEntry cacheEntry = new CacheEntry();
                                    cacheEntry.setKey(tag + type + currentPage);
                                    cacheEntry.setValue(result);
                                    CacheBeanManager.insertCacheBeanBean(cacheEntry);
                                }
                            } else {
                                // Failure events carry neither a code nor isRefresh.
                                EventBusHelper.post(NewListResult.pullFale(message, tag));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(NewListResult.pullFale("", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(NewListResult.pullFale("", tag));
                    }
                });
            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Fetches the ad list at API_WC_AD. It posts only on code 0 and stays silent on a non-zero
     * code or any failure, so a subscriber may never receive an event for this request.
     */
    public void doGetMainAD(final Activity activity, final String tag) {


        String url = AppConfig.API_WC_AD + "?";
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
                            // showMsg is not called here, so the server's message is never passed
                            // on for this request.
                            if (0 == code) {
                                // getJSONArray throws when "data" is missing or not an array,
                                // which ends the call with no event.
                                List<WelcomeGetAdBean> absList = JsonUtils.convertList(jsonObj.getJSONArray("data"), WelcomeGetAdBean.class);
                                // WelcomeAdResult carries no tag, so every subscriber of that type
                                // receives it, whichever screen asked.
                                EventBusHelper.post(WelcomeAdResult.pullSuccess(absList));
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


        // The address is fixed here rather than taken from AppConfig, but it still passes through
        // setTokenUrl.
        String url = "https://static.cdn.example/config/ad.json?";
        url = setTokenUrl(activity, url);
        doGetMainADStatus(activity, url, null, tag);
    }


    /**
     * On code 0 the raw body replaces the content of the "sp_ad_status" setting, or creates that
     * setting when none exists. A non-zero code or a failed request leaves the stored value
     * unchanged, and no event is posted in any case.
     */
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
                                // An existing record is updated in place. Otherwise setSettingBean
                                // creates it with the whole body as its content.
                                Announcement bean = SettingDbUtil.queryReadHistoryOneBean("sp_ad_status");
                                if (null != bean) {
                                    bean.setContent(result);
                                    SettingDbUtil.updateBean(bean);
                                } else {
                                    SettingDbUtil.setSettingBean("sp_ad_status", result, false);
                                }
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
     * Fire-and-forget request, sent only when at least 1500 ms have passed since the last one that
     * was sent. Example: calls at 10000, 11000 and 11600 ms send the first and third. The second
     * is dropped and does not move the timestamp, so the third is measured from 10000.
     */
    public void doGetMainTJ(final Activity activity, final String tag) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            if ((currentTimeMillis - lastTjTimeMillis) >= TJ_INTERVAL_MILLIS) {
                // The timestamp moves before the URL is built. If building or scheduling then
                // throws, the next call still has to wait the full interval.
                lastTjTimeMillis = currentTimeMillis;
                String url = AppConfig.API_WC_TJ + "?";
                url = setTokenUrl(activity, url);
                doGetMainTJ(activity, url, null, tag);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * The reply is ignored: all three callbacks are empty, so no event, message or stored value
     * follows from this request.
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

    /**
     * Fetches the list at API_PAY_MONTH_LIST_TWO. The URL goes through the one-argument
     * UrlBuilder.get_equal_url, and no offset or count is added.
     */
    public void doGetPayMonthList(Activity activity, boolean isRefresh, int page, String tag) {

        String url = AppConfig.API_PAY_MONTH_LIST_TWO + "?";
        url = setTokenUrl(activity, url);
        url = UrlBuilder.get_equal_url(url);
        doGetPayMonthList(activity, isRefresh, url, null, tag);
    }

    /**
     * Builds a VipBonusResult from three parts of "data": the "bonus" string, the "list" object as
     * ComicHomeResult, and the "user" object as PayMonthUserBean.
     */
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
                                // without "data" throws here, is passed to CommonUtils.getException, and
                                // posts no event.
                                JSONObject listObject = dataObject.optJSONObject("list");
                                // optString gives an empty string when "bonus" is absent.
                                String bonus = dataObject.optString("bonus");
                                ComicHomeResult comicHomeResult = JsonUtils.convert(listObject, ComicHomeResult.class);
                                JSONObject userObject = dataObject.optJSONObject("user");
                                PayMonthUserBean payMonthUserBean = JsonUtils.convert(userObject, PayMonthUserBean.class);
                                EventBusHelper.post(VipBonusResult.pullSuccess(isRefresh, true, message, tag, bonus, comicHomeResult, payMonthUserBean));
                            } else {
                                // The server code is passed through for non-zero replies.
                                EventBusHelper.post(VipBonusResult.pullFale(isRefresh, message, tag, code));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        // Here the failure event is posted before showMsg runs, the reverse of the
                        // order used by most calls in this class.
                        EventBusHelper.post(VipBonusResult.pullFale(isRefresh, "", tag, errorType));
                        showMsg(activity, errorType);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(VipBonusResult.pullFale(isRefresh, "", tag, -1));
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }

    /**
     * Fetches the charge configuration at API_PAY_MONTH_CHARGE_CONFIG and posts VipListResult.
     */
    public void doGetPayMonthChargeConfig(final Activity activity, final String tag) {


        String url = AppConfig.API_PAY_MONTH_CHARGE_CONFIG + "?";
        url = setTokenUrl(activity, url);
        url = UrlBuilder.get_equal_url(url);
        doGetPayMonthChargeConfig(activity, url, tag);
    }
    /**
     * Fetches the configuration at API_PAY_MONTH_CHARGE_TMPCHARGE_CONFIG and posts PayMonthResult.
     * The two configuration calls use different event types, so their subscribers do not overlap.
     */
    public void doGetPayMonthChargeConfigOne(final Activity activity, final String tag) {
        String url = setTokenUrl(activity, AppConfig.API_PAY_MONTH_CHARGE_TMPCHARGE_CONFIG + "?");
        doGetPayMonthChargeConfigOne(activity, UrlBuilder.get_equal_url(url), tag);
    }

    /**
     * Decodes "data" into a UserConfigResult. Failures carry the error type, or -1 for an
     * IOException.
     */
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
                                UserConfigResult userConfigResult = JsonUtils.convert(dataObject, UserConfigResult.class);
                                EventBusHelper.post(VipListResult.pullSuccess(true, message, userConfigResult, tag));
                            } else {
                                EventBusHelper.post(VipListResult.pullFale(message, tag, code));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        EventBusHelper.post(VipListResult.pullFale("", tag, errorType));
                        showMsg(activity, errorType);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(VipListResult.pullFale("", tag, -1));
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Decodes "data" into a CoinProduct. As in the sibling call, onFailed posts the event before
     * showMsg.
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
                                CoinProduct coinProduct = JsonUtils.convert(dataObject, CoinProduct.class);
                                EventBusHelper.post(PayMonthResult.pullSuccess(true, message, coinProduct, tag));
                            } else {
                                EventBusHelper.post(PayMonthResult.pullFale(message, tag, code));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        EventBusHelper.post(PayMonthResult.pullFale("", tag, errorType));
                        showMsg(activity, errorType);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(PayMonthResult.pullFale("", tag, -1));
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Joins the chapter ids with commas and sends them under "chapterids". Example:
     * ["11","12","13"] becomes "11,12,13". A null or empty list, or one whose items join to an
     * empty string, sends nothing and posts no event.
     */
    public void doGetMainCartoonDownChooseList(final Activity activity, final List<String> idLists, final String tag) {
        String idsStr = "";
        if (null != idLists && idLists.size() > 0) {
            for (int i = 0; i < idLists.size(); i++) {
                // Every item except the last is followed by a comma, so the string has no trailing
                // separator. A null item is written as the text "null".
                if (i != (idLists.size() - 1)) {
                    idsStr += idLists.get(i) + ",";
                } else {
                    idsStr += idLists.get(i);
                }
            }
        }

        if (!TextUtils.isEmpty(idsStr)) {
            String url = AppConfig.API_AUTOMATIC_BUY_BATCH + "?";
            url = setTokenUrl(activity, url);
            doGetMainCartoonDownChooseList(activity, url, null, tag, idsStr);
        }
    }

    /**
     * Posts BuyDownChooseResult with the decoded BuyDownChooseBean on code 0. An IOException is
     * reported as code 500.
     */
    public void doGetMainCartoonDownChooseList(
            final Activity activity,
            final String url,
            final OkhttpHelper.HttpCallback callback,
            final String tag,
            final String idsStr
    ) {


        final Map<String, String> maps = new ConcurrentSkipListMap<>();

        // idsStr is never null here, because the short overload sends only a non-empty string and
        // the map would reject null.
        maps.put("chapterids", idsStr);


        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(BuyDownChooseResult.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(BuyDownChooseResult.pullFale("", tag, 500));

                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String msg = showMsg(activity, jsonObj);
                            if (0 == code) {
                                // optJSONObject gives null for a missing "data", and that null
                                // goes to JsonUtils.convert.
                                JSONObject dataObject = jsonObj.optJSONObject("data");
                                BuyDownChooseBean buyDownChooseBean = JsonUtils.convert(dataObject, BuyDownChooseBean.class);
                                EventBusHelper.post(BuyDownChooseResult.pullSuccess(true, msg, tag, buyDownChooseBean));
                            } else {
                                EventBusHelper.post(BuyDownChooseResult.pullFale(msg, tag, code));
                            }
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                        }
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }

    /**
     * Requests a list under AppConfig.getBaseUrl(), with an optional id. With an id, "id=<id>&" is
     * added before setTokenUrl runs, so id "7" ends the URL with "?id=7&". Without one, the URL
     * ends at "?".
     */
    public void doGetDissertation(Activity activity, String activityTag, String id) {
        String url;
        if (!TextUtils.isEmpty(id)) {
            url = AppConfig.getBaseUrl() + "v1/s2019?" + "id=" + id + "&";
        } else {
            url = AppConfig.getBaseUrl() + "v1/s2019?";
        }
        url = setTokenUrl(activity, url);
        doGetDissertation(activity, url, null, activityTag);
    }

    /**
     * Reads "typeid", the "config" object and the "list" array from "data", and posts
     * NewYearResult with typeId as its first argument. A code-0 reply with no "data" throws on
     * optInt, is logged, and posts nothing.
     */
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
                                // optInt gives 0 when "typeid" is absent.
                                int typeId = dataObj.optInt("typeid");
                                CellConfigBean configBean = JsonUtils.convert(dataObj.optJSONObject("config"), CellConfigBean.class);
                                List<CartoonBean> items = JsonUtils.convertList(dataObj.optJSONArray("list"), CartoonBean.class);
                                EventBusHelper.post(NewYearResult.pullSuccess(typeId, true, message, items, activityTag, configBean));
                            } else {
                                // The server code is passed on together with the showMsg text.
                                EventBusHelper.post(NewYearResult.pullFale(message, activityTag, code));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(NewYearResult.pullFale("", activityTag, errorType));

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(NewYearResult.pullFale("", activityTag, -1));
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Sends bagid to API_PAY_MONTH_LIST_TAKECOIN and reports the outcome as a ResultWithId.
     */
    public void doPosttakecoin(
            final Activity activity, final String bagid,
            final String tag
    ) {

        String url = AppConfig.API_PAY_MONTH_LIST_TAKECOIN + "?";
        url = setTokenUrl(activity, url);

        doPosttakecoin(activity, url, bagid, null, tag);


    }

    /**
     * bagid must not be null. ConcurrentSkipListMap rejects null values, so a null throws
     * NullPointerException on the caller's thread before anything is scheduled. On success the
     * event echoes bagid, and an IOException is reported as code 500.
     */
    public void doPosttakecoin(
            final Activity activity,
            final String url,
            final String bagid,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        final Map<String, String> maps = new ConcurrentSkipListMap<>();


        maps.put("bagid", bagid);

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(ResultWithId.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(ResultWithId.pullFale("", tag, 500));

                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String msg = showMsg(activity, jsonObj);
                            if (0 == code) {

                                // The id in the success event is the caller's bagid, not a value
                                // read from the reply.
                                EventBusHelper.post(ResultWithId.pullSuccess(true, msg, bagid, tag));

                            } else {
                                EventBusHelper.post(ResultWithId.pullFale(msg, tag, code));
                            }
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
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


        // The address is fixed rather than taken from AppConfig. setTokenUrl is still applied.
        String url = "https://static.cdn.example/config/my_suipian.json?";
        url = setTokenUrl(activity, url);
        doGetMainImg(activity, url, null, tag);
    }


    /**
     * Parses the whole body, not a "data" field, into MineLuckyTypeBean, and never looks at
     * "code". A non-null bean is stored under "setting_main_img_one". The success event is posted
     * whether or not the bean is null.
     */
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
                            // The top-level object is converted directly, so the fields of
                            // MineLuckyTypeBean must match the top-level keys of this file.
                            MineLuckyTypeBean luckyTypeBean = JsonUtils.convert(jsonObject, MineLuckyTypeBean.class);
                            if (luckyTypeBean != null) {
                                // An existing record is updated in place, and otherwise it is
                                // created with the raw body as its content.
                                Announcement bean = SettingDbUtil.queryReadHistoryOneBean("setting_main_img_one");
                                if (null != bean) {
                                    bean.setContent(result);
                                    SettingDbUtil.updateBean(bean);
                                } else {
                                    SettingDbUtil.setSettingBean("setting_main_img_one", result, false);
                                }

                            }
                            EventBusHelper.post(MineLuckyResult.pullSuccess(true, "", tag, luckyTypeBean));

                        } catch (IOException e) {
                            CommonUtils.getException(e);
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        // Transport failures post the error type, or -1 for an IOException, after
                        // showMsg has seen it.
                        EventBusHelper.post(MineLuckyResult.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(MineLuckyResult.pullFale("", tag, -1));
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Sends a type and id pair to API_HIT and ignores the outcome.
     */
    public void doPostTongJi(final Activity activity, final String id, final int type) {

        String url = AppConfig.API_HIT + "?";
        url = setTokenUrl(activity, url);

        doPostTongJi(activity, url, id, null, type);


    }

    /**
     * All three callbacks are empty, so the caller gets no event and no message on success or
     * failure.
     */
    public void doPostTongJi(
            final Activity activity,
            final String url,
            final String id,
            final OkhttpHelper.HttpCallback callback,
            final int type
    ) {


        final Map<String, String> maps = new ConcurrentSkipListMap<>();


        // type goes as its decimal text. id goes through + "", so a null id is sent as "null"
        // instead of making the map throw.
        maps.put("type", type + "");
        maps.put("typeid", id + "");


        Runnable runnable = new Runnable() {

            @Override
            public void run() {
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
        // Replays the recommendation data saved by doGetMainAllOtherRecommend under the same key.
        // Here the whole "data" object is converted in one step into MainRecommendsListBean, while
        // the live path builds the bean field by field. It runs on the caller's thread and posts
        // with isRefresh false and a final flag of true. The live path sets that flag to false, so
        // subscribers can tell a replay from a fresh reply.
        try {
            CacheEntry cacheEntity = CacheBeanManager.queryCacheBeanOneBean(cacheKey);
            if (null == cacheEntity) {
                return;
            }
            String response = cacheEntity.getValue();
            JSONObject jsonObj = new JSONObject(response);
            if (0 == jsonObj.optInt("code", -1)) {
                // getJSONObject throws for a stored body without "data". The exception is logged
                // and nothing is posted.
                JSONObject dataObj = jsonObj.getJSONObject("data");
                MainRecommendsListBean mainRecommendListBean = JsonUtils.convert(dataObj, MainRecommendsListBean.class);
                EventBusHelper.post(RecommendsLoadResult.pullSuccess(false, true, "", mainRecommendListBean, cacheKey, true));
            }

        } catch (JSONException e) {
            CommonUtils.getException(e);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * 获取全部推荐的数据
     */
    public void doGetMainAllOtherRecommend(final Activity activity, final boolean isRefresh, final String version, final int v) {
        // v goes into the path after a slash, so v 3 gives API_MAIN_RECOMMEND_V5 + "/3?". version
        // becomes the tag, which is also the cache key.
        String url = AppConfig.API_MAIN_RECOMMEND_V5 + "/" + v + "?";
        url = setTokenUrl(activity, url);
        doGetMainAllOtherRecommend(activity, isRefresh, url, null, version);
    }

    /**
     * Assembles MainRecommendsListBean from "timestamp", "recommends", "heads" and "tags", posts
     * it with a final flag of false, then caches the whole body under tag for
     * doGetMainAllOtherCacheRecommend. The failure event carries only isRefresh and the message,
     * with no tag.
     */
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
                                // getJSONObject throws when "data" is missing, so such a reply
                                // posts nothing. The list fields below use optJSONArray and may
                                // come through as null.
                                JSONObject jsonObject = jsonObj.getJSONObject("data");
                                // optLong gives 0 for a missing "timestamp".
                                long timestamp = jsonObject.optLong("timestamp");
                                List<RecommendItem> recommends = JsonUtils.convertList(jsonObject.optJSONArray("recommends"), RecommendItem.class);
                                List<HeadItem> heads = JsonUtils.convertList(jsonObject.optJSONArray("heads"), HeadItem.class);
                                List<RecommendTag> tags = JsonUtils.convertList(jsonObject.optJSONArray("tags"), RecommendTag.class);
                                // Only these four fields are set on the live path. The cached
                                // replay converts the whole "data" object, so the two paths can
                                // fill the bean differently.
                                MainRecommendsListBean mainRecommendsListBean = new MainRecommendsListBean();
                                mainRecommendsListBean.setHeads(heads);
                                mainRecommendsListBean.setRecommends(recommends);
                                mainRecommendsListBean.setTags(tags);
                                mainRecommendsListBean.setTimestamp(timestamp);
                                EventBusHelper.post(RecommendsLoadResult.pullSuccess(isRefresh, true, message, mainRecommendsListBean, tag, false));
                                // The cache is written after the event, on every successful fetch,
                                // and each write replaces the previous body for that version.
                                CacheEntry cacheEntry = new CacheEntry();
                                cacheEntry.setKey(tag);
                                cacheEntry.setValue(result);
                                CacheBeanManager.insertCacheBeanBean(cacheEntry);


                            } else {
                                EventBusHelper.post(RecommendsLoadResult.pullFale(isRefresh, message));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        EventBusHelper.post(RecommendsLoadResult.pullFale(isRefresh, ""));
                        showMsg(activity, errorType);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(RecommendsLoadResult.pullFale(isRefresh, ""));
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
        // id goes into the path after a slash and is also returned in the success event. version
        // is used as the tag.
        String url = AppConfig.API_MAIN_RECOMMEND__REFRESH_V1 + "/" + id + "?";
        url = setTokenUrl(activity, url);
        doGetMainRefreshItem(activity, url, null, version, id);
    }


    /**
     * Posts ItemListResult with the decoded ListItemBean items, the tag and the id. Failure events
     * carry only a message, so a subscriber cannot tell which id failed.
     */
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
                                // optJSONArray gives null when "data" is absent or not an array.
                                List<ListItemBean> items = JsonUtils.convertList(jsonObj.optJSONArray("data"), ListItemBean.class);
                                EventBusHelper.post(ItemListResult.pullSuccess(true, message, items, tag, id));
                            } else {
                                EventBusHelper.post(ItemListResult.pullFale(message));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        EventBusHelper.post(ItemListResult.pullFale(""));
                        showMsg(activity, errorType);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(ItemListResult.pullFale(""));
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
        String url = AppConfig.API_MAIN_SHARE_TO_FRIEND + "?";
        url = setTokenUrl(activity, url);
        doGetShareToFriend(activity, url, null, tag);
    }

    /**
     * Decodes "data" into ShareInviteItem objects and posts UpdateBeanListResult. Failure events
     * carry no code.
     */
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
                                // getJSONArray throws when "data" is missing, so such a reply
                                // posts nothing at all.
                                List<ShareInviteItem> items = JsonUtils.convertList(jsonObj.getJSONArray("data"), ShareInviteItem.class);
                                EventBusHelper.post(UpdateBeanListResult.pullSuccess(true, message, items, tag));
                            } else {
                                EventBusHelper.post(UpdateBeanListResult.pullFale(message, tag));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(UpdateBeanListResult.pullFale("", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(UpdateBeanListResult.pullFale("", tag));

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

        // Serialises ids to a JSON array with Gson and appends it as the comicids parameter after
        // setTokenUrl. For example, ["3","7"] gives &comicids=["3","7"]. A null list makes
        // toJsonTree return JsonNull, and getAsJsonArray then throws IllegalStateException. The
        // catch prints that, so no request or event follows.
        try {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            Gson gson = new Gson();
            JsonArray etArray = gson.toJsonTree(ids, type).getAsJsonArray();

            String url = AppConfig.API_MAIN_NO_LOGIN_HISTORY + "?";
            url = setTokenUrl(activity, url);
            // The array text is appended directly, brackets and quotes included.
            url += "&comicids=" + etArray.toString();
            doGetMainNoLoginHistory(activity, false, url, null, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts HistoryPageResult, a different type from the HistoryLoadmoreResult used by
     * doGetMainHistory. The two history paths therefore reach different subscribers.
     */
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
                                // Each element of "data" becomes a ReadHistoryEntry, the same item
                                // type the other history call uses.
                                List<ReadHistoryEntry> items = JsonUtils.convertList(jsonObj.optJSONArray("data"), ReadHistoryEntry.class);
                                EventBusHelper.post(HistoryPageResult.pullSuccess(isRefresh, true, message, items, tag));
                            } else {
                                EventBusHelper.post(HistoryPageResult.pullFale(isRefresh, message, tag, code));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(HistoryPageResult.pullFale(isRefresh, "", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(HistoryPageResult.pullFale(isRefresh, "", tag, -1));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }

    /**
     * aid is placed into the path as given, with no empty check.
     */
    public void doGetAuthorWorkList(final Activity activity, String tag, String aid) {
        String url = AppConfig.API_AUTHOR_WORK + aid + "?";
        url = setTokenUrl(activity, url);
        doGetAuthorWorkList(activity, url, null, tag);
    }

    /**
     * Decodes "data" into AuthorComics and posts AuthorListResult. Failures carry the server code,
     * the error type, or -1.
     */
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
                                AuthorComics authorComics = JsonUtils.convert(jsonObj.optJSONObject("data"), AuthorComics.class);
                                EventBusHelper.post(AuthorListResult.pullSuccess(true, message, authorComics, tag));
                            } else {
                                EventBusHelper.post(AuthorListResult.pullFale(message, tag, code));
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
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(AuthorListResult.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(AuthorListResult.pullFale("", tag, -1));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Sends the code in a form field named "code".
     */
    public void doPostRedeemCode(
            final Activity activity,
            final String code,
            final String tag
    ) {

        String url = AppConfig.API_POST_REDEEM_CODE + "?";
        url = setTokenUrl(activity, url);

        doPostRedeemCode(activity, url, code, null, tag);


    }

    /**
     * Posts ActionResult. Inside success, code is a new int read from the reply, and it shadows
     * the String parameter of the same name. The failure event therefore carries the server code,
     * not the text the user entered.
     */
    public void doPostRedeemCode(
            final Activity activity,
            final String url,
            final String code,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        final Map<String, String> maps = new ConcurrentSkipListMap<>();
        // A null code makes this put throw NullPointerException on the caller's thread, because
        // ConcurrentSkipListMap refuses null values.
        maps.put("code", code);

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(ActionResult.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // An IOException is reported with 0, the same number the server uses for
                        // success. It is the failure event itself, not this value, that marks the
                        // outcome.
                        EventBusHelper.post(ActionResult.pullFale("", tag, 0));

                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String msg = showMsg(activity, jsonObj);
                            if (0 == code) {
                                EventBusHelper.post(ActionResult.pullSuccess(true, msg, tag));
                            } else {
                                EventBusHelper.post(ActionResult.pullFale(msg, tag, code));
                            }
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Falls back to the channel name "default" when ChannelUtils throws, then requests GET_AD_PZ +
     * channel + ".json". A channel of "store1", for example, ends the path with "store1.json?".
     * Any other exception while building the URL is ignored, and no request or event follows.
     */
    public void doGetAllADStatus(final Activity activity, final String tag) {


        try {
            String channel = "default";
            try {
                channel = ChannelUtils.getChannelName(activity);
            } catch (Exception e) {
            }

            String url = AppConfig.GET_AD_PZ + channel + ".json?";
            url = setTokenUrl(activity, url);
            doGetAllADStatus(activity, url, null, tag);
        } catch (Exception e) {
        }

    }

    /**
     * On code 0 it stores the raw body under "setting_show_ad_status" and rewrites the
     * "setting_show_ad_numbers" counter record. The outcome event is described at its post below.
     */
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
                                // An existing status record is updated in place. Otherwise it is
                                // created with the third argument true, unlike the other settings
                                // in this class, which pass false.
                                Announcement bean = SettingDbUtil.queryReadHistoryOneBean("setting_show_ad_status");
                                if (null != bean) {
                                    bean.setContent(result);
                                    SettingDbUtil.updateBean(bean);
                                } else {
                                    SettingDbUtil.setSettingBean("setting_show_ad_status", result, true);
                                }

                                // The counter record is looked up before the new cap is known, so
                                // the branch below can keep its number and day.
                                Announcement bean2 = SettingDbUtil.queryReadHistoryOneBean("setting_show_ad_numbers");
                                // 6 is the cap used when the reply has no "data", or when its
                                // "config" object converts to null.
                                int maxnum = 6;
                                JSONObject dataObj = jsonObj.optJSONObject("data");
                                if (null != dataObj) {
                                    AdShowLimit limit = JsonUtils.convert(dataObj.optJSONObject("config"), AdShowLimit.class);
                                    if (null != limit) {
                                        // The same config object also sets the static
                                        // AppConfig.VERSIONNAME from getBlock().
                                        maxnum = limit.getCsj_reward_cnt();
                                        AppConfig.VERSIONNAME = limit.getBlock();
                                    }
                                }

                                // First run: the record starts with number 1 and the day value
                                // from ScreenUtils.getDay().
                                if (null == bean2) {
                                    int day = ScreenUtils.getDay();
                                    Map<String, Object> maps = new HashMap<>();
                                    maps.put("maxNumber", maxnum);
                                    maps.put("number", 1);
                                    maps.put("day", day);
                                    // The content is a Gson-serialised HashMap, so key order in
                                    // the stored text is not fixed. Readers must look fields up by
                                    // name, as the branch below does.
                                    SettingDbUtil.setSettingBean("setting_show_ad_numbers", new Gson().toJson(maps), true);
                                } else {
                                    // Existing record: number and day are kept, and only maxNumber
                                    // is replaced. Example: stored
                                    // {"maxNumber":6,"number":3,"day":12} with a config count of
                                    // 10 becomes {"maxNumber":10,"number":3,"day":12}. Stored
                                    // content that is not JSON throws, and the catch still posts
                                    // SuccessResult.
                                    String content = bean2.getContent();
                                    JSONObject jsonObject = new JSONObject(content);
                                    int number = jsonObject.optInt("number");
                                    int day = jsonObject.optInt("day");
                                    Map<String, Object> maps = new HashMap<>();
                                    maps.put("maxNumber", maxnum);
                                    maps.put("number", number);
                                    maps.put("day", day);
                                    SettingDbUtil.setSettingBean("setting_show_ad_numbers", new Gson().toJson(maps), true);
                                }
                            }
                            // The same SuccessResult.pullSuccess(true) is posted on every path: success, a
                            // non-zero code, any exception, onFailed and failed. The event
                            // therefore marks that the request finished, not that it succeeded.
                            // Subscribers that need the outcome must read the stored settings
                            // instead.
                            EventBusHelper.post(SuccessResult.pullSuccess(true));
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                            EventBusHelper.post(SuccessResult.pullSuccess(true));
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        EventBusHelper.post(SuccessResult.pullSuccess(true));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(SuccessResult.pullSuccess(true));

                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Fetches a theme configuration from a fixed address. setTokenUrl is still applied to it.
     */
    public void doGetMainTabItems(final Activity activity, final String tag) {
        String url = "https://static.cdn.example/config/app/theme/theme.json?";
        url = setTokenUrl(activity, url);
        doGetMainTabItems(activity, url, null, tag);
    }

    /**
     * Reads "bg_url", "main_list" and "fragment_list" from "data" into an ItemsBgResult. It never
     * calls showMsg. A non-zero code posts a failure with an empty message, and transport failures
     * post nothing.
     */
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
                            if (0 == code) {
                                // A code-0 reply without "data" makes the next line throw. The
                                // catch logs it and no event is posted.
                                JSONObject dataObj = jsonObj.optJSONObject("data");
                                // optString gives an empty string when "bg_url" is absent.
                                String background = dataObj.optString("bg_url");
                                List<ItemsListBean> main = JsonUtils.convertList(dataObj.optJSONArray("main_list"), ItemsListBean.class);
                                List<ItemsListBean> fragment = JsonUtils.convertList(dataObj.optJSONArray("fragment_list"), ItemsListBean.class);
                                EventBusHelper.post(ItemsBgResult.pullSuccess(true, "", tag, main, fragment, background));
                            } else {
                                EventBusHelper.post(ItemsBgResult.pullFale("", tag, code));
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
     * Posts the caller's map to API_AD_STATUS and hands the caller's callback straight to
     * OkhttpHelper. No event is posted, so the callback is the only way to learn the outcome. An
     * exception while building the URL is logged, and nothing is sent.
     */
    public void doPostADStatus(
            final Activity activity, final Map<String, String> maps, OkhttpHelper.HttpCallback callback
    ) {
        try {
            String url = AppConfig.API_AD_STATUS+"?";
            url = setTokenUrl(activity, url);
            final String finalUrl = url;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    OkhttpHelper.getInstance().postDataAsynToNet(activity,finalUrl, maps,callback);
                }
            };
            BaseYZKApplication.getThreadPool().execute(runnable);
        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }

    /**
     * Same shape as doPostADStatus, against API_GDT_JLSP. The caller's callback receives the
     * outcome directly.
     */
    public void doPostGDTJLSP(
            final Activity activity, final Map<String, String> maps, OkhttpHelper.HttpCallback callback
    ) {
        try {
            String url = AppConfig.API_GDT_JLSP+"?";
            url = setTokenUrl(activity, url);
            // This writes "timestamp" into the caller's own map, so the map must be mutable. An
            // unmodifiable map throws on put. That exception is passed to CommonUtils.getException and no
            // request is sent.
            maps.put("timestamp", DateTimeUtils.getNowSecondNumber()+"");
            final String finalUrl = url;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The map is read when the pool runs this task. Changes the caller makes to it
                    // after this method returns may or may not be sent.
                    OkhttpHelper.getInstance().postDataAsynToNet(activity,finalUrl, maps,callback);
                }
            };
            BaseYZKApplication.getThreadPool().execute(runnable);
        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }
    /**
     * Sends the id as "lotteryid" to API_MINE_ACTIVITY_INCREASE.
     */
    public void doPostLuckyShareBack(
            final Activity activity,
            final String id,
            final String tag
    ) {
        String url = AppConfig.API_MINE_ACTIVITY_INCREASE + "?";
        url = setTokenUrl(activity, url);

        doPostLuckyShareBack(activity, url, id, null, tag);


    }

    /**
     * Posts SimpleCodeResult. As in the redeem call, an IOException is reported with code 0.
     * Subscribers must use the failure event itself, not the code, to tell outcomes apart.
     */
    public void doPostLuckyShareBack(
            final Activity activity,
            final String url,
            final String id,
            final OkhttpHelper.HttpCallback callback,
            final String tag
    ) {


        final Map<String, String> maps = new ConcurrentSkipListMap<>();

        // A null id throws NullPointerException from the map on the caller's thread, before
        // anything is scheduled.
        maps.put("lotteryid", id);

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(SimpleCodeResult.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(SimpleCodeResult.pullFale("", tag, 0));

                    }

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObj = new JSONObject(result);
                            int code = jsonObj.optInt("code", -1);
                            String msg = showMsg(activity, jsonObj);
                            if (0 == code) {

                                EventBusHelper.post(SimpleCodeResult.pullSuccess(true, msg, tag));
                            } else {
                                EventBusHelper.post(SimpleCodeResult.pullFale(msg, tag, code));
                            }
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }

    /**
     * Sends the request only when UserDao.queryUserOne() returns a user. Otherwise it returns with
     * no request and no event.
     */
    public void doGetMainRecommentADStatus(final Activity activity, final String tag) {
        if (UserDao.queryUserOne() != null) {
            String url = "https://static.cdn.example/config/recommend_banner.json?";
            url = setTokenUrl(activity, url);
            doGetMainRecommentADStatus(activity, url, null, tag);
        }
    }


    /**
     * Converts the whole body into MineLuckyTypeBean without checking "code", and posts
     * MineLuckyTypeResult, which has no tag. Failures post pullFale with an empty message, and
     * showMsg is not called.
     */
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
                            // Any body that parses as a JSON object yields a success event, even
                            // when its conversion gives null.
                            MineLuckyTypeBean luckyTypeBean = JsonUtils.convert(jsonObject, MineLuckyTypeBean.class);
                            EventBusHelper.post(MineLuckyTypeResult.pullSuccess(true, luckyTypeBean));

                        } catch (IOException e) {
                            CommonUtils.getException(e);
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        EventBusHelper.post(MineLuckyTypeResult.pullFale(""));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(MineLuckyTypeResult.pullFale(""));
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }


    /**
     * Fetches a list from a fixed address. setTokenUrl is applied to it like the AppConfig
     * endpoints.
     */
    public void doGetMainBarList(final Activity activity, final String tag) {
        String url = "https://static.cdn.example/my/activity/android.json?";
        url = setTokenUrl(activity, url);
        doGetMainBarList(activity, url, null, tag);
    }


    /**
     * Posts MainBarListResult with no tag and no message, so every subscriber of that type
     * receives it.
     */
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
                            // JSONException, is passed to CommonUtils.getException, and posts nothing.
                            // Transport failures also post nothing.
                            EventBusHelper.post(MainBarListResult.pullSuccess(JsonUtils.convertList(new JSONArray(result), MainBarBaseBean.class)));

                        } catch (IOException e) {
                            CommonUtils.getException(e);
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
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


        // Same fixed-address, whole-body parse as doGetMainImg, but nothing is stored, and the
        // result goes out as MineLuckyResult2, a separate event type.
        String url = "https://static.cdn.example/config/huodong.json?";
        url = setTokenUrl(activity, url);
        doGetMainThemeImg(activity, url, null, tag);
    }


    /**
     * There is no "code" check. Any body that parses as a JSON object yields a success event
     * carrying the tag.
     */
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
                            // The top-level object is converted, so the keys of this file map
                            // straight onto MineLuckyTypeBean.
                            MineLuckyTypeBean luckyTypeBean = JsonUtils.convert(jsonObject, MineLuckyTypeBean.class);
                            EventBusHelper.post(MineLuckyResult2.pullSuccess(true, "", tag, luckyTypeBean));

                        } catch (IOException e) {
                            CommonUtils.getException(e);
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(MineLuckyResult2.pullFale("", tag, errorType));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(MineLuckyResult2.pullFale("", tag, -1));
                    }
                });


            }
        };

        BaseYZKApplication.getThreadPool().execute(runnable);

    }

    /**
     * 青少年模式: sets the password and turns the mode on, or (isClose) checks the password and
     * turns it off. The password goes as a number. The result is a PasswordEvent carrying
     * isPasswork when the server accepted it.
     */
    public void doGetMainQSNSetyoung(final Activity activity, final int password, final boolean isPasswork, final boolean isClose) {
        // The password and the on/off status go in the POST body. The URL carries no extra
        // parameters beyond what setTokenUrl gives.
        final String url = setTokenUrl(activity, AppConfig.API_QSN_SETYOUNG + "?");
        if (!isRelease())
            Logger.d(url);
        final Map<String, String> maps = new ConcurrentSkipListMap<>();
        // String.valueOf gives plain decimal digits: 1234 becomes "1234".
        maps.put("password", String.valueOf(password));
        // isClose false sends status "1", and true sends "0". isPasswork is not sent to the server
        // and is used only in the success event.
        maps.put("status", isClose ? "0" : "1");
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, maps, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            JSONObject jsonObj = new JSONObject(response.body().string());
                            int code = jsonObj.optInt("code", -1);
                            // showMsg sees the reply before the code decides which PasswordEvent
                            // is posted. Its returned text is not used here.
                            showMsg(activity, jsonObj);
                            if (code == 0) {
                                EventBusHelper.post(com.bytedance.bdtracker.PasswordEvent.pullSuccess(true, isPasswork));
                            } else {
                                EventBusHelper.post(com.bytedance.bdtracker.PasswordEvent.pullFale());
                            }
                        } catch (Exception e) {
                            // Any exception, including a malformed body, still posts a failure, so
                            // each outcome path ends in a PasswordEvent.
                            CommonUtils.getException(e);
                            EventBusHelper.post(com.bytedance.bdtracker.PasswordEvent.pullFale());
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorType) throws IOException {
                        showMsg(activity, errorType);
                        EventBusHelper.post(com.bytedance.bdtracker.PasswordEvent.pullFale());
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(com.bytedance.bdtracker.PasswordEvent.pullFale());
                    }
                });
            }
        });
    }

    /**
     * 青少年模式状态: reads data.status (1 = on) into AppConfig.QSN_STATUS. A failed request leaves
     * the flag as it was.
     */
    public void doGetMainQSNStatus(final Activity activity) {
        // Updates the static AppConfig.QSN_STATUS and posts no event. Readers see the new value
        // only when they next read that field.
        final String url = setTokenUrl(activity, AppConfig.API_QSN_STATUS + "?");
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            JSONObject jsonObj = new JSONObject(response.body().string());
                            if (jsonObj.optInt("code", -1) == 0) {
                                JSONObject data = jsonObj.optJSONObject("data");
                                if (data != null) {
                                    // Only status 1 turns the flag on. Values 0 or 2, or a missing
                                    // field (which defaults to 0), turn it off. A code-0 reply
                                    // without "data" leaves the flag as it was.
                                    AppConfig.QSN_STATUS = data.optInt("status", 0) == 1;
                                }
                            }
                        } catch (Exception e) {
                            CommonUtils.getException(e);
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
        });
    }


    /**
     * The push notification switches (total, comic_update, yuzhou_*, focus, quiet); the screen
     * reads the reply itself.
     */
    public void doGetNotificationStatus(final Activity activity, final OkhttpHelper.ResultCallback callback) {
        // Hands the caller's ResultCallback straight to OkhttpHelper, with no logging, parsing or
        // event. An exception from setTokenUrl reaches the caller.
        final String url = setTokenUrl(activity, AppConfig.API_NOTIFICATION_STATUS + "?");
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, callback);
            }
        });
    }

    /** Changes the switches named in params ("1" on, "0" off). */
    public void doPostNotificationStatus(final Activity activity, final Map<String, String> params, final OkhttpHelper.ResultCallback callback) {
        // Uses the same URL as doGetNotificationStatus, but as a POST with the caller's params as
        // the body, passed exactly as given.
        final String url = setTokenUrl(activity, AppConfig.API_NOTIFICATION_STATUS + "?");
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, params, callback);
            }
        });
    }
}
