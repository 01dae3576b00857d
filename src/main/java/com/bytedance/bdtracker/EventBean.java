/*
 * Gathers string attributes for one Umeng analytics event and sends them through MobclickAgent on
 * the application's shared thread pool. Callers chain put calls and then call commit. The map is
 * read when the pool task runs, not when commit is called.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.ellara.app.BaseYZKApplication;

import java.util.HashMap;

public class EventBean {

    private HashMap<String, Object> params = new HashMap<>();
    private Context context;
    private String eventId;

    public EventBean(Context context, String eventId) {
        this.context = context;
        this.eventId = eventId;
    }

    /**
     * Returns this so calls can be chained, and a repeated key replaces its earlier value.
     */
    public EventBean put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public void commit() {
        try {
            // With a null context nothing is scheduled or sent.
            if (context == null) {
                return;
            }
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {

                    // A non-empty map goes out as event attributes, and each pair is logged
                    // outside release builds. An empty map sends only the bare event id.
                    if (params != null && params.size() != 0) {
                        MobclickAgent.onEventObject(context, eventId , params);
                        if (!AppConfig.RELEASE) {
                            StringBuilder str = new StringBuilder();
                            for (String key : params.keySet()) {
                                str.append("  " + key + " : " + params.get(key) + " , ");
                            }
                            Log.d("EventBean", eventId + str.toString());
                        }
                    } else {
                        if (!AppConfig.RELEASE) {
                            Log.d("EventBean", eventId + " keys = null ");
                        }
                        MobclickAgent.onEvent(context, eventId);
                    }
                }
            });
        } catch (Exception e) {
        }


    }
}
