// Stand-in for the Baidu mobile ads SDK, which no registry serves.
// Type only: the app passes null, and every load reports no ad anyway.
package com.baidu.mobad.feeds;

public final class RequestParameters {

    private RequestParameters() {
    }
}
