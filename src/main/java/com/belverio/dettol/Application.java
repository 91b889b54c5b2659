/*
 * Keeps one analytics tracker for the whole process and sends screen views and action events
 * through it; activities reach it by casting getApplication().
 */
package com.belverio.dettol;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Application extends android.app.Application {
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
    }

    public void sendGAScreenView(String screenName) {
        // The screen name stays set on the tracker, so later events also carry the last screen
        // viewed.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void sendGAEvent(String action) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction(action)
                .build());
    }
}
