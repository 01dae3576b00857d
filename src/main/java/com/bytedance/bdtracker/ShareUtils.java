/*
 * Opens ShareToFriendActivity, passing the share text, title, image URL, target URL, a share name
 * and a content id as extras. The overloads differ only in how the target URL is made: passed in
 * directly, or built from an id as a comic, chapter or news page on the site's mobile host. All of
 * them end in the eight-argument share.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ellara.app.mainpage.activity.share.ShareToFriendActivity;

public class ShareUtils {
    /**
     * 分享
     */
    public static void share(Activity activity, String title, String imgUrl, String url, String desc) {
        // Uses -1 as content_type and leaves share_type null.
        share("-1", activity, title, imgUrl, url, desc, null);
    }


    public static void share(String content_type, Activity activity, String title, String imgUrl, int id, String desc, boolean isShareComic) {
        // isShareComic chooses the comic or chapter path segment, and the id becomes the last
        // segment.
        String url = "https://m.comic-site" + ".example/" + (isShareComic ? "comic" : "chapter") + "/" + id;
        share(content_type, activity, title, imgUrl, url, desc, null);
    }

    public static void share(String content_type, Activity activity, String title, String imgUrl, int id, String desc, boolean isShareComic, String
            share_type) {
        String url = "https://m.comic-site" + ".example/" + (isShareComic ? "comic" : "chapter") + "/" + id;
        share(content_type, activity, title, imgUrl, url, desc, share_type);
    }

    public static void shareTwo(String content_type, Activity activity, String title, String imgUrl, int id, String desc, boolean isShareComic, String
            share_type) {

        // News links add .html after the id; isShareComic is not used here.
        String url = "https://m.comic-site" + ".example/" + "news" + "/" + id+".html";
        share(content_type, activity, title, imgUrl, url, desc, share_type);
    }


    public static void share(String content_type, Activity activity, String title, String imgUrl, String url, String desc, String share_type) {
        share(content_type, activity, title, imgUrl, url, desc, null, share_type);
    }

    /**
     * Bundle entries are copied with getString, so a non-String value arrives as null. They are
     * added after the fixed extras, so a bundle key with the same name overwrites the fixed value.
     */
    public static void share(String content_type, Activity activity, String title, String imgUrl, String url, String desc, Bundle bundle, String share_type) {
        Intent intent = new Intent(activity, ShareToFriendActivity.class);
        intent.putExtra("intent_extra_text", desc);
        intent.putExtra("intent_extra_title", title);
        intent.putExtra("intent_extra_imgurl", imgUrl);
        intent.putExtra("intent_extra_url", url);
        intent.putExtra("intent_extra_name", share_type);
        intent.putExtra("intent_extra_id", content_type);
        // setFlags replaces any existing flags, leaving only single-top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (bundle != null) {
            for (String key : bundle.keySet()) {
                intent.putExtra(key, bundle.getString(key));
            }
        }
        activity.startActivity(intent);
    }
}
