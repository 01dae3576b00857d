// Stand-in for SmartRefreshLayout 1.x, which no registry serves; written from the app's calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * A pull-down header. The layout shows {@link #getView()} above its content.
 */
public interface RefreshHeader {
    View getView();
}
