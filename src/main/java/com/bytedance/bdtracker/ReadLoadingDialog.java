/*
 * Builds a non-cancellable dialog whose whole content is a spinner.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.widget.ProgressBar;

import com.ellara.app.R;

/**
 * Plain loading spinner of the reading screen; the screen only ever dismisses it.
 */
public class ReadLoadingDialog extends KeyDownDialog {

    public ReadLoadingDialog(Activity activity) {
        super(activity, R.style.half_transbac);
        // The back key and outside taps cannot close it; only dismiss() does.
        setCancelable(false);
        setContentView(new ProgressBar(activity));
    }
}
