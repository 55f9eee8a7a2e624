/*
 * Sets up the fallback network's two banner slots with a 0.3 eCPM default, then runs init.
 */
package unnamed;

public class FallbackAdsFetcher extends AdsFetcher {
    public void setup() {
        tag = "Fallback";
        currentSlot = new BannerSlot("Fallback", 0.3f);
        nextSlot = new BannerSlot("Fallback", 0.3f);
        init();
    }
}
