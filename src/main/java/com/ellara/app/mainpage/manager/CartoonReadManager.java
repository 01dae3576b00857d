package com.ellara.app.mainpage.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.bdtracker.abc;
import com.bytedance.bdtracker.abz;
import com.bytedance.bdtracker.aca;
import com.bytedance.bdtracker.acx;
import com.bytedance.bdtracker.adg;
import com.bytedance.bdtracker.adk;
import com.bytedance.bdtracker.adr;
import com.bytedance.bdtracker.afr;
import com.bytedance.bdtracker.afs;
import com.bytedance.bdtracker.ahh;
import com.bytedance.bdtracker.aix;
import com.bytedance.bdtracker.ajd;
import com.bytedance.bdtracker.ajj;
import com.bytedance.bdtracker.akc;
import com.bytedance.bdtracker.rb;
import com.bytedance.bdtracker.rd;
import com.bytedance.bdtracker.uv;
import com.bytedance.bdtracker.xz;
import com.bytedance.bdtracker.yg;
import com.bytedance.bdtracker.yo;
import com.bytedance.bdtracker.yp;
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

public class CartoonReadManager extends ajd {
    private static final String TAG = "CartoonReadManager";

    /**
     * One shared instance is kept. The constructor overwrites it, so getInstance returns the most
     * recently built manager, or null before any has been built.
     */
    private static CartoonReadManager instance;

    public CartoonReadManager() {
        instance = this;
    }

    public static CartoonReadManager getInstance() {
        return instance;
    }

    private boolean isRelease() {
        return rb.RELEASE;
    }

    /**
     * Same flow as doGetChapterImg, but against the update-image endpoint. A null or empty chapter
     * id is sent as "0".
     */
    public void doGetChapterImgTwo(final Activity activity, final int index, final String chapter_id, final String modelTag, final boolean isFinish) {
        String chapterId = chapter_id;
        if (TextUtils.isEmpty(chapterId))
            chapterId = "0";
        // The path ends in "?" before setTokenUrl, so parameters can follow it; doGetBulletList
        // appends "&chapterid=" to the same kind of result.
        final String url = rd.get_equal_url(setTokenUrl(activity
                , rb.API_MAIN_CARTOON_CHAPTER_FROM_UPDATE_IMG + chapterId + "?"
        ));
        doGetChapterImg(activity, index, url, null, modelTag, isFinish);
    }

    public void doGetChapterImg(final Activity activity, final int index, final String chapter_id, final String modelTag, final boolean isFinish) {
        String chapterId = chapter_id;
        // A null or empty chapter id is sent as "0", so the request still goes out.
        if (TextUtils.isEmpty(chapterId))
            chapterId = "0";
        final String url = rd.get_equal_url(setTokenUrl(activity
                , rb.API_MAIN_CARTOON_CHAPTER_IMG + chapterId + "?"
        ));
        doGetChapterImg(activity, index, url, null, modelTag, isFinish);
    }

    /**
     * Takes the last path segment without ".jpeg" as the page number: "a/b/12.jpeg" gives 12. A
     * null imgStr throws NullPointerException.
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
        // exception is passed to ajj.getException.
        try {
            index = Integer.parseInt(imgIndex);
        } catch (NumberFormatException e) {
            ajj.getException(e);
        }
        return index;
    }

    /**
     * The request runs on the application thread pool. Every outcome is reported through aix.post,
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

                            String result = response.body().string();
                            JSONObject json = new JSONObject(result);
                            // A body without "code" reads as -1 and takes the failure branch.
                            int code = json.optInt("code", -1);
                            // The message is read before branching, so both success and failure
                            // results carry it.
                            String showMsg = showMsg(activity, json);
                            if (code == 0) {
                                // Only the "data" object is converted, not the whole response.
                                yo chapterDetail = akc.convert(json.optJSONObject("data"), yo.class);
                                aix.post(adk.pullSuccess(index, true, showMsg, chapterDetail, modelTag));
                            } else {
                                aix.post(adk.pullFale(index, showMsg, modelTag, code));

                            }
                        } catch (IOException e) {
                            // If the body can't be read or parsed, the exception ends here and no
                            // result is posted for this index.
                            ajj.getException(e);
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {
                            ajj.getException(e);
                        }

                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        // With isFinish, an HTTP failure closes the screen before the failure is
                        // posted. A null activity skips the close but still posts.
                        if (activity != null && isFinish) {
                            activity.finish();
                        }
                        aix.post(adk.pullFale(index, "", modelTag, code));

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        if (activity != null && isFinish) {
                            activity.finish();
                        }
                        // Transport errors carry code -1 and an empty message.
                        aix.post(adk.pullFale(index, "", modelTag, -1));
                    }

                });
            }
        });
    }


    public void doPostMainHistoryAdd(Activity activity, abc readHistoryBean, String cacheStr,
                                     String modelTag) {
        String url = setTokenUrl(activity, rb.API_MAIN_BOOK_RACK_HISTORY_ADD + "?");
        doPostMainHistoryAdd(activity, readHistoryBean, url, cacheStr, null, modelTag);
    }

    /**
     * ConcurrentSkipListMap rejects null values, so a null cacheStr throws NullPointerException on
     * the calling thread before any request is made.
     */
    public void doPostMainHistoryAdd(final Activity activity, final abc readHistoryBean, final String url, final String cacheStr,
                                     final OkhttpHelper.HttpCallback httpCallback, final String modelTag) {
        final Map<String, String> map = new ConcurrentSkipListMap<String, String>();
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
                                // On success, the local history record with the same chapter id is
                                // marked online (1) and saved, if it exists. A null bean skips
                                // this, and success is still posted with null.
                                if (readHistoryBean != null) {
                                    abc readHistoryBean2 = abz.queryReadHistoryOneBean("" + readHistoryBean.getChapter_id());
                                    if (readHistoryBean2 != null) {
                                        readHistoryBean2.setOnline(1);
                                        abz.updateReadHistoryBean(readHistoryBean2);
                                    }
                                }
                                aix.post(adg.pullSuccess(true, showMsg, modelTag, readHistoryBean));
                            } else {
                                aix.post(adg.pullFale(showMsg, modelTag, code));
                            }
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        aix.post(adg.pullFale("", modelTag, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(adg.pullFale("", modelTag, -1));

                    }

                });
            }
        });
    }

    public void doPostBullet(Activity activity, String chapter_id, String txt, int index,
                             String modelTag, yp chapterImage, int color) {
        final String url = setTokenUrl(activity, rb.API_CARTOON_BULLET_ADD + "?");
        doPostBullet(activity, url, chapter_id, txt, index, null, modelTag, chapterImage, color);
    }

    /**
     * Form values must be non-null: the map throws NullPointerException for a null txt or
     * chapter_id. index and color are sent as decimal strings.
     */
    public void doPostBullet(final Activity activity, final String url, final String chapter_id, final String txt, final int index,
                             final OkhttpHelper.HttpCallback httpCallback, final String modelTag, final yp chapterImage, final int color) {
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
                                // chapter_id is parsed as an integer only here. A non-numeric id
                                // throws NumberFormatException inside the try, so no success is
                                // posted even though the server returned code 0.
                                aix.post(afr.pullSuccess(true, showMsg, modelTag, Integer.parseInt(chapter_id), index, chapterImage, color));
                            } else {
                                aix.post(afr.pullFale(showMsg, modelTag, code));
                            }
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        // HTTP and transport failures post through afs, while a non-zero code goes
                        // through afr. Transport errors carry code 0 here.
                        aix.post(afs.pullFale("", modelTag, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(afs.pullFale("", modelTag, 0));
                    }

                });
            }
        });
    }


    public void doGetBulletList(Activity activity, String chapter_id, String modelTag) {
        // chapter_id is appended as given, after the token parameters.
        final String url = setTokenUrl(activity, rb.API_CARTOON_BULLET_LIST + "?") + "&chapterid=" + chapter_id;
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
                                // Unlike the chapter image reply, the whole response object is
                                // converted, not just "data".
                                yg groupedResult = akc.convert(json, yg.class);

                                aix.post(adr.pullSuccess(true, showMsg, modelTag, groupedResult, chapter_id
                                ));
                            } else {
                                aix.post(adr.pullFale(showMsg, modelTag, code));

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
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        aix.post(adr.pullFale("", modelTag, code));

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(adr.pullFale("", modelTag, -1));

                    }

                });
            }
        });
    }


    /**
     * 章节的购买
     */
    public void doPostBuy(final Activity activity, String chapterId, int AutoBuy, final OkhttpHelper.HttpCallback httpCallback) {
        String url = setTokenUrl(activity, rb.API_CHAPTER_BUY + "?");
        // A null chapterId throws NullPointerException from the map before the request is queued.
        final Map<String, String> map = new ConcurrentSkipListMap<String, String>();
        map.put("chapterid", chapterId);
        map.put("autobuy", AutoBuy + "");
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // No parsing happens here: the caller's httpCallback receives the raw response and
                // all failures.
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map,httpCallback );

            }
        });
    }

    public void doPostReadTime(Activity activity, int readTime, int oldDay, String TAG, boolean showMsg) {
        doPostReadTime(activity
                , setTokenUrl(activity, rb.API_POST_READ_TIME + "?"), readTime, oldDay, null, TAG, showMsg);
    }

    public void doPostReadTime(final Activity activity, final String url, final int readTime, final int oldDay,
                               final OkhttpHelper.HttpCallback httpCallback, final String TAG, final boolean showMsg) {
        final Map<String, String> map = new ConcurrentSkipListMap<String, String>();
        map.put("minutes", readTime + "");
        // The day is the formatted date with its dashes removed, so the value is digits only.
        map.put("day", ahh.formatDate_yyyy_MM_dd(ahh.getNowSecondNumberTwo()).replace("-", ""));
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

                            // With showMsg false, the server message is not passed to showMsg.
                            if (showMsg) {
                                showMsg(activity, json);
                            }
                            if (code == 0) {
                                uv taskBean = akc.convert(json.optJSONObject("task"), uv.class);
                                if (taskBean != null) {
                                    // Only a positive total replaces the shared READ_TIME_NUMBER.
                                    // A zero or missing total keeps the previous value, which is
                                    // then stored as postMaxNumber.
                                    if (taskBean.getTotal() > 0) {
                                        rb.READ_TIME_NUMBER = taskBean.getTotal();
                                    }
                                    int readTimeNumber_temp = readTime / 10;//阅读次数  阅读时间/10
                                    int readTimeValue = readTime;
                                    if (taskBean.getComplete_count() > 0) {//已完成的任务次数
                                        int temp2 = taskBean.getComplete_count();
                                        temp2 = temp2 * 10;//1 2 3 4  10 20 30 40

                                        readTimeValue = temp2;

                                    }

                                    Map<String, Integer> params = new HashMap<>();
                                    // For non-negative readTime, this stores the larger of
                                    // readTime and complete_count*10. With readTime 25 and 3
                                    // completions, 25/10=2 < 3, so 30 is stored. With readTime 45,
                                    // 4 ≥ 3, so 45 is stored. With no completions, readTime is
                                    // stored unchanged.
                                    params.put("readTime", readTimeNumber_temp < taskBean.getComplete_count() ? readTimeValue : readTime);
                                    params.put("oldDay", oldDay);
                                    params.put("postNumber", taskBean.getComplete_count());
                                    params.put("postMaxNumber", rb.READ_TIME_NUMBER);
                                    // The four integers are saved as one JSON object under
                                    // "setting_running_task", replacing any earlier value.
                                    aca.setSettingBean("setting_running_task", new Gson().toJson(params), true);

                                }
                            }
                        } catch (JSONException e) {
                            ajj.getException(e);
                        } catch (Exception e) {

                        }

                    }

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

    public void doGetAllNumberBuyChapter(Activity activity, String chapter_id, String modelTag) {
        final String url = setTokenUrl(activity, rb.API_ALL_NUMBER_BUY_CHAPTER + "?");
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
                                // Only the "data" object is converted into xz.
                                xz rechargeInfo = akc.convert(json.optJSONObject("data"), xz.class);
                                aix.post(acx.pullSuccess(true, showMsg, modelTag, rechargeInfo));
                            } else {
                                aix.post(acx.pullFale(showMsg, modelTag, code));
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
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        aix.post(adr.pullFale("", modelTag, code));

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        aix.post(adr.pullFale("", modelTag, -1));

                    }

                });
            }
        });
    }

    public void doPostLookVideoAD(final Activity activity, final int id, String modelTag) {
        final String url = setTokenUrl(activity, rb.API_POST_LOOK_VIDEO_AD + "?");
        doPostLookVideoAD(activity
                , url, id, null, modelTag);
    }
    /**
     * The response code is read, and nothing is posted or stored for any outcome. modelTag arrives
     * as the TAG parameter.
     */
    public void doPostLookVideoAD(final Activity activity, final String url, final int id,
                               final OkhttpHelper.HttpCallback httpCallback, final String TAG) {
        final Map<String, String> map = new ConcurrentSkipListMap<String, String>();
        map.put("id", id + "");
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
                            ajj.getException(e);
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
