package com.jallevo.educatednumbers;

import android.content.Context;

/**
 * Text of draws and columns for export.
 */
public class ShareText {

    /**
     * CSV cells of the draw export (typeSpec 2: drawn draws, whose jokers follow the game) and of
     * the generated columns (any other typeSpec). The statistics columns are named by the
     * exportColumns array: sum, odd, even, low, high and the gap sum, in that order.
     */
    public static class Csv {

        /**
         * The header line, ending with CRLF: numbersHeader over numberCount number cells, the
         * joker cells when the game has jokers, then the statistics names.
         */
        static String buildShareText(Context context, DrawGame drawGame, int typeSpec, int numberCount, int jokerCount,
                                     String separator, String numbersHeader, boolean multiLineHeaders) {
            // The numbers heading fills numberCount cells: it is followed by numberCount - 1 empty
            // ones. For 6 numbers and ";" that is "Numbers;;;;;".
            StringBuilder header = new StringBuilder(numbersHeader);
            for (int i = 1; i < numberCount; i++) {
                header.append(separator);
            }
            // Only the first joker cell carries the name; the others stay empty so the columns
            // still line up with the rows.
            int jokers = jokerSlots(drawGame, typeSpec, jokerCount);
            for (int i = 0; i < jokers; i++) {
                // The name is quoted so that line breaks put in by multiLineHeaders stay inside
                // one CSV cell. Without them, every CR, LF and space becomes a single space.
                header.append(separator).append(i == 0 ? "\"" + context.getResources().getString(StringIds.jokersName)
                        .replaceAll("(\\r|\\n| )", multiLineHeaders ? System.getProperty("line.separator") : " ") + "\"" : "");
            }
            for (String column : context.getResources().getStringArray(ArrayRes.exportColumns)) {
                header.append(separator).append(column);
            }
            // CRLF ends the header line, as it ends the lines of the combinations export.
            return header.append("\r\n").toString();
        }

        /**
         * One row: the numbers, the jokers (filler where the row has fewer than the joker cells)
         * and, with withStatistics, one value per statistics column.
         */
        static String buildPlainShareText(DrawGame drawGame, DrawRow2 drawRow, int typeSpec, boolean withStatistics,
                                          boolean addLeadingZeros, String separator, String filler, String[] columns) {
            StringBuilder row = new StringBuilder();
            // The first cell gets no leading separator; each later one does.
            for (SettingsState.Pick pick : drawRow.counters.picks) {
                row.append(row.length() > 0 ? separator : "").append(format(pick, addLeadingZeros, filler));
            }
            SettingsState.Pick[] bonus = drawRow.counters.bonusPicks;
            int jokers = jokerSlots(drawGame, typeSpec, drawGame.drawSettings.cycleLength);
            for (int i = 0; i < jokers; i++) {
                // A row with no bonus picks, or fewer than the joker cells, is padded with filler.
                // This keeps every row as wide as the header.
                row.append(separator).append(bonus != null && i < bonus.length ? format(bonus[i], addLeadingZeros, filler) : filler);
            }
            if (withStatistics) {
                // A sum that was never set is written as 0.
                Integer sum = drawRow.counters.digitPresence.getValue();
                int[] values = {sum == null ? 0 : sum, drawRow.counters.oddCount, drawRow.counters.evenCount,
                        drawRow.counters.lowCount, drawRow.counters.highCount, drawRow.counters.gapSum};
                // The values stop at the shorter of the two arrays. Extra column names get no
                // value, and values beyond the names are dropped.
                for (int i = 0; i < columns.length && i < values.length; i++) {
                    row.append(separator).append(values[i]);
                }
            }
            return row.toString();
        }

        // Drawn draws have the game's jokers per draw; columns the count asked for.
        private static int jokerSlots(DrawGame drawGame, int typeSpec, int jokerCount) {
            // With useHistory off there are no joker cells for any typeSpec.
            if (!drawGame.drawSettings.useHistory) return 0;
            return typeSpec == 2 ? drawGame.drawSettings.windowSize : jokerCount;
        }

        private static String format(SettingsState.Pick pick, boolean addLeadingZeros, String filler) {
            // A missing pick or number still takes up its cell, as filler.
            if (pick == null || pick.number == null) return filler;
            // %02d pads to at least two digits: 7 becomes "07", while 12 and 123 stay as they are.
            return addLeadingZeros ? String.format("%02d", pick.number) : String.valueOf(pick.number);
        }
    }
}
