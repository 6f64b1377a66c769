/*
 * Shows a list of ListItem objects as list rows. getView inflates the row layout only when it gets
 * no recycled view. It keeps the row's four child views in a RowHolder stored as the view's tag,
 * so a recycled view skips the lookups. Each row shows the item's label in smaller text, or its
 * number if there is no label, then its count, a "score, detail" line and the item's icon as the
 * row background. Item ids are the positions.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Holds the same list object the caller passed in; the list is not copied.
     */
    private ArrayList<ListItem> items;

    public ItemListAdapter(Context context, ArrayList<ListItem> results) {
        items = results;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout parameters on the row's root are not
            // applied by the list.
            convertView = inflater.inflate(LayoutRes.listItem, null);
            holder = new RowHolder();
            holder.titleView = convertView.findViewById(ViewIds.itemTitle);
            holder.numberView = convertView.findViewById(ViewIds.itemNumber);
            holder.detailView = convertView.findViewById(ViewIds.itemDetail);
            holder.rowLayout = convertView.findViewById(ViewIds.itemRow);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        if (this.items.get(position).getLabel() != null) {
            final String numlabel = this.items.get(position).getLabel();
            final SpannableString s = new SpannableString(numlabel);
            // Labels shorter than 10 characters are drawn at 0.75 of the text size and longer ones
            // at 0.55. A 12-character label gets 0.55.
            s.setSpan(new RelativeSizeSpan(numlabel.length() < 10 ? 0.75f : 0.55f), 0, numlabel.length(), 0);
            holder.titleView.setText(s);
        }
        else {
            holder.titleView.setText(String.valueOf(this.items.get(position).getNumber()));
        }
        holder.numberView.setText(String.valueOf(this.items.get(position).getCount()));
        // Joins the score and the detail with a comma: score 7 and detail "x" give "7, x".
        holder.detailView.setText(String.valueOf(this.items.get(position).getScore()) + ", " + this.items.get(position).getDetail());
        holder.rowLayout.setBackground(this.items.get(position).getIcon());
        return convertView;
    }

    private class RowHolder {
        TextView titleView;
        TextView numberView;
        TextView detailView;
        LinearLayout rowLayout;
    }
}
