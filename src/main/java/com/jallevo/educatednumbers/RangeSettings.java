/*
 * Carries slider ranges and counters for settings as package-visible fields. Each static factory
 * reads one group of range seek bars from a SettingsViewHolder into a fresh object, filling only
 * that group's fields. Results from different factories are separate objects, so values are not
 * merged. Absolute bounds are copied only when updateAbsoluteMax is true; otherwise those fields
 * keep their defaults.
 */
package com.jallevo.educatednumbers;

import java.util.ArrayList;

public class RangeSettings {

    /**
     * Leaves every field at its declared default: arrays null, int fields 0, Integer and list
     * fields null.
     */
    public RangeSettings(){

    }

    /**
     * Copies the selected min and max of rangeSeekBarB1 into selectedRangeA and of rangeSeekBarB2
     * into selectedRangeD, each as a {min, max} pair; intValue() drops any fraction, so a
     * selection of 3.0 to 17.0 on B1 gives selectedRangeA = {3, 17}.
     */
    static RangeSettings fromPrimarySliders(SettingsViewHolder holderRef, boolean updateAbsoluteMax) {
        int primaryASelMin = holderRef.rangeSeekBarB1.getSelectedMinValue().intValue();
        int primaryASelMax = holderRef.rangeSeekBarB1.getSelectedMaxValue().intValue();
        int primaryDSelMin = holderRef.rangeSeekBarB2.getSelectedMinValue().intValue();
        int primaryDSelMax = holderRef.rangeSeekBarB2.getSelectedMaxValue().intValue();

        RangeSettings result = new RangeSettings();
        result.selectedRangeA = new int[]{primaryASelMin, primaryASelMax};
        result.selectedRangeD = new int[]{primaryDSelMin, primaryDSelMax};

        // With the flag false, absoluteRangeA and absoluteRangeD stay null and absoluteMaxG stays
        // 0, so readers must know which way the object was built.
        if (updateAbsoluteMax){
            result.absoluteRangeA = new int[]{holderRef.rangeSeekBarB1.getAbsoluteMinValue().intValue(),
                    holderRef.rangeSeekBarB1.getAbsoluteMaxValue().intValue()};
            result.absoluteRangeD = new int[]{holderRef.rangeSeekBarB2.getAbsoluteMinValue().intValue(),
                    holderRef.rangeSeekBarB2.getAbsoluteMaxValue().intValue()};

            // Only the maximum of rangeSeekBarB3 is taken; neither its minimum nor its selection
            // is read here.
            result.absoluteMaxG = holderRef.rangeSeekBarB3.getAbsoluteMaxValue().intValue();
        }
        return result;
    }

    /**
     * Fills at most absoluteMaxK from rangeSeekBarR1 and absoluteMaxM from rangeSeekBarW1, and
     * only when the flag is true; the selected values are still read first, so holderRef,
     * rangeSeekBarR1 and rangeSeekBarW1 must be non-null whatever the flag.
     */
    static RangeSettings fromSecondarySliders(SettingsViewHolder holderRef, boolean updateAbsoluteMax){
        // The selected values are read but not stored.
        int primaryRSelMin = holderRef.rangeSeekBarR1.getSelectedMinValue().intValue();
        int primaryWSelMin = holderRef.rangeSeekBarW1.getSelectedMinValue().intValue();
        int primaryWSelMax = holderRef.rangeSeekBarW1.getSelectedMaxValue().intValue();

        RangeSettings result = new RangeSettings();

        if (updateAbsoluteMax){
            result.absoluteMaxK = holderRef.rangeSeekBarR1.getAbsoluteMaxValue().intValue();
            result.absoluteMaxM = holderRef.rangeSeekBarW1.getAbsoluteMaxValue().intValue();

        }
        return result;
    }

    /**
     * Follows the primary pattern: rangeSeekBarK1 feeds the J ranges, rangeSeekBarK2 the M ranges,
     * and rangeSeekBarB4 supplies absoluteMaxP.
     */
    static RangeSettings fromTertiarySliders(SettingsViewHolder holderRef, boolean updateAbsoluteMax){

        int primaryJSelMin = holderRef.rangeSeekBarK1.getSelectedMinValue().intValue();
        int primaryJSelMax = holderRef.rangeSeekBarK1.getSelectedMaxValue().intValue();
        int primaryMSelMin = holderRef.rangeSeekBarK2.getSelectedMinValue().intValue();
        int primaryMSelMax = holderRef.rangeSeekBarK2.getSelectedMaxValue().intValue();

        RangeSettings result = new RangeSettings();
        result.selectedRangeJ = new int[]{primaryJSelMin, primaryJSelMax};
        result.selectedRangeM = new int[]{primaryMSelMin, primaryMSelMax};

        if (updateAbsoluteMax){
            result.absoluteRangeJ = new int[]{holderRef.rangeSeekBarK1.getAbsoluteMinValue().intValue(),
                                            holderRef.rangeSeekBarK1.getAbsoluteMaxValue().intValue()};
            result.absoluteRangeM = new int[]{holderRef.rangeSeekBarK2.getAbsoluteMinValue().intValue(),
                                            holderRef.rangeSeekBarK2.getAbsoluteMaxValue().intValue()};

            result.absoluteMaxP = holderRef.rangeSeekBarB4.getAbsoluteMaxValue().intValue();
        }
        return result;
    }

    //Loading sliders:
    int[] absoluteRangeA;
    int[] selectedRangeA;
    int[] absoluteRangeD;
    int[] selectedRangeD;

    /**
     * None of the factories here assign these arrays; they stay null unless package code writes
     * them directly.
     */
    int[] rangeK = null;
    int[] rangeL = null;
    int absoluteMaxK;

    int[] absoluteRangeM;
    int[] selectedRangeM;

    int[] rangeN = null;
    int[] rangeO = null;

    int[] absoluteRangeJ;
    int[] selectedRangeJ;


    /**
     * Also never set by the factories, so the arrays start null and the limits 0.
     */
    int[] rangeE0;
    int[] rangeF0;
    int[] rangeG0;
    int[] rangeH0;
    int[] rangeI0;
    int[] rangeJ0;
    int minLimit1;
    int maxLimit1;
    int minLimit2;
    int minLimit3;
    int maxLimit2;
    int maxLimit5;
    int minLimit5;
    int maxLimit3;
    int minLimit4;
    int maxLimit4;



    int[] rangeS = null;
    int[] rangeT = null;
    int[] rangeU = null;
    int[] rangeV = null;
    int[] rangeW = null;

    int[] rangeX = null;
    int[] rangeY = null;

    int[] rangeZ = null;
    int[] rangeAa = null;
    int[] rangeBb = null;
    int[] rangeCc = null;
    int[] rangeDd = null;
    int[] rangeEe = null;
    int[] rangeFf = null;
    int[] rangeGg = null;
    int[] rangeHh = null;
    int[] rangeMm = null;
    int[] rangeNn = null;

    int countD;
    int countE;
    int countF;
    int countG;
    int countH;
    int countI;
    int countJ;
    /**
     * countB, countC, extraValue and selectedIndices are public; the other fields are
     * package-private.
     */
    public int countB;
    public int countC;
    /**
     * Integer rather than int, so this and extraValue start null rather than 0.
     */
    Integer pendingValue;
    public Integer extraValue;
    public ArrayList<Integer> selectedIndices;
    int countQ;
    int countR;

    int countM;

    int countP;

    int absoluteMaxG = 0;
    int absoluteMaxP = 0;
    int absoluteMaxM = 0;
    /** The game's count of main numbers per draw, half of which (rounded up) is minLimit5. */
    int groupSize;
}
