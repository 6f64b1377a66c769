/*
 * Feeds a list of ResultRow items to a list view, inflating or reusing a row layout and filling in
 * its icon, HTML-formatted title and, when enabled, the two values. The list is stored as passed
 * rather than copied, so later changes to it are read by getCount and getView.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ResultRowAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ResultRow> items;

    public ResultRowAdapter(Context context, ArrayList<ResultRow> items) {

        this.context = context;
        this.items = items;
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
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A recycled row is reused as it is, and the icon, title, values and their visibility are
        // set again below for the new position.
        if (v == null) {

            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the inflater applies no parent layout parameters to
            // the row root.
            v = vi.inflate(LayoutRes.RESULT_ROW, null);

        }

        ImageView iconImage = (ImageView)v.findViewById(ViewIds.ICON_IMAGE);
        iconImage.setImageResource(items.get(position).getIconResId());

        TextView titleText = (TextView)v.findViewById(ViewIds.TITLE_TEXT);
        // Titles are parsed as HTML, so markup in them is rendered.
        titleText.setText(Html.fromHtml(items.get(position).getTitle()));

        if (items.get(position).isSecondaryVisible()) {
            TextView firstValueText = (TextView)v.findViewById(ViewIds.FIRST_VALUE_TEXT);
            // A first value of one character or fewer gets a fixed width of 25 converted by
            // UiUtils.dpToPx, so single characters line up; longer values wrap their content.
            LinearLayout.LayoutParams charLayout = new LinearLayout.LayoutParams(
                    (items.get(position).getFirstValue().length() > 1) ? ViewGroup.LayoutParams.WRAP_CONTENT : UiUtils.dpToPx(context, 25),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((TextView)v.findViewById(ViewIds.FIRST_VALUE_TEXT)).setLayoutParams(charLayout);

            firstValueText.setText(items.get(position).getFirstValue());
            firstValueText.setVisibility(View.VISIBLE);

            TextView secondValueText = (TextView)v.findViewById(ViewIds.SECOND_VALUE_TEXT);
            secondValueText.setText(items.get(position).getSecondValue());
            secondValueText.setVisibility(View.VISIBLE);
        } else {
            ((TextView)v.findViewById(ViewIds.FIRST_VALUE_TEXT)).setVisibility(View.GONE);
            ((TextView)v.findViewById(ViewIds.SECOND_VALUE_TEXT)).setVisibility(View.GONE);
        }
        return v;
    }

}
