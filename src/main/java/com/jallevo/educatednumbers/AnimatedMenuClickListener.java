/*
 * Runs a given animation on the clicked view and, once it ends, lets MenuAnimationEndListener open
 * a popup menu anchored to that view. The remaining fields carry the context, game settings,
 * grids, row view and listeners that MenuItemClickHandler later forwards unchanged to
 * AnimationHelper, so they are fixed at construction.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

public class AnimatedMenuClickListener implements View.OnClickListener {
    /**
     * The same Animation instance is reused on every click.
     */
    final Animation animation;
    final Context context;
    final DrawGame settings;
    final NumberGridViews gridViews;
    final AnimationHelper.ItemHolderData itemHolder;
    final View rowView;
    final boolean flag;
    final StateAccessor stateAccessor;
    final View.OnClickListener clickListener;
    final View.OnLongClickListener longClickListener;

    public AnimatedMenuClickListener(
            Animation animation,
            Context context,
            DrawGame settings,
            NumberGridViews gridViews,
            AnimationHelper.ItemHolderData itemHolder,
            View rowView,
            boolean flag,
            StateAccessor stateAccessor,
            View.OnClickListener clickListener,
            View.OnLongClickListener longClickListener
    ) {
        this.animation = animation;
        this.context = context;
        this.settings = settings;
        this.gridViews = gridViews;
        this.itemHolder = itemHolder;
        this.rowView = rowView;
        this.flag = flag;
        this.stateAccessor = stateAccessor;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(View v) {
        // A new end listener is attached on each click so the menu anchors to the view just
        // clicked, and it is set before startAnimation so its callbacks fire for this run.
        animation.setAnimationListener(new MenuAnimationEndListener(this, v));
        v.startAnimation(animation);
    }
}
