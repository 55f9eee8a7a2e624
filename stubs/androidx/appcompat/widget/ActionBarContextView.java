package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for appcompat's context bar view, whose members have other names there: it shows a
 * title (j), a subtitle (k) and an optional custom view, and keeps the title-optional hint (s).
 */
public class ActionBarContextView extends LinearLayout {
    public CharSequence j;
    public CharSequence k;
    public boolean s;
    public final ActionMenuPresenter e = new ActionMenuPresenter(this);
    private final TextView titleView;
    private final TextView subtitleView;
    private View customView;

    public ActionBarContextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        addView(titleView);
        addView(subtitleView);
    }

    public void setTitle(CharSequence title) {
        j = title;
        titleView.setText(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        k = subtitle;
        subtitleView.setText(subtitle);
    }

    public void setTitleOptional(boolean titleOptional) {
        s = titleOptional;
    }

    public void setCustomView(View view) {
        if (customView != null) {
            removeView(customView);
        }
        customView = view;
        if (view != null) {
            addView(view);
        }
    }
}
