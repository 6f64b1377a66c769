/*
 * Binds DrawRow2 items to RecyclerView rows and reports taps and long presses as adapter
 * positions. onCreateViewHolder inflates a row and builds a holder that caches the row's child
 * views. The holder registers itself as the row's click and long-click listener and keeps
 * whichever listeners the adapter holds at that moment. onBindViewHolder then fills the cached
 * views from the item at the given position.
 */
package com.jallevo.educatednumbers;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RecyclerItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private ArrayList<DrawRow2> items;

    /**
     * Captured by each holder when it is created, so a listener set afterwards does not reach
     * holders that already exist.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Passed to holders like itemClickListener; while it is null, long presses are not consumed.
     */
    private OnItemLongClickListener itemLongClickListener;

    RecyclerItemAdapter(ArrayList<DrawRow2> items)
    {
        this.items = items;
    }

    public DrawRow2 getItem(int index)
    {
        return items.get(index);
    }

    void setOnItemClickListener(OnItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public long getItemId(int position)
    {
        // Positions double as ids, so ids do not follow an item across insertions or removals.
        return (long) position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // Every holder comes from onCreateViewHolder, so this cast always succeeds.
        RecyclerItemViewHolder itemHolder = (RecyclerItemViewHolder) holder;
        itemHolder.titleView.setText(Html.fromHtml(items.get(position).getTitle()));
        itemHolder.titleView.setTextColor(items.get(position).getTextColor());
        itemHolder.subtitleView.setText(Html.fromHtml(items.get(position).getSubtitle()));
        itemHolder.subtitleView.setTextColor(items.get(position).getTextColor());
        itemHolder.valueView.setText(items.get(position).getValue());
        itemHolder.valueView.setTextColor(items.get(position).getTextColor());
        itemHolder.noteView.setVisibility(items.get(position).getNoteVisibility());
        itemHolder.noteView.setText(Html.fromHtml(items.get(position).getNote()));
        itemHolder.noteView.setTextColor(items.get(position).getTextColor());
        itemHolder.containerView.setBackgroundColor(items.get(position).getBackgroundColor());

        // Disabled rows are made not clickable, so taps on them do not reach the click listener;
        // enabled rows are switched back on when a holder is reused.
        holder.itemView.setClickable(!items.get(position).isDisabled());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating against the parent without attaching applies the row's layout parameters and
        // leaves adding the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.list_item, parent, false);
        RecyclerItemViewHolder viewHolder = new RecyclerItemViewHolder(view, itemClickListener, itemLongClickListener);

        return viewHolder;
    }

    public static interface OnItemClickListener
    {
        public void onItemClick(View view, int position);
    }
    public static interface OnItemLongClickListener
    {
        public void onItemLongClick(View view, int position);
    }

    private static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener,
            View.OnLongClickListener
    {
        TextView titleView;
        TextView subtitleView;
        TextView valueView;
        TextView noteView;
        LinearLayout containerView;
        OnItemClickListener clickListener;
        OnItemLongClickListener longClickListener;

        RecyclerItemViewHolder(View view, OnItemClickListener clickListener, OnItemLongClickListener longClickListener)
        {
            super(view);

            titleView = (TextView) view.findViewById(ViewIds.item_title);
            subtitleView = (TextView) view.findViewById(ViewIds.item_subtitle);
            valueView = (TextView) view.findViewById(ViewIds.item_value);
            noteView = (TextView) view.findViewById(ViewIds.item_note);
            containerView = (LinearLayout) view.findViewById(ViewIds.item_container);

            view.setTag(this);

            this.clickListener = clickListener;
            view.setOnClickListener(this);
            this.longClickListener = longClickListener;
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            if (clickListener != null)
            {
                // getAdapterPosition gives the current position, which can be
                // RecyclerView.NO_POSITION (-1) while layout changes are pending.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view)
        {
            if (longClickListener != null)
            {
                longClickListener.onItemLongClick(view, getAdapterPosition());
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }

            return false;

        }
    }

}
