/*
 * Three string constants: an app key value, a redirect URL, and a comma-separated scope list built
 * by concatenating literals.
 */
package com.bytedance.bdtracker;

public interface WeiboConstants {
     String APP_KEY  = "YOUR_WEIBO_APP_KEY";
     String REDIRECT_URL  = "https://m.app.example";
     String SCOPE = 
            "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,"
            + "invitation_write";
}
