/*
 * Holds the ad app id and the ad position ids, as fixed strings, for splash screens and rewarded
 * video.
 */
package com.bytedance.bdtracker;

public class AdIds {

    public static final String APPID = "YOUR_AD_APP_ID";

    public static final String POS_ID = "YOUR_SPLASH_POS_ID"; //开屏
    public static final String POS_BAICE_ID = "YOUR_BAICE_SPLASH_POS_ID";//开屏
    public static final String POS_ID_TWO = "YOUR_SPLASH_POS_ID_TWO";//开屏
    public static final String POS_BAICE_ID_TWO = "YOUR_BAICE_SPLASH_POS_ID_TWO";//开屏
    public static final String POS_XZZ_ID = "YOUR_XZZ_SPLASH_POS_ID";//开屏
    public static final String POS_XZZ_ID_TWO = "YOUR_XZZ_SPLASH_POS_ID_TWO";//开屏
    public static final String POS_ID_THREE = "YOUR_CSJ_SPLASH_POS_ID";//穿山甲开屏
    /**
     * Same string as POS_ID_THREE, so code that compares position ids cannot tell these two apart.
     */
    public static final String POS_ID_FOUR = "YOUR_CSJ_SPLASH_POS_ID";//穿山甲开屏
    public static final String POS_ID_FIVE = "YOUR_CSJ_SPLASH_POS_ID_FIVE";//穿山甲开屏


    //激励视频pos
    public static final String POS_ID_VIDEO = "YOUR_REWARD_VIDEO_POS_ID";//激励视频

    /**
     * Same string as POS_ID_VIDEO; only the constant name separates the landscape variant.
     */
    public static final String POS_ID_H_VIDEO = "YOUR_REWARD_VIDEO_POS_ID";//激励视频-横图
}
