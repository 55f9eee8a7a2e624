/*
 * Sets up the tertiary network's two banner slots with a 0.8 eCPM default, then runs init.
 */
package unnamed;

public class TertiaryAdsFetcher extends AdsFetcher {
    public void setup() {
        tag = "Tertiary";
        currentSlot = new BannerSlot("Tertiary", 0.8f);
        nextSlot = new BannerSlot("Tertiary", 0.8f);
        init();
    }
}
