/*
 * Draws an action bar container's background by delegating to the drawables stored on that
 * container, reading its split and stacked flags on every call. In split mode only the split
 * background is drawn and outlined. Otherwise the main background is drawn, with the stacked
 * background painted over it when the container is stacked. No drawable is held here, so any
 * change to the container's fields shows up on the next draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public class ActionBarBackgroundDrawable extends Drawable {
    public final ActionBarContainer container;

    public ActionBarBackgroundDrawable(ActionBarContainer container) {
        this.container = container;
    }

    @Override
    public void draw(Canvas canvas) {
        if (container.mIsSplit) {
            if (container.mSplitBackground != null) {
                container.mSplitBackground.draw(canvas);
                return;
            }
            // With split mode on and no split drawable, nothing is drawn, and the normal
            // backgrounds are skipped too.
            return;
        }
        if (container.mBackground != null) {
            container.mBackground.draw(canvas);
        }
        // Drawn after the main background, so the stacked layer ends up on top.
        if (container.mStackedBackground != null && container.mIsStacked) {
            container.mStackedBackground.draw(canvas);
        }
    }

    @Override
    public void getOutline(Outline outline) {
        if (container.mIsSplit) {
            if (container.mSplitBackground != null) {
                container.mSplitBackground.getOutline(outline);
                return;
            }
            return;
        }
        // The outline comes from the main background alone; the stacked layer never adds to it.
        if (container.mBackground != null) {
            container.mBackground.getOutline(outline);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
