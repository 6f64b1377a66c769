/*
 * Maps the chosen popup item to an action, pulling the context saved in AnimatedMenuClickListener
 * through owner.outer.
 */
package com.jallevo.educatednumbers;

import android.view.MenuItem;
import android.widget.PopupMenu;

class MenuItemClickHandler implements PopupMenu.OnMenuItemClickListener {
    final MenuAnimationEndListener owner;

    MenuItemClickHandler(MenuAnimationEndListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == ViewIds.MENU_EXPORT) {
            DrawExporter.exportUserColumns(owner.outer.context);
        } else if (item.getItemId() == ViewIds.MENU_ACTION_ONE) {
            AnimatedMenuClickListener outer = owner.outer;
            // This action passes the fixed value 1.
            AnimationHelper.runMenuAction(outer.context, outer.settings, outer.gridViews, 1);
        } else if (item.getItemId() == ViewIds.MENU_ACTION_TWO) {
            AnimatedMenuClickListener outer = owner.outer;
            // The second and third actions call the same method and differ only in the first
            // boolean, false here and true for the third; the second boolean is true in both.
            AnimationHelper.runMenuActionWithFlags(outer.context, outer.settings, outer.itemHolder, outer.rowView, outer.gridViews, false, true, outer.flag, outer.stateAccessor, outer.clickListener, outer.longClickListener);
        } else if (item.getItemId() == ViewIds.MENU_ACTION_THREE) {
            AnimatedMenuClickListener outer = owner.outer;
            AnimationHelper.runMenuActionWithFlags(outer.context, outer.settings, outer.itemHolder, outer.rowView, outer.gridViews, true, true, outer.flag, outer.stateAccessor, outer.clickListener, outer.longClickListener);
        }
        // Every item, including an id that matches no branch, is reported as handled.
        return true;
    }
}
