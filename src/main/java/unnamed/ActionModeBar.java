/*
 * Implements an action mode on top of an ActionBarContextView. Title, subtitle, custom view and
 * the title-optional flag are passed to the context view, and the getters read them back from its
 * fields. The constructor builds an ActionMenu whose items default to show-if-room and registers
 * this bar as its callback. Item selections therefore go to the callback's onActionItemClicked,
 * and menu changes re-run onPrepareActionMode. finish notifies the callback at most once.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionMenuPresenter;

import java.lang.ref.WeakReference;

public class ActionModeBar
  extends BaseActionMode
  implements ActionMenu.Callback
{
  public Context context;
  public ActionBarContextView contextView;
  public BaseActionMode.Callback callback;
  /**
   * Held weakly, so the bar does not keep the view alive; getCustomView returns null once the view
   * is cleared or collected.
   */
  public WeakReference<View> customViewRef;
  public ActionMenu menu;
  /**
   * Set by the first finish call; later calls return without notifying the callback again.
   */
  public boolean finished;
  
  public ActionModeBar(Context context, ActionBarContextView contextView, BaseActionMode.Callback callback, boolean focusable)
  {
    this.context = context;
    this.contextView = contextView;
    this.callback = callback;
    menu = new ActionMenu(contextView.getContext());
    menu.defaultShowAsAction = MenuItem.SHOW_AS_ACTION_IF_ROOM;
    menu.callback = this;
  }
  
  @Override
  public void finish()
  {
    if (finished) {
      return;
    }
    finished = true;
    contextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    // The accessibility event goes out before the callback's onDestroyActionMode, which receives
    // this bar.
    callback.onDestroyActionMode(this);
  }
  
  @Override
  public void setSubtitle(int resId)
  {
    contextView.setSubtitle(context.getString(resId));
  }
  
  @Override
  public void setCustomView(View view)
  {
    contextView.setCustomView(view);
    customViewRef = view != null ? new WeakReference<>(view) : null;
  }
  
  @Override
  public void onMenuChanged(ActionMenu changedMenu)
  {
    // Re-runs onPrepareActionMode through invalidate, then opens the overflow menu only when the
    // context view has a presenter.
    invalidate();
    ActionMenuPresenter presenter = contextView.mActionMenuPresenter;
    if (presenter != null) {
      presenter.showOverflowMenu();
    }
  }
  
  @Override
  public void setSubtitle(CharSequence subtitle)
  {
    contextView.setSubtitle(subtitle);
  }
  
  @Override
  public void setTitleOptionalHint(boolean titleOptional)
  {
    titleOptionalHint = titleOptional;
    contextView.setTitleOptional(titleOptional);
  }
  
  @Override
  public boolean onMenuItemSelected(ActionMenu selectedMenu, MenuItem item)
  {
    return callback.onActionItemClicked(this, item);
  }
  
  @Override
  public View getCustomView()
  {
    return customViewRef != null ? customViewRef.get() : null;
  }
  
  @Override
  public void setTitle(int resId)
  {
    contextView.setTitle(context.getString(resId));
  }
  
  @Override
  public void setTitle(CharSequence title)
  {
    contextView.setTitle(title);
  }
  
  @Override
  public Menu getMenu()
  {
    return menu;
  }
  
  @Override
  public MenuInflater getMenuInflater()
  {
    // A new inflater is created on every call, bound to the context view's context rather than the
    // context field.
    return new ActionMenuInflater(contextView.getContext());
  }
  
  @Override
  public CharSequence getSubtitle()
  {
    return contextView.mSubtitle;
  }
  
  @Override
  public CharSequence getTitle()
  {
    return contextView.mTitle;
  }
  
  @Override
  public void invalidate()
  {
    callback.onPrepareActionMode(this, menu);
  }
  
  @Override
  public boolean isTitleOptional()
  {
    return contextView.mTitleOptional;
  }
}
