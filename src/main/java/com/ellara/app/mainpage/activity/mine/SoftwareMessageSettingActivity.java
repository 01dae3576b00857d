/*
 * Shows seven push-notification switches, loads their states from the server, and posts one
 * flipped value each time a switch is tapped. initData starts the load. Its callback fills
 * settings on the UI thread and calls refreshSwitches. Each tap calls toggleSetting, which sends
 * the opposite of the current value; on a zero code it stores that value and redraws.
 * refreshSwitches combines settings with the system notification permission, held in the static
 * isOpenNotification. The click handlers read that flag to choose between toggling and
 * NotificationUtils.gotoSet, and skipRefresh lets onResume skip one redraw after initData.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.mainpage.bean.NotificationSettings;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.ellara.app.publichttp.OkhttpHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.publicutils.NotificationUtils;
import com.bytedance.bdtracker.JsonUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SoftwareMessageSettingActivity extends StepActivity {
    /**
     * Switch icons in declaration order match the toggleSetting indexes 1 to 7, from totalSwitch
     * as 1 to quietSwitch as 7.
     */
    ImageView totalSwitch;
    ImageView comicUpdateSwitch;
    ImageView yuzhouLikeSwitch;
    ImageView yuzhouReplySwitch;
    ImageView yuzhouMessageSwitch;
    ImageView focusSwitch;
    ImageView quietSwitch;

    /**
     * The rows are looked up in initViews, but click listeners are attached to the ImageViews
     * above, not to these rows.
     */
    RelativeLayout totalRow;
    RelativeLayout comicUpdateRow;
    RelativeLayout yuzhouLikeRow;
    RelativeLayout yuzhouReplyRow;
    RelativeLayout yuzhouMessageRow;
    RelativeLayout focusRow;
    RelativeLayout quietRow;

    /**
     * Last known server state, null until the first load succeeds; every write to it happens
     * inside a Runnable posted through runOnUiTread, and toggleSetting ignores taps while it is
     * null.
     */
    NotificationSettings settings;
    /**
     * Static, so it is shared by every instance of this activity; refreshSwitches rewrites it from
     * the system setting, and it starts true, so a tap before the first refresh goes to
     * toggleSetting.
     */
    public static boolean isOpenNotification = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_mine_software_message_setting);
        setTitle("推送通知设置");
    }

    @Override
    protected void initViews() {
        totalSwitch = (ImageView) generateFindViewById(R.id.iv_settings_message_one);
        comicUpdateSwitch = (ImageView) generateFindViewById(R.id.iv_settings_message_two);
        yuzhouLikeSwitch = (ImageView) generateFindViewById(R.id.iv_settings_message_three);
        yuzhouReplySwitch = (ImageView) generateFindViewById(R.id.iv_settings_message_four);
        yuzhouMessageSwitch = (ImageView) generateFindViewById(R.id.iv_settings_message_five);
        focusSwitch = (ImageView) generateFindViewById(R.id.iv_settings_message_six);
        quietSwitch = (ImageView) generateFindViewById(R.id.iv_settings_message_seven);

        totalRow = (RelativeLayout) generateFindViewById(R.id.rl_message_setting_one);
        comicUpdateRow = (RelativeLayout) generateFindViewById(R.id.rl_message_setting_two);
        yuzhouLikeRow = (RelativeLayout) generateFindViewById(R.id.rl_message_setting_three);
        yuzhouReplyRow = (RelativeLayout) generateFindViewById(R.id.rl_message_setting_four);
        yuzhouMessageRow = (RelativeLayout) generateFindViewById(R.id.rl_message_setting_five);
        focusRow = (RelativeLayout) generateFindViewById(R.id.rl_message_setting_six);
        quietRow = (RelativeLayout) generateFindViewById(R.id.rl_message_setting_seven);
    }

    /**
     * Set by initData so that the next onResume does not redraw; the load callback redraws once
     * data has arrived.
     */
    boolean skipRefresh = false;

    @Override
    protected void initData() {
        // The flag is set before the load starts, because a redraw at this point would have no
        // settings to show.
        skipRefresh = true;
        loadNotificationStatus();
    }

    /**
     * The values are fetched only here, with no retry, so after a failed load settings stays null
     * and taps do nothing beyond the permission check.
     */
    private void loadNotificationStatus() {
        MainPageManager.getInstance().doGetNotificationStatus(getActivity(), new OkhttpHelper.ResultCallback() {
            @Override
            public void success(final Call call, Response response) throws IOException {
                try {
                    // The body is read and parsed inside the callback itself; only the assignment
                    // to settings and the redraw are posted to the UI thread, so no view is
                    // touched from here.
                    String result = response.body().string();
                    final JSONObject json = new JSONObject(result);
                    // A missing or non-numeric code falls back to -1, so only an explicit 0 counts
                    // as success; any other code leaves settings and the icons unchanged.
                    if (json.optInt("code", -1) == 0) {
                        BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject data = json.optJSONObject("data");
                                settings = JsonUtils.convert(data, NotificationSettings.class);
                                if (settings == null) {
                                    // 如果json中没有data字段，或者解析data字段失败，则所有开关设为默认状态：开启
                                    settings = new NotificationSettings();
                                    settings.setTotal(1);
                                    settings.setComic_update(1);
                                    settings.setYuzhou_like(1);
                                    settings.setYuzhou_reply(1);
                                    settings.setYuzhou_message(1);
                                    settings.setFocus(1);
                                    settings.setQuiet(1);
                                }

                                // This runs after settings has been assigned, so the early return
                                // for null settings in refreshSwitches no longer applies.
                                refreshSwitches();
                            }
                        });
                    }
                } catch (IOException e) {
                    // Errors raised while reading or parsing are passed to
                    // CommonUtils.getException and otherwise dropped, so a bad response leaves the
                    // screen as it was.
                    CommonUtils.getException(e);
                } catch (JSONException e) {
                    CommonUtils.getException(e);
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }

            // Network failures and error HTTP codes are ignored, and settings keeps its previous
            // value, which is null on a first load.
            @Override
            public void failed(Call call, IOException e) {
            }

            @Override
            public void onFailed(Call call, int code) throws IOException {

            }
        });
    }

    @Override
    protected void bindListeners() {

        // Every listener below follows the same pattern: without system permission the tap goes to
        // NotificationUtils.gotoSet, otherwise it flips setting n through toggleSetting(n).
        totalSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOpenNotification) {
                    NotificationUtils.gotoSet(getActivity());
                } else {
                    toggleSetting(1);
                }
            }
        });

        comicUpdateSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOpenNotification) {
                    NotificationUtils.gotoSet(getActivity());
                } else {
                    toggleSetting(2);
                }

            }
        });

        yuzhouLikeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOpenNotification) {
                    NotificationUtils.gotoSet(getActivity());
                } else {
                    toggleSetting(3);
                }
            }
        });
        yuzhouReplySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOpenNotification) {
                    NotificationUtils.gotoSet(getActivity());
                } else {
                    toggleSetting(4);
                }
            }
        });
        yuzhouMessageSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOpenNotification) {
                    NotificationUtils.gotoSet(getActivity());
                } else {
                    toggleSetting(5);
                }
            }
        });
        focusSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOpenNotification) {
                    NotificationUtils.gotoSet(getActivity());
                } else {
                    toggleSetting(6);
                }
            }
        });
        quietSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOpenNotification) {
                    NotificationUtils.gotoSet(getActivity());
                } else {
                    toggleSetting(7);
                }

            }
        });
    }

    /**
     * 向服务器提交切换后的开关状态，成功后更新本地状态.
     *
     * @param index 开关序号 (1-7)
     */
    private void toggleSetting(final int index) {
        if (settings == null) {
            // 状态尚未加载，无法切换
            return;
        }
        // The map is final so the success callback can read the sent value back out of it; it
        // holds a single key named after the field being flipped.
        final Map<String, String> map = new ConcurrentSkipListMap<String, String>();
        if (index == 1) {
            // Zero becomes 1 and any non-zero value becomes 0, so total 1 sends "0" and total 0
            // sends "1"; settings itself changes only after the server answers with code 0.
            int total = (settings.getTotal() == 0) ? 1 : 0;
            map.put("total", total + "");
        } else if (index == 2) {
            int comic_update = (settings.getComic_update() == 0) ? 1 : 0;
            map.put("comic_update", comic_update + "");
        } else if (index == 3) {
            int yuzhou_like = (settings.getYuzhou_like() == 0) ? 1 : 0;
            map.put("yuzhou_like", yuzhou_like + "");
        } else if (index == 4) {
            int yuzhou_reply = (settings.getYuzhou_reply() == 0) ? 1 : 0;
            map.put("yuzhou_reply", yuzhou_reply + "");
        } else if (index == 5) {
            int yuzhou_message = (settings.getYuzhou_message() == 0) ? 1 : 0;
            map.put("yuzhou_message", yuzhou_message + "");
        } else if (index == 6) {
            int focus = (settings.getFocus() == 0) ? 1 : 0;
            map.put("focus", focus + "");
        } else if (index == 7) {
            int quiet = (settings.getQuiet() == 0) ? 1 : 0;
            map.put("quiet", quiet + "");
        }
        // Only the one changed field is posted; the other six values are not sent.
        MainPageManager.getInstance().doPostNotificationStatus(getActivity(), map, new OkhttpHelper.ResultCallback() {
            @Override
            public void success(final Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    final JSONObject json = new JSONObject(result);
                    // This is the same success test as in the load, so a rejected or failed post
                    // leaves settings and the icons showing the old state.
                    if (json.optInt("code", -1) == 0) {
                        BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                            @Override
                            public void run() {
                                if (settings != null) {
                                    if (index == 1) {
                                        // The value that was sent is stored as it is, so the local
                                        // state matches what the server accepted.
                                        settings.setTotal(Integer.parseInt(map.get("total")));
                                    } else if (index == 2) {
                                        settings.setComic_update(Integer.parseInt(map.get("comic_update")));
                                    } else if (index == 3) {
                                        settings.setYuzhou_like(Integer.parseInt(map.get("yuzhou_like")));
                                    } else if (index == 4) {
                                        settings.setYuzhou_reply(Integer.parseInt(map.get("yuzhou_reply")));
                                    } else if (index == 5) {
                                        settings.setYuzhou_message(Integer.parseInt(map.get("yuzhou_message")));
                                    } else if (index == 6) {
                                        settings.setFocus(Integer.parseInt(map.get("focus")));
                                    } else if (index == 7) {
                                        settings.setQuiet(Integer.parseInt(map.get("quiet")));
                                    }
                                    // Redrawing re-reads the system permission, so if the
                                    // permission was turned off meanwhile, every icon shows off
                                    // even after a successful post.
                                    refreshSwitches();
                                }

                            }
                        });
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
            public void failed(Call call, IOException e) {
            }

            @Override
            public void onFailed(Call call, int code) throws IOException {

            }
        });

    }

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on each resume picks up permission changes made while the activity was in the
        // background; the flag suppresses only the one resume that follows initData and is cleared
        // in either case.
        if (!skipRefresh)
            refreshSwitches();
        skipRefresh = false;
    }

    /**
     * 根据系统通知权限和服务器状态刷新所有开关图标.
     */
    private void refreshSwitches() {
        try {
            // The static flag is refreshed before any icon is drawn, and setSwitchImage reads it
            // again for each icon.
            isOpenNotification = NotificationUtils.isNotificationEnabled(getActivity());
            if (isOpenNotification) {
                if (settings == null) {
                    // 第一次加载，数据还未获得。暂不刷新开关
                    return;
                }
                // Total acts as a master switch. When it is 0, all seven icons show off whatever
                // the other values are; for example, total 0 with focus 1 still draws focus off.
                // When total is non-zero, each icon follows its own value.
                if (hasValue(settings.getTotal())) {
                    setSwitchImage(totalSwitch, hasValue(settings.getTotal()));
                    setSwitchImage(comicUpdateSwitch, hasValue(settings.getComic_update()));
                    setSwitchImage(yuzhouLikeSwitch, hasValue(settings.getYuzhou_like()));
                    setSwitchImage(yuzhouReplySwitch, hasValue(settings.getYuzhou_reply()));
                    setSwitchImage(yuzhouMessageSwitch, hasValue(settings.getYuzhou_message()));
                    setSwitchImage(focusSwitch, hasValue(settings.getFocus()));
                    setSwitchImage(quietSwitch, hasValue(settings.getQuiet()));

                } else {
                    setSwitchImage(totalSwitch, false);
                    setSwitchImage(comicUpdateSwitch, false);
                    setSwitchImage(yuzhouLikeSwitch, false);
                    setSwitchImage(yuzhouReplySwitch, false);
                    setSwitchImage(yuzhouMessageSwitch, false);
                    setSwitchImage(focusSwitch, false);
                    setSwitchImage(quietSwitch, false);
                }
            } else {
                // Without system permission, every icon is drawn off, even while settings is still
                // null.
                setSwitchImage(totalSwitch, false);
                setSwitchImage(comicUpdateSwitch, false);
                setSwitchImage(yuzhouLikeSwitch, false);
                setSwitchImage(yuzhouReplySwitch, false);
                setSwitchImage(yuzhouMessageSwitch, false);
                setSwitchImage(focusSwitch, false);
                setSwitchImage(quietSwitch, false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The icon is forced off whenever isOpenNotification is false, so the isOn argument matters
     * only while notifications are enabled.
     */
    private void setSwitchImage(ImageView imageView, boolean isOn) {
        if (!isOpenNotification) {
            imageView.setImageResource(R.drawable.switch_off);
        } else {
            if (isOn) {
                imageView.setImageResource(R.drawable.switch_on);
            } else {
                imageView.setImageResource(R.drawable.switch_off);
            }
        }
    }

    /**
     * @param value 状态值
     */
    private boolean hasValue(int value) {
        // Any non-zero value counts as on: 1 or 2 give true, and only 0 gives false.
        return (value == 0) ? false : true;
    }

    @Override
    public void free() {
    }

}
