/*
 * Handles taps on RecyclerView rows through the adapter's OnItemClickListener. It sets each item's
 * stored colour back to the alternating odd or even shade and repaints the rows the
 * LinearLayoutManager reports as visible. It then plays an alpha blink on the tapped view, and a
 * RecyclerAnimationListener does the details work when the blink ends. The other constructor
 * values are kept so that listener can pass them on.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class RecyclerItemClickListener implements RecyclerItemAdapter.OnItemClickListener {
    final RecyclerView recyclerView;
    final Context context;
    final RecyclerItemAdapter adapter;
    final View containerView;
    final String drawId;
    final DrawGame drawGame;
    /**
     * Fixed at construction and separate from the position argument of onItemClick. The animation
     * listener sends this value, as text, to the details call.
     */
    final int position;
    final String label;
    final boolean flagged;

    RecyclerItemClickListener(RecyclerView view, Context context, RecyclerItemAdapter adapter, View containerView, String drawId, DrawGame drawGame, int position, String label, boolean flagged) {
        this.recyclerView = view;
        this.context = context;
        this.adapter = adapter;
        this.containerView = containerView;
        this.drawId = drawId;
        this.drawGame = drawGame;
        this.position = position;
        this.label = label;
        this.flagged = flagged;
    }

    @Override
    public void onItemClick(View textView, int position) {
        // The cast needs the RecyclerView to use a LinearLayoutManager or a subclass of it; any
        // other layout manager throws ClassCastException here.
        LinearLayoutManager manager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        int firstPosition = manager.findFirstVisibleItemPosition();
        int lastPosition = manager.findLastVisibleItemPosition();
        for (int ii = 0; ii < this.adapter.getItemCount(); ii++) {
            // Only rows currently on screen have a child view to recolour
            if (ii >= firstPosition && ii <= lastPosition) {
                // RecyclerView children are counted from the first visible item, so item ii is
                // child ii - firstPosition.
                LinearLayout layoutView = this.recyclerView.getChildAt(ii - firstPosition).findViewById(ViewIds.rowBackground);
                layoutView.setBackgroundColor(this.context.getResources().getColor(ii % 2 != 0 ? ColorRes.rowOdd : ColorRes.rowEven));
            }
            DrawRow2 drawRow = this.adapter.getItem(ii);
            // Each item's stored colour is reset, including items not on screen. Item 3 gets
            // rowOdd and item 4 gets rowEven.
            drawRow.setRowColor(this.context.getResources().getColor(ii % 2 != 0 ? ColorRes.rowOdd : ColorRes.rowEven));
        }
        // Three 73 ms passes (fade, back, fade) because of REVERSE mode with 2 repeats, so the end
        // callback fires after about 219 ms.
        Animation anim = new AlphaAnimation(1.0f, 0.7f);
        anim.setDuration(73);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(2);
        anim.setAnimationListener(new RecyclerAnimationListener(this, position, textView));
        textView.startAnimation(anim);
    }
}
