package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * Stand-in for appcompat's action bar container, whose fields are not public there: it holds the
 * backgrounds and modes that ActionBarBackgroundDrawable draws from.
 */
public class ActionBarContainer extends FrameLayout {
    public boolean mIsSplit;
    public boolean mIsStacked;
    public Drawable mBackground;
    public Drawable mSplitBackground;
    public Drawable mStackedBackground;

    /**
     * Only the context is taken, so all three backgrounds start null; appcompat's container reads
     * its backgrounds from the theme's action bar style.
     */
    public ActionBarContainer(Context context) {
        super(context);
    }
}
