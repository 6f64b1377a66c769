/*
 * Binds a list of ArchiveColumn rows to one inflated row layout for an Android list view. getView
 * inflates the layout once for each new row, caches its child views in a ViewHolder stored as the
 * row's tag, and on recycled rows reads that holder back instead of searching again. Each call
 * then copies one ArchiveColumn's text, colors, drawables and visibility values onto those cached
 * views. The DrawGame settings decide how many history cells a row gets (from archiveType) and
 * whether the history area and its alternate texts are shown (useHistory, flagR).
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter whose rows are all built from the same layout; row count and item lookup come straight
 * from the backing list.
 */
public class NumberListAdapter extends BaseAdapter {
    /**
     * Created once from the constructor's context and reused for every inflation.
     */
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so changes the owner makes to the list, or makes through
     * getItems, are what the adapter renders once the list view is told the data changed.
     */
    private ArrayList<ArchiveColumn> items;
    /**
     * Read on every getView call, so changing drawSettings flags such as useHistory or flagR
     * affects rows bound afterwards; the cell array lengths, though, are fixed when a row is first
     * inflated.
     */
    private DrawGame settings;

    /**
     * Nothing is copied or checked here, so the list and settings must be non-null before the list
     * view first asks for a count or a row.
     */
    NumberListAdapter(Context context, ArrayList<ArchiveColumn> items, DrawGame settings) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.settings = settings;
    }

    /**
     * Returns the same list instance the adapter renders, not a copy.
     */
    ArrayList<ArchiveColumn> getItems() {
        return items;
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
        // Uses the position as the id, so an id follows the slot rather than the ArchiveColumn
        // that currently occupies it.
        return position;
    }

    /**
     * Caches the child views of one inflated row so recycled rows skip findViewById; getView
     * attaches it with setTag and fetches it back with getTag.
     */
    class ViewHolder {
        LinearLayout rootLayout;
        LinearLayout bgLayout;
        LinearLayout frameLayout;
        LinearLayout footerLayout;

        TextView bodyText;
        TextView titleText;
        TextView subtitleText;
        ImageView iconImage;

        TextView captionText;
        TextView labelText;
        TextView noteText;
        TextView[] digitViews;

        /**
         * getView indexes primaryCells and secondaryCells with the same index, so both must have
         * the same length for a given row.
         */
        TextView[] primaryCells;
        TextView[] secondaryCells;

        TextView topText;
        TextView subTopText;
        TextView topDivider;
        TextView bottomText;
        TextView bottomDivider;
        TextView headerText;
        TextView headerSubText;
        TextView headerDivider;
        TextView footerText;
        TextView footerDivider;
        TextView extraTopText;
        TextView extraSubText;
        TextView extraDivider;
        TextView extraBottomText;
        TextView extraBottomDivider;

        LinearLayout sideLayout;
        TextView sideText;
        LinearLayout optionLayout;
        TextView detailText;
        TextView statusText;
        ImageView statusIcon;
        LinearLayout ratingLayout;
        TextView ratingText;
        TextView ratingLabel;
        ImageView ratingIcon;
        ImageView badgeIcon;

        FrameLayout overlayFrame;
        LinearLayout overlayLayout;
        TextView extraText;
        TextView lowerText;

        FrameLayout lowerFrame;
        LinearLayout lowerLayout;
        TextView lowerSideText;
        TextView lowerNoteText;

        /**
         * Pre-sizes the three arrays from the settings; on a freshly inflated row getView replaces
         * them with the arrays returned by the find methods.
         */
        public ViewHolder(int digitCount, int rootCellCount) {
            this.digitViews = new TextView[digitCount];
            this.primaryCells = new TextView[rootCellCount];
            this.secondaryCells = new TextView[rootCellCount];
        }
    }

    /**
     * Alternate texts for the history cells, shown instead of the primary cells when flagR is set;
     * the array length must match findPrimaryViews for the same archiveType.
     */
    private TextView[] findSecondaryViews(View view, int archiveType) {
        // A multiple of five gets six cells, anything else gets five: archiveType 10 gives 10 % 5
        // == 0 and six views, 7 gives 2 and five views. Java's remainder keeps the sign, so -5
        // also gives six and -3 gives five.
        if (archiveType % 5 == 0) {
            return new TextView[] {(TextView)view.findViewById(ViewIds.w30),
                    (TextView)view.findViewById(ViewIds.x30),
                    (TextView)view.findViewById(ViewIds.y30),
                    (TextView)view.findViewById(ViewIds.z30),
                    (TextView)view.findViewById(ViewIds.A30),
                    (TextView)view.findViewById(ViewIds.B30)};
        } else {
            return new TextView[] {(TextView)view.findViewById(ViewIds.w30),
                    (TextView)view.findViewById(ViewIds.x30),
                    (TextView)view.findViewById(ViewIds.y30),
                    (TextView)view.findViewById(ViewIds.z30),
                    (TextView)view.findViewById(ViewIds.A30)};
        }
    }

    private TextView[] findPrimaryViews(View view, int archiveType) {
        // Same rule and same cell counts as findSecondaryViews, which keeps index i valid in both
        // arrays when getView loops over primaryCells.
        if (archiveType % 5 == 0) {
            return new TextView[] {(TextView)view.findViewById(ViewIds.Sg),
                    (TextView)view.findViewById(ViewIds.Tg),
                    (TextView)view.findViewById(ViewIds.Vg),
                    (TextView)view.findViewById(ViewIds.Xg),
                    (TextView)view.findViewById(ViewIds.Zg),
                    (TextView)view.findViewById(ViewIds.bh)};
        } else {
            return new TextView[] {(TextView)view.findViewById(ViewIds.Sg),
                    (TextView)view.findViewById(ViewIds.Tg),
                    (TextView)view.findViewById(ViewIds.Vg),
                    (TextView)view.findViewById(ViewIds.Xg),
                    (TextView)view.findViewById(ViewIds.Zg)};
        }
    }


    /**
     * Returns fifty views in a fixed order, a first group of nine followed by forty-one more.
     * getView fills slot i from the item's getItem(i), so the order here decides which value lands
     * in which view.
     */
    private TextView[] findDigitViews(View view, int archiveType) {
        return new TextView[] {(TextView) view.findViewById(ViewIds.Ti),
                (TextView) view.findViewById(ViewIds.ej),
                (TextView) view.findViewById(ViewIds.pj),
                (TextView) view.findViewById(ViewIds.Aj),
                (TextView) view.findViewById(ViewIds.Lj),
                (TextView) view.findViewById(ViewIds.Nj),
                (TextView) view.findViewById(ViewIds.Oj),
                (TextView) view.findViewById(ViewIds.Pj),
                (TextView) view.findViewById(ViewIds.Qj),

                (TextView) view.findViewById(ViewIds.Ui),
                (TextView) view.findViewById(ViewIds.Vi),
                (TextView) view.findViewById(ViewIds.Wi),
                (TextView) view.findViewById(ViewIds.Xi),
                (TextView) view.findViewById(ViewIds.Yi),
                (TextView) view.findViewById(ViewIds.Zi),
                (TextView) view.findViewById(ViewIds.aj),
                (TextView) view.findViewById(ViewIds.bj),
                (TextView) view.findViewById(ViewIds.cj),
                (TextView) view.findViewById(ViewIds.dj),
                (TextView) view.findViewById(ViewIds.fj),
                (TextView) view.findViewById(ViewIds.gj),
                (TextView) view.findViewById(ViewIds.hj),
                (TextView) view.findViewById(ViewIds.ij),
                (TextView) view.findViewById(ViewIds.jj),
                (TextView) view.findViewById(ViewIds.kj),
                (TextView) view.findViewById(ViewIds.lj),
                (TextView) view.findViewById(ViewIds.mj),
                (TextView) view.findViewById(ViewIds.nj),
                (TextView) view.findViewById(ViewIds.oj),
                (TextView) view.findViewById(ViewIds.qj),
                (TextView) view.findViewById(ViewIds.rj),
                (TextView) view.findViewById(ViewIds.sj),
                (TextView) view.findViewById(ViewIds.tj),
                (TextView) view.findViewById(ViewIds.uj),
                (TextView) view.findViewById(ViewIds.vj),
                (TextView) view.findViewById(ViewIds.wj),
                (TextView) view.findViewById(ViewIds.xj),
                (TextView) view.findViewById(ViewIds.yj),
                (TextView) view.findViewById(ViewIds.zj),
                (TextView) view.findViewById(ViewIds.Bj),
                (TextView) view.findViewById(ViewIds.Cj),
                (TextView) view.findViewById(ViewIds.Dj),
                (TextView) view.findViewById(ViewIds.Ej),
                (TextView) view.findViewById(ViewIds.Fj),
                (TextView) view.findViewById(ViewIds.Gj),
                (TextView) view.findViewById(ViewIds.Hj),
                (TextView) view.findViewById(ViewIds.Ij),
                (TextView) view.findViewById(ViewIds.Jj),
                (TextView) view.findViewById(ViewIds.Kj),
                (TextView) view.findViewById(ViewIds.Mj)};
    }

    /**
     * Deprecation warnings are silenced for the single-argument Html.fromHtml, which is used
     * throughout to render the item strings as HTML.
     */
    @Override
    @SuppressWarnings("deprecation")
    public View getView(int index, View view, ViewGroup parent) {
        // A fresh holder is made on every call but is kept only when a new row is inflated; for a
        // recycled row it is replaced by the tagged one.
        ViewHolder viewHolder = new ViewHolder(settings.drawSettings.startIndex, settings.drawSettings.cycleLength);

        // A null view means the list has no row to recycle, so the layout is inflated and every
        // child is looked up once.
        if (view == null) {
            // With a null parent, the row root's layout parameters from the XML are not applied.
            view = inflater.inflate(LayoutIds.U0, null);

            viewHolder.rootLayout = (LinearLayout) view.findViewById(ViewIds.e50);
            viewHolder.bgLayout = (LinearLayout) view.findViewById(ViewIds.P30);
            viewHolder.frameLayout = (LinearLayout) view.findViewById(ViewIds.D30);
            viewHolder.footerLayout = (LinearLayout) view.findViewById(ViewIds.b40);

            viewHolder.titleText = (TextView) view.findViewById(ViewIds.d50);
            viewHolder.bodyText = (TextView) view.findViewById(ViewIds.W40);
            viewHolder.subtitleText = (TextView) view.findViewById(ViewIds.X40);
            viewHolder.iconImage = (ImageView) view.findViewById(ViewIds.E30);

            viewHolder.captionText = (TextView) view.findViewById(ViewIds.V40);

            viewHolder.labelText = (TextView) view.findViewById(ViewIds.c50);
            viewHolder.noteText = (TextView) view.findViewById(ViewIds.C30);

            // Digit views always come as the full set of fifty.
            viewHolder.digitViews = findDigitViews(view, settings.generatorParams.repeats);

            // The number of history cells is chosen here from the current archiveType; a recycled
            // row keeps the count it was inflated with even if archiveType later changes.
            viewHolder.primaryCells = findPrimaryViews(view, settings.drawSettings.archiveType);
            viewHolder.secondaryCells = findSecondaryViews(view, settings.drawSettings.archiveType);

            viewHolder.topText = (TextView) view.findViewById(ViewIds.W20);
            viewHolder.subTopText = (TextView) view.findViewById(ViewIds.T20);
            viewHolder.topDivider = (TextView) view.findViewById(ViewIds.f30);
            viewHolder.bottomText = (TextView) view.findViewById(ViewIds.Z20);
            viewHolder.bottomDivider = (TextView) view.findViewById(ViewIds.c30);

            viewHolder.sideLayout = (LinearLayout) view.findViewById(ViewIds.M30);
            viewHolder.sideText = (TextView) view.findViewById(ViewIds.N30);
            viewHolder.optionLayout = (LinearLayout) view.findViewById(ViewIds.L30);
            viewHolder.detailText = (TextView) view.findViewById(ViewIds.J30);
            viewHolder.statusText = (TextView) view.findViewById(ViewIds.H30);
            viewHolder.statusIcon = (ImageView) view.findViewById(ViewIds.F30);
            viewHolder.ratingLayout = (LinearLayout) view.findViewById(ViewIds.O30);
            viewHolder.ratingText = (TextView) view.findViewById(ViewIds.K30);
            viewHolder.ratingLabel = (TextView) view.findViewById(ViewIds.I30);
            viewHolder.ratingIcon = (ImageView) view.findViewById(ViewIds.G30);

            viewHolder.overlayFrame = (FrameLayout) view.findViewById(ViewIds.z40);
            viewHolder.overlayLayout = (LinearLayout) view.findViewById(ViewIds.c40);
            viewHolder.extraText = (TextView) view.findViewById(ViewIds.Y40);
            viewHolder.lowerText = (TextView) view.findViewById(ViewIds.a50);

            viewHolder.lowerFrame = (FrameLayout) view.findViewById(ViewIds.A40);
            viewHolder.lowerLayout = (LinearLayout) view.findViewById(ViewIds.d40);
            viewHolder.lowerSideText = (TextView) view.findViewById(ViewIds.Z40);
            viewHolder.lowerNoteText = (TextView) view.findViewById(ViewIds.b50);

            viewHolder.headerText = (TextView) view.findViewById(ViewIds.X20);
            viewHolder.headerSubText = (TextView) view.findViewById(ViewIds.U20);
            viewHolder.headerDivider = (TextView) view.findViewById(ViewIds.g30);
            viewHolder.footerText = (TextView) view.findViewById(ViewIds.a30);
            viewHolder.footerDivider = (TextView) view.findViewById(ViewIds.d30);
            viewHolder.extraTopText = (TextView) view.findViewById(ViewIds.Y20);
            viewHolder.extraSubText = (TextView) view.findViewById(ViewIds.V20);
            viewHolder.extraDivider = (TextView) view.findViewById(ViewIds.h30);
            viewHolder.extraBottomText = (TextView) view.findViewById(ViewIds.b30);
            viewHolder.extraBottomDivider = (TextView) view.findViewById(ViewIds.e30);

            viewHolder.badgeIcon = (ImageView) view.findViewById(ViewIds.Z5);

            // Storing the holder on the view is what lets the else branch skip every lookup when
            // the list hands this row back.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Everything below runs for both new and recycled rows, so each view needs a value on
        // every call; a value left unset would keep whatever the previous item bound to this
        // recycled row.
        viewHolder.rootLayout.setVisibility(items.get(index).getLabelColor());
        viewHolder.titleText.setTextColor(items.get(index).getIconTint());
        viewHolder.bodyText.setText(Html.fromHtml(items.get(index).getName()));
        viewHolder.bodyText.setTextColor(items.get(index).getIconTint());
        viewHolder.iconImage.setImageDrawable(items.get(index).getIcon());

        // A label that is null, empty or only whitespace, such as "  " which trims to length 0,
        // takes the else branch; a real label hides bodyText and shows the label in subtitleText
        // using the item's visibility value.
        if (items.get(index).getLabel() != null && items.get(index).getLabel().trim().length() > 0) {
            viewHolder.bodyText.setVisibility(View.GONE);
            viewHolder.bodyText.setText(Html.fromHtml(items.get(index).getName()));
            viewHolder.bodyText.setTextColor(items.get(index).getIconTint());

            viewHolder.subtitleText.setText(Html.fromHtml(items.get(index).getLabel()));
            viewHolder.subtitleText.setVisibility(items.get(index).getLabelColor());
            viewHolder.subtitleText.setTextColor(items.get(index).getIconTint());
        } else {
            // Without a label, bodyText takes the visibility the subtitle would otherwise have
            // had, and subtitleText is hidden.
            viewHolder.bodyText.setText(Html.fromHtml(items.get(index).getName()));
            viewHolder.bodyText.setVisibility(items.get(index).getLabelColor());
            viewHolder.subtitleText.setVisibility(View.GONE);
            viewHolder.bodyText.setTextColor(items.get(index).getIconTint());
        }

        // The keywords here, like the name above and most strings near the end, go to fromHtml
        // without a null check, unlike the block of shadowed texts further down, which test for
        // null and clear the view instead.
        viewHolder.captionText.setText(Html.fromHtml(items.get(index).getRawKeywords()));
        viewHolder.captionText.setTextColor(items.get(index).getIconTint());

        viewHolder.labelText.setText(items.get(index).getHintText());
        viewHolder.labelText.setTextColor(items.get(index).getIconTint());
        // Hint and title are set as plain text without fromHtml, so any markup in them is shown
        // literally; the title view gets no color from the item.
        viewHolder.noteText.setText(items.get(index).getTitle());

        // Each of the fifty slots is shown only when the item has a value at that index; a null
        // hides the slot with GONE so it takes no space, while a non-null slot also gets its own
        // text color and background from the item.
        for (int i = 0; i < viewHolder.digitViews.length; i++) {
            if (items.get(index).getItem(i) != null) {
                viewHolder.digitViews[i].setText(items.get(index).getItem(i));
                viewHolder.digitViews[i].setTextColor(items.get(index).getItemResId(i));
                viewHolder.digitViews[i].setBackground(items.get(index).getItemIcon(i));
                viewHolder.digitViews[i].setVisibility(View.VISIBLE);
            } else {
                viewHolder.digitViews[i].setVisibility(View.GONE);
            }
        }

        // When history is off, the container and every cell are hidden and no per-cell item
        // lookups happen. The container is found with findViewById on every call rather than
        // through the holder.
        if (!settings.drawSettings.useHistory) {
            ((LinearLayout)view.findViewById(ViewIds.v30)).setVisibility(View.GONE);
            for (int i = 0; i < viewHolder.primaryCells.length; i++) {
                viewHolder.primaryCells[i].setVisibility(View.GONE);
                viewHolder.secondaryCells[i].setVisibility(View.GONE);
            }
        } else {
            ((LinearLayout)view.findViewById(ViewIds.v30)).setVisibility(View.VISIBLE);

            // With history on, a cell whose getItemTitle(i) is null hides both its primary and
            // secondary view; otherwise flagR picks which of the two is visible. With six cells
            // and titles only at indexes 0 to 3, cells 4 and 5 are hidden whatever flagR says.
            for (int i = 0; i < viewHolder.primaryCells.length; i++) {
                if (items.get(index).getItemTitle(i) != null) {
                    viewHolder.primaryCells[i].setText(items.get(index).getItemTitle(i));
                    viewHolder.primaryCells[i].setTextColor(items.get(index).getItemValue(i));
                    viewHolder.primaryCells[i].setBackground(items.get(index).getItemDrawable(i));

                    // Both variants share the color getItemValue(i) and the background
                    // getItemDrawable(i); only the text source differs, getItemTitle for the
                    // primary cell and getItemSubtitle for the secondary one. The primary cell's
                    // text is set even when flagR hides it.
                    if (!settings.drawSettings.flagR) {
                        viewHolder.primaryCells[i].setVisibility(View.VISIBLE);
                        viewHolder.secondaryCells[i].setVisibility(View.GONE);
                    } else {
                        // show the alternate cell texts in place of the primary cells
                        viewHolder.primaryCells[i].setVisibility(View.GONE);
                        viewHolder.secondaryCells[i].setVisibility(View.VISIBLE);
                        viewHolder.secondaryCells[i].setText(items.get(index).getItemSubtitle(i));
                        viewHolder.secondaryCells[i].setTextColor(items.get(index).getItemValue(i));
                        viewHolder.secondaryCells[i].setBackground(items.get(index).getItemDrawable(i));
                    }
                } else {
                    viewHolder.primaryCells[i].setVisibility(View.GONE);
                    viewHolder.secondaryCells[i].setVisibility(View.GONE);
                }
            }
        }

        // These six texts follow one pattern: a null string clears the view by setting null text,
        // otherwise the string is rendered as HTML, and the view then gets a shadow and a color
        // from the item.
        viewHolder.topText.setText(items.get(index).getSecondaryText() != null ? Html.fromHtml(items.get(index).getSecondaryText()) : null);
        // The shadow radius is three times the item's value and both offsets equal the value, in a
        // fixed opaque blue. A value of 2 gives radius 6 and offset 2,2, while 0 gives radius 0,
        // which removes the shadow layer.
        viewHolder.topText.setShadowLayer(items.get(index).getScaleX() * 3, items.get(index).getScaleX(), items.get(index).getScaleX(), 0xFF0000FF);
        viewHolder.topText.setTextColor(items.get(index).getBadgeCount());
        viewHolder.subTopText.setText(items.get(index).getHint() != null ? Html.fromHtml(items.get(index).getHint()) : null);
        viewHolder.subTopText.setShadowLayer(items.get(index).getScaleY() * 3, items.get(index).getScaleY(), items.get(index).getScaleY(), 0xFF0000FF);
        viewHolder.subTopText.setTextColor(items.get(index).getColorRes());
        // The sub-text and its divider take the same visibility value, so they appear or disappear
        // together; the bottom, header sub, footer, extra sub and extra bottom texts below are
        // paired with their dividers the same way.
        viewHolder.subTopText.setVisibility(items.get(index).getRotation());
        viewHolder.topDivider.setVisibility(items.get(index).getRotation());
        viewHolder.bottomText.setText(items.get(index).getSummary() != null ? Html.fromHtml(items.get(index).getSummary()) : null);
        viewHolder.bottomText.setShadowLayer(items.get(index).getTranslationX() * 3, items.get(index).getTranslationX(), items.get(index).getTranslationX(), 0xFF0000FF);
        viewHolder.bottomText.setTextColor(items.get(index).getMarginEnd());
        viewHolder.bottomText.setVisibility(items.get(index).getMinWidth());
        viewHolder.bottomDivider.setVisibility(items.get(index).getMinWidth());

        // Like topText, headerText and extraTopText get text, shadow and color here but no
        // visibility call of their own.
        String headerText = items.get(index).getDescription();
        viewHolder.headerText.setText(headerText != null ? Html.fromHtml(headerText) : null);
        viewHolder.headerText.setShadowLayer(items.get(index).getTranslationY() * 3, items.get(index).getTranslationY(), items.get(index).getTranslationY(), 0xFF0000FF);
        viewHolder.headerText.setTextColor(items.get(index).getMaxLines());
        String subtitleText = items.get(index).getIconName();
        viewHolder.headerSubText.setText(subtitleText != null ? Html.fromHtml(subtitleText) : null);
        viewHolder.headerSubText.setShadowLayer(items.get(index).getHeaderSubShadow() * 3, items.get(index).getHeaderSubShadow(), items.get(index).getHeaderSubShadow(), 0xFF0000FF);
        viewHolder.headerSubText.setTextColor(items.get(index).getGravityFlags());
        viewHolder.headerSubText.setVisibility(items.get(index).getPaddingTop());
        viewHolder.headerDivider.setVisibility(items.get(index).getPaddingTop());

        String footerText = items.get(index).getAuthor();
        viewHolder.footerText.setText(footerText != null ? Html.fromHtml(footerText) : null);
        viewHolder.footerText.setShadowLayer(items.get(index).getPivotX() * 3, items.get(index).getPivotX(), items.get(index).getPivotX(), 0xFF0000FF);
        viewHolder.footerText.setTextColor(items.get(index).getMarginTop());
        viewHolder.footerText.setVisibility(items.get(index).getPivotY());
        viewHolder.footerDivider.setVisibility(items.get(index).getPivotY());

        String exTopText = items.get(index).getUrl();
        viewHolder.extraTopText.setText(exTopText != null ? Html.fromHtml(exTopText) : null);
        viewHolder.extraTopText.setShadowLayer(items.get(index).getElevation() * 3, items.get(index).getElevation(), items.get(index).getElevation(), 0xFF0000FF);
        viewHolder.extraTopText.setTextColor(items.get(index).getMinHeight());
        String exSubText = items.get(index).getLinkText();
        viewHolder.extraSubText.setText(exSubText != null ? Html.fromHtml(exSubText) : null);
        viewHolder.extraSubText.setShadowLayer(items.get(index).getExtraSubShadow() * 3, items.get(index).getExtraSubShadow(), items.get(index).getExtraSubShadow(), 0xFF0000FF);
        viewHolder.extraSubText.setTextColor(items.get(index).getPaddingEnd());
        viewHolder.extraSubText.setVisibility(items.get(index).getExtraSubVisibility());
        viewHolder.extraDivider.setVisibility(items.get(index).getExtraSubVisibility());

        String bottomText = items.get(index).getBadgeText();
        viewHolder.extraBottomText.setText(bottomText != null ? Html.fromHtml(bottomText) : null);
        viewHolder.extraBottomText.setShadowLayer(items.get(index).getRadius() * 3, items.get(index).getRadius(), items.get(index).getRadius(), 0xFF0000FF);
        viewHolder.extraBottomText.setTextColor(items.get(index).getMarginBottom());
        viewHolder.extraBottomText.setVisibility(items.get(index).getIconVisibility());
        viewHolder.extraBottomDivider.setVisibility(items.get(index).getIconVisibility());

        // The footer container's visibility is applied separately from the texts inside it, so a
        // row can hide the whole group while the inner values are still bound.
        viewHolder.footerLayout.setVisibility(items.get(index).getTextSize());

        // The overlay frame and its inner layout share one visibility value while each inner text
        // has its own; the lower frame group below follows the same scheme.
        viewHolder.overlayFrame.setVisibility(items.get(index).getBackgroundColor());
        viewHolder.overlayLayout.setVisibility(items.get(index).getBackgroundColor());
        viewHolder.extraText.setText(Html.fromHtml(items.get(index).getHeader()));
        viewHolder.extraText.setVisibility(items.get(index).getRank());
        viewHolder.lowerText.setText(Html.fromHtml(items.get(index).getSubheader()));
        viewHolder.lowerText.setVisibility(items.get(index).getAnchorIndex());
        viewHolder.lowerFrame.setVisibility(items.get(index).getTextColor());
        viewHolder.lowerLayout.setVisibility(items.get(index).getTextColor());
        viewHolder.lowerSideText.setText(Html.fromHtml(items.get(index).getTrailer()));
        viewHolder.lowerSideText.setVisibility(items.get(index).getItemGroup());
        viewHolder.lowerNoteText.setText(Html.fromHtml(items.get(index).getLeader()));
        viewHolder.lowerNoteText.setVisibility(items.get(index).getRequestCode());

        // The background color goes to bgLayout, while frameLayout gets both a visibility value
        // and a drawable background from the item.
        viewHolder.bgLayout.setBackgroundColor(items.get(index).getIconRes());
        viewHolder.frameLayout.setVisibility(items.get(index).getTintColor());
        viewHolder.frameLayout.setBackground(items.get(index).getBackground());
        viewHolder.badgeIcon.setVisibility(items.get(index).getSortKey());
        viewHolder.badgeIcon.setImageResource(items.get(index).getSelectedIndex());
        // Horizontal padding on both sides comes from the item, and the vertical padding is zero.
        viewHolder.badgeIcon.setPadding(items.get(index).getFocusIndex(), 0, items.get(index).getFocusIndex(), 0);

        // The side, option and rating containers each take their own visibility value, and the
        // texts inside them are rendered as HTML without null checks.
        viewHolder.sideLayout.setVisibility(items.get(index).getTitleVisibility());
        viewHolder.optionLayout.setVisibility(items.get(index).getSubtitleVisibility());
        viewHolder.ratingLayout.setVisibility(items.get(index).getMarginStart());
        viewHolder.sideText.setText(Html.fromHtml(items.get(index).getSubtitle()));
        viewHolder.detailText.setText(Html.fromHtml(items.get(index).getDetail()));
        viewHolder.ratingText.setText(Html.fromHtml(items.get(index).getNote()));
        viewHolder.statusText.setText(Html.fromHtml(items.get(index).getStatus()));
        viewHolder.ratingLabel.setText(Html.fromHtml(items.get(index).getExtra()));
        // One value controls the status text, status icon, rating label and rating icon together.
        viewHolder.statusText.setVisibility(items.get(index).getStatusVisibility());
        viewHolder.statusIcon.setVisibility(items.get(index).getStatusVisibility());
        viewHolder.ratingLabel.setVisibility(items.get(index).getStatusVisibility());
        viewHolder.ratingIcon.setVisibility(items.get(index).getStatusVisibility());

        // Returns the recycled row when one was passed in, otherwise the newly inflated one.
        return view;
    }

    
}
