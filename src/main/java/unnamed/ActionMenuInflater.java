/*
 * Plain MenuInflater over the given context; it adds nothing to the platform inflater.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;

/**
 * Inflates menu resources into an action mode's menu.
 */
public class ActionMenuInflater extends MenuInflater {
    public ActionMenuInflater(Context context) {
        super(context);
    }
}
