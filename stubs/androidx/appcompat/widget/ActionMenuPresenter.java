package androidx.appcompat.widget;

/**
 * Stand-in for appcompat's action menu presenter, which has no e() there: it keeps whether the
 * overflow menu of its view is open.
 */
public class ActionMenuPresenter {
    public final ActionBarContextView view;
    public boolean overflowOpen;

    public ActionMenuPresenter(ActionBarContextView view) {
        this.view = view;
    }

    /** Opens the overflow menu; false when it was open already. */
    public boolean e() {
        if (overflowOpen) {
            return false;
        }
        overflowOpen = true;
        return true;
    }
}
