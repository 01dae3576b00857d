/*
 * Edit field that keeps the caret pinned after the last character and ignores a touch-down that
 * comes within 500 ms of the previous one.
 */
package com.ellara.app.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Any caret move or selection is replaced by a caret at the end, so edits can only happen
        // at the end of the text.
        this.setSelection(this.getText().length());
    }

    private long lastClickTime = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            long time = System.currentTimeMillis();
            long timeD = time - lastClickTime;
            // A swallowed tap still updates lastClickTime, so a run of fast taps stays blocked
            // until there is a 500 ms pause.
            if ( timeD < 500) {
                lastClickTime = time;
                return true;
            }
            lastClickTime = time;

        }
        return super.onTouchEvent(event);
    }


}
