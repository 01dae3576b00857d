/*
 * Turns a link with the "yizhikanlight" scheme into a jump to an app screen. accessAppComponet
 * strips spaces, checks that the URL decodes, parses it as a URI, splits its raw query with
 * getPathParmas, decodes each value, then picks a target by host (or authority) and opens it with
 * numbers and text taken from the query. Most parameter errors are caught inside each case and
 * leave defaults of 0 or empty, so a bad value still opens the target. The result is false for
 * other schemes and for the failures some cases report, and true otherwise, malformed links
 * included.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.activity.cartoon.MainRankingActivity;
import com.ellara.app.publichttp.OkhttpHelper;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 解析URL的组件
 */

public final class SchemeRouter {


    /**
     * 应用内部组件的跳转
     */
    public static boolean accessAppComponet(String full_url, final Activity activity) {
        try {
            if (full_url.contains(" ")) {
                full_url = full_url.replace(" ", "");
            }
            try {
                // Only checks the escapes; the query values are decoded one by one below.
                URLDecoder.decode(full_url, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                // A URL whose escapes cannot be decoded becomes null here, so URI.create below
                // throws and the method returns true without opening anything.
                full_url = null;
            } catch (Exception e) {
                full_url = null;
            }
            URI urlObj = null;
            try {
                urlObj = URI.create(full_url);
            } catch (Exception e) {
                return true;
            }
            if (full_url == null || urlObj == null)
                return true;
            // A URI without a scheme gives null here; calling equals on it throws into the outer
            // catch, which returns false.
            String urlT = urlObj.getScheme();
            // 只处理本应用的 scheme
            if (!urlT.equals("yizhikanlight")) {
                return false;
            }
            // getPathParmas returns null when there is no query, so params can be null in every
            // case below; each params.get then throws and is caught, and that case keeps its
            // defaults.
            Map<String, String> params = getPathParmas(urlObj.getRawQuery());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Only values are decoded and keys stay raw; a value such as "a%20b" becomes
                    // "a b", and under URLDecoder rules "+" also becomes a space.
                    entry.setValue(URLDecoder.decode(entry.getValue(), "UTF-8"));
                }
            }
            String urlStr = null;
            final String host = urlObj.getHost();
            // Names with an underscore, such as "ad_video" or "card_bonus", are not valid host
            // names for java.net.URI, so getHost is null and the authority is used instead.
            urlStr = urlObj.getAuthority();
            if (!TextUtils.isEmpty(host)) {
                urlStr = host;
            }
            // A link with neither host nor authority, such as "yizhikanlight:comic", counts as
            // handled and opens nothing.
            if (TextUtils.isEmpty(urlStr)) {
                return true;
            }
            try {
                // Unknown names fall to the default branch and still return true.
                switch (urlStr) {
                    case "comic":
                        int cartoonId = 0;
                        try {
                            cartoonId = Integer.parseInt(params.get("id"));
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                        try {
                            CommonUtils.toCartoonDetailActivity(activity, "" + cartoonId, false);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                        break;
                    case "chapter":
                        int cartoonChapterId = 0;
                        try {
                            cartoonChapterId = Integer.parseInt(params.get("id"));
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                        try {
                            CommonUtils.toReadingActivity(activity, "" + cartoonChapterId, "", false);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                        break;
                    case "news":
                        int neswId = 0;
                        try {
                            neswId = Integer.parseInt(params.get("id"));
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                        try {
                            CommonUtils.toNewDetailsActivity(activity, "" + neswId, true);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                        break;
                    case "ad_video":
                        //广告
                        int adCoin = 0;
                        int adId = 0;
                        try {
                            // Both numbers are parsed in one try, so if "coin" fails, "id" is
                            // never read and also stays 0.
                            adCoin = Integer.parseInt(params.get("coin"));
                            adId = Integer.parseInt(params.get("id"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only "is_sign=1" picks the sign-in source label; any other or missing
                        // value gives the welfare-video label.
                        boolean is_sign = "1".equals(params.get("is_sign"));
                        if (is_sign) {
                            CommonUtils.toADVideo(activity, adId, "MineSignToInADDialogActivity", adCoin, false);
                        } else {
                            CommonUtils.toADVideo(activity, adId, "福利视频", adCoin, false);
                        }
                        break;
                    case "ad_other":
                        int coin = 0;
                        // Unlike ad_video, each number here has its own try, so a bad value leaves
                        // only that one at 0.
                        try {
                            coin = Integer.parseInt(params.get("coin"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int adOtherId = 0;
                        try {
                            adOtherId = Integer.parseInt(params.get("id"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int isDouble = 0;
                        try {
                            isDouble = Integer.parseInt(params.get("double"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The double flag is true only when "double" parses to 1; a missing title
                        // is passed on as null.
                        CommonUtils.toADInAnimActivity(activity, coin, params.get("title"), isDouble == 1, adOtherId);
                        break;
                    case "card_bonus":
                        //广告卡片
                        try {
                            String url = params.get("url");
                            if (!TextUtils.isEmpty(url)) {
                                // The page gets the user's token, so only the app's own web host is opened.
                                HttpUrl page = HttpUrl.parse(url);
                                // The link's host must equal the host of the backend web URL; an
                                // unparsable link gives null and opens nothing, and any exception
                                // is swallowed while the case still counts as handled.
                                if (page != null && page.host().equals(HttpUrl.parse(OkhttpHelper.toBackend(AppConfig.getBaseWrbUrl())).host())) {
                                    CommonUtils.toMineBarH5Activity(activity, "", url, false);
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case "card_video":
                        //激励卡广告
                        try {
                            String str_title = "";
                            try {
                                str_title = params.get("title");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String str_content = "";
                            try {
                                str_content = params.get("content");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The numeric and boolean arguments are fixed here; only title and
                            // content come from the link, and either one is null when absent.
                            CommonUtils.toRewardVideoActivity(activity, 0, "碎片", 0, false, false, str_title, str_content);
                        } catch (Exception e) {
                        }

                        break;
                    case "h5_dialog":
                        //关键字
                        try {
                            String str_key_word = params.get("title");
                            String str_key_content = params.get("content");
                            CommonUtils.toADH5InAnimActivity(activity, str_key_word, str_key_content);
                        } catch (Exception e) {
                        }

                        break;
                    case "tixian_video":
                        //激励视频提现
                        int rewardId = 0;
                        String tixian_title = "";
                        String tixian_content = "";
                        try {
                            // The id is parsed before the other fields are read, so a bad
                            // "tixianid" leaves title and content empty as well as the id at 0.
                            rewardId = Integer.parseInt(params.get("tixianid"));
                            tixian_title = params.get("title");
                            tixian_content = params.get("content");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        CommonUtils.toRewardVideoActivity(activity, rewardId, "提现", 0, false, false, tixian_title, tixian_content);
                        break;
                    case "mine_content":
                        CommonUtils.toSettingMineContentActivity(activity, false);
                        break;
                    case "subscribe":
                        try {
                            // The jump runs only in the online callback; when the user is offline
                            // nothing opens, yet the method still returns true.
                            UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
                                @Override
                                public void onUserOffline() {
                                }

                                @Override
                                public String onUserOnline(LoginUserBean userInfo) {
                                    CommonUtils.toMainActivity(activity, 3);
                                    return null;
                                }
                            });
                        } catch (Exception e) {
                            // From this case on, an exception thrown while starting the jump makes
                            // the method return false instead of being ignored.
                            return false;
                        }
                        break;
                    case "open_wx":
                        try {
                            String keyword = "";
                            try {
                                keyword = params.get("content");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            CommonUtils.toBindWxActivity(activity, keyword);
                        } catch (Exception e) {
                            return false;
                        }
                        break;
                    case "rank":
                        try {
                            activity.startActivity(new Intent(activity, MainRankingActivity.class));
                        } catch (Exception e) {
                            return false;
                        }
                        break;
                    case "classify":
                        try {
                            CommonUtils.toClassifyActivity(activity, 0, 0);
                        } catch (Exception e) {
                            return false;
                        }
                        break;
                    case "friend_share":
                        try {
                            UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
                                @Override
                                public void onUserOffline() {
                                }

                                @Override
                                public String onUserOnline(LoginUserBean userInfo) {
                                    // The share screen opens only when the callback supplies user
                                    // info.
                                    if (userInfo != null)
                                        CommonUtils.toShareToFriendActivity(activity);
                                    return null;
                                }
                            });
                        } catch (Exception e) {
                            return false;
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // 跳转失败时忽略
            }
        } catch (Exception e) {
            return false;
        }
        // Reached for every link of this scheme unless a case returned false.
        return true;
    }


    public static Map<String, String> getPathParmas(String prams) {
        // Splits a raw query into key/value pairs: "a=1&b=x=y&flag" gives {a:"1", b:"x=y",
        // flag:""}, and a repeated key keeps its last value; a null or empty query returns null,
        // not an empty map.
        Map<String, String> pathParmas = new HashMap<String, String>();
        try {
            if (prams == null || prams.equals("")) {
                return null;
            }
            String[] urlParmas = prams.split("&");
            for (int i = 0; i < urlParmas.length; i++) {
                // The split limit of 2 keeps any later "=" inside the value instead of cutting it
                // off.
                String[] p = urlParmas[i].split("=", 2);
                String value = "";
                try {
                    // A pair without "=" yields one element, so p[1] throws and the value stays
                    // "".
                    value = p[1];
                } catch (Exception e) {
                }
                pathParmas.put(p[0], value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return pathParmas;
    }

}
