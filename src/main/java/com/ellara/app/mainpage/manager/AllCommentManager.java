/*
 * Wraps the comment, like and feedback endpoints of a remote API, so screens can start requests
 * without handling networking themselves. Each public entry point first builds a token-bearing URL
 * with the inherited setTokenUrl and adds query values through UrlBuilder. It then passes the URL
 * to a worker that posts the OkhttpHelper call onto the application thread pool. Each reply's JSON
 * "code" field decides between a success and a failure result object. That result is posted
 * through EventBusHelper with the caller's objectTag attached, so subscribers match replies to
 * requests by that tag.
 */
package com.ellara.app.mainpage.manager;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdtracker.CommentListResult;
import com.bytedance.bdtracker.CommentDetailResult;
import com.bytedance.bdtracker.CartoonCommentResult;
import com.bytedance.bdtracker.StatusCodeResult;
import com.bytedance.bdtracker.FeedBackListResult;
import com.bytedance.bdtracker.BasicCodeResult;
import com.bytedance.bdtracker.TopicDetailResult;
import com.bytedance.bdtracker.TopicCommentsResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.ApiResponseHandler;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.JsonUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.UrlBuilder;
import com.bytedance.bdtracker.CommentBean2;
import com.bytedance.bdtracker.CommentPage;
import com.orhanobut.logger.Logger;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.publichttp.OkhttpHelper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 整体评论
 */
public class AllCommentManager extends ApiResponseHandler {

    /**
     * Holds the most recently constructed manager; it stays null until the constructor has run at
     * least once.
     */
    private static AllCommentManager instance;

    /**
     * Each new instance overwrites the shared static reference, so getInstance returns whichever
     * object was built last.
     */
    public AllCommentManager() {

        instance = this;
    }

    /**
     * Returns null if no AllCommentManager has been created yet, so callers must construct one
     * before relying on this.
     */
    public static AllCommentManager getInstance() {
        return instance;
    }
    private static final String TAG = "AllCommentManager";

    /**
     * Debug builds use this flag to print request URLs through Logger before the request is sent;
     * release builds skip the print.
     */
    private boolean isRelease() {
        return AppConfig.RELEASE;
    }

    /**
     * 发表主题评论
     *
     * @param activity
     * @param isContent
     * @param comment_id
     * @param content
     * @param objectTag
     */
    public void doPostComment(final Activity activity, boolean isContent, int comic_id, int comment_id, String content,
                              String objectTag) {
        // The flag picks the endpoint: true selects the reply endpoint and false selects the
        // top-level comment endpoint. The trailing "?" is appended before setTokenUrl so that
        // later query parts can be added with a leading "&".
        String url = setTokenUrl(activity, (isContent ? AppConfig.API_POST_COMMENT_REPLY : AppConfig.API_POST_COMMENT)
                + "?");
        // No custom callback is passed here; the outcome reaches callers only as an event carrying
        // objectTag.
        doPostComment(activity, isContent, url, comic_id, comment_id, content, null, objectTag);

    }

    /**
     * The meaning of the two ids depends on isContent, so the same int slot is sent under
     * different keys for a new comment and for a reply.
     */
    public void doPostComment(final Activity activity, boolean isContent, String url, int comic_id, int comment_id,
                              String content, OkhttpHelper.HttpCallback pHttpCallback, final String objectTag) {
        // A ConcurrentSkipListMap keeps the keys sorted and, as that class requires, rejects null
        // values. A null content string therefore throws NullPointerException here on the calling
        // thread, before any request is queued.
        Map<String, String> params = new ConcurrentSkipListMap<String, String>();
        // For a new comment, comment_id is sent as "chapterid" and comic_id as "comicid". Any id
        // equal to 0 is left out of the parameters entirely.
        if (!isContent) {
            if (0 != comment_id) {
                params.put("chapterid", "" + comment_id);
            }
            if (0 != comic_id) {
                params.put("comicid", "" + comic_id);
            }
            params.put("content", content);
        } else {
            if (0 != comic_id) {
                params.put("commentid", "" + comic_id);
            }
            if (0 != comment_id) {
                params.put("parentid", "" + comment_id);
            }
            params.put("content", content);
        }
        // The request is started from a pool thread, so this method returns at once. Callers learn
        // the outcome only from the StatusCodeResult event.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, params, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call c, Response response) throws IOException {
                        try {
                            // The body is read fully into a string. "code" falls back to -1 when
                            // it is missing, so a reply without that field is reported as a
                            // failure carrying status -1.
                            String backResult = response.body().string();
                            JSONObject object = new JSONObject(backResult);
                            int status = object.optInt("code", -1);
                            // The message comes from the inherited showMsg, which receives the
                            // whole JSON object and the activity.
                            String msg = showMsg(activity, object);
                            if (status == 0) {
                                EventBusHelper.post(StatusCodeResult.pullSuccess(true, msg, objectTag));
                            } else {
                                EventBusHelper.post(StatusCodeResult.pullFale(msg, objectTag, status));
                            }
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                        }
                    }

                    // This path handles a non-success HTTP status. The status is shown to the user
                    // and also sent in the failure event, for example 500 is posted as status 500
                    // with an empty message.
                    @Override
                    public void onFailed(Call call, int httpstate) throws IOException {
                        showMsg(activity, httpstate);
                        EventBusHelper.post(StatusCodeResult.pullFale("", objectTag, httpstate));
                    }

                    // Transport errors carry no HTTP status, so 0 is used in the failure event to
                    // tell them apart from server replies.
                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(StatusCodeResult.pullFale("", objectTag, 0));
                    }
                });
            }
        });

    }



    /**
     *
     * 漫画评论 集合点赞
     *
     * @param activity
     * @param isScale
     * @param objectBean
     * @param objectTag
     */
    public void doPostMainChapterLikeAdd(final Activity activity, boolean isScale, CommentBean2 objectBean,  final String objectTag) {
        // Adding a like and removing a like differ only in the endpoint; both share
        // doPostMainChapterLike for the parameters and the reply handling.
        String url = setTokenUrl(activity, (AppConfig.API_MAIN_CARTOON_COMMENT_ADD_LIKE)
                + "?");
        doPostMainChapterLike(activity, isScale, url, objectBean, null, objectTag);
    }
    /**
     *漫画评论 集合点赞
     *
     * @param activity
     * @param isScale
     * @param objectBean
     * @param objectTag
     */
    public void doPostMainChapterLikeDel(final Activity activity, boolean isScale, CommentBean2 objectBean,  final String objectTag) {
        String url = setTokenUrl(activity, (AppConfig.API_MAIN_CARTOON_COMMENT_DEL_LIKE)
                + "?");
        doPostMainChapterLike(activity, isScale, url, objectBean, null, objectTag);
    }

    /**
     *漫画评论 集合点赞
     *
     * @param activity
     * @param isScale
     * @param url
     * @param objectBean
     * @param pHttpCallback
     * @param objectTag
     */
    public void doPostMainChapterLike(final Activity activity, boolean isScale, String url, final CommentBean2 objectBean,
                                      OkhttpHelper.HttpCallback pHttpCallback, final String objectTag) {
        Map<String, String> params = new ConcurrentSkipListMap<String, String>();
        params.put("type",isScale?"1":"0");
        params.put("objid", "" + objectBean.getId());
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, params, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call c, Response response) throws IOException {
                        try {
                            String backResult = response.body().string();
                            JSONObject object = new JSONObject(backResult);
                            int status = object.optInt("code", -1);
                            String msg = showMsg(activity, object);
                            if (status == 0) {
                                // The same bean that was sent is returned in the success event, so
                                // the subscriber can update that item without fetching it again.
                                EventBusHelper.post(CartoonCommentResult.pullSuccess(true, msg,objectBean, objectTag));
                            } else {
                                EventBusHelper.post(CartoonCommentResult.pullFale(msg, objectTag, status));
                            }
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailed(Call call, int httpstate) throws IOException {
                        showMsg(activity, httpstate);
                        EventBusHelper.post(CartoonCommentResult.pullFale("", objectTag, httpstate));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // As with the other posts, an I/O failure is reported with status 0 and an
                        // empty message.
                        EventBusHelper.post(CartoonCommentResult.pullFale("", objectTag, 0));
                    }
                });
            }
        });
    }


    /**
     * 根据章节id获取最新景点
     *
     * @param context
     * @param chapterid
     * @return
     */
    public String getChapterUrl(Context context, int chapterid, int order_type) {
        String url = "";
        try {
            String baseUrl = setTokenUrl(context, AppConfig.API_SHOW_TOPIC_LIST + chapterid + "/" + order_type + "?");
            url = UrlBuilder.get_equal_url(baseUrl, "&count", "3");
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return url;
    }
    /**
     * 根据章节id获取热评
     *
     * @param context
     * @param chapterid
     * @return
     */
    public String getChapterUrlTwo(Context context, int chapterid, int order_type) {
        String url = "";
        try {
            String baseUrl = setTokenUrl(context, AppConfig.API_SHOW_TOPIC_HOT_LIST + chapterid + "/" + order_type + "?");
            url = UrlBuilder.get_equal_url(baseUrl, "&count", "3");
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return url;
    }


    /**
     * 根据章节id获取景点详情
     *
     * @param activity
     * @param isScale
     * @param chapterid
     * @param offset
     * @param objectTag
     */
    public void doGetChapterTopicList(final Activity activity, boolean isScale, String chapterid, String order_type, final int offset,
                                      final String objectTag) {

        // The chapter id and order type are strings here and are joined into the path exactly as
        // given.
        String url = setTokenUrl(activity, AppConfig.API_SHOW_TOPIC_LIST + chapterid + "/" + order_type + "?");
        // offset is a page index, and each page holds 10 items, so offset 0 sends 0 and offset 2
        // sends 20. A very large offset can overflow the int product before it becomes text.
        url = UrlBuilder.get_equal_url(url, "&offset", offset * 10 + "");
        doGetTopicList(activity, isScale, url, null, objectTag);
    }

    /**
     * 根据章节id获取景点详情
     *
     * @param activity
     * @param isScale
     * @param chapterid
     * @param offset
     * @param objectTag
     */
    public void doGetChapterTopicListTwo(final Activity activity, boolean isScale, String chapterid, String order_type, final int offset,
                                         final String objectTag) {

        // Identical to doGetChapterTopicList except that it uses the hot-list base path.
        String url = setTokenUrl(activity, AppConfig.API_SHOW_TOPIC_HOT_LIST + chapterid + "/" + order_type + "?");
        url = UrlBuilder.get_equal_url(url, "&offset", offset * 10 + "");
        doGetTopicList(activity, isScale, url, null, objectTag);
    }


    /**
     * 漫画景点列表 最新或者最热
     *
     * @param activity
     * @param isScale
     * @param comment_id
     * @param offset
     * @param objectTag
     */
    public void doGetTopicList(final Activity activity, boolean isScale, final int comment_id, final int offset,
                               final String objectTag) {

        // The order segment is fixed at 0 here, unlike the chapter variants, which take order_type
        // from the caller.
        String url = setTokenUrl(activity, AppConfig.API_SHOW_TOPIC_LIST + comment_id + "/" + 0 + "?");
        url = UrlBuilder.get_equal_url(url, "&offset", offset * 10 + "");
        doGetTopicList(activity, isScale, url, null, objectTag);
    }

    /**
     * 漫画景点列表
     *
     * @param activity
     * @param isScale
     * @param comment_id
     * @param offset
     * @param objectTag
     */
    public void doGetTopicHotList(final Activity activity, boolean isScale, final int comment_id, final int offset,
                                  final String objectTag) {

        // Uses the hot-list base with order 0 and the same 10-per-page offset rule as
        // doGetTopicList.
        String url = setTokenUrl(activity, AppConfig.API_SHOW_TOPIC_HOT_LIST + comment_id + "/" + 0 + "?");
        url = UrlBuilder.get_equal_url(url, "&offset", offset * 10 + "");
        doGetTopicList(activity, isScale, url, null, objectTag);
    }

    /**
     * 获得阅读说热评
     *
     * @param activity
     * @param comment_id
     * @param count
     * @param objectTag
     */
    public void doGetTopicHotList(final Activity activity, final String comment_id, final int count,
                                  final String objectTag) {

        // Sends a count instead of an offset, so this fetches the first count items and not a
        // page. The isScale value is always false here.
        String url = setTokenUrl(activity, AppConfig.API_SHOW_TOPIC_HOT_LIST + comment_id + "/" + 0 + "?");
        url = UrlBuilder.get_equal_url(url, "&count", count + "");
        doGetTopicList(activity, false, url, null, objectTag);
    }

    /**
     * 获得景点列表 topic list
     *
     * @param activity
     * @param isScale
     * @param url
     * @param pHttpCallback
     * @param objectTag
     */
    public void doGetTopicList(final Activity activity, final boolean isScale, final String url,
                               OkhttpHelper.HttpCallback pHttpCallback, final String objectTag) {
        // In a non-release build the full URL is printed, including whatever token setTokenUrl
        // added.
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // This is a GET request, so no body parameters are sent; everything the server
                // needs is already in the URL.
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call c, Response response) throws IOException {
                        try {
                            String backResult = response.body().string();
                            JSONObject object = new JSONObject(backResult);
                            int status = object.optInt("code", -1);
                            String msg = showMsg(activity, object);
                            if (status == 0) {
                                // Only the "data" object is converted into CommentListResult. If
                                // "data" is missing, getJSONObject throws JSONException, which is
                                // logged, and no event is posted.
                                CommentListResult model = JsonUtils.convert(object.getJSONObject("data"), CommentListResult.class);
                                // isScale is passed through untouched so the subscriber can tell
                                // which kind of load it asked for. The list result itself does not
                                // depend on isScale.
                                EventBusHelper.post(TopicCommentsResult.pullSuccess(isScale, true, msg, model, objectTag));
                            } else {
                                EventBusHelper.post(TopicCommentsResult.pullFale(isScale, msg, objectTag));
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
                    public void onFailed(Call call, int httpstate) throws IOException {
                        showMsg(activity, httpstate);
                        // Unlike the post methods, the list failure events carry no status code,
                        // only isScale, an empty message and the tag.
                        EventBusHelper.post(TopicCommentsResult.pullFale(isScale, "", objectTag));

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(TopicCommentsResult.pullFale(isScale, "", objectTag));
                    }
                });
            }
        });
    }


    /**
     * 获得详情
     *
     * @param activity
     * @param isScale
     * @param comment_id
     * @param offset
     * @param objectTag
     */
    public void doGetTopicDetailList(final Activity activity, boolean isScale, final int comment_id, final int offset,
                                     final String objectTag) {

        // The detail path is the base followed by comment_id and "?", without an order segment. It
        // uses the same 10-per-page offset rule, so offset 1 requests items from 10 onward.
        String url = setTokenUrl(activity, AppConfig.API_SHOW_TOPIC_DETAIL_LIST + comment_id + "?");
        url = UrlBuilder.get_equal_url(url, "&offset", offset * 10 + "");
        doGetTopicDetailList(activity, isScale, url, null, objectTag);
    }
    /**
     *    合点详情  das list
     *
     * @param activity
     * @param isScale
     * @param url
     * @param pHttpCallback
     * @param objectTag
     */
    public void doGetTopicDetailList(final Activity activity, final boolean isScale, final String url,
                                     OkhttpHelper.HttpCallback pHttpCallback, final String objectTag) {
        // Follows the same flow as the topic list worker, but it decodes "data" into
        // CommentDetailResult and posts TopicDetailResult events.
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call c, Response response) throws IOException {
                        try {
                            String backResult = response.body().string();
                            JSONObject object = new JSONObject(backResult);
                            int status = object.optInt("code", -1);
                            String msg = showMsg(activity, object);
                            if (status == 0) {
                                // When "data" is absent or cannot be converted, the exception is
                                // caught and logged, and the subscriber receives no event for this
                                // tag.
                                CommentDetailResult model = JsonUtils.convert(object.getJSONObject("data"), CommentDetailResult.class);
                                EventBusHelper.post(TopicDetailResult.pullSuccess(isScale, true, msg, model, objectTag));
                            } else {
                                EventBusHelper.post(TopicDetailResult.pullFale(isScale, msg, objectTag));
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
                    public void onFailed(Call call, int httpstate) throws IOException {
                        showMsg(activity, httpstate);
                        EventBusHelper.post(TopicDetailResult.pullFale(isScale, "", objectTag));

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(TopicDetailResult.pullFale(isScale, "", objectTag));
                    }
                });
            }
        });
    }


    /**
     * 反馈
     *
     * @param activity
     * @param content
     * @param objectTag
     */
    public void doPostFeed(final Activity activity, String content, String objectTag) {
        // A null activity ends the call quietly. No request is sent and no event is posted, so a
        // caller waiting on objectTag gets nothing.
        if (activity == null) {
            return;
        }
        // The channel is a fixed string, while the version and device name are read from the
        // running app and device. Only the content comes from the caller.
        String channel = "一直看漫画";
        String appVer = AppConfig.APP_VERSION(activity);
        String device = ScreenUtils.getDeviceName();
        doPostFeed(activity, content, channel, appVer, device, objectTag);
    }


    /**
     * 提交反馈
     *
     *
     * @param content
     * @param channel
     * @param appver
     * @param device
     * @param objectTag
     */
    public void doPostFeed(final Activity activity, String content, String channel, String appver, String device,
                           final String objectTag) {

        // Feedback is posted to the same endpoint that doGetFeedBackList later reads with GET.
        String url = setTokenUrl(activity, AppConfig.API_GET_POST_FEED
                + "?");
        doPostFeed(activity, url, content, channel, appver, device, null, objectTag);
    }

    public void doPostFeed(final Activity activity, String url, String content, String channel, String appver,
                           String device, OkhttpHelper.HttpCallback pHttpCallback, final String objectTag) {

        // All four values go into a ConcurrentSkipListMap, so any null argument, such as a null
        // device name, throws NullPointerException before the request is queued.
        Map<String, String> params = new ConcurrentSkipListMap<String, String>();
        params.put("content", content);
        params.put("channel", channel);
        params.put("app_ver", appver);
        params.put("device", device);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, params, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call c, Response response) throws IOException {
                        try {
                            String backResult = response.body().string();
                            JSONObject object = new JSONObject(backResult);
                            int status = object.optInt("code", -1);
                            String msg = showMsg(activity, object);
                            if (status == 0) {
                                // Feedback results use BasicCodeResult. Apart from that, the code
                                // handling matches doPostComment: 0 means success, and any other
                                // code, including the default -1, means failure.
                                EventBusHelper.post(BasicCodeResult.pullSuccess(true, msg, objectTag));
                            } else {
                                EventBusHelper.post(BasicCodeResult.pullFale(msg, objectTag, status));
                            }
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailed(Call call, int httpstate) throws IOException {
                        showMsg(activity, httpstate);
                        EventBusHelper.post(BasicCodeResult.pullFale("", objectTag, httpstate));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // An I/O failure is reported with status 0, which keeps it separate from
                        // HTTP status codes.
                        EventBusHelper.post(BasicCodeResult.pullFale("", objectTag, 0));
                    }
                });
            }
        });
    }


    /**
     * 意见反馈 列表
     *
     * @param activity
     * @param isScale
     * @param offset
     * @param objectTag
     */
    public void doGetFeedBackList(final Activity activity, boolean isScale, final int offset,
                                  final String objectTag) {

        // The feedback history comes from the same base as submission, paged 10 per page, so
        // offset 3 requests from item 30.
        String url = setTokenUrl(activity, AppConfig.API_GET_POST_FEED + "?");
        url = UrlBuilder.get_equal_url(url, "&offset", offset * 10 + "");
        doGetFeedBackList(activity, isScale, url, null, objectTag);
    }

    /**
     * The custom callback argument is not used. Results are sent only as FeedBackListResult
     * events.
     */
    public void doGetFeedBackList(final Activity activity, final boolean isScale, final String url, OkhttpHelper.HttpCallback pHttpCallback, final String objectTag) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call c, Response response) throws IOException {
                        try {
                            String backResult = response.body().string();
                            JSONObject object = new JSONObject(backResult);
                            int status = object.optInt("code", -1);
                            String msg = showMsg(activity, object);
                            if (status == 0) {
                                // The "data" object is converted into a CommentPage, and that page
                                // travels in the success event together with isScale and the tag.
                                CommentPage model = JsonUtils.convert(object.getJSONObject("data"), CommentPage.class);
                                EventBusHelper.post(FeedBackListResult.pullSuccess(true, isScale, msg, objectTag, model));
                            } else {
                                // A non-zero server code is sent as -1 with an empty message, so
                                // the server's own code and text do not reach the subscriber in
                                // this case.
                                EventBusHelper.post(FeedBackListResult.pullFale(isScale, "", objectTag, -1));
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
                    public void onFailed(Call call, int httpstate) throws IOException {
                        // A 401 status first posts a failure carrying 401 and then goes on to post
                        // the general failure with -1. A subscriber therefore receives two events
                        // for that status and can use the first to react to an authorization
                        // failure.
                        if (httpstate == 401) {
                            EventBusHelper.post(FeedBackListResult.pullFale(isScale, "", objectTag, httpstate));
                        }
                        showMsg(activity, httpstate);
                        EventBusHelper.post(FeedBackListResult.pullFale(isScale, "", objectTag, -1));
                    }
                    @Override
                    public void failed(Call call, IOException e) {
                        // Transport errors also use -1 here, unlike the post methods, which use 0.
                        // Subscribers of this result cannot tell them apart from rejected replies.
                        EventBusHelper.post(FeedBackListResult.pullFale(isScale, "", objectTag, -1));
                    }

                });
            }
        });

    }
}
