/*
 * Keeps an action mode's menu items in a plain list, in the order they were added; each item
 * stores its order argument, but the list is never sorted by it. Every add overload ends in the
 * four-argument CharSequence form. That form stamps defaultShowAsAction onto the new item, appends
 * it and reports the change to the callback. Removals report only when something was actually
 * removed, while clear always reports. Submenus are ordinary items with an ActionSubMenu attached,
 * and performIdentifierAction sends a click first to the item's own listener, then to the
 * callback.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

/**
 * The menu of an action mode: its items in the order they were added. Changes and selections go
 * to the callback. Shortcuts, group states and intent options are not supported.
 */
public class ActionMenu implements Menu {
    /**
     * Gets onMenuChanged after each add, clear or removal that took something away, and
     * onMenuItemSelected when an item's own click listener does not take the click.
     */
    public interface Callback {
        boolean onMenuItemSelected(ActionMenu menu, MenuItem item);

        void onMenuChanged(ActionMenu menu);
    }

    public final Context context;
    public final List<ActionMenuItem> items = new ArrayList<>();
    /** The show-as-action flags each added item gets. */
    public int defaultShowAsAction;
    /**
     * May stay null; changed() and performIdentifierAction both check it before use.
     */
    public Callback callback;

    public ActionMenu(Context context) {
        this.context = context;
    }

    /**
     * Runs after each change to the list and does nothing while no callback is set.
     */
    private void changed() {
        if (callback != null) {
            callback.onMenuChanged(this);
        }
    }

    @Override
    public MenuItem add(CharSequence title) {
        // Group, id and order default to 0, so every item added this way has id 0, and findItem(0)
        // returns the first of them.
        return add(0, 0, 0, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return add(0, 0, 0, titleRes);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        // The resource title is looked up through the context at once, then takes the CharSequence
        // path.
        return add(groupId, itemId, order, context.getString(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        ActionMenuItem item = new ActionMenuItem(this, groupId, itemId, order, title);
        // The flags are set before the item is appended and before the callback runs, so the
        // callback already sees them.
        item.setShowAsAction(defaultShowAsAction);
        items.add(item);
        changed();
        return item;
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return addSubMenu(0, 0, 0, title);
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return addSubMenu(0, 0, 0, titleRes);
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return addSubMenu(groupId, itemId, order, context.getString(titleRes));
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        // The cast holds because add always builds an ActionMenuItem. The item is already in the
        // list, and the callback already told, when its submenu is attached.
        ActionMenuItem item = (ActionMenuItem) add(groupId, itemId, order, title);
        item.subMenu = new ActionSubMenu(context, item);
        return item.subMenu;
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
            Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        // No intent options are added, so the count reported is always 0.
        return 0;
    }

    @Override
    public void removeItem(int id) {
        // findItem returns null for an unknown id, List.remove(null) then returns false, and
        // nothing is sent. With duplicate ids only the first match is removed.
        if (items.remove(findItem(id))) {
            changed();
        }
    }

    @Override
    public void removeGroup(int groupId) {
        // removeIf returns true only if at least one item matched, so a group with no items sends
        // no change.
        if (items.removeIf(item -> item.getGroupId() == groupId)) {
            changed();
        }
    }

    @Override
    public void clear() {
        items.clear();
        // Reports a change even when the list was already empty.
        changed();
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
    }

    @Override
    public boolean hasVisibleItems() {
        // Every item counts as visible, because ActionMenuItem.isVisible always returns true.
        return !items.isEmpty();
    }

    @Override
    public MenuItem findItem(int id) {
        // Linear scan from the front; the first item with the id wins.
        for (ActionMenuItem item : items) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size() - 1.
        return items.get(index);
    }

    @Override
    public void close() {
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    /** Runs the item's own click listener and, unless that took the click, the callback. */
    @Override
    public boolean performIdentifierAction(int id, int flags) {
        ActionMenuItem item = (ActionMenuItem) findItem(id);
        if (item == null) {
            return false;
        }
        // A listener that returns true takes the click, and the callback is not called. The flags
        // argument is ignored.
        if (item.clickListener != null && item.clickListener.onMenuItemClick(item)) {
            return true;
        }
        return callback != null && callback.onMenuItemSelected(this, item);
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
    }

    /** A submenu: a menu of its own under one item of its parent. */
    public static class ActionSubMenu extends ActionMenu implements SubMenu {
        /**
         * The item in the parent menu that owns this submenu; the icon setters write through to
         * it.
         */
        public final MenuItem item;

        public ActionSubMenu(Context context, MenuItem item) {
            super(context);
            this.item = item;
        }

        @Override
        public SubMenu setHeaderTitle(int titleRes) {
            // The header setters return this for chaining but store nothing.
            return this;
        }

        @Override
        public SubMenu setHeaderTitle(CharSequence title) {
            return this;
        }

        @Override
        public SubMenu setHeaderIcon(int iconRes) {
            return this;
        }

        @Override
        public SubMenu setHeaderIcon(Drawable icon) {
            return this;
        }

        @Override
        public SubMenu setHeaderView(View view) {
            return this;
        }

        @Override
        public void clearHeader() {
        }

        @Override
        public SubMenu setIcon(int iconRes) {
            item.setIcon(iconRes);
            return this;
        }

        @Override
        public SubMenu setIcon(Drawable icon) {
            item.setIcon(icon);
            return this;
        }

        @Override
        public MenuItem getItem() {
            return item;
        }
    }
}
