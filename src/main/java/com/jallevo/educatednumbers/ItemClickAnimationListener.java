/*
 * Reacts to the short blink that ItemClickListener plays on a tapped list row. When the blink
 * starts it hides the details list behind a progress bar, turns the info texts black, removes the
 * click handlers from the link and action texts and clears the value and detail texts. When the
 * blink ends it paints the row in the selected colour and fills the details area through
 * NumbersFragment.showItemDetails. It then shows the list again and hides the progress bar.
 */
package com.jallevo.educatednumbers;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ItemClickAnimationListener implements Animation.AnimationListener {
    final ItemClickListener listener;
    final View rowView;
    final AdapterView adapterView;
    final int position;

    ItemClickAnimationListener(ItemClickListener listener, View rowView, AdapterView adapterView, int position) {
        this.listener = listener;
        this.rowView = rowView;
        this.adapterView = adapterView;
        this.position = position;
    }

    /**
     * Runs once, after every repeat has finished. ItemClickListener has already reset each visible
     * row to its odd or even colour, so after this only the tapped row shows the selected colour.
     */
    @Override
    public void onAnimationEnd(Animation anim) {
        LinearLayout layoutView = this.rowView.findViewById(ViewIds.rowBackground);
        layoutView.setBackgroundColor(this.listener.host.context.getResources().getColor(ColorRes.rowSelected));
        DrawRow2 selItem = (DrawRow2) this.adapterView.getItemAtPosition(this.position);
        NumbersFragment.NumbersListenerHost source = this.listener.host;
        // The key has its <strike> and </strike> tags removed before it is passed on, so
        // "<strike>12</strike>" becomes "12". The value is passed on unchanged.
        NumbersFragment.showItemDetails(source.context, source.drawId, source.drawData, this.listener.dialogHolder.contentView, this.listener.itemData.title, selItem.getKey().replace("<strike>", "").replace("</strike>", ""), selItem.getValue());
        ListView listRows = this.listener.dialogHolder.contentView.findViewById(ViewIds.detailsList);
        listRows.setVisibility(View.VISIBLE);
        ProgressBar listProgress = this.listener.dialogHolder.contentView.findViewById(ViewIds.detailsProgress);
        listProgress.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    /**
     * With their click listeners set to null, the link and action texts ignore taps until a new
     * listener is set.
     */
    @Override
    public void onAnimationStart(Animation anim) {
        ListView listRows = this.listener.dialogHolder.contentView.findViewById(ViewIds.detailsList);
        listRows.setVisibility(View.INVISIBLE);
        ProgressBar listProgress = this.listener.dialogHolder.contentView.findViewById(ViewIds.detailsProgress);
        listProgress.setVisibility(View.VISIBLE);
        TextView text = this.listener.dialogHolder.contentView.findViewById(ViewIds.infoTitle);
        text.setTextColor(Color.BLACK);
        text = this.listener.dialogHolder.contentView.findViewById(ViewIds.infoLink);
        text.setTextColor(Color.BLACK);
        text.setOnClickListener(null);
        text = this.listener.dialogHolder.contentView.findViewById(ViewIds.infoLabel);
        text.setTextColor(Color.BLACK);
        text = this.listener.dialogHolder.contentView.findViewById(ViewIds.infoStatus);
        text.setTextColor(Color.BLACK);
        text = this.listener.dialogHolder.contentView.findViewById(ViewIds.infoAction);
        text.setTextColor(Color.BLACK);
        text.setOnClickListener(null);
        text = this.listener.dialogHolder.contentView.findViewById(ViewIds.infoValue);
        text.setText(null);
        text = this.listener.dialogHolder.contentView.findViewById(ViewIds.infoDetail);
        text.setText(null);
    }
}
