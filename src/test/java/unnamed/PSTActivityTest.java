/*
 * End-to-end check of PSTActivity under Robolectric. After setup the real ad threads run until
 * AdManager shows a slot, whose BannerAdView must sit in the activity's ad container, and a
 * screen-off broadcast must then set AdManager's screenDown flag. A fresh AdManager is installed
 * before the activity starts, and the @After stops its threads through AppStart.stopAds.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adnetwork.BannerAdView;
import android.content.Intent;
import com.PYOPYO.SunMoonTracker.PSTActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PSTActivityTest {
    @After
    public void stopAds() throws InterruptedException {
        AppStart.stopAds();
    }

    @Test
    public void startShowsLoadedBannerAndFollowsTheScreen() throws InterruptedException {
        // Replaced before setup, so no manager left by an earlier test is reused.
        AdManager.instance = new AdManager();
        PSTActivity activity = Robolectric.buildActivity(PSTActivity.class).setup().get();
        // Allows up to 10 s of real time for the first banner; BannerAdView answers its loads on
        // the main looper, which runAds keeps idling.
        long end = System.nanoTime() + 10_000_000_000L;
        while (AdManager.instance.currentSlot == null && System.nanoTime() < end) {
            AppStart.runAds(10);
        }
        AdSlot shown = AdManager.instance.currentSlot;
        assertTrue(shown.view instanceof BannerAdView);
        assertEquals(activity.adContainer, shown.view.getParent());
        // No extra banner is expected with this setup.
        assertNull(activity.extraBanner);

        // The broadcast reaches its receiver through the main looper, so the looper is idled
        // before the check.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        assertTrue(AdManager.instance.screenDown);
    }
}
