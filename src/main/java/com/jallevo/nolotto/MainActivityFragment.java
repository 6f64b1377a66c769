package com.jallevo.nolotto;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jallevo.educatednumbers.ActivityHelper;
import com.jallevo.educatednumbers.AdsManager;
import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.ArrayIds;
import com.jallevo.educatednumbers.BillingManager;
import com.jallevo.educatednumbers.CriteriaJsonExporter;
import com.jallevo.educatednumbers.DrawGame;
import com.jallevo.educatednumbers.DrawHistoryLoader;
import com.jallevo.educatednumbers.LayoutIds;
import com.jallevo.educatednumbers.PurchaseScreenCallbacks;
import com.jallevo.educatednumbers.RangeSettings;
import com.jallevo.educatednumbers.ResourceIds2;
import com.jallevo.educatednumbers.ResultRow;
import com.jallevo.educatednumbers.ResultRowAdapter;
import com.jallevo.educatednumbers.ServerSync;
import com.jallevo.educatednumbers.SettingsState;
import com.jallevo.educatednumbers.SettingsUi;
import com.jallevo.educatednumbers.SettingsViewHolder;
import com.jallevo.educatednumbers.ViewIds;
import com.jallevo.educatednumbers.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's activity: the action bar, the navigation drawer (left: the 14 screens), the filter
 * panel (right drawer) and the container the screens are switched in. It starts with InitFragment,
 * which checks and syncs the draw data and hands back the start screen in applyImportResult.
 */
public class MainActivityFragment extends AppCompatActivity implements PurchaseScreenCallbacks {

    /** The app's database file. */
    static final String DATABASE_NAME = "jallevo.nolotto.db";

    /** The game and its filter settings, shared by every screen. */
    public static DrawGame filters = new DrawGame();
    /** Shows the ads; null while ads are off. */
    public static AdsManager adManager;
    /** The billing connection is up. */
    public static boolean billingReady;
    /** The extended statistics are unlocked. */
    public static boolean extendedStatsEnabled;
    /** Mirrors the preference usrChooseStats: the user uses the draw statistics. */
    public static boolean statsChosen = true;
    /** The app's version code. */
    public static String versionNumber;
    /** The push registration id; set by the messaging service once it has one. */
    static String pushToken;

    private DrawerLayout drawerLayout;
    private LinearLayout navigationPanel;
    private LinearLayout filterPanel;
    private ListView navigationList;
    private ResultRowAdapter navigationAdapter;
    private ArrayList<ResultRow> rowItems;
    private ActionBarDrawerToggle drawerToggle;
    private SettingsViewHolder filterController;
    private BillingManager billingManager;
    /** Hands the push messages (PushMessagingService's broadcasts) to the open screen. */
    private BroadcastReceiver messageReceiver;
    /** The app level last applied (applyUserLevel). */
    private int appLevel = 1;
    private AsyncTask<Void, Void, Integer> importTask;
    /** The screen a notification asked for, handed to every run of InitFragment. */
    private Bundle selectedScreen;
    private boolean initialImportDone;
    /** What the init computed for the main screen: the newest draw with statistics and the default filter values. */
    String latestDrawId;
    RangeSettings filterDefaults;

    public static boolean hasPushToken() {
        // An empty token counts as none.
        return pushToken != null && pushToken.length() > 0;
    }

    public static String getPushToken() {
        return pushToken;
    }

    /** Screen tracking: there is no analytics service here, so the screen name is logged. */
    public static void setScreenName(Activity activity, String screenName) {
        AppUtils.logDebug("screen", activity.getLocalClassName() + ": " + screenName);
    }

    /** The draws server: the preference serverBaseUrl, else the address in the code. */
    static String getServerBaseUrl(Context context) {
        // Read on every call, so a changed preference takes effect without a restart.
        return AppUtils.getAuthPreferences(context).getString("serverBaseUrl", "https://draws.example");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The statics outlive the activity; a new DrawGame here gives a recreated activity fresh
        // settings. It must come before the filter panel and AdsManager, which take this instance.
        filters = new DrawGame();
        statsChosen = AppUtils.getAuthPreferences(this).getBoolean("usrChooseStats", true);
        versionNumber = String.valueOf(AppUtils.getVersionCode(this));
        // The language chosen in the settings ("" follows the system).
        ActivityHelper.setLocale(this, AppUtils.getAuthPreferences(this).getString("usrChooseLanguage", ""));
        setContentView(R.layout.main_activity);
        drawerLayout = findViewById(R.id.drawerLayout);
        navigationPanel = findViewById(R.id.navigationPanel);
        filterPanel = findViewById(ViewIds.listPanel);
        navigationList = findViewById(R.id.navigationList);

        ScrollView filterScroll = findViewById(R.id.filterPanelScroll);
        // The scroll view is passed for the layout params only; the panel is added by hand on the
        // next line.
        View panelView = LayoutInflater.from(this).inflate(LayoutIds.filterPanel, filterScroll, false);
        filterScroll.addView(panelView);
        filterController = new SettingsViewHolder(panelView, filters);

        // The row order is the screen id: a tapped row opens screen "position", and
        // showInfoMessage looks labels up by screen id. The labels array must stay in the order of
        // createScreen's ids.
        rowItems = CriteriaJsonExporter.readListItems(getResources().getStringArray(ArrayIds.dropdownLabels),
                getResources().obtainTypedArray(ArrayIds.dropdownIcons));
        navigationAdapter = new ResultRowAdapter(this, rowItems);
        setupDrawer(AppUtils.getLabel(this));
        navigationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(navigationPanel);
                openScreen(null, position);
            }
        });

        // The network config must be in filters before AdsManager is built and before the preloads
        // read its flags.
        filters.flagStore = AdsManager.loadNetworkConfig(this);
        // Debug builds are told apart by FLAG_DEBUGGABLE.
        adManager = new AdsManager(this, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0, filters, this);
        adManager.initSdks();
        adManager.preloadInterstitials(filters.flagStore.pendingFlags);
        adManager.preloadRewardedVideos(filters.flagStore.updatedFlags);
        billingManager = new BillingManager(this, this);
        billingManager.startConnection();
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CriteriaJsonExporter.handleBroadcastPayload(MainActivityFragment.this, DATABASE_NAME, filters,
                        findViewById(ViewIds.fragmentContainerId), MainActivityFragment.this, rowItems, navigationList,
                        intent.getStringExtra("message"), intent.getStringExtra("message_text"));
            }
        };
        IntentFilter messageFilter = new IntentFilter(PushMessagingService.ACTION_MESSAGE);
        // The overload with the export flag exists from API 33; not exported, only this app's
        // broadcasts reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(messageReceiver, messageFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, messageFilter);
        }

        // On recreation the fragment manager brings back the shown screen, so the init does not
        // run again.
        if (savedInstanceState == null) {
            selectedScreen = CriteriaJsonExporter.handleNotificationBundle(this, filters, DATABASE_NAME, rowItems,
                    navigationList, getIntent().getExtras());
            showInit();
        }
    }

    /** A notification tapped while the app is open: the init runs again and opens the screen it names. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle screen = CriteriaJsonExporter.handleNotificationBundle(this, filters, DATABASE_NAME, rowItems,
                navigationList, intent.getExtras());
        // A null bundle means the intent named no screen, and the open screen stays.
        if (screen != null) {
            selectedScreen = screen;
            showInit();
        }
    }

    /** The action bar shows title; the filter panel is opened by the screens only. */
    private void setupDrawer(String title) {
        drawerToggle = CriteriaJsonExporter.setupDrawer(this, getSupportActionBar(), null, navigationList,
                navigationAdapter, new SpannableString(title), null, drawerLayout, filterPanel, filterController,
                filters, null);
    }

    private void showInit() {
        InitFragment initFragment = new InitFragment();
        // selectedScreen may be null; the init then gets no arguments.
        initFragment.setArguments(selectedScreen);
        CriteriaJsonExporter.replaceFragment(this, getFragmentManager(), initFragment);
    }

    /**
     * The init's result: level 99 (no usable draw data) runs the initial import and then the init
     * again; any other level opens that screen (10: the version notice first, then the main
     * screen; null: the main screen) in place of the init, which leaves the back stack, after
     * the privacy screen while the user has not decided about the privacy policy.
     */
    public void applyImportResult(Integer level, String latestDrawId, SettingsState extraData, RangeSettings defaults) {
        this.latestDrawId = latestDrawId;
        // The game's ranges go onto the panel's sliders once, before the filters of the last start come back.
        if (filterDefaults == null && defaults != null) {
            CriteriaJsonExporter.applyFilterDefaults(this, filters, filterController, defaults);
        }
        this.filterDefaults = defaults;
        // level is an Integer; the null check comes before the unboxing comparison.
        if (level != null && level == 99) {
            // A second 99 after an import that stored draws shows the failure dialog instead of
            // importing again.
            if (initialImportDone) {
                showImportFailed();
            } else {
                runInitialImport();
            }
            return;
        }
        CriteriaJsonExporter.refreshUserColumnCounts(this, filters, DATABASE_NAME, rowItems, navigationList, "", "");
        if (latestDrawId != null) {
            // The newest draw the init names: the user is told the hits of their columns of it.
            DrawHistoryLoader.sendColumnHits(this, filters, DATABASE_NAME, latestDrawId);
        }
        // Pops every back stack entry, the init included.
        getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (level != null && level == 10) {
            // The version notice is due: shown at once (-1 is below every version), and it stores
            // the current version.
            SettingsUi.showVersionNotice(this, null, -1, Integer.valueOf(versionNumber));
            // After the notice the main screen opens.
            level = 0;
        }
        if (!AppUtils.getAuthPreferences(this).getBoolean("hasDecidedAboutPrivacyPolicy", false)) {
            // The device registration waits for the user's decision: the privacy screen asks
            // first and then opens the screen chosen here.
            Bundle next = new Bundle();
            next.putInt("selectedScreen", level == null ? 0 : level);
            // 9 is PrivacyPolicyFragment; "selectedScreen" tells it where to go next.
            openScreen(next, 9);
        } else {
            openScreen(null, level == null ? 0 : level);
        }
    }

    /**
     * Loads every draw from the draws server into the database. On success the init runs again
     * and now finds the draws; otherwise the user may try again or go on without draw data.
     */
    private void runInitialImport() {
        // The message view belongs to the init's layout and may not be shown.
        TextView message = findViewById(R.id.tvInitMsg);
        if (message != null) {
            message.setText(R.string.initialImportMsg);
        }
        importTask = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected void onPreExecute() {
                ViewUtils.setInteractionEnabled(MainActivityFragment.this, false);
            }

            @Override
            protected Integer doInBackground(Void... voids) {
                // Runs off the main thread. A version never stored reads 0.
                return ServerSync.syncWithServer(MainActivityFragment.this, filters, getServerBaseUrl(MainActivityFragment.this),
                        true, hasPushToken(), getPushToken(),
                        AppUtils.getAuthPreferences(MainActivityFragment.this).getInt("storedVersionNumber", 0));
            }

            @Override
            protected void onPostExecute(Integer storedDraws) {
                ViewUtils.setInteractionEnabled(MainActivityFragment.this, true);
                // Interaction is enabled again first, then nothing more is done on an activity
                // that is going away, where a fragment change or dialog cannot be shown.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Zero stored draws counts as a failed import.
                if (storedDraws > 0) {
                    // Set before the init runs again, so a second 99 from it shows the failure
                    // dialog rather than another import.
                    initialImportDone = true;
                    AppUtils.getAuthPreferences(MainActivityFragment.this).edit()
                            .putInt("initialDataImportSuccess", 1)
                            .putInt("storedVersionNumber", Integer.valueOf(versionNumber)).apply();
                    showInit();
                } else {
                    showImportFailed();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Try again, or go on without draw data (initialDataImportSuccess -1: the init skips the import). */
    private void showImportFailed() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.initialImportFailedTitle)
                .setMessage(R.string.initialImportFailedMsg)
                .setCancelable(false)
                .setPositiveButton(R.string.initialImportRetry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initialImportDone = false;
                        runInitialImport();
                    }
                })
                .setNegativeButton(R.string.initialImportSkip, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored before the init runs again, so the init sees the skip.
                        AppUtils.getAuthPreferences(MainActivityFragment.this).edit().putInt("initialDataImportSuccess", -1).apply();
                        showInit();
                    }
                })
                .show();
    }

    /** Screens without a class of their own show their drawer label. */
    private Fragment createScreen(int screenId, Bundle arguments) {
        Fragment screen;
        switch (screenId) {
            case 0:
                screen = new MainFragment();
                break;
            case 2:
                screen = new UserArchiveFragment();
                break;
            case 3:
                screen = new DrawArchiveFragment();
                break;
            case 1:
                screen = new NumbersStatisticsFragment();
                break;
            case 4:
                screen = new ExtendedStatisticsFragment();
                break;
            case 5:
                screen = new SharedNumbersFragment();
                break;
            case 6:
                screen = new SuccessStatisticsFragment();
                break;
            case 7:
                screen = new DataInfoFragment();
                break;
            case 8:
                screen = new SettingsFragment();
                break;
            case 9:
                screen = new PrivacyPolicyFragment();
                break;
            case 10:
            case 11:
                screen = new UpgradeFragment();
                // Both ids open UpgradeFragment; the id in the arguments tells it which one. This
                // writes into the caller's bundle.
                arguments.putInt(ScreenPlaceholderFragment.SCREEN_ID, screenId);
                break;
            case 12:
                screen = new HelpFragment();
                break;
            default:
                // Any other id, such as 13, shows its drawer label through the placeholder.
                screen = new ScreenPlaceholderFragment();
                arguments.putInt(ScreenPlaceholderFragment.SCREEN_ID, screenId);
        }
        screen.setArguments(arguments);
        return screen;
    }

    /** Switches the container to the screen (a drawer row number); bundle holds its arguments. */
    @Override
    public void openScreen(Bundle bundle, int screenId) {
        // createScreen writes into the arguments for some ids, so a null bundle is replaced by an
        // empty one.
        CriteriaJsonExporter.replaceFragment(this, getFragmentManager(),
                createScreen(screenId, bundle == null ? new Bundle() : bundle));
    }

    /**
     * Each screen calls this when it shows: the action bar title becomes the screen's drawer label
     * (plain text, which findSelectedIndex reads back; with the selection suffix when
     * withSuffix), and its drawer row is checked.
     */
    public void showInfoMessage(int screenId, boolean withSuffix) {
        // fromHtml strips the label's markup, so the title is plain text.
        String label = Html.fromHtml(getResources().getStringArray(ArrayIds.dropdownLabels)[screenId]).toString();
        // Each call builds a new drawer toggle with the new title.
        setupDrawer(withSuffix ? label + " " + getString(ResourceIds2.selectionSuffix) : label);
        // The screen id doubles as the drawer row.
        navigationList.setItemChecked(screenId, true);
    }

    /** The filter panel's views (the right drawer). */
    public SettingsViewHolder getFilterController() {
        return filterController;
    }

    /** The drawer's rows and list, whose counts a screen refreshes after changing draws or columns. */
    public ArrayList<ResultRow> getRowItems() {
        return rowItems;
    }

    public ListView getNavigationList() {
        return navigationList;
    }

    public PurchaseScreenCallbacks asListener() {
        return this;
    }

    /** The ad networks' order, from Remote Config. */
    @Override
    public void applyProduct(DrawGame.FlagStore flagStore) {
        // Only stored; nothing is preloaded again here.
        filters.flagStore = flagStore;
    }

    /** A rewarded video was watched: one reward, 30 more minutes of the next app level. */
    @Override
    public void refreshView() {
        applyUserLevel(CriteriaJsonExporter.getAvailableRewards(this,
                AppUtils.getAuthPreferences(this).getInt("savedUserLevel", 1), true));
    }

    /**
     * The app level in force: the bought one plus the rewards still running. Above 1 the extended
     * statistics are open; a bought level ends the ads. The screen is built again with what it
     * unlocked.
     */
    private void applyUserLevel(int level) {
        // Any level above 1, bought or from rewards, opens the extended statistics.
        extendedStatsEnabled = level > 1;
        // Only a bought level (savedUserLevel) ends the ads, not one raised by rewards. Once
        // adManager is null it stays null for this activity, so a later lower level does not bring
        // ads back until onCreate builds a new manager.
        boolean adsEnded = AppUtils.getAuthPreferences(this).getInt("savedUserLevel", 1) > 1 && adManager != null;
        if (adsEnded) {
            adManager.destroyAds();
            adManager = null;
        }
        Fragment screen = getFragmentManager().findFragmentById(ViewIds.fragmentContainerId);
        // The init is never rebuilt, and a screen only when the level changed or the ads just
        // ended.
        if (screen != null && !(screen instanceof InitFragment) && (level != appLevel || adsEnded)) {
            // The view is updated only when the level rises.
            if (level > appLevel) {
                CriteriaJsonExporter.updateForAppLevel(this, filters, filters, level, screen.getView(), null, null, null, false);
            }
            // Detach then attach destroys and rebuilds the view, so onCreateView reads
            // extendedStatsEnabled and adManager again. The commits run at once and are allowed
            // after the state was saved, since billing callbacks can arrive at any time.
            getFragmentManager().beginTransaction().detach(screen).commitNowAllowingStateLoss();
            getFragmentManager().beginTransaction().attach(screen).commitNowAllowingStateLoss();
        }
        // Updated even when no screen was rebuilt, so the next call compares against this level.
        appLevel = level;
    }

    /** BillingManager's answer whether the billing connection came up. */
    @Override
    public void setAdsVisible(boolean visible) {
        billingReady = visible;
    }

    /** The purchased products (DrawGame.FeatureKeys level_2..level_4) give the user level, 1 without any. */
    @Override
    public void setOptions(String[] options) {
        // No products leave level 1.
        int level = 1;
        if (options != null) {
            List<String> levels = DrawGame.FeatureKeys.getFeatureKeys();
            for (String sku : options) {
                // The key at index i gives level i + 2 (index 0 gives 2). An unknown key gives -1
                // + 2 = 1 and never raises the level; the highest key wins.
                level = Math.max(level, levels.indexOf(sku) + 2);
            }
        }
        // Saved before applyUserLevel, which reads savedUserLevel to decide whether the ads end.
        AppUtils.getAuthPreferences(this).edit().putInt("savedUserLevel", level).apply();
        applyUserLevel(CriteriaJsonExporter.getAvailableRewards(this, level, false));
    }

    /** No caller in the code. */
    @Override
    public void setLayouts(LinearLayout firstLayout, LinearLayout secondLayout) {
    }

    /** No caller in the code. */
    @Override
    public void showLessonPanel(String title, LinearLayout firstLayout, LinearLayout secondLayout, boolean enabled) {
    }

    /** No caller in the code. */
    @Override
    public void showPurchaseWindow(View view) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter state is only collected while the filter panel is open; otherwise null is
        // handed on.
        SettingsState currentFilters = drawerLayout.isDrawerOpen(filterPanel)
                ? CriteriaJsonExporter.collectAllSettings(filterController, new SettingsState(filters), false) : null;
        // importTask is null until the first initial import.
        Boolean handled = CriteriaJsonExporter.onDrawerOptionsSelected(item, importTask, drawerToggle, drawerLayout,
                navigationPanel, filterPanel, this, filters, findViewById(ViewIds.fragmentContainerId), currentFilters);
        // null means the item was not handled here.
        return handled != null ? handled : super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // setupDrawer replaces the toggle often; the current one gets the change.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /** Back closes an open drawer, then goes back through the screens; from the first one it leaves the app. */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(navigationPanel)) {
            drawerLayout.closeDrawer(navigationPanel);
        } else if (drawerLayout.isDrawerOpen(filterPanel)) {
            drawerLayout.closeDrawer(filterPanel);
        } else if (getFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The static is cleared, so no ad manager is kept after the activity is gone; the next
        // onCreate builds a new one.
        if (adManager != null) {
            adManager.destroyAds();
            adManager = null;
        }
        billingManager.endConnection();
        // Pairs with the registration that onCreate always makes.
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }
}
