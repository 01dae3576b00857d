/*
 * Collects the string keys used to save and read settings entries, one public constant per entry,
 * with no methods or state. Each value is the exact lookup string, so renaming a constant is
 * harmless, but changing its value makes reads miss entries saved under the old string. Every
 * value in the class is distinct, and case matters: a few values, such as the one for
 * SETTING_MAIN_AD, are upper case.
 */
package com.bytedance.bdtracker;

/**
 * 设置项存储使用的键
 */
public class SettingKeys {
    /**
     * 用户名
     */
    public static final String SETTING_NAME = "setting_name";

    /**
     * 手机号
     */
    public static final String SETTING_BIND = "setting_bind";

    /**
     * 签名
     */
    public static final String SETTING_USER_DESCRIPTION = "setting_user_description";

    /**
     * 主页推荐漫画1
     */
    public static final String SETTING_MAIN_IMG_ONE = "setting_main_img_one";

    /**
     * 主页推荐漫画2
     */
    public static final String SETTING_MAIN_IMG_TWO = "setting_main_img_two";

    /**
     * 主页推荐漫画3
     */
    public static final String SETTING_MAIN_IMG_THREE = "setting_main_img_three";

    /**
     * 用户最后登录的手机号
     */
    public static final String SETTING_LAST_USER = "setting_last_user";

    /**
     * 用户最后登录的平台背景
     */
    public static final String SETTING_LAST_USER_PLATFORMS_BG = "setting_last_user_platforms_bg";
    /**
     * 主页公告
     */
    public static final String SETTING_MAIN_NOTIFICATION = "SETTING_MAIN_NOTIFICATION";

    /**
     * 主页广告
     */
    public static final String SETTING_MAIN_AD = "SETTING_MAIN_AD";

    /**
     * 游客 token
     */
    public static final String SETTING_YOU_KE_TOKEN = "setting_you_ke_token";

    /**
     * 是否显示一次广告
     */
    public static final String SETTING_SHOW_AD_STATUS = "setting_show_ad_status";

    /**
     * 是否显示最大加载失败
     */
    public static final String SETTING_SHOW_AD_ERROR = "SETTING_SHOW_AD_ERROR";

    /**
     * 单次支付是否显示
     */
    public static final String SETTING_MAIN_ONE_PAY = "SETTING_MAIN_ONE_PAY";

    /**
     * Its value is the constant name in lower case, like most keys here.
     */
    public static final String SETTING_SURPLUS_VIP = "setting_surplus_vip";

    /**
     * setting_show_ad_save, setting_show_ad_numbers and setting_show_ad_fan_bei_time share a
     * prefix but name separate entries, so writing one leaves the others unchanged.
     */
    public static final String SETTING_SHOW_AD_SAVE = "setting_show_ad_save";

    /**
     * Kept distinct from the other setting_show_ad_ values, so it reads and writes its own entry.
     */
    public static final String SETTING_SHOW_AD_NUMBERS = "setting_show_ad_numbers";

    /**
     * Like the two keys above, this one matches only its own exact string.
     */
    public static final String SETTING_SHOW_AD_FAN_BEI_TIME = "setting_show_ad_fan_bei_time";

    /**
     * 广告游客播放视频
     */
    public static final String SETTING_SHOW_AD_VIDEO = "setting_show_ad_video";

    /**
     * 是否开启白天夜间模式
     */
    public static final String SETTING_NIGHT_OR_DAYTIME = "setting_night_or_daytime";

    /**
     * 是否开启白天夜间模式状态
     */
    public static final String SETTING_NIGHT_OR_DAYTIME_STATUS = "setting_night_or_daytime_status";

    /**
     * 是否开启白天夜间模式状态
     */
    public static final String SETTING_NIGHT_OR_DAYTIME_STATUS_ONE = "setting_night_or_daytime_status_one";

    /**
     * 字体样式
     */
    public static final String SETTING_THEME_IN = "setting_theme_in";


    /**
     * The value keeps the spelling hight; lookups match the exact string, so correcting the
     * spelling would stop reads from finding entries already saved under it.
     */
    public static final String SETTING_HIGHT = "setting_hight";


    /**
     * setting_read is its own entry, separate from setting_mobile_net and the mobile quality keys
     * below.
     */
    public static final String SETTING_READ = "setting_read";

    /**
     * Lower case like its constant name; the constant name and the string must not drift apart if
     * either is edited.
     */
    public static final String SETTING_MOBILE_NET = "setting_mobile_net";

    /**
     * 选择跳转页面类型
     */
    public static final String SETTING_TO_PAGE = "setting_to_page";

    /**
     * 是否收到消息
     */
    public static final String SETTING_GET_MESSAGE = "setting_get_message";


    /**
     * 宽高值
     */
    public static final String SETTING_W_OR_H = "setting_w_or_h";


    /**
     * 手机网络下载成功之后质量
     */
    public static final String SETTING_MOBILE_QUALITY = "setting_mobile_quality";

    /**
     * 手机网络下载成功之后质量
     */
    public static final String SETTING_MOBILE_QUALITY_CENTRE = "setting_mobile_quality_centre";

    /**
     * 手机网络下载成功之后质量
     */
    public static final String SETTING_MOBILE_QUALITY_UP = "setting_mobile_quality_up";


    /**
     * 手机网络下载成功之后质量
     */
    public static final String SETTING_MOBILE_QUALITY_DOWM = "setting_mobile_quality_dowm";

    /**
     * The three cartoon-show keys differ only by suffix, so the plain key, _two and _three each
     * name a separate entry.
     */
    public static final String SETTING_CARTOON_IS_SHOW = "setting_cartoon_is_show";

    /**
     * Writing this entry leaves setting_cartoon_is_show untouched.
     */
    public static final String SETTING_CARTOON_IS_SHOW_TWO = "setting_cartoon_is_show_two";

    /**
     * This is the third of the three separate cartoon-show entries.
     */
    public static final String SETTING_CARTOON_IS_SHOW_THREE = "setting_cartoon_is_show_three";

    /**
     * 签到提示框
     */
    public static final String SETTING_SIGN_IN = "setting_sign_in";
    /**
     * 签到提示框
     */
    public static final String SETTING_SIGN_IN_TWO = "setting_sign_in_two";


    /**
     * 是否不再显示邀请码弹框
     */
    public static final String SETTING_BULLET_STATUS = "setting_bullet_status";

    /**
     * 新用户登入引导层
     */
    public static final String SETTING_B_C_YIN_DAO_CENG = "setting_b_c_yin_dao_ceng";

    /**
     * 是否显示新任务
     */
    public static final String SETTING_NEW_TASK_STATUS = "setting_new_task_status";

    /**
     * 是否显示新任务点击过
     */
    public static final String SETTING_TASK_CLOSED_DIALOG = "setting_task_closed_dialog";

    /**
     * 新任务
     */
    public static final String SETTING_MINE_TASK = "setting_mine_task";

    /**
     * 任务
     */
    public static final String SETTING_RUNNING_TASK = "setting_running_task";

    /**
     * Uses the sp_ prefix instead of setting_, and its value differs from setting_show_ad_status,
     * so the two ad-status keys never address the same entry.
     */
    public static final String SP_AD_STATUS = "sp_ad_status";

    /**
     * 签到引导层
     */
    public static final String SETTING_SIGN_IN_YIN_DAO_CENG = "setting_sign_in_yin_dao_ceng";

    /**
     * 书架引导层
     */
    public static final String MAIN_BOOK_RACK_STATUS = "main_book_rack_status";

    /**
     * 选择日漫条漫
     */
    public static final String SETTING_LOOK_CARTOON_MANNER = "setting_look_cartoon_manner";

    /**
     * 选择 条漫横屏
     */
    public static final String SETTING_LOOK_CARTOON_LANDSCAPE = "setting_look_cartoon_landscape";

    /**
     * 选择 条漫纵屏
     */
    public static final String SETTING_LOOK_CARTOON_VERTICAL = "setting_look_cartoon_vertical";
}
