package com.jallevo.educatednumbers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a criteria JSON string back into a SettingsState. Each key here only matches a JSON member
 * spelled exactly the same, so keys such as "filterNumbersSummmaries" or "minDiffrenceSum" must
 * keep that spelling or the value silently falls back to its default.
 */
public class CriteriaJsonExporter {

    /**
     * Missing keys fall back to the org.json defaults: optBoolean gives false, optInt gives 0 and
     * optJSONArray gives null, unless a default is passed explicitly. This method never throws
     * JSONException. A malformed string, or a missing key read with get(), is logged, and the
     * state is returned with only the fields assigned before the failure. includeMax decides
     * whether maxValues is overwritten at all.
     */
    public static SettingsState parseCriteria(EducatedSettings settings, String json, boolean includeMax) {
        // Every field starts from what this constructor sets. That is what the caller gets for
        // anything not reached, whether because includeMax is false or because parsing stopped
        // early.
        SettingsState state = new SettingsState(settings);
        JSONObject filtersCriteriaJSON;
        try {
            // A string that is not a JSON object throws here, so no field is assigned and the
            // freshly constructed state is returned.
            filtersCriteriaJSON = new JSONObject(json);

            // Basic criteria
            state.basicFilters.smallBigEnabled = filtersCriteriaJSON.optBoolean("checkSmallBig");
            state.basicFilters.smallBigRelative = filtersCriteriaJSON.optBoolean("isRelativeSmallBig");
            state.basicFilters.smallBigRejected = filtersCriteriaJSON.optBoolean("isRelativeAbsoluteRejectedSmallBig");
            state.basicFilters.smallBigIntermediates = filtersCriteriaJSON.optBoolean("isIncludeIntermediatesSmallBig");
            // This is 0 when absent or not numeric, the same as every optInt read below without a
            // default.
            state.basicFilters.smallBigMinCount = filtersCriteriaJSON.optInt("minCountSmallBig");
            state.basicFilters.oddEvenEnabled = filtersCriteriaJSON.optBoolean("checkOddEven");
            state.basicFilters.oddEvenRelative = filtersCriteriaJSON.optBoolean("isRelativeOddEven");
            state.basicFilters.oddEvenRejected = filtersCriteriaJSON.optBoolean("isRelativeAbsoluteRejectedOddEven");
            state.basicFilters.oddEvenIntermediates = filtersCriteriaJSON.optBoolean("isIncludeIntermediatesOddEven");
            state.basicFilters.oddEvenMinCount = filtersCriteriaJSON.optInt("minCountOddEven");
            state.basicFilters.decadesAlloc = filtersCriteriaJSON.optBoolean("filterDecadesAlloc");
            state.basicFilters.decadesFilterLimits = filtersCriteriaJSON.optBoolean("filterDecadesFilterLimits");
            // get() is used instead of opt(), so this key must be present. Otherwise JSONException
            // ends parsing here, and this field and every later one keep their constructor values.
            // Only a value equal to the String "null" yields a null Boolean. A JSON null comes
            // back as JSONObject.NULL, which is not equal to that string, so it reaches optBoolean
            // and becomes false, as does any other non-boolean value.
            state.basicFilters.decadesRelative = filtersCriteriaJSON.get("isSelectedDecadesRelative").equals("null") ? null : filtersCriteriaJSON.optBoolean("isSelectedDecadesRelative");
            // optJSONArray returns null when the key is absent or holds something other than an
            // array, and toIntArray receives that null as is.
            state.basicFilters.decadesSelected = toIntArray(filtersCriteriaJSON.optJSONArray("decadesSelected"));

            // Extended criteria
            state.extendedFilters.decadesLastAppear = filtersCriteriaJSON.optBoolean("filterDecadesLastAppear");
            // The delay is read even when decadesLastAppear is false; the two are not linked here.
            state.extendedFilters.decadesLastAppearDelay = filtersCriteriaJSON.optInt("filterDecadesLastAppearDelay");

            state.extendedFilters.delayAllocEnabled = filtersCriteriaJSON.optBoolean("filterDelayAlloc");
            state.extendedFilters.delayAllocLimits = filtersCriteriaJSON.optBoolean("filterDelayAllocFilterLimits");
            state.extendedFilters.delayAllocLastAppear = filtersCriteriaJSON.optBoolean("filterDelayAllocLastAppear");
            state.extendedFilters.delayAllocValues = toIntArray(filtersCriteriaJSON.optJSONArray("delayAllocSelected"));
            // This uses the same required-key rule and "null"-string handling as decadesRelative.
            // delayAllocValues is read just above, so it is already set if this key is missing and
            // parsing stops.
            state.extendedFilters.delayAllocRelative = filtersCriteriaJSON.get("isSelectedDelayAllocRelative").equals("null") ? null : filtersCriteriaJSON.optBoolean("isSelectedDelayAllocRelative");
            state.extendedFilters.delayAllocLastAppearDelay = filtersCriteriaJSON.optInt("filterDelayAllocationLastAppearDelay");

            state.extendedFilters.totalAllocEnabled = filtersCriteriaJSON.optBoolean("filterTotalAlloc");
            state.extendedFilters.totalAllocLimits = filtersCriteriaJSON.optBoolean("filterTotalAllocFilterLimits");
            state.extendedFilters.totalAllocLastAppear = filtersCriteriaJSON.optBoolean("filterTotalAllocLastAppear");
            state.extendedFilters.totalAllocValues = toIntArray(filtersCriteriaJSON.optJSONArray("totalAllocSelected"));
            // Same required-key rule and "null"-string handling as decadesRelative.
            state.extendedFilters.totalAllocRelative = filtersCriteriaJSON.get("isSelectedTotalAllocRelative").equals("null") ? null : filtersCriteriaJSON.optBoolean("isSelectedTotalAllocRelative");
            state.extendedFilters.totalAllocLastAppearDelay = filtersCriteriaJSON.optInt("filterTotalAllocationLastAppearDelay");

            state.extendedFilters.hotColdEnabled = filtersCriteriaJSON.optBoolean("filterHotColdAlloc");
            state.extendedFilters.hotColdLimits = filtersCriteriaJSON.optBoolean("filterHotColdAllocFilterLimits");
            // Same required-key rule and "null"-string handling as decadesRelative. hotColdValues
            // is read after this line, so a missing key here leaves it at its constructor value.
            state.extendedFilters.hotColdRelative = filtersCriteriaJSON.get("isSelectedHotColdAllocRelative").equals("null") ? null : filtersCriteriaJSON.optBoolean("isSelectedHotColdAllocRelative");
            state.extendedFilters.hotColdValues = toIntArray(filtersCriteriaJSON.optJSONArray("hotColdAllocSelected"));
            state.extendedFilters.hotColdLastAppear = filtersCriteriaJSON.optBoolean("filterHotColdAllocLastAppear");
            state.extendedFilters.hotColdLastAppearDelay = filtersCriteriaJSON.optInt("filterHotColdAllocationLastAppearDelay");

            // These allocation fields go into basicFilters, while the last-appear pair below goes
            // into extendedFilters, even though they are read together.
            state.basicFilters.oddEvenAllocationEnabled = filtersCriteriaJSON.optBoolean("oddEvenAllocationFilter");
            state.basicFilters.oddEvenAllocLimits = filtersCriteriaJSON.optBoolean("oddEvenAllocLimitsFilter");
            state.basicFilters.oddEvenAllocValues = toIntArray(filtersCriteriaJSON.optJSONArray("oddEvenAllocLimitsValues"));
            state.extendedFilters.oddEvenAllocLastAppearEnabled = filtersCriteriaJSON.optBoolean("oddEvenAllocLastAppearDelayFilter");
            state.extendedFilters.oddEvenAllocLastAppearValue = filtersCriteriaJSON.optInt("oddEvenAllocLastAppearDelayValue");

            // Number sums criteria
            state.basicFilters.sumsEnabled = filtersCriteriaJSON.optBoolean("filterNumbersSummmaries");
            state.basicFilters.sumsFilterLimits = filtersCriteriaJSON.optBoolean("filterNumbersSumFilterLimits");
            // Include flags pass true as the default, so a missing key means "include" rather than
            // false.
            state.basicFilters.sumsInclude = filtersCriteriaJSON.optBoolean("filterNumbersSumInclude", true);
            // min and max are read independently, and no ordering between them is checked here.
            // When both keys are absent, both are 0.
            state.basicFilters.minSum = filtersCriteriaJSON.optInt("minNumbersSum");
            state.basicFilters.maxSum = filtersCriteriaJSON.optInt("maxNumbersSum");
            state.extendedFilters.sumDevLimits = filtersCriteriaJSON.optBoolean("filterNumbersSumDeviationFilterLimits");
            state.extendedFilters.sumDevInclude = filtersCriteriaJSON.optBoolean("filterNumbersSumDeviationInclude", true);
            state.extendedFilters.minSumDev = filtersCriteriaJSON.optInt("minNumbersSumDeviation");
            state.extendedFilters.maxSumDev = filtersCriteriaJSON.optInt("maxNumbersSumDeviation");
            state.extendedFilters.sumLastAppear = filtersCriteriaJSON.optBoolean("filterNumbersSumLastAppear");
            state.extendedFilters.sumLastAppearDelay = filtersCriteriaJSON.optInt("filterNumbersSumLastAppearDelay");

            // Delay sums criteria
            state.extendedFilters.delaySumEnabled = filtersCriteriaJSON.optBoolean("filterDelaySummmaries");
            state.extendedFilters.delaySumLimits = filtersCriteriaJSON.optBoolean("filterDelaySumFilterLimits");
            state.extendedFilters.delaySumInclude = filtersCriteriaJSON.optBoolean("filterDelaySumInclude", true);
            state.extendedFilters.delaySumLastAppear = filtersCriteriaJSON.optBoolean("filterDelaySumLastAppear");
            state.extendedFilters.minDelaySum = filtersCriteriaJSON.optInt("minDelaySum");
            state.extendedFilters.maxDelaySum = filtersCriteriaJSON.optInt("maxDelaySum");
            state.extendedFilters.delaySumDevLimits = filtersCriteriaJSON.optBoolean("filterDelaySumDeviationFilterLimits");
            state.extendedFilters.delaySumDevInclude = filtersCriteriaJSON.optBoolean("filterDelaySumDeviationInclude", true);
            state.extendedFilters.minDelaySumDev = filtersCriteriaJSON.optInt("minDelaySumDeviation");
            state.extendedFilters.maxDelaySumDev = filtersCriteriaJSON.optInt("maxDelaySumDeviation");
            state.extendedFilters.delaySumLastAppearDelay = filtersCriteriaJSON.optInt("filterDelaySumLastAppearDelay");

            // Total sums criteria
            state.extendedFilters.totalSumEnabled = filtersCriteriaJSON.optBoolean("filterTotalSummmaries");
            state.extendedFilters.totalSumLimits = filtersCriteriaJSON.optBoolean("filterTotalSumFilterLimits");
            state.extendedFilters.totalSumInclude = filtersCriteriaJSON.optBoolean("filterTotalSumInclude", true);
            state.extendedFilters.totalSumLastAppear = filtersCriteriaJSON.optBoolean("filterTotalSumLastAppear");
            state.extendedFilters.minTotalSum = filtersCriteriaJSON.optInt("minTotalSum");
            state.extendedFilters.maxTotalSum = filtersCriteriaJSON.optInt("maxTotalSum");
            state.extendedFilters.totalSumDevLimits = filtersCriteriaJSON.optBoolean("filterTotalSumDeviationFilterLimits");
            state.extendedFilters.totalSumDevInclude = filtersCriteriaJSON.optBoolean("filterTotalSumDeviationInclude", true);
            state.extendedFilters.minTotalSumDev = filtersCriteriaJSON.optInt("minTotalSumDeviation");
            state.extendedFilters.maxTotalSumDev = filtersCriteriaJSON.optInt("maxTotalSumDeviation");
            state.extendedFilters.totalSumLastAppearDelay = filtersCriteriaJSON.optInt("filterTotalSumLastAppearDelay");
            // The key is "totalsSum…" with an "s", unlike the "filterTotalSum…" keys above.
            state.extendedFilters.totalSumAppearCount = filtersCriteriaJSON.optBoolean("totalsSumAppearCountFilter");
            state.extendedFilters.totalSumAppearValue = filtersCriteriaJSON.optInt("totalsSumAppearCountValue");

            // Difference sums criteria
            state.basicFilters.diffSummariesEnabled = filtersCriteriaJSON.optBoolean("filterDiffrenceSummmaries");
            state.basicFilters.diffFilterLimits = filtersCriteriaJSON.optBoolean("filterDiffrenceSumFilterLimits");
            state.basicFilters.diffInclude = filtersCriteriaJSON.optBoolean("filterDiffrenceSumInclude", true);
            state.basicFilters.minDiff = filtersCriteriaJSON.optInt("minDiffrenceSum");
            state.basicFilters.maxDiff = filtersCriteriaJSON.optInt("maxDiffrenceSum");
            state.extendedFilters.diffSumDevLimits = filtersCriteriaJSON.optBoolean("filterDiffrenceSumDeviationFilterLimits");
            state.extendedFilters.diffSumDevInclude = filtersCriteriaJSON.optBoolean("filterDiffrenceSumDeviationInclude", true);
            state.extendedFilters.minDiffSumDev = filtersCriteriaJSON.optInt("minDiffrenceSumDeviation");
            state.extendedFilters.maxDiffSumDev = filtersCriteriaJSON.optInt("maxDiffrenceSumDeviation");
            state.extendedFilters.diffSumLastAppear = filtersCriteriaJSON.optBoolean("filterDiffrenceSumLastAppear");
            state.extendedFilters.diffSumLastAppearDelay = filtersCriteriaJSON.optInt("filterDiffrenceSumLastAppearDelay");

            // Allocation of Differences
            state.extendedFilters.allocEnabled = filtersCriteriaJSON.optBoolean("diffsAllocationFilter");
            state.extendedFilters.allocMinDelayEnabled = filtersCriteriaJSON.optBoolean("diffsAllocMinDelayFilter");
            state.extendedFilters.allocMinDelay = filtersCriteriaJSON.optInt("diffsAllocMinDelay");
            state.extendedFilters.allocMaxAppearEnabled = filtersCriteriaJSON.optBoolean("diffsAllocMaxAppearFilter");
            state.extendedFilters.allocMaxAppear = filtersCriteriaJSON.optInt("diffsAllocMaxAppear");

            // Allocation of Quints
            state.extendedFilters.quintsEnabled = filtersCriteriaJSON.optBoolean("quintsAllocationFilter");
            state.extendedFilters.quintsLimits = filtersCriteriaJSON.optBoolean("quintsAllocationFilterLimits");
            state.extendedFilters.quintsValues = toIntArray(filtersCriteriaJSON.optJSONArray("quintsAllocValues"));
            // Same required-key rule and "null"-string handling as decadesRelative.
            state.extendedFilters.quintsRelative = filtersCriteriaJSON.get("quintsAllocLimitsRelativeFilter").equals("null") ? null : filtersCriteriaJSON.optBoolean("quintsAllocLimitsRelativeFilter");
            state.extendedFilters.quintsMinDelayEnabled = filtersCriteriaJSON.optBoolean("quintsAllocMinDelayFilter");
            state.extendedFilters.quintsMinDelay = filtersCriteriaJSON.optInt("quintsAllocMinDelay");
            state.extendedFilters.quintsMaxAppearEnabled = filtersCriteriaJSON.optBoolean("quintsAllocMaxAppearFilter");
            state.extendedFilters.quintsMaxAppear = filtersCriteriaJSON.optInt("quintsAllocMaxAppear");
            state.extendedFilters.quintsCountEnabled = filtersCriteriaJSON.optBoolean("quintsAllocCountFilter");
            // There is no true default here, so an absent key gives false. This differs from the
            // Include flags of the sums, overall and couples/triplets groups. The same applies to
            // the digits and ending-digits count include flags.
            state.extendedFilters.quintsCountInclude = filtersCriteriaJSON.optBoolean("quintsAllocCountIncludeFilter");
            state.extendedFilters.quintsCountMin = filtersCriteriaJSON.optInt("quintsAllocCountMinValue");
            state.extendedFilters.quintsCountMax = filtersCriteriaJSON.optInt("quintsAllocCountMaxValue");

            // Prime numbers
            state.extendedFilters.primeCountEnabled = filtersCriteriaJSON.optBoolean("primeNumbersCountFilter");
            state.extendedFilters.primeCountMinDelayEnabled = filtersCriteriaJSON.optBoolean("primeNumbersCountMinDelayFilter");
            state.extendedFilters.primeCountMinDelay = filtersCriteriaJSON.optInt("primeNumbersCountMinDelay");
            state.extendedFilters.primeItemsEnabled = filtersCriteriaJSON.optBoolean("primeNumbersCountItemsFilter");
            state.extendedFilters.primeItemsMin = filtersCriteriaJSON.optInt("primeNumbersCountItemsMinValue");
            state.extendedFilters.primeItemsMax = filtersCriteriaJSON.optInt("primeNumbersCountItemsMaxValue");
            // Unlike the quints and digits count include flags, this one defaults to true.
            state.extendedFilters.primeItemsInclude = filtersCriteriaJSON.optBoolean("primeNumbersCountItemsIncludeFilter", true);

            // Group of numbers
            state.extendedFilters.horizEnabled = filtersCriteriaJSON.optBoolean("groupOfNumsHorizontalAllocationFilter");
            state.extendedFilters.horizLimits = filtersCriteriaJSON.optBoolean("groupOfNumsHorizontalAllocationFilterLimits");
            state.extendedFilters.horizValues = toIntArray(filtersCriteriaJSON.optJSONArray("groupOfNumsHorizontalAllocValues"));
            // Same required-key rule and "null"-string handling as decadesRelative. The vertical
            // and squares values that follow are not read if this key is missing.
            state.extendedFilters.horizRelative = filtersCriteriaJSON.get("groupOfNumsHorizontalAllocLimitsRelativeFilter").equals("null") ? null : filtersCriteriaJSON.optBoolean("groupOfNumsHorizontalAllocLimitsRelativeFilter");
            state.extendedFilters.horizMinDelayEnabled = filtersCriteriaJSON.optBoolean("groupOfNumsHorizontalAllocMinDelayFilter");
            state.extendedFilters.horizMinDelay = filtersCriteriaJSON.optInt("groupOfNumsHorizontalAllocMinDelay");
            state.extendedFilters.vertEnabled = filtersCriteriaJSON.optBoolean("groupOfNumsVerticalAllocationFilter");
            state.extendedFilters.vertLimits = filtersCriteriaJSON.optBoolean("groupOfNumsVerticalAllocationFilterLimits");
            state.extendedFilters.vertValues = toIntArray(filtersCriteriaJSON.optJSONArray("groupOfNumsVerticalAllocValues"));
            // Same required-key rule and "null"-string handling as decadesRelative.
            state.extendedFilters.vertRelative = filtersCriteriaJSON.get("groupOfNumsVerticalAllocLimitsRelativeFilter").equals("null") ? null : filtersCriteriaJSON.optBoolean("groupOfNumsVerticalAllocLimitsRelativeFilter");
            state.extendedFilters.vertMinDelayEnabled = filtersCriteriaJSON.optBoolean("groupOfNumsVerticalAllocMinDelayFilter");
            state.extendedFilters.vertMinDelay = filtersCriteriaJSON.optInt("groupOfNumsVerticalAllocMinDelay");
            state.extendedFilters.squaresEnabled = filtersCriteriaJSON.optBoolean("groupOfNumsSquaresAllocationFilter");
            state.extendedFilters.squaresLimits = filtersCriteriaJSON.optBoolean("groupOfNumsSquaresAllocationFilterLimits");
            state.extendedFilters.squaresValues = toIntArray(filtersCriteriaJSON.optJSONArray("groupOfNumsSquaresAllocValues"));
            // Same required-key rule and "null"-string handling as decadesRelative. This is the
            // last get() in the method; every later read uses opt methods and cannot end the
            // parse.
            state.extendedFilters.squaresRelative = filtersCriteriaJSON.get("groupOfNumsSquaresAllocLimitsRelativeFilter").equals("null") ? null : filtersCriteriaJSON.optBoolean("groupOfNumsSquaresAllocLimitsRelativeFilter");
            state.extendedFilters.squaresMinDelayEnabled = filtersCriteriaJSON.optBoolean("groupOfNumsSquaresAllocMinDelayFilter");
            state.extendedFilters.squaresMinDelay = filtersCriteriaJSON.optInt("groupOfNumsSquaresAllocMinDelay");

            // Digits
            state.extendedFilters.digitsAllocEnabled = filtersCriteriaJSON.optBoolean("filterDigitsAllocFilter");
            state.extendedFilters.digitsLastAppear = filtersCriteriaJSON.optBoolean("filterDigitsLastAppear");
            state.extendedFilters.digitsLastAppearDelay = filtersCriteriaJSON.optInt("filterDigitsLastAppearDelay");
            state.extendedFilters.digitsCountEnabled = filtersCriteriaJSON.optBoolean("digitsAllocCountFilter");
            state.extendedFilters.digitsCountInclude = filtersCriteriaJSON.optBoolean("digitsAllocCountIncludeFilter");
            state.extendedFilters.digitsCountMin = filtersCriteriaJSON.optInt("digitsAllocCountMinValue");
            state.extendedFilters.digitsCountMax = filtersCriteriaJSON.optInt("digitsAllocCountMaxValue");
            state.extendedFilters.endDigitsEnabled = filtersCriteriaJSON.optBoolean("filterEndingDigitsAllocFilter");
            state.extendedFilters.endDigitsLastAppear = filtersCriteriaJSON.optBoolean("filterEndingDigitsLastAppear");
            state.extendedFilters.endDigitsLastAppearDelay = filtersCriteriaJSON.optInt("filterEndingDigitsLastAppearDelay");
            state.extendedFilters.endDigitsCountEnabled = filtersCriteriaJSON.optBoolean("endingDigitsAllocCountFilter");
            state.extendedFilters.endDigitsCountInclude = filtersCriteriaJSON.optBoolean("endingDigitsAllocCountIncludeFilter");
            state.extendedFilters.endDigitsCountMin = filtersCriteriaJSON.optInt("endingDigitsAllocCountMinValue");
            state.extendedFilters.endDigitsCountMax = filtersCriteriaJSON.optInt("endingDigitsAllocCountMaxValue");

            // Pairs
            state.extendedFilters.couplesEnabled = filtersCriteriaJSON.optBoolean("couplesFilter");
            state.extendedFilters.couplesTotalEnabled = filtersCriteriaJSON.optBoolean("couplesTotalAppearFilter");
            state.extendedFilters.couplesTotalInclude = filtersCriteriaJSON.optBoolean("couplesTotalAppearIncludeFilter", true);
            state.extendedFilters.couplesTotalMin = filtersCriteriaJSON.optInt("couplesTotalAppearMinValue");
            state.extendedFilters.couplesTotalMax = filtersCriteriaJSON.optInt("couplesTotalAppearMaxValue");
            state.extendedFilters.couplesDelayEnabled = filtersCriteriaJSON.optBoolean("couplesDelayAppearFilter");
            state.extendedFilters.couplesDelayInclude = filtersCriteriaJSON.optBoolean("couplesDelayAppearIncludeFilter", true);
            state.extendedFilters.couplesDelayMin = filtersCriteriaJSON.optInt("couplesDelayAppearMinValue");
            state.extendedFilters.couplesDelayMax = filtersCriteriaJSON.optInt("couplesDelayAppearMaxValue");
            // The explicit false gives the same result as the one-argument optBoolean.
            state.extendedFilters.couplesMultiplesEnabled = filtersCriteriaJSON.optBoolean("couplesMultiplesItemsCountFilter", false);
            state.extendedFilters.couplesMultiplesMax = filtersCriteriaJSON.optInt("couplesMultiplesItemsCountMaxValue");

            // Triplets
            state.extendedFilters.tripletsEnabled = filtersCriteriaJSON.optBoolean("tripletsFilter");
            state.extendedFilters.tripletsTotalEnabled = filtersCriteriaJSON.optBoolean("tripletsTotalAppearFilter");
            state.extendedFilters.tripletsTotalInclude = filtersCriteriaJSON.optBoolean("tripletsTotalAppearIncludeFilter", true);
            state.extendedFilters.tripletsTotalMin = filtersCriteriaJSON.optInt("tripletsTotalAppearMinValue");
            state.extendedFilters.tripletsTotalMax = filtersCriteriaJSON.optInt("tripletsTotalAppearMaxValue");
            state.extendedFilters.tripletsDelayEnabled = filtersCriteriaJSON.optBoolean("tripletsDelayAppearFilter");
            state.extendedFilters.tripletsDelayInclude = filtersCriteriaJSON.optBoolean("tripletsDelayAppearIncludeFilter", true);
            state.extendedFilters.tripletsDelayMin = filtersCriteriaJSON.optInt("tripletsDelayAppearMinValue");
            state.extendedFilters.tripletsDelayMax = filtersCriteriaJSON.optInt("tripletsDelayAppearMaxValue");
            state.extendedFilters.tripletsMultiplesEnabled = filtersCriteriaJSON.optBoolean("tripletsMultiplesItemsCountFilter", false);
            state.extendedFilters.tripletsMultiplesMax = filtersCriteriaJSON.optInt("tripletsMultiplesItemsCountMaxValue");

            // Filter consecutive numbers
            state.basicFilters.consecutiveEnabled = filtersCriteriaJSON.optBoolean("filterConsecutiveNumbersCount");
            state.basicFilters.consecutiveGroupEnabled = filtersCriteriaJSON.optBoolean("filterConsecutiveNumbersCountGroup");
            // These are plain ints that default to 0, independent of whether either consecutive
            // flag is set.
            state.basicFilters.consecutiveSelected = filtersCriteriaJSON.optInt("consecutiveNumbersCountSelected");
            state.basicFilters.consecutiveGroupSelected = filtersCriteriaJSON.optInt("consecutiveNumbersCountGroupSelected");

            // Common numbers
            state.extendedFilters.commonEnabled = filtersCriteriaJSON.optBoolean("filterCommonNumbers");
            state.extendedFilters.commonCountEnabled = filtersCriteriaJSON.optBoolean("filterCommonNumbersCountSelectedValues");
            // The stored key names carry the "seekBar" prefix, but only the int value is read.
            state.extendedFilters.commonCountValue = filtersCriteriaJSON.optInt("seekBarCommonNumbersCountSelectedValue");
            state.extendedFilters.commonDelayEnabled = filtersCriteriaJSON.optBoolean("filterCommonNumbersDelaySelectedValues");
            state.extendedFilters.commonDelayValue = filtersCriteriaJSON.optInt("seekBarCommonNumbersDelaySelectedValue");

            // Digit group summaries
            state.extendedFilters.groupDelayEnabled = filtersCriteriaJSON.optBoolean("groupDigitsSummariesDelayFilter");
            state.extendedFilters.groupDelayValue = filtersCriteriaJSON.optInt("groupDigitsSummariesAppearDelayValue");
            state.extendedFilters.groupSumPrevEnabled = filtersCriteriaJSON.optBoolean("groupDigitsSummariesFilterSumPreviousDrawDigit");
            state.extendedFilters.groupDelayPrevEnabled = filtersCriteriaJSON.optBoolean("groupDigitsSummariesFilterDelayPreviousDrawDigit");
            state.extendedFilters.groupTotalPrevEnabled = filtersCriteriaJSON.optBoolean("groupDigitsSummariesFilterTotalPreviousDrawDigit");
            state.extendedFilters.groupDiffPrevEnabled = filtersCriteriaJSON.optBoolean("groupDigitsSummariesFilterDiffPreviousDrawDigit");

            // Overall Summaries
            state.extendedFilters.overallSumEnabled = filtersCriteriaJSON.optBoolean("overallSummariesSumFilter");
            state.extendedFilters.overallSumMin = filtersCriteriaJSON.optInt("overallSummariesSumMinValue");
            state.extendedFilters.overallSumMax = filtersCriteriaJSON.optInt("overallSummariesSumMaxValue");
            state.extendedFilters.overallSumInclude = filtersCriteriaJSON.optBoolean("overallSummariesSumIncludeFilter", true);
            state.extendedFilters.overallDelayEnabled = filtersCriteriaJSON.optBoolean("overallSummariesDelayFilter");
            state.extendedFilters.overallDelayMin = filtersCriteriaJSON.optInt("overallSummariesDelayMinValue");
            state.extendedFilters.overallDelayMax = filtersCriteriaJSON.optInt("overallSummariesDelayMaxValue");
            state.extendedFilters.overallDelayInclude = filtersCriteriaJSON.optBoolean("overallSummariesDelayIncludeFilter", true);
            state.extendedFilters.overallTotalEnabled = filtersCriteriaJSON.optBoolean("overallSummariesTotalFilter");
            state.extendedFilters.overallTotalMin = filtersCriteriaJSON.optInt("overallSummariesTotalMinValue");
            state.extendedFilters.overallTotalMax = filtersCriteriaJSON.optInt("overallSummariesTotalMaxValue");
            state.extendedFilters.overallTotalInclude = filtersCriteriaJSON.optBoolean("overallSummariesTotalIncludeFilter", true);

            // Jokers Allocation
            state.basicFilters.smallBigJoker = filtersCriteriaJSON.optBoolean("filterSmallBigJoker");
            state.basicFilters.smallBigJokerRelative = filtersCriteriaJSON.optBoolean("isRelativeSmallBigJoker");
            state.basicFilters.oddEvenJoker = filtersCriteriaJSON.optBoolean("filterOddEvenJoker");
            state.basicFilters.oddEvenJokerRelative = filtersCriteriaJSON.optBoolean("isRelativeOddEvenJoker");
            state.basicFilters.smallJokersSelected = filtersCriteriaJSON.optInt("smallJokersSelected");
            state.basicFilters.oddJokersSelected = filtersCriteriaJSON.optInt("oddJokersSelected");

            // Maximum values
            if (includeMax) {
                // Max values are only read when includeMax is true. Otherwise maxValues stays
                // exactly as the constructor left it, and none of these keys need to exist.
                state.maxValues.maxNumbers = filtersCriteriaJSON.optInt("maxNumbers");
                state.maxValues.smallBigMax = filtersCriteriaJSON.optInt("smallBigMax");
                state.maxValues.oddEvenMax = filtersCriteriaJSON.optInt("oddEvenMax");
                // Like the other min/max pairs, these are read separately, with 0 when absent.
                state.maxValues.numbersSumMin = filtersCriteriaJSON.optInt("numbersSumMin");
                state.maxValues.numbersSumMax = filtersCriteriaJSON.optInt("numbersSumMax");
                state.maxValues.numbersSumDevMin = filtersCriteriaJSON.optInt("numbersSumDeviationMin");
                state.maxValues.numbersSumDevMax = filtersCriteriaJSON.optInt("numbersSumDeviationMax");
                state.maxValues.numbersSumLastAppearMax = filtersCriteriaJSON.optInt("numbersSumLastAppearMax");
                state.maxValues.delaysSumMin = filtersCriteriaJSON.optInt("delaysSumMin");
                state.maxValues.delaysSumMax = filtersCriteriaJSON.optInt("delaysSumMax");
                state.maxValues.delaysSumDevMin = filtersCriteriaJSON.optInt("delaysSumDeviationMin");
                state.maxValues.delaysSumDevMax = filtersCriteriaJSON.optInt("delaysSumDeviationMax");
                state.maxValues.delaysSumLastAppearMax = filtersCriteriaJSON.optInt("delaysSumLastAppearMax");
                state.maxValues.totalsSumMin = filtersCriteriaJSON.optInt("totalsSumMin");
                state.maxValues.totalsSumMax = filtersCriteriaJSON.optInt("totalsSumMax");
                state.maxValues.totalsSumDevMin = filtersCriteriaJSON.optInt("totalsSumDeviationMin");
                state.maxValues.totalsSumDevMax = filtersCriteriaJSON.optInt("totalsSumDeviationMax");
                state.maxValues.totalsSumLastAppearMax = filtersCriteriaJSON.optInt("totalsSumLastAppearMax");
                state.maxValues.totalsAppearCountMax = filtersCriteriaJSON.optInt("totalsSumAppearCountMax");
                state.maxValues.diffSumMin = filtersCriteriaJSON.optInt("diffrencesSumMin");
                state.maxValues.diffSumMax = filtersCriteriaJSON.optInt("diffrencesSumMax");
                state.maxValues.diffSumDevMin = filtersCriteriaJSON.optInt("diffrencesSumDeviationMin");
                state.maxValues.diffSumDevMax = filtersCriteriaJSON.optInt("diffrencesSumDeviationMax");
                state.maxValues.diffSumLastAppearMax = filtersCriteriaJSON.optInt("diffrencesSumLastAppearMax");
                state.maxValues.diffsAllocMinDelayMax = filtersCriteriaJSON.optInt("diffsAllocMinDelayMax");
                state.maxValues.diffsAllocMaxAppearMax = filtersCriteriaJSON.optInt("diffsAllocMaxAppearMax");
                state.maxValues.quintsMinDelayMax = filtersCriteriaJSON.optInt("quintsAllocMinDelayMax");
                state.maxValues.quintsMaxAppearMax = filtersCriteriaJSON.optInt("quintsAllocMaxAppearMax");
                state.maxValues.quintsCountMin = filtersCriteriaJSON.optInt("quintsAllocCountMin");
                state.maxValues.quintsCountMax = filtersCriteriaJSON.optInt("quintsAllocCountMax");
                state.maxValues.primeItemsMax = filtersCriteriaJSON.optInt("primeNumbersCountItemsMax");
                state.maxValues.digitsLastAppearMax = filtersCriteriaJSON.optInt("digitsLastAppearMax");
                state.maxValues.digitsCountMin = filtersCriteriaJSON.optInt("digitsAllocCountMin");
                state.maxValues.digitsCountMax = filtersCriteriaJSON.optInt("digitsAllocCountMax");
                state.maxValues.endDigitsLastAppearMax = filtersCriteriaJSON.optInt("endingDigitsLastAppearMax");
                state.maxValues.endDigitsCountMin = filtersCriteriaJSON.optInt("endingDigitsAllocCountMin");
                state.maxValues.endDigitsCountMax = filtersCriteriaJSON.optInt("endingDigitsAllocCountMax");
                state.maxValues.oddEvenAllocLastAppearMax = filtersCriteriaJSON.optInt("oddEvenAllocationLastAppearMax");
                state.maxValues.summariesDigitsDelayAppear = filtersCriteriaJSON.optInt("summariesDigitsDelayAppear");
                // The array-valued max entries can be null when their keys are missing, unlike the
                // int entries, which fall back to 0.
                state.maxValues.overallSumMinMax = toIntArray(filtersCriteriaJSON.optJSONArray("overallSummariesSumMinMaxValues"));
                state.maxValues.overallDelayMinMax = toIntArray(filtersCriteriaJSON.optJSONArray("overallSummariesDelayMinMaxValues"));
                state.maxValues.overallTotalMinMax = toIntArray(filtersCriteriaJSON.optJSONArray("overallSummariesTotalMinMaxValues"));
                state.maxValues.decadesCountMax = toIntArray(filtersCriteriaJSON.optJSONArray("decadesCountMax"));
                state.maxValues.decadesAllocLastAppearMax = filtersCriteriaJSON.optInt("decadesAllocLastAppearMax");
                state.maxValues.delayAllocCountMax = toIntArray(filtersCriteriaJSON.optJSONArray("delayAllocationCountMax"));
                state.maxValues.delayAllocLastAppearMax = filtersCriteriaJSON.optInt("delayAllocationLastAppearMax");
                state.maxValues.totalAllocCountMax = toIntArray(filtersCriteriaJSON.optJSONArray("totalAllocationCountMax"));
                state.maxValues.totalAllocLastAppearMax = filtersCriteriaJSON.optInt("totalAllocationLastAppearMax");
            }

        } catch (JSONException e) {
            // The exception is swallowed, so the caller cannot tell a full parse from a partial
            // one. Fields assigned before the failure keep the parsed values, and later ones keep
            // constructor values.
            AppUtils.logDebug("extendedStatsCriteriaFromJSON", e.toString());
        }
        // This is reached on every path, so the result is never null.
        return state;
    }

    /**
     * The sum bar (D5) is updated only when sumValues is non-null, and the deviation bar (D6) only
     * when sumDevValues is non-null. sumMinMaxValues and sumDevMinMaxValues are only used in those
     * cases. The D7 bar's bounds are always reset from maxNumbersKept.
     */
    static void applySeekBarRanges(SettingsViewHolder holder, SeekBarHelper helper, int[] sumValues, int[] sumMinMaxValues, int maxNumbersKept,
                                    int[] sumDevValues, int[] sumDevMinMaxValues) {
        if (sumValues != null) {
            RangeSeekBar<Integer> rangeSeekBar = holder.rangeSeekBarD5;
            // sumMinMaxValues is passed to the helper without any null check of its own.
            helper.applyRangeValues(sumValues, sumMinMaxValues,
                    rangeSeekBar,
                    holder.radioGroupD3,
                    ViewIds.sumRangeId);
            // The helper was given the same object that was read from the holder, so this stores
            // the same reference back.
            holder.rangeSeekBarD5 = rangeSeekBar;
        }
        RangeSeekBar<Integer> rangeSeekBar = holder.rangeSeekBarD7;
        // This runs on every call, even when both values arrays are null, and sets the bounds to 0
        // through maxNumbersKept.
        helper.setRangeBounds(rangeSeekBar, 0, maxNumbersKept, 0);
        holder.rangeSeekBarD7 = rangeSeekBar;
        if (sumDevValues != null) {
            RangeSeekBar<Integer> rangeSeekBar1 = holder.rangeSeekBarD6;
            // sumDevMinMaxValues is passed to the helper without any null check of its own.
            helper.applyRangeValues(sumDevValues, sumDevMinMaxValues,
                    rangeSeekBar1,
                    holder.radioGroupD4,
                    ViewIds.sumDeviationRangeId);
            holder.rangeSeekBarD6 = rangeSeekBar1;
        }
    }
}
