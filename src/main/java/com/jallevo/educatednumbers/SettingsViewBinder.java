package com.jallevo.educatednumbers;

import android.content.Context;

// Copies the stored settings state into the settings page views; when restore is set,
// the seek bar ranges are set up first.
class SettingsViewBinder {

    /**
     * Restores the timer page. When restore is false, only the checked states and selected values
     * are written, and the seek bar ranges stay as they are.
     */
    static void bindTimerPage(SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            SeekBarHelper helper = new SeekBarHelper();
            // F1 gets an absolute range from 0 up to the stored maximum. Its selected maximum is
            // set further down, so it is applied against the restored range.
            helper.setAbsoluteRange(views.rangeSeekBarF1, 0, state.displayState.rangeSeekBarF1AbsMax, 0);
            // R2 takes its absolute bounds as a {min, max} pair. It is bound together with
            // radioGroupF1, with radioButton3F passed as that group's button.
            helper.bindRangeAndGroup(new int[]{state.displayState.rangeSeekBarR2AbsMin, state.displayState.rangeSeekBarR2AbsMax},
                    null, views.rangeSeekBarR2, views.radioGroupF1, R.id.radioButton3F);
        }
        views.checkBoxF1.setChecked(state.detailSettings.checkBoxF1Enabled);
        views.checkBoxF2.setChecked(state.detailSettings.checkBoxF2Enabled);
        views.rangeSeekBarF1.setSelectedMaxValue(state.detailSettings.rangeSeekBarF1Value);
        views.checkBoxF3.setChecked(state.detailSettings.checkBoxF3Enabled);
        // A false choice checks radioButton3F, the same button that was handed to
        // bindRangeAndGroup; true checks radioButton4F.
        views.radioGroupF1.check(state.detailSettings.radioGroupF1Choice ? R.id.radioButton4F : R.id.radioButton3F);
        views.rangeSeekBarR2.setSelectedMinValue(state.detailSettings.rangeSeekBarR2Min);
        views.rangeSeekBarR2.setSelectedMaxValue(state.detailSettings.rangeSeekBarR2Max);
    }

    /**
     * Restores the hint page. Only H1 has a range to rebuild, and its selected maximum is written
     * after that range.
     */
    static void bindHintPage(SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            new SeekBarHelper().setAbsoluteRange(views.rangeSeekBarH1, 0, state.displayState.rangeSeekBarH1AbsMax, 0);
        }
        views.checkBoxH1.setChecked(state.detailSettings.checkBoxH1Enabled);
        views.rangeSeekBarH1.setSelectedMaxValue(state.detailSettings.rangeSeekBarH1Value);
        views.checkBoxH2.setChecked(state.detailSettings.checkBoxH2Enabled);
        views.checkBoxH3.setChecked(state.detailSettings.checkBoxH3Enabled);
        views.checkBoxH4.setChecked(state.detailSettings.checkBoxH4Enabled);
        views.checkBoxH5.setChecked(state.detailSettings.checkBoxH5Enabled);
    }

    /**
     * Restores the input page. settings is passed only to the group setup, so it is used only when
     * restore is true.
     */
    static void bindInputPage(SettingsViewHolder views, SettingsState state, boolean restore, DrawGame settings) {
        if (restore) {
            CriteriaJsonExporter.bindSeekBarGroupA(settings, views, new SeekBarHelper(), state.displayState.seekBarG1Offset);
        }
        // These input values come from arrayStats. G9 and the G1 range further down come from
        // detailSettings.
        views.checkBoxG7.setChecked(state.arrayStats.checkBoxG7Enabled);
        views.checkBoxG8.setChecked(state.arrayStats.checkBoxG8Enabled);
        // The nullable choice gives three states: null checks radioButton8G, true checks
        // radioButton10G and false checks radioButton9G.
        views.radioGroupG1.check(state.arrayStats.radioGroupG1Choice == null
                ? R.id.radioButton8G
                : (state.arrayStats.radioGroupG1Choice ? R.id.radioButton10G : R.id.radioButton9G));
        // Stored values are copied only when there are at least as many as there are bars. A
        // shorter array leaves every bar unchanged instead of filling some of them, and extra
        // stored values are ignored. For example, 5 stored values for 4 bars copies the first 4,
        // while 3 stored values copies none.
        if (state.arrayStats.verticalSeekBarsG1Values.length >= views.verticalSeekBarsG1.length) {
            for (int i = 0; i < views.verticalSeekBarsG1.length; i++) {
                views.verticalSeekBarsG1[i].setProgress(state.arrayStats.verticalSeekBarsG1Values[i]);
            }
        }
        views.checkBoxG9.setChecked(state.detailSettings.checkBoxG9Enabled);
        views.rangeSeekBarG1.setSelectedMaxValue(state.detailSettings.rangeSeekBarG1Value);
    }

    /**
     * Restores the range page in the same shape as the timer page. L1 gets an absolute range
     * starting at 0, and L2 is bound with radioGroupL1 and radioButton8L.
     */
    static void bindRangePage(SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            SeekBarHelper helper = new SeekBarHelper();
            helper.setAbsoluteRange(views.rangeSeekBarL1, 0, state.displayState.rangeSeekBarL1AbsMax, 0);
            helper.bindRangeAndGroup(new int[]{state.displayState.rangeSeekBarL2AbsMin, state.displayState.rangeSeekBarL2AbsMax},
                    null, views.rangeSeekBarL2, views.radioGroupL1, R.id.radioButton8L);
        }
        views.checkBoxL1.setChecked(state.detailSettings.checkBoxL1Enabled);
        views.checkBoxL2.setChecked(state.detailSettings.checkBoxL2Enabled);
        views.rangeSeekBarL1.setSelectedMaxValue(state.detailSettings.rangeSeekBarL1Value);
        views.checkBoxL3.setChecked(state.detailSettings.checkBoxL3Enabled);
        // A false choice checks radioButton8L, matching the button passed to bindRangeAndGroup.
        views.radioGroupL1.check(state.detailSettings.radioGroupL1Choice ? R.id.radioButton9L : R.id.radioButton8L);
        views.rangeSeekBarL2.setSelectedMinValue(state.detailSettings.rangeSeekBarL2Min);
        views.rangeSeekBarL2.setSelectedMaxValue(state.detailSettings.rangeSeekBarL2Max);
    }

    /**
     * Restores the color page. Here settings is the first parameter, unlike bindInputPage. The
     * three-state choice and the length-guarded bar copy follow the rules of the input page.
     */
    static void bindColorPage(DrawGame settings, SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            CriteriaJsonExporter.bindSeekBarGroupB(settings, views, new SeekBarHelper(), state.displayState.colorOffset);
        }
        views.checkBoxP1.setChecked(state.detailSettings.checkBoxP1Enabled);
        views.checkBoxP2.setChecked(state.detailSettings.checkBoxP2Enabled);
        // null checks radioButton5P, true checks radioButton6P and false checks radioButton4P.
        views.radioGroupP1.check(state.detailSettings.radioGroupP1Choice == null
                ? R.id.radioButton5P
                : (state.detailSettings.radioGroupP1Choice ? R.id.radioButton6P : R.id.radioButton4P));
        // The values are copied only when the stored array covers every P1 bar.
        if (state.detailSettings.verticalSeekBarsP1Values.length >= views.verticalSeekBarsP1.length) {
            for (int i = 0; i < views.verticalSeekBarsP1.length; i++) {
                views.verticalSeekBarsP1[i].setProgress(state.detailSettings.verticalSeekBarsP1Values[i]);
            }
        }
        views.checkBoxP3.setChecked(state.detailSettings.checkBoxP3Enabled);
        views.rangeSeekBarP1.setSelectedMaxValue(state.detailSettings.rangeSeekBarP1Value);
    }

    /**
     * Restores the shape page. The restored ranges are read from the sliders of shapeSource rather
     * than from state. The restore is skipped when shapeSource is null, but the checked states and
     * selected values are written in either case.
     */
    static void bindShapePage(SettingsViewHolder shapeSource, SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore && shapeSource != null) {
            RangeSettings rangeSettings = RangeSettings.fromTertiarySliders(shapeSource, true);
            CriteriaJsonExporter.applyTertiary(views, new SeekBarHelper(), rangeSettings);
        }
        views.checkBoxB3.setChecked(state.detailSettings.checkBoxB3Enabled);
        views.checkBoxK1.setChecked(state.detailSettings.checkBoxK1Enabled);
        // setSelectedRange writes min and max in one call, unlike the separate min and max setters
        // used on the single-range bars.
        SeekBarHelper.setSelectedRange(views.rangeSeekBarK1, state.detailSettings.rangeSeekBarK1Min, state.detailSettings.rangeSeekBarK1Max);
        views.radioGroupK1.check(state.detailSettings.radioGroupK1Choice ? R.id.radioButton6K : R.id.radioButton3K);
        views.checkBoxK2.setChecked(state.detailSettings.checkBoxK2Enabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarK2, state.detailSettings.rangeSeekBarK2Min, state.detailSettings.rangeSeekBarK2Max);
        views.radioGroupK2.check(state.detailSettings.radioGroupK1Choice ? R.id.radioButton10K : R.id.radioButton1K);
        views.checkBoxK3.setChecked(state.detailSettings.checkBoxK3Enabled);
        views.rangeSeekBarB4.setSelectedMaxValue(state.detailSettings.rangeSeekBarB4Value);
    }

    /**
     * Restores the score page. The bar group gets both an offset and a maximum before X3 is bound
     * with radioGroupX2, which is given radioButton6X.
     */
    static void bindScorePage(DrawGame settings, SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            SeekBarHelper helper = new SeekBarHelper();
            CriteriaJsonExporter.restoreBarsWithMax(settings, views, helper, state.displayState.scoreOffset, state.displayState.scoreMax);
            helper.bindRangeAndGroup(new int[]{state.displayState.rangeSeekBarX3AbsMin, state.displayState.rangeSeekBarX3AbsMax},
                    null, views.rangeSeekBarX3, views.radioGroupX2, R.id.radioButton6X);
        }
        views.checkBoxX1.setChecked(state.detailSettings.checkBoxX1Enabled);
        views.checkBoxX2.setChecked(state.detailSettings.checkBoxX2Enabled);
        // null checks radioButton8X, true checks radioButton9X and false checks radioButton7X.
        views.radioGroupX1.check(state.detailSettings.radioGroupX1Choice == null
                ? R.id.radioButton8X
                : (state.detailSettings.radioGroupX1Choice ? R.id.radioButton9X : R.id.radioButton7X));
        // The values are copied only when the stored array covers every X1 bar.
        if (state.detailSettings.verticalSeekBarsX1Values.length >= views.verticalSeekBarsX1.length) {
            for (int i = 0; i < views.verticalSeekBarsX1.length; i++) {
                views.verticalSeekBarsX1[i].setProgress(state.detailSettings.verticalSeekBarsX1Values[i]);
            }
        }
        views.checkBoxX3.setChecked(state.detailSettings.checkBoxX3Enabled);
        views.rangeSeekBarX1.setSelectedMaxValue(state.detailSettings.rangeSeekBarX1Value);
        views.checkBoxX4.setChecked(state.detailSettings.checkBoxX4Enabled);
        views.rangeSeekBarX2.setSelectedMaxValue(state.detailSettings.rangeSeekBarX2Value);
        views.checkBoxX5.setChecked(state.detailSettings.checkBoxX5Enabled);
        // A false choice checks radioButton6X, the button that was handed to bindRangeAndGroup.
        views.radioGroupX2.check(state.detailSettings.radioGroupX2Choice ? R.id.radioButton10X : R.id.radioButton6X);
        views.rangeSeekBarX3.setSelectedMinValue(state.detailSettings.rangeSeekBarX3Min);
        views.rangeSeekBarX3.setSelectedMaxValue(state.detailSettings.rangeSeekBarX3Max);
    }

    /**
     * Restores the range group page. The setup call receives the absolute bounds and the selected
     * values of both M1 and M2. The selected ranges are written again further down, so they hold
     * whether or not restore ran.
     */
    static void bindRangeGroupPage(SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            CriteriaJsonExporter.setupRangeGroupBars(views, new SeekBarHelper(),
                    new int[]{state.displayState.rangeSeekBarM1AbsMin, state.displayState.rangeSeekBarM1AbsMax},
                    new int[]{state.detailSettings.rangeSeekBarM1Min, state.detailSettings.rangeSeekBarM1Max},
                    state.displayState.rangeGroupOffset,
                    new int[]{state.displayState.rangeSeekBarM2AbsMin, state.displayState.rangeSeekBarM2AbsMax},
                    new int[]{state.detailSettings.rangeSeekBarM2Min, state.detailSettings.rangeSeekBarM2Max});
        }
        views.checkBoxM1.setChecked(state.detailSettings.checkBoxM1Enabled);
        views.checkBoxM2.setChecked(state.detailSettings.checkBoxM2Enabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarM1, state.detailSettings.rangeSeekBarM1Min, state.detailSettings.rangeSeekBarM1Max);
        views.radioGroupM1.check(state.detailSettings.radioGroupM1Choice ? R.id.radioButton2M : R.id.radioButton1M);
        views.checkBoxM3.setChecked(state.detailSettings.checkBoxM3Enabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarM2, state.detailSettings.rangeSeekBarM2Min, state.detailSettings.rangeSeekBarM2Max);
        views.radioGroupM2.check(state.detailSettings.radioGroupM2Choice ? R.id.radioButton4M : R.id.radioButton3M);
        views.checkBoxM4.setChecked(state.detailSettings.checkBoxM4Enabled);
        views.rangeSeekBarM3.setSelectedMaxValue(state.detailSettings.rangeSeekBarM3Value);
    }

    /**
     * Restores the network page. J4's range, checks and choice come from arrayStats, while J5 and
     * the E bars come from detailSettings. A field that moves between the two has to change both
     * in the setup call and in the lines that follow.
     */
    static void bindNetworkPage(SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            // Besides its absolute bounds and selected values, J5 also gets a default min and max.
            CriteriaJsonExporter.setupNetworkBars(views, new SeekBarHelper(),
                    new int[]{state.displayState.rangeSeekBarJ4AbsMin, state.displayState.rangeSeekBarJ4AbsMax},
                    new int[]{state.arrayStats.rangeSeekBarJ4Min, state.arrayStats.rangeSeekBarJ4Max},
                    state.displayState.networkOffset,
                    new int[]{state.displayState.rangeSeekBarJ5AbsMin, state.displayState.rangeSeekBarJ5AbsMax},
                    new int[]{state.detailSettings.rangeSeekBarJ5Min, state.detailSettings.rangeSeekBarJ5Max},
                    state.displayState.rangeSeekBarJ5DefaultMin, state.displayState.rangeSeekBarJ5DefaultMax);
        }
        views.checkBoxJ4.setChecked(state.arrayStats.checkBoxJ4Enabled);
        views.checkBoxJ5.setChecked(state.arrayStats.checkBoxJ5Enabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarJ4, state.arrayStats.rangeSeekBarJ4Min, state.arrayStats.rangeSeekBarJ4Max);
        views.radioGroupJ3.check(state.arrayStats.radioGroupJ3Choice ? R.id.radioButton7J : R.id.radioButton6J);
        views.checkBoxJ6.setChecked(state.detailSettings.checkBoxJ6Enabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarJ5, state.detailSettings.rangeSeekBarJ5Min, state.detailSettings.rangeSeekBarJ5Max);
        views.radioGroupJ4.check(state.detailSettings.radioGroupJ4Choice ? R.id.radioButton13J : R.id.radioButton12J);
        views.checkBoxJ7.setChecked(state.detailSettings.checkBoxJ7Enabled);
        views.rangeSeekBarE1.setSelectedMaxValue(state.detailSettings.rangeSeekBarE1Value);
        views.checkBoxE1.setChecked(state.detailSettings.checkBoxE1Enabled);
        views.checkBoxE2.setChecked(state.detailSettings.checkBoxE2Enabled);
        views.checkBoxE3.setChecked(state.detailSettings.checkBoxE3Enabled);
        views.rangeSeekBarE2.setSelectedMaxValue(state.detailSettings.rangeSeekBarE2Value);
        views.rangeSeekBarE3.setSelectedMaxValue(state.detailSettings.rangeSeekBarE3Value);
    }

    /**
     * Restores the storage page. As on the network page, E4 and D2 come from arrayStats, while D3
     * and D4 come from detailSettings.
     */
    static void bindStoragePage(SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            CriteriaJsonExporter.setupStorageBars(views, new SeekBarHelper(),
                    new int[]{state.displayState.rangeSeekBarD2AbsMin, state.displayState.rangeSeekBarD2AbsMax},
                    new int[]{state.arrayStats.rangeSeekBarD2Min, state.arrayStats.rangeSeekBarD2Max},
                    state.displayState.storageOffset,
                    new int[]{state.displayState.rangeSeekBarD3AbsMin, state.displayState.rangeSeekBarD3AbsMax},
                    new int[]{state.detailSettings.rangeSeekBarD3Min, state.detailSettings.rangeSeekBarD3Max});
        }
        views.checkBoxE4.setChecked(state.arrayStats.checkBoxE4Enabled);
        views.checkBoxD2.setChecked(state.arrayStats.checkBoxD2Enabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarD2, state.arrayStats.rangeSeekBarD2Min, state.arrayStats.rangeSeekBarD2Max);
        views.radioGroupD1.check(state.arrayStats.radioGroupD1Choice ? R.id.radioButton18D : R.id.radioButton16D);
        views.checkBoxD3.setChecked(state.detailSettings.checkBoxD3Enabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarD3, state.detailSettings.rangeSeekBarD3Min, state.detailSettings.rangeSeekBarD3Max);
        views.radioGroupD2.check(state.detailSettings.radioGroupD2Choice ? R.id.radioButton20D : R.id.radioButton17D);
        views.checkBoxD4.setChecked(state.detailSettings.checkBoxD4Enabled);
        views.rangeSeekBarD4.setSelectedMaxValue(state.detailSettings.rangeSeekBarD4Value);
    }

    /**
     * Restores the sound page with the same three-state choice and length-guarded bar copy as the
     * input page.
     */
    static void bindSoundPage(DrawGame settings, SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            CriteriaJsonExporter.bindSeekBarGroupC(settings, views, new SeekBarHelper(), state.displayState.soundOffset);
        }
        views.checkBoxQ1.setChecked(state.detailSettings.checkBoxQ1Enabled);
        views.checkBoxQ2.setChecked(state.detailSettings.checkBoxQ2Enabled);
        // null checks radioButton1Q, true checks radioButton3Q and false checks radioButton2Q.
        views.radioGroupQ1.check(state.detailSettings.radioGroupQ1Choice == null
                ? R.id.radioButton1Q
                : (state.detailSettings.radioGroupQ1Choice ? R.id.radioButton3Q : R.id.radioButton2Q));
        if (state.detailSettings.verticalSeekBarsQ1Values.length >= views.verticalSeekBarsQ1.length) {
            for (int i = 0; i < views.verticalSeekBarsQ1.length; i++) {
                views.verticalSeekBarsQ1[i].setProgress(state.detailSettings.verticalSeekBarsQ1Values[i]);
            }
        }
        views.checkBoxQ3.setChecked(state.detailSettings.checkBoxQ3Enabled);
        views.rangeSeekBarQ1.setSelectedMaxValue(state.detailSettings.rangeSeekBarQ1Value);
    }

    /**
     * Restores the start page. The count bars are rebuilt only when restore is set and both
     * context and settings are non-null. Otherwise the stored values are still written onto the
     * existing bars.
     */
    static void bindStartPage(SettingsViewHolder views, SettingsState state, boolean restore, Context context, DrawGame settings) {
        if (restore && context != null && settings != null) {
            CriteriaJsonExporter.setupCountBars(context, settings, views, new SeekBarHelper(), state.displayState.startOffsetA, state.displayState.startOffsetB);
        }
        views.checkBoxT1.setChecked(state.arrayStats.checkBoxT1Enabled);
        views.checkBoxT2.setChecked(state.arrayStats.checkBoxT2Enabled);
        for (int i = 0; i < state.arrayStats.verticalSeekBarsU1Values.length; i++) {
            views.verticalSeekBarsU1[i].setProgress(state.arrayStats.verticalSeekBarsU1Values[i]);
        }
        views.checkBoxD1.setChecked(state.detailSettings.checkBoxD1Enabled);
        views.rangeSeekBarD1.setSelectedMaxValue(state.detailSettings.rangeSeekBarD1Value);
    }

    /**
     * Restores the grid page. The absolute values for all three V ranges travel in the single
     * gridAbsValues array, and the two offsets sit between the selected pairs.
     */
    static void bindGridPage(DrawGame settings, SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            CriteriaJsonExporter.restoreOptionalRanges(settings, views, new SeekBarHelper(),
                    state.displayState.gridAbsValues,
                    new int[]{state.detailSettings.rangeSeekBarV1Min, state.detailSettings.rangeSeekBarV1Max},
                    state.displayState.gridOffsetA,
                    new int[]{state.detailSettings.rangeSeekBarV2Min, state.detailSettings.rangeSeekBarV2Max},
                    state.displayState.gridOffsetB,
                    new int[]{state.detailSettings.rangeSeekBarV3Min, state.detailSettings.rangeSeekBarV3Max});
        }
        views.checkBoxV1.setChecked(state.detailSettings.checkBoxV1Enabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarV1, state.detailSettings.rangeSeekBarV1Min, state.detailSettings.rangeSeekBarV1Max);
        views.radioGroupV1.check(state.detailSettings.radioGroupV1Choice ? R.id.radioButton22V : R.id.radioButton21V);
        views.checkBoxV2.setChecked(state.detailSettings.checkBoxV2Enabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarV2, state.detailSettings.rangeSeekBarV2Min, state.detailSettings.rangeSeekBarV2Max);
        views.radioGroupV2.check(state.detailSettings.radioGroupV2Choice ? R.id.radioButton24V : R.id.radioButton23V);
        views.checkBoxV3.setChecked(state.detailSettings.checkBoxV3Enabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarV3, state.detailSettings.rangeSeekBarV3Min, state.detailSettings.rangeSeekBarV3Max);
        views.radioGroupV3.check(state.detailSettings.radioGroupV3Choice ? R.id.radioButton28V : R.id.radioButton27V);
    }

    /**
     * Restores the font page. There is a single range bar setup, followed by the three-state
     * choice and the guarded bar copy.
     */
    static void bindFontPage(SettingsViewHolder views, SettingsState state, boolean restore, DrawGame settings) {
        if (restore) {
            CriteriaJsonExporter.restoreRangeBar(settings, views, new SeekBarHelper(), state.displayState.fontOffset);
        }
        views.checkBoxI1.setChecked(state.detailSettings.checkBoxI1Enabled);
        views.checkBoxI2.setChecked(state.detailSettings.checkBoxI2Enabled);
        // null checks radioButton2I, true checks radioButton5I and false checks radioButton1I.
        views.radioGroupI1.check(state.detailSettings.radioGroupI1Choice == null
                ? R.id.radioButton2I
                : (state.detailSettings.radioGroupI1Choice ? R.id.radioButton5I : R.id.radioButton1I));
        if (state.detailSettings.verticalSeekBarsI1Values.length >= views.verticalSeekBarsI1.length) {
            for (int i = 0; i < views.verticalSeekBarsI1.length; i++) {
                views.verticalSeekBarsI1[i].setProgress(state.detailSettings.verticalSeekBarsI1Values[i]);
            }
        }
        views.checkBoxI3.setChecked(state.detailSettings.checkBoxI3Enabled);
        views.rangeSeekBarI1.setSelectedMaxValue(state.detailSettings.rangeSeekBarI1Value);
    }

    /**
     * Restores the speed page from the secondary sliders of speedSource. Only the single range min
     * and max are taken from them.
     */
    static void bindSpeedPage(SettingsViewHolder speedSource, SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            RangeSettings rangeSettings = RangeSettings.fromSecondarySliders(speedSource, true);
            CriteriaJsonExporter.applySingleRange(views, new SeekBarHelper(), rangeSettings.singleRangeMin, rangeSettings.singleRangeMax);
        }
        views.checkBoxR1.setChecked(state.detailSettings.checkBoxR1Enabled);
        views.checkBoxR2.setChecked(state.detailSettings.checkBoxR2Enabled);
        views.rangeSeekBarR1.setSelectedMaxValue(state.detailSettings.rangeSeekBarR1Value);
        views.checkBoxW1.setChecked(state.detailSettings.checkBoxW1Enabled);
        views.rangeSeekBarW1.setSelectedMinValue(state.detailSettings.rangeSeekBarW1Min);
        views.rangeSeekBarW1.setSelectedMaxValue(state.detailSettings.rangeSeekBarW1Max);
        views.radioGroupW1.check(state.detailSettings.radioGroupW1Choice ? R.id.radioButton14W : R.id.radioButton13W);
    }

    /**
     * Restores the vibrate page, following the same pattern as the sound page.
     */
    static void bindVibratePage(DrawGame settings, SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            CriteriaJsonExporter.bindSeekBarGroupD(settings, views, new SeekBarHelper(), state.displayState.vibrateOffset);
        }
        views.checkBoxR4.setChecked(state.detailSettings.checkBoxR4Enabled);
        views.checkBoxR5.setChecked(state.detailSettings.checkBoxR5Enabled);
        // null checks radioButton3R, true checks radioButton6R and false checks radioButton2R.
        views.radioGroupR1.check(state.detailSettings.radioGroupR1Choice == null
                ? R.id.radioButton3R
                : (state.detailSettings.radioGroupR1Choice ? R.id.radioButton6R : R.id.radioButton2R));
        if (state.detailSettings.verticalSeekBarsR1Values.length >= views.verticalSeekBarsR1.length) {
            for (int i = 0; i < views.verticalSeekBarsR1.length; i++) {
                views.verticalSeekBarsR1[i].setProgress(state.detailSettings.verticalSeekBarsR1Values[i]);
            }
        }
        views.checkBoxR6.setChecked(state.detailSettings.checkBoxR6Enabled);
        views.rangeSeekBarR3.setSelectedMaxValue(state.detailSettings.rangeSeekBarR3Value);
    }

    /**
     * Restores the language page. Unlike the other bar group setups, this one takes no offset from
     * state.
     */
    static void bindLanguagePage(SettingsViewHolder views, SettingsState state, boolean restore, DrawGame settings) {
        if (restore) {
            CriteriaJsonExporter.bindSeekBarGroupE(settings, views, new SeekBarHelper());
        }
        views.checkBoxS1.setChecked(state.detailSettings.checkBoxS1Enabled);
        views.checkBoxS2.setChecked(state.detailSettings.checkBoxS2Enabled);
        // null checks radioButton5S, true checks radioButton8S and false checks radioButton4S.
        views.radioGroupS1.check(state.detailSettings.radioGroupS1Choice == null
                ? R.id.radioButton5S
                : (state.detailSettings.radioGroupS1Choice ? R.id.radioButton8S : R.id.radioButton4S));
        for (int i = 0; i < state.detailSettings.verticalSeekBarsS1Values.length; i++) {
            views.verticalSeekBarsS1[i].setProgress(state.detailSettings.verticalSeekBarsS1Values[i]);
        }
        views.checkBoxS3.setChecked(state.detailSettings.checkBoxS3Enabled);
        views.rangeSeekBarS1.setSelectedMaxValue(state.detailSettings.rangeSeekBarS1Value);
    }

    /**
     * Restores the history page. J1 also gets a single default value, whereas J5 on the network
     * page gets a default min and max.
     */
    static void bindHistoryPage(SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            CriteriaJsonExporter.setupHistoryBars(views, new SeekBarHelper(),
                    new int[]{state.displayState.rangeSeekBarJ6AbsMin, state.displayState.rangeSeekBarJ6AbsMax},
                    new int[]{state.detailSettings.rangeSeekBarJ6Min, state.detailSettings.rangeSeekBarJ6Max},
                    state.displayState.historyOffset,
                    new int[]{state.displayState.rangeSeekBarJ1AbsMin, state.displayState.rangeSeekBarJ1AbsMax},
                    new int[]{state.detailSettings.rangeSeekBarJ1Min, state.detailSettings.rangeSeekBarJ1Max},
                    state.displayState.rangeSeekBarJ1Default);
        }
        views.checkBoxJ8.setChecked(state.detailSettings.checkBoxJ8Enabled);
        views.checkBoxJ9.setChecked(state.detailSettings.checkBoxJ9Enabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarJ6, state.detailSettings.rangeSeekBarJ6Min, state.detailSettings.rangeSeekBarJ6Max);
        views.radioGroupJ1.check(state.detailSettings.radioGroupJ1Choice ? R.id.radioButton18J : R.id.radioButton17J);
        views.checkBoxJ1.setChecked(state.detailSettings.checkBoxJ1Enabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarJ1, state.detailSettings.rangeSeekBarJ1Min, state.detailSettings.rangeSeekBarJ1Max);
        views.radioGroupJ2.check(state.detailSettings.radioGroupJ2Choice ? R.id.radioButton20J : R.id.radioButton19J);
        views.checkBoxJ2.setChecked(state.detailSettings.checkBoxJ2Enabled);
        views.rangeSeekBarJ2.setSelectedMaxValue(state.detailSettings.rangeSeekBarJ2Value);
        views.checkBoxJ3.setChecked(state.detailSettings.checkBoxJ3Enabled);
        views.rangeSeekBarJ3.setSelectedMaxValue(state.detailSettings.rangeSeekBarJ3Value);
    }

    /**
     * Restores the audio page from the primary sliders of audioSource. The restore is skipped when
     * audioSource is null.
     */
    static void bindAudioPage(SettingsViewHolder audioSource, SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore && audioSource != null) {
            RangeSettings rangeSettings = RangeSettings.fromPrimarySliders(audioSource, true);
            CriteriaJsonExporter.applyPrimary(views, new SeekBarHelper(), rangeSettings);
        }
        views.checkBoxA6.setChecked(state.detailSettings.checkBoxA6Enabled);
        views.checkBoxA7.setChecked(state.detailSettings.checkBoxA7Enabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarB1, state.detailSettings.rangeSeekBarB1Min, state.detailSettings.rangeSeekBarB1Max);
        views.radioGroupB1.check(state.detailSettings.radioGroupB1Choice ? R.id.radioButton8A : R.id.radioButton2B);
        views.checkBoxB1.setChecked(state.detailSettings.checkBoxB1Enabled);
        SeekBarHelper.setSelectedRange(views.rangeSeekBarB2, state.detailSettings.rangeSeekBarB2Min, state.detailSettings.rangeSeekBarB2Max);
        views.radioGroupB2.check(state.detailSettings.radioGroupB1Choice ? R.id.radioButton11B : R.id.radioButton5B);
        views.checkBoxB2.setChecked(state.detailSettings.checkBoxB2Enabled);
        views.rangeSeekBarB3.setSelectedMaxValue(state.detailSettings.rangeSeekBarB3Value);
    }

    /**
     * Restores the about page. Every value here comes from arrayStats.
     */
    static void bindAboutPage(SettingsViewHolder views, SettingsState state, boolean restore) {
        if (restore) {
            CriteriaJsonExporter.restoreHalfRange(views, new SeekBarHelper(), state.displayState.aboutOffset);
        }
        views.checkBoxG1.setChecked(state.arrayStats.checkBoxG1Enabled);
        views.seekBarG1.setProgress(state.arrayStats.seekBarG1Value);
        views.checkBoxG2.setChecked(state.arrayStats.checkBoxG2Enabled);
        views.checkBoxG3.setChecked(state.arrayStats.checkBoxG3Enabled);
        // Both buttons are set in each branch, so exactly one of the pair is checked: true selects
        // G1 and false selects G2.
        if (state.arrayStats.radioButtonG1Selected) {
            views.radioButtonG1.setChecked(true);
            views.radioButtonG2.setChecked(false);
        } else {
            views.radioButtonG1.setChecked(false);
            views.radioButtonG2.setChecked(true);
        }
        views.checkBoxG4.setChecked(state.arrayStats.checkBoxG4Enabled);
        views.seekBarG2.setProgress(state.arrayStats.seekBarG2Value);
        views.checkBoxG5.setChecked(state.arrayStats.checkBoxG5Enabled);
        views.checkBoxG6.setChecked(state.arrayStats.checkBoxG6Enabled);
        // The same rule applies to this pair: true selects G3 and false selects G4.
        if (state.arrayStats.radioButtonG3Selected) {
            views.radioButtonG3.setChecked(true);
            views.radioButtonG4.setChecked(false);
        } else {
            views.radioButtonG3.setChecked(false);
            views.radioButtonG4.setChecked(true);
        }
    }

    /**
     * Restores the display page with the same three-state choice and guarded bar copy as the input
     * page.
     */
    static void bindDisplayPage(SettingsViewHolder views, SettingsState state, boolean restore, DrawGame settings) {
        if (restore) {
            CriteriaJsonExporter.updateSeekBars(settings, views, new SeekBarHelper(), state.displayState.seekBarGroupCOffset);
        }
        views.checkBoxC3.setChecked(state.detailSettings.checkBoxC3Enabled);
        views.checkBoxC1.setChecked(state.detailSettings.checkBoxC1Enabled);
        // null checks radioButton2C, true checks radioButton4C and false checks radioButton3C.
        views.radioGroupC1.check(state.detailSettings.radioGroupC1Choice == null
                ? R.id.radioButton2C
                : (state.detailSettings.radioGroupC1Choice ? R.id.radioButton4C : R.id.radioButton3C));
        if (state.detailSettings.verticalSeekBarsC1Values.length >= views.verticalSeekBarsC1.length) {
            for (int i = 0; i < views.verticalSeekBarsC1.length; i++) {
                views.verticalSeekBarsC1[i].setProgress(state.detailSettings.verticalSeekBarsC1Values[i]);
            }
        }
        views.checkBoxC2.setChecked(state.detailSettings.checkBoxC2Enabled);
        views.rangeSeekBarC1.setSelectedMaxValue(state.detailSettings.rangeSeekBarC1Value);
    }
}
