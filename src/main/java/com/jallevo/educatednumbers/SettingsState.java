package com.jallevo.educatednumbers;

import java.util.ArrayList;

/**
 * The filter state: every filter and criterion value of the settings and statistics screens, the
 * values CriteriaJsonExporter saves as criteria JSON and reads back, and the picks DrawQuery
 * evaluates against the draw history. A new state starts from the game it is built for: arrays
 * are sized from its ranges and the include flags are on, as a missing JSON key reads them.
 */
public class SettingsState {
    /** The game this state was built from; copied into display with the display limits. */
    public DrawGame baseParams;
    /**
     * Every section is created with the state, so none is null on a fresh state.
     */
    public ArrayOptions arrays = new ArrayOptions();
    public BasicFilters basicFilters = new BasicFilters();
    public Details details = new Details();
    public Display display = new Display();
    public ExtendedCriteria extendedCriteria = new ExtendedCriteria();
    public ExtendedFilters extendedFilters = new ExtendedFilters();
    public ExtraCriteria extraCriteria = new ExtraCriteria();
    public MaxValues maxValues = new MaxValues();
    public Stats stats = new Stats();
    /** Detail-count filter of the statistics pane (appendDetailMessages). */
    public CountFilter filter = new CountFilter();
    /** Score rows of the statistics pane (appendScoreMessages). */
    public Detail detail = new Detail();
    /** The picks DrawQuery evaluates, with the numbers marked by the user. */
    public NumberFilter numberFilter = new NumberFilter();
    /** Statistics maps DrawQuery loads once and reuses for every evaluation of this state. */
    public StatCache cache = new StatCache();
    /** The draw the picks are evaluated against. */
    public int drawId;

    /**
     * The game and its drawSettings must be non-null, with bucketA, bucketB and bucketC set, or
     * construction throws a NullPointerException. Array sizes are read only here, so changing the
     * game's ranges later does not resize them.
     */
    public SettingsState(DrawGame game) {
        // The state keeps the caller's DrawGame by reference, not a copy.
        baseParams = game;
        int upperBound = game.drawSettings.upperBound;
        // One entry per decade, five-number group, parity position and bucket row, as DrawQuery
        // reads them by index next to the counts of a draw.
        int decades = (int) Math.ceil(upperBound / 10f);
        // Every array built here starts zero-filled, so each count, bound and bar maximum reads 0
        // until it is set.
        basicFilters.decadesSelected = new int[decades];
        // There is one slot per picked number, so a game picking 6 gets 6 entries.
        basicFilters.oddEvenAllocValues = new int[game.drawSettings.pickCount];
        // Five delay ranks, five total-count places and three hot/cold trends.
        extendedFilters.delayAllocValues = new int[5];
        extendedFilters.totalAllocValues = new int[5];
        extendedFilters.hotColdValues = new int[3];
        // This is sized by GroupUtil.groupCount from the same upperBound as the decades.
        extendedFilters.quintsValues = new int[GroupUtil.groupCount(upperBound)];
        // Only the lengths of the game's bucket arrays are used; their contents are not copied.
        extendedFilters.horizValues = new int[game.drawSettings.bucketA.length];
        extendedFilters.vertValues = new int[game.drawSettings.bucketB.length];
        extendedFilters.squaresValues = new int[game.drawSettings.bucketC.length];
        // The bar maxima collectAllSettings copies with the display limits: one per decade bar
        // and five each for the delay and total allocation bars; the overall sums keep
        // {min, max}.
        maxValues.decadesCountMax = new int[decades];
        // There are five slots each, matching delayAllocValues and totalAllocValues.
        maxValues.delayAllocCountMax = new int[5];
        maxValues.totalAllocCountMax = new int[5];
        maxValues.overallSumMinMax = new int[2];
        maxValues.overallDelayMinMax = new int[2];
        maxValues.overallTotalMinMax = new int[2];
    }

    /**
     * Array options of the settings screen, summarised by CriteriaJsonExporter.
     */
    public static class ArrayOptions {
        /**
         * This stays null until set; the constructor does not size it.
         */
        public int[] listValues;
        public boolean showListA;
        public boolean showListB;
    }

    /**
     * Basic filters: small/big and odd/even splits, consecutive numbers, number and difference
     * sums, decades, odd/even allocation and jokers. Saved as criteria JSON and applied by
     * DrawQuery.
     */
    public static class BasicFilters {
        public boolean consecutiveEnabled;
        public boolean consecutiveGroupEnabled;
        public int consecutiveGroupSelected;
        public int consecutiveSelected;
        public boolean decadesAlloc;
        public boolean decadesFilterLimits;
        /**
         * Boolean fields here and in the other sections start null, a third value apart from true
         * and false. Unboxing one into a boolean while it is null throws a NullPointerException.
         */
        public Boolean decadesRelative;
        /**
         * Anything assigned here later should keep one entry per decade, since DrawQuery reads it
         * by index.
         */
        public int[] decadesSelected;
        public boolean diffFilterLimits;
        /**
         * This is one of the two flags of this class that start true; sumsInclude is the other.
         */
        public boolean diffInclude = true;
        public boolean diffSummariesEnabled;
        public int maxDiff;
        public int maxSum;
        public int minDiff;
        public int minSum;
        public boolean oddEvenAllocationEnabled;
        public boolean oddEvenAllocLimits;
        public int[] oddEvenAllocValues;
        public boolean oddEvenEnabled;
        public boolean oddEvenIntermediates;
        public boolean oddEvenJoker;
        public boolean oddEvenJokerRelative;
        public int oddEvenMinCount;
        public boolean oddEvenRejected;
        public boolean oddEvenRelative;
        public int oddJokersSelected;
        public boolean smallBigEnabled;
        public boolean smallBigIntermediates;
        public boolean smallBigJoker;
        public boolean smallBigJokerRelative;
        public int smallBigMinCount;
        public boolean smallBigRejected;
        public boolean smallBigRelative;
        public int smallJokersSelected;
        public boolean sumsEnabled;
        public boolean sumsFilterLimits;
        public boolean sumsInclude = true;
    }

    /**
     * Form values copied from the settings views and summarised by CriteriaJsonExporter.
     */
    public static class Details {
        public int countE;
        public int groupACount;
        public Boolean groupAMode;
        /**
         * groupAValues to groupDValues start null; the constructor sizes none of them.
         */
        public int[] groupAValues;
        public int groupBCount;
        public Boolean groupBMode;
        public int[] groupBValues;
        public int groupCCount;
        public Boolean groupCMode;
        public int[] groupCValues;
        public Boolean groupDMode;
        public int[] groupDValues;
        public int groupFCount;
        public int groupFEnd;
        public boolean groupFFlagSet;
        public int groupFStart;
        public boolean hasGroupA;
        public boolean hasGroupB;
        public boolean hasGroupC;
        public boolean hasGroupD;
        public boolean hasGroupF;
        public int maxBb;
        public int maxDd;
        public int maxFf;
        public int maxHh;
        public int maxV;
        public int maxX;
        public int minBb;
        public int minDd;
        public int minFf;
        public int minHh;
        public int minV;
        public int minX;
        public boolean showCountE;
        public boolean showGroupACount;
        public boolean showGroupAList;
        public boolean showGroupBCount;
        public boolean showGroupBList;
        public boolean showGroupCCount;
        public boolean showGroupCList;
        public boolean showGroupDList;
        public boolean showGroupFList;
        public boolean showGroupFText;
    }

    /**
     * Absolute bounds and maxima of the sliders, captured by collectAllSettings when asked.
     */
    public static class Display {
        /**
         * This stays null until collectAllSettings captures the limits, and every limit below
         * reads 0 until then. The state's own baseParams is set by the constructor.
         */
        public DrawGame baseParams;
        public int maxAa;
        public int maxCc;
        public int maxEe;
        public int maxGg;
        public int maxRangeM;
        public int maxRangeN;
        public int maxRangeO;
        public int maxS;
        public int maxU;
        public int maxW;
        public int maxY;
        public int minAa;
        public int minCc;
        public int minEe;
        public int minGg;
        public int minS;
        public int minU;
        public int minW;
        public int minY;
    }

    /**
     * Extended criteria: the ranges and levels of the filter summary.
     */
    public static class ExtendedCriteria {
        public boolean levelFilterEnabled;
        /**
         * This stays null until set, like rangeLimits.
         */
        public int[] levelLimits;
        public boolean levelLimitsEnabled;
        public Boolean levelLimitsMode;
        public boolean levelTotalEnabled;
        public int levelTotalValue;
        public boolean rangeCountEnabled;
        public int rangeCountValue;
        public boolean rangeFilterEnabled;
        public boolean rangeInclusionEnabled;
        public int rangeInclusionEnd;
        public boolean rangeInclusionInclude;
        public int rangeInclusionStart;
        public int[] rangeLimits;
        public boolean rangeLimitsEnabled;
        public Boolean rangeLimitsMode;
        public boolean rangeTotalEnabled;
        public int rangeTotalValue;
    }

    /**
     * Extended filters: delay/total/difference sums and their deviations, allocations, digits,
     * couples, triplets, common numbers, primes, groups of numbers and overall summaries. Saved as
     * criteria JSON and applied by DrawQuery.
     */
    public static class ExtendedFilters {
        public boolean allocEnabled;
        public int allocMaxAppear;
        public boolean allocMaxAppearEnabled;
        public int allocMinDelay;
        public boolean allocMinDelayEnabled;
        public boolean commonCountEnabled;
        public int commonCountValue;
        public boolean commonDelayEnabled;
        public int commonDelayValue;
        public boolean commonEnabled;
        public boolean couplesDelayEnabled;
        public boolean couplesDelayInclude = true;
        public int couplesDelayMax;
        public int couplesDelayMin;
        public boolean couplesEnabled;
        public boolean couplesMultiplesEnabled;
        public int couplesMultiplesMax;
        public boolean couplesTotalEnabled;
        public boolean couplesTotalInclude = true;
        public int couplesTotalMax;
        public int couplesTotalMin;
        public boolean decadesLastAppear;
        public int decadesLastAppearDelay;
        public boolean delayAllocEnabled;
        public boolean delayAllocLastAppear;
        public int delayAllocLastAppearDelay;
        public boolean delayAllocLimits;
        public Boolean delayAllocRelative;
        public int[] delayAllocValues;
        public boolean delaySumDevInclude = true;
        public boolean delaySumDevLimits;
        public boolean delaySumEnabled;
        public boolean delaySumInclude = true;
        public boolean delaySumLastAppear;
        public int delaySumLastAppearDelay;
        public boolean delaySumLimits;
        public boolean diffSumDevInclude = true;
        public boolean diffSumDevLimits;
        public boolean diffSumLastAppear;
        public int diffSumLastAppearDelay;
        public boolean digitsAllocEnabled;
        public boolean digitsCountEnabled;
        /**
         * This starts false, unlike the other include flags of this class, which start true.
         */
        public boolean digitsCountInclude;
        public int digitsCountMax;
        public int digitsCountMin;
        public boolean digitsLastAppear;
        public int digitsLastAppearDelay;
        public boolean endDigitsCountEnabled;
        /**
         * This starts false, like digitsCountInclude.
         */
        public boolean endDigitsCountInclude;
        public int endDigitsCountMax;
        public int endDigitsCountMin;
        public boolean endDigitsEnabled;
        public boolean endDigitsLastAppear;
        public int endDigitsLastAppearDelay;
        public boolean groupDelayEnabled;
        public boolean groupDelayPrevEnabled;
        public int groupDelayValue;
        public boolean groupDiffPrevEnabled;
        public boolean groupSumPrevEnabled;
        public boolean groupTotalPrevEnabled;
        public boolean horizEnabled;
        public boolean horizLimits;
        public int horizMinDelay;
        public boolean horizMinDelayEnabled;
        public Boolean horizRelative;
        public int[] horizValues;
        public boolean hotColdEnabled;
        public boolean hotColdLastAppear;
        public int hotColdLastAppearDelay;
        public boolean hotColdLimits;
        public Boolean hotColdRelative;
        public int[] hotColdValues;
        public int maxDelaySum;
        public int maxDelaySumDev;
        public int maxDiffSumDev;
        public int maxSumDev;
        public int maxTotalSum;
        public int maxTotalSumDev;
        public int minDelaySum;
        public int minDelaySumDev;
        public int minDiffSumDev;
        public int minSumDev;
        public int minTotalSum;
        public int minTotalSumDev;
        public boolean oddEvenAllocLastAppearEnabled;
        public int oddEvenAllocLastAppearValue;
        public boolean overallDelayEnabled;
        public boolean overallDelayInclude = true;
        public int overallDelayMax;
        public int overallDelayMin;
        public boolean overallSumEnabled;
        public boolean overallSumInclude = true;
        public int overallSumMax;
        public int overallSumMin;
        public boolean overallTotalEnabled;
        public boolean overallTotalInclude = true;
        public int overallTotalMax;
        public int overallTotalMin;
        public boolean primeCountEnabled;
        public int primeCountMinDelay;
        public boolean primeCountMinDelayEnabled;
        public boolean primeItemsEnabled;
        public boolean primeItemsInclude = true;
        public int primeItemsMax;
        public int primeItemsMin;
        public boolean quintsCountEnabled;
        /**
         * This starts false, like digitsCountInclude and endDigitsCountInclude.
         */
        public boolean quintsCountInclude;
        public int quintsCountMax;
        public int quintsCountMin;
        public boolean quintsEnabled;
        public boolean quintsLimits;
        public int quintsMaxAppear;
        public boolean quintsMaxAppearEnabled;
        public int quintsMinDelay;
        public boolean quintsMinDelayEnabled;
        public Boolean quintsRelative;
        public int[] quintsValues;
        public boolean squaresEnabled;
        public boolean squaresLimits;
        public int squaresMinDelay;
        public boolean squaresMinDelayEnabled;
        public Boolean squaresRelative;
        public int[] squaresValues;
        public boolean sumDevInclude = true;
        public boolean sumDevLimits;
        public boolean sumLastAppear;
        public int sumLastAppearDelay;
        public boolean totalAllocEnabled;
        public boolean totalAllocLastAppear;
        public int totalAllocLastAppearDelay;
        public boolean totalAllocLimits;
        public Boolean totalAllocRelative;
        public int[] totalAllocValues;
        public boolean totalSumAppearCount;
        public int totalSumAppearValue;
        public boolean totalSumDevInclude = true;
        public boolean totalSumDevLimits;
        public boolean totalSumEnabled;
        public boolean totalSumInclude = true;
        public boolean totalSumLastAppear;
        public int totalSumLastAppearDelay;
        public boolean totalSumLimits;
        public boolean tripletsDelayEnabled;
        public boolean tripletsDelayInclude = true;
        public int tripletsDelayMax;
        public int tripletsDelayMin;
        public boolean tripletsEnabled;
        public boolean tripletsMultiplesEnabled;
        public int tripletsMultiplesMax;
        public boolean tripletsTotalEnabled;
        public boolean tripletsTotalInclude = true;
        public int tripletsTotalMax;
        public int tripletsTotalMin;
        public boolean vertEnabled;
        public boolean vertLimits;
        public int vertMinDelay;
        public boolean vertMinDelayEnabled;
        public Boolean vertRelative;
        public int[] vertValues;
    }

    /**
     * Extra criteria copied from the form and summarised by CriteriaJsonExporter.
     */
    public static class ExtraCriteria {
        public boolean checkEight;
        public boolean checkNine;
        public boolean checkSeven;
        public int countValue;
        public int firstFlagMax;
        public int firstFlagMin;
        public boolean firstIsPrimary;
        public boolean hasCountE;
        public boolean hasFlagFirst;
        public boolean hasFlagSecond;
        public boolean hasFlagThird;
        public boolean hasNumbers;
        public boolean hasRowD;
        public boolean hasRowE;
        public boolean hasRowF;
        public boolean hasRowG;
        public boolean hasRowH;
        public boolean hasSummaryA;
        public boolean hasSummaryB;
        public boolean hasSummaryC;
        /**
         * This stays null until set; the constructor sizes no array in this class.
         */
        public int[] numberCounts;
        public Boolean numberFlags;
        public int rangeEightMax;
        public int rangeNineMax;
        public int rowCountD;
        public int secondFlagMax;
        public int secondFlagMin;
        public boolean secondIsPrimary;
        public boolean showNumbers;
        public int summaryCountA;
        public int summaryCountB;
        public int thirdFlagMax;
        public int thirdFlagMin;
        public boolean thirdIsPrimary;
    }

    /**
     * Upper limits of the filter controls, saved with the criteria JSON on request.
     */
    public static class MaxValues {
        public int decadesAllocLastAppearMax;
        public int[] decadesCountMax;
        public int[] delayAllocCountMax;
        public int delayAllocLastAppearMax;
        public int delaysSumDevMax;
        public int delaysSumDevMin;
        public int delaysSumLastAppearMax;
        public int delaysSumMax;
        public int delaysSumMin;
        public int diffsAllocMaxAppearMax;
        public int diffsAllocMinDelayMax;
        public int diffSumDevMax;
        public int diffSumDevMin;
        public int diffSumLastAppearMax;
        public int diffSumMax;
        public int diffSumMin;
        public int digitsCountMax;
        public int digitsCountMin;
        public int digitsLastAppearMax;
        public int endDigitsCountMax;
        public int endDigitsCountMin;
        public int endDigitsLastAppearMax;
        public int maxNumbers;
        public int numbersSumDevMax;
        public int numbersSumDevMin;
        public int numbersSumLastAppearMax;
        public int numbersSumMax;
        public int numbersSumMin;
        public int oddEvenAllocLastAppearMax;
        public int oddEvenMax;
        public int[] overallDelayMinMax;
        /**
         * Both entries start at 0 until collectAllSettings copies them.
         */
        public int[] overallSumMinMax;
        public int[] overallTotalMinMax;
        public int primeItemsMax;
        public int quintsCountMax;
        public int quintsCountMin;
        public int quintsMaxAppearMax;
        public int quintsMinDelayMax;
        public int smallBigMax;
        public int summariesDigitsDelayAppear;
        public int[] totalAllocCountMax;
        public int totalAllocLastAppearMax;
        public int totalsAppearCountMax;
        public int totalsSumDevMax;
        public int totalsSumDevMin;
        public int totalsSumLastAppearMax;
        public int totalsSumMax;
        public int totalsSumMin;
    }

    /**
     * One number of a draw row with its statistics (draw lists and adapters).
     */
    public static class NumberCell {
        public int delay;
        public int number;
        public int total;
    }

    /**
     * Statistics flags and levels copied from the settings form.
     */
    public static class Stats {
        public int maxT;
        public int maxZ;
        public int minT;
        public int minZ;
    }

    /**
     * Detail-count filter of the statistics pane. zeroMode null: each count is an upper bound;
     * true: a zero count means none and n means at least n; false: zero means some and n means
     * exactly n.
     */
    public static class CountFilter {
        public boolean active;
        /**
         * This stays null until set; the constructor sizes no array here.
         */
        public int[] counts;
        public boolean detailed;
        /**
         * This starts null, so a fresh filter treats each count as an upper bound.
         */
        public Boolean zeroMode;
    }

    /**
     * Score rows of the statistics pane.
     */
    public static class Detail {
        public boolean enabled;
        public int fourthValue;
        public boolean hasRank;
        public int rank;
        public int secondValue;
        public boolean showFourth;
        public boolean showSecond;
        public boolean showSixth;
        public boolean showThird;
        public int sixthMax;
        public int sixthMin;
        public boolean sixthShown;
        public boolean sixthUpper;
        public int thirdMax;
        public int thirdMin;
        public boolean thirdUpper;
    }

    /**
     * The picks DrawQuery evaluates: the main and bonus numbers of one column or draw, and the
     * numbers the user marked.
     */
    public static class NumberFilter {
        /**
         * picks and bonusPicks stay null until set; only markedNumbers starts as an object, an
         * empty list.
         */
        public Pick[] picks;
        public Pick[] bonusPicks;
        /**
         * The list holds boxed Integers, so remove(int) removes by index and
         * remove(Integer.valueOf(n)) removes by value.
         */
        public ArrayList<Integer> markedNumbers = new ArrayList<>();
    }

    /**
     * One picked number with its statistics in the draw history: position, score, delay,
     * frequency and trend (true, false, or null for the middle trend bucket). selected marks a
     * number the user marked.
     */
    public static class Pick {
        public int delay;
        public int frequency;
        /**
         * This is an Integer, so a pick may hold null; unboxing it to int then throws a
         * NullPointerException.
         */
        public Integer number;
        public int position;
        public int score;
        public boolean selected;
        /**
         * This starts null, which reads as the middle trend bucket, not as false.
         */
        public Boolean trend;
    }
}
