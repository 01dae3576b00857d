// Stand-in for SmartRefreshLayout 1.x, which no registry serves; written from the app's calls.
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer moves while pulled. Only the style the app uses is here.
 */
public enum SpinnerStyle {
    Scale
}
