/*
 * Looks up the settings screen's controls once, in the two-argument constructor, and keeps the
 * references in package-visible fields for the screen's other code. The constructor splits the
 * work into bind methods, one per panel, and sizes some of them from drawGame.drawSettings: the
 * row panel gets ceil(upperBound / 10) seek bars, the three bucket panels get one seek bar and
 * label per bucket entry, and the range-label panel gets PagingMath.starsForCount(upperBound)
 * entries. While binding it also hides layouts for unused rows, writes the range label text, and
 * shows or hides layouts according to hideOld and usePublished. Fixed id lists returned by the
 * getSection*Ids methods map array indexes to views, so the order in those lists decides which
 * view each array slot holds. linkExclusiveOptions attaches listeners that keep two radio buttons
 * and two check boxes in step, and it is applied to two such sets.
 */
package com.jallevo.educatednumbers;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Every view field is written only by the two-argument constructor and the bind methods it calls.
 * Array fields for the row, bucket and range-label panels get lengths taken from drawSettings at
 * construction time, so their sizes can differ from one game to the next.
 */
public class SettingsViewHolder
{

    // Holds references to the settings screen's views so the screen doesn't have to repeatedly call findViewById.

    CheckBox checkBoxC1;
    RadioGroup radioGroupJ1;
    CheckBox checkBoxQ1;
    RangeSeekBar<Integer> rangeSeekBarB1;
    /**
     * Always five entries, built in bindSeekBarSection together with the five-entry textViewsC1.
     */
    VerticalSeekBar[] verticalSeekBarsC1;
    CheckBox checkBoxJ1;
    CheckBox checkBoxQ2;
    RadioGroup radioGroupB1;
    TextView[] textViewsC1;
    RangeSeekBar<Integer> rangeSeekBarJ1;
    /**
     * Length equals drawSettings.bucketC.length at construction, as does verticalSeekBarsQ1.
     */
    TextView[] textViewsQ1;
    CheckBox checkBoxB1;
    RadioGroup radioGroupC1;
    RadioGroup radioGroupJ2;
    VerticalSeekBar[] verticalSeekBarsQ1;
    RangeSeekBar<Integer> rangeSeekBarB2;
    CheckBox checkBoxC2;
    CheckBox checkBoxJ2;
    RadioGroup radioGroupQ1;
    RadioGroup radioGroupB2;
    RangeSeekBar<Integer> rangeSeekBarC1;
    RangeSeekBar<Integer> rangeSeekBarJ2;
    CheckBox checkBoxQ3;
    CheckBox checkBoxB2;
    TextView textViewC2;
    CheckBox checkBoxJ3;
    RangeSeekBar<Integer> rangeSeekBarQ1;
    RangeSeekBar<Integer> rangeSeekBarB3;
    CheckBox checkBoxI1;
    RangeSeekBar<Integer> rangeSeekBarJ3;
    TextView textViewQ2;
    CheckBox checkBoxB3;
    CheckBox checkBoxI2;
    CheckBox checkBoxJ4;
    CheckBox checkBoxR1;
    CheckBox checkBoxK1;
    /**
     * Five entries, built in bindDisplayControls alongside the five-entry textViewsI1.
     */
    VerticalSeekBar[] verticalSeekBarsI1;
    CheckBox checkBoxJ5;
    CheckBox checkBoxR2;
    RangeSeekBar<Integer> rangeSeekBarK1;
    TextView[] textViewsI1;
    RangeSeekBar<Integer> rangeSeekBarJ4;
    RangeSeekBar<Integer> rangeSeekBarR1;
    RadioGroup radioGroupK1;
    RadioGroup radioGroupI1;
    RadioGroup radioGroupJ3;
    CheckBox checkBoxW1;
    CheckBox checkBoxK2;
    CheckBox checkBoxS1;
    CheckBox checkBoxJ6;
    RangeSeekBar<Integer> rangeSeekBarW1;
    RangeSeekBar<Integer> rangeSeekBarK2;
    CheckBox checkBoxS2;
    RangeSeekBar<Integer> rangeSeekBarJ5;
    RadioGroup radioGroupW1;
    RadioGroup radioGroupK2;
    /**
     * Three entries, in the order the ids are listed in bindPanelS.
     */
    VerticalSeekBar[] verticalSeekBarsS1;
    RadioGroup radioGroupJ4;
    CheckBox checkBoxF1;
    CheckBox checkBoxK3;
    TextView[] textViewsS1;
    CheckBox checkBoxJ7;
    CheckBox checkBoxF2;
    RangeSeekBar<Integer> rangeSeekBarB4;
    RadioGroup radioGroupS1;
    RangeSeekBar<Integer> rangeSeekBarE1;
    RangeSeekBar<Integer> rangeSeekBarF1;
    CheckBox checkBoxH1;
    TextView textViewS1;
    CheckBox checkBoxE1;
    CheckBox checkBoxF3;
    RangeSeekBar<Integer> rangeSeekBarH1;
    CheckBox checkBoxS3;
    CheckBox checkBoxE2;
    RangeSeekBar<Integer> rangeSeekBarR2;
    CheckBox checkBoxH2;
    RangeSeekBar<Integer> rangeSeekBarS1;
    RangeSeekBar<Integer> rangeSeekBarE2;
    RadioGroup radioGroupF1;
    CheckBox checkBoxH3;
    CheckBox checkBoxI3;
    CheckBox checkBoxE3;
    CheckBox checkBoxL1;
    CheckBox checkBoxH4;
    RangeSeekBar<Integer> rangeSeekBarI1;
    RangeSeekBar<Integer> rangeSeekBarE3;
    CheckBox checkBoxL2;
    CheckBox checkBoxH5;
    TextView textViewI1;
    CheckBox checkBoxX1;
    RangeSeekBar<Integer> rangeSeekBarL1;
    CheckBox checkBoxV1;
    CheckBox checkBoxT1;
    CheckBox checkBoxX2;
    CheckBox checkBoxL3;
    RangeSeekBar<Integer> rangeSeekBarV1;
    CheckBox checkBoxT2;
    /**
     * Sized to the range-label count passed to bindRangeLabels, so its length follows
     * PagingMath.starsForCount(upperBound).
     */
    TextView[] textViewsU1;
    RangeSeekBar<Integer> rangeSeekBarL2;
    RadioGroup radioGroupV1;
    /**
     * A fixed list of 45 layouts, five fewer than textViewsU2 and verticalSeekBarsU1, so indexes
     * 45 to 49 exist only in those two arrays.
     */
    LinearLayout[] layoutsU1;
    /**
     * Private, unlike the neighbouring fields, and filled by bindRangeLabels with the first
     * labelNum range label views.
     */
    private TextView[] textViewsX1;
    RadioGroup radioGroupL1;
    CheckBox checkBoxV2;
    LinearLayout layoutU2;
    VerticalSeekBar[] verticalSeekBarsX1;
    RangeSeekBar<Integer> rangeSeekBarV2;
    CheckBox checkBoxG1;
    /**
     * A fixed list of 50 text views, built in bindPanelU.
     */
    TextView[] textViewsU2;
    RadioGroup radioGroupX1;
    RadioGroup radioGroupV2;
    /**
     * Public, as is seekBarF2; the other view fields are package-private.
     */
    public SeekBar seekBarG1;
    /**
     * A fixed list of 50 seek bars, built in bindPanelU after textViewsU2.
     */
    VerticalSeekBar[] verticalSeekBarsU1;
    CheckBox checkBoxX3;
    CheckBox checkBoxV3;
    TextView textViewG1;
    CheckBox checkBoxD1;
    RangeSeekBar<Integer> rangeSeekBarX1;
    RangeSeekBar<Integer> rangeSeekBarV3;
    TextView textViewG2;
    RangeSeekBar<Integer> rangeSeekBarD1;
    CheckBox checkBoxX4;
    RadioGroup radioGroupV3;
    RadioButton radioButtonG1;
    CheckBox checkBoxE4;
    RangeSeekBar<Integer> rangeSeekBarX2;
    RadioButton radioButtonG2;
    CheckBox checkBoxD2;
    CheckBox checkBoxX5;
    CheckBox checkBoxG2;
    RangeSeekBar<Integer> rangeSeekBarD2;
    RangeSeekBar<Integer> rangeSeekBarX3;
    CheckBox checkBoxG3;
    RadioGroup radioGroupD1;
    RadioGroup radioGroupX2;
    CheckBox checkBoxG4;
    CheckBox checkBoxD3;
    TextView textViewX1;
    SeekBar seekBarG2;
    RangeSeekBar<Integer> rangeSeekBarD3;
    CheckBox checkBoxP1;
    TextView textViewG3;
    RadioGroup radioGroupD2;
    CheckBox checkBoxP2;
    TextView textViewG4;
    CheckBox checkBoxD4;
    TextView[] textViewsP1;
    RadioButton radioButtonG3;
    RangeSeekBar<Integer> rangeSeekBarD4;
    VerticalSeekBar[] verticalSeekBarsP1;
    RadioButton radioButtonG4;
    CheckBox checkBoxD5;
    RadioGroup radioGroupP1;
    CheckBox checkBoxG5;
    CheckBox checkBoxD6;
    CheckBox checkBoxP3;
    CheckBox checkBoxG6;
    RangeSeekBar<Integer> rangeSeekBarD5;
    RangeSeekBar<Integer> rangeSeekBarP1;
    CheckBox checkBoxG7;
    RadioGroup radioGroupD3;
    TextView textViewP1;
    CheckBox checkBoxG8;
    CheckBox checkBoxD7;
    CheckBox checkBoxR4;
    /**
     * Holds ceil(upperBound / 10) bars; stays null if that count is outside 3 to 10, because
     * createVerticalSeekBars has no case for it.
     */
    VerticalSeekBar[] verticalSeekBarsG1;
    RangeSeekBar<Integer> rangeSeekBarD6;
    CheckBox checkBoxR5;
    /**
     * Built by createTextViews with the same count as verticalSeekBarsG1, and null in the same
     * cases.
     */
    TextView[] textViewsG1;
    RadioGroup radioGroupD4;
    TextView[] textViewsR1;
    RadioGroup radioGroupG1;
    CheckBox checkBoxD8;
    VerticalSeekBar[] verticalSeekBarsR1;
    TextView textViewG5;
    RangeSeekBar<Integer> rangeSeekBarD7;
    RadioGroup radioGroupR1;
    CheckBox checkBoxG9;
    CheckBox checkBoxJ8;
    CheckBox checkBoxR6;
    RangeSeekBar<Integer> rangeSeekBarG1;
    CheckBox checkBoxJ9;
    RangeSeekBar<Integer> rangeSeekBarR3;
    CheckBox checkBoxA6;
    CheckBox checkBoxC3;
    RangeSeekBar<Integer> rangeSeekBarJ6;
    TextView textViewR2;
    CheckBox checkBoxA7;
    /**
     * The root that findTextViewsByIds searches; it is set only by the two-argument constructor.
     */
    View rootView;
    TextView textViewHeader;
    TextView textViewHeader2;
    TextView textViewHeader3;
    TextView textViewHeader4;
    ImageView imageViewA;
    ImageView imageViewB;
    ImageView imageViewC;
    ImageView imageViewD;
    ImageView imageViewE;
    ImageView imageViewF;
    ImageView imageViewG;
    ImageView imageViewH;
    ImageView imageViewI;
    ImageView imageViewJ;
    CheckBox checkBoxA1;
    RangeSeekBar<Integer> rangeSeekBarA1;
    CheckBox checkBoxA2;
    RangeSeekBar<Integer> rangeSeekBarA2;
    CheckBox checkBoxA3;
    CheckBox checkBoxA4;
    RangeSeekBar<Integer> rangeSeekBarA3;
    View viewA1;
    CheckBox checkBoxA5;
    RangeSeekBar<Integer> rangeSeekBarA4;
    LinearLayout layoutF1;
    CheckBox checkBoxF5;
    public SeekBar seekBarF2;
    RadioGroup radioGroupF2;
    TextView textViewF1;
    TextView textViewF2;
    SeekBar seekBarF1;
    RadioGroup radioGroupF3;
    CheckBox checkBoxF4;
    TextView textViewF3;
    TextView textViewF4;
    // The about page's two count sliders have no third text beside them on the filter panel, so
    // these stay null and SeekBarHelper.setupHalfBar skips them.
    TextView halfExtra;
    TextView secondHalfExtra;


    /**
     * Leaves every field null, rootView included, so findTextViewsByIds given a non-null list
     * would call findViewById on a null rootView.
     */
    public SettingsViewHolder() {};

    /**
     * drawGame.drawSettings must already be set: its upperBound, repeats, bucket array lengths,
     * hideOld and usePublished decide array sizes, label text and which layouts are visible.
     */
    public SettingsViewHolder(View view, DrawGame drawGame)
    {
        // Initialises the holder by retrieving references to
        // all of the UI views defined in the activity's .xml
        // So that the program can find the views more qucikly
        rootView = view;
        // bindCoreControls also attaches the option-linking listeners, so those are active as soon
        // as the constructor returns.
        bindCoreControls(view);
        // Row count is upperBound divided by ten, rounded up: upperBound 45 gives ceil(4.5) = 5
        // bars, and 50 gives exactly 5. The float divisor matters, since integer division would
        // turn 45 into 4 and drop the partial row.
        bindRowPanelG(view, (int) Math.ceil(drawGame.drawSettings.upperBound / 10f));
        bindSeekBarSection(view);
        bindDisplayControls(view);
        bindPanelS(view);
        bindPanelU(view);
        bindPanelT(view);
        bindOptionPanelD(view);
        bindSecondaryControls(view);
        bindOptionPanelE(view);
        // numStars sizes the range-label arrays; bindRangeLabels reads that many ids from lists of
        // 20, so a value above 20 would run past the end of those lists.
        int numStars = PagingMath.starsForCount(drawGame.drawSettings.upperBound);
        // repeats becomes the low end of the first range label, and upperBound caps the later
        // labels and decides which of them are hidden.
        bindRangeLabels(view, numStars, drawGame.drawSettings.repeats, drawGame.drawSettings.upperBound);
        // Bucket lengths size the numbered panels; each id list they read has ten entries, so a
        // length above ten would overrun it.
        bindNumberedPanelP(view, drawGame.drawSettings.bucketA.length);
        bindNumberedPanelR(view, drawGame.drawSettings.bucketB.length);
        // hideOld switches two layouts together, showing both or removing both from the layout
        // with GONE.
        if (drawGame.drawSettings.hideOld)
        {
            ((LinearLayout) view.findViewById(ViewIds.Gc)).setVisibility(View.VISIBLE);
            ((LinearLayout) view.findViewById(ViewIds.Ic)).setVisibility(View.VISIBLE);
        }
        else
        {
            ((LinearLayout) view.findViewById(ViewIds.Gc)).setVisibility(View.GONE);
            ((LinearLayout) view.findViewById(ViewIds.Ic)).setVisibility(View.GONE);
        }
        // Same procedure as the P panel, but sized by bucketC and using the D, Z and L id lists.
        bindNumberedPanelQ(view, drawGame.drawSettings.bucketC.length);
        // usePublished shows or removes a single layout; nothing else in the holder depends on it.
        if (drawGame.drawSettings.usePublished) {
            ((LinearLayout) view.findViewById(ViewIds.Hc)).setVisibility((View.VISIBLE));
        }
        else
        {
            ((LinearLayout) view.findViewById(ViewIds.Hc)).setVisibility((View.GONE));
        }
        bindOptionPanelF(view);
        bindPanelJ(view);
        bindPanelW(view);


        // Four header text views, looked up directly rather than through a bind method.
        textViewHeader = (TextView) view.findViewById(ViewIds.oQ);
        textViewHeader2 = (TextView) view.findViewById(ViewIds.nQ);
        textViewHeader3 = (TextView) view.findViewById(ViewIds.mQ);
        textViewHeader4 = (TextView) view.findViewById(ViewIds.pQ);

        // Ten image views; the field letters A to J don't follow the order of the ids they are
        // assigned from.
        imageViewA = (ImageView) view.findViewById(ViewIds.Fg);
        imageViewB = (ImageView) view.findViewById(ViewIds.Kg);
        imageViewC = (ImageView) view.findViewById(ViewIds.Gg);
        imageViewD = (ImageView) view.findViewById(ViewIds.Ig);
        imageViewE = (ImageView) view.findViewById(ViewIds.Hg);
        imageViewF = (ImageView) view.findViewById(ViewIds.Eg);
        imageViewG = (ImageView) view.findViewById(ViewIds.Lg);
        imageViewH = (ImageView) view.findViewById(ViewIds.Jg);
        imageViewI = (ImageView) view.findViewById(ViewIds.Dg);
        imageViewJ = (ImageView) view.findViewById(ViewIds.Cg);

        // Four check boxes and four range seek bars with one plain View between them, looked up
        // inline.
        checkBoxA1 = (CheckBox) view.findViewById(ViewIds.y3);
        rangeSeekBarA1 = (RangeSeekBar) view.findViewById(ViewIds.bs);
        checkBoxA2 = (CheckBox) view.findViewById(ViewIds.z3);
        rangeSeekBarA2 = (RangeSeekBar) view.findViewById(ViewIds.cs);
        checkBoxA3 = (CheckBox) view.findViewById(ViewIds.x3);
        checkBoxA4 = (CheckBox) view.findViewById(ViewIds.v3);
        rangeSeekBarA3 = (RangeSeekBar) view.findViewById(ViewIds.Zr);
        viewA1 = view.findViewById(ViewIds.Z4);
        checkBoxA5 = (CheckBox) view.findViewById(ViewIds.w3);
        rangeSeekBarA4 = (RangeSeekBar) view.findViewById(ViewIds.as);



        bindAnswerControls(view);



        bindTertiaryControls(view);
        bindOptionGroupH(view);
        bindPanelV(view);

        // The F panel's remaining views are looked up inline after the other bind methods have
        // run.
        layoutF1 = (LinearLayout) view.findViewById(ViewIds.e2);
        checkBoxF5 = (CheckBox) view.findViewById(ViewIds.m4);
        seekBarF2 = (SeekBar) view.findViewById(ViewIds.Wr);
        radioGroupF2 = (RadioGroup) view.findViewById(ViewIds.Er);
        textViewF1 = (TextView) view.findViewById(ViewIds.JU);
        textViewF2 = (TextView) view.findViewById(ViewIds.KM);
        seekBarF1 = (SeekBar) view.findViewById(ViewIds.Sr);
        radioGroupF3 = (RadioGroup) view.findViewById(ViewIds.xr);
        checkBoxF4 = (CheckBox) view.findViewById(ViewIds.c4);
        textViewF3 = (TextView) view.findViewById(ViewIds.IT);
        textViewF4 = (TextView) view.findViewById(ViewIds.lQ);
    }

    /**
     * Binds two parallel option sets, each with a check box, a seek bar, two text views, two radio
     * buttons and two check boxes, then links each set's buttons and boxes through
     * linkExclusiveOptions. The radio buttons and boxes must be found before linking, because the
     * listeners keep these exact references.
     */
    void bindCoreControls(View view)
    {
        checkBoxG1 = (CheckBox) view.findViewById(ViewIds.k4);
        seekBarG1 = (SeekBar) view.findViewById(ViewIds.Vr);
        textViewG1 = (TextView) view.findViewById(ViewIds.IU);
        textViewG2 = (TextView) view.findViewById(ViewIds.JM);
        radioButtonG1 = (RadioButton) view.findViewById(ViewIds.Nq);
        radioButtonG2 = (RadioButton) view.findViewById(ViewIds.Lq);
        checkBoxG2 = (CheckBox) view.findViewById(ViewIds.n4);
        checkBoxG3 = (CheckBox) view.findViewById(ViewIds.l4);
        // Argument order matters: the radio buttons enable and disable only the last check box
        // passed, and the two boxes clear each other.
        linkExclusiveOptions(radioButtonG1,radioButtonG2,checkBoxG2,checkBoxG3);

        checkBoxG4 = (CheckBox) view.findViewById(ViewIds.Z3);
        seekBarG2 = (SeekBar) view.findViewById(ViewIds.Rr);
        textViewG3 = (TextView) view.findViewById(ViewIds.HT);
        textViewG4 = (TextView) view.findViewById(ViewIds.kQ);
        radioButtonG3 = (RadioButton) view.findViewById(ViewIds.sq);
        radioButtonG4 = (RadioButton) view.findViewById(ViewIds.oq);
        checkBoxG5 = (CheckBox) view.findViewById(ViewIds.d4);
        checkBoxG6 = (CheckBox) view.findViewById(ViewIds.b4);
        // Second set, linked the same way as the first, with checkBoxG6 as the box the radio
        // buttons enable and disable.
        linkExclusiveOptions(radioButtonG3,radioButtonG4,checkBoxG5,checkBoxG6);

    }

    /**
     * Looks up one range seek bar and five check boxes; it sets no listeners and changes no
     * visibility.
     */
    void bindOptionGroupH(View view){
        checkBoxH1 = (CheckBox) view.findViewById(ViewIds.N3);
        rangeSeekBarH1 = (RangeSeekBar) view.findViewById(ViewIds.ys);
        checkBoxH2 = (CheckBox) view.findViewById(ViewIds.Q3);
        checkBoxH3 = (CheckBox) view.findViewById(ViewIds.O3);
        checkBoxH4 = (CheckBox) view.findViewById(ViewIds.R3);
        checkBoxH5 = (CheckBox) view.findViewById(ViewIds.P3);
    }

    /**
     * Builds fixed five-entry arrays for this panel, then looks up the single controls that sit
     * beside them.
     */
    void bindDisplayControls(View view)
    {
        checkBoxI1 = (CheckBox) view.findViewById(ViewIds.o4);
        checkBoxI2 = (CheckBox) view.findViewById(ViewIds.Rq);

        // Bind vertical seek bars here
        verticalSeekBarsI1 = new VerticalSeekBar[] {
                (VerticalSeekBar) view.findViewById(ViewIds.jx),
                (VerticalSeekBar) view.findViewById(ViewIds.kx),
                (VerticalSeekBar) view.findViewById(ViewIds.lx),
                (VerticalSeekBar) view.findViewById(ViewIds.mx),
                (VerticalSeekBar) view.findViewById(ViewIds.nx)};
        // Built with the same five-entry shape as verticalSeekBarsI1, so the two arrays have equal
        // length.
        textViewsI1 = new TextView[] {
                (TextView) view.findViewById(ViewIds.dx),
                (TextView) view.findViewById(ViewIds.ex),
                (TextView) view.findViewById(ViewIds.fx),
                (TextView) view.findViewById(ViewIds.gx),
                (TextView) view.findViewById(ViewIds.hx)};


        radioGroupI1 = (RadioGroup) view.findViewById(ViewIds.Fr);

        checkBoxI3 = (CheckBox) view.findViewById(ViewIds.Qq);

        // The range seek bar here is found by an id from the same family as the vertical bars
        // above, but it is kept in a separate field.
        rangeSeekBarI1 = (RangeSeekBar) view.findViewById(ViewIds.ix);

        textViewI1 = (TextView) view.findViewById(ViewIds.gV);
    }

    /**
     * Only lookups; the J fields are spread across this method, bindOptionPanelE and the inline
     * constructor code.
     */
    void bindSecondaryControls(View view)
    {
        checkBoxJ8 = (CheckBox) view.findViewById(ViewIds.p4);
        checkBoxJ9 = (CheckBox) view.findViewById(ViewIds.nq);
        rangeSeekBarJ6 = (RangeSeekBar) view.findViewById(ViewIds.Oo);
        radioGroupJ1 = (RadioGroup) view.findViewById(ViewIds.Hr);
        checkBoxJ2 = (CheckBox) view.findViewById(ViewIds.mq);
        rangeSeekBarJ2 = (RangeSeekBar) view.findViewById(ViewIds.tt);
        checkBoxJ3 = (CheckBox) view.findViewById(ViewIds.kq);
        rangeSeekBarJ3 = (RangeSeekBar) view.findViewById(ViewIds.st);
        checkBoxJ1 = (CheckBox) view.findViewById(ViewIds.lq);
        rangeSeekBarJ1 = (RangeSeekBar) view.findViewById(ViewIds.Po);
        radioGroupJ2 = (RadioGroup) view.findViewById(ViewIds.Gr);
    }

    /**
     * Only lookups; rangeSeekBarB4 is assigned here even though the other B fields come from
     * bindAnswerControls.
     */
    void bindTertiaryControls(View view)
    {
        checkBoxB3 = (CheckBox) view.findViewById(ViewIds.q4);
        checkBoxK1 = (CheckBox) view.findViewById(ViewIds.cr);
        rangeSeekBarK1 = (RangeSeekBar) view.findViewById(ViewIds.So);
        radioGroupK1 = (RadioGroup) view.findViewById(ViewIds.Jr);
        checkBoxK2 = (CheckBox) view.findViewById(ViewIds.Yq);
        rangeSeekBarK2 = (RangeSeekBar) view.findViewById(ViewIds.Qo);
        radioGroupK2 = (RadioGroup) view.findViewById(ViewIds.Ir);
        checkBoxK3 = (CheckBox) view.findViewById(ViewIds.br);
        rangeSeekBarB4 = (RangeSeekBar) view.findViewById(ViewIds.Ro);
    }

    /**
     * Returns null for a null list, and otherwise a new list that can be shorter than the input,
     * because ids with no matching view are dropped. With ids [a, b, c] where b has no view, the
     * result is [viewA, viewC], so positions in the result don't always match positions in the
     * input.
     */
    ArrayList<TextView> findTextViewsByIds(ArrayList<Integer> textViewIds)
    {
        ArrayList<TextView> arrayList = null;
        if (textViewIds != null)
        {
            arrayList= new ArrayList<>();
            // Each Integer is unboxed into aTextViewID, so a null element in the list throws a
            // NullPointerException.
            for (int aTextViewID:textViewIds)
            {
                // Searches rootView, not a passed-in view, so results depend on the view the
                // two-argument constructor received.
                TextView textView = (TextView) rootView.findViewById(aTextViewID);
                if (textView != null)
                {
                    arrayList.add(textView);
                }
            }
        }
        return arrayList;
    }

    /**
     * Only lookups for the A6, A7 and B controls; no listeners or visibility changes.
     */
    void bindAnswerControls(View view)
    {
        checkBoxA6 = (CheckBox) view.findViewById(ViewIds.A3);
        checkBoxA7 = (CheckBox) view.findViewById(ViewIds.Zo);

        rangeSeekBarB1 = (RangeSeekBar) view.findViewById(ViewIds.Eo);
        radioGroupB1 = (RadioGroup) view.findViewById(ViewIds.ir);
        checkBoxB1 = (CheckBox) view.findViewById(ViewIds.Vo);
        rangeSeekBarB2 = (RangeSeekBar) view.findViewById(ViewIds.Co);
        radioGroupB2 = (RadioGroup) view.findViewById(ViewIds.hr);
        checkBoxB2 = (CheckBox) view.findViewById(ViewIds.Yo);
        rangeSeekBarB3 = (RangeSeekBar) view.findViewById(ViewIds.Do);
    }

    /**
     * Builds fixed five-entry arrays of seek bars and labels whose sizes don't depend on settings,
     * unlike the bucket panels.
     */
    void bindSeekBarSection(View view)
    {
        checkBoxC3 = (CheckBox) view.findViewById(ViewIds.C3);
        checkBoxC1 = (CheckBox) view.findViewById(ViewIds.jp);
        verticalSeekBarsC1 = new VerticalSeekBar[] {
                (VerticalSeekBar) view.findViewById(ViewIds.ps),
                (VerticalSeekBar) view.findViewById(ViewIds.qs),
                (VerticalSeekBar) view.findViewById(ViewIds.rs),
                (VerticalSeekBar) view.findViewById(ViewIds.ss),
                (VerticalSeekBar) view.findViewById(ViewIds.ts)};
        textViewsC1 = new TextView[] {
                (TextView) view.findViewById(ViewIds.Zu),
                (TextView) view.findViewById(ViewIds.av),
                (TextView) view.findViewById(ViewIds.bv),
                (TextView) view.findViewById(ViewIds.cv),
                (TextView) view.findViewById(ViewIds.dv)};

        radioGroupC1 = (RadioGroup) view.findViewById(ViewIds.kr);
        checkBoxC2 = (CheckBox) view.findViewById(ViewIds.ip);

        rangeSeekBarC1 = (RangeSeekBar) view.findViewById(ViewIds.os);

        textViewC2 = (TextView) view.findViewById(ViewIds.zN);
    }

    /**
     * Only lookups; D fields are also filled by bindPanelT and bindPanelU.
     */
    void bindOptionPanelD(View view)
    {
        checkBoxD5 = (CheckBox) view.findViewById(ViewIds.D3);
        checkBoxD6 = (CheckBox) view.findViewById(ViewIds.Sp);
        rangeSeekBarD5 = (RangeSeekBar) view.findViewById(ViewIds.Fo);
        radioGroupD3 = (RadioGroup) view.findViewById(ViewIds.mr);
        checkBoxD8 = (CheckBox) view.findViewById(ViewIds.Rp);
        rangeSeekBarD7 = (RangeSeekBar) view.findViewById(ViewIds.it);
        checkBoxD7 = (CheckBox) view.findViewById(ViewIds.Qp);
        rangeSeekBarD6 = (RangeSeekBar) view.findViewById(ViewIds.Go);
        radioGroupD4 = (RadioGroup) view.findViewById(ViewIds.lr);

    }

    /**
     * Despite the name, it fills mostly J fields plus the E check boxes and range seek bars.
     */
    void bindOptionPanelE(View view)
    {
        checkBoxJ4 = (CheckBox) view.findViewById(ViewIds.X3);
        checkBoxJ5 = (CheckBox) view.findViewById(ViewIds.Wp);
        rangeSeekBarJ4 = (RangeSeekBar) view.findViewById(ViewIds.Ho);
        radioGroupJ3 = (RadioGroup) view.findViewById(ViewIds.ur);

        checkBoxJ7 = (CheckBox) view.findViewById(ViewIds.Pp);
        rangeSeekBarE1 = (RangeSeekBar) view.findViewById(ViewIds.ht);
        checkBoxJ6 = (CheckBox) view.findViewById(ViewIds.Vp);
        rangeSeekBarJ5 = (RangeSeekBar) view.findViewById(ViewIds.Io);
        radioGroupJ4 = (RadioGroup) view.findViewById(ViewIds.tr);

        checkBoxE1 = (CheckBox) view.findViewById(ViewIds.t4);
        checkBoxE2 = (CheckBox) view.findViewById(ViewIds.Up);
        rangeSeekBarE2 = (RangeSeekBar) view.findViewById(ViewIds.kt);
        checkBoxE3 = (CheckBox) view.findViewById(ViewIds.Tp);
        rangeSeekBarE3 = (RangeSeekBar) view.findViewById(ViewIds.jt);
    }

    /**
     * Assigns rangeSeekBarR2 here, while the other R fields come from bindNumberedPanelR and
     * bindPanelW.
     */
    void bindOptionPanelF(View view)
    {
        checkBoxF1 = (CheckBox) view.findViewById(ViewIds.G3);
        checkBoxF2 = (CheckBox) view.findViewById(ViewIds.F3);
        rangeSeekBarF1 = (RangeSeekBar) view.findViewById(ViewIds.vs);
        checkBoxF3 = (CheckBox) view.findViewById(ViewIds.E3);
        rangeSeekBarR2 = (RangeSeekBar) view.findViewById(ViewIds.us);
        radioGroupF1 = (RadioGroup) view.findViewById(ViewIds.nr);
    }

    /**
     * seekbarCount must be 3 to 10 for the arrays to be built. createVerticalSeekBars also shows
     * or hides the extra row groups, which createTextViews does not.
     */
    void bindRowPanelG(View view, int seekbarCount)
    {
        checkBoxG7 = (CheckBox) view.findViewById(ViewIds.B3);
        checkBoxG8 = (CheckBox) view.findViewById(ViewIds.cp);
        // Both helpers read the same count, so the bar array and the label array always have equal
        // length or are both null.
        verticalSeekBarsG1 = createVerticalSeekBars(view, seekbarCount);
        textViewsG1 = createTextViews(view, seekbarCount);

        radioGroupG1 = (RadioGroup) view.findViewById(ViewIds.jr);
        textViewG5 = (TextView) view.findViewById(ViewIds.yN);
        checkBoxG9 = (CheckBox) view.findViewById(ViewIds.ep);
        rangeSeekBarG1 = (RangeSeekBar) view.findViewById(ViewIds.ns);
    }

    void bindPanelJ(View view)
    {
        checkBoxL1 = (CheckBox) view.findViewById(ViewIds.J3);
        checkBoxL2 = (CheckBox) view.findViewById(ViewIds.I3);
        rangeSeekBarL1 = (RangeSeekBar) view.findViewById(ViewIds.xs);
        checkBoxL3 = (CheckBox) view.findViewById(ViewIds.H3);
        rangeSeekBarL2 = (RangeSeekBar) view.findViewById(ViewIds.ws);
        radioGroupL1 = (RadioGroup) view.findViewById(ViewIds.or);
    }

    /**
     * Sizes both arrays to bucketNum and fills them from two ten-entry id lists; bucketNum may be
     * from 0 to 10.
     */
    void bindNumberedPanelP(View view, int bucketNum)
    {
        checkBoxP1 = (CheckBox) view.findViewById(ViewIds.S3);
        checkBoxP2 = (CheckBox) view.findViewById(ViewIds.vp);
        textViewsP1 = new TextView[bucketNum];
        verticalSeekBarsP1 = new VerticalSeekBar[bucketNum];
        int [] textViewIDs = getSectionCIds();
        int [] seekBarIDs = getSectionYIds();
        // Index i takes the i-th id from each list, so slot 9 uses the last id in each list, not
        // the next id in name order.
        for (int i =0; i< bucketNum;i++)   {
            textViewsP1[i] = (TextView) view.findViewById(textViewIDs[i]);
            verticalSeekBarsP1[i] = (VerticalSeekBar) view.findViewById(seekBarIDs[i]);
        };
        // Hides the row layouts from bucketNum up to 9: with bucketNum 6, rows 6, 7, 8 and 9 are
        // removed. Rows below bucketNum are never set visible here, so they keep whatever
        // visibility the layout gave them.
        int [] groupLayoutIds = getSectionKIds();
        for (int i=bucketNum; i < groupLayoutIds.length; i++) {
            ((LinearLayout) view.findViewById(groupLayoutIds[i])).setVisibility(View.GONE);
        }
        // The panel's single controls are looked up after the bucket rows are sized and trimmed.
        radioGroupP1 = (RadioGroup) view.findViewById(ViewIds.pr);

        checkBoxP3 = (CheckBox) view.findViewById(ViewIds.Xp);
        rangeSeekBarP1 = (RangeSeekBar) view.findViewById(ViewIds.lt);
        textViewP1 = (TextView) view.findViewById(ViewIds.KS);
    }

    /**
     * Works like bindNumberedPanelP, with textViewsQ1 and verticalSeekBarsQ1 both sized to
     * bucketNum, which can be from 0 to 10.
     */
    void bindNumberedPanelQ(View view, int bucketNum)
    {
        checkBoxQ1 = (CheckBox) view.findViewById(ViewIds.T3);
        checkBoxQ2 = (CheckBox) view.findViewById(ViewIds.zp);
        textViewsQ1 = new TextView[bucketNum];
        verticalSeekBarsQ1 = new VerticalSeekBar[bucketNum];
        int [] textViewIDs = getSectionDIds();
        int [] seekBarIDs = getSectionZIds();
        for (int i =0; i< bucketNum;i++)   {
            textViewsQ1[i] = (TextView) view.findViewById(textViewIDs[i]);
            verticalSeekBarsQ1[i] = (VerticalSeekBar) view.findViewById(seekBarIDs[i]);
        };
        // With bucketNum 10 this loop doesn't run and every row stays as laid out; with 0 all ten
        // rows are hidden.
        int [] groupLayoutIds = getSectionLIds();
        for (int i=bucketNum; i < groupLayoutIds.length; i++) {
            ((LinearLayout) view.findViewById(groupLayoutIds[i])).setVisibility(View.GONE);
        }
        radioGroupQ1 = (RadioGroup) view.findViewById(ViewIds.qr);

        checkBoxQ3 = (CheckBox) view.findViewById(ViewIds.Yp);
        rangeSeekBarQ1 = (RangeSeekBar) view.findViewById(ViewIds.mt);
        textViewQ2 = (TextView) view.findViewById(ViewIds.LS);
    }

    /**
     * Works like the P and Q panels, but reads seek bar ids from getSectionAIds and labels from
     * getSectionEIds.
     */
    void bindNumberedPanelR(View view, int bucketNum)
    {
        checkBoxR4 = (CheckBox) view.findViewById(ViewIds.U3);
        checkBoxR5 = (CheckBox) view.findViewById(ViewIds.Dp);
        textViewsR1 = new TextView[bucketNum];
        verticalSeekBarsR1 = new VerticalSeekBar[bucketNum];
        int [] textViewIDs = getSectionEIds();
        int [] seekBarIDs = getSectionAIds();
        for (int i =0; i< bucketNum;i++)   {
            textViewsR1[i] = (TextView) view.findViewById(textViewIDs[i]);
            verticalSeekBarsR1[i] = (VerticalSeekBar) view.findViewById(seekBarIDs[i]);
        };
        // Hides the unused rows from bucketNum upward, using the R panel's ten row layouts.
        int [] groupLayoutIds = getSectionMIds();
        for (int i=bucketNum; i < groupLayoutIds.length; i++) {
            ((LinearLayout) view.findViewById(groupLayoutIds[i])).setVisibility(View.GONE);
        }
        radioGroupR1 = (RadioGroup) view.findViewById(ViewIds.rr);
        checkBoxR6 = (CheckBox) view.findViewById(ViewIds.Zp);
        rangeSeekBarR3 = (RangeSeekBar) view.findViewById(ViewIds.nt);
        textViewR2 = (TextView) view.findViewById(ViewIds.MS);
    }

    /**
     * Fixed three-entry arrays; their order follows the ids as listed, not the id names.
     */
    void bindPanelS(View view)
    {
        checkBoxS1 = (CheckBox) view.findViewById(ViewIds.V3);
        checkBoxS2 = (CheckBox) view.findViewById(ViewIds.Ip);
        // Bind vertical seek bars here
        verticalSeekBarsS1 = new VerticalSeekBar[] {
                (VerticalSeekBar) view.findViewById(ViewIds.et),
                (VerticalSeekBar) view.findViewById(ViewIds.gt),
                (VerticalSeekBar) view.findViewById(ViewIds.ft)};
        textViewsS1 = new TextView[] {
                (TextView) view.findViewById(ViewIds.Iv),
                (TextView) view.findViewById(ViewIds.Kv),
                (TextView) view.findViewById(ViewIds.Jv)};

        radioGroupS1 = (RadioGroup) view.findViewById(ViewIds.sr);
        textViewS1 = (TextView) view.findViewById(ViewIds.WS);
        checkBoxS3 = (CheckBox) view.findViewById(ViewIds.Hp);
        rangeSeekBarS1 = (RangeSeekBar) view.findViewById(ViewIds.dt);
    }

    /**
     * Only lookups, filling D fields and checkBoxE4.
     */
    void bindPanelT(View view)
    {
        checkBoxE4 = (CheckBox) view.findViewById(ViewIds.Y3);
        checkBoxD2 = (CheckBox) view.findViewById(ViewIds.jq);
        rangeSeekBarD2 = (RangeSeekBar) view.findViewById(ViewIds.Jo);
        radioGroupD1 = (RadioGroup) view.findViewById(ViewIds.wr);

        checkBoxD4 = (CheckBox) view.findViewById(ViewIds.iq);
        rangeSeekBarD4 = (RangeSeekBar) view.findViewById(ViewIds.rt);
        checkBoxD3 = (CheckBox) view.findViewById(ViewIds.fq);
        rangeSeekBarD3 = (RangeSeekBar) view.findViewById(ViewIds.Ko);
        radioGroupD2 = (RadioGroup) view.findViewById(ViewIds.vr);
    }

    /**
     * Builds the 45 layouts, 50 labels and 50 seek bars of this panel; none of them are sized from
     * settings.
     */
    void bindPanelU(View view)
    {
        checkBoxT1 = (CheckBox) view.findViewById(ViewIds.a4);
        checkBoxT2 = (CheckBox) view.findViewById(ViewIds.rq);

        layoutsU1 = new LinearLayout [] {
                (LinearLayout) view.findViewById(ViewIds.vl),
                (LinearLayout) view.findViewById(ViewIds.wl),
                (LinearLayout) view.findViewById(ViewIds.xl),
                (LinearLayout) view.findViewById(ViewIds.yl),
                (LinearLayout) view.findViewById(ViewIds.Gk),
                (LinearLayout) view.findViewById(ViewIds.Hk),
                (LinearLayout) view.findViewById(ViewIds.Ik),
                (LinearLayout) view.findViewById(ViewIds.Jk),
                (LinearLayout) view.findViewById(ViewIds.Kk),
                (LinearLayout) view.findViewById(ViewIds.Lk),
                (LinearLayout) view.findViewById(ViewIds.Mk),
                (LinearLayout) view.findViewById(ViewIds.Nk),
                (LinearLayout) view.findViewById(ViewIds.Ok),
                (LinearLayout) view.findViewById(ViewIds.Pk),
                (LinearLayout) view.findViewById(ViewIds.Qk),
                (LinearLayout) view.findViewById(ViewIds.Rk),
                (LinearLayout) view.findViewById(ViewIds.Sk),
                (LinearLayout) view.findViewById(ViewIds.Tk),
                (LinearLayout) view.findViewById(ViewIds.Uk),
                (LinearLayout) view.findViewById(ViewIds.Vk),
                (LinearLayout) view.findViewById(ViewIds.Wk),
                (LinearLayout) view.findViewById(ViewIds.Xk),
                (LinearLayout) view.findViewById(ViewIds.Yk),
                (LinearLayout) view.findViewById(ViewIds.Zk),
                (LinearLayout) view.findViewById(ViewIds.al),
                (LinearLayout) view.findViewById(ViewIds.bl),
                (LinearLayout) view.findViewById(ViewIds.cl),
                (LinearLayout) view.findViewById(ViewIds.dl),
                (LinearLayout) view.findViewById(ViewIds.el),
                (LinearLayout) view.findViewById(ViewIds.fl),
                (LinearLayout) view.findViewById(ViewIds.gl),
                (LinearLayout) view.findViewById(ViewIds.hl),
                (LinearLayout) view.findViewById(ViewIds.il),
                (LinearLayout) view.findViewById(ViewIds.jl),
                (LinearLayout) view.findViewById(ViewIds.kl),
                (LinearLayout) view.findViewById(ViewIds.ll),
                (LinearLayout) view.findViewById(ViewIds.ml),
                (LinearLayout) view.findViewById(ViewIds.nl),
                (LinearLayout) view.findViewById(ViewIds.ol),
                (LinearLayout) view.findViewById(ViewIds.pl),
                (LinearLayout) view.findViewById(ViewIds.ql),
                (LinearLayout) view.findViewById(ViewIds.rl),
                (LinearLayout) view.findViewById(ViewIds.sl),
                (LinearLayout) view.findViewById(ViewIds.tl),
                (LinearLayout) view.findViewById(ViewIds.ul)};
        // A single layout, kept apart from the layoutsU1 array.
        layoutU2 = (LinearLayout) view.findViewById(ViewIds.I50);

        textViewsU2 = new TextView[] {
                (TextView) view.findViewById(ViewIds.Lv),
                (TextView) view.findViewById(ViewIds.Wv),
                (TextView) view.findViewById(ViewIds.hw),
                (TextView) view.findViewById(ViewIds.sw),
                (TextView) view.findViewById(ViewIds.Dw),
                (TextView) view.findViewById(ViewIds.Fw),
                (TextView) view.findViewById(ViewIds.Gw),
                (TextView) view.findViewById(ViewIds.Hw),
                (TextView) view.findViewById(ViewIds.Iw),
                (TextView) view.findViewById(ViewIds.Mv),
                (TextView) view.findViewById(ViewIds.Nv),
                (TextView) view.findViewById(ViewIds.Ov),
                (TextView) view.findViewById(ViewIds.Pv),
                (TextView) view.findViewById(ViewIds.Qv),
                (TextView) view.findViewById(ViewIds.Rv),
                (TextView) view.findViewById(ViewIds.Sv),
                (TextView) view.findViewById(ViewIds.Tv),
                (TextView) view.findViewById(ViewIds.Uv),
                (TextView) view.findViewById(ViewIds.Vv),
                (TextView) view.findViewById(ViewIds.Xv),
                (TextView) view.findViewById(ViewIds.Yv),
                (TextView) view.findViewById(ViewIds.Zv),
                (TextView) view.findViewById(ViewIds.aw),
                (TextView) view.findViewById(ViewIds.bw),
                (TextView) view.findViewById(ViewIds.cw),
                (TextView) view.findViewById(ViewIds.dw),
                (TextView) view.findViewById(ViewIds.ew),
                (TextView) view.findViewById(ViewIds.fw),
                (TextView) view.findViewById(ViewIds.gw),
                (TextView) view.findViewById(ViewIds.iw),
                (TextView) view.findViewById(ViewIds.jw),
                (TextView) view.findViewById(ViewIds.kw),
                (TextView) view.findViewById(ViewIds.lw),
                (TextView) view.findViewById(ViewIds.mw),
                (TextView) view.findViewById(ViewIds.nw),
                (TextView) view.findViewById(ViewIds.ow),
                (TextView) view.findViewById(ViewIds.pw),
                (TextView) view.findViewById(ViewIds.qw),
                (TextView) view.findViewById(ViewIds.rw),
                (TextView) view.findViewById(ViewIds.tw),
                (TextView) view.findViewById(ViewIds.uw),
                (TextView) view.findViewById(ViewIds.vw),
                (TextView) view.findViewById(ViewIds.ww),
                (TextView) view.findViewById(ViewIds.xw),
                (TextView) view.findViewById(ViewIds.yw),
                (TextView) view.findViewById(ViewIds.zw),
                (TextView) view.findViewById(ViewIds.Aw),
                (TextView) view.findViewById(ViewIds.Bw),
                (TextView) view.findViewById(ViewIds.Cw),
                (TextView) view.findViewById(ViewIds.Ew)};

        // Ids are listed in the same grouping as textViewsU2, but nothing here checks that index i
        // in one array belongs with index i in the other.
        verticalSeekBarsU1 = new VerticalSeekBar[] {
                (VerticalSeekBar) view.findViewById(ViewIds.vt),
                (VerticalSeekBar) view.findViewById(ViewIds.Gt),
                (VerticalSeekBar) view.findViewById(ViewIds.Rt),
                (VerticalSeekBar) view.findViewById(ViewIds.cu),
                (VerticalSeekBar) view.findViewById(ViewIds.nu),
                (VerticalSeekBar) view.findViewById(ViewIds.pu),
                (VerticalSeekBar) view.findViewById(ViewIds.qu),
                (VerticalSeekBar) view.findViewById(ViewIds.ru),
                (VerticalSeekBar) view.findViewById(ViewIds.su),
                (VerticalSeekBar) view.findViewById(ViewIds.wt),
                (VerticalSeekBar) view.findViewById(ViewIds.xt),
                (VerticalSeekBar) view.findViewById(ViewIds.yt),
                (VerticalSeekBar) view.findViewById(ViewIds.zt),
                (VerticalSeekBar) view.findViewById(ViewIds.At),
                (VerticalSeekBar) view.findViewById(ViewIds.Bt),
                (VerticalSeekBar) view.findViewById(ViewIds.Ct),
                (VerticalSeekBar) view.findViewById(ViewIds.Dt),
                (VerticalSeekBar) view.findViewById(ViewIds.Et),
                (VerticalSeekBar) view.findViewById(ViewIds.Ft),
                (VerticalSeekBar) view.findViewById(ViewIds.Ht),
                (VerticalSeekBar) view.findViewById(ViewIds.It),
                (VerticalSeekBar) view.findViewById(ViewIds.Jt),
                (VerticalSeekBar) view.findViewById(ViewIds.Kt),
                (VerticalSeekBar) view.findViewById(ViewIds.Lt),
                (VerticalSeekBar) view.findViewById(ViewIds.Mt),
                (VerticalSeekBar) view.findViewById(ViewIds.Nt),
                (VerticalSeekBar) view.findViewById(ViewIds.Ot),
                (VerticalSeekBar) view.findViewById(ViewIds.Pt),
                (VerticalSeekBar) view.findViewById(ViewIds.Qt),
                (VerticalSeekBar) view.findViewById(ViewIds.St),
                (VerticalSeekBar) view.findViewById(ViewIds.Tt),
                (VerticalSeekBar) view.findViewById(ViewIds.Ut),
                (VerticalSeekBar) view.findViewById(ViewIds.Vt),
                (VerticalSeekBar) view.findViewById(ViewIds.Wt),
                (VerticalSeekBar) view.findViewById(ViewIds.Xt),
                (VerticalSeekBar) view.findViewById(ViewIds.Yt),
                (VerticalSeekBar) view.findViewById(ViewIds.Zt),
                (VerticalSeekBar) view.findViewById(ViewIds.au),
                (VerticalSeekBar) view.findViewById(ViewIds.bu),
                (VerticalSeekBar) view.findViewById(ViewIds.du),
                (VerticalSeekBar) view.findViewById(ViewIds.eu),
                (VerticalSeekBar) view.findViewById(ViewIds.fu),
                (VerticalSeekBar) view.findViewById(ViewIds.gu),
                (VerticalSeekBar) view.findViewById(ViewIds.hu),
                (VerticalSeekBar) view.findViewById(ViewIds.iu),
                (VerticalSeekBar) view.findViewById(ViewIds.ju),
                (VerticalSeekBar) view.findViewById(ViewIds.ku),
                (VerticalSeekBar) view.findViewById(ViewIds.lu),
                (VerticalSeekBar) view.findViewById(ViewIds.mu),
                (VerticalSeekBar) view.findViewById(ViewIds.ou)
        };

        // checkBoxD1 and rangeSeekBarD1 belong to this method even though their letters suggest
        // the D panels.
        checkBoxD1 = (CheckBox) view.findViewById(ViewIds.qq);
        rangeSeekBarD1 = (RangeSeekBar) view.findViewById(ViewIds.ut);
    }

    void bindPanelV(View view)
    {
        checkBoxV1 = (CheckBox) view.findViewById(ViewIds.xq);
        rangeSeekBarV1 = (RangeSeekBar) view.findViewById(ViewIds.Mo);
        radioGroupV1 = (RadioGroup) view.findViewById(ViewIds.zr);
        checkBoxV2 = (CheckBox) view.findViewById(ViewIds.uq);
        rangeSeekBarV2 = (RangeSeekBar) view.findViewById(ViewIds.Lo);
        radioGroupV2 = (RadioGroup) view.findViewById(ViewIds.yr);
        checkBoxV3 = (CheckBox) view.findViewById(ViewIds.Aq);
        rangeSeekBarV3 = (RangeSeekBar) view.findViewById(ViewIds.No);
        radioGroupV3 = (RadioGroup) view.findViewById(ViewIds.Ar);
    }

    void bindPanelW(View view)
    {
        checkBoxR1= (CheckBox) view.findViewById(ViewIds.e4);
        checkBoxR2= (CheckBox) view.findViewById(ViewIds.aq);
        rangeSeekBarR1 = (RangeSeekBar) view.findViewById(ViewIds.ot);

        checkBoxW1= (CheckBox) view.findViewById(ViewIds.f4);
        rangeSeekBarW1= (RangeSeekBar) view.findViewById(ViewIds.tu);
        radioGroupW1= (RadioGroup) view.findViewById(ViewIds.Br);
    }

    /**
     * Fills the range-label arrays for labelNum entries, then writes text on all 20 label views
     * and hides the bands that lie wholly above lastMaxNum. labelNum must be from 1 to 20: the
     * arrays read labelNum ids from the lists of 20, and label index 0 is always written.
     */
    void bindRangeLabels(View view, int labelNum, int startMaxNum, int lastMaxNum)
    {
        checkBoxX1 = (CheckBox) view.findViewById(ViewIds.g4);
        checkBoxX2 = (CheckBox) view.findViewById(ViewIds.Gq);
        // textViewsU1, textViewsX1 and verticalSeekBarsX1 share the length labelNum and are filled
        // by the one loop below.
        textViewsU1 = new TextView[labelNum];
        int [] textViewU1Ids = getSectionFIds();
        textViewsX1 = new TextView[labelNum];
        int [] textViewX1Ids = getSectionOIds();
        verticalSeekBarsX1 = new VerticalSeekBar[labelNum];
        int [] seekbarIds = getSectionBIds();
        // layouts holding each range label, in the same order as the label ids
        int [] layoutIdArray = getSectionNIds();

        // Index i reads the i-th id from each of the three 20-entry lists.
        for (int i=0; i<labelNum;i++) {
            textViewsU1[i] = (TextView) view.findViewById(textViewU1Ids[i]);
            textViewsX1[i] = (TextView) view.findViewById(textViewX1Ids[i]);
            verticalSeekBarsX1[i] = (VerticalSeekBar) view.findViewById(seekbarIds[i]);
        };

        ((TextView)view.findViewById(textViewX1Ids[0])).setText(String.valueOf(startMaxNum)+"-5");
        // Labels from index 1 to 19 are written on every label view in the list, not only the
        // first labelNum, so each is looked up by id rather than through textViewsX1, which may be
        // shorter. Index 0 was written just above, with startMaxNum as its low end and 5 as its
        // high end.
        for (int i = 1; i<textViewX1Ids.length; i++) {
            // Each band is five wide and ends at 5*i+5: i=1 gives 10, labelled 6-10, and i=19
            // gives 100, labelled 96-100.
            int layoutLabel = 5*i+5;
            // A band whose top is within lastMaxNum keeps its own bounds. If the top is exactly
            // one above lastMaxNum, the label ends at lastMaxNum instead: lastMaxNum 49 and i=9
            // give layoutLabel 50 and the label 46-49. In that example every band from i=10 on has
            // its layout hidden, found at the same index in layoutIdArray.
            if (layoutLabel  <= lastMaxNum) {
                ((TextView)view.findViewById(textViewX1Ids[i])).setText(String.valueOf(layoutLabel - 4) + "-" + String.valueOf(layoutLabel));
            } else if (layoutLabel - 1 <= lastMaxNum) {
                ((TextView)view.findViewById(textViewX1Ids[i])).setText(String.valueOf(layoutLabel - 4) + "-" + String.valueOf(lastMaxNum));
            } else {
                ((LinearLayout)view.findViewById(layoutIdArray[i])).setVisibility(View.GONE);
            }
        }

        // The remaining X controls are looked up after the labels are written; they don't depend
        // on labelNum.
        radioGroupX1 = (RadioGroup) view.findViewById(ViewIds.Cr);

        checkBoxX3 = (CheckBox) view.findViewById(ViewIds.cq);
        rangeSeekBarX1 = (RangeSeekBar) view.findViewById(ViewIds.qt);
        checkBoxX4 = (CheckBox) view.findViewById(ViewIds.bq);
        rangeSeekBarX2 = (RangeSeekBar) view.findViewById(ViewIds.pt);
        checkBoxX5 = (CheckBox) view.findViewById(ViewIds.h4);
        rangeSeekBarX3 = (RangeSeekBar) view.findViewById(ViewIds.Ou);
        radioGroupX2 = (RadioGroup) view.findViewById(ViewIds.Dr);

        textViewX1 = (TextView) view.findViewById(ViewIds.VT);
    }

    /**
     * Ten seek bar ids for the R panel, read in index order by bindNumberedPanelR; each call
     * returns a new array.
     */
    private int []  getSectionAIds()
    {
        return new int[] {ViewIds.Ts,ViewIds.Vs,ViewIds.Ws,ViewIds.Xs,ViewIds.Ys,ViewIds.Zs,ViewIds.at,ViewIds.bt,ViewIds.ct,ViewIds.Us };
    }

    /**
     * Twenty ids for the range-label seek bars; only the first labelNum are read.
     */
    private int []  getSectionBIds() {
        return new int [] {
                ViewIds.uu,ViewIds.Fu,ViewIds.Hu, ViewIds.Iu,ViewIds.Ju,ViewIds.Ku, ViewIds.Lu,ViewIds.Mu,ViewIds.Nu,
                ViewIds.vu, ViewIds.wu,ViewIds.xu, ViewIds.yu,ViewIds.zu, ViewIds.Au, ViewIds.Bu,ViewIds.Cu,ViewIds.Du,
                ViewIds.Eu, ViewIds.Gu};
    }

    /**
     * Ten label ids for the P panel, paired by index with getSectionYIds.
     */
    private int []  getSectionCIds() {
        return new int [] {ViewIds.ev,ViewIds.gv,ViewIds.hv,ViewIds.iv,ViewIds.jv,ViewIds.kv,ViewIds.lv,ViewIds.mv,ViewIds.nv,
                ViewIds.fv };
    }

    /**
     * Ten label ids for the Q panel, paired by index with getSectionZIds.
     */
    private int []  getSectionDIds() {
        return new int [] {ViewIds.ov,ViewIds.qv,ViewIds.rv,ViewIds.sv,ViewIds.tv,ViewIds.uv,ViewIds.vv,ViewIds.wv,ViewIds.xv,
                ViewIds.pv };
    }

    /**
     * Ten label ids for the R panel, paired by index with getSectionAIds.
     */
    private int []  getSectionEIds() {
        return new int [] {ViewIds.yv,ViewIds.Av, ViewIds.Bv, ViewIds.Cv,ViewIds.Dv,ViewIds.Ev, ViewIds.Fv, ViewIds.Gv,  ViewIds.Hv,
                ViewIds.zv  };
    }

    /**
     * Twenty ids for textViewsU1, read in index order up to labelNum.
     */
    private int []  getSectionFIds() {
        return new int[] {ViewIds.Jw,ViewIds.Uw,ViewIds.Ww,ViewIds.Xw,ViewIds.Yw,ViewIds.Zw,ViewIds.ax,ViewIds.bx,ViewIds.cx,ViewIds.Kw,ViewIds.Lw,ViewIds.Mw,ViewIds.Nw,
                ViewIds.Ow,ViewIds.Pw,ViewIds.Qw,ViewIds.Rw,ViewIds.Sw,ViewIds.Tw, ViewIds.Vw};
    }

    /**
     * Ten row layout ids for the P panel; entries from bucketNum onward are hidden.
     */
    private int []  getSectionKIds() {
        return new int[] {ViewIds.ed,ViewIds.gd,ViewIds.hd,ViewIds.id,ViewIds.jd,ViewIds.kd,ViewIds.ld,ViewIds.md,ViewIds.nd,
                ViewIds.fd };

    }

    /**
     * Ten row layout ids for the Q panel, trimmed the same way as the P panel's.
     */
    private int []  getSectionLIds() {
        return new int[] {ViewIds.od,ViewIds.qd,ViewIds.rd,ViewIds.sd,ViewIds.td,ViewIds.ud,ViewIds.vd,ViewIds.wd,ViewIds.xd,
                ViewIds.pd };

    }

    /**
     * Ten row layout ids for the R panel, trimmed the same way.
     */
    private int []  getSectionMIds() {
        return new int[] {ViewIds.yd,ViewIds.Ad, ViewIds.Bd, ViewIds.Cd,ViewIds.Dd,ViewIds.Ed, ViewIds.Fd, ViewIds.Gd, ViewIds.Hd,
                ViewIds.zd  };
    }

    /**
     * Twenty band layouts for the range labels; index i must be the layout that holds label i from
     * getSectionOIds, because hiding a band uses the same index.
     */
    private int []  getSectionNIds() {
        return new int[]{ViewIds.Nd,ViewIds.Yd,ViewIds.ae,ViewIds.be,
                ViewIds.ce,ViewIds.de,ViewIds.ee,ViewIds.fe,ViewIds.ge,
                ViewIds.Od,ViewIds.Pd,ViewIds.Qd,
                ViewIds.Rd,ViewIds.Sd,ViewIds.Td, ViewIds.Ud,ViewIds.Vd,ViewIds.Wd,
                ViewIds.Xd,ViewIds.Zd};
    }

    /**
     * Twenty range label ids; index 0 gets the startMaxNum label and the rest get five-wide bands.
     */
    private int []  getSectionOIds() {
        return new int[]{ViewIds.he,ViewIds.se,ViewIds.ue,ViewIds.ve,
                ViewIds.we,ViewIds.xe,ViewIds.ye,ViewIds.ze,ViewIds.Ae,
                ViewIds.ie,ViewIds.je,ViewIds.ke, ViewIds.le, ViewIds.me,
                ViewIds.ne, ViewIds.oe, ViewIds.pe, ViewIds.qe, ViewIds.re,
                ViewIds.te};
    }

    /**
     * Ten seek bar ids for the P panel.
     */
    private int []  getSectionYIds() {
        return new int[] {ViewIds.zs, ViewIds.Bs, ViewIds.Cs, ViewIds.Ds, ViewIds.Es,
                ViewIds.Fs, ViewIds.Gs, ViewIds.Hs, ViewIds.Is, ViewIds.As};
    }

    /**
     * Ten seek bar ids for the Q panel.
     */
    private int []  getSectionZIds() {
        return new int[] {ViewIds.Js, ViewIds.Ls, ViewIds.Ms, ViewIds.Ns, ViewIds.Os,
                ViewIds.Ps, ViewIds.Qs, ViewIds.Rs, ViewIds.Ss, ViewIds.Ks};
    }

    /**
     * Links a pair of radio buttons to a pair of check boxes. Choosing radioButton1 enables
     * checkbox2, while choosing radioButton2 clears and disables it. Checking either box clears
     * the other, so at most one box is checked. The code sets both radio buttons itself in every
     * branch instead of relying on a group to do it.
     */
    private void linkExclusiveOptions(final RadioButton radioButton1, final RadioButton radioButton2,
                                      final CheckBox checkbox1, final CheckBox checkbox2) {
        // When radioButton1 ends up checked, checkbox2 becomes usable again and radioButton2 is
        // cleared.
        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radioButton1.isChecked()) {
                    radioButton1.setChecked(true);
                    checkbox2.setEnabled(true);
                    radioButton2.setChecked(false);
                } else {
                    // When radioButton1 ends up unchecked, the state moves to radioButton2:
                    // checkbox2 is cleared before it is disabled, so it can't stay checked while
                    // disabled.
                    radioButton1.setChecked(false);
                    checkbox2.setChecked(false);
                    checkbox2.setEnabled(false);
                    radioButton2.setChecked(true);
                }
            }
        });
        // Mirror of the first listener: the checked state of radioButton2 decides which button
        // stays checked and whether checkbox2 is enabled.
        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radioButton2.isChecked()) {
                    radioButton1.setChecked(false);
                    checkbox2.setChecked(false);
                    checkbox2.setEnabled(false);
                    radioButton2.setChecked(true);
                } else {
                    radioButton1.setChecked(true);
                    checkbox2.setEnabled(true);
                    radioButton2.setChecked(false);
                }
            }
        });
        // Checking one box clears the other. Clearing fires the other box's listener with
        // isChecked false, which changes nothing, so the two listeners can't call each other in a
        // loop.
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (compoundButton.isChecked()) checkbox2.setChecked(false);
            }
        });
        // The same rule applies when radioButton2 clears checkbox2: that fires this listener with
        // the box unchecked, so checkbox1 is left as it was.
        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (compoundButton.isChecked()) checkbox1.setChecked(false);
            }
        });
    }

    /**
     * Counts from 3 to 10 each return an array of that length; each case adds one id to the list
     * of the case before it. Any other count returns null. Unlike createVerticalSeekBars, this
     * method changes no visibility.
     */
    private TextView[] createTextViews(View view, int textNum) {
        TextView[] result = null;
        switch (textNum) {
            case 3:
                result = new TextView[]{
                        (TextView) view.findViewById(ViewIds.Pu),
                        (TextView) view.findViewById(ViewIds.Ru),
                        (TextView) view.findViewById(ViewIds.Su)};
                break;
            case 4:
                result = new TextView[]{
                        (TextView) view.findViewById(ViewIds.Pu),
                        (TextView) view.findViewById(ViewIds.Ru),
                        (TextView) view.findViewById(ViewIds.Su),
                        (TextView) view.findViewById(ViewIds.Tu)};
                break;
            case 5:
                result = new TextView[]{
                        (TextView) view.findViewById(ViewIds.Pu),
                        (TextView) view.findViewById(ViewIds.Ru),
                        (TextView) view.findViewById(ViewIds.Su),
                        (TextView) view.findViewById(ViewIds.Tu),
                        (TextView) view.findViewById(ViewIds.Uu)};
                break;
            case 6:
                result = new TextView[]{
                        (TextView) view.findViewById(ViewIds.Pu),
                        (TextView) view.findViewById(ViewIds.Ru),
                        (TextView) view.findViewById(ViewIds.Su),
                        (TextView) view.findViewById(ViewIds.Tu),
                        (TextView) view.findViewById(ViewIds.Uu),
                        (TextView) view.findViewById(ViewIds.Vu)};
                break;
            case 7:
                result = new TextView[]{
                        (TextView) view.findViewById(ViewIds.Pu),
                        (TextView) view.findViewById(ViewIds.Ru),
                        (TextView) view.findViewById(ViewIds.Su),
                        (TextView) view.findViewById(ViewIds.Tu),
                        (TextView) view.findViewById(ViewIds.Uu),
                        (TextView) view.findViewById(ViewIds.Vu),
                        (TextView) view.findViewById(ViewIds.Wu)};
                break;
            case 8:
                result = new TextView[]{
                        (TextView) view.findViewById(ViewIds.Pu),
                        (TextView) view.findViewById(ViewIds.Ru),
                        (TextView) view.findViewById(ViewIds.Su),
                        (TextView) view.findViewById(ViewIds.Tu),
                        (TextView) view.findViewById(ViewIds.Uu),
                        (TextView) view.findViewById(ViewIds.Vu),
                        (TextView) view.findViewById(ViewIds.Wu),
                        (TextView) view.findViewById(ViewIds.Xu)};
                break;
            case 9:
                result = new TextView[]{
                        (TextView) view.findViewById(ViewIds.Pu),
                        (TextView) view.findViewById(ViewIds.Ru),
                        (TextView) view.findViewById(ViewIds.Su),
                        (TextView) view.findViewById(ViewIds.Tu),
                        (TextView) view.findViewById(ViewIds.Uu),
                        (TextView) view.findViewById(ViewIds.Vu),
                        (TextView) view.findViewById(ViewIds.Wu),
                        (TextView) view.findViewById(ViewIds.Xu),
                        (TextView) view.findViewById(ViewIds.Yu)};
                break;
            // The tenth entry uses an id outside the run used by the other nine, placed last so it
            // becomes index 9.
            case 10:
                result = new TextView[]{
                        (TextView) view.findViewById(ViewIds.Pu),
                        (TextView) view.findViewById(ViewIds.Ru),
                        (TextView) view.findViewById(ViewIds.Su),
                        (TextView) view.findViewById(ViewIds.Tu),
                        (TextView) view.findViewById(ViewIds.Uu),
                        (TextView) view.findViewById(ViewIds.Vu),
                        (TextView) view.findViewById(ViewIds.Wu),
                        (TextView) view.findViewById(ViewIds.Xu),
                        (TextView) view.findViewById(ViewIds.Yu),
                        (TextView) view.findViewById(ViewIds.Qu)};
                break;
        }
        return result;
    }

    /**
     * Counts from 3 to 10 each return an array of that length, and any other count returns null.
     * The row groups are then shown or hidden to match the count whatever the switch returned.
     */
    private VerticalSeekBar[] createVerticalSeekBars(View view, int seekBarNum) {
        VerticalSeekBar[] result = null;
        switch (seekBarNum) {
            case 3:
                result = new VerticalSeekBar[]{
                        (VerticalSeekBar) view.findViewById(ViewIds.ds),
                        (VerticalSeekBar) view.findViewById(ViewIds.fs),
                        (VerticalSeekBar) view.findViewById(ViewIds.gs)};
                break;
            case 4:
                result = new VerticalSeekBar[]{
                        (VerticalSeekBar) view.findViewById(ViewIds.ds),
                        (VerticalSeekBar) view.findViewById(ViewIds.fs),
                        (VerticalSeekBar) view.findViewById(ViewIds.gs),
                        (VerticalSeekBar) view.findViewById(ViewIds.hs)};
                break;
            case 5:
                result = new VerticalSeekBar[]{
                        (VerticalSeekBar) view.findViewById(ViewIds.ds),
                        (VerticalSeekBar) view.findViewById(ViewIds.fs),
                        (VerticalSeekBar) view.findViewById(ViewIds.gs),
                        (VerticalSeekBar) view.findViewById(ViewIds.hs),
                        (VerticalSeekBar) view.findViewById(ViewIds.is)};
                break;
            case 6:
                result = new VerticalSeekBar[]{
                        (VerticalSeekBar) view.findViewById(ViewIds.ds),
                        (VerticalSeekBar) view.findViewById(ViewIds.fs),
                        (VerticalSeekBar) view.findViewById(ViewIds.gs),
                        (VerticalSeekBar) view.findViewById(ViewIds.hs),
                        (VerticalSeekBar) view.findViewById(ViewIds.is),
                        (VerticalSeekBar) view.findViewById(ViewIds.js)};
                break;
            case 7:
                result = new VerticalSeekBar[]{
                        (VerticalSeekBar) view.findViewById(ViewIds.ds),
                        (VerticalSeekBar) view.findViewById(ViewIds.fs),
                        (VerticalSeekBar) view.findViewById(ViewIds.gs),
                        (VerticalSeekBar) view.findViewById(ViewIds.hs),
                        (VerticalSeekBar) view.findViewById(ViewIds.is),
                        (VerticalSeekBar) view.findViewById(ViewIds.js),
                        (VerticalSeekBar) view.findViewById(ViewIds.ks)};
                break;
            case 8:
                result = new VerticalSeekBar[]{
                        (VerticalSeekBar) view.findViewById(ViewIds.ds),
                        (VerticalSeekBar) view.findViewById(ViewIds.fs),
                        (VerticalSeekBar) view.findViewById(ViewIds.gs),
                        (VerticalSeekBar) view.findViewById(ViewIds.hs),
                        (VerticalSeekBar) view.findViewById(ViewIds.is),
                        (VerticalSeekBar) view.findViewById(ViewIds.js),
                        (VerticalSeekBar) view.findViewById(ViewIds.ks),
                        (VerticalSeekBar) view.findViewById(ViewIds.ls)};
                break;
            case 9:
                result = new VerticalSeekBar[]{
                        (VerticalSeekBar) view.findViewById(ViewIds.ds),
                        (VerticalSeekBar) view.findViewById(ViewIds.fs),
                        (VerticalSeekBar) view.findViewById(ViewIds.gs),
                        (VerticalSeekBar) view.findViewById(ViewIds.hs),
                        (VerticalSeekBar) view.findViewById(ViewIds.is),
                        (VerticalSeekBar) view.findViewById(ViewIds.js),
                        (VerticalSeekBar) view.findViewById(ViewIds.ks),
                        (VerticalSeekBar) view.findViewById(ViewIds.ls),
                        (VerticalSeekBar) view.findViewById(ViewIds.ms)};
                break;
            // As in createTextViews, the tenth bar comes from an id outside the run the other nine
            // use, placed last.
            case 10:
                result = new VerticalSeekBar[]{
                        (VerticalSeekBar) view.findViewById(ViewIds.ds),
                        (VerticalSeekBar) view.findViewById(ViewIds.fs),
                        (VerticalSeekBar) view.findViewById(ViewIds.gs),
                        (VerticalSeekBar) view.findViewById(ViewIds.hs),
                        (VerticalSeekBar) view.findViewById(ViewIds.is),
                        (VerticalSeekBar) view.findViewById(ViewIds.js),
                        (VerticalSeekBar) view.findViewById(ViewIds.ks),
                        (VerticalSeekBar) view.findViewById(ViewIds.ls),
                        (VerticalSeekBar) view.findViewById(ViewIds.ms),
                        (VerticalSeekBar) view.findViewById(ViewIds.es)};
                break;
        }
        // Seven optional row groups, one for each bar beyond the third, looked up fresh on every
        // call.
        LinearLayout groupE = (LinearLayout) view.findViewById(ViewIds.e6);
        LinearLayout groupF = (LinearLayout) view.findViewById(ViewIds.f6);
        LinearLayout groupG = (LinearLayout) view.findViewById(ViewIds.g6);
        LinearLayout groupH = (LinearLayout) view.findViewById(ViewIds.h6);
        LinearLayout groupI = (LinearLayout) view.findViewById(ViewIds.i6);
        LinearLayout groupJ = (LinearLayout) view.findViewById(ViewIds.j6);
        LinearLayout groupK = (LinearLayout) view.findViewById(ViewIds.k6);
        // The array order is F, G, H, I, J, K, then E, so groups[i - 3] gives F for the fourth bar
        // and E for the tenth.
        LinearLayout[] groups = {groupF, groupG, groupH, groupI, groupJ, groupK, groupE};

        // With seekBarNum 5, this loop shows groups[0] and groups[1] (F and G), and the next loop
        // hides groups[2] to groups[6] (H, I, J, K, E).
        for (int i = 3; i < seekBarNum; i++) {  // show a group for each seek bar beyond the third
            groups[i - 3].setVisibility(View.VISIBLE);
        }
        // For counts from 3 to 10 the two loops together set every one of the seven groups; at 10
        // this loop doesn't run and all seven are shown.
        for (int i = seekBarNum; i < 10; i++) { // hide the remaining groups
            groups[i - 3].setVisibility(View.GONE);
        }
        // The returned array reflects only the switch; the visibility changes above have already
        // been applied when it returns.
        return result;
    }
}
