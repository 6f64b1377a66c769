/*
 * Builds the main generator screen and runs column generation from it. onCreateView takes an
 * optional column handed in through the arguments, wires up the filter panel the activity owns,
 * and restores the last filters once per activity view. It also hooks the buttons and panel
 * headers to onClick. A generate tap takes the panel's filters into a fresh SettingsState and runs
 * one LoadResultTask at a time on the thread pool. The task's result is kept in result, which
 * getItems formats for speech and sharing. The selection field is shared with the favourites
 * dialog through the StateAccessor methods, and stop cancels a running task.
 */
package com.jallevo.nolotto;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jallevo.educatednumbers.AnimatedMenuClickListener;
import com.jallevo.educatednumbers.AnimationHelper;
import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.CriteriaJsonExporter;
import com.jallevo.educatednumbers.DrawResult;
import com.jallevo.educatednumbers.DrawRow2;
import com.jallevo.educatednumbers.ListUtils;
import com.jallevo.educatednumbers.NumberSelectionHelper;
import com.jallevo.educatednumbers.SettingsState;
import com.jallevo.educatednumbers.SettingsViewHolder;
import com.jallevo.educatednumbers.SoundPlayer;
import com.jallevo.educatednumbers.StateAccessor;
import com.jallevo.educatednumbers.StatsDialogHelper;
import com.jallevo.educatednumbers.TextToSpeechHelper;
import com.jallevo.educatednumbers.TwitterShare;
import com.jallevo.educatednumbers.UiUtils;
import com.jallevo.educatednumbers.ViewIds;

import java.util.ArrayList;

/**
 * The main screen (drawer row 0): generates columns that pass the filters of the right drawer's
 * panel, from the favourite numbers applied, and saves, reads aloud, shares and exports them.
 */
public class MainFragment extends Fragment implements View.OnClickListener, StateAccessor {

    /**
     * The inflated layout, set in onCreateView before any listener is attached; the task and the
     * menu actions work on this same view.
     */
    private View rootView;
    /**
     * The filter controller owned by the activity; it is read for every generation and saved in
     * onStop.
     */
    private SettingsViewHolder panel;
    /**
     * The latest generation task; while it is not finished it blocks a new generate, and it is the
     * task stop cancels.
     */
    private CriteriaJsonExporter.LoadResultTask task;
    /**
     * The last finished result, null until a generation completes; getItems reads it.
     */
    private DrawResult result;
    /** The favourite numbers applied into the generator; null for the whole range. */
    private NumberSelectionHelper.NumberSelection selection;
    /**
     * Created for each view in onCreateView and shut down in onDestroyView.
     */
    private TextToSpeechHelper speech;
    /** Each options page's header on the filter panel (StatsDialogHelper.showOptionDialog). */
    private static final int[] PAGE_HEADERS = {ViewIds.storageHeader, ViewIds.layoutHeader, ViewIds.networkHeader,
            ViewIds.historyHeader, ViewIds.aboutHeader, ViewIds.inputHeader, ViewIds.scoreHeader, ViewIds.speedHeader,
            ViewIds.hintHeader, ViewIds.timerHeader, ViewIds.advancedHeader, ViewIds.rangeHeader, ViewIds.fontHeader,
            ViewIds.shapeHeader, ViewIds.audioHeader, ViewIds.soundHeader, ViewIds.vibrateHeader, ViewIds.colorHeader,
            ViewIds.displayHeader, ViewIds.startHeader, ViewIds.languageHeader};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivityFragment activity = (MainActivityFragment) getActivity();
        activity.showInfoMessage(0, false);
        rootView = inflater.inflate(R.layout.main_screen, container, false);
        // The trailing 0 is this screen's drawer row, as the other screens pass their own row.
        ArchiveViewHelper.setupArchive(MainActivityFragment.filters, MainActivityFragment.adManager, rootView, 0);
        SharedPreferences prefs = AppUtils.getAuthPreferences(activity);
        // Only the exact stored string "1" keeps the screen on; any other value or a missing key
        // turns it off.
        UiUtils.setKeepScreenOn(activity, "1".equals(prefs.getString("mainScreenOn", "")));

        // A column handed on from the user archive (UserArchiveHelper.getUserSelectedNumbers) is the set to generate from.
        Bundle handed = getArguments();
        // Both lists are read only when the main numbers list is present; the jokers list may
        // still be null.
        if (handed != null && handed.getIntegerArrayList("customNumbersSelect") != null) {
            selection = new NumberSelectionHelper.NumberSelection();
            selection.balls = handed.getIntegerArrayList("customNumbersSelect");
            selection.bonusBalls = handed.getIntegerArrayList("customJokersSelect");
        }
        panel = activity.getFilterController();
        CriteriaJsonExporter.bindClickListeners(MainActivityFragment.filters, panel, this);
        // Every options-page header on the activity routes to onClick, where it falls through to
        // the options-page branch.
        for (int id : PAGE_HEADERS) {
            activity.findViewById(id).setOnClickListener(this);
        }
        // The last filters come back once per start, into the panel the activity made (tagged then).
        View panelScroll = activity.findViewById(R.id.filterPanelScroll);
        // The tag lives on the activity's view, so a later view of this fragment skips the restore
        // for as long as the activity's panel stays.
        if (panelScroll.getTag() == null) {
            panelScroll.setTag(Boolean.TRUE);
            CriteriaJsonExporter.restoreLastFilters(activity, MainActivityFragment.filters, panel, prefs);
        }
        // Binds the results area to a fresh snapshot of the panel's current settings.
        CriteriaJsonExporter.bindResultsView(activity, MainActivityFragment.filters, rootView,
                CriteriaJsonExporter.collectAllSettings(panel, new SettingsState(MainActivityFragment.filters), false), false);

        for (int id : new int[]{R.id.generateButton, R.id.favouritesButton, R.id.saveColumnsButton, R.id.speakButton, R.id.shareButton}) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        // Tap feedback that fades the menu button to half opacity over 150 ms.
        Animation click = new AlphaAnimation(1f, 0.5f);
        click.setDuration(150);
        rootView.findViewById(R.id.generatorMenuButton).setOnClickListener(new AnimatedMenuClickListener(click, activity,
                MainActivityFragment.filters, null, new AnimationHelper.ItemHolderData(), rootView, false, this, this, null));
        speech = new TextToSpeechHelper(activity);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        MainActivityFragment activity = (MainActivityFragment) getActivity();
        int id = view.getId();
        // Known buttons are matched first; any other id goes to the info-icon check and then to
        // the options page.
        if (id == R.id.generateButton) {
            generate(activity);
        } else if (id == R.id.favouritesButton) {
            // This fragment is passed as the accessor, and the set now applied is passed with it.
            NumberSelectionHelper.showSelectionDialog(activity, MainActivityFragment.filters, this,
                    new NumberSelectionHelper.NumberSelection(), null, selection);
        } else if (id == R.id.saveColumnsButton) {
            // The generator menu's save action (MENU_ACTION_TWO).
            AnimationHelper.runMenuActionWithFlags(activity, MainActivityFragment.filters, null, rootView, null, false, true,
                    false, this, null, null);
        } else if (id == R.id.speakButton) {
            // ArrayList.toString wraps the lines in brackets and separates them with ", ", so two
            // columns are read as "[3, 17 + 5, 8, 21]".
            speech.speak(getItems().toString());
        } else if (id == R.id.shareButton) {
            // Columns are joined with "; ", e.g. "3, 17 + 5; 8, 21".
            new TwitterShare(activity, getString(R.string.sharePostTemplate), getString(R.string.shareAppMissing),
                    getString(R.string.shareColumns)).shareToTwitter(String.join("; ", getItems()), "", getString(R.string.shareSubject));
        } else if (!CriteriaJsonExporter.handleInfoIconClick(activity, view, view.getRootView())) {
            // A filter header of the panel: its options page, started from the panel's filters.
            SettingsState filters = CriteriaJsonExporter.collectAllSettings(panel, new SettingsState(MainActivityFragment.filters), true);
            com.jallevo.educatednumbers.NumbersFragment.DialogHolder dialog = StatsDialogHelper.createDialog(activity);
            // The popup is made before it is known whether this header has a page; a false return
            // means nothing was shown, so the popup is dismissed at once.
            if (!StatsDialogHelper.showOptionDialog(activity, MainActivityFragment.filters, dialog, id, filters, panel, rootView)) {
                dialog.popupWindow.dismiss();
            }
        }
    }

    /** Generates the columns count of the settings (usrPrefsColumnsToGenerateCount is shown plus one). */
    private void generate(MainActivityFragment activity) {
        // One generation at a time: a tap while the task is pending or running returns with no
        // effect.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        // A stored 4 gives 5 columns; with no stored value the default 1 gives 2.
        int count = AppUtils.getAuthPreferences(activity).getInt("usrPrefsColumnsToGenerateCount", 1) + 1;
        // The filters are taken at tap time into a new SettingsState for this task.
        SettingsState filters = CriteriaJsonExporter.collectAllSettings(panel, new SettingsState(MainActivityFragment.filters), false);
        task = new CriteriaJsonExporter.LoadResultTask(activity, MainActivityFragment.filters, MainActivityFragment.DATABASE_NAME,
                (DrawerLayout) activity.findViewById(R.id.drawerLayout), (LinearLayout) activity.findViewById(R.id.navigationPanel),
                (LinearLayout) activity.findViewById(ViewIds.listPanel), (ProgressBar) activity.findViewById(R.id.filterPanelProgress),
                (ScrollView) activity.findViewById(R.id.filterPanelScroll), rootView, panel, true, null, 0, count, filters,
                true, null) {
            @Override
            protected void onPostExecute(DrawResult drawResult) {
                super.onPostExecute(drawResult);
                // The result is stored even when the fragment is no longer added, so getItems
                // reflects the latest run.
                result = drawResult;
                // isAdded guards getActivity, which is null once the fragment is detached; the
                // sound plays only for a non-empty result with the setting on.
                if (isAdded() && drawResult.columns.size() > 0
                        && AppUtils.getAuthPreferences(getActivity()).getBoolean("usrChoosePlayDefaultSoundAfterColumnGeneration", false)) {
                    SoundPlayer.playDefaultSound(getActivity());
                }
            }
        };
        // Set before execute so the background work sees the favourite set; null means the whole
        // range.
        task.numbers = selection;
        // The thread pool executor runs this task alongside other AsyncTasks instead of queueing
        // it on the serial default.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Turns picks into number strings and skips null entries; a null array gives an empty result,
     * and [3, null, 17] gives ["3", "17"].
     */
    private static String[] tokens(SettingsState.Pick[] picks) {
        ArrayList<String> tokens = new ArrayList<>();
        for (SettingsState.Pick pick : picks == null ? new SettingsState.Pick[0] : picks) {
            if (pick != null) {
                tokens.add(String.valueOf(pick.number));
            }
        }
        return tokens.toArray(new String[0]);
    }

    /** The running generation stops (a favourite set was applied). */
    @Override
    public void stop() {
        if (task != null) {
            // cancel(false) does not interrupt a running background step; AsyncTask then calls
            // onCancelled instead of onPostExecute, so result keeps the earlier columns.
            task.cancel(false);
        }
    }

    /** Applies a favourite set (a NumberSelectionHelper.NumberSelection) into the generator. */
    @Override
    public void setListener(ListUtils.ListState newList, boolean flag) {
        // The cast makes any other ListState type throw ClassCastException; a null goes back to
        // the whole range.
        selection = (NumberSelectionHelper.NumberSelection) newList;
    }

    @Override
    public ListUtils.ListState getListener() {
        return selection;
    }

    /** The generated columns as shown, one line each. */
    @Override
    public ArrayList<String> getItems() {
        // Stays empty until a generation has finished.
        ArrayList<String> items = new ArrayList<>();
        if (result != null) {
            for (DrawRow2 column : result.columns) {
                String numbers = String.join(", ", tokens(column.counters.picks));
                String jokers = String.join(", ", tokens(column.counters.bonusPicks));
                // Picks 3, 17, 22 with bonus 5 give "3, 17, 22 + 5"; with no bonus picks the " + "
                // part is left off.
                items.add(numbers + (jokers.length() > 0 ? " + " + jokers : ""));
            }
        }
        return items;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivityFragment.setScreenName(getActivity(), getResources().getString(R.string.screenMain));
    }

    /** Leaving the screen keeps the panel's filters for the next start when the setting asks for it. */
    @Override
    public void onStop() {
        // Runs before super.onStop, while getActivity still returns the activity for the
        // preferences lookup.
        CriteriaJsonExporter.saveLastUsedFilters(MainActivityFragment.filters, panel, AppUtils.getAuthPreferences(getActivity()));
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Releases the text-to-speech helper made for this view; a later view makes a new one.
        speech.shutdown();
        super.onDestroyView();
    }
}
