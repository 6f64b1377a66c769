/*
 * Works with the blink that RecyclerItemClickListener plays on a tapped RecyclerView row. When the
 * blink starts it hides the recycler content behind a progress bar. When it ends it stores the
 * selected colour on the row's DrawRow2 and paints the row background with it. It then asks
 * NumbersFragment.showItemDetailsWithFlags to fill the container, shows the content again and
 * hides the progress bar.
 */
package com.jallevo.educatednumbers;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

class RecyclerAnimationListener implements Animation.AnimationListener {
    final RecyclerItemClickListener listener;
    final int position;
    final View rowView;

    RecyclerAnimationListener(RecyclerItemClickListener listener, int position, View rowView) {
        this.listener = listener;
        this.position = position;
        this.rowView = rowView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        LinearLayout listRows = this.listener.containerView.findViewById(ViewIds.recyclerContent);
        listRows.setVisibility(View.INVISIBLE);
        ProgressBar listProgress = this.listener.containerView.findViewById(ViewIds.recyclerProgress);
        listProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // this.position is the row that was tapped.
        DrawRow2 drawRow = this.listener.adapter.getItem(this.position);
        drawRow.setRowColor(this.listener.context.getResources().getColor(ColorRes.rowSelected));
        LinearLayout layoutView = this.rowView.findViewById(ViewIds.rowBackground);
        layoutView.setBackgroundColor(this.listener.context.getResources().getColor(ColorRes.rowSelected));
        // Passes listener.position, the value fixed when the listener was built, as text; it is
        // not the tapped position. The tapped row's key is passed unchanged, with the listener's
        // label and flag.
        NumbersFragment.showItemDetailsWithFlags(listener.context, listener.drawId, listener.drawGame, listener.containerView, String.valueOf(listener.position),
                drawRow.getKey(), listener.label, listener.flagged);

        LinearLayout listRows = this.listener.containerView.findViewById(ViewIds.recyclerContent);
        listRows.setVisibility(View.VISIBLE);
        ProgressBar listProgress = this.listener.containerView.findViewById(ViewIds.recyclerProgress);
        listProgress.setVisibility(View.GONE);
    }
    @Override
    public void onAnimationRepeat(Animation anim) {
    }
}
