/*
 * Finishes a long press once the row's blink ends. It puts the pressed row's key into a
 * one-element list and passes it to AnimationHelper.toggleSelection together with the list state's
 * selected items and the row's on-screen child view. It then stores the state back and refreshes
 * through the host's load handler.
 */
package com.jallevo.educatednumbers;

import android.view.animation.Animation;
import android.widget.AdapterView;

import java.util.ArrayList;

class ItemLongClickAnimationListener implements Animation.AnimationListener {
    final ItemLongClickListener listener;
    final AdapterView adapterView;
    final int position;

    ItemLongClickAnimationListener(ItemLongClickListener listener, AdapterView adapterView, int position) {
        this.listener = listener;
        this.adapterView = adapterView;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        DrawRow2 selItem = (DrawRow2) this.adapterView.getItemAtPosition(this.position);
        AnimationHelper.ItemHolderData state = this.listener.host.loadHandler.getListState();
        ArrayList<String> items = new ArrayList<>();
        items.add(selItem.getKey());
        // The child index is the position minus the first visible position, because list children
        // are counted from the first visible row.
        AnimationHelper.toggleSelection(this.listener.host.context, state.selectedItems, items, selItem, this.listener.listView.getChildAt(this.position - this.listener.listView.getFirstVisiblePosition()), true);
        // The state is stored back before refresh() is called.
        this.listener.host.loadHandler.setListState(state, true);
        this.listener.host.loadHandler.refresh();
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }
}
