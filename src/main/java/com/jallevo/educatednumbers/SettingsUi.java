/*
 * Moves the app's user preferences between a SharedPreferences store and the widgets of the
 * settings view. loadSettingsView reads each key into its switch, checkbox, radio group, text
 * field, slider or language spinner, and attaches listeners that clamp the sliders and keep their
 * labels current. saveSettings later reads the same widgets back and writes the same keys through
 * one editor, so the two methods must agree on every key, its type and its encoding. The language
 * spinner is filled from a fixed list built here, and the chosen code is saved and compared with
 * the current locale to report a language change. showVersionNotice stands apart: it shows a
 * dialog when the running version number is above the stored one.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * UI for settings view + Helper methods manipulating values of the settings 
 */
public class SettingsUi {

    /**
     * Scans the group's direct children and returns the id of the first RadioButton whose label
     * equals text exactly; child views that are not radio buttons are skipped. Returns -1 when no
     * button matches, or when the lookup throws, in which case the exception is logged first; the
     * caller treats any value at or below -1 as not found.
     */
    static int findRadioIdByText(RadioGroup radioGroup, String text)
	{
		try
		{
			int count = radioGroup.getChildCount();
			for (int i = 0; i < count; i++) {
			    if (radioGroup.getChildAt(i) instanceof RadioButton) {
			        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
			        if (radioButton != null && radioButton.getText().toString().equals(text)) {	
						return radioButton.getId();		
					}
			    }
			}
		} catch(Exception e) {
			AppUtils.logError("prefs get rbID txt", e.toString());
		}
		return -1;
	}

	/**
	 * Fills the settings view from stored preferences and wires up the slider and spinner
	 * listeners. The slider limits come from game's drawSettings and generatorParams, so game must
	 * be fully set up before the call. lang is the detected system language code and is used only
	 * to mark the matching spinner row.
	 */
	public static void loadSettingsView(final Context context, final DrawGame game, final View v, 
										final SharedPreferences settings, String lang)
	{
		// Enable/Disable main-screen:
		Switch mainScreenSwitch = v.findViewById(ViewIds.mainScreenSwitch);

        // Screen toggles are stored as the strings "1" and "0", not as booleans. A missing key
        // reads as the empty string, which leaves the switch off. saveSettings writes these keys
        // with putString, and reading them with getBoolean would fail with a ClassCastException.
        mainScreenSwitch.setChecked((settings.getString("mainScreenOn", "").equals("1")? true: false));
        
        // Enable/Disable draw-results-screen:
        Switch drawArchiveSwitch = v.findViewById(ViewIds.drawArchiveSwitch);
        drawArchiveSwitch.setChecked((settings.getString("drawArchiveScreenOn", "").equals("1")? true: false));
        
        // Enable/Disable user-results-screen:
        Switch userArchiveSwitch = v.findViewById(ViewIds.userArchiveSwitch);
        userArchiveSwitch.setChecked((settings.getString("userArchiveScreenOn", "").equals("1")? true: false));
        
        // Enable/Disable numbers-stats-screen:
        Switch numbersStatsSwitch = v.findViewById(ViewIds.numbersStatsSwitch);
        numbersStatsSwitch.setChecked((settings.getString("numbersStatsScreenOn", "").equals("1")? true: false));
        
        // Enable/Disable extended-stats-screen:
        Switch extendedStatsSwitch = v.findViewById(ViewIds.extendedStatsSwitch);
        extendedStatsSwitch.setChecked((settings.getString("extendedStatsScreenOn", "").equals("1")? true: false));
        
        // Enable/Disable shared-numbers-stats-screen:
        Switch sharedNumbersStatsSwitch = v.findViewById(ViewIds.sharedNumbersStatsSwitch);
        sharedNumbersStatsSwitch.setChecked((settings.getString("sharedNumbersStatsScreenOn", "").equals("1")? true: false));
        
        // Enable/Disable in-App silent updates:
        CheckBox updatesCheckbox = v.findViewById(ViewIds.silentUpdatesCheckBox);
        // Uses the same "1"/"0" string encoding as the screen toggles, so it must be read with
        // getString.
        updatesCheckbox.setChecked((settings.getString("silentUpdates", "").equals("1")? true: false));
        
        // Enable/Disable 'Ask user for columns publish':
        CheckBox publishColumnsCheckBox = v.findViewById(ViewIds.publishColumnsCheckBox);
        // From here on the keys are real booleans. This one defaults to on when it was never
        // saved; the ones below default to off.
        publishColumnsCheckBox.setChecked(settings.getBoolean("usrChoosePublishColumns", true));
        
        // Enable/Disable 'Column Combinations Statistics':
        Switch calcCombinationsSwitch = v.findViewById(ViewIds.calcCombinationsSwitch);
        calcCombinationsSwitch.setChecked(settings.getBoolean("calcNumbersStatsCombinationsStats", false));
        
        // Enable/Disable 'Bundle with Delete Data':
        CheckBox bundledDeleteCheckBox = v.findViewById(ViewIds.bundledDeleteCheckBox);
        bundledDeleteCheckBox.setChecked(settings.getBoolean("usrSettingsAllowBundledDrawDataDelete", false));
        
        // Set separator for CSV fields:
		RadioGroup radioGroup = v.findViewById(ViewIds.separatorGroup);
		EditText separatorEdit = v.findViewById(ViewIds.separatorEdit);
		// Restores the last typed custom separator and selects it, so typing replaces it at once.
		separatorEdit.setText(settings.getString("usrPrefsExportToCsvCustomSeparator", ""));
		separatorEdit.selectAll();
		
		// Falls back to the resource default when no field separator has been stored.
		String separator = context.getResources().getString(StringIds.csvDefaultSeparator);
		separator = settings.getString("usrPrefsExportToCsvFieldSeparator", separator);
		// The stored separator is matched against the radio buttons' labels. If nothing matches,
		// for example because the user typed a custom separator, the default radio is checked.
		// saveSettings reads that radio as "use the text field".
		int rbID = SettingsUi.findRadioIdByText(radioGroup, separator);
		if (rbID <= -1)
			rbID = ViewIds.defaultSeparatorRadioId;
		radioGroup.check(rbID);
		
		// Enable/Disable 'Multi-Line Column Headers': 
        CheckBox multiLineHeadersCheckBox = v.findViewById(ViewIds.multiLineHeadersCheckBox);
        multiLineHeadersCheckBox.setChecked(settings.getBoolean("usrPrefsExportToCsvMultiLineHeaders", false));
        
        // Enable/Disable 'Add leading zeros': 
        CheckBox leadingZerosCheckBox = v.findViewById(ViewIds.leadingZerosCheckBox);
        leadingZerosCheckBox.setChecked(settings.getBoolean("usrPrefsExportToCsvAddLeadingZeros", false));
        
        // Textbox for twitter default text.
        if (game.drawSettings.useHistory)
        {
	        TextView label  = (TextView)   v.findViewById(ViewIds.postTextLabel);
	        label.setText(MessageFormat.format(context.getString(StringIds.postTextLabelFormat), 
	        		     context.getString(StringIds.jokersName).replaceAll("(\\r|\\n)", " ")));
	        
	        EditText editTxt =  v.findViewById(ViewIds.postTextEdit);
			editTxt.setText(settings.getString("twitterPostText", MessageFormat.format(context.getString(StringIds.defaultPostTextFormat), 
						    context.getString(StringIds.jokersName).replaceAll("(\\r|\\n)", " "))));
		} else {
	        
	        TextView label  = (TextView)   v.findViewById(ViewIds.postTextLabel);
	        label.setText(context.getString(StringIds.postTextLabel));
	        
	        EditText editTxt =  v.findViewById(ViewIds.postTextEdit);
			editTxt.setText(settings.getString("twitterPostText", context.getString(StringIds.defaultPostText)));
		}
		
		// Enable/Disable 'play default sound after column generation':
        CheckBox playSoundCheckBox = v.findViewById(ViewIds.playSoundCheckBox);
        playSoundCheckBox.setChecked(settings.getBoolean("usrChoosePlayDefaultSoundAfterColumnGeneration", false));
		
		// Enable/Disable 'Restore last used filters on app start':
        CheckBox restoreFiltersCheckBox = v.findViewById(ViewIds.restoreFiltersCheckBox);
        restoreFiltersCheckBox.setChecked(settings.getBoolean("usrChooseRestoreLastUsedFiltersOnStart", false));
        
        // Speed slider as 'how many columns should randomly generate on startup'
		final TextView columnsLabel = (TextView) v.findViewById(ViewIds.columnsLabel);
		final SeekBar cSlider = (SeekBar) v.findViewById(ViewIds.columnsSeekBar);
		// The columns slider holds a zero-based progress and shows progress + 1. With
		// historyLength 10 the max is 9 and the label runs from 1 to 10. The raw progress is what
		// gets saved and restored.
		int min = 1;
		cSlider.setMax(game.generatorParams.historyLength - 1);
		cSlider.setProgress(settings.getInt("usrPrefsColumnsToGenerateCount", min));
				
		// Each callback only refreshes the label from the current progress. This slider is not
		// clamped; its range comes from setMax alone.
		cSlider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
						
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				columnsLabel.setText(String.valueOf(progress + 1));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {				
				columnsLabel.setText(String.valueOf(seekBar.getProgress() + 1));
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {				
				columnsLabel.setText(String.valueOf(seekBar.getProgress() + 1));
			}
			
		});
		
        // The listener was attached after setProgress, so the initial label has to be written
        // here.
        columnsLabel.setText(String.valueOf(cSlider.getProgress() + 1));
			
		// Speed slider as 'how many numbers should default generate'
		final TextView numbersLabel = (TextView) v.findViewById(ViewIds.numbersLabel);
		final SeekBar slider = (SeekBar) v.findViewById(ViewIds.numbersSeekBar);
		
		// Falls back to drawSettings.startIndex when no count is stored. The slider's upper end is
		// drawSettings.totalSize.
		slider.setProgress(settings.getInt("defaultNumbersToGenerate", game.drawSettings.startIndex));
		slider.setMax(game.drawSettings.totalSize);
		
		slider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
						
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Keeps progress between drawSettings.groupSize and generatorParams.repeats.
				// Values below the lower bound are raised without notice; values above the upper
				// bound are lowered and the warning view shakes. setProgress here fires
				// onProgressChanged again with the clamped value, which passes both checks, so the
				// label shows the clamped number. E.g. groupSize 5, repeats 10: dragging to 12
				// resets to 10 and shakes, and dragging to 3 resets to 5.
				if (seekBar.getProgress() < game.drawSettings.groupSize) { 
					seekBar.setProgress(game.drawSettings.groupSize);
				} else if (seekBar.getProgress() > game.generatorParams.repeats) {
					seekBar.setProgress(game.generatorParams.repeats);
					TextView warning = v.findViewById(ViewIds.warningView);
					UiUtils.shake(warning).start();
				}
				// The label is HTML. The format string receives drawSettings.repeats and
				// drawSettings.upperBound, and the count is appended in red, bold, enlarged text.
				numbersLabel.setText(Html.fromHtml(MessageFormat.format(context.getString(StringIds.numbersLabelFormat), 
						game.drawSettings.repeats, game.drawSettings.upperBound) + ": <font color=red><big><b>" + 
						seekBar.getProgress() + "</b></big></font>"));				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {				
				// Touch start and end apply the same clamp as onProgressChanged and leave the
				// label to that callback.
				if (seekBar.getProgress() < game.drawSettings.groupSize) {
					seekBar.setProgress(game.drawSettings.groupSize);
				} else if (seekBar.getProgress() > game.generatorParams.repeats) {
					seekBar.setProgress(game.generatorParams.repeats);
					TextView warning = v.findViewById(ViewIds.warningView);
					UiUtils.shake(warning).start();
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {				
				if (seekBar.getProgress() < game.drawSettings.groupSize) {
					seekBar.setProgress(game.drawSettings.groupSize);
				} else if (seekBar.getProgress() > game.generatorParams.repeats) {
					seekBar.setProgress(game.generatorParams.repeats);
					TextView warning = v.findViewById(ViewIds.warningView);
					UiUtils.shake(warning).start();
				}
			}
			
		});
		
        // Initial label, built the same way as in onProgressChanged.
        numbersLabel.setText(Html.fromHtml(MessageFormat.format(context.getString(StringIds.numbersLabelFormat), 
        		game.drawSettings.repeats, game.drawSettings.upperBound) + ": <font color=red><big><b>" + 
						slider.getProgress() + "</b></big></font>"));

		// Speed slider as 'how many special-numbers should default generate' -- only used if useHistory is set:
		final TextView jokersLabel = (TextView) v.findViewById(ViewIds.jokersLabel);
		final SeekBar jSlider = (SeekBar) v.findViewById(ViewIds.jokersSeekBar);
		
		// The jokers slider and its label appear only when history is in use; otherwise both are
		// removed from the layout with GONE. saveSettings still reads and stores this slider's
		// progress in either case.
		if (game.drawSettings.useHistory)
		{
			// Falls back to drawSettings.cycleLength when nothing is stored. The slider's top end
			// is drawSettings.historyLength.
			jSlider.setProgress(settings.getInt("defaultJokersToGenerate", game.drawSettings.cycleLength));
			jSlider.setMax(game.drawSettings.historyLength);
			jSlider.setVisibility(View.VISIBLE);
			
			jSlider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
							
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					
					// Same clamp pattern as the numbers slider, but bounded below by
					// drawSettings.windowSize and above by generatorParams.upperBound. Only
					// hitting the upper cap shakes the warning view.
					if (seekBar.getProgress() < game.drawSettings.windowSize) {
						seekBar.setProgress(game.drawSettings.windowSize);
					} else if (seekBar.getProgress() > game.generatorParams.upperBound) {
						seekBar.setProgress(game.generatorParams.upperBound);
						TextView warning = v.findViewById(ViewIds.warningView);
						UiUtils.shake(warning).start();
					}
					
					// The label is the jokers' name, then a range formatted from minGap and
					// resultSize unless omitJokersRange is set, then the count in red bold text.
					jokersLabel.setText(Html.fromHtml(context.getString(StringIds.jokersName) +
							((game.drawSettings.omitJokersRange)? "": (" " + MessageFormat.format(context.getString(StringIds.jokersRangeFormat), 
									                    game.drawSettings.minGap, game.drawSettings.resultSize))) + 
							": <font color=red><big><b>" + seekBar.getProgress() + "</b></big></font>"));								
				}
	
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					if (seekBar.getProgress() < game.drawSettings.windowSize) {
						seekBar.setProgress(game.drawSettings.windowSize);
					} else if (seekBar.getProgress() > game.generatorParams.upperBound) {
						seekBar.setProgress(game.generatorParams.upperBound);
						TextView warning = v.findViewById(ViewIds.warningView);
						UiUtils.shake(warning).start();
					}								
				}
	
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {					
					if (seekBar.getProgress() < game.drawSettings.windowSize) {
						seekBar.setProgress(game.drawSettings.windowSize);
					} else if (seekBar.getProgress() > game.generatorParams.upperBound) {
						seekBar.setProgress(game.generatorParams.upperBound);
						TextView warning = v.findViewById(ViewIds.warningView);
						UiUtils.shake(warning).start();
					}								
				}
				
			});
			
	        // Initial label, built the same way as in onProgressChanged; the label is made visible
	        // only in this branch.
	        jokersLabel.setText(Html.fromHtml(context.getString(StringIds.jokersName) +
					((game.drawSettings.omitJokersRange)? "": (" " + MessageFormat.format(context.getString(StringIds.jokersRangeFormat), 
							                    game.drawSettings.minGap, game.drawSettings.resultSize))) + 
	        		": <font color=red><big><b>" + jSlider.getProgress() + "</b></big></font>"));		
	        jokersLabel.setVisibility(View.VISIBLE);
	    } else {
	        
	    	jokersLabel.setVisibility(View.GONE);
	    	jSlider.setVisibility(View.GONE);	        	
	    }    
		
		Spinner languageSpinner = v.findViewById(ViewIds.languageSpinner);
		TextView languageHint = v.findViewById(ViewIds.languageHint);
		// An empty stored language stands for the "Auto" entry, whose code is also empty.
		String usrChooseLanguage = settings.getString("usrChooseLanguage", "");
		
		// Spinner with selectable languages from flags:
		setupLanguageSpinner(context, languageSpinner, languageHint, lang, usrChooseLanguage);
		
		// Hot/Cold Analysis Slider:
		final int analyzeDraws =  settings.getInt("hotColdNoOfDraws", 20);		
        final TextView hotColdLabel = (TextView) v.findViewById(ViewIds.hotColdLabel);
		final SeekBar hSlider = (SeekBar) v.findViewById(ViewIds.hotColdSeekBar);
		// The hot/cold draw count is stored as a count, but the slider moves in steps: count =
		// hBaseValue + hMultFactor * progress. saveSettings repeats 20 and 5 as literals, so they
		// must change together with these two values.
		int hBaseValue = 20;
		int hMultFactor = 5;		
		// Loading inverts the step mapping with integer division. A stored 40 gives (40 - 20) / 5
		// = 4. A count off the 5-step grid such as 33 gives 2, which then shows and saves as 30.
		hSlider.setProgress((int)((analyzeDraws - hBaseValue) / hMultFactor));
		
		hSlider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
						
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// All three callbacks just turn the current progress back into a draw count for
				// the label; the slider is not clamped.
				hotColdLabel.setText(String.valueOf(hBaseValue +
					                (hMultFactor*seekBar.getProgress())));								
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				hotColdLabel.setText(String.valueOf(hBaseValue +
		                (hMultFactor*seekBar.getProgress())));								
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				hotColdLabel.setText(String.valueOf(hBaseValue +
		                (hMultFactor*seekBar.getProgress())));								
			}
			
		});
		
        // Initial label, since the listener only reacts to later changes.
        hotColdLabel.setText(String.valueOf(hBaseValue +
                (hMultFactor*hSlider.getProgress())));
	}

	/**
	 * Shows the version notice and records versionNumber under "storedVersionNumber", so the
	 * dialog appears only while the stored number is lower. An equal or higher stored number
	 * leaves everything untouched. The write goes to the store returned by
	 * AppUtils.getAuthPreferences, and apply writes it to disk in the background.
	 */
	public static void showVersionNotice(Context context, View v, int storedVersionNumber, int versionNumber)
	{
        //Inform the user about new things that happen with a new version.
		if(storedVersionNumber < versionNumber)
		{
            ViewUtils.showMessageDialog(context, context.getResources().getString(
                    StringIds.versionNoticeTitle), context.getResources().getString(
                    StringIds.versionNoticeMessage), 0, context.getResources().getString(StringIds.versionNoticeButton));

            //Write new version number into Preferences
            SharedPreferences prefs = AppUtils.getAuthPreferences(context);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putInt("storedVersionNumber", versionNumber);
            prefsEditor.apply();
		}
	}

	/**
	 * Keys of each spinner row's map, in the same order as the view ids handed to SimpleAdapter in
	 * setupLanguageSpinner. Index 0 is the language code, which setupLanguageSpinner and
	 * saveSettings both read back.
	 */
	private static String[] languageKeys = {"lang", "langName", "langNameEN", "langIcon", "isDetected", "isSelected", "seperator"};
	
	/**
	 * One spinner entry: a language code, its name in that language, its English name and a flag
	 * drawable id. The two flags are set while the adapter rows are built.
	 */
	private static class LanguageItem {
		String code;
		String nativeName;
		String englishName;
		int iconId;
		boolean isSelected;
		boolean isDetected;
		
		LanguageItem(String code, String nativeName, String englishName, int iconId) {
			this.code = code;
			this.nativeName = nativeName;
			this.englishName = englishName;
			this.iconId = iconId;
		}
	}
	
	/**
	 * Builds the spinner entries. A fixed head of seven entries comes first, starting with "Auto"
	 * and its empty code. The remaining languages follow, sorted by English name. The head is
	 * never sorted, so its positions stay stable. "Auto" and "English" both have an empty English
	 * name, which later suppresses their separator bullet.
	 */
	private static ArrayList<LanguageItem> buildLanguageList() {
		ArrayList<LanguageItem> items = new ArrayList<>();
		
		// Add main languages (always shown in order)
		items.add(new LanguageItem("", "Auto", "", DrawableIds.autoFlag));
		items.add(new LanguageItem("el", "\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03b1", "Hellenic", DrawableIds.greekFlag));
		items.add(new LanguageItem("fr", "Français", "French", DrawableIds.frenchFlag));
		items.add(new LanguageItem("it", "Italiano", "Italian", DrawableIds.italianFlag));
		items.add(new LanguageItem("es", "Español", "Spanish", DrawableIds.spanishFlag));
		items.add(new LanguageItem("pt", "Português", "Portuguese", DrawableIds.portugueseFlag));
		items.add(new LanguageItem("en", "English", "", DrawableIds.englishFlag));
		
		// Other languages (alphabetically by English name)
		ArrayList<LanguageItem> others = new ArrayList<>();
		others.add(new LanguageItem("ar", "العربية", "Arabic", DrawableIds.arabicFlag));
		others.add(new LanguageItem("bg", "\u0411\u044a\u043b\u0433\u0430\u0440\u0438\u044f", "Bulgarian", DrawableIds.bulgarianFlag));
		others.add(new LanguageItem("ca", "Català", "Catalan", DrawableIds.catalanFlag));
		others.add(new LanguageItem("cs", "\u010desk\u00fd", "Czech", DrawableIds.czechFlag));
		others.add(new LanguageItem("da", "Dansk", "Danish", DrawableIds.danishFlag));
		others.add(new LanguageItem("de", "Deutschland", "German", DrawableIds.germanFlag));
		others.add(new LanguageItem("et", "Eesti", "Estonian", DrawableIds.estonianFlag));
		others.add(new LanguageItem("fi", "Suomalainen", "Finnish", DrawableIds.finnishFlag));
		others.add(new LanguageItem("he", "יהודי", "Hebrew", DrawableIds.hebrewFlag));
		others.add(new LanguageItem("hi", "हिन्दी", "Hinti", DrawableIds.hindiFlag));
		others.add(new LanguageItem("uk", "Українська", "Ukrainian", DrawableIds.ukrainianFlag));
		others.add(new LanguageItem("hr", "Hrvatska", "Croatian", DrawableIds.croatianFlag));
		others.add(new LanguageItem("hu", "\u039cagyar", "Hungarian", DrawableIds.hungarianFlag));
		others.add(new LanguageItem("lv", "Latvija", "Latvian", DrawableIds.latvianFlag));
		others.add(new LanguageItem("nl", "Nederlands", "Dutch", DrawableIds.dutchFlag));
		others.add(new LanguageItem("pl", "Polski", "Polish", DrawableIds.polishFlag));
		others.add(new LanguageItem("ro", "Românesc", "Romanian", DrawableIds.romanianFlag));
		others.add(new LanguageItem("ru", "\u03a1\u0443\u0441\u0441\u043a\u0438\u0439", "Russian", DrawableIds.russianFlag));
		others.add(new LanguageItem("sk", "Slovenský", "Slovak", DrawableIds.slovakFlag));
		others.add(new LanguageItem("sl", "Slovenski", "Slovene", DrawableIds.sloveneFlag));
		others.add(new LanguageItem("sv", "Svenska", "Swedish", DrawableIds.swedishFlag));
		others.add(new LanguageItem("th", "ไทย", "Thai", DrawableIds.thaiFlag));
		others.add(new LanguageItem("tr", "Turkiska", "Turkish", DrawableIds.turkishFlag));
		others.add(new LanguageItem("ur", "اردو", "Urdu", DrawableIds.urduFlag));
		others.add(new LanguageItem("af", "Afrikaans", "Afrikaans", DrawableIds.afrikaansFlag));
		others.add(new LanguageItem("sq", "Shqipe", "Albanian", DrawableIds.albanianFlag));
		others.add(new LanguageItem("sr", "Srpski", "Serbian", DrawableIds.serbianFlag));
		others.add(new LanguageItem("fil", "Filipino", "Filipino", DrawableIds.filipinoFlag));
		others.add(new LanguageItem("no", "Norsk", "Norwegian", DrawableIds.norwegianFlag));
		others.add(new LanguageItem("mk", "\u041c\u0430\u043a\u0435\u0434\u043e\u043d\u0441\u043a\u0438", "Macedonian", DrawableIds.macedonianFlag));
		others.add(new LanguageItem("ms", "Malay", "Malay", DrawableIds.malayFlag));
		others.add(new LanguageItem("zh", "中文", "Chinese", DrawableIds.chineseFlag));
		
		// Sort alphabetically by English name
		Collections.sort(others, new Comparator<LanguageItem>() {
			@Override
			public int compare(LanguageItem o1, LanguageItem o2) {
				return o1.englishName.compareTo(o2.englishName);
			}
		});
		
		// The sorted languages go after the fixed head, so "Auto" always stays at index 0.
		items.addAll(others);
		return items;
	}
	
	/**
	 * Fills the spinner with one map per language and selects the row whose code equals the saved
	 * language. It then shows languageHint whenever the current pick differs from that saved
	 * choice.
	 */
	private static void setupLanguageSpinner(final Context context, Spinner spinner, final TextView languageHint, String lang, String usrChooseLanguage)
	{	
		// Use helper to build language list
		ArrayList<LanguageItem> langItems = buildLanguageList();
		
		// Convert to data structure for the adapter
		ArrayList<HashMap<String, Object>> data = new ArrayList<>();
		// Stays 0, the "Auto" row, when no code equals the saved language. Since "Auto" has the
		// empty code, an empty saved value selects it as well.
		int selectedIndex = 0;
		for (int i = 0; i < langItems.size(); i++) {
			LanguageItem item = langItems.get(i);
			HashMap<String, Object> hm = new HashMap<>();
			hm.put(languageKeys[0], item.code);
			hm.put(languageKeys[1], item.nativeName);
			hm.put(languageKeys[2], item.englishName);
			// The icon id is stored as a string; when the bound view is an ImageView,
			// SimpleAdapter parses such a string as an image resource id.
			hm.put(languageKeys[3], Integer.toString(item.iconId));
			
			// Flag as detected if equal to system language
			item.isDetected = lang.equals(item.code);
			hm.put(languageKeys[4], Boolean.toString(item.isDetected));
			
			// Flag as selected if equal to saved language
			if (usrChooseLanguage.equals(item.code)) {
				item.isSelected = true;
				selectedIndex = i;
			} else {
				item.isSelected = false;
			}
			hm.put(languageKeys[5], Boolean.toString(item.isSelected));
			// Add separator bullet
			String separator = (item.englishName.length() > 0 ? "•" : "");
			hm.put(languageKeys[6], separator);
			data.add(hm);
		}
		
		int[] viewIds = {ViewIds.codeViewId,
						 ViewIds.nativeNameViewId,
						 ViewIds.englishNameViewId,
						 ViewIds.iconViewId,
						 ViewIds.detectedViewId,
						 ViewIds.selectedViewId,
						 ViewIds.separatorViewId };

		//Instantiating an adapter to define how the items are displayed
		final SimpleAdapter adapter = new SimpleAdapter(context, data, 
									LayoutIds.languageItemLayout, languageKeys, viewIds);

		spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                	
                	HashMap<String, Object> itemSelected = (HashMap<String, Object>) adapterView.getItemAtPosition(position);
                	String lang = (String) itemSelected.get(languageKeys[0]); // lang
                	// Compares against the language saved when the view was loaded, which stays
                	// fixed while the view is open. Returning to the saved entry therefore hides
                	// the hint again.
                	if (!usrChooseLanguage.equals(lang)) {
						// Fades in only from INVISIBLE, so picking several other languages in a
						// row doesn't restart the animation.
						if (languageHint.getVisibility() == View.INVISIBLE) {
							
							Animation fadeInAnimation = new AlphaAnimation(0f, 1f);
							fadeInAnimation.setDuration(730);
							languageHint.startAnimation(fadeInAnimation);
							languageHint.setVisibility(View.VISIBLE);
						}
                	}
                	else { // if matches the saved language setting
                		// Fades out only a hint that is currently shown, mirroring the check in
                		// the other branch.
                		if (languageHint.getVisibility() == View.VISIBLE) {							
							Animation fadeOutAnimation = new AlphaAnimation(1f, 0f);
							fadeOutAnimation.setDuration(730);
							
			            	fadeOutAnimation.setAnimationListener(new AnimationListener() {									
								@Override
								public void onAnimationStart(Animation animation) {}			
								@Override	
								public void onAnimationRepeat(Animation animation) {}
								
								@Override
								public void onAnimationEnd(Animation animation) {
									// The hint becomes INVISIBLE only once the fade ends.
									// INVISIBLE keeps its space in the layout, and both visibility
									// checks above rely on these two states alone.
									languageHint.setVisibility(View.INVISIBLE);				
								}			
			            	});		
			            	
			            	languageHint.startAnimation(fadeOutAnimation);
			            }
                	}
                }

  				public void onNothingSelected(AdapterView<?> arg0) {}
		   }
        );
		
        // Preselects the saved row. When onItemSelected reports it, the code matches the saved
        // language and the hint stays hidden.
        spinner.setSelection(selectedIndex);
        
        spinner.setFocusable(true);
        spinner.setFocusableInTouchMode(true);   
	}

	/**
	 * Writes every widget of the settings view back to its key through one editor and applies it
	 * once at the end. Returns true when the chosen language differs from the default locale's
	 * language, telling the caller the language has changed.
	 */
	public static boolean saveSettings(View v, SharedPreferences settings)
	{
        // Enable/Disable main-screen: 
		boolean lang_chg = false;
		SharedPreferences.Editor editor = settings.edit();
		
		Switch mainScreenSwitch = v.findViewById(ViewIds.mainScreenSwitch);
		// Same "1"/"0" string encoding that loadSettingsView reads with getString.
		editor.putString("mainScreenOn", (mainScreenSwitch.isChecked()? "1":"0"));
		
        // Enable/Disable draw-results-screen: 
		Switch drawArchiveSwitch = v.findViewById(ViewIds.drawArchiveSwitch);
		editor.putString("drawArchiveScreenOn", (drawArchiveSwitch.isChecked()? "1":"0"));

        // Enable/Disable user-results-screen: 
		Switch userArchiveSwitch = v.findViewById(ViewIds.userArchiveSwitch);
		editor.putString("userArchiveScreenOn", (userArchiveSwitch.isChecked()? "1":"0"));

        // Enable/Disable numbers-stats-screen: 
		Switch numbersStatsSwitch = v.findViewById(ViewIds.numbersStatsSwitch);
		editor.putString("numbersStatsScreenOn", (numbersStatsSwitch.isChecked()? "1":"0"));

        // Enable/Disable extended-stats-screen: 
		Switch extendedStatsSwitch = v.findViewById(ViewIds.extendedStatsSwitch);
		editor.putString("extendedStatsScreenOn", (extendedStatsSwitch.isChecked()? "1":"0"));

        // Enable/Disable shared-numbers-stats-screen: 
		Switch sharedNumbersStatsSwitch = v.findViewById(ViewIds.sharedNumbersStatsSwitch);
		editor.putString("sharedNumbersStatsScreenOn", (sharedNumbersStatsSwitch.isChecked()? "1":"0"));
		
		RadioGroup radioGroup = v.findViewById(ViewIds.separatorGroup);
		int radioButtonID = radioGroup.getCheckedRadioButtonId();
		// The default-separator radio means "use the typed text": the text field's content is
		// saved as both the active and the custom separator. Any other radio saves its own label
		// as the separator. The stored custom text is then left unchanged, so it reappears in the
		// field next time.
		if (radioButtonID == ViewIds.defaultSeparatorRadioId)
		{
			EditText separatorEdit = v.findViewById(ViewIds.separatorEdit);
			editor.putString("usrPrefsExportToCsvFieldSeparator", separatorEdit.getText().toString());
			editor.putString("usrPrefsExportToCsvCustomSeparator", separatorEdit.getText().toString());
		}
		else
		{
			RadioButton radioButton = v.findViewById(radioButtonID);
			editor.putString("usrPrefsExportToCsvFieldSeparator", radioButton.getText().toString());
		}
		
        // Enable/Disable 'Multi-Line Column Headers': 
        CheckBox multiLineHeadersCheckBox = v.findViewById(ViewIds.multiLineHeadersCheckBox);
        boolean multiLineHeaders = multiLineHeadersCheckBox.isChecked();
        editor.putBoolean("usrPrefsExportToCsvMultiLineHeaders", multiLineHeaders);

        // Enable/Disable 'Add leading zeros': 
        CheckBox leadingZerosCheckBox = v.findViewById(ViewIds.leadingZerosCheckBox);
        boolean addLeadingZeros = leadingZerosCheckBox.isChecked();
        editor.putBoolean("usrPrefsExportToCsvAddLeadingZeros", addLeadingZeros);
        
        // Enable/Disable in-App silent updates:
        CheckBox updatesCheckBox = v.findViewById(ViewIds.silentUpdatesCheckBox);
        editor.putString("silentUpdates", (updatesCheckBox.isChecked()? "1":"0"));

        // Enable/Disable 'Ask user for columns publish':
        CheckBox publishColumnsCheckBox = v.findViewById(ViewIds.publishColumnsCheckBox);
        editor.putBoolean("usrChoosePublishColumns", publishColumnsCheckBox.isChecked());

		// Save default text for Social users texting
		EditText editTxt = v.findViewById(ViewIds.postTextEdit);
		editor.putString("twitterPostText", editTxt.getText().toString());

		// Save default numbers per column:
		SeekBar slider = v.findViewById(ViewIds.numbersSeekBar);
		// Saves the raw progress, which loadSettingsView restores directly.
		editor.putInt("defaultNumbersToGenerate", slider.getProgress());

		// Save default jokers:
		SeekBar slider2 = v.findViewById(ViewIds.jokersSeekBar);
		// Saved even when the jokers slider is hidden because history is off.
		editor.putInt("defaultJokersToGenerate", slider2.getProgress());

		// Enable/Disable 'play default sound after column generation':
		CheckBox playSoundCheckBox = v.findViewById(ViewIds.playSoundCheckBox);
		editor.putBoolean("usrChoosePlayDefaultSoundAfterColumnGeneration", playSoundCheckBox.isChecked());

		// Enable/Disable 'Restore last used filters on app start':
		CheckBox restoreFiltersCheckBox = v.findViewById(ViewIds.restoreFiltersCheckBox);
		editor.putBoolean("usrChooseRestoreLastUsedFiltersOnStart", restoreFiltersCheckBox.isChecked());

		// Save hot/cold number of analysis draws.
		SeekBar hSlider = v.findViewById(ViewIds.hotColdSeekBar);
		// Inverse of the load mapping: progress 4 is saved as 20 + 5 * 4 = 40 draws.
		editor.putInt("hotColdNoOfDraws",(20 + (5*hSlider.getProgress()))); // convert progress back to number of draws
		
        // Enable/Disable 'Column Combinations Statistics':
        Switch calcCombinationsSwitch = v.findViewById(ViewIds.calcCombinationsSwitch);
        editor.putBoolean("calcNumbersStatsCombinationsStats", calcCombinationsSwitch.isChecked());

        // Starting generation view's column count:
        SeekBar cSlider = v.findViewById(ViewIds.columnsSeekBar);
		// Raw zero-based progress; the view shows it as progress + 1.
		editor.putInt("usrPrefsColumnsToGenerateCount", cSlider.getProgress());

        // Enable/Disable 'Bundle with DeleteData'
		CheckBox bundledDeleteCheckBox = v.findViewById(ViewIds.bundledDeleteCheckBox);
		editor.putBoolean("usrSettingsAllowBundledDrawDataDelete", bundledDeleteCheckBox.isChecked());
		
    	// Language Spinner + Check if Language changed:
		Spinner languageSpinner = v.findViewById(ViewIds.languageSpinner);
		// The spinner's items are the maps built in setupLanguageSpinner. Key 0 holds the language
		// code, empty for "Auto".
		HashMap<String, Object> itemSelected = (HashMap<String, Object>) languageSpinner.getSelectedItem();
		String lang = (String) itemSelected.get(languageKeys[0]);
		
		// Language code of the current default Locale, which every branch below compares against.
		String lang2 = Locale.getDefault().getLanguage();
		
		if (lang.length() > 0)
		{
			// Explicit choice: a change is reported when the code differs from the default
			// locale's language. For example, "fr" against a default of "en" returns true.
			lang_chg = (!lang.equals(lang2)); // If the language selected, does not match the Locale settings
		}
		else {
			// "Auto": compare the system locale's language part
			Locale locale = Resources.getSystem().getConfiguration().locale;
			
			String locale_str_tmp = locale.toString();
			// "Auto": the system configuration's locale string is cut at the first underscore, so
			// "en_US" becomes "en". A string without an underscore is used whole. A change is
			// reported when this differs from the default locale's language.
			String locale_str = (locale_str_tmp.contains("_")? locale_str_tmp.substring(0, locale_str_tmp.indexOf("_")): locale_str_tmp);					
			lang_chg = (!locale_str.equals(lang2)); // If the language Selected, does not match the Locale settings
		}
		
		// Stored every time, including the empty code for "Auto".
		editor.putString("usrChooseLanguage", lang);
		editor.apply();
		return lang_chg;
	}
}
