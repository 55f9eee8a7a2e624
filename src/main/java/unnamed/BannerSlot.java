/*
 * Builds an AdSlot whose banner view is made on AdManager's current activity for the network name.
 */
package unnamed;

import adnetwork.BannerAdView;

/**
 * A slot that holds a banner; AdManager shows it 50 or 90 dp tall.
 */
public class BannerSlot extends AdSlot {
    public BannerSlot(String networkName, float defaultPrice) {
        super(networkName, defaultPrice, new BannerAdView(AdManager.instance.activity, networkName));
    }
}
