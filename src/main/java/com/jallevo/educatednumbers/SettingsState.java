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
    public ArrayStats arrayStats = new ArrayStats();
    public ArrayOptions arrays = new ArrayOptions();
    public BasicCriteria basicCriteria = new BasicCriteria();
    public BasicFilters basicFilters = new BasicFilters();
    public DetailSettings detailSettings = new DetailSettings();
    public Details details = new Details();
    public Display display = new Display();
    public DisplayState displayState = new DisplayState();
    public DrawCriteria drawCriteria = new DrawCriteria();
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

    public SettingsState(DrawGame game) {
        baseParams = game;
        int upperBound = game.drawSettings.upperBound;
        // One entry per decade, five-number group, parity position and bucket row, as DrawQuery
        // reads them by index next to the counts of a draw.
        int decades = (int) Math.ceil(upperBound / 10f);
        basicFilters.decadesSelected = new int[decades];
        basicFilters.oddEvenAllocValues = new int[game.drawSettings.pickCount];
        // Five delay ranks, five total-count places and three hot/cold trends.
        extendedFilters.delayAllocValues = new int[5];
        extendedFilters.totalAllocValues = new int[5];
        extendedFilters.hotColdValues = new int[3];
        extendedFilters.quintsValues = new int[GroupUtil.groupCount(upperBound)];
        extendedFilters.horizValues = new int[game.drawSettings.bucketA.length];
        extendedFilters.vertValues = new int[game.drawSettings.bucketB.length];
        extendedFilters.squaresValues = new int[game.drawSettings.bucketC.length];
        // Sized like the seek bars collectAllSettings copies from: bucketA bars, one bar per
        // range label, five fixed bars for panels C and I, one per decade for panel G, and the
        // five count bars.
        extendedCriteria.sliderLimits = new int[game.drawSettings.bucketA.length];
        details.levels = new int[PagingMath.starsForCount(upperBound)];
        details.sliderProgress = new int[5];
        details.levelsJ0 = new int[5];
        display.barMaxD = new int[decades];
        display.barMaxE = new int[5];
        display.barMaxF = new int[5];
        drawCriteria.counts = new int[5];
    }

    /**
     * Array options of the settings screen, summarised by CriteriaJsonExporter.
     */
    public static class ArrayOptions {
        public int[] listValues;
        public int progressA;
        public int progressB;
        public int rangeMaxA;
        public int rangeMaxB;
        public boolean showListA;
        public boolean showListB;
        public boolean useChoiceA;
        public boolean useChoiceB;
        public boolean useFlagA;
        public boolean useFlagB;
        public boolean useFlagC;
        public boolean useFlagD;
    }

    /**
     * Array-statistics page values bound by SettingsViewBinder.
     */
    public static class ArrayStats {
        public boolean checkBoxD2Enabled;
        public boolean checkBoxE4Enabled;
        public boolean checkBoxG1Enabled;
        public boolean checkBoxG2Enabled;
        public boolean checkBoxG3Enabled;
        public boolean checkBoxG4Enabled;
        public boolean checkBoxG5Enabled;
        public boolean checkBoxG6Enabled;
        public boolean checkBoxG7Enabled;
        public boolean checkBoxG8Enabled;
        public boolean checkBoxJ4Enabled;
        public boolean checkBoxJ5Enabled;
        public boolean checkBoxT1Enabled;
        public boolean checkBoxT2Enabled;
        public boolean radioButtonG1Selected;
        public boolean radioButtonG3Selected;
        public boolean radioGroupD1Choice;
        public Boolean radioGroupG1Choice;
        public boolean radioGroupJ3Choice;
        public int rangeSeekBarD2Max;
        public int rangeSeekBarD2Min;
        public int rangeSeekBarJ4Max;
        public int rangeSeekBarJ4Min;
        public int seekBarG1Value;
        public int seekBarG2Value;
        public int[] verticalSeekBarsG1Values;
        public int[] verticalSeekBarsU1Values;
    }

    /**
     * Category ranges and ratio criteria shown in the filter summary.
     */
    public static class BasicCriteria {
        public boolean categoryFourEnabled;
        public int categoryFourEnd;
        public boolean categoryFourInclude;
        public int categoryFourStart;
        public boolean categoryOneEnabled;
        public int categoryOneEnd;
        public boolean categoryOneFilterEnabled;
        public boolean categoryOneInclude;
        public int categoryOneStart;
        public int firstRatioCount;
        public boolean firstRatioEnabled;
        public boolean firstRatioNegated;
        public boolean firstRatioNote;
        public boolean firstRatioSymmetric;
        public int secondRatioCount;
        public boolean secondRatioEnabled;
        public boolean secondRatioNegated;
        public boolean secondRatioNote;
        public boolean secondRatioSymmetric;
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
        public Boolean decadesRelative;
        public int[] decadesSelected;
        public boolean diffFilterLimits;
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
     * Detail-page values bound by SettingsViewBinder.
     */
    public static class DetailSettings {
        public boolean checkBoxA6Enabled;
        public boolean checkBoxA7Enabled;
        public boolean checkBoxB1Enabled;
        public boolean checkBoxB2Enabled;
        public boolean checkBoxB3Enabled;
        public boolean checkBoxC1Enabled;
        public boolean checkBoxC2Enabled;
        public boolean checkBoxC3Enabled;
        public boolean checkBoxD1Enabled;
        public boolean checkBoxD3Enabled;
        public boolean checkBoxD4Enabled;
        public boolean checkBoxE1Enabled;
        public boolean checkBoxE2Enabled;
        public boolean checkBoxE3Enabled;
        public boolean checkBoxF1Enabled;
        public boolean checkBoxF2Enabled;
        public boolean checkBoxF3Enabled;
        public boolean checkBoxG9Enabled;
        public boolean checkBoxH1Enabled;
        public boolean checkBoxH2Enabled;
        public boolean checkBoxH3Enabled;
        public boolean checkBoxH4Enabled;
        public boolean checkBoxH5Enabled;
        public boolean checkBoxI1Enabled;
        public boolean checkBoxI2Enabled;
        public boolean checkBoxI3Enabled;
        public boolean checkBoxJ1Enabled;
        public boolean checkBoxJ2Enabled;
        public boolean checkBoxJ3Enabled;
        public boolean checkBoxJ6Enabled;
        public boolean checkBoxJ7Enabled;
        public boolean checkBoxJ8Enabled;
        public boolean checkBoxJ9Enabled;
        public boolean checkBoxK1Enabled;
        public boolean checkBoxK2Enabled;
        public boolean checkBoxK3Enabled;
        public boolean checkBoxL1Enabled;
        public boolean checkBoxL2Enabled;
        public boolean checkBoxL3Enabled;
        public boolean checkBoxM1Enabled;
        public boolean checkBoxM2Enabled;
        public boolean checkBoxM3Enabled;
        public boolean checkBoxM4Enabled;
        public boolean checkBoxP1Enabled;
        public boolean checkBoxP2Enabled;
        public boolean checkBoxP3Enabled;
        public boolean checkBoxQ1Enabled;
        public boolean checkBoxQ2Enabled;
        public boolean checkBoxQ3Enabled;
        public boolean checkBoxR1Enabled;
        public boolean checkBoxR2Enabled;
        public boolean checkBoxR4Enabled;
        public boolean checkBoxR5Enabled;
        public boolean checkBoxR6Enabled;
        public boolean checkBoxS1Enabled;
        public boolean checkBoxS2Enabled;
        public boolean checkBoxS3Enabled;
        public boolean checkBoxV1Enabled;
        public boolean checkBoxV2Enabled;
        public boolean checkBoxV3Enabled;
        public boolean checkBoxW1Enabled;
        public boolean checkBoxX1Enabled;
        public boolean checkBoxX2Enabled;
        public boolean checkBoxX3Enabled;
        public boolean checkBoxX4Enabled;
        public boolean checkBoxX5Enabled;
        public boolean radioGroupB1Choice;
        public Boolean radioGroupC1Choice;
        public boolean radioGroupD2Choice;
        public boolean radioGroupF1Choice;
        public Boolean radioGroupI1Choice;
        public boolean radioGroupJ1Choice;
        public boolean radioGroupJ2Choice;
        public boolean radioGroupJ4Choice;
        public boolean radioGroupK1Choice;
        public boolean radioGroupL1Choice;
        public boolean radioGroupM1Choice;
        public boolean radioGroupM2Choice;
        public Boolean radioGroupP1Choice;
        public Boolean radioGroupQ1Choice;
        public Boolean radioGroupR1Choice;
        public Boolean radioGroupS1Choice;
        public boolean radioGroupV1Choice;
        public boolean radioGroupV2Choice;
        public boolean radioGroupV3Choice;
        public boolean radioGroupW1Choice;
        public Boolean radioGroupX1Choice;
        public boolean radioGroupX2Choice;
        public int rangeSeekBarB1Max;
        public int rangeSeekBarB1Min;
        public int rangeSeekBarB2Max;
        public int rangeSeekBarB2Min;
        public int rangeSeekBarB3Value;
        public int rangeSeekBarB4Value;
        public int rangeSeekBarC1Value;
        public int rangeSeekBarD1Value;
        public int rangeSeekBarD3Max;
        public int rangeSeekBarD3Min;
        public int rangeSeekBarD4Value;
        public int rangeSeekBarE1Value;
        public int rangeSeekBarE2Value;
        public int rangeSeekBarE3Value;
        public int rangeSeekBarF1Value;
        public int rangeSeekBarG1Value;
        public int rangeSeekBarH1Value;
        public int rangeSeekBarI1Value;
        public int rangeSeekBarJ1Max;
        public int rangeSeekBarJ1Min;
        public int rangeSeekBarJ2Value;
        public int rangeSeekBarJ3Value;
        public int rangeSeekBarJ5Max;
        public int rangeSeekBarJ5Min;
        public int rangeSeekBarJ6Max;
        public int rangeSeekBarJ6Min;
        public int rangeSeekBarK1Max;
        public int rangeSeekBarK1Min;
        public int rangeSeekBarK2Max;
        public int rangeSeekBarK2Min;
        public int rangeSeekBarL1Value;
        public int rangeSeekBarL2Max;
        public int rangeSeekBarL2Min;
        public int rangeSeekBarM1Max;
        public int rangeSeekBarM1Min;
        public int rangeSeekBarM2Max;
        public int rangeSeekBarM2Min;
        public int rangeSeekBarM3Value;
        public int rangeSeekBarP1Value;
        public int rangeSeekBarQ1Value;
        public int rangeSeekBarR1Value;
        public int rangeSeekBarR2Max;
        public int rangeSeekBarR2Min;
        public int rangeSeekBarR3Value;
        public int rangeSeekBarS1Value;
        public int rangeSeekBarV1Max;
        public int rangeSeekBarV1Min;
        public int rangeSeekBarV2Max;
        public int rangeSeekBarV2Min;
        public int rangeSeekBarV3Max;
        public int rangeSeekBarV3Min;
        public int rangeSeekBarW1Max;
        public int rangeSeekBarW1Min;
        public int rangeSeekBarX1Value;
        public int rangeSeekBarX2Value;
        public int rangeSeekBarX3Max;
        public int rangeSeekBarX3Min;
        public int[] verticalSeekBarsC1Values;
        public int[] verticalSeekBarsI1Values;
        public int[] verticalSeekBarsP1Values;
        public int[] verticalSeekBarsQ1Values;
        public int[] verticalSeekBarsR1Values;
        public int[] verticalSeekBarsS1Values;
        public int[] verticalSeekBarsX1Values;
    }

    /**
     * Form values copied from the settings views and summarised by CriteriaJsonExporter.
     */
    public static class Details {
        public boolean altFlagA;
        public boolean altFlagB;
        public boolean altFlagC;
        public boolean altFlagD;
        public int altMaxA;
        public int altMaxB;
        public int altMaxC;
        public int altMinA;
        public int altMinB;
        public boolean altModeA;
        public boolean altModeB;
        public boolean checkA6;
        public boolean checkA7;
        public boolean checkB1;
        public boolean checkB2;
        public boolean checkC1;
        public boolean checkC2;
        public boolean checkC3;
        public Boolean choiceI0;
        public Boolean choiceS;
        public int countE;
        public boolean flagA;
        public boolean flagA1;
        public boolean flagB;
        public boolean flagB1;
        public boolean flagC;
        public boolean flagC1;
        public boolean flagD1;
        public boolean flagG0;
        public boolean flagH0;
        public boolean flagJ;
        public boolean flagK;
        public boolean flagK0;
        public boolean flagM;
        public boolean flagN;
        public boolean flagOne;
        public boolean flagP;
        public boolean flagQ;
        public boolean flagT;
        public boolean flagThree;
        public boolean flagTwo;
        public boolean flagU;
        public boolean flagU0;
        public boolean flagV;
        public boolean flagV0;
        public boolean flagV1;
        public boolean flagW;
        public boolean flagW0;
        public boolean flagX;
        public boolean flagY;
        public boolean flagZ0;
        public int groupACount;
        public Boolean groupAMode;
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
        public int[] levels;
        public int[] levelsJ0;
        public int maxA;
        public int maxA0;
        public int maxB;
        public int maxBb;
        public int maxDd;
        public int maxE1;
        public int maxFf;
        public int maxHh;
        public int maxL0;
        public int maxOne;
        public int maxP;
        public int maxQ;
        public int maxR;
        public int maxThree;
        public int maxTwo;
        public int maxU;
        public int maxV;
        public int maxW;
        public int maxX;
        public int maxX0;
        public int maxY0;
        public int maxY1;
        public int minB;
        public int minBb;
        public int minDd;
        public int minFf;
        public int minHh;
        public int minO;
        public int minOne;
        public int minThree;
        public int minTwo;
        public int minV;
        public int minX;
        public int minX1;
        public int minZ;
        public boolean modeA;
        public boolean modeL;
        public boolean modeOne;
        public boolean modeThree;
        public boolean modeTwo;
        public boolean modeW1;
        public boolean radioB1Selected;
        public boolean radioB2Selected;
        public Boolean radioC1Checked;
        public int rangeB1Max;
        public int rangeB1Min;
        public int rangeB2Max;
        public int rangeB2Min;
        public int rangeB3Max;
        public int rangeC1Max;
        public int rangeX;
        public int rangeY;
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
        public int[] sliderProgress;
    }

    /**
     * Absolute bounds and maxima of the sliders, captured by collectAllSettings when asked.
     */
    public static class Display {
        public int absMaxA;
        public int absMaxB;
        public int absMaxC;
        public int absMaxE;
        public int absMaxG;
        public int absMaxH;
        public int absMaxJ;
        public int absMaxK;
        public int absMaxL;
        public int absMaxQ;
        public int absMaxR;
        public int absMaxT;
        public int absMaxV;
        public int absMaxW;
        public int absMaxX;
        public int absMaxY;
        public int absMinD;
        public int absMinF;
        public int absMinI;
        public int absMinP;
        public int absMinS;
        public int absMinU;
        public int absMinW;
        public int absMinX;
        public int absMinZ;
        public int[] barMaxD;
        public int[] barMaxE;
        public int[] barMaxF;
        public DrawGame baseParams;
        public int maxAa;
        public int maxCc;
        public int maxCountA;
        public int maxCountB;
        public int maxEe;
        public int maxExtraN;
        public int maxExtraO;
        public int maxExtraT;
        public int maxExtraV;
        public int maxGg;
        public int maxGroupG;
        public int maxRangeH2;
        public int maxRangeI2;
        public int maxRangeM;
        public int maxRangeN;
        public int maxRangeO;
        public int maxS;
        public int maxSeekJ;
        public int maxSeekM;
        public int maxSpanK;
        public int maxSpanL;
        public int maxU;
        public int maxW;
        public int maxY;
        public int minAa;
        public int minCc;
        public int minEe;
        public int minExtraS;
        public int minExtraU;
        public int minGg;
        public int minS;
        public int minU;
        public int minW;
        public int minY;
        public int[] rangeP;
        public int[] rangeQ;
        public int[] rangeR;
    }

    /**
     * Offsets and absolute slider bounds bound by SettingsViewBinder.
     */
    public static class DisplayState {
        public int aboutOffset;
        public int colorOffset;
        public int fontOffset;
        public int[] gridAbsValues;
        public int[] gridOffsetA;
        public int[] gridOffsetB;
        public int historyOffset;
        public int networkOffset;
        public int rangeGroupOffset;
        public int rangeSeekBarD2AbsMax;
        public int rangeSeekBarD2AbsMin;
        public int rangeSeekBarD3AbsMax;
        public int rangeSeekBarD3AbsMin;
        public int rangeSeekBarF1AbsMax;
        public int rangeSeekBarH1AbsMax;
        public int rangeSeekBarJ1AbsMax;
        public int rangeSeekBarJ1AbsMin;
        public int rangeSeekBarJ1Default;
        public int rangeSeekBarJ4AbsMax;
        public int rangeSeekBarJ4AbsMin;
        public int rangeSeekBarJ5AbsMax;
        public int rangeSeekBarJ5AbsMin;
        public int rangeSeekBarJ5DefaultMax;
        public int rangeSeekBarJ5DefaultMin;
        public int rangeSeekBarJ6AbsMax;
        public int rangeSeekBarJ6AbsMin;
        public int rangeSeekBarL1AbsMax;
        public int rangeSeekBarL2AbsMax;
        public int rangeSeekBarL2AbsMin;
        public int rangeSeekBarM1AbsMax;
        public int rangeSeekBarM1AbsMin;
        public int rangeSeekBarM2AbsMax;
        public int rangeSeekBarM2AbsMin;
        public int rangeSeekBarR2AbsMax;
        public int rangeSeekBarR2AbsMin;
        public int rangeSeekBarX3AbsMax;
        public int rangeSeekBarX3AbsMin;
        public int scoreMax;
        public int scoreOffset;
        public int seekBarG1Offset;
        public int seekBarGroupCOffset;
        public int soundOffset;
        public int startOffsetA;
        public int startOffsetB;
        public int storageOffset;
        public int vibrateOffset;
    }

    /**
     * Draw criteria copied from the form (copyFormToSettingsD/G).
     */
    public static class DrawCriteria {
        public boolean checkA;
        public boolean checkB;
        public boolean checkFifth;
        public boolean checkSixth;
        public int[] counts;
        public Boolean optionalFlag;
        public boolean radioThird;
        public int rangeFifthMax;
        public int rangeFifthMin;
    }

    /**
     * Extended criteria: ranges, levels, pairs and categories of the filter summary.
     */
    public static class ExtendedCriteria {
        public boolean categoryFourAltEnabled;
        public int categoryFourAltEnd;
        public boolean categoryFourAltInclude;
        public int categoryFourAltStart;
        public boolean categoryFourMinEnabled;
        public int categoryFourMinValue;
        public boolean categoryOneAltEnabled;
        public int categoryOneAltEnd;
        public boolean categoryOneAltInclude;
        public int categoryOneAltStart;
        public boolean categoryOneMinEnabled;
        public int categoryOneMinValue;
        public boolean categoryThreeAltEnabled;
        public int categoryThreeAltEnd;
        public boolean categoryThreeAltInclude;
        public int categoryThreeAltStart;
        public boolean categoryThreeEnabled;
        public int categoryThreeEnd;
        public boolean categoryThreeFilterEnabled;
        public boolean categoryThreeInclude;
        public boolean categoryThreeMinEnabled;
        public int categoryThreeMinValue;
        public int categoryThreeStart;
        public boolean categoryThreeTotalEnabled;
        public int categoryThreeTotalValue;
        public boolean categoryTwoAltEnabled;
        public int categoryTwoAltEnd;
        public boolean categoryTwoAltInclude;
        public int categoryTwoAltStart;
        public boolean categoryTwoEnabled;
        public int categoryTwoEnd;
        public boolean categoryTwoFilterEnabled;
        public boolean categoryTwoInclude;
        public boolean categoryTwoMinEnabled;
        public int categoryTwoMinValue;
        public int categoryTwoStart;
        public boolean levelFilterEnabled;
        public int[] levelLimits;
        public boolean levelLimitsEnabled;
        public Boolean levelLimitsMode;
        public boolean levelTotalEnabled;
        public int levelTotalValue;
        public boolean pairOneEnabled;
        public boolean pairOneFirstEnabled;
        public int pairOneFirstEnd;
        public boolean pairOneFirstInclude;
        public int pairOneFirstStart;
        public boolean pairOneSecondEnabled;
        public int pairOneSecondEnd;
        public boolean pairOneSecondInclude;
        public int pairOneSecondStart;
        public boolean pairOneTotalEnabled;
        public int pairOneTotalValue;
        public boolean pairTwoEnabled;
        public boolean pairTwoFirstEnabled;
        public int pairTwoFirstEnd;
        public boolean pairTwoFirstInclude;
        public int pairTwoFirstStart;
        public boolean pairTwoSecondEnabled;
        public int pairTwoSecondEnd;
        public boolean pairTwoSecondInclude;
        public int pairTwoSecondStart;
        public boolean pairTwoTotalEnabled;
        public int pairTwoTotalValue;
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
        public boolean sliderFilterEnabled;
        public int[] sliderLimits;
        public boolean sliderLimitsEnabled;
        public Boolean sliderLimitsMode;
        public boolean sliderTotalEnabled;
        public int sliderTotalValue;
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
        public boolean digitsCountInclude;
        public int digitsCountMax;
        public int digitsCountMin;
        public boolean digitsLastAppear;
        public int digitsLastAppearDelay;
        public boolean endDigitsCountEnabled;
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
        public boolean checkEleven;
        public boolean checkFifteen;
        public boolean checkFifth;
        public boolean checkFirst;
        public boolean checkFourteen;
        public boolean checkFourth;
        public boolean checkNine;
        public boolean checkSecond;
        public boolean checkSeven;
        public boolean checkSix;
        public boolean checkSixteen;
        public boolean checkTen;
        public boolean checkThird;
        public boolean checkThirteen;
        public boolean checkTwelve;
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
        public int[] numberCounts;
        public Boolean numberFlags;
        public boolean radioFifth;
        public boolean radioFirst;
        public boolean radioFourth;
        public boolean radioSecond;
        public boolean radioThird;
        public int rangeEightMax;
        public int rangeElevenMax;
        public int rangeFifteenMax;
        public int rangeFirstMax;
        public int rangeFirstMin;
        public int rangeFourthMax;
        public int rangeNineMax;
        public int rangeSecondMax;
        public int rangeSecondMin;
        public int rangeSixMax;
        public int rangeSixteenMax;
        public int rangeSixteenMin;
        public int rangeThirdMax;
        public int rangeThirdMin;
        public int rangeThirteenMax;
        public int rangeTwelveMax;
        public int rangeTwelveMin;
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
        public int count;
        public int delay;
        public int number;
        public int total;
        public int value;
    }

    /**
     * Statistics flags and levels copied from the settings form.
     */
    public static class Stats {
        public boolean flagE;
        public boolean flagF;
        public boolean flagG;
        public boolean flagH;
        public boolean flagI;
        public boolean flagJ;
        public boolean flagK;
        public boolean flagL;
        public boolean flagR;
        public boolean flagS;
        public boolean flagV;
        public boolean flagW;
        public boolean flagX;
        public boolean flagY;
        public int levelA0;
        public int levelM;
        public int levelN;
        public int levelT;
        public int levelU;
        public int levelZ;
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
        public int[] counts;
        public boolean detailed;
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
        public Pick[] picks;
        public Pick[] bonusPicks;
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
        public Integer number;
        public int position;
        public int score;
        public boolean selected;
        public Boolean trend;
    }
}
