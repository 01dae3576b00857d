/*
 * Keeps the download progress of each comic chapter in rows handled by DownCartoonDbHelper and
 * reports every change through EventBusHelper events, with the operation code or the row state as
 * the last value. The handlers for queue, resume, pause and delete rewrite row states, then hand
 * over to downImg, which picks one row. fetchChapterImages stores the chapter's page list on that
 * row, and downloadChapter and downloadPage fetch the pages still listed, one at a time. Stopping
 * a chapter relies on the shared pausedChapterIds list, checked around each page, and on
 * cancelling requests by chapter id. Counter fields shared by all callbacks decide when failures
 * skip a chapter or pause every row.
 */
package com.ellara.app.mainpage.down;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.bytedance.bdtracker.DownloadBookBean;
import com.bytedance.bdtracker.DownloadProgressEvent;
import com.bytedance.bdtracker.DownloadConfig;
import com.bytedance.bdtracker.DownCartoonDbHelper;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.NetworkUtils;
import com.bytedance.bdtracker.JsonUtils;
import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.ChapterDetail;
import com.bytedance.bdtracker.ChapterImage;
import com.bytedance.bdtracker.ChapterInfo;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.ellara.app.publichttp.OkhttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started service that downloads comic chapters. Each intent whose action matches
 * DownloadConfig.getConfig().getAction() carries one operation in key_operating_state. Downloads run as a
 * single chain: each chapter request or page request starts the next one from its callback, and
 * downImg picks the next chapter.
 */
public class CartoonDownLoadService extends Service {
    public CartoonDownLoadService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }


    /**
     * Returns START_STICKY only after an intent with the configured action was handled. A
     * different or missing action, or any exception, returns what Service.onStartCommand gives. A
     * null intent throws on getAction inside the try and ends in the catch. An operation value
     * with no branch does nothing but still returns START_STICKY, and that includes the default 0
     * when the extra is missing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent.getAction() != null && DownloadConfig.getConfig().getAction().equalsIgnoreCase(intent.getAction())) {
                int key_operating_state = intent.getIntExtra("key_operating_state", 0); //下载状态
                String key_book_name = intent.getStringExtra("key_book_name"); //书名
                String key_book_id = intent.getStringExtra("key_book_id"); //bookid
                String key_from_activity = intent.getStringExtra("key_from_activity"); //此次操作来至哪个activity
                // The list extras are unchecked casts of serializable extras and any of them may
                // be null. Each handler null-checks the lists it actually reads, and queueChapters
                // does not read key_book_ids at all.
                List<String> key_book_ids = (List<String>) intent.getSerializableExtra("key_book_ids");//bookid
                List<String> key_operating_id = (List<String>) intent.getSerializableExtra("key_operating_id"); //chapterID
                List<ChapterInfo> bookall = (List<ChapterInfo>) intent.getSerializableExtra("key_book_all_bean"); //章节信息
                // The four codes are 6 for delete, -1 to queue new chapters from the ChapterInfo
                // list, 7 to resume and 3 to pause. Each handler ends by trying to continue the
                // download chain unless a page request is already running.
                if (6 == key_operating_state) {
                    //删除掉数据库
                    deleteChapters(key_book_ids, key_operating_id, key_from_activity);
                } else if (-1 == key_operating_state) {
                    //进行对象的初始化以及网络请求
                    loginUser = UserDao.queryUserOne();
                    queueChapters(key_book_ids, bookall, key_from_activity, key_book_name, key_book_id);
                } else if (7 == key_operating_state) {
                    enqueueDownloads(key_book_ids, key_operating_id, key_from_activity, key_book_name, key_book_id);
                } else if (3 == key_operating_state) {
                    pauseDownloads(key_book_ids, key_operating_id, key_from_activity, key_book_name, key_book_id);
                }

            } else {
                return super.onStartCommand(intent, flags, startId);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
            return super.onStartCommand(intent, flags, startId);
        }
        return Service.START_STICKY;
    }

    /**
     * 将章节加入下载队列并开始下载
     *
     * @param key_book_ids         bookid
     * @param bookall              book
     * @param key_from_activity    标签位置
     * @param key_book_name        大类中具体的某一本漫画的名字
     * @param key_book_chapeter_id 书id
     */
    private void queueChapters(List<String> key_book_ids, List<ChapterInfo> bookall, String key_from_activity, String key_book_name, String key_book_chapeter_id) {
        try {
            // is becomes true when the query with 2 already returns rows for this book. While it
            // is false, the first chapter queued gets state 2 and every later one gets state 1, so
            // one call moves at most one chapter to 2. Example: no such rows and new chapters A,
            // B, C give A state 2, and B and C state 1.
            List<DownloadBookBean> downloadBookBeans_ALL = DownCartoonDbHelper.queryForBookIdDownCartoonBean(key_book_chapeter_id, 2);
            boolean is = false;
            if (downloadBookBeans_ALL != null && downloadBookBeans_ALL.size() > 0) {
                is = true;
            }
            List<DownloadBookBean> lisbeanslist = new LinkedList<>();
            if (bookall != null && bookall.size() > 0) {
                for (int i = 0; i < bookall.size(); i++) {
                    ChapterInfo arrMangaBean = bookall.get(i);
                    // A null entry returns from the whole method. Rows built for earlier entries
                    // are then neither inserted nor announced, and the chain is not started.
                    if (arrMangaBean == null) {
                        return;
                    }
                    // Existing rows are found by chapter id. Rows in any of the states 2, 3, 4, 5
                    // or 6 keep their state and are not saved again. A row in any other state is
                    // queued again under the same is rule as a new one.
                    DownloadBookBean downloadBookBean = DownCartoonDbHelper.queryForChapterIdIdDownCartoonOneBean("" + arrMangaBean.getId());
                    if (downloadBookBean != null) {
                        if (downloadBookBean.getDownloadState() == 6
                                || downloadBookBean.getDownloadState() == 3
                                || downloadBookBean.getDownloadState() == 4
                                || downloadBookBean.getDownloadState() == 5
                                || downloadBookBean.getDownloadState() == 2) {

                        } else {
                            if (is) {
                                downloadBookBean.setDownloadState(1);
                            } else {
                                downloadBookBean.setDownloadState(2);
                                is = true;
                            }
                            lisbeanslist.add(downloadBookBean);
                        }

                    } else {
                        DownloadBookBean beans = new DownloadBookBean();
                        // A NumberFormatException from these setters is logged, and the row is
                        // still queued with whatever fields were set before it.
                        try {
                            beans.setBookid(arrMangaBean.getComicid());
                            beans.setChapter_id(arrMangaBean.getId());
                            beans.setAll_down_page(arrMangaBean.getPic_count());
                        } catch (NumberFormatException e) {
                            CommonUtils.getException(e);
                        }
                        if (is) {
                            beans.setDownloadState(1);
                        } else {
                            beans.setDownloadState(2);
                            is = true;
                        }
                        beans.setBook_img(arrMangaBean.getCover());
                        beans.setBook_name(key_book_name);
                        beans.setChapter_name(arrMangaBean.getName());
                        beans.setSequence(arrMangaBean.getSequence());
                        // Neighbour ids and local paths start empty. fetchChapterImages later
                        // fills the neighbours and the remaining-page lists from the server, and
                        // downloadPage adds each saved file path to urls.
                        beans.setNext_chapterid(0);
                        beans.setPrev_chapterid(0);
                        beans.setToken(loginUser != null ? loginUser.getApi_token() : "");
                        beans.setUid(loginUser != null ? loginUser.getId() : "");
                        beans.setUrls(null);
                        lisbeanslist.add(beans);
                    }


                }
                // New rows and re-queued existing rows go through the same batch insert. The event
                // after it carries code 2 and the source activity, but no chapter or book id.
                DownCartoonDbHelper.insertBatch(lisbeanslist);
                String idd = "";
                EventBusHelper.post(DownloadProgressEvent.pullSuccess(false,
                        key_from_activity, 0, 0, idd, "", 2));
                // Starts the chain for this book unless a page of it is being fetched; a running
                // chain moves on to the new chapters itself.
                if (!isFetching(key_book_chapeter_id)) {
                    downImg("", key_book_chapeter_id);
                }
            }
        } catch (Exception e) {
            // Any failure, including a database error, is only logged, and then no event is posted
            // and the chain is not started.
            CommonUtils.getException(e);
        }
    }

    /**
     * 删除章节
     *
     * @param bookId            书id
     * @param key_operating_id  章节id
     * @param key_from_activity 从哪里跳转过来的
     */
    private void deleteChapters(List<String> bookId, List<String> key_operating_id, String key_from_activity) {
        try {
            List<DownloadBookBean> lisbeans = new LinkedList<>();

            // A whole book expands to all of its rows. Only chapters named one by one are also
            // taken out of pausedChapterIds.
            if (bookId != null && bookId.size() > 0) {
                for (int i = 0; i < bookId.size(); i++) {
                    List<DownloadBookBean> beans = DownCartoonDbHelper.queryForBookIdDownCartoonBean("" + bookId.get(i));
                    if (beans != null && beans.size() > 0) {
                        for (int j = 0; j < beans.size(); j++) {
                            DownloadBookBean deLinkedListBean = beans.get(j);
                            if (deLinkedListBean != null) {
                                lisbeans.add(deLinkedListBean);
                            }
                        }
                    }

                }
            }

            if (key_operating_id != null && key_operating_id.size() > 0) {
                for (int i = 0; i < key_operating_id.size(); i++) {
                    DownloadBookBean beans = DownCartoonDbHelper.queryForChapterIdIdDownCartoonOneBean("" + key_operating_id.get(i));
                    if (beans != null) {
                        lisbeans.add(beans);
                        // An id left in pausedChapterIds makes downloadChapter or downloadPage
                        // stop that chapter as soon as it runs. Removing it here means a chapter
                        // queued again later is not stopped on its first page.
                        if (pausedChapterIds != null && pausedChapterIds.size() != 0) {
                            pausedChapterIds.remove("" + beans.getChapter_id());
                        }


                    }
                }
            }
            // Rows are deleted before their requests are cancelled. A page that still completes
            // then finds no row in downloadPage's success callback and returns without saving
            // anything.
            DownCartoonDbHelper.deleteBatchs(lisbeans);
            delBean(lisbeans);

            // Posted with code 6 and empty ids, whatever was deleted. The chain is then continued
            // only if no page request of any book is running.
            EventBusHelper.post(DownloadProgressEvent.pullSuccess(false,
                    key_from_activity, 0, 0, "", "", 6));
            // Empty arguments let downImg choose any waiting chapter to continue with, unless a
            // chain is running.
            if (!isFetching("")) {
                downImg("", "");
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 继续下载
     *
     * @param bookId                书id
     * @param key_operating_id      章节id
     * @param key_from_activity     从那里过来的
     * @param key_book_name         漫画书的名称
     * @param key_operating_book_id bookid
     */
    private void enqueueDownloads(List<String> bookId, List<String> key_operating_id, String key_from_activity, String key_book_name, String key_operating_book_id) {
        try {
            List<DownloadBookBean> lisbeans = new LinkedList<>();
            // Rows in state 4 or 2 are left alone. Every other row of the listed books or chapters
            // is set to 1, the state downImg takes waiting chapters from.
            if (bookId != null && bookId.size() > 0) {
                for (int i = 0; i < bookId.size(); i++) {
                    List<DownloadBookBean> beans = DownCartoonDbHelper.queryForBookIdDownCartoonBean("" + bookId.get(i));
                    if (beans != null && beans.size() > 0) {
                        for (int j = 0; j < beans.size(); j++) {
                            DownloadBookBean deLinkedListBean = beans.get(j);
                            if (deLinkedListBean != null) {
                                if (deLinkedListBean.getDownloadState() != 4 &&
                                        deLinkedListBean.getDownloadState() != 2) {
                                    deLinkedListBean.setDownloadState(1);
                                    lisbeans.add(deLinkedListBean);
                                }
                            }
                        }
                    }
                }
            }

            if (key_operating_id != null && key_operating_id.size() > 0) {
                for (int i = 0; i < key_operating_id.size(); i++) {
                    DownloadBookBean beans = DownCartoonDbHelper.queryForChapterIdIdDownCartoonOneBean("" + key_operating_id.get(i));
                    if (beans != null) {
                        if (beans.getDownloadState() != 4 &&
                                beans.getDownloadState() != 2) {
                            beans.setDownloadState(1);
                            lisbeans.add(beans);
                        }
                    }
                }
            }

            DownCartoonDbHelper.updateDownCartoonBean(lisbeans);
            String idd = "";
            // idd ends up as a chapter id only when the list holds a single row, or when the rows
            // after the first are null. The loop writes the first id at index 0 and blanks idd at
            // every later index. Example: rows 11 and 12 leave idd empty, while row 11 alone gives
            // "11".
            if (lisbeans != null && lisbeans.size() > 0) {
                for (int i = 0; i < lisbeans.size(); i++) {
                    DownloadBookBean beans = lisbeans.get(i);
                    if (beans != null) {
                        int chapter_id = beans.getChapter_id();
                        if (i == 0) {
                            idd = chapter_id + "";
                        } else {
                            idd = "";
                        }
                        // Clearing these ids lets downloadChapter and downloadPage run the
                        // chapters, instead of turning them back to state 3 at their next check.
                        if (pausedChapterIds != null && pausedChapterIds.size() != 0) {
                            pausedChapterIds.remove("" + chapter_id);
                        }

                    }
                }
            }

            EventBusHelper.post(DownloadProgressEvent.pullSuccess(false,
                    key_from_activity, 0, 0, idd, key_operating_book_id, 7));
            // Continues the chain with the first book id, or with key_operating_book_id when no
            // book ids were given, unless a page of that book is being fetched.
            String book = bookId != null && bookId.size() > 0 ? bookId.get(0) : key_operating_book_id;
            if (!isFetching(book)) {
                downImg("", book);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 暂停下载
     *
     * @param bookId                书id
     * @param key_operating_id      章节id
     * @param key_from_activity     从那里过来的
     * @param key_book_name         漫画书的名称
     * @param key_operating_book_id bookid
     */
    private void pauseDownloads(List<String> bookId, List<String> key_operating_id, String key_from_activity, String key_book_name, String key_operating_book_id) {
        try {
            List<DownloadBookBean> lisbeans = new LinkedList<>();
            // Every row not in state 4 becomes 3, whether it was waiting in 1 or being fetched in
            // 2.
            if (bookId != null && bookId.size() > 0) {
                for (int i = 0; i < bookId.size(); i++) {
                    List<DownloadBookBean> beans = DownCartoonDbHelper.queryForBookIdDownCartoonBean("" + bookId.get(i));
                    if (beans != null && beans.size() > 0) {
                        for (int j = 0; j < beans.size(); j++) {
                            DownloadBookBean deLinkedListBean = beans.get(j);
                            if (deLinkedListBean != null) {
                                if (deLinkedListBean.getDownloadState() != 4) {
                                    deLinkedListBean.setDownloadState(3);
                                    lisbeans.add(deLinkedListBean);
                                }
                            }
                        }
                    }
                }
            }

            if (key_operating_id != null && key_operating_id.size() > 0) {
                for (int i = 0; i < key_operating_id.size(); i++) {
                    DownloadBookBean beans = DownCartoonDbHelper.queryForChapterIdIdDownCartoonOneBean("" + key_operating_id.get(i));
                    if (beans != null) {
                        if (beans.getDownloadState() != 4) {
                            beans.setDownloadState(3);
                            lisbeans.add(beans);
                        }
                    }
                }
            }
            // The new states are saved before cancelRequests cancels the requests of these
            // chapters. A page callback that still arrives then meets the chapter id in
            // pausedChapterIds and does not record its page.
            DownCartoonDbHelper.updateDownCartoonBean(lisbeans);
            cancelRequests(lisbeans);
            String idd = "";
            if (lisbeans != null && lisbeans.size() > 0) {
                for (int i = 0; i < lisbeans.size(); i++) {
                    DownloadBookBean beans = lisbeans.get(i);
                    if (beans != null) {
                        int chapter_id = beans.getChapter_id();

                        if (i == 0) {
                            idd = chapter_id + "";
                        } else {
                            idd = "";
                        }

                        // Ids are added even for chapters with no running request. An id stays in
                        // the list until downloadChapter or downloadPage meets that chapter, or
                        // until a resume or a delete naming the chapter removes it.
                        if (!pausedChapterIds.contains("" + chapter_id)) {
                            pausedChapterIds.add("" + chapter_id);
                        }

                    }
                }
            }

            // The event carries code 3 and the same idd rule as for resume: a chapter id only when
            // a single row was paused.
            EventBusHelper.post(DownloadProgressEvent.pullSuccess(false,
                    key_from_activity, 0, 0, idd, key_operating_book_id, 3));

            // Moves the chain on to the next chapter that is not paused, unless a page of the book
            // is still being fetched.
            String book = bookId != null && bookId.size() > 0 ? bookId.get(0) : key_operating_book_id;
            if (!isFetching(book)) {
                downImg("", book);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Whether a page of one of the book's chapters (of any book's, for an empty id) is being
     * fetched, i.e. a chain is running.
     */
    private boolean isFetching(String bookId) {
        List<DownloadBookBean> rows = TextUtils.isEmpty(bookId) ? DownCartoonDbHelper.queryDownCartoonBean()
                : DownCartoonDbHelper.queryForBookIdDownCartoonBean(bookId);
        if (rows != null) {
            for (DownloadBookBean row : rows) {
                // Checks for a running request under the chapter id. downloadPage passes the
                // chapter id as both the third and the last argument of OkhttpHelper.downImg.
                if (row != null && OkhttpHelper.getInstance().isRunning("" + row.getChapter_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 取消网络请求
     *
     * @param downloadBookBean
     */
    private void cancelRequests(List<DownloadBookBean> downloadBookBean) {
        try {
            if (downloadBookBean == null || downloadBookBean.size() == 0) {
                return;
            }
            if (downloadBookBean != null && downloadBookBean.size() > 0) {
                for (int i = 0; i < downloadBookBean.size(); i++) {
                    DownloadBookBean deLinkedListBean = downloadBookBean.get(i);
                    if (deLinkedListBean != null) {
                        // Cancels through OkhttpHelper by the chapter id, the same string
                        // downloadPage passes when it starts a page request.
                        OkhttpHelper.getInstance().cancelTags("" + deLinkedListBean.getChapter_id());
                    }
                }
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * The service works only through started intents, so any bind request gets this exception.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    int maxTasks = 3;
    //已暂停、正在下载时需要停止的章节id
    List<String> pausedChapterIds = new LinkedList<>();
    /**
     * Stays null until a -1 intent arrives. Rows created while it is null get an empty token and
     * uid.
     */
    LoginUserBean loginUser;
    /**
     * Set once paseAll finds no usable network. Only paseAll writes this flag, and only while it
     * is false, so for this service instance the check is not made again after that.
     */
    boolean isNetPaused = false;
    /**
     * Page download failures in a row, across all chapters. Any successful page resets it, and
     * downloadPage compares it with 3.
     */
    int downFailCount = 0;
    /**
     * Counts picks made while failCount is 3 or more. Once it exceeds 3, downImg calls pauseAll
     * before each further pick. It is reset when a chapter is picked with failCount below 3 from
     * the list of all waiting rows or from chapeterDownloadingOrFail.
     */
    int retryCount = 0;
    /**
     * Counts chapter-detail failures and is reset only when a response converts into a
     * ChapterDetail. From 3 on, downImg skips the first candidate of each list.
     */
    int failCount = 0;
    /**
     * Holds the chapter whose detail request or parsing last failed. Any detail response clears
     * it.
     */
    String lastChapterId = "";
    /**
     * Counts transport or status failures of detail requests in a row, for any chapter. Any detail
     * response resets it to 0, and a second failure in a row pauses every row.
     */
    int consecutiveFailCount = 0;

    /**
     * Runs at the start of downImg, downloadChapter and downloadPage. It pauses every row once
     * when ISNETCANDOWN is false and isHasNet returns false. It does not stop the caller, which
     * goes on with its own step using the states pauseAll saved.
     */
    public void paseAll() {
        if (!isNetPaused) {
            if (!AppConfig.ISNETCANDOWN && !isHasNet(CartoonDownLoadService.this)) {
                isNetPaused = true;
                pauseAll();
            } else {
                isNetPaused = false;
            }
        }
    }

    /**
     * Only cancels the chapters' requests. The caller has already deleted their rows.
     */
    public void delBean(List<DownloadBookBean> downloadBookBean) {
        try {
            cancelRequests(downloadBookBean);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Sets state 3 on every row whose state is not 4, saves the changed rows and posts one
     * pause event. Nothing is posted if there are no rows at all.
     */
    private void pauseAll() {
        List<DownloadBookBean> bnums = DownCartoonDbHelper.queryDownCartoonBean();
        List<DownloadBookBean> downloadBookBeanList = new LinkedList<>();
        if (bnums != null && bnums.size() > 0) {
            for (int i = 0; i < bnums.size(); i++) {
                DownloadBookBean deLinkedListBean = bnums.get(i);
                if (deLinkedListBean != null) {
                    if (deLinkedListBean.getDownloadState() != 4) {
                        // A chapter in state 2 also goes into pausedChapterIds. A page callback
                        // still in flight then stops that chapter instead of writing state 2 over
                        // the pause.
                        if (deLinkedListBean.getDownloadState() == 2 && !pausedChapterIds.contains("" + deLinkedListBean.getChapter_id())) {
                            pausedChapterIds.add("" + deLinkedListBean.getChapter_id());
                        }
                        deLinkedListBean.setDownloadState(3);
                        downloadBookBeanList.add(deLinkedListBean);
                    }
                }
            }
            if (downloadBookBeanList != null && downloadBookBeanList.size() > 0) {
                DownCartoonDbHelper.updateDownCartoonBean(downloadBookBeanList);
                cancelRequests(downloadBookBeanList);
            }
            // Posted whenever rows exist, even if every row was already in state 4 and nothing
            // changed.
            EventBusHelper.post(DownloadProgressEvent.pullSuccess(false,
                    "", 0, 0, "", "", 3));
        }

    }

    /**
     * 判断联网状态
     */
    public boolean isHasNet(Context context) {
        // Any exception from NetworkUtils leaves the result false, which paseAll treats as no
        // usable network.
        boolean is = false;
        try {
            if (NetworkUtils.getNetworkTypeName(context) != "none") {
                if (NetworkUtils.getNetworkTypeName(context) != "wifi") {
                    is = false;
                } else {
                    is = true;
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return is;
    }


    /**
     * 根据章节id进行图片的下载请求
     *
     * @param id     需要跳过的章节id
     * @param bookid 书id
     */
    public void downImg(String id, String bookid) {

        try {
            paseAll();

            // Each list is sorted by CommonUtils.sortList before any candidate is chosen from it.
            List<DownloadBookBean> chapeterDownloadingOrFail = DownCartoonDbHelper.queryForBookIdDownCartoonBean(bookid, 2);

            CommonUtils.sortList(chapeterDownloadingOrFail);
            // chapterPaused holds the book's rows from the query with 1, and
            // chapeterDownloadingOrFail those from the query with 2. Which of them is empty
            // decides the path below.
            List<DownloadBookBean> chapterPaused = DownCartoonDbHelper.queryForBookIdDownCartoonBean(bookid, 1);
            CommonUtils.sortList(chapterPaused);

            // When both lists are empty, the choice widens to rows with status "1" in every book.
            // Otherwise chapeterDownloadingOrFail is used when it has rows, and chapterPaused when
            // it does not. In each list, the first row whose chapter id differs from id is
            // fetched. Once failCount reaches 3, the search starts at index 1 instead. Example:
            // failCount 3, empty id and sorted rows A, B, C: B is fetched and retryCount goes up
            // by one.
            if ((chapeterDownloadingOrFail == null || chapeterDownloadingOrFail.size() == 0) && (chapterPaused == null || chapterPaused.size() == 0)) {
                //选中全部的漫画的下载状态为1的
                List<DownloadBookBean> chapeterWaiting = DownCartoonDbHelper.queryForStatusDownCartoonAllBean("1");

                CommonUtils.sortList(chapeterWaiting);
                if (chapeterWaiting != null && chapeterWaiting.size() > 0) {
                    // With failCount at 3 or more, a list of a single row yields no fetch. The
                    // chain then ends until another intent or call restarts it, because failCount
                    // drops only after a parsed detail.
                    if (failCount < 3) {
                        for (int i = 0; i < chapeterWaiting.size(); i++) {
                            DownloadBookBean chapterInfo = chapeterWaiting.get(i);
                            if (chapterInfo != null) {
                                // id names the chapter to skip, usually the one just stopped. An
                                // empty id skips nothing, because a chapter id turned into text is
                                // never empty.
                                if (!id.equals("" + chapterInfo.getChapter_id())) {
                                    retryCount = 0;
                                    fetchChapterImages("" + chapterInfo.getChapter_id(), false, CartoonDownLoadService.this, "" + chapterInfo.getBookid());
                                    return;
                                }
                            }
                        }
                    } else {
                        if (chapeterWaiting.size() > 1) {
                            for (int i = 1; i < chapeterWaiting.size(); i++) {
                                DownloadBookBean chapterInfo = chapeterWaiting.get(i);
                                if (chapterInfo != null) {
                                    if (!id.equals("" + chapterInfo.getChapter_id())) {
                                        // Past three such picks every row is paused first, but the
                                        // fetch below still goes ahead for this row.
                                        if (retryCount > 3) {
                                            pauseAll();
                                        }
                                        fetchChapterImages("" + chapterInfo.getChapter_id(), false, CartoonDownLoadService.this, "" + chapterInfo.getBookid());
                                        retryCount++;
                                        return;
                                    }
                                }
                            }
                        }

                    }
                }
            } else {
                // isDowning is true when chapeterDownloadingOrFail has rows. The else branch
                // covers a book that only has rows in chapterPaused.
                boolean isDowning = chapeterDownloadingOrFail != null && chapeterDownloadingOrFail.size() > 0;
                if (isDowning) {
                    if (chapeterDownloadingOrFail != null && chapeterDownloadingOrFail.size() > 0) {
                        if (failCount < 3) {
                            for (int i = 0; i < chapeterDownloadingOrFail.size(); i++) {
                                DownloadBookBean chapterInfo = chapeterDownloadingOrFail.get(i);
                                if (chapterInfo != null) {
                                    if (!id.equals("" + chapterInfo.getChapter_id())) {
                                        fetchChapterImages("" + chapterInfo.getChapter_id(), false, CartoonDownLoadService.this, "" + chapterInfo.getBookid());
                                        retryCount = 0;
                                        return;
                                    }
                                }
                            }
                        } else {
                            if (chapeterDownloadingOrFail.size() > 1) {
                                for (int i = 1; i < chapeterDownloadingOrFail.size(); i++) {
                                    DownloadBookBean chapterInfo = chapeterDownloadingOrFail.get(i);
                                    if (chapterInfo != null) {
                                        if (!id.equals("" + chapterInfo.getChapter_id())) {
                                            if (retryCount > 3) {
                                                pauseAll();
                                            }
                                            fetchChapterImages("" + chapterInfo.getChapter_id(), false, CartoonDownLoadService.this, "" + chapterInfo.getBookid());
                                            retryCount++;
                                            return;
                                        }
                                    }
                                }
                            } else {
                                // With failCount at 3 or more and a single row in
                                // chapeterDownloadingOrFail, chapterPaused is searched from its
                                // first row instead. That row also adds to retryCount.
                                if (chapterPaused != null && chapterPaused.size() > 0) {
                                    for (int i = 0; i < chapterPaused.size(); i++) {
                                        DownloadBookBean chapterInfo = chapterPaused.get(i);
                                        if (chapterInfo != null) {
                                            if (!id.equals("" + chapterInfo.getChapter_id())) {
                                                if (retryCount > 3) {
                                                    pauseAll();
                                                }

                                                fetchChapterImages("" + chapterInfo.getChapter_id(), false, CartoonDownLoadService.this, "" + chapterInfo.getBookid());
                                                retryCount++;
                                                return;
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }

                } else {
                    // On this path, a pick with failCount below 3 neither resets nor counts
                    // retryCount.
                    if (chapterPaused != null && chapterPaused.size() > 0) {
                        if (failCount < 3) {
                            for (int i = 0; i < chapterPaused.size(); i++) {
                                DownloadBookBean chapterInfo = chapterPaused.get(i);
                                if (chapterInfo != null) {
                                    if (!id.equals("" + chapterInfo.getChapter_id())) {
                                        fetchChapterImages("" + chapterInfo.getChapter_id(), false, CartoonDownLoadService.this, "" + chapterInfo.getBookid());
                                        return;
                                    }
                                }
                            }
                        } else {
                            if (chapterPaused.size() > 1) {
                                for (int i = 1; i < chapterPaused.size(); i++) {
                                    DownloadBookBean chapterInfo = chapterPaused.get(i);
                                    if (chapterInfo != null) {
                                        if (!id.equals("" + chapterInfo.getChapter_id())) {
                                            if (retryCount > 3) {
                                                pauseAll();
                                            }
                                            fetchChapterImages("" + chapterInfo.getChapter_id(), false, CartoonDownLoadService.this, "" + chapterInfo.getBookid());
                                            retryCount++;
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

            }

        } catch (Exception e) {
            // Any exception is logged, and the chain stops until something calls downImg again.
            CommonUtils.getException(e);
        }
    }

    /**
     * 根据章节id获取章节内所有的图片集合
     *
     * @param chapterId         章节id
     * @param cancelled
     * @param context
     * @param key_operating_bid 书id
     */
    private void fetchChapterImages(final String chapterId, final boolean cancelled, final Context context, String key_operating_bid) {
        // 章节id为空，或同一章节连续失败时暂停全部下载
        if (TextUtils.isEmpty(chapterId) || (lastChapterId.equals(chapterId)) && consecutiveFailCount > 1) {
            // Nothing calls downImg after this pause, so the chain stops here too.
            pauseAll();
            return;
        }
        // The detail request is sent from the application's thread pool, so this method returns
        // before any callback. The callbacks continue the chain through downImg or
        // downloadChapter.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                MainPageManager.getInstance().doGetChapterImg(context, chapterId, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        // A detail response of any kind resets the failure pair, even if the body
                        // then fails to parse.
                        consecutiveFailCount = 0;
                        setLastChapterId("");
                        try {
                            String Result = response.body().string();
                            JSONObject json = new JSONObject(Result);
                            // A missing "code" reads as -1. Any code but 0 counts as a failure.
                            int code = json.optInt("code", -1);
                            if (code == 0) {
                                JSONObject data = json.optJSONObject("data");
                                ChapterDetail chapterDetail = JsonUtils.convert(data, ChapterDetail.class);

                                // A null conversion counts as a chapter failure. The chain moves
                                // on with an empty skip id, so the same chapter may be picked
                                // again.
                                if (chapterDetail == null) {
                                    failCount++;
                                    downImg("", key_operating_bid);
                                    return;
                                }
                                failCount = 0;

                                // If the row was deleted while the request ran, nothing more
                                // happens and this request continues no chain.
                                DownloadBookBean currentDownCartoonBean = DownCartoonDbHelper.queryForChapterIdIdDownCartoonOneBean(chapterId);
                                if (currentDownCartoonBean != null) {


                                    currentDownCartoonBean.setPrev_chapterid(chapterDetail.getPrev_chapterid());

                                    currentDownCartoonBean.setNext_chapterid(chapterDetail.getNext_chapterid());

                                    currentDownCartoonBean.setIs_long(chapterDetail.isIs_long());

                                    currentDownCartoonBean.setBook_img(chapterDetail.getComic_cover());
                                    List<ChapterImage> images = new LinkedList<>();
                                    // If getImages returns null, addAll throws. The catch below
                                    // logs it as a failure and moves the chain on.
                                    images.addAll(chapterDetail.getImages());
                                    //获取行数中已经下载的位置的角标
                                    currentDownCartoonBean.setDown_page(currentDownCartoonBean.getDown_page());

                                    // The page lists are built only while net_urls is empty. A row
                                    // that still has net_urls keeps its remaining pages, which
                                    // downloadPage shortens as pages are saved, so a resumed
                                    // chapter goes on where it stopped.
                                    if (currentDownCartoonBean.getNet_urls() == null || currentDownCartoonBean.getNet_urls().size() == 0) {
                                        List<String> urlss = new LinkedList<>();
                                        List<String> indexs = new LinkedList<>();
                                        List<String> ws = new LinkedList<>();
                                        List<String> hs = new LinkedList<>();
                                        int count = 0;
                                        if (images != null && images.size() > 0) {
                                            for (int i = 0; i < images.size(); i++) {

                                                if (images.get(i) != null) {
                                                    urlss.add(images.get(i).getName());
                                                    indexs.add("" + images.get(i).getIndex());
                                                    ws.add("" + images.get(i).getWidth());
                                                    hs.add("" + images.get(i).getHeight());
                                                    // size is the sum of the byte counts the server
                                                    // gives for the pages. For example, pages of 100,
                                                    // 250 and 150 bytes give 450.
                                                    count = count + images.get(i).getBytes();
                                                }
                                            }
                                        }
                                        currentDownCartoonBean.setNet_urls(urlss);

                                        currentDownCartoonBean.setIndexs(indexs);

                                        currentDownCartoonBean.setW(ws);
                                        currentDownCartoonBean.setH(hs);
                                        currentDownCartoonBean.setSize(count);

                                    }
                                    // all_down_page is set to the server's page count on every
                                    // fetch, while down_page keeps the count already saved.
                                    currentDownCartoonBean.setAll_down_page(images != null && images.size() > 0 ? images.size() : 0);
                                    DownCartoonDbHelper.updateDownCartoonBean(currentDownCartoonBean);
                                    // The row is saved before downloadChapter starts its first
                                    // remaining page.
                                    downloadChapter(currentDownCartoonBean);
                                }
                            } else {
                                // Any code other than 0 counts as a chapter failure. It changes
                                // neither lastChapterId nor consecutiveFailCount.
                                failCount++;
                                downImg("", key_operating_bid);
                            }
                        } catch (IOException e) {
                            // Parsing failures store the chapter in lastChapterId, but
                            // consecutiveFailCount was already reset above. Only the failCount
                            // rule in downImg applies to them.
                            CommonUtils.getException(e);
                            setLastChapterId(chapterId);
                            failCount++;
                            downImg("", key_operating_bid);
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                            setLastChapterId(chapterId);
                            failCount++;
                            downImg("", key_operating_bid);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                            setLastChapterId(chapterId);
                            failCount++;
                            downImg("", key_operating_bid);
                        }


                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        // The first failure in a row adds to failCount and lets downImg pick
                        // again. The second in a row pauses every row, whichever chapter it came
                        // from. Example: chapter 5 fails (count 1, next pick), then chapter 8
                        // fails (count 2, pauseAll).
                        setLastChapterId(chapterId);
                        consecutiveFailCount++;
                        if (consecutiveFailCount < 2) {

                            failCount++;
                            downImg("", key_operating_bid);
                        } else {
                            pauseAll();
                        }
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // A transport failure follows the same two-step rule as a status failure.
                        setLastChapterId(chapterId);
                        consecutiveFailCount++;
                        if (consecutiveFailCount < 2) {
                            failCount++;
                            downImg("", key_operating_bid);
                        } else {
                            pauseAll();
                        }
                    }
                });
            }
        });

    }

    private void setLastChapterId(final String chapterId) {
        lastChapterId = chapterId;
    }

    /**
     * 根据章节id进行图片的下载
     *
     * @param currentDownCartoonBean 当前需要下载的章节bean
     */
    private void downloadChapter(DownloadBookBean currentDownCartoonBean) {
        try {
            paseAll();
            if (currentDownCartoonBean == null) {
                return;
            }

            // A chapter paused after its request started is stopped here. Its id leaves the list,
            // the row is saved as 3, and the pause is posted with
            // ShowDownCartoonChapterListActivity as source. downImg then continues in the same
            // book, skipping this chapter.
            if (pausedChapterIds.contains("" + currentDownCartoonBean.getChapter_id())) {
                pausedChapterIds.remove("" + currentDownCartoonBean.getChapter_id());
                currentDownCartoonBean.setDownloadState(3);
                DownCartoonDbHelper.updateDownCartoonBean(currentDownCartoonBean);
                EventBusHelper.post(DownloadProgressEvent.pullSuccess(false, "ShowDownCartoonChapterListActivity", 0, 0, currentDownCartoonBean.getChapter_id() + "", currentDownCartoonBean.getBookid() + "", 3));
                downImg(currentDownCartoonBean.getChapter_id() + "", currentDownCartoonBean.getBookid() + "");
                return;
            }

            // net_urls and indexs hold the pages still to fetch. If either is empty, nothing is
            // downloaded and the chain moves on within the same book.
            List<String> indexs = currentDownCartoonBean.getIndexs();
            List<String> urls = currentDownCartoonBean.getNet_urls();
            if (urls == null || urls.size() == 0 || indexs == null || indexs.size() == 0) {
                downImg("", currentDownCartoonBean.getBookid() + "");
                return;
            }
            ChapterImage cartoonInfo = new ChapterImage();
            int index = 0;
            // An index that is not a number is logged and sent as 0.
            try {
                index = Integer.parseInt(indexs.get(0));
            } catch (NumberFormatException e) {
                CommonUtils.getException(e);
            }
            cartoonInfo.setIndex(index);
            cartoonInfo.setName(urls.get(0));
            // Only the first remaining page is fetched here. downloadPage's success callback comes
            // back to downloadChapter for the next one, so a chapter's pages run one after
            // another.
            downloadPage(currentDownCartoonBean, cartoonInfo);

        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }


    /**
     * 下载图片到文件夹中并回调进度
     *
     * @param currentDownCartoonBean
     * @param cartoonInfo            图片对象
     */
    private void downloadPage(final DownloadBookBean currentDownCartoonBean, final ChapterImage cartoonInfo) {
        paseAll();
        //取消后继续返回进行下一个任务的请求
        if (currentDownCartoonBean == null) {
            // With no row to work on, downImg gets an empty skip id and an empty book id.
            downImg("", "");
            return;
        }

        if (pausedChapterIds.contains("" + currentDownCartoonBean.getChapter_id())) {
            pausedChapterIds.remove("" + currentDownCartoonBean.getChapter_id());
            currentDownCartoonBean.setDownloadState(3);
            DownCartoonDbHelper.updateDownCartoonBean(currentDownCartoonBean);
            EventBusHelper.post(DownloadProgressEvent.pullSuccess(false, "ShowDownCartoonChapterListActivity", 0, 0, currentDownCartoonBean.getChapter_id() + "", currentDownCartoonBean.getBookid() + "", 3));
            downImg(currentDownCartoonBean.getChapter_id() + "", currentDownCartoonBean.getBookid() + "");
            return;
        }

        //下载文件
        OkhttpHelper.getInstance().downImg(CartoonDownLoadService.this, cartoonInfo, "" + currentDownCartoonBean.getChapter_id(), new OkhttpHelper.DownloadCallback() {
            @Override
            public void success(Call call, Response response, String fileDir, int index, String imgUrl) throws IOException {
                // A successful page clears the failure count, whichever chapter the earlier
                // failures came from.
                downFailCount = 0;
                try {
                    DownloadBookBean new_currentDownCartoonBean = null;
                    // The pause check is repeated once the page arrives, because a pause can come
                    // while the request runs. The saved file is then not recorded on the row.
                    if (pausedChapterIds.contains("" + currentDownCartoonBean.getChapter_id())) {
                        pausedChapterIds.remove("" + currentDownCartoonBean.getChapter_id());
                        currentDownCartoonBean.setDownloadState(3);
                        DownCartoonDbHelper.updateDownCartoonBean(currentDownCartoonBean);
                        EventBusHelper.post(DownloadProgressEvent.pullSuccess(false, "ShowDownCartoonChapterListActivity", 0, 0, currentDownCartoonBean.getChapter_id() + "", currentDownCartoonBean.getBookid() + "", 3));
                        downImg(currentDownCartoonBean.getChapter_id() + "", currentDownCartoonBean.getBookid() + "");
                        return;
                    }

                    boolean isFinall = false;
                    // The row is read again, so the saved paths build on its current state and not
                    // on the object captured when the request started.
                    new_currentDownCartoonBean = DownCartoonDbHelper.queryForChapterIdIdDownCartoonOneBean("" + currentDownCartoonBean.getChapter_id());
                    if (new_currentDownCartoonBean == null) {
                        // The row was deleted while this page was in flight, so nothing is saved.
                        return;
                    }
                    if (new_currentDownCartoonBean == null) {
                        new_currentDownCartoonBean = new DownloadBookBean();
                        new_currentDownCartoonBean.setDown_page(1);
                        new_currentDownCartoonBean.setBookid(currentDownCartoonBean.getBookid());
                        new_currentDownCartoonBean.setChapter_id(currentDownCartoonBean.getChapter_id());
                        int length = new_currentDownCartoonBean.getAll_down_page();
                        if (length == 1) {
                            isFinall = true;
                        }
                        if (isFinall) {
                            new_currentDownCartoonBean.setDownloadState(4);
                        } else {
                            new_currentDownCartoonBean.setDownloadState(2);
                        }
                        new_currentDownCartoonBean.setBook_img(currentDownCartoonBean.getBook_img());
                        new_currentDownCartoonBean.setBook_name(currentDownCartoonBean.getBook_name());
                        new_currentDownCartoonBean.setChapter_name(currentDownCartoonBean.getChapter_name());
                        new_currentDownCartoonBean.setSequence(currentDownCartoonBean.getSequence());
                        new_currentDownCartoonBean.setNext_chapterid(currentDownCartoonBean.getNext_chapterid());
                        new_currentDownCartoonBean.setPrev_chapterid(currentDownCartoonBean.getPrev_chapterid());
                        new_currentDownCartoonBean.setToken(loginUser != null ? loginUser.getApi_token() : "");
                        new_currentDownCartoonBean.setUid(loginUser != null ? loginUser.getId() : "");
                        List<String> network = new LinkedList<>();
                        network.add(fileDir);
                        new_currentDownCartoonBean.setUrls(network);
                        DownCartoonDbHelper.insertDownCartoonBean(new_currentDownCartoonBean);
                    } else {
                        // urls collects local file paths, and a path already there is not added
                        // twice. down_page, set from the list size, counts distinct saved files.
                        List<String> urls = new_currentDownCartoonBean.getUrls();

                        if (urls == null || urls.size() == 0) {
                            urls = new LinkedList<>();
                        }

                        List<String> curUrls = new ArrayList<>(urls);
                        if (!curUrls.contains(fileDir)) {
                            curUrls.add(fileDir);
                        }
                        new_currentDownCartoonBean.setUrls(curUrls);
                        new_currentDownCartoonBean.setDown_page(curUrls.size());
                        // The remaining lists come from the row captured at request time. The
                        // finished page is removed by value: its url from net_urls and its index,
                        // as text, from indexs. Example: net_urls [a, b, c] and indexs [1, 2, 3],
                        // with page b at index 2, leave [a, c] and [1, 3].
                        List<String> urls_back = currentDownCartoonBean.getNet_urls();
                        List<String> indexs = currentDownCartoonBean.getIndexs();
                        if (urls_back == null || urls_back.size() == 0 || indexs == null || indexs.size() == 0) {
                            isFinall = true;
                        } else {
                            try {
                                List<String> currUrls_back = new ArrayList<>(urls_back);
                                currUrls_back.remove(imgUrl);
                                List<String> indexs_back = new ArrayList<>(indexs);
                                indexs_back.remove(index + "");
                                new_currentDownCartoonBean.setNet_urls(currUrls_back);
                                new_currentDownCartoonBean.setIndexs(indexs_back);
                                // When either remaining list becomes empty, the chapter is
                                // finished and saved as 4; until then it stays 2. Example: a
                                // three-page chapter reaches 4 with its third page, with down_page
                                // 3.
                                if (currUrls_back == null || currUrls_back.size() == 0 || indexs_back == null || indexs_back.size() == 0) {
                                    isFinall = true;
                                }
                            } catch (Exception e) {
                                CommonUtils.getException(e);
                            }

                        }
                        if (isFinall) {
                            new_currentDownCartoonBean.setDownloadState(4);
                        } else {
                            new_currentDownCartoonBean.setDownloadState(2);
                        }

                        DownCartoonDbHelper.updateDownCartoonBean(new_currentDownCartoonBean);
                    }

                    // Progress carries the saved page count, the total page count, and 4 or 2 as
                    // the state.
                    EventBusHelper.post(DownloadProgressEvent.pullSuccess(false,
                            "", new_currentDownCartoonBean.getDown_page(), new_currentDownCartoonBean.getAll_down_page(), currentDownCartoonBean.getChapter_id() + "", currentDownCartoonBean.getBookid() + "", isFinall ? 4 : 2));

                    // A finished chapter hands over to downImg for the same book. Otherwise the
                    // next page starts from the row just saved.
                    if (isFinall) {
                        downImg("", new_currentDownCartoonBean.getBookid() + "");
                    } else {
                        downloadChapter(new_currentDownCartoonBean == null ? currentDownCartoonBean : new_currentDownCartoonBean);
                    }


                } catch (StackOverflowError stack) {
                    pauseAll();
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }

            @Override
            public void onFailed(Call call, int index) throws IOException {
                //下载失败进行下一个下载任务的请求
                downFailCount++;
                // The first two failures in a row retry the chapter's first remaining page. The
                // third posts a failure event and lets downImg pick from any book, with the row
                // left in its current state. downFailCount is not reset here, so the next failing
                // page gives up at once until some page succeeds.
                if (downFailCount < 3) {

                    downloadChapter(currentDownCartoonBean);
                    return;
                }
                EventBusHelper.post(DownloadProgressEvent.pullFale("", 0, 0, currentDownCartoonBean.getChapter_id() + "", currentDownCartoonBean.getBookid() + ""));
                downImg("", "");
            }

            @Override
            public void failed(Call call, IOException e) {
                //下载失败并取消请求之后进行下一个下载任务的请求
                if (e.toString().contains("closed")) {
                    if (currentDownCartoonBean != null) {
                        currentDownCartoonBean.setDownloadState(3);
                        DownCartoonDbHelper.updateDownCartoonBean(currentDownCartoonBean);
                        EventBusHelper.post(DownloadProgressEvent.pullSuccess(false, "ShowDownCartoonChapterListActivity", 0, 0, currentDownCartoonBean.getChapter_id() + "", currentDownCartoonBean.getBookid() + "", 3));
                    }
                    downImg(currentDownCartoonBean != null ? currentDownCartoonBean.getChapter_id() + "" : "", "");
                    return;
                }

                // Every other IOException follows the same retry rule as onFailed.
                downFailCount++;
                if (downFailCount < 3) {

                    downloadChapter(currentDownCartoonBean);
                    return;
                }
                EventBusHelper.post(DownloadProgressEvent.pullFale("", 0, 0, currentDownCartoonBean.getChapter_id() + "", currentDownCartoonBean.getBookid() + ""));
                downImg("", "");
            }
        }, currentDownCartoonBean.getChapter_id() + "");
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // At TRIM_MEMORY_COMPLETE, every unfinished row is paused and its requests are cancelled.
        if (level == TRIM_MEMORY_COMPLETE) {
            pauseAll();
        }
    }


}
