package com.jallevo.educatednumbers;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannedString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The lottery game the app generates numbers for: the draw and column shape (drawSettings), the
 * generator and level limits (generatorParams) and the ad network rotation (flagStore).
 * new DrawGame() gives the app's game: 6 numbers from 1 to 49 and one joker from 1 to 10 per draw.
 */
public class DrawGame {
    public DrawSettings drawSettings;
    public GeneratorParams generatorParams;
    /**
     * Empty here; the host sets it to AdsManager.loadNetworkConfig's defaults before ads are
     * shown, and to the fetched setup in applyProduct.
     */
    public FlagStore flagStore;

    /**
     * Fields left unset keep Java's defaults (false, 0, null): no extra numbers, no draw time, no
     * additional draws and no number groups.
     */
    public DrawGame() {
        DrawSettings d = new DrawSettings();
        // MODE_PRIVATE keeps the database file readable by this app only.
        d.databaseMode = Context.MODE_PRIVATE;
        // Six main numbers per draw: six number fields, columns num1 to num6 and six drawsnumbers
        // rows.
        d.drawCount = 6;
        // A draw must have 6 main numbers, and a column at least 6.
        d.groupSize = 6;
        // In an evaluated column low + high and odd + even both add up to 6.
        d.pickCount = 6;
        // New columns get 6 numbers by default; the slider goes up to totalSize, 49.
        d.startIndex = 6;
        // Main numbers run from 1 to 49.
        d.repeats = 1;
        d.upperBound = 49;
        // Up to every number of the range in one column.
        d.totalSize = 49;
        // One joker per draw (windowSize) and 1 by default per column (cycleLength), from 1
        // (minGap) to 10 (resultSize); the slider's top, historyLength 10, is the whole joker
        // range.
        d.useHistory = true;
        d.windowSize = 1;
        d.cycleLength = 1;
        d.minGap = 1;
        d.resultSize = 10;
        d.historyLength = 10;
        // archiveType stays 0, a multiple of 5, so a user archive row gets 6 joker cells.
        d.isVisible = true;
        d.fillOptionsEnabled = true;
        d.drawLabel = new SpannedString("");
        d.indexByKey = new HashMap<>();
        // Version name "1.0" has code 1, the oldest version whose data is kept.
        d.indexByKey.put("1.0", 1);
        // Prize rules, lowest first: 3 to 6 main numbers, each without and with the joker.
        d.rowsA = new DrawSettings.RowValues[]{
                new DrawSettings.RowValues(3, -1, -1),
                new DrawSettings.RowValues(3, -1, 1),
                new DrawSettings.RowValues(4, -1, -1),
                new DrawSettings.RowValues(4, -1, 1),
                new DrawSettings.RowValues(5, -1, -1),
                new DrawSettings.RowValues(5, -1, 1),
                new DrawSettings.RowValues(6, -1, -1),
                new DrawSettings.RowValues(6, -1, 1)};
        // No additional draws A and B (strictMode and hideAds are off), so no rules for them.
        d.rowsB = new DrawSettings.RowValues[0];
        d.rowsC = new DrawSettings.RowValues[0];
        // hideOld and usePublished stay off, so none of the number groups is used.
        d.bucketA = new int[0][];
        d.bucketB = new int[0][];
        d.bucketC = new int[0][];
        drawSettings = d;

        GeneratorParams g = new GeneratorParams();
        // A column may hold every main number: 49, the same as the slider's top.
        g.repeats = d.totalSize;
        // And every joker: 10.
        g.upperBound = d.historyLength;
        // At most 10 columns per generation. rowLimit, threshold and startIndex stay 0, so the
        // draw list, the export and the success statistics have no limit.
        g.historyLength = 10;
        // Once their free uses are spent, the locked items stay closed in this game.
        g.cycleLength = 2;
        // Non-null, so the custom list option and the filter menu item are locked; allowShare and
        // the other keep-open flags stay false.
        g.customList = new ArrayList<>();
        g.menuFilter = new ArrayList<>();
        // Empty, so no view ids are listed per app level and no labels are coloured red.
        g.highlightedItems = new ArrayList<>();
        g.firstGroup = new ArrayList<>();
        g.secondGroup = new ArrayList<>();
        g.thirdGroup = new ArrayList<>();
        g.fourthGroup = new ArrayList<>();
        // Nothing is hidden on the extended statistics screen.
        g.skipFirst = new ArrayList<>();
        generatorParams = g;

        flagStore = new FlagStore();
    }

    /**
     * The shape of a draw and of a column. Main numbers run from repeats to upperBound, jokers
     * from minGap to resultSize. A draw has groupSize main numbers (drawCount number fields and
     * rows), stepSize extra numbers from the main range when showAll is set, and windowSize
     * jokers when useHistory is set.
     */
    public static class DrawSettings {
        /** The primes up to 100, sorted (Arrays.binarySearch). */
        public static final int[] PRIMES = {2, 3, 5, 7, 11, 13, 17, 19, 23, 29, 31, 37, 41, 43, 47,
                53, 59, 61, 67, 71, 73, 79, 83, 89, 97};

        /** Mode flags for Context.openOrCreateDatabase. */
        public int databaseMode;
        /** Main numbers per draw: number fields, num1..numN columns, drawsnumbers rows per draw. */
        public int drawCount;
        /** Main numbers a draw must have, and the fewest a column may have. */
        public int groupSize;
        /** Numbers in one evaluated column: low + high = odd + even = pickCount. */
        public int pickCount;
        /** Lowest main number. */
        public int repeats;
        /** Highest main number. */
        public int upperBound;
        /** Default count of numbers to generate per column. */
        public int startIndex;
        /** Largest count of numbers per column the settings slider offers. */
        public int totalSize;
        /** The game has jokers (drawsjokers, userarchivejokers). */
        public boolean useHistory;
        /** Jokers per draw, and the fewest a column may have. */
        public int windowSize;
        /** Default count of jokers to generate per column. */
        public int cycleLength;
        /** Largest count of jokers per column the settings slider offers. */
        public int historyLength;
        /** Lowest joker. */
        public int minGap;
        /** Highest joker. */
        public int resultSize;
        /** Joker cells of a user archive row: 6 for a multiple of 5, else 5. */
        public int archiveType;
        /** The joker range is left out of the jokers label. */
        public boolean omitJokersRange;
        /** Jokers are shown by the jokerLabels names. */
        public boolean useJokerLabels;
        /** Jokers are shown as words (jokerNames) in place of numbers. */
        public boolean flagR;
        /** The game draws extra numbers from the main range. */
        public boolean showAll;
        /** Extra numbers per draw. */
        public int stepSize;
        /** The extra numbers are shown in their own rows. */
        public boolean isEnabled;
        /** Draws carry an extraNumber that is highlighted among the main numbers. */
        public boolean isCustom;
        /** Draws have a draw time; tags then lists the times to choose from. */
        public boolean skipFirst;
        public String[] tags;
        /** Additional draw A (drawsNumbersAdditional_A), with its extras and jokers flags. */
        public boolean strictMode;
        public boolean isPremium;
        public boolean useCache;
        /** Additional draw B (drawsNumbersAdditional_B), with its extras and jokers flags. */
        public boolean hideAds;
        public boolean rememberChoice;
        public boolean filterOdd;
        /** Prize rules for the main draw and the additional draws A and B; see RowValues. */
        public RowValues[] rowsA;
        public RowValues[] rowsB;
        public RowValues[] rowsC;
        /** Number groups; hideOld enables bucketA and bucketB, usePublished bucketC. */
        public int[][] bucketA;
        public int[][] bucketB;
        public int[][] bucketC;
        public boolean hideOld;
        public boolean usePublished;
        /** Draw titles are hidden in the user archive. */
        public boolean allowRepeat;
        /** Draw cards show their primary text, and the draw filter its fourth row. */
        public boolean isVisible;
        /** Prefix of a draw's multiplier text (" xN"). */
        public Spanned drawLabel;
        /** Title of the fourth filter header; null or empty disables it. */
        public String label;
        /** The fill controls are switched with the other filter controls. */
        public boolean fillOptionsEnabled;
        /** Largest count for which the draw limit row is shown. */
        public int maxCount;
        /** A stored draw id is used only while id + maxNumber >= minNumber. */
        public int maxNumber;
        /**
         * Example: maxNumber 5 and minNumber 12 keep id 7 (7 + 5 = 12) and drop id 6. Both are 0
         * unless set, which keeps every id from 0 up.
         */
        public int minNumber;
        /** Version codes by version name; "1.0" is the oldest version whose data is kept. */
        public HashMap<String, Integer> indexByKey;
        /** First draw of the archive, by id and by date; draws before it are not missing. */
        public String firstDrawId;
        public String firstDrawDate;

        /**
         * One prize rule: the main numbers (firstValue), extra numbers (secondValue, with showAll)
         * and jokers (thirdValue, with useHistory) a column must match. -1 leaves the part out: the
         * user archive then matches any count, the success statistics (whose labels omit it) a
         * count of 0.
         */
        public static class RowValues {
            public int firstValue;
            public int secondValue;
            public int thirdValue;

            public RowValues(int firstValue, int secondValue, int thirdValue) {
                this.firstValue = firstValue;
                this.secondValue = secondValue;
                this.thirdValue = thirdValue;
            }
        }
    }

    /**
     * Generator and level limits. A limit of 0 means no limit, and a null restriction list means
     * the feature is not restricted.
     */
    public static class GeneratorParams {
        /** Most numbers per column; also the number slots of a row. */
        public int repeats;
        /** Most jokers per column; also the joker slots of a row. */
        public int upperBound;
        /** Most columns generated at once. */
        public int historyLength;
        /** Rows the draw list may hold. */
        public int rowLimit;
        /** Draws that can be exported at once. */
        public int threshold;
        /** Draws back from the newest that the success statistics reach (startIndex * 7 rows). */
        public int startIndex;
        /** Value shown in the upgrade message (the app level to buy); 0 hides the message. */
        public int cycleLength;
        /** Draw card menu items that stay open once their free uses are spent. */
        public boolean allowShare;
        public boolean allowHelp;
        public boolean allowCopy;
        /** User archive menu options that stay open once their free uses are spent. */
        public boolean flagB;
        public boolean flagC;
        public boolean flagD;
        /** Non-null locks the custom list option, and the filter menu item. */
        public ArrayList<Integer> customList;
        public ArrayList<Integer> menuFilter;
        /** View ids shown per app level, and the labels coloured red. */
        public ArrayList<Integer> firstGroup;
        public ArrayList<Integer> secondGroup;
        public ArrayList<Integer> thirdGroup;
        public ArrayList<Integer> fourthGroup;
        public ArrayList<Integer> highlightedItems;
        /** View ids hidden on the extended statistics screen. */
        public ArrayList<Integer> skipFirst;
    }

    /**
     * Ad networks by name, in rotation order, each enabled or not: for banners (enabledFlags),
     * interstitials (pendingFlags) and rewarded videos (updatedFlags).
     */
    public static class FlagStore {
        /**
         * LinkedHashMap keeps insertion order, which is the rotation order; a plain HashMap would
         * lose it.
         */
        public LinkedHashMap<String, Boolean> enabledFlags = new LinkedHashMap<>();
        public LinkedHashMap<String, Boolean> pendingFlags = new LinkedHashMap<>();
        public LinkedHashMap<String, Boolean> updatedFlags = new LinkedHashMap<>();
    }

    /** In-app products (Play Billing SKUs, type "inapp"). */
    public static class FeatureKeys {
        /**
         * Unmodifiable, so callers of getFeatureKeys cannot change the shared list; add or set
         * throws UnsupportedOperationException.
         */
        private static final List<String> FEATURE_KEYS =
                Collections.unmodifiableList(Arrays.asList("level_2", "level_3", "level_4"));

        /** The SKUs of the app levels 2, 3 and 4, in that order. */
        public static List<String> getFeatureKeys() {
            // Index i holds the SKU of app level i + 2: index 0 is level 2.
            return FEATURE_KEYS;
        }
    }
}
