/*
 * Shows DrawItem entries in a RecyclerView as three row kinds: a plain number row, an expanded row
 * with extra text, and a loading row keyed by a null list entry. getItemViewType() picks the kind,
 * onCreateViewHolder() inflates its layout and builds a holder that looks up its views once, and
 * onBindViewHolder() routes to a bind method that copies item text, numbers and colours into those
 * views. Flags and counts in settings.drawSettings, read at every bind, decide which sections show
 * and how many slots of each view array are filled. replaceItems(), addItems(), removeItem() and
 * setLoading() change the adapter's own list and then notify the RecyclerView.
 */
package com.jallevo.educatednumbers;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

public class DrawAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read on every bind rather than copied, so a change to its drawSettings takes effect the next
     * time a row is bound.
     */
    private DrawGame settings;
    /**
     * The adapter's own list; while isLoading is true a null entry at the end stands for the
     * loading row.
     */
    private ArrayList<DrawItem> items = new ArrayList<>();
    /**
     * True exactly while the null placeholder is in items; setLoading() keeps the two in step.
     */
    private boolean isLoading = false;
    /**
     * clickListener is handed only to expanded rows, while longClickListener is handed to both
     * plain and expanded rows.
     */
    private DrawAdapterClickListener clickListener;
    private DrawAdapterItemListener longClickListener;
    /**
     * Null until setLabels() is called; bindNumberRow() reads it only when drawSettings.flagR is
     * set, indexing it by number minus one.
     */
    private String[] labels;

    /**
     * Copies the elements of the given list into the adapter's own list, so later adds or removes
     * on the caller's list do not change what is shown; the DrawItem objects themselves are
     * shared.
     */
    DrawAdapter(ArrayList<DrawItem> items, DrawGame settings,
                       DrawAdapterClickListener clickHandler,DrawAdapterItemListener longClickHandler) {
        this.items.addAll(items);
        this.settings = settings;
        clickListener = clickHandler;
        longClickListener = longClickHandler;
    }

    //region Helper Methods (adapter-only)

    private static LinearLayout[] bindLinearPair(View v)
    {
        // Every bind* helper follows one pattern: it looks up one view per id in order, so slot i
        // of the returned array holds the findViewById result for ids[i] and the array is as long
        // as the id list. These two ids give the pairRows containers that bindNumberRow() shows or
        // hides by index.
        int[] ids = {
                ViewIds.y6, ViewIds.B6 };
        LinearLayout[] views = new LinearLayout[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static LinearLayout[] bindLinearSingleB(View v)
    {
        // One id; the container becomes singleRows, used for the first extra entry of the second
        // section when isPremium is set.
        int[] ids = {ViewIds.z6};
        LinearLayout[] views = new LinearLayout[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static LinearLayout[] bindLinearSingleC(View v)
    {
        // One id; the container becomes singleMarkRows, used for the first extra entry of the
        // third section when rememberChoice is set.
        int[] ids = {ViewIds.A6};
        LinearLayout[] views = new LinearLayout[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindTextPairD(View v)
    {
        // Two ids for pairHeaders; bindNumberRow() clears their text in the showAll branch.
        int[] ids = {ViewIds.VN, ViewIds.cO};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindTextSingleE(View v)
    {
        // Becomes singleValues, whose text is cleared when isPremium is set.
        int[] ids = {ViewIds.WN};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindTextSingleF(View v)
    {
        // Becomes singleMarks, whose text is cleared when rememberChoice is set.
        int[] ids = {ViewIds.XN};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindTextPairG(View v)
    {
        // Two ids for pairValues; bindNumberRow() clears their text in the showAll branch.
        int[] ids = {ViewIds.YN, ViewIds.dO};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindTextSingleH(View v)
    {
        // Becomes singleTotals, whose text is cleared when isPremium is set.
        int[] ids = {ViewIds.ZN};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindTextSingleI(View v)
    {
        // Becomes singleMarksTwo, whose text is cleared when rememberChoice is set.
        int[] ids = {ViewIds.aO};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindTextPairJ(View v)
    {
        // Two ids for pairLabels, which receive the history number in the showAll branch.
        int[] ids = {ViewIds.SN, ViewIds.bO};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindTextSingleK(View v)
    {
        // Becomes singleLabels, which receives the number of the first second-section extra entry
        // when isPremium is set.
        int[] ids = {ViewIds.TN};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindTextSingleL(View v)
    {
        // Becomes singleAltMarks, which receives the number of the first third-section extra entry
        // when rememberChoice is set.
        int[] ids = {ViewIds.UN};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static LinearLayout[] bindWideLinears(View v)
    {
        // Twenty-two containers for primaryRows; bindNumberRow() shows the first drawCount and
        // hides the rest, so drawCount may be at most 22. This order decides which row counts as
        // first, second and so on, and it has to match the three 22-id text arrays, because slot i
        // in each of them belongs to the same row.
        int[] ids = {
                ViewIds.c7, ViewIds.i7, ViewIds.l7, ViewIds.o7, ViewIds.r7,
                ViewIds.u7, ViewIds.x7, ViewIds.y7, ViewIds.z7,
                ViewIds.S6, ViewIds.T6, ViewIds.U6, ViewIds.V6, ViewIds.W6,
                ViewIds.X6, ViewIds.Y6, ViewIds.Z6, ViewIds.a7,
                ViewIds.b7, ViewIds.f7, ViewIds.g7, ViewIds.h7 };
        LinearLayout[] views = new LinearLayout[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static LinearLayout[] bindSixLinearsN(View v)
    {
        // Six containers for sixRows; with strictMode on, bindExtraSectionOne() loops up to
        // drawCount over this array, so drawCount may then be at most 6.
        int[] ids = {ViewIds.d7, ViewIds.j7, ViewIds.m7, ViewIds.p7, ViewIds.s7, ViewIds.v7};
        LinearLayout[] views = new LinearLayout[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static LinearLayout[] bindSixLinearsO(View v)
    {
        // Six containers for sixAltRows; the same limit of 6 applies to drawCount when hideAds is
        // on.
        int[] ids = {ViewIds.e7, ViewIds.k7, ViewIds.n7, ViewIds.q7, ViewIds.t7, ViewIds.w7};
        LinearLayout[] views = new LinearLayout[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindWideTextsP(View v)
    {
        // Becomes secondaryValues, which receives each primary number's delay; slot i pairs with
        // primaryRows[i].
        int[] ids = {
                ViewIds.MO, ViewIds.eP, ViewIds.nP, ViewIds.wP, ViewIds.FP, ViewIds.OP,
                ViewIds.VP, ViewIds.YP, ViewIds.bQ,
                ViewIds.hO, ViewIds.kO, ViewIds.nO, ViewIds.qO, ViewIds.tO, ViewIds.wO,
                ViewIds.zO, ViewIds.CO, ViewIds.FO, ViewIds.IO,
                ViewIds.UO, ViewIds.XO, ViewIds.aP };
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindSixTextsQ(View v)
    {
        // Becomes sixValues, the delay of each second-section number.
        int[] ids = {ViewIds.NO, ViewIds.fP, ViewIds.oP, ViewIds.xP, ViewIds.GP, ViewIds.PP};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindSixTextsR(View v)
    {
        // Becomes sixAltValues, the delay of each third-section number.
        int[] ids = {ViewIds.OO, ViewIds.gP, ViewIds.pP, ViewIds.yP, ViewIds.HP, ViewIds.QP};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindWideTextsS(View v)
    {
        // Becomes tertiaryValues, which receives each primary number's total; slot i pairs with
        // primaryRows[i].
        int[] ids = {
                ViewIds.PO, ViewIds.hP, ViewIds.qP, ViewIds.zP, ViewIds.IP, ViewIds.RP,
                ViewIds.WP, ViewIds.ZP, ViewIds.cQ,
                ViewIds.iO, ViewIds.lO, ViewIds.oO, ViewIds.rO, ViewIds.uO, ViewIds.xO,
                ViewIds.AO, ViewIds.DO, ViewIds.GO, ViewIds.JO,
                ViewIds.VO, ViewIds.YO, ViewIds.bP };
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindSixTextsT(View v)
    {
        // Becomes sixTotals, the total of each second-section number.
        int[] ids = {ViewIds.QO, ViewIds.iP, ViewIds.rP, ViewIds.AP, ViewIds.JP, ViewIds.SP};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindSixTextsU(View v)
    {
        // Becomes sixAltTotals, the total of each third-section number.
        int[] ids = {ViewIds.RO, ViewIds.jP, ViewIds.sP, ViewIds.BP, ViewIds.KP, ViewIds.TP};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindWideTextsV(View v)
    {
        // Becomes primaryValues, which receives each primary number's text and colour.
        int[] ids = {
                ViewIds.fO, ViewIds.SO, ViewIds.kP, ViewIds.tP, ViewIds.CP, ViewIds.LP,
                ViewIds.UP, ViewIds.XP, ViewIds.aQ,
                ViewIds.gO, ViewIds.jO, ViewIds.mO, ViewIds.pO, ViewIds.sO, ViewIds.vO,
                ViewIds.yO, ViewIds.BO, ViewIds.EO, ViewIds.HO,
                ViewIds.TO, ViewIds.WO, ViewIds.ZO };
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindSixTextsW(View v)
    {
        // Becomes sixLabels, which receives the text and colour of each second-section number.
        int[] ids = {ViewIds.KO, ViewIds.cP, ViewIds.lP, ViewIds.uP, ViewIds.DP, ViewIds.MP};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindSixTextsX(View v)
    {
        // Becomes sixAltLabels, which receives the text and colour of each third-section number.
        int[] ids = {ViewIds.LO, ViewIds.dP, ViewIds.mP, ViewIds.vP, ViewIds.EP, ViewIds.NP};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    //endregion

    //region Binding Methods

    private void bindExpandedHolder(ExpandedHolder holder, final int position) {

        // Shows either the title pair (titleText and altSubtitleText) or the HTML pair
        // (primaryText and subtitleText), one pair visible and the other gone, then fills the
        // note, caption, detail and number sections. Each branch sets visibility explicitly, since
        // a recycled holder keeps whatever visibility its last item left.
        holder.root.setBackgroundColor(items.get(position).getBackgroundColor());
        // Both HTML views get the same rendered text; the branch below decides which of them is
        // visible.
        holder.primaryText.setText(Html.fromHtml(items.get(position).getTextHtml()));
        holder.subtitleText.setText(Html.fromHtml(items.get(position).getTextHtml()));

        // An item that already has a title always takes the title pair, whatever the settings say.
        if (items.get(position).getTitle() != null) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.primaryText.setVisibility(View.GONE);
            holder.altSubtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setVisibility(View.GONE);
        } else if (!settings.drawSettings.isVisible) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.primaryText.setVisibility(View.GONE);
            holder.altSubtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setVisibility(View.GONE);
            // Writes into the shared DrawItem rather than just the view, so the change outlives
            // this bind.
            items.get(position).setTitle(items.get(position).getTextHtml());
        } else {
            holder.titleText.setVisibility(View.GONE);
            holder.primaryText.setVisibility(View.VISIBLE);
            holder.altSubtitleText.setVisibility(View.GONE);
            holder.subtitleText.setVisibility(View.VISIBLE);
        }
        // In the last branch the title may be null; the views receiving it are hidden then.
        holder.titleText.setText(items.get(position).getTitle());
        holder.altSubtitleText.setText(items.get(position).getTitle());
        // secondaryText shows the detail HTML as it is, while detailText below shows it with line
        // breaks.
        holder.secondaryText.setText(Html.fromHtml(items.get(position).getDetailHtml()));

        // A null or empty note hides tertiaryText entirely rather than leaving an empty line.
        if (items.get(position).getNote() != null && items.get(position).getNote().length() > 0) {
            holder.tertiaryText.setVisibility(View.VISIBLE);
            holder.tertiaryText.setText(items.get(position).getNote());
        }
        else {
            holder.tertiaryText.setVisibility(View.GONE);
        }


        // Visibility follows getCaption(), but bindNumberRow() runs afterwards and sets
        // titleView's text again from getCaptionText(), so that later text is what remains.
        if(items.get(position).getCaption() == null)
        {
            holder.numbersHolder.titleView.setVisibility(View.GONE);
        } else
        {
            holder.numbersHolder.titleView.setVisibility(View.VISIBLE);
            holder.numbersHolder.titleView.setText(items.get(position).getCaption());
        }

        // replaceAll treats "-" as a regex matching a literal hyphen, so every hyphen becomes a
        // line break: a detail of "3-7-12" renders as three lines, 3, 7 and 12.
        holder.detailText.setText(Html.fromHtml(
                items.get(position).getDetailHtml().replaceAll("-",
                        "<br>")));

        // labels may still be null here; bindNumberRow() reads it only when flagR is set.
        bindNumberRow(settings, holder.numbersHolder, items, position, labels);
        // Each extra section is either filled and shown or hidden on every bind, so a recycled
        // holder does not carry a section over from an item bound under other flags.
        if (settings.drawSettings.strictMode) {
            bindExtraSectionOne(settings, holder.numbersHolder, items, position);
        }
        else
        {
            holder.numbersHolder.extraRow.setVisibility(View.GONE);
        }
        if (settings.drawSettings.hideAds) {
            bindExtraSectionTwo(settings, holder.numbersHolder, items, position);
        }
        else
        {
            holder.numbersHolder.extraRowAlt.setVisibility(View.GONE);
        }

    }

    private void bindNumberHolder(NumberHolder holder, final int position) {

        // bindSummaryRow() also fills or hides the two extra sections of numberViews, so plain
        // rows get those sections through this call and not through bindNumberRow().
        bindSummaryRow(settings, holder.summaryViews, holder.numberViews, items, position);

        bindNumberRow(settings, holder.numberViews, items, position, labels);
    }

    /**
     * The loading entry is null, so nothing is read from the list; the container is only made
     * visible.
     */
    private void bindProgressHolder(ProgressHolder holder, final int position) {
        holder.container.setVisibility(View.VISIBLE);
    }

    /**
     * Row holder for view type 2; it looks up its views once when created and reports both taps
     * and long presses with the DrawItem at its current adapter position.
     */
    private class ExpandedHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener  {

        LinearLayout root;
        TextView primaryText;
        TextView secondaryText;
        TextView tertiaryText;
        TextView titleText;
        TextView detailText;
        TextView subtitleText;
        TextView altSubtitleText;

        BottomBarViews numbersHolder;

        DrawAdapterClickListener clickHandler;
        DrawAdapterItemListener longClickHandler;

        public ExpandedHolder(View view, DrawAdapterClickListener clickHandler,
                              DrawAdapterItemListener longClickHandler)
        {
            super(view);

            // root receives each item's background colour at bind time.
            root = view.findViewById(ViewIds.iM);

            LinearLayout tl = view.findViewById(ViewIds.K6);
            LinearLayout ml = view.findViewById(ViewIds.L6);
            LinearLayout bl = view.findViewById(ViewIds.Q6);

            primaryText = view.findViewById(ViewIds.C6);
            secondaryText = view.findViewById(ViewIds.w6);
            tertiaryText = view.findViewById(ViewIds.D7);
            titleText = view.findViewById(ViewIds.E6);
            detailText = view.findViewById(ViewIds.x6);

            subtitleText = view.findViewById(ViewIds.D6);
            altSubtitleText = view.findViewById(ViewIds.F6);
            // Uses the same BottomBarViews as plain rows, plus altLabels, which only this holder
            // fills; bindNumberRow() checks whether altLabels is present to decide where flagR
            // labels go.
            numbersHolder = new BottomBarViews(view);
            numbersHolder.altLabels = bindTextPairThree(view);

            this.clickHandler = clickHandler;
            this.longClickHandler = longClickHandler;

            // The listeners sit on the whole row view, so a tap or press anywhere in the row
            // reports the item.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            longClickHandler.onItemLongClick(view, items.get(getAdapterPosition()));
            // Returning true consumes the long press, so no tap is delivered after it.
            return true;
        }

        @Override
        public void onClick(View view) {
            // The item is looked up by the position at tap time, not by the position it was bound
            // at, so removals and inserts since binding are accounted for.
            clickHandler.onItemClick(view, items.get(getAdapterPosition()));
        }
    }


    /**
     * Row holder for view type 0; it reports long presses only, so a short tap on a plain row
     * reaches no listener.
     */
    private class NumberHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

        TopBarViews summaryViews;
        BottomBarViews numberViews;

        DrawAdapterItemListener longClickHandler;

        public NumberHolder(View view, DrawAdapterItemListener longClickHandler) {
            super(view);

            // Both view groups are looked up from the same row view; altLabels stays null, so in
            // these rows flagR labels replace the number text.
            summaryViews = new TopBarViews(view);
            numberViews = new BottomBarViews(view);

            this.longClickHandler = longClickHandler;

            view.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            longClickHandler.onItemLongClick(view, items.get(getAdapterPosition()));
            return true;
        }
    }

    /**
     * Holds only the container that bindProgressHolder() makes visible; onCreateViewHolder() sizes
     * it according to the list orientation.
     */
    private static class ProgressHolder extends RecyclerView.ViewHolder {

        LinearLayout container;

        public ProgressHolder(View v) {
            super(v);
            container = v.findViewById(ViewIds.eh);
        }
    }

    //endregion

    boolean isLoading() {
        // True from setLoading(true) until setLoading(false).
        return isLoading;
    }

    @Override
    public int getItemCount() {
        // Includes the loading placeholder, so while loading this is one more than the number of
        // real items.
        return items.size();
    }

    void removeItem(DrawItem item)
    {
        // The index is found before removal, so the notification names the position the item held;
        // remove() drops the first element equal to the item by equals().
        int i = items.indexOf(item);
        items.remove(item);
        notifyItemRemoved(i);
    }

    void setLabels(String[] labels)
    {
        // Stores the array itself, not a copy; each later bind of a flagR row shows number n as
        // labels[n - 1], so the array must cover every number that can occur.
        this.labels = labels;
    }

    // 1: loading row, 2: expanded item, 0: plain number item
    @Override
    public int getItemViewType(int position) {
        // isExpanded() is read on every call, so an item's layout follows its current flag
        // whenever its position is rebound.
        DrawItem item = items.get(position);
        if(item == null) {
            return 1;
        }
        else return item.isExpanded() ? 2 : 0;
    }

    void setLoading(boolean loading) {
        // Repeated calls with the same value change nothing; only a switch between true and false
        // adds or removes the placeholder.
        if (loading && !isLoading) {
            // The null entry is the loading placeholder, which getItemViewType() maps to view
            // type 1. The !isLoading guard keeps it to one placeholder at a time.
            items.add(null);
            notifyItemInserted(items.size() - 1);
        }
        else if(isLoading && !loading)
        {
            // After the last entry is removed, the size equals its old index: with five items plus
            // the placeholder, index 5 is removed, the size drops to 5 and notifyItemRemoved(5)
            // reports that position.
            items.remove(items.size() - 1);
            notifyItemRemoved(items.size());
        }
        // Updated only after the list change, so the checks above compare the request with the
        // previous state.
        isLoading = loading;
    }

    void replaceItems(ArrayList<DrawItem> items) {
        // The diff has to be computed before clear(), because the callback holds a reference to
        // this.items and would otherwise see an empty old list.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new NumberDiffCallback(this.items, items));
        this.items.clear();
        // The elements are copied in, so the caller's list stays separate from the adapter's.
        this.items.addAll(items);
        // Dispatching after the swap makes the RecyclerView bind the new entries at the moved,
        // inserted and changed positions the diff reports.
        diffResult.dispatchUpdatesTo(this);
    }

    void addItems(ArrayList<DrawItem> items) {
        this.items.addAll(items);
        // Every row is rebound, not just the appended range; while the placeholder is present, the
        // new items land after the null entry.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any holder that is neither a NumberHolder nor an ExpandedHolder is cast to
        // ProgressHolder. onCreateViewHolder() must therefore create only these three types.
        if(holder instanceof NumberHolder)
        {
            bindNumberHolder((NumberHolder)holder, position);
        }else if(holder instanceof ExpandedHolder)
        {
            bindExpandedHolder((ExpandedHolder)holder, position);
        } else
        {
            bindProgressHolder((ProgressHolder)holder, position);
        }
    }

    /**
     * Sixteen summary cells of a plain row: bindSummaryRow() always writes cells 1 to 6, writes
     * cells 7 to 11 only with strictMode and cells 12 to 16 only with hideAds, and leaves any cell
     * it skips with the text it already held.
     */
    static class TopBarViews {

        TextView summaryCell1;
        TextView summaryCell2;
        TextView summaryCell3;
        TextView summaryCell4;
        TextView summaryCell5;
        TextView summaryCell6;
        TextView summaryCell7;
        TextView summaryCell8;
        TextView summaryCell9;
        TextView summaryCell10;
        TextView summaryCell11;
        TextView summaryCell12;
        TextView summaryCell13;
        TextView summaryCell14;
        TextView summaryCell15;
        TextView summaryCell16;

        TopBarViews(View topView)
        {

            // Cell 1 receives the header HTML; the other cells receive plain stat strings.
            summaryCell1 = topView.findViewById(ViewIds.eO);
            summaryCell2 = topView.findViewById(ViewIds.RM);
            summaryCell3 = topView.findViewById(ViewIds.aN);
            summaryCell4 = topView.findViewById(ViewIds.LM);
            summaryCell5 = topView.findViewById(ViewIds.XM);
            summaryCell6 = topView.findViewById(ViewIds.UM);

            summaryCell7 = topView.findViewById(ViewIds.SM);
            summaryCell8 = topView.findViewById(ViewIds.bN);
            summaryCell9 = topView.findViewById(ViewIds.MM);
            summaryCell10 = topView.findViewById(ViewIds.YM);
            summaryCell11 = topView.findViewById(ViewIds.VM);

            summaryCell12 = topView.findViewById(ViewIds.TM);
            summaryCell13 = topView.findViewById(ViewIds.cN);
            summaryCell14 = topView.findViewById(ViewIds.NM);
            summaryCell15 = topView.findViewById(ViewIds.ZM);
            summaryCell16 = topView.findViewById(ViewIds.WM);
        }
    }

    /**
     * Number views shared by both holder types. In each section, slot i of every label, value and
     * total array belongs to the container at slot i of the matching rows array, so the bind
     * methods index all of them with one counter.
     */
    static class BottomBarViews {
        TextView titleView;
        TextView countView;
        TextView leftView;
        TextView rightView;

        TextView[] primaryValues;

        TextView[] secondaryValues;

        TextView[] tertiaryValues;

        LinearLayout[] primaryRows;

        TextView[] pairLabels;

        TextView[] pairHeaders;

        TextView[] pairValues;

        LinearLayout[] pairRows;

        TextView[] pairAltValues;

        TextView[] pairTotals;

        TextView[] pairExtras;

        LinearLayout[] pairRowsAlt;

        LinearLayout extraRow;

        TextView[] sixLabels;

        TextView[] sixValues;

        TextView[] sixTotals;

        LinearLayout[] sixRows;

        TextView[] singleLabels;

        TextView[] singleValues;

        TextView[] singleTotals;

        LinearLayout[] singleRows;

        TextView[] singleAltLabels;

        TextView[] singleAltValues;

        TextView[] singleAltTotals;

        LinearLayout[] singleAltRows;

        TextView headerPrimary;
        TextView headerSecondary;
        TextView headerTertiary;

        LinearLayout extraRowAlt;

        TextView[] sixAltLabels;

        TextView[] sixAltValues;

        TextView[] sixAltTotals;

        LinearLayout[] sixAltRows;

        TextView[] singleAltMarks;

        TextView[] singleMarks;

        TextView[] singleMarksTwo;

        LinearLayout[] singleMarkRows;

        TextView[] singleMarksThree;

        TextView[] singleMarksFour;

        TextView[] singleMarksFive;

        LinearLayout[] singleMarkRowsTwo;

        TextView footerPrimary;
        TextView footerSecondary;
        TextView footerTertiary;

        TextView[] altLabels;

        BottomBarViews(View bottomView)
        {
            titleView = bottomView.findViewById(ViewIds.dT);
            countView = bottomView.findViewById(ViewIds.dN);
            leftView = bottomView.findViewById(ViewIds.OM);
            rightView = bottomView.findViewById(ViewIds.gN);

            // Four parallel 22-slot arrays: primaryValues, secondaryValues and tertiaryValues hold
            // the number, delay and total for the container in the same slot of primaryRows.
            primaryValues = bindWideTextsV(bottomView);

            secondaryValues = bindWideTextsP(bottomView);

            tertiaryValues = bindWideTextsS(bottomView);

            primaryRows = bindWideLinears(bottomView);

            // Two-slot arrays for the history section: pairLabels, pairHeaders and pairValues
            // belong to pairRows, while pairAltValues, pairTotals and pairExtras belong to
            // pairRowsAlt, so stepSize and windowSize may each be at most 2.
            pairLabels = bindTextPairJ(bottomView);

            pairHeaders = bindTextPairD(bottomView);

            pairValues = bindTextPairG(bottomView);

            pairRows = bindLinearPair(bottomView);

            pairAltValues = bindTextPairFive(bottomView);

            pairTotals = bindTextPairTwo(bottomView);

            pairExtras = bindTextPairFour(bottomView);

            pairRowsAlt = bindLinearPairTwo(bottomView);

            // extraRow wraps the whole second section; bindExtraSectionOne() shows it, and the
            // callers hide it when strictMode is off.
            extraRow = bottomView.findViewById(ViewIds.u6);

            // Six-slot arrays for the second section's numbers, followed by one-slot arrays for
            // its single and single-alt rows.
            sixLabels = bindSixTextsW(bottomView);

            sixValues = bindSixTextsQ(bottomView);

            sixTotals = bindSixTextsT(bottomView);

            sixRows = bindSixLinearsN(bottomView);

            singleLabels = bindTextSingleK(bottomView);

            singleValues = bindTextSingleE(bottomView);

            singleTotals = bindTextSingleH(bottomView);

            singleRows = bindLinearSingleB(bottomView);

            singleAltLabels = bindTextSingleSix(bottomView);

            singleAltValues = bindTextSingleTwo(bottomView);

            singleAltTotals = bindTextSingleFour(bottomView);

            singleAltRows = bindLinearSingleTwo(bottomView);

            // These three header views receive the second section's count, left and right text.
            headerPrimary = bottomView.findViewById(ViewIds.eN);
            headerSecondary = bottomView.findViewById(ViewIds.PM);
            headerTertiary = bottomView.findViewById(ViewIds.hN);

            // extraRowAlt wraps the third section; bindExtraSectionTwo() shows it, and the callers
            // hide it when hideAds is off.
            extraRowAlt = bottomView.findViewById(ViewIds.v6);

            sixAltLabels = bindSixTextsX(bottomView);

            sixAltValues = bindSixTextsR(bottomView);

            sixAltTotals = bindSixTextsU(bottomView);

            sixAltRows = bindSixLinearsO(bottomView);

            singleAltMarks = bindTextSingleL(bottomView);

            singleMarks = bindTextSingleF(bottomView);

            singleMarksTwo = bindTextSingleI(bottomView);

            singleMarkRows = bindLinearSingleC(bottomView);

            singleMarksThree = bindTextSingleSeven(bottomView);

            singleMarksFour = bindTextSingleThree(bottomView);

            singleMarksFive = bindTextSingleFive(bottomView);

            singleMarkRowsTwo = bindLinearSingleThree(bottomView);

            // These three footer views receive the third section's count, left and right text.
            footerPrimary = bottomView.findViewById(ViewIds.fN);
            footerSecondary = bottomView.findViewById(ViewIds.QM);
            footerTertiary = bottomView.findViewById(ViewIds.iN);
        }
    }

    private static void bindSummaryRow(DrawGame settings,
                                       TopBarViews topBarViews,
                                       BottomBarViews bottomBarViews,
                                       ArrayList<DrawItem> items, int position) {

        // The header HTML is rendered, while the five first stats are set as plain text.
        topBarViews.summaryCell1.setText(Html.fromHtml(items.get(position).getHeaderHtml()));
        topBarViews.summaryCell2.setText(items.get(position).getFirstStat1());
        topBarViews.summaryCell3.setText(items.get(position).getFirstStat2());
        topBarViews.summaryCell4.setText(items.get(position).getFirstStat3());
        topBarViews.summaryCell5.setText(items.get(position).getFirstStat4());
        topBarViews.summaryCell6.setText(items.get(position).getFirstStat5());

        // The second section of the number views and cells 7 to 11 are filled only with
        // strictMode; otherwise only extraRow is hidden, and cells 7 to 11 keep their previous
        // text.
        if (settings.drawSettings.strictMode) {
            bindExtraSectionOne(settings, bottomBarViews, items, position);
            topBarViews.summaryCell7.setText(items.get(position).getSecondStat1());
            topBarViews.summaryCell8.setText(items.get(position).getSecondStat2());
            topBarViews.summaryCell9.setText(items.get(position).getSecondStat3());
            topBarViews.summaryCell10.setText(items.get(position).getSecondStat4());
            topBarViews.summaryCell11.setText(items.get(position).getSecondStat5());
        }
        else
        {
            bottomBarViews.extraRow.setVisibility(View.GONE);
        }
        // The same pattern applies to the third section and cells 12 to 16 under hideAds.
        if (settings.drawSettings.hideAds) {
            bindExtraSectionTwo(settings, bottomBarViews, items, position);
            topBarViews.summaryCell12.setText(items.get(position).getThirdStat1());
            topBarViews.summaryCell13.setText(items.get(position).getThirdStat2());
            topBarViews.summaryCell14.setText(items.get(position).getThirdStat3());
            topBarViews.summaryCell15.setText(items.get(position).getThirdStat4());
            topBarViews.summaryCell16.setText(items.get(position).getThirdStat5());
        }
        else
        {
            bottomBarViews.extraRowAlt.setVisibility(View.GONE);
        }
    }

    private static void bindNumberRow(DrawGame settings,
                                      BottomBarViews bottomBarViews,
                                      ArrayList<DrawItem> items, int position,
                                      String[] labels)
    {

        // Shows the first drawCount rows and hides the rest: with drawCount 6, rows 0 to 5 show
        // and rows 6 to 21 are hidden.
        for (int i = 0; i < settings.drawSettings.drawCount; i++) {
            bottomBarViews.primaryRows[i].setVisibility(View.VISIBLE);
        }
        for (int i = settings.drawSettings.drawCount; i < bottomBarViews.primaryRows.length; i++) {
            bottomBarViews.primaryRows[i].setVisibility(View.GONE);
        }

        // Both arrays must hold at least drawCount entries; slot i supplies a number with its
        // delay and total, plus the colour for the number text.
        SettingsState.NumberCell[] primary = items.get(position).getNumbers();
        int[] prime_Colors = items.get(position).getNumberColors();
        for (int i = 0; i < settings.drawSettings.drawCount; i++) {
            bottomBarViews.primaryValues[i].setText(String.valueOf(primary[i].number));
            bottomBarViews.primaryValues[i].setTextColor(prime_Colors[i]);
            bottomBarViews.secondaryValues[i].setText(String.valueOf(primary[i].delay));
            bottomBarViews.tertiaryValues[i].setText(String.valueOf(primary[i].total));
        }
        bottomBarViews.countView.setText(items.get(position).getCountText());
        bottomBarViews.leftView.setText(items.get(position).getLeftText());
        bottomBarViews.rightView.setText(items.get(position).getRightText());

        // With neither useHistory nor showAll, both history groups are hidden and
        // getExtraNumbers() is not read.
        if(!settings.drawSettings.useHistory && !settings.drawSettings.showAll){
            for (int i = 0; i < bottomBarViews.pairRows.length; i++) {
                bottomBarViews.pairRows[i].setVisibility(View.GONE);
            }
            for (int i = 0; i < bottomBarViews.pairRowsAlt.length; i++) {
                bottomBarViews.pairRowsAlt[i].setVisibility(View.GONE);
            }
        } else {
            SettingsState.NumberCell[] history = items.get(position).getExtraNumbers();
            // showAll together with isEnabled splits history in two: the first stepSize entries go
            // to pairRows and the next windowSize entries go to pairRowsAlt.
            if (settings.drawSettings.showAll && settings.drawSettings.isEnabled) {
                int j = 0;
                for (int index = 0; index < settings.drawSettings.stepSize; index++) {
                    // A number of -1 or less marks an empty slot and hides its row; every other
                    // pairRows row shows only the number, with its header and value text cleared.
                    if (history[index].number > -1) {
                        bottomBarViews.pairRows[index].setVisibility(View.VISIBLE);
                        bottomBarViews.pairLabels[index].setText(String.valueOf(
                                history[index].number));
                        bottomBarViews.pairHeaders[index].setText(null);
                        bottomBarViews.pairValues[index].setText(null);
                    }
                    else
                    {
                        bottomBarViews.pairRows[index].setVisibility(View.GONE);
                    }
                    // j counts every step, hidden or not, so it ends at stepSize and becomes the
                    // offset into history for the second group. Example: stepSize 1 and windowSize
                    // 2 put history[0] in pairRows[0], and history[1] and history[2] in
                    // pairRowsAlt[0] and pairRowsAlt[1], so history needs stepSize + windowSize
                    // entries.
                    j++;
                }
                for (int index = settings.drawSettings.stepSize; index < bottomBarViews.pairRows.length; index++) {
                    bottomBarViews.pairRows[index].setVisibility(View.GONE);
                }
                for (int index = 0; index < settings.drawSettings.windowSize; index++) {
                    bottomBarViews.pairRowsAlt[index].setVisibility(View.VISIBLE);
                    bottomBarViews.pairAltValues[index].setText(String.valueOf(
                            history[index + j].number));
                    bottomBarViews.pairTotals[index].setText(String.valueOf(
                            history[index + j].delay));
                    // A delay of -1 or less hides the delay text but keeps its space, so the
                    // columns stay lined up.
                    bottomBarViews.pairTotals[index].setVisibility(history[index + j].delay > -1 ? View.VISIBLE : View.INVISIBLE);
                    bottomBarViews.pairExtras[index].setText(String.valueOf(
                            history[index + j].total));

                }
                for (int index = settings.drawSettings.windowSize; index < bottomBarViews.pairRowsAlt.length; index++) {
                    bottomBarViews.pairRowsAlt[index].setVisibility(View.GONE);
                }
            } else
            {
                // Otherwise (useHistory set, or showAll without isEnabled) every pairRows row is
                // hidden and pairRowsAlt reads history from index 0.
                for (int index = 0; index < bottomBarViews.pairRows.length; index++) {
                    bottomBarViews.pairRows[index].setVisibility(View.GONE);
                }
                for (int index = 0; index < settings.drawSettings.windowSize; index++) {
                    bottomBarViews.pairRowsAlt[index].setVisibility(View.VISIBLE);
                    //Show the label in its own view when that view exists
                    if (settings.drawSettings.flagR && bottomBarViews.altLabels != null) {
                        bottomBarViews.altLabels[index].setText(
                                labels[history[index].number - 1]);
                        bottomBarViews.altLabels[index].setVisibility(View.VISIBLE);
                        bottomBarViews.pairAltValues[index].setText(String.valueOf(
                                history[index].number));
                        bottomBarViews.pairAltValues[index].setVisibility(View.INVISIBLE);
                    }
                    else {//Otherwise the label replaces the number
                        if (settings.drawSettings.flagR) {
                            // Plain rows have no altLabels, so the label takes the number's place
                            // and the view is widened to 3 ems to fit it.
                            bottomBarViews.pairAltValues[index].setText(
                                    labels[history[index].number - 1]);
                            bottomBarViews.pairAltValues[index].setEms(3);
                        }
                        else {
                            bottomBarViews.pairAltValues[index].setText(String.valueOf(
                                    history[index].number));
                        }
                    }
                    bottomBarViews.pairTotals[index].setText(String.valueOf(
                            history[index].delay));
                    bottomBarViews.pairTotals[index].setVisibility(history[index].delay > -1 ? View.VISIBLE : View.INVISIBLE);
                    bottomBarViews.pairExtras[index].setText(String.valueOf(
                            history[index].total));

                }
                for (int index = settings.drawSettings.windowSize; index < bottomBarViews.pairRowsAlt.length; index++) {
                    bottomBarViews.pairRowsAlt[index].setVisibility(View.GONE);
                }
            }
        }

        // Visibility follows getCaption(), while the text shown comes from getCaptionText().
        if(items.get(position).getCaption() == null)
        {
            bottomBarViews.titleView.setVisibility(View.GONE);
        } else
        {
            bottomBarViews.titleView.setVisibility(View.VISIBLE);
            bottomBarViews.titleView.setText(items.get(position).getCaptionText());
        }
    }

    private static void bindExtraSectionOne(DrawGame settings,
                                     BottomBarViews bottomBarViews,
                                     ArrayList<DrawItem> items, int position) {

        // The callers hide extraRow when strictMode is off, and this is the only place that makes
        // it visible again.
        bottomBarViews.extraRow.setVisibility(View.VISIBLE);

        // Uses the same colours as the primary row, so sixLabels[i] matches primaryValues[i] in
        // colour.
        int[] prime_Colors = items.get(position).getNumberColors();

        // getSecondNumbers() must have at least drawCount entries, and drawCount may be at most 6
        // here.
        SettingsState.NumberCell[] six = items.get(position).getSecondNumbers();
        for (int i = 0; i < settings.drawSettings.drawCount; i++) {
            bottomBarViews.sixRows[i].setVisibility(View.VISIBLE);
            bottomBarViews.sixLabels[i].setText(String.valueOf(six[i].number));
            bottomBarViews.sixLabels[i].setTextColor(prime_Colors[i]);
            bottomBarViews.sixValues[i].setText(String.valueOf(six[i].delay));
            bottomBarViews.sixTotals[i].setText(String.valueOf(six[i].total));
        }
        for (int i = settings.drawSettings.drawCount; i < bottomBarViews.sixRows.length; i++) {
            bottomBarViews.sixRows[i].setVisibility(View.GONE);
        }
        bottomBarViews.headerPrimary.setText(items.get(position).getSecondCountText());
        bottomBarViews.headerSecondary.setText(items.get(position).getSecondLeftText());
        bottomBarViews.headerTertiary.setText(items.get(position).getSecondRightText());

        // With neither useCache nor isPremium, both single groups are hidden and
        // getSecondExtraNumbers() is not read.
        if(!settings.drawSettings.useCache && !settings.drawSettings.isPremium) {
            for (int i = 0; i < bottomBarViews.singleRows.length; i++) {
                bottomBarViews.singleRows[i].setVisibility(View.GONE);
            }
            for (int i = 0; i < bottomBarViews.singleAltRows.length; i++) {
                bottomBarViews.singleAltRows[i].setVisibility(View.GONE);
            }
        } else {
            // j is how many leading entries of single the isPremium row takes up: 1 with
            // isPremium, 0 without, and the useCache rows start reading at single[j].
            int j = 0;
            SettingsState.NumberCell[] single = items.get(position).getSecondExtraNumbers();
            if (settings.drawSettings.isPremium) {
                j = 1;
                // single[0] goes to the single row with its value and total cleared, so only the
                // number shows.
                bottomBarViews.singleRows[0].setVisibility(View.VISIBLE);
                bottomBarViews.singleLabels[0].setText(String.valueOf(
                        single[0].number));
                bottomBarViews.singleValues[0].setText(null);
                bottomBarViews.singleTotals[0].setText(null);
                for (int i = j; i < bottomBarViews.singleRows.length; i++) {
                    bottomBarViews.singleRows[i].setVisibility(View.GONE);
                }
            }
            else {
                // Without isPremium, j stays 0 and every single row is hidden.
                for (int i = j; i < bottomBarViews.singleRows.length; i++) {
                    bottomBarViews.singleRows[i].setVisibility(View.GONE);
                }
            }
            if (settings.drawSettings.useCache)
            {
                // Copies single[j] onward into singleAltRows from slot 0 and stops when either
                // array runs out. Example: with isPremium on, single holding 3 entries and
                // singleAltRows 1 slot, i = 1 fills slot 0, then i = 2 stops because i - j = 1 is
                // not below 1.
                for (int i = j; i < single.length && i - j < bottomBarViews.singleAltRows.length; i++)
                {
                    bottomBarViews.singleAltRows[i - j].setVisibility(View.VISIBLE);
                    bottomBarViews.singleAltLabels[i - j].setText(String.valueOf(single[i].number));
                    bottomBarViews.singleAltValues[i - j].setText(String.valueOf(single[i].delay));
                    bottomBarViews.singleAltTotals[i - j].setText(String.valueOf(single[i].total));
                }
                for (int i = j + 1 - j; i < bottomBarViews.singleAltRows.length; i++) {
                    bottomBarViews.singleAltRows[j + 1].setVisibility(View.GONE);
                }
            }
            else
            {
                // Without useCache, every single-alt row is hidden.
                for (int i = 0; i < bottomBarViews.singleAltRows.length; i++) {
                    bottomBarViews.singleAltRows[i].setVisibility(View.GONE);
                }
            }
        }
    }

    private static void bindExtraSectionTwo(DrawGame settings,
                                             BottomBarViews bottomBarViews,
                                             ArrayList<DrawItem> items, int position) {

        // Mirrors bindExtraSectionOne() for the third section: getThirdNumbers() and
        // getThirdExtraNumbers() take the place of the second arrays, rememberChoice plays the
        // part of isPremium, filterOdd that of useCache, and the footer views take the count text.
        bottomBarViews.extraRowAlt.setVisibility(View.VISIBLE);

        // Colours again come from the primary row, so sixAltLabels[i] matches primaryValues[i].
        int[] prime_Colors = items.get(position).getNumberColors();

        // getThirdNumbers() must have at least drawCount entries, and drawCount may be at most 6
        // here.
        SettingsState.NumberCell[] six = items.get(position).getThirdNumbers();
        for (int i = 0; i < settings.drawSettings.drawCount; i++) {
            bottomBarViews.sixAltRows[i].setVisibility(View.VISIBLE);
            bottomBarViews.sixAltLabels[i].setText(String.valueOf(six[i].number));
            bottomBarViews.sixAltLabels[i].setTextColor(prime_Colors[i]);
            bottomBarViews.sixAltValues[i].setText(String.valueOf(six[i].delay));
            bottomBarViews.sixAltTotals[i].setText(String.valueOf(six[i].total));
        }
        for (int i = settings.drawSettings.drawCount; i < bottomBarViews.sixAltRows.length; i++) {
            bottomBarViews.sixAltRows[i].setVisibility(View.GONE);
        }


        bottomBarViews.footerPrimary.setText(items.get(position).getThirdCountText());
        bottomBarViews.footerSecondary.setText(items.get(position).getThirdLeftText());
        bottomBarViews.footerTertiary.setText(items.get(position).getThirdRightText());

        // With neither filterOdd nor rememberChoice, both mark groups are hidden and
        // getThirdExtraNumbers() is not read.
        if(!settings.drawSettings.filterOdd && !settings.drawSettings.rememberChoice) {
            for (int i = 0; i < bottomBarViews.singleMarkRows.length; i++) {
                bottomBarViews.singleMarkRows[i].setVisibility(View.GONE);
            }
            for (int i = 0; i < bottomBarViews.singleMarkRowsTwo.length; i++) {
                bottomBarViews.singleMarkRowsTwo[i].setVisibility(View.GONE);
            }
        } else {
            // j is 1 when the rememberChoice row takes single[0] and 0 otherwise; the filterOdd
            // rows start reading at single[j].
            int j = 0;
            SettingsState.NumberCell[] single = items.get(position).getThirdExtraNumbers();
            if (settings.drawSettings.rememberChoice) {
                j = 1;
                // Only the number of single[0] shows; the two other views in that row are cleared.
                bottomBarViews.singleMarkRows[0].setVisibility(View.VISIBLE);
                bottomBarViews.singleAltMarks[0].setText(String.valueOf(
                        single[0].number));
                bottomBarViews.singleMarks[0].setText(null);
                bottomBarViews.singleMarksTwo[0].setText(null);
                for (int i = j; i < bottomBarViews.singleMarkRows.length; i++) {
                    bottomBarViews.singleMarkRows[i].setVisibility(View.GONE);
                }
            }
            else {
                for (int i = j; i < bottomBarViews.singleMarkRows.length; i++) {
                    bottomBarViews.singleMarkRows[i].setVisibility(View.GONE);
                }
            }
            if (settings.drawSettings.filterOdd)
            {
                // Same bounded copy as in the second section: with rememberChoice off (j is 0) and
                // one slot, single[0] fills slot 0 and the copy stops.
                for (int i = j; i < single.length && i - j < bottomBarViews.singleMarkRowsTwo.length; i++)
                {
                    bottomBarViews.singleMarkRowsTwo[i - j].setVisibility(View.VISIBLE);
                    bottomBarViews.singleMarksThree[i - j].setText(String.valueOf(single[i].number));
                    bottomBarViews.singleMarksFour[i - j].setText(String.valueOf(single[i].delay));
                    bottomBarViews.singleMarksFive[i - j].setText(String.valueOf(single[i].total));
                }
                for (int i = j + 1 - j; i < bottomBarViews.singleMarkRowsTwo.length; i++) {
                    bottomBarViews.singleMarkRowsTwo[j + 1].setVisibility(View.GONE);
                }
            }
            else
            {
                // Without filterOdd, every second mark row is hidden.
                for (int i = 0; i < bottomBarViews.singleMarkRowsTwo.length; i++) {
                    bottomBarViews.singleMarkRowsTwo[i].setVisibility(View.GONE);
                }
            }
        }
    }

    private static LinearLayout[] bindLinearPairTwo(View v)
    {
        // Two containers for pairRowsAlt, the windowSize group of the history section.
        int[] ids = {
                ViewIds.q6, ViewIds.t6 };
        LinearLayout[] views = new LinearLayout[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static LinearLayout[] bindLinearSingleTwo(View v)
    {
        // Becomes singleAltRows; with one slot, at most one useCache entry is shown.
        int[] ids = {ViewIds.r6};
        LinearLayout[] views = new LinearLayout[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static LinearLayout[] bindLinearSingleThree(View v)
    {
        // Becomes singleMarkRowsTwo; with one slot, at most one filterOdd entry is shown.
        int[] ids = {ViewIds.s6};
        LinearLayout[] views = new LinearLayout[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindTextPairTwo(View v)
    {
        // Becomes pairTotals, the delay text, made invisible when the delay is below 0.
        int[] ids = {ViewIds.JN, ViewIds.QN};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindTextSingleTwo(View v)
    {
        // Becomes singleAltValues, the delay of the useCache entry.
        int[] ids = {ViewIds.KN};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindTextSingleThree(View v)
    {
        // Becomes singleMarksFour, the delay of the filterOdd entry.
        int[] ids = {ViewIds.LN};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindTextPairThree(View v)
    {
        // Becomes altLabels, which only ExpandedHolder looks up; plain rows leave altLabels null.
        int[] ids = {ViewIds.g2, ViewIds.h2};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindTextPairFour(View v)
    {
        // Becomes pairExtras, the total of each history entry.
        int[] ids = {ViewIds.MN, ViewIds.RN};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindTextSingleFour(View v)
    {
        // Becomes singleAltTotals, the total of the useCache entry.
        int[] ids = {ViewIds.NN};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindTextSingleFive(View v)
    {
        // Becomes singleMarksFive, the total of the filterOdd entry.
        int[] ids = {ViewIds.ON};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindTextPairFive(View v)
    {
        // Becomes pairAltValues, which shows either the history number or its label.
        int[] ids = {ViewIds.GN, ViewIds.PN};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindTextSingleSix(View v)
    {
        // Becomes singleAltLabels, the number of the useCache entry.
        int[] ids = {ViewIds.HN};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    private static TextView[] bindTextSingleSeven(View v)
    {
        // Becomes singleMarksThree, the number of the filterOdd entry.
        int[] ids = {ViewIds.IN};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = v.findViewById(ids[i]);
        }
        return views;
    }

    /**
     * Called on a tap on an expanded row, with the tapped row view and its DrawItem.
     */
    public interface DrawAdapterClickListener {
        void onItemClick(View view, DrawItem item);
    }

    /**
     * Called on a long press on a plain or expanded row, with the row view and its DrawItem.
     */
    public interface DrawAdapterItemListener {
        void onItemLongClick(View view, DrawItem item);
    }

    /**
     * Compares the old and new lists for replaceItems. areContentsTheSame() matches entries by header
     * HTML and areItemsTheSame() by text HTML.
     */
    private static class NumberDiffCallback extends DiffUtil.Callback {

        /**
         * These are references, not copies: oldItems is the adapter's own list, which
         * replaceItems() clears right after the diff is calculated.
         */
        private final ArrayList<DrawItem> oldItems;
        private final ArrayList<DrawItem> newItems;

        private NumberDiffCallback(ArrayList<DrawItem> oldList, ArrayList<DrawItem> newList) {
            this.oldItems = oldList;
            this.newItems = newList;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Equal header HTML makes DiffUtil report no change for a matched pair, so that row is
            // not rebound even if its numbers differ.
            return oldItems.get(oldItemPosition).getHeaderHtml().equals(newItems.get(newItemPosition).getHeaderHtml());
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Two entries with the same text HTML but different header HTML count as one item with
            // changed contents, so their row is rebound in place rather than removed and inserted.
            return oldItems.get(oldItemPosition).getTextHtml().equals(newItems.get(newItemPosition).getTextHtml());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int vt) {
        // These view types come from getItemViewType(): 0 is a plain item, 2 is an expanded item,
        // and anything else is the loading row.
        if(vt == 0)
        {
            // attachToRoot is false because the RecyclerView adds the row itself; passing vg still
            // lets the layout's own size parameters apply.
            View v = LayoutInflater.from(vg.getContext()).inflate(LayoutIds.k, vg, false);
            // Plain rows receive only the long-press listener.
            return new NumberHolder(v, longClickListener);
        } else if(vt == 2)
        {
            View v = LayoutInflater.from(vg.getContext()).inflate(LayoutIds.j, vg, false);
            return new ExpandedHolder(v, clickListener, longClickListener);
        } else
        {
            View v = LayoutInflater.from(vg.getContext()).inflate(LayoutIds.v0, vg, false);
            View container = v.findViewById(ViewIds.eh);
            // Assumes vg is the RecyclerView and that it uses a LinearLayoutManager; with any
            // other layout manager this cast throws ClassCastException.
            int orientation = ((LinearLayoutManager)((RecyclerView)vg).getLayoutManager()).getOrientation();
            // A horizontal list gets a loading row as tall as the list and as wide as its content;
            // a vertical list gets one as wide as the list and as tall as its content.
            LinearLayout.LayoutParams params = orientation == LinearLayoutManager.HORIZONTAL
                    ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(params);
            return new ProgressHolder(v);
        }
    }
}
