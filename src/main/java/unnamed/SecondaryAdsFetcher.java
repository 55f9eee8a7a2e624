/*
 * Sets up the secondary network's two banner slots with a 1.2 eCPM default, then runs init.
 */
package unnamed;

public class SecondaryAdsFetcher extends AdsFetcher {
    public void setup() {
        tag = "Secondary";
        currentSlot = new BannerSlot("Secondary", 1.2f);
        nextSlot = new BannerSlot("Secondary", 1.2f);
        init();
    }
}
