/*
 * Static helpers for the ad code, all resting on the application context that init stores. The
 * config, screen and network helpers dereference it and throw NullPointerException if called
 * before init. Events and timings go to the tracker only once init has made it and are dropped
 * before that. Remote config is read from a private SharedPreferences file, and the caller's
 * default stands in for a missing key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import java.util.Locale;

/**
 * Analytics, remote config, screen and network helpers of the ad code. init() must run first.
 */
public final class AdUtils {
    /** The SharedPreferences file that holds the remote-config values. */
    public static final String CONFIG_PREFS = "remote_config";
    /**
     * Holds the application context, so the static field keeps no activity alive.
     */
    public static Context context;
    public static Tracker tracker;
    /**
     * Country of the default locale when the class is loaded; a later locale change does not
     * update it.
     */
    public static String countryCode = Locale.getDefault().getCountry();

    public static void init(Context applicationContext) {
        context = applicationContext;
        tracker = new Tracker();
    }

    public static void sendEvent(String category, String action, String label, long value) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
        }
    }

    /** Event values are whole numbers, so prices are sent in thousandths, as switchBanner does. */
    public static void sendEvent(String category, String action, String label, float value) {
        // A price of 1.25 becomes 1250; the cast truncates, so any part below a thousandth is
        // lost.
        sendEvent(category, action, label, (long) (value * 1000));
    }

    public static void sendTiming(String category, String variable, String label, long value) {
        if (tracker != null) {
            tracker.send(new HitBuilders.TimingBuilder()
                    .setCategory(category)
                    .setVariable(variable)
                    .setLabel(label)
                    .setValue(value)
                    .build());
        }
    }

    public static void logEvent(String name) {
        logEvent(name, null);
    }

    public static void logEvent(String name, Bundle params) {
        android.util.Log.i("AdUtils", "event " + name + (params != null ? " " + params : ""));
    }

    private static SharedPreferences config() {
        return context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
    }

    public static int getConfig(String key, int defaultValue) {
        // SharedPreferences.getInt throws ClassCastException if the key holds a value of another
        // type.
        return config().getInt(key, defaultValue);
    }

    public static float getConfig(String key, float defaultValue) {
        return config().getFloat(key, defaultValue);
    }

    public static boolean getConfig(String key, boolean defaultValue) {
        return config().getBoolean(key, defaultValue);
    }

    public static int clamp(int value, int min, int max) {
        // Both bounds are inclusive: clamp(120, 0, 100) is 100 and clamp(-5, 0, 100) is 0.
        return Math.max(min, Math.min(max, value));
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: 50 dp at density 2.625 is 131.25, which becomes 131.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isLargeScreen() {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Keeps only the size bits; large and xlarge screens pass, small and normal ones do not.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active; the three checks below treat that as false.
        return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isAvailable();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWiFi() {
        NetworkInfo info = activeNetwork();
        // Only the type of the active network is checked, so an active mobile connection gives
        // false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void savePreference(Context context, String key, String value) {
        // Writes to the default preferences, not to CONFIG_PREFS; apply saves in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
