/*
 * Sends the reader screen's network requests: chapter images, reading-history upload, bullet
 * comments, chapter purchase, read-time reporting, bulk-purchase info and video-ad reports. Each
 * runs on the application thread pool through OkhttpHelper. Most requests have two overloads: a
 * short one builds the token URL from an AppConfig endpoint and forwards to a long one that sends
 * the request and handles the callback. Results are not returned; they are posted through
 * EventBusHelper as result objects that carry the caller's modelTag, so subscribers filter by tag.
 * The exceptions are doPostBuy, which hands every outcome to the caller's httpCallback, and the
 * read-time and video-ad requests, which post no event.
 */
package com.ellara.app.mainpage.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.bdtracker.ReadHistory;
import com.bytedance.bdtracker.ReadHistoryDbUtil;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.ChapterBuyResult;
import com.bytedance.bdtracker.ReadHistoryResult;
import com.bytedance.bdtracker.ClickChapterResult;
import com.bytedance.bdtracker.CartoonBulletShowResult;
import com.bytedance.bdtracker.ShowModelResult;
import com.bytedance.bdtracker.StatusCodeResult;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.ApiResponseHandler;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.JsonUtils;
import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.UrlBuilder;
import com.bytedance.bdtracker.TaskBean;
import com.bytedance.bdtracker.RechargeInfo;
import com.bytedance.bdtracker.GroupedResult;
import com.bytedance.bdtracker.ChapterDetail;
import com.bytedance.bdtracker.ChapterImage;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.publichttp.OkhttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe 阅读界面 管理类
 */

public class CartoonReadManager extends ApiResponseHandler {
    private static final String TAG = "CartoonReadManager";

    /**
     * Holds the most recently constructed manager. Only the constructor writes it, so each new
     * instance replaces the previous one for getInstance callers.
     */
    private static CartoonReadManager instance;

    public CartoonReadManager() {
        instance = this;
    }

    /**
     * Returns null until the constructor has run at least once, because nothing here creates an
     * instance on demand.
     */
    public static CartoonReadManager getInstance() {
        return instance;
    }

    /**
     * The request URL logging below is skipped whenever AppConfig.RELEASE is true.
     */
    private boolean isRelease() {
        return AppConfig.RELEASE;
    }

    /**
     * Follows the same flow as doGetChapterImg against the update-image endpoint. A null or empty
     * chapter id is sent as "0", and the token URL goes through UrlBuilder.get_equal_url before
     * the request.
     */
    public void doGetChapterImgTwo(final Activity activity, final int index, final String chapter_id, final String modelTag, final boolean isFinish) {
        String chapterId = chapter_id;
        if (TextUtils.isEmpty(chapterId))
            chapterId = "0";
        // The chapter id becomes the last path segment, and the trailing "?" opens the query
        // string that is passed to setTokenUrl.
        final String url = UrlBuilder.get_equal_url(setTokenUrl(activity
                , AppConfig.API_MAIN_CARTOON_CHAPTER_FROM_UPDATE_IMG + chapterId + "?"
        ));
        doGetChapterImg(activity, index, url, null, modelTag, isFinish);
    }

    /**
     * Fetches the regular chapter image list. It differs from doGetChapterImgTwo only in the
     * endpoint and posts the same ClickChapterResult events.
     */
    public void doGetChapterImg(final Activity activity, final int index, final String chapter_id, final String modelTag, final boolean isFinish) {
        String chapterId = chapter_id;
        if (TextUtils.isEmpty(chapterId))
            chapterId = "0";
        final String url = UrlBuilder.get_equal_url(setTokenUrl(activity
                , AppConfig.API_MAIN_CARTOON_CHAPTER_IMG + chapterId + "?"
        ));
        doGetChapterImg(activity, index, url, null, modelTag, isFinish);
    }

    /**
     * Turns an image path such as "x/y/12.jpeg" into a number: removing ".jpeg" and splitting on
     * "/" leaves "12" as the last segment, which parses to 12.
     */
    private int parseImageIndex(String imgStr) {
        String imgUrl = imgStr.replace(".jpeg", "");
        String[] arrayStr = imgUrl.split("/");
        String imgIndex = "";
        if (arrayStr != null && arrayStr.length > 0) {
            imgIndex = arrayStr[arrayStr.length - 1].toString();
        }
        int index = 0;
        // Input that doesn't end in an integer, including an empty string, returns 0 after the
        // exception is passed to CommonUtils.getException.
        try {
            index = Integer.parseInt(imgIndex);
        } catch (NumberFormatException e) {
            CommonUtils.getException(e);
        }
        return index;
    }

    /**
     * The request runs on the application thread pool. Every outcome is reported through EventBusHelper.post,
     * tagged with index and modelTag.
     */
    public void doGetChapterImg(final Activity activity, final int index, final String url,
                                final OkhttpHelper.HttpCallback httpCallback, final String modelTag, final boolean isFinish
    ) {
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {

                            // The body is read once here. A body that is not a JSON object throws
                            // JSONException, which is only logged, so no ClickChapterResult is
                            // posted in that case.
                            String result = response.body().string();
                            JSONObject json = new JSONObject(result);
                            // A response with no code field yields -1 and so falls into the
                            // failure branch.
                            int code = json.optInt("code", -1);
                            // showMsg runs for every parsed response, whether or not code is 0,
                            // and its return value travels inside the posted event.
                            String showMsg = showMsg(activity, json);
                            if (code == 0) {
                                // Only the data object is mapped to ChapterDetail. The success
                                // event carries it together with the caller's index, so the page
                                // that asked can be matched.
                                ChapterDetail chapterDetail = JsonUtils.convert(json.optJSONObject("data"), ChapterDetail.class);
                                EventBusHelper.post(ClickChapterResult.pullSuccess(index, true, showMsg, chapterDetail, modelTag));
                            } else {
                                // Server rejections keep the server's code. Subscribers can tell
                                // them from HTTP failures, which carry the HTTP code, and from
                                // transport failures, which carry -1.
                                EventBusHelper.post(ClickChapterResult.pullFale(index, showMsg, modelTag, code));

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
                        showMsg(activity, code);
                        // With isFinish set, an HTTP failure also closes the calling activity
                        // before the failure event is posted. A null activity skips the close.
                        if (activity != null && isFinish) {
                            activity.finish();
                        }
                        EventBusHelper.post(ClickChapterResult.pullFale(index, "", modelTag, code));

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // Transport failures follow the same close rule as HTTP failures but
                        // report code -1.
                        if (activity != null && isFinish) {
                            activity.finish();
                        }
                        EventBusHelper.post(ClickChapterResult.pullFale(index, "", modelTag, -1));
                    }

                });
            }
        });
    }


    /**
     * Uploads the reading-history payload in cacheStr. readHistoryBean is used only after a
     * successful response, to update the matching local record.
     */
    public void doPostMainHistoryAdd(Activity activity, ReadHistory readHistoryBean, String cacheStr,
                                     String modelTag) {
        String url = setTokenUrl(activity, AppConfig.API_MAIN_BOOK_RACK_HISTORY_ADD + "?");
        doPostMainHistoryAdd(activity, readHistoryBean, url, cacheStr, null, modelTag);
    }

    public void doPostMainHistoryAdd(final Activity activity, final ReadHistory readHistoryBean, final String url, final String cacheStr,
                                     final OkhttpHelper.HttpCallback httpCallback, final String modelTag) {
        final Map<String, String> map = new ConcurrentSkipListMap<String, String>();
        // cacheStr is sent unchanged as the only form field, history_info.
        map.put("history_info", cacheStr);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {

                            String result = response.body().string();
                            JSONObject json = new JSONObject(result);
                            int code = json.optInt("code", -1);
                            String showMsg = showMsg(activity, json);
                            if (code == 0) {
                                // On success, the local row for the same chapter id is read again
                                // from the database and set to online = 1 to mark it as uploaded.
                                // A null bean or a missing row skips the update, but the success
                                // event is still posted.
                                if (readHistoryBean != null) {
                                    ReadHistory readHistoryBean2 = ReadHistoryDbUtil.queryReadHistoryOneBean("" + readHistoryBean.getChapter_id());
                                    if (readHistoryBean2 != null) {
                                        readHistoryBean2.setOnline(1);
                                        ReadHistoryDbUtil.updateReadHistoryBean(readHistoryBean2);
                                    }
                                }
                                EventBusHelper.post(ReadHistoryResult.pullSuccess(true, showMsg, modelTag, readHistoryBean));
                            } else {
                                EventBusHelper.post(ReadHistoryResult.pullFale(showMsg, modelTag, code));
                            }
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        EventBusHelper.post(ReadHistoryResult.pullFale("", modelTag, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(ReadHistoryResult.pullFale("", modelTag, -1));

                    }

                });
            }
        });
    }

    /**
     * Sends one bullet comment for a chapter page. chapterImage is not sent to the server; it is
     * only echoed back in the success event.
     */
    public void doPostBullet(Activity activity, String chapter_id, String txt, int index,
                             String modelTag, ChapterImage chapterImage, int color) {
        final String url = setTokenUrl(activity, AppConfig.API_CARTOON_BULLET_ADD + "?");
        doPostBullet(activity, url, chapter_id, txt, index, null, modelTag, chapterImage, color);
    }

    public void doPostBullet(final Activity activity, final String url, final String chapter_id, final String txt, final int index,
                             final OkhttpHelper.HttpCallback httpCallback, final String modelTag, final ChapterImage chapterImage, final int color) {
        // ConcurrentSkipListMap iterates its keys in sorted order, so the fields come out as
        // chapterid, color, content, pageidx regardless of insertion order.
        final Map<String, String> map = new ConcurrentSkipListMap<String, String>();
        map.put("content", txt);
        map.put("chapterid", chapter_id);
        map.put("pageidx", index + "");
        map.put("color", color + "");
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {

                            String result = response.body().string();
                            JSONObject json = new JSONObject(result);
                            int code = json.optInt("code", -1);
                            String showMsg = showMsg(activity, json);
                            if (code == 0) {
                                // chapter_id is parsed back to an int for the event. A value that
                                // is not an integer throws NumberFormatException, which the empty
                                // catch below absorbs, so no event is posted.
                                EventBusHelper.post(ShowModelResult.pullSuccess(true, showMsg, modelTag, Integer.parseInt(chapter_id), index, chapterImage, color));
                            } else {
                                EventBusHelper.post(ShowModelResult.pullFale(showMsg, modelTag, code));
                            }
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        // HTTP and transport failures post through StatusCodeResult, while a non-zero code goes
                        // through ShowModelResult. Transport errors carry code 0 here.
                        EventBusHelper.post(StatusCodeResult.pullFale("", modelTag, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(StatusCodeResult.pullFale("", modelTag, 0));
                    }

                });
            }
        });
    }


    public void doGetBulletList(Activity activity, String chapter_id, String modelTag) {
        // The chapter id is appended after setTokenUrl's result as an extra &chapterid= parameter,
        // not as a path segment.
        final String url = setTokenUrl(activity, AppConfig.API_CARTOON_BULLET_LIST + "?") + "&chapterid=" + chapter_id;
        doGetBulletList(activity, url, null, modelTag, chapter_id);
    }

    public void doGetBulletList(final Activity activity, final String url, final OkhttpHelper.HttpCallback httpCallback, final String modelTag, final String chapter_id) {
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
                                // Unlike the other handlers, this maps the whole response object,
                                // not its data field, to GroupedResult.
                                GroupedResult groupedResult = JsonUtils.convert(json, GroupedResult.class);

                                // chapter_id is echoed in the event alongside the parsed bullet
                                // list.
                                EventBusHelper.post(CartoonBulletShowResult.pullSuccess(true, showMsg, modelTag, groupedResult, chapter_id
                                ));
                            } else {
                                EventBusHelper.post(CartoonBulletShowResult.pullFale(showMsg, modelTag, code));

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
                        showMsg(activity, code);
                        EventBusHelper.post(CartoonBulletShowResult.pullFale("", modelTag, code));

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // Transport failures post code -1, and HTTP failures post the HTTP code.
                        EventBusHelper.post(CartoonBulletShowResult.pullFale("", modelTag, -1));

                    }

                });
            }
        });
    }


    /**
     * 章节的购买
     */
    public void doPostBuy(final Activity activity, String chapterId, int AutoBuy, final OkhttpHelper.HttpCallback httpCallback) {
        // This request has no handler of its own. httpCallback receives every outcome directly,
        // and nothing is posted through EventBusHelper.
        String url = setTokenUrl(activity, AppConfig.API_CHAPTER_BUY + "?");
        final Map<String, String> map = new ConcurrentSkipListMap<String, String>();
        map.put("chapterid", chapterId);
        // AutoBuy is sent as its decimal string under the autobuy field.
        map.put("autobuy", AutoBuy + "");
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map,httpCallback );

            }
        });
    }

    /**
     * Reports the minutes read today. The showMsg flag decides whether the server's message is
     * shown on a successful response.
     */
    public void doPostReadTime(Activity activity, int readTime, int oldDay, String TAG, boolean showMsg) {
        doPostReadTime(activity
                , setTokenUrl(activity, AppConfig.API_POST_READ_TIME + "?"), readTime, oldDay, null, TAG, showMsg);
    }

    public void doPostReadTime(final Activity activity, final String url, final int readTime, final int oldDay,
                               final OkhttpHelper.HttpCallback httpCallback, final String TAG, final boolean showMsg) {
        final Map<String, String> map = new ConcurrentSkipListMap<String, String>();
        map.put("minutes", readTime + "");
        // day is the formatted current date with every '-' removed.
        map.put("day", DateTimeUtils.formatDate_yyyy_MM_dd(DateTimeUtils.getNowSecondNumberTwo()).replace("-", ""));
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {

                            String result = response.body().string();
                            JSONObject json = new JSONObject(result);
                            int code = json.optInt("code", -1);

                            if (showMsg) {
                                showMsg(activity, json);
                            }
                            if (code == 0) {
                                // Progress comes from the task object rather than data. Nothing is
                                // stored when the conversion yields null.
                                TaskBean taskBean = JsonUtils.convert(json.optJSONObject("task"), TaskBean.class);
                                if (taskBean != null) {
                                    // A positive total overwrites the global
                                    // AppConfig.READ_TIME_NUMBER, which is then saved as
                                    // postMaxNumber. A zero or negative total keeps the previous
                                    // value.
                                    if (taskBean.getTotal() > 0) {
                                        AppConfig.READ_TIME_NUMBER = taskBean.getTotal();
                                    }
                                    int readTimeNumber_temp = readTime / 10;//阅读次数  阅读时间/10
                                    int readTimeValue = readTime;
                                    if (taskBean.getComplete_count() > 0) {//已完成的任务次数
                                        int temp2 = taskBean.getComplete_count();
                                        temp2 = temp2 * 10;//1 2 3 4  10 20 30 40

                                        readTimeValue = temp2;

                                    }

                                    Map<String, Integer> params = new HashMap<>();
                                    // If readTime/10 is below complete_count, complete_count*10 is
                                    // stored; otherwise readTime is stored. For example, readTime
                                    // 25 with complete_count 3 gives 2 < 3, so 30 is stored.
                                    // readTime 45 gives 4, which is not below 3, so 45 is kept.
                                    // With complete_count 0, a non-negative readTime is always
                                    // kept.
                                    params.put("readTime", readTimeNumber_temp < taskBean.getComplete_count() ? readTimeValue : readTime);
                                    params.put("oldDay", oldDay);
                                    params.put("postNumber", taskBean.getComplete_count());
                                    params.put("postMaxNumber", AppConfig.READ_TIME_NUMBER);
                                    // The four values are saved together as one JSON string under
                                    // the setting key setting_running_task.
                                    SettingDbUtil.setSettingBean("setting_running_task", new Gson().toJson(params), true);

                                }
                            }
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {

                        }

                    }

                    // HTTP failures only show a message and transport failures do nothing. Neither
                    // posts an event or writes a setting.
                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                    }

                });
            }
        });
    }

    /**
     * Fetches the bulk chapter-purchase info. Results arrive as ChapterBuyResult events tagged
     * with modelTag.
     */
    public void doGetAllNumberBuyChapter(Activity activity, String chapter_id, String modelTag) {
        final String url = setTokenUrl(activity, AppConfig.API_ALL_NUMBER_BUY_CHAPTER + "?");
        doGetAllNumberBuyChapter(activity, url, null, modelTag, chapter_id);
    }

    public void doGetAllNumberBuyChapter(final Activity activity, final String url, final OkhttpHelper.HttpCallback httpCallback, final String modelTag, final String chapter_id) {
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
                                // data is mapped to RechargeInfo for the success event. Failure
                                // codes follow the same scheme as the other GET handlers: the
                                // server code, the HTTP code, or -1 for transport errors.
                                RechargeInfo rechargeInfo = JsonUtils.convert(json.optJSONObject("data"), RechargeInfo.class);
                                EventBusHelper.post(ChapterBuyResult.pullSuccess(true, showMsg, modelTag, rechargeInfo));
                            } else {
                                EventBusHelper.post(ChapterBuyResult.pullFale(showMsg, modelTag, code));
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
                        showMsg(activity, code);
                        EventBusHelper.post(ChapterBuyResult.pullFale("", modelTag, code));

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(ChapterBuyResult.pullFale("", modelTag, -1));

                    }

                });
            }
        });
    }

    /**
     * Reports a watched video ad by its id. modelTag is passed on as the long overload's TAG
     * argument.
     */
    public void doPostLookVideoAD(final Activity activity, final int id, String modelTag) {
        final String url = setTokenUrl(activity, AppConfig.API_POST_LOOK_VIDEO_AD + "?");
        doPostLookVideoAD(activity
                , url, id, null, modelTag);
    }
    public void doPostLookVideoAD(final Activity activity, final String url, final int id,
                               final OkhttpHelper.HttpCallback httpCallback, final String TAG) {
        final Map<String, String> map = new ConcurrentSkipListMap<String, String>();
        map.put("id", id + "");
        // The caller receives no event or callback from any outcome of this request.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {

                            String result = response.body().string();
                            JSONObject json = new JSONObject(result);
                            int code = json.optInt("code", -1);
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                    }

                });
            }
        });
    }
}
