/*
 * Fills each settings page's check boxes, radio groups and sliders from a SettingsState, with one
 * static bind method per page. Every method follows the same two steps. When restore is true, it
 * first gives that page's sliders their bounds, through SeekBarHelper or a CriteriaJsonExporter
 * helper. Those bounds come from state.maxValues, from state.display, or from a RangeSettings read
 * from another view holder. It then writes the stored selections from basicFilters and
 * extendedFilters. In every method the bounds step runs before the selections are written, and no
 * method assigns to state.
 */
package com.jallevo.educatednumbers;

import android.content.Context;

// Copies the stored settings state into the settings page views; when restore is set,
// the seek bar ranges are set up first.
class SettingsViewBinder {

    /**
     * Configures two sliders: F1 is a single-ended bar capped by digitsLastAppearMax, and R2 is a
     * two-ended count bar bounded by digitsCountMin and digitsCountMax. With restore false, the
     * existing bounds stay and only the checks, radio choice and selected values are rewritten.
     */
    static void bindTimerPage(SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            SeekBarHelper helper = new SeekBarHelper();
            helper.setupMaxBar(views.rangeSeekBarF1, 0, state.maxValues.digitsLastAppearMax, 0);
            // The radio id handed to setupRangeBar, radioButton3F, is the same button checked
            // below when digitsCountInclude is false. When the flag is true, radioButton4F is
            // checked instead.
            helper.setupRangeBar(new int[]{state.maxValues.digitsCountMin, state.maxValues.digitsCountMax},
                    null, views.rangeSeekBarR2, views.radioGroupF1, R.id.radioButton3F);
        }
        views.checkBoxF1.setChecked(state.extendedFilters.digitsAllocEnabled);
        views.checkBoxF2.setChecked(state.extendedFilters.digitsLastAppear);
        views.rangeSeekBarF1.setSelectedMaxValue(state.extendedFilters.digitsLastAppearDelay);
        views.checkBoxF3.setChecked(state.extendedFilters.digitsCountEnabled);
        views.radioGroupF1.check(state.extendedFilters.digitsCountInclude ? R.id.radioButton4F : R.id.radioButton3F);
        views.rangeSeekBarR2.setSelectedMinValue(state.extendedFilters.digitsCountMin);
        views.rangeSeekBarR2.setSelectedMaxValue(state.extendedFilters.digitsCountMax);
    }

    /**
     * This page has a single slider, H1, which is bounded by summariesDigitsDelayAppear on
     * restore. H2 to H5 are plain flags with no slider of their own.
     */
    static void bindHintPage(SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            new SeekBarHelper().setupMaxBar(views.rangeSeekBarH1, 0, state.maxValues.summariesDigitsDelayAppear, 0);
        }
        views.checkBoxH1.setChecked(state.extendedFilters.groupDelayEnabled);
        views.rangeSeekBarH1.setSelectedMaxValue(state.extendedFilters.groupDelayValue);
        views.checkBoxH2.setChecked(state.extendedFilters.groupSumPrevEnabled);
        views.checkBoxH3.setChecked(state.extendedFilters.groupDelayPrevEnabled);
        views.checkBoxH4.setChecked(state.extendedFilters.groupTotalPrevEnabled);
        views.checkBoxH5.setChecked(state.extendedFilters.groupDiffPrevEnabled);
    }

    /**
     * The bounds of this page's bars are delegated to bindSeekBarGroupA, which receives the
     * settings object and decadesAllocLastAppearMax. Afterwards rangeSeekBarG1 receives
     * decadesLastAppearDelay as its selected value.
     */
    static void bindInputPage(SettingsViewHolder views, SettingsState state, boolean restore, DrawGame settings) {
        if (restore) {
            CriteriaJsonExporter.bindSeekBarGroupA(settings, views, new SeekBarHelper(), state.maxValues.decadesAllocLastAppearMax);
        }
        // These input values come from basicFilters. G9 and the G1 range further down come from
        // extendedFilters.
        views.checkBoxG7.setChecked(state.basicFilters.decadesAlloc);
        views.checkBoxG8.setChecked(state.basicFilters.decadesFilterLimits);
        // decadesRelative is compared with null, so it is a boxed Boolean with three states: null
        // checks radioButton8G, true checks radioButton10G, and false checks radioButton9G. The
        // null test has to come first, because the inner conditional unboxes the value and a null
        // would throw NullPointerException.
        views.radioGroupG1.check(state.basicFilters.decadesRelative == null
                ? R.id.radioButton8G
                : (state.basicFilters.decadesRelative ? R.id.radioButton10G : R.id.radioButton9G));
        // The copy is all or nothing. With 5 bars, a stored array of 6 fills bars 0 to 4 and
        // ignores the last value. A stored array of 4 leaves all five bars untouched rather than
        // filling some of them.
        if (state.basicFilters.decadesSelected.length >= views.verticalSeekBarsG1.length) {
            for (int i = 0; i < views.verticalSeekBarsG1.length; i++) {
                views.verticalSeekBarsG1[i].setProgress(state.basicFilters.decadesSelected[i]);
            }
        }
        views.checkBoxG9.setChecked(state.extendedFilters.decadesLastAppear);
        views.rangeSeekBarG1.setSelectedMaxValue(state.extendedFilters.decadesLastAppearDelay);
    }

    /**
     * Built like the timer page but with end-digit fields: L1 is capped by endDigitsLastAppearMax,
     * and L2 is bounded by endDigitsCountMin and endDigitsCountMax.
     */
    static void bindRangePage(SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            SeekBarHelper helper = new SeekBarHelper();
            helper.setupMaxBar(views.rangeSeekBarL1, 0, state.maxValues.endDigitsLastAppearMax, 0);
            // radioButton8L passed here is the button checked below when endDigitsCountInclude is
            // false; when the flag is true, radioButton9L is checked.
            helper.setupRangeBar(new int[]{state.maxValues.endDigitsCountMin, state.maxValues.endDigitsCountMax},
                    null, views.rangeSeekBarL2, views.radioGroupL1, R.id.radioButton8L);
        }
        views.checkBoxL1.setChecked(state.extendedFilters.endDigitsEnabled);
        views.checkBoxL2.setChecked(state.extendedFilters.endDigitsLastAppear);
        views.rangeSeekBarL1.setSelectedMaxValue(state.extendedFilters.endDigitsLastAppearDelay);
        views.checkBoxL3.setChecked(state.extendedFilters.endDigitsCountEnabled);
        views.radioGroupL1.check(state.extendedFilters.endDigitsCountInclude ? R.id.radioButton9L : R.id.radioButton8L);
        views.rangeSeekBarL2.setSelectedMinValue(state.extendedFilters.endDigitsCountMin);
        views.rangeSeekBarL2.setSelectedMaxValue(state.extendedFilters.endDigitsCountMax);
    }

    /**
     * On restore the bound comes from state.display.maxRangeM rather than maxValues, and it goes
     * to bindSeekBarGroupB together with the settings object.
     */
    static void bindColorPage(DrawGame settings, SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            CriteriaJsonExporter.bindSeekBarGroupB(settings, views, new SeekBarHelper(), state.display.maxRangeM);
        }
        views.checkBoxP1.setChecked(state.extendedFilters.horizEnabled);
        views.checkBoxP2.setChecked(state.extendedFilters.horizLimits);
        // Same three-state mapping as the decade radios: null gives radioButton5P, true gives
        // radioButton6P, and false gives radioButton4P. The null check must stay first to avoid
        // unboxing a null.
        views.radioGroupP1.check(state.extendedFilters.horizRelative == null
                ? R.id.radioButton5P
                : (state.extendedFilters.horizRelative ? R.id.radioButton6P : R.id.radioButton4P));
        // Same length guard as the decade bars: if horizValues is shorter than verticalSeekBarsP1,
        // every P1 bar keeps its current progress.
        if (state.extendedFilters.horizValues.length >= views.verticalSeekBarsP1.length) {
            for (int i = 0; i < views.verticalSeekBarsP1.length; i++) {
                views.verticalSeekBarsP1[i].setProgress(state.extendedFilters.horizValues[i]);
            }
        }
        views.checkBoxP3.setChecked(state.extendedFilters.horizMinDelayEnabled);
        views.rangeSeekBarP1.setSelectedMaxValue(state.extendedFilters.horizMinDelay);
    }

    /**
     * On restore the bounds are not read from state. They are built from shapeSource's tertiary
     * sliders by RangeSettings.fromTertiarySliders. When shapeSource is null, that step is
     * skipped, but the flags and selections below are still written.
     */
    static void bindShapePage(SettingsViewHolder shapeSource, SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore && shapeSource != null) {
            RangeSettings rangeSettings = RangeSettings.fromTertiarySliders(shapeSource, true);
            CriteriaJsonExporter.restoreRangeFromState(views, new SeekBarHelper(), rangeSettings);
        }
        views.checkBoxB3.setChecked(state.extendedFilters.tripletsEnabled);
        views.checkBoxK1.setChecked(state.extendedFilters.tripletsTotalEnabled);
        // K1 and K2 each take their min and max in one setSelectedRange call. For K1's group, true
        // picks radioButton6K and false picks 3K; for K2's group, true picks radioButton10K and
        // false picks 1K.
        SeekBarHelper.setSelectedRange(views.rangeSeekBarK1, state.extendedFilters.tripletsTotalMin, state.extendedFilters.tripletsTotalMax);
        views.radioGroupK1.check(state.extendedFilters.tripletsTotalInclude ? R.id.radioButton6K : R.id.radioButton3K);
        views.checkBoxK2.setChecked(state.extendedFilters.tripletsDelayEnabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarK2, state.extendedFilters.tripletsDelayMin, state.extendedFilters.tripletsDelayMax);
        views.radioGroupK2.check(state.extendedFilters.tripletsDelayInclude ? R.id.radioButton10K : R.id.radioButton1K);
        views.checkBoxK3.setChecked(state.extendedFilters.tripletsMultiplesEnabled);
        views.rangeSeekBarB4.setSelectedMaxValue(state.extendedFilters.tripletsMultiplesMax);
    }

    /**
     * This page has three sliders. restoreBarsWithMax receives two maxima, quintsMinDelayMax and
     * quintsMaxAppearMax. X3 is then set up as a two-ended count bar bounded by quintsCountMin and
     * quintsCountMax.
     */
    static void bindScorePage(DrawGame settings, SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            SeekBarHelper helper = new SeekBarHelper();
            CriteriaJsonExporter.restoreBarsWithMax(settings, views, helper, state.maxValues.quintsMinDelayMax, state.maxValues.quintsMaxAppearMax);
            // radioButton6X passed here is the button checked below when quintsCountInclude is
            // false; when the flag is true, radioButton10X is checked.
            helper.setupRangeBar(new int[]{state.maxValues.quintsCountMin, state.maxValues.quintsCountMax},
                    null, views.rangeSeekBarX3, views.radioGroupX2, R.id.radioButton6X);
        }
        views.checkBoxX1.setChecked(state.extendedFilters.quintsEnabled);
        views.checkBoxX2.setChecked(state.extendedFilters.quintsLimits);
        // null gives radioButton8X, true gives 9X, and false gives 7X. The null test must stay
        // ahead of the unboxing.
        views.radioGroupX1.check(state.extendedFilters.quintsRelative == null
                ? R.id.radioButton8X
                : (state.extendedFilters.quintsRelative ? R.id.radioButton9X : R.id.radioButton7X));
        // If quintsValues is shorter than verticalSeekBarsX1, the whole loop is skipped and no X1
        // bar changes.
        if (state.extendedFilters.quintsValues.length >= views.verticalSeekBarsX1.length) {
            for (int i = 0; i < views.verticalSeekBarsX1.length; i++) {
                views.verticalSeekBarsX1[i].setProgress(state.extendedFilters.quintsValues[i]);
            }
        }
        views.checkBoxX3.setChecked(state.extendedFilters.quintsMinDelayEnabled);
        views.rangeSeekBarX1.setSelectedMaxValue(state.extendedFilters.quintsMinDelay);
        views.checkBoxX4.setChecked(state.extendedFilters.quintsMaxAppearEnabled);
        views.rangeSeekBarX2.setSelectedMaxValue(state.extendedFilters.quintsMaxAppear);
        views.checkBoxX5.setChecked(state.extendedFilters.quintsCountEnabled);
        views.radioGroupX2.check(state.extendedFilters.quintsCountInclude ? R.id.radioButton10X : R.id.radioButton6X);
        views.rangeSeekBarX3.setSelectedMinValue(state.extendedFilters.quintsCountMin);
        views.rangeSeekBarX3.setSelectedMaxValue(state.extendedFilters.quintsCountMax);
    }

    /**
     * applySeekBarRanges receives, in order: the sum bounds, the current sum selection, the
     * last-appear cap, the deviation bounds and the current deviation selection. Each is a
     * two-element pair except the cap, and both selections come from extendedFilters.
     */
    static void bindRangeGroupPage(SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            CriteriaJsonExporter.applySeekBarRanges(views, new SeekBarHelper(),
                    new int[]{state.maxValues.delaysSumMin, state.maxValues.delaysSumMax},
                    new int[]{state.extendedFilters.minDelaySum, state.extendedFilters.maxDelaySum},
                    state.maxValues.delaysSumLastAppearMax,
                    new int[]{state.maxValues.delaysSumDevMin, state.maxValues.delaysSumDevMax},
                    new int[]{state.extendedFilters.minDelaySumDev, state.extendedFilters.maxDelaySumDev});
        }
        views.checkBoxD5.setChecked(state.extendedFilters.delaySumEnabled);
        views.checkBoxD6.setChecked(state.extendedFilters.delaySumLimits);
        // The min/max pairs already passed to applySeekBarRanges on restore are written again
        // here, so the selections are set whether or not restore ran.
        SeekBarHelper.setSelectedRange(views.rangeSeekBarD5, state.extendedFilters.minDelaySum, state.extendedFilters.maxDelaySum);
        // For D3's group, true picks radioButton2M and false picks 1M. For D4's group, the pair is
        // 4M and 3M.
        views.radioGroupD3.check(state.extendedFilters.delaySumInclude ? R.id.radioButton2M : R.id.radioButton1M);
        views.checkBoxD7.setChecked(state.extendedFilters.delaySumDevLimits);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarD6, state.extendedFilters.minDelaySumDev, state.extendedFilters.maxDelaySumDev);
        views.radioGroupD4.check(state.extendedFilters.delaySumDevInclude ? R.id.radioButton4M : R.id.radioButton3M);
        views.checkBoxD8.setChecked(state.extendedFilters.delaySumLastAppear);
        views.rangeSeekBarD7.setSelectedMaxValue(state.extendedFilters.delaySumLastAppearDelay);
    }

    /**
     * Restores the network page. J4's range, checks and choice come from basicFilters, while J5 and
     * the E bars come from extendedFilters. A field that moves between the two has to change both
     * in the setup call and in the lines that follow.
     */
    static void bindNetworkPage(SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            // Argument order: the sum bounds, the current diff selection from basicFilters, the
            // last-appear cap, the deviation bounds and the current deviation selection, followed
            // by the two caps for the allocation bars.
            CriteriaJsonExporter.setSeekBarRanges(views, new SeekBarHelper(),
                    new int[]{state.maxValues.diffSumMin, state.maxValues.diffSumMax},
                    new int[]{state.basicFilters.minDiff, state.basicFilters.maxDiff},
                    state.maxValues.diffSumLastAppearMax,
                    new int[]{state.maxValues.diffSumDevMin, state.maxValues.diffSumDevMax},
                    new int[]{state.extendedFilters.minDiffSumDev, state.extendedFilters.maxDiffSumDev},
                    state.maxValues.diffsAllocMinDelayMax, state.maxValues.diffsAllocMaxAppearMax);
        }
        views.checkBoxJ4.setChecked(state.basicFilters.diffSummariesEnabled);
        views.checkBoxJ5.setChecked(state.basicFilters.diffFilterLimits);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarJ4, state.basicFilters.minDiff, state.basicFilters.maxDiff);
        views.radioGroupJ3.check(state.basicFilters.diffInclude ? R.id.radioButton7J : R.id.radioButton6J);
        views.checkBoxJ6.setChecked(state.extendedFilters.diffSumDevLimits);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarJ5, state.extendedFilters.minDiffSumDev, state.extendedFilters.maxDiffSumDev);
        views.radioGroupJ4.check(state.extendedFilters.diffSumDevInclude ? R.id.radioButton13J : R.id.radioButton12J);
        views.checkBoxJ7.setChecked(state.extendedFilters.diffSumLastAppear);
        // rangeSeekBarE1 holds the diff-sum last-appear delay that checkBoxJ7 switches. checkBoxE1
        // is the allocation switch, so box and bar letters do not pair up on this page.
        views.rangeSeekBarE1.setSelectedMaxValue(state.extendedFilters.diffSumLastAppearDelay);
        views.checkBoxE1.setChecked(state.extendedFilters.allocEnabled);
        views.checkBoxE2.setChecked(state.extendedFilters.allocMinDelayEnabled);
        views.checkBoxE3.setChecked(state.extendedFilters.allocMaxAppearEnabled);
        // E2 takes allocMinDelay and E3 takes allocMaxAppear, each as the upper end of a
        // single-ended bar.
        views.rangeSeekBarE2.setSelectedMaxValue(state.extendedFilters.allocMinDelay);
        views.rangeSeekBarE3.setSelectedMaxValue(state.extendedFilters.allocMaxAppear);
    }

    /**
     * Restores the storage page. As on the network page, E4 and D2 come from basicFilters, while D3
     * and D4 come from extendedFilters.
     */
    static void bindStoragePage(SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            // restoreRangeBarsA gets the same five-argument layout as the delay-sum page: bounds,
            // the current sum selection, the last-appear cap, deviation bounds and the current
            // deviation selection.
            CriteriaJsonExporter.restoreRangeBarsA(views, new SeekBarHelper(),
                    new int[]{state.maxValues.numbersSumMin, state.maxValues.numbersSumMax},
                    new int[]{state.basicFilters.minSum, state.basicFilters.maxSum},
                    state.maxValues.numbersSumLastAppearMax,
                    new int[]{state.maxValues.numbersSumDevMin, state.maxValues.numbersSumDevMax},
                    new int[]{state.extendedFilters.minSumDev, state.extendedFilters.maxSumDev});
        }
        views.checkBoxE4.setChecked(state.basicFilters.sumsEnabled);
        views.checkBoxD2.setChecked(state.basicFilters.sumsFilterLimits);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarD2, state.basicFilters.minSum, state.basicFilters.maxSum);
        // radioButton18D is checked when sumsInclude is true, and 16D otherwise. The deviation
        // group below uses 20D and 17D the same way.
        views.radioGroupD1.check(state.basicFilters.sumsInclude ? R.id.radioButton18D : R.id.radioButton16D);
        views.checkBoxD3.setChecked(state.extendedFilters.sumDevLimits);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarD3, state.extendedFilters.minSumDev, state.extendedFilters.maxSumDev);
        views.radioGroupD2.check(state.extendedFilters.sumDevInclude ? R.id.radioButton20D : R.id.radioButton17D);
        views.checkBoxD4.setChecked(state.extendedFilters.sumLastAppear);
        views.rangeSeekBarD4.setSelectedMaxValue(state.extendedFilters.sumLastAppearDelay);
    }

    /**
     * On restore the bound comes from state.display.maxRangeO and goes to bindSeekBarGroupC.
     */
    static void bindSoundPage(DrawGame settings, SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            CriteriaJsonExporter.bindSeekBarGroupC(settings, views, new SeekBarHelper(), state.display.maxRangeO);
        }
        views.checkBoxQ1.setChecked(state.extendedFilters.squaresEnabled);
        views.checkBoxQ2.setChecked(state.extendedFilters.squaresLimits);
        // null gives radioButton1Q, true gives 3Q, and false gives 2Q. Keep the null test first.
        views.radioGroupQ1.check(state.extendedFilters.squaresRelative == null
                ? R.id.radioButton1Q
                : (state.extendedFilters.squaresRelative ? R.id.radioButton3Q : R.id.radioButton2Q));
        // If squaresValues is shorter than verticalSeekBarsQ1, every Q1 bar is left unchanged.
        if (state.extendedFilters.squaresValues.length >= views.verticalSeekBarsQ1.length) {
            for (int i = 0; i < views.verticalSeekBarsQ1.length; i++) {
                views.verticalSeekBarsQ1[i].setProgress(state.extendedFilters.squaresValues[i]);
            }
        }
        views.checkBoxQ3.setChecked(state.extendedFilters.squaresMinDelayEnabled);
        views.rangeSeekBarQ1.setSelectedMaxValue(state.extendedFilters.squaresMinDelay);
    }

    /**
     * The bar setup needs restore to be true and both context and settings to be non-null. It
     * receives the stored allocation count, oddEvenAllocValues.length, and
     * oddEvenAllocLastAppearMax. If either object is missing, the bounds step is skipped, but the
     * values below are still written.
     */
    static void bindStartPage(SettingsViewHolder views, SettingsState state, boolean restore, Context context, DrawGame settings) {
        if (restore && context != null && settings != null) {
            CriteriaJsonExporter.setupCountBars(context, settings, views, new SeekBarHelper(), state.basicFilters.oddEvenAllocValues.length, state.maxValues.oddEvenAllocLastAppearMax);
        }
        views.checkBoxT1.setChecked(state.basicFilters.oddEvenAllocationEnabled);
        views.checkBoxT2.setChecked(state.basicFilters.oddEvenAllocLimits);
        // This loop is driven by the stored array rather than the view array. verticalSeekBarsU1
        // must therefore hold at least as many bars as oddEvenAllocValues has entries, or indexing
        // throws ArrayIndexOutOfBoundsException. An empty array writes nothing.
        for (int i = 0; i < state.basicFilters.oddEvenAllocValues.length; i++) {
            views.verticalSeekBarsU1[i].setProgress(state.basicFilters.oddEvenAllocValues[i]);
        }
        views.checkBoxD1.setChecked(state.extendedFilters.oddEvenAllocLastAppearEnabled);
        views.rangeSeekBarD1.setSelectedMaxValue(state.extendedFilters.oddEvenAllocLastAppearValue);
    }

    /**
     * The three range bars, V1 to V3, take their bounds from maxValues pairs passed straight
     * through. Their current selections are pairs built from the extendedFilters min and max
     * fields.
     */
    static void bindGridPage(DrawGame settings, SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            CriteriaJsonExporter.restoreOptionalRanges(settings, views, new SeekBarHelper(),
                    state.maxValues.overallSumMinMax,
                    new int[]{state.extendedFilters.overallSumMin, state.extendedFilters.overallSumMax},
                    state.maxValues.overallDelayMinMax,
                    new int[]{state.extendedFilters.overallDelayMin, state.extendedFilters.overallDelayMax},
                    state.maxValues.overallTotalMinMax,
                    new int[]{state.extendedFilters.overallTotalMin, state.extendedFilters.overallTotalMax});
        }
        views.checkBoxV1.setChecked(state.extendedFilters.overallSumEnabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarV1, state.extendedFilters.overallSumMin, state.extendedFilters.overallSumMax);
        // The include radios map true/false to 22V/21V here, 24V/23V for the delay group and
        // 28V/27V for the total group.
        views.radioGroupV1.check(state.extendedFilters.overallSumInclude ? R.id.radioButton22V : R.id.radioButton21V);
        views.checkBoxV2.setChecked(state.extendedFilters.overallDelayEnabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarV2, state.extendedFilters.overallDelayMin, state.extendedFilters.overallDelayMax);
        views.radioGroupV2.check(state.extendedFilters.overallDelayInclude ? R.id.radioButton24V : R.id.radioButton23V);
        views.checkBoxV3.setChecked(state.extendedFilters.overallTotalEnabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarV3, state.extendedFilters.overallTotalMin, state.extendedFilters.overallTotalMax);
        views.radioGroupV3.check(state.extendedFilters.overallTotalInclude ? R.id.radioButton28V : R.id.radioButton27V);
    }

    /**
     * restoreRangeBar receives the settings object and totalAllocLastAppearMax.
     */
    static void bindFontPage(SettingsViewHolder views, SettingsState state, boolean restore, DrawGame settings) {
        if (restore) {
            CriteriaJsonExporter.restoreRangeBar(settings, views, new SeekBarHelper(), state.maxValues.totalAllocLastAppearMax);
        }
        views.checkBoxI1.setChecked(state.extendedFilters.totalAllocEnabled);
        views.checkBoxI2.setChecked(state.extendedFilters.totalAllocLimits);
        // null gives radioButton2I, true gives 5I, and false gives 1I.
        views.radioGroupI1.check(state.extendedFilters.totalAllocRelative == null
                ? R.id.radioButton2I
                : (state.extendedFilters.totalAllocRelative ? R.id.radioButton5I : R.id.radioButton1I));
        // If totalAllocValues is shorter than verticalSeekBarsI1, no I1 bar is touched.
        if (state.extendedFilters.totalAllocValues.length >= views.verticalSeekBarsI1.length) {
            for (int i = 0; i < views.verticalSeekBarsI1.length; i++) {
                views.verticalSeekBarsI1[i].setProgress(state.extendedFilters.totalAllocValues[i]);
            }
        }
        views.checkBoxI3.setChecked(state.extendedFilters.totalAllocLastAppear);
        views.rangeSeekBarI1.setSelectedMaxValue(state.extendedFilters.totalAllocLastAppearDelay);
    }

    /**
     * On restore, RangeSettings is built from speedSource's secondary sliders. Only its
     * absoluteMaxK and absoluteMaxM are passed on to restoreSingleRange.
     */
    static void bindSpeedPage(SettingsViewHolder speedSource, SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            RangeSettings rangeSettings = RangeSettings.fromSecondarySliders(speedSource, true);
            CriteriaJsonExporter.restoreSingleRange(views, new SeekBarHelper(), rangeSettings.absoluteMaxK, rangeSettings.absoluteMaxM);
        }
        views.checkBoxR1.setChecked(state.extendedFilters.primeCountEnabled);
        views.checkBoxR2.setChecked(state.extendedFilters.primeCountMinDelayEnabled);
        views.rangeSeekBarR1.setSelectedMaxValue(state.extendedFilters.primeCountMinDelay);
        views.checkBoxW1.setChecked(state.extendedFilters.primeItemsEnabled);
        // W1 is two-ended and is written min first, then max. radioButton14W is checked when
        // primeItemsInclude is true, and 13W otherwise.
        views.rangeSeekBarW1.setSelectedMinValue(state.extendedFilters.primeItemsMin);
        views.rangeSeekBarW1.setSelectedMaxValue(state.extendedFilters.primeItemsMax);
        views.radioGroupW1.check(state.extendedFilters.primeItemsInclude ? R.id.radioButton14W : R.id.radioButton13W);
    }

    /**
     * On restore the bound comes from state.display.maxRangeN and goes to bindSeekBarGroupD.
     */
    static void bindVibratePage(DrawGame settings, SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            CriteriaJsonExporter.bindSeekBarGroupD(settings, views, new SeekBarHelper(), state.display.maxRangeN);
        }
        views.checkBoxR4.setChecked(state.extendedFilters.vertEnabled);
        views.checkBoxR5.setChecked(state.extendedFilters.vertLimits);
        // null gives radioButton3R, true gives 6R, and false gives 2R.
        views.radioGroupR1.check(state.extendedFilters.vertRelative == null
                ? R.id.radioButton3R
                : (state.extendedFilters.vertRelative ? R.id.radioButton6R : R.id.radioButton2R));
        // If vertValues is shorter than verticalSeekBarsR1, all R1 bars stay untouched.
        if (state.extendedFilters.vertValues.length >= views.verticalSeekBarsR1.length) {
            for (int i = 0; i < views.verticalSeekBarsR1.length; i++) {
                views.verticalSeekBarsR1[i].setProgress(state.extendedFilters.vertValues[i]);
            }
        }
        views.checkBoxR6.setChecked(state.extendedFilters.vertMinDelayEnabled);
        views.rangeSeekBarR3.setSelectedMaxValue(state.extendedFilters.vertMinDelay);
    }

    /**
     * bindSeekBarGroupE receives no bound from state, only the settings object.
     */
    static void bindLanguagePage(SettingsViewHolder views, SettingsState state, boolean restore, DrawGame settings) {
        if (restore) {
            CriteriaJsonExporter.bindSeekBarGroupE(settings, views, new SeekBarHelper());
        }
        views.checkBoxS1.setChecked(state.extendedFilters.hotColdEnabled);
        views.checkBoxS2.setChecked(state.extendedFilters.hotColdLimits);
        views.radioGroupS1.check(state.extendedFilters.hotColdRelative == null
                ? R.id.radioButton5S
                : (state.extendedFilters.hotColdRelative ? R.id.radioButton8S : R.id.radioButton4S));
        // Like the start page, this loop follows hotColdValues.length, so verticalSeekBarsS1 must
        // have at least that many bars.
        for (int i = 0; i < state.extendedFilters.hotColdValues.length; i++) {
            views.verticalSeekBarsS1[i].setProgress(state.extendedFilters.hotColdValues[i]);
        }
        views.checkBoxS3.setChecked(state.extendedFilters.hotColdLastAppear);
        views.rangeSeekBarS1.setSelectedMaxValue(state.extendedFilters.hotColdLastAppearDelay);
    }

    static void bindHistoryPage(SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            // restoreRangeBarsB gets the five-argument layout used by the delay-sum and storage
            // pages, plus totalsAppearCountMax as a sixth argument.
            CriteriaJsonExporter.restoreRangeBarsB(views, new SeekBarHelper(),
                    new int[]{state.maxValues.totalsSumMin, state.maxValues.totalsSumMax},
                    new int[]{state.extendedFilters.minTotalSum, state.extendedFilters.maxTotalSum},
                    state.maxValues.totalsSumLastAppearMax,
                    new int[]{state.maxValues.totalsSumDevMin, state.maxValues.totalsSumDevMax},
                    new int[]{state.extendedFilters.minTotalSumDev, state.extendedFilters.maxTotalSumDev},
                    state.maxValues.totalsAppearCountMax);
        }
        views.checkBoxJ8.setChecked(state.extendedFilters.totalSumEnabled);
        views.checkBoxJ9.setChecked(state.extendedFilters.totalSumLimits);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarJ6, state.extendedFilters.minTotalSum, state.extendedFilters.maxTotalSum);
        views.radioGroupJ1.check(state.extendedFilters.totalSumInclude ? R.id.radioButton18J : R.id.radioButton17J);
        views.checkBoxJ1.setChecked(state.extendedFilters.totalSumDevLimits);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarJ1, state.extendedFilters.minTotalSumDev, state.extendedFilters.maxTotalSumDev);
        views.radioGroupJ2.check(state.extendedFilters.totalSumDevInclude ? R.id.radioButton20J : R.id.radioButton19J);
        views.checkBoxJ2.setChecked(state.extendedFilters.totalSumLastAppear);
        views.rangeSeekBarJ2.setSelectedMaxValue(state.extendedFilters.totalSumLastAppearDelay);
        // J3 is a single-ended bar holding totalSumAppearValue and is switched by checkBoxJ3.
        views.checkBoxJ3.setChecked(state.extendedFilters.totalSumAppearCount);
        views.rangeSeekBarJ3.setSelectedMaxValue(state.extendedFilters.totalSumAppearValue);
    }

    /**
     * Built like the shape page, but the bounds come from audioSource's primary sliders. With
     * audioSource null, the bounds step is skipped.
     */
    static void bindAudioPage(SettingsViewHolder audioSource, SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore && audioSource != null) {
            RangeSettings rangeSettings = RangeSettings.fromPrimarySliders(audioSource, true);
            CriteriaJsonExporter.applyRangeValues(views, new SeekBarHelper(), rangeSettings);
        }
        views.checkBoxA6.setChecked(state.extendedFilters.couplesEnabled);
        views.checkBoxA7.setChecked(state.extendedFilters.couplesTotalEnabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarB1, state.extendedFilters.couplesTotalMin, state.extendedFilters.couplesTotalMax);
        // For B1's group, true picks radioButton8A and false picks 2B. For B2's group, the pair is
        // 11B and 5B.
        views.radioGroupB1.check(state.extendedFilters.couplesTotalInclude ? R.id.radioButton8A : R.id.radioButton2B);
        views.checkBoxB1.setChecked(state.extendedFilters.couplesDelayEnabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarB2, state.extendedFilters.couplesDelayMin, state.extendedFilters.couplesDelayMax);
        views.radioGroupB2.check(state.extendedFilters.couplesDelayInclude ? R.id.radioButton11B : R.id.radioButton5B);
        views.checkBoxB2.setChecked(state.extendedFilters.couplesMultiplesEnabled);
        views.rangeSeekBarB3.setSelectedMaxValue(state.extendedFilters.couplesMultiplesMax);
    }

    /**
     * Restores the about page. Every value here comes from basicFilters.
     */
    static void bindAboutPage(SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            // restoreHalfRange receives only smallBigMax as its bound.
            CriteriaJsonExporter.restoreHalfRange(views, new SeekBarHelper(), state.maxValues.smallBigMax);
        }
        views.checkBoxG1.setChecked(state.basicFilters.smallBigEnabled);
        views.seekBarG1.setProgress(state.basicFilters.smallBigMinCount);
        views.checkBoxG2.setChecked(state.basicFilters.smallBigRejected);
        views.checkBoxG3.setChecked(state.basicFilters.smallBigIntermediates);
        // Both buttons of each pair are set explicitly, so exactly one of G1 and G2 ends up
        // checked whatever their previous state: true checks G1, false checks G2. G3 and G4 follow
        // the same pattern below.
        if (state.basicFilters.smallBigRelative) {
            views.radioButtonG1.setChecked(true);
            views.radioButtonG2.setChecked(false);
        } else {
            views.radioButtonG1.setChecked(false);
            views.radioButtonG2.setChecked(true);
        }
        views.checkBoxG4.setChecked(state.basicFilters.oddEvenEnabled);
        views.seekBarG2.setProgress(state.basicFilters.oddEvenMinCount);
        views.checkBoxG5.setChecked(state.basicFilters.oddEvenRejected);
        views.checkBoxG6.setChecked(state.basicFilters.oddEvenIntermediates);
        if (state.basicFilters.oddEvenRelative) {
            views.radioButtonG3.setChecked(true);
            views.radioButtonG4.setChecked(false);
        } else {
            views.radioButtonG3.setChecked(false);
            views.radioButtonG4.setChecked(true);
        }
    }

    /**
     * updateSeekBars receives the settings object and delayAllocLastAppearMax.
     */
    static void bindDisplayPage(SettingsViewHolder views, SettingsState state, boolean restore, DrawGame settings) {
        if (restore) {
            CriteriaJsonExporter.updateSeekBars(settings, views, new SeekBarHelper(), state.maxValues.delayAllocLastAppearMax);
        }
        // checkBoxC3 holds the enable flag and checkBoxC1 holds the limits flag, so the letters do
        // not follow the order of the fields.
        views.checkBoxC3.setChecked(state.extendedFilters.delayAllocEnabled);
        views.checkBoxC1.setChecked(state.extendedFilters.delayAllocLimits);
        // null gives radioButton2C, true gives 4C, and false gives 3C.
        views.radioGroupC1.check(state.extendedFilters.delayAllocRelative == null
                ? R.id.radioButton2C
                : (state.extendedFilters.delayAllocRelative ? R.id.radioButton4C : R.id.radioButton3C));
        // If delayAllocValues is shorter than verticalSeekBarsC1, all C1 bars are left unchanged.
        if (state.extendedFilters.delayAllocValues.length >= views.verticalSeekBarsC1.length) {
            for (int i = 0; i < views.verticalSeekBarsC1.length; i++) {
                views.verticalSeekBarsC1[i].setProgress(state.extendedFilters.delayAllocValues[i]);
            }
        }
        views.checkBoxC2.setChecked(state.extendedFilters.delayAllocLastAppear);
        views.rangeSeekBarC1.setSelectedMaxValue(state.extendedFilters.delayAllocLastAppearDelay);
    }
}
