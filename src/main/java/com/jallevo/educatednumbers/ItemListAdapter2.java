/*
 * Feeds a ListView with rows built from ListItem2 objects. Each row layout is inflated once per
 * recycled view, and its child views are cached in a ViewHolder stored as the row's tag. getView
 * copies text, colors, sizes, drawables and a typeface style from the item at the position into
 * those views, and binds click handlers that capture the current position. Clicks on the title and
 * on the two button views all go back to the enclosing ListView through performItemClick. The
 * button clicks first play one shared animation and forward the click only when it ends.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ItemListAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Backing list, read by index on every getCount, getItem and getView call; a position at or
     * past its size makes get throw IndexOutOfBoundsException.
     */
    private ArrayList<ListItem2> items;
    /**
     * A single animation instance shared by every row and both buttons; each button click sets a
     * new listener on it before starting it, so the last listener set decides which view and
     * position are forwarded when it ends.
     */
    Animation clickAnimation;

    public ItemListAdapter2(Context context, ArrayList<ListItem2> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        clickAnimation = AnimationUtils.loadAnimation(context, ResourceIds.FIRST_ID);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id; the id passed by the click handlers below is a separate
        // 0 or 1 value, not this one.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is nothing to recycle: inflate the row, look up each
        // child once and keep them in a holder tagged on the row; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.listItemRow, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(ViewIds.itemTitle);
            holder.subtitle = (TextView) convertView.findViewById(ViewIds.itemSubtitle);
            holder.hint = (TextView) convertView.findViewById(ViewIds.itemHint);
            holder.leftButton = (TextView) convertView.findViewById(ViewIds.itemLeftButton);
            holder.middle = (TextView) convertView.findViewById(ViewIds.itemMiddle);
            holder.right = (TextView) convertView.findViewById(ViewIds.itemRight);
            holder.rightButton = (TextView) convertView.findViewById(ViewIds.itemRightButton);
            holder.footer = (TextView) convertView.findViewById(ViewIds.itemFooter);
            holder.badge = (TextView) convertView.findViewById(ViewIds.itemBadge);
            holder.container = (LinearLayout) convertView.findViewById(ViewIds.itemContainer);
            holder.icon = (ImageView) convertView.findViewById(ViewIds.itemIcon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field and listener is set on each call, because a recycled row still carries the
        // previous item's values and position.
        holder.title.setText(items.get(position).getTitle());
        // The item's getIconSize value is applied as the title's color int.
        holder.title.setTextColor(items.get(position).getIconSize());
        // The item stores the typeface style as a numeric string; no value means normal style
        holder.title.setTypeface(Typeface.DEFAULT, items.get(position).getNote() != null ? Integer.valueOf(items.get(position).getNote()) : 0);
        holder.subtitle.setText(items.get(position).getSubtitle());
        holder.icon.setImageDrawable(items.get(position).getIcon());
        // Title size comes from getTitleVisibility, read as scaled pixels; for example, 18 gives
        // an 18sp title.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, items.get(position).getTitleVisibility());
        holder.title.setBackground(items.get(position).getSecondaryIcon());
        // Clicks are forwarded to the list with id 0, long clicks with id 1
        holder.title.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // parent must be the ListView using this adapter; any other ViewGroup fails this
                // cast with ClassCastException when the title is clicked.
                ListView lt = (ListView) parent;
                lt.performItemClick(v, position, 0);
            }
        });
        holder.title.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                ListView lt = (ListView) parent;
                lt.performItemClick(v, position, 1L);
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });
        holder.hint.setText(items.get(position).getHeading());
        // The same getIconVisibility value sizes the hint, middle, right and footer texts.
        holder.hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, items.get(position).getIconVisibility());
        holder.leftButton.setText(items.get(position).getLabel());
        // getSubtitleVisibility sizes both button texts.
        holder.leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, items.get(position).getSubtitleVisibility());
        holder.leftButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v) {
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ListView lt = (ListView) parent;
                        lt.performItemClick(v, position, 0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // The click is forwarded only from onAnimationEnd, so the list hears of it after
                // the animation finishes, with the same id 0 as a title click.
                v.startAnimation(clickAnimation);
            }
        });
        holder.middle.setText(items.get(position).getDetail());
        holder.middle.setTextSize(TypedValue.COMPLEX_UNIT_SP, items.get(position).getIconVisibility());
        holder.right.setText(items.get(position).getHint());
        holder.right.setTextSize(TypedValue.COMPLEX_UNIT_SP, items.get(position).getIconVisibility());
        holder.rightButton.setText(items.get(position).getCaption());
        holder.rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, items.get(position).getSubtitleVisibility());
        holder.rightButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v) {
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ListView lt = (ListView) parent;
                        lt.performItemClick(v, position, 0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                v.startAnimation(clickAnimation);
            }
        });
        holder.footer.setText(items.get(position).getFooter());
        holder.footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, items.get(position).getIconVisibility());
        // Badge handling is passed to AnimationHelper, along with the badge view, the item's extra
        // value and its selected flag.
        AnimationHelper.applyBadge(holder.badge, items.get(position).getExtra(), items.get(position).isSelected());
        // The item's getTextColor value becomes the row container's background color.
        holder.container.setBackgroundColor(items.get(position).getTextColor());
        return convertView;
    }

    /**
     * Holds the row's child views, found once at inflation, so rebinding a recycled row needs no
     * further findViewById lookups.
     */
    static class ViewHolder {
        TextView title;
        TextView subtitle;
        TextView hint;
        TextView leftButton;
        TextView middle;
        TextView right;
        TextView rightButton;
        TextView footer;
        TextView badge;
        LinearLayout container;
        ImageView icon;
    }
}
