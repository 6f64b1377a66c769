/*
 * Turns menu and list titles into SpannableStrings that begin with two spaces, the first of them
 * covered by an IconSpan. buildSpannedTitles builds two such titles from a string array and a
 * typed array of icon resource ids. Each styleMenuLevel method passes a fixed table of {menu item
 * id, drawable id} rows to applyMenuSpans, which rewrites the titles of the items it finds in the
 * given Menu. Several rows across the tables reuse the same drawable id for different items.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;

public class MenuUtils {
	/**
	 * Builds an array containing 2 SpannableStrings, each an icon followed by a display name
	 *
	 * @param context the context
	 * @return the array
	 */
	public static SpannableString[] buildSpannedTitles(Context context) {

		Resources res = context.getResources();
		// Only indexes 0 and 1 are read, so titles must hold at least two entries or titles[1]
		// throws ArrayIndexOutOfBoundsException.
		String[] titles = res.getStringArray(ArrayRes.titleNames);
		TypedArray iconsUnchecked = context.getResources().obtainTypedArray(ArrayRes.titleIcons);

		// Only the first name has its CRLF or LF line breaks turned into spaces; for example,
		// "Big\nNumbers" becomes "Big Numbers". The second name is used as it is.
		String[] names = {titles[0].replaceAll("(\\r\\n|\\n)", " "), titles[1]};
		// A missing icon entry yields -1 as the resource id, which is passed to IconSpan
		// unchanged.
		int[] icons = {iconsUnchecked.getResourceId(0, -1), iconsUnchecked.getResourceId(1, -1)};

		// Render the menu items as icon-name pairs
		SpannableString[] str = new SpannableString[2];

		for (int count = 0; count < 2; count++) {
			// The two leading spaces give the span a character to cover at index 0 and leave one
			// plain space between icon and name.
			str[count] = new SpannableString("  " + names[count]);
			str[count].setSpan(new IconSpan(context, icons[count]), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return str;
	}
	/**
	 * Items three and five reuse the drawables of items two and four.
	 */
	static void styleMenuLevelOne(Context context, Menu menu) {
		applyMenuSpans(context, menu, new int[][] {
				{ ViewIds.levelOneFirstItem, DrawableIds.levelOneFirstItemIcon },
				{ ViewIds.levelOneSecondItem, DrawableIds.levelOneSecondItemIcon },
				{ ViewIds.levelOneThirdItem, DrawableIds.levelOneSecondItemIcon },
				{ ViewIds.levelOneFourthItem, DrawableIds.levelOneFourthItemIcon },
				{ ViewIds.levelOneFifthItem, DrawableIds.levelOneFourthItemIcon },
				{ ViewIds.levelOneSixthItem, DrawableIds.levelOneSixthItemIcon },
				{ ViewIds.levelOneSeventhItem, DrawableIds.levelOneSeventhItemIcon }
		});
	}
	static void styleMenuLevelTwo(Context context, Menu menu) {
		applyMenuSpans(context, menu, new int[][] {
				{ ViewIds.levelTwoFirstItem, DrawableIds.levelTwoFirstItemIcon },
				{ ViewIds.levelTwoSecondItem, DrawableIds.levelTwoSecondItemIcon },
				{ ViewIds.levelTwoThirdItem, DrawableIds.levelTwoThirdItemIcon },
				{ ViewIds.levelTwoFourthItem, DrawableIds.levelTwoThirdItemIcon }
		});
	}
	/**
	 * Prefixes each found menu item's title with its icon, dimmed when the item is disabled.
	 *
	 * @param args pairs of {menu item id, icon drawable id}
	 */
	static void applyMenuSpans(Context context, Menu menu, int[][] args) {
		// Rows whose item id is not in this menu are skipped, so one table can be applied to a
		// menu that holds only some of its items.
		for (int i=0; i < args.length; i++) {
			MenuItem item = menu.findItem(args[i][0]);
			if (item != null) {
				// Prepends to the current title, so styling the same menu twice adds another two
				// spaces and another span each time.
				SpannableString str = new SpannableString("  " + item.getTitle().toString());
				// The enabled state is read only here. An item enabled or disabled later keeps the
				// value 255 or 73 chosen now until it is styled again.
				str.setSpan(new IconSpan(context, args[i][1], item.isEnabled() ? 255 : 73), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				item.setTitle(str);
			}
		}
	}
	static void styleMenuLevelThree(Context context, Menu menu) {
		applyMenuSpans(context, menu, new int[][] {
				{ ViewIds.levelThreeFirstItem, DrawableIds.levelTwoSecondItemIcon },
				{ ViewIds.levelThreeSecondItem, DrawableIds.levelThreeSecondItemIcon }
		});
	}
	/**
	 * The first six rows reuse drawables from levels one and three; only the last four use
	 * level-four drawables.
	 */
	static void styleMenuLevelFour(Context context, Menu menu) {
		applyMenuSpans(context, menu, new int[][] {
				{ ViewIds.levelFourFirstItem, DrawableIds.levelOneSecondItemIcon },
				{ ViewIds.levelFourSecondItem, DrawableIds.levelOneFourthItemIcon },
				{ ViewIds.levelFourThirdItem, DrawableIds.levelOneSecondItemIcon },
				{ ViewIds.levelFourFourthItem, DrawableIds.levelOneFourthItemIcon },
				{ ViewIds.levelFourFifthItem, DrawableIds.levelOneFirstItemIcon },
				{ ViewIds.levelFourSixthItem, DrawableIds.levelThreeSecondItemIcon },
				{ ViewIds.levelFourSeventhItem, DrawableIds.levelFourSeventhItemIcon },
				{ ViewIds.levelFourEighthItem, DrawableIds.levelFourEighthItemIcon },
				{ ViewIds.levelFourNinthItem, DrawableIds.levelFourNinthItemIcon },
				{ ViewIds.levelFourTenthItem, DrawableIds.levelFourTenthItemIcon }
		});
	}
	/**
	 * The fourth item repeats the third's drawable, and the last two use level one's second-item
	 * drawable.
	 */
	static void styleMenuLevelFive(Context context, Menu menu) {
		applyMenuSpans(context, menu, new int[][] {
				{ ViewIds.levelFiveFirstItem, DrawableIds.levelFiveFirstItemIcon },
				{ ViewIds.levelFiveSecondItem, DrawableIds.levelFiveSecondItemIcon },
				{ ViewIds.levelFiveThirdItem, DrawableIds.levelFiveThirdItemIcon },
				{ ViewIds.levelFiveFourthItem, DrawableIds.levelFiveThirdItemIcon },
				{ ViewIds.levelFiveFifthItem, DrawableIds.levelFiveFifthItemIcon },
				{ ViewIds.levelFiveSixthItem, DrawableIds.levelFiveSixthItemIcon },
				{ ViewIds.levelFiveSeventhItem, DrawableIds.levelOneSecondItemIcon },
				{ ViewIds.levelFiveEighthItem, DrawableIds.levelOneSecondItemIcon }
		});
	}
	/**
	 * The only public styler. Nine of its eleven rows reuse drawables from levels one, two and
	 * four.
	 */
	public static void styleMenuLevelSix(Context context, Menu menu) {
		applyMenuSpans(context, menu, new int[][] {
				{ ViewIds.levelSixFirstItem, DrawableIds.levelOneSecondItemIcon },
				{ ViewIds.levelSixSecondItem, DrawableIds.levelOneSeventhItemIcon },
				{ ViewIds.levelSixThirdItem, DrawableIds.levelOneSecondItemIcon },
				{ ViewIds.levelSixFourthItem, DrawableIds.levelOneSecondItemIcon },
				{ ViewIds.levelSixFifthItem, DrawableIds.levelOneFourthItemIcon },
				{ ViewIds.levelSixSixthItem, DrawableIds.levelOneFourthItemIcon },
				{ ViewIds.levelSixSeventhItem, DrawableIds.levelOneFirstItemIcon },
				{ ViewIds.levelSixEighthItem, DrawableIds.levelSixEighthItemIcon },
				{ ViewIds.levelSixNinthItem, DrawableIds.levelTwoFirstItemIcon },
				{ ViewIds.levelSixTenthItem, DrawableIds.levelFourSeventhItemIcon },
				{ ViewIds.levelSixEleventhItem, DrawableIds.levelSixEleventhItemIcon }
		});
	}
}
