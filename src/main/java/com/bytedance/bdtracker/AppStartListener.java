/*
 * One no-argument callback; ApiResponseHandler implements it with an empty body.
 */
package com.bytedance.bdtracker;

public interface AppStartListener {
    public void onAppStart();

}
