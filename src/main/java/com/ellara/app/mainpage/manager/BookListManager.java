/*
 * Wraps the book-list, album and spending-record endpoints in fire-and-forget methods whose
 * outcome reaches the UI only as posted EventBus events, never as a return value. Most operations
 * come as a pair: a short overload picks an endpoint path, runs it through setTokenUrl and adds
 * any paging, then calls a long overload with the finished URL. The long overload queues a task on
 * the application thread pool, and that task issues the GET, form POST or multipart upload through
 * OkhttpHelper. The success callback parses the JSON envelope, treats code 0 as success, and posts
 * a success or pullFale result built from the data field and the text returned by showMsg. The
 * failure callbacks mostly post a pullFale result with an empty or fixed message. The only shared
 * state is the static instance field.
 */
package com.ellara.app.mainpage.manager;

import android.app.Activity;
import android.util.Log;

import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.ApiResponseHandler;
import com.bytedance.bdtracker.AddFlagResult;
import com.bytedance.bdtracker.AddFlagStatusResult;
import com.bytedance.bdtracker.AlbumBean;
import com.bytedance.bdtracker.AlbumDetailResult;
import com.bytedance.bdtracker.AlbumResult;
import com.bytedance.bdtracker.AuthorBean2;
import com.bytedance.bdtracker.BookBanner;
import com.bytedance.bdtracker.BookListResult;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ComicRecommendations;
import com.bytedance.bdtracker.ConsumptionAllItem;
import com.bytedance.bdtracker.ConsumptionFreeItem;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.HistoryListResult;
import com.bytedance.bdtracker.JsonUtils;
import com.bytedance.bdtracker.MineShowMoneyListResult;
import com.bytedance.bdtracker.MineShowMoneyPageResult;
import com.bytedance.bdtracker.MoreListResult;
import com.bytedance.bdtracker.ReadHistory2;
import com.bytedance.bdtracker.RecommendsCacheResult;
import com.bytedance.bdtracker.ShowStatusResult;
import com.bytedance.bdtracker.StatusMessageResult;
import com.bytedance.bdtracker.UrlBuilder;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.publichttp.OkhttpHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits setTokenUrl and the two showMsg overloads from ApiResponseHandler and uses them in
 * every request. Holds no per-request state besides TAG and the static instance, so overlapping
 * requests do not interfere inside this class. They are told apart only by the tag and isRefresh
 * values that travel with each event.
 */
public class BookListManager extends ApiResponseHandler {
    private static final String TAG = "BookListManager";
    /**
     * The last constructed manager. getInstance returns null until the constructor has run once,
     * and a later construction replaces the earlier one.
     */
    private static BookListManager instance;

    /**
     * The instance is registered here rather than lazily in getInstance, so something must
     * construct this class before callers rely on getInstance.
     */
    public BookListManager() {
        instance = this;
    }

    public static BookListManager getInstance() {
        return instance;
    }
    /**
     * Reads AppConfig.RELEASE on each call. When it is false, request URLs go to Logger and the
     * create and update outcomes go to Log.i under TAG.
     */
    private boolean isRelease() {
        return AppConfig.RELEASE;
    }

    /**
     * "我创建的 or 我所有的" book list net.
     *
     * @param activity
     * @param isRefresh
     * @param type      1->我创建的 其他->我所有的
     */
    public void doBookListMoreList(final Activity activity, final boolean isRefresh, String tag, int type) {
        // type 1 selects the my-created path; any other value, such as 0 or 2, selects the my-all
        // path. No offset is added, so this request carries no paging parameter.
        String url = setTokenUrl(activity, (type == 1 ? AppConfig.API_API_MAIN_BOOK_LIST_ALBUM_MYCREATED : AppConfig.API_API_MAIN_BOOK_LIST_ALBUM_MY_ALL_CREATED) + "/?");
        // Passes null for httpCallback, so results arrive only through the MoreListResult events
        // posted by the long overload.
        doBookListMoreList(activity, isRefresh, url, null, tag);
    }

    public void doBookListMoreList(final Activity activity, final boolean isRefresh, final String url, OkhttpHelper.HttpCallback
            httpCallback, final String tag) {
        // The URL is logged on the caller thread before the task is queued, so the logged string
        // is exactly the one handed to OkhttpHelper.
        if (!isRelease()) Logger.d(url);
        // The network call is started from a pool thread and this method returns at once.
        // Subscribers of MoreListResult are the only way to learn the outcome.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            // OkHttp's body string() reads the whole body and closes it, so the
                            // body is read once and all later parsing works on ret.
                            String ret = response.body().string();
                            JSONObject update = new JSONObject(ret);
                            // optInt falls back to -1 when code is missing or not numeric. That
                            // sends the response down the failure branch instead of throwing.
                            int code = update.optInt("code", -1);
                            // showMsg runs before the branch so its returned text can go into both
                            // the success event and the failure event.
                            String msg = showMsg(activity, update);
                            if (code == 0) {
                                JSONArray data = update.optJSONArray("data");
                                // Items of the data array become BookBanner objects. isRefresh and
                                // tag are copied unchanged into the event, so the subscriber gets
                                // back exactly the values the caller passed.
                                ArrayList<BookBanner> list = JsonUtils.convertList(data, BookBanner.class);
                                EventBusHelper.post(MoreListResult.pullSuccess(isRefresh, true, msg, list,tag,false));
                            } else {
                                EventBusHelper.post(MoreListResult.pullFale(isRefresh, msg));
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
                        // A non-success HTTP outcome posts a failure with an empty message, then
                        // shows the status-based text through showMsg(activity, code).
                        EventBusHelper.post(MoreListResult.pullFale(isRefresh, ""));
                        showMsg(activity, code);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // A transport error posts the same empty-message failure but does not call
                        // showMsg, so the user sees no message from this class.
                        EventBusHelper.post(MoreListResult.pullFale(isRefresh, ""));
                    }
                });

            }
        });

    }

    /**
     * 我创建的详情
     *
     * @param activity
     * @param isRefresh
     * @param tag
     */
    public void doMyDetailsBookList(final Activity activity, final boolean isRefresh, String tag) {
        // Uses the same my-created path as doBookListMoreList with type 1. The long overload posts
        // BookListResult instead of MoreListResult, so the two flows are delivered to different
        // subscribers.
        String url = setTokenUrl(activity, AppConfig.API_API_MAIN_BOOK_LIST_ALBUM_MYCREATED + "/?");
        doMyDetailsBookList(activity, isRefresh, url, null, tag);
    }

    public void doMyDetailsBookList(final Activity activity, final boolean isRefresh, final String url, OkhttpHelper.HttpCallback
            httpCallback, final String tag) {
        if (!isRelease()) Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Same envelope handling as the MoreListResult request, with every posted event
                // typed as BookListResult.
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String ret = response.body().string();
                            JSONObject update = new JSONObject(ret);
                            int code = update.optInt("code", -1);
                            String msg = showMsg(activity, update);
                            if (code == 0) {
                                JSONArray data = update.optJSONArray("data");
                                ArrayList<BookBanner> list = JsonUtils.convertList(data, BookBanner.class);
                                // The data array is parsed into BookBanner items, the same item
                                // type as the more-list request.
                                EventBusHelper.post(BookListResult.pullSuccess(isRefresh, true, msg, list,tag,false));
                            } else {
                                EventBusHelper.post(BookListResult.pullFale(isRefresh, msg));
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
                        EventBusHelper.post(BookListResult.pullFale(isRefresh, ""));
                        showMsg(activity, code);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(BookListResult.pullFale(isRefresh, ""));
                    }
                });

            }
        });

    }



    /**
     * 书单列表
     *
     * @param activity
     * @param isRefresh
     * @param tag
     */
    public void doMyBookList(final Activity activity, final boolean isRefresh, String tag) {
        // Uses the main book-list path. Like the other list reads above, it adds no offset
        // parameter.
        String url = setTokenUrl(activity, AppConfig.API_API_MAIN_BOOK_LIST + "/?");
        doMyBookList(activity, isRefresh, url, null, tag);
    }

    public void doMyBookList(final Activity activity, final boolean isRefresh, final String url, OkhttpHelper.HttpCallback
            httpCallback, final String tag) {
        if (!isRelease()) Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // GET request whose success payload is one object, not an array.
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String ret = response.body().string();
                            JSONObject update = new JSONObject(ret);
                            int code = update.optInt("code", -1);
                            String msg = showMsg(activity, update);
                            if (code == 0) {
                                // data must be a JSON object here. getJSONObject throws
                                // JSONException if it is missing or of another type; the catch
                                // below takes it and no event is posted.
                                JSONObject data = update.getJSONObject("data");
                                ComicRecommendations list = JsonUtils.convert(data, ComicRecommendations.class);
                                // The single ComicRecommendations object is posted as a
                                // RecommendsCacheResult, with isRefresh and tag forwarded as
                                // given.
                                EventBusHelper.post(RecommendsCacheResult.pullSuccess(isRefresh, true, msg, list,tag,false));
                            } else {
                                EventBusHelper.post(RecommendsCacheResult.pullFale(isRefresh, msg));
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
                        EventBusHelper.post(RecommendsCacheResult.pullFale(isRefresh, ""));
                        showMsg(activity, code);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(RecommendsCacheResult.pullFale(isRefresh, ""));
                    }
                });

            }
        });

    }


    /**
     * 创建书单
     *
     * @param activity
     * @param file
     * @param data 所带参数
     */
    public void doPostCreateBookList(final Activity activity, final File file, final Map<String, String> data) {
        // Here the URL is built inside the pool task, not on the caller thread as in the list
        // reads, and it is not logged.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = setTokenUrl(activity, AppConfig.API_POST_CREATE_BOOK_LIST + "?");
                // Sends a multipart upload with the file under the field name "cover", together
                // with the entries of the data map.
                OkhttpHelper.getInstance().uploadTwoFile(url, file, "cover", data, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        if(!isRelease()) Log.i(TAG, "success");
                        try {
                            String ret = response.body().string();
                            JSONObject update = new JSONObject(ret);
                            int code = update.optInt("code", -1);
                            String msg = showMsg(activity, update);
                            if (code == 0) {
                                JSONObject dataObj = update.getJSONObject("data");
                                AlbumBean albumBean = JsonUtils.convert(dataObj, AlbumBean.class);
                                // Posted through EventBus.getDefault() directly rather than
                                // EventBusHelper. The success event carries the new album parsed
                                // from the data object.
                                EventBus.getDefault().post(AlbumResult.pullSuccess(true, msg, albumBean));
                            } else {
                                EventBus.getDefault().post(AlbumResult.pullFale(msg));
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
                        // HTTP failures first show the status-based message, then post the fixed
                        // "创建失败" text, because there is no parsed server message on this path.
                        showMsg(activity, code);
                        EventBus.getDefault().post(AlbumResult.pullFale("创建失败"));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        if(!isRelease()) Log.i(TAG, "failed");
                        // Transport errors post the same fixed text but skip showMsg.
                        EventBus.getDefault().post(AlbumResult.pullFale("创建失败"));
                    }
                });
            }
        });
    }

    /**
     * 更新某一个书册
     * @param activity
     * @param file
     * @param data 所带参数
     */
    public void doPostUpdateBookList(final Activity activity, final File file, final Map<String, String> data) {
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // This local variable named instance hides the static field of the same name; it
                // refers to the OkhttpHelper, not to this manager.
                OkhttpHelper instance = OkhttpHelper.getInstance();
                String url = setTokenUrl(activity, AppConfig.API_API_MAIN_BOOK_LIST_ALBUM_UPDATE + "?");
                // When a new cover file is given, the fields go as a multipart upload. When file
                // is null, the same data map goes as a plain form POST to the same URL. Both
                // branches post identical AlbumDetailResult events, so subscribers cannot tell
                // which branch ran.
                if(file != null){
                    instance.uploadTwoFile(url, file, "cover", data, new OkhttpHelper.HttpCallback() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            if(!isRelease()) Log.i(TAG, "success");
                            try {
                                String ret = response.body().string();
                                JSONObject update = new JSONObject(ret);
                                int code = update.optInt("code", -1);
                                String msg = showMsg(activity, update);
                                if (code == 0) {
                                    // The success payload is null, so subscribers get the message
                                    // text but no album data from this request.
                                    EventBus.getDefault().post(AlbumDetailResult.pullSuccess(true, msg, null));
                                } else {
                                    EventBus.getDefault().post(AlbumDetailResult.pullFale(msg));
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
                            // HTTP failures show the status message and then post the fixed "更新失败"
                            // text.
                            EventBus.getDefault().post(AlbumDetailResult.pullFale("更新失败"));
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            if(!isRelease()) Log.i(TAG, "failed");
                            EventBus.getDefault().post(AlbumDetailResult.pullFale("更新失败"));
                        }
                    });
                }else{
                    // postDataAsynToNet takes the activity as its first argument, while the
                    // uploadTwoFile call above is made without it.
                    instance.postDataAsynToNet(activity, url, data, new OkhttpHelper.HttpCallback() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            if(!isRelease()) Log.i(TAG, "success");
                            try {
                                String ret = response.body().string();
                                JSONObject update = new JSONObject(ret);
                                int code = update.optInt("code", -1);
                                String msg = showMsg(activity, update);
                                if (code == 0) {
                                    EventBus.getDefault().post(AlbumDetailResult.pullSuccess(true, msg, null));
                                } else {
                                    EventBus.getDefault().post(AlbumDetailResult.pullFale(msg));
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
                            EventBus.getDefault().post(AlbumDetailResult.pullFale("更新失败"));
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            // Unlike the upload branch, this transport-failure path writes no log
                            // line before posting the fixed failure text.
                            EventBus.getDefault().post(AlbumDetailResult.pullFale("更新失败"));
                        }
                    });

                }
            }
        });
    }



    public void doGetBookListDetatils(final Activity activity, final boolean isRefresh, int offset, int albumid, final String tag) {
        // albumid is appended to the detail path, and offset is scaled by 10 and sent as "&offset"
        // through UrlBuilder.get_equal_url. Page 0 sends "0" and page 2 sends "20", so callers
        // pass a page index, not a raw item offset.
        String url = UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_MAIN_BOOK_LIST_DETAILS + albumid + "?"), "&offset", offset * 10 + "");
        doGetBookListDetatils(activity, isRefresh, url, null, tag);
    }

    public void doGetBookListDetatils(final Activity activity, final boolean isRefresh, final String url,
                                      OkhttpHelper.HttpCallback httpCallback, final String tag) {
        // The URL is logged before queueing, as in the other GET requests.
        if (!isRelease()) Logger.d(url);

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String ret = response.body().string();
                            JSONObject update = new JSONObject(ret);
                            int code = update.optInt("code", -1);
                            String msg = showMsg(activity, update);
                            if (code == 0) {
                                // optJSONObject returns null when data is absent. The
                                // data.optJSONObject call on the next line would then throw
                                // NullPointerException, which the generic catch takes, and no
                                // event is posted.
                                JSONObject data = update.optJSONObject("data");
                                // Album, author and the comics array are parsed separately from
                                // the same data object and delivered together in one
                                // HistoryListResult.
                                AlbumBean albumBean = JsonUtils.convert(data.optJSONObject("album"), AlbumBean.class);
                                AuthorBean2 authorBean = JsonUtils.convert(data.optJSONObject("author"), AuthorBean2.class);
                                ArrayList<ReadHistory2> list = JsonUtils.convertList(data.optJSONArray("comics"), ReadHistory2.class);
                                EventBusHelper.post(HistoryListResult.pullSuccess(isRefresh, true, msg,
                                        list, tag, albumBean, authorBean));
                            } else {
                                // Failure events here also carry tag and the server code, so
                                // subscribers can react to particular codes.
                                EventBusHelper.post(HistoryListResult.pullFale(isRefresh, msg, tag, code));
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
                        // HTTP failures forward the HTTP status code into the event, while
                        // transport errors below use -1.
                        EventBusHelper.post(HistoryListResult.pullFale(isRefresh, "", tag, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(HistoryListResult.pullFale(isRefresh, "", tag, -1));
                    }
                });
            }
        });
    }

    /**
     * 关注或取消关注书册
     * @param activity
     * @param albumid
     */
    public void doPostAlbumSubscribe(final Activity activity, String albumid, final String tag, final boolean isAdd) {
        // isAdd false selects the API_API_MAIN_BOOK_LIST_ALBUM_SUBSCRIBE path and isAdd true
        // selects the API_API_MAIN_BOOK_LIST_ALBUM_DESUBSCRIBE path. The same isAdd value is
        // forwarded unchanged into the result events.
        String url = setTokenUrl(activity, (!isAdd ? AppConfig.API_API_MAIN_BOOK_LIST_ALBUM_SUBSCRIBE : AppConfig.API_API_MAIN_BOOK_LIST_ALBUM_DESUBSCRIBE) + "?");
        doPostAlbumSubscribe(activity, url, albumid, isAdd, null, tag);
    }

    public void doPostAlbumSubscribe(final Activity activity, final String url, String albumid, final  boolean isAdd,
                                     OkhttpHelper.HttpCallback httpCallback, final String tag) {
        // ConcurrentSkipListMap keeps keys sorted and rejects null values. A null albumid
        // therefore throws NullPointerException here on the caller thread, before any task is
        // queued.
        Map<String, String> data = new ConcurrentSkipListMap<>();
        data.put("albumid", albumid);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The map is captured by the task and sent as form fields through
                // postDataAsynToNet.
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, data, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String ret = response.body().string();
                            JSONObject update = new JSONObject(ret);
                            int code = update.optInt("code", -1);
                            String msg = showMsg(activity, update);
                            if (code == 0) {
                                // Success and failure both post AddFlagStatusResult with tag and
                                // isAdd, so the subscriber can match the event to the button that
                                // was pressed.
                                EventBusHelper.post(AddFlagStatusResult.pullSuccess(true, msg, tag, isAdd));
                            } else {
                                EventBusHelper.post(AddFlagStatusResult.pullFale(msg, tag, code, isAdd));
                            }

                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        // HTTP failures carry the HTTP status code, while transport failures below
                        // carry 0.
                        EventBusHelper.post(AddFlagStatusResult.pullFale("",tag,code,isAdd));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(AddFlagStatusResult.pullFale("",tag,0,isAdd));
                    }
                });
            }
        });
    }

    /**
     * 添加或者删除漫画
     * @param activity
     * @param albumid
     * @param comicIds
     * @param tag
     */
    public void doPostAlbumAddOrDelComic(final Activity activity, String albumid, List<Integer> comicIds, final String tag, final boolean isAdd) {
        // Uses the same isAdd mapping as the subscription call: false picks the ADDCOMIC path and
        // true picks the REMOVECOMIC path.
        String url = setTokenUrl(activity, (!isAdd ? AppConfig.API_API_MAIN_BOOK_LIST_ALBUM_ADDCOMIC : AppConfig.API_API_MAIN_BOOK_LIST_ALBUM_REMOVECOMIC) + "?");
        doPostAlbumAddOrDelComic(activity, url, albumid, comicIds, isAdd, null, tag);
    }

    public void doPostAlbumAddOrDelComic(final Activity activity, final String url, String albumid, List<Integer> comicIds,
                              final boolean isAdd, OkhttpHelper.HttpCallback httpCallback, final String tag) {
        Map<String, String> data = new ConcurrentSkipListMap<>();
        data.put("albumid", albumid);
        // comicIds travel as one form field holding a JSON array string, so [3, 7] becomes
        // "[3,7]". Gson writes a null list as "null", and an empty list as "[]".
        data.put("comicids", new Gson().toJson(comicIds));
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, data, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String ret = response.body().string();
                            JSONObject update = new JSONObject(ret);
                            int code = update.optInt("code", -1);
                            String msg = showMsg(activity, update);
                            if (code == 0) {
                                // Results use AddFlagResult, a different type from the
                                // subscription events, so the add/remove-comic and subscribe flows
                                // do not receive each other's outcomes.
                                EventBusHelper.post(AddFlagResult.pullSuccess(true, msg, tag, isAdd));
                            } else {
                                EventBusHelper.post(AddFlagResult.pullFale(msg, tag, code, isAdd));
                            }

                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        // On HTTP failure the status code is passed through; a transport failure
                        // reports 0.
                        EventBusHelper.post(AddFlagResult.pullFale("",tag,code,isAdd));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(AddFlagResult.pullFale("",tag,0,isAdd));
                    }
                });
            }
        });
    }

    /**
     * 删除书册
     * @param activity
     * @param albumid
     * @param tag
     */
    public void doPostAlbumDelBookList(final Activity activity, String albumid, final String tag) {
        // Deletion sends only albumid as a form field. The null albumid rule of the sorted map
        // below applies here too.
        String url = setTokenUrl(activity,  AppConfig.API_API_MAIN_BOOK_LIST_ALBUM_DELETE + "?");
        doPostAlbumDelBookList(activity, url, albumid, null, tag);
    }

    public void doPostAlbumDelBookList(final Activity activity, final String url, String albumid,
                              OkhttpHelper.HttpCallback httpCallback, final String tag) {
        Map<String, String> data = new ConcurrentSkipListMap<>();
        // Put on the caller thread; a null albumid throws here, before queueing.
        data.put("albumid", albumid);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, data, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String ret = response.body().string();
                            JSONObject update = new JSONObject(ret);
                            int code = update.optInt("code", -1);
                            String msg = showMsg(activity, update);
                            if (code == 0) {
                                // The outcome is a StatusMessageResult keyed by tag, without any
                                // parsed data.
                                EventBusHelper.post(StatusMessageResult.pullSuccess(true, msg, tag));
                            } else {
                                EventBusHelper.post(StatusMessageResult.pullFale(msg, tag, code));
                            }

                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        EventBusHelper.post(StatusMessageResult.pullFale("",tag,code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // Transport errors report code 0 with an empty message.
                        EventBusHelper.post(StatusMessageResult.pullFale("",tag,0));
                    }
                });
            }
        });
    }


    /**
     * 书单中未读消息
     *
     * @param activity
     */
    public void doBookListUnreadCount(final Activity activity) {
        // The request is built only when UserOnlineChecker reports a user online with a non-null
        // LoginUserBean. When the user is offline or the bean is null, nothing is sent and no
        // event is posted.
        UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
            @Override
            public void onUserOffline() {
            }

            @Override
            public String onUserOnline(LoginUserBean bean) {
                if (bean != null) {
                    String url = setTokenUrl(activity, AppConfig.API_MY_BOOK_LIST_UN_MESSAGE + "?");
                    doBookListUnreadCount(activity, url, null);
                }
                return null;
            }
        });
    }

    public void doBookListUnreadCount(final Activity activity, final String url, OkhttpHelper.HttpCallback httpCallback) {
        // The URL is logged before queueing when AppConfig.RELEASE is false.
        if (!isRelease()) Logger.d(url);

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Uses getDataAsynFromNetTwo rather than getDataAsynFromNet; no other request in
                // this class uses it.
                OkhttpHelper.getInstance().getDataAsynFromNetTwo(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String ret = response.body().string();
                            JSONObject update = new JSONObject(ret);
                            int code = update.optInt("code", -1);
                            String msg = showMsg(activity, update);
                            if (code == 0) {
                                // data is read as a boolean. optBoolean gives false when it is
                                // missing or not boolean-like, so an absent flag is posted as
                                // false.
                                EventBusHelper.post(ShowStatusResult.pullSuccess(true, msg, update.optBoolean("data")));
                            } else {
                                EventBusHelper.post(ShowStatusResult.pullFale(msg));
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
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // Transport errors post a ShowStatusResult failure with an empty message.
                        EventBusHelper.post(ShowStatusResult.pullFale(""));
                    }
                });
            }
        });
    }

    /**
     * 获取充值消费
     *
     * @param activity
     * @param isRefresh
     * @param typeObject 1->充值列表 其他->消费列表
     * @param offset
     * @param tag
     */
    public void doGetMineConusmptionList(final Activity activity, final boolean isRefresh, int typeObject, int offset,
                                         final String tag, int lastId) {

        // typeObject 1 picks the add-money list path; any other value picks the free-money list
        // path. lastId is appended to the path before "?", and offset is scaled by 15, so offset 3
        // sends "45". The two branches differ only in their base path.
        if (typeObject == 1) {
            String url = setTokenUrl(activity, AppConfig.API_MINE_SHOW_CONUSMPOTION_ADD_MONEY_LIST + lastId + "?");
            url = UrlBuilder.get_equal_url(url, "&offset", 15 * offset + "");
            // typeObject is passed on so the success event can say which list the items belong to.
            doGetMineConusmptionList(activity, isRefresh, url, null, tag, typeObject);
        } else {
            String url = setTokenUrl(activity, AppConfig.API_MINE_SHOW_CONUSMPOTION_FREE_MONEY_LIST + lastId + "?");
            url = UrlBuilder.get_equal_url(url, "&offset", 15 * offset + "");
            doGetMineConusmptionList(activity, isRefresh, url, null, tag, typeObject);
        }
    }

    public void doGetMineConusmptionList(final Activity activity, final boolean isRefresh, final String url,
                                         OkhttpHelper.HttpCallback httpCallback, final String tag, final int typeObject) {
        // The URL is logged before queueing when AppConfig.RELEASE is false.
        if (!isRelease()) Logger.d(url);

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String ret = response.body().string();
                            JSONObject update = new JSONObject(ret);
                            int code = update.optInt("code", -1);
                            String msg = showMsg(activity, update);
                            if (code == 0) {
                                JSONArray data = update.optJSONArray("data");
                                // Items are always parsed as ConsumptionAllItem, whichever
                                // typeObject was given. typeObject is only forwarded in the event
                                // so the subscriber knows which list was requested.
                                ArrayList<ConsumptionAllItem> list = JsonUtils.convertList(data, ConsumptionAllItem.class);
                                EventBusHelper.post(MineShowMoneyListResult.pullSuccess(isRefresh, true, msg, list, typeObject, tag));
                            } else {
                                // The failure event carries isRefresh, the server text and tag,
                                // but not typeObject.
                                EventBusHelper.post(MineShowMoneyListResult.pullFale(isRefresh, msg, tag));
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
                        // HTTP failure: the status message is shown, then an empty-message failure
                        // is posted with the same tag.
                        EventBusHelper.post(MineShowMoneyListResult.pullFale(isRefresh, "", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(MineShowMoneyListResult.pullFale(isRefresh, "", tag));
                    }
                });
            }
        });
    }

    /**
     * 获取充值消费
     *
     * @param activity
     * @param isRefresh
     * @param typeObject 1->充值列表 其他->消费列表
     * @param offset
     * @param tag
     */
    public void doGetMineConusmptionFreeList(final Activity activity, final boolean isRefresh, int typeObject, int offset,
                                         final String tag, int lastId) {

        // Builds exactly the same URLs as doGetMineConusmptionList for the same arguments. The
        // difference is in the long overload, which parses ConsumptionFreeItem and posts
        // MineShowMoneyPageResult.
        if (typeObject == 1) {
            String url = setTokenUrl(activity, AppConfig.API_MINE_SHOW_CONUSMPOTION_ADD_MONEY_LIST + lastId + "?");
            url = UrlBuilder.get_equal_url(url, "&offset", 15 * offset + "");
            doGetMineConusmptionFreeList(activity, isRefresh, url, null, tag, typeObject);
        } else {
            String url = setTokenUrl(activity, AppConfig.API_MINE_SHOW_CONUSMPOTION_FREE_MONEY_LIST + lastId + "?");
            url = UrlBuilder.get_equal_url(url, "&offset", 15 * offset + "");
            doGetMineConusmptionFreeList(activity, isRefresh, url, null, tag, typeObject);
        }
    }

    public void doGetMineConusmptionFreeList(final Activity activity, final boolean isRefresh, final String url,
                                         OkhttpHelper.HttpCallback httpCallback, final String tag, final int typeObject) {
        // The URL is logged on the caller thread before the task is queued.
        if (!isRelease()) Logger.d(url);

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String ret = response.body().string();
                            JSONObject update = new JSONObject(ret);
                            int code = update.optInt("code", -1);
                            String msg = showMsg(activity, update);
                            if (code == 0) {
                                JSONArray data = update.optJSONArray("data");
                                // Parsed as ConsumptionFreeItem and posted as
                                // MineShowMoneyPageResult, so subscribers of
                                // MineShowMoneyListResult do not receive these results.
                                ArrayList<ConsumptionFreeItem> list = JsonUtils.convertList(data, ConsumptionFreeItem.class);
                                EventBusHelper.post(MineShowMoneyPageResult.pullSuccess(isRefresh, true, msg, list, typeObject, tag));
                            } else {
                                EventBusHelper.post(MineShowMoneyPageResult.pullFale(isRefresh, msg, tag));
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
                        // HTTP failures show the status message, then post an empty-message
                        // MineShowMoneyPageResult failure carrying isRefresh and tag.
                        EventBusHelper.post(MineShowMoneyPageResult.pullFale(isRefresh, "", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // Transport errors post the same empty-message failure without calling
                        // showMsg.
                        EventBusHelper.post(MineShowMoneyPageResult.pullFale(isRefresh, "", tag));
                    }
                });
            }
        });
    }
}
