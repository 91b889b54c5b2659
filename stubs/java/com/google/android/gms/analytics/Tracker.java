/*
 * Stand-in for a Google Analytics tracker. Analytics is an outside service and is not rebuilt
 * here: each hit is logged with the tracking id and the current screen.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> fields = new TreeMap<String, String>(hit);
        fields.put("screen", screenName);
        Log.i("GoogleAnalytics", trackingId + " " + fields);
    }
}
