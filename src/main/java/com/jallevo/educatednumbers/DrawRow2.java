package com.jallevo.educatednumbers;

/**
 * One row of draw statistics. DrawQuery.evaluateDraw fills counters, values and scores for a set
 * of picks; the list adapters show a row through its key, value, title, subtitle and note texts.
 * The constructor sizes every tally for the game, so the loaders can count into them directly.
 */
public class DrawRow2 {
    public Counters counters = new Counters();
    public Values values = new Values();
    public Scores scores = new Scores();

    private String key;
    private String value;
    private String title;
    private String subtitle;
    private String note;
    private int noteVisibility;
    private int textColor;
    private int rowColor;
    private boolean disabled;

    /**
     * pickSlots and bonusSlots are the numbers of main and bonus picks. Column 0 of each tally is
     * for the picks themselves and column 1 for the previous draw.
     */
    public DrawRow2(int pickSlots, int bonusSlots, DrawGame config) {
        // Both pick arrays start full of nulls until the loaders fill them.
        counters.picks = new SettingsState.Pick[pickSlots];
        counters.bonusPicks = new SettingsState.Pick[bonusSlots];
        counters.flags = newFlags(pickSlots);
        // Parity has one row per pick, unlike the value-indexed tallies below.
        counters.parity = new int[pickSlots][2];
        // One row per decade. Example: upperBound 49 gives (49-1)/10 = 4, so 5 rows, 1-10 through
        // 41-49.
        counters.decades = new int[GroupUtil.groupIndex(config.drawSettings.upperBound, 10) + 1][2];
        // Ten rows, one for each digit 0 to 9.
        counters.digits = new int[10][2];
        counters.lastDigits = new int[10][2];
        // Example: upperBound 50 gives (50-1)/5 = 9, so 10 rows, the same as
        // GroupUtil.groupCount(50).
        values.fiveGroupBuckets = new int[GroupUtil.groupIndex(config.drawSettings.upperBound, 5) + 1][2];
        // One row per bucketA entry. An empty bucketA gives zero rows, so indexing it fails.
        values.bucketACounts = new int[config.drawSettings.bucketA.length][2];
        values.bucketBCounts = new int[config.drawSettings.bucketB.length][2];
        values.bucketCCounts = new int[config.drawSettings.bucketC.length][2];
    }

    /**
     * A fresh array of per-pick flags, all false.
     */
    public boolean[] newFlags(int size) {
        return new boolean[size];
    }

    /** The texts a list shows for the row; key identifies it. */
    public void setTexts(String key, String value, String title, String subtitle, String note, int textColor) {
        this.textColor = textColor;
        this.key = key;
        this.value = value;
        this.title = title;
        this.subtitle = subtitle;
        this.note = note;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getNote() {
        return note;
    }

    public int getNoteVisibility() {
        return noteVisibility;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * The row colour is what the adapters paint as the row background.
     */
    public void setRowColor(int color) {
        rowColor = color;
    }

    public int getBackgroundColor() {
        return rowColor;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * A running total with the last draw it was seen in. The value stays null until the first
     * add, so a total that never received anything reads as null.
     */
    public static class Counter {
        private Integer value;
        /**
         * Unlike value, count starts at 0, never null.
         */
        private int count;
        /**
         * Nothing in Counter sets lastDate or lastDrawId. Callers write them directly.
         */
        public String lastDate;
        public Integer lastDrawId;

        /**
         * With accumulate the amount is added to the total; without it the amount replaces it.
         */
        public void add(Integer amount, boolean accumulate) {
            // A null amount clears the total when stored directly, but throws NullPointerException
            // when added to a non-null total.
            value = accumulate && value != null ? value + amount : amount;
        }

        public Integer getValue() {
            return value;
        }

        /**
         * With accumulate the count is added to the stored count; without it it replaces it.
         */
        public void setCount(int count, boolean accumulate) {
            // Example: count 3 with setCount(2, true) gives 5; setCount(2, false) gives 2.
            this.count = accumulate ? this.count + count : count;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * The tallies taken from the picks themselves.
     */
    public static class Counters {
        public SettingsState.Pick[] picks;
        public SettingsState.Pick[] bonusPicks;
        public boolean[] flags;
        /** The sum of the pick numbers. */
        public Counter digitPresence = new Counter();
        /** How many picks are special numbers. */
        public Counter specialCount = new Counter();
        public int lowCount;
        public int highCount;
        public int oddCount;
        public int evenCount;
        public int gapSum;
        /** Per pick: 1 odd, 2 even. */
        public int[][] parity;
        public int[][] decades;
        public int[][] digits;
        public int[][] lastDigits;
    }

    /**
     * The statistics looked up for the picks: for each kind, how often it appeared (Count), the
     * last draw (LastId) and its date (Date).
     */
    public static class Values {
        public int drawId;
        public int latestDrawId;
        /**
         * The text fields start empty, never null, so they can be shown before any lookup.
         */
        public String latestDate = "";
        public String latestNumbers = "";
        public int positionSum;
        public int scoreSum;
        public int presenceRoot;
        public int positionRoot;
        public int scoreRoot;
        public int gapRoot;
        public int totalRoot;
        public int prevPresenceRoot;
        public int prevPositionRoot;
        public int prevScoreRoot;
        public int prevGapRoot;
        public int prevTotalRoot;
        /** [0] the picks' gaps, [1] the previous draw's, each joined by dashes. */
        public String[] gapPatterns = new String[] {"", ""};
        /**
         * Fixed five rows, unlike the bounds-sized tallies the constructor creates.
         */
        public int[][] rankBuckets = new int[5][2];
        public int[][] positionBuckets = new int[5][2];
        public int[][] trendBuckets = new int[3][2];
        public int[][] fiveGroupBuckets;
        public int[][] bucketACounts;
        public int[][] bucketBCounts;
        public int[][] bucketCCounts;
        public Counter digitVariety = new Counter();
        public Counter lastDigitVariety = new Counter();
        public Counter fiveGroupVariety = new Counter();
        public Counter sumCounts = new Counter();
        public Counter sumDelays = new Counter();
        public Counter hitCounts = new Counter();
        public Counter hitDelays = new Counter();
        public Counter secondCounts = new Counter();
        public Counter secondDelays = new Counter();
        public Counter secondHitCounts = new Counter();
        public Counter secondHitDelays = new Counter();
        /**
         * Private and null until the first add. Read them through getSumHits and getSecondHits.
         */
        private Integer sumHits;
        private Integer secondHits;

        public int sumCount;
        public int sumLastId;
        public String sumDate = "";
        public int gapCount;
        public int gapLastId;
        public String gapDate = "";
        public int scoreCount;
        public int scoreLastId;
        public String scoreDate = "";
        public int gapPatternCount;
        public int gapPatternLastId;
        public String gapPatternDate = "";
        public int bucketACount;
        public int bucketALastId;
        public String bucketADate = "";
        public int bucketBCount;
        public int bucketBLastId;
        public String bucketBDate = "";
        public int bucketCCount;
        public int bucketCLastId;
        public String bucketCDate = "";
        public int positionCount;
        public int positionLastId;
        public String positionDate = "";
        public int fiveGroupCount;
        public int fiveGroupLastId;
        public String fiveGroupDate = "";
        public int specialSumCount;
        public int specialSumLastId;
        public String specialSumDate = "";
        public int lowHighCount;
        public int lowHighLastId;
        public String lowHighDate = "";
        public int oddEvenCount;
        public int oddEvenLastId;
        public String oddEvenDate = "";
        public int comboCount;
        public int comboLastId;
        public String comboDate = "";
        public int decadeCount;
        public int decadeLastId;
        public String decadeDate = "";
        public int parityCount;
        public int parityLastId;
        public String parityDate = "";
        public int rankCount;
        public int rankLastId;
        public String rankDate = "";
        public int positionBucketCount;
        public int positionBucketLastId;
        public String positionBucketDate = "";
        public int digitCount;
        public int digitLastId;
        public String digitDate = "";
        public int lastDigitCount;
        public int lastDigitLastId;
        public String lastDigitDate = "";
        public int endingCount;
        public int endingLastId;
        public String endingDate = "";
        public int matchDrawId;
        public String matchDrawDate = "";
        public int positionDrawId;
        public String positionDrawDate = "";
        public String positionDrawNumbers = "";
        public int scoreDrawId;
        public String scoreDrawDate = "";
        public String scoreDrawNumbers = "";
        // differences against the previous draw
        public int sumDelta;
        public int sumDeltaCount;
        public int sumDeltaLastId;
        public String sumDeltaDate = "";
        public int positionDelta;
        public int positionDeltaCount;
        public int positionDeltaLastId;
        public String positionDeltaDate = "";
        public int scoreDelta;
        public int scoreDeltaCount;
        public int scoreDeltaLastId;
        public String scoreDeltaDate = "";
        public int gapDelta;
        public int gapDeltaCount;
        public int gapDeltaLastId;
        public String gapDeltaDate = "";

        /**
         * Counts the valid two-number patterns; null until the first one.
         */
        public void addSumHit(int amount, boolean accumulate) {
            // Example: adds of 1, 1, 1 with accumulate give 3. Any add without accumulate restarts
            // from the amount.
            sumHits = accumulate && sumHits != null ? sumHits + amount : amount;
        }

        public Integer getSumHits() {
            return sumHits;
        }

        /**
         * Counts the valid three-number patterns; null until the first one.
         */
        public void addSecondHit(int amount, boolean accumulate) {
            secondHits = accumulate && secondHits != null ? secondHits + amount : amount;
        }

        public Integer getSecondHits() {
            return secondHits;
        }
    }

    /**
     * The totals over the presence, position, score and gap statistics.
     */
    public static class Scores {
        /**
         * All totals start at 0.
         */
        public int totalSum;
        public int totalDelay;
        public int totalCount;
        public int deltaSum;
        public int deltaCount;
    }
}
