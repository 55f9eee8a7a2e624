/*
 * Robolectric tests for two action-bar helpers. ActionModeBar passes title, subtitle, custom view
 * and menu actions between an ActionBarContextView and a BaseActionMode.Callback.
 * ActionBarBackgroundDrawable draws and outlines whichever ActionBarContainer background the
 * container's split and stacked flags select. Both tests record side effects as strings in the
 * calls list and compare the whole list at the end, so the order of the entries is part of what is
 * checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.ActionBarContextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionModeBarTest {
    /**
     * Built with get() only, so no lifecycle method has run; the views here need nothing but a
     * Context.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).get();
    /**
     * JUnit makes a new test object for each test method, so every test starts with an empty log.
     */
    final List<String> calls = new ArrayList<>();

    @Test
    public void actionModeBarDrivesItsContextViewAndCallback() {
        ActionBarContextView view = new ActionBarContextView(activity);
        ActionModeBar mode = new ActionModeBar(activity, view, new BaseActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(BaseActionMode mode, MenuItem item) {
                calls.add("clicked " + item.getTitle());
                return true;
            }

            @Override
            public boolean onPrepareActionMode(BaseActionMode mode, Menu menu) {
                // The expected log holds a single "prepare 1", so preparation runs only once,
                // after the Share item is added, and not at construction or on setTitle.
                calls.add("prepare " + menu.size());
                return true;
            }

            @Override
            public void onDestroyActionMode(BaseActionMode mode) {
                calls.add("destroy");
            }
        }, false);

        mode.setTitle("Title");
        // The subtitle is given as a string resource id, and the assertion below expects it
        // resolved to the text Done.
        mode.setSubtitle(ResStrings.abc_action_mode_done);
        assertEquals("Title", mode.getTitle());
        assertEquals("Done", mode.getSubtitle().toString());
        mode.setTitleOptionalHint(true);
        assertTrue(mode.isTitleOptional());

        mode.getMenu().add(0, 7, 0, "Share");
        // Id 7 reaches onActionItemClicked, and its true result comes back from
        // performIdentifierAction.
        assertTrue(mode.getMenu().performIdentifierAction(7, 0));
        // Finishing twice must log destroy only once, so the second finish has no effect on the
        // callback.
        mode.finish();
        mode.finish();
        assertEquals(List.of("prepare 1", "clicked Share", "destroy"), calls);

        // Although it is set after finish, the custom view still becomes a child of the context
        // view.
        View custom = new View(activity);
        mode.setCustomView(custom);
        assertSame(custom, mode.getCustomView());
        assertSame(view, custom.getParent());
    }

    /** A background that records its draws in calls. */
    ColorDrawable background(String name) {
        ColorDrawable drawable = new ColorDrawable(0xFF336699) {
            @Override
            public void draw(Canvas canvas) {
                calls.add(name);
            }
        };
        // The height equals the name's length (main 4, stacked 7, split! 6), which lets the
        // outline assertions tell which background was used.
        drawable.setBounds(new Rect(0, 0, 10, name.length()));
        return drawable;
    }

    @Test
    public void backgroundDrawsAndOutlinesByMode() {
        ActionBarContainer container = new ActionBarContainer(activity);
        container.mBackground = background("main");
        container.mStackedBackground = background("stacked");
        container.mSplitBackground = background("split!");
        ActionBarBackgroundDrawable drawable = new ActionBarBackgroundDrawable(container);
        Canvas canvas = new Canvas();
        Outline outline = new Outline();
        Rect bounds = new Rect();

        // With neither flag set, only the main background draws.
        drawable.draw(canvas);
        container.mIsStacked = true;
        // When stacked, main draws and stacked draws over it, yet the outline keeps the main
        // background's bounds (height 4).
        drawable.draw(canvas);
        drawable.getOutline(outline);
        outline.getRect(bounds);
        assertEquals(4, bounds.height());

        // Split wins while stacked is still set: only split! draws, and the outline takes its
        // height of 6.
        container.mIsSplit = true;
        drawable.draw(canvas);
        drawable.getOutline(outline);
        outline.getRect(bounds);
        assertEquals(6, bounds.height());
        assertEquals(List.of("main", "main", "stacked", "split!"), calls);
    }
}
