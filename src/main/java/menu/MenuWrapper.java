package menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import collection.IndexedMap;
import support.SupportMenuItem;

/**
 * Caches one wrapper per support menu item so repeated lookups return the same wrapper object. The
 * maps are created lazily on first use.
 */
abstract class MenuWrapper {
    final Context context;
    private IndexedMap menuItemMap;
    private IndexedMap subMenuMap;

    MenuWrapper(Context context) {
        this.context = context;
    }

    /**
     * Returns the cached wrapper for a support menu item, creating and caching
     * it on first use. Any other menu item is returned unchanged.
     */
    final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof SupportMenuItem) {
            SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
            if (menuItemMap == null) {
                menuItemMap = new IndexedMap();
            }
            MenuItem wrappedItem = (MenuItem) menuItemMap.get(supportMenuItem);
            if (wrappedItem == null) {
                wrappedItem = new MenuItemWrapper(context, supportMenuItem);
                menuItemMap.put(supportMenuItem, wrappedItem);
            }
            return wrappedItem;
        }
        return menuItem;
    }

    final SubMenu wrapSubMenu(SubMenu subMenu) {
        // Submenus are returned as given; nothing is cached for them here.
        return subMenu;
    }

    /**
     * Cleanup all cached wrappers.
     */
    final void clearCaches() {
        if (menuItemMap != null) {
            menuItemMap.clear();
        }
        if (subMenuMap != null) {
            subMenuMap.clear();
        }
    }

    /**
     * Removes every cached wrapper whose support item belongs to the given group.
     *
     * @param groupId The support group id of the items to be removed.
     */
    final void removeGroup(int groupId) {
        if (menuItemMap == null) {
            return;
        }
        // Size is re-read on every pass because entries are removed during the loop.
        for (int i = 0; i < menuItemMap.size(); i++) {
            if (((SupportMenuItem) menuItemMap.keyAt(i)).getGroupId() == groupId) {
                menuItemMap.removeAt(i);
                i--; // stay on this index, the next entry moved into it
            }
        }
    }

    /**
     * Remove an internal cache wrapper item that corresponds
     * to the given support item id.
     *
     * @param itemId The support item id associates with the item
     *               to be removed.
     */
    final void removeItem(int itemId) {
        if (menuItemMap == null) {
            return;
        }
        // Only the first entry with a matching id is removed; any later duplicates stay cached.
        for (int i = 0; i < menuItemMap.size(); i++) {
            if (((SupportMenuItem) menuItemMap.keyAt(i)).getItemId() == itemId) {
                menuItemMap.removeAt(i);
                break;
            }
        }
    }
}
