package com.baidu.gamesdk;

import android.app.Activity;

/**
 * Stand-in for Baidu's activity statistics: there is no statistics server of Baidu's here, so the
 * game's active phases are only counted.
 */
public final class ActivityAnalytics {

    private int resumed;

    public ActivityAnalytics(Activity activity) {
    }

    public void onResume() {
        resumed++;
    }

    public void onPause() {
        resumed--;
    }
}
