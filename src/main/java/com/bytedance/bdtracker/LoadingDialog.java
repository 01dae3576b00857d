/*
 * Builds a modal loading dialog entirely in code: a rounded translucent box with a ProgressBar
 * above a TextView. The private constructor lays out the views and turns off user cancelling.
 * getDector picks the text from the Mode and attaches the optional cancel listener.
 */
package com.bytedance.bdtracker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellara.app.R;

/**
 * Loading dialog: a spinner with a line of text, which the user cannot close (Back and outside
 * touches are ignored); the code closes it with cancel() or dismiss().
 */
public class LoadingDialog extends Dialog {

    private static final String DEFAULT_TEXT = "加载中...";

    /** NO_CLOSE shows the given message; NO_CLOSE_TXT the default loading text. */
    public enum Mode {
        NO_CLOSE,
        NO_CLOSE_TXT
    }

    private LoadingDialog(Context context, String text) {
        super(context, R.style.half_transbac);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Sizes are in dp scaled by screen density; at density 2.0 the box padding is 32 px and
        // the gap above the text is 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        box.setBackground(background);
        box.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        textView.setPadding(0, padding / 2, 0, 0);
        box.addView(textView);
        setContentView(box);
    }

    public static LoadingDialog getDector(Context context, Mode type) {
        // Shorthand with no message and no listener, so both modes show the default text.
        return getDector(context, type, null, null);
    }

    /**
     * onCancel (may be null) runs when the code cancels the dialog.
     */
    public static LoadingDialog getDector(Context context, Mode type, String msg, DialogInterface.OnCancelListener onCancel) {
        // msg is used only for NO_CLOSE with a non-empty msg. NO_CLOSE with a null or empty msg,
        // and every NO_CLOSE_TXT call, fall back to DEFAULT_TEXT.
        String text = type == Mode.NO_CLOSE && !TextUtils.isEmpty(msg) ? msg : DEFAULT_TEXT;
        LoadingDialog dialog = new LoadingDialog(context, text);
        // A null onCancel is accepted and leaves the dialog with no cancel listener.
        dialog.setOnCancelListener(onCancel);
        return dialog;
    }
}
