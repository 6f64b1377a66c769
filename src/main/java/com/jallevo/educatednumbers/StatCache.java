package com.jallevo.educatednumbers;

import java.util.HashMap;
import java.util.Map;

/**
 * The statistics tables DrawQuery.buildStatCache reads once per draw, kept so that every
 * evaluateDraw sharing the cache looks them up instead of querying again. A map stays null until
 * buildStatCache loads it; an absent key means the value was never recorded.
 */
public class StatCache {
    // keyed by the statSum number
    public Map<Integer, StatEntry> digitPresenceStats;
    /**
     * Check both levels for null: the map is null until buildStatCache loads it, and an entry is
     * null for a value never recorded.
     */
    public Map<Integer, StatEntry> positionStats;
    public Map<Integer, StatEntry> scoreStats;
    public Map<Integer, StatEntry> gapStats;
    public Map<Integer, StatEntry> digitVarietyStats;
    public Map<Integer, StatEntry> lastDigitVarietyStats;
    public Map<Integer, StatEntry> fiveGroupVarietyStats;
    public Map<Integer, StatEntry> specialStats;
    // keyed by the statSum text, for example "2-0-1"
    public Map<String, StatEntry> lowHighStats;
    /**
     * Text keys match only exactly, so "2-0-1" and "2-1-0" are separate entries.
     */
    public Map<String, StatEntry> oddEvenStats;
    public Map<String, StatEntry> comboStats;
    public Map<String, StatEntry> gapPatternStats;
    public Map<String, StatEntry> digitStats;
    public Map<String, StatEntry> lastDigitStats;
    public Map<String, StatEntry> decadeStats;
    public Map<String, StatEntry> fiveGroupStats;
    public Map<String, StatEntry> bucketAStats;
    public Map<String, StatEntry> bucketBStats;
    public Map<String, StatEntry> bucketCStats;
    public Map<String, StatEntry> rankBucketStats;
    public Map<String, StatEntry> positionBucketStats;
    public Map<String, StatEntry> parityStats;
    public Map<String, StatEntry> specialSumStats;
    /**
     * Each number of the draw mapped to its 1-based place in the draw's number query.
     */
    public HashMap<Integer, Integer> drawPositions;

    /**
     * One statistics row: how often the value appeared and the draw it was last seen in.
     */
    public static class StatEntry {
        /**
         * A new entry has count 0, lastDrawId 0 and lastDate null until it is filled in.
         */
        public int count;
        public int lastDrawId;
        public String lastDate;
    }
}
