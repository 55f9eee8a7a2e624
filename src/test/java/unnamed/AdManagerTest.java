/*
 * Robolectric tests of AdManager's slot rules (price order, eCPM threshold, eviction, switch
 * interval, screen-off filtering) and of AdsFetcher's pause, resume and single dispatch, all
 * without starting AdManager's own threads. setUp wires a PSTActivity's handler, ad container and
 * overlay by hand and installs the manager as AdManager.instance, where fetchers hand their loaded
 * slots. Some tests write keys to the AdUtils.CONFIG_PREFS preferences to change a rule partway
 * through. The fetcher tests run real threads, and an @After releases them.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adnetwork.BannerAdView;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import com.PYOPYO.SunMoonTracker.PSTActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad rules, run without the ad threads. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    PSTActivity activity;
    AdManager ads;
    final List<AdsFetcher> ticked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PSTActivity.class).get();
        // The activity is built but not created, so the handler, ad container and overlay view are
        // supplied here, with the overlay placed inside the container.
        activity.handler = new Handler(getMainLooper());
        activity.adContainer = new LinearLayout(activity);
        activity.overlayView = new View(activity);
        activity.adContainer.addView(activity.overlayView);
        AdUtils.init(activity.getApplicationContext());
        ads = new AdManager();
        ads.activity = activity;
        ads.topView = new View(activity);
        ads.bottomView = new View(activity);
        // Installed as the shared instance: the reuse test expects a fetcher to put its slot into
        // this manager's slots.
        AdManager.instance = ads;
    }

    @After
    public void endTickedFetchers() {
        for (AdsFetcher fetcher : ticked) {
            fetcher.resume();
        }
    }

    AdSlot slot(String name, float price) {
        AdSlot slot = new AdSlot(name, price, new BannerAdView(activity, name));
        // Each helper slot is already loaded, with a load time of now, so freshness checks treat
        // it as showable.
        slot.state = AdState.ADS_LOADED;
        slot.loadedTime = System.currentTimeMillis();
        return slot;
    }

    SharedPreferences.Editor config() {
        return activity.getSharedPreferences(AdUtils.CONFIG_PREFS, Context.MODE_PRIVATE).edit();
    }

    @Test
    public void addSlotOrdersByPriceAndKeepsArrivalOrderOfEqualPrices() {
        // Higher prices come first and equal prices keep their arrival order (b before d, a before
        // c); with these four slots the threshold is 1.
        AdSlot a = slot("a", 1f), b = slot("b", 2f), c = slot("c", 1f), d = slot("d", 2f);
        for (AdSlot s : Arrays.asList(a, b, c, d)) {
            ads.addSlot(s);
        }
        assertEquals(Arrays.asList(b, d, a, c), ads.slots);
        assertEquals(1f, ads.eCPMThreshold, 0f);
    }

    @Test
    public void thresholdSlotNumberIsClampedAndNeedsEnoughSlots() {
        // A slot number of 0 is clamped, so the threshold comes from the top slot, priced 3.
        config().putInt("ads_eCPM_threshold_slot_num_android", 0).commit();
        ads.addSlot(slot("a", 3f));
        ads.addSlot(slot("b", 2f));
        assertEquals(3f, ads.eCPMThreshold, 0f);
        // A slot number of 9 is clamped, but the threshold stays 0 until the list holds enough
        // slots: it is 0 with five slots and becomes 1 when the sixth arrives.
        config().putInt("ads_eCPM_threshold_slot_num_android", 9).commit();
        for (int i = 0; i < 3; i++) {
            ads.addSlot(slot("x" + i, 1f));
        }
        assertEquals(0f, ads.eCPMThreshold, 0f);
        ads.addSlot(slot("y", 1f));
        assertEquals(1f, ads.eCPMThreshold, 0f);
    }

    @Test
    public void reloadLastSlotEvictsOnlyBeyondTheSlotNumberAndBelowTheThreshold() {
        // Five slots at 2 plus one at 1.85: the sixth slot is not beyond the slot number, so
        // reloadLastSlot keeps all six.
        for (int i = 0; i < 5; i++) {
            ads.addSlot(slot("x" + i, 2f));
        }
        AdSlot low = slot("low", 1.85f);
        ads.addSlot(low);
        ads.reloadLastSlot();
        assertEquals(6, ads.slots.size());

        // Removing low leaves six slots at 2 plus near at 1.95 in seventh place, which is beyond
        // the slot number but priced high enough to stay.
        ads.slots.removeLast();
        ads.addSlot(slot("x5", 2f));
        ads.addSlot(slot("near", 1.95f));
        ads.reloadLastSlot();
        assertEquals(7, ads.slots.size());

        // Low is written straight into seventh place, bypassing addSlot; now it is both beyond the
        // slot number and priced low, so it is removed, marked NO_ADS and due again at tick 10.
        ads.slots.set(6, low);
        ads.reloadLastSlot();
        assertEquals(6, ads.slots.size());
        assertEquals(AdState.NO_ADS, low.state);
        assertEquals(10, low.nextLoadTick);
    }

    int intervalAfterShowing(float price) {
        // The interval is set from the price of the slot switchBanner shows.
        ads.slots.add(slot("s", price));
        ads.switchBanner();
        return ads.switchIntervalSec;
    }

    @Test
    public void switchIntervalFollowsThePriceAndIsCapped() {
        // The seconds grow with price (0.2 gives 9, 2 gives 11, 5 gives 14), and raising
        // ads_switch_timer_y2_android to 30 lifts the 5.0 result from 14 to 15.
        assertEquals(11, intervalAfterShowing(2f));
        assertEquals(9, intervalAfterShowing(0.2f));
        assertEquals(14, intervalAfterShowing(5f));
        config().putFloat("ads_switch_timer_y2_android", 30f).commit();
        assertEquals(15, intervalAfterShowing(5f));
    }

    @Test
    public void switchOffReusesOrDisablesThePreviousSlot() {
        AdSlot first = slot("first", 2f), second = slot("second", 2f), third = slot("third", 2f);
        // First has one reuse left, so when second replaces it, it moves to ADS_REUSE due at tick
        // 16; second has none and is disabled (NO_ADS, tick 0) when third replaces it.
        first.reuseCount = 1;
        for (AdSlot next : Arrays.asList(first, second, third)) {
            ads.slots.add(next);
            ads.switchBanner();
            // Idling runs whatever switchBanner left on the main looper before the next switch, so
            // the shown view is in the container when it is checked.
            shadowOf(getMainLooper()).idle();
        }
        assertSame(third, ads.currentSlot);
        assertEquals(AdState.ADS_SHOW, third.state);
        assertEquals(30, third.nextLoadTick);
        assertSame(activity.adContainer, third.view.getParent());
        assertEquals(AdState.ADS_REUSE, first.state);
        assertEquals(16, first.nextLoadTick);
        assertEquals(AdState.NO_ADS, second.state);
        assertEquals(0, second.nextLoadTick);
    }

    @Test
    public void screenDownShowsOnlyFreshSlots() {
        AdSlot stale = slot("stale", 3f), fresh = slot("fresh", 1f);
        // Back-dating by one reuse interval makes stale count as old despite its higher price.
        stale.loadedTime -= stale.reuseIntervalMillis;
        ads.slots.addAll(Arrays.asList(stale, fresh));
        // With the screen down only the fresh slot is shown and leaves the list; once the screen
        // is up, stale is shown too.
        ads.screenDown = true;
        ads.switchBanner();
        assertEquals(Arrays.asList(stale), ads.slots);
        ads.screenDown = false;
        ads.switchBanner();
        assertTrue(ads.slots.isEmpty());
    }

    @Test
    public void pauseAndResumeReachEveryFetcher() {
        ads.lock = new Object();
        AdsFetcher one = fetcher(), two = fetcher();
        ads.fetchers = Arrays.asList(one, two);
        ads.pause();
        assertTrue(one.paused && two.paused);
        // Resume also resets the counters of each current slot, which were set to 2, 3 and 5 in
        // fetcher() and must now sum to 0, and the lastTick of each next slot.
        ads.resume();
        for (AdsFetcher f : ads.fetchers) {
            assertFalse(f.paused);
            assertEquals(0, f.currentSlot.failCount + f.currentSlot.loadCount + f.currentSlot.nextLoadTick);
            assertEquals(0, f.nextSlot.lastTick);
        }
    }

    AdsFetcher fetcher() {
        AdsFetcher fetcher = new AdsFetcher();
        fetcher.currentSlot = slot("current", 1f);
        fetcher.nextSlot = slot("next", 1f);
        fetcher.currentSlot.failCount = 2;
        fetcher.currentSlot.loadCount = 3;
        fetcher.currentSlot.nextLoadTick = 5;
        // init() returns the fetcher itself, so the helper can end with it.
        return fetcher.init();
    }

    /** Runs one tick of the fetcher: it parks paused after the dispatch, then is stopped. */
    void tick(AdsFetcher fetcher) throws InterruptedException {
        // Reaching WAITING is how the test knows the single dispatch is done; stopped is set only
        // afterwards, so the @After resume lets the thread end.
        fetcher.pause();
        Thread thread = new Thread(fetcher);
        thread.start();
        while (thread.getState() != Thread.State.WAITING) {
            Thread.sleep(1);
        }
        fetcher.stopped = true;
        ticked.add(fetcher);
    }

    @Test
    public void fetcherWaitsOfflineSwapsAndReloadsAndLoadsReuse() throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a NO_ADS slot that is due now is pushed 30 ticks ahead with no
        // load attempt (loadCount stays 3).
        shadowOf(cm).setActiveNetworkInfo(null);
        AdsFetcher offline = fetcher();
        offline.currentSlot.state = AdState.NO_ADS;
        offline.currentSlot.nextLoadTick = 0;
        tick(offline);
        assertEquals(30, offline.currentSlot.nextLoadTick);
        assertEquals(3, offline.currentSlot.loadCount);

        AdsFetcher swap = fetcher();
        AdSlot shown = swap.currentSlot, idle = swap.nextSlot;
        // A shown current slot swaps places with the idle next slot, which then starts loading,
        // and its loadCount goes from 0 to 1.
        shown.state = AdState.ADS_SHOW;
        idle.state = AdState.NO_ADS;
        tick(swap);
        assertSame(idle, swap.currentSlot);
        assertSame(shown, swap.nextSlot);
        assertEquals(AdState.ADS_LOADING, idle.state);
        assertEquals(1, idle.loadCount);

        AdsFetcher reuse = fetcher();
        // A due reuse slot with one reuse left becomes loaded again, uses up that reuse and is
        // handed to ads.slots.
        reuse.currentSlot.state = AdState.ADS_REUSE;
        reuse.currentSlot.nextLoadTick = 0;
        reuse.currentSlot.reuseCount = 1;
        tick(reuse);
        assertEquals(AdState.ADS_LOADED, reuse.currentSlot.state);
        assertEquals(0, reuse.currentSlot.reuseCount);
        assertEquals(Arrays.asList(reuse.currentSlot), ads.slots);
    }
}
