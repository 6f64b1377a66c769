/*
 * Binds a list of Record objects to rows in a RecyclerView and forwards taps on those rows. Each
 * row is inflated from one layout and held by a ResultViewHolder that registers itself as the
 * row's click and long-click handler. The holder calls whichever listener was set on the adapter,
 * passing the adapter position and the current item count. Listeners must be set before holders
 * are created, because each holder copies them in its constructor.
 */
package com.jallevo.educatednumbers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class StatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The list is kept as the reference given, so changes the caller makes to it show up on the
	 * next bind or count.
	 */
	private ArrayList<Record> items;
	private ItemClickListener itemClickListener;
	private ItemLongClickListener itemLongClickListener;


	public Record getItem(int i) {
		return items.get(i);
	}

	StatsAdapter(ArrayList<Record> items) {
		this.items = items;
	}


	@Override
	public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View layoutView =  LayoutInflater.from(parent.getContext()).inflate(LayoutRes.statsRecordItem, parent, false);
		return new ResultViewHolder(layoutView, itemClickListener, itemLongClickListener);
	}

	void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item gets a new id whenever items before it are added
		// or removed.
		return position;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		((ResultViewHolder)holder).titleView.setText(items.get(position).getTitle());
		((ResultViewHolder)holder).titleView.setTextColor(items.get(position).getScore());

		((ResultViewHolder)holder).subtitleView.setText(items.get(position).getSubtitle());
		((ResultViewHolder)holder).subtitleView.setTextColor(items.get(position).getScore());

		// A null detail hides the note view, while an empty string still shows it.
		if(items.get(position).getDetail() == null) {
			((ResultViewHolder) holder).noteView.setVisibility(View.GONE);
		} else {
			// a recycled holder may have been hidden for an earlier item
			((ResultViewHolder) holder).noteView.setVisibility(View.VISIBLE);
			((ResultViewHolder)holder).noteView.setText(items.get(position).getDetail());
			((ResultViewHolder)holder).noteView.setTextColor(items.get(position).getScore());
		}
		((ResultViewHolder)holder).colorBar.setBackgroundColor(items.get(position).getCount());
	}

	class ResultViewHolder extends RecyclerView.ViewHolder
					implements View.OnClickListener, View.OnLongClickListener {

		TextView titleView;
		TextView subtitleView;
		TextView noteView;
		LinearLayout colorBar;

		ItemClickListener clickListener;

		ItemLongClickListener longClickListener;

		public ResultViewHolder(View itemView, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
			super(itemView);
			titleView = itemView.findViewById(ViewIds.recordTitle);
			subtitleView = itemView.findViewById(ViewIds.recordSubtitle);
			noteView = itemView.findViewById(ViewIds.recordNote);
			colorBar = itemView.findViewById(ViewIds.recordColorBar);
			itemView.setTag(this);
			this.clickListener = clickListener;
			itemView.setOnClickListener(this);
			this.longClickListener = longClickListener;
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View view) {
			if (clickListener != null) {
				// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout is
				// pending, and that value is passed on unchanged.
				clickListener.onItemClick(getAdapterPosition(), items.size());
			}
		}

		@Override
		public boolean onLongClick(View view) {
			if (longClickListener != null) {
				longClickListener.onItemLongClick(getAdapterPosition(), items.size());
				// Returning true consumes the long press so no normal click follows; with no
				// listener set it returns false and the press is left to the view.
				return true;
			} else {
				return false;
			}
		}
	}

	public interface ItemClickListener {
		void onItemClick(int position, int count);
	}

	public interface ItemLongClickListener {
		void onItemLongClick(int position, int count);
	}

}
