/*
 * Shows the user's saved columns grouped by draw, loads them in a background task on creation, and
 * loads them again after a delete or a download. It also lets the user send or fetch columns
 * through a server keyed by the device's push token. Two fields carry state across those steps.
 * query keeps the draws whose view was switched, so every load and reload sees them. archiveSync
 * holds the status, post and upload tasks and is handed to the menu item that starts a sync. The
 * fragment is the list's click and long-click listener, and the checked state a click sets is what
 * sync later reads.
 */
package com.jallevo.nolotto;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.ArchiveColumn;
import com.jallevo.educatednumbers.DrawGame;
import com.jallevo.educatednumbers.Messages;
import com.jallevo.educatednumbers.ResourceIds2;
import com.jallevo.educatednumbers.UserArchiveHelper;
import com.jallevo.educatednumbers.UiUtils;
import com.jallevo.educatednumbers.ViewIds;

import org.json.JSONObject;

import java.text.MessageFormat;

/**
 * The user archive (drawer row 2, also a notification's target): the user's saved columns per
 * draw with their hits against the stored draws. A tap on a draw's summary row switches its view,
 * a tap on a column checks it for sync, a long press opens the column's options; the sync button
 * posts the checked columns to the paired devices, or downloads theirs when none is checked.
 */
public class UserArchiveFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private View rootView;
    private ListView listView;
    /**
     * One query object serves the first load and every reload, so the draw ids toggled into its
     * excludedDrawIds carry over into each reload.
     */
    private final UserArchiveHelper.ArchiveQuery query = new UserArchiveHelper.ArchiveQuery();
    /**
     * Holds each task as it is started; the same instance is also passed to setupArchiveMenuItem.
     */
    private final UserArchiveHelper.ArchiveSync archiveSync = new UserArchiveHelper.ArchiveSync();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast ties the fragment to MainActivityFragment; attached to any other activity it
        // throws ClassCastException.
        MainActivityFragment activity = (MainActivityFragment) getActivity();
        DrawGame.DrawSettings draw = MainActivityFragment.filters.drawSettings;
        activity.showInfoMessage(2, false);
        rootView = inflater.inflate(R.layout.user_archive_screen, container, false);
        ArchiveViewHelper.setupArchive(MainActivityFragment.filters, MainActivityFragment.adManager, rootView, 2);
        SharedPreferences prefs = AppUtils.getAuthPreferences(activity);
        // The screen stays on only when the stored value is exactly "1"; a missing key reads as ""
        // and leaves it off.
        UiUtils.setKeepScreenOn(activity, "1".equals(prefs.getString("userArchiveScreenOn", "")));
        // The ranges the columns are drawn from: main numbers (extras come from the same range), jokers.
        String range = getString(R.string.userArchiveSummary);
        UserArchiveHelper.bindSummary(MainActivityFragment.filters, rootView, range,
                MessageFormat.format(range, draw.repeats, draw.upperBound), null);
        listView = rootView.findViewById(ViewIds.archiveList);
        setHasOptionsMenu(true);
        // The fragment goes in twice, as item-click and as item-long-click listener for the rows
        // the task binds, and the load runs on the shared query.
        new UserArchiveHelper.LoadArchiveTask(activity, MainActivityFragment.filters, MainActivityFragment.DATABASE_NAME,
                this, this, rootView).execute(query);
        String regId = MainActivityFragment.getPushToken();
        // Without a push token no status task starts; sync then shows a message instead of
        // contacting the server.
        if (regId != null) {
            archiveSync.statusTask = new UserArchiveHelper.ArchiveSync.StatusSyncTask(activity,
                    MainActivityFragment.getServerBaseUrl(activity), regId);
            archiveSync.statusTask.execute();
        }
        return rootView;
    }

    /** Loads the whole archive again (after a delete or a download), keeping the draws' views. */
    private void reload() {
        UserArchiveHelper.ProgressDialogHelper progress = new UserArchiveHelper.ProgressDialogHelper(getActivity(),
                getString(R.string.userArchiveLoading), null);
        // The task gets the progress helper's dialog and the list's current first visible
        // position, and runs on the same query as the first load.
        new UserArchiveHelper.ReloadArchiveTask(getActivity(), MainActivityFragment.filters, rootView,
                MainActivityFragment.DATABASE_NAME, this, this, null, progress.dialog, listView.getFirstVisiblePosition())
                .execute(query);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A draw's summary row has no column name.
        if (((ArchiveColumn) parent.getItemAtPosition(position)).getTitle() == null) {
            // A summary row flips its draw's entry in query.excludedDrawIds; notifyDataSetChanged
            // then redraws the rows so the switched view appears at once.
            UserArchiveHelper.toggleItemSelection(parent, view, position, query.excludedDrawIds);
            ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
        } else {
            // A column row toggles its checked state, which sync reads back through isEnabled to
            // choose posting over downloading.
            UserArchiveHelper.toggleItemChecked(getActivity(), parent, position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final ArchiveColumn column = (ArchiveColumn) parent.getItemAtPosition(position);
        if (column.getTitle() == null) {
            // Returning false leaves a long press on a summary row unconsumed, so no popup opens.
            return false;
        }
        final MainActivityFragment activity = (MainActivityFragment) getActivity();
        PopupMenu popup = UserArchiveHelper.createPopupMenu(activity, MainActivityFragment.filters, view);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == ViewIds.archiveOptionPrimary) {
                // The draw's numbers and jokers go to the generator as its selection.
                activity.openScreen(new UserArchiveHelper(activity, MainActivityFragment.DATABASE_NAME,
                        MainActivityFragment.filters).getUserSelectedNumbers(column.getName()), 0);
                return true;
            }
            if (item.getItemId() == ViewIds.archiveOptionSecondary) {
                confirmDelete(activity, column);
                return true;
            }
            // Any other menu item is left unconsumed.
            return false;
        });
        popup.show();
        // Returning true consumes the long press, so the row does not also receive a click.
        return true;
    }

    private void confirmDelete(final MainActivityFragment activity, final ArchiveColumn column) {
        // The message gets the column's title as {0} and its name as {1}; Cancel only dismisses
        // the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(ResourceIds2.confirmDeleteTitle)
                .setMessage(MessageFormat.format(getString(ResourceIds2.confirmDeleteMessage), column.getTitle(), column.getName()))
                .setPositiveButton(ResourceIds2.confirmYes, (dialog, which) -> {
                    // The delete runs inside the click handler and its result is shown; reload
                    // then rebuilds the list without the deleted column.
                    Messages.showMessage(activity, UserArchiveHelper.deleteUserDraw(activity, MainActivityFragment.filters,
                            MainActivityFragment.DATABASE_NAME, column.getName(), "", column.getTitle()));
                    reload();
                })
                .setNegativeButton(ResourceIds2.cancel, null)
                .show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The view returned by setupArchiveMenuItem gets the listener that starts sync.
        UserArchiveHelper.setupArchiveMenuItem(getActivity(), menu, inflater, false, archiveSync)
                .setOnClickListener(v -> sync());
    }

    /** Posts the checked columns; with none checked, downloads the columns waiting on the server. */
    private void sync() {
        final MainActivityFragment activity = (MainActivityFragment) getActivity();
        String regId = MainActivityFragment.getPushToken();
        if (regId == null) {
            Messages.showMessage(activity, getString(R.string.userArchiveNoDevice));
            return;
        }
        String url = MainActivityFragment.getServerBaseUrl(activity);
        boolean checked = false;
        // The adapter check sits in the loop condition, so a list with no adapter yet counts as
        // none checked and leads to the download path.
        for (int i = 0; listView.getAdapter() != null && i < listView.getAdapter().getCount(); i++) {
            checked |= ((ArchiveColumn) listView.getAdapter().getItem(i)).isEnabled();
        }
        // A single checked column is enough to choose posting; the download below runs only when
        // nothing is checked.
        if (checked) {
            archiveSync.postTask = new UserArchiveHelper.ArchiveSync.PostColumnsTask(activity, listView, url, regId);
            archiveSync.postTask.execute();
            return;
        }
        final UserArchiveHelper.ProgressDialogHelper progress = new UserArchiveHelper.ProgressDialogHelper(activity,
                getString(R.string.userArchiveSync), Math.max(archiveSync.getPendingCount() - 1, 0));
        progress.dialog.show();
        archiveSync.uploadTask = new UserArchiveHelper.ArchiveSync.UploadColumnsTask(activity, MainActivityFragment.filters,
                MainActivityFragment.DATABASE_NAME, url, regId, activity.getRowItems(), activity.getNavigationList(), true, progress) {
            @Override
            protected void onPostExecute(JSONObject result) {
                // super runs first, so the task's own result handling finishes before the dialog
                // closes and the list reloads.
                super.onPostExecute(result);
                progress.dialog.dismiss();
                // reload calls getString, which throws on a fragment that is no longer attached,
                // so a result arriving after the user left the screen skips it.
                if (isAdded()) {
                    reload();
                }
            }
        };
        archiveSync.uploadTask.execute();
    }
}
