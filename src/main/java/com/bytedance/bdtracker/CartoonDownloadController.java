/*
 * Sends download commands for comic chapters to CartoonDownLoadService as started-service intents.
 * A process-wide singleton, built on first use, holds the Context and starts the service once.
 * Each command method builds a fresh intent with the action and package from DownloadConfig and
 * adds its arguments as extras under fixed string keys. It also tags the intent with its own
 * key_operating_state value: -1 from addBean, 6 from delete, 3 from pause and 7 from onResume. No
 * state is kept here besides the Context.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.Intent;

import com.ellara.app.mainpage.down.CartoonDownLoadService;

import java.io.Serializable;
import java.util.List;

public class CartoonDownloadController {
    /**
     * Held for the life of the process through the static instance, so it is always the Context of
     * the first caller of getInstance; later arguments are ignored.
     */
    private final Context context;

    //私有单例
    private CartoonDownloadController(Context context) {
        this.context = context;
        // Starts the service with no action or extras as soon as the controller exists, before any
        // command is sent.
        context.startService(new Intent(context, CartoonDownLoadService.class));
    }

    private static CartoonDownloadController instance;

    ///漫画的上下文获取实例对象
    public static CartoonDownloadController getInstance(Context context) {
        // Double-checked: the outer test skips the lock once the controller is built, and the
        // inner test stops two threads that both saw null from each creating a controller and
        // starting the service twice.
        if (instance == null) {
            synchronized (CartoonDownloadController.class) {
                if (instance == null) {
                    instance = new CartoonDownloadController(context);
                }
            }
        }
        return instance;
    }

    /**
     * 添加下载
     *
     * @param chapter_ids     下载章节id
     * @param chapterDownList 待下载的章节对象
     * @param from            来源
     * @param bookname        漫画名称
     * @param bookId          漫画id
     */
    public void addBean(List<String> chapter_ids, List<ChapterInfo> chapterDownList, String from, String bookname, String bookId) {
        Intent intent = new Intent(context, CartoonDownLoadService.class);
        // Action and package are read from DownloadConfig on every call rather than cached, so
        // each command uses the current config.
        intent.setAction(DownloadConfig.getConfig().getAction());
        intent.setPackage(DownloadConfig.getConfig().getPackage());
        // The cast to Serializable throws ClassCastException if the List implementation is not
        // Serializable; the same holds for every list extra in this class.
        intent.putExtra("key_book_all_bean", (Serializable) chapterDownList);
        intent.putExtra("key_book_id", bookId);
        intent.putExtra("key_book_ids", (Serializable) chapter_ids);
        intent.putExtra("key_from_activity", from);
        intent.putExtra("key_book_name", bookname);
        intent.putExtra("key_operating_state", -1);
        context.startService(intent);
    }

    /**
     * 删除下载
     *
     * @param chapterIds
     * @param bookid
     * @param fromActivity from
     */
    public void delete(List<String> chapterIds, List<String> bookid,
                       String fromActivity) {
        Intent intent = new Intent(context, CartoonDownLoadService.class);
        intent.setAction(DownloadConfig.getConfig().getAction());
        intent.setPackage(DownloadConfig.getConfig().getPackage());
        intent.putExtra("key_book_ids", (Serializable) chapterIds);
        // Delete sends no book name and no key_book_id, unlike pause and onResume.
        intent.putExtra("key_operating_id", (Serializable) bookid);
        intent.putExtra("key_from_activity", fromActivity);
        intent.putExtra("key_operating_state", 6);
        context.startService(intent);
    }


    /**
     * 暂停下载
     *
     * @param chapterIds
     * @param bookid
     * @param fromActivity from
     * @param bookname
     * @param cartoonIds
     */
    public void pause(List<String> chapterIds, List<String> bookid,
                      String fromActivity, String bookname, String cartoonIds) {
        Intent intent = new Intent(context, CartoonDownLoadService.class);
        intent.setAction(DownloadConfig.getConfig().getAction());
        intent.setPackage(DownloadConfig.getConfig().getPackage());
        intent.putExtra("key_book_ids", (Serializable) chapterIds);
        intent.putExtra("key_operating_id", (Serializable) bookid);
        intent.putExtra("key_from_activity", fromActivity);
        intent.putExtra("key_book_name", bookname);
        // cartoonIds goes under key_book_id, the same key that addBean fills with bookId.
        intent.putExtra("key_book_id", cartoonIds);
        intent.putExtra("key_operating_state", 3);
        context.startService(intent);
    }

    /**
     * 暂停下载再恢复
     *
     * @param chapterIds
     * @param bookid
     * @param fromActivity from
     * @param bookname
     * @param cartoonIds
     */
    public void onResume(List<String> chapterIds, List<String> bookid,
                         String fromActivity, String bookname, String cartoonIds) {
        Intent intent = new Intent(context, CartoonDownLoadService.class);
        intent.setAction(DownloadConfig.getConfig().getAction());
        intent.setPackage(DownloadConfig.getConfig().getPackage());
        intent.putExtra("key_book_id", cartoonIds);
        intent.putExtra("key_book_ids", (Serializable) chapterIds);
        intent.putExtra("key_operating_id", (Serializable) bookid);
        intent.putExtra("key_from_activity", fromActivity);
        intent.putExtra("key_book_name", bookname);
        intent.putExtra("key_operating_state", 7);
        context.startService(intent);
    }

}
