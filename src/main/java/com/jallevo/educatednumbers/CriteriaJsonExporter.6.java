package com.jallevo.educatednumbers;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Static helpers for the settings screen. They compute filter defaults from the draws database,
 * bind views and listeners, read filter state from the views, and commit fragment transactions.
 */
public class CriteriaJsonExporter {

    /**
     * Builds default filter ranges and draw gaps for the target draw. If startDraw is null, the
     * target is the next draw id after the newest stored one. Opens the database and closes it
     * before returning.
     */
    public static RangeSettings computeDrawStats(Context context, EducatedSettings settings, String dbFile, Integer startDraw,
            int startIndex, int rowCount, SettingsState settingsState, boolean detailMode) {
        RangeSettings rangeSettings = new RangeSettings();
        rangeSettings.extraValue = startDraw;
        rangeSettings.countB = startIndex;
        rangeSettings.countC = rowCount;
        // selectedIndices falls back from secondGroup to fourthGroup to an empty list, so it is
        // never null. Every block below is skipped when its key id is in this list, leaving that
        // field untouched.
        ArrayList<Integer> arrayList = settings.generatorParams.secondGroup;
        ArrayList<Integer> arrayList2 = settings.generatorParams.fourthGroup;
        if (arrayList == null) {
            arrayList = arrayList2 == null ? new ArrayList<>() : arrayList2;
        }
        rangeSettings.selectedIndices = arrayList;
        // Each range pair is filled from one source depending on detailMode. The display values
        // are used when detailMode is false. The details or stats values are used when it is true.
        // The member of the pair that is not used is set to null.
        if (settingsState != null) {
            rangeSettings.rangeS = detailMode ? null : new int[]{settingsState.display.minS, settingsState.display.maxS};
            rangeSettings.rangeT = !detailMode ? null : new int[]{settingsState.stats.minT, settingsState.stats.maxT};
            rangeSettings.rangeU = detailMode ? null : new int[]{settingsState.display.minU, settingsState.display.maxU};
            rangeSettings.rangeV = !detailMode ? null : new int[]{settingsState.details.minV, settingsState.details.maxV};
            rangeSettings.rangeW = detailMode ? null : new int[]{settingsState.display.minW, settingsState.display.maxW};
            rangeSettings.rangeX = !detailMode ? null : new int[]{settingsState.details.minX, settingsState.details.maxX};
            rangeSettings.rangeY = detailMode ? null : new int[]{settingsState.display.minY, settingsState.display.maxY};
            rangeSettings.rangeZ = !detailMode ? null : new int[]{settingsState.stats.minZ, settingsState.stats.maxZ};
            rangeSettings.rangeAa = detailMode ? null : new int[]{settingsState.display.minAa, settingsState.display.maxAa};
            rangeSettings.rangeBb = !detailMode ? null : new int[]{settingsState.details.minBb, settingsState.details.maxBb};
            rangeSettings.rangeCc = detailMode ? null : new int[]{settingsState.display.minCc, settingsState.display.maxCc};
            rangeSettings.rangeDd = !detailMode ? null : new int[]{settingsState.details.minDd, settingsState.details.maxDd};
            rangeSettings.rangeEe = detailMode ? null : new int[]{settingsState.display.minEe, settingsState.display.maxEe};
            rangeSettings.rangeFf = !detailMode ? null : new int[]{settingsState.details.minFf, settingsState.details.maxFf};
            rangeSettings.rangeGg = detailMode ? null : new int[]{settingsState.display.minGg, settingsState.display.maxGg};
            rangeSettings.rangeHh = detailMode ? new int[]{settingsState.details.minHh, settingsState.details.maxHh} : null;
        }
        SQLiteDatabase database = AppUtils.openDatabase(context, settings, dbFile);
        if (rangeSettings.extraValue == null) {
            // ifnull turns an empty table into 0, so the first target draw is 1. Otherwise it is
            // one past the newest stored draw.
            Cursor cursor = database.rawQuery("select (ifnull(max(draw_id),0)+1) targetDrawID from drawsnumbers;", null);
            cursor.moveToFirst();
            rangeSettings.extraValue = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("targetDrawID")));
            cursor.close();
        }
        SqlBuilder sqlBuilder = new SqlBuilder(String.valueOf(rangeSettings.extraValue), settings);
        if (!rangeSettings.selectedIndices.contains(ViewIds.countDKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.selectLastAppear("", "order by lastAppearDrawID", true), null);
            cursor.moveToFirst();
            // Gap since last appearance, e.g. target draw 501 and lastAppearDrawID 480 give 21.
            // The code reads the first row without checking that one exists.
            rangeSettings.countD = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countEKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.selectLastAppearRaw("", "order by lastAppearDrawID", true), null);
            cursor.moveToFirst();
            rangeSettings.countE = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countFKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.selectByGroupSize(settings.drawSettings.groupSize, "", "order by lastAppearDrawID", true), null);
            cursor.moveToFirst();
            rangeSettings.countF = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countGKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.selectByGroupSize(settings.drawSettings.groupSize, "", "order by statSumCount", false), null);
            cursor.moveToFirst();
            rangeSettings.countG = cursor.getInt(cursor.getColumnIndex("statSumCount"));
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countHKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.selectLastAppearForDraw("", "order by lastAppearDrawID", true, Integer.valueOf(rangeSettings.countB)), null);
            // An empty result means no matching draw. The gap is then the whole target draw id,
            // e.g. target 501 gives 501, as if the value never appeared.
            if (cursor.moveToFirst()) {
                rangeSettings.countH = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            } else {
                rangeSettings.countH = rangeSettings.extraValue;
            }
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countIKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.selectLastAppearForSettings(null, "order by lastAppearDrawID", true, settings), null);
            if (cursor.moveToFirst()) {
                rangeSettings.countI = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            } else {
                rangeSettings.countI = rangeSettings.extraValue;
            }
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countPKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.selectLastAppearNoPrefix(null, "order by lastAppearDrawID", true), null);
            if (cursor.moveToFirst()) {
                rangeSettings.countP = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            } else {
                rangeSettings.countP = rangeSettings.extraValue;
            }
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countQKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.selectLastAppearNull(null, "order by lastAppearDrawID", true), null);
            if (cursor.moveToFirst()) {
                rangeSettings.countQ = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            } else {
                rangeSettings.countQ = rangeSettings.extraValue;
            }
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countRKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.selectByNames(null, "order by lastAppearDrawID", true,
                    context.getResources().getStringArray(ArrayIds.excludedLabels)), null);
            if (cursor.moveToFirst()) {
                rangeSettings.countR = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            } else {
                rangeSettings.countR = rangeSettings.extraValue;
            }
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countJKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.selectLastAppearPlain("", "order by lastAppearDrawID", true), null);
            if (cursor.moveToFirst()) {
                rangeSettings.countJ = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            } else {
                rangeSettings.countJ = rangeSettings.extraValue;
            }
            // The first and last rows of the result, ordered by statSum, give the two ends of
            // rangeK.
            Cursor cursor1 = database.rawQuery(sqlBuilder.selectStatSumAsc("", "order by statSum", true), null);
            cursor1.moveToFirst();
            rangeSettings.rangeK = new int[2];
            rangeSettings.rangeK[0] = cursor1.getInt(cursor1.getColumnIndex("statSum"));
            cursor1.moveToLast();
            rangeSettings.rangeK[1] = cursor1.getInt(cursor1.getColumnIndex("statSum"));
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countMKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.selectLastAppearAny("", "order by lastAppearDrawID", true), null);
            if (cursor.moveToFirst()) {
                rangeSettings.countM = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            } else {
                rangeSettings.countM = rangeSettings.extraValue;
            }
            Cursor cursor1 = database.rawQuery(sqlBuilder.selectStatSumAny("", "order by statSum", true), null);
            cursor1.moveToFirst();
            rangeSettings.rangeN = new int[2];
            rangeSettings.rangeN[0] = cursor1.getInt(cursor1.getColumnIndex("statSum"));
            cursor1.moveToLast();
            rangeSettings.rangeN[1] = cursor1.getInt(cursor1.getColumnIndex("statSum"));
        }
        // rangeS and rangeY are always re-queried, replacing any values taken from settingsState
        // above. The other ranges are queried only when their key id is not selected. The second
        // argument selects which measure queryMinMaxValues reads.
        rangeSettings.rangeS = queryMinMaxValues(settings, 0, startIndex, database);
        rangeSettings.rangeY = queryMinMaxValues(settings, 3, startIndex, database);
        if (!rangeSettings.selectedIndices.contains(ViewIds.rangeUKeyId)) {
            rangeSettings.rangeU = queryMinMaxValues(settings, 1, startIndex, database);
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.rangeWKeyId)) {
            rangeSettings.rangeW = queryMinMaxValues(settings, 2, startIndex, database);
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.rangeAaKeyId)) {
            rangeSettings.rangeAa = queryMinMaxValues(settings, 6, startIndex, database);
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.rangeCcKeyId)) {
            rangeSettings.rangeCc = queryMinMaxValues(settings, 7, startIndex, database);
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.rangeEeKeyId)) {
            rangeSettings.rangeEe = queryMinMaxValues(settings, 8, startIndex, database);
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.rangeGgKeyId)) {
            rangeSettings.rangeGg = queryMinMaxValues(settings, 9, startIndex, database);
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.minLimit5KeyId)) {
            rangeSettings.groupSize = settings.drawSettings.groupSize;
            // Half the group size rounded up, done in float so odd sizes round up, e.g. 5 gives 3
            // and 6 gives 3.
            rangeSettings.minLimit5 = (int) Math.ceil(rangeSettings.groupSize / 2.0f);
            rangeSettings.maxLimit5 = 150;
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.absoluteRangesKeyId)) {
            rangeSettings.absoluteRangeA = queryMinMaxValues(settings, 4, startIndex, database);
            // The absolute ranges come from the database, while the selected ranges and the maxima
            // are fixed numbers.
            rangeSettings.selectedRangeA = new int[]{170, 210};
            rangeSettings.absoluteRangeD = queryMinMaxValues(settings, 5, startIndex, database);
            rangeSettings.selectedRangeD = new int[]{777, 1210};
            rangeSettings.absoluteMaxG = 10;
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.absoluteRanges2KeyId)) {
            rangeSettings.absoluteRangeJ = queryMinMaxValues(settings, 10, startIndex, database);
            rangeSettings.selectedRangeJ = new int[]{9, 25};
            rangeSettings.absoluteRangeM = queryMinMaxValues(settings, 11, startIndex, database);
            rangeSettings.selectedRangeM = new int[]{2000, 8100};
            rangeSettings.absoluteMaxP = 8;
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.pendingValueKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.selectLastAppearByGroup(null, "order by lastAppearDrawID", true, settings.drawSettings.groupSize), null);
            cursor.moveToFirst();
            rangeSettings.pendingValue = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.limit1KeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.selectWithNulls(null, null, "order by lastAppearDrawID", true), null);
            cursor.moveToFirst();
            rangeSettings.maxLimit1 = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            Cursor cursor1 = database.rawQuery(sqlBuilder.selectWithNulls(null, null, "order by statSumCount", false), null);
            cursor1.moveToFirst();
            rangeSettings.minLimit1 = cursor1.getInt(cursor1.getColumnIndex("statSumCount"));
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.limit2KeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.selectByStars(null, "order by lastAppearDrawID", true,
                    Integer.valueOf(PagingMath.starsForCount(settings.drawSettings.upperBound))), null);
            cursor.moveToFirst();
            rangeSettings.minLimit2 = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            Cursor cursor1 = database.rawQuery(sqlBuilder.selectByStars(null, "order by statSumCount", false,
                    Integer.valueOf(PagingMath.starsForCount(settings.drawSettings.upperBound))), null);
            cursor1.moveToFirst();
            rangeSettings.maxLimit2 = cursor1.getInt(cursor1.getColumnIndex("statSumCount"));
            Cursor cursor2 = database.rawQuery(sqlBuilder.selectStatSumMin("", "order by statSum", true), null);
            cursor2.moveToFirst();
            rangeSettings.rangeMm = new int[2];
            rangeSettings.rangeMm[0] = cursor2.getInt(cursor2.getColumnIndex("statSum"));
            cursor2.moveToLast();
            rangeSettings.rangeMm[1] = cursor2.getInt(cursor2.getColumnIndex("statSum"));
        }
        // These limits are computed only when hideOld is set. The next block is computed only when
        // usePublished is set. Otherwise they keep their default values.
        if (settings.drawSettings.hideOld && !rangeSettings.selectedIndices.contains(ViewIds.minLimit3KeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.selectByValues(settings.drawSettings.bucketA, null, "order by lastAppearDrawID", true), null);
            cursor.moveToFirst();
            rangeSettings.minLimit3 = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
        }
        if (settings.drawSettings.hideOld && !rangeSettings.selectedIndices.contains(ViewIds.maxLimit3KeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.selectByValues(settings.drawSettings.bucketB, null, "order by lastAppearDrawID", true), null);
            cursor.moveToFirst();
            rangeSettings.maxLimit3 = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
        }
        if (settings.drawSettings.usePublished && !rangeSettings.selectedIndices.contains(ViewIds.minLimit4KeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.selectByValues(settings.drawSettings.bucketC, null, "order by lastAppearDrawID", true), null);
            cursor.moveToFirst();
            rangeSettings.minLimit4 = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
        }
        // This cursor stays open past the try and is closed only after the rangeE0 block. Any
        // failure while reading it falls back to 1000, as do an empty result and a missing column.
        // The query itself and moveToFirst run before the try, so their failures are not caught
        // here.
        Cursor cursor = database.rawQuery(sqlBuilder.selectByValues(new int[][]{EducatedSettings.DrawSettings.PRIMES}, null,
                "order by lastAppearDrawID", true), null);
        cursor.moveToFirst();
        try {
            if (cursor.getCount() > 0) {
                boolean hasColumn = cursor.getColumnCount() > 0 && cursor.getColumnIndex("lastAppearDrawID") > -1;
                if (hasColumn) {
                    rangeSettings.absoluteMaxK = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                } else {
                    rangeSettings.absoluteMaxK = 1000;
                }
            } else {
                rangeSettings.absoluteMaxK = 1000;
            }
        } catch (Exception e) {
            AppUtils.logDebug("filtersValuesCalc", e.toString());
            rangeSettings.absoluteMaxK = 1000;
        }

        // Counts the listed values below the upper bound, capped at the start index
        int i = 0;
        // The loop stops at the first entry that is not below upperBound, so only a leading run of
        // the array is counted. It adds onto whatever absoluteMaxM already holds. For example, if
        // the first four entries are below the bound and startIndex is 3, it stops after three
        // increments.
        while (i < EducatedSettings.DrawSettings.PRIMES.length && EducatedSettings.DrawSettings.PRIMES[i] < settings.drawSettings.upperBound && rangeSettings.absoluteMaxM < settings.drawSettings.startIndex) {
            rangeSettings.absoluteMaxM = rangeSettings.absoluteMaxM + 1;
            i++;
        }

        if (!rangeSettings.selectedIndices.contains(ViewIds.rangeE0KeyId)) {
            rangeSettings.rangeE0 = new int[]{1000, 1400};
            rangeSettings.rangeF0 = new int[]{1100, 1300};
            rangeSettings.rangeG0 = new int[]{100, 450};
            rangeSettings.rangeH0 = new int[]{100, 300};
            rangeSettings.rangeI0 = new int[]{50, 300};
            rangeSettings.rangeJ0 = new int[]{100, 200};
        }
        // Closes the cursor from the query on the array entries.
        if (cursor != null) {
            cursor.close();
        }
        // All results have been copied into rangeSettings by now, so the database can be closed
        // before returning.
        database.close();
        return rangeSettings;
    }

    /**
     * Sets the range bar to span 0 through resultCount, then binds the vertical bars starting at
     * startIndex. Groups B to D follow the same pattern.
     */
    static void bindSeekBarGroupA(EducatedSettings settings, SettingsViewHolder holder, SeekBarHelper helper, int resultCount) {
        helper.setRangeBounds(holder.rangeSeekBarG1, 0, resultCount, 0);
        helper.setBarGroup(settings.drawSettings.startIndex, 0, holder.verticalSeekBarsG1,
                holder.textViewsG1, holder.textViewG5, holder.radioGroupG1,
                ViewIds.groupAProgressId, ViewIds.groupAPositionId);
    }

    /**
     * Applies visibility to every id found in the view and returns how many were found. A null
     * list counts as empty. The summary text is first flattened to one line by replacing newlines
     * with spaces.
     */
    public static int setVisibilityOfIds(View view, ArrayList<Integer> ids, int visibility, ArrayList<Integer> hiddenIds) {
        TextView textView = (TextView) view.findViewById(ViewIds.summaryTextId);
        if (textView != null) {
            textView.setText(textView.getText().toString().replace("\n", " "));
        }
        int myCounter;
        Iterator<Integer> it;
        if (ids != null) {
            myCounter = 0;
            it = ids.iterator();
            while (it.hasNext()) {
                int id = it.next().intValue();
                if (view.findViewById(id) != null) {
                    view.findViewById(id).setVisibility(visibility);
                    myCounter++;
                }
            }
        } else {
            myCounter = 0;
        }
        // Runs after the main list and sets 8 (View.GONE), so an id present in both lists always
        // ends up hidden.
        if (hiddenIds != null) {
            for (Integer num : hiddenIds) {
                if (view.findViewById(num.intValue()) != null) {
                    view.findViewById(num.intValue()).setVisibility(8);
                }
            }
        }
        return myCounter;
    }

    public static void bindClickListeners(EducatedSettings settings, SettingsViewHolder holder, View.OnClickListener listener) {
        holder.textViewHeader.setOnClickListener(listener);
        holder.textViewHeader2.setOnClickListener(listener);
        holder.textViewHeader3.setOnClickListener(listener);

        // A null or empty label leaves header 4 disabled, unclickable and dimmed to half opacity,
        // with no listener attached.
        if (settings.drawSettings.label == null || settings.drawSettings.label.length() <= 0) {
            holder.textViewHeader4.setEnabled(false);
            holder.textViewHeader4.setClickable(false);
            holder.textViewHeader4.setAlpha(0.5f);
        } else {
            holder.textViewHeader4.setOnClickListener(listener);
        }

        holder.imageViewA.setOnClickListener(listener);
        holder.imageViewB.setOnClickListener(listener);
        holder.imageViewC.setOnClickListener(listener);
        holder.imageViewD.setOnClickListener(listener);
        holder.imageViewE.setOnClickListener(listener);
        holder.imageViewF.setOnClickListener(listener);
        holder.imageViewG.setOnClickListener(listener);
        holder.imageViewH.setOnClickListener(listener);
        holder.imageViewI.setOnClickListener(listener);
        holder.imageViewJ.setOnClickListener(listener);
    }

    /**
     * Replaces the container's fragment with custom enter and exit animations. The commit goes
     * through commitTransactionSafely.
     */
    public static void replaceFragment(Activity activity, FragmentManager fragmentManager, Fragment fragment) {
        commitTransactionSafely(activity, fragmentManager.beginTransaction()
                .setCustomAnimations(DrawableIds.secondIcon, DrawableIds.firstIcon)
                .replace(ViewIds.fragmentContainerId, fragment));
    }

    static void bindSeekBarGroupB(EducatedSettings settings, SettingsViewHolder holder, SeekBarHelper helper, int resultCount) {
        helper.setRangeBounds(holder.rangeSeekBarP1, 0, resultCount, 0);
        helper.setBarGroup(settings.drawSettings.startIndex, 0, holder.verticalSeekBarsP1,
                holder.textViewsP1, holder.textViewP1, holder.radioGroupP1,
                ViewIds.groupBProgressId, ViewIds.groupBPositionId);
    }

    /**
     * Passes the caller's transaction unchanged to commitTransactionSafely.
     */
    public static void runTransaction(Activity activity, FragmentTransaction fragmentTransaction) {
        commitTransactionSafely(activity, fragmentTransaction);
    }

    static void bindSeekBarGroupC(EducatedSettings settings, SettingsViewHolder holder, SeekBarHelper helper, int resultCount) {
        helper.setRangeBounds(holder.rangeSeekBarQ1, 0, resultCount, 0);
        helper.setBarGroup(settings.drawSettings.startIndex, 0, holder.verticalSeekBarsQ1,
                holder.textViewsQ1, holder.textViewQ2, holder.radioGroupQ1,
                ViewIds.groupCProgressId, ViewIds.groupCPositionId);
    }

    /**
     * Copies checkbox, radio and range values into state and returns the same object. Only the
     * maximum of range B3 is read.
     */
    static SettingsState readCheckboxFilters(SettingsViewHolder holder, SettingsState state) {
        state.details.checkA6 = holder.checkBoxA6.isChecked();
        state.details.checkA7 = holder.checkBoxA7.isChecked();
        // True only when that specific button is checked. An empty group reports -1 and so gives
        // false.
        state.details.radioB1Selected = holder.radioGroupB1.getCheckedRadioButtonId() == ViewIds.radioB1Id;
        state.details.rangeB1Min = holder.rangeSeekBarB1.getSelectedMinValue();
        state.details.rangeB1Max = holder.rangeSeekBarB1.getSelectedMaxValue();
        state.details.checkB1 = holder.checkBoxB1.isChecked();
        state.details.radioB2Selected = holder.radioGroupB2.getCheckedRadioButtonId() == ViewIds.radioB2Id;
        state.details.rangeB2Min = holder.rangeSeekBarB2.getSelectedMinValue();
        state.details.rangeB2Max = holder.rangeSeekBarB2.getSelectedMaxValue();
        state.details.checkB2 = holder.checkBoxB2.isChecked();
        state.details.rangeB3Max = holder.rangeSeekBarB3.getSelectedMaxValue();
        return state;
    }

    static void bindSeekBarGroupD(EducatedSettings settings, SettingsViewHolder holder, SeekBarHelper helper, int resultCount) {
        helper.setRangeBounds(holder.rangeSeekBarR3, 0, resultCount, 0);
        helper.setBarGroup(settings.drawSettings.startIndex, 0, holder.verticalSeekBarsR1,
                holder.textViewsR1, holder.textViewR2, holder.radioGroupR1,
                ViewIds.groupDProgressId, ViewIds.groupDPositionId);
    }

    public static int findSelectedIndex(Activity activity, androidx.appcompat.app.a_2 alertDialog) {
        String[] labels = activity.getResources().getStringArray(ArrayIds.dropdownLabels);
        // Only entry 9 is converted from its HTML form (entity, line-break markup, font tags) to
        // plain text. Without that, it could never equal the plain label text read from the
        // dialog. The array must hold at least ten entries.
        labels[9] = labels[9].replace("&amp;", "&").replace("<br><small><font color=grey>", "\n").replace("</font></small>", "");
        String selectedLabel = alertDialog.j().toString();
        String suffix = activity.getString(ResourceIds2.selectionSuffix);
        if (selectedLabel.contains(suffix)) {
            // Cuts off the suffix and the one character before it. This relies on the suffix
            // following at least one character; at position 0 the end index would be -1 and
            // substring would throw.
            selectedLabel = selectedLabel.substring(0, selectedLabel.indexOf(activity.getString(ResourceIds2.selectionSuffix)) - 1);
        }
        // Returns -1 when the cleaned label matches no entry.
        return Arrays.asList(labels).indexOf(selectedLabel);
    }

    /**
     * Unlike groups A to D, this group has no range bar, so only the vertical bars are bound.
     */
    static void bindSeekBarGroupE(EducatedSettings settings, SettingsViewHolder holder, SeekBarHelper helper) {
        helper.setBarGroup(settings.drawSettings.startIndex, 0, holder.verticalSeekBarsS1,
                holder.textViewsS1, holder.textViewS2, holder.radioGroupS1,
                ViewIds.groupEProgressId, ViewIds.groupEPositionId);
    }

    /**
     * Copies this group's filter values into state and returns the same object.
     */
    static SettingsState readRadioFilters(SettingsViewHolder holder, SettingsState state) {
        state.details.checkC3 = holder.checkBoxC3.isChecked();
        state.details.checkC1 = holder.checkBoxC1.isChecked();
        // Three states: null when the first button is checked, true for the second, and false for
        // any other choice, including none checked.
        state.details.radioC1Checked = holder.radioGroupC1.getCheckedRadioButtonId() == ViewIds.radioC1FirstId
                ? null
                : Boolean.valueOf(holder.radioGroupC1.getCheckedRadioButtonId() == ViewIds.radioC1SecondId);
        // sliderProgress must be at least as long as verticalSeekBarsC1, or this loop throws.
        for (int i = 0; i < holder.verticalSeekBarsC1.length; i++) {
            state.details.sliderProgress[i] = holder.verticalSeekBarsC1[i].getProgress();
        }
        state.details.checkC2 = holder.checkBoxC2.isChecked();
        state.details.rangeC1Max = holder.rangeSeekBarC1.getSelectedMaxValue();
        return state;
    }
}
