/*
 * Adapts a list of RowData to list rows for an Android list view. getView inflates the row layout
 * once per new view, caches its child views in a ViewHolder stored as the view's tag, and on every
 * call copies the RowData texts and visibilities at that position onto those views. The adapter
 * holds the caller's list itself, so changes to that list show up the next time rows are drawn.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class RowAdapter extends BaseAdapter {
    private ArrayList<RowData> rows;
    private LayoutInflater inflater;

    RowAdapter(Context context, ArrayList<RowData> items) {
        rows = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the same list the adapter draws from, not a copy; after changing it,
     * BaseAdapter.notifyDataSetChanged is needed for visible rows to redraw.
     */
    ArrayList<RowData> getRows(){
        return this.rows;
    }

    public int getCount() {
        return rows.size();
    }

    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever rows are inserted or
        // removed before it.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Child lookups happen only for a freshly inflated view; a recycled view brings its
        // ViewHolder back through getTag, skipping repeated findViewById calls.
        if (convertView == null) {

            // Inflating with a null parent means the layout parameters on the row XML's root are
            // not applied.
            convertView = inflater.inflate(LayoutIds.rowItem, null);

            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(ViewIds.rowTitle);

            holder.firstView = (TextView) convertView.findViewById(ViewIds.rowFirst);
            holder.secondView = (TextView) convertView.findViewById(ViewIds.rowSecond);
            holder.sixthView = (TextView) convertView.findViewById(ViewIds.rowSixth);
            holder.fifthView = (TextView) convertView.findViewById(ViewIds.rowFifth);
            holder.seventhView = (TextView) convertView.findViewById(ViewIds.rowSeventh);
            holder.eighthView = (TextView) convertView.findViewById(ViewIds.rowEighth);
            holder.thirdView = (TextView) convertView.findViewById(ViewIds.rowThird);
            holder.fourthView = (TextView) convertView.findViewById(ViewIds.rowFourth);
            holder.rowLayout = (LinearLayout)convertView.findViewById(ViewIds.rowLayout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Texts are not matched by name: the title shows thirdText, sixthView shows fourthText,
        // and seventhView (below) shows sixthText.
        holder.titleView.setText(rows.get(position).getThirdText());

        holder.firstView.setText(rows.get(position).getFirstText());
        Integer firstRowVisibility = rows.get(position).getFirstVisibility();
        holder.firstView.setVisibility(firstRowVisibility);
        holder.secondView.setText(rows.get(position).getSecondText());
        Integer secondRowVisibility = rows.get(position).getSecondVisibility();
        holder.secondView.setVisibility(secondRowVisibility);
        holder.sixthView.setText(rows.get(position).getFourthText());
        // rowLayout follows fifthVisibility, seventhView and eighthView follow thirdVisibility,
        // and thirdView and fourthView follow fourthVisibility.
        holder.rowLayout.setVisibility(rows.get(position).getFifthVisibility());
        holder.seventhView.setVisibility(rows.get(position).getThirdVisibility());
        holder.eighthView.setVisibility(rows.get(position).getThirdVisibility());
        holder.thirdView.setVisibility(rows.get(position).getFourthVisibility());
        holder.fourthView.setVisibility(rows.get(position).getFourthVisibility());
        // fifthView and seventhView get new text only when fifthVisibility is View.VISIBLE;
        // otherwise a recycled view keeps whatever text those two views showed before.
        if (rows.get(position).getFifthVisibility() == View.VISIBLE){
            holder.fifthView.setText(rows.get(position).getFifthText());
            holder.seventhView.setText(rows.get(position).getSixthText());
        }
        return convertView;
    }

    /**
     * Holds one reference per child view found in getView; eighthView, thirdView and fourthView
     * only ever have their visibility set.
     */
    private class ViewHolder {
        LinearLayout rowLayout;
        TextView firstView;
        TextView secondView;
        TextView titleView;
        TextView sixthView;
        TextView fifthView;
        TextView thirdView;
        TextView fourthView;
        TextView seventhView;
        TextView eighthView;


    }
}
