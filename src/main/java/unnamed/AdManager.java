/*
 * Rotates ad slots through a shared container. Slots arrive through addSlot, which keeps the list
 * sorted by descending price. A background loop started by startSwitchTimer ticks about once per
 * second and calls switchBanner when the switchIntervalSec countdown runs out. switchBanner takes
 * the best eligible slot, sets the next countdown from its price, logs analytics, and posts the
 * view swap to the UI thread, where the slot becomes currentSlot and the previous one is retired.
 * updateThreshold tracks the price at a fixed rank, and reloadLastSlot evicts the cheapest slot
 * below it. init must run first, since pause, resume and the UI code need activity and the lock
 * the loop creates.
 */
package unnamed;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.PYOPYO.SunMoonTracker.PSTActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class AdManager {
    /**
     * Single shared instance created at class load.
     */
    public static AdManager instance = new AdManager();
    public PSTActivity activity;
    /**
     * Kept in descending price order; addSlot and the selection in switchBanner change it while
     * holding this object's monitor.
     */
    public LinkedList<AdSlot> slots = new LinkedList<>();
    public int slotCount = 0;
    public float eCPMThreshold = 0;
    public boolean firstLoadReported = false;
    public long startTime = -1;
    public boolean screenDown = false;
    public boolean unusedFlag = false;
    /**
     * Seconds until the next switch. The loop thread decrements it and calls switchBanner once it
     * is zero or below. switchBanner resets it only when it shows a slot, so it can go negative
     * while nothing is eligible.
     */
    public int switchIntervalSec = 6;
    public long screenDownTime;
    public long screenUpTime;
    /**
     * topView and bottomView are 50dp placeholders inserted by init; setBannerHeight grows them to
     * the banner's height.
     */
    public View topView;
    public View bottomView;
    public List<AdsFetcher> fetchers;
    /**
     * Records when the screen went down and reports how long it was up. Then, on the UI thread, it
     * sizes the placeholders to the shown banner and layers bottomView above it.
     */
    public void onScreenDown()
    {
        screenDown = true;
        screenDownTime = System.currentTimeMillis();

        long duration = screenDownTime - screenUpTime;
        // 5*60*1000 - 5000 = 295000 ms, so only spans under 4 min 55 s are reported; the first
        // call measures from init, which sets screenUpTime.
        if(duration < 5*60*1000 - 5000)
            AdUtils.sendTiming("screen down time", AdUtils.isWiFi() ? "WiFi" : "3G", "" + duration, duration);

        activity.runOnUiThread(() -> {
            if(bottomView != null){
                if(currentSlot != null)
                    setBannerHeight(currentSlot.view.getHeight());

                bottomView.bringToFront();
            }
        });
        return;
    }
    /**
     * Only grows: when topView is shorter than h both placeholders take h, e.g. 50dp placeholders
     * and a 90dp banner give 90dp, while a shorter banner changes nothing. Reassigning the same
     * LayoutParams makes the view lay out again. Both callers run it on the UI thread.
     */
    public final void setBannerHeight(int h){
        if(topView.getHeight() < h) {
            topView.getLayoutParams().height = h;
            topView.setLayoutParams(topView.getLayoutParams());
            bottomView.getLayoutParams().height = h;
            bottomView.setLayoutParams(bottomView.getLayoutParams());
        }
    }
    public void init(PSTActivity activity){
        this.activity = activity;

        activity.runOnUiThread(() -> AdUtils.savePreference(activity.getApplicationContext(), "IABUSPrivacy_String", "1YNN"));

        topView = new View(activity);
        topView.setBackgroundColor(0xFF15001C);
        // Both placeholders are inserted at index 0, so bottomView, added second, ends up before
        // topView in the child order.
        activity.adContainer.addView(topView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AdUtils.dpToPx(50)));

        bottomView = new View(activity);
        bottomView.setBackgroundColor(0x66000000);
        activity.adContainer.addView(bottomView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AdUtils.dpToPx(50)));

        // create and fetch ads
        fetchers = new ArrayList<AdsFetcher>() {{
            // Each fetcher gets setup() before it is added, and all setup calls finish before any
            // fetcher thread starts below.
            PrimaryAdsFetcher primaryFetcher = new PrimaryAdsFetcher();
            primaryFetcher.setup();
            add(primaryFetcher);
            SecondaryAdsFetcher secondaryFetcher = new SecondaryAdsFetcher();
            secondaryFetcher.setup();
            add(secondaryFetcher);
            TertiaryAdsFetcher tertiaryFetcher = new TertiaryAdsFetcher();
            tertiaryFetcher.setup();
            add(tertiaryFetcher);
            FallbackAdsFetcher fallbackFetcher = new FallbackAdsFetcher();
            fallbackFetcher.setup();
            add(fallbackFetcher);
        }};
        // start threads
        ThreadGroup tg = new ThreadGroup("fetcherThreadGroup");
        for (AdsFetcher t : fetchers) {
            try {
                // Each fetcher runs on its own thread in one group, with a requested stack size of
                // 2,500,000 bytes. A failure to start one is printed and the rest still start.
                new Thread(tg, t, t.getClass().getName(), 2500000).start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The loop starts before startTime is set, but its first switch waits for the configured
        // initial countdown, 6 seconds by default.
        startSwitchTimer();

        startTime = System.currentTimeMillis();
        screenUpTime = startTime;

        String networkStatus = "";
        if(!AdUtils.isNetworkAvailable())
            networkStatus = "No Network";
        else if(AdUtils.isWiFi())
            networkStatus = "WiFi";
        else
            networkStatus = "3G";
        AdUtils.logEvent("AdManager_init");
        AdUtils.sendEvent( "AdManager", "init", networkStatus, 1L);
    }

    /**
     * Inserts before the first strictly cheaper slot, so prices stay descending and equal prices
     * keep arrival order. For example, [3, 2, 1] plus a new 2 becomes [3, 2, 2, 1]. The threshold
     * is recomputed after every insert.
     */
    public synchronized void addSlot(AdSlot slot){
        if(slots.size() == 0) {
            // Reported once per manager, for the first slot that arrives into an empty list; loads
            // of 600000 ms or more are not sent.
            if (!firstLoadReported) {
                firstLoadReported = true;
                long loadTime = System.currentTimeMillis() - startTime;
                String txt = "switch: first load from: " + slot + ", dt:" + loadTime;
                // log
                if( loadTime < 10*60*1000)
                {
                    AdUtils.sendTiming("AdManager", "first load time", slot.networkName + (AdUtils.isWiFi() ? " WiFi" : " 3G"), loadTime);
                    AdUtils.sendEvent( "AdManager", "first load price", slot.networkName, slot.getPrice());
                }
            }
            slots.addFirst(slot);
            updateThreshold();
        }
        else {
            ListIterator<AdSlot> it = slots.listIterator();
            while (it.hasNext()) {
                AdSlot s = it.next();
                if (s != null && slot.getPrice() > s.getPrice()) {
                    // previous() steps the cursor back before s so add() places the new slot ahead
                    // of it.
                    it.previous();
                    it.add(slot);
                    updateThreshold();
                    return;
                }
            }
            // No cheaper slot exists, so the new one goes last.
            slots.addLast(slot);
            updateThreshold();
        }
    }
    /**
     * Slot whose view is on screen; assigned only inside the UI-thread block of switchBanner.
     */
    public AdSlot currentSlot;
    /**
     * Mirrors onScreenDown: reports the down span under the same 295000 ms limit, then brings the
     * shown banner to the front.
     */
    public void onScreenUp()
    {
        screenDown = false;
        screenUpTime = System.currentTimeMillis();
        long duration = screenUpTime - screenDownTime;
        if(duration < 5*60 * 1000 -5*1000)
            AdUtils.sendTiming("screen up time", AdUtils.isWiFi() ? "WiFi" : "3G", "" + duration, duration);
        activity.runOnUiThread(() ->{
            // Copied to a local so the null check and bringToFront use the same slot.
            AdSlot shownSlot = currentSlot;
            if(shownSlot != null) {
                shownSlot.view.bringToFront();
            }
        });
    }
    /**
     * stopped ends the switch loop; paused makes it wait on lock until resume calls notifyAll.
     */
    public boolean stopped;
    public boolean paused;
    public Object lock;
    public Runnable switchLoop;
    /**
     * Does nothing before init, before startSwitchTimer has created lock, or when already paused.
     * paused is set before the fetcher check, so the loop blocks even without fetchers.
     */
    public void pause(){
        if(activity == null)
            return;

        if(lock == null)
            return;

        if(paused)
            return;

        synchronized (lock) {
            paused = true;

            if(fetchers == null)
                return;

            for (AdsFetcher t : fetchers) {
                if(t != null)
                    t.pause();
            }
        }
    }
    public void resume(){
        // Both timestamps are reset even when the method returns early, so the next up or down
        // span excludes the paused time.
        screenUpTime = System.currentTimeMillis();
        screenDownTime = screenUpTime;
        if(activity == null)
            return;

        if(lock == null)
            return;

        if(!paused)
            return;

        synchronized (lock) {
            if(fetchers == null)
                return;

            for (AdsFetcher t : fetchers) {
                if(t != null)
                    t.resume();
            }
            // Cleared and notified while holding lock, so the waiting loop rechecks paused and
            // continues.
            paused = false;
            lock.notifyAll();
        }
    }

    /**
     * Evicts the cheapest slot only when there are more slots than the configured number (default
     * 6) and its price is below eCPMThreshold - 0.1. For example, with a threshold of 2.0, a price
     * of 1.85 is evicted and 1.95 is kept. The evicted slot is marked NO_ADS and reloads after 10
     * ticks.
     */
    public final void reloadLastSlot() {
        if(slots == null || slots.size() <= AdUtils.getConfig("ads_eCPM_reload_last_slot_num_android",6))
            return;

        AdSlot lastSlot = slots.getLast();
        if(lastSlot == null || lastSlot.getPrice() >= eCPMThreshold - 0.1) {
            return;
        }

        lastSlot = slots.removeLast();
        if(lastSlot == null)
            return;

        String txt = "reloadLastSlot=" + lastSlot +",eCPM_threshold=" +eCPMThreshold;
        if(AdUtils.getConfig( "GA_log_ReloadLastSlot_android",true)) {
            AdUtils.sendEvent( "AdManager", "eCPM_thresh reloadLastSlot", lastSlot.networkName, lastSlot.getPrice());
        }
        lastSlot.state = AdState.NO_ADS;
        lastSlot.nextLoadTick = 10;
    }

    /**
     * Called from the loop thread each tick once switchIntervalSec is zero or below.
     */
    public final void switchBanner(){
        if(slots == null)
            return;

        if(slots.isEmpty()) {
            // The loop keeps calling this while the list is empty and the countdown keeps falling.
            // The == 0 check therefore sends the "no ads" event only on the first empty tick.
            if(AdUtils.isNetworkAvailable() && switchIntervalSec == 0)
            {
                //noinspection StringBuilderReplaceableByString
                String txt = new StringBuilder().append("switchBanner timer trigger, no ads, current slot=").append(currentSlot).toString();
                String slotname = currentSlot != null ? currentSlot.networkName : "";
                float price = currentSlot != null ? currentSlot.getPrice() : 0;
                AdUtils.sendEvent("AdManager switch ads", "no ads", slotname, price);
            }
            return;
        }

        AdSlot slot = null;

        synchronized (this) {
            // Read under the lock, as addSlot may change the list from another thread meanwhile.
            //noinspection StringBuilderReplaceableByString
            String txt = new StringBuilder().append("switchBanner timer trigger, adsSlots=").append(slots).toString();
            // The list is sorted by descending price, so the first slot that passes is the
            // priciest eligible one. While the screen is down, slots whose shouldShowOnScreenUp is
            // false are skipped.
            for (AdSlot s : slots) {
                 txt = "adsSlots get:" + s + ", shouldShowOnScreenUp=" +s.shouldShowOnScreenUp();
                if (screenDown && !s.shouldShowOnScreenUp())
                    continue;

                slot = s;
                break;
            }
            // Nothing eligible: the countdown is left as is, so the next tick tries again.
            if(slot == null)
                return;

            // Removing the slot shifts which slot holds the threshold rank, so the threshold is
            // recomputed before the eviction check uses it.
            slots.remove(slot);
            updateThreshold();
            reloadLastSlot();
        }

        // the next switch interval grows with the price of the shown slot
        float t = slot.getPrice();
        float x1 = AdUtils.getConfig("ads_switch_timer_x1_android",0.5f);
        float x2 = AdUtils.getConfig( "ads_switch_timer_x2_android",3.5f);
        float y1 = AdUtils.getConfig( "ads_switch_timer_y1_android",8.5f);
        float y2 = AdUtils.getConfig( "ads_switch_timer_y2_android",13.5f);

        // With the defaults, prices up to 0.5 give 8.5 s and prices from 3.5 up give 13.5 s. In
        // between the value is linear, e.g. 2.0 gives 8.5 + 5 * 1.5 / 3 = 11.
        if (t <= x1)
            t = y1;
        else if (t >= x2)
            t = y2;
        else
            t = y1 + ((y2 - y1)*(t - x1))/(x2 - x1);

        // Math.round turns 8.5 into 9 and 13.5 into 14; the cap of 15 matters only if the
        // configured values go higher.
        switchIntervalSec = Math.round(t);
        switchIntervalSec  = Math.min(switchIntervalSec , 15);
        // Price times 1000, truncated, e.g. 1.2345 becomes 1234.
        int slotEarn = (int)(slot.getPrice() * 1000.0F);

        // Seconds since init, bucketed downward: to an even number up to 20 (17 gives 16), to a
        // multiple of 5 up to 60 (43 gives 40), to a multiple of 10 above (127 gives 120).
        long dt = (System.currentTimeMillis() - startTime)/1000;
        if(dt <= 20){
            dt = dt /2 * 2;
        }else if(dt > 60){
            dt = dt / 10 * 10;
        }else {
            dt = dt / 5 * 5;
        }

        if(dt >= 0 && dt < 999) {
            // Zero-padded to three digits, e.g. 40 becomes "040"; the < 999 check keeps it at
            // three.
            String eventDuration = String.format("%03d", dt);
            String eventSlot = slot.networkName;
            long eventValue = slotEarn;
            Tracker tracker = AdUtils.tracker;
            if(tracker != null) {
                // The value sent is slotEarn times 10, and slots.size() + 1 counts the chosen slot
                // that was just removed.
                tracker.send(new HitBuilders.TimingBuilder()
                        .setCategory("AdManager show ads eCPM (app using time)")
                        .setVariable(eventDuration)
                        .setLabel(eventSlot)
                        .setValue(eventValue*10)
                        .setCustomMetric(2, switchIntervalSec)
                        .setCustomMetric(3, slots.size()+1)
                        .build());
            }
            AdUtils.sendEvent("AdManager slot length (app using time)", eventDuration,  AdUtils.isWiFi() ? "WiFi" : "3G", slots.size() + 1 );
        }

        if(AdUtils.getConfig( "GA_log_NextSwitchTick_android",true)) {
            AdUtils.sendEvent("AdManager", "show ads next_switch_tick", slot.networkName, switchIntervalSec);
        }

        final AdSlot slotShowonUI = slot;
        // run on UI thread
        activity.handler.post(() -> {
            // remove the extra banner
            View extraBanner = activity.extraBanner;
            if (extraBanner != null) {
                extraBanner.setVisibility(View.INVISIBLE);
                ViewGroup parent = (ViewGroup) extraBanner.getParent();
                if (parent != null) {
                    parent.removeView(extraBanner);
                }
                activity.extraBanner = null;
            }
            // hide current ad slot
            if (currentSlot != null) {
                int h = currentSlot.view.getHeight();
                // A current banner taller than a quarter of the display is shrunk to topView's
                // height and removed. A shorter one stays, and the placeholders grow to match it.
                // Either way topView is then raised over it.
                if(h > (activity.getWindowManager().getDefaultDisplay().getHeight()/4)){
                    currentSlot.view.getLayoutParams().height = topView.getHeight();
                    View oldView = currentSlot.view;
                    if (oldView != null) {
                        oldView.setVisibility(View.INVISIBLE);
                        ViewGroup group = (ViewGroup) oldView.getParent();
                        if (group != null) {
                            group.removeView(oldView);
                        }
                    }
                }
                else{
                    setBannerHeight(h);
                }
                topView.bringToFront();
            }
            // add new ad slot
            if (slotShowonUI.view.getParent() != activity.adContainer)
            {
                int h = LinearLayout.LayoutParams.WRAP_CONTENT;
                if (slotShowonUI instanceof BannerSlot) {
                    h = AdUtils.dpToPx(AdUtils.isLargeScreen() ? 90  : 50);
                }
                activity.adContainer.addView(slotShowonUI.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
            }
            // Only a slot still in ADS_LOADED is marked shown; any other state becomes NO_ADS, yet
            // its view is still raised below.
            if(slotShowonUI.state != AdState.ADS_LOADED)
            {
                String errorTxt = slotShowonUI + " onSlotShown(), state error, set to no ads, state=" +slotShowonUI.state;
                slotShowonUI.state = AdState.NO_ADS;
            }
            else
            {
                // Sets nextLoadTick to 30 and records shownTime. The load-to-show wait is measured
                // from shownTime and logged only when loadedTime is positive and the wait is under
                // 350000 ms.
                slotShowonUI.state = AdState.ADS_SHOW;
                slotShowonUI.nextLoadTick = 30;
                slotShowonUI.shownTime = System.currentTimeMillis();
                long waitDt = slotShowonUI.shownTime - slotShowonUI.loadedTime;
                String waitTxt = slotShowonUI + " onSlotShown(), waiting for show, dt=" +waitDt;

                if (slotShowonUI.loadedTime > 0 && waitDt < 350000) {
                    Bundle pms = new Bundle();
                    pms.putString("Ad_Network", slotShowonUI.networkName);
                    pms.putDouble("price", slotShowonUI.getPrice());
                    pms.putDouble("WaitForShowTime", waitDt);
                    pms.putBoolean("isWiFi", slotShowonUI.isWiFi);
                    AdUtils.logEvent( "AdManager onShown", pms);
                    AdUtils.sendTiming( "AdManager", "WaitForShow Time", slotShowonUI.networkName, waitDt);
                }
            }
            slotShowonUI.view.bringToFront();
            // While the screen is down the bottom placeholder stays above the new banner, as in
            // onScreenDown.
            if(screenDown)
                bottomView.bringToFront();

            // Showing the same slot again skips retiring it and leaves currentSlot and the overlay
            // order unchanged.
            if(currentSlot == slotShowonUI) {
                return;
            }

            // close previous ad slot
            if (currentSlot != null) {
                //noinspection StringBuilderReplaceableByString
                String switchOffTxt = new StringBuilder().append(currentSlot).append(" switchOffSlot(), reuse_count=").append(currentSlot.reuseCount).toString();

                // Slots with reuses left come back as ADS_REUSE after the configured countdown
                // (default 16). Others are disabled and may reload at once.
                if(currentSlot.reuseCount>0)
                {
                    currentSlot.state = AdState.ADS_REUSE;
                    currentSlot.nextLoadTick = AdUtils.getConfig("ads_eCPM_reuse_interval", 16);
                }
                else
                {
                    // disable current slot
                    currentSlot.state = AdState.NO_ADS;
                    currentSlot.nextLoadTick = 0;
                }
            }

            currentSlot = slotShowonUI;
            // The overlay is raised last so it stays above the banner just added.
            activity.adContainer.bringChildToFront(activity.overlayView);
        });
    }
    /**
     * Creates a new lock and resets stopped and paused before starting the loop. Each pass
     * switches if the countdown ran out, waits while paused, then decrements and sleeps a second,
     * so the countdown only runs while unpaused.
     */
    public final void startSwitchTimer()
    {
        lock = new Object();
        stopped = false;
        paused = false;
        switchIntervalSec = AdUtils.getConfig( "house_ads_show_time_android",6);
        switchLoop = () -> {
            while (!stopped) {
                if (switchIntervalSec <= 0) {
                    switchBanner();
                }

                synchronized (lock) {
                    while (paused) {
                        try {
                            // Interrupts are ignored; the while loop rechecks paused and waits
                            // again if it is still set.
                            lock.wait();
                        } catch(InterruptedException ex){
                        }
                    }
                }

                switchIntervalSec --;
                SystemClock.sleep(1000);
            }
        };
        try {
            new Thread(switchLoop).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The rank defaults to 3 and is clamped to 1..6. With prices [4, 3, 2, 1] the threshold is
     * 2.0; with two slots it stays 0. Every caller holds this object's monitor.
     */
    public final void updateThreshold(){
        slotCount = slots.size();
        eCPMThreshold = 0;
        int thresholdNum = AdUtils.getConfig("ads_eCPM_threshold_slot_num_android", 3);
        thresholdNum = AdUtils.clamp(thresholdNum, 1, 6);
        if(slotCount >= thresholdNum )
        {
            AdSlot slot = slots.get(thresholdNum - 1);
            if(slot!=null)
                eCPMThreshold = slot.getPrice();
        }

        String n = "" + slotCount;
        if(AdUtils.getConfig( "GA_log_ECPM_Threshold_android",false)) {
            AdUtils.sendEvent( "AdManager", "eCPM_thresh update", n, eCPMThreshold);
        }
    }
    /**
     * Evaluated once at class load from AdUtils.countryCode; true only when it equals one of the
     * seven listed codes.
     */
    public static final boolean isRestrictedRegion = "IN".equals(AdUtils.countryCode) || "ID".equals(AdUtils.countryCode) || "BR".equals(AdUtils.countryCode) || "TR".equals(AdUtils.countryCode) || "IR".equals(AdUtils.countryCode) || "UA".equals(AdUtils.countryCode) || "CN".equals(AdUtils.countryCode);
}
