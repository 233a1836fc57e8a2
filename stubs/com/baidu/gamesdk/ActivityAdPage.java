package com.baidu.gamesdk;

import android.app.Activity;

/**
 * Stand-in for Baidu's ad page shown when the game comes back: there is no ad, so the page closes
 * at once on resume.
 */
public final class ActivityAdPage {

    public interface Listener {
        void onClose();
    }

    private final Listener listener;
    private boolean stopped;

    public ActivityAdPage(Activity activity, Listener listener) {
        this.listener = listener;
    }

    public void onResume() {
        if (stopped) {
            stopped = false;
            listener.onClose();
        }
    }

    public void onStop() {
        stopped = true;
    }
}
