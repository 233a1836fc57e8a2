package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos2d-x engine's activity: no renderer, only the frame layout that the game
 * view would fill, the onCreating hook and the static context.
 */
public abstract class Cocos2dxActivity extends Activity {

    private static Context sContext = null;

    protected FrameLayout framelayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        onCreating(savedInstanceState);
        framelayout = new FrameLayout(this);
        framelayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(framelayout);
    }

    protected void onCreating(Bundle savedInstanceState) {
    }

    public static Context getContext() {
        return sContext;
    }
}
