package com.baidu.gamesdk;

import android.app.Activity;

/**
 * Stand-in for Baidu's activity statistics: it only counts the game's active phases.
 */
public final class ActivityAnalytics {

    private final Activity activity;
    private int resumed;

    public ActivityAnalytics(Activity activity) {
        this.activity = activity;
    }

    public void onResume() {
        resumed++;
    }

    public void onPause() {
        resumed--;
    }
}
