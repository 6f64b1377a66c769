/*
 * Handles a click in a draw item's popup menu: it gathers the draw's main numbers from its cells,
 * then branches on the menu item id. The extra-options delete item opens the delete dialog. The
 * plain delete item passes the numbers to the task's Listener. Any other id goes to
 * ColumnDialogs.dispatchAction, with the options dialog as the fallback when that returns false.
 * Context, settings and views all come from the owner's listener task.
 */
package com.jallevo.educatednumbers;

import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.HashMap;
import java.util.Map;

class DrawItemMenuClickHandler implements PopupMenu.OnMenuItemClickListener {
        final ItemAnimationEndListener owner;
    DrawItemMenuClickHandler(ItemAnimationEndListener ref) { owner = ref; }
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // A draw counts as the user's own when its display text contains the userDrawMarker
        // string; the delete dialog gets this flag along with the text with the marker removed.
        boolean isUserDraw = owner.drawItem.getDisplayText().contains(owner.listener.task.context.getResources().getString(R.string.userDrawMarker));

        SettingsState.NumberCell[] mainNumberCells = owner.drawItem.getNumberCells();
        Map<Integer,String> selectedNumbers = new HashMap<>();
        String fullResult = "";
        int itemId = 0;

        // Only the first drawCount cells are read and null cells are skipped, while itemId counts
        // only the kept ones: cells 3, null, 17 give keys 0 and 1 mapped to "3" and "17", and
        // fullResult ",3,17".
        for (int i = 0; i < owner.listener.task.settings.drawSettings.drawCount; i++) {
            if (mainNumberCells[i] != null) {
                selectedNumbers.put(itemId, String.valueOf(mainNumberCells[i].number));
                fullResult += "," + String.valueOf(mainNumberCells[i].number);
                itemId++;
            }
        }
        // Drops the leading comma, so ",3,17" becomes "3,17".
        String numbers = fullResult.substring(1);
        if (menuItem.getItemId() == R.id.menu_extra_options_deleteItem) {

            DrawListHelper.LoadDrawsWithUiTask task = owner.listener.task;
            DrawListHelper.showDeleteDrawDialog(
                    task.context,
                    task.settings,
                    task.databaseName,
                    (DrawAdapter)owner.listener.recyclerView.getAdapter(),
                    owner.drawItem,
                    task.listItems,
                    task.listView,
                    owner.drawItem.getDrawDate(),
                    owner.drawItem.getDisplayText().replace(owner.listener.task.context.getResources().getString(R.string.userDrawMarker), ""),
                    isUserDraw,
                    owner.listener.task.isSimplified
            );


        } else if (menuItem.getItemId() == R.id.menu_deleteItem) {
            owner.listener.task.Listener.onResult(selectedNumbers, numbers, owner.drawItem.getDrawDate(), "", "", true);
        } else {
            if (!ColumnDialogs.dispatchAction(
                    owner.listener.task.context,
                    owner.listener.task.settings,
                    owner.listener.task.databaseName,
                    owner.listener.task.drawName, owner.drawItem.getDrawDate(),
                    selectedNumbers,
                    numbers,
                    null,
                    owner.listener.task.columnActionFlag,
                    owner.listener.task.listItems,
                    owner.listener.task.listView,
                    owner.listener.task.columnListFlag,
                    null,
                    null,
                    -1,
                    null,
                    menuItem.getItemId(),
                    null
            )) {
                // Shown only when dispatchAction returned false; the saved user level defaults to
                // 1 when none is stored.
                ColumnDialogs.showOptionsDialog (
                        owner.listener.task.context,
                        owner.listener.task.loadingController,
                        owner.listener.task.optionsDialogFlag,
                        owner.listener.task.optionsExtraFlag,
                        null,
                        AppUtils.getAuthPreferences(owner.listener.task.context).getInt("savedUserLevel",1),
                        owner.listener.task.view
                );
            }
        }
        // Returning true marks the click as handled for every item id.
        return true;
    }
}
