/*
 * Holds the display data for one archive entry as private fields, plus several lists addressed by
 * index. Each field is reached only through a getter and setter pair. Many accessor names differ
 * from the field they read or write, so the field in each accessor body tells which value two
 * accessors share. No setter checks its input. The one exception is setRawKeywords, which adds a
 * fixed two-character prefix that getKeywords removes again. String fields start as null or as
 * empty string, and ints start at 0 except the four that start at 8. Floats start at 0.0f,
 * drawables at null and enabled at false.
 */
package com.jallevo.educatednumbers;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class ArchiveColumn {

	/**
	 * Starts as null, as caption and title do. getName and getTitle are public, while most other
	 * accessors here are package-private and usable only inside this package.
	 */
	private String name;
	public String getName() { return name; }
	void setName(String name) { this.name = name; }

	private String caption;
	String getCaption() { return caption; }
	void setCaption(String caption) { this.caption = caption; }

	private Drawable background = null;
	Drawable getBackground() { return background; }
	void setBackground(Drawable background) { this.background = background; }

	/** Stored with a leading " ," prefix, which getKeywords strips again. */
	private String rawKeywords = "";
	/**
	 * String concatenation stores a null argument as " ,null", which getKeywords then returns as
	 * "null". Example: setRawKeywords("red,blue") stores " ,red,blue"; getRawKeywords returns
	 * that, and getKeywords returns "red,blue".
	 */
	void setRawKeywords(String rawKeywords) {
		this.rawKeywords = " ," + rawKeywords;
	}
	String getRawKeywords() { return rawKeywords; }
	public String getKeywords() {
		// The length test only matters before the first setRawKeywords call, while the field still
		// holds its empty default. After any set, the string has at least two characters, so
		// substring(2) cannot throw.
		return rawKeywords.length() > 0?rawKeywords.substring(2):"";
	}

	/**
	 * description and summary start as empty string rather than null, so they can be read and
	 * concatenated before any setter runs.
	 */
	private String description = "";
	String getDescription() { return description; }
	void setDescription(String description) { this.description = description; }

	private String summary = "";
	String getSummary() { return summary; }
	void setSummary(String summary) { this.summary = summary; }

	private String title;
	public String getTitle() { return title; }
	void setTitle(String title) { this.title = title; }

	// Visibility values default to 8 (View.GONE)
	private int infoVisibility = 8;
	/**
	 * Backed by infoVisibility. getSubtitleVisibility, getStatusVisibility and getMarginStart read
	 * hintVisibility, noteVisibility and detailVisibility, the other three fields that start at 8.
	 */
	int getTitleVisibility() { return infoVisibility; }
	void setTitleVisibility(int infoVisibility) { this.infoVisibility = infoVisibility; }

	private String infoText = "";
	/**
	 * getSubtitle and setSubtitle share infoText, which starts as empty string rather than null.
	 */
	public String getSubtitle() { return infoText; }
	void setSubtitle(String infoText) { this.infoText = infoText; }

	private int hintVisibility = 8;
	int getSubtitleVisibility() { return hintVisibility; }
	void setSubtitleVisibility(int hintVisibility) { this.hintVisibility = hintVisibility; }

	private String hintText = "";
	String getHintText() { return hintText; }
	void setHintText(String hintText) { this.hintText = hintText; }

	private String hintLabel = "";
	/**
	 * getDetail reads hintLabel. Every string from hintText down to status starts as empty string.
	 */
	String getDetail() { return hintLabel; }
	void setDetail(String hintLabel) { this.hintLabel = hintLabel; }

	private int noteVisibility = 8;
	int getStatusVisibility() { return noteVisibility; }
	void setStatusVisibility(int noteVisibility) { this.noteVisibility = noteVisibility; }

	private String noteText = "";
	String getNote() { return noteText; }
	void setNote(String noteText) { this.noteText = noteText; }

	private String noteLabel = "";
	String getExtra() { return noteLabel; }
	void setExtra(String noteLabel) { this.noteLabel = noteLabel; }

	private int detailVisibility = 8;
	/**
	 * Returns detailVisibility, so a read before any set gives 8, not 0.
	 */
	int getMarginStart() { return detailVisibility; }
	void setMarginStart(int detailVisibility) { this.detailVisibility = detailVisibility; }

	private String detailHeader = "";
	String getHeader() { return detailHeader; }
	void setHeader(String detailHeader) { this.detailHeader = detailHeader; }

	private String detailBody = "";
	String getTrailer() { return detailBody; }
	void setTrailer(String detailBody) { this.detailBody = detailBody; }

	private String detailSubheader = "";
	String getSubheader() { return detailSubheader; }
	void setSubheader(String detailSubheader) { this.detailSubheader = detailSubheader; }

	private String detailFooter = "";
	String getLeader() { return detailFooter; }
	void setLeader(String detailFooter) { this.detailFooter = detailFooter; }

	private String status = "";
	String getStatus() { return status; }
	void setStatus(String status) { this.status = status; }

	/**
	 * firstLabel through thirdNote start as null, unlike the strings above, so callers must handle
	 * null. Each is read under an accessor name that differs from its field; for example, getUrl
	 * reads thirdLabel and getIconName reads secondText.
	 */
	private String firstLabel;
	String getSecondaryText() { return firstLabel; }
	void setSecondaryText(String firstLabel) { this.firstLabel = firstLabel; }

	private String secondLabel;
	String getSecondLabel() { return secondLabel; }
	void setSecondLabel(String secondLabel) { this.secondLabel = secondLabel; }

	private String thirdLabel;
	String getUrl() { return thirdLabel; }
	void setUrl(String thirdLabel) { this.thirdLabel = thirdLabel; }

	private String firstText;
	String getHint() { return firstText; }
	void setHint(String firstText) { this.firstText = firstText; }

	private String secondText;
	String getIconName() { return secondText; }
	void setIconName(String secondText) { this.secondText = secondText; }

	private String thirdText;
	String getLinkText() { return thirdText; }
	void setLinkText(String thirdText) { this.thirdText = thirdText; }

	private String firstNote;
	String getLabel() { return firstNote; }
	void setLabel(String firstNote) { this.firstNote = firstNote; }

	private String secondNote;
	String getAuthor() { return secondNote; }
	void setAuthor(String secondNote) { this.secondNote = secondNote; }

	private String thirdNote;
	String getBadgeText() { return thirdNote; }
	void setBadgeText(String thirdNote) { this.thirdNote = thirdNote; }

	/**
	 * The int fields from badgeCount to anchorIndex start at 0. They accept any int, including
	 * negatives, because no setter checks a range.
	 */
	private int badgeCount;
	int getBadgeCount() { return badgeCount; }
	void setBadgeCount(int badgeCount) { this.badgeCount = badgeCount; }

	private int tintColor;
	int getTintColor() { return tintColor; }
	void setTintColor(int tintColor) { this.tintColor = tintColor; }

	/**
	 * getMarginEnd, getMaxLines and getMinHeight read firstColor, secondColor and thirdColor. When
	 * changing one of these, follow the field in the body, not the accessor name.
	 */
	private int firstColor;
	int getMarginEnd() { return firstColor; }
	void setMarginEnd(int firstColor) { this.firstColor = firstColor; }

	private int secondColor;
	int getMaxLines() { return secondColor; }
	void setMaxLines(int secondColor) { this.secondColor = secondColor; }

	private int thirdColor;
	int getMinHeight() { return thirdColor; }
	void setMinHeight(int thirdColor) { this.thirdColor = thirdColor; }

	private int firstTextColor;
	int getColorRes() { return firstTextColor; }
	void setColorRes(int firstTextColor) { this.firstTextColor = firstTextColor; }

	private int secondTextColor;
	int getGravityFlags() { return secondTextColor; }
	void setGravityFlags(int secondTextColor) { this.secondTextColor = secondTextColor; }

	private int thirdTextColor;
	int getPaddingEnd() { return thirdTextColor; }
	void setPaddingEnd(int thirdTextColor) { this.thirdTextColor = thirdTextColor; }

	private int firstWidth;
	int getRotation() { return firstWidth; }
	void setRotation(int firstWidth) { this.firstWidth = firstWidth; }

	private int secondWidth;
	int getPaddingTop() { return secondWidth; }
	void setPaddingTop(int secondWidth) { this.secondWidth = secondWidth; }

	private int thirdWidth;
	int getExtraSubVisibility() { return thirdWidth; }
	void setExtraSubVisibility(int thirdWidth) { this.thirdWidth = thirdWidth; }

	private int firstHeight;
	int getMinWidth() { return firstHeight; }
	void setMinWidth(int firstHeight) { this.firstHeight = firstHeight; }

	private int secondHeight;
	int getPivotY() { return secondHeight; }
	void setPivotY(int secondHeight) { this.secondHeight = secondHeight; }

	private int thirdHeight;
	int getIconVisibility() { return thirdHeight; }
	void setIconVisibility(int thirdHeight) { this.thirdHeight = thirdHeight; }

	private int firstGravity;
	int getItemGroup() { return firstGravity; }
	void setItemGroup(int firstGravity) { this.firstGravity = firstGravity; }

	private int secondGravity;
	int getMarginTop() { return secondGravity; }
	void setMarginTop(int secondGravity) { this.secondGravity = secondGravity; }

	private int thirdGravity;
	int getMarginBottom() { return thirdGravity; }
	void setMarginBottom(int thirdGravity) { this.thirdGravity = thirdGravity; }

	private int sortKey;
	int getSortKey() { return sortKey; }
	void setSortKey(int sortKey) { this.sortKey = sortKey; }

	private int firstMargin;
	int getLabelColor() { return firstMargin; }
	void setLabelColor(int firstMargin) { this.firstMargin = firstMargin; }

	private int secondMargin;
	int getTextSize() { return secondMargin; }
	void setTextSize(int secondMargin) { this.secondMargin = secondMargin; }

	private int thirdMargin;
	int getTextColor() { return thirdMargin; }
	void setTextColor(int thirdMargin) { this.thirdMargin = thirdMargin; }

	private int rank;
	int getRank() { return rank; }
	void setRank(int rank) { this.rank = rank; }

	private int requestCode;
	int getRequestCode() { return requestCode; }
	void setRequestCode(int requestCode) { this.requestCode = requestCode; }

	/**
	 * selectedIndex, focusIndex and anchorIndex are never checked against the sizes of the lists
	 * below. An index past the end reads back null from the list getters.
	 */
	private int selectedIndex;
	int getSelectedIndex() { return selectedIndex; }
	void setSelectedIndex(int selectedIndex) { this.selectedIndex = selectedIndex; }

	private int firstPadding;
	int getIconTint() { return firstPadding; }
	void setIconTint(int firstPadding) { this.firstPadding = firstPadding; }

	private int secondPadding;
	int getIconRes() { return secondPadding; }
	public void setIconRes(int secondPadding) { this.secondPadding = secondPadding; }

	private int thirdPadding;
	int getBackgroundColor() { return thirdPadding; }
	void setBackgroundColor(int thirdPadding) { this.thirdPadding = thirdPadding; }

	private int focusIndex;
	int getFocusIndex() { return focusIndex; }
	void setFocusIndex(int focusIndex) { this.focusIndex = focusIndex; }

	private int anchorIndex;
	int getAnchorIndex() { return anchorIndex; }
	void setAnchorIndex(int anchorIndex) { this.anchorIndex = anchorIndex; }

	/**
	 * All nine float fields start at 0.0f. Each is read through an accessor named for another
	 * property; for example, getScaleX reads firstTextSize and getRadius reads thirdRotation.
	 */
	private float firstTextSize = 0.0f;
	float getScaleX() { return firstTextSize; }
	void setScaleX(float firstTextSize) { this.firstTextSize = firstTextSize; }

	private float secondTextSize = 0.0f;
	float getTranslationY() { return secondTextSize; }
	void setTranslationY(float secondTextSize) { this.secondTextSize = secondTextSize; }

	private float thirdTextSize = 0.0f;
	float getElevation() { return thirdTextSize; }
	void setElevation(float thirdTextSize) { this.thirdTextSize = thirdTextSize; }

	private float firstWeight = 0.0f;
	float getScaleY() { return firstWeight; }
	void setScaleY(float firstWeight) { this.firstWeight = firstWeight; }

	private float secondWeight = 0.0f;
	float getHeaderSubShadow() { return secondWeight; }
	void setHeaderSubShadow(float secondWeight) { this.secondWeight = secondWeight; }

	private float thirdWeight = 0.0f;
	float getExtraSubShadow() { return thirdWeight; }
	void setExtraSubShadow(float thirdWeight) { this.thirdWeight = thirdWeight; }

	private float firstRotation = 0.0f;
	float getTranslationX() { return firstRotation; }
	void setTranslationX(float firstRotation) { this.firstRotation = firstRotation; }

	private float secondRotation = 0.0f;
	float getPivotX() { return secondRotation; }
	void setPivotX(float secondRotation) { this.secondRotation = secondRotation; }

	private float thirdRotation = 0.0f;
	float getRadius() { return thirdRotation; }
	void setRadius(float thirdRotation) { this.thirdRotation = thirdRotation; }

	/**
	 * Stays false until setEnabled(true) is called.
	 */
	private boolean enabled = false;
	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }

	private Drawable icon = null;
	Drawable getIcon() { return icon; }
	void setIcon(Drawable icon) { this.icon = icon; }

	/**************************************************************************
	 * Indexed lists: a setter replaces an existing index or appends otherwise,
	 * a getter returns null past the end.
	 */
	private ArrayList<String>   items = new ArrayList<>();
	/**
	 * A read past the end gives null, but a negative index still reaches items.get and throws
	 * IndexOutOfBoundsException.
	 */
	public String getItem(int index) { return index < items.size()?items.get(index):null; }
	/**
	 * The append branch ignores the index value. On an empty list, setItem(3, "a") stores "a" at
	 * index 0, so getItem(3) stays null and getItem(0) returns "a". Writes must therefore come in
	 * the order 0, 1, 2 to land at the intended index.
	 */
	void setItem(int index, String item) {
		if (index < items.size()) items.set(index, item);
		else items.add(item);
	}
	// Return Items as an ArrayList
	ArrayList<String> getItems() {
		// Returns the backing list itself, so changes made through it show up in later getItem and
		// setItem calls on this object.
		return items;
	}

	private ArrayList<String>   itemTitles = new ArrayList<>();
	public String getItemTitle(int index) { return index < itemTitles.size()?itemTitles.get(index):null; }
	void setItemTitle(int index, String itemTitle) {
		if (index < itemTitles.size())
			itemTitles.set(index, itemTitle);
		else
			itemTitles.add(itemTitle);
	}
	// Return itemTitles as an ArrayList
	ArrayList<String> getItemTitles() {
		// Like getItems, this hands out the live list rather than a copy.
		return itemTitles;
	}

	private ArrayList<String>   itemSubtitles = new ArrayList<>();
	String getItemSubtitle(int index) { return index < itemSubtitles.size()?itemSubtitles.get(index):null; }
	void setItemSubtitle(int index, String itemSubtitle) {
		if (index < itemSubtitles.size()) itemSubtitles.set(index, itemSubtitle);
		else itemSubtitles.add(itemSubtitle);
	}

	private ArrayList<Integer>  itemResIds = new ArrayList<>();
	/**
	 * Returns null past the end, so unboxing the result straight into an int throws
	 * NullPointerException for a missing index.
	 */
	Integer getItemResId(int index) { return index < itemResIds.size()?itemResIds.get(index):null; }
	/**
	 * The int is boxed on insert and follows the same replace-or-append rule as setItem.
	 */
	void setItemResId(int index, int itemResId) {
		if (index < itemResIds.size()) itemResIds.set(index, itemResId);
		else itemResIds.add(itemResId);
	}

	private ArrayList<Integer>  itemValues = new ArrayList<>();
	/**
	 * As with getItemResId, check the result for null before unboxing it.
	 */
	Integer getItemValue(int index) { return index < itemValues.size()?itemValues.get(index):null; }
	void setItemValue(int index, int itemValue) {
		if (index < itemValues.size()) itemValues.set(index, itemValue);
		else itemValues.add(itemValue);
	}

	private ArrayList<Drawable> itemDrawables = new ArrayList<>();
	Drawable getItemDrawable(int index) { return index < itemDrawables.size()?itemDrawables.get(index):null; }
	/**
	 * Stores the Drawable reference it is given. A null argument is stored as well and reads back
	 * as null, which looks the same as a missing index.
	 */
	void setItemDrawable(int index, Drawable itemDrawable) {
		if (index < itemDrawables.size()) itemDrawables.set(index, itemDrawable);
		else itemDrawables.add(itemDrawable);
	}

	private ArrayList<Drawable> itemIcons = new ArrayList<>();
	Drawable getItemIcon(int index) { return index < itemIcons.size()?itemIcons.get(index):null; }
	void setItemIcon(int index, Drawable itemIcon) {
		if (index < itemIcons.size()) itemIcons.set(index, itemIcon);
		else itemIcons.add(itemIcon);
	}

}
