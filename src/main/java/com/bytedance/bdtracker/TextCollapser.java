/*
 * Switches a TextView between a folded form, capped at maxLines with an ellipsis at the end, and a
 * full form with no line cap. hiddenText sets the shared expanded flag to false, applies it, and
 * installs a click listener that flips the flag and applies again. Taps do nothing until
 * hiddenText has run once.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Folds a TextView to a few lines with an ellipsis; a tap on the text unfolds it and a second tap
 * folds it again.
 */
public class TextCollapser {
    private final TextView textView;
    private final int maxLines;
    private boolean expanded;

    public TextCollapser(TextView textView, int maxLines) {
        this.textView = textView;
        this.maxLines = maxLines;
    }

    /**
     * Shows the text folded and lets a tap toggle it.
     */
    public void hiddenText() {
        // A null view is ignored, and no listener is installed.
        if (textView == null) {
            return;
        }
        // Calling hiddenText again always returns the text to folded, whatever state earlier taps
        // left it in.
        expanded = false;
        apply();
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                apply();
            }
        });
    }

    /**
     * Reads the expanded flag on every call, so the listener and hiddenText share one code path
     * for both states.
     */
    private void apply() {
        if (expanded) {
            textView.setMaxLines(Integer.MAX_VALUE);
            textView.setEllipsize(null);
        } else {
            textView.setMaxLines(maxLines);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
