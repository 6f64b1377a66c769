/*
 * Holds the display state of one draw card: ids, date text, captions, a background colour, a row
 * orientation, visibility flags and three rows of number cells, each row with eight statistic
 * strings. Every value is set through a setter and read back through a getter, with no work
 * between the two; several getters return the same field under different names. The constructor
 * sizes the per-extra label and visibility arrays from the game, and setLabelAt and
 * setExtraVisibility must stay inside that size.
 */
package com.jallevo.educatednumbers;

import android.text.Spanned;
import android.widget.LinearLayout;

/**
 * One draw card of the draw list. DrawListHelper.fillDrawList fills it from the database and
 * DrawAdapter shows it: the main row of numbers with its sums and counts, and the second and
 * third rows when the game shows them.
 */
public class DrawItem {
    private boolean userDraw;
    private String drawId;
    private String drawIdTitle;
    /**
     * The formatted draw date, followed by the user-draw marker for a user draw.
     */
    private String displayDate;
    /**
     * Null until setDrawTime runs, so getNote returns null for a draw with no time.
     */
    private String drawTime;
    private String title;
    private Spanned titleSpan;
    private Spanned subtitleSpan;
    /**
     * Read back through getBackgroundColor; 0 until set.
     */
    private int rowColor;
    /**
     * Defaults to 0, which is LinearLayout.HORIZONTAL, so a new item reads as a plain card until
     * setRowType is called with VERTICAL.
     */
    private int rowType;
    /**
     * These visibility values default to 0, which equals View.VISIBLE, so a part that is never set
     * counts as shown.
     */
    private int headerVisibility;
    private int footerVisibility;
    private int labelVisibility;
    private int labelBoxVisibility;
    /**
     * One entry per extra number (extra numbers first, then jokers), as fillDrawList reads them.
     */
    private String[] labels;
    /**
     * Same length as labels; every entry starts at 0 (View.VISIBLE) until setExtraVisibility
     * changes it.
     */
    private int[] extraVisibility;

    /**
     * Main-row number cells; getNumberCells and getNumbers return this same array reference.
     */
    private SettingsState.NumberCell[] numberCells;
    private SettingsState.NumberCell[] extraCells;
    private int[] numberColors;
    /**
     * Main-row statistics, kept as ready-made strings; each stays null until its setter runs.
     */
    private String numberSum;
    private String delaySum;
    private String totalSum;
    private String gapSum;
    private String oddCount;
    private String evenCount;
    private String lowCount;
    private String highCount;

    /**
     * Defaults to 0 (View.VISIBLE) like the other visibility fields, so the second row counts as
     * shown unless it is set otherwise.
     */
    private int secondRowVisibility;
    private SettingsState.NumberCell[] secondCells;
    private SettingsState.NumberCell[] secondExtraCells;
    private String secondNumberSum;
    private String secondDelaySum;
    private String secondTotalSum;
    private String secondGapSum;
    private String secondOddCount;
    private String secondEvenCount;
    private String secondLowCount;
    private String secondHighCount;

    /**
     * Defaults to 0 (View.VISIBLE) like the second row's flag.
     */
    private int thirdRowVisibility;
    private SettingsState.NumberCell[] thirdCells;
    private SettingsState.NumberCell[] thirdExtraCells;
    private String thirdNumberSum;
    private String thirdDelaySum;
    private String thirdTotalSum;
    private String thirdGapSum;
    private String thirdOddCount;
    private String thirdEvenCount;
    private String thirdLowCount;
    private String thirdHighCount;

    /**
     * Sizes the per-extra labels and visibilities for the game: one or two extra numbers with
     * showAll (two when stepSize is above 1), and one or two jokers with useHistory (two when
     * windowSize is above 1).
     */
    public DrawItem(DrawGame settings) {
        // Example: the default DrawGame has showAll off (0 extra numbers) and useHistory on with
        // windowSize 1 (1 joker), so extras is 1. With showAll on and stepSize 3, plus windowSize
        // 2, extras is 2 + 2 = 4; counts above 2 still give only two slots each.
        int extras = (settings.drawSettings.showAll ? (settings.drawSettings.stepSize > 1 ? 2 : 1) : 0)
                + (settings.drawSettings.useHistory ? (settings.drawSettings.windowSize > 1 ? 2 : 1) : 0);
        // The arrays are sized once here and never grown; with no extra numbers and no jokers both
        // have length 0 and any index fails.
        labels = new String[extras];
        extraVisibility = new int[extras];
    }

    public void setUserDraw(boolean userDraw) {
        this.userDraw = userDraw;
    }

    public void setDrawId(String drawId) {
        this.drawId = drawId;
    }

    /**
     * The draw id: the key the delete, share and result actions use.
     */
    public String getDrawDate() {
        return drawId;
    }

    public void setDrawIdTitle(String drawIdTitle) {
        this.drawIdTitle = drawIdTitle;
    }

    /**
     * The draw's title, the main text of an expanded card.
     */
    public String getTextHtml() {
        return drawIdTitle;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public String getDisplayText() {
        // Returns the same displayDate as getHeaderHtml and getDetailHtml.
        return displayDate;
    }

    /**
     * The date as the heading of a plain card.
     */
    public String getHeaderHtml() {
        return displayDate;
    }

    /**
     * The date under the title of an expanded card.
     */
    public String getDetailHtml() {
        return displayDate;
    }

    public void setDrawTime(String drawTime) {
        this.drawTime = drawTime;
    }

    /**
     * The draw time, shown as the card's note when there is one.
     */
    public String getNote() {
        return drawTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The label with its multiplier on one line, or null without a multiplier.
     */
    public void setTitleSpan(Spanned titleSpan) {
        this.titleSpan = titleSpan;
    }

    public Spanned getCaption() {
        return titleSpan;
    }

    /**
     * The label with its multiplier on a second line, or null without a multiplier.
     */
    public void setSubtitleSpan(Spanned subtitleSpan) {
        this.subtitleSpan = subtitleSpan;
    }

    public Spanned getCaptionText() {
        return subtitleSpan;
    }

    public void setRowColor(int rowColor) {
        this.rowColor = rowColor;
    }

    public int getBackgroundColor() {
        return rowColor;
    }

    /**
     * The orientation of the card's rows, LinearLayout.HORIZONTAL or VERTICAL.
     */
    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    /**
     * Rows stacked vertically get the expanded card.
     */
    public boolean isExpanded() {
        // Only the exact value LinearLayout.VERTICAL counts; any other value, including the
        // default 0, gives false.
        return rowType == LinearLayout.VERTICAL;
    }

    public void setHeaderVisibility(int visibility) {
        headerVisibility = visibility;
    }

    public void setFooterVisibility(int visibility) {
        footerVisibility = visibility;
    }

    public void setLabelAt(int index, String label) {
        // index must lie in 0 to extras - 1 from the constructor, else an
        // ArrayIndexOutOfBoundsException is thrown; extra numbers take the lower indexes and
        // jokers the next ones.
        labels[index] = label;
    }

    public void setLabelVisibility(int visibility) {
        labelVisibility = visibility;
    }

    public void setLabelBoxVisibility(int visibility) {
        labelBoxVisibility = visibility;
    }

    public void setExtraVisibility(int index, int visibility) {
        // Same index range and order as setLabelAt; index 1 exists only when the constructor
        // counted two extras.
        extraVisibility[index] = visibility;
    }

    // main row

    public void setNumberCells(SettingsState.NumberCell[] numberCells) {
        // Keeps the caller's array itself, so a later change to that array shows through
        // getNumberCells and getNumbers.
        this.numberCells = numberCells;
    }

    public SettingsState.NumberCell[] getNumberCells() {
        return numberCells;
    }

    public SettingsState.NumberCell[] getNumbers() {
        // Same array as getNumberCells.
        return numberCells;
    }

    public void setExtraCells(SettingsState.NumberCell[] extraCells) {
        this.extraCells = extraCells;
    }

    /**
     * Null until setExtraCells runs.
     */
    public SettingsState.NumberCell[] getExtraNumbers() {
        return extraCells;
    }

    public void setNumberColors(int[] numberColors) {
        this.numberColors = numberColors;
    }

    public int[] getNumberColors() {
        return numberColors;
    }

    public void setNumberSum(String numberSum) {
        this.numberSum = numberSum;
    }

    /**
     * Returns numberSum; the getter names differ from the fields, so match them here: getCountText
     * gives numberSum, getLeftText delaySum, getRightText totalSum.
     */
    public String getCountText() {
        return numberSum;
    }

    public void setDelaySum(String delaySum) {
        this.delaySum = delaySum;
    }

    public String getLeftText() {
        return delaySum;
    }

    public void setTotalSum(String totalSum) {
        this.totalSum = totalSum;
    }

    public String getRightText() {
        return totalSum;
    }

    public void setGapSum(String gapSum) {
        this.gapSum = gapSum;
    }

    /**
     * getFirstStat1 to getFirstStat5 return, in order, the gap sum, odd count, even count, low
     * count and high count; the second and third rows follow the same order.
     */
    public String getFirstStat1() {
        return gapSum;
    }

    public void setOddCount(String oddCount) {
        this.oddCount = oddCount;
    }

    public String getFirstStat2() {
        return oddCount;
    }

    public void setEvenCount(String evenCount) {
        this.evenCount = evenCount;
    }

    public String getFirstStat3() {
        return evenCount;
    }

    public void setLowCount(String lowCount) {
        this.lowCount = lowCount;
    }

    public String getFirstStat4() {
        return lowCount;
    }

    public void setHighCount(String highCount) {
        this.highCount = highCount;
    }

    public String getFirstStat5() {
        return highCount;
    }

    // second row

    public void setSecondRowVisibility(int visibility) {
        secondRowVisibility = visibility;
    }

    /**
     * Stored as given, like the main-row cells; the second row has no colour array of its own.
     */
    public void setSecondCells(SettingsState.NumberCell[] secondCells) {
        this.secondCells = secondCells;
    }

    public SettingsState.NumberCell[] getSecondNumbers() {
        return secondCells;
    }

    public void setSecondExtraCells(SettingsState.NumberCell[] secondExtraCells) {
        this.secondExtraCells = secondExtraCells;
    }

    public SettingsState.NumberCell[] getSecondExtraNumbers() {
        return secondExtraCells;
    }

    public void setSecondNumberSum(String secondNumberSum) {
        this.secondNumberSum = secondNumberSum;
    }

    /**
     * Same field pairing as the main row: getSecondCountText gives secondNumberSum,
     * getSecondLeftText secondDelaySum, getSecondRightText secondTotalSum.
     */
    public String getSecondCountText() {
        return secondNumberSum;
    }

    public void setSecondDelaySum(String secondDelaySum) {
        this.secondDelaySum = secondDelaySum;
    }

    public String getSecondLeftText() {
        return secondDelaySum;
    }

    public void setSecondTotalSum(String secondTotalSum) {
        this.secondTotalSum = secondTotalSum;
    }

    public String getSecondRightText() {
        return secondTotalSum;
    }

    public void setSecondGapSum(String secondGapSum) {
        this.secondGapSum = secondGapSum;
    }

    /**
     * getSecondStat1 to getSecondStat5 follow the main row's order: gap sum, odd, even, low, high.
     */
    public String getSecondStat1() {
        return secondGapSum;
    }

    public void setSecondOddCount(String secondOddCount) {
        this.secondOddCount = secondOddCount;
    }

    public String getSecondStat2() {
        return secondOddCount;
    }

    public void setSecondEvenCount(String secondEvenCount) {
        this.secondEvenCount = secondEvenCount;
    }

    public String getSecondStat3() {
        return secondEvenCount;
    }

    public void setSecondLowCount(String secondLowCount) {
        this.secondLowCount = secondLowCount;
    }

    public String getSecondStat4() {
        return secondLowCount;
    }

    public void setSecondHighCount(String secondHighCount) {
        this.secondHighCount = secondHighCount;
    }

    public String getSecondStat5() {
        return secondHighCount;
    }

    // third row

    public void setThirdRowVisibility(int visibility) {
        thirdRowVisibility = visibility;
    }

    /**
     * Stored as given; null until set, which is the state of a card whose game shows no third row.
     */
    public void setThirdCells(SettingsState.NumberCell[] thirdCells) {
        this.thirdCells = thirdCells;
    }

    public SettingsState.NumberCell[] getThirdNumbers() {
        return thirdCells;
    }

    public void setThirdExtraCells(SettingsState.NumberCell[] thirdExtraCells) {
        this.thirdExtraCells = thirdExtraCells;
    }

    public SettingsState.NumberCell[] getThirdExtraNumbers() {
        return thirdExtraCells;
    }

    public void setThirdNumberSum(String thirdNumberSum) {
        this.thirdNumberSum = thirdNumberSum;
    }

    /**
     * Same field pairing as the main row: getThirdCountText gives thirdNumberSum, getThirdLeftText
     * thirdDelaySum, getThirdRightText thirdTotalSum.
     */
    public String getThirdCountText() {
        return thirdNumberSum;
    }

    public void setThirdDelaySum(String thirdDelaySum) {
        this.thirdDelaySum = thirdDelaySum;
    }

    public String getThirdLeftText() {
        return thirdDelaySum;
    }

    public void setThirdTotalSum(String thirdTotalSum) {
        this.thirdTotalSum = thirdTotalSum;
    }

    public String getThirdRightText() {
        return thirdTotalSum;
    }

    public void setThirdGapSum(String thirdGapSum) {
        this.thirdGapSum = thirdGapSum;
    }

    /**
     * getThirdStat1 to getThirdStat5 follow the main row's order: gap sum, odd, even, low, high.
     */
    public String getThirdStat1() {
        return thirdGapSum;
    }

    public void setThirdOddCount(String thirdOddCount) {
        this.thirdOddCount = thirdOddCount;
    }

    public String getThirdStat2() {
        return thirdOddCount;
    }

    public void setThirdEvenCount(String thirdEvenCount) {
        this.thirdEvenCount = thirdEvenCount;
    }

    public String getThirdStat3() {
        return thirdEvenCount;
    }

    public void setThirdLowCount(String thirdLowCount) {
        this.thirdLowCount = thirdLowCount;
    }

    public String getThirdStat4() {
        return thirdLowCount;
    }

    public void setThirdHighCount(String thirdHighCount) {
        this.thirdHighCount = thirdHighCount;
    }

    public String getThirdStat5() {
        return thirdHighCount;
    }
}
