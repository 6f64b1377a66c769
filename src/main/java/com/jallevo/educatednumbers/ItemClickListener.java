/*
 * Handles a tap on a list whose items are DrawRow2 rows. It first sets each item's stored colour
 * back to the alternating odd or even shade and repaints the rows that are on screen. It then
 * plays an alpha blink on the tapped row. The ItemClickAnimationListener attached to the blink
 * does the details work when it ends, and it reaches the host, dialog holder and item data through
 * this object.
 */
package com.jallevo.educatednumbers;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final NumbersFragment.NumbersListenerHost host;
    final NumbersFragment.DialogHolder dialogHolder;
    final NumbersFragment.ItemData itemData;

    ItemClickListener(NumbersFragment.NumbersListenerHost host, NumbersFragment.DialogHolder dialogHolder, NumbersFragment.ItemData itemData) {
        this.host = host;
        this.dialogHolder = dialogHolder;
        this.itemData = itemData;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int firstPosition = parent.getFirstVisiblePosition();
        int lastPosition = parent.getLastVisiblePosition();
        for (int ii = 0; ii < parent.getCount(); ii++) {
            // Only rows currently on screen have a child view to recolour
            if (ii >= firstPosition && ii <= lastPosition) {
                // Child views are counted from the first visible row, so item ii is child ii -
                // firstPosition. With row 5 first on screen, item 7 is child 2.
                LinearLayout layoutView = parent.getChildAt(ii - firstPosition).findViewById(ViewIds.rowBackground);
                layoutView.setBackgroundColor(this.host.context.getResources().getColor(ii % 2 != 0 ? ColorRes.rowOdd : ColorRes.rowEven));
            }
            DrawRow2 drawRow = (DrawRow2) parent.getAdapter().getItem(ii);
            // Each item's stored colour is reset, including items not on screen. Odd indexes get
            // rowOdd, so item 3 gets rowOdd and item 4 gets rowEven.
            drawRow.setRowColor(this.host.context.getResources().getColor(ii % 2 != 0 ? ColorRes.rowOdd : ColorRes.rowEven));
        }
        // Fades to 70% opacity over 73 ms. In REVERSE mode with 2 repeats it plays three passes
        // (fade, back, fade), so the end callback fires after about 219 ms.
        Animation anim = new AlphaAnimation(1.0f, 0.7f);
        anim.setDuration(73);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(2);
        anim.setAnimationListener(new ItemClickAnimationListener(this, view, parent, position));
        view.startAnimation(anim);
    }
}
