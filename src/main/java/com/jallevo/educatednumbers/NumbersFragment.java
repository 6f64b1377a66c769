package com.jallevo.educatednumbers;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The numbers statistics screen. Here only the parts its helpers already use: the popup every
 * option and selection dialog is shown in, and the host that the list listeners reach the
 * screen's context and selection state through.
 */
public class NumbersFragment {

    /**
     * An inflated popup layout and the window that shows it. All lookups go through contentView;
     * popupWindow.dismiss() closes the dialog.
     */
    public static class DialogHolder {
        public View contentView;
        public PopupWindow popupWindow;
    }

    /**
     * What the list listeners of the screen need from it: the context and the handler of the
     * list's selection state.
     */
    public static class NumbersListenerHost {
        public Context context;
        public LoadHandler loadHandler;
    }

    /**
     * Keeps the selection state of the numbers list and reloads the list.
     */
    public interface LoadHandler {
        AnimationHelper.ItemHolderData getListState();

        /** Stores the state; with notify set, the screen is told that the selection changed. */
        void setListState(AnimationHelper.ItemHolderData state, boolean notify);

        void refresh();
    }

    /**
     * Inflates layoutRes into a focusable popup that fills the window and shows it at once over
     * the activity context belongs to. Back closes it too.
     */
    public static DialogHolder showPopupView(Context context, int layoutRes) {
        DialogHolder holder = new DialogHolder();
        holder.contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        holder.popupWindow = new PopupWindow(holder.contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The dimmed background covers the screen behind the dialog.
        holder.popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        holder.popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return holder;
    }
}
