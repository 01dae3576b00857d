/*
 * Builds a dialog anchored to the bottom of the screen that lets the user pick a gender, blood
 * type, constellation or birth date, depending on the type passed to the constructor. The
 * constructor loads the stored user, sets the layout and binds views. It then fills the container
 * with either a date picker plus a confirm and cancel bar, or a list of tappable options.
 * showDialog plays a slide-and-fade entry and shows the window. Every exit (back key, the others
 * view, cancel, a pick) goes through dismissWithAnimation, which plays the reverse animation and
 * dismisses the dialog when the slide ends.
 */
package com.bytedance.bdtracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ellara.app.R;
import com.ellara.app.loginpage.bean.LoginUserBean;

import java.util.Calendar;

/**
 * 会员信息设置对话框
 */
public class MemberInfoDialog {
    /**
     * 1-血型 2-星座 3-出生年月 0-性别
     */
    public static final String INTENT_EXTRA_TYPE = "intent_extra_type";
    public static final int INTENT_EXTRA_TYPE_BLOOD = 1;
    public static final int INTENT_EXTRA_TYPE_CONSTELLATION = 2;
    public static final int INTENT_EXTRA_TYPE_BIRTH = 3;
    public static final int INTENT_EXTRA_TYPE_GENDER = 0;


    /**
     * Receives the dialog's type constant and a Bundle whose "data" key holds the pick. For gender
     * and blood type this is the 1-based row number as a string; for constellation it is the
     * option text. A birth-date pick passes null and writes the date into the user object instead.
     */
    public interface OnSelectedListener {
        void onSelected(int intentExtraType, Bundle data);
    }


    private Activity activity;
    private KeyDownDialog dialog;
    private OnSelectedListener listener;
    /**
     * Selects which picker initView builds. It defaults to 0, the gender type, and does not change
     * after construction.
     */
    private int type = 0;
    private LoginUserBean user;
    private RelativeLayout container;
    /**
     * Row labels loaded from a string array resource. This stays null in birth-date mode, where
     * showOptions is not called.
     */
    private String[] options;
    /**
     * Set while the exit animation runs, so repeated back presses or taps start only one
     * dismissal.
     */
    private boolean dismissing = false;
    /**
     * Created only in birth-date mode; the confirm button reads its current date.
     */
    private DatePicker datePicker;

    /**
     * Builds the whole dialog at once but does not display it; call showDialog afterwards.
     */
    public MemberInfoDialog(Activity activity, int type, OnSelectedListener listener) {
        this.activity = activity;
        this.type = type;
        this.listener = listener;
        initView();
    }


    /**
     * 初始化
     */
    private void initView() {
        // May be null; the null checks below then leave value as an empty string.
        user = UserDao.queryUserOne();
        dialog = new KeyDownDialog(activity, R.style.half_transbac);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.setOnKeyDownListener(new KeyDownDialog.OnKeyDownListener() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Back is sent to the animated dismissal and reported as handled; other keys
                // return false.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissWithAnimation();
                    return true;
                }
                return false;
            }
        });
        // The layout must be set before bindViews, which looks up views inside it.
        dialog.setContentView(R.layout.dialogue_select_memberinfo);
        bindViews();
        // The current value, which showOptions uses to put a tick on the matching row.
        String value = "";
        switch (type) {
            case INTENT_EXTRA_TYPE_BIRTH:
                break;
            case INTENT_EXTRA_TYPE_CONSTELLATION:
                options = activity.getResources().getStringArray(R.array.arr_constellation);
                if (user != null) {
                    value = user.getCreated_at();
                }
                break;
            case INTENT_EXTRA_TYPE_BLOOD:
                options = activity.getResources().getStringArray(R.array.arr_blood_type);
                if (user != null) {
                    value = user.getGender() + "";
                }
                break;
            case INTENT_EXTRA_TYPE_GENDER:
                options = activity.getResources().getStringArray(R.array.arr_gender);
                if (user != null) {
                    value = user.getGender() + "";
                }
                break;
            default:
                break;
        }
        if (type == INTENT_EXTRA_TYPE_BIRTH) {
//出生年月使用日历选择
            showDatePicker();
        } else {
            showOptions(value);
        }
    }

    //显示日历
    @SuppressLint("NewApi")
    private void showDatePicker() {
        datePicker = new DatePicker(activity);
        datePicker.setId(R.id.id01);
        // With no user this array stays empty, so the parse below throws and the picker falls back
        // to today's date.
        String[] dateParm = new String[0];
        if (user != null) {
            String createdAt = user.getCreated_at();
            dateParm = createdAt.split("-");
        }
        // Expects year-month-day with a 1-based month. For example, "1990-05-12" sets year 1990,
        // month index 4 and day 12, because DatePicker months run from 0 to 11. Any parse or index
        // failure falls back to the current date.
        try {
            int year = Integer.parseInt(dateParm[0]);
            int month = Integer.parseInt(dateParm[1]) - 1;
            int day = Integer.parseInt(dateParm[2]);
            datePicker.updateDate(year, month, day);
        } catch (Exception e) {
            CommonUtils.getException(e);
            Calendar calendar = Calendar.getInstance();
            int c_year = calendar.get(Calendar.YEAR);
            int c_month = calendar.get(Calendar.MONTH);
            int c_day = calendar.get(Calendar.DATE);
            datePicker.updateDate(c_year, c_month, c_day);
        }
        // The calendar view exists only from API 11; hiding it leaves just the spinner fields.
        if (Build.VERSION.SDK_INT >= 11) {
            datePicker.setCalendarViewShown(false);
        }
        // Keeps focus away from the picker's inner fields.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.leftMargin = DensityUtils.dip2px(activity, 10);
        containerParams.rightMargin = DensityUtils.dip2px(activity, 10);
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container.setBackgroundColor(Color.WHITE);
        LinearLayout buttons = createButtons();
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Places the button bar under the picker using the id set above; both views share the
        // white container.
        bottomParams.addRule(RelativeLayout.BELOW, R.id.id01);
        container.addView(buttons, bottomParams);
        container.addView(datePicker, containerParams);
    }

    /**
     * 创建按钮
     */
    private TextView createButton(int drawable, int string) {
        // A centred text button in dark text on the given background. Both arguments are resource
        // ids.
        TextView button = new TextView(activity);
        button.setText(activity.getString(string));
        button.setTextColor(activity.getResources().getColor(
                R.color.bg_333333));
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(drawable);
        return button;
    }

    //让设置好按钮加入容器中
    private LinearLayout createButtons() {
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView btnConfirm = createButton(R.drawable.selector_comm_btn_blue,
                R.string.txt_confirm);
        TextView btnCancel = createButton(R.drawable.selector_comm_btn_gray,
                R.string.txt_cancel);
        // Both buttons are 40dp tall. With wrap-content width and a weight of 1 each, they share
        // the bar's spare width equally.
        int barHeight = DensityUtils.dip2px(activity, 40);
        LinearLayout.LayoutParams confirmParmas = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        LinearLayout.LayoutParams cannelParmas = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        confirmParmas.weight = 1;
        cannelParmas.weight = 1;
        // Cancel sits on the left and confirm on the right, so these margins give 20dp at the
        // outer edges and 10dp between the two buttons.
        confirmParmas.leftMargin = DensityUtils.dip2px(activity, 5);
        confirmParmas.rightMargin = DensityUtils.dip2px(activity, 20);
        confirmParmas.bottomMargin = DensityUtils.dip2px(activity, 5);
        cannelParmas.leftMargin = DensityUtils.dip2px(activity, 20);
        cannelParmas.rightMargin = DensityUtils.dip2px(activity, 5);
        cannelParmas.bottomMargin = DensityUtils.dip2px(activity, 5);
        bar.addView(btnCancel, cannelParmas);
        bar.addView(btnConfirm, confirmParmas);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWithAnimation();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The month is turned back to 1-based with no zero padding, so 12 May 1990 becomes
                // "1990-5-12".
                String date = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                if (null != user) {
                    user.setCreated_at(date);
                }
                // The listener is called before dismissWithAnimation, which clears it.
                if (null != listener) {
                    listener.onSelected(INTENT_EXTRA_TYPE_BIRTH, null);
                }
                dismissWithAnimation();
            }
        });
        return bar;
    }

    //显示要选择的选项
    private void showOptions(String value) {
        // Builds one tappable row per option in a vertical list and puts a tick on the row that
        // matches value.
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        for (int index = 0; index < options.length; index++) {
            LayoutParams childParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(R.dimen.view_common_btn_hei));
            final TextView view = new TextView(activity);
            view.setTextColor(activity.getResources().getColor(
                    R.color.bg_333333));
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                    .getDimensionPixelSize(R.dimen.txt_size_thirteen));
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setClickable(true);
            view.setBackgroundResource(R.drawable.common_white_gray_low_selector);
            view.setPadding(DensityUtils.dip2px(activity, 10), 0,
                    DensityUtils.dip2px(activity, 10), 0);
            view.setText(options[index]);
            Drawable selected = null;
            // Constellation rows match by exact text. The other types treat value as a 1-based row
            // number, so "2" ticks the row at index 1.
            if (type == INTENT_EXTRA_TYPE_CONSTELLATION) {
                if (options[index].equals(value)) {
                    selected = activity.getResources().getDrawable(
                            R.drawable.img_tick);
                }
            } else {
                if (Integer.parseInt(value) - 1 == index) {
                    selected = activity.getResources().getDrawable(
                            R.drawable.img_tick);
                }
            }
            // Compound drawables need explicit bounds; the tick is drawn at its minimum size at
            // the right end of the row.
            if (selected != null) {
                selected.setBounds(0, 0, selected.getMinimumWidth(),
                        selected.getMinimumHeight());
            }
            view.setCompoundDrawables(null, null, selected, null);
            // Copies the loop index into a final local so the click handler can use it.
            final int position = index;
            layout.addView(view, childParams);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        // Tapping the third row sends "3" for gender and blood type; any other
                        // type sends the row's text.
                        if (type == INTENT_EXTRA_TYPE_GENDER || type == INTENT_EXTRA_TYPE_BLOOD) {
                            Bundle data = new Bundle();
                            data.putString("data", String.valueOf(position + 1));
                            listener.onSelected(type, data);
                        } else {
                            Bundle data = new Bundle();
                            data.putString("data", options[position]);
                            listener.onSelected(type, data);
                        }
                    }
                    dismissWithAnimation();
                }
            });
        }
        // Lists of more than four rows go into a ScrollView capped at 220dp tall; shorter lists
        // are added at their full wrapped height.
        if (options.length > 4) {
            ScrollView scrollView = new ScrollView(activity);
            scrollView.addView(layout);
            RelativeLayout.LayoutParams scrollLayoutParamsx = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 220));
            container.addView(scrollView, scrollLayoutParamsx);
        } else {
            container.addView(layout, params);
        }
    }

    /**
     * Finds the container that initView fills and makes the others view dismiss the dialog on tap.
     */
    private void bindViews() {
        container = (RelativeLayout) dialog.findViewById(R.id.gp_summary_action_layout);
        dialog.findViewById(R.id.others).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissWithAnimation();
                    }
                });
    }

    public void showDialog() {
        // The entry animation starts on the content view before the window is shown.
        startEnterAnimation();
        dialog.show();
    }

    private void startEnterAnimation() {
        Window window = dialog.getWindow();
        // Sets the window's own animation style, then plays a slide-in from the bottom together
        // with a 500 ms fade-in on summery_layout. Passing true to AnimationSet makes both share
        // one interpolator.
        window.setWindowAnimations(R.style.dialogWindowAnim);
        Animation slide = AnimationUtils.loadAnimation(activity,
                R.anim.slide_in_from_bottom);
        AlphaAnimation fadein = new AlphaAnimation(0f, 1f);
        fadein.setDuration(500);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(slide);
        set.addAnimation(fadein);
        dialog.findViewById(R.id.summery_layout).startAnimation(set);
    }

    private void dismissWithAnimation() {
        // Returns early while an exit is already running, so only one animation and one dismiss
        // happen.
        if (dismissing) {
            return;
        }
        // Once the listener is cleared, no later pick reaches the caller from this instance, even
        // if showDialog is called again.
        listener = null;
        dismissing = true;
        Animation slide = AnimationUtils.loadAnimation(activity,
                R.anim.slide_out_to_bottom);
        AlphaAnimation fadeout = new AlphaAnimation(1f, 0f);
        fadeout.setDuration(500);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(slide);
        set.addAnimation(fadeout);
        dialog.findViewById(R.id.summery_layout).startAnimation(set);
        // The dialog is dismissed when the slide part ends, and the flag is reset first so a later
        // dismissal can run.
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissing = false;
                dialog.dismiss();
            }
        });
    }
}
