/*
 * Wraps the community screens' server calls for posts, comments, follows, likes, private messages,
 * reports, votes, remark names and the blocked-post lists. Most public methods come in pairs: a
 * front builds a tokenised URL from an AppConfig constant plus ids and paging values, then hands
 * it to a worker that queues the request on the application thread pool through OkhttpHelper.
 * Workers read the JSON reply, treat an integer "code" of 0 as success, turn "data" into beans
 * with JsonUtils and report the outcome by posting an EventBus event, usually tagged with the
 * caller's keyMsg. The request methods return nothing, so a screen has to be subscribed before it
 * calls. Shared state is the static instance set by the constructor, the static remark-name retry
 * counter, CommonUtils.remarkNameMap and the recommend-list cache rows in CacheBeanManager.
 */
package com.ellara.app.universepage.manager;

import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.UrlBuilder;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.ApiResponseHandler;

import com.bytedance.bdtracker.BlackHouseItemBean;
import com.bytedance.bdtracker.CommentsBean;
import com.bytedance.bdtracker.FansBean;
import com.bytedance.bdtracker.NotesBean;
import com.bytedance.bdtracker.SocialUserBean;
import com.bytedance.bdtracker.TabBean;
import com.bytedance.bdtracker.UniverseBgBean;
import com.bytedance.bdtracker.UniverseCommentBean;
import com.bytedance.bdtracker.UniverseDetilesListBean;
import com.bytedance.bdtracker.UniverseInfoBean;
import com.bytedance.bdtracker.UniverseListBean;
import com.bytedance.bdtracker.UniverseCommentPageBean;
import com.bytedance.bdtracker.BookRackBean;
import com.bytedance.bdtracker.VoteOption;

import com.bytedance.bdtracker.AdapterRefreshEvent;
import com.bytedance.bdtracker.BgUpdateEvent;
import com.bytedance.bdtracker.BlackHouseEvent;
import com.bytedance.bdtracker.BlackHouseListEvent;
import com.bytedance.bdtracker.ClearReplyListEvent;
import com.bytedance.bdtracker.CloseEvent;
import com.bytedance.bdtracker.CommentDeletedEvent;
import com.bytedance.bdtracker.CommentDetailsEvent;
import com.bytedance.bdtracker.CommentListEvent;
import com.bytedance.bdtracker.CommentPostedEvent;
import com.bytedance.bdtracker.CommentsLoadedEvent;
import com.bytedance.bdtracker.FansListEvent;
import com.bytedance.bdtracker.HideRecentEvent;
import com.bytedance.bdtracker.MedalRefreshEvent;
import com.bytedance.bdtracker.MessageDeleteEvent;
import com.bytedance.bdtracker.MessageListEvent;
import com.bytedance.bdtracker.MessageReloadEvent;
import com.bytedance.bdtracker.MessageSigEvent;
import com.bytedance.bdtracker.MessageUserEvent;
import com.bytedance.bdtracker.MessageUserInfoEvent;
import com.bytedance.bdtracker.ListTypeChangedEvent;
import com.bytedance.bdtracker.NewReplyListEvent;
import com.bytedance.bdtracker.PostResultEvent;
import com.bytedance.bdtracker.RecommendDetailEvent;
import com.bytedance.bdtracker.RecommendListEvent;
import com.bytedance.bdtracker.ReplyListEvent;
import com.bytedance.bdtracker.SearchResultEvent;
import com.bytedance.bdtracker.SendReplyResultEvent;
import com.bytedance.bdtracker.ShareResultEvent;
import com.bytedance.bdtracker.TabListEvent;
import com.bytedance.bdtracker.UniverseBgListEvent;
import com.bytedance.bdtracker.UniverseConcernEvent;
import com.bytedance.bdtracker.UniverseDetailsEvent;
import com.bytedance.bdtracker.UniverseListEvent;
import com.bytedance.bdtracker.UniversePriceEvent;
import com.bytedance.bdtracker.UniverseRemoveEvent;
import com.bytedance.bdtracker.UniverseUserDetailEvent;
import com.bytedance.bdtracker.UniverseUserListEvent;
import com.bytedance.bdtracker.UserNoteListEvent;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.bean.RemarkNameBean;
import com.bytedance.bdtracker.CacheEntry;
import com.ellara.app.mainpage.bean.ConversationItem;
import com.ellara.app.mainpage.bean.MessageUserBean;
import com.ellara.app.mainpage.bean.ReplyMessageBean;
import com.ellara.app.mainpage.bean.ReportOptionBean;
import com.ellara.app.publichttp.OkhttpHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.JsonUtils;
import com.ellara.app.universepage.views.ConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bytedance.bdtracker.UserDao;

import com.bytedance.bdtracker.CacheBeanManager;

import com.bytedance.bdtracker.TsPostEvent;
import com.bytedance.bdtracker.TsListEvent;

/**
 * Extends ApiResponseHandler, whose setTokenUrl and showMsg are used throughout: fronts pass a
 * base path ending in "?" to setTokenUrl, and every reply handler passes either the parsed reply
 * or the HTTP status to showMsg. The class holds no per-object state, so any object of it behaves
 * the same; the static instance field only decides which one getInstance hands out.
 */
public class UniverseManager extends ApiResponseHandler {
    /**
     * Log tag for the Log.i traces in the upload and vote callbacks. Those traces run only when
     * isRelease() is false, so release builds print nothing under this tag.
     */
    private static final String TAG = "UniverseManager";
    /**
     * Assigned in the constructor rather than created on demand, so getInstance returns null until
     * some code has built an object, and after that returns the one built most recently.
     */
    private static UniverseManager instance;
    /**
     * Static, so every remark-name load shares it. Each HTTP or I/O failure raises it and retries
     * while it is still below 2, and a reply with code 0 sets it back to 0. One run therefore
     * makes at most three attempts: the first try at count 0, a retry after it becomes 1, a retry
     * after it becomes 2, then it stops.
     */
    private static int remarkRetryCount = 0;

    /**
     * Every construction overwrites the shared static instance, so a second object silently
     * becomes the one getInstance returns; getInstance never creates one itself.
     */
    public UniverseManager() {
        instance = this;
    }

    public static UniverseManager getInstance() {
        return instance;
    }

    /**
     * 是否是线上版本
     */
    private boolean isRelease() {
        // Reads the build flag from AppConfig. When it is false, workers print their URL with
        // Logger.d and some callbacks print success or failure with Log.i; no other behaviour in
        // this class depends on it.
        return AppConfig.RELEASE;
    }

    /**
     * 创建帖子文件
     */
    public void doPostCreateUnicerse(final Activity activity,
                                     final List<File> file, final Map<String, String> map) {
        // Creates a post with files. URL building and the multipart upload are both started on the
        // pool thread, so the caller returns at once and hears back only through PostResultEvent.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = setTokenUrl(activity, AppConfig.API_POST_CREATE_UNIVERSE + "?");
                // The files always go as a multipart list under the form name "cover", with the
                // map entries as ordinary fields. There is no branch for a null or empty file list
                // here, unlike doPostCreateTPUnicerse, which falls back to a plain post in that
                // case.
                OkhttpHelper.getInstance().uploadFileList(url, file, "cover",
                        map, new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                if (!isRelease())
                                    Log.i(TAG, "success");
                                try {
                                    String listInfo = response.body()
                                            .string();
                                    JSONObject object = new JSONObject(
                                            listInfo);
                                    // optInt gives -1 when "code" is absent or not a number, so
                                    // such a reply takes the failure branch. showMsg is called
                                    // before the test on both paths, and its returned text is what
                                    // the failure event carries.
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        JSONObject data = object
                                                .optJSONObject("data");
                                        // If the reply has no "data" object, optJSONObject returns
                                        // null and this call throws NullPointerException; that
                                        // lands in the last catch, which only logs, so no
                                        // PostResultEvent is posted at all.
                                        JSONArray arr = data
                                                .optJSONArray("list");
                                        // The new post list comes from data.list, while the same
                                        // data object is converted a second time into
                                        // UniverseInfoBean to get the related users, albums,
                                        // comics and chapters stored beside the list.
                                        ArrayList<UniverseListBean> userList = JsonUtils
                                                .convertList(arr, UniverseListBean.class);
                                        UniverseInfoBean detailesInfo = JsonUtils
                                                .convert(data, UniverseInfoBean.class);
                                        // Each related collection is passed as null when the bean
                                        // is null or the collection is null or empty, so
                                        // subscribers test for null rather than size; for example
                                        // a reply whose comics array is [] delivers null in the
                                        // comics slot. The empty string is fixed in the message
                                        // slot for success.
                                        EventBusHelper.post(
                                                PostResultEvent.pullSuccess(
                                                        true,
                                                        "", userList,
                                                        detailesInfo != null && detailesInfo.getUsers() != null && detailesInfo.getUsers().size() > 0 ? detailesInfo.getUsers() : null,
                                                        detailesInfo != null && detailesInfo.getAlbums() != null && detailesInfo.getAlbums().size() > 0 ? detailesInfo.getAlbums() : null,
                                                        detailesInfo != null && detailesInfo.getComics() != null && detailesInfo.getComics().size() > 0 ? detailesInfo.getComics() : null,
                                                        detailesInfo != null && detailesInfo.getChapters() != null && detailesInfo.getChapters().size() > 0 ? detailesInfo.getChapters() : null));
                                    } else {
                                        // Server-side refusals are posted straight to the default
                                        // EventBus rather than through EventBusHelper, carrying
                                        // the text showMsg returned for this reply.
                                        EventBus.getDefault()
                                                .post(PostResultEvent
                                                        .pullFale(msg));
                                    }
                                } catch (IOException e) {
                                    // Reading or parsing errors are only handed to
                                    // CommonUtils.getException; no failure event follows, so a
                                    // screen waiting for PostResultEvent hears nothing in these
                                    // cases.
                                    CommonUtils.getException(e);
                                } catch (JSONException e) {
                                    CommonUtils.getException(e);
                                } catch (Exception e) {
                                    CommonUtils.getException(e);
                                }

                            }

                            @Override
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP-level failure: the status code goes to showMsg, then a
                                // fixed Chinese creation-failure text is posted, whatever the
                                // status was.
                                showMsg(activity, code);
                                EventBus.getDefault().post(
                                        PostResultEvent
                                                .pullFale("创建失败"));
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                // I/O failures post the same fixed text as HTTP failures but skip
                                // showMsg, so nothing is derived from the exception.
                                if (!isRelease())
                                    Log.i(TAG, "failed");
                                EventBus.getDefault().post(
                                        PostResultEvent
                                                .pullFale("创建失败"));
                            }

                        });
            }
        });
    }

    /**
     * 分享帖子
     */
    public void doPostShareUnicerse(final Activity activity,
                                    final List<File> file, final Map<String, String> map) {
        // Shares a post. Same reply handling as creating one, but the map is sent as a plain form
        // post through postDataAsynToNet and the outcome is reported as ShareResultEvent.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The share path is built and tokenised on the pool thread, just before sending,
                // like the create path above.
                String url = setTokenUrl(activity, AppConfig.API_POST_SHARE_UNIVERSE + "?");
                // postDataAsynToNet takes the activity as its first argument, whereas the
                // multipart helpers used by the create methods do not.
                OkhttpHelper.getInstance().postDataAsynToNet(activity,
                        url, map, new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                if (!isRelease())
                                    Log.i(TAG, "success");
                                try {
                                    String listInfo = response.body()
                                            .string();
                                    JSONObject object = new JSONObject(
                                            listInfo);
                                    // A missing or non-numeric code becomes -1 and counts as a
                                    // refusal; showMsg runs first on every parsed reply, whichever
                                    // branch follows.
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        JSONObject data = object
                                                .optJSONObject("data");
                                        // As in creation, a reply without a data object throws
                                        // here and ends in the last catch, so neither success nor
                                        // failure is posted.
                                        JSONArray arr = data
                                                .optJSONArray("list");
                                        ArrayList<UniverseListBean> userList = JsonUtils
                                                .convertList(arr, UniverseListBean.class);
                                        UniverseInfoBean detailesInfo = JsonUtils
                                                .convert(data, UniverseInfoBean.class);
                                        // The success event mirrors the create case: the post list
                                        // from data.list, then users, albums, comics and chapters
                                        // from the same data object, each null when absent or
                                        // empty.
                                        EventBusHelper.post(
                                                ShareResultEvent.pullSuccess(
                                                        true,
                                                        "", userList,
                                                        detailesInfo != null && detailesInfo.getUsers() != null && detailesInfo.getUsers().size() > 0 ? detailesInfo.getUsers() : null,
                                                        detailesInfo != null && detailesInfo.getAlbums() != null && detailesInfo.getAlbums().size() > 0 ? detailesInfo.getAlbums() : null,
                                                        detailesInfo != null && detailesInfo.getComics() != null && detailesInfo.getComics().size() > 0 ? detailesInfo.getComics() : null,
                                                        detailesInfo != null && detailesInfo.getChapters() != null && detailesInfo.getChapters().size() > 0 ? detailesInfo.getChapters() : null));
                                    } else {
                                        // Refusals go to the default EventBus directly with
                                        // showMsg's text.
                                        EventBus.getDefault()
                                                .post(ShareResultEvent
                                                        .pullFale(msg));
                                    }
                                } catch (IOException e) {
                                    // Parse and read errors are logged only; the caller gets no
                                    // ShareResultEvent for them.
                                    CommonUtils.getException(e);
                                } catch (JSONException e) {
                                    CommonUtils.getException(e);
                                } catch (Exception e) {
                                    CommonUtils.getException(e);
                                }

                            }

                            @Override
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP failure: showMsg gets the status code and a fixed Chinese
                                // share-failure text is posted.
                                showMsg(activity, code);
                                EventBus.getDefault().post(
                                        ShareResultEvent
                                                .pullFale("分享失败"));
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                // I/O failure posts the same fixed text without calling showMsg.
                                if (!isRelease())
                                    Log.i(TAG, "failed");
                                EventBus.getDefault().post(
                                        ShareResultEvent
                                                .pullFale("分享失败"));
                            }

                        });
            }
        });
    }

    /**
     * 首页数据
     */
    public void doGetCacheRecommentList(String cacheKey, int type, String keyMsg) {
        // Replays a stored recommend-list reply synchronously on the calling thread, with no
        // network request, and returns quietly when no entry exists for the key.
        try {
            // The lookup key is cacheKey followed by type. doGetMainRecommentADStatus writes its
            // rows under its keyMsg followed by type, and only for type 0 with socialtype 0; so a
            // live call made with keyMsg "home" and uid "1" stores under "home10", which a replay
            // finds when called with cacheKey "home1" and type 0.
            CacheEntry mainCacheList = CacheBeanManager.queryCacheBeanOneBean(cacheKey + type);
            if (mainCacheList == null) {
                return;
            }
            // The cached value is the untouched response body, so it goes through the same code
            // and data parsing as a live reply would.
            String listInfo = mainCacheList.getValue();
            JSONObject object = new JSONObject(listInfo);
            int code = object.optInt("code", -1);
            // A stored body whose code is not 0 produces no event at all here, not even a failure.
            if (code == 0) {
                JSONObject data = object
                        .optJSONObject("data");
                JSONArray arr = data
                        .optJSONArray("list");
                ArrayList<UniverseListBean> userList = JsonUtils
                        .convertList(arr, UniverseListBean.class);
                UniverseInfoBean detailesInfo = JsonUtils
                        .convert(data, UniverseInfoBean.class);
                // isShowMode is always false for replays, and the event is tagged with keyMsg
                // exactly as the caller passed it, independently of the cache key used for the
                // lookup.
                EventBusHelper.post(RecommendListEvent.pullSuccess(true, userList, false,
                        detailesInfo != null && detailesInfo.getUsers() != null && detailesInfo.getUsers().size() > 0 ? detailesInfo.getUsers() : null,
                        detailesInfo != null && detailesInfo.getAlbums() != null && detailesInfo.getAlbums().size() > 0 ? detailesInfo.getAlbums() : null,
                        detailesInfo != null && detailesInfo.getComics() != null && detailesInfo.getComics().size() > 0 ? detailesInfo.getComics() : null,
                        detailesInfo != null && detailesInfo.getChapters() != null && detailesInfo.getChapters().size() > 0 ? detailesInfo.getChapters() : null,
                        keyMsg));
            }
        } catch (JSONException e) {
            // Malformed cached JSON, or a null data object, is only logged; the caller receives
            // nothing and the row is left in place.
            CommonUtils.getException(e);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 首页数据
     */
    public void doGetRecommentAllList(final Activity activity, final String uid, final String keyMsg, final boolean isShowMode, int type) {
        // Delegates with socialType 0, which is also the only socialType whose first page gets
        // written to the cache by the worker.
        doGetRecommentAllList(activity, uid, keyMsg, isShowMode, type, 0);
    }

    /**
     * 首页数据
     */
    public void doGetRecommentAllList(final Activity activity, final String uid, final String keyMsg, final boolean isShowMode, int type, int socialType) {
        // uid "1" selects the social endpoint and needs no login check here; any other uid uses
        // the other endpoint and requires a stored, non-guest user. The comparison is on the exact
        // string, so null or "01" take the second branch.
        if ("1".equals(uid)) {
            // type is the page index with 10 items per page, so type 2 gives an offset value of
            // 20; count=10 and socialType as the type query value travel in the same argument
            // after the offset.
            String url = UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_GET_SOCIAL + "?"), "&offset", (type * 10) + "&count=10&type=" + socialType);
            // keyMsg + uid is both the event tag and the cache key prefix; with keyMsg "home" and
            // uid "1" the tag is "home1".
            doGetMainRecommentADStatus(activity, url, null, keyMsg + uid, isShowMode, type,socialType);
        } else {
            // Reads the stored login user. A missing user, or one whose is_guest is exactly "1",
            // gets an immediate failure event on the calling thread and no request is made.
            LoginUserBean user = UserDao.queryUserOne();
            if (user != null && !"1".equals(user.getIs_guest())) {
                // This URL carries no socialType, but socialType is still handed to the worker,
                // where it only decides whether page 0 is cached.
                String url = UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_GET_SOCIAL_OTHER + "?"), "&offset", (type * 10) + "&count=10");
                doGetMainRecommentADStatus(activity, url, null, keyMsg + uid, isShowMode, type,socialType);
            } else {
                // The failure tag is keyMsg + uid, the same tag a successful load would carry, so
                // the listener can pair them.
                EventBusHelper.post(RecommendListEvent.pullFale(keyMsg + uid));
            }
        }
    }

    /**
     * 社区获取作品列表
     */
    public void doGetMainRecommentADStatus(final Activity activity,
                                           final String url,
                                           final OkhttpHelper.ResultCallback callback, final String keyMsg, final boolean isShowMode, final int type,int socialtype) {
        // Debug builds print the full tokenised URL before the request is queued.
        if (!isRelease())
            Logger.d(url);
        // The pool thread only starts the request through OkhttpHelper; reply parsing happens
        // later in the callback below.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                instance.getDataAsynFromNet(activity, url,
                        new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    // The body string is kept in a local because the same text is
                                    // written to the cache after a successful first page.
                                    String HomeModeListInfo = response.body().string();
                                    JSONObject object = new JSONObject(HomeModeListInfo);

                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    // A missing code counts as -1 and falls to the failure event;
                                    // a code-0 reply without a data object throws at the next
                                    // lines and is only logged.
                                    if (code == 0) {
                                        JSONObject data = object.optJSONObject("data");
                                        JSONArray arr = data.optJSONArray("list");
                                        ArrayList<UniverseListBean> userList = JsonUtils.convertList(arr, UniverseListBean.class);
                                        UniverseInfoBean detailesInfo = JsonUtils.convert(data, UniverseInfoBean.class);
                                        // isShowMode is forwarded unchanged from the caller, and
                                        // each related collection becomes null when absent or
                                        // empty, matching the cache replay's event shape.
                                        EventBusHelper.post(RecommendListEvent.pullSuccess(true, userList, isShowMode,
                                                detailesInfo != null && detailesInfo.getUsers() != null && detailesInfo.getUsers().size() > 0 ? detailesInfo.getUsers() : null,
                                                detailesInfo != null && detailesInfo.getAlbums() != null && detailesInfo.getAlbums().size() > 0 ? detailesInfo.getAlbums() : null,
                                                detailesInfo != null && detailesInfo.getComics() != null && detailesInfo.getComics().size() > 0 ? detailesInfo.getComics() : null,
                                                detailesInfo != null && detailesInfo.getChapters() != null && detailesInfo.getChapters().size() > 0 ? detailesInfo.getChapters() : null,
                                                keyMsg));
                                        // Only page 0 of socialType 0 is cached. The row key is
                                        // keyMsg followed by type, which is therefore always
                                        // keyMsg + "0", the key doGetCacheRecommentList looks up.
                                        if(type==0&&socialtype==0){
                                            CacheEntry mainCacheList = new CacheEntry();
                                            mainCacheList.setKey(keyMsg + type);
                                            // Stores the raw reply text rather than the parsed
                                            // beans, which is why the replay method reparses it.
                                            mainCacheList.setValue(HomeModeListInfo);
                                            CacheBeanManager.insertCacheBeanBean(mainCacheList);
                                        }
                                    } else {
                                        // Refusals post a failure tagged with keyMsg so it can be
                                        // paired with the request that caused it.
                                        EventBusHelper.post(RecommendListEvent.pullFale(keyMsg));
                                    }
                                } catch (IOException e) {
                                    // Unlike the refusal path, read and parse errors post nothing;
                                    // only the log records them.
                                    CommonUtils.getException(e);
                                } catch (JSONException e) {
                                    CommonUtils.getException(e);
                                } catch (Exception e) {
                                    CommonUtils.getException(e);
                                }

                            }

                            @Override
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP and I/O failures both post the same keyed failure, so the
                                // screen sees one kind of error whatever went wrong.
                                EventBusHelper.post(RecommendListEvent.pullFale(keyMsg));
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(RecommendListEvent.pullFale(keyMsg));
                            }
                        });
            }
        });
    }

    /**
     * 社区关注
     */
    public void doGetAddOrDelConcern(final Activity activity, final String keyMsg, final UniverseListBean bean, final LoginUserBean user) {
        // A null activity ends the call silently; it is needed both for setTokenUrl and for
        // building the confirm dialog.
        if (activity == null) {
            return;
        }
        // A null user does nothing either. The user's is_focus value decides whether this call
        // adds or removes a follow.
        if (user != null) {
            String id;
            // With a post bean the target is the post's author uid; without one it is the user
            // object's own id. Both are turned into text by concatenation.
            if (bean != null) {
                id = bean.getUid() + "";
            } else {
                id = user.getId() + "";
            }
            // Only the exact string "true" means already following; null, "false" or any other
            // text makes isAdd true and a follow is added.
            boolean isAdd = "true".equals(user.getIs_focus()) ? false : true;
            if (isAdd) {
                String url = setTokenUrl(activity, AppConfig.API_POST_ADD_CONCERN + id + "?");
                // Adding needs no confirmation: the target id becomes a path segment of the add
                // endpoint, and isAdd is recomputed from is_focus for the worker.
                doGetAddOrDelConcern(activity, url, null, keyMsg, !"true".equals(user.getIs_focus()), bean);
            } else {
                final String finalId = id;
                // Removing asks first. Nothing is sent unless the confirm button is pressed;
                // cancel only closes the dialog.
                final ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.setMessage(activity.getString(R.string.more_del_concern))
                        .setOnCinfirmListener(v -> {
                            // The URL is built inside the listener so it exists only after
                            // confirmation, and is_focus is read again at that moment to compute
                            // the direction flag sent to the worker.
                            String url = setTokenUrl(activity, AppConfig.API_POST_DEL_CONCERN + finalId + "?");
                            doGetAddOrDelConcern(activity, url, null, keyMsg, !"true".equals(user.getIs_focus()), bean);
                            dialog.dismiss();
                        }).setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    }

    /**
     * 社区关注
     */
    public void doGetAddOrDelConcern(final Activity activity, final String url,
                                     final OkhttpHelper.ResultCallback callback, final String keyMsg, final boolean isAdd, final UniverseListBean bean) {
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The request has no form fields; the target id is already in the URL path.
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url,
                        null, new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        // is_both_focus starts as false. The inner catch covers a
                                        // reply without a data object, so a successful follow
                                        // still posts its event, just with the mutual flag false.
                                        boolean isBoth = false;
                                        try {
                                            JSONObject data = object.optJSONObject("data");
                                            isBoth = data.optBoolean("is_both_focus");
                                        } catch (Exception e) {
                                        }
                                        // isAdd and bean come from the caller, not from the reply,
                                        // so the event reports the requested change plus the
                                        // mutual-follow flag read from data.
                                        EventBusHelper.post(UniverseConcernEvent.pullSuccess(true, isAdd, keyMsg, bean, isBoth));
                                    }
                                } catch (IOException e) {
                                    // A non-zero code and parse errors post no event; only HTTP
                                    // and I/O failures produce a failure.
                                    CommonUtils.getException(e);
                                } catch (JSONException e) {
                                    CommonUtils.getException(e);
                                } catch (Exception e) {
                                    CommonUtils.getException(e);
                                }

                            }

                            @Override
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // Failure events carry no keyMsg or bean, so they cannot be traced
                                // back to a particular post.
                                EventBusHelper.post(UniverseConcernEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(UniverseConcernEvent.pullFale());
                            }
                        });
            }
        });
    }

    /**
     * 点赞
     */
    public void doGetAddOrDelPrice(final Activity activity, final String keyMsg, final UniverseListBean bean) {
        // A null bean does nothing. isIs_price holds the current liked state: false means this
        // call adds a like, true means it removes one.
        if (bean != null) {
            boolean isAdd = !bean.isIs_price() ? true : false;
            String url = null;
            if (isAdd) {
                // The add and remove endpoints differ only by path; the note id itself goes in the
                // form body, not the URL.
                url = setTokenUrl(activity, AppConfig.API_POST_ADD_PRICE + "?");
            } else {
                url = setTokenUrl(activity, AppConfig.API_POST_DEL_PRICE + "?");
            }
            // The direction flag is recomputed the same way for the worker, so the endpoint chosen
            // and the flag in the event always agree.
            doGetAddOrDelPrice(activity, url, null, keyMsg, !bean.isIs_price(), bean);
        }
    }

    /**
     * 点赞
     */
    public void doGetAddOrDelPrice(final Activity activity,
                                   final String url,
                                   final OkhttpHelper.ResultCallback callback, final String keyMsg, final boolean isAdd, final UniverseListBean bean) {
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                // ConcurrentSkipListMap rejects null values; the noteid value is built by string
                // concatenation, so it is never null.
                Map<String, String> map = new ConcurrentSkipListMap<>();
                // bean must not be null: the front checks it, but a direct call with a null bean
                // throws on the pool thread here, so no request is made and no event is posted.
                map.put("noteid", "" + bean.getId());

                instance.postDataAsynToNet(activity, url,
                        map, new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        // The event carries the requested direction and keyMsg,
                                        // not a like count from the server; a non-zero code posts
                                        // nothing.
                                        EventBusHelper.post(UniversePriceEvent.pullSuccess(true, isAdd, keyMsg));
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
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP and I/O failures post an untagged failure.
                                EventBusHelper.post(UniversePriceEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(UniversePriceEvent.pullFale());
                            }
                        });
            }
        });
    }

    /**
     * 首页详情数据
     */
    public void doGetRecommentDetilesList(final Activity activity, final String uid, final String keyMsg) {
        // The post id becomes a path segment and is also appended to keyMsg, so each detail
        // request gets its own tag; keyMsg "detail" with id "42" gives "detail42".
        String url = setTokenUrl(activity, AppConfig.API_ADDCOMMENT_DETAIL + uid + "?");
        doGetMainRecommentDetilesADStatus(activity, url, null, keyMsg + uid);
    }

    /**
     * 社区详情页获取作品列表
     */
    public void doGetMainRecommentDetilesADStatus(final Activity activity,
                                                  final String url,
                                                  final OkhttpHelper.ResultCallback callback, final String keyMsg) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();

                instance.getDataAsynFromNet(activity, url,
                        new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    // Only code 0 produces an event here; any other code is passed
                                    // to showMsg and then dropped with no failure event.
                                    if (code == 0) {
                                        JSONObject data = object
                                                .optJSONObject("data");
                                        // data is read twice: once as the post itself, and once as
                                        // UniverseInfoBean for the users, albums, comics and
                                        // chapters stored alongside it.
                                        UniverseListBean bean = JsonUtils.convert(data, UniverseListBean.class);
                                        UniverseInfoBean detailesInfo = JsonUtils.convert(data, UniverseInfoBean.class);
                                        // Related collections that are missing or empty become
                                        // null; keyMsg is the id-specific tag built by the front.
                                        EventBusHelper.post(RecommendDetailEvent.pullSuccess(true, bean,
                                                detailesInfo != null && detailesInfo.getUsers() != null && detailesInfo.getUsers().size() > 0 ? detailesInfo.getUsers() : null,
                                                detailesInfo != null && detailesInfo.getAlbums() != null && detailesInfo.getAlbums().size() > 0 ? detailesInfo.getAlbums() : null,
                                                detailesInfo != null && detailesInfo.getComics() != null && detailesInfo.getComics().size() > 0 ? detailesInfo.getComics() : null,
                                                detailesInfo != null && detailesInfo.getChapters() != null && detailesInfo.getChapters().size() > 0 ? detailesInfo.getChapters() : null, keyMsg));
                                    }
                                } catch (IOException e) {
                                    // A reply without a data object reaches convert as null;
                                    // whatever JsonUtils then does, any exception raised ends here
                                    // and is only logged.
                                    CommonUtils.getException(e);
                                } catch (JSONException e) {
                                    CommonUtils.getException(e);
                                } catch (Exception e) {
                                    CommonUtils.getException(e);
                                }

                            }

                            @Override
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP and I/O failures post an untagged failure.
                                EventBusHelper.post(RecommendDetailEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(RecommendDetailEvent.pullFale());
                            }
                        });
            }
        });
    }

    /**
     * 社区发送评论（一级评论+二级评论）
     */
    public void doPostUniverseDetilesMessage(final Activity activity, final String uid, final String noteid, final String tocommentid, String content) {
        // The uid argument is passed on as the worker's keyMsg, so it is the tag on the
        // posted-comment event.
        String url = setTokenUrl(activity, AppConfig.API_POST_ADDCOMMENT + "?");
        doPostUniverseDetilesMessage(activity, url, null, uid, noteid, tocommentid, content);
    }

    /**
     * 社区发送评论（一级评论+二级评论）
     */
    public void doPostUniverseDetilesMessage(final Activity activity,
                                             final String url,
                                             final OkhttpHelper.ResultCallback callback, final String keyMsg, final String noteid, final String tocommentid, final String content) {
        // The outer try only guards logging and queueing on the calling thread; anything thrown
        // inside the pool task or the callbacks is handled, or not, by the inner code.
        try {
            if (!isRelease())
                Logger.d(url);
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OkhttpHelper instance = OkhttpHelper.getInstance();
                    // A plain HashMap here, which accepts a null content value, unlike the sorted
                    // maps used by the like and delete requests.
                    Map<String, String> map = new HashMap<>();
                    // A non-empty tocommentid makes this a reply to that comment and noteid is
                    // then not sent; null or "" sends noteid instead, so a top-level comment on
                    // the post. Exactly one of the two ids goes out.
                    if (!TextUtils.isEmpty(tocommentid)) {
                        map.put("tocommentid", tocommentid);
                    } else {
                        map.put("noteid", noteid);
                    }
                    // content is always sent, whichever id was chosen.
                    map.put("content", content);
                    instance.postDataAsynToNet(activity, url, map, new OkhttpHelper.ResultCallback() {
                        @Override
                        public void success(Call call, Response response)
                                throws IOException {
                            try {
                                String listInfo = response.body().string();
                                JSONObject object = new JSONObject(listInfo);
                                int code = object.optInt("code", -1);
                                String msg = showMsg(activity, object);
                                if (code == 0) {
                                    JSONObject data = object.optJSONObject("data");
                                    // The new comment id is read from data.commentid; optInt
                                    // yields 0 when the field is absent, and a missing data object
                                    // throws and is only logged.
                                    int commentid = data.optInt("commentid");
                                    // Posts the new id with keyMsg; the boolean after the success
                                    // flag is fixed at false in this call.
                                    EventBusHelper.post(CommentPostedEvent.pullSuccess(true, false, keyMsg, commentid));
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
                        public void onFailed(Call call, int code)
                                throws IOException {
                            // Failures are untagged, so the listener cannot tell which comment
                            // failed to send.
                            EventBusHelper.post(CommentPostedEvent.pullFale());
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            EventBusHelper.post(CommentPostedEvent.pullFale());
                        }
                    });
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 获取评论
     */
    public void doGetRecommentCommentDetilesList(Activity activity, String id, String tag, int page, boolean isRefresh) {
        // Comment pages hold 20 entries, so page 3 gives an offset value of 60. The note id is
        // appended as a noteid query value after the paging part.
        String url = UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_NOTE_COMMENT + "?"), "&offset", (page * 20) + "&count=20");
        url = url + "&noteid=" + id;
        // tag becomes keyMsg, and isRefresh travels through to the event unchanged.
        doGetRecommentCommentDetilesList(activity, url, null, tag, isRefresh);
    }

    /**
     * 获取评论
     */
    public void doGetRecommentCommentDetilesList(final Activity activity,
                                                 final String url,
                                                 final OkhttpHelper.ResultCallback callback, final String keyMsg, final boolean isRefresh) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();

                instance.getDataAsynFromNet(activity, url,
                        new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    // Only code 0 produces an event; refusals post nothing after
                                    // showMsg.
                                    if (code == 0) {
                                        JSONObject data = object.optJSONObject("data");
                                        // CommentsBean holds the whole page. Its users and list
                                        // are also passed as separate arguments, each null when
                                        // missing or empty, so an empty page arrives with a null
                                        // list.
                                        CommentsBean detilesInfo = JsonUtils.convert(data, CommentsBean.class);
                                        EventBusHelper.post(CommentDetailsEvent.pullSuccess(true, detilesInfo, detilesInfo != null && detilesInfo.getUsers() != null && detilesInfo.getUsers().size() > 0 ? detilesInfo.getUsers() : null, detilesInfo != null && detilesInfo.getList() != null && detilesInfo.getList().size() > 0 ? detilesInfo.getList() : null, keyMsg, isRefresh));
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
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP and I/O failures post an untagged failure.
                                EventBusHelper.post(CommentDetailsEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(CommentDetailsEvent.pullFale());
                            }
                        });
            }
        });
    }

    /**
     * 获取评论
     */
    public void doGetRecommentItemCommentDetilesList(Activity activity, String id, String tag, int page, boolean isRefresh) {
        // Unlike the note comment list, the id is a path segment and no noteid query value is
        // added; the page size is still 20.
        String url = UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_NOTE_COMMENT_ITEM + id + "?"), "&offset", (page * 20) + "&count=20");
        doGetRecommentItemCommentDetilesList(activity, url, null, tag, isRefresh);
    }

    /**
     * 获取评论
     */
    public void doGetRecommentItemCommentDetilesList(final Activity activity,
                                                     final String url,
                                                     final OkhttpHelper.ResultCallback callback, final String keyMsg, final boolean isRefresh) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();

                instance.getDataAsynFromNet(activity, url,
                        new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        JSONObject data = object.optJSONObject("data");
                                        // Only users are split out of UniverseDetilesListBean;
                                        // everything else stays inside the bean passed with the
                                        // event.
                                        UniverseDetilesListBean detilesInfo = JsonUtils.convert(data, UniverseDetilesListBean.class);
                                        // isRefresh and keyMsg are forwarded unchanged from the
                                        // caller.
                                        EventBusHelper.post(CommentsLoadedEvent.pullSuccess(true, detilesInfo, detilesInfo != null && detilesInfo.getUsers() != null && detilesInfo.getUsers().size() > 0 ? detilesInfo.getUsers() : null, keyMsg, isRefresh));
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
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP and I/O failures post an untagged failure.
                                EventBusHelper.post(CommentsLoadedEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(CommentsLoadedEvent.pullFale());
                            }
                        });
            }
        });
    }

    /**
     * 获取作者详情信息
     */
    public void doGetUniverseUserDetail(Activity activity, String id, final String keyMsg) {
        // The author id is a path segment; keyMsg is passed as given, without the id appended.
        String url = setTokenUrl(activity, AppConfig.API_UNIVERSE_USER_DETAIL + id + "?");
        doGetUniverseUserDetail(activity, url, null, keyMsg);
    }

    /**
     * 获取作者详情信息
     */
    public void doGetUniverseUserDetail(final Activity activity,
                                        final String url,
                                        final OkhttpHelper.ResultCallback callback, final String keyMsg) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();

                instance.getDataAsynFromNet(activity, url,
                        new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        JSONObject data = object.optJSONObject("data");
                                        // The whole data object becomes a LoginUserBean; a
                                        // refusal, or a parse error, posts nothing.
                                        LoginUserBean detilesInfo = JsonUtils.convert(data, LoginUserBean.class);
                                        EventBusHelper.post(UniverseUserDetailEvent.pullSuccess(true, detilesInfo, keyMsg));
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
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP and I/O failures post an untagged failure.
                                EventBusHelper.post(UniverseUserDetailEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(UniverseUserDetailEvent.pullFale());
                            }
                        });
            }
        });
    }

    /**
     * 个人中心信息
     */
    public void doGetMineLookBookList(Activity activity, String id, String tag, int type, boolean isRefresh) {
        // type is the page index with 10 entries per page, so type 1 gives offset 10; the user id
        // is a path segment of the history endpoint.
        String url = UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_USER_HISTORY + id + "?"), "&offset", (type * 10) + "&count=10");
        doGetMineLookBookList(activity, url, null, tag, isRefresh);
    }

    /**
     * 个人中心信息
     */
    public void doGetMineLookBookList(final Activity activity,
                                      final String url,
                                      final OkhttpHelper.ResultCallback callback, final String keyMsg, final boolean isRefresh) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();

                instance.getDataAsynFromNet(activity, url,
                        new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        // Here data is a JSON array read straight off the
                                        // top-level reply, not an object with a list field as in
                                        // the other list requests.
                                        JSONArray arr = object.optJSONArray("data");
                                        ArrayList<BookRackBean> userList = JsonUtils.convertList(arr, BookRackBean.class);
                                        // Posted as MedalRefreshEvent with the keyMsg and
                                        // isRefresh the caller gave.
                                        EventBusHelper.post(MedalRefreshEvent.pullSuccess(true, userList, keyMsg, isRefresh));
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
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP and I/O failures post an untagged failure.
                                EventBusHelper.post(MedalRefreshEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(MedalRefreshEvent.pullFale());
                            }
                        });
            }
        });
    }

    /**
     * 获取动态列表
     */
    public void doGetMineUserNoteList(Activity activity, String id, String tag, boolean isRefresh, int type) {
        // 10 notes per page; the key becomes tag followed by the author id, so two authors' lists
        // loaded through the same tag still get different keys.
        String url = UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_USER_NOTE_AUTHOR + id + "?"), "&offset", (type * 10) + "&count=10");
        doGetMineUserNoteList(activity, url, null, tag + id, isRefresh);
    }

    /**
     * 获取动态列表
     */
    public void doGetMineUserNoteList(final Activity activity,
                                      final String url,
                                      final OkhttpHelper.ResultCallback callback, final String keyMsg, final boolean isRefresh) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();

                instance.getDataAsynFromNet(activity, url,
                        new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        // A code-0 reply without data throws on the next call and
                                        // is only logged; refusals also post nothing.
                                        JSONObject data = object
                                                .optJSONObject("data");
                                        JSONArray arr = data
                                                .optJSONArray("list");
                                        ArrayList<UniverseListBean> userList = JsonUtils
                                                .convertList(arr, UniverseListBean.class);
                                        UniverseInfoBean detailesInfo = JsonUtils
                                                .convert(data, UniverseInfoBean.class);
                                        // The note list plus users, albums, comics and chapters,
                                        // each null when absent or empty, with isRefresh and
                                        // keyMsg passed through.
                                        EventBusHelper.post(UserNoteListEvent.pullSuccess(true, userList, isRefresh, detailesInfo != null && detailesInfo.getUsers() != null && detailesInfo.getUsers().size() > 0 ? detailesInfo.getUsers() : null, detailesInfo != null && detailesInfo.getAlbums() != null && detailesInfo.getAlbums().size() > 0 ? detailesInfo.getAlbums() : null, detailesInfo != null && detailesInfo.getComics() != null && detailesInfo.getComics().size() > 0 ? detailesInfo.getComics() : null, detailesInfo != null && detailesInfo.getChapters() != null && detailesInfo.getChapters().size() > 0 ? detailesInfo.getChapters() : null, keyMsg));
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
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP and I/O failures post an untagged failure.
                                EventBusHelper.post(UserNoteListEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(UserNoteListEvent.pullFale());
                            }
                        });
            }
        });
    }

    /**
     * 帖子删除
     */
    public void doPostNoteDel(Activity activity, final String keyMsg, final UniverseListBean bean) {
        // A null bean does nothing; otherwise the URL has no id and the note id travels in the
        // form body.
        if (bean != null) {
            String url = setTokenUrl(activity, AppConfig.API_USER_NOTE_DEL + "?");
            doPostNoteDel(activity, url, null, keyMsg, bean);
        }
    }

    /**
     * 帖子删除
     */
    public void doPostNoteDel(final Activity activity,
                              final String url,
                              final OkhttpHelper.ResultCallback callback, final String keyMsg, final UniverseListBean bean) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                // Sorted concurrent map; the concatenated noteid is never null, which this map
                // type would reject.
                Map<String, String> map = new ConcurrentSkipListMap<>();
                map.put("noteid", "" + bean.getId());

                instance.postDataAsynToNet(activity, url,
                        map, new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        // The bean given by the caller is returned in the event
                                        // rather than anything from the reply, so the listener
                                        // receives the same object it asked to delete.
                                        EventBusHelper.post(UniverseRemoveEvent.pullSuccess(true, bean, keyMsg));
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
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP and I/O failures post an untagged failure.
                                EventBusHelper.post(UniverseRemoveEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(UniverseRemoveEvent.pullFale());
                            }
                        });
            }
        });
    }

    /**
     * 更改背景图
     */
    public void doPostBG(final Activity activity,
                         final File file, final Map<String, String> map) {
        // Changes the background either by uploading a picture or by posting only the map fields;
        // the choice depends solely on whether file is null.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();

                // The URL is built on the pool thread, once, and shared by both branches.
                String url = setTokenUrl(activity,
                        AppConfig.API_POST_UNIVERSE_BG
                                + "?");
                // With a file, it goes up as multipart under the form name "avatar", with the map
                // entries beside it as fields.
                if (file != null) {
                    instance.uploadFile(url, file, "avatar",
                            map, new OkhttpHelper.ResultCallback() {
                                @Override
                                public void success(Call call,
                                                    Response response) throws IOException {
                                    if (!isRelease())
                                        Log.i(TAG, "success");
                                    try {
                                        String listInfo = response.body()
                                                .string();
                                        JSONObject object = new JSONObject(
                                                listInfo);
                                        int code = object.optInt("code",
                                                -1);
                                        String msg = showMsg(activity,
                                                object);
                                        if (code == 0) {
                                            // Success and refusal both carry the text showMsg
                                            // returned, and both go straight to the default
                                            // EventBus.
                                            EventBus.getDefault().post(
                                                    BgUpdateEvent
                                                            .pullSuccess(
                                                                    true,
                                                                    msg));
                                        } else {
                                            EventBus.getDefault()
                                                    .post(BgUpdateEvent
                                                            .pullFale(msg));
                                        }
                                    } catch (IOException e) {
                                        // Parse errors are only logged; no BgUpdateEvent follows.
                                        CommonUtils.getException(e);
                                    } catch (JSONException e) {
                                        CommonUtils.getException(e);
                                    } catch (Exception e) {
                                        CommonUtils.getException(e);
                                    }

                                }

                                @Override
                                public void onFailed(Call call, int code)
                                        throws IOException {
                                    // HTTP failure: showMsg receives the status, then a fixed
                                    // Chinese change-failure text is posted.
                                    showMsg(activity, code);
                                    EventBus.getDefault().post(
                                            BgUpdateEvent
                                                    .pullFale("修改失败"));
                                }

                                @Override
                                public void failed(Call call, IOException e) {
                                    // I/O failure posts the same fixed text without showMsg.
                                    if (!isRelease())
                                        Log.i(TAG, "failed");
                                    EventBus.getDefault().post(
                                            BgUpdateEvent
                                                    .pullFale("修改失败"));
                                }

                            });
                } else {
                    // Without a file, the map alone is posted; the reply handling below repeats
                    // the upload branch line for line.
                    instance.postDataAsynToNet(activity,
                            url, map, new OkhttpHelper.ResultCallback() {

                                @Override
                                public void success(Call call, Response response) throws IOException {
                                    if (!isRelease())
                                        Log.i(TAG, "success");
                                    try {
                                        String listInfo = response.body()
                                                .string();
                                        JSONObject object = new JSONObject(
                                                listInfo);
                                        int code = object.optInt("code",
                                                -1);
                                        String msg = showMsg(activity,
                                                object);
                                        if (code == 0) {
                                            // Same event on success as the upload branch, carrying
                                            // showMsg's text.
                                            EventBus.getDefault().post(
                                                    BgUpdateEvent
                                                            .pullSuccess(
                                                                    true,
                                                                    msg));
                                        } else {
                                            EventBus.getDefault()
                                                    .post(BgUpdateEvent
                                                            .pullFale(msg));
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
                                    // HTTP failure on the plain post: showMsg with the status,
                                    // then the fixed failure text.
                                    showMsg(activity, code);
                                    EventBus.getDefault().post(
                                            BgUpdateEvent.pullFale("修改失败"));
                                }

                                @Override
                                public void failed(Call call, IOException e) {
                                    // I/O failure on the plain post posts the fixed failure text.
                                    if (!isRelease())
                                        Log.i(TAG, "failed");
                                    EventBus.getDefault().post(
                                            BgUpdateEvent.pullFale("修改失败"));
                                }

                            });
                }
            }

        });
    }

    /**
     * 获取闭包个人骗背景图
     */
    public void doGetAllUniverseMineBg(Activity activity, final String tag) {
        // The base is a fixed configuration file location rather than an AppConfig constant, yet
        // it still goes through setTokenUrl like the API calls.
        String url = setTokenUrl(activity, "https://cdn.example/social/bg/index.json?");
        doGetAllUniverseMineBg(activity, url, null, tag);
    }

    /**
     * 获取闭包个人骗背景图
     */
    public void doGetAllUniverseMineBg(final Activity activity,
                                       final String url,
                                       final OkhttpHelper.ResultCallback callback, final String keyMsg) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                instance.getDataAsynFromNet(activity, url,
                        new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response) throws IOException {
                                try {
                                    // The reply is a bare JSON array with no code wrapper, so any
                                    // body that parses as an array counts as success and showMsg
                                    // is never called.
                                    String infos = response.body().string();
                                    // A body that is not an array throws JSONException, which is
                                    // only logged, so no failure event is posted in that case.
                                    JSONArray object = new JSONArray(infos);
                                    ArrayList<UniverseBgBean> tabBeans = JsonUtils.convertList(object, UniverseBgBean.class);
                                    // The background list is posted with keyMsg; an empty array
                                    // yields whatever convertList returns for it.
                                    EventBusHelper.post(UniverseBgListEvent.pullSuccess(true, tabBeans, keyMsg));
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
                                // HTTP and I/O failures post an untagged failure.
                                EventBusHelper.post(UniverseBgListEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(UniverseBgListEvent.pullFale());
                            }
                        });
            }
        });
    }

    /**
     * 闭包私人设置
     */
    public void doPostHideMyPrivacy(final Activity activity,
                                    final OkhttpHelper.ResultCallback callback, final String tag, final String hide) {
        // Unlike most requests here, the URL and form map are built on the calling thread; only
        // sending happens on the pool.
        String url = setTokenUrl(activity, AppConfig.API_POST_UNIVERSE_MY_PRIVACY + "?");
        if (!isRelease())
            Logger.d(url);
        Map<String, String> map = new ConcurrentSkipListMap<>();
        // hide equal to "1" sends hide_recent 0, and any other value, null included, sends 1. So
        // passing "1" sends 0 and passing "0" sends 1.
        map.put("hide_recent", "" + ("1".equals(hide) ? 0 : 1));

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();

                instance.postDataAsynToNet(activity, url,
                        map, new OkhttpHelper.ResultCallback() {

                            @Override
                            public void success(Call call, Response response) throws IOException {
                                try {
                                    String listInfo = response.body()
                                            .string();
                                    JSONObject object = new JSONObject(
                                            listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity,
                                            object);
                                    if (code == 0) {
                                        // On success the event carries the original hide string,
                                        // not the value that was sent, together with tag.
                                        EventBusHelper.post(HideRecentEvent
                                                .pullSuccess(true, tag, hide));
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
                                // HTTP and I/O failures post an untagged failure; a refusal posts
                                // nothing.
                                EventBusHelper.post(HideRecentEvent
                                        .pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(HideRecentEvent
                                        .pullFale());
                            }

                        });
            }

        });
    }

    /**
     * fans
     */
    public void doGetFansList(Activity activity, String id, String tag, int type, boolean isRefresh, int fansType) {
        // fansType 0 picks the fans list and any other value the following list. Both take the
        // user id in the path and 30 entries per page, so type 2 gives an offset value of 60.
        String url = UrlBuilder.get_equal_url(setTokenUrl(activity, (fansType == 0 ? AppConfig.API_POST_UNIVERSE_FANS_LIST : AppConfig.API_POST_UNIVERSE_FOCUS_LIST) + id + "?"), "&offset", (type * 30) + "&count=30");
        doGetFansList(activity, url, null, tag, isRefresh);
    }

    /**
     * fans
     */
    public void doGetFansList(final Activity activity,
                              final String url,
                              final OkhttpHelper.ResultCallback callback, final String keyMsg, final boolean isRefresh) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();

                instance.getDataAsynFromNet(activity, url,
                        new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        JSONObject data = object.optJSONObject("data");
                                        // FansBean is built from the whole data object; nothing is
                                        // split out, and isRefresh and keyMsg pass through.
                                        FansBean detilesInfo = JsonUtils.convert(data, FansBean.class);
                                        EventBusHelper.post(FansListEvent.pullSuccess(true, detilesInfo, keyMsg, isRefresh));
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
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP and I/O failures post an untagged failure.
                                EventBusHelper.post(FansListEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(FansListEvent.pullFale());
                            }
                        });
            }
        });
    }

    /**
     * 关注
     */
    public void doGetAddOrDelConcern(final Activity activity, final String keyMsg, final LoginUserBean user, View mTVFollow) {
        // A null user does nothing. The same is_focus test as the post-based overload picks add or
        // remove, but the target id always comes from the user, and the user rather than a post
        // goes to the worker.
        if (user != null) {
            boolean isAdd = !"true".equals(user.getIs_focus()) ? true : false;
            if (isAdd) {
                String url = setTokenUrl(activity, AppConfig.API_POST_ADD_CONCERN + user.getId() + "?");
                // This overload of the worker takes a LoginUserBean, writes the mutual-follow flag
                // into it and reports through UniverseUserListEvent instead of
                // UniverseConcernEvent.
                doGetAddOrDelConcern(activity, url, null, keyMsg, !"true".equals(user.getIs_focus()), user);
            } else {
                // Removal asks for confirmation first; nothing is sent on cancel.
                final ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.setMessage(activity.getString(R.string.more_del_concern))
                        .setOnCinfirmListener(v -> {
                            // The URL is built when confirm is pressed, and is_focus is read again
                            // at that moment for the direction flag.
                            String url = setTokenUrl(activity, AppConfig.API_POST_DEL_CONCERN + user.getId() + "?");
                            doGetAddOrDelConcern(activity, url, null, keyMsg, !"true".equals(user.getIs_focus()), user);
                            dialog.dismiss();
                        }).setOnCancelListener(v -> {
                    // Cancelling calls setEnabled with false, which enables the given view again;
                    // a null view is ignored.
                    setEnabled(mTVFollow, false);
                    dialog.dismiss();
                }).show();
            }
        }
    }

    /**
     * The flag is inverted: isClick false enables the view and true disables it, so setEnabled(v,
     * false) leaves v clickable. A null view is ignored and any exception from setEnabled is
     * swallowed.
     */
    public void setEnabled(View v, boolean isClick) {
        if (v != null) {
            try {
                if (!isClick) {
                    v.setEnabled(true);
                } else {
                    v.setEnabled(false);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 关注
     */
    public void doGetAddOrDelConcern(final Activity activity,
                                     final String url,
                                     final OkhttpHelper.ResultCallback callback, final String keyMsg, final boolean isAdd, LoginUserBean baseBean) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();

                // No form fields; the target id is in the URL.
                instance.postDataAsynToNet(activity, url,
                        null, new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        // Defaults to false; the inner catch covers a reply
                                        // without data so the event still goes out.
                                        boolean isBoth = false;
                                        try {
                                            JSONObject data = object.optJSONObject("data");
                                            isBoth = data.optBoolean("is_both_focus");
                                        } catch (Exception e) {

                                        }
                                        // Writes the mutual flag into the passed user as the text
                                        // "true" or "false", so the bean itself carries the new
                                        // state. A null baseBean throws here, is only logged, and
                                        // no event is posted.
                                        baseBean.setIs_both_focus(isBoth + "");

                                        // isAdd is the direction the caller requested, not a value
                                        // from the reply.
                                        EventBusHelper.post(UniverseUserListEvent.pullSuccess(true, isAdd, keyMsg, baseBean));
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
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP and I/O failures post an untagged failure.
                                EventBusHelper.post(UniverseUserListEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(UniverseUserListEvent.pullFale());
                            }
                        });
            }
        });
    }

    /**
     * 社区数据
     */
    public void doGetMineUniverserRecommentList(Activity activity, String tag, boolean isRefresh, int type, int listType) {
        // listType picks the endpoint: 0, 1 and 2 each map to a different comment list constant;
        // any other value leaves the base path empty.
        String tcp = "";
        if (listType == 0) {
            tcp = AppConfig.API_GET_UNIVERSE_COMMENTS;
        } else if (listType == 1) {
            tcp = AppConfig.API_GET_MY_UNIVERSE_COMMENT;
        } else if (listType == 2) {
            tcp = AppConfig.API_GET_MY_UNIVERSE_COMMENT_P;
        }
        // 10 entries per page, with type as the page index.
        String url = UrlBuilder.get_equal_url(setTokenUrl(activity, tcp + "?"), "&offset", (type * 10) + "&count=10");
        doGetMineUniverserRecommentList(activity, url, null, tag, isRefresh, type);
    }

    /**
     * 社区数据
     */
    public void doGetMineUniverserRecommentList(final Activity activity, final String url, final OkhttpHelper.ResultCallback callback, final String keyMsg, final boolean isRefresh, int type) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                instance.getDataAsynFromNet(activity, url,
                        new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String infos = response.body().string();
                                    JSONObject object = new JSONObject(infos);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        JSONObject jData = object.optJSONObject("data");
                                        JSONArray arr = jData.optJSONArray("list");
                                        // The items come from data.list, while the same data
                                        // object is also converted as a UniverseCommentPageBean
                                        // for its paging details.
                                        ArrayList<UniverseCommentBean> commmentList = JsonUtils.convertList(arr, UniverseCommentBean.class);
                                        UniverseCommentPageBean pageBean = JsonUtils.convert(jData, UniverseCommentPageBean.class);
                                        EventBusHelper.post(CommentListEvent.pullSuccess(true, commmentList, isRefresh, pageBean, keyMsg));
                                    } else {
                                        // Refusals post a keyed failure here, so a screen can stop
                                        // its loading state, unlike several other lists in this
                                        // class that stay silent on refusal.
                                        EventBusHelper.post(CommentListEvent.pullFale(keyMsg));
                                    }
                                } catch (IOException e) {
                                    // A code-0 reply without data throws and is only logged, so no
                                    // event, not even the keyed failure, is posted then.
                                    CommonUtils.getException(e);
                                } catch (JSONException e) {
                                    CommonUtils.getException(e);
                                } catch (Exception e) {
                                    CommonUtils.getException(e);
                                }

                            }

                            @Override
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP and I/O failures also post the keyed failure.
                                EventBusHelper.post(CommentListEvent.pullFale(keyMsg));
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(CommentListEvent.pullFale(keyMsg));
                            }
                        });
            }
        });
    }

    /**
     * 社区数据
     */
    public void doGetMineMessageList(Activity activity, String tag, boolean isRefresh, int type, int messageType) {
        // messageType is added as a type query value after offset and count; 10 conversations per
        // page.
        String url = UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_MINE_MESSAGE_LIST + "?"), "&offset", (type * 10) + "&count=10&type=" + messageType);
        doGetMineMessageList(activity, url, null, tag, isRefresh);
    }

    /**
     * 社区数据
     */
    public void doGetMineMessageList(final Activity activity,
                                     final String url,
                                     final OkhttpHelper.ResultCallback callback, final String keyMsg, final boolean isRefresh) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                instance.getDataAsynFromNet(activity, url,
                        new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        JSONObject data = object
                                                .optJSONObject("data");
                                        JSONArray arr = data
                                                .optJSONArray("list");
                                        // Conversation items come from data.list and the related
                                        // users from data as a whole, null when empty.
                                        ArrayList<ConversationItem> userList = JsonUtils
                                                .convertList(arr, ConversationItem.class);
                                        UniverseInfoBean detailesInfo = JsonUtils
                                                .convert(data, UniverseInfoBean.class);
                                        EventBusHelper.post(MessageListEvent.pullSuccess(true, userList, isRefresh, detailesInfo != null && detailesInfo.getUsers() != null && detailesInfo.getUsers().size() > 0 ? detailesInfo.getUsers() : null, keyMsg));
                                    } else {
                                        // Refusals post a failure, but with no keyMsg.
                                        EventBusHelper.post(MessageListEvent.pullFale());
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
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP and I/O failures post the same untagged failure.
                                EventBusHelper.post(MessageListEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(MessageListEvent.pullFale());
                            }
                        });
            }
        });
    }

    /**
     * 社区数据
     */
    public void doGetMineReplyMessageList(Activity activity, String tag, boolean isRefresh, int type, String id) {
        // The path holds the conversation id, then "/prev/" and type; the offset value is fixed at
        // 0 with count 30, so which earlier messages come back depends on the path value, not on
        // the offset.
        String url = UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_MINE_NEW_REPLY_MESSAGE_LIST + id + "/prev/" + type + "?"), "&offset", "0&count=30");
        // The key is tag plus the conversation id, the same key doGetNewReplyMessageList builds
        // for the same tag and id.
        doGetMineReplyMessageList(activity, url, null, tag + id, isRefresh);
    }

    /**
     * 社区数据
     */
    public void doGetMineReplyMessageList(final Activity activity,
                                          final String url,
                                          final OkhttpHelper.ResultCallback callback, final String keyMsg, final boolean isRefresh) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                instance.getDataAsynFromNet(activity, url,
                        new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        JSONObject data = object
                                                .optJSONObject("data");
                                        JSONArray arr = data
                                                .optJSONArray("list");
                                        ArrayList<ReplyMessageBean> userList = JsonUtils
                                                .convertList(arr, ReplyMessageBean.class);
                                        UniverseInfoBean detailesInfo = JsonUtils
                                                .convert(data, UniverseInfoBean.class);
                                        // is_block and current_time are read straight from data,
                                        // defaulting to false and 0 when absent.
                                        boolean isBlock = data.optBoolean("is_block");
                                        long current_time = data.optLong("current_time");
                                        // Messages, related users (null when empty), keyMsg, the
                                        // block flag and the reply time go out together.
                                        EventBusHelper.post(ReplyListEvent.pullSuccess(true, userList, isRefresh, detailesInfo != null && detailesInfo.getUsers() != null && detailesInfo.getUsers().size() > 0 ? detailesInfo.getUsers() : null, keyMsg, isBlock, current_time));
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
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP and I/O failures post an untagged failure.
                                EventBusHelper.post(ReplyListEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(ReplyListEvent.pullFale());
                            }
                        });
            }
        });
    }

    /**
     * 发送私信
     */
    public void doMessageReply(Activity activity, String keyMsg, String touid, String content) {
        // The endpoint has no id in the path; the recipient goes in the form body.
        String url = setTokenUrl(activity, AppConfig.API_POST_REPLY_MESSAGE + "?");
        doMessageReply(activity, url, null, keyMsg, touid, content);
    }

    /**
     * 发送私信
     */
    public void doMessageReply(Activity activity,
                               final String url,
                               final OkhttpHelper.ResultCallback callback, final String keyMsg, final String touid, final String content) {
        // The outer try only covers logging and queueing on the calling thread.
        try {
            if (!isRelease())
                Logger.d(url);
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OkhttpHelper instance = OkhttpHelper.getInstance();
                    Map<String, String> map = new HashMap<>();
                    // touid is sent only when non-empty, content always, so an empty touid sends
                    // content alone.
                    if (!TextUtils.isEmpty(touid))
                        map.put("touid", touid);
                    map.put("content", content);
                    instance.postDataAsynToNet(activity, url,
                            map, new OkhttpHelper.ResultCallback() {
                                @Override
                                public void success(Call call, Response response)
                                        throws IOException {
                                    try {
                                        String listInfo = response.body().string();
                                        JSONObject object = new JSONObject(listInfo);
                                        int code = object.optInt("code", -1);
                                        String msg = showMsg(activity, object);
                                        if (code == 0) {
                                            JSONObject data = object.optJSONObject("data");
                                            // The new message id is read from data.msgid, 0 when
                                            // absent, and passed in the same slot the comment
                                            // event uses for its new comment id.
                                            int commentid = data.optInt("msgid");
                                            EventBusHelper.post(SendReplyResultEvent.pullSuccess(true, false, keyMsg, commentid));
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
                                public void onFailed(Call call, int code)
                                        throws IOException {
                                    // HTTP and I/O failures post an untagged failure.
                                    EventBusHelper.post(SendReplyResultEvent.pullFale());
                                }

                                @Override
                                public void failed(Call call, IOException e) {
                                    EventBusHelper.post(SendReplyResultEvent.pullFale());
                                }
                            });
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 社区数据
     */
    public void doMessageTop(Activity activity, String keyMsg, String id, int type) {
        // id goes in the path and type in the form body.
        String url = setTokenUrl(activity, AppConfig.API_POST_TOP_MESSAGE + id + "?");
        doMessageTop(activity, url, null, keyMsg, id, type);
    }

    /**
     * 社区数据
     */
    public void doMessageTop(Activity activity,
                             final String url,
                             final OkhttpHelper.ResultCallback callback, final String keyMsg, final String id, final int type) {
        // The outer try only covers logging and queueing on the calling thread.
        try {
            if (!isRelease())
                Logger.d(url);
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OkhttpHelper instance = OkhttpHelper.getInstance();
                    Map<String, String> map = new HashMap<>();
                    // The int type is sent as text under the name "type".
                    map.put("type", "" + type);
                    instance.postDataAsynToNet(activity, url,
                            map, new OkhttpHelper.ResultCallback() {
                                @Override
                                public void success(Call call, Response response)
                                        throws IOException {
                                    try {
                                        String listInfo = response.body().string();
                                        JSONObject object = new JSONObject(listInfo);
                                        int code = object.optInt("code", -1);
                                        String msg = showMsg(activity, object);
                                        if (code == 0) {
                                            // Reports keyMsg and the same type that was sent, not
                                            // a value from the reply; a refusal posts nothing.
                                            EventBusHelper.post(MessageReloadEvent.pullSuccess(true, keyMsg, type));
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
                                public void onFailed(Call call, int code)
                                        throws IOException {
                                    // HTTP and I/O failures post an untagged failure.
                                    EventBusHelper.post(MessageReloadEvent.pullFale());
                                }

                                @Override
                                public void failed(Call call, IOException e) {
                                    EventBusHelper.post(MessageReloadEvent.pullFale());
                                }
                            });
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 社区数据
     */
    public void doMessageNoGet(Activity activity, String keyMsg, String id, int type) {
        // id goes in the path; type is sent in the body by the worker.
        String url = setTokenUrl(activity, AppConfig.API_POST_NO_GET_MESSAGE + id + "?");
        doMessageNoGet(activity, url, null, keyMsg, id, type);
    }

    /**
     * 社区数据
     */
    public void doMessageNoGet(Activity activity,
                               final String url,
                               final OkhttpHelper.ResultCallback callback, final String keyMsg, final String id, final int type) {
        // The outer try only covers logging and queueing on the calling thread.
        try {
            if (!isRelease())
                Logger.d(url);
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OkhttpHelper instance = OkhttpHelper.getInstance();
                    Map<String, String> map = new HashMap<>();
                    // The int type is sent under the field name "status".
                    map.put("status", type + "");
                    instance.postDataAsynToNet(activity, url,
                            map, new OkhttpHelper.ResultCallback() {
                                @Override
                                public void success(Call call, Response response)
                                        throws IOException {
                                    try {
                                        String listInfo = response.body().string();
                                        JSONObject object = new JSONObject(listInfo);
                                        int code = object.optInt("code", -1);
                                        String msg = showMsg(activity, object);
                                        if (code == 0) {
                                            // ListTypeChangedEvent echoes the sent type with
                                            // keyMsg.
                                            EventBusHelper.post(ListTypeChangedEvent.pullSuccess(true, keyMsg, type));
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
                                public void onFailed(Call call, int code)
                                        throws IOException {
                                    // HTTP and I/O failures post an untagged failure.
                                    EventBusHelper.post(ListTypeChangedEvent.pullFale());
                                }

                                @Override
                                public void failed(Call call, IOException e) {
                                    EventBusHelper.post(ListTypeChangedEvent.pullFale());
                                }
                            });
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 社区数据
     */
    public void doDelMessageList(Activity activity, String keyMsg, LoginUserBean user) {
        // Both activity and user are required; without either the call ends with no dialog and no
        // request.
        if (activity == null || user == null) {
            return;
        }
        // The request is sent only from the confirm button; cancel just closes the dialog.
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(activity.getString(R.string.more_del_message_list))
                .setOnCinfirmListener(v -> {
                    // The user id is a path segment, read when confirm is pressed.
                    String url = setTokenUrl(activity, AppConfig.API_POST_DEL_MESSAGE_LIST + user.getId() + "?");
                    doDelMessageList(activity, url, null, keyMsg, user);
                    dialog.dismiss();
                }).setOnCancelListener(v -> {
            dialog.dismiss();
        }).show();
    }

    /**
     * 社区数据
     */
    public void doDelMessageList(Activity activity,
                                 final String url,
                                 final OkhttpHelper.ResultCallback callback, final String keyMsg, final LoginUserBean user) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                // No form fields; the user id is in the path.
                instance.postDataAsynToNet(activity, url,
                        null, new OkhttpHelper.ResultCallback() {

                            @Override
                            public void success(Call call, Response response) throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        // Returns the same user object with keyMsg; a refusal
                                        // posts nothing.
                                        EventBusHelper.post(ClearReplyListEvent.pullSuccess(true, keyMsg, user));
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
                                // HTTP and I/O failures post an untagged failure.
                                EventBusHelper.post(ClearReplyListEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(ClearReplyListEvent.pullFale());
                            }

                        });
            }

        });
    }


    /**
     * 社区数据
     */
    public void doMessageSig(Activity activity,
                             final String url,
                             final OkhttpHelper.ResultCallback callback, final String keyMsg) {
        // The URL comes entirely from the caller; the outer try only covers logging and queueing
        // on the calling thread.
        try {
            if (!isRelease())
                Logger.d(url);
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OkhttpHelper instance = OkhttpHelper.getInstance();
                    instance.getDataAsynFromNet(activity, url,
                            new OkhttpHelper.ResultCallback() {
                                @Override
                                public void success(Call call, Response response)
                                        throws IOException {
                                    try {
                                        String listInfo = response.body().string();
                                        JSONObject object = new JSONObject(listInfo);
                                        int code = object.optInt("code", -1);
                                        String msg = showMsg(activity, object);
                                        if (code == 0) {
                                            JSONObject data = object.optJSONObject("data");
                                            // A missing sig field does not fail the call, since
                                            // optString supplies a default; a missing data object
                                            // throws and is only logged.
                                            String sig = data.optString("sig");
                                            // The signature string goes out with keyMsg.
                                            EventBusHelper.post(MessageSigEvent.pullSuccess(true, keyMsg, sig));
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
                                public void onFailed(Call call, int code)
                                        throws IOException {
                                    // HTTP and I/O failures post an untagged failure.
                                    EventBusHelper.post(MessageSigEvent.pullFale());
                                }

                                @Override
                                public void failed(Call call, IOException e) {
                                    EventBusHelper.post(MessageSigEvent.pullFale());
                                }
                            });
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 社区数据
     */
    public void doMessageTsStatusList(Activity activity, String keyMsg, String touid) {
        // The target user id is a path segment of a fixed endpoint string.
        String url = setTokenUrl(activity, "https://api.example/v1/social/msg/tousu/" + touid + "?");
        doMessageTsStatusList(activity, url, null, keyMsg);
    }

    /**
     * 社区数据
     */
    public void doMessageTsStatusList(Activity activity,
                                      final String url,
                                      final OkhttpHelper.ResultCallback callback, final String keyMsg) {
        // The outer try only covers logging and queueing on the calling thread.
        try {
            if (!isRelease())
                Logger.d(url);
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OkhttpHelper instance = OkhttpHelper.getInstance();
                    instance.getDataAsynFromNet(activity, url,
                            new OkhttpHelper.ResultCallback() {
                                @Override
                                public void success(Call call, Response response)
                                        throws IOException {
                                    try {
                                        String listInfo = response.body().string();
                                        JSONObject object = new JSONObject(listInfo);
                                        int code = object.optInt("code", -1);
                                        String msg = showMsg(activity, object);
                                        if (code == 0) {
                                            JSONObject data = object.optJSONObject("data");
                                            JSONArray arr = data.optJSONArray("list");
                                            // The option list comes from data.list and the target
                                            // user from data.touser; both go out together in
                                            // TsListEvent.
                                            ArrayList<ReportOptionBean> list = JsonUtils.convertList(arr, ReportOptionBean.class);
                                            LoginUserBean touusr = JsonUtils.convert(data.optJSONObject("touser"), LoginUserBean.class);
                                            EventBusHelper.post(TsListEvent.pullSuccess(true, keyMsg, list, touusr));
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
                                public void onFailed(Call call, int code)
                                        throws IOException {
                                    // HTTP and I/O failures post an untagged failure.
                                    EventBusHelper.post(TsListEvent.pullFale());
                                }

                                @Override
                                public void failed(Call call, IOException e) {
                                    EventBusHelper.post(TsListEvent.pullFale());
                                }
                            });
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 社区数据
     */
    public void doPostMessageTsStatusList(Activity activity, String keyMsg, String touid, String content) {
        // Posts to a fixed endpoint with no id in the path.
        String url = setTokenUrl(activity, "https://api.example/v1/social/msg/tousu?");
        doPostMessageTsStatusList(activity, url, null, keyMsg, touid, content);
    }

    /**
     * 社区数据
     */
    public void doPostMessageTsStatusList(Activity activity,
                                          final String url,
                                          final OkhttpHelper.ResultCallback callback, final String keyMsg, final String touid, final String content) {
        // The outer try only covers logging and queueing on the calling thread.
        try {
            if (!isRelease())
                Logger.d(url);
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OkhttpHelper instance = OkhttpHelper.getInstance();
                    Map<String, String> map = new HashMap<>();
                    // touid and the chosen option go in the body; the content argument is sent
                    // under the field name "id".
                    map.put("touid", touid);
                    map.put("id", content);
                    instance.postDataAsynToNet(activity, url,
                            map, new OkhttpHelper.ResultCallback() {
                                @Override
                                public void success(Call call, Response response)
                                        throws IOException {
                                    try {
                                        String listInfo = response.body().string();
                                        JSONObject object = new JSONObject(listInfo);
                                        int code = object.optInt("code", -1);
                                        String msg = showMsg(activity, object);
                                        if (code == 0) {
                                            // Success carries only keyMsg; a refusal posts
                                            // nothing.
                                            EventBusHelper.post(TsPostEvent.pullSuccess(true, keyMsg));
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
                                public void onFailed(Call call, int code)
                                        throws IOException {
                                    // HTTP and I/O failures post an untagged failure.
                                    EventBusHelper.post(TsPostEvent.pullFale());
                                }

                                @Override
                                public void failed(Call call, IOException e) {
                                    EventBusHelper.post(TsPostEvent.pullFale());
                                }
                            });
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 社区聊天详情
     */
    public void doMessageUse(Activity activity, String keyMsg, String touid) {
        // The other user's id is a path segment; touid is also handed to the worker.
        String url = setTokenUrl(activity, AppConfig.API_POST_GET_MESSAGE_USER + touid + "?");
        doMessageUse(activity, url, null, keyMsg, touid);
    }

    /**
     * 社区聊天详情
     */
    public void doMessageUse(Activity activity,
                             final String url,
                             final OkhttpHelper.ResultCallback callback, final String keyMsg, final String touid) {
        // The outer try only covers logging and queueing on the calling thread.
        try {
            if (!isRelease())
                Logger.d(url);
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OkhttpHelper instance = OkhttpHelper.getInstance();
                    instance.getDataAsynFromNet(activity, url,
                            new OkhttpHelper.ResultCallback() {
                                @Override
                                public void success(Call call, Response response)
                                        throws IOException {
                                    try {
                                        String listInfo = response.body().string();
                                        JSONObject object = new JSONObject(listInfo);
                                        int code = object.optInt("code", -1);
                                        String msg = showMsg(activity, object);
                                        if (code == 0) {
                                            JSONObject data = object.optJSONObject("data");
                                            // Only data.touser is converted; the rest of data is
                                            // ignored.
                                            MessageUserBean messageUserBean = JsonUtils.convert(data.optJSONObject("touser"), MessageUserBean.class);
                                            EventBusHelper.post(MessageUserInfoEvent.pullSuccess(true, keyMsg, messageUserBean));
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
                                public void onFailed(Call call, int code)
                                        throws IOException {
                                    // Failures reuse pullSuccess with false and a null bean,
                                    // keeping keyMsg, so the listener still gets a tagged event.
                                    EventBusHelper.post(MessageUserInfoEvent.pullSuccess(false, keyMsg, null));
                                }

                                @Override
                                public void failed(Call call, IOException e) {
                                    // I/O failures take the same tagged, null-bean route as HTTP
                                    // failures.
                                    EventBusHelper.post(MessageUserInfoEvent.pullSuccess(false, keyMsg, null));
                                }
                            });
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 社区数据
     */
    public void doGetNewReplyMessageList(Activity activity, String tag, String lastId, String id) {
        // Fetches messages after lastId: the path holds the conversation id, "/next/" and lastId,
        // with no paging query values.
        String url = setTokenUrl(activity, AppConfig.API_MINE_NEW_REPLY_MESSAGE_LIST + id + "/next/" + lastId + "?");
        // The key is tag plus the conversation id, matching the key the older-message request
        // builds.
        doGetNewReplyMessageList(activity, url, tag + id);
    }

    /**
     * 社区数据
     */
    public void doGetNewReplyMessageList(final Activity activity,
                                         final String url,
                                         final String keyMsg) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                instance.getDataAsynFromNet(activity, url,
                        new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        JSONObject data = object
                                                .optJSONObject("data");
                                        JSONArray arr = data
                                                .optJSONArray("list");
                                        ArrayList<ReplyMessageBean> userList = JsonUtils
                                                .convertList(arr, ReplyMessageBean.class);
                                        UniverseInfoBean detailesInfo = JsonUtils
                                                .convert(data, UniverseInfoBean.class);
                                        // current_time, 0 when absent, goes out with the new
                                        // messages and related users.
                                        long current_time = data.optLong("current_time");
                                        EventBusHelper.post(NewReplyListEvent.pullSuccess(true, userList, detailesInfo != null && detailesInfo.getUsers() != null && detailesInfo.getUsers().size() > 0 ? detailesInfo.getUsers() : null, keyMsg, current_time));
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
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP and I/O failures post an untagged failure.
                                EventBusHelper.post(NewReplyListEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(NewReplyListEvent.pullFale());
                            }
                        });
            }
        });
    }

    /**
     * 创建投票文件
     */
    public void doPostCreateTPUnicerse(final Activity activity,
                                       final List<File> file, final Map<String, String> map) {
        // Creates a vote post, reporting through CloseEvent rather than PostResultEvent.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                String url = setTokenUrl(activity, AppConfig.API_POST_CREATE_UNIVERSE_TP + "?");

                // A non-empty file list is uploaded as multipart under "cover"; a null or empty
                // list sends the map as a plain form post. Both branches handle the reply the same
                // way.
                if (file != null && file.size() > 0) {
                    instance.uploadFileList(url, file, "cover",
                            map, new OkhttpHelper.ResultCallback() {
                                @Override
                                public void success(Call call, Response response)
                                        throws IOException {
                                    if (!isRelease())
                                        Log.i(TAG, "success");
                                    try {
                                        String listInfo = response.body()
                                                .string();
                                        JSONObject object = new JSONObject(
                                                listInfo);
                                        int code = object.optInt("code", -1);
                                        String msg = showMsg(activity, object);
                                        if (code == 0) {
                                            JSONObject data = object
                                                    .optJSONObject("data");
                                            JSONArray arr = data
                                                    .optJSONArray("list");
                                            ArrayList<UniverseListBean> userList = JsonUtils
                                                    .convertList(arr, UniverseListBean.class);
                                            UniverseInfoBean detailesInfo = JsonUtils
                                                    .convert(data, UniverseInfoBean.class);
                                            // Same success shape as a normal post: the list from
                                            // data.list plus related collections, each null when
                                            // absent or empty, with an empty message.
                                            EventBusHelper.post(CloseEvent.pullSuccess(
                                                    true,
                                                    "", userList,
                                                    detailesInfo != null && detailesInfo.getUsers() != null && detailesInfo.getUsers().size() > 0 ? detailesInfo.getUsers() : null,
                                                    detailesInfo != null && detailesInfo.getAlbums() != null && detailesInfo.getAlbums().size() > 0 ? detailesInfo.getAlbums() : null,
                                                    detailesInfo != null && detailesInfo.getComics() != null && detailesInfo.getComics().size() > 0 ? detailesInfo.getComics() : null,
                                                    detailesInfo != null && detailesInfo.getChapters() != null && detailesInfo.getChapters().size() > 0 ? detailesInfo.getChapters() : null));
                                        } else {
                                            // Refusals go to the default EventBus with showMsg's
                                            // text.
                                            EventBus.getDefault()
                                                    .post(CloseEvent
                                                            .pullFale(msg));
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
                                public void onFailed(Call call, int code)
                                        throws IOException {
                                    // HTTP failure: showMsg with the status, then a fixed Chinese
                                    // creation-failure text.
                                    showMsg(activity, code);
                                    EventBus.getDefault().post(
                                            CloseEvent
                                                    .pullFale("创建失败"));
                                }

                                @Override
                                public void failed(Call call, IOException e) {
                                    // I/O failure posts the fixed text without showMsg.
                                    if (!isRelease())
                                        Log.i(TAG, "failed");
                                    EventBus.getDefault().post(
                                            CloseEvent
                                                    .pullFale("创建失败"));
                                }

                            });
                } else {
                    // Plain-post branch for a null or empty file list.
                    instance.postDataAsynToNet(activity,
                            url, map, new OkhttpHelper.ResultCallback() {
                                @Override
                                public void success(Call call, Response response)
                                        throws IOException {
                                    if (!isRelease())
                                        Log.i(TAG, "success");
                                    try {
                                        String listInfo = response.body()
                                                .string();
                                        JSONObject object = new JSONObject(
                                                listInfo);
                                        int code = object.optInt("code", -1);
                                        String msg = showMsg(activity, object);
                                        if (code == 0) {
                                            JSONObject data = object
                                                    .optJSONObject("data");
                                            JSONArray arr = data
                                                    .optJSONArray("list");
                                            ArrayList<UniverseListBean> userList = JsonUtils
                                                    .convertList(arr, UniverseListBean.class);
                                            UniverseInfoBean detailesInfo = JsonUtils
                                                    .convert(data, UniverseInfoBean.class);
                                            // Success event identical to the upload branch.
                                            EventBusHelper.post(CloseEvent.pullSuccess(
                                                    true,
                                                    "", userList,
                                                    detailesInfo != null && detailesInfo.getUsers() != null && detailesInfo.getUsers().size() > 0 ? detailesInfo.getUsers() : null,
                                                    detailesInfo != null && detailesInfo.getAlbums() != null && detailesInfo.getAlbums().size() > 0 ? detailesInfo.getAlbums() : null,
                                                    detailesInfo != null && detailesInfo.getComics() != null && detailesInfo.getComics().size() > 0 ? detailesInfo.getComics() : null,
                                                    detailesInfo != null && detailesInfo.getChapters() != null && detailesInfo.getChapters().size() > 0 ? detailesInfo.getChapters() : null));
                                        } else {
                                            // Refusals post showMsg's text as in the upload
                                            // branch.
                                            EventBus.getDefault()
                                                    .post(CloseEvent
                                                            .pullFale(msg));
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
                                public void onFailed(Call call, int code)
                                        throws IOException {
                                    // HTTP failure on the plain post: showMsg with the status,
                                    // then the fixed text.
                                    showMsg(activity, code);
                                    EventBus.getDefault().post(
                                            CloseEvent
                                                    .pullFale("创建失败"));
                                }

                                @Override
                                public void failed(Call call, IOException e) {
                                    // I/O failure on the plain post posts the fixed text.
                                    if (!isRelease())
                                        Log.i(TAG, "failed");
                                    EventBus.getDefault().post(
                                            CloseEvent
                                                    .pullFale("创建失败"));
                                }

                            });
                }
            }
        });
    }

    /**
     * 判断闭包投票
     */
    public void doPostChooseTPUnicerse(Activity activity, final String keyMsg, final int position, final UniverseListBean bean, final VoteOption vote) {
        // The vote is sent only after confirmation; cancel just closes the dialog.
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(activity.getString(R.string.more_choose_message_list))
                .setOnCinfirmListener(v -> {
                    // position, bean and vote go on to the worker unchanged.
                    doPostChooseTPUnicerse(activity, position, bean, vote);
                    dialog.dismiss();
                }).setOnCancelListener(v -> {
            dialog.dismiss();
        }).show();
    }

    /**
     * 判断闭包投票
     */
    public void doPostChooseTPUnicerse(final Activity activity,
                                       final int position, final UniverseListBean bean, final VoteOption vote) {
        // Everything, including the URL, is built on the pool thread.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                String url = setTokenUrl(activity, AppConfig.API_POST_CHOOSE_UNIVERSE_TP + "?");
                Map<String, String> map = new HashMap<>();
                // A null bean or vote sends an empty string for its id instead of failing before
                // the request.
                map.put("noteid", bean != null ? "" + bean.getId() : "");
                map.put("voteid", vote != null ? "" + vote.getId() : "");
                instance.postDataAsynToNet(activity,
                        url, map, new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                if (!isRelease())
                                    Log.i(TAG, "success");
                                try {
                                    String listInfo = response.body()
                                            .string();
                                    JSONObject object = new JSONObject(
                                            listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        // Success echoes position, bean and vote, with an empty
                                        // string in the key slot.
                                        EventBusHelper.post(UniverseListEvent.pullSuccess(true, "", position, bean, vote));
                                    } else {
                                        // Refusals go to the default EventBus with showMsg's text.
                                        EventBus.getDefault()
                                                .post(UniverseListEvent
                                                        .pullFale(msg));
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
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP failure: showMsg with the status, then the fixed
                                // creation-failure text.
                                showMsg(activity, code);
                                EventBus.getDefault().post(
                                        UniverseListEvent
                                                .pullFale("创建失败"));
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                // I/O failure posts the same fixed text without showMsg.
                                if (!isRelease())
                                    Log.i(TAG, "failed");
                                EventBus.getDefault().post(
                                        UniverseListEvent
                                                .pullFale("创建失败"));
                            }

                        });
            }
        });
    }

    /**
     * 清除聊天記錄
     */
    public void doDelsMessageList(Activity activity, String keyMsg, LoginUserBean user, int position) {
        // Both activity and user are required. Unlike doDelMessageList, no confirmation dialog is
        // shown; the request goes out at once.
        if (activity == null || user == null) {
            return;
        }
        // The user id is a path segment; position is kept for the event.
        String url = setTokenUrl(activity, AppConfig.API_POST_DELS_MESSAGE_LIST + user.getId() + "?");
        doDelsMessageList(activity, url, null, keyMsg, user, position);
    }

    /**
     * 清除聊天記錄
     */
    public void doDelsMessageList(Activity activity,
                                  final String url,
                                  final OkhttpHelper.ResultCallback callback, final String keyMsg, final LoginUserBean user, final int position) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                // No form fields; the user id is in the path.
                instance.postDataAsynToNet(activity, url,
                        null, new OkhttpHelper.ResultCallback() {

                            @Override
                            public void success(Call call, Response response) throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        // user and position are echoed back unchanged with keyMsg;
                                        // a refusal posts nothing.
                                        EventBusHelper.post(MessageDeleteEvent.pullSuccess(true, keyMsg, user, position));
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
                                // HTTP and I/O failures post an untagged failure.
                                EventBusHelper.post(MessageDeleteEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(MessageDeleteEvent.pullFale());
                            }

                        });
            }

        });
    }

    /**
     * 評論刪除
     */
    public void doDelComment(Activity activity, String keyMsg, int commentid, int noteid) {
        // A null activity ends the call silently.
        if (activity == null) {
            return;
        }
        // commentid is a path segment; noteid is kept only so the event can name the post.
        String url = setTokenUrl(activity, AppConfig.API_POST_DEL_COMMENT + commentid + "?");
        doDelComment(activity, url, null, keyMsg, noteid, commentid);
    }

    /**
     * 評論刪除
     */
    public void doDelComment(Activity activity,
                             final String url,
                             final OkhttpHelper.ResultCallback callback, final String keyMsg, final int noteid, final int commentid) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                // No form fields; the comment id is in the path.
                instance.postDataAsynToNet(activity, url,
                        null, new OkhttpHelper.ResultCallback() {

                            @Override
                            public void success(Call call, Response response) throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        // The event lists commentid then noteid, the reverse of
                                        // the worker's parameter order, so swapping them when
                                        // editing would change which value the listener treats as
                                        // which.
                                        EventBusHelper.post(CommentDeletedEvent.pullSuccess(true, keyMsg, commentid, noteid));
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
                                // HTTP and I/O failures post an untagged failure.
                                EventBusHelper.post(CommentDeletedEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(CommentDeletedEvent.pullFale());
                            }

                        });
            }

        });
    }

    /**
     * A null or empty touid does nothing; otherwise it is a path segment of the save endpoint.
     */
    public void doPostRemarkName(Activity activity, String keyMsg, String touid, String name) {
        if (!TextUtils.isEmpty(touid)) {
            String url = setTokenUrl(activity, AppConfig.API_POST_SAVE_REMARK_NAME + touid + "?");
            doPostRemarkName(activity, url, null, keyMsg, touid, name);
        }
    }

    /**
     * Saves a remark name; on success it both posts an event and pushes the new name into
     * CommonUtils.
     */
    public void doPostRemarkName(Activity activity,
                                 final String url,
                                 final OkhttpHelper.ResultCallback callback, final String keyMsg, final String touid, final String name) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                Map<String, String> map = new ConcurrentSkipListMap<>();
                // ConcurrentSkipListMap throws NullPointerException on a null value, so a null
                // name ends the pool task here, before any request, and no event is posted.
                map.put("remark_name", name);
                instance.postDataAsynToNet(activity, url,
                        map, new OkhttpHelper.ResultCallback() {

                            @Override
                            public void success(Call call, Response response) throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        // The event carries touid and name from the caller; the
                                        // same pair is then passed to CommonUtils.refreshName.
                                        EventBusHelper.post(AdapterRefreshEvent.pullSuccess(true, keyMsg, touid, name));
                                        CommonUtils.refreshName(touid, name);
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
                                // HTTP and I/O failures post an untagged failure.
                                EventBusHelper.post(AdapterRefreshEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(AdapterRefreshEvent.pullFale());
                            }

                        });
            }

        });
    }

    /**
     * Loads every remark name into CommonUtils.remarkNameMap; no event is posted, so the result is
     * visible only through that map.
     */
    public void doGetRemarkNameList(Activity activity) {
        String url = setTokenUrl(activity, AppConfig.API_GET_REMARK_NAME_LIST + "?");
        doGetRemarkNameList(activity, url, null);
    }

    /**
     * Worker for the remark-name load; retries go back through the front so the URL is rebuilt
     * each time.
     */
    public void doGetRemarkNameList(Activity activity,
                                    final String url, final OkhttpHelper.ResultCallback callback) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                instance.getDataAsynFromNet(activity, url, new OkhttpHelper.ResultCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String listInfo = response.body().string();
                            JSONObject object = new JSONObject(listInfo);
                            // showMsg is not called here; a non-zero code leaves both the map and
                            // the retry counter as they were.
                            int code = object.optInt("code", -1);
                            if (code == 0) {
                                JSONObject data = object.optJSONObject("data");
                                JSONArray arr = data.optJSONArray("list");
                                List<RemarkNameBean> mList = JsonUtils.convertList(arr, RemarkNameBean.class);
                                // The map is cleared before refilling, so names absent from the
                                // reply are dropped, and an empty or null list leaves the map
                                // empty.
                                CommonUtils.remarkNameMap.clear();
                                if (mList != null && mList.size() > 0) {
                                    for (int i = 0; i < mList.size(); i++) {
                                        // Keys are touid as text, so a later entry with the same
                                        // touid replaces an earlier one; null entries are skipped.
                                        if (mList.get(i) != null)
                                            CommonUtils.remarkNameMap.put(mList.get(i).getTouid() + "", mList.get(i));
                                    }
                                }
                                // A code-0 reply resets the shared counter, so the next failure
                                // again gets two retries.
                                remarkRetryCount = 0;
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
                        // Retries while the counter is below 2; with counts 0, 1 and 2 that is the
                        // first try plus two retries.
                        if (remarkRetryCount < 2) {
                            remarkRetryCount++;
                            doGetRemarkNameList(activity);
                        }
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // I/O failures share the same counter and limit as HTTP failures.
                        if (remarkRetryCount < 2) {
                            remarkRetryCount++;
                            doGetRemarkNameList(activity);
                        }
                    }

                });
            }

        });
    }

    /**
     * tag is appended to the endpoint path here, not used as an event key.
     */
    public void doGetSocialUser(Activity activity, String tag) {
        String url = setTokenUrl(activity, AppConfig.API_GET_SOCIAL_USER + tag + "?");
        doGetSocialUser(activity, url, null);
    }

    /**
     * Loads one social user; the event carries an empty key, so it cannot be told apart by tag.
     */
    public void doGetSocialUser(Activity activity,
                                final String url, final OkhttpHelper.ResultCallback callback) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                instance.getDataAsynFromNet(activity, url, new OkhttpHelper.ResultCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String listInfo = response.body().string();
                            JSONObject object = new JSONObject(listInfo);
                            int code = object.optInt("code", -1);
                            String msg = showMsg(activity, object);
                            if (code == 0) {
                                // The whole data object becomes a SocialUserBean; a refusal posts
                                // nothing.
                                SocialUserBean messageUserBean = JsonUtils.convert(object.optJSONObject("data"), SocialUserBean.class);
                                EventBusHelper.post(MessageUserEvent.pullSuccess(true, "", messageUserBean));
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
                        // HTTP and I/O failures post an untagged failure.
                        EventBusHelper.post(MessageUserEvent.pullFale());
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(MessageUserEvent.pullFale());
                    }

                });
            }

        });
    }

    /**
     * 搜索社区数据
     */
    public void doGetSearchUniverse(Activity activity, String key, int page, boolean isRefresh, String tag, int type) {
        // 10 results per page; key and type are appended after count. key is also passed as the
        // worker's keyMsg, so the search text itself travels in the event.
        String url = UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_GET_SEARCH_UNIVERSE + "?"), "&offset", (page * 10) + "&count=10&content=" + key + "&type=" + type);
        doGetSearchUniverse(activity, url, null, isRefresh, tag, key);
    }

    /**
     * 搜索社区数据
     */
    public void doGetSearchUniverse(final Activity activity,
                                    final String url,
                                    final OkhttpHelper.ResultCallback callback, final boolean isRefresh, final String tag, final String keyMsg) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                instance.getDataAsynFromNet(activity, url,
                        new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        JSONObject data = object
                                                .optJSONObject("data");
                                        // Note results sit in data.note_result, with their related
                                        // users, albums, comics and chapters beside the list;
                                        // matched users come from data.users_result.
                                        JSONObject notes = data.optJSONObject("note_result");
                                        // If note_result is absent this throws and is only logged,
                                        // so no search event is posted even when users matched.
                                        JSONArray arr = notes
                                                .optJSONArray("list");
                                        ArrayList<UniverseListBean> userList = JsonUtils
                                                .convertList(arr, UniverseListBean.class);
                                        UniverseInfoBean detailesInfo = JsonUtils
                                                .convert(notes, UniverseInfoBean.class);
                                        ArrayList<LoginUserBean> users = JsonUtils
                                                .convertList(data.optJSONArray("users_result"), LoginUserBean.class);
                                        // tag and the search text both travel with the results,
                                        // after the related collections.
                                        EventBusHelper.post(SearchResultEvent.pullSuccess(true, userList, isRefresh, detailesInfo != null && detailesInfo.getUsers() != null && detailesInfo.getUsers().size() > 0 ? detailesInfo.getUsers() : null, detailesInfo != null && detailesInfo.getAlbums() != null && detailesInfo.getAlbums().size() > 0 ? detailesInfo.getAlbums() : null, detailesInfo != null && detailesInfo.getComics() != null && detailesInfo.getComics().size() > 0 ? detailesInfo.getComics() : null, detailesInfo != null && detailesInfo.getChapters() != null && detailesInfo.getChapters().size() > 0 ? detailesInfo.getChapters() : null, tag, users, keyMsg));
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
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // Failures are tagged with tag, not the search text.
                                EventBusHelper.post(SearchResultEvent.pullFale(tag));
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(SearchResultEvent.pullFale(tag));
                            }
                        });
            }
        });
    }

    /**
     * 小黑屋
     */
    public void doGetUniverseXHWList(Activity activity, String tag, boolean isRefresh, int type) {
        // 10 entries per page, with type as the page index.
        String url = UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_GET_UNIVERSE_XHW + "?"), "&offset", (type * 10) + "&count=10");
        doGetUniverseXHWList(activity, url, null, tag, isRefresh);
    }

    /**
     * 小黑屋
     */
    public void doGetUniverseXHWList(final Activity activity,
                                     final String url,
                                     final OkhttpHelper.ResultCallback callback, final String keyMsg, final boolean isRefresh) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                instance.getDataAsynFromNet(activity, url,
                        new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        JSONObject data = object
                                                .optJSONObject("data");
                                        JSONArray arr = data
                                                .optJSONArray("list");
                                        ArrayList<BlackHouseItemBean> userList = JsonUtils
                                                .convertList(arr, BlackHouseItemBean.class);
                                        // data.notes is read twice: as NotesBean for its note list
                                        // and as UniverseInfoBean for the related collections.
                                        JSONObject notes = data.optJSONObject("notes");
                                        NotesBean notesBean = JsonUtils
                                                .convert(notes, NotesBean.class);
                                        UniverseInfoBean detailesInfo = JsonUtils
                                                .convert(notes, UniverseInfoBean.class);
                                        // data.my_record is converted on its own and passed beside
                                        // the list.
                                        BlackHouseItemBean itemBean = JsonUtils.convert(data.optJSONObject("my_record"), BlackHouseItemBean.class);
                                        // Each related collection and the note list become null
                                        // when absent or empty.
                                        EventBusHelper.post(BlackHouseEvent.pullSuccess(true, userList, isRefresh, detailesInfo != null && detailesInfo.getUsers() != null && detailesInfo.getUsers().size() > 0 ? detailesInfo.getUsers() : null, detailesInfo != null && detailesInfo.getAlbums() != null && detailesInfo.getAlbums().size() > 0 ? detailesInfo.getAlbums() : null, detailesInfo != null && detailesInfo.getComics() != null && detailesInfo.getComics().size() > 0 ? detailesInfo.getComics() : null, detailesInfo != null && detailesInfo.getChapters() != null && detailesInfo.getChapters().size() > 0 ? detailesInfo.getChapters() : null, keyMsg, itemBean, notesBean != null && notesBean.getNotes() != null && notesBean.getNotes().size() > 0 ? notesBean.getNotes() : null));
                                    } else {
                                        // Refusals post a failure tagged with keyMsg.
                                        EventBusHelper.post(BlackHouseEvent.pullFale(keyMsg));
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
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP and I/O failures also post the keyed failure.
                                EventBusHelper.post(BlackHouseEvent.pullFale(keyMsg));
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(BlackHouseEvent.pullFale(keyMsg));
                            }
                        });
            }
        });
    }

    /**
     * 历史小黑屋
     */
    public void doGetUniverseXHWHistoryList(Activity activity, String tag, boolean isRefresh, int type) {
        // 10 entries per page, with type as the page index.
        String url = UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_GET_UNIVERSE_XHW_HISTORY_LIST + "?"), "&offset", (type * 10) + "&count=10");
        doGetUniverseXHWHistoryList(activity, url, null, tag, isRefresh);
    }

    /**
     * 历史小黑屋
     */
    public void doGetUniverseXHWHistoryList(final Activity activity,
                                            final String url,
                                            final OkhttpHelper.ResultCallback callback, final String keyMsg, final boolean isRefresh) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                instance.getDataAsynFromNet(activity, url,
                        new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {
                                        JSONObject data = object
                                                .optJSONObject("data");
                                        JSONArray arr = data
                                                .optJSONArray("list");
                                        ArrayList<BlackHouseItemBean> userList = JsonUtils
                                                .convertList(arr, BlackHouseItemBean.class);
                                        // Only the list and the caller's isRefresh and keyMsg go
                                        // out; no related collections are read here.
                                        EventBusHelper.post(BlackHouseListEvent.pullSuccess(true, userList, isRefresh, keyMsg));
                                    } else {
                                        // Refusals post a failure tagged with keyMsg.
                                        EventBusHelper.post(BlackHouseListEvent.pullFale(keyMsg));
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
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP and I/O failures also post the keyed failure.
                                EventBusHelper.post(BlackHouseListEvent.pullFale(keyMsg));
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(BlackHouseListEvent.pullFale(keyMsg));
                            }
                        });
            }
        });
    }

    /**
     * 详情
     */
    public void doGetUniverseXHWDetailsList(Activity activity, String keyMsg, String noteid) {
        // noteid is a path segment; keyMsg is passed as given.
        String url = setTokenUrl(activity, AppConfig.API_GET_UNIVERSE_XHW_DETAILS + noteid + "?");
        doGetUniverseXHWDetailsList(activity, url, null, keyMsg);
    }

    /**
     * 详情
     */
    public void doGetUniverseXHWDetailsList(final Activity activity,
                                            final String url,
                                            final OkhttpHelper.ResultCallback callback, final String keyMsg) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                instance.getDataAsynFromNet(activity, url,
                        new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String listInfo = response.body().string();
                                    JSONObject object = new JSONObject(listInfo);
                                    int code = object.optInt("code", -1);
                                    String msg = showMsg(activity, object);
                                    if (code == 0) {

                                        JSONObject data = object.optJSONObject("data");
                                        // The post sits two levels down, at data.note.note.
                                        JSONObject noteJ = data.optJSONObject("note");
                                        // Map from post id to post; it holds at most the one post
                                        // read below.
                                        Map<Integer, UniverseListBean> album = new HashMap<Integer, UniverseListBean>();

                                        UniverseInfoBean noteBean = null;
                                        // Any failure in this block, such as a missing note or a
                                        // null converted item, is swallowed, leaving the map empty
                                        // and noteBean null, so the event still goes out with null
                                        // album, comic and chapter collections.
                                        try {
                                            JSONObject note = noteJ.optJSONObject("note");
                                            UniverseListBean item = JsonUtils.convert(note, UniverseListBean.class);
                                            album.put(item.getId(), item);
                                            noteBean = JsonUtils.convert(note, UniverseInfoBean.class);
                                        } catch (Exception e) {

                                        }

                                        // Users come from data, while albums, comics and chapters
                                        // come from the nested note.
                                        UniverseInfoBean detailesInfo = JsonUtils
                                                .convert(data, UniverseInfoBean.class);
                                        // data.record becomes a one-element list; the element is
                                        // whatever convert returns, and LinkedList accepts it even
                                        // when null.
                                        BlackHouseItemBean list = JsonUtils.convert(data.optJSONObject("record"), BlackHouseItemBean.class);
                                        List<BlackHouseItemBean> mlist = new LinkedList<>();
                                        mlist.add(list);
                                        // The boolean after the list is fixed at false and the
                                        // slot before the post map is null.
                                        EventBusHelper.post(UniverseDetailsEvent.pullSuccess(true, mlist, false, detailesInfo != null && detailesInfo.getUsers() != null && detailesInfo.getUsers().size() > 0 ? detailesInfo.getUsers() : null, noteBean != null && noteBean.getAlbums() != null && noteBean.getAlbums().size() > 0 ? noteBean.getAlbums() : null, noteBean != null && noteBean.getComics() != null && noteBean.getComics().size() > 0 ? noteBean.getComics() : null, noteBean != null && noteBean.getChapters() != null && noteBean.getChapters().size() > 0 ? noteBean.getChapters() : null, keyMsg, null, album));
                                    } else {
                                        // Refusals post a failure tagged with keyMsg.
                                        EventBusHelper.post(UniverseDetailsEvent.pullFale(keyMsg));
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
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP and I/O failures also post the keyed failure.
                                EventBusHelper.post(UniverseDetailsEvent.pullFale(keyMsg));
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(UniverseDetailsEvent.pullFale(keyMsg));
                            }
                        });
            }
        });
    }

    /**
     *
     * 获取闭包推荐列表tab
     *
     */
    public void doGetUniverseRecommendTabList(Activity activity, String tag) {
        // A fixed configuration file location, tokenised like the API calls.
        String url = setTokenUrl(activity, "https://cdn.example/config/yuzhou_tag.json?");
        doGetUniverseRecommendTabList(activity, url, null, tag);
    }

    /**
     *
     * 获取闭包推荐列表tab
     *
     */
    public void doGetUniverseRecommendTabList(final Activity activity,
                                              final String url,
                                              final OkhttpHelper.ResultCallback callback, final String tag) {
        // Debug builds print the URL before queueing.
        if (!isRelease())
            Logger.d(url);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper instance = OkhttpHelper.getInstance();
                instance.getDataAsynFromNet(activity, url,
                        new OkhttpHelper.ResultCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    // Bare array reply with no code check; TabListEvent carries no
                                    // key, and a body that is not an array is only logged.
                                    String infos = response.body().string();
                                    JSONArray object = new JSONArray(infos);
                                    ArrayList<TabBean> tabBeans = JsonUtils.convertList(object, TabBean.class);
                                    EventBusHelper.post(TabListEvent.pullSuccess(tabBeans));
                                } catch (IOException e) {
                                    CommonUtils.getException(e);
                                } catch (JSONException e) {
                                    CommonUtils.getException(e);
                                } catch (Exception e) {
                                    CommonUtils.getException(e);
                                }

                            }

                            @Override
                            public void onFailed(Call call, int code)
                                    throws IOException {
                                // HTTP and I/O failures post a failure with no details.
                                EventBusHelper.post(TabListEvent.pullFale());
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(TabListEvent.pullFale());
                            }
                        });
            }
        });
    }

    public void doMessageSig(Activity mActivity, String urlPicSign) {

    }
}
