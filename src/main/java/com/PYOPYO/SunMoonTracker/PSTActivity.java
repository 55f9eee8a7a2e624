/*
 * Sets up the main screen and hands the ad area's life cycle to AdManager. onCreate finds the ad
 * container and two extra views, makes a main-looper handler, and calls AdUtils.init before
 * AdManager.init, because the config and screen helpers of AdUtils read the context it stores.
 * Pause and resume go on to AdManager. A receiver registered in onCreate and removed in onDestroy
 * turns screen-off and screen-on broadcasts into onScreenDown and onScreenUp.
 */
package com.PYOPYO.SunMoonTracker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import unnamed.AdManager;
import unnamed.AdUtils;

/**
 * The app's main activity; its ad area is run by AdManager.
 */
public class PSTActivity extends Activity {
    public LinearLayout adContainer;
    public Handler handler;
    public View extraBanner;
    public View overlayView;

    /**
     * Screen-off and screen-on broadcasts reach only receivers registered in code, which is why
     * this receiver is registered at run time.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                AdManager.instance.onScreenDown();
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                AdManager.instance.onScreenUp();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adContainer = findViewById(R.id.adContainer);
        extraBanner = findViewById(R.id.extraBanner);
        overlayView = findViewById(R.id.overlayView);
        handler = new Handler(Looper.getMainLooper());
        AdUtils.init(getApplicationContext());
        AdManager.instance.init(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Paired with unregisterReceiver in onDestroy; any path that skips that call keeps the
        // receiver registered.
        registerReceiver(screenReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.instance.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.instance.resume();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no screen broadcast is delivered to a destroyed
        // activity.
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }
}
