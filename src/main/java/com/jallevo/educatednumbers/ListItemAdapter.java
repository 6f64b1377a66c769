/*
 * Feeds DrawRow2 items to a ListView-style widget and reuses row views through a holder stored in
 * each view's tag. Because of that holder, a row's child views are looked up only when the row is
 * first inflated. Each getView call copies title, subtitle, value, note and colors from the item
 * at that position onto the holder's views.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ListItemAdapter extends BaseAdapter {

    private class ListItemViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView valueView;
        TextView noteView;
        LinearLayout containerView;

    }

    private LayoutInflater inflater;
    /**
     * Held by reference, so outside changes to the list change what the adapter reports.
     */
    private ArrayList<DrawRow2> items;

    public ListItemAdapter(Context context, ArrayList<DrawRow2> items)
    {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids do not follow an item when others are inserted or
        // removed.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        ListItemViewHolder holder;

        if (view == null) {

            // Inflated without a parent, so layout parameters declared on the row's root are not
            // applied.
            view = inflater.inflate(LayoutRes.list_item, null);

            holder = new ListItemViewHolder();
            holder.titleView = (TextView) view.findViewById(ViewIds.item_title);
            holder.subtitleView = (TextView) view.findViewById(ViewIds.item_subtitle);
            holder.valueView = (TextView) view.findViewById(ViewIds.item_value);
            holder.noteView = (TextView) view.findViewById(ViewIds.item_note);
            holder.containerView = (LinearLayout) view.findViewById(ViewIds.item_container);

            // Storing the holder in the tag is what lets a recycled convertView skip the
            // findViewById lookups.
            view.setTag(holder);
        }
        else
        {
            holder = (ListItemViewHolder) view.getTag();
        }

        // Title, subtitle and note are parsed as HTML; the value is set as plain text.
        holder.titleView.setText(Html.fromHtml(items.get(position).getTitle()));
        holder.titleView.setTextColor(items.get(position).getTextColor());
        holder.subtitleView.setText(Html.fromHtml(items.get(position).getSubtitle()));
        holder.subtitleView.setTextColor(items.get(position).getTextColor());
        holder.valueView.setText(items.get(position).getValue());
        holder.valueView.setTextColor(items.get(position).getTextColor());
        holder.noteView.setVisibility(items.get(position).getNoteVisibility());
        holder.noteView.setText(Html.fromHtml(items.get(position).getNote()));
        holder.noteView.setTextColor(items.get(position).getTextColor());
        holder.containerView.setBackgroundColor(items.get(position).getBackgroundColor());

        // Disabled rows are marked not clickable, and enabled rows become clickable again when a
        // view is reused.
        view.setClickable(!items.get(position).isDisabled());

        return view;
    }
}
