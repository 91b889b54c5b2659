/*
 * Stand-in for MoPub's banner view. MoPub is an ad service and is not rebuilt here:
 * this is an empty frame that takes the ad unit and logs each banner request.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    private String adUnitId;

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        // Logs only; real MoPub fetches an ad.
        Log.i("MoPub", "banner requested: " + adUnitId);
    }

    public void destroy() {
        removeAllViews();
    }
}
