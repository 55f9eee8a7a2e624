/*
 * Tracks one network's banner request through AdState and counts the ticks that pace its retries.
 * reload marks the slot loading and starts the view's load. The view's listener callbacks then do
 * one of two things. On success they stamp the time, reset failures, grant a configured number of
 * reuses and hand the slot to AdManager. On failure they empty the slot and push the next attempt
 * back by 30 ticks for each failure in a row. load spends one reuse instead of reloading while the
 * slot is in ADS_REUSE.
 */
package unnamed;

import adnetwork.BannerAdView;

/**
 * One ad request of a network and the ad it holds. AdsFetcher drives its loading, AdManager its
 * showing; the network's answers arrive on the main looper.
 */
public class AdSlot implements AdHolder, BannerAdView.Listener {
    public final String networkName;
    public final float defaultPrice;
    public final BannerAdView view;
    public AdState state = AdState.NO_ADS;
    public boolean isWiFi;
    public long loadedTime;
    public long shownTime;
    public long lastTick;
    public long lastShownTick;
    public long fetchStartTick;
    public int nextLoadTick;
    public int failCount;
    public int loadCount;
    public int reuseCount;
    /**
     * Read once when the slot is built and converted from seconds: a config value of 16 gives
     * 16000 ms.
     */
    public long reuseIntervalMillis = AdUtils.getConfig("ads_eCPM_reuse_interval", 16) * 1000L;

    public AdSlot(String networkName, float defaultPrice, BannerAdView view) {
        this.networkName = networkName;
        this.defaultPrice = defaultPrice;
        this.view = view;
        view.setListener(this);
    }

    /** The network's eCPM. */
    public float getPrice() {
        return AdUtils.getConfig("ads_eCPM_" + networkName + "_android", defaultPrice);
    }

    /** True while the loaded ad is still fresh. */
    public boolean shouldShowOnScreenUp() {
        // With 16000 ms, an ad loaded 10 s ago still counts as fresh and one loaded 20 s ago does
        // not.
        return System.currentTimeMillis() - loadedTime < reuseIntervalMillis;
    }

    /** Asks the network for a new ad; a load that has not answered in 30 ticks is made again. */
    public void reload() {
        state = AdState.ADS_LOADING;
        loadCount++;
        nextLoadTick = 30;
        view.loadAd();
    }

    /** Offers a reusable ad to AdManager again, or else loads a new one. */
    public void load() {
        if (state == AdState.ADS_REUSE && reuseCount > 0) {
            reuseCount--;
            state = AdState.ADS_LOADED;
            AdManager.instance.addSlot(this);
        } else {
            reload();
        }
    }

    @Override
    public void onAdLoaded() {
        state = AdState.ADS_LOADED;
        loadedTime = System.currentTimeMillis();
        lastTick = loadedTime;
        isWiFi = AdUtils.isWiFi();
        failCount = 0;
        reuseCount = AdUtils.getConfig("ads_eCPM_reuse_count_android", 1);
        AdManager.instance.addSlot(this);
    }

    @Override
    public void onAdFailed(int errorCode) {
        state = AdState.NO_ADS;
        failCount++;
        // Linear backoff: 30 ticks after the first failure in a row, 90 after the third.
        nextLoadTick = 30 * failCount;
    }

    @Override
    public String toString() {
        return networkName;
    }
}
