/*
 * A bottom-bar tab item: a vertical icon and title inside a frame, with a hidden red dot over the
 * icon's top right. initialize stores the three image sources and the title. Every setter then
 * calls refresh, which picks the text colour by checked state and picks the image: the gif
 * whenever one is set, otherwise the checked or the plain icon. showImage loads that image as a
 * drawable id or through Glide, and setHasMessage only toggles the dot.
 */
package com.ellara.app.tab;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * Bottom tab: icon over title, with a red dot for news. The icons are drawable ids written as
 * numbers (local) or image urls from the server; a tab with a gif shows it in both states.
 */
public class TabNormalItemView extends BaseTabItem {

    private final ImageView iconView;
    private final TextView titleView;
    private final View messageDot;

    /**
     * Never null: initialize maps null to "", so TextUtils.isEmpty is the only check needed.
     */
    private String icon = "";
    private String checkedIcon = "";
    private String gif = "";
    private boolean localPic = true;
    private boolean checked;
    /**
     * Colours used until setTextDefaultColor or setTextCheckedColor replaces them.
     */
    private int textDefaultColor = 0xFF999999;
    private int textCheckedColor = 0xFF666666;

    public TabNormalItemView(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int iconSize = DensityUtils.dip2px(context, 24);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        content.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        int dotSize = DensityUtils.dip2px(context, 8);
        messageDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        messageDot.setBackground(dot);
        messageDot.setVisibility(GONE);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // With a 24dp icon and an 8dp dot the margin is 16dp. The dot then spans 12dp to 20dp
        // right of centre and starts exactly at the centred icon's right edge.
        dotParams.leftMargin = iconSize / 2 + dotSize / 2;
        dotParams.topMargin = DensityUtils.dip2px(context, 4);
        addView(messageDot, dotParams);
    }

    /**
     * localPic: icon, checkIcon and gif are drawable ids as numbers; otherwise urls. An empty gif
     * means none.
     */
    public void initialize(String icon, String checkIcon, String gif, String title, boolean localPic) {
        this.icon = icon == null ? "" : icon;
        this.checkedIcon = checkIcon == null ? "" : checkIcon;
        this.gif = gif == null ? "" : gif;
        this.localPic = localPic;
        titleView.setText(title);
        // Redraws at once in the current checked state.
        refresh();
    }

    public void setTextDefaultColor(int color) {
        textDefaultColor = color;
        refresh();
    }

    public void setTextCheckedColor(int color) {
        textCheckedColor = color;
        refresh();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
        messageDot.setVisibility(hasMessage ? VISIBLE : GONE);
    }

    private void refresh() {
        titleView.setTextColor(checked ? textCheckedColor : textDefaultColor);
        // A gif takes the place of both icons, so a gif tab looks the same checked or not, and
        // only the text colour changes.
        String image = !TextUtils.isEmpty(gif) ? gif : (checked ? checkedIcon : icon);
        showImage(image);
    }

    private void showImage(String image) {
        // An empty source clears the icon, for example on a tab initialised without icons.
        if (TextUtils.isEmpty(image)) {
            iconView.setImageDrawable(null);
            return;
        }
        try {
            // Local still icons go straight to setImageResource. A string that isn't a number
            // makes Integer.parseInt throw, and the catch below handles it.
            if (localPic && TextUtils.isEmpty(gif)) {
                iconView.setImageResource(Integer.parseInt(image));
                return;
            }
            Context context = getContext();
            // Glide refuses to start a load for a destroyed Activity, so the load is skipped then.
            if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                return;
            }
            // Glide plays a gif and shows any other image still.
            Object model = localPic ? (Object) Integer.valueOf(image) : image;
            Glide.with(context).load(model).into(iconView);
        } catch (Exception e) {
            // A number that doesn't parse leaves the icon as it was; the error is only reported.
            CommonUtils.getException(e);
        }
    }
}
