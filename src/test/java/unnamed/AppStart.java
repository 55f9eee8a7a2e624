/*
 * A demo run rather than an assertion test: it sets up PSTActivity fully, pumps the main looper
 * for three real seconds while the ad threads work, stops them and prints the container's children
 * and the Tracker log lines. Its static runAds and stopAds are shared: PSTActivityTest polls with
 * runAds and calls stopAds after each test.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import com.PYOPYO.SunMoonTracker.PSTActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start (README): runs PSTActivity under Robolectric, lets the ad rotation work for a
 * while, prints the ad area and the analytics hits, then stops the ad threads. Surefire's default
 * includes leave it out of the test run; `-Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** Drives the main looper while the ad threads run, for realMillis of real time. */
    static void runAds(long realMillis) throws InterruptedException {
        // Milliseconds times 1_000_000 gives nanoseconds, so 3000 ms becomes a deadline 3e9 ns
        // away.
        long end = System.nanoTime() + realMillis * 1_000_000;
        while (System.nanoTime() < end) {
            // Messages the ad threads post to the main looper run only when it is idled here; the
            // 10 ms sleep gives those threads time between idles.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Ends the fetcher and switch threads of AdManager.instance. */
    static void stopAds() throws InterruptedException {
        AdManager ads = AdManager.instance;
        // The stop flags are set first, and resume then wakes any paused thread so it can see them
        // and exit.
        ads.stopped = true;
        // fetchers can be null, so it is checked before the loop.
        if (ads.fetchers != null) {
            for (AdsFetcher fetcher : ads.fetchers) {
                fetcher.stopped = true;
            }
        }
        ads.resume();
        // The threads get a fixed 200 ms to end, and the last idle runs whatever they posted in
        // that time.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void start() throws InterruptedException {
        PSTActivity activity = Robolectric.buildActivity(PSTActivity.class).setup().get();
        runAds(3000);
        stopAds();
        System.out.println("Ad area:");
        for (int i = 0; i < activity.adContainer.getChildCount(); i++) {
            View child = activity.adContainer.getChildAt(i);
            System.out.println("  " + child.getClass().getSimpleName() + " " + child.getHeight() + "px"
                    + (child == AdManager.instance.currentSlot.view ? " (shown: " + AdManager.instance.currentSlot + ")" : ""));
        }
        System.out.println("Analytics hits:");
        // Each hit sent through Tracker is logged under the tag Tracker, so these lines are the
        // hits of the run.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            System.out.println("  " + item.msg);
        }
    }
}
