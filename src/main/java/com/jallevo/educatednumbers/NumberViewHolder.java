/*
 * Keeps the six text views of a RecyclerView row. It looks them up by id once, in the constructor,
 * so code that binds the row can reuse them without calling findViewById again.
 */
package com.jallevo.educatednumbers;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class NumberViewHolder extends RecyclerView.ViewHolder {
    TextView titleText;
    TextView subtitleText;
    TextView valueText;
    TextView countText;
    TextView scoreText;
    TextView dateText;

    /**
     * A field stays null if the row has no view with the matching id.
     */
    public NumberViewHolder(View itemView) {
        super(itemView); // Passes the view to the RecyclerView.ViewHolder

        // Finds the different views to it's children
        this.titleText = itemView.findViewById(ViewIds.numberTitle);
        this.subtitleText = itemView.findViewById(ViewIds.numberSubtitle);
        this.valueText = itemView.findViewById(ViewIds.numberValue);
        this.countText = itemView.findViewById(ViewIds.numberCount);
        this.scoreText = itemView.findViewById(ViewIds.numberScore);
        this.dateText = itemView.findViewById(ViewIds.numberDate);
    }
}
