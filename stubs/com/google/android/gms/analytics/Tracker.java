package com.google.android.gms.analytics;

import android.util.Log;
import java.util.Map;

/**
 * Stand-in for the analytics tracker, which no registry serves: each hit is written to the log
 * (tag "Tracker") instead of being sent.
 */
public class Tracker {
    public void send(Map<String, String> hit) {
        Log.i("Tracker", hit.toString());
    }
}
