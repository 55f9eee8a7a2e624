/*
 * Abstract contextual action mode: title, subtitle, title-optional hint, custom view, menu and
 * inflater are left to subclasses, along with finish and invalidate.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * An action mode: a contextual bar with a title, a subtitle, an optional custom view and a menu,
 * whose events go to a Callback.
 */
public abstract class BaseActionMode {
    /**
     * Public field beside the abstract setTitleOptionalHint and isTitleOptional; nothing in this
     * class writes or reads it.
     */
    public boolean titleOptionalHint;

    /**
     * Receives the mode's events: item clicks, preparing the menu, and the end of the mode.
     */
    public interface Callback {
        boolean onActionItemClicked(BaseActionMode mode, MenuItem item);

        boolean onPrepareActionMode(BaseActionMode mode, Menu menu);

        void onDestroyActionMode(BaseActionMode mode);
    }

    public abstract void finish();

    public abstract void invalidate();

    public abstract void setTitle(CharSequence title);

    public abstract void setTitle(int resId);

    public abstract CharSequence getTitle();

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setSubtitle(int resId);

    public abstract CharSequence getSubtitle();

    public abstract void setTitleOptionalHint(boolean titleOptional);

    public abstract boolean isTitleOptional();

    public abstract void setCustomView(View view);

    public abstract View getCustomView();

    public abstract Menu getMenu();

    public abstract MenuInflater getMenuInflater();
}
