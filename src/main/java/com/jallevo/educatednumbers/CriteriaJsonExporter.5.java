package com.jallevo.educatednumbers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flattens the filter criteria held in dd into one JSON object, read from basicCriteria and
 * extendedCriteria and, on request, from maxValues. All keys share one flat namespace, and a
 * second put under an existing key replaces the first value without warning, so every key here
 * must stay unique.
 */
public class CriteriaJsonExporter {

    /**
     * Returns the JSON text of the criteria. dd, dd.basicCriteria and dd.extendedCriteria must be
     * non-null, and dd.maxValues too when hasMax is true. Only JSONException is caught, so a
     * NullPointerException from a missing group reaches the caller.
     */
    public static String extendedStatsCriteriaToJson(DrawData dd, boolean hasMax) {

        JSONObject criteria = new JSONObject();
        // Every put sits in one try block, so a failing put skips all keys after it. The object
        // built up to that point is still returned as a shorter, valid JSON text, and the caller
        // gets no signal that keys are missing.
        try {
            // Keys from basicCriteria and extendedCriteria are interleaved by topic, not grouped
            // by source. A reader of the JSON cannot tell from the key which group a value came
            // from.
            criteria.put("checkSmallBig", dd.basicCriteria.checkSmallBig);
            criteria.put("isRelativeSmallBig", dd.basicCriteria.isRelativeSmallBig);
            criteria.put("isRelativeAbsoluteRejectedSmallBig", dd.basicCriteria.isRelativeAbsoluteRejectedSmallBig);
            criteria.put("isIncludeIntermediatesSmallBig", dd.basicCriteria.isIncludeIntermediatesSmallBig);
            criteria.put("minCountSmallBig", dd.basicCriteria.minCountSmallBig);

            criteria.put("checkOddEven", dd.basicCriteria.checkOddEven);
            criteria.put("isRelativeOddEven", dd.basicCriteria.isRelativeOddEven);
            criteria.put("isRelativeAbsoluteRejectedOddEven", dd.basicCriteria.isRelativeAbsoluteRejectedOddEven);
            criteria.put("isIncludeIntermediatesOddEven", dd.basicCriteria.isIncludeIntermediatesOddEven);
            criteria.put("minCountOddEven", dd.basicCriteria.minCountOddEven);

            criteria.put("filterDecadesAlloc", dd.basicCriteria.filterDecadesAlloc);
            criteria.put("filterDecadesFilterLimits", dd.basicCriteria.filterDecadesFilterLimits);
            // In org.json, put with a null value removes the key rather than storing it. Writing
            // the string "null" keeps the key present when the flag is unset. A reader then finds
            // either a boolean or that string under this key and has to accept both. The same
            // pattern is used for every other nullable "Relative" flag below.
            criteria.put("isSelectedDecadesRelative", dd.basicCriteria.isSelectedDecadesRelative != null ? dd.basicCriteria.isSelectedDecadesRelative : "null");
            // The selected decades go out as a JSON array, not as the raw field value.
            criteria.put("decadesSelected", toJsonArray(dd.basicCriteria.decadesSelected));
            criteria.put("filterDecadesLastAppear",dd.extendedCriteria.filterDecadesLastAppear);
            criteria.put("filterDecadesLastAppearDelay",dd.extendedCriteria.filterDecadesLastAppearDelay);


            criteria.put("filterDelayAlloc", dd.extendedCriteria.filterDelayAlloc);
            criteria.put("filterDelayAllocFilterLimits", dd.extendedCriteria.filterDelayAllocFilterLimits);
            criteria.put("isSelectedDelayAllocRelative", dd.extendedCriteria.isSelectedDelayAllocRelative != null ? dd.extendedCriteria.isSelectedDelayAllocRelative : "null");
            criteria.put("delayAllocSelected", toJsonArray(dd.extendedCriteria.delayAllocSelected));
            criteria.put("filterDelayAllocLastAppear", dd.extendedCriteria.filterDelayAllocLastAppear);
            // The key says "Allocation" while the field says "Alloc". The JSON is matched by key
            // text, so renaming the key to follow the field changes the output format.
            criteria.put("filterDelayAllocationLastAppearDelay", dd.extendedCriteria.filterDelayAllocLastAppearDelay);


            criteria.put("filterTotalAlloc", dd.extendedCriteria.filterTotalAlloc);
            criteria.put("filterTotalAllocFilterLimits", dd.extendedCriteria.filterTotalAllocFilterLimits);
            criteria.put("isSelectedTotalAllocRelative", dd.extendedCriteria.isSelectedTotalAllocRelative != null ? dd.extendedCriteria.isSelectedTotalAllocRelative : "null");
            criteria.put("totalAllocSelected", toJsonArray(dd.extendedCriteria.totalAllocSelected));
            criteria.put("filterTotalAllocLastAppear", dd.extendedCriteria.filterTotalAllocLastAppear);
            // Key and field names differ here, "Allocation" against "Alloc", as above.
            criteria.put("filterTotalAllocationLastAppearDelay", dd.extendedCriteria.filterTotalAllocLastAppearDelay);


            criteria.put("filterHotColdAlloc", dd.extendedCriteria.filterHotColdAlloc);
            criteria.put("filterHotColdAllocFilterLimits", dd.extendedCriteria.filterHotColdAllocFilterLimits);
            criteria.put("isSelectedHotColdAllocRelative", dd.extendedCriteria.isSelectedHotColdAllocRelative != null ? dd.extendedCriteria.isSelectedHotColdAllocRelative : "null");
            criteria.put("hotColdAllocSelected", toJsonArray(dd.extendedCriteria.hotColdAllocSelected));
            criteria.put("filterHotColdAllocLastAppear", dd.extendedCriteria.filterHotColdAllocLastAppear);
            // Key and field names differ here, "Allocation" against "Alloc", as above.
            criteria.put("filterHotColdAllocationLastAppearDelay", dd.extendedCriteria.filterHotColdAllocLastAppearDelay);


            criteria.put("oddEvenAllocationFilter", dd.basicCriteria.oddEvenAllocationFilter);
            criteria.put("oddEvenAllocLimitsFilter", dd.basicCriteria.oddEvenAllocLimitsFilter);
            criteria.put("oddEvenAllocLimitsValues", toJsonArray(dd.basicCriteria.oddEvenAllocLimitsValues));
            criteria.put("oddEvenAllocLastAppearDelayFilter", dd.extendedCriteria.oddEvenAllocLastAppearDelayFilter);
            criteria.put("oddEvenAllocLastAppearDelayValue", dd.extendedCriteria.oddEvenAllocLastAppearDelayValue);

            // The key is spelled "Summmaries" and the field "Summaries". The key text is what is
            // written out, so it must stay as it is for anything that reads these keys back.
            criteria.put("filterNumbersSummmaries", dd.basicCriteria.filterNumbersSummaries);
            criteria.put("filterNumbersSumFilterLimits", dd.basicCriteria.filterNumbersSumFilterLimits);
            criteria.put("filterNumbersSumInclude", dd.basicCriteria.filterNumbersSumInclude);
            criteria.put("filterNumbersSumLastAppear", dd.extendedCriteria.filterNumbersSumLastAppear);
            criteria.put("minNumbersSum", dd.basicCriteria.minNumbersSum);
            criteria.put("maxNumbersSum", dd.basicCriteria.maxNumbersSum);

            criteria.put("filterNumbersSumDeviationFilterLimits", dd.extendedCriteria.filterNumbersSumDeviationFilterLimits);
            criteria.put("filterNumbersSumDeviationInclude", dd.extendedCriteria.filterNumbersSumDeviationInclude);
            criteria.put("minNumbersSumDeviation", dd.extendedCriteria.minNumbersSumDeviation);
            criteria.put("maxNumbersSumDeviation", dd.extendedCriteria.maxNumbersSumDeviation);

            criteria.put("filterNumbersSumLastAppearDelay", dd.extendedCriteria.filterNumbersSumLastAppearDelay);

            // The key keeps the "Summmaries" spelling, unlike the field it reads.
            criteria.put("filterDelaySummmaries", dd.extendedCriteria.filterDelaySummaries);
            criteria.put("filterDelaySumFilterLimits", dd.extendedCriteria.filterDelaySumFilterLimits);
            criteria.put("filterDelaySumInclude", dd.extendedCriteria.filterDelaySumInclude);
            criteria.put("filterDelaySumLastAppear",dd.extendedCriteria.filterDelaySumLastAppear);
            criteria.put("minDelaySum",dd.extendedCriteria.minDelaySum);
            criteria.put("maxDelaySum",dd.extendedCriteria.maxDelaySum);

            criteria.put("filterDelaySumDeviationFilterLimits", dd.extendedCriteria.filterDelaySumDeviationFilterLimits);
            criteria.put("filterDelaySumDeviationInclude", dd.extendedCriteria.filterDelaySumDeviationInclude);
            criteria.put("minDelaySumDeviation", dd.extendedCriteria.minDelaySumDeviation);
            criteria.put("maxDelaySumDeviation", dd.extendedCriteria.maxDelaySumDeviation);


            criteria.put("filterDelaySumLastAppearDelay",dd.extendedCriteria.filterDelaySumLastAppearDelay);

            // The key keeps the "Summmaries" spelling, unlike the field it reads.
            criteria.put("filterTotalSummmaries", dd.extendedCriteria.filterTotalSummaries);
            criteria.put("filterTotalSumFilterLimits", dd.extendedCriteria.filterTotalSumFilterLimits);
            criteria.put("filterTotalSumInclude", dd.extendedCriteria.filterTotalSumInclude);
            criteria.put("filterTotalSumLastAppear",dd.extendedCriteria.filterTotalSumLastAppear);
            criteria.put("minTotalSum", dd.extendedCriteria.minTotalSum);
            criteria.put("maxTotalSum", dd.extendedCriteria.maxTotalSum);

            criteria.put("filterTotalSumDeviationFilterLimits", dd.extendedCriteria.filterTotalSumDeviationFilterLimits);
            criteria.put("filterTotalSumDeviationInclude", dd.extendedCriteria.filterTotalSumDeviationInclude);
            criteria.put("minTotalSumDeviation", dd.extendedCriteria.minTotalSumDeviation);
            criteria.put("maxTotalSumDeviation", dd.extendedCriteria.maxTotalSumDeviation);

            criteria.put("filterTotalSumLastAppearDelay",dd.extendedCriteria.filterTotalSumLastAppearDelay);

            criteria.put("totalsSumAppearCountFilter", dd.extendedCriteria.totalsSumAppearCountFilter);
            criteria.put("totalsSumAppearCountValue", dd.extendedCriteria.totalsSumAppearCountValue);


            // All keys in this block are spelled "Diffrence", while the fields they read are
            // spelled "Difference". Changing the key text changes the JSON format.
            criteria.put("filterDiffrenceSummmaries", dd.basicCriteria.filterDifferenceSummaries);
            criteria.put("filterDiffrenceSumFilterLimits", dd.basicCriteria.filterDifferenceSumFilterLimits);
            criteria.put("filterDiffrenceSumInclude", dd.basicCriteria.filterDifferenceSumInclude);
            criteria.put("filterDiffrenceSumLastAppear",dd.extendedCriteria.filterDifferenceSumLastAppear);
            criteria.put("minDiffrenceSum", dd.basicCriteria.minDifferenceSum);
            criteria.put("maxDiffrenceSum", dd.basicCriteria.maxDifferenceSum);

            criteria.put("filterDiffrenceSumDeviationFilterLimits", dd.extendedCriteria.filterDifferenceSumDeviationFilterLimits);
            criteria.put("filterDiffrenceSumDeviationInclude", dd.extendedCriteria.filterDifferenceSumDeviationInclude);
            criteria.put("minDiffrenceSumDeviation", dd.extendedCriteria.minDifferenceSumDeviation);
            criteria.put("maxDiffrenceSumDeviation", dd.extendedCriteria.maxDifferenceSumDeviation);

            criteria.put("filterDiffrenceSumLastAppearDelay",dd.extendedCriteria.filterDifferenceSumLastAppearDelay);

            criteria.put("diffsAllocationFilter",dd.extendedCriteria.diffsAllocationFilter);
            criteria.put("diffsAllocMinDelayFilter",dd.extendedCriteria.diffsAllocMinDelayFilter);
            criteria.put("diffsAllocMinDelay",dd.extendedCriteria.diffsAllocMinDelay);
            criteria.put("diffsAllocMaxAppearFilter",dd.extendedCriteria.diffsAllocMaxAppearFilter);
            criteria.put("diffsAllocMaxAppear",dd.extendedCriteria.diffsAllocMaxAppear);

            criteria.put("quintsAllocationFilter",dd.extendedCriteria.quintsAllocationFilter);
            criteria.put("quintsAllocationFilterLimits",dd.extendedCriteria.quintsAllocationFilterLimits);
            criteria.put("quintsAllocValues",toJsonArray(dd.extendedCriteria.quintsAllocValues));
            // Written as the string "null" when unset, so the key stays present; see the note on
            // the decades flag.
            criteria.put("quintsAllocLimitsRelativeFilter",dd.extendedCriteria.quintsAllocLimitsRelativeFilter != null ? dd.extendedCriteria.quintsAllocLimitsRelativeFilter : "null");
            criteria.put("quintsAllocMinDelayFilter",dd.extendedCriteria.quintsAllocMinDelayFilter);
            criteria.put("quintsAllocMinDelay",dd.extendedCriteria.quintsAllocMinDelay);
            criteria.put("quintsAllocMaxAppearFilter",dd.extendedCriteria.quintsAllocMaxAppearFilter);
            criteria.put("quintsAllocMaxAppear",dd.extendedCriteria.quintsAllocMaxAppear);
            criteria.put("quintsAllocCountFilter",dd.extendedCriteria.quintsAllocCountFilter);
            criteria.put("quintsAllocCountIncludeFilter",dd.extendedCriteria.quintsAllocCountIncludeFilter);
            criteria.put("quintsAllocCountMinValue",dd.extendedCriteria.quintsAllocCountMinValue);
            criteria.put("quintsAllocCountMaxValue",dd.extendedCriteria.quintsAllocCountMaxValue);


            criteria.put("primeNumbersCountFilter",dd.extendedCriteria.primeNumbersCountFilter);
            criteria.put("primeNumbersCountMinDelayFilter",dd.extendedCriteria.primeNumbersCountMinDelayFilter);
            criteria.put("primeNumbersCountMinDelay",dd.extendedCriteria.primeNumbersCountMinDelay);
            criteria.put("primeNumbersCountItemsFilter",dd.extendedCriteria.primeNumbersCountItemsFilter);
            criteria.put("primeNumbersCountItemsMinValue",dd.extendedCriteria.primeNumbersCountItemsMinValue);
            criteria.put("primeNumbersCountItemsMaxValue",dd.extendedCriteria.primeNumbersCountItemsMaxValue);
            criteria.put("primeNumbersCountItemsIncludeFilter",dd.extendedCriteria.primeNumbersCountItemsIncludeFilter);

            criteria.put("groupOfNumsHorizontalAllocationFilter",dd.extendedCriteria.groupOfNumsHorizontalAllocationFilter);
            criteria.put("groupOfNumsHorizontalAllocationFilterLimits",dd.extendedCriteria.groupOfNumsHorizontalAllocationFilterLimits);
            criteria.put("groupOfNumsHorizontalAllocValues",toJsonArray(dd.extendedCriteria.groupOfNumsHorizontalAllocValues));
            // Written as the string "null" when unset, so the key stays present.
            criteria.put("groupOfNumsHorizontalAllocLimitsRelativeFilter",dd.extendedCriteria.groupOfNumsHorizontalAllocLimitsRelativeFilter != null ? dd.extendedCriteria.groupOfNumsHorizontalAllocLimitsRelativeFilter : "null");
            criteria.put("groupOfNumsHorizontalAllocMinDelayFilter",dd.extendedCriteria.groupOfNumsHorizontalAllocMinDelayFilter);
            criteria.put("groupOfNumsHorizontalAllocMinDelay",dd.extendedCriteria.groupOfNumsHorizontalAllocMinDelay);

            criteria.put("groupOfNumsVerticalAllocationFilter",dd.extendedCriteria.groupOfNumsVerticalAllocationFilter);
            criteria.put("groupOfNumsVerticalAllocationFilterLimits",dd.extendedCriteria.groupOfNumsVerticalAllocationFilterLimits);
            criteria.put("groupOfNumsVerticalAllocValues",toJsonArray(dd.extendedCriteria.groupOfNumsVerticalAllocValues));
            // Written as the string "null" when unset, so the key stays present.
            criteria.put("groupOfNumsVerticalAllocLimitsRelativeFilter",dd.extendedCriteria.groupOfNumsVerticalAllocLimitsRelativeFilter != null ? dd.extendedCriteria.groupOfNumsVerticalAllocLimitsRelativeFilter : "null");
            criteria.put("groupOfNumsVerticalAllocMinDelayFilter",dd.extendedCriteria.groupOfNumsVerticalAllocMinDelayFilter);
            criteria.put("groupOfNumsVerticalAllocMinDelay",dd.extendedCriteria.groupOfNumsVerticalAllocMinDelay);

            criteria.put("groupOfNumsSquaresAllocationFilter",dd.extendedCriteria.groupOfNumsSquaresAllocationFilter);
            criteria.put("groupOfNumsSquaresAllocationFilterLimits",dd.extendedCriteria.groupOfNumsSquaresAllocationFilterLimits);
            criteria.put("groupOfNumsSquaresAllocValues",toJsonArray(dd.extendedCriteria.groupOfNumsSquaresAllocValues));
            // Written as the string "null" when unset, so the key stays present.
            criteria.put("groupOfNumsSquaresAllocLimitsRelativeFilter",dd.extendedCriteria.groupOfNumsSquaresAllocLimitsRelativeFilter != null ? dd.extendedCriteria.groupOfNumsSquaresAllocLimitsRelativeFilter : "null");
            criteria.put("groupOfNumsSquaresAllocMinDelayFilter",dd.extendedCriteria.groupOfNumsSquaresAllocMinDelayFilter);
            criteria.put("groupOfNumsSquaresAllocMinDelay",dd.extendedCriteria.groupOfNumsSquaresAllocMinDelay);

            criteria.put("filterDigitsAllocFilter",dd.extendedCriteria.filterDigitsAllocFilter);
            criteria.put("filterDigitsLastAppear",dd.extendedCriteria.filterDigitsLastAppear);
            criteria.put("filterDigitsLastAppearDelay",dd.extendedCriteria.filterDigitsLastAppearDelay);
            criteria.put("digitsAllocCountFilter",dd.extendedCriteria.digitsAllocCountFilter);
            criteria.put("digitsAllocCountIncludeFilter",dd.extendedCriteria.digitsAllocCountIncludeFilter);
            criteria.put("digitsAllocCountMinValue",dd.extendedCriteria.digitsAllocCountMinValue);
            criteria.put("digitsAllocCountMaxValue",dd.extendedCriteria.digitsAllocCountMaxValue);

            criteria.put("filterEndingDigitsAllocFilter",dd.extendedCriteria.filterEndingDigitsAllocFilter);
            criteria.put("filterEndingDigitsLastAppear",dd.extendedCriteria.filterEndingDigitsLastAppear);
            criteria.put("filterEndingDigitsLastAppearDelay",dd.extendedCriteria.filterEndingDigitsLastAppearDelay);
            criteria.put("endingDigitsAllocCountFilter",dd.extendedCriteria.endingDigitsAllocCountFilter);
            criteria.put("endingDigitsAllocCountIncludeFilter",dd.extendedCriteria.endingDigitsAllocCountIncludeFilter);
            criteria.put("endingDigitsAllocCountMinValue",dd.extendedCriteria.endingDigitsAllocCountMinValue);
            criteria.put("endingDigitsAllocCountMaxValue",dd.extendedCriteria.endingDigitsAllocCountMaxValue);

            criteria.put("couplesFilter", dd.extendedCriteria.couplesFilter);
            criteria.put("couplesTotalAppearFilter", dd.extendedCriteria.couplesTotalAppearFilter);
            criteria.put("couplesTotalAppearIncludeFilter", dd.extendedCriteria.couplesTotalAppearIncludeFilter);
            criteria.put("couplesTotalAppearMinValue", dd.extendedCriteria.couplesTotalAppearMinValue);
            criteria.put("couplesTotalAppearMaxValue", dd.extendedCriteria.couplesTotalAppearMaxValue);

            criteria.put("couplesDelayAppearFilter", dd.extendedCriteria.couplesDelayAppearFilter);
            criteria.put("couplesDelayAppearIncludeFilter", dd.extendedCriteria.couplesDelayAppearIncludeFilter);
            criteria.put("couplesDelayAppearMinValue", dd.extendedCriteria.couplesDelayAppearMinValue);
            criteria.put("couplesDelayAppearMaxValue", dd.extendedCriteria.couplesDelayAppearMaxValue);
            criteria.put("couplesMultiplesItemsCountFilter", dd.extendedCriteria.couplesMultiplesItemsCountFilter);
            criteria.put("couplesMultiplesItemsCountMaxValue", dd.extendedCriteria.couplesMultiplesItemsCountMaxValue);

            criteria.put("tripletsFilter", dd.extendedCriteria.tripletsFilter);
            criteria.put("tripletsTotalAppearFilter", dd.extendedCriteria.tripletsTotalAppearFilter);
            criteria.put("tripletsTotalAppearIncludeFilter", dd.extendedCriteria.tripletsTotalAppearIncludeFilter);
            criteria.put("tripletsTotalAppearMinValue", dd.extendedCriteria.tripletsTotalAppearMinValue);
            criteria.put("tripletsTotalAppearMaxValue", dd.extendedCriteria.tripletsTotalAppearMaxValue);

            criteria.put("tripletsDelayAppearFilter", dd.extendedCriteria.tripletsDelayAppearFilter);
            criteria.put("tripletsDelayAppearIncludeFilter", dd.extendedCriteria.tripletsDelayAppearIncludeFilter);
            criteria.put("tripletsDelayAppearMinValue", dd.extendedCriteria.tripletsDelayAppearMinValue);
            criteria.put("tripletsDelayAppearMaxValue", dd.extendedCriteria.tripletsDelayAppearMaxValue);
            criteria.put("tripletsMultiplesItemsCountFilter", dd.extendedCriteria.tripletsMultiplesItemsCountFilter);
            criteria.put("tripletsMultiplesItemsCountMaxValue", dd.extendedCriteria.tripletsMultiplesItemsCountMaxValue);

            criteria.put("filterConsecutiveNumbersCount", dd.basicCriteria.filterConsecutiveNumbersCount);
            criteria.put("filterConsecutiveNumbersCountGroup", dd.basicCriteria.filterConsecutiveNumbersCountGroup);
            criteria.put("consecutiveNumbersCountSelected", dd.basicCriteria.consecutiveNumbersCountSelected);
            criteria.put("consecutiveNumbersCountGroupSelected", dd.basicCriteria.consecutiveNumbersCountGroupSelected);


            criteria.put("filterCommonNumbers", dd.extendedCriteria.filterCommonNumbers);
            criteria.put("filterCommonNumbersCountSelectedValues", dd.extendedCriteria.filterCommonNumbersCountSelectedValues);
            criteria.put("seekBarCommonNumbersCountSelectedValue", dd.extendedCriteria.seekBarCommonNumbersCountSelectedValue);
            criteria.put("filterCommonNumbersDelaySelectedValues", dd.extendedCriteria.filterCommonNumbersDelaySelectedValues);
            criteria.put("seekBarCommonNumbersDelaySelectedValue", dd.extendedCriteria.seekBarCommonNumbersDelaySelectedValue);

            criteria.put("groupDigitsSummariesDelayFilter", dd.extendedCriteria.groupDigitsSummariesDelayFilter);
            criteria.put("groupDigitsSummariesAppearDelayValue", dd.extendedCriteria.groupDigitsSummariesAppearDelayValue);

            criteria.put("groupDigitsSummariesFilterSumPreviousDrawDigit", dd.extendedCriteria.groupDigitsSummariesFilterSumPreviousDrawDigit);
            criteria.put("groupDigitsSummariesFilterDelayPreviousDrawDigit", dd.extendedCriteria.groupDigitsSummariesFilterDelayPreviousDrawDigit);
            criteria.put("groupDigitsSummariesFilterTotalPreviousDrawDigit", dd.extendedCriteria.groupDigitsSummariesFilterTotalPreviousDrawDigit);
            criteria.put("groupDigitsSummariesFilterDiffPreviousDrawDigit", dd.extendedCriteria.groupDigitsSummariesFilterDiffPreviousDrawDigit);

            criteria.put("overallSummariesSumFilter", dd.extendedCriteria.overallSummariesSumFilter);
            criteria.put("overallSummariesSumMinValue", dd.extendedCriteria.overallSummariesSumMinValue);
            criteria.put("overallSummariesSumMaxValue", dd.extendedCriteria.overallSummariesSumMaxValue);
            criteria.put("overallSummariesSumIncludeFilter", dd.extendedCriteria.overallSummariesSumIncludeFilter);
            criteria.put("overallSummariesDelayFilter", dd.extendedCriteria.overallSummariesDelayFilter);
            criteria.put("overallSummariesDelayMinValue", dd.extendedCriteria.overallSummariesDelayMinValue);
            criteria.put("overallSummariesDelayMaxValue", dd.extendedCriteria.overallSummariesDelayMaxValue);
            criteria.put("overallSummariesDelayIncludeFilter", dd.extendedCriteria.overallSummariesDelayIncludeFilter);
            criteria.put("overallSummariesTotalFilter", dd.extendedCriteria.overallSummariesTotalFilter);
            criteria.put("overallSummariesTotalMinValue", dd.extendedCriteria.overallSummariesTotalMinValue);
            criteria.put("overallSummariesTotalMaxValue", dd.extendedCriteria.overallSummariesTotalMaxValue);
            criteria.put("overallSummariesTotalIncludeFilter", dd.extendedCriteria.overallSummariesTotalIncludeFilter);

            // These flags all come from basicCriteria, like the small/big and odd/even groups at
            // the top.
            criteria.put("filterSmallBigJoker", dd.basicCriteria.filterSmallBigJoker);
            criteria.put("isRelativeSmallBigJoker", dd.basicCriteria.isRelativeSmallBigJoker);
            criteria.put("filterOddEvenJoker", dd.basicCriteria.filterOddEvenJoker);
            criteria.put("isRelativeOddEvenJoker", dd.basicCriteria.isRelativeOddEvenJoker);
            criteria.put("smallJokersSelected", dd.basicCriteria.smallJokersSelected);
            criteria.put("oddJokersSelected", dd.basicCriteria.oddJokersSelected);

            // the upper limits of the criteria are written only on request
            if (hasMax) {
                // None of the keys in this block exist when hasMax is false. A reader of the JSON
                // must treat every one of them as optional.
                criteria.put("maxNumbers", dd.maxValues.maxNumbers);
                criteria.put("smallBigMax", dd.maxValues.smallBigMax);
                criteria.put("oddEvenMax", dd.maxValues.oddEvenMax);
                criteria.put("numbersSumMin", dd.maxValues.numbersSumMin);
                criteria.put("numbersSumMax", dd.maxValues.numbersSumMax);
                criteria.put("numbersSumDeviationMin", dd.maxValues.numbersSumDeviationMin);
                criteria.put("numbersSumDeviationMax", dd.maxValues.numbersSumDeviationMax);
                criteria.put("numbersSumLastAppearMax", dd.maxValues.numbersSumLastAppearMax);

                criteria.put("delaysSumMin", dd.maxValues.delaysSumMin);
                criteria.put("delaysSumMax", dd.maxValues.delaysSumMax);
                criteria.put("delaysSumDeviationMin", dd.maxValues.delaysSumDeviationMin);
                criteria.put("delaysSumDeviationMax", dd.maxValues.delaysSumDeviationMax);
                criteria.put("delaysSumLastAppearMax", dd.maxValues.delaysSumLastAppearMax);

                criteria.put("totalsSumMin", dd.maxValues.totalsSumMin);
                criteria.put("totalsSumMax", dd.maxValues.totalsSumMax);
                criteria.put("totalsSumDeviationMin", dd.maxValues.totalsSumDeviationMin);
                criteria.put("totalsSumDeviationMax", dd.maxValues.totalsSumDeviationMax);
                criteria.put("totalsSumLastAppearMax", dd.maxValues.totalsSumLastAppearMax);
                criteria.put("totalsSumAppearCountMax", dd.maxValues.totalsSumAppearCountMax);

                // The key is spelled "diffrences" while the maxValues fields say "differences".
                // This matches the spelling of the difference criteria keys above.
                criteria.put("diffrencesSumMin", dd.maxValues.differencesSumMin);
                criteria.put("diffrencesSumMax", dd.maxValues.differencesSumMax);
                criteria.put("diffrencesSumDeviationMin", dd.maxValues.differencesSumDeviationMin);
                criteria.put("diffrencesSumDeviationMax", dd.maxValues.differencesSumDeviationMax);
                criteria.put("diffrencesSumLastAppearMax", dd.maxValues.differencesSumLastAppearMax);

                criteria.put("diffsAllocMinDelayMax", dd.maxValues.diffsAllocMinDelayMax);
                criteria.put("diffsAllocMaxAppearMax", dd.maxValues.diffsAllocMaxAppearMax);

                criteria.put("quintsAllocMinDelayMax", dd.maxValues.quintsAllocMinDelayMax);
                criteria.put("quintsAllocMaxAppearMax", dd.maxValues.quintsAllocMaxAppearMax);
                criteria.put("quintsAllocCountMin", dd.maxValues.quintsAllocCountMin);
                criteria.put("quintsAllocCountMax", dd.maxValues.quintsAllocCountMax);

                criteria.put("primeNumbersCountItemsMax", dd.maxValues.primeNumbersCountItemsMax);

                criteria.put("digitsLastAppearMax", dd.maxValues.digitsLastAppearMax);
                criteria.put("digitsAllocCountMin", dd.maxValues.digitsAllocCountMin);
                criteria.put("digitsAllocCountMax", dd.maxValues.digitsAllocCountMax);

                criteria.put("endingDigitsLastAppearMax", dd.maxValues.endingDigitsLastAppearMax);
                criteria.put("endingDigitsAllocCountMin", dd.maxValues.endingDigitsAllocCountMin);
                criteria.put("endingDigitsAllocCountMax", dd.maxValues.endingDigitsAllocCountMax);

                criteria.put("oddEvenAllocationLastAppearMax", dd.maxValues.oddEvenAllocationLastAppearMax);
                criteria.put("summariesDigitsDelayAppear", dd.maxValues.summariesDigitsDelayAppear);
                criteria.put("overallSummariesSumMinMaxValues", dd.maxValues.overallSummariesSumMinMaxValues);
                criteria.put("overallSummariesDelayMinMaxValues", dd.maxValues.overallSummariesDelayMinMaxValues);
                criteria.put("overallSummariesTotalMinMaxValues", dd.maxValues.overallSummariesTotalMinMaxValues);


                // The array is copied element by element into a new JSONArray, so the JSON holds
                // the values read at this moment. An empty array still writes the key with an
                // empty JSON array. A null array throws a NullPointerException, which is not
                // caught.
                JSONArray am = new JSONArray();
                for (int i = 0; i < dd.maxValues.decadesCountMax.length; i++) am.put(dd.maxValues.decadesCountMax[i]);
                criteria.put("decadesCountMax", am);
                criteria.put("decadesAllocLastAppearMax", dd.maxValues.decadesAllocLastAppearMax);

                // A new JSONArray is needed for each key. The object keeps a reference to the
                // array it was given, so refilling the previous one would change the
                // "decadesCountMax" entry as well.
                am = new JSONArray();
                for (int i = 0; i < dd.maxValues.delayAllocationCountMax.length; i++) am.put(dd.maxValues.delayAllocationCountMax[i]);
                criteria.put("delayAllocationCountMax", am);
                criteria.put("delayAllocationLastAppearMax", dd.maxValues.delayAllocationLastAppearMax);

                // A fresh array is used again, for the same reason as above.
                am = new JSONArray();
                for (int i = 0; i < dd.maxValues.totalAllocationCountMax.length; i++) am.put(dd.maxValues.totalAllocationCountMax[i]);
                criteria.put("totalAllocationCountMax", am);
                criteria.put("totalAllocationLastAppearMax", dd.maxValues.totalAllocationLastAppearMax);
            }

        } catch (JSONException e) {
            // The failure is only logged. The method still returns whatever keys were added before
            // the exception.
            AppUtils.logDebug("extendedStatsCriteriaToJSON", e.toString());
        }
        // Always returns a JSON object text, even after a JSONException.
        return criteria.toString();
    }

    /**
     * Sets the ranges of the range bars held by statsBuilder from history values. Each bar is read
     * from statsBuilder, configured through s, and stored back in the same field.
     */
    static void setSeekBarRanges(StatsBuilder statsBuilder, SeekBarHelper s,
                                 int[] filterLimitsAllocationDelayMinMaxValues,
                                 int[] filterLimitsAllocationAppearMinMaxValues,
                                 int sumHistory,
                                 int[] sumDeviationHistoryRange,
                                 int[] sumDeviationHistoryRangeMinMaxValues,
                                 int differentNumbersCountHistory,
                                 int consecutiveNumbersCountHistory) {

        RangeSeekBar<Integer> bar = statsBuilder.rangeSeekBarJ4;
        // The couple-by-delay radio button id is passed with this bar and radioGroupJ3.
        s.configureRangeSeekBar(filterLimitsAllocationDelayMinMaxValues, filterLimitsAllocationAppearMinMaxValues, bar, statsBuilder.radioGroupJ3, R.id.stats_c_couple_by_delay);
        statsBuilder.rangeSeekBarJ4 = bar;
        RangeSeekBar<Integer> sumBar = statsBuilder.rangeSeekBarE1;
        // Range 0..sumHistory, with 0 as the last argument. The same call with 0 is made for the
        // consecutive-numbers bar below.
        s.setRangeSeekBarValues(sumBar, 0, sumHistory, 0);
        statsBuilder.rangeSeekBarE1 = sumBar;

        // When no deviation range is given, rangeSeekBarJ5 keeps its previous setup.
        // sumDeviationHistoryRangeMinMaxValues is not read in that case.
        if (sumDeviationHistoryRange != null) {
            RangeSeekBar<Integer> deviationBar = statsBuilder.rangeSeekBarJ5;
            // The deviation bar uses radioGroupJ4 and the couple-by-appear id, unlike the J4 bar
            // above, which uses the couple-by-delay id.
            s.configureRangeSeekBar(sumDeviationHistoryRange, sumDeviationHistoryRangeMinMaxValues, deviationBar, statsBuilder.radioGroupJ4, R.id.stats_c_couple_by_appear);
            statsBuilder.rangeSeekBarJ5 = deviationBar;
        }
        RangeSeekBar<Integer> differentBar = statsBuilder.rangeSeekBarE2;
        // Unlike the sum and consecutive bars, the last argument here equals the upper bound
        // differentNumbersCountHistory instead of 0. For example, with a history of 12 the call is
        // (0, 12, 12).
        s.setRangeSeekBarValues(differentBar, 0, differentNumbersCountHistory, differentNumbersCountHistory);
        statsBuilder.rangeSeekBarE2 = differentBar;

        RangeSeekBar<Integer> consecutiveBar = statsBuilder.rangeSeekBarE3;
        // Range 0..consecutiveNumbersCountHistory, with 0 as the last argument, as for the sum
        // bar.
        s.setRangeSeekBarValues(consecutiveBar, 0, consecutiveNumbersCountHistory, 0);
        statsBuilder.rangeSeekBarE3 = consecutiveBar;

    }


}
