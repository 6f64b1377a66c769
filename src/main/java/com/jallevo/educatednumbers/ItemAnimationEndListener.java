/*
 * Opens a draw card's options menu once its long-press fade has ended. The menu is built by
 * DrawListHelper.createExtraOptionsMenu with the context and settings of the task held by the
 * click listener, then styled and shown. This listener, holding the pressed view and its DrawItem,
 * is handed to DrawItemMenuClickHandler to handle the selected item.
 */
package com.jallevo.educatednumbers;

import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupMenu;

class ItemAnimationEndListener implements Animation.AnimationListener {
    final DrawItemClickListener listener;
    final View item;
    final DrawItem drawItem;

    ItemAnimationEndListener(DrawItemClickListener ref, View item, DrawItem drawItem) {
        listener = ref;
        this.item = item;
        this.drawItem = drawItem;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        PopupMenu optionsMenu = DrawListHelper.createExtraOptionsMenu(listener.task.context, listener.task.settings, item);
        MenuUtils.styleMenuLevelOne(listener.task.context, optionsMenu.getMenu());
        optionsMenu.setOnMenuItemClickListener(new DrawItemMenuClickHandler(this));
        optionsMenu.show();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
