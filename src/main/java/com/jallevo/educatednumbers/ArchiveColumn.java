package com.jallevo.educatednumbers;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Mutable holder for one column's display data. Most setters are package-private, and getters
 * return the fields as stored, including null.
 */
public class ArchiveColumn {

	/**
	 * name, caption and title stay null until set.
	 */
	private String name;
	public String getName() { return name; }
	void setName(String name) { this.name = name; }

	private String caption;
	String getCaption() { return caption; }
	void setCaption(String caption) { this.caption = caption; }

	/**
	 * Null until set.
	 */
	private Drawable background = null;
	Drawable getBackground() { return background; }
	void setBackground(Drawable background) { this.background = background; }

	/** Stored with a leading " ," prefix, which getKeywords strips again. */
	private String rawKeywords = "";
	/**
	 * Stores " ," plus the argument, so "a,b" becomes " ,a,b". A null argument is stored as "
	 * ,null", since string concatenation writes null as "null".
	 */
	void setRawKeywords(String rawKeywords) {
		this.rawKeywords = " ," + rawKeywords;
	}
	/**
	 * Returns the stored form, prefix included.
	 */
	String getRawKeywords() { return rawKeywords; }
	public String getKeywords() {
		// The length check covers the initial "", which has no prefix. After any setter call the
		// value is at least 2 characters long, so substring(2) returns exactly the argument: "
		// ,a,b" yields "a,b".
		return rawKeywords.length() > 0?rawKeywords.substring(2):"";
	}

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
	int getInfoVisibility() { return infoVisibility; }
	void setInfoVisibility(int infoVisibility) { this.infoVisibility = infoVisibility; }

	private String infoText = "";
	public String getInfoText() { return infoText; }
	void setInfoText(String infoText) { this.infoText = infoText; }

	private int hintVisibility = 8;
	int getHintVisibility() { return hintVisibility; }
	void setHintVisibility(int hintVisibility) { this.hintVisibility = hintVisibility; }

	private String hintText = "";
	String getHintText() { return hintText; }
	void setHintText(String hintText) { this.hintText = hintText; }

	private String hintLabel = "";
	String getHintLabel() { return hintLabel; }
	void setHintLabel(String hintLabel) { this.hintLabel = hintLabel; }

	private int noteVisibility = 8;
	int getNoteVisibility() { return noteVisibility; }
	void setNoteVisibility(int noteVisibility) { this.noteVisibility = noteVisibility; }

	private String noteText = "";
	String getNoteText() { return noteText; }
	void setNoteText(String noteText) { this.noteText = noteText; }

	private String noteLabel = "";
	String getNoteLabel() { return noteLabel; }
	void setNoteLabel(String noteLabel) { this.noteLabel = noteLabel; }

	private int detailVisibility = 8;
	int getDetailVisibility() { return detailVisibility; }
	void setDetailVisibility(int detailVisibility) { this.detailVisibility = detailVisibility; }

	private String detailHeader = "";
	String getDetailHeader() { return detailHeader; }
	void setDetailHeader(String detailHeader) { this.detailHeader = detailHeader; }

	private String detailBody = "";
	String getDetailBody() { return detailBody; }
	void setDetailBody(String detailBody) { this.detailBody = detailBody; }

	private String detailSubheader = "";
	String getDetailSubheader() { return detailSubheader; }
	void setDetailSubheader(String detailSubheader) { this.detailSubheader = detailSubheader; }

	private String detailFooter = "";
	String getDetailFooter() { return detailFooter; }
	void setDetailFooter(String detailFooter) { this.detailFooter = detailFooter; }

	/**
	 * The label, text and note fields start as null, unlike the String fields above that start as
	 * "".
	 */
	private String firstLabel;
	String getFirstLabel() { return firstLabel; }
	void setFirstLabel(String firstLabel) { this.firstLabel = firstLabel; }

	private String secondLabel;
	String getSecondLabel() { return secondLabel; }
	void setSecondLabel(String secondLabel) { this.secondLabel = secondLabel; }

	private String thirdLabel;
	String getThirdLabel() { return thirdLabel; }
	void setThirdLabel(String thirdLabel) { this.thirdLabel = thirdLabel; }

	private String firstText;
	String getFirstText() { return firstText; }
	void setFirstText(String firstText) { this.firstText = firstText; }

	private String secondText;
	String getSecondText() { return secondText; }
	void setSecondText(String secondText) { this.secondText = secondText; }

	private String thirdText;
	String getThirdText() { return thirdText; }
	void setThirdText(String thirdText) { this.thirdText = thirdText; }

	private String firstNote;
	String getFirstNote() { return firstNote; }
	void setFirstNote(String firstNote) { this.firstNote = firstNote; }

	private String secondNote;
	String getSecondNote() { return secondNote; }
	void setSecondNote(String secondNote) { this.secondNote = secondNote; }

	private String thirdNote;
	String getThirdNote() { return thirdNote; }
	void setThirdNote(String thirdNote) { this.thirdNote = thirdNote; }

	/**
	 * Numeric fields start at 0 and stay there until set.
	 */
	private int badgeCount;
	int getBadgeCount() { return badgeCount; }
	void setBadgeCount(int badgeCount) { this.badgeCount = badgeCount; }

	private int tintColor;
	int getTintColor() { return tintColor; }
	void setTintColor(int tintColor) { this.tintColor = tintColor; }

	private int firstColor;
	int getFirstColor() { return firstColor; }
	void setFirstColor(int firstColor) { this.firstColor = firstColor; }

	private int secondColor;
	int getSecondColor() { return secondColor; }
	void setSecondColor(int secondColor) { this.secondColor = secondColor; }

	private int thirdColor;
	int getThirdColor() { return thirdColor; }
	void setThirdColor(int thirdColor) { this.thirdColor = thirdColor; }

	private int firstTextColor;
	int getFirstTextColor() { return firstTextColor; }
	void setFirstTextColor(int firstTextColor) { this.firstTextColor = firstTextColor; }

	private int secondTextColor;
	int getSecondTextColor() { return secondTextColor; }
	void setSecondTextColor(int secondTextColor) { this.secondTextColor = secondTextColor; }

	private int thirdTextColor;
	int getThirdTextColor() { return thirdTextColor; }
	void setThirdTextColor(int thirdTextColor) { this.thirdTextColor = thirdTextColor; }

	private int firstWidth;
	int getFirstWidth() { return firstWidth; }
	void setFirstWidth(int firstWidth) { this.firstWidth = firstWidth; }

	private int secondWidth;
	int getSecondWidth() { return secondWidth; }
	void setSecondWidth(int secondWidth) { this.secondWidth = secondWidth; }

	private int thirdWidth;
	int getThirdWidth() { return thirdWidth; }
	void setThirdWidth(int thirdWidth) { this.thirdWidth = thirdWidth; }

	private int firstHeight;
	int getFirstHeight() { return firstHeight; }
	void setFirstHeight(int firstHeight) { this.firstHeight = firstHeight; }

	private int secondHeight;
	int getSecondHeight() { return secondHeight; }
	void setSecondHeight(int secondHeight) { this.secondHeight = secondHeight; }

	private int thirdHeight;
	int getThirdHeight() { return thirdHeight; }
	void setThirdHeight(int thirdHeight) { this.thirdHeight = thirdHeight; }

	private int firstGravity;
	int getFirstGravity() { return firstGravity; }
	void setFirstGravity(int firstGravity) { this.firstGravity = firstGravity; }

	private int secondGravity;
	int getSecondGravity() { return secondGravity; }
	void setSecondGravity(int secondGravity) { this.secondGravity = secondGravity; }

	private int thirdGravity;
	int getThirdGravity() { return thirdGravity; }
	void setThirdGravity(int thirdGravity) { this.thirdGravity = thirdGravity; }

	private int sortKey;
	int getSortKey() { return sortKey; }
	void setSortKey(int sortKey) { this.sortKey = sortKey; }

	private int firstMargin;
	int getFirstMargin() { return firstMargin; }
	void setFirstMargin(int firstMargin) { this.firstMargin = firstMargin; }

	private int secondMargin;
	int getSecondMargin() { return secondMargin; }
	void setSecondMargin(int secondMargin) { this.secondMargin = secondMargin; }

	private int thirdMargin;
	int getThirdMargin() { return thirdMargin; }
	void setThirdMargin(int thirdMargin) { this.thirdMargin = thirdMargin; }

	private int rank;
	int getRank() { return rank; }
	void setRank(int rank) { this.rank = rank; }

	private int requestCode;
	int getRequestCode() { return requestCode; }
	void setRequestCode(int requestCode) { this.requestCode = requestCode; }

	private int selectedIndex;
	int getSelectedIndex() { return selectedIndex; }
	void setSelectedIndex(int selectedIndex) { this.selectedIndex = selectedIndex; }

	private int firstPadding;
	int getFirstPadding() { return firstPadding; }
	void setFirstPadding(int firstPadding) { this.firstPadding = firstPadding; }

	private int secondPadding;
	int getSecondPadding() { return secondPadding; }
	/**
	 * Unlike the neighbouring setters, this one is public, so code outside the package can change
	 * it.
	 */
	public void setSecondPadding(int secondPadding) { this.secondPadding = secondPadding; }

	private int thirdPadding;
	int getThirdPadding() { return thirdPadding; }
	void setThirdPadding(int thirdPadding) { this.thirdPadding = thirdPadding; }

	private int focusIndex;
	int getFocusIndex() { return focusIndex; }
	void setFocusIndex(int focusIndex) { this.focusIndex = focusIndex; }

	private int anchorIndex;
	int getAnchorIndex() { return anchorIndex; }
	void setAnchorIndex(int anchorIndex) { this.anchorIndex = anchorIndex; }

	/**
	 * Sizes, weights and rotations start at 0.0f.
	 */
	private float firstTextSize = 0.0f;
	float getFirstTextSize() { return firstTextSize; }
	void setFirstTextSize(float firstTextSize) { this.firstTextSize = firstTextSize; }

	private float secondTextSize = 0.0f;
	float getSecondTextSize() { return secondTextSize; }
	void setSecondTextSize(float secondTextSize) { this.secondTextSize = secondTextSize; }

	private float thirdTextSize = 0.0f;
	float getThirdTextSize() { return thirdTextSize; }
	void setThirdTextSize(float thirdTextSize) { this.thirdTextSize = thirdTextSize; }

	private float firstWeight = 0.0f;
	float getFirstWeight() { return firstWeight; }
	void setFirstWeight(float firstWeight) { this.firstWeight = firstWeight; }

	private float secondWeight = 0.0f;
	float getSecondWeight() { return secondWeight; }
	void setSecondWeight(float secondWeight) { this.secondWeight = secondWeight; }

	private float thirdWeight = 0.0f;
	float getThirdWeight() { return thirdWeight; }
	void setThirdWeight(float thirdWeight) { this.thirdWeight = thirdWeight; }

	private float firstRotation = 0.0f;
	float getFirstRotation() { return firstRotation; }
	void setFirstRotation(float firstRotation) { this.firstRotation = firstRotation; }

	private float secondRotation = 0.0f;
	float getSecondRotation() { return secondRotation; }
	void setSecondRotation(float secondRotation) { this.secondRotation = secondRotation; }

	private float thirdRotation = 0.0f;
	float getThirdRotation() { return thirdRotation; }
	void setThirdRotation(float thirdRotation) { this.thirdRotation = thirdRotation; }

	/**
	 * False until set.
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
	 * Past the end returns null. A negative index still reaches items.get and throws
	 * IndexOutOfBoundsException.
	 */
	public String getItem(int index) { return index < items.size()?items.get(index):null; }
	void setItem(int index, String item) {
		// An index beyond the end appends at the current end, not at that index. Example: on an
		// empty list, setItem(3, "x") stores "x" at 0, so getItem(3) stays null and getItem(0)
		// returns "x".
		if (index < items.size()) items.set(index, item);
		else items.add(item);
	}
	// Return Items as an ArrayList
	ArrayList<String> getItems() {
		// Returns the backing list itself, so changes made through it change this column.
		return items;
	}

	/**
	 * Each indexed list keeps its own size. Setting index 2 here leaves the other lists untouched.
	 */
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
		// Also the backing list, not a copy.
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
	 * Boxed so null can mark past the end. Unboxing that null into an int throws
	 * NullPointerException.
	 */
	Integer getItemResId(int index) { return index < itemResIds.size()?itemResIds.get(index):null; }
	void setItemResId(int index, int itemResId) {
		if (index < itemResIds.size()) itemResIds.set(index, itemResId);
		else itemResIds.add(itemResId);
	}

	private ArrayList<Integer>  itemValues = new ArrayList<>();
	Integer getItemValue(int index) { return index < itemValues.size()?itemValues.get(index):null; }
	void setItemValue(int index, int itemValue) {
		if (index < itemValues.size()) itemValues.set(index, itemValue);
		else itemValues.add(itemValue);
	}

	private ArrayList<Drawable> itemDrawables = new ArrayList<>();
	/**
	 * A null here may be a stored null entry or an index past the end.
	 */
	Drawable getItemDrawable(int index) { return index < itemDrawables.size()?itemDrawables.get(index):null; }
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
