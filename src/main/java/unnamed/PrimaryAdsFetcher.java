/*
 * Sets up the primary network's two banner slots with a 1.8 eCPM default, then runs init.
 */
package unnamed;

public class PrimaryAdsFetcher extends AdsFetcher {
    public void setup() {
        tag = "Primary";
        currentSlot = new BannerSlot("Primary", 1.8f);
        nextSlot = new BannerSlot("Primary", 1.8f);
        init();
    }
}
