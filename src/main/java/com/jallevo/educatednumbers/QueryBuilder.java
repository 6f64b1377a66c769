package com.jallevo.educatednumbers;

/**
 * Builds the SQL text that the callers hand to SQLiteDatabase.rawQuery with no arguments, so the
 * values are written into the statement: numbers as integer literals, text as quoted literals.
 *
 * The statistic queries look at the draws stored before the draw given to the constructor (all
 * draws when it is empty). Each draw gets one value, statSum, and each distinct value comes back
 * as one row: statSum, statSumCount (draws with that value), lastAppearDrawID and lastAppearDate
 * (the newest of them). A null or empty value returns every value; a given one returns its row
 * only. order is an "order by ..." clause or empty, and asc picks its direction.
 *
 * A drawn number's position in a draw is its delay, the draws since it was last drawn (the count
 * of earlier draws when never), and its score its frequency, the times it was drawn; both count
 * the draws before that draw only, like DrawLoader's delay and frequency. Number groups follow
 * GroupUtil: the group of n for size s is (n - 1) / s.
 */
public class QueryBuilder {

    /** SQL expression of the draw the statistics are taken for. */
    private final String target;
    private final DrawGame game;

    /** drawId: the draw the statistics are taken for; empty means one past the newest draw. */
    public QueryBuilder(String drawId, DrawGame game) {
        // Only SQL text is kept. ifnull makes the default target 1 when no draw is stored. A
        // non-numeric drawId throws in number().
        this.target = drawId == null || drawId.trim().length() == 0
                ? "(select ifnull(max(draw_id),0)+1 from drawsnumbers)"
                : number(drawId);
        this.game = game;
    }

    /** The newest draw holding any of numbers (comma separated): drawid, drawDate and the shared numbers as commonNumbers. */
    public String latestDrawQuery(String numbers) {
        return commonDrawQuery("draw_number", numbers);
    }

    /** The newest draw with a number at any of positions (comma separated): drawid, drawDate and those numbers as commonNumbers. */
    public String positionDrawQuery(String positions) {
        return commonDrawQuery("position", positions);
    }

    /** The newest draw with a number of any of scores (comma separated): drawid, drawDate and those numbers as commonNumbers. */
    public String scoreDrawQuery(String scores) {
        return commonDrawQuery("score", scores);
    }

    /**
     * Every number drawn before drawId as drawnumber, the most recently drawn first and, within
     * one draw, the lowest first. A number's 1-based row is its place.
     */
    public String drawNumbersQuery(String drawId) {
        // Uses drawId itself, not the target; a null or empty drawId throws.
        return "select draw_number drawnumber, max(draw_id) lastDrawId from drawsnumbers where draw_id < " + number(drawId)
                + " group by draw_number order by lastDrawId desc, draw_number asc";
    }

    /** Sum of the numbers of a draw. */
    public String digitPresenceQuery(String value, String order, boolean asc) {
        return stats(perDraw("sum(draw_number) statSum", null), equalsNumber(value), order, asc, null);
    }

    /** Sum of the positions of a draw. */
    public String sumStatQuery(String value, String order, boolean asc) {
        return stats(perDraw("sum(position) statSum", null), equalsNumber(value), order, asc, null);
    }

    /** Sum of the scores of a draw; only draws with groupSize numbers count. */
    public String scoreQuery(int groupSize, String value, String order, boolean asc) {
        // The having clause drops draws with fewer or more rows than groupSize.
        return stats(perDraw("sum(score) statSum", "count(*) = " + groupSize), equalsNumber(value), order, asc, null);
    }

    /** Highest minus lowest number of a draw; limit caps the rows when not null. */
    public String gapSumQuery(String value, String order, boolean asc, Integer limit) {
        return stats(perDraw("max(draw_number) - min(draw_number) statSum", null), equalsNumber(value), order, asc, limit);
    }

    /** The gaps between the sorted numbers of a draw joined with dashes, e.g. "1-1-4-10"; limit caps the rows when not null. */
    public String gapPatternQuery(String pattern, Integer limit, String order, boolean asc) {
        // For a draw's lowest number the subquery is NULL, so its gap is NULL and group_concat
        // skips it: 3,4,5,9,19 gives "1-1-4-10".
        String gap = "b.draw_number - (select max(c.draw_number) from drawsnumbers c where c.draw_id = b.draw_id and c.draw_number < b.draw_number)";
        return stats(perDrawList(gap, "-"), equalsText(pattern), order, asc, limit);
    }

    /**
     * Low and high counts of a draw as "low-high" when high is not null, odd and even counts as
     * "odd-even" when even is not null, and "low-high-odd-even" when both are. Numbers up to half
     * are low. A non-empty high or even selects the draws with that count. Only draws with
     * groupSize numbers count. order is used as given; limit caps the rows when above 0.
     */
    public String lowHighQuery(int groupSize, int half, String high, String even, String order, int limit) {
        // SQLite yields a comparison as 0 or 1, so sum counts the matches. With half 25, the draw
        // 3,18,30,41,45 gives low 2.
        String low = "sum(draw_number <= " + half + ")";
        String odd = "sum(draw_number % 2 <> 0)";
        // high and even are groupSize minus the other count, which holds because the having clause
        // keeps only full draws.
        String counts = low + " low, " + groupSize + " - " + low + " high, " + odd + " odd, " + groupSize + " - " + odd + " even";
        String key;
        if (even == null) {
            key = "low || '-' || high";
        } else if (high == null) {
            key = "odd || '-' || even";
        } else {
            key = "low || '-' || high || '-' || odd || '-' || even";
        }
        String where = "";
        // Each filter starts with " and ", and substring(5) below strips the first one. A
        // non-numeric high or even throws.
        if (high != null && high.length() > 0) where += " and high = " + number(high);
        if (even != null && even.length() > 0) where += " and even = " + number(even);
        return "select statSum, count(*) statSumCount, max(draw_id) lastAppearDrawID, draw_date lastAppearDate from ("
                + "select draw_id, draw_date, high, even, " + key + " statSum from (" + perDraw(counts, "count(*) = " + groupSize) + ")"
                + ")" + (where.length() > 0 ? " where " + where.substring(5) : "")
                + " group by statSum" + (order == null || order.trim().length() == 0 ? "" : " " + order) + (limit > 0 ? " limit " + limit : "");
    }

    /** Counts of each decimal digit 0 to 9 over the numbers of a draw, e.g. "1-3-0-...". */
    public String digitQuery(String value, String order, boolean asc) {
        return stats(perDraw(joinCounts(digitCounts()) + " statSum", null), equalsText(value), order, asc, null);
    }

    /** Counts of each last digit 0 to 9 over the numbers of a draw. */
    public String lastDigitQuery(String value, String order, boolean asc) {
        String[] counts = new String[10];
        // % 10 is the last digit, so 23 counts for 3.
        for (int d = 0; d < 10; d++)
            counts[d] = "sum(draw_number % 10 = " + d + ")";
        return stats(perDraw(joinCounts(counts) + " statSum", null), equalsText(value), order, asc, null);
    }

    /** How many different decimal digits the numbers of a draw use. */
    public String digitVarietyQuery(String value, String order, boolean asc) {
        String[] counts = digitCounts();
        String variety = "";
        for (int d = 0; d < counts.length; d++)
            variety += " + (" + counts[d] + " > 0)";
        // substring(3) strips the first " + "; each (count > 0) adds 1 for a digit in use.
        return stats(perDraw(variety.substring(3) + " statSum", null), equalsNumber(value), order, asc, null);
    }

    /** How many different last digits the numbers of a draw have. */
    public String lastDigitVarietyQuery(String value, String order, boolean asc) {
        return stats(perDraw("count(distinct draw_number % 10) statSum", null), equalsNumber(value), order, asc, null);
    }

    /** How many groups of five (1-5, 6-10, ...) the numbers of a draw fall in. */
    public String fiveGroupVarietyQuery(String value, String order, boolean asc) {
        // Integer division puts 1 to 5 in group 0 and 6 to 10 in group 1.
        return stats(perDraw("count(distinct (draw_number - 1) / 5) statSum", null), equalsNumber(value), order, asc, null);
    }

    /**
     * Counts per group of five of a draw. groupCount gives the number of groups; when null, it
     * follows the game's upper bound. counts selects the draws with column 0 of its first groups.
     */
    public String fiveGroupQuery(int[][] counts, String order, boolean asc, Integer groupCount) {
        int groups = groupCount != null ? groupCount.intValue() : PagingMath.starsForCount(game.drawSettings.upperBound);
        return stats(perDraw(joinCounts(groupCounts(5, groups)) + " statSum", null), equalsText(countsKey(counts, groups)), order, asc, null);
    }

    /**
     * Counts per decade (1-10, 11-20, ...) of a draw. counts selects the draws with its column 0;
     * when null, settings' upper bound gives the number of decades.
     */
    public String decadeQuery(int[][] counts, String order, boolean asc, DrawGame settings) {
        // Rounds up: an upperBound of 45 or 50 gives 5 decades, and 51 gives 6.
        int groups = counts != null ? counts.length : (settings.drawSettings.upperBound + 9) / 10;
        return stats(perDraw(joinCounts(groupCounts(10, groups)) + " statSum", null), equalsText(countsKey(counts, groups)), order, asc, null);
    }

    /**
     * How many numbers of a draw lie in each of buckets, joined with dashes. counts selects the
     * draws with its column 0.
     */
    public String arrayQuery(int[][] buckets, int[][] counts, String order, boolean asc) {
        return stats(perDraw(joinCounts(bucketCounts(buckets)) + " statSum", null), equalsText(countsKey(counts, buckets.length)), order, asc, null);
    }

    /** Numbers of a draw per position range 1-3, 4-8, 9-12, 13-20 and 21 on. buckets selects the draws with its column 0. */
    public String rankBucketQuery(int[][] buckets, String order, boolean asc) {
        // buckets needs at least five rows, each non-empty, or countsKey throws.
        return stats(perDraw(rankKey() + " statSum", null), equalsText(countsKey(buckets, 5)), order, asc, null);
    }

    /**
     * Numbers of a draw per place range 1-3, 4-10, 11-19, 20-30 and 31 on, where the place is the
     * row drawNumbersQuery gives the number for that draw. buckets selects the draws with its
     * column 0.
     */
    public String positionBucketQuery(int[][] buckets, String order, boolean asc) {
        String perDraw = "select draw_id, max(draw_date) draw_date, " + placeKey() + " statSum from ("
                + placeRows("b.draw_id < " + target) + ") group by draw_id";
        return stats(perDraw, equalsText(countsKey(buckets, 5)), order, asc, null);
    }

    /**
     * The newest draw whose decade, position and place counts all equal column 0 of the three
     * arrays. Always one row: drawid 0 and an empty drawDate when there is none.
     */
    public String matchDrawQuery(int[][] decades, int[][] ranks, int[][] places) {
        // An aggregate without group by always returns one row. With no match, max and the bare
        // m.draw_date are NULL, hence the ifnulls. decades needs at least one row, and ranks and
        // places at least five each.
        return "select ifnull(max(m.draw_id),0) drawid, ifnull(m.draw_date,'') drawDate from ("
                + perDraw(joinCounts(groupCounts(10, decades.length)) + " decadeKey, " + rankKey() + " rankKey", null) + ") m"
                + " where m.decadeKey = " + text(countsKey(decades, decades.length))
                + " and m.rankKey = " + text(countsKey(ranks, 5))
                + " and (select " + placeKey() + " from (" + placeRows("b.draw_id = m.draw_id") + ")) = " + text(countsKey(places, 5));
    }

    /**
     * Odd (labels[1]) or even (labels[2]) of the sorted numbers of a draw, joined with dashes.
     * pairs selects the draws with its non-null column 0 entries in row order.
     */
    public String parityQuery(String[][] pairs, String order, boolean asc, String[] labels) {
        String value = null;
        if (pairs != null) {
            value = "";
            // Null entries are skipped, so the key can be shorter than pairs. All null leaves "",
            // which equalsText turns into no filter.
            for (int i = 0; i < pairs.length; i++)
                if (pairs[i][0] != null) value += "-" + pairs[i][0];
            value = value.length() > 0 ? value.substring(1) : value;
        }
        // The labels go through text(), so an apostrophe in them is escaped.
        String parity = "case when b.draw_number % 2 <> 0 then " + text(labels[1]) + " else " + text(labels[2]) + " end";
        return stats(perDrawList(parity, "-"), equalsText(value), order, asc, null);
    }

    /**
     * Last digits of the sorted numbers of a draw run together, e.g. "453". A draw whose numbers
     * run together give numbers (the same combination) is left out.
     */
    public String endingQuery(String numbers, String ending) {
        // With an empty separator both lists run together: 3,14,29 gives ending "349" and numbers
        // "31429", the format the numbers argument must use. A null numbers throws.
        String perDraw = "select draw_id, draw_date, statSum from (select d.draw_id, d.draw_date, "
                + orderedList("b.draw_number % 10", "") + " statSum, " + orderedList("b.draw_number", "") + " numbers"
                + " from (select draw_id, max(draw_date) draw_date from drawsnumbers where draw_id < " + target + " group by draw_id) d)"
                + " where numbers <> " + text(numbers);
        return stats(perDraw, equalsText(ending), "", false, null);
    }

    /**
     * Digital roots of a draw's number, position, score and gap sums joined with dashes, e.g.
     * "3-7-1-9". Only draws with groupSize numbers count.
     */
    public String specialSumQuery(String value, String order, boolean asc, int groupSize) {
        String perDraw = "select draw_id, draw_date, " + root("n") + " || '-' || " + root("p") + " || '-' || " + root("s")
                + " || '-' || " + root("g") + " statSum from ("
                + perDraw("sum(draw_number) n, sum(position) p, sum(score) s, max(draw_number) - min(draw_number) g",
                "count(*) = " + groupSize) + ")";
        return stats(perDraw, equalsText(value), order, asc, null);
    }

    /**
     * Every size-number combination (2 or 3) of numbers (comma separated, up to upperBound) that
     * was drawn together: statSum "a,b[,c]", statSumCount and delay_appear, the draws since it
     * last appeared. runsOnly keeps consecutive numbers only, such as "4,5".
     */
    public String consecutiveQuery(int upperBound, String numbers, int size, boolean runsOnly, String order, boolean asc) {
        String list = numberList(numbers);
        String key = "t0.draw_number";
        String from = "drawsnumbers t0";
        String where = "t0.draw_id < " + target + " and t0.draw_number in (" + list + ")";
        String group = "t0.draw_number";
        // Each further alias must hold a higher number of the same draw, so every combination
        // appears once, in ascending order; runsOnly asks for exactly one higher.
        for (int i = 1; i < size; i++) {
            String t = "t" + i;
            String p = "t" + (i - 1);
            key += " || ',' || " + t + ".draw_number";
            from += " join drawsnumbers " + t + " on " + t + ".draw_id = t0.draw_id and " + t + ".draw_number " + (runsOnly ? "= " + p + ".draw_number + 1" : "> " + p + ".draw_number");
            where += " and " + t + ".draw_number in (" + list + ")";
            group += ", " + t + ".draw_number";
        }
        where += " and t" + (size - 1) + ".draw_number <= " + upperBound;
        // The last alias holds the largest number, so its bound caps them all. For delay_appear,
        // target 101 with a last appearance in 97 gives 4.
        return "select " + key + " statSum, count(*) statSumCount, " + target + " - max(t0.draw_id) delay_appear from " + from
                + " where " + where + " group by " + group + orderBy(order, asc);
    }

    /**
     * Difference to the previous draw: the absolute change of the number sum (type 0), position
     * sum (1), score sum (2) or gap sum (3) from the draw before. limit caps the rows when not null.
     */
    public String deltaQuery(int type, String value, String order, boolean asc, Integer limit) {
        String sum;
        if (type == 0) {
            sum = "sum(draw_number)";
        } else if (type == 1) {
            sum = "sum(position)";
        } else if (type == 2) {
            sum = "sum(score)";
        } else {
            sum = "max(draw_number) - min(draw_number)";
        }
        String sums = perDraw(sum + " v", null);
        // The previous draw is the highest stored id below a's. The first draw has none, so the
        // inner join drops it. A type outside 0 to 2 falls to the gap.
        String perDraw = "select a.draw_id, a.draw_date, abs(a.v - b.v) statSum from (" + sums + ") a join (" + sums + ") b"
                + " on b.draw_id = (select max(c.draw_id) from drawsnumbers c where c.draw_id < a.draw_id)"
                + " where a.draw_id < " + target;
        return stats(perDraw, equalsNumber(value), order, asc, limit);
    }

    /**
     * One row for draw drawId of drawsnumbers and drawsjokers: drawMultiPlier, drawIdTitle (the
     * draw id when the draw has no title, as in the CSV export), userinput, drawTime, num1..numN with delaynum1..N and totalnum1..N (N = drawCount, the
     * numbers ascending), with extras the extra numbers (extraNumber, extraNumber2 when
     * extraCount is above 1, with their delayExtraNumber and totalExtraNumber) and with jokers the
     * jokers (joker, joker2 when jokerCount is above 1, with delayjoker and totaljoker). Missing
     * extras and jokers are NULL.
     */
    static String buildMainQuery(String drawId, int drawCount, boolean extras, boolean jokers, int jokerCount, int extraCount) {
        String id = number(drawId);
        // Every column is a scalar subquery, so a missing draw still yields one row, with 0 for
        // the multiplier and user input and NULL elsewhere.
        return "select (select ifnull(max(multiplier),0) from drawsjokers where draw_id = " + id + ") drawMultiPlier"
                + ", ifnull((select max(draw_id_title) from drawsnumbers where draw_id = " + id + "), " + id + ") drawIdTitle"
                + ", (select ifnull(max(user_input),0) from drawsnumbers where draw_id = " + id + ") userinput"
                + ", (select max(draw_time) from drawsnumbers where draw_id = " + id + ") drawTime"
                + drawColumns("drawsnumbers", "drawsjokers", id, drawCount, extras, extraCount, jokers, jokerCount);
    }

    /** Like buildMainQuery's number, extra and joker columns for additional draw A, one extra and one joker at most. */
    static String buildExtraQuery(String drawId, int drawCount, boolean extra, boolean joker) {
        // substring(2) strips the leading ", " that drawColumns puts before every column.
        return "select " + drawColumns("drawsNumbersAdditional_A", "drawsjokersAdditional_A", number(drawId), drawCount,
                extra, 1, joker, 1).substring(2);
    }

    /** Like buildMainQuery's number, extra and joker columns for additional draw B, one extra and one joker at most. */
    static String buildSecondaryQuery(String drawId, int drawCount, boolean extra, boolean joker) {
        return "select " + drawColumns("drawsNumbersAdditional_B", "drawsjokersAdditional_B", number(drawId), drawCount,
                extra, 1, joker, 1).substring(2);
    }

    /**
     * The user's saved columns, one row each, newest draw first and by column within a draw:
     * drawID, columnID, drawdate_drawIdTitle ("date,title,saved date", a blank for a missing part,
     * NULL while the draw is not stored), isSynced, and comma lists: columnNumbers and the numbers
     * hit in the draw (columnNumbersSuccess) and in the additional draws A and B; with showAll the
     * numbers hit by the extra numbers (columnExtraSuccess, columnExtraSuccessAdditional_A); with
     * jokers (useHistory) columnJokers and the jokers hit (columnJokersSuccess,
     * columnJokersSuccessAdditional_A). A list with no entry is NULL. columnName, drawId and
     * dateFilter (the saved date, yyyy-MM-dd), when not null or empty, keep only the matching
     * columns.
     */
    static String buildArchiveQuery(String columnName, String drawId, String dateFilter, boolean useHistory, boolean showAll) {
        String where = "";
        // Filters start with " and ", and substring(5) below strips the first one. drawId and
        // columnName must parse as integers.
        if (drawId != null && drawId.length() > 0) where += " and user_draw_id = " + number(drawId);
        if (columnName != null && columnName.length() > 0) where += " and user_draw_column = " + number(columnName);
        if (dateFilter != null && dateFilter.length() > 0) where += " and user_date = " + text(dateFilter);
        String column = "b.user_draw_id = a.user_draw_id and b.user_draw_column = a.user_draw_column";
        String numbers = "from userarchivenumbers b ";
        String jokers = "from userarchivejokers b ";
        // || with a NULL gives NULL, so a missing draw_date makes the whole drawdate_drawIdTitle
        // NULL; the ifnulls blank only the title and the saved date.
        return "select a.user_draw_id drawID, a.user_draw_column columnID"
                + ", (select g.draw_date || ',' || ifnull(g.draw_id_title,' ') || ',' || ifnull(a.user_date,' ') from drawsnumbers g"
                + " where g.draw_id = a.user_draw_id limit 1) drawdate_drawIdTitle"
                + ", ifnull(a.is_synced,0) isSynced"
                + ", " + archiveList("b.user_draw_number", numbers + "where " + column) + " columnNumbers"
                + ", " + archiveList("b.user_draw_number", numbers + "join drawsnumbers d on d.draw_id = b.user_draw_id"
                + " and d.draw_number = b.user_draw_number where " + column) + " columnNumbersSuccess"
                + ", " + archiveList("b.user_draw_number", numbers + "join drawsNumbersAdditional_A d on d.draw_id = b.user_draw_id"
                + " and d.draw_number = b.user_draw_number where " + column) + " columnNumbersSuccessAdditional_A"
                + ", " + archiveList("b.user_draw_number", numbers + "join drawsNumbersAdditional_B d on d.draw_id = b.user_draw_id"
                + " and d.draw_number = b.user_draw_number where " + column) + " columnNumbersSuccessAdditional_B"
                + ", " + (showAll ? archiveList("b.user_draw_number", numbers + "join drawsjokers d on d.draw_id = b.user_draw_id"
                + " and d.draw_number_joker = b.user_draw_number and d.is_extra_number = 1 where " + column) : "NULL") + " columnExtraSuccess"
                + ", " + (showAll ? archiveList("b.user_draw_number", numbers + "join drawsjokersAdditional_A d on d.draw_id = b.user_draw_id"
                + " and d.draw_number_joker = b.user_draw_number and d.is_extra_number = 1 where " + column) : "NULL") + " columnExtraSuccessAdditional_A"
                + ", " + (useHistory ? archiveList("b.user_draw_number_joker", jokers + "where " + column) : "NULL") + " columnJokers"
                + ", " + (useHistory ? archiveList("b.user_draw_number_joker", jokers + "join drawsjokers d on d.draw_id = b.user_draw_id"
                + " and d.draw_number_joker = b.user_draw_number_joker and d.is_extra_number = 0 where " + column) : "NULL") + " columnJokersSuccess"
                + ", " + (useHistory ? archiveList("b.user_draw_number_joker", jokers + "join drawsjokersAdditional_A d on d.draw_id = b.user_draw_id"
                + " and d.draw_number_joker = b.user_draw_number_joker and d.is_extra_number = 0 where " + column) : "NULL") + " columnJokersSuccessAdditional_A"
                + " from (select user_draw_id, user_draw_column, max(user_date) user_date, max(is_synced) is_synced from userarchivenumbers"
                + (where.length() > 0 ? " where " + where.substring(5) : "")
                + " group by user_draw_id, user_draw_column) a order by a.user_draw_id desc, a.user_draw_column asc";
    }

    // The draw's rows with column in values; drawid is that draw, commonNumbers its matching numbers ascending.
    private String commonDrawQuery(String column, String values) {
        String list = numberList(values);
        // The outer aggregate always gives one row. With no matching draw, drawid is NULL and the
        // where clause leaves no row.
        return "select drawid, drawDate, commonNumbers from (select max(draw_id) drawid, max(draw_date) drawDate, group_concat(draw_number) commonNumbers"
                + " from (select draw_id, draw_date, draw_number from (" + numberRows() + ") where draw_id = (select max(draw_id) from ("
                + numberRows() + ") where " + column + " in (" + list + ")) and " + column + " in (" + list + ") order by draw_number))"
                + " where drawid is not null";
    }

    // One row per draw before the target with draw_id, draw_date and the given aggregate columns over numberRows.
    private String perDraw(String columns, String having) {
        return "select draw_id, max(draw_date) draw_date, " + columns + " from (" + numberRows() + ")"
                + " group by draw_id" + (having != null ? " having " + having : "");
    }

    // The numbers of the draws before the target with their position and score in their draw.
    private String numberRows() {
        String before = "c.draw_id < b.draw_id";
        // position is the id distance to the number's previous draw: last drawn in 90 and now in
        // 97 gives 7. A number never drawn before gets the count of earlier draws. score counts
        // its earlier rows.
        return "select b.draw_id, b.draw_date, b.draw_number"
                + ", ifnull(b.draw_id - (select max(c.draw_id) from drawsnumbers c where c.draw_number = b.draw_number and " + before + ")"
                + ", (select count(distinct c.draw_id) from drawsnumbers c where " + before + ")) position"
                + ", (select count(*) from drawsnumbers c where c.draw_number = b.draw_number and " + before + ") score"
                + " from drawsnumbers b where b.draw_id < " + target;
    }

    // One row per draw before the target with expr over its sorted numbers (alias b) joined by separator as statSum.
    private String perDrawList(String expr, String separator) {
        return "select d.draw_id, d.draw_date, " + orderedList(expr, separator) + " statSum from (select draw_id, max(draw_date) draw_date"
                + " from drawsnumbers where draw_id < " + target + " group by draw_id) d";
    }

    private static String orderedList(String expr, String separator) {
        // Correlated to the outer alias d, so it works only inside a query that names the per-draw
        // table d.
        return "(select group_concat(x, " + text(separator) + ") from (select " + expr + " x from drawsnumbers b"
                + " where b.draw_id = d.draw_id order by b.draw_number))";
    }

    // Groups the per-draw rows by statSum.
    private static String stats(String perDraw, String where, String order, boolean asc, Integer limit) {
        // draw_date is a bare column beside max(draw_id), so SQLite takes it from the row holding
        // that max; the date belongs to lastAppearDrawID.
        return "select statSum, count(*) statSumCount, max(draw_id) lastAppearDrawID, draw_date lastAppearDate from (" + perDraw + ")"
                + (where != null ? " where " + where : "") + " group by statSum" + orderBy(order, asc)
                + (limit != null ? " limit " + limit.intValue() : "");
    }

    // The rows of the draws matching condition (alias b) with their place as in drawNumbersQuery; NULL for a number not drawn before.
    private static String placeRows(String condition) {
        String between = "e.draw_id > r.lastId and e.draw_id < r.draw_id";
        // place is 1, plus the distinct numbers drawn strictly between the number's last draw and
        // this one, plus the lower numbers of that last draw not drawn since. This matches
        // drawNumbersQuery's order: 9 such numbers and 2 lower ones give 12.
        return "select r.draw_id, r.draw_date, case when r.lastId is null then null else 1"
                + " + (select count(distinct e.draw_number) from drawsnumbers e where " + between + ")"
                + " + (select count(*) from drawsnumbers f where f.draw_id = r.lastId and f.draw_number < r.draw_number"
                + " and not exists (select 1 from drawsnumbers e where e.draw_number = f.draw_number and " + between + "))"
                + " end place from (select b.draw_id, b.draw_date, b.draw_number, (select max(c.draw_id) from drawsnumbers c"
                + " where c.draw_number = b.draw_number and c.draw_id < b.draw_id) lastId from drawsnumbers b where " + condition + ") r";
    }

    private static String placeKey() {
        // Never-drawn numbers have a NULL place and fall in no range. A sum over only NULLs is
        // NULL, so ifnull gives 0.
        return joinCounts(new String[]{"ifnull(sum(place < 4),0)", "ifnull(sum(place between 4 and 10),0)",
                "ifnull(sum(place between 11 and 19),0)", "ifnull(sum(place between 20 and 30),0)", "ifnull(sum(place > 30),0)"});
    }

    private static String rankKey() {
        // position is never NULL, so these sums need no ifnull.
        return joinCounts(new String[]{"sum(position < 4)", "sum(position between 4 and 8)",
                "sum(position between 9 and 12)", "sum(position between 13 and 20)", "sum(position > 20)"});
    }

    private static String[] digitCounts() {
        String[] counts = new String[10];
        // length() reads the number as text. 11 with its "1"s removed is empty, so 2 - 0 counts
        // two ones.
        for (int d = 0; d < 10; d++)
            counts[d] = "sum(length(draw_number) - length(replace(draw_number, '" + d + "', '')))";
        return counts;
    }

    private static String[] groupCounts(int size, int groups) {
        String[] counts = new String[groups];
        for (int i = 0; i < groups; i++)
            counts[i] = "sum((draw_number - 1) / " + size + " = " + i + ")";
        return counts;
    }

    private static String[] bucketCounts(int[][] buckets) {
        String[] counts = new String[buckets.length];
        for (int i = 0; i < buckets.length; i++) {
            String list = "";
            for (int j = 0; j < buckets[i].length; j++)
                list += "," + buckets[i][j];
            // A number listed in two buckets counts in both.
            counts[i] = "sum(draw_number in (" + (list.length() > 0 ? list.substring(1) : "") + "))";
        }
        return counts;
    }

    // Text of the counts joined with dashes; '' keeps a single count text as well.
    private static String joinCounts(String[] counts) {
        String key = "''";
        // The counts "2" and "3" give '' || 2 || '-' || 3, which is the text "2-3".
        for (int i = 0; i < counts.length; i++)
            key += (i == 0 ? " || " : " || '-' || ") + counts[i];
        return key;
    }

    // Column 0 of the first rows of counts joined with dashes, or null for no counts.
    private static String countsKey(int[][] counts, int rows) {
        // counts with fewer than rows rows, or with an empty row, throws; null means no filter.
        if (counts == null) return null;
        String key = "";
        for (int i = 0; i < rows; i++)
            key += (i == 0 ? "" : "-") + counts[i][0];
        return key;
    }

    private static String root(String value) {
        // Digital root: 123 gives 1 + 122 % 9 = 6, the same as 1+2+3. 9 and 18 give 9, and 0 gives
        // 0.
        return "(case when " + value + " > 0 then 1 + (" + value + " - 1) % 9 else 0 end)";
    }

    private static String drawColumns(String numbersTable, String jokersTable, String id, int drawCount,
                                      boolean extras, int extraCount, boolean jokers, int jokerCount) {
        String sql = "";
        String[][] numberColumns = {{"num", "draw_number"}, {"delaynum", "delay_number"}, {"totalnum", "total_appear_number"}};
        // offset i over draw_number gives the i-th lowest number; a draw with fewer rows gets NULL
        // columns.
        for (String[] column : numberColumns)
            for (int i = 0; i < drawCount; i++)
                sql += ", (select " + column[1] + " from " + numbersTable + " where draw_id = " + id
                        + " order by draw_number limit 1 offset " + i + ") " + column[0] + (i + 1);
        if (extras) {
            // A count of 0 still makes one column, and jokerColumns caps it at two.
            sql += jokerColumns(jokersTable, id, 1, Math.max(extraCount, 1), new String[]{"extraNumber", "delayExtraNumber", "totalExtraNumber"});
        }
        if (jokers) {
            sql += jokerColumns(jokersTable, id, 0, Math.max(jokerCount, 1), new String[]{"joker", "delayjoker", "totaljoker"});
        }
        return sql;
    }

    // The first one or two rows of a drawsjokers table with is_extra_number = extra, in stored order; the second's names end in 2.
    private static String jokerColumns(String table, String id, int extra, int count, String[] names) {
        String sql = "";
        String[] columns = {"draw_number_joker", "delay_number_joker", "total_appear_number_joker"};
        for (int c = 0; c < columns.length; c++)
            for (int i = 0; i < Math.min(count, 2); i++)
                sql += ", (select " + columns[c] + " from " + table + " where draw_id = " + id + " and is_extra_number = " + extra
                        + " order by rowid limit 1 offset " + i + ") " + names[c] + (i == 0 ? "" : String.valueOf(i + 1));
        return sql;
    }

    private static String archiveList(String column, String fromWhere) {
        return "(select group_concat(x) from (select " + column + " x " + fromWhere + " order by " + column + "))";
    }

    private static String orderBy(String order, boolean asc) {
        return order == null || order.trim().length() == 0 ? "" : " " + order + (asc ? " asc" : " desc");
    }

    private static String equalsNumber(String value) {
        return value == null || value.length() == 0 ? null : "statSum = " + number(value);
    }

    private static String equalsText(String value) {
        return value == null || value.length() == 0 ? null : "statSum = " + text(value);
    }

    // An integer literal of value.
    private static String number(String value) {
        // Long.parseLong throws on anything but an optional sign and digits, so only an integer
        // literal reaches the SQL; " 7 " gives "7".
        return String.valueOf(Long.parseLong(value.trim()));
    }

    // Comma-separated integer literals of a comma-separated list.
    private static String numberList(String values) {
        String list = "";
        for (String value : values.split(","))
            if (value.trim().length() > 0) list += "," + number(value);
        // Blank entries are skipped: "3, ,7" gives "3,7", and all blank gives "".
        return list.length() > 0 ? list.substring(1) : "";
    }

    // A quoted SQL text literal.
    private static String text(String value) {
        // A doubled quote is SQL's escape inside a literal, so it's becomes 'it''s'. A null value
        // throws.
        return "'" + value.replace("'", "''") + "'";
    }
}
