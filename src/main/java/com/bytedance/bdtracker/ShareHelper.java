package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ellara.app.mainpage.activity.share.ShareActivity;
import com.ellara.app.mainpage.activity.share.ShareWriteBgActivity;

/**
 * 分享助手
 **/
public class ShareHelper {

    /**
     * 分享幸运一抽数据
     *
     * @param fa       Activity 上个页面
     * @param title    分享题目
     * @param imgurl   分享图片
     * @param shareurl 分享链接
     * @param content  分享内容
     */
    public static void shareLucky(Activity fa, String title, String imgurl, String shareurl, String content) {
        // Fixed id "-2" separates this share from the generic "-1" one; no name is passed.
        share("-2", fa, title, imgurl, shareurl, content, null);
    }

    /**
     * 分享数据
     *
     * @param fa       Activity 上个页面
     * @param title    分享题目
     * @param imgurl   分享图片
     * @param shareurl 分享链接
     * @param content  分享内容
     */
    public static void share(Activity fa, String title, String imgurl, String shareurl, String content) {
        share("-1", fa, title, imgurl, shareurl, content, null);
    }

    /**
     * 分享数据
     *
     * @param id          分享id
     * @param fa          Activity 上个页面
     * @param title       分享题目
     * @param imgurl      分享图片
     * @param chapter_id  拼接到分享链接的id
     * @param content     分享内容
     * @param is_only_man true 使用漫画链接，false 使用章节链接
     */
    public static void share(String id, Activity fa, String title, String imgurl, int chapter_id, String content, boolean is_only_man) {
        // Example: is_only_man true and chapter_id 42 give .../comic/42; false gives
        // .../chapter/42.
        share(id, fa, title, imgurl, (is_only_man ? "https://m.comic-app.example/comic/" : "https://m.comic-app.example/chapter/") + chapter_id, content, null);
    }

    /**
     * 分享数据
     *
     * @param id          分享id
     * @param fa          Activity 上个页面
     * @param title       分享题目
     * @param imgurl      分享图片
     * @param chapter_id  拼接到分享链接的id
     * @param content     分享内容
     * @param is_only_man true 使用漫画链接，false 使用章节链接
     * @param subStorage  名称
     */
    public static void share(String id, Activity fa, String title, String imgurl, int chapter_id, String content, boolean is_only_man, String subStorage) {
        share(id, fa, title, imgurl, (is_only_man ? "https://m.comic-app.example/comic/" : "https://m.comic-app.example/chapter/") + chapter_id, content, subStorage);
    }

    /**
     * 分享资讯数据
     *
     * @param id         分享id
     * @param fa         Activity 上个页面
     * @param title      分享题目
     * @param imgurl     分享图片
     * @param news_id    资讯id
     * @param content    分享内容
     * @param subStorage 名称
     */
    public static void shareTwo(String id, Activity fa, String title, String imgurl, int news_id, String content, boolean is_only_man, String subStorage) {
        // Example: news_id 15 gives .../news/15.html.
        share(id, fa, title, imgurl, "https://m.comic-app.example/news/" + news_id + ".html", content, subStorage);
    }

    /**
     * 分享书单数据
     *
     * @param id         书单id，同时用于分享链接
     * @param fa         Activity 上个页面
     * @param title      分享题目
     * @param imgurl     分享图片
     * @param content    分享内容
     * @param subStorage 名称
     */
    public static void bookListShare(String id, Activity fa, String title, String imgurl, String content, String subStorage) {
        // The same id is both the share id and the link's path segment, e.g. id 7 gives
        // .../album/detail/7.html.
        share(id, fa, title, imgurl, "https://m.comic-app.example/album/detail/" + id + ".html", content, subStorage);
    }

    /**
     * 分享数据
     *
     * @param id         分享id
     * @param fa         Activity 上个页面
     * @param title      分享题目
     * @param imgurl     分享图片
     * @param shareurl   分享链接
     * @param content    分享内容
     * @param subStorage 名称
     */
    public static void share(String id, Activity fa, String title, String imgurl, String shareurl, String content, String subStorage) {
        // No extra bundle on this path.
        share(id, fa, title, imgurl, shareurl, content, null, subStorage);
    }

    /**
     * 分享数据
     *
     * @param id         分享id
     * @param fa         Activity 上个页面
     * @param title      分享题目
     * @param imgurl     分享图片
     * @param shareurl   分享链接
     * @param content    分享内容
     * @param bundle     拓展参数
     * @param subStorage 名称
     */
    public static void share(String id, Activity fa, String title, String imgurl, String shareurl, String content, Bundle bundle, String subStorage) {
        // Any failure, including a null activity, is only printed; the caller is never told the
        // share page did not open.
        try {
            Intent intent = null;
            // A true result opens ShareActivity; any other result opens the white-background
            // ShareWriteBgActivity.
            boolean b = CommonUtils.isNightOrDay(false, null);
            if (b) {
                intent = new Intent(fa, ShareActivity.class);
            } else {
                intent = new Intent(fa, ShareWriteBgActivity.class);
            }
            // Null arguments are still put, as null extras, not skipped.
            intent.putExtra("intent_extra_text", content);
            intent.putExtra("intent_extra_title", title);
            intent.putExtra("intent_extra_imgurl", imgurl);
            intent.putExtra("intent_extra_url", shareurl);
            intent.putExtra("intent_extra_name", subStorage);
            intent.putExtra("intent_extra_id", id);
            // setFlags replaces any earlier flags; with SINGLE_TOP, an instance already on top
            // receives this intent instead of a new one being started.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    // Bundle entries are added after the fixed extras, so a matching key overrides
                    // them; values that are not Strings arrive as null.
                    intent.putExtra(key, bundle.getString(key));
                }
            }

            fa.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
