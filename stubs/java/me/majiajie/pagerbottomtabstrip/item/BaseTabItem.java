// Stand-in for the pager-bottom-tab-strip library, which no registry serves; written from the app's calls.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A single tab view; subclasses draw the icon, title and red dot. */
public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context) {
        super(context);
    }

    public BaseTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Show this tab as selected or not. */
    public abstract void setChecked(boolean checked);

    /** Show or hide the red dot. */
    public abstract void setHasMessage(boolean hasMessage);
}
