package com.jallevo.educatednumbers;

import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Sets up the sliders of the filter panel and its option pages: the absolute range and the
 * selection of a range bar with the radio choice that goes with it, the "max" bars whose selected
 * maximum is the filter value, the groups of vertical count bars with their value labels, and the
 * plain count sliders. The binders write the saved choices and values after these calls.
 */
class SeekBarHelper {

    /**
     * Sets the bar's absolute range to values {min, max} and selects selection {min, max}, or the
     * whole range when selection is null, then checks buttonId in group, the choice that goes
     * with a freshly set range.
     */
    void setupRangeBar(int[] values, int[] selection, RangeSeekBar<Integer> bar, RadioGroup group, int buttonId) {
        // setRangeValues selects the whole range, so the given selection has to come after it.
        bar.setRangeValues(values[0], values[1]);
        if (selection != null) {
            setSelectedRange(bar, selection[0], selection[1]);
        }
        if (group != null) {
            group.check(buttonId);
        }
    }

    /**
     * Sets a bar whose selected maximum is the filter value to the range min..max and selects
     * min..selectedMax; 0 selects nothing above a minimum of 0.
     */
    void setupMaxBar(RangeSeekBar<Integer> bar, int min, int max, int selectedMax) {
        bar.setRangeValues(min, max);
        // Max is set after min so that it is lifted to at least min. A value above the absolute
        // max is cut to max.
        bar.setSelectedMinValue(min);
        bar.setSelectedMaxValue(selectedMax);
    }

    /**
     * Selects min..max, both kept within the bar's absolute range.
     */
    static void setSelectedRange(RangeSeekBar<Integer> bar, int min, int max) {
        // The maximum is opened first so that a new minimum above the old maximum is not cut.
        bar.setSelectedMaxValue(bar.getAbsoluteMaxValue());
        // Example: on 1..90 with 10..20 selected, asking for 30..40 without the line above would
        // give 20..40.
        bar.setSelectedMinValue(min);
        // Max is lifted to at least min, so a pair with max below min selects min alone.
        bar.setSelectedMaxValue(max);
    }

    /**
     * Selects min..max again; a null end selects the absolute end.
     */
    static void resetRangeSeekBar(RangeSeekBar<Integer> bar, Integer min, Integer max) {
        setSelectedRange(bar, min == null ? bar.getAbsoluteMinValue() : min,
                max == null ? bar.getAbsoluteMaxValue() : max);
    }

    /**
     * Checks the group's first option.
     */
    static void resetRadioGroup(RadioGroup group) {
        // An empty group is left unchecked.
        if (group.getChildCount() > 0) {
            group.check(group.getChildAt(0).getId());
        }
    }

    /**
     * Sets every bar of a vertical-bar group to the range 0..count at value. Each label shows its
     * bar's value and totalView the sum over the group, and both follow the bars as they move.
     * The group's mode choice (modeGroup and its two option ids) is left to the binder, which
     * checks the saved choice afterwards.
     */
    void setBarGroup(int count, int value, final VerticalSeekBar[] bars, final TextView[] labels,
                     final TextView totalView, RadioGroup modeGroup, int firstModeId, int secondModeId) {
        for (int i = 0; i < bars.length; i++) {
            if (bars[i] == null) {
                continue;
            }
            // Bars past the end of labels get no label.
            final TextView label = labels != null && i < labels.length ? labels[i] : null;
            // setProgress reports nothing when the progress is unchanged, so the label and the
            // total are also written directly below.
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (label != null) {
                        label.setText(String.valueOf(progress));
                    }
                    showTotal(bars, totalView);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // setMax comes first so that value is not cut by the previous maximum. A value above
            // count ends at count, and the label shows that.
            bars[i].setMax(count);
            bars[i].setProgress(value);
            if (label != null) {
                label.setText(String.valueOf(bars[i].getProgress()));
            }
        }
        showTotal(bars, totalView);
    }

    private static void showTotal(VerticalSeekBar[] bars, TextView totalView) {
        if (totalView == null) {
            return;
        }
        int total = 0;
        for (VerticalSeekBar bar : bars) {
            if (bar != null) {
                // Missing bars count as 0.
                total += bar.getProgress();
            }
        }
        totalView.setText(String.valueOf(total));
    }

    /**
     * Sets a plain count slider to 0..max at progress. valueView shows the count and follows the
     * slider; label gets caption when one is given, and extraView, when there is one, the
     * maximum.
     */
    void setupHalfBar(SeekBar bar, TextView label, final TextView valueView, int max, int progress,
                      String caption, TextView extraView) {
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (valueView != null) {
                    valueView.setText(String.valueOf(value));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        bar.setMax(max);
        bar.setProgress(progress);
        if (valueView != null) {
            valueView.setText(String.valueOf(bar.getProgress()));
        }
        if (label != null && caption != null) {
            label.setText(caption);
        }
        if (extraView != null) {
            extraView.setText(String.valueOf(max));
        }
    }

    /**
     * Binds one bar to a list of choices: the bar runs over the choices and label shows the one
     * chosen, starting at progress.
     */
    void setupLabelBar(VerticalSeekBar bar, final TextView label, final String[] choices, int progress) {
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // A progress past the last choice leaves the label as it is.
                if (label != null && value < choices.length) {
                    label.setText(choices[value]);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Progress runs from 0 to length - 1, one step per choice. setProgress is cut to that, so
        // the index below is in range whenever there is a choice.
        bar.setMax(choices.length - 1);
        bar.setProgress(progress);
        if (label != null) {
            label.setText(choices[bar.getProgress()]);
        }
    }
}
