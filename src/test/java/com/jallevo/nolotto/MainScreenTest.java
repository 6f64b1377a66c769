/*
 * Robolectric tests of the generator screen, each started through startTo("Generator") with the
 * stub server rule. The generate helper clicks Generate, waits for the column text and parses it
 * into lists of seven numbers, six main numbers plus a joker. The tests set controls on the panel,
 * in popups or in preferences, then check the parsed columns, the stored user archive, exported
 * files, a started intent, spoken text or played sounds. Two shadow classes replace the ringtone
 * manager and ringtone, so one test can record which sound URIs are played.
 */
package com.jallevo.nolotto;

import static com.jallevo.nolotto.AppDriver.query;
import static com.jallevo.nolotto.AppDriver.startTo;
import static com.jallevo.nolotto.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.jallevo.educatednumbers.DataInfoHelper;
import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.RangeSeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Supplies the stub server and app setup for every test in this class.
     */
    @Rule
    public final AppDriver.ServerRule app = new AppDriver.ServerRule();


    /** Clicks Generate and waits for the columns; each line "1. 3, 12, 25, 31, 40, 44 + 5" gives its numbers. */
    private static List<List<Integer>> generate(MainActivityFragment activity) {
        TextView columns = activity.findViewById(R.id.generatedColumnsText);
        // Clearing the text first lets waitUntil tell the new result apart from columns left by an
        // earlier click.
        columns.setText("");
        activity.findViewById(R.id.generateButton).performClick();
        waitUntil(() -> columns.getText().length() > 0);
        List<List<Integer>> result = new ArrayList<>();
        for (String line : columns.getText().toString().split("\n")) {
            List<Integer> numbers = new ArrayList<>();
            // The leading "1. " is removed, then the rest is split at a comma or plus and any
            // following spaces. "1. 3, 12, 25, 31, 40, 44 + 5" gives 3 to 44 and 5; the "44 "
            // before the plus keeps its trailing space, hence the trim.
            for (String number : line.replaceAll("^\\d+\\. ", "").split("[,+] *")) {
                numbers.add(Integer.valueOf(number.trim()));
            }
            result.add(numbers);
        }
        return result;
    }

    @Test
    public void generatedColumnsObeyTheFilterSetOnThePanel() {
        // With the stored value 2 this test expects three generated columns.
        AppUtils.getAuthPreferences(AppDriver.context()).edit().putInt("usrPrefsColumnsToGenerateCount", 2).commit();
        MainActivityFragment activity = startTo("Generator");
        // The common numbers filter: no number of the newest draw (the newest draw sharing a
        // number lies at least two draws before the one generated for).
        ((CheckBox) activity.findViewById(R.id.x3)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.w3)).setChecked(true);
        ((RangeSeekBar<Integer>) activity.findViewById(R.id.as)).setSelectedMaxValue(2);

        // Every column generated must respect the checkbox and slider states set just above.
        List<List<Integer>> columns = generate(activity);

        assertEquals(3, columns.size());
        String newest = query("select group_concat(draw_number) from drawsnumbers where draw_id = (select max(draw_id) from drawsnumbers)");
        List<String> drawn = Arrays.asList(newest.split(","));
        for (List<Integer> column : columns) {
            // Each column has seven numbers; only the first six, not the joker, are checked
            // against the newest draw.
            assertEquals(column.toString(), 7, column.size());
            for (int i = 0; i < 6; i++) {
                assertTrue(column + " / " + newest, !drawn.contains(String.valueOf(column.get(i))));
            }
        }
    }

    @Test
    public void columnsObeyTheSumAndOddCountSetOnThePanelAndTheLowCountAppliedFromItsOptionsPage() {
        MainActivityFragment activity = startTo("Generator");
        // The numbers sum slider spans the game's sums; asked for 150..200.
        RangeSeekBar<Integer> sum = activity.findViewById(R.id.Jo);
        // 279 is the slider's absolute maximum, which the test fixes before choosing 150 to 200
        // inside it.
        assertEquals(279, (int) sum.getAbsoluteMaxValue());
        ((CheckBox) activity.findViewById(R.id.Y3)).performClick();
        ((CheckBox) activity.findViewById(R.id.jq)).performClick();
        sum.setSelectedMinValue(150);
        sum.setSelectedMaxValue(200);
        ((CheckBox) activity.findViewById(R.id.Z3)).performClick();
        SeekBar odd = activity.findViewById(R.id.Rr);
        // The odd-count bar runs from 0 to 6, one step per main number; 3 asks for three odd
        // numbers.
        assertEquals(6, odd.getMax());
        odd.setProgress(3);
        // Three low numbers, from the small / big and odd / even page opened from its header.
        activity.findViewById(R.id.aboutHeader).performClick();
        // The page opens as a popup window, so popup waits for it and returns its content view.
        View page = popup();
        ((CheckBox) page.findViewById(R.id.k4)).performClick();
        ((SeekBar) page.findViewById(R.id.Vr)).setProgress(3);
        page.findViewById(R.id.applyButton).performClick();

        for (List<Integer> column : generate(activity)) {
            // Only the six main numbers count toward the sum, odd and low rules; the joker at
            // index 6 is left out.
            List<Integer> numbers = column.subList(0, 6);
            int total = numbers.stream().mapToInt(Integer::intValue).sum();
            assertTrue(column.toString(), total >= 150 && total <= 200);
            assertEquals(column.toString(), 3, numbers.stream().filter(n -> n % 2 == 1).count());
            // Numbers below 25 count as low in this check, and exactly three are required per
            // column.
            assertEquals(column.toString(), 3, numbers.stream().filter(n -> n < 25).count());
        }
        String summary = ((TextView) activity.findViewById(R.id.filterSummaryText)).getText().toString();
        // split with limit -1 keeps trailing empty parts, so a length of 3 means "3/3" occurs
        // exactly twice in the summary.
        assertTrue(summary, summary.contains("150 - 200") && summary.split("3/3", -1).length == 3);
    }

    private static View popup() {
        // Waits because the popup window is shown asynchronously after the click.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void enter(View dialog, int input, int button, int... numbers) {
        for (int number : numbers) {
            ((EditText) dialog.findViewById(input)).setText(String.valueOf(number));
            dialog.findViewById(button).performClick();
        }
    }

    @Test
    public void aFavouriteSetSurvivesARestartAndFeedsTheGenerator() {
        MainActivityFragment activity = startTo("Generator");
        activity.findViewById(R.id.favouritesButton).performClick();
        View dialog = popup();
        // Seven numbers go into the main set and 7 into the standard field below.
        enter(dialog, R.id.ball_input, R.id.ball_button, 3, 5, 8, 13, 21, 34, 40);
        enter(dialog, R.id.ball_standard_input, R.id.ball_standard_button, 7);
        dialog.findViewById(R.id.save_button).performClick();

        // A second startTo stands for a restart; the set must come back from storage.
        activity = startTo("Generator");
        activity.findViewById(R.id.favouritesButton).performClick();
        dialog = popup();
        RecyclerView sets = dialog.findViewById(R.id.selections_list);
        // The list in a popup is not laid out by itself; measuring and laying it out at 1000 by
        // 1000 creates the view holder for position 0.
        sets.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        sets.layout(0, 0, 1000, 1000);
        assertEquals(1, sets.getAdapter().getItemCount());
        sets.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.findViewById(R.id.apply_button).performClick();

        // The seven saved numbers plus 7. Each column's six main numbers must include 7 and come
        // only from this list.
        List<Integer> allowed = Arrays.asList(3, 5, 7, 8, 13, 21, 34, 40);
        for (List<Integer> column : generate(activity)) {
            assertTrue(column.toString(), column.subList(0, 6).contains(7));
            assertTrue(column.toString(), allowed.containsAll(column.subList(0, 6)));
        }
    }

    @Test
    public void savedColumnsGoIntoTheUserArchive() {
        MainActivityFragment activity = startTo("Generator");
        List<List<Integer>> columns = generate(activity);
        activity.findViewById(R.id.saveColumnsButton).performClick();
        // Saved columns are stored under the draw id one past the newest stored draw.
        String draw = query("select max(draw_id) + 1 from drawsnumbers");
        // One distinct user_draw_column per generated column; columns are numbered from 1,
        // matching i + 1 below.
        assertEquals(String.valueOf(columns.size()), query("select count(distinct user_draw_column) from userarchivenumbers where user_draw_id = ?", draw));
        for (int i = 0; i < columns.size(); i++) {
            List<Integer> column = columns.get(i);
            String number = String.valueOf(i + 1);
            // Both sides are sorted, so the check does not depend on the order the numbers were
            // generated in.
            assertEquals(column.subList(0, 6).stream().sorted().map(String::valueOf).collect(Collectors.joining(",")), query("select group_concat(user_draw_number) from (select user_draw_number from userarchivenumbers where user_draw_id = ? and user_draw_column = ? order by user_draw_number)", draw, number));
            assertEquals(String.valueOf(column.get(6)), query("select group_concat(user_draw_number_joker) from userarchivejokers where user_draw_id = ? and user_draw_column = ?", draw, number));
        }
    }

    @Test
    public void theLastFiltersComeBackOnTheNextStartOnlyWhenTheSettingAsks() {
        AppUtils.getAuthPreferences(AppDriver.context()).edit().putBoolean("usrChooseRestoreLastUsedFiltersOnStart", true).commit();
        MainActivityFragment activity = startTo("Generator");
        ((CheckBox) activity.findViewById(R.id.x3)).setChecked(true);
        activity = startTo("Generator");
        // With the setting on, the checkbox state set in the first run is back after restart.
        assertTrue(((CheckBox) activity.findViewById(R.id.x3)).isChecked());

        // Turned off, the same start must come up with the checkbox cleared.
        AppUtils.getAuthPreferences(AppDriver.context()).edit().putBoolean("usrChooseRestoreLastUsedFiltersOnStart", false).commit();
        activity = startTo("Generator");
        assertFalse(((CheckBox) activity.findViewById(R.id.x3)).isChecked());
    }

    /** Robolectric has no Ringtone shadow (getRingtone gives null): these record which sounds play. */
    @Implements(RingtoneManager.class)
    public static class RecordingRingtoneManager {
        /**
         * Creates a ringtone through Robolectric and stores the requested URI in its shadow, which
         * play then records.
         */
        @Implementation
        protected static Ringtone getRingtone(android.content.Context context, Uri uri) {
            Ringtone ringtone = Shadow.newInstanceOf(Ringtone.class);
            ((RecordingRingtone) Shadow.extract(ringtone)).uri = uri;
            return ringtone;
        }
    }

    /**
     * Records each URI play is called with; played is static and shared across tests, so the test
     * using it clears it first.
     */
    @Implements(Ringtone.class)
    public static class RecordingRingtone {
        /**
         * Filled in play order, so the test can compare the list of sounds that played.
         */
        static final List<Uri> played = new ArrayList<>();
        Uri uri;

        @Implementation
        protected void play() {
            played.add(uri);
        }
    }

    @Test
    @Config(shadows = {RecordingRingtoneManager.class, RecordingRingtone.class})
    public void theColumnsAreReadAloudAndSharedToTwitter() throws Exception {
        RecordingRingtone.played.clear();
        AppUtils.getAuthPreferences(AppDriver.context()).edit().putBoolean("usrChoosePlayDefaultSoundAfterColumnGeneration", true).commit();
        MainActivityFragment activity = startTo("Generator");
        // A fake app is registered for ACTION_SEND with text/plain, so the share resolves to that
        // component and the started intent can name it.
        ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.android.PostActivity");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(twitter);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        packages.addIntentFilterForActivity(twitter, filter);
        List<List<Integer>> columns = generate(activity);
        // Builds the first column in the display form: the list's toString with brackets removed,
        // then " + " and the joker, as "3, 12, 25, 31, 40, 44 + 5".
        String first = columns.get(0).subList(0, 6).toString().replaceAll("[\\[\\]]", "") + " + " + columns.get(0).get(6);
        // With the sound setting on, exactly one sound plays, the default notification URI.
        assertEquals(Arrays.asList(Settings.System.DEFAULT_NOTIFICATION_URI), RecordingRingtone.played);

        // The shadow does not report initialisation by itself, so the test reports success before
        // asking for speech.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        activity.findViewById(R.id.speakButton).performClick();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText().contains(first));

        activity.findViewById(R.id.shareButton).performClick();
        // The first started activity must be the share addressed to the registered component and
        // carry the first column's text.
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(twitter, shared.getComponent());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(first));
    }

    @Test
    public void theExportFileHoldsOneLinePerGeneratedColumn() throws Exception {
        MainActivityFragment activity = startTo("Generator");
        List<List<Integer>> columns = generate(activity);
        activity.findViewById(R.id.generatorMenuButton).performClick();
        // Idling a second lets the menu button's delayed work run so the popup menu exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> ShadowPopupMenu.getLatestPopupMenu() != null);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.MENU_EXPORT));

        // The export copies the file to the backup folder and shares that copy.
        waitUntil(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction());
        });
        File shared = DataInfoHelper.getBackupFile(activity.getPackageName(), true, "user_column_");
        List<String> lines = Files.readAllLines(shared.toPath());
        // One line per column plus a first line.
        assertEquals(lines.toString(), columns.size() + 1, lines.size());
        for (int i = 0; i < columns.size(); i++) {
            String numbers = columns.get(i).subList(0, 6).stream().map(String::valueOf).collect(Collectors.joining(";"));
            // Commas are turned into semicolons before comparing, so the check holds whichever of
            // the two separators the file uses between the numbers.
            assertTrue(lines.get(i + 1) + " / " + numbers, lines.get(i + 1).replace(",", ";").startsWith(numbers));
        }
    }
}
