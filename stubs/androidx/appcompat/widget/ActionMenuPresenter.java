package androidx.appcompat.widget;

/**
 * Stand-in for appcompat's action menu presenter: it keeps whether the overflow menu is open.
 */
public class ActionMenuPresenter {
    public boolean overflowOpen;

    /** Opens the overflow menu; false when it was open already. */
    public boolean showOverflowMenu() {
        if (overflowOpen) {
            return false;
        }
        overflowOpen = true;
        return true;
    }
}
