/*
 * Gathers the app's shared settings: fixed endpoint URLs, local download paths, version lookups,
 * and a set of mutable static flags and tokens that other code reads and writes at run time. Most
 * endpoints are built during class initialisation by adding a path to API_BASE, API_TJ_BASE or
 * API_WEB_BASE_URL, which come from the three getBase methods. Because these are method results
 * and not compile-time constants, declaration order matters: each prefix must be declared before
 * any field that uses it. Paths ending in a slash are completed by the caller, for instance
 * through UrlBuilder.get_url. The two path helpers and APP_VERSION never return null.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;

public final class AppConfig {
    /**
     * Public and non-final, so other code can flip it at run time; it starts as true.
     */
    public static boolean RELEASE = true;

    /**
     * Builds the download folder path from the app's external Pictures directory plus
     * "/cartoonDownImg", so ".../files/Pictures" becomes ".../files/Pictures/cartoonDownImg". If
     * that lookup throws, it uses the shared external storage root plus the same folder name. If
     * that also fails, the result is "". The folder itself is not created here.
     */
    public static String DOWNFILE() {
        String DOWNFILE = null;
        try {
            // getExternalFilesDir can return null when storage is unavailable; calling toString on
            // that null throws, so that case ends up in the catch block's fallback.
            DOWNFILE = BaseYZKApplication.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
            if (DOWNFILE == null) {
                DOWNFILE = Environment.getExternalStorageDirectory().getCanonicalPath() + "/cartoonDownImg";
            } else {
                DOWNFILE = DOWNFILE + "/cartoonDownImg";
            }
        } catch (Exception e) {
            try {
                // Fallback under the shared external storage root; getCanonicalPath can throw
                // IOException, which is logged and leaves the value null.
                DOWNFILE = Environment.getExternalStorageDirectory().getCanonicalPath() + "/cartoonDownImg";
            } catch (Exception e1) {
                CommonUtils.getException(e1);
            }
        }
        // Turns a double failure into "", so an empty result means neither location could be
        // resolved.
        if (DOWNFILE == null) {
            DOWNFILE = "";
        }
        return DOWNFILE;
    }


    /**
     * Always uses the shared external storage root and skips the app-specific directory that
     * DOWNFILE tries first; returns "" if the canonical path cannot be resolved.
     */
    public static String DOWNFILETWO() {
        String DOWNFILE = null;
        try {
            DOWNFILE = Environment.getExternalStorageDirectory().getCanonicalPath() + "/cartoonDownImg";
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        if (DOWNFILE == null) {
            DOWNFILE = "";
        }
        return DOWNFILE;
    }
    /**
     * Both start at 2 and, not being final, can be reassigned at run time by other code.
     */
    public static int AD_LOCKED_TIME = 2;
    public static int AD_LOCKED_TIME_TWO = 2;
    public static final int IMG_ANIM = R.anim.anim_img_show_in;
    /**
     * SP_NUMBER through OTHER_NUMBER take the distinct values 0 to 4.
     */
    public static final int SP_NUMBER = 0;//获取SP参数
    public static final int UP_NUMBER = 1;//更新
    public static final int B_NUMBER = 2;
    public static final int D_NUMBER = 3;
    public static final int OTHER_NUMBER = 4;
    /**
     * Non-final, unlike the neighbouring counts, so its starting value of 6 can be changed at run
     * time.
     */
    public static int READ_TIME_NUMBER = 6;
    public static final int READ_TIME_MINUTE = 10;//默认10分钟
    public static final int GET_NUMBER = 10;//10
    public static final int GET_NUMBER_THREE = 30;//30
    public static final int GET_NUMBER_TWO = 15;//15
    public static final int GET_UPDATE_NUMBER = 50;//50
    public static final String GET_AD_PZ = AppConfig.getBaseUrl() + "ad/android/v2/";//请求首页广告接口的前缀
    public static final String GET_AD_STATUS = "http://static.cdn-assets.example/config/ad.json";//请求广告状态的接口
    public static final String GET_MAIN_RECOMMEND_STATUS = "https://static.cdn-assets.example/config/recommend_banner.json";//请求首页状态的接口
    public static final String GET_MINE_BAR_LIST = "https://static.cdn-assets.example/my/activity/android.json";//我的界面活动
    public static final String GET_MAIN_TAB_ITEMS = "https://static.cdn-assets.example/config/app/theme/theme.json";//首页分类列表数据

    /**
     * ISNETCANDOWN and the three flags below are plain mutable statics that other code sets and
     * reads; ISNETCANDOWN starts true and the others start false.
     */
    public static boolean ISNETCANDOWN = true;//是否可以进行网络请求
    public static boolean ISSHOWTASK = false;//是否已经显示签到弹窗  默认是未显示
    public static boolean showFBAD = false;//是否需要显示广告
    public static boolean isShowMain = false;//首页轮播推荐是否显示
    public static final String API_MAIN_IMG = "https://static.cdn-assets.example/config/my_suipian.json";//我的界面福利横断头部
    public static final String API_MAIN_THEME_IMG = "https://static.cdn-assets.example/config/huodong.json";//我的界面头部
    /**
     * Share base has no trailing slash, while the comic and chapter share prefixes below do, so an
     * id can follow those two directly.
     */
    public static final String API_SHARE_BASE_URL = "https://m.comic-site.example";//分享根URL
    public static final String API_SHARE_URL_CARTOON = "https://m.comic-site.example/comic/";//分享漫画基类
    public static final String API_SHARE_URL_CHAPTER = "https://m.comic-site.example/chapter/";//分享章节
    public static final String API_WEB_PRIVACY = "https://static.cdn-assets.example/yinsixieyi.html";//隐私政策链接
    public static final String API_WEB_VIP_SERVICE_AGREEMENT = "https://static.cdn-assets.example/vipxieyi.html";//Vip服务协议
    public static final String API_WEB_USER_AGREEMENT = "https://static.cdn-assets.example/yonghuxieyi.html";//用户协议
    public static final String API_WECHAT_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";//微信请求token
    /**
     * Taken from getBaseUrl during class initialisation; every field below that concatenates
     * API_BASE depends on this line running first, which textual order guarantees.
     */
    public static final String API_BASE = getBaseUrl();
    /**
     * Root for the statistics host; API_HIT is the only endpoint in this class built on it.
     */
    public static final String API_TJ_BASE = getBaseTJUrl();//码流统计根url
    public static final String API_WEB_BASE_URL = getBaseWrbUrl();//原web页面网址
    public static final String API_WEB_SYSMESSAGE_URL = API_WEB_BASE_URL + "sysmessage/";//原网页消息详情
    public static final String API_WEB_RELU_ONE_URL = API_WEB_BASE_URL + "relu/1";//试读完了页
    public static final String API_WEB_RELU_TWO_URL = API_WEB_BASE_URL + "relu/0";//售卖了页
    public static final String API_WEB_RELU_THREE_URL = API_WEB_BASE_URL + "relu/2";//订阅URL
    public static final String API_LOGIN = API_BASE + "v1/login";
    public static final String API_YK_LOGIN = API_BASE + "v1/login/guest";//游客登录
    public static final String API_CAPTCHA = API_BASE + "v1/captcha/login/";
    public static final String API_BIND_CAPTCHA = API_BASE + "v1/my/bind/captcha/";
    public static final String API_LOGOUT = API_BASE + "v1/logout";//退出登录
    public static final String API_LOGIN_QQ = API_BASE + "v1/login/qq";//qq登录
    public static final String API_LOGIN_WEIBO = API_BASE + "v1/login/weibo";//微博登录
    public static final String API_LOGIN_WECHAT = API_BASE + "v1/login/wechat";//微信登录
    public static final String API_MAIN_RECOMMEND = API_BASE + "v3/recommend";//主页推荐
    public static final String API_MAIN_RECOMMEND_V5 = API_BASE + "v5/recommend";//新主页推荐
    public static final String API_MAIN_RECOMMEND__REFRESH_V1 = API_BASE + "v1/recommend/random";//加载更多
    public static final String API_MAIN_UPDATE = API_BASE + "v1/list/";
    public static final String API_MAIN_RANKING = API_BASE + "v1/rank/";//排行
    public static final String API_MAIN_BOOK_RACK_COLLECT = API_BASE + "v1/subscribe";//我的·订阅
    public static final String API_MAIN_BOOK_RACK_DEL = API_BASE + "v1/subscribe/del";//删除
    public static final String API_MAIN_BOOK_RACK_ADD = API_BASE + "v1/subscribe/add";//添加订阅
    public static final String API_MAIN_BOOK_RACK_HISTORY = API_BASE + "v1/history";
    public static final String API_MAIN_BOOK_RACK_HISTORY_ADD = API_BASE + "v1/history/add";
    public static final String API_MAIN_BOOK_RACK_HISTORY_DEL = API_BASE + "v1/history/del";
    public static final String API_MAIN_CARTOON_DETAIL = API_BASE + "v1/comic/";
    public static final String API_MAIN_CARTOON_DETAIL_PREVIEW = API_BASE + "v1/comic/preview/";
    public static final String API_MAIN_CARTOON_COMMENT_ADD_LIKE = API_BASE + "v1/comment/like/add";
    public static final String API_MAIN_CARTOON_COMMENT_DEL_LIKE = API_BASE + "v1/comment/like/del";
    public static final String API_MAIN_CARTOON_DETAIL_ADD_LIKE = API_BASE + "v1/like/add";//点赞
    public static final String API_MAIN_CARTOON_DETAIL_DEL_LIKE = API_BASE + "v1/like/del";//取消点赞
    public static final String API_MAIN_CARTOON_CHAPTER_IMG = API_BASE + "v1/chapter/";//章节图片
    public static final String API_MAIN_CARTOON_CHAPTER_FROM_UPDATE_IMG = API_BASE + "v1/chapter/comic/";//章节图片
    public static final String API_MAIN_CARTOON_CHAPTER_DOWN_IMG = API_BASE + "v1/chapterdownload/";//章节图片下载
    public static final String API_POST_COMMENT = API_BASE + "v1/comment/add";
    public static final String API_POST_COMMENT_REPLY = API_BASE + "v1/comment/addreply";
    public static final String API_SHOW_TOPIC_LIST = API_BASE + "v1/comment/list/";
    public static final String API_SHOW_TOPIC_HOT_LIST = API_BASE + "v1/comment/hotlist/";
    public static final String API_SHOW_TOPIC_DETAIL_LIST = API_BASE + "v1/comment/";
    public static final String API_SHOW_CLASSIFY_TAG_LIST = API_BASE + "v1/tag/list";
    public static final String API_SHOW_CLASSIFY_LIST = API_BASE + "v1/tag/filter";
    /**
     * Same URL as API_GET_MINE_CONTENT below ("v1/my"); the two constants differ only in name.
     */
    public static final String API_POST_PHOTO = API_BASE + "v1/my";//头像更新
    public static final String API_POST_MINE_TEL = API_BASE + "v1/my/bind/phone";
    public static final String API_POST_MINE_WX = API_BASE + "v1/my/bind/wechat";
    public static final String API_POST_MINE_QQ = API_BASE + "v1/my/bind/qq";
    public static final String API_POST_MINE_WB = API_BASE + "v1/my/bind/weibo";
    public static final String API_GET_MINE_CONTENT = API_BASE + "v1/my";
    public static final String API_GET_MINE_HOT_SEARCH = API_BASE + "v1/hotsearch";
    public static final String API_GET_MINE_SEARCH = API_BASE + "v1/search";
    public static final String API_GET_POST_FEED = API_BASE + "v1/my/report";
    /**
     * Ends in a slash, so get_url appends the next segment directly, as with the two treasure bill
     * URLs further down.
     */
    public static final String API_MINE_SHOW_MONEY_LIST = API_BASE + "v1/my/bill/";//账单
    public static final String API_CARTOON_BULLET_ADD = API_BASE + "v1/comment/bullet/add";//弹幕 添
    public static final String API_CARTOON_BULLET_LIST = API_BASE + "v1/comment/bullet/list";//弹幕 获取
    public static final String API_MINE_TO_ME_MESSAGE_LIKE = API_BASE + "v1/my/message/like";//消息>他人赞
    public static final String API_MINE_TO_ME_MESSAGE_COMMENT = API_BASE + "v1/my/message/comment";
    public static final String API_MINE_SYSTEM_MESSAGE_COMMENT = API_BASE + "v1/my/message/system";

    public static final String API_CHAPTER_BUY = API_BASE + "v1/my/chapter/buy";//购买单章
    public static final String API_AUTOMATIC_BUY = API_BASE + "v1/my/autobuy/list";//自动购买
    public static final String API_AUTOMATIC_BUY_BATCH = API_BASE + "v1/my/chapter/buy/batch";//批量购买
    public static final String API_AUTOMATIC_DEL = API_BASE + "v1/my/autobuy/del";//自动购买取消
    public static final String API_MY_TASK = API_BASE + "v2/my/task";//签到任务列表
    public static final String API_MY_UNREADCOUNT = API_BASE + "v1/my/unreadcount";//获取未读消息接口
    public static final String API_MAIN_MORE_RECOMMEND = API_BASE + "v1/recommend/";//推荐(查看更多)
    /**
     * API_ALIPAY and API_WECHAT both resolve to ".../v1/charge". Likewise, the VIP Alipay and
     * WeChat pair share ".../v1/vip/charge", and the two tmpcharge constants share
     * ".../v1/vip/tmpcharge".
     */
    public static final String API_ALIPAY = API_BASE + "v1/charge";//支付宝充值
    public static final String API_VIP_ALIPAY_TMP = API_BASE + "v1/vip/tmpcharge";//应用宝支付宝充值
    public static final String API_VIP_WECHAT_TMP = API_BASE + "v1/vip/tmpcharge";//应用宝微信充值
    public static final String API_VIP_ALIPAY = API_BASE + "v1/vip/charge";//支付宝充值
    public static final String API_VIP_WECHAT = API_BASE + "v1/vip/charge";//微信充值
    public static final String API_WECHAT = API_BASE + "v1/charge";//微信充值
    public static final String API_MY_SIGN = API_BASE + "v2/my/sign";//签到
    public static final String API_MY_SHARE_SUCCESS = API_BASE + "v2/my/task/share";//分享成功每日任务
    public static final String API_APP_UPDATE = API_BASE + "ver/android";//app版本更新
    public static final String API_CHARGE_CONFIG = API_BASE + "v1/charge/config";//充值套餐列表
    public static final String API_NEW_TAG = API_BASE + "v1/news/tags";//资讯标签
    public static final String API_NEW_LIST = API_BASE + "v1/news/list/";//资讯列表
    public static final String API_NEW_DETAIL = API_BASE + "v1/news/detail/";//资讯详情
    public static final String API_WC_AD = API_BASE + "v2/ad";//窗口广告
    public static final String API_WC_TJ = API_BASE + "v1/1.png";//窗口广告点击统计
    public static final String API_PAY_MONTH_LIST_TWO = API_BASE + "v2/vip/list";//当前月卡用户购买分享赠送月卡
    public static final String API_PAY_MONTH_LIST_TAKECOIN = API_BASE + "v1/vip/takecoin";//领取vip金卡赠送的元宝
    public static final String API_PAY_MONTH_CHARGE_CONFIG = API_BASE + "v1/vip/list";//月付充值
    public static final String API_PAY_MONTH_CHARGE_TMPCHARGE_CONFIG = API_BASE + "v1/vip/tmpcharge/config";//应用宝月付充值
    public static final String API_HIT = API_TJ_BASE + "v1/hit";//码流
    public static final String API_MAIN_SHARE_TO_FRIEND = API_BASE + "v1/invite/list";//分享赚
    public static final String API_MAIN_NO_LOGIN_HISTORY = API_BASE + "v1/history/batch/comic";//无登录状态-获取多部订阅
    public static final String API_AUTHOR_WORK = API_BASE + "v1/author/";//获取作者信息
    public static final String API_POST_REDEEM_CODE = API_BASE + "v1/my/redeem";//兑换
    public static final String API_MINE_BUY_LIST = API_BASE + "v1/my/purchasedComic";//我已购买的漫画
    /**
     * Differs from API_POST_LOOK_VIDEO_AD only in the version segment: v2 here, v1 there.
     */
    public static final String API_POST_READ_TIME = API_BASE + "v2/my/task/online";//阅读时长任务
    public static final String API_POST_CREATE_BOOK_LIST = API_BASE + "v1/album/create";//创建书集
    public static final String API_MAIN_BOOK_LIST_DETAILS = API_BASE + "v1/album/detail/";//获取书集内容
    public static final String API_API_MAIN_BOOK_LIST = API_BASE + "v1/album/my";//我收藏的书集
    public static final String API_API_MAIN_BOOK_LIST_ALBUM_SUBSCRIBE = API_BASE + "v1/album/subscribe";//订阅
    public static final String API_API_MAIN_BOOK_LIST_ALBUM_DESUBSCRIBE = API_BASE + "v1/album/desubscribe";//取消订阅
    public static final String API_API_MAIN_BOOK_LIST_ALBUM_ADDCOMIC = API_BASE + "v1/album/addComic";//漫画添加到书集中
    public static final String API_API_MAIN_BOOK_LIST_ALBUM_REMOVECOMIC = API_BASE + "v1/album/removeComic";//从书集移除漫画
    public static final String API_API_MAIN_BOOK_LIST_ALBUM_DELETE = API_BASE + "v1/album/delete";//删除书集
    public static final String API_API_MAIN_BOOK_LIST_ALBUM_UPDATE = API_BASE + "v1/album/update";//编辑
    public static final String API_API_MAIN_BOOK_LIST_ALBUM_MYCREATED = API_BASE + "v1/album/mycreated";//我创建的书集
    public static final String API_API_MAIN_BOOK_LIST_ALBUM_MY_ALL_CREATED = API_BASE + "v1/album/mysubscribed";//获取我订阅的所有书集
    public static final String API_MY_BOOK_LIST_UN_MESSAGE = API_BASE + "v1/subscribe/hasUpdatedComic";//我收藏的书目未读数
    public static final String API_MINE_SHOW_CONUSMPOTION_ADD_MONEY_LIST = API_BASE + "v1/my/treasure/income/";//金额账单收入
    public static final String API_MINE_SHOW_CONUSMPOTION_FREE_MONEY_LIST = API_BASE + "v1/my/treasure/expense/";//金额账单支出
    public static final String API_ALL_NUMBER_BUY_CHAPTER = API_BASE + "batch.json";//全站的批量购买
    public static final String API_POST_LOOK_VIDEO_AD = API_BASE + "v1/my/task/online";//获取广告奖励后通知服务器
    public static final String API_GDT_JLSP = API_BASE + "reward/gdt";//广点通激励视频回调
    public static final String API_AD_STATUS = API_BASE + "ad/report";//广告上报状态
    public static final String API_MINE_ACTIVITY_INCREASE = API_BASE + "v1/my/activity/increase";//我的界面活动增加接口
    public static int H;
    /**
     * HTWO, TOPH, TWOH and TWOTOPH have no initialiser, so they read 0 until other code assigns
     * them.
     */
    public static int HTWO;
    public static int TOPH;
    public static int TWOH;
    public static int TWOTOPH;
    public static final String IMG_URL = "https://avatar.cdn-assets.example/default.png-s60";//图片标注
    public static final String IMG_URL_VIP = "https://m.comic-site.example/vip";//VIP标注
    public static final String HIGH_DEFINITION = "wp0";//高清Token
    public static final String LOW_DEFINITION = "wp1";//低清Token
    public static final String IMD_END = ".jpeg";
    public static final String SHARE_IMG = "https://static.cdn-assets.example/icon/app/app_icon_40_v2.png";
    public static final String REDIRECT_URL = "https://m.comic-site.example";
    /**
     * Starts empty and is separate from APP_VERSION, which reads the package info on every call
     * and does not store it here.
     */
    public static String VERSIONNAME = "";

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String APP_VERSION(Context context) {
        PackageInfo info = null;
        try {
            // Looks up this app's own package; any exception, including NameNotFoundException, is
            // logged and leaves info null, which yields "1.0.0".
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        if (info == null) {
            return "1.0.0";
        }
        // String concatenation turns a null versionName into the text "null", so this method never
        // returns null.
        return "" + info.versionName;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int APP_VERSIONCODE(Context context) {
        PackageInfo info = null;
        try {
            // Only NameNotFoundException is caught here, unlike in APP_VERSION, so any other
            // exception from the package manager propagates to the caller.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            CommonUtils.getException(e);
        }
        // A failed lookup yields 0.
        if (info == null) {
            return 0;
        }
        return info.versionCode;
    }

    /**
     * The push token, push cid and channel name start empty and, being non-final, can be
     * reassigned at run time.
     */
    public static String DEVICETOKEN = "";//个推token
    public static String GETUI_CID = "";//个推cid
    public static String CHANNELNAME = "";//渠道名

    public static String getBaseUrl() {
        return "https://api.comic-site.example/";
    }

    /**
     * Slash-terminated for the same joining rule as getBaseUrl, since the sysmessage and relu
     * paths start without one.
     */
    public static String getBaseWrbUrl() {
        return "https://m.comic-site.example/";
    }

    public static String getBaseTJUrl() {
        return "https://stats.comic-site.example/";
    }



    public static boolean isCatchUncaughtExceptions=true;

    // Community ("universe") endpoints. A trailing "/" means the caller appends an id.
    public static final String API_GET_SOCIAL = API_BASE + "v1/social";//社区推荐列表
    public static final String API_GET_SOCIAL_OTHER = API_BASE + "v1/social/other";//社区关注列表
    public static final String API_GET_SOCIAL_USER = API_BASE + "v1/social/user/";//社区用户信息
    public static final String API_GET_SEARCH_UNIVERSE = API_BASE + "v1/social/search/universe";//社区搜索
    /**
     * The post id goes after the slash: get_url(API_ADDCOMMENT_DETAIL, "7") gives
     * ".../v1/social/addcomment/detail/7".
     */
    public static final String API_ADDCOMMENT_DETAIL = API_BASE + "v1/social/addcomment/detail/";//帖子详情
    public static final String API_NOTE_COMMENT = API_BASE + "v1/social/note/comment";//帖子评论列表
    public static final String API_NOTE_COMMENT_ITEM = API_BASE + "v1/social/note/comment/item/";//评论回复列表
    public static final String API_POST_ADDCOMMENT = API_BASE + "v1/social/addcomment";//发表评论
    public static final String API_POST_DEL_COMMENT = API_BASE + "v1/social/del/comment/";//删除评论
    public static final String API_POST_ADD_PRICE = API_BASE + "v1/social/add/price";//帖子点赞
    public static final String API_POST_DEL_PRICE = API_BASE + "v1/social/del/price";//取消点赞
    public static final String API_POST_CHOOSE_UNIVERSE_TP = API_BASE + "v1/social/choose/universe/tp";//投票
    public static final String API_POST_CREATE_UNIVERSE = API_BASE + "v1/social/create/universe";//发帖
    public static final String API_POST_CREATE_UNIVERSE_TP = API_BASE + "v1/social/create/universe/tp";//发起投票
    public static final String API_POST_SHARE_UNIVERSE = API_BASE + "v1/social/share/universe";//分享到社区
    public static final String API_USER_NOTE_DEL = API_BASE + "v1/social/user/note/del";//删除帖子
    public static final String API_USER_NOTE_AUTHOR = API_BASE + "v1/social/user/note/author/";//用户的帖子
    public static final String API_USER_HISTORY = API_BASE + "v1/social/user/history/";//用户在看的漫画
    public static final String API_POST_ADD_CONCERN = API_BASE + "v1/social/add/concern/";//关注
    public static final String API_POST_DEL_CONCERN = API_BASE + "v1/social/del/concern/";//取消关注
    public static final String API_POST_UNIVERSE_FANS_LIST = API_BASE + "v1/social/universe/fans/list/";//粉丝列表
    public static final String API_POST_UNIVERSE_FOCUS_LIST = API_BASE + "v1/social/universe/focus/list/";//关注列表
    public static final String API_UNIVERSE_USER_DETAIL = API_BASE + "v1/social/universe/user/detail/";//社区个人主页
    public static final String API_POST_UNIVERSE_MY_PRIVACY = API_BASE + "v1/social/universe/my/privacy";//隐藏最近动态
    public static final String API_POST_UNIVERSE_BG = API_BASE + "v1/social/universe/bg";//主页背景
    public static final String API_GET_UNIVERSE_COMMENTS = API_BASE + "v1/social/universe/comments";//社区评论消息
    public static final String API_GET_MY_UNIVERSE_COMMENT = API_BASE + "v1/social/my/universe/comment";//我的评论
    public static final String API_GET_MY_UNIVERSE_COMMENT_P = API_BASE + "v1/social/my/universe/comment/p";//我的评论(赞)
    public static final String API_GET_UNIVERSE_XHW = API_BASE + "v1/social/universe/xhw";//小黑屋
    public static final String API_GET_UNIVERSE_XHW_HISTORY_LIST = API_BASE + "v1/social/universe/xhw/history/list";//小黑屋记录
    public static final String API_GET_UNIVERSE_XHW_DETAILS = API_BASE + "v1/social/universe/xhw/details/";//小黑屋详情
    public static final String API_MINE_MESSAGE_LIST = API_BASE + "v1/social/msg/list";//私信会话列表
    /**
     * For example, get_url(API_MINE_NEW_REPLY_MESSAGE_LIST, "15", "prev", "2") joins the parts
     * with slashes into ".../v1/social/msg/reply/list/15/prev/2".
     */
    public static final String API_MINE_NEW_REPLY_MESSAGE_LIST = API_BASE + "v1/social/msg/reply/list/";//私信记录: {uid}/prev/{page} 或 {uid}/next/{lastId}
    public static final String API_POST_REPLY_MESSAGE = API_BASE + "v1/social/msg/reply";//发私信
    public static final String API_POST_TOP_MESSAGE = API_BASE + "v1/social/msg/top/";//会话置顶
    public static final String API_POST_NO_GET_MESSAGE = API_BASE + "v1/social/msg/noget/";//消息免打扰
    public static final String API_POST_DEL_MESSAGE_LIST = API_BASE + "v1/social/msg/del/list/";//清空聊天记录
    public static final String API_POST_DELS_MESSAGE_LIST = API_BASE + "v1/social/msg/dels/list/";//删除会话
    public static final String API_POST_GET_MESSAGE_USER = API_BASE + "v1/social/msg/user/";//会话对方信息
    public static final String API_POST_SAVE_REMARK_NAME = API_BASE + "v1/social/remark/name/save/";//设置备注名
    public static final String API_GET_REMARK_NAME_LIST = API_BASE + "v1/social/remark/name/list";//备注名列表

    /**
     * Youth ("QSN") mode: true while it is on. Set when the password screen turns the mode on or
     * off, and from the status the server reports.
     */
    public static boolean QSN_STATUS = false;
    public static final String API_QSN_SETYOUNG = API_BASE + "v1/my/qsn/setyoung";//青少年模式: 设置/解锁密码
    public static final String API_QSN_STATUS = API_BASE + "v1/my/qsn/status";//青少年模式状态
    public static final String API_NOTIFICATION_STATUS = API_BASE + "v1/my/notification";//推送通知开关: GET 读取, POST 修改

}
