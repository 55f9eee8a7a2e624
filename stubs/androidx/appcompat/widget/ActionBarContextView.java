package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for appcompat's context bar view, whose members are not public there: it shows a title,
 * a subtitle and an optional custom view, and keeps the title-optional hint.
 */
public class ActionBarContextView extends LinearLayout {
    public CharSequence mTitle;
    public CharSequence mSubtitle;
    public boolean mTitleOptional;
    public final ActionMenuPresenter mActionMenuPresenter = new ActionMenuPresenter();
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
        mTitle = title;
        titleView.setText(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        mSubtitle = subtitle;
        subtitleView.setText(subtitle);
    }

    public void setTitleOptional(boolean titleOptional) {
        mTitleOptional = titleOptional;
    }

    /**
     * The title and subtitle views stay when a custom view is added, whereas appcompat's view
     * removes its title layout in that case.
     */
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
