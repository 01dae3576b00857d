// Stand-in for SmartRefreshLayout 1.x, which no registry serves; written from the app's calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * A pull-up footer. The layout shows {@link #getView()} below its content.
 */
public interface RefreshFooter {
    View getView();
}
