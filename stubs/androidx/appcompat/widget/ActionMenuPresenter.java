package androidx.appcompat.widget;

/**
 * Stand-in for appcompat's action menu presenter: it keeps whether the overflow menu of its view is
 * open.
 */
public class ActionMenuPresenter {
    public final ActionBarContextView view;
    public boolean overflowOpen;

    public ActionMenuPresenter(ActionBarContextView view) {
        this.view = view;
    }

    /** Opens the overflow menu; false when it was open already. */
    public boolean showOverflowMenu() {
        if (overflowOpen) {
            return false;
        }
        overflowOpen = true;
        return true;
    }
}
