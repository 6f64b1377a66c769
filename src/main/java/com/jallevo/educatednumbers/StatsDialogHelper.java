/*
 * Builds the statistics options popup and fills it with one settings page, chosen by the id of the
 * view that was tapped. createDialog inflates the shared popup and wires its close button.
 * showOptionDialog then inflates the matching page into the content stub through
 * setupDialogContent, binds a fresh SettingsViewHolder to that page, fills it from the
 * SettingsState, and calls updateScrollHint. Apply hands the popup form and the state to a
 * page-specific CriteriaJsonExporter call, rebinds the caller's holder from the state, optionally
 * refreshes a results view, and closes the popup. Reload refills only the popup form from the
 * criteria string saved in preferences.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallevo.educatednumbers.NumbersFragment.DialogHolder;

/**
 * Builds and fills the options popup. Each page's form gets its own SettingsViewHolder bound to the
 * popup views, and the caller's SettingsViewHolder only receives the values when Apply is pressed.
 */
public class StatsDialogHelper {

    /**
     * Counts the groups to skip and registers a global layout listener on the popup's scroll view.
     * After layout it shows the scroll hint (with the alternate text and without the cut-off row
     * when the scroll view has no height) if there are groups to skip, otherwise hides the hint.
     * Then it scrolls to the top and removes the listener.
     */
    private static void updateScrollHint(final Context context, final DrawGame drawGame,
                                         final DialogHolder dialog) {
        // The count is read once, before any layout, and the listener below captures it. The call
        // gets the popup root, View.GONE and two fields of drawGame.generatorParams. Every caller
        // runs this after setupDialogContent, so the page views it searches already exist under
        // contentView.
        int countSkipGroups = CriteriaJsonExporter.setVisibilityOfIds(dialog.contentView,
                drawGame.generatorParams.secondGroup, View.GONE, drawGame.generatorParams.fourthGroup);
        // Kept in a final local so the anonymous listener can scroll this view and then detach
        // itself from the same view.
        final ScrollView scrollView = (ScrollView) dialog.contentView.findViewById(ViewIds.popupScroll);
        // View sizes are only known after layout, and getHeight() returns 0 before the popup has
        // been measured. The choice between the two hint texts therefore waits for a global layout
        // pass instead of being made here.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override

                    public void onGlobalLayout() {
                        // Both hint views are looked up from the popup root each time the listener
                        // runs, and they are always shown or hidden together.
                        final TextView scrollDesc = (TextView) dialog.contentView.findViewById(ViewIds.scrollHintText);
                        final LinearLayout rowDesc = (LinearLayout) dialog.contentView.findViewById(ViewIds.scrollHintRow);
                        // Only a positive count shows the hint. For example, a count of 2 shows
                        // the text and its row, while 0 hides both.
                        if (countSkipGroups > 0) {
                            // a scroll view without height gets the alternate hint and the cut-off row is hidden
                            if (((ScrollView) dialog.contentView.findViewById(ViewIds.popupScroll)).getHeight() < 1) {
                                scrollDesc.setText(context.getResources().getString(StringIds.scroll_hint_alternate));
                                // The cut-off row is hidden only in this zero-height case. Nothing
                                // in this class makes it visible again, so it stays hidden for the
                                // life of this popup.
                                LinearLayout cutOffDisplay = (LinearLayout) dialog.contentView.findViewById(ViewIds.cutOffRow);
                                cutOffDisplay.setVisibility(View.GONE);
                            } else {
                                scrollDesc.setText(context.getResources().getString(StringIds.scroll_hint));
                            }
                            scrollDesc.setVisibility(View.VISIBLE);
                            rowDesc.setVisibility(View.VISIBLE);
                        } else {
                            scrollDesc.setVisibility(View.GONE);
                            rowDesc.setVisibility(View.GONE);
                        }
                        // Scrolls back to the top after the hint views have changed visibility, so
                        // each page opens at its first row.
                        scrollView.smoothScrollTo(0, 0);
                        // Removing the listener makes this block run once. Without the removal,
                        // every later layout pass would repeat it, including the pass triggered by
                        // the visibility changes just made, and each repeat would scroll back to
                        // the top.
                        ViewUtils.removeGlobalLayoutListener(
                                scrollView, this
                        );
                    }
                }
        );

    }

    /**
     * Inflates the shared dialog wrapper layout, wires up the close button,
     * and returns the holder so callers can populate the content container.
     */
    public static DialogHolder createDialog(final Context context) {
        // The returned holder supplies the contentView that every lookup in this class searches
        // and the popupWindow that each button dismisses.
        final DialogHolder dialog = NumbersFragment.showPopupView(context, LayoutIds.stats_options_popup);
        Button closeBtn = (Button) dialog.contentView.findViewById(ViewIds.closeButton);
        // Close only dismisses the popup and passes no SettingsState anywhere. If
        // setupDialogContent later runs on this holder, it sets a listener on the same button, and
        // that listener replaces this one with the same effect.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                dialog.popupWindow.dismiss();
            }
        });
        // The content stub inside this holder is still uninflated at this point. showOptionDialog
        // can fill it with exactly one page.
        return dialog;
    }

    /**
     * Sets the dialog title, inflates the given stub layout into the content
     * container, wires up the close button, and optionally hides a divider
     * and an image.
     */
    private static void setupDialogContent(final DialogHolder dialog, int layoutResId,
                                           String titleText, Drawable titleDrawable, final Integer emptyStateDividerId,
                                           final Integer emptyStateImageId) {
        // A View keeps a single click listener, so this one replaces any listener createDialog set
        // on the same button. Both only dismiss the popup.
        final Button closeBtn = (Button) dialog.contentView.findViewById(ViewIds.closeButton);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                dialog.popupWindow.dismiss();
            }
        });
        // The drawable goes in the start (left) slot and the other three slots are null, so the
        // title carries at most one icon beside its text.
        TextView dialogTitle = (TextView) dialog.contentView.findViewById(ViewIds.dialogTitle);
        dialogTitle.setText(titleText);
        dialogTitle.setCompoundDrawablesWithIntrinsicBounds(titleDrawable, null, null, null);
        // Inflating replaces the stub in the view tree with the page layout. Each DialogHolder can
        // therefore receive only one page's content, and a second call on the same holder would
        // not find a stub to inflate.
        ViewStub inflateStub = (ViewStub) dialog.contentView.findViewById(ViewIds.contentStub);
        // The layout resource must be set before inflate(). It is the only thing that makes one
        // page's content differ from another's.
        inflateStub.setLayoutResource(layoutResId);
        inflateStub.inflate();
        // This runs after inflate so that ids belonging to the page layout can be found. Null
        // leaves the page's divider visible. A non-null id must exist under contentView, or
        // findViewById returns null and the setVisibility call fails.
        if (emptyStateDividerId != null) {
            final DividerView divider = (DividerView) dialog.contentView.findViewById(emptyStateDividerId);
            divider.setVisibility(View.GONE);
        }
        // The image follows the same rule as the divider. For example, the input, score and sound
        // pages pass both ids, while storage and about pass neither.
        if (emptyStateImageId != null) {
            final ImageView hiddenImage = (ImageView) dialog.contentView.findViewById(emptyStateImageId);
            hiddenImage.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the dialog with the options page that matches the given view id,
     * wiring the apply and reload buttons to bind settings back to the UI and
     * refresh the results view. Returns false when the id has no page.
     */
    public static boolean showOptionDialog(final Context context, final DrawGame drawGame,
                                           final DialogHolder dialog,  final int statsId, final SettingsState drawData,
                                           final SettingsViewHolder statsBuilder, final View resultsView) {
        // A new holder is created on every call, so the popup form never shares view references
        // with the caller's statsBuilder. Every listener below captures this instance.
        final SettingsViewHolder statsDisplay = new SettingsViewHolder();
        // Apply and Reload are looked up once. The matching branch gives each its page-specific
        // listener, and the unmatched case gives them none here.
        final Button applyBtn = (Button) dialog.contentView.findViewById(ViewIds.applyButton);
        // savedCriteria is read once, when the page is filled, and every Reload listener captures
        // that string. A value saved while the popup is open is not seen by Reload. When the key
        // is absent, the default empty string makes the final check disable Reload.
        final Button clearBtn = (Button) dialog.contentView.findViewById(ViewIds.reloadButton);
        // clearBtn loads the saved criteria into the form
        final String savedCriteria = AppUtils.getAuthPreferences(context).getString("extendedStatsCriteriaSave", "");

        // Stays true for every page branch and becomes false only in the final else, when statsId
        // matches none of the ids below.
        boolean success = true;
        // Several view ids (headers, tabs, labels and their Alt variants) open the same page. The
        // chain stops at the first match, so if an id were listed in two branches, only the
        // earlier page would open.
        if (statsId == ViewIds.storageHeader || statsId == ViewIds.storageHeaderAlt
                || statsId == ViewIds.storageTab || statsId == ViewIds.storageTabAlt) {
            // Storage is one of the pages using the general title and icon, and it passes no
            // divider or image to hide.
            setupDialogContent(dialog, LayoutIds.page_storage,
                    context.getResources().getString(StringIds.options_title_general),
                    context.getResources().getDrawable(DrawableIds.ic_options_general),
                    null, null);
            // This connects the holder's fields to views of the page just inflated. It must follow
            // setupDialogContent, because those views do not exist before inflate. It must also
            // come before the binder call that is handed this holder.
            statsDisplay.bindPanelT(dialog.contentView);
            // This is the initial fill of the popup form from drawData. In every branch it is the
            // only bind call that passes true; every later bind in this method passes false.
            SettingsViewBinder.bindStoragePage(statsDisplay, drawData, true);
            // Runs after the page content and holder are in place, since the group count and the
            // hint views are searched under the same popup root.
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    // Apply works in a fixed order. The popup form and drawData go to the page's
                    // exporter call first, and only then is statsBuilder bound from drawData, so
                    // the caller's form shows whatever that call left in drawData. drawData is the
                    // caller's own instance, so the result outlives the popup.
                    CriteriaJsonExporter.readPanelH( statsDisplay, drawData);
                    SettingsViewBinder.bindStoragePage( statsBuilder, drawData, false);
                    // With a null results view, only the caller's holder is updated. Otherwise
                    // collectAllSettings runs on statsBuilder and drawData before bindResultsView
                    // rebinds the results from drawData. Every page's Apply uses this same tail,
                    // with false and true as the fixed flags.
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    // Dismissal comes last, after every write. Apply is the only button in this
                    // class whose listener passes drawData to anything.
                    dialog.popupWindow.dismiss();
                }
            });
            // This listener is set even when savedCriteria is empty. In that case the check at the
            // end of the method disables the button, so it cannot fire.
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    // Parses into a separate SettingsState and refills only the popup form. drawData is
                    // passed to neither call, and the dialog stays open until Apply or close.
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindStoragePage( statsDisplay, loaded, false);
                }
            });
        } else if (statsId == ViewIds.layoutHeader || statsId == ViewIds.layoutHeaderAlt
                || statsId == ViewIds.layoutTab || statsId == ViewIds.layoutTabAlt) {
            // The layout page follows the storage flow with its own holder method, binder and
            // exporter call. It hides only its divider.
            setupDialogContent(dialog, LayoutIds.page_layout,
                    context.getResources().getString(StringIds.options_title_general),
                    context.getResources().getDrawable(DrawableIds.ic_options_general),
                    ViewIds.layoutDivider, null);
            statsDisplay.bindOptionPanelD(dialog.contentView);
            SettingsViewBinder.bindRangeGroupPage( statsDisplay, drawData, true);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    // This is the layout page's counterpart of readPanelH. Whatever it leaves in
                    // drawData is what bindRangeGroupPage then writes into statsBuilder.
                    CriteriaJsonExporter.copyBasicFormToSettings( statsDisplay, drawData);
                    SettingsViewBinder.bindRangeGroupPage( statsBuilder, drawData, false);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindRangeGroupPage( statsDisplay, loaded, false);
                }
            });
        } else if (statsId == ViewIds.networkHeader || statsId == ViewIds.networkHeaderAlt
                || statsId == ViewIds.networkTab || statsId == ViewIds.networkTabAlt) {
            // The network page uses the general title and hides networkDivider. Otherwise it
            // matches the layout page step for step.
            setupDialogContent(dialog, LayoutIds.page_network,
                    context.getResources().getString(StringIds.options_title_general),
                    context.getResources().getDrawable(DrawableIds.ic_options_general),
                    ViewIds.networkDivider, null);
            statsDisplay.bindOptionPanelE(dialog.contentView);
            SettingsViewBinder.bindNetworkPage( statsDisplay, drawData, true);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    // As on every page, the exporter call is given the popup holder statsDisplay,
                    // never the caller's statsBuilder.
                    CriteriaJsonExporter.copyFormToSettingsD( statsDisplay, drawData);
                    SettingsViewBinder.bindNetworkPage( statsBuilder, drawData, false);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindNetworkPage( statsDisplay, loaded, false);
                }
            });
        } else if (statsId == ViewIds.historyHeader || statsId == ViewIds.historyHeaderAlt
                || statsId == ViewIds.historyLabel || statsId == ViewIds.historyTab
                || statsId == ViewIds.historyLabelAlt || statsId == ViewIds.historyTabAlt) {
            // Six ids open the history page: two label views in addition to the headers, tabs and
            // their Alt variants.
            setupDialogContent(dialog, LayoutIds.page_history,
                    context.getResources().getString(StringIds.options_title_general),
                    context.getResources().getDrawable(DrawableIds.ic_options_general),
                    ViewIds.historyDivider, null);
            statsDisplay.bindSecondaryControls(dialog.contentView);
            SettingsViewBinder.bindHistoryPage( statsDisplay, drawData, true);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    // The popup form and drawData go to applyGroupSettings before the caller's
                    // holder is rebound from drawData.
                    CriteriaJsonExporter.applyGroupSettings( statsDisplay, drawData);
                    SettingsViewBinder.bindHistoryPage( statsBuilder, drawData, false);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindHistoryPage( statsDisplay, loaded, false);
                }
            });
        } else if (statsId == ViewIds.aboutHeader || statsId == ViewIds.aboutHeaderAlt
                || statsId == ViewIds.aboutLabel) {
            // About takes the filters title and icon but hides no view. Each branch picks its
            // title group and its hidden views independently.
            setupDialogContent(dialog, LayoutIds.page_about,
                    context.getResources().getString(StringIds.options_title_filters),
                    context.getResources().getDrawable(DrawableIds.ic_options_filters),
                    null, null);
            statsDisplay.bindCoreControls(dialog.contentView);
            SettingsViewBinder.bindAboutPage( statsDisplay, drawData, true);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    CriteriaJsonExporter.applyFlagSettings( statsDisplay, drawData);
                    SettingsViewBinder.bindAboutPage( statsBuilder, drawData, false);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindAboutPage( statsDisplay, loaded, false);
                }
            });
        } else if (statsId == ViewIds.inputHeader || statsId == ViewIds.inputTab) {
            // Input is the first filters page that hides both a divider and an image.
            setupDialogContent(dialog, LayoutIds.page_input,
                    context.getResources().getString(StringIds.options_title_filters),
                    context.getResources().getDrawable(DrawableIds.ic_options_filters),
                    ViewIds.inputDivider, ViewIds.inputImage);
            // The row count is upperBound divided by 10 and rounded up. For example, 45 numbers
            // give ceil(4.5) = 5 rows and 40 give 4. Float division is what keeps the partial last
            // row.
            statsDisplay.bindRowPanelG(dialog.contentView, (int) Math.ceil(drawGame.drawSettings.upperBound / 10f));
            // drawGame is passed only on this first fill. The Apply and Reload binds below pass
            // null in its place.
            SettingsViewBinder.bindInputPage( statsDisplay, drawData, true, drawGame);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    CriteriaJsonExporter.copyFormToSettingsG( statsDisplay, drawData);
                    // The caller's holder is bound with null for the game argument, the same as
                    // the Reload bind.
                    SettingsViewBinder.bindInputPage( statsBuilder, drawData, false, null);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindInputPage( statsDisplay, loaded, false, null);
                }
            });
        } else if (statsId == ViewIds.scoreHeader || statsId == ViewIds.scoreHeaderAlt
                || statsId == ViewIds.scoreTab || statsId == ViewIds.scoreTabAlt) {
            setupDialogContent(dialog, LayoutIds.page_score,
                    context.getResources().getString(StringIds.options_title_filters),
                    context.getResources().getDrawable(DrawableIds.ic_options_filters),
                    ViewIds.scoreDivider, ViewIds.scoreImage);
            // The labels are sized from the game's draw settings: the value from
            // starsForCount(upperBound), the lowest number, and upperBound itself.
            statsDisplay.bindRangeLabels(dialog.contentView,
                    PagingMath.starsForCount(drawGame.drawSettings.upperBound),
                    drawGame.drawSettings.repeats,
                    drawGame.drawSettings.upperBound);
            // bindScorePage takes the game as its first argument. It receives drawGame for the
            // first fill and for statsBuilder on Apply, but null on Reload.
            SettingsViewBinder.bindScorePage( drawGame, statsDisplay, drawData, true);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    CriteriaJsonExporter.applySeekBarSettings( statsDisplay, drawData);
                    SettingsViewBinder.bindScorePage( drawGame, statsBuilder, drawData, false);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindScorePage( null, statsDisplay, loaded, false);
                }
            });
        } else if (statsId == ViewIds.speedHeader || statsId == ViewIds.speedTab) {
            // Speed is opened by exactly two ids, its header and its tab.
            setupDialogContent(dialog, LayoutIds.page_speed,
                    context.getResources().getString(StringIds.options_title_filters),
                    context.getResources().getDrawable(DrawableIds.ic_options_filters),
                    ViewIds.speedDivider, null);
            statsDisplay.bindPanelW(dialog.contentView);
            // The speed binder receives both holders on the first fill, statsBuilder first and
            // statsDisplay second. Apply passes null and statsBuilder, and Reload passes null and
            // statsDisplay, so only this first call is handed both forms.
            SettingsViewBinder.bindSpeedPage( statsBuilder, statsDisplay, drawData, true);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    CriteriaJsonExporter.applyRangeFilters( statsDisplay, drawData);
                    // The caller's holder is in the second slot here, with null in the first.
                    SettingsViewBinder.bindSpeedPage( null, statsBuilder, drawData, false);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindSpeedPage( null, statsDisplay, loaded, false);
                }
            });
        } else if (statsId == ViewIds.hintHeader || statsId == ViewIds.hintTab) {
            // Hint and advanced are the only pages that use the options_title_extras title and
            // icon.
            setupDialogContent(dialog, LayoutIds.page_hint,
                    context.getResources().getString(StringIds.options_title_extras),
                    context.getResources().getDrawable(DrawableIds.ic_options_extras),
                    ViewIds.hintDivider, ViewIds.hintImage);
            statsDisplay.bindOptionGroupH(dialog.contentView);
            SettingsViewBinder.bindHintPage( statsDisplay, drawData, true);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    // applyExtraSettings gets the popup form and drawData. bindHintPage then
                    // copies the resulting drawData into statsBuilder.
                    CriteriaJsonExporter.applyExtraSettings( statsDisplay, drawData);
                    SettingsViewBinder.bindHintPage( statsBuilder, drawData, false);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindHintPage( statsDisplay, loaded, false);
                }
            });
        } else if (statsId == ViewIds.timerHeader || statsId == ViewIds.timerHeaderAlt
                || statsId == ViewIds.timerTab || statsId == ViewIds.timerTabAlt) {
            setupDialogContent(dialog, LayoutIds.page_timer,
                    context.getResources().getString(StringIds.options_title_filters),
                    context.getResources().getDrawable(DrawableIds.ic_options_filters),
                    ViewIds.timerDivider, null);
            // The timer page hides only timerDivider and fills its form through bindOptionPanelF
            // before the binder runs.
            statsDisplay.bindOptionPanelF(dialog.contentView);
            SettingsViewBinder.bindTimerPage( statsDisplay, drawData, true);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    CriteriaJsonExporter.copyFormToSettingsF( statsDisplay, drawData);
                    SettingsViewBinder.bindTimerPage( statsBuilder, drawData, false);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindTimerPage( statsDisplay, loaded, false);
                }
            });
        } else if (statsId == ViewIds.advancedHeader || statsId == ViewIds.advancedHeaderAlt
                || statsId == ViewIds.advancedTab || statsId == ViewIds.advancedTabAlt) {
            // Advanced uses the extras title and hides both its divider and its image.
            setupDialogContent(dialog, LayoutIds.page_advanced,
                    context.getResources().getString(StringIds.options_title_extras),
                    context.getResources().getDrawable(DrawableIds.ic_options_extras),
                    ViewIds.advancedDivider, ViewIds.advancedImage);
            statsDisplay.bindPanelV(dialog.contentView);
            // rootView is assigned only on this page, and before bindGridPage, so the popup holder
            // already carries the popup root when the binder receives it. statsBuilder's rootView
            // is not touched here.
            statsDisplay.rootView = dialog.contentView;
            SettingsViewBinder.bindGridPage( drawGame, statsDisplay, drawData, true);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    CriteriaJsonExporter.copyFormToSettingsC( statsDisplay, drawData);
                    // Apply and Reload pass null where the first fill passed drawGame.
                    SettingsViewBinder.bindGridPage( null, statsBuilder, drawData, false);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindGridPage( null, statsDisplay, loaded, false);
                }
            });
        } else if (statsId == ViewIds.rangeHeader || statsId == ViewIds.rangeHeaderAlt
                || statsId == ViewIds.rangeTab || statsId == ViewIds.rangeTabAlt) {
            // Range is a filters page that hides only rangeDivider.
            setupDialogContent(dialog, LayoutIds.page_range,
                    context.getResources().getString(StringIds.options_title_filters),
                    context.getResources().getDrawable(DrawableIds.ic_options_filters),
                    ViewIds.rangeDivider, null);
            statsDisplay.bindPanelJ(dialog.contentView);
            SettingsViewBinder.bindRangePage( statsDisplay, drawData, true);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    // copyFormToSettingsH takes the popup form and drawData before bindRangePage
                    // updates the caller's holder.
                    CriteriaJsonExporter.copyFormToSettingsH( statsDisplay, drawData);
                    SettingsViewBinder.bindRangePage( statsBuilder, drawData, false);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindRangePage( statsDisplay, loaded, false);
                }
            });
        } else if (statsId == ViewIds.fontTab || statsId == ViewIds.fontHeader) {
            // Font hides both fontDivider and fontImage. The order of the two ids in the condition
            // does not change which page opens.
            setupDialogContent(dialog, LayoutIds.page_font,
                    context.getResources().getString(StringIds.options_title_filters),
                    context.getResources().getDrawable(DrawableIds.ic_options_filters),
                    ViewIds.fontDivider, ViewIds.fontImage);
            statsDisplay.bindDisplayControls(dialog.contentView);
            // As on the input page, drawGame reaches the binder only on this first fill. Apply and
            // Reload pass null.
            SettingsViewBinder.bindFontPage( statsDisplay, drawData, true, drawGame);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    CriteriaJsonExporter.applyToggleSettings( statsDisplay, drawData);
                    SettingsViewBinder.bindFontPage( statsBuilder, drawData, false, null);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindFontPage( statsDisplay, loaded, false, null);
                }
            });
        } else if (statsId == ViewIds.shapeHeader || statsId == ViewIds.shapeHeaderAlt
                || statsId == ViewIds.shapeTab) {
            // The shape page uses the general title and is opened by three ids, one fewer than
            // most pages, since it has no tab Alt variant.
            setupDialogContent(dialog, LayoutIds.page_shape,
                    context.getResources().getString(StringIds.options_title_general),
                    context.getResources().getDrawable(DrawableIds.ic_options_general),
                    ViewIds.shapeDivider, null);
            statsDisplay.bindTertiaryControls(dialog.contentView);
            // This follows the two-holder pattern of the speed page: statsBuilder first and
            // statsDisplay second on the first fill only.
            SettingsViewBinder.bindShapePage( statsBuilder, statsDisplay, drawData, true);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    CriteriaJsonExporter.applyPairSettings( statsDisplay, drawData);
                    SettingsViewBinder.bindShapePage( null, statsBuilder, drawData, false);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindShapePage( null, statsDisplay, loaded, false);
                }
            });
        } else if (statsId == ViewIds.audioHeader || statsId == ViewIds.audioHeaderAlt
                || statsId == ViewIds.audioTab) {
            // Audio mirrors shape: three ids, the general title, only a divider hidden, and the
            // same two-holder first fill.
            setupDialogContent(dialog, LayoutIds.page_audio,
                    context.getResources().getString(StringIds.options_title_general),
                    context.getResources().getDrawable(DrawableIds.ic_options_general),
                    ViewIds.audioDivider, null);
            statsDisplay.bindAnswerControls(dialog.contentView);
            SettingsViewBinder.bindAudioPage( statsBuilder, statsDisplay, drawData, true);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    CriteriaJsonExporter.readCheckboxFilters( statsDisplay, drawData);
                    // The caller's holder again sits in the second slot, with null in the first.
                    SettingsViewBinder.bindAudioPage( null, statsBuilder, drawData, false);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindAudioPage( null, statsDisplay, loaded, false);
                }
            });
        } else if (statsId == ViewIds.soundHeader) {
            // Only soundHeader opens the sound page, and it hides both a divider and an image.
            setupDialogContent(dialog, LayoutIds.page_sound,
                    context.getResources().getString(StringIds.options_title_filters),
                    context.getResources().getDrawable(DrawableIds.ic_options_filters),
                    ViewIds.soundDivider, ViewIds.soundImage);
            // The number of rows follows the length of bucketC. An empty array gives a panel
            // with no rows.
            statsDisplay.bindNumberedPanelQ(dialog.contentView, drawGame.drawSettings.bucketC.length);
            // The first fill and the Apply bind of statsBuilder both pass drawGame. Only Reload
            // passes null for the game.
            SettingsViewBinder.bindSoundPage( drawGame, statsDisplay, drawData, true);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    CriteriaJsonExporter.readPanelE( statsDisplay, drawData);
                    SettingsViewBinder.bindSoundPage( drawGame, statsBuilder, drawData, false);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindSoundPage( null, statsDisplay, loaded, false);
                }
            });
        } else if (statsId == ViewIds.vibrateHeader || statsId == ViewIds.vibrateTab) {
            setupDialogContent(dialog, LayoutIds.page_vibrate,
                    context.getResources().getString(StringIds.options_title_filters),
                    context.getResources().getDrawable(DrawableIds.ic_options_filters),
                    ViewIds.vibrateDivider, ViewIds.vibrateImage);
            // Rows follow the length of bucketB, in the same way as the sound page.
            statsDisplay.bindNumberedPanelR(dialog.contentView, drawGame.drawSettings.bucketB.length);
            // Same pattern as sound: drawGame on the first fill and on Apply, null on Reload.
            SettingsViewBinder.bindVibratePage( drawGame, statsDisplay, drawData, true);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    CriteriaJsonExporter.readPanelF( statsDisplay, drawData);
                    SettingsViewBinder.bindVibratePage( drawGame, statsBuilder, drawData, false);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindVibratePage( null, statsDisplay, loaded, false);
                }
            });
        } else if (statsId == ViewIds.colorHeader || statsId == ViewIds.colorTab) {
            setupDialogContent(dialog, LayoutIds.page_color,
                    context.getResources().getString(StringIds.options_title_filters),
                    context.getResources().getDrawable(DrawableIds.ic_options_filters),
                    ViewIds.colorDivider, ViewIds.colorImage);
            // Rows follow the length of bucketA, in the same way as the sound page.
            statsDisplay.bindNumberedPanelP(dialog.contentView, drawGame.drawSettings.bucketA.length);
            // The color page repeats the sound pattern, passing drawGame to bindColorPage
            // everywhere except Reload.
            SettingsViewBinder.bindColorPage( drawGame, statsDisplay, drawData, true);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    CriteriaJsonExporter.readFilterState( statsDisplay, drawData);
                    SettingsViewBinder.bindColorPage( drawGame, statsBuilder, drawData, false);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindColorPage( null, statsDisplay, loaded, false);
                }
            });
        } else if (statsId == ViewIds.displayHeader || statsId == ViewIds.displayTab) {
            setupDialogContent(dialog, LayoutIds.page_display,
                    context.getResources().getString(StringIds.options_title_filters),
                    context.getResources().getDrawable(DrawableIds.ic_options_filters),
                    ViewIds.displayDivider, ViewIds.displayImage);
            // Display binds the seek bar section of the holder before bindDisplayPage, which
            // receives drawGame only on this call.
            statsDisplay.bindSeekBarSection(dialog.contentView);
            SettingsViewBinder.bindDisplayPage( statsDisplay, drawData, true, drawGame);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    CriteriaJsonExporter.readRadioFilters( statsDisplay, drawData);
                    SettingsViewBinder.bindDisplayPage( statsBuilder, drawData, false, null);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindDisplayPage( statsDisplay, loaded, false, null);
                }
            });
        } else if (statsId == ViewIds.startHeader || statsId == ViewIds.startTab) {
            setupDialogContent(dialog, LayoutIds.page_start,
                    context.getResources().getString(StringIds.options_title_filters),
                    context.getResources().getDrawable(DrawableIds.ic_options_filters),
                    ViewIds.startDivider, null);
            statsDisplay.bindPanelU(dialog.contentView);
            // The start page's binder is the only one that also takes the Context. Apply and
            // Reload pass null for both the Context and drawGame.
            SettingsViewBinder.bindStartPage( statsDisplay, drawData, true, context, drawGame);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    CriteriaJsonExporter.readPanelI( statsDisplay, drawData);
                    SettingsViewBinder.bindStartPage( statsBuilder, drawData, false, null, null);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindStartPage( statsDisplay, loaded, false, null, null);
                }
            });
        } else if (statsId == ViewIds.languageHeader) {
            // Only languageHeader opens this page, which hides both languageDivider and
            // languageImage.
            setupDialogContent(dialog, LayoutIds.page_language,
                    context.getResources().getString(StringIds.options_title_filters),
                    context.getResources().getDrawable(DrawableIds.ic_options_filters),
                    ViewIds.languageDivider, ViewIds.languageImage);
            statsDisplay.bindPanelS(dialog.contentView);
            // drawGame goes to the binder only here. The later language binds pass null.
            SettingsViewBinder.bindLanguagePage( statsDisplay, drawData, true, drawGame);
            updateScrollHint(context, drawGame, dialog);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    CriteriaJsonExporter.readPanelG( statsDisplay, drawData);
                    SettingsViewBinder.bindLanguagePage( statsBuilder, drawData, false, null);
                    if (resultsView != null) {
                        CriteriaJsonExporter.collectAllSettings(  statsBuilder, drawData, false);
                        CriteriaJsonExporter.bindResultsView( context, drawGame, resultsView, drawData, true);
                    }
                    dialog.popupWindow.dismiss();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    SettingsState loaded = CriteriaJsonExporter.parseCriteria( drawGame, savedCriteria, false);
                    SettingsViewBinder.bindLanguagePage( statsDisplay, loaded, false, null);
                }
            });
        } else {
            // When no page matches, nothing is inflated into the stub and neither button gets a
            // listener in this method. The Reload check below still runs.
            success = false;

        }
        // The check is on length only. For example, a missing key gives the empty default of
        // length 0, so Reload is disabled, while any non-empty string leaves it enabled whether or
        // not parseCriteria can read it.
        if (savedCriteria.length() == 0) {
            clearBtn.setEnabled(false);
            // The alpha of 0.3 only dims the button; setEnabled(false) is what stops clicks.
            clearBtn.setAlpha(0.3f);
        }
        // false means statsId matched no page. Nothing in this method dismisses the popup in that
        // case.
        return success;
    }
}
